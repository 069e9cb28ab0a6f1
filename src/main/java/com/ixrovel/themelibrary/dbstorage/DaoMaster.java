/*
 * Defines the database schema at version 1 with two tables, one managed by FilepathDatabaseDao and
 * one by VideoHistoryDatabaseDao. The constructor registers both DAO classes with the superclass;
 * newSession then passes db and daoConfigMap to a new DaoSession. newDevSession opens a writable
 * database through DevOpenHelper, which creates the tables on first open and drops and recreates
 * them on a version upgrade, so stored rows are lost.
 */
package com.ixrovel.themelibrary.dbstorage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.b_2;
import org.greenrobot.greendao.database.f_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends b_2 {
    /**
     * Passed to both the open helper and the superclass; raising it makes DevOpenHelper.onUpgrade
     * run, which deletes all stored data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.a_2 db, boolean ifNotExists) {
        // Delegates to each DAO's static createTable; adding an entity means adding a line here,
        // in dropAllTables and in the constructor.
        FilepathDatabaseDao.createTable(db, ifNotExists);
        VideoHistoryDatabaseDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.a_2 db, boolean ifExists) {
        FilepathDatabaseDao.dropTable(db, ifExists);
        VideoHistoryDatabaseDao.dropTable(db, ifExists);
    }

    /** Opens a writable database with {@link DevOpenHelper} and returns a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new helper and a new DaoMaster on top of it.
        org.greenrobot.greendao.database.a_2 db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public static abstract class OpenHelper extends org.greenrobot.greendao.database.b_2 {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a database that has no tables
            // yet; plain CREATE TABLE would fail if a table already existed.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so the drop does not fail when a table is missing; onCreate then
            // rebuilds the tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Wraps the platform database in f_2 and delegates to the other constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new f_2(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.a_2 db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up its configs in daoConfigMap by these DAO classes, so a class not
        // registered here gives a null entry there.
        registerDaoClass(FilepathDatabaseDao.class);
        registerDaoClass(VideoHistoryDatabaseDao.class);
    }

    public DaoSession newSession() {
        // Uses the Session identity scope by default; the overload below takes the scope type from
        // the caller.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
