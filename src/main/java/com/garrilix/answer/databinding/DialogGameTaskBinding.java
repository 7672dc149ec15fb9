/*
 * Holds the dialog's views and variables. Only the type variable changes views, by selecting one
 * tab; the others are stored for callers to read back. The tab listeners look up the click
 * variable when tapped, so it can be set or replaced at any time after construction.
 */
package com.garrilix.answer.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrilix.answer.R;
import com.garrilix.answer.mvvm.ui.dialog.GameTaskDialog;
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel;
import com.garrilix.common.network.ApiResult;

/**
 * Binding for dialog_game_task: the two tabs (the one of type selected, each calling the click
 * variable), the list, and the view model and last result variables.
 */
public class DialogGameTaskBinding extends SimpleBinding {
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    private final View tab1;
    private final View tab2;
    @Nullable
    private Integer mType;
    @Nullable
    private GameTaskDialog.ClickProxy mClick;
    @Nullable
    private AnswerHomeViewModel mVm;
    @Nullable
    private ApiResult<?> mResult;

    public DialogGameTaskBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        refreshLayout = view(R.id.refreshLayout);
        recyclerView = view(R.id.recyclerView);
        tab1 = view(R.id.tvTab1);
        tab2 = view(R.id.tvTab2);
        // A tap with no click variable set does nothing.
        tab1.setOnClickListener(v -> {
            if (mClick != null) mClick.onTab1Click();
        });
        tab2.setOnClickListener(v -> {
            if (mClick != null) mClick.onTab2Click();
        });
    }

    @Nullable
    public Integer getType() {
        return mType;
    }

    /**
     * Type 1 selects tab1 and 2 selects tab2; null or any other value leaves both unselected. The
     * null checks come first because comparing a null Integer with an int would throw.
     */
    public void setType(@Nullable Integer type) {
        mType = type;
        tab1.setSelected(type != null && type == 1);
        tab2.setSelected(type != null && type == 2);
    }

    @Nullable
    public GameTaskDialog.ClickProxy getClick() {
        return mClick;
    }

    public void setClick(@Nullable GameTaskDialog.ClickProxy click) {
        mClick = click;
    }

    @Nullable
    public AnswerHomeViewModel getVm() {
        return mVm;
    }

    /**
     * Stored only; no view here changes with the view model or the result.
     */
    public void setVm(@Nullable AnswerHomeViewModel vm) {
        mVm = vm;
    }

    @Nullable
    public ApiResult<?> getResult() {
        return mResult;
    }

    public void setResult(@Nullable ApiResult<?> result) {
        mResult = result;
    }
}
