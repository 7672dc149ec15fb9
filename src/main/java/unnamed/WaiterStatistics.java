package unnamed;

import com.garrilix.common.app.AppConfig;

/** Counts the visits to customer service. */
public class WaiterStatistics {
    public static void report() {
        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "waiter_open");
    }
}
