/*
 * Handles a notification tap whose landing needs the network. onCreate reads the landing type,
 * value and title extras, and for YouTube types marks the notification with that value as opened.
 * It routes at once if Connectivity reports a fast connection; otherwise it shows a retry layout
 * whose button repeats the check. routeLanding sends YouTube types to an oEmbed title lookup
 * followed by playback of the video id, and sends the local-video type to the player with a
 * one-item list. Each path finishes the activity after handing off.
 */
package com.ixrovel.music.videoplayer

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import com.example.common_player.playvideo.playVideo
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.music.notification.NotificationUtils
import com.ixrovel.music.notification.database.NotificationDB
import com.ixrovel.music.ytube.LoadDetailsTask
import com.ixrovel.music.ytube.homepage.topplaylist.Connectivity
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import org.json.JSONObject

class NoInternetConnectionActivity : BaseActivityParent(){

    private var landingType: String? = null
    private var fromNotification: Boolean = false
    private var landingValue: String? = null
    private var pageTitle: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_no_internet_connection)
        // Nothing beyond showing the layout happens unless FROM_NOTIFICATION is present and true.
        if (intent.hasExtra("FROM_NOTIFICATION")) {
            fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)
            if (fromNotification) {
                landingType = intent.getStringExtra("LANDING_TYPE")
                landingValue = intent.getStringExtra("LANDING_VALUE")
                pageTitle = intent.getStringExtra("TITLE")
                // This check is case-sensitive, while routeLanding compares the same constants
                // ignoring case.
                if(landingType == NotificationUtils.trendingVideoKey || landingType == NotificationUtils.cTrendingVideoKey){
                    Log.w("#VIB","videoid   $landingValue")
                    NotificationDB.getInstance(this).notificationDao().updateOpened(true,landingValue)
                }
                if(Connectivity.isConnectedFast(this)){
                    routeLanding()
                }else{
                    // Each tap re-checks the connection. While it stays slow, the tap only logs
                    // and the screen remains for another try.
                    findViewById<View?>(R.id.layout_retry)?.visibility=View.VISIBLE;

                    findViewById<View?>(R.id.btn_retry)?.setOnClickListener {
                        onRetryClick(activity = this, it)
                    }
                }
            }

        }

    }

    private fun onRetryClick(activity: NoInternetConnectionActivity,view: View) {
        Log.d("NO_INTERNET","CLICKED_RETRY")
        if(Connectivity.isConnectedFast(activity)){
            Log.d("NO_INTERNET","Strong Connection "+landingType + " " + landingValue)
            routeLanding()
        }
    }

    /**
     * Types matching neither branch leave the activity open with nothing routed.
     */
    private fun routeLanding(){
        if (NotificationUtils.trendingVideoKey.equals(landingType, ignoreCase = true) || NotificationUtils.cTrendingVideoKey.equals(
                landingType,
                ignoreCase = true
            )
        ) {
            // YouTube playback is attempted only when RemotConfigUtils.isUnrestricted allows it.
            if (RemotConfigUtils.isUnrestricted(this)) {
                fetchOembedTitle()
            } else{
                handleUnsupportedLink()
            }}
            else if(NotificationUtils.onlineVideoUrlKey.equals(landingType,ignoreCase = true)){
                playLocalVideo()
            }
    }

    /**
     * Builds one VideoFileInfo with landingValue as its file path, wraps it in a list for the
     * player at index 0, then finishes.
     */
    private fun playLocalVideo() {
        val videoFileInfo = VideoFileInfo()
        videoFileInfo.file_name = ""
        videoFileInfo.uri = Uri.parse(landingValue)
        videoFileInfo.file_path = landingValue
        videoFileInfo.createdTime = 0
        videoFileInfo.isDirectory = false
        videoFileInfo.setFindDuplicate(false)

        //Create dummy list
        val list: MutableList<com.velvodor.fenster.model.VideoFileInfo?> =
            java.util.ArrayList()
        list.add(videoFileInfo)

        //send file information
        ExoPlayerDataHolder.setVideoList(list)
        playVideo(this, 0L, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP, false)
        finish()
    }

    private fun handleUnsupportedLink() {
    }


    @SuppressLint("StaticFieldLeak")
    private fun fetchOembedTitle() {
        // landingValue is used as the YouTube video id inside the oEmbed query, and the JSON reply
        // carries the title.
        val oembedUrl = "https://www.youtube.com/oembed?url=http://www.youtu.be/watch?v=$landingValue&format=json"
        val task: LoadDetailsTask = object : LoadDetailsTask(oembedUrl) {
            // AsyncTask delivers onPostExecute on the main thread. Whether or not the JSON parses,
            // the video is played and the activity finishes, so the title only ever reaches
            // pageTitle.
            override fun onPostExecute(result: String) {
                super.onPostExecute(result)
                val json: JSONObject
                try {
                    json = JSONObject(result)
                    val videoTitle = json.getString("title")
                    setTitle(videoTitle)
                    ThemeUtils.playYoutubeVideo(this@NoInternetConnectionActivity, videoId)
                    finish()
                } catch (e: java.lang.Exception) {
                    ThemeUtils.playYoutubeVideo(this@NoInternetConnectionActivity, videoId)
                    finish()
                }
            }
        }
        // THREAD_POOL_EXECUTOR runs this task in parallel instead of queuing it behind other
        // AsyncTasks on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * This String? overload only stores pageTitle and does not change the window title the way
     * Activity.setTitle(CharSequence) would.
     */
    fun setTitle(title: String?) {
        pageTitle = title
    }

    val videoId: String?
        get() = landingValue
}
