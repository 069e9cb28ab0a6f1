/*
 * Chooses what the bottom profile image shows, and does nothing once the activity stops running.
 * Type 0 loads the custom image path with Glide, or sets the placeholder when the path is empty.
 * Any other type looks up the saved avatar key in ThemeUtils.getProfileAvatarMap.
 */
package com.ixrovel.music.myactivity

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils

internal suspend fun applyBottomProfileImage(
    activity: Activity,
    profileType: Int,
    profileUri: String?,
    imageView: ImageView,
    savedProfileImg: String?
) {
    if (ThemeUtils.isActivityRunning(activity)) {
        // For example, after ProfileImageResetTask sets type 0 and a null path, the placeholder is
        // set directly.
        if (profileType == 0) {
            if (!profileUri.isNullOrEmpty()) {
                Glide.with(activity)
                    .load(profileUri)
                    .circleCrop()
                    .placeholder(R.drawable.profile_placeholder)
                    .error(R.drawable.profile_placeholder)
                    .into(imageView)
            } else {
                imageView.setImageResource(R.drawable.profile_placeholder)
            }
        } else if (savedProfileImg != null) {
            val avatarResId = ThemeUtils.getProfileAvatarMap()[savedProfileImg] as Int?
            // A null or unknown avatar key leaves the view's current image unchanged.
            if (avatarResId != null) {
                imageView.setImageResource(avatarResId)
            }
        }
    }
}
