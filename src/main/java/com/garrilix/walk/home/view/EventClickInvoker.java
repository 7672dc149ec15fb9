package com.garrilix.walk.home.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import unnamed.JoinPointClosure;

/**
 * Same pattern for HomeEventView$4: stored target, clicked view and join point.
 */
public class EventClickInvoker extends JoinPointClosure {
    public EventClickInvoker(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] data) {
        // The run argument is ignored; the stored state is used.
        Object[] args = state;
        HomeEventView$4.onViewClicked((HomeEventView$4) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
