/*
 * Dialog button callback that logs a favourites "Add_More"/"Cancel" analytics event only when the
 * fragment is in favourites mode; the fragment field must be assigned first.
 */
package com.ixrovel.music.selected;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;

class FavoriteAddCancelCallback implements MaterialDialog.SingleButtonCallback {
    SelectVideoFragment	fragment;
    @Override
    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
        if (fragment.fromFavorites) {
            FirebaseAnalyticsUtils.logEventWithParam(fragment.getActivity(), "Playlist_MyFavourite", "Add_More", "Cancel");
        }
    }
}
