/*
 * Callback that reports whether a status image was deleted.
 */
package com.ixrovel.photosgallery.photo;

public interface StatusImageDeleteListener {
    void onStatusImageDeleted(boolean isDeleted);
}
