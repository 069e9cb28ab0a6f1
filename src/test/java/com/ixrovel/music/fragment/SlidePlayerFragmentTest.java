/*
 * Exercises playback views against the same kind of fake media index, here holding two one-second
 * WAV files written by wav(). One test taps a track in the tracks tab until SlidePlayerFragment
 * takes the container and shows the playing title. Others drive the ringtone and drag actions of
 * RecyclerListDragSwipeAdapter on hand-built cursors. Another checks that an album-art page still
 * moves the queue after its activity is recreated, and the last that the WhatsApp music player
 * shows the song already playing. idOf reads song ids back from the index by title.
 */
package com.ixrovel.music.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;
import com.ixrovel.themelibrary.ThemeUtils;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlidePlayerFragmentTest {

    /** The device's media index: one audio table, as MediaStore.Audio.Media shows it. */
    public static class MediaIndex extends ContentProvider {
        /**
         * In-memory database created in onCreate; every query and insert goes to its audio table.
         */
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, album TEXT, album_id INTEGER, artist TEXT,"
                    + " artist_id INTEGER, duration INTEGER, date_modified INTEGER, date_added INTEGER, _size INTEGER, title_key TEXT,"
                    + " is_music INTEGER DEFAULT 1, mime_type TEXT, track INTEGER, year INTEGER, composer TEXT, bucket_display_name TEXT, display_name TEXT)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // URIs outside "/audio/media" get null. A numeric last segment, as in
            // .../audio/media/2, adds "_id=2", ANDed with any given selection.
            if (!uri.getPath().contains("/audio/media")) return null;
            String id = uri.getLastPathSegment();
            if (id.matches("\\d+")) selection = "_id=" + id + (selection == null ? "" : " AND (" + selection + ")");
            return db.query("audio", projection, selection, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Returns the collection URI with the new row id appended.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
        }
        /**
         * Delete and update are no-ops that report zero rows.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    private final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ThemeUtils.getAudioPermissions());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MediaStore URIs resolve to MediaIndex, which is set up again for each test, so ids start
        // fresh.
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        String[] titles = {"Blue Song", "Red Song"};
        for (int i = 0; i < titles.length; i++) {
            File f = new File(music, titles[i] + ".wav");
            // Writes the bytes from wav(), so each path points at a complete WAV file whose length
            // becomes _size.
            Files.write(f.toPath(), wav());
            ContentValues v = new ContentValues();
            v.put("title", titles[i]);
            v.put("_data", f.getPath());
            v.put("album", "Colours");
            v.put("album_id", 7);
            v.put("artist", "Painter");
            v.put("artist_id", 3);
            v.put("duration", 180000);
            v.put("_size", f.length());
            v.put("title_key", titles[i].toLowerCase());
            // The returned ids are not kept; tests look them up with idOf.
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        }
    }

    @After
    public void tearDown() {
        // Destroys each bound service so none carries over to the next test.
        for (ServiceController<?> s : services) s.destroy();
    }

    @Test
    public void tappedSongPlaysAndOpensTheNowPlayingPanel() {
        bindable(com.ixrovel.music.MediaPlaybackService.class);
        bindable(com.example.common_player.backgroundservice.CommonBackgroundPlayService.class);
        // The bound services must be in place before BaseActivity is built with the "FROM_MUSIC"
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.ixrovel.music.hamburger.BaseActivity.class).putExtra("FROM_MUSIC", true);
        FragmentActivity activity = Robolectric.buildActivity(com.ixrovel.music.hamburger.BaseActivity.class, intent).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(com.ixrovel.music.videoplayer.R.id.container) instanceof TabFragment);
        TabFragment tabs = (TabFragment) activity.getSupportFragmentManager().findFragmentById(com.ixrovel.music.videoplayer.R.id.container);
        // Waits until the tracks page exists and has a view before reading its song list.
        waitFor(() -> tabs.sectionsPagerAdapter != null && tabs.sectionsPagerAdapter.trackFragment != null && tabs.sectionsPagerAdapter.trackFragment.getView() != null);
        RecyclerView list = tabs.sectionsPagerAdapter.trackFragment.getView().findViewById(com.ixrovel.music.R.id.songList);
        List<String> shown = new ArrayList<>();
        // The list is laid out at 1080x1920 on each poll so its rows are bound. shown is not
        // cleared between polls, so it gathers text until "Red Song" appears.
        waitFor(() -> {
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount(); c++) collect(list.getChildAt(c), shown);
            return shown.contains("Red Song");
        });
        View red = null;
        // Keeps the last child whose text includes "Red Song"; if none matched, red stays null and
        // the click below throws.
        for (int c = 0; c < list.getChildCount(); c++) { List<String> t = new ArrayList<>(); collect(list.getChildAt(c), t); if (t.contains("Red Song")) red = list.getChildAt(c); }
        red.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(com.ixrovel.music.videoplayer.R.id.container) instanceof SlidePlayerFragment);
        // The service reached through MusicUtils.sService must be playing the tapped title.
        com.ixrovel.music.MediaPlaybackService service = com.ixrovel.music.MusicUtils.sService;
        assertTrue(service.isPlaying());
        assertEquals("Red Song", service.getTrackName());
        androidx.fragment.app.Fragment player = activity.getSupportFragmentManager().findFragmentById(com.ixrovel.music.videoplayer.R.id.container);
        assertTrue(player instanceof SlidePlayerFragment);
        List<String> texts = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        do {
            // idleFor advances the looper clock by 50 ms on each pass, so delayed posts run too.
            // Passes repeat until the panel shows "Red Song" or ten seconds of wall time pass.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            texts.clear();
            collect(player.getView(), texts);
        } while (!texts.contains("Red Song") && System.currentTimeMillis() < end);
        assertTrue(texts.toString(), texts.contains("Red Song"));
    }

    @Test
    public void ringtoneFromAPlaylistRowIsThatRowsSong() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        long redId = idOf("Red Song");
        // A playlist's rows: each has its own _id and names its song in audio_id.
        android.database.MatrixCursor members = new android.database.MatrixCursor(new String[]{"_id", "audio_id", "title", "artist", "album_id"});
        // The row's _id is 1, while audio_id is Red Song's id. In the fresh table Blue Song was
        // inserted first and has id 1, so a ringtone taken from _id would name Blue Song and fail
        // the check below.
        members.addRow(new Object[]{1L, redId, "Red Song", "Painter", 7L});
        com.ixrovel.adapter.RecyclerListDragSwipeAdapter adapter = new com.ixrovel.adapter.RecyclerListDragSwipeAdapter(activity, members, null, false);
        android.app.AppOpsManager ops = (android.app.AppOpsManager) activity.getSystemService(android.content.Context.APP_OPS_SERVICE);
        // Marks the write-settings app-op as allowed for this uid and package, so a check through
        // AppOpsManager sees leave to change system settings.
        shadowOf(ops).setMode(android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), activity.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);

        // Opens the options dialog for row 0; it is read back as the latest dialog once the looper
        // idles.
        adapter.showMoreOptionsAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.ixrovel.music.R.id.setRingtone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored RINGTONE must be the audio content URI with Red Song's id appended.
        assertEquals(android.content.ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, redId).toString(),
                android.provider.Settings.System.getString(activity.getContentResolver(), android.provider.Settings.System.RINGTONE));
    }

    @Test
    public void pressingARowsHandleStartsItsDragAndReleasingEndsIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        android.database.MatrixCursor queue = new android.database.MatrixCursor(new String[]{"_id", "audio_id", "title", "artist", "album_id"});
        queue.addRow(new Object[]{1L, idOf("Red Song"), "Red Song", "Painter", 7L});
        List<String> calls = new ArrayList<>();
        // A dynamic proxy implements RecyclerItemListener and records, in order, the name of each
        // method called on it, returning null.
        com.ixrovel.intrface.RecyclerItemListener host = (com.ixrovel.intrface.RecyclerItemListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{com.ixrovel.intrface.RecyclerItemListener.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return null;
                });
        com.ixrovel.adapter.RecyclerListDragSwipeAdapter adapter = new com.ixrovel.adapter.RecyclerListDragSwipeAdapter(activity, queue, host, true);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Laying out at 1080x1920 binds row 0, so its drag handle can be found.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        View handle = list.getChildAt(0).findViewById(com.ixrovel.music.R.id.dragImage);

        // A press on dragImage must call onStartDrag alone; the release then adds onStartSwipe.
        handle.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(List.of("onStartDrag"), calls);
        handle.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(List.of("onStartDrag", "onStartSwipe"), calls);
    }

    @Test
    public void albumArtPageStillMovesPlaybackAfterTheActivityIsRecreated() {
        bindable(com.ixrovel.music.MediaPlaybackService.class);
        // services.get(0) is the MediaPlaybackService, the only service bound in this test.
        com.ixrovel.music.MediaPlaybackService service = (com.ixrovel.music.MediaPlaybackService) services.get(0).get();
        com.ixrovel.music.MusicUtils.attachService(service);
        // Queues Blue then Red at position 0; the page tap below must move the queue to position
        // 1.
        service.open(new long[]{idOf("Blue Song"), idOf("Red Song")}, 0);
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the page at once under tag "page", which the recreated activity must
        // restore.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.ixrovel.adapter.ScreenSlidePageFragment(controller.get(), 1, null), "page").commitNow();

        // The phone is rotated: the activity and its fragments are built again from saved state.
        controller.recreate();
        // Runs the rebuilt activity's posted work before the restored fragment is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment page = controller.get().getSupportFragmentManager().findFragmentByTag("page");
        page.getView().findViewById(com.ixrovel.music.R.id.imageView5).performClick();
        assertEquals(1, service.getQueuePosition());
    }

    private static long idOf(String title) {
        // The title is passed as a bound argument. A title missing from the table leaves the
        // cursor empty, and getLong then throws.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "title=?", new String[]{title}, null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    @Test
    public void whatsAppAudioShowsInThePlayerBeforeTheTracksTabLoaded() {
        bindable(com.ixrovel.music.MediaPlaybackService.class);
        bindable(com.example.common_player.backgroundservice.CommonBackgroundPlayService.class);
        // Sets the song list map in ImageSongListDataHolder to null, so no track list is held
        // there when the player opens.
        com.ixrovel.edit.ImageSongListDataHolder.Companion.setSongListMap(null);
        com.ixrovel.music.MediaPlaybackService service = (com.ixrovel.music.MediaPlaybackService) services.get(0).get();
        Cursor red = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "title='Red Song'", null, null);
        red.moveToFirst();
        com.ixrovel.music.MusicUtils.attachService(service);
        // Opens a one-song queue with Red Song and starts it before the player activity exists.
        service.open(new long[]{red.getLong(0)}, 0);
        service.play();

        FragmentActivity player = Robolectric.buildActivity(com.example.asd_cleaner.whatsapphub.music.WhatsAppMusicPlayerActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        waitFor(() -> {
            texts.clear();
            // The panel is looked up by tag "player_fragment" on each poll, as it may be added
            // later.
            androidx.fragment.app.Fragment panel = player.getSupportFragmentManager().findFragmentByTag("player_fragment");
            if (panel != null && panel.getView() != null) collect(panel.getView(), texts);
            return texts.contains("Red Song");
        });
        assertTrue(texts.toString(), texts.contains("Red Song"));
    }

    /** Starts the service as the system would and answers bindService with its binder. */
    private void bindable(Class<? extends android.app.Service> cls) {
        ServiceController<? extends android.app.Service> controller = Robolectric.buildService(cls).create();
        services.add(controller);
        android.app.Service s = controller.get();
        android.content.ComponentName cn = new android.content.ComponentName(RuntimeEnvironment.getApplication(), cls);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(cn, s.onBind(new Intent().setComponent(cn)));
    }

    /** One second of silence as a 16-bit mono WAV file. */
    private static byte[] wav() {
        // 16000 data bytes at 8000 samples per second and 2 bytes per sample make one second.
        int data = 16000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Header fields in order: RIFF size 36 + data (the file length minus 8), a 16-byte fmt
        // chunk, PCM format 1, 1 channel, sample rate 8000, byte rate 16000, block align 2, 16
        // bits per sample, then the data chunk size. The data bytes after the 44-byte header stay
        // zero.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        return b.array();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Idles at least once, then repeats until done holds or ten seconds pass; on timeout it
        // returns without failing.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    private static void collect(android.view.View v, List<String> out) {
        // Collects depth-first, in child order, the text of every TextView, including subclasses
        // such as buttons.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
