/*
 * Keeps one angle in degrees, moved by horizontal drags at 5 degrees per tick spacing of 10dp and
 * clamped to ±180. onDraw shifts a fixed set of ticks by that angle beneath a fixed centre marker,
 * so the tick under the marker shows the current value. The listener receives the angle in radians
 * on every up or cancel, whether or not it changed.
 */
package com.isseiaoki.simplecropview.crop.horizontalwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler that turns an angle from -180 to 180 degrees as it is dragged sideways. The listener
 * hears each change once the finger is lifted.
 */
public class HorizontalWheelView extends View {

    public interface Listener {
        void onRotationChanged(double radians);
    }

    private static final float DEGREES_PER_TICK = 5f;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tickSpacing;
    private double degreesAngle;
    private float lastX;
    private Listener listener;

    public HorizontalWheelView(Context context) {
        this(context, null);
    }

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        tickSpacing = 10 * density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(density);
        markPaint.setColor(0xFF2196F3);
        markPaint.setStrokeWidth(3 * density);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public double getDegreesAngle() {
        return degreesAngle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        // The number of pixels the ticks are shifted. At 30 degrees the offset is six spacings, so
        // tick 6 sits under the centre marker.
        float offset = (float) (degreesAngle / DEGREES_PER_TICK * tickSpacing);
        // Ticks -36 to 36, 73 in all, span the full -180 to 180 range.
        int firstTick = (int) Math.floor((-180 / DEGREES_PER_TICK));
        int lastTick = (int) Math.ceil(180 / DEGREES_PER_TICK);
        for (int i = firstTick; i <= lastTick; i++) {
            float x = center + i * tickSpacing - offset;
            // Ticks that fall outside the view are skipped.
            if (x < 0 || x > getWidth()) continue;
            // Every third tick, that is every 15 degrees, is drawn longer; Java's remainder is
            // also 0 for negative multiples, so this holds on both sides.
            float length = i % 3 == 0 ? getHeight() * 0.6f : getHeight() * 0.35f;
            canvas.drawLine(x, (getHeight() - length) / 2, x, (getHeight() + length) / 2, tickPaint);
        }
        // Drawn last so the marker lies over the ticks.
        canvas.drawLine(center, 0, center, getHeight(), markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Keeps a scrolling parent from taking over the drag until the finger is lifted.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                // Dragging right lowers the angle. With tickSpacing at 20 px, a 40 px move to the
                // right subtracts 10 degrees.
                degreesAngle = Math.max(-180, Math.min(180, degreesAngle - dx / tickSpacing * DEGREES_PER_TICK));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onRotationChanged(Math.toRadians(degreesAngle));
                }
                return true;
            default:
                return false;
        }
    }
}
