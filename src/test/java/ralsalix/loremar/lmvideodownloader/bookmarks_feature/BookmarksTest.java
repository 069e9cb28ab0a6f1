/*
 * Checks bookmarks on RocksDownloaderMainScreen: a bookmark inserted through BookmarksSQLite
 * appears in the bookmarks list and opens its URL in the browser window when tapped, and a
 * bookmark stored beside a folder row appears once in the home page's bookmark list. Views are
 * created by posted work, so each wait drains the main looper between short sleeps for up to 200
 * rounds.
 */
package ralsalix.loremar.lmvideodownloader.bookmarks_feature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralsalix.loremar.lmvideodownloader.R;
import ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    private static void idle() throws InterruptedException {
        // Sleeping before the drain lets database and background work post their results first.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search returning the first WebView under the given view, or null when there is
     * none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aSavedBookmarkIsListedAndOpensInTheBrowser() throws Exception {
        RocksDownloaderMainScreen activity = Robolectric.buildActivity(RocksDownloaderMainScreen.class).setup().get();
        // Inserted after the activity is built, so the bookmarks screen has to read the database
        // when it opens.
        new BookmarksSQLite(activity).insertBookmark(null, "Free clips", "https://www.pexels.com/videos/");
        activity.openBookmarks();
        RecyclerView list = null;
        // Waits until the list view exists and its adapter holds at least one item.
        for (int i = 0; i < 200 && (list == null || list.getAdapter().getItemCount() == 0); i++) {
            idle();
            list = activity.findViewById(R.id.bookmarksList);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // UNSPECIFIED measure with fixed bounds makes the list bind a view holder for position 0,
        // which is then clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        WebView page = null;
        for (int i = 0; i < 200 && page == null; i++) {
            idle();
            // The browser window appears only after the click's posted work, so its WebView is
            // searched on each poll.
            if (activity.getBrowserWindow() != null) page = webViewIn(activity.getBrowserWindow().getView());
        }

        assertEquals(View.VISIBLE, activity.findViewById(R.id.main2).getVisibility());
        // Robolectric's WebView reports the URL passed to loadUrl, so this is the bookmark's URL.
        assertEquals("https://www.pexels.com/videos/", page.getUrl());
    }

    @Test
    public void aBookmarkBesideAnOldFolderIsShownOnceOnTheHomePage() throws Exception {
        // Both rows are written before the activity is built, so the home list sees them on its
        // first load.
        BookmarksSQLite db = new BookmarksSQLite(RuntimeEnvironment.getApplication());
        ContentValues folder = new ContentValues();
        folder.put("type", "folder");
        folder.put("title", "Old folder");
        // A raw insert that sets only type and title; the other columns get the table's defaults.
        db.getWritableDatabase().insert("bookmarks", null, folder);
        db.insertBookmark(null, "Free clips", "https://www.pexels.com/videos/");
        RocksDownloaderMainScreen activity = Robolectric.buildActivity(RocksDownloaderMainScreen.class).setup().get();
        RecyclerView list = null;
        // Waits only until an adapter is attached, not for items.
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null); i++) {
            idle();
            list = activity.findViewById(R.id.rvBookMark);
        }
        // One more drain lets the adapter bind its rows as child views before they are counted.
        idle();
        int shown = 0;
        // Counts bound rows whose title is the bookmark's, so a duplicate row gives 2 and fails
        // the check.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Free clips".equals(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString())) shown++;
        }
        assertEquals(1, shown);
    }
}
