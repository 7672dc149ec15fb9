package com.garrilix.common.widget.adapter;

import android.util.SparseArray;
import android.view.View;

/** An item view of a CommonAdapter, with its child views looked up once. */
public class BaseAdapterHelper {
    private final SparseArray<View> views = new SparseArray<>();
    final View itemView;

    BaseAdapterHelper(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }
}
