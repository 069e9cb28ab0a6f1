package com.ixrovel.music.notification.inbox

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixrovel.music.hamburger.RecentAddActivity
import com.ixrovel.music.notification.GenericNotificationManager
import com.ixrovel.music.notification.NotificationModel
import com.ixrovel.music.notification.NotificationUtils
import com.ixrovel.themelibrary.GamePullNotificationModel
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.notification.NotificationInboxBridge
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen

object NotificationInbox {

    private val retentionMillis = TimeUnit.DAYS.toMillis(60)
    /**
     * One worker thread runs all queued inserts and deletes in submission order, so two writes
     * never race on the same dedupe key.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Written with postValue because updates come from the executor thread as well as callers'
     * threads.
     */
    private val unreadCount = MutableLiveData<Int>()

    @JvmStatic
    fun getUnreadLiveData(): LiveData<Int> = unreadCount

    @JvmStatic
    fun pushDedupeKey(landingType: String?, landingValue: String?): String = "push|$landingType|$landingValue"

    @JvmStatic
    fun gamePullDedupeKey(landingValue: String?): String = "gpn|$landingValue"

    /** One key per media type and day, so repeated recent-add entries replace each other. */
    @JvmStatic
    fun recentDedupeKey(isVideo: Boolean): String {
        val type = if (isVideo) "VIDEO" else "PHOTO"
        // Formatted with the device's default time zone, so the key changes at local midnight.
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        return "recent|$type|$day"
    }

    @JvmStatic
    fun addRecentNotification(context: Context?, isVideo: Boolean, title: String?, body: String?, thumbnailPath: String?) {
        // Only the application context is captured by the queued task, not the caller's context.
        val app = context?.applicationContext ?: return
        val type = if (isVideo) "VIDEO" else "PHOTO"
        val dedupe = recentDedupeKey(isVideo)
        executor.execute { insertRecent(app, title, body, thumbnailPath, type, dedupe) }
    }

    private fun insertRecent(context: Context, title: String?, body: String?, imageUrl: String?, type: String, dedupe: String) {
        writeNotification(context, InboxNotification(
            title = title, body = body, imageUrl = imageUrl, landingType = NotificationUtils.RECENT_ADD,
            landingValue = type, category = InboxCategory.OTHER.name, source = "local", dedupeKey = dedupe
        ))
    }

    /**
     * Nulls become empty strings for the NotificationModel fields.
     */
    private fun toNotificationModel(item: InboxNotification) = NotificationModel().apply {
        title = item.title ?: ""
        body = item.body ?: ""
        big_image = item.imageUrl ?: ""
        large_icon = item.iconUrl ?: ""
        landing_type = item.landingType ?: ""
        landing_value = item.landingValue ?: ""
        toolbar_title = item.toolbarTitle ?: ""
        app_version = item.appVersion ?: ""
        gradientColors = item.extra ?: ""
    }

    @JvmStatic
    fun getBadgeCount(context: Context): Int {
        return try {
            // A failed query shows as 0 rather than throwing to the caller.
            getDao(context).countUnread()
        } catch (_: Throwable) {
            0
        }
    }

    @JvmStatic
    fun getUnreadCount(context: Context): Int {
        return try {
            getDao(context).countUnread()
        } catch (_: Throwable) {
            0
        }
    }

    private fun writeNotification(context: Context, item: InboxNotification) {
        try {
            val db = InboxDatabase.getDatabase(context)
            // Lookup, insert and pruning run in one transaction, so a partial upsert is never
            // committed.
            db.runInTransaction { upsertNotification(db, item) }
            // Posted only after the transaction, so observers see the committed count.
            notifyUnreadCount(context)
        } catch (throwable: Throwable) {
            logThrowable(Throwable("Notification inbox write failed", throwable))
        }
    }

    /** Replaces any row with the same dedupe key, then drops expired rows and trims the table. */
    private fun upsertNotification(db: InboxDatabase, item: InboxNotification) {
        val dao = db.getInboxDao()
        val existing = dao.findByKey(item.dedupeKey)
        // Reusing the existing row's id makes the insert address that row rather than a new one
        // with the same key.
        if (existing != null) item.id = existing.id
        // A replaced entry comes back as unread and dated now, moving it to the front of
        // time-ordered lists.
        item.isRead = false
        item.createdAt = System.currentTimeMillis()
        dao.insert(item)
        // Pruning runs after the insert; the new row is dated now and is kept by the 60-day
        // cutoff.
        dao.deleteOlderThan(System.currentTimeMillis() - retentionMillis)
        // Caps the table at 200 rows after expired rows are removed.
        dao.trimTo(200)
    }

    @JvmStatic
    fun deleteByKey(context: Context?, key: String?) {
        val app = context?.applicationContext ?: return
        // Null or blank keys are ignored before anything is queued.
        if (key.isNullOrBlank()) return
        executor.execute { deleteByKeyInternal(app, key) }
    }

    private fun deleteByKeyInternal(context: Context, key: String) {
        try {
            if (getDao(context).countByKey(key) > 0) {
                notifyUnreadCount(context)
            }
        } catch (_: Throwable) {
        }
    }

    private fun notifyUnreadCount(context: Context) {
        unreadCount.postValue(getUnreadCount(context))
    }

    @JvmStatic
    fun getNotifications(context: Context, filter: InboxFilter): List<InboxNotification> {
        return try {
            when {
                // UNREAD is checked first because it has no category; ALL also has none and falls
                // through to getAll.
                filter == InboxFilter.UNREAD -> getDao(context).getUnread()
                filter.category != null -> getDao(context).getByCategory(filter.category.name)
                else -> getDao(context).getAll()
            }
        } catch (_: Throwable) {
            emptyList()
        }
    }

    /**
     * Runs on the caller's thread, not the executor, so call it off the main thread.
     */
    fun markRead(context: Context, id: Long, read: Boolean) {
        try {
            getDao(context).setRead(id, read)
            notifyUnreadCount(context)
        } catch (_: Throwable) {
        }
    }

    fun deleteNotification(context: Context, id: Long) {
        try {
            getDao(context).delete(id)
            notifyUnreadCount(context)
        } catch (_: Throwable) {
        }
    }

    fun updateNotification(context: Context, item: InboxNotification) {
        try {
            getDao(context).insert(item)
            notifyUnreadCount(context)
        } catch (_: Throwable) {
        }
    }

    @JvmStatic
    fun getClickIntent(context: Context, item: InboxNotification): Intent? {
        return when (item.landingType) {
            NotificationUtils.RECENT_ADD -> {
                // PHOTO recent-add entries have no destination; callers get null and must handle
                // it.
                if (item.landingValue == "PHOTO") {
                    null
                } else {
                    Intent(context, RecentAddActivity::class.java).putExtra("COMING_FROM", "INBOX")
                }
            }

            "DOWNLOAD_COMPLETE" ->
                Intent(context, RocksDownloaderMainScreen::class.java).putExtra("TAB", "STORAGE")

            else -> GenericNotificationManager.getInboxIntent(context, toNotificationModel(item))
        }
    }

    private fun insertPushTask(context: Context, notificationModel: NotificationModel?) {
        insertPush(context, notificationModel)
    }

    @JvmStatic
    fun insertPush(context: Context?, notificationModel: NotificationModel?) {
        // Runs on the executor through addPushNotification; a null context or model writes
        // nothing.
        if (context == null || notificationModel == null) return
        val category = InboxCategory.fromLandingType(notificationModel.landing_type)
        writeNotification(context, InboxNotification(
            title = notificationModel.title,
            body = notificationModel.body,
            imageUrl = notificationModel.big_image,
            iconUrl = notificationModel.large_icon,
            landingType = notificationModel.landing_type,
            landingValue = notificationModel.landing_value,
            toolbarTitle = notificationModel.toolbar_title,
            appVersion = notificationModel.app_version,
            extra = notificationModel.gradientColors,
            category = category.name,
            source = "push",
            dedupeKey = pushDedupeKey(notificationModel.landing_type, notificationModel.landing_value)
        ))
    }

    @JvmStatic
    fun init() {
        NotificationInboxBridge.setSaver { context, type, title, body, value ->
            onBridgeEvent(context, type, title, body, value)
        }
    }

    private fun onBridgeEvent(context: Context, eventType: String, title: String?, body: String?, value: String?) {
        // The context is passed on as given, not converted to the application context.
        executor.execute { insertLocal(context, title, body, eventType, value) }
    }

    private fun insertLocal(context: Context, title: String?, body: String?, eventType: String, value: String?) {
        val category = InboxCategory.fromLandingType(eventType)
        writeNotification(context, InboxNotification(
            title = title,
            body = body,
            landingType = eventType,
            landingValue = value,
            category = category.name,
            source = "local",
            dedupeKey = "local|$eventType|$value|${System.currentTimeMillis()}"
        ))
    }

    @JvmStatic
    fun addPushNotification(context: Context?, notificationModel: NotificationModel?) {
        val app = context?.applicationContext ?: return
        executor.execute { insertPushTask(app, notificationModel) }
    }

    @JvmStatic
    fun addGameNotification(context: Context?, game: GamePullNotificationModel?) {
        val app = context?.applicationContext ?: return
        // A null game model is dropped before anything is queued.
        val model = game ?: return
        executor.execute { insertGame(app, model) }
    }

    private fun insertGame(context: Context, game: GamePullNotificationModel) {
        writeNotification(context, InboxNotification(
            title = game.title,
            body = game.body,
            imageUrl = game.imageUrl,
            iconUrl = game.iconUrl,
            landingType = NotificationUtils.GAME_PULL,
            landingValue = game.landingValue,
            toolbarTitle = game.toolbarTitle,
            appVersion = game.appVersion,
            extra = game.extra,
            category = InboxCategory.GAME.name,
            source = "local",
            dedupeKey = gamePullDedupeKey(game.landingValue)
        ))
    }

    private fun getDao(context: Context): InboxDao = InboxDatabase.getDatabase(context).getInboxDao()
}
