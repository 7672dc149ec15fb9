/*
 * Backs a ListView or GridView with its own copy of the items, inflating the one layout for each
 * row. Each new row view carries a BaseAdapterHelper in its tag, so a recycled view reuses the
 * child views already looked up. Subclasses fill a row in onUpdate.
 */
package com.garrilix.common.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list or grid adapter over one item layout: each item is drawn by onUpdate. */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    /**
     * The adapter keeps its own list, so later changes to the caller's list are not seen until
     * replaceAll.
     */
    private final List<T> data = new ArrayList<>();

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        // A null list leaves the adapter empty.
        if (data != null) this.data.addAll(data);
    }

    public abstract void onUpdate(BaseAdapterHelper helper, T item, int position);

    public void replaceAll(List<T> items) {
        data.clear();
        if (items != null) data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row view is inflated and tagged only the first time; a recycled one arrives with its
        // helper already in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            convertView.setTag(new BaseAdapterHelper(convertView));
        }
        onUpdate((BaseAdapterHelper) convertView.getTag(), getItem(position), position);
        return convertView;
    }
}
