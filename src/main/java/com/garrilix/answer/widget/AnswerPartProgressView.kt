package com.garrilix.answer.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The challenge's segment timer: a horizontal bar of the segment's seconds left. */
class AnswerPartProgressView(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal)
