/*
 * Keeps the private-folder records in one SQLite table and hands out a single process-wide helper
 * through double-checked locking. All reads and writes go through the inner DAO, which calls the
 * helper's getWritableDatabase or getReadableDatabase on each operation, so the file is opened on
 * first use. Entities become ContentValues in toValues, and rows become entities again in
 * getItemForPath. Inserts replace any row with the same id.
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
 * SQLite store of the private-folder records (table HiderDbEntity: id, oldPath, newPath).
 * One instance per process; Java callers use {@code HiderDatabase.Companion.getDatabase(context)},
 * Kotlin callers {@code HiderDatabase.getDatabase(context)}.
 */
public class HiderDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "hider_database";
    private static final int DB_VERSION = 1;
    static final String TABLE = "HiderDbEntity";

    /**
     * volatile lets the unsynchronized first read in getDatabase see a fully built instance
     * published by another thread.
     */
    private static volatile HiderDatabase instance;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public HiderDatabase getDatabase(Context context) {
            return HiderDatabase.getDatabase(context);
        }
    }

    public static HiderDatabase getDatabase(Context context) {
        // Reading into a local takes a single volatile read on the fast path, and the second check
        // inside the lock stops two threads from both constructing a helper.
        HiderDatabase local = instance;
        if (local == null) {
            synchronized (HiderDatabase.class) {
                local = instance;
                if (local == null) {
                    // The application context keeps the singleton from holding on to whichever
                    // Activity called first.
                    local = new HiderDatabase(context.getApplicationContext());
                    instance = local;
                }
            }
        }
        return local;
    }

    private final HiderDao dao = new HiderDaoImpl();

    private HiderDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public HiderDao getDaoInterface() {
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so it aliases the rowid, and toValues always writes the
        // entity's own id rather than letting SQLite assign one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE + "` (`id` INTEGER PRIMARY KEY NOT NULL, `oldPath` TEXT, `newPath` TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and every stored record with it before the table is
        // recreated empty.
        db.execSQL("DROP TABLE IF EXISTS `" + TABLE + "`");
        onCreate(db);
    }

    private final class HiderDaoImpl implements HiderDao {

        private ContentValues toValues(HiderDbEntity entity) {
            ContentValues values = new ContentValues();
            values.put("id", entity.getId());
            values.put("oldPath", entity.getOldPath());
            values.put("newPath", entity.getNewPath());
            return values;
        }

        @Override
        public void insertHider(HiderDbEntity entity) {
            if (entity == null) return;
            // CONFLICT_REPLACE means an entity whose id already exists overwrites that row instead
            // of failing.
            getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
        }

        @Override
        public void insertHider(List<HiderDbEntity> entities) {
            if (entities == null || entities.isEmpty()) return;
            SQLiteDatabase db = getWritableDatabase();
            // All rows of the list commit together. If an insert throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back the whole batch.
            db.beginTransaction();
            try {
                for (HiderDbEntity entity : entities) {
                    if (entity != null) {
                        db.insertWithOnConflict(TABLE, null, toValues(entity), SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void insert(HiderDbEntity entity) {
            insertHider(entity);
        }

        @Override
        public void delete(HiderDbEntity entity) {
            if (entity == null) return;
            // Only the id selects the row, so the entity's paths do not matter here.
            getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(entity.getId())});
        }

        @Override
        public List<HiderDbEntity> getItemForPath(String path) {
            List<HiderDbEntity> result = new ArrayList<>();
            if (path == null) return result;
            try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"id", "oldPath", "newPath"},
                    "newPath = ?", new String[]{path}, null, null, "id DESC")) {
                while (c.moveToNext()) {
                    result.add(new HiderDbEntity(c.getLong(0), c.isNull(1) ? null : c.getString(1), c.isNull(2) ? null : c.getString(2)));
                }
            }
            return result;
        }

        @Override
        public long getUserCount() {
            try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM `" + TABLE + "`", null)) {
                // COUNT(*) returns one row even for an empty table, so the 0 fallback applies only
                // if the cursor is empty.
                return c.moveToFirst() ? c.getLong(0) : 0L;
            }
        }
    }
}
