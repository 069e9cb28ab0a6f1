/*
 * Maps FilepathDatabase entities to the FILEPATH_DATABASE table, keyed by a Long id. Column
 * positions are fixed: _id, OLD_FILEPATH, NEW_FILEPATH. Properties, createTable, the bind methods
 * and the read methods all depend on that order. Writes bind parameters starting at 1, while reads
 * add 0, 1 or 2 to the caller's cursor offset.
 */
package com.ixrovel.themelibrary.dbstorage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.database.c_2;
import org.greenrobot.greendao.f_2;

public class FilepathDatabaseDao extends a_2<FilepathDatabase, Long> {

    public static final String TABLENAME = "FILEPATH_DATABASE";

    public static class Properties {
        /**
         * The first constructor argument is the column index, and true marks _id as the primary
         * key; the indexes must match the column order in createTable.
         */
        public static final f_2 Id = new f_2(0, Long.class, "id", true, "_id");
        public static final f_2 OldFilepath = new f_2(1, String.class, "oldFilepath", false, "OLD_FILEPATH");
        public static final f_2 NewFilepath = new f_2(2, String.class, "newFilepath", false, "NEW_FILEPATH");
    }


    public FilepathDatabaseDao(jp.a_2 config) {
        super(config);
    }
    
    public FilepathDatabaseDao(jp.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.a_2 db, boolean ifNotExists) {
        // Both path columns are NOT NULL; _id is AUTOINCREMENT, so rows inserted with a null id
        // get a new, increasing key.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FILEPATH_DATABASE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OLD_FILEPATH\" TEXT NOT NULL ," + // 1: oldFilepath
                "\"NEW_FILEPATH\" TEXT NOT NULL );"); // 2: newFilepath
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILEPATH_DATABASE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FilepathDatabase entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the insert gives _id a NULL value and SQLite
        // assigns the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // SQLiteStatement.bindString throws IllegalArgumentException on null, so both paths must
        // be set before insert or update.
        stmt.bindString(2, entity.getOldFilepath());
        stmt.bindString(3, entity.getNewFilepath());
    }

    @Override
    protected final void bindValues(c_2 stmt, FilepathDatabase entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getOldFilepath());
        stmt.bindString(3, entity.getNewFilepath());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0; a NULL there reads as a null Long, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FilepathDatabase readEntity(Cursor cursor, int offset) {
        // For example, with offset 3 it reads the id, old path and new path from cursor columns 3,
        // 4 and 5.
        FilepathDatabase entity = new FilepathDatabase(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // oldFilepath
            cursor.getString(offset + 2) // newFilepath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FilepathDatabase entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOldFilepath(cursor.getString(offset + 1));
        entity.setNewFilepath(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FilepathDatabase entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FilepathDatabase entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FilepathDatabase entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows rows to be updated in place by key.
        return true;
    }

}
