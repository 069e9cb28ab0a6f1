/*
 * Clips an ImageView's drawing to a rounded rectangle whose corner radius is half the view's
 * width. A square view is drawn as a circle; a view taller than it is wide gets rounded ends.
 */
package com.ixrovel.themelibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class CircleImageView extends ImageView {

    private Path path;

    private RectF rect;

    /**
     * The starting value is replaced on every draw before it is used.
     */
    private float radius = 30;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPath();
    }

    private void initPath(){
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas){
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());

        // Integer division happens before conversion to float. For example, a width of 101 gives a
        // radius of 50, and a 200 by 200 view gives a radius of 100 and a full circle.
        radius = this.getWidth()/2;

        path.addRoundRect(rect, radius, radius, Path.Direction.CW);

        // The clip must be set before super.onDraw so that the image drawing is confined to the
        // path.
        canvas.clipPath(path);

        super.onDraw(canvas);
    }

}
