/*
 * Handles each start request as a coroutine on the IO dispatcher. The coroutine checks the extras,
 * may delete an old folder, streams the zip to "<folder>.zip" in the games directory, unpacks it
 * and reports the outcome as a local broadcast. download sends progress through broadcast while it
 * writes, and any exception in the coroutine becomes DOWNLOAD_ERROR. Each request stops the
 * service with its own start id when it ends, and onDestroy cancels the scope.
 */
package com.example.game_lib

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Downloads a game's zip ("folder-zipFile") and unpacks it into the games folder under
 * "game-folder", where the local web server serves it. When "bool-folder-duplicate" is set, the
 * older copy named by "game-folder-duplicate" is removed first. Progress, completion and errors go
 * out as local broadcasts DOWNLOAD_PROGRESS ("progress", 0-100), DOWNLOAD_COMPLETE and
 * DOWNLOAD_ERROR, which GamePlayActivity listens to.
 */
class GameDownloadService : Service() {

    /**
     * SupervisorJob keeps one failed download from cancelling others launched in the same scope.
     * The scope is cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Binding is not supported; the service works only through start requests.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val zipUrl = intent?.getStringExtra("folder-zipFile")
        val folder = intent?.getStringExtra("game-folder")
        val removeDuplicate = intent?.getBooleanExtra("bool-folder-duplicate", false) ?: false
        val duplicateFolder = intent?.getStringExtra("game-folder-duplicate")
        // A request without a URL or a folder fails at once, before any coroutine starts.
        if (zipUrl.isNullOrEmpty() || folder.isNullOrEmpty()) {
            broadcast(Intent("DOWNLOAD_ERROR"))
            // stopSelf(startId) stops the service only if no later start request has arrived, so
            // overlapping downloads keep it running until the newest one ends.
            stopSelf(startId)
            return START_NOT_STICKY
        }
        scope.launch {
            try {
                val gamesDir = File(ensureGamesDir())
                // The old copy is deleted only when it names a different folder from the one about
                // to be unpacked.
                if (removeDuplicate && !duplicateFolder.isNullOrEmpty() && duplicateFolder != folder) {
                    File(gamesDir, duplicateFolder).deleteRecursively()
                }
                val zipFile = File(gamesDir, "$folder.zip")
                download(zipUrl, zipFile)
                CommonFileDownload.unzipToFolder(zipFile.path, gamesDir.path, folder) { }
                // Success is judged by whether the unpacked folder exists afterwards, because the
                // unzip callback here is empty.
                if (File(gamesDir, folder).exists()) {
                    broadcast(Intent("DOWNLOAD_COMPLETE").putExtra("game-folder", folder))
                } else {
                    broadcast(Intent("DOWNLOAD_ERROR"))
                }
            } catch (e: Exception) {
                Log.d("gameoffline", "download failed: $e")
                broadcast(Intent("DOWNLOAD_ERROR"))
            } finally {
                // Runs after success and failure alike, so every request gives up its start id.
                stopSelf(startId)
            }
        }
        // Not sticky: after the process is killed, the service is not recreated until another
        // explicit start.
        return START_NOT_STICKY
    }

    private fun download(zipUrl: String, target: File) {
        val connection = URL(zipUrl).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "GET"
            connection.connect()
            // Any status outside 200-299 aborts the download. The IOException reaches the catch in
            // onStartCommand and becomes DOWNLOAD_ERROR.
            if (connection.responseCode !in 200..299) throw java.io.IOException("HTTP ${connection.responseCode}")
            // contentLengthLong is -1 when the server sends no length, and then no progress
            // broadcasts are sent.
            val total = connection.contentLengthLong
            var done = 0L
            var lastProgress = -1
            connection.inputStream.use { input ->
                FileOutputStream(target).use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        if (total > 0) {
                            // Example: 2,600,000 of 5,000,000 bytes gives 52. A broadcast goes out
                            // only when this whole percentage changes, so there are at most 101
                            // per download.
                            val progress = (done * 100 / total).toInt()
                            if (progress != lastProgress) {
                                lastProgress = progress
                                broadcast(Intent("DOWNLOAD_PROGRESS").putExtra("progress", progress))
                            }
                        }
                    }
                }
            }
        } finally {
            // Disconnects whether the copy finished or threw.
            connection.disconnect()
        }
    }

    private fun broadcast(intent: Intent) {
        // Delivered only to receivers registered with LocalBroadcastManager inside this app's
        // process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun onDestroy() {
        // Cancels the coroutines that onStartCommand launched when the service is destroyed.
        scope.cancel()
        super.onDestroy()
    }
}
