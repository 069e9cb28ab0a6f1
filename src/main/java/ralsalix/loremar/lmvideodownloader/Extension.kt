/*
 * Small thread and keyboard helpers of the downloader's sheets.
 */
package ralsalix.loremar.lmvideodownloader

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private val mainHandler = Handler(Looper.getMainLooper())

fun Activity.hideKeyboard() {
    val view = currentFocus ?: window?.decorView ?: View(this)
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun dismissKeyboard(activity: Activity?) {
    activity?.hideKeyboard()
}

/**
 * A download button was tapped: the keyboard goes and the tap is counted.
 */
fun onDownloadClicked(activity: FragmentActivity?) {
    dismissKeyboard(activity)
    if (activity != null) {
        FirebaseAnalyticsUtils.logActivityEvent(activity, "VD_DOWNLOAD_CLICKED")
    }
}

/**
 * Runs the block on a background thread.
 */
fun runAsync(block: suspend () -> Unit) {
    CoroutineScope(Dispatchers.IO).launch { block() }
}

fun runSuspending(block: suspend () -> Unit) = runAsync(block)

/**
 * Posts the block to the main thread.
 */
fun runOnMain(block: () -> Unit) {
    mainHandler.post { block() }
}

/**
 * Posts the block to the main thread, behind what is queued there already (such as the layout of
 * a sheet just shown).
 */
fun runTask(block: () -> Unit) {
    mainHandler.post { block() }
}

fun runOnMainThread(block: Runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) block.run() else mainHandler.post(block)
}
