package com.example.common_player.hdr

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.example.common_player.R
import com.ixrovel.systemcompat.DialogBackCompat

/**
 * Promo dialog comparing a normal and an HDR image with a draggable slider.
 */
class HdrPromoDialog(
    context: Context,
    private val onExploreClicked: () -> Unit,
    private val onCloseClicked: () -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_hdr_promo)
        // Neither back nor outside touches cancel the dialog on their own; the handlers below send
        // every close through onCloseClicked.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Handle back button - treat as close action
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                onCloseClicked()
                dismiss()
                true
            } else {
                false
            }
        }
        DialogBackCompat.setOnBackPressed(this) {
            onCloseClicked()
            dismiss()
        }

        // Center the dialog on a transparent background with the dialog animation
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes?.windowAnimations = android.R.style.Animation_Dialog
            // Width from bottom_sheet_width, falling back to 85% of the screen; height wraps content
            val width = try {
                context.resources.getDimensionPixelSize(com.ixrovel.themelibrary.R.dimen.bottom_sheet_width)
            } catch (e: Exception) {
                (context.resources.displayMetrics.widthPixels * 0.85).toInt()
            }
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(android.view.Gravity.CENTER)
        }

        val flCompareContainer = findViewById<FrameLayout>(R.id.fl_compare_container)!!
        val flHdrWrapper = findViewById<FrameLayout>(R.id.fl_hdr_wrapper)!!
        val ivHdr = findViewById<ImageView>(R.id.iv_hdr)!!
        val ivNormal = findViewById<ImageView>(R.id.iv_normal)!!
        val vSliderLine = findViewById<View>(R.id.v_slider_line)!!
        val ivSliderHandle = findViewById<ImageView>(R.id.iv_slider_handle)!!
        val ivClose = findViewById<ImageView>(R.id.iv_close)!!
        val btnExploreNow = findViewById<LinearLayout>(R.id.btn_explore_now)!!
// mimic washed-out look of normal image
        val normalMatrix = ColorMatrix(
            floatArrayOf(
                0.85f, 0f, 0f, 0f, -15f,
                0f, 0.85f, 0f, 0f, -15f,
                0f, 0f, 0.85f, 0f, -15f,
                0f, 0f, 0f, 1f, 0f
            )
        )
// reduce saturation on top of that look
        val desatMatrix = ColorMatrix().apply {
            setSaturation(0.6f)   // lower = more greyish
        }
        // Dimming runs first, then desaturation: a channel value of 200 becomes 0.85 × 200 − 15 =
        // 155 before being blended toward grey.
        normalMatrix.postConcat(desatMatrix)
        ivNormal.colorFilter = ColorMatrixColorFilter(normalMatrix)

// HDR base image should look strongly saturated
        val hdrMatrix = ColorMatrix().apply {
            setSaturation(1.35f)  // increase for richer colors
        }
        ivHdr.colorFilter = ColorMatrixColorFilter(hdrMatrix)

// Move the slider boundary to the given x
        fun updateSlider(currentWidth: Float) {
            // The wrapper is resized up to the boundary
            val layoutParams = flHdrWrapper.layoutParams
            // The wrapper width follows the drag position, truncated to whole pixels.
            layoutParams.width = currentWidth.toInt()
            flHdrWrapper.layoutParams = layoutParams

            // Position line at the boundary
            vSliderLine.translationX = currentWidth

            // Position handle at the line
            val handleWidth = if (ivSliderHandle.width > 0) ivSliderHandle.width else (40 * context.resources.displayMetrics.density).toInt()
            // Shifting by half the handle width centres it on the line: a 110 px handle at x = 300
            // sits at 245.
            ivSliderHandle.translationX = currentWidth - handleWidth / 2f
        }

// Start with the slider centered once the container is laid out
        flCompareContainer.post {
            val containerWidth = flCompareContainer.width
            if (containerWidth > 0) {
                val layoutParams = ivHdr.layoutParams
                // The HDR image is fixed to the full container width, independent of the wrapper's
                // changing width.
                layoutParams.width = containerWidth
                ivHdr.layoutParams = layoutParams

                updateSlider(containerWidth / 2f)
            }
        }

// Setup drag logic
        flCompareContainer.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    val containerWidth = flCompareContainer.width
                    if (containerWidth > 0) {
                        // Clamping pins the boundary to the container edges when a drag goes past
                        // them.
                        val x = event.x.coerceIn(0f, containerWidth.toFloat())
                        updateSlider(x)
                    }
                    // Returning true on ACTION_DOWN is what keeps later ACTION_MOVE events coming
                    // to this listener.
                    true
                }
                else -> false
            }
        }

        ivClose.setOnClickListener {
            onCloseClicked()
            dismiss()
        }
        btnExploreNow.setOnClickListener {
            onExploreClicked()
            dismiss()
        }
    }
}
