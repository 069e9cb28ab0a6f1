package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that remembers where it was last touched, so a long-press menu can open at that spot.
 */
public class TouchableWebView extends WebView {
    private float clickX;
    private float clickY;

    public TouchableWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickX = event.getX();
            clickY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    public float getClickX() {
        return clickX;
    }

    public float getClickY() {
        return clickY;
    }
}
