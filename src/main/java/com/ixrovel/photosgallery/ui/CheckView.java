package com.ixrovel.photosgallery.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The gallery's selection mark; it draws like the theme library's CheckView.
 */
public class CheckView extends com.ixrovel.themelibrary.ui.CheckView {

    public CheckView(Context context) {
        super(context);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
