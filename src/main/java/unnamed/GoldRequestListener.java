package unnamed;

import com.garrilix.common.bean.GoldBean;

/** A gold grant's answer: the grant with its source message, or the failure's message. */
public interface GoldRequestListener {
    void onGoldRequestSuccess(GoldBean bean, String msg);

    void onGoldRequestFail(String errMsg);
}
