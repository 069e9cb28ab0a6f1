/*
 * Callbacks for a request to lock a video and for lock-state changes, identified by list position.
 */
package com.ixrovel.music;

import com.velvodor.fenster.model.VideoFileInfo;

public interface LockVideoListener {
    void onLockVideo(VideoFileInfo videoFileInfo, int position);

    void onLockStateChanged(VideoFileInfo videoFileInfo, int position, boolean locked);
}
