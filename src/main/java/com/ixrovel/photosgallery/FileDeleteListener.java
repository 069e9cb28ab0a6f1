/*
 * Callback fired once a background file deletion has finished.
 */
package com.ixrovel.photosgallery;

public interface FileDeleteListener {
    void onDeleteFinished();
}
