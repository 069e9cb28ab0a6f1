/*
 * Loads favourite videos, user playlists with their video counts, and the videos of one playlist
 * from the video playlist database, and hands each result to the PlaylistDataCallBack given at
 * construction. Each public fetch method forwards to a private loader that starts an anonymous
 * CoroutineThread. Its doInBackground queries the DAO and fills a list held in that object, and
 * its onPostExecute passes the list to the callback. Entries whose file path is null or whose file
 * no longer exists on disk are dropped from the video lists. Nothing is cached, so every fetch
 * runs a fresh query.
 */
package com.ixrovel.music.videoplaylist

import android.content.Context
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.SmartPlaylistSheetHook
import java.io.File

class VideoPlaylistDataRepo(
    internal val context: Context,
    private var mCallBack: PlaylistDataCallBack
) {
    /**
     * Any exception while reading is swallowed, so onFavouritesLoaded still receives whatever was
     * gathered, which may be an empty list.
     */
    private fun loadFavouriteVideos() {
        object : CoroutineThread() {
            private var videos = ArrayList<Any>()
            private var lastPath: String = ""
            override fun doInBackground() {
                try {
                    val favVideosDb =
                        VideoPlaylistDatabase.getInstance(context).videoPlaylistDao().getFavVideoDetails()
                    if (!favVideosDb.isNullOrEmpty()) {
                        for (videoDf in favVideosDb) {
                            if (videoDf.filePath != null) {
                                val f = File(videoDf.filePath)
                                if (f.exists() && lastPath != videoDf.filePath) {
                                    val videoModel = videoDf.toVideoFileInfo()
                                    videos.add(videoModel)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onPostExecute() {
                getCallBack().onFavouritesLoaded(videos)
            }
        }.execute()
    }

    /**
     * Builds two parallel lists, and playlistVideoCount starts with the favourites count, so the
     * count for playlists[i] sits at index i + 1; for example, 3 favourites and playlists A and B
     * yield counts [3, countA, countB].
     */
    private fun loadPlaylistsWithCounts() {
        try {
            object : CoroutineThread() {
                private var playlists = ArrayList<PlaylistDbModel>()
                private var lastPlaylist: String = ""
                private val playlistVideoCount = ArrayList<Int>()
                override fun doInBackground() {
                    try {
                        SmartPlaylistSheetHook.Registry.prepareHookSheet(context)
                        val videoFearCount = VideoPlaylistDatabase.getInstance(context).videoPlaylistDao().getPlaylistCount()
                        playlistVideoCount.add(videoFearCount)
                        val playListFetch = VideoPlaylistDatabase.getInstance(context)
                            .videoPlaylistDao().getAllPlaylists()
                        if (!playListFetch.isNullOrEmpty()) {
                            for (detailsDf in playListFetch) {
                                // lastPlaylist is updated on each accepted row, so only a row
                                // repeating the name of the row just before it is skipped; names
                                // A, A, B, A give A, B, A.
                                if (detailsDf.playlistName != null && detailsDf.playlistName != lastPlaylist) {
                                    lastPlaylist = detailsDf.playlistName!!
                                    // The stored count is the DAO count less one, so a DAO result
                                    // of 5 is reported as 4, and 0 becomes -1.
                                    val videoCount = VideoPlaylistDatabase.getInstance(context)
                                        .videoPlaylistDao().getPlaylistId(lastPlaylist) - 1
                                    playlistVideoCount.add(videoCount)
                                    playlists.add(detailsDf)
                                }
                            }
                        }
                    } catch (np: Exception) {
                    }
                }

                /**
                 * Playlists are delivered before counts, in that fixed order.
                 */
                override fun onPostExecute() {
                    getCallBack().onPlaylistsLoaded(playlists)
                    getCallBack().onVideoCountLoaded(playlistVideoCount)
                }
            }.execute()
        } catch (ex: Exception) {
        }

    }

    /**
     * Unlike the other loaders this one has no try/catch, so a database or file error here is not
     * swallowed inside doInBackground.
     */
    private fun loadPlaylistVideos(playlistName: String) {
        object : CoroutineThread() {
            private var videos = ArrayList<Any>()
            override fun doInBackground() {
                val playlistFetched = VideoPlaylistDatabase.getInstance(context).videoPlaylistDao()
                    .getPlaylistVideos(playlistName)
                if (!playlistFetched.isNullOrEmpty()) {
                    for (details in playlistFetched) {
                        if (details.filePath != null) {
                            val f = File(details.filePath)
                            if (f.exists()) {
                                val videoModel = details.toVideoFileInfo()
                                videos.add(videoModel)
                            }
                        }
                    }
                }
            }

            override fun onPostExecute() {
                getCallBack().onVideosLoaded(videos)
            }
        }.execute()
    }

    fun fetchFavouriteVideos() {
        loadFavouriteVideos()
    }

    fun fetchPlaylists() {
        loadPlaylistsWithCounts()
    }

    fun fetchPlaylistVideos(playListName: String) {
        loadPlaylistVideos(playListName)
    }

    /**
     * onPlaylistVideosLoaded is called only by PlaylistVideosAsyncTask; the other methods are
     * called by this class's loaders.
     */
    interface PlaylistDataCallBack {
        fun onFavouritesLoaded(favList: List<*>?)
        fun onPlaylistsLoaded(playlistDbModels: List<*>?)
        fun onPlaylistVideosLoaded(playlistDbModels: List<*>?)
        fun onVideosLoaded(videoList: List<*>?)
        fun onVideoCountLoaded(videoCount: List<*>?)
    }

    fun getCallBack(): PlaylistDataCallBack {
        return this.mCallBack
    }

}
