/*
 * Runs behind the delete action: it reads the trash preference in the background, then acts on the
 * video at the captured position once the read finishes. There are three outcomes. It shows a
 * trash DeleteDialog, or it runs the adapter's own confirmation below API 30 when
 * showDeleteConfirm is set, or it calls deleteVideo directly. The action sheet is dismissed
 * afterwards, except on the trash path, which returns first.
 */
package com.ixrovel.music.fragments;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.deleteutil.DeleteDialog;

class VideoRecyclerViewAdapter$21$2 extends CoroutineThread {
    VideoRecyclerViewAdapter$21$2(VideoRecyclerViewAdapter$21 this$1) {
        outer = this$1;
        // Starts false and becomes true only when the adapter's actions are hidden. It is passed
        // as the last DeleteDialog argument.
        dontShowAgain = false;
    }

    @Override
    public void doInBackground() {
        // Defaults to true when the preference is absent, so the trash dialog is the default
        // outcome.
        trashEnabled = AppThemePrefrences.getBooleanPreference(outer.adapter.activity, "IS_TRASH_ENABLE", true);
    }

    @Override
    public void onPostExecute() {
        if (VideoRecyclerViewAdapter.isActionsHidden(outer.adapter)) {
            dontShowAgain = true;
        }
        // Guards all three outcomes. When the position is out of range nothing happens, and the
        // sheet is not dismissed either.
        if (outer.position > -1 && outer.adapter.videoList != null && outer.position < outer.adapter.videoList.size()) {
            if (trashEnabled) {
                new DeleteDialog(outer.adapter.activity, outer.adapter.activity.getResources().getString(R.string.delete_trash_videos), outer.adapter.activity.getResources().getString(R.string.delete_dialog_body_video), new VideoRecyclerViewAdapter$21$2$1(this), dontShowAgain);
                return;
            } else if (outer.adapter.showDeleteConfirm && Build.VERSION.SDK_INT < 30) {
                if (outer.position > -1 && outer.adapter.videoList != null && outer.position < outer.adapter.videoList.size()) {
                    // The registered listener is cast to AppCompatActivity, so this path needs
                    // that listener to be an activity.
                    VideoRecyclerViewAdapter.triggerDeleteConfirmation(outer.adapter, (AppCompatActivity) VideoRecyclerViewAdapter.getListener(outer.adapter), (VideoFileInfo) outer.adapter.videoList.get(outer.position), outer.position);
                }
            } else if (outer.position > -1 && outer.adapter.videoList != null && outer.position < outer.adapter.videoList.size()) {
                outer.adapter.deleteVideo((VideoFileInfo) outer.adapter.videoList.get(outer.position), outer.position);
            }
            VideoRecyclerViewAdapter.dismissActionSheetFrom(outer.adapter);
        }
    }

    boolean dontShowAgain;
    boolean trashEnabled;
    final VideoRecyclerViewAdapter$21 outer;
}
