package com.velvodor.fenster.view;

/**
 * The size of the video that a video view shows.
 */
public class VideoSizeCalculator {

    public int videoWidth;
    public int videoHeight;

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public boolean hasSize() {
        return videoWidth > 0 && videoHeight > 0;
    }

    /**
     * Whether a surface of the given size shows the video at its own size.
     */
    public boolean isCurrentSize(int width, int height) {
        return videoWidth == width && videoHeight == height;
    }
}
