/*
 * Stores held product ids, replacing any row with the same sku, and exposes all of them as
 * LiveData that updates on change.
 */
package com.ixrovel.music.paid.billingstorage;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface EntitlementDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Entitlement entitlement);

    @Query("SELECT * FROM Entitlement")
    LiveData<List<Entitlement>> getLiveData();
}
