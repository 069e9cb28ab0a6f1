/*
 * One-shot layout listener that slides a view in from the right once it has been laid out. On the
 * first layout it unregisters itself. It then either hides the view when the mini player is
 * dismissed or disabled, or moves the view one screen width to the right and animates it back to
 * its original translation.
 */
package com.ixrovel.music.hamburger;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ixrovel.music.fragment.SlidePlayerFragment;

class BaseActivity$3 implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseActivity baseActivity;
    final boolean flag;
    final View otherView;
    final View slideView;

    BaseActivity$3(BaseActivity baseActivity, View view, View view2, boolean z) {
        this.baseActivity = baseActivity;
        this.slideView = view;
        this.otherView = view2;
        this.flag = z;
    }

    @Override
    public void onGlobalLayout() {
        slideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Either state hides the view and records the mini player as not showing, so no animation
        // or end callback happens.
        if (BaseActivity.isMiniPlayerDismissed(baseActivity) || !BaseActivity.isMiniPlayerEnabled(baseActivity)) {
            BaseActivity.setMiniPlayerShowing(baseActivity, false);
            slideView.setVisibility(View.GONE);
            return;
        }
        // For example, a 1080 px wide screen with an original translation of 0 starts the view at
        // 1080 and animates it to 0 over 600 ms.
        float width = (float) baseActivity.getResources().getDisplayMetrics().widthPixels;
        float baseTranslation = slideView.getTranslationX();
        slideView.setTranslationX(width);
        // While a SlidePlayerFragment is current, the view's visibility is left unchanged, but the
        // animation and its end callback still run.
        if (!(baseActivity.getCurrentFragment() instanceof SlidePlayerFragment)) {
            slideView.setVisibility(View.VISIBLE);
        }
        slideView.animate().translationX(baseTranslation).setDuration(600).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new BaseActivity$3$1(this)).start();
    }
}
