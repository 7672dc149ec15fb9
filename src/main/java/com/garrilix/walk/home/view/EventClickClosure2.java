package com.garrilix.walk.home.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import unnamed.AopClosure;

public class EventClickClosure2 extends AopClosure {
   public EventClickClosure2(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      // Unpacks the array captured at construction: listener, clicked View, JoinPoint. Another
      // order fails the casts.
      Object[] params = state;
      EventView$2.onClickBody((EventView$2)params[0], (View)params[1], (JoinPoint)params[2]);
      return null;
   }
}
