package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * App-wide ad requests: a screen that closes sets true here to ask for the ad that follows it.
 */
public class AdEvents {
    private static final MutableLiveData<Boolean> AD_LIVE_DATA = new MutableLiveData<>();

    public static MutableLiveData<Boolean> getAdLiveData() {
        return AD_LIVE_DATA;
    }
}
