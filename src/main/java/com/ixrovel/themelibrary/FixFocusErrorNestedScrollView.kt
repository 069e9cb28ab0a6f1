package com.ixrovel.themelibrary

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * NestedScrollView that does not jump to a child when it takes focus (e.g. a RecyclerView or
 * WebView inside the downloader home), which otherwise scrolls the page away from the user.
 */
class FixFocusErrorNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    // No scroll delta for a focused child's rectangle: focus still moves, the page stays put.
    override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect?): Int = 0
}
