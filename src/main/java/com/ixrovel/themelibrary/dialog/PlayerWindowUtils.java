package com.ixrovel.themelibrary.dialog;

import android.app.Activity;
import android.view.View;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** Window handling of the player screen. */
public final class PlayerWindowUtils {

    private PlayerWindowUtils() {
    }

    /** Closes the player's dialogs shown on {@code activity}. */
    public static void dismissPopups(Activity activity) {
        PlaybackSpeedDialog.dismissSpeedDialog(activity);
    }

    /** Hides status and navigation bars; a swipe shows them for a moment. */
    public static void hideNavigation(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) return;
        View decor = activity.getWindow().getDecorView();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), decor);
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }
}
