/*
 * Exposes playlist data as LiveData by acting as the repository's callback: each getter starts a
 * repository fetch and returns the LiveData that the matching callback will later fill. Because
 * the callbacks set value directly, they must arrive on the main thread.
 */
package com.ixrovel.music.videoplaylist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class VideoPlaylistViewModal(aplication: Application) : AndroidViewModel(aplication),
    VideoPlaylistDataRepo.PlaylistDataCallBack {

    private var playlistsLiveData: MutableLiveData<List<*>?>? = null
    private var favouritesLiveData: MutableLiveData<List<*>?>? = null
    private var videosLiveData: MutableLiveData<List<*>?>? = null
    private var playlistVideosLiveData: MutableLiveData<List<*>?>? = null
    /**
     * Never replaced, and filled only as a side effect of getPlaylists, which triggers
     * onVideoCountLoaded.
     */
    private val videoCountLiveData = MutableLiveData<List<*>?>()
    private val application = aplication
    private var repository = VideoPlaylistDataRepo(application, this)


    override fun onVideoCountLoaded(videoCount: List<*>?) {
        videoCountLiveData.value = videoCount
    }


    override fun onFavouritesLoaded(favList: List<*>?) {
        favouritesLiveData?.value = favList
    }

    override fun onPlaylistsLoaded(playlistDbModels: List<*>?) {
        playlistsLiveData?.value = playlistDbModels
    }

    override fun onPlaylistVideosLoaded(playlistDbModels: List<*>?) {
        playlistVideosLiveData?.value = playlistDbModels
    }

    override fun onVideosLoaded(videoList: List<*>?) {
        playlistVideosLiveData?.value = videoList
    }


    /**
     * A new LiveData replaces the field on every call, so only the most recently returned one
     * receives the result, while earlier ones keep their old value.
     */
    fun getFavouriteVideos(): MutableLiveData<List<*>?> {
        val data = MutableLiveData<List<*>?>()
        this.favouritesLiveData = data
        repository.fetchFavouriteVideos()

        return data
    }

    /**
     * Unlike favourites, one LiveData is reused across calls, and every call runs a new fetch.
     */
    fun getPlaylists(): MutableLiveData<List<*>?> {
        if (playlistsLiveData == null) {
            playlistsLiveData = MutableLiveData()
        }
        repository.fetchPlaylists()
        return playlistsLiveData as MutableLiveData<List<*>?>
    }

    fun getVideoCounts(): MutableLiveData<List<*>?> {
        return videoCountLiveData
    }

    fun getPlaylistVideos(playListName: String): MutableLiveData<List<*>?> {
        val data = MutableLiveData<List<*>?>()
        playlistVideosLiveData = data
        repository.fetchPlaylistVideos(playListName)
        return data
    }


}
