/*
 * Builds a second Room database with the same single GameEntity table, the same version and the
 * same identity hashes as GameDatabase_Impl, and supplies its own GameDao implementation.
 * createOpenDelegate gives Room the steps to create, drop and validate that table, and onOpen
 * starts the tracker that createInvalidationTracker built over GameEntity. gameDao lazily creates
 * one DAO tied to this instance, and getRequiredTypeConverters reports that DAO's converters.
 * Because the schema text and hashes are duplicated, a change to GameEntity must be made in both
 * database classes.
 */
package com.example.game_lib.database;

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
public final class GameRecentDatabase_Impl extends GameRecentDatabase {
  // This field is volatile so that a DAO assigned under the lock is seen complete by threads that
  // read it without locking.
  private volatile GameDao _gameDao;

  @Override
  @NonNull
  public GameDao gameDao() {
    // Fast path without locking. The check is repeated inside synchronized so that only one DAO is
    // ever stored, even if two threads arrive together while the field is null.
    if (_gameDao != null) {
      return _gameDao;
    } else {
      synchronized(this) {
        if(_gameDao == null) {
          _gameDao = new GameDao_GameRecentDatabase_Impl(this);
        }
        return _gameDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Clears GameEntity, the only table this database owns.
    super.performClear(false, "GameEntity");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS tables or views, and GameEntity is the
    // only table tracked.
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "GameEntity");
  }

  @Override
  @NonNull
  @SuppressWarnings({"unchecked", "deprecation"})
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so this list stays empty.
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
    // The DAO class is the key, and its own static list says which converters Room must verify
    // were provided.
    _typeConvertersMap.put(GameDao.class, GameDao_GameRecentDatabase_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1. The first hash is the identity written into room_master_table below, and
    // it must stay identical to that copy.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "4d8a4eeaa2d63885386a08f09fec25a3", "ec9fad2c5d2ce12370377c9e6acf82dd") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // url is the PRIMARY KEY, so rows are unique by url rather than by id. Every column except
        // version is NOT NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `GameEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `icon` TEXT NOT NULL, `version` TEXT, `timesTamp` INTEGER NOT NULL, PRIMARY KEY(`url`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row with id 42 is replaced rather than duplicated, leaving one identity-hash row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4d8a4eeaa2d63885386a08f09fec25a3')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only GameEntity is dropped, and the master table survives.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `GameEntity`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Hooks the invalidation tracker to the connection on every open.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Clears any FTS sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Expected shape of GameEntity. The fourth Column argument is the primary-key position,
        // with url at 1 and the others at 0. The third argument is NOT NULL, which is false only
        // for version, mirroring the CREATE TABLE above.
        final Map<String, TableInfo.Column> _columnsGameEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsGameEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameEntity.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameEntity.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameEntity.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameEntity.put("timesTamp", new TableInfo.Column("timesTamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysGameEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesGameEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameEntity = new TableInfo("GameEntity", _columnsGameEntity, _foreignKeysGameEntity, _indicesGameEntity);
        // Reads the table that is actually on disk so it can be compared with the expected
        // description.
        final TableInfo _existingGameEntity = TableInfo.read(connection, "GameEntity");
        // Any difference in columns, foreign keys or indices fails here, and the result carries
        // both descriptions for the error message.
        if (!_infoGameEntity.equals(_existingGameEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "GameEntity(com.example.game_lib.database.GameEntity).\n"
                  + " Expected:\n" + _infoGameEntity + "\n"
                  + " Found:\n" + _existingGameEntity);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }
}
