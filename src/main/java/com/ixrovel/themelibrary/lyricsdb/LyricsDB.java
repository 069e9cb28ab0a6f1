/*
 * Keeps one process-wide SQLiteOpenHelper that creates lyrics_table and hands out a LyricsDao
 * whose methods open the helper's readable or writable database on demand. Writes go through
 * insert, which replaces any row with the same id. Reads map each row's columns, in COLUMNS order,
 * into LyricsModal objects.
 */
package com.ixrovel.themelibrary.lyricsdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of lyrics the user saved for songs (table lyrics_table, keyed by audio id).
 */
public class LyricsDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "lyrics_database";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "lyrics_table";
    /**
     * The reads index the cursor by this order: 0 id, 1 lyrics, 2 title, 3 artist.
     */
    private static final String[] COLUMNS = {"id", "lyricls", "songTitle", "artistName"};

    private static volatile LyricsDB instance;

    /**
     * Double-checked locking on the volatile field: the first caller builds the helper and later
     * callers return it without locking. Only the application context is kept, so the singleton
     * does not hold the passed activity.
     */
    public static LyricsDB getInstance(Context context) {
        LyricsDB local = instance;
        if (local == null) {
            synchronized (LyricsDB.class) {
                local = instance;
                if (local == null) {
                    local = new LyricsDB(context.getApplicationContext());
                    instance = local;
                }
            }
        }
        return local;
    }

    public static LyricsDB getDatabase(Context context) {
        return getInstance(context);
    }

    private final LyricsDao dao = new LyricsDaoImpl();

    private LyricsDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public LyricsDao lyricsDao() {
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE + "` (`id` INTEGER PRIMARY KEY NOT NULL, `lyricls` TEXT, `songTitle` TEXT, `artistName` TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so saved lyrics are lost rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS `" + TABLE + "`");
        onCreate(db);
    }

    /**
     * Returns null for SQL NULL columns, so absent lyrics, titles or artists stay null in the
     * model.
     */
    private static String text(Cursor c, int i) {
        return c.isNull(i) ? null : c.getString(i);
    }

    private final class LyricsDaoImpl implements LyricsDao {

        @Override
        public void insert(LyricsModal modal) {
            if (modal == null) return;
            ContentValues v = new ContentValues();
            v.put("id", modal.getId());
            v.put("lyricls", modal.getLyricls());
            v.put("songTitle", modal.getSongTitle());
            v.put("artistName", modal.getArtistName());
            // CONFLICT_REPLACE makes saving lyrics for an existing id overwrite the old row. For
            // example, inserting id 42 twice leaves one row with the second text.
            getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }

        @Override
        public void insertLyrics(LyricsModal modal) {
            insert(modal);
        }

        @Override
        public List<LyricsModal> getAllLyrics() {
            List<LyricsModal> result = new ArrayList<>();
            try (Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, null)) {
                while (c.moveToNext()) {
                    result.add(new LyricsModal(c.getLong(0), text(c, 1), text(c, 2), text(c, 3)));
                }
            }
            return result;
        }

        @Override
        public LyricsModal getLyrics(long id) {
            // Returns the first matching row; the primary key allows at most one.
            try (Cursor c = getReadableDatabase().query(TABLE, COLUMNS, "id = ?", new String[]{String.valueOf(id)}, null, null, null)) {
                if (c.moveToFirst()) {
                    return new LyricsModal(c.getLong(0), text(c, 1), text(c, 2), text(c, 3));
                }
            }
            return null;
        }
    }
}
