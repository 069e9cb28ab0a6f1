/*
 * Reads the saved profile-image settings from AppThemePrefrences in doInBackground and shows them
 * in profileImageView in onPostExecute, but only while the activity is alive. No constructor sets
 * activity or profileImageView, so the caller must assign both before this runs.
 */
package com.ixrovel.music.hamburger;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ThemeUtils;

class BaseActivity$47 extends CoroutineThread {
    Activity activity;
    String imagePath;
    String savedProfileImg;
    int profileType;
    ImageView profileImageView;

    @Override // com.ixrovel.themelibrary.CoroutineThread
    public void doInBackground() {
        this.savedProfileImg = AppThemePrefrences.getString(activity, "SAVE_PROFILE_IMG");
        this.profileType = AppThemePrefrences.getInt(activity, "SAVE_PROFILE_TYPE");
        this.imagePath = AppThemePrefrences.getString(activity, "IMAGE_PATH");
    }

    @Override
    public void onPostExecute() {
        if (ThemeUtils.isActivityAlive(activity)) {
            int i = this.profileType;
            // Type 0 loads IMAGE_PATH with Glide, or shows the placeholder when that path is
            // empty. Any other type looks up SAVE_PROFILE_IMG in ThemeUtils.getProfileImageMap; a
            // missing key or null value leaves the view unchanged.
            if (i == 0) {
                if (!TextUtils.isEmpty(this.imagePath)) {
                    Glide.with(activity).load(this.imagePath).into(this.profileImageView);
                } else {
                    this.profileImageView.setImageResource(com.ixrovel.themelibrary.R.drawable.profile_placeholder);
                }
            } else if (this.savedProfileImg != null) {
                Integer imagePos = (Integer) ThemeUtils.getProfileImageMap().get(this.savedProfileImg);
                if (imagePos != null) {
                    this.profileImageView.setImageResource(imagePos.intValue());
                }
            }
        }
    }
}
