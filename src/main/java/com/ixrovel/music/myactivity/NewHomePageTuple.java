/*
 * Wires the home screen's tool tiles to their destinations and holds the helpers that launch the
 * private space. loadHomeItems is the entry point: it reads two remote-config flags in a
 * background step, then attaches click listeners to ten tiles found in the given view. Several
 * tiles first hand an interstitial callback to the host's ad listener and navigate once the ad is
 * dismissed or fails to show. Other tiles start their screen directly, some with request codes the
 * host must handle in its result callback. Opening the private space goes through a check that may
 * show a folder-permission sheet instead.
 */
package com.ixrovel.music.myactivity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.example.asd_cleaner.cleaner.data.home.WhatsAppCleanerActivity;
import com.example.game_lib.GameActivity;
import com.example.game_lib.GameThemeUtils;
import com.example.game_lib.InterstitialAdDisplayUtils;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.velvodor.fenster.helper.Utils;
import com.ixrovel.music.chromecast.ChromeCastHomeActivity;
import com.ixrovel.music.fragments.VideoFolderFragment;
import com.ixrovel.music.hamburger.NetworkStreamActivity;
import com.ixrovel.music.trash.TrashActivity;
import com.ixrovel.music.videoplayer.PrivateVideoActivity;
import com.ixrovel.music.videoplayer.VideosTabActivity;
import com.ixrovel.photosgallery.PhotoAlbumActivity;
import com.ixrovel.themelibrary.AllowFolderBottomSheet;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.EntryInterstitialSingletone;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import ralsalix.loremar.lmvideodownloader.mediastorage.MediaStorage;

public class NewHomePageTuple {

    /**
     * Picks the private folder according to whether this is a new Android 11 user and passes it as
     * the Path extra. The screen starts with request code 2001, so the host activity receives its
     * result.
     */
    private static void startPrivateVideoActivity(boolean loadAd,FragmentActivity activity) {

        Intent privateIntent = new Intent(activity, PrivateVideoActivity.class);
        if (ThemeUtils.isNewUserOnAndroid11(activity)) {
            privateIntent.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().getPath());
        } else {
            privateIntent.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(activity).getPath());
        }
        privateIntent.putExtra("loadAD",loadAd);
        privateIntent.putExtra("Title", activity.getString(com.ixrovel.themelibrary.R.string.private_space));
        activity.startActivityForResult(privateIntent, 2001);


    }

    /**
     * Public wrapper that goes through openPrivateSpaceChecked to checkPrivateSpace; the loadAd
     * flag reaches the started screen unchanged.
     */
    static void openPrivateSpace(boolean loadAd, FragmentActivity activity) {
        openPrivateSpaceChecked(loadAd,activity);
    }

    /**
     * Delegates to openNetworkStream, which does nothing when the activity is no longer alive.
     */
    static void openNetworkStreamSafely(FragmentActivity activity) {
        openNetworkStream(activity);
    }

    /**
     * Only forwards to setupClickListeners; loadHomeItems calls it after the remote-config reads.
     */
    static void bindHomeItems(View view, FragmentActivity activity, VideoFolderFragment.EntryInterstitialAdListener entryInterstitialAdListener, VideoFolderFragment.OnListFragmentInteractionListener mListener) {
        setupClickListeners(view, activity, entryInterstitialAdListener, mListener);
    }

    private static void openPrivateSpaceChecked(boolean loadAd,FragmentActivity activity) {
        checkPrivateSpace(loadAd,activity);
    }

    /**
     * With a null ad listener the downloads screen never opens.
     */
    private static void showDownloads(VideoFolderFragment.EntryInterstitialAdListener entryInterstitialAdListener, FragmentActivity activity) {
        if (entryInterstitialAdListener != null) {
            entryInterstitialAdListener.onInterstitialEvent(new InterstitialAdEventCallback() {
                // Shared by the dismiss and fail callbacks, so the downloads screen opens whether
                // or not an ad was shown.
                void openDownloads()
                {
                    VideosTabActivity.Companion.start(activity);
                    FirebaseAnalyticsUtils.sendEventWithParams(activity, "HomeNewIconDownloads" , "HomeNewIconDownloads", "HomeNewIconDownloads");

                }
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    // Clears the shared ad-showing flag before navigating; the failure callback
                    // below opens downloads without changing it.
                    GameThemeUtils.isAdShowing = false;
                    openDownloads();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError adError) {
                    InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(adError);
                    openDownloads();

                }
            }, true, "me_downloads");
        }
    }

    /**
     * A new Android 11 user with no stored HIDER_URI preference gets the folder-permission sheet,
     * and the private screen is not opened. Once a URI is stored, or for any other user, the
     * screen opens directly.
     */
    public static void checkPrivateSpace(boolean loadAd,FragmentActivity activity) {
        String uri = AppThemePrefrences.readStringOrDefault(activity, "HIDER_URI",null);

        if(ThemeUtils.isNewUserOnAndroid11(activity) && uri == null)
        {
            AllowFolderBottomSheet.Companion.show(activity, true, false, null);
        }
        else
        {
            startPrivateVideoActivity(loadAd,activity);
        }
    }

    private static void openNetworkStream(FragmentActivity activity) {
        if(ThemeUtils.isActivityAlive(activity)) {
                // Starts the stream screen only when the game-theme check passes and otherwise
                // shows the offline sheet. The tile's click handler checks the same condition
                // before the ad.
                if (ThemeUtils.isGameThemeEnabled()) {
                    Intent networkIntent = new Intent(activity, NetworkStreamActivity.class);
                    activity.startActivity(networkIntent);
                    activity.overridePendingTransition(com.ixrovel.themelibrary.R.anim.zoom_in_activity, com.ixrovel.themelibrary.R.anim.scale_to_center);
                } else {
                    ThemeUtils.showOfflineBottomSheet(activity);
                }
        }
    }

    /**
     * Every id must exist in the layout: findViewById returns null for a missing one, and the
     * following setOnClickListener call then throws.
     */
    private static void  setupClickListeners(
            View view,
            FragmentActivity activity,
            VideoFolderFragment.EntryInterstitialAdListener entryInterstitialAdListener,
            VideoFolderFragment.OnListFragmentInteractionListener mListener) {

        LinearLayout cast = view.findViewById(com.ixrovel.music.videoplayer.R.id.game_click);
        LinearLayout castClick = view.findViewById(com.ixrovel.music.videoplayer.R.id.castClick);
        LinearLayout lock = view.findViewById(com.ixrovel.music.videoplayer.R.id.lock_click);
        LinearLayout photos = view.findViewById(com.ixrovel.music.videoplayer.R.id.photos_item);
        LinearLayout downloads = view.findViewById(com.ixrovel.music.videoplayer.R.id.download_click);
        LinearLayout networkStream = view.findViewById(com.ixrovel.music.videoplayer.R.id.stream_click);
        LinearLayout allVideos = view.findViewById(com.ixrovel.music.videoplayer.R.id.all_videos);
        LinearLayout clean_master = view.findViewById(com.ixrovel.music.videoplayer.R.id.video_clean_master);
        LinearLayout trashClick = view.findViewById(com.ixrovel.music.videoplayer.R.id.trash_click);
        LinearLayout whatsAppCleaner = view.findViewById(com.ixrovel.music.videoplayer.R.id.whatsapp_clean_master);

        // Needs a live activity and media access. Without media access only a toast is shown, and
        // with a null ad listener the tap does nothing.
        lock.setOnClickListener(v -> {
            if (ThemeUtils.isActivityAlive(activity)) {
                if (ThemeUtils.hasMediaAccess(activity)) {
                    if (entryInterstitialAdListener != null) {

                        // The interstitial is fetched from the singleton in the background step
                        // and used in onPostExecute.
                        new CoroutineThread() {
                            InterstitialAd interstitialAd;

                            @Override
                            public void doInBackground() {
                                interstitialAd = EntryInterstitialSingletone.getInstance().getInterstitialAd();
                            }

                            @Override
                            public void onPostExecute() {

                                if (interstitialAd != null) {
                                    // Attached before the ad is shown, so a paid impression is
                                    // reported with the ad's unit id and response info.
                                    interstitialAd.setAdEventCallback(new InterstitialAdEventCallback() {
                                        @Override
                                        public void onAdPaid(@NonNull AdValue adValue) {
                                            InterstitialAdEventCallback.super.onAdPaid(adValue);
                                            ThemeUtils.trackPaidAdImpression(ThemeAppContextImpl.Companion.getAppContext(), adValue,interstitialAd.getAdUnitId(),interstitialAd.getResponseInfo(),ThemeUtils.interstitialAdType,interstitialAd);
                                        }
                                    });
                                    InterstitialAdDisplayUtils.INSTANCE.showInterstitial(
                                            activity,
                                            interstitialAd,
                                            new InterstitialAdEventCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                                                    GameThemeUtils.isAdShowing = false;
                                                    // An ad was already shown, so the private screen is
                                                    // told not to load another.
                                                    openPrivateSpace(false, activity);
                                                    FirebaseAnalyticsUtils.sendEvent(activity, "lock");
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError adError) {
                                                    InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(adError);
                                                    // No ad was shown, so the private screen may load its own.
                                                    openPrivateSpace(true, activity);
                                                    FirebaseAnalyticsUtils.sendEvent(activity, "lock");
                                                }
                                            }
                                    );

                                } else {
                                    // With no cached ad the private screen opens with its own ad
                                    // allowed, and no lock analytics event is sent on this path.
                                    openPrivateSpace(true, activity);
                                }
                            }
                        }.executeForActivityLifeCycle(activity);
                    }

                } else {
                    Utils.showToast(activity, com.ixrovel.themelibrary.R.string.permission_required);
                }
            }
        });

        // The downloads event is logged on every tap, even when showDownloads opens nothing.
        downloads.setOnClickListener(v -> {
            showDownloads(entryInterstitialAdListener, activity);
            FirebaseAnalyticsUtils.sendEvent(activity, "downloads");
        });

        trashClick.setOnClickListener(v -> {
            if (activity != null) {
                // Request code 92455 identifies the trash screen's result to the host activity.
                activity.startActivityForResult(new Intent(activity, TrashActivity.class), 92455);
                FirebaseAnalyticsUtils.sendEvent(activity, "trash");
            }

        });

        clean_master.setOnClickListener(v -> {
            // The CLEAN_MASTER extra is set to true, and the result comes back under request code
            // 253498.
            Intent intent = new Intent(activity, MediaStorage.class);
            intent.putExtra("CLEAN_MASTER",true);
            activity.startActivityForResult(intent,253498);
            FirebaseAnalyticsUtils.sendEvent(activity, "cleaner");
        });

        whatsAppCleaner.setOnClickListener(v -> {
            try {
                // A WhatsApp type of 2 shows the not-installed toast and stops. Any exception
                // thrown while checking or starting the screen is swallowed.
                if(ThemeUtils.getWhatsAppType(activity) == 2)
                {
                    Toast.makeText(activity, com.ixrovel.themelibrary.R.string.Whatsapp_is_not_install, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(activity, WhatsAppCleanerActivity.class);
                activity.startActivity(intent);
                FirebaseAnalyticsUtils.sendEvent(activity, "wa_cleaner");
            }
            catch (Exception ignore){}
        });

        networkStream.setOnClickListener(v -> {
            // The condition is checked here before the ad and again inside openNetworkStream after
            // it.
            if (ThemeUtils.isGameThemeEnabled()) {
                if (entryInterstitialAdListener != null) {
                    entryInterstitialAdListener.onInterstitialEvent(new InterstitialAdEventCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                            // Dismissal logs two events, while a failed show below logs only the
                            // event with parameters.
                            openNetworkStreamSafely(activity);
                            GameThemeUtils.isAdShowing = false;
                            FirebaseAnalyticsUtils.sendEventWithParams(activity, "HomeNewIconStream" , "HomeNewIconStream", "HomeNewIconStream");
                            FirebaseAnalyticsUtils.sendEvent(activity, "network_stream");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError adError) {
                            InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(adError);
                            openNetworkStreamSafely(activity);
                            FirebaseAnalyticsUtils.sendEventWithParams(activity, "HomeNewIconStream" , "HomeNewIconStream", "HomeNewIconStream");
                        }
                    }, true, "me_network_stream");
                }
            } else {
                ThemeUtils.showOfflineBottomSheet(activity);
            }
        });

        photos.setOnClickListener(v -> {

            // With a null activity the listener is told that loading ended, instead of the album
            // being opened.
            if (activity != null) {
                activity.startActivity(new Intent(activity, PhotoAlbumActivity.class));
                FirebaseAnalyticsUtils.sendEvent(activity, "me_photos");

            } else if (mListener != null) {
                mListener.onLoadingChanged(false);
                FirebaseAnalyticsUtils.sendEvent(activity, "me_photos");
            }
        });

        allVideos.setOnClickListener(v -> {
            // Both the activity and the listener must be present; the listener handles the folder
            // request.
            if (activity != null && mListener != null) {
                mListener.onAddFolderRequested();
                FirebaseAnalyticsUtils.sendEvent(activity, "me_all__videos");

            }
        });

        castClick.setOnClickListener(v -> {
            if (entryInterstitialAdListener != null) {
                try {
                    // Exceptions thrown while handing over the callback are swallowed, and the tap
                    // then does nothing.
                    entryInterstitialAdListener.onInterstitialEvent(new InterstitialAdEventCallback() {
                        void launchCastHome()
                        {
                            Intent intent = new Intent(activity, ChromeCastHomeActivity.class);
                            activity.startActivity(intent);
                            FirebaseAnalyticsUtils.sendEvent(activity, "me_cast");
                        }
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                            GameThemeUtils.isAdShowing = false;
                            launchCastHome();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError adError) {
                            InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(adError);
                            launchCastHome();
                        }
                    }, true, "me_tools_cast");
                } catch (Exception ignore) {
                }
            }

        });

        // The game tile passes its entry source, the current night-mode state and a flag to open
        // the game dialog on launch.
        cast.setOnClickListener(v -> {
            try {
                boolean nightMode = ThemeUtils.isNightMode(activity);
                Intent intent = new Intent(activity, GameActivity.class);
                intent.putExtra("game_entry_source", "home_icon");
                intent.putExtra("game_night_mode", nightMode);
                intent.putExtra("open_game_dialog", true);
                activity.startActivity(intent);
                FirebaseAnalyticsUtils.sendEvent(activity, "game");
            } catch (Exception ignore) {
            }
        });
    }
    public static void loadHomeItems(
            View view,
            FragmentActivity activity,
            VideoFolderFragment.EntryInterstitialAdListener entryInterstitialAdListener,
            VideoFolderFragment.OnListFragmentInteractionListener mListener) {
        // The remote-config flags are read in the background step and the listeners are attached
        // in onPostExecute, so the tiles have no click handling until that finishes.
        new CoroutineThread() {
            boolean homeGameEnabled ,hiCastEnabled;

            @Override
            public void doInBackground() {
                homeGameEnabled = RemotConfigUtils.isHomeGameEnabled(ThemeAppContextImpl.Companion.getAppContext());
                hiCastEnabled = RemotConfigUtils.isHiCastEnabled(ThemeAppContextImpl.Companion.getAppContext());
            }

            @Override
            public void onPostExecute() {
                bindHomeItems(view,activity,entryInterstitialAdListener,mListener);

            }
        }.executeForActivityLifeCycle(activity);
    }
}
