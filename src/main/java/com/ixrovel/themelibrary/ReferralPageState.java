package com.ixrovel.themelibrary;

import com.google.android.gms.cast.framework.CastSession;

/**
 * Pages that list videos and can cast them: their fragments report list changes and the cast
 * session becoming available.
 */
public interface ReferralPageState {
    default void onRemoveItemFromVideoList() {
    }

    default void onCastSessionStarted(CastSession castSession) {
    }

    default void onCastSessionReady(CastSession session) {
    }

    default void onWatchOneTimeChanged(boolean isWatchOneTimeChecked) {
    }
}
