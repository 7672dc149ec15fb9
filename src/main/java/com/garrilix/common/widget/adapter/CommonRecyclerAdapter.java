/*
 * Backs a RecyclerView with its own copy of the items and one item layout. Each holder makes a
 * BaseAdapterHelper when it is created, so child lookups are cached for as long as the holder
 * lives. Subclasses fill an item in onUpdate. replaceAll swaps the whole list and redraws
 * everything.
 */
package com.garrilix.common.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView adapter over one item layout: each item is drawn by onUpdate. */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonRecyclerAdapter.Holder> {
    /**
     * Holds the helper, so a holder that is bound again reuses the child views already found.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final BaseAdapterHelper helper;

        Holder(android.view.View itemView) {
            super(itemView);
            helper = new BaseAdapterHelper(itemView);
        }
    }

    private final Context context;
    private final int layoutId;
    /**
     * The list is copied in, so the caller's later edits take effect only through replaceAll.
     */
    private final List<T> data = new ArrayList<>();

    public CommonRecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        if (data != null) this.data.addAll(data);
    }

    public abstract void onUpdate(BaseAdapterHelper helper, T item, int position);

    public void replaceAll(List<T> items) {
        data.clear();
        if (items != null) data.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every item uses the one layout, so viewType is ignored.
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The position indexes this adapter's own list, which replaceAll keeps in step with
        // notifyDataSetChanged.
        onUpdate(holder.helper, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
