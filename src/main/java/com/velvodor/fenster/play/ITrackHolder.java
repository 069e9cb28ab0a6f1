/*
 * Callbacks the track list uses to report taps and to look up and select tracks.
 */
package com.velvodor.fenster.play;

public interface ITrackHolder {

    void onTrackPositionChanged(int position);

    void selectEmbeddedTrack(int position,int mediaType);

    void selectTrackByType(int position,int mediaType);

    int findTrackIndexOfType(int type);
}
