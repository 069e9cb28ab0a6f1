package com.ixrovel.music.fragments;

import android.content.Context;

import java.util.List;

/**
 * Receives the folder list that a VideoFolderRepo scan produced.
 */
public interface VideoFolderRepoCallBack {
    void publishFolders(List folders, Context context);
}
