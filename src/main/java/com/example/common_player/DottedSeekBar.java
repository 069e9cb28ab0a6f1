/*
 * Seek bar that overlays bookmark dots. Each dot is stored as a whole-number percentage of the
 * video length and drawn as a bitmap along the track. The constructor reads the dot bitmap and top
 * margin from XML attributes. setDots creates or clears the position list and fills it from
 * bookmark items, and addDot and removeDot edit that list. Each of these calls invalidate so that
 * onDraw repaints, and nothing is drawn until both a position list and a bitmap exist.
 */
package com.example.common_player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;

import com.velvodor.fenster.bookmark.BookMarkDataItem;

import java.util.ArrayList;
import java.util.Iterator;

public class DottedSeekBar extends AppCompatSeekBar {

    /**
     * Stays null if no drawable attribute is given or loading it throws; onDraw then draws no
     * dots.
     */
    private Bitmap dotBitmap = null;
    /**
     * Holds Integer percentages; it is created only by setDots, so addDot and removeDot need
     * setDots to have run first.
     */
    private ArrayList dotPositions;
    /**
     * Vertical offset in pixels, converted from the dp value given in the attribute.
     */
    float dotsMarginTop;
    public DottedSeekBar(Context context, AttributeSet attr) {
        super(context, attr);
        this.readAttributes(attr);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables with no intrinsic size (0 or negative) are rendered into a 1x1 bitmap instead.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Bounds set to the whole canvas make the drawable fill the new bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void readAttributes(AttributeSet attr) {
        TypedArray attrArray = this.getContext().obtainStyledAttributes(attr, com.ixrovel.themelibrary.R.styleable.DottedSeekBar, 0, 0);
        // The attribute is read as a float in dp and scaled by the display density, e.g. 4 at
        // density 2 gives 8 pixels.
        this.dotsMarginTop = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP,
                attrArray.getFloat(com.ixrovel.themelibrary.R.styleable.DottedSeekBar_dots_margin_top, 0.0F),
                this.getContext().getResources().getDisplayMetrics());
        // Any failure while loading the drawable is swallowed, leaving dotBitmap as it was.
        try {
            int dotDrawableId = attrArray.getResourceId(com.ixrovel.themelibrary.R.styleable.DottedSeekBar_dots_drawable, 0);
            if (dotDrawableId != 0) {
                this.dotBitmap = drawableToBitmap(ResourcesCompat.getDrawable(this.getResources(), dotDrawableId, null));
            }
        } catch (Exception e) {

        }
        // Recycled only after every attribute is read; the TypedArray must not be used afterwards.
        attrArray.recycle();
    }

    public void addDot(long timePosition, long videoLength) {
        // Truncated integer percentage: time 30000 of length 120000 gives 25. videoLength must be
        // nonzero, since long division by zero throws ArithmeticException.
        int dotPosition = (int) ((100L * timePosition) / videoLength);
        this.dotPositions.add(dotPosition);
        this.invalidate();
    }

    public void removeDot(int position) {
        // position is a list index, not a percentage; with an int argument, remove takes the index
        // overload.
        this.dotPositions.remove(position);
        this.invalidate();
    }

    public void setDots(ArrayList positions, long videoLength) {
        // An empty input replaces the list with a new one; otherwise the existing list is cleared
        // and refilled.
        if (this.dotPositions == null || positions.isEmpty()) {
            this.dotPositions = new ArrayList();
        }

        if (!this.dotPositions.isEmpty()) {
            this.dotPositions.clear();
        }

        for(int i = 0; i < positions.size(); ++i) {
            // Rounded, unlike the truncation in addDot: 999 of 2000 gives 49.95, stored as 50.
            // List order follows the input, so removeDot indices match the bookmark order.
            int position = (int)Math.round(((BookMarkDataItem)positions.get(i)).getPointOfTime() * 100.0 / (double) videoLength);
            this.dotPositions.add(position);
        }

        this.invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dot positions are percentages of the track width, inset by 32px on each side
        double the_width = (double)(this.getMeasuredWidth() - 64);
        // Example: a measured width of 464 leaves 400 usable pixels, 4 per percent, so a dot at 25
        // has its left edge at x = 100 + 32 = 132.
        double offset = the_width / 100.0;
        if (this.dotPositions != null && this.dotPositions.size() != 0 && this.dotBitmap != null) {
            Iterator iterator = this.dotPositions.iterator();

            while(iterator.hasNext()) {
                int position = (Integer)iterator.next();
                // The x value is the bitmap's left edge, not its centre; y is dotsMarginTop for
                // every dot.
                canvas.drawBitmap(this.dotBitmap, (long)(Math.round((double)position * offset)) + 32L, this.dotsMarginTop, (Paint)null);
            }

        }
    }

    public void setDotsDrawable(int drawable) {
        // Replaces any bitmap loaded from the XML attribute; decodeResource decodes raster bitmap
        // resources.
        this.dotBitmap = BitmapFactory.decodeResource(this.getResources(), drawable);
        this.invalidate();
    }
}
