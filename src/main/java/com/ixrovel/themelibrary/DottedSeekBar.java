/*
 * Draws a bitmap marker over the seek bar at each progress value given to setDots, after the
 * standard bar is drawn.
 */
package com.ixrovel.themelibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class DottedSeekBar extends AppCompatSeekBar {

    private int[] dots;


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Pixels per progress step: a width of 500 with max 10 gives 50, so a dot at 3 is drawn at
        // x=150.
        float thumbPos = (float) getMeasuredWidth() / (float) getMax();

        // Nothing is drawn until both the dots and a bitmap are set.
        if (dots != null && dots.length != 0 && dotsDrawable != null) {
            for (int dot : dots) {
                canvas.drawBitmap(dotsDrawable, dot * thumbPos, 0, null);
            }
        }
    }

    public void setDots(int[] dots) {
        this.dots = dots;

        invalidate();
    }

    public void setDotsDrawable(int resId) {
        this.dotsDrawable = BitmapFactory.decodeResource(getResources(), resId);

        invalidate();
    }

    public void setDotsDrawable(Bitmap bitmap) {
        this.dotsDrawable = bitmap;

        invalidate();
    }

    private Bitmap dotsDrawable;

    protected DottedSeekBar() {
        super(null);
    }

    public DottedSeekBar(Context context) {
        super(context);
    }

    public DottedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
