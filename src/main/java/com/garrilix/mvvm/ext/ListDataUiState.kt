package com.garrilix.mvvm.ext

import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrilix.common.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** One page of a list as a view model hands it to its page: refreshed or appended, and whether more follow. */
class ListDataUiState<T>(
    val isSuccess: Boolean,
    val isRefresh: Boolean,
    val hasMore: Boolean = false,
    val listData: MutableList<T> = ArrayList(),
    val errMessage: String? = null
)

/**
 * Shows the page in the adapter, replacing the list on a refresh and appending to it otherwise,
 * and ends the refresh or load-more of the layout; no more loading once the last page is in.
 */
fun <T> ListDataUiState<T>.loadListData(adapter: BaseQuickAdapter<T, *>, refreshLayout: SmartRefreshLayout) {
    if (!isSuccess) {
        if (isRefresh) refreshLayout.finishRefresh(false) else refreshLayout.finishLoadMore(false)
        errMessage?.let { ToastUtils.show(it) }
        return
    }
    if (isRefresh) {
        adapter.setList(listData)
        refreshLayout.finishRefresh(0, true, !hasMore)
    } else {
        adapter.addData(listData)
        if (hasMore) refreshLayout.finishLoadMore() else refreshLayout.finishLoadMoreWithNoMoreData()
    }
}
