/*
 * Turns the parent's measure specs into a video view size. The caller sets the video size and
 * mode, calls doMeasure, then reads the result from the two getters. The size and mode persist
 * between calls, and the View given to the constructor is not kept.
 */
package hb.xvideoplayer;

import android.view.View;

/**
 * Works out the size of a video view from the parent's measure specs, the video's size and the
 * aspect ratio mode: 0 fits the whole video, 1 fills the view (cropping), 2 keeps the video's own
 * size, 3 stretches to the view, 4 and 5 fit a 16:9 or 4:3 frame.
 */
public class MeasureHelper {

    public static final int ASPECT_FIT = 0;
    public static final int ASPECT_FILL = 1;
    public static final int ASPECT_WRAP = 2;
    public static final int ASPECT_MATCH = 3;
    public static final int ASPECT_16_9 = 4;
    public static final int ASPECT_4_3 = 5;

    private int videoWidth;
    private int videoHeight;
    private int measuredWidth;
    private int measuredHeight;
    private int aspectRatio = ASPECT_FIT;

    public MeasureHelper(View view) {
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For AT_MOST and EXACTLY specs this is the spec size, and for UNSPECIFIED it is the
        // video's own size, so width and height are the room on offer.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        // Without a known video size there is no ratio to keep, so the full room is used.
        if (aspectRatio == ASPECT_MATCH || videoWidth <= 0 || videoHeight <= 0) {
            measuredWidth = width;
            measuredHeight = height;
            return;
        }
        if (aspectRatio == ASPECT_WRAP) {
            measuredWidth = Math.min(videoWidth, width);
            measuredHeight = Math.min(videoHeight, height);
            return;
        }
        float ratio;
        if (aspectRatio == ASPECT_16_9) {
            ratio = 16f / 9f;
        } else if (aspectRatio == ASPECT_4_3) {
            ratio = 4f / 3f;
        } else {
            ratio = (float) videoWidth / videoHeight;
        }
        float viewRatio = (float) width / height;
        boolean wider = ratio > viewRatio;
        // Fit matches the side where the video is relatively larger; fill matches the other side,
        // so the video overflows. Example: 1920x1080 in a 1000x1000 view is wider (1.78 against
        // 1.0), so fit gives 1000x562 and fill gives 1777x1000.
        if (aspectRatio == ASPECT_FILL ? !wider : wider) {
            measuredWidth = width;
            measuredHeight = (int) (width / ratio);
        } else {
            measuredWidth = (int) (height * ratio);
            measuredHeight = height;
        }
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }
}
