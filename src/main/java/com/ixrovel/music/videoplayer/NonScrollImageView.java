package com.ixrovel.music.videoplayer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that never asks ancestors to scroll it into view.
 */
public class NonScrollImageView extends AppCompatImageView {

    public NonScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Keeps parent scroll containers from scrolling to bring this view on screen
    @Override
    public boolean requestRectangleOnScreen(Rect rectangle, boolean immediate) {
        // false reports that no scrolling was done.
        return false;
    }
}
