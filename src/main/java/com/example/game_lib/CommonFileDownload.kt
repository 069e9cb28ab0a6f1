/*
 * Keeps a shared "common" folder under filesDir/Games in step with a requested version string.
 * downloadCommonDirData runs on an IO coroutine and compares that version with the one saved under
 * "VERSION_KEY". If they differ, or the folder is missing, downloadCommonFile fetches the zip over
 * HTTP into Games/script.zip. unzipToFolder then unpacks it through extractZip, which calls back
 * to store the new version and deletes the zip.
 */
package com.example.game_lib

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object CommonFileDownload {
    private fun downloadCommonFile(
        mContext: FragmentActivity,
        fileZipUrl: String,
        commonVersion: String
    ) {
        // IOExceptions, including a malformed URL, are caught with no log, so a failed download
        // leaves the stored version unchanged.
        try {

            // An empty version or URL skips the download, and no version is stored.
            if (commonVersion.isNotEmpty() && fileZipUrl.isNotEmpty()) {
                val url = URL(fileZipUrl)
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.connect()
                // Every download goes to the same script.zip, overwriting the previous one. The
                // Games directory must already exist, which downloadCommonDirData ensures through
                // getOrCreateGamesDir.
                val zipFile = File(mContext.getGamesDir(), "script.zip")
                try {
                    connection.inputStream.use { inputStream ->
                        FileOutputStream(zipFile).use { inputStream.copyTo(it) }
                    }
                } finally {
                    // Disconnecting in finally releases the connection even when the copy throws.
                    connection.disconnect()
                }
                if (zipFile.exists()) {
                    // The version is saved only from the callback, which runs only after
                    // extraction finishes without an exception, so a failed unzip is retried on
                    // the next call.
                    unzipToFolder(zipFile.toString(), mContext.getGamesDir(), "common") {
                        GameAppThemePrefrences.putString(mContext, "VERSION_KEY", commonVersion)
                    }
                }

            }
        } catch (e: IOException) {
        }

    }
    private fun extractZip(
        zipFile: File,
        rootDir: File,
        result: (String) -> Unit,
        folderName: String
    ) {
        val zipInputStream = ZipFile(zipFile)
        val entries = zipInputStream.entries()
        // Entries are written under rootDir/folderName, created here if absent.
        val folderSegments = File(rootDir, folderName)
        if (!folderSegments.exists()) {
            folderSegments.mkdirs()
        }

        while (entries.hasMoreElements()) {
            val entry = entries.nextElement()
            val entryName = entry.name
            // Example: the entry "../x.js" resolves beside "common", not inside it, and is
            // skipped. The trailing separator also rejects a sibling such as "common2".
            val entryFile = File(folderSegments.absolutePath, entryName)
            // Skip entries that would land outside the target folder
            if (!entryFile.canonicalPath.startsWith(folderSegments.canonicalPath + File.separator)) {
                continue
            }
            // Directory entries are not created themselves; their folders appear when files inside
            // them create their parents here.
            entryFile.parentFile?.mkdirs()

            if (!entry.isDirectory) {
                val bis = BufferedInputStream(zipInputStream.getInputStream(entry))
                val bufferSize = 2048
                val buffer = ByteArray(bufferSize)

                // Existing files are never overwritten, which is why downloadCommonDirData deletes
                // the old folder before a new version is extracted.
                if (entryFile.exists()) {
                    continue
                }
                val fos = FileOutputStream(entryFile)
                val bos = BufferedOutputStream(fos, bufferSize)
                var size: Int
                // Copies in 2048-byte chunks until read returns -1.
                while (bis.read(buffer, 0, bufferSize).also { size = it } != -1) {
                    bos.write(buffer, 0, size)
                }
                bos.flush()
                bos.close()
                fos.close()
                bis.close()
            }
        }
        zipInputStream.close()
        // The callback runs before the zip is deleted.
        result(folderSegments.path)
        if (zipFile.exists()) {
            zipFile.delete()
        }
    }

    /**
     * Only builds the path; getOrCreateGamesDir is the variant that creates the folder.
     */
    fun Context.getGamesDir(): String {
        return this.filesDir.toString() + "/Games"
    }

    fun Context.getCommonDir(): String {
        return this.getGamesDir() + "/" + "common"
    }

    fun Context.getOrCreateGamesDir(): String {
        val gamesDir = File(this.filesDir, "Games")
        if (!gamesDir.exists()) gamesDir.mkdirs()
        return gamesDir.absolutePath
    }


    /**
     * Returns at once; the work runs in a new IO scope that is not tied to the activity's
     * lifecycle.
     */
    fun downloadCommonDirData(
        activity: FragmentActivity,
        commonVersion: String,
        gameZip: String
    ) {
        fun doInBackground() {
            activity.getOrCreateGamesDir()
            Log.d("gameoffline", "doInBackground:20  $activity $commonVersion $gameZip")
            // A default of "0.0" when nothing is stored means a first run takes the mismatch
            // branch unless the requested version is also "0.0".
            var versionData = GameAppThemePrefrences.getString(activity, "VERSION_KEY", "0.0")!!
            // An empty URL skips everything, including the version check.
            if (gameZip.isNotEmpty()) {
                if (versionData == commonVersion) {
                    // With a matching version, the zip is fetched again only if the common folder
                    // has gone missing.
                    if (!File(
                            activity.getCommonDir()
                        ).exists()
                    ) {
                        Log.d("gameoffline", "downloadCommonDirData: ")
                        downloadCommonFile(
                            activity,
                            gameZip,
                            commonVersion
                        )
                    }
                    Log.d("gameoffline", "version same: ")
                } else {
                    Log.d("gameoffline", "version not same: ")
                    val dir = File(
                        activity.getCommonDir()
                    )
                    Log.d("gameoffline", "downloadCommonDirData:status " + dir.exists())
                    // The folder is removed first so that extractZip, which skips existing files,
                    // writes the new contents.
                    if (dir.exists()) {
                        val deleteStatus =
                            if (dir.isDirectory) dir.deleteRecursively() else dir.delete()
                        Log.d("gameoffline", "downloadCommonDirData:2 $deleteStatus")
                    }
                    downloadCommonFile(
                        activity,
                        gameZip,
                        commonVersion
                    )
                }
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            doInBackground()
        }

    }
    fun unzipToFolder(
        zipFilePath: String?,
        outFolder: String?,
        folderName: String,
        callback: (String) -> Unit
    ) {
        val rootDirFile = File(outFolder)
        if (!rootDirFile.exists()) {
            rootDirFile.mkdirs()
        }

        // Any extraction exception is printed and swallowed, and the callback does not run.
        try {
            extractZip(File(zipFilePath), rootDirFile, callback, folderName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
