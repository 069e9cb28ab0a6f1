package com.velvodor.fenster.play;

/**
 * One audio track row of AudioTrackAdapter: its index in the player (101 marks the embedded
 * track), its type and its name.
 */
public class TrackItem {
    public int trackIndex;
    public int trackType;
    public String name;

    public TrackItem() {
    }

    public TrackItem(int trackIndex, int trackType, String name) {
        this.trackIndex = trackIndex;
        this.trackType = trackType;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }
}
