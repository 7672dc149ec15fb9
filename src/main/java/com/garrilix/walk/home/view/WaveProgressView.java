/*
 * A custom view that fills a clipped area from the bottom up to a level set by progress over max,
 * topped by two sine-shaped wave layers that scroll sideways each frame. onSizeChanged builds a
 * one-period sine table, two scratch buffers, the clipping outline and the per-frame shift speeds.
 * onDraw rotates the table into the buffers, draws both layers column by column, advances the
 * offsets and asks for the next frame while waveHeight is positive. start runs a repeating
 * animator that raises progress from 3 to 100. The arrays stay null until onSizeChanged has run.
 */
package com.garrilix.walk.home.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.garrilix.walk.R;

public class WaveProgressView extends View {
    private final int defaultWaveColor = Color.parseColor("#a1ccf2");
    /**
     * 需要绘制前切割的路径
     */
    private Path wavePath;
    /**
     * 波动画笔
     */
    private Paint paint;
    /**
     * 波动画笔
     */
    private Paint secondPaint;
    /**
     * view的宽度 高度
     */
    private int width, height;
    /**
     * 波动函数Y值
     */
    private float[] wavePoints;
    /**
     * Run on each animator repeat; when null, a repeat does nothing else.
     */
    private Runnable repeatAction;

    public void setAnimatorRepeatListener(Runnable listener) {
        this.repeatAction = listener;
    }

    /**
     * 波动函数向左移动的距离
     */
    private int offset1, offset2;
    /**
     * Rotated copies of wavePoints, one per layer, each as long as the view is wide.
     */
    private float[] buffer1, buffer2;
    /**
     * 每次波动函数向左移动的距离 有几个参数就有几个波函数
     */
    private int waveSpeed1, waveSpeed2;
    /**
     * 进度条最大值
     */
    private int max;
    /**
     * 当前进度
     */
    private int progress;
    /**
     * 波动高度
     */
    private float waveHeight;
    /**
     * 波色
     */
    private int waveColor;
    protected Context context;

    @SuppressLint("DefaultLocale")
    public void setProgress(int progress) {
        // The value is not clamped to 0..max. postInvalidate is used because the animator update
        // listener also calls this.
        this.progress = progress;
        postInvalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * Both layers get the same color; the waveColor field keeps its old value.
     */
    public void setWaveColor(int waveColor) {
        this.paint.setColor(waveColor);
        this.secondPaint.setColor(waveColor);
        invalidate();
    }

    public WaveProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * 初始化参数
     *
     * @param context {@link Context}
     * @param attrs   {@link AttributeSet}
     */
    private void initAttributes(Context context, AttributeSet attrs) {

        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WaveProgressView);
        waveColor = ta.getColor(R.styleable.WaveProgressView_wave_color, defaultWaveColor);
        max = ta.getInt(R.styleable.WaveProgressView_wave_max, 100);
        // getDimension returns pixels, so the fallback of 15 is 15 px.
        waveHeight = ta.getDimension(R.styleable.WaveProgressView_wave_height, 15);
        wavePath = new Path();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(waveColor);
        paint.setAntiAlias(false);

        new PaintFlagsDrawFilter(0, 3);

        secondPaint = new Paint();
        secondPaint.setStyle(Paint.Style.FILL);
        secondPaint.setColor(waveColor);
        secondPaint.setAntiAlias(false);

        new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        new Paint(Paint.ANTI_ALIAS_FLAG);

        // Goes through setProgress, so the constructor already posts a redraw.
        setProgress(ta.getInt(R.styleable.WaveProgressView_wave_progress, 0));

        ta.recycle();
    }

    //dp转换为px
    private int dpToPx(Context context, float dpValue) {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics());
        return (int) px;
    }

    private void rotateWaveBuffers() {
        // Gives buffer1[i] = wavePoints[(i + offset1) % width]; for example, width 4 and offset 1
        // copies points 1..3 to slots 0..2 and point 0 to slot 3. An offset equal to width leaves
        // the buffer as a plain copy.
        System.arraycopy(wavePoints, offset1, buffer1, 0, wavePoints.length - offset1);
        System.arraycopy(wavePoints, 0, buffer1, wavePoints.length - offset1, offset1);

        System.arraycopy(wavePoints, offset2, buffer2, 0, wavePoints.length - offset2);
        System.arraycopy(wavePoints, 0, buffer2, wavePoints.length - offset2, offset2);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Builds each frame from the rotated buffers, then moves the offsets for the next frame.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        canvas.clipPath(wavePath);
        rotateWaveBuffers();
        // With height 200, progress 50 and max 100, the level is at y = 200 - 100 = 100.
        float currentHeight = height - (progress / (float) max * height);
        for (int i = 0; i < width; i++) {
            // Each value in the table lies between -2*waveHeight and 0, so the top of each column
            // lies between the level and 2*waveHeight below it. Each column runs from there to the
            // bottom edge.
            canvas.drawLine(i, currentHeight - buffer1[i], i, height, paint);
        }
        // secondPaint is drawn after paint, so this layer covers the first where they overlap.
        for (int i = 0; i < width; i++) {
            canvas.drawLine(i, currentHeight - buffer2[i], i, height, secondPaint);
        }
        canvas.restore();
        offset1 += waveSpeed1;
        offset2 += waveSpeed2;
        // offset1 wraps at width, while offset2 wraps only once it passes width.
        if (offset1 >= width) {
            offset1 = 0;
        }
        if (offset2 > width) {
            offset2 = 0;
        }
        // With a wave height of zero the redraw loop stops, and the view redraws only when
        // invalidated.
        if (waveHeight > 0) {
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The offsets start again at 0, so neither is beyond the new width.
        offset1 = 0;
        offset2 = 0;
        wavePoints = new float[width];
        buffer1 = new float[width];
        buffer2 = new float[width];
        // One full sine period spans the width; with w = 360, point 90 gives 0 and point 270 gives
        // -2*waveHeight.
        float omega = (float) (2 * Math.PI / w);
        for (int i = 0; i < width; i++) {
            wavePoints[i] = (float) (this.waveHeight * Math.sin(omega * i) - this.waveHeight);
        }

        // The outline of the old size is dropped before the new one is traced.
        wavePath.reset();
        // Traces the top edge and the right side down to 15 px above the bottom, then a quadratic
        // curve through a control point 15 px below the bottom, so the lower edge bows downward.
        wavePath.moveTo(0, 0);
        wavePath.lineTo(width, 0);
        wavePath.lineTo(width, height - 15);
        wavePath.quadTo(width / 2.f, height + 15, 0, height - 15);
        wavePath.close();

        Rect bound = new Rect(0, 0, width, height);

        // The step is 4/330 of the width per frame, so at density 2 a width of 660 px gives 660 *
        // 8 / 660 = 8 px. Integer division truncates the result.
        this.waveSpeed1 = (width * dpToPx(context, 4)) / dpToPx(context, 330);
        this.waveSpeed2 = (width * dpToPx(context, 6)) / dpToPx(context, 330);
    }

    private ValueAnimator animator;
    private boolean paused;

    private void setupAnimator() {
        // Values run from 3 to 100 in 3.5 s and are cast to int in the update listener.
        this.animator = ValueAnimator.ofFloat(3, 100);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.setDuration(3500);
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator animation) {
                final float percent = ((Float) animation.getAnimatedValue()).floatValue();
                // The paused flag stops progress updates as soon as pause sets it, even before the
                // animator ends.
                if (!WaveProgressView.this.paused) {
                    setProgress((int) percent);
                }
            }
        });
        this.animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(final Animator animation) {
            }

            public void onAnimationEnd(final Animator animation) {
            }

            public void onAnimationCancel(final Animator animation) {
            }

            public void onAnimationRepeat(final Animator animation) {
                if (WaveProgressView.this.repeatAction != null) {
                    WaveProgressView.this.repeatAction.run();
                }
            }
        });
    }

    /**
     * Each call cancels the earlier animator and builds a fresh one.
     */
    public void start() {
        // The old animator is cancelled so it cannot keep calling setProgress alongside the new
        // one.
        if (this.animator != null) {
            this.animator.cancel();
        }
        setupAnimator();
        this.paused = false;
        this.animator.start();
    }

    /**
     * The animator is cancelled, not paused; the next start begins again at 3.
     */
    public void pause() {
        this.paused = true;
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    public boolean isAnimating() {
        // True only while the flag is clear and the current animator reports that it is running.
        return !this.paused && this.animator != null && this.animator.isRunning();
    }

    /**
     * paint fills the back layer and secondPaint the front one, matching their draw order in
     * onDraw.
     */
    public void setWaveColors(final int backgroundColor, final int frontColor) {
        this.paint.setColor(backgroundColor);
        this.secondPaint.setColor(frontColor);
        invalidate();
    }
}
