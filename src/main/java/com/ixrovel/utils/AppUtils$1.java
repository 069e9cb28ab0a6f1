/*
 * Widens targetView's hit rectangle and installs it on the parent as a TouchDelegate, so touches
 * around the view reach it.
 */
package com.ixrovel.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

class AppUtils$1 implements Runnable {
    View targetView;

    // Enlarges the touch area of the view by 600px on every side
    @Override
    public void run() {
        Rect delegateArea = new Rect();
        targetView.getHitRect(delegateArea);
        delegateArea.top -= 600;
        delegateArea.bottom += 600;
        delegateArea.left -= 600;
        delegateArea.right += 600;
        TouchDelegate expandedArea = new TouchDelegate(delegateArea, targetView);
        // A parent that is not a View gets no delegate; a parent holds one delegate, so this
        // replaces any earlier one.
        if (View.class.isInstance(targetView.getParent())) {
            ((View) targetView.getParent()).setTouchDelegate(expandedArea);
        }
    }
}
