/*
 * Opens one video for playback. The background step may replace the entry's uri with a content uri
 * built from its file path. The post-execute step makes that entry the sole item in the shared
 * player list and starts playback.
 */
package com.ixrovel.music.directory;

import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.CommonUtils;

import java.io.File;
import java.util.ArrayList;

import com.example.common_player.playvideo.PlayVideoUtilsKt;

class MediaOpenTask extends CoroutineThread {
    final DirectoryActivity activity;
    final VideoFileInfo info;

    MediaOpenTask(DirectoryActivity activity, VideoFileInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void doInBackground() {
        // Any exception from the check or conversion is swallowed, so the existing uri is kept.
        try {
            // A null path skips conversion entirely.
            if (info.file_path != null && CommonUtils.needsContentUri(info.file_path)) {
                this.info.uri = CommonUtils.getUriFromFile(activity.getApplicationContext(), new File(info.file_path));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPostExecute() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(info);
        // The shared list then holds only this one entry.
        ExoPlayerDataHolder.setVideoList(arrayList);
        PlayVideoUtilsKt.playVideo(activity, 0L, 0);
    }
}
