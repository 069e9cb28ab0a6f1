/*
 * Shows the list of finished downloads together with a URL box for new downloads, shortcut buttons
 * and a native ad slot. onCreateView inflates the layout once, keeps it in rootView, wires the
 * views and starts loadCompletedVideos, which reads the saved CompletedVideos record, drops
 * entries whose files are gone and fills the adapter or shows the empty view. The download button
 * hands the typed URL to PasteAndDownloadViewModel, whose result comes back through
 * startUrlDownload and the DownloaderResultListener callbacks that manage the prefetch dialog. Ad
 * work is deferred: onCreateView stores pendingRunnable, onViewCreated hands it to the PipAd gate,
 * and it goes on to showCachedNativeAd, requestNativeAd and loadNativeAd, with cross-promo
 * placeholders in nativeAdFrame until an ad arrives. videoList, completedVideos and adapter are
 * shared by loading, deleting, clearing and onResume, and the record is saved after each of these
 * changes.
 */
package ralsalix.loremar.lmvideodownloader.download_feature.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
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
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.HowToUseSliderAdapter;
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.WrapLinearLayoutManager;
import com.ixrovel.themelibrary.model.Data;
import com.ixrovel.themelibrary.model.HowToUseResponse;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;
import ralsalix.loremar.lmvideodownloader.DownloadViewModelUtils;
import ralsalix.loremar.lmvideodownloader.DownloadedVideoAdapter;
import ralsalix.loremar.lmvideodownloader.DownloaderResultListener;
import ralsalix.loremar.lmvideodownloader.Facebook;
import ralsalix.loremar.lmvideodownloader.HowToUseScreen;
import ralsalix.loremar.lmvideodownloader.LMvdFragment;
import ralsalix.loremar.lmvideodownloader.PasteAndDownloadViewModel;
import ralsalix.loremar.lmvideodownloader.R;
import ralsalix.loremar.lmvideodownloader.SnapChat;
import ralsalix.loremar.lmvideodownloader.TikTok;
import ralsalix.loremar.lmvideodownloader.Twitter;
import ralsalix.loremar.lmvideodownloader.UrlType;
import ralsalix.loremar.lmvideodownloader.VideoStreamingSitesList;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadVideo;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.CompletedVideos;
import ralsalix.loremar.lmvideodownloader.downloaderapi.DownloadBottomSheet;
import ralsalix.loremar.lmvideodownloader.downloaderapi.UrlBody;
import ralsalix.loremar.lmvideodownloader.howtouse.NewHowToUseScreen;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the adapter's delete callback, the swipe-to-refresh listener and the downloader result
 * listener, so the adapter, swipeRefreshLayout and the view model's fetch all call back into this
 * instance.
 */
public class DownloadsCompleted extends LMvdFragment implements DownloadedVideoAdapter.DeleteListener, SwipeRefreshLayout.OnRefreshListener, DownloaderResultListener {

    /**
     * Cached across view recreation: onCreateView inflates only while this is null, so on later
     * calls every view field below still points into the same hierarchy.
     */
    private View rootView;
    /**
     * Raw list whose elements are cast to DownloadVideo in filterExistingVideos. It is replaced by
     * a successful load or by onDelete, and emptied in place by the clear-all dialog.
     */
    private List videoList;
    private RecyclerView recyclerView;
    private View emptyView;
    private EditText urlInput;
    private RelativeLayout downloadButton;
    private ImageView copyLinkButton;
    private ImageView whatsappButton;
    private ImageView dailyMotionButton;
    private ImageView vimeoButton;
    private ImageView moreAppButton;

    private View shineView;
    /**
     * Views for the in-layout native ad. They are filled only when fullScreenAdEnabled is false;
     * otherwise the ad is rendered into nativeAdFrame.
     */
    private NativeAdView nativeAdView;
    /**
     * Container for the full-screen native ad and for the cross-promo placeholders. It is set to
     * null in onDestroyView and looked up again on each onCreateView, so ad callbacks that arrive
     * with no view find null and return early.
     */
    private FrameLayout nativeAdFrame;
    private MediaView mediaView;
    private TextView adTitleView;
    private Button adCallToActionButton;
    private RoundCornerImageView adIconView;
    private DownloadedVideoAdapter adapter;
    private PasteAndDownloadViewModel viewModel;
    /**
     * Prefetch dialog created by onProgressStart and dismissed either by startUrlDownload before
     * it opens the result sheet, or by onDismiss.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Persisted record of completed downloads. It is loaded in the background by
     * loadCompletedVideos and saved after delete, after clear-all and on each onResume; it stays
     * null until the first load returns one.
     */
    private CompletedVideos completedVideos;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BannerAdListener bannerAdListener;
    /**
     * Read from remote config in onCreateView. It selects which branch of bindNativeAd renders the
     * ad.
     */
    private boolean fullScreenAdEnabled = false;
    /**
     * Holds the native-ad start-up work between onCreateView, which sets it, and onViewCreated,
     * which passes it to the PipAd gate and clears it.
     */
    @Nullable
    private Runnable pendingRunnable;



    /**
     * The listener is attached only while the host activity is alive; if it is not, the copy
     * button stays without a click handler for this view.
     */
    private void bindCopyLinkClick() {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            copyLinkButton.setOnClickListener(v -> onCopyLinkClick(v));
        }
    }

    private void bindDownloadClick() {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            downloadButton.setOnClickListener(v -> onDownloadClick(v));
        }
    }

    /**
     * A new instance DownloadsCompleted fragment instance.
     */
    public static Fragment newInstance() {
        return new DownloadsCompleted();
    }

    /**
     * Pastes the text of the clipboard's first item into urlInput. Nothing changes when there is
     * no clip, the clip has zero items, or the first item has no text. Any exception, including
     * one from a null context, is printed and swallowed.
     */
    private void onCopyLinkClick(View view) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getActivity().CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0) {
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                CharSequence urlFromClipboard = item.getText();
                if (urlFromClipboard != null) {
                    urlInput.setText(urlFromClipboard);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With ThemeUtils.isGameThemeEnabled() true, a non-empty URL is sent to the view model, while
     * an empty box shows an error toast; with it false, the offline bottom sheet is shown instead.
     * The keyboard is hidden after either branch. Example: an empty box gives url "" and the
     * toast; a pasted link makes fetchVideo call startUrlDownload with the resolved UrlType.
     */
    private void onDownloadClick(View view) {
        if(ThemeUtils.isGameThemeEnabled()){
            try {
            String url = "";
            if (urlInput.getText() != null) {
                url = urlInput.getText().toString();
            }
            if (!url.isEmpty()) {
                // The method reference is adapted to the Kotlin callback that expects a Unit
                // result, which is why startUrlDownload is declared to return Unit.
                viewModel.fetchVideo(url, this::startUrlDownload);
            } else if (getActivity() != null) {
                Toasty.error(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.please_enter_the_valid_url)).show();
            }

            }catch (Exception e){
                e.printStackTrace();
            }
        }else ThemeUtils.showOfflineBottomSheet(getActivity());
        ThemeUtils.hideKeyboard(getActivity());

    }



    /**
     * Callback from fetchVideo. It first closes the prefetch dialog if it is showing, then opens
     * DownloadBottomSheet in this fragment's child fragment manager. The sheet gets the URL and a
     * source label chosen by the runtime type of the result. Returns null as the Unit value of the
     * Kotlin function type.
     */
    private Unit startUrlDownload(UrlType type) {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            try {
                bottomSheetDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (type instanceof Twitter) {
            DownloadBottomSheet.Companion.show(this.getChildFragmentManager(), new UrlBody(( (Twitter) type ).getUrl(), false), "TWITTER", true);
        } else if (type instanceof SnapChat) {
            DownloadBottomSheet.Companion.show(this.getChildFragmentManager(), new UrlBody(( (SnapChat) type ).getUrl(), false), "SNAP_CHAT", true);
        } else if (type instanceof TikTok) {
            DownloadBottomSheet.Companion.show(this.getChildFragmentManager(), new UrlBody(( (TikTok) type ).getUrl(), false), "TIKTOK", true);
        } else if (type instanceof Facebook) {
            // Only the Facebook branch guards the show call; an exception there is logged and not
            // rethrown.
            try {
                Log.d("downloadBtnClick", "downloadBtnClick:5 ");
                DownloadBottomSheet.Companion.show(this.getChildFragmentManager(), new UrlBody(( (Facebook) type ).getUrl(), false), "FACEBOOK", true);
            } catch (Exception e) {
                Log.d("downloadBtnClick", "downloadBtnClick:13 " + e);

            }
        } else {
            // Every UrlType that is not Twitter, SnapChat, TikTok or Facebook gets the "INSTAGRAM"
            // label.
            DownloadBottomSheet.Companion.show(this.getChildFragmentManager(), new UrlBody(type.getUrl(), false), "INSTAGRAM", true);
        }

        return null;
    }

    /**
     * Writes the whole completedVideos record. onDelete runs it on the IO dispatcher so the write
     * stays off the UI thread.
     */
    private Unit clearCompletedCache() {
        completedVideos.save(getActivity());
        return null;
    }
    /**
     * Wraps showLoadingPromoBanner in a Unit-returning form so it can be passed as a Kotlin
     * lambda.
     */
    private Unit showLoadingPromo() {
        showLoadingPromoBanner();
        return null;
    }
    /**
     * Runs on the IO dispatcher through requestNativeAd. It first puts a placeholder in
     * nativeAdFrame on the UI dispatcher: the large offline promo when the device is offline,
     * otherwise the loading promo. It then requests an ad whatever the connectivity result. Both
     * load callbacks switch back to the UI dispatcher before touching views, and any Throwable
     * here is swallowed.
     */
    private Unit loadNativeAd() {
        try {
            if (getActivity() != null && !com.zenlalin.adsengine.cp_ads.CrossPromoManager.isOnline(getActivity())) {
                android.util.Log.d("CpAdsEngine", "Device is offline. Showing Large Cross Promo directly.");
                com.ixrovel.themelibrary.UtilsKt.runOnUiDispatcherWithLifecycle(getActivity(), () -> {
                    showLargePromo("downloads_completed_offline", "offline");
                    return null;
                });
            } else {
                com.ixrovel.themelibrary.UtilsKt.runOnUiDispatcherWithLifecycle(getActivity(), () -> showLoadingPromo());
            }

            String vdNativeAdID = RemotConfigUtils.getVdNativeAdId(getActivity());
            // TextUtils.isEmpty is true for both null and "", so a missing remote-config value
            // falls back to the built-in ad unit string resource.
            String unitId = TextUtils.isEmpty(vdNativeAdID) ? getString(com.ixrovel.themelibrary.R.string.vd_native_ad_unit_id) : vdNativeAdID;

            new NativeAdLoadUtils().loadNativeAd(unitId, new NativeAdLoaderCallback() {
                @Override
                public void onAdLoaded(NativeAd ad) {
                    // Caches the loaded ad in MyApplication so later views can bind it immediately
                    // through showCachedNativeAd. The ad then replaces the loading placeholder
                    // here and is also handed to the list adapter. Nothing is touched if the
                    // activity has died in the meantime.
                    UtilsKt.runOnUiDispatcherWithLifecycle(getActivity(), () -> {
                        try {
                            android.util.Log.d("CpAdsEngine", "onAdLoaded: ");
                            if (!ThemeUtils.isActivityAlive(getActivity())) {
                                return null;
                            }
                            CrossPromoManager.clearLoadingPromo(nativeAdFrame);
                            MyApplication.setCachedNativeAd(ad);
                            bindNativeAd(ad);
                            if (adapter != null) adapter.updateNativeAd(ad);
                        } catch (Throwable ignored) {}
                        return null;
                    });
                }

                @Override
                public void onAdFailed() {
                    UtilsKt.runOnUiDispatcherWithLifecycle(getActivity(), () -> {
                        android.util.Log.d("CpAdsEngine", "onAdFailed: ");
                        // The large failure promo is shown only when no loading promo is in the
                        // frame, so an existing loading placeholder is left in place.
                        // showLargePromo also returns early when a cached ad exists.
                        boolean hasLoadingPromo = com.zenlalin.adsengine.cp_ads.CrossPromoManager.hasLoadingPromo(nativeAdFrame);
                        if (!hasLoadingPromo) {
                            showLargePromo("downloads_completed_failed", "load_failed");
                        }
                        return null;
                    });
                }
            });
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Binds the cached native ad if there is one, then requests a fresh one.
     */
    private void showCachedNativeAd() {
        // Does nothing when the fragment is not attached or ads are disabled for the user, so in
        // those cases no ad request is made at all.
        if (!isAdded() || ThemeUtils.isAdsDisabledForUser(getActivity())) return;

        NativeAd cached = MyApplication.getCachedNativeAd();
        // A cached ad is shown right away, and a fresh one is still requested so the cache gets
        // updated; both branches end in requestNativeAd.
        if (cached != null) {
            bindNativeAd(cached);

            if (adapter != null) {
                adapter.updateNativeAd(cached);
            }

            // Refresh in background
            requestNativeAd();
         return;
        }

        // No cached ad: load normally
        requestNativeAd();
    }

    /**
     * The site buttons below only forward the activity to shared helpers; the WhatsApp button
     * opens the status saver used by DownloadsInProgress.
     */
    private void onDailyMotionClick(View view) {
        VideoStreamingSitesList.SiteClickHelper.openDailymotion(getActivity());
    }

    private void onVimeoClick(View view) {
        VideoStreamingSitesList.SiteClickHelper.openVimeo(getActivity());
    }

    private void onWhatsappClick(View view) {
        DownloadsInProgress.startStatusSaver(getActivity());
    }

    private void onMoreAppsClick(View view) {
        VideoStreamingSitesList.SiteClickHelper.openMoreApps(getActivity());
    }

    private void onProStorageClick(View view) {
        ThemeUtils.openPremiumScreen(getActivity());
    }

    /**
     * Load completed videos from android device.
     */
    private void loadCompletedVideos() {

        // Builds the record in doInBackground and applies it to the views in onPostExecute, with
        // execution bound to the activity lifecycle. When CompletedVideos.load returns null,
        // loadedVideos stays null, passes through filterExistingVideos unchanged, and the empty
        // view is shown.
        new CoroutineThread() {
            List loadedVideos;

            @Override
            public void doInBackground() {
                completedVideos = CompletedVideos.load(getActivity());
                if (completedVideos != null) loadedVideos = completedVideos.getDownloads();
                loadedVideos = filterExistingVideos(loadedVideos);
            }

            @Override
            public void onPostExecute() {
                if (loadedVideos != null && !loadedVideos.isEmpty()) {
                    // When no adapter exists yet but the RecyclerView does, a new adapter, layout
                    // manager and fixed-size flag are attached here. onCreateView normally creates
                    // the adapter first, so the setItems branch is the usual one.
                    videoList = loadedVideos;
                    if (adapter != null) {
                        adapter.setItems(videoList);
                    } else if (recyclerView != null) {
                        adapter = new DownloadedVideoAdapter(getActivity(), DownloadsCompleted.this);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(new WrapLinearLayoutManager(getActivity()));
                        recyclerView.setHasFixedSize(true);
                    }
                    if (recyclerView != null && emptyView != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    // A null or empty result only switches visibility; videoList keeps whatever it
                    // held before.
                    if (recyclerView != null && emptyView != null) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    /**
     * Removes, in place, every entry whose filePath no longer names an existing file, and returns
     * the same list object; null entries are kept. It walks from the end so each removal shifts
     * only positions already checked. Example: three entries with the files at indexes 0 and 2
     * missing removes index 2, keeps 1, then removes 0, leaving one entry.
     */
    private List filterExistingVideos(List videos) {
        if (videos != null) {
            String path;
            for (int index = videos.size() - 1; index >= 0; index--) {
                if (videos.get(index) != null) {
                    // Each non-null element must be a DownloadVideo; any other type makes this
                    // cast throw ClassCastException.
                    path = ( (DownloadVideo) videos.get(index) ).filePath;
                    if (!new File(path).exists()) {
                        videos.remove(index);
                    }
                }
            }
        }
        return videos;
    }

    /**
     * Starts loadNativeAd on the IO dispatcher, bound to the activity lifecycle; an exception
     * while scheduling is dropped silently.
     */
    private void requestNativeAd() {
        try {
            UtilsKt.runOnIoDispatcherWithLifecycle(getActivity(), this::loadNativeAd);
        } catch (Exception e) {
        }
    }
    /**
     * Shows the large cross-promo only while the frame exists, the fragment is added, the activity
     * is alive and no native ad is cached. This way a real ad is never covered by a promo.
     */
    private void showLargePromo(String placement, String reason) {
        try {
            FrameLayout frame = nativeAdFrame;
            if (frame == null || !isAdded() || !ThemeUtils.isActivityAlive(getActivity())) return;
            if (MyApplication.getCachedNativeAd() != null) return;
            com.zenlalin.adsengine.cp_ads.CrossPromoManager.showLargePromo(frame, placement, reason);
        } catch (Throwable ignored) {
        }
    }
    /**
     * Same guards as showLargePromo, but shows the LARGE loading placeholder under its own
     * placement name. onAdLoaded clears it from the frame.
     */
    private void showLoadingPromoBanner() {
        try {
            FrameLayout frame = nativeAdFrame;
            if (frame == null || !isAdded() || !ThemeUtils.isActivityAlive(getActivity())) return;
            if (MyApplication.getCachedNativeAd() != null) return;
            com.zenlalin.adsengine.cp_ads.CrossPromoManager.showLoadingPromo(
                    frame,
                    "downloads_completed_loading",
                    com.zenlalin.adsengine.cp_ads.model.CpLayoutSize.LARGE
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * Null hides both ad containers. In full-screen mode the legacy view is hidden and
     * NativeAdUtils renders into nativeAdFrame. Otherwise the frame is hidden and the legacy views
     * are filled, returning early if nativeAdView was not found.
     */
    private void bindNativeAd(NativeAd nativeAd) {
        if (nativeAd == null) {
            if (nativeAdView != null) nativeAdView.setVisibility(View.GONE);
            if (nativeAdFrame != null) nativeAdFrame.setVisibility(View.GONE);
            return;
        }

        if (fullScreenAdEnabled) {
            if (nativeAdView != null) nativeAdView.setVisibility(View.GONE);
            NativeAdUtils.createNativeAdViewWithLegacy(getActivity(), NativeAdType.DYNAMIC_BIG_NATIVE_AD_FULL,
                    nativeAdFrame, nativeAd, fullScreenAdEnabled, null, NativeAdColor.COLOR_PALETTE);
            if (nativeAdFrame != null) nativeAdFrame.setVisibility(View.VISIBLE);
        } else {
            if (nativeAdFrame != null) nativeAdFrame.setVisibility(View.GONE);
            if (nativeAdView == null) return;
            nativeAdView.setVisibility(View.VISIBLE);
            adTitleView.setText(nativeAd.getHeadline());
            adCallToActionButton.setText(nativeAd.getCallToAction());
            nativeAdView.setHeadlineView(adTitleView);
            nativeAdView.setCallToActionView(adCallToActionButton);
            nativeAdView.setIconView(adIconView);

            // The AdChoices view is attached only when the layout contains it and the ad carries
            // AdChoices info.
            AdChoicesView adChoicesView = nativeAdView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
            if (adChoicesView != null && nativeAd.getAdChoicesInfo() != null) {
                nativeAdView.setAdChoicesView(adChoicesView);
            }

            mediaView.setVisibility(View.VISIBLE);

            // With no icon drawable the icon view is hidden, so an icon from an ad bound earlier
            // into this reused view is not left showing.
            if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                nativeAdView.getIconView().setVisibility(View.VISIBLE);
            } else {
                nativeAdView.getIconView().setVisibility(View.GONE);
            }

            // Called last, once the headline, call-to-action, icon and AdChoices views have been
            // set on nativeAdView.
            nativeAdView.registerNativeAd(nativeAd, mediaView);

        }
    }


    // Called when an item is removed from the list
    @Override
    public void onDelete(List videoList) {
        // Receives the list after the adapter has removed an item and saves completedVideos on the
        // IO dispatcher. Visibility is updated only when completedVideos, recyclerView and
        // emptyView all exist. An empty result shows the empty view and tells the host activity
        // the banner may be shown; any exception is ignored.
        try {
            this.videoList = videoList;
            if (completedVideos != null && recyclerView != null && emptyView != null) {
                UtilsKt.runOnIoDispatcherWithLifecycle(getActivity(), () ->clearCompletedCache());
                if (DownloadsCompleted.this.videoList == null || DownloadsCompleted.this.videoList.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdVisibilityChanged(true);
                    }
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        }catch (Exception ignored){
        }
    }

    @Override
    public void onProgressStart() {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            try {
                // Creates the prefetch dialog that startUrlDownload or onDismiss later closes.
                // Nothing is created when the activity is no longer alive.
                this.bottomSheetDialog = BottomSheetUtility.createPrefetchDialog(getActivity());
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onDismiss() {
        // Any Throwable from dismissing, including one from a dialog that was never created, is
        // swallowed.
        try {
            bottomSheetDialog.dismiss();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onFailure() {
        // Runs only after onProgressStart has created a dialog. It opens the URL typed in the box
        // in the main screen's browser, then closes the dialog.
        if (bottomSheetDialog != null) {
            try {
                getMainScreen().loadUrlInBrowser(urlInput.getText().toString());
            } catch (Throwable ignored) {
            }
            onDismiss();
        }
    }

    @Override
    public void onRefresh() {
        // Loading runs asynchronously, so the spinner is stopped at once rather than when the new
        // list arrives.
        reloadCompletedVideos();
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Public entry point so other screens can make this fragment reload its list.
     */
    public void reloadCompletedVideos() {
        loadCompletedVideos();
    }

    /**
     * The button is hidden when the premium flag is set, but its click listener is attached in
     * both cases.
     */
    protected void setupProStorageButton() {
        View imgProStorage = rootView.findViewById(R.id.img_pro_storage);
        if (imgProStorage != null) {
            if (ThemeUtils.isPremiumFlagSet(getActivity()))
                imgProStorage.setVisibility(View.GONE);
            else imgProStorage.setVisibility(View.VISIBLE);

            imgProStorage.setOnClickListener(v -> onProStorageClick(v));
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view model is scoped to this fragment. fetchData gets this fragment for both of its
        // remaining arguments, which is how the DownloaderResultListener callbacks reach this
        // class.
        viewModel = new ViewModelProvider(this).get(PasteAndDownloadViewModel.class);
        DownloadViewModelUtils.INSTANCE.fetchData(viewModel, this, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Kept only when the host activity implements BannerAdListener. It is cleared in onDetach,
        // and every use checks it for null.
        if (activity instanceof BannerAdListener) {
            bannerAdListener = (BannerAdListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Starts with an empty list so onResume never passes null to setItems before the first
        // load finishes.
        if (videoList == null) videoList = new ArrayList();
        // Runs only for the first view; later calls reuse rootView and skip straight to the code
        // after this block.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.downloads_completed, container, false);
            try {
                ImageView imageEmpty = rootView.findViewById(R.id.imageEmpty);
                imageEmpty.setImageResource(com.ixrovel.themelibrary.R.drawable.empty_song_zrp);
            } catch (Exception ignored) {
            }
            try {
                if (rootView.findViewById(R.id.menuButton) != null) {
                    ((ImageView) rootView.findViewById(R.id.menuButton)).setImageResource(com.ixrovel.themelibrary.R.drawable.ic_arrow_back_black_24dp);
                }
            } catch (Exception ignored) {
            }

            // init swipe to refresh
            swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
            swipeRefreshLayout.setOnRefreshListener(this);

            recyclerView = rootView.findViewById(R.id.downloadsCompletedList);
            emptyView = rootView.findViewById(R.id.zeropage);

            TextView emptyTextView = rootView.findViewById(R.id.textEmpty);
            emptyTextView.setText((CharSequence) getString(com.ixrovel.themelibrary.R.string.no_video));

            View howToUseTextView = rootView.findViewById(R.id.howToDownloadTxt);

            TextView clearAllButton = rootView.findViewById(R.id.clearAllFinishedButton);

            TextView goToFolder = rootView.findViewById(R.id.goToFolder);

            shineView = rootView.findViewById(R.id.shine);
            whatsappButton = rootView.findViewById(R.id.whatsappBtn);
            dailyMotionButton = rootView.findViewById(R.id.dailyMotionBtn);
            vimeoButton = rootView.findViewById(R.id.vimeoBtn);
            moreAppButton = rootView.findViewById(R.id.moreAppBtn);
            urlInput = rootView.findViewById(R.id.urlSearchBox);
            downloadButton = rootView.findViewById(R.id.downloadBtn);
            copyLinkButton = rootView.findViewById(R.id.copyLinkImg);
            nativeAdView = rootView.findViewById(R.id.ad_view);
            nativeAdFrame = rootView.findViewById(R.id.native_ad_zrp);
            mediaView = rootView.findViewById(R.id.native_ad_media);
            adTitleView = rootView.findViewById(R.id.native_ad_title);

            adCallToActionButton = rootView.findViewById(R.id.native_ad_call_to_action);
            adIconView = rootView.findViewById(com.ixrovel.themelibrary.R.id.ad_app_icon);

            nativeAdView.setVisibility(View.GONE);
            if (nativeAdFrame != null) {
                nativeAdFrame.setVisibility(View.GONE);
            }
            ExtensionKt.setPoppinsMediumFonts(adTitleView, adCallToActionButton);

            ViewPager2 viewPager2 = rootView.findViewById(R.id.view_pager1);

            ArrayList<Data> mimageurl = new ArrayList();

            HowToUseResponse data = RemotConfigUtils.getHowToUseData(getActivity());
            // The how-to slider gets the first two entries only when remote config supplies
            // exactly five; in every other case the slider has no pages.
            if (data != null && data.getFbData() != null && data.getFbData().size() == 5) {
                mimageurl.add(data.getFbData().get(0));
                mimageurl.add(data.getFbData().get(1));
            }
            HowToUseSliderAdapter howToUseSliderAdapter = new HowToUseSliderAdapter(mimageurl, getActivity());
            viewPager2.setAdapter(howToUseSliderAdapter);
            viewPager2.setClipToPadding(false);
            viewPager2.setClipChildren(false);
            viewPager2.setOffscreenPageLimit(1);
            // Child 0 of ViewPager2 is its inner RecyclerView.
            viewPager2.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

            // init navigation menu
            rootView.findViewById(R.id.menuButton).setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    getMainScreen().onBackPressed();
                }
            });

            // The adapter is created before loadCompletedVideos, so the load result goes through
            // setItems.
            adapter = new DownloadedVideoAdapter(getActivity(), this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new WrapLinearLayoutManager(getActivity()));
            recyclerView.setHasFixedSize(true);

            loadCompletedVideos();

            setupProStorageButton();
            // Set before the gated ad work can run in onViewCreated, so bindNativeAd sees the
            // remote-config choice.
            fullScreenAdEnabled = RemotConfigUtils.isLegacyAdDisabled(getActivity());

            rootView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    reloadCompletedVideos();
                    Toast.makeText(getActivity(), getString(com.ixrovel.themelibrary.R.string.refresh), Toast.LENGTH_SHORT).show();
                }
            });
            clearAllButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if(ThemeUtils.isActivityAlive(getActivity())){
                            // Confirmation dialog; the list is cleared only on the positive
                            // button, and the negative button does nothing.
                            new AlertDialog.Builder(getActivity()).setMessage(com.ixrovel.themelibrary.R.string.clear_this_list).setPositiveButton(com.simplemobiletools.commons.R.string.yes, new DialogInterface.OnClickListener() {

                                private Unit saveClearedList() {
                                    completedVideos.save(getActivity());
                                    return null;
                                }

                                public void onClick(DialogInterface dialog, int which) {
                                    // Empties videoList in place, then saves the record on the IO
                                    // dispatcher, pushes the empty list to the adapter and shows
                                    // the empty view. It also tells the host activity that the
                                    // banner may be shown.
                                    if (videoList != null) {
                                        videoList.clear();
                                        if (completedVideos != null) {
                                            UtilsKt.runOnIoDispatcherWithLifecycle(getActivity(), () -> saveClearedList());
                                        }

                                        if (adapter != null) {
                                            adapter.setItems(videoList);
                                        }
                                        if (recyclerView != null && emptyView != null) {
                                            recyclerView.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                        if (bannerAdListener != null) {
                                            bannerAdListener.onAdVisibilityChanged(true);
                                        }
                                    }
                                }
                            }).setNegativeButton(com.ixrovel.themelibrary.R.string.no1, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();
                        }
                    }catch (Throwable ignored){
                    }

                }
            });
            goToFolder.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Opens the system's downloads screen through DownloadManager's view action.
                    Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                    startActivity(intent);
                }
            });
            howToUseTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if(ThemeUtils.isActivityAlive(getActivity())){
                        // The theme flag picks which of the two how-to screens opens.
                        if(ThemeUtils.isGameThemeEnabled()){
                            Intent intent = new Intent(getActivity(), NewHowToUseScreen.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), HowToUseScreen.class);
                            startActivity(intent);
                        }
                       }
                }
            });
        }
        // Looked up on every call because onDestroyView clears this field while rootView and the
        // other fields survive.
        nativeAdFrame = rootView.findViewById(R.id.native_ad_zrp);
        // Renewed on each view creation so that each new view gets one deferred ad attempt from
        // onViewCreated.
        pendingRunnable = () -> showCachedNativeAd();
        try {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                // These listeners and the shine animation are set again on every view creation,
                // not only when the layout is first inflated.
                DownloadsInProgress.startShineAnimation(shineView, getActivity());
                dailyMotionButton.setOnClickListener(v -> onDailyMotionClick(v));
                vimeoButton.setOnClickListener(v -> onVimeoClick(v));
                whatsappButton.setOnClickListener(v -> onWhatsappClick(v));
                moreAppButton.setOnClickListener(v -> onMoreAppsClick(v));

            }
            bindDownloadClick();
            bindCopyLinkClick();
        } catch (Throwable ignored) {
        }
        return rootView;
    }

    public void onDestroyView() {
        // Clearing the frame makes late ad callbacks fail the null checks in showLargePromo and
        // showLoadingPromoBanner instead of drawing into a detached view.
        nativeAdFrame = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        bannerAdListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes the current list back to the adapter and saves the record in a lifecycle-bound
        // background task.
        if (adapter != null)
            adapter.setItems(videoList);
        if (completedVideos != null) {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    completedVideos.save(getContext());
                }

                @Override
                public void onPostExecute() {

                }
            }.executeForActivityLifeCycle(getActivity());
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 🔑 Install the gate once.
        PipAd.Gate gate = PipAd.attachGate(getActivity(), getViewLifecycleOwner(), view, PipAd.Placement.DOWNLOADER_STORAGE);

        // 🔑 Hook the shared banner.
        PipAd.hookSharedBanner(getActivity(), view, gate);

        // Run the deferred native-ad work once the gate allows it.

        if (pendingRunnable != null) {
            // Cleared before handing it to the gate, so the deferred ad work is queued at most
            // once per view creation.
            Runnable r = pendingRunnable;
            pendingRunnable = null;
            gate.whenNativeAllowed(r);
        }
    }
}
