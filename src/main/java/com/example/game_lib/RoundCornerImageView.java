/*
 * Draws an ImageView's content clipped to a rounded rectangle spanning the whole view. The radius
 * is read once from the corner_radius attribute, and each onDraw rebuilds the clip from the
 * current size.
 */
package com.example.game_lib;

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
    private Path clipPath;
    private RectF bounds;
    private float cornerRadius = 0;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPath();
    }

    private void initPath() {
        clipPath = new Path();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        // If the attribute is absent, the radius is 0, which gives square corners.
        cornerRadius = typedArray.getDimension(R.styleable.RoundCornerImageView_corner_radius, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds = new RectF(0, 0, this.getWidth(), this.getHeight());
        // Without the reset, each frame would add another rectangle to the path.
        clipPath.reset();

        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip must come before super.onDraw so the image is drawn inside it.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
