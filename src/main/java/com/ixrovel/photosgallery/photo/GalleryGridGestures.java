/*
 * Pinch zoom: the scale detector gets every event from both touch methods. applyScale multiplies
 * its factors into pendingScale until the product crosses 1.25 or 0.8, then moves one step through
 * spanCounts and resets. Steps during the gesture are sent uncommitted, and the end of the gesture
 * sends the current span again with commit set. Drag selection: startSelection records an anchor
 * index, after which onInterceptTouchEvent claims single-finger moves. dragTo keeps every data
 * index between the anchor and the finger selected, and UP or CANCEL clears the anchor.
 */
package com.ixrovel.photosgallery.photo;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gestures of the gallery grid. A pinch steps the column count through spanCounts, and after a
 * long press a drag selects every item between the pressed one and the one under the finger.
 */
public class GalleryGridGestures implements RecyclerView.OnItemTouchListener {

    /** Column counts a pinch can step through, fewest first. */
    public static final int[] spanCounts = {2, 3, 4, 5};

    public interface Callback {
        boolean isSelectable(int recyclerPosition);

        void setSelectionActive(boolean active);

        boolean isSelected(int recyclerPosition);

        boolean canZoom();

        void setSpanCount(int span, boolean commit);

        boolean isLongPressEnabled();

        void setSelected(int recyclerPosition, boolean selected);

        int getSpanCount();

        int getPositionForIndex(int index);

        int getDataIndex(int recyclerPosition);
    }

    /** Implemented by a host that must pause its own gestures while a drag selects. */
    public interface Host {
        void setHostActive(boolean active);
    }

    /**
     * The accumulated scale has to reach 1.25, or fall to 1/1.25 = 0.8, before the column count
     * changes by one step.
     */
    private static final float STEP_SCALE = 1.25f;

    private final RecyclerView recyclerView;
    private final Callback callback;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Product of the scale factors since the last step. It is reset to 1 after each step, so one
     * long pinch can step several times.
     */
    private float pendingScale = 1f;
    private boolean scaling;
    /** Data index where the drag started, or NO_POSITION while no drag selects. */
    private int anchorIndex = RecyclerView.NO_POSITION;
    /**
     * Data index reached by the previous move. dragTo uses it to find the items that have left the
     * range.
     */
    private int lastIndex = RecyclerView.NO_POSITION;

    public GalleryGridGestures(RecyclerView recyclerView, Callback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
        scaleDetector = new ScaleGestureDetector(recyclerView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(@NonNull ScaleGestureDetector detector) {
                // Returning false makes the detector ignore this pinch, so no column change
                // follows from it.
                if (!callback.canZoom()) {
                    return false;
                }
                scaling = true;
                pendingScale = 1f;
                return true;
            }

            @Override
            public boolean onScale(@NonNull ScaleGestureDetector detector) {
                // Steps taken mid-gesture are not committed; onScaleEnd commits whatever span is
                // current at that point.
                applyScale(detector.getScaleFactor(), false);
                return true;
            }

            @Override
            public void onScaleEnd(@NonNull ScaleGestureDetector detector) {
                scaling = false;
                callback.setSpanCount(callback.getSpanCount(), true);
            }
        });
    }

    /** Starts a drag selection at the long-pressed position. */
    public void startSelection(int recyclerPosition) {
        // Ranges are kept as data indices, not adapter positions. A position with no data index
        // starts no drag.
        int index = callback.getDataIndex(recyclerPosition);
        if (index == RecyclerView.NO_POSITION) {
            return;
        }
        anchorIndex = index;
        lastIndex = index;
        callback.setSelectionActive(true);
    }

    /**
     * Plays a pinch whose fingers move from fromDistance to toDistance apart over durationMs, in
     * ten steps.
     */
    public void simulateSpread(float fromDistance, float toDistance, long durationMs) {
        if (fromDistance <= 0 || !callback.canZoom()) {
            return;
        }
        final int steps = 10;
        // The tenth root of the total ratio, so ten steps multiply out to toDistance/fromDistance.
        // For 100 to 200 each step is about 1.072. The product reaches about 1.32 at step 4 and
        // again at step 8, so the span steps twice.
        final float factor = (float) Math.pow(toDistance / fromDistance, 1.0 / steps);
        Handler handler = new Handler(Looper.getMainLooper());
        // Clears any leftover partial scale so that only this simulated pinch counts.
        pendingScale = 1f;
        for (int i = 1; i <= steps; i++) {
            final boolean last = i == steps;
            // Step i runs i/10 of durationMs after now on the main looper. Only the last step
            // commits the span.
            handler.postDelayed(() -> {
                applyScale(factor, false);
                if (last) {
                    callback.setSpanCount(callback.getSpanCount(), true);
                }
            }, durationMs * i / steps);
        }
    }

    /** Spreading the fingers shows fewer, larger columns; pinching shows more. */
    private void applyScale(float factor, boolean commit) {
        pendingScale *= factor;
        int current = callback.getSpanCount();
        int next = current;
        if (pendingScale >= STEP_SCALE) {
            // Spreading moves to the next smaller column count, pinching to the next larger.
            next = neighbourSpan(current, -1);
        } else if (pendingScale <= 1f / STEP_SCALE) {
            next = neighbourSpan(current, 1);
        }
        // At either end of spanCounts next equals current. pendingScale is then not reset and
        // keeps accumulating until the pinch reverses past it.
        if (next != current) {
            pendingScale = 1f;
            callback.setSpanCount(next, commit);
        }
    }

    private static int neighbourSpan(int current, int direction) {
        for (int i = 0; i < spanCounts.length; i++) {
            if (spanCounts[i] >= current) {
                // Finds the first entry not below current. If current is in the table, it moves
                // one slot in direction, clamped to the ends: 3 with -1 gives 2, and 5 with +1
                // stays 5. A current of 1 gives 2 in either direction, and a current above 5 falls
                // through to the last entry.
                int target = spanCounts[i] == current ? i + direction : (direction > 0 ? i : i - 1);
                return spanCounts[Math.max(0, Math.min(spanCounts.length - 1, target))];
            }
        }
        return spanCounts[spanCounts.length - 1];
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // The detector is fed before any early return, since it must see every event to track a
        // pinch.
        scaleDetector.onTouchEvent(e);
        // Once a second finger is down, the stream is claimed so the grid does not scroll during
        // the pinch.
        if (scaling || e.getPointerCount() > 1) {
            return true;
        }
        // When no drag was intercepted, UP and CANCEL only arrive here, so the selection has to be
        // ended here too.
        if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            endSelection();
            return false;
        }
        // Moves are claimed only after startSelection has set an anchor; before that the grid
        // scrolls as usual.
        return anchorIndex != RecyclerView.NO_POSITION && e.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        scaleDetector.onTouchEvent(e);
        if (scaling) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragTo(e.getX(), e.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endSelection();
                break;
            default:
                break;
        }
    }

    /**
     * Selects the items from the anchor to the one under (x, y) and unselects those that left the
     * range since the last move.
     */
    private void dragTo(float x, float y) {
        // isLongPressEnabled is checked on every move, so turning it off stops an ongoing drag
        // from changing the selection.
        if (anchorIndex == RecyclerView.NO_POSITION || !callback.isLongPressEnabled()) {
            return;
        }
        View child = recyclerView.findChildViewUnder(x, y);
        if (child == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || !callback.isSelectable(position)) {
            return;
        }
        int index = callback.getDataIndex(position);
        // Staying over the same item leaves the selection as it is.
        if (index == RecyclerView.NO_POSITION || index == lastIndex) {
            return;
        }
        // Walks the union of the old and new ranges and changes only items whose state differs.
        // For example, with anchor 5, last 9 and now 7 it walks 5..9, keeps 5..7 selected and
        // unselects 8 and 9.
        int oldLow = Math.min(anchorIndex, lastIndex);
        int oldHigh = Math.max(anchorIndex, lastIndex);
        int newLow = Math.min(anchorIndex, index);
        int newHigh = Math.max(anchorIndex, index);
        for (int i = Math.min(oldLow, newLow); i <= Math.max(oldHigh, newHigh); i++) {
            boolean inRange = i >= newLow && i <= newHigh;
            int itemPosition = callback.getPositionForIndex(i);
            if (itemPosition == RecyclerView.NO_POSITION) {
                continue;
            }
            if (callback.isSelected(itemPosition) != inRange) {
                callback.setSelected(itemPosition, inRange);
            }
        }
        lastIndex = index;
    }

    private void endSelection() {
        // The guard makes setSelectionActive(false) fire once per drag, even when both touch
        // methods see the same UP.
        if (anchorIndex != RecyclerView.NO_POSITION) {
            anchorIndex = RecyclerView.NO_POSITION;
            lastIndex = RecyclerView.NO_POSITION;
            callback.setSelectionActive(false);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
