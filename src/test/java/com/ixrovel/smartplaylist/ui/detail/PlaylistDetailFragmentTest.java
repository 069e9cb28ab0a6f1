/*
 * Plays a mixed smart playlist from its detail screen and checks how playback passes between the
 * video player activity and the bound MediaPlaybackService. playAll stores a playlist with the
 * given items and builds the service. It registers the service's binder so the activity's bind
 * reaches it, opens the playlist's card and presses the detail screen's play action. The tests
 * then watch for a started CommonPlayerMainActivity intent and for the service's current audio id.
 * The music field carries the service from playAll to the assertions, and SmartQueue is flushed
 * after each test.
 */
package com.ixrovel.smartplaylist.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.example.common_player.activity.CommonPlayerMainActivity;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.smartplaylist.SmartPlaylistActivity;
import com.ixrovel.smartplaylist.R;
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity;
import com.ixrovel.smartplaylist.data.SmartPlaylistRepository;
import com.ixrovel.themelibrary.smartqueue.SmartQueue;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailFragmentTest {

    /**
     * Set by playAll; it is null until playAll runs.
     */
    private MediaPlaybackService music;

    @After
    public void endTheSession() {
        // SmartQueue is static, so a handoff queued by one test would otherwise still be pending
        // in the next one.
        SmartQueue.flushQueue();
    }

    @Test
    public void playAllPlaysTheVideoRunThenHandsTheSongRunToTheMusicPlayer() throws Exception {
        // The video item comes first, so the video player should launch first and the song should
        // wait in SmartQueue until the video run ends.
        SmartPlaylistActivity activity = playAll(item("VIDEO", "Movies/clip.mp4", 11L), item("AUDIO", "Music/song.mp3", 5L));

        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonPlayerMainActivity.class.getName(), player.getComponent().getClassName());

        // The queued work is the pending move to the songs. The wait that follows shows the
        // service then reaches media id 5.
        assertTrue("the video player's end moves on to the songs", SmartQueue.hasQueuedWork());
        waitFor(() -> music.getAudioId() == 5L);
        assertEquals(5L, music.getAudioId());
    }

    @Test
    public void whenTheLastSongEndsTheVideoRunStarts() throws Exception {
        SmartPlaylistActivity activity = playAll(item("AUDIO", "Music/song.mp3", 5L), item("VIDEO", "Movies/clip.mp4", 11L));
        waitFor(() -> music.getAudioId() == 5L);

        // gotoNext moves past the only song, as the end of a track does, and the video run is
        // expected to start from there.
        music.gotoNext(false);

        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it took; getNextStartedActivity
        // removes each intent, so it cannot be read twice. Intents without a component are skipped
        // and polling goes on.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(CommonPlayerMainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void nextOnTheLastSongStartsTheVideoRun() throws Exception {
        SmartPlaylistActivity activity = playAll("Two songs", item("AUDIO", "Music/one.mp3", 5L), item("AUDIO", "Music/two.mp3", 6L),
                item("VIDEO", "Movies/clip.mp4", 11L));
        waitFor(() -> music.getAudioId() == 5L);

        // The music screen's Next button.
        music.next(true);
        // The first Next moves from song 5 to song 6 synchronously, so it is checked without
        // waiting.
        assertEquals(6L, music.getAudioId());
        music.next(true);

        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(CommonPlayerMainActivity.class.getName(), next[0].getComponent().getClassName());
        // On the last song, Next starts the video run and leaves the service on 6 instead of
        // wrapping back to 5.
        assertEquals(6L, music.getAudioId());
    }

    private SmartPlaylistActivity playAll(SmartPlaylistItemEntity... items) throws Exception {
        return playAll("Mixed", items);
    }

    private SmartPlaylistActivity playAll(String name, SmartPlaylistItemEntity... items) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SmartPlaylistRepository repository = SmartPlaylistRepository.getInstance(app);
        // Both repository writes run off the main thread through onIo; addItems needs the id
        // returned by create.
        long playlistId = onIo(() -> repository.create(name, null, "MIXED"));
        onIo(() -> repository.addItems(playlistId, Arrays.asList(items)));
        music = Robolectric.buildService(MediaPlaybackService.class).create().get();
        // After this call, a bindService to the MediaPlaybackService component returns this
        // instance's binder, so the app talks to the same object the test inspects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class), music.onBind(new Intent()));

        SmartPlaylistActivity activity = Robolectric.buildActivity(SmartPlaylistActivity.class).setup().get();
        RecyclerView cards = activity.findViewById(R.id.spPlaylistList);
        // Each poll lays the list out at a fixed 1080 by 1920 so RecyclerView creates rows for
        // data that arrived since the last pass. findText only sees attached child views.
        waitFor(() -> {
            cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            cards.layout(0, 0, 1080, 1920);
            return findText(cards, name) != null;
        });
        // findContainingItemView climbs from the matched title up to its row view, so the click
        // reaches the row's listener and not just the text.
        cards.findContainingItemView(findText(cards, name)).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("sp_playlist_detail") != null);
        Fragment detail = activity.getSupportFragmentManager().findFragmentByTag("sp_playlist_detail");
        // Lets the detail fragment finish any work posted during its creation before its play
        // button is pressed.
        idle();
        detail.requireView().findViewById(R.id.spActionPlay).performClick();
        return activity;
    }

    private static SmartPlaylistItemEntity item(String type, String path, long mediaId) throws Exception {
        // Writes a real four-byte file at the item's path so the path exists on the Robolectric
        // external storage.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {0, 0, 0, 24});
        SmartPlaylistItemEntity item = new SmartPlaylistItemEntity();
        item.setMediaType(type);
        item.setFilePath(file.getPath());
        item.setTitle(file.getName());
        item.setMediaId(mediaId);
        return item;
    }

    private static View findText(View v, String text) {
        // Depth-first search that returns the first view whose text exactly equals the string, so
        // case and spaces count. It returns null when nothing matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T> T onIo(Callable<T> call) {
        try {
            // Checked exceptions, including the ExecutionException from get, are wrapped in
            // RuntimeException so onIo can be called inside lambdas such as a BooleanSupplier.
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 300 rounds of idle plus a 10 ms sleep, about 3 s of wall time. It returns silently
        // on timeout, so the assertion that follows reports the failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
