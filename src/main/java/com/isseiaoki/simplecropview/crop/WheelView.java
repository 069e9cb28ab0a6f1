/*
 * Draws a list of strings side by side, itemWidth apart, centred on selectedIndex and shifted by
 * dragOffset while a finger drags. Touches only move dragOffset. On release, currentIndex rounds
 * the offset to whole items, and selectIndex clamps the result, zeroes the offset, redraws and
 * notifies the listener. The item nearest the centre is drawn larger and in the accent colour,
 * even in the middle of a drag. With no items the view ignores touches and selectIndex does
 * nothing.
 */
package com.isseiaoki.simplecropview.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A sideways scale of text items with the selected one in the middle. Dragging moves through the
 * items, and the listener hears the index on release and on every selectIndex call.
 */
public class WheelView extends View {

    public interface OnWheelItemSelectedListener {
        void onWheelItemSelected(int position);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The distance between neighbouring items: 36dp, converted to pixels once in the constructor.
     */
    private final float itemWidth;
    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    /**
     * Pixels the row has been dragged since it last settled; a positive value means it was dragged
     * right, toward lower indices.
     */
    private float dragOffset;
    private float lastX;
    private OnWheelItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemWidth = 36 * density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(0xFF2196F3);
        selectedPaint.setTextSize(16 * density);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // Keeps the old selection if it still fits, or else moves to the last item. For example,
        // index 7 with five new items becomes 4, and an empty list gives 0. The listener is not
        // told.
        selectedIndex = Math.min(selectedIndex, Math.max(0, items.size() - 1));
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    public void selectIndex(int index) {
        if (items.isEmpty()) {
            return;
        }
        // Out-of-range indices are clamped, and the listener is told even when the index did not
        // change.
        selectedIndex = Math.max(0, Math.min(items.size() - 1, index));
        dragOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onWheelItemSelected(selectedIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        // Centres the text vertically using textPaint's metrics; the larger selected text shares
        // this baseline.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        int centerIndex = currentIndex();
        for (int i = 0; i < items.size(); i++) {
            float x = center + (i - selectedIndex) * itemWidth + dragOffset;
            // Skips items lying more than one item width beyond either edge.
            if (x < -itemWidth || x > getWidth() + itemWidth) continue;
            canvas.drawText(items.get(i), x, baseline, i == centerIndex ? selectedPaint : textPaint);
        }
    }

    private int currentIndex() {
        // At density 3, itemWidth is 108 px. A drag of -250 px gives round(2.31) = 2, so from
        // index 3 the centre item is 5, clamped to the last index.
        int moved = Math.round(-dragOffset / itemWidth);
        return Math.max(0, Math.min(items.size() - 1, selectedIndex + moved));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Stops a scrolling parent from taking over the sideways drag; this is released
                // again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getX() - lastX;
                lastX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                selectIndex(currentIndex());
                return true;
            default:
                return false;
        }
    }
}
