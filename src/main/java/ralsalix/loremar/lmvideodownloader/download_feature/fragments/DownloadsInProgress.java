/*
 * Lists the queued downloads loaded from DownloadQueuesNew and drives the DownloadManager service
 * by copying one entry's fields into a shared intent and starting it. resumeDownload always starts
 * the first entry at once, while startDownloadAt starts a chosen entry after a short delay.
 * DownloadManager callbacks for start, stop, failure, finish and queue changes reload or replace
 * the list, switch rows between the idle and active styles, and start or stop DownloadTracker,
 * which refreshes the speed text and the active row. The list, currentPosition, paused and
 * downloadStarting are shared by all these paths, and hasInlineAd moves every download row one
 * place down to make room for an ad row at position 0. onCreateView must run first to build the
 * views and adapter that the background load in onActivityCreated then fills, and a URL box, paste
 * button and site shortcuts send links to a bottom sheet or to other screens.
 */
package ralsalix.loremar.lmvideodownloader.download_feature.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.activity.MyApplication;
import com.velvodor.fenster.nativead.NativeAdColor;
import com.velvodor.fenster.nativead.NativeAdUtils;
import com.velvodor.fenster.pipad.PipAd;
import com.zenlalin.adsengine.cp_ads.CrossPromoManager;
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize;
import com.ixrovel.themelibrary.AllowFolderBottomSheet;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.HowToUseSliderAdapter;
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.WrapLinearLayoutManager;
import com.ixrovel.themelibrary.extension.ImageViewKt;
import com.ixrovel.themelibrary.model.Data;
import com.ixrovel.themelibrary.model.HowToUseResponse;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;
import ralsalix.loremar.lmvideodownloader.DownloadStartListener;
import ralsalix.loremar.lmvideodownloader.DownloadViewModelUtils;
import ralsalix.loremar.lmvideodownloader.DownloaderResultListener;
import ralsalix.loremar.lmvideodownloader.Facebook;
import ralsalix.loremar.lmvideodownloader.HowToUseScreen;
import ralsalix.loremar.lmvideodownloader.LMvdFragment;
import ralsalix.loremar.lmvideodownloader.PasteAndDownloadViewModel;
import ralsalix.loremar.lmvideodownloader.R;
import ralsalix.loremar.lmvideodownloader.SimpleMessageCallback;
import ralsalix.loremar.lmvideodownloader.SnapChat;
import ralsalix.loremar.lmvideodownloader.TikTok;
import ralsalix.loremar.lmvideodownloader.Twitter;
import ralsalix.loremar.lmvideodownloader.UrlType;
import ralsalix.loremar.lmvideodownloader.VideoStreamingSitesList;
import ralsalix.loremar.lmvideodownloader.browsing_feature.BrowserWindow;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadNotifier;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadPermissionHandler;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadProgressVideo;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadRearranger;
import ralsalix.loremar.lmvideodownloader.download_feature.OnDownloadWithNewLinkListener;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;
import ralsalix.loremar.lmvideodownloader.downloaderapi.DownloadBottomSheet;
import ralsalix.loremar.lmvideodownloader.downloaderapi.UrlBody;
import ralsalix.loremar.lmvideodownloader.howtouse.NewHowToUseScreen;
import ralsalix.loremar.lmvideodownloader.utils.RenameDialog;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

/**
 * Finish, fail and stop callbacks are registered with DownloadManager in onCreateView, the queue
 * listener in onStart, and the start listener in onDownloadButtonClick. The other listener methods
 * below are driven by the paste-and-download flow.
 */
public class DownloadsInProgress extends LMvdFragment implements DownloadManager.OnDownloadFinishedListener, DownloadManager.OnLinkNotFoundListener, OnDownloadWithNewLinkListener, DownloadManager.onDownloadFailExceptionListener, DownloadManager.OnDownloadStopListener, DownloaderResultListener, DownloadStartListener {
    /**
     * Data index, not adapter row, of the entry the service was last asked to download.
     * startDownloadAt sets it and onDownloadFinished resets it to 0; add 1 to get its row whenever
     * hasInlineAd is true.
     */
    private int currentPosition = 0;
    private BannerAdListener bannerAdListener;
    private BottomSheetDialog bottomSheet;
    private ImageView copyLinkButton;
    private RecyclerView downloadsList;
    private TextView downloadSpeedText;
    private TextView remainingText;
    private DownloadRearranger rearranger;
    private View rootView;
    private RelativeLayout downloadButton;
    private DownloadQueuesNew downloadQueue;
    /**
     * Raw list taken from downloadQueue.getList() and replaced on every queue reload; entries are
     * cast to DownloadProgressVideo wherever they are read. It stays null until the background
     * load in onActivityCreated finishes, and the adapter reports zero rows while it is null.
     */
    private List downloads;
    private PasteAndDownloadViewModel pasteViewModel;
    private Button adCallToActionButton;
    private RoundCornerImageView adIconView;
    /**
     * Set in onViewCreated; while it reports native ads as not allowed, the ad step in
     * onPostExecute is deferred through whenNativeAllowed instead of running at once.
     */
    private PipAd.Gate pipGate;
    private FrameLayout nativeAdContainer;
    private NativeAdView nativeAdView;
    private MediaView nativeAdMedia;
    private TextView adTitleView;
    /**
     * Keeps at most one deferred whenNativeAllowed registration outstanding; the deferred callback
     * clears it before running the ad step.
     */
    private boolean adPending = false;

    /**
     * Schedules loadAdsAndPromo on the IO dispatcher; any exception thrown while scheduling is
     * swallowed so the rest of the post-execute setup still runs.
     */
    private void loadAdsSafely() {
        try {
            UtilsKt.runOnIoDispatcher(
                    this::loadAdsAndPromo
            );
        } catch (Exception ignored) {
        }
    }
    /**
     * Becomes true as soon as any ad is shown and no code sets it back to false. While true, the
     * adapter inserts an ad row at position 0, so every download row sits one position below its
     * data index.
     */
    private boolean hasInlineAd = false;
    /**
     * Read from remote config in onCreateView and again in the background load. When true, the
     * full-size ad fills nativeAdContainer and the list's ad row uses the container layout instead
     * of the small vd_native_ad layout.
     */
    private boolean useLargeAd = false;

    /**
     * Keeps the host activity as BannerAdListener only when it implements that interface; onDetach
     * clears it again, so every use checks it for null first.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BannerAdListener) {
            bannerAdListener = (BannerAdListener) activity;
        }
    }
    private ImageView dailyMotionButton;
    private LinearLayout downloadsTopBar;
    private RecyclerView.OnItemTouchListener itemTouchListener;
    private ViewPager2 vp;
    /**
     * Set by a pause, a stop callback or a failure, and cleared when a start or finish happens.
     * onPlayPauseClicked reads it to decide whether a tap on the active row resumes or pauses.
     */
    private boolean paused = false;
    /**
     * Marked volatile so a value written on one thread is seen by callbacks that read it on
     * another. While it is true, onStopped and onDownloadFailed do nothing at all.
     */
    private volatile boolean downloadStarting = false;
    /**
     * Shows the ad in one of two places. With useLargeAd it fills nativeAdContainer through
     * NativeAdUtils and hides the small view; otherwise it binds the headline, call-to-action,
     * icon and media into the fixed nativeAdView and hides the container. A null ad hides both
     * places and returns.
     */
    private void showNativeAd(NativeAd nativeAd) {
        if (nativeAd == null) {
            if (nativeAdView != null) nativeAdView.setVisibility(View.GONE);
            if (nativeAdContainer != null) nativeAdContainer.setVisibility(View.GONE);
            return;
        }
        if (useLargeAd) {
            // Hide the small native ad view
            if (nativeAdView != null) nativeAdView.setVisibility(View.GONE);

            // Full-size big native ad
            NativeAdUtils.createNativeAdViewWithLegacy(
                    getActivity(),
                    NativeAdType.DYNAMIC_BIG_NATIVE_AD_FULL,
                    nativeAdContainer,
                    nativeAd,
                    useLargeAd,
                    null,
                    NativeAdColor.COLOR_PALETTE
            );
            // Show the container
            if (nativeAdContainer != null) nativeAdContainer.setVisibility(View.VISIBLE);
        } else {
            // Hide the container when not using a large ad
            if (nativeAdContainer != null) nativeAdContainer.setVisibility(View.GONE);
            if (nativeAdView != null) {
                nativeAdView.setVisibility(View.VISIBLE);
                adTitleView.setText(nativeAd.getHeadline());
                adCallToActionButton.setText(nativeAd.getCallToAction());
                nativeAdView.setHeadlineView(adTitleView);
                nativeAdView.setCallToActionView(adCallToActionButton);
                nativeAdView.setIconView(adIconView);

                // The AdChoices view is attached only when the layout contains one and the ad
                // supplies AdChoices info.
                AdChoicesView choicesView = nativeAdView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
                if (choicesView != null && nativeAd.getAdChoicesInfo() != null) {
                    nativeAdView.setAdChoicesView(choicesView);
                }
                nativeAdMedia.setVisibility(View.VISIBLE);
                // When the ad has no icon drawable the icon view is hidden, so an icon from an
                // earlier ad is not left showing.
                if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                    ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    nativeAdView.getIconView().setVisibility(View.VISIBLE);
                } else {
                    nativeAdView.getIconView().setVisibility(View.GONE);
                }
                // Registration comes last, after the headline, call-to-action, icon and AdChoices
                // views have been assigned to nativeAdView.
                nativeAdView.registerNativeAd(nativeAd, nativeAdMedia);
            }
        }
    }

    /**
     * Most recent ad shown. Both ad row holders read it when binding, and while it is null the ad
     * row stays empty.
     */
    private NativeAd nativeAd;

    public interface OnAddDownloadItemToInactiveListener {
    }

    /**
     * Main-looper handler used to delay the service start; pendingStart holds the queued runnable
     * so that a newer startDownloadAt can remove it before it runs.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingStart = null;
    /**
     * The rename dialog currently open, or null. onDownloadFinished dismisses it because the list
     * changes underneath it.
     */
    private RenameDialog renameDialog;
    private View resultPage;
    private View howToDownloadText;

    private EditText urlSearchBox;

    private ImageView whatsAppButton;
    private ImageView vimeoButton;
    private ImageView moreAppButton;

    private View shineView;
    private View zeroPage;

    /**
     * Closes the prefetch bottom sheet created in onProgressStart. Any error from dismissing, a
     * null sheet included, is swallowed.
     */
    @Override
    public void onDismiss() {
        Runnable runnable = () -> {
            try {
                bottomSheet.dismiss();
            } catch (Throwable ignored) {
            }
        };
        runnable.run();
    }
    /**
     * DownloadTracker calls updateSpeedCallback on each tick until stop() is called.
     * resumeDownloadUi always calls stop before this, so any earlier tracking is ended first.
     */
    private void startDownloadTracking() {
        DownloadTracker.INSTANCE.start(this, this::updateSpeedCallback);
    }
    void stopDownloadTracking() {
        DownloadTracker.INSTANCE.stop();
    }
    /**
     * Builds the speed and remaining-time strings and posts them to setRemainingAndSpeedText
     * through the lifecycle-aware UI dispatcher. The byte count since the last sample is formatted
     * with Formatter.formatShortFileSize and given a "/s" suffix. Does nothing once the activity
     * is no longer running, and any error is swallowed.
     */
    private void updateSpeedInfo() {
        try {
            if (!ThemeUtils.isActivityRunning(getActivity())) return;

            long bytes = DownloadManager.getBytesSinceLastSample();
            String speed = getActivity().getString(com.ixrovel.themelibrary.R.string.speed) + ":"
                    + Formatter.formatShortFileSize(getActivity(), bytes) + "/s";

            String eta;
            // With zero bytes since the last sample, the remaining time is shown as undefined and
            // getEtaMillis is not consulted.
            if (bytes > 0) {
                eta = getActivity().getString(com.ixrovel.themelibrary.R.string.remaining)
                        + ":" + Utils.formatDuration(DownloadManager.getEtaMillis());
            } else {
                eta = getString(com.ixrovel.themelibrary.R.string.remaining_undefine);
            }

            UtilsKt.runOnUiDispatcherWithLifecycle(getActivity(), ()-> setRemainingAndSpeedText(eta, speed));
        } catch (Throwable ignored) {}
    }
    /**
     * Wraps updateSpeedInfo as a Unit-returning function so it can be handed to
     * DownloadTracker.start as a method reference.
     */
    private Unit updateSpeedCallback() {
        updateSpeedInfo();
        return null;
    }
    /**
     * Also rebinds the active row through refreshCurrentItem, so its progress bar and label pick
     * up the latest notifier values on every tick.
     */
    private Unit setRemainingAndSpeedText(String eta, String speed) {
        try {
            if (!ThemeUtils.isActivityRunning(getActivity())) return null;
            remainingText.setText(eta);
            downloadSpeedText.setText(speed);
            refreshCurrentItem();
        } catch (Throwable ignored) {
        }
        return null;
    }
    /**
     * Shows a placeholder first: offline goes straight to the large offline promo, online shows a
     * loading promo. It then requests a native ad with the remote-config unit id, falling back to
     * the bundled string resource when that id is null or empty. On load the placeholder is
     * cleared and the ad is shown both in the header and in the list; on failure the failure promo
     * appears only if no loading promo is still in the container.
     */
    private Unit loadAdsAndPromo() {
        if (getActivity() != null && !CrossPromoManager.isOnline(getActivity())) {
            Log.d("CpAdsEngine", "Device is offline. Showing Large Cross Promo directly.");
            UtilsKt.runOnUiDispatcherWithLifecycle(getActivity(), () -> {
                showLargePromo("downloads_in_progress_offline", "offline");
                return Unit.INSTANCE;
            });
        } else {
            UtilsKt.runOnUiDispatcherWithLifecycle(getActivity(), this::showLoadingPromoCallback);
        }
        String vdNativeAdId = RemotConfigUtils.getVdNativeAdId(getActivity());
        String adId = TextUtils.isEmpty(vdNativeAdId) ? getString(com.ixrovel.themelibrary.R.string.vd_native_ad_unit_id) : vdNativeAdId;

        new NativeAdLoadUtils().loadNativeAd(
                adId, new NativeAdLoaderCallback() {
                    private void hideLoadingPromo() {
                        CrossPromoManager.clearLoadingPromo(nativeAdContainer);
                    }
                    @Override
                    public void onAdLoaded(NativeAd ad) {
                        Log.d("CpAdsEngine", "onAdLoaded: ");
                        // Clearing is posted to the container's own message queue, so it runs on
                        // the UI thread.
                        if (nativeAdContainer != null) {
                            nativeAdContainer.post(() -> hideLoadingPromo());
                        }
                        nativeAd = ad;
                        // Also stored application-wide. From then on showLoadingPromo and
                        // showLargePromo skip, and later post-execute runs show this ad at once.
                        MyApplication.setNativeAd(ad);
                        showNativeAd(ad);
                        hasInlineAd = true;
                        // Every row is rebuilt because the ad row now occupies position 0 and all
                        // download rows move down by one.
                        downloadsList.getAdapter().notifyDataSetChanged();
                    }
                    private Unit showAdFailedPromo() {
                        Log.d("CpAdsEngine", "onAdFailed: ");
                        if (!CrossPromoManager.hasLoadingPromo(nativeAdContainer)) {
                            showLargePromo("downloads_in_progress_failed", "load_failed");
                        }
                        return null;
                    }
                    @Override
                    public void onAdFailed() {
                        UtilsKt.runOnUiDispatcherWithLifecycle(getActivity(), this::showAdFailedPromo);
                    }
                }
        );
        return null;
    }
    private Unit showLoadingPromoCallback() {
        showLoadingPromo();
        return null;
    }
    /**
     * Skips when the container is gone (onDestroyView nulls it), the fragment is detached, the
     * activity is not running, or MyApplication already holds an ad. Errors are swallowed.
     */
    private void showLoadingPromo() {
        try {
            if (nativeAdContainer == null || !isAdded()
                    || !ThemeUtils.isActivityRunning(getActivity())
                    || MyApplication.getNativeAd() != null) {
                return;
            }
            CrossPromoManager.showLoadingPromo(
                    nativeAdContainer,
                    "downloads_in_progress_loading",
                    CpLayoutSize.LARGE
            );
        } catch (Throwable ignored) {
        }
    }
    /**
     * Uses the same guards as showLoadingPromo; placementId and trigger are passed on to
     * CrossPromoManager unchanged.
     */
    private void showLargePromo(String placementId, String trigger) {
        try {
            if (nativeAdContainer == null || !isAdded()
                    || !ThemeUtils.isActivityRunning(getActivity())
                    || MyApplication.getNativeAd() != null) {
                return;
            }
            CrossPromoManager.showLargePromo(
                    nativeAdContainer,
                    placementId,
                    trigger
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * Hides the pro button for premium users and shows it otherwise; a click opens the pro screen.
     * Layouts without img_pro skip all of this.
     */
    protected void setupProButton() {
        View proButton = rootView.findViewById(R.id.img_pro);
        if (proButton == null) {
            return;
        }
        if (ThemeUtils.isPremiumFlagSet(getActivity())) proButton.setVisibility(View.GONE);
        else proButton.setVisibility(View.VISIBLE);
        proButton.setOnClickListener(this::onProClick);
    }

    /**
     * Ignored while a delayed start is pending, so a stop reported before startServiceSafely runs
     * does not mark the fragment paused. Otherwise marks it paused, switches rows to the idle
     * style and stops speed tracking.
     */
    @Override
    public void onStopped() {
        if (downloadStarting) return;
        paused = true;

        if (getDownloadsAdapter() != null) {
            getDownloadsAdapter().showLoading();
            getDownloadsAdapter().notifyDataSetChanged();
        }
        stopDownloadTracking();
    }
    /**
     * Restarts the service with the first entry, sent as position 0, whatever currentPosition
     * holds. Does nothing without an app instance, a stored download intent or any entries, and a
     * failure while filling or sending the intent is only logged. The same intent object is reused
     * on every call, so each extra overwrites the previous value.
     */
    public void resumeDownload() {
        if (getAppInstance() == null || getAppInstance().getDownloadIntent() == null) {
            return;
        }
        Intent intent = getAppInstance().getDownloadIntent();
        if (downloads != null && downloads.size() > 0) {
            try {
                DownloadProgressVideo top = (DownloadProgressVideo) downloads.get(0);

                intent.putExtra("link", top.link);
                intent.putExtra("name", top.name);
                intent.putExtra("type", top.type);
                intent.putExtra("size", top.size);
                intent.putExtra("page", top.page);
                intent.putExtra("chunked", top.chunked);
                intent.putExtra("website", top.website);
                intent.putExtra("position", 0);

                // An entry without audio gets an empty string, so the reused intent never keeps an
                // earlier entry's audio_url.
                intent.removeExtra("audio_url");
                intent.putExtra("audio_url",
                        !TextUtils.isEmpty(top.audioUrl) ? top.audioUrl : "");

                intent.putExtra("user_agent", top.userAgent);
                intent.putExtra("referer", top.referer);

                Log.d("DM_AUDIO_TRACE",
                        "startDownload() audio_url=" + top.audioUrl);

                // Each call sets a new timestamp as the action, so successive intents never carry
                // the same action.
                intent.setAction(String.valueOf(System.currentTimeMillis()));
                DownloadManager.resetFlags();
                Log.d("DM_DEBUG", "Starting service again for resume");
                getAppInstance().startService(intent);
                // Shows the top bar, switches rows to the active style and restarts speed tracking
                // right after the start request.
                resumeDownloadUi();

            } catch (Exception e) {
                Log.e("DM_DEBUG", "StartDownload error: " + e.getMessage());
            }
        }
    }
    /**
     * Cancels any start not yet run, records the index as currentPosition, copies that entry into
     * the shared download intent and schedules startServiceSafely 400 ms later. Despite its name,
     * adapterPosition is a data index: callers pass currentPosition or the position DownloadItem
     * was bound with, which is already data-based, and it is checked against downloads.size().
     */
    void startDownloadAt(int adapterPosition) {
        Log.d("DM_DEBUG", "=== startDownloadWithIndex adapterPosition=" + adapterPosition + " ===");

        // Only the latest request survives: a second tap within 400 ms removes the first start, so
        // only the second entry is started.
        if (pendingStart != null) {
            handler.removeCallbacks(pendingStart);
            pendingStart = null;
        }

        // downloadStarting stays true until startServiceSafely runs or a check below fails. Until
        // then, stop and failure callbacks are ignored.
        downloadStarting = true;   // ✅ TURN ON LOCK
        paused = false;
        currentPosition = adapterPosition;

        try {
            if (getAppInstance() == null || getAppInstance().getDownloadIntent() == null) {
                downloadStarting = false;
                return;
            }
            // A missing list or an out-of-range index clears downloadStarting and returns.
            if (downloads == null || adapterPosition < 0 || adapterPosition >= downloads.size()) {
                Log.e("DM_DEBUG", "SKIPPED — invalid position");
                downloadStarting = false;
                return;
            }

            Intent intent = getAppInstance().getDownloadIntent();
            DownloadProgressVideo top = (DownloadProgressVideo) downloads.get(adapterPosition);

            Log.d("DM_DEBUG", "  topVideo.link=" + top.link);
            Log.d("DM_DEBUG", "  topVideo.chunked=" + top.chunked);
            Log.d("DM_DEBUG", "  topVideo.website=" + top.website);
            Log.d("DM_DEBUG", "  topVideo.name=" + top.name);
            Log.d("DM_DEBUG", "  stop before reset=" + DownloadManager.isStopRequested());

            intent.putExtra("link", top.link);
            intent.putExtra("name", top.name);
            intent.putExtra("type", top.type);
            intent.putExtra("size", top.size);
            intent.putExtra("page", top.page);
            intent.putExtra("chunked", top.chunked);
            intent.putExtra("website", top.website);
            // Unlike resumeDownload, the chosen index is sent as position and audio_url is copied
            // as it stands, null included.
            intent.putExtra("position", adapterPosition);

            intent.putExtra("audio_url", top.audioUrl);
            intent.putExtra("user_agent", top.userAgent);
            intent.putExtra("referer", top.referer);

            intent.setAction(String.valueOf(System.currentTimeMillis()));
            Log.d("DM_AUDIO_TRACE", "startDownloadWithIndex audio_url=" + top.audioUrl);

            Log.d("DM_DEBUG", "  Calling resetStop()");
            Log.d("DM_DEBUG", "  stop after reset=" + DownloadManager.isStopRequested());

            Log.d("DM_DEBUG", "  Calling startService()");
            pendingStart = () -> startServiceSafely(intent);
            handler.postDelayed(pendingStart, 400);

        } catch (Exception | Error e) {
            downloadStarting = false;   // safety rollback
            Log.e("DM_DEBUG", "  startDownloadWithIndex ERROR: " + e.getMessage());
        }
    }
    /**
     * Runs on the main looper after the delay. downloadStarting is cleared before the start
     * request and pendingStart after it, whether or not startService throws.
     */
    private void startServiceSafely(Intent intent) {
        try {
            downloadStarting = false;   // ✅ UNLOCK HERE
            getAppInstance().startService(intent);
            resumeDownloadUi();
        } catch (Exception e) {
            downloadStarting = false;   // also unlock on error
            Log.e("DM_DEBUG", "startService error: " + e.getMessage());
        }
        pendingStart = null;
    }
    /**
     * Converts currentPosition to its adapter row and rebinds only that row; for example data
     * index 2 is row 3 when the ad row occupies row 0.
     */
    public void refreshCurrentItem() {
        int viewPos = hasInlineAd ? currentPosition + 1 : currentPosition;
        if (getDownloadsAdapter() != null) {
            getDownloadsAdapter().notifyItemChanged(viewPos);
        }
    }
    /**
     * The listener built at the end of the post-execute step blocks all list input while added;
     * removeTouchListener takes it off again. itemTouchListener is null until that step has run.
     */
    public void addTouchListener() {
        downloadsList.addOnItemTouchListener(itemTouchListener);
    }
    /**
     * The same animation is started again from onAnimationEnd, so the shine repeats without end
     * once started.
     */
    static void startShineAnimation(final View view, Context context) {
        final Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.shine_anim_left_rightt);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(mAnimation);
            }
        });
        view.startAnimation(mAnimation);
    }

    /**
     * Starts the paste-flow data fetch, then loads the saved queue, remote-config flags, how-to
     * slides and the service state in the background. The post-execute step picks the list or the
     * empty page, asks for storage permission and starts currentPosition when the service is not
     * running, shows or defers the ad, and builds the slider, rearranger and touch blocker.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pasteViewModel = new ViewModelProvider(this).get(PasteAndDownloadViewModel.class);
        DownloadViewModelUtils.INSTANCE.fetchData(pasteViewModel, this, this);
        CoroutineThread task = new CoroutineThread() {
            // Set only when a context was present during the background step; without it the ad
            // step below is skipped.
            private boolean queueLoaded = false;
            private boolean serviceRunning = false;
            // Stays null unless remote config returns exactly five entries, and the slider adapter
            // is then created with null.
            private ArrayList<Data> mArrayList;

            @Override
            public void doInBackground() {
                if (DownloadsInProgress.this.getContext() != null) {
                    downloadQueue = DownloadQueuesNew.load(MyApplication.getInstance());
                    if (downloadQueue != null)
                        downloads = downloadQueue.getList();
                    queueLoaded = true;
                    useLargeAd = RemotConfigUtils.isLegacyAdDisabled(getContext());

                    HowToUseResponse remotConfigRes = RemotConfigUtils.getHowToUseData(MyApplication.getInstance());
                    // Only a response with exactly five entries is used, and only its first two
                    // entries become slides.
                    if (remotConfigRes != null && remotConfigRes.getFbData().size() == 5) {
                        mArrayList = new ArrayList<>();
                        mArrayList.add((Data) remotConfigRes.getFbData().get(0));
                        mArrayList.add((Data) remotConfigRes.getFbData().get(1));

                    }
                    // Sampled here so the post-execute step can skip the permission-and-start step
                    // when the service is already running.
                    serviceRunning = Utils.isServiceRunning(DownloadManager.class, MyApplication.getInstance());
                }
            }

            @Override
            public void onPostExecute() {
                try {

                    if (ThemeUtils.isActivityRunning(getActivity())) {
                        // Rows start in the idle style; only a running service, checked further
                        // down, switches them to the active style.
                        getDownloadsAdapter().showLoading();
                        if (downloads != null && downloads.size() > 0) {
                            downloadsTopBar.setVisibility(View.GONE);
                            if (!serviceRunning) {
                                DownloadPermissionHandler permissionHandler = new DownloadPermissionHandler(getActivity()) {
                                    @Override
                                    public void onPermissionGranted() {
                                        // Starts the entry at currentPosition once storage
                                        // permission is granted.
                                        startDownloadAt(currentPosition);
                                    }
                                };
                                permissionHandler.checkPermission(ThemeUtils.getStoragePermission(), 4444);
                            }
                            getDownloadsAdapter().notifyDataSetChanged();
                            resultPage.setVisibility(View.VISIBLE);
                            zeroPage.setVisibility(View.GONE);
                        } else {
                            resultPage.setVisibility(View.GONE);
                            zeroPage.setVisibility(View.VISIBLE);
                        }
                        // The ad step is skipped for ad-free users and when the queue load did not
                        // run.
                        if (!ThemeUtils.isAdFree(getActivity()) && queueLoaded) {
                            Runnable runAd = () -> {
                                if (isAdded() && downloadsList != null) {
                                    // An ad already cached in MyApplication is shown at once;
                                    // loadAdsSafely still runs afterwards to request a new one.
                                    NativeAd ad = MyApplication.getNativeAd();
                                    if (ad != null) {
                                        nativeAd = ad;
                                        showNativeAd(ad);
                                        hasInlineAd = true;
                                        downloadsList.getAdapter().notifyDataSetChanged();
                                    }
                                    loadAdsSafely();
                                }
                            };
                            // A null gate runs the ad step at once. When the gate blocks native
                            // ads, runAd is queued once on whenNativeAllowed, and repeated
                            // post-execute runs while it waits do not queue it again.
                            if (pipGate != null && !pipGate.isNativeAllowed()) {
                                if (!adPending) {
                                    adPending = true;
                                    pipGate.whenNativeAllowed(() -> {
                                        adPending = false;
                                        runAd.run();
                                    });
                                }
                            } else {
                                runAd.run();
                            }
                        }

                        HowToUseSliderAdapter myViewPager2Adapter = new HowToUseSliderAdapter(mArrayList, getActivity());
                        vp.setAdapter(myViewPager2Adapter);
                        vp.setClipToPadding(false);
                        vp.setClipChildren(false);
                        vp.setOffscreenPageLimit(1);
                        // The first child of ViewPager2 is its internal RecyclerView; turning its
                        // overscroll off removes the edge effect on the slides.
                        vp.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

                        downloadsTopBar.setVisibility(View.GONE);
                        // The service state is checked again here rather than taken from the
                        // background sample; only a running service shows the top bar, switches
                        // rows to the active style and starts tracking.
                        if (Utils.isServiceRunning(DownloadManager.class, MyApplication.getInstance())) {
                            getDownloadsAdapter().hideLoading();
                            downloadsTopBar.setVisibility(View.VISIBLE);
                            startDownloadTracking();
                        }
                        // Created only after the queue load; the move button in DownloadItem hands
                        // its row and entry to this rearranger.
                        rearranger = new DownloadRearranger(
                                getActivity(),
                                DownloadsInProgress.this
                        );
                        // Intercepts every touch and handles none, so while it is added the list
                        // ignores taps and scrolls.
                        itemTouchListener = new RecyclerView.OnItemTouchListener() {
                            @Override
                            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                                return true;
                            }

                            @Override
                            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                            }

                            @Override
                            public void onRequestDisallowInterceptTouchEvent(boolean b) {

                            }
                        };

                    }
                } catch (Throwable ignored) {
                }
            }
        };
        task.executeForActivityLifeCycle(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated once and reused. Views, the adapter and the DownloadManager
        // listeners are set up only on the first call, while the ad container and click handlers
        // below are rebound on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.downloads_in_progress, container, false);
            downloadSpeedText = rootView.findViewById(R.id.downloadSpeed);
            downloadsTopBar = rootView.findViewById(R.id.downloadsTopBar);
            remainingText = rootView.findViewById(R.id.remaining);
            resultPage = rootView.findViewById(R.id.resultPage);
            zeroPage = rootView.findViewById(R.id.zeropage);
            ImageView imageView = rootView.findViewById(R.id.imageEmpty);

            shineView = rootView.findViewById(R.id.shine);
            whatsAppButton = rootView.findViewById(R.id.whatsappBtn);
            dailyMotionButton = rootView.findViewById(R.id.dailyMotionBtn);
            vimeoButton = rootView.findViewById(R.id.vimeoBtn);
            moreAppButton = rootView.findViewById(R.id.moreAppBtn);
            urlSearchBox = rootView.findViewById(R.id.urlSearchBox);
            downloadButton = rootView.findViewById(R.id.downloadBtn);
            copyLinkButton = rootView.findViewById(R.id.copyLinkImg);

            try {
                imageView.setImageResource(com.ixrovel.themelibrary.R.drawable.empty_song_zrp);
            } catch (Exception ignored) {
            }
            try {
                ((ImageView) rootView.findViewById(R.id.menuButton)).setImageResource(com.ixrovel.themelibrary.R.drawable.ic_arrow_back_black_24dp);
            } catch (Exception ignored) {
            }

            downloadsList = rootView.findViewById(R.id.downloadsList);
            howToDownloadText = rootView.findViewById(R.id.howToDownloadTxt);
            downloadsList.setLayoutManager(new WrapLinearLayoutManager(getActivity()));
            // The adapter is set before downloads is loaded; getItemCount returns 0 while the list
            // is still null.
            downloadsList.setAdapter(new DownloadListAdapter());
            downloadsList.setHasFixedSize(true);
            setupProButton();

            nativeAdView = rootView.findViewById(R.id.ad_view);
            nativeAdContainer = rootView.findViewById(R.id.native_ad_zrp);
            nativeAdMedia = rootView.findViewById(R.id.native_ad_media);
            adTitleView = rootView.findViewById(R.id.native_ad_title);
            adCallToActionButton = rootView.findViewById(R.id.native_ad_call_to_action);
            adIconView = rootView.findViewById(com.ixrovel.themelibrary.R.id.ad_app_icon);
            // The small ad view and the container both start hidden; showNativeAd reveals one of
            // them when an ad arrives.
            nativeAdView.setCallToActionView(adCallToActionButton);
            nativeAdView.setVisibility(View.GONE);
            if (nativeAdContainer != null) nativeAdContainer.setVisibility(View.GONE);
            // Read here as well as in the background load so showNativeAd already has a value if
            // an ad arrives before that load ends.
            useLargeAd = RemotConfigUtils.isLegacyAdDisabled(getContext());
            ExtensionKt.setPoppinsMediumFonts(adTitleView, adCallToActionButton);
            vp = rootView.findViewById(R.id.view_pager1);
            // Finish, fail and stop callbacks are registered only on the first inflation, and no
            // code in this class clears them.
            DownloadManager.setFinishedListener(this);
            DownloadManager.setFailListener(this);
            DownloadManager.setStopListener(this);
        }

        // Looked up again on every call because onDestroyView nulls it while rootView is kept.
        nativeAdContainer = rootView.findViewById(R.id.native_ad_zrp);
        ImageView menuButton = rootView.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainScreen().onBackPressed();
            }
        });
        howToDownloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ThemeUtils.isActivityRunning(getActivity())) {
                    // The game theme opens NewHowToUseScreen; every other theme opens
                    // HowToUseScreen.
                    if (ThemeUtils.isGameThemeEnabled()) {
                        Intent i = new Intent(getActivity(), NewHowToUseScreen.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(getActivity(), HowToUseScreen.class);
                        startActivity(i);
                    }

                }
            }
        });
        // The shine and the site buttons are wired only while the activity is running; otherwise
        // those views are left as they are.
        if (ThemeUtils.isActivityRunning(getActivity())) {
            startShineAnimation(shineView, getActivity());
            dailyMotionButton.setOnClickListener(this::onDailyMotionClick);
            vimeoButton.setOnClickListener(this::onVimeoClick);
            whatsAppButton.setOnClickListener(this::onWhatsAppClick);
            moreAppButton.setOnClickListener(this::onMoreAppsClick);
        }
        setupDownloadButton();
        setupCopyLinkButton();

        return rootView;
    }

    /**
     * Clears the start listener that onDownloadButtonClick sets, so a start reported later is not
     * delivered to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.setStartListener(null);
    }

    /**
     * The container is nulled before the view goes, and the promo helpers check for null before
     * touching it; onCreateView looks it up again.
     */
    @Override
    public void onDestroyView() {
        nativeAdContainer = null;
        super.onDestroyView();
    }

    /**
     * The gate is tied to the view lifecycle; its isNativeAllowed and whenNativeAllowed decide
     * when the post-execute step may show the ad.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pipGate = PipAd.attachGate(getActivity(), getViewLifecycleOwner(), view, PipAd.Placement.DOWNLOADER_PROGRESS);
        PipAd.hookSharedBanner(getActivity(), view, pipGate);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        bannerAdListener = null;
    }

    private void onProClick(View v) {
        ThemeUtils.openProScreen(getActivity());
    }

    /**
     * Acts only when a prefetch sheet was created: the typed URL is handed to the main screen's
     * loadUrlInBrowser, then the sheet is dismissed. Errors from the browser call are swallowed.
     */
    @Override
    public void onFailure() {
        if (bottomSheet != null) {
            try {
                getMainScreen().loadUrlInBrowser(urlSearchBox.getText().toString());
            } catch (Throwable ignored) {
            }
            onDismiss();
        }
    }

    /**
     * Rebinds every row on return so progress and play or pause state reflect changes made while
     * the fragment was in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (downloadsList != null && downloadsList.getAdapter() != null) {
            downloadsList.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Row holder for one queued video. bind() receives the data index, while getAdapterPosition()
     * gives the row, which is one higher when the ad row is shown. It also listens for global
     * layout to limit the name width once.
     */
    public class DownloadItem extends RecyclerView.ViewHolder implements ViewTreeObserver.OnGlobalLayoutListener {
        private TextView videoNameText;
        private TextView extensionText;
        private ImageView renameButton;
        private ImageView deleteButton;
        private ProgressBar progressBar;
        private TextView progressText;
        private TextView moveButton;
        private TextView percentText;
        private ImageView coverImage;
        private ImageView playPauseButton;
        public TextView privateText;
        /**
         * Width left for the name after the extension label, both buttons and a 35dp gap; 0 until
         * measured.
         */
        private int textWidth;
        private boolean layoutMeasured;

        DownloadItem(View v) {
            super(v);
            videoNameText = v.findViewById(R.id.downloadVideoName);
            extensionText = v.findViewById(R.id.downloadVideoExt);
            renameButton = v.findViewById(R.id.renameDownloadVideo);
            deleteButton = v.findViewById(R.id.deleteDownloadItem);
            progressBar = v.findViewById(R.id.downloadProgressBar);
            progressText = v.findViewById(R.id.downloadProgressText);
            moveButton = v.findViewById(R.id.moveButton);
            percentText = v.findViewById(R.id.percentage);
            coverImage = v.findViewById(R.id.coverPage);
            playPauseButton = v.findViewById(R.id.playPause);
            privateText = v.findViewById(R.id.private_text);
            // One listener is added to the row and to three of its children; the first callback
            // after all four have a width does the measuring, and later callbacks return early.
            v.getViewTreeObserver().addOnGlobalLayoutListener(this);
            extensionText.getViewTreeObserver().addOnGlobalLayoutListener(this);
            renameButton.getViewTreeObserver().addOnGlobalLayoutListener(this);
            deleteButton.getViewTreeObserver().addOnGlobalLayoutListener(this);
            layoutMeasured = false;
        }
        /**
         * Maps a row to a data index: with the ad row, row 1 becomes 0 and row 0 is clamped to 0;
         * without it, rows map unchanged.
         */
        private int toDataPosition(int adapterPos) {
            if (hasInlineAd) {
                adapterPos = adapterPos - 1;
                if (adapterPos < 0) return 0;
            }
            return adapterPos;
        }

        /**
         * position is a data index. A tap on the active entry toggles between pause and resume; a
         * tap on another entry pauses the current one and starts the tapped one, which then
         * becomes currentPosition.
         */
        private void onPlayPauseClicked(int position, View v) {
            // Clicks are ignored while muxing is in progress
            if (DownloadManager.muxing) {
                Log.d("DM_DEBUG", "Click ignored — muxing in progress");
                return;
            }

            if (position == currentPosition) {
                if (paused) {
                    Log.d("DM_DEBUG", "Resume clicked on position=" + position);
                    paused = false;
                    // Clears DownloadManager's flags before restarting, as resumeDownload does
                    // before its start.
                    DownloadManager.resetFlags();
                    startDownloadAt(position);
                } else {
                    Log.d("DM_DEBUG", "Pause clicked on position=" + position);
                    pauseDownload();
                }
            } else {
                Log.d("DM_DEBUG", "Switch download to position=" + position);
                pauseDownload();
                startDownloadAt(position);
            }

            // All rows are refreshed because the active row and its icon may have moved.
            getDownloadsAdapter().notifyDataSetChanged();
        }

        /**
         * Sets click handlers and text for one row. position is the data index used by delete,
         * rename, move and play/pause, while the progress section shows only when this row's
         * adapter position equals currentPosition shifted past the ad row.
         */
        void bind(DownloadProgressVideo video, int position) {
            try {
                deleteButton.setImageResource(com.ixrovel.customthemelib.R.drawable.ic_close_black_24dp);
            } catch (Exception ignored) {
            }
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count and positions are taken when the delete icon is tapped, because
                    // the list may shrink before the user confirms.
                    final int countBefore = downloads.size();
                    final int adapterPositionAtClick = getAdapterPosition();
                    final int dataPositionAtClick = toDataPosition(adapterPositionAtClick);

                    new AlertDialog.Builder(getActivity())
                            .setMessage(getActivity().getResources().getString(com.ixrovel.themelibrary.R.string.remove_item))
                            .setPositiveButton(getActivity().getResources().getString(com.ixrovel.themelibrary.R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Positions move back by the number of entries removed in
                                    // between: a tap on data index 3 (row 4 with the ad row)
                                    // followed by one entry leaving the list before confirming
                                    // uses index 2 and row 3.
                                    final int varianceAfter = countBefore - downloads.size();
                                    int currentDataPosition = dataPositionAtClick - varianceAfter;
                                    int currentAdapterPosition = adapterPositionAtClick - varianceAfter;
                                    // Deleting anything but the first entry just removes it and
                                    // saves the queue. Deleting index 0 saves and then restarts
                                    // the service with whatever entry is first afterwards; when
                                    // none remain, it shows the empty page, reports to the banner
                                    // listener, hides the top bar and pauses.
                                    if (currentDataPosition != 0) {
                                        if (downloads != null && currentDataPosition > -1 && currentDataPosition < downloads.size())
                                            downloads.remove(currentDataPosition);

                                        getDownloadsAdapter().notifyItemRemoved(currentAdapterPosition);
                                        // Saves the queue in the background and updates the
                                        // browser's count badge; no follow-up is needed.
                                        refreshDownloadCount(null);
                                    } else {
                                        if (downloads != null && downloads.size() > 0) {

                                            downloads.remove(0);
                                        }

                                        // Row 0 holds the ad when hasInlineAd is true, so the
                                        // first download sits in row 1.
                                        getDownloadsAdapter().notifyItemRemoved(hasInlineAd ? 1 : 0);
                                        refreshDownloadCount(()->{
                                            resumeDownload();
                                            if (downloads.size()<=0)
                                            {
                                                resultPage.setVisibility(View.GONE);
                                                zeroPage.setVisibility(View.VISIBLE);
                                                if (bannerAdListener!=null)
                                                {
                                                    bannerAdListener.onAdVisibilityChanged(true);
                                                }
                                                downloadsTopBar.setVisibility(View.GONE);
                                                pauseDownload();
                                            }
                                        });
                                    }
                                }
                            }).setNegativeButton(getActivity().getResources().getString(com.ixrovel.themelibrary.R.string.no1), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
                }
            });

            renameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing without a download folder. Otherwise it creates a RenameDialog
                    // prefilled with the shown name and keeps it in renameDialog.
                    final String path = DownloadManager.getDownloadFolderPath();
                    if (path != null && position != -1) {
                        renameDialog = new RenameDialog(getActivity(), videoNameText.getText().toString()) {
                            @Override
                            public void onRename(String newName) {
                                downloadQueue.rename(position, newName);
                                File oldFile = new File(path, ((DownloadProgressVideo) downloads.get(position)).name + extensionText.getText().toString());
                                File newFile = new File(path, videoNameText.getText().toString() + extensionText.getText().toString());

                                if (newFile.exists()) {
                                    if (newFile.renameTo(oldFile)) {
                                        getDownloadsAdapter().notifyItemChanged(hasInlineAd ? position + 1 : position);
                                        refreshDownloadCount(null);
                                    } else {
                                        ((DownloadProgressVideo) downloads.get(position)).name = videoNameText.getText().toString();
                                        Toast.makeText(getActivity(), com.ixrovel.themelibrary.R.string.failed_cannot_rename_file, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    getDownloadsAdapter().notifyItemChanged(hasInlineAd ? position + 1 : position);
                                    refreshDownloadCount(null);
                                }
                                // Cleared on rename and on dismiss, so onDownloadFinished never
                                // tries to dismiss a dialog that is already closed.
                                renameDialog = null;
                            }

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                renameDialog = null;
                            }
                        };
                    }
                }
            });

            moveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands this row and its entry to the rearranger built in the post-execute
                    // step.
                    rearranger.startRearranging(DownloadItem.this, (DownloadProgressVideo) downloads.get(position));
                }
            });

            playPauseButton.setOnClickListener(v ->
            {
               onPlayPauseClicked(position,v);

            });

            try {
                // currentPosition is a data index, so it is moved past the ad row before being
                // compared with this row's adapter position.
                int positionToCompare = hasInlineAd ? currentPosition + 1 : currentPosition;

                videoNameText.setText(video.name);
                // The extension label reads "Format ." followed by the type; type mp4 shows
                // "Format .mp4".
                String extensionVideoText = "." + video.type;
                extensionText.setText("Format " + extensionVideoText);

                if (positionToCompare == getAdapterPosition()) {
                    DownloadNotifier notifier = DownloadManager.getNotifier();
                    // Without a notifier the row shows 0% and the starting label.
                    int progress = notifier != null ? notifier.progress : 0;
                    String label = notifier != null ? notifier.progressText : "";

                    progressBar.setProgress(progress);
                    percentText.setText(progress + "%");
                    // A zero percentage or an empty label shows the starting text instead of the
                    // notifier's label.
                    progressText.setText(TextUtils.isEmpty(label) || progress == 0 ? itemView.getContext().getString(com.ixrovel.themelibrary.R.string.starting_dots) : label);
                    progressBar.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    percentText.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    percentText.setVisibility(View.GONE);
                }

                // The row whose adapter position equals the adapter's selected position is made
                // invisible but keeps its space; the initial value -1 matches no row.
                if (getDownloadsAdapter().getSelectedPosition() == getAdapterPosition()) {
                    itemView.setVisibility(View.INVISIBLE);
                } else {
                    itemView.setVisibility(View.VISIBLE);
                }
            } catch (Throwable ignored) {
            }
        }
        public int getTextWidth() {
            return textWidth;
        }

        public int getProgress() {
            return progressBar != null ? progressBar.getProgress() : 0;
        }

        public String getProgressLabel() {
            return progressText.getText().toString();
        }

        @Override
        public void onGlobalLayout() {
            // Runs the measurement once all four views have a width. Example: a 1080px row, 35dp
            // at density 3 (105px), an extension label of 200px and two 96px buttons give 1080 -
            // 105 - 200 - 96 - 96 = 583px as the maximum name width.
            if (!layoutMeasured && itemView.getWidth() != 0 && extensionText.getWidth() != 0 && renameButton.getWidth() != 0 && deleteButton.getWidth() != 0) {
                int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getActivity().getResources().getDisplayMetrics());
                textWidth = itemView.getMeasuredWidth() - gap - extensionText.getMeasuredWidth() - renameButton.getMeasuredWidth() - deleteButton.getMeasuredWidth();
                videoNameText.setMaxWidth(textWidth);
                layoutMeasured = true;
            }
        }
    }
    /**
     * Shows the download rows, preceded by one ad row when hasInlineAd is true. View type 0 is the
     * small ad layout, 2 the container ad used with useLargeAd, and 1 a download row.
     */
    public class DownloadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * When true, the active row uses the grey play icon and the disabled progress drawable.
         * showLoading and hideLoading only set the flag, so callers notify the adapter afterwards.
         */
        private boolean loading;
        /**
         * Adapter position of the row that bind hides; -1 means none. Only setSelectedPosition
         * changes it.
         */
        private int selectedPosition = -1;
        private int adViewType = 0;
        private int itemViewType = 1;

        DownloadListAdapter() {

        }

        @Override
        public int getItemCount() {
            // The ad row is counted only when downloads is not null, so a null list gives 0 rows
            // even with an ad. For example, 3 downloads plus the ad give 4 rows.
            if (hasInlineAd) {
                return downloads != null ? downloads.size() + 1 : 0;
            } else {
                return downloads != null ? downloads.size() : 0;
            }
        }
        /**
         * Uses the same row-to-data mapping as DownloadItem.toDataPosition, with row 0 clamped to
         * 0.
         */
        public int getItemPosition(int position) {
            if (hasInlineAd) {
                position = position - 1;
                if (position < 0) return 0;
            }
            return position;
        }
        @Override
        public int getItemViewType(int position) {
            return hasInlineAd && position == 0 ? (useLargeAd ? nativeAdViewType : adViewType) : itemViewType;
        }

        /**
         * Download rows get their play/pause icon and progress drawable from whether they are
         * currentPosition and whether loading is set, then are bound together with their thumbnail
         * and private label. Ad rows are filled from the current nativeAd and stay empty until it
         * is set.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DownloadItem) {
                DownloadItem downloadItem = (DownloadItem) holder;
                int dataPosition = getItemPosition(position);

                try {
                    // An out-of-range data index leaves the row unbound, and any error while
                    // binding is swallowed.
                    if (downloads != null && dataPosition >= 0 && downloads.size() > dataPosition) {
                        // The active row shows a grey play icon while loading is set (after a
                        // pause, stop, failure or queue load) and an orange pause icon otherwise;
                        // every other row always shows the grey play icon.
                        if (dataPosition == currentPosition) {
                            if (getDownloadsAdapter().isLoading()) {
                                downloadItem.playPauseButton.setImageResource(R.drawable.ic_progress_play);
                                downloadItem.playPauseButton.setColorFilter(getResources().getColor(com.ixrovel.themelibrary.R.color.grey500));
                                downloadItem.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_disable));
                            } else {
                                downloadItem.playPauseButton.setColorFilter(getResources().getColor(R.color.orangeDownloder));
                                downloadItem.playPauseButton.setImageResource(R.drawable.ic_progress_pause);
                                downloadItem.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_enable));
                            }
                            downloadItem.bind((DownloadProgressVideo) downloads.get(dataPosition), dataPosition);
                        } else {
                            downloadItem.playPauseButton.setColorFilter(getResources().getColor(com.ixrovel.themelibrary.R.color.grey500));
                            downloadItem.playPauseButton.setImageResource(R.drawable.ic_progress_play);
                            downloadItem.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_disable));
                            downloadItem.bind((DownloadProgressVideo) downloads.get(dataPosition), dataPosition);
                        }
                        // Entries without a thumbnail fall back to the bundled placeholder image.
                        if (!TextUtils.isEmpty(((DownloadProgressVideo) downloads.get(dataPosition)).thumbnail)) {
                            ImageViewKt.loadImage(downloadItem.coverImage, ((DownloadProgressVideo) downloads.get(dataPosition)).thumbnail);
                        } else {
                            downloadItem.coverImage.setImageResource(R.drawable.video_thmb);
                        }
                        // Entries marked hidden show the private label.
                        if (((DownloadProgressVideo) downloads.get(dataPosition)).hidden) {
                            downloadItem.privateText.setVisibility(View.VISIBLE);
                        } else {
                            downloadItem.privateText.setVisibility(View.GONE);
                        }
                        ExtensionKt.setPoppinsMediumFont(downloadItem.videoNameText);
                    }
                } catch (Throwable ignored) {
                }
            } else if (holder instanceof VHNativeAd) {
                // The container ad is rebuilt through NativeAdUtils on every bind, and
                // onViewRecycled empties the frame again.
                NativeAd ad = nativeAd;
                if (ad != null && getActivity() != null) {
                    NativeAdUtils.createNativeAdViewWithLegacy(getActivity(), NativeAdType.DYNAMIC_SMALL_NATIVE_AD, ((VHNativeAd) holder).containerFrame, ad, useLargeAd, null, NativeAdColor.COLOR_PALETTE);
                }
            } else if (holder instanceof AdHolder) {
                // Fills the small in-list ad the same way the small branch of showNativeAd does,
                // registering the ad last; errors while setting the icon are swallowed.
                AdHolder adHolder = (AdHolder) holder;
                NativeAd ad = nativeAd;
                if (ad != null) {
                    adHolder.titleView.setText(ad.getHeadline());
                    adHolder.ctaButton.setText(ad.getCallToAction());
                    adHolder.adView.setHeadlineView(adHolder.titleView);
                    adHolder.adView.setCallToActionView(adHolder.ctaButton);
                    AdChoicesView choicesView = adHolder.adView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
                    if (choicesView != null && ad.getAdChoicesInfo() != null) {
                        adHolder.adView.setAdChoicesView(choicesView);
                    }
                    try {
                        adHolder.mediaView.setVisibility(View.VISIBLE);

                        if (ad.getIcon() != null && ad.getIcon().getDrawable() != null) {
                            ((ImageView) adHolder.adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                            adHolder.adView.getIconView().setVisibility(View.VISIBLE);
                        } else {
                            adHolder.adView.getIconView().setVisibility(View.GONE);
                        }
                    } catch (Exception ignored) {
                    }
                    adHolder.adView.registerNativeAd(ad, adHolder.mediaView);
                }
            }
        }

        /**
         * Type 2, or type 0 when useLargeAd is true, gets the container layout; type 0 otherwise
         * gets the small ad layout; any other type gets a download row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (viewType == nativeAdViewType || (viewType == adViewType && useLargeAd)) {
                View view = inflater.inflate(com.ixrovel.themelibrary.R.layout.native_ad_container_layout, parent, false);
                return new VHNativeAd(view);
            } else if (viewType == adViewType) {
                View view = inflater.inflate(R.layout.vd_native_ad, parent, false);
                return new AdHolder(view);
            } else {
                View v = inflater.inflate(R.layout.downloads_in_progress_item, parent, false);
                return new DownloadItem(v);
            }
        }

        /**
         * Removes the inflated ad from a recycled container frame so the next bind starts from an
         * empty frame.
         */
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            if (holder instanceof VHNativeAd) {
                ViewGroup adContainer = ((VHNativeAd) holder).containerFrame;
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
            }
        }

        /**
         * Type id for the container ad row, declared apart from the other two type ids.
         */
        private int nativeAdViewType = 2;

        public boolean isLoading() {
            return loading;
        }

        public void showLoading() {
            loading = true;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void hideLoading() {
            loading = false;
        }


    }
    /**
     * Takes off the touch blocker that addTouchListener added, so the list accepts input again.
     */
    public void removeTouchListener() {
        downloadsList.removeOnItemTouchListener(itemTouchListener);
    }

    /**
     * The cast holds because onCreateView sets a DownloadListAdapter on the list.
     */
    public DownloadListAdapter getDownloadsAdapter() {
        return (DownloadListAdapter) downloadsList.getAdapter();
    }

    /**
     * Saves the queue in the background, then updates the browser fragment's download badge when
     * that fragment is in main2, and finally runs callback. Callers that must act on the saved
     * state, such as resuming after an add or a delete, pass that step as the callback so it runs
     * after the save.
     */
    public void refreshDownloadCount(SimpleMessageCallback callback) {
         new CoroutineThread(){
             @Override
             public void doInBackground() {
                 // Saving is skipped without a queue or a running activity; this check does not
                 // skip the callback below.
                 if (downloadQueue != null && ThemeUtils.isActivityRunning(getActivity())) {
                     downloadQueue.save(getActivity());
                 }

             }

             @Override
             public void onPostExecute() {
                 if (getMainScreen()!=null) {
                     if ( getMainScreen().getSupportFragmentManager()!=null && getMainScreen().getSupportFragmentManager().findFragmentById(R.id.main2 ) instanceof BrowserWindow) {
                         BrowserWindow browser = (BrowserWindow) getMainScreen().getSupportFragmentManager().findFragmentById(R.id.main2 );
                          getMainScreen().updateProgressBadge();
                         if (browser != null && browser.downloadsCountText != null) {
                             // The badge is hidden at zero entries and otherwise shows the count,
                             // so 3 entries show "3".
                             if (downloads.size() > 0) {
                                 browser.downloadsCountText.setVisibility(View.VISIBLE);
                                 browser.downloadsCountText.setText(downloads.size() + "");

                             } else browser.downloadsCountText.setVisibility(View.GONE);
                         }
                     }
                 }
                 if (callback!=null)
                 {
                     callback.onMessage();
                 }
             }
         }.executeForActivityLifeCycle(getActivity());
    }
    private void setupDownloadButton() {
        if (ThemeUtils.isActivityRunning(getActivity())) {
            downloadButton.setOnClickListener(this::onDownloadButtonClick);
        }
    }

    /**
     * Registers this fragment as start listener before fetching, so onDownloadStart can reload the
     * queue when the service begins. Only the game theme supports downloading from the URL box;
     * other themes get the feature-not-available notice. An empty box shows an error toast,
     * otherwise the view model resolves the link type and calls startDownloadForUrl. The keyboard
     * is hidden in every case.
     */
    private void onDownloadButtonClick(View v) {
        DownloadManager.setStartListener(this);

        if (ThemeUtils.isGameThemeEnabled()) {
            try {
                String url = urlSearchBox.getText() != null ? urlSearchBox.getText().toString() : "";
                Log.d("downloadBtnClick", "downloadBtnClick:0  " + url);

                if (!url.isEmpty()) {
                    Log.d("downloadBtnClick", "downloadBtnClick:1 ");
                    pasteViewModel.fetchVideo(url, this::startDownloadForUrl);
                } else if (getActivity() != null) {
                    Toasty.error(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.please_enter_the_valid_url)).show();
                }
            } catch (Exception e) {
                Log.d("downloadBtnClick", "downloadBtnClick: " + e);
                e.printStackTrace();
            }
        } else {
            ThemeUtils.showFeatureNotAvailable(getActivity());
        }
        ThemeUtils.hideKeyboard(getActivity());
    }

    /**
     * Closes any open prefetch sheet, then opens DownloadBottomSheet with the URL and a tag chosen
     * by the resolved type; a type that matches none of the four checks gets the tag of the last
     * branch.
     */
    private Unit startDownloadForUrl(UrlType type) {
        if (bottomSheet != null && bottomSheet.isShowing()) {
            try {
                bottomSheet.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("downloadBtnClick", "downloadBtnClick:12 " + e);

            }
        }
        Log.d("downloadBtnClick", "downloadBtnClick:11 ");

        if (type instanceof Twitter) {
            Log.d("downloadBtnClick", "downloadBtnClick:2 ");

            DownloadBottomSheet.Companion.show(
                    getChildFragmentManager(),
                    new UrlBody(((Twitter) type).getUrl(), false),
                    "TWITTER", true
            );
        } else if (type instanceof SnapChat) {
            Log.d("downloadBtnClick", "downloadBtnClick:3 ");

            DownloadBottomSheet.Companion.show(
                    getChildFragmentManager(),
                    new UrlBody(((SnapChat) type).getUrl(), false),
                    "SNAP_CHAT", true
            );
        } else if (type instanceof TikTok) {
            Log.d("downloadBtnClick", "downloadBtnClick:4 ");

            DownloadBottomSheet.Companion.show(
                    getChildFragmentManager(),
                    new UrlBody(((TikTok) type).getUrl(), false),
                    "TIKTOK", true
            );
        } else if (type instanceof Facebook) {
            try {
                Log.d("downloadBtnClick", "downloadBtnClick:5 ");

                DownloadBottomSheet.Companion.show(
                        getChildFragmentManager(),
                        new UrlBody(((Facebook) type).getUrl(), false),
                        "FACEBOOK", true
                );
            }catch (Exception e)
            {
                Log.d("downloadBtnClick", "downloadBtnClick:13 "+e);

            }
        } else {
            Log.d("downloadBtnClick", "downloadBtnClick:6 ");

            DownloadBottomSheet.Companion.show(
                    getChildFragmentManager(),
                    new UrlBody(type.getUrl(), false),
                    "INSTAGRAM", true
            );
        }
        return null;
    }
    private void setupCopyLinkButton() {
        if (ThemeUtils.isActivityRunning(getActivity())) {
            if (copyLinkButton != null) {
                copyLinkButton.setOnClickListener(this::pasteFromClipboard);
            }
        }
    }

    /**
     * Copies the text of the first clip item into the URL box. A missing or empty clip, an item
     * without text, or any exception leaves the box unchanged.
     */
    private void pasteFromClipboard(View v) {
        try {
            Object systemService = getContext().getSystemService(getActivity().CLIPBOARD_SERVICE);
            ClipboardManager clipboard = (ClipboardManager) systemService;
            if (clipboard == null) {
                return;
            }

            if (clipboard.getPrimaryClip() == null || clipboard.getPrimaryClip().getItemCount() <= 0) {
                return;
            }
            CharSequence item = clipboard.getPrimaryClip().getItemAt(0).getText();
            if (item != null) {
                urlSearchBox.setText(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onDailyMotionClick(View view) {
        VideoStreamingSitesList.SiteClickHelper.openDailymotion(getActivity());
    }

    private void onVimeoClick(View view) {
        VideoStreamingSitesList.SiteClickHelper.openVimeo(getActivity());
    }

    private void onWhatsAppClick(View view) {
        startStatusSaver(getActivity());
    }

    private void onMoreAppsClick(View view) {
        VideoStreamingSitesList.SiteClickHelper.openMoreApps(getActivity());
    }

    /**
     * Uses the native_ad_container_frame child when present, otherwise the root itself if it is a
     * FrameLayout; if neither exists containerFrame is null, which onViewRecycled checks for.
     */
    public static class VHNativeAd extends RecyclerView.ViewHolder {
        public final FrameLayout containerFrame;
        public VHNativeAd(View itemView) {
            super(itemView);
            FrameLayout frame = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_container_frame);
            if (frame == null && itemView instanceof FrameLayout)
                frame = (FrameLayout) itemView;
            this.containerFrame = frame;
        }
    }
    public float getListHeight() {
        return downloadsList.getHeight();
    }

    /**
     * Queue updates are received only between onStart and onStop; each one reloads the queue from
     * storage on the UI thread.
     */
    @Override
    public void onStart() {
        super.onStart();
        DownloadManager.setQueueListener(this::onQueueUpdatedUi);
    }

    @Override
    public void onStop() {
        super.onStop();
        DownloadManager.setQueueListener(null);
    }
    /**
     * Unregisters itself first, so one press of the download button yields at most one reload.
     * Reloads the queue in the background; if entries exist it shows the list and lets
     * resumeDownloadUi show the top bar, switch rows to the active style and restart tracking.
     */
    @Override
    public void onDownloadStart() {
        DownloadManager.setStartListener(null);
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    if (getContext() != null) {
                        downloadQueue = DownloadQueuesNew.load(MyApplication.getInstance());
                        if (downloadQueue != null) {
                            downloads = downloadQueue.getList();
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
            @Override
            public void onPostExecute() {
                try {
                    if (ThemeUtils.isActivityRunning(getActivity())) {
                        getDownloadsAdapter().showLoading();
                        if (downloads != null && downloads.size() > 0) {
                            downloadsTopBar.setVisibility(View.GONE);
                            resumeDownloadUi();
                            getDownloadsAdapter().notifyDataSetChanged();
                            resultPage.setVisibility(View.VISIBLE);
                            zeroPage.setVisibility(View.GONE);
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    /**
     * Failures reported while a start is pending are ignored, as downloadStarting describes.
     * Otherwise it pauses and, while the activity runs, sends an analytics event and shows the
     * idle style and an error sheet on the UI thread.
     */
    @Override
    public void onDownloadFailed(String message) {
        if (!downloadStarting) {
            pauseDownload();
            if (ThemeUtils.isActivityRunning(getActivity())) {
                FirebaseAnalyticsUtils.sendEvent(getActivity().getApplicationContext(), "DOWNLOADS", "DOWNLOADED_VIDEO", "FAILED");
                getActivity().runOnUiThread(this::onDownloadFailedUi);
            }
        }
    }

    /**
     * The passed queue replaces downloads, and the row at currentPosition (plus one with the ad
     * row) is reported removed. After the UI update, currentPosition returns to 0 and
     * resumeDownload starts the new first entry, which does nothing when the list is empty.
     */
    @Override
    public void onDownloadFinished(File file, DownloadQueuesNew queue) {
        // Cleared even when the activity is not running, so the next tap on the active row pauses
        // instead of resuming.
        paused = false;
        if (!ThemeUtils.isActivityRunning(getActivity())) {
            return;
        }
        downloadQueue = queue;
        getActivity().runOnUiThread(() -> {
            if (renameDialog != null && renameDialog.isShowing()) {
                renameDialog.dismiss();
            }
            stopDownloadTracking();
            downloads = queue.getList();
            if (currentPosition != -1) {
                if (hasInlineAd) {
                    getDownloadsAdapter().notifyItemRemoved(currentPosition + 1);
                } else {
                    getDownloadsAdapter().notifyItemRemoved(currentPosition);
                }
                if (downloads.size() == 0) {
                    resultPage.setVisibility(View.GONE);
                    zeroPage.setVisibility(View.VISIBLE);
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdVisibilityChanged(true);
                    }
                    downloadsTopBar.setVisibility(View.GONE);
                }
            } else {
                resultPage.setVisibility(View.GONE);
                zeroPage.setVisibility(View.VISIBLE);
                if (bannerAdListener != null) {
                    bannerAdListener.onAdVisibilityChanged(true);
                }
            }
            currentPosition = 0;
            resumeDownload();
        });
    }

    /**
     * Creates the prefetch sheet that onDismiss and onFailure close; its presence is what lets
     * onFailure redirect the typed URL to the browser.
     */
    @Override
    public void onProgressStart() {
        if (ThemeUtils.isActivityRunning(getActivity())) {
            try {
                bottomSheet = BottomSheetUtility.createPrefetchDialog(getActivity());
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Clears downloadStarting as well as setting paused, so stop and failure callbacks after an
     * explicit pause are handled normally. The hidden top bar and idle row style are posted to the
     * UI thread.
     */
    public void pauseDownload() {
        Log.d("DM_DEBUG", "pauseDownload called");
        downloadStarting = false;
        paused = true;
        stopDownloadTracking();
        DownloadManager.pause();
        if (ThemeUtils.isActivityRunning(getActivity())) {
            getActivity().runOnUiThread(this::hideTopBarAndRefresh);
        }
    }

    /**
     * Tracking is stopped before being started again, with the top-bar and active-style update
     * posted to the UI thread in between.
     */
    private void resumeDownloadUi() {
        stopDownloadTracking();
        if (ThemeUtils.isActivityRunning(getActivity())) {
            getActivity().runOnUiThread(this::showTopBarAndRefresh);
        }
        startDownloadTracking();
    }

    /**
     * Queue-listener entry point: skipped when detached, otherwise moved to the UI thread because
     * refreshDownloadQueue touches views.
     */
    private void onQueueUpdatedUi() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(this::onQueueUpdated);
    }

    private void onQueueUpdated() {
        Log.d("DM_NOTIFICATION_DEBUG", "Queue updated callback received");
        refreshDownloadQueue();
    }

    /**
     * Holder for the small in-list ad layout; headline, call-to-action and AdChoices views are
     * assigned once here, while the ad itself is attached in onBindViewHolder.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        NativeAdView adView;
        MediaView mediaView;
        TextView titleView;
        Button ctaButton;

        AdHolder(View itemView) {
            super(itemView);

            adView = itemView.findViewById(R.id.ad_view);
            mediaView = itemView.findViewById(R.id.native_ad_media);
            titleView = itemView.findViewById(R.id.native_ad_title);
            ctaButton = itemView.findViewById(R.id.native_ad_call_to_action);

            adView.setHeadlineView(titleView);
            adView.setCallToActionView(ctaButton);

            AdChoicesView choicesView = adView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
            if (choicesView != null) {
                adView.setAdChoicesView(choicesView);
            }
        }
    }

    /**
     * Returns the live list, not a copy; AddVideoRunnable appends to it directly.
     */
    public List getDownloadEntries() {
        return downloads;
    }

    /**
     * Reloads the queue from storage on the calling thread and shows either the list or the empty
     * page. A null load keeps the current list and views as they are.
     */
    private void refreshDownloadQueue() {
        if (getContext() == null) return;

        DownloadQueuesNew q = DownloadQueuesNew.load(getContext());
        if (q == null) return;

        downloadQueue = q;
        downloads = q.getList();

        if (downloads != null && !downloads.isEmpty()) {
            resultPage.setVisibility(View.VISIBLE);
            zeroPage.setVisibility(View.GONE);
            // The top bar is shown whenever entries exist, whether or not a download is running.
            downloadsTopBar.setVisibility(View.VISIBLE);

        } else {
            resultPage.setVisibility(View.GONE);
            zeroPage.setVisibility(View.VISIBLE);
            downloadsTopBar.setVisibility(View.GONE);
        }

        if (downloadsList.getAdapter() != null) {
            downloadsList.getAdapter().notifyDataSetChanged();
        }
    }
    /**
     * A hidden top bar goes with the idle row style here, and showTopBarAndRefresh pairs a shown
     * top bar with the active style.
     */
    private void hideTopBarAndRefresh() {
        downloadsTopBar.setVisibility(View.GONE);
        getDownloadsAdapter().showLoading();
        getDownloadsAdapter().notifyDataSetChanged();
    }

    private void showTopBarAndRefresh() {
        downloadsTopBar.setVisibility(View.VISIBLE);
        getDownloadsAdapter().hideLoading();
        getDownloadsAdapter().notifyDataSetChanged();
    }
    /**
     * Switches rows to the idle style and shows an error sheet whose title and message come from
     * string resources.
     */
    private void onDownloadFailedUi() {
        getDownloadsAdapter().showLoading();
        getDownloadsAdapter().notifyDataSetChanged();
        BottomSheetUtility.showErrorSheet(
                getActivity(),
                getActivity().getString(com.ixrovel.themelibrary.R.string.downloading_failed),
                getActivity().getString(com.ixrovel.themelibrary.R.string.video_download_failed_check_internet)
        );
    }
    /**
     * A getWhatsAppType value of 2 shows the not-installed toast and stops. Otherwise the remote
     * flag and the saved folder URI are read in the background; on Android 11 or higher a missing
     * URI opens AllowFolderBottomSheet instead of the status screen, and the remote flag picks
     * which status action is started. Errors while starting are swallowed.
     */
    static void startStatusSaver(FragmentActivity activity) {
        int type = ThemeUtils.getWhatsAppType(activity);
        if (type == 2) {
            Toast.makeText(activity, com.ixrovel.themelibrary.R.string.whatsapp_is_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        new CoroutineThread() {
            String whatsAppUri;
            boolean newStatusScreen = false;
            @Override
            public void doInBackground() {
                newStatusScreen = RemotConfigUtils.isNewStatusScreenEnabled(activity);
                whatsAppUri = AppThemePrefrences.readStringOrDefault(activity, "WHATS_APP_URI", null);
            }

            @Override
            public void onPostExecute() {
                try {
                    if (ThemeUtils.isAndroid11OrHigher()) {
                        if (whatsAppUri != null) {
                            Intent i = newStatusScreen ? new Intent("STATUS_SAVER_ACTION_NEW") : new Intent("STATUS_SAVER_ACTION");
                            activity.startActivity(i);
                        } else {
                            AllowFolderBottomSheet.Companion.show(activity, false, false, null);
                        }
                    } else {
                        Intent i = newStatusScreen ? new Intent("STATUS_SAVER_ACTION_NEW") : new Intent("STATUS_SAVER_ACTION");
                        activity.startActivity(i);
                    }
                } catch (Exception ignored) {

                }
            }
        }.executeForActivityLifeCycle(activity);
    }
}
