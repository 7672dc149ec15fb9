package com.garrilix.walk.home.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import unnamed.AopClosure;

public class EventClickClosure3 extends AopClosure {
   public EventClickClosure3(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      // Unpacks the array captured at construction: listener, clicked View, JoinPoint. Another
      // order fails the casts.
      Object[] params = state;
      EventView$3.onClickBody((EventView$3)params[0], (View)params[1], (JoinPoint)params[2]);
      return null;
   }
}
