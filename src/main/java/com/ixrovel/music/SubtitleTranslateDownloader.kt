/*
 * Makes sure the on-demand feature module subtitle_translate is present through Play Feature
 * Delivery, and reports the outcome through two callbacks. If the module is already installed,
 * onReady runs at once on the calling thread. Otherwise a state listener is registered and the
 * install is started, and the listener turns session updates into a single onReady or onError
 * call.
 */
package com.ixrovel.music

import android.content.Context
import android.util.Log
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus

object SubtitleTranslateDownloader {

    /**
     * Each call that needs a download registers its own listener. It stays registered until a
     * terminal status or a failed start removes it. PENDING and any other status not matched in
     * the when are ignored, so no callback fires for them.
     */
    fun ensureInstalled(
        context: Context,
        onReady: () -> Unit,
        onError: (String) -> Unit
    ) {
        val manager = SplitInstallManagerFactory.create(context)

        // ✅ already installed
        if (manager.installedModules
                .contains("subtitle_translate")
        ) {
            Log.d("translate_tag", "already installed")
            onReady()
            return
        }

        val request = SplitInstallRequest.newBuilder()
            .addModule("subtitle_translate")
            .build()

        // ✅ 1) Create listener FIRST (as val)
        val listener = object : SplitInstallStateUpdatedListener {
            // Registering before startInstall means updates sent as soon as the session begins are
            // not missed.
            override fun onStateUpdate(state: SplitInstallSessionState) {

                // ✅ only handle our module session
                if (!state.moduleNames().contains("subtitle_translate")) return

                when (state.status()) {

                    SplitInstallSessionStatus.DOWNLOADING -> {
                        Log.d(
                            "translate_tag",
                            "downloading ${state.bytesDownloaded()} / ${state.totalBytesToDownload()}"
                        )
                    }

                    SplitInstallSessionStatus.INSTALLING -> {
                        Log.d("translate_tag", "installing module")

                    }

                    SplitInstallSessionStatus.INSTALLED -> {
                        Log.d("translate_tag", "module INSTALLED & ready")
                        // Unregistering before calling back keeps later updates for this module
                        // from calling onReady or onError a second time.
                        manager.unregisterListener(this) // unregister listener
                        onReady()
                    }

                    SplitInstallSessionStatus.FAILED -> {
                        manager.unregisterListener(this)
                        Log.e("translate_tag", "install failed: ${state.errorCode()}")
                        onError("Download failed: ${state.errorCode()}")
                    }

                    // A session that needs user confirmation is reported as an error; no
                    // confirmation flow is started, so the caller gets only the status code in the
                    // message.
                    SplitInstallSessionStatus.CANCELED,
                    SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                        manager.unregisterListener(this)
                        Log.e("translate_tag", "install not completed: ${state.status()}")
                        onError("Download not completed: ${state.status()}")
                    }
                }
            }
        }

        // ✅ 2) Register listener
        manager.registerListener(listener)

        // ✅ 3) Start install
        manager.startInstall(request)
            .addOnSuccessListener { sessionId ->
                Log.d("translate_tag", "startInstall accepted, session=$sessionId")
            }
            .addOnFailureListener { e ->
                // Make sure to unregister if start fails
                manager.unregisterListener(listener)
                Log.e("translate_tag", "startInstall failed", e)
                // Falls back to a fixed message when the exception carries none.
                onError(e.message ?: "Download failed")
            }
    }
}
