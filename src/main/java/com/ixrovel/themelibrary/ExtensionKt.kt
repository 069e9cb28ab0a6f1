/*
 * Top-level Kotlin helpers, compiled into one Java class named ExtensionKt so that Java callers
 * reach them as static methods. Most take a nullable receiver or argument and do nothing when it
 * is null. The font helpers load the Poppins typefaces only through a context that is a
 * FragmentActivity. Other helpers switch view visibility, center RecyclerView scrolling, and hand
 * work to raw threads or to coroutines on the IO or Main dispatcher. The later half is a set of
 * alias names that forward to the earlier helpers, so a change to a base helper reaches every
 * alias.
 */
@file:JvmName("ExtensionKt")

package com.ixrovel.themelibrary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * keyPath and imageKey are declared var, but they are private and nothing in this file reassigns
 * them, so the three getters below always return these literals.
 */
private val keyTitle = "KEY_TITLE"
private var keyPath = "KEY_PATH"
private var imageKey = "image"

fun getKeyPath(): String {
    return keyPath
}

fun getKeyTitle(): String {
    return keyTitle
}

fun getImageKey(): String {
    return imageKey
}

/**
 * The font is fetched only when the view's context is a FragmentActivity. For a null view or any
 * other context type, the typeface stays as it was.
 */
fun TextView?.setPoppinsRegularFont() {
    (this?.context as? FragmentActivity)?.let { act ->
        ResourcesCompat.getFont(act, com.zenlalin.core_pulgin.R.font.poppins_regular)
    }?.let { font ->
        this?.typeface = font
    }
}

/**
 * Only the first view's context decides whether the font loads. When it loads, the same Typeface
 * instance is applied to every view passed.
 */
fun setPoppinsRegularFonts(vararg editText: TextView) {
    (editText[0].context as? FragmentActivity)?.let { act ->
        ResourcesCompat.getFont(act, com.zenlalin.core_pulgin.R.font.poppins_regular)
    }?.let { font ->
        editText.forEach {
            it.typeface = font
        }
    }
}

/**
 * This works like setPoppinsRegularFont, but with the medium weight. Many alias names further down
 * in this file forward here.
 */
fun TextView?.setPoppinsMediumFont() {
    (this?.context as? FragmentActivity)?.let { act ->
        ResourcesCompat.getFont(act, com.zenlalin.core_pulgin.R.font.poppins_medium)
    }?.let { font ->
        this?.typeface = font
    }
}

/**
 * As in setPoppinsRegularFonts, only the first view's context is checked before the shared medium
 * font is applied to all views.
 */
fun setPoppinsMediumFonts(vararg textView: TextView) {
    (textView[0].context as? FragmentActivity)?.let { act ->
        ResourcesCompat.getFont(act, com.zenlalin.core_pulgin.R.font.poppins_medium)
    }?.let { font ->
        textView.forEach {
            it.typeface = font
        }
    }
}

fun View?.makeVisible() {
    this?.visibility = View.VISIBLE
}

fun View?.hide() {
    // GONE rather than INVISIBLE, so the view also gives up its layout space.
    this?.visibility = View.GONE
}

fun Context?.launchAppByPackage(packageName: String?) {
    this?.let { context ->
        try {
            // A null packageName passes a null intent to startActivity. Any exception from the
            // launch is logged through logThrowable and not rethrown.
            context.startActivity(packageName?.let { context.packageManager?.getLaunchIntentForPackage(it) })
        } catch (e: Exception) {
            e.logThrowable()
        }
    }
}

fun Context?.openPlayStoreListing(packageName: String?) {
    this?.let { context ->
        try {
            // A null packageName is put into the URL as the text "null". If no app can handle
            // ACTION_VIEW, the ActivityNotFoundException is caught and logged.
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        } catch (e: Exception) {
            e.logThrowable()
        }
    }
}

fun setToolbarTitleFont(toolbar: Toolbar?) {
    if (toolbar != null) {
        for (i in 0 until toolbar.childCount) {
            val view = toolbar.getChildAt(i)
            // The title view is found by matching its text against toolbar.title, and only the
            // first match is styled. If no child TextView matches yet, nothing changes.
            if (view is TextView && view.text == toolbar.title) {
                view.setPoppinsMediumFont()
                break
            }
        }
    }
}

fun Context?.isPackageInstalled(packages: String): Boolean {
    return try {
        // A null receiver or package manager gives false without a lookup. Otherwise only
        // NameNotFoundException gives false.
        this?.packageManager?.getApplicationInfo(packages, 0) ?: return false
        return true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

fun AppCompatActivity?.isFingerprintSupported(): Boolean? {
    // Returns null rather than false when the activity or its package manager is null, so callers
    // handle three outcomes.
    return this?.packageManager?.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
}

fun FragmentActivity?.isFingerprintSupported(): Boolean? {
    return this?.packageManager?.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
}

fun Context.asActivity(): Activity {
    // Unchecked cast: it throws ClassCastException when the context is not an Activity, for
    // example an application context.
    return this as Activity
}

fun Context.asFragmentActivity(): FragmentActivity {
    return this as FragmentActivity
}

/**
 * True only on the thread that owns the main Looper. A worker thread without a Looper gets null,
 * which never equals the main Looper.
 */
fun isOnMainThread() = Looper.myLooper() == Looper.getMainLooper()

/**
 * From the main thread, each call starts a new raw Thread. From any other thread, the callback
 * runs synchronously on the caller.
 */
fun runOffMainThreadIfNeeded(callback: () -> Unit) {
    if (isOnMainThread()) {
        Thread { callback() }.start()
    } else {
        callback()
    }
}

// Failures of the callback are swallowed.
inline fun Fragment.launchOnIoThread(crossinline callBack: () -> Unit) {
    // A fresh CoroutineScope that is not tied to the fragment, so the work is not cancelled when
    // the fragment is destroyed.
    CoroutineScope(Dispatchers.IO).launch {
        runCatching {
            callBack()
        }
    }
}

// Failures of the callback are swallowed.
inline fun executeOnBackgroundThread(crossinline callBack: () -> Unit) {
    // Unlike runOffMainThreadIfNeeded, this always dispatches to IO, even when the caller is
    // already off the main thread.
    CoroutineScope(Dispatchers.IO).launch {
        runCatching {
            callBack()
        }
    }
}

inline fun executeOnUiThread(crossinline callBack: () -> Unit) {
    // Always posts through Dispatchers.Main, so even a caller on the main thread sees the callback
    // run later, not inline. Exceptions are not caught here.
    CoroutineScope(Dispatchers.Main).launch {
        callBack()
    }
}

inline fun ImageView?.loadImageWithGlide(path: String?, requestOptions: RequestOptions?) {
    try {
        this?.let { imageView ->
            imageView.context?.let {
                // applyDefaultRequestOptions changes the defaults of the RequestManager for this
                // context, so the options also affect later loads through that manager. The
                // thumbnail is the same image at 5% size, shown until the full load arrives.
                Glide.with(it).run {
                    if (requestOptions != null)
                        applyDefaultRequestOptions(requestOptions)
                    load(path).thumbnail(0.05f).into(imageView)
                }
            }
        }

    } catch (e: Exception) {
        e.logThrowable()
    }
}

inline fun Throwable.logExceptionToCrashlytics() {
    try {
        // Recording runs in an IO coroutine so the caller does not wait. Failures while launching
        // and while recording are both swallowed.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                FirebaseCrashlytics.getInstance().recordException(this@logExceptionToCrashlytics)
            } catch (e: Throwable) {
            }
        }
    } catch (e: Throwable) {

    }
}

fun String?.doNothing() {

}

fun RecyclerView?.scrollToCenteredPosition(position: Int) {
    // The target index comes from calculateCenteredPosition, based on the items currently laid
    // out.
    this?.let { v ->
        v.scrollToPosition(calculateCenteredPosition(position, v))
    }
}

/**
 * Each of these four getters returns null when the RecyclerView is null or its layout manager is
 * not a LinearLayoutManager. GridLayoutManager extends LinearLayoutManager, so it qualifies.
 */
fun RecyclerView?.getFirstVisiblePosition(): Int? =
    (this?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()

fun RecyclerView?.getLastVisiblePosition(): Int? =
    (this?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()

fun RecyclerView?.getFirstCompletelyVisiblePosition(): Int? =
    (this?.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()

fun RecyclerView?.getLastCompletelyVisiblePosition(): Int? =
    (this?.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition()


// Picks a scroll target so that [position] lands near the middle of the visible items.
private fun calculateCenteredPosition(position: Int, mRecyclerView: RecyclerView): Int {
    val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
    val lastItem =
        mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
    // This requires an attached adapter, because the !! throws when there is none.
    val lastItemPosition = mRecyclerView.adapter?.itemCount?.minus(1)!!
    // This is half the span of laid-out items. For example, first 10 and last 20 give 5.
    val centeredItemPosition = (lastItem - firstItem) / 2
    val indexPosition =
        if (firstItem > position || (lastItem >= position && lastItem - position > position - firstItem)) {
            position - centeredItemPosition
        } else {
            position + centeredItemPosition
        }
    // The result is clamped to the adapter range. For example, position 2 with a span half of 5
    // gives -3, which becomes 0.
    return when {
        indexPosition < 0 -> 0
        indexPosition > lastItemPosition -> lastItemPosition
        else -> indexPosition
    }
}

// Names the screens use for the helpers above.

fun applyTextStyle(vararg views: TextView?) = views.forEach { it.setPoppinsMediumFont() }

/**
 * Every alias in this group forwards to setPoppinsMediumFont, except styleAsParentPath, which uses
 * the regular weight.
 */
fun applyTitleStyle(vararg views: TextView?) = views.forEach { it.setPoppinsMediumFont() }

/**
 * Java callers see this extension as applyTitleStyleOn.
 */
@JvmName("applyTitleStyleOn")
fun TextView?.applyTitleStyle() = setPoppinsMediumFont()

/**
 * A null array is skipped. Null entries are ignored by setPoppinsMediumFont itself.
 */
fun applyTypeface(views: Array<TextView?>?) = views?.forEach { it.setPoppinsMediumFont() }

fun applyDialogTextStyle(vararg views: TextView?) = views.forEach { it.setPoppinsMediumFont() }

fun styleDialogText(vararg views: TextView?) = views.forEach { it.setPoppinsMediumFont() }

fun styleTextViews(vararg views: TextView?) = views.forEach { it.setPoppinsMediumFont() }

fun styleTextView(view: TextView?) = view.setPoppinsMediumFont()

fun decorateTextView(view: TextView?) = view.setPoppinsMediumFont()

/**
 * Only the medium font is set. No color or tint is changed.
 */
fun applyThemeTint(view: TextView?) = view.setPoppinsMediumFont()

fun TextView?.applyFont() = setPoppinsMediumFont()

fun TextView?.styleAsCurrentPath() = setPoppinsMediumFont()

fun TextView?.styleAsParentPath() = setPoppinsRegularFont()

fun TextView?.makeWhite() {
    this?.setTextColor(android.graphics.Color.WHITE)
}

/**
 * Scrolls a text that is too long for one line.
 */
fun startMarquee(view: TextView?) {
    // The platform scrolls a marquee only for a single-line view with MARQUEE ellipsize that is
    // selected or focused. Setting isSelected starts it without taking focus, and -1 repeats the
    // scroll forever.
    view?.apply {
        setSingleLine(true)
        ellipsize = android.text.TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
        isSelected = true
    }
}

/**
 * The JVM name enableMarqueeOn is needed because the extension and enableMarquee(TextView) below
 * would otherwise both compile to a static method taking a single TextView.
 */
@JvmName("enableMarqueeOn")
fun TextView?.enableMarquee() = startMarquee(this)

fun enableMarquee(view: TextView?) = startMarquee(view)

fun applyToolbarFont(toolbar: Toolbar?) = setToolbarTitleFont(toolbar)

fun applyToolbarStyle(toolbar: Toolbar?) = setToolbarTitleFont(toolbar)

fun styleToolbar(toolbar: Toolbar?) = setToolbarTitleFont(toolbar)

fun View?.beVisible() = makeVisible()

fun View?.visible() = makeVisible()

fun View?.show() = makeVisible()

fun View?.beGone() = hide()

/**
 * Despite taking any view, this always makes it visible and never hides it.
 */
fun updateVisibility(view: View?) = view.makeVisible()

/**
 * Gives the view a pressed ripple from the theme.
 */
fun View?.applyPressEffect() {
    this ?: return
    val value = android.util.TypedValue()
    // With resolveRefs set to true, resourceId holds the theme's ripple drawable. If the theme
    // lacks the attribute, the foreground is left unchanged.
    if (context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
        foreground = androidx.core.content.ContextCompat.getDrawable(context, value.resourceId)
    }
}

fun applyClickEffect(view: View?) = view.applyPressEffect()

fun showKeyboard(view: View?) {
    view ?: return
    // Focus is requested first because the input method shows for the focused view. SHOW_IMPLICIT
    // is a soft request that the system may decline.
    view.requestFocus()
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
    imm?.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
}

fun com.airbnb.lottie.LottieAnimationView?.resetPlayingIndicator() {
    // The animation is cancelled and its progress rewound to 0, so the view rests on its first
    // frame.
    this?.cancelAnimation()
    this?.progress = 0f
}

fun Context.toActivity(): Activity = asActivity()

fun Context.toFragmentActivity(): FragmentActivity = asFragmentActivity()

/**
 * toContext, asContext and sharedPreference return the receiver unchanged. toAppContext returns
 * the application context, which outlives any activity.
 */
fun Context.toContext(): Context = this

fun Context.asContext(): Context = this

fun Context.toAppContext(): Context = applicationContext

fun Context.sharedPreference(): Context = this

fun FragmentActivity?.isFingerprintAvailable(): Boolean? = isFingerprintSupported()

fun FragmentActivity?.isFingerPrintEnabled(): Boolean? = isFingerprintSupported()

fun Context?.isAppInstalled(packageName: String): Boolean = isPackageInstalled(packageName)

/**
 * The context argument is not consulted; the answer comes from CastContextLoader alone.
 */
fun isCastSupported(context: Context?): Boolean = CastContextLoader.isCastAvailable()

fun RecyclerView?.firstVisiblePosition(): Int? = getFirstVisiblePosition()

fun RecyclerView?.lastVisiblePosition(): Int? = getLastVisiblePosition()

fun RecyclerView?.firstFullyVisiblePosition(): Int? = getFirstCompletelyVisiblePosition()

fun RecyclerView?.lastFullyVisiblePosition(): Int? = getLastCompletelyVisiblePosition()

fun RecyclerView?.scrollToItem(position: Int) = scrollToCenteredPosition(position)

/**
 * Glide.with(activity) ties the returned RequestManager to that activity's lifecycle.
 */
fun getRequestManager(activity: FragmentActivity) = Glide.with(activity)

fun loadThumbnail(imageView: ImageView?, path: String?, requestOptions: RequestOptions?) =
    imageView.loadImageWithGlide(path, requestOptions)

/**
 * The extra under which an image path travels to the crop screen.
 */
fun pathExtraKey(): String = getImageKey()

fun getImagePathKey(): String = getImageKey()

fun fetchInstallReferrer(existingReferrer: String?, onRefererFound: (String) -> Unit) =
    installReferer(existingReferrer, onRefererFound)

fun runOnMain(task: () -> Unit) = executeOnUiThread(task)

/**
 * Java callers see this as runOnMain(Runnable), next to the Kotlin runOnMain taking a function.
 */
@JvmName("runOnMain")
fun runOnMainTask(task: Runnable) = executeOnUiThread { task.run() }

fun FragmentActivity.launchUISafe(task: () -> Unit) {
    // lifecycleScope cancels the job when the activity is destroyed. The task runs only if
    // ThemeUtils.isActivityAlive agrees, and its exceptions are swallowed by runCatching.
    lifecycleScope.launch(Dispatchers.Main) {
        if (ThemeUtils.isActivityAlive(this@launchUISafe)) runCatching(task)
    }
}

fun Fragment.runAction(task: () -> Unit) {
    // This uses the fragment's own lifecycleScope, so the job lives until the fragment is
    // destroyed, not only until its view is gone.
    lifecycleScope.launch(Dispatchers.Main) { runCatching(task) }
}

fun Fragment.launchTask(task: () -> Unit) {
    // Unlike launchOnIoThread, this job is cancelled together with the fragment's lifecycle.
    lifecycleScope.launch(Dispatchers.IO) { runCatching(task) }
}

/**
 * Runs the task once the ads SDK has started, or after a short wait if it has not.
 */
fun runAfterAdsInit(activity: FragmentActivity?, task: () -> Unit) {
    activity ?: return
    activity.lifecycleScope.launch(Dispatchers.Main) {
        // InterstitialAdUtils.waitForInitOrTimeout is given a limit of 3000 ms. The activity is
        // checked again after the wait, since it may have finished in the meantime.
        InterstitialAdUtils.waitForInitOrTimeout(3000L)
        if (ThemeUtils.isActivityAlive(activity)) runCatching(task)
    }
}

@JvmName("runInBackground")
fun runInBackgroundTask(task: Runnable) = executeOnBackgroundThread { task.run() }

fun runSafely(task: Runnable) {
    // Catches Throwable, errors included, so nothing from the task reaches the caller.
    try {
        task.run()
    } catch (e: Throwable) {
        e.logThrowable()
    }
}

@JvmName("logException")
fun logExceptionOfExtension(throwable: Throwable) = logException(throwable)

fun reportException(throwable: Throwable) = logException(throwable)

fun Throwable.printStack() = logThrowable()

fun logError(throwable: Throwable) = logException(throwable)

/**
 * The message is wrapped in a new Throwable, so the recorded stack trace points into logError, not
 * to where the problem arose.
 */
fun logError(message: String?) = logException(Throwable(message))

fun logMessage(message: String?) {
    // A null message is logged as an empty string.
    FirebaseCrashlytics.getInstance().log(message ?: "")
}
