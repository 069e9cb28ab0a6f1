/*
 * Declares the Room data-access operations for stored notifications: filtered listing, bulk
 * insert, marking by landing value and existence checks.
 */
package com.ixrovel.music.notification.database;

import androidx.room.Dao;

import java.util.List;

@Dao
public interface NotificationDaoInterface {
    List<NotificationDbModel> getNotifications(String type1, String type2, String type3, String type4);

    void insert(NotificationDbModel... notificationDbModels);

    void updateOpened(boolean isShow, String landingValue);

    boolean contains(String landingValue);
}
