package unnamed

/** This many dp in px. */
val Int.dp: Int
    get() = DensityUtil.dp2px(this)
