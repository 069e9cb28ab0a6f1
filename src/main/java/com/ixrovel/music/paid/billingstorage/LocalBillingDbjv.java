/*
 * Defines the billing database with three entity tables at version 1. It keeps one process-wide
 * instance, built from the application context on first request.
 */
package com.ixrovel.music.paid.billingstorage;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The store products, verified purchases and entitlements the billing repository keeps on the
 * device.
 */
@Database(entities = {AugmentedSkuDetails.class, CachedPurchase.class, Entitlement.class}, version = 1, exportSchema = false)
public abstract class LocalBillingDbjv extends RoomDatabase {

    private static final String DATABASE_NAME = "purchase_db";
    private static volatile LocalBillingDbjv INSTANCE;

    public abstract AugmentedSkuDetailsDao augmentedSkuDetailsDao();

    public abstract PurchaseDao purchaseDao();

    public abstract EntitlementDao entitlementDao();

    public static LocalBillingDbjv getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LocalBillingDbjv.class) {
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding an activity. The
                    // destructive fallback means a version change without a migration drops and
                    // recreates all three tables, losing stored products, purchases and
                    // entitlements.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), LocalBillingDbjv.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
