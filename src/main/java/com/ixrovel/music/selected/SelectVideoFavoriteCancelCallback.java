/*
 * Dialog button callback that only logs an analytics event, and only when the select-video
 * fragment was opened from favorites.
 */
package com.ixrovel.music.selected;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;

class SelectVideoFavoriteCancelCallback implements MaterialDialog.SingleButtonCallback {
  SelectVideoFragment fragment;

  @Override
  public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
    // Clicks from any other entry point send nothing, and the fragment must be assigned beforehand
    // or this line throws.
    if (fragment.fromFavorites) {
      FirebaseAnalyticsUtils.sendEventWithParam(fragment.getActivity(), "Playlist_MyFavourite", "Add_More", "Cancel");
    }
  }
}
