package com.garrilix.walk.home.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import unnamed.ClosureBase;

/**
 * Same pattern for HomeMeView$1: stored target, clicked view and join point.
 */
public class EventClickInvoker extends ClosureBase {
    public EventClickInvoker(Object[] data) {
        super(data);
    }

    @Override
    public Object proceed(Object[] data) {
        // The run argument is ignored; the stored state is used.
        Object[] args = this.args;
        HomeMeView$1.onClickBody((HomeMeView$1) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
