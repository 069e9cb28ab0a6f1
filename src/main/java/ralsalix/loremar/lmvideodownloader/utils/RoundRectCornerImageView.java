/*
 * Draws the image clipped to a rounded rectangle of radius cornerRadius, rebuilding the clip from
 * the view's current size on each onDraw.
 */
package ralsalix.loremar.lmvideodownloader.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

@SuppressLint("AppCompatCustomView")
public class RoundRectCornerImageView extends AppCompatImageView {

    private float cornerRadius = 0f;
    private Path clipPath = new Path();
    private RectF rect;

    @Override
    protected void onDraw(Canvas canvas) {

        rect = new RectF(0, 0, this.getWidth(), this.getHeight());

        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);

        // Clipping must come before super.onDraw so the image is drawn inside the rounded path;
        // with a radius of 0 the clip is just the view bounds.
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
    }

    protected RoundRectCornerImageView() {
        super(null);
    }

    public RoundRectCornerImageView(Context context) {
        super(context);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
