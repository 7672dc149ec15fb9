package unnamed;

import com.garrilix.common.bean.TAAdBean;

/**
 * What TuiAAdModel tells its view: the fetched ad, and how its show and click reports went.
 */
public interface TuiAdCallback {
    void onFetchSuccess(TAAdBean taAdBean, String message);

    void onFetchFail(String errMsg, int errCode);

    void onReportClickSuccess();

    void onReportClickFail();

    void onReportShowSuccess();

    void onReportShowFail();
}
