package unnamed;

import com.garrilix.common.bean.ccy.RuleBean;

/** What the classic wallet's view asks of its fragment: the rules, the failure dialog, an ad. */
public interface WalletFragmentCallback {
    void showRulesDialog(String url);

    void showTxFailDialog(RuleBean data);

    void showInterstitialAd();
}
