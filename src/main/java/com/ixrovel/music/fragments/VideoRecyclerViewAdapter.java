/*
 * Binds a list of videos to a RecyclerView in three shapes: a single-column list, a multi-column
 * grid, and a list mode that uses status-style rows. It also weaves extra rows into that list: a
 * count header, native ads, cross promos and a home promo. Every slot decision comes from shared
 * fields such as videoList, spanCount, listMode, headerDisabled, adInterval, nativeAdLoaded,
 * crossPromos and homeAppData. getItemCount, getItemViewType and isAdPosition lay rows out from
 * these fields, and getItemPosition and getAdIndex map positions back, so all five must change
 * together. Ads are set up once by initAds, loaded off the main thread and applied on it.
 * Per-video actions open sheets and dialogs, and their database writes run in CoroutineThread
 * tasks.
 */
package com.ixrovel.music.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.common_player.backgroundservice.CommonBackgroundPlayConstantKt;
import com.example.common_player.backgroundservice.CommonBackgroundPlayService;
import com.example.common_player.backgroundservice.CommonServiceUtils;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.ExoPlayerSingleton;
import com.velvodor.fenster.activity.MyApplication;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.nativead.NativeAdColor;
import com.velvodor.fenster.nativead.NativeAdUtils;
import com.velvodor.fenster.pipad.PipAd;
import com.velvodor.fenster.services.ItemType;
import com.zenlalin.adsengine.cp_ads.CrossPromoManager;
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize;
import com.zenlalin.adsengine.cp_ads.model.CpPromo;
import com.ixrovel.music.FileRenameListener;
import com.ixrovel.music.LockVideoListener;
import com.ixrovel.music.PremiumPackScreenNot;
import com.ixrovel.music.dialog.DialogUtils;
import com.ixrovel.music.listener.HeaderActionListener;
import com.ixrovel.music.privatefiles.MoveSingleVideoFileAsyntask;
import com.ixrovel.music.savestatuses.HideStatusAsync;
import com.ixrovel.music.utils.Utils;
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.music.videoplayer.PrivateVideoActivity;
import com.ixrovel.music.videoplayer.SearcVideoScreen;
import com.ixrovel.music.videoplaylist.PlaylistActivity;
import com.ixrovel.music.videoplaylist.PlaylistBottomSheetAdapter;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.music.videoplaylist.VideoPlaylistViewModal;
import com.ixrovel.music.videoplaylist.VideoPlayllistDaoInterface;
import com.ixrovel.photosgallery.ui.CheckView;
import com.ixrovel.smartplaylist.playback.SmartPlaybackRouterKt;
import com.ixrovel.smartplaylist.ui.sheet.AddToPlaylistSheet;
import com.ixrovel.themelibrary.AdLoadedDataHolder;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.LongPressListener;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.SmallNativeAdManager;
import com.ixrovel.themelibrary.StatusFavouritesHost;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder;
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils;
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse;
import com.ixrovel.themelibrary.customization.FolderViewConfig;
import com.ixrovel.themelibrary.customization.ThumbnailSize;
import com.ixrovel.themelibrary.customization.VideoDetail;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.statussaver.StatusFavouritesStore;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;

/**
 * Implements the playlist sheet's click callback, so the chooser built in showPlaylistChooser
 * reports back to onPlaylistItemClick. The activity must be resolvable from the interaction
 * listener, because nearly every method reaches resources, dialogs, view models and inflaters
 * through it.
 */
public class VideoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlaylistBottomSheetAdapter.PlaylistClickListener {

    public FolderViewConfig folderViewConfig; // Controls folder view details and thumbnail size
    /**
     * Decides whether a delete first asks for confirmation. The confirmation dialog rewrites it on
     * either button, together with the stored DELETE_DIALOG_NOT_SHOW preference.
     */
    boolean showDeleteConfirm = true;
    private final IMovedFilelistener movedFileListener;
    /**
     * Backing data in display order, holding no header or ad entries. Every adapter position is
     * translated to an index here through getItemPosition. The list is changed in place by delete,
     * rename, favourite and selection toggles.
     */
    public List<VideoFileInfo> videoList;
    AppCompatActivity activity = null;
    private final RecyclerView recyclerView;
    private final RequestOptions glideOptions;
    /**
     * Shows the check boxes on every bound row. setSelectionMode only stores the value, so the
     * caller has to refresh the adapter for it to take effect.
     */
    private boolean selectionMode = false;
    boolean headerDisabled = false;
    /**
     * Row backgrounds. selectedColor is chosen by applyRowColors, and normalColor is the
     * transparent colour used for unselected single-column rows.
     */
    int selectedColor = 0, normalColor = 0;
    /**
     * View type ids returned by getItemViewType and read by onCreateViewHolder. The grid type is
     * also used in list mode.
     */
    private static final int VIEW_TYPE_VIDEO = 0;
    private static final int VIEW_TYPE_GRID_VIDEO = 1;
    private static final int VIEW_TYPE_AD = 2;
    private static final int VIEW_TYPE_HEADER = 3;

    private static final int VIEW_TYPE_HOME_AD = 10;
    private static final int VIEW_TYPE_CROSS_PROMO = 11;

    // Ads (native)
    private boolean nativeAdsEnabled = false;
    /**
     * Native ads delivered to this adapter's own loader, in arrival order. getNativeAdAt cycles
     * through them by the number of ad slots before a position.
     */
    public ArrayList<NativeAd> nativeAds;
    /**
     * Guards initAds so ad set-up runs once, whether it is reached from the constructor or later
     * from the ad gate callback.
     */
    private boolean adsInitialized = false;
    /**
     * True once any native ad is usable: a cached one, one held by AdLoadedDataHolder, or one from
     * this adapter's loader. It enables native ad slots, and it stops showCrossPromos and
     * showCrossPromoSlots from filling them with promos.
     */
    private boolean nativeAdLoaded = false;
    /**
     * Spacing of ad slots, taken from the constructor. The smart-layout and getAdIndex helpers
     * clamp it before dividing, but several other formulas divide by it directly, so it must be
     * positive.
     */
    private int adInterval = 10;
    boolean listMode = false;
    public boolean smartModeEnabled = false;
    // Cross promos shown in the ad slots.
    private List<CpPromo> crossPromos = null;
    // Where the current cross promos came from; picks the CrossPromoManager ad unit label.
    private String crossPromoSource = "load_failed";
    /**
     * Makes requestHomeCrossPromos fire at most once per adapter instance.
     */
    private boolean crossPromoRequested = false;
    /**
     * Home promo data. When it is set and no native ad has loaded, ad slots render as home-ad
     * rows. It also counts as an ad source for the layout arithmetic.
     */
    protected AppDataResponse.AppInfoData homeAppData = null;
    public boolean allowLongPress = false;
    /**
     * Selects the classic single-column native ad layout: 2 picks the big layout, and any other
     * value picks the regular one.
     */
    private long adLayoutType = 1;

    /**
     * Master switch for the resume progress bar on video rows. The folder config must also allow
     * WATCH_PROGRESS.
     */
    boolean showWatchProgress = true;

    private final VideoListFragment.OnListFragmentInteractionListener listener;
    private final OnVideoItemClickListener itemClickListener;
    private final boolean hideActions;
    private final ZrpListener zrpListener;
    private final LockVideoListener lockListener;
    private final String sourceTag;
    private final String analyticsPrefix;
    private int spanCount;
    private final NewTagDetectorListener newTagListener;

    /**
     * Set by deleteVideo when scoped storage leaves a removal pending. The row stays in the list,
     * and this index remains for whichever code completes the deletion.
     */
    public int pendingRemovePosition = -1;

    LongPressListener longPressListener;
    FileRenameListener renameListener;
    BottomSheetDialog actionSheet = null;
    interface  NewTagDetectorListener{
        void onNewTagDetected();
    }
    public interface OnVideoItemClickListener {
        void onVideoItemClick(boolean isWatchOneTimeChecked);
    }
    interface ZrpListener {
        void showZRP();
    }
    BottomSheetDialog playlistSheet = null;
    HeaderActionListener headerListener;
    /**
     * Rows of the legacy playlist chooser. Index 0 is the synthetic create entry, index 1 is the
     * favourites entry, and database playlists follow. onPlaylistItemClick depends on that order.
     */
    List playlistItems;
    private BottomSheetDialog createPlaylistSheet = null;
    private ImageView playlistImageView;
    private LinearLayout uploadPhotoView;
    private View playlistDrawableCard;
    /**
     * Uri string chosen as a new playlist's image through setPlaylistImage. It is passed to the
     * open-playlist dialog after creation.
     */
    private String playlistThumbUri;
    /**
     * Adapter position of the row whose playlist chooser is open. The favourites result redraws
     * that row.
     */
    private int pendingPlaylistPosition;
    /**
     * Set whenever a favourite is written, for the host to read. Nothing in this class clears it.
     */
    public boolean favouritesChanged;
    /**
     * Index of the last video opened from this adapter. refreshChangedItem redraws around it and
     * then resets it to -1.
     */
    private int lastChangedPosition = -1;
    private boolean animateLayout = false;
    /**
     * Text to highlight in titles while binding. Queries shorter than two characters are ignored.
     */
    public String searchQuery;
    private boolean useNewAdLayout;
    private boolean showHomeAd = false;
    public boolean showStatusFavourite = false;
    String renameText = "";
    /**
     * Last value computed by getItemCount, cached so refreshChangedItem can bound its loop without
     * recounting.
     */
    private int itemCount;
    /**
     * Stores the collaborators, resolves the activity from the listener, prepares colours and
     * Glide options, then starts ad set-up unless a PipAd gate is still closed. The listener must
     * be an AppCompatActivity: otherwise resolveActivity leaves activity null, and the colour
     * lookups below dereference it.
     */
    public VideoRecyclerViewAdapter(LongPressListener mLongPressListener,
                                    IMovedFilelistener mMovedFileListener,
                                    FileRenameListener mRenameListener,
                                    LockVideoListener mLockListener,
                                    VideoListFragment.OnListFragmentInteractionListener listener,
                                    int spanCount, boolean hideActions, String sourceTag,
                                    ZrpListener zrpListener, String analyticsPrefix,
                                    RecyclerView recyclerView, NewTagDetectorListener newTagDetectorListener, OnVideoItemClickListener itemClickListener,
                                    boolean listMode , HeaderActionListener headerListener, boolean nativeAdsEnabled, int adInterval, long adLayoutTypeRemote , boolean isNightMode, boolean isColorDefault , boolean isColorTransparent, boolean animateLayout , boolean showHomeAddParam) {
        this.listener = listener;
        this.newTagListener = newTagDetectorListener;
        this.itemClickListener = itemClickListener;
        this.hideActions = hideActions;
        this.zrpListener = zrpListener;
        this.longPressListener = mLongPressListener;
        this.spanCount = spanCount;
        this.renameListener = mRenameListener;
        this.lockListener = mLockListener;
        this.movedFileListener = mMovedFileListener;
        nativeAds = new ArrayList<>();
        this.sourceTag = sourceTag;
        this.analyticsPrefix = analyticsPrefix;
        this.recyclerView = recyclerView;
        this.listMode = listMode;
        // Must run before anything that touches activity, because the colour and resource lookups
        // below all go through it.
        resolveActivity();
        this.glideOptions = new RequestOptions();
        this.glideOptions.placeholder(com.ixrovel.themelibrary.R.drawable.video_placeholder);
        this.glideOptions.error(com.ixrovel.themelibrary.R.drawable.video_placeholder);
        this.headerListener = headerListener;
        this.glideOptions.centerCrop();
        applyRowColors(isNightMode, isColorDefault, isColorTransparent);
        normalColor = activity.getResources().getColor(com.ixrovel.music.videoplayer.R.color.transparent);
        this.nativeAdsEnabled = nativeAdsEnabled;
        this.showHomeAd = showHomeAddParam;

        // When a gate exists and is closed, initAds is deferred until it opens, and
        // refreshAfterLayout then sets up ads and redraws. With no gate, or an open one, ads start
        // immediately.
        PipAd.Gate gate = PipAd.getGate(activity);
        if (gate != null && !gate.isOpen()) {
            // Ads are set up once the gate opens.
            gate.runWhenOpen(() -> refreshAfterLayout(recyclerView));
        } else {
            initAds();
        }

        try {
            this.adInterval = adInterval;
            this.adLayoutType = adLayoutTypeRemote;

        }catch (Error ignored){

        }

        this.animateLayout = animateLayout;
        // Reads the new-layout flag from remote config, using the application context when no
        // activity was resolved. The flag picks between the container-based and classic native ad
        // holders in onCreateViewHolder.
        this.useNewAdLayout = RemotConfigUtils.isNewNativeAdLayoutEnabled(activity == null ? ThemeAppContextImpl.Companion.getAppContext() : activity);

    }

    /**
     * Formats a video file's size for display. The size comes from
     * {@link VideoFileInfo#getFileInfo()} with the file size on disk as a fallback.
     * Returns "" when nothing usable is available.
     */
    public static String formatFileSize(VideoFileInfo videoInfo) {
        // Takes the size from file info when it is positive. A missing or non-positive value falls
        // back to the on-disk length, and File.length returns 0 for a file that does not exist.
        long size = videoInfo.getFileInfo() != null ? videoInfo.getFileInfo().getSize() : 0L;
        if (size <= 0 && videoInfo.file_path != null) {
            try {
                size = new File(videoInfo.file_path).length();
            } catch (Exception ignore) {
            }
        }
        if (size <= 0) {
            return "";
        }
        // Uses binary units. 512,000 bytes is under 1,048,576, so it prints 500 KB; 1,572,864
        // bytes prints 1.5 MB. The pattern keeps at most two decimals and drops trailing zeros.
        // DecimalFormat built this way uses the default locale's decimal separator.
        DecimalFormat df = new DecimalFormat("0.##");
        if (size < 1024f * 1024f) {
            return df.format(size / 1024f) + " KB";
        }
        if (size < 1024f * 1024f * 1024f) {
            return df.format(size / (1024f * 1024f)) + " MB";
        }
        return df.format(size / (1024f * 1024f * 1024f)) + " GB";
    }

    /**
     * Formats a "WxH" resolution as a quality label based on the smaller dimension,
     * so landscape and portrait videos get the same label; 2160 is reported as "4K".
     * Other values are returned upper-cased, and "" when there is no resolution.
     */
    String formatResolution(String resolution) {
        if (TextUtils.isEmpty(resolution)) {
            return "";
        }
        // Examples: 1920x1080 and 1080x1920 both give 1080P, and 3840x2160 gives 4K. A zero side,
        // a non-numeric part or a value that splits into anything other than two parts falls
        // through to the upper-cased raw string, so 0x0 comes back as 0X0.
        if (resolution.contains("x")) {
            String[] parts = resolution.split("x");
            if (parts.length == 2) {
                try {
                    int width = Integer.parseInt(parts[0].trim());
                    int height = Integer.parseInt(parts[1].trim());
                    int shortSide = Math.min(width, height);
                    if (shortSide > 0) {
                        if (shortSide == 2160) {
                            return "4K";
                        }
                        return shortSide + "P";
                    }
                } catch (Exception ignore) {
                    // Fall through to the raw value below.
                }
            }
        }
        return resolution.toUpperCase();
    }

    /**
     * Returns the text after the last dot, upper-cased, so clip.final.mp4 gives MP4. A name whose
     * only dot is its first character, or that ends in a dot, gives an empty string, because the
     * dot must come after the first character and before the last.
     */
    public static String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        if (dot > 0 && dot < fileName.length() - 1) {
            return fileName.substring(dot + 1).toUpperCase();
        }
        return "";
    }

    /**
     * Formats a millisecond timestamp as a three-letter English month and a two-digit year, the
     * short form used by both rows and the action sheet. Zero, negative or unformattable
     * timestamps give an empty string. A new SimpleDateFormat is built per call, so no formatter
     * instance is shared between callers.
     */
    public static String formatDate(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM yy", Locale.ENGLISH);
            return sdf.format(new Date(timestamp));
        } catch (Exception e) {
            return "";
        }
    }

    // First adapter position of the grid's ad-group region (after the header and the first row).
    private int getAdStartPosition() {
        // With spanCount 3, the first grid ad sits at position 4, after the header at 0 and videos
        // at 1 to 3. With no header it sits at position 3.
        if (headerDisabled) {
            return spanCount;
        }
        return 1 + spanCount;
    }

    // Header row plus the video rows (at least one).
    private int countVideoRows() {
        // Counts at least one video row, so an empty or null list still yields a valid position.
        // With a header and two videos it returns 3, the position isAdPosition gives to the single
        // trailing ad.
        int header = headerDisabled ? 0 : 1;
        int dataSize = videoList == null ? 0 : videoList.size();
        return header + Math.max(dataSize, 1);
    }

    // Number of videos between two grid ads, rounded up to whole rows.
    private int getAdGroupSize() {
        // Rounds adInterval up to a multiple of the column count so every ad starts a fresh row.
        // adInterval 10 with 3 columns gives (10+2)/3*3 = 12, and with 2 columns gives 10. A
        // spanCount below 2 is treated as 2, and the result is never less than one row.
        int span = Math.max(2, spanCount);
        return Math.max(span, ((adInterval + span - 1) / span) * span);
    }

    /**
     * Decides whether an adapter position is an ad slot under the current layout. getItemCount,
     * getItemViewType, getAdIndex, countAdsBefore and getItemPosition all assume the same slots,
     * so a change here must be mirrored in them.
     */
    private boolean isAdPosition(int position) {
        if (spanCount > 1 && !listMode) {
            if (videoList != null && videoList.size() >= spanCount) {
                if (position < getAdStartPosition()) {
                    return false;
                }
                // Grid example with a header, 3 columns and adInterval 10: the start is 4 and the
                // group is 12. Ads therefore fall at 4, 17 and 30, each followed by 12 videos,
                // which is four full rows.
                return (position - getAdStartPosition()) % (getAdGroupSize() + 1) == 0;
            }
            // Fewer videos than a row: one ad after the last video.
            return position == countVideoRows();
        }

        // Smart layout uses its own spacing from isSpecialPosition and ignores both headerDisabled
        // and the offset rule below.
        if (isSmartLayoutActive()) {
            return isSpecialPosition(position);
        }

        int firstAdPosition;
        int zeroAdPosition;
        // zeroAdPosition is the one fixed early ad, and firstAdPosition is excluded from the
        // repeating rule. With a header in the single-column list, the header is at 0, video 0 at
        // 1 and the first ad at 2. Without a header the fixed ad is at 1, and list mode puts it at
        // 0.
        if (headerDisabled) {
            firstAdPosition = 0;
            zeroAdPosition = 1;
        } else if (listMode) {
            firstAdPosition = 1;
            zeroAdPosition = 0;
        } else {
            firstAdPosition = 1;
            zeroAdPosition = 2;
        }

        // Later ads repeat every adInterval positions.
        return ((position % adInterval) == ThemeUtils.adPositionOffset && position != firstAdPosition)
                || position == zeroAdPosition;
    }

    /**
     * Sets only the selected-row colour. Night mode uses its own checked shade and returns early.
     * Otherwise it uses light gray, replaced by a semi-transparent shade for the default or
     * transparent themes.
     */
    private void applyRowColors(boolean isNightMode, boolean isColorDefault, boolean isColorTransparent) {
        if (isNightMode) {
            selectedColor = activity.getResources().getColor(com.ixrovel.themelibrary.R.color.night_mode_bg_checkednav);
            return;
        }

        selectedColor = activity.getResources().getColor(com.ixrovel.themelibrary.R.color.material_gray_200);
        if (isColorDefault || isColorTransparent) {
            selectedColor = activity.getResources().getColor(com.ixrovel.themelibrary.R.color.semi_transparent_c);
        }
    }

    /**
     * Returns the installed version code of the converter package named below, or 101 when that
     * package is not installed. startMediaConverter compares against that same 101 to send the
     * user to the store.
     */
    private int getConverterVersionCode(PackageManager packageManager) {
        int versionCode = 101;
        try
        {
            PackageInfo pi = packageManager.getPackageInfo("mp3converter.videotomp3.ringtonemaker", 0);
            Log.d("versioncode", pi.versionName);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) { }

        return versionCode;
    }

    /**
     * Smart-layout slots: the first comes after min(3, size) videos, then one every
     * getAdInterval() positions. With 20 videos and adInterval 10 that gives positions 3, 13 and
     * 23. With 2 videos it gives position 2, right after them.
     */
    private boolean isSpecialPosition(int position) {
        int start = getLeadingAdCount();
        return position >= start && (position - start) % getAdInterval() == 0;
    }

    /**
     * Main-thread half of the cross-promo load. It accepts the list only while no native ad has
     * loaded, no promos are showing and the activity is still running, so a late result cannot
     * replace native ads or touch a finished screen. It returns null typed as Unit, matching its
     * lambda-style callers.
     */
    private Unit showCrossPromos(List data, AppCompatActivity appCompatActivity, String source) {

        if (data != null && !data.isEmpty() && !nativeAdLoaded && !hasCrossPromos() && ThemeUtils.isActivityRunning(appCompatActivity)) {
            crossPromos = data;
            crossPromoSource = source;
            Log.d("CpAdsEngine", "Video list: showing " + data.size() + " cross promos in ad slots (" + source + ")");
            // notifyDataSetChanged() must not be called while the RecyclerView is computing a layout.
            if (recyclerView != null && recyclerView.isComputingLayout()) {
                recyclerView.post(this::notifyDataSetChanged);
            } else {
                notifyDataSetChanged();
            }
            return null;
        }
        Log.d("CpAdsEngine", "Video list: no cross promos to show (" + source + ") promos=" + (data == null ? "null" : data.size()) + " nativeLoaded=" + nativeAdLoaded);
        return null;
    }

    /**
     * Background half of the cross-promo load. It fetches eligible promos and hands them, or null
     * after any failure, to showCrossPromos on the main thread. The source string travels along so
     * promo views are later reported under the matching ad unit.
     */
    private Unit loadCrossPromos(AppCompatActivity activity, String source) {
        List list = null;
        try {
            // Any Throwable is swallowed, leaving list null. showCrossPromos then only logs that
            // there is nothing to show.
            list = CrossPromoManager.getEligiblePromos(activity);
        } catch (Throwable ignored) {}
        List finalList = list;

        UtilsKt.runOnMainThread(activity, () -> {
            showCrossPromos(finalList, activity, source);
            return null;
        });
        return null;
    }

    /**
     * Works like showCrossPromos but is used once a native ad is already loaded, so it has no
     * nativeAdLoaded check. Here promos share the ad slots with native ads: getItemViewType gives
     * them the odd ad indices. The source is fixed to rotation.
     */
    private Unit applyRotationPromos(List data, AppCompatActivity appCompatActivity) {
        if (data != null && !data.isEmpty() && !hasCrossPromos() && ThemeUtils.isActivityRunning(appCompatActivity)) {
            crossPromos = data;
            crossPromoSource = "rotation";
            notifyDataSetChanged();
            return null;
        }

        return null;
    }

    // Runs off the main thread; the result is applied on the main thread.
    private Unit loadRotationPromos(AppCompatActivity activity) {
        List list = null;
        try {
            list = CrossPromoManager.getEligiblePromos(activity);
        } catch (Throwable ignored) {}

        List promos = list;
        UtilsKt.runOnMainThread(activity, () -> {
            applyRotationPromos(promos, activity);
            return null;
        });
        return null;
    }

    /**
     * Runs off the main thread through loadNativeAds. It picks the ad unit and batch size from
     * remote config, builds one native-only request, and registers a callback that applies each
     * delivered ad on the main thread. Any Throwable from config reads or the loader is swallowed,
     * leaving the slots to cached ads or cross promos.
     */
    private Unit requestNativeAds() {
        try {
            long adLimit = RemotConfigUtils.getVideoNativeAdLimit(activity);

            // Defaults to a single ad when the batch size cannot be read. This value decides both
            // the ad unit below and which loader call is made.
            int adArraySize = 1;
            try {
                adArraySize = (int) RemotConfigUtils.getNativeAdBatchSize(activity.getApplicationContext());
            } catch (Exception ignore) {
            }

            String adUnitId;
            // Grids always use the grid unit. Single-column layouts use the list unit for one ad
            // and the multi unit for batches. An empty remote value falls back to the bundled id.
            if (spanCount > 1) {
                adUnitId = RemotConfigUtils.getGridNativeAdUnitId(activity);
            } else if (adArraySize == 1) {
                adUnitId = RemotConfigUtils.getListNativeAdUnitId(activity);
            } else {
                adUnitId = RemotConfigUtils.getMultiNativeAdUnitId(activity);
            }

            // Fall back to the bundled ad unit id when remote config has none.
            if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = activity.getString(com.ixrovel.themelibrary.R.string.native_ad_unit_id);
            }

            NativeAdRequest adRequest = new NativeAdRequest.Builder(adUnitId, Collections.singletonList(NativeAd.NativeAdType.NATIVE)).build();
            NativeAdLoaderCallback nativeAdLoadCallback = new NativeAdLoaderCallback() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    // Each delivered ad is appended on the main thread, where nativeAds is also
                    // read during binding. With a batch this runs once per ad, and each run
                    // redraws the whole list.
                    UtilsKt.runOnMainThread(activity, () -> {
                        nativeAds.add(nativeAd);
                        nativeAdLoaded = true;
                        // Deferred with post when the callback lands during a layout pass, because
                        // RecyclerView rejects notifyDataSetChanged while it computes a layout.
                        if (recyclerView != null && recyclerView.isComputingLayout()) {
                            recyclerView.post(VideoRecyclerViewAdapter.this::notifyDataSetChanged);
                        } else {
                            notifyDataSetChanged();
                        }
                        return null;
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    UtilsKt.runOnMainThread(activity, () -> {
                        // A failed load falls back to cross promos. showCrossPromoSlots ignores
                        // the call when an earlier ad has already loaded or promos are already
                        // showing.
                        showCrossPromoSlots("load_failed");
                        return null;
                    });
                }
            };

            // A batch size of 1 uses the single-ad loader call. Otherwise the batch size is passed
            // too, and several ads arrive through the same callback.
            if (adArraySize == 1) {
                NativeAdLoader.load(adRequest, nativeAdLoadCallback);

            } else {
                NativeAdLoader.load(adRequest, adArraySize, nativeAdLoadCallback);
            }

        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Gate callback. It runs the deferred initAds, which does nothing if set-up already happened,
     * then redraws. The redraw is skipped, not posted, when RecyclerView is mid-layout.
     */
    private void refreshAfterLayout(RecyclerView rv) {
        initAds();
        try {
            if (rv == null || !rv.isComputingLayout()) notifyDataSetChanged();
        } catch (Throwable ignored) {
        }
    }

    /**
     * LiveData observer body. It rebuilds the shared playlistItems so the two synthetic entries
     * stay at indices 0 and 1 ahead of the database playlists, then pushes the list to the sheet
     * adapter. A null emission leaves the previous rows in place.
     */
    private void updatePlaylistChoices(PlaylistDbModel createPlaylistModel, PlaylistDbModel favModel, PlaylistBottomSheetAdapter playlistBottomSheetAdapter, List it) {
        if (it != null) {
            if (playlistItems == null) { playlistItems = new ArrayList<>(); }
            else { playlistItems.clear(); }
            playlistItems.add(createPlaylistModel);
            playlistItems.add(favModel);
            List<PlaylistDbModel> list = it;
            playlistItems.addAll(list);
            playlistBottomSheetAdapter.setPlaylists(playlistItems);
        }
    }

    /**
     * Fetches promos to rotate with native ads. It is skipped without an activity, for premium
     * users, while promos are already showing, or after the first request. crossPromoRequested is
     * set before the background work starts, so a second call during that work is also ignored.
     */
    private void requestHomeCrossPromos() {
        if (activity == null || hasCrossPromos() || crossPromoRequested || ThemeUtils.isPremiumUser(activity)) {
            return;
        }

        crossPromoRequested = true;
        UtilsKt.runInBackground(activity, () -> {
            loadRotationPromos(activity);
            return null;
        });
    }

    /**
     * Loads a thumbnail through Glide with the application context. Utils.enabled
     * chooses between applying the shared glideOptions and an inline chain. A null uri sets the
     * placeholder drawable directly. Any exception is swallowed so binding carries on without a
     * thumbnail.
     */
    private void loadThumbnail(Uri uri, ImageView imageView) {

        try {
            if (uri != null) {
                if (Utils.enabled) {
                    Glide.with(activity.getApplicationContext()).load(uri).apply(glideOptions)
                            .thumbnail(0.05f).into(imageView);
                } else {
                    Glide.with(activity.getApplicationContext()).load(uri).thumbnail(0.05f)
                            .placeholder(com.ixrovel.themelibrary.R.drawable.video_placeholder).diskCacheStrategy(DiskCacheStrategy.NONE)
                            .error(com.ixrovel.themelibrary.R.drawable.video_placeholder_2).into(imageView);
                }
            } else {
                imageView.setImageResource(com.ixrovel.themelibrary.R.drawable.video_placeholder);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks for any image with ACTION_PICK. The result goes to the activity's onActivityResult
     * under request code 250, not to this adapter; setPlaylistImage is how a chosen uri reaches
     * the create sheet. An exception while starting the picker is logged instead of thrown.
     */
    private void launchImagePicker() {
        try {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            activity.startActivityForResult(photoPickerIntent, 250);
        } catch (Exception e) {
            MyLogsKt.logException(new Throwable("Pick image from ACTION_PICK", e));
        }
    }



    /**
     * Opens the add-to-playlist chooser for data index clickedPosition. It fills the two synthetic
     * rows first so the sheet shows them immediately, then observes the playlists and per-playlist
     * video counts from the view model. Each emission refreshes the same sheet adapter. Both
     * observers are bound to the activity's lifecycle and removed when the sheet is dismissed.
     */
    private void showPlaylistChooser(int clickedPosition) {
        // When enabled, the smart playlist sheet handles Add to Playlist; on any
        // failure the legacy sheet below is shown instead.
        if (RemotConfigUtils.isSmartPlaylistEnabled(activity) && addToSmartPlaylist(clickedPosition)) {
            return;
        }

        if (playlistItems == null) {
            playlistItems = new ArrayList<>();
        } else {
            playlistItems.clear();
        }
        // These two entries carry only a name. onPlaylistItemClick recognises them by their index,
        // not by their content.
        PlaylistDbModel createPlaylistModel = new PlaylistDbModel();

        PlaylistDbModel favModel = new PlaylistDbModel();
        createPlaylistModel.setPlaylistName(activity.getString(com.ixrovel.themelibrary.R.string.create_Playlist));
        favModel.setPlaylistName(activity.getString(com.ixrovel.themelibrary.R.string.my_favourite));
        playlistItems.add(createPlaylistModel);
        playlistItems.add(favModel);

        PlaylistBottomSheetAdapter playlistBottomSheetAdapter = new PlaylistBottomSheetAdapter(activity, playlistItems, VideoRecyclerViewAdapter.this, clickedPosition);
        VideoPlaylistViewModal modal = ViewModelProviders.of(activity).get(VideoPlaylistViewModal.class);
        LiveData playlists = modal.getPlaylists();

        Observer<List> playlistObserver = it -> updatePlaylistChoices(createPlaylistModel, favModel, playlistBottomSheetAdapter, it);
        if (playlists != null) {
            playlists.observe(activity, playlistObserver);
        }

        // Counts are applied only when the list is non-empty, so an empty emission keeps the
        // counts already shown.
        LiveData videoCounts = modal.getVideoCounts();
        Observer<List> countsObserver = it -> {
            if(it != null){
                if (it.size() > 0) {
                    playlistBottomSheetAdapter.setCounts(it);
                }
            }
        };
        videoCounts.observe(activity, countsObserver);

        View bottomSheetView = activity.getLayoutInflater().inflate(com.ixrovel.themelibrary.R.layout.add_playlist_bootom_sheet, null);

        playlistSheet = BottomSheetUtility.createBottomSheet(activity);
        playlistSheet.setContentView(bottomSheetView);
        playlistSheet.setOnDismissListener(dialogInterface -> {
            if (playlists != null) {
                playlists.removeObserver(playlistObserver);
            }
            videoCounts.removeObserver(countsObserver);
        });
        playlistSheet.show();
        playlistSheet.setCanceledOnTouchOutside(true);
        TextView songName = playlistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.song_name);
        RecyclerView playlistView = playlistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.playlist_recyclerview);

        // Guards the title against an index past the end, since the list may have changed after
        // the sheet was requested.
        if (videoList != null && videoList.size() > 0 && clickedPosition < videoList.size()) {
            songName.setText(videoList.get(clickedPosition).file_name);
        }

        playlistView.setHasFixedSize(true);
        playlistView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        playlistView.setAdapter(playlistBottomSheetAdapter);
    }

    private void dismissPlaylistSheet() {
        if (playlistSheet != null && playlistSheet.isShowing()) {
            playlistSheet.dismiss();
        }
    }

    /**
     * Number of ad rows the smart layout adds, matching isSpecialPosition: after the first min(3,
     * size) videos, each ad is followed by interval-1 videos. With 20 videos and adInterval 10,
     * (20-3-1)/9 + 1 = 2, giving ads at 3 and 13 in 22 rows. Three or fewer videos get one closing
     * ad, and an empty list gets none.
     */
    private int getNotifyRows() {
        int size = videoList != null ? videoList.size() : 0;
        if (size == 0) return 0;
        int start = getLeadingAdCount();
        if (size <= start) return 1;
        int interval = getAdInterval();
        return ((size - start - 1) / Math.max(interval - 1, 1)) + 1;
    }

    /**
     * Starts a background cross-promo load to fill the ad slots. It does nothing without an
     * activity, for premium users, once a native ad has loaded, or while promos are showing. The
     * source string (offline, loading or load_failed) later selects the reporting ad unit in
     * bindCrossPromo.
     */
    private void showCrossPromoSlots(String source) {
        if (activity == null || nativeAdLoaded || hasCrossPromos() || ThemeUtils.isPremiumUser(activity)) {
            Log.d("CpAdsEngine", "Video list: cross promos skipped (" + source + ") activity=" + (activity != null) + " nativeLoaded=" + nativeAdLoaded + " alreadyOn=" + hasCrossPromos());
            return;
        }

        AppCompatActivity appCompatActivity = activity;
        UtilsKt.runInBackground(appCompatActivity, () -> {
            loadCrossPromos(appCompatActivity, source);
            return null;
        });
    }

    /**
     * Videos shown before the first smart-layout ad: three, or fewer when the list is shorter, so
     * a short list still gets its ad right after its last video.
     */
    private int getLeadingAdCount() {
        int size = videoList != null ? videoList.size() : 0;
        return Math.min(3, size);
    }

    /**
     * Counts ad slots strictly before position by asking isAdPosition about each earlier index. It
     * therefore follows every layout, but costs one check per position. getNativeAdAt uses it to
     * rotate ads between slots.
     */
    private int countAdsBefore(int position) {
        int count = 0;
        for (int i = 0; i < position; i++) {
            if (isAdPosition(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Smart-layout interval clamped to at least 2. This keeps at least one video between
     * consecutive ads and keeps the divisors in getNotifyRows and countAdsUpTo above zero.
     */
    private int getAdInterval() {
        return Math.max(adInterval, 2);
    }

    /**
     * Counts smart-layout ads strictly before adapterPosition. With start 3 and interval 10:
     * position 3 (the first ad) gives 0, position 4 gives 1, position 13 (the second ad) gives
     * (13-3-1)/10+1 = 1, and position 14 gives 2. getItemPosition subtracts this, so row 4 maps to
     * index 3.
     */
    private int countAdsUpTo(int adapterPosition) {
        int start = getLeadingAdCount();
        if (adapterPosition <= start) return 0;
        return ((adapterPosition - start - 1) / getAdInterval()) + 1;
    }

    // Number of ad slots before the given adapter position, following isAdPosition's layout.
    private int getAdIndex(int position) {
        if (position <= 0) {
            return 0;
        }
        if (spanCount > 1 && !listMode) {
            if (videoList == null || videoList.size() < spanCount) {
                // Short grid: the only ad sits after the last video, so every position past it has
                // exactly one ad before it.
                return position > countVideoRows() ? 1 : 0;
            }
            int start = getAdStartPosition();
            if (position <= start) {
                return 0;
            }
            // Grid example with start 4 and group size 12. The ad at 4 gets 0, and the ad at 17
            // gets (17-4-1)/13+1 = 1, its own zero-based index. Position 18 also gets 1.
            // bindCrossPromo and getItemViewType rely on this numbering.
            return (position - start - 1) / (getAdGroupSize() + 1) + 1;
        }
        if (isSmartLayoutActive()) {
            return countAdsUpTo(position);
        }
        // The remaining case mirrors the offset rule in isAdPosition. It counts earlier positions
        // whose remainder equals the offset, then corrects for the excluded firstAdPosition and
        // the fixed zeroAdPosition.
        int firstAdPosition;
        int zeroAdPosition;
        if (headerDisabled) {
            firstAdPosition = 0;
            zeroAdPosition = 1;
        } else {
            zeroAdPosition = listMode ? 0 : 2;
            firstAdPosition = 1;
        }
        int interval = Math.max(adInterval, 1);
        int offset = ThemeUtils.adPositionOffset;
        // Once position passes the offset, the earlier positions congruent to the offset number
        // (position-1-offset)/interval + 1. For an offset of 0 and interval 10, position 25 counts
        // 0, 10 and 20, which is 3.
        int count = position > offset ? (position - 1 - offset) / interval + 1 : 0;
        // firstAdPosition is never an ad, so it is taken back out if the formula counted it.
        // zeroAdPosition always is an ad, so it is added when the formula missed it.
        if (firstAdPosition < position && firstAdPosition % interval == offset) {
            count--;
        }
        if (zeroAdPosition < position && zeroAdPosition % interval != offset) {
            count++;
        }
        // With a header outside list mode, position 0 is the header rather than an ad, so it is
        // removed when the offset rule counted it.
        if (!headerDisabled && !listMode && firstAdPosition != 0 && zeroAdPosition != 0 && 0 % interval == offset) {
            count--;
        }
        // Clamped because the corrections can push a small count below zero.
        return Math.max(count, 0);
    }

    /**
     * Re-anchors the New pill, but only for the single-column row layout (root id relativeLayout2
     * with ConstraintLayout params); other layouts keep their XML placement. Every relevant
     * constraint is rewritten on each bind, so values left by the holder's previous video do not
     * carry over.
     */
    private void adjustTagLayout(ViewHolder holder) {
        try {
            if (holder.newTagView != null && holder.itemRoot.getId() == com.ixrovel.music.videoplayer.R.id.relativeLayout2
                    && holder.newTagView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                /*
                 * Anchor the 'New' pill after the card_view so it never overlaps the
                 * thumbnail. With SMALL thumbnails in a single column it is placed inline
                 * after the first visible detail line.
                 */
                View textContainer = holder.itemRoot.findViewById(com.ixrovel.music.videoplayer.R.id.text_container);
                View cardView = holder.itemRoot.findViewById(com.ixrovel.music.videoplayer.R.id.card_view);
                if (textContainer != null && cardView != null) {
                    // The sizes below are dp values multiplied by density; at density 3, 16dp
                    // becomes 48px.
                    float density = holder.itemRoot.getResources().getDisplayMetrics().density;
                    ConstraintLayout.LayoutParams newTagLayoutParams = (ConstraintLayout.LayoutParams) holder.newTagView.getLayoutParams();
                    // Inline placement applies only to small thumbnails in a single column.
                    // Otherwise the pill sits after the card, bottom-aligned to the parent.
                    boolean forceInlineTag = folderViewConfig != null && spanCount <= 1 && folderViewConfig.getThumbnailSize() == ThumbnailSize.SMALL;
                    newTagLayoutParams.startToEnd = cardView.getId();
                    newTagLayoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
                    newTagLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                    newTagLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                    newTagLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    int marginStart = (int) (16 * density);
                    newTagLayoutParams.setMarginStart(marginStart);
                    newTagLayoutParams.bottomMargin = (int) (4 * density);
                    if (forceInlineTag) {
                        // The anchor falls back from the date line to the file-info line to the
                        // title, taking the first one that is visible.
                        TextView anchorView = holder.dateView;
                        if (anchorView == null || anchorView.getVisibility() != View.VISIBLE) {
                            anchorView = holder.fileInfoView;
                        }
                        if (anchorView == null || anchorView.getVisibility() != View.VISIBLE) {
                            anchorView = holder.titleView;
                        }
                        if (anchorView != null) {
                            CharSequence anchorText = anchorView.getText();
                            float anchorWidth = anchorText == null
                                    ? 0f
                                    : anchorView.getPaint().measureText(anchorText.toString());
                            int pillHeight = holder.newTagView.getLayoutParams().height > 0
                                    ? holder.newTagView.getLayoutParams().height
                                    : (int) (14 * density);
                            float pillWidth = holder.newTagView.getPaint().measureText(String.valueOf(holder.newTagView.getText()))
                                    + holder.newTagView.getPaddingLeft()
                                    + holder.newTagView.getPaddingRight();
                            // Before the first layout the row width is 0, so the screen width
                            // stands in.
                            int itemWidth = holder.itemRoot.getWidth() > 0
                                    ? holder.itemRoot.getWidth()
                                    : holder.itemRoot.getResources().getDisplayMetrics().widthPixels;
                            int rightPadding = (int) (48 * density);
                            // Moves the pill right by the anchor text width plus 6dp, but no
                            // further than the room left after the card, a 48dp right reserve and
                            // the pill itself. At density 3, with anchor 150px, row 1080px, card
                            // 324px and pill 60px, this is min(168, 552) = 168, giving a start
                            // margin of 48 + 168 = 216px.
                            newTagLayoutParams.setMarginStart(marginStart + (int) Math.min(anchorWidth + density * 6f,
                                    Math.max(0f,
                                            itemWidth
                                                    - cardView.getLayoutParams().width
                                                    - rightPadding
                                                    - pillWidth)));
                            newTagLayoutParams.bottomToBottom = textContainer.getId();
                            // Centres the pill on the anchor's line: a 54px line height and a 42px
                            // pill give a 6px bottom margin. The margin never goes negative.
                            newTagLayoutParams.bottomMargin = Math.max(0, (anchorView.getLineHeight() - pillHeight) / 2);
                        }
                    }
                    holder.newTagView.setLayoutParams(newTagLayoutParams);
                }
            }
        } catch (Exception ignored) {
        }
    }

    // Smart layout places the ads itself when enabled in this mode and an ad source is available.
    private boolean isSmartLayoutActive() {
        // nativeAdLoaded, homeAppData and crossPromos change at runtime, so the list can switch
        // into smart mode after rows are drawn. The code in this class that sets them redraws the
        // list afterwards.
        return smartModeEnabled
                && listMode
                && (
                (nativeAdsEnabled && nativeAdLoaded)
                        || homeAppData != null
                        || hasCrossPromos()
        );
    }

    /**
     * Resizes the thumbnail card and the row height from the folder view config, only for
     * single-column rows using the relativeLayout2 layout. Sizes in dp: small 108x80, large
     * 176x132, anything else 140x108. At density 2.75 the default becomes 385x297px. Params are
     * reset only when they differ, so an already-sized row requests no extra layout.
     */
    private void applyThumbnailSize(ViewHolder holder) {
        try {
            if (folderViewConfig == null || spanCount > 1 || holder == null || holder.itemRoot == null || holder.itemRoot.getId() != com.ixrovel.music.videoplayer.R.id.relativeLayout2) {
                return;
            }
            View cardView = holder.itemRoot.findViewById(com.ixrovel.music.videoplayer.R.id.card_view);
            if (cardView == null) return;
            int thumbnailWidthDp;
            int thumbnailHeightDp;
            switch (folderViewConfig.getThumbnailSize()) {
                case SMALL:
                    thumbnailWidthDp = 108;
                    thumbnailHeightDp = 80;
                    break;
                case LARGE:
                    thumbnailWidthDp = 176;
                    thumbnailHeightDp = 132;
                    break;
                default:
                    thumbnailWidthDp = 140;
                    thumbnailHeightDp = 108;
                    break;
            }
            float density = holder.itemRoot.getResources().getDisplayMetrics().density;
            int width = (int) (thumbnailWidthDp * density);
            int height = (int) (thumbnailHeightDp * density);
            ViewGroup.LayoutParams rootLayoutParams = holder.itemRoot.getLayoutParams();
            ViewGroup.LayoutParams cardLayoutParams = cardView.getLayoutParams();
            if (rootLayoutParams == null || cardLayoutParams == null) return;
            if (rootLayoutParams.height != height || cardLayoutParams.width != width) {
                rootLayoutParams.height = height;
                cardLayoutParams.width = width;
                cardView.setLayoutParams(cardLayoutParams);
                holder.itemRoot.setLayoutParams(rootLayoutParams);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Broadcasts a media-scanner request for the deleted path so the media library can drop its
     * entry. It does nothing without an activity and only logs failures.
     */
    private void scanDeletedFile(File file) {
        try {
            if (activity != null) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                activity.getApplicationContext().sendBroadcast(intent);
            }
        } catch (Exception e) {
            Log.e("ERROR ON DELETING", e.toString());
        }
    }

    // Maps an adapter position to an index in videoList (inverse of the ad/header layout).
    private int getItemPosition(int adapterPosition) {
        if (spanCount > 1 && !listMode) {
            int header = headerDisabled ? 0 : 1;
            // With no ad source there are no ad rows, so only the header is subtracted; with a
            // header, position 1 is index 0.
            if (!nativeAdLoaded && homeAppData == null && !hasCrossPromos()) {
                return Math.max(0, adapterPosition - header);
            }
            if (videoList != null && videoList.size() >= spanCount) {
                if (adapterPosition < getAdStartPosition()) {
                    return Math.max(0, adapterPosition - header);
                }
                // group counts the ad groups that end before the position. Subtracting the header
                // and group+1 ads gives the index. With a header, start 4 and group 12, position 5
                // maps to 3 and position 18 maps to 18-1-2 = 15.
                int group = (adapterPosition - getAdStartPosition() - 1) / (getAdGroupSize() + 1);
                return Math.max(0, adapterPosition - header - (group + 1));
            }
            int shifted = adapterPosition - header;
            // Short grid: positions after the single trailing ad shift back one more.
            return Math.max(0, adapterPosition > countVideoRows() ? shifted - 1 : shifted);
        }

        // Smart layout has no header, so only the ads before the position are subtracted.
        if (isSmartLayoutActive()) {
            return Math.max(0, adapterPosition - countAdsUpTo(adapterPosition));
        }

        if (listMode) {
            if (nativeAdLoaded) {
                // List mode removes the leading ad plus one ad per completed interval. With
                // adInterval 10, position 5 maps to 4 and position 12 maps to 10.
                return Math.max(0, adapterPosition - (adapterPosition / adInterval) - 1);
            }
            if (homeAppData != null || hasCrossPromos()) {
                return Math.max(0, adapterPosition - (adapterPosition / adInterval) - 1);
            }
            return adapterPosition;
        }

        if (headerDisabled) {
            // Without a header, position 0 is video 0 and the fixed ad sits at 1. With a header,
            // position 1 is video 0 and the fixed ad sits at 2.
            if (adapterPosition == 0) {
                return adapterPosition;
            }
        } else if (adapterPosition == 1) {
            return 0; // first item after the header
        }

        if (nativeAdLoaded) {
            // Past the first video, subtracts the per-interval ads plus the header and fixed ad
            // (2), or only the fixed ad (1) without a header. With a header and adInterval 10,
            // position 3 maps to 1: header at 0, video 0 at 1, ad at 2, video 1 at 3.
            return Math.max(0, adapterPosition - (adapterPosition / adInterval) - (headerDisabled ? 1 : 2));
        }
        if (homeAppData != null || hasCrossPromos()) {
            return Math.max(0, adapterPosition - (adapterPosition / adInterval) - (headerDisabled ? 1 : 2));
        }
        // With no ads, only the header shifts positions.
        if (!headerDisabled) {
            return adapterPosition - 1;
        }
        return adapterPosition;
    }

    /**
     * Fills a promo slot from crossPromos using its ad index. When native ads are also shown,
     * promos take only the odd indices, so the index is halved (1, 3 and 5 become 0, 1 and 2). The
     * modulo then wraps: with two promos, the slot at ad index 5 shows the first promo again.
     */
    private void bindCrossPromo(CpAdHolder holder, int position) {
        if (!hasCrossPromos() || activity == null) return;
        int promoIndex = getAdIndex(position);
        if (nativeAdsEnabled && nativeAdLoaded) {
            promoIndex /= 2;
        }
        CpPromo promo = crossPromos.get(promoIndex % crossPromos.size());

        // A recycled holder already showing this promo keeps its view, so scrolling back and forth
        // does not rebuild promo views.
        if (holder.promoContainer.getChildCount() > 0 && promo.getPackageName().equals(holder.promoPackageName)) {
            return;
        }

        try {
            // Offline fallbacks and failed-ad fallbacks are reported under different ad units.
            String adUnit = "offline".equals(crossPromoSource) ? "video_list_offline" : "video_list_failed";
            View promoView = CrossPromoManager.createPromoView(activity, promo, adUnit, crossPromoSource, CpLayoutSize.MEDIUM);
            holder.promoContainer.removeAllViews();
            holder.promoContainer.addView(promoView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.promoPackageName = promo.getPackageName();
        } catch (Throwable t) {
            // On failure the slot is emptied and the remembered package cleared, so the next bind
            // tries again instead of matching a stale name.
            holder.promoContainer.removeAllViews();
            holder.promoPackageName = null;
        }
    }

    /**
     * One-shot ad set-up shared by the constructor and the gate callback. Offline devices get only
     * cross promos. Online, an ad cached elsewhere makes the slots usable at once and starts
     * rotation promos; with none cached, promos fill the slots until a native ad arrives. A fresh
     * load starts in both online cases. Home promo data is then attached for non-premium users.
     */
    private void initAds() {
        if (adsInitialized) {
            return;
        }
        // Set before any work, so a later call returns at once even if something below throws.
        adsInitialized = true;
        if (nativeAdsEnabled) {
            // Offline: native ads can't load, so only cross promos are shown.
            if (activity != null && !CrossPromoManager.isOnline(activity)) {
                Log.d("CpAdsEngine", "Device is offline. Showing only Cross Promos in video list, skipping native ads.");
                showCrossPromoSlots("offline");
            } else {
                // Reuse ads that were already loaded elsewhere in the app.
                boolean hadPreMainAds = AdLoadedDataHolder.isLoaded() && !AdLoadedDataHolder.getNativeAds().isEmpty();
                if (hadPreMainAds) {
                    nativeAdLoaded = true;
                } else {
                    NativeAd unifiedNativeAd;
                    // Grids look for a small ad first in the application, then in
                    // SmallNativeAdManager. Single-column layouts use the application's unified
                    // ad.
                    if (spanCount > 1) {
                        unifiedNativeAd = MyApplication.getSmallNativeAd() != null ? MyApplication.getSmallNativeAd() :
                                SmallNativeAdManager.getNativeAd();
                    } else {
                        unifiedNativeAd = MyApplication.getUnifiedNativeAd();
                    }
                    if (unifiedNativeAd != null) {
                        nativeAdLoaded = true;
                    }
                }
                if (!nativeAdLoaded) {
                    // No cached ad: fill the ad slots with cross promos meanwhile.
                    showCrossPromoSlots("loading");
                } else {
                    requestHomeCrossPromos();
                }
                loadNativeAds();
            }
        }
        // Runs whether or not native ads are enabled, so home promos can fill slots on their own.
        // With showHomeAd the data is attached in every layout; without it, only grids get it.
        if (!ThemeUtils.isPremiumUser(activity)) {
            if (showHomeAd) {
                homeAppData = RetrofitUtils.Companion.getHomeAdData();
                return;
            }
            if (spanCount > 1) {
                homeAppData = RetrofitUtils.Companion.getHomeAdData();
            }
        }
    }

    /**
     * Full action sheet for the video at data index position. adapterPosition is kept for
     * redrawing that row after a favourite, rename or playlist change. hideActions reduces the
     * sheet: quick actions, conversion, cutting, rename, playlist, share and play-as-audio are
     * hidden, the standalone play item is shown, and unlock replaces lock. Several views are used
     * without null checks, so the layout must supply them.
     */
    private void showVideoActionSheet(View v, int position, int adapterPosition) {
        View bottomSheetView = activity.getLayoutInflater().inflate(com.ixrovel.themelibrary.R.layout.video_bottom_sheet_layout, null);
        actionSheet = BottomSheetUtility.createBottomSheet(activity);
        actionSheet.setContentView(bottomSheetView);
        actionSheet.show();
        actionSheet.setCanceledOnTouchOutside(true);
        final LinearLayout detailsLayout = actionSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_detail);
        final LinearLayout deleteLayout = actionSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_delete);
        final LinearLayout shareLayout = actionSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_share);
        final LinearLayout addToPlaylist = actionSheet.findViewById(com.ixrovel.themelibrary.R.id.action_add_plalist);
        final TextView songName = actionSheet.findViewById(com.ixrovel.music.videoplayer.R.id.song_name);
        final LinearLayout unlockLayout = actionSheet.findViewById(com.ixrovel.music.videoplayer.R.id.unlock_layout);
        final LinearLayout lockLayout = actionSheet.findViewById(com.ixrovel.music.videoplayer.R.id.lock_layout);
        ImageView videoIcon = actionSheet.findViewById(com.ixrovel.themelibrary.R.id.video_thumbnail);
        if (videoIcon != null) {
            VideoFileInfo vfi = videoList.get(position);
            if (vfi.file_path != null) {
                // Thumbnail source order: a document uri is used as it is. Otherwise a positive
                // row id becomes a MediaStore content uri, and only failing that is the raw file
                // path used.
                if (vfi.uri != null && DocumentsContract.isDocumentUri(activity, vfi.uri)) {
                    loadThumbnail(vfi.uri, videoIcon);
                } else {
                    try {
                        File file = new File(vfi.file_path);
                        loadThumbnail(vfi.row_ID > 0 ?
                                Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.toString(vfi.row_ID)) : Uri.fromFile(file), videoIcon);
                    } catch (Exception ignored) {

                    }
                }
            }
        }

        TextView sizeInfoText = actionSheet.findViewById(com.ixrovel.themelibrary.R.id.video_info_size);
        if (sizeInfoText != null) {
            // Chips are added only when non-empty, so a missing size or resolution never leaves a
            // dangling separator; a full line reads like 12.5 MB ● 1080P ● MP4.
            List<String> sizeChips = new ArrayList<>();
            String chipSize = formatFileSize(videoList.get(position));
            if (!chipSize.isEmpty()) {
                sizeChips.add(chipSize);
            }
            String chipResolution = formatResolution(videoList.get(position).resolution);
            if (!chipResolution.isEmpty()) {
                sizeChips.add(chipResolution);
            }
            String chipType = getFileExtension(videoList.get(position).file_name);
            if (!chipType.isEmpty()) {
                sizeChips.add(chipType);
            }
            sizeInfoText.setText(TextUtils.join(" ● ", sizeChips));
        }

        TextView durationDateInfoText = actionSheet.findViewById(com.ixrovel.themelibrary.R.id.video_info_duration_date);
        if (durationDateInfoText != null) {
            String duration = videoList.get(position).getFile_duration_inDetail();
            String date = formatDate(
                    videoList.get(position).getCreatedTime()
            );

            // Duration and date follow the same rule and are joined with a middle dot.
            List<String> parts = new ArrayList<>();
            if (!TextUtils.isEmpty(duration)) {
                parts.add(duration);
            }
            if (!TextUtils.isEmpty(date)) {
                parts.add(date);
            }
            durationDateInfoText.setText(TextUtils.join(" · ", parts));
        }

        View closeAction = actionSheet.findViewById(com.ixrovel.themelibrary.R.id.action_close);
        if (closeAction != null) {
            closeAction.setOnClickListener(v2 -> dismissActionSheet());
        }
        View quickActionsLayout = actionSheet.findViewById(com.ixrovel.themelibrary.R.id.ll_quick_actions);
        View quickActionsDivider = actionSheet.findViewById(com.ixrovel.themelibrary.R.id.view_quick_actions_divider);
        if (hideActions) {
            if (quickActionsLayout != null) quickActionsLayout.setVisibility(View.GONE);
            if (quickActionsDivider != null) quickActionsDivider.setVisibility(View.GONE);
        } else {
            if (quickActionsLayout != null) quickActionsLayout.setVisibility(View.VISIBLE);
            if (quickActionsDivider != null) quickActionsDivider.setVisibility(View.VISIBLE);
        }
        View actionPlay = actionSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_play);
        if (actionPlay != null) {
            // Play hands the whole list and the index to the host, which starts playback.
            // lastChangedPosition lets refreshChangedItem redraw this area on return.
            actionPlay.setOnClickListener(v2 -> {
                if (listener != null) {
                    lastChangedPosition = position;
                    listener.onListFragmentInteraction(videoList, position);
                }
                dismissActionSheet();
            });
        }

        View actionFavorite = actionSheet.findViewById(com.ixrovel.themelibrary.R.id.action_favorite);
        ImageView imgFavoriteIcon = actionSheet.findViewById(com.ixrovel.themelibrary.R.id.img_favorite_icon);
        if (imgFavoriteIcon != null) {
            if (videoList.get(position).isFav) {
                imgFavoriteIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_red_all);
            } else {
                imgFavoriteIcon.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_favourite_new);
            }
        }
        if (actionFavorite != null) {
            actionFavorite.setOnClickListener(v2 -> {
                // Passes both indices: the data index to change the model, and the adapter index
                // to redraw the row.
                toggleFavourite(position, adapterPosition);
                dismissActionSheet();
            });
        }

        View actionPlayVideoItem = actionSheet.findViewById(com.ixrovel.themelibrary.R.id.action_play_video_item);
        if (actionPlayVideoItem != null) {
            if (hideActions) {
                actionPlayVideoItem.setVisibility(View.VISIBLE);
                actionPlayVideoItem.setOnClickListener(v2 -> {
                    if (listener != null) {
                        lastChangedPosition = position;
                        listener.onListFragmentInteraction(videoList, position);
                    }
                    dismissActionSheet();
                });
            } else {
                actionPlayVideoItem.setVisibility(View.GONE);
            }
        }
        View actionPlayAsAudio = actionSheet.findViewById(com.ixrovel.themelibrary.R.id.action_play_as_audio);
        if (hideActions && actionPlayAsAudio != null) {
            actionPlayAsAudio.setVisibility(View.GONE);
        }
        if (actionPlayAsAudio != null) {
            // Stores the list in ExoPlayerDataHolder, stops any running background service, and
            // releases and clears the shared player. Only then does it start the background
            // service at this index from 0 ms, so no earlier player is left attached. Any failure
            // skips the success toast, and the sheet still closes.
            actionPlayAsAudio.setOnClickListener(v2 -> {
                try {
                    ExoPlayerDataHolder.setVideoList(videoList);
                    CommonServiceUtils.Companion.stopService(activity);
                    ExoPlayerSingleton.Companion companion = ExoPlayerSingleton.Companion;
                    companion.releasePlayer();
                    companion.setPlayer(null);

                    Intent intent = new Intent(activity, CommonBackgroundPlayService.class);
                    intent.setAction(CommonBackgroundPlayConstantKt.getActionStartPlayback());
                    intent.putExtra(CommonBackgroundPlayConstantKt.getExtraMediaType(), ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST);
                    intent.putExtra(CommonBackgroundPlayConstantKt.getExtraPosition(), position);
                    intent.putExtra(CommonBackgroundPlayConstantKt.getExtraSeekPosition(), 0L);
                    ThemeUtils.startServiceCompat(intent, activity);

                    Toasty.success(activity, activity.getString(com.ixrovel.themelibrary.R.string.playing_in_background)).show();
                } catch (Exception ignored) {}
                dismissActionSheet();
            });
        }

        View actionAiEnhancer = actionSheet.findViewById(com.ixrovel.themelibrary.R.id.action_ai_enhancer);
        if (actionAiEnhancer != null) {
            // Sets the static ThemeUtils.openAiEnhancer flag before calling the same callback used
            // for play. That flag is the only thing that marks the request as an enhancer request,
            // and nothing here resets it.
            actionAiEnhancer.setOnClickListener(v2 -> {
                try {
                    if (listener != null) {
                        lastChangedPosition = position;
                        ThemeUtils.openAiEnhancer = true;
                        listener.onListFragmentInteraction(videoList, position);
                    }
                } catch (Exception ignored) {

                }
                dismissActionSheet();
            });
        }

        View actionRemovAds = actionSheet.findViewById(com.ixrovel.themelibrary.R.id.action_remove_ads);
        // The remove-ads entry is shown, and opens the premium screen, only for non-premium users.
        if (!ThemeUtils.isPremiumUser(activity)) {
            if (actionRemovAds != null) {
                actionRemovAds.setVisibility(View.VISIBLE);
                actionRemovAds.setOnClickListener(view -> {
                    try {
                        PremiumPackScreenNot.Companion.start(activity);
                    } catch (Exception ignored) {

                    }
                    dismissActionSheet();
                });
            }
        } else {
            actionRemovAds.setVisibility(View.GONE);
        }

        // hideActions shows unlock instead of lock. Both invoke the same onLockVideo call with the
        // same arguments, so the listener decides the direction.
        if (hideActions) {
            unlockLayout.setVisibility(View.VISIBLE);
            lockLayout.setVisibility(View.GONE);
        } else {
            lockLayout.setVisibility(View.VISIBLE);
            unlockLayout.setVisibility(View.GONE);
        }

        songName.setText(videoList.get(position).file_name);
        detailsLayout.setOnClickListener(v2 -> {
            // The listener is cast to AppCompatActivity here, so the details dialog requires an
            // activity host.
            DialogUtils.showVideoDetails((AppCompatActivity) listener, videoList.get(position));
            dismissActionSheet();
            FirebaseAnalyticsUtils.sendEvent(activity, analyticsPrefix + "_ThreeDots", "Properties", "Ok");
        });

        // Each conversion entry is either hidden under hideActions or starts the external
        // converter with its task name, CONVERT_TO_MP3 or TRIM_VIDEO.
        if (hideActions) {
            actionSheet.findViewById(com.ixrovel.themelibrary.R.id.video_to_audio).setVisibility(View.GONE);
        } else {
            actionSheet.findViewById(com.ixrovel.themelibrary.R.id.video_to_audio).setOnClickListener(v2 -> {
                startMediaConverter(position, "CONVERT_TO_MP3");
                dismissActionSheet();
                FirebaseAnalyticsUtils.sendEvent(activity, analyticsPrefix + "_ThreeDots", "Convert_To_Mp3", "Convert_To_Mp3");
            });

        }

        if (hideActions) {
            actionSheet.findViewById(com.ixrovel.themelibrary.R.id.video_cutter).setVisibility(View.GONE);
        } else {
            actionSheet.findViewById(com.ixrovel.themelibrary.R.id.video_cutter).setOnClickListener(v2 -> {
                startMediaConverter(position, "TRIM_VIDEO");
                dismissActionSheet();
            });
        }

        if (hideActions) {
            actionSheet.findViewById(com.ixrovel.themelibrary.R.id.action_rename).setVisibility(View.GONE);
        } else {
            // The action sheet is dismissed before the rename dialog opens. Passing isBlank false
            // selects the path-based rename routes in showRenameDialog.
            actionSheet.findViewById(com.ixrovel.themelibrary.R.id.action_rename).setOnClickListener(v2 -> {
                try {
                    if (actionSheet != null && actionSheet.isShowing()) {
                        actionSheet.dismiss();
                    }
                    showRenameDialog(position, false, adapterPosition);
                } catch (Exception e) {
                    MyLogsKt.logException(new Throwable("Issue in Rename video", e));
                }
            });
        }

        if (hideActions) {
            addToPlaylist.setVisibility(View.GONE);
        } else {
            addToPlaylist.setOnClickListener(v2 -> {
                // Stores the adapter position for the favourites result to redraw, while the
                // chooser itself receives the data index.
                pendingPlaylistPosition = adapterPosition;
                showPlaylistChooser(position);
                dismissActionSheet();
            });
        }
        deleteLayout.setVisibility(View.VISIBLE);
        // showDeleteConfirm chooses between the confirmation dialog and an immediate delete; both
        // paths close the sheet.
        deleteLayout.setOnClickListener(v2 -> {
            if (showDeleteConfirm) {
                showDeleteConfirmation(activity, videoList.get(position), position);
            } else {
                deleteVideo(videoList.get(position), position);
            }
            dismissActionSheet();
        });

        if (hideActions) {
            shareLayout.setVisibility(View.GONE);
        } else {
            shareLayout.setOnClickListener(v2 -> {
                // Sharing runs only when the listener is an activity, which shareVideo uses to
                // start the chooser. A PrivateVideoActivity host is also told it is launching an
                // external screen.
                if (listener != null && listener instanceof AppCompatActivity) {
                    if (videoList != null && videoList.size() > position) {
                        shareVideo((AppCompatActivity) listener, videoList.get(position));
                        if (listener instanceof PrivateVideoActivity) {
                            ((PrivateVideoActivity) listener).isLaunchingExternal = true;
                        }
                    }
                }
                dismissActionSheet();
                FirebaseAnalyticsUtils.sendEvent(activity, analyticsPrefix + "_ThreeDots", "Share", "Share");
            });
        }


        lockLayout.setOnClickListener(view -> {
            if (lockListener != null) {
                if (videoList != null && position < videoList.size()) {
                    lockListener.onLockVideo(videoList.get(position), position);
                }
            }
            dismissActionSheet();
        });
        unlockLayout.setOnClickListener(view -> {
            if (lockListener != null) {
                if (videoList != null && position < videoList.size()) {
                    lockListener.onLockVideo(videoList.get(position), position);
                }
            }
            dismissActionSheet();
        });
    }


    /**
     * Confirmation dialog for one video. Confirm deletes it through deleteVideo, which notifies
     * the host, writes the same negated dialog state to both showDeleteConfirm and the
     * DELETE_DIALOG_NOT_SHOW preference, and logs the event. Cancel stores that state without
     * deleting.
     */
    private void showDeleteConfirmation(final Activity activity1, final VideoFileInfo info, final int position) {
        new MaterialDialog.Builder(activity1)
                .title(com.ixrovel.themelibrary.R.string.delete_dialog_title)
                .theme(Theme.LIGHT)
                .content(com.ixrovel.themelibrary.R.string.delete_dialog_content)
                .positiveText(com.ixrovel.themelibrary.R.string.delete)
                .checkBoxPromptRes(com.ixrovel.themelibrary.R.string.update_not_show, false, null)
                .negativeText(com.ixrovel.themelibrary.R.string.cancel)
                .onPositive((dialogMat, dialogAction) -> {
                    deleteVideo(info, position);
                    showDeleteConfirm = !dialogMat.isPromptCheckBoxChecked();
                    AppPrefrences.putBoolean(activity1, "DELETE_DIALOG_NOT_SHOW", !dialogMat.isPromptCheckBoxChecked());
                    FirebaseAnalyticsUtils.sendEvent(activity, analyticsPrefix + "_ThreeDots", "Delete", "Delete");
                })
                .onNegative((dialogMat, dialogAction) -> {
                    AppPrefrences.putBoolean(activity1, "DELETE_DIALOG_NOT_SHOW", !dialogMat.isPromptCheckBoxChecked());
                    showDeleteConfirm = !dialogMat.isPromptCheckBoxChecked();
                    FirebaseAnalyticsUtils.sendEvent(activity, analyticsPrefix + "_ThreeDots", "Cancel", "Cancel");
                })

                .show();
    }

    /**
     * Reduced sheet for status videos held as document uris on scoped storage. Only details,
     * rename, delete and share remain, and rename goes through DocumentFile (isBlank true). Share
     * sends the item's own uri instead of building one from its path.
     */
    private void showCompactActionSheet(View v, int position, int adapterPosition) {
        View bottomSheetView = activity.getLayoutInflater().inflate(com.ixrovel.themelibrary.R.layout.video_bottom_sheet_layout, null);
        actionSheet = BottomSheetUtility.createBottomSheet(activity);
        actionSheet.setContentView(bottomSheetView);
        actionSheet.show();
        actionSheet.setCanceledOnTouchOutside(true);
        final LinearLayout detailsLayout = actionSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_detail);
        final LinearLayout deleteLayout = actionSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_delete);
        final LinearLayout shareLayout = actionSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_share);

        final TextView songName = actionSheet.findViewById(com.ixrovel.music.videoplayer.R.id.song_name);
        final LinearLayout lockLayout = actionSheet.findViewById(com.ixrovel.music.videoplayer.R.id.lock_layout);

        lockLayout.setVisibility(View.GONE);
        actionSheet.findViewById(com.ixrovel.themelibrary.R.id.action_add_plalist).setVisibility(View.GONE);
        actionSheet.findViewById(com.ixrovel.themelibrary.R.id.video_to_audio).setVisibility(View.GONE);
        actionSheet.findViewById(com.ixrovel.themelibrary.R.id.video_cutter).setVisibility(View.GONE);
        actionSheet.findViewById(com.ixrovel.music.videoplayer.R.id.unlock_layout).setVisibility(View.GONE);

        View actionPlayVideoItem = actionSheet.findViewById(com.ixrovel.themelibrary.R.id.action_play_video_item);
        if(actionPlayVideoItem!=null){
            actionPlayVideoItem.setVisibility(View.GONE);
        }

        songName.setText(videoList.get(position).file_name);
        detailsLayout.setOnClickListener(v2 -> {
            DialogUtils.showVideoDetails((AppCompatActivity) listener, videoList.get(position));
            dismissActionSheet();
        });
        actionSheet.findViewById(com.ixrovel.themelibrary.R.id.action_rename).setOnClickListener(v2 -> {
            try {
                if (actionSheet != null && actionSheet.isShowing()) {
                    actionSheet.dismiss();
                }
                showRenameDialog(position, true, adapterPosition);
            } catch (Exception e) {
                MyLogsKt.logException(new Throwable("Issue in Rename video", e));
            }


        });
        deleteLayout.setOnClickListener(v2 -> {

            if (showDeleteConfirm) {
                showDeleteConfirmation(activity, videoList.get(position), position);
            } else {
                deleteVideo(videoList.get(position), position);
            }
            dismissActionSheet();

        });

        shareLayout.setOnClickListener(v2 -> {
            if (listener != null) {
                if (listener instanceof AppCompatActivity) {

                    if (videoList != null && videoList.size() > position) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("video/*");

                        try {
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, videoList.get(position).uri);
                            RemotConfigUtils.prepareShareIntent(sharingIntent);
                            activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(com.ixrovel.themelibrary.R.string.share_video_chooser_title)));

                        } catch (Exception e) {
                            Toast.makeText(activity, com.ixrovel.themelibrary.R.string.error_in_sharing, Toast.LENGTH_LONG).show();
                        }
                    }

                }
            }
            dismissActionSheet();
        });


        // Moves the single video into private space. If private space is configured, scoped
        // storage uses HideStatusAsync with a one-item list and its index, and older storage uses
        // MoveSingleVideoFileAsyntask. Otherwise PrivateVideoActivity is started for a result with
        // the same selection, the target directory and request code 2001.
        lockLayout.setOnClickListener(v2 -> {
            if (videoList != null && videoList.size() > position) {


                ArrayList<Integer> sparseBooleanArray = new ArrayList<>();
                final ArrayList<VideoFileInfo> dataList = new ArrayList<>();

                dataList.add(videoList.get(position));
                sparseBooleanArray.add(position);
                if (ThemeUtils.isPrivateSpaceConfigured(activity)) {

                    if (ThemeUtils.usesScopedPrivateStorage(activity)) {

                        new HideStatusAsync(activity, dataList, sparseBooleanArray, movedFileListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new MoveSingleVideoFileAsyntask(activity, null, videoList.get(position), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                } else {
                    // Private space is not set up yet: open its screen.
                    Intent intent = new Intent(activity, PrivateVideoActivity.class);
                    intent.putIntegerArrayListExtra("SPARSE_POS_LIST", sparseBooleanArray);
                    intent.putExtra("DATA_LIST", dataList);
                    intent.putExtra("HIDE_TYPE", "Video");


                    if (ThemeUtils.usesScopedPrivateStorage(activity)) {
                        intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().getAbsolutePath());
                    } else {
                        intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(activity).getAbsolutePath());
                    }
                    intent.putExtra("Title", activity.getString(com.ixrovel.themelibrary.R.string.private_space));
                    activity.startActivityForResult(intent, 2001);

                    com.ixrovel.music.utils.FirebaseAnalyticsUtils.trackEvent(activity, "PRIVATE_VIDEO_LOCK", "PRIVATE_VIDEO_LOCK_TAP");
                }
                dismissActionSheet();
            }

        });
    }

    /**
     * Rename dialog prefilled with the name minus its extension, or the full name when stripping
     * leaves nothing. On confirm it validates, builds the target in the same folder with the
     * original extension, and renames by one of three routes: DocumentFile for document items,
     * StorageUtils.rename on scoped storage with a host fallback, or a plain rename. Each success
     * updates the model's path and name and redraws adapterPosition.
     */
    private void showRenameDialog(int position, boolean isBlank, int adapterPosition) {


        String fileName = videoList.get(position).file_name;
        String fileNameWithoutExtn = StorageUtils.stripExtension(fileName);

        if (TextUtils.isEmpty(fileNameWithoutExtn)) {
            fileNameWithoutExtn = fileName;
        }
        // Cleared so an earlier dialog's text never carries into this one. The input callback
        // below keeps it updated as the user types.
        renameText = "";
        new MaterialDialog.Builder(activity)
                .title(com.ixrovel.themelibrary.R.string.rename_playlist_menu)
                .theme(Theme.LIGHT)
                .input("new_video_name", fileNameWithoutExtn, false, (dialog, charSequence) ->
                        renameText = dialog.getInputEditText().getText().toString()
                )
                .positiveText(com.ixrovel.themelibrary.R.string.rename_playlist_menu)
                .negativeText(com.ixrovel.themelibrary.R.string.cancel)
                .onPositive((dialog, which) -> {
                    FirebaseAnalyticsUtils.sendEvent(activity, analyticsPrefix + "_ThreeDots", "Rename", "Rename");
                    renameText = dialog.getInputEditText().getText().toString();
                    // Checks run in this order: a leading dot, then empty text, then a name equal
                    // to the current file name. Each check returns before any file is touched.
                    if(renameText.startsWith(".")){
                        Log.d("TAG", "onClick: string started with . ");
                        Toasty.warning(activity,activity.getString(com.ixrovel.themelibrary.R.string.first_char_cannot_be_dot)).show();
                        return;
                    }
                    if (TextUtils.isEmpty(renameText)) {
                        Toasty.error(activity, activity.getString(com.ixrovel.themelibrary.R.string.enter_file_name)).show();
                        return;
                    }


                    if (fileName != null && renameText != null && (fileName.equals(renameText) || renameText.equals(StorageUtils.stripExtension(fileName)))) {
                        Toasty.success(activity, activity.getString(com.ixrovel.themelibrary.R.string.file_name_is_same)).show();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        return;
                    }
                    File parentFile = new File(videoList.get(position).file_path).getParentFile();
                    if (parentFile != null && parentFile.exists()) {

                        // The extension is taken from the current path, so the user edits only the
                        // base name. An existing file with the target name stops the rename.
                        File destinationFile = new File(parentFile, renameText + StorageUtils.getFileExtension(videoList.get(position).file_path));

                        if (destinationFile.exists()) {
                            Toasty.warning(activity, activity.getString(com.ixrovel.themelibrary.R.string.file_name_already_exit)).show();
                            return;
                        }
                        // Document items come from a granted tree and are renamed through it with
                        // the new name and the extension. A failed rename or an exception shows
                        // the choose-a-different-name error, and this method does not dismiss the
                        // dialog on that path.
                        if (isBlank) {
                            try {
                                DocumentFile dfile = DocumentFile.fromTreeUri(activity, videoList.get(position).uri);
                                if (!dfile.renameTo(destinationFile.getName())) {
                                    Toasty.error(activity, activity.getString(com.ixrovel.themelibrary.R.string.error_choose_different_video_name)).show();
                                    return;
                                }
                                if (activity != null) {
                                    StorageUtils.scanMediaFile(activity.getApplicationContext(), destinationFile.getPath());
                                }
                                Toasty.success(activity, activity.getString(com.ixrovel.themelibrary.R.string.the_file_name_has_been_renamed)).show();
                                videoList.get(position).file_path = destinationFile.getPath();
                                videoList.get(position).file_name = destinationFile.getName();
                                videoList.get(position).uri = dfile.getUri();
                                notifyItemChanged(adapterPosition);
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                Toasty.error(activity, activity.getString(com.ixrovel.themelibrary.R.string.error_choose_different_video_name)).show();
                            }
                        } else if (ThemeUtils.isScopedStorage()) {
                            // On scoped storage, a failed direct rename is handed to
                            // renameListener with the old and new files and both positions. The
                            // dialog is dismissed in either case.
                            if (StorageUtils.rename(videoList.get(position).file_path, destinationFile.getPath())) {
                                if (activity != null) {
                                    StorageUtils.scanMediaFile(activity.getApplicationContext(), destinationFile.getPath());
                                }
                                Toasty.success(activity, activity.getString(com.ixrovel.themelibrary.R.string.the_file_name_has_been_renamed)).show();
                                videoList.get(position).file_path = destinationFile.getPath();
                                videoList.get(position).file_name = destinationFile.getName();
                                notifyItemChanged(adapterPosition);
                            } else {
                                renameListener.onFileRenamed(new File(videoList.get(position).file_path), destinationFile, position, adapterPosition);
                            }
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } else if (StorageUtils.rename(videoList.get(position).file_path, destinationFile.getPath())) {
                            if (activity != null) {
                                StorageUtils.scanMediaFile(activity.getApplicationContext(), destinationFile.getPath());
                            }
                            Toasty.success(activity, activity.getString(com.ixrovel.themelibrary.R.string.the_file_name_has_been_renamed)).show();
                            videoList.get(position).file_path = destinationFile.getPath();
                            videoList.get(position).file_name = destinationFile.getName();
                            notifyItemChanged(adapterPosition);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } else {
                            Toasty.error(activity, activity.getString(com.ixrovel.themelibrary.R.string.error_choose_different_video_name)).show();
                        }
                    }

                })
                .onNegative((dialog, which) -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    FirebaseAnalyticsUtils.sendEvent(activity, analyticsPrefix + "_ThreeDots", "Rename", "Cancel");
                })

                .show();
    }

    /**
     * Moves the ad request off the main thread. Errors while scheduling are swallowed, as are
     * those inside requestNativeAds.
     */
    private void loadNativeAds() {
        try {
            UtilsKt.runInBackground(activity, () -> {
                requestNativeAds();
                return null;
            });
        } catch (Exception | Error e) {
        }
    }

    /**
     * After a video is added, offers to open the playlist in PlaylistActivity, passing its name,
     * image and favourites flag. The favourites variant only changes the title and button text.
     * Both buttons dismiss the dialog; the open button does so only while the activity is still
     * running.
     */
    private void showOpenPlaylistDialog(String playlistName, String playlistImageUrl, boolean isForFav) {

        if(!ThemeUtils.isActivityRunning(activity)){
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(com.ixrovel.music.videoplayer.R.layout.open_playlist, null);

        TextView openPlaylistTextView = view.findViewById(com.ixrovel.music.videoplayer.R.id.positive_button);
        TextView noTextView = view.findViewById(com.ixrovel.music.videoplayer.R.id.negative_button);
        TextView title = view.findViewById(com.ixrovel.music.videoplayer.R.id.title);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);

        builder.setCancelable(true);
        AlertDialog alertDialog = builder.show();
        alertDialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelibrary.R.drawable.playlist_dialog_custom_border);
        if (isForFav) {
            title.setText(activity.getString(com.ixrovel.themelibrary.R.string.do_you_want_to_open_fav_video));
            openPlaylistTextView.setText(activity.getString(com.ixrovel.themelibrary.R.string.open_favourite));
        }


        ExtensionKt.styleDialogText(openPlaylistTextView, title ,noTextView);


        openPlaylistTextView.setOnClickListener(v -> {
            if(ThemeUtils.isActivityRunning(activity)){
                Intent intent = new Intent(activity, PlaylistActivity.class);
                intent.putExtra("IS_FROM_PLAYLIST_DIALOG", true);
                intent.putExtra("PLAYLIST_NAME", playlistName);
                intent.putExtra("PLAYLIST_IMAGE", playlistImageUrl);
                intent.putExtra("IS_FOR_FAV", isForFav);
                activity.startActivity(intent);

                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }

        });

        noTextView.setOnClickListener(v -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });
    }

    private boolean hasCrossPromos() {
        return crossPromos != null && !crossPromos.isEmpty();
    }

    /**
     * A null folder config shows every detail; otherwise the config decides for each detail.
     */
    private boolean isDetailVisible(VideoDetail detail) {
        return folderViewConfig == null || folderViewConfig.showsDetail(detail);
    }

    /**
     * Only an AppCompatActivity listener is adopted; with any other listener, activity stays null.
     */
    private void resolveActivity() {
        if (listener != null && listener instanceof AppCompatActivity) {
            activity = (AppCompatActivity) listener;
        }
    }

    private void dismissActionSheet() {
        if (actionSheet != null && actionSheet.isShowing()) {
            actionSheet.dismiss();
        }
    }

    /**
     * Opens the smart playlist sheet for the video at the given position.
     *
     * @return {@code true} when the sheet was shown; {@code false} when the legacy
     * playlist sheet should be used instead.
     */
    private boolean addToSmartPlaylist(int position) {
        try {
            if (videoList == null || position < 0 || position >= videoList.size()) {
                return false;
            }
            VideoFileInfo videoFile = videoList.get(position);
            if (videoFile == null || videoFile.file_path == null) {
                return false;
            }
            // The sheet takes a list, here holding exactly one converted item.
            List items = new ArrayList<>(1);
            items.add(SmartPlaybackRouterKt.toPlaylistEntity(videoFile));
            AddToPlaylistSheet.show(activity.getSupportFragmentManager(), items);
            return true;
        } catch (Exception e) {
            Log.e("VideoRecyclerAdapter", "smart add-to-playlist sheet failed", e);
            return false;
        }
    }

    /**
     * Launches the external converter for one path with the given task. Version code 101 (the
     * not-installed result of getConverterVersionCode) and versions 7 or lower open the store.
     * Newer versions receive a bundle with PATH_LIST, TASK and IS_AD_FREE through an implicit
     * intent. Errors, including no activity handling that intent, are swallowed.
     */
    private void startMediaConverter(int position, String task) {
        try {
            int versionCode = getConverterVersionCode(((AppCompatActivity) listener).getPackageManager());
            if (101 == versionCode) {
                ThemeUtils.openConverterAppStore((Activity) listener);
                return;
            }
            if (versionCode > 7) {
                Intent intent = new Intent("com.ixrovel.videotomp3converter");
                ArrayList<String> paths = new ArrayList<>();
                paths.add(videoList.get(position).file_path);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PATH_LIST", paths);
                bundle.putString("TASK", task);
                bundle.putString("IS_AD_FREE", "NO");
                intent.putExtra("BUNDLE", bundle);
                ((AppCompatActivity) listener).startActivity(intent);
                return;
            }
            if (versionCode <= 7) {
                ThemeUtils.openConverterAppStore((Activity) listener);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Picks the ad for a slot, rotating by the number of ad slots before it: with three ads, a
     * slot with four ads before it shows ads[4 % 3] = ads[1]. Sources are tried in order: this
     * adapter's ads, the shared AdLoadedDataHolder list, then one cached ad (small for grids,
     * unified otherwise). The result may be null.
     */
    private NativeAd getNativeAdAt(int position) {
        if (nativeAds != null && nativeAds.size() > 0) {
            try {
                return nativeAds.get(countAdsBefore(position) % nativeAds.size());
            } catch (Exception e) {
                return nativeAds.get(0);
            }
        }
        if (AdLoadedDataHolder.getNativeAds() != null && !AdLoadedDataHolder.getNativeAds().isEmpty()) {
            try {
                return AdLoadedDataHolder.getNativeAds().get(countAdsBefore(position) % AdLoadedDataHolder.getNativeAds().size());
            } catch (Exception e) {
                return AdLoadedDataHolder.getNativeAds().get(0);
            }
        }
        if (spanCount > 1) {
            if (MyApplication.getSmallNativeAd() != null) {
                return MyApplication.getSmallNativeAd();
            }
            return SmallNativeAdManager.getNativeAd();
        }
        return MyApplication.getUnifiedNativeAd();
    }

    /**
     * Shows the list and, when animateLayout is set, installs the fall-down layout animation
     * before redrawing. Passing false does not hide the list. It always ends in
     * notifyDataSetChanged, which makes it the refresh step of setVideoList.
     */
    public void updateListVisibility(boolean hasFilesDisplayed) {
        if (hasFilesDisplayed) {
            recyclerView.setVisibility(View.VISIBLE);
            if (animateLayout) {
                final int resId = com.ixrovel.themelibrary.R.anim.layout_animation_fall_down_1;
                recyclerView.clearAnimation();
                final LayoutAnimationController controller =
                        AnimationUtils.loadLayoutAnimation(activity, resId);
                recyclerView.setLayoutAnimation(controller);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips isFav and redraws immediately, then persists in a CoroutineThread. An existing
     * database row is updated with a fresh timestamp; otherwise a new row is inserted with an
     * empty playlist name. The background part looks videoList up again by index, so the list must
     * not shift while it runs. Out-of-range indices change nothing.
     */
    public void toggleFavourite(final int position, int adapterPosition) {
        if (videoList == null || position >= videoList.size()) {
            return;
        }

        final VideoFileInfo info = videoList.get(position);
        info.isFav = !info.isFav;
        notifyItemChanged(adapterPosition);

        new CoroutineThread() {
            @Override
            public void doInBackground() {
                VideoPlayllistDaoInterface vpdi = VideoPlaylistDatabase.getInstance(activity).videoPlaylistDao();
                boolean alreadyPresent = vpdi.existsPlaylist(videoList.get(position).file_path);
                if (alreadyPresent) {
                    vpdi.updateIsFav(videoList.get(position).file_path, info.isFav, System.currentTimeMillis());
                } else {
                    vpdi.insert(new PlaylistDbModel(videoList.get(position), info.isFav, System.currentTimeMillis(), System.currentTimeMillis(), "", videoList.get(position).file_path));
                }
                // Marks favourites as changed and asks the host to refresh its previous screen;
                // both happen inside doInBackground.
                favouritesChanged = true;
                listener.refreshBAckActivity();
            }

            @Override
            public void onPostExecute() {
                //NOT USING
            }
        }.executeForActivityLifeCycle(activity);
    }

    /**
     * Counts rows the way isAdPosition places them. With no ad source it is the video count. Grids
     * add one ad after the first row plus one per full group: 30 videos, 3 columns and group 12
     * give (30-3)/12 + 1 = 3 ads. Interleaved layouts add size/adInterval + 1 ads. Smart layout
     * uses size + getNotifyRows instead, and non-list layouts with a header add one row.
     */
    @Override
    public int getItemCount() {
        // An empty or null list gives 0 rows, so header and ad rows appear only alongside data.
        if (videoList == null || videoList.isEmpty()) {
            return 0;
        }
        boolean usePivot = spanCount > 1 && !listMode;
        if (!nativeAdLoaded && homeAppData == null && !hasCrossPromos()) {
            itemCount = videoList.size();
        } else if(usePivot) {
            // Grid: one ad row after the first row, then one per ad group.
            int span = spanCount;
            int adGroupSize = getAdGroupSize();
            int adCount = videoList.size() >= span
                    ? ((videoList.size() - span) / adGroupSize) + 1
                    : 1;
            itemCount = videoList.size() + adCount;
        } else {
            // Interleaved layouts: one ad every adInterval positions.
            int adRows = (videoList.size() / adInterval) + 1;
            itemCount = videoList.size() + adRows;
        }
        if (isSmartLayoutActive()) {
            itemCount = videoList.size() + getNotifyRows();
        } else if (!headerDisabled && !listMode) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * The header comes first, then ad slots. With native ads loaded the slots alternate by ad
     * index: even indices are native and odd ones are cross promos when any exist. Without native
     * ads, promos take every slot, and home promo data is the last fallback. Non-ad rows use the
     * grid type in list mode and in grids, and the plain row otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && !headerDisabled && !listMode) {
            return VIEW_TYPE_HEADER;
        }

        boolean isAd = isAdPosition(position);

        if (nativeAdsEnabled && nativeAdLoaded) {
            if (isAd) {
                // Example: ad slots with indices 0, 1, 2 and 3 become native, promo, native,
                // promo.
                if (hasCrossPromos() && getAdIndex(position) % 2 == 1) {
                    return VIEW_TYPE_CROSS_PROMO;
                }
                return VIEW_TYPE_AD;
            }
        } else if (isAd && !nativeAdLoaded && hasCrossPromos()) {
            return VIEW_TYPE_CROSS_PROMO;
        }

        // Home ad fallback
        if (isAd && !nativeAdLoaded && homeAppData != null) {
            return VIEW_TYPE_HOME_AD;
        }

        if (listMode) {
            return VIEW_TYPE_GRID_VIDEO;
        }

        if (spanCount > 1) {
            return VIEW_TYPE_GRID_VIDEO;
        }

        return VIEW_TYPE_VIDEO;
    }

    /**
     * Changes where the header, the fixed ad and every data row sit, so the adapter must be
     * refreshed after calling it.
     */
    public void setHeaderDisabled(boolean headerDisabled){
        this.headerDisabled = headerDisabled;
    }

    /**
     * Result of the legacy chooser, where itemListPosition is the video's data index. Index 0
     * opens the create sheet, index 1 adds the video to favourites, and any other index adds it to
     * that database playlist. Each database write runs in a CoroutineThread, and toasts appear
     * only if the activity is still running.
     */
    @Override
    public void onPlaylistClick(int playlistListPosition, int itemListPosition) {
        dismissPlaylistSheet();
        if (playlistListPosition == 0) {
            showCreatePlaylistSheet(itemListPosition);
            FirebaseAnalyticsUtils.sendEvent(activity, analyticsPrefix + "_ThreeDots", "Add_To_Playlist", "Create_Playlist");
        } else if (playlistListPosition == 1) {
            new CoroutineThread() {
                boolean orderUpdated = false;
                boolean alreadyFavourite = false;

                @Override
                public void doInBackground() {
                    VideoPlayllistDaoInterface vpdi = VideoPlaylistDatabase.getInstance(activity).videoPlaylistDao();
                    String filePath = videoList.get(itemListPosition).file_path;
                    // An existing favourite returns early. An existing row is otherwise marked
                    // favourite with a fresh timestamp, which onPostExecute reports as an order
                    // update. A video with no row is inserted.
                    if (vpdi.isVideoInPlaylist(filePath)) {
                        alreadyFavourite = true;
                        return;
                    }
                    if (vpdi.existsPlaylist(filePath)) {
                        vpdi.updateIsFav(filePath, true, System.currentTimeMillis());
                        orderUpdated = true;
                    } else {
                        vpdi.insert(new PlaylistDbModel(videoList.get(itemListPosition), true, System.currentTimeMillis(), System.currentTimeMillis(),
                                "",
                                videoList.get(itemListPosition).file_path));
                    }
                }

                @Override
                public void onPostExecute() {
                    if (!ThemeUtils.isActivityRunning(activity)) {
                        return;
                    }

                    if (alreadyFavourite) {
                        Toasty.normal(activity, activity.getString(com.ixrovel.music.videoplayer.R.string.video_already_in_favourites), Toast.LENGTH_SHORT).show();
                    } else if (orderUpdated) {
                        Toasty.success(activity, activity.getString(com.ixrovel.themelibrary.R.string.video_order_updated_successfully), Toast.LENGTH_SHORT).show();
                    } else {
                        Toasty.success(activity, activity.getString(com.ixrovel.themelibrary.R.string.video_added_successfully), Toast.LENGTH_SHORT).show();
                        showOpenPlaylistDialog("My favourite", null, true);
                        FirebaseAnalyticsUtils.logEvent(ThemeAppContextImpl.Companion.getAppContext(), "favourite_added");
                    }
                    // Updates the model and redraws the row stored in pendingPlaylistPosition.
                    // Failures, such as a list that changed in the meantime, are ignored.
                    try {
                        videoList.get(itemListPosition).isFav = true;
                        notifyItemChanged(pendingPlaylistPosition);
                        favouritesChanged = true;
                    } catch (Throwable ignored) {
                    }
                }
            }.executeForActivityLifeCycle(activity);
        } else {
            new CoroutineThread() {
                boolean alreadyExists = false;

                @Override
                public void doInBackground() {

                    VideoPlayllistDaoInterface vpdi = VideoPlaylistDatabase.getInstance(activity).videoPlaylistDao();

                    // Indexes into playlistItems, so the chooser's rows must still match the ones
                    // observed when the row was clicked.
                    boolean isExist = vpdi.playlistContainsVideo(videoList.get(itemListPosition).file_path, ((PlaylistDbModel) playlistItems.get(playlistListPosition)).playlistName);

                    if (!isExist) {
                        vpdi.insert(new PlaylistDbModel(
                                videoList.get(itemListPosition),
                                false,
                                System.currentTimeMillis(),
                                System.currentTimeMillis(),
                                ((PlaylistDbModel) playlistItems.get(playlistListPosition)).playlistName,
                                videoList.get(itemListPosition).file_path));
                        alreadyExists = false;
                    } else {
                        alreadyExists = true;
                    }

                }

                @Override
                public void onPostExecute() {
                    if (!ThemeUtils.isActivityRunning(activity)) {
                        return;
                    }

                    if (!alreadyExists) {
                        Toasty.success(activity, activity.getString(com.ixrovel.themelibrary.R.string.video_added_successfully), Toast.LENGTH_SHORT).show();
                    } else {
                        Toasty.success(activity, activity.getString(com.ixrovel.themelibrary.R.string.video_already_exist), Toast.LENGTH_SHORT).show();
                    }
                }
            }.executeForActivityLifeCycle(activity);
        }
    }

    /**
     * Shares the file at videoInfo.file_path through the system chooser.
     * ThemeUtils.useFileProviderUri picks a FileProvider content uri under the app's provider
     * authority; otherwise a plain file uri is used. Any failure, including FileProvider rejecting
     * a path outside its configured roots, shows an error toast.
     */
    public void shareVideo(Activity activity, VideoFileInfo videoInfo) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("video/*");

        try {
            if(ThemeUtils.useFileProviderUri()){
                sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.ixrovel.music.videoplayer.provider", new File(videoInfo.file_path)));

            }else{
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoInfo.file_path)));

            }
            RemotConfigUtils.prepareShareIntent(sharingIntent);
            activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(com.ixrovel.themelibrary.R.string.share_video_chooser_title)));

        } catch (Exception e) {
            Toast.makeText(activity, com.ixrovel.themelibrary.R.string.error_in_sharing, Toast.LENGTH_LONG).show();
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Sheet for creating a playlist and adding the video at itemPostion to it. The image card
     * stays hidden until setPlaylistImage receives a picked image, and both the upload button and
     * the card open the picker. Create trims the name and ignores an empty one. It inserts only if
     * the video is not already in a playlist of that name, then closes both sheets and offers to
     * open the playlist.
     */
    void showCreatePlaylistSheet(int itemPostion) {
        View bottomSheetView = activity.getLayoutInflater().inflate(com.ixrovel.music.videoplayer.R.layout.create_playlist_bottom_sheet_layout, null);

        createPlaylistSheet = new BottomSheetDialog(activity, com.ixrovel.themelibrary.R.style.MyBottomSheetStyle);
        createPlaylistSheet.setContentView(bottomSheetView);
        createPlaylistSheet.show();
        createPlaylistSheet.setCanceledOnTouchOutside(true);

        uploadPhotoView = createPlaylistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.upload_photo);
        TextView createView = createPlaylistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.create);
        EditText playlistNameEdittext = createPlaylistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.play_name_edt);
        playlistImageView = createPlaylistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.playlist_drawable);
        playlistDrawableCard = createPlaylistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.playlistDrawableCard);
        ExtensionKt.showKeyboard(playlistNameEdittext);

        playlistDrawableCard.setVisibility(View.GONE);

        playlistNameEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //not using
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button colour changes after more than two characters; Create itself
                // accepts any non-empty trimmed name.
                if (s != null && s.length() > 2) {
                    createView.setTextColor(activity.getResources().getColor(com.ixrovel.music.videoplayer.R.color.white));

                } else {
                    createView.setTextColor(activity.getResources().getColor(com.ixrovel.themelibrary.R.color.createtext));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //not using
            }
        });

        uploadPhotoView.setOnClickListener(v -> launchImagePicker());

        playlistDrawableCard.setOnClickListener(v -> launchImagePicker());

        createView.setOnClickListener(v -> {
            String playlistName = playlistNameEdittext.getText() == null ? "" : playlistNameEdittext.getText().toString().trim();
            if (TextUtils.isEmpty(playlistName)) {
                return;
            }

            new CoroutineThread() {
                boolean alreadyExists = false;

                @Override
                public void doInBackground() {
                    VideoPlayllistDaoInterface videoPlayllistDaoInterface = VideoPlaylistDatabase.getInstance(activity).videoPlaylistDao();
                    String filePath = videoList.get(itemPostion).file_path;
                    if (videoPlayllistDaoInterface.playlistContainsVideo(filePath, playlistName)) {
                        alreadyExists = true;
                        return;
                    }
                    // A new playlist also gets its empty row, which the playlist counts leave out.
                    if (!videoPlayllistDaoInterface.isFavoritePlaylist(playlistName)) {
                        videoPlayllistDaoInterface.insert(new PlaylistDbModel(new VideoFileInfo(), false, System.currentTimeMillis(), System.currentTimeMillis(), playlistName, filePath));
                    }
                    videoPlayllistDaoInterface.insert(new PlaylistDbModel(
                            videoList.get(itemPostion),
                            false,
                            System.currentTimeMillis(),
                            System.currentTimeMillis(),
                            playlistName,
                            filePath));
                }

                @Override
                public void onPostExecute() {
                    if (!ThemeUtils.isActivityRunning(activity)) {
                        return;
                    }

                    if (alreadyExists) {
                        Toasty.success(activity, activity.getString(com.ixrovel.themelibrary.R.string.video_already_exist), Toast.LENGTH_SHORT).show();
                    } else {
                        Toasty.success(activity, activity.getString(com.ixrovel.themelibrary.R.string.video_added_successfully), Toast.LENGTH_SHORT).show();
                        if (createPlaylistSheet != null && createPlaylistSheet.isShowing()) {
                            createPlaylistSheet.dismiss();
                        }
                        dismissPlaylistSheet();
                        showOpenPlaylistDialog(playlistName, playlistThumbUri, false);
                    }
                }
            }.executeForActivityLifeCycle(activity);

        });
    }

    /**
     * Binds by holder class rather than view type. Video rows translate the position with
     * getItemPosition and return early when the index falls outside videoList, leaving the holder
     * unchanged. Promo, ad, home-ad and header holders are filled from their own sources.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            int dataPosition = getItemPosition(position);
            if (videoList == null || videoList.isEmpty() || dataPosition < 0 || dataPosition >= videoList.size()) {
                return;
            }
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.videoInfo = videoList.get(dataPosition);
            applyThumbnailSize(viewHolder);
            // Highlights the first case-insensitive match in red, but only for queries of two or
            // more characters. For example, the query cat in My Cat.mp4 colours the characters
            // from index 3 up to 6.
            if (!TextUtils.isEmpty(searchQuery) && searchQuery.length() >= 2) {
                if (!TextUtils.isEmpty(searchQuery) && !TextUtils.isEmpty(viewHolder.videoInfo.file_name)) {
                    String searchQueryInLowerCase = searchQuery.toLowerCase(Locale.ROOT);
                    String fileNameInLowerCase = viewHolder.videoInfo.file_name.toLowerCase(Locale.ROOT);
                    int index = fileNameInLowerCase.indexOf(searchQueryInLowerCase);
                    if (index >= 0) {
                        int endIndex = index + searchQuery.length();
                        Spannable spannable = Spannable.Factory.getInstance().newSpannable(viewHolder.videoInfo.file_name);
                        ForegroundColorSpan colourSpan = new ForegroundColorSpan(0xffff0000);
                        spannable.setSpan(colourSpan, index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        viewHolder.titleView.setText(spannable);
                    } else {
                        viewHolder.titleView.setText(viewHolder.videoInfo.file_name);
                    }
                }
            } else {
                viewHolder.titleView.setText(viewHolder.videoInfo.file_name);
            }

            String duration = viewHolder.videoInfo.getFile_duration_inDetail();
            // Duration shows only when present and allowed by the folder config; otherwise the
            // view is hidden.
            if (!TextUtils.isEmpty(duration) && isDetailVisible(VideoDetail.DURATION)) {
                viewHolder.durationView.setText(duration);
                viewHolder.durationView.setVisibility(View.VISIBLE);
            } else {
                try {
                    viewHolder.durationView.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
            }
            if (viewHolder.favouriteButton != null) {
                // Hidden for the private source or when the config hides favourites. Otherwise it
                // shows the red or the white icon according to isFav.
                if (!TextUtils.isEmpty(sourceTag) && sourceTag.equalsIgnoreCase("COMING_FROM_PRIVATE") || !isDetailVisible(VideoDetail.FAVORITE)) {
                    viewHolder.favouriteButton.setVisibility(View.GONE);
                } else {
                    viewHolder.favouriteButton.setVisibility(View.VISIBLE);
                    if (viewHolder.videoInfo.isFav) {
                        viewHolder.favouriteButton.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_red_all);
                    } else {
                        viewHolder.favouriteButton.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_white_all);
                    }
                }
            }
            // Detail line: file size · resolution · type, each shown only when enabled.
            if (viewHolder.fileInfoView != null) {
                List<String> detailChips = new ArrayList<>();
                String fileSize = formatFileSize(viewHolder.videoInfo);
                if (!fileSize.isEmpty() && isDetailVisible(VideoDetail.FILE_SIZE)) {
                    detailChips.add(fileSize);
                }
                String resolution = formatResolution(viewHolder.videoInfo.resolution);
                if (!resolution.isEmpty() && isDetailVisible(VideoDetail.RESOLUTION)) {
                    detailChips.add(resolution);
                }
                String fileType = getFileExtension(viewHolder.videoInfo.file_name);
                if (!fileType.isEmpty() && isDetailVisible(VideoDetail.FILE_TYPE)) {
                    detailChips.add(fileType);
                }
                if (!detailChips.isEmpty()) {
                    viewHolder.fileInfoView.setText(TextUtils.join(" · ", detailChips));
                    viewHolder.fileInfoView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.fileInfoView.setVisibility(View.GONE);
                }
            }
            // Creation date from VideoFileInfo#getCreatedTime().
            if (viewHolder.dateView != null) {
                String videoDate = formatDate(viewHolder.videoInfo.getCreatedTime());
                if (!videoDate.isEmpty() && isDetailVisible(VideoDetail.DATE)) {
                    viewHolder.dateView.setText(videoDate);
                    viewHolder.dateView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.dateView.setVisibility(View.GONE);
                }
            }
            // Treats lastPlayedDuration as milliseconds, dividing by 1000, against getFileDuration
            // as the maximum; 90,000 ms gives progress 90. A null or zero value hides the bar.
            if (showWatchProgress && isDetailVisible(VideoDetail.WATCH_PROGRESS)) {
                try {
                    if (viewHolder.videoInfo.lastPlayedDuration != null && viewHolder.videoInfo.lastPlayedDuration > 0) {
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        int currentProgress = (int) (viewHolder.videoInfo.lastPlayedDuration / 1000);
                        viewHolder.progressBar.setMax((int) (viewHolder.videoInfo.getFileDuration()));
                        viewHolder.progressBar.setProgress(currentProgress);
                    } else {
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {

                }
            } else {
                viewHolder.progressBar.setVisibility(View.GONE);

            }
            if (videoList != null) {
                if (videoList.get(dataPosition) != null) {
                    if (videoList.get(dataPosition).file_path != null) {
                        if (videoList.get(dataPosition).uri != null && DocumentsContract.isDocumentUri(activity, videoList.get(dataPosition).uri)) {
                            loadThumbnail(videoList.get(dataPosition).uri, viewHolder.thumbnailView);
                        } else {
                            try {
                                File file = new File(videoList.get(dataPosition).file_path);
                                loadThumbnail(videoList.get(dataPosition).row_ID > 0 ?
                                        Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.toString(videoList.get(dataPosition).row_ID)) : Uri.fromFile(file), viewHolder.thumbnailView);
                            } catch (Exception ignored) {

                            }
                        }
                    }

                }

            }
            // A row with a non-empty newTag notifies newTagListener on every bind, so the listener
            // can hear about the same row many times.
            String newTagMessage = videoList.get(dataPosition).newTag;
            if (!TextUtils.isEmpty(newTagMessage)) {
                if(newTagListener!=null){
                    newTagListener.onNewTagDetected();
                }
                viewHolder.newTagView.setText(newTagMessage);
                viewHolder.newTagView.setVisibility(View.VISIBLE);
                adjustTagLayout(viewHolder);
            } else {
                viewHolder.newTagView.setVisibility(View.GONE);
            }
            // Visibility is changed only when it differs from the wanted state, so rebinding does
            // not touch an already correct check box.
            if (selectionMode) {
                if (viewHolder.checkView.getVisibility() == View.GONE) {
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                }
            } else {
                if (viewHolder.checkView.getVisibility() == View.VISIBLE) {
                    viewHolder.checkView.setVisibility(View.GONE);
                }
            }
            // INVISIBLE rather than GONE, so the row keeps the menu's space and its text does not
            // shift.
            if (headerDisabled) {
                viewHolder.menuButton.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.menuButton.setVisibility(View.VISIBLE);
            }

            if (videoList.get(dataPosition).isSelected) {
                viewHolder.checkView.setChecked(true);
                viewHolder.itemRoot.setBackgroundColor(selectedColor);

            } else {
                viewHolder.checkView.setChecked(false);
                // Unselected grid cells get the rounded background, while single-column rows get
                // the transparent colour.
                if (spanCount > 1) {
                    viewHolder.itemRoot.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.round_corner_fill);
                } else {
                    viewHolder.itemRoot.setBackgroundColor(normalColor);
                }
            }
            // List mode also dims the thumbnail of selected items to 55 percent opacity.
            if (listMode) {
                if (viewHolder.thumbnailView != null) {
                    viewHolder.thumbnailView.setAlpha(videoList.get(dataPosition).isSelected ? 0.55f : 1f);
                }
            }
            if (viewHolder.statusFavouriteButton != null) {
                // The status favourite is hidden during selection or when disabled. Otherwise it
                // shows the state read from StatusFavouritesStore for this path.
                if (!showStatusFavourite || selectionMode) {
                    viewHolder.statusFavouriteButton.setVisibility(View.GONE);
                } else {
                    viewHolder.statusFavouriteButton.setVisibility(View.VISIBLE);
                    boolean isFav = StatusFavouritesStore.isFavourite(activity, viewHolder.videoInfo.file_path);
                    viewHolder.statusFavouriteButton.setImageResource(isFav
                            ? com.ixrovel.themelibrary.R.drawable.wp_status_fav_filled
                            : com.ixrovel.themelibrary.R.drawable.wp_status_fav_outline);
                }
            }

        } else if (holder instanceof CpAdHolder) {
            bindCrossPromo(((CpAdHolder) holder), position);
            /* ── Inline native ad ── */
        } else if (holder instanceof VHNativeAd) {
            // Skips rebinding when the same ad is already laid out in the container.
            // onViewRecycled empties the container, so a recycled holder always binds again.
            NativeAd ad = getNativeAdAt(position);
            VHNativeAd vh = (VHNativeAd) holder;
            if (ad != null && ad == vh.nativeAd && vh.adContainer != null
                    && vh.adContainer.getChildCount() > 0) return;
            if (ad != null && activity != null) {
                // The holder remembers the ad only when binding returned a view, so a failed bind
                // is retried on the next pass.
                vh.nativeAd = NativeAdUtils.createNativeAdViewWithLegacy(
                        activity,
                        spanCount > 1 && !listMode ? NativeAdType.DYNAMIC_SMALL_NATIVE_AD : NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
                        vh.adContainer, ad, useNewAdLayout, null, NativeAdColor.COLOR_PALETTE
                ) == null ? null : ad;
            }

            /* ── Classic native-ad row ── */
        } else if (holder instanceof AdHolder) {
            NativeAd ad = getNativeAdAt(position);
            AdHolder adHolder = (AdHolder) holder;
            // The same-ad check avoids rebinding a recycled row, and a null ad leaves the row as
            // it was.
            if (ad == null || ad == adHolder.nativeAd) return;
            adHolder.nativeAd = ad;
            adHolder.titleView.setText(ad.getHeadline());
            // List-mode ad rows also fill the body text and icon; errors there are only logged.
            if (listMode) {
                try {
                    adHolder.bodyView.setText(ad.getBody());
                    if (ad.getIcon() != null && ad.getIcon().getDrawable() != null && adHolder.iconView != null) {
                        adHolder.iconView.setImageDrawable(ad.getIcon().getDrawable());
                        adHolder.iconView.setVisibility(View.VISIBLE);
                    } else if (adHolder.iconView != null) {
                        adHolder.iconView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.d("wphub", "onBindViewHolder:exp " + e.getMessage());
                }
            }
            adHolder.ctaButton.setText(ad.getCallToAction());
            if (adHolder.iconView != null) {
                if (ad.getIcon() != null && ad.getIcon().getDrawable() != null) {
                    adHolder.iconView.setImageDrawable(ad.getIcon().getDrawable());
                    adHolder.iconView.setVisibility(View.VISIBLE);
                } else {
                    adHolder.iconView.setVisibility(View.GONE);
                }
            }
            try {
                if (adHolder.mediaView != null) {
                    adHolder.mediaView.setVisibility(ad.getMediaContent() != null ? View.VISIBLE : View.GONE);
                }
            } catch (Exception ignore) {
            }
            // The AdChoices view is attached only if the layout has one and the ad carries
            // AdChoices info.
            if (adHolder.choicesView != null && ad.getAdChoicesInfo() != null)
                adHolder.adView.setAdChoicesView(adHolder.choicesView);
            adHolder.adView.registerNativeAd(ad, adHolder.mediaView);

            /* ── Home-promo fallback ── */
        } else if (holder instanceof HomeAdHolder) {
            if (homeAppData != null) {
                com.ixrovel.themelibrary.crosspromotion.UtilsKt.bindHomeAd(activity, homeAppData, (HomeAdHolder) holder, false);
            }

        } else if (holder instanceof HeaderViewHolder ) {
            // The header text uses the plural resource with the video count. The select button is
            // hidden on the search screen, and the header's actions are rewired on every bind.
            if (videoList != null && videoList.size() != 0) {
                ((HeaderViewHolder) holder).headerText.setText(holder.itemView.getContext().getResources().getQuantityString(com.ixrovel.themelibrary.R.plurals.videos_count_plural,videoList.size(),videoList.size()));
            }
            if(activity instanceof SearcVideoScreen){
                ((HeaderViewHolder) holder).selectButton.setVisibility(View.GONE);
            }else{
                ((HeaderViewHolder) holder).selectButton.setVisibility(View.VISIBLE);
            }
            ((HeaderViewHolder) holder).bindActions(headerListener);

        }

    }

    /**
     * Inflates a layout for each view type and mode. Cross promos get a code-built FrameLayout in
     * every mode. List mode uses the status layouts, grids use the grid layouts, and the single
     * column uses the classic row and ad layouts; useNewAdLayout swaps in the container-based
     * native ad. A video layout that fails to inflate from the parent's context is logged, then
     * retried with the activity's inflater.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CROSS_PROMO) {
            return CpAdHolder.create(parent);
        }
        Log.d("wphub", "onCreateViewHolder: " + listMode);
        View view = null;
        if (listMode) {
            if (viewType == VIEW_TYPE_HEADER) {
                View headerView = LayoutInflater.from(parent.getContext())
                        .inflate(com.ixrovel.music.videoplayer.R.layout.common_fragment_header, parent, false);
                return new HeaderViewHolder(headerView);
            }
            if (viewType == VIEW_TYPE_AD) {
                if (useNewAdLayout) {
                    View adView = LayoutInflater.from(parent.getContext())
                            .inflate(com.ixrovel.themelibrary.R.layout.native_ad_container_layout, parent, false);
                    return new VHNativeAd(adView);
                }
                View adView = LayoutInflater.from(parent.getContext())
                        .inflate(com.ixrovel.music.videoplayer.R.layout.native_ad_layout_status_video, parent, false);
                return new AdHolder(adView, true);
            }
            if (viewType == VIEW_TYPE_HOME_AD) {
                View homeAdView = LayoutInflater.from(parent.getContext())
                        .inflate(com.ixrovel.themelibrary.R.layout.grid_home_ad_layout, parent, false);
                return new HomeAdHolder(homeAdView);
            }
            if (viewType == VIEW_TYPE_GRID_VIDEO) {
                try {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(com.ixrovel.music.videoplayer.R.layout.fragment_video_grid_item_new_status, parent, false);
                    return new ViewHolder(view);
                } catch (Exception e) {
                    ExtensionKt.logMessage("Video GRID Failed");
                    MyLogsKt.logException(e);
                    if (activity != null) {
                        View itemView = LayoutInflater.from(activity)
                                .inflate(com.ixrovel.music.videoplayer.R.layout.fragment_video_grid_item_new_status, parent, false);
                        return new ViewHolder(itemView);
                    }
                    ExtensionKt.logMessage("Video GRID Adapter Now Working fine");
                }
            }
        } else {
            if (viewType == VIEW_TYPE_HEADER) {
                View headerView = LayoutInflater.from(parent.getContext())
                        .inflate(com.ixrovel.music.videoplayer.R.layout.common_fragment_header, parent, false);
                return new HeaderViewHolder(headerView);
            }
            if (spanCount > 1) {
                if (viewType == VIEW_TYPE_AD) {
                    if (useNewAdLayout) {
                        View adView = LayoutInflater.from(parent.getContext())
                                .inflate(com.ixrovel.themelibrary.R.layout.native_ad_container_layout, parent, false);
                        return new VHNativeAd(adView);
                    }
                    View adView = LayoutInflater.from(parent.getContext())
                            .inflate(com.ixrovel.themelibrary.R.layout.native_ad_layout_grid_video, parent, false);
                    return new AdHolder(adView, false);
                }
                if (viewType == VIEW_TYPE_HOME_AD) {
                    View homeAdView = LayoutInflater.from(parent.getContext())
                            .inflate(com.ixrovel.themelibrary.R.layout.grid_home_ad_layout, parent, false);
                    return new HomeAdHolder(homeAdView);
                }
                if (viewType == VIEW_TYPE_GRID_VIDEO) {
                    try {
                        view = LayoutInflater.from(parent.getContext())
                                .inflate(com.ixrovel.music.videoplayer.R.layout.fragment_video_grid_item_main_new, parent, false);
                        return new ViewHolder(view);
                    } catch (Exception e) {
                        ExtensionKt.logMessage("Video GRID Failed");
                        MyLogsKt.logException(e);
                        if (activity != null) {
                            View itemView = LayoutInflater.from(activity)
                                    .inflate(com.ixrovel.music.videoplayer.R.layout.fragment_video_grid_item_main_new, parent, false);
                            return new ViewHolder(itemView);
                        }
                        ExtensionKt.logMessage("Video GRID Adapter Now Working fine");
                    }
                }
            } else {
                if (viewType == VIEW_TYPE_AD) {
                    if (useNewAdLayout) {
                        View adView = LayoutInflater.from(parent.getContext())
                                .inflate(com.ixrovel.themelibrary.R.layout.native_ad_container_layout, parent, false);
                        return new VHNativeAd(adView);
                    }
                    View adView;
                    // adLayoutType 2 selects the big list ad layout; every other value selects the
                    // regular one.
                    if (adLayoutType == 1) {
                        adView = LayoutInflater.from(parent.getContext())
                                .inflate(com.ixrovel.themelibrary.R.layout.native_ad_layout_videolist_new, parent, false);
                    } else if (adLayoutType == 2) {
                        adView = LayoutInflater.from(parent.getContext())
                                .inflate(com.ixrovel.themelibrary.R.layout.native_ad_layout_videolist_big, parent, false);
                    } else {
                        adView = LayoutInflater.from(parent.getContext())
                                .inflate(com.ixrovel.themelibrary.R.layout.native_ad_layout_videolist_new, parent, false);
                    }
                    return new AdHolder(adView, false);
                }
                if (viewType == VIEW_TYPE_HOME_AD) {
                    View homeAdView = LayoutInflater.from(parent.getContext())
                            .inflate(com.ixrovel.themelibrary.R.layout.native_home_ad_layout, parent, false);
                    return new HomeAdHolder(homeAdView);
                }
                if (viewType == VIEW_TYPE_VIDEO) {
                    try {
                        view = LayoutInflater.from(parent.getContext())
                                .inflate(com.ixrovel.music.videoplayer.R.layout.fragment_videoitem, parent, false);
                        return new ViewHolder(view);
                    } catch (Exception e) {
                        ExtensionKt.logMessage("Video Adapter Failed");
                        MyLogsKt.logException(e);
                        if (activity != null) {
                            View itemView = LayoutInflater.from(activity)
                                    .inflate(com.ixrovel.music.videoplayer.R.layout.fragment_videoitem, parent, false);
                            return new ViewHolder(itemView);
                        }
                    }
                }
            }
        }
        return new ViewHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Empties the inline ad container so a recycled holder carries no ad view.
        // onBindViewHolder checks the container's children, so the next bind rebuilds it.
        if (holder instanceof VHNativeAd) {
            FrameLayout adContainer = ((VHNativeAd) holder).adContainer;
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
        }
    }

/* ── Cross promo row ──────────────────────────── */

    static class CpAdHolder extends RecyclerView.ViewHolder {
        /**
         * Package of the promo currently inflated in promoContainer; bindCrossPromo compares
         * against it to skip rebuilding.
         */
        String promoPackageName;
        final FrameLayout promoContainer;

        CpAdHolder(FrameLayout container) {
            super(container);
            this.promoContainer = container;
        }

        /**
         * Builds the slot in code: full width and wrapping height, with half of 8dp above and half
         * of 12dp below, which is 12px and 18px at density 3.
         */
        static CpAdHolder create(ViewGroup parent) {
            FrameLayout container = new FrameLayout(parent.getContext());
            ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int topSpace = (int) (parent.getResources().getDisplayMetrics().density * 8f);
            int bottomSpace = (int) (parent.getResources().getDisplayMetrics().density * 12f);
            params.setMargins(0, topSpace / 2, 0, bottomSpace / 2);
            container.setLayoutParams(params);
            return new CpAdHolder(container);
        }
    }

/* ── Inline native-ad ──────────────────────────── */


    public static class VHNativeAd extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;
        /**
         * The ad last bound into adContainer, or null when binding returned nothing.
         */
        NativeAd nativeAd;

        /**
         * Uses the frame with id native_ad_container_frame, or the root itself when it is a
         * FrameLayout. Otherwise adContainer stays null, and the same-ad check in onBindViewHolder
         * then never treats the holder as bound.
         */
        public VHNativeAd(View itemView) {
            super(itemView);
            FrameLayout frame =
                    itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_container_frame);
            if (frame == null && itemView instanceof FrameLayout) {
                frame = (FrameLayout) itemView;
            }
            adContainer = frame;
        }
    }


    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;
        LinearLayout headerLine;
        ImageView sortButton;
        ImageView selectButton;


        public HeaderViewHolder(View itemView) {
            super(itemView);

            headerLine = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.header_line);
            headerText = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.myText);
            sortButton = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.img_sort_by);
            selectButton = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.select_view);

        }

        /**
         * Sort triggers onSecondaryAction and select triggers onPrimaryAction. The listeners are
         * set again on every bind, replacing the previous ones, and listener must be non-null when
         * a button is tapped.
         */
        public void bindActions(final HeaderActionListener listener) {
            sortButton.setOnClickListener(v -> listener.onSecondaryAction());
            selectButton.setOnClickListener(v -> listener.onPrimaryAction());
        }

    }


    /**
     * Classic native ad row: NativeAdView root with media, title, body, CTA, icon
     * and AdChoices views, bound in onBindViewHolder. The holder remembers the bound
     * ad so a recycled row showing the same ad is not bound again.
     */
    private static class AdHolder extends RecyclerView.ViewHolder {
        NativeAdView adView;
        MediaView mediaView;
        TextView titleView;
        TextView bodyView;
        TextView socialContextView;
        TextView sponsoredView;
        Button ctaButton;
        ImageView iconView;
        AdChoicesView choicesView;
        NativeAd nativeAd;

        /**
         * Looks up the asset views, searching for the icon inside the NativeAdView. Headline,
         * body, call-to-action, icon and advertiser views are registered with the NativeAdView
         * when present. onBindViewHolder fills their contents later.
         */
        AdHolder(View itemView, boolean statusAdLayout) {
            super(itemView);
            adView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.ad_view);
            mediaView = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_media);
            titleView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_title);
            bodyView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_body);
            socialContextView = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_social_context);
            sponsoredView = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_sponsored_label);
            ctaButton = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.native_ad_call_to_action);
            iconView = adView != null ? adView.findViewById(com.ixrovel.music.videoplayer.R.id.ad_app_icon) : null;
            choicesView = itemView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);

            if (adView != null) {
                if (titleView != null) adView.setHeadlineView(titleView);
                if (bodyView != null) adView.setBodyView(bodyView);
                if (ctaButton != null) adView.setCallToActionView(ctaButton);
                if (iconView != null) adView.setIconView(iconView);
                if (sponsoredView != null) adView.setAdvertiserView(sponsoredView);
            }
        }
    }

    /**
     * Video row view holder. Inner (non-static) because it uses the adapter's state
     * and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        public final View itemRoot;
        /**
         * Set on every bind to the item at the row's data index.
         */
        public VideoFileInfo videoInfo;
        public final CheckView checkView;
        ImageView thumbnailView;
        ImageView menuButton;
        ImageView favouriteButton;
        ImageView statusFavouriteButton;
        TextView durationView;
        TextView titleView;
        TextView newTagView;
        TextView fileInfoView;
        TextView dateView;
        ProgressBar progressBar;

        /**
         * Caches the row's views and wires its clicks. Long press on the row and on the thumbnail
         * is enabled outside list mode or when allowLongPress is set, and never on the search
         * screen. Both flags are read when the holder is created, so later changes reach only new
         * holders. menuButton, thumbnailView and checkView are used without null checks, so every
         * video layout must contain them.
         */
        public ViewHolder(View view) {
            super(view);

            itemRoot = view;
            menuButton = view.findViewById(com.ixrovel.music.videoplayer.R.id.menu);
            favouriteButton = view.findViewById(com.ixrovel.music.videoplayer.R.id.img_favourite);
            statusFavouriteButton = view.findViewById(com.ixrovel.music.videoplayer.R.id.img_status_favourite);
            if (statusFavouriteButton != null) {
                statusFavouriteButton.setOnClickListener(this::onStatusFavouriteClick);
            }
            thumbnailView = view.findViewById(com.ixrovel.music.videoplayer.R.id.thumbnailimageView1);
            durationView = view.findViewById(com.ixrovel.music.videoplayer.R.id.duration);
            titleView = view.findViewById(com.ixrovel.music.videoplayer.R.id.title);
            newTagView = view.findViewById(com.ixrovel.music.videoplayer.R.id.newTag);
            fileInfoView = view.findViewById(com.ixrovel.music.videoplayer.R.id.byfileSize);
            dateView = view.findViewById(com.ixrovel.music.videoplayer.R.id.creationtime);
            progressBar = view.findViewById(com.ixrovel.music.videoplayer.R.id.resumepositionView);
            checkView = view.findViewById(com.ixrovel.music.videoplayer.R.id.item_check_view);

            view.setOnClickListener(this);
            if (!listMode || allowLongPress) {
                if (!(activity instanceof SearcVideoScreen))
                    view.setOnLongClickListener(this);
            }

            if (favouriteButton != null) {
                favouriteButton.setOnClickListener(this);
            }
            menuButton.setOnClickListener(this);
            thumbnailView.setOnClickListener(this);
            LinearLayout videoContent = view.findViewById(com.ixrovel.music.videoplayer.R.id.videoContent);
            ImageView videoIcon = view.findViewById(com.ixrovel.music.videoplayer.R.id.videoIcon);
            // List-mode rows hide the content overlay and the info strip and show the video icon
            // instead.
            if (listMode) {
                if (videoContent != null && videoIcon != null) {
                    videoContent.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.VISIBLE);
                }
                View infoStrip = view.findViewById(com.ixrovel.music.videoplayer.R.id.videoInfoStrip);
                if (infoStrip != null) {
                    infoStrip.setVisibility(View.GONE);
                }
            }
            if (!listMode || allowLongPress) {
                if (!(activity instanceof SearcVideoScreen)) {
                    thumbnailView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (longPressListener != null) {
                                toggleSelection();
                                longPressListener.onItemLongPressed(itemRoot, getItemPosition(getAdapterPosition()), getAdapterPosition());
                            }
                            return true;
                        }
                    });
                }
            }
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection();
                }
            });

        }

        private void onStatusFavouriteClick(View v) {
            toggleStatusFavourite();
        }

        /**
         * Flips isSelected for this row's data index, redraws the row and reports its absolute
         * position to longPressListener. Any Throwable, including one caused by a missing
         * listener, is swallowed after the flip and redraw have already happened.
         */
        private void toggleSelection() {
            try {
                videoList.get(getItemPosition(getAdapterPosition())).isSelected = !videoList.get(getItemPosition(getAdapterPosition())).isSelected;
                notifyItemChanged(getAdapterPosition());
                longPressListener.onLongPressAt(getAbsoluteAdapterPosition(), getAbsoluteAdapterPosition());
            } catch (Throwable ignored) {

            }
        }

        /**
         * StatusFavouritesStore.toggle returns the new state. That state sets the icon and is
         * passed on to a StatusFavouritesHost activity. Invalid indices and items without a path
         * do nothing.
         */
        private void toggleStatusFavourite() {
            int position = getItemPosition(getAdapterPosition());
            if (videoList == null || position < 0 || position >= videoList.size()) return;
            VideoFileInfo info = videoList.get(position);
            if (info == null || info.file_path == null) return;
            boolean isFav = StatusFavouritesStore.toggle(activity, info.file_path);
            // Immediate visual feedback; the host is notified below.
            if (statusFavouriteButton != null) {
                statusFavouriteButton.setImageResource(isFav
                        ? com.ixrovel.themelibrary.R.drawable.wp_status_fav_filled
                        : com.ixrovel.themelibrary.R.drawable.wp_status_fav_outline);
            }
            if (activity instanceof StatusFavouritesHost) {
                ((StatusFavouritesHost) activity).onFavouriteToggled(info.file_path, isFav);
            }
        }

        /**
         * Dispatches by the clicked view's id. The menu opens the compact sheet for status items
         * stored as document uris on scoped storage, and the full sheet otherwise. Row and
         * thumbnail taps toggle selection when a longPressListener exists and the header is
         * disabled or selection mode is on; otherwise they open the video through the host, and
         * the thumbnail also logs VIDEO_PLAY. The favourite icon toggles the favourite.
         */
        @Override
        public void onClick(View v) {
            int position = getItemPosition(getAdapterPosition());
            // Ignore clicks on a holder without a valid data position.
            if (position < 0) return;
            if (v.getId() == menuButton.getId()) {
                if (videoList == null || position >= videoList.size()) {
                    return;
                }
                if (ThemeUtils.isScopedStorage() && (sourceTag != null && sourceTag.equals("COMING_FROM_STATUSES") && videoList.get(position).uri != null && DocumentsContract.isDocumentUri(activity, videoList.get(position).uri))) {
                    showCompactActionSheet(v, position, getAdapterPosition());
                } else {
                    showVideoActionSheet(v, position, getAdapterPosition());
                }

            } else if (v.getId() == itemRoot.getId()) {
                if (longPressListener != null && (headerDisabled || selectionMode)) {
                    toggleSelection();
                } else if (listener != null) {
                    if (itemClickListener != null) {
                        itemClickListener.onVideoItemClick(true);
                    }
                    lastChangedPosition = position;
                    listener.onListFragmentInteraction(videoList, position);
                }
            } else if (v.getId() == thumbnailView.getId()) {
                if (listener != null) {
                    if (videoList == null || position >= videoList.size()) {
                        return;
                    }
                    if (longPressListener != null && (headerDisabled || selectionMode)) {
                        toggleSelection();
                    } else {
                        lastChangedPosition = position;
                        listener.onListFragmentInteraction(videoList, position);
                        com.ixrovel.music.utils.FirebaseAnalyticsUtils.trackEvent(activity.getApplicationContext(), "VIDEO_PLAY", "VIDEO_ITEM_CLICKED");
                    }
                }
            } else if (favouriteButton != null && v.getId() == favouriteButton.getId()) {
                toggleFavourite(position, getAdapterPosition());
            }
        }

        /**
         * Selects the row, then reports the view, the data index and the adapter position. It
         * consumes the event even when there is no listener.
         */
        @Override
        public boolean onLongClick(View v) {
            if (longPressListener != null) {
                toggleSelection();
                longPressListener.onItemLongPressed(v, getItemPosition(getAdapterPosition()), getAdapterPosition());
            }
            return true;
        }


    }

    /**
     * Deletes one video and removes its row. Items with a MediaStore row id are deleted through
     * that entry, and others by path. On scoped storage the row stays unless a path delete
     * succeeded: fromPosition is kept in pendingRemovePosition and the method returns. Otherwise
     * the item at fromPosition is removed, the following rows are renumbered, the host is told and
     * the empty-state hook runs.
     */
    public void deleteVideo(final VideoFileInfo videoInfo, int fromPosition) {

        if (videoInfo != null) {
            long id = videoInfo.getRow_ID();
            if(!ThemeUtils.isActivityRunning(activity)){
                return;
            }

            // dirty is true only when a file was actually deleted from disk; the MediaStore route
            // never sets it.
            boolean dirty = false;
            if (id > 0) {

                try {

                    com.ixrovel.photosgallery.utils.Utils.deleteVideo(activity, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String path = videoInfo.file_path;
                if (path != null) {
                    dirty = deleteFileFromDisk(path);
                }
            }
            if (ThemeUtils.isScopedStorage() && !dirty) {
                pendingRemovePosition = fromPosition;
                return;
            }
            if (videoList == null || fromPosition >= videoList.size()) {
                return;
            }
            videoList.remove(fromPosition);
            // fromPosition is a data index, not an adapter position, and header and ad rows shift
            // with the shortened list, so the whole list is redrawn.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onRemoveItemFromVideoList();
            }
            if (zrpListener != null) {


                zrpListener.showZRP();
            }
        }
    }

    /**
     * Deletes the file directly. On scoped storage, a failed delete asks the platform for deletion
     * through requestFileDeletion and still returns false, leaving the outcome to that request.
     */
    public boolean deleteFileFromDisk(String path) {
        if (path != null) {
            try {
                File file = new File(path);
                boolean dirty = file.delete();
                if (ThemeUtils.isScopedStorage() && !dirty) {
                    com.ixrovel.photosgallery.utils.Utils.requestDeleteFile(activity, file);
                }
                return dirty;
            } catch (Exception e) {
                MyLogsKt.logException(new Throwable("Issue in FIle Deletion", e));
                return false;
            }
        }
        return false;
    }

    /**
     * Deletes without touching the list or notifying the adapter: by MediaStore row id when it is
     * positive, otherwise by path. Failures are logged.
     */
    public void deleteVideoPermanently(VideoFileInfo videoInfo) {
        try {
            if(!ThemeUtils.isActivityRunning(activity)){
                return;
            }
            if (videoInfo.row_ID > 0) {

               com.ixrovel.photosgallery.utils.Utils.deleteVideo(activity.getApplicationContext(), videoInfo.row_ID);
            } else {
                deleteFilePermanently(videoInfo.file_path);
            }
        } catch (Exception e) {
            MyLogsKt.logException(new Throwable("deletefilePermanantly failed", e));
        }
    }

    /**
     * Deletes by path and then requests a media scan of that path whether or not the delete
     * worked. It returns the result of File.delete.
     */
    public boolean deleteFilePermanently(String path) {

        if (path != null) {
            try {
                File file = new File(path);
                boolean dirty = file.delete();
                scanDeletedFile(file);
                return dirty;
            } catch (Exception e) {
                MyLogsKt.logException(new Throwable("deletefilePermanantly failed", e));
                return false;
            }
        }

        return false;
    }

    /**
     * Keeps the given list by reference, without copying it, and redraws through
     * updateListVisibility. Ads already delivered to this adapter mark the slots usable again, so
     * a new list shows them at once.
     */
    public void setVideoList(ArrayList videoList, boolean isFilesThere) {
        this.videoList = videoList;
        if (nativeAds != null && !nativeAds.isEmpty()) {
            nativeAdLoaded = true;
        }
        updateListVisibility(isFilesThere);
    }

    /**
     * Redraws positions lastChangedPosition-5 through lastChangedPosition+4 that fall below the
     * cached itemCount; for example, 12 gives 7 to 16. The marker is then reset, so repeated calls
     * do nothing until another video is opened.
     */
    public void refreshChangedItem() {
        try {
            if (lastChangedPosition > -1) {
                for (int i = lastChangedPosition - 5; i < lastChangedPosition + 5; i++) {
                    if (i < itemCount) {
                        notifyItemChanged(i);
                    }
                }
            }
            lastChangedPosition = -1;
        } catch (Exception ignored) {
        }
    }

    /**
     * Changes the grid arithmetic everywhere: ad start, group size, row types and thumbnail
     * sizing. Refresh the adapter after calling it.
     */
    public void setSpanCount(int count) {
        this.spanCount = count;
    }

    /**
     * Called with a picked image's uri while the create sheet exists. It reveals the image card
     * and loads the image, with setImageURI on scoped storage and through Glide otherwise. Before
     * the create sheet has been built it does nothing.
     */
    public void setPlaylistImage(String uriPath) {
        if (playlistImageView != null) {
            playlistThumbUri = uriPath;
            uploadPhotoView.setVisibility(View.VISIBLE);
            playlistDrawableCard.setVisibility(View.VISIBLE);
            if (ThemeUtils.isScopedStorage()) {
                playlistImageView.setImageURI(Uri.parse(uriPath));
            } else {
                if (Utils.enabled) {
                    Glide.with(activity).load(uriPath).apply(glideOptions).into(playlistImageView);
                } else {
                    Glide.with(activity).load(uriPath).diskCacheStrategy(DiskCacheStrategy.NONE).into(playlistImageView);
                }
            }
        }
    }

}
