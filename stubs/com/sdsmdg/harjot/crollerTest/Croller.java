// Stand-in for the Croller knob library (not served): a round knob; dragging around it sets the progress (0 to max over a 270 degree arc), drawn as a circle with a progress arc and its label.
package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Croller extends View {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    /** 50 steps: the equalizer's knobs give 20 strength units a step, up to the effects' 1000. */
    private int max = 50;
    private int progress;
    private String label;
    private OnCrollerChangeListener onCrollerChangeListener;

    public Croller(Context context) {
        this(context, null);
    }

    public Croller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Croller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Only max, start_progress and label are read here; the real Croller also takes its
            // colours, sizes and indicator from XML attributes, which this stub ignores and draws
            // instead with the fixed paints set below.
            max = Math.max(1, attrs.getAttributeIntValue(APP_NS, "max", max));
            progress = Math.max(0, Math.min(max, attrs.getAttributeIntValue(APP_NS, "start_progress", 0)));
            label = attrs.getAttributeValue(APP_NS, "label");
        }
        float density = context.getResources().getDisplayMetrics().density;
        knobPaint.setColor(Color.parseColor("#2B2E33"));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#5F6368"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(6 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF9800"));
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(14 * density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        int clamped = Math.max(0, Math.min(max, progress));
        if (clamped == this.progress) return;
        this.progress = clamped;
        invalidate();
        if (onCrollerChangeListener != null) onCrollerChangeListener.onProgressChanged(this, clamped);
    }

    public void setOnCrollerChangeListener(OnCrollerChangeListener listener) {
        onCrollerChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - trackPaint.getStrokeWidth();
        if (radius <= 0) return;
        canvas.drawCircle(cx, cy, radius * 0.75f, knobPaint);
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * progress / max, false, progressPaint);
        if (label != null) {
            canvas.drawText(label, cx, cy - (labelPaint.descent() + labelPaint.ascent()) / 2, labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (onCrollerChangeListener != null) onCrollerChangeListener.onStartTrackingTouch(this);
                setProgressFromTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgressFromTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onCrollerChangeListener != null) onCrollerChangeListener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Turns the touch's angle around the centre into progress; the dead zone at the bottom snaps to the nearer end. */
    private void setProgressFromTouch(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        double fromStart = (angle - START_ANGLE + 720) % 360;
        if (fromStart > SWEEP_ANGLE) fromStart = fromStart - SWEEP_ANGLE < (360 - SWEEP_ANGLE) / 2 ? SWEEP_ANGLE : 0;
        setProgress((int) Math.round(fromStart / SWEEP_ANGLE * max));
    }
}
