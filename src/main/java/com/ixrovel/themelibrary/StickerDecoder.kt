package com.ixrovel.themelibrary

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import android.util.LruCache
import android.widget.ImageView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Decodes sticker files (Lottie animations, WebP and other images) into [StickerData],
 * caches the results and applies them to image views.
 */
object StickerDecoder {

    // ─────────────────────────────────────────────
    // Caches
    // ─────────────────────────────────────────────

    private val compositionCache = LruCache<String, LottieComposition>(50)

    /**
     * sizeOf returns the array length, so the 15 MiB limit (15,728,640) counts payload bytes, not
     * entries.
     */
    private val imageBytesCache = object : LruCache<String, ByteArray>(15 * 1024 * 1024) {
        override fun sizeOf(key: String, value: ByteArray): Int = value.size
    }

    private const val TAG = "StickerDecoder"

    // ─────────────────────────────────────────────
    // Public API
    // ─────────────────────────────────────────────

    /**
     * Decode a sticker file and return a typed [StickerData].
     * Runs on the IO dispatcher — safe to call from a coroutine.
     */
    suspend fun decode(context: Context, uriOrPath: String): StickerData =
        withContext(Dispatchers.IO) {

            // 1. Check caches first
            getCachedSticker(uriOrPath)?.let { return@withContext it }

            // 2. Read raw bytes
            val bytes = readStickerBytes(context, uriOrPath)
                ?: return@withContext StickerData.None

            // An empty read is treated like a failed one. None is never cached, so the file is
            // read again on the next call.
            if (bytes.isEmpty()) return@withContext StickerData.None

            // 3. Route to the correct decoder

            // ── a) ZIP (PK\x03\x04) ────────────────────────────────────────────
            // The header may follow a short prefix, so it is searched for.
            val zipOffset = findZipHeaderOffset(bytes)
            // If neither the archive nor its entries yield a sticker, the full original bytes
            // continue to the GZIP, WebP and image checks below.
            if (zipOffset >= 0) {
                // Copies only when a prefix exists. Everything before the signature is dropped, so
                // the stream starts at the first local header.
                val zipBytes = if (zipOffset == 0) bytes else bytes.copyOfRange(zipOffset, bytes.size)

                // Try loading the whole ZIP as a Lottie archive first
                try {
                    val result = LottieCompositionFactory
                        .fromZipStreamSync(ZipInputStream(ByteArrayInputStream(zipBytes)), uriOrPath)
                        .value
                    // A null result, like an exception, falls through to the per-entry inspection.
                    result?.let {
                        val data = StickerData.Lottie(it)
                        cacheSticker(uriOrPath, data)
                        return@withContext data
                    }
                } catch (e: Exception) {
                    // Not a Lottie ZIP — inspect individual entries below
                }

                // Inspect ZIP entries one-by-one and decode the first
                // recognisable sticker payload.
                val (webP, lottieJson) = inspectZipEntries(zipBytes)

                // An image entry wins over a JSON entry when the archive holds both.
                if (webP != null && webP.isNotEmpty()) {
                    val data = StickerData.Image(webP)
                    cacheSticker(uriOrPath, data)
                    return@withContext data
                }

                if (lottieJson != null && lottieJson.isNotEmpty()) {
                    // Feed the raw JSON bytes through LottieCompositionFactory directly.
                    try {
                        val result = LottieCompositionFactory
                            .fromJsonInputStreamSync(ByteArrayInputStream(lottieJson), uriOrPath)
                            .value
                        result?.let {
                            val data = StickerData.Lottie(it)
                            cacheSticker(uriOrPath, data)
                            return@withContext data
                        }
                    } catch (e: Exception) { /* fall through */ }
                }
            }

            // ── b) GZIP (\x1F\x8B magic bytes) ─────────────────────────────────
            // Decompression is only attempted after verifying the magic bytes.
            if (bytes.size >= 2 && bytes[0] == 0x1F.toByte() && bytes[1] == 0x8B.toByte()) {
                // Corrupt or truncated gzip data throws here and falls through to the WebP and
                // image checks on the compressed bytes.
                try {
                    val decompressed = GZIPInputStream(ByteArrayInputStream(bytes))
                        .use { it.readBytes() }

                    // The decompressed data is parsed as JSON first, because image signatures are
                    // checked only afterwards.
                    if (decompressed.isNotEmpty()) {
                        // Try Lottie JSON first
                        try {
                            val result = LottieCompositionFactory
                                .fromJsonInputStreamSync(ByteArrayInputStream(decompressed), uriOrPath)
                                .value
                            result?.let {
                                val data = StickerData.Lottie(it)
                                cacheSticker(uriOrPath, data)
                                return@withContext data
                            }
                        } catch (e: Exception) { /* not Lottie */ }

                        // Then a WebP / PNG / JPEG / GIF payload
                        val webpStart = findWebpOffset(decompressed).takeIf { it >= 0 }
                            ?: findImageHeaderOffset(decompressed)
                        if (webpStart >= 0) {
                            // Bytes before the signature are dropped. For example, a header at
                            // offset 16 of 100 bytes keeps bytes 16 to 99.
                            val data = StickerData.Image(decompressed.copyOfRange(webpStart, decompressed.size))
                            cacheSticker(uriOrPath, data)
                            return@withContext data
                        }
                    }
                } catch (e: Exception) { /* not valid gzip */ }
            }

            // ── c) WebP (RIFF....WEBP) ──────────────────────────────────────────
            val webpStart = findWebpOffset(bytes)
            // Checked before the PNG/JPEG/GIF scan, so a WebP container is never sliced at a later
            // image signature.
            if (webpStart >= 0) {
                val payload = if (webpStart == 0) bytes else bytes.copyOfRange(webpStart, bytes.size)
                val data = StickerData.Image(payload)
                cacheSticker(uriOrPath, data)
                return@withContext data
            }

            // ── d) Plain PNG / GIF / JPEG ───────────────────────────────────────
            val imageHeaderOffset = findImageHeaderOffset(bytes)
            if (imageHeaderOffset >= 0) {
                val payload = if (imageHeaderOffset == 0) bytes else bytes.copyOfRange(imageHeaderOffset, bytes.size)
                val data = StickerData.Image(payload)
                cacheSticker(uriOrPath, data)
                return@withContext data
            }

            // ── e) Last resort: treat whole buffer as raw Lottie JSON ───────────
            try {
                // Cheap signature checks run before this full parse, so recognised images never
                // pay for a JSON parse attempt.
                val result = LottieCompositionFactory
                    .fromJsonInputStreamSync(ByteArrayInputStream(bytes), uriOrPath)
                    .value
                result?.let {
                    val data = StickerData.Lottie(it)
                    cacheSticker(uriOrPath, data)
                    return@withContext data
                }
            } catch (e: Exception) { /* ignore */ }

            // ── f) Everything else: hand the raw bytes to Glide ─────────────────
            val data = StickerData.Image(bytes)
            cacheSticker(uriOrPath, data)
            return@withContext data
        }

    // ─────────────────────────────────────────────
    // Byte-level helpers
    // ─────────────────────────────────────────────

    /**
     * Search the byte array for the ZIP local file header magic "PK\x03\x04".
     * Returns the byte offset of the first occurrence, or -1 if not found.
     * Scans up to the first 512 bytes.
     */
    private fun findZipHeaderOffset(bytes: ByteArray): Int {
        // With the inclusive range, i + 3 stays within bounds. For example, size 10 gives limit 6,
        // and i = 6 reads bytes[9]. Arrays shorter than 4 bytes give a negative limit, so the loop
        // is skipped.
        val limit = minOf(bytes.size - 4, 512)
        for (i in 0..limit) {
            if (bytes[i] == 0x50.toByte() &&
                bytes[i + 1] == 0x4B.toByte() &&
                bytes[i + 2] == 0x03.toByte() &&
                bytes[i + 3] == 0x04.toByte()
            ) return i
        }
        return -1
    }

    /** Returns offset of "RIFF" + "WEBP" signature in the first 1024 bytes, or -1. */
    private fun findWebpOffset(bytes: ByteArray): Int {
        // Bytes i+4..i+7 (the RIFF chunk size) are not compared. Only "RIFF" and "WEBP" at their
        // fixed distance are matched.
        val limit = minOf(bytes.size - 12, 1024)
        for (i in 0..limit) {
            if (bytes[i] == 0x52.toByte() &&        // R
                bytes[i + 1] == 0x49.toByte() &&   // I
                bytes[i + 2] == 0x46.toByte() &&   // F
                bytes[i + 3] == 0x46.toByte() &&   // F
                bytes[i + 8] == 0x57.toByte() &&   // W
                bytes[i + 9] == 0x45.toByte() &&   // E
                bytes[i + 10] == 0x42.toByte() &&  // B
                bytes[i + 11] == 0x50.toByte()     // P
            ) return i
        }
        return -1
    }

    /**
     * Search for PNG ("\x89PNG"), JPEG ("\xFF\xD8\xFF"), or GIF ("GIF8") header
     * offset within the first 512 bytes. Returns -1 if not found.
     */
    private fun findImageHeaderOffset(bytes: ByteArray): Int {
        // Only four bytes are compared, but the limit keeps eight in reserve, so arrays shorter
        // than 8 bytes never match.
        val limit = minOf(bytes.size - 8, 512)
        for (i in 0..limit) {
            val isPng = bytes[i] == 0x89.toByte() && bytes[i+1] == 0x50.toByte() &&
                    bytes[i+2] == 0x4E.toByte() && bytes[i+3] == 0x47.toByte()
            val isJpeg = bytes[i] == 0xFF.toByte() && bytes[i+1] == 0xD8.toByte() &&
                    bytes[i+2] == 0xFF.toByte()
            val isGif = bytes[i] == 0x47.toByte() && bytes[i+1] == 0x49.toByte() &&
                    bytes[i+2] == 0x46.toByte() && bytes[i+3] == 0x38.toByte()
            // Returns the lowest matching offset. At any one offset the three formats cannot
            // overlap.
            if (isPng || isJpeg || isGif) return i
        }
        return -1
    }

    // ─────────────────────────────────────────────
    // ZIP entry inspector
    // ─────────────────────────────────────────────

    /**
     * Iterates through ZIP entries and returns:
     *   first -> raw bytes of the first image entry (by extension or magic bytes)
     *   second -> raw bytes of the first .json entry
     *
     * macOS resource fork entries (path starting with "__MACOSX") are skipped.
     */
    private fun inspectZipEntries(zipBytes: ByteArray): Pair<ByteArray?, ByteArray?> {
        // Holds the first image entry of any of the listed formats, not only WebP.
        var webp: ByteArray? = null
        var lottie: ByteArray? = null
        try {
            ZipInputStream(ByteArrayInputStream(zipBytes)).use { zis ->
                var entry = zis.nextEntry
                while (entry != null) {
                    val name = entry.name.lowercase()
                    // Names are lowercased, so extension and folder checks ignore case.
                    if (!entry.isDirectory && !name.startsWith("__macosx")) {
                        if (name.endsWith(".webp") || name.endsWith(".png") ||
                            name.endsWith(".jpg") || name.endsWith(".jpeg")
                        ) {
                            // Once an image is kept, later image entries are not read. nextEntry
                            // skips their data.
                            if (webp == null) webp = zis.readBytes()
                        } else if (name.endsWith(".json")) {
                            if (lottie == null) lottie = zis.readBytes()
                        } else {
                            // Try to detect image by magic bytes inside the entry
                            val entryBytes = zis.readBytes()
                            if (webp == null && (findWebpOffset(entryBytes) >= 0 ||
                                        findImageHeaderOffset(entryBytes) >= 0)
                            ) {
                                webp = entryBytes
                            }
                        }
                    }
                    entry = zis.nextEntry
                }
            }
        } catch (e: Exception) {
            // On a read error, whatever was collected before the failure is still returned.
            Log.e(TAG, "inspectZipEntries error: ${e.message}")
        }
        return Pair(webp, lottie)
    }

    // ─────────────────────────────────────────────
    // Byte reader
    // ─────────────────────────────────────────────

    private fun readStickerBytes(context: Context, uriOrPath: String): ByteArray? {
        // Try as content/file URI
        try {
            val uri = Uri.parse(uriOrPath)
            // A plain path such as "/sdcard/a.webp" parses with a null scheme, so it goes straight
            // to the file branch.
            if (uri.scheme != null && (uri.scheme == "content" || uri.scheme == "file" || uri.scheme == "android.resource")) {
                // A null stream or an exception falls through to the plain-path attempt.
                context.contentResolver.openInputStream(uri)?.use { return it.readBytes() }
            }
        } catch (_: Exception) { /* fall through */ }

        // Try as a plain file path
        return try {
            val file = File(uriOrPath)
            if (file.exists() && file.isFile) {
                FileInputStream(file).use { it.readBytes() }
            } else null
        } catch (_: Exception) { null }
    }

    // ─────────────────────────────────────────────
    // View application
    // ─────────────────────────────────────────────

    private fun applyToView(imageView: ImageView, data: StickerData, placeholderRes: Int) {
        when (data) {
            is StickerData.Lottie -> {
                Glide.with(imageView.context).clear(imageView)
                // Each view gets its own drawable, so playback state is not shared even when the
                // composition comes from the cache.
                val drawable = LottieDrawable().apply {
                    setComposition(data.composition)
                    // Loop animation forever
                    repeatCount = LottieDrawable.INFINITE
                    start()
                }
                imageView.setImageDrawable(drawable)
            }
            is StickerData.Image -> {
                val glide = Glide.with(imageView.context)
                // 0 is never a valid resource id, so it means "no placeholder" here and in the
                // None branch.
                if (placeholderRes != 0) {
                    glide.load(data.bytes)
                        .placeholder(placeholderRes)
                        .error(placeholderRes)
                        .fallback(placeholderRes)
                        .into(imageView)
                } else {
                    glide.load(data.bytes).into(imageView)
                }
            }
            StickerData.None -> {
                if (placeholderRes != 0) {
                    imageView.setImageResource(placeholderRes)
                }
            }
        }
    }

    /**
     * The caller must set imageView.tag to uriOrPath beforehand. Otherwise the result is dropped,
     * which keeps recycled views from showing a stale sticker.
     */
    suspend fun loadStickerImage(
        context: Context,
        uriOrPath: String,
        imageView: ImageView,
        placeholderRes: Int
    ) {
        // Decoding uses the application context, so the suspended work does not hold the Activity.
        val appContext = context.applicationContext
        val data = decode(appContext, uriOrPath)
        
        // Recycling check: ensure this view hasn't been reassigned to another sticker
        if (imageView.tag == uriOrPath) {
            val viewContext = imageView.context ?: return
            
            // Finishing or destroyed Activities are skipped, because loading into them can fail.
            if (viewContext is Activity && (viewContext.isFinishing || viewContext.isDestroyed)) {
                return // Cancel if Activity is dead
            }

            // Reached only when the source could not be read or was empty, since every other
            // decode path returns a payload.
            if (data is StickerData.None) {
                // Decoding failed! Assign raw URI/Path to Glide
                if (placeholderRes != 0) {
                    Glide.with(viewContext)
                        .load(uriOrPath)
                        .placeholder(placeholderRes)
                        .error(placeholderRes)
                        .fallback(placeholderRes)
                        .into(imageView)
                } else {
                    Glide.with(viewContext).load(uriOrPath).into(imageView)
                }
            } else {
                applyToView(imageView, data, placeholderRes)
            }
        }
    }

    // ─────────────────────────────────────────────
    // Cache helpers
    // ─────────────────────────────────────────────

    fun getCachedSticker(key: String): StickerData? {
        // The composition cache is checked first, so it wins if a key is in both caches. Each hit
        // is wrapped in a new StickerData.
        compositionCache.get(key)?.let { return StickerData.Lottie(it) }
        imageBytesCache.get(key)?.let { return StickerData.Image(it) }
        return null
    }

    /**
     * Only successful decodes are stored, so unreadable sources are retried on every call.
     */
    fun cacheSticker(key: String, data: StickerData) {
        when (data) {
            is StickerData.Lottie -> compositionCache.put(key, data.composition)
            is StickerData.Image -> imageBytesCache.put(key, data.bytes)
            StickerData.None -> { /* don't cache empty results */ }
        }
    }
}
