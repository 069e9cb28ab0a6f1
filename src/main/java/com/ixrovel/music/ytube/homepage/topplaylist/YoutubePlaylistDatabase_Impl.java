/*
 * Defines a Room database with one table, youtubePlaylistId, keyed by the playlist id text and
 * holding thumbnail, title, timestamp and video count columns. When Room opens the database it
 * uses the delegate from createOpenDelegate to create or drop that table, record the identity
 * hash, start invalidation tracking and check that the table on disk matches the expected columns.
 * The invalidation tracker, the clear method and the DAO accessor all name the same table. The DAO
 * is built lazily, once, and shared through a volatile field.
 */
package com.ixrovel.music.ytube.homepage.topplaylist;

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
public final class YoutubePlaylistDatabase_Impl extends YoutubePlaylistDatabase {
  // Holds the single DAO instance; volatile so that the unlocked first read in
  // youtubePlaylistDaoInterface sees a fully built object published by another thread.
  private volatile YoutubePlaylistDaoInterface _youtubePlaylistDaoInterface;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 2 plus two hash strings; Room compares the identity hash stored in the file against
    // these to decide whether the on-disk schema matches this code.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "2922cbe82531cedda20eb11804ffccd7", "c8ba4d2f8bdfc6c40d870f80a090a9b4") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `youtubePlaylistId` (`youtubePlaylistIds` TEXT NOT NULL, `thumbnail` TEXT, `title` TEXT, `timeStamp` INTEGER NOT NULL, `videoCount` INTEGER NOT NULL, PRIMARY KEY(`youtubePlaylistIds`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row under the fixed id, so recreating the tables overwrites
        // the stored hash instead of failing on the primary key.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2922cbe82531cedda20eb11804ffccd7')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `youtubePlaylistId`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Must run on every open so that writes to youtubePlaylistId reach observers registered
        // with the tracker built in createInvalidationTracker.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Clears any FTS sync triggers before migrations alter the schema.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsYoutubePlaylistId = new HashMap<String, TableInfo.Column>(5);
        // The boolean marks NOT NULL and the number is the primary key position: 1 for
        // youtubePlaylistIds, 0 for the columns outside the key, matching the CREATE statement.
        _columnsYoutubePlaylistId.put("youtubePlaylistIds", new TableInfo.Column("youtubePlaylistIds", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutubePlaylistId.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutubePlaylistId.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutubePlaylistId.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYoutubePlaylistId.put("videoCount", new TableInfo.Column("videoCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysYoutubePlaylistId = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesYoutubePlaylistId = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYoutubePlaylistId = new TableInfo("youtubePlaylistId", _columnsYoutubePlaylistId, _foreignKeysYoutubePlaylistId, _indicesYoutubePlaylistId);
        final TableInfo _existingYoutubePlaylistId = TableInfo.read(connection, "youtubePlaylistId");
        // Any difference in column names, types, nullability, key position, foreign keys or
        // indices fails validation, and the message prints both the expected and the found table
        // info.
        if (!_infoYoutubePlaylistId.equals(_existingYoutubePlaylistId)) {
          return new RoomOpenDelegate.ValidationResult(false, "youtubePlaylistId(com.ixrovel.music.ytube.homepage.topplaylist.PlaylistModel).\n"
                  + " Expected:\n" + _infoYoutubePlaylistId + "\n"
                  + " Found:\n" + _existingYoutubePlaylistId);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both maps are empty because there are no FTS shadow tables or views, so only
    // youtubePlaylistId is observed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "youtubePlaylistId");
  }

  @Override
  public void clearAllTables() {
    // Passes false because no table here declares foreign keys.
    super.performClear(false, "youtubePlaylistId");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converter classes it needs, so Room can check that each one was supplied
    // to the builder.
    _typeConvertersMap.put(YoutubePlaylistDaoInterface.class, YoutubePlaylistDaoInterface_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto migrations are declared, so both this list and the spec set stay empty.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public YoutubePlaylistDaoInterface youtubePlaylistDaoInterface() {
    // Fast path returns without locking once the DAO exists; the second null check inside the lock
    // stops two threads that both saw null from creating two DAOs.
    if (_youtubePlaylistDaoInterface != null) {
      return _youtubePlaylistDaoInterface;
    } else {
      synchronized(this) {
        if(_youtubePlaylistDaoInterface == null) {
          _youtubePlaylistDaoInterface = new YoutubePlaylistDaoInterface_Impl(this);
        }
        return _youtubePlaylistDaoInterface;
      }
    }
  }
}
