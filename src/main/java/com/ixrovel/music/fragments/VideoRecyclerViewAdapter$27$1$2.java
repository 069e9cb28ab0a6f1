/*
 * Callback for the confirmation dialog's button that does not delete. It stores the negation of
 * materialDialog.r() as the DELETE_DIALOG_NOT_SHOW preference. It writes the same value to
 * showDeleteConfirm, so the field and the preference always match.
 */
package com.ixrovel.music.fragments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.music.videoplayer.AppPrefrences;

class VideoRecyclerViewAdapter$27$1$2 implements MaterialDialog.SingleButtonCallback {
    VideoRecyclerViewAdapter$27$1$2(VideoRecyclerViewAdapter$27$1 this$2) {
        outer = this$2;
    }

    @Override
    public void onClick(final MaterialDialog materialDialog, DialogAction dialogAction) {
        final VideoRecyclerViewAdapter$27$1 outer = this.outer;
        AppPrefrences.setBooleanPreference(outer.outer.adapter.activity, "DELETE_DIALOG_NOT_SHOW", !materialDialog.r());
        outer.outer.adapter.showDeleteConfirm = !materialDialog.r();
    }

    final VideoRecyclerViewAdapter$27$1 outer;
}
