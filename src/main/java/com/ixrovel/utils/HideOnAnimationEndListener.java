/*
 * Animation listener that acts only when an animation ends; start and repeat do nothing.
 */
package com.ixrovel.utils;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the given view once the animation has finished.
 */
class HideOnAnimationEndListener implements Animation.AnimationListener{

    /**
     * Nothing in the class sets this, so it must be assigned before the animation ends or
     * onAnimationEnd throws NullPointerException.
     */
    View view;
    @Override
    public void onAnimationStart(Animation animation) {

    }
    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also frees the view's layout space, which INVISIBLE would keep.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
