package com.garrilix.common.bean.ccy

/** A titled text to show, such as why a withdrawal failed. */
class RuleBean(var title: String? = null, var content: String? = null)
