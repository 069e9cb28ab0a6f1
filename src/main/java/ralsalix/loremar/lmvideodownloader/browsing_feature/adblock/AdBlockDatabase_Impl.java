/*
 * Room's implementation of the ad-block database. It has one table, AdBlockEntry, keyed by host,
 * with a nullable integer added. createOpenDelegate gives Room the version 1 schema: how to
 * create, drop and validate the table, and how to hook up change tracking when the database opens.
 * dao() builds a single AdBlockDao_Impl on first use and returns that same object on every later
 * call.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature.adblock;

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

import adblock.AdBlockDao;
import adblock.AdBlockDao_Impl;

/**
 * Room database holding the AdBlockEntry rows. The DAO is created lazily, once per database
 * instance.
 */
public final class AdBlockDatabase_Impl extends AdBlockDatabase {
    /**
     * Volatile so that the unlocked read in dao() sees a DAO that is fully built.
     */
    private volatile AdBlockDao _dao;

    @Override // androidx.room.RoomDatabase
    protected RoomOpenDelegate createOpenDelegate() {
        // The version is 1 and the two hash arguments are equal. The same hash is written into
        // room_master_table when the tables are created, so Room can compare the stored schema
        // with this one.
        return new RoomOpenDelegate(1, "046d1b6644ce46343b294a4013aae16f", "046d1b6644ce46343b294a4013aae16f") {
            @Override // androidx.room.RoomOpenDelegate
            public void createAllTables(SQLiteConnection connection) {
                // Host is the primary key, so the table holds at most one row per host. Added
                // stores epoch milliseconds through AdBlockConverters and may be null.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AdBlockEntry` (`host` TEXT NOT NULL, `added` INTEGER, PRIMARY KEY(`host`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '046d1b6644ce46343b294a4013aae16f')");
            }

            @Override // androidx.room.RoomOpenDelegate
            public void dropAllTables(SQLiteConnection connection) {
                // Only the entry table is dropped here.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AdBlockEntry`");
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onCreate(SQLiteConnection connection) {
            }

            @Override // androidx.room.RoomOpenDelegate
            public void onOpen(SQLiteConnection connection) {
                // Called on every open so that changes to AdBlockEntry reach observers.
                AdBlockDatabase_Impl.this.internalInitInvalidationTracker(connection);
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
                // The expected schema: host is TEXT, not null, and the first primary key column;
                // added is INTEGER, nullable, and not part of the key. The table has no foreign
                // keys and no indices. Any difference from the table on disk, such as added being
                // NOT NULL there, fails validation with both descriptions in the message.
                HashMap map = new HashMap(2);
                map.put("host", new TableInfo.Column("host", "TEXT", true, 1, null, 1));
                map.put("added", new TableInfo.Column("added", "INTEGER", false, 0, null, 1));
                TableInfo tableInfo = new TableInfo("AdBlockEntry", map, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead = TableInfo.read(connection, "AdBlockEntry");
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenDelegate.ValidationResult(false, "AdBlockEntry(ralsalix.loremar.lmvideodownloader.browsing_feature.adblock.AdBlockEntry).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Tracks only the AdBlockEntry table. The two maps are empty because there are no shadow
        // tables and no views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "AdBlockEntry");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        super.performClear(false, "AdBlockEntry");
    }

    @Override // androidx.room.RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // Maps the DAO to the converter classes that its code asks for.
        map.put(AdBlockDao.class, AdBlockDao_Impl.getTypeConverters());
        return map;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // There are no auto-migration specs and no auto-migrations, so any schema change needs an
        // explicit migration.
        return new HashSet<>();
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override // ralsalix.loremar.lmvideodownloader.browsing_feature.adblock.AdBlockDatabase
    public AdBlockDao dao() {
        AdBlockDao adBlockDao;
        // Fast path, taken without the lock once the DAO exists.
        if (this._dao != null) {
            return this._dao;
        }
        synchronized (this) {
            // Checked again under the lock so that two threads racing past the first check still
            // create only one DAO.
            if (this._dao == null) {
                this._dao = new AdBlockDao_Impl(this);
            }
            adBlockDao = this._dao;
        }
        return adBlockDao;
    }
}
