/*
 * Implements Room's database for the single table videoPlaylistTable, which stores PlaylistDbModel
 * rows. createOpenDelegate supplies the callbacks Room runs when it opens the file: it creates the
 * table on a new database, starts the invalidation tracker on open and checks the found schema
 * against the expected columns. The tracker watches videoPlaylistTable so that observers learn of
 * writes, and clearAllTables empties that same table. The DAO is created lazily on first use and
 * then shared by all callers through videoPlaylistDao.
 */
package com.ixrovel.music.videoplaylist;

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
public final class VideoPlaylistDatabase_Impl extends VideoPlaylistDatabase {
  // Declared volatile so that a DAO published by one thread under the lock is seen in full by
  // threads that read it without the lock.
  private volatile VideoPlayllistDaoInterface _dao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Declares schema version 1 and the identity hashes that Room compares against the stored
    // record.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "e4496c32531431cdb5b5bc1874744488", "11d77fefd35345d0e068f05d0b193782") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Column order and NOT NULL flags follow PlaylistDbModel's fields: primitives become NOT
        // NULL, while boxed types and Strings stay nullable, and id is the autoincrement key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `videoPlaylistTable` (`row_ID` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_path` TEXT, `file_name` TEXT, `createdTime` INTEGER NOT NULL, `isDirectory` INTEGER NOT NULL, `lastPlayedDuration` INTEGER, `newTag` TEXT, `resolution` TEXT, `recentTag` TEXT, `fileLocation` TEXT, `isFavorite` INTEGER, `timestamp` INTEGER NOT NULL, `favTimeStamp` INTEGER NOT NULL, `playlistName` TEXT, `playlistImage` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash so that a later open can tell whether the stored schema
        // matches this one.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e4496c32531431cdb5b5bc1874744488')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the entity table is dropped, and room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `videoPlaylistTable`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs before migrations, although this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Holds the expected columns keyed by name; the capacity of 16 matches the column count.
        final Map<String, TableInfo.Column> _columnsVideoPlaylistTable = new HashMap<String, TableInfo.Column>(16);
        _columnsVideoPlaylistTable.put("row_ID", new TableInfo.Column("row_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1 marks id as the only key column, and 0 on every other column
        // means it is not part of the key.
        _columnsVideoPlaylistTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("isDirectory", new TableInfo.Column("isDirectory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("lastPlayedDuration", new TableInfo.Column("lastPlayedDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("newTag", new TableInfo.Column("newTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("recentTag", new TableInfo.Column("recentTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("fileLocation", new TableInfo.Column("fileLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("favTimeStamp", new TableInfo.Column("favTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("playlistName", new TableInfo.Column("playlistName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("playlistImage", new TableInfo.Column("playlistImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysVideoPlaylistTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesVideoPlaylistTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoPlaylistTable = new TableInfo("videoPlaylistTable", _columnsVideoPlaylistTable, _foreignKeysVideoPlaylistTable, _indicesVideoPlaylistTable);
        final TableInfo _existingVideoPlaylistTable = TableInfo.read(connection, "videoPlaylistTable");
        // Equality covers columns, foreign keys and indices, so an extra, missing or retyped
        // column gives a false result, and the message prints both the expected and the found
        // table.
        if (!_infoVideoPlaylistTable.equals(_existingVideoPlaylistTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "videoPlaylistTable(com.ixrovel.music.videoplaylist.PlaylistDbModel).\n"
                  + " Expected:\n" + _infoVideoPlaylistTable + "\n"
                  + " Found:\n" + _existingVideoPlaylistTable);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Tracks only videoPlaylistTable, with no shadow tables or views.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "videoPlaylistTable");
  }

  @Override
  public void clearAllTables() {
    // Deletes the rows of videoPlaylistTable only.
    super.performClear(false, "videoPlaylistTable");
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Stays empty because version 1 has no auto-migration specs, and getAutoMigrations likewise
    // returns an empty list.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Converters are looked up per DAO, and the DAO implementation reports which ones it needs.
    _typeConvertersMap.put(VideoPlayllistDaoInterface.class, VideoPlayllistDaoInterface_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public VideoPlayllistDaoInterface videoPlaylistDao() {
    // Fast path that skips locking once the DAO exists.
    if (_dao != null) {
      return _dao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both pass the first check still create
        // only one DAO.
        if(_dao == null) {
          _dao = new VideoPlayllistDaoInterface_Impl(this);
        }
        return _dao;
      }
    }
  }
}
