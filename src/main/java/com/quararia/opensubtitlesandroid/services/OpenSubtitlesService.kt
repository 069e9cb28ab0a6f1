/*
 * Searches for subtitles with a blocking GET that sends the caller's User-Agent and parses the
 * response into an array of items. It also streams a gzip-compressed subtitle from the item's
 * download link and writes the decompressed bytes to a content Uri.
 */
package com.quararia.opensubtitlesandroid.services

import android.content.Context
import android.net.Uri
import com.github.kittinunf.fuel.httpGet
import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream

class OpenSubtitlesService : com.quararia.opensubtitlesandroid.services.contracts.OpenSubtitlesService {

    @Throws(IOException::class)
    fun downloadSubtitle(
        context: Context, subtitleItem: OpenSubtitleItem, destinationUri: Uri
    ) {
        val downloadConnection = URL(subtitleItem.subDownloadLink).openConnection() as HttpURLConnection
        // The nested try/finally blocks close the output, then the gzip stream, then disconnect,
        // so each opened resource is released even when a later step throws.
        try {
            val gzipStream = GZIPInputStream(downloadConnection.inputStream)
            try {
                // A null stream from the resolver surfaces as RuntimeException, not the declared
                // IOException.
                val outputStream = context.contentResolver.openOutputStream(destinationUri)
                    ?: throw RuntimeException("Failed to open output stream for Uri: $destinationUri")
                try {
                    gzipStream.copyTo(outputStream)
                } finally {
                    outputStream.close()
                }
            } finally {
                gzipStream.close()
            }
        } finally {
            downloadConnection.disconnect()
        }
    }

    fun searchSubtitles(userAgent: String, url: String): Array<OpenSubtitleItem> {
        val (_, _, result) = url.httpGet()
            .header("User-Agent" to userAgent)
            .responseObject(OpenSubtitleItem.CREATOR)

        // get() throws the request or parsing error instead of returning an empty array.
        return result.get()
    }

    companion object
}
