/*
 * Holds the regular browser tabs in one BrowserTabEntity table, built, dropped and checked through
 * the open delegate, and exposes a single lazily created BrowsersTabDao. Room calls
 * createAllTables for a new file, runs the migrate hooks and onValidateSchema when the version
 * changes, and then calls onOpen to start change tracking. Because the invalidation tracker
 * watches BrowserTabEntity, every DAO write marks that table as changed. The table layout and DAO
 * setup are the same as in BrowserTabsDatabaseForIncognito_Impl, except that version 4 is passed
 * here.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature;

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
 * Room database holding BrowserTabEntity rows. The DAO is created lazily, once per database
 * instance.
 */
public final class BrowserTabsDatabase_Impl extends BrowserTabsDatabase {
    /**
     * Volatile so that the unlocked read in tabsDao sees a DAO that is fully constructed; it is
     * assigned only inside the synchronized block.
     */
    private volatile BrowsersTabDao _tabsDao;

    @Override // androidx.room.RoomDatabase
    protected RoomOpenDelegate createOpenDelegate() {
        // Version 4 and the identity hash; the hash is checked against the value kept in
        // room_master_table, so a file with a different schema is not opened as this one.
        return new RoomOpenDelegate(4, "1c9c099dd72ee4e84d7de3a35b611446", "1c9c099dd72ee4e84d7de3a35b611446") {
            @Override // androidx.room.RoomOpenDelegate
            public void createAllTables(SQLiteConnection connection) {
                // Safe to run on a file that already has the table; AUTOINCREMENT means a closed
                // tab's id is never handed to a new tab.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `BrowserTabEntity` (`url` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bitmap` TEXT, `title` TEXT, `favicon` TEXT, `extra1` TEXT, `extra2` TEXT, `extra3` TEXT)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with a fixed id leaves exactly one hash row, replacing any
                // earlier value.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1c9c099dd72ee4e84d7de3a35b611446')");
            }

            @Override // androidx.room.RoomOpenDelegate
            public void dropAllTables(SQLiteConnection connection) {
                // Drops the tab table only; room_master_table is left in place.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `BrowserTabEntity`");
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onCreate(SQLiteConnection connection) {
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onOpen(SQLiteConnection connection) {
                // Starts the invalidation tracker on the connection that was just opened.
                BrowserTabsDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onPreMigrate(SQLiteConnection connection) {
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onPostMigrate(SQLiteConnection connection) {
            }

            @Override // androidx.room.RoomOpenDelegate
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                // Column flags follow name, type, not-null, primary key position; id alone is NOT
                // NULL and forms the key.
                HashMap map = new HashMap(8);
                map.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                map.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                map.put("bitmap", new TableInfo.Column("bitmap", "TEXT", false, 0, null, 1));
                map.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                map.put("favicon", new TableInfo.Column("favicon", "TEXT", false, 0, null, 1));
                map.put("extra1", new TableInfo.Column("extra1", "TEXT", false, 0, null, 1));
                map.put("extra2", new TableInfo.Column("extra2", "TEXT", false, 0, null, 1));
                map.put("extra3", new TableInfo.Column("extra3", "TEXT", false, 0, null, 1));
                TableInfo tableInfo = new TableInfo("BrowserTabEntity", map, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead = TableInfo.read(connection, "BrowserTabEntity");
                // A mismatch returns a failed result whose message shows the expected table next
                // to the table read from the file, for example a column declared INTEGER where
                // TEXT was expected.
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenDelegate.ValidationResult(false, "BrowserTabEntity(ralsalix.loremar.lmvideodownloader.browsing_feature.BrowserTabEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views; BrowserTabEntity is the only table observed.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "BrowserTabEntity");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Passes false because no foreign keys exist, so the delete runs without switching
        // foreign-key checks.
        super.performClear(false, "BrowserTabEntity");
    }

    @Override // androidx.room.RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // The DAO's converter list is empty, so Room supplies no converters.
        HashMap map = new HashMap();
        map.put(BrowsersTabDao.class, BrowsersTabDao_Impl.getTypeConverters());
        return map;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // The database declares no auto-migrations.
        return new ArrayList<>();
    }

    @Override // ralsalix.loremar.lmvideodownloader.browsing_feature.BrowserTabsDatabase
    public BrowsersTabDao tabsDao() {
        BrowsersTabDao browsersTabDao;
        // Lock-free return once the DAO has been built.
        if (this._tabsDao != null) {
            return this._tabsDao;
        }
        // Re-checks inside the lock so that concurrent first calls build only one DAO.
        synchronized (this) {
            if (this._tabsDao == null) {
                this._tabsDao = new BrowsersTabDao_Impl(this);
            }
            browsersTabDao = this._tabsDao;
        }
        return browsersTabDao;
    }
}
