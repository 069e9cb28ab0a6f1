/*
 * When the animation ends, sets the assigned view to GONE.
 */
package com.ixrovel.utils

import android.view.View
import android.view.animation.Animation

class CollapseAnimationListener : Animation.AnimationListener
{
     // Must be assigned before the animation ends, or onAnimationEnd throws on the uninitialized
     // property.
     lateinit var view : View
    override fun onAnimationStart(p0: Animation?) {}
    override fun onAnimationRepeat(p0: Animation?) {}
    override fun onAnimationEnd(p0: Animation?) {
      view.visibility = View.GONE
    }
}
