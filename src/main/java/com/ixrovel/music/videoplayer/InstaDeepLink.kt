/*
 * Receives text shared into the app and forwards the link inside it to RocksDownloaderMainScreen,
 * then finishes. onCreate waits 500 ms off the main thread and then calls processSharedLink on the
 * main thread. If the activity is paused at that moment, the call only sets pendingLink, and
 * onPostResume repeats it. The text is cut to start at its first "https" and checked against two
 * deep-link patterns: a match goes as the "DEEP_LINK" extra, and anything else goes as the
 * intent's data Uri.
 */
package com.ixrovel.music.videoplayer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.game_lib.InterstitialAdDisplayUtils
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen
import ralsalix.loremar.lmvideodownloader.utils.Utils

class InstaDeepLink: AppCompatActivity() {

    /**
     * Set when processSharedLink arrives while paused, so onPostResume knows to run it again.
     */
    private var pendingLink = false
    /**
     * Starts true so the delayed first call proceeds unless onPause has already run.
     */
    private var isResumed = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InterstitialAdDisplayUtils.resetSessionState()
        setContentView(R.layout.activity_deeplink)
        // lifecycleScope cancels this coroutine if the activity is destroyed during the delay. The
        // work switches to Main because it starts an activity and finishes this one.
        lifecycleScope.launch(Dispatchers.Default) {
            delay(500)
            withContext(Dispatchers.Main) {
                processSharedLink()
            }
        }
    }

    override fun onPause() {
        isResumed = false
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        isResumed = true
        if (pendingLink) {
            processSharedLink()
        }
    }

    // Handles the shared link only while resumed; otherwise it is retried in onPostResume.
    private fun processSharedLink() {
        if (!isResumed) {
            pendingLink = true
            return
        }
        if (ThemeUtils.isActivityAlive(this)) {

            val action = intent?.action
            if (action == Intent.ACTION_SEND || action == Intent.ACTION_SEND_MULTIPLE) {
                if (!intent.hasExtra(Intent.EXTRA_TEXT)) {
                    finish()
                    return
                }
                val rawText = intent?.getStringExtra(Intent.EXTRA_TEXT)
                if (rawText == null || rawText.isEmpty()) {
                    finish()
                    return
                }
                var link = rawText
                if (!link!!.startsWith("https")) {
                    try {
                        val start = link.indexOf("https")
                        if (start > -1) {
                            link = link.substring(start)
                        }
                    } catch (ignored: StringIndexOutOfBoundsException) {
                    }
                }

                // Any Throwable from building the regex, parsing the Uri or starting the activity
                // is swallowed, and this activity is then not finished.
                try {
                    // Each pattern gets "(.*)" appended and must match the whole link, so any text
                    // after a pattern prefix still counts as a match.
                    if (!(Utils.instagramReelUrl + "(.*)").toRegex().matches(link) && !(Utils.instagramTvUrl + "(.*)").toRegex()
                            .matches(link)
                    ) {
                        val downloaderIntent = Intent(this, RocksDownloaderMainScreen::class.java)
                        val uri = Uri.parse(link)
                        downloaderIntent.data = uri
                        // NEW_TASK together with CLEAR_TASK starts the downloader in a fresh task,
                        // removing any activities already in it.
                        downloaderIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                        downloaderIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(downloaderIntent)
                        finish()
                        return
                    } else {
                        val downloaderIntent = Intent(this, RocksDownloaderMainScreen::class.java)
                        downloaderIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                        downloaderIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        downloaderIntent.putExtra("DEEP_LINK", link)

                        startActivity(downloaderIntent)
                        finish()
                    }
                } catch (ignore: Throwable) {
                }
            }
        }
    }
}
