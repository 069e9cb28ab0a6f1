package com.example.common_player.subtitle_translation

import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray

/**
 * Translates subtitle text through Google's web translation endpoint. In SRT text only the
 * caption lines are sent: cue numbers, timing lines and blank lines are kept as they are, so the
 * result is a valid SRT in the target language. Calls block; run them off the main thread.
 */
object Translation {

    private const val ENDPOINT = "https://translate.googleapis.com/translate_a/single"
    private const val MAX_CHUNK_CHARS = 3500

    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    private val codes = listOf(
        "af", "sq", "am", "ar", "hy", "az", "eu", "be", "bn", "bs", "bg", "ca", "ceb", "zh-CN", "zh-TW",
        "co", "hr", "cs", "da", "nl", "en", "eo", "et", "fi", "fr", "fy", "gl", "ka", "de", "el", "gu",
        "ht", "ha", "haw", "iw", "hi", "hmn", "hu", "is", "ig", "id", "ga", "it", "ja", "jw", "kn", "kk",
        "km", "rw", "ko", "ku", "ky", "lo", "la", "lv", "lt", "lb", "mk", "mg", "ms", "ml", "mt", "mi",
        "mr", "mn", "my", "ne", "no", "ny", "or", "ps", "fa", "pl", "pt", "pa", "ro", "ru", "sm", "gd",
        "sr", "st", "sn", "sd", "si", "sk", "sl", "so", "es", "su", "sw", "sv", "tl", "tg", "ta", "tt",
        "te", "th", "tr", "tk", "uk", "ur", "ug", "uz", "vi", "cy", "xh", "yi", "yo", "zu"
    )

    /** Language code to display name (in English), in the order the picker lists them. */
    val languages: Map<String, String> by lazy {
        val map = LinkedHashMap<String, String>()
        for (code in codes) {
            val locale = when (code) {
                "zh-CN" -> Locale.SIMPLIFIED_CHINESE
                "zh-TW" -> Locale.TRADITIONAL_CHINESE
                "iw" -> Locale("he")
                "jw" -> Locale("jv")
                else -> Locale.forLanguageTag(code)
            }
            var name = locale.getDisplayName(Locale.ENGLISH).ifBlank { code }
            if (name.isNotEmpty()) name = name.substring(0, 1).uppercase(Locale.ENGLISH) + name.substring(1)
            map[code] = name
        }
        map
    }

    /** Same as [languages]; a code missing from it reads as "English". */
    fun getLanguageMap(): Map<String, String> = languages.withDefault { languages["en"] ?: "English" }

    /**
     * Translates [text] (SRT or plain lines) into [targetLanguage] and reports the result once.
     */
    fun translateText(text: String, targetLanguage: String, callback: (TextRecResult) -> Unit) {
        if (text.isBlank()) {
            callback(TextRecResult.OnFailure("Nothing to translate"))
            return
        }
        val result = try {
            TextRecResult.OnSuccess(translateSubtitle(text, targetLanguage))
        } catch (e: Exception) {
            TextRecResult.OnFailure(e.message ?: e.javaClass.simpleName)
        }
        callback(result)
    }

    private val timingLine = Regex("""^\s*\d{1,2}:\d{2}:\d{2}[,.]\d{1,3}\s*-->\s*\d{1,2}:\d{2}:\d{2}[,.]\d{1,3}.*$""")
    private val numberLine = Regex("""^\s*\d+\s*$""")

    private fun translateSubtitle(text: String, target: String): String {
        val lines = text.replace("\r\n", "\n").replace('\r', '\n').split('\n')
        val textIndexes = lines.indices.filter { i ->
            val line = lines[i]
            line.isNotBlank() && !timingLine.matches(line) && !numberLine.matches(line)
        }
        if (textIndexes.isEmpty()) return text
        val out = lines.toMutableList()
        var start = 0
        while (start < textIndexes.size) {
            var end = start
            var size = 0
            while (end < textIndexes.size && (end == start || size + lines[textIndexes[end]].length + 1 <= MAX_CHUNK_CHARS)) {
                size += lines[textIndexes[end]].length + 1
                end++
            }
            val chunk = textIndexes.subList(start, end)
            val translated = translateChunk(chunk.map { lines[it] }, target)
            chunk.forEachIndexed { k, index -> out[index] = translated[k] }
            start = end
        }
        return out.joinToString("\n")
    }

    /** Translates the lines in one request; when the line count comes back changed, line by line. */
    private fun translateChunk(lines: List<String>, target: String): List<String> {
        val joined = request(lines.joinToString("\n"), target).trimEnd('\n').split('\n')
        if (joined.size == lines.size) return joined.map { it.trim() }
        return lines.map { request(it, target).replace('\n', ' ').trim() }
    }

    private fun request(q: String, target: String): String {
        val url = ENDPOINT.toHttpUrl().newBuilder()
            .addQueryParameter("client", "gtx")
            .addQueryParameter("sl", "auto")
            .addQueryParameter("tl", target)
            .addQueryParameter("dt", "t")
            .build()
        val body = FormBody.Builder().add("q", q).build()
        val call = client.newCall(Request.Builder().url(url).post(body).build())
        call.execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("Translation failed: HTTP ${response.code}")
            val json = JSONArray(response.body?.string() ?: throw IllegalStateException("Empty translation"))
            val segments = json.optJSONArray(0) ?: throw IllegalStateException("No translation")
            val sb = StringBuilder()
            for (i in 0 until segments.length()) {
                val segment = segments.optJSONArray(i) ?: continue
                if (!segment.isNull(0)) sb.append(segment.optString(0))
            }
            return sb.toString()
        }
    }
}
