// Stand-in for BRV (com.drake:brv), which the registry does not serve: its grid layout manager (no hovering headers here).
package com.drake.brv.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

open class HoverGridLayoutManager(context: Context, spanCount: Int, orientation: Int = VERTICAL, reverseLayout: Boolean = false) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout)
