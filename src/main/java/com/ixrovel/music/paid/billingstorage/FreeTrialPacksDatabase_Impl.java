/*
 * Sets up and checks the single AugmentedSkuDetails table of FreeTrialPacksDatabase and supplies
 * its AugmentedSkuDetailsDao. Room calls the open delegate: createAllTables on a new file, onOpen
 * to start change tracking, and onValidateSchema to match the table on disk against the entity's
 * layout. The DAO is built on first request and shared per database instance. Its class is the
 * same one LocalBillingDbjv_Impl uses, so both databases read and write this table through
 * identical code.
 */
package com.ixrovel.music.paid.billingstorage;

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

/**
 * Opens and checks the AugmentedSkuDetails table of FreeTrialPacksDatabase and hands out its DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FreeTrialPacksDatabase_Impl extends FreeTrialPacksDatabase {
  // Filled on the first call to skuDetailsDao; volatile so readers see the finished object.
  private volatile AugmentedSkuDetailsDao _skuDetailsDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "eb90e7bcd8be32b20774ca0fedb67307", "087fb6fa017fcfa40e8bc62782a7aeb4") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // sku is the primary key, so there is one row per product and the DAO's REPLACE insert
        // overwrites it. canPurchase is stored as an INTEGER.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, `freeTrial` TEXT, PRIMARY KEY(`sku`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores this schema's identity hash, which Room compares with the delegate's hash on
        // later opens.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eb90e7bcd8be32b20774ca0fedb67307')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AugmentedSkuDetails`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Without this the tracker would not notice writes, and LiveData queries on
        // AugmentedSkuDetails would stop updating.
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
        // Expected layout: only canPurchase and sku are NOT NULL, and sku alone sits at
        // primary-key position 1.
        final Map<String, TableInfo.Column> _columnsAugmentedSkuDetails = new HashMap<String, TableInfo.Column>(8);
        _columnsAugmentedSkuDetails.put("canPurchase", new TableInfo.Column("canPurchase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAugmentedSkuDetails.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAugmentedSkuDetails.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAugmentedSkuDetails.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAugmentedSkuDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAugmentedSkuDetails.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAugmentedSkuDetails.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAugmentedSkuDetails.put("freeTrial", new TableInfo.Column("freeTrial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoAugmentedSkuDetails = new TableInfo("AugmentedSkuDetails", _columnsAugmentedSkuDetails, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingAugmentedSkuDetails = TableInfo.read(connection, "AugmentedSkuDetails");
        // Any difference in a column's type, nullability or key position, or an extra index or
        // foreign key on disk, fails this check, and the message holds both layouts.
        if (!_infoAugmentedSkuDetails.equals(_existingAugmentedSkuDetails)) {
          return new RoomOpenDelegate.ValidationResult(false, "AugmentedSkuDetails(com.ixrovel.music.paid.billingstorage.AugmentedSkuDetails).\n"
                  + " Expected:\n" + _infoAugmentedSkuDetails + "\n"
                  + " Found:\n" + _existingAugmentedSkuDetails);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Deletes every row of the one table; false means no foreign keys need handling.
    super.performClear(false, "AugmentedSkuDetails");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers of AugmentedSkuDetails are the only ones notified; there are no shadow tables or
    // views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AugmentedSkuDetails");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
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
    // The converters this DAO requires come from the same class that LocalBillingDbjv_Impl uses
    // for it.
    _typeConvertersMap.put(AugmentedSkuDetailsDao.class, AugmentedSkuDetailsDao_LocalBillingDbjv_Impl.getEmptyList());
    return _typeConvertersMap;
  }

  @Override
  public AugmentedSkuDetailsDao skuDetailsDao() {
    // Double-checked: an unlocked read covers the common case, and a second read under the lock
    // means racing threads still build only one instance.
    if (_skuDetailsDao != null) {
      return _skuDetailsDao;
    } else {
      synchronized(this) {
        if(_skuDetailsDao == null) {
          _skuDetailsDao = new AugmentedSkuDetailsDao_LocalBillingDbjv_Impl(this);
        }
        return _skuDetailsDao;
      }
    }
  }
}
