package com.ixrovel.themelibrary;

import android.content.Context;

import com.ixrovel.customview.WrapContentLinearLayoutManager;

/**
 * The same layout manager under the name the downloader and photo lists use.
 */
public class WrapLinearLayoutManager extends WrapContentLinearLayoutManager {

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
