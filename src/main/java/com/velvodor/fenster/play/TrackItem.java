package com.velvodor.fenster.play;

/**
 * AudioTrackAdapter reads trackType on confirm, and type 101 takes its own branch.
 */
public class TrackItem {
    public int trackType;
    public String name;

    public String getName() {
        return name;
    }
}
