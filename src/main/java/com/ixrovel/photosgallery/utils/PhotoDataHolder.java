package com.ixrovel.photosgallery.utils;

import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;

import java.util.List;

/**
 * Enum singleton that holds one list for handoff. After take(), a second take() returns null until
 * set() is called again.
 */
public enum  PhotoDataHolder
{
    INSTANCE;
    private List<MediaStoreData> mediaList = null;

    // Returns the held list once and clears it
    public static List<MediaStoreData> take()
    {
        List<MediaStoreData> mediaList = INSTANCE.mediaList;
        INSTANCE.mediaList = null;
        return mediaList;
    }

    public static void set(List<MediaStoreData> mediaList)
    {
        INSTANCE.mediaList = mediaList;
    }

    // Keeps the list held, so the viewer and the slideshow it starts can both read it
    public static List getPhotoList()
    {
        return INSTANCE.mediaList;
    }

    public static void setPhotoList(List mediaList)
    {
        INSTANCE.mediaList = mediaList;
    }
}
