/*
 * Room database implementation for the referral data, built on two tables: ReferralEntity and
 * ReferralMetaDataEntity. The open delegate creates, drops and validates both tables and records
 * the schema hash in room_master_table. The invalidation tracker and clearAllTables work over the
 * same two table names. referralDao lazily creates a single DAO and hands it out to every caller.
 * Room calls createAllTables on a fresh database, onValidateSchema to compare the tables on disk
 * with the expected shape, and onOpen to start change tracking.
 */
package com.zenlalin.core_pulgin.plugins.referral.data.local;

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

public final class ReferralDatabase_Impl extends ReferralDatabase {
  /**
   * Cached DAO instance. It is volatile so the double-checked lock in referralDao publishes a
   * fully built object to other threads.
   */
  private volatile ReferralDao _referralDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1. The first hash string is the same value that createAllTables writes into
    // room_master_table, and Room compares the two when the database opens.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "729a3ea3ed89d0170da30b0b6ad4da8c", "ac996b94bf462d627369a80c7ceaac7e") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // The composite primary key (referrerUid, referredUid) allows one row per referrer and
        // referred pair. Inserting the same pair twice conflicts instead of adding a second row.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ReferralEntity` (`referrerUid` TEXT NOT NULL, `referredUid` TEXT NOT NULL, `referredUserName` TEXT NOT NULL, `isUserReferred` INTEGER NOT NULL, PRIMARY KEY(`referrerUid`, `referredUid`))");
        // The key spans id, friendDisplayCount and daysValidity. Rows with id 1 and
        // friendDisplayCount 3 can therefore coexist if one has daysValidity 7 and the other 30.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ReferralMetaDataEntity` (`id` INTEGER NOT NULL, `friendDisplayCount` INTEGER NOT NULL, `giftUnlockCount` INTEGER NOT NULL, `daysValidity` INTEGER NOT NULL, `isLocked` INTEGER NOT NULL, `isClaimed` INTEGER NOT NULL, `unlockStartTime` INTEGER NOT NULL, PRIMARY KEY(`id`, `friendDisplayCount`, `daysValidity`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one hash row, even when this runs
        // again.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '729a3ea3ed89d0170da30b0b6ad4da8c')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ReferralEntity`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ReferralMetaDataEntity`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts invalidation tracking on this connection so that observers of the two tables are
        // told about writes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes FTS sync triggers before migrations run; this database declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // The integer argument is the column's position in the primary key, where 0 means not part
        // of the key. Here referrerUid is 1 and referredUid is 2, matching the CREATE statement.
        final Map<String, TableInfo.Column> _columnsReferralEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsReferralEntity.put("referrerUid", new TableInfo.Column("referrerUid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferralEntity.put("referredUid", new TableInfo.Column("referredUid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferralEntity.put("referredUserName", new TableInfo.Column("referredUserName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferralEntity.put("isUserReferred", new TableInfo.Column("isUserReferred", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysReferralEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesReferralEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReferralEntity = new TableInfo("ReferralEntity", _columnsReferralEntity, _foreignKeysReferralEntity, _indicesReferralEntity);
        // Reads the table as it exists on disk. Any difference in columns, types, nullability or
        // key positions fails validation with an Expected/Found message. Checking stops at the
        // first table that does not match.
        final TableInfo _existingReferralEntity = TableInfo.read(connection, "ReferralEntity");
        if (!_infoReferralEntity.equals(_existingReferralEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "ReferralEntity(com.zenlalin.core_pulgin.plugins.referral.data.local.entity.ReferralEntity).\n"
                  + " Expected:\n" + _infoReferralEntity + "\n"
                  + " Found:\n" + _existingReferralEntity);
        }
        final Map<String, TableInfo.Column> _columnsReferralMetaDataEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsReferralMetaDataEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferralMetaDataEntity.put("friendDisplayCount", new TableInfo.Column("friendDisplayCount", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferralMetaDataEntity.put("giftUnlockCount", new TableInfo.Column("giftUnlockCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // daysValidity is key position 3 even though giftUnlockCount is declared before it,
        // because PRIMARY KEY lists id, friendDisplayCount, daysValidity in that order.
        _columnsReferralMetaDataEntity.put("daysValidity", new TableInfo.Column("daysValidity", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferralMetaDataEntity.put("isLocked", new TableInfo.Column("isLocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferralMetaDataEntity.put("isClaimed", new TableInfo.Column("isClaimed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferralMetaDataEntity.put("unlockStartTime", new TableInfo.Column("unlockStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysReferralMetaDataEntity = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesReferralMetaDataEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReferralMetaDataEntity = new TableInfo("ReferralMetaDataEntity", _columnsReferralMetaDataEntity, _foreignKeysReferralMetaDataEntity, _indicesReferralMetaDataEntity);
        final TableInfo _existingReferralMetaDataEntity = TableInfo.read(connection, "ReferralMetaDataEntity");
        if (!_infoReferralMetaDataEntity.equals(_existingReferralMetaDataEntity)) {
          return new RoomOpenDelegate.ValidationResult(false, "ReferralMetaDataEntity(com.zenlalin.core_pulgin.plugins.referral.data.local.entity.ReferralMetaDataEntity).\n"
                  + " Expected:\n" + _infoReferralMetaDataEntity + "\n"
                  + " Found:\n" + _existingReferralMetaDataEntity);
        }
        // Reached only when both tables match their expected definitions.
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
    // There are no shadow tables and no views, so only the two entity tables are tracked by name.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "ReferralEntity","ReferralMetaDataEntity");
  }

  @Override
  public void clearAllTables() {
    // The flag is false, and neither table declares foreign keys, as the empty foreign-key sets in
    // onValidateSchema show.
    super.performClear(false, "ReferralEntity","ReferralMetaDataEntity");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by the DAO interface; the list of converters it needs comes from ReferralDao_Impl.
    _typeConvertersMap.put(ReferralDao.class, ReferralDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
    // Empty, because this schema defines no auto-migration specs; createAutoMigrations likewise
    // returns no migrations.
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
  public ReferralDao referralDao() {
    // Fast path without locking. Inside the lock the field is checked again, so two racing threads
    // still create only one ReferralDao_Impl.
    if (_referralDao != null) {
      return _referralDao;
    } else {
      synchronized(this) {
        if(_referralDao == null) {
          _referralDao = new ReferralDao_Impl(this);
        }
        return _referralDao;
      }
    }
  }
}
