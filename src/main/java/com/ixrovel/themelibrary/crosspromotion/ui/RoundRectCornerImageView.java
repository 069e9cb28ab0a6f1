/*
 * Clips everything the ImageView draws to a rounded rectangle covering the whole view. Each onDraw
 * rebuilds the path from the current width and height, clips the canvas to it, and only then lets
 * ImageView draw inside that clip.
 */
package com.ixrovel.themelibrary.crosspromotion.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class RoundRectCornerImageView extends ImageView {
    private Path path;

    /**
     * Used for both the x and y corner radius, in canvas units (pixels); nothing in this class
     * changes it.
     */
    private float cornerRadius = 8;
    private RectF bounds;

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    private void initPath(){
        this.path = new Path();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        bounds = new RectF(0,0,this.getWidth(),this.getHeight());
        // Start from an empty path so only the current bounds are clipped
        path.reset();
        path.addRoundRect(bounds,cornerRadius,cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
