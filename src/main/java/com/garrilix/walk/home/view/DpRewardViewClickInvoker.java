package com.garrilix.walk.home.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import unnamed.ClosureBase;

/**
 * Closure that calls DpRewardView.onClickBody with its stored target, clicked view and join
 * point.
 */
public class DpRewardViewClickInvoker extends ClosureBase {

    public DpRewardViewClickInvoker(Object[] data) {
        super(data);
    }

    @Override
    public Object proceed(Object[] data) {
        // Uses the state stored at construction; the run argument is ignored.
        Object[] args = this.args;
        DpRewardView.onClickBody((DpRewardView) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }


}
