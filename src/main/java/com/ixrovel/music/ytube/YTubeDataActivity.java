/*
 * Runs the online video home screen: a pager with For You, Genres and Categories tabs whose pages
 * come from a category list loaded in the background. onCreate inflates the layout and reads three
 * remote-config flags on a CoroutineThread. Only then does onCreateAfterConfig wire the tabs, load
 * ads and call getResultsFromApi. That call either asks for Play services, shows the offline
 * screen, hands off to WebViewActivity, or shows an entry interstitial whose dismissal starts
 * LoadVideoCategoryAsyncTask, which reports back through onLoadVideoCategory to build the
 * SectionPagerAdapter. Navigation behind ads goes through showTrendingInterstitialAd, and
 * onActivityResult sends results from settings, Play services, the web view, the region picker and
 * favourites back into reloads or into the current page's fragment.
 */
package com.ixrovel.music.ytube;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.example.common_player.playvideo.PlayVideoUtilsKt;
import com.example.game_lib.GameThemeUtils;
import com.example.game_lib.InterstitialAdDisplayUtils;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.music.asynctask.LoadVideoCategoryAsyncTask;
import com.ixrovel.music.asynctask.LoadVideoCategoryListener;
import com.ixrovel.music.fragments.VideoListFragment;
import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.homepage.FavrouriteDataHolder;
import com.ixrovel.music.ytube.homepage.ViewAllActivity;
import com.ixrovel.music.ytube.homepage.YouTubeHomePageFragment;
import com.ixrovel.music.ytube.homepage.YoutubeHomeViewModal;
import com.ixrovel.music.ytube.homepage.categoryDB.CategoryDbModel;
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel;
import com.ixrovel.music.ytubesearch.WebViewActivity;
import com.ixrovel.music.ytubesearch.apisearch.YouTubeApiSearchActivity;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FullScreenNativeAdUtils;
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelibrary.InterstitialAdPreloadedSnippets;
import com.ixrovel.themelibrary.InterstitialAdUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.TagClickListener;
import com.ixrovel.themelibrary.TagModel;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UnityInterstitialAdsManager;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import pub.devrel.easypermissions.EasyPermissions;

public class YTubeDataActivity extends BaseActivityParent implements EasyPermissions.PermissionCallbacks,
        LoadVideoCategoryListener, TagClickListener,
        YouTubeHomePageFragment.OnFragmentInteractionListener, VideoListFragment.OnListFragmentInteractionListener {


    /**
     * Handled in onActivityResult by rebuilding the favourites map and pushing it to the current
     * YTubeDataFragment's adapter.
     */
    public static final int FAVOURITE_REQUEST_CODE = 567;
    /**
     * Any result for this code reruns getResultsFromApi; a non-OK result also shows an error
     * toast.
     */
    static final int REQUEST_AUTHORIZATION = 1001;
    /**
     * Used when opening wireless settings; the result always triggers retryNetwork, whatever the
     * result code.
     */
    static final int NETWORK_REQ_CODE = 8709;
    /**
     * Passed to the Play services error dialog; an OK result clears the cached status and retries,
     * any other result shows a dialog that finishes the activity.
     */
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    /**
     * Result of WebViewActivity; on return the entry interstitial is offered and the activity
     * finishes once it is dismissed.
     */
    static final int REQUEST_Web_FOR_YTUBE = 1209;

    public static final int REQUEST_CODE_YTUBE_SCREEN = 987608;
    private Toolbar toolbar;
    /**
     * Set to true by onRemoveItemFromVideoList when a list fragment reports a removed item; it is
     * never reset in this class.
     */
    public boolean refreshbackActivity = false;
    /**
     * When true, pressing back on the first page opens the playback notification before leaving.
     */
    public boolean openMainActivity = false;
    /**
     * Taken from RemotConfigUtils.isDefaultDisabled on each category load; when true a local
     * videos tag is put first, which shifts every category one page to the right.
     */
    boolean isLocalVideosShow = false;
    /**
     * Category tags built by getTabList on the most recent non-empty load, before the local tag
     * and the removed categories are applied.
     */
    List<TagModel> modelList;

    ViewPager viewPager;
    SectionPagerAdapter sectionPagerAdapter;

    LinearLayout llMain;


    FrameLayout rootLayout;
    /**
     * Offline screen, looked up the first time showZrp runs; retryNetwork and onLoadVideoCategory
     * hide it again.
     */
    private View mZRP;
    private boolean darkTheme;
    private boolean nightmode;
    /**
     * These two flags and forYouInterstitialEnable stay false until the background config read in
     * onCreate sets them.
     */
    private boolean onlineSearchIconShow;
    private boolean wvEnabledForAllRequest;

    private TextView forYou;
    private TextView categories;
    private TextView genres;

    LinearLayout llForYou;
    LinearLayout llCategories;
    LinearLayout llGenres;

    ImageView imgForYou;
    ImageView imgGenres;
    ImageView imgCategories;
    private LinearLayout changeLanguage;

    private String countryName;
    private TextView countryTxt;
    private YoutubeHomeViewModal mViewModel;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Set whenever showTrendingInterstitialAd hands off to a source other than the preloaded one;
     * back on the first page then finishes with RESULT_OK and AD_SHOWN_EXTRA instead of a plain
     * back.
     */
    private boolean adShown;
    /**
     * Loaded once by loadTrendingInterstitialAd and set back to null by showInterstitialAd after
     * it is shown, so each loaded ad is used at most once.
     */
    private InterstitialAd mTrendingInterstitialAd;
    /**
     * From the CATEGORY_VIEW_ALL extra; when true, each category load selects the Categories page.
     */
    private boolean openCategoryFirst;
    private boolean forYouInterstitialEnable;
    /**
     * Set when the load callback reports a Unity ad; showTrendingInterstitialAd also checks the
     * manager's own loaded state before using it.
     */
    private boolean unityAdLoaded;
    /**
     * Results for this code are forwarded to the current page's fragment, but only when the result
     * is OK.
     */
    private static final int NOTIFICATION_ACTIVITY_REQUEST_CODE = 420420;
    private boolean comingFromNotification = false;
    /**
     * Result of the entry interstitial in getResultsFromApi; when true, the trending interstitial
     * is not loaded in onCreateAfterConfig.
     */
    private boolean isAdShown =false;
    /**
     * Set after the region picker returns OK, so that the next onLoadVideoCategory jumps to page 2
     * (Categories) and then clears it.
     */
    private boolean fromLanguage = false;


    /**
     * Builds the tag that onLoadVideoCategory puts first when local videos are enabled; its count
     * is the literal "-2" rather than a category id.
     */
    private TagModel getLocalVideosTag()
    {
        TagModel tg=new TagModel();
        tg.count="-2";
        tg.name=getString(com.ixrovel.themelibrary.R.string.local_videos);
        return tg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

       // The theme is applied before super.onCreate and setContentView so that the inflated views
       // pick it up.
       ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_activity_ytube_video);
        toolbar = findViewById(R.id.toolbar);
        darkTheme = ThemeUtils.isSpecialThemeContext(this);
        nightmode = ThemeUtils.isNightMode(this);

        setSupportActionBar(toolbar);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setToolbarFont();

        // Both extras default to false when absent.
        if (getIntent() != null) {
            openCategoryFirst = getIntent().getBooleanExtra("CATEGORY_VIEW_ALL",false);
            comingFromNotification = getIntent().getBooleanExtra("COMING_FROM_NOTIFICATION", false);
        }

        llMain = findViewById(R.id.ll_main);

        rootLayout = findViewById(R.id.search_main_layout);
        viewPager = findViewById(R.id.viewpager);
        changeLanguage = findViewById(R.id.changeLanguage);
        countryTxt = findViewById(R.id.countyNameTv);

        // Remote config is read off the main thread, and any throwable is swallowed, so a flag not
        // yet read when a failure happens keeps its default of false. Everything that depends on
        // these flags waits for onPostExecute.
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    onlineSearchIconShow = RemotConfigUtils.isOnlineSearchEnabled(getApplicationContext());
                    wvEnabledForAllRequest = RemotConfigUtils.isWvEnabledForOnlineVideo(getApplicationContext());
                    forYouInterstitialEnable = RemotConfigUtils.isForYouInterstitialEnabled(getApplicationContext());
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onPostExecute() {
                try {
                    onCreateAfterConfig();
                } catch (Throwable ignored) {
                }
            }
        }.executeForActivityLifeCycle(this);

        // Runs at once and does not wait for the config read, so ad visibility for users with ads
        // disabled is set before the rest of the screen is wired.
        setUpPremiumVisibility();

    }

    /**
     * Second half of setup; it must run after the config flags are known, because search button
     * visibility, the web view hand-off and the trending interstitial all read them.
     */
    private void onCreateAfterConfig() {

        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // With three tabs, a limit of three keeps the neighbouring pages alive, so switching tabs
        // does not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        changeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The region picker opens only while the activity is alive and online; when
                    // offline, a centred error toast is shown instead. Its result comes back under
                    // request code 41211.
                    if (!ThemeUtils.isActivityAlive(YTubeDataActivity.this)) return;
                    if (ThemeUtils.isNetworkConnected(YTubeDataActivity.this)) {
                        openRegionActivity("regions");
                        FirebaseAnalyticsUtils.logClickEvent(YTubeDataActivity.this,"YTUBE","YTUBE_REGION");
                    } else {
                        Toast toast = Toasty.error(YTubeDataActivity.this, getResources().getString(com.ixrovel.themelibrary.R.string.no_internet), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
                        toast.show();

                    }
                } catch (Throwable ignored) {

                }
            }
        });

        // The view model is scoped to this activity, so the favourites LiveData in
        // onActivityResult outlives page fragments.
        mViewModel = ViewModelProviders.of(this).get(YoutubeHomeViewModal.class);

        forYou = findViewById(R.id.tab_item_for_you);
        llForYou = findViewById(R.id.ll_for_you);
        llCategories = findViewById(R.id.ll_categories);
        llGenres = findViewById(R.id.ll_genres);
        imgForYou = findViewById(R.id.img_for_you);
        imgCategories = findViewById(R.id.img_for_categories);
        imgGenres = findViewById(R.id.img_for_genres);
        categories = findViewById(R.id.tab_item_categories);
        genres = findViewById(R.id.tab_item_genres);
        FloatingActionButton ytSearchBtn = findViewById(R.id.ytSearchBtn);

        if (onlineSearchIconShow) {
            ytSearchBtn.setVisibility(View.VISIBLE);
        } else {
            ytSearchBtn.setVisibility(View.GONE);
        }


        ytSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(YTubeDataActivity.this, YouTubeApiSearchActivity.class);
                startActivity(intent);

            }
        });

        // Tab wiring is skipped entirely if any of the three tab labels is missing from the
        // layout. Tab to page mapping: For You is page 0 and icon 1, Genres is page 1 and icon 2,
        // Categories is page 2 and icon 3; selectTab is 1-based while pages are 0-based.
        if (forYou != null && categories != null && genres != null) {

            setSelectedAndUnSelectedTabs(forYou, categories, genres, llForYou
                    , llCategories, llGenres);
            selectTab(1);

            forYou.setOnClickListener(view -> {
                setSelectedAndUnSelectedTabs(forYou, categories, genres, llForYou
                        , llCategories, llGenres);
                viewPager.setCurrentItem(0);
                selectTab(1);
                // The change-language button is hidden here for the first two tabs; it becomes
                // visible only through the page listener when page 2 is selected.
                changeLanguage.setVisibility(View.GONE);
            });

            genres.setOnClickListener(view -> {
                setSelectedAndUnSelectedTabs(genres, forYou, categories, llGenres
                        , llForYou, llCategories);
                viewPager.setCurrentItem(1);
                selectTab(2);
                changeLanguage.setVisibility(View.GONE);
            });
            categories.setOnClickListener(view -> {
                setSelectedAndUnSelectedTabs(categories, forYou, genres, llCategories
                        , llForYou, llGenres);
                selectTab(3);
                viewPager.setCurrentItem(2);
            });


        }

        loadAds();
        // Must run before the isAdShown check below, because it sets isAdShown from the entry
        // interstitial; when that interstitial is shown, the trending ad is not loaded.
        getResultsFromApi();
        if (!isAdShown && forYouInterstitialEnable){
            loadTrendingInterstitialAd();
        }

        com.ixrovel.themelibrary.FirebaseAnalyticsUtils.logScreen(this,"YTUBE_DATA_SCREEN");
        com.ixrovel.themelibrary.FirebaseAnalyticsUtils.logEvent(this, "YTUBE_DATA_SCREEN", "YTUBEKEY", "YTUBE_DATA_SCREEN_OPEN");

        // Screen logging happens after wiring, so it also runs when getResultsFromApi has already
        // sent the user to another screen.
        com.ixrovel.themelibrary.crosspromotion.UtilsKt.trackCrossPromotionScreen("online_videos", YTubeDataActivity.this);

        setCountryText();
    }


    /**
     * Loads the interstitial kept for later navigation. It is skipped for users with ads disabled,
     * and the ad id is read from remote config in the background before the load starts. A failed
     * load leaves mTrendingInterstitialAd null, so showTrendingInterstitialAd falls through to its
     * other sources.
     */
    private void loadTrendingInterstitialAd() {
        if (ThemeUtils.isAdsDisabledForUser(this))
            return;
        new CoroutineThread() {
            String adId;

            @Override
            public void doInBackground() {
                adId = RemotConfigUtils.getForYouInterstitialAdId(YTubeDataActivity.this);
            }

            @Override
            public void onPostExecute() {
                try {

                    InterstitialAdUtils.instance.loadAd(
                            adId,
                            YTubeDataActivity.this,
                            new InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(@Nullable LoadAdError loadAdError) {
                                    super.onAdFailedToLoad(loadAdError);
                                }

                                @Override
                                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                    mTrendingInterstitialAd = interstitialAd;
                                }

                                @Override
                                public void onUnityAdLoaded() {
                                    unityAdLoaded = true;
                                }

                                @Override
                                public void onUnityAdFailedToLoad() {
                                }
                            },
                            false,
                            false);

                } catch (Exception ignored) {
                }
            }
        }.executeForActivityLifeCycle(this);

    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Decides what the screen shows, in this order: missing Play services asks the user to fix
     * them, a disabled game theme shows the offline screen, the web view flag opens
     * WebViewActivity for a result, and otherwise the entry interstitial is offered and categories
     * load once it is dismissed.
     */
    private void getResultsFromApi() {
        if (!UtilsKt.isPlayServicesAvailable(this)) {
            acquireGooglePlayServices();
            return;
        }
        if (!ThemeUtils.isGameThemeEnabled()){
            llMain.setVisibility(View.GONE);
            showZrp();
            return;
        }
        if (wvEnabledForAllRequest) {
            if (ThemeUtils.isActivityAlive(this)) {
                Intent intent = new Intent(YTubeDataActivity.this, WebViewActivity.class);
                startActivityForResult(intent, REQUEST_Web_FOR_YTUBE);
                overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out);
                FirebaseAnalyticsUtils.logClickEvent(getApplicationContext(), "ONLINE_VIDEO", "WEB_SEARCH");
            }
        } else {
            // Category loading is tied to dismissal of the entry interstitial, and sessionFlagA is
            // cleared before it starts.
            isAdShown = showLoadedEntryInterstitial(new InterstitialAdEventCallback() {
                @Override
                public void onAdShowedFullScreenContent() {}

                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    GameThemeUtils.sessionFlagA = false;
                    openYTubeDataFragment();
                }
            }, true,  "you_tube", true);

        }
    }

    /**
     * Starts the category load, with this activity as the LoadVideoCategoryListener whose
     * onLoadVideoCategory receives the list. Called after the entry interstitial, on network retry
     * and after a region change.
     */
    private void openYTubeDataFragment() {
            new LoadVideoCategoryAsyncTask(this, null, YTubeDataActivity.this).executeForActivityLifeCycle(this);
    }

    /**
     * Shows the error dialog only for errors the user can resolve; for any other status nothing is
     * shown and the screen stays empty.
     */
    private void acquireGooglePlayServices() {
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(this);
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }


    /**
     * The dialog's outcome returns through onActivityResult under REQUEST_GOOGLE_PLAY_SERVICES.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(int connectStatusCode) {
        try {
            if (ThemeUtils.isActivityAlive(YTubeDataActivity.this)) {
                GoogleApiAvailability.getInstance().getErrorDialog(YTubeDataActivity.this, connectStatusCode, REQUEST_GOOGLE_PLAY_SERVICES).show();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Turns each category row into a tag, copying catId into both count and id and catName into
     * name, in the same order; an empty list gives an empty result.
     */
    private List<TagModel> getTabList(List<CategoryDbModel> categories) {

        List<TagModel> tagModels = new ArrayList<>();

        for (int i = 0; i < categories.size(); i++)
        {
            TagModel tagModel = new TagModel();
            tagModel.count = categories.get(i).catId;
            tagModel.id = categories.get(i).catId;
            tagModel.name = categories.get(i).catName;
            tagModels.add(tagModel);
        }

        return tagModels;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to EasyPermissions so that it can call back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
    }

    /**
     * Opens wireless settings for a result, so coming back always runs retryNetwork; a failure to
     * start the settings screen is ignored.
     */
    private void onClickNetwork() {
        try {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            startActivityForResult(intent, NETWORK_REQ_CODE);
        } catch (Exception ignored) {
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
                switch (requestCode) {

                    case NETWORK_REQ_CODE:
                        retryNetwork();
                        break;

                    // On OK the cached Play services status is reset to -1 before
                    // getResultsFromApi runs again; on any other result the dialog shown finishes
                    // the activity.
                    case REQUEST_GOOGLE_PLAY_SERVICES:
                        if (resultCode != RESULT_OK) {
                            FirebaseAnalyticsUtils.logClickEvent(getApplicationContext(), "YTUBE_SHOW_GOOGLE_PLAY_SERVICE", "YTUBE_SHOW_GOOGLE_PLAY_SERVICE");
                            showGooglePlayServiceDialog(this);
                        } else {
                            UtilsKt.setCachedPlayServicesStatus(-1);
                            getResultsFromApi();
                        }
                        break;
                    case REQUEST_AUTHORIZATION:
                        if (resultCode == RESULT_OK) {
                            getResultsFromApi();
                            FirebaseAnalyticsUtils.logClickEvent(getApplicationContext(), "REQUEST_AUTH_OK", "TRENDING_AUTH");
                        } else {
                            getResultsFromApi();
                            try {
                                if (ThemeUtils.isActivityAlive(this)) {
                                    Toasty.error(getApplicationContext(), getString(com.ixrovel.themelibrary.R.string.allow_get_videos_or_choose_account), Toast.LENGTH_LONG).show();
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                        break;

                    case REQUEST_Web_FOR_YTUBE:
                        // Once the web view screen returns, this screen only offers the entry
                        // interstitial and then closes.
                        showLoadedEntryInterstitial(new InterstitialAdEventCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {}

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                                finish();
                            }
                        }, false, "");
                        break;

                    case NOTIFICATION_ACTIVITY_REQUEST_CODE:
                        if (resultCode == RESULT_OK) {
                            if (sectionPagerAdapter != null) {
                                // Indexed by the pager's current item, so the result goes to
                                // whichever page is visible now.
                                sectionPagerAdapter.fragments[viewPager.getCurrentItem()].onActivityResult(requestCode, resultCode, data);
                            }
                        }
                        break;

                    case 41211:
                        // Dropping the adapter and reloading rebuilds every page for the new
                        // region, and fromLanguage makes onLoadVideoCategory land on the
                        // Categories page.
                        if (resultCode == RESULT_OK) {
                            sectionPagerAdapter = null;
                            openYTubeDataFragment();
                            fromLanguage = true;
                            setCountryText();
                        }
                        break;

                    // Favourites are rebuilt as a videoId-to-true map and pushed to the shared
                    // holder and the current page's adapter. A null list leaves both unchanged.
                    case FAVOURITE_REQUEST_CODE:
                        Fragment fragment = null;
                        if (sectionPagerAdapter != null && sectionPagerAdapter.fragments != null) {
                            fragment = sectionPagerAdapter.fragments[viewPager.getCurrentItem()];
                        }

                        if (fragment != null && fragment instanceof YTubeDataFragment) {
                            YTubeDataFragment ytubeFragment = (YTubeDataFragment) fragment;
                            HashMap<String, Boolean> mFavourites = new HashMap<>();
                            Observer<List<YTVideoDbModel>> favouriteDataObserver = favouriteVideosList -> {
                                if (favouriteVideosList != null) {
                                    mFavourites.clear();
                                    for (int i = 0; i < favouriteVideosList.size(); i++) {
                                        mFavourites.put(favouriteVideosList.get(i).videoId, true);
                                    }
                                    FavrouriteDataHolder.setData(mFavourites);
                                    if (ytubeFragment.mAdapter != null) {
                                        ytubeFragment.mAdapter.updateFavListInAdapter(mFavourites);
                                    }
                                }
                            };
                            LiveData<List<YTVideoDbModel>> allFavouriteVideos = mViewModel.getFavoriteVideos(this);
                            if (allFavouriteVideos != null) {
                                // Old observers are removed before a new one is added, so repeated
                                // favourite results do not stack observers that all push updates.
                                allFavouriteVideos.removeObservers(this);
                                allFavouriteVideos.observe(this,
                                        favouriteDataObserver);
                            }

                            // Notifying the adapter and invalidating the pager makes the visible
                            // pages redraw with the new favourite marks.
                            if (sectionPagerAdapter != null) {
                                sectionPagerAdapter.notifyDataSetChanged();
                                viewPager.invalidate();
                            }
                        }

                        break;

                    // Catches every other code, such as 1234 used by onListFragmentInteraction for
                    // local playback; the result is forwarded only when the current page is a
                    // VideoListFragment.
                    default:

                        int countyPosition = viewPager.getCurrentItem();
                        Fragment currentFragment = null;
                        if (sectionPagerAdapter != null && sectionPagerAdapter.fragments != null) {
                            currentFragment = sectionPagerAdapter.fragments[countyPosition];
                        }

                        if (currentFragment instanceof VideoListFragment) {
                            currentFragment.onActivityResult(requestCode, resultCode, data);
                        }

                        break;
                }
    }

    /**
     * Acts only when the game theme is enabled; otherwise the offline screen stays up and nothing
     * reloads.
     */
    private void retryNetwork() {
       if (ThemeUtils.isGameThemeEnabled()) {
           if (mZRP != null) mZRP.setVisibility(View.GONE);
           llMain.setVisibility(View.VISIBLE);
           openYTubeDataFragment();
       }
    }


    /**
     * Opens the playlist screen behind the trending interstitial. The same intent is built when
     * the ad is dismissed and when it fails to show, so navigation happens either way; S_PLAYLIST
     * is added only for a non-null id.
     */
    @Override
    public void onFragmentInteraction(final String playlistId,final String headerTitle,final String imageUrl) {
        showTrendingInterstitialAd(new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                GameThemeUtils.sessionFlagA = false;
                Intent intent = new Intent(YTubeDataActivity.this, ViewAllActivity.class);
                intent.putExtra("FRAGMENT", "PLAYLIST_VIDEO");
                intent.putExtra("TITLE", headerTitle);
                intent.putExtra("HEADER_IMAGE", imageUrl);
                if (playlistId != null) {
                    intent.putExtra("S_PLAYLIST", playlistId);
                }
                YTubeDataActivity.this.startActivity(intent);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError adError) {
                InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(adError);
                Intent intent = new Intent(YTubeDataActivity.this, ViewAllActivity.class);
                intent.putExtra("FRAGMENT", "PLAYLIST_VIDEO");
                intent.putExtra("TITLE", headerTitle);
                intent.putExtra("HEADER_IMAGE", imageUrl);
                if (playlistId != null) {
                    intent.putExtra("S_PLAYLIST", playlistId);
                }
                YTubeDataActivity.this.startActivity(intent);
            }

            @Override
            public void onAdShowedFullScreenContent() {}
        });

    }

    /**
     * Publishes the whole list through ExoPlayerDataHolder and starts local playback for a result
     * with code 1234, resuming from the chosen file's lastPlayedDuration. It requires every
     * element to be a VideoFileInfo and PlayPosition to be a valid index; a null or empty list
     * only shows a toast.
     */
    @Override
    public void onListFragmentInteraction(List files, int PlayPosition) {
        if (files != null && !files.isEmpty()) {
            ExoPlayerDataHolder.setVideoList(files);
            PlayVideoUtilsKt.playLocalForResult(this, ((VideoFileInfo) files.get(PlayPosition)).lastPlayedDuration, PlayPosition,1234,false);
        }
        else {
            try {
                if (ThemeUtils.isActivityAlive(YTubeDataActivity.this)) {
                    Toast.makeText(this,getString(com.ixrovel.themelibrary.R.string.list_empty),Toast.LENGTH_SHORT).show();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The first label and layout passed in are the selected ones and get white text and the
     * selected background; the other two get the grey for the current theme and the unselected
     * background.
     */
    private void setSelectedAndUnSelectedTabs(TextView textView1, TextView textView2, TextView textView3
            , LinearLayout selectedLayout, LinearLayout unselectedLayout, LinearLayout unSelectedLayout1) {

        if (darkTheme || nightmode) {
            textView1.setTextColor(ContextCompat.getColor(YTubeDataActivity.this, com.ixrovel.themelibrary.R.color.white));
            textView2.setTextColor(ContextCompat.getColor(YTubeDataActivity.this, com.ixrovel.themelibrary.R.color.material_gray_400));
            textView3.setTextColor(ContextCompat.getColor(YTubeDataActivity.this, com.ixrovel.themelibrary.R.color.material_gray_400));
        } else {
            textView1.setTextColor(ContextCompat.getColor(YTubeDataActivity.this, com.ixrovel.themelibrary.R.color.white));
            textView2.setTextColor(ContextCompat.getColor(YTubeDataActivity.this, com.ixrovel.themelibrary.R.color.text_color_secondary_light));
            textView3.setTextColor(ContextCompat.getColor(YTubeDataActivity.this, com.ixrovel.themelibrary.R.color.text_color_secondary_light));
        }
        selectedLayout.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.tag_item_bg_selected_for_yt);
        unselectedLayout.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.tag_item_bg_unselected_for_yt);
        unSelectedLayout1.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.tag_item_bg_unselected_for_yt);
    }


    /**
     * The dialog's only button finishes the activity, so an unresolved Play services problem ends
     * this screen.
     */
    private void showGooglePlayServiceDialog(Activity activity) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                new MaterialDialog.Builder(activity)
                        .title(com.ixrovel.themelibrary.R.string.enable_google_play_services)
                        .theme(Theme.LIGHT)
                        .content(com.ixrovel.themelibrary.R.string.google_service_req)
                        .positiveText(com.ixrovel.themelibrary.R.string.ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                finish();

                            }
                        }).show();
            }
        } catch (Throwable ignored) {
        }
    }



    /**
     * Called with the loaded categories. It hides the offline screen, then either hands off to the
     * web view or builds the pager's tag list and adapter. It can run more than once, for example
     * after a region change, so the page listener is replaced rather than added again.
     */
    @Override
    public void onLoadVideoCategory(List categoryList)
    {
        if (mZRP != null) mZRP.setVisibility(View.GONE);
        llMain.setVisibility(View.VISIBLE);
        // With no categories the web view screen replaces this one, and this activity finishes.
        if (categoryList == null || categoryList.isEmpty() )
        {
            if (ThemeUtils.isActivityAlive(this)) {
                Intent intent = new Intent(YTubeDataActivity.this, WebViewActivity.class);
                startActivity(intent);
                overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out);
                finish();
                FirebaseAnalyticsUtils.logClickEvent(getApplicationContext(), "ONLINE_VIDEO", "WEB_SEARCH");
            }
            if(fromLanguage) {
                viewPager.setCurrentItem(2);
                fromLanguage = false;
            }
            return;
        }

        modelList = getTabList(categoryList);

        if ((new YTubeDataFragment()).isAdded()) return;

        // The local videos flag is read again on every load, so a reload can add or drop the local
        // tag.
        isLocalVideosShow = RemotConfigUtils.isDefaultDisabled(this);

        ArrayList<TagModel> finalList = new ArrayList<>();
        if (isLocalVideosShow) {
            finalList.add(getLocalVideosTag());
        }

        finalList.addAll(modelList);

        // Only the first tag with this exact name is removed. The loop breaks right after the
        // removal because continuing to iterate a list changed inside a for-each loop would throw
        // ConcurrentModificationException.
        for (TagModel tagModel : finalList) {
            if (tagModel.name.equals("Travel & Events")) {
                finalList.remove(tagModel);
                break;
            }
        }

        for (TagModel tagModel : finalList) {
            if (tagModel.name.equals("Education")) {
                finalList.remove(tagModel);
                break;
            }
        }

        // Colours and images are given by position, and tags past the end of either array keep
        // their existing values. For example, with 5 colours and 7 tags, tags 5 and 6 get no
        // colour; with the local tag first, it takes colour 0 and the first category takes colour
        // 1.
        for (int i = 0; i < finalList.size(); i++) {
            if (i < com.ixrovel.music.UtilsKt.getColorHexCodes().length)
                finalList.get(i).colorHex = com.ixrovel.music.UtilsKt.getColorHexCodes()[i];

            if (i < com.ixrovel.music.UtilsKt.getCategoryImageUrls().length)
                finalList.get(i).imageUrl = com.ixrovel.music.UtilsKt.getCategoryImageUrls()[i];

        }

        sectionPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager(), finalList.size(), finalList, this,isLocalVideosShow);
        viewPager.setAdapter(sectionPagerAdapter);
        // Removes the listener from an earlier load so that a page change does not run two
        // handlers.
        if (mPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    viewPager.setCurrentItem(position);

                    // Keeps the tab highlights and icons in step with swipes. The change-language
                    // button is visible only on page 2.
                    if (position == 0) {
                        changeLanguage.setVisibility(View.GONE);
                        setSelectedAndUnSelectedTabs(forYou, categories, genres, llForYou
                                , llCategories, llGenres);
                        selectTab(1);

                    } else if (position == 1) {
                        changeLanguage.setVisibility(View.GONE);
                        setSelectedAndUnSelectedTabs(genres, forYou, categories, llGenres
                                , llForYou, llCategories);
                        selectTab(2);

                    } else if (position == 2) {
                        changeLanguage.setVisibility(View.VISIBLE);
                        setSelectedAndUnSelectedTabs(categories, forYou, genres, llCategories
                                , llForYou, llGenres);
                        selectTab(3);
                    }
                    // Indexes finalList, the adapter's list. Any exception here is swallowed so a
                    // page change never crashes.
                    FirebaseAnalyticsUtils.setUserProperty(getApplicationContext(), "FAV_ONLINE_CAT", finalList.get(position).count);
                    FirebaseAnalyticsUtils.logClickEvent(getApplicationContext(), finalList.get(position).count, "FAV_ONLINE_CAT");
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        };
        viewPager.addOnPageChangeListener(mPageChangeListener);

        // An explicit request for Categories or a return from the region picker both land on page
        // 2; fromLanguage is cleared so later loads open normally.
        if (openCategoryFirst) {
            setSelectedAndUnSelectedTabs(categories, forYou, genres, llCategories
                    , llForYou, llGenres);
              viewPager.setCurrentItem(2);
              selectTab(3);
         }
        if(fromLanguage) {
            viewPager.setCurrentItem(2);
            fromLanguage = false;
        }
    }

    /**
     * Takes a 1-based tab index; for example, selectTab(2) tints the Genres icon white and the
     * other two grey for the current theme.
     */
    private void selectTab(int selectedItemPosition) {
        int colorLight = getColor(com.ixrovel.themelibrary.R.color.text_color_secondary_light);
        int colorDark = getColor(com.ixrovel.themelibrary.R.color.material_gray_400);
        if (darkTheme || nightmode) {
            setTint(imgForYou, selectedItemPosition == 1 ? Color.WHITE : colorDark);
            setTint(imgGenres, selectedItemPosition == 2 ? Color.WHITE : colorDark);
            setTint(imgCategories, selectedItemPosition == 3 ? Color.WHITE : colorDark);
        } else {
            setTint(imgForYou, selectedItemPosition == 1 ? Color.WHITE : colorLight);
            setTint(imgGenres, selectedItemPosition == 2 ? Color.WHITE : colorLight);
            setTint(imgCategories, selectedItemPosition == 3 ? Color.WHITE : colorLight);
        }

    }

    /**
     * The drawable is mutated first so that the tint does not spread to other views sharing the
     * same drawable state; an image view with no drawable is left alone.
     */
    private void setTint(ImageView imageView, @ColorInt int color) {
        if (imageView.getDrawable() != null) {
            imageView.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRemoveItemFromVideoList() {
        refreshbackActivity  = true;
    }

    /**
     * Moves the pager to the tag's page, then reads the index back from the pager rather than
     * trusting position, and asks the fragment there to fetch its videos if it is a
     * YTubeDataFragment. Any exception is logged and shown as a no-videos toast; a null tag is
     * only logged.
     */
    @Override
    public void onTagClick(TagModel tagModel,int position) {
        if (tagModel != null) {
            try {
                viewPager.setCurrentItem(position);
                int countyPosition = viewPager.getCurrentItem();
                Fragment gamesFragment = null;
                if (sectionPagerAdapter != null && sectionPagerAdapter.fragments != null) {
                    gamesFragment = sectionPagerAdapter.fragments[countyPosition];
                }

                if (gamesFragment instanceof YTubeDataFragment) {
                    ((YTubeDataFragment) gamesFragment).sendGetRequest();
                }

            } catch (Exception e) {
                MyLogsKt.logThrowable(new Throwable("TAG Model issue ", e));
                try {
                    if (ThemeUtils.isActivityAlive(YTubeDataActivity.this)) {
                        Toast.makeText(getApplicationContext(),
                                com.ixrovel.themelibrary.R.string.no_videos_found_in_category,
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Throwable ignored) {
                }
            }
        } else {
            MyLogsKt.logThrowable(new Throwable("TAG Model is null"));
        }
    }

    /**
     * Shows the offline screen and wires its buttons: retry calls retryNetwork, while the Wi-Fi
     * and settings buttons both open wireless settings. If any view is missing, the throwable is
     * swallowed, and a missing button stops the screen from being made visible.
     */
    private void showZrp() {
        try {
            if (mZRP == null) {
                mZRP = findViewById(com.ixrovel.themelibrary.R.id.scroll_offline);
            }
            ImageView back = mZRP.findViewById(com.ixrovel.themelibrary.R.id.imgBack);
            if (back != null)
                back.setOnClickListener(v -> onBackPressed());
            LinearLayout btn_retry = mZRP.findViewById(com.ixrovel.themelibrary.R.id.btn_retry);
            LinearLayout btn_wifi = mZRP.findViewById(com.ixrovel.themelibrary.R.id.btnOfflineLayout);
            LinearLayout btn_settings = mZRP.findViewById(com.ixrovel.themelibrary.R.id.network_settings);
            btn_retry.setOnClickListener(v -> retryNetwork());
            btn_wifi.setOnClickListener(v -> onClickNetwork());
            btn_settings.setOnClickListener(v -> onClickNetwork());

            mZRP.setVisibility(View.VISIBLE);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Back on any page but the first returns to page 0. On page 0 it may open the playback
     * notification, then offers the trending interstitial and leaves once it is dismissed. For
     * example, on Categories the first back goes to For You and the second back leaves. adShown
     * from any earlier ad makes the exit a RESULT_OK finish carrying AD_SHOWN_EXTRA.
     */
    @Override
    public void onBackPressed() {
        try {
            if (viewPager != null) {
                if (viewPager.getCurrentItem() == 0) {
                    if (comingFromNotification || openMainActivity) {
                        ThemeUtils.openPlaybackNotification(this);
                    }

                    showTrendingInterstitialAd(new InterstitialAdEventCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                            GameThemeUtils.sessionFlagA = false;
                            if (adShown) {
                                setResult(RESULT_OK, new Intent().putExtra("AD_SHOWN_EXTRA", true));
                                finish();
                            } else {
                                YTubeDataActivity.super.onBackPressed();
                            }
                        }
                    });
                } else {
                    setViewPagerItem(0);
                }
            } else {
                super.onBackPressed();
            }
        } catch (Throwable ignored) {
        }

    }

    @Override
    public void onDestroy() {
        // The banner view is destroyed before super.onDestroy so that it stops its work together
        // with the activity.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    public void setViewPagerItem(int item) {
        if (viewPager != null)
            viewPager.setCurrentItem(item);
    }

    /**
     * Each show helper below waits for a progress dialog to complete and then checks again that
     * the activity is alive and active, because either can change while the dialog is up. If the
     * check fails, the dismiss callback is called directly so that the caller's navigation still
     * runs.
     */
    private void showBackFillAd(@Nullable InterstitialAdEventCallback interstitialAdEventCallback) {
        new AppProgressDialog(this, true)
                .invokeOnComplete(() -> {
                    if (ThemeUtils.isActivityAlive(YTubeDataActivity.this) & isActive) {
                        InterstitialAdAsBackFillContainer.instance.showBackFillInterstitialAd(
                                YTubeDataActivity.this, interstitialAdEventCallback, true);
                    } else if (interstitialAdEventCallback != null) {
                        interstitialAdEventCallback.onAdDismissedFullScreenContent();
                    }
                });

    }

    private void showFSNAd(@Nullable InterstitialAdEventCallback interstitialAdEventCallback) {
        new AppProgressDialog(this, true)
                .invokeOnComplete(() -> {
                    if (ThemeUtils.isActivityAlive(YTubeDataActivity.this) & isActive) {
                        FullScreenNativeAdUtils.instance.showFullScreenAd(
                                YTubeDataActivity.this, interstitialAdEventCallback);
                    } else if (interstitialAdEventCallback != null) {
                        interstitialAdEventCallback.onAdDismissedFullScreenContent();
                    }
                });
    }

    /**
     * Also requires the Unity manager to still report a loaded ad at the moment of showing.
     */
    private void showUnityAd(@Nullable InterstitialAdEventCallback interstitialAdEventCallback) {
        new AppProgressDialog(this, true)
                .invokeOnComplete(() -> {
                    if (ThemeUtils.isActivityAlive(YTubeDataActivity.this) & isActive &&
                            UnityInterstitialAdsManager.Companion.isAdLoaded()) {
                        UnityInterstitialAdsManager.Companion.getOrCreate(YTubeDataActivity.this).showAd(interstitialAdEventCallback);
                    } else if (interstitialAdEventCallback != null) {
                        interstitialAdEventCallback.onAdDismissedFullScreenContent();
                    }
                });
    }

    private void showInterstitialAd(@Nullable InterstitialAdEventCallback interstitialAdEventCallback) {
        new AppProgressDialog(this, true)
                .invokeOnComplete(() -> {
                    if (ThemeUtils.isActivityAlive(YTubeDataActivity.this) & isActive &&
                            mTrendingInterstitialAd != null) {
                        InterstitialAdDisplayUtils.INSTANCE.showInterstitial(
                                YTubeDataActivity.this,
                                mTrendingInterstitialAd,
                                interstitialAdEventCallback);
                        // Cleared after showing so the same ad is not shown twice; later calls
                        // fall through to the other sources until another load succeeds.
                        mTrendingInterstitialAd = null;
                    } else if (interstitialAdEventCallback != null) {
                        interstitialAdEventCallback.onAdDismissedFullScreenContent();
                    }
                });
    }

    /**
     * Tries ad sources in a fixed order: preloaded, this screen's own interstitial, backfill,
     * full-screen native, then Unity. When ads are disabled, the activity is not alive or
     * inactive, no source is ready, or an exception is thrown, it calls
     * onAdDismissedFullScreenContent directly so that the caller continues. The preloaded branch
     * does not set adShown.
     */
    @Override
    public void showTrendingInterstitialAd(@Nullable InterstitialAdEventCallback interstitialAdCallback) {
        try {
            if (ThemeUtils.isAdsDisabledForUser(this) || !ThemeUtils.isActivityAlive(YTubeDataActivity.this) || !isActive) {
                if (interstitialAdCallback != null) interstitialAdCallback.onAdDismissedFullScreenContent();
                return;
            }

            if (InterstitialAdPreloadedSnippets.INSTANCE.hasPreloadedAd()) {
                InterstitialAdPreloadedSnippets.INSTANCE.showPreloadedAd(this, interstitialAdCallback, false);
            } else if (mTrendingInterstitialAd != null) {
                adShown = true;
                showInterstitialAd(interstitialAdCallback);
            } else if (InterstitialAdAsBackFillContainer.instance.hasBackFillAd(true)) {
                adShown = true;
                showBackFillAd(interstitialAdCallback);
            } else if (FullScreenNativeAdUtils.instance.isFullScreenAdAvailable()) {
                adShown = true;
                showFSNAd(interstitialAdCallback);
            } else if (unityAdLoaded && UnityInterstitialAdsManager.Companion.isAdLoaded()) {
                adShown = true;
                showUnityAd(interstitialAdCallback);
            } else if (interstitialAdCallback != null) {
                interstitialAdCallback.onAdDismissedFullScreenContent();
            }
        }
        catch (Exception e) {
            if (interstitialAdCallback != null) interstitialAdCallback.onAdDismissedFullScreenContent();
        }
    }

    /**
     * Request code 41211 is matched in onActivityResult, where an OK result reloads categories for
     * the chosen region.
     */
    private void openRegionActivity(String fragmentType) {
        Intent intent = new Intent(YTubeDataActivity.this, YtubeRegionScreen.class);
        intent.putExtra(YtubeRegionScreen.FRAGMENT, fragmentType);
        startActivityForResult(intent, 41211);
    }

    private void setUpPremiumVisibility() {
        hideAdIfDisabled();
    }

    /**
     * Reads REGION_NAME in the background and shows it; a null or empty value shows the
     * country_india string instead. Nothing is written if the country label is missing from the
     * layout.
     */
    private void setCountryText(){
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                countryName = AppPrefrences.getStringPref(getApplicationContext(),"REGION_NAME");
            }

            @Override
            public void onPostExecute() {
                if (countryTxt != null) {
                    if (!android.text.TextUtils.isEmpty(countryName)) {
                        countryTxt.setText(countryName);
                    }
                    else {
                        countryTxt.setText(com.ixrovel.themelibrary.R.string.country_india);
                    }
                }
            }
        }.executeForActivityLifeCycle(this);
    }

}
