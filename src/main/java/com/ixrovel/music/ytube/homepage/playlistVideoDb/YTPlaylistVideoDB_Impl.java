/*
 * Implements the playlist video database on Room in the same way as the history database: the open
 * delegate creates or validates YTPlaylistVideoTable, each open starts the invalidation tracker,
 * and one DAO instance is created lazily and shared. Unlike the history table, rows here are keyed
 * by an auto-incremented integer id, so one playlistId or videoId may appear in many rows.
 */
package com.ixrovel.music.ytube.homepage.playlistVideoDb;

import androidx.annotation.NonNull;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class YTPlaylistVideoDB_Impl extends YTPlaylistVideoDB {
  // Volatile so the lock-free read in yTPlaylistVideoDaoInterface sees a fully built DAO published
  // by another thread.
  private volatile YTPlaylistVideoDaoInterface _yTPlaylistVideoDaoInterface;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 1. The first hash is the value createAllTables writes into room_master_table, and
    // Room checks the stored value against it on open.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "bc0ca567d4d1c76cdbcb587e69538d6b", "a978a26f9ffbc8855a1c76c2c9a594f9") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // AUTOINCREMENT on id means SQLite never reuses an id, even after rows are deleted. views,
        // timeStamp and comments are INTEGER NOT NULL, while likes is TEXT.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `YTPlaylistVideoTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` TEXT, `videoTitle` TEXT, `views` INTEGER NOT NULL, `duration` TEXT, `thumbnail` TEXT, `videoId` TEXT, `timeStamp` INTEGER NOT NULL, `videoDescription` TEXT, `likes` TEXT, `comments` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 with INSERT OR REPLACE keeps one hash row however often creation
        // runs.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bc0ca567d4d1c76cdbcb587e69538d6b')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Removes only the playlist table; the master table stays.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `YTPlaylistVideoTable`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Connects the tracker from createInvalidationTracker to this connection so writes to
        // YTPlaylistVideoTable are reported.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs ahead of any migration step and removes FTS sync triggers Room may have installed.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Capacity 11, one entry per column in the CREATE statement.
        final Map<String, TableInfo.Column> _columnsYTPlaylistVideoTable = new HashMap<String, TableInfo.Column>(11);
        // id is not-null with primary key position 1. The not-null flags of the other columns
        // follow their field types, so views, timeStamp and comments are true and the text columns
        // are false.
        _columnsYTPlaylistVideoTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYTPlaylistVideoTable.put("playlistId", new TableInfo.Column("playlistId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYTPlaylistVideoTable.put("videoTitle", new TableInfo.Column("videoTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYTPlaylistVideoTable.put("views", new TableInfo.Column("views", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYTPlaylistVideoTable.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYTPlaylistVideoTable.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYTPlaylistVideoTable.put("videoId", new TableInfo.Column("videoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYTPlaylistVideoTable.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYTPlaylistVideoTable.put("videoDescription", new TableInfo.Column("videoDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYTPlaylistVideoTable.put("likes", new TableInfo.Column("likes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYTPlaylistVideoTable.put("comments", new TableInfo.Column("comments", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysYTPlaylistVideoTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesYTPlaylistVideoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYTPlaylistVideoTable = new TableInfo("YTPlaylistVideoTable", _columnsYTPlaylistVideoTable, _foreignKeysYTPlaylistVideoTable, _indicesYTPlaylistVideoTable);
        // Compares the live definition with the expected one. A mismatch returns false with both
        // definitions printed, and Room then refuses to open the database.
        final TableInfo _existingYTPlaylistVideoTable = TableInfo.read(connection, "YTPlaylistVideoTable");
        if (!_infoYTPlaylistVideoTable.equals(_existingYTPlaylistVideoTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "YTPlaylistVideoTable(com.ixrovel.music.ytube.homepage.playlistVideoDb.YTPlaylistVideoDbModel).\n"
                  + " Expected:\n" + _infoYTPlaylistVideoTable + "\n"
                  + " Found:\n" + _existingYTPlaylistVideoTable);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // false tells performClear there are no foreign keys to handle while it deletes the rows.
    super.performClear(false, "YTPlaylistVideoTable");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only YTPlaylistVideoTable is tracked; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "YTPlaylistVideoTable");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Empty because no auto-migrations are declared, so none are run and no specs are required.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The playlist DAO's getRequiredConverters returns an empty list, so no converter instances
    // need to be supplied for it.
    _typeConvertersMap.put(YTPlaylistVideoDaoInterface.class, YTPlaylistVideoDaoInterface_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public YTPlaylistVideoDaoInterface yTPlaylistVideoDaoInterface() {
    // Returns the cached DAO without locking when it is already set. Otherwise the re-check under
    // the lock ensures only one instance is created, even if threads race here.
    if (_yTPlaylistVideoDaoInterface != null) {
      return _yTPlaylistVideoDaoInterface;
    } else {
      synchronized(this) {
        if(_yTPlaylistVideoDaoInterface == null) {
          _yTPlaylistVideoDaoInterface = new YTPlaylistVideoDaoInterface_Impl(this);
        }
        return _yTPlaylistVideoDaoInterface;
      }
    }
  }
}
