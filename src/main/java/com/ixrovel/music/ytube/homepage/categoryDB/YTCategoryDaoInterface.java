/*
 * Room access to YTCategoryTable: insert replaces rows whose primary key already exists, and
 * getCategoryList returns every row unfiltered.
 */
package com.ixrovel.music.ytube.homepage.categoryDB;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface YTCategoryDaoInterface {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CategoryDbModel... all);

    @Query("Select * from YTCategoryTable")
    List<CategoryDbModel> getCategoryList();
}
