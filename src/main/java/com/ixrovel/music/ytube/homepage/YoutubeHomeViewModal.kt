/*
 * Exposes three LiveData streams: recent plays, favourites and stored playlists. YouTubeDataRepo
 * fills them by calling back into this ViewModel through RecentPlayedListener. Each getter starts
 * a new repo fetch when it is given an activity, and it returns the same LiveData every time.
 * Observers registered once therefore keep receiving later fetches. With a null activity no fetch
 * starts, and the LiveData keeps its last value.
 */
package com.ixrovel.music.ytube.homepage

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixrovel.music.ytube.homepage.categoryDB.CategoryDbModel
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel
import com.ixrovel.music.ytube.homepage.topplaylist.PlaylistModel

class YoutubeHomeViewModal : ViewModel(), YouTubeDataRepo.RecentPlayedListener {

    private val recentPlayedVideos = MutableLiveData<List<YTVideoDbModel>?>()
    private val favoriteVideos = MutableLiveData<List<YTVideoDbModel>?>()
    private val playlistFromDB = MutableLiveData<List<PlaylistModel>?>()

    fun getRecentPlayedVideos(activity: FragmentActivity?): LiveData<List<YTVideoDbModel>?> {
        activity?.let { YouTubeDataRepo(it).recentPlayedVideos(this, it) }
        return recentPlayedVideos
    }

    fun getFavoriteVideos(activity: FragmentActivity?): LiveData<List<YTVideoDbModel>?> {
        activity?.let { YouTubeDataRepo(it).favoriteVideos(this, it) }
        return favoriteVideos
    }

    fun getPlaylistFromDB(activity: FragmentActivity?): LiveData<List<PlaylistModel>?> {
        activity?.let { YouTubeDataRepo(it).videoPlaylistFromDB(this, it) }
        return playlistFromDB
    }

    override fun onHistoryFetched(fetchedRecentPlayedList: List<YTVideoDbModel>?) {
        // This assigns value rather than calling postValue, so the repo callbacks must arrive on
        // the main thread.
        recentPlayedVideos.value = fetchedRecentPlayedList
    }

    override fun onPlaylistFetchedDB(fetchedPlaylist: List<PlaylistModel>?) {
        playlistFromDB.value = fetchedPlaylist
    }

    override fun onFavoriteFetched(fetchedFavoriteList: List<YTVideoDbModel>?) {
        favoriteVideos.value = fetchedFavoriteList
    }

    /**
     * Category results are not kept.
     */
    override fun onCategoryFetchedDB(fetchedYtCategoryList: List<CategoryDbModel>?) {
    }
}
