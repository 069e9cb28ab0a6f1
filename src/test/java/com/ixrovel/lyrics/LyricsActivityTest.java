/*
 * Opens the lyrics screen for a search keyword and follows its copy flow. The web view loads a
 * search page, a clip placed on the clipboard brings up the copy panel, and confirming that panel
 * finishes the screen with the copied text as its result.
 */
package com.ixrovel.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import com.ixrovel.music.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LyricsActivityTest {

    @Test
    public void copiedLyricsGoBackToThePlayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LyricsActivity.class).putExtra("keyword", "lyrics Blue Song");
        LyricsActivity activity = Robolectric.buildActivity(LyricsActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        // Spaces in the keyword are encoded as %20, so "lyrics Blue Song" becomes
        // q=lyrics%20Blue%20Song.
        assertEquals("https://google.com/search?q=lyrics%20Blue%20Song", shadowOf(web).getLastLoadedUrl());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("page", "la la la"));
        // Idles the main looper so work posted in reaction to the clipboard change runs before the
        // panel is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View panel = activity.findViewById(R.id.copydialog);
        assertEquals(View.VISIBLE, panel.getVisibility());

        panel.findViewById(R.id.copyyes).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The copied text comes back under the LYRICS extra of the result intent.
        assertEquals("la la la", shadow.getResultIntent().getStringExtra("LYRICS"));
    }
}
