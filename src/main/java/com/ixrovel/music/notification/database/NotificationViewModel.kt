package com.ixrovel.music.notification.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.ixrovel.music.notification.NotificationConstants
import kotlinx.coroutines.v0

class NotificationViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each call returns a new LiveData that runs the query once, when first observed, and emits
     * the list, which may be null.
     */
    fun getNotifications(): LiveData<List<NotificationModel>?> = liveData(v0.b()) {
       val listModel = NotificationDB.getInstance(getApplication()).notificationDao().getNotifications(NotificationConstants.TYPE_FIRST,NotificationConstants.TYPE_THIRD,NotificationConstants.TYPE_SECOND,NotificationConstants.TYPE_FOURTH)
        emit(listModel)
    }
}
