/*
 * Tests the video-to-MP3 converter flow of MusicPlayerActivity opened on its folder screen. Each
 * test creates a playback service and registers its binder so that the activity's bind to
 * MediaPlaybackService connects to it, then destroys the service at the end. An unpaid user who
 * picks a video is sent to the premium screen, and the offer dialog closes on its positive button.
 * The output folder lists converted songs from the media index, and with saved paid state the
 * video's sound is written as an MP3 there.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaFormat;
import android.provider.MediaStore;
import androidx.recyclerview.widget.RecyclerView;
import com.ixrovel.music.fragment.TabFragmentTest;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.Mp3ExtractorDialog;
import java.util.Set;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.util.DataSource;
import android.os.Environment;
import android.os.Looper;
import com.ixrovel.music.selected.SelectedVideoActivity;
import com.ixrovel.music.videoplayer.R;
import com.velvodor.fenster.model.VideoFileInfo;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {

    @Test
    public void unpaidUserPickingAVideoToConvertIsOfferedPremium() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MediaPlaybackService> player = Robolectric.buildService(MediaPlaybackService.class).create();
        // bindService for this component hands back the created service's binder, so the activity
        // talks to that instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class), player.get().onBind(new Intent()));
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/trip.mp4");
        video.getParentFile().mkdirs();
        // 1024 zero bytes are enough for the video to exist at a real path.
        Files.write(video.toPath(), new byte[1024]);

        Intent open = new Intent("com.ixrovel.music.MusicPlayerActivity").setPackage(app.getPackageName()).putExtra("OPEN_FOLDER_SCREEN", true);
        // Checks that the action and package resolve to MusicPlayerActivity before the intent is
        // given an explicit class.
        assertEquals(MusicPlayerActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class, open.setClass(app, MusicPlayerActivity.class)).setup().get();
        activity.findViewById(R.id.rl_add_more).performClick();
        // The add button opens the video picker for result, marked with IS_FROM_MP3_CONVERTER.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectedVideoActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertTrue(picker.intent.getBooleanExtra("IS_FROM_MP3_CONVERTER", false));

        VideoFileInfo picked = new VideoFileInfo();
        picked.file_path = video.getPath();
        // Delivers the picker's answer with the picked file path under PICKED_ITEM_EXTRA, as if
        // the user chose the video.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("PICKED_ITEM_EXTRA", picked));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started intent is resolved through the package manager, so the check holds whether
        // it names the class directly or not.
        assertEquals(PremiumPackScreenNot.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        player.destroy();
    }

    @Test
    public void goPremiumInTheConvertOfferClosesTheOffer() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MediaPlaybackService> player = Robolectric.buildService(MediaPlaybackService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class), player.get().onBind(new Intent()));
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class,
                new Intent(app, MusicPlayerActivity.class).putExtra("OPEN_FOLDER_SCREEN", true)).setup().get();
        // Constructing the dialog shows it; the listener does nothing, so only the dialog's own
        // handling of the positive button is exercised.
        new Mp3ExtractorDialog(activity, new Mp3ExtractorDialog.DialogListener() {
            public void onPositiveClick(Activity a) { }
            public void onNegativeClick(Activity a) { }
        });
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(com.ixrovel.themelibrary.R.id.positive_click).performClick();
        // The positive button dismisses the offer.
        assertFalse(offer.isShowing());
        player.destroy();
    }

    @Test
    public void converterFolderListsTheConvertedSongs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MediaPlaybackService> player = Robolectric.buildService(MediaPlaybackService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class), player.get().onBind(new Intent()));
        // Registers TabFragmentTest.MediaIndex as the media provider, so the row inserted below is
        // what the folder screen can find.
        Robolectric.setupContentProvider(TabFragmentTest.MediaIndex.class, MediaStore.AUTHORITY);
        File song = new File(outputFolder(), "trip.mp3");
        ContentValues v = new ContentValues();
        v.put("title", "trip");
        // The row's path lies inside outputFolder, which the screen is told to list through
        // OUTPUT_FOLDER_PATH_EXTRA.
        v.put("_data", song.getPath());
        v.put("artist", "Painter");
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);

        Intent open = new Intent(app, MusicPlayerActivity.class).putExtra("OPEN_FOLDER_SCREEN", true).putExtra("OUTPUT_FOLDER_PATH_EXTRA", outputFolder().getPath());
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class, open).setup().get();
        android.view.View list = activity.findViewById(com.ixrovel.music.R.id.songList);
        // The instanceof check comes first, so a view that is not a RecyclerView makes the
        // condition false instead of throwing.
        waitFor(() -> list instanceof RecyclerView && ((RecyclerView) list).getAdapter().getItemCount() == 1);
        // Exactly one row, for the one song in the output folder.
        assertEquals(1, ((RecyclerView) list).getAdapter().getItemCount());
        player.destroy();
    }

    @Test
    public void paidUserGetsTheSoundOfAVideoAsAnMp3File() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saves YOYO_DONE, PYO_TOKN and PYO_STATE before any screen or service reads them;
        // unpaidAgain resets the static premium flags afterwards.
        AppThemePrefrences.saveBoolean(app, "YOYO_DONE", true);
        AppThemePrefrences.saveString(app, "PYO_TOKN", "token");
        AppThemePrefrences.saveInt(app, "PYO_STATE", 1);
        ServiceController<MediaPlaybackService> player = Robolectric.buildService(MediaPlaybackService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class), player.get().onBind(new Intent()));
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/trip.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[1024]);
        MediaFormat sound = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
        sound.setLong(MediaFormat.KEY_DURATION, 3_000_000L);
        // ShadowMediaExtractor serves this track for the video path: audio/mp4a-latm at 44100 Hz
        // mono, 3,000,000 microseconds long, with 4096 bytes of sample data.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), sound, new byte[4096]);

        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class,
                new Intent(app, MusicPlayerActivity.class).putExtra("OPEN_FOLDER_SCREEN", true)).setup().get();
        activity.findViewById(R.id.rl_add_more).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        VideoFileInfo picked = new VideoFileInfo();
        picked.file_path = video.getPath();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("PICKED_ITEM_EXTRA", picked));
        // Waits until the media scanner has been asked about any path or 10 seconds pass.
        waitFor(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());

        // Exactly one file was scanned, named after the video with .mp3 in outputFolder, so
        // trip.mp4 becomes MP3Extractor/trip.mp3.
        assertEquals(Set.of(new File(outputFolder(), "trip.mp3").getPath()), ShadowMediaScannerConnection.getSavedPaths());
        player.destroy();
    }

    @After
    public void unpaidAgain() {
        // These static flags persist across tests run in the same class loader, so they are
        // cleared after each test.
        AppThemePrefrences.isPremium = AppThemePrefrences.hasValidPremium = false;
    }

    private static File outputFolder() {
        // The MP3Extractor subfolder of the public Music folder, where the converted file is
        // checked for and which the folder screen lists.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "MP3Extractor");
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Deadline of 10 seconds of wall-clock time; the main looper is idled at least once, and a
        // timeout is left for the following assertion to catch.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }
}
