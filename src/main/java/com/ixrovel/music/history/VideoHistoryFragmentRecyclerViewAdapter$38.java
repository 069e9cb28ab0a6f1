/*
 * Dialog callback that changes nothing in the list. For history removal or for file deletion,
 * chosen by isRemoveHistory, it stores the negation of dialog.r() under the matching preference
 * key and copies that value into the adapter's matching confirm flag. It then logs a Cancel
 * analytics event.
 */
package com.ixrovel.music.history;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;

class VideoHistoryFragmentRecyclerViewAdapter$38 implements MaterialDialog.SingleButtonCallback {
    boolean isRemoveHistory;
    Activity activity;
    VideoHistoryFragmentRecyclerViewAdapter adapter;

    /**
     * No constructor sets the fields, so all three must be assigned before the dialog calls this;
     * otherwise the calls throw.
     */
    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (isRemoveHistory) {
            AppPrefrences.putBooleanPref(activity, "REMOVE_HS_DIALOG_NOT_SHOW", !dialog.r());
            VideoHistoryFragmentRecyclerViewAdapter.setShowRemoveConfirmOf(adapter, !dialog.r());
        } else {
            AppPrefrences.putBooleanPref(activity, "DELETE_DIALOG_NOT_SHOW", !dialog.r());
            VideoHistoryFragmentRecyclerViewAdapter.setShowDeleteConfirmOf(adapter, !dialog.r());
        }
        FirebaseAnalyticsUtils.logEvent(adapter.activity2, "Me_History_Threedots", "Remove_From_History", "Cancel");
    }
}
