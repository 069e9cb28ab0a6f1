/*
 * Puts four tap targets on a home-screen shortcut widget. Each target launches a screen through
 * its own PendingIntent. onUpdate builds one RemoteViews from the shortcut layout and binds those
 * intents to four view ids. It then pushes the same views to every widget id it was given. The
 * fields keep the latest context, manager and ids, but the shown methods only write them and never
 * read them back.
 */
package com.ixrovel.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.YTubeDataActivity;

import ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen;

public class ShortcutAppWidgetProvider extends AppWidgetProvider {
    RemoteViews remoteViews;
    Context context;
    /**
     * Placeholder array that the first onUpdate call replaces with the ids passed in.
     */
    int[] appWidgetIds = new int[10];
    AppWidgetManager appWidgetManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Keeps the most recent receiver context; super.onReceive is what sends update broadcasts
        // on to onUpdate.
        this.context = context;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        this.appWidgetIds = appWidgetIds;
        this.appWidgetManager = appWidgetManager;
        this.context = context;

        // A fresh RemoteViews is built on each update, so the four click bindings below are set
        // again every time.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_shortcut_layout);


        Intent openHomeIntent = new Intent(context, RocksDownloaderMainScreen.class);
        // The downloader screen receives this extra as true, so it can tell it was opened from the
        // widget rather than normally.
        openHomeIntent.putExtra("COMING_FROM_NOTIFICATION", true);
        // A widget starts activities from outside any task, so NEW_TASK is needed; CLEAR_TASK
        // drops whatever that task already held.
        openHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent openHomePendingIntent = null;
        // From Android 12 (API S) a PendingIntent must state its mutability, so IMMUTABLE is added
        // there; older releases get only UPDATE_CURRENT.
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.S)
        {
             // All four targets use request code 0. They still stay separate PendingIntents
             // because their target classes or action differ. UPDATE_CURRENT refreshes the extras
             // on a matching one.
             openHomePendingIntent= PendingIntent.getActivity(context, 0, openHomeIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            openHomePendingIntent = PendingIntent.getActivity(context, 0, openHomeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Intent openSubIntent = new Intent(context, YTubeDataActivity.class);
        openSubIntent.putExtra("COMING_FROM_NOTIFICATION", true);
        openSubIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent openSubsIntent = null;
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.S)
        {
            openSubsIntent= PendingIntent.getActivity(context, 0, openSubIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            openSubsIntent = PendingIntent.getActivity(context, 0, openSubIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        remoteViews.setOnClickPendingIntent(R.id.open_site, openHomePendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.open_downloads, openSubsIntent);

        Intent openHomeSiteIntent = new Intent(context, BaseActivity.class);
        openHomeSiteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent openHomeSitePendingIntent = null;
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.S)
        {
            openHomeSitePendingIntent= PendingIntent.getActivity(context, 0, openHomeSiteIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            openHomeSitePendingIntent = PendingIntent.getActivity(context, 0, openHomeSiteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.open_home, openHomeSitePendingIntent);

        // Implicit intent: it opens whatever activity declares this action string, and it carries
        // a flag telling that screen it came from music.
        Intent openMusicIntent = new Intent("com.music.rocks.PLAYBACK_NOTIFICATION");
        openMusicIntent.putExtra("FROM_MUSIC",true);
        openMusicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent openMusicPendingIntent = null;
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.S)
        {
            openMusicPendingIntent= PendingIntent.getActivity(context, 0, openMusicIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            openMusicPendingIntent = PendingIntent.getActivity(context, 0, openMusicIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.open_music, openMusicPendingIntent);

        // Sends one identical layout to all ids at once, so every placed instance shows the same
        // four targets.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);

    }


}
