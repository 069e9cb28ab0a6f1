/*
 * Click handler that closes the drawer and then hands BaseActivity.runAfterAd a callback that
 * opens ChromeCastHomeActivity and logs a "chrome_cast" hamburger event.
 */
package com.ixrovel.music.hamburger;

import android.content.Intent;
import android.view.View;

import com.ixrovel.music.chromecast.ChromeCastHomeActivity;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;

class BaseActivity$19$10 implements View.OnClickListener {
    final BaseActivity$19 parent;

    BaseActivity$19$10(com.ixrovel.music.hamburger.BaseActivity$19 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.closeDrawer2();
        // The screen opens and the event is logged only when runAfterAd invokes the callback, not
        // directly on click.
        BaseActivity.runAfterAd(this.parent.activity, () -> launchChromeCast());
    }

    private void launchChromeCast() {
        this.parent.activity.startActivity(new Intent(this.parent.activity, ChromeCastHomeActivity.class));
        FirebaseAnalyticsUtils.logHamEvent(this.parent.activity, "chrome_cast");
    }
}
