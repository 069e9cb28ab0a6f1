package com.velvodor.fenster.videodata;

/**
 * The video file name filter of the theme library, under the player's package.
 */
public class VideoFileFilter extends com.ixrovel.themelibrary.VideoFileFilter {
}
