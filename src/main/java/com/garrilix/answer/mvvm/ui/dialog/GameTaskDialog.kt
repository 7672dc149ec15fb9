/*
 * A bottom popup shows game tasks in two tabs and loads each tab's list through the view model.
 * Row button taps either call a navigation callback or claim a reward. onCreate binds the layout,
 * wires the list and the observers, then requests the current tab. List results come back through
 * taskListResult and are cached in viewModel.taskMap, keyed by tab. A claim result comes back
 * through redPacketResult and marks the selected row as claimed. On dismiss, flags record whether
 * to reload now or on the next switch to the other tab.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrilix.answer.R
import com.garrilix.answer.databinding.DialogGameTaskBinding
import com.garrilix.answer.mvvm.ui.adapter.GameTaskAdapter
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.qcjb.GameTaskBean
import com.garrilix.common.bean.qcjb.GameTaskResultBean
import com.garrilix.common.decoration.LinearSpacingItemDecoration
import com.garrilix.common.network.ApiResult
import com.garrilix.common.network.RetryListener
import com.garrilix.common.network.Status
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import unnamed.AnalyticsTracker
import unnamed.DensityUtil

@SuppressLint("ViewConstructor")
class GameTaskDialog(
    context: Context,
    private val viewModel: AnswerHomeViewModel,
    private val goAnswerListener: () -> Unit,
    private val goAnswerWithdraw: () -> Unit,
    private val takeSuccessListener: (Boolean) -> Unit,
    private val goSignInListener: () -> Unit
) : BottomPopupView(context), RetryListener {

    private var binding: DialogGameTaskBinding? = null
    private val gameTaskAdapter: GameTaskAdapter by lazy { GameTaskAdapter() }
    /**
     * onDismiss reads this flag and then clears it, so each setting triggers one reload. It is set
     * on sign-in navigation and when unfinished rows remain. The local of the same name in
     * onRedPacketReceived is a separate variable.
     */
    private var needRefresh = true
    /**
     * onDismiss sets these flags when the other tab's cached list still has status-0 rows.
     * selectTab clears both flags and fetches from the network instead of using the cache.
     */
    private var pendingTab1 = false
    private var pendingTab2 = false

    override fun getImplLayoutId(): Int = R.layout.dialog_game_task

    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(popupImplView)
        binding?.apply {
            lifecycleOwner = this@GameTaskDialog
            // type is the visible tab, the taskMap key and the argument to loadTaskList, so the
            // dialog starts on tab 1.
            type = 1
            vm = viewModel
            click = ClickProxy()
            refreshLayout.setOnRefreshListener {
                getData()
                // The spinner is cleared after 4000 ms even if no result arrives. onTaskListResult
                // clears it sooner when a result comes.
                root.postDelayed({
                    refreshLayout.isRefreshing = false
                }, 4000)
            }
        }
        setupRecyclerView()
        observeViewModel()
        getData()
    }

    private fun setupRecyclerView() {
        binding?.recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            val itemDecoration = LinearSpacingItemDecoration(DensityUtil.dp2px(8))
            recyclerView.addItemDecoration(itemDecoration)
            recyclerView.adapter = gameTaskAdapter
        }
        // stv_btn is the only registered child view, so the when below handles only that id.
        gameTaskAdapter.addChildClickViewIds(R.id.stv_btn)
        gameTaskAdapter.setOnItemChildClickListener { _, view, i ->
            if (!ClickUtils.isValidClick()) {
                return@setOnItemChildClickListener
            }
            val item = gameTaskAdapter.getItem(i)
            when (view.id) {
                R.id.stv_btn -> {
                    when (item.status) {
                        0 -> { // 未完成
                            // Types 2, 4 and 7 go to answering, 8 goes to withdraw, and 1 goes to
                            // sign-in. Any other type does nothing.
                            when (item.type) {
                                2, 4, 7 -> {
                                    dismiss()
                                    goAnswerListener.invoke()
                                }
                                8 -> {
                                    dismiss()
                                    goAnswerWithdraw.invoke()
                                }
                                1 -> {
                                    dismiss()
                                    needRefresh = true
                                    goSignInListener.invoke()
                                }
                            }
                        }
                        1 -> { // 可领取
                            // The claim result arrives later through redPacketResult, so the row
                            // and its index are kept for onRedPacketReceived.
                            selectedItem = gameTaskAdapter.getItem(i)
                            selectedPosition = i
                            AnalyticsTracker.getInstance().onEvent(
                                AppConfig.instance,
                                "cgtasklist_dlqbutton_click"
                            )
                            viewModel.receiveReward(selectedItem?.id.toString())
                        }
                        //其他情况，是已完成的状态，不可点击
                    }
                }
            }
        }
    }

    private var selectedItem: GameTaskBean.Result.TaskItemBean? = null
    private var selectedPosition = -1

    private fun getData() {
        viewModel.loadTaskList(binding?.type.toString())
    }

    private fun observeViewModel() {
        // The dialog is the lifecycle owner, so updates are delivered only while it is active.
        viewModel.taskListResult.observe(this, ::onTaskListResult)
        viewModel.redPacketResult.observe(this, ::onRedPacketReceived)
    }

    private fun onTaskListResult(apiResult: ApiResult<*>) {
        binding?.let {
            it.refreshLayout.isRefreshing = false
            it.result = apiResult
        }
        when (apiResult.status) {
            Status.SUCCESS -> {
                binding?.recyclerView?.visible()
                val bean: GameTaskBean.Result? = apiResult.data as GameTaskBean.Result?
                val list = bean?.taskList
                // The list is cached under the current tab even when it is null.
                viewModel.taskMap[binding?.type] = list
                gameTaskAdapter.setList(list)
            }
            Status.EMPTY -> {
                // On EMPTY, the cached list for this tab is shown again if it has rows. Otherwise
                // the adapter keeps its current rows.
                viewModel.taskMap[binding?.type]?.let {
                    if (it.isNotEmpty()) {
                        gameTaskAdapter.setList(viewModel.taskMap[binding?.type])
                        binding?.recyclerView?.visible()
                    }
                }
            }
            else -> {}
        }
    }


    private fun selectTab(tab: Int) {
        // Tapping the tab that is already selected does nothing.
        if (binding?.type == tab) return
        binding?.type = tab
        if ((tab == 1 && pendingTab1) || (tab == 2 && pendingTab2)) {
            pendingTab1 = false
            pendingTab2 = false
            getData()
            return
        }
        // 优先缓存显示
        val cache = viewModel.taskMap[tab]
        if (!cache.isNullOrEmpty()) {
            // The cached list is posted as a success so that onTaskListResult renders it and
            // writes it back to taskMap.
            viewModel.taskListResult.value = ApiResult.success(GameTaskBean.Result(cache))
        } else {
            // The list stays hidden until onTaskListResult shows it again on SUCCESS or cached
            // EMPTY.
            binding?.recyclerView?.gone()
            getData()
        }
    }

    private fun onRedPacketReceived(result: GameTaskResultBean.Result?) {
        result ?: return
        selectedItem?.status = 2
        // The row is marked 2 in the cache as well, so switching tabs from the cache does not show
        // it as claimable again.
        val cachedItem = viewModel.taskMap[binding?.type]?.get(selectedPosition)
        cachedItem?.status = 2
        gameTaskAdapter.setData(selectedPosition, selectedItem!!)
        viewModel.redPacketResult.value = null
        ToastUtils.show("恭喜您领了${result.red}元")
        var needRefresh = false
        // return@forEach only skips to the next row, so the flag becomes true if any row has
        // status 1. For statuses [2,1,0] the dialog stays open and the host gets false. For
        // [2,2,0] the dialog closes and the host gets true.
        gameTaskAdapter.data.forEach {
            if (it.status == 1) {
                needRefresh = true
                return@forEach
            }
        }
        if (needRefresh) {
            takeSuccessListener.invoke(false)
        } else {
            dismiss()
            takeSuccessListener.invoke(true)
        }

    }

    /**
     * A retry reloads the current tab.
     */
    override fun retry() {
        getData()
    }

    override fun onDismiss() {
        super.onDismiss()
        // 仍有未完成的任务时需要刷新
        if (gameTaskAdapter.data.filter { it.status == 0 }.isNotEmpty()) {
            needRefresh = true
        }
        if (needRefresh) {
            needRefresh = false
            getData()
        }
        // 判断当前关闭的是 1 还是 2
        val closedTab = if (binding?.type == 1) 1 else 2
        val anotherTab = if (closedTab == 1) 2 else 1

        // For example, closing on tab 1 while taskMap[2] has a status-0 row sets pendingTab2, so
        // the next tab-2 tap reloads from the network.
        if (viewModel.taskMap.isNotEmpty()) {
            // 精准判断 anotherTab 是否有可做任务
            val anotherTabTasks = viewModel.taskMap[anotherTab]?.filter {
                it.status == 0
            }
            if (!anotherTabTasks.isNullOrEmpty()) {
                if (anotherTab == 1) {
                    pendingTab1 = true
                } else {
                    pendingTab2 = true
                }
            }
        }
    }

    /**
     * This object is set as the binding's click variable, so the layout calls these methods to
     * switch tabs.
     */
    inner class ClickProxy {
        fun onTab2Click() {
            selectTab(2)
        }

        fun onTab1Click() {
            selectTab(1)
        }
    }
}
