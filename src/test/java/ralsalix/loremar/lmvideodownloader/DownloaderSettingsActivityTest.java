/*
 * Checks two behaviours of DownloaderSettingsActivity under Robolectric: that the clear-history
 * card, once its confirmation dialog is accepted, leaves the browsing history empty, and that the
 * home-page summary shows the default home-page string. Both tests build the activity with setup
 * and drain the main looper after clicks so posted work runs.
 */
package ralsalix.loremar.lmvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ralsalix.loremar.lmvideodownloader.history_feature.HistorySQLite;
import ralsalix.loremar.lmvideodownloader.history_feature.VisitedPage;

@RunWith(RobolectricTestRunner.class)
public class DownloaderSettingsActivityTest {

    @Test
    public void clearHistoryCardEmptiesTheBrowserHistory() {
        DownloaderSettingsActivity activity = Robolectric.buildActivity(DownloaderSettingsActivity.class).setup().get();
        // The page is stored through HistorySQLite on the activity's context before the click, so
        // the count can fall from one to zero.
        HistorySQLite history = new HistorySQLite(activity);
        VisitedPage page = new VisitedPage();
        page.title = "Clips";
        page.url = "https://www.pexels.com/videos/";
        history.addPageToHistory(page);
        // Guards the precondition: exactly one stored page, so a zero afterwards can only come
        // from the clear action.
        assertEquals(1, history.getAllVisitedPages().size());

        activity.findViewById(R.id.card_clear_history).performClick();
        // Draining lets the click's confirmation dialog be shown before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button's id comes from the theme library's R class, not this app's.
        dialog.findViewById(com.ixrovel.themelibrary.R.id.positive_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, history.getAllVisitedPages().size());
    }

    @Test
    public void homePageRowNamesThePageTheBrowserOpensWhenNoneIsChosen() throws InterruptedException {
        DownloaderSettingsActivity activity = Robolectric.buildActivity(DownloaderSettingsActivity.class).setup().get();
        TextView summary = activity.findViewById(R.id.tv_homepage_summary);
        String google = activity.getString(com.ixrovel.themelibrary.R.string.google);
        // The summary is set only after work that finishes later, so this polls up to 200 times,
        // about two seconds; contentEquals compares the CharSequence directly.
        for (int i = 0; i < 200 && !google.contentEquals(summary.getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(google, summary.getText().toString());
    }
}
