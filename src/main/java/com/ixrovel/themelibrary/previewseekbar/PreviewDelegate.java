/*
 * Positions and fades a FrameLayout preview over a seek bar's thumb. The preview is found among
 * the bar's siblings and attached once, starting hidden. Progress updates move it horizontally,
 * and the first touch-driven update also fades it in. The flags attached, enabled, pendingShow and
 * previewVisible gate every move and fade, and reset clears the touch state and fades the preview
 * out.
 */
package com.ixrovel.themelibrary.previewseekbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PreviewDelegate {
    private boolean attached;
    private boolean enabled = true;
    private FrameLayout previewView;
    private PreviewBar seekBar;
    /**
     * Set by the first touch-driven update and cleared only by reset; while set, onProgressChanged
     * stops repositioning and touch updates do not call show again.
     */
    private boolean pendingShow;
    private boolean previewVisible;

    public PreviewDelegate(PreviewBar seekBar) {
        this.seekBar = seekBar;
    }

    public static FrameLayout findFrameLayoutById(ViewGroup parent, int id) {
        // An id of -1 means no preview frame was configured, so the search is skipped.
        if (id == -1) {
            return null;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only direct children are searched, and a matching id on a view that is not a
            // FrameLayout is ignored.
            if (child.getId() == id && (child instanceof FrameLayout)) {
                return (FrameLayout) child;
            }
        }
        return null;
    }

    // Centers the preview over the thumb, clamped between the preview's own left and the parent's right edge.
    private int computePreviewX(int progress, int max) {
        // A zero max would divide by zero below, so the preview is pinned at x = 0.
        if (max == 0) {
            return 0;
        }
        ViewGroup parent = (ViewGroup) this.previewView.getParent();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.previewView.getLayoutParams();
        // getLeft is the laid-out position and is not changed by setX, so the left bound stays
        // fixed while the preview moves.
        int minX = this.previewView.getLeft();
        int maxX = parent.getWidth() - parent.getPaddingRight() - params.rightMargin;
        float offset = (float) this.seekBar.getThumbOffset();
        float thumbStart = ((View) this.seekBar).getLeft() + offset;
        float trackWidth = (((View) this.seekBar).getRight() - offset) - thumbStart;
        // Example: bar left 0, right 210, thumb offset 10 gives thumbStart 10 and trackWidth 190;
        // progress 50 of 100 gives 10 + 95 - 40/2 = 85 for a 40-pixel-wide preview.
        float previewX = thumbStart + trackWidth * ((float) progress / max) - this.previewView.getWidth() / 2.0f;
        float previewRight = this.previewView.getWidth() + previewX;
        if (previewX >= (float) minX && previewRight <= maxX) {
            return (int) previewX;
        }
        if (previewX < (float) minX) {
            return minX;
        }
        // Only an overflow past the right bound reaches here, so the preview's right edge is
        // placed on maxX.
        return maxX - this.previewView.getWidth();
    }

    public void attach(FrameLayout previewView) {
        this.previewView = previewView;
        // Starting both invisible and fully transparent lets show fade in from alpha 0.
        previewView.setVisibility(View.INVISIBLE);
        previewView.setAlpha(0.0f);
        this.attached = true;
    }

    public void hide() {
        if (this.previewVisible && this.attached) {
            this.previewVisible = false;
            // The view stays VISIBLE and is only faded to alpha 0, so it keeps its place in layout
            // after hiding.
            this.previewView.setVisibility(View.VISIBLE);
            this.previewView.animate().setDuration(350L).alpha(0.0f);
        }
    }

    public boolean isAttached() {
        return this.attached;
    }

    public boolean isVisible() {
        return this.previewVisible;
    }

    public boolean isPendingShow() {
        return this.pendingShow;
    }

    public void updatePosition(int progress, boolean fromTouch) {
        if (this.attached) {
            int previewX = computePreviewX(progress, this.seekBar.getMax());
            this.previewView.setX((float) previewX);
            // Only the first touch-driven update while enabled triggers show; later touches just
            // move the preview.
            if (!this.pendingShow && fromTouch && this.enabled) {
                this.pendingShow = true;
                show();
            }
        }
    }

    public void reset() {
        this.pendingShow = false;
        hide();
    }

    public void show() {
        if (!this.previewVisible && this.attached && this.enabled) {
            this.previewVisible = true;
            this.previewView.setVisibility(View.VISIBLE);
            this.previewView.animate().setDuration(350L).alpha(1.0f);
        }
    }

    public void onProgressChanged(int progress, int max) {
        // Programmatic progress moves the preview only when it was shown without touch, since a
        // touch-started preview has pendingShow set.
        if (isVisible() && !isPendingShow()) {
            updatePosition(progress, false);
        }
    }
}
