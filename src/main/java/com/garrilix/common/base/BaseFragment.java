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

    @Override
    public void onResume() {
        super.onResume();
        onVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        onInvisible();
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void initImmersionBar() {
    }
}
