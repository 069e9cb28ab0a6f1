/*
 * Click handler that closes the drawer, then through runAfterAd shows the "me" screen, marks
 * section 10 as selected, and resets the edit-profile state. It then updates the navigation menu
 * and logs an "edit_profile" event.
 */
package com.ixrovel.music.hamburger;

import android.view.View;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;

class BaseActivity$19$7 implements View.OnClickListener {
    final BaseActivity$19 parent;

    BaseActivity$19$7(com.ixrovel.music.hamburger.BaseActivity$19 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.closeDrawer2();
        BaseActivity.runAfterAd(this.parent.activity, () -> openEditProfile());
    }

    private void openEditProfile() {
        this.parent.activity.showMeScreen();
        this.parent.activity.setSelectedSection(10);
        BaseActivity.resetEditProfileState(this.parent.activity);
        // If navigationView or its menu is null, the steps that uncheck music_library and clear
        // the bottom container's background are skipped. The analytics event is still logged.
        if (!(this.parent.activity.navigationView == null || this.parent.activity.navigationView.getMenu() == null)) {
            this.parent.activity.navigationView.getMenu().findItem(R.id.music_library).setChecked(false);
            // Clearing the background happens only together with unchecking the menu item.
            this.parent.activity.bottomContainer.setBackground(null);
        }
        FirebaseAnalyticsUtils.logHamEvent(this.parent.activity, "edit_profile");
    }
}
