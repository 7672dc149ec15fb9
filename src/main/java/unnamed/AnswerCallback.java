package unnamed;

import com.garrilix.common.bean.ccy.LiveBean;
import com.garrilix.common.bean.ccy.RedPackageBean;

/** What the answering page's presenters ask of its fragment: its dialogs and ads. */
public interface AnswerCallback {
    void showRulesDialog(String url);

    void showIdiomGuideDialog();

    void showRedPackDialog(RedPackageBean data);

    void showRandomRedPack(int index, boolean canskip, boolean show);

    void onPendingText(String text);

    void showTxTask();

    void showAddLife(LiveBean liveBean);

    void showInterstitialAd();
}
