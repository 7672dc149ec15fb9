/*
 * Queues each DelayedTask as a Runnable on one main-Looper Handler, so it runs on the main thread
 * whichever thread posts it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public class MainThreadHelper {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(DelayedTask task) {
        HANDLER.post(task::run);
    }

    public static void postDelayed(DelayedTask task, long delayMillis) {
        HANDLER.postDelayed(task::run, delayMillis);
    }
}
