/*
 * A GridLayoutManager with the given span count that adds nothing of its own.
 */
package com.garrilix.common.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class XGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
