package com.garrilix.mvvm.ext

import androidx.recyclerview.widget.RecyclerView

/** Sets the list's layout and adapter; with [isScroll] false the list leaves scrolling to its parent. */
fun RecyclerView.init(
    layoutManager: RecyclerView.LayoutManager,
    adapter: RecyclerView.Adapter<*>,
    isScroll: Boolean = true
): RecyclerView {
    this.layoutManager = layoutManager
    this.adapter = adapter
    isNestedScrollingEnabled = isScroll
    return this
}
