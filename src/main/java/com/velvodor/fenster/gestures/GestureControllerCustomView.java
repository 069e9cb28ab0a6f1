package com.velvodor.fenster.gestures;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The area of the player controls that takes the swipe, tap and pinch gestures; the controller
 * hands it its touch listener.
 */
public class GestureControllerCustomView extends FrameLayout {

    public GestureControllerCustomView(Context context) {
        super(context);
    }

    public GestureControllerCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureControllerCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
