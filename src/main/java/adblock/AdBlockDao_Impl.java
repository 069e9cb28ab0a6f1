package adblock;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.browsing_feature.adblock.AdBlockConverters;
import ralsalix.loremar.lmvideodownloader.browsing_feature.adblock.AdBlockEntry;

/**
 * Blocking calls, made from the browser's background thread. insertAll and clear run in a
 * transaction.
 */
public final class AdBlockDao_Impl implements AdBlockDao {
    private final RoomDatabase __db;
    private final EntityInsertAdapter<AdBlockEntry> __insertAdapterOfAdBlockEntry;

    public static List<Class<?>> getTypeConverters() {
        return Collections.emptyList();
    }

    public AdBlockDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfAdBlockEntry = new EntityInsertAdapter<AdBlockEntry>() {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `AdBlockEntry` (`host`,`added`) VALUES (?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, AdBlockEntry entity) {
                statement.bindText(1, entity.host);
                Long added = AdBlockConverters.fromDate(entity.added);
                if (added == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, added);
                }
            }
        };
    }

    @Override
    public List<AdBlockEntry> getAll() {
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM AdBlockEntry");
            try {
                final int _host = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
                final int _added = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "added");
                final List<AdBlockEntry> _result = new ArrayList<>();
                while (_stmt.step()) {
                    _result.add(new AdBlockEntry(_stmt.getText(_host),
                            AdBlockConverters.toDate(_stmt.isNull(_added) ? null : _stmt.getLong(_added))));
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void insertAll(final List<AdBlockEntry> entries) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            __insertAdapterOfAdBlockEntry.insert(_connection, entries);
            return null;
        });
    }

    @Override
    public void clear() {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare("DELETE FROM AdBlockEntry");
            try {
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return null;
        });
    }
}
