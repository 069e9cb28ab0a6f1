/*
 * Callbacks through which background playback reports a stop, pause, resume, a move to the next
 * video, or a chosen VideoFileInfo.
 */
package com.example.common_player;

import com.velvodor.fenster.model.VideoFileInfo;

public interface BackgroundPlayServiceListener {
    void onPlaybackStopped();
    void onPlaybackPaused();
    void onBackgroundPlayStarted();
    void onNextVideo();
    void onVideoSelected(VideoFileInfo videoFileInfo);
}
