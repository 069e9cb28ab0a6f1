/*
 * Opens the equalizer from BaseActivity with both playback services bound, then feeds synthetic
 * touch events to its controls. Dragging the 50 Hz band must move its SeekBar and store that
 * progress in MusicEqualizer's model. It must also set band 0 of the live equalizer and write 101
 * to "eqz_select_band". Tapping the bass knob must save its progress times 20 under
 * "music_bb_value". The controllers that bindable creates are kept in services, so tearDown can
 * destroy every service a test started.
 */
package com.ixrovel.music.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.MusicEqualizer;
import com.ixrovel.music.R;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.sdsmdg.harjot.crollerTest.Croller;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AudioEqualizerFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ServiceController<?>> services = new ArrayList<>();

    @After
    public void tearDown() {
        // Destroying each created service keeps it from carrying over into the next test.
        for (ServiceController<?> s : services) s.destroy();
    }

    @Test
    public void draggingABandSwitchesToCustomLevels() {
        MediaPlaybackService player = bindable(MediaPlaybackService.class);
        bindable(com.example.common_player.backgroundservice.CommonBackgroundPlayService.class);
        // Both services are bound before the activity is built, so its bindService calls are
        // answered during setup().
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class, new Intent(app, BaseActivity.class).putExtra("FROM_MUSIC", true)).setup().get();
        home.openEqualizer();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by its tag exactly as spelled, "eqalizer_fragment".
        AudioEqualizerFragment eq = (AudioEqualizerFragment) home.getSupportFragmentManager().findFragmentByTag("eqalizer_fragment");
        assertTrue(eq.getEqualizer() != null);
        SeekBar band = eq.getView().findViewById(R.id.equalizer50Hz);
        // The gesture runs from near the bottom edge (height - 2) to y = 2 at the horizontal
        // middle. All three events share down time t, and their event times climb by 50 ms, so the
        // SeekBar sees them as one gesture.
        int x = band.getWidth() / 2;
        long t = SystemClock.uptimeMillis();
        band.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, band.getHeight() - 2, 0));
        band.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 2, 0));
        band.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 2, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(band.getProgress() > 0);
        assertEquals(band.getProgress(), MusicEqualizer.getEqualizerModel().getBand50Hz());
        // The band level must equal the range minimum plus the progress, so progress 0 is the
        // lowest level. For example, if the range started at -1500 and progress were 1500, band 0
        // would have to read 0.
        assertEquals(eq.getEqualizer().getBandLevelRange()[0] + band.getProgress(), eq.getEqualizer().getBandLevel((short) 0));
        assertEquals(101, AppThemePrefrences.readIntOrDefault(home, "eqz_select_band", -1));
    }

    @Test
    public void bassStrengthSetByDragIsSaved() {
        bindable(MediaPlaybackService.class);
        bindable(com.example.common_player.backgroundservice.CommonBackgroundPlayService.class);
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class, new Intent(app, BaseActivity.class).putExtra("FROM_MUSIC", true)).setup().get();
        home.openEqualizer();
        shadowOf(Looper.getMainLooper()).idle();
        AudioEqualizerFragment eq = (AudioEqualizerFragment) home.getSupportFragmentManager().findFragmentByTag("eqalizer_fragment");
        Croller bass = eq.getView().findViewById(R.id.bassboost);
        // a tap at the top of the knob turns it half way
        int x = bass.getWidth() / 2;
        long t = SystemClock.uptimeMillis();
        bass.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 2, 0));
        bass.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 2, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(bass.getProgress() > 0);
        // For example, a knob progress of 50 must be saved as 1000.
        assertEquals(bass.getProgress() * 20, AppThemePrefrences.readIntOrDefault(home, "music_bb_value", -1));
    }

    /** Starts the service as the system would and answers bindService with its binder. */
    private <T extends android.app.Service> T bindable(Class<T> cls) {
        // Robolectric does not start services on bindService. So the service is created here and
        // its onBind binder is registered with the shadow application for that component, and
        // later binds to it receive that binder.
        ServiceController<T> controller = Robolectric.buildService(cls).create();
        services.add(controller);
        ComponentName cn = new ComponentName(app, cls);
        shadowOf(app).setComponentNameAndServiceForBindService(cn, controller.get().onBind(new Intent().setComponent(cn)));
        return controller.get();
    }
}
