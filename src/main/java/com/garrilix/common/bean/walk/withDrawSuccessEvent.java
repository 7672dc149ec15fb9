package com.garrilix.common.bean.walk;

/** Posted on the EventBus when a withdrawal was handed in. */
public class withDrawSuccessEvent {
}
