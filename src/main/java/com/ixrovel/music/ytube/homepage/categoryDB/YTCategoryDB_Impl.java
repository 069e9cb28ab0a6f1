/*
 * Room database implementation with a single table, YTCategoryTable, and a single DAO.
 * createOpenDelegate supplies the schema at version 1: it creates the table, records an identity
 * hash in room_master_table, and on open compares the live table with the expected columns.
 * yTCategoryDaoInterface lazily builds one DAO bound to this database and shares it across
 * threads. The invalidation tracker, clearing and the type-converter map all cover that one table
 * and DAO, so adding an entity means updating each of them together.
 */
package com.ixrovel.music.ytube.homepage.categoryDB;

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
public final class YTCategoryDB_Impl extends YTCategoryDB {
  // Volatile so the double-checked locking in yTCategoryDaoInterface publishes a fully built DAO
  // to other threads.
  private volatile YTCategoryDaoInterface _yTCategoryDaoInterface;

  @Override
  public void clearAllTables() {
    // Clears only YTCategoryTable, the sole table listed here; a new table must also be named here
    // or it would not be cleared.
    super.performClear(false, "YTCategoryTable");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker observes YTCategoryTable alone, with no shadow tables or views, so observers of
    // other tables get no change notices.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "YTCategoryTable");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so a schema change needs a manual migration or a
    // destructive rebuild.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keys the DAO class to its converter list so Room can check that every required converter was
    // supplied when the database was built.
    _typeConvertersMap.put(YTCategoryDaoInterface.class, YTCategoryDaoInterface_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public YTCategoryDaoInterface yTCategoryDaoInterface() {
    // Fast path without locking; the synchronized block checks again so two threads racing here
    // still end up with the same single instance.
    if (_yTCategoryDaoInterface != null) {
      return _yTCategoryDaoInterface;
    } else {
      synchronized(this) {
        if(_yTCategoryDaoInterface == null) {
          _yTCategoryDaoInterface = new YTCategoryDaoInterface_Impl(this);
        }
        return _yTCategoryDaoInterface;
      }
    }
  }

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first argument is the schema version, 1; Room compares the stored identity hash with the
    // first hash string to detect a schema that changed without a version bump.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "1590e74a0dd8012a867ecf486d9af045", "eb073119508f01fc75b71b647ef6b0c7") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Column order and constraints here must match onValidateSchema exactly, or opening fails
        // validation.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `YTCategoryTable` (`catId` TEXT NOT NULL, `catName` TEXT, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`catId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single hash row, so recreating tables overwrites the stored
        // hash rather than adding a second row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1590e74a0dd8012a867ecf486d9af045')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `YTCategoryTable`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts change tracking on every opened connection; without it, observers would not hear
        // about writes to YTCategoryTable.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Drops full-text-search sync triggers before a migration runs so they cannot fire on
        // half-migrated tables.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsYTCategoryTable = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, type affinity, not-null flag, position in the primary key (0
        // means not part of it) and default value; catId is not-null and first in the key.
        _columnsYTCategoryTable.put("catId", new TableInfo.Column("catId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYTCategoryTable.put("catName", new TableInfo.Column("catName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYTCategoryTable.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysYTCategoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesYTCategoryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYTCategoryTable = new TableInfo("YTCategoryTable", _columnsYTCategoryTable, _foreignKeysYTCategoryTable, _indicesYTCategoryTable);
        final TableInfo _existingYTCategoryTable = TableInfo.read(connection, "YTCategoryTable");
        // Any difference in columns, keys or indices fails validation, and the message lists the
        // expected and found tables side by side.
        if (!_infoYTCategoryTable.equals(_existingYTCategoryTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "YTCategoryTable(com.ixrovel.music.ytube.homepage.categoryDB.CategoryDbModel).\n"
                  + " Expected:\n" + _infoYTCategoryTable + "\n"
                  + " Found:\n" + _existingYTCategoryTable);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }
}
