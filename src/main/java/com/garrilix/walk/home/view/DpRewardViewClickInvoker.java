package com.garrilix.walk.home.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import unnamed.JoinPointClosure;

/**
 * Closure that calls HomeClickView$1.onViewClicked with its stored target, clicked view and join
 * point.
 */
public class DpRewardViewClickInvoker extends JoinPointClosure {

    public DpRewardViewClickInvoker(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] data) {
        // Uses the state stored at construction; the run argument is ignored.
        Object[] args = state;
        HomeClickView$1.onViewClicked((HomeClickView$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }


}
