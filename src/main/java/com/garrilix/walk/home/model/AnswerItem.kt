package com.garrilix.walk.home.model

/**
 * A character cell of the picture idiom game: an idiom slot (state 0 filled or empty, 1 the
 * cursor, 2 right, 3 wrong) or a candidate (selectable until placed, removed as a distractor).
 */
data class AnswerItem(
    var text: String = "",
    var state: Int = 0,
    var isSelectable: Boolean = true,
    var isRemoved: Boolean = false,
)
