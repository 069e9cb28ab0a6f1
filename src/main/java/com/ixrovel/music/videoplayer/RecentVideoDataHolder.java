/*
 * Declares a single-constant enum, so INSTANCE is one shared holder per process.
 */
package com.ixrovel.music.videoplayer;

public enum RecentVideoDataHolder {

    INSTANCE

}
