/*
 * An ImageView that clips its image to a rounded rectangle. The radius is read once from the
 * layout's corner_radius attribute at construction, defaulting to 0 for square corners. Each draw
 * rebuilds the path at the view's current width and height, then clips to it before ImageView
 * draws.
 */
package com.valvivia.premium;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends ImageView {
    private Path roundPath;
    private RectF bounds;
    private float cornerRadius = 0.0f;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPath();
    }

    private void initPath() {
        roundPath = new Path();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        cornerRadius = ta.getDimension(R.styleable.RoundCornerImageView_corner_radius, 0.0f);
        // The dimension is read before recycling, since the TypedArray must not be used
        // afterwards.
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds = new RectF(0, 0, this.getWidth(), this.getHeight());
        // Drop the previous frame's rectangle so the clip follows the current size
        roundPath.reset();
        roundPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip must come before super.onDraw so image pixels outside the corners are never
        // painted.
        canvas.clipPath(roundPath);
        super.onDraw(canvas);
    }
}
