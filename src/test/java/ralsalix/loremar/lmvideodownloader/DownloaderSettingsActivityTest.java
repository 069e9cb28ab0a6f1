package ralsalix.loremar.lmvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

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
        HistorySQLite history = new HistorySQLite(activity);
        VisitedPage page = new VisitedPage();
        page.title = "Clips";
        page.url = "https://www.pexels.com/videos/";
        history.addPageToHistory(page);
        assertEquals(1, history.getAllVisitedPages().size());

        activity.findViewById(R.id.card_clear_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.ixrovel.themelibrary.R.id.positive_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, history.getAllVisitedPages().size());
    }
}
