/*
 * Sets up a Room database holding one table, GameEntity, keyed by url, and hands out a single
 * shared GameDao for it. While opening the database, Room uses the delegate from
 * createOpenDelegate: createAllTables runs for a new file, onValidateSchema checks the table on
 * disk against the expected columns, and onOpen starts the invalidation tracker that
 * createInvalidationTracker built over GameEntity. gameDao builds its DAO lazily against this
 * database instance, and getRequiredTypeConverters tells Room which converters that DAO needs. No
 * auto-migrations are declared, and the schema version is 1.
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
public final class GameDatabase_Impl extends GameDatabase {
  // Cached DAO. It is volatile so that the unlocked null check in gameDao sees an instance fully
  // published by another thread.
  private volatile GameDao _gameDao;

  @Override
  public void clearAllTables() {
    // GameEntity is the only table listed to clear, so a new entity table must also be named here.
    super.performClear(false, "GameEntity");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and the tracker watches
    // GameEntity alone.
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "GameEntity");
  }

  @Override
  @NonNull
  public GameDao gameDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock. The second check
    // inside the lock stops two threads that both saw null from each building a DAO.
    if (_gameDao != null) {
      return _gameDao;
    } else {
      synchronized(this) {
        if(_gameDao == null) {
          // The DAO is given this database instance, so every caller shares one DAO bound to it.
          _gameDao = new GameDao_GameDatabase_Impl(this);
        }
        return _gameDao;
      }
    }
  }

  @Override
  @NonNull
  @SuppressWarnings({"unchecked", "deprecation"})
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list because this database declares no auto-migrations.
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
    // Maps the DAO class to the converter classes it reports needing, so Room can match them
    // against the converters supplied when the database is built.
    _typeConvertersMap.put(GameDao.class, GameDao_GameDatabase_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 1 and two hashes. The first hash must equal the value that createAllTables writes to
    // room_master_table, so the two copies change together.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "4d8a4eeaa2d63885386a08f09fec25a3", "ec9fad2c5d2ce12370377c9e6acf82dd") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // The primary key is url, not id, so two rows with the same url collide even when their
        // ids differ. version is the only nullable column.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `GameEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `icon` TEXT NOT NULL, `version` TEXT, `timesTamp` INTEGER NOT NULL, PRIMARY KEY(`url`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 keeps room_master_table at one row, and INSERT OR REPLACE overwrites
        // that row with the current identity hash on every run.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4d8a4eeaa2d63885386a08f09fec25a3')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops GameEntity only and leaves room_master_table in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `GameEntity`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Sets up the invalidation tracker on this connection each time the database opens.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Each Column gives its name, SQL type, NOT NULL flag and position in the primary key,
        // where 0 means not part of it. Here url is 1, the sole key column, and version alone is
        // nullable, matching the CREATE TABLE in createAllTables.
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
        // Reads the table as it actually exists in the file. equals compares columns, foreign keys
        // and indices, so an extra, missing or retyped column fails validation.
        final TableInfo _existingGameEntity = TableInfo.read(connection, "GameEntity");
        if (!_infoGameEntity.equals(_existingGameEntity)) {
          // Returns a failure that carries the expected and found table descriptions side by side
          // for the error message.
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
