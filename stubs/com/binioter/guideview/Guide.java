// Stand-in for GuideView (com.binioter.guideview, not served): a mask over the activity with a
// window around the target and the components' hints; a tap dismisses it.
package com.binioter.guideview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {
    private final GuideBuilder builder;
    private FrameLayout mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        if (activity == null || mask != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        mask = new FrameLayout(activity) {
            private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

            {
                setWillNotDraw(false);
                setLayerType(LAYER_TYPE_SOFTWARE, null);
                clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }

            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawColor(Color.argb(builder.alpha, 0, 0, 0));
                RectF target = targetRect();
                if (target != null) {
                    canvas.drawRoundRect(target, builder.corner, builder.corner, clear);
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    RectF target = targetRect();
                    if (builder.autoDismiss || (target != null && target.contains(event.getX(), event.getY()))) {
                        dismiss();
                    }
                }
                return true;
            }

            private RectF targetRect() {
                View target = builder.targetView;
                if (target == null) {
                    return null;
                }
                int[] at = new int[2];
                int[] own = new int[2];
                target.getLocationInWindow(at);
                getLocationInWindow(own);
                float left = at[0] - own[0];
                float top = at[1] - own[1];
                return new RectF(left - builder.paddingLeft, top - builder.paddingTop,
                        left + target.getWidth() + builder.paddingRight, top + target.getHeight() + builder.paddingBottom);
            }
        };
        for (Component component : builder.components) {
            View hint = component.getView(LayoutInflater.from(activity));
            // Every hint is centred on the mask, while the library places each component beside
            // the target by its anchor, fit position and offsets, which this stub's Component does
            // not have.
            mask.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        content.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (mask == null) {
            return;
        }
        ((ViewGroup) mask.getParent()).removeView(mask);
        mask = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }
}
