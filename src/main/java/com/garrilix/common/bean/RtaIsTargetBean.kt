package com.garrilix.common.bean

/** The RTA check's answer: whether the user is the Alipay RTA withdrawal's target. */
class RtaIsTargetBean(val target: Boolean = false)
