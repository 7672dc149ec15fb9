// Part of the server stand-in (see Backend): the TuiA ad slot's routes. "api/getTuiAAd" hands out
// the State's ad ({data: ...}, as com.garrilix.common.bean.TAAdBean reads it); its report
// addresses, relative to the server, count the ad's shows and clicks.
package backend;

import static backend.NetRoutes.map;

final class TuiARoutes {

    static void register(Backend b) {
        b.route("api/getTuiAAd", (f, s) -> {
            if (!s.taAdId.equals(f.get("adId"))) throw new Backend.Declined(202, "没有广告");
            s.taFetches++;
            return map("data", map("imageUrl", s.taImageUrl, "activityUrl", s.taActivityUrl,
                    "extTitle", s.taExtTitle, "packageName", s.taPackageName,
                    "reportExposureUrl", "tuia/show?adId=" + s.taAdId,
                    "reportClickUrl", "tuia/click?adId=" + s.taAdId));
        });
        b.route("tuia/show", (f, s) -> ++s.taShows);
        b.route("tuia/click", (f, s) -> ++s.taClicks);
    }
}
