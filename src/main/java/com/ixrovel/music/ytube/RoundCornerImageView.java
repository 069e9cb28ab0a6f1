/*
 * Clips an ImageView to a rounded rectangle that covers the whole view. The corner radius is read
 * once from the corner_radius styled attribute; it stays 0, with square corners, when the view is
 * created without attributes. On each draw the clip path is rebuilt from the current width and
 * height before the image is painted, so resizing keeps the rounded corners.
 */
package com.ixrovel.music.ytube;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixrovel.themelibrary.R;

@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends ImageView {
    private RectF rect;
    private float radius = 0.0f;
    private Path path;

    public RoundCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRadius(context,attrs);
        init();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setRadius(context,attrs);
        init();
    }

    private void init() {
        path = new Path();
    }

    private void setRadius(Context context,AttributeSet attrs) {
        // The TypedArray must be recycled after reading, as done below, because the system pools
        // these arrays.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        // getDimension returns pixels already scaled from dp or sp, for example 8dp becomes 16px
        // at density 2.
        radius = a.getDimension(R.styleable.RoundCornerImageView_corner_radius, 0);
        a.recycle();
    }


    @Override
    protected void onDraw(@androidx.annotation.NonNull Canvas canvas) {
        // Bounds are taken at draw time so they match any layout change since the last frame.
        rect= new RectF(0,0,this.getWidth(),this.getHeight());
        // Rebuild the clip for the current size instead of piling up shapes on every draw
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw so the bitmap is painted only inside the
        // rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
