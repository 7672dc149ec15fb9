/*
 * Fetches an ad for an ad slot from the server and sends its show and click reports, each as a
 * Retrofit call run through one shared NetworkRequester. All outcomes go to the TuiAdCallback
 * given at construction: a fetched result becomes a TAAdBean, and a report ends in the success or
 * fail method for its kind.
 */
package unnamed;

import com.garrilix.common.bean.TAAdBean;
import com.garrilix.common.network.ApiService;
import com.garrilix.common.network.RequestParams;
import com.google.gson.Gson;
import com.zzxy.httplibrary.HttpManager;
import com.zzxy.httplibrary.QdResponse;

import java.util.Map;

import retrofit2.Call;

/**
 * Fetches a TuiA ad slot's ad from the server and calls its show and click report addresses, all
 * through NetworkRequester; the outcomes go to the callback.
 */
public class TuiAAdModel {
    private final TuiAdCallback callback;
    private final NetworkRequester requester = new NetworkRequester();

    public TuiAAdModel(TuiAdCallback callback) {
        this.callback = callback;
    }

    /**
     * The form is the common parameters plus the slot id and the type as text, e.g. type 2 is sent
     * as "2".
     */
    public void fetchAd(String adId, int type) {
        Map<String, String> body = RequestParams.commonParams();
        body.put("adId", adId);
        body.put("type", String.valueOf(type));
        Call<QdResponse> call = HttpManager.getInstance().create(ApiService.class).getTuiAAd(RequestParams.buildHeaders(false, false), body);
        requester.sendRequest(call, new NetworkRequester.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result, int code, String msg) {
                // The result is typed only as Object; Gson turns it into a JSON tree and binds
                // that tree to TAAdBean, so the bean's fields must match the server's keys.
                Gson gson = new Gson();
                callback.onFetchSuccess(gson.fromJson(gson.toJsonTree(result), TAAdBean.class), msg);
            }

            @Override
            public void onFailed(boolean isReturn, int code, String msg) {
                callback.onFetchFail(msg, code);
            }
        });
    }

    public void reportShow(String url) {
        report(url, true);
    }

    public void reportClick(String url) {
        report(url, false);
    }

    /**
     * The flag only picks which pair of callback methods hears the outcome; the url goes whole to
     * report.
     */
    private void report(String url, final boolean show) {
        Call<QdResponse> call = HttpManager.getInstance().create(ApiService.class).report(url);
        requester.sendRequest(call, new NetworkRequester.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result, int code, String msg) {
                if (show) callback.onReportShowSuccess(); else callback.onReportClickSuccess();
            }

            @Override
            public void onFailed(boolean isReturn, int code, String msg) {
                if (show) callback.onReportShowFail(); else callback.onReportClickFail();
            }
        });
    }
}
