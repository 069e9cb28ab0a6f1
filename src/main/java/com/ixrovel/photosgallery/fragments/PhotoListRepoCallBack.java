package com.ixrovel.photosgallery.fragments;

import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;

import java.util.List;

/**
 * Receives the photos of an album together with the action they were fetched for.
 */
public interface PhotoListRepoCallBack {
    void onPhotoActionComplete(List<MediaStoreData> photos, PhotoAction action);
}
