/*
 * Wraps RelativeLayout measurement so that any Throwable raised while measuring children is logged
 * and swallowed instead of propagating out of the layout pass.
 */
package com.ixrovel.themelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {
    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Throwable t) {
            Log.d("class_cast", "onMeasure: " + t.getMessage());
            // The fallback uses the raw spec sizes and ignores their modes, since onMeasure must
            // leave a measured dimension set.
            try {
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            }catch (Throwable ignored){

            }
        }
    }
}
