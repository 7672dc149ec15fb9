package com.garrilix.common.bean.qcjb

/** What the ad at a dialog's bottom reports: whether it is in a dialog, the module and the reward id. */
class BottomADParam(val isDialog: Boolean, val module_type: String, val did: String)
