/*
 * Dialog button callback that tells the select-video fragment to add its selected videos when the
 * button is clicked.
 */
package com.ixrovel.music.selected;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class SelectVideoAddToPlaylistCallback implements MaterialDialog.SingleButtonCallback {
  /**
   * Must be assigned before any click, because onClick uses it without a null check.
   */
  SelectVideoFragment fragment;

  @Override
  public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
    fragment.addSelectedVideos();
  }
}
