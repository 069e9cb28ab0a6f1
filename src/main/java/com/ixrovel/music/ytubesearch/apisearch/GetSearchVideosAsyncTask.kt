/*
 * Runs a YouTube keyword search for videos in the background, then makes a second request for the
 * full details of the videos found, and reports to the listener on the main thread. doInBackground
 * returns null on any thrown error or when no video ids come back. onPostExecute turns null or an
 * empty list into onSearchFinished, and otherwise passes a copy of the videos together with the
 * query to onPlaylistListFetched.
 */
package com.ixrovel.music.ytubesearch.apisearch

import android.content.Context
import android.os.AsyncTask
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.services.youtube.YouTube
import com.google.api.services.youtube.model.Video
import com.ixrovel.music.ytube.YtubeUtils
import com.ixrovel.music.ytube.homepage.topplaylist.ApiKey
import com.ixrovel.music.ytube.homepage.topplaylist.GsonFactory

/**
 * Searches videos for the query through the YouTube Data API and then reads the details
 * (snippet, duration, statistics) of the videos found. A result with videos goes to
 * onPlaylistListFetched; a failed or empty search ends in onSearchFinished.
 */
class GetSearchVideosAsyncTask(
    context: Context,
    private val listener: OnSearchDataFetchedListener?,
    private val query: String?
) : AsyncTask<Void, Void, List<Video>?>() {

    /**
     * Only the application context is kept for the background work.
     */
    private val appContext = context.applicationContext

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: Void?): List<Video>? {
        return try {
            val youtube = YouTube.Builder(AndroidHttp.newCompatibleTransport(), GsonFactory(), null)
                .setApplicationName(appContext.getString(com.ixrovel.themelibrary.R.string.app_name))
                .setRootUrl(YtubeUtils.apiRootUrl(appContext))
                .build()
            // Searches only videos, at most 25 hits, so all their ids go into the single details
            // request below.
            val search = youtube.search().list(listOf("snippet"))
                .setQ(query)
                .setType(listOf("video"))
                .setMaxResults(25L)
                .setKey(ApiKey.getYoutubeApiKey())
                .execute()
            // Hits without a video id are dropped; if none remain, no details request is made.
            val ids = search?.items?.mapNotNull { it.id?.videoId }
            if (ids.isNullOrEmpty()) {
                null
            } else {
                youtube.videos().list(listOf("snippet,contentDetails,statistics"))
                    .setId(ids)
                    .setKey(ApiKey.getYoutubeApiKey())
                    .execute()?.items
            }
        } catch (e: Throwable) {
            // A thrown error ends as null, which the listener receives as a finished search with
            // no results.
            null
        }
    }

    @Deprecated("AsyncTask")
    override fun onPostExecute(result: List<Video>?) {
        if (result.isNullOrEmpty()) {
            listener?.onSearchFinished()
        } else {
            listener?.onPlaylistListFetched(ArrayList(result), query)
        }
    }
}
