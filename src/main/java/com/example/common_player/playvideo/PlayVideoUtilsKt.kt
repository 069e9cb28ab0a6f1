/*
 * Opens the shared video player from an activity in local, local-for-result, private or online
 * mode; Java callers see these functions as static methods of PlayVideoUtilsKt. The first
 * playVideo, playVideosFromFolders and playPrivateVideo ask the Cast framework for a current
 * session and, if there is one, pass the position to ChromeCastUtils instead of opening the
 * player. Otherwise an anonymous CoroutineThread loads CommonPlayerConfig in doInBackground into
 * its config field, and onPostExecute builds an Intent with POS, DURATION and mode extras and
 * starts CommonPlayerMainActivity. The later playVideo overloads and aliases only route to these
 * functions.
 */
@file:JvmName("PlayVideoUtilsKt")

package com.example.common_player.playvideo

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.example.common_player.CommonPlayerConfig
import com.example.common_player.activity.CommonPlayerMainActivity
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.velvodor.fenster.ChromeCastUtils
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.ThemeUtils

/**
 * Opens the player without a result code; duration is non-null here, so the DURATION extra is
 * always a long.
 */
fun playVideo(act: FragmentActivity?, duration: Long, position: Int) {
    if (act == null)
        return

    var session: CastSession? = null
    // Any exception from the Cast lookup leaves session null, so playback falls through to the
    // local player instead of failing.
    try {
        session = CastContext.getSharedInstance()?.sessionManager?.currentCastSession
    } catch (nm: Exception) {

    }

    // A live Cast session takes priority, and the function returns before any config is loaded or
    // any analytics is sent.
    if (session != null) {
        ChromeCastUtils.castVideoWhenChromeCastConnected(position, act, session)
        return
    }

    object : CoroutineThread() {
        var config: CommonPlayerConfig? = null
        override fun doInBackground() {
            // The config is assigned here and read in onPostExecute, so the hand-off depends on
            // this step running first.
            config = CommonPlayerConfig.getConfig(act.applicationContext)

            FirebaseAnalyticsUtils.trackEvent(
                act.applicationContext, "No_Of_Videos_Played_Local",
                "No_Of_Videos_Played_Local", "No_Of_Videos_Played_Local"
            )
        }

        override fun onPostExecute() {
            // Skips the launch if the activity has gone away while the task was running, so
            // nothing is started from a dead activity.
            if (!ThemeUtils.isActivityAlive(act)) {
                return
            }

            val intent = Intent(act, CommonPlayerMainActivity::class.java)
            intent.putExtra("POS", position)
            intent.putExtra("DURATION", duration)

            act.startActivity(intent)
        }
    }.executeForActivityLifeCycle(act)
}

/**
 * The result comes back to the caller's onActivityResult under resultCode, and showAd is passed to
 * the player as AD_SHOWN_EXTRA.
 */
fun playVideosFromFolders(
    activity: FragmentActivity?,
    duration: Long?,
    position: Int,
    resultCode: Int,
    showAd: Boolean
) {
    if (activity == null) return

    var session: CastSession? = null
    try {
        session = CastContext.getSharedInstance()?.sessionManager?.currentCastSession
    } catch (ignored: Exception) {}

    if (session != null) {
        ChromeCastUtils.castVideoWhenChromeCastConnected(position, activity, session)
        return
    }

    object : CoroutineThread() {
        var config: CommonPlayerConfig? = null

        override fun doInBackground() {
            config = CommonPlayerConfig.getConfig(activity.applicationContext)
        }

        override fun onPostExecute() {
            if (!ThemeUtils.isActivityAlive(activity)) return

            val intent = Intent(activity, CommonPlayerMainActivity::class.java)
            intent.putExtra("POS", position)
            // duration is nullable here, so this puts a boxed Long that may be null rather than a
            // primitive long.
            intent.putExtra("DURATION", duration)
            intent.putExtra("config_extra", config)
            intent.putExtra("AD_SHOWN_EXTRA", showAd)

            activity.startActivityForResult(intent, resultCode)
        }

    }.executeForActivityLifeCycle(activity)

    // Runs on the calling path right after the task is queued, so the event is logged even when
    // onPostExecute later returns early.
    FirebaseAnalyticsUtils.trackEvent(
        activity,
        "No_Of_Videos_Played_Local",
        "position",
        position.toString()
    )
}

/**
 * Marks the launch with COMMING_FROM_PRIVATE and returns through resultCode; it sends no config
 * extra.
 */
fun playPrivateVideo(act: FragmentActivity?, duration: Long?,
                     position: Int, resultCode: Int) {
    if (act == null)
        return

    var session: CastSession? = null
    try {
        session = CastContext.getSharedInstance()?.sessionManager?.currentCastSession
    } catch (nm: Exception) {

    }

    if (session != null) {
        ChromeCastUtils.castVideoWhenChromeCastConnected(position, act, session)
        return
    }

    object : CoroutineThread() {
        var config: CommonPlayerConfig? = null
        override fun doInBackground() {
            // Uses the application instance from MyApplication instead of the activity's context
            // for both the config and the event.
            config = CommonPlayerConfig.getConfig(MyApplication.getInstance())


            FirebaseAnalyticsUtils.trackEvent(MyApplication.getInstance(),
                "No_Of_Videos_Played_Local", "position", position.toString())
        }

        override fun onPostExecute() {
            if (!ThemeUtils.isActivityAlive(act)) {
                return
            }

            val intent = Intent(act, CommonPlayerMainActivity::class.java)
            intent.putExtra("COMMING_FROM_PRIVATE", true)
            intent.putExtra("POS", position)
            intent.putExtra("DURATION", duration)
            act?.startActivityForResult(intent,resultCode)
        }
    }.executeForActivityLifeCycle(act)
}

/**
 * Has no Cast check and no activity-alive check; it logs an online play event and forwards the
 * deeplink flag.
 */
fun startOnlinePlayer(
    activity: FragmentActivity, duration: Long, position: Int,
    flag: Int, openFromDeeplink : Boolean
) {
    object : CoroutineThread() {
        var config: CommonPlayerConfig? = null
        override fun doInBackground() {
            config = CommonPlayerConfig.getConfig(activity.applicationContext)
            FirebaseAnalyticsUtils.logEvent(activity.applicationContext,
                "No_Of_Videos_Played_Online", "position", position.toString())
        }

        override fun onPostExecute() {
            // Any exception from building or starting the intent is swallowed, so a failed launch
            // does nothing visible.
            try {
                val intent = Intent(activity, CommonPlayerMainActivity::class.java)
                // Assigning flags replaces every flag on the intent with the caller's value
                // instead of adding to it.
                intent.flags = flag
                intent.putExtra("POS", position)
                intent.putExtra("FROM_DEEPLINK",openFromDeeplink)
                intent.putExtra("DURATION", duration)
                intent.putExtra("config_extra", config)
                activity.startActivity(intent)
            } catch (e: Exception) {

            }
        }
    }.executeForActivityLifeCycle(activity)
}


/**
 * Matches startOnlinePlayer except that it records the local play event instead of the online one.
 */
fun startPlayerActivity(
    activity: FragmentActivity, duration: Long, position: Int,
    flag: Int, openFromDeeplink : Boolean) {
    object : CoroutineThread() {
        var config: CommonPlayerConfig? = null
        override fun doInBackground() {
            config = CommonPlayerConfig.getConfig(activity.applicationContext)


            FirebaseAnalyticsUtils.trackEvent(activity.applicationContext,
                "No_Of_Videos_Played_Local", "position", position.toString())
        }

        override fun onPostExecute() {
            try {
                val intent = Intent(activity, CommonPlayerMainActivity::class.java)
                intent.flags = flag
                intent.putExtra("POS", position)
                intent.putExtra("FROM_DEEPLINK",openFromDeeplink)
                intent.putExtra("DURATION", duration)
                intent.putExtra("config_extra", config)
                activity?.startActivity(intent)
            } catch (e: Exception) {

            }
        }
    }.executeForActivityLifeCycle(activity)
}

/**
 * Opens the player for a result (as playVideosFromFolders). Request codes fit in 16 bits, so a
 * larger code is a set of intent flags and the player opens as an online player instead.
 */
fun playVideo(activity: FragmentActivity?, duration: Long?, position: Int, code: Int, showAd: Boolean) {
    if (activity == null) return
    // Any bit above the low 16 makes this non-zero: for example, code 100 gives 0 and opens the
    // folder player for a result, while 0x10000000 keeps its high bit and is used as intent flags.
    if (code and 0xffff.inv() != 0) {
        // The online path needs a non-null duration, so a null duration is sent as 0.
        startOnlinePlayer(activity, duration ?: 0L, position, code, false)
    } else {
        playVideosFromFolders(activity, duration, position, code, showAd)
    }
}

/**
 * The JVM name lets Java callers use playVideo with a primitive long duration; the call widens it
 * into the nullable overload above.
 */
@JvmName("playVideo")
fun playVideoFromJava(activity: FragmentActivity?, duration: Long, position: Int, code: Int, showAd: Boolean) =
    playVideo(activity, duration, position, code, showAd)

/**
 * This four-argument overload always opens the private player, because it has no showAd parameter.
 */
fun playVideo(activity: FragmentActivity?, duration: Long?, position: Int, resultCode: Int) =
    playPrivateVideo(activity, duration, position, resultCode)

/**
 * playLocalForResult, playVideos and startVideoPlayer are plain aliases that forward every
 * argument unchanged to playVideosFromFolders.
 */
fun playLocalForResult(activity: FragmentActivity?, duration: Long?, position: Int, resultCode: Int, showAd: Boolean) =
    playVideosFromFolders(activity, duration, position, resultCode, showAd)

fun playVideos(activity: FragmentActivity?, duration: Long?, position: Int, resultCode: Int, showAd: Boolean) =
    playVideosFromFolders(activity, duration, position, resultCode, showAd)

fun startVideoPlayer(activity: FragmentActivity?, duration: Long?, position: Int, resultCode: Int, showAd: Boolean) =
    playVideosFromFolders(activity, duration, position, resultCode, showAd)
