package unnamed;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.garrilix.ad.msdk.AdReportService;
import com.zzxy.httplibrary.HttpManager;
import com.zzxy.httplibrary.QdResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports an ad's show, click or watched video to the server, with the network that filled it
 * and its price (ecpm).
 */
public class EcpmReporter {
    private static final String TAG = "EcpmReporter";

    /**
     * @param adType the ad's kind ("开屏", "激励视频")
     * @param state  "1" shown, "2" clicked, "3" video watched
     * @param module the place in the app that showed it
     */
    public void report(MediationAdEcpmInfo info, String adType, String state, String module) {
        Map<String, String> body = new HashMap<>();
        body.put("userId", UserInfoHelper.getInstance().getUserId());
        body.put("sdkName", info.getSdkName());
        body.put("slotId", info.getSlotId());
        body.put("ecpm", info.getEcpm());
        body.put("adType", adType);
        body.put("state", state);
        body.put("module", module);
        HttpManager.getInstance().create(AdReportService.class).reportAdEcpm(body).enqueue(new Callback<QdResponse>() {
            @Override
            public void onResponse(Call<QdResponse> call, Response<QdResponse> response) {
                QdResponse reply = response.body();
                AppLogger.d(TAG, "report " + state + " " + adType + ": " + (reply != null && reply.isSuccess()));
            }

            @Override
            public void onFailure(Call<QdResponse> call, Throwable t) {
                AppLogger.e(TAG, "report " + state + " " + adType + " failed: " + t);
            }
        });
    }
}
