package com.garrilix.common.bean.walk;

/** A gap between a list's sections. */
public class HomeMeDivider {
}
