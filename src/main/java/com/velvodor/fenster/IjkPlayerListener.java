/*
 * Callbacks a player raises: prepared, completed, buffering update, size change, error.
 */
package com.velvodor.fenster;

public interface IjkPlayerListener {

    void onPrepared();

    void onCompletion();

    void onBufferingUpdate();

    void onVideoSizeChanged();

    void onPlayerError(int what, String extra);
}
