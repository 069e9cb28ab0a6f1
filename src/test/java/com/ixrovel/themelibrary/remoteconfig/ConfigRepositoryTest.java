/*
 * Checks two things: a snapshot saved with ConfigStorage takes effect through RemotConfigUtils
 * once it is loaded back, and the repository's typed getters tolerate messy string values.
 */
package com.ixrovel.themelibrary.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.ixrovel.themelibrary.RemotConfigUtils;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The last good config is kept across starts and read through RemotConfigUtils; the read rules. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRepositoryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test changes it, so restore puts back
     * whatever snapshot was active.
     */
    private final ConfigSnapshot before = ConfigRepository.getSnapshot();

    @After
    public void restore() {
        ConfigRepository.setSnapshot(before);
    }

    @Test
    public void storedSnapshotDrivesTheAppOnNextStart() {
        assertTrue(RemotConfigUtils.isOnboardingEnabled(app));
        ConfigStorage.save(app, new ConfigSnapshot(Map.of("onboarding_enabled", "false"), 1L, "FIRST_SESSION_FETCH_AND_ACTIVATE"));
        // Saving alone changes nothing that is read; the stored snapshot drives reads only after
        // load is handed to setSnapshot, as happens on a fresh start.
        ConfigRepository.setSnapshot(ConfigStorage.load(app));
        assertFalse(RemotConfigUtils.isOnboardingEnabled(app));
    }

    @Test
    public void valuesParseLeniently() {
        // Expected results: " TRUE " reads as true despite spaces and case, "" gives the fallback,
        // and 3000000000 is above the int limit 2147483647, so getInt returns the default 7. " 42
        // " parses to 42 once trimmed.
        ConfigRepository.setSnapshot(new ConfigSnapshot(Map.of("on", " TRUE ", "odd", "2", "empty", "", "big", "3000000000", "n", " 42 "), 1L, "TEST"));
        assertTrue(ConfigRepository.getBoolean("on", false));
        assertTrue(ConfigRepository.getBoolean("odd", true));
        assertEquals("fallback", ConfigRepository.getString("empty", "fallback"));
        assertEquals(7, ConfigRepository.getInt("big", 7));
        assertEquals(42, ConfigRepository.getInt("n", 7));
        // Malformed JSON gives the empty snapshot instead of an exception.
        assertEquals(ConfigSnapshot.Companion.empty(), ConfigSnapshot.Companion.fromJson("{not json"));
    }
}
