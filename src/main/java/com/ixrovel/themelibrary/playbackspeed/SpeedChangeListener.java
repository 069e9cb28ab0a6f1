package com.ixrovel.themelibrary.playbackspeed;

/** Playback speed picked in {@link PlaybackSpeedDialog}, in hundredths (150 = 1.5x). */
public interface SpeedChangeListener {
    void onPlaybackSpeedChanged(int speed);
}
