/*
 * Fetches the common script from the activity's common zip URL into a temporary file, swaps it
 * into place as script.js, and stores the new version only after the swap succeeds. Every failure
 * goes to activity.onError with a fixed message.
 */
package com.example.game_lib

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.URL

// Re-downloads script.js when the stored version differs from the current common version.
private  fun downloadCommonDirData(activity: GamePlayActivity){
    // The "0.0" default means that on first run any non-null common version other than "0.0"
    // starts a download.
    val oldversion = GameAppThemePrefrences.getString(activity.applicationContext, "VERSION_KEY", "0.0")
    if (activity.getCommonVersion() != null && oldversion != activity.getCommonVersion()) {
        val commonStorageDir = File(getCommonPath(activity), "script.js")
        try {
            val url = URL(activity.getCommonZipFile())
            val urlConnection = url.openConnection() as HttpURLConnection
            // Writing to a .tmp file means a failed or partial download never overwrites the
            // existing script.js.
            val outputFile = File(getCommonPath(activity), "script.js.tmp")
            try {
            urlConnection.requestMethod = "GET"
            urlConnection.connect()

            urlConnection.inputStream.use { input ->
                FileOutputStream(outputFile).use { input.copyTo(it) }
            }
            } finally {
                // Runs even when connect or the copy throws, so the connection is released before
                // the exception reaches the catch blocks below.
                urlConnection.disconnect()
            }
            // Removing the old file first means the rename does not have to replace an existing
            // file.
            if (commonStorageDir.exists()) {
                commonStorageDir.delete()
            }
            if (outputFile.renameTo(commonStorageDir)) {
                // The version is saved only here, so a failed download or rename is tried again on
                // the next call.
                GameAppThemePrefrences.putString(activity.applicationContext, "VERSION_KEY", activity.getCommonVersion()!!)
            } else {
                activity.onError(Exception("File not found after download."))
            }

        } catch (e: SocketException) {
            activity.onError(Exception("Connection aborted."))
        } catch (e: IOException) {
           activity.onError(Exception("IO error:"))
        }
    }
}
