/*
 * Tests the media permission screen. Setup pauses choreographer frames, adds shared storage,
 * leaves all-files access at its default mode and opens the screen. Each test taps Allow, takes
 * the permission request Robolectric recorded and feeds a result back through
 * onRequestPermissionsResult. A grant must start the main activity. Two denials, the second with
 * no rationale, must relabel the button to open settings and send the user to the app details
 * screen.
 */
package com.ixrovel.music.appDetails;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

/** The permission screen asks for media access; a grant goes on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AllowedPermissionScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AllowedPermissionScreen screen;

    @Before
    public void open() {
        // The screen's endless pulse animation runs frame by frame; a phone's shared storage without all-files access.
        ShadowChoreographer.setPaused(true);
        ShadowEnvironment.addExternalDir("emulated/0");
        // MODE_DEFAULT leaves all-files access ungranted, so only the runtime media permissions
        // can satisfy the screen.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        screen = Robolectric.buildActivity(AllowedPermissionScreen.class).setup().get();
        // Runs the work the screen posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowActivity.PermissionsRequest tapAllow() {
        screen.findViewById(R.id.allow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the last permission request the activity recorded, or null if none was made.
        return shadowOf(screen).getLastRequestedPermission();
    }

    @Test
    public void grantOpensMainScreen() {
        ShadowActivity.PermissionsRequest request = tapAllow();
        assertArrayEquals(ThemeUtils.getMediaPermissions(), request.requestedPermissions);
        // Granting in the shadow too means later permission checks by the screen also see the
        // grant.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A fresh int array is all zeros, and zero is PERMISSION_GRANTED.
        int[] granted = new int[request.requestedPermissions.length];
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        Intent next = null;
        // Polls for up to 20 seconds of wall-clock time in 10 ms looper steps. Recorded
        // permission-request intents are taken and dropped so that only a real screen start ends
        // the loop.
        for (long end = System.nanoTime() + 20_000_000_000L; next == null && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            next = shadowOf(app).getNextStartedActivity();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) next = null;
        }
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void secondDenialWithoutRationaleSwitchesToSettings() {
        ShadowActivity.PermissionsRequest request = tapAllow();
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The first denial comes while a rationale would be shown; the second comes while it would
        // not. After that second denial the button is expected to read the open-settings label.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ThemeUtils.getRequiredPermission(), true);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ThemeUtils.getRequiredPermission(), false);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals(screen.getString(R.string.open_settings), ((TextView) screen.findViewById(R.id.allow)).getText().toString());
        screen.findViewById(R.id.allow).performClick();
        // The relabelled button now opens the app details settings page instead of asking again.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
