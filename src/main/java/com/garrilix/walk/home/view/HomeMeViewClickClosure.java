package com.garrilix.walk.home.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import unnamed.ClosureBase;

/** The closure that the empty view's click (HomeMeView$1) runs through: listener, clicked View, JoinPoint. */
public class HomeMeViewClickClosure extends ClosureBase {
    public HomeMeViewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object proceed(Object[] args) {
        HomeMeView$1.onClickBody((HomeMeView$1) this.args[0], (View) this.args[1], (JoinPoint) this.args[2]);
        return null;
    }
}
