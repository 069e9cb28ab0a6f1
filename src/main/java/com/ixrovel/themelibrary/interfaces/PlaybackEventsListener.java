package com.ixrovel.themelibrary.interfaces;

/** Events of the player's playlist and decoder choice. */
public interface PlaybackEventsListener {
    /** The playing video was removed from the playlist. */
    void onVideoRemoved();

    /** The user chose a decoder: 0 software, 1 hardware. */
    void onDecoderChanged(int decodeType);
}
