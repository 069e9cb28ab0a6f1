/*
 * Tests LoadActivity, which is opened with a page's address and title in the lUrl and l_title
 * extras. One test stores a visited page through HistorySQLite and waits for the visitedPages list
 * to fill. It then taps the last row and expects the activity to finish with RESULT_FIRST_USER and
 * the page's url in reloadLink. The other test turns private browsing on, recreates the activity
 * and expects back to return INCOGNITO as true. The setup method runs before each test and clears
 * the shared view model factory.
 */
package ralsalix.loremar.lmvideodownloader.history_feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import ralsalix.loremar.lmvideodownloader.R;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    /**
     * AndroidViewModelFactory keeps the Application of the first test that made an AndroidViewModel
     * in this JVM; the history view model must read this test's database.
     */
    @Before
    public void forgetAnEarlierTestsViewModelFactory() throws Exception {
        // If the lifecycle library renames this private static field, getDeclaredField throws
        // NoSuchFieldException and every test here fails in setup.
        Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        // The target argument is null because the field is static; nulling it lets the next
        // factory lookup build one for this test's Application.
        instance.set(null, null);
    }

    @Test
    public void tappingAVisitedPageReopensItInTheBrowser() throws Exception {
        VisitedPage page = new VisitedPage();
        page.title = "Free clips";
        page.url = "https://www.pexels.com/videos/";
        // The page is written before the activity is built, so it is in the database when the
        // history list loads.
        new HistorySQLite(ApplicationProvider.getApplicationContext()).addPageToHistory(page);

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LoadActivity.class)
                .putExtra("lUrl", "https://www.pexels.com/").putExtra("l_title", "Pexels");
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.visitedPages);
        // Polls up to 200 times, 10 ms apart, until the adapter has rows, since the history may
        // arrive after setup returns.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The stored page is expected at the last position; the list is laid out first so its view
        // holder exists.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        // RESULT_FIRST_USER is the result code expected to signal that a history entry was picked.
        assertEquals(Activity.RESULT_FIRST_USER, shadow.getResultCode());
        assertEquals(page.url, shadow.getResultIntent().getStringExtra("reloadLink"));
    }

    @Test
    public void privateBrowsingStaysOnWhenTheScreenIsRecreated() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LoadActivity.class)
                .putExtra("lUrl", "https://www.pexels.com/").putExtra("l_title", "Pexels");
        ActivityController<LoadActivity> controller = Robolectric.buildActivity(LoadActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.private_browsing_toggle).performClick();

        // recreate destroys the activity and builds a new instance from its saved state;
        // controller.get() returns that new instance afterwards.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().onBackPressed();

        // The default false passed to getBooleanExtra makes a missing INCOGNITO extra fail the
        // assertion.
        assertTrue(shadowOf(controller.get()).getResultIntent().getBooleanExtra("INCOGNITO", false));
    }
}
