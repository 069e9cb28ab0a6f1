/*
 * Scans the file system and document trees for videos and video folders and turns each hit into a
 * VideoFileInfo or VideoFolderinfo. File scans go through collect, which walks a directory and
 * gathers non-empty video files, then through toInfos, which builds one item per file with
 * fromFile and sorts them newest first. Document scans build their items with fromDocument
 * instead. Both builders fill in the name, path, modified time, a day label from convertIntoDate
 * and size info from FileSpecUtils, and on request the last played position from a bookmark map
 * keyed by name. Folder lists come from folderInfo, and getDuplicate groups built items by their
 * FileInfo.
 */
package com.velvodor.fenster.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.ixrovel.photosgallery.photo.PhotoHelper;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.WatchedVideoUtils;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.velvodor.fenster.helper.ExoPlayerBookmarkDataHolder;
import com.velvodor.fenster.videodata.VideoFileFilter;

import java.io.File;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads videos and video folders from the file system and from document trees (WhatsApp statuses,
 * the private folder) into VideoFileInfo and VideoFolderinfo items.
 */
public class RootHelper {

    /**
     * Display name of the child that the private folder's tree is searched for with findFile.
     */
    private static final String HIDER_VIDEO_FOLDER = "Video Folder";

    /**
     * A path counts as video when the MIME type guessed from its lower-cased name starts with
     * video, or when VideoFileFilter, given a null directory, accepts the lower-cased name. Null
     * or empty paths are rejected first.
     */
    public static boolean isVideoFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String mimeType = URLConnection.guessContentTypeFromName(path.toLowerCase(Locale.ROOT));
        return (mimeType != null && mimeType.startsWith("video"))
                || new VideoFileFilter().accept(null, path.toLowerCase(Locale.ROOT));
    }

    /**
     * Names starting with a dot never count as videos here, whatever their extension.
     */
    private static boolean isVideoName(String name) {
        return name != null && !name.startsWith(".") && isVideoFile(name);
    }

    /**
     * The day label of a time: today's or yesterday's label, else the date. Times below 10^11 are
     * taken as seconds.
     */
    public static String convertIntoDate(long time, String today, String yesterday, Calendar cal) {
        // For example 1,700,000,000 is below 10^11 and becomes 1,700,000,000,000 ms, while a value
        // already in milliseconds passes unchanged.
        long millis = time < 100_000_000_000L ? time * 1000 : time;
        // The caller's Calendar is cloned so that stepping back a day below leaves it untouched;
        // null means the current time.
        Calendar now = cal != null ? (Calendar) cal.clone() : Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (sameDay(now, then)) {
            return today;
        }
        // Stepping now back one day lets the same year and day-of-year test catch yesterday, also
        // across a year change, because add rolls the year.
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(now, then)) {
            return yesterday;
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Only year and day of year are compared, so the time of day plays no part.
     */
    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The bookmark map is read once per scan and shared by every item built in it; null means no
     * last played positions are filled in.
     */
    private static Map bookmarks(boolean withLastPlayed) {
        return withLastPlayed ? ExoPlayerBookmarkDataHolder.getBookmarks() : null;
    }

    /**
     * fileLocation starts out equal to the absolute path, and the count is raised once for the
     * file itself.
     */
    private static VideoFileInfo fromFile(File file, int type, boolean findDuplicate, Map bookmarks,
                                          String today, String yesterday, Calendar cal) {
        VideoFileInfo info = new VideoFileInfo();
        info.file_name = file.getName();
        info.file_path = file.getAbsolutePath();
        info.fileLocation = info.file_path;
        info.createdTime = file.lastModified();
        info.isDirectory = false;
        info.setFindDuplicate(findDuplicate);
        info.recentTag = convertIntoDate(info.createdTime, today, yesterday, cal);
        info.setFileInfo(FileSpecUtils.getInfo(file, type));
        // The lookup uses the file name alone, not the path; bookmark values that are not Long are
        // ignored.
        if (bookmarks != null && bookmarks.get(info.file_name) instanceof Long) {
            info.lastPlayedDuration = (Long) bookmarks.get(info.file_name);
        }
        info.increment();
        return info;
    }

    /**
     * Works like fromFile but for a document. The name is passed in so a caller can supply a
     * decoded one, the URI is kept, and the path falls back to the URI string when no file path
     * resolves.
     */
    private static VideoFileInfo fromDocument(Context context, DocumentFile doc, String name, int type,
                                              boolean findDuplicate, Map bookmarks, String today, String yesterday) {
        VideoFileInfo info = new VideoFileInfo();
        info.file_name = name;
        info.uri = doc.getUri();
        String path = getPathFromUri(context, doc.getUri());
        info.file_path = TextUtils.isEmpty(path) ? doc.getUri().toString() : path;
        info.fileLocation = info.file_path;
        info.createdTime = doc.lastModified();
        info.isDirectory = false;
        info.setFindDuplicate(findDuplicate);
        // The day label here uses the current clock, not a Calendar from the caller.
        info.recentTag = convertIntoDate(info.createdTime, today, yesterday, Calendar.getInstance());
        // Only the document length is known here; the second value is passed as 0.
        info.setFileInfo(FileSpecUtils.getInfo(doc.length(), 0L, type));
        if (bookmarks != null && bookmarks.get(name) instanceof Long) {
            info.lastPlayedDuration = (Long) bookmarks.get(name);
        }
        info.increment();
        return info;
    }

    /**
     * Depth-first walk that appends to out. A directory that can't be listed (listFiles returns
     * null) adds nothing. Dot-names are skipped unless showHidden is set, folders and files alike,
     * and zero-length files are dropped.
     */
    private static void collect(File dir, boolean recursive, boolean showHidden, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".") && !showHidden) {
                continue;
            }
            // A non-recursive call still meets subfolders but does not enter them.
            if (child.isDirectory()) {
                if (recursive) {
                    collect(child, true, showHidden, out);
                }
            } else if (child.length() > 0 && isVideoName(child.getName())) {
                out.add(child);
            }
        }
    }

    /**
     * A file that throws while its item is built is logged and skipped, so one unreadable file
     * does not end the scan.
     */
    private static List<VideoFileInfo> toInfos(List<File> files, int type, boolean findDuplicate, boolean withLastPlayed,
                                               boolean filterBySize, long minSize, String today, String yesterday, Calendar cal) {
        Map bookmarks = bookmarks(withLastPlayed);
        List<VideoFileInfo> list = new ArrayList<>();
        for (File file : files) {
            try {
                // The size filter is strict: with minSize 1024, a 1024-byte file is dropped and a
                // 1025-byte file is kept.
                if (!filterBySize || file.length() > minSize) {
                    list.add(fromFile(file, type, findDuplicate, bookmarks, today, yesterday, cal));
                }
            } catch (Exception e) {
                MyLogsKt.logThrowable(e);
            }
        }
        // Comparing b to a sorts by modified time descending, newest first.
        Collections.sort(list, (a, b) -> Long.compare(b.createdTime, a.createdTime));
        return list;
    }

    /**
     * Every video under path, subfolders included when recursive. Videos changed after
     * newVideoThreshold (and not yet watched) get the "new" tag.
     */
    public static List<VideoFileInfo> getVideoFilesList(Context context, String path, int type, boolean recursive, boolean showHidden,
                                                        boolean findDuplicate, boolean withLastPlayed, boolean filterBySize, long minSize,
                                                        long newVideoThreshold, String today, String yesterday, Calendar cal) {
        List<File> files = new ArrayList<>();
        if (!TextUtils.isEmpty(path)) {
            collect(new File(path), recursive, showHidden, files);
        }
        List<VideoFileInfo> list = toInfos(files, type, findDuplicate, withLastPlayed, filterBySize, minSize, today, yesterday, cal);
        // New tags need both a context and a positive threshold; the short overload passes null
        // and 0, so it never tags.
        if (newVideoThreshold > 0 && context != null) {
            Map watched = WatchedVideoUtils.INSTANCE.getWatchedVideos(context);
            String newTag = context.getString(com.ixrovel.themelibrary.R.string.new_playlist);
            for (VideoFileInfo info : list) {
                // The int hash of the path is widened to long before boxing, so the lookup uses a
                // Long key.
                Object wasWatched = watched.get((long) info.file_path.hashCode());
                // A video with no watched entry counts as not watched.
                if (info.createdTime > newVideoThreshold && !Boolean.TRUE.equals(wasWatched)) {
                    info.newTag = newTag;
                }
            }
        }
        return list;
    }

    public static List<VideoFileInfo> getVideoFilesList(String path, int type, boolean recursive, boolean showHidden, boolean findDuplicate) {
        // A plain scan: no bookmarks, no size filter, no new tags and empty day labels.
        return getVideoFilesList(null, path, type, recursive, showHidden, findDuplicate, false, false, 0L, 0L,
                "", "", Calendar.getInstance());
    }

    /**
     * The videos directly inside folderPath, newest first.
     */
    public static List<VideoFileInfo> getVideoFilesListFromFolder(Context context, String folderPath, int type, boolean findDuplicate,
                                                                  boolean withLastPlayed, boolean filterBySize, long minSize,
                                                                  String today, String yesterday, Calendar cal) {
        List<File> files = new ArrayList<>();
        if (!TextUtils.isEmpty(folderPath)) {
            // Hidden files are listed only when the folder path itself runs through a dot-folder,
            // for example /storage/.clips.
            collect(new File(folderPath), false, folderPath.contains("/."), files);
        }
        return toInfos(files, type, findDuplicate, withLastPlayed, filterBySize, minSize, today, yesterday, cal);
    }

    public static List<VideoFileInfo> getVideoFilesListFromFolder(String folderPath, int type, boolean withLastPlayed,
                                                                  boolean filterBySize, boolean findDuplicate) {
        return getVideoFilesListFromFolder(null, folderPath, type, findDuplicate, withLastPlayed, filterBySize, 0L,
                "", "", Calendar.getInstance());
    }

    public static List<VideoFileInfo> getVideoFilesListFromFolderPath(Context context, String folderPath) {
        // Falls back to the application context when none is given; with neither available, the
        // day labels are empty.
        Context ctx = context != null ? context : ThemeAppContextImpl.Companion.getAppContext();
        String today = ctx != null ? ctx.getString(com.ixrovel.themelibrary.R.string.label_Today) : "";
        String yesterday = ctx != null ? ctx.getString(com.ixrovel.themelibrary.R.string.label_Yesterday) : "";
        // Type 1, with no duplicate flag, no bookmarks and no size filter.
        return getVideoFilesListFromFolder(ctx, folderPath, 1, false, false, false, 0L, today, yesterday, Calendar.getInstance());
    }

    /**
     * Returns absolute paths with hidden entries left out, in listing order, unsorted.
     */
    public static List<String> getVideoFilesPathList(String folderPath, boolean recursive) {
        List<File> files = new ArrayList<>();
        if (!TextUtils.isEmpty(folderPath)) {
            collect(new File(folderPath), recursive, false, files);
        }
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /**
     * The video documents of the WhatsApp ".Statuses" folder that the user granted as a tree.
     */
    public static List<VideoFileInfo> getWhatsAppStatusUsingDocument(Context context, int type, boolean findDuplicate, boolean withLastPlayed,
                                                                     boolean filterBySize, long minSize, String today, String yesterday) {
        List<VideoFileInfo> list = new ArrayList<>();
        try {
            // Without a tree URI stored under WHATS_APP_URI nothing is listed.
            String treeUri = AppThemePrefrences.readStringOrDefault(context, "WHATS_APP_URI", null);
            if (treeUri == null) {
                return list;
            }
            DocumentFile directory = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
            if (directory != null && directory.exists()) {
                // When the tree has no .Statuses child, findFile gives null and the next check
                // returns the empty list.
                directory = directory.findFile(".Statuses");
            }
            if (directory == null || !directory.exists()) {
                return list;
            }
            Map bookmarks = bookmarks(withLastPlayed);
            for (DocumentFile doc : directory.listFiles()) {
                // Only documents whose MIME type starts with video pass, and the size filter is
                // strict as in toInfos.
                if (doc != null && doc.getType() != null && doc.getType().startsWith("video")
                        && (!filterBySize || doc.length() > minSize)) {
                    list.add(fromDocument(context, doc, doc.getName(), type, findDuplicate, bookmarks, today, yesterday));
                }
            }
            Collections.sort(list, (a, b) -> Long.compare(b.createdTime, a.createdTime));
        } catch (Exception e) {
            MyLogsKt.logThrowable(e);
        }
        return list;
    }

    /**
     * The videos of the private folder's document tree. Their stored names are encoded; the
     * listed names are the decoded ones.
     */
    public static List<VideoFileInfo> getHiderVideosUsingDocument(Context context, int type, boolean findDuplicate, boolean withLastPlayed,
                                                                  String today, String yesterday) {
        List<VideoFileInfo> list = new ArrayList<>();
        try {
            String treeUri = AppThemePrefrences.readStringOrDefault(context, "HIDER_URI", null);
            if (treeUri == null) {
                return list;
            }
            DocumentFile root = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
            // Only the Video Folder child is listed, not the tree's root.
            DocumentFile folder = root != null ? root.findFile(HIDER_VIDEO_FOLDER) : null;
            if (folder == null || !folder.exists()) {
                return list;
            }
            Map bookmarks = bookmarks(withLastPlayed);
            for (DocumentFile doc : folder.listFiles()) {
                // Every non-directory child is taken, with no MIME or size check.
                if (doc != null && !doc.isDirectory()) {
                    // The decoded name becomes the item's name and also its bookmark key.
                    list.add(fromDocument(context, doc, StorageUtils.newDecode(doc.getName()), type, findDuplicate, bookmarks, today, yesterday));
                }
            }
            Collections.sort(list, (a, b) -> Long.compare(b.createdTime, a.createdTime));
        } catch (Exception e) {
            MyLogsKt.logThrowable(e);
        }
        return list;
    }

    /**
     * The folders whose names start with a dot, on the top two levels of the external storage,
     * that hold videos.
     */
    private static List<File> hiddenVideoFolders() {
        // Top-level dot-folders are taken whole without searching inside them. For other top-level
        // folders, their direct dot-subfolders are taken, except the one at STATUS_PATH.
        List<File> folders = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        File[] level1 = root.listFiles();
        if (level1 == null) {
            return folders;
        }
        for (File dir : level1) {
            if (!dir.isDirectory()) {
                continue;
            }
            if (dir.getName().startsWith(".")) {
                folders.add(dir);
            } else {
                File[] level2 = dir.listFiles();
                if (level2 != null) {
                    for (File sub : level2) {
                        if (sub.isDirectory() && sub.getName().startsWith(".")
                                && !sub.getAbsolutePath().equals(new File(StorageUtils.STATUS_PATH).getAbsolutePath())) {
                            folders.add(sub);
                        }
                    }
                }
            }
        }
        List<File> withVideos = new ArrayList<>();
        for (File folder : folders) {
            // A folder stays only if it directly holds at least one video. Files inside whose
            // names start with a dot don't count, because isVideoName rejects them.
            File[] videos = folder.listFiles((dir, name) -> isVideoName(name));
            if (videos != null && videos.length > 0) {
                withVideos.add(folder);
            }
        }
        return withVideos;
    }

    /**
     * Each hidden folder's part is sorted newest first on its own and the parts are appended in
     * folder order, so the list as a whole is not sorted by time.
     */
    public static ArrayList<VideoFileInfo> getHidenVideoFileIfExistWithVideo(Context context, boolean withLastPlayed, boolean findDuplicate,
                                                                           String today, String yesterday) {
        ArrayList<VideoFileInfo> list = new ArrayList<>();
        for (File folder : hiddenVideoFolders()) {
            List<File> files = new ArrayList<>();
            // Non-recursive, with hidden names allowed inside the folder.
            collect(folder, false, true, files);
            list.addAll(toInfos(files, 1, findDuplicate, withLastPlayed, false, 0L, today, yesterday, Calendar.getInstance()));
        }
        return list;
    }

    public static ArrayList<VideoFolderinfo> getHidenVideoFolderIfExistWithVideo(Context context) {
        ArrayList<VideoFolderinfo> list = new ArrayList<>();
        for (File folder : hiddenVideoFolders()) {
            // With lastOpenTime 0, no new count or tag is set.
            VideoFolderinfo info = folderInfo(folder, 0L, "");
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Returns null for a folder that can't be listed or has no direct video, and callers skip
     * null.
     */
    private static VideoFolderinfo folderInfo(File folder, long lastOpenTime, String newText) {
        File[] videos = folder.listFiles((dir, name) -> isVideoName(name));
        if (videos == null || videos.length == 0) {
            return null;
        }
        VideoFolderinfo info = new VideoFolderinfo();
        info.folderName = folder.getName();
        info.folderPath = folder.getAbsolutePath();
        info.fileCount = "" + videos.length;
        long size = 0L;
        long lastModified = 0L;
        int newCount = 0;
        // The newest video becomes the thumbnail; starting from the first entry covers the case
        // where every modified time is 0.
        File newest = videos[0];
        for (File video : videos) {
            size += video.length();
            if (video.lastModified() > lastModified) {
                lastModified = video.lastModified();
                newest = video;
            }
            // A video is new when it was modified after lastOpenTime, and 0 turns the count off.
            // For example, lastOpenTime 500 with videos modified at 400 and 600 gives newCount 1
            // and sets the tag.
            if (lastOpenTime > 0 && video.lastModified() > lastOpenTime) {
                newCount++;
            }
        }
        info.fileSize = size;
        info.last_modified = lastModified;
        info.thumbnailPath = newest.getAbsolutePath();
        info.newFileCount = "" + newCount;
        if (newCount > 0) {
            info.newTag = newText;
        }
        return info;
    }

    /**
     * Every folder under path (path itself included) that holds videos directly.
     */
    public static List<VideoFolderinfo> getVideoFoldersList(Context context, String path, long lastOpenTime) {
        List<VideoFolderinfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(path)) {
            return list;
        }
        // Without a context the new tag text is empty.
        String newText = context != null ? context.getString(com.ixrovel.themelibrary.R.string.new_playlist) : "";
        addFolders(new File(path), lastOpenTime, newText, list);
        return list;
    }

    /**
     * Pre-order walk: a folder is added before its subfolders. Dot-folders are skipped at every
     * level below the start, but the start folder itself is always examined.
     */
    private static void addFolders(File dir, long lastOpenTime, String newText, List<VideoFolderinfo> out) {
        VideoFolderinfo info = folderInfo(dir, lastOpenTime, newText);
        if (info != null) {
            out.add(info);
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory() && !child.getName().startsWith(".")) {
                addFolders(child, lastOpenTime, newText, out);
            }
        }
    }

    /**
     * The videos that have at least one duplicate (same size, duration, frame size and bitrate),
     * each group kept together.
     */
    public static List getDuplicate(List videos) {
        // The LinkedHashMap keeps groups in first-seen order. Groups are keyed by FileInfo's
        // equals and hashCode, so mediaType plays no part in grouping.
        Map<BaseFile.FileInfo, List<VideoFileInfo>> groups = new LinkedHashMap<>();
        if (videos == null) {
            return new ArrayList<>();
        }
        for (Object item : videos) {
            // Items that are not VideoFileInfo, or that have no file info, are ignored.
            if (item instanceof VideoFileInfo && ((VideoFileInfo) item).getFileInfo() != null) {
                VideoFileInfo video = (VideoFileInfo) item;
                List<VideoFileInfo> group = groups.get(video.getFileInfo());
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(video.getFileInfo(), group);
                }
                group.add(video);
            }
        }
        List<VideoFileInfo> duplicates = new ArrayList<>();
        for (List<VideoFileInfo> group : groups.values()) {
            // Single items are dropped. For input A, B, C where A and C match, the output is A, C.
            if (group.size() > 1) {
                duplicates.addAll(group);
            }
        }
        return duplicates;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Any exception while resolving gives null, the same result as a null URI.
        try {
            return PhotoHelper.getFilePathFromUri(context, uri);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A VideoFileInfo for a picked content or file URI, or null when the URI can't be read.
     */
    public static VideoFileInfo getVideoFileInfo(Uri uri) {
        Context context = ThemeAppContextImpl.Companion.getAppContext();
        if (uri == null || context == null) {
            return null;
        }
        VideoFileInfo info = new VideoFileInfo();
        info.uri = uri;
        String path = getPathFromUri(context, uri);
        // A resolvable path to an existing file is preferred, and the name, time and size come
        // from that file.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            File file = new File(path);
            info.file_path = file.getAbsolutePath();
            info.file_name = file.getName();
            info.createdTime = file.lastModified();
            info.setFileInfo(FileSpecUtils.getInfo(file.length(), 0L, 1));
        } else {
            // Otherwise the content provider is queried; try-with-resources closes the cursor, and
            // an empty result or any failure gives null.
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor == null || !cursor.moveToFirst()) {
                    return null;
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                // When the display name column is missing, the last path segment of the URI is
                // used.
                info.file_name = nameIndex >= 0 ? cursor.getString(nameIndex) : uri.getLastPathSegment();
                info.file_path = uri.toString();
                // No file time can be read here, so the current time stands in as the created
                // time.
                info.createdTime = System.currentTimeMillis();
                info.setFileInfo(FileSpecUtils.getInfo(sizeIndex >= 0 ? cursor.getLong(sizeIndex) : 0L, 0L, 1));
            } catch (Exception e) {
                return null;
            }
        }
        // fileLocation mirrors file_path in both branches.
        info.fileLocation = info.file_path;
        return info;
    }
}
