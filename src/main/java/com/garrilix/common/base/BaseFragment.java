package com.garrilix.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** A page fragment: told when it shows and hides, and sets the status bar once its view is made. */
public class BaseFragment extends Fragment {

    /** Whether the page is gone: detached, or its activity closing. */
    public boolean isDestroyed() {
        return !isAdded() || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initImmersionBar();
    }

    /** Whether the page is on screen: resumed and not hidden behind another tab. */
    protected boolean isPageVisible;

    /** Whether the page is gone (isDestroyed). */
    public boolean isPageInvalid() {
        return isDestroyed();
    }

    public boolean isUserVisible() {
        return isPageVisible && isResumed();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPageVisible = !isHidden();
        onVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPageVisible = false;
        onInvisible();
    }

    /** A tab shown again or hidden behind another one. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isPageVisible = !hidden && isResumed();
        if (hidden) {
            onInvisible();
        } else if (isResumed()) {
            onVisible();
        }
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void initImmersionBar() {
    }
}
