package com.ixrovel.music.onboarding

import android.content.Intent
import com.ixrovel.music.LtoActivity
import com.ixrovel.music.appDetails.AllowedPermissionScreen
import com.ixrovel.themelibrary.ThemeUtils

/**
 * The onboarding that Splash opens on a first launch when remote config enables it (Splash marks
 * APP_DETAIL_SHOWN as it routes here, so it is shown once). It shows the same pager as
 * OnBoardingActivity, but since it runs in place of the splash's own next step, leaving it
 * continues the start path the splash would have taken: the main screen through LtoActivity when
 * media permissions are already granted, otherwise the permission screen. AppOpenManager skips
 * app-open ads while this screen is in front.
 */
class OnboardingNewOneActivity : OnBoardingActivity() {

    private var continued = false

    override fun openMainActivity() {
        // Next on the last page, Skip and Back can all arrive here; only the first one navigates.
        if (continued) return
        continued = true
        if (ThemeUtils.hasPermissions(this)) {
            // LtoActivity shows a running offer first or goes straight on to BaseActivity, and
            // finishes this activity itself.
            LtoActivity.launch(this, false, false, false, false, false)
        } else {
            startActivity(Intent(this, AllowedPermissionScreen::class.java))
            finish()
        }
    }
}
