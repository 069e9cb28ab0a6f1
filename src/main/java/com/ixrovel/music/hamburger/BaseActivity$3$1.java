/*
 * Animation listener that, when the mini player's slide-in ends, passes the owning
 * BaseActivity$3's activity, other view and flag to BaseActivity.onMiniPlayerShown; the other
 * callbacks do nothing.
 */
package com.ixrovel.music.hamburger;

import android.animation.Animator;

class BaseActivity$3$1 implements Animator.AnimatorListener {
    final BaseActivity$3 layoutListener;

    BaseActivity$3$1(BaseActivity$3 listener) {
        layoutListener =listener;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        BaseActivity.onMiniPlayerShown(layoutListener.baseActivity, this.layoutListener. otherView, this. layoutListener.flag);
    }
}
