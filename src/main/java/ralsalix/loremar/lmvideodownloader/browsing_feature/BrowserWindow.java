/*
 * Runs one in-app browser tab: once remote config is read in the background, it creates a
 * TouchableWebView whose client blocks pages through DownloaderPolicy, applies SafeSearch
 * redirects and loads the starting URL. Page starts reset per-page state and set site flags, and
 * page finishes inject the matching site script, whose calls land in the @JavascriptInterface
 * methods and open download sheets. Other loaded resources are de-duplicated into candidateUrls
 * under a lock and drained on an IO dispatcher, which pairs audio with video for
 * ConcreteVideoContentSearch; that search fills VideoList and the HUD. Vimeo configs become
 * quality sheets, and ads wrap exits and queued downloads.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.game_lib.GameThemeUtils;
import com.example.game_lib.InterstitialAdDisplayUtils;
import com.example.game_lib.UnityRewardedVideoAdManager;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.velvodor.fenster.activity.MyApplication;
import com.velvodor.fenster.nativead.NativeAdColor;
import com.velvodor.fenster.nativead.NativeAdUtils;
import com.zenlalin.adsengine.cp_ads.CrossPromoManager;
import com.zenlalin.core_pulgin.UnityAdsUtilsKt;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CoroutinePostThread;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.FullScreenNativeAdUtils;
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelibrary.InterstitialAdPreloadedSnippets;
import com.ixrovel.themelibrary.InterstitialAdUtils;
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UnityInterstitialAdsManager;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.ui.AppProgressDialog;
import com.ixrovel.video.downloader.js.FacebookJs;
import com.ixrovel.video.downloader.js.Gag9js;
import com.ixrovel.video.downloader.js.InstagramJs;
import com.ixrovel.video.downloader.js.PinterestJs;
import com.ixrovel.video.downloader.js.RedditJs;
import com.ixrovel.video.downloader.js.SnapChatJs;
import com.ixrovel.video.downloader.js.TikTokJs;
import com.ixrovel.video.downloader.js.TwitterJs;
import com.ixrovel.video.downloader.js.VimeoJs;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import kotlinx.coroutines.Job;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;
import ralsalix.loremar.lmvideodownloader.DownloaderFirebaseEventName;
import ralsalix.loremar.lmvideodownloader.ExtensionKt;
import ralsalix.loremar.lmvideodownloader.FBDataModel;
import ralsalix.loremar.lmvideodownloader.IncognitoActivity;
import ralsalix.loremar.lmvideodownloader.InstaDataModel;
import ralsalix.loremar.lmvideodownloader.LMvdApp;
import ralsalix.loremar.lmvideodownloader.LMvdFragment;
import ralsalix.loremar.lmvideodownloader.OnBackPressedListener;
import ralsalix.loremar.lmvideodownloader.R;
import ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen;
import ralsalix.loremar.lmvideodownloader.ScriptModel;
import ralsalix.loremar.lmvideodownloader.WebConnect;
import ralsalix.loremar.lmvideodownloader.bookmarks_feature.AddBookmarkDialog;
import ralsalix.loremar.lmvideodownloader.bookmarks_feature.Bookmark;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueueAsyncTask;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;
import ralsalix.loremar.lmvideodownloader.downloaderapi.DownloadBottomSheet;
import ralsalix.loremar.lmvideodownloader.downloaderapi.UrlBody;
import ralsalix.loremar.lmvideodownloader.safety.DownloaderPolicy;
import ralsalix.loremar.lmvideodownloader.safety.SafeSearch;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own touch, click and long-click listener. onTouch drags the HUD and turns a release
 * without dragging into a click. onClick opens the found-videos panel only when the clicked view
 * is the HUD. onLongClick offers to open a link in a new tab. OnBackPressedListener lets the host
 * activity pass back presses to onBackPressed, which closes overlays and history before it leaves
 * the browser.
 */
public class
BrowserWindow extends LMvdFragment
        implements View.OnTouchListener,
        View.OnClickListener,
        OnBackPressedListener
        , View.OnLongClickListener {

    private TextView urlView;
    /**
     * Filled by loadInterstitialAd and cleared by showInterstitialAfterHud right after it is
     * shown, so a loaded ad is displayed at most once. showInterstitialAd also drops it for
     * premium users before choosing an ad source.
     */
    protected InterstitialAd interstitialAd;
    /**
     * Set by loadRewardedAd. showRewardedAd moves it to a local and nulls the field before
     * showing, so each loaded ad is shown once and a later call needs a fresh load.
     */
    protected RewardedAd rewardedAd;
    /**
     * Native ad shared by the exit sheet and the found-videos list. loadNativeAdForSheet destroys
     * the previous ad before replacing it, and both onDestroyView and onDestroy destroy it and set
     * it back to null.
     */
    private NativeAd nativeAd;
    /**
     * Site flags. Each site branch of onUrlChanged sets its own flag and clears the other eight,
     * while the YouTube and fallback branches leave them unchanged. onPageUrlChanged reads them to
     * decide which script to inject.
     */
    private boolean isTwitter;
    private boolean isGag9;
    private boolean isReddit;
    private boolean isPinterest;
    /**
     * Created in initViews only when the root view is a ViewGroup. Every use checks for null and
     * then falls back to the sheets built in this class: showProgressiveSheet for direct files and
     * showHlsQualitySheet for HLS variants.
     */
    private VimeoDownloadManager vimeoManager;
    private ImageView incognitoIcon;
    /**
     * Resolved lazily on a background thread from DownloadManager.prepareTargetDirectory and
     * stored with a trailing slash, so callers can append a file name such as fb_123.mp4 directly.
     */
    private String downloadDir;
    /**
     * Last URL reported by onPageFinished. Only a change of this value refreshes the URL bar,
     * captures a snapshot and may inject scripts. fetchVimeoConfig uses it as the referer when it
     * is non-empty.
     */
    private String lastPageUrl;
    private FrameLayout webViewContainer;
    /**
     * Raw queue of candidate media URLs that is shared between the WebView's resource callbacks
     * and the IO drain loop in processUrlForVideo. Both sides reach it through getCandidateUrls
     * inside synchronized (this).
     */
    ArrayList candidateUrls;
    /**
     * Single-drainer guard. checkVideoRequest sets it under the lock before starting a drain.
     * processUrlForVideo clears it under the same lock when the queue is empty or when the loop
     * throws, so at most one drain loop runs at a time.
     */
    private boolean isSearchingVideos;
    /**
     * Ten-second auto-hide timer for the HUD. updateVideoHud cancels and replaces it whenever a
     * new video URL arrives, and onDestroy cancels it.
     */
    private Job delayJob;
    /**
     * Taken from the url argument in onCreate, cut to its first word when it spans lines.
     * setupWebView loads it, and getView reports it to the listener.
     */
    private String initialUrl;
    private View rootView;
    /**
     * Created only after remote config has loaded and the fragment is resumed, so it is null
     * during early callbacks. Almost every use checks both for null and for attachment to a window
     * before touching it.
     */
    private TouchableWebView webView;
    String currentUrl;
    private View hudView;
    private float touchStartX;
    private float touchStartY;
    private ImageView hudCloseButton;
    private ProgressBar hudProgress;
    private TextView hudText;
    private GestureDetector gestureDetector;
    private VideoList videoList;
    private TextView windowCountText;
    private ImageView downloadButton;
    private ProgressBar loadingProgress;
    private View unsupportedView;
    public TextView downloadsCountText;
    /**
     * Host activity callbacks. Assigned in onAttach only when the host is a
     * RocksDownloaderMainScreen; it stays null otherwise, and every caller checks for that.
     */
    LoadBrowserFragmentListener listener;
    /**
     * Panel listing the found videos. It is inflated on first use in showFoundVideos and added to
     * the fragment root, then only shown or hidden after that; onBackPressed closes it before
     * anything else.
     */
    View foundVideosView;
    private VideoExtractionRunnable extractionRunnable;
    private ConcreteVideoContentSearch videoSearch;
    /**
     * Copied from remote config in loadRemoteConfig. When it is true, setupWebView wipes all
     * cookies and web storage before the first page loads.
     */
    private boolean clearCookiesOnStart = false;
    /**
     * Zero means the tab's database id is not known yet. The tab-switcher click and
     * captureTabSnapshot fill it from getLastTabId of the normal or incognito tab database before
     * they update the tab.
     */
    int tabId = 0;
    /**
     * Set when the page or a request URL contains youtube.com and reset at every page start. While
     * it is true, checkVideoRequest stops before any URL is queued.
     */
    private boolean isYoutubePage = false;
    /**
     * Prefix for analytics events. It starts as N/A and is replaced by onUrlChanged for the hosts
     * whose branch assigns a name; the 9gag, reddit, pinterest, snapchat, tiktok and youtube
     * branches keep the previous value.
     */
    private String analyticsName = "N/A";
    /**
     * Becomes true on the first ACTION_MOVE of a HUD touch. ACTION_UP then skips the click and
     * clears it, so a drag never opens the found-videos panel.
     */
    private boolean isTouchDragging = false;
    /**
     * Makes loadRemoteConfig start its background work only once per view. onDestroyView resets
     * it, so a recreated view reads config and builds a new WebView again.
     */
    private boolean isConfigLoaded = false;
    private boolean isFacebook = false;
    private boolean isInstagram = false;
    private boolean isYoutube = false;
    /**
     * Set after the first snapshot has been saved and the tab list reloaded from the database.
     * After that, captureTabSnapshot does nothing on later page finishes.
     */
    private boolean skipSnapshot = false;
    /**
     * Both default to true, so the exit sheet appears even before remote config has been read.
     * loadRemoteConfig overwrites them from RemotConfigUtils.
     */
    private boolean exitSheetEnabled = true;
    private boolean exitAdEnabled = true;
    private boolean isSnapchat = false;
    private boolean isTiktok = false;
    private boolean isVimeo = false;

    /**
     * Output paths and URL of the last direct-video parse. The background halves of the Facebook
     * and Instagram callbacks write them, and processFBVideoList checks videoDownloadUrl before it
     * shows its sheet.
     */
    String videoFilePath = "";
    String videoFileName = "";
    String videoDownloadUrl = "";
    /**
     * Minus one means the queued-download counter has not been read yet. queueSelectedVideos loads
     * it from the VD_INTERSTIAL_AD_COUNT preference on first use and saves it after every
     * increment.
     */
    int interstitialCount = -1;
    /**
     * De-duplication set for resource URLs that empties itself before an add once it holds more
     * than 100 entries. Only recent URLs are remembered, and an old URL can be queued again after
     * a reset.
     */
    private final LinkedHashSet<String> seenUrls = new LinkedHashSet<String>() {
        @Override
        public boolean add(String s) {
            if (size() > 100) clear();
            return super.add(s);
        }
    };
    /**
     * Volatile because shouldInterceptRequest writes it on the WebView's request thread, while
     * onPageLoadStarted resets it on the UI thread. This allows one Vimeo config fetch per page
     * load.
     */
    private volatile boolean isVimeoConfigCaptured = false;
    /**
     * Maps each HLS audio GROUP-ID to an absolute audio URL from the last master playlist.
     * showHlsVariants stores it, and onQualityDownloadClicked reads it to pick the audio that goes
     * with the chosen variant.
     */
    private HashMap<String, String> audioGroups = new HashMap<>();
    /**
     * Variants left after showHlsVariants removed duplicate labels, kept in descending bandwidth
     * order for the quality sheet.
     */
    private List<HlsQualityOption> hlsOptions = new ArrayList<>();
    /**
     * Referer, user agent and file name stored by showHlsVariants so that the later download click
     * can pass them to startVimeoHlsDownload.
     */
    private String referer = "";
    private String userAgent = "";
    private String fileName = "";
    /**
     * Video length in seconds from the Vimeo config, or zero when missing. showHlsQualitySheet
     * only shows size estimates when it is positive.
     */
    private int videoDuration = 0;
    private String thumbUrl = "";
    private boolean isPageLoaded = false;
    private boolean isHudDismissedFlag = false;
    private String currentVideoUrl = "";
    private boolean isHudAutoHiddenFlag = false;
    private boolean isHudAnimating = false;
    /**
     * Pairing state for processUrlForVideo: the latest audio URL, the highest-bitrate video URL
     * and that bitrate. Null or zero means nothing is pending. All three are reset after each pair
     * is handed on, and they otherwise persist between drain runs.
     */
    private String audioUrl = null;
    private String videoUrl = null;
    private int bestBitrate = 0;
    /**
     * Last Instagram JSON that was handled. processInLoopIntaVideo ignores a callback whose JSON
     * equals it, so a repeated script call does not open the sheet twice.
     */
    String lastInstaJson = "";
    /**
     * Cleared each time showExitSheet runs and set when the sheet opens with the cross promo as a
     * placeholder while a native ad loads.
     */
    private boolean isAdPending = false;

    /**
     * Lazily creates the single extraction holder. The same instance is reused, so the setters
     * must run before each startExtraction to overwrite the previous pair.
     */
    private VideoExtractionRunnable getExtractionRunnable() {
        if (this.extractionRunnable == null) {
            this.extractionRunnable = new VideoExtractionRunnable();
        }

        return this.extractionRunnable;
    }

    @Override
    public void onBackPressed() {
        // Back handling runs in this order: close the found-videos panel, leave the
        // unsupported-site overlay, step back through usable history, and only then leave the
        // browser.
        View foundVideos = this.foundVideosView;

        // close video panel first
        if (foundVideos != null && foundVideos.getVisibility() == View.VISIBLE) {
            this.foundVideosView.setVisibility(View.GONE);
            return;
        }

        // first try unsupported view back navigation
        if (isUnsupportedViewShown() && navigateBack()) return;

        // then try webview history
        if (this.webView != null
                && this.webView.isAttachedToWindow()
                && this.webView.canGoBack()) {

            // Falls through when every earlier history entry is a placeholder or a blocked page,
            // in which case the browser is closed as below.
            if (goBackInHistory()) return;
        }

        // finally close browser
        if (ThemeUtils.isActivityAlive(this.getActivity())) {
            // Exit path choice: the exit sheet when it is enabled by config, or when the exit-ad
            // config is on and the main screen holds an exit native ad. Otherwise an incognito
            // host is finished directly, and any other host shows an interstitial and returns home
            // after the ad is dismissed.
            if (exitSheetEnabled) {
                showExitSheet();
            } else if (exitAdEnabled && this.getMainScreen() != null && this.getMainScreen().exitNativeAd != null) {
                showExitSheet();
            } else if (this.getMainScreen() instanceof IncognitoActivity) {
                this.getMainScreen().finish();
            } else {
                // The home fragment loads only inside onAdDismissedFullScreenContent, posted to
                // the UI thread because the ad callback may arrive off the main thread.
                this.getMainScreen().showInterstitialAdOnBackFromScreen(new InterstitialAdEventCallback() {
                    private void goHome() {
                        if (BrowserWindow.this.getMainScreen() != null) {
                            BrowserWindow.this.getMainScreen().loadMainFragment(true);
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                        Activity activityBrowser = BrowserWindow.this.getMainScreen();
                        if (activityBrowser != null) activityBrowser.runOnUiThread(() -> goHome());
                    }
                });
            }
        }
    }

    /**
     * Walks backwards through the WebView history from the current entry,
     * skipping placeholder entries (about:/data:) and pages blocked by
     * DownloaderPolicy, and jumps to the first usable one.
     *
     * Returns true if it navigated.
     */
    private boolean goBackInHistory() {
        // Example: history [A, about:blank, B (blocked), C] with C current at index 3. Index 2 is
        // skipped as blocked and index 1 as about:, then A at index 0 gives delta 0 - 3 = -3, so
        // goBackOrForward(-3) lands on A.
        try {
            if (this.webView == null || !this.webView.canGoBack()) return false;

            // Works on a snapshot of the history, so the indices stay stable while the loop
            // inspects them.
            WebBackForwardList history = this.webView.copyBackForwardList();
            int currentIndex = history.getCurrentIndex();

            for (int i = currentIndex - 1; i >= 0; i--) {
                WebHistoryItem item = history.getItemAtIndex(i);
                // A null history item is treated like an empty URL and skipped.
                String itemUrl = item != null ? item.getUrl() : null;

                if (TextUtils.isEmpty(itemUrl)
                        || itemUrl.startsWith("about:")
                        || itemUrl.startsWith("data:")) {
                    continue;
                }
                // Skip the blocked page and anything else the policy denies.
                if (DownloaderPolicy.isPageBlocked(itemUrl)) continue;

                // The delta is always negative because the loop only visits indices below the
                // current one.
                int delta = i - currentIndex;
                this.webView.goBackOrForward(delta);
                return true;
            }
        } catch (Throwable ignored) {}
        // Any exception from the history API is swallowed and reported as not handled, so
        // onBackPressed moves on to its next step.
        return false;
    }

    /**
     * Returns true if the "This website cannot be opened in the app browser"
     * unsupported-site view is currently being shown.
     */
    private boolean isUnsupportedViewShown() {
        return this.unsupportedView != null && this.unsupportedView.getVisibility() == View.VISIBLE;
    }

    /**
     * Navigates back when the unsupported / blocked site view is showing.
     * If the WebView still shows a real page, the overlay is just hidden;
     * otherwise it goes back to the previous real URL in history.
     * Returns true if it handled the back event, false otherwise.
     */
    private boolean navigateBack() {
        // Without a WebView the overlay cannot be resolved here, so false lets onBackPressed try
        // the other options.
        if (this.webView == null) return false;

        String currentUrl = this.webView.getUrl();

        // A real current URL is non-empty, not an about: or data: placeholder and not blocked by
        // policy; a blocked load leaves the overlay on top of such a page.
        boolean hasRealCurrentUrl =
                !TextUtils.isEmpty(currentUrl)
                        && !currentUrl.startsWith("about:")
                        && !currentUrl.startsWith("data:")
                        && !DownloaderPolicy.isPageBlocked(currentUrl);

        // No real page is under the overlay, so it is hidden only if history holds an earlier
        // usable page; if not, false lets the caller close the browser.
        if (!hasRealCurrentUrl) {
            if (goBackInHistory()) {
                hideUnsupportedView();
                return true;
            }

            return false;
        }

        // A real page is already loaded underneath, so hiding the overlay reveals it without
        // navigating.
        hideUnsupportedView();
        return true;
    }

    private void hideUnsupportedView() {
        if (this.unsupportedView != null) {
            this.unsupportedView.setVisibility(View.GONE);
        }
    }


    private void showExitSheet() {
        // Returns without doing anything once the activity is finishing or gone, because a dialog
        // could not be shown on it.
        if (!ThemeUtils.isActivityAlive(this.getActivity())) return;

        try {
            isAdPending = false;

            // Inflated without a parent; the BottomSheetDialog gets it as content and owns it from
            // then on.
            View inflatedLayout = this.getLayoutInflater().inflate(R.layout.bs_close_browser, null);
            BottomSheetDialog dialog = BottomSheetUtility.createBottomSheetDialog(getActivity());

            dialog.setContentView(inflatedLayout);
            dialog.show();

            View bsNativeAdView = inflatedLayout;
            // Offline users get the cross promo instead of a native ad.
            boolean offline = !ThemeUtils.isPremiumUser(getActivity())
                    && !CrossPromoManager.isOnline(getActivity());
            // The offline check runs first and counts only for non-premium users, so a premium
            // user never sees the cross promo or any native ad here.
            if (offline) {
                Log.d("CpAdsEngine", "Browser exit sheet: offline, showing Cross Promo.");
                showCrossPromoSheet(bsNativeAdView, "offline");
            } else if (!ThemeUtils.isPremiumUser(getActivity())) {
                // With no cached ad, the preloaded ad from MyApplication is used if there is one,
                // or the cross promo fills the slot. In both cases a fresh native ad is requested,
                // and loadNativeAdForSheet swaps it in when it arrives.
                if (nativeAd == null) {
                    nativeAd = MyApplication.getPreloadedNativeAd();
                    if (nativeAd != null) {
                        populateNativeAd(bsNativeAdView, nativeAd);
                    } else {
                        // No pre-loaded ad — show the cross promo while a native ad loads.
                        isAdPending = true;
                        showCrossPromoSheet(bsNativeAdView, "loading");
                    }
                    loadNativeAd(bsNativeAdView);
                } else {
                    // A cached ad is re-rendered into the new sheet, and any rendering error is
                    // ignored so the sheet still works.
                    if (bsNativeAdView != null) {
                        try {
                            populateNativeAd(bsNativeAdView, nativeAd);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }

            // Clearing the container on dismiss detaches the ad views from the discarded layout,
            // so the same NativeAd can be rendered into the next sheet.
            dialog.setOnDismissListener(di -> {
                try {
                    FrameLayout nativeAdContainer = bsNativeAdView.findViewById(R.id.native_ad_container);
                    if (nativeAdContainer != null) nativeAdContainer.removeAllViews();
                } catch (Throwable ignored) {
                }
            });

            // The ok button goes through onExitConfirmed, which finishes the activity after an
            // interstitial; bs_cancel only closes the sheet.
            dialog.findViewById(R.id.ok).setOnClickListener(v -> onExitConfirmed(dialog, v));
            dialog.findViewById(R.id.bs_cancel).setOnClickListener(v -> dialog.dismiss());
            // Exit button
            dialog.findViewById(R.id.no).setOnClickListener(v -> {
                // The no button needs a RocksDownloaderMainScreen host; for any other host the
                // sheet just closes.
                if (dialog != null) {
                    FragmentActivity activityBrowser = getActivity();
                    if (dialog != null) dialog.dismiss();
                    if (activityBrowser instanceof RocksDownloaderMainScreen) {
                        ((RocksDownloaderMainScreen) activityBrowser).showInterstitialAdOnBackFromScreen(new InterstitialAdEventCallback() {
                            // Loads the home fragment first, then removes whatever fragment still
                            // sits in R.id.main2; a commit failure is ignored because the home
                            // fragment is already in place.
                            private void closeBrowser() {
                                if (BrowserWindow.this.getMainScreen() != null) {
                                    BrowserWindow.this.getMainScreen().loadMainFragment(true);
                                    FragmentManager fm = BrowserWindow.this.getMainScreen().getSupportFragmentManager();
                                    Fragment browserFragment = fm.findFragmentById(R.id.main2);
                                    if (browserFragment != null) {
                                        try {
                                            fm.beginTransaction().remove(browserFragment).commit();
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                                // The ad callback may not run on the main thread, so the fragment
                                // changes are posted to the UI thread.
                                if (BrowserWindow.this.getMainScreen() != null) {
                                    BrowserWindow.this.getMainScreen().runOnUiThread(() -> closeBrowser());
                                }
                            }
                        });
                    }
                }
            });


        } catch (Throwable ignored) { }
    }

    /**
     * Shows the cross-promo fallback in the exit bottom-sheet's native-ad
     * container, using the layout's native_ad_container and ad_view.
     * Skipped in the "loading" state once a native ad is available.
     */
    private void showCrossPromoSheet(View bsNativeAdView, String state) {
        final Activity activity = getActivity();
        if (activity == null || bsNativeAdView == null) return;
        // Posted to the UI thread and then through view.post, so the checks below run after the
        // sheet has been laid out and see the state at that moment rather than when the call was
        // made.
        activity.runOnUiThread(() -> bsNativeAdView.post(() -> {
            try {
                if (!ThemeUtils.isActivityAlive(activity)) return;
                if (ThemeUtils.isPremiumUser(activity)) return;
                // The loading placeholder is skipped once a native ad has arrived, so a late promo
                // cannot cover the real ad.
                if ("loading".equals(state) && nativeAd != null) return;
                // A sheet dismissed before the post ran is detached, and the promo is dropped with
                // only a log entry.
                if (!bsNativeAdView.isAttachedToWindow()) {
                    Log.d("CpAdsEngine",
                            "Browser exit sheet: closed before the cross promo could show (" + state + ")");
                    return;
                }
                FrameLayout nativeAdContainer = bsNativeAdView.findViewById(R.id.native_ad_container);
                if (nativeAdContainer == null) {
                    Log.d("CpAdsEngine",
                            "Browser exit sheet: no native_ad_container in layout");
                    return;
                }
                View adContainer = bsNativeAdView.findViewById(R.id.ad_view);
                // Hides the standard native layout and shows the container that the cross promo
                // renders into.
                if (adContainer != null) adContainer.setVisibility(View.GONE);
                nativeAdContainer.setVisibility(View.VISIBLE);
                // The placement name depends on the state: offline gives browser_exit_offline, and
                // any other state, loading or failed, gives browser_exit_failed.
                CrossPromoManager.showMediumPromo(
                        nativeAdContainer,
                        "offline".equals(state) ? "browser_exit_offline" : "browser_exit_failed",
                        state,
                        (shown) -> {
                            Log.d("CpAdsEngine",
                                    "Browser exit sheet: cross promo shown=" + shown + " (" + state + ")");
                            return Unit.INSTANCE;
                        });
            } catch (Throwable t) {
                Log.e("CpAdsEngine",
                        "Browser exit sheet: cross promo error", t);
            }
        }));
    }

    private void populateNativeAd(View bsNativeAdView, NativeAd nativeAd) {

        // A null view is a valid input: loadRemoteConfig preloads with a null view, and then the
        // ad is only cached in nativeAd.
        if (bsNativeAdView == null || getActivity() == null || nativeAd == null)
            return;


        if(!ThemeUtils.isActivityAlive(getActivity())) return;

        try {

            // Remote config picks the layout: the full-screen native container when it is enabled
            // and present in the layout, otherwise the standard ad_view populated by UtilsKt.
            boolean isFullScreen = RemotConfigUtils.isFullScreenNativeEnabled(getActivity());

            FrameLayout fullScreenAdContainer =
                    bsNativeAdView.findViewById(R.id.native_ad_container);

            View adContainer =
                    bsNativeAdView.findViewById(R.id.ad_view);

            if (isFullScreen
                    && fullScreenAdContainer != null) {

                // Only one of the two ad layouts stays visible, so the standard layout is hidden
                // before the full-screen ad is drawn.
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }

                fullScreenAdContainer.setVisibility(View.VISIBLE);

                NativeAdUtils.createNativeAdViewWithLegacy(getActivity(), NativeAdType.DYNAMIC_LIST_FULL_NATIVE_AD, fullScreenAdContainer, nativeAd, isFullScreen, null, NativeAdColor.COLOR_PALETTE);


            } else {

                // Standard path: the full-screen container is hidden and the sheet's own ad views
                // are filled in place.
                if (fullScreenAdContainer != null) {
                    fullScreenAdContainer.setVisibility(View.GONE);
                }

                UtilsKt.populateNativeAdView(
                        bsNativeAdView,
                        nativeAd
                );

            }

        } catch (Throwable ignored) {
        }
    }

    /**
     * Runs on the IO dispatcher from loadNativeAd and returns a null Unit only to fit the Kotlin
     * lambda. The ad unit id comes from remote config, and the result decides whether the sheet
     * shows the ad or the cross promo.
     */
    private Unit loadNativeAdForSheet(View sheetView) {
        try {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                String adUnitId = RemotConfigUtils.getBrowserExitNativeAdUnitId(getActivity());

                new NativeAdLoadUtils().loadNativeAd(adUnitId, new NativeAdLoaderCallback() {
                    @Override
                    public void onAdLoaded(NativeAd loadedNativeAd) {
                        // Connectivity is checked again on arrival, because the device may have
                        // gone offline while the ad loaded; in that case the cross promo stays.
                        boolean offline = !ThemeUtils.isPremiumUser(getActivity())
                                && !CrossPromoManager.isOnline(getActivity());
                        if (offline) {
                            Log.d("CpAdsEngine", "Browser exit sheet: native ad loaded but offline — keeping cross promo.");
                            showCrossPromoSheet(sheetView, "offline");
                            return;
                        }
                        // The previous ad is destroyed before the reference is replaced, so at
                        // most one native ad is held at a time.
                        if (nativeAd != null) {
                            try { nativeAd.destroy(); } catch (Throwable ignored) {}
                        }
                        nativeAd = loadedNativeAd;
                        populateNativeAd(sheetView, nativeAd);
                    }

                    @Override
                    public void onAdFailed() {
                        // On failure the cross promo is shown in the failed state, which does
                        // nothing when the sheet view is null, as in the preload call.
                        showCrossPromoSheet(sheetView, "failed");
                    }
                });
            }
        } catch (Throwable ignored) {
        }
        return null;
    }


    protected void loadNativeAd(final View bs_native_ad)
    {
        // Does nothing while the activity is not alive, so no load is started for a screen that is
        // going away.
        if(ThemeUtils.isActivityAlive(getActivity()))
        {
            UtilsKt.runOnIoDispatcher(() -> loadNativeAdForSheet(bs_native_ad));
        }
    }

    private void initViews()
    {
        try {
            // Resolves the views that later code assumes are present. The loading bar and download
            // button start hidden until a page start or a matching URL shows them.
            this.webViewContainer = rootView.findViewById(R.id.webview_container);
            this.loadingProgress = rootView.findViewById(R.id.loadingPageProgress);
            this.loadingProgress.setVisibility(View.GONE);
            this.downloadButton = rootView.findViewById(R.id.download_btn);
            this.downloadButton.setVisibility(View.GONE);
            this.incognitoIcon = rootView.findViewById(R.id.img_incognito);

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView != null && webView.isAttachedToWindow()) {
                        String currentUrl = webView.getUrl();
                        processFacebookVideo(currentUrl, String.valueOf(System.currentTimeMillis()));
                    }
                }
            });


            // initHud must run before initHudViews and before the VideoList is built, because
            // refreshVideoCount and setWindowCount use views that initHud resolves.
            initHud();
            initHudViews();

            // The list is built with the current native ad, which may still be null.
            // loadRemoteConfig and showFoundVideos pass a later ad through setNativeAd, and every
            // list change refreshes the HUD count.
            videoList = new VideoList(getActivity(), null, rootView.getRootView(), nativeAd) {
                @Override
                void onListUpdated() {
                    refreshVideoCount();
                }
            };

            refreshVideoCount();

            if (rootView.getRootView() instanceof ViewGroup) {
                vimeoManager = new VimeoDownloadManager(getActivity(), (ViewGroup) rootView, downloadsCountText);
            }

            // Instagram pages rely on the injected script instead of the HUD, so the HUD starts
            // hidden there.
            if(isInstagram)
            {
                if(hudView != null)
                {
                    hudView.setVisibility(View.GONE);
                    return;
                }
            }
        }catch (Throwable e){
        }
    }

    /**
     * Initialize HUD Views
     */
    private void initHudViews() {

        // Find HUD view
        hudView = rootView.findViewById(R.id.videosFoundHUD);

        // Set listeners
        hudView.setOnTouchListener(this);
        // onTouch consumes every HUD touch, so clicks arrive through the gesture detector's
        // single-tap and through ACTION_UP without dragging, which call performClick and reach
        // onClick.
        hudView.setOnClickListener(this);

        // Gesture detector for tap detection
        gestureDetector = new GestureDetector(
                getActivity(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        hudView.performClick();
                        return true;
                    }
                });

        // HUD progress indicator
        hudProgress = hudView.findViewById(R.id.findingVideosInProgress);

        // The spinner stays hidden until ConcreteVideoContentSearch.onSearchStarted shows it.
        hudProgress.setVisibility(View.GONE);

        // HUD text
        hudText = hudView.findViewById(R.id.videosFoundText);

        // HUD close button
        hudCloseButton = hudView.findViewById(R.id.hudCloseBtn);

        // The close button is optional in the layout, so its listener is set only when the view
        // exists.
        if (hudCloseButton != null) {
            hudCloseButton.setOnClickListener(
                    this::onHudCloseClicked);
        }
    }

    private void onHudCloseClicked(View view) {
        // The dismissal stays in effect for the current video only: updateVideoCount keeps the HUD
        // hidden until updateVideoHud sees a new video URL and clears the flag.
        isHudDismissedFlag = true;
        UtilsKt.runOnUiDispatcherWithLifecycle(getActivity(), this::hideHudAfterLoad);
    }

    /**
     * Exactly one of home and close is visible, chosen by the showBrowserHomeButton config. Home
     * goes straight to the main fragment, while close goes through the exit sheet.
     */
    private void updateNavigationButtons(boolean showHomeButton) {

        ImageView closeButton =
                rootView.findViewById(R.id.closeWindow);

        ImageView homeButton =
                rootView.findViewById(R.id.home_iv);

        if (showHomeButton) {

            homeButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);

        } else {

            homeButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }

        homeButton.setOnClickListener(v -> {

            if (getMainScreen() != null) {
                getMainScreen().loadMainFragment(true);
            }

        });

        closeButton.setOnClickListener(v -> {

            showExitSheet();

        });
    }

    private void initHud() {
        // The count of open tabs is shown only when the main screen, its BrowserManager and the
        // tab list all exist; setWindowCount updates it later.
        this.windowCountText = this.rootView.findViewById(R.id.numWindows);

        if (this.getMainScreen() != null
                && this.getMainScreen().getBrowserManager() != null
                && this.getMainScreen().getBrowserManager().getBrowserTabs() != null) {

            this.setWindowCount(this.getMainScreen().getBrowserManager().browserTabs.size());
        }

        View showAllWindow = rootView.findViewById(R.id.show_all_window);
        showAllWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single-element arrays let the background and post-execute callbacks read values
                // captured on the UI thread.
                final Bitmap[] screenShot = new Bitmap[1];
                final Bitmap[] favicon = new Bitmap[1];
                final String[] pageUrlLink = new String[1];
                final String[] title = new String[1];
                if (webView != null && webView.isAttachedToWindow()) {
                    // The drawing cache must be on for getDrawingCache to return the bitmap that
                    // is copied below; onPostExecute turns it off again.
                    webView.setDrawingCacheEnabled(true);
                }
                // The button stays unclickable until the tab popup is dismissed or an early return
                // restores it, which blocks repeated taps while the snapshot is saved.
                showAllWindow.setClickable(false);
                try {
                    if (webView != null && webView.isAttachedToWindow()) {
                        favicon[0] = webView.getFavicon();
                        pageUrlLink[0] = webView.getUrl();
                        title[0] = webView.getTitle();
                        screenShot[0] = Bitmap.createBitmap(webView.getDrawingCache());
                    }
                }catch (Throwable ignored){

                }

                new CoroutineThread() {

                    @Override
                    public void doInBackground() {
                        // Finds the tab id on the background thread when it is still zero, from
                        // the incognito or the normal tab database depending on the host.
                        if (tabId == 0 && ThemeUtils.isActivityAlive(getActivity())) {
                            if(getMainScreen().isIncognito){
                                tabId = BrowserTabsDatabaseForIncognito.Companion.getInstance(requireActivity()).tabsDao().getLastTabId();
                            }
                            else {
                                tabId = BrowserTabsDatabase.Companion.getInstance(requireActivity()).tabsDao().getLastTabId();
                            }
                        }
                        if(ThemeUtils.isActivityAlive(getMainScreen())){
                            BrowserManager manager = getMainScreen().getBrowserManager();
                            // The tab record is updated with the new snapshot first, and then the
                            // whole tab list is reloaded from the same database.
                            manager.updateTab(tabId, screenShot[0], favicon[0], title[0], pageUrlLink[0]);
                            if(getActivity() != null){
                                List data;
                                if(getMainScreen().isIncognito){
                                    data = BrowserTabsDatabaseForIncognito.Companion.getInstance(requireActivity()).tabsDao().getAllTabs();
                                }
                                else {
                                    data = BrowserTabsDatabase.Companion.getInstance(requireActivity()).tabsDao().getAllTabs();
                                }
                                // An empty database result leaves the manager's current list in
                                // place instead of wiping it.
                                if(!data.isEmpty()){
                                    manager.browserTabs = (ArrayList) data;
                                }
                            }
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        if (webView != null && webView.isAttachedToWindow()) {
                            webView.setDrawingCacheEnabled(false);
                        }
                        // Every path that shows no popup makes the button clickable again here.
                        if (getMainScreen() == null || getMainScreen().getBrowserManager() == null) {
                            showAllWindow.setClickable(true);
                            return;
                        }
                        BrowserManager manager = getMainScreen().getBrowserManager();
                        if (manager.getTabCount() < 1) {
                            showAllWindow.setClickable(true);
                            return;
                        }
                        // The popup is shown only while the fragment is still added, and its
                        // dismiss callback makes the button clickable again.
                        if (BrowserWindow.this.isAdded()) {
                            manager.showWindowsPopup(di -> showAllWindow.setClickable(true));
                        }
                    }
                }.executeForActivityLifeCycle(getActivity());
            }
        });

        ImageView downloads = (ImageView) rootView.findViewById(R.id.downloads);
        // Badge for the download queue, filled by loadQueueCount and also passed to other
        // components that change it.
        downloadsCountText = (TextView) rootView.findViewById(R.id.downloadscounts);
        downloads.setOnClickListener((view) -> this.onDownloadsClicked(view));

        ImageView threeDot = (ImageView) rootView.findViewById(R.id.three_dot);
        threeDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(view);
            }
        });

        this.urlView = this.rootView.findViewById(R.id.editUrl);

        // Before the first page event the bar shows the starting URL; later page callbacks replace
        // it.
        if (this.initialUrl != null) {
            this.setUrlText(this.initialUrl);
        }

        this.urlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String incognitoTabTitle;
                // The page title is used as the editor title only when ThemeUtils.usePageTitle
                // allows it and the title is non-empty; otherwise the generic open-tab string is
                // used.
                if (ThemeUtils.usePageTitle() && webView != null && webView.isAttachedToWindow()
                        && !TextUtils.isEmpty(webView.getTitle())) {
                    incognitoTabTitle = webView.getTitle();
                } else {
                    incognitoTabTitle = view.getContext().getString(com.ixrovel.themelibrary.R.string.open_tab);
                }
                if (ThemeUtils.isActivityAlive(getMainScreen())) {
                    // The editor always receives initialUrl, not the page now showing.
                    getMainScreen().openUrlEditor(initialUrl, incognitoTabTitle);
                }
            }
        });
    }

    private void onDownloadsClicked(View view) {
        // The downloads screen is opened by OpenDownloadsTask only while the activity is alive.
        if (ThemeUtils.isActivityAlive(getActivity())) {
            new OpenDownloadsTask(this, getActivity()).start();
        }
    }

    private void updateVideoHud(String newestUrl) {

        // Called from the search callback. Without the HUD or the list, which are null after
        // onDestroy, there is nothing to update.
        if (hudView == null || videoList == null) {
            return;
        }

        // The count is read on the calling thread, and only the view work is sent to the UI
        // dispatcher.
        int count = videoList.getVideoCount();

        if (count > 0) {

            Log.d("HUD_DEBUG", "Current video URL: " + newestUrl);

            // A video counts as new only when its URL is non-empty and differs from the last one.
            // Repeat callbacks for the same video therefore neither undo a user's dismissal nor
            // restart the timer.
            boolean isNewVideo =
                    !TextUtils.isEmpty(newestUrl)
                            && !TextUtils.equals(currentVideoUrl, newestUrl);

            if (isNewVideo) {

                Log.d("HUD_DEBUG", "REAL new video detected");

                currentVideoUrl = newestUrl;

                // Clearing both hide flags lets updateVideoCount show the HUD again for the new
                // video.
                isHudDismissedFlag = false;
                isHudAutoHiddenFlag = false;
                if (delayJob != null) {
                    Log.d("job_tag", "onDestroy: " + delayJob);
                    delayJob.cancel(null);
                }
                // Restarts the auto-hide timer: 10 * 1000 ms, so ten seconds after the newest
                // video the HUD fades out, unless another new video restarts the countdown first.
                delayJob = new DelayUtils() {
                    @Override
                    public void onDelayCompleted() {

                        hideVideosHud();
                        Log.d("extract_tag", "onCompleted: " + this);
                    }
                }.start(getActivity(), 10 * 1000L);
            }

            UtilsKt.runOnUiDispatcherWithLifecycle(
                    getActivity(),
                    () -> updateVideoCount(count)
            );

        } else {

            // A count of zero hides the HUD with the fade animation.
            UtilsKt.runOnUiDispatcherWithLifecycle(
                    getActivity(),
                    this::hideHudOnEmpty
            );
        }
    }

    /**
     * Returns a null Unit only to fit the Kotlin dispatcher lambda. It does nothing once the view
     * is gone.
     */
    private Unit updateVideoCount(int count) {
        if (isAdded() && getView() != null) {
            try {
                if (hudView == null) return null;
                // While a fade is running, the update is dropped so that a show and a hide do not
                // cancel each other halfway.
                if (isHudAnimating) return null;
                // The HUD is shown only when videos exist and the user has not closed it and the
                // timer has not hidden it; any other case fades it out.
                if (count > 0 && !isHudDismissedFlag && !isHudAutoHiddenFlag) {
                    showHudAnimated();
                } else {
                    hideVideosHud();
                }
                if (hudText != null) hudText.setText(String.valueOf(count));
            } catch (Exception e) {
                Log.e("HUD_DEBUG", "UI update failed", e);
            }
        }


        return null;
    }

    private Unit setHudText(String text) {
        if (this.isAdded() && this.getView() != null && this.hudText != null) {
            this.hudText.setText(text);
        }
        return null;
    }

    private void refreshVideoCount() {
        // Without the application instance the string resource cannot be read, so the count is not
        // refreshed.
        if (LMvdApp.getInstance() == null) {
            return;
        }
        int count = videoList != null ? videoList.getVideoCount() : 0;
        // Builds text like "<videos_title>: 3" and sets it on the UI dispatcher. updateVideoCount
        // later writes the bare count into the same TextView.
        String message = getString(com.ixrovel.themelibrary.R.string.videos_title) + ": " + count;
        UtilsKt.runOnUiDispatcherWithLifecycle(
                getActivity(),
                () -> setHudText(message));
    }

    /**
     * Show videos list
     */
    private void showFoundVideos() {
        try {
            // The panel is inflated and attached once. Later calls reuse it, and the RecyclerView
            // is handed to the VideoList only at that first time.
            if (foundVideosView == null) {
                foundVideosView = getLayoutInflater().inflate(R.layout.found_videos_layout, null);
                if (getView() instanceof ViewGroup) ((ViewGroup) this.getView()).addView(foundVideosView);
                RecyclerView recyclerView = foundVideosView.findViewById(R.id.videoList);
                if (recyclerView != null && this.videoList != null) {
                    this.videoList.setRecyclerView(recyclerView);
                }
            }
            if (videoList != null && this.isAdded() && this.getView() != null) {
                // When an ad is available it is passed to the list; otherwise the list is only
                // told that its contents changed.
                if (nativeAd!=null)
                {
                    videoList.setNativeAd(nativeAd);
                }else {
                    videoList.notifyListChanged();
                }
            }
            // Show videos list
            foundVideosView.setVisibility(View.VISIBLE);
            // Find download queue button
            View queue = foundVideosView.findViewById(R.id.foundVideosQueue);
            // Set listener for download queue button
            queue.setOnClickListener(this::onQueueButtonClicked);
            // Find delete button
            View delete = foundVideosView.findViewById(R.id.foundVideosDelete);
            // Set listener for delete button
            delete.setOnClickListener(new View.OnClickListener() {
                /**
                 * Called when a view has been clicked.
                 *
                 * @param v The view that was clicked.
                 */
                @Override
                public void onClick(View v) {
                    // Removes the checked entries and refreshes the HUD count.
                    BrowserWindow.this.deleteFoundVideos();
                }
            });
            // Find close button
            View close = foundVideosView.findViewById(R.id.foundVideosClose);
            // Set listener for close button
            close.setOnClickListener(new View.OnClickListener() {
                /**
                 * Called when a view has been clicked.
                 *
                 * @param v The view that was clicked.
                 */
                @Override
                public void onClick(View v) {
                    // Only hides the panel; the found videos stay in the list.
                    BrowserWindow.this.closeFoundVideos();
                }
            });
        }catch (Throwable e){
        }
    }

    /**
     * On queue button clicked
     *
     * @param v
     */
    private void onQueueButtonClicked(View v) {
        // Queues the checked videos through queueSelectedVideos.
        queueSelectedVideos();
    }

    private void onDownloadsQueued() {
        // Runs after queueing has finished. The queued entries are removed from the list only if
        // the fragment is still attached, but the HUD count is refreshed in every case.
        try {
            if (ThemeUtils.isActivityAlive(getActivity()) && videoList != null && isAdded()) {
                videoList.removeSelectedVideos();
            }
            refreshVideoCount();
        } catch (Exception ignored) {
        }
    }

    /**
     * Download selected videos in found video list
     */
    public void queueSelectedVideos() {
        // With nothing selected, the user gets a toast and no ad counter changes.
        if (videoList.hasSelectedVideos()) {
            // Queueing is asynchronous; onDownloadsQueued removes the entries once it has
            // finished, while the panel is hidden right away.
            videoList.queueSelectedDownloads(this::onDownloadsQueued);
            // Hide video list
            if (foundVideosView != null) foundVideosView.setVisibility(View.GONE);

            try {
                // Holders carry the config values from the background step to onPostExecute.
                final long[] freq = new long[1];
                final boolean[] remote = new boolean[1];
                new CoroutineThread() {
                    @Override
                    public void doInBackground() {
                        if (ThemeUtils.isActivityAlive(getActivity())) {
                            freq[0] = RemotConfigUtils.getDownloaderAdFrequency();
                            // The persisted counter is read only on first use; after that the
                            // in-memory value is incremented and written back on every queue
                            // action.
                            if (interstitialCount < 0) {
                                interstitialCount = AppThemePrefrences.readIntOrDefault(getActivity(), "VD_INTERSTIAL_AD_COUNT", 0);
                            }
                            interstitialCount++;
                            AppThemePrefrences.saveInt(getActivity(), "VD_INTERSTIAL_AD_COUNT", interstitialCount);
                            remote[0] = RemotConfigUtils.isDownloaderRewardedEnabled();
                            // Logs one download event per queue action, named from the current
                            // site's analytics prefix plus the download suffix.
                            FirebaseAnalyticsUtils.logDownloadEvent(getContext(), analyticsName + DownloaderFirebaseEventName.downloadSuffix, analyticsName);
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        // Show an ad every freq[0] queued downloads, and preload the next one
                        if (freq[0] > 0 && interstitialCount % freq[0] == 0) {
                            // An ad is shown every freq queue actions. Example with freq 3: a
                            // stored count of 4 becomes 5, and 5 % 3 = 2 shows nothing, but (5 +
                            // 1) % 3 = 0 preloads an ad. The next action makes 6, and 6 % 3 = 0
                            // shows it. The rewarded ad is used when config enables it, otherwise
                            // the interstitial.
                            if (remote[0]) showRewardedAd();
                            else showInterstitialAd();
                        }
                        // Preloading one action ahead gives the ad time to load before it is due.
                        // A frequency of zero or less turns off both showing and preloading.
                        if (freq[0] > 0 && (interstitialCount + 1) % freq[0] == 0) {
                            if (remote[0]) loadRewardedAd();
                            else loadInterstitialAd();
                        }
                    }
                }.executeForActivityLifeCycle(getActivity());
            } catch (ArithmeticException ignored) {
            }
        } else {
            try {
                if (getContext() != null)
                    Toasty.success(getContext(), getContext().getResources().getString(com.ixrovel.themelibrary.R.string.no_selected_video_found)).show();
            }catch (Throwable e){
            }
        }
    }

    /**
     * Delete selected videos in found video list
     */
    public void deleteFoundVideos() {
        videoList.removeSelectedVideos();
        refreshVideoCount();
    }

    /**
     * Close found video list
     */
    public void closeFoundVideos() {
        if (foundVideosView != null) foundVideosView.setVisibility(View.GONE);
    }

    private void onPageUrlChanged(String url) {
        try {
            // The page has finished, so the loading bar is hidden.
            this.loadingProgress.setVisibility(View.GONE);
            String previousUrl = this.lastPageUrl;
            // Runs on the first report, or when the URL differs from the last one, so reloads of
            // the same URL do not redo the work below.
            if (previousUrl == null || url != null && !previousUrl.equals(url)) {
                if (this.urlView != null) {
                    try {
                        this.lastPageUrl = url;
                        this.setUrlText(url);
                    } catch (Throwable ignored) {
                    }
                }
                if (this.downloadButton != null) {
                    if (url.startsWith("https://scontent.")) this.downloadButton.setVisibility(View.VISIBLE);
                    else this.downloadButton.setVisibility(View.GONE);
                }
                // Saves the tab's snapshot; captureTabSnapshot does nothing after the first save.
                captureTabSnapshot();


                // Scripts are injected once per page load. onPageLoadStarted clears isPageLoaded,
                // and pages that DownloaderPolicy does not let scan get no script.
                if (!this.isPageLoaded && DownloaderPolicy.shouldScan(url)) {
                    this.isPageLoaded = true;

                    if (this.isTwitter) {
                        // Each injector uses the script its site's branch of onUrlChanged started
                        // fetching at page start. The site flags are mutually exclusive, so at
                        // most one of these injections runs.
                        TwitterJs.INSTANCE.injectIntoWebView(this.webView);
                    }

                    if (this.isFacebook) {
                        FacebookJs facebookJs = FacebookJs.INSTANCE;
                        facebookJs.injectImageScript(this.webView);
                        facebookJs.injectVideoScript(this.webView);
                    }

                    if (this.isInstagram) {
                        InstagramJs.INSTANCE.injectDownloadScript(this.webView);
                    }

                    if (this.isGag9) {
                        Gag9js.INSTANCE.injectIntoWebView(this.webView);
                    }

                    if (this.isReddit) {
                        RedditJs.INSTANCE.injectScript(this.webView);
                    }

                    if (this.isPinterest) {
                        PinterestJs.INSTANCE.injectScript(this.webView);
                    }
                    if (this.isSnapchat) {
                        SnapChatJs.INSTANCE.injectIntoWebView(this.webView);
                    }
                    if (this.isTiktok) {
                        TikTokJs.INSTANCE.injectIntoWebView(this.webView);
                    }
                    if (this.isVimeo) {
                        VimeoJs.INSTANCE.runScript(this.webView);
                    }
                    // On Vimeo a scan is also started with the page title, but only when the title
                    // is non-empty.
                    if (this.isVimeo && this.vimeoManager != null) {
                        if (this.webView != null && this.webView.isAttachedToWindow()) {
                            String pageTitle = this.webView.getTitle();
                            if (!TextUtils.isEmpty(pageTitle)) this.vimeoManager.startScanning(pageTitle);
                        }
                    }
                }
            }

            // A page that found no videos keeps the HUD hidden.
            if (this.videoList == null || this.videoList.getVideoCount() == 0) {
                if (this.hudView != null) this.hudView.setVisibility(View.GONE);
            }
        } catch (Throwable ignored) {
        }
    }

    private void onPageLoadStarted(String url) {
        // Clears per-page state: the Vimeo config may be captured again, the old thumbnail is
        // dropped, scripts may be injected again and YouTube detection starts over.
        isVimeoConfigCaptured = false;
        String emptyTitle = "";
        thumbUrl = "";
        isPageLoaded = false;
        isYoutubePage = false;

        // The URL bar and the scontent download button follow the new URL right away, before the
        // page finishes.
        if (url != null && urlView != null) {
            setUrlText(url);
            if (downloadButton != null) {
                if (url.startsWith("https://scontent."))
                    downloadButton.setVisibility(View.VISIBLE);
                else
                    downloadButton.setVisibility(View.GONE);
            }
        }

        if (loadingProgress != null) loadingProgress.setVisibility(View.VISIBLE);
        Log.d("extract_tag", "onPageStartedCalled: ");
        // Sets the site flags and starts fetching the site script now, so both are in place when
        // onPageUrlChanged injects at page finish.
        onUrlChanged(url);
        if (vimeoManager != null) {
            // The Vimeo manager either starts scanning, with an empty title when none is available
            // yet, or is told that the new page is not on Vimeo.
            boolean isVimeoPage = (url == null ? "" : url).contains("vimeo.com");
            if (isVimeoPage) {
                String pageTitle = this.webView != null && this.webView.isAttachedToWindow()
                        && this.webView.getTitle() != null ? this.webView.getTitle() : emptyTitle;
                vimeoManager.startScanning(pageTitle);
                return;
            }
            vimeoManager.onNonVimeoPage();
        }
    }

    private void onUrlChanged(String newUrl) {

        // The checks run in a fixed order and the first substring match wins. For example a URL
        // containing both facebook.com and youtube is handled as Facebook.
        if (!TextUtils.isEmpty(newUrl) && newUrl.contains("facebook.com")) {

            // Each site branch starts fetching its remote script here; onPageUrlChanged injects it
            // after the page finishes.
            FacebookJs.INSTANCE.fetchRemoteScripts();
            isFacebook = true;
            isInstagram = false;
            isTwitter = false;
            isGag9 = false;
            isReddit = false;
            isPinterest = false;
            isSnapchat = false;
            isTiktok = false;
            isVimeo = false;

            analyticsName = DownloaderFirebaseEventName.facebookDownloader;

        } else if (!TextUtils.isEmpty(newUrl) && newUrl.contains("instagram.com")) {

            InstagramJs.INSTANCE.fetchDownloadScript();
            isInstagram = true;
            isFacebook = false;
            isTwitter = false;
            isGag9 = false;
            isReddit = false;
            isPinterest = false;
            isSnapchat = false;
            isTiktok = false;
            analyticsName = DownloaderFirebaseEventName.instagramDownloader;
            isVimeo = false;
        } else if (!TextUtils.isEmpty(newUrl) && newUrl.contains("youtube")) {
            // The YouTube branch only sets isYoutube; the site flags and analyticsName keep their
            // previous values.
            isYoutube = true;
        } else if (!TextUtils.isEmpty(newUrl) && (newUrl.contains("twitter.com") || newUrl.contains("https://x.com"))) {
            isFacebook = false;
            isInstagram = false;
            isGag9 = false;
            isReddit = false;
            TwitterJs.INSTANCE.fetchRemoteScript();
            isTwitter = true;
            isPinterest = false;
            isSnapchat = false;
            isTiktok = false;
            isVimeo = false;

            analyticsName = DownloaderFirebaseEventName.twitterDownloader;

        } else if (!TextUtils.isEmpty(newUrl) && newUrl.contains("9gag.com")) {
            isFacebook = false;
            isInstagram = false;
            isTwitter = false;
            isReddit = false;
            Gag9js.INSTANCE.fetchRemoteScript();

            isGag9 = true;
            isPinterest = false;
            isSnapchat = false;
            isTiktok = false;
            isVimeo = false;
        } else if (!TextUtils.isEmpty(newUrl) && newUrl.contains("reddit.com")) {
            isFacebook = false;
            isInstagram = false;
            isTwitter = false;
            isGag9 = false;
            RedditJs.INSTANCE.fetchRemoteScript();

            isReddit = true;
            isPinterest = false;
            isSnapchat = false;
            isTiktok = false;
            isVimeo = false;
        } else if (!TextUtils.isEmpty(newUrl) && newUrl.contains("pinterest.com")) {
            isFacebook = false;
            isInstagram = false;
            isTwitter = false;
            isGag9 = false;
            isReddit = false;
            PinterestJs.INSTANCE.loadRemoteScript();

            isPinterest = true;
            isSnapchat = false;
            isTiktok = false;
            isVimeo = false;
        } else if (!TextUtils.isEmpty(newUrl) && newUrl.contains("snapchat.com")) {
            isFacebook = false;
            isInstagram = false;
            isTwitter = false;
            isGag9 = false;
            isReddit = false;

            isPinterest = false;

            SnapChatJs.INSTANCE.fetchRemoteScript();
            isSnapchat = true;


            isTiktok = false;
            isVimeo = false;
        } else if (!TextUtils.isEmpty(newUrl) && newUrl.contains("tiktok.com")) {
            isFacebook = false;
            isInstagram = false;
            isTwitter = false;
            isGag9 = false;
            isReddit = false;

            isPinterest = false;
            isSnapchat = false;

            TikTokJs.INSTANCE.fetchRemoteScript();

            isTiktok = true;
            isVimeo = false;
        } else if (!TextUtils.isEmpty(newUrl) && newUrl.contains("vimeo.com")) {
            isFacebook = false;
            isInstagram = false;
            isTwitter = false;
            isGag9 = false;
            isReddit = false;
            isPinterest = false;
            isSnapchat = false;
            isTiktok = false;
            isVimeo = true;

            // On Vimeo pages the HUD is hidden, and the Vimeo manager or the quality sheets report
            // results instead.
            UtilsKt.runOnUiDispatcherWithLifecycle(
                    getActivity(),
                    this::hideHudView);
            analyticsName = "vimeo_downloader";
        } else {
            // Unknown sites get the generic analytics name and show the HUD for generic media
            // sniffing.
            analyticsName = DownloaderFirebaseEventName.otherSitesTab;
            UtilsKt.runOnUiDispatcherWithLifecycle(
                    getActivity(),
                    this::showHudView);
        }

        // Every page that is not Vimeo, including the YouTube branch, shows the HUD again. This
        // reverses a hide left over from an earlier Vimeo page.
        if (!isVimeo) {
            if (hudView != null) {
                UtilsKt.runOnUiDispatcherWithLifecycle(
                        getActivity(),
                        this::restoreHudView);
            }
        }

    }

    /**
     * These three helpers return a null Unit for the Kotlin dispatcher and change visibility only
     * while the fragment still has its view.
     */
    private Unit showHudView() {
        if (isAdded() && getView() != null && hudView != null) hudView.setVisibility(View.VISIBLE);
        return null;
    }

    private Unit restoreHudView() {
        if (isAdded() && getView() != null && hudView != null) hudView.setVisibility(View.VISIBLE);
        return null;
    }

    private Unit hideHudView() {
        if (isAdded() && getView() != null && hudView != null) hudView.setVisibility(View.GONE);
        return null;
    }

    /**
     * Check if url being requested is a video and add it to video list
     *
     * @param webView
     * @param url
     */

    private void checkVideoRequest(WebView webView, String url) {
        // Runs for each resource the page loads, on the WebView's callback. Empty URLs and a
        // missing WebView are ignored.
        if (webView == null || TextUtils.isEmpty(url)) return;
        // ONLY allow if ACTUAL PARENT page is allowed
        if (!DownloaderPolicy.shouldScan(webView.getUrl())) {
            // The page being shown, not the resource, decides whether scanning is allowed, so
            // resources loaded by a page that may not be scanned are never queued.
            return;
        }

        // Skip static assets
        if (
                url.endsWith(".css") || url.endsWith(".js") || url.endsWith(".png") || url.endsWith(".jpg")
        ) return;


        // Any YouTube page or request switches the main screen into its YouTube mode and stops
        // generic sniffing for this request.
        if (handleYoutubePage(webView.getUrl(), url)) {
            isYoutube = true;
            notifyMainScreenSniffing(true);
            return;
        }


        // Once a page has been marked as YouTube, every other request on it is ignored until the
        // next page start resets the flag.
        if (isYoutubePage) return;


        try {
            // Chunks of the same media differ only in their byte range. Example: a URL ending
            // ?bytestart=0&byteend=999&efg=X becomes ?efg=X, so each chunk de-duplicates to one
            // entry.
            String cleanUrl = stripByteRange(url);

            if (!seenUrls.contains(cleanUrl)) {
                seenUrls.add(cleanUrl);
                // Locks the queue against the drain loop, which removes entries under the same
                // monitor on the IO thread.
                synchronized (this) {
                    getCandidateUrls().add(cleanUrl);

                    // After more than 100 distinct URLs, the set and the pending queue are both
                    // dropped, which keeps memory bounded on pages with many requests.
                    if (seenUrls.size() > 100) {
                        seenUrls.clear();
                        getCandidateUrls().clear();
                    }

                    Log.d("start_tag", "check : " + isSearchingVideos);
                    // When a drain is already running it will pick up this entry, so only the
                    // first request after an idle period starts a new loop.
                    if (getCandidateUrls().isEmpty() || isSearchingVideos) return;

                    isSearchingVideos = true;
                }
                // Started outside the lock, so the WebView callback does not hold the monitor
                // while the IO work is scheduled.
                extractVideosFromPage(webView);
            }
        } catch (Throwable ignored) {
        }
    }

    private boolean handleYoutubePage(String currentPageUrl, String requestUrl) {
        try {
            // True when either the page URL or the request URL contains youtube.com. It hides the
            // HUD and marks the page, and any exception counts as not YouTube.
            if (
                    !TextUtils.isEmpty(currentPageUrl)
                            && requestUrl != null
                            && (currentPageUrl.contains("youtube.com") || requestUrl.contains("youtube.com"))
            ) {
                if (hudView != null) hudView.setVisibility(View.GONE);
                isYoutubePage = true;
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private void extractVideosFromPage(WebView webView) {
        // Page URL, title and user agent are read here on the calling thread, because WebView
        // getters must run on the WebView's thread; the IO block only sees the copied strings.
        final String pageUrl = webView.getUrl();
        final String webViewTitle = webView.getTitle();
        final String userAgent = this.webView.getSettings().getUserAgentString();


        UtilsKt.runOnIoDispatcherWithLifecycle(
                getActivity(),
                () -> processUrlForVideo(userAgent, pageUrl, webViewTitle)
        );
    }

    private String stripByteRange(String newChunkUrl) {
        try {
            // Rebuilds the query without bytestart and byteend, keeping every other key with all
            // its values in their original order. If parsing fails, the input URL is returned
            // unchanged.
            Uri uri = Uri.parse(newChunkUrl);
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String key : uri.getQueryParameterNames()) {
                if (key.equals("bytestart") || key.equals("byteend")) continue;
                for (String value : uri.getQueryParameters(key)) builder.appendQueryParameter(key, value);
            }
            return builder.build().toString();
        } catch (Exception e) {
            return newChunkUrl;
        }
    }

    public void fetchDownloadData(String url, String source, boolean isJson) {
       // Called from JavaScript threads. The work is delayed by 200 ms through DelayUtils, and it
       // stops if the activity is gone by then.
       new DelayUtils(){

           @Override
           public void onDelayCompleted() {
               try {
                   if (!ThemeUtils.isActivityAlive(getActivity())) return;

                   // Treats an empty value and the literal text "null" from JavaScript as a failed
                   // fetch: any open download sheet is closed and an error sheet is shown instead.
                   if(TextUtils.isEmpty(url) || url.equals("null"))
                   {
                       DownloadBottomSheet.Companion.closeSheet(getChildFragmentManager());
                       BottomSheetUtility.showErrorSheet(getActivity(), getString(com.ixrovel.themelibrary.R.string.error), getString(com.ixrovel.themelibrary.R.string.failed_to_fetch_data_please_try_again_later));
                       return;
                   }

                   // isJson tells the download sheet whether the value is raw JSON data or a page
                   // URL to resolve.
                   DownloadBottomSheet.Companion.show(getChildFragmentManager(),new UrlBody(url,isJson),source,false);
               }catch (Throwable e){

               }
           }
       }.start(getActivity(),200L);
    }


    /**
     * Lazily creates the single search instance. Its audio fields are overwritten before each
     * search.
     */
    private ConcreteVideoContentSearch getVideoSearch() {
        if (this.videoSearch == null) {
            this.videoSearch = new ConcreteVideoContentSearch();
        }

        return this.videoSearch;
    }

    /**
     * A holder for one audio and video pair plus its request context, not a Runnable.
     * processUrlForVideo fills it through the setters and then calls startExtraction on the same
     * thread.
     */
    class VideoExtractionRunnable {
        private String pageUrl = "";
        private String audioUrl = "";
        private String videoUrl = "https://";
        private String userAgent;
        private String referer;
        private String title = "";

        public void startExtraction() {
            try {
                // Only video URLs whose lowercase form contains one of the strings in
                // R.array.videourl_filters start a search. The first matching filter starts it and
                // returns; if none matches, nothing happens.
                String lowerUrl = videoUrl.toLowerCase();
                // Fragment.getResources throws IllegalStateException when the fragment is
                // detached, and that case is caught below and only printed.
                String[] videoUrlFilters = getResources().getStringArray(R.array.videourl_filters);
                for (String filter : videoUrlFilters) {
                    if (lowerUrl.contains(filter)) {
                        ConcreteVideoContentSearch search = getVideoSearch();
                        if (search != null) {
                            // The search gets the video, page and title first, and then the paired
                            // audio with its user agent and referer, which it attaches to each
                            // video it reports.
                            search.setSource(videoUrl, pageUrl, title);
                            search.setAudioInfo(audioUrl,userAgent,referer);
                            search.startSearch();
                        }
                        return;
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception ignored) {
            }
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public void setReferer(String referer) {
            this.referer = referer;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }

    }

    /**
     * Add javascript interfaces
     */
    private void addJavascriptInterfaces() {

        // Registering needs a live, attached WebView. setupWebView calls this before the first
        // loadUrl, so the first page can already see the bridges.
        if (this.webView == null || !this.webView.isAttachedToWindow()) {
            return;
        }

        // The same object is exposed under nine global names, so each site script calls its own
        // name. Every @JavascriptInterface method is therefore callable through any of the names.
        this.webView.addJavascriptInterface(this, "FBDownloader");
        this.webView.addJavascriptInterface(this, "InstaDownloader");
        this.webView.addJavascriptInterface(this, "TwitterDownloader");
        this.webView.addJavascriptInterface(this, "Gng9Downloader");
        this.webView.addJavascriptInterface(this, "RedditDownloader");
        this.webView.addJavascriptInterface(this, "PinDownloader");
        this.webView.addJavascriptInterface(this, "SnapchatDownloader");
        this.webView.addJavascriptInterface(this, "TiktokDownloader");
        this.webView.addJavascriptInterface(this, "VimeoDownloader");
    }

    /**
     * Returns a null Unit for the dispatcher. Closing a sheet that is not open, or closing after
     * detach, is ignored.
     */
    private Unit dismissDownloadSheet() {
        try {
            DownloadBottomSheet.Companion.closeSheet(getChildFragmentManager());
        } catch (Throwable ignored) {
        }
        return null;
    }

    private void loadRemoteConfig() {


        // The config read and WebView creation run once per view; isConfigLoaded is set as soon as
        // the task is launched, so a quick second call does not start another.
        if (!isConfigLoaded) {
            new CoroutineThread() {
                // Result of showBrowserHomeButton, read in the background and applied on the UI
                // thread in onPostExecute.
                boolean bottomNavEnabled;

                private Unit createWebView() {
                    if (ThemeUtils.isActivityAlive(getActivity())) {
                        try {
                            // The WebView is created and added to the container before
                            // setupWebView configures and loads it, so the container from
                            // initViews must already exist.
                            webView = new TouchableWebView(requireActivity());
                            webViewContainer.addView(webView);
                            if (webView != null) {
                                setupWebView();
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    return null;
                }

                @Override
                public void doInBackground() {
                    try {
                        // The flags are set from the starting URL before setupWebView reads
                        // isYoutube to decide about the chrome client and YouTube mode.
                        onUrlChanged(initialUrl);
                        clearCookiesOnStart = RemotConfigUtils.shouldClearBrowserCookies();
                        exitSheetEnabled = RemotConfigUtils.isBrowserExitSheetEnabled(getContext());
                        exitAdEnabled = RemotConfigUtils.isBrowserExitAdEnabled(getContext());
                        bottomNavEnabled = RemotConfigUtils.showBrowserHomeButton(getActivity());
                        // Preloads a native ad with no sheet view, so it is only cached and no
                        // promo is drawn.
                        loadNativeAd(null);
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public void onPostExecute() {
                    try {
                        if (ThemeUtils.isActivityAlive(getActivity())) {
                            updateNavigationButtons(bottomNavEnabled);
                            // WebView creation waits until the activity is resumed, so the first
                            // page load happens in the foreground.
                            UtilsKt.runWhenResumed(getActivity(), this::createWebView);
                            // Prefers the preloaded application ad for the found-videos list, and
                            // replaces the cached ad if one is available.
                            nativeAd = MyApplication.getPreloadedNativeAd();
                            if (nativeAd != null && videoList != null) {
                                videoList.setNativeAd(nativeAd);
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }.executeForActivityLifeCycle(getActivity());
            isConfigLoaded = true;
        }

        // The download guide appears only for starting URLs on facebook.com or instagram.com, and
        // not while the host reports another overlay.
        if (TextUtils.isEmpty(initialUrl) || (!initialUrl.contains("facebook.com") && !initialUrl.contains("instagram.com"))) {
            return;
        }
        if(listener!=null && !listener.isOverlayShown()){
            if(ThemeUtils.isActivityAlive(getActivity())){
                BottomSheetUtility.showDownloadGuide(getActivity());
            }

        }

    }

    private void onExitConfirmed(BottomSheetDialog dialog, View v) {
        // The sheet is dismissed at once, while the activity is finished only after the
        // interstitial is dismissed, and only on a RocksDownloaderMainScreen host.
        FragmentActivity activity = getActivity();
        if (activity instanceof RocksDownloaderMainScreen) {
            ((RocksDownloaderMainScreen) activity).showInterstitialAdOnBackFromScreen(new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    BrowserWindow.this.getActivity().finish();
                }
            });
        }
        dialog.dismiss();
    }

    private void setUrlText(final String url) {
        // Also records currentUrl, which the copy and share menu actions use.
        new CoroutineThread() {
            String title;

            @Override
            public void doInBackground()
            {
                currentUrl = url;
                title = url;
                // URLs longer than 40 characters are cut to their first 40 for display. For
                // example a 57-character URL shows characters 0 to 39.
                if (url.length() > 40) {
                    title = title.substring(0, 40);
                }
            }

            @Override
            public void onPostExecute()
            {
                if (ThemeUtils.isActivityAlive(getActivity())) urlView.setText(title);
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    private void loadQueueCount()
    {
        if (!ThemeUtils.isActivityAlive(getActivity())) return;

        // The badge shows the number of queued downloads and is hidden when the queue is empty or
        // missing. Results that arrive after the host is gone are dropped.
        new DownloadQueueAsyncTask(getActivity())
        {
            @Override
            public void onQueueLoaded(DownloadQueuesNew queues)
            {
                if (!ThemeUtils.isActivityAlive(getMainScreen()) || downloadsCountText == null) return;
                if (queues != null && queues.getList() != null && queues.getList().size() > 0)
                {
                    downloadsCountText.setVisibility(View.VISIBLE);
                    downloadsCountText.setText("" + queues.getList().size());
                }
                else
                {
                    downloadsCountText.setVisibility(View.GONE);
                }
            }
        }.start();
    }


    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are needed by the injected site scripts. Scripts cannot open
        // windows on their own, and zoom works by gesture without on-screen controls.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    private void notifyMainScreenSniffing(boolean enabled) {
        try {
            // Only a RocksDownloaderMainScreen host has a YouTube mode; other hosts and any
            // exception are ignored.
            if (getActivity() instanceof RocksDownloaderMainScreen) {
                ((RocksDownloaderMainScreen) getActivity()).setYoutubeMode(enabled);
            }
        } catch (Exception ignored) {
        }
    }

    public void clearCookiesIfNeeded(FragmentActivity activity) {
        try {
            // Does nothing unless remote config asked for it; the wiping then runs on the IO
            // dispatcher.
            if (clearCookiesOnStart) {
                UtilsKt.runOnIoDispatcherWithLifecycle(activity, () -> clearBrowserData(activity));
            }
        } catch (Throwable ignored) {
        }
    }

    private Unit clearBrowserData(FragmentActivity activity) {
        try {
            if (ThemeUtils.isActivityAlive(getActivity()) && isAdded()) {
                // Creates the legacy sync manager before using CookieManager, then removes every
                // cookie and all web storage. The work is skipped when the fragment is detached by
                // the time it runs.
                CookieSyncManager.createInstance(activity);
                CookieManager cookieManager = CookieManager.getInstance();
                if (cookieManager != null) {
                    cookieManager.removeAllCookies(null);
                    WebStorage.getInstance().deleteAllData();
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    private void showInterstitialAfterHud() {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            // Shows the ad only while the host activity reports that it is active, so no ad opens
            // over a backgrounded app. The field is cleared so the ad is used once.
            boolean notBackground = (getActivity() instanceof BaseActivityParent) ? ((BaseActivityParent) getActivity()).isActive : true;
            if (ThemeUtils.isActivityAlive(getActivity()) && notBackground && interstitialAd != null) {
                InterstitialAdDisplayUtils.INSTANCE.showInterstitial(getActivity(), interstitialAd, null);
                interstitialAd = null;
            }
        }
    }

    private void showUnityInterstitial() {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            boolean notBackground = (getActivity() instanceof BaseActivityParent) ? ((BaseActivityParent) getActivity()).isActive : true;
            // Needs a loaded interstitialAd even though the ad is shown through
            // UnityInterstitialAdsManager, and it also needs the activity to be active. On dismiss
            // the global ad-showing flag is cleared.
            if (ThemeUtils.isActivityAlive(getActivity()) && notBackground && interstitialAd != null) {
                UnityInterstitialAdsManager.Companion.getInstance(getActivity()).showAd(new UnityInterstitialAdsManager.UnityInterstitialAdListener() {
                    @Override
                    public void onLoaded() {}

                    @Override
                    public void onFailedToLoad() {}

                    @Override
                    public void onDismiss() {
                        GameThemeUtils.isAdShowing = false;
                    }
                });
            }
        }
    }

    private void setupWebView() {
        // Configure WebView settings
        configureWebSettings();

        // Clear cookies if remote config asks for it
        clearCookiesIfNeeded(getActivity());

        // A YouTube starting URL switches the main screen into YouTube mode before the page loads.
        if(isYoutube){
            try{
                notifyMainScreenSniffing(true);

            }catch (Exception ignored){

            }
        }

        // Set download listener
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads are intercepted only when the host enables it and a page has already
                // loaded, which is what a non-null original URL shows. Otherwise the WebView
                // ignores the download.
                if(listener!=null && listener.isDownloadInterceptEnabled() && webView!=null && webView.getOriginalUrl()!=null) {

                    // Allowed downloads go to onDownloadRequested with the page as referer and the
                    // current time as file name; refused ones produce a short toast.
                    if (DownloaderPolicy.isDownloadAllowed(webView.getUrl(), url)) {
                        onDownloadRequested(url, String.valueOf(System.currentTimeMillis()), userAgent, webView.getUrl(), contentLength);
                        return;
                    }

                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), com.ixrovel.themelibrary.R.string.download_not_supported_for_website, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Add JavaScript interfaces
        addJavascriptInterfaces();

        // Set WebView client
        setupWebViewClient();

        // Set long click listener
        webView.setOnLongClickListener(this);

        // A blocked starting URL shows the overlay and is never loaded. Otherwise SafeSearch may
        // replace it, and its result is used only when it is non-null.
        if (DownloaderPolicy.isPageBlocked(initialUrl)) {
            showUnsupportedSite(webView);
        } else {
            String finalUrl = SafeSearch.safeSearchRedirect(initialUrl);

            if (finalUrl == null) {
                finalUrl = initialUrl;
            }

            webView.loadUrl(finalUrl);
        }


    }

    public void loadInterstitialAd() {
        // Skips premium users and the case where an ad is already waiting. The ad unit id is read
        // in the background and the load starts on the UI thread.
        if (!ThemeUtils.isPremiumUser(getActivity()) && interstitialAd == null) {
            new CoroutineThread() {
                String adUnitId;
                @Override
                public void doInBackground() {
                    adUnitId = RemotConfigUtils.getDownloaderInterstitialAdUnitId(getActivity());
                }
                @Override
                public void onPostExecute() {
                    InterstitialAdUtils.INSTANCE.loadAd(adUnitId, getActivity(), new InterstitialAdUtils.CustomInterstitialAdLoadCallback() {

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            // Only a successful load is kept; failures leave the field null, so
                            // the next due preload tries again.
                            interstitialAd = ad;
                        }

                       @Override
                       public void onAdFailedToLoad(LoadAdError loadAdError) {

                       }

                       @Override
                       public void onUnityAdLoaded() {

                        }

                       @Override
                       public void onUnityAdFailedToLoad() {

                        }
                   },false,false);

                }
            }.executeForActivityLifeCycle(getActivity());
        }
    }

    /**
     * Runs blocking network IO on the IO dispatcher. It fetches the config with fixed player
     * headers, reads duration and thumbnail, then tries progressive files before falling back to
     * an HLS master playlist. Every path returns a null Unit, and exceptions are only logged.
     */
    private Unit fetchVimeoConfigJson(String configUrl, String referer) {
        try {
            Log.d("DM_DEBUG", "About to send OkHttp request...");
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).build();
            Request request = new Request.Builder()
                    .url(configUrl)
                    .addHeader("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36")
                    .addHeader("Referer", "https://player.vimeo.com/")
                    .addHeader("Origin", "https://player.vimeo.com")
                    .addHeader("Accept", "application/json, */*")
                    .build();
            Log.d("DM_DEBUG", "Sending OkHttp request...");
            Response response = client.newCall(request).execute();
            Log.d("DM_DEBUG", "Response code: " + response.code());
            // A non-success status ends processing without any user feedback; the response is
            // closed on both paths.
            if (!response.isSuccessful()) {
                Log.e("DM_DEBUG", "Vimeo config request failed: " + response.code());
                response.close();
                return null;
            }
            String json = response.body().string();
            response.close();

            Log.d("DM_DEBUG", "JSON length: " + json.length());

            /* ================= PARSE JSON ================= */
            JSONObject root = new JSONObject(json);
            /* ================= GET DURATION ================= */
            try {
                // A missing duration stays zero, which hides size estimates in the quality sheet.
                videoDuration = root.getJSONObject("video").optInt("duration", 0);
                Log.d("DM_DEBUG", "Video duration: " + videoDuration + "s");
            } catch (Exception ignored) {}

            /* ================= GET THUMBNAIL ================= */
            String extractedThumbUrl = "";
            try {
                JSONObject video = root.getJSONObject("video");
                JSONObject thumbs = video.optJSONObject("thumbs");
                if (thumbs != null) {
                    // Priority: 1280 > 960 > base
                    if (thumbs.has("1280") && !thumbs.isNull("1280")) {
                        extractedThumbUrl = thumbs.getString("1280");
                    } else if (thumbs.has("960") && !thumbs.isNull("960")) {
                        extractedThumbUrl = thumbs.getString("960");
                    } else if (thumbs.has("base") && !thumbs.isNull("base")) {
                        extractedThumbUrl = thumbs.getString("base");
                    }
                }
                Log.d("DM_DEBUG", "Vimeo thumb URL: " + extractedThumbUrl);
            } catch (Exception e) {
                extractedThumbUrl = "";
                Log.w("DM_DEBUG", "Thumb extract failed: " + e.getMessage());
            }
            thumbUrl = extractedThumbUrl;

            // Missing request.files throws and ends processing through the outer catch.
            JSONObject files = root.getJSONObject("request").getJSONObject("files");

            /* ================= STRATEGY 1: Progressive streams ================= */
            boolean progressiveFound = false;
            JSONArray progressive;
            if (files.has("progressive") && (progressive = files.getJSONArray("progressive")).length() > 0) {
                Log.d("DM_DEBUG", "Progressive streams found: " + progressive.length());

                // Sort by height descending (highest quality first)
                List<JSONObject> sorted = new ArrayList<>();
                for (int i = 0; i < progressive.length(); i++) {
                    sorted.add(progressive.getJSONObject(i));
                }
                // Sorts by height in descending order. Example: heights 360, 1080, 720 become
                // 1080, 720, 360, and the first entry is marked as the default choice.
                Collections.sort(sorted, (first, second) -> second.optInt("height", 0) - first.optInt("height", 0));

                List<ScriptModel> resultList = new ArrayList<>();
                for (int i = 0; i < sorted.size(); i++) {
                    JSONObject item = sorted.get(i);
                    String url = item.optString("url", "");
                    int height = item.optInt("height", 0);
                    String quality = item.optString("quality", "");
                    if (TextUtils.isEmpty(url)) continue;

                    // Labels read like 720P when a height is present, and fall back to the quality
                    // text otherwise.
                    String label = height > 0 ? height + "P" : quality;

                    resultList.add(new ScriptModel(url, label, "KB", i == 0));
                    Log.d("DM_DEBUG", "Progressive: " + label + " → " + url);
                }

                if (!resultList.isEmpty()) {
                    // Use VimeoDownloadManager if available
                    if (vimeoManager != null) {
                        String fileName = "vimeo_" + System.currentTimeMillis();
                        List<ScriptModel> selectedList = new ArrayList<>();
                        for (int i = 0; i < resultList.size(); i++) {
                            // Copies each entry into a fresh list through getLabel and getQuality
                            // in that order, keeping the first entry as the default, and passes
                            // that list to the Vimeo manager.
                            selectedList.add(new ScriptModel(resultList.get(i).getLabel(), resultList.get(i).getQuality(), "KB", i == 0));
                        }
                        vimeoManager.showProgressiveQualities(selectedList, fileName, extractedThumbUrl);
                    } else {
                        showProgressiveSheet(resultList);
                    }
                    // Any non-empty progressive list ends processing here, so HLS is used only
                    // when progressive is missing or every entry lacked a url.
                    return null;
                }
                progressiveFound = !resultList.isEmpty();
            }

            if (!progressiveFound) {
                /* ================= STRATEGY 2: HLS fallback ================= */
                Log.d("DM_DEBUG", "No progressive — falling back to HLS");
                Log.d("DM_DEBUG", "No progressive — falling back to HLS");
                Log.d("DM_DEBUG", "No progressive, trying HLS...");

                // Without an hls section there is nothing left to offer, and the request ends with
                // a log entry.
                if (!files.has("hls")) {
                    Log.e("DM_DEBUG", "No HLS either — video is undownloadable");
                    return null;
                }

                JSONObject hlsCdns = files.getJSONObject("hls").optJSONObject("cdns");

                if (hlsCdns == null) {
                    Log.e("DM_DEBUG", "HLS cdns object missing");
                    return null;
                }

                // Get master URL from first available cdn
                String masterUrl = null;
                // The master URL comes from the first cdn entry, in the order keys() yields, that
                // has a url field.
                Iterator<String> cdnKeys = hlsCdns.keys();
                while (cdnKeys.hasNext()) {
                    JSONObject cdn = hlsCdns.optJSONObject(cdnKeys.next());
                    if (cdn != null && cdn.has("url")) {
                        masterUrl = cdn.getString("url");
                        break;
                    }
                }

                if (TextUtils.isEmpty(masterUrl)) {
                    Log.e("DM_DEBUG", "HLS master URL empty");
                    return null;
                }

                Log.d("DM_DEBUG", "HLS master URL: " + masterUrl);

                // The referer passed in is forwarded to the quality sheet and the download, while
                // the HLS requests themselves send the fixed player Referer.
                resolveHlsPlaylist(masterUrl, referer);
                return null;
            }

            Log.d("DM_DEBUG", "HLS only video — skipping");
            files.getJSONObject("hls");
            return null;

        } catch (Exception e) {
            Log.e("DM_DEBUG", "Vimeo config error: " + e.getMessage());
        }
        return null;
    }
    private void resolveHlsPlaylist(String masterUrl, String referer) {
        try {
            Log.d("DM_DEBUG", "Resolving HLS master: " + masterUrl);

            // Blocking fetch of the master playlist on the caller's IO thread, with ten-second
            // connect and read timeouts.
            OkHttpClient client =
                    new OkHttpClient.Builder()
                            .connectTimeout(10L, TimeUnit.SECONDS)
                            .readTimeout(10L, TimeUnit.SECONDS)
                            .build();

            Request request =
                    new Request.Builder()
                            .url(masterUrl)
                            .addHeader("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36")
                            .addHeader("Referer", "https://player.vimeo.com/")
                            .build();

            Response response = client.newCall(request).execute();

            if (!response.isSuccessful()) {
                Log.e("DM_DEBUG", "Master fetch failed: " + response.code());
                response.close();
                return;
            }

            String playlist =
                    response.body().string();

            response.close();

            Log.d("DM_DEBUG", "Master playlist:\n" + playlist);

            HashMap<String, String> audioMap = new HashMap<>();
            List<HlsQualityOption> options = new ArrayList<>();

            // Parses the master playlist line by line: EXT-X-MEDIA audio lines fill the audio map,
            // and each EXT-X-STREAM-INF line becomes one variant together with the URI line that
            // follows it.
            String[] lines = playlist.split("\n");

            for (int i = 0; i < lines.length; i++) {

                String line = lines[i].trim();

                /* ===============================
                   AUDIO GROUP
                   =============================== */

                if (line.startsWith("#EXT-X-MEDIA:")
                        && line.contains("TYPE=AUDIO")) {

                    // Reads the quoted GROUP-ID and URI attributes; a line missing either one is
                    // skipped.
                    String groupId =
                            extractAttributeValue(
                                    line,
                                    "GROUP-ID"
                            );

                    String audioUri =
                            extractAttributeValue(
                                    line,
                                    "URI"
                            );

                    // Only the first URI of each group is kept, so later renditions of the same
                    // group do not overwrite it.
                    if (groupId != null
                            && audioUri != null
                            && !audioMap.containsKey(groupId)) {

                        String fullAudioUrl =
                                resolveUrl(
                                        masterUrl,
                                        audioUri
                                );

                        audioMap.put(
                                groupId,
                                fullAudioUrl
                        );

                        Log.d(
                                "DM_DEBUG",
                                "Audio group ["
                                        + groupId
                                        + "]: "
                                        + fullAudioUrl
                        );
                    }
                }

                /* ===============================
                   VIDEO VARIANT
                   =============================== */

                else if (line.startsWith(
                        "#EXT-X-STREAM-INF:")
                ) {

                    // The variant URI is the next line that is neither blank nor a tag. A
                    // STREAM-INF line with no such line after it is skipped.
                    String videoUrl = null;

                    for (int j = i + 1;
                         j < lines.length;
                         j++) {

                        String next =
                                lines[j].trim();

                        if (next.isEmpty()) {
                            continue;
                        }

                        if (next.startsWith("#")) {
                            continue;
                        }

                        videoUrl = next;
                        break;
                    }

                    if (videoUrl == null) {
                        continue;
                    }

                    // Attributes are read from the text after the first colon. Example:
                    // BANDWIDTH=2500000,AVERAGE-BANDWIDTH=1800000,RESOLUTION=1280x720,AUDIO="audio-hi"
                    // followed by video/720.m3u8 gives height 720, label 720P (HD), bandwidth
                    // 2500000, average 1800000 and audio group audio-hi.
                    String info =
                            line.substring(
                                    line.indexOf(':') + 1
                            );

                    /* RESOLUTION */

                    String resolutionValue = extractParam(info, "RESOLUTION");

                    /* AUDIO GROUP USED */

                    String audioGroupUsed =
                            extractQuotedAttribute(
                                    info,
                                    "AUDIO"
                            );

                    /* BANDWIDTH */

                    String bandwidthValue = extractParam(info, "BANDWIDTH");

                    // Variants without a resolution are dropped, so audio-only entries never
                    // appear as a quality.
                    if (resolutionValue == null || resolutionValue.isEmpty()) {
                        continue;
                    }

                    int bandwidthInt;

                    try {
                        // A missing or malformed bandwidth becomes 0, which sorts the variant last
                        // and leaves its Mbps label blank.
                        bandwidthInt =
                                Integer.parseInt(
                                        bandwidthValue
                                );
                    } catch (Exception e) {
                        bandwidthInt = 0;
                    }

                    /* PARSE HEIGHT */

                    if (resolutionValue.contains("x")) {
                        // The value after x is the height, so 1920x1080 gives 1080. A value
                        // without x is parsed as a number as it is.
                        resolutionValue =
                                resolutionValue.split(
                                                "x"
                                        )[1];
                    }

                    int height;

                    try {
                        height =
                                Integer.parseInt(
                                        resolutionValue
                                );
                    } catch (Exception e) {
                        height = 0;
                    }

                    String qualityLabel;

                    // Label tiers: 2160 and up is 4K, 1440 and up is 2K, 1080 and up is FHD, 720
                    // and up is HD, and anything lower is the bare height. An unparseable height
                    // shows as 0P.
                    if (height >= 2160) {
                        qualityLabel =
                                height + "P (4K)";
                    } else if (height >= 1440) {
                        qualityLabel =
                                height + "P (2K)";
                    } else if (height >= 1080) {
                        qualityLabel =
                                height + "P (FHD)";
                    } else if (height >= 720) {
                        qualityLabel =
                                height + "P (HD)";
                    } else {
                        qualityLabel =
                                height + "P";
                    }
                    /* AVERAGE-BANDWIDTH */
                    String avgBwValue = extractParam(info, "AVERAGE-BANDWIDTH");
                    int averageBandwidth;
                    try {
                        // Average bandwidth is optional; zero makes the size estimate fall back to
                        // 75% of the peak bandwidth.
                        averageBandwidth = Integer.parseInt(avgBwValue);
                    } catch (Exception e) {
                        averageBandwidth = 0;
                    }

                    // Relative variant URIs are resolved against the master URL so the download
                    // task gets absolute addresses.
                    String absoluteUrl =
                            resolveUrl(
                                    masterUrl,
                                    videoUrl
                            );

                    HlsQualityOption option =
                            new HlsQualityOption(
                                    qualityLabel,
                                    absoluteUrl,
                                    bandwidthInt
                            ,averageBandwidth);

                    // The audio group name is kept on the option, and onQualityDownloadClicked
                    // looks it up in the audio map.
                    option.audioGroup =
                            audioGroupUsed;

                    options.add(option);

                    Log.d(
                            "DM_DEBUG",
                            "Variant: "
                                    + qualityLabel
                                    + " bw="
                                    + bandwidthInt
                                    + " audio=["
                                    + audioGroupUsed
                                    + "] → "
                                    + absoluteUrl
                    );
                }
            }

            /* ===============================
               FINAL
               =============================== */

            if (options.isEmpty()) {

                // Without a usable variant the user is shown nothing and only a log entry remains.
                Log.e(
                        "DM_DEBUG",
                        "No video variants found"
                );

                return;
            }

            // Sorts by peak bandwidth in descending order, so the first row of the quality sheet
            // is the richest stream and is preselected.
            Collections.sort(
                    options,
                    (o1, o2) ->
                            o2.bandwidth
                                    - o1.bandwidth
            );

            // Passes the fixed user agent sent with the playlist requests, so the download uses
            // the same identity.
            showHlsVariants(
                    options,
                    audioMap,
                    referer,
                    "Mozilla/5.0 (Linux; Android 10; Mobile) "
                            + "AppleWebKit/537.36 "
                            + "(KHTML, like Gecko) "
                            + "Chrome/120.0.0.0 "
                            + "Mobile Safari/537.36"
            );

        } catch (Exception e) {

            Log.e(
                    "DM_DEBUG",
                    "resolveHlsToMp4 error: "
                            + e.getMessage()
            );
        }
    }

    private String extractAttributeValue(String line, String key) {
        // Returns the quoted value of key. Example: GROUP-ID="audio-hi" gives audio-hi. A missing
        // key or a missing closing quote gives null.
        String search = key + "=\"";
        int start = line.indexOf(search);
        if (start == -1) {
            return null;
        }
        start += search.length();
        int end = line.indexOf("\"", start);
        if (end == -1) {
            return null;
        }
        return line.substring(start, end);
    }

    private String extractQuotedAttribute(
            String line,
            String key
    ) {

        // Same rule as extractAttributeValue: the text between key=" and the next quote, or null
        // when either is missing.
        String search =
                key + "=\"";

        int start =
                line.indexOf(search);

        if (start == -1) {
            return null;
        }

        start += search.length();

        int end =
                line.indexOf(
                        '"',
                        start
                );

        if (end == -1) {
            return null;
        }

        return line.substring(
                start,
                end
        );
    }

    private String extractParam(String info, String key) {
        // Returns the unquoted value up to the next comma, trimmed. Example: with info
        // BANDWIDTH=800000,RESOLUTION=640x360 and key RESOLUTION it gives 640x360. A missing key,
        // or a key at the very end with no value, gives null.
        String search = key + "=";
        int start = info.indexOf(search);
        if (start == -1) {
            return null;
        }
        start += search.length();
        if (start >= info.length()) {
            return null;
        }
        int end = info.indexOf(',', start);
        return info.substring(start, end == -1 ? info.length() : end).trim();
    }

    private String resolveUrl(String base, String relativeOrAbsolute) {
        try {
            // Already absolute
            if (relativeOrAbsolute.startsWith("http")) {
                // Anything starting with http is treated as already absolute and returned
                // unchanged.
                return relativeOrAbsolute;
            }

            // Relative → resolve against the base URL
            URI baseUri =
                    new URI(base);

            URI resolved =
                    baseUri.resolve(relativeOrAbsolute)
                            .normalize(); // removes ../ segments

            return resolved.toString();

        } catch (Exception e) {
            Log.e("DM_DEBUG",
                    "resolveUrl error for base=" + base +
                            " rel=" + relativeOrAbsolute + ": " + e.getMessage());

            // Fallback: append to the base directory
            String baseDir =
                    base.substring(0, base.lastIndexOf('/') + 1);

            // If URI parsing fails, the relative part is appended to everything up to the last
            // slash of the base.
            return baseDir + relativeOrAbsolute;
        }
    }
    private int extractBitrate(String url) {
        try {
            // Decodes the efg query parameter from Base64 and reads an integer bitrate from the
            // resulting JSON. A missing parameter, bad Base64 or bad JSON all give 0.
            Uri uri = Uri.parse(url);
            String efg = uri.getQueryParameter("efg");
            if (efg == null) return 0;

            String decoded = new String(Base64.decode(efg, Base64.DEFAULT));

            JSONObject json = new JSONObject(decoded);

            return json.optInt("bitrate", 0);

        } catch (Exception e) {
            return 0;
        }
    }

    private boolean isVideoUrl(String url) {
        try {
            // Video test: the decoded efg text, in lower case, contains video or h264. No efg
            // parameter, or a decode error, means not video.
            Uri uri = Uri.parse(url);

            String efg = uri.getQueryParameter("efg");
            if (efg == null) return false;

            String decoded = new String(Base64.decode(efg, Base64.DEFAULT)).toLowerCase();

            return decoded.contains("video") || decoded.contains("h264");

        } catch (Exception e) {
            return false;
        }
    }

    private boolean isAudioUrl(String url) {
        try {
            // Audio test: the decoded efg text contains audio or heaac. processUrlForVideo checks
            // audio first, so a URL matching both tests is handled as audio.
            Uri uri = Uri.parse(url);

            String efg = uri.getQueryParameter("efg");
            if (efg == null) return false;

            String decoded = new String(Base64.decode(efg, Base64.DEFAULT)).toLowerCase();

            return decoded.contains("audio") || decoded.contains("heaac");

        } catch (Exception e) {
            return false;
        }
    }
    private ArrayList getCandidateUrls() {
        // Lazy creation; callers from both threads invoke it inside synchronized (this).
        if (this.candidateUrls == null) this.candidateUrls = new ArrayList<String>();
        return this.candidateUrls;
    }
    private Unit processUrlForVideo(String userAgentString, String pageUrl, String pageTitle) {
        try {
           Log.d("start_tag", "processUrlForVideo: ");
            // Drains the queue one URL at a time. Each URL is taken under the lock and processed
            // outside it, so checkVideoRequest can keep adding while matching runs.
            while (true) {

                String url;
                synchronized (this) {
                    // An empty queue ends the loop and clears the guard inside the same locked
                    // block. A URL added after this point therefore starts a new drain rather than
                    // being missed.
                    if (getCandidateUrls().isEmpty()) {
                        isSearchingVideos = false;
                        break;
                    }
                    url = (String) getCandidateUrls().remove(0);
                }

                /* ================= AUDIO ================= */
                if (isAudioUrl(url)) {

                    Log.d("DM_DEBUG", "AUDIO DETECTED: " + url);

                    // The newest audio URL always replaces the previous one.
                    audioUrl = url;

                    /* ================= PAIR READY ================= */
                    if (videoUrl != null) {

                        // A waiting video completes the pair. Example: after video v2 at 1200000
                        // has replaced v1 at 500000, an arriving audio a sends (v2, a) to
                        // extraction.
                        Log.d("DM_DEBUG", "FINAL PAIR READY");

                        VideoExtractionRunnable r =
                                getExtractionRunnable();

                        r.setVideoUrl(videoUrl);
                        r.setAudioUrl(audioUrl);

                        r.setUserAgent(userAgentString);
                        r.setReferer(pageUrl);
                        r.setTitle(pageTitle);
                        r.setPageUrl(pageUrl);

                        try {
                            Log.d("start_tag", "run : " + url);
                            r.startExtraction();
                        } catch (Throwable t) {
                            Log.e(
                                    "VideoExtract",
                                    "error",
                                    t
                            );
                        }

                        /* ================= RESET ================= */
                        videoUrl = null;
                        // The pairing state is reset after each extraction, so the next pair
                        // starts fresh with bitrate 0.
                        bestBitrate = 0;
                        audioUrl = null;
                    }

                    // Audio URLs never reach the video checks below.
                    continue;
                }

                /* ================= VIDEO ================= */
                if (isVideoUrl(url)) {

                    Log.d(
                            "DM_DEBUG",
                            "VIDEO DETECTED: " +
                                    url
                    );

                    // Keeps only the highest bitrate seen since the last pair, and only when it is
                    // strictly higher. A video whose bitrate reads as 0 is therefore never stored.
                    int bitrate =
                            extractBitrate(url);

                    if (bitrate > bestBitrate) {

                        bestBitrate = bitrate;
                        videoUrl = url;
                        Log.d(
                                "DM_DEBUG",
                                "BEST VIDEO UPDATED: " +
                                        bitrate
                        );
                    }

                    /* ================= PAIR READY ================= */
                    if (videoUrl != null
                            && audioUrl != null) {

                        // A video that arrives after its audio completes the pair here. Example:
                        // queue [audio a, video v at 800000] stores a, then v, then extracts (v,
                        // a).
                        Log.d(
                                "DM_DEBUG",
                                "FINAL PAIR READY"
                        );

                        Log.d(
                                "DM_DEBUG",
                                "AUDIO URL FINAL: "
                                        + audioUrl
                        );

                        VideoExtractionRunnable r =
                                getExtractionRunnable();

                        r.setVideoUrl(videoUrl);
                        r.setAudioUrl(audioUrl);

                        r.setUserAgent(userAgentString);
                        r.setReferer(pageUrl);
                        r.setTitle(pageTitle);
                        r.setPageUrl(pageUrl);

                        try {
                            Log.d("start_tag", "video run : " + url);
                            r.startExtraction();
                        } catch (Throwable t) {
                            Log.e(
                                    "VideoExtract",
                                    "error",
                                    t
                            );
                        }

                        /* ================= RESET ================= */
                        videoUrl = null;
                        // Same reset as in the audio branch, so both arrival orders leave
                        // identical empty state behind.
                        bestBitrate = 0;
                        audioUrl = null;
                    }
                }

            }
            Log.d("start_tag", "completed : ");
        } catch (Throwable ignored) {
            // A throw anywhere in the loop also clears the guard under the lock, so the next
            // queued URL can start a new drain.
            synchronized (this) {
                isSearchingVideos = false;
            }
        }



        return null;
    }

    private void onHudHidden() {
        // Runs at the end of the fade-out: the HUD becomes GONE and new count updates are accepted
        // again.
        if (hudView != null) hudView.setVisibility(View.GONE);
        isHudAnimating = false;
    }

    /** Animates Hud Hidden */
    private void hideVideosHud() {
        // Fades out over 180 ms. It does nothing when the HUD is missing or not visible, and it
        // cancels any running animation first, so a pending show cannot finish after the hide.
        if (hudView == null || hudView.getVisibility() != View.VISIBLE) return;


        hudView.animate().cancel();
        isHudAnimating = true;


        hudView.animate()
                .alpha(0f)
                .setDuration(180)
                .withEndAction(this::onHudHidden)
                .start();
    }

    /** Clears the animation flag after the HUD is shown */
    private void onHudAnimationEnd() {
        // Marks the fade-in as finished, so updateVideoCount accepts updates again.
        isHudAnimating = false;
    }

    /** Animates Videos HUD Visibility */
    private void showHudAnimated() {
        // A HUD that is already fully visible is left as it is. Otherwise alpha is reset to 0
        // before the 180 ms fade-in, which also undoes the alpha 0 left by an earlier fade-out.
        if (hudView == null || (hudView.getVisibility() == View.VISIBLE && hudView.getAlpha() == 1f)) return;

        hudView.animate().cancel();
        isHudAnimating = true;

        hudView.setVisibility(View.VISIBLE);
        hudView.setAlpha(0f);

        hudView.animate()
                .alpha(1f)
                .setDuration(180)
                .withEndAction(this::onHudAnimationEnd)
                .start();
    }
    private Unit hideHudAfterLoad() {
        if (isAdded() && getView() != null) {
            // Fades the HUD and hides its spinner, but only while the view exists.
            hideVideosHud();
            if (hudProgress != null) hudProgress.setVisibility(View.GONE);
        }
        return null;
    }


    private Unit hideHudOnEmpty() {
        // Fades out the HUD when the video count has dropped to zero, and only while the fragment
        // still has its view.
        if (isAdded() && getView() != null) {
            hideVideosHud();
        }
        return null;
    }

    private void captureTabSnapshot() {
        try {
            // Runs once per fragment: after a successful save skipSnapshot stays true, so later
            // page finishes take no more snapshots.
            if (!skipSnapshot) {
                if (webView != null && webView.isAttachedToWindow()) {
                    Bitmap[] screenshot = new Bitmap[1];
                    Bitmap[] favicon = new Bitmap[1];
                    String[] pageUrl = new String[1];
                    String[] title = new String[1];
                    // The bitmap is copied on the UI thread while the drawing cache is on.
                    // Favicon, URL and title are read only when a cache bitmap exists, and the
                    // other slots stay null.
                    webView.setDrawingCacheEnabled(true);
                    if (webView.getDrawingCache() != null) {
                        screenshot[0] = Bitmap.createBitmap(webView.getDrawingCache());
                        favicon[0] = webView.getFavicon();
                        pageUrl[0] = webView.getUrl();
                        title[0] = webView.getTitle();
                        webView.setDrawingCacheEnabled(false);
                    }
                    new CoroutineThread() {
                        @Override
                        public void doInBackground() {
                            try {
                                // The incognito or the normal tab database is chosen to match the
                                // host screen's mode, and the same steps follow in each.
                                if (getMainScreen().isIncognito) {
                                    BrowserTabsDatabaseForIncognito incognito = BrowserTabsDatabaseForIncognito.Companion.getInstance(requireActivity());
                                    if (tabId == 0 && ThemeUtils.isActivityAlive(getActivity()) && incognito != null
                                            && incognito.tabsDao() != null) {
                                        tabId = incognito.tabsDao().getLastTabId();
                                    }
                                    if (ThemeUtils.isActivityAlive(getMainScreen())) {
                                        BrowserManager manager = getMainScreen().getBrowserManager();
                                        if (manager != null) {
                                            // The tab record is updated first. The manager's list
                                            // is then replaced from the database only when the
                                            // result is non-empty.
                                            manager.updateTab(tabId, screenshot[0], favicon[0], title[0], pageUrl[0]);
                                        }
                                        if (ThemeUtils.isActivityAlive(getActivity()) && incognito != null
                                                && incognito.tabsDao() != null) {
                                            List tabs = incognito.tabsDao().getAllTabs();
                                            if (tabs != null && !tabs.isEmpty()) {
                                                manager.browserTabs = (ArrayList) tabs;
                                            }
                                            // The flag is set even when the reloaded list was
                                            // empty, so at most one snapshot is stored per
                                            // fragment.
                                            skipSnapshot = true;
                                            return;
                                        }
                                    }
                                } else {
                                    BrowserTabsDatabase database = BrowserTabsDatabase.Companion.getInstance(requireActivity());
                                    if (tabId == 0 && ThemeUtils.isActivityAlive(getActivity()) && database != null
                                            && database.tabsDao() != null) {
                                        tabId = database.tabsDao().getLastTabId();
                                    }
                                    if (ThemeUtils.isActivityAlive(getMainScreen())) {
                                        BrowserManager manager = getMainScreen().getBrowserManager();
                                        if (manager != null) {
                                            manager.updateTab(tabId, screenshot[0], favicon[0], title[0], pageUrl[0]);
                                            if (ThemeUtils.isActivityAlive(getActivity()) && database != null
                                                    && database.tabsDao() != null) {
                                                List tabs = database.tabsDao().getAllTabs();
                                                if (tabs != null && !tabs.isEmpty()) {
                                                    manager.browserTabs = (ArrayList) tabs;
                                                }
                                                skipSnapshot = true;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        // The UI work was done before the background step, so nothing is left to
                        // do after it.
                        @Override
                        public void onPostExecute() {
                        }
                    }.executeForActivityLifeCycle(getActivity());
                }
            }
        } catch (Error ignored) {
        }
    }


    /**
     * Adapter between VideoContentSearch and this fragment. It moves the spinner, filters the
     * reported URLs and adds accepted videos to the list together with the audio set before the
     * search started.
     */
    class ConcreteVideoContentSearch extends VideoContentSearch {
        private String audioUrl;
        private String audioUserAgent;
        private String audioPageUrl;

        @Override
        public void onLoaderToggled(final boolean active) {
            // Only the active state hides the spinner; the inactive state does nothing.
            if (active) {
                UtilsKt.runOnUiDispatcherWithLifecycle(
                        getActivity(),
                        this::hideSearchLoader
                );
            }
        }

        private Unit hideSearchLoader() {

            if (isAdded() && getView() != null && hudProgress != null) {

                hudProgress.setVisibility(View.GONE);

            }

            return null;
        }

        @Override
        public void onSearchStarted() {
            new CoroutinePostThread() {
                @Override
                public void runOnUi() {
                    // Shows the HUD spinner when a search begins, changing it only if it is
                    // currently GONE.
                    if (hudProgress != null) {
                        if (hudProgress.getVisibility() == View.GONE)
                            hudProgress.setVisibility(View.VISIBLE);
                    }
                }
            }.start(getActivity());
        }

        @Override
        public void onVideoFound(String title, String siteUrl, final String videoUrl, String size, String quality, boolean isStreaming, String fileName) {
            Log.d("start_tag", Thread.currentThread().getName() + " onVideoFound : " + videoUrl);


            // Byte-range URLs, adaptive URLs and chunk URLs are refused, so only URLs that look
            // like whole files reach the list.
            if (videoUrl.contains("range=")) {
                Log.e("DM_DEBUG", "Skipping range URL from video search: " + videoUrl);
                return;
            }
            /* ================= SKIP ADAPTIVE / CHUNKED URLS ================= */
            if (videoUrl.contains("vod-adaptive") ||
                    videoUrl.contains("chunk")) {
                Log.e("DM_DEBUG", "Skipping adaptive stream URL: " + videoUrl);
                return;
            }
            Log.e("DM_DEBUG", "onVideoFound video added to videolist url : " + videoUrl);
            Log.e("DM_DEBUG", "onVideoFound video added to audioUrl url : " + audioUrl);
            // Added with type Video. The audio pair is then attached to this last entry, so a
            // muxed download gets the matching audio, user agent and page referer.
            videoList.addVideo(title, siteUrl, videoUrl, size, quality, isStreaming, fileName, "Video");
            videoList.setLastVideoAudio(this.audioUrl,this.audioUserAgent,this.audioPageUrl);
            // Each hit updates the HUD, which restarts the auto-hide timer when the URL is new,
            // and refreshes the count text.
            updateVideoHud(videoUrl);
            refreshVideoCount();
        }

        public void setAudioInfo(String audioUrl, String audioUserAgent, String audioPageUrl) {
            // Stored right before startSearch, so every hit of that search carries this pair.
            this.audioUrl       = audioUrl;
            this.audioUserAgent = audioUserAgent;
            this.audioPageUrl   = audioPageUrl;
        }
    }

    static View rootViewOf(BrowserWindow window) {
        // Package-level access to the inflated root for helper classes that receive this fragment.
        return window.rootView;
    }

    public void setWindowCount(int n) {
        // May be called before initHud has resolved the counter, so it looks the view up on
        // demand.
        if (this.rootView != null && this.windowCountText == null) {
            this.windowCountText = this.rootView.findViewById(R.id.numWindows);
        }

        if (this.windowCountText != null) {
            this.windowCountText.setText("" + n);
        }

    }

    public void onHidden() {
        if (this.webView != null) {
            // Pauses the WebView while the tab is hidden, which stops its timers and media;
            // onShown resumes it.
            this.webView.onPause();
        }

    }

    public void onShown() {
        if (this.webView != null) {
            this.webView.onResume();
        }

    }

    @Override
    public View getView() {
        // Overridden with a side effect: each call while added pushes initialUrl to the listener.
        // Internal code calls getView for its checks, so the listener is updated often.
        if (isAdded()) {
            if (listener != null) {
                listener.updateUrl(initialUrl);
            }
        }
        // Returns the root kept across view recreation rather than the framework's view.
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        // Any other host leaves listener null, which disables download interception and the guide
        // check.
        if (context instanceof RocksDownloaderMainScreen) {
            this.listener = (LoadBrowserFragmentListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Only HUD clicks are handled; other views registered to this listener do nothing.
        if (v == hudView) {
            showFoundVideos();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getContext() != null) {
            // The adult-site list must be loaded before any DownloaderPolicy check made by page
            // callbacks.
            DownloaderPolicy.initAdultList(getContext());
        }
        Bundle args = getArguments();
        if (args != null) {
            initialUrl = args.getString("url");
            // Text spanning several lines is cut to its first word, so only the leading URL is
            // loaded.
            if (initialUrl != null && initialUrl.contains("\n")) {
                initialUrl = UtilsKt.getFirstWord(initialUrl);
            }
        }
        if (isYoutube) notifyMainScreenSniffing(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused when the view is recreated. A failure mentioning webview shows
        // a toast and returns null; other failures also return the still-null root.
        if (rootView == null) {
            try {
                rootView = inflater.inflate(R.layout.browser_new, container, false);
            } catch (Exception e) {
                String msg = e.getMessage();
                if (msg != null && msg.contains("webview")) {
                    if (getContext() != null) {
                        Toasty.error(getContext(), getContext().getString(com.ixrovel.themelibrary.R.string.android_os_updating_browser)).show();
                    }
                    return null;
                }
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops and destroys the WebView, which onDestroyView may already have done. Then every
        // view and ad reference is dropped so nothing holds the destroyed activity.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        rootView = null;
        hudView = null;
        hudCloseButton = null;
        hudProgress = null;
        hudText = null;
        gestureDetector = null;
        videoList = null;
        windowCountText = null;
        downloadButton = null;
        loadingProgress = null;
        downloadsCountText = null;
        extractionRunnable = null;
        videoSearch = null;
        urlView = null;
        interstitialAd = null;
        rewardedAd = null;
        incognitoIcon = null;
        webViewContainer = null;
        currentUrl = null;
        unsupportedView = null;
        if (vimeoManager != null) {
            // The Vimeo manager is released before its reference is cleared.
            vimeoManager.release();
            vimeoManager = null;
        }
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A pending auto-hide would touch views that are already gone, so the timer is cancelled.
        if (delayJob != null)
        {
            Log.d("job_tag", "onDestroy: "+delayJob);

            delayJob.cancel(null);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flag lets the next onViewCreated build a new WebView, since the current
        // one is destroyed below.
        isConfigLoaded = false;
        // Release WebView resources
        try {
            if (webView != null) {
                webView.stopLoading();
                // Client callbacks are detached before destroy, so no late event reaches this
                // fragment. The WebView is also removed from its container first, because destroy
                // expects a detached view.
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.clearHistory();
                webView.clearCache(true);
                webView.removeAllViews();
                if (webViewContainer != null) webViewContainer.removeView(webView);
                webView.destroy();
                webView = null;

            }
        } catch (Exception e) {
            Log.e("BrowserWindow", "WebView destroy error", e);
        }
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    @Override
    public boolean onLongClick(View v) {
        // Returns true even without a WebView, so the long press is always consumed.
        if (webView == null || !webView.isAttachedToWindow()) {
            return true;
        }
        final WebView.HitTestResult hitResult = webView.getHitTestResult();
        // Only link hits with a target URL show the menu; long presses on anything else are
        // consumed and ignored.
        if (hitResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            if (hitResult.getExtra() != null) {
                // A 10 by 10 invisible view is placed at the touch point as the popup's anchor, so
                // the menu opens where the finger is.
                View view = new View(getActivity());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                if (rootView != null) ((ViewGroup) rootView).addView(view);
                view.getLayoutParams().height = 10;
                view.getLayoutParams().width = 10;
                view.setX(webView.getClickX());
                view.setY(webView.getClickY());

                // Make your pop up menu.
                android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(getActivity(), view);
                popupMenu.getMenu().add(com.ixrovel.themelibrary.R.string.open_in_new_window);
                popupMenu.setOnMenuItemClickListener(
                        new android.widget.PopupMenu.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (getMainScreen() != null && getMainScreen().getBrowserManager() != null) {
                                    // The link is opened as a new tab through BrowserManager.
                                    getMainScreen().getBrowserManager().openNewTab(hitResult.getExtra());
                                }
                                return true;
                            }

                        });
                popupMenu.show();
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls getView for its side effect, which pushes the current URL to the listener after
        // resuming.
        if (isAdded()) getView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (v == hudView) {
            // Every HUD touch goes through the gesture detector first, which turns a tap into
            // performClick.
            gestureDetector.onTouchEvent(e);
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Set start x, y
                    touchStartX = e.getRawX();
                    touchStartY = e.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A release without dragging counts as a click; the drag flag is then reset
                    // for the next touch.
                    if (!isTouchDragging) v.performClick();
                    isTouchDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    isTouchDragging = true;
                    // Moves by the change since the last event, then stores the new position as
                    // the next reference.
                    float dx = e.getRawX() - touchStartX;
                    hudView.setX(hudView.getX() + dx);
                    touchStartX = e.getRawX();

                    float dy = e.getRawY() - touchStartY;
                    hudView.setY(hudView.getY() + dy);
                    touchStartY = e.getRawY();

                    float screenWidth = getResources().getDisplayMetrics().widthPixels;
                    float screenHeight = getResources().getDisplayMetrics().heightPixels;

                    // A move that would touch or cross a screen edge is undone on that axis only.
                    // Example: x = 10 with dx = -15 gives -5, which is not above 0, so x returns
                    // to 10.
                    if (hudView.getX() + hudView.getWidth() >= screenWidth || hudView.getX() <= 0)
                        hudView.setX(hudView.getX() - dx);

                    if (hudView.getY() + hudView.getHeight() >= screenHeight || hudView.getY() <= 0)
                        hudView.setY(hudView.getY() - dy);
                    break;
            }
        }
        // Consumes every touch it receives, so nothing under the HUD reacts to touches on it.
        return true;
    }

    /**
     * Initialize views
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // initViews must come first because loadRemoteConfig later adds the WebView to the
        // container it resolves.
        initViews();
        loadRemoteConfig();
        FirebaseAnalyticsUtils.logScreenOpened(getActivity(), analyticsName);
        // The incognito badge follows the host's mode; this needs the main screen to be present.
        if (getMainScreen().isIncognito) incognitoIcon.setVisibility(View.VISIBLE);
        else incognitoIcon.setVisibility(View.GONE);

        if (listener != null) listener.updateUrl(initialUrl);
        if (isYoutube) {
            notifyMainScreenSniffing(true);
        }
        // Loads the queue size for the downloads badge.
        loadQueueCount();
    }

    public void loadUrl(String urlNotWorking) {
        // Null or empty URLs are ignored, and blocked URLs show the overlay instead of loading.
        if (webView != null && urlNotWorking != null && !urlNotWorking.isEmpty()) {
            if (DownloaderPolicy.isPageBlocked(urlNotWorking)) {
                showUnsupportedSite(webView);
                return;
            }
            webView.loadUrl(urlNotWorking);
        }
    }

    private void showUnsupportedSite(WebView webView) {
        try {
            // Built once and reused; later calls only show it again and bring it to the front.
            if (this.webViewContainer == null) return;
            Context context = this.getContext();
            if (context == null) return;

            if (this.unsupportedView == null) {
                float density = context.getResources().getDisplayMetrics().density;
                LinearLayout container = new LinearLayout(context);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setGravity(Gravity.CENTER);
                // Padding is 24 dp converted to pixels. Example: at density 2.75 it is 66 px.
                int pad = (int) (24 * density);
                container.setPadding(pad, pad, pad, pad);
                TypedValue tv = new TypedValue();
                // Uses the theme's window background so the overlay hides the page completely, and
                // white when the attribute does not resolve.
                boolean resolved = context.getTheme().resolveAttribute(android.R.attr.colorBackground, tv, true);
                if (resolved) {
                    container.setBackgroundColor(tv.data);
                } else {
                    container.setBackgroundColor(Color.WHITE);
                }
                // Clickable so that taps stop at the overlay instead of reaching the WebView
                // underneath.
                container.setClickable(true);

                TextView title = new TextView(context);
                title.setText(com.ixrovel.themelibrary.R.string.website_not_supported);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setGravity(Gravity.CENTER);
                container.addView(title);

                TextView message = new TextView(context);
                message.setText(com.ixrovel.themelibrary.R.string.website_cannot_open_in_app_browser);
                message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                message.setGravity(Gravity.CENTER);
                message.setPadding(0, (int) (8 * density), 0, 0);
                container.addView(message);

                this.webViewContainer.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                this.unsupportedView = container;
            }

            // The loading bar and the HUD are hidden as well, so nothing from the blocked page
            // shows on top of the overlay.
            this.unsupportedView.setVisibility(View.VISIBLE);
            this.unsupportedView.bringToFront();

            if (this.loadingProgress != null) this.loadingProgress.setVisibility(View.GONE);
            if (this.hudView != null) this.hudView.setVisibility(View.GONE);
        } catch (Throwable ignored) {}
    }

    private Unit showDownloadSheet(String fileName,long fileSize, final String url, String userAgent, String referer) {
        // Builds and shows the single-file download sheet on the UI thread; it does nothing once
        // the activity is gone.
        if(!ThemeUtils.isActivityAlive(getActivity())){
            return null;
        }

        View bottomSheetDialogLayout = getActivity().getLayoutInflater().inflate(R.layout.bs_parser, null);

        BottomSheetDialog bottomSheetDialog = BottomSheetUtility.createBottomSheetDialog(getActivity());
        bottomSheetDialog.setContentView(bottomSheetDialogLayout);
        bottomSheetDialog.show();

        BottomSheetUtility.loadSheetNativeAd(bottomSheetDialogLayout,getActivity());

        bottomSheetDialog.setCanceledOnTouchOutside(true);

        // Opened fully expanded, with a peek height equal to the screen height, so the sheet
        // cannot settle half open.
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
        bottomSheetDialogLayout.findViewById(R.id.videometadataholder).setMinimumHeight(900);

        TextView fileNameTxt = bottomSheetDialog.findViewById(R.id.videofileName);
        LinearLayout fileNameLayout = bottomSheetDialog.findViewById(R.id.ll_filename);
        View cancel = bottomSheetDialog.findViewById(R.id.bs_cancel);
        // The cancel, file-name, download and watch buttons are handled by separate listener
        // classes that receive this fragment and the sheet.
        cancel.setOnClickListener(new OnBottomSheetCancel(this, bottomSheetDialog));


        fileNameLayout.setOnClickListener(new DownloadHistoryBSFragmentFileNameClick(this, fileName, fileNameTxt));
        if (!TextUtils.isEmpty(fileName)) fileNameTxt.setText(fileName);


        //Setting video thumbnail icon

        ImageView baseImageView = bottomSheetDialogLayout.findViewById(R.id.imageThumbnail);
        baseImageView.setImageResource(R.drawable.video_thmb);

        TextView fileFormat = bottomSheetDialog.findViewById(R.id.downloadCompletedExt);


        // Shows the formatted size next to mp4; Formatter turns 5242880 into a short value such as
        // 5.2 MB, written the device's way.
        Object[] fileSizeArguments = {Formatter.formatShortFileSize(getActivity(), fileSize), "mp4"};
        fileFormat.setText(getString(com.ixrovel.themelibrary.R.string.video_size_and_format, fileSizeArguments));

        View downloadButtonBS = bottomSheetDialog.findViewById(R.id.downloadButton);

        // The download manager is told this download is not a placeholder before the download
        // click can queue it.
        DownloadManager.setPlaceholder(Boolean.FALSE);
        downloadButtonBS.setOnClickListener(new OnBottomSheetDownloadButtonClick(this, bottomSheetDialog, fileName, fileNameTxt, fileSize, url, userAgent, referer));

        View watchNow = bottomSheetDialog.findViewById(R.id.watchNow);
        watchNow.setOnClickListener(new WatchNowOnClick(this, url, userAgent, referer));
     return null;
    }

    public void onDownloadRequested(String downloadUrl, String fileName, String userAgent, String referer, long fileSize)
    {
        // Only URLs that UtilsKt accepts as video and that DownloaderPolicy allows for the given
        // referer page reach the sheet.
        if (!UtilsKt.isVideoUrl(downloadUrl) || !DownloaderPolicy.isDownloadAllowed(referer, downloadUrl)) return;

        // URLs containing both mpd and live are refused with an error sheet.
        if (downloadUrl.contains("mpd") && downloadUrl.contains("live"))
        {
            if (getActivity() != null)
            {
                BottomSheetUtility.showErrorSheet(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.downloading_failed), getActivity().getString(com.ixrovel.themelibrary.R.string.video_unsupported_file_type));
            }
            return;
        }
        // The sheet is built on the UI dispatcher, because this method can be called from WebView
        // callbacks.
        UtilsKt.runOnUiDispatcherWithLifecycle(
                getActivity(),
                () -> showDownloadSheet(
                        fileName,
                        fileSize,
                        downloadUrl,
                        userAgent,
                        referer
                )
        );

    }

    /**
     * call this method when you want to show intertstitial ads
     */

    public void showInterstitialAd() {


        try {

            // Premium users lose any loaded interstitial, but the other sources below are still
            // tried in order.
            if(ThemeUtils.isPremiumUser(getActivity())) interstitialAd = null;
            // Sources are tried in a fixed order and only the first available one is used: the
            // preloaded snippet ad, this fragment's interstitial shown after a progress dialog,
            // the backfill ad, the full-screen native ad, and finally the
            // UnityInterstitialAdsManager ad.
            if(InterstitialAdPreloadedSnippets.INSTANCE.hasPreloadedAd())
            {
                InterstitialAdPreloadedSnippets.INSTANCE.showPreloadedAd(getActivity(),null,true);
            }
            else if (interstitialAd != null && ThemeUtils.isActivityAlive(getActivity())) {
                boolean notBackground = (getActivity() instanceof BaseActivityParent) ? ((BaseActivityParent) getActivity()).isActive : true;
                if (notBackground) {
                    // A short progress dialog appears first, and the interstitial opens when it
                    // ends, but only while the activity is active.
                    new AppProgressDialog(getActivity(), true).showAndThen(BrowserWindow.this::showInterstitialAfterHud);
                }
            } else if (InterstitialAdAsBackFillContainer.instance.hasBackFillAd(true)) {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    boolean notBackground = (getActivity() instanceof BaseActivityParent) ? ((BaseActivityParent) getActivity()).isActive : true;
                    if (ThemeUtils.isActivityAlive(getActivity()) && notBackground) {
                        InterstitialAdAsBackFillContainer.instance.showBackFillInterstitialAd(getActivity(), new InterstitialAdEventCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                                // The global ad-showing flag is cleared when the ad closes, so
                                // other screens may show ads again.
                                GameThemeUtils.isAdShowing = false;
                            }

                        }, true);
                    }
                }
            }
            else if (FullScreenNativeAdUtils.instance.isFullScreenAdAvailable()) {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    boolean notBackground = (getActivity() instanceof BaseActivityParent) ? ((BaseActivityParent) getActivity()).isActive : true;
                    if (ThemeUtils.isActivityAlive(getActivity()) && notBackground) {
                        FullScreenNativeAdUtils.instance.showFullScreenAd(getActivity(), new InterstitialAdEventCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                                GameThemeUtils.isAdShowing = false;
                            }

                        });
                    }
                }
            }
            else if(UnityInterstitialAdsManager.Companion.getLoadState())
            {
                // The last fallback also needs the activity to be alive and active before its
                // progress dialog appears.
                boolean notBackground = ThemeUtils.isActivityAlive(getActivity())
                        && ((getActivity() instanceof BaseActivityParent) ? ((BaseActivityParent) getActivity()).isActive : true);
                if (notBackground) {
                    new AppProgressDialog(getActivity(), true).showAndThen(BrowserWindow.this::showUnityInterstitial);
                }
            }
        } catch (Exception ignored)
        {
        }

    }

    private Unit logDownloadAnalytics(Boolean granted) {
        // Logs the downloader event only when the rewarded ad reports that the reward was granted.
        if (granted) {
            FirebaseAnalyticsUtils.logEvents(getActivity(), new String[]{"downloader"});
        }
        return null;
    }

    public void showRewardedAd() {
        try {
            if (ThemeUtils.isPremiumUser(getActivity())) rewardedAd = null;
            // UnityRewardedVideoAdManager is preferred when it is enabled and has an ad loaded.
            // Otherwise the ad loaded by loadRewardedAd is used; with neither, nothing happens.
            if (UnityAdsUtilsKt.isUnityAdsEnabled() && UnityRewardedVideoAdManager.Companion.isAdLoaded()) {
                if (!ThemeUtils.isActivityAlive(getActivity())) return;
                UnityRewardedVideoAdManager.Companion.getInstance(getActivity()).showAd(this::logDownloadAnalytics, returnValue -> null);
            }
            else {
                if (rewardedAd != null) {
                    // The reward callback is empty, and the downloader event is logged when the ad
                    // is dismissed instead.
                    OnUserEarnedRewardListener user = rewardItem -> {
                    };
                    rewardedAd.setAdEventCallback(new RewardedAdEventCallback() {
                        @Override
                        public void onAdImpression() {
                            RewardedAdEventCallback.super.onAdImpression();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            RewardedAdEventCallback.super.onAdDismissedFullScreenContent();
                            GameThemeUtils.isAdShowing = false;
                            FirebaseAnalyticsUtils.logEvents(getActivity(), new String[]{"downloader"});
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                            RewardedAdEventCallback.super.onAdFailedToShowFullScreenContent(adError);
                            GameThemeUtils.isAdShowing = false;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    });
                    // The global flag is set before showing and cleared on dismiss or failure, so
                    // other code can tell a full-screen ad is open.
                    GameThemeUtils.isAdShowing = true;
                    // The field is cleared before show, so this ad cannot be shown twice.
                    RewardedAd ad = rewardedAd;
                    rewardedAd = null;
                    ad.show(getActivity(), user);
                }
            }
        } catch (Exception exception) {
        }
    }

    public void loadRewardedAd() {
        if (!ThemeUtils.isPremiumUser(getActivity())) {
            // With UnityAdsUtilsKt enabled, only that manager loads, and only when it has no ad
            // ready. Otherwise the ad unit from resources is loaded when nothing is cached.
            if (UnityAdsUtilsKt.isUnityAdsEnabled()) {
                if (!UnityRewardedVideoAdManager.Companion.isAdLoaded()) {
                    UnityRewardedVideoAdManager.Companion.getInstance(getActivity()).loadAd(result -> null);
                }
            }
            else {
                if (rewardedAd == null) {
                    AdRequest adRequest = new AdRequest.Builder(getString(com.ixrovel.themelibrary.R.string.downloader_rewarded_video_ad_unit_id)).build();

                    RewardedAd.load(adRequest, new AdLoadCallback<RewardedAd>() {
                        @Override
                        public void onAdLoaded(final RewardedAd ad) {
                            // The ad was loaded successfully. Now you can show loaded ad.
                            rewardedAd = ad;
                            ad.setAdEventCallback(new RewardedAdEventCallback() {
                                @Override
                                public void onAdPaid(AdValue adValue) {
                                    // Paid events report the ad value to ThemeUtils, and any
                                    // tracking error is ignored.
                                    RewardedAdEventCallback.super.onAdPaid(adValue);
                                    try {
                                        ThemeUtils.trackPaidAdImpression(
                                                getActivity(),
                                                adValue,
                                                ad.getAdUnitId(),
                                                ad.getResponseInfo(),
                                                ThemeUtils.rewardedAdType,
                                                ad
                                        );
                                    }catch (Throwable th)
                                    {
                                    }

                                }
                            });

                        }
                    });
                }
            }
        }
    }

    private void setupWebViewClient()
    {
        webView.setWebViewClient(new WebViewClient()
        {



            @Override
            public void doUpdateVisitedHistory(WebView view,String url,boolean isReload)
            {
                // Also checks history updates, because same-document navigations do not trigger
                // onPageStarted. A blocked URL stops the load and shows the overlay.
                if (DownloaderPolicy.isPageBlocked(url)) {
                    view.stopLoading();
                    showUnsupportedSite(view);
                    return;
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onLoadResource(WebView view, String url)
            {
                // Every resource load goes to sniffing; checkVideoRequest does its own filtering.
                checkVideoRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view,url);
                // Page finish drives the URL bar, the snapshot and script injection through
                // onPageUrlChanged.
                onPageUrlChanged(url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                try {
                    // Blocked pages stop here, and their per-page reset never runs.
                    if (DownloaderPolicy.isPageBlocked(url)) {
                        view.stopLoading();
                        showUnsupportedSite(view);
                        return;
                    }
                    // A non-null SafeSearch result replaces the navigation. onPageStarted then
                    // runs again for the new URL, which SafeSearch presumably leaves unchanged.
                    final String finalUrl = SafeSearch.safeSearchRedirect(url);
                    if (finalUrl != null) {
                        view.stopLoading();
                        view.loadUrl(finalUrl);
                        return;
                    }

                    // A page that is allowed to load removes any overlay left over from an earlier
                    // blocked page.
                    hideUnsupportedView();
                    onPageLoadStarted(url);
                    super.onPageStarted(view, url, favicon);
                }catch (Throwable ignored)
                {
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
            {
                // Runs on the WebView's request thread. Blocked requests get an empty 403 response
                // instead of reaching the network.
                if (DownloaderPolicy.isBlocked(request.getUrl().toString())) {
                    return new WebResourceResponse(
                            "text/plain",
                            "utf-8",
                            403,
                            "Blocked",
                            new HashMap<String, String>(),
                            new ByteArrayInputStream(new byte[0])
                    );
                }
                if (getMainScreen() != null) {
                    try {

                        String url = request.getUrl().toString();

                        // The first Vimeo config request per page, while scanning is enabled,
                        // triggers a separate fetch of the same URL. It is skipped when the Vimeo
                        // manager exists but the user has closed its scan.
                        if (DownloaderPolicy.scanEnabled() && !isVimeoConfigCaptured &&
                                url.contains("vimeo") && url.contains("/config")) {
                            if (vimeoManager != null && !vimeoManager.isScanActive()) {
                                Log.d("DM_DEBUG", "Vimeo scan dismissed by user — skipping config fetch");
                            } else {
                                isVimeoConfigCaptured = true;
                                Log.d("DM_DEBUG", "Captured Vimeo config URL: " + url);
                                fetchVimeoConfig(url);
                            }
                        }

                        // A cheap substring test runs before BrowserManager.isAdUrl. Matching ad
                        // URLs get an empty response with null type, encoding and body.
                        if ((url.contains("ad") || url.contains("banner") || url.contains("pop")) &&
                                getMainScreen().getBrowserManager().isAdUrl(url)) {
                            return new WebResourceResponse(null, null, null);
                        }

                    } catch (Exception ignored) {
                    }
                    // Returning null lets the WebView load the request normally.
                    return null;
                }
                else return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                String url = request.getUrl().toString();
                String scheme = request.getUrl().getScheme();
                if (url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);

                        // try opening the intent first
                        try {
                            // When no app can handle the intent, the browser_fallback_url extra is
                            // loaded, but only if it is present and allowed by policy.
                            startActivity(intent);
                        } catch (Exception e) {
                            // fallback if app not installed
                            String fallbackUrl =
                                    intent.getStringExtra("browser_fallback_url");

                            if (!TextUtils.isEmpty(fallbackUrl)
                                    && !DownloaderPolicy.isPageBlocked(fallbackUrl)) {
                                view.loadUrl(fallbackUrl);
                            }
                        }
                    } catch (Exception ignored) {
                    }

                    return true;
                }
                // Schemes other than http, https, about, data, blob and javascript are swallowed,
                // so the WebView does not try to load them.
                if (scheme != null && !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("about") || scheme.equalsIgnoreCase("data") || scheme.equalsIgnoreCase("blob") || scheme.equalsIgnoreCase("javascript")
                )
                ) {
                    return true;
                }
                // Main-frame navigations use the page rule and show the overlay; sub-frame
                // navigations use the general block rule and are just dropped.
                if (request.isForMainFrame() ? DownloaderPolicy.isPageBlocked(url) : DownloaderPolicy.isBlocked(url)) {
                    if (request.isForMainFrame()) showUnsupportedSite(view);

                 return true;
                }
                final String finalUrl = SafeSearch.safeSearchRedirect(url);
                if (finalUrl != null) {
                    // SafeSearch rewrites are loaded as a new navigation and the original one is
                    // cancelled.
                    view.loadUrl(finalUrl);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);

            }
        });

        // YouTube pages get no chrome client from here, so the progress bar is not driven on them.
        if (!isYoutube) {
            webView.setWebChromeClient(
                    new BrowserWebChromeClient(
                            getActivity(),
                            loadingProgress,
                            getMainScreen()
                    )
            );
        }

    }

    /**
     * One HLS variant as shown in the quality sheet. The audio group name links it to the
     * playlist's audio map.
     */
    public static class HlsQualityOption {
        public String label;
        public String url;
        public String bandwidthLabel;
        public String audioGroup;
        public int bandwidth;
        public int averageBandwidth;
        public HlsQualityOption(String label, String url, int bandwidth, int averageBandwidth) {
            this.label          = label;
            this.url            = url;
            this.bandwidth      = bandwidth;
            this.averageBandwidth = averageBandwidth;
            // The label uses whole megabits. Example: 2500000 becomes ~2 Mbps, and a bandwidth of
            // 0 gives an empty label.
            this.bandwidthLabel = bandwidth > 0
                    ? "~" + (bandwidth / 1_000_000) + " Mbps"
                    : "";
        }
    }

    private void onQualityDownloadClicked(List<HlsQualityOption> options, int[] selectedIdx, BottomSheetDialog dialog, String fileName, View btn) {
        if (options == null || options.isEmpty()) return;
        // selectedIdx is the holder written by the row clicks, and it starts at 0, the first and
        // richest variant.
        HlsQualityOption selected = options.get(selectedIdx[0]);
        Log.d("DM_DEBUG", "Download clicked: " + selected.label + " bw=" + selected.bandwidth + " url=" + selected.url);
        String resolvedAudio = "";
        // Audio comes from the group named by the variant. A missing group sends an empty audio
        // URL, which downloads video only.
        if (audioGroups != null && selected.audioGroup != null && audioGroups.containsKey(selected.audioGroup)) {
            resolvedAudio = audioGroups.get(selected.audioGroup);
        }
        Log.d("DM_DEBUG", "audioGroup=" + selected.audioGroup + " resolvedAudio=" + resolvedAudio);
        dialog.dismiss();
        startVimeoHlsDownload(selected.url, resolvedAudio, referer, userAgent, fileName);
    }
    private void showHlsVariants(List<HlsQualityOption> options,
                                 HashMap<String, String> audioMap,
                                 String referer,
                                 String userAgent) {

        if (options == null || options.isEmpty()) {
            return;
        }

        // Saved on the fragment, because the download click runs later and reads these fields.
        this.audioGroups = audioMap;
        this.referer = referer;
        this.userAgent = userAgent;

        // Remove duplicate quality labels — keep highest bandwidth only
        LinkedHashMap<String, HlsQualityOption> seen = new LinkedHashMap<>();
        // Keeps one option per label, the one with the higher bandwidth. The input is already
        // sorted by descending bandwidth, so the first occurrence wins. Example: 720P (HD) at
        // 3000000 and at 2200000 leaves only the 3000000 entry.
        for (HlsQualityOption opt : options) {
            HlsQualityOption existing = seen.get(opt.label);
            if (existing == null || opt.bandwidth > existing.bandwidth) {
                seen.put(opt.label, opt);
            }
        }
        this.hlsOptions = new ArrayList<>(seen.values());

        new CoroutineThread() {
            String fileName;
            @Override
            public void doInBackground() {
                try {
                    if (TextUtils.isEmpty(downloadDir)) {
                        // The download folder is prepared in the background, and the file name is
                        // vimeo_ plus the current time in milliseconds.
                        downloadDir = DownloadManager.prepareTargetDirectory().getAbsolutePath() + "/";
                    }
                    fileName = "vimeo_" + System.currentTimeMillis();
                    BrowserWindow.this.fileName = fileName;
                } catch (Exception e) {
                    Log.e("DM_DEBUG", "fileName error: " + e.getMessage());
                }
            }

            @Override
            public void onPostExecute() {
                if (!ThemeUtils.isActivityAlive(getActivity())) return;
                // Route through VimeoDownloadManager when available
                if (vimeoManager != null) {
                    vimeoManager.showHlsQualities(
                            hlsOptions,
                            audioGroups,
                            BrowserWindow.this.referer,
                            BrowserWindow.this.userAgent,
                            fileName,
                            videoDuration,
                            thumbUrl
                    );
                } else {
                    showHlsQualitySheet(hlsOptions, fileName);
                }
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    private void showProgressiveSheet(List<ScriptModel> resultList) {

        new CoroutineThread()
        {
            String fileName;

            @Override
            public void doInBackground()
            {
                try {

                    // Prepares the folder and a vimeo_ timestamp name in the background, then
                    // opens the generic direct-video sheet labelled from the first list entry.
                    if (TextUtils.isEmpty(downloadDir))
                    {
                        downloadDir = DownloadManager.prepareTargetDirectory().getAbsolutePath() + "/";
                    }

                    fileName = "vimeo_" + System.currentTimeMillis();

                }
                catch (Exception e)
                {
                    Log.e("DM_DEBUG", "fileName error: " + e.getMessage());
                }

            }

            @Override
            public void onPostExecute() {
                if (ThemeUtils.isActivityAlive(getActivity()))
                {
                    BottomSheetUtility.showParseDirectVideoSheet(getActivity(), resultList.get(0).getLabel(), resultList.get(0).getLabel(), fileName, "mp4", resultList, null);
                }
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    private void fetchVimeoConfig(String url) {
        Log.d("DM_DEBUG", "Fetching config: " + url);
        // Uses the last finished page as referer, or the player address when there is none, then
        // fetches the config on the IO dispatcher.
        String referer = lastPageUrl != null && !lastPageUrl.isEmpty()
                ? lastPageUrl : "https://player.vimeo.com";
        UtilsKt.runOnIoDispatcherWithLifecycle(
                getActivity(),
                () -> fetchVimeoConfigJson(url, referer)
        );
    }
    private void startVimeoHlsDownload(String videoUrl, String audioUrl, String referer, String userAgent, String fileName) {

        // VALIDATION
        if (TextUtils.isEmpty(videoUrl) || videoUrl.equals("null")) {
            Log.e("DM_DEBUG", "startVimeoHlsDownload: invalid videoUrl=" + videoUrl);
            return;
        }

        // SAFE DEFAULTS
        if (TextUtils.isEmpty(userAgent)) {
            // Missing values are filled with defaults: the fixed mobile user agent, the player
            // referer, an empty audio URL and a vimeo_ timestamp name.
            userAgent = "Mozilla/5.0 (Linux; Android 10; Mobile) "
                    + "AppleWebKit/537.36 (KHTML, like Gecko) "
                    + "Chrome/120.0.0.0 Mobile Safari/537.36";
        }

        if (TextUtils.isEmpty(referer)) {
            referer = "https://player.vimeo.com/";
        }

        if (audioUrl == null) {
            audioUrl = "";
        }

        if (TextUtils.isEmpty(fileName)) {
            fileName = "vimeo_" + System.currentTimeMillis();
        }

        // DEBUG LOG
        Log.d("DM_DEBUG",
                "startVimeoHlsDownload:"
                        + "\n  video="   + videoUrl
                        + "\n  audio="   + audioUrl
                        + "\n  referer=" + referer
                        + "\n  name="    + fileName);

        // Final copies are made because the lambda below cannot capture reassigned parameters.
        final String finalAudioUrl = audioUrl;
        final String finalReferer = referer;
        final String finalUserAgent = userAgent;
        final String finalFileName = fileName;

        runOnUiThreadSafe(() ->
                startDownloadFlow(videoUrl, finalFileName, finalAudioUrl, finalReferer, finalUserAgent)
        );
    }

    private void startDownloadFlow(String videoUrl, String fileName, String audioUrl, String referer, String userAgent) {
        // The download task starts only if the activity is still alive when the posted runnable
        // runs.
        if (!ThemeUtils.isActivityAlive(getActivity())) {
            return;
        }
        new VimeoHlsDownloadTask(this, getActivity(), videoUrl, fileName, audioUrl, referer, userAgent).start();
    }

    private void showHlsQualitySheet(List<HlsQualityOption> hlsVariants, String fileName) {

        // The sheet is built by hand inside the bs_parser layout. It has one row per variant, the
        // first one preselected, and a download button that sends the chosen index to
        // onQualityDownloadClicked.
        if (!ThemeUtils.isActivityAlive(getActivity()) || !isAdded()) return;

        View bsView =
                getActivity().getLayoutInflater()
                        .inflate(
                                R.layout.bs_parser,
                                null
                        );

        BottomSheetDialog dialog =
                BottomSheetUtility.createBottomSheetDialog(getActivity());

        dialog.setContentView(bsView);
        dialog.setCanceledOnTouchOutside(true);

        // FULL HEIGHT POPUP
        View sheet =
                dialog.findViewById(
                        com.google.android.material.R.id.design_bottom_sheet
                );

        // Opened fully expanded, with a peek height equal to the screen height, as in
        // showDownloadSheet.
        if (sheet != null) {
            BottomSheetBehavior<View> b =
                    BottomSheetBehavior.from(sheet);
            b.setState(BottomSheetBehavior.STATE_EXPANDED);
            b.setPeekHeight(Resources.getSystem()
                    .getDisplayMetrics().heightPixels);
        }

        if (!ThemeUtils.isPremiumUser(getActivity())) {
            BottomSheetUtility.loadSheetNativeAd(bsView, getActivity());
        }
        // Close button
        View btnCancel = bsView.findViewById(R.id.bs_cancel);
        if (btnCancel != null)
            btnCancel.setOnClickListener(v -> dialog.dismiss());

        // Hide watchNow & ext — not needed for quality sheet
        View watchNow = bsView.findViewById(R.id.watchNow);
        // The watch button and format text of the shared layout are hidden, because this sheet
        // only chooses a quality.
        if (watchNow != null) watchNow.setVisibility(View.GONE);

        View ext = bsView.findViewById(R.id.downloadCompletedExt);
        if (ext != null) ext.setVisibility(View.GONE);

        // Get or create metadataholder container
        LinearLayout container =
                bsView.findViewById(R.id.videometadataholder);

        // Reuses the layout's metadata holder after clearing it. If the layout has none, a
        // vertical container is inserted at the top of the sheet.
        if (container == null) {

            container = new LinearLayout(getActivity());
            container.setOrientation(LinearLayout.VERTICAL);
            container.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            );

            ((ViewGroup) bsView).addView(container, 0);

        } else {

            container.removeAllViews();
            container.setOrientation(LinearLayout.VERTICAL);
        }
        container.setPadding(0, 4, 0, 0);

        // Header
        TextView hdr =
                new TextView(getActivity());

        hdr.setText(com.ixrovel.themelibrary.R.string.select_quality);
        hdr.setTextSize(16f);
        hdr.setTypeface(null, Typeface.BOLD);
        hdr.setTextColor(0xFF212121);
        hdr.setPadding(48, 28, 48, 16);

        container.addView(hdr);

        // Holder for the selected row index, shared by the row click handlers and the download
        // button.
        final int[] selectedIdx = {0};


        // ─────────────────────────────────────────────
        // Quality rows
        // ─────────────────────────────────────────────

        final View[] rowRefs =
                new View[hlsVariants.size()];

        for (int i = 0; i < hlsVariants.size(); i++) {

            final int idx = i;

            final HlsQualityOption opt =
                    hlsVariants.get(i);

            // Estimate file size from bitrate × duration
            String sizeStr = "";

            // Size estimate: the average bandwidth when present, otherwise 75% of the peak.
            // Example: average 2000000 bit/s over 120 s gives 2000000 / 8 × 120 × 1.05 = 31500000
            // bytes, shown as ~30 MB.
            int effectiveBitrate = opt.averageBandwidth > 0
                    ? opt.averageBandwidth
                    : (int)(opt.bandwidth * 0.75);

            // The estimate is left blank when the bitrate or the duration is unknown.
            if (effectiveBitrate > 0 && videoDuration > 0) {
                long bytes = (long)((effectiveBitrate / 8.0) * videoDuration * 1.05);
                sizeStr = "~" + formatFileSize(bytes);
            }

            LinearLayout row =
                    new LinearLayout(getActivity());

            row.setOrientation(
                    LinearLayout.HORIZONTAL
            );

            row.setGravity(
                    Gravity.CENTER_VERTICAL
            );

            row.setPadding(48, 24, 48, 24);

            row.setClickable(true);

            row.setFocusable(true);

            row.setBackground(
                    getActivity()
                            .getDrawable(
                                    android.R.drawable
                                            .list_selector_background
                            )
            );

            // The first row starts highlighted, bold and checked, which matches the initial
            // selectedIdx of 0.
            if (i == 0) {

                row.setBackgroundColor(
                        0x142196F3
                );
            }

            // Quality label
            TextView lbl =
                    new TextView(getActivity());

            lbl.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1f
                    )
            );

            lbl.setText(opt.label);

            lbl.setTextSize(15f);

            lbl.setTypeface(
                    null,
                    i == 0
                            ? Typeface.BOLD
                            : Typeface.NORMAL
            );

            lbl.setTextColor(0xFF212121);

            // Size estimate
            TextView sizeView =
                    new TextView(getActivity());

            sizeView.setText(sizeStr);

            sizeView.setTextSize(13f);

            sizeView.setTextColor(0xFF757575);

            sizeView.setPadding(
                    12,
                    0,
                    12,
                    0
            );

            // Checkmark
            TextView check =
                    new TextView(getActivity());

            check.setText(" ✓");

            check.setTextSize(15f);

            check.setTextColor(
                    0xFF4CAF50
            );

            check.setTypeface(
                    null,
                    Typeface.BOLD
            );

            check.setVisibility(
                    i == 0
                            ? View.VISIBLE
                            : View.GONE
            );

            row.addView(lbl);

            row.addView(sizeView);

            row.addView(check);

            rowRefs[i] = row;

            View.OnClickListener rowClick =
                    v ->
                    {

                        // Clearing every row first and then marking the clicked one keeps exactly
                        // one row selected. The code relies on each row's children being label,
                        // size and check, in that order.
                        for (int j = 0; j < rowRefs.length; j++) {

                            rowRefs[j].setBackgroundColor(0);

                            LinearLayout r =
                                    (LinearLayout)
                                            rowRefs[j];

                            TextView l =
                                    (TextView)
                                            r.getChildAt(0);

                            l.setTypeface(
                                    null,
                                    Typeface.NORMAL
                            );

                            r.getChildAt(2)
                                    .setVisibility(
                                            View.GONE
                                    );
                        }

                        row.setBackgroundColor(
                                0x142196F3
                        );

                        lbl.setTypeface(
                                null,
                                Typeface.BOLD
                        );

                        check.setVisibility(
                                View.VISIBLE
                        );

                        // Only the index is recorded; the download starts from the button.
                        selectedIdx[0] = idx;
                    };
            row.setOnClickListener(rowClick);

            container.addView(row);

            // Divider
            View div =
                    new View(getActivity());

            div.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1
                    )
            );

            div.setBackgroundColor(
                    0x1A000000
            );

            container.addView(div);
        }

        // ─────────────────────────────────────────────
        // Download button
        // ─────────────────────────────────────────────

        Button downloadBtn =
                new Button(
                        new ContextThemeWrapper(
                                getActivity(),
                                android.R.style
                                        .Widget_Material_Button
                        )
                );

        downloadBtn.setText(com.ixrovel.themelibrary.R.string.download);

        downloadBtn.setTextSize(15f);

        downloadBtn.setTextColor(0xFFFFFFFF);

        downloadBtn.setTypeface(
                null,
                Typeface.BOLD
        );

        downloadBtn.setAllCaps(false);

        GradientDrawable btn =
                new GradientDrawable();

        btn.setColor(
                0xFF2196F3
        );

        btn.setCornerRadius(48f);

        downloadBtn.setBackground(btn);

        LinearLayout.LayoutParams btnP =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

        btnP.setMargins(
                48,
                24,
                48,
                36
        );

        downloadBtn.setLayoutParams(btnP);

        downloadBtn.setPadding(
                0,
                32,
                0,
                32
        );

        // The button sends the chosen index, the sheet and the file name to
        // onQualityDownloadClicked, which closes the sheet and starts the HLS download.
        downloadBtn.setOnClickListener(
                v ->
                        onQualityDownloadClicked(
                                hlsVariants,
                                selectedIdx,
                                dialog,
                                fileName,
                                v
                        )
        );

        container.addView(downloadBtn);

        dialog.show();

        Log.d(
                "DM_DEBUG",
                "Vimeo quality sheet shown with "
                        + hlsVariants.size()
                        + " options"
        );
    }


    /**
     * Formats byte count to human readable string.
     */
    private String formatFileSize(long bytes) {
        // Sizes up to zero format as an empty string. Below 1 MiB one decimal in KB is used, below
        // 1 GiB whole MB, and above that two decimals in GB. Example: 500000 gives 488.3 KB,
        // written with the default locale's separator.
        if (bytes <= 0) return "";
        if (bytes < 1024 * 1024)
            return String.format("%.1f KB", bytes / 1024.0);
        else if (bytes < 1024 * 1024 * 1024)
            return String.format("%.0f MB", bytes / (1024.0 * 1024));
        else
            return String.format("%.2f GB", bytes / (1024.0 * 1024 * 1024));
    }

    private void runOnUiThreadSafe(Runnable run) {
        // Does nothing once the fragment has no activity, so posting after detach is harmless.
        if (getActivity() == null)
            return;

        getActivity().runOnUiThread(run);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    private void showPopupMenu(View view) {


        // The popup uses a themed context so it gets the popupStyle appearance.
        ContextThemeWrapper context = new ContextThemeWrapper(view.getContext(), R.style.popupStyle);

        PopupMenu popup = new PopupMenu(context, view);

        MenuInflater inflater = popup.getMenuInflater();

        try {
            // Uses reflection on the popup's private mPopup helper to call setForceShowIcon, so
            // the menu items show their icons. If that fails, the error is printed and the menu
            // opens without icons.
            Field[] fields = PopupMenu.class.getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, Boolean.TRUE);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        inflater.inflate(R.menu.browser_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> onMenuItemSelected(item));
        popup.show();
    }

    private boolean onMenuItemSelected(MenuItem item) {
        // Dispatches on item id. Bookmark and reload need an attached WebView, and copy and share
        // need a non-empty currentUrl. It always returns false.
        if (item.getItemId() == R.id.action_new_tab) {
            showNewTabDialog(false);
        } else if (item.getItemId() == R.id.action_new_incognito_tab) {
            showNewTabDialog(true);
        } else if (item.getItemId() == R.id.action_bookmark) {
            if (webView != null && webView.isAttachedToWindow()) {
                Bookmark bookmark = new Bookmark();
                bookmark.title = webView.getTitle();
                bookmark.url = webView.getUrl();
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    new AddBookmarkDialog(getActivity(), bookmark).show();
                }
            }
        } else if (item.getItemId() == R.id.action_reload) {
            if (webView != null && webView.isAttachedToWindow()) {
                webView.reload();
            }
        } else if (item.getItemId() == R.id.action_copy) {
            // Copies the URL most recently set through setUrlText, which may differ from the shown
            // text because the bar is cut to 40 characters.
            if (getContext() != null && !TextUtils.isEmpty(currentUrl)) {
                ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("text label", currentUrl));
                Toast.makeText(getContext(), getString(com.ixrovel.themelibrary.R.string.url_has_been_copied), Toast.LENGTH_SHORT).show();
            }
        } else if (item.getItemId() == R.id.action_share && !TextUtils.isEmpty(currentUrl)) {
            shareCurrentUrl();
        }
        return false;
    }

    private void shareCurrentUrl() {
        try {
            if (isAdded()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Opens the share chooser with the current URL as plain text, as a new document.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                if (!TextUtils.isEmpty(this.currentUrl)) {
                    intent.putExtra(Intent.EXTRA_TEXT, this.currentUrl);
                }
                startActivity(Intent.createChooser(intent, getString(com.ixrovel.themelibrary.R.string.share_link_title)));
            }
        } catch (Exception ignored) {
        }
    }

    public void showNewTabDialog(boolean incognito) {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            try {
                // Builds a dialog with a single-line input; both the keyboard action and the OK
                // button hide the keyboard and pass the typed text on.
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                dialog.setMessage(getResources().getString(com.ixrovel.themelibrary.R.string.enter_web));
                EditText input = new EditText(getActivity());
                input.setSingleLine(true);
                input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                input.setHint(getResources().getString(com.ixrovel.themelibrary.R.string.type_here));
                input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                        Utils.hideKeyboard(getActivity(), input.getWindowToken());
                        dialog.cancel();
                        new WebConnect(input.getText().toString(), getMainScreen()).connect();
                        if (input != null && input.getText() != null && getMainScreen() != null) {
                            openUrlInTab(input.getText().toString(), incognito);
                        }
                        return false;
                    }
                });
                dialog.setView(input);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(com.ixrovel.themelibrary.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        if (ThemeUtils.isActivityAlive(getActivity()) && input != null) {
                            Utils.hideKeyboard(getActivity(), input.getWindowToken());
                        }
                        // OK opens the text through openUrlInTab with the chosen incognito mode,
                        // but only while the main screen exists.
                        if (input != null && input.getText() != null && getMainScreen() != null) {
                            openUrlInTab(input.getText().toString(), incognito);
                        }
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(com.ixrovel.themelibrary.R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                Utils.hideKeyboard(getActivity(), input.getWindowToken());
                            }
                        });
                dialog.show();
            } catch (Throwable ignored) {
            }
        }
    }

    private void openUrlInTab(String url, boolean incognito) {
        // An incognito request inside the incognito activity opens in place; from the normal
        // screen it goes through openIncognito.
        if (incognito) {
            if (getActivity() instanceof IncognitoActivity) {
                new WebConnect(url, getMainScreen()).connect();
                return;
            }
            getMainScreen().openIncognito(url);
            return;
        }
        // A normal request made inside the incognito activity is returned as a reloadLink result,
        // and that activity finishes so its caller can load it.
        if (getActivity() instanceof IncognitoActivity) {
            Intent intent = new Intent();
            intent.putExtra("reloadLink", url);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            return;
        }
        new WebConnect(url, getMainScreen()).connect();
    }

    private Unit showFacebookPostSheet(String url) {
        try {
            // Rejects empty URLs and URLs whose v parameter came through as null or undefined,
            // then opens the Facebook download sheet while the fragment is attached.
            if (!TextUtils.isEmpty(url) && !url.contains("v=null") && !url.contains("v=undefined")
                    && ThemeUtils.isActivityAlive(getActivity()) && isAdded()) {
                DownloadBottomSheet.Companion.show(getChildFragmentManager(), new UrlBody(url, false), "FACEBOOK", false);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    private List<ScriptModel> parseInstaJson(String json) {
        // Gson parsing happens outside the try, so malformed JSON throws to the caller. Entries
        // are then added from highest to lowest quality, with audio last and only 1080P marked
        // default.
        InstaDataModel model = new Gson().fromJson(json, InstaDataModel.class);
        List<ScriptModel> list = new ArrayList<>();
        try {
            // A null field throws inside the try, which stops the list at that point and returns
            // the entries added before it.
            if (!model.getUrl1080().isEmpty()) {
                list.add(new ScriptModel(model.getUrl1080(), "1080P", "KB", true));
            }
            if (!model.getUrl720().isEmpty()) {
                list.add(new ScriptModel(model.getUrl720(), "720P", "KB", false));
            }
            if (!model.getUrl640().isEmpty()) {
                list.add(new ScriptModel(model.getUrl640(), "640P", "KB", false));
            }
            if (!model.getUrl540().isEmpty()) {
                list.add(new ScriptModel(model.getUrl540(), "540P", "KB", false));
            }
            if (!model.getUrl480().isEmpty()) {
                list.add(new ScriptModel(model.getUrl480(), "480P", "KB", false));
            }
            if (!model.getUrl360().isEmpty()) {
                list.add(new ScriptModel(model.getUrl360(), "360P", "KB", false));
            }
            if (!model.getAudioUrl().isEmpty()) {
                list.add(new ScriptModel(model.getAudioUrl(), "AUDIO", "KB", false));
            }
        } catch (Throwable ignored) {
        }
        return list;
    }

    private List<ScriptModel> parseFbJson(String json) {
        FBDataModel model = new Gson().fromJson(json, FBDataModel.class);
        List<ScriptModel> list = new ArrayList<>();
        try {
            // The default URL comes first with an empty label and is marked default; 1080P is also
            // marked default, so two entries can carry the flag.
            if (!model.getDefaultUrl().isEmpty()) {
                list.add(new ScriptModel(model.getDefaultUrl(), "", "KB", true));
            }
            if (!model.getUrl1080().isEmpty()) {
                list.add(new ScriptModel(model.getUrl1080(), "1080P", "KB", true));
            }
            if (!model.getUrl720().isEmpty()) {
                list.add(new ScriptModel(model.getUrl720(), "720P", "KB", false));
            }
            if (!model.getUrl640().isEmpty()) {
                list.add(new ScriptModel(model.getUrl640(), "640P", "KB", false));
            }
            if (!model.getUrl540().isEmpty()) {
                list.add(new ScriptModel(model.getUrl540(), "540P", "KB", false));
            }
            if (!model.getUrl480().isEmpty()) {
                list.add(new ScriptModel(model.getUrl480(), "480P", "KB", false));
            }
            if (!model.getUrl360().isEmpty()) {
                list.add(new ScriptModel(model.getUrl360(), "360P", "KB", false));
            }
            if (!model.getAudioUrl().isEmpty()) {
                list.add(new ScriptModel(model.getAudioUrl(), "AUDIO", "KB", false));
            }
            return list;
        } catch (Throwable e) {
            Log.d("Asdfasdfa", "" + e);
            return list;
        }
    }

    @JavascriptInterface
    public void fbPostUrl(String url) {
        // JavaScript bridge calls arrive on a WebView background thread, so the sheet is posted to
        // the main thread.
        ExtensionKt.runOnMainThread(() -> showFacebookPostSheet(url));
    }

    @JavascriptInterface
    public void instagramPostJson(String url, String source) {
        // Both overloads send the value as JSON; the one-argument form uses the INSTAGRAM source.
        fetchDownloadData(url, source, true);
    }

    @JavascriptInterface
    public void instagramPostJson(String url) {
        fetchDownloadData(url, "INSTAGRAM", true);
    }

    @JavascriptInterface
    public void instagramPostLoader() {
        // Lets the Instagram script close an open download sheet, on the UI dispatcher.
        if (getActivity() != null) {
            UtilsKt.runOnUiDispatcher(this::dismissDownloadSheet);
        }
    }

    @JavascriptInterface
    public void instagramPostUrl(String url) {
        fetchDownloadData(url, "INSTAGRAM", false);
    }

    @JavascriptInterface
    public void onVimeoVideosFound(String json) {
        // Expects a JSON array of objects with url, quality and height. A positive height
        // overrides quality, so {"url":"u","height":720} becomes 720P. Empty input and [] only
        // log.
        if (!TextUtils.isEmpty(json) && !json.equals("[]")) {
            try {
                JSONArray array = new JSONArray(json);
                if (array.length() != 0) {
                    List<ScriptModel> models = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        String url = item.optString("url", "");
                        String quality = item.optString("quality", "");
                        int height = item.optInt("height", 0);
                        if (!TextUtils.isEmpty(url)) {
                            if (height > 0) {
                                quality = height + "P";
                            }
                            // The first entry of the array is marked as default, even when entries
                            // before it had no url and were skipped.
                            models.add(new ScriptModel(url, quality, "KB", i == 0));
                            Log.d("DM_DEBUG", "Vimeo progressive URL found: " + quality + " -> " + url);
                        }
                    }
                    if (!models.isEmpty()) {
                        new CoroutineThread() {
                            String fileName;

                            @Override
                            public void doInBackground() {
                                try {
                                    long currentTimeMillis = System.currentTimeMillis();
                                    if (TextUtils.isEmpty(downloadDir)) {
                                        // The direct-video sheet opens with a vimeo_ timestamp
                                        // name after the folder has been prepared in the
                                        // background.
                                        downloadDir = DownloadManager.prepareTargetDirectory().getAbsolutePath() + "/";
                                    }
                                    fileName = "vimeo_" + currentTimeMillis;
                                } catch (Exception e) {
                                    Log.e("DM_DEBUG", "Vimeo path error: " + e.getMessage());
                                }
                            }

                            @Override
                            public void onPostExecute() {
                                if (ThemeUtils.isActivityAlive(getActivity())) {
                                    BottomSheetUtility.showParseDirectVideoSheet(getActivity(), models.get(0).getLabel(),
                                            models.get(0).getLabel(), fileName, "mp4", models, null);
                                }
                            }
                        }.executeForActivityLifeCycle(getActivity());
                    }
                }
                return;
            } catch (Exception e) {
                Log.e("DM_DEBUG", "Vimeo JSON parse error: " + e.getMessage());
                return;
            }
        }
        Log.d("DM_DEBUG", "Vimeo: no progressive URLs found in page");
    }

    @JavascriptInterface
    public void process9GangImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Non-empty image URLs open the image download sheet with the 9gag source.
            BottomSheetUtility.showImageDownloadSheet(getActivity(), url, "9gag", "https://www.instagram.com");
        }
    }

    @JavascriptInterface
    public void processFBVideoList(List<ScriptModel> videos) {
        try {
            // An empty list does nothing. Otherwise the folder and a facebook_ timestamp name are
            // prepared in the background before the sheet opens.
            if (!videos.isEmpty()) {
                new CoroutineThread() {
                    String fileName;
                    String filePath;

                    @Override
                    public void doInBackground() {
                        try {
                            if (TextUtils.isEmpty(downloadDir)) {
                                downloadDir = DownloadManager.prepareTargetDirectory().getAbsolutePath() + "/";
                            }
                            fileName = "facebook_" + System.currentTimeMillis();
                            filePath = downloadDir + fileName + ".mp4";
                            videoFilePath = filePath;
                            videoFileName = fileName + ".mp4";
                            // The first model's getLabel value is recorded as the download URL and
                            // is checked before the sheet is shown.
                            videoDownloadUrl = videos.get(0).getLabel();
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        if (ThemeUtils.isActivityAlive(getActivity()) && isAdded()
                                && rootView != null && !videos.isEmpty()
                                && !TextUtils.isEmpty(videoDownloadUrl)) {
                            BottomSheetUtility.showParseDirectVideoSheet(getActivity(), videos.get(0).getLabel(), videos.get(0).getLabel(), fileName,
                                    "mp4", videos, null);
                        }
                    }
                }.executeForActivityLifeCycle(getActivity());
                return;
            }
        } catch (Exception e) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(),
                        getActivity().getString(com.ixrovel.themelibrary.R.string.download_failed_with_error, e.toString()),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @JavascriptInterface
    public void processFacebookImage(String url) {
        // Image callbacks that carry an .mp4 URL are ignored, so videos do not open the image
        // sheet.
        if (!TextUtils.isEmpty(url) && !url.contains(".mp4")) {
            BottomSheetUtility.showImageDownloadSheet(getActivity(), url, "facebook", "https://www.facebook.com");
        }
    }

    @JavascriptInterface
    public void processFacebookVideo(String url, String id) {
        String[] videoId = {id};
        // Live manifests, URLs containing both mpd and live, are refused with an error sheet
        // before any work starts.
        if (url.contains("mpd") && url.contains("live")) {
            if (getActivity() != null) {
                BottomSheetUtility.showErrorSheet(getActivity(),
                        getActivity().getString(com.ixrovel.themelibrary.R.string.downloading_failed),
                        getActivity().getString(com.ixrovel.themelibrary.R.string.video_unsupported_file_type));
            }
            return;
        }
        new CoroutineThread() {
            String fileName;
            String filePath;

            // onPostExecute runs after doInBackground even though it is declared first, so
            // fileName is already set when the sheet opens.
            @Override
            public void onPostExecute() {
                if (!TextUtils.isEmpty(url) && rootView != null) {
                    BottomSheetUtility.showVideoDownloadSheet(getActivity(), "Facebook", url, fileName,
                            rootView.getRootView(), downloadsCountText, BrowserWindow.this);
                }
            }

            @Override
            public void doInBackground() {
                try {
                    if (TextUtils.isEmpty(downloadDir)) {
                        downloadDir = DownloadManager.prepareTargetDirectory().getAbsolutePath() + "/";
                    }
                    // An empty id is replaced by the current time, giving names like
                    // fb_1700000000000.
                    if (TextUtils.isEmpty(videoId[0])) {
                        videoId[0] = String.valueOf(System.currentTimeMillis());
                    }
                    fileName = "fb_" + videoId[0];
                    filePath = downloadDir + fileName + ".mp4";
                    videoFilePath = filePath;
                    videoFileName = fileName + ".mp4";
                    videoDownloadUrl = url;
                } catch (Exception ignored) {
                }
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    @JavascriptInterface
    public void processInLoopFBVideo(String json) {
        // An empty string is ignored; anything else is parsed into a quality list and handled like
        // a Facebook video list.
        if (json.isEmpty()) {
            return;
        }
        processFBVideoList(parseFbJson(json));
    }

    @JavascriptInterface
    public void processInLoopIntaVideo(String json) {
        // Identical consecutive JSON payloads are handled once, which stops repeated script
        // polling from reopening the sheet.
        if (!this.lastInstaJson.equals(json)) {
            this.lastInstaJson = json;
            processInstaVideoList(parseInstaJson(json));
        }
    }

    @JavascriptInterface
    public void processInstaImage(String url) {
        // Non-empty image URLs open the image download sheet with the Instagram source.
        if (!TextUtils.isEmpty(url)) {
            BottomSheetUtility.showImageDownloadSheet(getActivity(), url, "instagram", "https://www.instagram.com");
        }
    }

    @JavascriptInterface
    public void processInstaVideoList(List<ScriptModel> videos) {
        try {
            if (!videos.isEmpty()) {
                new CoroutineThread() {
                    String fileName;
                    Exception error;

                    @Override
                    public void doInBackground() {
                        // Any error while preparing the path is kept and shown as a toast in
                        // onPostExecute instead of the sheet.
                        try {
                            long currentTimeMillis = System.currentTimeMillis();
                            if (TextUtils.isEmpty(downloadDir)) {
                                downloadDir = DownloadManager.prepareTargetDirectory().getAbsolutePath() + "/";
                            }
                            fileName = "instagram_" + currentTimeMillis;
                            videoFilePath = downloadDir + fileName + ".mp4";
                            videoFileName = fileName + ".mp4";
                            videoDownloadUrl = videos.get(0).getLabel();
                        } catch (Exception e) {
                            error = e;
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        if (ThemeUtils.isActivityAlive(getActivity())) {
                            if (error != null) {
                                Toast.makeText(getActivity(),
                                        getActivity().getString(com.ixrovel.themelibrary.R.string.download_failed_with_error,
                                                error.toString()), Toast.LENGTH_LONG).show();
                                return;
                            }
                            BottomSheetUtility.showParseDirectVideoSheet(getActivity(), videos.get(0).getLabel(),
                                    videos.get(0).getLabel(), fileName, "mp4", videos, null);
                        }
                    }
                }.executeForActivityLifeCycle(getActivity());
                return;
            }
        } catch (Exception e) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(),
                        getActivity().getString(com.ixrovel.themelibrary.R.string.download_failed_with_error, e.toString()),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @JavascriptInterface
    public void processSnapchatPost(String url) {
        // Snapchat and TikTok links go through fetchDownloadData, with its 200 ms delay and null
        // checks.
        fetchDownloadData(url, "SNAP_CHAT", false);
    }

    @JavascriptInterface
    public void processTiktokVideo(String url) {
        fetchDownloadData(url, "TIKTOK", false);
    }

    @JavascriptInterface
    public void processTwitterImage(String url) {
        // Non-empty Twitter image URLs open the image download sheet.
        if (!TextUtils.isEmpty(url)) {
            BottomSheetUtility.showImageDownloadSheet(getActivity(), url, "Twitter", "https://www.twitter.com");
        }
    }

    @JavascriptInterface
    public void processTwitterVideo(String url) {
        try {
            // Twitter videos open the download sheet at once, without the delay and null checks of
            // fetchDownloadData; failures are ignored.
            DownloadBottomSheet.Companion.show(getChildFragmentManager(), new UrlBody(url, false), "TWITTER", false);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Implemented by the host activity. It receives URL updates through getView and tells the
     * fragment whether an overlay is showing and whether downloads should be intercepted.
     */
    public interface LoadBrowserFragmentListener {
        void updateUrl(String url);
        boolean isOverlayShown();
        boolean isDownloadInterceptEnabled();

    }

}
