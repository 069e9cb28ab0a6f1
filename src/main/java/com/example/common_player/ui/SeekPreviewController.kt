package com.example.common_player.ui

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.LruCache
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.velvodor.fenster.controller.JCUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.max

/**
 * Thumbnail-on-drag preview.
 *
 * While a seek bar is being dragged, a small thumbnail of the video frame at the
 * previewed position is shown in [popup], anchored above the thumb and clamped
 * inside its parent; [text] shows `target [±Δ]` relative to the playback position
 * at drag start.
 *
 * Local sources are decoded by a background [MediaMetadataRetriever]; frames are
 * cached (LRU) by time bucket. Network streams get no thumbnail.
 */
class SeekPreviewController(
	private val context: Context,
	private val popup: View,
	private val image: ImageView,
	private val text: TextView,
	private val arrow: View,
) {

	// Width of a time bucket in ms; one cached frame per bucket.
	private var bucketMs = 2_000L

	/** Playback position at drag start, duration. */
	private var baseMs = 0L
	private var durationMs = 0L
	private var active = false

	// Source state
	private var sourceKey: String? = null
	private var sourcePath: String? = null
	private var sourceUri: Uri? = null
	private var localSource = false

	/** Lazily created decode thread. */
	private var executor: ExecutorService? = null

	/** Opened lazily on the executor thread. */
	@Volatile
	private var retriever: MediaMetadataRetriever? = null

	@Volatile
	private var retrieverTried = false

	/** Bumped on source change or release so stale decode results are dropped. */
	@Volatile
	private var generation = 0

	private val handler = Handler(Looper.getMainLooper())

	/** Frames cached by bucket index. */
	private val cache = object : LruCache<Long, Bitmap>(12 * 1024 * 1024) {
		// The budget is in bytes. A 320x180 frame at 4 bytes per pixel is 230,400 bytes, so
		// roughly 54 frames fit in 12 MB.
		override fun sizeOf(key: Long, value: Bitmap): Int = value.byteCount
	}

	/** Bucket currently decoding/next to decode; offered by the drag, consumed by the executor. */
	@Volatile
	private var pendingBucket = -1L
	private val loading = AtomicBoolean(false)

	/** Bucket currently shown. */
	private var shownBucket = -1L

	private val thumbWidth: Int
	private val thumbHeight: Int

	init {
		val dp = context.resources.displayMetrics.density
		// The thumb bounds are capped in pixels. At density 2.0 they are 320x180; at 3.5 they
		// would be 560x315 and are capped to 480x270.
		thumbWidth = (160 * dp).toInt().coerceAtMost(480)
		thumbHeight = (90 * dp).toInt().coerceAtMost(270)
		popup.isClickable = false
	}

	/** Call on drag-start with the playback position and duration at that moment. */
	fun activate(currentPositionMs: Long, duration: Long) {
		// Deltas in the label are measured against this position for the whole drag, even while
		// the decoder catches up.
		this.baseMs = currentPositionMs
		this.durationMs = duration
		// Fewer frames for longer videos keeps the 12 MB cache meaningful either way.
		bucketMs = (duration / 300).coerceIn(1_000L, 10_000L)
		active = true
		popup.visibility = View.VISIBLE
		popup.animate().cancel()
		popup.animate().alpha(1f).setDuration(120).start()
	}

	/** Drag moved to [targetMs] (with [fraction] along the bar) on [seekBar]. */
	fun drag(targetMs: Long, fraction: Float, seekBar: SeekBar) {
		if (!active) return
		updateLabel(targetMs)
		positionPopup(seekBar, fraction)
		if (localSource) requestFrame(targetMs)
	}

	/** Hide the popup; keeps caches warm for the next drag. */
	fun deactivate() {
		if (!active) return
		active = false
		// Stop decoding frames that are no longer needed.
		pendingBucket = -1L
		popup.animate().cancel()
		popup.animate()
			.alpha(0f)
			.setDuration(150)
			.withEndAction { if (!active) popup.visibility = View.GONE }
			.start()
	}

	/** Free the retriever + cache + executor. */
	fun release() {
		active = false
		pendingBucket = -1L
		generation++
		cache.evictAll()
		releaseRetriever()
		executor?.shutdown()
		executor = null
	}

	/** @param isNetworkStream true for network streams, which get no thumbnails. */
	fun setSource(path: String?, uri: Uri?, isNetworkStream: Boolean) {
		val newKey = uri?.toString() ?: path
		// The same key means the same source, so the cache and retriever are kept. A null key for
		// a null path and uri also counts as unchanged.
		if (newKey == sourceKey) return
		sourcePath = path
		sourceUri = uri
		// Only local sources are decoded.
		val trustedLocal = !isNetworkStream && newKey != null
		sourceKey = newKey
		localSource = trustedLocal
		// In-flight decode loops and posted frames carry the old generation and are dropped.
		generation++
		retrieverTried = false
		shownBucket = -1L
		pendingBucket = -1L
		cache.evictAll()
		// Close the retriever of the old source right away.
		releaseRetriever()
		image.setImageDrawable(null)
	}

	private fun updateLabel(targetMs: Long) {
		val delta = targetMs - baseMs
		// A zero delta shows as "+". For example, base 60,000 and target 45,000 give a delta of
		// -15,000 shown as "-" with the absolute value.
		val sign = if (delta < 0) "-" else "+"
		text.text = "${JCUtils.stringForTime(targetMs)} [$sign${JCUtils.stringForTime(abs(delta))}]"
	}

	private fun positionPopup(bar: SeekBar, fraction: Float) {
		val parent = popup.parent as? ViewGroup ?: return
		if (popup.width == 0) {
			// First frame of the popup: coordinates not laid out yet.
			popup.post { if (active) positionPopup(bar, fraction) }
			return
		}
		val parentLoc = IntArray(2)
		val barLoc = IntArray(2)
		parent.getLocationInWindow(parentLoc)
		bar.getLocationInWindow(barLoc)

		// X of the thumb, in parent coordinates
		val barInnerLeft = (barLoc[0] - parentLoc[0]).toFloat() + bar.paddingLeft
		val barInnerWidth = (bar.width - bar.paddingLeft - bar.paddingRight).toFloat()
		val thumbX = barInnerLeft + barInnerWidth * fraction.coerceIn(0f, 1f)

		val minLeft = parent.paddingLeft.toFloat()
		val maxLeft = (parent.width - parent.paddingRight - popup.width).toFloat()
		// Centered on the thumb, clamped inside the parent.
		val left = (thumbX - popup.width / 2f).coerceIn(minLeft, max(minLeft, maxLeft))
		// translationX is relative to the laid-out left, so the offset is subtracted.
		popup.translationX = left - popup.left

		// Arrow follows the thumb even when the popup clamps at the edge.
		val arrowCenterX = (thumbX - left).coerceIn(
			arrow.width / 2f + 12f,
			popup.width - arrow.width / 2f - 12f,
		)
		arrow.translationX = arrowCenterX - arrow.width / 2f - arrow.left
	}

	// ---- frame decoding ----

	private fun requestFrame(targetMs: Long) {
		val bucket = (targetMs / bucketMs).coerceAtLeast(0L)

		cache[bucket]?.let { cached ->
			if (shownBucket != bucket) {
				shownBucket = bucket
				image.setImageBitmap(cached)
			}
		} ?: run {
			// Latest requested bucket always wins; the executor picks it up.
			pendingBucket = bucket
			// Only one decode loop runs at a time; later drags just overwrite pendingBucket.
			if (loading.compareAndSet(false, true)) {
				val gen = generation
				getExecutor().execute { runDecodeLoop(gen) }
			}
		}
	}

	/**
	 * Executor-thread decode loop for one generation; follows pendingBucket while the drag keeps
	 * moving, then exits (loading=false) once nothing is pending or the generation changed.
	 */
	private fun runDecodeLoop(gen: Int) {
		try {
			if (!openRetriever()) {
				// Failure is remembered through retrieverTried, so this source is never reopened
				// and no further loops spin.
				pendingBucket = -1L
				return
			}
			var lastGrabEnd = 0L
			while (true) {
				val bucket = pendingBucket
				if (bucket < 0 || gen != generation) break
				// Trailing throttle (~8 fps): the final frame still shows, unlike idle debounce.
				val sinceLast = SystemClock.uptimeMillis() - lastGrabEnd
				if (sinceLast < 120L) SystemClock.sleep(120L - sinceLast)
				// Nothing is grabbed here. The loop re-reads the newer bucket, and because the
				// wait already elapsed, it is not delayed again.
				if (pendingBucket != bucket) continue // moved during the throttle wait
				val frame = extractFrame(bucket)
				lastGrabEnd = SystemClock.uptimeMillis()
				if (frame != null && gen == generation) {
					cache.put(bucket, frame)
					handler.post { showFrame(gen, bucket, frame) }
				}
				// Cleared only if the drag did not ask for another bucket during the grab;
				// otherwise the newer bucket is decoded next.
				if (pendingBucket == bucket) pendingBucket = -1L
			}
		} finally {
			loading.set(false)
			// A request may have arrived after the loop stopped but before the flag was
			// cleared; start a new run for it.
			if (pendingBucket >= 0 && gen == generation && loading.compareAndSet(false, true)) {
				getExecutor().execute { runDecodeLoop(gen) }
			}
		}
	}

	private fun showFrame(gen: Int, bucket: Long, frame: Bitmap) {
		// This check repeats on the main thread because the source can change between post and
		// run.
		if (gen != generation || !active) return // source was switched meanwhile
		shownBucket = bucket
		image.setImageBitmap(frame)
	}

	// ---- decoder access (executor thread only, except release) ----

	private fun getExecutor(): ExecutorService = executor ?: Executors.newSingleThreadExecutor { r -> Thread(r, "seek-preview").apply { priority = Thread.NORM_PRIORITY - 1 } }.also { executor = it }

	private fun openRetriever(): Boolean {
		if (retrieverTried) return retriever != null
		retrieverTried = true
		return try {
			val mmr = MediaMetadataRetriever()
			val uri = sourceUri
			val path = sourcePath
			when {
				uri != null -> mmr.setDataSource(context, uri)
				path?.startsWith("content://") == true ->
					mmr.setDataSource(context, Uri.parse(path))
				path != null -> mmr.setDataSource(path)
				else -> {
					mmr.release()
					return false
				}
			}
			retriever = mmr
			true
		} catch (e: Throwable) {
			retriever = null
			false
		}
	}

	private fun releaseRetriever() {
		val old = retriever ?: return
		retriever = null
		// Released on the decode thread, after any grab in progress; failures are ignored.
		getExecutor().execute { old.runCatching { release() } }
	}

	private fun extractFrame(bucket: Long): Bitmap? {
		val mmr = retriever ?: return null
		val step = bucketMs
		// Closest sync frame at the bucket's center, clamped to the video's duration.
		val timeUs = 1000L * (bucket * step + step / 2).coerceAtMost(max(0L, durationMs - 1L))
		return try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
				mmr.getScaledFrameAtTime(
					timeUs,
					MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
					thumbWidth,
					thumbHeight
				)
			} else {
				// The full frame is decoded, then scaled to exactly thumbWidth x thumbHeight. The
				// unscaled frame is recycled unless the scaling returned the same object.
				mmr.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
					?.let { frame ->
						Bitmap.createScaledBitmap(frame, thumbWidth, thumbHeight, true)
							.also { if (it !== frame) frame.recycle() }
					}
			}
		} catch (e: Throwable) {
			// The frame is simply missing.
			null
		}
	}

	companion object
}
