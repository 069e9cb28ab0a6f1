/*
 * Sizes a CardView so its height is its measured width times aspectRatio. Changing the ratio
 * requests a new layout, and a ratio of zero or below keeps CardView's own measurement.
 */
package com.ixrovel.customview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.cardview.widget.CardView

class AspectRatioCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {
    var aspectRatio = 0f
        set(value) {
            field = value
            requestLayout()
        }
    protected override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (aspectRatio > 0) {
            // For example, width 400 and ratio 0.75 give height 300, and any fraction is
            // truncated.
            val height = (measuredWidth * aspectRatio).toInt()
            setMeasuredDimension(measuredWidth, height)
            val layoutParams: ViewGroup.LayoutParams = getLayoutParams()
            layoutParams.height = height
            setLayoutParams(layoutParams)
        }
    }
}
