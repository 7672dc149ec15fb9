package com.garrilix.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The app's pull-to-refresh layout (its OnRefreshListener is SwipeRefreshLayout's). */
public class PullRefreshLayout extends SwipeRefreshLayout {

    /** SwipeRefreshLayout's listener, under this layout's name. */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
