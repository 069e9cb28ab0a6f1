package com.ixrovel.photosgallery.photo;

/**
 * Kind of media a list or loader works on.
 */
public enum FILE_MIME_TYPE {
    IMAGE,
    VIDEO,
    AUDIO
}
