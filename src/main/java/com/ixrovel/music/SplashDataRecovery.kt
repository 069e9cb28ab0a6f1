/*
 * Runs a fixed sequence of startup maintenance jobs on a background IO coroutine, started from
 * migrateSplashData. The jobs clear stored folder URIs that no longer match their expected paths,
 * move hider and video-history records into Room databases once, flag first-launch users, fetch
 * app data, optionally recover playlists, purge old trash and send network and retention
 * analytics. The jobs share state only through AppThemePrefrences keys and the app context from
 * ThemeAppContextImpl. Every private job except fetchAppData catches any Throwable and drops it,
 * so a failing job stays silent and the next one still runs.
 */
package com.ixrovel.music

import android.net.Uri
import android.text.TextUtils
import com.example.game_lib.trackFbEvent
import com.ixrovel.asynctask.LoadPlaylistDataToMigrate
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.dbstorage.HiderDatabase
import com.ixrovel.themelibrary.dbstorage.VideoHistoryDb
import com.ixrovel.themelibrary.trashdb.TrashDatabase
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * When the device is online this sends an online event, plus a retention event chosen from the
 * whole days since the first recorded online splash; when offline it sends only an offline event.
 * The first online call stores the current time and sends D0. The D7, D30, D60 and D90 buckets are
 * also sent through trackFbEvent. Offline calls never store the first-launch time, so retention
 * counting starts at the first online launch.
 */
private fun trackNetworkStatus(isDeviceOnline: Boolean) {

    try {

        if (isDeviceOnline) {

            FirebaseAnalyticsUtils.sendEvent(
                ThemeAppContextImpl.getAppContext(),
                "NW_STATUSES_ON",
                "NETWORK_STATUS_ONLINE"
            )

            val splashTime = AppThemePrefrences.readLong(
                ThemeAppContextImpl.getAppContext(),
                "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH"
            )

            // A stored value below 1 means no time has been saved yet, so this call is treated as
            // day zero.
            if (splashTime < 1L) {

                AppThemePrefrences.saveLong(
                    ThemeAppContextImpl.getAppContext(),
                    "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH",
                    System.currentTimeMillis()
                )

                FirebaseAnalyticsUtils.sendRetentionEvent(
                    ThemeAppContextImpl.getAppContext(),
                    FirebaseAnalyticsUtils.RETENTION_EVENT_VALUE_D0
                )

            } else {

                // Integer division rounds down to whole days: a first launch 10 days and 5 hours
                // ago gives 10, which falls in 7..13 and sends D7 to both analytics calls.
                val days =
                    ((System.currentTimeMillis() - splashTime) / (1000 * 60 * 60 * 24)).toInt()

                // Day 0, meaning a later launch on the same day, matches no range and falls to the
                // else branch. So does a negative value from a clock set back. The days >= 90
                // check there keeps both from sending anything.
                when (days) {

                    in 1..2 -> {

                        FirebaseAnalyticsUtils.sendRetentionEvent(
                            ThemeAppContextImpl.getAppContext(),
                            FirebaseAnalyticsUtils.RETENTION_EVENT_VALUE_D1
                        )

                    }

                    in 3..6 -> {

                        FirebaseAnalyticsUtils.sendRetentionEvent(
                            ThemeAppContextImpl.getAppContext(),
                            FirebaseAnalyticsUtils.RETENTION_EVENT_VALUE_D3
                        )

                    }

                    in 7..13 -> {

                        FirebaseAnalyticsUtils.sendRetentionEvent(
                            ThemeAppContextImpl.getAppContext(),
                            FirebaseAnalyticsUtils.RETENTION_EVENT_VALUE_D7
                        )

                        trackFbEvent(
                            ThemeAppContextImpl.getAppContext()!!,
                            FirebaseAnalyticsUtils.RETENTION_EVENT_VALUE_D7,
                            null
                        )

                    }

                    in 14..20 -> {

                        FirebaseAnalyticsUtils.sendRetentionEvent(
                            ThemeAppContextImpl.getAppContext(),
                            FirebaseAnalyticsUtils.RETENTION_EVENT_VALUE_D14
                        )

                    }

                    in 21..29 -> {

                        FirebaseAnalyticsUtils.sendRetentionEvent(
                            ThemeAppContextImpl.getAppContext(),
                            FirebaseAnalyticsUtils.RETENTION_EVENT_VALUE_D21
                        )

                    }

                    in 30..59 -> {

                        FirebaseAnalyticsUtils.sendRetentionEvent(
                            ThemeAppContextImpl.getAppContext(),
                            FirebaseAnalyticsUtils.RETENTION_EVENT_VALUE_D30
                        )

                        trackFbEvent(
                            ThemeAppContextImpl.getAppContext()!!,
                            FirebaseAnalyticsUtils.RETENTION_EVENT_VALUE_D30,
                            null
                        )

                    }

                    in 60..89 -> {

                        FirebaseAnalyticsUtils.sendRetentionEvent(
                            ThemeAppContextImpl.getAppContext(),
                            FirebaseAnalyticsUtils.RETENTION_EVENT_VALUE_D60
                        )

                        trackFbEvent(
                            ThemeAppContextImpl.getAppContext()!!,
                            FirebaseAnalyticsUtils.RETENTION_EVENT_VALUE_D60,
                            null
                        )

                    }

                    else -> {

                        if (days >= 90) {

                            FirebaseAnalyticsUtils.sendRetentionEvent(
                                ThemeAppContextImpl.getAppContext(),
                                FirebaseAnalyticsUtils.RETENTION_EVENT_VALUE_D90
                            )

                            trackFbEvent(
                                ThemeAppContextImpl.getAppContext()!!,
                                FirebaseAnalyticsUtils.RETENTION_EVENT_VALUE_D90,
                                null
                            )

                        }

                    }
                }

            }

        } else {

            FirebaseAnalyticsUtils.sendEvent(
                ThemeAppContextImpl.getAppContext(),
                "NW_STATUSES_OFF",
                "NETWORK_STATUS_OFFLINE"
            )
        }

    } catch (e: Throwable) {
    }
}

/**
 * Reads every trash entry and deletes the file of each entry that is at least the configured
 * number of days old. The default is 30 days, and a setting of zero or below turns the purge off.
 */
private fun deleteExpiredTrash() {

    try {

        val validTime = AppThemePrefrences.readLongOrDefault(
            ThemeAppContextImpl.getAppContext(),
            "DELETE_TRASH_ITEMS_TIME", 30
        )

        if (validTime > 0) {

            // Converts days to milliseconds in Long arithmetic; the default 30 gives 2,592,000,000
            // ms, which is beyond the Int range.
            val trashExpiry = validTime * (1000L * 60 * 60 * 24)

            val dao = TrashDatabase.getInstance(ThemeAppContextImpl.getAppContext()).trashDao()

            val trashList = dao.getAll()

            trashList?.let {

                for (item in it) {

                    val timeDiff = System.currentTimeMillis() - item.time

                    // An entry exactly at the limit counts as expired.
                    if (timeDiff >= trashExpiry) {

                        val file = File(item.path)
                        val deleted = file.delete()

                        if (deleted) {
                            dao.insert(item)
                        }
                    }
                }
            }
        }

    } catch (e: Throwable) {
    }
}

/**
 * Runs the hider and video-history migration at most once while this preference persists. The flag
 * is saved before either migration starts, so an exception midway is not retried on the next
 * launch.
 */
private fun migrateGreenToRoom() {

    try {

        val migrated = AppThemePrefrences.readBooleanOrDefault(
            ThemeAppContextImpl.getAppContext(),
            "MIGRATED_GREEN_TO_ROOM",
            false
        )

        if (!migrated) {

            AppThemePrefrences.saveBoolean(
                ThemeAppContextImpl.getAppContext(),
                "MIGRATED_GREEN_TO_ROOM",
                true
            )

            migrateHiderData()
            migrateVideoHistory()
        }

    } catch (e: Throwable) {
    }
}

/**
 * Unlike the other jobs this has no try block, and getAppContext()!! throws if no context is set.
 * An exception here ends the coroutine in migrateSplashData, so playlist recovery, trash purging
 * and analytics are skipped for that launch.
 */
private fun fetchAppData() {

    val context = ThemeAppContextImpl.getAppContext()!!

    com.ixrovel.themelibrary.crosspromotion.retrofit.FetchAppDataResponse(context).getAppsData()

}

/**
 * Sets a saved folder URI to null when its path lacks the expected folder name. A URI whose path
 * is null or empty is kept as is.
 */
private fun clearInvalidUris() {

    try {

        val hiderUriString = AppThemePrefrences.readStringOrDefault(
            ThemeAppContextImpl.getAppContext(),
            "HIDER_URI", null
        )

        if (hiderUriString != null) {

            val hiderPath = Uri.parse(hiderUriString).getPath()

            if (!TextUtils.isEmpty(hiderPath)) {

                // Example: a URI whose path includes Documents is kept, while one pointing only at
                // Download is cleared.
                if (!hiderPath!!.contains("Documents")) {

                    AppThemePrefrences.saveString(
                        ThemeAppContextImpl.getAppContext(), "HIDER_URI", null
                    )
                }
            }
        }

        val whatsAppString = AppThemePrefrences.readStringOrDefault(
            ThemeAppContextImpl.getAppContext(),
            "WHATS_APP_URI",
            null
        )

        if (whatsAppString != null) {

            val waPath = Uri.parse(whatsAppString).getPath()

            // The expected path depends on isWhatsAppAvailable: when it is true the standard app's
            // media folder is expected, otherwise the Business app's folder.
            if (ThemeUtils.isWhatsAppAvailable(ThemeAppContextImpl.getAppContext())) {

                if (!TextUtils.isEmpty(waPath)) {

                    if (!waPath!!.contains("Android/media/com.whatsapp/WhatsApp/Media")) {

                        AppThemePrefrences.saveString(
                            ThemeAppContextImpl.getAppContext(),
                            "WHATS_APP_URI",
                            null
                        )
                    }
                }

            } else {

                if (!TextUtils.isEmpty(waPath)) {

                    if (!waPath!!.contains("Android/media/com.whatsapp.w4b/WhatsApp Business/Media")) {

                        AppThemePrefrences.saveString(
                            ThemeAppContextImpl.getAppContext(),
                            "WHATS_APP_URI",
                            null
                        )
                    }
                }
            }
        }

    } catch (e: Throwable) {
    }
}

/**
 * Writes the entities built by getVideoHistoryEntities into the Room history database in one
 * insertOrReplace call. Nothing is written when the list is empty or the database is null.
 */
private fun migrateVideoHistory() {

    try {

        val dbHistory = VideoHistoryDb.getDatabase(ThemeAppContextImpl.getAppContext()!!)

        val preferenceList = getVideoHistoryEntities(ThemeAppContextImpl.getAppContext()!!)

        if (!preferenceList.isEmpty() && dbHistory != null) {

            val dao = dbHistory.getDaoInterface()

            dao?.insertOrReplace(preferenceList)
        }

    } catch (e: Throwable) {
    }
}

/**
 * Runs the one-time migration first, so the hider user count below already sees migrated rows.
 * Then, on the first launch only, it decides IS_OLD_USER and stores it both in the in-memory app
 * config and in preferences.
 */
private fun initUserFlags() {

    try {

        migrateGreenToRoom()

        var showAds = false

        if (!AppThemePrefrences.readBooleanOrDefault(
                ThemeAppContextImpl.getAppContext(), "FIRST_TIME", false
            )
        ) {

            // FIRST_TIME is saved before the checks below. If they throw, the decision is not
            // retried and IS_OLD_USER stays unset.
            AppThemePrefrences.saveBoolean(
                ThemeAppContextImpl.getAppContext(), "FIRST_TIME", true
            )

            // On Android 11 and newer a user counts as old only if the hider database already has
            // at least one user row. Below Android 11 every first launch is marked old.
            if (ThemeUtils.isAndroid11OrHigher()) {

                val hiderDb = HiderDatabase.getDatabase(ThemeAppContextImpl.getAppContext()!!)

                var count: Long = 0

                val dao = hiderDb?.getDaoInterface()

                if (hiderDb != null && dao != null) {
                    count = dao.getUserCount()
                }

                if (count > 0) {
                    showAds = true
                }

                AppThemePrefrences.getAppConfig()["IS_OLD_USER"] = showAds

                AppThemePrefrences.saveBoolean(
                    ThemeAppContextImpl.getAppContext(), "IS_OLD_USER", showAds
                )

            } else {

                AppThemePrefrences.getAppConfig()["IS_OLD_USER"] = true

                AppThemePrefrences.saveBoolean(
                    ThemeAppContextImpl.getAppContext(), "IS_OLD_USER", true
                )
            }
        }

    } catch (e: Throwable) {
    }
}

/**
 * Inserts the entities from getHiderDbEntities into the hider database in one call. An empty list,
 * a null database or a null DAO means nothing is written.
 */
private fun migrateHiderData() {

    try {

        val dbHider = HiderDatabase.getDatabase(ThemeAppContextImpl.getAppContext()!!)

        val preferenceList = getHiderDbEntities(ThemeAppContextImpl.getAppContext()!!)

        if (!preferenceList.isEmpty() && dbHider != null && dbHider.getDaoInterface() != null) {

            dbHider.getDaoInterface()?.insertHider(preferenceList)

        }

    } catch (e: Throwable) {
    }
}

fun migratePlaylistData() {

    LoadPlaylistDataToMigrate().loadPlaylistSuspend()

}

/**
 * Starts the jobs in a new scope on the IO dispatcher and returns at once. Inside the coroutine
 * the jobs run one after another in the order written, and isDeviceOnline is read only at the end.
 */
fun migrateSplashData(isDeviceOnline: Boolean) {

    CoroutineScope(Dispatchers.IO).launch {
        clearInvalidUris()
        initUserFlags()
        fetchAppData()

        // Playlist recovery runs only while IS_PLAYLIST_DATA_RECOVER is false and media access is
        // granted. Without access the check repeats on a later launch.
        if (!AppThemePrefrences.readBooleanOrDefault(
                ThemeAppContextImpl.getAppContext(), "IS_PLAYLIST_DATA_RECOVER", false
            ) && ThemeUtils.hasMediaAccess(ThemeAppContextImpl.getAppContext())
        ) {
            migratePlaylistData()
        }
        deleteExpiredTrash()

        trackNetworkStatus(isDeviceOnline)


    }

}
