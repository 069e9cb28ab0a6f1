/*
 * Opens the database that holds Image_Table and hands out a single ImageDao for it. On a fresh
 * file, the open delegate creates the table and Room's master table. On every open, it checks that
 * the existing table matches the expected columns exactly, then attaches invalidation tracking to
 * the connection. No type converters, auto migrations or migration specs are declared.
 */
package com.ixrovel.edit;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of the edited-song images database: one table, Image_Table, at schema
 * version 1.
 */
public final class ImageDb_Impl extends ImageDb {
    /**
     * volatile so that the unlocked first read in imageDao sees an instance fully built by another
     * thread.
     */
    private volatile ImageDao imageDao;

    @Override
    public void clearAllTables() {
        // false means no foreign keys need handling, since Image_Table declares none.
        super.performClear(false, "Image_Table");
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        Map<String, String> implicitTableMapping = new HashMap<>(0);
        Map<String, Set<String>> shadowTablesMap = new HashMap<>(0);
        // Both maps are empty: no views or shadow tables map onto Image_Table. Only Image_Table
        // itself is watched.
        return new InvalidationTracker(this, implicitTableMapping, shadowTablesMap, "Image_Table");
    }

    @Override
    public ImageDao imageDao() {
        // The fast path skips the lock once the DAO exists. The check is repeated inside the lock,
        // so two racing callers still share one ImageDao_Impl.
        if (this.imageDao != null) {
            return this.imageDao;
        }
        synchronized (this) {
            if (this.imageDao == null) {
                this.imageDao = new ImageDao_Impl(this);
            }
            return this.imageDao;
        }
    }

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1. The identity string passed here is the one written into
        // room_master_table below, and Room compares the two when an existing file opens.
        return new RoomOpenDelegate(1, "7c2bb7bbbfcb2eed4fa94b91f234dfbc", "7c2bb7bbbfcb2eed4fa94b91f234dfbc") {
            @Override
            public void createAllTables(SQLiteConnection connection) {
                // Id has no NOT NULL, which matches the nullable Long that the DAO binds and
                // reads.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Image_Table` (`Id` INTEGER, `Image` TEXT, `Trackname` TEXT, `Artistname` TEXT, `Generes` TEXT, `trackno` TEXT, `com/ixrovel/edit` TEXT, `edit1` TEXT, PRIMARY KEY(`Id`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps one row, however often the tables are
                // created.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c2bb7bbbfcb2eed4fa94b91f234dfbc')");
            }

            @Override
            public void dropAllTables(SQLiteConnection connection) {
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Image_Table`");
            }

            @Override
            public void onCreate(SQLiteConnection connection) {
            }

            @Override
            public void onOpen(SQLiteConnection connection) {
                // Attaches the tracker from createInvalidationTracker to each newly opened
                // connection.
                ImageDb_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
                // Removes full-text-search sync triggers before a migration runs. The schema
                // created above has no such tables.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(SQLiteConnection connection) {
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                Map<String, TableInfo.Column> _columns = new HashMap<>(8);
                // The arguments are name, type, notNull, primary-key position, default value and
                // created-from. Only Id has primary-key position 1, and every column allows null.
                _columns.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, 1));
                _columns.put("Image", new TableInfo.Column("Image", "TEXT", false, 0, null, 1));
                _columns.put("Trackname", new TableInfo.Column("Trackname", "TEXT", false, 0, null, 1));
                _columns.put("Artistname", new TableInfo.Column("Artistname", "TEXT", false, 0, null, 1));
                _columns.put("Generes", new TableInfo.Column("Generes", "TEXT", false, 0, null, 1));
                _columns.put("trackno", new TableInfo.Column("trackno", "TEXT", false, 0, null, 1));
                _columns.put("com/ixrovel/edit", new TableInfo.Column("com/ixrovel/edit", "TEXT", false, 0, null, 1));
                _columns.put("edit1", new TableInfo.Column("edit1", "TEXT", false, 0, null, 1));
                Set<TableInfo.ForeignKey> _foreignKeys = new HashSet<>(0);
                Set<TableInfo.Index> _indices = new HashSet<>(0);
                TableInfo _info = new TableInfo("Image_Table", _columns, _foreignKeys, _indices);
                TableInfo _existing = TableInfo.read(connection, "Image_Table");
                // Any difference, such as a missing column or a changed type, fails validation.
                // The message shows both the expected and the found table.
                if (!_info.equals(_existing)) {
                    return new RoomOpenDelegate.ValidationResult(false, "Image_Table(com.ixrovel.edit.ImageModal).\n Expected:\n" + _info + "\n Found:\n" + _existing);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    protected Map getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<>();
        typeConvertersMap.put(ImageDao.class, ImageDao_Impl.getRequiredConverters());
        return typeConvertersMap;
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public List getAutoMigrations(Map map) {
        return new ArrayList();
    }
}
