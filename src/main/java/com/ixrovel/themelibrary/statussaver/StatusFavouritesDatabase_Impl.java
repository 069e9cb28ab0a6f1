/*
 * Defines the Room database behind the status saver: two tables, StatusFavouriteEntity keyed by
 * path and status_settings keyed by key. Besides its key, each table has four NOT NULL columns.
 * Room calls the open delegate built here to create tables on a fresh file, to validate the
 * on-disk schema against the expected one, and to start invalidation tracking when a connection
 * opens. The two DAOs are created lazily and shared: each getter builds its DAO once, passing this
 * database, and returns that same instance afterwards.
 */
package com.ixrovel.themelibrary.statussaver;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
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

public final class StatusFavouritesDatabase_Impl extends StatusFavouritesDatabase {
    /**
     * Volatile so that the unsynchronized fast path in the getters sees a fully assigned DAO
     * written by another thread.
     */
    private volatile StatusFavouritesDao _favouritesDao;
    private volatile StatusSettingsDao _settingsDao;

    @Override // androidx.room.RoomDatabase
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1 and two identity hashes, which Room checks against the hash stored in
        // room_master_table to detect a schema that no longer matches.
        return new RoomOpenDelegate(1, "83d976f77f7d8bf05153c5c9bc4724ae", "4251847ff7e40e163415d163d4c68fb5") {
            @Override // androidx.room.RoomOpenDelegate
            public void createAllTables(SQLiteConnection connection) {
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `StatusFavouriteEntity` (`path` TEXT NOT NULL, `favouritedAt` INTEGER NOT NULL, `extraString1` TEXT NOT NULL, `extraString2` TEXT NOT NULL, `extraString3` TEXT NOT NULL, PRIMARY KEY(`path`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `status_settings` (`key` TEXT NOT NULL, `value` INTEGER NOT NULL, `extraString1` TEXT NOT NULL, `extraString2` TEXT NOT NULL, `extraString3` TEXT NOT NULL, PRIMARY KEY(`key`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the identity hash in the single row with id 42, the row Room reads back
                // on later opens; OR REPLACE overwrites any earlier value.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '83d976f77f7d8bf05153c5c9bc4724ae')");
            }

            @Override // androidx.room.RoomOpenDelegate
            public void dropAllTables(SQLiteConnection connection) {
                // Drops only the two entity tables; room_master_table is left in place.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `StatusFavouriteEntity`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `status_settings`");
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onCreate(SQLiteConnection connection) {
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onOpen(SQLiteConnection connection) {
                // Starts tracking changes on this connection to the tables listed in
                // createInvalidationTracker.
                StatusFavouritesDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onPreMigrate(SQLiteConnection connection) {
                // Removes any full-text-search sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onPostMigrate(SQLiteConnection connection) {
            }

            @Override // androidx.room.RoomOpenDelegate
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                // Column arguments are name, type, notNull, position in the primary key (1 for the
                // key column, 0 for the rest), default value and a source flag. The two empty sets
                // declare no foreign keys and no indices.
                HashMap map = new HashMap(5);
                map.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, 1));
                map.put("favouritedAt", new TableInfo.Column("favouritedAt", "INTEGER", true, 0, null, 1));
                map.put("extraString1", new TableInfo.Column("extraString1", "TEXT", true, 0, null, 1));
                map.put("extraString2", new TableInfo.Column("extraString2", "TEXT", true, 0, null, 1));
                map.put("extraString3", new TableInfo.Column("extraString3", "TEXT", true, 0, null, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo("StatusFavouriteEntity", map, hashSet, hashSet2);
                // Reads the live table layout from the connection. Any difference, such as a
                // missing column, a changed type or a nullable column, fails validation, and the
                // message shows both layouts.
                TableInfo tableInfoRead = TableInfo.read(connection, "StatusFavouriteEntity");
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenDelegate.ValidationResult(false, "StatusFavouriteEntity(com.ixrovel.themelibrary.statussaver.StatusFavouriteEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                // The settings table is checked only after the favourites table passes, so only
                // the first mismatch found is reported.
                HashMap map2 = new HashMap(5);
                map2.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                map2.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, 1));
                map2.put("extraString1", new TableInfo.Column("extraString1", "TEXT", true, 0, null, 1));
                map2.put("extraString2", new TableInfo.Column("extraString2", "TEXT", true, 0, null, 1));
                map2.put("extraString3", new TableInfo.Column("extraString3", "TEXT", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo tableInfo2 = new TableInfo("status_settings", map2, hashSet3, hashSet4);
                TableInfo tableInfoRead2 = TableInfo.read(connection, "status_settings");
                if (!tableInfo2.equals(tableInfoRead2)) {
                    return new RoomOpenDelegate.ValidationResult(false, "status_settings(com.ixrovel.themelibrary.statussaver.StatusSettingsEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Both entity tables are observed; the two empty maps declare no shadow tables and no
        // views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "StatusFavouriteEntity", "status_settings");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // The false argument tells performClear that the schema has no foreign keys, so no
        // foreign-key handling wraps the deletes.
        super.performClear(false, "StatusFavouriteEntity", "status_settings");
    }

    @Override // androidx.room.RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to its converter list; both lists are empty here.
        HashMap map = new HashMap();
        map.put(StatusFavouritesDao.class, StatusFavouritesDao_Impl.getTypeConverters());
        map.put(StatusSettingsDao.class, StatusSettingsDao_Impl.getTypeConverters());
        return map;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override // com.ixrovel.themelibrary.statussaver.StatusFavouritesDatabase
    public StatusFavouritesDao favouritesDao() {
        StatusFavouritesDao statusFavouritesDao;
        // Double-checked locking: once a DAO is built, the unsynchronized read returns it. The
        // second check under the lock stops two threads from each creating one.
        if (this._favouritesDao != null) {
            return this._favouritesDao;
        }
        synchronized (this) {
            if (this._favouritesDao == null) {
                this._favouritesDao = new StatusFavouritesDao_Impl(this);
            }
            statusFavouritesDao = this._favouritesDao;
        }
        return statusFavouritesDao;
    }

    @Override // com.ixrovel.themelibrary.statussaver.StatusFavouritesDatabase
    public StatusSettingsDao settingsDao() {
        StatusSettingsDao statusSettingsDao;
        // Uses the same lazy, once-only creation as favouritesDao, guarded by the same lock on
        // this database.
        if (this._settingsDao != null) {
            return this._settingsDao;
        }
        synchronized (this) {
            if (this._settingsDao == null) {
                this._settingsDao = new StatusSettingsDao_Impl(this);
            }
            statusSettingsDao = this._settingsDao;
        }
        return statusSettingsDao;
    }
}
