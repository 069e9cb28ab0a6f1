/*
 * Reads favorite videos, recent history and saved playlists from local Room databases and hands
 * each result to a screen's listener. Each public method passes straight to a private loader. The
 * loader starts a coroutine in the given activity's lifecycleScope on the IO dispatcher, runs one
 * DAO query, then switches to Main to deliver the list through the matching RecentPlayedListener
 * callback. A null activity means nothing is launched and no callback fires. No method in this
 * class calls onCategoryFetchedDB.
 */
package com.ixrovel.music.ytube.homepage

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.room.Room
import com.ixrovel.music.ytube.homepage.categoryDB.CategoryDbModel
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel
import com.ixrovel.music.ytube.homepage.database.YouTubeDatabase
import com.ixrovel.music.ytube.homepage.topplaylist.PlaylistModel
import com.ixrovel.music.ytube.homepage.topplaylist.YoutubePlaylistDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class YouTubeDataRepo(private val context: Context) {

    /**
     * Callbacks run on the main thread, and a null argument means the read failed.
     */
    interface RecentPlayedListener {
        fun onHistoryFetched(fetchedRecentPlayedList: List<YTVideoDbModel>?)
        fun onPlaylistFetchedDB(fetchedPlaylist: List<PlaylistModel>?)
        fun onFavoriteFetched(fetchedFavoriteList: List<YTVideoDbModel>?)
        fun onCategoryFetchedDB(fetchedYtCategoryList: List<CategoryDbModel>?)
    }

    /**
     * Any Throwable from getDatabase or the query is swallowed and leaves the list null, but the
     * callback still runs on Main.
     */
    private fun getFavoriteVideos(activity: FragmentActivity?, callBack: RecentPlayedListener) {
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            var favoriteListFromDB: List<YTVideoDbModel>? = null
            try {
                favoriteListFromDB = YouTubeDatabase.getDatabase(context).ytVideoDaoInterface()
                    .getFavVideoDetails()
            } catch (e: Throwable) {
            }
            withContext(Dispatchers.Main) {
                callBack.onFavoriteFetched(favoriteListFromDB)
            }
        }
    }

    /**
     * Builds a separate playlist database by file name on every call, using the activity as its
     * Context. It closes that database in finally, so the connection is released even when the
     * query throws.
     */
    private fun getPlaylistFromDb(activity: FragmentActivity?, callBack: RecentPlayedListener) {
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            var adapter: List<PlaylistModel>? = null
            try {
                val db: YoutubePlaylistDatabase = Room.databaseBuilder(
                    activity, YoutubePlaylistDatabase::class.java, "youtubeplaylistid"
                ).allowMainThreadQueries().build()

                try {
                    adapter =
                        db.youtubePlaylistDaoInterface().getYoutubePlaylistIds()
                } finally {
                    db.close()
                }
            } catch (e: Exception) {

            }
            withContext(Dispatchers.Main) {
                callBack.onPlaylistFetchedDB(adapter)
            }
        }
    }

    private fun getYoutubeHistory(activity: FragmentActivity?, callBack: RecentPlayedListener) {
        // The query runs on the IO dispatcher. If the query throws, the listener is called with
        // null.
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            try {
                val listYTVideoDbModel = YouTubeDatabase.getDatabase(context).ytVideoDaoInterface()
                    .getRecentVideoDetails()
                withContext(Dispatchers.Main) {
                    // A Throwable thrown by the listener itself is swallowed here, so it cannot
                    // reach the outer catch and trigger a second callback with null.
                    try {
                        callBack.onHistoryFetched(listYTVideoDbModel)
                    } catch (e: Throwable) {
                    }
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    callBack.onHistoryFetched(null)
                }
            }
        }
    }

    /**
     * Results arrive later through the listener, not as a return value, and only while the
     * activity's lifecycle scope is active.
     */
    fun favoriteVideos(mListener: RecentPlayedListener, activity: FragmentActivity?) {
        getFavoriteVideos(activity, mListener)
    }

    fun recentPlayedVideos(mListener: RecentPlayedListener, activity: FragmentActivity?) {
        getYoutubeHistory(activity, mListener)
    }


    fun videoPlaylistFromDB(mListener: RecentPlayedListener, activity: FragmentActivity?) {
        getPlaylistFromDb(activity, mListener)
    }

}
