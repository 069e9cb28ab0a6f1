/*
 * Callback with one no-argument method, onPlayNextVideo.
 */
package com.ixrovel.themelibrary;

public interface PlayNextVideoListener {
    public void onPlayNextVideo();
}
