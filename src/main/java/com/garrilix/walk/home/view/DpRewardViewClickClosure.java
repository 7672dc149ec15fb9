/*
 * Stores a click's arguments so that proceed can hand them to DpRewardView.onClickBody.
 */
package com.garrilix.walk.home.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import unnamed.ClosureBase;

public class DpRewardViewClickClosure extends ClosureBase {
   public DpRewardViewClickClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object proceed(Object[] args) {
      Object[] params = this.args;
      // Index 0 must be the DpRewardView, 1 the View and 2 the JoinPoint, or a cast fails.
      DpRewardView.onClickBody((DpRewardView)params[0], (View)params[1], (JoinPoint)params[2]);
      return null;
   }
}
