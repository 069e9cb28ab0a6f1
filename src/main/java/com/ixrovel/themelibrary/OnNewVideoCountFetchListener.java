/*
 * Single callback delivering the remote, stored-seen, unseen and total video counts together.
 */
package com.ixrovel.themelibrary;

public interface OnNewVideoCountFetchListener {
    void onNewVideoCountFetched(int remoteCount,long lastStoredSeenCount,int unSeenCount,int totalVideo);
}
