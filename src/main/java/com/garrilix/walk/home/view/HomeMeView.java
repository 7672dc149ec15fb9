/*
 * Builds and drives a scrolling profile page. initView inflates the layout, registers one binder
 * per item class on a MultiTypeAdapter and subscribes to EventBus. Pull-to-refresh and clicks on
 * the empty view call onRefresh, which resets the page counter and asks the presenter for data;
 * showData and showError take the result. showData copies the items into dataList, moves most
 * feature entries into featuresList for the settings screen, and hands dataList to the adapter.
 * EventBus events either update the gold figure in the first row in place or set a flag that
 * refreshIfPending turns into one reload.
 */
package com.garrilix.walk.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.app.AppConfig;
import com.garrilix.common.bean.walk.GoldUpdateEvent;
import com.garrilix.common.bean.walk.HomeBannerInfo;
import com.garrilix.common.bean.walk.HomeImageAdTask;
import com.garrilix.common.bean.walk.HomeImageTask;
import com.garrilix.common.bean.walk.HomeMeCompany;
import com.garrilix.common.bean.walk.HomeMeDivider;
import com.garrilix.common.bean.walk.HomeMeFeatures;
import com.garrilix.common.bean.walk.HomeMeUserInfo;
import com.garrilix.common.bean.walk.HomeTask;
import com.garrilix.common.bean.walk.SynWeChatEvent;
import com.garrilix.common.bean.walk.TabConfigEvent;
import com.garrilix.common.event.AdPositionConst;
import com.garrilix.common.widget.PullRefreshLayout;
import com.garrilix.common.widget.XLinearLayoutManager;
import com.garrilix.walk.R;
import com.garrilix.walk.home.activity.UserSettingActivity;
import com.garrilix.walk.home.presenter.HomePresenter;
import com.garrilix.walk.home.view.binder.CompanyBinder;
import com.garrilix.walk.home.view.binder.DividerBinder;
import com.garrilix.walk.home.view.binder.FeaturesBinder;
import com.garrilix.walk.home.view.binder.ImageAdTaskBinder;
import com.garrilix.walk.home.view.binder.ImageTaskBinder;
import com.garrilix.walk.home.view.binder.TaskBinder;
import com.garrilix.walk.home.view.binder.UserInfoBinder;
import com.garrilix.walk.home.view.binder.BannerBinder;
import com.garrilix.walk.utils.AmountFormatUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnalyticsTracker;
import unnamed.AppLogger;
import unnamed.SpHelper;
import unnamed.UserInfoCallback;

/**
 * 使用RecyclerView与MultiTypeAdapter展示不同类型的数据项
 */
public class HomeMeView implements PullRefreshLayout.OnRefreshListener {
    private static final String TAG = "\u1547";
    private Context context;
    private HomePresenter presenter;
    private UserInfoCallback userInfoListener;
    private View rootView;
    private PullRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private RelativeLayout gamesCenterView;
    private MultiTypeAdapter adapter;
    /**
     * This is the same list object the adapter receives through setItems, so in-place edits by
     * filterFeatures change what the adapter shows.
     */
    private List<Object> dataList = new ArrayList<>();
    /**
     * Holds the feature entries removed from dataList, which are later sent to the settings
     * screen; it is null until initView runs.
     */
    private List<HomeMeFeatures.DataBean.ListBean> featuresList;
    // 当前页数
    private int page = 1;
    // 是否需要刷新
    private boolean synWeChatPending;
    private XLinearLayoutManager layoutManager;

    public HomeMeView(Context context, HomePresenter presenter, UserInfoCallback userInfoListener) {
        this.context = context;
        this.presenter = presenter;
        this.userInfoListener = userInfoListener;
    }

    /**
     * This must run before any other method that touches the views. It also registers with
     * EventBus, so calling it again without unregisterEventBus in between makes EventBus throw for
     * an already registered subscriber.
     */
    public void initView(Bundle savedInstanceState) {
        // With no context nothing is inflated and every view field stays null, which the null
        // checks in the helpers below tolerate.
        if (context == null) {
            return;
        }
        // 初始化根视图
        rootView = LayoutInflater.from(context).inflate(R.layout.home_me_view, null);

        // 初始化数据列表
        featuresList = new ArrayList<>();

        // Each item class put into dataList needs a binder registered here, otherwise the adapter
        // cannot bind that item.
        adapter = new MultiTypeAdapter();
        // 注册ViewBinder
        adapter.register(HomeMeUserInfo.class, new UserInfoBinder(userInfoListener));
        adapter.register(HomeBannerInfo.class, new BannerBinder());
        adapter.register(HomeTask.DataBean.ListBean.class, new TaskBinder(AdPositionConst.HOME_ME, 1));
        adapter.register(HomeMeFeatures.DataBean.ListBean.class, new FeaturesBinder());
        adapter.register(HomeMeDivider.class, new DividerBinder());
        adapter.register(HomeMeCompany.class, new CompanyBinder());
        // 图片任务与图片广告任务
        adapter.register(HomeImageTask.class, new ImageTaskBinder());
        adapter.register(HomeImageAdTask.class, new ImageAdTaskBinder());
        // 初始化游戏中心视图
        gamesCenterView = rootView.findViewById(R.id.games_center_view);
        // 初始化RecyclerView
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // 初始化空视图
        emptyView = rootView.findViewById(R.id.empty_view);
        // 初始化进度条
        progressBar = rootView.findViewById(R.id.loading_bar);
        // 初始化下拉刷新布局
        refreshLayout = rootView.findViewById(R.id.pull_refresh_layout);
        // 初始隐藏进度条
        progressBar.setVisibility(View.GONE);
        // 设置布局管理器
        layoutManager = new XLinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 设置适配器
        recyclerView.setAdapter(adapter);
        // 关闭条目动画
        recyclerView.setItemAnimator(null);
        // 设置下拉刷新监听器
        refreshLayout.setOnRefreshListener(this);
        // 设置空视图点击监听器
        emptyView.setOnClickListener(new HomeMeView$1(this));
        // 注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRefresh() {
        // The counter goes back to 1 so that loadData asks for the first page; showData advances
        // it after each non-empty result, e.g. a refresh sets 1, one load succeeds and page
        // becomes 2.
        page = 1;
        // 隐藏进度条
        hideProgressBar();
        // 隐藏空视图
        hideEmptyView();
        // The views are hidden before this check, so a missing presenter still clears the empty
        // view and progress bar but loads nothing.
        if (presenter == null) {
            return;
        }

        presenter.refresh();
        // 加载数据
        presenter.loadData(page);
        // This event is posted only after the data request, and is skipped entirely when there is
        // no presenter.
        EventBus.getDefault().post(new TabConfigEvent());
    }

    /**
     * 收到微信同步信息
     *
     * @param event SynWeChatEvent事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSynWeChatEvent(SynWeChatEvent event) {
        if (event == null) {
            return;
        }

        // Only the request is recorded here; the reload waits until refreshIfPending is called,
        // and several events before then cause one reload.
        if (event.isSynWeChat()) {
            synWeChatPending = true;
            AppLogger.d(TAG, "onSynWeChatEvent");
        }
    }


    /**
     * 过滤功能项
     * <p>
     * 用户协议、隐私政策、关于我们、版本更新、联系客服留在列表中，其余功能项移入featuresList
     */
    private void filterFeatures() {
        // An empty or null list leaves featuresList as it was; showData calls this only after
        // filling dataList with a non-empty list.
        if (dataList != null && !dataList.isEmpty()) {
            featuresList.clear();
            // The loop iterates over a snapshot copy so that dataList.remove inside the loop does
            // not throw ConcurrentModificationException.
            for (Object item : new CopyOnWriteArrayList<Object>(dataList)) {
                if (item instanceof HomeMeFeatures.DataBean.ListBean) {
                    // 跳过需要留在列表中的几个选项
                    HomeMeFeatures.DataBean.ListBean featureItem = (HomeMeFeatures.DataBean.ListBean) item;
                    // Items whose text equals one of five fixed strings stay in dataList; any
                    // other text, including null, moves the item. For example, [userInfo,
                    // featureA, keptFeature] becomes dataList [userInfo, keptFeature] and
                    // featuresList [featureA].
                    if ("\u7528\u6237\u534f\u8bae".equals(featureItem.getText())
                            || "\u9690\u79c1\u653f\u7b56".equals(featureItem.getText())
                            || "\u5173\u4e8e\u6211\u4eec".equals(featureItem.getText())
                            || "\u7248\u672c\u66f4\u65b0".equals(featureItem.getText())
                            || "\u8054\u7cfb\u5ba2\u670d".equals(featureItem.getText())) {

                        // 用户协议项标记为首项
                        if ("\u7528\u6237\u534f\u8bae".equals(featureItem.getText())) {
                            // Only the first of the five fixed strings sets the first flag; the
                            // other kept items are left unchanged.
                            featureItem.setFirst(true);
                        }
                        continue;

                    } else {
                        // 其他的功能项移入featuresList
                        featuresList.add(featureItem);
                        dataList.remove(item);
                    }
                }
            }
        }
    }

    /**
     * 显示空视图
     */
    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏空视图
     */
    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * 隐藏进度条
     */
    private void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 获取游戏中心视图
     */
    public View getGamesCenterView() {
        return gamesCenterView;
    }

    /**
     * 打开设置页面
     */
    public void openSettings() {
        // 埋点
        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "51_cdyb_mdsj");

        // 跳转到设置界面，并携带featuresList数据
        Intent intent = new Intent(context, UserSettingActivity.class);
        // The cast works because featuresList is an ArrayList; the receiving screen must read the
        // same extra key.
        intent.putExtra("HomeMeFeaturesList", (Serializable) featuresList);
        context.startActivity(intent);
    }

    /**
     * 显示数据列表
     */
    public void showData(List<Object> newDataList) {
        // 隐藏进度条
        hideProgressBar();

        // 停止刷新动画
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        // While adapter is null, that is before initView or without a context, nothing below runs,
        // including the page increment.
        if (adapter != null) {
            // 更新数据源
            if (newDataList != null && !newDataList.isEmpty()) {
                // 替换数据
                dataList.clear();
                dataList.addAll(newDataList);
                // Filtering happens before setItems and notifyDataSetChanged, so the moved feature
                // entries never appear in the list.
                filterFeatures();
                AppConfig.instance.onMeDataLoaded();
                // 隐藏空视图
                hideEmptyView();
                // 更新适配器数据并刷新
                adapter.setItems(dataList);
                // dataList is replaced, not appended, on every non-empty result; page still counts
                // these loads since the last refresh.
                adapter.notifyDataSetChanged();

                // 递增页码
                page++;

            } else {
                // 列表为空时显示空视图
                if (adapter.getItems() != null && adapter.getItems().isEmpty()) {
                    // An empty or null result keeps whatever items are shown; the empty view
                    // appears only when the adapter's list exists and is empty.
                    showEmptyView();
                }
            }
        }
    }

    /**
     * 显示加载错误
     */
    public void showError(String errorMsg) {
        // 隐藏进度条
        hideProgressBar();
        // 停止刷新动画
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (adapter != null) {
            // Existing items stay visible after an error; the empty view appears only when there
            // is nothing to show.
            if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
                // 如果有数据，隐藏空视图
                hideEmptyView();
            } else {
                // 列表为空时显示空视图
                showEmptyView();
            }
        }

        // 记录错误日志
        AppLogger.e(TAG, errorMsg);
    }

    /**
     * This does nothing; leaving EventBus is done by unregisterEventBus.
     */
    public void onDestroy() {
    }

    /**
     * 收到微信同步后，如有待刷新则重新加载
     */
    public void refreshIfPending() {
        if (synWeChatPending) {
            // Clearing the flag before onRefresh makes each pending request trigger exactly one
            // reload.
            synWeChatPending = false;
            onRefresh();
        }
    }

    /**
     * 从事件总线注销
     */
    public void unregisterEventBus() {
        // This pairs with the register call in initView; after it, neither subscriber method
        // receives events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 积分数量刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldUpdateEvent(GoldUpdateEvent updateEvent) {
        if (updateEvent == null) {
            return;
        }

        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // 更新用户信息 积分数量
        Object item = dataList.get(0);
        // Only row 0 is examined; if the user info is elsewhere or has no data, nothing changes.
        if (item instanceof HomeMeUserInfo) {
            HomeMeUserInfo.DataBean userData = ((HomeMeUserInfo) item).getData();
            if (userData != null) {
                // The amount comes from the stored KEY_USER_GOLD value, not from the event, which
                // is only checked for null; AmountFormatUtils formats it for display.
                userData.setGold(AmountFormatUtils.format(
                        SpHelper.INSTANCE.getString("KEY_USER_GOLD")));
                // 刷新适配器
                if (adapter != null) {
                    // This redraws only row 0 instead of the whole list.
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }
}
