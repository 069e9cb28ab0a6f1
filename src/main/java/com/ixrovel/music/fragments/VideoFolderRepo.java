/*
 * Builds the list of video folders on a background thread and hands it to a VideoFolderViewModel.
 * fetchVideoFolders starts a FetchVideoFolderService. Its doInBackground reads timing and tag
 * settings and builds a MediaStore sort clause. It then collects folders, either by grouping
 * MediaStore video rows by bucket or by scanning storage through RootHelper, and re-sorts them by
 * the saved preference. onPostExecute publishes the list through the view model and then calls
 * fetchSpecialFolders with the same storage path, last-open time and tag name. setViewModel must
 * be called before fetchVideoFolders, because both the launch and the publish use that field.
 */
package com.ixrovel.music.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.velvodor.fenster.model.RootHelper;
import com.velvodor.fenster.model.VideoFolderinfo;
import com.velvodor.fenster.videodata.VideoFileFilter;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ExternalStorage;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.WatchedVideoUtils;
import com.ixrovel.utils.CustomComparatorFolder;
import com.ixrovel.utils.FiolderNameComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class VideoFolderRepo {
    /**
     * Content URI for all videos on shared external storage; queryVideoFolders reads it through
     * the app-wide content resolver.
     */
    private Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Receives the results; set by the view model's constructor and used both to scope the
     * background job and to publish its output.
     */
    private VideoFolderViewModel viewModel;

    public void setViewModel(VideoFolderViewModel viewModel) {
        this.viewModel = viewModel;
    }

    // Background thread to fetch folders
    public class FetchVideoFolderService extends CoroutineThread {
        /**
         * Result of doInBackground, read later by onPostExecute; the background step and the
         * publish step share it through this field.
         */
        private List folders;
        /**
         * Columns read per row. RESOLUTION, WIDTH, HEIGHT and DURATION are looked up with
         * getColumnIndex rather than getColumnIndexOrThrow, so a missing one yields -1 and is
         * skipped for every row.
         */
        private final String[] projection = new String[]{
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DATE_MODIFIED,
                MediaStore.Video.VideoColumns.RESOLUTION,
                MediaStore.Video.VideoColumns.WIDTH,
                MediaStore.Video.VideoColumns.HEIGHT,
                MediaStore.MediaColumns.DURATION
        };
        /**
         * ORDER BY clause for the query, set by doInBackground from buildSortClause before any
         * query runs.
         */
        private String sortOrder;

        /**
         * Groups every video row into one VideoFolderinfo per bucket id. The first valid row of a
         * bucket fixes the folder name, path, thumbnail and first duration. Later rows add to the
         * count and size, raise the newest modified time, give a second thumbnail and extend the
         * set of resolution labels. Rows with an empty path or a non-positive size are skipped.
         * Returns an empty list if the query fails or finds nothing.
         */
        private List queryVideoFolders() {
            List folders = new ArrayList();
            Cursor cursor = null;
            try {
                // A failed query is logged and leaves cursor null, which falls through to
                // returning an empty list.
                cursor = ThemeAppContextImpl.Companion.getInstance().getContentResolver()
                        .query(videoUri, projection, null, null, sortOrder);
            } catch (Exception e) {
                MyLogsKt.logException(new Throwable("Exception in Query", e));
            }
            // Keyed by bucket id; LinkedHashMap keeps folders in the order their first row came
            // from the cursor, which is the order set by sortOrder.
            LinkedHashMap<Integer, VideoFolderinfo> foldersByBucket = new LinkedHashMap<>();
            if (cursor != null) {
                // A failure while reading stops the scan; folders read so far are still returned
                try {
                    final int columnBucketId = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_ID);
                    final int columnBucketDisplayName = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
                    final int columnData = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
                    final int columnSize = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
                    final int columnModified = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED);
                    final int columnResolution = cursor.getColumnIndex(MediaStore.Video.VideoColumns.RESOLUTION);
                    final int columnWidth = cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH);
                    final int columnHeight = cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT);
                    final int columnDuration = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION);

                    // Loaded once per scan and consulted for every row, so watched state is a map
                    // lookup rather than a read per file.
                    HashMap<Long, Boolean> watchedVideosMap = WatchedVideoUtils.INSTANCE.getWatchedVideosMap(ThemeAppContextImpl.Companion.getInstance());

                    if (cursor.moveToFirst()) {
                        do {
                            // The bucket id is narrowed to int for the map key, while bucket_id on
                            // the folder keeps the full long value.
                            int bucketKey = (int) cursor.getLong(columnBucketId);
                            VideoFolderinfo videoFolderinfo = foldersByBucket.get(bucketKey);
                            if (videoFolderinfo == null) {
                                VideoFolderinfo newFolder = new VideoFolderinfo();
                                newFolder.folderName = cursor.getString(columnBucketDisplayName);
                                // An empty bucket name or the name "0" is shown as Internal
                                // storage; that same label later moves the folder to the front of
                                // the list.
                                if (TextUtils.isEmpty(newFolder.folderName)
                                        || newFolder.folderName.equalsIgnoreCase("0")) {
                                    newFolder.folderName = "Internal storage";
                                }
                                newFolder.bucket_id = "" + cursor.getLong(columnBucketId);
                                newFolder.last_modified = cursor.getLong(columnModified);
                                newFolder.thumbnailPath = cursor.getString(columnData);
                                if (columnDuration >= 0) newFolder.duration = cursor.getLong(columnDuration);

                                long size = cursor.getLong(columnSize);
                                String resolution = columnResolution >= 0 ? cursor.getString(columnResolution) : null;
                                int width = columnWidth >= 0 ? cursor.getInt(columnWidth) : 0;
                                int height = columnHeight >= 0 ? cursor.getInt(columnHeight) : 0;
                                String resolutionLabel = getResolutionLabel(resolution, width, height);
                                if (!TextUtils.isEmpty(resolutionLabel))
                                    newFolder.resolutionFlags = resolutionLabel;

                                // Inside a do-while, continue jumps to moveToNext, so the row is
                                // dropped and no map entry is made; a later valid row of the same
                                // bucket then starts the folder instead.
                                if (TextUtils.isEmpty(newFolder.thumbnailPath) || size <= 0) {
                                    continue;
                                } else {
                                    newFolder.fileSize = size;
                                    newFolder.fileCount = "1";
                                    newFolder.folderPath = UtilsKt.getFolderPath(newFolder.thumbnailPath);
                                }
                                // A folder is tagged new when its first file was modified after
                                // newTagTime and is not marked watched. DATE_MODIFIED is in
                                // seconds, so it is scaled by 1000 before the comparison; for
                                // example 1,700,000,000 becomes 1,700,000,000,000.
                                if (TextUtils.isEmpty(newFolder.newTag) && newTagTime > 0) {
                                    Boolean isWatchedLocal = watchedVideosMap.get((long) newFolder.thumbnailPath.hashCode());
                                    if ((newFolder.last_modified * 1000L > newTagTime) && (isWatchedLocal == null || !isWatchedLocal)) {
                                        newFolder.newTag = newTagName;
                                        newFolder.newFileCount = "1";
                                        watchedVideosMap.put((long) newFolder.folderPath.hashCode(), false);
                                    }
                                }
                                foldersByBucket.put(bucketKey, newFolder);
                            } else {
                                // Adds a further row to an existing folder. Any exception here,
                                // such as a non-numeric count, drops just this row and the scan
                                // goes on.
                                try {
                                    long size = cursor.getLong(columnSize);
                                    if (!TextUtils.isEmpty(videoFolderinfo.thumbnailPath)) {
                                        // A zero or negative size skips the row without counting
                                        // it.
                                        if (size <= 0) continue;
                                        // Counts are kept as strings, so each row parses and
                                        // re-formats them; for example "3" becomes "4".
                                        String count = Integer.parseInt(videoFolderinfo.fileCount) + 1 + "";
                                        videoFolderinfo.fileCount = count;
                                        long modified = cursor.getLong(columnModified);

                                        if (modified > videoFolderinfo.last_modified) {
                                            videoFolderinfo.last_modified = modified;
                                        }

                                        String nextThumbPreference = cursor.getString(columnData);
                                        // The first path that differs from the main thumbnail
                                        // becomes the second preview, together with its duration;
                                        // later rows never replace it.
                                        if(TextUtils.isEmpty(videoFolderinfo.thumbnailPath2) && nextThumbPreference != null && !nextThumbPreference.equals(videoFolderinfo.thumbnailPath)) {
                                            videoFolderinfo.thumbnailPath2 = nextThumbPreference;
                                            if (columnDuration >= 0) videoFolderinfo.duration2 = cursor.getLong(columnDuration);
                                        }

                                        // Checked for every later row. Each row that qualifies sets
                                        // the tag and adds one to newFileCount (empty counts as 0).
                                        if (newTagTime > 0) {
                                            Boolean isWatchedLocal = watchedVideosMap.get((long) videoFolderinfo.thumbnailPath.hashCode());
                                            if ((modified * 1000L > newTagTime) && (isWatchedLocal == null || !isWatchedLocal)) {
                                                videoFolderinfo.newTag = newTagName;
                                                videoFolderinfo.newFileCount = (TextUtils.isEmpty(videoFolderinfo.newFileCount) ? 1 : Integer.parseInt(videoFolderinfo.newFileCount) + 1) + "";
                                                watchedVideosMap.put((long) videoFolderinfo.folderPath.hashCode(), false);
                                            }
                                        }
                                        // Folder size is the sum of the sizes of its counted rows.
                                        videoFolderinfo.fileSize = videoFolderinfo.fileSize + size;
                                        String resolution = columnResolution >= 0 ? cursor.getString(columnResolution) : null;
                                        int width = columnWidth >= 0 ? cursor.getInt(columnWidth) : 0;
                                        int height = columnHeight >= 0 ? cursor.getInt(columnHeight) : 0;
                                        String label = getResolutionLabel(resolution, width, height);
                                        if (!TextUtils.isEmpty(label)) {
                                            // Labels are collected without repeats and joined by
                                            // commas; for example an HD row followed by a 4K row
                                            // gives "HD,4K".
                                            if (TextUtils.isEmpty(videoFolderinfo.resolutionFlags)) {
                                                videoFolderinfo.resolutionFlags = label;
                                            } else if (!videoFolderinfo.resolutionFlags.contains(label)) {
                                                videoFolderinfo.resolutionFlags = videoFolderinfo.resolutionFlags + "," + label;
                                            }
                                        }
                                    }
                                } catch (Exception ignored) {

                                }
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Throwable ignored) {

                }
                // Closed whether or not reading finished, since the catch above absorbs any
                // failure in the loop.
                cursor.close();
            }

            // Folders keep cursor order, except any named Internal storage, which is inserted at
            // index 0; sortFolders later reorders the whole list again.
            if (!foldersByBucket.isEmpty()) {
                Iterator<VideoFolderinfo> it = foldersByBucket.values().iterator();
                while (it.hasNext()) {
                    VideoFolderinfo videoFolderinfo = it.next();
                    if ("Internal storage".equals(videoFolderinfo.folderName)) {
                        folders.add(0, videoFolderinfo);
                    } else {
                        folders.add(videoFolderinfo);
                    }
                }
            }
            return folders;
        }

        /**
         * Fallback scan of the shared storage root. Folders come from RootHelper using
         * lastOpenTime, and video files lying directly in the root are added as one Internal
         * storage entry at index 0. Returns an empty list if the root cannot be obtained; other
         * failures keep whatever was gathered so far.
         */
        private List getInternalVideoFolders() {
            List<VideoFolderinfo> folders = new ArrayList();
            File internalStorage = null;
            try {
                internalStorage = Environment.getExternalStorageDirectory();
            } catch (Exception e) {
                MyLogsKt.logException(new Throwable("ERROR in INTERNAL VIDEO FOLDER", e));
                return folders;
            }
            try {
                List<VideoFolderinfo> videoFoldersList = RootHelper.getVideoFoldersList(ThemeAppContextImpl.Companion.getInstance(), internalStorage.getPath(), lastOpenTime);
                if (videoFoldersList != null && videoFoldersList.size() > 0) {
                    folders.addAll(videoFoldersList);
                }
            } catch (Exception ignored) {

            }
            try {
                if (internalStorage != null) {
                    // A root whose name starts with a dot gets no entry.
                    if (!internalStorage.getName().startsWith(".")) {
                        String[] videoFiles = internalStorage.list(new VideoFileFilter());
                        if (videoFiles != null && videoFiles.length > 0) {
                            VideoFolderinfo internalStorageFolder = new VideoFolderinfo();
                            // Counts only video files directly in the root, not in its subfolders.
                            internalStorageFolder.fileCount = internalStorage.list(new VideoFileFilter()).length + "";
                            internalStorageFolder.folderName = "Internal storage";
                            internalStorageFolder.folderPath = internalStorage.getPath();
                            internalStorageFolder.last_modified = internalStorage.lastModified();
                            internalStorageFolder.fileSize = internalStorage.length();
                            // Marked new only when a last-open time is stored and the root changed
                            // after it.
                            if (lastOpenTime > 0 && internalStorageFolder.last_modified > lastOpenTime) {
                                internalStorageFolder.newTag = newTagName;
                            }
                            folders.add(0, internalStorageFolder);
                        }
                    }
                }
            } catch (Exception ignored) {

            }
            return folders;
        }

        /**
         * Settings read at the start of doInBackground and reused by the scan helpers and by
         * onPostExecute.
         */
        private long lastOpenTime;
        private long newTagTime;
        private String newTagName;
        private String externalPath;

        /**
         * Returns "4K", "HD" or null. Positive width and height are used first. Otherwise the
         * RESOLUTION string is split on x, X or * and the digits in each part are taken. 4K needs
         * a long side of at least 3800 or a short side of at least 2100; HD needs a long side of
         * at least 1900 or a short side of at least 700. Examples: 3840x2160 gives 4K, 1280x720
         * gives HD through its 720 short side, and 640x480 gives null.
         */
        private static String getResolutionLabel(String resolutionString, int width, int height) {
            int maxDim = Math.max(width, height);
            int minDim = Math.min(width, height);
            // If either dimension is zero or negative, the resolution string decides instead.
            if (maxDim > 0 && minDim > 0) {
                if (maxDim >= 3800 || minDim >= 2100) {
                    return "4K";
                }
                if (maxDim >= 1900 || minDim >= 700) {
                    return "HD";
                }
                return null;
            }
            if (!TextUtils.isEmpty(resolutionString)) {
                try {
                    String[] dimensions = resolutionString.split("[xX*]");
                    if (dimensions.length >= 2) {
                        // Non-digit characters are stripped, so " 1920 " still parses; an empty
                        // part makes parseInt throw, and the method returns null.
                        int w = Integer.parseInt(dimensions[0].replaceAll("[^\\d]", ""));
                        int h = Integer.parseInt(dimensions[1].replaceAll("[^\\d]", ""));
                        maxDim = Math.max(w, h);
                        minDim = Math.min(w, h);
                        if (maxDim >= 3800 || minDim >= 2100) {
                            return "4K";
                        }
                        if (maxDim >= 1900 || minDim >= 700) {
                            return "HD";
                        }
                    }
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }

        /**
         * Maps the saved VIDEO_FOLDER_SORT_BY value to an ORDER BY clause: 1 puts the oldest
         * first, 2 (the default) sorts by name ascending, 3 by name descending, and any other
         * value, including 0, puts the newest first.
         */
        private String buildSortClause() {
            int i = AppThemePrefrences.getIntSharedPreference(ThemeAppContextImpl.Companion.getInstance(), "VIDEO_FOLDER_SORT_BY", 2);
            switch (i) {
                case 1:
                    return "date_modified COLLATE NOCASE ASC";
                case 2:
                    return "bucket_display_name COLLATE NOCASE ASC";
                case 3:
                    return "bucket_display_name COLLATE NOCASE DESC";
            }
            return MediaStore.Video.Media.DATE_MODIFIED + " COLLATE NOCASE DESC";
        }

        /**
         * Chooses the folder source by remote config. In cursor mode the MediaStore grouping is
         * used, and the storage scan serves as a fallback only when the grouping returns nothing
         * and storage permission is held. Otherwise the storage root and the SD card path are
         * scanned through RootHelper, and video files directly in the SD card root become an
         * External storage entry.
         */
        private List collectVideoFolders() {
            List collectedFolders = new ArrayList();

            if (RemotConfigUtils.isCursorModeEnabled()) {
                List queriedFolders = queryVideoFolders();
                if(queriedFolders == null || queriedFolders.size() == 0) {
                    try {
                        if (ThemeUtils.hasStoragePermission(ThemeAppContextImpl.Companion.getInstance())) {
                            queriedFolders = getInternalVideoFolders();
                        }
                    } catch (Throwable ignored) {

                    }
                }
                collectedFolders.addAll(queriedFolders);
            } else {
                collectedFolders.addAll(getInternalVideoFolders());
                File fileExternalDir;
                boolean exists;
                try {
                    String sdCardPath = ExternalStorage.getSdCardPath(ThemeAppContextImpl.Companion.getInstance());
                    if (sdCardPath != null) {
                        List<VideoFolderinfo> sdCardFolders = RootHelper.getVideoFoldersList(ThemeAppContextImpl.Companion.getInstance(), sdCardPath, lastOpenTime);
                        if (sdCardFolders != null && sdCardFolders.size() > 0) {
                            collectedFolders.addAll(sdCardFolders);
                        }
                    }

                    // With no SD card path there is nothing more to add, so the list is returned
                    // as it stands.
                    if (TextUtils.isEmpty(sdCardPath)) {
                        return collectedFolders;
                    }
                    fileExternalDir = new File(sdCardPath);
                    exists = fileExternalDir.exists();
                } catch (Exception e) {
                    MyLogsKt.logException(new Throwable("ERROR in EXTERNAL VIDEO FOLDER", e));
                    return collectedFolders;
                }
                try {
                    if (exists) {
                        if (!fileExternalDir.getName().startsWith(".")) {
                            String[] videoFiles = fileExternalDir.list(new VideoFileFilter());
                            if (videoFiles != null && videoFiles.length > 0) {
                                VideoFolderinfo externalStorageFolder = new VideoFolderinfo();
                                externalStorageFolder.fileCount = fileExternalDir.list(new VideoFileFilter()).length + "";
                                externalStorageFolder.folderName = "External storage";
                                externalStorageFolder.folderPath = fileExternalDir.getPath();
                                externalStorageFolder.last_modified = fileExternalDir.lastModified();
                                externalStorageFolder.fileSize = fileExternalDir.length();
                                if (lastOpenTime > 0 && externalStorageFolder.last_modified > lastOpenTime) {
                                    externalStorageFolder.newTag = newTagName;
                                }
                                // Placed at index 1, right after an Internal storage entry at the
                                // front, or at index 0 when the list is empty, since inserting at
                                // 1 in an empty list would throw.
                                collectedFolders.add(Math.min(1, collectedFolders.size()), externalStorageFolder);
                            }
                        }
                    }
                } catch (Exception ignored) {

                }
            }
            return collectedFolders;
        }

        /**
         * Re-sorts in memory by the same preference. 0 and 1 use CustomComparatorFolder, with 1
         * reversed; 2 and 3 use FiolderNameComparator, with 2 reversed. Any other value leaves the
         * list as collected.
         */
        private void sortFolders(List folders) {
            if (folders == null) return;
            try {
                int sortPreference = AppThemePrefrences.getIntSharedPreference(ThemeAppContextImpl.Companion.getInstance(), "VIDEO_FOLDER_SORT_BY", 2);
                switch (sortPreference) {
                    case 0:
                        Collections.sort(folders, new CustomComparatorFolder());
                        break;
                    case 1:
                        Collections.sort(folders, new CustomComparatorFolder());
                        Collections.reverse(folders);
                        break;
                    case 2:
                        Collections.sort(folders, new FiolderNameComparator());
                        Collections.reverse(folders);
                        break;
                    case 3:
                        Collections.sort(folders, new FiolderNameComparator());
                        break;
                }
            } catch (Exception ignored) {}
        }

        @Override
        public void doInBackground() {
            // These values must be set before the scans, which use them for new-tag marking, and
            // before onPostExecute, which passes them on.
            lastOpenTime = AppThemePrefrences.getLongSharedPreference(ThemeAppContextImpl.Companion.getInstance(), "LASTOPENTIME");
            newTagTime = AppThemePrefrences.getNewTagTime();
            newTagName = ThemeAppContextImpl.Companion.getInstance().getString(com.ixrovel.themelibrary.R.string.new_playlist);
            externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();

            // sortOrder must be built before collectVideoFolders, because the cursor query uses
            // it.
            sortOrder = buildSortClause();
            folders = collectVideoFolders();
            sortFolders(folders);
        }

        @Override
        public void onPostExecute() {
            // We use the viewModel here to report the result
            viewModel.publishFolders(folders, ThemeAppContextImpl.Companion.getInstance());
            // Runs only after the main list has been published, with the values read in
            // doInBackground.
            FetchSpecialFoldersKt.getSpecialFolders(externalPath, lastOpenTime, newTagName, viewModel);
        }
    }

    /**
     * Starts a new background job on each call, scoped to the view model; viewModel must already
     * be set.
     */
    public void fetchVideoFolders() {
        new FetchVideoFolderService().execute();
    }
}
