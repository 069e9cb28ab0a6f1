package com.velvodor.fenster.services;

/**
 * What a background play intent carries: a playlist from the shared holder, a single video, or
 * nothing new (resume what is loaded).
 */
public enum ItemType {
    YOUTUBE_MEDIA_NONE,
    YOUTUBE_MEDIA_TYPE_VIDEO,
    YOUTUBE_MEDIA_TYPE_PLAYLIST
}
