/*
 * A TextureView that handles pinch-zoom and, once zoomed, drag-to-pan through one matrix passed to
 * setTransform. The ScaleGestureDetector scales the matrix around the pinch focus, and
 * single-finger moves translate it. After either change, applyZoom clamps the translation so the
 * scaled frame still covers the view. The scale field mirrors the zoom level separately from the
 * matrix and is what the clamp and the pan check read.
 */
package com.velvodor.fenster.zoomable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

import com.velvodor.fenster.R;

import hb.xvideoplayer.MeasureHelper;

/**
 * A TextureView sized by its video's aspect ratio mode that the user can pinch to zoom (between
 * the minScale and maxScale attributes) and drag while zoomed.
 */
public class ZoomableTextureView extends TextureView {

    protected MeasureHelper measureHelper;
    private float minScale = 1f;
    private float maxScale = 5f;
    /**
     * Current zoom level, always kept between minScale and maxScale by onScale.
     */
    private float scale = 1f;
    private float lastX;
    private float lastY;
    private final Matrix zoomMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;

    public ZoomableTextureView(Context context) {
        this(context, null);
    }

    /**
     * Attributes missing from the XML keep the field defaults of 1 and 5.
     */
    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        measureHelper = new MeasureHelper(this);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZoomableTextureView);
            minScale = a.getFloat(R.styleable.ZoomableTextureView_minScale, minScale);
            maxScale = a.getFloat(R.styleable.ZoomableTextureView_maxScale, maxScale);
            a.recycle();
        }
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // For example, at scale 4 with a pinch factor of 1.5 the new scale would be 6,
                // which clamps to 5, so the matrix is scaled by 5 / 4 = 1.25.
                float newScale = Math.max(minScale, Math.min(maxScale, scale * detector.getScaleFactor()));
                // The matrix already holds the old scale, so only the ratio between the new and
                // old levels is applied to it.
                float factor = newScale / scale;
                scale = newScale;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyZoom();
                return true;
            }
        });
    }

    public void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
        // A new aspect ratio only takes effect after another measure pass, hence the
        // requestLayout.
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below already reflects this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is only possible while zoomed in, and it is skipped during a pinch so
                // the two gestures do not fight.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyZoom();
                }
                // The last point is updated even when no pan happens, so the first move after a
                // pinch does not jump by the whole finger travel.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Returning true for ACTION_DOWN is what makes the view receive the following move events
        // at scale 1, which the detector needs to start a pinch.
        return scale > 1f || super.onTouchEvent(event)
                || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /**
     * Keeps the zoomed frame covering the view, so no edge of it moves inside the view.
     */
    private void applyZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        float width = getWidth();
        float height = getHeight();
        // For a 1000 px wide view at scale 2, minX is -1000, so the x translation is held between
        // -1000 and 0.
        float minX = width - width * scale;
        float minY = height - height * scale;
        values[Matrix.MTRANS_X] = Math.max(minX, Math.min(0f, values[Matrix.MTRANS_X]));
        values[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0f, values[Matrix.MTRANS_Y]));
        zoomMatrix.setValues(values);
        setTransform(zoomMatrix);
        invalidate();
    }
}
