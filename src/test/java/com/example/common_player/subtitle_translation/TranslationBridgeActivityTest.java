/*
 * Robolectric tests that start the translation bridge activity with a language code, a file path
 * and a title, then check that it finishes without a result when the input is refused. A further
 * test calls its TTML-to-SRT conversion directly. The helper builds the activity and then
 * alternately sleeps and drains the main looper, so that work handed back to the main thread gets
 * a chance to run before the assertions.
 */
package com.example.common_player.subtitle_translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The translation server can't be had here: these are the branches that end before any request. */
@RunWith(RobolectricTestRunner.class)
public class TranslationBridgeActivityTest {

    /**
     * Runs for at most 200 rounds of 10 ms, about two seconds, and returns the activity whether or
     * not it finished, so each test must assert isFinishing itself.
     */
    private static TranslationBridgeActivity translate(String path) throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TranslationBridgeActivity.class)
                .putExtra("lan_code", "fr").putExtra("path", path).putExtra("title", "clip_fr");
        TranslationBridgeActivity activity = Robolectric.buildActivity(TranslationBridgeActivity.class, intent).setup().get();
        // Sleeping before idling lets a background thread post its result first, and the following
        // idle then delivers it on the main looper.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void aFileThatIsNoSubtitleIsRefused() throws Exception {
        // The file is never created, and only its .mp4 name differs from the subtitle case, yet a
        // cancelled result is still expected.
        TranslationBridgeActivity activity = translate(new File(Environment.getExternalStorageDirectory(), "clip.mp4").getPath());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEmptySubtitleEndsWithoutATranslation() throws Exception {
        // createNewFile leaves a zero-length file, and its boolean result is ignored, so a file
        // left over from an earlier run is also acceptable.
        File srt = new File(Environment.getExternalStorageDirectory(), "clip.srt");
        srt.createNewFile();
        TranslationBridgeActivity activity = translate(srt.getPath());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void ttmlCuesBecomeNumberedSrtCues() {
        // The activity is created with new rather than through Robolectric, so the conversion runs
        // with no lifecycle calls at all.
        TranslationBridgeActivity activity = new TranslationBridgeActivity();
        String srt = activity.convertTTMLToSRT("<tt><body><div>"
                + "<p begin=\"1.5s\" end=\"3725.25s\">Hello<br/>&lt;world&gt;</p>"
                + "<p begin=\"4s\" end=\"5s\"><span>Bye</span></p></div></body></tt>");
        // Worked numbers: 1.5s gives 00:00:01,500, and 3725.25s is 3600 + 120 + 5.25, giving
        // 01:02:05,250. The br element becomes a newline, the escaped entities are decoded, and
        // the span is unwrapped. Cues are numbered from 1, and each cue ends with a blank line.
        assertEquals("1\n00:00:01,500 --> 01:02:05,250\nHello\n<world>\n\n2\n00:00:04,000 --> 00:00:05,000\nBye\n\n", srt);
    }
}
