/*
 * Stores and reads category rows in YTCategoryTable through Room. The constructor builds one
 * insert adapter that maps each CategoryDbModel's three fields onto the insert statement's
 * placeholders, and insert reuses that adapter on every call. getCategoryList maps each result row
 * back into a new model. Both methods block the calling thread until the database work finishes.
 */
package com.ixrovel.music.ytube.homepage.categoryDB;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class YTCategoryDaoInterface_Impl implements YTCategoryDaoInterface {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<CategoryDbModel> __insertAdapterOfCategoryDbModel;

  public YTCategoryDaoInterface_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCategoryDbModel = new EntityInsertAdapter<CategoryDbModel>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row that clashes on a unique key, such as the primary key, overwrites
        // the stored row instead of failing.
        return "INSERT OR REPLACE INTO `YTCategoryTable` (`catId`,`catName`,`timeStamp`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final CategoryDbModel entity) {
        // Placeholder numbers 1 to 3 follow the column list in the query above, and null strings
        // are bound as SQL NULL.
        if (entity.catId == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.catId);
        }
        if (entity.catName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.catName);
        }
        statement.bindLong(3, entity.timeStamp);
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty, because this DAO needs no type converters.
    return Collections.emptyList();
  }

  @Override
  public void insert(final CategoryDbModel... all) {
    // Runs as a write inside a transaction, so all the given entities are committed together, and
    // an empty argument list inserts nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfCategoryDbModel.insert(_connection, all);
      return null;
    });
  }

  @Override
  public List<CategoryDbModel> getCategoryList() {
    final String _sql = "Select * from YTCategoryTable";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are looked up by name, so the order of the SELECT * columns does not matter, and
        // a missing column throws.
        final int _columnIndexOfCatId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "catId");
        final int _columnIndexOfCatName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "catName");
        final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
        // The query has no ORDER BY, so rows come back in whatever order SQLite returns them, and
        // an empty table gives an empty list, never null.
        final List<CategoryDbModel> _result = new ArrayList<CategoryDbModel>();
        while (_stmt.step()) {
          final CategoryDbModel _item;
          _item = new CategoryDbModel();
          if (_stmt.isNull(_columnIndexOfCatId)) {
            _item.catId = null;
          } else {
            _item.catId = _stmt.getText(_columnIndexOfCatId);
          }
          if (_stmt.isNull(_columnIndexOfCatName)) {
            _item.catName = null;
          } else {
            _item.catName = _stmt.getText(_columnIndexOfCatName);
          }
          _item.timeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
