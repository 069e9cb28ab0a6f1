/*
 * Implements EntitlementDao over the database it is given. Inserts go through a reusable insert
 * adapter inside a blocking write transaction, and the list query is wrapped in LiveData tied to
 * the Entitlement table.
 */
package com.ixrovel.music.paid.billingstorage;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EntitlementDao_Impl implements EntitlementDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<Entitlement> __insertAdapterOfEntitlement;

  public EntitlementDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfEntitlement = new EntityInsertAdapter<Entitlement>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means that inserting an existing sku leaves a single row instead of failing
        // on the primary key.
        return "INSERT OR REPLACE INTO `Entitlement` (`sku`) VALUES (?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Entitlement entity) {
        statement.bindText(1, entity.getSku());
      }
    };
  }

  @Override
  public void insert(final Entitlement entitlement) {
    // Blocks the calling thread; false and true ask for a writable connection inside a
    // transaction.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfEntitlement.insert(_connection, entitlement);
      return null;
    });
  }

  @Override
  public LiveData<List<Entitlement>> getLiveData() {
    final String _sql = "SELECT * FROM Entitlement";
    // The query reruns each time the Entitlement table is invalidated; an empty table yields an
    // empty list.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Entitlement"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Throws if the result has no sku column, rather than reading from a wrong index.
        final int _columnIndexOfSku = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sku");
        final List<Entitlement> _result = new ArrayList<Entitlement>();
        while (_stmt.step()) {
          _result.add(new Entitlement(_stmt.getText(_columnIndexOfSku)));
        }
        return _result;
      } finally {
        // Closed in finally so the statement is released even if reading a row throws.
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
