/*
 * Shows a browsable list of storage volumes, their folders and the media files inside them, and
 * starts playback when a media file is tapped. On start, a background task builds the root list
 * from primary external storage, a detected secondary volume and entries in /proc/mounts. Tapping
 * a folder pushes a HistoryEntry with the current folder and scroll position, then lists the
 * folder on an AsyncTask; back navigation pops that stack, and an empty stack falls through to the
 * default back action. The adapter reads the shared items field directly, so every load finishes
 * by replacing or clearing it and calling notifyDataSetChanged. loadGeneration is bumped at the
 * start of every load, so a folder listing that finishes after a newer load has started is thrown
 * away.
 */
package com.ixrovel.music.directory;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.common_player.playvideo.PlayVideoUtilsKt;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.FileSpecUtils;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.ConstantFileFilters;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

public class DirectoryActivity extends BaseActivityParent {
    /**
     * Static, so it keeps its value from an earlier instance until initViews resets it; holds the
     * header label passed to updateHeader, which is "" at the roots and the tapped folder's name
     * after entering one.
     */
    private static String currentPath = "";

    /**
     * Raw list of ListItem that the adapter reads on every call; loads either swap in a new list
     * or clear this one in place, and each is followed by notifyDataSetChanged.
     */
    private ArrayList items = new ArrayList<>();
    /**
     * Stack of HistoryEntry: one is pushed when a folder opens successfully and popped by back
     * navigation, so its size equals the number of folders entered from the roots.
     */
    private ArrayList history = new ArrayList<>();

    private ListAdapter adapter;
    private TextView emptyView;
    private ImageView backButton;
    private TextView titleView;
    private TextView subtitleView;
    private File currentDir;
    /**
     * Bumped whenever a load starts. A folder load captures its value and drops its result if it
     * has changed; for example, opening folder A (value 1) and going back to the roots (value 2)
     * before A finishes means A's listing is ignored.
     */
    private int loadGeneration;

    private ListView listView;

    /**
     * The click handler tests entries 0 to 4 with a substring match on the whole path, and a file
     * matching any of them shows the no_media_file toast instead of playing.
     */
    private String[] documentExtensions = {".pdf", ".doc", ".docx", ".DOC", ".DOCX", ".apk"};

    /**
     * Holds the dialog from the latest showProgressDialog call; hideProgressIfShowing dismisses
     * this reference.
     */
    AppProgressDialog progressDialog;

    /**
     * Renders items into directory_list_item rows and caches each row's child views in a
     * ViewHolder stored as the view tag.
     */
    private class ListAdapter extends BaseAdapter {
        private Context context;

        public ListAdapter(Context context) {
            this.context = context;
        }

        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Type 0 for rows with a subtitle, 1 otherwise; a null subtitle or a bad position throws
         * and falls back to 1. Both types inflate the same layout, so the split only keeps
         * recycled views in separate pools.
         */
        public int getItemViewType(int position) {
            try {
                return ((ListItem) items.get(position)).subtitle.length() > 0 ? 0 : 1;
            } catch (Exception e) {
                return 1;
            }
        }

        public int getCount() {
            return items.size();
        }

        /**
         * Rows are not identified by id; every position reports 0.
         */
        public long getItemId(int position) {
            return 0;
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is given; the tag lets later calls skip
            // findViewById.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                convertView = layoutInflater.inflate(com.ixrovel.music.videoplayer.R.layout.directory_list_item, parent,
                        false);
                convertView.setTag(new ViewHolder(convertView));
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            ListItem item = (ListItem) items.get(position);

            // A zero iconRes means no icon. Folders and root entries always get one, while files
            // keep 0 and show the thumb view.
            if (item.iconRes != 0) {
                // Item with its own icon
                holder.subtitleView.setText(item.subtitle);
                holder.titleView.setText(item.name);
                // Both icon and thumb visibility are set in each branch because a recycled row may
                // come from the other case.
                holder.thumbView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(item.iconRes);
            } else {
                // Item without an icon shows the thumb view instead
                holder.subtitleView.setText(item.subtitle);
                holder.titleView.setText(item.name);
                holder.iconView.setVisibility(View.GONE);
                holder.thumbView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            final TextView titleView;
            final ImageView iconView;
            final TextView subtitleView;
            final ImageView thumbView;

            ViewHolder(View view) {
                this.titleView = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.titile);
                this.iconView = (ImageView) view.findViewById(com.ixrovel.music.videoplayer.R.id.icon);
                this.subtitleView = (TextView) view.findViewById(com.ixrovel.music.videoplayer.R.id.subtitle);
                this.thumbView = (ImageView) view.findViewById(com.ixrovel.music.videoplayer.R.id.thumb);
            }
        }
    }

    /**
     * One row of the list. For files, extension is the text after the last dot, or "?" when the
     * name has no dot.
     */
    private class ListItem {
        String name;
        String subtitle = "";
        String extension = "";
        File file;
        int iconRes = 0;
    }

    /**
     * Where the user stood before entering a folder: the folder then shown (null means the root
     * list), the header label, and the first visible row with its pixel offset for
     * setSelectionFromTop.
     */
    private class HistoryEntry {
        File directory;
        String path;
        int scrollPosition;
        int scrollOffset;
    }

    /**
     * Counts direct children whose name has no dot, without checking isDirectory. For children
     * {Music, a.mp3, notes} the result is 2. Returns 0 when the listing is null, and the partial
     * count if an exception is thrown.
     */
    private int countSubfolders(File dir) {
        int count = 0;
        try {
            File[] children = dir.listFiles();
            if (children == null) return 0;
            for (File child : children) {
                if (child == null || child.getName() == null) continue;
                String name = child.getName().toLowerCase();
                if (!TextUtils.isEmpty(name) && !name.contains(".")) {
                    count++;
                }
            }
            return count;
        } catch (Exception e) {
            return count;
        }
    }

    /**
     * Counts direct children whose lowercased extension appears in MEDIA_EXTENSIONS; subfolders
     * are not searched. Returns 0 for a null listing and the partial count on an exception.
     */
    private int countMediaFiles(File dir) {
        int count = 0;
        try {
            File[] children = dir.listFiles();
            if (children == null) return 0;
            for (File child : children) {
                if (child == null || child.getName() == null) continue;
                String name = child.getName().toLowerCase();
                String ext = ExoPlayerDataHolder.getExtension(name);
                if (!TextUtils.isEmpty(ext) && Arrays.asList(ConstantFileFilters.MEDIA_EXTENSIONS).contains(ext)) {
                    count++;
                }
            }
            return count;
        } catch (Exception e) {
            return count;
        }
    }

    /**
     * Uses 1024-based units with one decimal, formatted in the default locale: 1023 gives "1023
     * B", 1536 gives "1.5 KB" and 5242880 gives "5.0 MB".
     */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) return String.format("%d B", bytes);
        if (bytes < 1024 * 1024) return String.format("%.1f KB", bytes / 1024f);
        if (bytes < 1024 * 1024 * 1024) return String.format("%.1f MB", bytes / 1024f / 1024f);
        return String.format("%.1f GB", bytes / 1024f / 1024f / 1024f);
    }

    /**
     * The first matching substring in this order wins, so "WhatsApp Videos" gets the WhatsApp icon
     * rather than the videos one, and "Movies Download" gets the download icon.
     */
    private int pickFolderIcon(String name) {
        String lower = name.toLowerCase();
        if (lower.contains("whatsapp")) return R.drawable.wp_home_img;
        else if (lower.contains("download")) return R.drawable.download_home_img;
        else if (lower.contains("movies")) return R.drawable.movies_home_img;
        else if (lower.contains("camera")) return R.drawable.camera_home_img;
        else if (lower.contains("bluetooth")) return R.drawable.bluetooth_home_new;
        else if (lower.contains("rocks")) return R.drawable.app_icon_with_hd;
        else if (lower.contains("telegram")) return R.drawable.telegram_home_img;
        else if (lower.contains("saved status")) return R.drawable.download_home_img;
        else if (lower.contains("slack")) return R.drawable.slack_home_img;
        else if (lower.contains("facebook")) return R.drawable.facebook_home_img;
        else if (lower.contains("instagram")) return R.drawable.instagram_home_img;
        else if (lower.contains("music")) return R.drawable.music_home_img;
        else if (lower.contains("twitter")) return R.drawable.twitter_home_img;
        else if (lower.contains("videos")) return R.drawable.video_home_img;
        else return R.drawable.folder_home_img;
    }

    /**
     * Block counts are multiplied as long after the cast, so 10,000,000 blocks of 4096 bytes give
     * 40,960,000,000 without int overflow. Free space uses available blocks. Returns "" for a zero
     * total or any exception, such as a path StatFs cannot read.
     */
    private String getRootSubtitle(String path) {
        try {
            android.os.StatFs stat = new android.os.StatFs(path);
            long totalBytes = stat.getBlockCount() * (long) stat.getBlockSize();
            long freeBytes = stat.getAvailableBlocks() * (long) stat.getBlockSize();
            if (totalBytes == 0) return "";
            return getString(R.string.storage_free_of_total,
                formatFileSize(freeBytes), formatFileSize(totalBytes));
        } catch (Exception e) {
            MyLogsKt.logException(new Throwable("getRootSubtitle", e));
            return "";
        }
    }

    /**
     * Needs the content view to be set first, since it looks up views by id; it ends by starting
     * the root load.
     */
    private void initViews() {
        adapter = new ListAdapter(this);

        emptyView = (TextView) findViewById(com.ixrovel.music.videoplayer.R.id.searchEmptyView);
        backButton = (ImageView) findViewById(com.ixrovel.music.videoplayer.R.id.custom_btn_back);
        titleView = (TextView) findViewById(com.ixrovel.music.videoplayer.R.id.custom_tv_title);
        subtitleView = (TextView) findViewById(com.ixrovel.music.videoplayer.R.id.custom_tv_subtitle);

        // Returning true consumes touches on the empty view, so they are not passed on to the
        // view's default handling.
        emptyView.setOnTouchListener((v, event) -> true);

        listView = (ListView) findViewById(com.ixrovel.music.videoplayer.R.id.listView);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);

        titleView.setText(R.string.directory);

        setUpListeners();
        // Cleared here because the static value can survive from an earlier instance.
        currentPath = "";
        loadRootsAsync(null);
    }

    private void setUpListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Guards against positions outside items, which can change between drawing and the
            // click.
            if (position < 0 || position >= items.size()) return;

            ListItem item = (ListItem) items.get(position);
            // A row without a file acts as a step up: it pops the last HistoryEntry and needs
            // history to be non-empty. Roots are rebuilt asynchronously with the saved scroll
            // passed along, so the scroll is restored after the list arrives.
            if (item.file == null) {
                HistoryEntry h = (HistoryEntry) history.remove(history.size() - 1);
                currentPath = h.path;
                updateHeader(currentPath, h.directory);
                if (h.directory != null) {
                    loadDirectory(h.directory);
                } else {
                    loadRootsAsync(h);
                }
                return;
            }

            File file = item.file;

            if (file.isDirectory()) {
                HistoryEntry h = new HistoryEntry();
                // getChildAt(0) is the first visible row, and its top is zero or negative when
                // partly scrolled off; the clicked row guarantees at least one child exists.
                h.scrollPosition = listView.getFirstVisiblePosition();
                h.scrollOffset = listView.getChildAt(0).getTop();
                h.directory = currentDir;
                if (currentPath != null) {
                    h.path = currentPath.toString();
                }
                // The header is updated before the load starts. The history entry and new label
                // are kept only when loadDirectory returns true, which it fails to do only after
                // showing the access-error dialog.
                updateHeader(currentPath, file);
                if (loadDirectory(file)) {
                    history.add(h);
                    currentPath = item.name;
                    // With a non-empty label and a file, updateHeader shows the folder's full path
                    // as the subtitle.
                    updateHeader(currentPath, file);
                    listView.setSelection(0);
                }
            } else {
                // Unreadable files show an error dialog; zero-length files below are ignored
                // without any message.
                if (!file.canRead()) {
                    showErrorDialog(getString(R.string.access_error));
                    return;
                }
                if (file.length() != 0L) {
                    // The match uses contains on the full path, so "/storage/x.docs/song.mp3" also
                    // matches ".doc" and shows the toast.
                    if (!file.toString().contains(documentExtensions[0])
                            && !file.toString().contains(documentExtensions[1])
                            && !file.toString().contains(documentExtensions[2])
                            && !file.toString().contains(documentExtensions[3])
                            && !file.toString().contains(documentExtensions[4])) {

                        String menuName = file.getName();
                        String[] segments = menuName.split("\\.");
                        item.extension = (segments.length > 1) ? segments[segments.length - 1] : "?";
                        item.subtitle = formatFileSize(file.length());

                        String playMe = menuName.toLowerCase();
                        String newExtension = ExoPlayerDataHolder.getExtension(playMe);

                        // Only files with a media extension play; other files do nothing when
                        // tapped.
                        if (Arrays.asList(ConstantFileFilters.MEDIA_EXTENSIONS).contains(newExtension)) {
                            final VideoFileInfo info = new VideoFileInfo();
                            info.row_ID = 0L;
                            info.file_path = file.getPath();
                            info.file_name = playMe;
                            info.setFileInfo(FileSpecUtils.getInfo(file.length(), 0L, 1));

                            // Any exception while resolving the content Uri is swallowed, leaving
                            // uri unset. After the background step, the player data holder gets a
                            // one-item list, and playVideo starts from it. Inside the lambda, this
                            // is the activity, so the task is tied to the activity's lifecycle.
                            new CoroutineThread() {

                                @Override
                                public void doInBackground() {
                                    try {
                                        if (info.file_path != null && ThemeUtils.isContentUriRequired(info.file_path)) {
                                            Uri u = ThemeUtils.getUriForFile(getApplicationContext(), new File(info.file_path));
                                            info.uri = u;
                                        }
                                    } catch (Exception exception) {

                                    }
                                }

                                @Override
                                public void onPostExecute() {
                                    ArrayList<VideoFileInfo> fileInfoList = new ArrayList<>();
                                    fileInfoList.add(info);
                                    ExoPlayerDataHolder.setVideoList(fileInfoList);
                                    PlayVideoUtilsKt.playVideo(DirectoryActivity.this, 0L, 0);
                                }
                            }.executeForActivityLifeCycle(this);
                        }
                    } else {
                        Toasty.normal(getApplicationContext(), getString(R.string.no_media_file)).show();
                    }
                }
            }
        });
    }

    /**
     * Creates a new cancelable dialog on each call, and only while the activity is alive.
     */
    private void showProgressDialog() {
        if (ThemeUtils.isActivityAlive(this)) {
            progressDialog = new AppProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * Returns false only after showing the access error. Otherwise it returns true at once: either
     * the unmounted-storage state is shown, or a background listing is started whose result
     * arrives later through onPostExecute.
     */
    private boolean loadDirectory(File dir) {

        if (!dir.canRead()) {
            // Shows an error when the unreadable path is outside external storage, or when storage
            // reports mounted or mounted read-only. Only an unreadable path under external storage
            // with storage in another state falls through. For example, /sdcard/Music in state
            // "shared" gives an empty list with the usb_active message.
            if ((!dir.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().toString()) && !dir.getAbsolutePath().startsWith("/sdcard")
                    && !dir.getAbsolutePath().startsWith("/mnt/sdcard")) || (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY))) {
                showErrorDialog(getString(R.string.access_error));
                return false;
            }
            // Invalidates any listing still running, then empties the list so the empty view
            // explains why.
            loadGeneration++;
            currentDir = dir;
            items.clear();
            if ("shared".equals(Environment.getExternalStorageState())) {
                emptyView.setText(R.string.usb_active);
            } else {
                emptyView.setText(R.string.not_mounted);
            }
            clearDrawableAnimation(listView);
            adapter.notifyDataSetChanged();
            return true;
        }
        // Resets the empty-view text that the unmounted branch may have changed, so an empty
        // folder shows the no-files message.
        emptyView.setText(R.string.no_video_files_found);
        showProgressDialog();
        final int generation = ++loadGeneration;

        // Runs on the thread-pool executor, so several listings can run at the same time; the
        // captured generation decides which one is shown.
        new AsyncTask<Void, Void, ArrayList<ListItem>>() {
            @Override
            protected ArrayList<ListItem> doInBackground(Void... params) {
                ArrayList<ListItem> itemsList = new ArrayList<>();

                File[] filesAndDirs;
                try {
                    filesAndDirs = dir.listFiles();
                } catch (Exception e) {
                    showErrorDialog(e.getLocalizedMessage());
                    return null;
                }

                // Set before the null check, so currentDir points at dir even when the listing
                // fails.
                currentDir = dir;
                // A null listing, for example when dir is not a directory or cannot be read, makes
                // onPostExecute call callSuperBackPressed, which skips the history stack.
                if (filesAndDirs == null) {
                    return null;
                }

                // Directories first, then by name ignoring case
                java.util.Arrays.sort(filesAndDirs, (f1, f2) -> {
                    boolean f1IsDir = f1.isDirectory();
                    boolean f2IsDir = f2.isDirectory();
                    if (f1IsDir != f2IsDir) {
                        return f1IsDir ? -1 : 1;
                    }
                    return f1.getName().compareToIgnoreCase(f2.getName());
                });

                for (File file : filesAndDirs) {
                    // Names starting with a dot are hidden, whether they are folders or files.
                    if (file.getName().startsWith(".")) {
                        continue;
                    }

                    ListItem item = new ListItem();
                    item.name = file.getName();
                    item.file = file;

                    // Folders are always listed, even when empty, and each is listed twice to
                    // count its contents. For example, sub=2 and media=0 gives just the subfolder
                    // plural, while sub=0 and media=0 gives directory_is_empty.
                    if (file.isDirectory()) {
                        int sub = countSubfolders(file);
                        int media = countMediaFiles(file);
                        item.iconRes = pickFolderIcon(file.getName());
                        if (sub > 0) {
                            String subfolderText = getResources().getQuantityString(R.plurals.subfolders_count, sub, sub);
                            if (media > 0) {
                                String mediaText = getResources().getQuantityString(R.plurals.media_files_count, media, media);
                                item.subtitle = getString(R.string.subfolders_and_media_files, subfolderText, mediaText);
                            } else {
                                item.subtitle = subfolderText;
                            }
                        } else if (media > 0) {
                            item.subtitle = getResources().getQuantityString(R.plurals.media_files_count, media, media);
                        } else {
                            item.subtitle = getString(R.string.directory_is_empty);
                        }
                        itemsList.add(item);
                    } else {
                        String menuName = file.getName();
                        String[] segments = menuName.split("\\.");

                        item.extension = (segments.length > 1) ? segments[segments.length - 1] : "?";
                        item.subtitle = formatFileSize(file.length());

                        String playMe = menuName.toLowerCase();
                        String newExtension = ExoPlayerDataHolder.getExtension(playMe);

                        // Files are kept only when their lowercased extension is a media
                        // extension.
                        if (Arrays.asList(ConstantFileFilters.MEDIA_EXTENSIONS).contains(newExtension)) {
                            itemsList.add(item);
                        }
                    }
                }

                return itemsList;
            }

            @Override
            protected void onPostExecute(final ArrayList<ListItem> itemsList) {
                super.onPostExecute(itemsList);
                // The progress dialog is dismissed before the generation check, so it also closes
                // for a result that is thrown away.
                hideProgressIfShowing();
                if (generation != loadGeneration) {
                    return;
                }
                if (itemsList == null) {
                    callSuperBackPressed();
                } else {
                    // The field is replaced rather than filled, so the adapter, which reads items
                    // on each call, sees the new list once it is notified.
                    items = itemsList;
                    clearDrawableAnimation(listView);
                    adapter.notifyDataSetChanged();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return true;
    }

    /**
     * Builds the root list synchronously on the calling thread, including StatFs and /proc/mounts
     * reads. It is used by navigateBack so the scroll restore that follows runs against the new
     * rows.
     */
    private void loadStorageRoots() {
        loadGeneration++;
        currentDir = null;
        items.clear();
        int icon = R.drawable.folder_home_img;
        int storageIcon = com.ixrovel.music.videoplayer.R.drawable.ic_external_storage;
        String internalPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        ListItem item = new ListItem();
        item.name = getString(R.string.internal_storage_title);
        item.iconRes = icon;
        item.subtitle = getRootSubtitle(internalPath);
        item.file = Environment.getExternalStorageDirectory();
        items.add(item);

        String secondaryPath = findSecondaryStorage(this);
        if (secondaryPath != null) {
            ListItem extItem = new ListItem();
            extItem.iconRes = storageIcon;
            extItem.name = getString(R.string.sd_card);
            extItem.subtitle = getRootSubtitle(secondaryPath);
            extItem.file = new File(secondaryPath);
            items.add(extItem);
        }

        // List mount points except those sharing the device of internal storage
        try {
            // Each /proc/mounts line is space-separated with the device first and the mount point
            // second. Lines are kept if they mention /mnt, /storage or /sdcard and contain none of
            // asec, tmpfs or none anywhere.
            BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
            HashMap mountsByDevice = new HashMap<>();
            ArrayList mountPoints = new ArrayList<>();
            String internalDevice = null;

            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                if (line.contains("/mnt") || line.contains("/storage") || line.contains("/sdcard")) {
                    if (!line.contains("asec") && !line.contains("tmpfs") && !line.contains("none")) {
                        String[] fields = line.split(" ");

                        // Groups mount points by device, and records which device the internal
                        // storage path is mounted from.
                        if (!mountsByDevice.containsKey(fields[0])) {
                            mountsByDevice.put(fields[0], new ArrayList<String>());
                        }
                        ((ArrayList) mountsByDevice.get(fields[0])).add(fields[1]);
                        if (fields[1].equals(internalPath)) {
                            internalDevice = fields[0];
                        }

                        mountPoints.add(fields[1]);
                    }
                }
            }

            bufferedReader.close();

            if (internalDevice != null) {
                // Drops every mount point on the internal storage device, so aliases of internal
                // storage are not listed: device D at X (internal) and Y removes both, and device
                // E at Z leaves Z. If no line matched the internal path, no extra entries are
                // added.
                mountPoints.removeAll((Collection) mountsByDevice.get(internalDevice));
                for (String localPath : (ArrayList<String>) mountPoints) {
                    try {
                        ListItem localItem = new ListItem();
                        // The label comes from a substring: "/storage/sdcard1" becomes sd_card,
                        // while a path without "sd" becomes external_storage.
                        if (localPath.toLowerCase().contains("sd")) {
                            localItem.name = getString(R.string.sd_card);
                        } else {
                            localItem.name = getString(R.string.external_storage);
                        }
                        localItem.iconRes = storageIcon;
                        localItem.subtitle = getRootSubtitle(localPath);
                        localItem.file = new File(localPath);
                        items.add(localItem);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the root list into a private list in the background and swaps it in on the main
     * thread only while the activity is alive, then restores the saved scroll if one was given. It
     * bumps loadGeneration so pending folder listings are discarded, and the old rows stay visible
     * until it finishes.
     */
    private void loadRootsAsync(final HistoryEntry restoreEntry) {
        loadGeneration++;
        currentDir = null;
        final int icon = R.drawable.folder_home_img;
        final int storageIcon = com.ixrovel.music.videoplayer.R.drawable.ic_external_storage;

        new CoroutineThread() {

            private final ArrayList loadedItems = new ArrayList();

            @Override
            public void onPostExecute() {
                if (ThemeUtils.isActivityAlive(DirectoryActivity.this)) {
                    items = loadedItems;
                    adapter.notifyDataSetChanged();
                    if (restoreEntry != null) {
                        listView.setSelectionFromTop(restoreEntry.scrollPosition, restoreEntry.scrollOffset);
                    }
                }
            }

            @Override
            public void doInBackground() {
                // Returning early leaves loadedItems empty, and onPostExecute then shows an empty
                // list if the activity is still alive.
                if (!ThemeUtils.isActivityAlive(DirectoryActivity.this)) return;
                String internalPath = Environment.getExternalStorageDirectory().getAbsolutePath();

                ListItem item = new ListItem();
                item.name = getString(R.string.internal_storage_title);
                item.iconRes = icon;
                item.subtitle = getRootSubtitle(internalPath);
                item.file = Environment.getExternalStorageDirectory();
                loadedItems.add(item);

                String secondaryPath = findSecondaryStorage(DirectoryActivity.this);
                if (secondaryPath != null) {
                    ListItem extItem = new ListItem();
                    extItem.iconRes = storageIcon;
                    extItem.name = getString(R.string.sd_card);
                    extItem.subtitle = getRootSubtitle(secondaryPath);
                    extItem.file = new File(secondaryPath);
                    loadedItems.add(extItem);
                }

                try {
                    BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
                    HashMap mountsByDevice = new HashMap<>();
                    ArrayList mountPoints = new ArrayList();
                    String internalDevice = null;

                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.contains("/mnt") || line.contains("/storage") || line.contains("/sdcard")) {
                            if (!line.contains("asec") && !line.contains("tmpfs") && !line.contains("none")) {
                                String[] fields = line.split(" ");

                                if (!mountsByDevice.containsKey(fields[0])) {
                                    mountsByDevice.put(fields[0], new ArrayList<String>());
                                }
                                ((ArrayList) mountsByDevice.get(fields[0])).add(fields[1]);
                                if (fields[1].equals(internalPath)) {
                                    internalDevice = fields[0];
                                }

                                mountPoints.add(fields[1]);
                            }
                        }
                    }

                    bufferedReader.close();

                    if (internalDevice != null) {
                        // Checks for null before removeAll, unlike the synchronous version.
                        if (mountsByDevice.get(internalDevice) != null) {
                            mountPoints.removeAll((Collection) mountsByDevice.get(internalDevice));
                        }

                        for (String localPath : (ArrayList<String>) mountPoints) {
                            try {
                                ListItem localItem = new ListItem();
                                if (localPath.toLowerCase().contains("sd")) {
                                    localItem.name = getString(R.string.sd_card);
                                } else {
                                    localItem.name = getString(R.string.external_storage);
                                }
                                localItem.iconRes = storageIcon;
                                localItem.subtitle = getRootSubtitle(localPath);
                                localItem.file = new File(localPath);
                                loadedItems.add(localItem);
                            } catch (Exception exception) {
                                Log.d("directory_exception", "197: " + exception);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d("directory_exception", "202: " + e);
                }
            }
        }.executeForActivityLifeCycle(this);
    }

    /**
     * Resets a ListView's selector, or another view's background, to no state so a pressed
     * highlight does not stay on a row after the content changes. For backgrounds,
     * jumpToCurrentState also skips the transition animation.
     */
    public static void clearDrawableAnimation(View view) {
        if (view == null) return;
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            Drawable selector = listView.getSelector();
            if (selector != null) {
                selector.setState(StateSet.NOTHING);
            }
        } else {
            Drawable bg = view.getBackground();
            if (bg != null) {
                bg.setState(StateSet.NOTHING);
                bg.jumpToCurrentState();
            }
        }
    }

    /**
     * Returns true when history is empty, meaning the caller should run the default back action,
     * and false when a history entry was popped. The roots are rebuilt synchronously, and folders
     * are reloaded through loadDirectory.
     */
    private boolean navigateBack() {
        if (history.size() > 0) {
            HistoryEntry h = (HistoryEntry) history.remove(history.size() - 1);
            currentPath = h.path;
            updateHeader(currentPath, h.directory);
            if (h.directory != null) {
                loadDirectory(h.directory);
            } else {
                loadStorageRoots();
            }
            listView.setSelectionFromTop(h.scrollPosition, h.scrollOffset);
            return false;
        }
        return true;
    }

    /**
     * For a non-empty label with a file, the subtitle shows the file's full path and is made
     * visible. For a label without a file, only the text is set and visibility is left as it was.
     * For a null or empty label, the title is reset and the subtitle is hidden.
     */
    private void updateHeader(String path, File file) {
        if (path != null && !path.equals("")) {
            subtitleView.setText(path);
            if (file != null) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(file.toString());
            }
        } else {
            titleView.setText(R.string.directory);
            subtitleView.setText("");
            subtitleView.setVisibility(View.GONE);
        }
    }

    private void hideProgressIfShowing() {
        if (progressDialog != null && progressDialog.isShowing() && ThemeUtils.isActivityAlive(this))
            progressDialog.dismiss();
    }

    /**
     * Checks in this order: the first removable external cache dir, cut before "/Android" (so
     * "/storage/1A2B-3C4D/Android/data/x/cache" gives "/storage/1A2B-3C4D"); then
     * SECONDARY_STORAGE, falling back to EXTERNAL_SDCARD_STORAGE, taking the first entry of a
     * colon-separated list and returning it only if it exists and is writable. Returns null
     * otherwise or on any exception.
     */
    public String findSecondaryStorage(Context ctx) {
        try {
            String storagePath = System.getenv("SECONDARY_STORAGE");
            if (storagePath == null || storagePath.length() == 0) {
                storagePath = System.getenv("EXTERNAL_SDCARD_STORAGE");
            }
            for (File file : ctx.getExternalCacheDirs()) {
                if (file != null) {
                    if (Environment.isExternalStorageRemovable(file)) {
                        return file.getPath().split("/Android")[0];
                    }
                }
            }
            if (storagePath != null) {
                if (storagePath.contains(":")) {
                    storagePath = storagePath.substring(0, storagePath.indexOf(":"));
                }
                File storageDir = new File(storagePath);
                if (storageDir.exists() && storageDir.canWrite()) {
                    return storageDir.getPath();
                }
            }
        } catch (Exception e) {
            Log.d("", "getExtrnalData: ");
        }
        return null;
    }

    /**
     * Runs the platform back action directly, bypassing the folder history; called when a folder
     * listing returns null.
     */
    public void callSuperBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows a modal dialog titled with the app name, whose OK button only closes it.
     */
    public void showErrorDialog(String error) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(error)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Falls through to the default back action only when there is no folder history left to
        // pop.
        if (navigateBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, because it must be set before any views are
        // created.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(com.ixrovel.music.videoplayer.R.layout.activity_directory);
        initViews();
        loadAds();
        showLoadedEntryInterstitial(null, true, "directory");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button behaves the same as the back action.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
