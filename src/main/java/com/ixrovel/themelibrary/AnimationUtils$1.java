package com.ixrovel.themelibrary;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows the view's height from 0 toward targetHeight.
 */
class AnimationUtils$1 extends Animation {
    int targetHeight;
    View view;

    @Override // android.view.animation.Animation
    public boolean willChangeBounds() {
        return true;
    }

    @Override // android.view.animation.Animation
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int i;
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        // On the last frame the height becomes WRAP_CONTENT, so afterwards the view sizes to
        // its content rather than staying fixed.
        if (interpolatedTime == 1.0f) {
            i = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            i = (int) (this.targetHeight * interpolatedTime);
        }
        layoutParams.height = i;
        this.view.requestLayout();
    }
}
