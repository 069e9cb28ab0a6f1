/*
 * Keeps video play history in one SQLite table keyed by file path, with a single helper per
 * process created through double-checked locking. The inner DAO does every operation through this
 * helper. toValues maps an entity to columns, storing booleans as 0/1 and null tags as empty
 * strings, and fromCursor maps a row back by column position. Inserts and renames use REPLACE, so
 * each path holds at most one row.
 */
package com.ixrovel.themelibrary.dbstorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of the video play history (table VideoHistoryDatabaseEntity, keyed by filePath).
 * Java callers use {@code VideoHistoryDb.Companion.getDatabase(context)}, Kotlin callers
 * {@code VideoHistoryDb.getDatabase(context)}.
 */
public class VideoHistoryDb extends SQLiteOpenHelper {

    private static final String DB_NAME = "video_history_database";
    private static final int DB_VERSION = 1;
    static final String TABLE = "VideoHistoryDatabaseEntity";

    /**
     * fromCursor reads columns by position in this order. For example, index 11 is newTag and 16
     * is timeStamp, so reordering this array breaks fromCursor.
     */
    private static final String[] COLUMNS = {"filePath", "rowId", "folderPath", "folderName", "fileName",
            "createdTime", "playingTime", "isDirectory", "isYoutubeVideo", "isNonYoutubeOnline",
            "lastPlayedDuration", "newTag", "resolution", "videoSize", "videoDuration", "recentTag", "timeStamp"};

    private static volatile VideoHistoryDb instance;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public VideoHistoryDb getDatabase(Context context) {
            return VideoHistoryDb.getDatabase(context);
        }
    }

    public static VideoHistoryDb getDatabase(Context context) {
        // A single volatile read on the fast path, then a recheck under the class lock, so only
        // one helper is ever built.
        VideoHistoryDb local = instance;
        if (local == null) {
            synchronized (VideoHistoryDb.class) {
                local = instance;
                if (local == null) {
                    // The application context keeps the singleton from holding an Activity.
                    local = new VideoHistoryDb(context.getApplicationContext());
                    instance = local;
                }
            }
        }
        return local;
    }

    private final VideoHistoryDao dao = new VideoHistoryDaoImpl();

    private VideoHistoryDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public VideoHistoryDao getDaoInterface() {
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // newTag, resolution and recentTag are TEXT NOT NULL, which is why toValues writes an
        // empty string in place of null. lastPlayedDuration, videoSize and videoDuration are the
        // only nullable integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE + "` (`filePath` TEXT PRIMARY KEY NOT NULL, `rowId` INTEGER NOT NULL,"
                + " `folderPath` TEXT, `folderName` TEXT, `fileName` TEXT, `createdTime` INTEGER NOT NULL,"
                + " `playingTime` INTEGER NOT NULL, `isDirectory` INTEGER NOT NULL, `isYoutubeVideo` INTEGER NOT NULL,"
                + " `isNonYoutubeOnline` INTEGER NOT NULL, `lastPlayedDuration` INTEGER, `newTag` TEXT NOT NULL,"
                + " `resolution` TEXT NOT NULL, `videoSize` INTEGER, `videoDuration` INTEGER, `recentTag` TEXT NOT NULL,"
                + " `timeStamp` INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all history and recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS `" + TABLE + "`");
        onCreate(db);
    }

    private static ContentValues toValues(VideoHistoryDatabaseEntity e) {
        ContentValues v = new ContentValues();
        v.put("filePath", e.getFilePath());
        v.put("rowId", e.getRowId());
        v.put("folderPath", e.getFolderPath());
        v.put("folderName", e.getFolderName());
        v.put("fileName", e.getFileName());
        v.put("createdTime", e.getCreatedTime());
        v.put("playingTime", e.getPlayingTime());
        // SQLite has no boolean type, so flags are stored as 1 or 0 and fromCursor reads any
        // non-zero value as true.
        v.put("isDirectory", e.isDirectory() ? 1 : 0);
        v.put("isYoutubeVideo", e.isYoutubeVideo() ? 1 : 0);
        v.put("isNonYoutubeOnline", e.isNonYoutubeOnline() ? 1 : 0);
        v.put("lastPlayedDuration", e.getLastPlayedDuration());
        // Null becomes "" to satisfy the NOT NULL column, so a null tag never survives a round
        // trip and reads back as "".
        v.put("newTag", e.getNewTag() == null ? "" : e.getNewTag());
        v.put("resolution", e.getResolution() == null ? "" : e.getResolution());
        v.put("videoSize", e.getVideoSize());
        v.put("videoDuration", e.getVideoDuration());
        v.put("recentTag", e.getRecentTag() == null ? "" : e.getRecentTag());
        v.put("timeStamp", e.getTimeStamp());
        return v;
    }

    /**
     * Keeps SQL NULL distinct from 0, which plain getLong would return for a NULL column.
     */
    private static Long nullableLong(Cursor c, int i) {
        return c.isNull(i) ? null : c.getLong(i);
    }

    private static String text(Cursor c, int i) {
        return c.isNull(i) ? null : c.getString(i);
    }

    private static VideoHistoryDatabaseEntity fromCursor(Cursor c) {
        String newTag = text(c, 11);
        String resolution = text(c, 12);
        String recentTag = text(c, 15);
        // filePath at index 0 is the NOT NULL primary key, so it is read without a null check.
        return new VideoHistoryDatabaseEntity(c.getString(0), c.getLong(1), text(c, 2), text(c, 3), text(c, 4),
                c.getLong(5), c.getLong(6), c.getInt(7) != 0, c.getInt(8) != 0, c.getInt(9) != 0,
                nullableLong(c, 10), newTag == null ? "" : newTag, resolution == null ? "" : resolution,
                nullableLong(c, 13), nullableLong(c, 14), recentTag == null ? "" : recentTag, c.getLong(16));
    }

    private final class VideoHistoryDaoImpl implements VideoHistoryDao {

        @Override
        public void insertOrReplace(VideoHistoryDatabaseEntity entity) {
            // A null filePath would break the NOT NULL primary key, so such entities are dropped
            // silently.
            if (entity == null || entity.getFilePath() == null) return;
            // A row already stored for the same filePath is replaced as a whole, so every column
            // takes the new entity's values.
            getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
        }

        @Override
        public void insertOrReplace(List<VideoHistoryDatabaseEntity> entities) {
            if (entities == null || entities.isEmpty()) return;
            SQLiteDatabase db = getWritableDatabase();
            // The batch commits as one transaction, which is quicker than one commit per row. A
            // throw before setTransactionSuccessful rolls back every row, and null entities or
            // paths are skipped.
            db.beginTransaction();
            try {
                for (VideoHistoryDatabaseEntity entity : entities) {
                    if (entity != null && entity.getFilePath() != null) {
                        db.insertWithOnConflict(TABLE, null, toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public List<VideoHistoryDatabaseEntity> getAllHistory() {
            List<VideoHistoryDatabaseEntity> result = new ArrayList<>();
            // Newest playingTime comes first, and an empty table gives an empty list.
            try (Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "playingTime DESC")) {
                while (c.moveToNext()) {
                    result.add(fromCursor(c));
                }
            }
            return result;
        }

        @Override
        public void deletePath(String filePath) {
            if (filePath == null) return;
            getWritableDatabase().delete(TABLE, "filePath = ?", new String[]{filePath});
        }

        @Override
        public void deleteAll() {
            // A null where clause matches every row, so this empties the table while keeping it in
            // place.
            getWritableDatabase().delete(TABLE, null, null);
        }

        @Override
        public void renameFile(String oldPath, String newPath, String newFileName) {
            if (oldPath == null || newPath == null) return;
            ContentValues v = new ContentValues();
            v.put("filePath", newPath);
            v.put("fileName", newFileName);
            // Only filePath and fileName change, while folderPath, folderName and the rest stay as
            // they were. If a row already exists at newPath, REPLACE deletes it so the renamed row
            // takes that key. If no row has oldPath, nothing changes.
            getWritableDatabase().updateWithOnConflict(TABLE, v, "filePath = ?", new String[]{oldPath}, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
