/*
 * Keeps one process-wide SQLiteOpenHelper that creates trash_table and hands out a TrashDao whose
 * methods open the helper's database on demand. A record is identified by its path: insert
 * replaces a record with the same path, and delete removes by path. getAll returns every record,
 * newest first.
 */
package com.ixrovel.themelibrary.trashdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of trashed files (table trash_table keyed by trash path), used to restore files
 * and to empty the trash after the configured number of days.
 */
public class TrashDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "trash_database";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "trash_table";
    /**
     * The reads rely on this projection order: 0 path, 1 originalPath, 2 time, 3 fileName, 4
     * mimeType, 5 extra.
     */
    private static final String[] COLUMNS = {"path", "originalPath", "time", "fileName", "mimeType", "extra"};

    private static volatile TrashDatabase instance;

    /**
     * Double-checked locking on the volatile field; only the application context is kept.
     */
    public static TrashDatabase getInstance(Context context) {
        TrashDatabase local = instance;
        if (local == null) {
            synchronized (TrashDatabase.class) {
                local = instance;
                if (local == null) {
                    local = new TrashDatabase(context.getApplicationContext());
                    instance = local;
                }
            }
        }
        return local;
    }

    private final TrashDao dao = new TrashDaoImpl();

    private TrashDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public TrashDao trashDao() {
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE + "` (`path` TEXT PRIMARY KEY NOT NULL, `originalPath` TEXT,"
                + " `time` INTEGER NOT NULL, `fileName` TEXT, `mimeType` TEXT, `extra` TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops every trash record instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS `" + TABLE + "`");
        onCreate(db);
    }

    private static String text(Cursor c, int i) {
        return c.isNull(i) ? null : c.getString(i);
    }

    private final class TrashDaoImpl implements TrashDao {
        @Override
        public void insert(TrashDbModel model) {
            if (model == null) return;
            ContentValues v = new ContentValues();
            v.put("path", model.getPath());
            v.put("originalPath", model.getOriginalPath());
            v.put("time", model.getTime());
            v.put("fileName", model.getFileName());
            v.put("mimeType", model.getMimeType());
            v.put("extra", model.getExtra());
            // Re-inserting a path overwrites the old row, so each path appears at most once.
            getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }

        @Override
        public void delete(TrashDbModel model) {
            if (model == null) return;
            // Only model.getPath() is used; the model's other fields are ignored.
            getWritableDatabase().delete(TABLE, "path = ?", new String[]{model.getPath()});
        }

        @Override
        public List<TrashDbModel> getAll() {
            List<TrashDbModel> result = new ArrayList<>();
            // Records with equal times come back in no defined order.
            try (Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "time DESC")) {
                while (c.moveToNext()) {
                    // The schema makes path and time NOT NULL, so they are read directly; the
                    // other columns may be null and go through text.
                    result.add(new TrashDbModel(c.getString(0), text(c, 1), c.getLong(2), text(c, 3), text(c, 4), text(c, 5)));
                }
            }
            return result;
        }
    }
}
