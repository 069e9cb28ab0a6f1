/*
 * Reads the avatar key, profile type and image path on the caller's dispatcher. It then switches
 * to Dispatchers.Main to apply them through applyBottomProfileImage.
 */
package com.ixrovel.music.myactivity

import android.app.Activity
import android.widget.ImageView
import com.ixrovel.themelibrary.AppThemePrefrences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadBottomProfileImage(activeActivity: Activity, imageView: ImageView) {
    val savedProfileImg = AppThemePrefrences.getString(activeActivity, "SAVE_PROFILE_IMG")
    val profileType = AppThemePrefrences.getInt(activeActivity, "SAVE_PROFILE_TYPE")
    val profileUri = AppThemePrefrences.getString(activeActivity, "IMAGE_PATH")
    // Only the apply step is moved to Main, because view updates and Glide's into() must run on
    // the main thread.
    withContext(Dispatchers.Main) {
        applyBottomProfileImage(
            activity = activeActivity,
            profileType = profileType,
            profileUri = profileUri,
            imageView = imageView,
            savedProfileImg = savedProfileImg
        )
    }
}
