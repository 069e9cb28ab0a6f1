/*
 * Keeps purchases in purchase_table as the strings PurchaseTypeConverter makes, so a purchase is
 * matched by its whole stored string; insertAll and delete convert a Purchase first and then call
 * the two queries.
 */
package com.ixrovel.music.paid.billingstorage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.android.billingclient.api.Purchase;

@Dao
public interface PurchaseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CachedPurchase purchase);

    @Query("DELETE FROM purchase_table WHERE data = :data")
    void deleteByData(String data);

    /**
     * Each purchase becomes one row through insert; an empty array writes nothing.
     */
    @Transaction
    default void insertAll(Purchase... purchases) {
        PurchaseTypeConverter converter = new PurchaseTypeConverter();
        for (Purchase purchase : purchases) {
            insert(new CachedPurchase(converter.toStorageString(purchase)));
        }
    }

    default void delete(Purchase purchase) {
        deleteByData(new PurchaseTypeConverter().toStorageString(purchase));
    }
}
