/*
 * Sets up and checks the SQLite schema behind InboxDatabase and supplies its single InboxDao. Room
 * drives the open delegate built here. On a new file it calls createAllTables. On every open it
 * starts the invalidation tracker and calls onValidateSchema to compare the table on disk with the
 * layout the entity expects. The DAO is created once per database instance and then shared. The
 * invalidation tracker watches notification_inbox, so observers of that table learn about writes.
 */
package com.ixrovel.music.notification.inbox;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Opens and checks the notification_inbox table for InboxDatabase and hands out its DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InboxDatabase_Impl extends InboxDatabase {
  // Filled on the first call to getInboxDao. It is volatile so a thread that sees it non-null also
  // sees the fully built InboxDao_Impl.
  private volatile InboxDao _inboxDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1, plus the current and legacy identity hashes. Room compares the hash stored
    // in the file with these on open, to detect a schema that no longer matches the entity.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "8c29e0a39eba52b464134db16b6f4bd2", "86d0ac6a9c2f0241fdd0a3b48fbcb281") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `notification_inbox` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `body` TEXT, `image_url` TEXT, `icon_url` TEXT, `landing_type` TEXT, `landing_value` TEXT, `toolbar_title` TEXT, `app_version` TEXT, `extra` TEXT, `inboxCategory` TEXT NOT NULL, `source` TEXT NOT NULL, `isRead` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `notificationKey` TEXT NOT NULL)");
        // Unique index, so two rows can never share a notificationKey; an insert that repeats one
        // raises a uniqueness conflict.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_notification_inbox_notificationKey` ON `notification_inbox` (`notificationKey`)");
        // Plain index on inboxCategory for lookups filtered by category; many rows may share a
        // value.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_notification_inbox_inboxCategory` ON `notification_inbox` (`inboxCategory`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash in the master table so later opens can compare it. INSERT OR
        // REPLACE keeps a single row however often this runs.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8c29e0a39eba52b464134db16b6f4bd2')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the entity table is dropped here; the master table's row is overwritten by the next
        // createAllTables.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `notification_inbox`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Sets up the tracker's bookkeeping on this connection; without it, observers of
        // notification_inbox would not be told of writes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs before any migration and clears FTS sync triggers on the connection.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Builds the expected table. Each Column gives the name, the affinity, whether it is NOT
        // NULL, its position in the primary key (1 only for id, 0 for every other column), the
        // default value and the origin.
        final Map<String, TableInfo.Column> _columnsNotificationInbox = new HashMap<String, TableInfo.Column>(15);
        _columnsNotificationInbox.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInbox.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInbox.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInbox.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInbox.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInbox.put("landing_type", new TableInfo.Column("landing_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInbox.put("landing_value", new TableInfo.Column("landing_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInbox.put("toolbar_title", new TableInfo.Column("toolbar_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInbox.put("app_version", new TableInfo.Column("app_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInbox.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInbox.put("inboxCategory", new TableInfo.Column("inboxCategory", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInbox.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInbox.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInbox.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationInbox.put("notificationKey", new TableInfo.Column("notificationKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The entity declares no foreign keys, so the expected set is empty and any foreign key
        // found on disk fails the check.
        final Set<TableInfo.ForeignKey> _foreignKeysNotificationInbox = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesNotificationInbox = new HashSet<TableInfo.Index>(2);
        // Each index must match exactly in name, uniqueness, column and sort order, mirroring the
        // two CREATE INDEX statements.
        _indicesNotificationInbox.add(new TableInfo.Index("index_notification_inbox_notificationKey", true, Arrays.asList("notificationKey"), Arrays.asList("ASC")));
        _indicesNotificationInbox.add(new TableInfo.Index("index_notification_inbox_inboxCategory", false, Arrays.asList("inboxCategory"), Arrays.asList("ASC")));
        final TableInfo _infoNotificationInbox = new TableInfo("notification_inbox", _columnsNotificationInbox, _foreignKeysNotificationInbox, _indicesNotificationInbox);
        final TableInfo _existingNotificationInbox = TableInfo.read(connection, "notification_inbox");
        // Compares columns, foreign keys and indices. Example: a file whose table lacked
        // index_notification_inbox_inboxCategory would read back one index instead of two, so
        // equality fails and the result carries both layouts for the error Room reports.
        if (!_infoNotificationInbox.equals(_existingNotificationInbox)) {
          return new RoomOpenDelegate.ValidationResult(false, "notification_inbox(com.ixrovel.music.notification.inbox.InboxNotification).\n"
                  + " Expected:\n" + _infoNotificationInbox + "\n"
                  + " Found:\n" + _existingNotificationInbox);
        }
        // A true result with no message lets Room finish opening the database.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // false tells Room there are no foreign keys to suspend while deleting rows; only
    // notification_inbox is emptied.
    super.performClear(false, "notification_inbox");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views, so only
    // notification_inbox itself is tracked.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notification_inbox");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so the given spec map goes unused.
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
    // Room checks that every converter class listed for InboxDao has an instance supplied to the
    // builder.
    _typeConvertersMap.put(InboxDao.class, InboxDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public InboxDao getInboxDao() {
    // Fast path without locking once the DAO exists.
    if (_inboxDao != null) {
      return _inboxDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so that two threads racing past the first check still create
        // only one InboxDao_Impl.
        if(_inboxDao == null) {
          _inboxDao = new InboxDao_Impl(this);
        }
        return _inboxDao;
      }
    }
  }
}
