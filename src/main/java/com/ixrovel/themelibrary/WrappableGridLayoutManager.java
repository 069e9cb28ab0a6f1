/*
 * Grid layout manager that keeps running through layout errors: onLayoutChildren swallows
 * exceptions thrown by the parent layout pass, and predictive item animations are turned off.
 */
package com.ixrovel.themelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrappableGridLayoutManager extends GridLayoutManager
{

    public WrappableGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrappableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WrappableGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException is logged to both loggers and any other Exception is
        // dropped, so that layout pass ends early instead of crashing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            MyLogsKt.logThrowable(new Throwable(" Exception in WrapContentLinearLayoutManager",e));
            Log.e("probe", "meet a IOOBE in RecyclerView");
        }
        catch (Exception ignored){

        }
    }

    /**
     * Returning false makes RecyclerView skip the predictive pre-layout pass used for item
     * animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }



}
