/*
 * Reads the saved profile picture path and user name off the main thread, then on the main thread
 * starts ReferralActivity for result with request code 20000, passing name, path and premium
 * status.
 */
package com.ixrovel.music.utils;

import androidx.fragment.app.FragmentActivity;

import com.zenlalin.core_pulgin.plugins.referral.presentation.ReferralActivity;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ThemeUtils;

// Loads the saved profile in the background, then opens the referral screen
class LaunchReferralThread extends CoroutineThread {
    String imagePath;
    String userName;

    final FragmentActivity activity;


    LaunchReferralThread(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doInBackground() {
        // The user name falls back to the localized "user" string when none is saved.
        imagePath = AppThemePrefrences.getString(activity, "IMAGE_PATH");
        userName = AppThemePrefrences.getStringWithDefault(activity, "USER_NAME", activity.getString(com.ixrovel.themelibrary.R.string.user));
    }

    @Override
    public void onPostExecute() {
        try {
            if (!ThemeUtils.isActivityAlive(activity)) {
                return;
            }
            // A missing path is normalized to an empty string before building the params.
            if (imagePath == null || imagePath.isEmpty()){
                imagePath = "";
            }
            ReferralActivity.Params params = new ReferralActivity.Params(
                    userName, imagePath,ThemeUtils.isPremiumUser(activity));
            ReferralActivity.Companion.startForResult(activity, 20000, params);
        } catch (Throwable t) {

        }
    }

}
