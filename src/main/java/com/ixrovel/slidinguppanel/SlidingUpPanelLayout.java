/*
 * onMeasure takes the second child as the panel and sets slideRange, and onLayout places the panel
 * at topForOffset(slideOffset). ViewDragHelper moves the panel. DragCallback turns each new top
 * back into slideOffset, tells the listeners, and once motion stops maps the offset to a state.
 * Before the first layout, setPanelState only stores the offset. After it, setPanelState starts a
 * smooth slide that computeScroll advances frame by frame. drawChild paints the dim over the
 * content in step with slideOffset.
 */
package com.ixrovel.slidinguppanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.ixrovel.themelibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Two children: the main content, then a panel that rests umanoPanelHeight tall at the bottom
 * (COLLAPSED) and can be dragged or set up to its full height (EXPANDED). While the panel is up,
 * umanoFadeColor dims the content below, and a tap there goes to the fade click listener. A drag
 * starts on umanoDragView (the whole panel when unset); once expanded, the panel only slides down
 * while umanoScrollableView is scrolled to its top.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * DRAGGING covers both a finger drag and a slide started by setPanelState. Once motion stops,
     * the final state is derived from the offset alone.
     */
    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private int panelHeight;
    private int fadeColor = 0x99000000;
    private boolean overlayContent;
    private int dragViewResId = -1;
    private int scrollableViewResId = -1;
    private View dragView;
    private View scrollableView;
    private View slideableView;
    private PanelState panelState = PanelState.COLLAPSED;
    /** 0 when collapsed, 1 when expanded. */
    private float slideOffset;
    /**
     * Pixels between the collapsed and expanded tops: the panel's measured height minus
     * panelHeight, never below 0.
     */
    private int slideRange;
    private final ViewDragHelper dragHelper;
    private final Paint fadePaint = new Paint();
    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private final ScrollableViewHelper scrollableViewHelper = new ScrollableViewHelper();
    private View.OnClickListener fadeOnClickListener;
    /**
     * While true, setPanelState jumps to the state instead of animating. It is cleared by onLayout
     * and set again on attach.
     */
    private boolean firstLayout = true;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 68dp rounded to pixels; at density 2.625 this gives 178.5 + 0.5 = 179 px.
        panelHeight = (int) (68 * density + 0.5f);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
            panelHeight = a.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_umanoPanelHeight, panelHeight);
            fadeColor = a.getColor(R.styleable.SlidingUpPanelLayout_umanoFadeColor, fadeColor);
            overlayContent = a.getBoolean(R.styleable.SlidingUpPanelLayout_umanoOverlay, false);
            dragViewResId = a.getResourceId(R.styleable.SlidingUpPanelLayout_umanoDragView, -1);
            scrollableViewResId = a.getResourceId(R.styleable.SlidingUpPanelLayout_umanoScrollableView, -1);
            int initialState = a.getInt(R.styleable.SlidingUpPanelLayout_umanoInitialState, PanelState.COLLAPSED.ordinal());
            // Clamps the attribute ordinal into the enum range. A DRAGGING or ANCHORED start is
            // then turned into COLLAPSED below.
            panelState = PanelState.values()[Math.max(0, Math.min(initialState, PanelState.values().length - 1))];
            a.recycle();
        }
        if (panelState == PanelState.DRAGGING || panelState == PanelState.ANCHORED) {
            panelState = PanelState.COLLAPSED;
        }
        slideOffset = offsetFor(panelState);
        setWillNotDraw(false);
        dragHelper = ViewDragHelper.create(this, 0.5f, new DragCallback());
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void setFadeOnClickListener(View.OnClickListener listener) {
        fadeOnClickListener = listener;
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        // DRAGGING cannot be requested, and asking for the current state does nothing.
        if (state == null || state == PanelState.DRAGGING || state == panelState) {
            return;
        }
        // Before a layout there is no geometry to animate over, so the state and offset are stored
        // and the next layout places the panel there.
        if (firstLayout || slideableView == null) {
            setPanelStateInternal(state);
            slideOffset = offsetFor(state);
            requestLayout();
            return;
        }
        float target = offsetFor(state);
        // When the slide starts, the state stays DRAGGING until the helper goes idle.
        // onViewDragStateChanged then sets the final state from the offset reached.
        if (dragHelper.smoothSlideViewTo(slideableView, slideableView.getLeft(), topForOffset(target))) {
            setPanelStateInternal(PanelState.DRAGGING);
            postInvalidateOnAnimation();
        } else {
            setPanelStateInternal(state);
        }
    }

    private void setPanelStateInternal(PanelState state) {
        if (panelState == state) {
            return;
        }
        PanelState previous = panelState;
        panelState = state;
        // Dispatch goes over a copy so listeners can add or remove listeners while being notified.
        for (PanelSlideListener listener : new ArrayList<>(listeners)) {
            listener.onPanelStateChanged(slideableView, previous, state);
        }
    }

    private static float offsetFor(PanelState state) {
        return state == PanelState.EXPANDED ? 1f : state == PanelState.HIDDEN ? -1f : 0f;
    }

    private int topForOffset(float offset) {
        int collapsedTop = getMeasuredHeight() - getPaddingBottom() - panelHeight;
        // Positive offsets scale by slideRange and negative ones by panelHeight. With height 1000,
        // no padding, panelHeight 200 and slideRange 600: collapsed 800, offset 1 gives 200, 0.5
        // gives 500, and -1 (hidden) gives 1000, just below the bottom edge.
        return (int) (collapsedTop - offset * (offset < 0f ? panelHeight : slideRange));
    }

    private float offsetForTop(int top) {
        int collapsedTop = getMeasuredHeight() - getPaddingBottom() - panelHeight;
        // Inverse of topForOffset. With the numbers above, top 500 gives 300/600 = 0.5 and top 900
        // gives -100/200 = -0.5. A zero range gives 0 instead of dividing by zero.
        int range = top > collapsedTop ? panelHeight : slideRange;
        return range == 0 ? 0f : (float) (collapsedTop - top) / range;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The ids are resolved here because the children exist only once inflation has finished.
        if (dragViewResId != -1) {
            dragView = findViewById(dragViewResId);
        }
        if (scrollableViewResId != -1) {
            scrollableView = findViewById(scrollableViewResId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A re-attached layout jumps straight to its stored state on the next layout instead of
        // animating.
        firstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        // Only the second child is the panel; a third or later child is measured like the content.
        slideableView = getChildCount() > 1 ? getChildAt(1) : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childHeight = innerHeight;
            // Unless overlay is set, the content is made panelHeight shorter so the collapsed
            // panel does not cover its bottom.
            if (child != slideableView && !overlayContent) {
                childHeight -= panelHeight;
            }
            LayoutParams lp = child.getLayoutParams();
            int heightSpec;
            // A panel with a fixed height gets exactly that height; WRAP_CONTENT may use up to the
            // inner height; MATCH_PARENT gets the full inner height.
            if (child == slideableView && lp.height >= 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (child == slideableView && lp.height == LayoutParams.WRAP_CONTENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            }
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), heightSpec);
            if (child == slideableView) {
                // For example, an 800 px panel with panelHeight 200 gives a slideRange of 600.
                slideRange = Math.max(0, child.getMeasuredHeight() - panelHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Content sits at the top padding, and the panel's top always comes from the current
            // slideOffset.
            int childTop = child == slideableView ? topForOffset(slideOffset) : top;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
        firstLayout = false;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child != slideableView && slideOffset > 0f && slideableView != null) {
            // The fade colour's alpha is scaled by the offset: 0x99 (153) at offset 0.5 becomes
            // 76, so 0x4C000000 is drawn. The rectangle ends at the panel's top, so only uncovered
            // content is dimmed.
            int alpha = (int) (((fadeColor >>> 24) & 0xFF) * slideOffset);
            fadePaint.setColor((alpha << 24) | (fadeColor & 0xFFFFFF));
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), slideableView.getTop(), fadePaint);
        }
        return result;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the panel one frame; the invalidation brings computeScroll back
        // until the settle ends.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private boolean isInside(View view, MotionEvent ev) {
        if (view == null) {
            return false;
        }
        int[] viewLocation = new int[2];
        int[] parentLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        getLocationOnScreen(parentLocation);
        // Both locations are in screen coordinates, so the handle can sit at any depth inside the
        // panel.
        int x = parentLocation[0] + (int) ev.getX();
        int y = parentLocation[1] + (int) ev.getY();
        return x >= viewLocation[0] && x < viewLocation[0] + view.getWidth()
                && y >= viewLocation[1] && y < viewLocation[1] + view.getHeight();
    }

    private boolean canStartDrag(MotionEvent ev) {
        if (slideableView == null || !isEnabled()) {
            return false;
        }
        View handle = dragView != null ? dragView : slideableView;
        if (!isInside(handle, ev)) {
            return false;
        }
        // When expanded with a scrollable view, a drag may start only while the helper reports a
        // scroll offset of zero or less.
        return panelState != PanelState.EXPANDED || scrollableView == null
                || scrollableViewHelper.computeScrollOffset(scrollableView, true) <= 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A DOWN outside the handle cancels the helper so the children get the whole gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !canStartDrag(ev)) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An UP above the raised panel, outside a drag, counts as a tap on the dimmed area and
        // goes to the fade click listener.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && slideOffset > 0f && slideableView != null
                && ev.getY() < slideableView.getTop() && fadeOnClickListener != null
                && dragHelper.getViewDragState() != ViewDragHelper.STATE_DRAGGING) {
            playSoundEffect(android.view.SoundEffectConstants.CLICK);
            fadeOnClickListener.onClick(this);
            return true;
        }
        // A DOWN on the dimmed area keeps the stream only when a fade listener exists, so the
        // matching UP arrives here; otherwise the view gives up the gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && slideOffset > 0f && slideableView != null
                && ev.getY() < slideableView.getTop()) {
            return fadeOnClickListener != null;
        }
        try {
            // If the helper throws, the event is reported as not handled.
            dragHelper.processTouchEvent(ev);
        } catch (Exception ignored) {
            return false;
        }
        return slideableView != null;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the panel can be captured; the content never moves.
            return child == slideableView;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Once motion stops: an offset of 1 or more means EXPANDED, 0 means COLLAPSED, below 0
            // means HIDDEN, and anything between means ANCHORED.
            if (state == ViewDragHelper.STATE_IDLE && slideableView != null) {
                slideOffset = offsetForTop(slideableView.getTop());
                if (slideOffset >= 1f) {
                    setPanelStateInternal(PanelState.EXPANDED);
                } else if (slideOffset <= 0f) {
                    setPanelStateInternal(slideOffset < 0f ? PanelState.HIDDEN : PanelState.COLLAPSED);
                } else {
                    setPanelStateInternal(PanelState.ANCHORED);
                }
            }
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            setPanelStateInternal(PanelState.DRAGGING);
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            slideOffset = offsetForTop(top);
            for (PanelSlideListener listener : new ArrayList<>(listeners)) {
                listener.onPanelSlide(changedView, slideOffset);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            float target;
            // An upward fling (negative yvel) expands, a downward one collapses, and no velocity
            // snaps to the nearer end: offset 0.6 expands. A release never targets HIDDEN.
            if (yvel < 0) {
                target = 1f;
            } else if (yvel > 0) {
                target = 0f;
            } else {
                target = slideOffset >= 0.5f ? 1f : 0f;
            }
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), topForOffset(target));
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // A non-zero range lets the helper treat vertical motion as a drag; a panel no taller
            // than panelHeight gives 0.
            return slideRange;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            int collapsedTop = topForOffset(0f);
            int expandedTop = topForOffset(1f);
            // Drags are clamped between the expanded and collapsed tops, so a finger cannot hide
            // the panel; HIDDEN comes only from setPanelState.
            return Math.min(Math.max(top, expandedTop), collapsedTop);
        }
    }
}
