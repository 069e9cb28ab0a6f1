/*
 * Fetches one playlist's rows through the repository's context and delivers them, unfiltered, to
 * the repository's callback through onPlaylistVideosLoaded.
 */
package com.ixrovel.music.videoplaylist

import com.ixrovel.themelibrary.CoroutineThread

class PlaylistVideosAsyncTask : CoroutineThread() {

    /**
     * Both lateinit properties must be set before execute, or the first access throws.
     */
    lateinit var repository: VideoPlaylistDataRepo
    lateinit var playlistName: String
    private var videos: List<*>? = null

    override fun doInBackground() {
        videos = VideoPlaylistDatabase.getInstance(repository.context).videoPlaylistDao()
            .getPlaylistVideos(playlistName)
    }

    override fun onPostExecute() {
        repository.getCallBack().onPlaylistVideosLoaded(videos)
    }
}
