/*
 * Binding adapters that map bound values to a view's visibility, animation, background, image and
 * touch listener. Both animateVisibility adapters, one taking a Boolean and one taking a
 * visibility constant, go through a private helper that fades the view over 350 ms with its
 * ViewPropertyAnimator. Each call first cancels the running fade and clears its listener, so quick
 * toggles end in the state asked for last. The other adapters set their property at once, with no
 * animation.
 */
package com.example.base.binding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter

@BindingAdapter("visibilityState")
fun bindToolbarValue(view: View, state: Int) {
    // Any value other than the three View constants, for example 5, falls through to GONE.
    when (state) {
        View.VISIBLE -> view.visibility = View.VISIBLE
        View.INVISIBLE -> view.visibility = View.INVISIBLE
        View.GONE -> {
            view.visibility = View.GONE
        }
        else -> view.visibility = View.GONE
    }
}

@BindingAdapter("android:visibility")
fun setVisibleOrGone(view: View, isVisible: Boolean) {
    if (isVisible) view.visibility = View.VISIBLE else view.visibility = View.GONE
}

@BindingAdapter("isVisible")
fun setVisibleOrInvisible(view: View, isVisible: Boolean) {
    // Unlike the android:visibility adapter, false keeps the view's space by using INVISIBLE, and
    // it also disables the view.
    if (isVisible) {
        view.visibility = View.VISIBLE
        view.isEnabled = true
    } else {
        view.visibility = View.INVISIBLE
        view.isEnabled = false
    }

}

@BindingAdapter("animation")
fun bindAnimation(view: View, animation: Animation?) {
    view.animation = animation
}

@BindingAdapter("animateVisibility")
fun bindVisibility(view: View, isVisible: Boolean) {
    animateVisibility( view, if (isVisible) VISIBLE else GONE)
}

/**
 * Bind a visibility state to a view with animation
 */
@BindingAdapter("animateVisibility")
fun bindProgress(view: View, visibility: Int) {
    animateVisibility(view, visibility)
}

/**
 * Fades the view in, or fades it out and then applies the given visibility.
 */
private fun animateVisibility(view: View, visibility: Int) {
    if (visibility == VISIBLE) {
        // The listener is cleared before cancel because cancelling ends the animator, which fires
        // onAnimationEnd. A pending fade-out would otherwise hide the view again right after it is
        // shown.
        view.animate().setListener(null)
        view.animate().cancel()
        // Only a hidden view is reset to alpha 0. A view that is already visible fades up from its
        // current alpha instead of flickering to transparent.
        if (view.visibility != VISIBLE) {
            view.visibility = VISIBLE
            view.alpha = 0f
        }
        view.animate()
            .alpha(1f)
            .setDuration(350)
            .setListener(null)
            .start()
    } else {
        view.animate().setListener(null)
        view.animate().cancel()
        // Only a view that is currently visible fades out. The target GONE or INVISIBLE is applied
        // in onAnimationEnd once alpha has reached 0.
        if (view.visibility != GONE && view.visibility != INVISIBLE) {
            view.animate()
                .alpha(0f)
                .setDuration(350)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = visibility
                    }
                })
                .start()
        } else {
            // The view is already hidden, so the target is applied at once and alpha is set to 0,
            // which makes a later fade-in start from transparent.
            view.visibility = visibility
            view.alpha = 0f
        }
    }
}

@BindingAdapter("bitmap")
fun bindBitmap(imageView: ImageView, image: Bitmap?) {
    // A null bitmap leaves the current image in place rather than clearing it.
    image?.let {
        imageView.setImageBitmap(it)
    }
}

@BindingAdapter("bindViewBackgroundRes")
fun setBackgroundRes(view: View, @DrawableRes image: Int) {
    // 0 is treated as no resource and removes the background.
    if (image == 0) view.background = null else view.setBackgroundResource(image)
}

@BindingAdapter("srcRes")
fun setImageState(view: ImageView, image: Int) {
    view.setImageResource(image)
}

@BindingAdapter("onBindTouch")
fun setTouchListener(view: View, listener: View.OnTouchListener?) {
    view.setOnTouchListener(listener)
}

@BindingAdapter("selectedState")
fun setSelectedState(view: View, selected: Boolean) {
    view.isSelected = selected
}

@BindingAdapter("tintColor")
fun setTintColor(view: View, color: Int) {
    when (view) {
        is ImageView -> view.setColorFilter(color)
        is TextView -> view.setTextColor(color)
        else -> view.backgroundTintList = ColorStateList.valueOf(color)
    }
}

@BindingAdapter("backgroundTransparent")
fun setBackgroundTransparent(view: View, transparent: Boolean) {
    if (transparent) view.setBackgroundColor(Color.TRANSPARENT)
}
