/*
 * Implements the YouTube history database on Room. createOpenDelegate supplies the callbacks Room
 * runs when it opens a connection: on a fresh file they create the tables, and otherwise they
 * compare the live schema with the one expected from YTVideoDbModel. The invalidation tracker is
 * set up on every open so observers hear of writes to youTubeVideoHistoryTable. The DAO is built
 * lazily once and shared by all callers of ytVideoDaoInterface.
 */
package com.ixrovel.music.ytube.homepage.database;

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
public final class YouTubeDatabase_Impl extends YouTubeDatabase {
  // Volatile so that the unsynchronized null check in ytVideoDaoInterface sees a fully constructed
  // DAO once another thread has published it.
  private volatile YTVideoDaoInterface _yTVideoDaoInterface;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1, with the identity hash that createAllTables stores in room_master_table.
    // Room compares the stored hash with this one to tell whether the file matches this schema.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "ba27b0dfd01831f5989947191351a8db", "31fd448355790e7f4164b2237d69d5aa") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Column constraints follow the entity: videoId is the NOT NULL primary key, the three
        // long fields are INTEGER NOT NULL, and the Boolean isFavorite is a nullable INTEGER.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `youTubeVideoHistoryTable` (`videoId` TEXT NOT NULL, `videoChannelId` TEXT, `st_thumnail` TEXT, `high_res_thumnail` TEXT, `medium_res_thumnail` TEXT, `videoTitle` TEXT, `videoChannelTitle` TEXT, `videoViewCount` TEXT, `videoDuration` TEXT, `isFavorite` INTEGER, `timestamp` INTEGER NOT NULL, `recentPlayed` INTEGER NOT NULL, `favTimeStamp` INTEGER NOT NULL, `publishedTime` TEXT, PRIMARY KEY(`videoId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps a single row, so running creation again
        // overwrites the hash instead of adding a second row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ba27b0dfd01831f5989947191351a8db')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops only the entity table and leaves room_master_table in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `youTubeVideoHistoryTable`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Runs on each open so the tracker built by createInvalidationTracker is wired to this
        // connection before change notifications are needed.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs before migrations and removes any FTS sync triggers Room created.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsYoutubeVideoHistoryTable = new HashMap<String, TableInfo.Column>(14);
        // The arguments are name, declared type, not-null flag and primary key position. videoId
        // is position 1 and every other column is 0; timestamp, for example, is not-null because
        // its field is a primitive long.
        _columnsYoutubeVideoHistoryTable.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutubeVideoHistoryTable.put("videoChannelId", new TableInfo.Column("videoChannelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutubeVideoHistoryTable.put("st_thumnail", new TableInfo.Column("st_thumnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutubeVideoHistoryTable.put("high_res_thumnail", new TableInfo.Column("high_res_thumnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutubeVideoHistoryTable.put("medium_res_thumnail", new TableInfo.Column("medium_res_thumnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutubeVideoHistoryTable.put("videoTitle", new TableInfo.Column("videoTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutubeVideoHistoryTable.put("videoChannelTitle", new TableInfo.Column("videoChannelTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutubeVideoHistoryTable.put("videoViewCount", new TableInfo.Column("videoViewCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutubeVideoHistoryTable.put("videoDuration", new TableInfo.Column("videoDuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutubeVideoHistoryTable.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutubeVideoHistoryTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutubeVideoHistoryTable.put("recentPlayed", new TableInfo.Column("recentPlayed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutubeVideoHistoryTable.put("favTimeStamp", new TableInfo.Column("favTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutubeVideoHistoryTable.put("publishedTime", new TableInfo.Column("publishedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysYoutubeVideoHistoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesYoutubeVideoHistoryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYoutubeVideoHistoryTable = new TableInfo("youTubeVideoHistoryTable", _columnsYoutubeVideoHistoryTable, _foreignKeysYoutubeVideoHistoryTable, _indicesYoutubeVideoHistoryTable);
        // Reads the live table definition. Any difference from the expected info in a column,
        // foreign key or index makes the two unequal.
        final TableInfo _existingYoutubeVideoHistoryTable = TableInfo.read(connection, "youTubeVideoHistoryTable");
        if (!_infoYoutubeVideoHistoryTable.equals(_existingYoutubeVideoHistoryTable)) {
          // A false result makes Room fail the open, and this message shows the expected and found
          // definitions side by side.
          return new RoomOpenDelegate.ValidationResult(false, "youTubeVideoHistoryTable(com.ixrovel.music.ytube.homepage.database.YTVideoDbModel).\n"
                  + " Expected:\n" + _infoYoutubeVideoHistoryTable + "\n"
                  + " Found:\n" + _existingYoutubeVideoHistoryTable);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // The false flag says no foreign keys are involved, which matches the empty foreign key set in
    // the schema check.
    super.performClear(false, "youTubeVideoHistoryTable");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so the tracker watches only youTubeVideoHistoryTable.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "youTubeVideoHistoryTable");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so this list is empty and no specs are required below.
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
    // Registers the converter classes the DAO reports it needs, keyed by the DAO interface.
    _typeConvertersMap.put(YTVideoDaoInterface.class, YTVideoDaoInterface_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public YTVideoDaoInterface ytVideoDaoInterface() {
    // Double-checked locking. The fast path returns the cached DAO without locking, and the second
    // check inside the lock stops two threads that both saw null from creating two instances.
    if (_yTVideoDaoInterface != null) {
      return _yTVideoDaoInterface;
    } else {
      synchronized(this) {
        if(_yTVideoDaoInterface == null) {
          _yTVideoDaoInterface = new YTVideoDaoInterface_Impl(this);
        }
        return _yTVideoDaoInterface;
      }
    }
  }
}
