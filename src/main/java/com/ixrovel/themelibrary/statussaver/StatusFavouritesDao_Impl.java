/*
 * Reads and writes favourite status paths in the StatusFavouriteEntity table through Room. The
 * constructor builds one insert adapter that binds an entity's five fields to the prepared INSERT.
 * Each public method hands its SQL work to DBUtil.performSuspending, together with the database
 * and the caller's continuation, so callers get a suspending result. Writes run on writable
 * connections inside transactions, while getAllPaths runs read-only without a transaction. Each
 * statement prepared by hand is closed in a finally block, even when binding or stepping throws.
 */
package com.ixrovel.themelibrary.statussaver;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class StatusFavouritesDao_Impl implements StatusFavouritesDao {
    private final RoomDatabase __db;
    private final EntityInsertAdapter<StatusFavouriteEntity> __insertAdapterOfStatusFavouriteEntity;

    /**
     * Returns an empty list because this DAO needs no type converters;
     * StatusFavouritesDatabase_Impl puts it into its required-converter map.
     */
    public static List<Class<?>> getTypeConverters() {
        return Collections.emptyList();
    }

    public StatusFavouritesDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfStatusFavouriteEntity = new EntityInsertAdapter<StatusFavouriteEntity>() {
            @Override
            protected String createQuery() {
                // OR IGNORE: inserting an existing path, the primary key, keeps that row
                // instead of failing, so favouritedAt and the extras stay as first stored.
                return "INSERT OR IGNORE INTO `StatusFavouriteEntity` (`path`,`favouritedAt`,`extraString1`,`extraString2`,`extraString3`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement sQLiteStatement, StatusFavouriteEntity statusFavouriteEntity) {
                // Parameter indexes follow the column order in createQuery: 1 is path, 2 is
                // favouritedAt, and 3 to 5 are the extras. A null string is bound as SQL NULL
                // rather than as text.
                if (statusFavouriteEntity.getPath() == null) {
                    sQLiteStatement.bindNull(1);
                } else {
                    sQLiteStatement.bindText(1, statusFavouriteEntity.getPath());
                }
                sQLiteStatement.bindLong(2, statusFavouriteEntity.getFavouritedAt());
                if (statusFavouriteEntity.getExtraString1() == null) {
                    sQLiteStatement.bindNull(3);
                } else {
                    sQLiteStatement.bindText(3, statusFavouriteEntity.getExtraString1());
                }
                if (statusFavouriteEntity.getExtraString2() == null) {
                    sQLiteStatement.bindNull(4);
                } else {
                    sQLiteStatement.bindText(4, statusFavouriteEntity.getExtraString2());
                }
                if (statusFavouriteEntity.getExtraString3() == null) {
                    sQLiteStatement.bindNull(5);
                } else {
                    sQLiteStatement.bindText(5, statusFavouriteEntity.getExtraString3());
                }
            }
        };
    }

    @Override // com.ixrovel.themelibrary.statussaver.StatusFavouritesDao
    public Object insert(final StatusFavouriteEntity statusFavouriteEntity, Continuation<? super Unit> continuation) {
        // A null entity throws NullPointerException at once, before any database work is
        // scheduled.
        if (statusFavouriteEntity != null) {
            // The arguments false and true ask for a writable connection inside a transaction.
            return DBUtil.performSuspending(this.__db, false, true, sQLiteConnection -> insertEntity(statusFavouriteEntity, sQLiteConnection), continuation);
        }
        throw new NullPointerException();
    }

    private Unit insertEntity(StatusFavouriteEntity statusFavouriteEntity, SQLiteConnection sQLiteConnection) {
        __insertAdapterOfStatusFavouriteEntity.insert(sQLiteConnection, statusFavouriteEntity);
        return Unit.INSTANCE;
    }

    @Override // com.ixrovel.themelibrary.statussaver.StatusFavouritesDao
    public Object deleteByPath(final String str, Continuation<? super Unit> continuation) {
        // Deleting a path that has no row steps without error and changes nothing.
        return DBUtil.performSuspending(this.__db, false, true, sQLiteConnection -> {
            SQLiteStatement sQLitePrepare = sQLiteConnection.prepare("DELETE FROM StatusFavouriteEntity WHERE path = ?");
            try {
                if (str == null) {
                    sQLitePrepare.bindNull(1);
                } else {
                    sQLitePrepare.bindText(1, str);
                }
                sQLitePrepare.step();
                return Unit.INSTANCE;
            } finally {
                sQLitePrepare.close();
            }
        }, continuation);
    }

    @Override // com.ixrovel.themelibrary.statussaver.StatusFavouritesDao
    public Object deleteByPaths(final List<String> list, Continuation<? super Unit> continuation) {
        // The placeholder list is sized from list at call time: a list of three paths gives IN
        // (?,?,?) and binds them at indexes 1, 2 and 3. The list must keep that size until the
        // block runs, or the number of bound values stops matching the SQL.
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM StatusFavouriteEntity WHERE path IN (");
        StringUtil.appendPlaceholders(sb, list.size());
        sb.append(")");
        final String string = sb.toString();
        return DBUtil.performSuspending(this.__db, false, true, sQLiteConnection -> {
            SQLiteStatement sQLitePrepare = sQLiteConnection.prepare(string);
            try {
                Iterator it = list.iterator();
                // SQLite parameter indexes start at 1, so i starts at 1 and advances once per
                // element, null elements included.
                int i = 1;
                while (it.hasNext()) {
                    String str2 = (String) it.next();
                    if (str2 == null) {
                        sQLitePrepare.bindNull(i);
                    } else {
                        sQLitePrepare.bindText(i, str2);
                    }
                    i++;
                }
                sQLitePrepare.step();
                return Unit.INSTANCE;
            } finally {
                sQLitePrepare.close();
            }
        }, continuation);
    }

    @Override // com.ixrovel.themelibrary.statussaver.StatusFavouritesDao
    public Object getAllPaths(Continuation<? super List<String>> continuation) {
        // Here true and false select a read-only connection without a transaction.
        return DBUtil.performSuspending(this.__db, true, false, sQLiteConnection -> {
            SQLiteStatement sQLitePrepare = sQLiteConnection.prepare("SELECT path FROM StatusFavouriteEntity");
            try {
                // The query has no ORDER BY, so the list order is whatever SQLite returns. With no
                // rows the result is an empty list, not null.
                List<String> arrayList = new ArrayList<>();
                while (sQLitePrepare.step()) {
                    arrayList.add(sQLitePrepare.isNull(0) ? null : sQLitePrepare.getText(0));
                }
                return arrayList;
            } finally {
                sQLitePrepare.close();
            }
        }, continuation);
    }
}
