/*
 * Exercises the settings hub. All but the last test open it through open(), which drains the main
 * looper after setup, then click a row and check the effect on preferences, the container's
 * fragment, a started activity or a bound service. storeBound and top read state that Robolectric
 * records. The last test drives the theme library's notification screen instead of the hub.
 */
package com.ixrovel.music.newsettingscr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.NotificationSettingActivity;
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.ThemeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NewSettingsActivityTest {

    /**
     * Pops recorded service intents until the queue returns null and returns true at the first one
     * carrying the billing bind action. Entries after a match stay queued, and a full scan leaves
     * the queue empty.
     */
    private static boolean storeBound() {
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null;
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if ("com.android.vending.billing.InAppBillingService.BIND".equals(i.getAction())) return true;
        }
        return false;
    }

    /**
     * The idle step runs work posted during creation, such as fragment commits, before a test
     * looks up views.
     */
    private NewSettingsActivity open() {
        NewSettingsActivity activity = Robolectric.buildActivity(NewSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void generalSectionTrashRowTurnsTrashOff() {
        NewSettingsActivity activity = open();
        activity.findViewById(R.id.row_general).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A default of true makes an unset preference count as enabled, so this first check passes
        // on fresh preferences.
        assertTrue(AppPrefrences.getBooleanPrefOrDefault(activity, "IS_TRASH_ENABLE", true));
        activity.findViewById(R.id.row_trash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPrefrences.getBooleanPrefOrDefault(activity, "IS_TRASH_ENABLE", true));
    }

    /** Restore purchase: the query reaches the store's billing service; with no purchase the user stays unpaid. */
    @Test
    public void restorePurchaseReachesBillingAndStaysUnpaid() {
        // Registers a service that resolves for the bind intent with the store package set, so the
        // activity's bind request has a target.
        ResolveInfo store = new ResolveInfo();
        store.serviceInfo = new ServiceInfo();
        store.serviceInfo.packageName = "com.android.vending";
        store.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), store);
        NewSettingsActivity activity = open();
        activity.findViewById(R.id.row_restore_purchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(storeBound());
        assertFalse(ThemeUtils.isPremiumUser(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * getLocationInWindow fills {x, y} into the two-slot array, and index 1 is the window-space
     * top.
     */
    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /** About: it opens over the settings hub, from the hub's top. */
    @Test
    public void aboutOpensOverTheSettingsHub() {
        NewSettingsActivity activity = open();
        View hub = activity.findViewById(R.id.row_general);
        activity.findViewById(R.id.row_about).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment about = activity.getSupportFragmentManager().findFragmentById(R.id.contentOne);
        assertTrue(about.requireView().isShown());
        // A top at or above the hub row's top shows the about view starts no lower than the hub.
        assertTrue(top(about.requireView()) <= top(hub));
    }

    /** PIN: Settings -> Security is a row the user can tap, and its change-password entry opens the PIN change. */
    @Test
    public void securityRowLeadsToChangingThePin() {
        // Stored before the activity is built, so the PIN is already in preferences when the hub
        // and its security section are created.
        AppThemePrefrences.setStringPreference(RuntimeEnvironment.getApplication(), "PIN_VALUE", "1234");
        NewSettingsActivity activity = open();
        View row = activity.findViewById(R.id.row_vault_security);
        // The minimum is 48 dp converted to pixels: at density 1.0 the row needs at least 48 px,
        // and at 2.0 at least 96 px.
        assertTrue(row.isShown() && row.getHeight() >= 48 * activity.getResources().getDisplayMetrics().density);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The security section replaces the content container's fragment, so the cast fails if the
        // click put anything else there.
        PreferenceFragmentCompat security = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        security.getPreferenceScreen().findPreference(activity.getString(R.string.change_password_key)).performClick();
        assertEquals(UpdatePasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** In-app update (branches only, no store here): the Update card stays hidden until an update is reported. */
    @Test
    public void updateCardShowsOnlyWhenAnUpdateIsAvailable() {
        NewSettingsActivity activity = open();
        View card = activity.findViewById(R.id.card_update);
        assertFalse(card.isShown());
        ((NewSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content)).onUpdateAvailable(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(card.isShown());
    }

    /** Notifications (Android 13+, permission not yet granted, so the system reports them off): Turn on asks for the permission. */
    @Test
    public void turnOnAsksForTheNotificationPermission() {
        // Disables notifications at the system level before the screen is built, so it opens in
        // its off state.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        NotificationSettingActivity screen = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_turn_on).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        // Drains every started activity and rejects any that opens the app-details settings page,
        // so the button must request the permission rather than send the user to system settings.
        for (Intent i = shadowOf(screen).getNextStartedActivity(); i != null; i = shadowOf(screen).getNextStartedActivity()) {
            assertFalse(Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction()));
        }
    }
}
