/*
 * Builds analytics event names from a fixed prefix and a notification's landing type and logs
 * received, clicked and dismissed events. The landing type also travels in intent extras,
 * including the dismiss broadcast that NotificationDismissReceiver turns back into a dismiss
 * event, so both sides share the extra name.
 */
package com.ixrovel.music.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;

import java.util.Locale;

/**
 * Logs notification analytics events by landing type.
 */
public final class NotificationEvents {

    public static final String EXTRA_LANDING_TYPE = "notif_landing_type";
    public static final String EXTRA_INBOX_KEY = "notif_inbox_key";

    private static final String PREFIX_RECEIVED = "notif_received_";
    private static final String PREFIX_CLICKED = "notif_clicked_";
    private static final String PREFIX_DISMISSED = "notif_dismiss_";

    /**
     * Prepares a PendingIntent that fires when the notification is swiped away.
     */
    public static PendingIntent getDeleteIntent(@NonNull Context context, @Nullable String landingType) {
        Intent intent = new Intent(context, NotificationDismissReceiver.class);
        putLandingType(intent, landingType);
        // The request code is the hash of "dismiss_" plus the raw landing type, so there is one
        // PendingIntent per landing type and FLAG_UPDATE_CURRENT refreshes its extras. A null type
        // hashes as "dismiss_null" while its extra still reads unknown.
        int requestCode = ("dismiss_" + landingType).hashCode();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    public static void notifyReceived(@NonNull Context context, @Nullable String landingType) {
        logEvent(context, PREFIX_RECEIVED, landingType);
    }

    public static void notifyClicked(@NonNull Context context, @Nullable String landingType) {
        logEvent(context, PREFIX_CLICKED, landingType);
    }

    public static void notifyDismissed(@NonNull Context context, @Nullable String landingType) {
        logEvent(context, PREFIX_DISMISSED, landingType);
    }

    /**
     * Example: prefix notif_clicked_ with " Daily-1 " is trimmed, lowercased and has its hyphen
     * replaced, giving notif_clicked_daily_1. Null or blank input becomes unknown. Names are cut
     * to 40 characters, the Firebase Analytics event name limit, so landing types longer than 25
     * characters lose their tail after notif_received_, and longer than 26 after the other
     * prefixes.
     */
    static String buildEventName(@NonNull String prefix, @Nullable String landingType) {
        String normalized = landingType == null ? "" : landingType.trim();
        // Locale.US keeps lowercasing the same whatever the device language.
        normalized = normalized.toLowerCase(Locale.US).replaceAll("[^a-z0-9_]", "_");
        if (normalized.isEmpty()) {
            normalized = "unknown";
        }
        String eventName = prefix + normalized;
        return eventName.length() > 40 ? eventName.substring(0, 40) : eventName;
    }

    private static void logEvent(@Nullable Context context, @NonNull String prefix, @Nullable String landingType) {
        if (context == null) {
            return;
        }
        String eventName = buildEventName(prefix, landingType);
        // The parameter keeps the raw landing type rather than the normalised name, and falls back
        // to unknown only when it is null or empty.
        String safeLanding = TextUtils.isEmpty(landingType) ? "unknown" : landingType;
        Log.d("notif_events", eventName + " landing_type=" + safeLanding);
        FirebaseAnalyticsUtils.trackEventWithTracker(context.getApplicationContext(), eventName,
                new String[]{"landing_type"}, new String[]{safeLanding});
    }

    public static Intent putLandingType(@Nullable Intent intent, @Nullable String landingType) {
        if (intent != null) {
            intent.putExtra(EXTRA_LANDING_TYPE, TextUtils.isEmpty(landingType) ? "unknown" : landingType);
        }
        return intent;
    }

    /**
     * The landing type is always written. The inbox key is written only when non-empty, so a
     * missing key leaves any earlier value on the intent unchanged.
     */
    public static Intent addTrackingExtras(@Nullable Intent intent, @Nullable String landingType, @Nullable String inboxKey) {
        putLandingType(intent, landingType);
        if (intent != null && !TextUtils.isEmpty(inboxKey)) {
            intent.putExtra(EXTRA_INBOX_KEY, inboxKey);
        }
        return intent;
    }
}
