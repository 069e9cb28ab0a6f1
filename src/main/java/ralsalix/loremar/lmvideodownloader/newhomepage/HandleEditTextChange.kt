/*
 * Handles a link entered in the home page's web box. It runs only when no deep link is pending and
 * the link differs from the last one handled. It reports the link to the listener and shows it in
 * the box. Reel or TV links start a download at once, and other links are saved and offered in a
 * paste dialog.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import android.text.TextUtils
import android.widget.Toast
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.ThemeUtils
import kotlin.jvm.internal.Ref
import ralsalix.loremar.lmvideodownloader.DownloadLinks
import ralsalix.loremar.lmvideodownloader.ReelsDownloadAsyncTask
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager
import ralsalix.loremar.lmvideodownloader.utils.Utils

/** [ref] holds the entered link; it is saved and offered in a dialog only when it differs from [link]. */
internal fun handleEditTextChange(
    fragment: NewHomePageFragment,
    ref: Ref.ObjectRef<String?>,
    isReelOrTv: Boolean,
    list: List<String>?,
    link: String,
) {
    if (!ThemeUtils.isActivityAlive(fragment.activity)) return
    val b = fragment.binding
    b?.webBox?.clearFocus()

    // DownloadManager.defaultPath holds the last reel or TV link handled, so the same link is not
    // handled twice in a row.
    if (TextUtils.isEmpty(fragment.deepLinkUrl) && !TextUtils.isEmpty(ref.element) &&
        DownloadManager.defaultPath != ref.element
    ) {
        fragment.callbackListener?.onUrlEntered(ref.element!!)
        fragment.binding?.webBox?.setText(ref.element)
        val url = ref.element
        if (isReelOrTv && url != null &&
            (url.contains(Utils.intaLinkReel) || url.contains(Utils.intaLinkTV))
        ) {
            // This is set before the already-downloaded check, so a repeat of a link that was
            // already downloaded is also skipped by the guard above.
            DownloadManager.defaultPath = url
            // The list holds earlier links. A match shows a toast and stops without starting a new
            // task.
            if (list != null && list.size > 0 && list.contains(url)) {
                if (fragment.activity != null) {
                    Toast.makeText(
                        fragment.activity,
                        com.ixrovel.themelibrary.R.string.already_downloaded,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }
            DownloadLinks.getInstance(fragment.activity).addLink(url)
            ReelsDownloadAsyncTask(fragment.activity, url).execute()
            return
        }
        // A link equal to link is neither saved nor shown in the dialog.
        if (url != null && url != link) {
            AppThemePrefrences.saveString(fragment.context, "save_dialog_data", url)
            fragment.showPasteDialog(fragment.activity, url)
        }
    }
}
