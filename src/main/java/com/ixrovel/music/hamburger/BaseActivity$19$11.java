/*
 * Click handler that closes the drawer, then through BaseActivity.runAfterAd opens
 * NotificationActivity and logs a "notification" hamburger event.
 */
package com.ixrovel.music.hamburger;

import android.content.Intent;
import android.view.View;

import com.ixrovel.music.notification.NotificationActivity;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;

class BaseActivity$19$11 implements View.OnClickListener {
    final BaseActivity$19 parent;

    BaseActivity$19$11(com.ixrovel.music.hamburger.BaseActivity$19 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.closeDrawer2();
        BaseActivity.runAfterAd(this.parent.activity, () -> openNotifications());
    }

    private void openNotifications() {
        Intent intent = new Intent(this.parent.activity, NotificationActivity.class);
        // This extra tells NotificationActivity that it was opened from the hamburger menu.
        intent.putExtra("COMING_FROM", "HAM_BURGER");
        // Because it is started for a result, the reply reaches the activity's onActivityResult
        // tagged with request code 420420.
        this.parent.activity.startActivityForResult(intent, 420420);
        FirebaseAnalyticsUtils.logHamEvent(this.parent.activity, "notification");
    }
}
