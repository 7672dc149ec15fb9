// Stand-in for the Alipay SDK's auth (com.alipay.sdk.app, not served; the Alipay app is not
// here). authV2 stands for the user agreeing in Alipay: it answers resultStatus 9000 and an auth
// code for the auth info's target id ("ac_" and the id), or 4000 when the auth info names none.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> answer = new HashMap<>();
        Matcher target = Pattern.compile("(?:^|&)target_id=([^&]+)").matcher(authInfo == null ? "" : authInfo);
        if (target.find()) {
            answer.put("resultStatus", "9000");
            answer.put("result", "success=true&result_code=200&auth_code=ac_" + target.group(1));
        } else {
            answer.put("resultStatus", "4000");
            answer.put("result", "");
        }
        return answer;
    }
}
