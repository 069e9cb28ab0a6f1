/*
 * Robolectric tests of the launcher Splash activity and the start-up work around it. startSplash
 * pauses the choreographer, builds Splash and advances the main looper in 10 ms steps for up to 30
 * s until the application records a started activity, returning its intent. The APP_DETAIL_SHOWN
 * flag in the "com.music.rockes" preferences selects onboarding or BaseActivity. A HISTORYDB
 * database created beforehand checks that old history rows reach VideoHistoryDb with their long
 * values intact. The app-open test finds the AppOpenManager among the application's lifecycle
 * callbacks and calls its onStart directly.
 */
package com.ixrovel.music.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import com.ixrovel.music.ad.AppOpenManager;
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.legalpolicy.LegalPolicyActivity;
import com.ixrovel.themelibrary.ad.AppOpenAdSingleton;
import com.ixrovel.themelibrary.dbstorage.VideoHistoryDao;
import com.ixrovel.themelibrary.dbstorage.VideoHistoryDatabaseEntity;
import com.ixrovel.themelibrary.dbstorage.VideoHistoryDb;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import com.ixrovel.music.onboarding.OnboardingNewOneActivity;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** The launcher runs consent (UMP stand-in) and the entry ad (no fill), then picks the next screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Robolectric gives each test a new application, so preferences and databases written in one
     * test do not carry over to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the splash until it starts a screen (its ad timers and the IO hop of LtoActivity.launch). */
    private Intent startSplash() {
        // With the choreographer paused, frame callbacks run only as idleFor advances the clock,
        // so a repeating animation cannot keep the looper busy forever.
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(Splash.class).setup();
        // Each pass advances looper time by 10 ms so the splash's delayed timers come due; the 30
        // s limit is wall-clock time measured with nanoTime.
        for (long end = System.nanoTime() + 30_000_000_000L; System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
        }
        // Reached only when no activity start was recorded before the deadline.
        throw new AssertionError("the splash started no screen");
    }

    @Test
    public void returningUserWithMediaAccessReachesMainScreen() {
        // commit writes synchronously, so the flag is stored before the splash reads it; with it
        // true the splash goes to BaseActivity instead of onboarding.
        app.getSharedPreferences("com.music.rockes", 0).edit().putBoolean("APP_DETAIL_SHOWN", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        assertEquals(BaseActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    /** The watch history of the app's older version moves over at start with its times and sizes whole. */
    @Test
    public void olderVersionsHistoryKeepsItsTimeAndSizeAfterTheUpdate() throws Exception {
        // The old table is created in HISTORYDB under the app's database path before the splash
        // starts, so the start-up copy finds it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("HISTORYDB"), null);
        old.execSQL("CREATE TABLE VIDEO_HISTORY_DATABASE (ROW__ID INTEGER, FOLDER_PATH TEXT, FOLDER_NAME TEXT, FILE_PATH TEXT,"
                + " FILE_NAME TEXT, CREATED_TIME INTEGER, PLAYING_TIME INTEGER, IS_DIRECTORY INTEGER, IS_YOUTUBE_VIDEO INTEGER,"
                + " IS_NON_YOUTUBE_ONLINE INTEGER, LAST_PLAYED_DURATION INTEGER, NEW_TAG TEXT, RESOLUTION TEXT, VIDEO_SIZE INTEGER,"
                + " VIDEO_DURATION INTEGER, RECENT_TAG TEXT)");
        // The values exceed 32-bit range on purpose: the two times are 13-digit millisecond counts
        // and the size 3000000000 is above Integer.MAX_VALUE (2147483647), so a column read as int
        // would come back changed.
        old.execSQL("INSERT INTO VIDEO_HISTORY_DATABASE VALUES (1, '/sdcard/Movies', 'Movies', '/sdcard/Movies/film.mp4', 'film.mp4',"
                + " 1700000000000, 1700000500000, 0, 0, 0, 60000, '', '1080p', 3000000000, 7200000, '')");
        old.close();
        startSplash();
        VideoHistoryDao history = VideoHistoryDb.getDatabase(app).getDaoInterface();
        VideoHistoryDatabaseEntity film = null;
        // Polls getAllHistory every 50 ms for up to 10 s, because the copy may finish after the
        // splash has already started its next screen.
        for (long end = System.nanoTime() + 10_000_000_000L; film == null && System.nanoTime() < end; Thread.sleep(50)) {
            for (VideoHistoryDatabaseEntity e : history.getAllHistory()) {
                if (e.getFilePath().equals("/sdcard/Movies/film.mp4")) film = e;
            }
        }
        // The row is deleted before the assertions run, so a failing assertion does not leave it
        // behind.
        history.deletePath("/sdcard/Movies/film.mp4");
        assertEquals(1700000000000L, film.getCreatedTime());
        assertEquals(1700000500000L, film.getPlayingTime());
        // getVideoSize returns a Long, so the expected value is boxed and compared with
        // assertEquals(Object, Object).
        assertEquals(Long.valueOf(3000000000L), film.getVideoSize());
    }

    @Test
    public void aLoadedAppOpenAdShowsWhenTheAppComesToTheForeground() throws Exception {
        // The application's delayed start (3 s) registers its app-open manager.
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        // The list is a private Application field, so reflection is used to read it.
        callbacks.setAccessible(true);
        AppOpenManager[] manager = new AppOpenManager[1];
        // Each pass advances looper time by 100 ms and sleeps 20 ms of real time, so the
        // application's delayed start can register the manager within the 30 s limit.
        for (long end = System.nanoTime() + 30_000_000_000L; manager[0] == null && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // toArray copies the list before iterating, so a callback registered during the scan
            // cannot cause a ConcurrentModificationException.
            for (Object c : ((List<?>) callbacks.get(app)).toArray()) {
                if (c instanceof AppOpenManager) manager[0] = (AppOpenManager) c;
            }
        }
        // The ad is expected to show over this resumed activity, which assertSame checks below.
        Activity screen = Robolectric.buildActivity(LegalPolicyActivity.class).setup().get();
        Activity[] shownOver = new Activity[1];
        // The dynamic proxy implements AppOpenAd: a call to show stores its Activity argument in
        // shownOver, and every other method returns null.
        AppOpenAdSingleton.INSTANCE.setAppOpenAd((AppOpenAd) Proxy.newProxyInstance(AppOpenAd.class.getClassLoader(), new Class<?>[]{AppOpenAd.class},
                (ad, method, args) -> method.getName().equals("show") ? shownOver[0] = (Activity) args[0] : null));
        try {
            // The process comes to the foreground: ProcessLifecycleOwner's ON_START.
            manager[0].onStart();
            assertSame(screen, shownOver[0]);
        } finally {
            // The singleton holds static state, so it is cleared in finally to keep the fake ad
            // away from later tests in the same JVM.
            AppOpenAdSingleton.INSTANCE.setAppOpenAd(null);
        }
    }

    @Test
    public void firstStartShowsOnboardingOnce() {
        // No preference is set, so this is a first start: the splash opens onboarding and stores
        // APP_DETAIL_SHOWN as true so that later starts skip it.
        assertEquals(OnboardingNewOneActivity.class.getName(), startSplash().getComponent().getClassName());
        assertEquals(true, app.getSharedPreferences("com.music.rockes", 0).getBoolean("APP_DETAIL_SHOWN", false));
    }
}
