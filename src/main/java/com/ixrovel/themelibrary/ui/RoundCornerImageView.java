/*
 * Clips an ImageView's drawing to a rounded rectangle covering its whole bounds, using a radius
 * read once from layout attributes. The constructors that take attributes store the radius, and
 * onDraw rebuilds a reused path from the current size on each draw before letting ImageView draw.
 */
package com.ixrovel.themelibrary.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixrovel.themelibrary.R;

/**
 * ImageView whose content is clipped to a rounded rectangle of corner_radius on all four corners.
 */
@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends ImageView {
    /**
     * Radius in pixels; zero disables clipping, including for views built without attributes.
     */
    private float cornerRadius = 0f;
    /**
     * Reused across draws to avoid allocating in onDraw.
     */
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        // getDimension converts units such as dp into pixels.
        cornerRadius = a.getDimension(R.styleable.RoundCornerImageView_corner_radius, 0f);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0f) {
            // Rebuilt from the current width and height on every draw, so resizing needs no extra
            // handling.
            clipRect.set(0f, 0f, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
            // The clip must be applied before super.onDraw so the image pixels are masked.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
