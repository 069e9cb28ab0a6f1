/*
 * Hosts either a video history list or a clean master list in R.id.container, chosen in onCreate
 * from the intent's "CLEAN_MASTER", "FROM_MEDIA_STORAGE" and position extras. The hosted fragments
 * call back into this activity: a tapped list item starts playback, refresh requests reload the
 * history, selected sizes are passed to the history list, and request-code results are forwarded
 * to the fragment in the container. Back handling depends on back-stack depth. With one entry,
 * deletion totals are reported to the clean master fragment and the history layer is popped.
 * Otherwise the screen closes, first showing an interstitial if one is held.
 */
package com.ixrovel.music.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.photosgallery.fragments.AdBlockEntry;
import com.ixrovel.photosgallery.photo.PhotoListFragment;
import com.ixrovel.themelibrary.AdLoader2;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CleanMasterFragment;
import com.ixrovel.themelibrary.CommonUtils;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ThemeActivityListener;
import com.ixrovel.themelibrary.ThemeCallbacks;
import com.ixrovel.themelibrary.ui.LoadingDialog;

import es.dmoral.toasty.Toasty;


import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.example.common_player.playvideo.PlayVideoUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class HistoryDetailScreen extends BaseActivityParent implements VideoHistoryFragment.OnListFragmentInteractionListener, ThemeActivityListener, ThemeCallbacks, PhotoListFragment.OnHiddenFragmentInteractionListener {

    /**
     * Replaced each time showHistoryFragment runs and null before that; refreshList,
     * onRefreshRequested and onSizeSelected use it without a check, so they rely on that method
     * having run first.
     */
    VideoHistoryFragment history;
    private Toolbar mToolbar;
    /**
     * Assigned only in showCleanMasterFragment; whether it is non-null decides if
     * showHistoryFragment pushes the history list onto the back stack.
     */
    private CleanMasterFragment cleanMasterFragment;
    /**
     * Both flags are read once from intent extras in onCreate and then pick the toolbar title and
     * the history fragment variant.
     */
    private boolean cleanMasterMode;
    private boolean fromMediaStorage;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    @Override
    public void refreshList() {
        history.loadHistory();
    }

    @Override
    protected Fragment getCurrentFragment() {

        // Whatever fragment currently fills the container; used to forward activity results to it.
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    public void onHistoryRequested() {
        showHistoryFragment();
    }

    @Override
    public void onDeleteResult(boolean success) {
        String msg = getResources().getString(R.string.video_delete_success);
        if (success) {
            Toasty.success(this, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toasty.error(this, "video could not be removed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefreshRequested() {
        history.loadHistory();
    }

    @Override
    public void onActivityResult(final int requestCode, int length, @Nullable Intent data) {
        super.onActivityResult(requestCode, length, data);

        // The result Uri is resolved to a file path on a background thread. Any result other than
        // RESULT_OK shows the select-image toast instead.
        if (requestCode == 250) {
            if (length == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    new CoroutineThread() {
                        private String filePath = "";

                        @Override
                        public void doInBackground() {
                            filePath = getPathFromUri(data.getData());
                        }

                        @Override
                        public void onPostExecute() {
                            // The path stays "" when the query found no row, so nothing is set;
                            // history and its adapter are checked because the fragment may not be
                            // present yet.
                            if (!TextUtils.isEmpty(filePath)) {
                                BitmapDrawable drawable = new BitmapDrawable(getResources(), filePath);
                                if (history != null && history.adapter != null) {
                                    history.adapter.setPlaylistImage(drawable, filePath);
                                }

                            }
                        }
                    }.execute();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.please_select_image), Toast.LENGTH_SHORT).show();

            }
        }
        // These two request codes belong to the hosted fragment, so the result is passed on to
        // whatever fragment fills the container.
        if ((requestCode == 20108 || requestCode == 20103)) {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.onActivityResult(requestCode, length, data);
            }

        }

    }

    /**
     * Reads the DATA column of the first row the content resolver returns for the Uri. Returns ""
     * for a null Uri, a null cursor or an empty result. The cursor is closed in finally, even if
     * getColumnIndexOrThrow throws for a missing column.
     */
    private String getPathFromUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        String filePath = "";
        if (uri != null) {
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        filePath = cursor.getString(column);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return filePath;

    }

    @Override
    public void onBackPressed() {
        // A count of 1 arises when the history list was pushed over the clean master list, so this
        // back press pops back to that list.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {

            // Report what was deleted in the history list back to the clean master screen.
            if (cleanMasterMode && history != null) {
                if (history.totalDeletedSize > 0) {
                    CommonUtils.showFreedSpaceMessage(this, com.ixrovel.photosgallery.utils.Utils.formatFileSize(history.totalDeletedSize));
                    cleanMasterFragment.onFilesDeleted(history.totalDeletedCount, history.totalDeletedSize);
                    // Resetting the totals after reporting keeps a later trip back from counting
                    // the same files again; for example 3 files of 40 MB are reported once, then
                    // both fields return to 0.
                    history.totalDeletedSize = 0;
                    history.totalDeletedCount = 0;
                }

            }
            if (mToolbar != null) {
                // The clean master list runs with the toolbar hidden, as showCleanMasterFragment
                // also does, so the toolbar is hidden again before popping back to it.
                mToolbar.setVisibility(View.GONE);
            }
            super.onBackPressed();
        } else {
            // Leaving the activity: with an interstitial held, the ad plays first and closeScreen
            // runs from its dismiss callback.
            if (interstitialAd != null) {
                showInterstitialThenExit();
            } else {
                closeScreen();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // uses it.
        CommonUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail_screen);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        cleanMasterMode = getIntent().getBooleanExtra("CLEAN_MASTER", false);
        fromMediaStorage = getIntent().getBooleanExtra("FROM_MEDIA_STORAGE", false);

        if (cleanMasterMode) {
            if (!CommonUtils.isPremiumUser(this)) {
                loadInterstitialAd();
            }

            // Both extras default to 0 when absent, so a missing position falls into the
            // history-list branch below.
            long bytes = getIntent().getLongExtra(AdBlockEntry.EXTRA_SIZE, 0);
            int position = getIntent().getIntExtra(AdBlockEntry.EXTRA_POSITION, 0);
            // Position 0 is the videos tile: the large videos list; the other tiles get the clean master list.
            if (position == 0) {
                showHistoryFragment();
            } else {
                showCleanMasterFragment(bytes, position);
            }
            mToolbar.setTitle(R.string.large_files);
        } else {
            if (fromMediaStorage) {
                mToolbar.setTitle(R.string.cleaner);
                showHistoryFragment();
            } else {
                mToolbar.setTitle(R.string.history);
                showHistoryFragment();
            }
        }


        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setToolbarFont();
        loadAds();
        showLoadedEntryInterstitial(null);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onListFragmentInteraction(List items, int position) {

        // Plays only when the list is non-empty and the position is below its size. The whole list
        // goes to ExoPlayerDataHolder first, then playVideo gets the tapped item's
        // lastPlayedDuration, its position and request code 1234.
        if (items != null && items.size() > 0 && position < items.size()) {
            ExoPlayerDataHolder.f(items);
            PlayVideoUtilsKt.playVideo(this, ((VideoFileInfo) items.get(position)).lastPlayedDuration, position, 1234);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.list_empty), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar's up arrow goes through onBackPressed, so it follows the same back-stack
            // and ad logic.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private InterstitialAd interstitialAd;

    /**
     * Returns without closing if the activity is no longer alive or active. The dismiss callback
     * is set before the ad can show, so dismissing it clears the shared showing flag and closes
     * the screen. A loading dialog appears first and then calls showAdAndExit.
     */
    void showInterstitialThenExit() {

        if (!CommonUtils.isActivityAlive(this) || !isActive) {
            return;
        }

        interstitialAd.setAdEventCallback(new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                CommonUtils.isInterstitialShowing = false;
                closeScreen();
            }
        });
        new LoadingDialog(this, true).show(HistoryDetailScreen.this::showAdAndExit);
    }

    private void closeScreen() {
        // When the history list changed, RESULT_OK is set before finishing so the caller can
        // react; otherwise the default back behaviour runs.
        if (history != null && history.historyChanged) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void showAdAndExit() {
        // Conditions are checked again because they can change while the loading dialog is up. The
        // shared flag is set before showing and cleared in the dismiss callback.
        if (CommonUtils.isActivityAlive(this) && isActive && interstitialAd != null) {
            CommonUtils.isInterstitialShowing = true;
            interstitialAd.show(HistoryDetailScreen.this);
        } else {
            closeScreen();
        }
    }


    private void showCleanMasterFragment(long limitBytes, int position) {
        cleanMasterFragment = CleanMasterFragment.Companion.newInstance(position, limitBytes, AdBlockEntry.ENTRY_SOURCE, this);
        // Replaced without a back-stack entry, so this list becomes the base layer that a pushed
        // history list returns to.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, cleanMasterFragment).commit();
        if (mToolbar != null) {
            mToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSizeSelected(long selectedSize) {
        history.onSelectedSizeChanged(selectedSize);
    }

    @Override
    public void onTrashStateChanged(boolean state) {
        // Sets RESULT_OK whatever the state value is.
        setResult(RESULT_OK);
    }

    @Override
    public void onCleanerClosed() {
        onBackPressed();
    }

    @Override
    public void onBrowseVideos() {
        finish();
    }

    /** The clean master's photo list always selects on a tap, so it hands no photo on to open. */
    @Override
    public void onHiddenPhotosChanged(ArrayList selectedItems, int position) {
    }

    private void loadInterstitialAd() {
        try {
            // Exceptions while loading are swallowed, so a failed load leaves the screen working
            // without an ad.
            AdLoader2.Loader.load(getResources().getString(R.string.interstitial_ad_unit_id_for_clean_master), this, new AdLoader2.Callback() {

                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad) {
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError error) {
                    super.onAdFailedToLoad(error);
                }
            });

        } catch (Exception ignored) {

        }

    }

    private void showHistoryFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Clean master mode and media-storage mode both build newInstance(1, true); only the plain
        // history screen passes false.
        if (cleanMasterMode) {
            history = VideoHistoryFragment.newInstance(1, true);
            ft.replace(R.id.container, history, "history");
            // Over the clean master list, back returns to it.
            if (cleanMasterFragment != null) {
                ft.addToBackStack("history");
            }
        } else {
            if (fromMediaStorage) {
                history = VideoHistoryFragment.newInstance(1, true);
                ft.replace(R.id.container, history, "history");
            } else {
                history = VideoHistoryFragment.newInstance(1, false);
                ft.replace(R.id.container, history, "history");
            }

        }

        // commitAllowingStateLoss lets the swap run even after the activity's state was saved,
        // accepting that it may be lost on restore.
        ft.commitAllowingStateLoss();
        if (mToolbar != null) {
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdVisibilityChanged(boolean isAdVisible) {
        // This screen's own ad is hidden while another ad is visible and resumed once it is not.
        if (isAdVisible) {
            hideAd();
        } else {
            resumeAndShowAd();
        }
    }
}
