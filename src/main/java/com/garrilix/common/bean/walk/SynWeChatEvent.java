package com.garrilix.common.bean.walk;

/** Posted when the user signs in with WeChat: the Me page reloads the user's info. */
public class SynWeChatEvent {
    private final boolean synWeChat;

    public SynWeChatEvent(boolean synWeChat) {
        this.synWeChat = synWeChat;
    }

    public boolean isSynWeChat() {
        return synWeChat;
    }
}
