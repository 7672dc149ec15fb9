/*
 * Click listener that BatteryView attaches to its charge text. A static join-point part for
 * onClick is made once when the class loads. On each click, onClick builds a join point from it
 * and passes AopExecutor.aroundClick the result of linking a BatteryView1ClickClosure that holds
 * the listener, the clicked view and that join point.
 */
package com.garrilix.walk.home.view;

import android.view.View;

import com.garrilix.common.bean.walk.EventTaskClick;

import org.aspectj.lang.JoinPoint;
import org.greenrobot.eventbus.EventBus;

import unnamed.AopExecutor;
import unnamed.JoinPointFactory;

class BatteryView$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    static {
        initJoinPoints();
    }

    BatteryView$1(BatteryView batteryView) {}

    private static void initJoinPoints() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("BatteryView.java",
                BatteryView$1.class);;
        clickJoinPoint  = joinPointFactory
                .makeMethodExecution("method-execution",
                        joinPointFactory.makeMethodSig("1", "onClick",
                                "com.garrilix.walk.home.view.BatteryView$1", "android.view.View", "v", "", "void"), 96);;
    }

    /**
     * Posts an EventTaskClick built from the fixed string shown here on the default EventBus.
     */
    static final void sendTaskClickEvent(BatteryView$1 batteryView$1, View v, JoinPoint p) {
        EventBus.getDefault().post(new EventTaskClick("yjsd"));
    }

    @Override
    public void onClick(View v) {
        JoinPoint pointCut = JoinPointFactory.makeJP(clickJoinPoint,this,
                this, v);
        AopExecutor.getInstance().aroundClick(new BatteryView1ClickClosure(new Object[]{
                this, v, pointCut
        }).linkClosureAndJoinPoint(69648));
    }
}
