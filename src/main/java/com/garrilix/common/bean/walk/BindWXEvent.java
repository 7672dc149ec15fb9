package com.garrilix.common.bean.walk;

/**
 * WeChat's auth answer, posted on the EventBus by WXEntryActivity: the auth code, and the position
 * that the bind was started for (the auth request's state).
 */
public class BindWXEvent {
    private final String code;
    private final String position;

    public BindWXEvent(String code, String position) {
        this.code = code;
        this.position = position;
    }

    public String getCode() {
        return code;
    }

    public String getPosition() {
        return position;
    }
}
