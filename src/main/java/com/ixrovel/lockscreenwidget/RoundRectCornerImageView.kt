/*
 * An image view that clips everything it draws to a rounded rectangle the size of the view.
 */
package com.ixrovel.lockscreenwidget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

@SuppressLint("AppCompatCustomView")
class RoundRectCornerImageView : ImageView {
    private var rect: RectF? = null
    private var path: Path? = null
    private val cornerRadius = 12.0f
    private fun initPath() {
        path = Path()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPath()
    }

    protected override fun onDraw(canvas: Canvas) {
        // The rectangle is rebuilt from the current width and height on every draw. The clip is
        // set before super.onDraw, so the image pixels are clipped too. The radius is in canvas
        // pixels, not dp.
        rect = RectF(0.0f, 0.0f, width.toFloat(), height.toFloat())
        path!!.reset()
        path!!.addRoundRect(rect!!, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.clipPath(path!!)
        super.onDraw(canvas)
    }
}
