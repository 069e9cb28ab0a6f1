package com.ixrovel.music.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.onboarding.OnboardingNewOneActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** Job 1: the launcher runs consent (UMP stand-in) and the entry ad (no fill), then picks the next screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the splash until it starts a screen (its ad timers and the IO hop of LtoActivity.launch). */
    private Intent startSplash() {
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(Splash.class).setup();
        for (long end = System.nanoTime() + 30_000_000_000L; System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
        }
        throw new AssertionError("the splash started no screen");
    }

    @Test
    public void returningUserWithMediaAccessReachesMainScreen() {
        app.getSharedPreferences("com.music.rockes", 0).edit().putBoolean("APP_DETAIL_SHOWN", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        assertEquals(BaseActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void firstStartShowsOnboardingOnce() {
        assertEquals(OnboardingNewOneActivity.class.getName(), startSplash().getComponent().getClassName());
        assertEquals(true, app.getSharedPreferences("com.music.rockes", 0).getBoolean("APP_DETAIL_SHOWN", false));
    }
}
