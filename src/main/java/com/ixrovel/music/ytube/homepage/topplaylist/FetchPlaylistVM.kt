/*
 * Fetches YouTube playlist details on a background dispatcher and publishes them through LiveData.
 * fetchPlaylistData trims the given ids to at most 50 and sends one playlists request. It turns
 * each returned item into a PlaylistModel, shuffles the results, replaces the cached rows in a
 * Room database, and posts the list to mPlayListData on the main thread.
 * fetchPlaylistDataWithoutDataBaseAndOnlyThumbnail runs the same request for selected genre
 * entries, attaches the models to those entries without touching the database, and posts the whole
 * input list to _playListDataThumbnail. Both methods use validateLimit, which shortens the
 * caller's id list in place.
 */
package com.ixrovel.music.ytube.homepage.topplaylist

import android.content.Context
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.room.Room

import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.services.youtube.YouTube
import com.google.api.services.youtube.model.PlaylistListResponse
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.music.ytube.YtubeUtils
import com.ixrovel.music.GenresPlaylistDetailsDataClass

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * Holds two separate result streams: the database-backed playlist list and the per-genre thumbnail
 * data.
 */
class FetchPlaylistVM : ViewModel(), CoroutineScope by MainScope() {
    /**
     * A null value means the API request threw an exception. An empty list means the request
     * returned no items.
     */
    val mPlayListData = MutableLiveData<ArrayList<PlaylistModel>?>()

  internal  val _playListDataThumbnail = MutableLiveData<List<GenresPlaylistDetailsDataClass>?>()
    /**
     * Exposes the LiveData as a Flow, so collectors receive the entries list after the thumbnail
     * fetch posts it.
     */
    val playListDataThumbnail: Flow<List<GenresPlaylistDetailsDataClass>?> =
        _playListDataThumbnail.asFlow()

    /**
     * Runs on the IO coroutine of fetchPlaylistData and builds a fresh database instance on each
     * call. Any exception is swallowed, and the method returns silently when no application
     * instance exists.
     */
    private fun setPlaylistToDB(playlistList: ArrayList<PlaylistModel>) {
        try {
            val mContext = MyApplication.getInstance() ?: return
            val youtubePlaylistDatabase = Room.databaseBuilder(
                mContext,
                YoutubePlaylistDatabase::class.java, "youtubeplaylistid"
            ).build()
            try {
                // Clears the old rows first so the table holds only the latest batch.
                youtubePlaylistDatabase.youtubePlaylistDaoInterface()?.delete()
                for (p in playlistList.indices) {
                    try {
                        // Each insert is guarded on its own, so one failing row does not stop the
                        // remaining rows from being stored.
                        youtubePlaylistDatabase.youtubePlaylistDaoInterface()
                            ?.addYoutubePlaylist(playlistList[p])
                    } catch (ignored: Exception) {
                    }
                }
            } finally {
                // Closes the instance even if the delete or an insert throws.
                youtubePlaylistDatabase.close()
            }
        } catch (ignored: Exception) {
        }
    }

   /**
    * Removes ids from the tail down to index 50 and keeps indices 0 to 49. For example, with 53
    * ids, from is 52, so indices 52, 51 and 50 are removed, leaving 50. A list of exactly 50
    * passes the size check, but the loop from 49 down to 50 is empty, so nothing is removed. The
    * list is changed in place and returned.
    */
   internal fun validateLimit(playlistIds: ArrayList<String>): ArrayList<String> {
        try {
            if (playlistIds.size > 49) {
                val from: Int = playlistIds.size - 1
                for (i in from downTo 50) {
                    playlistIds.removeAt(i)
                }
            }
        } catch (ignored: Throwable) {
        }
        return playlistIds
    }


    fun fetchPlaylistData(pIds: ArrayList<String>, activity: FragmentActivity?) {
        val jsonFactory = GsonFactory()
        val transport = AndroidHttp.newCompatibleTransport()

        // Initialize a new array list to store the playlists
        var playlistLists: ArrayList<PlaylistModel>? = ArrayList()
        // Does nothing when activity is null. The work is tied to the activity's lifecycle, so if
        // the activity is destroyed first, mPlayListData is never posted.
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            var playListResponse: PlaylistListResponse? = null
            // Keep at most 50 playlist ids for a single request
            val playlistIds = validateLimit(pIds)
            // Create a new instance YouTube client
            val youtube = YouTube.Builder(transport, jsonFactory, null)
                .setApplicationName("demo-media-app")
                .setRootUrl(YtubeUtils.apiRootUrl(activity))
                .build()
            if (youtube != null) {
                // The ids are joined into one comma-separated string, for example a and b become
                // "a,b", and sent as a single id value. The fields mask limits the response to id,
                // title, high thumbnail url and item count.
                try {
                    // Define and execute the PlayList API request
                    val videoRequest: YouTube.Playlists.List? = youtube.playlists()
                        ?.list(listOf("snippet,contentDetails"))
                        ?.setId(listOf(TextUtils.join(",", playlistIds)))
                        ?.setFields("items(id,snippet(title,thumbnails/high/url),contentDetails(itemCount))")
                        ?.setKey(ApiKey.getYoutubeApiKey())
                    if (videoRequest != null) {
                        // Retrieve response of the API
                        playListResponse = videoRequest.execute()
                    }

                } catch (ignored: Throwable) {
                    ignored.printStackTrace()
                    // Marks the fetch as failed. This also skips the database write below and
                    // posts null.
                    playlistLists = null
                }
            }

            // Check if response is not null and size greater than 0
            if (playListResponse != null && playListResponse.size > 0 && playListResponse?.items != null) {

                // Iterate all item of the response
                val playlistSize = playListResponse.items.size
                for (a in 0 until playlistSize) {
                    // Get playlist id
                    val playlistId = playListResponse.items[a].id

                    // Get thumbnails image
                    val playlistThumbnail =
                        playListResponse.items[a].snippet.thumbnails.high.url

                    // Get tittle of the playlist
                    val playlistTitle = playListResponse.items[a].snippet.title
                    // A missing item count is stored as 0.
                    var count = playListResponse.items[a].contentDetails?.itemCount as Long?

                    if(count==null)
                        count = 0L

                    // Each model is stamped with the current time at the moment it is built.
                    val playlistModel = PlaylistModel(playlistId, playlistThumbnail, playlistTitle,System.currentTimeMillis(),count)
                    playlistLists?.add(playlistModel)
                }

                // The order is randomised on every fetch, so it does not follow the order of the
                // requested ids.
                playlistLists?.shuffle()
            }

            // The cache is replaced only when at least one playlist came back. A failed or empty
            // fetch leaves the earlier rows in place.
            if (playlistLists != null) {
                if (playlistLists!!.size > 0) {
                    setPlaylistToDB(playlistLists!!)
                }
            }
            withContext(Dispatchers.Main) {
                // LiveData.value must be set on the main thread, hence the switch from IO.
                mPlayListData.value = playlistLists
            }
        }
    }

    /**
     * Processes the entries one after another in a single viewModelScope coroutine, making one
     * request per selected entry. It posts once, after every entry has been handled.
     */
    fun fetchPlaylistDataWithoutDataBaseAndOnlyThumbnail(data :List<GenresPlaylistDetailsDataClass>, mContext : Context){
        val jsonFactory = GsonFactory()
        val transport = AndroidHttp.newCompatibleTransport()
        viewModelScope.launch (Dispatchers.IO){
        // For example, indices 0, 1, 6, 7, 12 and 13 are fetched. All other entries keep whatever
        // playlistModels they already had.
        for(item in 0 until data.size) {
            // Only the first two entries of every six get their playlists fetched
            if(item % 6 < 2) {
                var playListResponse: PlaylistListResponse? = null

                var playlistLists: ArrayList<PlaylistModel>? = ArrayList()

                // Shortens this entry's own id list in place.
                val playlistIds = validateLimit(data[item].playlistIds)
                // Create a new instance YouTube client
                val youtube = YouTube.Builder(transport, jsonFactory, null)
                    .setApplicationName("demo-media-app")
                    .setRootUrl(YtubeUtils.apiRootUrl(MyApplication.getInstance()))
                    .build()
                if (youtube != null) {
                    try {
                        // Define and execute the PlayList API request
                        val videoRequest: YouTube.Playlists.List? = youtube.playlists()
                            ?.list(listOf("snippet,contentDetails"))
                            ?.setId(listOf(TextUtils.join(",", playlistIds)))
                            ?.setFields("items(id,snippet(title,thumbnails/high/url),contentDetails(itemCount))")
                            ?.setKey(ApiKey.getYoutubeApiKey())
                        if (videoRequest != null) {
                            // Retrieve response of the API
                            playListResponse = videoRequest.execute()
                        }
                    } catch (ignored: Throwable) {
                        // A failed request leaves this entry's playlistModels null, and unlike the
                        // other method nothing is printed.
                        playlistLists = null
                    }
                }

                // Check if response is not null and size greater than 0
                if (playListResponse!=null && playListResponse.isNotEmpty() && playListResponse.items != null) {

                    // Iterate all item of the response
                    val playlistSize = playListResponse.items.size
                    for (a in 0 until playlistSize) {
                        // Get playlist id
                        val playlistId = playListResponse.items[a].id

                        // Get thumbnails image
                        val playlistThumbnail =
                            playListResponse.items[a].snippet.thumbnails.high.url

                        // Get tittle of the playlist
                        val playlistTitle = playListResponse.items[a].snippet.title
                        var count = playListResponse.items[a].contentDetails?.itemCount as Long?

                        if(count==null)
                            count = 0L

                        val playlistModel = PlaylistModel(playlistId, playlistThumbnail, playlistTitle,System.currentTimeMillis(),count)
                        playlistLists?.add(playlistModel)
                    }
                    playlistLists?.shuffle()
                }
                // Set even when the response is empty, which gives an empty list. It is null only
                // after an exception.
                data[item].playlistModels = playlistLists
            }
        }
        withContext(Dispatchers.Main){
            // Posts the same list that was passed in, now with models attached to the selected
            // entries.
            _playListDataThumbnail.value = data
        }
        }
    }
}
