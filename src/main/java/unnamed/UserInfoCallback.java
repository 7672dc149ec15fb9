package unnamed;

import com.garrilix.common.bean.walk.HomeMeUserInfo;

/** The Me list's user row: a tap on the user, and on the settings entry. */
public interface UserInfoCallback {
    void onUserInfoClick(HomeMeUserInfo.DataBean info);

    void onSettingClick();
}
