/*
 * Callbacks a player raises: playback completed, first frame rendered, buffering start and end,
 * error.
 */
package com.velvodor.fenster;

public interface IjkPlayerListener {

    void onPlaybackCompleted();

    void onRenderingStart();

    void onBufferingStart();

    void onBufferingEnd();

    void onPlayerError(int what, String extra);
}
