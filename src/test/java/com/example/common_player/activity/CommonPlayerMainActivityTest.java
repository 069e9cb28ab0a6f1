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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.common_player.databinding.CustomMediaControllerBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;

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

@RunWith(RobolectricTestRunner.class)
public class CommonPlayerMainActivityTest {
    private final List<VideoFileInfo> list = new ArrayList<>();

    private VideoFileInfo video(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        VideoFileInfo info = new VideoFileInfo();
        info.file_name = name;
        info.file_path = file.getAbsolutePath();
        info.uri = Uri.fromFile(file);
        list.add(info);
        return info;
    }

    /** Opens the player on first.mp4 and second.mp4 at the given index, once its media item is set. */
    private CommonPlayerMainActivity open(int position) throws Exception {
        video("first.mp4");
        video("second.mp4");
        ExoPlayerDataHolder.setVideoList(list);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CommonPlayerMainActivity.class)
                .putExtra(CommonPlayerMainActivity.EXTRA_POSITION, position);
        CommonPlayerMainActivity activity = Robolectric.buildActivity(CommonPlayerMainActivity.class, intent).setup().get();
        ExoPlayer player = activity.getPlayerListener().getExoPlayer();
        for (int i = 0; i < 200 && player.getCurrentMediaItem() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** Picks the entry with the given label from the player's "more" menu. */
    private static void chooseOption(CommonPlayerMainActivity activity, int label) {
        activity.mBinding.playVideoController.getMBinding().menuImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        String text = activity.getString(label);
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            if (text.equals(menu.getListView().getItemAtPosition(i))) {
                shadowOf(menu).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    @Test
    public void playsTheListFromTheGivenPosition() throws Exception {
        CommonPlayerMainActivity activity = open(1);
        ExoPlayer player = activity.getPlayerListener().getExoPlayer();
        assertFalse(activity.isFinishing());
        assertEquals("second.mp4", activity.getCurrentVideo().file_name);
        assertEquals(list.get(1).file_path, player.getCurrentMediaItem().localConfiguration.uri.getPath());

        CustomMediaControllerBinding controls = activity.mBinding.playVideoController.getMBinding();
        assertTrue(player.getPlayWhenReady());
        controls.playPauseHolder.performClick();
        assertFalse(player.getPlayWhenReady());
        controls.playPauseHolder.performLongClick();
        assertTrue(activity.getControllerViewModel().getAbRepeatVisible().get());
    }

    @Test
    public void popupOptionHandsTheListToTheFloatingPlayer() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        CommonPlayerMainActivity activity = open(1);
        chooseOption(activity, com.example.common_player.R.string.player_option_popup);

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
        LinearLayout subtitleRow = (LinearLayout) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
        Button plus = (Button) subtitleRow.getChildAt(3);
        plus.performClick();
        plus.performClick();
        assertEquals(200L, activity.getPlayerListener().getSubtitleDelay());
    }

    @Test
    public void subtitleStyleOptionSavesTheChosenTextSize() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        chooseOption(activity, com.example.common_player.R.string.player_option_subtitle_style);
        Dialog sheet = null;
        for (int i = 0; i < 200 && (sheet == null || sheet.findViewById(com.example.common_player.R.id.seekbar_text_size) == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            sheet = ShadowDialog.getLatestDialog();
        }
        android.widget.SeekBar size = sheet.findViewById(com.example.common_player.R.id.seekbar_text_size);
        shadowOf(size).getOnSeekBarChangeListener().onProgressChanged(size, 20, true);
        sheet.findViewById(com.example.common_player.R.id.btn_save).performClick();
        float saved = 0;
        for (int i = 0; i < 200 && saved != 28f; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            saved = com.example.common_player.subtitle.SubtitleStyle.Companion.load(activity).getFontSize();
        }
        assertEquals(28f, saved, 0f);
    }

    @Test
    public void filterOptionPutsAFreeFilterOnTheVideo() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        chooseOption(activity, com.example.common_player.R.string.player_option_filters);
        Dialog sheet = null;
        for (int i = 0; i < 200 && !(sheet instanceof BottomSheetDialog); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            sheet = ShadowDialog.getLatestDialog();
        }
        RecyclerView grid = (RecyclerView) ((ViewGroup) sheet.findViewById(com.google.android.material.R.id.design_bottom_sheet)).getChildAt(0);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("AI_ENHANCER", activity.getVideoFilter().name());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aPaidFilterWithNoTrialLeftSendsAnUnpaidUserToPremium() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        chooseOption(activity, com.example.common_player.R.string.player_option_filters);
        Dialog sheet = null;
        for (int i = 0; i < 200 && !(sheet instanceof BottomSheetDialog); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            sheet = ShadowDialog.getLatestDialog();
        }
        RecyclerView grid = (RecyclerView) ((ViewGroup) sheet.findViewById(com.google.android.material.R.id.design_bottom_sheet)).getChildAt(0);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertEquals("NONE", activity.getVideoFilter().name());
        assertEquals(activity.getString(com.example.common_player.R.string.player_filter_premium), ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void equalizerOptionSwitchesTheEqualizerOnAndKeepsIt() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        chooseOption(activity, com.example.common_player.R.string.player_option_equalizer);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(com.example.common_player.R.id.switch_equalizer_power).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(com.example.common_player.equalizer.VideoEqualizerStore.INSTANCE.getSettings(activity).getEnabled());
    }

    @Test
    public void sleepTimerPausesThePlayerWhenItRunsOut() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        ExoPlayer player = activity.getPlayerListener().getExoPlayer();
        chooseOption(activity, com.example.common_player.R.string.player_option_sleep_timer);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(activity.getControllerViewModel().getSleepTimerVisible().get());
        assertTrue(player.getPlayWhenReady());

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(15));
        assertFalse(player.getPlayWhenReady());
    }

    @Test
    public void translateOptionSendsTheVideosSubtitleToTheTranslator() throws Exception {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        com.ixrovel.themelibrary.AppThemePrefrences.saveBoolean(context, "YOYO_DONE", true);
        com.ixrovel.themelibrary.AppThemePrefrences.saveString(context, "PYO_TOKN", "test-purchase");
        com.ixrovel.themelibrary.AppThemePrefrences.saveInt(context, "PYO_STATE", 1);
        File srt = new File(Environment.getExternalStorageDirectory(), "first.srt");
        try (FileOutputStream out = new FileOutputStream(srt)) {
            out.write("1\n00:00:01,000 --> 00:00:02,000\nHello\n".getBytes("UTF-8"));
        }
        com.example.base.utils.SharedPreferenceKt.setStringPref(
                "" + new File(Environment.getExternalStorageDirectory(), "first.mp4").getAbsolutePath().hashCode(), srt.getAbsolutePath());
        CommonPlayerMainActivity activity = open(0);

        chooseOption(activity, com.example.common_player.R.string.player_option_translate_subtitles);
        Dialog dialog = null;
        for (int i = 0; i < 200 && (dialog == null || dialog.findViewById(com.example.common_player.R.id.btnTranslate) == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        dialog.findViewById(com.example.common_player.R.id.btnTranslate).performClick();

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
        assertEquals(Uri.fromFile(new File(list.get(0).file_path)).toString(), started.getStringExtra("VIDEO_URI"));
    }

    @Test
    public void castOptionSaysCastIsNotAvailableWithoutCastServices() throws Exception {
        CommonPlayerMainActivity activity = open(0);
        chooseOption(activity, com.example.common_player.R.string.player_option_cast);
        assertEquals(activity.getString(com.velvodor.fenster.R.string.cast_not_available), ShadowToast.getTextOfLatestToast());
    }
}
