/*
 * Shows a draggable floating reward bubble in a window-manager window. Its circular progress bar
 * triggers a completion animation, and a later click is handed to a callback through an
 * around-click executor. createView inflates the layout and adds the window. showView and hideView
 * move the window between activities, and removeView and onDestroy tear it down. Presenter fetch
 * results set isTaskDone and isTodayDone, which gate clicks and showView. After a drag, a
 * background thread slides the window to the nearest edge, sharing layoutParams and isMoving with
 * the UI thread.
 */
package com.garrilix.walk.home.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter;
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter;
import com.garrilix.common.app.AppConfig;
import com.garrilix.common.bean.qcjb.DailyTaskResultBean;
import com.garrilix.common.bean.walk.DpRewardData;
import com.garrilix.common.event.AdPositionConst;
import com.garrilix.common.utils.ClickUtils;
import com.garrilix.common.utils.ToastUtils;
import com.garrilix.common.utils.DensityUtils;
import com.garrilix.common.utils.SwitchManager;
import com.garrilix.walk.R;
import com.garrilix.walk.dialog.DpRewardDialogFragment;
import com.garrilix.walk.home.presenter.RewardPresenter;
import com.garrilix.walk.widget.CustomCircleProgressBar;

import org.aspectj.lang.JoinPoint;

import unnamed.SpHelper;
import unnamed.AdSwitchConfig;
import unnamed.RewardClickListener;
import unnamed.AnalyticsTracker;
import unnamed.AopExecutor;
import unnamed.RewardProgressListener;
import unnamed.JoinPointFactory;
import unnamed.AdCallback;
import unnamed.AdRequest;
import unnamed.DensityUtil;
import unnamed.RewardDialogListener;
import unnamed.AppLogger;

/**
 * Registered as the progress bar's reward listener in createView, so onProgressComplete runs when
 * progress fills; it is also rootView's click listener.
 */
public class DpRewardView implements RewardProgressListener, View.OnClickListener {

    /**
     * Built once in the static initializer and wrapped into a new join point on every click, so
     * onClick never sees it null.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    private Context context;
    private View rootView;
    private FragmentActivity activity;

    /**
     * Created on the first snap and reused by every later snap thread.
     */
    private Runnable moveRunnable;
    /**
     * Updated on DOWN and MOVE, then compared with downTouchX/Y to tell a tap from a drag.
     */
    private float lastTouchX;// 最近触摸的X
    private float lastTouchY;// 最近触摸的Y

    private ImageView redPacketImage;//红包图片
    private RelativeLayout rootLayout;

    //动画
    private LottieAnimationView rewardAnimView;
    private LottieAnimationView guideAnimView;
    private ObjectAnimator rotateAnimator;
    //屏幕宽度
    private int screenWidth;
    //移动步长
    private int moveStep;
    // Written on the UI thread and read by the snap thread, so both are volatile.
    private volatile boolean isMoving;
    private volatile Thread moveThread;

    private CustomCircleProgressBar progressBar;
    /**
     * Set by completion of the progress bar or by a "done" fetch failure; onClickBody ignores
     * clicks while it is false.
     */
    private boolean isTaskDone;//任务是否完成
    /**
     * Set only by a finished fetch; while true, showView returns at once and clicks just show a
     * toast.
     */
    private boolean isTodayDone;
    private RewardPresenter presenter;
    private DpRewardDialogFragment rewardDialog;
    /**
     * Incremented on each dialog dismissal and set back to 0 by either dialog button.
     */
    private int clickCount = 0;
    private String gold;
    private String redAmount;
    //浮窗坐标
    private int windowX;
    private int windowY;

    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;

    /**
     * Starts at 0, so a first sensor reading in the 0 bucket does not start a rotation.
     */
    private int currentRotation;

    private OrientationEventListener orientationListener;

    private RewardClickListener rewardCallback;

    private float downTouchX;
    private float downTouchY;

    private int guidePadding;

    static {
        initJoinPoints();
    }

    public DpRewardView(Context context, RewardPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * 创建红包View
     */
    public void createView(Bundle savedInstanceState) {

        // Without a context nothing is inflated or added, and the null checks in the other methods
        // then skip their work.
        if (context == null) {
            return;
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.game_add_gold_view, null);
        redPacketImage = rootView.findViewById(R.id.red_packet_img);
        rewardAnimView = rootView.findViewById(R.id.animation_view);
        guideAnimView = rootView.findViewById(R.id.animation_guide);
        rootLayout = rootView.findViewById(R.id.games_add_gold_view);
        progressBar = rootView.findViewById(R.id.progressbar);

        guidePadding = DensityUtil.dp2px(4.0F);

        // Run before the listener is set and before the window is added; it also clears
        // isTaskDone.
        updateProgressMax();
        progressBar.setRewardListener(this);
        isTaskDone = false;
        // Must come after the views are found, because it measures rootView and reads isTaskDone.
        addFloatingView();

        // Buckets sensor degrees into 0, 90, 180 or 270 with strict bounds. For example, 100 gives
        // 90 and 200 gives 180. Readings below 45, above 315, or exactly 45, 135, 225 or 315 give
        // 0.
        orientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                int rotation = 0;
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    // ORIENTATION_UNKNOWN (-1) is treated as upright, so face-up readings rotate
                    // the view back to 0.
                    orientation = 0;
                }

                if (orientation <= 315 && orientation >= 45) {
                    if (orientation > 45 && orientation < 135) {
                        rotation = 90;
                    } else if (orientation > 135 && orientation < 225) {
                        rotation = 180;
                    } else if (orientation > 225 && orientation < 315) {
                        rotation = 270;
                    }
                }
                // Called on every sensor event; rotateRootView returns early unless the bucket
                // changed.
                rotateRootView(rotation);
            }
        };
        // On devices without an orientation sensor the listener stays disabled and the bubble is
        // never rotated.
        if (orientationListener.canDetectOrientation()) {
            AppLogger.i("DpRewardView", "canDetectOrientation");
            orientationListener.enable();
        } else {
            AppLogger.i("DpRewardView", "Cannot detect orientation");
            orientationListener.disable();
        }

    }

    /**
     * Puts the bubble back to its pre-completion look: packet visible, progress 0, and both
     * animations hidden and stopped. The padding reset undoes showGuideAnimation.
     */
    public void resetState() {
        isTaskDone = false;
        if (redPacketImage != null) {
            redPacketImage.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (rewardAnimView != null) {
            rewardAnimView.setVisibility(View.GONE);
            rewardAnimView.loop(false);
            rewardAnimView.cancelAnimation();
        }
        if (guideAnimView != null) {
            rootLayout.setPadding(0, 0, 0, 0);
            guideAnimView.setVisibility(View.GONE);
            guideAnimView.loop(false);
            guideAnimView.cancelAnimation();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addFloatingView() {
        // Runs only while no window manager is held. hideView, removeView and a failed addView
        // clear it, which lets showView add the window again.
        if (windowManager != null) {
            return;
        }

        screenWidth = DensityUtils.getScreenWidth(context);

        //配置LayoutParams
        layoutParams = new WindowManager.LayoutParams();
        // 设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.RGBA_8888;
        // An Activity context uses that activity's own window with TYPE_APPLICATION. Any other
        // context uses the system window service with an overlay type chosen by API level.
        if (context instanceof Activity) {
            windowManager = ((Activity) context).getWindowManager();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        /**调整悬浮显示的起始位置为相对于屏幕左上角的位置*/
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        /**通过设置偏移位置，使得悬浮窗口显示在我们指定的位置*/
        layoutParams.x = Math.max(windowX, 0);
        // A negative x is clamped to 0. With no saved y, the window starts two thirds down the
        // screen, so a 1920 px screen gives y = 1280.
        layoutParams.y = windowY > 0 ? windowY : DensityUtils.getScreenHeight(context) * 2 / 3;
        //设置悬浮窗口的长宽
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Measuring with UNSPECIFIED makes getMeasuredWidth/Height usable in the touch handler
        // before any layout pass.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        try {
            Log.e("DpRewardView", "initView addView mRootLay mContext = " + context);
            // A failed add is logged and clears windowManager, so a later call to this method
            // tries again.
            windowManager.addView(rootView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DpRewardView", "initView addView Exception  e = " + e.getMessage());
            windowManager = null;
        }
        // Every event centres layoutParams on the finger, but the window moves only on a MOVE past
        // the threshold. Returning false leaves the view's own touch handling in place, so a tap
        // still reaches onClick.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //onTouch是由元素的setOnTouchListener()方法注册.处理一系列的touch事件.
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                /**在整个窗口的坐标*/
                layoutParams.x = (int) event.getRawX() - rootView.getMeasuredWidth() / 2;
                //25为状态栏高度
                layoutParams.y = (int) event.getRawY() - rootView.getMeasuredHeight() / 2 - 25;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = rawX;
                        lastTouchY = rawY;
                        downTouchX = rawX;
                        downTouchY = rawY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lastTouchX = rawX;
                        lastTouchY = rawY;
                        // The window follows the finger only after it moves more than 20 px from
                        // the down point on either axis, so a shaky tap does not move the bubble.
                        if (Math.abs(lastTouchX - downTouchX) > 20 || Math.abs(lastTouchY - downTouchY) > 20) {
                            //更新浮动窗口位置参数
                            if (!isRootAttached()) {
                                windowManager.addView(rootView, layoutParams);
                            }
                            windowManager.updateViewLayout(rootView, layoutParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 20 px on both axes is a tap: no snap, and the click
                        // listener handles it.
                        if (Math.abs(lastTouchX - downTouchX) < 20 && Math.abs(lastTouchY - downTouchY) < 20) {
                            break;
                        }
                        // The edge is chosen from the finger's raw x, not from the window's x.
                        snapToEdge((int) rawX);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        rootView.setOnClickListener(this);

        // When the window is added again after completion, both animations restart so the bubble
        // still shows it is ready.
        if (isTaskDone) {
            playRewardAnimation();
            showGuideAnimation();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean isRootAttached() {
        if (rootView == null) {
            return false;
        }
        return rootView.isAttachedToWindow();
    }

    /**
     * 吸附最近的边缘
     */
    private void snapToEdge(int startX) {
        //根据当前的位置，判断应该取那个边缘
        if (startX < screenWidth / 2) {
            moveStep = -80;
        } else {
            moveStep = 80;
        }
        isMoving = true;
        // The runnable is created once and reused, but every call starts a new thread, and an
        // earlier thread stops once it is no longer moveThread. hideView and removeView stop the
        // loop by clearing isMoving.
        if (moveRunnable == null) {
            moveRunnable = new Runnable() {
                @Override
                public void run() {
                    // Ends when an edge is reached, when hideView or removeView clears isMoving,
                    // or when a newer snap replaces moveThread.
                    while (isMoving && moveThread == Thread.currentThread()) {
                        layoutParams.x = layoutParams.x + moveStep;
                        if (layoutParams.x <= 0) {
                            layoutParams.x = 0;
                            isMoving = false;
                        } else if (layoutParams.x >= screenWidth) {
                            layoutParams.x = screenWidth;
                            isMoving = false;
                        }
                        if (rootView == null || windowManager == null) {
                            return;
                        }
                        if (!isRootAttached()) {
                            windowManager.addView(rootView, layoutParams);
                        }
                        // The loop runs off the UI thread, so the layout update is posted to the
                        // view's thread. By the time it runs, hideView or removeView may have
                        // taken the window away.
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (windowManager != null && isRootAttached()) {
                                    windowManager.updateViewLayout(rootView, layoutParams);
                                }
                            }
                        });
                        // Written from the snap thread; addFloatingView reads these to choose the
                        // next start position.
                        windowX = layoutParams.x;
                        windowY = layoutParams.y;
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

        }
        moveThread = new Thread(moveRunnable);
        moveThread.start();

    }

    /**
     * Returns when today's task is done. A different activity first detaches the window from the
     * old one, then becomes the context, so addFloatingView picks up the new activity's window
     * manager. A null activity throws in equals, and the catch only prints it.
     */
    public void showView(FragmentActivity activity) {

        Log.d("DpRewardView", "showView isTodayDone = " + isTodayDone + " activity = " + activity + " mPreActivity = " + this.activity);

        if (isTodayDone) {
            return;
        }

        try {
            if (!activity.equals(this.activity)) {
                hideView();
                this.activity = activity;
                context = this.activity;
            }

            // For the same activity this is a no-op while the window is still held.
            addFloatingView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike removeView, this keeps rootView, so showView can attach the same view again; clearing
     * isMoving also ends any running snap.
     */
    public void hideView() {
        try {
            Log.e("DpRewardView", "hideView  mWindowManager = " + windowManager + " mRootView = " + rootView);
            isMoving = false;
            if (windowManager != null && rootView != null) {
                windowManager.removeViewImmediate(rootView);
                windowManager = null;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DpRewardView", "hideView Exception = " + e.getMessage());
        }
    }

    /**
     * 任务完成播放动画
     */
    @Override
    public void onProgressComplete() {
        // Completion sets the flag that lets onClickBody forward the next click, then starts both
        // animations.
        AppLogger.d("DpRewardView", " isTaskDone = " + isTaskDone);
        isTaskDone = true;
        showGuideAnimation();
        playRewardAnimation();
    }

    /**
     * 播放任务完成动画
     */
    private void playRewardAnimation() {
        // Returns when createView has not built the views.
        if (rewardAnimView == null) {
            return;
        }
        rewardAnimView.setVisibility(View.VISIBLE);
        rewardAnimView.loop(true);
        rewardAnimView.setImageAssetsFolder("dpreward");
        rewardAnimView.setAnimation("dp_reward.json");

        // Each completion plays this again, so the listener of the last one is dropped first.
        rewardAnimView.removeAllAnimatorListeners();
        // While the reward animation plays, the static packet image is hidden. At its end the
        // image comes back, the animation is hidden and progress restarts at 0.
        rewardAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (redPacketImage != null) {
                    redPacketImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (redPacketImage != null) {
                    redPacketImage.setVisibility(View.VISIBLE);
                }

                if (rewardAnimView != null) {
                    rewardAnimView.setVisibility(View.GONE);
                }

                if (progressBar != null) {
                    progressBar.setProgress(0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        rewardAnimView.playAnimation();
    }

    /**
     * 播放动画引导动画
     */
    private void showGuideAnimation() {
        if (guideAnimView == null) {
            return;
        }
        // Top and side padding make room for the guide animation around the bubble; resetState
        // sets it back to 0.
        rootLayout.setPadding(guidePadding, guidePadding, guidePadding, 0);
        guideAnimView.setVisibility(View.VISIBLE);
        guideAnimView.loop(true);
        guideAnimView.setImageAssetsFolder("rewardguide");
        guideAnimView.setAnimation("reward_guide.json");

        // The added listener does nothing; removing the earlier ones keeps repeated completions
        // from stacking listeners.
        guideAnimView.removeAllAnimatorListeners();
        guideAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        guideAnimView.playAnimation();
    }

    // 点击经切面处理后再执行 onClickBody
    @Override
    public void onClick(View v) {
        // The args array order (target, clicked view, join point) matches the parameters of
        // onClickBody, which the executor's closure runs as the click body.
        JoinPoint joinPoint = JoinPointFactory.makeJP(onClickStaticPart, this, this, v);
        AopExecutor executor = AopExecutor.getInstance();
        Object[] args = {this, v, joinPoint};
        executor.aroundClick(new DpRewardViewClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static, so the instance comes in as a parameter. Checks run in order: a finished day shows a
     * toast, an incomplete task is ignored silently, and only a completed task calls the callback
     * and logs the click event.
     */
    static final void onClickBody(DpRewardView view, View v, JoinPoint joinPoint) {
        AppLogger.d("DpRewardView", "isTaskDone = " + view.isTaskDone + " isTodayDone = " + view.isTodayDone);
        if (view.isTodayDone) {
            ToastUtils.show("今天的奖励任务已完成！");
            return;
        }

        if (!view.isTaskDone) {
            return;
        }

        if (view.rewardCallback != null) {
            view.rewardCallback.onRewardClick();
        }

        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "vediopg_circle_click");
    }

    private static void initJoinPoints() {
        // Describes onClick's signature for the join point; it runs once from the static
        // initializer.
        JoinPointFactory factory = new JoinPointFactory("DpRewardView.java", DpRewardView.class);
        onClickStaticPart = factory.makeMethodExecution("method-execution",
                factory.makeMethodSig("1", "onClick", "com.garrilix.walk.home.view.DpRewardView", "android.view.View", "v", "",
                        "void"), 618);
    }

    public void showRewardDialog(String money) {
        // activity is set only by showView, so before the first showView no dialog is shown.
        if (isActivityGone()) {
            return;
        }
        // When ClickUtils refuses the click, nothing happens, not even the listener swap.
        if (ClickUtils.canClick()) {
            // The dialog fragment is created once and reused; an existing one is shown again only
            // when it is not already showing.
            if (rewardDialog == null) {
                rewardDialog = DpRewardDialogFragment.newInstance();
                rewardDialog.showDialog(activity.getSupportFragmentManager(), "RewardDialog", money);
            } else {
                if (!rewardDialog.isShowing()) {
                    rewardDialog.showDialog(activity.getSupportFragmentManager(), "RewardDialog", money);
                }
            }
            // Replaced on every call so the listener always acts on this view's current state.
            rewardDialog.setRewardDialogListener(new RewardDialogListener() {

                @Override
                public void onDoubleClick() {
                    clickCount = 0;
                    showDoubleRewardAd();
                    AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "spzqjl_double_click");
                }

                @Override
                public void onNormalClick() {
                    clickCount = 0;
                    showNormalRewardAd();
                    AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "spzqjl_normal_click");
                }

                @Override
                public void onDismiss() {
                    // Order on dismiss: reset the bubble, optionally show a full-screen ad behind
                    // a switch, recompute the progress maximum from the shared config (which
                    // onFetchSuccess may have changed), then tell the callback.
                    resetState();
                    clickCount++;

                    if (SwitchManager.INSTANCE.isSwitchOn("sspgbhbcp")) {
                        showFullScreenAd();
                    }

                    updateProgressMax();
                    if (rewardCallback != null) {
                        rewardCallback.onDialogClosed();
                    }
                }
            });
        }
    }

    private void updateProgressMax() {
        if (progressBar == null) {
            return;
        }
        // Six progress units per required item. A need of 3 gives 18, and a need of 0 or less
        // falls back to 6. Each call also clears isTaskDone.
        int maxProgress = AdSwitchConfig.config.getRed_need_news_num() * 6;
        AppLogger.d("DpRewardView", "maxProgress = " + maxProgress);
        if (maxProgress <= 0) {
            maxProgress = 6;
        }
        isTaskDone = false;
        progressBar.setMaxProgress(maxProgress);
    }

    private void showFullScreenAd() {
        if (isActivityGone()) {
            return;
        }

        // The ad calls run only when context is an Activity, which is the case once showView has
        // set it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            InterFullSinglePresenter.Companion.getInstance(activity).showInterFullAd(1069, activity);
        }
    }

    private void showDoubleRewardAd() {
        if (isActivityGone()) {
            return;
        }

        if (context instanceof Activity) {
            BestInterFullRewardAdPresenter adPresenter = BestInterFullRewardAdPresenter.Companion.getInstance((Activity) context);
            // The request carries the double-reward position and no listener; the same request is
            // built for the presenter and wrapped in the AdCallback.
            AdRequest adRequest = new AdRequest((Activity) context, 16000);
            adRequest.setAdPosition(AdPositionConst.DOUBLE_REWARD_VIDEO, "", "");
            adRequest.setListener(null);
            adPresenter.showAd((Activity) context, adRequest.build(), new AdCallback(adRequest));
        }
    }

    private void showNormalRewardAd() {
        if (isActivityGone()) {
            return;
        }

        if (context instanceof Activity) {
            InterFullSinglePresenter.Companion.getInstance((Activity) context).showInterFullAd(1050, (Activity) context);
        }
    }

    public void onDailyTaskUpdate(final DailyTaskResultBean.Result result) {
        if (result == null) {
            return;
        }
        DailyTaskResultBean.Result.Task zqrwTask = result.getZqrwtx();
        if (zqrwTask != null) {
            int finishNum = zqrwTask.getFinish_num();
            // Toasts only when the count exactly meets a positive need and is_tx is false. For
            // example, 5 of 5 toasts, while 0 of 0 or 6 of 5 do not.
            if (finishNum > 0 && finishNum == zqrwTask.getNeed_num() && !zqrwTask.is_tx()) {
                ToastUtils.show("恭喜完成提现任务！\n返回每日任务可领取提现奖励");
            }

        }
    }


    /**
     * Ignored when the activity is gone or the data is null. Otherwise the presenter's data is
     * refreshed and the reward strings are stored.
     */
    public void onFetchSuccess(DpRewardData responseData, String msg) {
        if (isActivityGone()) {
            return;
        }
        if (responseData == null) {
            return;
        }

        presenter.refreshData();

        gold = responseData.getGold();
        redAmount = responseData.getRedAmount();
        isTaskDone = false;
        // Stored on every successful fetch, whether or not the day is finished.
        SpHelper.INSTANCE.put("KEY_VIDEO_RED_JIANG_LI_FINISH", true);

        int redNeedNewsNum = responseData.getRedNeedNewsNum();
        // The new need is written to the shared config before updateProgressMax reads it. That
        // call clears isTaskDone, so the finished branch below must set it again.
        AdSwitchConfig.config.setRed_need_news_num(redNeedNewsNum);
        updateProgressMax();//需求更新进度
        if (responseData.isFinish()) {
            //任务完成
            isTaskDone = true;
            isTodayDone = true;
            ToastUtils.show("今天的奖励任务已完成！");
            // A finished day takes the window away for good: rootView is dropped and showView
            // returns early from then on.
            removeView();
        } else {
            isTodayDone = false;
        }
        Log.e("DpRewardView", "onFetchSuccess money = " + redAmount + " msg = " + gold + " isTodayDone = " + isTodayDone +
                " data.getRedNeedNewsNum() = " + redNeedNewsNum);
    }

    public void onFetchFail(String msg) {
        if (isActivityGone()) {
            return;
        }

        // Only the "done" message changes state. It hides the bubble without removing the window,
        // marks the task done and saves today's date; isTodayDone keeps its current value.
        if ("done".equals(msg)) {
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
            isTaskDone = true;
            SpHelper.INSTANCE.putString("KEY_DP_REWARD", com.garrilix.common.utils.LifeRewardUtils.getToday());
            ToastUtils.show("今天的奖励任务已完成！");
        }
        Log.e("DpRewardView", "onFetchFail " + msg);
    }

    private boolean isActivityGone() {
        // Also true before the first showView, so the dialog, ad and fetch callbacks do nothing
        // until an activity is set.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Besides stopping any snap, this nulls rootView as well as the window manager, so later
     * rotation and attachment checks find no view.
     */
    public void removeView() {
        isMoving = false;
        if (windowManager != null && rootView != null) {
            windowManager.removeViewImmediate(rootView);
            rootView = null;
            windowManager = null;
        }
    }

    /**
     * Order: stop the sensor, cancel a running rotation, then remove the window; any exception
     * from the removal is caught here.
     */
    public void onDestroy() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }

        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }

        try {
            removeView();
            AppLogger.d("DpRewardView", "onDestroy removeView mRootLay ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRewardCallback(RewardClickListener rewardCallback) {
        this.rewardCallback = rewardCallback;
    }

    /**
     * Rotates the content with the opposite sign to the device turn: device 90 gives -90, device
     * 270 gives +90, 180 stays 180 and 0 returns to 0. Each change animates over 300 ms from the
     * view's current rotation.
     */
    private void rotateRootView(int rotation) {
        if (rootView == null) {
            return;
        }
        if (currentRotation == rotation) {
            return;
        }
        currentRotation = rotation;
        if (rotation == 90) {
            rotateAnimator = ObjectAnimator.ofFloat(rootView, "rotation", -90);
            rotateAnimator.setDuration(300);//设置动画时间
            rotateAnimator.start();
        } else if (rotation == 180) {
            rotateAnimator = ObjectAnimator.ofFloat(rootView, "rotation", 180);
            rotateAnimator.setDuration(300);//设置动画时间
            rotateAnimator.start();
        } else if (rotation == 270) {
            rotateAnimator = ObjectAnimator.ofFloat(rootView, "rotation", 90);
            rotateAnimator.setDuration(300);//设置动画时间
            rotateAnimator.start();
        } else {
            rotateAnimator = ObjectAnimator.ofFloat(rootView, "rotation", 0);
            rotateAnimator.setDuration(300);//设置动画时间
            rotateAnimator.start();
        }

    }

}
