/*
 * Draws a home screen player widget from MediaPlaybackService state and wires its buttons back to
 * that service. performUpdate builds one RemoteViews from the subclass layout. It shows the app
 * name when there is no track, then pushes the views to the given widget ids or to every placed
 * widget of the runtime class. The service calls notifyWidgets, which builds each listed provider
 * and updates only the ones that have widgets on screen.
 */
package com.ixrovel.widgets.providers

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.ixrovel.music.MediaPlaybackService
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R

/**
 * A home screen music widget: it shows the current track of MediaPlaybackService and sends the
 * previous, play/pause and next buttons to it. Each subclass gives its layout.
 */
abstract class BaseMediaWidgetProvider : AppWidgetProvider() {

    abstract fun getLayoutId(): Int

    /**
     * Sent as the "widget" extra of every button command.
     */
    abstract fun getProviderName(): String

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        performUpdate(context, MusicUtils.sService, appWidgetIds)
    }

    /**
     * Redraws the given widgets, or all widgets of this provider when appWidgetIds is null.
     */
    fun performUpdate(context: Context, service: MediaPlaybackService?, appWidgetIds: IntArray?) {
        val views = RemoteViews(context.packageName, getLayoutId())
        val title = service?.getTrackName()
        // Covers both a null service and an empty track name: the title shows the app name and the
        // artist is cleared.
        if (title.isNullOrEmpty()) {
            views.setTextViewText(R.id.title, context.getString(R.string.app_name))
            views.setTextViewText(R.id.artist, "")
        } else {
            views.setTextViewText(R.id.title, title)
            views.setTextViewText(R.id.artist, service?.getArtistName() ?: "")
        }
        // Comparing with true turns a null service into not playing, so the play icon shows.
        val playing = service?.isPlaying() == true
        views.setImageViewResource(R.id.control_play, if (playing) R.drawable.ic_icon_pause else R.drawable.ic_icon_play)
        views.setOnClickPendingIntent(R.id.control_prev, command(context, MediaPlaybackService.CMDPREVIOUS, 1))
        views.setOnClickPendingIntent(R.id.control_play, command(context, MediaPlaybackService.CMDTOGGLEPAUSE, 2))
        views.setOnClickPendingIntent(R.id.control_next, command(context, MediaPlaybackService.CMDNEXT, 3))
        // Opens the player screen by action within this package; NEW_TASK is required to start an
        // activity from a context that is not an activity.
        val open = Intent("com.music.rocks.PLAYBACK_NOTIFICATION").setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        views.setOnClickPendingIntent(R.id.title, PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        val manager = AppWidgetManager.getInstance(context)
        // Null ids, as notifyWidgets passes, mean every widget placed for the runtime subclass.
        val ids = appWidgetIds ?: manager.getAppWidgetIds(ComponentName(context, javaClass))
        if (ids.isNotEmpty()) {
            manager.updateAppWidget(ids, views)
        }
    }

    private fun command(context: Context, command: String, requestCode: Int): PendingIntent {
        val intent = Intent(context, MediaPlaybackService::class.java)
            .setAction(MediaPlaybackService.SERVICECMD)
            .putExtra(MediaPlaybackService.CMDNAME, command)
            .putExtra("widget", getProviderName())
        // The intents differ only in their extras, so each button and layout needs its own request
        // code, or FLAG_UPDATE_CURRENT would overwrite one with another; a layout id of 5 gives
        // codes 51, 52 and 53.
        return PendingIntent.getService(context, requestCode + 10 * getLayoutId(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    companion object {
        /**
         * Each lambda builds its provider only when notifyWidgets runs; entries seven and eight
         * come from getOrCreateInstance, and the rest are new instances each time.
         */
        private val providers: List<() -> BaseMediaWidgetProvider> = listOf(
            { MediaAppWidgetProvider1() }, { MediaAppWidgetProvider2() }, { MediaAppWidgetProvider3() },
            { MediaAppWidgetProvider4() }, { MediaAppWidgetProvider5() }, { MediaAppWidgetProvider6() },
            { MediaAppWidgetProvider7.getOrCreateInstance() }, { MediaAppWidgetProvider8.getOrCreateInstance() }, { MediaAppWidgetProvider9() }
        )

        /**
         * Called by the service on every change: redraws each placed widget of every provider.
         */
        @JvmStatic
        fun notifyWidgets(service: MediaPlaybackService, what: String) {
            val manager = AppWidgetManager.getInstance(service) ?: return
            for (make in providers) {
                val provider = make()
                // Skips providers with no placed widgets, so no RemoteViews is built for them.
                if (manager.getAppWidgetIds(ComponentName(service, provider.javaClass)).isNotEmpty()) {
                    provider.performUpdate(service, service, null)
                }
            }
        }
    }
}
