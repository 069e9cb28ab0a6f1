/*
 * Dialog button callback that forwards the press to the fragment's addSelectedVideos; the fragment
 * field must be assigned before the dialog can fire.
 */
package com.ixrovel.music.selected;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class LockConfirmCallback implements MaterialDialog.SingleButtonCallback {
    SelectVideoFragment	fragment;
    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        fragment.addSelectedVideos();
    }
}
