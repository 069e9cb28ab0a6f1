/*
 * Builds and shows the downloader's bottom sheets. Download sheets fetch video details through
 * VideoDetailsFetcherService and queue a DownloadPattern in DownloadQueue. Status sheets share the
 * bs_offlinestatus layout, and there are also a more-options sheet for a finished download and a
 * one-time download guide. Most sheet methods first check ThemeUtils.isActivityAlive and swallow
 * any Throwable, so a failure leaves a sheet unshown or half filled instead of crashing the
 * caller. Ads follow one path: showCrossPromotionAd binds cross-promotion data and calls
 * showNativeAdWithDelay, which waits a remote-config delay and then reaches inflateNativeAd, which
 * either builds a dynamic ad or falls back to populateNativeAdView. After something is queued,
 * showDownloadCompleteMessage either shows a snackbar that opens the progress tab or switches to
 * that tab directly.
 */
package ralsalix.loremar.lmvideodownloader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.velvodor.fenster.activity.MyApplication;
import com.velvodor.fenster.nativead.NativeAdColor;
import com.velvodor.fenster.nativead.NativeAdUtils;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.coroutines.Presenter;
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder;
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils;
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse;
import com.ixrovel.themelibrary.extension.ImageViewKt;

import java.io.File;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.browsing_feature.BrowserWindow;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadVideo;
import ralsalix.loremar.lmvideodownloader.extractKit.ProgressCallback;
import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Result;

/**
 * Holds only static members, so the class is used without instances; headingView is its only
 * shared state.
 */
public class BottomSheetUtility {

    /**
     * Callbacks for the rows of showMoreOptionsSheet; each row calls exactly one of these and then
     * dismisses the sheet.
     */
    public interface OnMoreOptionClickListener {
        void onCopyUrl();

        void onPlay();

        void onOpenWith();

        /**
         * Receives the openWithVisible flag that was passed to showMoreOptionsSheet, not which row
         * was tapped.
         */
        void onShare(boolean isFromOpenWith);

        void onDelete();
    }

    /**
     * Used by showClearHistorySheet, where onClear runs only from the OK button, after the dialog
     * is dismissed; the cancel button and outside taps never call it.
     */
    public interface HistoryEvent {
        void onClear();
    }

    /**
     * Static and written only through setFileNameView and read only through getFileNameView in
     * this class; the TextView stays referenced until it is replaced.
     */
    private static TextView headingView;

    /**
     * Shows no sheet of its own: it logs a load event, fetches details for videoUrl, queues the
     * first result against pageUrl with the given prefix, status view and browser window, then
     * shows the queued message anchored on snackbarView.
     */
    public static void showBrowserVideoSheet(
            final FragmentActivity activity,
            final String pageUrl,
            final String videoUrl,
            final String fileNamePrefix,
            final View snackbarView,
            final TextView progressIconStatusTextView,
            final BrowserWindow browserWindow
    ) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                // The event name is facebookDownloader followed by loadSuffix; showPrefetchSheet
                // logs the same event.
                FirebaseAnalyticsUtils.logEvent(activity, DownloaderFirebaseEventName.facebookDownloader, (DownloaderFirebaseEventName.facebookDownloader + DownloaderFirebaseEventName.loadSuffix));
                VideoDetailsFetcherService.Companion.fetchDetailsWithModel(activity, new VideoDetailsFetcherService.ResultCallback() {
                    @Override
                    public void onSuccess(List<? extends VideoInfo> videoInfoList) {
                        // A null or empty result ends the callback silently: nothing is queued and
                        // no message is shown.
                        if (videoInfoList == null || videoInfoList.isEmpty()) {
                            return;
                        }
                        // Only the first VideoInfo is used; any further formats in the list are
                        // ignored.
                        VideoInfo info = videoInfoList.get(0);
                        if (info != null) {
                            // Falls back to the videoUrl argument when the fetched URL is empty,
                            // for example when getUrl() returns "", so the download still has a
                            // source.
                            String url = TextUtils.isEmpty(info.getUrl()) ? videoUrl : info.getUrl();
                            DownloadPattern pattern = new DownloadPattern(url, info.getExtension(), info.getFileSize());
                            // This addDownload overload takes the page URL first, and also
                            // receives the status text view and browser window that it is given to
                            // work with.
                            DownloadQueue.addDownload(pageUrl, pattern, fileNamePrefix, progressIconStatusTextView, browserWindow);
                            showDownloadCompleteMessage(activity, snackbarView);
                        }
                    }
                }, videoUrl);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Shows bs_prefetch as a waiting sheet, with a cached native ad when allowed, and once details
     * arrive it closes that sheet and opens showDownloadSheet with the fetched extension.
     */
    public static void showPrefetchSheet(final FragmentActivity activity,
                                         final String url,
                                         final String thumbnailUrl,
                                         final String title,
                                         final View view,
                                         final List videoInfoList
    ) {

        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                // url, extension and size of the chosen format
                final String[] selectedFormat = {"", "mp4", ""};
                FirebaseAnalyticsUtils.logEvent(activity, DownloaderFirebaseEventName.facebookDownloader, (DownloaderFirebaseEventName.facebookDownloader + DownloaderFirebaseEventName.loadSuffix));

                // Inflated with a null parent, so the layout's root layout params are dropped; the
                // dialog's setContentView supplies the container.
                final View sheetView = activity.getLayoutInflater().inflate(R.layout.bs_prefetch, null);
                final BottomSheetDialog mBottomSheetDialog = createBottomSheetDialog(activity);
                mBottomSheetDialog.setContentView(sheetView);
                // Shown before the fetch starts, so the waiting sheet is visible while details
                // load.
                mBottomSheetDialog.show();


                // The ad is skipped for users where isAdsDisabledForUser is true, and also when
                // MyApplication has no cached NativeAd.
                if (!ThemeUtils.isAdsDisabledForUser(activity)) {
                    NativeAd nativeAd = MyApplication.getNativeAd();
                    if (nativeAd != null) {
                        showNativeAdWithDelay(sheetView, activity, nativeAd);
                    }
                }
                VideoDetailsFetcherService.Companion.fetchDetailsWithModel(activity, new VideoDetailsFetcherService.ResultCallback() {
                    @Override
                    public void onSuccess(List<? extends VideoInfo> details) {
                        // The isShowing guard avoids dismissing a sheet the user already closed;
                        // either way the flow goes on to the download sheet.
                        if (mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismiss();
                        }
                        // With null or empty details the extension stays "mp4"; an empty fetched
                        // extension also keeps "mp4", so for example getExtension() returning ""
                        // still sends "mp4" to showDownloadSheet.
                        if (details != null && !details.isEmpty()) {
                            VideoInfo firstItem = details.get(0);
                            if (!TextUtils.isEmpty(firstItem.getUrl())) {
                                selectedFormat[0] = firstItem.getUrl();
                            }
                            if (!TextUtils.isEmpty(firstItem.getExtension())) {
                                selectedFormat[1] = firstItem.getExtension();
                            }
                            selectedFormat[2] = firstItem.getFileSize();
                        }
                        // Passes the original url and the caller's view, so the later snackbar
                        // anchors on that view; a null view there means no snackbar.
                        showDownloadSheet(activity, view, url, thumbnailUrl, title, selectedFormat[1], videoInfoList, null);
                    }
                }, url);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Fetches details for url, then shows bs_downloadformat with title, size and format. The
     * download button queues a DownloadPattern built from selectedFormat with the name typed in
     * the sheet, and cancel only logs and dismisses.
     */
    public static void showDownloadSheet(
            final FragmentActivity context,
            final View showBottomSheetDialogView,
            final String url,
            final String thumbnailUrl,
            final String title,
            final String extension,
            final List videoInfoList,
            final ProgressCallback p
    ) {
        // url, extension and size of the chosen format
        final String[] selectedFormat = {"", extension, ""};
        // Starting slot 0 with the caller's url means the download still has a source when the
        // fetch yields no URL.
        selectedFormat[0] = url;
        // The fetch is started in doInBackground and the sheet is built in onPostExecute, which
        // reads selectedFormat as it stands at that moment; executeForActivityLifeCycle ties the
        // run to the activity.
        new CoroutineThread() {

            @Override
            public void doInBackground() {

                VideoDetailsFetcherService.Companion.fetchDetailsWithModel(context, new VideoDetailsFetcherService.ResultCallback() {
                    @Override
                    public void onSuccess(List<? extends VideoInfo> videoDetails) {
                        // Only the URL and the size are taken from the first detail; the extension
                        // stays the one the caller passed.
                        if (videoDetails != null && !videoDetails.isEmpty()) {
                            VideoInfo videoInfo = videoDetails.get(0);
                            if (!TextUtils.isEmpty(videoInfo.getUrl())) {
                                selectedFormat[0] = videoInfo.getUrl();
                            }
                            selectedFormat[2] = videoInfo.getFileSize();
                        }
                    }
                }, url);
            }

            @Override
            public void onPostExecute() {
                try {
                    // Checked again here because the activity can be finishing by the time the
                    // result step runs.
                    if (!ThemeUtils.isActivityAlive(context)) {
                        return;
                    }
                    final View sheetView = context.getLayoutInflater().inflate(R.layout.bs_downloadformat, null);
                    final BottomSheetDialog mBottomSheetDialog = createBottomSheetDialog(context);
                    mBottomSheetDialog.setContentView(sheetView);
                    mBottomSheetDialog.show();
                    // Fills this sheet's cp_ad slot and native ad slot when ads are enabled.
                    showCrossPromotionAd(sheetView, context);
                    final TextView fileName = sheetView.findViewById(R.id.fileName);
                    final TextView fileSize = sheetView.findViewById(R.id.fileSize);
                    final TextView format = sheetView.findViewById(R.id.format);
                    // An empty title leaves the layout's default text; showDelayedDownloadSheet
                    // always passes "", so that path keeps the default.
                    if (!TextUtils.isEmpty(title)) {
                        fileName.setText(title);
                    }
                    // The size text is written only when a size was fetched; otherwise the layout
                    // default stays.
                    if (!TextUtils.isEmpty(selectedFormat[2])) {
                        fileSize.setText(selectedFormat[2]);
                    }
                    format.setText(selectedFormat[1]);
                    // Reports Result.Progress(null) to the caller once the sheet is up; a null
                    // callback skips this.
                    if (p != null) {
                        p.onProgress(new Result.Progress(null));
                    }

                    // The text left in fileName, trimmed, becomes the download name, so edits the
                    // user makes in the sheet are used. This addDownload overload takes the page
                    // url and the thumbnail, and the message then anchors on
                    // showBottomSheetDialogView.
                    sheetView.findViewById(R.id.downloadbtn).setOnClickListener(view -> {
                        mBottomSheetDialog.dismiss();
                        DownloadPattern pattern = new DownloadPattern(selectedFormat[0], selectedFormat[1], selectedFormat[2]);
                        DownloadQueue.addDownload(url, pattern, fileName.getText().toString().trim(), thumbnailUrl);
                        showDownloadCompleteMessage(context, showBottomSheetDialogView);
                    });
                    sheetView.findViewById(R.id.bs_cancel).setOnClickListener(view -> {
                        // Cancel logs "VideoDownloader" / "Close" before dismissing and queues
                        // nothing.
                        FirebaseAnalyticsUtils.logEventWithAction(context, "VideoDownloader", "Close", "");
                        mBottomSheetDialog.dismiss();
                    });
                } catch (Throwable ignored) {
                }
            }
        }.executeForActivityLifeCycle(context);

    }


    /**
     * Opens showPrefetchSheet with a null view and a null list, so its later download sheet has no
     * snackbar anchor, and showDownloadCompleteMessage only switches tabs when the activity is
     * RocksDownloaderMainScreen.
     */
    public static void showDelayedEventSheet(
            final FragmentActivity activity,
            final String url,
            final String thumbnailUrl,
            final String title
    ) {
        // The call is handed to a Presenter built with 200L, so showPrefetchSheet runs from
        // onTaskRun instead of directly in this method.
        new Presenter(new Presenter.View() {
            @Override
            public void onTaskRun() {
                showPrefetchSheet(activity, url, thumbnailUrl, title, null, null);
            }
        }, 200L).execute();

    }


    /**
     * Same Presenter hand-off with 200L; showDownloadSheet gets an empty title and a null list.
     */
    public static void showDelayedDownloadSheet(
            final FragmentActivity context,
            final View showBottomSheetDialogView,
            final String url,
            final String thumbnailUrl, final String extension, final ProgressCallback p
    ) {
        new Presenter(new Presenter.View() {
            @Override
            public void onTaskRun() {
                showDownloadSheet(context, showBottomSheetDialogView, url, thumbnailUrl, "", extension, null, p);
            }
        }, 200L).execute();
    }

    /**
     * Sheets built through this use CustomBottomSheetDialogTheme, while the status sheets
     * construct a plain BottomSheetDialog with the default theme.
     */
    public static BottomSheetDialog createBottomSheetDialog(Activity activity) {
        return new BottomSheetDialog(activity, com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme);
    }

    /**
     * Alias that returns a new, unshown dialog on every call.
     */
    public static BottomSheetDialog createBottomSheet(Activity activity) {
        return createBottomSheetDialog(activity);
    }

    /**
     * Another alias; each call creates a separate dialog.
     */
    public static BottomSheetDialog getBottomSheetDialog(Activity activity) {
        return createBottomSheetDialog(activity);
    }

    /**
     * Shows exactly the sheet that showOfflineStatusSheet shows.
     */
    public static void showNoInternetBottomSheet(Activity activity) {
        showOfflineStatusSheet(activity);
    }

    /**
     * The premium screen needs the internet; without it the offline sheet tells so.
     */
    public static void showPremiumBottomSheet(Activity activity) {
        showOfflineStatusSheet(activity);
    }

    /**
     * Reuses showErrorSheet with the favourites heading and message; a null activity does nothing.
     */
    public static void showFavoriteBottomSheet(Activity activity) {
        if (activity != null) {
            showErrorSheet(activity, activity.getString(R.string.added_to_favourites), activity.getString(R.string.added_to_favourites_message));
        }
    }

    /**
     * Reuses showErrorSheet with the unavailable-feature strings; a null activity does nothing.
     */
    public static void showUnavailableSheet(Activity activity) {
        if (activity != null) {
            showErrorSheet(activity, activity.getString(R.string.feature_unavailable), activity.getString(R.string.feature_unavailable_message));
        }
    }

    /**
     * Builds and returns the bs_prefetch waiting dialog so the caller can dismiss it later;
     * showVideoDownloadSheet stores it on its listener. The ad here is gated by
     * isAdsConfigEnabled, whereas showPrefetchSheet uses isAdsDisabledForUser.
     */
    public static BottomSheetDialog createPrefetchDialog(final FragmentActivity activity) {
        // Inflation and setContentView run outside the try, so an exception there reaches the
        // caller; only show is guarded.
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.bs_prefetch, null);
        final BottomSheetDialog mBottomSheetDialog = createBottomSheetDialog(activity);
        mBottomSheetDialog.setContentView(dialogView);

        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                mBottomSheetDialog.show();
            }
        } catch (Throwable ignored) {
        }

        // The ad is still attached when the activity is not alive, but showNativeAdWithDelay
        // returns early in that case.
        boolean isAdsEnable = RemotConfigUtils.isAdsConfigEnabled(activity);
        if (isAdsEnable) {
            NativeAd nativeAd = MyApplication.getNativeAd();
            if (nativeAd != null) {
                showNativeAdWithDelay(dialogView, activity, nativeAd);
            }
        }

        return mBottomSheetDialog;
    }

    /**
     * Shows a long snackbar telling the user to check the download tab. Both its View action and
     * its message text run clickListener, and its bottom margin is raised above the navigation
     * bar.
     */
    public static void showDownloadSnackbar(View.OnClickListener clickListener, View showBottomSheetDialogView, FragmentActivity activity) {
        if (!ThemeUtils.isActivityAlive(activity)) {
            return;
        }
        try {
            Snackbar mySnack = Snackbar.make(showBottomSheetDialogView, activity.getResources().getString(com.ixrovel.themelibrary.R.string.check_the_download_tab), Snackbar.LENGTH_LONG).setAction(activity.getText(com.ixrovel.themelibrary.R.string.view), clickListener);
            mySnack.setActionTextColor(activity.getResources().getColor(com.velvodor.fenster.R.color.material_green_400));
            final View snackBarView = mySnack.getView();
            TextView textView = snackBarView.findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(activity.getResources().getColor(com.ixrovel.themelibrary.R.color.material_gray_200));
            textView.setOnClickListener(clickListener);
            // setMargins zeroes left, top and right and sets the bottom to the bar height, for
            // example 48 px; layout params of any other type are left unchanged.
            if (mySnack.getView().getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mySnack.getView().getLayoutParams();
                params.setMargins(0, 0, 0, ThemeUtils.getNavigationBarHeight(activity));
                mySnack.getView().setLayoutParams(params);
            } else if (mySnack.getView().getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mySnack.getView().getLayoutParams();
                params.setMargins(0, 0, 0, ThemeUtils.getNavigationBarHeight(activity));
                mySnack.getView().setLayoutParams(params);
            }


            mySnack.show();
        } catch (Throwable ignored) {

        }


    }

    /**
     * Package-level pass-through used by the DelayUtils callback in showNativeAdWithDelay once the
     * delay ends.
     */
    static void showNativeAd(View showBottomSheetDialogView, FragmentActivity activity, NativeAd nativeAd) {
        inflateNativeAd(showBottomSheetDialogView, activity, nativeAd);
    }

    /**
     * Returns whatever setFileNameView stored last, or null if it was never set.
     */
    static TextView getFileNameView() {
        return headingView;
    }

    static void setFileNameView(TextView headingView) {
        BottomSheetUtility.headingView = headingView;
    }

    /**
     * Reuses bs_offlinestatus with the clear-history heading and message. OK dismisses, calls
     * event.onClear, then logs "Ok"; cancel dismisses and logs "Cross".
     */
    public static void showClearHistorySheet(final Activity activity, final HistoryEvent event) {

        try {
            if (!ThemeUtils.isActivityAlive(activity)) {
                return;
            }
            final View bsOfflineView = activity.getLayoutInflater().inflate(com.ixrovel.themelibrary.R.layout.bs_offlinestatus, null);
            // Plain BottomSheetDialog with the default theme, unlike sheets made by
            // createBottomSheetDialog.
            final BottomSheetDialog dialog = new BottomSheetDialog(activity);
            dialog.setContentView(bsOfflineView);
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);

            bsOfflineView.findViewById(R.id.bs_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    FirebaseAnalyticsUtils.logEventWithAction(activity, "VideoDownloader_History", "Clear", "Cross");
                }
            });
            final TextView okButton = bsOfflineView.findViewById(R.id.ok);
            TextView clearHistoryHeading = bsOfflineView.findViewById(R.id.txtHeading);
            clearHistoryHeading.setText(activity.getResources().getString(com.ixrovel.themelibrary.R.string.clear_history));
            TextView clearHistoryMessage = bsOfflineView.findViewById(com.ixrovel.themelibrary.R.id.message);
            clearHistoryMessage.setText(activity.getResources().getString(com.ixrovel.themelibrary.R.string.delete_your_search_hostory));
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // event must not be null: onClear is called without a check, and it runs at
                    // click time, outside the try that wraps building the sheet.
                    event.onClear();
                    FirebaseAnalyticsUtils.logEventWithAction(activity, "VideoDownloader_History", "Clear", "Ok");
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sets the given title and message on bs_offlinestatus; OK, cancel and outside taps all only
     * dismiss.
     */
    public static void showErrorSheet(final Activity activity, String title, String message) {

        try {
            if (!ThemeUtils.isActivityAlive(activity)) {
                return;
            }
            final View bsOfflineView = activity.getLayoutInflater().inflate(com.ixrovel.themelibrary.R.layout.bs_offlinestatus, null);
            final BottomSheetDialog dialog = new BottomSheetDialog(activity);
            dialog.setContentView(bsOfflineView);
            dialog.show();
            TextView headingTextView = bsOfflineView.findViewById(R.id.txtHeading);
            headingTextView.setText(title);
            TextView msgTextView = bsOfflineView.findViewById(com.ixrovel.themelibrary.R.id.message);
            msgTextView.setText(message);
            bsOfflineView.findViewById(R.id.bs_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            });
            dialog.setCanceledOnTouchOutside(true);

            bsOfflineView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            });

        } catch (Throwable ignored) {

        }
    }

    /**
     * Leaves the layout's default heading and message. The buttons are looked up through the
     * dialog after setContentView, and bs_cancel and ok are assigned to ImageView and Button here,
     * so the layout must use those view types.
     */
    public static void showOfflineStatusSheet(final Activity activity) {
        try {
            if (!ThemeUtils.isActivityAlive(activity)) {
                return;
            }
            final View bsOfflineView = activity.getLayoutInflater().inflate(com.ixrovel.themelibrary.R.layout.bs_offlinestatus, null);
            final BottomSheetDialog dialog = new BottomSheetDialog(activity);
            dialog.setContentView(bsOfflineView);
            dialog.show();
            ImageView cancel = dialog.findViewById(R.id.bs_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            });
            dialog.setCanceledOnTouchOutside(true);

            final Button okButton = dialog.findViewById(R.id.ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

        } catch (Throwable ignored) {

        }
    }

    /**
     * Has two paths. With the legacy ad disabled and a container present (native_ad_container,
     * else native_container), it hides cp_ad and ad_view and builds a DYNAMIC_SMALL_NATIVE_AD into
     * the container. Otherwise it hides only native_ad_container and fills the ad_view template.
     * Null arguments or a dead activity do nothing.
     */
    private static void inflateNativeAd(final View bsView, FragmentActivity activity, final NativeAd nativeAd) {
        if (bsView == null || activity == null || nativeAd == null) {
            return;
        }
        if (!ThemeUtils.isActivityAlive(activity)) {
            return;
        }

        try {
            boolean legacyAdDisabled = RemotConfigUtils.isLegacyAdDisabled(activity);

            //for dynamic ads
            FrameLayout adFrame = bsView.findViewById(R.id.native_ad_container);
            // Layouts use either container id, so native_container is tried when
            // native_ad_container is absent.
            if (adFrame == null) {
                adFrame = bsView.findViewById(R.id.native_container);
            }
            //for old ad
            NativeAdView adView = bsView.findViewById(R.id.ad_view);
            View cp_ad = bsView.findViewById(com.ixrovel.themelibrary.R.id.cp_ad);
            if (legacyAdDisabled && adFrame != null) {
                if (cp_ad != null) {
                    cp_ad.setVisibility(View.GONE);
                }
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                NativeAdType nativeAdType = NativeAdType.DYNAMIC_SMALL_NATIVE_AD;
                NativeAdUtils.createNativeAdViewWithLegacy(activity, nativeAdType, adFrame, nativeAd, legacyAdDisabled, null, NativeAdColor.COLOR_PALETTE);
                adFrame.setVisibility(View.VISIBLE);
            } else {
                if (adFrame != null) {
                    // Only a frame found as native_ad_container is hidden; a native_container
                    // frame keeps its current visibility.
                    if (adFrame.getId() == R.id.native_ad_container) {
                        adFrame.setVisibility(View.GONE);
                    }
                }
                populateNativeAdView(bsView, nativeAd);
            }
        } catch (Throwable ignored) {
            // Any failure in the dynamic path falls back to the template path, so the sheet still
            // gets an ad when the template exists.
            populateNativeAdView(bsView, nativeAd);
        }
    }

    /**
     * Fills the ad_view template: headline, call to action, body view, AdChoices when the ad
     * carries AdChoicesInfo, and icon, then registers the ad with the media view. The body view is
     * registered, but no text is set on it here.
     */
    private static void populateNativeAdView(final View bsView, NativeAd nativeAd) {
        try {
            NativeAdView adView = (NativeAdView) bsView.findViewById(R.id.ad_view);
            View cp_ad = bsView.findViewById(com.ixrovel.themelibrary.R.id.cp_ad);
            if (adView != null) {
                // cp_ad is hidden only when ad_view was GONE, so the revealed ad takes the
                // cross-promotion slot's place; an already visible ad_view leaves cp_ad alone.
                if (adView.getVisibility() == View.GONE) {
                    if (cp_ad != null) {
                        cp_ad.setVisibility(View.GONE);
                    }
                    adView.setVisibility(View.VISIBLE);
                }
            }
            MediaView mediaView = bsView.findViewById(R.id.native_ad_media);
            TextView headlineView = bsView.findViewById(R.id.native_ad_title);
            TextView bodyView = bsView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_body);
            TextView sponsoredLabel = bsView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_sponsored_label);
            Button callToActionView = bsView.findViewById(R.id.native_ad_call_to_action);
            ImageView adIcon = adView.findViewById(com.ixrovel.themelibrary.R.id.ad_app_icon);
            adView.setCallToActionView(callToActionView);
            adView.setBodyView(bodyView);
            headlineView.setText(nativeAd.getHeadline());
            callToActionView.setText(nativeAd.getCallToAction());
            adView.setHeadlineView(headlineView);
            adView.setCallToActionView(callToActionView);
            AdChoicesView adChoicesView = (AdChoicesView) adView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
            if (adChoicesView != null && nativeAd.getAdChoicesInfo() != null) {
                adView.setAdChoicesView(adChoicesView);
            }
            try {
                adView.setIconView(adIcon);
                mediaView.setVisibility(View.VISIBLE);
                // No icon or no icon drawable hides the icon view. The inner try keeps an icon
                // failure from skipping registerNativeAd.
                if (nativeAd.getIcon() == null || nativeAd.getIcon().getDrawable() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
            }
            // Registered after all asset views are attached to adView, with mediaView as the media
            // asset.
            adView.registerNativeAd(nativeAd, mediaView);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only RocksDownloaderMainScreen gets its progress badge updated; any other activity, or null,
     * is ignored.
     */
    public static void refreshDownloaderScreen(FragmentActivity activity) {
        if (activity instanceof RocksDownloaderMainScreen) {
            ((RocksDownloaderMainScreen) activity).updateProgressBadge();
        }
    }

    /**
     * Reads DOWNLOAD_GUIDE_DIALOG and shows the guide unless it is true. The checkbox writes its
     * state on every change, so unchecking stores false again, and the positive button writes true
     * once more if checked before dismissing. Failures log a fixed throwable message, not the
     * caught one.
     */
    public static void showDownloadGuide(final FragmentActivity activity) {
        try {
            new CoroutineThread() {
                boolean dontShowGuide;

                @Override
                public void doInBackground() {
                    dontShowGuide = AppThemePrefrences.readBoolean(activity, "DOWNLOAD_GUIDE_DIALOG");
                }

                @Override
                public void onPostExecute() {

                    // true means the user asked not to see the guide, so nothing is inflated or
                    // shown.
                    if (dontShowGuide) {
                        return;
                    }
                    final View bsView = activity.getLayoutInflater().inflate(R.layout.facebook_insta_guilde_one, null);
                    final BottomSheetDialog mBottomSheetDialog = createBottomSheetDialog(activity);
                    mBottomSheetDialog.setContentView(bsView);
                    mBottomSheetDialog.show();
                    mBottomSheetDialog.setCanceledOnTouchOutside(true);
                    final CheckBox checkBox = bsView.findViewById(R.id.donotshowagain);
                    final Button mAllowPermissionButton = bsView.findViewById(R.id.positive_button);

                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            AppThemePrefrences.saveBoolean(activity, "DOWNLOAD_GUIDE_DIALOG", isChecked);
                        }
                    });

                    mAllowPermissionButton.setOnClickListener(view -> {
                        if (null != checkBox && checkBox.isChecked()) {
                            AppThemePrefrences.saveBoolean(activity, "DOWNLOAD_GUIDE_DIALOG", true);
                        }
                        mBottomSheetDialog.dismiss();
                    });
                }
            }.executeForActivityLifeCycle(activity);
        } catch (Throwable th) {
            MyLogsKt.logThrowable(new Throwable("Bad token exception in BT"));

        }
    }

    /**
     * Runs only when remote config enables ads and the user is not ad-free. It binds
     * cross-promotion data into cp_ad when app info is cached, shows the cached native ad, then
     * loads a fresh ad on an IO dispatcher and shows that one into the same view as well.
     */
    public static void showCrossPromotionAd(final View view, final FragmentActivity activity) {
        if (RemotConfigUtils.isAdsConfigEnabled(activity) && !ThemeUtils.isAdsDisabledForUser(activity)) {
            try {
                NativeAd nativeAd = MyApplication.getNativeAd();
                AppDataResponse.AppInfoData appDataResponse = RetrofitUtils.Companion.getAppInfoData();

                if (appDataResponse != null) {
                    View cp_ad = view.findViewById(com.ixrovel.themelibrary.R.id.cp_ad);
                    if (cp_ad != null) {
                        HomeAdHolder adHolder = new HomeAdHolder(cp_ad);
                        cp_ad.setVisibility(View.VISIBLE);
                        com.ixrovel.themelibrary.crosspromotion.UtilsKt.bindCrossPromotionAd(activity, appDataResponse, adHolder, false);
                    }
                }
                // nativeAd may be null here; showNativeAdWithDelay returns early in that case, and
                // the fresh load below still runs.
                showNativeAdWithDelay(view, activity, nativeAd);
                UtilsKt.runOnIoDispatcherWithLifecycle(activity,
                        () -> {
                            // An empty remote-config id falls back to the downloader native ad
                            // unit id from resources; loadSheetNativeAd picks its id the same way.
                            String adUnitId = RemotConfigUtils.getDownloaderNativeAdId(activity);
                            if (TextUtils.isEmpty(adUnitId)) {
                                adUnitId = activity.getString(com.ixrovel.themelibrary.R.string.downloader_native_ad_unit_id);
                            }
                            new NativeAdLoadUtils().loadNativeAd(adUnitId, new NativeAdLoaderCallback() {
                                @Override
                                public void onAdLoaded(NativeAd loadedAd) {
                                    // A newly loaded ad goes through the same delay path, which
                                    // checks again that the activity is alive and the view is
                                    // non-null.
                                    showNativeAdWithDelay(view, activity, loadedAd);
                                }

                                @Override
                                public void onAdFailed() {
                                }
                            });

                            // The lambda must return a value; null is returned once the load has
                            // been started.
                            return null;
                        }
                );
            } catch (Error | Exception ignored) {

            }
        }
    }

    /**
     * The delay comes from getHomeAdDisplayTime. Below 100 the ad is inflated at once, for example
     * 50; otherwise, for example 1500, DelayUtils is started with that value and showNativeAd runs
     * when it finishes. A dead activity, null ad or null view does nothing.
     */
    public static void showNativeAdWithDelay(View showBottomSheetDialogView, FragmentActivity activity, NativeAd dynamicNativeAd) {
        if (!ThemeUtils.isActivityAlive(activity)) {
            return;
        }
        if (dynamicNativeAd == null) {
            return;
        }
        if (showBottomSheetDialogView == null) {
            return;
        }
        long delayTime = RemotConfigUtils.getHomeAdDisplayTime(activity);
        if (delayTime < 100) {
            inflateNativeAd(showBottomSheetDialogView, activity, dynamicNativeAd);
            return;
        }
        new DelayUtils() {
            @Override
            public void onDelayFinished() {
                BottomSheetUtility.showNativeAd(showBottomSheetDialogView, activity, dynamicNativeAd);
            }
        }.start(activity, delayTime);

    }

    /**
     * Shows bs_parser on the UI dispatcher with name, thumbnail, fetched size and format, and a
     * horizontal format list when there is more than one format. The download button queues the
     * chosen format with a cleaned name, and watchNow streams it.
     */
    public static void showParseDirectVideoSheet(final FragmentActivity activity, final String videoUrl, final String thumbnailUrl,
                                                 final String fileName, final String extension, final List videoInfoList,
                                                 final ProgressCallback p) {
        // url, extension and size of the chosen format
        final String[] selectedFormat = {"", extension, ""};
        // Slot 0 starts as videoUrl and slot 1 as the given extension, so without a list pick the
        // direct URL and caller's extension are downloaded.
        selectedFormat[0] = videoUrl;

        UtilsKt.runOnUiDispatcherWithLifecycle(activity, () -> {
            // Checked inside the lambda because it runs from the dispatcher, possibly after the
            // activity has gone.
            if (!ThemeUtils.isActivityAlive(activity)) {
                return null;
            }
            try {
                final View sheetView = activity.getLayoutInflater().inflate(R.layout.bs_parser, null);
                final BottomSheetDialog mBottomSheetDialog = createBottomSheetDialog(activity);
                mBottomSheetDialog.setContentView(sheetView);
                mBottomSheetDialog.show();
                showCrossPromotionAd(sheetView, activity);
                mBottomSheetDialog.setCanceledOnTouchOutside(true);
                final TextView videofileName = mBottomSheetDialog.findViewById(R.id.videofileName);
                if (!TextUtils.isEmpty(fileName)) {
                    videofileName.setText(fileName);
                }
                ImageView imageThumbnail = sheetView.findViewById(R.id.imageThumbnail);
                int drawableRes = R.drawable.video_thmb;
                // Glide shows video_thmb while loading and on error, so a null or broken
                // thumbnailUrl still leaves an image.
                Glide.with(activity).load(thumbnailUrl).centerCrop().placeholder(drawableRes).error(drawableRes).into(imageThumbnail);
                final TextView downloadCompletedSize = mBottomSheetDialog.findViewById(R.id.downloadCompletedSize);
                final TextView downloadCompletedExt = mBottomSheetDialog.findViewById(R.id.downloadCompletedExt);
                // Empty details clear the size and leave the format line as is. Otherwise the size
                // fills downloadCompletedSize, and the format line becomes the size plus the
                // uppercased extension via video_size_and_format (for example "12 MB" with "MP4"),
                // or just the uppercased extension when no size is known; extension must not be
                // null here.
                VideoDetailsFetcherService.Companion.fetchDetailsWithModel(activity, new VideoDetailsFetcherService.ResultCallback() {
                    @Override
                    public void onSuccess(List<? extends VideoInfo> details) {
                        if (details == null || details.isEmpty()) {
                            downloadCompletedSize.setText("");
                        } else {
                            VideoInfo videoInfo = details.get(0);
                            downloadCompletedSize.setText(videoInfo.getFileSize());

                            if (!TextUtils.isEmpty(videoInfo.getFileSize())) {
                                downloadCompletedExt.setText(activity.getString(com.ixrovel.themelibrary.R.string.video_size_and_format, videoInfo.getFileSize(), extension.toUpperCase()));
                            } else {
                                downloadCompletedExt.setText(extension.toUpperCase());
                            }
                        }
                    }
                }, videoUrl);

                final View downloadbtn = mBottomSheetDialog.findViewById(R.id.downloadButton);
                RecyclerView videoScript = mBottomSheetDialog.findViewById(R.id.idvideoscript);

                // videoInfoList must not be null here. With zero or one entry no list is shown and
                // selectedFormat keeps the direct URL.
                if (videoInfoList.size() > 1) {
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                    videoScript.setLayoutManager(mLayoutManager);
                    AdapterScript adapterScript = new AdapterScript(videoInfoList, (AppCompatActivity) activity,
                            (formatUrl, formatExtension, formatSize, contentLength) -> {
                                selectedFormat[0] = formatUrl;
                                selectedFormat[1] = formatExtension;
                                selectedFormat[2] = contentLength.toString();
                                Log.d("@Alex", "showParseDirectVideo: " + formatUrl + " " + formatSize);
                                downloadCompletedExt.setText(activity.getString(com.ixrovel.themelibrary.R.string.video_size_and_format, formatSize, selectedFormat[1]));
                                return null;
                            });
                    videoScript.setAdapter(adapterScript);
                }

                if (p != null) {
                    p.onProgress(new Result.Progress(null));
                }

                // The trimmed name has the characters \ / : * ? " < > | removed, for example
                // "My:Video?" becomes "MyVideo". If nothing is left, the fileName argument is used
                // as given, and the chosen format URL is both the key and the source passed to
                // addDownload.
                downloadbtn.setOnClickListener(view -> {
                    String paste = videofileName.getText().toString().trim();
                    paste = paste.replaceAll("[\\\\/:*?\"<>|]", "");
                    if (TextUtils.isEmpty(paste)) {
                        paste = fileName;
                    }
                    mBottomSheetDialog.dismiss();
                    DownloadPattern pattern = new DownloadPattern(selectedFormat[0], selectedFormat[1], selectedFormat[2]);
                    DownloadQueue.addDownload(selectedFormat[0], pattern, paste, thumbnailUrl);
                    // A null view means no snackbar; only RocksDownloaderMainScreen switches to
                    // its progress tab.
                    showDownloadCompleteMessage(activity, null);
                });
                mBottomSheetDialog.findViewById(R.id.bs_cancel).setOnClickListener(view -> {
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                });

                // Streams the chosen format (selectedFormat[0], read at click time) in the app's
                // online player.
                mBottomSheetDialog.findViewById(R.id.watchNow).setOnClickListener(new BottomSheetUtility$17(selectedFormat, activity));

            } catch (Throwable ignored) {
            }

            return null;
        });

    }

    /**
     * Loads a native ad for a download sheet and shows it there; not for users without ads.
     */
    public static void loadSheetNativeAd(View view, FragmentActivity activity) {
        // Not gated by isAdsConfigEnabled, unlike showCrossPromotionAd; the result is handled by
        // BottomSheetUtility$12, which holds the view and activity.
        if (ThemeUtils.isAdsDisabledForUser(activity)) {
            return;
        }
        String adUnitId = RemotConfigUtils.getDownloaderNativeAdId(activity);
        if (TextUtils.isEmpty(adUnitId)) {
            adUnitId = activity.getString(com.ixrovel.themelibrary.R.string.downloader_native_ad_unit_id);
        }
        new NativeAdLoadUtils().loadNativeAd(adUnitId, new BottomSheetUtility$12(view, activity));
    }

    /**
     * Opens the download sheet for an image: its preview and size are fetched first.
     */
    public static void showImageDownloadSheet(FragmentActivity activity, String url, String title, String pageUrl) {
        if (ThemeUtils.isActivityAlive(activity)) {
            // Hands url, activity, title and pageUrl to BottomSheetUtility$10 through a Presenter
            // built without a delay argument, unlike the showDelayed methods.
            new Presenter(new BottomSheetUtility$10(url, activity, title, pageUrl)).execute();
        }
    }

    /**
     * Opens the download sheet for a video the page script found: a waiting sheet shows while its
     * details are read, then the sheet to name and queue it.
     */
    public static void showVideoDownloadSheet(FragmentActivity activity, String analyticsName, String pageUrl, String title,
                                              View anchorView, TextView countView, BrowserWindow window) {
        if (ThemeUtils.isActivityAlive(activity)) {
            BottomSheetUtility$9 listener = new BottomSheetUtility$9(activity, analyticsName, pageUrl, title, anchorView, countView, window);
            // The waiting dialog is stored on the listener before the fetch starts, so it is in
            // place whenever the listener is called; details are fetched for pageUrl.
            listener.loadingDialog = createPrefetchDialog(activity);
            VideoDetailsFetcherService.Companion.fetchDetailsWithModel(activity, listener, pageUrl);
        }
    }

    /**
     * The snackbar action after a download was queued: the downloads in progress.
     */
    static void onSnackbarActionClick(FragmentActivity activity, View view) {
        // Inside RocksDownloaderMainScreen it switches to the progress tab; from any other
        // activity it starts that screen with TAB set to PROGRESS; a null activity does nothing.
        if (activity instanceof RocksDownloaderMainScreen) {
            ((RocksDownloaderMainScreen) activity).showProgressTab(true);
        } else if (activity != null) {
            Intent intent = new Intent(activity, RocksDownloaderMainScreen.class);
            intent.putExtra("TAB", "PROGRESS");
            activity.startActivity(intent);
        }
    }

    /**
     * With a view, it shows the snackbar whose action starts RocksDownloaderMainScreen on the
     * PROGRESS tab from the given activity. With a null view, only RocksDownloaderMainScreen
     * switches tabs, and any other activity gets no message.
     */
    public static void showDownloadCompleteMessage(FragmentActivity activity, View view) {
        if (view != null) {

            BottomSheetUtility.showDownloadSnackbar(v -> {
                Intent openDownloaderScreenIntent = new Intent(activity, RocksDownloaderMainScreen.class);
                openDownloaderScreenIntent.putExtra("TAB", "PROGRESS");
                activity.startActivity(openDownloaderScreenIntent);
            }, view, activity);

        } else if (activity instanceof RocksDownloaderMainScreen) {
            ((RocksDownloaderMainScreen) activity).showProgressTab(true);
        }
    }

    /**
     * Shows the options sheet for a finished download. openWithVisible chooses between the
     * openWith row and the tvPlay row (held in rename), and each row calls one listener method,
     * then dismisses. File size and thumbnail appear only when filePath exists on disk.
     */
    public static void showMoreOptionsSheet(
            Activity activity,
            boolean openWithVisible, DownloadVideo videoItem,
            OnMoreOptionClickListener listener
    ) {
        if (!ThemeUtils.isActivityAlive(activity)) {
            return;
        }
        try {
            View moreOptionsView = activity.getLayoutInflater().inflate(R.layout.more_option_in_complete_video, null);
            final BottomSheetDialog mBottomSheetDialog = createBottomSheetDialog(activity);
            mBottomSheetDialog.setContentView(moreOptionsView);
            mBottomSheetDialog.show();
            final TextView share = mBottomSheetDialog.findViewById(R.id.tvShare);
            final TextView badge_name = mBottomSheetDialog.findViewById(R.id.fileName);
            final TextView copy_url = mBottomSheetDialog.findViewById(R.id.tvCopyURL);
            final TextView rename = mBottomSheetDialog.findViewById(R.id.tvPlay);
            final TextView delete = mBottomSheetDialog.findViewById(R.id.tvDelete);
            final TextView bigfileSize = mBottomSheetDialog.findViewById(R.id.byfileSize);
            final TextView openWith = mBottomSheetDialog.findViewById(R.id.openWith);
            // The two rows are exclusive: true shows openWith and hides tvPlay, false does the
            // reverse.
            if (openWithVisible) {
                openWith.setVisibility(View.VISIBLE);
                rename.setVisibility(View.GONE);
            } else {
                openWith.setVisibility(View.GONE);
                rename.setVisibility(View.VISIBLE);
            }


            if (!TextUtils.isEmpty(videoItem.name)) {
                badge_name.setText(videoItem.name);
            }
            ImageView videoThumbNail = (ImageView) mBottomSheetDialog.findViewById(R.id.videoThumbNail);
            try {
                // A null path or missing file leaves the size and thumbnail at their layout
                // defaults; the size text comes from Formatter.formatFileSize on file.length().
                if (videoItem.filePath != null) {
                    File file = new File(videoItem.filePath);
                    if (file.exists()) {
                        String sizeLocal = Formatter.formatFileSize(activity, file.length());
                        bigfileSize.setText(sizeLocal);
                        ImageViewKt.loadThumbnail(videoThumbNail, file.getAbsolutePath());
                    }
                }
            } catch (Exception ignored) {
            }

            if (!TextUtils.isEmpty(videoItem.name)) {
                badge_name.setText(videoItem.name);
            }

            // Applies the Poppins medium font to the name and all five option rows, including the
            // hidden one.
            com.ixrovel.themelibrary.ExtensionKt.setPoppinsMediumFonts(badge_name, share, copy_url, rename, delete, openWith);

            share.setOnClickListener(view -> {
                // Share passes openWithVisible so the listener knows which variant of the sheet
                // was open.
                listener.onShare(openWithVisible);
                mBottomSheetDialog.dismiss();
            });

            copy_url.setOnClickListener(view -> {
                listener.onCopyUrl();
                mBottomSheetDialog.dismiss();
            });

            rename.setOnClickListener(view -> {
                listener.onPlay();
                mBottomSheetDialog.dismiss();
            });

            delete.setOnClickListener(view -> {
                listener.onDelete();
                mBottomSheetDialog.dismiss();
            });

            openWith.setOnClickListener(view -> {
                listener.onOpenWith();
                mBottomSheetDialog.dismiss();
            });
        } catch (Throwable ignored) {
        }
    }


}
