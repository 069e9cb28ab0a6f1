/*
 * Robolectric tests of SearcVideoScreen. Each test grants media-read permissions, adds an emulated
 * external storage directory, writes 2048-byte .mp4 files into its Movies folder, then builds the
 * activity and runs the main looper through waitFor until a fragment's list is filled.
 * folderListOf and videoListOf search the activity's fragments for a shown RecyclerView with the
 * expected adapter and return null until one is ready, so the tests poll them rather than call
 * them once. One test checks that tapping a folder still starts VideoActivity when the entry
 * interstitial fails to show; the other checks that typing in the search field filters the video
 * list.
 */
package com.ixrovel.music.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.ixrovel.music.fragments.VideoFolderFragmentSearch;
import com.ixrovel.music.fragments.VideoFolderRecyclerViewAdapterSearch;
import com.ixrovel.music.fragments.VideoListFragment;
import com.ixrovel.music.fragments.VideoRecyclerViewAdapter;
import com.ixrovel.themelibrary.EntryInterstitialSingletone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearcVideoScreenTest {

    /**
     * Idles the main looper over and over until the condition holds or 10000 ms of wall-clock time
     * pass; it returns quietly on timeout, so the assertion after each call is what reports a
     * failure.
     */
    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the adapter of the first VideoListFragment that has a view and a
     * VideoRecyclerViewAdapter on its list, or null otherwise; it is polled because that fragment
     * appears only after the video tab is tapped.
     */
    private static VideoRecyclerViewAdapter videoListOf(SearcVideoScreen activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoListFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.list);
                if (list.getAdapter() instanceof VideoRecyclerViewAdapter) {
                    return (VideoRecyclerViewAdapter) list.getAdapter();
                }
            }
        }
        return null;
    }

    /**
     * Unlike videoListOf, returns the RecyclerView itself, and only once its folder adapter has a
     * non-empty folderList, so a caller that waits for non-null can rely on adapter position 0
     * existing.
     */
    private static RecyclerView folderListOf(SearcVideoScreen activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFolderFragmentSearch && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.list);
                if (list.getAdapter() instanceof VideoFolderRecyclerViewAdapterSearch
                        && ((VideoFolderRecyclerViewAdapterSearch) list.getAdapter()).folderList != null
                        && !((VideoFolderRecyclerViewAdapterSearch) list.getAdapter()).folderList.isEmpty()) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void aTappedFolderOpensWhenTheEntryAdFailsToShow() throws IOException {
        // Granting both read permissions up front lets the screen read the video files without
        // showing a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // addExternalDir gives Environment.getExternalStorageDirectory a real directory, under
        // which the Movies folder and its clip are created for the screen's scan to find.
        ShadowEnvironment.addExternalDir("emulated");
        File folder = new File(Environment.getExternalStorageDirectory(), "Movies");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "holiday.mp4"))) {
            out.write(new byte[2048]);
        }
        SearcVideoScreen activity = Robolectric.buildActivity(SearcVideoScreen.class).setup().get();
        // The folder list is filled after setup returns, so the test polls until folderListOf sees
        // a non-empty adapter.
        waitFor(() -> folderListOf(activity) != null);
        RecyclerView list = folderListOf(activity);
        // Measuring and laying out at 1080x1920 makes the RecyclerView create its row views;
        // without it findViewHolderForAdapterPosition(0) returns null and the click below throws.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        // A loaded entry ad that has expired: the SDK reports that it failed to show.
        EntryInterstitialSingletone.getInstance().setInterstitialAd(new InterstitialAd() {
            // Holds the callback the screen sets before calling show; show calls it directly, so
            // the failed-to-show path runs synchronously inside the click.
            private InterstitialAdEventCallback callback;
            public InterstitialAdEventCallback getAdEventCallback() { return callback; }
            public void setAdEventCallback(InterstitialAdEventCallback c) { callback = c; }
            // Shows nothing and reports AD_NOT_READY through the callback, which drives the
            // screen's failure branch.
            public void show(Activity a) {
                callback.onAdFailedToShowFullScreenContent(new FullScreenContentError(FullScreenContentError.ErrorCode.AD_NOT_READY, "expired"));
            }
            // These members return fixed values only to satisfy the InterstitialAd interface.
            public String getAdUnitId() { return "entry-unit"; }
            public ResponseInfo getResponseInfo() { return null; }
            public long getPlacementId() { return 0; }
            public void setPlacementId(long id) { }
            public void destroy() { }
        });
        // Taps the first folder row; the click goes through the entry-ad singleton set just above.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity returns null when nothing was started; the ternary turns that
        // into a null class name, so assertEquals fails with a readable message instead of a
        // NullPointerException.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
    }

    @Test
    public void typingANameKeepsOnlyTheMatchingVideos() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        ShadowEnvironment.addExternalDir("emulated");
        File folder = new File(Environment.getExternalStorageDirectory(), "Movies");
        folder.mkdirs();
        // Two distinct names give the filter something to drop: "holi" matches holiday.mp4 but not
        // meeting.mp4.
        for (String name : new String[]{"holiday.mp4", "meeting.mp4"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[2048]);
            }
        }
        SearcVideoScreen activity = Robolectric.buildActivity(SearcVideoScreen.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager_video_search);
        // Waits for the view pager's adapter before tapping the video tab, which brings up the
        // VideoListFragment that videoListOf looks for.
        waitFor(() -> pager.getAdapter() != null);
        activity.findViewById(R.id.tab_video).performClick();
        // Requiring exactly two entries keeps the test from reading a list the scan has not
        // finished filling.
        waitFor(() -> videoListOf(activity) != null && videoListOf(activity).videoList != null && videoListOf(activity).videoList.size() == 2);
        assertEquals(2, videoListOf(activity).videoList.size());

        ((EditText) activity.findViewById(R.id.ll_search_top_bar).findViewById(R.id.search_edit_text)).setText("holi");
        // Idling lets any work queued by the text change finish; videoListOf is then called
        // afresh, so the assertions read whatever adapter and list the screen holds after
        // filtering.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, videoListOf(activity).videoList.size());
        assertEquals("holiday.mp4", videoListOf(activity).videoList.get(0).file_name);
    }
}
