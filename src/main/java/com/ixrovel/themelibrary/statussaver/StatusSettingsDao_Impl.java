/*
 * Stores and looks up numeric settings by string key in the status_settings table through Room.
 * insert writes an entity through the prepared adapter inside a writable transaction. findByKey
 * reads one value on a read-only connection. Both hand their work to DBUtil.performSuspending with
 * the caller's continuation.
 */
package com.ixrovel.themelibrary.statussaver;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class StatusSettingsDao_Impl implements StatusSettingsDao {
    private final RoomDatabase __db;
    private final EntityInsertAdapter<StatusSettingsEntity> __insertAdapterOfStatusSettingsEntity;

    public static List<Class<?>> getTypeConverters() {
        return Collections.emptyList();
    }

    public StatusSettingsDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfStatusSettingsEntity = new EntityInsertAdapter<StatusSettingsEntity>() {
            @Override
            protected String createQuery() {
                // OR REPLACE makes insert an upsert: writing an existing key deletes the old row
                // and stores the new value and extras in its place.
                return "INSERT OR REPLACE INTO `status_settings` (`key`,`value`,`extraString1`,`extraString2`,`extraString3`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement sQLiteStatement, StatusSettingsEntity statusSettingsEntity) {
                // Indexes match the column list above: 1 is key, 2 is value, and 3 to 5 are the
                // extras. Null strings are bound as SQL NULL.
                if (statusSettingsEntity.getKey() == null) {
                    sQLiteStatement.bindNull(1);
                } else {
                    sQLiteStatement.bindText(1, statusSettingsEntity.getKey());
                }
                sQLiteStatement.bindLong(2, statusSettingsEntity.getValue());
                if (statusSettingsEntity.getExtraString1() == null) {
                    sQLiteStatement.bindNull(3);
                } else {
                    sQLiteStatement.bindText(3, statusSettingsEntity.getExtraString1());
                }
                if (statusSettingsEntity.getExtraString2() == null) {
                    sQLiteStatement.bindNull(4);
                } else {
                    sQLiteStatement.bindText(4, statusSettingsEntity.getExtraString2());
                }
                if (statusSettingsEntity.getExtraString3() == null) {
                    sQLiteStatement.bindNull(5);
                } else {
                    sQLiteStatement.bindText(5, statusSettingsEntity.getExtraString3());
                }
            }
        };
    }

    @Override // com.ixrovel.themelibrary.statussaver.StatusSettingsDao
    public Object insert(final StatusSettingsEntity statusSettingsEntity, Continuation<? super Unit> continuation) {
        // A null entity throws NullPointerException immediately, and nothing is queued on the
        // database.
        if (statusSettingsEntity != null) {
            return DBUtil.performSuspending(this.__db, false, true, sQLiteConnection -> insertEntity(statusSettingsEntity, sQLiteConnection), continuation);
        }
        throw new NullPointerException();
    }

    private Unit insertEntity(StatusSettingsEntity statusSettingsEntity, SQLiteConnection sQLiteConnection) {
        __insertAdapterOfStatusSettingsEntity.insert(sQLiteConnection, statusSettingsEntity);
        return Unit.INSTANCE;
    }

    @Override // com.ixrovel.themelibrary.statussaver.StatusSettingsDao
    public Object findByKey(final String str, Continuation<? super Long> continuation) {
        return DBUtil.performSuspending(this.__db, true, false, sQLiteConnection -> {
            // LIMIT 1 stops after the first match, and because key is the primary key at most one
            // row can match anyway.
            SQLiteStatement sQLitePrepare = sQLiteConnection.prepare("SELECT value FROM status_settings WHERE `key` = ? LIMIT 1");
            try {
                if (str == null) {
                    sQLitePrepare.bindNull(1);
                } else {
                    sQLitePrepare.bindText(1, str);
                }
                // A missing key yields null rather than 0, which keeps an unset key distinct from
                // a stored zero. For example, findByKey on an unused key returns null, while a key
                // stored with value 0 returns 0.
                return sQLitePrepare.step() ? Long.valueOf(sQLitePrepare.getLong(0)) : null;
            } finally {
                sQLitePrepare.close();
            }
        }, continuation);
    }
}
