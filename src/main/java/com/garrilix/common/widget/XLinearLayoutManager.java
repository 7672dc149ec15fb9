package com.garrilix.common.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The app's linear layout manager for its lists. */
public class XLinearLayoutManager extends LinearLayoutManager {
    public XLinearLayoutManager(Context context) {
        super(context);
    }
}
