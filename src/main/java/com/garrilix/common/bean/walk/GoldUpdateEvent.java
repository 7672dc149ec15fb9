package com.garrilix.common.bean.walk;

/** Posted when the user's gold changed, so that the pages showing it load it again. */
public class GoldUpdateEvent {
}
