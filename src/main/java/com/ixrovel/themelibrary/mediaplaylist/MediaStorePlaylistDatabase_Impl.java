/*
 * Builds the playlist database on top of MediaStorePlaylistDatabase, backed by a single table,
 * mp3PlaylistTable, with nine columns. The open delegate creates or drops that table, records a
 * schema hash in room_master_table and checks the live table against the expected column layout
 * each time the schema is validated. Opening a connection starts the invalidation tracker, which
 * watches only mp3PlaylistTable. The one DAO is built on first request and then cached for the
 * life of the database object.
 */
package com.ixrovel.themelibrary.mediaplaylist;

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

public final class MediaStorePlaylistDatabase_Impl extends MediaStorePlaylistDatabase {
    /**
     * Cached DAO; volatile so the unlocked null check in mediaPlaylistDao sees a fully published
     * instance from another thread.
     */
    private volatile MediaPlaylistDao playlistDao;

    @Override
    public void clearAllTables() {
        // Passing false and the single table name clears only mp3PlaylistTable; there are no other
        // tables to empty.
        super.performClear(false, "mp3PlaylistTable");
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        Map<String, String> implicitTableMapping = new HashMap<>(0);
        Map<String, Set<String>> shadowTablesMap = new HashMap<>(0);
        // Both maps are empty because no views or FTS shadow tables exist, so change notifications
        // are tracked for mp3PlaylistTable alone.
        return new InvalidationTracker(this, implicitTableMapping, shadowTablesMap, "mp3PlaylistTable");
    }

    @Override
    public MediaPlaylistDao mediaPlaylistDao() {
        MediaPlaylistDao mediaPlaylistDao;
        // Fast path without locking once the DAO exists; most calls after the first return here.
        if (this.playlistDao != null) {
            return this.playlistDao;
        }
        synchronized (this) {
            // Checked again under the lock so two threads racing past the first check still create
            // only one MediaPlaylistDao_Impl.
            if (this.playlistDao == null) {
                this.playlistDao = new MediaPlaylistDao_Impl(this);
            }
            mediaPlaylistDao = this.playlistDao;
        }
        return mediaPlaylistDao;
    }

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1 plus two hash strings; the first must match the value written into
        // room_master_table below for an existing file to be accepted.
        return new RoomOpenDelegate(1, "bafa5bca6c6eba5e882c9a9ba327e20f", "f4793eb6d3e69872dc496af64f441615") {
            @Override
            public void createAllTables(SQLiteConnection connection) {
                // Only id is the autoincrement primary key; songId, albumId and timeStamp are NOT
                // NULL, so inserts must supply them, while the TEXT columns may be null.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `mp3PlaylistTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistName` TEXT, `songId` INTEGER NOT NULL, `artistName` TEXT, `path` TEXT, `playlistThumbnail` TEXT, `albumId` INTEGER NOT NULL, `trackName` TEXT, `timeStamp` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id 42 together with INSERT OR REPLACE keeps exactly one identity
                // row, overwriting any earlier hash.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bafa5bca6c6eba5e882c9a9ba327e20f')");
            }

            @Override
            public void dropAllTables(SQLiteConnection connection) {
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `mp3PlaylistTable`");
            }

            @Override
            public void onCreate(SQLiteConnection connection) {
            }

            @Override
            public void onOpen(SQLiteConnection connection) {
                // Starts change tracking on every open; without it, observers of mp3PlaylistTable
                // would not be told about writes.
                MediaStorePlaylistDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
                // FTS sync triggers are removed before migrating so they cannot fire against
                // tables that are changing shape.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(SQLiteConnection connection) {
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                Map<String, TableInfo.Column> _columnsMp3PlaylistTable = new HashMap<>(9);
                // Column arguments are name, type, not-null flag, primary-key position, default
                // value and origin; only id has position 1, and the other columns have 0.
                _columnsMp3PlaylistTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMp3PlaylistTable.put("playlistName", new TableInfo.Column("playlistName", "TEXT", false, 0, null, 1));
                _columnsMp3PlaylistTable.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0, null, 1));
                _columnsMp3PlaylistTable.put("artistName", new TableInfo.Column("artistName", "TEXT", false, 0, null, 1));
                _columnsMp3PlaylistTable.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
                _columnsMp3PlaylistTable.put("playlistThumbnail", new TableInfo.Column("playlistThumbnail", "TEXT", false, 0, null, 1));
                _columnsMp3PlaylistTable.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0, null, 1));
                _columnsMp3PlaylistTable.put("trackName", new TableInfo.Column("trackName", "TEXT", false, 0, null, 1));
                _columnsMp3PlaylistTable.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
                Set<TableInfo.ForeignKey> _foreignKeysMp3PlaylistTable = new HashSet<>(0);
                Set<TableInfo.Index> _indicesMp3PlaylistTable = new HashSet<>(0);
                TableInfo _infoMp3PlaylistTable = new TableInfo("mp3PlaylistTable", _columnsMp3PlaylistTable, _foreignKeysMp3PlaylistTable, _indicesMp3PlaylistTable);
                // Reads the table's real layout from the open connection for comparison.
                TableInfo _existingMp3PlaylistTable = TableInfo.read(connection, "mp3PlaylistTable");
                // Any difference in a column name, type, nullability or key position fails
                // validation, and the message prints the expected and found layouts side by side.
                if (!_infoMp3PlaylistTable.equals(_existingMp3PlaylistTable)) {
                    return new RoomOpenDelegate.ValidationResult(false, "mp3PlaylistTable(com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel).\n Expected:\n" + _infoMp3PlaylistTable + "\n Found:\n" + _existingMp3PlaylistTable);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    protected Map getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<>();
        // The DAO class is the only key, so no other class is listed here.
        typeConvertersMap.put(MediaPlaylistDao.class, MediaPlaylistDao_Impl.getEmptyList());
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
