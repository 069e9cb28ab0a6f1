/*
 * Hands RemoteConfigManager the library's XML defaults and options equal to Options' own defaults,
 * plus one listener that forwards stage events to RemotConfigUtils. The local snapshot and each
 * Firebase install refresh app-open settings and announce a fetch, while first-session completion
 * only announces.
 */
package com.ixrovel.themelibrary.remoteconfig

import android.content.Context
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils

/**
 * Starts [RemoteConfigManager] with the app's XML defaults and refreshes
 * [RemotConfigUtils] whenever a config snapshot becomes available.
 */
object RemoteConfigV1Migration {
    @JvmStatic
    fun initialize(context: Context?) {
        // A null context makes this a no-op: the manager is not started and no listener is
        // registered.
        if (context == null) return

        val app = context.applicationContext
        RemoteConfigManager.initialize(
            context = app,
            defaultsXmlRes = R.xml.remote_config_default,
            options = RemoteConfigManager.Options(
                minimumFetchIntervalSeconds = 86_400L,
                enableRealtimePrefetch = true,
                fetchForNextLaunch = true,
                firstSessionBoundaryWaitMs = 1500L
            ),
            listener = object : RemoteConfigManager.Listener {
                override fun onLocalSnapshotReady(snapshot: ConfigSnapshot) {
                    RemotConfigUtils.refreshAppOpenSettings()
                    RemotConfigUtils.notifyRemoteConfigFetched()
                }

                override fun onFirebaseSnapshotInstalled(snapshot: ConfigSnapshot, source: String) {
                    RemotConfigUtils.refreshAppOpenSettings()
                    RemotConfigUtils.notifyRemoteConfigFetched()
                }

                // After a successful first fetch, onFirebaseSnapshotInstalled has already run, so
                // notifyRemoteConfigFetched fires twice. After a failure this is the only
                // notification for that stage.
                override fun onFirstSessionFetchAndActivateComplete(success: Boolean) {
                    RemotConfigUtils.notifyRemoteConfigFetched()
                }
            }
        )
    }
}
