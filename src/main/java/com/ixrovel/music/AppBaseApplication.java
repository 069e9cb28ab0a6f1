/*
 * Application class that wires the app's shared libraries when the process starts. onCreate runs a
 * fixed sequence: system-bar handling, game context, notification tracking, the per-process
 * WebView directory, a crash handler, Firebase, game ad ids and mobile ads. It then hands heavier
 * startup to a task and plugs in the translation, player and smart-playlist gateways. The delayed
 * startup turns on crash and analytics collection, fetches remote config and stores night mode.
 * Three seconds later it loads reward preferences and, when enabled, an app-open ad. After another
 * 500 ms it sets the Facebook SDK flags and subscribes to FCM topics.
 */
package com.ixrovel.music;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.example.common_player.bridge.PlayerActionProvider;
import com.example.common_player.subtitle_translation.TranslateFeatureProvider;
import com.example.game_lib.FullScreenNativeAdUtilsForGame;
import com.example.game_lib.GameAdConfig;
import com.example.game_lib.GameAppThemePrefrences;
import com.example.game_lib.GameContextImpl;
import com.example.game_lib.InterstitialAdAsBackFillContainerForGame;
import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardPreferenceManager;
import com.ixrovel.music.ad.AppOpenManager;
import com.ixrovel.music.notification.FcmAsyncTask;
import com.ixrovel.music.notification.NotificationClickTracker;
import com.ixrovel.music.notification.inbox.NotificationInbox;
import com.ixrovel.music.smartplaylist.SmartPlaylistActivity;
import com.ixrovel.music.videoplayer.PlayerActionGatewayImpl;
import com.ixrovel.music.videoplaylist.LegacyVideoPlaylistSourceImpl;
import com.ixrovel.smartplaylist.data.MediaFormats;
import com.ixrovel.smartplaylist.data.MediaType;
import com.ixrovel.smartplaylist.data.SmartPlaylistEntity;
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity;
import com.ixrovel.smartplaylist.data.SmartPlaylistRepository;
import com.ixrovel.smartplaylist.legacy.SmartPlaylistBridge;
import com.ixrovel.smartplaylist.ui.create.CreatePlaylistDialog;
import com.ixrovel.smartplaylist.ui.sheet.AddToPlaylistSheet;
import com.ixrovel.systemcompat.SystemBarsCompat;
import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.SmartPlaylistSheetHook;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.WhatsAppSafPermission;

import dagger.hilt.android.HiltAndroidApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeoutException;

import kotlin.Unit;

@HiltAndroidApp
public class AppBaseApplication extends Hilt_AppBaseApplication {

    /**
     * Builds a new FcmAsyncTask on every call; its only caller is the background step of
     * initFacebookDelayed, so topics are subscribed at the end of the delayed chain.
     */
    private void startFcmTask() {
        FcmAsyncTask fcmAsyncTask =new FcmAsyncTask();
        fcmAsyncTask.subscribeToTopics();
    }

    /**
     * Called from initDelayedStartup, so collection is enabled only when the startup task runs,
     * not directly in onCreate.
     */
    private void initCrashlyticsAndAnalytics() {

        // Firebase Analytics / Crashlytics
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
    }

    private void setupExceptionHandler() {

        // Exception Handling
        Thread.UncaughtExceptionHandler defaultHandler =
                Thread.getDefaultUncaughtExceptionHandler();

        // For the two matched cases the exception is only logged and the lambda returns, so the
        // captured default handler never sees them; every other exception is forwarded.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                // Finalizer timeout
                if ("FinalizerWatchdogDaemon".equals(thread.getName())
                        && throwable instanceof TimeoutException) {

                    MyLogsKt.logException(
                            new Throwable("@ROBIN CRITICAL ERROR FinalizerWatchdogDaemon", throwable)
                    );
                    return;
                }

                // ArrayMap allocArrays bug
                if (throwable instanceof ClassCastException
                        && throwable.getStackTrace() != null) {

                    // Any single frame with class android.util.ArrayMap and method allocArrays is
                    // enough; a ClassCastException without such a frame is forwarded.
                    for (StackTraceElement element : throwable.getStackTrace()) {
                        if ("android.util.ArrayMap".equals(element.getClassName())
                                && "allocArrays".equals(element.getMethodName())) {

                            ExtensionKt.reportException(
                                    new Throwable("@CRITICAL ArrayMap bug", throwable)
                            );
                            return;
                        }
                    }
                }

                // When no handler was installed before, unmatched exceptions end here with nothing
                // further done.
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, throwable);
                }

            } catch (Throwable ignored) {
            }
        });
    }


    /**
     * Declared to return Unit so it can be passed as this::initDelayedStartup to runTask.
     * Collection, remote config and night mode run first, at once; the DelayUtils work waits 3 *
     * 1000 = 3000 ms.
     */
    private Unit initDelayedStartup() {

        initCrashlyticsAndAnalytics();
        initRemoteConfig();
        applyNightModePref();
        new DelayUtils()
        {
            // Both fields are written in doInBackground and read in onPostExecute; appOpenManager
            // stays null unless appOpenEnabled was set true.
            AppOpenManager appOpenManager;
            boolean appOpenEnabled;

            @Override
            public void doInBackground() {
                Context context;
                // If initRewardPreferences throws, the flag read is skipped and appOpenEnabled
                // stays false, so no app-open ad is fetched later.
                try {

                    // Reward preferences
                    initRewardPreferences();
                    context = getApplicationContext();
                    this.appOpenEnabled = RemotConfigUtils.isAppOpenAdEnabled(context);
                    if (this.appOpenEnabled) {
                        this.appOpenManager = new AppOpenManager(AppBaseApplication.this);
                    }
                } catch (Throwable ignored) { }
            }

            @Override
            public void onPostExecute() {
                // A failing fetch is swallowed here and never stops the Facebook step that
                // follows.
                try {
                    if (this.appOpenEnabled) {
                        this.appOpenManager.registerLifecycleCallbacks();
                        this.appOpenManager.fetchAd();
                    }
                }  catch (Throwable ignored) {  }
                initFacebookDelayed(AppBaseApplication.this);
            }
        }.executeAfterDelay(3L * 1000L);
        return null;
    }


    /**
     * A failure is only logged with its message, and startup carries on to applyNightModePref.
     */
    private void initRemoteConfig() {
        try {
            RemotConfigUtils.fetchRemoteConfig(this);
        } catch (Throwable e) {
            MyLogsKt.logException(new Exception("CUSTOM ERROR RemoteConfig error " + e.getMessage()));
        }
    }

    /**
     * Two separate try blocks, so a failure setting the video source does not block registering
     * the sheet hook.
     */
    private void registerSmartPlaylistHooks() {
        try {
            SmartPlaylistBridge.INSTANCE.setVideoPlaylistSource(new LegacyVideoPlaylistSourceImpl(this));
        } catch (Throwable ignored) { }

        try {
            // One anonymous hook object backs all the smart-playlist actions that other modules
            // reach through the Registry.
            SmartPlaylistSheetHook.Registry.setHook(
                    new com.ixrovel.themelibrary.SmartPlaylistSheetHook() {
                        // The hook interface's entry points, each handed to the named action
                        // below: prepareSheet syncs, addToPlaylist / onItemsAdded add one or many
                        // songs, showSheetFragment renames, onPlaylistEvent / onPlaylistRequested
                        // follow a rename / delete made in the legacy video playlists.
                        @Override
                        public void prepareSheet(Context context) {
                            syncPlaylists(context);
                        }

                        @Override
                        public boolean openPlaylistScreen(Activity activity) {
                            return openSmartPlaylists(activity);
                        }

                        @Override
                        public boolean addToPlaylist(Activity activity, long id, String title, String path, String album, long albumId) {
                            return addSongToPlaylist(activity, id, path, title, album, 0L);
                        }

                        @Override
                        @SuppressWarnings({"unchecked", "rawtypes"})
                        public boolean onItemsAdded(Activity activity, List itemsToBeAdded) {
                            if (itemsToBeAdded == null) return false;
                            List<com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel> videos = new ArrayList<>();
                            for (Object o : itemsToBeAdded) {
                                if (o instanceof com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel) {
                                    videos.add((com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel) o);
                                }
                            }
                            return addSongsToPlaylist(activity, videos);
                        }

                        @Override
                        public boolean showSheetFragment(androidx.fragment.app.FragmentManager fm, String source, Runnable onSaved) {
                            return showRenameDialog(fm, source, onSaved);
                        }

                        @Override
                        public void onPlaylistEvent(Context context, String action, String trackable) {
                            renamePlaylist(context, action, trackable);
                        }

                        @Override
                        public void onPlaylistRequested(Context context, String source) {
                            deletePlaylist(context, source);
                        }

                        public boolean openSmartPlaylists(@NonNull Activity activity) {
                            if (activity == null) return false;
                            SmartPlaylistActivity.Companion.start(activity);
                            return true;
                        }

                        public boolean addSongsToPlaylist(@NonNull Activity activity, List<com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel> videos) {
                            // Returns false and shows nothing when the activity cannot host
                            // fragments or the list is null or empty.
                            if (!(activity instanceof FragmentActivity) || videos == null || videos.isEmpty()) return false;

                            List<SmartPlaylistItemEntity> items = new ArrayList<>(videos.size());
                            // One timestamp is shared by the whole batch, so every item gets the
                            // same addedAt.
                            long now = System.currentTimeMillis();
                            for (com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel v : videos) {
                                // Null entries and entries without a file path are skipped; for
                                // example, three entries with one null path give two items.
                                if (v == null || v.path == null) continue;
                                SmartPlaylistItemEntity it = new SmartPlaylistItemEntity();
                                // Every item is tagged AUDIO and its format is taken from the file
                                // path.
                                it.setMediaType(MediaType.AUDIO.name());
                                it.setFilePath(v.path);
                                it.setMediaId(v.songId);
                                it.setTitle(v.trackName);
                                it.setSubtitle(v.artistName);
                                it.setAlbumId(v.albumId);
                                it.setFormat(MediaFormats.of(v.path));
                                it.setAddedAt(now);
                                items.add(it);
                            }
                            // If every entry was skipped, no sheet is opened and false is
                            // returned.
                            if (items.isEmpty()) return false;
                            AddToPlaylistSheet.show(((FragmentActivity) activity).getSupportFragmentManager(), items);
                            return true;
                        }

                        public boolean addSongToPlaylist(@NonNull Activity activity, long mediaId, String path, String title, String subtitle, long durationMs) {
                            // Unlike the batch path, this one sets durationMs and leaves albumId
                            // unset.
                            if (!(activity instanceof FragmentActivity) || path == null) return false;
                            SmartPlaylistItemEntity it = new SmartPlaylistItemEntity();
                            it.setMediaType(MediaType.AUDIO.name());
                            it.setFilePath(path);
                            it.setMediaId(mediaId);
                            it.setTitle(title);
                            it.setSubtitle(subtitle);
                            it.setDurationMs(durationMs);
                            it.setFormat(MediaFormats.of(path));
                            it.setAddedAt(System.currentTimeMillis());
                            // A single item is wrapped in a list so it goes through the same
                            // showSheet call as a batch.
                            List<SmartPlaylistItemEntity> items = new ArrayList<>(1);
                            items.add(it);
                            AddToPlaylistSheet.show(((FragmentActivity) activity).getSupportFragmentManager(), items);
                            return true;
                        }

                        public void syncPlaylists(Context ctx) {
                            // Audio is synced before video in the same try block, so a failure in
                            // the audio sync also skips the video sync.
                            if (ctx == null) return;
                            try {
                                SmartPlaylistRepository.getInstance(ctx).syncToLegacyAudio();
                                SmartPlaylistRepository.getInstance(ctx).syncToLegacyVideo();
                            } catch (Throwable ignored) {}
                        }

                        public boolean showRenameDialog(@NonNull androidx.fragment.app.FragmentManager fragmentManager, String playlistName, Runnable refreshCallback) {
                            if (fragmentManager == null || playlistName == null) return false;
                            try {
                                // The repository is reached through the application, not through
                                // the fragment manager's host.
                                SmartPlaylistRepository repo = SmartPlaylistRepository.Companion.getInstance(AppBaseApplication.this);
                                // findOrCreateEntityByName may create a playlist when none has
                                // this name; a null entity or an id of 0 or below returns false
                                // with no dialog.
                                SmartPlaylistEntity entity = repo.findOrCreateEntityByName(playlistName);
                                long playlistId = entity != null ? entity.getId() : 0L;
                                if (playlistId <= 0L) return false;
                                CreatePlaylistDialog.showRenameDialog(
                                        fragmentManager,
                                        playlistId,
                                        playlistName,
                                        (id, newName) -> {
                                            if (refreshCallback != null) refreshCallback.run();
                                            return kotlin.Unit.INSTANCE;
                                        }
                                );
                                return true;
                            } catch (Throwable ignored) {}
                            // Reached only when an exception in the block above was swallowed.
                            return false;
                        }

                        public void renamePlaylist(Context ctx, String oldName, String newName) {
                            if (ctx == null) return;
                            try {
                                // Both names go to the repository unchecked, and any failure is
                                // swallowed.
                                SmartPlaylistRepository.getInstance(ctx).renameByName(oldName, newName);
                            } catch (Throwable ignored) {}
                        }

                        public void deletePlaylist(Context ctx, String playlistName) {
                            if (ctx == null) return;
                            try {
                                SmartPlaylistRepository.getInstance(ctx).deleteByName(playlistName);
                            } catch (Throwable ignored) {}
                        }
                    }
            );
        } catch (Throwable ignored) { }
    }

    private void initRewardPreferences()
    {
        // A new manager is created on every call; its only caller is the delayed background step.
        RewardPreferenceManager rewardPreferenceManager =new RewardPreferenceManager();
        rewardPreferenceManager.initialize(AppBaseApplication.this);
    }

    /**
     * Runs 500 ms after being called. startFcmTask sits outside the try block, so topics are
     * subscribed even when the Facebook calls throw.
     */
    private void initFacebookDelayed(Context context) {
        new DelayUtils()
        {
            @Override
            public void doInBackground() {
                try {
                    FacebookSdk.setAutoInitEnabled(true);
                    FacebookSdk.setAutoLogAppEventsEnabled(true);
                } catch (Throwable e) {

                }
                startFcmTask();
            }
        }.runAfterDelay(500L);
    }
    private void setupAdIds() {

        // Values are put into the static GameAdConfig here, in onCreate, before mobile ads are
        // initialized.
        GameAdConfig.putAdId("BANNER_AD_ID_KEY", "YOUR_BANNER_AD_UNIT_ID");
        GameAdConfig.putAdId("REWARDED_AD_ID_KEY", "YOUR_REWARDED_AD_UNIT_ID");
        GameAdConfig.putAdId("NATIVE_HOME_AD_ID_RC_KEY", "game_native_ad_id");
        GameAdConfig.putAdId("NATIVE_AD_ID_RC_KEY", "game_loading_native_ad_id");
        GameAdConfig.putAdId("INTERSTITIAL_AD_ID_RC_KEY", "game_player_interstitial_id");

        // Both unit ids below come from string resources of the core plugin module.
        InterstitialAdAsBackFillContainerForGame.INSTANCE.setAdUnitId(
                getString(com.zenlalin.core_pulgin.R.string.interstitial_ad_unit_id_for_back_fill)
        );

        FullScreenNativeAdUtilsForGame.INSTANCE.setAdUnitId(
                getString(com.zenlalin.core_pulgin.R.string.full_screen_native_ad_unit_id)
        );

        GameRemoteConfig.configKey = "fsn_backfill_config";
    }

    private void initWebViewDataDirectory() {

        // Application.getProcessName exists only from API 28, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String currentProcessName = Application.getProcessName();
            String packageName = getPackageName();

            // The main process, whose name equals the package name, keeps the default directory;
            // each other process gets a suffix named after itself, since WebView data directories
            // cannot be shared between processes.
            if (!Objects.equals(currentProcessName, packageName)) {
                WebView.setDataDirectorySuffix(currentProcessName);
            }
        }
    }

    private void runDelayedStartup() {

        // Everything inside initDelayedStartup happens inside runTask, not in onCreate itself.
        com.ixrovel.themelibrary.UtilsKt.runTask(this::initDelayedStartup);
    }

    private void applyNightModePref() {

        // Copied into the game library's preferences under "NIGHT_MODE" so game screens follow the
        // app's theme.
        boolean nightMode = ThemeUtils.isNightMode(this);
        GameAppThemePrefrences.getCache().put("NIGHT_MODE", nightMode);
    }

    @Override
    public void onCreate() {
        // super runs first so the application's own injection happens before any of the setup
        // below.
        super.onCreate();

        SystemBarsCompat.install(
                this,
                "com.ixrovel.",
                "com.valvivia.",
                "com.example.",
                "com.zenlalin.",
                "com.isseiaoki.",
                "com.yalantis.ucrop.",
                "com.simplemobiletools.",
                "ralsalix.",
                "com.velvodor.",
                "hb.xvideoplayer."
        );

        // Game context is set up before the ad ids and gateways that the game library reads.
        GameContextImpl.Companion.applyContext(this);

        // Registered early so that the activity launched from a notification is already tracked.
        registerActivityLifecycleCallbacks(new NotificationClickTracker());
        NotificationInbox.init();

        // Must run before any WebView is used in this process, because a data directory suffix
        // cannot be set after that.
        initWebViewDataDirectory();

        // The wrapper captures whatever default handler exists at this moment in onCreate.
        setupExceptionHandler();

        try {
            // Any failure is ignored so the remaining setup still runs.
            FirebaseApp.initializeApp(this);
        } catch (Throwable ignored) {
        }

        setupAdIds();

        MobileAdsInititalizationKt.initializeMobileAds(null);

        // Startup work not needed at launch is handed to runDelayedStartup instead of running
        // inline here.
        runDelayedStartup();

        TranslateFeatureProvider.gateway
                = new TranslateFeatureGatewayImpl();

        PlayerActionProvider.setGateway(new PlayerActionGatewayImpl());

        // Registration comes last; callers that go through the hook before this point get nothing
        // from it.
        registerSmartPlaylistHooks();

        try {
            // Only Exception is caught, so an Error thrown here still propagates out of onCreate.
            WhatsAppSafPermission.init(this);
        } catch (Exception ignored) {
        }
    }
}
