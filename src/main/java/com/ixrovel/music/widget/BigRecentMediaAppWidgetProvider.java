/*
 * Shows up to three recent photos or videos in the large widget layout. onReceive reads the
 * CREATE_SERVICE flag before the framework dispatches to onUpdate. onUpdate builds fresh
 * RemoteViews, optionally starts the widget service and makes a tap open RecentWidgetActivity. It
 * then asks FetchRecentVideoOrPhoto for items, with this provider as listener, and pushes that
 * initial layout. onRecentDataFetched toggles one placeholder view per slot, sets the static
 * RecentWidgetActivity.showRecentFirst flag, loads rounded thumbnails on a pool thread and pushes
 * the layout again, using the remoteViews, appWidgetManager and appWidgetIds fields that onUpdate
 * stored on this instance.
 */
package com.ixrovel.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovel.music.hamburger.RecentWidgetActivity;
import com.ixrovel.music.videoplayer.R;

import java.io.File;
import java.util.ArrayList;

public class BigRecentMediaAppWidgetProvider extends AppWidgetProvider implements FetchRecentVideoOrPhoto.OnRecentDataFetched
{
    /**
     * Context from the latest onReceive or onUpdate; Glide uses it on the background thread.
     */
    Context context;
    AppWidgetManager appWidgetManager;
    RemoteViews remoteViews;
    /**
     * Holds no real ids until onUpdate replaces it with the ids the framework passes in.
     */
    int[] appWidgetIds = new int[10];
    private  boolean recentEnabled = false;

    /**
     * Defaults to true, and onReceive overwrites it on every broadcast, so it reflects only the
     * current intent.
     */
    private boolean createService = true;

    @Override
    public void onRecentDataFetched(ArrayList<FetchRecentVideoOrPhoto.WidgetInfo> widgetInfo)
    {
        // A null or empty result pushes nothing, leaving the layout from onUpdate on screen.
        if(widgetInfo == null || widgetInfo.size() <= 0)
        {
            return;
        }

        // Caps the work at the three image slots of this layout; e.g. five items give size 3, two
        // items give size 2.
        int size =3;

        if(widgetInfo.size() <= 3)
        {
            size  = widgetInfo.size();
        }

        int widgetCount= 0;
        // Each index maps to one placeholder view; slots at or beyond size keep whatever
        // visibility the freshly inflated layout gives them.
        for(int i = 0; i < size;i++)
        {
            if(i == 0)
            {
                if(widgetInfo.get(i).showPlaceholder())
                {

                    remoteViews.setViewVisibility(R.id.placeholder, View.VISIBLE);
                    widgetCount++;
                }
                else
                {
                    remoteViews.setViewVisibility(R.id.placeholder, View.GONE);
                }
            }


            if(i == 1)
            {
                if(widgetInfo.get(i).showPlaceholder())
                {

                    remoteViews.setViewVisibility(R.id.placeholder1, View.VISIBLE);
                    widgetCount++;
                }
                else
                {
                    remoteViews.setViewVisibility(R.id.placeholder1, View.GONE);
                }
            }

            if(i == 2)
            {
                if(widgetInfo.get(i).showPlaceholder())
                {

                    remoteViews.setViewVisibility(R.id.placeholder2, View.VISIBLE);
                    widgetCount++;
                }
                else
                {
                    remoteViews.setViewVisibility(R.id.placeholder2, View.GONE);
                }
            }


        }



        // With three items of which two show a placeholder, widgetCount is 2 and the flag becomes
        // true; one placeholder leaves it false. The flag is static and the other providers write
        // it too, so the last callback to run decides its value.
        RecentWidgetActivity.showRecentFirst = widgetCount>=2;


        // The anonymous AsyncTask can capture only effectively final locals, so size is copied.
        int finalSize = size;
        new AsyncTask<Void, Void, ArrayList<Bitmap>>()
        {
            @Override
            protected void onPostExecute(ArrayList<Bitmap> bitmaps)
            {

                try
                {
                    // The list is in slot order, so its size picks how many image views are
                    // filled; e.g. two entries set image1 and image2 and leave image3 as the
                    // layout had it.
                    if(bitmaps.size()>0)
                    {
                        if (bitmaps.size() == 1) {
                            remoteViews.setImageViewBitmap(R.id.image1, bitmaps.get(0));
                        }
                        if (bitmaps.size() == 2) {
                            remoteViews.setImageViewBitmap(R.id.image1, bitmaps.get(0));
                            remoteViews.setImageViewBitmap(R.id.image2, bitmaps.get(1));
                        }
                        if (bitmaps.size() == 3) {
                            remoteViews.setImageViewBitmap(R.id.image1, bitmaps.get(0));
                            remoteViews.setImageViewBitmap(R.id.image2, bitmaps.get(1));
                            remoteViews.setImageViewBitmap(R.id.image3,bitmaps.get(2));

                        }

                    }
                        // Runs even when no bitmap came back, so the placeholder visibilities
                        // chosen above still reach the home screen.
                        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);



                }
                catch (Exception e)
                {
                    //
                }
            }

            @Override
            protected ArrayList<Bitmap> doInBackground(Void... voids)
            {

                ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();

                try
                {
                    // Glide's blocking get() must not run on the main thread, so the loads happen
                    // here. An image that fails to load leaves a null in its slot, so the list
                    // stays in slot order.
                    for (int i = 0; i < finalSize; i++)
                    {
                        // An exception here falls outside the per-item try, ends the whole loop
                        // and returns only the images gathered so far.
                        File imgFile = new File(widgetInfo.get(i).getPath());


                        String path = null;

                        if (widgetInfo.get(i).isUri())

                        {

                            path = widgetInfo.get(i).getPath();
                        }
                        else
                        {
                            path = Uri.fromFile(imgFile).toString();
                        }

                        if (path != null)
                        {
                            try
                            {
                                // CenterCrop fills the 400x400 target, then RoundedCorners(50)
                                // rounds its corners; get() blocks until Glide finishes or throws.
                                bitmapArrayList.add(Glide.with(context).asBitmap().load(path).transform(new CenterCrop(), new RoundedCorners(50)).submit(400, 400).get());
                            }
                            catch (Exception e)
                            {
                                bitmapArrayList.add(null);
                            }

                        }

                    }
                }
                catch (Exception e)
                {
                    //
                }

                return bitmapArrayList;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    // It receives broadcast Intent and reads whether the service should be started
    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.context = context;

        // Read before super.onReceive because the superclass routes update broadcasts to onUpdate,
        // which checks this flag; a missing extra means start the service.
        createService = intent.getBooleanExtra("CREATE_SERVICE",true);

        super.onReceive(context, intent);
    }

    // It updates data on widget
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {

        this.appWidgetIds = appWidgetIds;
        this.appWidgetManager = appWidgetManager;
        this.context = context;
        // A new RemoteViews on each update, so images set by an earlier callback are not carried
        // over until the fetch sets them again.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.big_widget_rectangle_layout);

        if (createService )
        {
            TypeAliasKt.startWidgetService(context);

        }




        // The catch lets the initial layout below be pushed even if building the intent or
        // starting the fetch throws.
        try {

        // Initializing intent
        Intent intent = new Intent(context, RecentWidgetActivity.class);
        // NEW_TASK with CLEAR_TASK opens RecentWidgetActivity in a fresh task, replacing any task
        // it already had.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Pending intent reference set on widget click

            PendingIntent pendingIntent;

            // Android 12 and later require every PendingIntent to declare mutability; request code
            // 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across updates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        remoteViews.setOnClickPendingIntent(R.id.container, pendingIntent);

        // Passing this makes the provider the listener that receives the items in
        // onRecentDataFetched.
        new FetchRecentVideoOrPhoto(context ,this).execute();

        } catch (Exception ignored) {

        }
        // updating view with initial data
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }
}
