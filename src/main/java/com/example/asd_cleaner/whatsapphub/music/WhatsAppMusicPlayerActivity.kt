/*
 * Shows the slide player fragment full screen for playback started elsewhere through the shared
 * music service. On create it shows the fragment at once if MusicUtils.service is set, otherwise
 * it binds, stores the service and then shows it. Once the fragment is shown, binding and each
 * resume start a poll that calls notifyChange with the metachanged action once the service reports
 * a duration.
 */
package com.example.asd_cleaner.whatsapphub.music

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.example.asd_cleaner.R
import com.ixrovel.music.MediaPlaybackService
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.fragment.CloseMusicListener
import com.ixrovel.music.fragment.SlidePlayerFragment
import com.ixrovel.themelibrary.BaseActivityParent

class WhatsAppMusicPlayerActivity : BaseActivityParent(),
    SlidePlayerFragment.OnSlidePlayerFragmentInteractionListener,
    CloseMusicListener {

    /**
     * Set only when this activity did the binding, so onDestroy unbinds only a connection it
     * opened.
     */
    private var serviceToken: MusicUtils.ServiceToken? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Keeps the fragment from being added twice and gates the prepare poll.
     */
    private var isPlayerShown = false

    companion object {
        private const val TAG = "wphub"

        fun createIntent(context: Context) =
            Intent(context, WhatsAppMusicPlayerActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_whatsapp_music_player)
        supportActionBar?.hide()

        // With a service already stored no binding happens and the token stays null; the poll is
        // then started by onResume, which runs after onCreate.
        if (MusicUtils.service != null) {
            showPlayerFragment()
        } else {
            serviceToken = MusicUtils.bindToService(this, object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    val binder = service as? MediaPlaybackService.MyBinder ?: return
                    MusicUtils.service = binder.getService()
                    showPlayerFragment()
                    // showPlayerFragment leaves the flag false if the activity is finishing, and
                    // then no poll starts.
                    if (isPlayerShown) announceWhenPrepared()
                }

                override fun onServiceDisconnected(name: ComponentName?) {}
            })
        }
    }

    /**
     * Polls the service every 400 ms and sends a metachanged notification once it
     * reports a duration; stops after three notifications or fifteen polls.
     */
    private fun announceWhenPrepared() {
        // Clears any earlier poll so the bind callback and onResume never run two loops at once.
        handler.removeCallbacksAndMessages(null)
        var ticks = 0
        var announced = 0
        val poll = object : Runnable {
            override fun run() {
                val svc = MusicUtils.service
                val dur = try {
                    // A missing service or a failing duration call counts as -1, meaning not
                    // prepared.
                    if (svc != null) svc.duration() else -1L
                } catch (e: Exception) {
                    -1L
                }
                if (svc != null && dur > 0) {
                    try {
                        svc.notifyChange("com.android.music.metachanged")
                        announced++
                    } catch (e: Exception) {
                        Log.d(TAG, "notifyChange: ${e.message}")
                    }
                }
                Log.d(TAG, "prepare poll #$ticks duration=$dur sent=$announced")
                // ticks grows only while announced is below 3, so a prepared service stops after
                // three runs, while one never prepared runs 15 times, at 400 ms through 6000 ms.
                if (announced < 3 && ++ticks < 15) {
                    handler.postDelayed(this, 400)
                }
            }
        }
        handler.postDelayed(poll, 400)
    }

    private fun showPlayerFragment() {
        // commitAllowingStateLoss lets the commit go through even if the bind callback arrives
        // after state was saved.
        if (isPlayerShown || isFinishing) return
        isPlayerShown = true
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.playerContainer, SlidePlayerFragment.newInstance(), "player_fragment")
            .commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    fun onPlayerMinimized() {}

    override fun onClose() {}

    fun onSlidePlayerFragmentInteraction() {}

    override fun showToolbar() {}

    override fun hideToolbar() {}

    override fun onDestroy() {
        super.onDestroy()
        // Pending polls are dropped so none run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        serviceToken?.let { MusicUtils.unbindFromService(it) }
        serviceToken = null
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground restarts the poll from zero.
        if (isPlayerShown) announceWhenPrepared()
    }
}
