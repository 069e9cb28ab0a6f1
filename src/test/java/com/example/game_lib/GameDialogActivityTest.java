/*
 * Exercises the exit dialog that the game player shows on back press. One test pins a shortcut
 * from the dialog and checks that the shortcut's intent reopens the same game, flagged as coming
 * from a shortcut. The other test starts the player with that flag and checks that confirming exit
 * launches the app's Splash screen in a cleared task. Both tests first wait until the WebView has
 * recorded the game URL, and only then press back.
 */
package com.example.game_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameDialogActivityTest {
    /**
     * No server listens here, because Robolectric's WebView only records the URL it is asked to
     * load.
     */
    private static final String GAME_URL = "http://localhost:8080/crowdrunner/index.html";
    private ActivityController<GamePlayActivity> play;

    @After
    public void tearDown() {
        if (play != null) play.pause().stop().destroy();
    }

    @Test
    public void exitDialogShortcutPinsAShortcutThatReopensTheGame() throws Exception {
        // Writes a real 8 by 8 PNG so that the gameImage extra points at a decodable image file
        // for the shortcut icon.
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crowdrunner.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class)
                .putExtra("gameUrl", GAME_URL).putExtra("gameName", "Crowd Runner").putExtra("gameImage", icon.getPath());
        play = Robolectric.buildActivity(GamePlayActivity.class, intent).setup();
        WebView web = play.get().findViewById(R.id.webView);
        waitFor(() -> GAME_URL.equals(shadowOf(web).getLastLoadedUrl()));

        play.get().onBackPressed();
        // getLatestDialog returns the most recently created dialog, so it must be the one opened
        // by the back press just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("exit dialog shown", dialog instanceof GameDialogActivity && dialog.isShowing());
        dialog.findViewById(R.id.shortcutId).performClick();

        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // Pinning may finish after the click returns, so the test polls until the shortcut
        // appears.
        waitFor(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        List<ShortcutInfo> pinned = shortcuts.getPinnedShortcuts();
        // Exactly one pinned shortcut is expected, labelled with the gameName extra.
        assertEquals(1, pinned.size());
        assertEquals("Crowd Runner", pinned.get(0).getShortLabel().toString());
        Intent open = pinned.get(0).getIntent();
        assertEquals(GamePlayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(GAME_URL, open.getStringExtra("gameUrl"));
        // This from_shortcut extra is the one the second test passes in by hand.
        assertTrue(open.getBooleanExtra("from_shortcut", false));
        assertTrue(play.get().isFinishing());
    }

    @Test
    public void leavingAGameOpenedFromItsShortcutReturnsToTheAppLauncher() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class)
                .putExtra("gameUrl", GAME_URL).putExtra("gameName", "Crowd Runner").putExtra("from_shortcut", true);
        play = Robolectric.buildActivity(GamePlayActivity.class, intent).setup();
        WebView web = play.get().findViewById(R.id.webView);
        waitFor(() -> GAME_URL.equals(shadowOf(web).getLastLoadedUrl()));

        play.get().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();

        // Robolectric records started activities instead of launching them, so the next one is
        // read from the shadow.
        Intent next = shadowOf(play.get()).getNextStartedActivity();
        // The Splash activity is compared by class name alone.
        assertEquals("com.ixrovel.music.videoplayer.Splash", next.getComponent().getClassName());
        // A bit test, because the intent may carry other flags besides FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(play.get().isFinishing());
    }

    /**
     * Gives up after 300 rounds of idle and 10 ms sleep without failing; the assertions that
     * follow report any timeout.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
