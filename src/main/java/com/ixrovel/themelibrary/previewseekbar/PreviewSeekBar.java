/*
 * Seek bar that hosts a PreviewDelegate and passes it the layout and progress events it needs. On
 * each layout, until the delegate is attached, it looks for the preview FrameLayout among its
 * parent's children by previewFrameId. Changes to max or progress are forwarded so a visible
 * preview follows the thumb.
 */
package com.ixrovel.themelibrary.previewseekbar;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.graphics.drawable.DrawableCompat;

public class PreviewSeekBar extends AppCompatSeekBar implements PreviewBar{
    public PreviewDelegate previewDelegate;
    private int previewFrameId;
    private int thumbTint;

    protected PreviewSeekBar() {
        super(null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Lookup repeats on every layout until a frame is found, then stops because isAttached
        // stays true; edit mode skips it entirely.
        if (!this.previewDelegate.isAttached() && !isInEditMode()) {
            FrameLayout previewFrameView = PreviewDelegate.findFrameLayoutById((ViewGroup) getParent(), this.previewFrameId);
            if (previewFrameView != null) {
                this.previewDelegate.attach(previewFrameView);
            }
        }
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        if (this.previewDelegate != null) {
            // The current progress is re-sent with the new max, because the same progress value
            // maps to a different thumb position.
            this.previewDelegate.onProgressChanged(getProgress(), getMax());
        }
    }

    public void setPreviewThumbTint(int color) {
        // The thumb is wrapped before tinting and set back, so the tint applies to the drawable
        // the bar actually draws; the colour is also kept in thumbTint.
        Drawable thumb = DrawableCompat.wrap(getThumb());
        DrawableCompat.setTint(thumb, color);
        setThumb(thumb);
        this.thumbTint = color;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        if (this.previewDelegate != null) {
            // The value passed on is the requested progress and not getProgress, so any clamping
            // done by the superclass is not reflected here.
            this.previewDelegate.onProgressChanged(progress, getMax());
        }
    }


}
