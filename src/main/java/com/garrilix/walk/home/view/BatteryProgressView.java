/*
 * Draws a rounded bar whose filled share is progress divided by max, over a background of the same
 * shape, growing from the left when orientation is 0 and from the bottom otherwise. onMeasure
 * stores the size in viewWidth and viewHeight, onSizeChanged turns it into the clip path, and
 * onDraw turns it into both rectangles. The fill is a flat color, or a cached LinearGradient once
 * setGradientColors has been called. An endless ValueAnimator can sweep the progress from 1 to 100
 * through setProgress until stopAnimation or completeProgress cancels it, and detaching from the
 * window cancels it too.
 */
package com.garrilix.walk.home.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.garrilix.walk.R;

public class BatteryProgressView extends View {

    private int progressColor;
    private int backgroundColor;
    /**
     * Defaults to 100, so progress reads as a percentage unless setMax changes it.
     */
    private float max = 100;
    private float progress;
    private Paint paint;
    private RectF bounds;
    private float roundRadius;

    private boolean useGradient;
    private int gradientStartColor;
    private int gradientEndColor;

    //the gradient would only be rebuilt when gradientStartColor and gradientEndColor change
    private int lastGradientStartColor;
    private int lastGradientEndColor;
    private LinearGradient gradient;
    /**
     * Created only on the first gradient build and kept after that, so its rotation pivot is half
     * the size measured at that moment: 180 degrees for horizontal, 90 for vertical.
     */
    private Matrix gradientMatrix;

    // 0 = horizontal, anything else = vertical
    private int orientation;
    /**
     * Set by onMeasure; onDraw and onSizeChanged use these instead of getWidth and getHeight.
     */
    private int viewHeight;
    private int viewWidth;

    private ValueAnimator animator;
    /**
     * stopAnimation clears this before cancelling, and every animator update checks it, so updates
     * that arrive after a stop do not change progress.
     */
    private boolean animating;
    /**
     * Rounded outline used as the clip when roundRadius is above 0, rebuilt on each size change.
     */
    private android.graphics.Path path;

    public BatteryProgressView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryProgressView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults are a green fill, a transparent background, horizontal orientation and square
        // corners; the TypedArray must be recycled after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BatteryProgressView);
        progressColor = a.getColor(R.styleable.BatteryProgressView_bpvProgressColor, Color.GREEN);
        backgroundColor = a.getColor(R.styleable.BatteryProgressView_bpvBackgroundColor, Color.TRANSPARENT);
        orientation = a.getInt(R.styleable.BatteryProgressView_bpvOrientation, 0);
        roundRadius = a.getDimension(R.styleable.BatteryProgressView_bpvRoundRadius, 0);
        a.recycle();
        initObjects();
    }

    private void initObjects() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF();
        path = new android.graphics.Path();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (roundRadius > 0) {
            // The clip covers both the background and the fill drawn below, so the fill's leading
            // edge also stays inside the rounded outline.
            canvas.clipPath(path);
        }
        try {
            bounds.set(0, 0, viewWidth, viewHeight);

            paint.setShader(null);
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(bounds, roundRadius, roundRadius, paint);

            // For example, progress 30 with max 100 gives 0.3: a horizontal bar 200 pixels wide
            // fills x 0 to 60, and a vertical bar 100 pixels high fills y 70 to 100.
            float realProgress = progress / max;

            if (orientation == 0) {
                bounds.set(0, 0, viewWidth * realProgress, viewHeight);
            } else {
                bounds.set(0, viewHeight - (viewHeight * realProgress), viewWidth, viewHeight);
            }

            // At zero the rectangle has no width or no height, and the paint is also made
            // transparent, so nothing shows.
            if (realProgress != 0) {

                if (useGradient) {

                    if (gradientStartColor != lastGradientStartColor
                            || gradientEndColor != lastGradientEndColor) {
                        lastGradientStartColor = gradientStartColor;
                        lastGradientEndColor = gradientEndColor;
                        // The gradient runs from top to bottom over two thirds of the height and
                        // mirrors beyond that, before the matrix turns it.
                        gradient = new LinearGradient(0, 0, 0, viewHeight * 2 / 3, gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR);

                        if (gradientMatrix == null) {
                            gradientMatrix = new Matrix();
                            if (orientation == 0) {
                                gradientMatrix.setRotate(180f, viewWidth / 2, viewHeight / 2);
                            } else {
                                gradientMatrix.setRotate(90f, viewWidth / 2, viewHeight / 2);
                            }

                        }

                        gradient.setLocalMatrix(gradientMatrix);
                    }

                    // While a shader is set, the fill takes its colors from the shader and only
                    // the alpha of this color.
                    paint.setColor(progressColor);
                    paint.setShader(gradient);

                } else {
                    paint.setShader(null);
                    paint.setColor(progressColor);
                }

            } else {
                paint.setShader(null);
                paint.setColor(Color.TRANSPARENT);
            }

            canvas.drawRoundRect(bounds, roundRadius, roundRadius, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // UNSPECIFIED gives 0, so the parent must give a bounded or exact size for anything to
        // show.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            viewWidth = widthSize;
        } else {
            viewWidth = 0;
        }

        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            viewHeight = heightSize;
        } else {
            viewHeight = 0;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, viewWidth, viewHeight);
        // The outline of the old size is dropped, so the clip is the current rounded shape only.
        path.reset();
        path.addRoundRect(bounds, roundRadius, roundRadius, android.graphics.Path.Direction.CW);
    }

    public synchronized void setMax(final float max) {
        // Zero is accepted; the stored progress is not capped again and nothing is redrawn until
        // the next setProgress or draw.
        if (max < 0) {
            throw new IllegalArgumentException("value can not be negative");
        }

        this.max = max;
    }

    public synchronized void setProgress(final float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("value can not be negative");
        }

        // Capped at max, so 120 with max 100 is stored as 100; postInvalidate lets callers off the
        // UI thread update the bar.
        this.progress = Math.min(progress, max);
        postInvalidate();
    }

    public void setProgressColor(final int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    /**
     * The endless animation stops with the window. The owner's next update on attach (the header
     * refreshes its battery view then) starts it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    public void stopAnimation() {
        animating = false;
        if (animator != null) {
            animator.cancel();
        }
    }

    public void startAnimation() {
        if (animating) {
            return;
        }
        setupAnimator();
        animating = true;
        animator.start();
    }

    private void setupAnimator() {
        // Sweeps from 1 to 100 in 3 seconds at constant speed and restarts forever, about 33 units
        // per second when max is 100.
        animator = ValueAnimator.ofFloat(1f, 100f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> handleAnimationUpdate(animation));
    }

    private void handleAnimationUpdate(final android.animation.ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        if (animating) {
            setProgress(value);
        }
    }

    public void completeProgress() {
        // Stopping first keeps a pending animator update from pulling the bar back below full; 100
        // is still capped by max.
        stopAnimation();
        setProgress(100);
    }

    public void setGradientColors(int startColor, int endColor) {
        // This class only ever sets useGradient to true, so a gradient stays on after the first
        // call; onDraw rebuilds it only when the pair differs from the last one it built.
        useGradient = true;
        this.gradientStartColor = startColor;
        this.gradientEndColor = endColor;
        invalidate();
    }
}
