package com.ixrovel;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.themelibrary.CustomRelativeLayout;

/**
 * The root RelativeLayout of the music screens' layouts; it measures like CustomRelativeLayout.
 */
public class BaseRelativeLayout extends CustomRelativeLayout {
    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
