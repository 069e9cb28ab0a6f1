/*
 * Checks the delete confirmation screen against a fake media provider that records which song uris
 * it was asked about. setUp opens DeleteItems for ids 4 and 9 and checks that the provider got
 * both uris in order. Each test then feeds back the user's answer as an activity result and checks
 * that the screen finishes, along with its result code and toast.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeleteItemsTest {
    /**
     * Static so the provider instance Robolectric creates and the test share it; cleared in setUp
     * so uris from an earlier test do not remain.
     */
    static final List<Uri> asked = new ArrayList<>();

    /** The device's media provider, which hands out the delete confirmation for the listed songs. */
    public static class MediaIndex extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            android.content.ClipData clip = extras.getParcelable("clip_data");
            // Copies each clip item's uri in order; with no clip_data extra nothing is recorded.
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) asked.add(clip.getItemAt(i).getUri());
            Bundle result = new Bundle();
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }
        /**
         * Queries and inserts return null and change nothing; the tests rely only on call.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private DeleteItems screen;

    @Before
    public void setUp() {
        asked.clear();
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        // Two ids and a description are passed; the count 2 reappears in the toast checked below.
        Intent open = new Intent(app, DeleteItems.class).putExtra("items", new long[]{4, 9}).putExtra("description", "Delete 2 songs?");
        screen = Robolectric.buildActivity(DeleteItems.class, open).setup().get();
        assertEquals(List.of(Uri.parse("content://media/external/audio/media/4"), Uri.parse("content://media/external/audio/media/9")), asked);
    }

    @Test
    public void confirmedDeleteReportsTheCount() {
        screen.onActivityResult(MusicUtils.REQUEST_DELETE, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The toast is the item count followed by the songs_have_delete string, so for two ids it
        // starts with "2".
        assertEquals("2" + app.getString(com.ixrovel.themelibrary.R.string.songs_have_delete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void declinedDeleteClosesWithoutResult() {
        screen.onActivityResult(MusicUtils.REQUEST_DELETE, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        // Only checks that the code is not RESULT_OK; no toast was shown, so the latest toast is
        // null.
        assertNotEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
