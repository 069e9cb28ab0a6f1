/*
 * Hosts a list of local videos in a fragment, opens the player for a tapped item and returns a
 * result to its caller. onCreate reads the intent extras, builds the list fragment through
 * loadPlayerFragment, sets up the toolbar and ads, and for the recent-download title fills a
 * storage usage strip off the main thread. When the player returns (request 1293), the watch time
 * is logged as reward activity and a reward screen may be shown. The resultOk flag, set by a 2001
 * result or by removing an item, chooses the result code given back on back press and on destroy.
 */
package com.ixrovel.music.videoplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils;
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardDatabase;
import com.zenlalin.core_pulgin.plugins.reward.data.repository.RewardRepositoryImpl;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.MemoryUtils;
import com.ixrovel.themelibrary.ReferralPageState;
import com.ixrovel.themelibrary.ThemeActivityListener;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.AdConfig;
import com.ixrovel.themelibrary.RewardScreenUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import com.ixrovel.music.fragments.VideoListFragment;
import com.ixrovel.music.fragments.VideoRecyclerViewAdapter;

import ralsalix.loremar.lmvideodownloader.mediastorage.MediaStorage;

import userinfo.UserInfo;
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardDao;
import com.example.common_player.playvideo.PlayVideoUtilsKt;

public class VideoActivity extends BaseActivityParent implements VideoListFragment.OnListFragmentInteractionListener, ThemeActivityListener, ReferralPageState, VideoRecyclerViewAdapter.OnVideoItemClickListener {


    /**
     * Has the same value as RESULT_CANCELED, so the caller cannot tell it apart from a plain
     * cancel.
     */
    public static final int NO_RESULT_CODE = 0;
    String title = "Video(s)";
    String videoPath;
    /**
     * Set true by a RESULT_OK for request 2001 or by onRemoveItemFromVideoList; it picks RESULT_OK
     * over NO_RESULT_CODE in onBackPressed and setResultFromState.
     */
    public boolean resultOk = false;
    private TextView memorySizeText;
    private ProgressBar memoryProgress;
    private boolean fromReward;
    private String bucketId;
    private String comingFrom = "";
    /**
     * Last state reported by the list; it is sent back as VIDEO_WATCH_ONE_TIME only on the
     * back-press path.
     */
    private boolean watchOneTime = false;

    /**
     * Created in loadPlayerFragment during onCreate; onActivityResult tells it when the player has
     * closed.
     */
    VideoListFragment playerFragment = null;
    private boolean fetchAllVideos = false;

    @Override
    public void onWatchOneTimeChanged(boolean isWatchOneTimeChecked) {
        this.watchOneTime = isWatchOneTimeChecked;
    }

    @Override
    public void onCastSessionStarted(CastSession castSession) {
        // Connection to chromecast
        MusicUtils.Companion.showCastControllerDialog(VideoActivity.this, null, castSession, VideoActivity::onDialogDismiss);

    }


    /**
     * Empty dismiss callback handed to the cast controller dialog.
     */
    private static void onDialogDismiss(DialogInterface dialog) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Opens the media storage cleaner.
     *
     * @param view the clicked storage strip
     */
    private void openMediaStorage(View view) {
        Intent mediaStoage = new Intent(this, MediaStorage.class);
        mediaStoage.putExtra("CLEAN_MASTER", true);
        // Request code 253498 has no branch of its own below, so its result only reaches the
        // current fragment through the generic forwarding in onActivityResult.
        startActivityForResult(mediaStoage, 253498);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A RESULT_OK for request 5454 completes the pending theme request.
        if (requestCode == 5454 && resultCode == RESULT_OK) {
            ThemeUtils.onRequestCompleted(this);
        }

        // Returning from the video player
        if (requestCode == 1293) {
            if (resultCode == RESULT_OK && data != null) {
                // The player returns its start time; the default of now makes saveWatchTime log
                // roughly zero when the extra is missing.
                long time = data.getLongExtra("WATCH_TIME_EXTRA", System.currentTimeMillis());
                saveWatchTime(time);
            }

            // Runs on every 1293 result, whatever the result code: the flag is read in
            // doInBackground and the reward screen is shown from onPostExecute only while
            // "reward_earned_screen" is false.
            new CoroutineThread() {
                boolean rewardEarned;

                @Override
                public void doInBackground() {
                    rewardEarned = AppPreferencesUtils.INSTANCE.getBoolean("reward_earned_screen", VideoActivity.this);
                }

                @Override
                public void onPostExecute() {
                    if (!rewardEarned) {
                        RewardScreenUtils.showRewardScreen(VideoActivity.this, null);
                    }
                }
            }.execute();

            if (playerFragment != null) {
                playerFragment.onPlayerClosed();
            }

        } else if (requestCode == 10000 && resultCode == RESULT_OK) {
            // Being an else-if, request 10000 is checked only when the request is not 1293; its
            // RESULT_OK closes this activity.
            finish();
        }

        // Every result, including the ones handled above, is also passed to the fragment currently
        // shown.
        Fragment currentFragment = ThemeUtils.getCurrentFragment(this);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 2001 && resultCode == RESULT_OK) {
            resultOk = true;
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Log.d("pip_tag", "onBackPressed: ");
        Intent intent = new Intent();

        // Only this path adds the watch-one-time extra; setResultFromState on destroy sends an
        // intent without it.
        intent.putExtra("VIDEO_WATCH_ONE_TIME", watchOneTime);

        if (resultOk) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(NO_RESULT_CODE, intent);
        }
        super.onBackPressed();
    }

    /**
     * Same code choice as onBackPressed but with an empty intent; any exception is swallowed so
     * onDestroy still reaches super.
     */
    private void setResultFromState() {
        try {
            Intent intent = new Intent();

            if (resultOk) {
                setResult(RESULT_OK, intent);
            } else {
                setResult(NO_RESULT_CODE, intent);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Destroy the AdView.
            if (mAdView != null) {
                // mAdView is inherited from BaseActivityParent and may be null when no banner was
                // loaded.
                mAdView.destroy();
            }
            setResultFromState();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Applying the theme on activity
        ThemeUtils.applyTheme(this);
        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        Toolbar toolbar = findViewById(R.id.toolbar);

        //getting intent data

        title = getIntent().getStringExtra("Title");
        // Any of these extras may be null; a null coming_from replaces the "" default and is still
        // treated as empty by TextUtils.isEmpty in loadPlayerFragment.
        videoPath = getIntent().getStringExtra("Path");
        bucketId = getIntent().getStringExtra("bucket_id");
        comingFrom = getIntent().getStringExtra("coming_from");
        fromReward = getIntent().getBooleanExtra("from_reward", false);
        fetchAllVideos = getIntent().getBooleanExtra("IsFetchAllVideos", false);
        // Must run after the extras above are read, since the fragment is built from videoPath,
        // bucketId, comingFrom and fetchAllVideos.
        loadPlayerFragment();
        //Setting the title of the video if exists
        if (title != null)
            toolbar.setTitle(title);
        else
            toolbar.setTitle("Videos");

        //Setting the font of the toolbar
        setToolbarFont();

        // getSupportActionBar returns the toolbar only after this call, so the two lines below
        // depend on it.
        setSupportActionBar(toolbar);
        //Adding back button to the title
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Load Ads & Banner
        loadAds();

        // The storage strip appears only when the title matches the recent-download string
        // exactly.
        if (title != null && title.equals(getString(R.string.recent_download))) {
            RelativeLayout storageStrip = findViewById(R.id.strip_media_storage);
            storageStrip.setVisibility(View.VISIBLE);
            storageStrip.setOnClickListener(VideoActivity.this::openMediaStorage);
            // Storage sizes are read in doInBackground and the views are filled in onPostExecute.
            new CoroutineThread() {
                private long totalBytes;
                private long usedBytes;
                private String usedText;
                private String totalText;

                @Override
                public void doInBackground() {
                    totalBytes = MemoryUtils.getTotalBytes();
                    long availableBytes = MemoryUtils.getAvailableBytes();
                    // Used space is total minus available.
                    usedBytes = totalBytes - availableBytes;
                    usedText = MemoryUtils.formatSize(usedBytes);
                    totalText = MemoryUtils.formatSize(totalBytes);
                }

                @Override
                public void onPostExecute() {
                    memorySizeText = findViewById(R.id.tv_memory_size);
                    memorySizeText.setText(usedText + getString(R.string.of) + totalText + " " + getString(R.string.used));

                    // Integer percent, truncated: total 64,000,000,000 and available
                    // 16,000,000,000 give used 48,000,000,000, so 48,000,000,000 × 100 /
                    // 64,000,000,000 = 75.
                    long progress = usedBytes * 100 / totalBytes;
                    memoryProgress = findViewById(R.id.progress_media_storage);
                    memoryProgress.setMax(100);
                    memoryProgress.setProgress((int) progress);
                }
            }.execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inherited cast-button flag is set before super builds the menu: hidden when the
        // transparent-toolbar check passes, shown otherwise.
        if (checkTransparentToolbarForChromecast()) {
            showChromeCastIfAval = false;
        } else {
            showChromeCastIfAval = true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    // The list's "watch one time" box reports its state through the item click listener.
    @Override
    public void onVideoItemClick(boolean isWatchOneTimeChecked) {
        onWatchOneTimeChanged(isWatchOneTimeChecked);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onListFragmentInteraction(List list, int position) {
        // Unchecked cast; elements are assumed to be VideoFileInfo.
        List<VideoFileInfo> items = (List<VideoFileInfo>) list;
        // A null or empty list, or a position at or past the end, shows a toast and plays nothing.
        if (items == null || items.isEmpty() || position >= items.size()) {
            Toast.makeText(this, "Sorry! Seems That Video(s) list is empty", Toast.LENGTH_SHORT).show();
            return;
        }
        // The whole list goes to ExoPlayerDataHolder, and the player is started for result with
        // request code 1293, which onActivityResult handles, passing the item's lastPlayedDuration
        // and position.
        ExoPlayerDataHolder.setVideoList(items);
        PlayVideoUtilsKt.playLocalForResult(this, items.get(position).lastPlayedDuration, position, 1293, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // No break follows, so control leaves the switch and super still gets the item.
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();

    }

    @Override
    public void onRemoveItemFromVideoList() {
        // Removing an item makes the caller receive RESULT_OK when this activity closes.
        resultOk = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("pip_tag", "onResume: ");
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // The stub is inflated only while a cast context and session exist; once inflated, a
            // ViewStub replaces itself, so findViewById returns null on later starts and no second
            // inflate happens.
            hideCastMiniController();
            if (mCastContext != null && mCastSession != null) {
                ViewStub stub = findViewById(R.id.cast_minicontroller);
                if (stub != null)
                    stub.inflate();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * currentTime is the start timestamp from the player, so time spent is now minus start:
     * started at 1,000,000 ms and ending at 1,090,000 ms gives 90,000 ms, logged as WATCH_VIDEO
     * with fromReward and the user id; nothing is logged without user info, and errors are
     * swallowed.
     */
    protected void saveWatchTime(long currentTime) {
        long timeSpent = System.currentTimeMillis() - currentTime;
        try {
            UserInfo userInfo = AdConfig.getUserInfo(this);
            if (userInfo != null) {
                long userId = userInfo.getUserId();
                RewardDao dao = RewardDatabase.Companion.getInstance(this).rewardDao();
                RewardRepositoryImpl repo = new RewardRepositoryImpl(
                        FirebaseRemoteConfig.getInstance(), dao
                );
                repo.trackRewardActivity(this, "WATCH_VIDEO", timeSpent, fromReward, userId);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAdVisibilityChanged(boolean isShowing) {
        // The banner is hidden while the reported ad is showing and resumed once it is gone.
        if (isShowing) {
            hideAd();
        } else {
            resumeAndShowAd();
        }
    }

    private void loadPlayerFragment() {
        // A non-empty comingFrom picks newInstanceWithStatus, passing comingFrom twice; otherwise
        // newInstance gets empty strings in its place.
        if (!TextUtils.isEmpty(comingFrom)) {
            playerFragment = VideoListFragment.newInstanceWithStatus(1, videoPath, bucketId, fetchAllVideos, false, comingFrom, comingFrom, false, false, this, false);
        } else {
            playerFragment = VideoListFragment.newInstance(1, videoPath, "", bucketId, fetchAllVideos, "", this);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, playerFragment);
        // Allows the commit even after state was saved, at the cost of losing the transaction if
        // the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Walks session, client, current item, media and metadata, returning at the first null, and
     * hides the mini controller only when the item being cast is a photo.
     */
    private void hideCastMiniController() {
        if (mCastSession == null) {
            return;
        }

        try {
            //Mini controller
            RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
            if (remoteMediaClient == null) {
                return;
            }
            MediaQueueItem mediaQueueItem = remoteMediaClient.getCurrentItem();
            if (mediaQueueItem == null) {
                return;
            }
            MediaInfo mediaInfo = mediaQueueItem.getMedia();
            if (mediaInfo == null) {
                return;
            }
            MediaMetadata metadata = mediaInfo.getMetadata();
            if (metadata == null) {
                return;
            }
            if (metadata.getMediaType() == MediaMetadata.MEDIA_TYPE_PHOTO) {
                Fragment castMiniControllerFragment = getSupportFragmentManager().findFragmentById(R.id.castMiniController);
                if (castMiniControllerFragment == null || castMiniControllerFragment.getView() == null) {
                    return;
                }

                castMiniControllerFragment.getView().setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }
}
