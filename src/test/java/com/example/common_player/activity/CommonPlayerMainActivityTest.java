/*
 * Robolectric tests that drive the player screen end to end: each test writes short silent WAV
 * files, puts them in the shared video list holder, starts the screen the way a folder list does,
 * and then works its menus, gestures, sheets and timers. Engine and UI work runs partly on
 * background threads, so the helpers poll. Each round sleeps a little so those threads progress,
 * then idles or advances the paused main looper so posted work runs, giving up after a fixed
 * number of rounds. Most tests call open or openList first, then controllerReady or chooseOption,
 * since the controller, its model and the menu are used only once the engine has a media item.
 * Preferences, the remote config snapshot and the translate gateway are set before opening where a
 * test depends on them.
 */
package com.example.common_player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.example.common_player.playvideo.PlayVideoUtilsKt;

import com.example.common_player.databinding.CustomMediaControllerBinding;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The runner supplies the Android framework on the JVM, including the shadow looper, dialogs,
 * toasts and settings that the tests read and drive.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonPlayerMainActivityTest {
    /**
     * Videos written by video(), in call order; openList hands this same list to the data holder,
     * so the index a test opens at and list.get(i) in its assertions name the same entry. JUnit
     * builds a new instance for each test, so the list starts empty every time.
     */
    private final List<VideoFileInfo> list = new ArrayList<>();
    /** The length of the files video() writes. */
    private int seconds = 1;

    /** A silent WAV of the given seconds (8 kHz, mono, 16 bit): ExoPlayer reads it with no decoder. */
    private VideoFileInfo video(String name) throws Exception {
        // A second call with the same name truncates and rewrites the file but still appends
        // another list entry.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Data bytes are 8000 samples a second at 2 bytes each, so one second is 16000 bytes and
        // seconds = 120 gives 1,920,000.
        int size = 16000 * seconds;
        // 44 header bytes come before the samples; WAV fields are little-endian, and the data area
        // is left zero-filled, which is what makes the audio silent.
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The standard header: RIFF size is the 36 header bytes after it plus the data, then a
        // 16-byte fmt chunk for PCM format 1, one channel, 8000 Hz, 16000 bytes a second, 2-byte
        // blocks and 16 bits, then the data chunk length.
        wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(size);
        // try-with-resources closes the stream, so the whole file is on disk before the player
        // opens it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        // The entry carries name, absolute path and a file URI; tests that need another source
        // change path or URI on the returned object, which edits the same entry held in list.
        VideoFileInfo info = new VideoFileInfo();
        info.file_name = name;
        info.file_path = file.getAbsolutePath();
        info.uri = Uri.fromFile(file);
        list.add(info);
        return info;
    }

    /**
     * Opens the player on first.mp4 and second.mp4 at the given index as a folder's video list
     * does (PlayVideoUtilsKt), once its media item is set.
     */
    private CommonPlayerMainActivity open(int position) throws Exception {
        // Whatever the .mp4 extension says, the bytes written are WAV; the assertions compare
        // names and paths, not formats.
        video("first.mp4");
        video("second.mp4");
        return withMediaItem(openList(position));
    }

    /**
     * Launches the screen on the current list without waiting for a media item, for tests that
     * edit entries first or whose ExoPlayer engine is not expected to load the file.
     */
    private CommonPlayerMainActivity openList(int position) throws Exception {
        // Set before the launch so the screen finds this test's videos when it starts.
        ExoPlayerDataHolder.setVideoList(list);
        // A plain FragmentActivity taken through its full lifecycle acts as the caller of
        // playLocalForResult.
        FragmentActivity folder = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The start of the player screen can come after background work, so the started intent is
        // polled for below rather than read at once.
        PlayVideoUtilsKt.playLocalForResult(folder, 0L, position, 1293, false);
        Intent intent = null;
        // At most 200 rounds of a 10 ms sleep plus main looper idling, about two seconds of real
        // time. getNextStartedActivity consumes the recorded start, so the loop ends on the first
        // intent found; if none arrives, the null intent goes on to buildActivity.
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(folder).getNextStartedActivity();
        }
        // setup() takes the screen through create, start, resume and visible, so it is fully shown
        // when returned.
        return Robolectric.buildActivity(CommonPlayerMainActivity.class, intent).setup().get();
    }

    /**
     * Blocks by polling until the current engine has a media item, then reports a first frame to
     * it.
     */
    private static CommonPlayerMainActivity withMediaItem(CommonPlayerMainActivity activity) throws Exception {
        // The listener's ExoPlayer is read once; if the screen swaps engines meanwhile, this loop
        // keeps watching the first player.
        ExoPlayer player = activity.getPlayerListener().getExoPlayer();
        // Same polling budget as openList: at most 200 rounds of 10 ms.
        for (int i = 0; i < 200 && player.getCurrentMediaItem() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A WAV has no picture. A video would have drawn its first frame by now, which keeps the
        // engine's 2 s no-frame check from handing the file to the Ijk engine on a slow run.
        ((com.example.common_player.ExoPlayerImplement) activity.getPlayerListener()).onRenderedFirstFrame();
        // Returns the same activity so calls chain as withMediaItem(openList(i)).
        return activity;
    }

    /** Picks the entry with the given label from the player's "more" menu. */
    private static void chooseOption(CommonPlayerMainActivity activity, int label) {
        // The menu button on the controller's bindings opens the "more" list; idling lets the
        // click's posted work build and show the dialog.
        activity.mBinding.playVideoController.getMBinding().menuImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The newest AlertDialog shown is taken as the menu.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        String text = activity.getString(label);
        // Rows are matched by exact string equality with the resource text, so a row whose list
        // item is not that plain string is not found.
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            if (text.equals(menu.getListView().getItemAtPosition(i))) {
                // clickOnItem fires the list click for that row, and the idle lets the chosen
                // action's posted work run before the caller checks anything.
                shadowOf(menu).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row matches, so a renamed or removed menu entry fails the test with
        // the missing text in the message.
        throw new AssertionError("no menu entry " + text);
    }

    /** Drags bar's thumb to three quarters and drops it. The drop counts only once the player is ready;
     *  paused, it may still be buffering, and 10 ms steps of its clock let it finish. */
    private static void dropAtThreeQuarters(ExoPlayer player, android.widget.SeekBar bar) throws InterruptedException {
        // Up to 500 steps, each sleeping 10 ms of real time and moving the looper clock 10 ms, so
        // at most 5 s of player clock pass before the drag.
        for (int i = 0; i < 500 && player.getPlaybackState() != androidx.media3.common.Player.STATE_READY; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        // Calls the bar's listener directly instead of sending touches, in the start, move, stop
        // order a drag would give.
        android.widget.SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // Integer math: a max of 1000 gives 750, and a max of 1001 gives 3003 / 4 = 750 as well.
        bar.setProgress(bar.getMax() * 3 / 4);
        listener.onStopTrackingTouch(bar);
    }

    /** Waits for a dialog newer than before that holds the view viewId (sheets are filled off the main thread). */
    private static Dialog dialogWith(Dialog before, int viewId) throws Exception {
        // Starting from before forces at least one fetch; passing null waits for any dialog that
        // holds the view.
        Dialog dialog = before;
        // Loops while the latest dialog is still the old one or lacks the view; after 200 rounds
        // it returns whatever dialog is latest, which may still be before or lack the view.
        for (int i = 0; i < 200 && (dialog == before || dialog.findViewById(viewId) == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        return dialog;
    }

    /** The HDR promo of a first open stands aside (firstOpenShowsTheHdrPromoOnce opens it). */
    @Before
    public void promoAlreadyShown() {
        // Runs before every test; only firstOpenShowsTheHdrPromoOnce turns the flag back off, so
        // every other test opens with no promo dialog over the menus it uses.
        com.ixrovel.themelibrary.AppThemePrefrences.markHdrPromoShown(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void firstOpenShowsTheHdrPromoOnce() throws Exception {
        // Clears the flag the @Before step set, under its stored key, so this open behaves as a
        // first one.
        com.ixrovel.themelibrary.AppThemePrefrences.saveBoolean(ApplicationProvider.getApplicationContext(), "HDR_PROMO_SHOWN", false);
        CommonPlayerMainActivity activity = open(0);
        // The promo is expected to be the newest dialog right after open.
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo instanceof com.example.common_player.hdr.HdrPromoDialog);
        // Closing the promo must leave playback requested and the flag stored as shown, so a later
        // open skips it.
        promo.findViewById(com.example.common_player.R.id.iv_close).performClick();
        assertTrue(activity.getPlayerListener().getExoPlayer().getPlayWhenReady());
        assertTrue(activity.isHdrPromoShown());
    }

    @Test
    public void playsTheListFromTheGivenPosition() throws Exception {
        // Index 1 of the two-entry list, so the screen has to start on the second file rather than
        // the first.
        CommonPlayerMainActivity activity = open(1);
        ExoPlayer player = activity.getPlayerListener().getExoPlayer();
        assertFalse(activity.isFinishing());
        assertEquals("second.mp4", activity.getCurrentVideo().file_name);
        // The path of the media item's URI must equal the path video() wrote, so the engine got
        // the same entry the screen reports.
        assertEquals(list.get(1).file_path, player.getCurrentMediaItem().localConfiguration.uri.getPath());

        CustomMediaControllerBinding controls = activity.mBinding.playVideoController.getMBinding();
        // Under load, the open returns before the controller has taken its model and player.
        controllerReady(activity);
        // Playback is requested right after open; a tap on the holder turns it off, and a long
        // press shows the A-B repeat panel.
        assertTrue(player.getPlayWhenReady());
        controls.playPauseHolder.performClick();
        assertFalse(player.getPlayWhenReady());
        controls.playPauseHolder.performLongClick();
        assertTrue(activity.getControllerViewModel().getAbRepeatVisible().get());
    }

    /** Waits until the controller has set up its UI (off the main thread) and the engine is ready. */
    private static com.example.common_player.viewmodal.ControllerViewModel controllerReady(CommonPlayerMainActivity activity) throws Exception {
        // Model and player are read once; the loop waits until the model has its format builder,
        // the player reports STATE_READY and the controls are visible, all three together, at most
        // 200 rounds.
        com.example.common_player.viewmodal.ControllerViewModel model = activity.getControllerViewModel();
        ExoPlayer player = activity.getPlayerListener().getExoPlayer();
        // The player's ready callback, which shows the controls, reaches the main thread after the state.
        for (int i = 0; i < 200 && (model.getFormatBuilder() == null || player.getPlaybackState() != androidx.media3.common.Player.STATE_READY
                || !model.getControlsVisible().get()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return model;
    }

    /** Hides the controls until they stay hidden through a frame: each later ready callback (a rebuffer under load) shows them again. */
    private static void hideControls(CommonPlayerMainActivity activity) throws Exception {
        // Waits for controllerReady first, so the first ready callback has already shown the
        // controls before they are hidden.
        com.example.common_player.viewmodal.ControllerViewModel model = controllerReady(activity);
        // Each round hides and then advances 100 ms of clock; it stops as soon as a round ends
        // with the controls still hidden, at most 200 rounds.
        for (int i = 0; i < 200 && model.getControlsVisible().get(); i++) {
            model.hideControls();
            Thread.sleep(10);
            // The next frame applies the bound visibilities.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    @Test
    public void aTapOnTheVideoAfterTheControlsFadeShowsThemAgain() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        CustomMediaControllerBinding controls = activity.mBinding.playVideoController.getMBinding();
        hideControls(activity);
        // Hidden controls are INVISIBLE, not GONE.
        assertEquals(android.view.View.INVISIBLE, controls.rightItemsHolder.getVisibility());

        // Down and up 50 ms apart at the same point (100, 300) make a tap, not a drag; both events
        // carry the same down time.
        long now = android.os.SystemClock.uptimeMillis();
        controls.gestureController.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 300, 0));
        controls.gestureController.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 100, 300, 0));
        // 400 ms of clock lets delayed tap handling and the frame that applies the bound
        // visibilities run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals(android.view.View.VISIBLE, controls.playPauseButton.getVisibility());
        assertEquals(android.view.View.VISIBLE, controls.menuImage.getVisibility());
    }

    @Test
    public void droppingTheSeekBarThumbSeeksToThatPoint() throws Exception {
        // A 120 s file, so a position near 90 s exists; the default one-second file has nothing
        // there.
        seconds = 120;
        CommonPlayerMainActivity activity = open(0);
        ExoPlayer player = activity.getPlayerListener().getExoPlayer();
        controllerReady(activity);
        // Paused so the position stays where the drop puts it instead of running on before the
        // check.
        player.pause();
        com.example.common_player.DottedSeekBar bar = activity.mBinding.playVideoController.getMBinding().seekBar;
        dropAtThreeQuarters(player, bar);
        // Three quarters of the two-minute file.
        assertEquals(90000, player.getCurrentPosition(), 1000);
    }

    @Test
    public void theControllersSeekToMovesByTheOffsetGiven() throws Exception {
        seconds = 120;
        CommonPlayerMainActivity activity = open(0);
        ExoPlayer player = activity.getPlayerListener().getExoPlayer();
        controllerReady(activity);
        player.pause();
        // Starts at 60 s; the controller's seekTo is relative: 60000 + 30000 = 90000, then 90000 -
        // 50000 = 40000, each within a one-second tolerance.
        player.seekTo(60000);
        activity.mBinding.playVideoController.seekTo(30000);
        assertEquals(90000, player.getCurrentPosition(), 1000);
        activity.mBinding.playVideoController.seekTo(-50000);
        assertEquals(40000, player.getCurrentPosition(), 1000);
    }

    @Test
    public void popupOptionHandsTheListToTheFloatingPlayer() throws Exception {
        // Overlay permission is granted through the shadow settings so the screen's overlay check
        // passes.
        ShadowSettings.setCanDrawOverlays(true);
        CommonPlayerMainActivity activity = open(1);
        chooseOption(activity, com.example.common_player.R.string.player_option_popup);

        // The shadow records the service start; its index extra must match the position 1 opened
        // above, and the screen finishes once it has handed over.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(com.example.common_player.floating.IjkPlayerService.class.getName(), service.getComponent().getClassName());
        assertEquals(1, service.getIntExtra("KEY_CURRENT_VIDEO_INDEX", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void syncOptionDelaysTheSubtitles() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        chooseOption(activity, com.example.common_player.R.string.player_option_sync);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's content view is a layout whose first child is the subtitle row, and child 3
        // of that row is the plus button, so these indices follow the dialog's built layout.
        LinearLayout subtitleRow = (LinearLayout) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
        Button plus = (Button) subtitleRow.getChildAt(3);
        // Two presses give 200, so each press adds 100 from a delay of zero.
        plus.performClick();
        plus.performClick();
        assertEquals(200L, activity.getPlayerListener().getSubtitleDelay());
    }

    @Test
    public void subtitleStyleOptionSavesTheChosenTextSize() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        chooseOption(activity, com.example.common_player.R.string.player_option_subtitle_style);
        // Null as before means any dialog holding the text size bar, however old.
        Dialog sheet = dialogWith(null, com.example.common_player.R.id.seekbar_text_size);
        android.widget.SeekBar size = sheet.findViewById(com.example.common_player.R.id.seekbar_text_size);
        // A user change to progress 20 on the size bar; the saved style is expected to hold 28 for
        // it.
        shadowOf(size).getOnSeekBarChangeListener().onProgressChanged(size, 20, true);
        sheet.findViewById(com.example.common_player.R.id.btn_save).performClick();
        // Saving finishes asynchronously, so the stored style is reloaded each round until it
        // reads 28 or 200 rounds pass; 0 only marks nothing read yet.
        float saved = 0;
        for (int i = 0; i < 200 && saved != 28f; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            saved = com.example.common_player.subtitle.SubtitleStyle.Companion.load(activity).getFontSize();
        }
        assertEquals(28f, saved, 0f);
    }

    /** Picks Filters from the "more" menu and taps the card at position once the sheet shows it over the video. */
    private static void tapFilterCard(CommonPlayerMainActivity activity, int position) throws Exception {
        chooseOption(activity, com.example.common_player.R.string.player_option_filters);
        // The filter sheet's binding is reached through a static accessor on the activity class.
        RecyclerView cards = CommonPlayerMainActivity.getBottomSheetBinding(activity).cardRv;
        // Scrolls the target into view and advances 20 ms of clock each round so the list lays out
        // and binds a holder for that position.
        for (int i = 0; i < 200 && cards.findViewHolderForAdapterPosition(position) == null; i++) {
            Thread.sleep(10);
            cards.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        // The sheet must be laid into the overlay frame above the video, and that frame visible,
        // before the card is tapped.
        assertEquals(activity.mBinding.overlayFrame, CommonPlayerMainActivity.getBottomSheetBinding(activity).root.getParent());
        assertEquals(android.view.View.VISIBLE, activity.mBinding.overlayFrame.getVisibility());
        cards.findViewHolderForAdapterPosition(position).itemView.performClick();
        // 200 ms of clock for the chosen filter to apply, which can build the engine's player
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    @Test
    public void filterOptionPutsAFreeFilterOnTheVideo() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        // Keeps the player from before the filter so the reference check below can tell a new one
        // was built.
        ExoPlayer before = activity.getPlayerListener().getExoPlayer();
        // Card 1, with no config snapshot set by this test, is expected to be a free filter.
        tapFilterCard(activity, 1);

        assertEquals("AI_ENHANCER", activity.getVideoFilter().name());
        // The engine's player was built again with the filter's effect.
        assertTrue(before != activity.getPlayerListener().getExoPlayer());
    }

    @Test
    public void aPaidFilterWithNoTrialLeftSendsAnUnpaidUserToPremium() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        // Card 2 is a paid filter: for a user with no purchase and no trial left, the filter stays
        // NONE, a toast names premium and another screen starts.
        tapFilterCard(activity, 2);

        assertEquals("NONE", activity.getVideoFilter().name());
        assertEquals(activity.getString(com.example.common_player.R.string.player_filter_premium), ShadowToast.getTextOfLatestToast());
        // Only that some activity was started is checked, not which one.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void equalizerOptionSwitchesTheEqualizerOnAndKeepsIt() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        chooseOption(activity, com.example.common_player.R.string.player_option_equalizer);
        // The equalizer sheet is the newest dialog; the idle after the switch click lets the store
        // write run.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(com.example.common_player.R.id.switch_equalizer_power).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the stored settings through the store singleton, so the check is on what persists,
        // not on the sheet's state.
        assertTrue(com.example.common_player.equalizer.VideoEqualizerStore.INSTANCE.getSettings(activity).getEnabled());
    }

    @Test
    public void sleepTimerPausesThePlayerWhenItRunsOut() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        ExoPlayer player = activity.getPlayerListener().getExoPlayer();
        chooseOption(activity, com.example.common_player.R.string.player_option_sleep_timer);
        // Row 1 of the timer choices; 15 minutes of looper clock below are enough for it to run
        // out.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Right after choosing, the timer badge shows and playback is still requested.
        assertTrue(activity.getControllerViewModel().getSleepTimerVisible().get());
        assertTrue(player.getPlayWhenReady());

        // The timer pauses the engine that plays when it runs out.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(15));
        assertFalse(activity.getPlayerListener().isPlaying());
    }

    @Test
    public void translateOptionSendsTheVideosSubtitleToTheTranslator() throws Exception {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        // These three preference values are written before open so the translate option goes on to
        // its dialog; their keys are used as they stand.
        com.ixrovel.themelibrary.AppThemePrefrences.saveBoolean(context, "YOYO_DONE", true);
        com.ixrovel.themelibrary.AppThemePrefrences.saveString(context, "PYO_TOKN", "test-purchase");
        com.ixrovel.themelibrary.AppThemePrefrences.saveInt(context, "PYO_STATE", 1);
        // A one-cue SRT for the first video.
        File srt = new File(Environment.getExternalStorageDirectory(), "first.srt");
        try (FileOutputStream out = new FileOutputStream(srt)) {
            out.write("1\n00:00:01,000 --> 00:00:02,000\nHello\n".getBytes("UTF-8"));
        }
        // Links the subtitle to the video under the string of the video path's hashCode, the key
        // the import test reads back, so the screen finds first.srt as this video's subtitle.
        com.example.base.utils.SharedPreferenceKt.setStringPref(
                "" + new File(Environment.getExternalStorageDirectory(), "first.mp4").getAbsolutePath().hashCode(), srt.getAbsolutePath());
        // Play's module installer isn't here: the translate module counts as installed.
        com.example.common_player.subtitle_translation.TranslateFeatureProvider.gateway =
                new com.example.common_player.subtitle_translation.TranslateFeatureGateway() {
                    // initialize reports ready at once on the calling thread and never calls
                    // onError.
                    @Override
                    public void initialize(android.content.Context c, kotlin.jvm.functions.Function0<kotlin.Unit> onReady,
                                           kotlin.jvm.functions.Function1<? super String, kotlin.Unit> onError) {
                        onReady.invoke();
                    }

                    @Override
                    public void downloadModule(android.content.Context c, kotlin.jvm.functions.Function0<kotlin.Unit> success,
                                               kotlin.jvm.functions.Function1<? super String, kotlin.Unit> error) {
                        // A download is treated as a successful initialize, so both paths end in
                        // the ready callback.
                        initialize(c, success, error);
                    }
                };
        // The gateway is assigned through the class before open, so the screen uses the stub when
        // the option is chosen.
        CommonPlayerMainActivity activity = open(0);

        chooseOption(activity, com.example.common_player.R.string.player_option_translate_subtitles);
        // The translate dialog is filled off the main thread, so the wait is for its button.
        Dialog dialog = dialogWith(null, com.example.common_player.R.id.btnTranslate);
        dialog.findViewById(com.example.common_player.R.id.btnTranslate).performClick();

        // The bridge screen must receive the SRT's path and the language code en.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.example.common_player.subtitle_translation.TranslationBridgeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(srt.getAbsolutePath(), started.getStringExtra("path"));
        assertEquals("en", started.getStringExtra("lan_code"));
    }

    @Test
    public void trimOptionOpensTheTrimmerOnTheVideo() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        chooseOption(activity, com.example.common_player.R.string.player_option_trim);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoTrimActivity.class.getName(), started.getComponent().getClassName());
        // The trimmer gets the video as a file URI string built from the same path.
        assertEquals(Uri.fromFile(new File(list.get(0).file_path)).toString(), started.getStringExtra("VIDEO_URI"));
    }

    @Test
    public void theTrimmersRangeStaysPutWhenTheScreenChanges() throws Exception {
        // A 120 s file, so the trimmer's range has length to show.
        seconds = 120;
        CommonPlayerMainActivity activity = open(0);
        controllerReady(activity);
        chooseOption(activity, com.example.common_player.R.string.player_option_trim);
        // The shadow only records the start, so the trimmer is built from that intent to run for
        // real.
        VideoTrimActivity trim = Robolectric.buildActivity(VideoTrimActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView start = trim.findViewById(com.example.common_player.R.id.tvStartTime);
        assertEquals("00:00", start.getText().toString());

        // The configuration change callback is called with the current configuration; the start
        // label is read before and after it.
        trim.onConfigurationChanged(trim.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
        // The range still starts at the start of the video.
        assertEquals("00:00", start.getText().toString());
    }

    @Test
    public void castOptionSaysCastIsNotAvailableWithoutCastServices() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        chooseOption(activity, com.example.common_player.R.string.player_option_cast);
        // With no cast services here, choosing the option only shows this toast.
        assertEquals(activity.getString(com.velvodor.fenster.R.string.cast_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileTheEngineCannotReadGoesToTheIjkEngine() throws Exception {
        // ExoPlayer can't read a file with a cut-off header; the screen hands it to the Ijk engine.
        java.nio.file.Files.write(new File(video("first.mp4").file_path).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        video("second.mp4");
        // openList without withMediaItem, so no first-frame call reaches the engine.
        CommonPlayerMainActivity activity = openList(0);
        // 1500 steps of 1 ms: at most 1.5 s of player clock and about 15 s of real sleeping.
        untilIjkEngine(activity, 1500);
        assertTrue(activity.getPlayerListener() instanceof com.example.common_player.IjkPlayerImpl);
    }

    /** 1 ms of player time a step lets the engine's timed work run while staying below the 2 s no-frame check. */
    private static void untilIjkEngine(CommonPlayerMainActivity activity, int steps) throws InterruptedException {
        // Stops as soon as the current listener is the Ijk engine; each step sleeps 10 ms for
        // background threads and moves the clock 1 ms.
        for (int i = 0; i < steps && !(activity.getPlayerListener() instanceof com.example.common_player.IjkPlayerImpl); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1));
        }
    }

    @Test
    public void anRtspEntryGoesToTheIjkEngine() throws Exception {
        // ExoPlayer here has no source for RTSP; the screen hands the entry to the Ijk engine.
        VideoFileInfo live = video("first.mp4");
        // Only path and URI change; the WAV still sits on disk as first.mp4.
        live.file_path = "rtsp://example.org/live";
        live.uri = Uri.parse(live.file_path);
        video("second.mp4");
        CommonPlayerMainActivity activity = openList(0);
        // 500 steps, so at most half a second of player clock.
        untilIjkEngine(activity, 500);
        assertTrue(activity.getPlayerListener() instanceof com.example.common_player.IjkPlayerImpl);
    }

    @Test
    public void aVideoWithNoMediaStoreRowStillGetsAMediaItem() throws Exception {
        // The entry keeps its path but loses its URI; the engine must still get a media item.
        video("first.mp4").uri = null;
        video("second.mp4");
        CommonPlayerMainActivity activity = withMediaItem(openList(0));
        assertNotNull(activity.getPlayerListener().getExoPlayer().getCurrentMediaItem());
    }

    @Test
    public void abPanelLoopsBetweenTheTwoPointsChosen() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        CustomMediaControllerBinding controls = activity.mBinding.playVideoController.getMBinding();
        ExoPlayer player = activity.getPlayerListener().getExoPlayer();
        // Long press opens the A-B panel; marking start at 200 ms and end at 800 ms gives a loop
        // inside the one-second file, the active button starts it and the panel closes.
        controls.playPauseHolder.performLongClick();
        player.seekTo(200);
        controls.getRoot().findViewById(com.example.common_player.R.id.ab_start).performClick();
        player.seekTo(800);
        controls.getRoot().findViewById(com.example.common_player.R.id.ab_end).performClick();
        controls.abActive.performClick();
        assertTrue(activity.getPlayerListener().isAbRepeatActive());
        assertFalse(activity.getControllerViewModel().getAbRepeatVisible().get());
    }

    @Test
    public void levelSlidersBoostTheVolumeAbove100Percent() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        chooseOption(activity, com.example.common_player.R.string.player_option_levels);
        // Drives the activity's levels bar directly; at progress 50 the indicator must read 200,
        // above full device volume.
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onProgressChanged(activity.seekBar, 50, true);
        assertEquals(activity.getString(com.example.common_player.R.string.volume_label, 200),
                activity.mBinding.aspectRatioIndicator.getText().toString());
    }

    @Test
    public void aBoostAboveFullVolumeReachesTheEngineBuiltForAFilter() throws Exception {
        android.media.AudioManager audio = (android.media.AudioManager) ApplicationProvider.getApplicationContext()
                .getSystemService(android.content.Context.AUDIO_SERVICE);
        // Starts at full device volume, so the swipe can only add boost.
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC), 0);
        CommonPlayerMainActivity activity = open(0);
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // Up the right side by half the screen: 100 % + 50.
        swipe(activity, screen.widthPixels - 20, screen.heightPixels * 0.8f, 0, -screen.heightPixels * 0.5f);
        // The filter builds the engine's player again, so a new audio session takes over from the
        // one the boost began on.
        tapFilterCard(activity, 1);
        controllerReady(activity);
        // The boost's LoudnessEnhancer sits on the audio session of the engine that now plays.
        Object volume = org.robolectric.util.ReflectionHelpers.getField(activity, "volumeController");
        Integer session = activity.getPlayerListener().getAudioSessionId();
        for (int i = 0; i < 200 && !session.equals(org.robolectric.util.ReflectionHelpers.getField(volume, "enhancerSessionId")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(session, org.robolectric.util.ReflectionHelpers.getField(volume, "enhancerSessionId"));
    }

    @Test
    public void pipOptionShrinksThePlayerIntoAWindow() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        chooseOption(activity, com.example.common_player.R.string.player_option_pip);
        // Choosing PiP puts the screen into picture-in-picture at once here, and activityRef holds
        // this activity.
        assertTrue(activity.isInPictureInPictureMode());
        assertEquals(activity, CommonPlayerMainActivity.activityRef.get());

        // The mode callback is called directly; in PiP the player is expected paused, and the
        // broadcast, made explicit with the package name, turns it back to playing.
        activity.onPictureInPictureModeChanged(true, activity.getResources().getConfiguration());
        ExoPlayer player = activity.getPlayerListener().getExoPlayer();
        assertFalse(player.getPlayWhenReady());
        activity.sendBroadcast(new Intent("com.example.common_player.PIP_PLAY_PAUSE").setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void backLeavesThePlayerAfterAShortWait() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        // Back does not finish the screen at once; 200 ms of clock later it has.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBannerFrameHidesWhenNoBannerFills() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        // After idling, the ad container is expected GONE since no banner has loaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, activity.mBinding.adViewContainer.getVisibility());
    }

    @Test
    public void aSubtitleFileImportedFromTheDeviceIsShownAndRemembered() throws Exception {
        File srt = new File(Environment.getExternalStorageDirectory(), "movie.srt");
        try (FileOutputStream out = new FileOutputStream(srt)) {
            out.write("1\n00:00:01,000 --> 00:00:02,000\nHello\n".getBytes("UTF-8"));
        }
        CommonPlayerMainActivity activity = open(0);
        chooseOption(activity, com.example.common_player.R.string.player_option_subtitles);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // Row 1 of the subtitle sheet starts the document picker for a result.
        shadowOf(sheet).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());

        // Feeds the picker result back as a file URI; the screen attaches the subtitle and stores
        // its path under the video path's hashCode key.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(srt)));
        String attached = activity.getPlayerListener().getSubtitlePath();
        assertEquals("movie.srt", new File(attached).getName());
        assertEquals(attached, com.example.base.utils.SharedPreferenceKt.getStringPref("" + list.get(0).file_path.hashCode()));
    }

    @Test
    public void subtitleSheetsAiRowWaitsForASubtitleWithItsFreeTrialBadge() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        chooseOption(activity, com.example.common_player.R.string.player_option_subtitles);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // The AI row is the parent view of its badge text.
        android.view.View aiRow = ((android.view.View) sheet.findViewById(com.example.common_player.R.id.pro_text).getParent());
        assertEquals(android.view.View.VISIBLE, aiRow.getVisibility());
        // The row shows at 0.3 alpha while the video has no subtitle; a tap closes the sheet and a
        // toast says a subtitle is needed first.
        assertEquals(0.3f, aiRow.getAlpha(), 0.001f);
        assertEquals(activity.getString(com.velvodor.fenster.R.string.free_trial_sub),
                ((android.widget.TextView) sheet.findViewById(com.example.common_player.R.id.pro_text)).getText().toString());

        aiRow.performClick();
        assertFalse(sheet.isShowing());
        assertEquals(activity.getString(com.example.common_player.R.string.player_translate_needs_subtitle), ShadowToast.getTextOfLatestToast());
    }

    /** "Search subtitles online" from the subtitle sheet, then Search on its panel: the search the panel starts. */
    private static Intent searchOnline(CommonPlayerMainActivity activity) throws Exception {
        chooseOption(activity, com.example.common_player.R.string.player_option_subtitles);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // Row 3 opens the online search panel.
        shadowOf(sheet).clickOnItem(3);
        // Waits for a dialog newer than the sheet that holds the Search button, then presses it.
        dialogWith(sheet, com.velvodor.fenster.R.id.btn_search).findViewById(com.velvodor.fenster.R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent search = null;
        // Drains every recorded service start and keeps the last, taken as the search; the earlier
        // starts are dropped.
        for (Intent started; (started = shadowOf(activity).getNextStartedService()) != null; ) {
            search = started;
        }
        // Null when no service was started.
        return search;
    }

    @Test
    public void anOnlineSubtitleSearchAsksWithTheServicesThreeLetterLanguageId() throws Exception {
        Intent search = searchOnline(open(0));
        // The English default is sent as the three-letter id eng at the end of the search URL.
        assertEquals("https://rest.opensubtitles.org/search/query-first/sublanguageid-eng", search.getStringExtra("SEARCH_SUBTTITLE_URL"));
    }

    @Test
    public void theOnlineSearchResultsShowOneRowEach() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        Intent search = searchOnline(activity);
        // The search answers here with two results, as the service would.
        android.os.Bundle found = new android.os.Bundle();
        // The list goes back under SUBTITLE_LIST with result code 2, which the screen takes as
        // results.
        found.putParcelableArrayList("SUBTITLE_LIST", new ArrayList<>(java.util.Arrays.asList(
                new com.quararia.opensubtitlesandroid.models.OpenSubtitleItem("first.en.srt", "https://example.org/1.gz"),
                new com.quararia.opensubtitlesandroid.models.OpenSubtitleItem("first.en.hi.srt", "https://example.org/2.gz"))));
        // The newest dialog before the reply, so dialogWith waits for the results dialog after it.
        Dialog before = ShadowDialog.getLatestDialog();
        ((android.os.ResultReceiver) search.getParcelableExtra("CALLBACK")).send(2, found);
        RecyclerView rows = dialogWith(before, com.velvodor.fenster.R.id.list).findViewById(com.velvodor.fenster.R.id.list);
        // An idle lays out the rows; one child view per result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void anOnlineSearchWithNoResultsShowsItsPanelAgain() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        Intent search = searchOnline(activity);
        Dialog panel = null;
        // Keeps the last shown dialog holding btn_search, the search panel.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(com.velvodor.fenster.R.id.btn_search) != null) panel = shown;
        }
        android.os.Bundle found = new android.os.Bundle();
        found.putParcelableArrayList("SUBTITLE_LIST", new ArrayList<>());
        ((android.os.ResultReceiver) search.getParcelableExtra("CALLBACK")).send(2, found);
        shadowOf(Looper.getMainLooper()).idle();
        // An empty result list must leave the panel showing.
        assertTrue(panel.isShowing());
    }

    @Test
    public void audioTrackSheetListsTheTrackChoices() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        chooseOption(activity, com.example.common_player.R.string.player_option_audio_track);
        RecyclerView tracks = ShadowDialog.getLatestDialog().findViewById(com.example.common_player.R.id.rv_audio_tracks);
        // The check asks for at least two track choices in the sheet's list.
        assertTrue(tracks.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void popupOptionOpensTheFloatingWindow() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        CommonPlayerMainActivity activity = open(1);
        chooseOption(activity, com.example.common_player.R.string.player_option_popup);
        Intent service = shadowOf(activity).getNextStartedService();
        // Runs the floating service from the same intent: create, then startCommand with flags 0
        // and start id 1.
        Robolectric.buildService(com.example.common_player.floating.IjkPlayerService.class, service).create().startCommand(0, 1);
        android.view.WindowManager wm = (android.view.WindowManager) activity.getApplicationContext().getSystemService(android.content.Context.WINDOW_SERVICE);
        // The shadow window manager records views added to it; a non-empty list means a window was
        // put up.
        assertFalse(((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews().isEmpty());
    }

    @Test
    public void nextInTheFloatingWindowPlaysTheFollowingVideo() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        video("first.mp4");
        video("second.mp4");
        // Three videos, so next from the first has a following entry.
        video("third.mp4");
        CommonPlayerMainActivity activity = withMediaItem(openList(0));
        chooseOption(activity, com.example.common_player.R.string.player_option_popup);
        Intent service = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(com.example.common_player.floating.IjkPlayerService.class, service).create().startCommand(0, 1);
        android.view.WindowManager wm = (android.view.WindowManager) activity.getApplicationContext().getSystemService(android.content.Context.WINDOW_SERVICE);
        // Clicks next in each added window that holds that button.
        for (android.view.View window : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            if (window.findViewById(com.example.common_player.R.id.ijk_next) != null) {
                window.findViewById(com.example.common_player.R.id.ijk_next).performClick();
            }
        }
        // The engine the window shows moves on by one, to the second video.
        shadowOf(Looper.getMainLooper()).idle();
        // The floating engine is reached through the singleton's current listener, since the
        // activity finished on the popup choice.
        ExoPlayer player = com.velvodor.fenster.ExoPlayerSingleton.Companion.getCurrentListener().getExoPlayer();
        assertEquals(list.get(1).file_path, player.getCurrentMediaItem().localConfiguration.uri.getPath());
    }

    @Test
    public void aPaidFilterOnTheTrialGoesOffWhenTheTrialTimeIsUsed() throws Exception {
        // A snapshot whose filter config makes card 1 free and sets a trial time; the finally puts
        // back an empty snapshot so later tests do not see it.
        com.ixrovel.themelibrary.remoteconfig.ConfigRepository.setSnapshot(new com.ixrovel.themelibrary.remoteconfig.ConfigSnapshot(
                java.util.Collections.singletonMap("free_hdr_filter_config", "{\"free_filter_indices\":[1],\"trial_time\":1}"), 0L, "TEST"));
        try {
            CommonPlayerMainActivity activity = open(0);
            // Card 2 starts on trial: a filter applies and the trial start time is stored.
            tapFilterCard(activity, 2);
            assertFalse("NONE".equals(activity.getVideoFilter().name()));
            assertTrue(com.ixrovel.themelibrary.AppThemePrefrences.getHdrTrialStartTime() > 0L);

            // A minute of clock uses the trial up and the filter falls back to NONE.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
            assertEquals("NONE", activity.getVideoFilter().name());
        } finally {
            com.ixrovel.themelibrary.remoteconfig.ConfigRepository.setSnapshot(com.ixrovel.themelibrary.remoteconfig.ConfigSnapshot.Companion.empty());
        }
    }

    @Test
    public void theBrightnessSpeedAndVolumeChosenLastComeBack() throws Exception {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        // Saved volume 40 %, brightness 0.3 and a remembered speed of 150, expected back as 1.5x.
        com.example.base.utils.SharedPreferenceKt.setIntPrefFromGame("SCREEN_VOLUME", 40);
        com.example.base.utils.SharedPreferenceKt.setFloatPref("SCREEN_BRIGHTNESS", 0.3f);
        com.example.base.utils.SharedPreferenceKt.setBooleanPref(context, "SPEED_REMEMBER", true);
        com.example.base.utils.SharedPreferenceKt.setIntPref(context, "SPEED_REMEMBERED_VALUE", 150);
        CommonPlayerMainActivity activity = open(0);
        assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(1.5f, activity.getPlayerListener().getExoPlayer().getPlaybackParameters().speed, 0.001f);
        android.media.AudioManager audio = (android.media.AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
        // Integer math on the device scale: with a maximum of 15, 40 * 15 / 100 = 6.
        assertEquals(40 * audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC) / 100,
                audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
    }

    /** Picks Bookmarks from the "more" menu and waits for the panel (the bookmarks load off the main thread). */
    private static Dialog openBookmarks(CommonPlayerMainActivity activity) throws Exception {
        // Taken before choosing, so the wait is for a new panel and not an older dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        chooseOption(activity, com.example.common_player.R.string.player_option_bookmarks);
        return dialogWith(before, com.example.common_player.R.id.rv_bookmarks);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aBookmarkAddedShowsItsDotAndIsListedWhenThePanelOpensAgain() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        ExoPlayer player = activity.getPlayerListener().getExoPlayer();
        // Paused at 500 ms of the 1000 ms file, so the bookmark lands at its midpoint.
        player.pause();
        player.seekTo(500);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog panel = openBookmarks(activity);
        ((android.view.ViewGroup) panel.findViewById(com.example.common_player.R.id.ll_add_bookmark)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The dot is drawn over the bar at its share of the video: 500 of 1000 ms on a 564 px bar is x = 32 + 250.
        android.view.View bar = ((android.view.ViewGroup) panel.findViewById(com.example.common_player.R.id.media_controller_bottom_seekbar_area)).getChildAt(0);
        // A height spec of 0 is UNSPECIFIED, so the bar picks its own height while the width is
        // forced to 564 px.
        bar.measure(android.view.View.MeasureSpec.makeMeasureSpec(564, android.view.View.MeasureSpec.EXACTLY), 0);
        bar.layout(0, 0, 564, bar.getMeasuredHeight());
        // Native graphics draw real pixels; 4 px right of the dot's x = 282 and 4 px down is
        // expected in the marker colour.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(564, bar.getMeasuredHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        bar.draw(new android.graphics.Canvas(drawn));
        assertEquals(0xFFFFC107, drawn.getPixel(282 + 4, 4));

        // Dismissing and reopening reloads the bookmarks, which must now hold one row.
        panel.dismiss();
        RecyclerView rows = openBookmarks(activity).findViewById(com.example.common_player.R.id.rv_bookmarks);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void sleepAtTheEndOfTheVideoStopsThereInsteadOfPlayingTheNext() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        ExoPlayer player = activity.getPlayerListener().getExoPlayer();
        chooseOption(activity, com.example.common_player.R.string.player_option_sleep_timer);
        // Row 5 of the timer choices is the one this test expects to stop at the end of the video.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        // The one-second video ends, goes back to its start and pauses there.
        for (int i = 0; i < 190 && player.getPlayWhenReady(); i++) {
            // Up to 190 steps of 10 ms, 1.9 s of clock, enough for the one-second file to end; the
            // current video must still be the first afterwards.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        assertFalse(player.getPlayWhenReady());
        assertEquals("first.mp4", activity.getCurrentVideo().file_name);
    }

    /** Swipes the player's gesture area from (x, y) by (dx, dy) pixels in three moves, then lifts. */
    private static void swipe(CommonPlayerMainActivity activity, float x, float y, float dx, float dy) {
        android.view.View area = activity.mBinding.playVideoController.getMBinding().gestureController;
        // Every event shares down time t; moves at t+50, t+100 and t+150 each cover a third, so dy
        // = -600 moves y by -200, -400, -600, and the lift at t+200 lands on the end point.
        long t = android.os.SystemClock.uptimeMillis();
        area.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            area.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50 * i, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 3, y + dy * i / 3, 0));
        }
        area.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSeekSwipeSeeksWhenTheFingerLifts() throws Exception {
        seconds = 120;
        CommonPlayerMainActivity activity = open(0);
        ExoPlayer player = activity.getPlayerListener().getExoPlayer();
        // Paused at 0 so the swipe's seek is measured from the start.
        player.pause();
        player.seekTo(0);
        // The swipe runs from a quarter to three quarters of the width, half a screen.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // A full screen width is two minutes: half of it seeks 60 s on.
        swipe(activity, width / 4f, 200, width / 2f, 0);
        assertEquals(60000, player.getCurrentPosition(), 1000);
    }

    @Test
    public void aBrightnessSwipeChangesBrightnessByItsShare() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        android.view.WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Brightness is forced to 0.8 so the change has a known base.
        params.screenBrightness = 0.8f;
        activity.getWindow().setAttributes(params);
        // Height of the root view, not the display, is the base for the share.
        int height = activity.mBinding.getRoot().getHeight();
        // Down the left side by 30 % of the screen: 0.8 becomes 0.5.
        swipe(activity, 20, height * 0.1f, 0, height * 0.3f);
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.01f);
    }

    @Test
    public void aVolumeSwipeStartsFromTheDeviceVolumeAndBoostsAbove100Percent() throws Exception {
        android.media.AudioManager audio = (android.media.AudioManager) ApplicationProvider.getApplicationContext()
                .getSystemService(android.content.Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
        // With a maximum of 15, 3/5 is 9, or 60 %; half the height adds 50, so the label reads 110
        // while the device volume stops at its maximum.
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, max * 3 / 5, 0);
        CommonPlayerMainActivity activity = open(0);
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // Up the right side by half the screen: 60 % + 50.
        swipe(activity, screen.widthPixels - 20, screen.heightPixels * 0.8f, 0, -screen.heightPixels * 0.5f);
        assertEquals(activity.getString(com.example.common_player.R.string.volume_label, 110),
                activity.mBinding.aspectRatioIndicator.getText().toString());
        assertEquals(max, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aVolumeSwipeStartsFromTheVolumeSetWhileThePlayerIsOpen() throws Exception {
        android.media.AudioManager audio = (android.media.AudioManager) ApplicationProvider.getApplicationContext()
                .getSystemService(android.content.Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, max, 0);
        CommonPlayerMainActivity activity = open(0);
        // The keys set 3/15 after the player opened at 15/15.
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, max / 5, 0);
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // Up the right side by a fifth of the screen: 20 % + 20.
        swipe(activity, screen.widthPixels - 20, screen.heightPixels * 0.8f, 0, -screen.heightPixels * 0.2f);
        // 20 % + 20 = 40 %: with a maximum of 15, 15 * 2 / 5 = 6.
        assertEquals(max * 2 / 5, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
    }

    @Test
    public void theSavedSubtitleStyleReachesThePlayersSubtitleView() throws Exception {
        // Saved before open; its 30 is expected at the view as 30 sp in pixels, with yellow text.
        new com.example.common_player.subtitle.SubtitleStyle(30f, android.graphics.Color.YELLOW, 1, 1, 30)
                .save(ApplicationProvider.getApplicationContext());
        CommonPlayerMainActivity activity = open(0);
        androidx.media3.ui.SubtitleView cues = activity.mBinding.playerView.getSubtitleView();
        androidx.media3.ui.CaptionStyleCompat style = null;
        // The view's private style and defaultTextSize fields are read by reflection, polling
        // until yellow arrives since the style is applied after open.
        for (int i = 0; i < 200 && (style == null || style.foregroundColor != android.graphics.Color.YELLOW); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            style = org.robolectric.util.ReflectionHelpers.getField(cues, "style");
        }
        assertEquals(android.graphics.Color.YELLOW, style.foregroundColor);
        assertEquals(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 30f, activity.getResources().getDisplayMetrics()),
                (float) org.robolectric.util.ReflectionHelpers.getField(cues, "defaultTextSize"), 0.01f);
    }

    @Test
    public void droppingTheBookmarkPanelsSeekBarSeeksToThatPoint() throws Exception {
        seconds = 120;
        CommonPlayerMainActivity activity = open(0);
        ExoPlayer player = activity.getPlayerListener().getExoPlayer();
        controllerReady(activity);
        player.pause();
        Dialog panel = openBookmarks(activity);
        // The panel's bar is the first child of its seek bar area.
        android.widget.SeekBar bar = (android.widget.SeekBar) ((android.view.ViewGroup) panel.findViewById(com.example.common_player.R.id.media_controller_bottom_seekbar_area)).getChildAt(0);
        dropAtThreeQuarters(player, bar);
        // Three quarters of the two-minute file, on the panel's bar too.
        assertEquals(90000, player.getCurrentPosition(), 1000);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aBookmarkRowShowsLightTextAndNoGreySquare() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        activity.getPlayerListener().getExoPlayer().pause();
        Dialog panel = openBookmarks(activity);
        ((android.view.ViewGroup) panel.findViewById(com.example.common_player.R.id.ll_add_bookmark)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // First row of the list after adding one bookmark.
        android.view.View row = ((RecyclerView) panel.findViewById(com.example.common_player.R.id.rv_bookmarks)).getChildAt(0);
        assertEquals(android.graphics.Color.WHITE, ((android.widget.TextView) row.findViewById(com.example.common_player.R.id.tv_bookmark_name)).getCurrentTextColor());
        // The options button's corner shows the panel behind it.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(row.getWidth(), row.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        // The bitmap is filled with the panel colour before the row draws, so a pixel the options
        // button leaves alone keeps that colour.
        drawn.eraseColor(0xFF121212);
        row.draw(new android.graphics.Canvas(drawn));
        android.view.View options = row.findViewById(com.example.common_player.R.id.img_options);
        assertEquals(0xFF121212, drawn.getPixel(options.getLeft() + 4, options.getTop() + 4));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void withTheControlsHiddenTheControllerLeavesTheSubtitlesClear() throws Exception {
        seconds = 120;
        CommonPlayerMainActivity activity = open(0);
        hideControls(activity);
        // The controller drawn over a yellow picture: where the subtitles sit, beside the buttons.
        android.view.View controller = activity.mBinding.playVideoController;
        // Yellow prefill; drawing the hidden controller must leave the pixel at x 4, nine tenths
        // down, yellow, so nothing opaque is drawn there.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(controller.getWidth(), controller.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        drawn.eraseColor(android.graphics.Color.YELLOW);
        controller.draw(new android.graphics.Canvas(drawn));
        assertEquals(android.graphics.Color.YELLOW, drawn.getPixel(4, controller.getHeight() * 9 / 10));
    }
}
