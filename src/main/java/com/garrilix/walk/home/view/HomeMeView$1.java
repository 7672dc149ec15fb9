/*
 * Click listener for the HomeMeView empty view. onClick packs itself, the View and a JoinPoint
 * into a HomeMeViewClickClosure and hands it to AopExecutor.aroundClick, while onClickBody holds
 * the work of reloading the page.
 */
package com.garrilix.walk.home.view;

import android.view.View;

import com.garrilix.common.utils.ClickUtils;

import org.aspectj.lang.JoinPoint;

import unnamed.AopExecutor;
import unnamed.JoinPointFactory;

class HomeMeView$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart;
    final HomeMeView this$0;

    static {
        // The StaticPart is built once when the class loads and is shared by every listener
        // instance; onClick needs it to exist.
        initStaticPart();
    }

    HomeMeView$1(HomeMeView view) {
        this$0 = view;
    }

    private static void initStaticPart() {
        JoinPointFactory factory;
        staticPart = (factory = new JoinPointFactory("HomeMeView.java", HomeMeView$1.class))
                .makeMethodExecution("method-execution",
                factory.makeMethodSig("1", "onClick", "com.garrilix.walk.home.view.HomeMeView$1", "android.view.View", "v", "",
                "void"), 137);
    }

    // 点击空视图时重新加载
    static final void onClickBody(HomeMeView$1 listener, View view, JoinPoint joinPoint) {
        // When ClickUtils.canClick returns false, the click is dropped and no refresh starts.
        if (ClickUtils.canClick()) {
            listener.this$0.onRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = JoinPointFactory.makeJP(staticPart, this, this, view);
        AopExecutor executor = AopExecutor.getInstance();
        // The order here must match the casts in HomeMeViewClickClosure.proceed.
        Object[] args = {this, view, joinPoint};
        executor.aroundClick(new HomeMeViewClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
