/*
 * Implements the tab DAO with statements bound by hand, on connections taken from the database
 * passed in. Each method wraps its work in DBUtil.performBlocking, passing whether it only reads
 * and whether it needs a transaction; it then prepares one statement, binds the arguments, steps
 * it and closes it in finally. Inserts go through one EntityInsertAdapter built in the
 * constructor, and deletes and updates return the number of rows changed. Both database classes
 * create their own instance over their own connection.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every call runs blocking on the calling thread; the callers use background threads. Writes run
 * in a transaction, reads do not.
 */
public final class BrowsersTabDao_Impl implements BrowsersTabDao {
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by every insertTab call.
     */
    private final EntityInsertAdapter<BrowserTabEntity> __insertAdapterOfBrowserTabEntity;

    /**
     * Empty list that both database classes hand to Room as this DAO's converters.
     */
    public static List<Class<?>> getTypeConverters() {
        return Collections.emptyList();
    }

    public BrowsersTabDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfBrowserTabEntity = new EntityInsertAdapter<BrowserTabEntity>() {
            @Override
            protected String createQuery() {
                // The id is left out when it is 0, so SQLite assigns the next one.
                return "INSERT OR REPLACE INTO `BrowserTabEntity` (`url`,`id`,`bitmap`,`title`,`favicon`,`extra1`,`extra2`,`extra3`) VALUES (?,nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, BrowserTabEntity entity) {
                // Values are bound in the column order of createQuery; a null string becomes SQL
                // NULL.
                bindText(statement, 1, entity.getUrl());
                // A non-zero id, for example 7, makes INSERT OR REPLACE overwrite row 7 in full,
                // so any column the entity holds as null is cleared.
                statement.bindLong(2, entity.getId());
                bindText(statement, 3, entity.getBitmap());
                bindText(statement, 4, entity.getTitle());
                bindText(statement, 5, entity.getFavicon());
                bindText(statement, 6, entity.getExtra1());
                bindText(statement, 7, entity.getExtra2());
                bindText(statement, 8, entity.getExtra3());
            }
        };
    }

    /**
     * Routes null to bindNull, since bindText needs a non-null string.
     */
    private static void bindText(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindText(index, value);
        }
    }

    @Override
    public void insertTab(final BrowserTabEntity browserTab) {
        // A write run inside a transaction; the adapter's result is discarded.
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            __insertAdapterOfBrowserTabEntity.insert(_connection, browserTab);
            return null;
        });
    }

    @Override
    public int deleteTab(final int itemId) {
        return DBUtil.performBlocking(__db, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare("DELETE FROM BrowserTabEntity WHERE id = ?");
            try {
                _stmt.bindLong(1, itemId);
                _stmt.step();
                // Rows this delete changed: 1 when the id existed, 0 otherwise, since id is the
                // primary key.
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int getTabCount() {
        // Read-only and without a transaction, like the other two reads.
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare("SELECT COUNT(*) FROM BrowserTabEntity");
            try {
                // COUNT always yields one row; the 0 covers only a step that returns nothing.
                return _stmt.step() ? (int) _stmt.getLong(0) : 0;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int clearAll() {
        return DBUtil.performBlocking(__db, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare("DELETE FROM BrowserTabEntity");
            try {
                _stmt.step();
                // Number of tabs removed, 0 for an empty table.
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int getLastTabId() {
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            // 0 when there is no tab, the value an unsaved tab id holds.
            final SQLiteStatement _stmt = _connection.prepare("SELECT id FROM BrowserTabEntity ORDER BY id DESC LIMIT 1");
            try {
                // The id is read as a 64-bit value and narrowed to int.
                return _stmt.step() ? (int) _stmt.getLong(0) : 0;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<BrowserTabEntity> getAllTabs() {
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            // Oldest tab first, so the newest tab is the last element.
            final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM BrowserTabEntity ORDER BY id");
            try {
                // Each column position is looked up by name once, so the column order of SELECT *
                // does not matter; a missing column throws.
                final int _url = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
                final int _id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _bitmap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitmap");
                final int _title = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                final int _favicon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favicon");
                final int _extra1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra1");
                final int _extra2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra2");
                final int _extra3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extra3");
                final List<BrowserTabEntity> _result = new ArrayList<>();
                while (_stmt.step()) {
                    // url goes to the constructor and the other columns go through setters; each
                    // NULL column stays null.
                    final BrowserTabEntity _item = new BrowserTabEntity(_stmt.isNull(_url) ? null : _stmt.getText(_url));
                    // id is NOT NULL, so it is read without a null check.
                    _item.setId((int) _stmt.getLong(_id));
                    _item.setBitmap(_stmt.isNull(_bitmap) ? null : _stmt.getText(_bitmap));
                    _item.setTitle(_stmt.isNull(_title) ? null : _stmt.getText(_title));
                    _item.setFavicon(_stmt.isNull(_favicon) ? null : _stmt.getText(_favicon));
                    _item.setExtra1(_stmt.isNull(_extra1) ? null : _stmt.getText(_extra1));
                    _item.setExtra2(_stmt.isNull(_extra2) ? null : _stmt.getText(_extra2));
                    _item.setExtra3(_stmt.isNull(_extra3) ? null : _stmt.getText(_extra3));
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int updateTab(final int itemId, final String newPath, final String uri, final String favicon, final String titleWeb, final String urlWeb) {
        // Only bitmap, extra1, favicon, title and url change; extra2 and extra3 keep their stored
        // values.
        return DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // newPath is the saved screenshot, urlWeb the page shown; uri is kept in extra1.
            final SQLiteStatement _stmt = _connection.prepare("UPDATE BrowserTabEntity SET bitmap = ?, extra1 = ?, favicon = ?, title = ?, url = ? WHERE id = ?");
            try {
                bindText(_stmt, 1, newPath);
                bindText(_stmt, 2, uri);
                bindText(_stmt, 3, favicon);
                bindText(_stmt, 4, titleWeb);
                bindText(_stmt, 5, urlWeb);
                _stmt.bindLong(6, itemId);
                _stmt.step();
                // 0 when no tab has itemId, for example after that tab was deleted; otherwise 1.
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        });
    }
}
