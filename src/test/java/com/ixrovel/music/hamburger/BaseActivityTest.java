/*
 * Tests the home screen's bottom bar, drawer, menu sheets and back-press exit sheet, each starting
 * from a BaseActivity built by startOnAPhone before every test. That helper prepares storage,
 * media permissions and the mini player's binder so the home screen opens on its folder list, and
 * other test classes reuse it. The Choreographer is paused and settle advances the main looper two
 * seconds at a time, so fragment swaps and dialogs finish before each check. Screens that a tap
 * leads to are read from the activity's started intents, skipping any that name no component.
 */
package com.ixrovel.music.hamburger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import com.example.common_player.backgroundservice.CommonBackgroundPlayService;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ixrovel.music.fragment.TabFragment;
import com.ixrovel.music.fragments.VideoFolderFragment;
import com.ixrovel.music.legalpolicy.LegalPolicyActivity;
import com.ixrovel.music.myactivity.MyActivity2k25Fragment;
import com.ixrovel.music.newsettingscr.NewSettingsActivity;
import com.ixrovel.music.notification.NotificationActivity;
import com.ixrovel.photosgallery.PhotoAlbumActivity;
import com.ixrovel.music.videoplayer.R;
import java.time.Duration;
import java.util.Map;
import com.ixrovel.themelibrary.customization.CustomizationPrefs;
import com.ixrovel.themelibrary.customization.HomeLayoutStyle;
import com.ixrovel.themelibrary.remoteconfig.ConfigRepository;
import com.ixrovel.themelibrary.remoteconfig.ConfigSnapshot;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import com.ixrovel.themelibrary.AllowFolderFragment;
import com.ixrovel.themelibrary.AppThemePrefrences;
import org.robolectric.shadows.ShadowEnvironment;

/** The main screen's bottom bar, drawer and exit sheet. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BaseActivity activity;

    @Before
    public void open() {
        // With frames paused, frame callbacks run only as settle moves the looper clock forward.
        ShadowChoreographer.setPaused(true);
        activity = startOnAPhone(app);
        settle();
    }

    /** Starts the home screen as on a phone; other screens' tests open their sections from it too. */
    public static BaseActivity startOnAPhone(Application app) {
        // A phone's shared storage, without all-files access.
        ShadowEnvironment.addExternalDir("emulated/0");
        // MODE_DEFAULT for MANAGE_EXTERNAL_STORAGE leaves all-files access ungranted, while the
        // two media read permissions below are granted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        // The mini player's service hands its binder to the screen's bind, as on a phone.
        Intent service = new Intent(app, CommonBackgroundPlayService.class);
        // The binder comes from a created service and is registered for the intent's component, so
        // the screen's bind receives it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
                Robolectric.buildService(CommonBackgroundPlayService.class, service).create().get().onBind(service));
        // setup runs the activity through create, start and resume before returning.
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * Twenty steps of 100 ms advance the main looper by two seconds, running anything posted with
     * a delay up to that.
     */
    private void settle() {
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The fragment currently in the home container, or null when the container holds none.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void bottomBarSwitchesBetweenVideosAndMusic() {
        assertTrue(shown() instanceof VideoFolderFragment);
        BottomNavigationView bar = activity.findViewById(R.id.bottom_nav);
        bar.setSelectedItemId(R.id.action_music);
        settle();
        // The shown fragment's toString is the failure message, naming what appeared instead.
        assertTrue(String.valueOf(shown()), shown() instanceof TabFragment);
        bar.setSelectedItemId(R.id.action_video_folders);
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof VideoFolderFragment);
    }

    /** With no theme picked, the picked tab's label (tinted with the theme's primary colour) reads on the pale bar. */
    @Test
    public void defaultThemeShowsThePickedTabLabel() {
        BottomNavigationView bar = activity.findViewById(R.id.bottom_nav);
        TextView label = bar.findViewById(R.id.action_video_folders).findViewById(com.google.android.material.R.id.navigation_bar_item_large_label_view);
        // Requires a contrast ratio of at least 4.5 against white, the WCAG AA minimum for normal
        // text; the colour in hex is the failure message.
        assertTrue(Integer.toHexString(label.getCurrentTextColor()), ColorUtils.calculateContrast(label.getCurrentTextColor(), Color.WHITE) >= 4.5);
    }

    @Test
    public void drawerLegalPolicyOpensItsScreen() {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Calls the drawer's listener directly rather than opening the drawer and tapping.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.vp_legal_policy));
        settle();
        // Started intents without a component are skipped until one naming a screen turns up.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LegalPolicyActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Returns the class name of the next started intent that names a component, or null when none
     * is left, so assertEquals reports a mismatch rather than throwing.
     */
    private String nextStarted() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void meTabOpensSettingsFromItsRow() {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.action_photos);
        settle();
        // The bar item with id action_photos shows MyActivity2k25Fragment, whose setting_view row
        // leads to settings.
        assertTrue(String.valueOf(shown()), shown() instanceof MyActivity2k25Fragment);
        shown().getView().findViewById(R.id.setting_view).performClick();
        assertEquals(NewSettingsActivity.class.getName(), nextStarted());
    }

    @Test
    public void drawerHeaderRowsOpenAlbumsAndNotifications() {
        // The drawer's first header view holds the album, notification and profile rows.
        android.view.View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        header.findViewById(R.id.photo_albums).performClick();
        assertEquals(PhotoAlbumActivity.class.getName(), nextStarted());
        header.findViewById(R.id.nav_notification).performClick();
        assertEquals(NotificationActivity.class.getName(), nextStarted());
    }

    /** The drawer's profile picture opens the edit-profile sheet; Create saves the name and closes the sheet. */
    @Test
    public void drawerProfileSheetSavesTheNameAndCloses() {
        android.view.View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        header.findViewById(R.id.vp_profile).performClick();
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.profile_image_edittext)).setText("Ann");
        sheet.findViewById(R.id.create_button).performClick();
        settle();
        // The typed name is stored under the preference key USER_NAME.
        assertEquals("Ann", AppThemePrefrences.getString(app, "USER_NAME"));
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void backOnHomeOffersExitThatCloses() {
        // Back on the home screen opens an exit sheet rather than finishing; its exit row both
        // dismisses the sheet and finishes the activity.
        activity.onBackPressed();
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        sheet.findViewById(R.id.tv_exit_app).performClick();
        assertTrue(!sheet.isShowing() && activity.isFinishing());
    }

    @Test
    public void customizeHomeFromMenuSavesLayout() {
        // ConfigRepository holds a static snapshot, so the current one is kept and restored in
        // finally even when an assertion fails.
        ConfigSnapshot before = ConfigRepository.getSnapshot();
        // The replacement snapshot has show_home_customization_new as its only key, set to "true".
        ConfigRepository.setSnapshot(new ConfigSnapshot(Map.of("show_home_customization_new", "true"), 1L, "TEST"));
        try {
            // The three_dot menu item opens a dialog whose action_custom entry opens the
            // customization sheet, where grid3 is chosen and applied.
            shadowOf(activity).clickMenuItem(R.id.three_dot);
            settle();
            ShadowDialog.getLatestDialog().findViewById(R.id.action_custom).performClick();
            settle();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.ch_layout_grid3).performClick();
            sheet.findViewById(R.id.ch_apply).performClick();
            settle();
            // The choice is read back from CustomizationPrefs as GRID_3, and the sheet must have
            // closed.
            assertEquals(HomeLayoutStyle.GRID_3, CustomizationPrefs.getHomeConfig(app).getLayoutStyle());
            assertTrue(!sheet.isShowing());
        } finally {
            ConfigRepository.setSnapshot(before);
        }
    }

    @Test
    public void withoutMediaAccessAllowPromptLeadsToFolders() {
        ShadowApplication shadowApp = shadowOf(app);
        // With the permissions denied, a freshly built second activity shows AllowFolderFragment;
        // the one from open is left as it was.
        shadowApp.denyPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof AllowFolderFragment);
        shown().getView().findViewById(R.id.allow).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Permissions are granted in the shadow first, so any recheck after the result sees them
        // held.
        shadowApp.grantPermissions(request.requestedPermissions);
        // A fresh int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested
        // permission is reported as granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof VideoFolderFragment);
    }
}
