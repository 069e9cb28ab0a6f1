/*
 * Reads and writes the AugmentedSkuDetails table. It saves or refreshes store products from the
 * store's product details, updates a product's purchasable flag by sku, and offers live lists
 * split by product type.
 */
package com.ixrovel.music.paid.billingstorage;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

@Dao
public interface AugmentedSkuDetailsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AugmentedSkuDetails skuDetails);

    /**
     * Stores a product fetched from the store. A product already marked as bought keeps
     * canPurchase false.
     */
    @Transaction
    default void insert(ProductDetails productDetails) {
        // Reads the current row first so a refresh keeps the flag the table already holds.
        // Example: a stored canPurchase of false stays false, while no stored row or a stored true
        // gives true. originalJson is always written as null.
        AugmentedSkuDetails stored = getBySku(productDetails.getProductId());
        insert(new AugmentedSkuDetails(stored == null || stored.getCanPurchase(), productDetails.getProductId(),
                productDetails.getProductType(), ProductDetailsMapper.getFormattedPrice(productDetails),
                productDetails.getTitle(), productDetails.getDescription(), null,
                ProductDetailsMapper.getFreeTrialBillingPeriod(productDetails)));
    }

    @Transaction
    default void setCanPurchase(String sku, boolean canPurchase) {
        updateCanPurchase(sku, canPurchase);
    }

    /**
     * The LiveData re-queries whenever the table changes; the type strings must match the product
     * types that insert stores.
     */
    @Query("SELECT * FROM AugmentedSkuDetails WHERE type = 'subs'")
    LiveData<List<AugmentedSkuDetails>> getSubscriptions();

    @Query("SELECT * FROM AugmentedSkuDetails WHERE type = 'inapp'")
    LiveData<List<AugmentedSkuDetails>> getInAppDetails();

    @Query("UPDATE AugmentedSkuDetails SET canPurchase = :canPurchase WHERE sku = :sku")
    void updateCanPurchase(String sku, boolean canPurchase);

    @Query("SELECT * FROM AugmentedSkuDetails WHERE sku = :sku")
    AugmentedSkuDetails getBySku(String sku);
}
