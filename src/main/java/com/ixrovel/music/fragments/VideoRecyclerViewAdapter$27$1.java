/*
 * Runs behind the second delete action: it reads the trash preference in the background. Once the
 * read finishes, if the captured position still indexes the list, it picks one of three outcomes.
 * It shows a trash DeleteDialog, or deletes at once when showDeleteConfirm is false, or builds a
 * confirmation MaterialDialog whose buttons are handled by $27$1$3 and $27$1$2. A direct delete
 * changes the list only when DocumentFile.delete() succeeds.
 */
package com.ixrovel.music.fragments;

import androidx.documentfile.provider.DocumentFile;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.deleteutil.DeleteDialog;

class VideoRecyclerViewAdapter$27$1 extends CoroutineThread {
    VideoRecyclerViewAdapter$27$1(VideoRecyclerViewAdapter$27 this$1) {
        outer = this$1;
    }

    @Override
    public void doInBackground() {
        // Defaults to true, so the trash dialog shows unless the preference was stored as false.
        trashEnabled = AppThemePrefrences.getBooleanPreference(outer.adapter.activity, "IS_TRASH_ENABLE", true);
    }

    @Override
    public void onPostExecute() {
        if (outer.position > -1 && outer.adapter.videoList != null && outer.position < outer.adapter.videoList.size()) {
            if (trashEnabled) {
                // The last argument is always false here, while the $21 path passes true or a
                // computed value.
                new DeleteDialog(outer.adapter.activity, outer.adapter.activity.getResources().getString(R.string.delete_trash_videos), outer.adapter.activity.getResources().getString(R.string.delete_dialog_body_video), new VideoRecyclerViewAdapter$27$1$1(this), false);
            } else if (!outer.adapter.showDeleteConfirm) {
                if (!DocumentFile.fromSingleUri(outer.adapter.activity, ((VideoFileInfo) outer.adapter.videoList.get(outer.position)).uri).delete()) {
                    // A failed delete leaves the list and the rows untouched.
                    return;
                }
                outer.adapter.videoList.remove(outer.position);
                outer.adapter.notifyItemRemoved(outer.position);
                // The item count is the new list size. For example, removing index 2 from 6 items
                // rebinds from index 2 onward.
                outer.adapter.notifyItemRangeChanged(outer.position, outer.adapter.videoList.size());
                if (VideoRecyclerViewAdapter.getZrpListener(outer.adapter) != null) {
                    VideoRecyclerViewAdapter.getZrpListener(outer.adapter).showZRP();
                }
            } else {
                // Both button callbacks are built with this task, so at click time they read
                // position and list through the same adapter.
                new MaterialDialog.Builder(outer.adapter.activity).E(R.string.delete_dialog_title).D(Theme.LIGHT).h(R.string.delete_dialog_content).z(R.string.delete).f(R.string.update_not_show, false, null).t(R.string.cancel).w(new VideoRecyclerViewAdapter$27$1$3(this)).v(new VideoRecyclerViewAdapter$27$1$2(this)).C();
            }
        }
    }

    boolean trashEnabled;
    final VideoRecyclerViewAdapter$27 outer;
}
