/*
 * Enumerates the seven actions that can be requested for a video.
 */
package com.velvodor.fenster.play;

public enum VideoAction {
    LOCK_VIDEO, PLAY_IN_BACKGROUND, PLAY,FETCHDATA,DELETE,FILTER_DUPLICATE,SHARE

}
