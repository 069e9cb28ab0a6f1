/*
 * Tests the network stream screen's play button. A valid URL starts the common player with that
 * URL as the first entry of ExoPlayerDataHolder's list and saves it as the url preference. Text
 * that is not a link shows the link_invalid toast and starts nothing.
 */
package com.ixrovel.music.hamburger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.common_player.activity.CommonPlayerMainActivity;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.ThemeUtils;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkStreamActivityTest {

    @Test
    public void playButtonStreamsTheEnteredUrl() {
        NetworkStreamActivity activity = Robolectric.buildActivity(NetworkStreamActivity.class).setup().get();
        String url = "http://localhost:8080/clip.mp4";
        ((EditText) activity.findViewById(R.id.editUrl)).setText(url);

        activity.findViewById(R.id.ok).performClick();

        // Idles the main looper and reads started intents until one appears or ten seconds of wall
        // time pass; the assert below reports a miss.
        Intent next = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("player not started", next);
        assertEquals(CommonPlayerMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, ExoPlayerDataHolder.getVideoList().get(0).file_path);
        // The entered URL is also kept in the shared preferences under the key url.
        assertEquals(url, ThemeUtils.getStringPref(activity, "url"));
    }

    @Test
    public void aMalformedLinkIsRefused() {
        NetworkStreamActivity activity = Robolectric.buildActivity(NetworkStreamActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editUrl)).setText("not a link");

        activity.findViewById(R.id.ok).performClick();
        // One idle flushes what the click posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // No player is started for text that is not a link.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(com.ixrovel.themelibrary.R.string.link_invalid), ShadowToast.getTextOfLatestToast());
    }
}
