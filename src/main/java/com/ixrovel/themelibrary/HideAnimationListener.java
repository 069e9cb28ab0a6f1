/*
 * Hides targetView by setting it to GONE once the animation ends, and ignores start and repeat
 * events.
 */
package com.ixrovel.themelibrary;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener
        implements Animation.AnimationListener
{
    /**
     * Must be assigned before the animation ends, because onAnimationEnd reads it.
     */
    View targetView;

    @Override
    public void onAnimationEnd(Animation animation)
    {
        targetView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
