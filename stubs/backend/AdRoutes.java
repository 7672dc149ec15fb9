// Part of the server stand-in (see Backend): the ad reports (com.garrilix.ad.msdk.AdReportService).
package backend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AdRoutes {
    private static final List<String> STATES = List.of("1", "2", "3");

    static void register(Backend backend) {
        // An ad's show (1), click (2) or watched video (3): kept in the state; the result is how
        // many reports the server holds.
        backend.route("api/reportAdEcpm", (form, state) -> {
            if (!STATES.contains(form.get("state"))) {
                throw new Backend.Declined(400, "unknown report state");
            }
            state.adReports.add(new HashMap<>(form));
            Map<String, Object> result = new HashMap<>();
            result.put("count", state.adReports.size());
            return result;
        });
    }
}
