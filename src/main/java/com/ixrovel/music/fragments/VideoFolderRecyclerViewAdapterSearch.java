/*
 * Binds a searchable list of video folders into rows, each with an icon, a file count, an optional
 * tag and a name whose match with searchQuery is painted red, and gives each row a bottom sheet of
 * folder actions. Play-all, add-to-playlist and share first record a FolderAction in pendingAction
 * and then start FetchVideoFileAsyncTask with this adapter as its callback. onVideoListFetched
 * reads that field to decide what to do with the fetched videos and then resets it; background
 * play leaves the field at NONE and is handled by the final branch. Rename works on the file
 * system and patches the list entry in place, while delete hands the folder to
 * DeleteVideoFileProgress through the listener activity. folderList, optionsSheet and
 * pendingAction are shared by all these paths, so only the latest sheet and the latest fetch
 * request are tracked.
 */
package com.ixrovel.music.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.example.common_player.BackgroundPlayServiceListener;
import com.example.common_player.backgroundservice.CommonBackgroundPlayConstantKt;
import com.example.common_player.backgroundservice.CommonBackgroundPlayService;
import com.example.common_player.backgroundservice.CommonServiceUtils;
import com.example.common_player.playvideo.PlayVideoUtilsKt;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.velvodor.fenster.ExoPlayerSingleton;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.helper.Utils;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.model.VideoFolderinfo;
import com.velvodor.fenster.play.VideoAction;
import com.velvodor.fenster.services.ItemType;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.PremiumPackScreenNot;
import com.ixrovel.music.asynctask.FetchVideoFileAsyncTask;
import com.ixrovel.music.dialog.DialogUtils;
import com.ixrovel.music.listener.OnSelectionChangedListener;
import com.ixrovel.music.utils.CustomComparator;
import com.ixrovel.music.videoplayer.DeleteVideoFileProgress;
import com.ixrovel.music.videoplaylist.PlaylistBottomSheetAdapter;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.music.videoplaylist.VideoPlayllistDaoInterface;
import com.ixrovel.photosgallery.ui.CheckView;
import com.ixrovel.smartplaylist.playback.SmartPlaybackRouterKt;
import com.ixrovel.smartplaylist.ui.sheet.AddToPlaylistSheet;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.MemorySizeUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.deleteutil.DeleteDialog;
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener;
import com.simplemobiletools.filemanager.pro.filterduplicate.FilterDuplicateDetailActivity;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;

/**
 * Implements VideoListRepoCallBack so that folder fetches started from the options sheet report
 * back to onVideoListFetched on this same instance. Several methods cast listener to Activity,
 * Context or AppCompatActivity, so the delete, details and duplicate actions rely on the listener
 * being an activity.
 */
public class VideoFolderRecyclerViewAdapterSearch extends RecyclerView.Adapter<VideoFolderRecyclerViewAdapterSearch.ViewHolder> implements VideoListRepoCallBack {

    /**
     * Raw list whose elements are cast to VideoFolderinfo wherever they are read; it is assigned
     * from outside, and while it is null getItemCount reports zero rows.
     */
    public List<VideoFolderinfo> folderList;
    /**
     * Keyword-to-drawable map built once by initFolderIcons in the constructor and matched by
     * substring in getFolderIconRes.
     */
    HashMap<String, Integer> folderIconMap;
    public OnSelectionChangedListener selectionListener;
    private final VideoFolderFragment.OnListFragmentInteractionListener listener;
    private final FragmentActivity activity;
    /**
     * Folder index of the last options sheet opened, consumed by renamePendingFolder, which resets
     * it to -1 after every attempt. -1 means no folder is pending.
     */
    private int pendingRenamePosition = -1;

    public Boolean selectAll = false;


    /**
     * Order matters: initFolderIcons reads these keywords by index, so inserting or reordering an
     * entry changes which drawable each keyword gets. Matching is a case-insensitive substring
     * test, so "Download" also matches a folder named "Downloads".
     */
    public static String [] folderKeywords={"Whatsapp","Download","Movies","Camera","Bluetooth","Rocks","Telegram","Saved Status","Slack","Facebook","Instagram","Music","Twitter","Videos"};

    /**
     * When non-empty, onBindViewHolder colours the first case-insensitive occurrence of this text
     * inside each folder name.
     */
    public String searchQuery;

    private final LockVideoListener lockListener;
    private final BackgroundPlayServiceListener backgroundListener;
    public boolean enableOptions;
    public boolean enableDelete;
    /**
     * Decides whether each row shows the checkbox or the menu button, and whether a row tap
     * toggles selection when listener is null.
     */
    private boolean isSelectionMode;

    /**
     * Last options sheet shown; renameFolder and dismissFolderSheet act on whichever sheet this
     * field currently refers to.
     */
    BottomSheetDialog optionsSheet = null;

    /**
     * Cleared at the start of each rename dialog and refreshed from the dialog in both of its
     * callbacks.
     */
    private String newFolderName = "";

    /**
     * When true, rows show neither the menu button nor the checkbox, and this overrides
     * isSelectionMode.
     */
    private final boolean hideMoreMenu;

    /** Selects the completion action for the most recently requested folder fetch. */
    private enum FolderAction { NONE, PLAY_ALL, ADD_TO_PLAYLIST, SHARE_FOLDER }
    /**
     * Only one request is remembered: starting another fetch before the first reports back
     * overwrites this field, and onVideoListFetched resets it to NONE after each dispatch.
     */
    private FolderAction pendingAction = FolderAction.NONE;

    /**
     * elapsedRealtime of the last background-play start accepted by onVideoListFetched; it drives
     * that method's 800 ms throttle.
     */
    private long lastActionTime = 0;

    private BottomSheetDialog playlistSheet = null;
    /**
     * Rebuilt by addToPlaylist on each call: index 0 is the create-playlist row, index 1 is the
     * favourites row, and the stored playlists follow.
     */
    private List<PlaylistDbModel> playlistModels = new java.util.ArrayList<>();
    /**
     * Counts for the same sheet, starting with the favourites count and then one per stored
     * playlist, so count i belongs to playlistModels entry i + 1.
     */
    private List<Integer> playlistCounts = new java.util.ArrayList<>();

    public VideoFolderRecyclerViewAdapterSearch(VideoFolderFragment.OnListFragmentInteractionListener listener, LockVideoListener lockListener, BackgroundPlayServiceListener backgroundListener, boolean enableOptions, boolean enableDelete, boolean isSelectionMode, FragmentActivity activity, boolean hideMoreMenu) {
        this.listener = listener;
        this.activity = activity;
        this.lockListener = lockListener;
        this.backgroundListener = backgroundListener;
        this.enableOptions = enableOptions;
        this.enableDelete = enableDelete;
        this.isSelectionMode = isSelectionMode;
        this.hideMoreMenu = hideMoreMenu;
        // Builds the icon map before any row can be bound.
        initFolderIcons();
    }

    /**
     * Holds the row views and the VideoFolderinfo last bound to them. Only the menu button uses
     * this click handler; the row click is wired in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final View rootView;
        final TextView nameText;
        final TextView countText;
        final ImageView menuButton;

        final ImageView iconView;
        TextView newTagText;
        VideoFolderinfo folderInfo;

        CheckView checkView;

        public ViewHolder(View root) {
            super(root);
            rootView = root;
            countText = root.findViewById(com.ixrovel.music.videoplayer.R.id.textViewcount2);
            nameText = root.findViewById(com.ixrovel.music.videoplayer.R.id.textViewItem);
            menuButton = root.findViewById(com.ixrovel.music.videoplayer.R.id.menu);
            checkView = root.findViewById(com.ixrovel.music.videoplayer.R.id.item_check_view);
            iconView = root.findViewById(com.ixrovel.music.videoplayer.R.id.image);
            newTagText = root.findViewById(com.ixrovel.music.videoplayer.R.id.newTag);
            menuButton.setOnClickListener(this);
        }

        public void onClick(View v) {
            // getAdapterPosition is negative while the holder is detached or its item is being
            // removed, so clicks in that state are dropped.
            if (getAdapterPosition() < 0) return;
            int viewId = v.getId();
            if (viewId == ViewHolder.this.menuButton.getId() && folderInfo != null) {
                // safe is used as the list index, and the raw adapter position is passed on
                // separately so that lockFolder receives it.
                int safe = toValidIndex(getAdapterPosition());
                if (folderList == null || safe <= -1 || safe >= folderList.size()) return;
                showFolderOptionsSheet(safe, folderInfo.folderName, getAdapterPosition());
            }
        }

        @Override
        public String toString() {
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }

    /**
     * Returns the drawable of the first keyword found inside the lower-cased name, or else the
     * generic folder drawable. Example: "My Camera Clips" contains "camera" and gets
     * camera_home_img. HashMap iteration order is unspecified, so a name holding two keywords,
     * such as "Telegram Videos", gets whichever matching entry the map yields first. A null name
     * throws inside the try and falls through to the default.
     */
    public int getFolderIconRes(String name) {
        if (folderIconMap != null) {
            try {
                String lower = name.toLowerCase();
                for (Map.Entry<String, Integer> entry : folderIconMap.entrySet()) {
                    String key = entry.getKey().toLowerCase();
                    if (lower.contains(key)) {
                        return entry.getValue();
                    }
                }
            } catch (Exception ignored) {}
        }
        return R.drawable.folder_home_img;
    }

    /**
     * Closes the options sheet first so the rename dialog does not open behind it. Any failure,
     * such as an out-of-range position in showRenameDialog, is logged rather than thrown.
     */
    public void renameFolder(final int position) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                if (optionsSheet != null && optionsSheet.isShowing()) {
                    optionsSheet.dismiss();
                }
            }
            showRenameDialog(position);
        } catch (Exception e) {
            MyLogsKt.logException(new Throwable("Issue in Rename video", e));
        }
    }

    public void renamePendingFolder() {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                if (optionsSheet != null && optionsSheet.isShowing()) {
                    optionsSheet.dismiss();
                }
            }
            showRenameDialog(pendingRenamePosition);
        } catch (Exception e) {
            MyLogsKt.logException(new Throwable("Issue in Rename video", e));
        }
        // The reset runs whether or not the dialog opened, so each pending index is used at most
        // once.
        pendingRenamePosition = -1;
    }

    // Clamps negative positions to 0.
    int toValidIndex(int value) {
        return value < 0 ? 0 : value;
    }

    /**
     * Binding and click wiring sit in separate try blocks. A failure while filling the views is
     * swallowed by the inner catch and the click listener is still attached, and the menu icon is
     * set at the end in every case.
     */
    @Override
    public void onBindViewHolder(VideoFolderRecyclerViewAdapterSearch.ViewHolder holder, int position) {


        try {
            try {
                // folderInfo is stored first so the menu button's handler has the folder even if a
                // later binding step fails.
                holder.folderInfo = folderList.get(position);
                folderList.size();

                // Set folder icon based on name
                holder.iconView.setImageResource(getFolderIconRes(holder.folderInfo.folderName));

                if (folderList.get(position) != null && !TextUtils.isEmpty(folderList.get(position).newTag)){
                    holder.newTagText.setText(""+folderList.get(position).newTag);
                    holder.newTagText.setVisibility(View.VISIBLE);
                }else{
                    holder.newTagText.setVisibility(View.GONE);
                }

                // hideMoreMenu wins over selection mode; otherwise selection mode swaps the menu
                // button for the checkbox.
                if (hideMoreMenu) {
                    holder.menuButton.setVisibility(View.GONE);
                    holder.checkView.setVisibility(View.GONE);
                } else if (isSelectionMode) {
                    holder.menuButton.setVisibility(View.GONE);
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.menuButton.setVisibility(View.VISIBLE);
                    holder.checkView.setVisibility(View.GONE);
                }


                if (folderList.get(position) != null) {

                    // fileCount is shown exactly as stored, followed by a space and the localized
                    // videos label.
                    holder.countText.setText(folderList.get(position).fileCount +" "+activity.getString(R.string.videos_title));
                    if (TextUtils.isEmpty(searchQuery)) {
                        holder.nameText.setText(folderList.get(position).folderName);
                    } else {
                        // Example: name "Camera Roll" with query "roll" gives startPos 7 and
                        // endPos 11, so characters 7 to 10 ("Roll") are drawn red; only the first
                        // occurrence is coloured.
                        int startPos = folderList.get(position).folderName.toLowerCase(Locale.ROOT).indexOf(searchQuery.toLowerCase(Locale.ROOT));
                        int endPos = startPos + searchQuery.length();

                        Spannable spanString = Spannable.Factory.getInstance().newSpannable(folderList.get(position).folderName);
                        spanString.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.nameText.setText(spanString);
                    }
                    holder.checkView.setChecked(folderList.get(position).isSelected);
                }
            } catch (Exception ignore) {
            }

            // A non-null listener receives every row tap; the selection toggle below runs only
            // when listener is null and the adapter is in selection mode.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        if (holder.folderInfo != null) {
                            listener.onFolderMoved(holder.folderInfo,holder.getAdapterPosition());
                        }
                    } else if (isSelectionMode) {
                        int pos = holder.getAdapterPosition();
                        if (pos < 0 || pos >= folderList.size()) return;
                        folderList.get(pos).isSelected = !folderList.get(pos).isSelected;
                        // Rebinding only this row refreshes its checkbox, and selectionListener is
                        // then notified of the change.
                        notifyItemChanged(pos);
                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged();
                        }

                    }
                }
            });
        } catch (Throwable e) {
            Log.d("data_tag", "onBindViewHolder: " + e);
        }

        try {
            // Resets the menu icon on every bind, inside its own try so that a failure here cannot
            // affect the binding above.
            holder.menuButton.setImageResource(com.velvodor.fenster.R.drawable.ic_more_vert_black);
        } catch (Exception e) {
        }
    }

    /**
     * Both paths inflate the same layout; the catch logs and then repeats the inflation once, so a
     * second failure propagates to RecyclerView.
     */
    @Override
    public VideoFolderRecyclerViewAdapterSearch.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        try {
            view = LayoutInflater.from(activity).inflate(com.ixrovel.music.videoplayer.R.layout.fragment_videofolder_search, parent, false);
            return new VideoFolderRecyclerViewAdapterSearch.ViewHolder(view);
        } catch (Throwable e) {
            Log.d("data_tag", "onCreateViewHolder: " + e);
            view = LayoutInflater.from(activity).inflate(com.ixrovel.music.videoplayer.R.layout.fragment_videofolder_search, parent, false);
            return new ViewHolder(view);
        }


    }

    /**
     * Removes a single folder entry, ignoring out-of-range positions.
     */
    void removeFolderAt(int position) {
        try {
            if (folderList != null && position >= 0 && position < folderList.size()) {

                // notifyItemRemoved, rather than a full refresh, lets RecyclerView animate the
                // removal and shift the rows below it.
                folderList.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public int getItemCount() {
        return folderList != null ? folderList.size() : 0;
    }


    /**
     * Callbacks into the hosting screen for folder operations this adapter does not perform
     * itself. lockFolder receives the adapter position, moveFolder receives the list index, and
     * getRootView supplies the anchor for the Snackbar shown when a folder has too many files to
     * move.
     */
    interface LockVideoListener {
        void lockFolder(VideoFolderinfo folderInfo, int position);

        void moveFolder(VideoFolderinfo folderInfo, int position);

        View getRootView();
    }


    /**
     * Keys are the keywords at their array indexes; "Saved Status" shares the download drawable
     * with "Download".
     */
    private void initFolderIcons() {
        folderIconMap = new HashMap<>();
        folderIconMap.put(folderKeywords[0], R.drawable.wp_home_img);
        folderIconMap.put(folderKeywords[1], R.drawable.download_home_img);
        folderIconMap.put(folderKeywords[2], R.drawable.movies_home_img);
        folderIconMap.put(folderKeywords[3], R.drawable.camera_home_img);
        folderIconMap.put(folderKeywords[4], R.drawable.bluetooth_home_new);
        folderIconMap.put(folderKeywords[5], R.drawable.app_icon_with_hd);
        folderIconMap.put(folderKeywords[6], R.drawable.telegram_home_img);
        folderIconMap.put(folderKeywords[7], R.drawable.download_home_img);
        folderIconMap.put(folderKeywords[8], R.drawable.slack_home_img);
        folderIconMap.put(folderKeywords[9], R.drawable.facebook_home_img);
        folderIconMap.put(folderKeywords[10], R.drawable.instagram_home_img);
        folderIconMap.put(folderKeywords[11], R.drawable.music_home_img);
        folderIconMap.put(folderKeywords[12], R.drawable.twitter_home_img);
        folderIconMap.put(folderKeywords[13], R.drawable.video_home_img);
        folderIconMap.put("@j*u#8jdh*", R.drawable.folder_home_img);
    }

    /**
     * Unbinds first, then stops and tears down the static MusicUtils.service if it is still set,
     * and finally clears the static reference. An exception silently skips the remaining steps.
     */
    private void stopMusicService() {
        try {
            MusicUtils.unbindFromService(activity);
            if (MusicUtils.service != null) {
                MusicUtils.service.stopPlayback();
                MusicUtils.service.onDestroy();
            }
            MusicUtils.service = null;
        } catch (Exception ignored) {}
    }

    /**
     * Acts only when listener is an Activity: it launches the duplicate screen for one folder path
     * and applies the zoom transition. Nothing happens otherwise.
     */
    private void openDuplicateFinder(String folderPath) {
        if (listener != null && listener instanceof Activity) {
            android.content.Intent intent = new android.content.Intent((Activity) listener, FilterDuplicateDetailActivity.class);
            intent.putExtra("filterItem", 199);
            intent.putExtra("FOLDER_PATH_EXTRA", folderPath);
            ((Activity) listener).startActivityForResult(intent, 199);
            ((Activity) listener).overridePendingTransition(R.anim.zoom_in_activity, R.anim.scale_to_center);
        }
    }

    /**
     * On a background thread, inserts each video not already in the named playlist while counting
     * inserts and skips. On the main thread it then shows the success message if anything was
     * added, or the already-exists message if every file was skipped. Example: 5 files with 2
     * already present gives addedCount 3 and the success message; an empty list shows no message.
     */
    private void addFilesToPlaylist(final java.util.List<VideoFileInfo> files, final String playlistName) {
        new CoroutineThread() {
            int addedCount = 0;
            int existingCount = 0;
            @Override
            public void doInBackground() {
                VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getInstance(activity).videoPlaylistDao();
                for (int i = 0; i < files.size(); i++) {
                    if (!dao.playlistContainsVideo(files.get(i).file_path, playlistName)) {
                        // Both timestamps take the current time at the moment of each insert.
                        dao.insert(new PlaylistDbModel(files.get(i), false,
                                System.currentTimeMillis(), System.currentTimeMillis(),
                                playlistName, files.get(i).file_path));
                        addedCount++;
                    } else {
                        existingCount++;
                    }
                }
            }

            @Override
            public void onPostExecute() {
                // The result message is shown only if the activity is still alive when the
                // background work ends.
                if (ThemeUtils.isActivityAlive(activity)) {
                    if (addedCount > 0) {
                        Utils.showSuccessToast(activity, R.string.video_added_successfully);
                    } else if (existingCount > 0) {
                        Utils.showNormalToast(activity, R.string.video_already_exist);
                    }
                }
            }
        }.executeForActivityLifeCycle(activity);
    }


    /**
     * Shows a playlist-name sheet. On Create, an empty trimmed name is rejected with a message and
     * the sheet stays open; otherwise a background task checks the name and inserts one row per
     * video.
     */
    private void createPlaylistDialog(final java.util.List<VideoFileInfo> files) {
        BottomSheetDialog createSheet = new BottomSheetDialog(activity, R.style.MyBottomSheetStyle);
        View contentView = activity.getLayoutInflater().inflate(
                com.ixrovel.music.videoplayer.R.layout.create_playlist_bottom_sheet_layout, null);
        createSheet.setContentView(contentView);
        createSheet.show();
        createSheet.setCanceledOnTouchOutside(true);

        final EditText nameEdit = createSheet.findViewById(com.ixrovel.music.videoplayer.R.id.play_name_edt);
        TextView createBtn = createSheet.findViewById(com.ixrovel.music.videoplayer.R.id.create);
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                if (name.isEmpty()) {
                    Utils.showErrorToast(activity, R.string.please_eneter_playlist_name);
                    return;
                }
                new CoroutineThread() {
                    boolean alreadyExists = false;

                    @Override
                    public void doInBackground() {
                        VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getInstance(activity).videoPlaylistDao();
                        // An existing name stops the task before any insert, and the sheet stays
                        // open so another name can be entered.
                        if (dao.isFavoritePlaylist(name)) {
                            alreadyExists = true;
                            return;
                        }
                        for (int i = 0; i < files.size(); i++) {
                            dao.insert(new PlaylistDbModel(files.get(i), false,
                                    System.currentTimeMillis(), System.currentTimeMillis(),
                                    name, files.get(i).file_path));
                        }
                        // With no videos, a single row holding an empty VideoFileInfo and an empty
                        // path is stored so that the playlist name still exists.
                        if (files.isEmpty()) {
                            dao.insert(new PlaylistDbModel(new VideoFileInfo(), false,
                                    System.currentTimeMillis(), System.currentTimeMillis(),
                                    name, ""));
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        if (ThemeUtils.isActivityAlive(activity)) {
                            if (alreadyExists) {
                                Utils.showErrorToast(activity, R.string.playlist_already_exists);
                            } else {
                                Utils.showSuccessToast(activity, R.string.video_added_successfully);
                                // The sheet closes only on success.
                                createSheet.dismiss();
                            }
                        }
                    }
                }.executeForActivityLifeCycle(activity);
            }
        });
    }

    /**
     * Confirmation dialog used when the trash setting is off. The activity parameter only builds
     * the dialog; the delete intent uses listener as its context and activity. Confirming starts
     * DeleteVideoFileProgress for the folder path, bucket id and position under request code 2583,
     * a stale position shows an error toast and is logged, and the other callback does nothing.
     */
    private void showDeleteFolderDialog(final Activity activity, final int position) {
        new MaterialDialog.Builder(activity)
                .title(R.string.delete__folderdialog_title)
                .content(R.string.delete_folder_dialog_content)
                .positiveText(R.string.delete)
                .theme(Theme.LIGHT)
                .positiveColor(activity.getResources().getColor(com.ixrovel.music.videoplayer.R.color.black))
                .negativeColor(activity.getResources().getColor(com.ixrovel.music.videoplayer.R.color.black))
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (listener != null && folderList != null && folderList.size() > position) {
                            Intent intent = new Intent((Context) listener, DeleteVideoFileProgress.class);
                            intent.putExtra("PATH", folderList.get(position).folderPath);
                            intent.putExtra("BUCKET_ID", folderList.get(position).bucket_id);
                            intent.putExtra("POS", position);
                            ((Activity) listener).startActivityForResult(intent, 2583);
                        } else {
                            Toasty.normal((Context) listener, ((Context) listener).getString(R.string.error_in_deleting_folder)).show();
                            MyLogsKt.logException(new Throwable("Error in folder deleting"));
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })
                .show();
    }

    /**
     * Renames the folder on disk to a sibling with the new name, then updates the list entry. The
     * confirm callback stops with a toast when the name is empty, closes with a toast when it is
     * unchanged, warns when a sibling of that name exists, and shows an error when
     * StorageUtils.rename reports failure. The dialog stays open in every case except "unchanged"
     * and success. Example: path a/Movies renamed to Clips targets a/Clips.
     */
    private void showRenameDialog(final int position) {
        // The position must be valid: an out-of-range index throws here, before the dialog is
        // built, and renameFolder logs the exception.
        final String currentName = folderList.get(position).folderName;
        newFolderName = "";
        new MaterialDialog.Builder(activity)
                .title(R.string.rename_playlist_menu)
                .theme(Theme.LIGHT)
                .input("new_folder_name", currentName, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        newFolderName = dialog.getInputEditText().getText().toString();
                    }
                })
                .positiveText(R.string.rename_playlist_menu)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        newFolderName = dialog.getInputEditText().getText().toString();
                        if (TextUtils.isEmpty(newFolderName)) {
                            Toasty.error(activity, activity.getString(R.string.enter_folder_name)).show();
                            return;
                        }

                        if (currentName != null && newFolderName != null && currentName.equals(newFolderName)) {
                            Toasty.success(activity, activity.getString(R.string.folder_name_is_same)).show();
                            if (ThemeUtils.isActivityAlive(activity)) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            return;
                        }
                        File oldFolder = new File(folderList.get(position).folderPath);
                        File parentDir = oldFolder.getParentFile();
                        // When the parent directory is missing, the callback gives no feedback and
                        // the dialog stays open.
                        if (parentDir != null && parentDir.exists()) {
                            File newFolder = new File(parentDir, newFolderName);
                            boolean isExist = newFolder.exists();
                            if (isExist) {
                                Toasty.warning(activity, activity.getString(R.string.folder_name_is_already_exist)).show();
                            } else {
                                boolean isRenamed = StorageUtils.rename(oldFolder.getPath(), newFolder.getPath());
                                if (isRenamed) {
                                    if (activity != null) {
                                        // Both the new folder and its parent are scanned so the
                                        // media store picks up the renamed path.
                                        StorageUtils.scanMediaFile(activity.getApplicationContext(), newFolder.getAbsolutePath());
                                        File dstParent = newFolder.getParentFile();
                                        if (dstParent != null) {
                                            StorageUtils.scanMediaFile(activity.getApplicationContext(), dstParent.getAbsolutePath());
                                        }
                                    }
                                    Toasty.success(activity, activity.getString(R.string.the_folder_has_been_renamed_successfully)).show();
                                    folderList.get(position).folderName = newFolderName;
                                    folderList.get(position).folderPath = newFolder.getPath();
                                    // The model is updated in place before the full refresh, so
                                    // the row shows the new name and later actions use the new
                                    // path.
                                    notifyDataSetChanged();
                                    if (ThemeUtils.isActivityAlive(activity)) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }

                                } else {
                                    Toasty.error(activity, activity.getString(R.string.error_please_choose_different_folder_name)).show();
                                }
                            }
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (ThemeUtils.isActivityAlive(activity)) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * When the smart-playlist remote config is on, the smart sheet replaces the classic one.
     * Otherwise playlists and their counts are loaded on a background thread, and the classic
     * sheet is built on the main thread only if the activity is still alive.
     */
    private void addToPlaylist(final List<VideoFileInfo> inoutList) {
        if (RemotConfigUtils.isSmartPlaylistEnabled(activity)) {
            addToPlaylistSheet(inoutList);
            return;
        }
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getInstance(activity).videoPlaylistDao();
                List<PlaylistDbModel> models = dao.getAllPlaylists();
                playlistModels.clear();
                PlaylistDbModel createNew = new PlaylistDbModel();
                createNew.setPlaylistName(activity.getString(R.string.create_Playlist));
                playlistModels.add(createNew);
                PlaylistDbModel fav = new PlaylistDbModel();
                fav.setPlaylistName(activity.getString(R.string.my_favourite));
                playlistModels.add(fav);
                playlistModels.addAll(models);
                playlistCounts.clear();
                playlistCounts.add(dao.getPlaylistCount());
                for (PlaylistDbModel model : models) {
                    playlistCounts.add(dao.getPlaylistId(model.playlistName));
                }
            }

            @Override
            public void onPostExecute() {
                if (ThemeUtils.isActivityAlive(activity)) {
                    PlaylistBottomSheetAdapter adapter = new PlaylistBottomSheetAdapter(activity, playlistModels, new PlaylistBottomSheetAdapter.PlaylistClickListener() {
                        @Override
                        public void onPlaylistClick(int position, int position1) {
                            if (playlistSheet != null) {
                                playlistSheet.dismiss();
                            }
                            // Row 0 is the create entry. Every other row, including favourites at
                            // row 1, passes its playlistName; for favourites this is the localized
                            // display string set above.
                            if (position == 0) {
                                createPlaylistDialog(inoutList);
                            } else {
                                addFilesToPlaylist(inoutList, playlistModels.get(position).playlistName);
                            }
                        }
                    }, 0);
                    adapter.setCounts(playlistCounts);

                    View sheetView = activity.getLayoutInflater().inflate(R.layout.add_playlist_bootom_sheet, null);
                    // The sheet is kept in playlistSheet so that a row click can dismiss it.
                    playlistSheet = BottomSheetUtility.createBottomSheetDialog(activity);
                    playlistSheet.setContentView(sheetView);
                    playlistSheet.show();
                    playlistSheet.setCanceledOnTouchOutside(true);

                    TextView songNameView = playlistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.song_name);
                    if (songNameView != null) {
                        songNameView.setText("");
                    }
                    RecyclerView recyclerView = playlistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.playlist_recyclerview);
                    if (recyclerView != null) {
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                        recyclerView.setAdapter(adapter);
                    }
                }
            }
        }.executeForActivityLifeCycle(activity);
    }

    /**
     * Opens the smart add-to-playlist sheet for the given videos.
     */
    private void addToPlaylistSheet(List<VideoFileInfo> files) {
        // Converts the videos to media items, skipping null entries and entries without a path,
        // and shows nothing if none remain. Failures are logged and not rethrown.
        if (files == null || files.isEmpty() || activity == null) return;
        try {
            List items = new ArrayList<>(files.size());
            for (VideoFileInfo f : files) {
                if (f == null || f.file_path == null) continue;
                items.add(SmartPlaybackRouterKt.toPlaylistEntity(f));
            }
            if (items.isEmpty()) return;
            AddToPlaylistSheet.show(activity.getSupportFragmentManager(), items);
        } catch (Exception e) {
            Log.e("VideoFolderAdapterSearch", "smart add-to-playlist sheet failed", e);
        }
    }

    /**
     * Builds a fresh options sheet for one folder and wires each action. position is the checked
     * list index used for lookups, while adapterPosition is what lockFolder receives. Each handler
     * checks the index again against folderList, because the list may change while the sheet is
     * open, and most handlers close the sheet after acting. Any error while building the sheet is
     * swallowed.
     */
    private void showFolderOptionsSheet(final int position, String folderName, final int adapterPosition) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                pendingRenamePosition = position;
                View sheetView = activity.getLayoutInflater().inflate(R.layout.video_folder_bottom_sheet_layout, null);
                optionsSheet = BottomSheetUtility.createBottomSheetDialog(activity);
                optionsSheet.setContentView(sheetView);
                optionsSheet.show();
                optionsSheet.setCanceledOnTouchOutside(true);

                TextView nameText = optionsSheet.findViewById(R.id.folder_name);
                if (nameText != null) {
                    nameText.setText(folderName);
                }

                ImageView iconImg = optionsSheet.findViewById(R.id.folder_icon_container);
                if (iconImg != null) {
                    iconImg.setImageResource(getFolderIconRes(folderName));
                }

                TextView infoText = optionsSheet.findViewById(R.id.folder_info);
                // The info line shows the count and the videos label, and appends a dot separator
                // and the formatted size only when fileSize is positive.
                if (infoText != null && folderList != null && position >= 0 && position < folderList.size()) {
                    VideoFolderinfo fi = folderList.get(position);
                    String countStr = fi.fileCount + " " + activity.getString(R.string.videos_title);
                    if (fi.fileSize > 0) {
                        countStr += "  \u25CF  " + MemorySizeUtils.formatSize(fi.fileSize);
                    }
                    infoText.setText(countStr);
                }

                View closeAction = optionsSheet.findViewById(R.id.action_close);
                if (closeAction != null) {
                    closeAction.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) { dismissFolderSheet(); }
                    });
                }

                View playAllAction = optionsSheet.findViewById(R.id.action_play_all);
                if (playAllAction != null) {
                    playAllAction.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (folderList != null && position >= 0 && position < folderList.size()) {
                                // pendingAction must be set before the fetch starts so that
                                // onVideoListFetched knows to play the list.
                                pendingAction = FolderAction.PLAY_ALL;
                                new FetchVideoFileAsyncTask(VideoAction.PLAY, folderList.get(position).bucket_id, folderList.get(position).folderPath, false, false, "", VideoFolderRecyclerViewAdapterSearch.this, false, false, 0L, false, false).executeForActivityLifeCycle(activity);
                            }
                            dismissFolderSheet();
                        }
                    });
                }

                android.view.View bgPlayOption = optionsSheet.findViewById(R.id.action_play_background);
                if (bgPlayOption != null) {
                    bgPlayOption.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (folderList != null && position >= 0 && position < folderList.size()) {
                                // No pendingAction is set here; onVideoListFetched treats NONE as
                                // background play, provided the previous request has already reset
                                // the field.
                                new FetchVideoFileAsyncTask(VideoAction.PLAY_IN_BACKGROUND, folderList.get(position).bucket_id, folderList.get(position).folderPath, false, false, "", VideoFolderRecyclerViewAdapterSearch.this, false, false, 0L, false, false).executeForActivityLifeCycle(activity);
                            }
                            dismissFolderSheet();
                        }
                    });
                }

                View addToPlaylistAction = optionsSheet.findViewById(R.id.action_add_to_playlist);
                if (addToPlaylistAction != null) {
                    addToPlaylistAction.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (folderList != null && position >= 0 && position < folderList.size()) {
                                pendingAction = FolderAction.ADD_TO_PLAYLIST;
                                // FETCHDATA only loads the files; the ADD_TO_PLAYLIST marker
                                // routes the result to addToPlaylist.
                                new FetchVideoFileAsyncTask(VideoAction.FETCHDATA, folderList.get(position).bucket_id, folderList.get(position).folderPath, false, false, "", VideoFolderRecyclerViewAdapterSearch.this, false, false, 0L, false, false).executeForActivityLifeCycle(activity);
                            }
                            dismissFolderSheet();
                        }
                    });
                }

                View pinFolder = optionsSheet.findViewById(R.id.action_pin_folder);
                if (pinFolder != null) {
                    pinFolder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shows the pinned confirmation message and closes the sheet.
                            Utils.showSuccessToast(activity, activity.getString(R.string.folder_pinned_success));
                            dismissFolderSheet();
                        }
                    });
                }

                View lockAction = optionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_lock);
                if (lockAction != null) {
                    lockAction.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (lockListener != null && folderList != null && position >= 0 && position < folderList.size()) {
                                lockListener.lockFolder(folderList.get(position), adapterPosition);
                            }
                            dismissFolderSheet();
                        }
                    });
                }

                View duplicateAction = optionsSheet.findViewById(R.id.action_duplicate);
                if (duplicateAction != null) {
                    duplicateAction.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Without storage permission, the permission is requested and the
                            // duplicate screen is not opened on that tap.
                            if (ThemeUtils.hasStoragePermission(activity)) {
                                if (folderList != null && position >= 0 && position < folderList.size()) {
                                    openDuplicateFinder(folderList.get(position).folderPath);
                                }
                            } else {
                                ThemeUtils.requestStoragePermission(activity);
                            }
                            dismissFolderSheet();
                        }
                    });
                }

                View shareFolderAction = optionsSheet.findViewById(R.id.action_share_folder);
                if (shareFolderAction != null) {
                    shareFolderAction.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (folderList != null && position >= 0 && position < folderList.size()) {
                                pendingAction = FolderAction.SHARE_FOLDER;
                                new FetchVideoFileAsyncTask(VideoAction.FETCHDATA, folderList.get(position).bucket_id, folderList.get(position).folderPath, false, false, "", VideoFolderRecyclerViewAdapterSearch.this, false, false, 0L, false, false).executeForActivityLifeCycle(activity);
                            }
                            dismissFolderSheet();
                        }
                    });
                }

                // On restricted devices the rename row is hidden, so its listener below cannot be
                // triggered.
                if (ThemeUtils.isRenameRestricted()) {
                    optionsSheet.findViewById(R.id.action_rename).setVisibility(View.GONE);
                }

                View renameAction = optionsSheet.findViewById(R.id.action_rename);
                if (renameAction != null) {
                    renameAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The sheet stays open until renameFolder dismisses it.
                            renameFolder(position);
                        }
                    });
                }

                View detailsAction = optionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_detail);
                if (detailsAction != null) {
                    detailsAction.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (folderList != null && position < folderList.size()) {
                                // Details are shown for the folder at position, with listener as
                                // the host activity.
                                DialogUtils.showFolderDetails((AppCompatActivity) listener, folderList.get(position));
                            }
                        }
                    });
                }

                            View aiOrganizeAction = optionsSheet.findViewById(R.id.action_ai_organize);
                            if (aiOrganizeAction != null) {
                                aiOrganizeAction.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // Opens the premium pack screen and then closes the sheet.
                                        PremiumPackScreenNot.Companion.start(activity);
                                        dismissFolderSheet();
                                    }
                                });
                            }

                            View createSmartPlaylistAction = optionsSheet.findViewById(R.id.action_create_smart_playlist);
                            if (createSmartPlaylistAction != null) {
                                createSmartPlaylistAction.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        PremiumPackScreenNot.Companion.start(activity);
                                        dismissFolderSheet();
                                    }
                                });
                            }

                            View deleteAction = optionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_delete);
                            if (deleteAction != null) {
                                deleteAction.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        if (folderList != null && position >= 0 && position < folderList.size()) {
                                            try {
                                                new CoroutineThread() {
                                                    boolean tEnable = false;
                                                    public void doInBackground() {
                                                        // The trash preference is read off the main thread
                                                        // and defaults to true when unset.
                                                        tEnable = AppThemePrefrences.getBoolean((AppCompatActivity) listener, "IS_TRASH_ENABLE", true);
                                                    }
                                                    public void onPostExecute() {
                                                        if (tEnable) {
                                                            new DeleteDialog(
                                                                    (AppCompatActivity) listener,
                                                                    ((AppCompatActivity) listener).getResources().getString(R.string.delete_trash_videos),
                                                                    ((AppCompatActivity) listener).getResources().getString(R.string.delete_dialog_body_video),
                                                                    new DeleteDialogListener() {
                                                                        @Override
                                                                        public void onResult(Boolean confirm) {
                                                                            // Confirm deletes the folder through deleteFolderAt.
                                                                            // The other choice moves the folder instead, but
                                                                            // only when fileCount parses to 50 or fewer.
                                                                            // Example: fileCount "30" calls moveFolder, while
                                                                            // "51" or an empty count shows the Snackbar.
                                                                            if (confirm) {
                                                                                deleteFolderAt(position);
                                                                            } else if (!TextUtils.isEmpty(folderList.get(position).fileCount) && Integer.parseInt(folderList.get(position).fileCount) <= 50) {
                                                                                lockListener.moveFolder(folderList.get(position), position);
                                                                            } else {
                                                                                try {
                                                                                    Snackbar snackbar = Snackbar.make(lockListener.getRootView(), R.string.cant_move_folder_more_than_50_files, Snackbar.LENGTH_LONG);
                                                                                    TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                                                                    textView.setTextColor(ResourcesCompat.getColor(((AppCompatActivity) listener).getResources(), com.ixrovel.music.videoplayer.R.color.white, null));
                                                                                    snackbar.show();
                                                                                } catch (Throwable ignored) {
                                                                                }
                                                                            }
                                                                        }
                                                                    }, false);
                                                        } else {
                                                            // With trash disabled, the permanent-delete
                                                            // confirmation dialog is used instead.
                                                            showDeleteFolderDialog((AppCompatActivity) listener, position);
                                                        }
                                                    }
                                                }.executeForActivityLifeCycle(activity);
                                            } catch (Exception ignored) {
                                            }
                                        } else {
                                            MyLogsKt.logException(new Throwable(" Index Out of bond in adapter"));
                                        }
                                        // The sheet closes immediately; the dialogs above appear
                                        // once the background read finishes.
                                        dismissFolderSheet();
                                    }
                                });
                            }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Dismisses only when the activity is alive and the sheet is showing, so calling it after the
     * sheet is already gone does nothing.
     */
    private void dismissFolderSheet() {
        if (ThemeUtils.isActivityAlive(activity) && optionsSheet != null && optionsSheet.isShowing()) {
            optionsSheet.dismiss();
        }
    }

    /**
     * Starts DeleteVideoFileProgress for the folder's path, bucket id and list position; the
     * listener activity receives the result under request code 2583. A position past the end shows
     * an error toast instead.
     */
    private void deleteFolderAt(int position) {
        if (listener != null && folderList != null && folderList.size() > position) {
            Intent intent = new Intent((Context) listener, DeleteVideoFileProgress.class);
            intent.putExtra("PATH", folderList.get(position).folderPath);
            intent.putExtra("BUCKET_ID", folderList.get(position).bucket_id);
            intent.putExtra("POS", position);
            ((Activity) listener).startActivityForResult(intent, 2583);
        } else {
            Toasty.normal((Context) listener, ((Context) listener).getString(R.string.error_in_deleting_folder)).show();
        }
    }

    /**
     * Sorts the fetched videos in place with CustomComparator, then dispatches on pendingAction:
     * play all, add to playlist, share paths, or start background playback. Nothing happens if the
     * activity is gone or the list is null, and in that case pendingAction is left unchanged.
     */
    @Override
    public void onVideosFetched(java.util.List inputlist, VideoAction videoAction) {
        if (!ThemeUtils.isActivityAlive(activity) || inputlist == null) return;
        Collections.sort(inputlist, new CustomComparator());

        if (pendingAction == FolderAction.PLAY_ALL) {
            // The sorted list is passed to ExoPlayerDataHolder.p before playVideos is called.
            ExoPlayerDataHolder.p(inputlist);
            PlayVideoUtilsKt.playVideos(activity, 0L, 0, 1293, false);
        } else if (pendingAction == FolderAction.ADD_TO_PLAYLIST) {
            addToPlaylist(inputlist);
        } else if (pendingAction == FolderAction.SHARE_FOLDER) {
            java.util.ArrayList<String> paths = new java.util.ArrayList<>();
            for (VideoFileInfo vf : (List<VideoFileInfo>) inputlist) {
                // Entries without a path are skipped rather than shared.
                if (vf.file_path != null) paths.add(vf.file_path);
            }
            com.ixrovel.photosgallery.utils.Utils.shareFiles(activity, paths, "video/*");
        } else {
            // Ignore repeated background-play requests within 800 ms
            long now = SystemClock.elapsedRealtime();
            // Example: after a start accepted at 10000 ms, a repeat at 10500 ms is dropped (500 <
            // 800), while one at 10900 ms starts playback again. A dropped request still clears
            // pendingAction.
            if (now - lastActionTime < 800) {
                pendingAction = FolderAction.NONE;
                return;
            }
            lastActionTime = now;

            ExoPlayerDataHolder.p(inputlist);
            // Any running common background service and the music service are stopped before the
            // new background service starts with the playlist item type, position 0 and seek 0.
            CommonServiceUtils.Companion.stopService(activity);
            stopMusicService();
            ExoPlayerSingleton.a.c();
            ExoPlayerSingleton.a.e(null);
            Intent intent = new Intent(activity, CommonBackgroundPlayService.class);
            intent.setAction(CommonBackgroundPlayConstantKt.getActionStart());
            intent.putExtra(CommonBackgroundPlayConstantKt.getExtraItemType(), ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST);
            intent.putExtra(CommonBackgroundPlayConstantKt.getExtraPosition(), 0);
            intent.putExtra(CommonBackgroundPlayConstantKt.getExtraSeekPosition(), 0L);
            ThemeUtils.startServiceCompat(intent, activity);
            // The host is notified through onPlaybackPaused once the service start has been
            // requested.
            if (backgroundListener != null) {
                backgroundListener.onPlaybackPaused();
            }

            Toasty.success(activity, activity.getString(R.string.playing_in_background)).show();
        }

        // Reset after every handled result so that the next background-play fetch, which sets no
        // action, is not taken for an earlier request.
        pendingAction = FolderAction.NONE;
    }

}
