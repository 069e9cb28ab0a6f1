package com.ixrovel.music.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.nativead.NativeAdColor;
import com.velvodor.fenster.nativead.NativeAdUtils;
import com.ixrovel.music.FileRenameListener;
import com.ixrovel.music.LockVideoListener;
import com.ixrovel.music.UtilsKt;
import com.ixrovel.music.listener.HeaderActionListener;
import com.ixrovel.music.privatefiles.IMovedSingleVideoFilelistener;
import com.ixrovel.music.savestatuses.ICopyFilesListener;
import com.ixrovel.music.trash.MoveVideoInTrash;
import com.ixrovel.music.utils.VideoSorter;
import com.ixrovel.music.videoplaylist.PlaylistActivity;
import com.ixrovel.music.videoplaylist.PlaylistBottomSheetAdapter;
import com.ixrovel.photosgallery.ui.CheckView;
import com.ixrovel.smartplaylist.playback.SmartPlaybackRouterKt;
import com.ixrovel.smartplaylist.ui.sheet.AddToPlaylistSheet;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BridgeBaseFragment;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.HiderPagerListener;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.LongPressListener;
import com.ixrovel.themelibrary.NativeAdType;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.WrappableGridLayoutManager;
import com.ixrovel.themelibrary.customization.FolderViewConfig;
import com.ixrovel.themelibrary.deleteutil.DeleteDialog;
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener;
import com.ixrovel.themelibrary.deleteutil.ShowCommonActionDialogKt;
import com.ixrovel.themelibrary.ui.AppProgressDialog;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Fragment that lists videos. It acts as the callback target for action mode, search, swipe
 * refresh, permission results, file moves, copy, lock, rename, header actions and sorting, so one
 * instance handles all of these events.
 */
public class VideoListFragment extends BridgeBaseFragment implements IMovedFilelistener, PlaylistBottomSheetAdapter.PlaylistClickListener, LongPressListener, ActionMode.Callback, EasyPermissions.PermissionCallbacks, SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener, ICopyFilesListener, VideoRecyclerViewAdapter.ZrpListener, LockVideoListener, IMovedSingleVideoFilelistener, FileRenameListener, HeaderActionListener, VideoSorter.VideoSorterCallback {
    private RecyclerView recyclerView;
    private VideolistViewModel viewModel;

    // Column count for grid view
    private int columnCount = 1;
    private String bucketId;

    public MenuItem searchMenuItem;
    public MenuItem renameMenuItem;
    public MenuItem closeSearchMenuItem;
    SearchView searchView;
    private VideoRecyclerViewAdapter videoRecyclerViewAdapter;
    boolean isActionModeVisible = false;
    private View rootView;
    private View emptyStateView;
    EditText searchEditText;
    VideoRecyclerViewAdapter.OnVideoItemClickListener onlistener;
    private ViewStub emptyViewStub;
    private AppProgressDialog progressDialog;
    private boolean isPrivate = false;
    private boolean isLoading;
    private TextView durationtxt;
    List playlistItems;
    private View adsNativeAdView;
    private MediaView adMediaView;
    private Button adCallToAction;
    private TextView adHeadline;
    private RoundCornerImageView adIconView;
    private LinearLayout bottomInfoLayout;
    private View addToPlaylistView;
    private ActionMode actionMode;
    public HiderPagerListener hiderPagerListener;
    private String bucketDisplayName;
    private VideoFileInfo dialogBoxObject;
    private NativeAdView nativeAdView;
    private FolderViewConfig folderAppearance;
    private FrameLayout adContainer;
    private OnListFragmentInteractionListener fragmentInteractionListener;
    private ImageView headerImage;
    private View actionbarview;
    private View toolbarView;

    private CheckView selectionCheckView;
    private CardView cardView;
    private View floatingActionView;
    private View bottomActionView;
    private View containerWithAds;
    private BannerAdListener bannerAdListener;

    File sourceLocation;
    File targetLocation;
    private View actionBarLayout;

    public String lastAction = "";
    /**
     * Holds -1 until an action sets it. The multiple-trash flow stores the number of positions it
     * found, not a list position.
     */
    int lastPositionAction = -1;
    private View hiderAdHeaderView;
    private ViewStub adStub;
    private View mNativeAd;
    private String comingFrom = "";
    ArrayList howToUseModel;
    private String comingFromEvent = "";
    BottomSheetDialog mBottomSheetDialog = null;
    private BottomSheetDialog bottomSheetHide = null;
    private boolean showLayoutAnimation = false;

    /**
     * The trailing space is part of the prefix.
     */
    private String lockedPrefix = "Lock ";

    /**
     * Despite its name, this holds the legacy-ad-disabled flag from remote config. showNativeAd
     * uses it to choose between container rendering and the inline ad view.
     */
    private boolean adLoaded = false;
    /**
     * Set to true only once a non-null ad is shown while ads are allowed. Nothing in this file
     * resets it.
     */
    private boolean hasLoadedAd;
    private String searchQuery = "";

    /**
     * The bundle keys, including the spelling "COMMING_FROM_PRIVATE", must be read back with
     * exactly the same strings, or the values are silently lost.
     */
    public static VideoListFragment newInstance(int columnCount, String path, String bucketId, boolean isAllItems, boolean isPrivate, String comingFrom, String comingFromEvent, boolean showWhatsZrp, boolean showDownloaderZrp, boolean fromOnlineVideos) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putBoolean("ALL_VIDEOS", isAllItems);
        args.putString("BUCKET_ID", bucketId);
        args.putString("PATH", path);
        args.putBoolean("COMMING_FROM_PRIVATE", isPrivate);
        args.putString("COMING_FROM", comingFrom);
        args.putString("COMING_FROM_EVENT", comingFromEvent);
        args.putBoolean("SHOW_WHATS_ZRP", showWhatsZrp);
        args.putBoolean("SHOW_DOWNLOADER_ZRP", showDownloaderZrp);
        args.putBoolean("FROM_ONLINE_VIDEOS", fromOnlineVideos);
        fragment.setArguments(args);
        return fragment;
    }

    // Resolves the file path of a media content URI.
    private String getPathFromUri(Uri uri) {
        String path = "";
        try {
            String[] projection = { "_data" };
            if (uri != null && getContext() != null) {
                Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException when "_data" is
                        // not in the result. The catch below then returns the still-empty path.
                        path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        cursor.close();
                        return path;
                    }
                    cursor.close();
                }
            }
            return "";
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return path;
        }
    }

    //get file paths of passed string list
    static ArrayList<String> getFilePaths(List<VideoFileInfo> selectedBucketPathList)
    {
        int size = selectedBucketPathList.size();
        ArrayList<String> selectedSongPathList = new ArrayList<>(size);

        // An out-of-range index is swallowed and that slot is skipped rather than failing the
        // whole list.
        for (int i = 0; i < size; i++) {
            try {
                VideoFileInfo videoFileInfo = selectedBucketPathList.get(i);
                if (videoFileInfo != null) {
                    String path = videoFileInfo.file_path;
                    selectedSongPathList.add(path);
                }
            } catch (IndexOutOfBoundsException iE) {

            }
        }
        return selectedSongPathList;
    }

    /**
     * Does nothing when the displayed list is null. An empty selection only shows a toast, and any
     * other result opens the playlist sheet.
     */
    private void validateAndProceed() {
        if (viewModel.getDisplayedVideos() != null) {
            List selectedVideos = UtilsKt.filterSelectedFiles(viewModel.getDisplayedVideos());
            if (selectedVideos != null && selectedVideos.size() == 0) {
                Toast.makeText(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                return;
            }
            showPlaylistBottomSheet();
        }
    }

    /**
     * Counts selected entries in the displayed list. If that list is null or empty, it falls back
     * to the full video list. For example, if the displayed list is empty and the full list has 10
     * items with 3 selected, the result is 3. Null entries are skipped, and any failure returns 0.
     */
    private int getSelectedCount() {
        try {
            List videoList = null;
            if (viewModel != null) {
                videoList = viewModel.getDisplayedVideos();
            }
            if (videoList == null || videoList.isEmpty()) {
                if (viewModel != null) {
                    videoList = viewModel.getVideoList();
                }
            }
            if (videoList == null) {
                return 0;
            }
            Iterator iterator = videoList.iterator();
            int count = 0;
            while (iterator.hasNext()) {
                VideoFileInfo videoFileInfo = (VideoFileInfo) iterator.next();
                if (videoFileInfo != null && videoFileInfo.isSelected) {
                    count++;
                }
            }
            return count;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * The trash flow runs only on Android 11 or higher and only when the screen came from
     * "COMING_FROM_STATUSES". Every other case goes straight to confirmDelete.
     */
    private void onDeleteSelected() {
        if (ThemeUtils.isAndroid11OrHigher()) {
            String comingFrom = this.comingFrom;
            if (comingFrom != null && comingFrom.equals("COMING_FROM_STATUSES")) {
                new CoroutineThread() {
                    private boolean isTrashEnabled;

                    @Override
                    public void doInBackground() {
                        // The preference is read off the main thread and defaults to enabled when
                        // it was never stored.
                        isTrashEnabled = AppThemePrefrences.getBooleanSharedPreference(VideoListFragment.this.getActivity(), "IS_TRASH_ENABLE", true);
                    }

                    @Override
                    public void onPostExecute() {
                        // The dialog below needs a live activity. If the activity was destroyed
                        // while the preference was being read, nothing is shown.
                        if (!ThemeUtils.isActivityAlive(VideoListFragment.this.getActivity())) {
                            return;
                        }
                        if (isTrashEnabled) {
                            new DeleteDialog(VideoListFragment.this.getActivity(),
                                    VideoListFragment.this.getActivity().getString(com.ixrovel.themelibrary.R.string.delete_trash_videos),
                                    VideoListFragment.this.getActivity().getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_video),
                                    new DeleteDialogListener() {
                                        @Override
                                        public void onDeleteConfirmed(Boolean deleteForever) {
                                            // false means move to trash. true skips the trash and
                                            // deletes directly through deleteSelectedFiles.
                                            if (!deleteForever) {
                                                lastAction = "TRASH_MULTIPLE";
                                                List selectedVideos = UtilsKt.filterSelectedFiles(viewModel.getDisplayedVideos());
                                                if (selectedVideos != null && !selectedVideos.isEmpty()) {
                                                    ArrayList<Integer> positions = new ArrayList<>();
                                                    ArrayList<VideoFileInfo> trashList = new ArrayList<>();
                                                    for (VideoFileInfo videoFileInfo : (List<VideoFileInfo>) selectedVideos) {
                                                        // Positions come from the full video list, not the
                                                        // displayed one. A selected item that is not found
                                                        // there is still trashed but contributes no
                                                        // position.
                                                        int index = viewModel.getVideoList().indexOf(videoFileInfo);
                                                        if (index >= 0) {
                                                            positions.add(Integer.valueOf(index));
                                                        }
                                                        trashList.add(videoFileInfo);
                                                    }
                                                    // Stores a count, not an index. For example, 3
                                                    // selected items with 2 found in the full list give
                                                    // 2.
                                                    lastPositionAction = positions.size();
                                                    try {
                                                        // Remove from the highest position down so earlier indices stay valid
                                                        Collections.sort(positions);
                                                        Collections.reverse(positions);
                                                    } catch (Throwable ignored) {
                                                    }
                                                    MoveVideoInTrash moveVideoInTrash = new MoveVideoInTrash(VideoListFragment.this.getActivity(), VideoListFragment.this, trashList);
                                                    moveVideoInTrash.setPositionList(positions);
                                                    // prepare is called before execute.
                                                    moveVideoInTrash.prepare();
                                                    moveVideoInTrash.execute();
                                                }
                                                // Returning here keeps the permanent delete below
                                                // from also running after a trash move.
                                                return;
                                            }
                                            deleteSelectedFiles();
                                        }
                                    }, false);
                            // Returning here ensures deleteSelectedFiles at the end runs only when
                            // trash is disabled.
                            return;
                        }
                        deleteSelectedFiles();
                    }
                }.executeForActivityLifeCycle(getActivity());
                // Returning here skips confirmDelete, because the statuses case is fully handled
                // in the background task.
                return;
            }
        }
        confirmDelete();
    }

    /**
     * Returns true only when the sheet was actually shown. Entries that are null or have no
     * file_path are dropped. It returns false when none remain, when the activity is gone, or when
     * an exception is logged.
     */
    private boolean showSmartAddToPlaylistSheet(List videoList) {
        try {
            if (videoList != null && !videoList.isEmpty() && getActivity() != null) {
                List playbackItems = new ArrayList<>(videoList.size());
                for (VideoFileInfo videoFileInfo : (List<VideoFileInfo>) videoList) {
                    if (videoFileInfo != null && videoFileInfo.file_path != null) {
                        playbackItems.add(SmartPlaybackRouterKt.toPlaybackItem(videoFileInfo));
                    }
                }
                if (playbackItems.isEmpty()) {
                    return false;
                }
                AddToPlaylistSheet.show(getActivity().getSupportFragmentManager(), playbackItems);
                return true;
            }
        } catch (Exception e) {
            Log.e("VideoListFragment", "smart add-to-playlist sheet failed", e);
        }
        return false;
    }

    private void applyLayoutAnimation() {
        // Without the flag, any existing layout animation is left as it is.
        if (showLayoutAnimation) {
            int animationRes = com.ixrovel.themelibrary.R.anim.layout_animation_fall_down_1;
            // The running animation is cleared before a new controller is set, so the two do not
            // overlap.
            recyclerView.clearAnimation();
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), animationRes);
            recyclerView.setLayoutAnimation(controller);
        }
    }

    private WrappableGridLayoutManager getGridLayoutManager() {
        return createGridLayoutManager(columnCount);
    }

    public void showSnackbar(String title) {
        try {
            // Snackbar.make needs a view to attach to, so nothing is shown before the view exists
            // or after it is destroyed.
            if (getView() == null) {
                return;
            }

            // Night mode uses a long snackbar with only the text recoloured. Day mode uses a short
            // one on a semi-transparent background. Any failure, such as a missing text view, is
            // swallowed.
            if (ThemeUtils.isNightMode(getActivity())) {
                Snackbar snackbar = Snackbar.make(getView(), title, Snackbar.LENGTH_LONG);
                View view = snackbar.getView();
                TextView txtv = view.findViewById(com.google.android.material.R.id.snackbar_text);
                txtv.setTextColor(getResources().getColor(com.velvodor.fenster.R.color.white));
                snackbar.show();
            } else {
                Snackbar snackbar = Snackbar.make(getView(), title, Snackbar.LENGTH_SHORT);
                View view = snackbar.getView();
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), com.ixrovel.themelibrary.R.color.semi_transparent));
                TextView txtv = view.findViewById(com.google.android.material.R.id.snackbar_text);
                txtv.setTextColor(getResources().getColor(com.velvodor.fenster.R.color.white));
                snackbar.show();
            }
        } catch (Exception ignored) {

        }
    }


    private void showLockDialog(Activity activity, VideoFileInfo videoFileInfo, int currentPos) {


        if (!ThemeUtils.isActivityAlive(activity)) {
            return;
        }

        String lockMessage = activity.getResources().getString(com.ixrovel.themelibrary.R.string.lock);
        int lockImage = com.ixrovel.themelibrary.R.drawable.ic_lock_lined;
        String videoLockDialogMessage = activity.getResources().getString(com.ixrovel.themelibrary.R.string.lock_dialog_warning);

        // In the private list the same dialog reverses the action, using unlock wording, an unlock
        // icon and the move-to-public warning.
        if (isPrivate) {
            lockImage = com.ixrovel.themelibrary.R.drawable.new_unlock_icon;
            lockMessage = activity.getResources().getString(com.ixrovel.themelibrary.R.string.unlocked);
            videoLockDialogMessage = activity.getResources().getString(com.ixrovel.themelibrary.R.string.video_move_public);

        }

        // The title is built as the action word, a space, the "video" string and a question mark.
        // Confirming passes the same position on to lockVideo.
        ShowCommonActionDialogKt.showCommonActionDialog(
                activity,
                lockImage,
                lockMessage + " " + activity.getResources().getString(com.ixrovel.themelibrary.R.string.video) + "?",
                videoLockDialogMessage,
                lockMessage,
                activity.getResources().getString(com.ixrovel.themelibrary.R.string.search_engine_cancel),
                () -> lockVideo(videoFileInfo, currentPos),
                () -> logLockCancelled()
        );
    }

    private void showOpenPlaylistDialog(String playlistName, String playlistImage, boolean isFavourite) {
        if (!ThemeUtils.isActivityAlive(getActivity())) {
            return;
        }
        // The array order is positive button, title, negative button. applyTextStyle receives them
        // in that order.
        TextView[] textViews = new TextView[3];
        View dialogView = LayoutInflater.from(getActivity()).inflate(com.ixrovel.music.videoplayer.R.layout.open_playlist, null);
        TextView positiveButton = (TextView) dialogView.findViewById(com.ixrovel.music.videoplayer.R.id.positive_button);
        textViews[0] = positiveButton;
        TextView negativeButton = (TextView) dialogView.findViewById(com.ixrovel.music.videoplayer.R.id.negative_button);
        TextView titleView = textViews[1] = (TextView) dialogView.findViewById(com.ixrovel.music.videoplayer.R.id.title);
        textViews[2] = negativeButton;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.show();
        // builder.show() has already created the dialog, so its window exists at this point.
        alertDialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelibrary.R.drawable.playlist_dialog_custom_border);
        ExtensionKt.applyTextStyle(textViews);
        // Favourite playlists get their own title and button label. Other playlists keep the text
        // from the layout.
        if (isFavourite) {
            titleView.setText(getActivity().getString(com.ixrovel.themelibrary.R.string.do_you_want_to_open_fav_video));
            positiveButton.setText(getActivity().getString(com.ixrovel.themelibrary.R.string.open_favourite));
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the activity is gone, the click does nothing and the dialog stays open.
                if (ThemeUtils.isActivityAlive(VideoListFragment.this.getActivity())) {
                    Intent intent = new Intent(VideoListFragment.this.getActivity(), PlaylistActivity.class);
                    intent.putExtra("IS_FROM_PLAYLIST_DIALOG", true);
                    intent.putExtra("PLAYLIST_NAME", playlistName);
                    intent.putExtra("PLAYLIST_IMAGE", playlistImage);
                    intent.putExtra("IS_FOR_FAV", isFavourite);
                    VideoListFragment.this.startActivity(intent);
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * A null ad, or ads disabled for the user, hides every ad view and clears the container.
     * Otherwise the remote-config flag decides whether to render into adContainer or to fill in
     * the inline nativeAdView.
     */
    private void showNativeAd(NativeAd gnnativeAd) {
        try {
            if(!ThemeUtils.isActivityAlive(getActivity()))
            {
                return;
            }

            // This is assigned before the null check, so the flag is refreshed even when no ad is
            // shown.
            adLoaded = RemotConfigUtils.isLegacyAdDisabled(getActivity());

            if(gnnativeAd==null || ThemeUtils.isAdsDisabledForUser(getActivity()))
            {
                if(adContainer!=null)
                {
                    adContainer.setVisibility(View.GONE);
                    adContainer.removeAllViews();
                }
                if(adsNativeAdView!=null)
                {
                    adsNativeAdView.setVisibility(View.GONE);
                }
                if (nativeAdView!=null)
                {
                    nativeAdView.setVisibility(View.GONE);
                }
                return;
            }

            hasLoadedAd =  true;

            if(adLoaded)
            {

                // The two rendering paths are mutually exclusive. Each one hides the views the
                // other one uses.
                if (nativeAdView != null) {
                    nativeAdView.setVisibility(View.GONE);
                }
                if (adsNativeAdView != null) {
                    adsNativeAdView.setVisibility(View.GONE);
                }

                if(adContainer!=null) {
                    adContainer.setVisibility(View.VISIBLE);
                    NativeAdUtils.createNativeAdViewWithLegacy(getActivity(), NativeAdType.DYNAMIC_BIG_NATIVE_AD_FULL,
                            adContainer, gnnativeAd, adLoaded, null, NativeAdColor.ROTATE);
                }
            }
            else {

                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
                if (adsNativeAdView != null) {
                    adsNativeAdView.setVisibility(View.VISIBLE);
                }
                if (nativeAdView != null) {
                    // adHeadline, adCallToAction, adIconView and adMediaView must be bound
                    // whenever nativeAdView is. Any failure here is swallowed by the outer catch.
                    nativeAdView.setVisibility(View.VISIBLE);

                    adHeadline.setText(gnnativeAd.getHeadline());

                    adCallToAction.setText(gnnativeAd.getCallToAction());

                    nativeAdView.setHeadlineView(adHeadline);
                    nativeAdView.setCallToActionView(adCallToAction);
                    nativeAdView.setIconView(adIconView);

                    AdChoicesView adChoicesView = (AdChoicesView) nativeAdView.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);

                    // The AdChoices view is registered only when both the view and the ad's
                    // AdChoices info exist.
                    if(adChoicesView!=null &&gnnativeAd.getAdChoicesInfo()!=null)
                    {
                        nativeAdView.setAdChoicesView(adChoicesView);

                    }


                    adMediaView.setVisibility(View.VISIBLE);

                    // The icon view stays hidden when the ad carries no icon drawable.
                    if (gnnativeAd.getIcon() != null && gnnativeAd.getIcon().getDrawable() != null) {
                        ((ImageView) nativeAdView.getIconView()).setImageDrawable(gnnativeAd.getIcon().getDrawable());
                        nativeAdView.getIconView().setVisibility(View.VISIBLE);
                    } else {
                        nativeAdView.getIconView().setVisibility(View.GONE);
                    }

                    // This method finishes the population of the views inside the native ad
                    nativeAdView.registerNativeAd(gnnativeAd, adMediaView);
                }

            }


        }catch (Throwable ignored)
        {

        }

}

/**
 * Drops references to views, dialogs, the adapter and the view model so they are not held after
 * the view is gone. Methods that read viewModel or recyclerView without a null check, such as
 * validateAndProceed, must not run after this.
 */
private void releaseViews()
{
    recyclerView=null;
    videoRecyclerViewAdapter = null;
    rootView=null;
    progressDialog=null;
    emptyStateView=null;
    searchEditText=null;
    playlistItems =null;
    mBottomSheetDialog = null;
    headerImage=null;
    bottomSheetHide =null;
    bottomInfoLayout=null;
    viewModel=null;
    dialogBoxObject=null;
    sourceLocation =null;
    targetLocation =null;
    bannerAdListener =null;
    howToUseModel =null;
    adMediaView =null;
    adHeadline=null;
    adCallToAction=null;
    // The ad views inside the container are removed before the container reference is dropped.
    if(adContainer!=null)
    {
        adContainer.removeAllViews();
    }
    adContainer=null;
    adsNativeAdView =null;
    nativeAdView=null;
    adIconView=null;
    emptyViewStub =null;
    adStub=null;
    hiderPagerListener =null;
    searchView=null;
    searchMenuItem=null;
    renameMenuItem=null;
    closeSearchMenuItem = null;
    floatingActionView =null;
    actionbarview=null;
    selectionCheckView =null;
    mNativeAd=null;
    bottomActionView=null;
    addToPlaylistView =null;
    actionBarLayout=null;
    toolbarView=null;
    containerWithAds=null;
    cardView=null;
    durationtxt=null;
}

}
