/*
 * Checks the storage-permission helpers on ThemeUtils against different sets of granted
 * permissions on the Robolectric application.
 */
package com.ixrovel.themelibrary;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The storage check that gates the main screen and the permission screen (Android 13+ media permissions). */
@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsPermissionTest {

    /**
     * Robolectric gives each test a fresh application, so each test starts with no permissions
     * granted.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nothingGrantedIsNoAccess() {
        assertFalse(ThemeUtils.hasStoragePermission(app));
    }

    @Test
    public void partialMediaAccessCounts() {
        // Only the user-selected visual media permission is granted, and that alone should satisfy
        // the check.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        assertTrue(ThemeUtils.hasRequiredPermission(app));
    }

    @Test
    public void legacyPairStillCounts() {
        // The legacy read and write pair is granted, without any of the newer media permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(ThemeUtils.hasPermissions(app));
    }
}
