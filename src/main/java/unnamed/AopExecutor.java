package unnamed;

import android.os.SystemClock;
import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.WeakHashMap;

/**
 * The app's click aspect, around its views' click listeners: [aroundClick] lets a view's click
 * through once per interval, [aroundTrace] records the click and runs the listener's body.
 */
public class AopExecutor {
    private static final long CLICK_INTERVAL_MS = 500;
    private static final AopExecutor INSTANCE = new AopExecutor();
    private final WeakHashMap<View, Long> lastClicks = new WeakHashMap<>();

    public static AopExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * Proceeds unless the same view's last click let through is less than the interval ago. Java
     * listeners call it from onClick, so a listener's failure comes out unchecked.
     */
    public Object aroundClick(ProceedingJoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        if (args.length > 0 && args[0] instanceof View) {
            View view = (View) args[0];
            long now = SystemClock.elapsedRealtime();
            Long last = lastClicks.get(view);
            if (last != null && now - last < CLICK_INTERVAL_MS) {
                return null;
            }
            lastClicks.put(view, now);
        }
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    public Object aroundTrace(ProceedingJoinPoint joinPoint) throws Throwable {
        AppLogger.d("AopExecutor", "click " + joinPoint.getSignature().toShortString());
        return joinPoint.proceed();
    }
}
