/*
 * Reads the stored profile image path and user name into shared fields in doInBackground, then
 * onPostExecute uses them to open the referral screen for a result, along with the ad-free flag.
 */
package com.ixrovel.music.utils;

import androidx.fragment.app.FragmentActivity;

import com.zenlalin.core_pulgin.plugins.referral.presentation.ReferralActivity;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;

class ReferralLoadTask extends CoroutineThread {
    final FragmentActivity activity;
    String userName;
    String imagePath;

    ReferralLoadTask(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doInBackground() {
        imagePath = AppThemePrefrences.getString(activity,"IMAGE_PATH");
        // Falls back to the localized user string when no name is stored.
        userName = AppThemePrefrences.getStringOrDefault(activity, "USER_NAME", activity.getString(R.string.user));
    }

    @Override
    public void onPostExecute() {
        try {
            // The screen is launched only while the activity is reported alive.
            if (ThemeUtils.isActivityAlive(activity)) {
                // A missing path is normalized to an empty string, so the params never carry null.
                if (imagePath == null || imagePath.isEmpty()) {
                    imagePath = "";
                }

           ReferralActivity.Params params = new ReferralActivity.Params(userName
                    , imagePath, ThemeUtils.isAdFree(activity));
            // Anything thrown here is caught below, so a failed launch simply leaves the screen
            // unopened.
            ReferralActivity.Companion.startForResult(activity, 20000, params);
            }
        } catch(Throwable e) {
        }
    }
}
