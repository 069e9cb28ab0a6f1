package com.ixrovel.music.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.example.asd_cleaner.whatsapphub.WhatsAppHubActivity;
import com.example.common_player.BackgroundPlayServiceListener;
import com.example.common_player.backgroundservice.CommonBackgroundPlayConstantKt;
import com.example.common_player.backgroundservice.CommonBackgroundPlayService;
import com.example.common_player.backgroundservice.CommonServiceUtils;
import com.example.common_player.playvideo.PlayVideoUtilsKt;
import com.example.game_lib.GameActivity;
import com.example.game_lib.GameThemeUtils;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.ExoPlayerSingleton;
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.helper.Utils;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.model.VideoFolderinfo;
import com.velvodor.fenster.model.VideoHistoryDbUtility;
import com.velvodor.fenster.nativead.NativeAdColor;
import com.velvodor.fenster.nativead.NativeAdListLoaderKt;
import com.velvodor.fenster.nativead.NativeAdUtilsKt;
import com.velvodor.fenster.nativead.NativeIconAd;
import com.velvodor.fenster.play.VideoAction;
import com.velvodor.fenster.services.ItemType;
import com.zenlalin.adsengine.cp_ads.CrossPromoManager;
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize;
import com.zenlalin.adsengine.cp_ads.model.CpPromo;
import com.ixrovel.music.HomeGameBannerPagerAdapter;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.OnMyActivityFragmentInteractionListener;
import com.ixrovel.music.PremiumPackScreenNot;
import com.ixrovel.music.asynctask.FetchVideoFileAsyncTask;
import com.ixrovel.music.chromecast.ChromeCastHomeActivity;
import com.ixrovel.music.dialog.DialogUtils;
import com.ixrovel.music.directory.DirectoryActivity;
import com.ixrovel.music.history.HistoryDetailScreen;
import com.ixrovel.music.history.VideoHistoryAdapter;
import com.ixrovel.music.smartplaylist.SmartPlaylistActivity;
import com.ixrovel.music.statussaver.StatusSaverScreen;
import com.ixrovel.music.trash.TrashActivity;
import com.ixrovel.music.utils.CustomComparator;
import com.ixrovel.music.videoplayer.DeleteVideoFileProgress;
import com.ixrovel.music.videoplayer.PinnedFolderUtils;
import com.ixrovel.music.videoplayer.PrivateVideoActivity;
import com.ixrovel.music.videoplayer.VideosTabActivity;
import com.ixrovel.music.videoplaylist.PlaylistActivity;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.music.videoplaylist.VideoPlayllistDaoInterface;
import com.ixrovel.photosgallery.PhotoAlbumActivity;
import com.ixrovel.smartplaylist.playback.SmartPlaybackRouterKt;
import com.ixrovel.smartplaylist.ui.sheet.AddToPlaylistSheet;
import com.ixrovel.themelibrary.AllowFolderBottomSheet;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.MemorySizeUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.SmallNativeAdManager;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.customization.ContinueWatchingCardSize;
import com.ixrovel.themelibrary.customization.CustomizationPrefs;
import com.ixrovel.themelibrary.customization.HomeBrowseMode;
import com.ixrovel.themelibrary.customization.HomeConfig;
import com.ixrovel.themelibrary.customization.HomeSectionId;
import com.ixrovel.themelibrary.customization.HomeSectionState;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.simplemobiletools.filemanager.pro.activities.FileManagerMainActivity;
import com.simplemobiletools.filemanager.pro.filterduplicate.FilterDuplicateDetailActivity;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;
import ralsalix.loremar.lmvideodownloader.mediastorage.MediaStorage;

/**
 * One adapter serves the whole home list. It also implements VideoListRepoCallBack, so the fetch
 * tasks it starts report back through onVideosFetched. Most fields below are row counts of 0 or 1
 * that decide whether a row exists; positions are recomputed from them on every call rather than
 * kept.
 */
class VideoFolderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements VideoListRepoCallBack {
    /**
     * Request code used when the playlist row starts PlaylistActivity, so the host activity can
     * match the result.
     */
    public static int playlistRequestCode = 129;
    /**
     * Static, so every adapter instance shares it. onCreateViewHolder picks a list, 2-column or
     * 3-column layout from it, and getAdInterval rounds ad spacing to it, so holders must be
     * recreated after it changes.
     */
    static int gridSpanCount = 1;
    // Payload used to rebind only the pin/date part of a folder row
    private static final Object refreshPayload = new Object();
    /**
     * getFolderIconRes looks these up as case-insensitive substrings of a folder name.
     * buildFolderIconMap pairs each one with a drawable by array index, so reordering this array
     * changes which icon each keyword gets.
     */
    public static String[] folderKeywords = {"Whatsapp", "Download", "Movies", "Camera", "Bluetooth", "Rocks", "Telegram",
            "Saved Status", "Slack", "Facebook", "Instagram", "Music", "Twitter", "Videos", "Video"};
    /**
     * Videos shown in the continue-watching row. loadHistory reads the list on a background
     * thread and replaces it on the UI thread, and it becomes null when history on home is
     * switched off.
     */
    private List historyVideos;
    private OnSortListener sortListener;
    /**
     * Set by updateRecentStats. The recent row uses it only when the sum of the folder counts
     * comes to 0.
     */
    public int recentVideoCount;
    /**
     * Keyword to drawable map, built once during construction; getFolderIconRes returns 0 while it
     * is null.
     */
    HashMap folderIconMap;
    /**
     * Folder index of the last options sheet opened, used by renamePendingFolder, which resets it
     * to -1 afterwards. -1 means no folder is pending.
     */
    private int pendingRenamePosition = -1;
    /**
     * The folder list currently on screen, in display order. pinFoldersFirst clears and refills it
     * in place from allFolders, so a list passed to updateAndNoitfy is reordered under the caller.
     */
    public List folders;
    /**
     * Lazy cache of pinned folder paths. getPinnedPaths fills it, setFolderPinned edits it in
     * place, and setAllFolders nulls it so the next read goes back to PinnedFolderUtils.
     */
    private Set pinnedFolderPaths;
    /**
     * Cached home layout settings; it is consulted only while home customisation is enabled
     * remotely, see getHomeConfig.
     */
    private HomeConfig homeConfig;
    /**
     * One pager adapter is kept across banner binds, so its auto-scroll state survives a rebind
     * and pause and resume calls reach it.
     */
    private HomeGameBannerPagerAdapter gameBannerAdapter;
    /**
     * Follow-up chosen before a folder fetch starts. onVideosFetched reads it and then resets it
     * to NONE.
     */
    private FolderAction folderAction = FolderAction.NONE;
    /**
     * elapsedRealtime of the last background-play start, compared against the 800 ms guard in
     * onVideosFetched.
     */
    private long lastActionTime = 0L;
    private boolean actionRunning = false;
    /**
     * 1 when the recent ad row exists; recomputed in every getItemCount.
     */
    private int recentAdRowCount = 0;
    /**
     * Native ad for the recent row. Once it is set, the ad bind shows it in place of any promo
     * tile.
     */
    private NativeAd recentNativeAd = null;
    /**
     * Keeps loadRecentAd to one request. onRecentAdFailed clears it, so a later attach can ask
     * again.
     */
    private boolean recentAdRequested = false;
    /**
     * Promo tag shown in the recent ad row while no native ad exists. Only the first tag set while
     * it is null sticks; setRecentAd clears it.
     */
    private String recentFailureTag = null;
    // Each entry: {content position, kind (0 = recent row ad, 1 = folder row ad), slot index}
    private final List<int[]> adRows = new ArrayList<>();
    /**
     * Native ad shared by every even folder-ad slot.
     */
    private NativeAd folderNativeAd = null;
    /**
     * Keeps the folder native ad request to one per adapter.
     */
    private boolean folderAdRequested = false;
    private boolean folderOfflineOnly = false;
    /**
     * Source label passed to CrossPromoManager for an even slot shown without a native ad; it
     * becomes "offline" when the device was offline at request time.
     */
    private String adFailureTag = "load_failed";
    /**
     * Eligible cross promos, set on the UI thread by applyCrossPromos. Odd folder-ad slots are
     * only placed once this list is non-empty.
     */
    private List crossPromos = null;
    /**
     * Ensures the background promo load thread starts only once.
     */
    private boolean crossPromoLoadStarted = false;
    /**
     * Starting offset into crossPromos for getCrossPromoAt. It is taken from CrossPromoManager
     * each time promos are applied.
     */
    private int crossPromoRotation = 0;
    /**
     * Icons for the sort header's layout toggle, chosen by gridSpanCount: 1 shows list, 2 grid, 3
     * span-3.
     */
    private final int listIconRes = com.ixrovel.themelibrary.R.drawable.list_outlined;
    private final int gridIconRes = com.ixrovel.themelibrary.R.drawable.grid_outlined;
    private final int span3IconRes = com.ixrovel.themelibrary.R.drawable.grid_span_3;
    /**
     * Count shown on the recent row's new-playlist badge; 0 hides the badge.
     */
    private int newPlaylistCount = 0;
    /**
     * The folder options sheet that is open, kept so every sheet action and renameFolder can
     * dismiss it.
     */
    BottomSheetDialog folderBottomSheet = null;
    /**
     * Name typed in the rename dialog; it is re-read from the dialog before validation.
     */
    private String pendingFolderName = "";
    private final int initialRowCount;
    private int gameRowCount;
    /**
     * 1 when the partial-media-access strip occupies content row 0. Set in getItemCount, it
     * offsets the start of every section.
     */
    private int permissionStripCount;
    /**
     * When false, loadHistory skips the database and history becomes null, which hides the history
     * row.
     */
    private Boolean historyOnHome;
    /**
     * Dark theme hides the game section, the file manager row and every ad row.
     */
    public Boolean isDarkTheme;
    /**
     * These counts are each 0 or 1. getLibraryRowCount sums them, and the row getters chain
     * through them, so a row with count 0 takes no position at all.
     */
    private int fileManagerRowCount;
    private int playlistRowCount;
    /**
     * Exactly one of playlistRowCount and smartPlaylistRowCount is 1; initSectionConfig sets both
     * in one expression.
     */
    private int smartPlaylistRowCount;
    private int statusSaverRowCount;
    /**
     * Recomputed in getItemCount and setHomeConfig. Whether the row is matched is decided by
     * isQuickAccessShown itself.
     */
    int quickAccessRowCount;
    /**
     * The status saver position matches only when this is true and statusSaverRowCount is 1.
     */
    private boolean statusSaverEnabled;
    /**
     * Read when each file manager holder is created to show or hide it.
     */
    private boolean fileManagerVisible;
    public boolean quickAccessEnabled;
    /**
     * Lets the lock tutorial show only once: the first time history loading finishes while there
     * are fewer than 50 folders.
     */
    private boolean lockTutorialPending;
    /**
     * Passed through to the game banner pager adapter when it is first created.
     */
    private boolean gameBannerEnabled;
    private boolean resumeStatus;
    /**
     * Unreordered copy of the last folder list. pinFoldersFirst rebuilds folders from it, and
     * removals drop the same object from both lists to keep them in step.
     */
    private final List allFolders;
    private BottomSheetDialog playlistSheet;
    private List playlistNames;
    private List playlistSelection;
    /**
     * Must be a FragmentActivity. The constructor casts it to one, and many click handlers cast it
     * to Activity or Context.
     */
    private final VideoFolderFragment.OnListFragmentInteractionListener folderListener;
    private final VideoFolderFragment.EntryInterstitialAdListener interstitialListener;
    /**
     * The same object as folderListener, cast once in the constructor and used for context,
     * dialogs and activity starts.
     */
    private final FragmentActivity activity;
    private final LockVideoListener lockListener;
    private final NetworkStreamDialogListener streamListener;
    private final BackgroundPlayServiceListener backgroundListener;
    OnMyActivityFragmentInteractionListener myActivityListener;
    /**
     * Chooses between the history row and the permission request in the continue-watching slot.
     * updateAndNoitfy sets it once storage permission is found.
     */
    public boolean permissionGranted;
    public boolean hidePermissionStrip;
    /**
     * When true, the permission actions open the app details settings instead of asking for
     * storage permission directly.
     */
    boolean usesAppSettings;
    /**
     * Replaced by the attached view in onAttachedToRecyclerView. Used for deferred notifies,
     * delayed pinning, the 320 ms message delay and finding the sort holder.
     */
    private RecyclerView recyclerView;
    /**
     * Hides quick actions and the game section, and stops loadHistory from reading history.
     */
    public boolean hideHomeSections;
    public List gameList;
    private final boolean gameShortcutEnabled;
    private final boolean castShortcutEnabled;
    /**
     * Read once from remote config. When it is on, pinned folders appear in the horizontal strip
     * inside the sort header, and folder rows keep their unpinned order.
     */
    private final boolean pinnedSectionEnabled;

    /**
     * Stores the listeners and flags, then initSectionConfig builds the icon map and fixes the
     * library row counts. Several fields get defaults first that later lines replace.
     * folderListener doubles as the activity, so it must be a FragmentActivity or the cast throws
     * ClassCastException.
     */
    public VideoFolderRecyclerViewAdapter(VideoFolderFragment.EntryInterstitialAdListener interstitialListener,
            VideoFolderFragment.OnListFragmentInteractionListener folderListener, LockVideoListener lockListener,
            Boolean historyOnHome, NetworkStreamDialogListener streamListener,
            BackgroundPlayServiceListener backgroundListener, OnMyActivityFragmentInteractionListener myActivityListener,
            boolean permissionGranted, boolean usesAppSettings, RecyclerView recyclerView, boolean hideHomeSections,
            List gameList, boolean hidePermissionStrip, boolean fileManager, boolean quickAccess, long statusSaverMode,
            boolean gameShortcutEnabled, boolean castShortcutEnabled, boolean gameBannerEnabled) {
        initialRowCount = 1;
        gameRowCount = 0;
        permissionStripCount = 0;
        this.historyOnHome = Boolean.TRUE;
        isDarkTheme = Boolean.FALSE;
        fileManagerRowCount = 1;
        playlistRowCount = 1;
        smartPlaylistRowCount = 0;
        statusSaverRowCount = 1;
        quickAccessRowCount = 0;
        statusSaverEnabled = false;
        fileManagerVisible = false;
        quickAccessEnabled = false;
        lockTutorialPending = true;
        this.gameBannerEnabled = true;
        resumeStatus = false;
        allFolders = new ArrayList<>();
        playlistSheet = null;
        playlistNames = new ArrayList<>();
        playlistSelection = new ArrayList<>();
        this.folderListener = folderListener;
        this.interstitialListener = interstitialListener;
        // Hard cast: a listener that is not a FragmentActivity fails here, before any other setup.
        activity = (FragmentActivity) folderListener;
        this.historyOnHome = historyOnHome;
        // Read once at construction; a later theme change does not update this field.
        isDarkTheme = ThemeUtils.isDarkTheme(activity);
        this.lockListener = lockListener;
        this.streamListener = streamListener;
        this.backgroundListener = backgroundListener;
        this.myActivityListener = myActivityListener;
        this.permissionGranted = permissionGranted;
        this.hidePermissionStrip = hidePermissionStrip;
        this.usesAppSettings = usesAppSettings;
        this.recyclerView = recyclerView;
        this.hideHomeSections = hideHomeSections;
        this.gameList = gameList;
        this.gameShortcutEnabled = gameShortcutEnabled;
        this.castShortcutEnabled = castShortcutEnabled;
        this.gameBannerEnabled = gameBannerEnabled;
        pinnedSectionEnabled = RemotConfigUtils.isPinnedSectionEnabled(activity);
        // Must run last, because it reads remote config through activity and drops the file
        // manager row when isDarkTheme is set.
        initSectionConfig(fileManager, quickAccess, statusSaverMode);
    }

    /**
     * Rebuilds the quality chips from a comma-separated flag string, one small bold grey TextView
     * per piece; a null or empty string hides the layout. Pieces are not trimmed, so "HD, 4K"
     * gives chips "HD" and " 4K". Sizes are in dp scaled by density: at density 2.0 the padding is
     * 8 by 2 px and the start margin 6 px.
     */
    private static void bindResolutionTags(Context context, LinearLayout layout, String flags) {
        // Clears old chips first, because holders are recycled across different folders.
        layout.removeAllViews();
        if (TextUtils.isEmpty(flags)) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        String[] tags = flags.split(",");
        float density = context.getResources().getDisplayMetrics().density;
        for (String tag : tags) {
            TextView view = new TextView(context);
            view.setText(tag);
            view.setSingleLine(true);
            view.setMaxLines(1);
            view.setIncludeFontPadding(false);
            view.setTextSize(7.5F);
            view.setTypeface(Typeface.DEFAULT_BOLD);
            view.setTextColor(Color.parseColor("#808080"));
            view.setGravity(Gravity.CENTER);
            int horizontal = (int) (4.0F * density);
            int vertical = (int) (1.0F * density);
            view.setPadding(horizontal, vertical, horizontal, vertical);
            view.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.bg_resolution_tag);
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginStart((int) (3.0F * density));
            view.setLayoutParams(params);
            layout.addView(view);
        }
    }

    /**
     * True only while the strip exists and i is content row 0. Sections never overlap it, because
     * getSectionStartRow begins counting at permissionStripCount.
     */
    private boolean isPermissionStripPosition(int i) {
        return permissionStripCount == 1 && i == getPermissionStripRow();
    }

    /**
     * Applies a recent-row promo tag on the UI thread, and does nothing once activity is null.
     */
    private void postRecentStatus(String tag, RecyclerView view) {
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        // runOnUiThread runs at once when already on the UI thread and queues otherwise, so
        // callers on either thread end up in setRecentFailureTag on the main thread.
        activity.runOnUiThread(() -> setRecentFailureTag(tag, view));
    }

    private void addVideosToPlaylist(List videos, String playlistName) {
        new CoroutineThread() {
            int added = 0;
            int skipped = 0;

            @Override
            public void doInBackground() {
                VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getInstance(VideoFolderRecyclerViewAdapter.this.activity)
                        .videoPlaylistDao();
                int favourite = !"My favourite".equals(playlistName)
                        && !VideoFolderRecyclerViewAdapter.this.activity
                        .getString(com.ixrovel.themelibrary.R.string.my_favourite).equals(playlistName) ? 0 : 1;
                for (VideoFileInfo info : (List<VideoFileInfo>) videos) {
                    if (info != null && info.file_path != null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (favourite != 0) {
                            if (dao.isVideoInPlaylist(info.file_path)) {
                                skipped++;
                                continue;
                            }
                            if (dao.existsPlaylist(info.file_path)) {
                                dao.updateIsFav(info.file_path, Boolean.TRUE, currentTimeMillis);
                            } else {
                                dao.insert(new PlaylistDbModel(info, Boolean.TRUE, currentTimeMillis, currentTimeMillis,
                                        "My favourite", info.file_path));
                            }
                            added++;
                            continue;
                        }
                        if (!dao.playlistContainsVideo(info.file_path, playlistName)) {
                            dao.insert(new PlaylistDbModel(info, Boolean.FALSE, currentTimeMillis, currentTimeMillis,
                                    playlistName, info.file_path));
                            added++;
                            continue;
                        }
                        skipped++;
                    }
                }
            }

            @Override
            public void onPostExecute() {
                if (ThemeUtils.isActivityAlive(VideoFolderRecyclerViewAdapter.this.activity)) {
                    if (added > 0) {
                        Utils.showSuccessToast(VideoFolderRecyclerViewAdapter.this.activity,
                                com.ixrovel.themelibrary.R.string.video_added_successfully);
                        return;
                    }
                    if (skipped > 0) {
                        Utils.showNormalToast(VideoFolderRecyclerViewAdapter.this.activity,
                                com.ixrovel.themelibrary.R.string.video_already_exist);
                    }
                }
            }
        }.executeForActivityLifeCycle(activity);
    }

    /**
     * The plain playlist row exists only outside expanded mode, and only while smart playlists are
     * off (playlistRowCount 1).
     */
    private boolean isPlaylistPosition(int i) {
        return !isExpandedBrowseMode() && playlistRowCount == 1 && i == getPlaylistRow();
    }

    /**
     * Turns the fetched folder videos into playback items, skipping nulls and entries without a
     * path, and opens AddToPlaylistSheet. A null or empty list, or no convertible items, shows
     * nothing; any exception is only logged.
     */
    private void showAddToPlaylistSheet(List list) {
        if (list != null && !list.isEmpty()) {
            try {
                List items = new ArrayList<>(list.size());
                for (VideoFileInfo info : (List<VideoFileInfo>) list) {
                    if (info != null && info.file_path != null) {
                        items.add(SmartPlaybackRouterKt.toPlaylistEntity(info));
                    }
                }
                if (!items.isEmpty()) {
                    AddToPlaylistSheet.show(activity.getSupportFragmentManager(), items);
                    return;
                }
            } catch (Exception e) {
                Log.e("VideoFolderAdapter", "smart add-to-playlist sheet failed", e);
            }
        }
    }

    /**
     * Rebuilds list from allFolders: pinned folders first in stored pin order, then the rest in
     * their original order. When the pinned section is on, set stays null and the list becomes a
     * plain copy of allFolders, because pinned folders are shown in the separate strip. A null
     * list or an empty allFolders returns early and leaves list untouched.
     */
    private void pinFoldersFirst(List list) {
        if (list != null && !allFolders.isEmpty()) {
            Set set;
            if (pinnedSectionEnabled) {
                set = null;
            } else {
                set = getPinnedPaths();
            }
            // Clears before refilling, so list must never be allFolders itself, or the copy source
            // would be emptied first. folders and allFolders are separate lists.
            list.clear();
            if (set != null && !set.isEmpty()) {
                List pinned = new ArrayList<>();
                List others = new ArrayList<>(allFolders.size());
                for (VideoFolderinfo folderinfo : (List<VideoFolderinfo>) allFolders) {
                    if (folderinfo != null) {
                        String folderPath = folderinfo.folderPath;
                        if (folderPath != null && set.contains(folderPath)) {
                            pinned.add(folderinfo);
                            continue;
                        }
                    }
                    // Null entries and unpinned folders both go to others, keeping their relative
                    // order.
                    others.add(folderinfo);
                }
                // Orders the pinned block by the saved pin order rather than by their order in
                // allFolders.
                sortPinnedFirst(pinned);
                list.addAll(pinned);
                list.addAll(others);
                return;
            }
            list.addAll(allFolders);
        }
    }

    private boolean isQuickAccessPosition(int i) {
        return isQuickAccessShown() && i == getQuickAccessRow();
    }

    /**
     * Follows the plain playlist row. With smart playlists on, playlistRowCount is 0, so both
     * getters return the same row, and the count checks in the position tests decide which row
     * exists.
     */
    private int getSmartPlaylistRow() {
        if (isExpandedBrowseMode()) {
            return -1;
        }
        return getPlaylistRow() + playlistRowCount;
    }

    /**
     * The recent row is absent in expanded mode, where getRecentRow returns -1.
     */
    private boolean isRecentPosition(int i) {
        return !isExpandedBrowseMode() && i == getRecentRow();
    }

    /**
     * Stable sort by each folder's index in the saved pin order. Folders not in that order, and
     * nulls, get Integer.MAX_VALUE and stay behind pinned ones in their current order. For pin
     * order [B, A] and list [A, C, B] the keys are 1, MAX and 0, so the result is [B, A, C]. A
     * list shorter than two, a null activity or an empty pin order leave the list as it is.
     */
    private void sortPinnedFirst(List list) {
        if (list != null && list.size() >= 2) {
            FragmentActivity activity = this.activity;
            if (activity != null) {
                List pinnedOrder = PinnedFolderUtils.getPinnedFolders(activity);
                if (!pinnedOrder.isEmpty()) {
                    Collections.sort(list, new Comparator<VideoFolderinfo>() {
                        @Override
                        public int compare(VideoFolderinfo first, VideoFolderinfo second) {
                            int secondIndex = -1;
                            int firstIndex;
                            if (first == null) {
                                firstIndex = -1;
                            } else {
                                firstIndex = pinnedOrder.indexOf(first.folderPath);
                            }
                            if (second != null) {
                                secondIndex = pinnedOrder.indexOf(second.folderPath);
                            }
                            return Integer.compare(firstIndex < 0 ? Integer.MAX_VALUE : firstIndex,
                                    secondIndex < 0 ? Integer.MAX_VALUE : secondIndex);
                        }
                    });
                }
            }
        }
    }

    /**
     * Fills a folder ad row for a slot. An even slot with a loaded native ad shows that ad; every
     * other case shows the promo from getCrossPromoAt, or empties the row when there is none. The
     * container's tag records its content (a fixed marker for the native ad, the promo package
     * name otherwise), so rebinding the same content is skipped while children remain.
     */
    private void bindAdRow(FrameLayout layout, int slot) {
        if (layout != null && activity != null) {
            if (isNativeAdSlot(slot) && folderNativeAd != null) {
                // Skips rebinding when this container already holds the native ad. onViewRecycled
                // empties containers, which forces a fresh bind for a reused holder.
                if (!"folder_extra_native_ad".equals(layout.getTag()) || layout.getChildCount() <= 0) {
                    layout.removeAllViews();
                    layout.setTag("folder_extra_native_ad");
                    NativeAdUtilsKt.showNativeAd(activity, NativeAdType.DYNAMIC_SMALL_NATIVE_AD, layout, folderNativeAd,
                            null, NativeAdColor.COLOR_PALETTE);
                    return;
                }
            } else {
                // Reached for odd slots, and for even slots only when no native ad is loaded.
                CpPromo promo = getCrossPromoAt(slot);
                if (promo == null) {
                    layout.removeAllViews();
                    layout.setTag(null);
                    return;
                }
                if (layout.getChildCount() <= 0 || !promo.getPackageName().equals(layout.getTag())) {
                    try {
                        // Even slots report why the native ad is missing (adFailureTag); odd slots
                        // report whether promos rotate online or come from the offline set.
                        String source;
                        if (isNativeAdSlot(slot)) {
                            source = adFailureTag;
                        } else if (CrossPromoManager.isOnline(activity)) {
                            source = "rotation";
                        } else {
                            source = "offline";
                        }
                        View view = CrossPromoManager.createPromoView(activity, promo, "home_folder_rows_" + source,
                                source, CpLayoutSize.MEDIUM);
                        layout.removeAllViews();
                        layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        layout.setTag(promo.getPackageName());
                        return;
                    } catch (Throwable e) {
                        layout.removeAllViews();
                        layout.setTag(null);
                        return;
                    }
                }
            }
        }
    }

    private boolean isSmartPlaylistPosition(int i) {
        return !isExpandedBrowseMode() && smartPlaylistRowCount == 1 && i == getSmartPlaylistRow();
    }

    /**
     * The sort header is always the first row of the library section.
     */
    private int getSortRow() {
        return getLibraryRow();
    }

    /**
     * Binds only the pin icon, the relative date and the title's drawables. Full folder binds and
     * refreshPayload binds after pinning both use it, so a pin change updates these views without
     * redrawing the rest of the row. A last_modified of 0 or less gives no date and hides the date
     * text.
     */
    private void bindFolderHeader(ViewHolder holder, VideoFolderinfo folderinfo) {
        if (folderinfo != null) {
            boolean pinned = isFolderPinned(folderinfo);
            String relativeDate;
            if (folderinfo.last_modified > 0L) {
                relativeDate = getRelativeDate(holder.itemView.getContext(), folderinfo.last_modified);
            } else {
                relativeDate = "";
            }
            ImageView pinIcon = holder.pinIcon;
            int hidden = View.GONE;
            if (pinIcon != null) {
                // On a pinned row, tapping the pin icon unpins the folder in place through
                // setFolderPinned.
                if (pinned) {
                    pinIcon.setVisibility(View.VISIBLE);
                    holder.pinIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setFolderPinned(folderinfo, false);
                        }
                    });
                } else {
                    pinIcon.setVisibility(View.GONE);
                    holder.pinIcon.setOnClickListener(null);
                }
            }
            TextView relativeTimeText = holder.relativeTimeText;
            if (relativeTimeText != null) {
                relativeTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.relativeTimeText.setOnClickListener(null);
                holder.relativeTimeText.setClickable(false);
                holder.relativeTimeText.setText(relativeDate);
                boolean folderShowDate = getHomeConfig().getFolderShowDate();
                // The date shows only when the home config allows it and the date string is
                // non-empty.
                holder.relativeTimeText.setVisibility(folderShowDate && !relativeDate.isEmpty() ? View.VISIBLE : hidden);
            }
            TextView titleText = holder.titleText;
            if (titleText != null) {
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    private boolean isSortPosition(int i) {
        return i == getSortRow();
    }

    private void startDeleteFolder(int position) {
        if (this.folderListener != null) {
            List folders = this.folders;
            if (folders != null && folders.size() > position) {
                Intent intent = new Intent((Context) this.folderListener, DeleteVideoFileProgress.class);
                intent.putExtra("PATH", ((VideoFolderinfo) this.folders.get(position)).folderPath);
                intent.putExtra("BUCKET_ID", ((VideoFolderinfo) this.folders.get(position)).bucket_id);
                intent.putExtra("POS", position);
                ((Activity) this.folderListener).startActivityForResult(intent, 2583);
                return;
            }
        }
        VideoFolderFragment.OnListFragmentInteractionListener listener = this.folderListener;
        Toasty.normal((Context) listener,
                ((Context) listener).getString(com.ixrovel.themelibrary.R.string.error_in_deleting_folder)).show();
    }

    /**
     * Shows the horizontal pinned strip in the sort header when the pinned section is on and at
     * least one shown folder is pinned; otherwise the strip is hidden. Visibility is only set when
     * it differs, and the 200 ms fade-in runs only when animate is true and the strip is becoming
     * visible. The strip's adapter and horizontal layout manager are created once per holder and
     * then just fed new lists.
     */
    private void bindPinnedSection(VHSort sort, boolean animate) {
        if (sort != null && sort.pinnedSection != null && sort.pinnedList != null) {
            List pinned;
            if (pinnedSectionEnabled) {
                pinned = getPinnedFolders();
            } else {
                pinned = new ArrayList<>();
            }
            int visibility;
            if (pinned.isEmpty()) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
            if (sort.pinnedSection.getVisibility() != visibility) {
                sort.pinnedSection.setVisibility(visibility);
                if (animate && visibility == View.VISIBLE) {
                    sort.pinnedSection.setAlpha(0.0F);
                    sort.pinnedSection.animate().alpha(1.0F).setDuration(200L).start();
                } else {
                    sort.pinnedSection.setAlpha(1.0F);
                }
            }
            if (!pinned.isEmpty()) {
                if (sort.pinnedAdapter == null) {
                    // Tapping a chip opens that folder; the second callback unpins it.
                    sort.pinnedAdapter = new PinnedFolderAdapter(activity, folderinfo -> openPinnedFolder(folderinfo),
                            folderinfo -> unpinFolder(folderinfo));
                    // 0 is horizontal orientation, not reversed.
                    sort.pinnedList.setLayoutManager(new LinearLayoutManager(activity, 0, false));
                    sort.pinnedList.setAdapter(sort.pinnedAdapter);
                }
                sort.pinnedAdapter.submitList(pinned);
            }
        }
    }

    /**
     * The count and flag checks matter: with statusSaverRowCount 0 the computed row equals the
     * recent row, and this test runs before the recent test in getItemViewType.
     */
    private boolean isStatusSaverPosition(int i) {
        return !isExpandedBrowseMode() && statusSaverEnabled && statusSaverRowCount == 1 && i == getStatusSaverRow();
    }

    /**
     * The status saver sits directly after the sort header.
     */
    private int getStatusSaverRow() {
        if (isExpandedBrowseMode()) {
            return -1;
        }
        return getSortRow() + 1;
    }

    /**
     * Shows a medium promo in the recent ad row, skipped when the container already shows that
     * same tag. Tags ending in "offline" are reported with source "offline", all others with
     * "load_failed"; "home_recent_loading" therefore gives "load_failed".
     */
    private void showCrossPromoTile(FrameLayout layout, String tag) {
        if (layout == null || layout.getChildCount() > 0 && tag.equals(layout.getTag())) {
            return;
        }
        layout.setTag(tag);
        CrossPromoManager.showMediumPromo(layout, tag, !tag.endsWith("offline") ? "load_failed" : "offline");
    }

    /**
     * Quick actions need home sections not hidden, the feature enabled, and the section enabled in
     * HomeConfig.
     */
    private boolean isQuickAccessShown() {
        return !hideHomeSections && quickAccessEnabled && getHomeConfig().isSectionEnabled(HomeSectionId.QUICK_ACCESS);
    }

    /**
     * Opens the folder options sheet and wires each action. position is the folder's index in
     * folders when the sheet opens; actions that read folders check it against the current size,
     * since the list can change while the sheet is open. Fetch actions set folderAction before
     * starting, so onVideosFetched knows what to do with the result. Any exception while building
     * the sheet is swallowed.
     */
    private void showFolderBottomSheet(VideoFolderinfo folderinfo, int adapterPosition) {
        try {
            if (ThemeUtils.isActivityAlive(activity) && folderinfo != null) {
                List folders = this.folders;
                int indexOf;
                if (folders != null) {
                    indexOf = folders.indexOf(folderinfo);
                } else {
                    indexOf = -1;
                }
                // -1 when the folder is no longer in the list; the bounds checks in the actions
                // then skip it.
                final int position = indexOf;
                pendingRenamePosition = position;
                View view = activity.getLayoutInflater()
                        .inflate(com.ixrovel.themelibrary.R.layout.video_folder_bottom_sheet_layout, null);
                (folderBottomSheet = BottomSheetUtility.createBottomSheetDialog(activity)).setContentView(view);
                folderBottomSheet.show();
                folderBottomSheet.setCanceledOnTouchOutside(true);
                TextView folderName = (TextView) folderBottomSheet.findViewById(com.ixrovel.themelibrary.R.id.folder_name);
                if (folderName != null) {
                    folderName.setText(folderinfo.folderName);
                }
                ImageView folderIcon = (ImageView) folderBottomSheet.findViewById(com.ixrovel.themelibrary.R.id.folder_icon_container);
                if (folderIcon != null) {
                    folderIcon.setImageResource(getFolderIconRes(folderinfo.folderName));
                }
                TextView folderInfo = (TextView) folderBottomSheet.findViewById(com.ixrovel.themelibrary.R.id.folder_info);
                if (folderInfo != null) {
                    String info = folderinfo.fileCount + " " + activity.getString(com.ixrovel.themelibrary.R.string.videos_title);
                    // Size is appended only when known, giving "12 Videos" or the count followed
                    // by a dot and the formatted size.
                    folderInfo.setText(folderinfo.fileSize > 0L
                            ? info + "  \u25cf  " + MemorySizeUtils.formatSize(folderinfo.fileSize) : info);
                }
                View closeAction = folderBottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_close);
                if (closeAction != null) {
                    closeAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissFolderSheet();
                        }
                    });
                }
                View playAllAction = folderBottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_play_all);
                if (playAllAction != null) {
                    playAllAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Set before the fetch starts, so the callback plays the whole folder
                            // from the first video.
                            folderAction = FolderAction.PLAY_ALL;
                            new FetchVideoFileAsyncTask(VideoAction.PLAY, folderinfo.bucket_id,
                                    folderinfo.folderPath, false, false, "", VideoFolderRecyclerViewAdapter.this, false,
                                    false, 0L, false, false)
                                    .executeForActivityLifeCycle(activity);
                            dismissFolderSheet();
                        }
                    });
                }
                View playBackgroundAction = (LinearLayout) folderBottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_play_background);
                if (playBackgroundAction != null) {
                    playBackgroundAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Leaves folderAction at NONE, which onVideosFetched treats as a
                            // request for background play.
                            new FetchVideoFileAsyncTask(VideoAction.PLAY_IN_BACKGROUND, folderinfo.bucket_id,
                                    folderinfo.folderPath, false, false, "", VideoFolderRecyclerViewAdapter.this, false,
                                    false, 0L, false, false)
                                    .executeForActivityLifeCycle(activity);
                            dismissFolderSheet();
                        }
                    });
                }
                View addToPlaylistAction = folderBottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_add_to_playlist);
                if (addToPlaylistAction != null) {
                    addToPlaylistAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ADD_TO_PLAYLIST makes onVideosFetched pass the fetched list to
                            // addFoldersToPlaylist.
                            folderAction = FolderAction.ADD_TO_PLAYLIST;
                            new FetchVideoFileAsyncTask(VideoAction.FETCHDATA, folderinfo.bucket_id,
                                    folderinfo.folderPath, false, false, "", VideoFolderRecyclerViewAdapter.this, false,
                                    false, 0L, false, false)
                                    .executeForActivityLifeCycle(activity);
                            dismissFolderSheet();
                        }
                    });
                }
                View pinAction = folderBottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_pin_folder);
                if (pinAction != null) {
                    pinAction.setVisibility(View.VISIBLE);
                    TextView pinText = (TextView) folderBottomSheet.findViewById(com.ixrovel.themelibrary.R.id.tv_pin_folder_text);
                    // Captured when the sheet opens; the label and the click handler below both
                    // use this value.
                    boolean pinned = isFolderPinned(folderinfo);
                    if (pinText != null) {
                        Context context;
                        int textRes;
                        if (pinned) {
                            context = activity;
                            textRes = com.ixrovel.themelibrary.R.string.unpin_folder;
                        } else {
                            context = activity;
                            textRes = com.ixrovel.themelibrary.R.string.pin_folder;
                        }
                        pinText.setText(context.getString(textRes));
                    }
                    // Saves the flipped pin state and re-sorts folders by preference at once, then
                    // refreshes. 220 ms later setFolderPinnedDelayed applies the same new state
                    // again through setFolderPinned, which updates the cached set, the pinned
                    // strip and the row move, and shows the toast.
                    pinAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boolean wasPinned = pinned;
                            PinnedFolderUtils.pinFolder(activity, folderinfo.folderPath, !wasPinned);
                            if (VideoFolderRecyclerViewAdapter.this.folders != null) {
                                PinnedFolderUtils.sortFoldersByPreference(activity,
                                        VideoFolderRecyclerViewAdapter.this.folders);
                            }
                            notifyDataSetChanged();
                            dismissFolderSheet();
                            setFolderPinnedDelayed(folderinfo, !pinned);
                        }
                    });
                }
                View lockAction = (LinearLayout) folderBottomSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_lock);
                if (lockAction != null) {
                    lockAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (lockListener != null) {
                                List folders = VideoFolderRecyclerViewAdapter.this.folders;
                                if (folders != null) {
                                    // position is bounds-checked because folders may have shrunk
                                    // since the sheet opened. adapterPosition is the one captured
                                    // when the menu icon was tapped.
                                    if (position >= 0 && position < folders.size()) {
                                        lockListener.lockFolder(
                                                (VideoFolderinfo) VideoFolderRecyclerViewAdapter.this.folders.get(position),
                                                adapterPosition);
                                    }
                                }
                            }
                            dismissFolderSheet();
                        }
                    });
                }
                View duplicateAction = (LinearLayout) folderBottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_duplicate);
                if (duplicateAction != null) {
                    duplicateAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Without storage permission this only asks for it, and the sheet
                            // closes either way.
                            if (ThemeUtils.hasStoragePermission(activity)) {
                                List folders = VideoFolderRecyclerViewAdapter.this.folders;
                                if (folders != null) {
                                    if (position >= 0 && position < folders.size()) {
                                        openDuplicateFilter(
                                                ((VideoFolderinfo) VideoFolderRecyclerViewAdapter.this.folders.get(position)).folderPath);
                                    }
                                }
                            } else {
                                ThemeUtils.requestStoragePermission(activity);
                            }
                            dismissFolderSheet();
                        }
                    });
                }
                View shareAction = folderBottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_share_folder);
                if (shareAction != null) {
                    shareAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            List folders = VideoFolderRecyclerViewAdapter.this.folders;
                            if (folders != null) {
                                if (position >= 0 && position < folders.size()) {
                                    // SHARE_FOLDER makes onVideosFetched share every fetched file
                                    // path.
                                    folderAction = FolderAction.SHARE_FOLDER;
                                    new FetchVideoFileAsyncTask(VideoAction.FETCHDATA,
                                            ((VideoFolderinfo) VideoFolderRecyclerViewAdapter.this.folders.get(position)).bucket_id,
                                            ((VideoFolderinfo) VideoFolderRecyclerViewAdapter.this.folders.get(position)).folderPath,
                                            false, false, "", VideoFolderRecyclerViewAdapter.this, false, false, 0L,
                                            false, false)
                                            .executeForActivityLifeCycle(activity);
                                }
                            }
                            dismissFolderSheet();
                        }
                    });
                }
                // Rename is hidden when ThemeUtils.isAndroidR is true; the handler below is still
                // attached.
                if (ThemeUtils.isAndroidR()) {
                    folderBottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_rename).setVisibility(View.GONE);
                }
                View renameAction = folderBottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_rename);
                if (renameAction != null) {
                    renameAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            renameFolder(position);
                        }
                    });
                }
                View detailAction = (LinearLayout) folderBottomSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_detail);
                if (detailAction != null) {
                    detailAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            List folders = VideoFolderRecyclerViewAdapter.this.folders;
                            if (folders != null) {
                                if (position >= 0 && position < folders.size()) {
                                    DialogUtils.showFolderDetails((AppCompatActivity) folderListener,
                                            (VideoFolderinfo) VideoFolderRecyclerViewAdapter.this.folders.get(position));
                                }
                            }
                            dismissFolderSheet();
                        }
                    });
                }
                View aiOrganizeAction = folderBottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_ai_organize);
                if (aiOrganizeAction != null) {
                    aiOrganizeAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This action and the smart playlist action below both open the
                            // premium screen.
                            PremiumPackScreenNot.Companion.start(activity);
                            dismissFolderSheet();
                        }
                    });
                }
                View smartPlaylistAction = folderBottomSheet.findViewById(com.ixrovel.themelibrary.R.id.action_create_smart_playlist);
                if (smartPlaylistAction != null) {
                    smartPlaylistAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PremiumPackScreenNot.Companion.start(activity);
                            dismissFolderSheet();
                        }
                    });
                }
                View deleteAction = (LinearLayout) folderBottomSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_delete);
                if (deleteAction != null) {
                    // Only opens the confirmation (trash-aware); deletion starts from the dialog
                    // callback.
                    deleteAction.setOnClickListener(new FolderDeleteClickListener(VideoFolderRecyclerViewAdapter.this, position));
                }
            }
        } catch (Throwable e) {}
    }

    private void unpinFolder(VideoFolderinfo folderinfo) {
        setFolderPinned(folderinfo, false);
    }

    /**
     * Starts the private video screen with request code 2001. The storage directory comes from the
     * scoped-storage location when ThemeUtils.useScopedStorage is true, from the legacy one
     * otherwise; loadAd is forwarded as an extra.
     */
    private void openPrivateVideoActivity(boolean loadAd) {
        Intent intent = new Intent(activity, PrivateVideoActivity.class);
        if (ThemeUtils.useScopedStorage(activity)) {
            intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().getPath());
        } else {
            intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(activity).getPath());
        }
        intent.putExtra("loadAD", loadAd);
        intent.putExtra("Title", activity.getString(com.ixrovel.themelibrary.R.string.private_space));
        activity.startActivityForResult(intent, 2001);
    }

    /**
     * Runs on the UI thread after loadCrossPromos. It stores the promos and a rotation start
     * index, then refreshes so odd folder slots can be placed on the next getItemCount. A null or
     * empty list, or a dead activity, only logs.
     */
    private void applyCrossPromos(List promos, FragmentActivity activity, RecyclerView view) {
        if (promos != null && !promos.isEmpty() && ThemeUtils.isActivityAlive(activity)) {
            crossPromoRotation = CrossPromoManager.nextRotationIndex(activity, 1);
            this.crossPromos = promos;
            notifyChangedSafely(view);
            return;
        }
        Log.d("CpAdsEngine", "Home folder rows: no cross promos to show");
    }

    /**
     * Runs on the worker thread started by loadFolderAds. Any failure leaves the list null, which
     * applyCrossPromos treats as nothing to show.
     */
    private void loadCrossPromos(FragmentActivity activity, RecyclerView view) {
        List<CpPromo> list = null;
        try {
            list = CrossPromoManager.getEligiblePromos(activity);
        } catch (Throwable e) {}
        // Copied into an effectively final local so the lambda can capture it.
        List promos = list;
        activity.runOnUiThread(() -> applyCrossPromos(promos, activity, view));
    }

    /**
     * Kotlin callback for a loaded small native ad; it returns null in place of Unit.
     */
    private Unit onRecentAdLoaded(RecyclerView view, NativeAd ad) {
        Log.d("CpAdsEngine", "onAdLoaded: recent row");
        setRecentAd(ad, view);
        return null;
    }

    /**
     * Recomputes adRows for the current layout. The recent ad, when present, takes the sort
     * header's content position. Folder ads start one interval past the row after the sort header
     * and repeat until the footer row or maxRow. slot counts every candidate, so parity stays
     * fixed even when a slot is skipped. With sort row 6, interval 4 and footer 20, the candidates
     * are 11 (slot 0), 15 (slot 1) and 19 (slot 2), and 23 ends the loop.
     */
    private void buildAdRows(int maxRow) {
        adRows.clear();
        int recentAdRow = getRecentAdRow();
        int slot = 0;
        if (recentAdRow >= 0) {
            adRows.add(new int[]{recentAdRow, 0, -1});
        }
        // Dark theme gets no folder ads, and the recent row is excluded by recentAdRowCount, so
        // adRows stays empty.
        if (!isDarkTheme) {
            FragmentActivity activity = this.activity;
            if (activity != null && RemotConfigUtils.isFolderRowAdsEnabled(activity)) {
                int position = getSortRow() + 1;
                int foldersEnd = getFooterRow();
                int interval = getAdInterval();
                if (interval > 0) {
                    while (true) {
                        position += interval;
                        if (position >= foldersEnd || position > maxRow) {
                            break;
                        }
                        // Skips a position already held by the recent ad and slots whose content
                        // is not ready: even slots wait for the native ad, odd slots for cross
                        // promos.
                        if (position != recentAdRow && shouldShowAdAt(slot)) {
                            adRows.add(new int[]{position, 1, slot});
                        }
                        slot++;
                    }
                    // Sorted by content position, with the recent ad (kind 0) before a folder ad
                    // at the same position, because adapterPositionOf, contentPositionOf and
                    // findAdIndex all assume ascending order.
                    Collections.sort(adRows, (first, second) -> {
                        int firstPosition = first[0];
                        int secondPosition = second[0];
                        if (firstPosition != secondPosition) {
                            return Integer.compare(firstPosition, secondPosition);
                        }
                        return Integer.compare(first[1], second[1]);
                    });
                    return;
                }
            }
        }
    }

    /**
     * Clears the request flag so a later attach can ask again, then posts the failed-state promo
     * tag.
     */
    private Unit onRecentAdFailed(RecyclerView view) {
        Log.d("CpAdsEngine", "onAdFailed: recent row");
        recentAdRequested = false;
        postRecentStatus("home_recent_failed", view);
        return null;
    }

    private int getContinueWatchingCount() {
        return isContinueWatchingVisible() ? 1 : 0;
    }

    /**
     * Called when the game banner reports it was closed; a full refresh lets getItemCount
     * re-evaluate the sections.
     */
    private Unit onGameBannerClosed() {
        notifyDataSetChanged();
        return null;
    }

    /**
     * Sets a promo tag for the recent ad row only while no native ad exists, no tag is set yet,
     * the theme is light and the activity is alive. So once "home_recent_loading" is set, a later
     * "home_recent_failed" is dropped. The refresh is posted when the RecyclerView is computing
     * layout or scrolling, since notifying during layout throws.
     */
    private void setRecentFailureTag(String tag, RecyclerView view) {
        if (recentNativeAd == null && this.recentFailureTag == null && !isDarkTheme && ThemeUtils.isActivityAlive(activity)) {
            this.recentFailureTag = tag;
            if (view != null && (view.isComputingLayout() || view.getScrollState() != 0)) {
                view.post(this::notifyDataSetChanged);
                return;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Expanded mode has just the sort header, folder rows and footer: 10 folders give 12 rows, and
     * no folders give 1. Otherwise the fixed rows are the sort header and recent row (the 2), plus
     * the status saver, playlist, smart playlist and file manager counts; folders add their number
     * plus the footer. With status saver 1, smart playlist 1, file manager 1 and 10 folders: 1 + 2
     * + 0 + 1 + 1 + 11 = 16.
     */
    private int getLibraryRowCount() {
        if (isExpandedBrowseMode()) {
            List folders = this.folders;
            if (folders != null && !folders.isEmpty()) {
                return this.folders.size() + 2;
            }
            return 1;
        }
        int rows = statusSaverRowCount + 2 + playlistRowCount + smartPlaylistRowCount + fileManagerRowCount;
        List folders = this.folders;
        return folders != null && !folders.isEmpty() ? rows + (this.folders.size() + 1) : rows;
    }

    /**
     * Dismisses only while the activity is alive and the sheet is showing.
     */
    static VideoFolderFragment.OnListFragmentInteractionListener getFolderListener(VideoFolderRecyclerViewAdapter a) { return a.folderListener; }
    static LockVideoListener getLockListener(VideoFolderRecyclerViewAdapter a) { return a.lockListener; }
    static FragmentActivity getActivity(VideoFolderRecyclerViewAdapter a) { return a.activity; }
    static void startDeleteFolderOf(VideoFolderRecyclerViewAdapter a, int position) { a.startDeleteFolder(position); }
    static void showDeleteFolderDialogOf(VideoFolderRecyclerViewAdapter a, Activity dialogActivity, int position) { a.showDeleteFolderDialog(dialogActivity, position); }
    static void dismissFolderSheetOf(VideoFolderRecyclerViewAdapter a) { a.dismissFolderSheet(); }

    private void dismissFolderSheet() {
        if (ThemeUtils.isActivityAlive(activity)) {
            Dialog dialog = folderBottomSheet;
            if (dialog != null && dialog.isShowing()) {
                folderBottomSheet.dismiss();
            }
        }
    }

    private int getLibraryRow() {
        return getSectionStartRow(HomeSectionId.LIBRARY);
    }

    /**
     * Even slots need the folder native ad; odd slots need at least one cross promo.
     */
    private boolean shouldShowAdAt(int slot) {
        if (isNativeAdSlot(slot)) {
            return folderNativeAd != null;
        }
        return hasCrossPromos();
    }

    /**
     * Pairs each folderKeywords entry with a home drawable by array index; several keywords share
     * one drawable.
     */
    private void buildFolderIconMap() {
        (folderIconMap = new HashMap<>()).put(folderKeywords[0], com.ixrovel.themelibrary.R.drawable.wp_home_img);
        folderIconMap.put(folderKeywords[1], com.ixrovel.themelibrary.R.drawable.download_home_img);
        folderIconMap.put(folderKeywords[2], com.ixrovel.themelibrary.R.drawable.movies_home_img);
        folderIconMap.put(folderKeywords[3], com.ixrovel.themelibrary.R.drawable.camera_home_img);
        folderIconMap.put(folderKeywords[4], com.ixrovel.themelibrary.R.drawable.bluetooth_home_new);
        folderIconMap.put(folderKeywords[5], com.ixrovel.themelibrary.R.drawable.app_icon_with_hd);
        folderIconMap.put(folderKeywords[6], com.ixrovel.themelibrary.R.drawable.telegram_home_img);
        folderIconMap.put(folderKeywords[7], com.ixrovel.themelibrary.R.drawable.download_home_img);
        folderIconMap.put(folderKeywords[8], com.ixrovel.themelibrary.R.drawable.slack_home_img);
        folderIconMap.put(folderKeywords[9], com.ixrovel.themelibrary.R.drawable.facebook_home_img);
        folderIconMap.put(folderKeywords[10], com.ixrovel.themelibrary.R.drawable.instagram_home_img);
        folderIconMap.put(folderKeywords[11], com.ixrovel.themelibrary.R.drawable.music_home_img);
        folderIconMap.put(folderKeywords[12], com.ixrovel.themelibrary.R.drawable.twitter_home_img);
        folderIconMap.put(folderKeywords[13], com.ixrovel.themelibrary.R.drawable.video_home_img);
        folderIconMap.put(folderKeywords[14], com.ixrovel.themelibrary.R.drawable.video_home_img);
        folderIconMap.put("@j*u#8jdh*", com.ixrovel.themelibrary.R.drawable.folder_home_img);
    }

    private int getFileManagerRow() {
        if (isExpandedBrowseMode()) {
            return -1;
        }
        return getSmartPlaylistRow() + smartPlaylistRowCount;
    }

    /**
     * Starts folder-row ad content once per adapter, only with a light theme, a positive ad
     * interval and the remote switch on. Cross promos load on a separate thread. The native ad is
     * requested unless the device is offline, in which case even slots fall back to offline
     * promos. Ad callbacks hop to the UI thread before they touch adapter state or notify.
     */
    private void loadFolderAds(RecyclerView recyclerView) {
        if (!isDarkTheme && activity != null && getAdInterval() > 0 && RemotConfigUtils.isFolderRowAdsEnabled(activity)) {
            FragmentActivity activity = this.activity;
            if (!crossPromoLoadStarted) {
                crossPromoLoadStarted = true;
                new Thread(() -> loadCrossPromos(activity, recyclerView)).start();
            }
            if (!folderAdRequested) {
                folderAdRequested = true;
                if (!CrossPromoManager.isOnline(activity)) {
                    Log.d("CpAdsEngine", "Home folder rows: offline, cross promos only, no native ad.");
                    // Offline: the native request is skipped and even slots are labelled offline.
                    this.adFailureTag = "offline";
                    folderOfflineOnly = true;
                    notifyChangedSafely(recyclerView);
                    return;
                }
                String configuredUnitId = RemotConfigUtils.getFolderNativeAdUnitId(activity);
                // A remotely configured unit id wins; an empty one falls back to the id in
                // resources.
                String adUnitId = TextUtils.isEmpty(configuredUnitId)
                        ? activity.getString(com.ixrovel.themelibrary.R.string.native_ad_unit_id) : configuredUnitId;
                new NativeAdLoadUtils().loadNativeAd(adUnitId, new NativeAdLoaderCallback() {
                    private void handleAdFailed(RecyclerView view) {
                        Log.d("CpAdsEngine", "onAdFailed: home folder extra rows");
                        // A failure arriving after an ad already loaded is ignored, so the loaded
                        // ad stays.
                        if (folderNativeAd == null) {
                            adFailureTag = "load_failed";
                            folderOfflineOnly = true;
                            notifyChangedSafely(view);
                        }
                    }

                    private void handleAdLoaded(FragmentActivity loadedActivity, NativeAd ad, RecyclerView view) {
                        // An ad arriving after the activity has died is dropped without notifying.
                        if (!ThemeUtils.isActivityAlive(loadedActivity)) {
                            return;
                        }
                        Log.d("CpAdsEngine", "onAdLoaded: home folder extra rows");
                        folderNativeAd = ad;
                        notifyChangedSafely(view);
                    }

                    @Override
                    public void onAdFailed() {
                        activity.runOnUiThread(() -> handleAdFailed(recyclerView));
                    }

                    @Override
                    public void onAdLoaded(NativeAd ad) {
                        activity.runOnUiThread(() -> handleAdLoaded(activity, ad, recyclerView));
                    }
                });
            }
        }
    }

    /**
     * Requests the recent-row native ad once. A preloaded ad from the list loader is shown at
     * once; without one, a placeholder promo tag (offline or loading) is posted so the row is
     * filled while waiting. A fresh small native ad is requested in both cases: success replaces
     * what is shown, failure posts the failed tag.
     */
    private void loadRecentAd(RecyclerView view) {
        if (!recentAdRequested && !isDarkTheme && RemotConfigUtils.isRecentRowAdEnabled(activity)) {
            recentAdRequested = true;
            NativeAd ad = NativeAdListLoaderKt.getPreloadedAd();
            if (ad != null) {
                setRecentAd(ad, view);
            } else {
                FragmentActivity activity = this.activity;
                if (activity != null && !CrossPromoManager.isOnline(activity)) {
                    Log.d("CpAdsEngine", "Device is offline. Showing Cross Promo in recent row.");
                    postRecentStatus("home_recent_offline", view);
                } else {
                    postRecentStatus("home_recent_loading", view);
                }
            }
            SmallNativeAdManager.loadAd(activity, loadedAd -> onRecentAdLoaded(view, loadedAd),
                    () -> onRecentAdFailed(view));
        }
    }

    /**
     * Finds the bound sort header holder by converting its content position to an adapter
     * position. Returns null when the header is off screen or not laid out yet.
     */
    private VHSort findSortViewHolder() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(adapterPositionOf(getSortRow()));
        if (holder instanceof VHSort) {
            return (VHSort) holder;
        }
        return null;
    }

    /**
     * The recent ad shares the sort header's content position. Ads sort before content at the same
     * position, so it appears just above the header.
     */
    private int getRecentAdRow() {
        if (recentAdRowCount == 0) {
            return -1;
        }
        return getSortRow();
    }

    /**
     * Expanded mode puts folders right after the sort header; otherwise they follow the file
     * manager row, whose count may be 0.
     */
    private int getFoldersStartRow() {
        if (isExpandedBrowseMode()) {
            return getSortRow() + 1;
        }
        return getFileManagerRow() + fileManagerRowCount;
    }

    private void openPrivateSpace(boolean loadAd) {
        checkPrivateAccessAndOpen(loadAd);
    }

    /**
     * Folder ad spacing from remote config, rounded up to a multiple of gridSpanCount and never
     * below 2. Interval 5 with span 3 gives (5 + 2) / 3 * 3 = 6; interval 1 with span 1 gives 2. A
     * configured value of 0 or less returns 0, which disables folder ads.
     */
    private int getAdInterval() {
        int interval = RemotConfigUtils.getFolderAdInterval(activity);
        if (interval <= 0) {
            return 0;
        }
        int span = Math.max(1, gridSpanCount);
        return Math.max(2, span > 1 ? (interval + span - 1) / span * span : interval);
    }

    /**
     * With usesAppSettings, opens this app's details settings with request code 16061. Without
     * usesAppSettings it asks for storage permission. Failures are swallowed.
     */
    private void openStoragePermissionSettings() {
        try {
            if (usesAppSettings) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, 16061);
                return;
            } else {
                ThemeUtils.requestStoragePermission(activity);
            }
        } catch (Exception e) {}
    }

    /**
     * Stores a new recent-row ad and drops any promo tag, so the ad bind shows the ad. The same ad
     * again, or a dead activity, changes nothing. The refresh is posted while layout or scrolling
     * is in progress.
     */
    private void setRecentAd(NativeAd ad, RecyclerView view) {
        if (this.recentNativeAd != ad && ThemeUtils.isActivityAlive(activity)) {
            this.recentNativeAd = ad;
            recentFailureTag = null;
            if (view != null && (view.isComputingLayout() || view.getScrollState() != 0)) {
                view.post(this::notifyDataSetChanged);
                return;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Picks a promo for a slot as (crossPromoRotation + slot / 2) modulo the promo count, so each
     * pair of slots advances one promo. With rotation 2 and 3 promos, slot 1 gives index 2, slot 3
     * gives 0 and slot 5 gives 1.
     */
    private CpPromo getCrossPromoAt(int slot) {
        if (!hasCrossPromos()) {
            return null;
        }
        int offset = slot / 2;
        List promos = this.crossPromos;
        return (CpPromo) promos.get((crossPromoRotation + offset) % promos.size());
    }

    /**
     * Opens the duplicate filter for one folder with request code 199 and a zoom transition. It
     * runs only when folderListener is an Activity.
     */
    private void openDuplicateFilter(String folderPath) {
        VideoFolderFragment.OnListFragmentInteractionListener listener = this.folderListener;
        if (listener != null && listener instanceof Activity) {
            Intent intent = new Intent((Activity) this.folderListener, FilterDuplicateDetailActivity.class);
            intent.putExtra("filterItem", 199);
            intent.putExtra("FOLDER_PATH_EXTRA", folderPath);
            ((Activity) this.folderListener).startActivityForResult(intent, 199);
            ((Activity) this.folderListener)
                    .overridePendingTransition(com.ixrovel.themelibrary.R.anim.zoom_in_activity,
                    com.ixrovel.themelibrary.R.anim.scale_to_center);
        }
    }

    /**
     * Converts a content position to an adapter position by counting ad rows at or before it; an
     * ad shares its content position with the following content row and comes first. With ads at
     * content 5 and 9, content 5 maps to 6, 7 to 8 and 9 to 11. Relies on adRows being sorted and
     * built by the latest getItemCount.
     */
    private int adapterPositionOf(int contentPosition) {
        Iterator<int[]> iterator = adRows.iterator();
        int adsBefore = 0;
        // The loop stops at the first ad past the position; that ad is read but not counted.
        while (iterator.hasNext() && contentPosition >= iterator.next()[0]) {
            adsBefore++;
        }
        return contentPosition + adsBefore;
    }

    /**
     * The footer follows the last folder row; isFooterPosition only matches it when folders is
     * non-empty.
     */
    private int getFooterRow() {
        int start = getFoldersStartRow();
        List folders = this.folders;
        return start + (folders != null ? folders.size() : 0);
    }

    /**
     * Opens a folder tapped in the pinned strip, passing its adapter position, or -1 when it is no
     * longer in folders. A null folders list does nothing.
     */
    private void openPinnedFolder(VideoFolderinfo folderinfo) {
        if (folderListener != null && folderinfo != null) {
            List folders = this.folders;
            if (folders != null) {
                int indexOf = folders.indexOf(folderinfo);
                folderListener.onFolderMoved(folderinfo,
                        indexOf >= 0 ? adapterPositionOf(getFoldersStartRow() + indexOf) : -1);
            }
        }
    }

    /**
     * Formats milliseconds as h:mm:ss for an hour or more and mm:ss below that: 3,725,000 ms gives
     * "1:02:05" and 65,000 ms gives "01:05". Zero or negative gives an empty string.
     */
    private String formatDuration(long durationMs) {
        if (durationMs <= 0L) {
            return "";
        }
        long totalSeconds = durationMs / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = totalSeconds / 60L % 60L;
        long hours = totalSeconds / 3600L;
        if (hours > 0L) {
            return String.format(Locale.US, "%d:%02d:%02d", Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds));
        }
        return String.format(Locale.US, "%02d:%02d", Long.valueOf(minutes), Long.valueOf(seconds));
    }

    /**
     * Inverse of adapterPositionOf: counts the ads whose adapter position (content position plus
     * index) lies before this one. With ads at content 5 and 9 (adapter 5 and 10), adapter 6 gives
     * 5 and adapter 11 gives 9. For an ad's own position it returns the content row after the ad,
     * which is why getItemViewType tests isAdPosition first.
     */
    private int contentPositionOf(int adapterPosition) {
        int adsBefore = 0;
        for (int index = 0; index < adRows.size() && adRows.get(index)[0] + index < adapterPosition; index++) {
            adsBefore++;
        }
        return adapterPosition - adsBefore;
    }

    private int getGameCount() {
        return isGameSectionShown() ? 1 : 0;
    }

    /**
     * Opens the store listing for the external file manager when online, and shows the no-internet
     * message otherwise; a failure to start is swallowed.
     */
    private void openFileManagerStore(Context context) {
        try {
            if (ThemeUtils.isInternetConnected()) {
                context.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=filemanager.files.fileexplorer.android.folder")));
                return;
            }
            ThemeUtils.showNoInternetMessage(activity);
        } catch (Exception e) {}
    }

    /**
     * Sums each configured section's rows, in HomeConfig order, after the permission strip; null
     * entries and unknown ids add 0. Ad rows are not included; getItemCount adds them.
     */
    private int getTotalRowCount() {
        int rows = permissionStripCount;
        List<HomeSectionState> sections = getHomeConfig().getSections();
        if (sections != null) {
            for (HomeSectionState state : sections) {
                if (state != null) {
                    rows += getSectionRowCount(state.getId());
                }
            }
        }
        return rows;
    }

    /**
     * When present, the strip is always content row 0.
     */
    private int getPermissionStripRow() {
        return 0;
    }

    /**
     * Returns the pinned folders present in folders, in saved pin order. The list is empty when
     * nothing is pinned or folders or activity is null.
     */
    private List getPinnedFolders() {
        List list = new ArrayList<>();
        if (folders != null && activity != null && !getPinnedPaths().isEmpty()) {
            for (VideoFolderinfo folderinfo : (List<VideoFolderinfo>) folders) {
                if (isFolderPinned(folderinfo)) {
                    list.add(folderinfo);
                }
            }
            sortPinnedFirst(list);
        }
        return list;
    }

    /**
     * Loaded once and then reused. setFolderPinned edits this same set, so it follows pin changes
     * without another read.
     */
    private Set getPinnedPaths() {
        if (pinnedFolderPaths == null) {
            pinnedFolderPaths = PinnedFolderUtils.getPinnedFolderSet(activity);
        }
        return pinnedFolderPaths;
    }

    /**
     * Labels a timestamp: today or yesterday by calendar day, then N days ago for 2 to 6 elapsed
     * days, last week for 7 to 13, last month for 14 to 30, and month with two-digit year
     * otherwise. Values below 10^12 count as seconds and are multiplied by 1000, so 1,700,000,000
     * becomes 1,700,000,000,000 ms. A value of 0 or less gives an empty string.
     */
    private static String getRelativeDate(Context context, long time) {
        if (time <= 0L) {
            return "";
        }
        // Values below this are in seconds
        if (time < 1000000000000L) {
            time *= 1000L;
        }
        // Whole elapsed days, truncated: 3.9 days counts as 3.
        long daysAgo = (System.currentTimeMillis() - time) / 86400000L;
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        if (now.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)
                && now.get(Calendar.MONTH) == date.get(Calendar.MONTH)
                && now.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
            return context.getString(com.ixrovel.themelibrary.R.string.label_Today);
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (yesterday.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)
                && yesterday.get(Calendar.MONTH) == date.get(Calendar.MONTH)
                && yesterday.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
            return context.getString(com.ixrovel.themelibrary.R.string.label_Yesterday);
        }
        if (daysAgo >= 2L && daysAgo <= 6L) {
            return context.getString(com.ixrovel.themelibrary.R.string.wp_days_ago_full, Long.valueOf(daysAgo));
        }
        if (daysAgo >= 7L && daysAgo <= 13L) {
            return context.getString(com.ixrovel.themelibrary.R.string.relative_last_week);
        }
        if (daysAgo >= 14L && daysAgo <= 30L) {
            return context.getString(com.ixrovel.themelibrary.R.string.relative_last_month);
        }
        return new SimpleDateFormat("MMM yy", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Rows a section takes. Null or unknown ids take none, so they never shift later sections.
     */
    private int getSectionRowCount(HomeSectionId id) {
        if (id == null) {
            return 0;
        }
        switch (id) {
            case GAME:
                return getGameCount();
            case CONTINUE_WATCHING:
                return getContinueWatchingCount();
            case QUICK_ACCESS:
                return getQuickAccessCount();
            case LIBRARY:
                return getLibraryRowCount();
            default:
                return 0;
        }
    }

    /**
     * The plain playlist row follows the recent row.
     */
    private int getPlaylistRow() {
        if (isExpandedBrowseMode()) {
            return -1;
        }
        return getRecentRow() + 1;
    }

    /**
     * Content row where a section begins: the strip offset plus the rows of every section listed
     * before it. A section with 0 rows shares its start with the next one. An id not in the list
     * gets the total, one past the last row. With the strip shown, then GAME and CONTINUE_WATCHING
     * at one row each, LIBRARY starts at 3.
     */
    private int getSectionStartRow(HomeSectionId id) {
        int row = permissionStripCount;
        List<HomeSectionState> sections = getHomeConfig().getSections();
        if (sections != null) {
            for (HomeSectionState state : sections) {
                if (state != null) {
                    if (state.getId() == id) {
                        return row;
                    }
                    row += getSectionRowCount(state.getId());
                }
            }
            return row;
        }
        return row;
    }

    /**
     * Delays the runnable by 320 ms, the move duration set in onAttachedToRecyclerView, so a
     * message appears after rows finish moving. Without a RecyclerView it runs at once.
     */
    private void runAfterAnimation(Runnable runnable) {
        View recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.postDelayed(runnable, 320L);
            return;
        }
        runnable.run();
    }

    private int getGameRow() {
        return getSectionStartRow(HomeSectionId.GAME);
    }

    private int getQuickAccessCount() {
        return isQuickAccessShown() ? 1 : 0;
    }

    private boolean hasCrossPromos() {
        List promos = this.crossPromos;
        return promos != null && !promos.isEmpty();
    }

    private int getQuickAccessRow() {
        return getSectionStartRow(HomeSectionId.QUICK_ACCESS);
    }

    private boolean isHistoryRowShown() {
        return isContinueWatchingVisible();
    }

    /**
     * The recent row comes right after the sort header, or after the status saver when that row
     * exists.
     */
    private int getRecentRow() {
        if (isExpandedBrowseMode()) {
            return -1;
        }
        return getStatusSaverRow() + statusSaverRowCount;
    }

    private int getContinueWatchingRow() {
        return getSectionStartRow(HomeSectionId.CONTINUE_WATCHING);
    }

    /**
     * RecyclerView throws when notified while computing layout, so in that case, and while
     * scrolling, the refresh is posted to run later.
     */
    private void notifyChangedSafely(RecyclerView view) {
        if (view != null && (view.isComputingLayout() || view.getScrollState() != 0)) {
            view.post(this::notifyDataSetChanged);
            return;
        }
        notifyDataSetChanged();
    }

    /**
     * Without permission the slot always shows, because onCreateViewHolder then fills it with the
     * permission request. With permission it needs the section enabled and at least one history
     * video.
     */
    private boolean isContinueWatchingVisible() {
        if (permissionGranted && !getHomeConfig().isSectionEnabled(HomeSectionId.CONTINUE_WATCHING)) {
            return false;
        }
        if (permissionGranted) {
            List list = historyVideos;
            if (list == null || list.size() <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets top padding in dp, rounded to pixels: 12 dp at density 2.5 gives 30 px. It is skipped
     * when the padding already matches.
     */
    private void setTopPadding(FrameLayout layout, int paddingDp) {
        if (layout != null) {
            int round = Math.round(paddingDp * layout.getResources().getDisplayMetrics().density);
            if (layout.getPaddingTop() != round) {
                layout.setPadding(layout.getPaddingLeft(), round, layout.getPaddingRight(),
                        layout.getPaddingBottom());
            }
        }
    }

    /**
     * Saves the pin change, updates the cached path set and rebuilds folders so pinned folders
     * come first. Old and new indices are offset by the folders start row and mapped to adapter
     * positions, so only the moved row animates, and refreshPayload then rebinds just its pin and
     * date views. The layout animation is cleared first so it does not run for this change.
     */
    private void setFolderPinned(VideoFolderinfo folderinfo, boolean pin) {
        if (folderinfo != null && activity != null && this.folders != null) {
            ViewGroup recyclerView = this.recyclerView;
            if (recyclerView != null) {
                recyclerView.setLayoutAnimation(null);
            }
            PinnedFolderUtils.pinFolder(activity, folderinfo.folderPath, pin);
            if (pin) {
                getPinnedPaths().add(folderinfo.folderPath);
            } else {
                getPinnedPaths().remove(folderinfo.folderPath);
            }
            // Read before pinFoldersFirst; the folders start row does not depend on folder order.
            int foldersStartRow = getFoldersStartRow();
            int oldIndex = this.folders.indexOf(folderinfo);
            pinFoldersFirst(this.folders);
            int newIndex = this.folders.indexOf(folderinfo);
            if (pinnedSectionEnabled) {
                bindPinnedSection(findSortViewHolder(), true);
            }
            // A move is notified only when the index really changed. With the pinned section on,
            // pinFoldersFirst keeps the order, so only the payload refresh runs.
            if (oldIndex >= 0 && newIndex >= 0 && oldIndex != newIndex) {
                notifyItemMoved(adapterPositionOf(oldIndex + foldersStartRow), adapterPositionOf(foldersStartRow + newIndex));
            }
            if (newIndex >= 0) {
                notifyItemChanged(adapterPositionOf(foldersStartRow + newIndex), refreshPayload);
            }
            runAfterAnimation(new Runnable() {
                @Override
                public void run() {
                    if (ThemeUtils.isActivityAlive(activity)) {
                        Utils.showSuccessToast(activity,
                                activity.getString(pin ? com.ixrovel.themelibrary.R.string.folder_pinned_success
                                : com.ixrovel.themelibrary.R.string.folder_unpinned_success));
                    }
                }
            });
        }
    }

    /**
     * Runs setFolderPinned 220 ms later on the RecyclerView's handler, after the sheet dismissal
     * started in the same click. Without a RecyclerView it runs immediately.
     */
    private void setFolderPinnedDelayed(VideoFolderinfo folderinfo, boolean pin) {
        View recyclerView = this.recyclerView;
        if (recyclerView == null) {
            setFolderPinned(folderinfo, pin);
            return;
        }
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFolderPinned(folderinfo, pin);
            }
        }, 220L);
    }

    private boolean isFolderPinned(VideoFolderinfo folderinfo) {
        return folderinfo != null && folderinfo.folderPath != null && getPinnedPaths().contains(folderinfo.folderPath);
    }

    /**
     * Reloads continue-watching history on a background coroutine thread, marks favourites, then
     * refreshes on the UI thread. countChanged is set only when the list goes from empty to
     * non-empty or back; then the whole list refreshes and the recycled view pool is cleared.
     * Otherwise only the history row refreshes when shown, or everything when it is not. Failures
     * are swallowed.
     */
    private void loadHistory() {
        try {
            new CoroutineThread() {
                private ArrayList favouritePaths;
                private boolean countChanged;
                private List loadedHistory = historyVideos;

                // Sets isFav on history items whose path appears among favourite playlist entries;
                // the HashSet keeps each lookup constant time.
                private void markFavourites() {
                    if (loadedHistory != null && !loadedHistory.isEmpty()) {
                        loadFavouritePaths();
                        ArrayList paths = this.favouritePaths;
                        if (paths != null && !paths.isEmpty()) {
                            Set set = new HashSet<>(this.favouritePaths);
                            for (VideoFileInfo info : (List<VideoFileInfo>) loadedHistory) {
                                if (set.contains(info.file_path)) {
                                    info.isFav = true;
                                }
                            }
                        }
                    }
                }

                // Collects non-null video paths of favourite entries. favouritePaths stays null
                // when there are none or the query fails.
                void loadFavouritePaths() {
                    try {
                        List favVideoDetails = VideoPlaylistDatabase.getInstance(VideoFolderRecyclerViewAdapter.this.activity)
                                .videoPlaylistDao().getFavVideoDetails();
                        if (favVideoDetails != null && !favVideoDetails.isEmpty()) {
                            favouritePaths = new ArrayList<>();
                            for (int index = 0; index < favVideoDetails.size(); index++) {
                                String path = ((PlaylistDbModel) favVideoDetails.get(index)).filePath;
                                if (path != null) {
                                    favouritePaths.add(path);
                                }
                            }
                        }
                    } catch (Throwable e) {}
                }

                @Override
                public void doInBackground() {
                    try {
                        List list = loadedHistory;
                        int newSize = 0;
                        int oldSize;
                        if (list != null) {
                            oldSize = loadedHistory.size();
                        } else {
                            oldSize = 0;
                        }
                        if (ThemeUtils.isActivityAlive(VideoFolderRecyclerViewAdapter.this.activity)) {
                            // History is read from the database only while the HISTORY_ON_HOME
                            // preference (default true) is on, home sections are not hidden and
                            // historyOnHome is true. Otherwise it becomes null, which hides the
                            // row.
                            if (AppThemePrefrences.getBoolean("HISTORY_ON_HOME", true)
                                    && !hideHomeSections
                                    && historyOnHome) {
                                loadedHistory = VideoHistoryDbUtility.getVideoHistoryFromDB();
                            } else {
                                loadedHistory = null;
                            }
                            if (loadedHistory != null && !loadedHistory.isEmpty()) {
                                resumeStatus = AppThemePrefrences.getBoolean("RESUME_STATUS", true);
                                markFavourites();
                            }
                        }
                        if (loadedHistory != null) {
                            newSize = loadedHistory.size();
                        }
                        // An old size of 0 and a new size of 5, or 5 and 0, set countChanged; 5 to
                        // 7 does not.
                        if (oldSize == 0 && newSize != 0) {
                            countChanged = true;
                            return;
                        }
                        if (oldSize != 0 && newSize == 0) {
                            countChanged = true;
                        }
                    } catch (Exception e) {}
                }

                @Override
                public void onPostExecute() {
                    if (ThemeUtils.isActivityAlive(VideoFolderRecyclerViewAdapter.this.activity)) {
                        historyVideos = loadedHistory;
                        // While the first-run welcome overlay is up the list stays hidden; closing it shows the list.
                        if (!(lockListener instanceof VideoFolderFragment && ((VideoFolderFragment) lockListener).welcomeFlowShowing))
                            VideoFolderRecyclerViewAdapter.this.recyclerView.setVisibility(View.VISIBLE);
                        // The lock tutorial is tried once, only when folders exists and has fewer
                        // than 50 entries.
                        if (lockListener != null && lockTutorialPending) {
                            List folders = VideoFolderRecyclerViewAdapter.this.folders;
                            if (folders != null && folders.size() < 50) {
                                lockListener.showLockTutorial(VideoFolderRecyclerViewAdapter.this.recyclerView,
                                        VideoFolderRecyclerViewAdapter.this.activity);
                                lockTutorialPending = false;
                            }
                        }
                        if (countChanged) {
                            VideoFolderRecyclerViewAdapter.this.notifyDataSetChanged();
                            if (VideoFolderRecyclerViewAdapter.this.recyclerView != null) {
                                VideoFolderRecyclerViewAdapter.this.recyclerView.getRecycledViewPool().clear();
                                return;
                            }
                        } else {
                            if (isHistoryRowShown()) {
                                VideoFolderRecyclerViewAdapter.this.notifyItemChanged(
                                        adapterPositionOf(getContinueWatchingRow()));
                                return;
                            }
                            VideoFolderRecyclerViewAdapter.this.notifyDataSetChanged();
                        }
                    }
                }
            }.executeForActivityLifeCycle(activity);
        } catch (Throwable e) {}
    }

    private boolean isGameSectionShown() {
        List list = gameList;
        return list != null && !list.isEmpty() && !hideHomeSections && !isDarkTheme
                && getHomeConfig().isSectionEnabled(HomeSectionId.GAME);
    }

    // Even slots prefer the native ad, odd slots show cross promos
    private static boolean isNativeAdSlot(int slot) {
        return slot % 2 == 0;
    }

    private boolean isFileManagerPosition(int i) {
        return !isExpandedBrowseMode() && fileManagerRowCount == 1 && i == getFileManagerRow();
    }

    /**
     * Builds the icon map and fixes the library row counts. statusSaverMode 1 enables the status
     * saver row, 2 enables it only when ThemeUtils.isAndroidR is true, and any other value
     * disables it. The file manager row needs both the flag and a light theme.
     */
    private void initSectionConfig(boolean fileManager, boolean quickAccess, long statusSaverMode) {
        buildFolderIconMap();
        // The XOR makes the two playlist rows mutually exclusive: smart 1 gives playlist 0, smart
        // 0 gives playlist 1.
        playlistRowCount = (smartPlaylistRowCount = RemotConfigUtils.isSmartPlaylistEnabled(activity) ? 1 : 0) ^ 1;
        // Either the caller's flag or remote config turns quick actions on.
        quickAccessEnabled = quickAccess || RemotConfigUtils.isQuickAccessEnabled(activity);
        fileManagerVisible = fileManager;
        if (fileManager) {
            if (isDarkTheme) {
                fileManagerRowCount = 0;
            } else {
                fileManagerRowCount = 1;
            }
        } else {
            fileManagerRowCount = 0;
        }
        if (quickAccessEnabled && !hideHomeSections) {
            quickAccessRowCount = 1;
        } else {
            quickAccessRowCount = 0;
        }
        if (statusSaverMode != 1L && (statusSaverMode != 2L || !ThemeUtils.isAndroidR())) {
            statusSaverRowCount = 0;
            statusSaverEnabled = false;
            return;
        }
        statusSaverRowCount = 1;
        statusSaverEnabled = true;
    }

    /**
     * The footer exists only while there is at least one folder.
     */
    private boolean isFooterPosition(int i) {
        List folders = this.folders;
        return folders != null && !folders.isEmpty() && i == getFooterRow();
    }

    /**
     * Shows a sheet asking for a playlist name and, on create, writes every fetched video under
     * that name on a background thread. An empty name shows an error. A name that already exists
     * inserts nothing, shows an error and leaves the sheet open. With no videos, one entry with an
     * empty path is inserted under the name.
     */
    private void createPlaylistSheet(List videos) {
        BottomSheetDialog sheet = new BottomSheetDialog(activity, com.ixrovel.themelibrary.R.style.MyBottomSheetStyle);
        sheet.setContentView(activity.getLayoutInflater()
                .inflate(com.ixrovel.music.videoplayer.R.layout.create_playlist_bottom_sheet_layout, null));
        sheet.show();
        sheet.setCanceledOnTouchOutside(true);
        EditText nameInput = (EditText) sheet.findViewById(com.ixrovel.music.videoplayer.R.id.play_name_edt);
        ((TextView) sheet.findViewById(com.ixrovel.music.videoplayer.R.id.create))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameInput.getText().toString().trim();
                if (name.isEmpty()) {
                    Utils.showErrorToast(activity, com.ixrovel.themelibrary.R.string.please_eneter_playlist_name);
                    return;
                }
                new CoroutineThread() {
                    boolean alreadyExists = false;

                    @Override
                    public void doInBackground() {
                        VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getInstance(VideoFolderRecyclerViewAdapter.this.activity)
                                .videoPlaylistDao();
                        if (dao.isFavoritePlaylist(name)) {
                            this.alreadyExists = true;
                            return;
                        }
                        for (int index = 0; index < videos.size(); index++) {
                            dao.insert(new PlaylistDbModel((VideoFileInfo) videos.get(index), Boolean.FALSE,
                                    System.currentTimeMillis(), System.currentTimeMillis(), name,
                                    ((VideoFileInfo) videos.get(index)).file_path));
                        }
                        if (videos.isEmpty()) {
                            dao.insert(new PlaylistDbModel(new VideoFileInfo(), Boolean.FALSE, System.currentTimeMillis(),
                                    System.currentTimeMillis(), name, ""));
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        if (ThemeUtils.isActivityAlive(VideoFolderRecyclerViewAdapter.this.activity)) {
                            if (this.alreadyExists) {
                                Utils.showErrorToast(VideoFolderRecyclerViewAdapter.this.activity,
                                        com.ixrovel.themelibrary.R.string.playlist_already_exists);
                                return;
                            }
                            Utils.showSuccessToast(VideoFolderRecyclerViewAdapter.this.activity,
                                    com.ixrovel.themelibrary.R.string.video_added_successfully);
                            sheet.dismiss();
                        }
                    }
                }.executeForActivityLifeCycle(activity);
            }
        });
    }

    private boolean isGameBannerPosition(int i) {
        return isGameSectionShown() && i == getGameRow();
    }

    /**
     * Asks for confirmation before deleting the folder at position. One callback starts
     * DeleteVideoFileProgress with path, bucket id and position under request code 2583, so the
     * host activity receives the result. If folderListener is null or position is out of range,
     * that callback shows a failure and logs instead. The other callback does nothing. Exceptions
     * are swallowed.
     */
    private void showDeleteFolderDialog(Activity dialogActivity, int position) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                new MaterialDialog.Builder(dialogActivity).title(com.ixrovel.themelibrary.R.string.delete__folderdialog_title)
                        .content(com.ixrovel.themelibrary.R.string.delete_folder_dialog_content)
                        .positiveText(com.ixrovel.themelibrary.R.string.delete).theme(Theme.LIGHT)
                        .positiveColor(dialogActivity.getResources().getColor(com.ixrovel.music.videoplayer.R.color.black))
                        .negativeColor(dialogActivity.getResources().getColor(com.ixrovel.music.videoplayer.R.color.black))
                        .negativeText(com.ixrovel.themelibrary.R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        if (folderListener != null) {
                            List folders = VideoFolderRecyclerViewAdapter.this.folders;
                            if (folders != null && folders.size() > position) {
                                Intent intent = new Intent((Context) folderListener, DeleteVideoFileProgress.class);
                                intent.putExtra("PATH",
                                        ((VideoFolderinfo) VideoFolderRecyclerViewAdapter.this.folders.get(position)).folderPath);
                                intent.putExtra("BUCKET_ID",
                                        ((VideoFolderinfo) VideoFolderRecyclerViewAdapter.this.folders.get(position)).bucket_id);
                                intent.putExtra("POS", position);
                                ((Activity) folderListener).startActivityForResult(intent, 2583);
                                return;
                            }
                        }
                        Utils.showErrorToast(dialogActivity, com.ixrovel.themelibrary.R.string.error_in_deleting_folder);
                        MyLogsKt.logException(new Throwable("Error in folder deleting"));
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {}
                }).show();
            }
        } catch (Throwable e) {}
    }

    /**
     * Unbinds from the music playback service, stops and destroys its instance if one exists, and
     * clears the static reference before a folder starts background play. Errors are ignored.
     */
    private void stopBackgroundPlayback() {
        try {
            MusicUtils.unbindFromService(activity);
            MediaPlaybackService service = MusicUtils.service;
            if (service != null) {
                service.stopPlayback();
                MusicUtils.service.onDestroy();
            }
            MusicUtils.service = null;
        } catch (Exception e) {}
    }

    private boolean isContinueWatchingPosition(int i) {
        return isContinueWatchingVisible() && i == getContinueWatchingRow();
    }

    /**
     * Shows a rename dialog prefilled with the folder's current name. On confirm, an empty name is
     * an error and an unchanged name shows a message and closes. Otherwise the folder is renamed
     * inside its parent, which fails when a sibling with that name exists. On success the new
     * folder and its parent are media-scanned, the model's name and path updated and the list
     * refreshed. Exceptions, including an out-of-range position, are swallowed.
     */
    private void showRenameFolderDialog(int position) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                String oldName = ((VideoFolderinfo) folders.get(position)).folderName;
                pendingFolderName = "";
                new MaterialDialog.Builder(activity).title(com.ixrovel.themelibrary.R.string.rename_playlist_menu).theme(Theme.LIGHT)
                        .input("new_folder_name", oldName, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        pendingFolderName = dialog.getInputEditText().getText().toString();
                    }
                }).positiveText(com.ixrovel.themelibrary.R.string.rename_playlist_menu).negativeText(com.ixrovel.themelibrary.R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        pendingFolderName = dialog.getInputEditText().getText().toString();
                        if (TextUtils.isEmpty(pendingFolderName)) {
                            Utils.showErrorToast(activity, com.ixrovel.themelibrary.R.string.enter_folder_name);
                            return;
                        }
                        if (oldName != null && pendingFolderName != null && oldName.equals(pendingFolderName)) {
                            Utils.showSuccessToast(activity, com.ixrovel.themelibrary.R.string.folder_name_is_same);
                            if (ThemeUtils.isActivityAlive(activity) && dialog.isShowing()) {
                                dialog.dismiss();
                                return;
                            }
                        } else {
                            File file = new File(((VideoFolderinfo) folders.get(position)).folderPath);
                            File parentFile = file.getParentFile();
                            if (parentFile != null && parentFile.exists()) {
                                // The new folder stays in the same parent: a/b/Trip renamed to
                                // Holiday becomes a/b/Holiday.
                                File renamed = new File(parentFile, pendingFolderName);
                                if (renamed.exists()) {
                                    Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.folder_name_is_already_exist);
                                    return;
                                }
                                if (StorageUtils.rename(file.getPath(), renamed.getPath())) {
                                    if (activity != null) {
                                        StorageUtils.scanMediaFile(activity.getApplicationContext(), renamed.getAbsolutePath());
                                        File renamedParent = renamed.getParentFile();
                                        if (renamedParent != null) {
                                            StorageUtils.scanMediaFile(activity.getApplicationContext(),
                                                    renamedParent.getAbsolutePath());
                                        }
                                    }
                                    Utils.showSuccessToast(activity,
                                            com.ixrovel.themelibrary.R.string.the_folder_has_been_renamed_successfully);
                                    ((VideoFolderinfo) folders.get(position)).folderName = pendingFolderName;
                                    ((VideoFolderinfo) folders.get(position)).folderPath = renamed.getPath();
                                    notifyDataSetChanged();
                                    if (ThemeUtils.isActivityAlive(activity) && dialog.isShowing()) {
                                        dialog.dismiss();
                                        return;
                                    }
                                } else {
                                    Utils.showErrorToast(activity,
                                            com.ixrovel.themelibrary.R.string.error_please_choose_different_folder_name);
                                }
                            }
                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        if (ThemeUtils.isActivityAlive(activity) && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }).show();
            }
        } catch (Throwable e) {}
    }

    /**
     * Returns the adRows index whose adapter position (content position plus index) equals the
     * given one, or -1. It stops once past it, since positions ascend. With ads at content 5 and
     * 9, adapter 5 gives 0, 10 gives 1, and 6 gives -1.
     */
    private int findAdIndex(int adapterPosition) {
        for (int index = 0; index < adRows.size(); index++) {
            int position = adRows.get(index)[0] + index;
            if (position == adapterPosition) {
                return index;
            }
            if (position > adapterPosition) {
                break;
            }
        }
        return -1;
    }

    private boolean isAdPosition(int adapterPosition) {
        return findAdIndex(adapterPosition) >= 0;
    }

    /**
     * With smart playlists on, opens the smart add sheet. Otherwise it opens the create-playlist
     * sheet after an empty background step, on the UI thread and only while the activity lives.
     */
    private void addFoldersToPlaylist(List videos) {
        if (RemotConfigUtils.isSmartPlaylistEnabled(activity)) {
            showAddToPlaylistSheet(videos);
            return;
        }
        new CoroutineThread() {
            @Override
            public void doInBackground() {}

            @Override
            public void onPostExecute() {
                if (ThemeUtils.isActivityAlive(VideoFolderRecyclerViewAdapter.this.activity)) {
                    createPlaylistSheet(videos);
                }
            }
        }.executeForActivityLifeCycle(activity);
    }

    /**
     * Removes the folder at index i from folders and the same object from allFolders, so a later
     * pinFoldersFirst cannot bring it back. Out-of-range indices do nothing.
     */
    void removeFolderAt(int i) {
        try {
            List folders = this.folders;
            if (folders != null && i >= 0 && i < folders.size()) {
                int adapterPosition = adapterPositionOf(getFoldersStartRow() + i);
                allFolders.remove(this.folders.remove(i));
                notifyItemRemoved(adapterPosition);
            }
        } catch (Exception e) {}
    }

    public void refreshHistory() {
        loadHistory();
    }

    /**
     * Updates the badge count and redraws only the recent row. Expanded mode has no recent row, so
     * nothing is notified there.
     */
    void setNewPlaylistCount(int count) {
        newPlaylistCount = count;
        if (!isExpandedBrowseMode()) {
            notifyItemChanged(adapterPositionOf(getRecentRow()));
        }
    }

    /**
     * Copies list into allFolders, then reorders list in place with pinned folders first. Clearing
     * pinnedFolderPaths forces the pins to be reread. A null or empty list only empties
     * allFolders.
     */
    void setAllFolders(List list) {
        pinnedFolderPaths = null;
        allFolders.clear();
        if (list != null && !list.isEmpty()) {
            allFolders.addAll(list);
            pinFoldersFirst(list);
        }
    }

    /**
     * Stores the recent row's fallback video count and updates the new-playlist badge.
     */
    public void updateRecentStats(int newPlaylists, long size, int videoCount) {
        recentVideoCount = videoCount;
        setNewPlaylistCount(newPlaylists);
    }

    /**
     * Returns the drawable of the first keyword, in HashMap iteration order, found inside the
     * lowercased folder name. No match, or a null name (whose exception is caught), gives the
     * generic folder drawable. 0 means the map is not built yet.
     */
    public int getFolderIconRes(String folderName) {
        Log.d("folderNamejj", "changeItems: 1" + folderName);
        if (folderIconMap != null) {
            try {
                String lowerCase = folderName.toLowerCase();
                for (Map.Entry entry : (Set<Map.Entry>) folderIconMap.entrySet()) {
                    if (lowerCase.contains(((String) entry.getKey()).toLowerCase())) {
                        return (Integer) entry.getValue();
                    }
                }
            } catch (Exception e) {}
            return com.ixrovel.themelibrary.R.drawable.folder_home_img;
        }
        return 0;
    }

    /**
     * Pauses the banner's auto-scroll; does nothing before the banner has been bound once.
     */
    public void pauseGameBanner() {
        HomeGameBannerPagerAdapter adapter = this.gameBannerAdapter;
        if (adapter != null) {
            adapter.pauseScrolling();
        }
    }

    /**
     * Closes the options sheet if it is open, then shows the rename dialog for that folder index;
     * exceptions are logged.
     */
    public void renameFolder(int position) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                Dialog dialog = folderBottomSheet;
                if (dialog != null && dialog.isShowing()) {
                    folderBottomSheet.dismiss();
                }
            }
            showRenameFolderDialog(position);
            return;
        } catch (Exception e) {
            MyLogsKt.logException(new Throwable("Issue in Rename video", e));
            return;
        }
    }

    public void resumeGameBanner() {
        HomeGameBannerPagerAdapter adapter = this.gameBannerAdapter;
        if (adapter != null) {
            adapter.resumeScrolling();
        }
    }

    /**
     * Like renameFolder, but it uses pendingRenamePosition and resets it to -1 afterwards, even
     * after a failure.
     */
    public void renamePendingFolder() {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                Dialog dialog = folderBottomSheet;
                if (dialog != null && dialog.isShowing()) {
                    folderBottomSheet.dismiss();
                }
            }
            showRenameFolderDialog(pendingRenamePosition);
        } catch (Exception e) {
            MyLogsKt.logException(new Throwable("Issue in Rename video", e));
        }
        pendingRenamePosition = -1;
    }

    /**
     * Under scoped storage the private space needs a folder URI stored as HIDER_URI. Without it
     * the allow-folder sheet is shown instead of opening the screen.
     */
    public void checkPrivateAccessAndOpen(boolean loadAd) {
        String hiderUri = AppThemePrefrences.getString(activity, "HIDER_URI", null);
        if (ThemeUtils.useScopedStorage(activity) && hiderUri == null) {
            AllowFolderBottomSheet.Companion.show(activity, true, false, null);
            return;
        }
        openPrivateVideoActivity(loadAd);
    }

    /**
     * Opens the status screen when a folder URI is already stored and the listener exists;
     * otherwise it asks for folder access through the allow-folder sheet.
     */
    public void openStatusSaver() {
        if (AppThemePrefrences.getString(activity.getApplicationContext(), "WHATS_APP_URI", null) != null
                && folderListener != null) {
            Intent intent = new Intent((Context) folderListener, StatusSaverScreen.class);
            ((Activity) folderListener).startActivity(intent);
            return;
        }
        if (ThemeUtils.isActivityAlive(activity)) {
            AllowFolderBottomSheet.Companion.show(activity, false, false, null);
        }
    }

    /**
     * Turns an adapter position into an index in folders by removing the ads and the rows before
     * the first folder. Negative positions, such as NO_POSITION, give 0. A result outside
     * 0..size-1 means the row is not a folder, so callers check bounds.
     */
    int toContentIndex(int adapterPosition) {
        if (adapterPosition < 0) {
            return 0;
        }
        return contentPositionOf(adapterPosition) - getFoldersStartRow();
    }

    /**
     * Besides counting, refreshes the presence counts for the game section, quick actions,
     * permission strip and recent ad, then rebuilds adRows. Every position helper reads this
     * state, so after any change it must run before positions are used; RecyclerView calls it
     * before binding.
     */
    @Override
    public int getItemCount() {
        boolean gameShown = isGameSectionShown();
        int none = 0;
        if (gameShown) {
            gameRowCount = 1;
        } else {
            gameRowCount = 0;
        }
        if (isQuickAccessShown()) {
            quickAccessRowCount = 1;
        } else {
            quickAccessRowCount = 0;
        }
        // The strip appears only when partial media access is supported, permission is granted and
        // the strip is not hidden.
        if (ThemeUtils.isPartialMediaAccessSupported() && permissionGranted && !hidePermissionStrip) {
            permissionStripCount = 1;
        } else {
            permissionStripCount = 0;
        }
        // The recent ad row needs either an ad or a promo tag, a light theme and the remote switch
        // on.
        recentAdRowCount = (recentNativeAd != null || recentFailureTag != null) && !isDarkTheme.booleanValue()
                && RemotConfigUtils.isRecentRowAdEnabled(activity) ? 1 : none;
        int totalRows = getTotalRowCount();
        // Ads are placed only inside the content rows, then added to the total.
        buildAdRows(totalRows);
        return totalRows + adRows.size();
    }

    /**
     * Ad rows are matched on the adapter position; every other row is classified by its content
     * position. Order matters: absent rows return -1 or share a computed position with a later
     * row, and the count checks inside each test keep them from matching. Type 25 is any remaining
     * row in expanded mode, and type 2 a folder row otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if (isAdPosition(position)) {
            return 12;
        }
        int contentPosition = contentPositionOf(position);
        if (isPermissionStripPosition(contentPosition)) {
            return 10;
        }
        if (isQuickAccessPosition(contentPosition)) {
            return 9;
        }
        if (isGameBannerPosition(contentPosition)) {
            return 20;
        }
        if (isContinueWatchingPosition(contentPosition)) {
            return 0;
        }
        if (isSortPosition(contentPosition)) {
            return 4;
        }
        if (isStatusSaverPosition(contentPosition)) {
            return 8;
        }
        if (isRecentPosition(contentPosition)) {
            return 1;
        }
        if (isPlaylistPosition(contentPosition)) {
            return 6;
        }
        if (isSmartPlaylistPosition(contentPosition)) {
            return 11;
        }
        if (isFileManagerPosition(contentPosition)) {
            return 7;
        }
        if (isFooterPosition(contentPosition)) {
            return 3;
        }
        if (isExpandedBrowseMode()) {
            return 25;
        }
        return 2;
    }

    /**
     * Receives a folder's videos from FetchVideoFileAsyncTask and sorts them with
     * CustomComparator. PLAY_ALL hands the list to the player with request code 1293,
     * ADD_TO_PLAYLIST opens a playlist sheet, and SHARE_FOLDER shares all non-null paths as video.
     * NONE, used by background play, restarts background playback with this list. folderAction
     * then returns to NONE; a null list or dead activity leaves it unchanged.
     */
    @Override
    public void onVideosFetched(List list, VideoAction action) {
        if (ThemeUtils.isActivityAlive(activity) && list != null) {
            Collections.sort(list, new CustomComparator());
            FolderAction currentAction = this.folderAction;
            if (currentAction == FolderAction.PLAY_ALL) {
                ExoPlayerDataHolder.setData(list);
                PlayVideoUtilsKt.playVideos(activity, 0L, 0, 1293, false);
            } else if (currentAction == FolderAction.ADD_TO_PLAYLIST) {
                addFoldersToPlaylist(list);
            } else if (currentAction == FolderAction.SHARE_FOLDER) {
                ArrayList paths = new ArrayList<>();
                for (VideoFileInfo info : (List<VideoFileInfo>) list) {
                    String filePath = info.file_path;
                    if (filePath != null) {
                        paths.add(filePath);
                    }
                }
                com.ixrovel.photosgallery.utils.Utils.shareFiles(activity, paths, "video/*");
            } else {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // A second start within 800 ms of the last one returns early, so a double tap does
                // not restart playback.
                if (elapsedRealtime - lastActionTime < 800L) {
                    this.folderAction = FolderAction.NONE;
                    return;
                }
                lastActionTime = elapsedRealtime;
                ExoPlayerDataHolder.setData(list);
                // Clears any running background playback and the shared player, then starts the
                // service on the fetched list at position 0.
                CommonServiceUtils.Companion.stopBackgroundService(activity);
                stopBackgroundPlayback();
                ExoPlayerSingleton.Companion player = ExoPlayerSingleton.Companion;
                player.release();
                player.setPlayer(null);
                Intent intent = new Intent(activity, CommonBackgroundPlayService.class);
                intent.setAction(CommonBackgroundPlayConstantKt.getActionPlay());
                intent.putExtra(CommonBackgroundPlayConstantKt.getKeyType(), ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST);
                intent.putExtra(CommonBackgroundPlayConstantKt.getKeyPosition(), 0);
                intent.putExtra(CommonBackgroundPlayConstantKt.getKeyDuration(), 0L);
                ThemeUtils.startServiceCompat(intent, activity);
                BackgroundPlayServiceListener listener = backgroundListener;
                if (listener != null) {
                    listener.onPlaybackPaused();
                }
                Utils.showSuccessToast(activity, com.ixrovel.themelibrary.R.string.playing_in_background);
            }
            this.folderAction = FolderAction.NONE;
        }
    }

    /**
     * With home customisation off remotely, returns a fresh default HomeConfig on every call and
     * ignores the cache. Otherwise it loads the config from preferences once and keeps it until
     * setHomeConfig.
     */
    HomeConfig getHomeConfig() {
        if (!RemotConfigUtils.isHomeCustomizationEnabled()) {
            return new HomeConfig();
        }
        if (homeConfig == null) {
            homeConfig = CustomizationPrefs.getHomeConfig(activity);
        }
        return homeConfig;
    }

    /**
     * Removes the folder shown at an adapter position from both lists, converting through
     * toContentIndex; exceptions are swallowed.
     */
    public void removeFolderAtPosition(int adapterPosition) {
        try {
            int index = toContentIndex(adapterPosition);
            if (index > -1 && index < this.folders.size()) {
                allFolders.remove(this.folders.remove(index));
            }
            notifyItemRemoved(adapterPosition);
        } catch (Throwable e) {}
    }

    /**
     * Takes over the attached RecyclerView, installs a tuned animator and starts the recent and
     * folder ad loads; their own flags keep each to one request even across re-attaches.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Change animations are off, so notifyItemChanged, including refreshPayload rebinds,
        // updates rows in place without a cross-fade.
        animator.setSupportsChangeAnimations(false);
        // The 320 ms move duration matches the delay used by runAfterAnimation.
        animator.setMoveDuration(320L);
        animator.setAddDuration(220L);
        animator.setRemoveDuration(220L);
        recyclerView.setItemAnimator(animator);
        loadRecentAd(recyclerView);
        loadFolderAds(recyclerView);
    }

    /**
     * Handles the refreshPayload partial bind for folder rows; anything else falls through to the
     * full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.contains(refreshPayload) && holder instanceof ViewHolder && this.folders != null) {
            int index = toContentIndex(position);
            if (index >= 0 && index < this.folders.size()) {
                bindFolderHeader((ViewHolder) holder, (VideoFolderinfo) this.folders.get(index));
                return;
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Inflates by view type. Library rows pick a list, 2-column or 3-column layout from
     * gridSpanCount. Type 0 is the history header when permission is granted and the permission
     * request otherwise, matching isContinueWatchingVisible. Unknown types fall back to a folder
     * row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        if (viewType == 12) {
            View view = LayoutInflater.from(activity)
                    .inflate(com.ixrovel.themelibrary.R.layout.native_ad_container_layout_home, group, false);
            return new VHNativeAd(view);
        }
        if (viewType == 1) {
            int span = gridSpanCount;
            View view = span == 3
                    ? LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.recently_added_span_3, group, false)
                    : span == 2
                    ? LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.recently_added_grid, group, false)
                    : LayoutInflater.from(activity).inflate(com.ixrovel.themelibrary.R.layout.recently_added, group, false);
            return new VHRecent(view);
        }
        if (viewType == 6) {
            int span = gridSpanCount;
            View view = span == 3
                    ? LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.playlist_tuple_span_3, group, false)
                    : span == 2
                    ? LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.playlist_tuple_grid, group, false)
                    : LayoutInflater.from(activity).inflate(com.ixrovel.themelibrary.R.layout.playlist_tuple, group, false);
            return new VHPlaylist(view);
        }
        if (viewType == 11) {
            int span = gridSpanCount;
            View view = span == 3
                    ? LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.smart_playlist_tuple_span_3, group, false)
                    : span == 2
                    ? LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.smart_playlist_tuple_grid, group, false)
                    : LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.smart_playlist_tuple, group, false);
            return new VHSmartPlaylist(view);
        }
        if (viewType == 7) {
            int span = gridSpanCount;
            View view = span == 3
                    ? LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.file_manager_span_3, group, false)
                    : span == 2
                    ? LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.file_manager_tuple_grid, group, false)
                    : LayoutInflater.from(activity).inflate(com.ixrovel.themelibrary.R.layout.file_manager_tuple, group, false);
            return new VHFileManager(view);
        }
        if (viewType == 8) {
            View view = LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.status_saver_tup, group, false);
            return new VHStatusSaver(view);
        }
        if (viewType == 9) {
            View view = LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.new_home_page_tuple, group, false);
            return new VHNewTuple(view);
        }
        if (viewType == 25) {
            View view = LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.layout_folder_item_expanded, group, false);
            return new VHExpandedFolder(view);
        }
        if (viewType == 2) {
            int span = gridSpanCount;
            View view = span == 3
                    ? LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.folder_item_span_3, group, false)
                    : span == 2
                    ? LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.folder_item_grid, group, false)
                    : LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.fragment_videofolder, group, false);
            return new ViewHolder(view);
        }
        if (viewType == 20) {
            View view = LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.game_tuple_auto_swipe_layout, group, false);
            return new VHScrollableBanner(view);
        }
        if (viewType == 0) {
            if (permissionGranted) {
                View view = LayoutInflater.from(activity)
                        .inflate(com.ixrovel.music.videoplayer.R.layout.header_video_item, group, false);
                return new VHHeader(view);
            }
            View view = LayoutInflater.from(activity)
                    .inflate(com.ixrovel.themelibrary.R.layout.lv_permissionrequired, group, false);
            return new VHPermission(view);
        }
        if (viewType == 10) {
            View view = LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.permission_strip, group, false);
            return new VHPermissionStrip(view);
        }
        if (viewType == 4) {
            View view = LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.header_video_sort, group, false);
            return new VHSort(view);
        }
        if (viewType == 3) {
            View view = LayoutInflater.from(activity)
                    .inflate(com.ixrovel.music.videoplayer.R.layout.inflate_footer_item, group, false);
            return new VHFooter(view);
        }
        View view = gridSpanCount > 1
                ? LayoutInflater.from(activity).inflate(com.ixrovel.music.videoplayer.R.layout.folder_item_grid, group, false)
                : LayoutInflater.from(activity)
                .inflate(com.ixrovel.music.videoplayer.R.layout.fragment_videofolder, group, false);
        return new ViewHolder(view);
    }

    /**
     * Empties ad containers on recycle, which also makes bindAdRow rebind when the holder is
     * reused.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof VHNativeAd) {
            ViewGroup container = ((VHNativeAd) holder).adContainer;
            if (container != null) {
                container.removeAllViews();
            }
        }
    }

    /**
     * In expanded mode the library shows only the sort header, expanded folder rows and the
     * footer; the other library row getters return -1.
     */
    public boolean isExpandedBrowseMode() {
        return getHomeConfig() != null && getHomeConfig().getBrowseMode() == HomeBrowseMode.EXPANDED;
    }

    /**
     * Replaces the cached config and recomputes the quick action and game counts; the caller must
     * notify for rows to move.
     */
    void setHomeConfig(HomeConfig homeConfig) {
        this.homeConfig = homeConfig;
        quickAccessRowCount = isQuickAccessShown() ? 1 : 0;
        gameRowCount = isGameSectionShown() ? 1 : 0;
    }

    public void setOnSortListener(OnSortListener listener) {
        sortListener = listener;
    }

    /**
     * Shows a new folder list. Storage permission found now marks permission as granted. The same
     * list object is stored and reordered in place by setAllFolders, and the whole list is
     * refreshed.
     */
    void updateAndNoitfy(List folders) {
        FragmentActivity activity = this.activity;
        if (activity != null && ThemeUtils.hasStoragePermission(activity)) {
            permissionGranted = true;
        }
        this.folders = folders;
        setAllFolders(folders);
        notifyDataSetChanged();
    }

    /**
     * Binds by holder class. Ad holders use adRows to tell folder ads (kind 1) from the recent ad,
     * and folder holders turn the adapter position into an index in folders with toContentIndex.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boolean isAd = holder instanceof VHNativeAd;
        int visible = View.VISIBLE;
        if (isAd) {
            int adIndex = findAdIndex(position);
            // Kind 1 is a folder ad: no top padding, with content chosen by its slot.
            if (adIndex >= 0 && this.adRows.get(adIndex)[1] == 1) {
                VHNativeAd ad = (VHNativeAd) holder;
                setTopPadding(ad.adContainer, 0);
                bindAdRow(ad.adContainer, this.adRows.get(adIndex)[2]);
                return;
            }
            // A recent ad row without an ad yet shows the promo tile with 12 dp of top padding.
            if (this.recentNativeAd == null && recentFailureTag != null) {
                VHNativeAd ad = (VHNativeAd) holder;
                setTopPadding(ad.adContainer, 12);
                showCrossPromoTile(ad.adContainer, recentFailureTag);
                return;
            }
            VHNativeAd ad = (VHNativeAd) holder;
            FrameLayout container = ad.adContainer;
            if (container != null) {
                setTopPadding(container, 0);
                // The tag is cleared so a later promo bind into this container is not skipped.
                ad.adContainer.setTag(null);
            }
            NativeAdUtilsKt.showNativeAd(activity, NativeAdType.DYNAMIC_SMALL_NATIVE_AD, ad.adContainer,
                    this.recentNativeAd, null, NativeAdColor.COLOR_PALETTE);
            return;
        }
        if (holder instanceof VHExpandedFolder) {
            VHExpandedFolder expanded = (VHExpandedFolder) holder;
            int index = toContentIndex(position);
            List folders = this.folders;
            if (folders != null && index >= 0 && index < folders.size()) {
                VideoFolderinfo folderinfo = (VideoFolderinfo) this.folders.get(index);
                expanded.folder = folderinfo;
                if (folderinfo != null) {
                    int iconRes = getFolderIconRes(folderinfo.folderName);
                    // 0 means the icon map is unavailable, so a plain folder icon is used.
                    if (iconRes > 0) {
                        expanded.icon.setImageResource(iconRes);
                    } else {
                        expanded.icon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.ic_ch_folder);
                    }
                    expanded.title.setText(folderinfo.folderName);
                    boolean folderShowVideoCount = getHomeConfig().getFolderShowVideoCount();
                    boolean folderShowStorageSize = getHomeConfig().getFolderShowStorageSize();
                    boolean folderShowDate = getHomeConfig().getFolderShowDate();
                    boolean folderShowQuality = getHomeConfig().getFolderShowQuality();
                    List parts = new ArrayList<>();
                    if (folderShowVideoCount && !TextUtils.isEmpty(folderinfo.fileCount)) {
                        parts.add(folderinfo.fileCount + " " + activity.getString(com.ixrovel.themelibrary.R.string.videos_title));
                    }
                    if (folderShowStorageSize) {
                        long fileSize = folderinfo.fileSize;
                        if (fileSize > 0L) {
                            parts.add(MemorySizeUtils.formatSize(fileSize));
                        }
                    }
                    if (folderShowDate && folderinfo.last_modified > 0L) {
                        try {
                            // Expanded rows treat last_modified as seconds.
                            parts.add(new SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
                                    .format(new Date(folderinfo.last_modified * 1000L)));
                        } catch (Exception e) {}
                    }
                    if (folderShowQuality && !TextUtils.isEmpty(folderinfo.resolutionFlags)) {
                        parts.add(folderinfo.resolutionFlags);
                    }
                    if (parts.isEmpty()) {
                        expanded.subtitle.setVisibility(View.GONE);
                    } else {
                        expanded.subtitle.setVisibility(View.VISIBLE);
                        // Parts are joined with a middle dot, for example "12 Videos · 1.2 GB ·
                        // HD".
                        expanded.subtitle.setText(TextUtils.join(" \u00b7 ", parts));
                    }
                    int fileCount = 0;
                    try {
                        // An unparseable count stays 0, which hides the previews.
                        fileCount = Integer.parseInt(folderinfo.fileCount);
                    } catch (Exception e) {}
                    if (fileCount <= 0) {
                        expanded.previewsRow.setVisibility(View.GONE);
                    } else {
                        expanded.previewsRow.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(folderinfo.thumbnailPath) && ThemeUtils.isActivityAlive(activity)) {
                            try {
                                ((RequestBuilder) ((RequestBuilder) Glide.with(activity)
                                        .load(Uri.fromFile(new File(folderinfo.thumbnailPath)))
                                        .placeholder(com.ixrovel.themelibrary.R.drawable.video_placeholder))
                                        .error(com.ixrovel.themelibrary.R.drawable.video_placeholder)).into(expanded.thumb1);
                            } catch (Exception e) {}
                        }
                        // First preview badge: the duration when known, else the resolution flags,
                        // else "HD".
                        long duration = folderinfo.duration;
                        if (duration > 0L) {
                            expanded.duration1.setText(formatDuration(duration));
                            expanded.duration1.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(folderinfo.resolutionFlags)) {
                            expanded.duration1.setText(folderinfo.resolutionFlags);
                            expanded.duration1.setVisibility(View.VISIBLE);
                        } else {
                            expanded.duration1.setText("HD");
                            expanded.duration1.setVisibility(View.VISIBLE);
                        }
                        if (fileCount > 1) {
                            expanded.preview2.setVisibility(View.VISIBLE);
                            String thumbnailPath2;
                            // The second thumbnail falls back to the first one's path.
                            if (!TextUtils.isEmpty(folderinfo.thumbnailPath2)) {
                                thumbnailPath2 = folderinfo.thumbnailPath2;
                            } else {
                                thumbnailPath2 = folderinfo.thumbnailPath;
                            }
                            if (!TextUtils.isEmpty(thumbnailPath2) && ThemeUtils.isActivityAlive(activity)) {
                                try {
                                    ((RequestBuilder) ((RequestBuilder) Glide.with(activity)
                                            .load(Uri.fromFile(new File(thumbnailPath2)))
                                            .placeholder(com.ixrovel.themelibrary.R.drawable.video_placeholder))
                                            .error(com.ixrovel.themelibrary.R.drawable.video_placeholder)).into(expanded.thumb2);
                                } catch (Exception e) {}
                            }
                            long duration2 = folderinfo.duration2;
                            if (duration2 > 0L) {
                                expanded.duration2.setText(formatDuration(duration2));
                                expanded.duration2.setVisibility(View.VISIBLE);
                            } else {
                                expanded.duration2.setText(com.ixrovel.themelibrary.R.string.preview_badge);
                                expanded.duration2.setVisibility(View.VISIBLE);
                            }
                        } else {
                            expanded.preview2.setVisibility(View.GONE);
                        }
                    }
                }
                // One listener opens the folder from the row, both previews and the chevron.
                View.OnClickListener openFolder = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (folderListener != null && expanded.folder != null) {
                            // Uses the holder's adapter position at click time, not the position
                            // it was bound at.
                            folderListener.onFolderMoved(expanded.folder, expanded.getAdapterPosition());
                        }
                    }
                };
                expanded.root.setOnClickListener(openFolder);
                View preview1 = expanded.preview1;
                if (preview1 != null) {
                    preview1.setOnClickListener(openFolder);
                }
                View preview2 = expanded.preview2;
                if (preview2 != null) {
                    preview2.setOnClickListener(openFolder);
                }
                expanded.root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (sortListener != null && expanded.folder != null) {
                            sortListener.onFolderLongPress(expanded.folder.folderPath);
                            FirebaseAnalyticsUtils.logHomeClick(activity, "select_folder_long_press");
                            return true;
                        }
                        return false;
                    }
                });
                View chevron = expanded.chevron;
                if (chevron != null) {
                    chevron.setOnClickListener(openFolder);
                }
            }
        } else if (holder instanceof ViewHolder) {
            // Exceptions in this bind, including an index outside folders, are swallowed, so the
            // row keeps whatever it showed before.
            int index = toContentIndex(position);
            ViewHolder folderHolder = (ViewHolder) holder;
            String lineBreak = "\n";
            try {
                folderHolder.menuIcon.setImageResource(com.velvodor.fenster.R.drawable.ic_more_vert_black);
            } catch (Exception e) {}
            try {
                folderHolder.folder = (VideoFolderinfo) this.folders.get(index);
                this.folders.size();
                int iconRes = getFolderIconRes(((VideoFolderinfo) this.folders.get(index)).folderName);
                folderHolder.folderIcon.setImageResource(iconRes);
                Object item = this.folders.get(index);
                String empty = "";
                if (item != null && !TextUtils.isEmpty(((VideoFolderinfo) this.folders.get(index)).newTag)) {
                    folderHolder.newTagText.setText("" + ((VideoFolderinfo) this.folders.get(index)).newTag);
                    folderHolder.newTagText.setVisibility(View.VISIBLE);
                } else {
                    folderHolder.newTagText.setVisibility(View.GONE);
                }
                if (this.folders.get(index) != null) {
                    boolean folderShowVideoCount = getHomeConfig().getFolderShowVideoCount();
                    boolean folderShowStorageSize = getHomeConfig().getFolderShowStorageSize();
                    // Layouts with their own size view show count and size separately; the others
                    // join them with a line break.
                    if (folderHolder.sizeText != null) {
                        String countLabel = ((VideoFolderinfo) this.folders.get(index)).fileCount + " "
                                + activity.getString(com.ixrovel.themelibrary.R.string.videos_title);
                        folderHolder.countText.setText(folderShowVideoCount ? countLabel : empty);
                        folderHolder.countText.setVisibility(folderShowVideoCount ? View.VISIBLE : View.GONE);
                        if (((VideoFolderinfo) this.folders.get(index)).fileSize > 0L && folderShowStorageSize) {
                            folderHolder.sizeText.setText(
                                    MemorySizeUtils.formatSize(((VideoFolderinfo) this.folders.get(index)).fileSize));
                            folderHolder.sizeText.setVisibility(View.VISIBLE);
                        } else {
                            folderHolder.sizeText.setVisibility(View.GONE);
                        }
                    } else {
                        String countLabel;
                        if (folderShowVideoCount) {
                            countLabel = ((VideoFolderinfo) this.folders.get(index)).fileCount + " "
                                    + activity.getString(com.ixrovel.themelibrary.R.string.videos_title);
                        } else {
                            countLabel = "";
                        }
                        if (((VideoFolderinfo) this.folders.get(index)).fileSize > 0L && folderShowStorageSize) {
                            // The size goes on a new line only after a non-empty count, giving "12
                            // Videos" and "1.2 GB" on two lines, or "1.2 GB" alone when counts are
                            // hidden.
                            countLabel = new StringBuilder().append(countLabel).append(countLabel.isEmpty() ? "" : lineBreak)
                                    .append(MemorySizeUtils.formatSize(((VideoFolderinfo) this.folders.get(index)).fileSize))
                                    .toString();
                        }
                        folderHolder.countText.setText(countLabel);
                        folderHolder.countText.setVisibility(countLabel.isEmpty() ? View.GONE : visible);
                    }
                    folderHolder.titleText.setText(((VideoFolderinfo) this.folders.get(index)).folderName);
                    if (folderHolder.resolutionFlagsLayout != null) {
                        if (getHomeConfig().getFolderShowQuality()) {
                            bindResolutionTags(activity, folderHolder.resolutionFlagsLayout,
                                    ((VideoFolderinfo) this.folders.get(index)).resolutionFlags);
                        } else {
                            folderHolder.resolutionFlagsLayout.removeAllViews();
                            folderHolder.resolutionFlagsLayout.setVisibility(View.GONE);
                        }
                    }
                    bindFolderHeader(folderHolder, (VideoFolderinfo) this.folders.get(index));
                }
            } catch (Exception e) {}
            folderHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (folderListener != null && folderHolder.folder != null) {
                        folderListener.onFolderMoved(folderHolder.folder, folderHolder.getAdapterPosition());
                    }
                }
            });
            folderHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (sortListener != null && folderHolder.folder != null) {
                        sortListener.onFolderLongPress(folderHolder.folder.folderPath);
                        FirebaseAnalyticsUtils.logHomeClick(activity, "select_folder_long_press");
                        return true;
                    }
                    return false;
                }
            });
        } else if (holder instanceof VHRecent) {
            // Totals the parsed file counts and sizes over all folders, skipping counts that fail
            // to parse; folders with counts 3 and 4 show 7. If the total is 0, recentVideoCount is
            // shown instead.
            VHRecent recent = (VHRecent) holder;
            List folders = this.folders;
            int videoCount;
            long totalSize;
            if (folders != null) {
                videoCount = 0;
                totalSize = 0L;
                for (VideoFolderinfo folderinfo : (List<VideoFolderinfo>) folders) {
                    if (folderinfo != null) {
                        try {
                            videoCount += Integer.parseInt(folderinfo.fileCount);
                        } catch (Exception e) {}
                        totalSize += folderinfo.fileSize;
                    }
                }
            } else {
                videoCount = 0;
                totalSize = 0L;
            }
            if (videoCount == 0) {
                videoCount = recentVideoCount;
            }
            recent.countText.setVisibility(View.VISIBLE);
            if (recent.sizeText != null) {
                String countLabel = videoCount + " " + activity.getString(com.ixrovel.themelibrary.R.string.videos_title);
                recent.countText.setText(countLabel);
                if (totalSize > 0L) {
                    recent.sizeText.setText(MemorySizeUtils.formatSize(totalSize));
                    recent.sizeText.setVisibility(View.VISIBLE);
                } else {
                    recent.sizeText.setVisibility(View.GONE);
                }
            } else {
                String countLabel = videoCount + " " + activity.getString(com.ixrovel.themelibrary.R.string.videos_title);
                String label = totalSize > 0L ? countLabel + "\n" + MemorySizeUtils.formatSize(totalSize) : countLabel;
                recent.countText.setText(label);
            }
            if (newPlaylistCount > 0) {
                if (recent.newTagText != null) {
                    recent.newTagText.setVisibility(View.VISIBLE);
                    recent.newTagText.setText(newPlaylistCount + " "
                            + activity.getString(com.ixrovel.themelibrary.R.string.new_playlist));
                }
            } else if (recent.newTagText != null) {
                recent.newTagText.setVisibility(View.GONE);
            }
        } else if (holder instanceof VHScrollableBanner) {
            // One pager adapter serves every bind; a rebound holder gets the existing adapter
            // pointed at its new pager.
            try {
                ((VHScrollableBanner) holder).bannerPager = (ViewPager2) holder.itemView
                        .findViewById(com.ixrovel.music.videoplayer.R.id.game_banner_pager);
                HomeGameBannerPagerAdapter bannerAdapter = this.gameBannerAdapter;
                if (bannerAdapter == null) {
                    this.gameBannerAdapter = new HomeGameBannerPagerAdapter(activity, gameList,
                            ((VHScrollableBanner) holder).bannerPager, gameBannerEnabled, () -> onGameBannerClosed());
                } else {
                    bannerAdapter.setViewPager(((VHScrollableBanner) holder).bannerPager);
                }
                ((VHScrollableBanner) holder).bannerPager.setAdapter(this.gameBannerAdapter);
                return;
            } catch (Exception e) {
                return;
            }
        } else if (holder instanceof VHSort) {
            VHSort sort = (VHSort) holder;
            if (sort.gridIcon != null) {
                // Expanded mode has no grid toggle.
                if (isExpandedBrowseMode()) {
                    sort.gridIcon.setVisibility(View.GONE);
                } else {
                    sort.gridIcon.setVisibility(View.VISIBLE);
                    int span = gridSpanCount;
                    if (span == 3) {
                        sort.gridIcon.setImageResource(this.span3IconRes);
                    } else if (span == 2) {
                        sort.gridIcon.setImageResource(gridIconRes);
                    } else {
                        sort.gridIcon.setImageResource(listIconRes);
                    }
                    sort.gridIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (sortListener != null) {
                                sortListener.onGridToggle();
                            }
                        }
                    });
                }
            }
            sort.itemView.findViewById(com.ixrovel.music.videoplayer.R.id.sortbyGroup)
                    .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sortListener != null) {
                        sortListener.onSortClick();
                        FirebaseAnalyticsUtils.logHomeClick(activity, "sort_folder");
                    }
                }
            });
            sort.itemView.findViewById(com.ixrovel.music.videoplayer.R.id.select_folder)
                    .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sortListener != null) {
                        sortListener.onSelectFolder();
                        FirebaseAnalyticsUtils.logHomeClick(activity, "select_folder");
                    }
                }
            });
            // false: no fade when the header is merely rebound during scrolling.
            bindPinnedSection(sort, false);
        } else if (holder instanceof VHPermission) {
            VHPermission permission = (VHPermission) holder;
            // The permission text stays hidden; both views open the permission settings.
            permission.permissionText.setVisibility(View.GONE);
            permission.allowButton.setText(activity.getString(com.ixrovel.themelibrary.R.string.allow));
            permission.allowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openStoragePermissionSettings();
                }
            });
            permission.permissionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openStoragePermissionSettings();
                }
            });
        } else if (holder instanceof VHHeader) {
            VHHeader header = (VHHeader) holder;
            // Display options are reapplied on each bind, because the holder's adapter was set up
            // when it was created and the config can change since.
            header.historyAdapter.showProgress = getHomeConfig().getContinueWatchingShowProgress();
            header.historyAdapter.showFavourite = getHomeConfig().getContinueWatchingShowFavorite();
            header.historyAdapter.showLastPlayed = getHomeConfig().getContinueWatchingShowLastPlayed();
            header.historyAdapter.showDuration = getHomeConfig().getContinueWatchingShowDuration();
            // Compact cards are drawn at 85% scale.
            header.historyAdapter.scaleFactor = getHomeConfig().getContinueWatchingCardSize()
                    == ContinueWatchingCardSize.COMPACT ? 0.85F : 1.0F;
            header.historyAdapter.itemLimit = getHomeConfig().getContinueWatchingCount();
            List list = historyVideos;
            try {
                int continueWatchingCount = getHomeConfig().getContinueWatchingCount();
                // Trims a copy to the configured count: 12 history items with a count of 5 pass
                // the first 5, and the original list stays intact.
                if (list != null && list.size() > continueWatchingCount) {
                    list = new ArrayList<>(list.subList(0, continueWatchingCount));
                }
            } catch (Exception e) {}
            header.historyAdapter.updateAndNoitfy(list);
        }
    }

    /**
     * What onVideosFetched does with the next fetched folder list; NONE also stands for background
     * play.
     */
    private enum FolderAction {
        NONE,
        PLAY_ALL,
        ADD_TO_PLAYLIST,
        SHARE_FOLDER
    }

    /**
     * Host callbacks for locking folders and showing the lock tutorial.
     */
    interface LockVideoListener {
        View getLockView();

        void lockFolder(VideoFolderinfo folderinfo, int position);

        void showLockTutorial(RecyclerView recyclerView, Activity activity);

        void unlockFolder(VideoFolderinfo folderinfo, int position);
    }

    public interface NetworkStreamDialogListener {
        void openNetworkStream();
    }

    /**
     * Holder for every ad row. adContainer falls back to the root view when the frame id is
     * missing, and is null when the root is not a FrameLayout either.
     */
    static class VHNativeAd extends RecyclerView.ViewHolder {
        final FrameLayout adContainer;

        VHNativeAd(View view) {
            super(view);
            FrameLayout container = (FrameLayout) view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_container_frame);
            if (container == null) {
                if (view instanceof FrameLayout) {
                    container = (FrameLayout) view;
                } else {
                    container = null;
                }
            }
            adContainer = container;
        }
    }

    /**
     * Recent row holder; tapping it opens all videos.
     */
    private class VHRecent extends RecyclerView.ViewHolder {
        private final TextView countText;
        private final TextView newTagText;
        private final TextView sizeText;

        public VHRecent(View view) {
            super(view);
            View recentView = view.findViewById(com.ixrovel.themelibrary.R.id.recentView);
            countText = (TextView) view.findViewById(com.ixrovel.themelibrary.R.id.textViewcount2);
            newTagText = (TextView) view.findViewById(com.ixrovel.themelibrary.R.id.newTag);
            sizeText = (TextView) view.findViewById(com.ixrovel.themelibrary.R.id.textViewSize);
            recentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (folderListener != null) {
                        folderListener.openAllVideos();
                        FirebaseAnalyticsUtils.logHomeClick(activity, "recent_added");
                    }
                }
            });
        }
    }

    /**
     * Playlist row holder; tapping it starts PlaylistActivity for a result with
     * playlistRequestCode.
     */
    private class VHPlaylist extends RecyclerView.ViewHolder {
        public VHPlaylist(View view) {
            super(view);
            view.findViewById(com.ixrovel.themelibrary.R.id.playlist_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (folderListener != null) {
                        FirebaseAnalyticsUtils.logEvent((Context) folderListener,
                                "BTN_Playlists", "Coming_From", "Home_Videos");
                        ((Activity) folderListener)
                                .startActivityForResult(new Intent((Context) folderListener,
                                PlaylistActivity.class), playlistRequestCode);
                        FirebaseAnalyticsUtils.logHomeClick(activity, "playlist");
                    }
                }
            });
        }
    }

    private class VHSmartPlaylist extends RecyclerView.ViewHolder {
        public VHSmartPlaylist(View view) {
            super(view);
            view.findViewById(com.ixrovel.music.videoplayer.R.id.smart_playlist_view)
                    .setOnClickListener(clicked -> openSmartPlaylist(clicked));
        }

        private void openSmartPlaylist(View view) {
            FirebaseAnalyticsUtils.logEvent(activity, "BTN_Smart_Playlist", "Coming_From", "Home_Videos");
            FirebaseAnalyticsUtils.logHomeClick(activity, "smart_playlist");
            SmartPlaylistActivity.open(activity);
        }
    }

    /**
     * Hidden when the file manager flag is off. When ThemeUtils.isAndroidR is true, a click looks
     * up the external file manager's launch intent on a background thread and opens it, or its
     * store listing when the app is missing. Otherwise the built-in file manager opens once
     * all-files access is granted.
     */
    private class VHFileManager extends RecyclerView.ViewHolder {
        public VHFileManager(View view) {
            super(view);
            if (fileManagerVisible) {
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (folderListener != null) {
                        if (ThemeUtils.isAndroidR()) {
                            try {
                                new CoroutineThread() {
                                    Intent launchIntent;

                                    @Override
                                    public void doInBackground() {
                                        this.launchIntent = ((Context) folderListener)
                                                .getPackageManager()
                                                .getLaunchIntentForPackage("filemanager.files.fileexplorer.android.folder");
                                    }

                                    @Override
                                    public void onPostExecute() {
                                        if (ThemeUtils.isActivityAlive(VideoFolderRecyclerViewAdapter.this.activity)) {
                                            if (this.launchIntent != null) {
                                                ((Activity) folderListener).startActivity(this.launchIntent);
                                                return;
                                            }
                                            openFileManagerStore((Context) folderListener);
                                        }
                                    }
                                }.executeForActivityLifeCycle(activity);
                            } catch (Exception e) {
                                openFileManagerStore((Context) folderListener);
                            }
                        } else if (ThemeUtils.hasAllFilesAccess()) {
                            openFileManager();
                        } else {
                            ThemeUtils.requestAllFilesAccess((Activity) folderListener, 11455);
                        }
                    }
                    FirebaseAnalyticsUtils.logHomeClick(activity, "file_manager");
                }
            });
        }

        /**
         * Re-checks all-files access before starting the built-in file manager.
         */
        private void openFileManager() {
            if (ThemeUtils.hasAllFilesAccess()) {
                ((Activity) folderListener)
                        .startActivity(new Intent((Context) folderListener, FileManagerMainActivity.class));
                return;
            }
            ThemeUtils.requestAllFilesAccess((Activity) folderListener, 11455);
        }
    }

    /**
     * When ThemeUtils.isAndroidR is true, goes through openStatusSaver, which first needs folder
     * access; otherwise it opens the screen directly.
     */
    private class VHStatusSaver extends RecyclerView.ViewHolder {
        public VHStatusSaver(View view) {
            super(view);
            TextView titleText = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.textViewItem);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (folderListener != null) {
                        if (ThemeUtils.isAndroidR()) {
                            openStatusSaver();
                            return;
                        }
                        Intent intent = new Intent((Context) folderListener, StatusSaverScreen.class);
                        ((Activity) folderListener).startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Quick actions row. Most shortcuts open their screen directly; cast, downloads and network
     * stream first show the entry interstitial and navigate once it is dismissed or fails to show.
     * With no interstitialListener those three do nothing. The game and cast shortcuts are hidden
     * by constructor flags.
     */
    class VHNewTuple extends RecyclerView.ViewHolder {
        TextView cleanText;

        public VHNewTuple(View view) {
            super(view);
            View gameClick = (LinearLayout) view.findViewById(com.ixrovel.music.videoplayer.R.id.game_click);
            View castClick = (LinearLayout) view.findViewById(com.ixrovel.music.videoplayer.R.id.castClick);
            View lockClick = (LinearLayout) view.findViewById(com.ixrovel.music.videoplayer.R.id.lock_click);
            View photosClick = (LinearLayout) view.findViewById(com.ixrovel.music.videoplayer.R.id.photos_item);
            View downloadClick = (LinearLayout) view.findViewById(com.ixrovel.music.videoplayer.R.id.download_click);
            View streamClick = (LinearLayout) view.findViewById(com.ixrovel.music.videoplayer.R.id.stream_click);
            View allVideosClick = (LinearLayout) view.findViewById(com.ixrovel.music.videoplayer.R.id.all_videos);
            View cleanMasterClick = (LinearLayout) view.findViewById(com.ixrovel.music.videoplayer.R.id.video_clean_master);
            View whatsAppClick = (LinearLayout) view.findViewById(com.ixrovel.music.videoplayer.R.id.whatsapp_clean_master);
            cleanText = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.tv_clean);
            View trashClick = (LinearLayout) view.findViewById(com.ixrovel.music.videoplayer.R.id.trash_click);
            // Loads a native icon ad into the quick action slot each time a holder is created.
            NativeIconAd.loadAndShow(activity, activity,
                    (FrameLayout) view.findViewById(com.ixrovel.music.videoplayer.R.id.native_icon_ad_quick_action),
                    NativeIconAd.Style.QUICK_ACTION, NativeIconAd.Placement.HOME_QUICK_ACTIONS, null);
            if (gameShortcutEnabled) {
                gameClick.setVisibility(View.VISIBLE);
            } else {
                gameClick.setVisibility(View.GONE);
            }
            if (castShortcutEnabled) {
                castClick.setVisibility(View.VISIBLE);
            } else {
                castClick.setVisibility(View.GONE);
            }
            if (allVideosClick != null) {
                allVideosClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (folderListener != null) {
                            folderListener.openAllVideos();
                            FirebaseAnalyticsUtils.logHomeClick(activity, "all_videos");
                        }
                    }
                });
            }
            photosClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the album screen directly whenever activity exists; the listener's
                    // gallery is only a fallback.
                    if (activity != null) {
                        Intent intent = new Intent(activity, PhotoAlbumActivity.class);
                        activity.startActivity(intent);
                        FirebaseAnalyticsUtils.logHomeClick(activity, "gallery");
                        return;
                    }
                    if (folderListener != null) {
                        folderListener.openGallery(false);
                        FirebaseAnalyticsUtils.logHomeClick(activity, "gallery");
                    }
                }
            });
            cleanMasterClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, MediaStorage.class);
                    intent.putExtra("CLEAN_MASTER", true);
                    activity.startActivityForResult(intent, 253498);
                    FirebaseAnalyticsUtils.logHomeClick(activity, "clean_master");
                }
            });
            whatsAppClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A state of 2 shows the not-installed toast instead of opening the hub
                        // screen.
                        if (ThemeUtils.getWhatsAppState(activity) == 2) {
                            Toast.makeText(activity,
                                    com.ixrovel.themelibrary.R.string.Whatsapp_is_not_install, Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(activity, WhatsAppHubActivity.class);
                            activity.startActivity(intent);
                        }
                    } catch (Exception e) {}
                    FirebaseAnalyticsUtils.logHomeClick(activity, "Wa_clean_master");
                }
            });
            gameClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        boolean nightMode = ThemeUtils.isNightMode(activity);
                        Intent intent = new Intent(activity, GameActivity.class);
                        intent.putExtra("game_entry_source", "home_icon");
                        intent.putExtra("game_night_mode", nightMode);
                        intent.putExtra("open_game_dialog", true);
                        activity.startActivity(intent);
                        FirebaseAnalyticsUtils.logHomeClick(activity, "game");
                    } catch (Exception e) {}
                    FirebaseAnalyticsUtils.logEvent(activity, "HomeNewIconGame", "HomeNewIconGame", "HomeNewIconGame");
                }
            });
            castClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (interstitialListener != null) {
                            interstitialListener.onInterstitialEvent(new InterstitialAdEventCallback() {
                                void navigate() {
                                    Intent intent = new Intent(activity, ChromeCastHomeActivity.class);
                                    activity.startActivity(intent);
                                    FirebaseAnalyticsUtils.logHomeClick(activity, "cast_shortcut");
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                                    // Clears the shared ad-showing flag once the ad has been
                                    // dismissed.
                                    GameThemeUtils.adShowing = false;
                                    navigate();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(FullScreenContentError error) {
                                    InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(error);
                                    navigate();
                                }
                            }, true, "tools_cast");
                        }
                    } catch (Exception e) {}
                    FirebaseAnalyticsUtils.logEvent(activity, "HomeNewIconGame", "HomeNewIconGame", "HomeNewIconGame");
                }
            });
            lockClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPrivateSpace(false);
                }
            });
            downloadClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (interstitialListener != null) {
                        interstitialListener.onInterstitialEvent(new InterstitialAdEventCallback() {
                            void navigate() {
                                VideosTabActivity.Companion.start(activity);
                                FirebaseAnalyticsUtils.logEvent(activity,
                                        "HomeNewIconDownloads", "HomeNewIconDownloads", "HomeNewIconDownloads");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                                GameThemeUtils.adShowing = false;
                                navigate();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(FullScreenContentError error) {
                                InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(error);
                                navigate();
                            }
                        }, true, "");
                    }
                    FirebaseAnalyticsUtils.logHomeClick(activity, "downloads");
                }
            });
            trashClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, TrashActivity.class);
                    activity.startActivityForResult(intent, 92455);
                    FirebaseAnalyticsUtils.logHomeClick(activity, "trash");
                }
            });
            streamClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When offline, a tap only shows the no-internet message.
                    if (ThemeUtils.isInternetConnected()) {
                        if (streamListener != null && interstitialListener != null) {
                            interstitialListener.onInterstitialEvent(new InterstitialAdEventCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                                    streamListener.openNetworkStream();
                                    GameThemeUtils.adShowing = false;
                                    FirebaseAnalyticsUtils.logEvent(activity,
                                            "HomeNewIconStream", "HomeNewIconStream", "HomeNewIconStream");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(FullScreenContentError error) {
                                    InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(error);
                                    streamListener.openNetworkStream();
                                    FirebaseAnalyticsUtils.logEvent(activity,
                                            "HomeNewIconStream", "HomeNewIconStream", "HomeNewIconStream");
                                }
                            }, true, "network_stream");
                        }
                        FirebaseAnalyticsUtils.logHomeClick(activity, "network_stream");
                        return;
                    }
                    ThemeUtils.showNoInternetMessage(activity);
                }
            });
        }
    }

    /**
     * Holder for expanded browse rows with a title, subtitle and up to two preview thumbnails;
     * folder is set on bind and read by its click listeners.
     */
    public class VHExpandedFolder extends RecyclerView.ViewHolder {
        VideoFolderinfo folder;
        final View root;
        final ImageView icon;
        final TextView title;
        final TextView subtitle;
        final ImageView chevron;
        final View previewsRow;
        final View preview1;
        final ImageView thumb1;
        final TextView duration1;
        final View preview2;
        final ImageView thumb2;
        final TextView duration2;

        public VHExpandedFolder(View view) {
            super(view);
            this.root = view;
            icon = (ImageView) view.findViewById(com.ixrovel.music.videoplayer.R.id.ch_exp_folder_icon);
            title = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.ch_exp_folder_title);
            subtitle = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.ch_exp_folder_subtitle);
            chevron = (ImageView) view.findViewById(com.ixrovel.music.videoplayer.R.id.ch_exp_chevron);
            previewsRow = view.findViewById(com.ixrovel.music.videoplayer.R.id.ch_exp_previews_row);
            preview1 = view.findViewById(com.ixrovel.music.videoplayer.R.id.ch_exp_preview_1);
            thumb1 = (ImageView) view.findViewById(com.ixrovel.music.videoplayer.R.id.ch_exp_thumb_1);
            duration1 = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.ch_exp_duration_1);
            preview2 = view.findViewById(com.ixrovel.music.videoplayer.R.id.ch_exp_preview_2);
            thumb2 = (ImageView) view.findViewById(com.ixrovel.music.videoplayer.R.id.ch_exp_thumb_2);
            duration2 = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.ch_exp_duration_2);
        }
    }

    /**
     * Folder row holder. Several views exist only in some layouts, so sizeText,
     * resolutionFlagsLayout, relativeTimeText and pinIcon may be null and are null-checked on
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        VideoFolderinfo folder;
        final View rootView;
        final TextView countText;
        final TextView titleText;
        final ImageView menuIcon;
        final ImageView folderIcon;
        TextView newTagText;
        final LinearLayout resolutionFlagsLayout;
        final TextView relativeTimeText;
        final ImageView pinIcon;
        final TextView sizeText;

        public ViewHolder(View view) {
            super(view);
            this.rootView = view;
            countText = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.textViewcount2);
            titleText = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.textViewItem);
            menuIcon = (ImageView) view.findViewById(com.ixrovel.music.videoplayer.R.id.menu);
            folderIcon = (ImageView) view.findViewById(com.ixrovel.music.videoplayer.R.id.image);
            newTagText = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.newTag);
            resolutionFlagsLayout = (LinearLayout) view.findViewById(com.ixrovel.music.videoplayer.R.id.llResolutionFlags);
            relativeTimeText = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.tvRelativeTime);
            pinIcon = (ImageView) view.findViewById(com.ixrovel.music.videoplayer.R.id.ivPinFolder);
            sizeText = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.textViewSize);
            menuIcon.setOnClickListener(this);
        }

        /**
         * Opens the options sheet from the menu icon; a holder without a position (-1) or without
         * a folder does nothing.
         */
        @Override
        public void onClick(View view) {
            if (getAdapterPosition() >= 0 && view.getId() == menuIcon.getId()) {
                VideoFolderinfo folder = this.folder;
                if (folder != null) {
                    showFolderBottomSheet(folder, getAdapterPosition());
                    FirebaseAnalyticsUtils.logHomeClick(activity, "folder_three_dot");
                }
            }
        }

        @Override
        public String toString() {
            return super.toString() + " '" + titleText.getText() + "'";
        }
    }

    /**
     * Banner holder; its pager is looked up on bind.
     */
    private class VHScrollableBanner extends RecyclerView.ViewHolder {
        ViewPager2 bannerPager;

        public VHScrollableBanner(View view) {
            super(view);
        }
    }

    /**
     * Continue-watching holder. It creates its own horizontal VideoHistoryAdapter over the current
     * history, configured from HomeConfig. The host activity is cast to
     * RecyclerViewItemClickListener for item clicks, so it must implement that interface.
     */
    private class VHHeader extends RecyclerView.ViewHolder {
        final View root;
        RecyclerView historyList;
        TextView historyCount;
        RelativeLayout viewAllView;
        private final TextView viewAllText;
        VideoHistoryAdapter historyAdapter;

        VHHeader(View view) {
            super(view);
            this.root = view;
            historyList = (RecyclerView) view.findViewById(com.ixrovel.music.videoplayer.R.id.historyRV);
            historyCount = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.history_count);
            viewAllView = (RelativeLayout) view.findViewById(com.ixrovel.music.videoplayer.R.id.history_view_all);
            viewAllText = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.tv_view_all_recent_added);
            historyList.setLayoutManager(new LinearLayoutManager(activity, 0, false));
            (historyAdapter = new VideoHistoryAdapter(activity, historyVideos,
                    (RecyclerViewItemClickListener) activity,
                    2, historyList, null, getHomeConfig().getContinueWatchingShowProgress())).showFavourite = getHomeConfig()
                    .getContinueWatchingShowFavorite();
            historyAdapter.showLastPlayed = getHomeConfig().getContinueWatchingShowLastPlayed();
            historyAdapter.showDuration = getHomeConfig().getContinueWatchingShowDuration();
            historyAdapter.scaleFactor = getHomeConfig().getContinueWatchingCardSize()
                    == ContinueWatchingCardSize.COMPACT ? 0.85F : 1.0F;
            historyAdapter.itemLimit = getHomeConfig().getContinueWatchingCount();
            historyList.setAdapter(historyAdapter);
            viewAllText.setVisibility(View.GONE);
            viewAllView.setVisibility(View.VISIBLE);
            viewAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(activity, HistoryDetailScreen.class);
                        activity.startActivityForResult(intent, 253498);
                        Context applicationContext = activity.getApplicationContext();
                        String eventName = FirebaseAnalyticsUtils.nhRecentPlayedMoreClick;
                        FirebaseAnalyticsUtils.logNewHomeEvent(applicationContext, eventName, eventName, "MORE");
                        FirebaseAnalyticsUtils.logHomeClick(activity, "history_view_all");
                        return;
                    } catch (ActivityNotFoundException e) {
                        MyLogsKt.logException(new Throwable("Issue in opening  Activity", e));
                        return;
                    }
                }
            });
        }
    }

    private class VHPermission extends RecyclerView.ViewHolder {
        final TextView allowButton;
        final TextView permissionText;

        public VHPermission(View view) {
            super(view);
            allowButton = (TextView) view.findViewById(com.ixrovel.themelibrary.R.id.allow_button);
            permissionText = (TextView) view.findViewById(com.ixrovel.themelibrary.R.id.media_permission);
        }
    }

    /**
     * Strip holder; its button opens the permission settings.
     */
    private class VHPermissionStrip extends RecyclerView.ViewHolder {
        final TextView settingsButton;

        public VHPermissionStrip(View view) {
            super(view);
            settingsButton = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.openSettings);
            settingsButton.setOnClickListener(clicked -> onSettingsClick(clicked));
        }

        private void onSettingsClick(View view) {
            openStoragePermissionSettings();
        }
    }

    /**
     * Static, so it holds no adapter reference; bindPinnedSection creates its strip adapter
     * lazily.
     */
    private static class VHSort extends RecyclerView.ViewHolder {
        PinnedFolderAdapter pinnedAdapter;
        ImageView gridIcon;
        View pinnedSection;
        RecyclerView pinnedList;

        public VHSort(View view) {
            super(view);
            gridIcon = (ImageView) view.findViewById(com.ixrovel.music.videoplayer.R.id.img_grid);
            pinnedSection = view.findViewById(com.ixrovel.music.videoplayer.R.id.ll_pinned_section);
            pinnedList = (RecyclerView) view.findViewById(com.ixrovel.music.videoplayer.R.id.rv_pinned_folders);
        }
    }

    /**
     * The footer opens the directory search screen.
     */
    private class VHFooter extends RecyclerView.ViewHolder {
        public VHFooter(View view) {
            super(view);
            view.findViewById(com.ixrovel.music.videoplayer.R.id.ll_root).setOnClickListener(clicked -> openDirectory(clicked));
        }

        private void openDirectory(View view) {
            if (folderListener != null) {
                ((Activity) folderListener)
                        .startActivity(new Intent((Context) folderListener, DirectoryActivity.class));
                FirebaseAnalyticsUtils.logEvent(activity,
                        "HomeDirectorySearch", "HomeDirectorySearch", "HomeDirectorySearch");
                FirebaseAnalyticsUtils.logHomeClick(activity, "directory_search");
            }
        }
    }

    /**
     * Host callbacks from the sort header and from long-pressed folder rows.
     */
    public interface OnSortListener {
        void onFolderLongPress(String folderPath);

        void onSelectFolder();

        void onSortClick();

        void onGridToggle();
    }
}
