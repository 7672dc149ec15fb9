/*
 * Holds the wallet page's views, found once by id through mapBindings, and one bound rule: the
 * retry text shows only when the stored result has failed. setResult stores the result and
 * invalidates, so the next binding pass checks its status again. The retry listener is read when
 * the text is tapped and needs no rebind. No LiveData or observable field is watched, and the
 * generic variable setter accepts nothing.
 */
package com.garrilix.answer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrilix.answer.R;
import com.garrilix.common.network.ApiResult;
import com.garrilix.common.network.RetryListener;
import com.garrilix.common.network.Status;

/**
 * Binding for fragment_user_wallet: its views, the page's data (result) and the retry listener,
 * which a failed load's retry text calls.
 */
public class FragmentUserWalletBinding extends androidx.databinding.ViewDataBinding {
    /** The title bar, as its include's binding names it. */
    public static class TitleBar {
        @NonNull
        public final LinearLayout root;

        /**
         * Exposes only the included layout's root view.
         */
        TitleBar(LinearLayout root) {
            this.root = root;
        }

        @NonNull
        public LinearLayout getRoot() {
            return root;
        }
    }

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flStatusBar, 1);
        sViewsWithIds.put(R.id.titleBar, 2);
        sViewsWithIds.put(R.id.ivBack, 3);
        sViewsWithIds.put(R.id.tvWithdrawDetail, 4);
        sViewsWithIds.put(R.id.refreshLayout, 5);
        sViewsWithIds.put(R.id.tvMoney, 6);
        sViewsWithIds.put(R.id.tvBtnWithdraw, 7);
        sViewsWithIds.put(R.id.tvRetry, 8);
        sViewsWithIds.put(R.id.flLevel, 9);
        sViewsWithIds.put(R.id.tvLevelTitle, 10);
        sViewsWithIds.put(R.id.tvLevelDesc, 11);
        sViewsWithIds.put(R.id.rvWithdrawTask, 12);
        sViewsWithIds.put(R.id.tvNoData, 13);
    }

    @NonNull public final View flStatusBar;
    @NonNull public final TitleBar titleBar;
    @NonNull public final ImageView ivBack;
    @NonNull public final TextView tvWithdrawDetail;
    @NonNull public final SwipeRefreshLayout refreshLayout;
    @NonNull public final TextView tvMoney;
    @NonNull public final TextView tvBtnWithdraw;
    @NonNull private final TextView tvRetry;
    @NonNull public final LinearLayout flLevel;
    @NonNull public final TextView tvLevelTitle;
    @NonNull public final TextView tvLevelDesc;
    @NonNull public final RecyclerView rvWithdrawTask;
    @NonNull public final TextView tvNoData;

    @Nullable private ApiResult<?> mResult;
    @Nullable private RetryListener mRetryListener;

    public FragmentUserWalletBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: slot 0 is the root, and 1 to 13 are the ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private FragmentUserWalletBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed slots, matching onFieldChange, which accepts none.
        super(bindingComponent, root, 0);
        flStatusBar = (View) bindings[1];
        titleBar = new TitleBar((LinearLayout) bindings[2]);
        ivBack = (ImageView) bindings[3];
        tvWithdrawDetail = (TextView) bindings[4];
        refreshLayout = (SwipeRefreshLayout) bindings[5];
        tvMoney = (TextView) bindings[6];
        tvBtnWithdraw = (TextView) bindings[7];
        tvRetry = (TextView) bindings[8];
        flLevel = (LinearLayout) bindings[9];
        tvLevelTitle = (TextView) bindings[10];
        tvLevelDesc = (TextView) bindings[11];
        rvWithdrawTask = (RecyclerView) bindings[12];
        tvNoData = (TextView) bindings[13];
        setRootTag(root);
        // Reads mRetryListener at tap time, so a listener set later, or cleared to null, applies
        // to the next tap.
        tvRetry.setOnClickListener(v -> {
            if (mRetryListener != null) mRetryListener.retry();
        });
        invalidateAll();
    }

    public void setResult(@Nullable ApiResult<?> result) {
        mResult = result;
        // Invalidating instead of writing the view directly changes the retry visibility on the
        // next binding pass, with hasPendingBindings reporting true until then.
        invalidateAll();
    }

    @Nullable
    public ApiResult<?> getResult() {
        return mResult;
    }

    public void setRetryListener(@Nullable RetryListener retryListener) {
        // Stored without a rebind, since no binding pass reads it.
        mRetryListener = retryListener;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, so the result and the retry listener can only be set through
        // their own setters.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Applies the visibility on every pass, whatever bits were set, after clearing them; a null
     * result hides the retry text, as does any status other than ERROR.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // result.status == ERROR ? View.VISIBLE : View.GONE
        tvRetry.setVisibility(mResult != null && mResult.getStatus() == Status.ERROR ? View.VISIBLE : View.GONE);
    }

    /**
     * The all-ones starting value is replaced by 0x1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
