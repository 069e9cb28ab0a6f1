/*
 * Shows up to three recent photos or videos as circles in the small widget layout. onReceive reads
 * CREATE_SERVICE before the framework routes to onUpdate. onUpdate builds fresh RemoteViews,
 * optionally starts the widget service, sets the tap target and starts FetchRecentVideoOrPhoto
 * with this provider as listener. It then fills all three image views with circular placeholders
 * and pushes that layout. onRecentDataFetched toggles placeholder views, sets
 * RecentWidgetActivity.showRecentFirst, loads full bitmaps on a pool thread, and on the main
 * thread crops each into a 200x200 circle with roundBitmap before pushing again; hasWidgets,
 * isWidgetAdded and getWidgetIds are static lookups of placed widget instances for a given
 * provider class.
 */
package com.ixrovel.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.ixrovel.music.hamburger.RecentWidgetActivity;
import com.ixrovel.music.videoplayer.R;

import java.io.File;
import java.util.ArrayList;

public class RecentMediaAppWidgetProvider extends AppWidgetProvider implements FetchRecentVideoOrPhoto.OnRecentDataFetched
{
    /**
     * Set by onReceive and onUpdate; the callback needs it for Glide, the placeholder drawable and
     * AppWidgetManager.getInstance.
     */
    Context context;
    RemoteViews remoteViews;
    /**
     * Holds no real ids until onUpdate stores the framework's ids.
     */
    int[] appWidgetIds = new int[10];
    AppWidgetManager appWidgetManager;
    private boolean createService = true;


    // Draws the bitmap into a 200x200 circle
    public Bitmap roundBitmap(Bitmap mBitmap)
    {
        // Output is always 200x200 whatever the input size; the circle is centred at (100, 100),
        // and the min of two equal halves gives radius 100.
        int size =200;

        Bitmap resizedBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resizedBitmap);
        Path path = new Path();
        path.addCircle(
                ((float) size  / 2)
                , ((float) size  / 2)
                , (Math.min(((float) size  / 2)
                        , ((float) size  / 2)))
                , Path.Direction.CCW);
        // Clipping before drawing keeps only pixels inside the circle, so the corners stay
        // transparent in the ARGB_8888 bitmap.
        canvas.clipPath(path);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The whole source is scaled into the 200x200 square without keeping its aspect ratio, so
        // a 400x300 image is squeezed to 200x200; a null input throws at getWidth.
        canvas.drawBitmap(
                mBitmap, new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                new Rect(0, 0, size , size), paint);
        return resizedBitmap;

    }






    /**
     * Converts a drawable to a bitmap. A BitmapDrawable's own bitmap is returned directly. Any
     * other drawable is drawn into a new ARGB_8888 bitmap of its intrinsic size, or a 1x1 bitmap
     * when either dimension is not positive, as with drawables that report -1. A null drawable
     * throws.
     */
    public static Bitmap toBitmap( Drawable drawable )
    {
        if (drawable instanceof BitmapDrawable)
        {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null)
            {
                return bitmapDrawable.getBitmap();
            }
        }
        final Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
        {
            bitmap = Bitmap.createBitmap( 1, 1, Bitmap.Config.ARGB_8888 );
        } else
        {
            bitmap = Bitmap.createBitmap( drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888 );
        }
        final Canvas canvas = new Canvas( bitmap );
        // Bounds must be set before draw, otherwise the drawable draws into its default empty
        // bounds and the bitmap stays blank.
        drawable.setBounds( 0, 0, canvas.getWidth(), canvas.getHeight() );
        drawable.draw( canvas );
        return bitmap;
    }




    /**
     * For checking whether widget is exist or not
     */
    public static boolean hasWidgets(Context c, Class<?> provider)
    {
        // Returns true when at least one instance of the given provider class is placed, and false
        // when none are or no AppWidgetManager is available.
        AppWidgetManager awm = AppWidgetManager.getInstance(c);
        if (awm != null)
        {
            int[] appWidgetIds = awm.getAppWidgetIds(new ComponentName(c, provider));
            return appWidgetIds.length > 0;
        }
        return false;
    }

    /**
     * Gives the same result as hasWidgets.
     */
    public static boolean isWidgetAdded(Context c, Class<?> provider) { return hasWidgets(c, provider); }


    /**
     * Returns the placed instance ids for the provider class, an empty array when none are placed,
     * and null when no AppWidgetManager is available, so callers must check for null.
     */
    public static int[] getWidgetIds(Context context, Class<?> widgetProvider) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager != null) {
            ComponentName component = new ComponentName(context, widgetProvider);
            return manager.getAppWidgetIds(component);
        }
        return null;
    }



    // It receives broadcast Intent and reads whether the service should be started
    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.context = context;

        // Read before super.onReceive, which routes update broadcasts to onUpdate where this flag
        // is checked; an absent extra counts as true.
        createService = intent.getBooleanExtra("CREATE_SERVICE",true);

        super.onReceive(context, intent);
    }

    // It updates data on widget
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {


        // Catching Throwable means any failure, including one in updateAppWidget, leaves the
        // widget without this update and reports nothing.
        try {

        this.appWidgetIds = appWidgetIds;
        this.appWidgetManager = appWidgetManager;
        this.context = context;
        // Fresh RemoteViews each time, so images from an earlier fetch are replaced by the
        // placeholders set below.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_one_layout);


            if (createService) {
                TypeAliasKt.startWidgetService(context);
            }


        // Initializing intent
        Intent intent = new Intent(context, RecentWidgetActivity.class);
        // Opens RecentWidgetActivity in a new task, clearing any existing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent pendingIntent;

            // Android 12 and later require a mutability flag on every PendingIntent; request code
            // 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Pending intent reference set on widget click
        remoteViews.setOnClickPendingIntent(R.id.container, pendingIntent);

        // Registers this provider as the listener that gets the items in onRecentDataFetched.
        new FetchRecentVideoOrPhoto(context ,this).execute();

            // Each slot gets its own circular placeholder built from the drawable, so the widget
            // shows three circles until fetched images replace them.
            remoteViews.setImageViewBitmap(R.id.image1, roundBitmap(toBitmap(context.getDrawable(R.drawable.image_placeholder_d))));
            remoteViews.setImageViewBitmap(R.id.image2,  roundBitmap(toBitmap(context.getDrawable(R.drawable.image_placeholder_d))));
            remoteViews.setImageViewBitmap(R.id.image3,  roundBitmap(toBitmap(context.getDrawable(R.drawable.image_placeholder_d))));
        // updating view with initial data
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);


        } catch (Throwable ignored) {

        }



    }










    @Override
    public void onRecentDataFetched(ArrayList<FetchRecentVideoOrPhoto.WidgetInfo> widgetInfo)
    {
        // Null or empty results push nothing and leave the placeholders from onUpdate on screen.
        if(widgetInfo == null || widgetInfo.isEmpty())
        {
            return;
        }

        // Three image slots; e.g. four items give size 3, one item gives size 1.
        int size =3;

        if(widgetInfo.size() <= 3)
        {
            size  = widgetInfo.size();
        }



        int widgetCount= 0;
        // Slot i drives placeholder view i; slots at or past size keep the layout's own
        // visibility.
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




        // At least two of up to three slots must show a placeholder; e.g. three items with
        // placeholders at slots 0 and 1 set it true. The field is static and the other providers
        // write it too, so the last callback to run decides its value.
        RecentWidgetActivity.showRecentFirst = widgetCount>=2;


        int finalSize = size;
        new AsyncTask<Void, Void, ArrayList<Bitmap>>()
        {
            @Override
            protected void onPostExecute(ArrayList<Bitmap> bitmaps)
            {

                try
                {
                    // Bitmaps are rounded here on the main thread; the list is in slot order and
                    // its size picks how many image views change, e.g. two entries replace image1
                    // and image2 while image3 keeps its placeholder circle.
                    if(bitmaps.size()>0)
                    {
                        if (bitmaps.size() == 1) {
                            remoteViews.setImageViewBitmap(R.id.image1, roundBitmap(bitmaps.get(0)));
                        }
                        if (bitmaps.size() == 2) {
                            remoteViews.setImageViewBitmap(R.id.image1, roundBitmap(bitmaps.get(0)));
                            remoteViews.setImageViewBitmap(R.id.image2, roundBitmap(bitmaps.get(1)));
                        }
                        if (bitmaps.size() == 3) {
                            remoteViews.setImageViewBitmap(R.id.image1, roundBitmap(bitmaps.get(0)));
                            remoteViews.setImageViewBitmap(R.id.image2, roundBitmap(bitmaps.get(1)));
                            remoteViews.setImageViewBitmap(R.id.image3, roundBitmap(bitmaps.get(2)));

                        }

                    }

                    // Looked up again from context instead of relying on the field, then the
                    // layout is pushed even when no bitmap arrived.
                    appWidgetManager = AppWidgetManager.getInstance(context);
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
                    // A failed load puts the placeholder in its slot, so later items still load in
                    // slot order.
                    for (int i = 0; i < finalSize; i++)
                    {
                        // An exception here is outside the per-item try, so it ends the loop and
                        // returns only the bitmaps gathered so far.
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
                                // No Glide transform here because roundBitmap crops later, scaling
                                // this 400x400 result down to 200x200.
                                bitmapArrayList.add(Glide.with(context).asBitmap().load(path).submit(400, 400).get());
                            }
                            catch (Exception e)
                            {
                                // The placeholder stored here is not yet round; onPostExecute
                                // passes it through roundBitmap like any loaded image.
                                bitmapArrayList.add(toBitmap(context.getDrawable(R.drawable.image_placeholder_d)));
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
}
