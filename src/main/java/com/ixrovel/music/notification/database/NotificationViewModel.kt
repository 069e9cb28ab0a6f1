/*
 * Exposes the stored notifications as LiveData. Each call builds a new liveData block that runs
 * the DAO query on the IO dispatcher once observed, filtered by four NotificationUtils keys, and
 * emits that single result.
 */
package com.ixrovel.music.notification.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.ixrovel.music.notification.NotificationUtils
import kotlinx.coroutines.Dispatchers

class NotificationViewModel(application: Application) : AndroidViewModel(application) {

    fun getNotifications(): LiveData<List<NotificationDbModel>?> = liveData(Dispatchers.IO) {
       val listModel = NotificationDB.getInstance(getApplication()).notificationDao().getNotifications(NotificationUtils.trendingPlaylistKey,NotificationUtils.trendingVideoKey,NotificationUtils.cTrendingPlaylistKey,NotificationUtils.cTrendingVideoKey)
        emit(listModel)
    }
}
