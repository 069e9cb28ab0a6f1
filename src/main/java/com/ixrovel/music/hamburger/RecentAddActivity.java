/*
 * Screen listing recently added videos. onCreate sets up the theme, toolbar and loader stub,
 * installs a VideoListFragment, records whether the launch came from a notification or a widget,
 * and then starts ads. Those launch flags drive back navigation: a notification launch restarts
 * Splash in a fresh task, and a widget launch opens BaseActivity. A normal launch returns
 * RESULT_OK only if a video was removed or a child activity returned OK. Picking a video hands the
 * list to ExoPlayerDataHolder and starts playback with request code 1234, and its result may
 * trigger the rate dialog.
 */
package com.ixrovel.music.hamburger;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.cast.framework.CastSession;
import com.velvodor.fenster.ChromeCastUtils;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.videoplayer.Splash;
import com.ixrovel.music.widget.BigRecentMediaAppWidgetProvider;
import com.ixrovel.music.widget.MediumRecentMediaAppWidgetProvider;
import com.ixrovel.music.widget.RecentMediaAppWidgetProvider;
import com.ixrovel.themelibrary.AnalyticsUtils;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.RateDialogUtils;
import com.ixrovel.themelibrary.ReferralPageState;
import com.ixrovel.themelibrary.ThemeActivityListener;
import com.ixrovel.themelibrary.ThemeUtils;

import java.io.File;
import java.util.List;

import tracking.ScreenState;

import com.ixrovel.music.fragments.VideoListFragment;

import com.example.common_player.playvideo.PlayVideoUtilsKt;

public class RecentAddActivity extends BaseActivityParent implements VideoListFragment.OnListFragmentInteractionListener,
        ThemeActivityListener, ReferralPageState {

    /**
     * Set by an item removal or by any RESULT_OK from a child activity; it decides the result code
     * reported on a normal back press.
     */
    public boolean hasResult = false;
    /**
     * Loader overlay stub. InterstitialLoadTask inflates it and hideLoader hides it; it is null if
     * the layout lacks the id.
     */
    ViewStub loaderStub;
    public String comingFrom = "";
    public boolean fromNotification = false;
    public boolean fromWidget = false;


    /**
     * Called from InterstitialListener after a load ends. The Lottie animation is cancelled only
     * when adView is non-null, meaning the stub was actually inflated, and the stub is set GONE
     * either way. Any throwable is swallowed, so a late ad callback cannot crash the screen.
     */
    final void hideLoader(View adView) {
        try {
            if (loaderStub != null) {
                if (adView!=null) {
                    LottieAnimationView animationView = findViewById(R.id.lotte_animation);
                    if (animationView!=null)
                        animationView.cancelAnimation();
                }
                loaderStub.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {

        }
    }

    private void loadInterstitial() {
        // isPremium is inherited from the base class; premium users never load the entry
        // interstitial.
        if(isPremium)
            return;

        new InterstitialLoadTask(this).execute();
    }

    private void showRecentFragment() {
        File videoPath = Environment.getExternalStorageDirectory();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        VideoListFragment videoPlayerFragment=VideoListFragment.newInstance(1, videoPath.getPath(), null, true, false,
                "COMING_FROM_RECENT","RecentAdded",false,false,false);
        // replace keeps a single fragment, tagged "video", in the container.
        ft.replace(com.google.android.material.R.id.container,videoPlayerFragment, "video");
        // commitAllowingStateLoss avoids an IllegalStateException if this runs after state was
        // saved, at the cost of the change being lost on restore.
        ft.commitAllowingStateLoss();
        AnalyticsUtils.sendScreen(this,"RECENT_VIDEO", "RECENT_VIDEO");
    }



    /**
     * Looks up widget ids for the three recent-media widget sizes off the main thread. On
     * completion it sends one ACTION_APPWIDGET_UPDATE broadcast for each provider that has any
     * placed instance. Null or empty id arrays are skipped, so a user with only a medium widget
     * gets exactly one broadcast.
     */
    private void updateWidgets() {
        new CoroutineThread() {
            int[] recentIds, mediumIds, bigIds;

            public void doInBackground() {
                recentIds = RecentMediaAppWidgetProvider.getWidgetIds(getApplicationContext(),
                        RecentMediaAppWidgetProvider.class);
                mediumIds = RecentMediaAppWidgetProvider.getWidgetIds(getApplicationContext(),
                        MediumRecentMediaAppWidgetProvider.class);
                bigIds = RecentMediaAppWidgetProvider.getWidgetIds(getApplicationContext(),
                        BigRecentMediaAppWidgetProvider.class);
            }

            public void onPostExecute() {


                if (recentIds != null && recentIds.length > 0) {
                    Intent intent = new Intent(getApplicationContext(), RecentMediaAppWidgetProvider.class);
                    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, recentIds);
                    intent.putExtra("CREATE_SERVICE", false);
                    sendBroadcast(intent);
                }

                if (mediumIds != null && mediumIds.length > 0) {
                    Intent intent = new Intent(getApplicationContext(), MediumRecentMediaAppWidgetProvider.class);
                    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mediumIds);
                    intent.putExtra("CREATE_SERVICE", false);
                    sendBroadcast(intent);
                }

                if (bigIds != null && bigIds.length > 0) {
                    Intent intent = new Intent(getApplicationContext(), BigRecentMediaAppWidgetProvider.class);
                    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, bigIds);
                    intent.putExtra("CREATE_SERVICE", false);
                    sendBroadcast(intent);
                }
            }
        }.execute();
    }

    // ==============================
    // LIFECYCLE
    // ==============================

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be applied before super.onCreate so that the window and the inflated
        // views pick it up.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        ThemeUtils.applyScreenSettings(this);

        setContentView(R.layout.activity_recent_add);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.recent_added));
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because setSupportActionBar was just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Looked up before any ad work, so that InterstitialLoadTask can inflate it.
        loaderStub=findViewById(R.id.view_stub_loader_recent_add);
        setToolbarFont();

        ScreenState.recentScreenOpened=true;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showRecentFragment();



        // getStringExtra returns null when the extra is absent; TextUtils.isEmpty guards the
        // equalsIgnoreCase calls below.
        comingFrom =getIntent().getStringExtra("COMING_FROM");
        if(!TextUtils.isEmpty(comingFrom) && comingFrom.equalsIgnoreCase("COMING_FROM_NOTIFICATION"))
        {
            AnalyticsUtils.logEvent(getApplicationContext(),"RECENT_OPEN","RECENT_FROM","NOTIFICATION");
            fromNotification = true;
        }
        // Checked independently, but no single string matches both values, so at most one launch
        // flag gets set.
        if(!TextUtils.isEmpty(comingFrom) && comingFrom.equalsIgnoreCase("COMING_FROM_WIDGET"))
        {
            AnalyticsUtils.logEvent(getApplicationContext(),"RECENT_OPEN","RECENT_FROM","WIDGET");
            fromWidget = true;
            //calling update for widget state on widget click
            updateWidgets();
        }
        // Only a notification launch loads a fresh interstitial here; every other launch passes
        // null to showLoadedEntryInterstitial instead.
        loadAds();
        if(fromNotification)
            loadInterstitial();
        else
            showLoadedEntryInterstitial(null);



    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    // ==============================
    // INTERACTIONS
    // ==============================

    @Override
    public void onListFragmentInteraction(List video, int poition) {


        // A null or empty list only shows a toast. A position at or past the list size starts
        // nothing and gives no message, so position 5 on a 5-item list does nothing.
        if (video != null && !video.isEmpty()) {
            ExoPlayerDataHolder.setVideoList(video);
            if (poition < video.size()) {
                // Request code 1234 ties this playback to the rate-dialog check in
                // onActivityResult, and playback starts from the item's lastPlayedDuration.
                PlayVideoUtilsKt.playLocalForResult(this, ((VideoFileInfo) video.get(poition)).lastPlayedDuration, poition, 1234, false);
            }

        } else {
            Toast.makeText(RecentAddActivity.this, getString(R.string.list_empty), Toast.LENGTH_SHORT).show();
        }
    }


    //Fragment listener.
    @Override
    public void onRemoveItemFromVideoList() {
        hasResult = true;
    }

    @Override
    public void onBackPressed() {


        // A notification launch restarts Splash with FROM_NOTIFICATION set, in a new task that
        // clears the current one.
        if (fromNotification) {
            Intent intent = new Intent(RecentAddActivity.this , Splash.class);
            intent.putExtra("FROM_NOTIFICATION", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (fromWidget) {
            // A widget launch opens BaseActivity rather than returning a result.
            startActivity(new Intent(RecentAddActivity.this, BaseActivity.class));
        } else {
            Intent intent = new Intent();
            // Only a normal launch reports a result: an empty intent with OK if the list changed,
            // otherwise with CANCELED.
            if (hasResult) {
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED, intent);
            }
        }
        finish();
        // The exit animation is set right after finish() so that it applies to this transition.
        overridePendingTransition(R.anim.scale_to_center, R.anim.push_down_out);

    }

    // ==============================
    // MENU
    // ==============================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // The cast button is offered only when the toolbar is not transparent, and the flag is set
        // before super builds the menu.
        if (checkTransparentToolbarForChromecast()) {
            showChromeCastIfAval = false;
        } else {
            showChromeCastIfAval = true;
        }
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The up arrow acts as back, so the launch-source routing in onBackPressed applies here
        // too; the base handler still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCastSessionReady(CastSession session) {
        // The prompt's action passes the current media and the session to ChromeCastUtils and then
        // stops local playback. It does nothing when the service is missing or not playing.
        MusicUtils.showCastPrompt(this, view -> {
                    MediaPlaybackService service = MusicUtils.service;
                    if (service != null && service.isPlaying()) {
                        ChromeCastUtils.a.e(MusicUtils.service.getCurrentMedia(), this, session, null);
                        MusicUtils.stopPlayback(RecentAddActivity.this);
                    }
                }
                , session, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.d("ratedata", "onActivityResult: recent " + requestCode);

        // After returning from playback started with code 1234, the reward_earned_screen
        // preference is read off the main thread. The rate dialog is shown only if that preference
        // is false.
        if (requestCode == 1234) {
            new CoroutineThread() {
                boolean rewardEarned;

                public void doInBackground() {

                    rewardEarned = AppPreferencesUtils.INSTANCE.getBoolean("reward_earned_screen", RecentAddActivity.this);

                }

                public void onPostExecute() {
                    if (!rewardEarned)
                        RateDialogUtils.show(RecentAddActivity.this, null);
                }
            }.execute();

        }


        // Every result is forwarded to the current fragment, whatever its request code.
        Fragment currentFragment = getCurrentFragment();

        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        // RESULT_OK from any child marks the list as changed for onBackPressed.
        if (resultCode == RESULT_OK) {
            hasResult = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAdVisibilityChanged(boolean isAdVisible) {

        // The inherited ad view is hidden while another ad is visible and restored through
        // resumeAndShowAd once it goes away.
        if(isAdVisible)
            hideAd();
        else
            resumeAndShowAd();

    }
}
