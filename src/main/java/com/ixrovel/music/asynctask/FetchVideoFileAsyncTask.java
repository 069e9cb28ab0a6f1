/*
 * Builds the list of local video entries for one screen and hands it to a VideoListRepoCallBack.
 * doInBackground picks a source from the constructor flags and remote config. The source can be a
 * MediaStore cursor query (queryVideoFiles), RootHelper folder scans, history rows, or the status
 * and private folders. It then appends hidden videos when the preference allows and marks
 * favourites from the playlist database. queryVideoFiles reads fields that doInBackground sets
 * before calling it: labels, the new-video threshold and bookmarks. The finished list is kept in
 * fetchedVideos, which onPostExecute passes to one of three callback methods.
 */
package com.ixrovel.music.asynctask;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.velvodor.fenster.helper.ExoPlayerBookmarkDataHolder;
import com.velvodor.fenster.model.FileSpecUtils;
import com.velvodor.fenster.model.RootHelper;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.model.VideoHistoryDbUtility;
import com.velvodor.fenster.play.VideoAction;
import com.ixrovel.music.fragments.VideoListRepoCallBack;
import com.ixrovel.music.utils.Utils;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ExternalStorage;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.WatchedVideoUtils;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FetchVideoFileAsyncTask extends CoroutineThread {
    private final String folderPath;
    private final boolean fromAllVideos;
    /**
     * Column order here does not matter to the reader loop, because queryVideoFiles looks up each
     * index by column name.
     */
    public final String[] projection = {"_id", "_display_name", "_data", MediaStore.Video.VideoColumns.DATE_MODIFIED, MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.SIZE, "resolution"};
    /**
     * Used together with bucketFilter as a bound selection argument, so the bucket value is never
     * spliced into the SQL text.
     */
    final String bucketSelection = "bucket_id=?";
    /**
     * Stays null unless the constructor gets a non-empty bucket, and the cursor query then runs
     * without a bucket filter.
     */
    String[] bucketFilter = null;
    private final boolean checkDuplicates;
    private final VideoListRepoCallBack callback;

    /**
     * Assigned only at the end of a successful doInBackground, so after a failure it keeps its old
     * value, which is null on a first run.
     */
    List fetchedVideos;

    private final VideoAction videoAction;
    /**
     * Zero turns off "new" tagging in queryVideoFiles; doInBackground loads it from the first-open
     * time before any query runs.
     */
    private long newVideoThreshold = 0;
    /**
     * Keyed by display name, and read only when isLastPlayedEnabled is set; queryVideoFiles casts
     * each value to Long.
     */
    private HashMap bookmarkMap;
    private final boolean isLastPlayedEnabled;

    private final boolean includeSubfolders;
    private final long minDuration;
    private final boolean excludeShort;
    private final String comingFrom;
    private final boolean useAltCallback;

    /**
     * Filled by doInBackground before any list is built; a direct call to queryVideoFiles before
     * that passes null labels to the formatters.
     */
    private String todayLabel, yesterdayLabel, newTagLabel;
    private ArrayList<String> favoritePaths;

    public FetchVideoFileAsyncTask(VideoAction videoAction, String bucket, String folderPath, boolean fromAllVideos, boolean checkDuplicates,
                                   String comingFrom, VideoListRepoCallBack callback, boolean isLastPlayedEnabled,
                                   boolean includeSubfolders, long minDuration, boolean excludeShort, boolean useAltCallback) {
        this.folderPath = folderPath;
        this.fromAllVideos = fromAllVideos;
        this.excludeShort = excludeShort;
        this.includeSubfolders = includeSubfolders;
        this.checkDuplicates = checkDuplicates;
        this.callback = callback;
        this.videoAction = videoAction;
        this.isLastPlayedEnabled = isLastPlayedEnabled;
        // A null or empty bucket leaves bucketFilter null, which turns off the cursor path of the
        // folder branch in doInBackground.
        if (!TextUtils.isEmpty(bucket)) {
            bucketFilter = new String[]{bucket};
        }
        this.minDuration = minDuration;
        this.comingFrom = comingFrom;
        this.useAltCallback = useAltCallback;
    }

    /**
     * Marks entries whose file_path exactly matches a favourite playlist path; a null or empty
     * list returns before the database is touched.
     */
    private void addFavoriteFlags(List videos) {
        if (videos == null || videos.isEmpty()) return;
        loadFavoritePaths();
        if (favoritePaths == null || favoritePaths.isEmpty()) return;
        // A set makes each lookup constant time, so marking n videos against m favourites costs
        // about n + m rather than n × m.
        Set<String> favSet = new HashSet<>(favoritePaths);
        for (VideoFileInfo vfi : (List<VideoFileInfo>) videos) {
            if (favSet.contains(vfi.file_path)) {
                vfi.isFav = true;
            }
        }
    }

    /**
     * Any Throwable from the playlist database is swallowed. If no favourites are found,
     * favoritePaths is not reassigned, so on a first call it stays null and no flag is set.
     */
    void loadFavoritePaths() {
        try {
            List<PlaylistDbModel> favVideoDetails = VideoPlaylistDatabase
                    .getInstance(ThemeAppContextImpl.Companion.getAppContext())
                    .videoPlaylistDao().getFavVideoDetails();
            if (favVideoDetails == null || favVideoDetails.isEmpty()) return;
            favoritePaths = new ArrayList<>();
            for (int i = 0; i < favVideoDetails.size(); i++) {
                String path = favVideoDetails.get(i).filePath;
                // Null paths are skipped so the set in addFavoriteFlags only holds real paths.
                if (path != null) favoritePaths.add(path);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads video rows from MediaStore newest-id first and turns each into a VideoFileInfo. When
     * filterBySize is true, only rows larger than minSize bytes are kept. cal is shared with the
     * date-label formatter so that every row is labelled against the same calendar.
     */
    public List queryVideoFiles(boolean filterBySize, long minSize, Calendar cal) {
        final Context context = ThemeAppContextImpl.Companion.getAppContext();
        List fileInfos = new ArrayList<>();
        final Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final Cursor c;
        if (fromAllVideos) {
            // With excludeShort set, the selection keeps only rows whose duration is below 60000
            // ms, so this list feeds onShortVideosFetched.
            if (excludeShort) {
                c = context.getContentResolver().query(contentUri, projection, MediaStore.Video.Media.DURATION + " < 60000", null, "_id DESC");
            } else {
                c = context.getContentResolver().query(contentUri, projection, null, null, "_id DESC");
            }
        } else {
            // Without a bucket, the folder mode falls back to querying every video row.
            if (bucketFilter != null) {
                c = context.getContentResolver().query(contentUri, projection, bucketSelection, bucketFilter, "_id DESC");
            } else {
                c = context.getContentResolver().query(contentUri, projection, null, null, "_id DESC");
            }
        }
        try {
            // These lookups sit outside the per-row try, so a missing column aborts the whole
            // query; the finally block still closes the cursor.
            int displayNameIndex = c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
            int dataIndex = c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int createdIndex = c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED);
            int durationIndex = c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
            int sizeIndex = c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);
            int idIndex = c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
            // Keyed by the long value of each path's hashCode, matching the key built further down
            // in the loop.
            HashMap<Long, Boolean> watchedMap = WatchedVideoUtils.Companion.getWatchedVideosMap(context);
            while (c.moveToNext()) {
                // A failure on one row is logged and only that row is dropped; the loop carries on
                // with the next.
                try {
                    long cr = c.getLong(createdIndex);
                    long fileSize = c.getLong(sizeIndex);
                    // Rows reporting zero or negative size are skipped before any object is built.
                    // As a result, minSize 0 keeps every row that gets past this check.
                    if (fileSize <= 0) {
                        continue;
                    }
                    VideoFileInfo fileInfo = new VideoFileInfo();

                    fileInfo.row_ID = c.getLong(idIndex);
                    fileInfo.file_name = c.getString(displayNameIndex);
                    fileInfo.file_path = c.getString(dataIndex);
                    fileInfo.fileLocation = fileInfo.file_path;
                    // date_modified is in seconds, so createdTime is always stored in milliseconds.
                    fileInfo.createdTime = cr * 1000;
                    // A row gets the new tag only if it was modified after the first-open time and
                    // is not marked watched. For example, with threshold 5,000 ms, a row of 6 s
                    // becomes 6,000 ms and is tagged, while a row of 4 s (4,000 ms) is not.
                    if (newVideoThreshold > 0) {
                        Boolean wasWatched = watchedMap.get((long) fileInfo.file_path.hashCode());
                        if (fileInfo.createdTime > newVideoThreshold) {
                            if (wasWatched == null || !wasWatched) {
                                fileInfo.newTag = newTagLabel;
                            }
                        }
                    }
                    fileInfo.isDirectory = false;
                    fileInfo.setFindDuplicate(false);
                    // Uses createdTime in milliseconds, as set above.
                    fileInfo.recentTag = Utils.formatDateLabel(fileInfo.createdTime, todayLabel, yesterdayLabel, cal);
                    // Size and duration info is attached only when the path is non-empty; other
                    // rows keep whatever VideoFileInfo holds by default.
                    if (fileInfo.file_path != null && !fileInfo.file_path.equals("")) {
                        long duration = c.getLong(durationIndex);
                        fileInfo.setFileInfo(FileSpecUtils.getInfo(fileSize, duration, 1));
                    }
                    // When filterBySize is false every remaining row is added. Otherwise, for
                    // example with minSize 1,000, a 1,000-byte row is dropped and a 1,001-byte row
                    // is kept.
                    if (!filterBySize || fileSize > minSize) {
                        fileInfo.increment();
                        fileInfos.add(fileInfo);
                    }
                    // This runs after the add, but the list holds the same object, so the listed
                    // entry still gets its last-played position.
                    if (isLastPlayedEnabled) {
                        if (bookmarkMap != null) {
                            fileInfo.lastPlayedDuration = (Long) bookmarkMap.get(fileInfo.file_name);
                        }
                    }
                } catch (Exception e) {
                    MyLogsKt.logThrowable(new Throwable("Filed in file info" , e));
                }
            }
        } finally {
            // Closes the cursor on both normal and exceptional exit from the loop setup.
            c.close();
        }
        return fileInfos;
    }

    @Override
    public void doInBackground() {
        // Gathers videos from the chosen sources into vdListAll. Any exception reaching the outer
        // catch leaves fetchedVideos unchanged.
        try {
            Context context = ThemeAppContextImpl.Companion.getAppContext();
            if (isLastPlayedEnabled) {
                bookmarkMap = ExoPlayerBookmarkDataHolder.getBookmarks();
            }
            List vdListAll = new ArrayList();
            // Loaded before any query so queryVideoFiles and the RootHelper scans see the same
            // threshold.
            newVideoThreshold = AppThemePrefrences.getFirstOpenTime();
            boolean showHidden = AppThemePrefrences.shouldShowHiddenFiles();
            todayLabel = context.getResources().getString(com.ixrovel.themelibrary.R.string.label_Today);
            yesterdayLabel = context.getResources().getString(com.ixrovel.themelibrary.R.string.label_Yesterday);
            newTagLabel = context.getString(com.ixrovel.themelibrary.R.string.new_playlist);
            // One Calendar instance is shared by every source so that "today" and "yesterday" are
            // judged against the same moment.
            Calendar cal = Calendar.getInstance();
            // Folder mode. The cursor query is used only when a bucket is set and remote config
            // enables cursor mode; otherwise comingFrom picks the source.
            if (!fromAllVideos) {
                if (bucketFilter != null && bucketFilter.length > 0 && RemotConfigUtils.isCursorModeEnabled()) {
                    List foldervideos = queryVideoFiles(includeSubfolders, 0, cal);
                    // An empty cursor result falls back to a file-system scan of folderPath with
                    // the minDuration filter.
                    if (foldervideos == null || foldervideos.size() == 0) {
                        foldervideos = RootHelper.getVideoFilesListFromFolder(context, folderPath, com.ixrovel.music.videoplayer.R.array.video, checkDuplicates, isLastPlayedEnabled, includeSubfolders, minDuration, todayLabel, yesterdayLabel, cal);
                    }
                    vdListAll.addAll(foldervideos);
                } else {
                    // comingFrom is compared without regard to case; an empty or unmatched value
                    // drops to the plain folder scan at the end.
                    if (!TextUtils.isEmpty(comingFrom) && comingFrom.equalsIgnoreCase("COMING_FROM_HISTORY")) {
                        vdListAll.addAll(VideoHistoryDbUtility.getVideoHistoryFromDB());
                    } else if (!TextUtils.isEmpty(comingFrom) && comingFrom.equalsIgnoreCase("COMING_FROM_STATUSES")) {
                        List statusList;
                        // On Android 11 or higher, statuses are read through the document-based
                        // helper; older versions scan a fixed folder chosen by whether WhatsApp is
                        // installed. Status scans pass 0 as the duration limit.
                        if (ThemeUtils.isAndroid11OrHigher()) {
                            statusList = RootHelper.getWhatsAppStatusUsingDocument(context, com.ixrovel.music.videoplayer.R.array.video, checkDuplicates, isLastPlayedEnabled, includeSubfolders, 0, todayLabel, yesterdayLabel);
                        } else {
                            if (ThemeUtils.isWhatsAppAvailable(context)) {
                                statusList = RootHelper.getVideoFilesListFromFolder(context, StorageUtils.STATUS_PATH, com.ixrovel.music.videoplayer.R.array.video, checkDuplicates, isLastPlayedEnabled, includeSubfolders, 0, todayLabel, yesterdayLabel, cal);
                            } else {
                                statusList = RootHelper.getVideoFilesListFromFolder(context, StorageUtils.BUSINESS_WP_PATH, com.ixrovel.music.videoplayer.R.array.video, checkDuplicates, isLastPlayedEnabled, includeSubfolders, 0, todayLabel, yesterdayLabel, cal);
                            }
                        }
                        if (statusList != null && statusList.size() > 0) {
                            vdListAll.addAll(statusList);
                        }
                    } else if (!TextUtils.isEmpty(comingFrom) && comingFrom.equalsIgnoreCase("COMING_FROM_PRIVATE")) {
                        List hiddenList;
                        // Only a new user on Android 11 reads the hidden videos through documents;
                        // everyone else scans folderPath directly.
                        if (ThemeUtils.isNewUserOnAndroid11(context)) {
                            hiddenList = RootHelper.getHiderVideosUsingDocument(context, com.ixrovel.music.videoplayer.R.array.video, checkDuplicates, isLastPlayedEnabled, todayLabel, yesterdayLabel);
                        } else {
                            hiddenList = RootHelper.getVideoFilesListFromFolder(context, folderPath, com.ixrovel.music.videoplayer.R.array.video, checkDuplicates, isLastPlayedEnabled, includeSubfolders, 0, todayLabel, yesterdayLabel, cal);
                        }
                        vdListAll.addAll(hiddenList);
                    } else {
                        vdListAll.addAll(RootHelper.getVideoFilesListFromFolder(context, folderPath, com.ixrovel.music.videoplayer.R.array.video, checkDuplicates, isLastPlayedEnabled, includeSubfolders, minDuration, todayLabel, yesterdayLabel, cal));
                    }
                }
            } else {
                // All-videos mode with the cursor enabled: MediaStore first, then a full file scan
                // only if the cursor gives nothing and video permission is granted.
                if (RemotConfigUtils.isCursorModeEnabled()) {
                    List vf = queryVideoFiles(includeSubfolders, minDuration, cal);
                    if (vf == null || vf.isEmpty()) {
                        if (ThemeUtils.hasVideoPermission(ThemeAppContextImpl.Companion.getAppContext())) {
                            vf = RootHelper.getVideoFilesList(context, folderPath, com.ixrovel.music.videoplayer.R.array.video, true, false, checkDuplicates, isLastPlayedEnabled, includeSubfolders, minDuration, newVideoThreshold, todayLabel, yesterdayLabel, cal);
                        }
                    }
                    // The status-folder source depends on both the Android version and whether
                    // WhatsApp is installed, giving four possible sources.
                    List other;
                    if (!ThemeUtils.isAndroid11OrHigher()) {
                        if (ThemeUtils.isWhatsAppAvailable(context)) {
                            other = RootHelper.getWhatsAppStatusUsingDocument(context, com.ixrovel.music.videoplayer.R.array.video, checkDuplicates, isLastPlayedEnabled, includeSubfolders, minDuration, todayLabel, yesterdayLabel);
                        } else {
                            other = RootHelper.getVideoFilesListFromFolder(context, StorageUtils.BUSINESS_WP_PATH, com.ixrovel.music.videoplayer.R.array.video, checkDuplicates, isLastPlayedEnabled, includeSubfolders, minDuration, todayLabel, yesterdayLabel, cal);
                        }
                    } else {
                        if (ThemeUtils.isWhatsAppAvailable(context)) {
                            other = RootHelper.getVideoFilesListFromFolder(context, StorageUtils.STATUS_PATH, com.ixrovel.music.videoplayer.R.array.video, checkDuplicates, isLastPlayedEnabled, includeSubfolders, minDuration, todayLabel, yesterdayLabel, cal);
                        } else {
                            other = RootHelper.getVideoFilesListFromFolder(context, StorageUtils.BUSINESS_WP_PATH_NEW, com.ixrovel.music.videoplayer.R.array.video, checkDuplicates, isLastPlayedEnabled, includeSubfolders, minDuration, todayLabel, yesterdayLabel, cal);
                        }
                    }
                    if (other != null && other.size() > 0) {
                        vdListAll.addAll(other);
                    }
                    // The Telegram folder is scanned on every cursor-mode run; an empty or null
                    // result adds nothing.
                    other = RootHelper.getVideoFilesListFromFolder(context, StorageUtils.TELEGRAM_VIDEO_PATH, com.ixrovel.music.videoplayer.R.array.video, checkDuplicates, isLastPlayedEnabled, includeSubfolders, minDuration, todayLabel, yesterdayLabel, cal);
                    if (other != null && other.size() > 0) {
                        vdListAll.addAll(other);
                    }
                    // Cursor or fallback results are appended after the status and Telegram
                    // entries, so those come first in the list.
                    vdListAll.addAll(vf);
                } else {
                    // Non-cursor mode scans folderPath and then, if one is found, the SD card
                    // path.
                    vdListAll.addAll(RootHelper.getVideoFilesList(context, folderPath, com.ixrovel.music.videoplayer.R.array.video, true, false, checkDuplicates, isLastPlayedEnabled, includeSubfolders, minDuration, newVideoThreshold, todayLabel, yesterdayLabel, cal));
                    String sdCardpath = ExternalStorage.getSdCardPath(context);
                    if (!TextUtils.isEmpty(sdCardpath)) {
                        List vdList = RootHelper.getVideoFilesList(context, sdCardpath, com.ixrovel.music.videoplayer.R.array.video, true, false, checkDuplicates, isLastPlayedEnabled, includeSubfolders, minDuration, newVideoThreshold, todayLabel, yesterdayLabel, cal);
                        if (vdList != null && vdList.size() > 0) {
                            vdListAll.addAll(vdList);
                            // The analytics event fires only when the SD card scan returned at
                            // least one video.
                            FirebaseAnalyticsUtils.sendEvent(context, "SD_CARD_DATA", "SD_CARD_DATA_TRUE");
                        }
                    }
                }
            }
            // Hidden videos are appended after every source; a failure here is logged and does not
            // stop the run.
            if (showHidden) {
                try {
                    ArrayList<VideoFileInfo> videoFileInfos = RootHelper.getHidenVideoFileIfExistWithVideo(context, isLastPlayedEnabled, checkDuplicates, todayLabel, yesterdayLabel);
                    if (videoFileInfos != null) {
                        vdListAll.addAll(videoFileInfos);
                    }
                } catch (Exception e) {
                    MyLogsKt.logThrowable(new Throwable("Issue in fetching hidden file" , e));
                }
            }
            try {
                // Favourite flags are skipped for the private and status screens, and applied in
                // every other case, including an empty comingFrom.
                if (TextUtils.isEmpty(comingFrom) || (!comingFrom.equalsIgnoreCase("COMING_FROM_PRIVATE") && !comingFrom.equalsIgnoreCase("COMING_FROM_STATUSES"))) {
                    addFavoriteFlags(vdListAll);
                }
                // Set only after favourite marking, so onPostExecute never sees a half-built list.
                fetchedVideos = vdListAll;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostExecute() {
        // Callback choice follows a fixed priority: excludeShort first, then useAltCallback, then
        // the default. fetchedVideos may be null here after a failed run.
        if (callback != null) {
            if (excludeShort) {
                callback.onShortVideosFetched(fetchedVideos, videoAction);
            } else if (useAltCallback) {
                callback.onAlternateVideosFetched(fetchedVideos, videoAction);
            } else {
                callback.onVideosFetched(fetchedVideos, videoAction);
            }
        }

    }
}
