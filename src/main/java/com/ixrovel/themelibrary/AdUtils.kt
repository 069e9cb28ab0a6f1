package com.ixrovel.themelibrary

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/** Store links of the promoted companion apps. */
object AdUtils {
    /** Package of the photo gallery app the editor opens. */
    const val PHOTO_GALLERY_PACKAGE = "com.ixrovel.photosgallery"

    /** Opens the store page of the photo gallery (market app, else the web store). */
    @JvmStatic
    @JvmOverloads
    fun installApp(activity: Activity?, packageName: String = PHOTO_GALLERY_PACKAGE) {
        if (activity == null) return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            } catch (ignored: ActivityNotFoundException) {
            }
        }
    }
}
