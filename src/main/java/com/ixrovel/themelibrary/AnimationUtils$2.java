package com.ixrovel.themelibrary;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks the view's height from initialHeight toward 0.
 */
class AnimationUtils$2 extends Animation {
    int initialHeight;
    View view;

    @Override // android.view.animation.Animation
    public boolean willChangeBounds() {
        return true;
    }

    @Override // android.view.animation.Animation
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The last frame hides the view with visibility GONE instead of setting height 0.
        // Example: initialHeight 200 at time 0.25 gives height 150.
        if (interpolatedTime == 1.0f) {
            this.view.setVisibility(View.GONE);
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        int i = this.initialHeight;
        layoutParams.height = i - ((int) (i * interpolatedTime));
        this.view.requestLayout();
    }
}
