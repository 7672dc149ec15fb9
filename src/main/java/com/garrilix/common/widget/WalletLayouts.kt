package com.garrilix.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Pull to refresh. */
class PullRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs)

class XGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)

class XLinearLayoutManager(context: Context) : LinearLayoutManager(context)
