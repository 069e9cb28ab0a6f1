/*
 * Shows a guide screen with transparent system bars that can appear over the lock screen and keeps
 * the display on. It closes when the button or the root view is tapped, when back is pressed, or
 * on its own after four seconds. Every exit path, and onDestroy as well, sends the hide action to
 * OverlayPermissionGuideService, which stops its foreground notification and then stops itself. An
 * intent with the action ACTION_FINISH closes the screen at once without building any layout.
 */
package com.ixrovel.themelibrary

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.ixrovel.systemcompat.BackCompatActivity
import com.ixrovel.systemcompat.SystemBarsCompat
import com.ixrovel.themelibrary.databinding.ActivityOverlayPermissionGuideBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

class OverlayPermissionGuideActivity : BackCompatActivity() {

    private lateinit var binding: ActivityOverlayPermissionGuideBinding

    /**
     * FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it. The added
     * flags turn the screen on, keep it on, and show the window above the keyguard.
     */
    private fun configureWindow() {
        SystemBarsCompat.setNavigationBarColor(window, ContextCompat.getColor(this, R.color.transparent))
        SystemBarsCompat.setStatusBarColor(window, ContextCompat.getColor(this, R.color.transparent))
        window.run {
            setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
    }

    /**
     * Back stops the service and finishes directly; the annotation allows super not to be called.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        stopOverlayService()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked before configureWindow and inflation, so on this path no layout is built and
        // binding is never assigned.
        if (intent.action == "ACTION_FINISH") {
            stopOverlayService()
            finish()
            return
        }

        configureWindow()

        binding = ActivityOverlayPermissionGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Closes the guide automatically after a short delay
        CoroutineScope(Dispatchers.Default).launch {
            delay(4000.milliseconds)
            withContext(Dispatchers.Main) {
                // The delay runs in its own scope that is not tied to this activity, so it must
                // check that the activity is still alive. performClick reuses the button's
                // handler, so the automatic close follows the same path as a tap.
                if (ThemeUtils.isActivityAlive(this@OverlayPermissionGuideActivity)) {
                    binding.btnGotIt.performClick()
                }
            }
        }

        binding.btnGotIt.setOnClickListener {
            stopOverlayService()
            finish()
        }

        binding.root.setOnClickListener {
            stopOverlayService()
            finish()
        }
    }

    private fun stopOverlayService() {
        try {
            // The action string matches OverlayPermissionGuideService.ACTION_HIDE_OVERLAY, which
            // makes the service stop itself. Failures from startService are caught and only
            // printed.
            val stopIntent = Intent(this, OverlayPermissionGuideService::class.java).apply {
                action = "com.example.app_lock.ACTION_HIDE_OVERLAY"
            }
            startService(stopIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Covers exits that bypass the click and back handlers, such as the system destroying the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopOverlayService()
    }
}
