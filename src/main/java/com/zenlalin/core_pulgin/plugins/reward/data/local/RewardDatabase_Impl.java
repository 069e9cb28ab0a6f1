/*
 * Opens the reward database at schema version 1 with the single table reward_table, and hands out
 * one shared DAO. On first creation the open delegate builds the table and records the schema's
 * identity hash in room_master_table. On each open it starts change tracking, then checks the
 * table on disk against the nine expected columns, and on any difference returns a failed
 * validation whose message lists expected and found shapes. No auto-migrations or type converters
 * are declared.
 */
package com.zenlalin.core_pulgin.plugins.reward.data.local;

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

import kotlin.reflect.KClass;

public final class RewardDatabase_Impl extends RewardDatabase {
  /**
   * Volatile, so a DAO built under the lock is fully visible to threads that read the field
   * without taking the lock.
   */
  private volatile RewardDao _rewardDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first hash is the same value stored in room_master_table at creation.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "2c93cfe1397d80f9f7fa7f7f18a33c47", "58f69cced6ff218c7691d03489e2833a") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // reward_type is the primary key, so each task type has at most one row; every column is
        // NOT NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `reward_table` (`reward_type` TEXT NOT NULL, `reward_title` TEXT NOT NULL, `reward_coins` INTEGER NOT NULL, `task_target` INTEGER NOT NULL, `task_progress` INTEGER NOT NULL, `job_not_completed` INTEGER NOT NULL, `reward_claimed` INTEGER NOT NULL, `reward_click_sequence` INTEGER NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`reward_type`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed row id 42 keeps a single identity row, replaced rather than duplicated.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2c93cfe1397d80f9f7fa7f7f18a33c47')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops only reward_table; room_master_table stays in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `reward_table`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts change tracking on the connection so observers of reward_table learn about
        // writes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsRewardTable = new HashMap<String, TableInfo.Column>(9);

        // Arguments: column name, type, not-null, position in the primary key (1 for reward_type,
        // 0 for the rest) and no default value.
        _columnsRewardTable.put("reward_type", new TableInfo.Column("reward_type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardTable.put("reward_title", new TableInfo.Column("reward_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardTable.put("reward_coins", new TableInfo.Column("reward_coins", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardTable.put("task_target", new TableInfo.Column("task_target", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardTable.put("task_progress", new TableInfo.Column("task_progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardTable.put("job_not_completed", new TableInfo.Column("job_not_completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardTable.put("reward_claimed", new TableInfo.Column("reward_claimed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardTable.put("reward_click_sequence", new TableInfo.Column("reward_click_sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRewardTable.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysRewardTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesRewardTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRewardTable = new TableInfo("reward_table", _columnsRewardTable, _foreignKeysRewardTable, _indicesRewardTable);
        // The on-disk table must equal the expected one in columns, types, nullability, key,
        // foreign keys and indices; none of the last two are expected.
        final TableInfo _existingRewardTable = TableInfo.read(connection, "reward_table");
        if (!_infoRewardTable.equals(_existingRewardTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "reward_table(com.zenlalin.core_pulgin.plugins.reward.data.local.entity.RewardEntity).\n"
                  + " Expected:\n" + _infoRewardTable + "\n"
                  + " Found:\n" + _existingRewardTable);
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
    // Only reward_table is tracked, with no shadow tables or views.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "reward_table");
  }

  @Override
  public void clearAllTables() {
    // Deletes all rows of reward_table; false says that no foreign keys need to be switched off
    // first.
    super.performClear(false, "reward_table");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Reports the empty converter list of the single DAO.
    _typeConvertersMap.put(RewardDao.class, RewardDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
    final Set<KClass<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<KClass<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> createAutoMigrations(
      @NonNull final Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public RewardDao rewardDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock keeps two threads from each building one.
    if (_rewardDao != null) {
      return _rewardDao;
    } else {
      synchronized(this) {
        if(_rewardDao == null) {
          _rewardDao = new RewardDao_Impl(this);
        }
        return _rewardDao;
      }
    }
  }
}
