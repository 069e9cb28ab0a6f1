/*
 * onCreate wires every button once, and onResume refreshes the device label each time the hub
 * returns to the front. Lists are added into fragment_container above the hub. Cast calls go
 * through CastContextLoader.isCastAvailable first, and permission results reach every attached
 * fragment.
 */
package com.ixrovel.music.chromecast

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.mediarouter.app.MediaRouteChooserDialog
import com.google.android.gms.cast.framework.CastContext
import com.velvodor.fenster.ChromeCastUtils
import com.ixrovel.music.chromecast.photos.CastAllPhotoFragment
import com.ixrovel.music.chromecast.songs.CastAllMusicFragment
import com.ixrovel.music.chromecast.videos.CastAllVideoFragment
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.ActivityChromeCastHomeBinding
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.CastContextLoader
import com.ixrovel.themelibrary.ThemeUtils

/**
 * The cast hub: connects to a TV and opens the video, music and photo lists to cast from. Each list
 * goes over the hub on the back stack, so back returns to the hub.
 */
class ChromeCastHomeActivity : BaseActivityParent() {

    private lateinit var binding: ActivityChromeCastHomeBinding
    /**
     * Holds the layout's own label text so onResume can restore it when no cast session exists.
     */
    private var defaultDeviceLabel: CharSequence? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the views are inflated with it.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivityChromeCastHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        defaultDeviceLabel = binding.deviceName.text
        CastContextLoader.requestCastContext(this)

        binding.backBtn.setOnClickListener { onBackPressed() }
        binding.setting.setOnClickListener { startActivity(Intent(this, SettingScreenActivity::class.java)) }
        binding.videoClick.setOnClickListener { openList(CastAllVideoFragment.newInstance(), "CastAllVideoFragment") }
        binding.audioClick.setOnClickListener { openList(CastAllMusicFragment.create(), "CastAllMusicFragment") }
        binding.imageClick.setOnClickListener { openList(CastAllPhotoFragment.newInstance(), "CastAllPhotoFragment") }
        binding.connectTvCard.setOnClickListener { chooseCastDevice() }
        binding.connectMirrorTv.setOnClickListener { openMirrorSettings() }
        binding.mirrorIc.setOnClickListener { openMirrorSettings() }
    }

    override fun onResume() {
        super.onResume()
        // After returning from the device chooser or the mirror settings the label shows the
        // connected device, or falls back to the default text.
        binding.deviceName.text = connectedDeviceName() ?: defaultDeviceLabel
    }

    // The lists ask for media access through this activity, so their own handlers get the answer from here.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        supportFragmentManager.fragments.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }

    private fun openList(fragment: Fragment, tag: String) {
        // add rather than replace keeps the hub underneath; each tap pushes another fragment and
        // back stack entry, so tapping twice stacks two copies. commitAllowingStateLoss does not
        // throw after the state is saved, but the transaction may then be lost on restore.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    private fun chooseCastDevice() {
        // Checked first so the CastContext calls below run only when cast is available.
        if (!CastContextLoader.isCastAvailable()) {
            ChromeCastUtils.showCastNotAvailable(this)
            return
        }
        val dialog = MediaRouteChooserDialog(this)
        // The chooser lists only the routes matched by the cast framework's merged selector.
        dialog.routeSelector = CastContext.getSharedInstance()!!.mergedSelector!!
        dialog.show()
    }

    private fun openMirrorSettings() {
        try {
            // Some devices have no activity for this action, and startActivity throws; that case
            // is reported as cast not available.
            startActivity(Intent(Settings.ACTION_CAST_SETTINGS))
        } catch (e: Exception) {
            ChromeCastUtils.showCastNotAvailable(this)
        }
    }

    private fun connectedDeviceName(): String? =
        if (CastContextLoader.isCastAvailable())
            /**
             * Any null along the chain, such as no current session or no device, yields null.
             */
            CastContext.getSharedInstance()?.sessionManager?.currentCastSession?.castDevice?.friendlyName
        else null
}
