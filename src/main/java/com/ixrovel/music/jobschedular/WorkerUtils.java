/*
 * Builds and posts the "recently added media" notification in three variants: separate collapsed
 * and expanded custom layouts, a single custom layout, and a standard notification upgraded to a
 * big picture. Each method registers the same high-importance channel on Android 8 and later,
 * picks a tap target from the type and path count of RecentNotificationData, attaches
 * NotificationEvents tracking extras and a delete intent, and posts under id 1, so each post
 * replaces the one before it. Photo data (type 1) is shown from URIs at once. Video thumbnails are
 * decoded on a background AsyncTask, and the notification is posted again when they are ready. The
 * photo list reaches the opened screen through PhotoDataHolder, not through the intent.
 */
package com.ixrovel.music.jobschedular;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixrovel.music.RecentNotificationData;
import com.ixrovel.music.UtilsKt;
import com.ixrovel.music.hamburger.RecentAddActivity;
import com.ixrovel.music.notification.NotificationEvents;
import com.ixrovel.music.notification.inbox.NotificationInbox;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.photosgallery.FullScreenPhotos;
import com.ixrovel.photosgallery.PhotoAlbumDetailActivity;
import com.ixrovel.photosgallery.utils.PhotoDataHolder;
import com.ixrovel.themelibrary.RemotConfigUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers only; each method needs a Context that can reach the notification service and the
 * app resources.
 */
public final class WorkerUtils {

    public static final TimeUnit dayUnit = TimeUnit.DAYS;

    private static final String logTag = WorkerUtils.class.getSimpleName();

    /**
     * Fills a collapsed and an expanded layout with the message, up to three thumbnails and, when
     * colorCodes is non-empty, a left-to-right gradient strip. A null recentNotificationData opens
     * RecentAddActivity and shows no thumbnails. notifId is attached to both the tap and delete
     * intents. For video data the notification is posted twice: at the end of this method and
     * again from the background task.
     */
    public static void showRecentNotification(String message, Context context, RecentNotificationData recentNotificationData, String[] colorCodes, String notifId) {
        Log.d("Recent_data", "making notification");
        int pendingIntentFlag;
        // Android 8 and later need the channel before posting; creating it again with the same id
        // only refreshes its name and description, so repeating it on every call adds no
        // duplicates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "RECENT_ADDED_VIDEO_NOTIFICATION";
            CharSequence name = context.getString(com.ixrovel.themelibrary.R.string.recent_videos_channel_name);
            String channelDescription = context.getString(com.ixrovel.themelibrary.R.string.recent_videos_channel_description);
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(channelDescription);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }
        // The builder shows remoteViewMini when collapsed and remoteViewBig when expanded, so
        // every setter below is applied to both to keep the two states in step.
        final RemoteViews remoteViewMini = new RemoteViews(context.getPackageName(), R.layout.recent_notification_layout_small_view);
        final RemoteViews remoteViewBig = new RemoteViews(context.getPackageName(), R.layout.recent_notification_layout_big_view);
        remoteViewMini.setTextViewText(R.id.recent_added_text, message);
        remoteViewBig.setTextViewText(R.id.recent_added_text, message);
        Intent intent;
        // Type 1 is handled as photo data. With a threshold of 5, a list of 7 paths opens
        // PhotoAlbumDetailActivity, while 3 paths open FullScreenPhotos at position 0.
        // getPathList() must be non-null here, because size() is called on it without a check.
        if (recentNotificationData != null && recentNotificationData.getType() == 1) {
            if (recentNotificationData.getPathList().size() >= RemotConfigUtils.getRecentPhotosThreshold(context)) {
                intent = new Intent(context, PhotoAlbumDetailActivity.class);
            } else {
                intent = new Intent(context, FullScreenPhotos.class);
                intent.putExtra("POS", 0);
            }
            // The photo items are handed over through PhotoDataHolder rather than as intent
            // extras, so this runs before the PendingIntent is built and the notification is
            // shown.
            PhotoDataHolder.setPhotoList(recentNotificationData.getPhotoItemsList());
        } else {
            intent = new Intent(context, RecentAddActivity.class);
        }
        // Marks the launch as coming from the notification. CLEAR_TOP brings an existing instance
        // of the target to the front by finishing the activities above it.
        intent.putExtra("COMING_FROM", "COMING_FROM_NOTIFICATION");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The flag is true for anything that is not type 1, including null data, so the video and
        // empty cases pass the same value and photo data passes false.
        NotificationEvents.addTrackingExtras(intent, notifId, NotificationInbox.recentDedupeKey(!(recentNotificationData != null && recentNotificationData.getType() == 1)));
        // Android 12 requires every PendingIntent to declare its mutability, so FLAG_IMMUTABLE is
        // added there. FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this
        // call's extras, so the latest notifId wins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // Request code 0 is shared by all three methods, so a PendingIntent for the same target
        // activity is matched and updated instead of added alongside the old one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, pendingIntentFlag);
        // The channel id must match the channel created above. PRIORITY_LOW only takes effect
        // before Android 8; from then on the channel's IMPORTANCE_HIGH decides.
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context, "RECENT_ADDED_VIDEO_NOTIFICATION")
                .setSmallIcon(com.ixrovel.themelibrary.R.drawable.notification_app_icon)
                .setColor(ContextCompat.getColor(context,R.color.red))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(NotificationEvents.getDeleteIntent(context, notifId))
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setPriority(Notification.PRIORITY_LOW)
                .setSound(null)
                .setOngoing(false);
        // The builder keeps references to these RemoteViews, so setters applied to them afterwards
        // still reach the next build() call.
        nBuilder.setCustomContentView(remoteViewMini);
        nBuilder.setCustomBigContentView(remoteViewBig);
        // This is a raw ArrayList whose entries are cast to String. With null data no thumbnails
        // are set, and the notification carries only the text and the gradient.
        final ArrayList photoPaths = recentNotificationData != null ? recentNotificationData.getPathList() : null;
        if (photoPaths != null) {
            // Photos are set by URI with no decoding here; the system UI resolves them when it
            // draws the views. Example: 5 paths fill big_thumbnail, thumbnail_1 and thumbnail_2
            // from paths 0 to 2, and since 5 > 3 the plus-count label and the translucent layer
            // become visible.
            if (recentNotificationData.getType() == 1) {
                if (photoPaths.size() > 0) {
                    remoteViewMini.setImageViewUri(R.id.big_thumbnail, Uri.parse((String) photoPaths.get(0)));
                    remoteViewBig.setImageViewUri(R.id.big_thumbnail, Uri.parse((String) photoPaths.get(0)));
                }
                if (photoPaths.size() > 1) {
                    remoteViewMini.setImageViewUri(R.id.thumbnail_1, Uri.parse((String) photoPaths.get(1)));
                    remoteViewBig.setImageViewUri(R.id.thumbnail_1, Uri.parse((String) photoPaths.get(1)));
                }
                if (photoPaths.size() > 2) {
                    remoteViewMini.setImageViewUri(R.id.thumbnail_2, Uri.parse((String) photoPaths.get(2)));
                    remoteViewBig.setImageViewUri(R.id.thumbnail_2, Uri.parse((String) photoPaths.get(2)));
                }
                if (photoPaths.size() > 3) {
                    remoteViewMini.setViewVisibility(R.id.tv_plus_count, View.VISIBLE);
                    remoteViewBig.setViewVisibility(R.id.tv_plus_count, View.VISIBLE);
                    remoteViewMini.setViewVisibility(R.id.translucent_layer, View.VISIBLE);
                    remoteViewBig.setViewVisibility(R.id.translucent_layer, View.VISIBLE);
                }
            } else {
                // Video thumbnails are decoded from the first three file paths off the main
                // thread, using the shared pool executor.
                try {
                    new AsyncTask<Void, Void, List<Bitmap>>() {
                        @Override
                        protected List doInBackground(Void... voids) {
                            List<Bitmap> thumbnailList = new ArrayList<>();
                            if (photoPaths.size() > 0) {
                                // createVideoThumbnail can return null for a file it cannot read.
                                // That null is still added, so list positions keep matching path
                                // positions 0 to 2.
                                thumbnailList.add(ThumbnailUtils.createVideoThumbnail((String) photoPaths.get(0), MediaStore.Images.Thumbnails.MINI_KIND));
                            }
                            if (photoPaths.size() > 1) {
                                thumbnailList.add(ThumbnailUtils.createVideoThumbnail((String) photoPaths.get(1), MediaStore.Images.Thumbnails.MINI_KIND));
                            }
                            if (photoPaths.size() > 2) {
                                thumbnailList.add(ThumbnailUtils.createVideoThumbnail((String) photoPaths.get(2), MediaStore.Images.Thumbnails.MINI_KIND));
                            }
                            return thumbnailList;
                        }

                        @Override
                        protected void onPostExecute(List aVoid) {
                            super.onPostExecute(aVoid);
                            if (aVoid != null) {
                                if (aVoid.size() > 0) {
                                    remoteViewMini.setImageViewBitmap(R.id.big_thumbnail, (Bitmap) aVoid.get(0));
                                    remoteViewBig.setImageViewBitmap(R.id.big_thumbnail, (Bitmap) aVoid.get(0));
                                }
                                if (aVoid.size() > 1) {
                                    remoteViewMini.setImageViewBitmap(R.id.thumbnail_1, (Bitmap) aVoid.get(1));
                                    remoteViewBig.setImageViewBitmap(R.id.thumbnail_1, (Bitmap) aVoid.get(1));
                                }
                                if (aVoid.size() > 2) {
                                    remoteViewMini.setImageViewBitmap(R.id.thumbnail_2, (Bitmap) aVoid.get(2));
                                    remoteViewBig.setImageViewBitmap(R.id.thumbnail_2, (Bitmap) aVoid.get(2));
                                }

                                // The plus-count check uses the path count, not the bitmap count,
                                // because only three bitmaps are ever decoded.
                                if (photoPaths.size() > 3) {
                                    remoteViewMini.setViewVisibility(R.id.tv_plus_count, View.VISIBLE);
                                    remoteViewBig.setViewVisibility(R.id.tv_plus_count, View.VISIBLE);
                                    remoteViewMini.setViewVisibility(R.id.translucent_layer, View.VISIBLE);
                                    remoteViewBig.setViewVisibility(R.id.translucent_layer, View.VISIBLE);
                                }
                                // Exceptions from build or notify are swallowed here, so a failed
                                // update leaves the earlier post in place.
                                try {
                                    NotificationManagerCompat.from(context).notify(1, nBuilder.build());
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                }
            }
        }
        // Each code goes through Color.parseColor, so every entry must be in a form it accepts,
        // such as #RRGGBB. An unparsable entry throws out of this method before the final post.
        // Example: {"#FF0000", "#0000FF"} gives a red-to-blue strip.
        if (colorCodes != null && colorCodes.length > 0) {
            int[] colors = new int[colorCodes.length];
            for (int i = 0; i < colorCodes.length; i++) {
                colors[i] = Color.parseColor(colorCodes[i]);
            }
            // The gradient is drawn into a bitmap because RemoteViews can carry bitmaps, resources
            // or URIs, but not an arbitrary Drawable object.
            GradientDrawable result = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            result.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            Bitmap bitmap = UtilsKt.drawableToBitmap(result);
            remoteViewMini.setImageViewBitmap(R.id.image_view, bitmap);
            remoteViewBig.setImageViewBitmap(R.id.image_view, bitmap);
        }
        // Final post for every case. For video data it can happen before the thumbnails exist, and
        // the background task then posts again with the same id.
        try {
            NotificationManagerCompat.from(context).notify(1, nBuilder.build());
        } catch (Exception e) {
        }
    }

    /**
     * Posts a standard notification with text as the title and miniText as the body instead of a
     * custom layout. Once Glide has loaded the first path, it upgrades the notification to
     * BigPictureStyle. The whole body sits in one try block, so any exception ends the method with
     * no further posts.
     */
    public static void showNotificationWithBigPicture(String text, String miniText, final Context context, RecentNotificationData recentNotificationData,String notifId) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int videoNotificationImportance;
            int pendingIntentFlag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "RECENT_ADDED_VIDEO_NOTIFICATION";
                CharSequence name = context.getString(com.ixrovel.themelibrary.R.string.recent_videos_channel_name);
                String channelDescription = context.getString(com.ixrovel.themelibrary.R.string.recent_videos_channel_description);
                videoNotificationImportance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, videoNotificationImportance);
                channel.setDescription(channelDescription);
                if (notificationManager != null)
                    notificationManager.createNotificationChannel(channel);
            }
            Intent intent;
            // Uses the same target selection as showRecentNotification, with a log line recording
            // which side of the photo threshold the path count fell on.
            if (recentNotificationData != null && recentNotificationData.getType() == 1) {
                if (recentNotificationData.getPathList().size() >= RemotConfigUtils.getRecentPhotosThreshold(context)) {
                    Log.d("Recent_data", "reached above threshold");
                    intent = new Intent(context, PhotoAlbumDetailActivity.class);
                } else {
                    Log.d("Recent_data", "reached below threshold");
                    intent = new Intent(context, FullScreenPhotos.class);
                    intent.putExtra("POS", 0);
                }
                PhotoDataHolder.setPhotoList(recentNotificationData.getPhotoItemsList());
            } else {
                intent = new Intent(context, RecentAddActivity.class);
            }
            intent.putExtra("COMING_FROM", "COMING_FROM_NOTIFICATION");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NotificationEvents.addTrackingExtras(intent, notifId, NotificationInbox.recentDedupeKey(!(recentNotificationData != null && recentNotificationData.getType() == 1)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            } else {
                pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, pendingIntentFlag);
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "RECENT_ADDED_VIDEO_NOTIFICATION")
                    .setSmallIcon(com.ixrovel.themelibrary.R.drawable.notification_app_icon)
                    .setColor(ContextCompat.getColor(context,R.color.red))
                    .setContentTitle(text)
                    .setContentText(miniText)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(NotificationEvents.getDeleteIntent(context, notifId))
                    .setSound(null);
            final ArrayList photoPaths = recentNotificationData != null ? recentNotificationData.getPathList() : null;
            // When paths exist, the notification is first posted with the app icon as its large
            // icon. Catching Throwable also absorbs decoding errors such as running out of memory,
            // and the later posts still run.
            if (photoPaths != null) {
                try {
                    Bitmap icon = BitmapFactory.decodeResource(context.getResources(), com.ixrovel.themelibrary.R.drawable.app_icon_with_hd);
                    builder.setLargeIcon(icon);
                    notificationManager.notify(1, builder.build());
                } catch (Throwable ignored) {

                }
                // preload() only fetches the first path into Glide's cache, with no view target,
                // so the listener is the only place the result is used. Returning false from both
                // callbacks lets Glide finish its normal handling.
                if (photoPaths.size() > 0) {
                    Glide.with(context).load(((String) photoPaths.get(0))).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            try {
                                // The cast assumes Glide delivered a BitmapDrawable. Any other
                                // Drawable type throws ClassCastException, which is swallowed, and
                                // the notification stays without the big picture.
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
                                // Re-posting under id 1 replaces the current notification with the
                                // expanded picture version.
                                notificationManager.notify(1, builder.build());
                            } catch (Exception ignored) {

                            }
                            return false;
                        }
                    }).preload();
                }
            }
            // Runs for null data too, giving a plain text notification. The Glide callback, when
            // it fires later, replaces this post through the same id.
            notificationManager.notify(1, builder.build());
        } catch (Exception ignored) {

        }
    }

    /**
     * Takes the same data as showRecentNotification except colorCodes. It uses one custom layout
     * for both the collapsed and expanded states and has no gradient strip.
     */
    public static void showRecentNotificationCompact(String message, String carouselId, Context context, RecentNotificationData recentNotificationData, String notifId) {
        Log.d("Recent_data", "making notification");
        int pendingIntentFlag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "RECENT_ADDED_VIDEO_NOTIFICATION";
            CharSequence name = context.getString(com.ixrovel.themelibrary.R.string.recent_videos_channel_name);
            String channelDescription = context.getString(com.ixrovel.themelibrary.R.string.recent_videos_channel_description);
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(channelDescription);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }
        // One RemoteViews object serves both content views, so each setter below applies to both
        // states at once.
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.recent_notification_layout);
        remoteViews.setTextViewText(R.id.recent_added_text, message);
        Intent intent;
        if (recentNotificationData != null && recentNotificationData.getType() == 1) {
            if (recentNotificationData.getPathList().size() >= RemotConfigUtils.getRecentPhotosThreshold(context)) {
                intent = new Intent(context, PhotoAlbumDetailActivity.class);
            } else {
                intent = new Intent(context, FullScreenPhotos.class);
                intent.putExtra("POS", 0);
            }
            PhotoDataHolder.setPhotoList(recentNotificationData.getPhotoItemsList());
        } else {
            intent = new Intent(context, RecentAddActivity.class);
        }
        intent.putExtra("COMING_FROM", "COMING_FROM_NOTIFICATION");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationEvents.addTrackingExtras(intent, notifId, NotificationInbox.recentDedupeKey(!(recentNotificationData != null && recentNotificationData.getType() == 1)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {

            pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, pendingIntentFlag);
        // -1 (Color.WHITE) marks that no accent color could be resolved
        int backgroundColorCode = Color.WHITE;
      try {
          backgroundColorCode = ContextCompat.getColor(context,R.color.red);
      }catch (Exception e){

      }


        NotificationCompat.Builder builderCompat = new NotificationCompat.Builder(context, "RECENT_ADDED_VIDEO_NOTIFICATION")
                .setSmallIcon(com.ixrovel.themelibrary.R.drawable.notification_app_icon);
        // A resource that resolves to exactly white cannot be told apart from the fallback, so it
        // also leaves the accent colour unset.
        if (backgroundColorCode != Color.WHITE) {
            builderCompat.setColor(backgroundColorCode);
        }
        builderCompat.setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(NotificationEvents.getDeleteIntent(context, notifId))
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setPriority(Notification.PRIORITY_LOW)
                .setSound(null)
                .setOngoing(false);
        builderCompat.setCustomContentView(remoteViews);
        builderCompat.setCustomBigContentView(remoteViews);
        // The Notification is built once here, before any thumbnails are applied. Both later
        // notify calls post this same object.
        final Notification notification = builderCompat.build();

        final ArrayList photoPaths = recentNotificationData != null ? recentNotificationData.getPathList() : null;
        if (photoPaths != null) {
            // Mirrors the photo branch of showRecentNotification on a single view: up to three URI
            // thumbnails, plus the overlay when there are more than three paths.
            if (recentNotificationData.getType() == 1) {
                if (photoPaths.size() > 0) {
                    remoteViews.setImageViewUri(R.id.big_thumbnail, Uri.parse((String) photoPaths.get(0)));
                }
                if (photoPaths.size() > 1) {
                    remoteViews.setImageViewUri(R.id.thumbnail_1, Uri.parse((String) photoPaths.get(1)));
                }
                if (photoPaths.size() > 2) {
                    remoteViews.setImageViewUri(R.id.thumbnail_2, Uri.parse((String) photoPaths.get(2)));
                }
                if (photoPaths.size() > 3) {
                    remoteViews.setViewVisibility(R.id.tv_plus_count, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.translucent_layer, View.VISIBLE);
                }
            } else {
                // Decodes up to three video frames on the pool executor; as before, a null
                // thumbnail keeps its slot in the list.
                try {
                    new AsyncTask<Void, Void, List<Bitmap>>() {
                        @Override
                        protected List doInBackground(Void... voids) {
                            List<Bitmap> thumnailList = new ArrayList<>();
                            if (photoPaths.size() > 0) {
                                thumnailList.add(ThumbnailUtils.createVideoThumbnail((String) photoPaths.get(0), MediaStore.Images.Thumbnails.MINI_KIND));
                            }
                            if (photoPaths.size() > 1) {
                                thumnailList.add(ThumbnailUtils.createVideoThumbnail((String) photoPaths.get(1), MediaStore.Images.Thumbnails.MINI_KIND));
                            }
                            if (photoPaths.size() > 2) {
                                thumnailList.add(ThumbnailUtils.createVideoThumbnail((String) photoPaths.get(2), MediaStore.Images.Thumbnails.MINI_KIND));
                            }
                            return thumnailList;
                        }

                        @Override
                        protected void onPostExecute(List aVoid) {
                            super.onPostExecute(aVoid);
                            if (aVoid != null) {
                                if (aVoid.size() > 0) {
                                    remoteViews.setImageViewBitmap(R.id.big_thumbnail, (Bitmap) aVoid.get(0));
                                }
                                if (aVoid.size() > 1) {
                                    remoteViews.setImageViewBitmap(R.id.thumbnail_1, (Bitmap) aVoid.get(1));
                                }
                                if (aVoid.size() > 2) {
                                    remoteViews.setImageViewBitmap(R.id.thumbnail_2, (Bitmap) aVoid.get(2));
                                }

                                if (photoPaths.size() > 3) {
                                    remoteViews.setViewVisibility(R.id.tv_plus_count, View.VISIBLE);
                                    remoteViews.setViewVisibility(R.id.translucent_layer, View.VISIBLE);
                                }
                                NotificationManagerCompat.from(context).notify(1, notification);
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                }

            }
        }
        // Posted for every case, including null data. For videos the background task posts again
        // later with the same id.
        NotificationManagerCompat.from(context).notify(1, notification);

    }
}
