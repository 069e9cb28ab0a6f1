/*
 * Checks that the search screen narrows the playlist results to names matching the typed query.
 * Two playlists are created off the main thread, and the activity's search button opens the search
 * fragment. The test waits until the unfiltered list shows one of them, then types a padded,
 * upper-case query. It waits for the non-matching title to disappear and finally asserts which
 * titles remain. layout forces a measure and layout pass before each scan, because findText only
 * sees rows that RecyclerView has attached.
 */
package com.ixrovel.smartplaylist.ui.search;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.ixrovel.music.smartplaylist.SmartPlaylistActivity;
import com.ixrovel.smartplaylist.R;
import com.ixrovel.smartplaylist.data.SmartPlaylistRepository;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartPlaylistSearchFragmentTest {

    @Test
    public void searchShowsOnlyThePlaylistsMatchingTheQuery() throws Exception {
        SmartPlaylistRepository repository = SmartPlaylistRepository.getInstance(RuntimeEnvironment.getApplication());
        // Both creates run in one task; only the second id is returned, and it is ignored.
        Executors.newSingleThreadExecutor().submit(() -> {
            repository.create("Jazz nights", null, "MIXED");
            return repository.create("Rock classics", null, "MIXED");
        }).get();
        SmartPlaylistActivity activity = Robolectric.buildActivity(SmartPlaylistActivity.class).setup().get();
        activity.findViewById(R.id.spSearch).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("sp_search") != null);
        Fragment search = activity.getSupportFragmentManager().findFragmentByTag("sp_search");
        RecyclerView results = search.requireView().findViewById(R.id.spSearchResults);
        // Waiting for the unfiltered list first ensures the later absence of "Jazz nights" comes
        // from filtering and not from data that has not loaded yet.
        waitFor(() -> findText(layout(results), "Jazz nights") != null);

        ((EditText) search.requireView().findViewById(R.id.spSearchInput)).setText("  ROCK ");
        waitFor(() -> findText(layout(results), "Jazz nights") == null);
        // These checks reuse the last layout pass made inside waitFor, which already showed "Jazz
        // nights" gone.
        assertNotNull(findText(results, "Rock classics"));
        assertNull(findText(results, "Jazz nights"));
    }

    private static View layout(View v) {
        // Measures and lays out at a fixed 1080 by 1920 and returns the same view, so it can be
        // nested in a findText call.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 300 rounds of main-looper idle plus a 10 ms sleep. It ends silently on timeout,
        // and the assertions after it report the failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
