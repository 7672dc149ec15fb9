package com.garrilix.walk.home.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import unnamed.AopClosure;

public class MenuClickClosure extends AopClosure {
   public MenuClickClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      // Unpacks the array captured at construction: view, clicked View, JoinPoint. Another order
      // fails the casts.
      Object[] params = state;
      DpRewardView.onViewClicked((DpRewardView)params[0], (View)params[1], (JoinPoint)params[2]);
      return null;
   }
}
