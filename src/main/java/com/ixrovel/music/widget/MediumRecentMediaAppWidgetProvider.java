/*
 * Shows up to four recent photos or videos in the medium widget layout. onReceive reads
 * CREATE_SERVICE before the framework dispatches to onUpdate. onUpdate builds fresh RemoteViews,
 * optionally starts the widget service, sets the tap target, starts FetchRecentVideoOrPhoto with
 * this provider as listener and pushes the initial layout. onRecentDataFetched sets a placeholder
 * view per slot and the static RecentWidgetActivity.showRecentFirst flag, then runs a
 * CoroutineThread subclass: its doInBackground fills a list of rounded thumbnails that its
 * onPostExecute applies before pushing the layout again. The callback relies on the remoteViews,
 * appWidgetManager and appWidgetIds fields that onUpdate set on this instance.
 */
package com.ixrovel.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixrovel.music.hamburger.RecentWidgetActivity;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.CoroutineThread;

import java.io.File;
import java.util.ArrayList;

public class MediumRecentMediaAppWidgetProvider extends AppWidgetProvider implements FetchRecentVideoOrPhoto.OnRecentDataFetched
{
    Context context;
    AppWidgetManager appWidgetManager;
    RemoteViews remoteViews;
    /**
     * Replaced in onUpdate by the ids the framework passes; the callback later updates whatever
     * ids that call stored.
     */
    int[] appWidgetIds = new int[10];

    /**
     * Overwritten by every onReceive, defaulting to true when the extra is absent.
     */
    private boolean createService = true;



    @Override
    public void onRecentDataFetched(ArrayList<FetchRecentVideoOrPhoto.WidgetInfo> widgetInfo)
    {
        // Nothing is pushed for a null or empty result, so the widget keeps the layout from
        // onUpdate.
        if(widgetInfo == null || widgetInfo.size() <= 0)
        {
            return;
        }


        // Four image slots here; e.g. six items give size 4, while three items give size 3 and
        // leave slot 3's placeholder and image as the layout defines them.
        int size = 4;

        if(widgetInfo.size() <= 4)
        {
            size  = widgetInfo.size();
        }


        int widgetCount = 0;

        // Index i drives its own placeholder view: placeholder, placeholder1, placeholder2,
        // placeholder3 in that order.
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

            if(i == 3)
            {
                if(widgetInfo.get(i).showPlaceholder())
                {

                    remoteViews.setViewVisibility(R.id.placeholder3, View.VISIBLE);
                    widgetCount++;
                }
                else
                {
                    remoteViews.setViewVisibility(R.id.placeholder3, View.GONE);
                }
            }
        }


        // The threshold is three of at most four slots; e.g. four items with three placeholders
        // set the flag true, while a result of only two items can never reach it and sets false.
        RecentWidgetActivity.showRecentFirst = widgetCount>=3;

        // Copied to an effectively final local so the anonymous subclass can read it.
        int finalSize = size;

        new CoroutineThread()
        {

            // Shared between the two overrides: doInBackground appends one entry per slot and
            // onPostExecute reads them, so list order is slot order.
            final ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();

            @Override
            public void onPostExecute()
            {
                try
                {
                    if(bitmapArrayList.size()>0)
                    {

                        // Each size sets that many image views from the first; with three entries
                        // image4 is left untouched.
                        if (bitmapArrayList.size() == 1) {
                            remoteViews.setImageViewBitmap(R.id.image1, bitmapArrayList.get(0));
                        }
                        if (bitmapArrayList.size() == 2) {
                            remoteViews.setImageViewBitmap(R.id.image1, bitmapArrayList.get(0));
                            remoteViews.setImageViewBitmap(R.id.image2, bitmapArrayList.get(1));
                        }
                        if (bitmapArrayList.size() == 3) {
                            remoteViews.setImageViewBitmap(R.id.image1, bitmapArrayList.get(0));
                            remoteViews.setImageViewBitmap(R.id.image2, bitmapArrayList.get(1));
                            remoteViews.setImageViewBitmap(R.id.image3,bitmapArrayList.get(2));

                        }
                        if (bitmapArrayList.size() == 4) {
                            remoteViews.setImageViewBitmap(R.id.image1, bitmapArrayList.get(0));
                            remoteViews.setImageViewBitmap(R.id.image2, bitmapArrayList.get(1));
                            remoteViews.setImageViewBitmap(R.id.image3,bitmapArrayList.get(2));
                            remoteViews.setImageViewBitmap(R.id.image4,bitmapArrayList.get(3));

                        }

                    }


                    // Pushed even with an empty list so the placeholder visibilities still apply;
                    // an exception here is swallowed and the widget keeps its previous state.
                    appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);




                }
                catch (Exception e)
                {
                  //
                }
            }

            @Override
            public void doInBackground()
            {



                try
                {
                    // A failure in one slot stores null there, so the other slots still load and
                    // the list stays in slot order.
                    for (int i = 0; i < finalSize; i++)
                    {
                        try
                        {
                        // Inside the per-slot try, so even a failure while building the path
                        // stores null for that slot instead of ending the loop.
                        File imgFile = new File(widgetInfo.get(i).getPath());

                        String path;


                        if (widgetInfo.get(i).isUri())
                        {

                            path = widgetInfo.get(i).getPath();
                        } else
                        {
                            path = Uri.fromFile(imgFile).toString();
                        }


                        if (path != null)
                        {
                            // CenterCrop to 400x400, then RoundedCorners(20), a smaller radius
                            // than the large widget's 50; get() blocks until the load ends or
                            // throws.
                            final Bitmap bitmap = Glide.with(context).asBitmap().load(path).transform(new CenterCrop(), new RoundedCorners(20)).submit(400, 400).get();

                            bitmapArrayList.add(bitmap);

                        }
                        }
                        catch (Exception e)
                        {
                            bitmapArrayList.add(null);
                        }

                    }


                }
                catch (Exception e)
                {
                    //
                }
            }

        }.execute();


    }



    // It receives broadcast Intent and reads whether the service should be started
    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.context = context;


        // If reading the extra throws, createService keeps the value from the previous broadcast
        // on this instance.
        try {
            createService = intent.getBooleanExtra("CREATE_SERVICE",true);

        } catch (Exception ignored) {

        }


        // The superclass routes update broadcasts to onUpdate, so createService has to be set
        // before this call.
        super.onReceive(context, intent);
    }

    // It updates data on widget
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {

        this.appWidgetIds = appWidgetIds;
        this.appWidgetManager = appWidgetManager;
        this.context = context;
        // Fresh RemoteViews per update, so earlier images are not kept until the new fetch sets
        // them.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.medium_widget_layout);

        if (createService) {
            TypeAliasKt.startWidgetService(context);
        }




        // Initializing intent
        Intent intent = new Intent(context, RecentWidgetActivity.class);
        // NEW_TASK with CLEAR_TASK opens RecentWidgetActivity in a new task, clearing any existing
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent;

        // From Android 12 a PendingIntent must state its mutability; request code 0 with
        // FLAG_UPDATE_CURRENT reuses a single PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Pending intent reference set on widget click
        remoteViews.setOnClickPendingIntent(R.id.container, pendingIntent);



        // Only the fetch start is guarded; the initial update below runs even if it throws.
        try
        {

            // this is the listener whose onRecentDataFetched receives the items.
            new FetchRecentVideoOrPhoto(context , this).execute();

        }

        catch (Exception e)
        {
            //
        }





        // updating view with initial data
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }
}
