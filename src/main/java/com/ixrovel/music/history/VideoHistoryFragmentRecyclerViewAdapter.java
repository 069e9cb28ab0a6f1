/*
 * Binds a video watch-history list, or a large-file cleaner list when cleaner mode is on, into a
 * RecyclerView that mixes video rows with native-ad, banner or cross-promo rows. getItemCount,
 * getItemPosition and getItemViewType translate between adapter rows and videoList indexes, and
 * bindContentViewHolder sends each content row to the history, cleaner or banner binder. Selection
 * is held in selectedItems, selectedPositions (keyed by videoList index) and selectedSize, which
 * the action mode, row taps, select-all and the bulk delete, trash and share paths all read and
 * reset. Per-item actions come from a bottom options sheet; database and file work runs off the
 * main thread and reports back on it through fragmentListener, interactionListener or the trash
 * helper. Cross promos are fetched on the IO dispatcher and applied on the UI dispatcher, filling
 * ad slots that no native ad fills.
 */
package com.ixrovel.music.history;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.example.common_player.backgroundservice.CommonBackgroundPlayConstantKt;
import com.example.common_player.backgroundservice.CommonBackgroundPlayService;
import com.example.common_player.backgroundservice.CommonServiceUtils;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.ExoPlayerSingleton;
import com.velvodor.fenster.activity.MyApplication;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.model.VideoHistoryDbUtility;
import com.velvodor.fenster.nativead.NativeAdColor;
import com.velvodor.fenster.nativead.NativeAdUtils;
import com.velvodor.fenster.services.ItemType;
import com.zenlalin.adsengine.cp_ads.CrossPromoManager;
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize;
import com.zenlalin.adsengine.cp_ads.model.CpPromo;
import com.ixrovel.music.FileRenameListener;
import com.ixrovel.music.LockVideoListener;
import com.ixrovel.music.PremiumPackScreenNot;
import com.ixrovel.music.dialog.DialogUtils;
import com.ixrovel.music.trash.MoveVideoInTrash;
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.music.videoplayer.PrivateVideoActivity;
import com.ixrovel.music.videoplaylist.PlaylistActivity;
import com.ixrovel.music.videoplaylist.PlaylistBottomSheetAdapter;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.music.videoplaylist.VideoPlaylistViewModal;
import com.ixrovel.music.videoplaylist.VideoPlayllistDaoInterface;
import com.ixrovel.photosgallery.ui.CheckView;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.smartplaylist.playback.SmartPlaybackRouterKt;
import com.ixrovel.smartplaylist.ui.sheet.AddToPlaylistSheet;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.MainThreadBannerCallback;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.dbstorage.MediaScanner;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.deleteutil.DeleteDialog;
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;

public class VideoHistoryFragmentRecyclerViewAdapter extends BaseAdapterWithNativeAd<RecyclerView.ViewHolder>
        implements PlaylistBottomSheetAdapter.PlaylistClickListener {
    /**
     * Views of the create-playlist sheet, assigned only in showCreatePlaylistSheet;
     * setPlaylistImage reads them, so it does nothing useful until that sheet has been built at
     * least once.
     */
    private ImageView playlistDrawableImage;
    /**
     * Cover chosen for a new playlist. While null, create uses the video's own path as the image;
     * it is reset to null after each successful create so the next playlist does not inherit it.
     */
    private String playlistImagePath;
    private LinearLayout uploadPhotoLayout;
    /**
     * Contextual action bar of multi-select; stored by onPrepareActionMode and used by
     * updateSelectionTitle, shareSelectedVideos and the long-press handlers to retitle or finish
     * it.
     */
    ActionMode actionMode;
    /**
     * Set to true each time a favourite flag is flipped from this adapter or its cleaner holder;
     * nothing in this class sets it back to false.
     */
    public boolean favoriteChanged;
    private CardView playlistDrawableCard;
    /**
     * Promos shown in ad slots. Set only by onCrossPromosLoaded or onRotationPromosLoaded, and
     * both refuse to replace a list that is already non-empty, so the first successful fetch wins.
     */
    private List crossPromoList;
    /**
     * How the promos were obtained: an ad status such as "offline", or "rotation".
     * bindCrossPromoHolder turns it into the placement and source passed to the promo view.
     */
    private String crossPromoSource;
    /**
     * The options sheet most recently built, either per item or bulk; each show replaces the
     * reference and dismissOptionsSheet closes whichever one it holds.
     */
    private BottomSheetDialog optionsSheet;
    /**
     * Cleaner mode swaps in the junk-file row layouts, footer-ad spacing every ten rows and a flow
     * that starts already in selection mode.
     */
    boolean isCleanerMode = false;
    /**
     * Whether a file delete asks first. Seeded from the constructor, then rewritten from the
     * dialog checkbox each time a delete dialog closes by either button.
     */
    private boolean showDeleteConfirm = true;
    /**
     * Same rule as showDeleteConfirm but for removing rows from history only; rewritten by the
     * history variant of showRemoveDialog.
     */
    private boolean showRemoveConfirm = true;
    /**
     * Rows of the add-to-playlist sheet: index 0 is the create entry, index 1 the favourites
     * entry, then the saved playlists. onPlaylistClick relies on this order to decide what a tap
     * means.
     */
    List playlistItems = new ArrayList<>();
    BottomSheetDialog addPlaylistSheet = null;
    private BottomSheetDialog createPlaylistSheet = null;
    /**
     * Sum of getFileInfo().getSize() over the selection; items without file info add nothing.
     * Reported through onSizeSelected after every change so the host can show it.
     */
    long selectedSize = 0L;
    /**
     * While true, taps on a row toggle its selection instead of playing it, check boxes show, and
     * menu and remove buttons hide.
     */
    boolean inSelectionMode = false;
    /**
     * Selected VideoFileInfo objects, looked up with contains() and remove(), so matching uses the
     * model's equals(). Kept in step with selectedPositions and selectedSize.
     */
    ArrayList selectedItems = new ArrayList<>();
    private boolean nativeAdEnabled = false;
    /**
     * videoList index of the last single delete request; deleteVideo sets it before deleting and
     * removeAndTrash sets it back to -1.
     */
    public int pendingPosition = -1;
    /**
     * In cleaner mode picks the row layout (true gives view type 1, false type 0) and also gates
     * whether the separate size label is filled.
     */
    public boolean showFileSize = true;
    /**
     * Cleaner mode only: when true, rows 3, 13, 23 and so on are ad slots. Set in the constructor
     * to true for non-premium users.
     */
    private boolean showFooterAd = false;
    /**
     * Banner views cached by slot index (slot 0 is row 3, slot 1 is row 13), so a rebound holder
     * reuses the banner already requested for its slot instead of making a new request.
     */
    private final HashMap<Integer, AdView> adViews = new HashMap<>();
    /**
     * Slot indexes whose banner finished loading. A holder bound to a slot not in this set stays
     * collapsed until the load callback arrives.
     */
    private final HashSet<Integer> loadedAdPositions = new HashSet<>();
    /**
     * Set by loadCrossPromosIfNeeded on first use so getItemViewType starts the rotation promo
     * fetch at most once per adapter.
     */
    private boolean crossPromoRequested = false;
    /**
     * Callback of the contextual bar started by a long press. It drives select-all and share, and
     * clears the selection when the bar closes.
     */
    ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        // Select-all works as a toggle: if the selection count differs from the list size, the
        // selection is rebuilt from scratch; otherwise everything is cleared. Example: 5 videos
        // with 2 selected gives 5 selected, and pressing again gives 0. Here only entries with
        // file info are picked up, and their sizes are summed into selectedSize as they are added.
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == com.ixrovel.music.videoplayer.R.id.action_select_all) {
                if (VideoHistoryFragmentRecyclerViewAdapter.this.selectedItems.size()
                        != VideoHistoryFragmentRecyclerViewAdapter.this.videoList.size()) {
                    VideoHistoryFragmentRecyclerViewAdapter.this.selectedItems.clear();
                    VideoHistoryFragmentRecyclerViewAdapter.this.selectedPositions.clear();
                    VideoHistoryFragmentRecyclerViewAdapter.this.selectedSize = 0L;
                    for (int x = 0; x < VideoHistoryFragmentRecyclerViewAdapter.this.videoList.size(); x++) {
                        VideoFileInfo items = (VideoFileInfo) VideoHistoryFragmentRecyclerViewAdapter.this.videoList.get(x);
                        if (items != null && items.getFileInfo() != null) {
                            VideoHistoryFragmentRecyclerViewAdapter.this.selectedSize += items.getFileInfo().getSize();
                            VideoHistoryFragmentRecyclerViewAdapter.this.selectedPositions.put(x, true);
                            VideoHistoryFragmentRecyclerViewAdapter.this.selectedItems.add(items);
                        }
                    }
                } else {
                    VideoHistoryFragmentRecyclerViewAdapter.this.selectedSize = 0L;
                    VideoHistoryFragmentRecyclerViewAdapter.this.selectedItems.clear();
                    VideoHistoryFragmentRecyclerViewAdapter.this.selectedPositions.clear();
                }
                // After either branch the bar title, every row's check state and the size shown by
                // the host are refreshed together.
                VideoHistoryFragmentRecyclerViewAdapter.this.updateSelectionTitle();
                VideoHistoryFragmentRecyclerViewAdapter.this.notifyDataSetChanged();
                VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener
                        .onSizeSelected(VideoHistoryFragmentRecyclerViewAdapter.this.selectedSize);
            } else if (itemId == com.ixrovel.music.videoplayer.R.id.action_share) {
                VideoHistoryFragmentRecyclerViewAdapter.this.shareSelectedVideos();
            }
            return false;
        }

        // Inflates the multi-select menu and tells the host that selection mode began; returning
        // true is what lets the bar appear.
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(com.ixrovel.music.videoplayer.R.menu.video_history_multiselect, menu);
            VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener.onSelectionModeStarted();
            return true;
        }

        // In cleaner mode, if the bar closes while inSelectionMode is already false, the whole
        // screen is finished instead of clearing anything. Otherwise selection mode ends, the host
        // is told, and both selection collections are emptied before a full rebind.
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            if (VideoHistoryFragmentRecyclerViewAdapter.this.isCleanerMode
                    && !VideoHistoryFragmentRecyclerViewAdapter.this.inSelectionMode) {
                VideoHistoryFragmentRecyclerViewAdapter.this.activity.finish();
                return;
            }
            VideoHistoryFragmentRecyclerViewAdapter.this.inSelectionMode = false;
            VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener.onSelectionModeEnded();
            VideoHistoryFragmentRecyclerViewAdapter.this.selectedItems.clear();
            VideoHistoryFragmentRecyclerViewAdapter.this.selectedPositions.clear();
            VideoHistoryFragmentRecyclerViewAdapter.this.notifyDataSetChanged();
        }

        // Keeps the mode so other methods can retitle and finish it, hides the delete action from
        // the bar, and in cleaner mode titles the bar with the large-files label.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            VideoHistoryFragmentRecyclerViewAdapter.this.actionMode = mode;
            menu.findItem(com.ixrovel.music.videoplayer.R.id.action_delete).setVisible(false);
            if (VideoHistoryFragmentRecyclerViewAdapter.this.isCleanerMode) {
                VideoHistoryFragmentRecyclerViewAdapter.this.actionMode.setTitle(
                        VideoHistoryFragmentRecyclerViewAdapter.this.activity
                                .getString(com.ixrovel.themelibrary.R.string.large_files));
            }
            return false;
        }
    };
    /**
     * Text typed into the rename dialog; emptied each time the dialog opens and reread from the
     * field when the rename is confirmed.
     */
    String newFileName = "";
    /**
     * Backing list of VideoFileInfo entries, shared by reference with the caller; single removals
     * and renames edit it in place, and setVideoList swaps the reference.
     */
    public List videoList;
    private final VideoHistoryFragment.OnListFragmentInteractionListener interactionListener;
    /**
     * Passed to MoveVideoInTrash so it can report moved files back to the host.
     */
    public IMovedFilelistener movedFileListener;
    /**
     * Receives the indexes handled by a bulk delete and, after single removals, whether the list
     * became empty.
     */
    FragmentInteractionListener fragmentListener;
    /**
     * When false, every history row hides its resume bar, pill and resume button, and cleaner rows
     * hide their progress bar.
     */
    private final boolean showResumeProgress;
    /**
     * One cross-fade factory shared by every thumbnail request from the rows and the options
     * sheet.
     */
    private final DrawableCrossFadeFactory fadeFactory;
    HashMap positionMap;
    /**
     * videoList indexes of the selection. Bulk delete, store delete and trash read its keys, sort
     * them and process them highest first.
     */
    SparseBooleanArray selectedPositions;
    /**
     * Receives a rename that StorageUtils.rename could not perform on a scoped-storage device,
     * together with the old and new files and both positions.
     */
    FileRenameListener renameListener;
    private LockVideoListener lockListener;

    /**
     * videoList is kept by reference, not copied. Cleaner mode starts already in selection mode.
     * Instead of loading a native ad, the one cached on the application is reused, and it is added
     * only while nativeAds is empty so it is never listed twice.
     */
    public VideoHistoryFragmentRecyclerViewAdapter(FragmentActivity activity, List videoList,
            VideoHistoryFragment.OnListFragmentInteractionListener listener, FragmentInteractionListener fragment,
            boolean isCleanerModeValue, IMovedFilelistener playableFragmentHistory, boolean deleteDialog,
            boolean removeDialog, boolean showResumeProgress, HashMap positionMap, FileRenameListener renameListener,
            LockVideoListener lockVideoListener) {
        super(activity, false);
        this.videoList = videoList;
        this.interactionListener = listener;
        this.movedFileListener = playableFragmentHistory;
        this.fragmentListener = fragment;
        this.showResumeProgress = showResumeProgress;
        this.showDeleteConfirm = deleteDialog;
        this.showRemoveConfirm = removeDialog;
        // With cross-fade enabled the transparent placeholder fades out while the thumbnail fades
        // in, instead of the image simply drawing over it.
        this.fadeFactory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        this.positionMap = positionMap;
        this.spanCount = 1;
        this.selectedPositions = new SparseBooleanArray();
        this.isCleanerMode = isCleanerModeValue;
        // Falls back to the application context when no activity was given, so the remote-config
        // lookup still has a context.
        this.nativeAdEnabled = RemotConfigUtils.isHistoryNativeAdEnabled(
                activity != null ? activity : ThemeAppContextImpl.Companion.getAppContext());
        // offline is true only when an activity exists and CrossPromoManager reports no
        // connection; with a null activity the adapter behaves as online.
        boolean offline = activity != null && !CrossPromoManager.isOnline(activity);
        // Cleaner mode opens with selection already on and reserves footer ad slots for users who
        // are not premium.
        if (isCleanerModeValue) {
            this.inSelectionMode = true;
            boolean premium = ThemeUtils.isPremiumUser(activity);
            this.showFooterAd = !premium;
            // Offline, no native ad can load, so non-premium users get cross promos from the start
            // instead of empty footer slots.
            if (offline) {
                if (!premium) {
                    Log.d("CpAdsEngine", "History (cleaner): offline, showing only Cross Promos.");
                    loadCrossPromosWithSource("offline");
                }
            } else if (!premium && MyApplication.getHistoryNativeAd() != null) {
                if (this.nativeAds.isEmpty()) {
                    this.nativeAds.add(MyApplication.getHistoryNativeAd());
                }
                this.adLoaded = true;
            }
        } else if (offline) {
            this.adLoaded = false;
            this.nativeAds.clear();
        } else if (!ThemeUtils.isPremiumUser(activity) && MyApplication.getHistoryNativeAd() != null) {
            if (this.nativeAds.isEmpty()) {
                this.nativeAds.add(MyApplication.getHistoryNativeAd());
            }
            this.adLoaded = true;
        }
        this.renameListener = renameListener;
        this.lockListener = lockVideoListener;
    }

    /**
     * Shows one cross promo in a holder. footerIndex picks the promo round-robin: with 3 promos,
     * footerIndex 4 shows promo 4 % 3 = 1, and a negative index is treated as 0. The view is
     * rebuilt only when the holder is empty or was showing another package, so rebinding the same
     * promo keeps its existing view. If building the view throws, the holder is emptied and
     * promoPackage cleared so the next bind tries again.
     */
    private void bindCrossPromoHolder(CpAdHolder holder, int footerIndex) {
        if (!hasCrossPromos() || this.activity == null) {
            return;
        }
        CpPromo promo = (CpPromo) this.crossPromoList.get(Math.max(0, footerIndex) % this.crossPromoList.size());
        if (holder.adContainer.getChildCount() <= 0 || !promo.getPackageName().equals(holder.promoPackage)) {
            try {
                // Source "offline" becomes placement "history_offline"; any other source,
                // including "rotation", and a null source, which is reported as "load_failed",
                // becomes "history_failed".
                String source = this.crossPromoSource != null ? this.crossPromoSource : "load_failed";
                String placement = "offline".equals(source) ? "history_offline" : "history_failed";
                View promoView = CrossPromoManager.createPromoView(this.activity, promo, placement, source,
                        CpLayoutSize.MEDIUM);
                holder.adContainer.removeAllViews();
                holder.adContainer.addView(promoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.promoPackage = promo.getPackageName();
            } catch (Throwable t) {
                holder.adContainer.removeAllViews();
                holder.promoPackage = null;
            }
        }
    }

    /**
     * Binds one history row. pos is an adapter row; getItemPosition turns it into the videoList
     * index, which every click listener captures for this bind. The whole bind runs inside one
     * catch of Throwable, so a failure leaves the row partly bound and is only logged.
     */
    private void bindVideoHolder(RecyclerView.ViewHolder holderWrapper, int pos) {
        try {
            Log.d("history_tag", "onBindHolderView: ");
            if (holderWrapper instanceof ViewHolder) {
                final ViewHolder holder = (ViewHolder) holderWrapper;
                final int itemPosition = getItemPosition(pos);
                VideoFileInfo info = (VideoFileInfo) this.videoList.get(itemPosition);
                holder.videoInfo = info;
                if (info != null) {
                    holder.titleText.setText(info.file_name);
                    // Selection is drawn from selectedItems rather than from the holder, so a
                    // recycled holder always shows the state of the item it now holds.
                    if (this.selectedItems.contains(holder.videoInfo)) {
                        holder.itemContainer.setBackgroundColor(placeholderColor);
                        holder.checkView.setChecked(true);
                    } else {
                        holder.itemContainer.setBackgroundColor(this.transparentColor);
                        holder.checkView.setChecked(false);
                    }
                    ImageView favIcon = holder.favIcon;
                    if (favIcon != null) {
                        if (holder.videoInfo.isFav) {
                            favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_red_all);
                        } else {
                            favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_white_all);
                        }
                    }
                    // During selection the check box replaces the remove button, so a tap cannot
                    // remove a row while rows are being picked.
                    if (this.inSelectionMode) {
                        holder.checkView.setVisibility(View.VISIBLE);
                        holder.removeButton.setVisibility(View.GONE);
                    } else {
                        holder.checkView.setVisibility(View.GONE);
                        holder.removeButton.setVisibility(View.VISIBLE);
                    }
                    ExtensionKt.applyTitleStyle(holder.titleText);
                    // The duration label hides when the model has no detailed duration text.
                    if (!TextUtils.isEmpty(holder.videoInfo.getFile_duration_inDetail())) {
                        holder.durationText.setText(holder.videoInfo.getFile_duration_inDetail());
                        holder.durationText.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            holder.durationText.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                    }
                    // Size and extension are joined with a middle dot, for example "12.5 MB ·
                    // MP4"; if both pieces are empty the label hides.
                    if (holder.fileSizeText != null) {
                        List<String> parts = new ArrayList<>();
                        String sizeText = getFileSizeText(holder.videoInfo);
                        if (!sizeText.isEmpty()) {
                            parts.add(sizeText);
                        }
                        String extensionLabel = getFileExtensionLabel(holder.videoInfo.file_name);
                        if (!extensionLabel.isEmpty()) {
                            parts.add(extensionLabel);
                        }
                        if (!parts.isEmpty()) {
                            holder.fileSizeText.setText(TextUtils.join(" · ", parts));
                            holder.fileSizeText.setVisibility(View.VISIBLE);
                        } else {
                            holder.fileSizeText.setVisibility(View.GONE);
                        }
                    }
                    if (holder.creationTimeText != null) {
                        // The relative time gets a leading " ·" separator so it reads after the
                        // size label; an empty result, as for a zero playing time, hides the
                        // label.
                        String relativeTime = getRelativeTimeText(holder.itemView.getContext(),
                                holder.videoInfo.playingTime);
                        if (!TextUtils.isEmpty(relativeTime)) {
                            holder.creationTimeText.setText(" ·" + relativeTime);
                            holder.creationTimeText.setVisibility(View.VISIBLE);
                        } else {
                            holder.creationTimeText.setVisibility(View.GONE);
                        }
                    }
                    // A missing last-played value counts as 0 and is then raised to 1000 ms, so
                    // every calculation below sees at least one second of playback.
                    long lastPlayedMs = holder.videoInfo.lastPlayedDuration != null
                            ? holder.videoInfo.lastPlayedDuration : 0L;
                    long durationMs = holder.videoInfo.getFileDuration();
                    Log.d("playing_tag", "bindHistoryView: " + lastPlayedMs + " " + durationMs);
                    if (lastPlayedMs < 1000L) {
                        lastPlayedMs = 1000L;
                    }
                    Log.d("playing_tag", "after bindHistoryView: " + lastPlayedMs + " " + durationMs);
                    if (holder.watchedPercentText != null) {
                        // Watched share is (lastPlayedMs / 1000) * 100 / durationMs in whole
                        // numbers; for example 90000 ms against 180 gives 90 * 100 / 180 = 50%.
                        // The label gets two leading spaces before the percentage.
                        String percentText = formatWatchedPercent(lastPlayedMs / 1000L, durationMs);
                        String displayText = "  " + percentText;
                        if (!percentText.isEmpty()) {
                            holder.watchedPercentText.setText(displayText);
                            holder.watchedPercentText.setVisibility(View.VISIBLE);
                        } else {
                            holder.watchedPercentText.setVisibility(View.GONE);
                        }
                    }
                    // The resume bar, pill and resume button only show when the adapter was built
                    // with showResumeProgress; otherwise they are hidden below.
                    if (this.showResumeProgress) {
                        try {
                            if (lastPlayedMs > 0L) {
                                if (holder.resumeProgress.getVisibility() == View.GONE) {
                                    holder.resumeProgress.setVisibility(View.VISIBLE);
                                }
                                // The bar's max is the duration value and its progress whole
                                // seconds played, for example 45000 ms gives progress 45.
                                int playbackSeconds = (int) (lastPlayedMs / 1000L);
                                holder.resumeProgress.setMax((int) durationMs);
                                holder.resumeProgress.setProgress(playbackSeconds);
                                if (holder.pillLayout != null && holder.resumeLayout != null) {
                                    holder.pillLayout.setVisibility(View.VISIBLE);
                                    holder.resumeLayout.setVisibility(View.VISIBLE);
                                    TypedValue textColorValue = new TypedValue();
                                    // Completed rows get the completed pill, no status icon and a
                                    // grey replay button. Others get the resume pill with the
                                    // formatted position after the resume_from text, for example
                                    // 65000 ms reads as 01:05.
                                    if (isCompleted(lastPlayedMs, durationMs)) {
                                        if (holder.pillText != null) {
                                            holder.pillText.setText(com.ixrovel.themelibrary.R.string.completed_badge);
                                        }
                                        if (holder.pillStatusIcon != null) {
                                            holder.pillStatusIcon.setVisibility(View.GONE);
                                        }
                                        holder.pillLayout.setBackgroundResource(
                                                com.ixrovel.music.videoplayer.R.drawable.bg_completed_pill);
                                        // A colour defined by the theme attribute wins; the
                                        // literal colour is used only when the current theme does
                                        // not define it.
                                        int completedTextColor = this.activity.getTheme().resolveAttribute(
                                                com.ixrovel.themelibrary.R.attr.completed_pill_text_color,
                                                textColorValue, true)
                                                ? textColorValue.data : Color.parseColor("#2E7D32");
                                        if (holder.pillText != null) {
                                            holder.pillText.setTextColor(completedTextColor);
                                        }
                                        holder.resumeText.setText(
                                                this.activity.getString(com.ixrovel.themelibrary.R.string.replay));
                                        holder.resumeText.setTextColor(Color.parseColor("#7C7C7C"));
                                        holder.resumeIcon.setImageResource(
                                                com.ixrovel.themelibrary.R.drawable.refresh_white_icon);
                                        holder.resumeIcon.setImageTintList(
                                                ColorStateList.valueOf(Color.parseColor("#7C7C7C")));
                                    } else {
                                        String resumeText = this.activity.getString(
                                                com.ixrovel.themelibrary.R.string.resume_from) + " "
                                                + formatPlaybackTime(lastPlayedMs);
                                        if (holder.pillText != null) {
                                            holder.pillText.setText(resumeText);
                                        }
                                        if (holder.pillStatusIcon != null) {
                                            holder.pillStatusIcon.setVisibility(View.VISIBLE);
                                        }
                                        holder.pillLayout.setBackgroundResource(
                                                com.ixrovel.themelibrary.R.drawable.bg_resume_pill);
                                        int resumeTextColor = this.activity.getTheme().resolveAttribute(
                                                com.ixrovel.themelibrary.R.attr.resume_pill_text_color,
                                                textColorValue, true)
                                                ? textColorValue.data : Color.parseColor("#F71264");
                                        if (holder.pillText != null) {
                                            holder.pillText.setTextColor(resumeTextColor);
                                        }
                                        holder.resumeText.setText(
                                                this.activity.getString(com.ixrovel.themelibrary.R.string.resume));
                                    }
                                    // Tapping the resume button behaves like tapping the row: it
                                    // toggles selection in selection mode, otherwise it starts
                                    // playback of this item through the host.
                                    holder.resumeLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            VideoFileInfo vinfo = holder.videoInfo;
                                            if (vinfo != null) {
                                                if (VideoHistoryFragmentRecyclerViewAdapter.this.inSelectionMode) {
                                                    VideoHistoryFragmentRecyclerViewAdapter.this.toggleSelection(holder,
                                                            vinfo, itemPosition);
                                                    return;
                                                }
                                                if (VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener != null) {
                                                    VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener
                                                            .onListFragmentInteraction(
                                                                    VideoHistoryFragmentRecyclerViewAdapter.this.videoList,
                                                                    itemPosition);
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                if (holder.resumeProgress.getVisibility() == View.VISIBLE) {
                                    holder.resumeProgress.setVisibility(View.GONE);
                                }
                                if (holder.pillLayout != null) {
                                    holder.pillLayout.setVisibility(View.GONE);
                                }
                                if (holder.resumeLayout != null) {
                                    holder.resumeLayout.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        if (holder.resumeProgress.getVisibility() == View.VISIBLE) {
                            holder.resumeProgress.setVisibility(View.GONE);
                        }
                        if (holder.pillLayout != null) {
                            holder.pillLayout.setVisibility(View.GONE);
                        }
                        if (holder.resumeLayout != null) {
                            holder.resumeLayout.setVisibility(View.GONE);
                        }
                    }
                    // Thumbnail source is the MediaStore video URI built from row_ID when it is
                    // positive, else a file URI from the path. Glide is started with
                    // interactionListener cast to Activity; if that cast or the load throws, the
                    // catch skips the load and the row keeps whatever image it had.
                    try {
                        if (this.videoList != null && this.videoList.get(itemPosition) != null
                                && ((VideoFileInfo) this.videoList.get(itemPosition)).file_path != null) {
                            File video = new File(((VideoFileInfo) this.videoList.get(itemPosition)).file_path);
                            Uri thumbUri;
                            if (((VideoFileInfo) this.videoList.get(itemPosition)).row_ID > 0L) {
                                thumbUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        Long.toString(((VideoFileInfo) this.videoList.get(itemPosition)).row_ID));
                            } else {
                                thumbUri = Uri.fromFile(video);
                            }
                            if (thumbUri != null) {
                                ((RequestBuilder) ((RequestBuilder) Glide.with((Activity) this.interactionListener)
                                        .load(thumbUri).thumbnail(0.05F)
                                        .placeholder(com.ixrovel.music.R.drawable.transparent))
                                        .transition(DrawableTransitionOptions.withCrossFade(this.fadeFactory))
                                        .error(com.ixrovel.themelibrary.R.drawable.video_placeholder))
                                        .transition(GenericTransitionOptions.with(this.fadeInAnimator)).into(holder.thumbnailView);
                            }
                        }
                    } catch (Exception e) {
                    }
                    // The new-tag text is set to empty rather than left alone, so a recycled row
                    // does not keep another item's tag.
                    String newTagValue = ((VideoFileInfo) this.videoList.get(itemPosition)).newTag;
                    if (!TextUtils.isEmpty(newTagValue)) {
                        holder.newTagText.setText(newTagValue);
                    } else {
                        holder.newTagText.setText("");
                    }
                    // A tap in selection mode toggles this row; otherwise the whole list and this
                    // index go to the host for playback.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoFileInfo vinfo = holder.videoInfo;
                            if (vinfo != null) {
                                if (VideoHistoryFragmentRecyclerViewAdapter.this.inSelectionMode) {
                                    VideoHistoryFragmentRecyclerViewAdapter.this.toggleSelection(holder, vinfo,
                                            itemPosition);
                                    return;
                                }
                                if (VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener != null) {
                                    VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener
                                            .onListFragmentInteraction(VideoHistoryFragmentRecyclerViewAdapter.this.videoList,
                                                    itemPosition);
                                }
                            }
                        }
                    });
                    // A long press ends any open action mode first. Then, unless there is no item
                    // or selection is already on, it turns selection mode on, starts a new action
                    // mode and selects this row. Returning false in the early case leaves the
                    // press unhandled.
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (VideoHistoryFragmentRecyclerViewAdapter.this.actionMode != null) {
                                VideoHistoryFragmentRecyclerViewAdapter.this.actionMode.finish();
                            }
                            if (holder.videoInfo == null || VideoHistoryFragmentRecyclerViewAdapter.this.inSelectionMode) {
                                return false;
                            }
                            VideoHistoryFragmentRecyclerViewAdapter.this.inSelectionMode = true;
                            ((AppCompatActivity) VideoHistoryFragmentRecyclerViewAdapter.this.activity)
                                    .startSupportActionMode(VideoHistoryFragmentRecyclerViewAdapter.this.actionModeCallback);
                            VideoHistoryFragmentRecyclerViewAdapter.this.toggleSelection(holder, holder.videoInfo,
                                    itemPosition);
                            // A full rebind so every row shows its check box and hides its menu
                            // and remove buttons.
                            VideoHistoryFragmentRecyclerViewAdapter.this.notifyDataSetChanged();
                            return true;
                        }
                    });
                    // The check box only toggles while selection mode is on.
                    holder.checkView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (VideoHistoryFragmentRecyclerViewAdapter.this.inSelectionMode && holder.videoInfo != null) {
                                VideoHistoryFragmentRecyclerViewAdapter.this.toggleSelection(holder, holder.videoInfo,
                                        itemPosition);
                            }
                        }
                    });
                    holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoFileInfo vinfo = holder.videoInfo;
                            if (vinfo != null) {
                                if (VideoHistoryFragmentRecyclerViewAdapter.this.inSelectionMode) {
                                    VideoHistoryFragmentRecyclerViewAdapter.this.toggleSelection(holder, vinfo,
                                            itemPosition);
                                    return;
                                }
                                if (VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener != null) {
                                    VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener
                                            .onListFragmentInteraction(VideoHistoryFragmentRecyclerViewAdapter.this.videoList,
                                                    itemPosition);
                                }
                            }
                        }
                    });
                    // The menu button hides during selection so a tap there cannot open the
                    // options sheet for a single item.
                    if (this.inSelectionMode) {
                        holder.menuButton.setVisibility(View.GONE);
                    } else {
                        holder.menuButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Throwable e) {
            Log.d("history_tag", "onBindHolderView: " + e);
        }
    }

    /**
     * Flips one item in or out of the selection and repaints only the given holder, keeping
     * selectedItems, selectedPositions and selectedSize in step. Example: selecting a 40 MB and
     * then a 60 MB file reports 100 MB; deselecting the first reports 60 MB. Cleaner holders also
     * show their divider while selected. It ends by reporting the new size to the host and
     * retitling the action bar.
     */
    private void toggleSelection(RecyclerView.ViewHolder holder, VideoFileInfo info, int pos) {
        if (this.selectedItems.contains(info)) {
            this.selectedItems.remove(info);
            this.selectedPositions.delete(pos);
            if (info.getFileInfo() != null) {
                this.selectedSize -= info.getFileInfo().getSize();
            }
            if (holder instanceof ViewHolder) {
                ViewHolder vHolder = (ViewHolder) holder;
                vHolder.itemContainer.setBackgroundColor(this.transparentColor);
                vHolder.checkView.setChecked(false);
            } else if (holder instanceof ViewHolderCleanMaster) {
                ViewHolderCleanMaster cleanMasterHolder = (ViewHolderCleanMaster) holder;
                cleanMasterHolder.itemContainer.setBackgroundColor(this.transparentColor);
                cleanMasterHolder.checkView.setChecked(false);
                if (cleanMasterHolder.divider != null) {
                    cleanMasterHolder.divider.setVisibility(View.GONE);
                }
            }
        } else {
            this.selectedItems.add(info);
            this.selectedPositions.put(pos, true);
            if (info.getFileInfo() != null) {
                this.selectedSize += info.getFileInfo().getSize();
            }
            if (holder instanceof ViewHolder) {
                ViewHolder vHolder = (ViewHolder) holder;
                vHolder.itemContainer.setBackgroundColor(placeholderColor);
                vHolder.checkView.setChecked(true);
            } else if (holder instanceof ViewHolderCleanMaster) {
                ViewHolderCleanMaster cleanMasterHolder = (ViewHolderCleanMaster) holder;
                cleanMasterHolder.itemContainer.setBackgroundColor(placeholderColor);
                cleanMasterHolder.checkView.setChecked(true);
                if (cleanMasterHolder.divider != null) {
                    cleanMasterHolder.divider.setVisibility(View.VISIBLE);
                }
            }
        }
        this.interactionListener.onSizeSelected(this.selectedSize);
        updateSelectionTitle();
    }

    /**
     * Asks the media scanner to rescan a path after its file is deleted, sent through the
     * application context. Failures are logged and otherwise ignored.
     */
    private void sendMediaScanBroadcast(File file) {
        try {
            Context context = this.activity;
            if (context != null) {
                context.getApplicationContext().sendBroadcast(
                        new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            }
        } catch (Exception e) {
            Log.e("ERROR ON DELETING", e.toString());
        }
    }

    /**
     * Builds and shows the per-item options sheet. position indexes videoList and is captured by
     * every action; absolutePos is the adapter row used for rebinding after a favourite or rename
     * and for the history removal. An out-of-range position or a null entry shows nothing. Each
     * action closes the sheet when it runs.
     */
    private void showOptionsSheet(final int position, final int absolutePos) {
        if (this.videoList != null && position >= 0 && position < this.videoList.size()) {
            VideoFileInfo vinfo = (VideoFileInfo) this.videoList.get(position);
            if (vinfo != null) {
                View view = this.activity.getLayoutInflater()
                        .inflate(com.ixrovel.themelibrary.R.layout.video_bottom_sheet_layout, null);
                this.optionsSheet = BottomSheetUtility.createBottomSheetDialog(this.activity);
                this.optionsSheet.setContentView(view);
                this.optionsSheet.show();
                this.optionsSheet.setCanceledOnTouchOutside(true);
                View openwith = this.optionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_detail);
                View delete = this.optionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_delete);
                View share = this.optionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_share);
                View addToPlaylist = this.optionsSheet.findViewById(com.ixrovel.themelibrary.R.id.action_add_plalist);
                TextView claenername = (TextView) this.optionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.song_name);
                View unlockLayout = this.optionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.unlock_layout);
                View lockLayout = this.optionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.lock_layout);
                View removeLayout = this.optionsSheet.findViewById(com.ixrovel.themelibrary.R.id.remove_layout);
                ImageView imageView = (ImageView) this.optionsSheet.findViewById(com.ixrovel.themelibrary.R.id.video_thumbnail);
                // The header thumbnail uses the same choice as the rows: MediaStore URI from a
                // positive row_ID, else a file URI.
                try {
                    if (vinfo.file_path != null) {
                        File fileLocation = new File(vinfo.file_path);
                        Uri imageUri;
                        if (vinfo.row_ID > 0L) {
                            imageUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    Long.toString(vinfo.row_ID));
                        } else {
                            imageUri = Uri.fromFile(fileLocation);
                        }
                        if (imageUri != null) {
                            ((RequestBuilder) ((RequestBuilder) Glide.with((Activity) this.interactionListener)
                                    .load(imageUri).thumbnail(0.05F)
                                    .placeholder(com.ixrovel.music.R.drawable.transparent))
                                    .transition(DrawableTransitionOptions.withCrossFade(this.fadeFactory))
                                    .error(com.ixrovel.themelibrary.R.drawable.video_placeholder))
                                    .transition(GenericTransitionOptions.with(this.fadeInAnimator)).into(imageView);
                        }
                    }
                } catch (Exception e) {
                }
                // Size and extension here are joined with " ● ", for example "700 MB ● MKV"; the
                // second header label joins duration and relative time the same way, dropping
                // empty parts.
                TextView infoSizeText = (TextView) this.optionsSheet.findViewById(com.ixrovel.themelibrary.R.id.video_info_size);
                if (infoSizeText != null) {
                    List<String> parts = new ArrayList<>();
                    String sizeText = getFileSizeText(vinfo);
                    if (!sizeText.isEmpty()) {
                        parts.add(sizeText);
                    }
                    String extensionLabel = getFileExtensionLabel(vinfo.file_name);
                    if (!extensionLabel.isEmpty()) {
                        parts.add(extensionLabel);
                    }
                    infoSizeText.setText(TextUtils.join(" ● ", parts));
                }
                TextView infoText = (TextView) this.optionsSheet
                        .findViewById(com.ixrovel.themelibrary.R.id.video_info_duration_date);
                if (infoText != null) {
                    String durationText = vinfo.getFile_duration_inDetail();
                    String relativeText = getRelativeTimeText(this.optionsSheet.getContext(), vinfo.playingTime);
                    List<String> timeParts = new ArrayList<>();
                    if (!TextUtils.isEmpty(durationText)) {
                        timeParts.add(durationText);
                    }
                    if (!TextUtils.isEmpty(relativeText)) {
                        timeParts.add(relativeText);
                    }
                    infoText.setText(TextUtils.join(" ● ", timeParts));
                }
                View closeView = this.optionsSheet.findViewById(com.ixrovel.themelibrary.R.id.action_close);
                if (closeView != null) {
                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoHistoryFragmentRecyclerViewAdapter.this.dismissOptionsSheet();
                        }
                    });
                }
                View playView = this.optionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_play);
                if (playView != null) {
                    playView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener != null) {
                                VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener.onListFragmentInteraction(
                                        VideoHistoryFragmentRecyclerViewAdapter.this.videoList, position);
                            }
                            VideoHistoryFragmentRecyclerViewAdapter.this.dismissOptionsSheet();
                        }
                    });
                }
                View favView = this.optionsSheet.findViewById(com.ixrovel.themelibrary.R.id.action_favorite);
                ImageView favIconView = (ImageView) this.optionsSheet.findViewById(com.ixrovel.themelibrary.R.id.img_favorite_icon);
                // The heart shows the current favourite state; tapping it flips the state through
                // toggleFavoriteAt, which rebinds row absolutePos, and closes the sheet.
                if (favIconView != null) {
                    if (vinfo.isFav) {
                        favIconView.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_red_all);
                    } else {
                        favIconView.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_favourite_new);
                    }
                }
                if (favView != null) {
                    favView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List list = VideoHistoryFragmentRecyclerViewAdapter.this.videoList;
                            if (list != null && position < list.size()) {
                                VideoHistoryFragmentRecyclerViewAdapter.this.toggleFavoriteAt(position, absolutePos);
                            }
                            VideoHistoryFragmentRecyclerViewAdapter.this.dismissOptionsSheet();
                        }
                    });
                }
                // Remove-from-history is hidden in cleaner mode; when used it removes adapter row
                // absolutePos from history.
                if (removeLayout != null) {
                    if (this.isCleanerMode) {
                        removeLayout.setVisibility(View.GONE);
                    } else {
                        removeLayout.setVisibility(View.VISIBLE);
                    }
                    removeLayout.setOnClickListener(v -> onRemoveItemClicked(absolutePos, v));
                }
                View playAsAudioView = this.optionsSheet.findViewById(com.ixrovel.themelibrary.R.id.action_play_as_audio);
                if (playAsAudioView != null) {
                    playAsAudioView.setOnClickListener(v -> playInBackground(position, v));
                }
                View aiEnhancerView = this.optionsSheet.findViewById(com.ixrovel.themelibrary.R.id.action_ai_enhancer);
                if (aiEnhancerView != null) {
                    aiEnhancerView.setOnClickListener(v -> playVideo(position, v));
                }
                View removeAdsView = this.optionsSheet.findViewById(com.ixrovel.themelibrary.R.id.action_remove_ads);
                if (!ThemeUtils.isPremiumUser(this.activity)) {
                    if (removeAdsView != null) {
                        removeAdsView.setVisibility(View.GONE);
                        removeAdsView.setOnClickListener(v -> onRemoveAdsClicked(v));
                    }
                } else {
                    removeAdsView.setVisibility(View.GONE);
                }
                // Lock and unlock entries are hidden whenever both views exist in the layout.
                if (lockLayout != null && unlockLayout != null) {
                    lockLayout.setVisibility(View.GONE);
                    unlockLayout.setVisibility(View.GONE);
                }
                // The title, add-to-playlist, delete and share views and the converter and rename
                // entries are used without null checks, so the sheet layout must contain them.
                claenername.setText(((VideoFileInfo) this.videoList.get(position)).file_name);
                if (openwith != null) {
                    openwith.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.showVideoDetails(
                                    (AppCompatActivity) VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener,
                                    (VideoFileInfo) VideoHistoryFragmentRecyclerViewAdapter.this.videoList.get(position));
                            VideoHistoryFragmentRecyclerViewAdapter.this.dismissOptionsSheet();
                        }
                    });
                }
                // Convert-to-audio and cut both hand this video's path to the converter app with a
                // task string; openInConverter decides whether that app can take it.
                this.optionsSheet.findViewById(com.ixrovel.themelibrary.R.id.video_to_audio)
                        .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoHistoryFragmentRecyclerViewAdapter.this.openInConverter(position, "CONVERT_TO_MP3");
                        VideoHistoryFragmentRecyclerViewAdapter.this.dismissOptionsSheet();
                    }
                });
                this.optionsSheet.findViewById(com.ixrovel.themelibrary.R.id.video_cutter)
                        .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoHistoryFragmentRecyclerViewAdapter.this.openInConverter(position, "TRIM_VIDEO");
                        VideoHistoryFragmentRecyclerViewAdapter.this.dismissOptionsSheet();
                    }
                });
                // Rename closes this sheet first, then opens the rename dialog with isSDCARD
                // false, so one of the regular storage branches runs. Errors are logged instead of
                // thrown.
                this.optionsSheet.findViewById(com.ixrovel.themelibrary.R.id.action_rename)
                        .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (VideoHistoryFragmentRecyclerViewAdapter.this.optionsSheet != null
                                    && VideoHistoryFragmentRecyclerViewAdapter.this.optionsSheet.isShowing()) {
                                VideoHistoryFragmentRecyclerViewAdapter.this.optionsSheet.dismiss();
                            }
                            VideoHistoryFragmentRecyclerViewAdapter.this.showRenameDialog(position, false, absolutePos);
                        } catch (Exception e) {
                            MyLogsKt.logException(new Throwable("Issue in Rename video", e));
                        }
                    }
                });
                // Add-to-playlist opens the smart or classic playlist sheet for this list index
                // and closes the options sheet.
                addToPlaylist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoHistoryFragmentRecyclerViewAdapter.this.showAddToPlaylist(position);
                        VideoHistoryFragmentRecyclerViewAdapter.this.dismissOptionsSheet();
                    }
                });
                // Delete asks first when showDeleteConfirm is set; otherwise the file is deleted
                // straight away.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoFileInfo selected = (VideoFileInfo) VideoHistoryFragmentRecyclerViewAdapter.this.videoList
                                .get(position);
                        if (VideoHistoryFragmentRecyclerViewAdapter.this.showDeleteConfirm) {
                            VideoHistoryFragmentRecyclerViewAdapter.this.confirmDelete(
                                    VideoHistoryFragmentRecyclerViewAdapter.this.activity, selected, position);
                        } else {
                            VideoHistoryFragmentRecyclerViewAdapter.this.deleteVideo(selected, position);
                        }
                        VideoHistoryFragmentRecyclerViewAdapter.this.dismissOptionsSheet();
                    }
                });
                // Sharing needs the host listener to be an AppCompatActivity and the index still
                // to be in the list. On a private-video screen isLaunchingExternal is also set
                // after the chooser starts.
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoHistoryFragmentRecyclerViewAdapter adapter = VideoHistoryFragmentRecyclerViewAdapter.this;
                        if (adapter.interactionListener != null
                                && adapter.interactionListener instanceof AppCompatActivity) {
                            List list = adapter.videoList;
                            if (list != null && list.size() > position) {
                                adapter.shareVideo((AppCompatActivity) adapter.interactionListener,
                                        (VideoFileInfo) adapter.videoList.get(position));
                                if ((AppCompatActivity) adapter.interactionListener instanceof PrivateVideoActivity) {
                                    ((PrivateVideoActivity) adapter.interactionListener).isLaunchingExternal = true;
                                }
                            }
                        }
                        adapter.dismissOptionsSheet();
                    }
                });
            }
        }
    }

    private void shareSelectedVideos() {
        ArrayList<String> selectedVideosFilePath = new ArrayList<>();
        if (this.selectedItems.size() > 0) {
            for (Object item : this.selectedItems) {
                selectedVideosFilePath.add(((VideoFileInfo) item).file_path);
            }
            Utils.shareFiles(this.activity, selectedVideosFilePath, "video/*");
        }
        this.actionMode.finish();
    }

    /**
     * Number of footer ad rows in cleaner mode: none for up to 3 videos, then one after the first
     * 3 and one more per further 9. Example: 12 videos gives (12 - 4) / 9 + 1 = 1 row and 13
     * videos gives 2, matching ads at rows 3 and 13 with 9 videos between them.
     */
    private int getFooterAdCount() {
        int itemCount = 0;
        if (this.videoList != null) {
            itemCount = this.videoList.size();
        }
        if (itemCount <= 3) {
            return 0;
        }
        return (itemCount - 4) / 9 + 1;
    }

    /**
     * Turns a footer row into its slot number: row 3 is slot 0, row 13 slot 1, row 23 slot 2.
     * getAdjustedPosition does the reverse.
     */
    private int getAdSlotIndex(int position) {
        return (position - 3) / 10;
    }

    /**
     * Single-item delete. Both buttons store the inverse of dialog.isPromptCheckBoxChecked() under
     * DELETE_DIALOG_NOT_SHOW and in showDeleteConfirm, and that value decides whether the next
     * delete asks again.
     */
    private void confirmDelete(final Activity activity, final VideoFileInfo info, final int position) {
        // The checkbox starts unticked, so by default each answer keeps the next delete asking.
        new MaterialDialog.Builder(activity).title(com.ixrovel.themelibrary.R.string.delete_dialog_title).theme(Theme.LIGHT)
                .content(com.ixrovel.themelibrary.R.string.delete_dialog_content).positiveText(com.ixrovel.themelibrary.R.string.delete)
                .checkBoxPromptRes(com.ixrovel.themelibrary.R.string.update_not_show, false, null)
                .negativeText(com.ixrovel.themelibrary.R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                VideoHistoryFragmentRecyclerViewAdapter.this.deleteVideo(info, position);
                VideoHistoryFragmentRecyclerViewAdapter.this.showDeleteConfirm = !dialog.isPromptCheckBoxChecked();
                AppPrefrences.setBoolean(activity, "DELETE_DIALOG_NOT_SHOW", !dialog.isPromptCheckBoxChecked());
                VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener.onTrashStateChanged(false);
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                AppPrefrences.setBoolean(activity, "DELETE_DIALOG_NOT_SHOW", !dialog.isPromptCheckBoxChecked());
                VideoHistoryFragmentRecyclerViewAdapter.this.showDeleteConfirm = !dialog.isPromptCheckBoxChecked();
            }
        }).show();
    }

    /**
     * How many footer rows sit above a cleaner row, used to map that row back to a videoList
     * index. Example: rows 4 to 13 subtract 1 and rows 14 to 23 subtract 2, so row 12 maps to
     * index 11 and row 14 to index 12, skipping the ad at row 13.
     */
    private int getCleanerAdCount(int position) {
        if (position <= 3) {
            return 0;
        }
        return (position - 4) / 10 + 1;
    }

    /**
     * Bulk confirm dialog for the current selection. isHistory picks wording and preference key:
     * true removes history entries and stores REMOVE_HS_DIALOG_NOT_SHOW, false deletes files and
     * stores DELETE_DIALOG_NOT_SHOW. Either button saves the inverse of the checkbox into that key
     * and the matching field; ticking the box and confirming stores false, so the next bulk action
     * of that kind skips the dialog. The title is the action label, the selection count and the
     * files label.
     */
    private void showRemoveDialog(final Boolean isHistory) {
        int contentRes = com.ixrovel.themelibrary.R.string.delete_dialog_content;
        int positiveRes = com.ixrovel.themelibrary.R.string.delete;
        String title = this.activity.getResources().getString(com.ixrovel.themelibrary.R.string.delete) + " "
                + this.selectedItems.size() + " "
                + this.activity.getResources().getString(com.ixrovel.themelibrary.R.string.files);
        if (isHistory) {
            contentRes = com.ixrovel.themelibrary.R.string.clear_history_item;
            positiveRes = com.ixrovel.themelibrary.R.string.remove;
            title = this.activity.getResources().getString(com.ixrovel.themelibrary.R.string.remove) + " "
                    + this.selectedItems.size() + " "
                    + this.activity.getResources().getString(com.ixrovel.themelibrary.R.string.files);
        }
        new MaterialDialog.Builder(this.activity).title(title).theme(Theme.LIGHT).content(contentRes).positiveText(positiveRes)
                .negativeText(com.ixrovel.themelibrary.R.string.cancel)
                .checkBoxPromptRes(com.ixrovel.themelibrary.R.string.update_not_show, false, null)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (isHistory) {
                    AppPrefrences.setBoolean(VideoHistoryFragmentRecyclerViewAdapter.this.activity,
                            "REMOVE_HS_DIALOG_NOT_SHOW", !dialog.isPromptCheckBoxChecked());
                    VideoHistoryFragmentRecyclerViewAdapter.this.showRemoveConfirm = !dialog.isPromptCheckBoxChecked();
                } else {
                    AppPrefrences.setBoolean(VideoHistoryFragmentRecyclerViewAdapter.this.activity,
                            "DELETE_DIALOG_NOT_SHOW", !dialog.isPromptCheckBoxChecked());
                    VideoHistoryFragmentRecyclerViewAdapter.this.showDeleteConfirm = !dialog.isPromptCheckBoxChecked();
                }
                // Confirming runs the delete off the main thread; cancelling tells the host
                // selection mode is on again, leaving the selection as it was.
                VideoHistoryFragmentRecyclerViewAdapter.this.runDeleteTask(isHistory);
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (isHistory) {
                    AppPrefrences.setBoolean(VideoHistoryFragmentRecyclerViewAdapter.this.activity,
                            "REMOVE_HS_DIALOG_NOT_SHOW", !dialog.isPromptCheckBoxChecked());
                    VideoHistoryFragmentRecyclerViewAdapter.this.showRemoveConfirm = !dialog.isPromptCheckBoxChecked();
                } else {
                    AppPrefrences.setBoolean(VideoHistoryFragmentRecyclerViewAdapter.this.activity,
                            "DELETE_DIALOG_NOT_SHOW", !dialog.isPromptCheckBoxChecked());
                    VideoHistoryFragmentRecyclerViewAdapter.this.showDeleteConfirm = !dialog.isPromptCheckBoxChecked();
                }
                VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener.onSelectionModeStarted();
            }
        }).show();
    }

    /**
     * Rename dialog for videoList[position]. The field is prefilled with the name without its
     * extension. On confirm the checks run in order: leading dot, empty, unchanged (equal to the
     * full old name or to its stripped form), then an existing target file; each of these stops
     * the rename with a toast.
     */
    private void showRenameDialog(final int position, final boolean isSDCARD, final int absolutePos) {
        final String originalName = ((VideoFileInfo) this.videoList.get(position)).file_name;
        String fileNameWithoutExtension = StorageUtils.stripExtension(originalName);
        // If stripping the extension leaves nothing, the full name is offered instead.
        String prefill = TextUtils.isEmpty(fileNameWithoutExtension) ? originalName : fileNameWithoutExtension;
        this.newFileName = "";
        new MaterialDialog.Builder(this.activity).title(com.ixrovel.themelibrary.R.string.rename_playlist_menu)
                .theme(Theme.LIGHT)
                .input("new_video_name", prefill, false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                VideoHistoryFragmentRecyclerViewAdapter.this.newFileName = dialog.getInputEditText().getText().toString();
            }
        }).positiveText(com.ixrovel.themelibrary.R.string.rename_playlist_menu).negativeText(com.ixrovel.themelibrary.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                VideoHistoryFragmentRecyclerViewAdapter adapter = VideoHistoryFragmentRecyclerViewAdapter.this;
                Context context = adapter.activity;
                adapter.newFileName = dialog.getInputEditText().getText().toString();
                if (adapter.newFileName.startsWith(".")) {
                    Log.d("TAG", "onClick: string started with . ");
                    Toasty.warning(context, context.getString(com.ixrovel.themelibrary.R.string.first_char_cannot_be_dot))
                            .show();
                    return;
                }
                if (TextUtils.isEmpty(adapter.newFileName)) {
                    Toasty.error(context, context.getString(com.ixrovel.themelibrary.R.string.enter_file_name)).show();
                    return;
                }
                if (originalName != null && adapter.newFileName != null && (originalName.equals(adapter.newFileName) || adapter.newFileName.equals(StorageUtils.stripExtension(originalName)))) {
                    Toasty.success(context, context.getString(com.ixrovel.themelibrary.R.string.file_name_is_same)).show();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return;
                }
                // oldDir is the file's folder; if it is null or no longer exists the confirm does
                // nothing at all.
                File oldDir = new File(((VideoFileInfo) adapter.videoList.get(position)).file_path).getParentFile();
                if (oldDir != null && oldDir.exists()) {
                    // The typed text becomes the base name and the old path's extension, as
                    // StorageUtils.getFileExtension returns it, is appended; the file stays in the
                    // same folder.
                    File newFile = new File(oldDir, adapter.newFileName
                            + StorageUtils.getFileExtension(((VideoFileInfo) adapter.videoList.get(position)).file_path));
                    if (newFile.exists()) {
                        Toasty.warning(context,
                                context.getString(com.ixrovel.themelibrary.R.string.file_name_already_exit)).show();
                        return;
                    }
                    // Three ways to rename: a DocumentFile rename for removable storage,
                    // StorageUtils.rename on scoped-storage devices with renameListener taking
                    // over when it fails, and StorageUtils.rename elsewhere with an error toast on
                    // failure. Each success rescans the new path, writes the new path and name
                    // into the model in place and rebinds row absolutePos.
                    if (isSDCARD) {
                        try {
                            DocumentFile.fromSingleUri(adapter.activity,
                                    ((VideoFileInfo) adapter.videoList.get(position)).uri).renameTo(adapter.newFileName);
                            if (adapter.activity != null) {
                                StorageUtils.scanMediaFile(adapter.activity.getApplicationContext(), newFile.getPath());
                            }
                            Toasty.success(context,
                                    context.getString(com.ixrovel.themelibrary.R.string.the_file_name_has_been_renamed))
                                    .show();
                            ((VideoFileInfo) adapter.videoList.get(position)).file_path = newFile.getPath();
                            ((VideoFileInfo) adapter.videoList.get(position)).file_name = newFile.getName();
                            adapter.notifyItemChanged(absolutePos);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            Toasty.error(context,
                                    context.getString(com.ixrovel.themelibrary.R.string.error_choose_different_video_name))
                                    .show();
                        }
                    } else if (ThemeUtils.isScopedStorageDevice()) {
                        if (StorageUtils.rename(((VideoFileInfo) adapter.videoList.get(position)).file_path,
                                newFile.getPath())) {
                            if (adapter.activity != null) {
                                StorageUtils.scanMediaFile(adapter.activity.getApplicationContext(), newFile.getPath());
                            }
                            Toasty.success(context,
                                    context.getString(com.ixrovel.themelibrary.R.string.the_file_name_has_been_renamed))
                                    .show();
                            ((VideoFileInfo) adapter.videoList.get(position)).file_path = newFile.getPath();
                            ((VideoFileInfo) adapter.videoList.get(position)).file_name = newFile.getName();
                            adapter.notifyItemChanged(absolutePos);
                        } else {
                            // The failed scoped rename is handed to renameListener with the old
                            // file, the new file and both positions; the dialog still closes.
                            adapter.renameListener.onFileRenamed(
                                    new File(((VideoFileInfo) adapter.videoList.get(position)).file_path), newFile,
                                    position, absolutePos);
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else if (StorageUtils.rename(((VideoFileInfo) adapter.videoList.get(position)).file_path,
                            newFile.getPath())) {
                        if (adapter.activity != null) {
                            StorageUtils.scanMediaFile(adapter.activity.getApplicationContext(), newFile.getPath());
                        }
                        Toasty.success(context,
                                context.getString(com.ixrovel.themelibrary.R.string.the_file_name_has_been_renamed))
                                .show();
                        ((VideoFileInfo) adapter.videoList.get(position)).file_path = newFile.getPath();
                        ((VideoFileInfo) adapter.videoList.get(position)).file_name = newFile.getName();
                        adapter.notifyItemChanged(absolutePos);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        Toasty.error(context,
                                context.getString(com.ixrovel.themelibrary.R.string.error_choose_different_video_name))
                                .show();
                    }
                }
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }).show();
    }

    /**
     * Collapses a banner slot fully: hidden, no padding and zero height, so an unloaded slot takes
     * no space in the list. The load callback and a rebind of a loaded slot restore WRAP_CONTENT
     * and 8dp padding.
     */
    private static void hideAdLayout(FrameLayout container) {
        if (container != null) {
            container.setVisibility(View.GONE);
            container.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            if (lp != null) {
                lp.height = 0;
                container.setLayoutParams(lp);
            }
        }
    }

    /**
     * Bulk options sheet for the history screen. Details, share, lock, unlock and add-to-playlist
     * are hidden, leaving remove-from-history and delete-permanently, and the first selected
     * file's name heads the sheet.
     */
    private void showHistoryBottomSheet() {
        View view = this.activity.getLayoutInflater()
                .inflate(com.ixrovel.themelibrary.R.layout.vd_history_bottom_sheet_layout, null);
        this.optionsSheet = new BottomSheetDialog(this.activity);
        this.optionsSheet.setContentView(view);
        this.optionsSheet.show();
        this.optionsSheet.setCanceledOnTouchOutside(true);
        this.optionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_detail).setVisibility(View.GONE);
        this.optionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_share).setVisibility(View.GONE);
        this.optionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.lock_layout).setVisibility(View.GONE);
        this.optionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.unlock_layout).setVisibility(View.GONE);
        this.optionsSheet.findViewById(com.ixrovel.themelibrary.R.id.action_add_plalist).setVisibility(View.GONE);
        TextView claenername = (TextView) this.optionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.song_name);
        TextView deleteText = (TextView) this.optionsSheet.findViewById(com.ixrovel.themelibrary.R.id.delete_textview);
        if (this.selectedItems != null && !this.selectedItems.isEmpty() && claenername != null) {
            claenername.setText(((VideoFileInfo) this.selectedItems.get(0)).file_name);
        }
        if (deleteText != null) {
            deleteText.setText(this.activity.getString(com.ixrovel.themelibrary.R.string.delete_permanently));
        }
        View removeFromHistory = this.optionsSheet.findViewById(com.ixrovel.themelibrary.R.id.remove_from_history);
        View deletePermanently = this.optionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_delete);
        if (removeFromHistory != null) {
            removeFromHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoHistoryFragmentRecyclerViewAdapter adapter = VideoHistoryFragmentRecyclerViewAdapter.this;
                    // Remove asks first only when showRemoveConfirm is set, something is selected
                    // and the screen is alive; with confirmation off the history rows are removed
                    // straight away.
                    if (adapter.showRemoveConfirm) {
                        if (adapter.selectedItems != null && !adapter.selectedItems.isEmpty()
                                && ThemeUtils.isActivityAlive(adapter.activity)) {
                            adapter.showRemoveDialog(Boolean.TRUE);
                        }
                    } else {
                        adapter.runDeleteTask(Boolean.TRUE);
                    }
                    adapter.dismissOptionsSheet();
                }
            });
        }
        if (deletePermanently != null) {
            deletePermanently.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoHistoryFragmentRecyclerViewAdapter.this.dismissOptionsSheet();
                    // The trash preference is read on a background thread, defaulting to on. With
                    // trash on, a DeleteDialog asks: a true result deletes for good through
                    // onRemoveClicked, false moves the selection to trash. With trash off,
                    // onRemoveClicked runs at once.
                    try {
                        new CoroutineThread() {
                            boolean isTrashEnabled;

                            @Override
                            public void doInBackground() {
                                this.isTrashEnabled = AppThemePrefrences.getBoolean(
                                        VideoHistoryFragmentRecyclerViewAdapter.this.activity, "IS_TRASH_ENABLE", true);
                            }

                            @Override
                            public void onPostExecute() {
                                if (this.isTrashEnabled) {
                                    FragmentActivity activity = VideoHistoryFragmentRecyclerViewAdapter.this.activity;
                                    new DeleteDialog(activity,
                                            activity.getResources()
                                                    .getString(com.ixrovel.themelibrary.R.string.delete_trash_videos),
                                            activity.getResources()
                                                    .getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_video),
                                            new DeleteDialogListener() {
                                        @Override
                                        public void onResult(Boolean isDelete) {
                                            if (isDelete) {
                                                VideoHistoryFragmentRecyclerViewAdapter.this.onRemoveClicked();
                                                return;
                                            }
                                            VideoHistoryFragmentRecyclerViewAdapter.this.trashVideoFiles(
                                                    VideoHistoryFragmentRecyclerViewAdapter.this.selectedItems);
                                        }
                                    }, false);
                                    return;
                                }
                                VideoHistoryFragmentRecyclerViewAdapter.this.onRemoveClicked();
                            }
                        }.executeForActivityLifeCycle(VideoHistoryFragmentRecyclerViewAdapter.this.activity);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    private boolean hasCrossPromos() {
        List list = this.crossPromoList;
        return list != null && !list.isEmpty();
    }

    /**
     * Offers to open the playlist just filled. Without isFav it keeps the layout's own title and
     * button text; with isFav both switch to the favourites wording. The open button starts
     * PlaylistActivity with the name, image and favourite flag as extras. Nothing is shown when
     * the activity is no longer alive.
     */
    private void showOpenPlaylistDialog(final String playlistName, final String playlistImage, final boolean isFav) {
        if (ThemeUtils.isActivityAlive(this.activity)) {
            View view = LayoutInflater.from(this.activity).inflate(com.ixrovel.music.videoplayer.R.layout.open_playlist, null);
            TextView positiveButton = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.positive_button);
            TextView negativeButton = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.negative_button);
            TextView titleText = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.title);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setView(view);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.show();
            dialog.getWindow().setBackgroundDrawableResource(
                    com.ixrovel.themelibrary.R.drawable.playlist_dialog_custom_border);
            if (isFav) {
                titleText.setText(this.activity.getString(com.ixrovel.themelibrary.R.string.do_you_want_to_open_fav_video));
                positiveButton.setText(this.activity.getString(com.ixrovel.themelibrary.R.string.open_favourite));
            }
            ExtensionKt.applyDialogTextStyle(positiveButton, titleText, negativeButton);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ThemeUtils.isActivityAlive(VideoHistoryFragmentRecyclerViewAdapter.this.activity)) {
                        Intent intent = new Intent(VideoHistoryFragmentRecyclerViewAdapter.this.activity,
                                PlaylistActivity.class);
                        intent.putExtra("IS_FROM_PLAYLIST_DIALOG", true);
                        intent.putExtra("PLAYLIST_NAME", playlistName);
                        intent.putExtra("PLAYLIST_IMAGE", playlistImage);
                        intent.putExtra("IS_FOR_FAV", isFav);
                        VideoHistoryFragmentRecyclerViewAdapter.this.activity.startActivity(intent);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            });
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Opens the smart add-to-playlist sheet with one entry built from videoList[position]. Returns
     * true only when that sheet was shown; false (bad index, no path, no activity, or an
     * exception, which is logged) lets showAddToPlaylist fall back to its own sheet.
     */
    private boolean showSmartPlaylistSheet(int position) {
        try {
            if (this.videoList != null && position >= 0 && position < this.videoList.size() && this.activity != null) {
                VideoFileInfo info = (VideoFileInfo) this.videoList.get(position);
                if (info != null && info.file_path != null) {
                    List items = new ArrayList<>(1);
                    items.add(SmartPlaybackRouterKt.toPlaylistEntity(info));
                    AddToPlaylistSheet.show(this.activity.getSupportFragmentManager(), items);
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Log.e("VideoHistoryAdapter", "smart add-to-playlist sheet failed", e);
            return false;
        }
    }

    /**
     * Formats milliseconds as clock text, adding hours only when there is at least one: 65000
     * gives "01:05", and 3725000 is 3725 s, which gives "1:02:05". Locale.US keeps the digits
     * ASCII whatever the device language.
     */
    private String formatPlaybackTime(long millis) {
        long totalSeconds = millis / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = totalSeconds / 60L % 60L;
        long hours = totalSeconds / 3600L;
        if (hours > 0L) {
            return String.format(Locale.US, "%d:%02d:%02d", Long.valueOf(hours), Long.valueOf(minutes),
                    Long.valueOf(seconds));
        }
        return String.format(Locale.US, "%02d:%02d", Long.valueOf(minutes), Long.valueOf(seconds));
    }

    /**
     * Bulk delete work, run on a background thread by runDeleteTask. Selected indexes come from
     * selectedPositions and are sorted highest first, for example {2, 7, 4} becomes [7, 4, 2].
     * isHistory true only drops each history row; false deletes the file itself. Each handled path
     * is rescanned, indexes at or past the list size are skipped, and the sorted list is returned
     * to be passed on to onDeleteRequested.
     */
    private ArrayList<Integer> deleteSelectedItems(Boolean isHistory) {
        ArrayList<Integer> indexesToDelete = new ArrayList<>();
        if (this.selectedItems != null && this.selectedItems.size() > 0) {
            for (int x = 0; x < this.selectedPositions.size(); x++) {
                indexesToDelete.add(Integer.valueOf(this.selectedPositions.keyAt(x)));
            }
            int itemSize = indexesToDelete.size();
            Collections.sort(indexesToDelete);
            Collections.reverse(indexesToDelete);
            int videoListSize = this.videoList.size();
            MediaScanner scanner = new MediaScanner(this.activity);
            for (int x = 0; x < itemSize; x++) {
                try {
                    int itemPosition = indexesToDelete.get(x);
                    if (itemPosition < videoListSize) {
                        VideoFileInfo info = (VideoFileInfo) this.videoList.get(itemPosition);
                        if (info != null) {
                            String pathDeleted = info.file_path;
                            if (isHistory) {
                                VideoHistoryDbUtility.deleteFromDB(info.file_path);
                            } else {
                                deletePermanently(info);
                            }
                            if (!TextUtils.isEmpty(pathDeleted)) {
                                scanner.scan(pathDeleted);
                            }
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                }
            }
        }
        return indexesToDelete;
    }

    /**
     * Delete path for scoped storage. idList has one slot per selected index, in the same
     * highest-first order, and pathList holds every selected path. A slot stays 0 when the item has
     * no MediaStore row; then the files are asked for by path instead of by id.
     */
    private void deleteSelectedFromStore() {
        if (this.selectedItems != null && this.selectedItems.size() > 0) {
            ArrayList<Integer> indexes = new ArrayList<>();
            for (int x = 0; x < this.selectedPositions.size(); x++) {
                indexes.add(Integer.valueOf(this.selectedPositions.keyAt(x)));
            }
            int selectedItemsSize = indexes.size();
            Collections.sort(indexes);
            Collections.reverse(indexes);
            int videoListSize = this.videoList.size();
            long[] idList = new long[selectedItemsSize];
            ArrayList<String> pathList = new ArrayList<>(selectedItemsSize);
            boolean missingIds = false;
            for (int x = 0; x < selectedItemsSize; x++) {
                try {
                    int itemPosition = indexes.get(x);
                    if (itemPosition < videoListSize) {
                        VideoFileInfo info = (VideoFileInfo) this.videoList.get(itemPosition);
                        if (info != null) {
                            if (info.getRow_ID() > 0L) {
                                idList[x] = info.getRow_ID();
                            } else {
                                missingIds = true;
                            }
                            pathList.add(info.file_path);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                }
            }
            // Nothing is deleted once the activity is gone.
            if (ThemeUtils.isActivityAlive(this.activity)) {
                if (!missingIds) {
                    Utils.deleteVideos(this.activity, idList);
                } else {
                    Utils.deleteVideoFilesAsync(this.activity, pathList);
                }
            }
        }
    }

    /**
     * Opens the converter app for one video. The not-installed value 101 must be checked first,
     * since it is also greater than 7 and would otherwise reach the intent branch. Versions above
     * 7 get an intent carrying the path list, the task string and an ad-free flag inside a bundle;
     * version 7 or below opens the converter's app page. Any failure, such as no activity matching
     * the intent, is ignored.
     */
    private void openInConverter(int position, String task) {
        try {
            int versionCode = getConverterVersionCode(((AppCompatActivity) this.interactionListener).getPackageManager());
            if (101 == versionCode) {
                ThemeUtils.openConverterAppPage((Activity) this.interactionListener);
                return;
            }
            if (versionCode > 7) {
                Intent intent = new Intent("com.ixrovel.videotomp3converter");
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(((VideoFileInfo) this.videoList.get(position)).file_path);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PATH_LIST", pathList);
                bundle.putString("TASK", task);
                bundle.putString("IS_AD_FREE", "NO");
                intent.putExtra("BUNDLE", bundle);
                ((AppCompatActivity) this.interactionListener).startActivity(intent);
                return;
            }
            if (versionCode <= 7) {
                ThemeUtils.openConverterAppPage((Activity) this.interactionListener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs deleteSelectedItems on the shared thread pool, then on the main thread reports the
     * handled indexes and the mode to fragmentListener, if one is set.
     */
    private void runDeleteTask(final Boolean isHistory) {
        new AsyncTask<Void, Void, ArrayList<Integer>>() {
            @Override
            protected ArrayList<Integer> doInBackground(Void... voids) {
                return VideoHistoryFragmentRecyclerViewAdapter.this.deleteSelectedItems(isHistory);
            }

            @Override
            protected void onPostExecute(ArrayList<Integer> indexToDelete) {
                super.onPostExecute(indexToDelete);
                FragmentInteractionListener listener = VideoHistoryFragmentRecyclerViewAdapter.this.fragmentListener;
                if (listener != null) {
                    listener.onDeleteRequested(indexToDelete, isHistory);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Deletes one file: through its MediaStore row when row_ID is positive, else straight from
     * disk. Nothing happens once the activity is gone, and errors are logged rather than thrown.
     */
    private void deletePermanently(VideoFileInfo fileInfo) {
        try {
            if (ThemeUtils.isActivityAlive(this.activity)) {
                if (fileInfo.row_ID > 0L) {
                    Utils.deleteVideo(this.activity.getApplicationContext(), fileInfo.row_ID);
                    return;
                }
                deleteFileFromDisk(fileInfo.file_path);
            }
        } catch (Exception e) {
            MyLogsKt.logException(new Throwable("deletefilePermanantly failed", e));
        }
    }

    /**
     * The result of delete() is not checked; the scan broadcast is sent either way.
     */
    private void deleteFileFromDisk(String path) {
        if (path != null) {
            try {
                File f = new File(path);
                f.delete();
                sendMediaScanBroadcast(f);
            } catch (Exception e) {
                MyLogsKt.logException(new Throwable("deletefilePermanantly failed", e));
            }
        }
    }

    private void dismissOptionsSheet() {
        Dialog dialog = this.optionsSheet;
        if (dialog != null && dialog.isShowing()) {
            this.optionsSheet.dismiss();
        }
    }

    /**
     * Upper-cased text after the last '.' (char code 46): "clip.mp4" gives "MP4". A name with no
     * dot, one starting with its only dot such as ".mp4", or one ending in a dot such as "clip."
     * gives "".
     */
    public static String getFileExtensionLabel(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int lastDot = fileName.lastIndexOf(46);
        if (lastDot > 0 && lastDot < fileName.length() - 1) {
            return fileName.substring(lastDot + 1).toUpperCase();
        }
        return "";
    }

    /**
     * Size label from the model's file info, falling back to the file's length on disk when that
     * is 0 or missing; no positive size gives "". Units are binary with up to two decimals: 1536
     * bytes gives "1.5 KB", 5242880 gives "5 MB", and 1073741824 and above use GB.
     */
    public static String getFileSizeText(VideoFileInfo vinfo) {
        if (vinfo == null) {
            return "";
        }
        long bytes;
        if (vinfo.getFileInfo() != null) {
            bytes = vinfo.getFileInfo().getSize();
        } else {
            bytes = 0L;
        }
        if (bytes <= 0L && vinfo.file_path != null) {
            try {
                bytes = new File(vinfo.file_path).length();
            } catch (Exception e) {
            }
        }
        if (bytes <= 0L) {
            return "";
        }
        DecimalFormat formatter = new DecimalFormat("0.##");
        float size = bytes;
        if (size < 1048576.0f) {
            return formatter.format(size / 1024.0f) + " KB";
        }
        if (size < 1.07374182E9f) {
            return formatter.format(size / 1048576.0f) + " MB";
        }
        return formatter.format(size / 1.07374182E9f) + " GB";
    }

    /**
     * Turns a playing timestamp into relative text. 0 or less gives ""; a time in the future gives
     * just-now. Under 24 hours: whole hours when at least 1, else whole minutes, else just-now, so
     * 90 minutes ago gives 1 hour. From 24 hours: 1 day gives yesterday, 2 to 6 days a day count,
     * 7 to 13 last week, 14 to 29 whole weeks (20 days gives 2), and 30 days or more the month and
     * two-digit year.
     */
    private static String getRelativeTimeText(Context context, long playingTimeMs) {
        if (playingTimeMs <= 0L) {
            return "";
        }
        long diffMs = System.currentTimeMillis() - playingTimeMs;
        long hours = diffMs / 3600000L;
        long days = diffMs / 86400000L;
        if (diffMs < 0L) {
            return context.getString(com.ixrovel.themelibrary.R.string.just_now_lower);
        }
        if (hours < 24L) {
            if (hours > 0L) {
                return context.getString(com.ixrovel.themelibrary.R.string.hours_ago_spaced, Long.valueOf(hours));
            }
            long minutes = diffMs / 60000L;
            if (minutes <= 0L) {
                return context.getString(com.ixrovel.themelibrary.R.string.just_now_lower);
            }
            return context.getString(com.ixrovel.themelibrary.R.string.minutes_ago_spaced, Long.valueOf(minutes));
        }
        if (days == 1L) {
            return context.getString(com.ixrovel.themelibrary.R.string.yesterday_lower);
        }
        if (days < 7L) {
            return context.getString(com.ixrovel.themelibrary.R.string.wp_days_ago_full, Long.valueOf(days));
        }
        if (days < 14L) {
            return context.getString(com.ixrovel.themelibrary.R.string.last_week_lower);
        }
        if (days < 30L) {
            return context.getString(com.ixrovel.themelibrary.R.string.weeks_ago_count, Long.valueOf(days / 7L));
        }
        return new SimpleDateFormat("MMM yy", Locale.getDefault()).format(new Date(playingTimeMs));
    }

    /**
     * Reads the installed converter's version code through the legacy int field, logging its
     * version name.
     */
    private int getConverterVersionCode(PackageManager packageManager) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("mp3converter.videotomp3.ringtonemaker", 0);
            Log.d("versioncode", packageInfo.versionName);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 101 marks the converter app as not installed
            return 101;
        }
    }

    /**
     * Whole-number percentage of playback over duration, where a result of 0 shows as "2%": 30
     * against 120 gives "25%", 1 against 3600 gives 0 and so "2%". A non-positive duration also
     * gives "2%".
     */
    private String formatWatchedPercent(long playbackDurationSec, long fileDurationSec) {
        if (fileDurationSec > 0L) {
            long percent = playbackDurationSec * 100L / fileDurationSec;
            return (percent <= 0L ? 2L : percent) + "%";
        }
        return "2%";
    }

    /**
     * Cleaner footer rows are 3, 13, 23 and so on: every tenth row starting at 3.
     */
    private boolean isFooterPosition(int position) {
        return position >= 3 && (position - 3) % 10 == 0;
    }

    /**
     * Completed when (playback / 1000) * 100 / fileDuration reaches 100 in whole numbers: 180000
     * against 180 gives 100, while 179000 gives 99. A non-positive duration never counts as
     * completed.
     */
    private boolean isCompleted(long playbackDuration, long fileDuration) {
        if (fileDuration <= 0L) {
            return false;
        }
        return playbackDuration / 1000L * 100L / fileDuration >= 100L;
    }

    /**
     * UI-thread end of loadCrossPromos. Promos are kept only if the list is non-empty, no native
     * ad has loaded meanwhile, none are shown yet and the activity is alive; then a full rebind
     * lets getItemCount and getItemViewType add the promo rows. Otherwise it only logs why.
     * Returns null as the Kotlin Unit result.
     */
    private Unit onCrossPromosLoaded(List<CpPromo> result, FragmentActivity activity, String source) {
        if (result != null && !result.isEmpty() && !this.adLoaded && !hasCrossPromos()
                && ThemeUtils.isActivityAlive(activity)) {
            this.crossPromoList = result;
            this.crossPromoSource = source;
            Log.d("CpAdsEngine", "History: showing " + result.size() + " cross promos in ad slots (" + source + ")");
            notifyDataSetChanged();
            return null;
        }
        Log.d("CpAdsEngine", "History: no cross promos to show (" + source + ") promos="
                + (result == null ? "null" : (Object) Integer.valueOf(result.size())) + " nativeLoaded="
                + this.adLoaded);
        return null;
    }

    /**
     * IO-thread fetch of eligible promos; any throw leaves the result null, which
     * onCrossPromosLoaded logs and ignores. The result is handed to the UI dispatcher bound to the
     * activity's lifecycle.
     */
    private Unit loadCrossPromos(FragmentActivity activity, String source) {
        List<CpPromo> eligible = null;
        try {
            eligible = CrossPromoManager.getEligiblePromos(activity);
        } catch (Throwable th) {
        }
        final List<CpPromo> result = eligible;
        UtilsKt.runOnUiDispatcherWithLifecycle(activity, () -> onCrossPromosLoaded(result, activity, source));
        return null;
    }

    /**
     * Removes adapter row position from history and closes the sheet.
     */
    private void onRemoveItemClicked(int position, View view) {
        removeFromHistory(position);
        dismissOptionsSheet();
    }

    /**
     * Switches to background playback at this index: the whole list is handed to
     * ExoPlayerDataHolder, any running background service is stopped and the shared player
     * released and cleared, then the service starts at this position with seek 0 and a toast
     * confirms it. Errors are ignored; the sheet closes either way.
     */
    private void playInBackground(int position, View view) {
        try {
            ExoPlayerDataHolder.setVideoList(this.videoList);
            CommonServiceUtils.Companion.stopService(this.activity);
            ExoPlayerSingleton.Companion player = ExoPlayerSingleton.Companion;
            player.releasePlayer();
            player.setPlayer(null);
            Intent intent = new Intent(this.activity, CommonBackgroundPlayService.class);
            intent.setAction(CommonBackgroundPlayConstantKt.getActionStartPlayback());
            intent.putExtra(CommonBackgroundPlayConstantKt.getKeyItemType(), ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST);
            intent.putExtra(CommonBackgroundPlayConstantKt.getKeyPosition(), position);
            intent.putExtra(CommonBackgroundPlayConstantKt.getKeySeekPosition(), 0L);
            ThemeUtils.startServiceCompat(intent, this.activity);
            Context context = this.activity;
            Toasty.success(context, context.getString(com.ixrovel.themelibrary.R.string.playing_in_background)).show();
        } catch (Exception e) {
        }
        dismissOptionsSheet();
    }

    /**
     * Sets ThemeUtils.isAiEnhancerLaunch and then starts playback of this index through the normal
     * host callback; the sheet closes even if that fails.
     */
    private void playVideo(int position, View view) {
        try {
            VideoHistoryFragment.OnListFragmentInteractionListener listener = this.interactionListener;
            if (listener != null) {
                ThemeUtils.isAiEnhancerLaunch = true;
                listener.onListFragmentInteraction(this.videoList, position);
            }
        } catch (Exception e) {
        }
        dismissOptionsSheet();
    }

    /**
     * Opens the premium pack screen when that screen is enabled, else the regular premium screen;
     * the sheet closes either way.
     */
    private void onRemoveAdsClicked(View view) {
        try {
            if (ThemeUtils.isPremiumPackScreenEnabled()) {
                PremiumPackScreenNot.Companion.start(this.activity);
            } else {
                ThemeUtils.openPremiumScreen(this.activity);
            }
        } catch (Exception e) {
        }
        dismissOptionsSheet();
    }

    /**
     * Like onCrossPromosLoaded but without the adLoaded check, since in cleaner mode these promos
     * share the footer slots with the native ad (odd slots); the source is recorded as "rotation".
     */
    private Unit onRotationPromosLoaded(List<CpPromo> eligible, FragmentActivity activity) {
        if (eligible != null && !eligible.isEmpty() && !hasCrossPromos() && ThemeUtils.isActivityAlive(activity)) {
            this.crossPromoList = eligible;
            this.crossPromoSource = "rotation";
            notifyDataSetChanged();
        }
        return null;
    }

    /**
     * Same background fetch as loadCrossPromos, ending in onRotationPromosLoaded on the UI
     * dispatcher.
     */
    private Unit loadRotationPromos(FragmentActivity activity) {
        List<CpPromo> eligible = null;
        try {
            eligible = CrossPromoManager.getEligiblePromos(activity);
        } catch (Throwable th) {
        }
        final List<CpPromo> result = eligible;
        UtilsKt.runOnUiDispatcherWithLifecycle(activity, () -> onRotationPromosLoaded(result, activity));
        return null;
    }

    /**
     * Background write of a favourite flip: an existing playlist row for the path gets its flag
     * and time updated, otherwise a new row with an empty playlist name is inserted. It reads
     * videoList[position] again, so the list must not shift before it runs.
     */
    private Unit updateFavoriteInDb(int position, VideoFileInfo item) {
        VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getInstance(this.activity).videoPlaylistDao();
        if (dao.existsPlaylist(((VideoFileInfo) this.videoList.get(position)).file_path)) {
            dao.updateIsFav(((VideoFileInfo) this.videoList.get(position)).file_path, item.isFav,
                    System.currentTimeMillis());
        } else {
            dao.insert(new PlaylistDbModel((VideoFileInfo) this.videoList.get(position),
                    Boolean.valueOf(item.isFav), System.currentTimeMillis(), System.currentTimeMillis(), "",
                    ((VideoFileInfo) this.videoList.get(position)).file_path));
        }
        return null;
    }

    /**
     * Rebuilds the sheet list on each playlists emission, keeping the create and favourite entries
     * at indexes 0 and 1 ahead of the saved playlists. A null emission leaves the current list
     * untouched.
     */
    private void onPlaylistsLoaded(PlaylistDbModel createModel, PlaylistDbModel favModel,
            PlaylistBottomSheetAdapter adapter, List list) {
        if (list != null) {
            this.playlistItems.clear();
            this.playlistItems.add(createModel);
            this.playlistItems.add(favModel);
            this.playlistItems.addAll(list);
            adapter.setPlaylists(this.playlistItems);
        }
    }

    /**
     * Drops the history row of every selected path; deleteSelectedFromDbAsync runs it on the IO
     * dispatcher.
     */
    private Unit deleteSelectedFromDb() {
        if (this.selectedItems != null && !this.selectedItems.isEmpty()) {
            for (int x = 0; x < this.selectedItems.size(); x++) {
                VideoHistoryDbUtility.deleteFromDB(((VideoFileInfo) this.selectedItems.get(x)).file_path);
            }
        }
        return null;
    }

    /**
     * Starts the rotation promo fetch once, for non-premium users with a live activity who have no
     * promos yet.
     */
    private void loadCrossPromosIfNeeded() {
        FragmentActivity activity = this.activity;
        if (activity != null && !hasCrossPromos() && !this.crossPromoRequested && !ThemeUtils.isPremiumUser(activity)) {
            this.crossPromoRequested = true;
            UtilsKt.runOnIoDispatcherWithLifecycle(activity, () -> loadRotationPromos(activity));
        }
    }

    /**
     * Moves files to trash. On scoped-storage devices up to 50 paths go into one write-access
     * request, and a larger list only shows the 50-file limit toast; an empty list shows an error.
     * Other devices go straight to trashSelected.
     */
    private void trashVideoFiles(ArrayList list) {
        if (ThemeUtils.isScopedStorageDevice()) {
            if (list != null && list.size() > 0) {
                int size = list.size();
                ArrayList<String> pathList = new ArrayList<>(size);
                for (int x = 0; x < size; x++) {
                    pathList.add(((VideoFileInfo) list.get(x)).file_path);
                }
                if (list.size() <= 50) {
                    Utils.requestWriteAccessForFiles(this.activity, pathList);
                    return;
                }
                Toast.makeText(this.activity, com.ixrovel.themelibrary.R.string.select_maximum_50_file, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            Context context = this.activity;
            Toasty.error(context, context.getString(com.ixrovel.themelibrary.R.string.no_videos_selected)).show();
            return;
        }
        trashSelected();
    }

    /**
     * Flips the favourite flag in memory, rebinds row absolutePos at once and persists the change
     * on the IO dispatcher through updateFavoriteInDb. Errors are swallowed.
     */
    private void toggleFavoriteAt(int position, int absolutePos) {
        try {
            if (this.videoList != null && position < this.videoList.size()) {
                VideoFileInfo item = (VideoFileInfo) this.videoList.get(position);
                item.isFav = !item.isFav;
                this.favoriteChanged = true;
                notifyItemChanged(absolutePos);
                UtilsKt.runOnIoDispatcher(() -> updateFavoriteInDb(position, item));
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Titles the action bar with the selection count followed by the selected label; does nothing
     * when no bar is open.
     */
    private void updateSelectionTitle() {
        if (this.actionMode != null) {
            String title = this.selectedItems.size() + " "
                    + this.activity.getString(com.ixrovel.themelibrary.R.string.selected);
            this.actionMode.setTitle(title);
        }
    }

    /**
     * Opens a gallery picker for the playlist cover with request code 250, so the result returns
     * to the activity's onActivityResult. A failure to launch is logged.
     */
    private void pickImageIntent() {
        try {
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            this.activity.startActivityForResult(intent, 250);
        } catch (Exception e) {
            MyLogsKt.logException(new Throwable("Pick image from ACTION_PICK", e));
        }
    }

    /**
     * Fetches promos for the given source only while an activity exists, no native ad is loaded,
     * none are shown and the user is not premium; otherwise it just logs why it skipped.
     */
    private void loadCrossPromosWithSource(String source) {
        FragmentActivity activity = this.activity;
        if (activity != null && !this.adLoaded && !hasCrossPromos() && !ThemeUtils.isPremiumUser(activity)) {
            UtilsKt.runOnIoDispatcherWithLifecycle(activity, () -> loadCrossPromos(activity, source));
            return;
        }
        Log.d("CpAdsEngine", "History: cross promos skipped (" + source + ") activity=" + (activity != null)
                + " nativeLoaded=" + this.adLoaded + " alreadyOn=" + hasCrossPromos());
    }

    /**
     * Prefers the smart playlist sheet when it is enabled and opens; otherwise builds the classic
     * sheet. Its list starts with the create and favourite entries, and two LiveData observers on
     * the activity fill in the playlists and their video counts. Both observers are removed when
     * the sheet is dismissed, so opening it again does not stack observers.
     */
    private void showAddToPlaylist(int position) {
        if (RemotConfigUtils.isSmartPlaylistEnabled(this.activity) && showSmartPlaylistSheet(position)) {
            return;
        }
        this.playlistItems.clear();
        PlaylistDbModel createModel = new PlaylistDbModel();
        PlaylistDbModel favModel = new PlaylistDbModel();
        createModel.setPlaylistName(this.activity.getString(com.ixrovel.themelibrary.R.string.create_Playlist));
        favModel.setPlaylistName(this.activity.getString(com.ixrovel.themelibrary.R.string.my_favourite));
        this.playlistItems.add(createModel);
        this.playlistItems.add(favModel);
        // The adapter is given position so onPlaylistClick receives it back as selectedPos.
        PlaylistBottomSheetAdapter adapter = new PlaylistBottomSheetAdapter(this.activity, this.playlistItems, this,
                position);
        VideoPlaylistViewModal modal = ViewModelProviders.of(this.activity).get(VideoPlaylistViewModal.class);
        LiveData playlists = modal.getPlaylists();
        Observer<List> playlistsObserver = list -> onPlaylistsLoaded(createModel, favModel, adapter, list);
        playlists.observe(this.activity, playlistsObserver);
        LiveData counts = modal.getVideoCounts();
        Observer<List> countsObserver = list -> {
            if (list != null && list.size() > 0) {
                adapter.setCounts(list);
            }
        };
        counts.observe(this.activity, countsObserver);
        View view = this.activity.getLayoutInflater()
                .inflate(com.ixrovel.themelibrary.R.layout.add_playlist_bootom_sheet, null);
        this.addPlaylistSheet = BottomSheetUtility.createBottomSheetDialog(this.activity);
        this.addPlaylistSheet.setContentView(view);
        this.addPlaylistSheet.show();
        this.addPlaylistSheet.setCanceledOnTouchOutside(true);
        this.addPlaylistSheet.setOnDismissListener(dialog -> {
            playlists.removeObserver(playlistsObserver);
            counts.removeObserver(countsObserver);
        });
        TextView songName = (TextView) this.addPlaylistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.song_name);
        RecyclerView playlistRecyclerView = (RecyclerView) this.addPlaylistSheet
                .findViewById(com.ixrovel.music.videoplayer.R.id.playlist_recyclerview);
        songName.setText(((VideoFileInfo) this.videoList.get(position)).file_name);
        playlistRecyclerView.setHasFixedSize(true);
        playlistRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false));
        playlistRecyclerView.setAdapter(adapter);
    }

    /**
     * Slot index back to its cleaner row: slot 1 is row 13.
     */
    private int getAdjustedPosition(int slotIndex) {
        return slotIndex * 10 + 3;
    }

    private void dismissAddPlaylistSheet() {
        Dialog dialog = this.addPlaylistSheet;
        if (dialog != null && dialog.isShowing()) {
            this.addPlaylistSheet.dismiss();
        }
    }

    /**
     * Binds banner slot position, which is a slot index, not a row. An empty ad unit id hides the
     * slot. The AdView for a slot is created and loaded once and cached in adViews; later binds
     * reuse it and only reopen the slot when loadedAdPositions says it loaded. The container is
     * tagged with the slot so callbacks arriving after the holder was recycled for another slot
     * leave it alone.
     */
    private void bindBannerAd(final BannerAdHolder holder, final int position) {
        try {
            Activity activity = this.activity;
            if (activity != null && !activity.isFinishing() && holder != null && holder.adContainer != null) {
                String adUnitId = RemotConfigUtils.getHistoryBannerAdUnitId(this.activity);
                if (TextUtils.isEmpty(adUnitId)) {
                    holder.adContainer.setVisibility(View.GONE);
                    return;
                }
                AdSize adSize = ThemeUtils.getBannerAdSize(this.activity);
                if (adSize == null) {
                    // BANNER is the default when ThemeUtils gives no size.
                    adSize = AdSize.BANNER;
                }
                AdView adView = this.adViews.get(position);
                holder.adContainer.setTag(Integer.valueOf(position));
                boolean positionHasAd = this.loadedAdPositions.contains(position);
                if (!positionHasAd) {
                    hideAdLayout(holder.adContainer);
                }
                if (adView == null) {
                    adView = new AdView(this.activity);
                    this.adViews.put(position, adView);
                    adView.loadAd(new BannerAdRequest.Builder(adUnitId, adSize).build(),
                            MainThreadBannerCallback.wrapBannerCallback(new AdLoadCallback<BannerAd>() {
                        @Override
                        public void onAdLoaded(BannerAd ad) {
                            VideoHistoryFragmentRecyclerViewAdapter.this.loadedAdPositions.add(position);
                            if (holder.adContainer != null && Integer.valueOf(position).equals(holder.adContainer.getTag())) {
                                try {
                                    Activity current = VideoHistoryFragmentRecyclerViewAdapter.this.activity;
                                    if (current != null && !current.isFinishing()) {
                                        View container = holder.adContainer;
                                        if (container != null) {
                                            container.setVisibility(View.VISIBLE);
                                            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.adContainer
                                                    .getLayoutParams();
                                            if (lp != null) {
                                                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                int pad = (int) (VideoHistoryFragmentRecyclerViewAdapter.this.activity
                                                        .getResources().getDisplayMetrics().density * 8.0F);
                                                holder.adContainer.setPadding(0, pad, 0, pad);
                                                holder.adContainer.setLayoutParams(lp);
                                            }
                                            ad.setAdEventCallback(new BannerAdEventCallback() {
                                                @Override
                                                public void onAdPaid(AdValue value) {
                                                    BannerAdEventCallback.super.onAdPaid(value);
                                                    try {
                                                        ThemeUtils.trackPaidAdImpression(
                                                                VideoHistoryFragmentRecyclerViewAdapter.this.activity,
                                                                value, ad.getAdUnitId(), ad.getResponseInfo(),
                                                                ThemeUtils.bannerAdType, ad);
                                                    } catch (Throwable th) {
                                                    }
                                                }
                                            });
                                        }
                                    }
                                } catch (Throwable th) {
                                }
                            } else {
                                try {
                                    ad.setAdEventCallback(new BannerAdEventCallback() {
                                        @Override
                                        public void onAdPaid(AdValue value) {
                                            BannerAdEventCallback.super.onAdPaid(value);
                                            try {
                                                ThemeUtils.trackPaidAdImpression(
                                                        VideoHistoryFragmentRecyclerViewAdapter.this.activity, value,
                                                        ad.getAdUnitId(), ad.getResponseInfo(), ThemeUtils.bannerAdType,
                                                        ad);
                                            } catch (Throwable th) {
                                            }
                                        }
                                    });
                                    // Row from slot: slot 1 rebinds row 13, whose bind then
                                    // reopens the container.
                                    VideoHistoryFragmentRecyclerViewAdapter.this.notifyItemChanged(
                                            VideoHistoryFragmentRecyclerViewAdapter.this.getAdjustedPosition(position));
                                } catch (Throwable th) {
                                }
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            AdLoadCallback.super.onAdFailedToLoad(error);
                            VideoHistoryFragmentRecyclerViewAdapter.this.loadedAdPositions.remove(position);
                            try {
                                if (holder.adContainer != null
                                        && Integer.valueOf(position).equals(holder.adContainer.getTag())) {
                                    holder.adContainer.setVisibility(View.GONE);
                                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.adContainer
                                            .getLayoutParams();
                                    if (lp != null) {
                                        lp.height = 0;
                                        holder.adContainer.setPadding(0, 0, 0, 0);
                                        holder.adContainer.setLayoutParams(lp);
                                    }
                                }
                            } catch (Throwable th) {
                            }
                        }
                    }));
                } else if (holder.adContainer != null && positionHasAd) {
                    holder.adContainer.setVisibility(View.VISIBLE);
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.adContainer.getLayoutParams();
                    if (lp != null) {
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        int pad = (int) (this.activity.getResources().getDisplayMetrics().density * 8.0F);
                        holder.adContainer.setPadding(0, pad, 0, pad);
                        holder.adContainer.setLayoutParams(lp);
                    }
                }
                // A view can have only one parent, so the cached AdView is taken out of the holder
                // it last sat in before being added here.
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                ViewGroup container = holder.adContainer;
                container.removeAllViews();
                FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adLayoutParams.gravity = Gravity.CENTER;
                container.addView(adView, adLayoutParams);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * The history row is deleted on a background thread. The list change and the notify happen
     * together in onPostExecute on the main thread, as RecyclerView requires. adapterPosition is
     * the adapter row: it is mapped to a list index for the removal and used as it is for
     * notifyItemRemoved and the rebind of the rows after it.
     */
    private void removeFromHistory(final int adapterPosition) {
        new CoroutineThread() {
            int itemPosition;

            @Override
            public void doInBackground() {
                try {
                    // The list index is computed on the background thread and kept for
                    // onPostExecute, which removes that same index.
                    this.itemPosition = VideoHistoryFragmentRecyclerViewAdapter.this.getItemPosition(adapterPosition);
                    List list = VideoHistoryFragmentRecyclerViewAdapter.this.videoList;
                    if (list != null && list.size() > this.itemPosition
                            && VideoHistoryFragmentRecyclerViewAdapter.this.videoList.get(this.itemPosition) != null) {
                        VideoHistoryDbUtility.deleteFromDB(((VideoFileInfo) VideoHistoryFragmentRecyclerViewAdapter.this.videoList
                                .get(this.itemPosition)).file_path);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onPostExecute() {
                try {
                    VideoHistoryFragmentRecyclerViewAdapter adapter = VideoHistoryFragmentRecyclerViewAdapter.this;
                    Log.d("data_tag", "onPostExecute: " + this.itemPosition + " " + adapterPosition + " "
                            + adapter.videoList.size());
                    if (adapter.interactionListener != null) {
                        adapter.interactionListener.onTrashStateChanged(true);
                    }
                    List list = adapter.videoList;
                    if (list != null && list.size() > this.itemPosition) {
                        adapter.videoList.remove(this.itemPosition);
                    }
                    FragmentInteractionListener listener = adapter.fragmentListener;
                    if (listener != null && adapter.videoList != null) {
                        listener.onListEmptyChanged(adapter.videoList.size() == 0);
                    }
                    adapter.notifyItemRemoved(adapterPosition);
                    // Rows from adapterPosition to the end rebind so the list indexes their
                    // listeners captured move down by one.
                    adapter.notifyItemRangeChanged(adapterPosition, adapter.getItemCount() - adapterPosition);
                } catch (Exception e) {
                }
            }
        }.executeForActivityLifeCycle(this.activity);
    }

    /**
     * Cleaner-mode counterpart of bindVideoHolder: same selection, duration, thumbnail, tag and
     * click handling, plus a divider shown while selected and the file size placed in the
     * creation-time label. It has no remove button, watched label or resume pill, and no catch
     * around the whole bind.
     */
    private void bindCleanerHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof ViewHolderCleanMaster) {
            final int itemPosition = getItemPosition(pos);
            final ViewHolderCleanMaster holder = (ViewHolderCleanMaster) viewHolder;
            VideoFileInfo info = (VideoFileInfo) this.videoList.get(itemPosition);
            holder.videoInfo = info;
            if (info != null) {
                holder.titleText.setText(info.file_name);
                if (this.selectedItems.contains(holder.videoInfo)) {
                    holder.itemContainer.setBackgroundColor(placeholderColor);
                    holder.checkView.setChecked(true);
                    if (holder.divider != null) {
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.itemContainer.setBackgroundColor(this.transparentColor);
                    holder.checkView.setChecked(false);
                    if (holder.divider != null) {
                        holder.divider.setVisibility(View.GONE);
                    }
                }
                ImageView favIcon = holder.favIcon;
                if (favIcon != null) {
                    if (holder.videoInfo.isFav) {
                        favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_red_all);
                    } else {
                        favIcon.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_white_all);
                    }
                }
                if (this.inSelectionMode) {
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }
                ExtensionKt.applyTitleStyle(holder.titleText);
                if (!TextUtils.isEmpty(holder.videoInfo.getFile_duration_inDetail())) {
                    holder.durationText.setText(holder.videoInfo.getFile_duration_inDetail());
                    holder.durationText.setVisibility(View.VISIBLE);
                } else {
                    try {
                        holder.durationText.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
                // The creation-time label shows the file size; the separate size label is filled
                // only in cleaner mode with showFileSize on.
                holder.creationTimeText.setText("" + holder.videoInfo.getStringSizeLengthFile());
                if (this.isCleanerMode && this.showFileSize && holder.fileSizeText != null) {
                    holder.fileSizeText.setText(holder.videoInfo.getStringSizeLengthFile());
                    holder.fileSizeText.setVisibility(View.VISIBLE);
                }
                if (this.showResumeProgress) {
                    try {
                        Long lastPlayedDuration = holder.videoInfo.lastPlayedDuration;
                        // The progress bar's max is the duration value and its progress whole
                        // seconds played, for example 45000 ms gives 45.
                        if (lastPlayedDuration != null && lastPlayedDuration > 0L) {
                            if (holder.progressBar.getVisibility() == View.GONE) {
                                holder.progressBar.setVisibility(View.VISIBLE);
                            }
                            int seekDuration = (int) (holder.videoInfo.lastPlayedDuration / 1000L);
                            holder.progressBar.setMax((int) holder.videoInfo.getFileDuration());
                            holder.progressBar.setProgress(seekDuration);
                        } else if (holder.progressBar.getVisibility() == View.VISIBLE) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                } else if (holder.progressBar.getVisibility() == View.VISIBLE) {
                    holder.progressBar.setVisibility(View.GONE);
                }
                try {
                    if (this.videoList != null && this.videoList.get(itemPosition) != null
                            && ((VideoFileInfo) this.videoList.get(itemPosition)).file_path != null) {
                        File video = new File(((VideoFileInfo) this.videoList.get(itemPosition)).file_path);
                        Uri thumbUri;
                        if (((VideoFileInfo) this.videoList.get(itemPosition)).row_ID > 0L) {
                            thumbUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    Long.toString(((VideoFileInfo) this.videoList.get(itemPosition)).row_ID));
                        } else {
                            thumbUri = Uri.fromFile(video);
                        }
                        if (thumbUri != null) {
                            ((RequestBuilder) ((RequestBuilder) Glide.with((Activity) this.interactionListener)
                                    .load(thumbUri).thumbnail(0.05F)
                                    .placeholder(com.ixrovel.music.R.drawable.transparent))
                                    .transition(DrawableTransitionOptions.withCrossFade(this.fadeFactory))
                                    .error(com.ixrovel.themelibrary.R.drawable.video_placeholder))
                                    .transition(GenericTransitionOptions.with(this.fadeInAnimator)).into(holder.thumbnailView);
                        }
                    }
                } catch (Exception e) {
                }
                String newTagValue = ((VideoFileInfo) this.videoList.get(itemPosition)).newTag;
                if (!TextUtils.isEmpty(newTagValue)) {
                    holder.newTagText.setText(newTagValue);
                } else {
                    holder.newTagText.setText("");
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoFileInfo vinfo = holder.videoInfo;
                        if (vinfo != null) {
                            if (VideoHistoryFragmentRecyclerViewAdapter.this.inSelectionMode) {
                                VideoHistoryFragmentRecyclerViewAdapter.this.toggleSelection(holder, vinfo, itemPosition);
                                return;
                            }
                            if (VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener != null) {
                                VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener.onListFragmentInteraction(
                                        VideoHistoryFragmentRecyclerViewAdapter.this.videoList, itemPosition);
                            }
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (VideoHistoryFragmentRecyclerViewAdapter.this.actionMode != null) {
                            VideoHistoryFragmentRecyclerViewAdapter.this.actionMode.finish();
                        }
                        if (holder.videoInfo == null || VideoHistoryFragmentRecyclerViewAdapter.this.inSelectionMode) {
                            return false;
                        }
                        VideoHistoryFragmentRecyclerViewAdapter.this.inSelectionMode = true;
                        ((AppCompatActivity) VideoHistoryFragmentRecyclerViewAdapter.this.activity)
                                .startSupportActionMode(VideoHistoryFragmentRecyclerViewAdapter.this.actionModeCallback);
                        VideoHistoryFragmentRecyclerViewAdapter.this.toggleSelection(holder, holder.videoInfo,
                                itemPosition);
                        VideoHistoryFragmentRecyclerViewAdapter.this.notifyDataSetChanged();
                        return true;
                    }
                });
                holder.checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (VideoHistoryFragmentRecyclerViewAdapter.this.inSelectionMode && holder.videoInfo != null) {
                            VideoHistoryFragmentRecyclerViewAdapter.this.toggleSelection(holder, holder.videoInfo,
                                    itemPosition);
                        }
                    }
                });
                holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoFileInfo vinfo = holder.videoInfo;
                        if (vinfo != null) {
                            if (VideoHistoryFragmentRecyclerViewAdapter.this.inSelectionMode) {
                                VideoHistoryFragmentRecyclerViewAdapter.this.toggleSelection(holder, vinfo, itemPosition);
                                return;
                            }
                            if (VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener != null) {
                                VideoHistoryFragmentRecyclerViewAdapter.this.interactionListener.onListFragmentInteraction(
                                        VideoHistoryFragmentRecyclerViewAdapter.this.videoList, itemPosition);
                            }
                        }
                    }
                });
                if (this.inSelectionMode) {
                    holder.menuButton.setVisibility(View.GONE);
                } else {
                    holder.menuButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void deleteSelectedFromDbAsync() {
        UtilsKt.runOnIoDispatcher(() -> deleteSelectedFromDb());
    }

    /**
     * Public select-all toggle: if the selection count differs from the list size, every entry is
     * selected, including ones without file info, which add nothing to selectedSize; otherwise all
     * are cleared. The host is told the new size.
     */
    public void selectAll() {
        if (this.selectedItems != null && this.videoList != null) {
            if (this.selectedItems.size() != this.videoList.size()) {
                this.selectedItems.clear();
                this.selectedPositions.clear();
                this.selectedSize = 0L;
                for (int x = 0; x < this.videoList.size(); x++) {
                    VideoFileInfo items = (VideoFileInfo) this.videoList.get(x);
                    if (items != null && items.getFileInfo() != null) {
                        this.selectedSize += items.getFileInfo().getSize();
                    }
                    this.selectedPositions.put(x, true);
                    this.selectedItems.add(items);
                }
            } else {
                this.selectedSize = 0L;
                this.selectedItems.clear();
                this.selectedPositions.clear();
            }
            notifyDataSetChanged();
            if (this.interactionListener != null) {
                this.interactionListener.onSizeSelected(this.selectedSize);
            }
        }
    }

    public void shareVideo(Activity activity, VideoFileInfo info) {
        Intent share = new Intent("android.intent.action.SEND");
        share.setType("video/*");
        try {
            if (ThemeUtils.useFileProviderUri()) {
                share.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity,
                        "com.ixrovel.music.videoplayer.provider", new File(info.file_path)));
            } else {
                share.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(info.file_path)));
            }
            RemotConfigUtils.addShareIntentExtras(share);
            activity.startActivity(Intent.createChooser(share,
                    activity.getString(com.ixrovel.themelibrary.R.string.share_video_chooser_title)));
        } catch (Exception e) {
            Toast.makeText(activity, com.ixrovel.themelibrary.R.string.error_in_sharing, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Empties the selection and size and rebinds, without changing selection mode or the action
     * bar.
     */
    public void clearSelection() {
        if (this.selectedItems != null) {
            this.selectedItems.clear();
        }
        if (this.selectedPositions != null) {
            this.selectedPositions.clear();
        }
        this.selectedSize = 0L;
        notifyDataSetChanged();
    }

    /**
     * Sheet for making a new playlist that starts with videoList[absolutePosition]. The create
     * label turns white once the name is non-empty. A cover can be picked from the gallery, and
     * setPlaylistImage then shows it in this sheet. Create rejects an empty name and a name for
     * which isFavoritePlaylist is true; otherwise it inserts the rows and offers to open the new
     * playlist.
     */
    void showCreatePlaylistSheet(final int absolutePosition) {
        FirebaseAnalyticsUtils.sendEvent(this.activity, "Me_History_Threedots", "Add_To_Playlist", "Create_Playlist");
        View view = this.activity.getLayoutInflater()
                .inflate(com.ixrovel.music.videoplayer.R.layout.create_playlist_bottom_sheet_layout, null);
        this.createPlaylistSheet = new BottomSheetDialog(this.activity, com.ixrovel.themelibrary.R.style.MyBottomSheetStyle);
        this.createPlaylistSheet.setContentView(view);
        this.createPlaylistSheet.show();
        this.createPlaylistSheet.setCanceledOnTouchOutside(true);
        this.uploadPhotoLayout = (LinearLayout) this.createPlaylistSheet
                .findViewById(com.ixrovel.music.videoplayer.R.id.upload_photo);
        final TextView create = (TextView) this.createPlaylistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.create);
        final EditText playName = (EditText) this.createPlaylistSheet
                .findViewById(com.ixrovel.music.videoplayer.R.id.play_name_edt);
        this.playlistDrawableImage = (ImageView) this.createPlaylistSheet
                .findViewById(com.ixrovel.music.videoplayer.R.id.playlist_drawable);
        this.playlistDrawableCard = (CardView) this.createPlaylistSheet
                .findViewById(com.ixrovel.music.videoplayer.R.id.playlistDrawableCard);
        ExtensionKt.applyTitleStyle(playName);
        this.playlistDrawableCard.setVisibility(View.GONE);
        playName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    create.setTextColor(VideoHistoryFragmentRecyclerViewAdapter.this.activity.getResources()
                            .getColor(com.ixrovel.music.videoplayer.R.color.white));
                    return;
                }
                create.setTextColor(VideoHistoryFragmentRecyclerViewAdapter.this.activity.getResources()
                        .getColor(com.ixrovel.themelibrary.R.color.createtext));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        this.uploadPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoHistoryFragmentRecyclerViewAdapter.this.pickImageIntent();
            }
        });
        this.playlistDrawableCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoHistoryFragmentRecyclerViewAdapter.this.pickImageIntent();
            }
        });
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoHistoryFragmentRecyclerViewAdapter adapter = VideoHistoryFragmentRecyclerViewAdapter.this;
                String newPlayName = "" + playName.getText();
                if (newPlayName.equals("")) {
                    Context context = adapter.activity;
                    Toasty.error(context, context.getString(com.ixrovel.themelibrary.R.string.please_eneter_playlist_name),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // With no picked cover, the video's path is used as the playlist image.
                    String imagePath = adapter.playlistImagePath != null ? adapter.playlistImagePath
                            : ((VideoFileInfo) adapter.videoList.get(absolutePosition)).file_path;
                    VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getInstance(adapter.activity)
                            .videoPlaylistDao();
                    // Two rows are inserted with the same name and image: one carrying the video
                    // and one built from an empty VideoFileInfo. These DAO calls run on the main
                    // thread.
                    if (!dao.isFavoritePlaylist(newPlayName)) {
                        PlaylistDbModel[] models = {new PlaylistDbModel((VideoFileInfo) adapter.videoList.get(absolutePosition),
                                Boolean.FALSE, System.currentTimeMillis(), System.currentTimeMillis(), newPlayName,
                                imagePath)};
                        PlaylistDbModel model = new PlaylistDbModel(new VideoFileInfo(), Boolean.FALSE,
                                System.currentTimeMillis(), System.currentTimeMillis(), newPlayName, imagePath);
                        dao.insert(models);
                        dao.insert(model);
                        adapter.playlistImagePath = null;
                        adapter.createPlaylistSheet.dismiss();
                        adapter.showOpenPlaylistDialog(newPlayName, imagePath, false);
                    } else {
                        Context context = adapter.activity;
                        Toasty.error(context, context.getString(com.ixrovel.themelibrary.R.string.playlist_already_exists),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // The create event is sent on every tap, including rejected ones.
                FirebaseAnalyticsUtils.sendEvent(adapter.activity, "Playlist_CreateNew", "Create", "Create");
            }
        });
    }

    /**
     * Deletes one video for the options sheet. The list index goes into pendingPosition first; a
     * positive row_ID then goes through Utils.deleteVideo, otherwise the file is removed by path.
     * Null info or a dead activity does nothing, and nothing here removes the row from the list.
     */
    public void deleteVideo(VideoFileInfo info, int selectedPos) {
        if (info != null) {
            long rowId = info.getRow_ID();
            if (ThemeUtils.isActivityAlive(this.activity)) {
                this.pendingPosition = selectedPos;
                if (rowId > 0L) {
                    try {
                        Utils.deleteVideo(this.activity, rowId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                String path = info.file_path;
                if (path != null) {
                    deleteFile(path);
                }
            }
        }
    }

    /**
     * Drops one item from history, moves its file to trash, removes it from the list, tells the
     * host whether the list is now empty and rebinds the rows after it; pendingPosition goes back
     * to -1. An out-of-range position or any error does nothing.
     */
    void removeAndTrash(int position) {
        try {
            if (position >= 0 && position < this.videoList.size()) {
                ArrayList history = new ArrayList<>();
                history.add((VideoFileInfo) this.videoList.get(position));
                VideoHistoryDbUtility.deleteFromDB(((VideoFileInfo) this.videoList.get(position)).file_path);
                new MoveVideoInTrash(this.activity, this.movedFileListener, history).moveFilesToTrash();
                this.videoList.remove(position);
                if (this.fragmentListener != null) {
                    this.fragmentListener.onListEmptyChanged(this.videoList.size() == 0);
                }
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, this.videoList.size());
                this.pendingPosition = -1;
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Deletes a path directly and returns the result of File.delete(); a null path or an exception
     * gives false.
     */
    public boolean deleteFile(String filePath) {
        if (filePath != null) {
            try {
                return new File(filePath).delete();
            } catch (Exception e) {
                MyLogsKt.logException(new Throwable("Issue in FIle Deletion", e));
                return false;
            }
        }
        return false;
    }

    /**
     * Non-scoped trash path: selected indexes sorted highest first, history rows dropped on the IO
     * dispatcher, and MoveVideoInTrash given the selected items plus those indexes. An empty
     * selection only shows a toast.
     */
    void trashSelected() {
        SparseBooleanArray positions = this.selectedPositions;
        if (positions != null && positions.size() > 0) {
            ArrayList<Integer> indexes = new ArrayList<>();
            for (int x = 0; x < this.selectedPositions.size(); x++) {
                indexes.add(Integer.valueOf(this.selectedPositions.keyAt(x)));
            }
            Collections.sort(indexes);
            Collections.reverse(indexes);
            deleteSelectedFromDbAsync();
            MoveVideoInTrash moveVideoInTrash = new MoveVideoInTrash(this.activity, this.movedFileListener,
                    this.selectedItems);
            moveVideoInTrash.setMovedFiles(indexes);
            moveVideoInTrash.moveFilesToTrash();
            return;
        }
        Context context = this.activity;
        Toasty.error(context, context.getString(com.ixrovel.themelibrary.R.string.no_videos_selected)).show();
    }

    /**
     * Replaces the list reference and rebinds everything; the selection collections are left as
     * they are.
     */
    public void setVideoList(List videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    /**
     * Shows a picked cover in the create-playlist sheet and remembers its path for create. It
     * needs that sheet's views to exist, and a null drawable is ignored. On scoped-storage devices
     * the path string is parsed as a URI, elsewhere Glide loads it as a path.
     */
    public void setPlaylistImage(Drawable drawable, String playlistImagePath) {
        if (this.playlistDrawableImage != null && drawable != null) {
            this.playlistImagePath = playlistImagePath;
            this.uploadPhotoLayout.setVisibility(View.VISIBLE);
            this.playlistDrawableCard.setVisibility(View.VISIBLE);
            if (ThemeUtils.isScopedStorageDevice()) {
                this.playlistDrawableImage.setImageURI(Uri.parse(playlistImagePath));
                return;
            }
            Glide.with(this.activity).load(playlistImagePath).into(this.playlistDrawableImage);
        }
    }

    /**
     * Permanent delete of the selection. Scoped-storage devices always go through
     * deleteSelectedFromStore without a dialog; elsewhere it asks first when showDeleteConfirm is
     * set and something is selected, else runs the delete task directly.
     */
    public void onRemoveClicked() {
        if (ThemeUtils.isScopedStorageDevice()) {
            deleteSelectedFromStore();
            return;
        }
        if (this.showDeleteConfirm) {
            if (this.selectedItems != null && this.selectedItems.size() > 0
                    && ThemeUtils.isActivityAlive(this.activity)) {
                showRemoveDialog(Boolean.FALSE);
            }
            return;
        }
        runDeleteTask(Boolean.FALSE);
    }

    /**
     * Cleaner mode adds the footer ad rows, so 13 videos become 15 rows. History mode adds one row
     * at position 1 when a native ad is enabled and loaded or any promo exists, and only for a
     * non-empty list: 5 videos become 6 rows, 0 videos stay 0.
     */
    @Override
    public int getItemCount() {
        Log.d("dads", "getItemCount: " + this.isCleanerMode);
        List list = this.videoList;
        if (list != null) {
            if (this.isCleanerMode) {
                return list.size() + (this.showFooterAd ? getFooterAdCount() : 0);
            }
            boolean hasAd = this.adEnabled && this.adLoaded || this.crossPromoInfo != null || hasCrossPromos();
            return this.videoList.size() + (hasAd && this.videoList.size() > 0 ? 1 : 0);
        }
        return 0;
    }

    /**
     * Maps an adapter row to its videoList index. Cleaner mode with footer ads subtracts the ads
     * above the row, so row 14 becomes 12. History mode with an ad row subtracts one from row 1
     * onward: row 0 is video 0 and row 2 is video 1. With no ads the row is the index.
     */
    protected int getItemPosition(int position) {
        if (this.isCleanerMode) {
            if (this.showFooterAd) {
                return position - getCleanerAdCount(position);
            }
        } else {
            if ((!this.adEnabled || !this.adLoaded) && this.crossPromoInfo == null && !hasCrossPromos()) {
                return position;
            }
            if (position >= getAdPosition()) {
                return Math.max(0, position - 1);
            }
        }
        return position;
    }

    /**
     * View types: 12 cross promo, 2 native ad, 7 banner, 4 promo info, 1 and 0 content rows.
     * Cleaner footer rows get 2 when a native ad is loaded, 12 when promos exist without one, else
     * 7; other cleaner rows get 1 when showFileSize is on, else 0. History row 1 gets 2, 12 or 4
     * in that order of preference; other history rows get 1 in a grid, else 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.isCleanerMode) {
            if (this.showFooterAd && isFooterPosition(position)) {
                if (this.adLoaded) {
                    // with a native ad loaded, cross promos take every other footer slot
                    if (hasCrossPromos() && getAdSlotIndex(position) % 2 == 1) {
                        return 12;
                    }
                    // Asking for a native footer's type is what starts the one-time rotation promo
                    // fetch.
                    if (!this.crossPromoRequested) {
                        loadCrossPromosIfNeeded();
                    }
                    return 2;
                }
                if (hasCrossPromos()) {
                    return 12;
                }
                return 7;
            }
            return this.showFileSize ? 1 : 0;
        }
        int adPosition = getAdPosition();
        if (this.adEnabled && this.adLoaded && position == adPosition) {
            return 2;
        }
        if (position == adPosition && !this.adLoaded && hasCrossPromos()) {
            return 12;
        }
        if (position == adPosition && !this.adLoaded && this.crossPromoInfo != null) {
            return 4;
        }
        if (this.spanCount > 1) {
            return 1;
        }
        return 0;
    }

    /**
     * Handles a tap in the add-to-playlist sheet; selectedPos indexes videoList. Index 0 opens the
     * create sheet, 1 marks the video as favourite on a background thread and then offers to open
     * favourites, and any other index adds the video to that playlist unless it is already there.
     */
    @Override
    public void onPlaylistClick(int position, final int selectedPos) {
        dismissAddPlaylistSheet();
        if (position == 0) {
            showCreatePlaylistSheet(selectedPos);
            return;
        }
        if (position == 1) {
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    VideoHistoryFragmentRecyclerViewAdapter adapter = VideoHistoryFragmentRecyclerViewAdapter.this;
                    VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getInstance(adapter.activity)
                            .videoPlaylistDao();
                    if (dao.existsPlaylist(((VideoFileInfo) adapter.videoList.get(selectedPos)).file_path)) {
                        dao.updateIsFav(((VideoFileInfo) adapter.videoList.get(selectedPos)).file_path, Boolean.TRUE,
                                System.currentTimeMillis());
                        return;
                    }
                    dao.insert(new PlaylistDbModel((VideoFileInfo) adapter.videoList.get(selectedPos),
                            Boolean.TRUE, System.currentTimeMillis(), System.currentTimeMillis(), "",
                            ((VideoFileInfo) adapter.videoList.get(selectedPos)).file_path));
                }

                @Override
                public void onPostExecute() {
                    Context context = VideoHistoryFragmentRecyclerViewAdapter.this.activity;
                    Toasty.success(context, context.getString(com.ixrovel.themelibrary.R.string.video_added_successfully),
                            Toast.LENGTH_SHORT).show();
                    VideoHistoryFragmentRecyclerViewAdapter.this.showOpenPlaylistDialog("My favourite", null, true);
                    FirebaseAnalyticsUtils.sendSimpleEvent(ThemeAppContextImpl.Companion.getAppContext(),
                            "favourite_added");
                }
            }.executeForActivityLifeCycle(this.activity);
            return;
        }
        // This lookup and insert run on the main thread.
        VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getInstance(this.activity).videoPlaylistDao();
        if (!dao.playlistContainsVideo(((VideoFileInfo) this.videoList.get(selectedPos)).file_path,
                ((PlaylistDbModel) this.playlistItems.get(position)).playlistName)) {
            dao.insert(new PlaylistDbModel((VideoFileInfo) this.videoList.get(selectedPos), Boolean.FALSE,
                    System.currentTimeMillis(), System.currentTimeMillis(),
                    ((PlaylistDbModel) this.playlistItems.get(position)).playlistName,
                    ((VideoFileInfo) this.videoList.get(selectedPos)).file_path));
            Context context = this.activity;
            Toasty.success(context, context.getString(com.ixrovel.themelibrary.R.string.video_added_successfully),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Context context = this.activity;
        Toasty.success(context, context.getString(com.ixrovel.themelibrary.R.string.video_already_exist),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Promo and native-ad rows are bound here; every other row goes to the base class. In cleaner
     * mode with a native ad, promos only sit in odd slots, so the slot is halved to number them:
     * slot 1 shows promo 0 and slot 3 promo 1.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int footerIndex = 0;
        if (holder instanceof CpAdHolder) {
            if (this.isCleanerMode) {
                footerIndex = getAdSlotIndex(position);
            }
            bindCrossPromoHolder((CpAdHolder) holder, this.isCleanerMode && this.adLoaded ? footerIndex / 2 : footerIndex);
            return;
        }
        if (holder instanceof VHNativeAd) {
            ArrayList ads = this.nativeAds;
            NativeAd nativeAd;
            if (ads != null && ads.size() > 0 && this.nativeAds.get(0) instanceof NativeAd) {
                nativeAd = (NativeAd) this.nativeAds.get(0);
            } else {
                nativeAd = null;
            }
            // The first native ad held by this adapter wins; the application's cached history ad
            // is the fallback.
            NativeAd adToShow = nativeAd == null ? MyApplication.getHistoryNativeAd() : nativeAd;
            if (adToShow != null && this.activity != null) {
                NativeAdUtils.createNativeAdViewWithLegacy(this.activity, NativeAdType.DYNAMIC_SMALL_NATIVE_AD,
                        ((VHNativeAd) holder).adContainer, adToShow, this.nativeAdEnabled, null,
                        NativeAdColor.COLOR_PALETTE);
            }
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * Type 12 gets a bare promo frame; type 2 gets the native-ad layout only while native ads are
     * enabled, otherwise the base class creates the holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 12) {
            return CpAdHolder.createHolder(parent);
        }
        if (viewType == 2 && this.nativeAdEnabled) {
            View adContainer = LayoutInflater.from(parent.getContext())
                    .inflate(com.ixrovel.themelibrary.R.layout.native_ad_container_layout, parent, false);
            return new VHNativeAd(adContainer);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Destroys every cached banner and forgets which slots loaded, so a later attach starts fresh
     * loads.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (AdView adView : this.adViews.values()) {
            try {
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adView.destroy();
            } catch (Throwable th) {
            }
        }
        this.adViews.clear();
        this.loadedAdPositions.clear();
    }

    /**
     * Empties native-ad containers so a recycled holder does not keep showing the previous ad
     * view.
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
     * Banner holders get the slot index for their row; other rows go to the cleaner or history
     * binder depending on the mode.
     */
    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int adjustedPosition) {
        if (holder instanceof BannerAdHolder) {
            bindBannerAd((BannerAdHolder) holder, getAdSlotIndex(adjustedPosition));
            return;
        }
        if (this.isCleanerMode) {
            bindCleanerHolder(holder, adjustedPosition);
            return;
        }
        bindVideoHolder(holder, adjustedPosition);
    }

    /**
     * Type 7 is a zero-height, hidden frame that bindBannerAd opens once its ad loads. Cleaner
     * rows use the list layout for type 0 and the junk layout otherwise; history rows use the
     * view-all item layout.
     */
    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 7) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            container.setVisibility(View.GONE);
            container.setPadding(0, 0, 0, 0);
            return new BannerAdHolder(container);
        }
        if (this.isCleanerMode) {
            int layoutRes = viewType == 0 ? com.ixrovel.music.videoplayer.R.layout.item_junk_videos_list
                    : com.ixrovel.music.videoplayer.R.layout.item_junk_videos;
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            return new ViewHolderCleanMaster(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(com.ixrovel.music.videoplayer.R.layout.layout_history_view_all_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Called when no native ad is available. History mode tries promos for any status; cleaner
     * mode only for "offline", since its footers otherwise fall back to banner slots.
     */
    @Override
    protected void onAdStatus(String status) {
        Log.d("CpAdsEngine", "History: native ad unavailable (" + status + ")");
        if (this.isCleanerMode && !"offline".equals(status)) {
            return;
        }
        loadCrossPromosWithSource(status);
    }

    /**
     * Cleaner mode deletes the selection directly; history mode first offers remove-from-history
     * or delete-permanently.
     */
    public void showRemoveOptions() {
        if (this.isCleanerMode) {
            onRemoveClicked();
            return;
        }
        showHistoryBottomSheet();
    }

    @Override
    protected boolean requiresOnlineCheck() {
        return true;
    }

    /**
     * History mode's single ad row is always row 1.
     */
    private int getAdPosition() {
        return 1;
    }

    /**
     * Holder for a cleaner banner slot; its container is the whole item view.
     */
    static class BannerAdHolder extends RecyclerView.ViewHolder {
        final FrameLayout adContainer;

        BannerAdHolder(FrameLayout container) {
            super(container);
            this.adContainer = container;
        }
    }

    /**
     * Host callbacks: onDeleteRequested gets the handled indexes, highest first, and whether only
     * history rows were removed; onListEmptyChanged reports after a single removal whether the
     * list is now empty.
     */
    interface FragmentInteractionListener {
        void onDeleteRequested(ArrayList<Integer> indexes, Boolean isHistory);

        void onListEmptyChanged(boolean isEmpty);
    }

    /**
     * promoPackage records which promo the container shows, so a rebind for the same package skips
     * rebuilding the view.
     */
    static class CpAdHolder extends RecyclerView.ViewHolder {
        String promoPackage;
        final FrameLayout adContainer;

        CpAdHolder(FrameLayout container) {
            super(container);
            this.adContainer = container;
        }

        /**
         * Side margins of 8dp and top and bottom margins of 4dp: at density 3 that is 24 px and 12
         * px.
         */
        static CpAdHolder createHolder(ViewGroup parent) {
            FrameLayout container = new FrameLayout(parent.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int marginPx = (int) (parent.getResources().getDisplayMetrics().density * 8.0f);
            int halfMarginPx = marginPx / 2;
            layoutParams.setMargins(marginPx, halfMarginPx, marginPx, halfMarginPx);
            container.setLayoutParams(layoutParams);
            return new CpAdHolder(container);
        }
    }

    /**
     * Uses the inner ad frame when the layout has one, else the root when it is a FrameLayout;
     * otherwise adContainer is null and binding or recycling leaves it alone.
     */
    public static class VHNativeAd extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;

        public VHNativeAd(View view) {
            super(view);
            FrameLayout frame = (FrameLayout) view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_container_frame);
            if (frame == null) {
                if (view instanceof FrameLayout) {
                    frame = (FrameLayout) view;
                } else {
                    frame = null;
                }
            }
            this.adContainer = frame;
        }
    }

    /**
     * Cleaner-row holder. The menu and heart taps go through onClick; bindCleanerHolder later
     * replaces the row and thumbnail click listeners set here.
     */
    public class ViewHolderCleanMaster extends RecyclerView.ViewHolder implements View.OnClickListener {
        public VideoFileInfo videoInfo;
        public final View itemContainer;
        ImageView menuButton;
        ImageView thumbnailView;
        ImageView favIcon;
        View divider;
        TextView durationText;
        TextView titleText;
        TextView newTagText;
        TextView fileSizeText;
        TextView creationTimeText;
        ProgressBar progressBar;
        public CheckView checkView;

        public ViewHolderCleanMaster(View itemView) {
            super(itemView);
            this.itemContainer = itemView;
            this.menuButton = (ImageView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.menu);
            this.thumbnailView = (ImageView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.thumbnailimageView1);
            this.favIcon = (ImageView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.img_favourite);
            this.divider = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.view);
            // In a grid the thumbnail height becomes four thirds of its max width: maxWidth 300
            // gives 400.
            if (VideoHistoryFragmentRecyclerViewAdapter.this.spanCount > 1) {
                this.thumbnailView.getLayoutParams().height = this.thumbnailView.getMaxWidth() * 4 / 3;
            }
            this.durationText = (TextView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.duration);
            this.titleText = (TextView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.title);
            this.newTagText = (TextView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.newTag);
            this.fileSizeText = (TextView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.byfileSize);
            this.creationTimeText = (TextView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.creationtime);
            this.progressBar = (ProgressBar) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.resumepositionView);
            this.checkView = (CheckView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.item_check_view);
            this.menuButton.setOnClickListener(this);
            this.thumbnailView.setOnClickListener(this);
            View view = this.favIcon;
            if (view != null) {
                view.setOnClickListener(this);
            }
            // Long presses on the thumbnail are consumed and do nothing.
            this.thumbnailView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        /**
         * Holder-side favourite flip: flips the flag in memory, rebinds this holder's row and
         * persists the change with a CoroutineThread tied to the activity's lifecycle, reading
         * videoList[position] again in the background.
         */
        private void toggleFavoriteAt(final int position) {
            try {
                List list = VideoHistoryFragmentRecyclerViewAdapter.this.videoList;
                if (list != null && position < list.size()) {
                    final VideoFileInfo item = (VideoFileInfo) VideoHistoryFragmentRecyclerViewAdapter.this.videoList
                            .get(position);
                    item.isFav = !item.isFav;
                    VideoHistoryFragmentRecyclerViewAdapter.this.favoriteChanged = true;
                    VideoHistoryFragmentRecyclerViewAdapter.this.notifyItemChanged(getAdapterPosition());
                    new CoroutineThread() {
                        @Override
                        public void doInBackground() {
                            VideoHistoryFragmentRecyclerViewAdapter adapter = VideoHistoryFragmentRecyclerViewAdapter.this;
                            VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getInstance(adapter.activity)
                                    .videoPlaylistDao();
                            if (dao.existsPlaylist(((VideoFileInfo) adapter.videoList.get(position)).file_path)) {
                                dao.updateIsFav(((VideoFileInfo) adapter.videoList.get(position)).file_path, item.isFav,
                                        System.currentTimeMillis());
                                return;
                            }
                            dao.insert(new PlaylistDbModel((VideoFileInfo) adapter.videoList.get(position),
                                    Boolean.valueOf(item.isFav), System.currentTimeMillis(), System.currentTimeMillis(),
                                    "", ((VideoFileInfo) adapter.videoList.get(position)).file_path));
                        }

                        @Override
                        public void onPostExecute() {
                        }
                    }.executeForActivityLifeCycle(VideoHistoryFragmentRecyclerViewAdapter.this.activity);
                }
            } catch (Throwable th) {
            }
        }

        /**
         * Maps this holder's row to a list index, then opens the options sheet for the menu button
         * or flips the favourite for the heart. A holder no longer at a position maps to -1 and
         * the tap is ignored.
         */
        @Override
        public void onClick(View view) {
            int actualPos = VideoHistoryFragmentRecyclerViewAdapter.this.getItemPosition(getAdapterPosition());
            if (actualPos >= 0) {
                if (view.getId() == this.menuButton.getId()) {
                    List list = VideoHistoryFragmentRecyclerViewAdapter.this.videoList;
                    if (list != null && actualPos < list.size()) {
                        VideoHistoryFragmentRecyclerViewAdapter.this.showOptionsSheet(actualPos,
                                getAbsoluteAdapterPosition());
                    }
                } else if (this.favIcon != null && view.getId() == this.favIcon.getId()) {
                    List list = VideoHistoryFragmentRecyclerViewAdapter.this.videoList;
                    if (list != null && actualPos < list.size()) {
                        toggleFavoriteAt(actualPos);
                    }
                }
            }
        }
    }

    /**
     * History-row holder; its remove button drops the row from history through removeFromHistory
     * with the holder's absolute adapter position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public VideoFileInfo videoInfo;
        public final View itemContainer;
        ImageView menuButton;
        ImageView thumbnailView;
        ImageView favIcon;
        ImageView removeButton;
        View divider;
        TextView durationText;
        TextView watchedPercentText;
        TextView titleText;
        TextView newTagText;
        TextView fileSizeText;
        TextView creationTimeText;
        ProgressBar resumeProgress;
        public CheckView checkView;
        TextView pillText;
        View pillLayout;
        ImageView pillStatusIcon;
        View resumeLayout;
        ImageView resumeIcon;
        TextView resumeText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemContainer = itemView;
            this.menuButton = (ImageView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.menu);
            this.thumbnailView = (ImageView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.thumbnailimageView1);
            this.favIcon = (ImageView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.img_favourite);
            this.removeButton = (ImageView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.btn_remove);
            this.divider = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.view);
            if (VideoHistoryFragmentRecyclerViewAdapter.this.spanCount > 1) {
                this.thumbnailView.getLayoutParams().height = this.thumbnailView.getMaxWidth() * 4 / 3;
            }
            this.durationText = (TextView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.duration);
            this.watchedPercentText = (TextView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.watched_percent);
            this.titleText = (TextView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.title);
            this.newTagText = (TextView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.newTag);
            this.fileSizeText = (TextView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.byfileSize);
            this.creationTimeText = (TextView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.creationtime);
            this.resumeProgress = (ProgressBar) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.resumepositionView);
            this.checkView = (CheckView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.item_check_view);
            this.pillText = (TextView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.tv_pill);
            this.pillLayout = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.layout_pill);
            this.pillStatusIcon = (ImageView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.img_pill_status);
            this.resumeLayout = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.layout_resume);
            this.resumeIcon = (ImageView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.img_resume);
            this.resumeText = (TextView) itemView.findViewById(com.ixrovel.music.videoplayer.R.id.tv_resume);
            this.menuButton.setOnClickListener(this);
            this.thumbnailView.setOnClickListener(this);
            View view = this.favIcon;
            if (view != null) {
                view.setOnClickListener(this);
            }
            View view2 = this.removeButton;
            if (view2 != null) {
                view2.setOnClickListener(v -> onRemoveButtonClick(v));
            }
            // Thumbnail long presses are consumed here as in the cleaner holder.
            this.thumbnailView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        private void onRemoveButtonClick(View view) {
            VideoHistoryFragmentRecyclerViewAdapter.this.removeFromHistory(getAbsoluteAdapterPosition());
        }

        /**
         * Maps this holder's absolute row to a list index, then opens the options sheet for the
         * menu button or flips the favourite for the heart; a holder no longer at a position maps
         * to -1 and the tap is ignored.
         */
        @Override
        public void onClick(View view) {
            int actualPos = VideoHistoryFragmentRecyclerViewAdapter.this.getItemPosition(getAbsoluteAdapterPosition());
            if (actualPos >= 0) {
                if (view.getId() == this.menuButton.getId()) {
                    List list = VideoHistoryFragmentRecyclerViewAdapter.this.videoList;
                    if (list != null && actualPos < list.size()) {
                        VideoHistoryFragmentRecyclerViewAdapter.this.showOptionsSheet(actualPos,
                                getAbsoluteAdapterPosition());
                    }
                } else if (this.favIcon != null && view.getId() == this.favIcon.getId()) {
                    List list = VideoHistoryFragmentRecyclerViewAdapter.this.videoList;
                    if (list != null && actualPos < list.size()) {
                        VideoHistoryFragmentRecyclerViewAdapter.this.toggleFavoriteAt(actualPos,
                                getAbsoluteAdapterPosition());
                    }
                }
            }
        }
    }
}
