package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrilix.common.app.AppConfig;

/**
 * The signed-in user, kept in the app's preferences.
 */
public class UserInfoHelper {
    private static final UserInfoHelper INSTANCE = new UserInfoHelper();

    public static UserInfoHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppConfig.instance.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    /** The user's id, or "" before anyone has signed in. */
    public String getUserId() {
        return preferences().getString("user_id", "");
    }
}
