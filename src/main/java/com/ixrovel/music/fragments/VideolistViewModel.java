/*
 * Holds video list LiveData for screens, passing load requests to a VideoListRepo and a
 * LoadVideoCategoryAsyncTask and taking their results back through the callback methods it
 * implements. Each getter lazily creates its LiveData, and the matching callback later writes into
 * that holder, so a holder must exist before its result arrives. Cached videos and folder lists
 * are plain fields that callers set and read.
 */
package com.ixrovel.music.fragments;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.play.VideoAction;
import com.ixrovel.music.asynctask.LoadVideoCategoryAsyncTask;
import com.ixrovel.music.asynctask.LoadVideoCategoryListener;

import java.util.ArrayList;
import java.util.List;

public class VideolistViewModel  extends AndroidViewModel implements VideoListRepoCallBack,LoadVideoCategoryListener {

    private VideoListRepo repository;
    private MutableLiveData videos;
    private MutableLiveData categories;
    public MutableLiveData  allVideos,folderVideos, searchVideos;
    public ArrayList cachedVideos;
    public ArrayList videoFolders;
    private ArrayList<VideoFileInfo> videoList;
    private ArrayList<VideoFileInfo> backupList;


    public VideolistViewModel(@NonNull Application application) {
        super(application);

        // Registering this view model as the callback means every repository fetch reports back
        // through onVideosFetched, onShortVideosFetched, onAlternateVideosFetched or onFavoriteVideosLoaded.
        repository = new VideoListRepo(application);
        repository.setCallback(this);
    }


    /**
     * Keeps one videos LiveData across calls but triggers a fresh fetch every time; results arrive
     * later through the callbacks, not in the return value.
     */
    public MutableLiveData loadVideos(String newText, String folderPath, boolean showAllVideoFiles, String sortType, boolean showeHiddenVideos, boolean showMedia, long videoMinimumSize, FragmentActivity activity, boolean showRecursively, boolean search) {
        if (videos == null) {
            videos = new MutableLiveData();
        }
       repository.fetchVideoFiles(newText, folderPath,  showAllVideoFiles,sortType,  showeHiddenVideos,showMedia,  videoMinimumSize,   activity, showRecursively, search);
        return videos;
    }

    public void loadVideoCategories(FragmentActivity activity)
    {
        new LoadVideoCategoryAsyncTask(activity,null,this).executeForActivityLifeCycle(activity);
    }

    /**
     * Pushes the cached list into videos without a new fetch, and does nothing when no cache has
     * been set.
     */
    public void postCachedVideos() {
        if(cachedVideos!=null)
        {
            videos.setValue(cachedVideos);

        }
    }

    public void setCachedVideos(ArrayList list)
    {
        cachedVideos = list;
    }

    public void setVideoFolders(ArrayList list)
    {
        videoFolders =list;
    }


    @Override
    public void onShortVideosFetched(List result, VideoAction videoAction) {
        folderVideos.setValue(result);
    }

    @Override
    public void onAlternateVideosFetched(List result, VideoAction videoAction) {
        searchVideos.setValue(result);
    }

    @Override
    public void onVideosFetched(List result, VideoAction videoAction) {
        backupList = result == null ? null : new ArrayList<>(result);
        videoList = result == null ? null : new ArrayList<>(result);
        videos.setValue(result);
    }

    @Override
    public void onLoadVideoCategory(List result) {
        // postValue may be called from any thread, unlike setValue in the other callbacks, which
        // LiveData requires on the main thread.
        getCategories().postValue(result);
    }


    public MutableLiveData getAllVideos(FragmentActivity activity) {
        if (allVideos == null) {
            allVideos = new MutableLiveData();
            // The fetch runs only on the first call; later calls return the same LiveData holding
            // its last value.
            repository.loadFavoriteVideos(activity);
        }
        return allVideos;
    }

    public MutableLiveData getFolderVideos(String folderPath, boolean showAllVideoFiles, FragmentActivity activity) {
        if (folderVideos == null) {
            // Created before loadVideos so onShortVideosFetched has a holder to fill; the load uses an
            // empty query and sort, hidden and media off, minimum size 0, recursive on and search
            // off, and runs only once.
            folderVideos = new MutableLiveData();
            loadVideos("", folderPath, showAllVideoFiles, "", false, false, 0, activity, true, false);
        }
        return folderVideos;
    }

    @Override
    public void onFavoriteVideosLoaded(List result) {
        allVideos.setValue(result);
    }

    public MutableLiveData getSearchVideos(String newText, String folderPath, boolean showAllVideoFiles, FragmentActivity activity) {
        if (searchVideos == null) {
            searchVideos = new MutableLiveData();
        }
        // Unlike the folder getter, every call starts a new non-recursive search load, so each
        // typed query refreshes searchVideos.
        loadVideos(newText, folderPath, showAllVideoFiles, "", false, false, 0,activity, false, true);
        return searchVideos;
    }

    public ArrayList getCachedVideos()
    {
        return cachedVideos;
    }

    public MutableLiveData getCategories() {
      if(categories==null)
      {
          categories=new MutableLiveData();
      }
        return categories;
    }

    public ArrayList getVideoFolders() {
        return videoFolders;
    }

    public ArrayList<VideoFileInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<VideoFileInfo> list) {
        videoList = list;
    }

    public ArrayList<VideoFileInfo> getBackupList() {
        return backupList;
    }

    public void setBackupList(ArrayList<VideoFileInfo> list) {
        backupList = list;
    }
}
