package com.garrilix.common.event;

/** Posted on the EventBus when an Alipay account is bound, with the scene that bound it. */
public class BindZfbEvent {
    public enum BindZfbScene {
        COMMON_WITHDRAW, SIGN_IN_WITHDRAW, RED_ENVELOPE_WITHDRAW
    }

    private final BindZfbScene scene;

    public BindZfbEvent(BindZfbScene scene) {
        this.scene = scene;
    }

    public BindZfbScene getScene() {
        return scene;
    }
}
