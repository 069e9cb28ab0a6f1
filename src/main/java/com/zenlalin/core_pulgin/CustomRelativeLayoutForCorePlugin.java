package com.zenlalin.core_pulgin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout for the referral cards whose measuring errors are swallowed, as in the other
 * modules' custom relative layouts.
 */
public class CustomRelativeLayoutForCorePlugin extends RelativeLayout {

    public CustomRelativeLayoutForCorePlugin(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Throwable e) {
            // A failed measure leaves the previous size in place.
        }
    }
}
