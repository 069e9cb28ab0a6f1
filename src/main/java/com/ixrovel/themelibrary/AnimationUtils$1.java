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
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        // On the last frame the height becomes WRAP_CONTENT, so afterwards the view sizes to
        // its content rather than staying fixed.
        layoutParams.height = interpolatedTime == 1.0f ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (this.targetHeight * interpolatedTime);
        this.view.requestLayout();
    }
}
