/*
 * Builds and checks the SQLite schema behind NotificationDB through Room, with a single table,
 * NotificationTable, that holds notification rows keyed by an auto-increment id. Room calls the
 * open delegate returned by createOpenDelegate to create or drop the table, to start invalidation
 * tracking when a connection opens and to compare the live table with the columns it expects. The
 * DAO is built lazily once and then shared by every caller, and the invalidation tracker watches
 * the same single table. No migrations, auto-migration specs or type converters are declared, so
 * the schema stays at version 1.
 */
package com.ixrovel.music.notification.database;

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

public final class NotificationDB_Impl extends NotificationDB {
    /**
     * Cached DAO, created on first use. It is volatile so the unsynchronized fast-path read in
     * notificationDao sees a fully built instance published by another thread.
     */
    private volatile NotificationDaoInterface notificationDao;

    @Override // androidx.room.RoomDatabase
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1 with Room's identity hash and legacy hash. The identity hash must match
        // the value createAllTables stores in room_master_table, or Room treats the file as a
        // different schema.
        return new RoomOpenDelegate(1, "60e10cfccdb9ce50cb78e7d975f37b43", "b4f5aee7dde942c354c3a8033dc03cea") {
            @Override // androidx.room.RoomOpenDelegate
            public void createAllTables(SQLiteConnection connection) {
                // id is the only column that is both primary key and auto-increment, and timeStamp
                // and isShow are the only NOT NULL data columns. Every other column is nullable
                // TEXT, which is why the DAO binds NULL for missing strings.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `NotificationTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `body` TEXT, `bigImage` TEXT, `landingType` TEXT, `landingValue` TEXT, `appVersion` TEXT, `toolbarTitle` TEXT, `largeIcon` TEXT, `timeStamp` INTEGER NOT NULL, `isShow` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed primary key keeps a single identity row no matter
                // how often tables are created.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '60e10cfccdb9ce50cb78e7d975f37b43')");
            }

            @Override // androidx.room.RoomOpenDelegate
            public void dropAllTables(SQLiteConnection connection) {
                // Only the entity table is dropped here, and room_master_table is left to Room.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `NotificationTable`");
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onCreate(SQLiteConnection connection) {
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onOpen(SQLiteConnection connection) {
                // Invalidation tracking has to be set up on every open, so that observers of
                // NotificationTable learn about writes made through this connection.
                NotificationDB_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onPreMigrate(SQLiteConnection connection) {
                // Runs before any migration so that stale FTS triggers cannot fire on tables that
                // are being altered. This schema declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onPostMigrate(SQLiteConnection connection) {
            }

            @Override // androidx.room.RoomOpenDelegate
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                // Column arguments are name, SQL type, not-null flag, primary-key position (1 for
                // id and 0 elsewhere), default value and origin. Each must agree with the CREATE
                // TABLE statement, or validation fails on a database that this same code created.
                HashMap<String, TableInfo.Column> columnsNotificationTable = new HashMap<>(11);
                columnsNotificationTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columnsNotificationTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                columnsNotificationTable.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
                columnsNotificationTable.put("bigImage", new TableInfo.Column("bigImage", "TEXT", false, 0, null, 1));
                columnsNotificationTable.put("landingType", new TableInfo.Column("landingType", "TEXT", false, 0, null, 1));
                columnsNotificationTable.put("landingValue", new TableInfo.Column("landingValue", "TEXT", false, 0, null, 1));
                columnsNotificationTable.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, 1));
                columnsNotificationTable.put("toolbarTitle", new TableInfo.Column("toolbarTitle", "TEXT", false, 0, null, 1));
                columnsNotificationTable.put("largeIcon", new TableInfo.Column("largeIcon", "TEXT", false, 0, null, 1));
                columnsNotificationTable.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
                columnsNotificationTable.put("isShow", new TableInfo.Column("isShow", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeysNotificationTable = new HashSet<>(0);
                HashSet<TableInfo.Index> indicesNotificationTable = new HashSet<>(0);
                TableInfo infoNotificationTable = new TableInfo("NotificationTable", columnsNotificationTable, foreignKeysNotificationTable, indicesNotificationTable);
                TableInfo existingNotificationTable = TableInfo.read(connection, "NotificationTable");
                if (!infoNotificationTable.equals(existingNotificationTable)) {
                    // The message puts the expected and found table descriptions side by side, and
                    // Room reports it when validation fails.
                    return new RoomOpenDelegate.ValidationResult(false, "NotificationTable(com.ixrovel.music.notification.database.NotificationDbModel).\n Expected:\n" + infoNotificationTable + "\n Found:\n" + existingNotificationTable);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Only NotificationTable is watched, with no FTS shadow tables and no views mapped onto
        // it.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "NotificationTable");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Passes false for the foreign-key flag, which agrees with the empty foreign-key set
        // declared during schema validation.
        super.performClear(false, "NotificationTable");
    }

    @Override // com.ixrovel.music.notification.database.NotificationDB
    public NotificationDaoInterface notificationDao() {
        NotificationDaoInterface notificationDaoInterface;
        // Fast path that skips the lock once the DAO exists.
        if (this.notificationDao != null) {
            return this.notificationDao;
        }
        // Double-checked locking: the second null test inside the lock stops two racing threads
        // from each building a DAO.
        synchronized (this) {
            if (this.notificationDao == null) {
                this.notificationDao = new NotificationDaoInterface_Impl(this);
            }
            notificationDaoInterface = this.notificationDao;
        }
        return notificationDaoInterface;
    }

    @Override // androidx.room.RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<>();
        // The DAO needs no converters, so an empty list is registered under its class.
        typeConvertersMap.put(NotificationDaoInterface.class, NotificationDaoInterface_Impl.getRequiredConverters());
        return typeConvertersMap;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty because the database has no auto-migrations.
        Set<Class<? extends AutoMigrationSpec>> hashSet = new HashSet<>();
        return hashSet;
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        List<Migration> autoMigrations = new ArrayList<>();
        return autoMigrations;
    }
}
