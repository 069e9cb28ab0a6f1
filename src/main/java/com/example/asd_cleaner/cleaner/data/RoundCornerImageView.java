/*
 * Clips an ImageView to a rounded rectangle whose corner radius comes from the corner_radius XML
 * attribute, which is read once at construction. Each draw rebuilds the clip path for the current
 * view size before the image is drawn.
 */
package com.example.asd_cleaner.cleaner.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.asd_cleaner.R;

@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends ImageView {

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPath();
    }

    private void initPath() {
        path = new Path();
    }

    private float cornerRadius = 0.0f;
    private Path path;
    private RectF bounds;

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray arr = context.obtainStyledAttributes(attributeSet, R.styleable.RoundCornerImageView);
        // The dimension comes back in pixels. When the attribute is absent, the radius stays 0 and
        // the corners are square.
        cornerRadius = arr.getDimension(R.styleable.RoundCornerImageView_corner_radius, 0.0f);
        arr.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds = new RectF(0, 0, getWidth(), getHeight());
        // Rebuild the clip shape for the current size instead of appending to the previous one
        path.reset();
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // Clipping has to happen before super.onDraw so that the image pixels land inside the
        // rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
