/*
 * Sets up and checks the three tables of LocalBillingDbjv and supplies one DAO for each. Room
 * drives the open delegate built here: createAllTables on a new file, onOpen to start change
 * tracking, and onValidateSchema. That check compares each table on disk with its entity in turn
 * and stops at the first mismatch. Each DAO is built on first request and then shared by every
 * caller of this database instance. The invalidation tracker watches all three tables, so LiveData
 * queries such as the entitlement list refresh after writes.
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
 * Opens and checks the tables of LocalBillingDbjv and hands out their DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalBillingDbjv_Impl extends LocalBillingDbjv {
  // The three DAO fields are independent lazy slots; volatile makes each published DAO visible,
  // fully built, to other threads.
  private volatile AugmentedSkuDetailsDao _augmentedSkuDetailsDao;
  private volatile PurchaseDao _purchaseDao;
  private volatile EntitlementDao _entitlementDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 1 matches the @Database declaration in LocalBillingDbjv. The first hash is the one
    // createAllTables stores for later opens to compare.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "bd7a998e88f6ded40b334214546f76a9", "8917632c74cc5d47f3884df276761e04") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, `freeTrial` TEXT, PRIMARY KEY(`sku`))");
        // The purchase's whole stored text is the key, so the same purchase stored twice stays one
        // row.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `purchase_table` (`data` TEXT NOT NULL, PRIMARY KEY(`data`))");
        // One row per held sku; a repeated entitlement collapses onto the existing row.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Entitlement` (`sku` TEXT NOT NULL, PRIMARY KEY(`sku`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row, and its hash equals the first hash passed
        // to the delegate.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bd7a998e88f6ded40b334214546f76a9')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // The destructive fallback set in LocalBillingDbjv drops all three tables here before
        // createAllTables rebuilds them, so every cached product, purchase and entitlement is
        // lost.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AugmentedSkuDetails`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `purchase_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Entitlement`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts change tracking on this connection; the entitlement LiveData needs it in order to
        // refresh.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Clears FTS sync triggers before migrations; the empty shadow-table map shows no FTS
        // tables are declared here.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Expected AugmentedSkuDetails layout, the same one FreeTrialPacksDatabase_Impl checks:
        // canPurchase and sku are NOT NULL, with sku at primary-key position 1.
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
        // Returns on the first failing table, so a file with two bad tables reports only
        // AugmentedSkuDetails.
        if (!_infoAugmentedSkuDetails.equals(_existingAugmentedSkuDetails)) {
          return new RoomOpenDelegate.ValidationResult(false, "AugmentedSkuDetails(com.ixrovel.music.paid.billingstorage.AugmentedSkuDetails).\n"
                  + " Expected:\n" + _infoAugmentedSkuDetails + "\n"
                  + " Found:\n" + _existingAugmentedSkuDetails);
        }
        final Map<String, TableInfo.Column> _columnsPurchaseTable = new HashMap<String, TableInfo.Column>(1);
        // data is both NOT NULL and the sole key column at position 1, matching the CREATE TABLE
        // for purchase_table.
        _columnsPurchaseTable.put("data", new TableInfo.Column("data", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoPurchaseTable = new TableInfo("purchase_table", _columnsPurchaseTable, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingPurchaseTable = TableInfo.read(connection, "purchase_table");
        // Example: a purchase_table whose data column allowed NULL would read back notNull false,
        // fail equals, and name CachedPurchase in the message.
        if (!_infoPurchaseTable.equals(_existingPurchaseTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "purchase_table(com.ixrovel.music.paid.billingstorage.CachedPurchase).\n"
                  + " Expected:\n" + _infoPurchaseTable + "\n"
                  + " Found:\n" + _existingPurchaseTable);
        }
        final Map<String, TableInfo.Column> _columnsEntitlement = new HashMap<String, TableInfo.Column>(1);
        _columnsEntitlement.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Entitlement likewise has one NOT NULL key column and no indices or foreign keys.
        final TableInfo _infoEntitlement = new TableInfo("Entitlement", _columnsEntitlement, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingEntitlement = TableInfo.read(connection, "Entitlement");
        if (!_infoEntitlement.equals(_existingEntitlement)) {
          return new RoomOpenDelegate.ValidationResult(false, "Entitlement(com.ixrovel.music.paid.billingstorage.Entitlement).\n"
                  + " Expected:\n" + _infoEntitlement + "\n"
                  + " Found:\n" + _existingEntitlement);
        }
        // Reached only when all three tables match.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Empties all three tables in one call; false skips foreign-key handling since none are
    // declared.
    super.performClear(false, "AugmentedSkuDetails", "purchase_table", "Entitlement");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Names all three tables so that writes to any of them notify observers of that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AugmentedSkuDetails", "purchase_table", "Entitlement");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so a version change depends on the builder's fallback.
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
    // Room checks each DAO's required converter list against the converters supplied to the
    // builder. The list for AugmentedSkuDetailsDao comes from
    // AugmentedSkuDetailsDao_LocalBillingDbjv_Impl.
    _typeConvertersMap.put(AugmentedSkuDetailsDao.class, AugmentedSkuDetailsDao_LocalBillingDbjv_Impl.getEmptyList());
    _typeConvertersMap.put(PurchaseDao.class, PurchaseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EntitlementDao.class, EntitlementDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AugmentedSkuDetailsDao augmentedSkuDetailsDao() {
    // The unlocked check comes first, so once the field is set later calls skip the lock entirely.
    if (_augmentedSkuDetailsDao != null) {
      return _augmentedSkuDetailsDao;
    } else {
      synchronized(this) {
        // The second check under the lock stops two racing threads from each building a DAO; the
        // same pattern guards the other two getters.
        if(_augmentedSkuDetailsDao == null) {
          _augmentedSkuDetailsDao = new AugmentedSkuDetailsDao_LocalBillingDbjv_Impl(this);
        }
        return _augmentedSkuDetailsDao;
      }
    }
  }

  @Override
  public PurchaseDao purchaseDao() {
    if (_purchaseDao != null) {
      return _purchaseDao;
    } else {
      synchronized(this) {
        if(_purchaseDao == null) {
          _purchaseDao = new PurchaseDao_Impl(this);
        }
        return _purchaseDao;
      }
    }
  }

  @Override
  public EntitlementDao entitlementDao() {
    if (_entitlementDao != null) {
      return _entitlementDao;
    } else {
      synchronized(this) {
        if(_entitlementDao == null) {
          _entitlementDao = new EntitlementDao_Impl(this);
        }
        return _entitlementDao;
      }
    }
  }
}
