/*
 * Draws a two-colour ring and, while the view is attached, raises progress by one every STEP_MS.
 * When progress reaches maxProgress it calls onProgressComplete, once per fill. The step runnable
 * reposts itself until completed is set or the view leaves the window. Attaching and
 * setMaxProgress both restart it, and setMaxProgress also clears completed. Progress is not reset,
 * so a new maximum at or below the current progress completes on the next step.
 */
package com.garrilix.walk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.RewardProgressListener;

/**
 * The floating reward's ring: while it is shown it fills one step a second (the time spent reading),
 * and tells its listener once when it is full. A new maximum starts the filling again.
 */
public class CustomCircleProgressBar extends View {
    private static final long STEP_MS = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    /**
     * With this default and progress starting at 0, completion comes about six seconds after the
     * view is attached.
     */
    private int maxProgress = 6;
    private boolean completed;
    private RewardProgressListener listener;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop; only restart() starts it again.
            if (completed || !isAttachedToWindow()) {
                return;
            }
            setProgress(progress + 1);
            postDelayed(this, STEP_MS);
        }
    };

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setRewardListener(RewardProgressListener listener) {
        this.listener = listener;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        completed = false;
        restart();
    }

    public void setProgress(int progress) {
        // Progress is capped at maxProgress, so the arc never passes a full circle: with a maximum
        // of 6, setting 7 stores 6.
        this.progress = Math.min(progress, maxProgress);
        invalidate();
        // completed lets the listener fire only once until setMaxProgress clears it.
        if (this.progress >= maxProgress && !completed) {
            completed = true;
            if (listener != null) {
                listener.onProgressComplete();
            }
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    private void restart() {
        // Removing any pending step first keeps just one step queued, so repeated restarts do not
        // make the ring fill faster.
        removeCallbacks(step);
        postDelayed(step, STEP_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the width, and the oval is inset by half the stroke so the line
        // stays inside the view. A width of 100 gives a stroke of 10 and an oval from 5 to 95.
        float stroke = getWidth() / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.parseColor("#FFE0B2"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#E53935"));
        // The arc starts at -90 degrees, the top of the ring, and sweeps clockwise. Progress 3 of
        // 6 sweeps 180 degrees.
        canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, paint);
    }
}
