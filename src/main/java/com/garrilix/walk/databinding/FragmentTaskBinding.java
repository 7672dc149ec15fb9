/*
 * Shows a retry text on a task list screen only while the loaded result is an error, and passes
 * taps on it to the fragment. setResult stores the result and invalidates, and the scheduled
 * executeBindings clears the dirty flag and sets the retry text's visibility from the result. The
 * click listener reads mFragment at tap time, so setFragment needs no rebind.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrilix.cddn.ui.fragment.TaskFragment;
import com.garrilix.common.network.ApiResult;
import com.garrilix.common.network.Status;
import com.garrilix.walk.R;

/**
 * Binding for fragment_task: its views, the list's data (result) and the fragment, whose retry the
 * retry text of a failed load calls.
 */
public class FragmentTaskBinding extends androidx.databinding.ViewDataBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvRetry, 1);
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }

    @NonNull private final TextView tvRetry;
    @NonNull public final SwipeRefreshLayout refreshLayout;
    @NonNull public final RecyclerView recyclerView;

    @Nullable private ApiResult<?> mResult;
    @Nullable private TaskFragment mFragment;

    public FragmentTaskBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are no included layouts; the four slots hold the root at 0 and the three id'd
        // views at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentTaskBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The retry text is private, so only this binding changes its visibility.
        tvRetry = (TextView) bindings[1];
        refreshLayout = (SwipeRefreshLayout) bindings[2];
        recyclerView = (RecyclerView) bindings[3];
        setRootTag(root);
        // Taps before setFragment, or after setFragment(null), do nothing.
        tvRetry.setOnClickListener(v -> {
            if (mFragment != null) mFragment.retry();
        });
        invalidateAll();
    }

    public void setResult(@Nullable ApiResult<?> result) {
        mResult = result;
        // Passing the same result object again still triggers a rebind, since no equality check is
        // made.
        invalidateAll();
    }

    @Nullable
    public ApiResult<?> getResult() {
        return mResult;
    }

    public void setFragment(@Nullable TaskFragment fragment) {
        mFragment = fragment;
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
        // Result and fragment are reachable only through their setters; no variable id is
        // accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // After the flag is cleared, a null result or any status other than ERROR gives GONE,
            // so the text takes no layout space.
            mDirtyFlags = 0;
        }
        // result.status == ERROR ? View.VISIBLE : View.GONE
        tvRetry.setVisibility(mResult != null && mResult.getStatus() == Status.ERROR ? View.VISIBLE : View.GONE);
    }

    /**
     * It stays all ones until the constructor's invalidateAll sets it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
