/*
 * App-wide helpers for coroutine and main-thread launching, profile image loading, a blocking
 * update sheet, install-referrer routing, memory and Play services checks, and native ad binding.
 * Some launchers open a new IO or Main scope that no lifecycle cancels. Others launch in an
 * activity's lifecycleScope, so the work ends with the activity. Most of the short functions near
 * the end forward to these few launchers or to earlier helpers. Profile and referrer data pass
 * through AppThemePrefrences. The Play services answer is kept in one file-level cache that later
 * checks reuse.
 */
@file:JvmName("UtilsKt")

package com.ixrovel.themelibrary

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.bumptech.glide.Glide
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.themelibrary.databinding.UpdateRequiredViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each call builds a new scope with its own Job, so no lifecycle cancels the block.
 * Dispatchers.Main dispatches rather than running inline, so the block runs on a later main-loop
 * turn even when called from the main thread.
 */
fun uiThread(callback: () -> Unit) {
    CoroutineScope(Job() + Dispatchers.Main).launch {
        callback()
    }
}

/**
 * Nothing happens for a null activity. The three profile preferences are read on IO inside the
 * activity's lifecycleScope, then the image is set on Main. Type 0 loads the stored path with
 * Glide, or shows the placeholder. Any other type looks the saved key up in the profile image map.
 */
fun updateProfileImage(activity: FragmentActivity?, imageView: ImageView?) {
    if (activity != null) {
        activity.lifecycleScope.launch(Dispatchers.IO)
        {
            val profileImage =
                AppThemePrefrences.readString(activity, "SAVE_PROFILE_IMG")
            val profileType =
                AppThemePrefrences.readInt(activity, "SAVE_PROFILE_TYPE")

            var imagePath = AppThemePrefrences.readString(
                activity,
                "IMAGE_PATH"
            )

            withContext(Dispatchers.Main)
            {
                // The activity is checked again after the IO reads, because it may have finished
                // while the preferences were being read.
                if (ThemeUtils.isActivityAlive(activity)) {
                    try {
                        if (profileType == 0) {

                            // A null imageView also falls through to the placeholder branch, where
                            // the safe call then does nothing.
                            if (imagePath != null && !TextUtils.isEmpty(imagePath) && imageView != null) {
                                Glide.with(activity).load(imagePath).into(imageView)
                            } else {
                                imageView?.setImageResource(R.drawable.profile_placeholder)

                            }
                        } else {
                            if (profileImage != null) {
                                // A key missing from the map yields null, and the Int cast then
                                // throws. The catch below swallows that, so the image stays as it
                                // was.
                                imageView?.setImageResource(
                                    ThemeUtils.getProfileImageMap()[profileImage] as Int
                                )
                            }
                        }
                    } catch (_: Throwable) { }
                }
            }
        }
    }
}

/**
 * Safe to call from any thread, since the dialog is posted to the main looper. The alive check
 * happens once, at call time, and is not repeated when the post runs. callBack runs only if the
 * user taps update.
 */
fun Activity.showUpdateRequiredIfAllowed(
    callBack: () -> Unit,
) {
    try {
        if (ThemeUtils.isActivityAlive(this)) {
            Handler(Looper.getMainLooper()).post {
                showUpdateRequiredDialog(
                    this,
                    callBack
                )
            }
        }
    } catch (_: Throwable) { }
}


/**
 * Every way out of this sheet closes the app's task with finishAffinity, except the update button.
 */
private fun showUpdateRequiredDialog(
    activity: Activity,
    function: () -> Unit,
) {

    // Only the update button clears this flag, so the dismiss that follows that tap does not
    // finish the activities.
    var exitOnDismissal = true

    val binding = UpdateRequiredViewBinding.inflate(LayoutInflater.from(activity))

    val dialog = BottomSheetDialog(
        activity,
        R.style.CustomBottomSheetDialogTheme
    )
    dialog.setContentView(binding.root)
    dialog.show()

    dialog.setOnDismissListener {
        if (exitOnDismissal) {
            activity.finishAffinity()
        }
    }

    dialog.setOnCancelListener {
        if (exitOnDismissal) {
            activity.finishAffinity()
        }
    }

    binding.closeButton.setOnClickListener {
        activity.finishAffinity()
    }

    binding.updateButton.setOnClickListener {
        // The flag is cleared before function() and dismiss(), so the dismiss listener sees false
        // when it fires.
        exitOnDismissal = false
        function()
        dialog.dismiss()
    }
}

/**
 * Returns true when the ad names a store but no advertiser. A null ad gives null for both, and
 * TextUtils.isEmpty(null) is true, so the result is false.
 */
private fun NativeAd?.isStoreAdWithoutAdvertiser(

): Boolean {

    val store = this?.store
    val advertiser = this?.advertiser

    return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)
}
/**
 * Same unscoped pattern as uiThread, but on the IO pool and taking a suspending block, so work may
 * call other suspend functions.
 */
fun backGroundThread(work: suspend () -> Unit) {

    CoroutineScope(Job() + Dispatchers.IO).launch {
        work()
    }
}

/**
 * Returns the text after the URL-encoded marker. For "x?referrer=source%3Dclass-com.a.B" it
 * returns "com.a.B". A string without the marker comes back whole.
 */
fun getPremiumLinkSource(premiumLink: String): String {
  return  premiumLink.substringAfter("source%3Dclass-")
}

/**
 * Reads the MediaStore DATA column from the first row of a content query. The result stays "" when
 * the uri or activity is null, no row comes back, or the column is unknown
 * (IllegalArgumentException). use closes the cursor in every case.
 */
fun getFilePathFromUri(contentUri: Uri?, activity: FragmentActivity?): String {
    var result = ""
    try {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        if (contentUri != null) {
            val cursor = activity?.contentResolver?.query(contentUri, proj, null, null, null)
            cursor?.use {
                if (cursor.moveToFirst()) {
                    val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    result = cursor.getString(column_index)
                }
            }
        }

    } catch (e: IllegalArgumentException) {
    }
    return result
}

/**
 * Text after the last '/'. "a/b/c.jpg" gives "c.jpg", and a string with no '/' is returned whole.
 */
fun getLastPathSegment(path: String) =
    path.substringAfterLast("/")

/**
 * Text before the first space. "Hello there" gives "Hello", and a string with no space is returned
 * whole.
 */
fun getFirstWord(str: String): String {
    return str.substringBefore(" ")
}

/**
 * Connects to the Play install referrer service. For a referrer starting with "source=premium" or
 * "source=class-", it may save the raw referrer under "premium_referer" and pass a screen class
 * name to onRefererFound on the main thread. Other referrers, non-OK setup codes and every
 * exception produce no callback.
 */
fun installReferer(existingReferrer: String?, onRefererFound: (String) -> Unit) {

    CoroutineScope(Dispatchers.IO).launch {

        try {
            val referrerClient = InstallReferrerClient.newBuilder(ThemeAppContextImpl.getAppContext()).build()
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            try {
                                // The referrer is read in a new IO coroutine, off the thread that
                                // delivers the setup callback.
                                CoroutineScope(Dispatchers.IO).launch {
                                    try {
                                        // The !! turns a missing referrer into an exception. The
                                        // catch below swallows it, and finally still ends the
                                        // connection.
                                        val installReferrer = referrerClient.installReferrer.installReferrer!!
                                        if (installReferrer.startsWith("source=premium")) {
                                            // A premium referrer is saved and reported only when
                                            // ads are not disabled for the user and no referrer
                                            // was passed in. The reported name is fixed, not taken
                                            // from the referrer.
                                            if (!ThemeUtils.isAdsDisabledForUser(ThemeAppContextImpl.getAppContext()) && TextUtils.isEmpty(existingReferrer)) {
                                                AppThemePrefrences.saveString(ThemeAppContextImpl.getAppContext(),"premium_referer",installReferrer)
                                                withContext(Dispatchers.Main){
                                                    onRefererFound("com.ixrovel.music.PremiumPackScreenNot")
                                                }
                                            }

                                        } else if (installReferrer.startsWith("source=class-")) {
                                            // For "source=class-com.a.B" this gives "com.a.B". The
                                            // split is at the first "class-".
                                            val extractedString = installReferrer.substringAfter("class-")
                                            if (!extractedString.isNullOrEmpty()) {
                                                // The raw referrer is saved before the branch below,
                                                // so it is stored whether the class name is passed
                                                // through or replaced.
                                                AppThemePrefrences.saveString(ThemeAppContextImpl.getAppContext(),"premium_referer",installReferrer)

                                                // The two listed premium screens are replaced by a
                                                // fixed splash name when ads are already disabled
                                                // for the user. Every other class name is passed
                                                // through unchanged.
                                                if ((extractedString == "com.ixrovel.music.PremiumPackScreenNot" || extractedString == "com.ixrovel.music.LtoActivity")
                                                    && ThemeUtils.isAdsDisabledForUser(ThemeAppContextImpl.getAppContext())) {
                                                    withContext(Dispatchers.Main) { onRefererFound("com.ixrovel.music.videoplayer.SSSplash") }
                                                }
                                                else{
                                                    withContext(Dispatchers.Main) { onRefererFound(extractedString) }
                                                }

                                            }
                                        }

                                    } catch (e: Throwable) {
                                    } finally {
                                        referrerClient.endConnection()
                                    }
                                }
                            } catch (e: Throwable) {
                            }
                        }
                        else -> referrerClient.endConnection()
                    }
                }

                // A disconnect is ignored, and no reconnect is attempted.
                override fun onInstallReferrerServiceDisconnected() {
                }
            })

        }catch (_:Throwable){}
    }

}

/**
 * Total RAM in whole GiB, rounded down by Long division: a totalMem of 7.6 GiB gives 7. With a
 * null context or no ActivityManager, MemoryInfo keeps totalMem at 0, so the result is 0.
 */
fun getTotalMemoryGb(context: Context?): Int {
    val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    val memoryInfo = ActivityManager.MemoryInfo()
    activityManager?.getMemoryInfo(memoryInfo)
    return (memoryInfo.totalMem / (1024 * 1024 * 1024)).toInt()
}
/**
 * -1 means not yet checked, 1 means available and 0 means unavailable.
 */
private var cachedPlayServicesStatus = -1

fun getCachedPlayServicesStatus(): Int {
    return cachedPlayServicesStatus
}

fun setCachedPlayServicesStatus(status: Int) {
    cachedPlayServicesStatus = status
}

/**
 * Only the first call asks GoogleApiAvailability, and later calls return the cached answer. A
 * status change is not seen unless setCachedPlayServicesStatus puts a negative value back.
 */
fun isPlayServicesAvailable(activity: Context): Boolean {
    if (getCachedPlayServicesStatus() >= 0) {
        return getCachedPlayServicesStatus() == 1
    }

    return try {
        val available = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS
        setCachedPlayServicesStatus(if (available) 1 else 0)
        available
    } catch (_: Exception) {
        // A check that throws is cached as unavailable, so it is not retried.
        setCachedPlayServicesStatus(0)
        false
    }
}

/**
 * The URL is lowercased, then checked for any accepted extension preceded by a dot anywhere in the
 * string, not just at the end. If "mp4" is accepted, both "a.MP4?x=1" and "a.mp4.txt" match. Any
 * throw returns false.
 */
fun isVideoUrl(url: String): Boolean {
    return try {
        val lower = url.lowercase()
        ConstantFileFilters.videoacceptedExtensions.any { ext -> lower.contains(".$ext") }
    } catch (_: Throwable) { false }
}

fun launchWhenResumed(activity: FragmentActivity?, task: () -> Unit) {
    try {
        if (activity == null) return
        val lifecycle = activity.lifecycle
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // The task is posted to the decor view even when already resumed, so it never runs
            // inside this call.
            activity.window.decorView.post { task() }
            return
        }
        // Runs once, at the first resume; a destroyed activity never runs it.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    lifecycle.removeObserver(this)
                    activity.window.decorView.post { task() }
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this)
                }
            }
        })
    } catch (_: Throwable) {}
}


/**
 * Runs inline on the main thread and is posted to the main looper from any other thread.
 * crossinline lets the lambda be posted, while forbidding a non-local return from the caller.
 */
inline fun runOnUiThread(crossinline callback: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        callback()
    } else {
        Handler(Looper.getMainLooper()).post { callback() }
    }
}

inline fun runOnIODispatcher(activity: FragmentActivity?, crossinline task: () -> Unit) {
    // A null activity skips the task. Cancelling the lifecycleScope prevents a pending start, but
    // a task already running is not interrupted, because it never suspends.
    activity?.lifecycleScope?.launch(Dispatchers.IO) {
        task()
    }
}

inline fun runOnIODispatcher(crossinline task: () -> Unit) {
    // A new scope with no lifecycle tie, so the task runs even after every screen is gone.
    CoroutineScope(Dispatchers.IO).launch {
        task()
    }
}

inline fun runOnUIDispatcher(activity: FragmentActivity?, crossinline task: () -> Unit) {
    // Nothing runs for a null activity or once the activity's lifecycleScope is cancelled.
    activity?.lifecycleScope?.launch(Dispatchers.Main) {
        task()
    }
}
/**
 * Fills the layout's headline, call-to-action, secondary line, rating bar and media view from the
 * ad. Each view is recorded on the NativeAdView, and the ad is registered last. With a null ad the
 * texts are set to null, and nothing is registered or made visible.
 */
fun populateNativeAdView(view: View?, mUnifiedNativeAd: NativeAd?) {
    val nativeAdView = view?.findViewById<View>(R.id.ad_view) as? NativeAdView
    val primaryView = view?.findViewById<View>(R.id.primary) as? TextView
    val secondaryView = view?.findViewById<View>(R.id.secondary) as? TextView
    val ratingBar = view?.findViewById<View>(R.id.rating_bar) as? RatingBar
    ratingBar?.isEnabled = false

    // Unlike the other lookups this cast is not safe, so the layout must contain a Button with id
    // cta. A null view or a missing button throws.
    val callToActionView = view?.findViewById<View>(R.id.cta) as Button

    val mediaView = view?.findViewById<View>(R.id.native_ad_media) as? MediaView
    val store: String? = mUnifiedNativeAd?.store
    val advertiser: String? = mUnifiedNativeAd?.advertiser
    val headline: String? = mUnifiedNativeAd?.headline
    val cta: String? = mUnifiedNativeAd?.callToAction
    val starRating: Double? = mUnifiedNativeAd?.starRating

    val mediaContent = mUnifiedNativeAd?.mediaContent
    // Media counts as present when there is video, a main image, or a positive aspect ratio.
    // Without any of these the media view is hidden, and registration receives null for it.
    val hasMedia = mediaContent != null &&
            (mediaContent.hasVideoContent ||
                    mediaContent.mainImage != null ||
                    (mediaContent.aspectRatio > 0))

    if (hasMedia) {
        mediaView?.visibility = View.VISIBLE
    } else {
        mediaView?.visibility = View.GONE
    }

    val adChoicesPlaceholder = view?.findViewById<AdChoicesView>(R.id.native_ad_choices)
    if (adChoicesPlaceholder != null && nativeAdView != null) {
        nativeAdView.adChoicesView = adChoicesPlaceholder
    }

    nativeAdView?.callToActionView = callToActionView
    nativeAdView?.headlineView = primaryView

    secondaryView?.visibility = View.VISIBLE
    // Stays "" when the ad has neither the store-only case nor an advertiser, leaving the
    // secondary line blank.
    var secondaryText: String? = ""

    // A store is shown only when there is no advertiser. Otherwise a non-empty advertiser takes
    // the secondary line.
    if (mUnifiedNativeAd.isStoreAdWithoutAdvertiser()) {
        nativeAdView?.storeView = secondaryView
        secondaryText = store
    } else if (!TextUtils.isEmpty(advertiser)) {
        nativeAdView?.advertiserView = secondaryView
        secondaryText = advertiser
    }

    primaryView?.text = headline
    callToActionView.text = cta

    // A positive rating hides the secondary text and shows the bar instead; a rating of 4.5 sets
    // the bar to 4.5f. A null or 0 rating shows the secondary text and hides the bar.
    if (starRating != null && starRating > 0) {
        secondaryView?.visibility = View.GONE
        ratingBar?.visibility = View.VISIBLE
        ratingBar?.rating = starRating.toFloat()
        nativeAdView?.starRatingView = ratingBar
    } else {
        secondaryView?.text = secondaryText
        secondaryView?.visibility = View.VISIBLE
        ratingBar?.visibility = View.GONE
    }

    if (mUnifiedNativeAd != null) {
        // Registration follows the assignment of every asset view above, so all of them are known
        // to the NativeAdView when the ad binds.
        nativeAdView?.registerNativeAd(mUnifiedNativeAd,if (hasMedia)mediaView else null)
        nativeAdView?.visibility = View.VISIBLE
    }
}

// Background and main-thread helpers under the names the screens call. Each takes the task as a
// Kotlin function or as a Runnable; with an activity the work is tied to its lifecycle and skipped
// once the activity is gone.

private fun launchIo(task: () -> Unit) {
    // A new scope with no lifecycle tie. runCatching swallows any exception from the task, so
    // failures are silent.
    CoroutineScope(Dispatchers.IO).launch { runCatching(task) }
}

private fun launchMain(task: () -> Unit) {
    // Same as launchIo but dispatched to Main, so even a main-thread caller gets the task on a
    // later loop turn.
    CoroutineScope(Dispatchers.Main).launch { runCatching(task) }
}

private fun launchFor(activity: FragmentActivity?, io: Boolean, task: () -> Unit) {
    // A null or dead activity is skipped before anything launches.
    if (activity == null || !ThemeUtils.isActivityAlive(activity)) return
    activity.lifecycleScope.launch(if (io) Dispatchers.IO else Dispatchers.Main) {
        // Main work checks the activity again when the coroutine starts, because it may have
        // finished before the dispatch. IO work is not checked again.
        if (io || ThemeUtils.isActivityAlive(activity)) runCatching(task)
    }
}

fun runInBackground(task: () -> Unit) = launchIo(task)
fun runInBackground(task: Runnable) = launchIo(task::run)
@JvmName("runInBackground")
fun runSuspendInBackground(task: suspend () -> Unit) = backGroundThread(task)
fun runInBackground(activity: FragmentActivity?, task: () -> Unit) = launchFor(activity, true, task)
fun runInBackground(activity: FragmentActivity?, task: Runnable) = launchFor(activity, true, task::run)
/**
 * Not tied to any lifecycle; this is the same unscoped IO launch as backGroundThread.
 */
fun runInBackgroundWithLifecycle(task: suspend () -> Unit) = backGroundThread(task)
fun runInBackgroundForActivity(activity: FragmentActivity?, task: () -> Unit) = launchFor(activity, true, task)
fun runOnIoDispatcher(task: () -> Unit) = launchIo(task)
fun runOnIoDispatcher(task: Runnable) = launchIo(task::run)
fun runAsyncGlobal(task: () -> Unit) = launchIo(task)
fun runAsyncGlobal(task: Runnable) = launchIo(task::run)
fun runTask(task: () -> Unit) = launchIo(task)
fun runTask(task: Runnable) = launchIo(task::run)
fun runAsync(activity: FragmentActivity?, task: () -> Unit) = launchFor(activity, true, task)
fun runAsync(activity: FragmentActivity?, task: Runnable) = launchFor(activity, true, task::run)
fun runOnIoDispatcherWithLifecycle(activity: FragmentActivity?, task: () -> Unit) = launchFor(activity, true, task)
fun runOnIoDispatcherWithLifecycle(activity: FragmentActivity?, task: Runnable) = launchFor(activity, true, task::run)

fun runOnMainThread(task: () -> Unit) = launchMain(task)
fun runOnMainThread(task: Runnable) = launchMain(task::run)
fun runOnUiDispatcher(task: () -> Unit) = launchMain(task)
fun runOnUiDispatcher(task: Runnable) = launchMain(task::run)
fun runOnMainCoroutine(task: () -> Unit) = launchMain(task)
fun runOnMainCoroutine(task: Runnable) = launchMain(task::run)
fun launchSafely(task: () -> Unit) = launchMain(task)
fun launchSafely(task: Runnable) = launchMain(task::run)
/**
 * Runs the task at once on the calling thread and discards any exception. The empty let turns the
 * Result into Unit.
 */
fun safeCall(task: () -> Unit) = runCatching(task).let { }
fun safeCall(task: Runnable) = runCatching(task::run).let { }
fun runOnMainThread(activity: FragmentActivity?, task: () -> Unit) = launchFor(activity, false, task)
fun runOnMainThread(activity: FragmentActivity?, task: Runnable) = launchFor(activity, false, task::run)
fun runOnMainThreadWithLifecycle(activity: FragmentActivity?, task: () -> Unit) = launchFor(activity, false, task)
fun runOnMainThreadWithLifecycle(activity: FragmentActivity?, task: Runnable) = launchFor(activity, false, task::run)
fun runOnUiDispatcherWithLifecycle(activity: FragmentActivity?, task: () -> Unit) = launchFor(activity, false, task)
fun runOnUiDispatcherWithLifecycle(activity: FragmentActivity?, task: Runnable) = launchFor(activity, false, task::run)
fun runInActivityScope(activity: FragmentActivity?, task: () -> Unit) = launchFor(activity, false, task)
fun runInActivityScope(activity: FragmentActivity?, task: Runnable) = launchFor(activity, false, task::run)
fun runOnActivity(activity: FragmentActivity?, task: () -> Unit) = launchFor(activity, false, task)
fun runOnActivity(activity: FragmentActivity?, task: Runnable) = launchFor(activity, false, task::run)
fun runOnUiSafely(activity: FragmentActivity?, task: () -> Unit) = launchFor(activity, false, task)
fun runOnUiSafely(activity: FragmentActivity?, task: Runnable) = launchFor(activity, false, task::run)
fun runOnUiThreadSafe(activity: FragmentActivity?, task: () -> Unit) = launchFor(activity, false, task)
fun runOnUiThreadSafe(activity: FragmentActivity?, task: Runnable) = launchFor(activity, false, task::run)
fun runSafely(activity: FragmentActivity?, task: () -> Unit) = launchFor(activity, false, task)
fun runSafely(activity: FragmentActivity?, task: Runnable) = launchFor(activity, false, task::run)
fun runWithActivity(activity: FragmentActivity?, task: () -> Unit) = launchFor(activity, false, task)
fun runWithActivity(activity: FragmentActivity?, task: Runnable) = launchFor(activity, false, task::run)
/**
 * Forwards to launchWhenResumed, so the task waits for the activity's first resume and is dropped
 * if the activity is destroyed first.
 */
fun runWhenReady(activity: FragmentActivity?, task: () -> Unit) = launchWhenResumed(activity, task)
fun runWhenReady(activity: FragmentActivity?, task: Runnable) = launchWhenResumed(activity, task::run)
fun runWhenResumed(activity: FragmentActivity?, task: () -> Unit) = launchWhenResumed(activity, task)
fun runWhenResumed(activity: FragmentActivity?, task: Runnable) = launchWhenResumed(activity, task::run)

fun loadProfileImage(activity: FragmentActivity?, imageView: ImageView?) = updateProfileImage(activity, imageView)

fun getPathFromUri(contentUri: Uri?, activity: FragmentActivity?): String = getFilePathFromUri(contentUri, activity)

fun extractClassName(premiumLink: String): String = getPremiumLinkSource(premiumLink)

/**
 * Same behaviour as installReferer, including its silent failures and main-thread callback.
 */
fun resolveReferer(existingReferrer: String?, onRefererFound: (String) -> Unit) =
    installReferer(existingReferrer, onRefererFound)

/**
 * The folder that holds the given file, or "" without a parent.
 */
fun getFolderPath(filePath: String?): String = filePath?.let { java.io.File(it).parent } ?: ""
