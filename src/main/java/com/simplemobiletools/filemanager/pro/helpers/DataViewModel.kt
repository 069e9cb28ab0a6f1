/*
 * Starts the photo, audio and video fetch tasks and receives their results as their listener. It
 * publishes those results to LiveData so observers get lists and total sizes. The callbacks come
 * from onPostExecute on the main thread, so setting value directly is allowed. A null list, as
 * sent for onlySize fetches, leaves the current list unchanged while the size still updates.
 */
package com.simplemobiletools.filemanager.pro.helpers

import android.app.Application
import android.content.Context
import android.os.AsyncTask
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.simplemobiletools.filemanager.pro.models.ListItem

class DataViewModel(application: Application) : AndroidViewModel(application),
    PhotoFetcher.FetchPhotosAsyncCompleteListener, AudioFetcher.FetchAudioAsyncCompleteListener,
    VideoFetcher.FetchVideoAsyncCompleteListener {

    val audiosList = MutableLiveData<List<ListItem>>()
    val videosList = MutableLiveData<List<ListItem>>()
    val photosList = MutableLiveData<List<ListItem>>()
    val audiosSize = MutableLiveData<Long>()
    val videosSize = MutableLiveData<Long>()
    val photosSize = MutableLiveData<Long>()

    /**
     * A null list is ignored, so a size-only fetch keeps the last published audio list.
     */
    override fun onAudiosFetched(audiosList: List<ListItem>?) {
        if (audiosList != null&&this.audiosList!=null) {
            this.audiosList.value=audiosList
        }
    }

    override fun onPhotosFetched(photosList: List<ListItem>?) {
        if (photosList != null&&this.photosList!=null) {
            this.photosList.value=photosList
        }
    }

    /**
     * Always published, even when the matching list callback got null.
     */
    override fun onVideosSizeComputed(videosSize: Long) {
        this.videosSize.value=videosSize
    }

    override fun onVideosLoaded(videosList: List<ListItem>?) {
        if (videosList != null&&this.videosList!=null) {
            this.videosList.value=videosList
        }
    }

    override fun onAudiosSizeFetched(audiosSize: Long) {
        this.audiosSize.value=audiosSize
    }

    override fun onPhotosSizeFetched(photosSize: Long) {
        this.photosSize.value=photosSize
    }

    /**
     * Each call starts a new task on the shared thread pool, so fetches can overlap and the one
     * that finishes last sets the value.
     */
    fun fetchAudios(context: Context,onlySize:Boolean){

        AudioFetcher(context,this,onlySize).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }


    fun fetchPhotos(context: Context,onlySize:Boolean,folderPath:String?=null){
        PhotoFetcher(context,this,onlySize,folderPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }
    fun fetchVideos(context: Context,onlySize:Boolean,folderPath:String?){
        VideoFetcher(context,this,onlySize,folderPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }


}
