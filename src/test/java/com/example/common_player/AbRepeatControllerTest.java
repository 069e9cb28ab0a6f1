/*
 * Checks AbRepeatController's A-B loop against fake player callbacks: a position the test sets, a
 * seek that records its target, and a resume counter. Each test sets a range, moves the position,
 * advances the main looper's clock so the controller's timed checks run, then asserts on seeks and
 * resumes.
 */
package com.example.common_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AbRepeatControllerTest {
    private long position;
    private final List<Long> seeks = new ArrayList<>();
    private int resumes;
    /**
     * The seek lambda also moves position to its target, just as a real player would.
     */
    private final AbRepeatController controller = new AbRepeatController(
            () -> position,
            to -> { seeks.add(to); position = to; return Unit.INSTANCE; },
            () -> { resumes++; return Unit.INSTANCE; });

    @Test
    public void playbackPassingBIsSentBackToA() {
        controller.setRange(2000, 5000);
        position = 4000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(seeks.isEmpty());

        // 5100 is just past B at 5000; 200 ms of looper time should bring one seek back to A, with
        // no resume.
        position = 5100;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of(2000L), seeks);
        assertEquals(0, resumes);
    }

    @Test
    public void aRangeThatEndsBeforeItStartsIsNoRange() {
        controller.setRange(5000, 2000);
        assertFalse(controller.isRangeActive());
        assertFalse(controller.seekToLoopStart());
        position = 9000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(seeks.isEmpty());
    }

    @Test
    public void clearingTheRangeStopsTheLoop() {
        controller.setRange(0, 1000);
        assertTrue(controller.seekToLoopStart());
        assertEquals(1, resumes);
        controller.clearRange();
        position = 3000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only seekToLoopStart's seek to 0 is recorded; 3000 is past the cleared B, yet nothing
        // seeks.
        assertEquals(List.of(0L), seeks);
    }
}
