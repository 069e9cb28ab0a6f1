/*
 * Runs the SQL for NotificationTable on connections that Room supplies through
 * DBUtil.performBlocking, with one blocking call per method. Writes (insert and updateOpened) run
 * as read-write work inside a transaction, and reads (contains and getNotifications) run read-only
 * with no transaction. Every statement the methods prepare is closed in a finally block, so it is
 * released even when binding or stepping throws. A null string argument is bound as SQL NULL, and
 * since an equality test against NULL is never true, a null landingValue or type matches no rows.
 */
package com.ixrovel.music.notification.database;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NotificationDaoInterface_Impl implements NotificationDaoInterface {
    /**
     * Database that lends a connection to each operation.
     */
    private final RoomDatabase __db;
    /**
     * Deletes one row by primary key and binds only the id.
     */
    private final EntityDeleteOrUpdateAdapter<NotificationDbModel> __deletionAdapterOfNotificationDbModel;
    private final EntityInsertAdapter<NotificationDbModel> __insertionAdapterOfNotificationDbModel;

    public NotificationDaoInterface_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNotificationDbModel = new EntityInsertAdapter<NotificationDbModel>() {
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so AUTOINCREMENT assigns a new id. For
                // example, a model with id 0 gets the next free id, while a model with id 5
                // replaces whatever row already has id 5, because of OR REPLACE.
                return "INSERT OR REPLACE INTO `NotificationTable` (`id`,`title`,`body`,`bigImage`,`landingType`,`landingValue`,`appVersion`,`toolbarTitle`,`largeIcon`,`timeStamp`,`isShow`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            protected void bind(SQLiteStatement statement, NotificationDbModel entity) {
                statement.bindLong(1, entity.id);
                // Each nullable String field from title through largeIcon is bound as NULL when
                // unset, matching the nullable TEXT columns in positions 2 to 9.
                if (entity.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.title);
                }
                if (entity.body == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.body);
                }
                if (entity.bigImage == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.bigImage);
                }
                if (entity.landingType == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.landingType);
                }
                if (entity.landingValue == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.landingValue);
                }
                if (entity.appVersion == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.appVersion);
                }
                if (entity.toolbarTitle == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.toolbarTitle);
                }
                if (entity.largeIcon == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.largeIcon);
                }
                // timeStamp and isShow are NOT NULL columns, so they are always bound as numbers,
                // with the boolean stored as 1 or 0.
                statement.bindLong(10, entity.timeStamp);
                statement.bindLong(11, entity.isShow ? 1L : 0L);
            }
        };
        this.__deletionAdapterOfNotificationDbModel = new EntityDeleteOrUpdateAdapter<NotificationDbModel>() {
            protected String createQuery() {
                return "DELETE FROM `NotificationTable` WHERE `id` = ?";
            }

            protected void bind(SQLiteStatement statement, NotificationDbModel entity) {
                statement.bindLong(1, entity.id);
            }
        };
    }

    @Override // com.ixrovel.music.notification.database.NotificationDaoInterface
    public void insert(final NotificationDbModel... notificationHistoryModels) {
        // The flags request a read-write connection and a transaction, so a multi-model insert
        // commits all of its rows together or none of them.
        DBUtil.performBlocking(this.__db, false, true, _connection -> insertModels(notificationHistoryModels, _connection));
    }

    /**
     * The block has to produce a value for performBlocking, so after the adapter inserts the
     * models it returns null.
     */
    private Object insertModels(NotificationDbModel[] notificationDbModelArr, SQLiteConnection _connection) {
        this.__insertionAdapterOfNotificationDbModel.insert(_connection, notificationDbModelArr);
        return null;
    }

    @Override // com.ixrovel.music.notification.database.NotificationDaoInterface
    public void updateOpened(final boolean isShow, final String val) {
        DBUtil.performBlocking(this.__db, false, true, _connection -> {
            // The filter is landingValue rather than id, so every row that shares the landing
            // value is updated at once.
            String _sql = "UPDATE NotificationTable set isShow = ? WHERE landingValue = ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // The boolean is stored as 1 or 0, the same encoding the insert adapter uses.
                long _tmp = isShow ? 1L : 0L;
                _stmt.bindLong(1, _tmp);
                if (val == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, val);
                }
                // One step executes the UPDATE. When no row matches, it changes nothing and raises
                // no error.
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override // com.ixrovel.music.notification.database.NotificationDaoInterface
    public boolean contains(final String landingValue) {
        return ((Boolean) DBUtil.performBlocking(this.__db, true, false, _connection -> {
            // count(*)!=0 always returns exactly one row holding 0 or 1, so step() succeeds even
            // when nothing matches.
            String _sql = "SELECT count(*)!=0 FROM NotificationTable WHERE landingValue = ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                if (landingValue == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, landingValue);
                }
                // For example, two rows with the value give count 2, then 2!=0 gives 1, and the
                // method returns true. No matching rows give 0 and return false.
                return _stmt.step() && ((int) _stmt.getLong(0)) != 0;
            } finally {
                _stmt.close();
            }
        })).booleanValue();
    }

    @Override // com.ixrovel.music.notification.database.NotificationDaoInterface
    public List<NotificationDbModel> getNotifications(final String type1, final String type2, final String type3, final String type4) {
        return DBUtil.performBlocking(this.__db, true, false, _connection -> {
            // A row matches if its landingType equals any of the four arguments. Passing the same
            // type twice just repeats a condition, and a null argument adds no matches. Rows come
            // back newest first by timeStamp.
            String _sql = "SELECT * FROM NotificationTable WHERE landingType = ? or landingType = ? or landingType = ? or landingType = ? ORDER BY timeStamp DESC";
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                if (type1 == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, type1);
                }
                if (type2 == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, type2);
                }
                if (type3 == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindText(3, type3);
                }
                if (type4 == null) {
                    _stmt.bindNull(4);
                } else {
                    _stmt.bindText(4, type4);
                }
                // Column positions are resolved by name once, before the row loop. A missing
                // column throws here instead of returning partly filled models.
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                int _columnIndexOfBody = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "body");
                int _columnIndexOfBigImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bigImage");
                int _columnIndexOfLandingType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "landingType");
                int _columnIndexOfLandingValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "landingValue");
                int _columnIndexOfAppversion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVersion");
                int _columnIndexOfToolbarTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toolbarTitle");
                int _columnIndexOfLargeIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "largeIcon");
                int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
                int _columnIndexOfIsShow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isShow");
                List<NotificationDbModel> _result = new ArrayList<>();
                // Builds one new model per row, and an empty result gives an empty list, never
                // null.
                while (_stmt.step()) {
                    NotificationDbModel _item = new NotificationDbModel();
                    // The stored long is narrowed to the int id field.
                    _item.id = (int) _stmt.getLong(_columnIndexOfId);
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _item.title = null;
                    } else {
                        _item.title = _stmt.getText(_columnIndexOfTitle);
                    }
                    if (_stmt.isNull(_columnIndexOfBody)) {
                        _item.body = null;
                    } else {
                        _item.body = _stmt.getText(_columnIndexOfBody);
                    }
                    if (_stmt.isNull(_columnIndexOfBigImage)) {
                        _item.bigImage = null;
                    } else {
                        _item.bigImage = _stmt.getText(_columnIndexOfBigImage);
                    }
                    if (_stmt.isNull(_columnIndexOfLandingType)) {
                        _item.landingType = null;
                    } else {
                        _item.landingType = _stmt.getText(_columnIndexOfLandingType);
                    }
                    if (_stmt.isNull(_columnIndexOfLandingValue)) {
                        _item.landingValue = null;
                    } else {
                        _item.landingValue = _stmt.getText(_columnIndexOfLandingValue);
                    }
                    if (_stmt.isNull(_columnIndexOfAppversion)) {
                        _item.appVersion = null;
                    } else {
                        _item.appVersion = _stmt.getText(_columnIndexOfAppversion);
                    }
                    if (_stmt.isNull(_columnIndexOfToolbarTitle)) {
                        _item.toolbarTitle = null;
                    } else {
                        _item.toolbarTitle = _stmt.getText(_columnIndexOfToolbarTitle);
                    }
                    if (_stmt.isNull(_columnIndexOfLargeIcon)) {
                        _item.largeIcon = null;
                    } else {
                        _item.largeIcon = _stmt.getText(_columnIndexOfLargeIcon);
                    }
                    _item.timeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
                    // Any nonzero stored value reads as true, matching the 1 or 0 written by the
                    // insert and update paths.
                    _item.isShow = ((int) _stmt.getLong(_columnIndexOfIsShow)) != 0;
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Empty because no column of this DAO needs a type converter. NotificationDB_Impl registers
     * this list under the DAO class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
