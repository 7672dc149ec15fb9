/*
 * Stores a click's arguments so that proceed can pass them to BatteryView$3.sendRewardClickEvent.
 */
package com.garrilix.walk.home.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import unnamed.ClosureBase;

public class BatteryView3ClickClosure extends ClosureBase {
   public BatteryView3ClickClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object proceed(Object[] args) {
      // proceed reads the array kept at construction and ignores its own args parameter.
      Object[] params = this.args;
      BatteryView$3.sendRewardClickEvent((BatteryView$3)params[0], (View)params[1], (JoinPoint)params[2]);
      return null;
   }
}
