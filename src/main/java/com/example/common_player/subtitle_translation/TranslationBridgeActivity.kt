/*
 * Takes a subtitle path and language code from the launching intent, reads the file, turns TTML
 * into SRT text when the path ends in ".ttml", and passes the text to the view model for
 * translation. A successful result is normalized into CRLF-separated SRT blocks and written to a
 * "Subtitles" folder under Downloads, through MediaStore on Android 10 and later or through a
 * plain file before that. The saved path is returned in the "srt_file" extra with RESULT_OK. A
 * rejected path or a non-success translation result sets RESULT_CANCELED and finishes; a failure
 * while saving finishes without setting a result, and the work runs on Dispatchers.Default with
 * the save paths' finish calls switched back to Main.
 */
package com.example.common_player.subtitle_translation

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Html
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.common_player.R
import com.velvodor.fenster.model.RootHelper
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TranslationBridgeActivity : AppCompatActivity() {
    val viewModel by lazy { ViewModelProvider(this)[TextRecognitionViewModel::class.java] }

    companion object {
        /**
         * Lowercases the title and checks whether either suffix appears anywhere in it, so
         * "clip.SRT" and also "clip.srt.txt" both return true.
         */
        fun isSubtitleFile(title: String): Boolean {
            return SUFFIXES.any { title.lowercase().contains(it) }
        }

        private val SUFFIXES = arrayOf(".ttml", ".srt")
    }

    /**
     * Matches only <p> elements whose begin attribute comes before end, and returns "" when none
     * match or when any step throws, for example a begin value such as "00:00:01.000" that
     * toTimestamp cannot parse as plain seconds.
     */
    fun convertTTMLToSRT(content: String): String {
        return runCatching {
            // 1️⃣ Extract all <p> segments with timestamps
            val pRegex =
                Regex("""<p[^>]*?begin="([^"]+)"[^>]*?end="([^"]+)"[^>]*?>([\s\S]*?)</p>""")
            val segments = pRegex.findAll(content).toList()

            if (segments.isEmpty()) return ""

            return buildString {
                for ((index, match) in segments.withIndex()) {
                    // The first group value is the whole match, so it is skipped and the three
                    // captures give begin, end and inner markup.
                    val (_, start, end, segmentText) = match.groupValues

                    // 2️⃣ Convert <br/> into newline
                    val noBr =
                        segmentText.replace(Regex("<br\\s*/?>", RegexOption.IGNORE_CASE), "\n")

                    // 3️⃣ Remove all inner tags but keep text
                    val textOnly = noBr.replace(Regex("<[^>]+>"), "")

                    // 4️⃣ Decode HTML entities (&lt; &gt; etc.) line by line, as fromHtml folds
                    // line breaks into spaces
                    val text = textOnly.split('\n').joinToString("\n") {
                        // Each line is decoded on its own, so a segment "a &amp; b<br/>c" becomes
                        // the two lines "a & b" and "c".
                        Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString()
                    }

                    // 5️⃣ Convert timestamps to SRT format
                    appendLine(index + 1)
                    // The index is 1-based, so the third <p> becomes block "3" with timestamps
                    // such as "00:00:01,500 --> 00:00:03,000".
                    appendLine("${toTimestamp(start)} --> ${toTimestamp(end)}")
                    appendLine(text.trim())
                    appendLine()
                }
            }
        }.getOrDefault("")
    }

    /**
     * Opens the URI in "rwt" mode so any existing content is truncated; with a null URI nothing is
     * written, and the result intent carries the path resolved by RootHelper rather than the URI
     * itself.
     */
    fun fixAndSaveSrt(context: Activity, srtUri: Uri?, input: String) {
        // Runs in a fresh scope that is not tied to the activity lifecycle, so the write continues
        // even if the activity is destroyed first.
        CoroutineScope(Dispatchers.Default).launch {
            runCatching {
                // -------- normalize SRT text --------
                val normalized = normalizeSrt(input)

                // -------- save file --------
                srtUri?.let { uri ->
                    context.contentResolver.openOutputStream(uri, "rwt")?.use { os ->
                        os.write(normalized.toByteArray(Charsets.UTF_8))
                    }
                }
                val path = RootHelper.getPathFromUri(context, srtUri)

                // setResult and finish are called on the main thread once the write has returned.
                withContext(Dispatchers.Main) {
                    // Provide an Intent with the desired result
                    val resultIntent = Intent().apply {
                        putExtra("srt_file", path)
                    }
                    context.setResult(Activity.RESULT_OK, resultIntent)
                    context.finish()
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    context.finish()
                }
            }
        }
    }

    /**
     * Takes ownership of outputStream: use closes it after the write, including when the write
     * throws.
     */
    fun fixAndSaveSrt29(context: Activity, outputStream: OutputStream, path: String?, input: String) {
        CoroutineScope(Dispatchers.Default).launch {
            runCatching {
                // -------- normalize SRT text --------
                val normalized = normalizeSrt(input)

                // -------- save file --------
                outputStream.use {
                    it.write(normalized.toByteArray(Charsets.UTF_8))
                }
                withContext(Dispatchers.Main) {
                    // Provide an Intent with the desired result
                    val resultIntent = Intent().apply {
                        putExtra("srt_file", path)
                    }
                    context.setResult(Activity.RESULT_OK, resultIntent)
                    context.finish()
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    context.finish()
                }

            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tranaltion_bridge_loader)
        lifecycleScope.launch(Dispatchers.Default) {
            // A missing "lan_code" extra falls back to English.
            val code = intent?.getStringExtra("lan_code") ?: "en"
            val path = intent?.getStringExtra("path")
            var title = intent?.getStringExtra("title")
            // A missing path or one without a subtitle suffix ends the activity with
            // RESULT_CANCELED before any file is read.
            if (path == null || !isSubtitleFile(path)) {
                setResult(RESULT_CANCELED)
                finish()
                return@launch
            }

            // A blank title becomes, for example, "fr_translated_<current millis>", which keeps
            // repeated saves from sharing a name.
            if (title.isNullOrBlank()) {
                title = "${code}_translated_${System.currentTimeMillis()}"
            }
            val srt = readSrtFromFile(path)
            // If TTML conversion fails, the empty string is still sent on for translation.
            val cleaned = if (path.endsWith(".ttml", true)) convertTTMLToSRT(srt) else srt


            // The callback sees every result; only OnSuccess leads to saving, with ".srt" always
            // appended to the title.
            viewModel.translateText(cleaned, code) {
                Log.d("@Dev", "onCreate: ${it.message}")
                if (it is TextRecResult.OnSuccess) {
                    Log.d("@Dev", "onCreate: ${it.text}")
                    saveSrtToDownloads(this@TranslationBridgeActivity, "$title.srt", it.text)
                } else {
                    setResult(RESULT_CANCELED)
                    finish()
                }

            }
        }
    }

    /**
     * A missing file or any read error yields "" instead of an exception.
     */
    fun readSrtFromFile(filePath: String): String {
        return runCatching {
            val file = File(filePath)
            if (file.exists()) file.readText() else ""
        }.getOrDefault("")
    }

    fun saveSrtToDownloads(context: Activity, fileName: String, content: String) {
        CoroutineScope(Dispatchers.Default).launch {
            runCatching {
                // The MediaStore branch needs no direct file access, while the legacy branch
                // writes to the public Downloads directory itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Android 10+ → use MediaStore
                    val resolver = context.contentResolver
                    val contentValues = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                        put(
                            MediaStore.MediaColumns.MIME_TYPE,
                            "application/x-subrip"
                        ) // .srt MIME type
                        put(
                            MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_DOWNLOADS + "/Subtitles/"
                        )
                    }
                    // insert may return null, in which case fixAndSaveSrt skips the write but
                    // still reports a result.
                    val uri =
                        resolver.insert(MediaStore.Files.getContentUri("external"), contentValues)
                    fixAndSaveSrt(context, uri, content)

                } else {
                    // Before Android 10 -> legacy file write approach
                    val downloadsDir = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        "Subtitles"
                    )
                    if (!downloadsDir.exists())
                        downloadsDir.mkdirs()

                    val file = File(downloadsDir, fileName)
                    // Comparing canonical paths rejects names such as "../x.srt" that would
                    // resolve outside the Subtitles folder; the thrown exception reaches
                    // onFailure, which finishes the activity.
                    val basePath = downloadsDir.canonicalPath + File.separator
                    if (!file.canonicalPath.startsWith(basePath)) {
                        throw IllegalArgumentException("Invalid subtitle file name")
                    }
                    fixAndSaveSrt29(context, FileOutputStream(file), file.absolutePath, content)
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    context.finish()
                }
            }
        }
    }


    /**
     * Removes every "s" and reads the rest as seconds, so "3725.5s" gives h=1, m=2, s=5.5,
     * formatted as "01:02:05.500" and then returned as "01:02:05,500".
     */
    fun toTimestamp(ttml: String): String {
        val sec = ttml.replace("s", "").toDouble()
        val h = (sec / 3600).toInt()
        val m = ((sec % 3600) / 60).toInt()
        val s = sec % 60
        return String.format(Locale.US, "%02d:%02d:%06.3f", h, m, s).replace(".", ",")
    }


    @Suppress("ReplaceNotNullAssertionWithElvisReturn", "ComplexCondition")
    fun normalizeSrt(raw: String): String {
        // 0) small preclean for common escaped patterns
        var t = raw
            .replace("--&gt;", "-->")
            .replace("&gt;", ">")
            .replace("&lt;", "<")
            .replace("\r\n", "\n").replace("\r", "\n") // normalize newlines for regex ease

        // 2) Parse blocks; each block may have multiple lines of text
        data class Block(val idx: Int, val start: String, val end: String, val text: String)

        // 1) Find all headers: index + times
        val headerRegex =
            Regex("""(?<!\d)(\d+)\s+(\d{2}:\d{2}:\d{2}[,\.]\d{3})\s*-->\s*(\d{2}:\d{2}:\d{2}[,\.]\d{3})\s+""")
        // The lookbehind keeps a header index from starting in the middle of a longer number, and
        // either "," or "." is accepted before the milliseconds.
        val heads = headerRegex.findAll(t).toList()

        // Without headers, the pre-cleaned text is returned with entities decoded and LF newlines,
        // not CRLF.
        if (heads.isEmpty()) {
            // no headers found, don't touch
            return t
        }

        val blocks = buildList {
            for (i in heads.indices) {
                val h = heads[i]
                // Milliseconds always use a comma in the output, so "00:00:01.250" becomes
                // "00:00:01,250".
                val startTime = h.groupValues[2].replace('.', ',') // normalize ms separator
                val endTime = h.groupValues[3].replace('.', ',')

                // text from end of this header to next header start (or EOF)
                val textStart = h.range.last + 1
                // A block's body runs up to the start of the next header, so stray blank lines or
                // text between blocks stay part of the earlier body.
                val textEnd = if (i < heads.lastIndex) heads[i + 1].range.first else t.length
                val body = t.substring(textStart, textEnd).trim()

                // Blocks are renumbered from 1 in order of appearance, and the original indices
                // are dropped.
                add(Block(i + 1, startTime, endTime, body))
            }
        }

        // 3) Rebuild SRT with CRLF between pieces
        val out = buildString {
            for ((k, b) in blocks.withIndex()) {
                // counter \r\n
                append(b.idx).append('\n')
                // times \r\n
                append(b.start).append(" --> ").append(b.end).append('\n')
                // text (keep original line breaks but convert to CRLF)
                if (b.text.isNotEmpty()) append(b.text)
                // block boundary \r\n\r\n
                append('\n')
                // Two newlines leave one blank line between blocks, as SRT requires.
                append('\n')
            }
        }

        // Every LF becomes CRLF and the trailing blank line is trimmed off, so the output ends in
        // exactly one "\r\n", for example "...\r\nHi\r\n".
        return out
            .replace("\n", "\r\n")
            .trim()
            .plus("\r\n")
    }

}
