/*
 * Drives the create-playlist dialog of SmartPlaylistActivity under Robolectric and checks that a
 * rejected name shows an inline error, keeps the dialog attached and leaves the repository as it
 * was. submit builds the activity, opens the dialog through whichever create control is visible,
 * types the name, confirms, and then polls until the error view appears. assertError then inspects
 * the dialog, and find reads the repository. Repository calls run on a fresh single-thread
 * executor and the test blocks on get, so they never run on the main looper that Robolectric
 * drives.
 */
package com.ixrovel.smartplaylist.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.ixrovel.music.smartplaylist.SmartPlaylistActivity;
import com.ixrovel.smartplaylist.R;
import com.ixrovel.smartplaylist.data.SmartPlaylistEntity;
import com.ixrovel.smartplaylist.data.SmartPlaylistRepository;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreatePlaylistDialogTest {

    @Test
    public void nameShorterThanFiveCharactersIsRejected() throws Exception {
        // The name carries surrounding spaces, and its trimmed form "Road" is four characters, so
        // the short-name error is expected. The lookup then proves nothing was stored under the
        // trimmed name.
        Fragment dialog = submit("  Road ");
        assertError(dialog, R.string.sp_error_name_too_short);
        assertNull(find("Road"));
    }

    @Test
    public void nameOfAnExistingPlaylistIsRejected() throws Exception {
        SmartPlaylistRepository repository = SmartPlaylistRepository.getInstance(RuntimeEnvironment.getApplication());
        // The existing playlist's id is kept so that the last assertion can show the stored row is
        // still the original one and was not replaced by the rejected submit.
        long id = Executors.newSingleThreadExecutor().submit(() -> repository.create("Summer hits", null, "MIXED")).get();
        Fragment dialog = submit("Summer hits");
        assertError(dialog, R.string.sp_error_name_taken);
        assertEquals(id, find("Summer hits").getId());
    }

    private static Fragment submit(String name) throws Exception {
        SmartPlaylistActivity activity = Robolectric.buildActivity(SmartPlaylistActivity.class).setup().get();
        idle();
        // Either the floating button or the empty-state button is on screen, depending on whether
        // any playlists exist. The visible one is clicked so submit works in both states.
        View create = activity.findViewById(R.id.spFab).getVisibility() == View.VISIBLE
                ? activity.findViewById(R.id.spFab) : activity.findViewById(R.id.spEmptyCreate);
        create.performClick();
        idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("sp_create_playlist");
        assertNotNull(dialog);
        ((EditText) dialog.requireView().findViewById(R.id.spNameInput)).setText(name);
        dialog.requireView().findViewById(R.id.spConfirm).performClick();
        // Polls up to 200 times at 10 ms apart, about 2 s in all, and idles the main looper each
        // round so results posted back from validation get delivered. The loop ends early once the
        // error shows. It never fails on timeout; assertError decides.
        for (int i = 0; i < 200 && dialog.requireView().findViewById(R.id.spNameError).getVisibility() != View.VISIBLE; i++) {
            idle();
            Thread.sleep(10);
        }
        return dialog;
    }

    private static void assertError(Fragment dialog, int message) {
        TextView error = dialog.requireView().findViewById(R.id.spNameError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(dialog.getString(message), error.getText().toString());
        // Fragment.getFragmentManager returns null once the fragment is detached, so a non-null
        // value means the dialog was not dismissed.
        assertNotNull("dialog stays open", dialog.getFragmentManager());
    }

    private static SmartPlaylistEntity find(String name) throws Exception {
        SmartPlaylistRepository repository = SmartPlaylistRepository.getInstance(RuntimeEnvironment.getApplication());
        // Blocks on a fresh executor thread for the lookup. The first test relies on it returning
        // null when no playlist has that name.
        return Executors.newSingleThreadExecutor().submit(() -> repository.findByName(name)).get();
    }

    private static void idle() {
        // Runs every task that is due on the paused main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
