/*
 * Gives any view a press animation and a tap debounce, then hands control to the subclass through
 * onAnimationFinished. On release the view shrinks to 95% in 50 ms, is disabled for 750 ms, grows
 * back to full size in 50 ms, and only then is the callback run. Each step starts from the end
 * action of the step before it.
 */
package com.zenlalin.core_pulgin.core.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

public abstract class TouchAnimationListener implements View.OnTouchListener {
    /**
     * When true, each release locks the view out of further touches for 750 ms. Android only calls
     * a touch listener while its view is enabled.
     */
    private boolean debounceEnabled = true;

    // Briefly disables the view so repeated taps are ignored, then enables it again
    private void disableView(final View view) {
        if (!debounceEnabled)
            return;

        view.setEnabled(false);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        // The delayed runnable re-enables the view 750 ms after the scale-down ends. Releases
        // during the first 50 ms scale-down are not blocked yet.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
            }
        }, 750);
    }

    private ViewPropertyAnimator animateScaleDown(View view) {
        return view.animate()
                .scaleX(0.95f)
                .scaleY(0.95f)
                .setDuration(50);
    }

    private ViewPropertyAnimator animateScaleUp(View view) {
        return view.animate()
                .scaleX(1)
                .scaleY(1)
                .setDuration(50)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        onAnimationFinished();
                    }
                });
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The disable and the scale-up run inside the scale-down's end action, so the
                // shrink always finishes first.
                animateScaleDown(view).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        disableView(view);
                        animateScaleUp(view);
                    }
                });
                break;
        }
        // Returns true for every action, so the whole gesture is consumed here rather than by the
        // view's own touch handling.
        return true;

    }

    public abstract void onAnimationFinished();
}
