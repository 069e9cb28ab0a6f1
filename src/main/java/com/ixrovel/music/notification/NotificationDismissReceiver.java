/*
 * Turns the broadcast sent when a notification is swiped away into a dismiss analytics event,
 * using the landing type stored as an extra by createDismissPendingIntent.
 */
package com.ixrovel.music.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for when a notification is swiped away.
 */
public class NotificationDismissReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored; a missing extra reaches notifyDismissed as null and is logged
        // as unknown.
        if (intent == null) {
            return;
        }
        String landingType = intent.getStringExtra(NotificationEvents.EXTRA_LANDING_TYPE);
        NotificationEvents.notifyDismissed(context, landingType);
    }
}
