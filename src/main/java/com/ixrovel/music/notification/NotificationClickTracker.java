/*
 * Of the lifecycle callbacks, only onActivityCreated does any work; the rest are empty.
 */
package com.ixrovel.music.notification;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovel.music.notification.inbox.NotificationInbox;

/**
 * Logs a click when an activity is opened from a notification, whose intent carries the extras
 * that NotificationEvents.addTrackingExtras wrote, and hands the inbox key on to the inbox.
 */
public class NotificationClickTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // A saved state means the activity is being recreated, for example after rotation. The
        // click was already counted on its first creation.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = activity.getIntent();
        // Intents without the landing-type extra did not come from a tracked notification.
        if (intent == null || !intent.hasExtra(NotificationEvents.EXTRA_LANDING_TYPE)) {
            return;
        }
        NotificationEvents.notifyClicked(activity, intent.getStringExtra(NotificationEvents.EXTRA_LANDING_TYPE));
        // The click is logged before the inbox entry is removed. getStringExtra returns null when
        // the key extra is absent, and that null is passed on as it is.
        NotificationInbox.deleteByKey(activity, intent.getStringExtra(NotificationEvents.EXTRA_INBOX_KEY));
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
