/*
 * Connects the played-video history to a database and an in-memory cache. Saves go to the cache
 * first and then to the database on an IO dispatcher. Reads return the cache when it is non-empty;
 * otherwise they rebuild VideoFileInfo objects from stored rows and cache them. Delete-all clears
 * the cache before the database, while the single-path delete and rename touch only the database.
 * Each database access obtains the database from the application context and swallows errors, so
 * failures are silent.
 */
package com.velvodor.fenster.model;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.velvodor.fenster.VideoHistoryDataCache;
import com.velvodor.fenster.activity.MyApplication;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.dbstorage.VideoHistoryDao;
import com.ixrovel.themelibrary.dbstorage.VideoHistoryDatabaseEntity;
import com.ixrovel.themelibrary.dbstorage.VideoHistoryDb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoHistoryDbUtility {

    /**
     * Clearing the cache first means later reads fall through to the database even if the delete
     * below fails.
     */
    public static void deleteAllHistoryFromDB() {
        try {
            VideoHistoryDataCache.INSTANCE.setHistory(null);
            VideoHistoryDb db = VideoHistoryDb.Companion.getDatabase(MyApplication.getInstance().getApplicationContext());

            if (db != null) {
                VideoHistoryDao daoInterface = db.getDaoInterface();
                if (daoInterface != null) {
                    daoInterface.deleteAll();
                }
            }
        } catch (Throwable e) {

        }
    }

    public static void deleteFromDB(String filePath) {

        try {
            VideoHistoryDb db = VideoHistoryDb.Companion.getDatabase(MyApplication.getInstance().getApplicationContext());

            if (db != null) {
                VideoHistoryDao daoInterface = db.getDaoInterface();
                if (daoInterface != null) {
                    daoInterface.deletePath(filePath);
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Returns null, not an empty list, when the database or DAO is unavailable, holds no rows, or
     * throws.
     */
    public static List<VideoFileInfo> getVideoHistoryFromDB() {


        final var pList = new ArrayList<VideoFileInfo>();

        // A non-empty cache short-circuits the database read; an empty cached list is treated as
        // if there were no cache.
        if (VideoHistoryDataCache.INSTANCE.getHistory() != null
                && !VideoHistoryDataCache.INSTANCE.getHistory().isEmpty()) {
            return VideoHistoryDataCache.INSTANCE.getHistory();
        }

        try {
            VideoHistoryDb db = VideoHistoryDb.Companion.getDatabase(MyApplication.getInstance().getApplicationContext());
            if (db != null) {
                VideoHistoryDao daoInterface = db.getDaoInterface();
                if (daoInterface != null) {
                    List<VideoHistoryDatabaseEntity> allHistory = daoInterface.getAllHistory();

                    if (allHistory != null && !allHistory.isEmpty()) {
                        for (int i = 0; i < allHistory.size(); i++) {
                            VideoHistoryDatabaseEntity data = allHistory.get(i);
                            // Rows with a blank path, or whose file no longer exists on disk, are
                            // skipped but left in the database, so they reappear if the file comes
                            // back.
                            if (data == null || TextUtils.isEmpty(data.getFilePath())) continue;
                            String filePath = data.getFilePath();
                            File file = new File(filePath);
                            if (!file.exists()) {
                                continue;
                            }
                            final var pInfo = new VideoFileInfo();
                            pInfo.row_ID = data.getRowId();
                            pInfo.file_name = data.getFileName();
                            pInfo.file_path = data.getFilePath();
                            pInfo.fileLocation=data.getFilePath();
                            pInfo.lastPlayedDuration = data.getLastPlayedDuration();
                            pInfo.createdTime=data.getCreatedTime();
                            pInfo.recentTag=data.getRecentTag();
                            pInfo.isDirectory=data.isDirectory();
                            pInfo.resolution  = data.getResolution();
                            // A missing stored resolution is looked up from MediaStore or from the
                            // file itself; the result lives only on this object and is not saved
                            // back.
                            if (TextUtils.isEmpty(pInfo.resolution)) {
                                pInfo.resolution = queryResolutionFromProvider(ThemeAppContextImpl.Companion.getAppContext(), filePath);
                            }


                            pInfo.playingTime = data.getPlayingTime();
                            // Size and duration come from stored columns, so no file probing
                            // happens here; 1 is passed as the media type.
                            pInfo.setFileInfo(FileSpecUtils.getInfo(data.getVideoSize(), data.getVideoDuration(), 1));
                            pList.add(pInfo);
                        }
                        // If every row was skipped, the empty list is cached and returned, and the
                        // next call queries the database again.
                        VideoHistoryDataCache.INSTANCE.setHistory(pList);
                        return pList;
                    }
                }
            }

        } catch (Exception e) {
        }
        return null;
    }

    public static void renameFileInDb(String oldName, String newPath, String newFileName) {


        try {
            VideoHistoryDb db = VideoHistoryDb.Companion.getDatabase(MyApplication.getInstance().getApplicationContext());
            if (db != null) {
                VideoHistoryDao daoInterface = db.getDaoInterface();
                if (daoInterface != null) {
                    daoInterface.renameFile(oldName, newPath, newFileName);
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Does nothing for null input; the work runs off the calling thread, so the caller returns
     * before the row is written.
     */
    public static void savePlayedVideoInDB(VideoFileInfo videoFileInfo) {
        if (videoFileInfo == null) return;
        UtilsKt.runOnIoDispatcher(() -> {
            VideoHistoryDataCache.INSTANCE.addToHistory(videoFileInfo);

            saveVideoInHistoryData(videoFileInfo);

                    return null;
                }
        );


    }

    /**
     * Tries MediaStore first, matching the row whose DATA column equals the path, then reads the
     * file with MediaMetadataRetriever; returns an empty string if both give nothing.
     */
    private static String queryResolutionFromProvider(Context context, String videoPath) {
        if (TextUtils.isEmpty(videoPath)) return "";
        String resolution = "";
        Cursor cursor = null;
        try {
            String[] projection = new String[]{
                    MediaStore.Video.Media.RESOLUTION,
                    MediaStore.Video.Media.WIDTH,
                    MediaStore.Video.Media.HEIGHT
            };
            String selection = MediaStore.Video.Media.DATA + "=?";
            String[] selectionArgs = new String[]{videoPath};

            cursor = context.getContentResolver().query(

                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes 0, 1 and 2 follow the order of the projection array, so
                // reordering that array would mix up the values.
                String definition = cursor.getString(0);
                int width = cursor.getInt(1);
                int height = cursor.getInt(2);

                // The provider's resolution text wins; failing that, a width of 1920 and a height
                // of 1080 give 1920x1080, while a zero on either side leaves the result empty.
                if (!TextUtils.isEmpty(definition)) {
                    resolution = definition;
                } else if (width > 0 && height > 0) {
                    resolution = width + "x" + height;
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // An empty result or 0x0 counts as unknown and triggers reading the file's own metadata.
        if (TextUtils.isEmpty(resolution) || "0x0".equals(resolution)) {
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (!TextUtils.isEmpty(widthStr) && !TextUtils.isEmpty(heightStr)) {
                    resolution = widthStr + "x" + heightStr;

                }
            } catch (Exception e) {

            } finally {
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return resolution;
    }

    /**
     * A missing FileInfo saves size and duration as 0, and a null recent tag is stored as an empty
     * string.
     */
    private static void saveVideoInHistoryData(VideoFileInfo videoFileInfo) {
        try {
            VideoHistoryDb db = VideoHistoryDb.Companion.getDatabase(MyApplication.getInstance().getApplicationContext());
            long videoSize = 0L;
            long videoDuration = 0L;
            if (videoFileInfo.getFileInfo() != null) {
                videoSize = videoFileInfo.getFileInfo().getSize();
                videoDuration = videoFileInfo.getFileInfo().getDuration();
            }

            String recentTag = videoFileInfo.getRecentTag();
            if (recentTag == null) recentTag = "";

            VideoHistoryDatabaseEntity videoHistoryDatabaseEntity = new VideoHistoryDatabaseEntity(videoFileInfo.file_path, videoFileInfo.row_ID, "",
                    "", videoFileInfo.file_name, videoFileInfo.createdTime, System.currentTimeMillis(), false, false, false, videoFileInfo.lastPlayedDuration, videoFileInfo.newTag, videoFileInfo.resolution, videoSize, videoDuration, recentTag, System.currentTimeMillis());

            // A null or negative last played position, such as -1, is stored as 0.
            if (videoHistoryDatabaseEntity.getLastPlayedDuration() == null
                    || videoHistoryDatabaseEntity.getLastPlayedDuration() < 0) {
                videoHistoryDatabaseEntity.setLastPlayedDuration(0L);
            }
            Log.d("play_tag","saveVideoInHistoryData: "+videoHistoryDatabaseEntity.getLastPlayedDuration()+" "+videoHistoryDatabaseEntity.getVideoDuration());

            // Nothing is written when the database or DAO is missing, and any error is swallowed;
            // the cache entry added by savePlayedVideoInDB stays either way.
            if (db != null && db.getDaoInterface() != null) {
                db.getDaoInterface().insertOrReplace(videoHistoryDatabaseEntity);
            }
        } catch (Throwable e) {

        }
    }
}
