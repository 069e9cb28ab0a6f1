/*
 * Enum singleton that holds one shared video list; the setter replaces the reference and the
 * getter returns it.
 */
package com.ixrovel.music.statussaver;

import java.util.List;

public enum LockVideoDataHolder {

    INSTANCE;

    private List videos;

    public static List getVideos() {
        return INSTANCE.videos;
    }

    public static void setVideos(List videos) {
        INSTANCE.videos = videos;
    }
}
