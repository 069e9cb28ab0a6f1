package com.ixrovel.music.notification.database;

import androidx.room.Dao;

import java.util.List;

@Dao
public interface NotificationDaoInterface {
    /**
     * A row matches if its landingType equals any of the four arguments. A null argument matches
     * no row.
     */
    List<NotificationDbModel> getByLandingTypes(String type1, String type2, String type3, String type4);

    void insertAll(NotificationDbModel... notificationDbModels);

    void updateIsShow(boolean isShow, String landingValue);

    /**
     * True when at least one row has this landingValue.
     */
    boolean existsByLandingValue(String landingValue);
}
