package com.ixrovel.photosgallery.fragments;

/**
 * What to do with the photos of an album once FetchPhotoFileAsyncTask has collected them.
 */
public enum PhotoAction {
    SHARE_FOLDER,
    HIDE_FOLDER,
    DELETE_FOLDER
}
