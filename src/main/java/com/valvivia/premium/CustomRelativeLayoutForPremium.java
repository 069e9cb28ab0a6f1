/*
 * RelativeLayout subclass, inflated from XML with default style 0, whose measure pass catches and
 * discards anything thrown while the base layout measures itself and its children.
 */
package com.valvivia.premium;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomRelativeLayoutForPremium extends RelativeLayout {

    public CustomRelativeLayoutForPremium(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Catching Throwable means Errors are discarded along with exceptions, and no error leaves
        // this method.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Throwable e) {
            // Measurement errors are deliberately swallowed
        }
    }
}
