/*
 * Receives push messages and parses the JSON under the data key into a NotificationModel. The
 * notification is shown unless push is switched off in remote config or the user has muted its
 * category. Parsing, the received event and the checks run in handleMessage, which is passed to
 * ExtensionKt.runInBackground. The display step is wrapped in runSafely. Methods return a null
 * Unit so Java code can serve as Kotlin lambdas.
 */
package com.ixrovel.music.notification;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RemotConfigUtils;

import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

public class NotificationService extends FirebaseMessagingService {
    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
    }
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        ExtensionKt.runInBackground(() -> handleMessage(remoteMessage));
    }
    private Unit handleMessage(@NonNull RemoteMessage remoteMessage) {
        // The remote switch is checked before parsing, so when push is disabled no received event
        // is logged either.
        if (!RemotConfigUtils.isPushNotificationEnabled(getApplicationContext())) {
            return null;
        }
        try {
            Map<String, String> data = remoteMessage.getData();
            // Messages without a data payload are dropped silently.
            if (data != null && data.size() > 0) {
                String json = data.get("data");
                Gson gson = new Gson();
                NotificationModel notificationModel = gson.fromJson(json, NotificationModel.class);
                // The received event is logged before the category check, so muted notifications
                // still count as received.
                NotificationEvents.notifyReceived(getApplicationContext(),
                        notificationModel != null ? notificationModel.landing_type : null);
                if (notificationModel == null) {
                    return null;
                }
                // Both flags are read here so the display lambda only captures final values.
                boolean isBigImageNotification = RemotConfigUtils.isBigImageNotificationEnabled(getApplicationContext());
                boolean isNotificationEnabled = isNotificationEnabled(notificationModel, getApplicationContext());
                ExtensionKt.runSafely(() -> showNotification(isNotificationEnabled, notificationModel, isBigImageNotification));
            }
        } catch (Exception e) {
            // Any exception from parsing or the checks is wrapped with a fixed message and logged
            // rather than thrown out of the background task.
            ExtensionKt.runSafely(() -> MyLogsKt.logException(new Throwable("NOTIFICATION CRASHES", e)));
        }
        return null;
    }
    /**
     * Maps each landing type to a per-category user preference: two game types, one recent, five
     * trending and seven daily. Each preference defaults to enabled when it was never set. Landing
     * types outside these lists, including null, are always shown.
     */
    private boolean isNotificationEnabled(NotificationModel notificationModel, Context context) {
        if (Objects.equals(notificationModel.landing_type, NotificationUtils.gameKey) || Objects.equals(notificationModel.landing_type, NotificationUtils.gameScreenKey)) {
            return AppThemePrefrences.getBoolean(context, "game_notification_enabled", true);
        } else if (Objects.equals(notificationModel.landing_type, NotificationUtils.checkRecentKey)) {
            return AppThemePrefrences.getBoolean(context, "recent_notification_enabled", true);
        } else if (Objects.equals(notificationModel.landing_type, NotificationUtils.trendingNativeSearchKey) || Objects.equals(notificationModel.landing_type, NotificationUtils.trendingPlaylistKey)
                || Objects.equals(notificationModel.landing_type, NotificationUtils.cTrendingPlaylistKey) || Objects.equals(notificationModel.landing_type, NotificationUtils.trendingVideoKey)
                || Objects.equals(notificationModel.landing_type, NotificationUtils.cTrendingVideoKey)) {
            return AppThemePrefrences.getBoolean(context, "trending_notification_enabled", true);
        } else if (Objects.equals(notificationModel.landing_type, NotificationUtils.homeKey) || Objects.equals(notificationModel.landing_type, NotificationUtils.wvKey)
                || Objects.equals(notificationModel.landing_type, NotificationUtils.premiumKey) || Objects.equals(notificationModel.landing_type, NotificationUtils.updateKey)
                || Objects.equals(notificationModel.landing_type, NotificationUtils.onlineVideoUrlKey) || Objects.equals(notificationModel.landing_type, NotificationUtils.themeKey)
                || Objects.equals(notificationModel.landing_type, NotificationUtils.appLanguageKey)) {
            return AppThemePrefrences.getBoolean(context, "daily_notification_enabled", true);
        }
        return true;
    }
    private Unit showNotification(boolean isNotificationEnabled, NotificationModel notificationModel, boolean isBigImageNotification) {
        // The enabled decision was made before this call; here it only gates handing the model to
        // GenericNotificationManager.
        if (isNotificationEnabled) {
            GenericNotificationManager.showNotification(getApplicationContext(), notificationModel, isBigImageNotification);
        }
        return null;
    }
}
