/*
 * Implements a Room data-access object that stores billing product rows in the AugmentedSkuDetails
 * table and reads them back. Every write goes through DBUtil.performBlocking on a writable
 * connection inside a transaction. The two list queries return LiveData that the invalidation
 * tracker refreshes after changes to that table. One insert adapter, built in the constructor,
 * binds each entity's eight columns in a fixed order, and every read maps the same eight columns
 * back by name. The ProductDetails insert and setCanPurchase run the interface's default bodies
 * inside such a transaction.
 */
package com.ixrovel.music.paid.billingstorage;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public final class AugmentedSkuDetailsDao_LocalBillingDbjv_Impl implements AugmentedSkuDetailsDao {
    /**
     * This is the database whose connections, transactions and invalidation tracker every method
     * here uses.
     */
    private final RoomDatabase __db;
    /**
     * Built once and reused for every AugmentedSkuDetails insert. It pairs the INSERT text with
     * the binding of one entity's fields.
     */
    private final EntityInsertAdapter<AugmentedSkuDetails> __insertAdapterOfAugmentedSkuDetails;

    public AugmentedSkuDetailsDao_LocalBillingDbjv_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfAugmentedSkuDetails = new EntityInsertAdapter<AugmentedSkuDetails>() {
            @Override
            protected String createQuery() {
                // With OR REPLACE, a row that conflicts with a stored row's key or unique
                // constraint replaces that row instead of raising an error.
                return "INSERT OR REPLACE INTO `AugmentedSkuDetails` (`canPurchase`,`sku`,`type`,`price`,`title`,`description`,`originalJson`,`freeTrial`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, AugmentedSkuDetails entity) {
                // SQLite has no boolean type, so canPurchase is stored as 1 for true and 0 for
                // false. The reads turn any nonzero value back into true.
                long _tmp = entity.getCanPurchase() ? 1L : 0L;
                statement.bindLong(1, _tmp);
                // Placeholders are 1-based and follow the column list in createQuery. Each
                // nullable text field binds SQL NULL rather than passing null to bindText.
                if (entity.getSku() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getSku());
                }
                if (entity.getType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getType());
                }
                if (entity.getPrice() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getPrice());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getTitle());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getDescription());
                }
                if (entity.getOriginalJson() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getOriginalJson());
                }
                if (entity.getFreeTrial() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getFreeTrial());
                }
            }
        };
    }

    /**
     * Returns null only because the performBlocking block must yield a value; the insert itself
     * produces no result.
     */
    private Object insertDetails(AugmentedSkuDetails entity, SQLiteConnection _connection) {
        this.__insertAdapterOfAugmentedSkuDetails.insert(_connection, entity);
        return null;
    }

    // Runs the interface's default body inside the transaction.
    private Unit insertProductInTransaction(ProductDetails productDetails, SQLiteConnection _connection) {
        // The Interface.super form calls the default method directly. Calling
        // insert(productDetails) on this would instead reach this class's override, which opens
        // performBlocking again and recurses without end.
        AugmentedSkuDetailsDao.super.insert(productDetails);
        // Kotlin's Unit marks that the block returns no meaningful result.
        return Unit.INSTANCE;
    }

    // Runs the interface's default body inside the transaction.
    private Unit updateCanPurchaseInTransaction(String sku, boolean canPurchase, SQLiteConnection _connection) {
        AugmentedSkuDetailsDao.super.setCanPurchase(sku, canPurchase);
        return Unit.INSTANCE;
    }

    @Override
    public void insert(final AugmentedSkuDetails skuDetails) {
        // The flags request a writable connection inside a transaction. The call blocks the
        // calling thread until the insert finishes or throws.
        DBUtil.performBlocking(this.__db, false, true, _connection -> insertDetails(skuDetails, _connection));
    }

    @Override
    public void insert(final ProductDetails productDetails) {
        DBUtil.performBlocking(this.__db, false, true, _connection -> insertProductInTransaction(productDetails, _connection));
    }

    @Override
    public void setCanPurchase(final String sku, final boolean canPurchase) {
        // Unlike updateCanPurchase, which issues its own UPDATE, this runs the interface's default
        // body inside a transaction.
        DBUtil.performBlocking(this.__db, false, true, _connection -> updateCanPurchaseInTransaction(sku, canPurchase, _connection));
    }

    @Override
    public LiveData<List<AugmentedSkuDetails>> getSubscriptions() {
        // Only rows whose type is exactly 'subs' match, so rows of other types and rows with a
        // NULL type are left out.
        final String _sql = "SELECT * FROM AugmentedSkuDetails WHERE type = 'subs'";
        // The tracker watches the AugmentedSkuDetails table and reruns this block, outside a
        // transaction, while the LiveData is observed. After each write to that table, observers
        // receive a freshly read list.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"AugmentedSkuDetails"}, false, _connection -> {
            String item;
            String item2;
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Column positions are looked up by name once per run, not once per row. A missing
                // column throws here, before any row is read.
                int _columnIndexOfCanPurchase = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canPurchase");
                int _columnIndexOfSku = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sku");
                int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
                int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
                int _columnIndexOfOriginalJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "originalJson");
                int _columnIndexOfFreeTrial = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "freeTrial");
                List<AugmentedSkuDetails> _result = new ArrayList<>();
                while (_stmt.step()) {
                    // A stored 0 maps to false and any other integer maps to true; for example, 1
                    // and 2 both give true.
                    boolean _tmpCanPurchase = ((int) _stmt.getLong(_columnIndexOfCanPurchase)) != 0;
                    // SQL NULL in a text column becomes a null field instead of being read as
                    // text.
                    if (_stmt.isNull(_columnIndexOfSku)) {
                        item = null;
                    } else {
                        item = _stmt.getText(_columnIndexOfSku);
                    }
                    String _tmpSku = item;
                    if (_stmt.isNull(_columnIndexOfType)) {
                        item2 = null;
                    } else {
                        item2 = _stmt.getText(_columnIndexOfType);
                    }
                    String _tmpType = item2;
                    String _tmpPrice = _stmt.isNull(_columnIndexOfPrice) ? null : _stmt.getText(_columnIndexOfPrice);
                    String _tmpTitle = _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.getText(_columnIndexOfTitle);
                    String _tmpDescription = _stmt.isNull(_columnIndexOfDescription) ? null : _stmt.getText(_columnIndexOfDescription);
                    String _tmpOriginalJson = _stmt.isNull(_columnIndexOfOriginalJson) ? null : _stmt.getText(_columnIndexOfOriginalJson);
                    String _tmpFreeTrial = _stmt.isNull(_columnIndexOfFreeTrial) ? null : _stmt.getText(_columnIndexOfFreeTrial);
                    _result.add(new AugmentedSkuDetails(_tmpCanPurchase, _tmpSku, _tmpType, _tmpPrice, _tmpTitle, _tmpDescription, _tmpOriginalJson, _tmpFreeTrial));
                }
                // When no rows match, the result is an empty list, not null.
                return _result;
            } finally {
                // Closing the statement in finally means an exception while mapping rows does not
                // leave it open.
                _stmt.close();
            }
        });
    }

    @Override
    public LiveData<List<AugmentedSkuDetails>> getInAppDetails() {
        // Uses the same mapping as getSubscriptions but keeps only rows whose type is 'inapp'.
        final String _sql = "SELECT * FROM AugmentedSkuDetails WHERE type = 'inapp'";
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"AugmentedSkuDetails"}, false, _connection -> {
            String item;
            String item2;
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _columnIndexOfCanPurchase = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canPurchase");
                int _columnIndexOfSku = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sku");
                int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
                int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
                int _columnIndexOfOriginalJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "originalJson");
                int _columnIndexOfFreeTrial = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "freeTrial");
                List<AugmentedSkuDetails> _result = new ArrayList<>();
                while (_stmt.step()) {
                    boolean _tmpCanPurchase = ((int) _stmt.getLong(_columnIndexOfCanPurchase)) != 0;
                    if (_stmt.isNull(_columnIndexOfSku)) {
                        item = null;
                    } else {
                        item = _stmt.getText(_columnIndexOfSku);
                    }
                    String _tmpSku = item;
                    if (_stmt.isNull(_columnIndexOfType)) {
                        item2 = null;
                    } else {
                        item2 = _stmt.getText(_columnIndexOfType);
                    }
                    String _tmpType = item2;
                    String _tmpPrice = _stmt.isNull(_columnIndexOfPrice) ? null : _stmt.getText(_columnIndexOfPrice);
                    String _tmpTitle = _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.getText(_columnIndexOfTitle);
                    String _tmpDescription = _stmt.isNull(_columnIndexOfDescription) ? null : _stmt.getText(_columnIndexOfDescription);
                    String _tmpOriginalJson = _stmt.isNull(_columnIndexOfOriginalJson) ? null : _stmt.getText(_columnIndexOfOriginalJson);
                    String _tmpFreeTrial = _stmt.isNull(_columnIndexOfFreeTrial) ? null : _stmt.getText(_columnIndexOfFreeTrial);
                    _result.add(new AugmentedSkuDetails(_tmpCanPurchase, _tmpSku, _tmpType, _tmpPrice, _tmpTitle, _tmpDescription, _tmpOriginalJson, _tmpFreeTrial));
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void updateCanPurchase(final String sku, final boolean canPurchase) {
        // Changes only canPurchase. If no row has this sku, the statement updates nothing and
        // raises no error.
        final String _sql = "UPDATE AugmentedSkuDetails SET canPurchase = ? WHERE sku = ?";
        DBUtil.performBlocking(this.__db, false, true, _connection -> {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                long _tmp = canPurchase ? 1L : 0L;
                _stmt.bindLong(1, _tmp);
                // A null sku binds NULL, and because sku = NULL is never true in SQL, no row is
                // updated.
                if (sku == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, sku);
                }
                // A single step runs the UPDATE, since there are no result rows to walk.
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public AugmentedSkuDetails getBySku(final String sku) {
        final String _sql = "SELECT * FROM AugmentedSkuDetails WHERE sku = ?";
        // The flags request a read-only connection with no transaction, because this query only
        // reads.
        return DBUtil.performBlocking(this.__db, true, false, _connection -> {
            String item;
            String item2;
            AugmentedSkuDetails augmentedSkuDetails;
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // As in updateCanPurchase, a null sku matches no row, so this method then returns
                // null.
                if (sku == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, sku);
                }
                int _columnIndexOfCanPurchase = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canPurchase");
                int _columnIndexOfSku = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sku");
                int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
                int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
                int _columnIndexOfOriginalJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "originalJson");
                int _columnIndexOfFreeTrial = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "freeTrial");
                // Only the first matching row is mapped; any further rows with the same sku are
                // never read.
                if (_stmt.step()) {
                    boolean _tmpCanPurchase = ((int) _stmt.getLong(_columnIndexOfCanPurchase)) != 0;
                    if (_stmt.isNull(_columnIndexOfSku)) {
                        item = null;
                    } else {
                        item = _stmt.getText(_columnIndexOfSku);
                    }
                    String _tmpSku = item;
                    if (_stmt.isNull(_columnIndexOfType)) {
                        item2 = null;
                    } else {
                        item2 = _stmt.getText(_columnIndexOfType);
                    }
                    String _tmpType = item2;
                    String _tmpPrice = _stmt.isNull(_columnIndexOfPrice) ? null : _stmt.getText(_columnIndexOfPrice);
                    String _tmpTitle = _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.getText(_columnIndexOfTitle);
                    String _tmpDescription = _stmt.isNull(_columnIndexOfDescription) ? null : _stmt.getText(_columnIndexOfDescription);
                    String _tmpOriginalJson = _stmt.isNull(_columnIndexOfOriginalJson) ? null : _stmt.getText(_columnIndexOfOriginalJson);
                    String _tmpFreeTrial = _stmt.isNull(_columnIndexOfFreeTrial) ? null : _stmt.getText(_columnIndexOfFreeTrial);
                    augmentedSkuDetails = new AugmentedSkuDetails(_tmpCanPurchase, _tmpSku, _tmpType, _tmpPrice, _tmpTitle, _tmpDescription, _tmpOriginalJson, _tmpFreeTrial);
                } else {
                    // When no row matches, the method returns null, so callers must check for it.
                    augmentedSkuDetails = null;
                }
                return augmentedSkuDetails;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Returns the shared immutable empty list from Collections as a raw List, so adding to it
     * throws UnsupportedOperationException.
     */
    public static List getEmptyList() {
        return Collections.emptyList();
    }
}
