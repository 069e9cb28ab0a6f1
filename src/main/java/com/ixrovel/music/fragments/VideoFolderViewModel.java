/*
 * Holds the video folder list as LiveData for the UI and links it to a VideoFolderRepo, which the
 * constructor connects back to this instance. reloadFolders first shows a cached list, if one
 * exists, then starts a fresh scan whose result replaces the LiveData value through
 * publishFolders. addFolders appends more folders and writes the combined list to the cache.
 * liveFolders must exist before any result arrives, so refreshFolders and reloadFolders create it
 * before starting work.
 */
package com.ixrovel.music.fragments;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ixrovel.music.VideoFolderCache;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ThemeAppContextImpl;

import java.util.ArrayList;
import java.util.List;

public class VideoFolderViewModel extends AndroidViewModel implements VideoFolderRepoCallBack {
    public MutableLiveData liveFolders;
    private VideoFolderRepo repo = new VideoFolderRepo();
    /**
     * Kept apart from liveFolders; set only through setFolders and read through getFolders.
     */
    private List folders;
    private boolean scanPublished;

    public VideoFolderViewModel(@NonNull Application application) {
        super(application);
        repo.setViewModel(this);
    }

    public void refreshFolders() {
        getLiveFolders();
        repo.fetchVideoFolders();
    }

    public void setFolders(List folders) {
        this.folders = folders;
    }

    public List getFolders() {
        if (folders != null) {
            return folders;
        }
        return null;
    }

    /**
     * Reads the saved cache off the main thread and posts it only when it is non-empty, so an
     * empty cache does not blank the list; the job is tied to the activity's lifecycle.
     */
    private void loadCachedFolders(FragmentActivity activity) {
        new CoroutineThread() {
            List folders;

            @Override
            public void doInBackground() {
                Context ctx = ThemeAppContextImpl.Companion.getInstance();
                VideoFolderCache cache = VideoFolderCache.load(ctx);
                if (cache != null) {
                    folders = cache.getFolders();
                }
            }

            @Override
            public void onPostExecute() {
                if (folders != null && !folders.isEmpty() && !scanPublished) {
                    liveFolders.setValue(folders);
                }
            }
        }.executeForActivityLifeCycle(activity);
    }

    /**
     * Saves the given list into the existing cache off the main thread; if no cache can be loaded,
     * nothing is saved.
     */
    private void cacheFolders(List folders) {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                Context ctx = ThemeAppContextImpl.Companion.getInstance();
                VideoFolderCache cache = VideoFolderCache.load(ctx);
                if (cache != null) {
                    cache.setFolders(folders);
                    cache.save(ctx);
                }
            }

            @Override
            public void onPostExecute() {
            }
        }.execute();
    }

    public void reloadFolders(FragmentActivity activity) {
        getLiveFolders();
        scanPublished = false;
        loadCachedFolders(activity);
        repo.fetchVideoFolders();
    }

    public MutableLiveData getLiveFolders() {
        if (liveFolders == null) {
            liveFolders = new MutableLiveData();
        }

        return liveFolders;
    }

    /**
     * Appends to the current LiveData value, or to a new list if there is none, and must run after
     * liveFolders exists. The cache is written even when nothing was added.
     */
    public void addFolders(List folderList) {
        List currentList = (List) liveFolders.getValue();
        if (currentList == null) {
            currentList = new ArrayList<>();
        }
        if (folderList != null && !folderList.isEmpty()) {
            currentList.addAll(folderList);
            liveFolders.setValue(currentList);
        }
        cacheFolders(new ArrayList<>(currentList));
    }

    @Override
    public void publishFolders(List folders, Context context) {
        // Replaces the whole value, unlike addFolders, and leaves the cache unchanged.
        scanPublished = true;
        liveFolders.setValue(folders);
    }
}
