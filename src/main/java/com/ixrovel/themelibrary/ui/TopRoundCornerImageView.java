/*
 * Clips the image so its top two corners are rounded and its bottom corners stay square. The
 * radius comes from the corner_radius XML attribute at construction and can be changed later
 * through setCornerRadius, which forces a redraw. onDraw rebuilds the clip from the current view
 * size on every pass, reusing one path, one rectangle and one radii array.
 */
package com.ixrovel.themelibrary.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.ixrovel.themelibrary.R;

@SuppressLint("AppCompatCustomView")
public class TopRoundCornerImageView extends ImageView {
    private float cornerRadius = 0f;
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    /**
     * Eight radii, an x and y pair per corner, clockwise from top-left as addRoundRect reads them.
     */
    private final float[] cornerRadii = new float[8];

    public TopRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);

        cornerRadius = a.getDimension(R.styleable.RoundCornerImageView_corner_radius, 0f);
        Log.d("image_radi","readRadius: "+cornerRadius);

        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of zero, the default, or a negative radius skips clipping and draws a plain
        // ImageView.
        if (cornerRadius > 0f) {
            clipRect.set(0f, 0f, getWidth(), getHeight());

            // radii: 4 corners * 2 (x + y)
            cornerRadii[0] = cornerRadius; // top-left
            cornerRadii[1] = cornerRadius;
            cornerRadii[2] = cornerRadius; // top-right
            cornerRadii[3] = cornerRadius;
            cornerRadii[4] = 0f;           // bottom-right
            cornerRadii[5] = 0f;
            cornerRadii[6] = 0f;           // bottom-left
            cornerRadii[7] = 0f;

            // Reset first, or rounded rectangles from earlier draws would pile up in the reused
            // path.
            clipPath.reset();
            clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }

        super.onDraw(canvas);
    }

    // Set radius dynamically
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }
}
