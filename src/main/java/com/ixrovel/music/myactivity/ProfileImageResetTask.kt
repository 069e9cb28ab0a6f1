/*
 * Clears the saved profile picture in two phases. doInBackground first reads the stored avatar key
 * and custom image path, then wipes them along with the profile type and border position.
 * onPostExecute uses the values captured before the wipe to pick a toast, then refreshes the
 * fragment's profile icon and avatar adapter. The two fields are the only state passed between the
 * phases.
 */
package com.ixrovel.music.myactivity

import android.widget.ImageView
import com.velvodor.fenster.helper.Utils
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils

class ProfileImageResetTask(
    private val fragment: MyActivity2k25Fragment
) : CoroutineThread() {

    /**
     * Both fields stay null if the activity was already gone during doInBackground.
     */
    private var savedProfileImg: String? = null
    private var imagePath: String? = null

    override fun doInBackground() {
        if (fragment.activity != null) {
            savedProfileImg = AppThemePrefrences.getString(fragment.activity, "SAVE_PROFILE_IMG")
            imagePath = AppThemePrefrences.getString(fragment.activity, "IMAGE_PATH")
            AppThemePrefrences.setString(fragment.activity, "SAVE_PROFILE_IMG", null)
            // Type 0 with a null IMAGE_PATH makes applyBottomProfileImage fall back to the
            // placeholder drawable.
            AppThemePrefrences.setInt(fragment.activity, "SAVE_PROFILE_TYPE", 0)
            AppThemePrefrences.setInt(fragment.activity, "SAVE_IMAGE_BORDER_POSITION", -1)
            AppThemePrefrences.setString(fragment.activity, "IMAGE_PATH", null)
        }
    }

    override fun onPostExecute() {
        if (ThemeUtils.isActivityRunning(fragment.activity)) {
            // If both were empty, nothing was deleted, so the user is asked to add an image
            // instead. This branch is also taken when doInBackground skipped the reads.
            if (savedProfileImg.isNullOrEmpty() && imagePath.isNullOrEmpty()) {
                Utils.showToast(fragment.activity, R.string.please_add_image)
            } else {
                Utils.showToast(fragment.activity, R.string.delete_sucessfully)
            }
            fragment.getProfileIcon?.let {
                fragment.loadProfileImage(fragment.activity, it)
            }
            fragment.getAvatarAdapter?.setProfileImage(null)
        }
    }
}
