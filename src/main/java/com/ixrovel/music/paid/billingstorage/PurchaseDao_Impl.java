/*
 * Carries out the PurchaseDao queries on the Room database. Each write hands its work to
 * DBUtil.performBlocking, which runs it on the calling thread; the flags ask for a writable
 * connection inside a transaction.
 */
package com.ixrovel.music.paid.billingstorage;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PurchaseDao_Impl implements PurchaseDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<CachedPurchase> __insertAdapterOfCachedPurchase;

  public PurchaseDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The statement is INSERT OR REPLACE, which gives OnConflictStrategy.REPLACE: inserting a row
    // whose data key is already present replaces it instead of failing, so the same purchase
    // stored twice leaves one row.
    this.__insertAdapterOfCachedPurchase = new EntityInsertAdapter<CachedPurchase>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `purchase_table` (`data`) VALUES (?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final CachedPurchase entity) {
        // SQLite parameter indexes start at 1; data is the only column.
        statement.bindText(1, entity.getData());
      }
    };
  }

  @Override
  public void insert(final CachedPurchase purchase) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfCachedPurchase.insert(_connection, purchase);
      return null;
    });
  }

  @Override
  public void deleteByData(final String data) {
    final String _sql = "DELETE FROM purchase_table WHERE data = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A null is bound as SQL NULL, and "data = NULL" never matches in SQL, so a null argument
        // deletes nothing.
        if (data == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, data);
        }
        _stmt.step();
        return null;
      } finally {
        // The statement is closed in finally, so it is also released when step throws.
        _stmt.close();
      }
    });
  }

  // Runs the interface's default body inside the transaction.
  private Unit insertAllInTransaction(Purchase[] purchases, SQLiteConnection _connection) {
    // The default body calls insert once per purchase; those calls run while the transaction
    // opened by insertAll below is still open.
    PurchaseDao.super.insertAll(purchases);
    return Unit.INSTANCE;
  }

  @Override
  public void insertAll(final Purchase... purchases) {
    DBUtil.performBlocking(__db, false, true, _connection -> insertAllInTransaction(purchases, _connection));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The entity stores a plain string, so no type converter is listed.
    return Collections.emptyList();
  }
}
