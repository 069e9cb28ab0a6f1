/*
 * Turns push payloads into posted Android notifications. showNotification picks a target screen
 * from the payload's landing_type, wraps it in a PendingIntent with tracking extras, builds either
 * a standard or a custom RemoteViews notification, and records the push in the local database and
 * the inbox. Game pull notifications take a parallel path: fetchGamePullNotification picks a
 * random remote-config entry in the background and posts it in onPostExecute. Glide loads images
 * after the first post, and each callback changes its own builder and calls repostIfLatest, so the
 * static latestBuilder, guarded by the class lock, decides which builder may still be posted
 * again. getInboxIntent reuses the same intent helpers to reopen stored items.
 */
package com.ixrovel.music.notification;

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
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.game_lib.GameActivity;
import com.ixrovel.music.LtoActivity;
import com.ixrovel.music.PremiumPackScreenNot;
import com.ixrovel.music.UtilsKt;
import com.ixrovel.music.asynctask.FetchRecentPhotoOrVideoInfo;
import com.ixrovel.music.hamburger.LanguageSettingActivity;
import com.ixrovel.music.newtheme.NewThemeActivity;
import com.ixrovel.music.notification.database.NotificationDB;
import com.ixrovel.music.notification.database.NotificationDbModel;
import com.ixrovel.music.notification.inbox.NotificationInbox;
import com.ixrovel.music.videoplayer.NoInternetConnectionActivity;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.videoplayer.Splash;
import com.ixrovel.music.ytube.homepage.ViewAllActivity;
import com.ixrovel.music.ytubesearch.apisearch.YouTubeApiSearchActivity;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.GamePullNotificationModel;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.notification.AppNotificationChannels;
import com.ixrovel.themelibrary.paidDataClass.PremiumDataClass;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GenericNotificationManager {

    /**
     * Reassigned from the system service each time one of the build methods runs; the posting
     * itself goes through AppNotificationChannels.pushChannel, not through this field.
     */
    public static NotificationManager notificationManager;


    /**
     * The builder most recently passed to postNotification. Image callbacks compare against it by
     * reference to find out whether their push has been replaced by a newer one.
     */
    private static volatile NotificationCompat.Builder latestBuilder;

    /**
     * Every notification in this class is posted through here with the same value 9. The image
     * callbacks below re-post the builder they have just updated only while no newer one has been
     * posted.
     */
    private static synchronized void postNotification(Context context, NotificationCompat.Builder builder) {
        // The assignment and the post run under the same class lock, so a callback in
        // repostIfLatest never sees a new builder marked as latest while the previous post is
        // still in progress.
        latestBuilder = builder;
        AppNotificationChannels.pushChannel.postNotification(context, 9, builder);
    }

    private static synchronized void repostIfLatest(Context context, NotificationCompat.Builder builder) {
        // Reference equality, not equals: two pushes with identical content still get distinct
        // builders. Example: push A is posted, then push B; when A's big image arrives afterwards,
        // A is no longer latestBuilder, so A is not posted again and B stays on screen.
        if (builder == latestBuilder) postNotification(context, builder);
    }

    /**
     * Returns a store intent only when the payload names a newer version than the installed one.
     * Example: installed version code 40 and payload version "41" give the intent; "40", "39" or a
     * value that does not parse as an integer give null, and showNotification then drops the
     * update push.
     */
    private static Intent playStoreIntent(Context context, NotificationModel notificationModel) {
        if (notificationModel == null || context == null) return null;
        try {
            int versionCode = AppThemePrefrences.getVersionCode(context);
            int appVersion = Integer.valueOf(notificationModel.getAppVersion());
            if (appVersion <= versionCode) {
                return null;
            }
        } catch (Exception e) {
            Log.d("Error", "Version code could not be parsed for playstore notification");
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(NotificationUtils.playStoreUrl));
    }

    /**
     * Opens the in-app web view at landing_value with toolbar_title as its title. An empty or null
     * URL returns null, and showNotification then uses the splash intent instead.
     */
    private static Intent webIntent(Context context, NotificationModel notificationModel) {
        if (notificationModel == null || context == null) {
            MyLogsKt.logThrowable(new Throwable(" Notification object is null"));
            return null;
        }
        if (!TextUtils.isEmpty(notificationModel.landing_value)) {
            Intent viewIntent = new Intent(context, NotificationWVActivity.class);
            viewIntent.putExtra("URL", notificationModel.landing_value);
            viewIntent.putExtra("TOOLBAR_TITLE", notificationModel.toolbar_title);
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return viewIntent;
        }
        return null;
    }

    /**
     * Entry point for each incoming payload. Premium, check-recent and LTO types build or hand off
     * their notification and return early. The update type returns when no newer version exists.
     * Every other type falls through to the shared tail, which wraps the redirect intent, posts,
     * saves and logs. isFcmNotification chooses the custom layout on API 29 and above. Every
     * Throwable is swallowed, so a malformed payload simply yields no notification.
     */
    public static void showNotification(final Context context, final NotificationModel notificationData, final boolean isFcmNotification) {
        try {
            ensureChannel(context);

            // isTrendingType runs before the remote-config check and switches on landing_type, so
            // it is skipped for a null landing_type, which then falls back to splash below.
            // Trending types match by exact case, unlike the
            // equalsIgnoreCase checks below.
            if (notificationData == null || (notificationData.landing_type != null && isTrendingType(notificationData.landing_type) && RemotConfigUtils.isYtNotificationDisabled(context))) {
                return;
            }

            // nextInt(1000) yields 0 to 999, so two pushes can share a code. With
            // FLAG_UPDATE_CURRENT, an earlier PendingIntent with the same code and an equal intent
            // then has its extras replaced.
            int requestCode = new Random().nextInt(1000); // just use a random number as RequestCode
            PendingIntent pushIntent = null;

            Intent redirectIntent = null;

            // Home pushes carry the whole model to Splash as an extra, whereas the fallback branch
            // opens Splash without it.
            if (NotificationUtils.homeKey.equalsIgnoreCase(notificationData.landing_type)) {
                redirectIntent = splashIntentWithModel(context, notificationData);
            } else if (NotificationUtils.wvKey.equalsIgnoreCase(notificationData.landing_type)) {
                redirectIntent = webIntent(context, notificationData);
            } else if (NotificationUtils.premiumKey.equalsIgnoreCase(notificationData.landing_type)) {
                // Users who already have premium get nothing from this type: no notification and
                // no database or inbox entry.
                if (ThemeUtils.checkPremiumStatus(context)) {
                    return;
                }
                redirectIntent = premiumPackIntent(context);
                if (redirectIntent == null) return;
                // This branch repeats the shared tail, but it always uses buildNotification, never
                // the custom layout, and it logs no analytics event.
                String notificationKey = notificationData.landing_type;
                NotificationEvents.addTrackingExtras(redirectIntent, notificationKey, NotificationInbox.pushDedupeKey(notificationKey, notificationData.landing_value));
                // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
                // added there; older releases get FLAG_UPDATE_CURRENT alone. The same split recurs
                // wherever a PendingIntent is built below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pushIntent = PendingIntent.getActivity(context, requestCode, redirectIntent, PendingIntent.FLAG_IMMUTABLE
                            | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pushIntent = PendingIntent.getActivity(context, requestCode, redirectIntent
                            , PendingIntent.FLAG_UPDATE_CURRENT);
                }
                buildNotification(context, notificationData, pushIntent);
                saveToDatabase(context, notificationData);
                return;
            } else if (NotificationUtils.checkRecentKey.equalsIgnoreCase(notificationData.landing_type)) {
                // The recent-media task takes over entirely, so nothing here posts, saves or logs
                // for this type.
                FetchRecentPhotoOrVideoInfo fetchRecentPhotoOrVideoInfo = new FetchRecentPhotoOrVideoInfo(context, notificationData);
                fetchRecentPhotoOrVideoInfo.execute();
                return;
            } else if (NotificationUtils.updateKey.equalsIgnoreCase(notificationData.landing_type)) {
                // Unlike the other types, a null intent here does not fall back to splash: an
                // update push for a version the user already has is dropped.
                redirectIntent = playStoreIntent(context, notificationData);
                if (redirectIntent == null) return;
            } else if (NotificationUtils.trendingNativeSearchKey.equalsIgnoreCase(notificationData.landing_type)) {
                // searchIntent returns null only for a null model or context, so an empty
                // landing_value still opens search with a default keyword.
                redirectIntent = searchIntent(context, notificationData);
            } else if (NotificationUtils.trendingPlaylistKey.equalsIgnoreCase(notificationData.landing_type)
                    || NotificationUtils.cTrendingPlaylistKey.equalsIgnoreCase(notificationData.landing_type)) {
                redirectIntent = viewAllIntent(context, notificationData);
            } else if (NotificationUtils.trendingVideoKey.equalsIgnoreCase(notificationData.landing_type)
                    || NotificationUtils.cTrendingVideoKey.equalsIgnoreCase(notificationData.landing_type)) {
                redirectIntent = videoIntent(context, notificationData);
            } else if (NotificationUtils.onlineVideoUrlKey.equalsIgnoreCase(notificationData.landing_type)) {
                redirectIntent = noInternetIntent(context, notificationData);
            } else if (NotificationUtils.themeKey.equalsIgnoreCase(notificationData.landing_type)) {
                redirectIntent = newThemeIntent(context, notificationData);
            } else if (NotificationUtils.gameKey.equalsIgnoreCase(notificationData.landing_type)) {
                // With home games disabled in remote config, game pushes are dropped rather than
                // sent to splash. The game-screen branch below applies the same gate.
                if (!RemotConfigUtils.isHomeGameEnabled(context))
                    return;
                redirectIntent = gameIntent(context, notificationData);
            } else if (NotificationUtils.gameScreenKey.equalsIgnoreCase(notificationData.landing_type)) {
                if (!RemotConfigUtils.isHomeGameEnabled(context))
                    return;
                redirectIntent = gameLandingIntent(context, notificationData);
            } else if (NotificationUtils.appLanguageKey.equalsIgnoreCase(notificationData.landing_type)) {
                redirectIntent = languageSettingIntent(context, notificationData);
            } else if (NotificationUtils.ltoScreenKey.equalsIgnoreCase(notificationData.landing_type)) {
                // LTO pushes are posted later, after a background check of the offer end date, so
                // this path returns before the shared tail and its analytics event.
                showPremiumExpiryNotification(context, notificationData);
                return;
            } else {
                // A landing_type that matches none of the keys, including null because
                // equalsIgnoreCase returns false for a null argument, opens the splash screen.
                redirectIntent = splashIntent(context);
            }
            // Handles helpers that returned null because landing_value was empty or the model or
            // context was null, so these pushes still open the app.
            if (redirectIntent == null) {
                redirectIntent = splashIntent(context);
            }
            if (redirectIntent != null) {
                String notificationKey = notificationData.landing_type;
                // Extras are added before the PendingIntent is created, because the PendingIntent
                // holds the intent as it was at creation.
                NotificationEvents.addTrackingExtras(redirectIntent, notificationKey, NotificationInbox.pushDedupeKey(notificationKey, notificationData.landing_value));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pushIntent = PendingIntent.getActivity(context, requestCode, redirectIntent, PendingIntent.FLAG_IMMUTABLE
                            | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pushIntent = PendingIntent.getActivity(context, requestCode, redirectIntent
                            , PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // The custom RemoteViews layout is used only for FCM payloads on API 29 and above.
                // Every other case, including non-FCM calls, uses the standard template with
                // big-picture style.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                        && isFcmNotification) {
                    String notificationColor = notificationData.getGradientColors();
                    String[] array = null;
                    try {
                        // Game pushes carry the zip file in this field, so they get no gradient.
                        if (!TextUtils.isEmpty(notificationColor) && !NotificationUtils.gameKey.equalsIgnoreCase(notificationData.landing_type)) {
                            // Colors are separated by slashes. For example, "#FF0000/#0000FF"
                            // splits into two entries, which showCustomNotification parses into a
                            // left-to-right gradient.
                            array = notificationColor.split("/");
                        }
                    } catch (Exception ignored) {
                    }
                    // A null array means no gradient is drawn, and the image view stays empty
                    // until a big image arrives.
                    showCustomNotification(context, notificationData, pushIntent, array);
                    saveToDatabase(context, notificationData);
                } else {
                    buildNotification(context, notificationData, pushIntent);
                    saveToDatabase(context, notificationData);
                }

                // The event name appends landing_value, so the value "abc" logs NOTIF_CREATED_abc
                // and a null value logs NOTIF_CREATED_null.
                if (!TextUtils.isEmpty(notificationData.landing_type)) {
                    FirebaseAnalyticsUtils.logEventWithParam(context, "NOTIFICATION_MANAGER", "NOTIF_KEY"
                            , "NOTIF_CREATED_" + notificationData.landing_value);
                }
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Returns true for exactly four literal strings and false for everything else.
     */
    private static boolean isTrendingType(String landingType) {
        switch (landingType) {
            case "C_TRENDING_PLAYLIST":
            case "TRENDING_PLAYLIST":
            case "TRENDING_VIDEO":
            case "C_TRENDING_VIDEO":
                return true;
            default:
                return false;
        }
    }

    /**
     * Both steps run in doInBackground of a CoroutineThread. A database row is inserted only when
     * no row with the same landing_value exists, so repeated pushes for one value keep the first
     * row and its timestamp. Exceptions from the database step are swallowed.
     */
    private static void saveToDatabase(Context _context, NotificationModel notificationModel) {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    NotificationDbModel model = new NotificationDbModel();
                    model.appVersion = notificationModel.app_version;
                    model.bigImage = notificationModel.big_image;
                    model.body = notificationModel.body;
                    model.landingType = notificationModel.landing_type;
                    model.landingValue = notificationModel.landing_value;
                    model.title = notificationModel.title;
                    model.toolbarTitle = notificationModel.toolbar_title;
                    model.largeIcon = notificationModel.large_icon;
                    // Records the time of saving, not any time carried by the payload.
                    model.timeStamp = System.currentTimeMillis();
                    if (!NotificationDB.getInstance(_context).notificationDao().contains(notificationModel.landing_value)) {
                        NotificationDB.getInstance(_context).notificationDao().insert(model);
                    }

                } catch (Exception ignore) {
                }
                // Sits outside the try, so the inbox entry is written even when the database step
                // throws or skips a duplicate.
                NotificationInbox.insertPush(_context, notificationModel);
            }

            @Override
            public void onPostExecute() {

            }
        }.execute();
    }

    /**
     * The next four methods are package-level entry points that let other classes in this package
     * reach the private builders and intent factories.
     */
    static void showGamePullNotification(Context context, PendingIntent pushIntent, GamePullNotificationModel gamePullModel) {
        buildGamePullNotification(context, pushIntent, gamePullModel);
    }

    static void showNotificationWithIntent(Context context, NotificationModel notificationData, PendingIntent pushIntent) {
        buildNotification(context, notificationData, pushIntent);
    }

    static Intent gamePullIntent(Context context, GamePullNotificationModel gamePull) {
        return gamePullGameIntent(context, gamePull);
    }

    static Intent getLtoIntent(Context context) {
        return createLtoIntent(context);
    }

    /**
     * Builds a notification from two RemoteViews layouts. The collapsed and expanded views both
     * start as the small layout; the large layout replaces the expanded view only once the big
     * image has loaded. Title, body and the optional gradient are applied synchronously and
     * posted, then each Glide callback updates its view and asks repostIfLatest to post again.
     */
    protected static void showCustomNotification(final Context context, NotificationModel notificationModel, PendingIntent pushIntent, String[] finalArr) {

        // Prefixing with "" turns a null title or body into the text "null" instead of throwing.
        // Unlike buildNotification, empty text does not stop the post here.
        String title = "" + notificationModel.getTitle();
        String message = "" + notificationModel.getBody();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.firebase_custom_noti_small);
        RemoteViews bigNotification = new RemoteViews(context.getPackageName(), R.layout.firebase_custom_noti_large);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AppNotificationChannels.pushChannel.getChannelId(context))
                .setSmallIcon(com.ixrovel.themelibrary.R.drawable.notification_app_icon)
                .setColor(ContextCompat.getColor(context, R.color.red))
                .setCustomContentView(contentView)
                .setCustomBigContentView(contentView)
                .setAutoCancel(true).setContentIntent(pushIntent).setDeleteIntent(NotificationEvents.getDeleteIntent(context, notificationModel.landing_type));

        // Only a null URL skips the load. onLoadFailed returns false and changes nothing, so a
        // failed load leaves the small layout in both views.
        if (notificationModel.getBigImage() != null) {

            // submit() starts the request without a view target, so the listener is the only place
            // the loaded image is used.
            Glide.with(context)
                    .load(notificationModel.getBigImage())
                    .centerCrop()
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            try {
                                // The expanded view switches to the large layout only here, so the
                                // large layout is never shown without its image.
                                builder.setCustomBigContentView(bigNotification);
                                // The cast assumes Glide delivered a BitmapDrawable. Any other
                                // drawable type throws ClassCastException, which is swallowed and
                                // leaves the notification as first posted; the other image
                                // callbacks in this class behave the same way.
                                Bitmap bitmapImg = ((BitmapDrawable) drawable).getBitmap();
                                bigNotification.setImageViewBitmap(R.id.image_view, bitmapImg);
                                repostIfLatest(context, builder);
                            } catch (Exception ignore) {
                            }
                            return false;
                        }
                    }).submit();
        }

        if (notificationModel.getLargeIcon() != null) {
            Glide.with(context)
                    .load(notificationModel.getLargeIcon())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            try {
                                Bitmap bitmapImg = ((BitmapDrawable) drawable).getBitmap();
                                // The icon goes into contentView, which is the collapsed view and,
                                // until the big image arrives, also the expanded view.
                                contentView.setImageViewBitmap(R.id.large_icon, bitmapImg);
                                repostIfLatest(context, builder);
                            } catch (Exception ignore) {
                            }
                            return false;
                        }
                    }).submit();

        }
        contentView.setTextViewText(R.id.tv_title, title);
        contentView.setTextViewText(R.id.tv_body, message);

        // Color.parseColor throws IllegalArgumentException on a malformed entry. Nothing in this
        // method catches it, so it reaches showNotification's catch and the push is neither posted
        // nor saved. The Glide callbacks already submitted find a builder that was never latest,
        // so they post nothing.
        if (finalArr != null && finalArr.length > 0) {
            int[] intArr = new int[finalArr.length];
            for (int i = 0; i < finalArr.length; i++) {
                intArr[i] = Color.parseColor(finalArr[i]);
            }
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArr);
            // Type 0 is GradientDrawable.LINEAR_GRADIENT, which blends the colors in array order
            // from left to right.
            gradientDrawable.setGradientType(0);
            Bitmap bitmapImg = UtilsKt.drawableToBitmap(gradientDrawable);
            // The gradient fills image_view in the small layout. The big image later fills the
            // view with the same id in the large layout.
            contentView.setImageViewBitmap(R.id.image_view, bitmapImg);
        }

        try {
            // The first post shows the text and gradient straight away. The image callbacks above
            // post the same builder again as each image arrives, unless a newer push was posted.
            postNotification(context, builder);
        } catch (Exception ignore) {
        }
    }

    /**
     * Picks one game pull entry at random in the background and posts it in onPostExecute. Two
     * switches gate it: the remote-config flag, and the user preference game_notification_enabled,
     * which defaults to true when unset. A null or empty config list leaves gamePullModel null,
     * and onPostExecute then does nothing.
     */
    public static void fetchGamePullNotification(Context context) {
        new CoroutineThread() {
            // These fields are written in doInBackground and read in onPostExecute; only
            // gamePullModel is read after the background step.
            private GamePullNotificationModel gamePullModel;
            boolean enabled;
            boolean notificationEnabled;

            @Override
            public void doInBackground() {
                enabled = RemotConfigUtils.isGamePullNotificationEnabled(context);
                if (!enabled) return;
                notificationEnabled = AppThemePrefrences.readBooleanOrDefault(context, "game_notification_enabled", true);
                if (!notificationEnabled) return;
                List<GamePullNotificationModel> gamePullData = RemotConfigUtils.getGamePullNotificationData(context);
                if (gamePullData == null || gamePullData.isEmpty()) return;
                try {
                    // nextInt(size) yields 0 to size minus 1; for example, three entries give
                    // index 0, 1 or 2, each with equal chance.
                    int rndIndex = new Random().nextInt(gamePullData.size());
                    if (rndIndex < gamePullData.size()) {
                        gamePullModel = gamePullData.get(rndIndex);
                    }
                } catch (Throwable ignore) {
                }
            }

            @Override
            public void onPostExecute() {
                if (gamePullModel != null) {
                    Intent gamePullIntent = gamePullIntent(context, gamePullModel);
                    if (gamePullIntent == null) return;
                    // Tracking uses the fixed key gpn and a dedupe key built only from the game
                    // URL.
                    NotificationEvents.addTrackingExtras(gamePullIntent, "gpn", NotificationInbox.gamePullDedupeKey(gamePullModel.getGameUrl()));
                    // This path does not go through showNotification, so it touches the channel
                    // itself before posting.
                    ensureChannel(context);
                    int requestCode = new Random().nextInt(1000); // just use a random number as RequestCode
                    PendingIntent pendingIntent;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getActivity(context, requestCode, gamePullIntent,
                                PendingIntent.FLAG_IMMUTABLE
                                        | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        pendingIntent = PendingIntent.getActivity(context, requestCode, gamePullIntent
                                , PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    // The notification is posted, then the inbox entry and events are recorded.
                    // buildGamePullNotification returns silently on an empty title or body, so the
                    // inbox entry and both events are still recorded in that case.
                    GenericNotificationManager.showGamePullNotification(context, pendingIntent, gamePullModel);
                    NotificationInbox.addGameNotification(context, gamePullModel);
                    FirebaseAnalyticsUtils.logEvent(context, "gpn_created");
                    NotificationEvents.notifyReceived(context, "gpn");
                }
            }
        }.execute();
    }

    /**
     * Follows the same posting pattern as buildNotification for a game pull model, with gpn as the
     * delete-intent key. An empty title or body aborts before anything is built or posted.
     */
    private static void buildGamePullNotification(Context context, PendingIntent pushIntent, GamePullNotificationModel gamePullModel) {
        if (TextUtils.isEmpty(gamePullModel.getTitle()) || TextUtils.isEmpty(gamePullModel.getBody()))
            return;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AppNotificationChannels.pushChannel.getChannelId(context))
                .setSmallIcon(com.ixrovel.themelibrary.R.drawable.notification_app_icon)
                .setColor(ContextCompat.getColor(context, R.color.red))
                .setContentTitle(gamePullModel.getTitle())
                .setContentText(gamePullModel.getBody())
                .setAutoCancel(true)
                .setContentIntent(pushIntent)
                .setDeleteIntent(NotificationEvents.getDeleteIntent(context, "gpn"));
        try {
            // The two Glide requests are started from a new single-thread executor, so
            // postNotification below may run before or after their callbacks. If the post comes
            // first, the images arrive through repostIfLatest. If a callback comes first, its
            // repost is skipped, but the builder it changed is then posted with the image already
            // set.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                Glide.with(context)
                        .load(gamePullModel.getBigImage())
                        .listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                try {
                                    Bitmap bitmapImg = ((BitmapDrawable) drawable).getBitmap();
                                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmapImg);
                                    builder.setStyle(bigPictureStyle);
                                    repostIfLatest(context, builder);
                                } catch (Exception ignore) {
                                }
                                return false;
                            }
                        }).submit();
                Glide.with(context).
                        load(gamePullModel.getImageUrl())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                try {
                                    // A failed icon load falls back to the bundled app icon. The
                                    // big picture has no fallback, and a failure there leaves the
                                    // plain text layout.
                                    Bitmap bitmapImg = BitmapFactory.decodeResource(context.getResources(), com.ixrovel.themelibrary.R.drawable.app_icon_with_hd);
                                    builder.setLargeIcon(bitmapImg);
                                    repostIfLatest(context, builder);
                                } catch (Exception ignore) {
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                try {
                                    Bitmap bitmapImg = ((BitmapDrawable) drawable).getBitmap();
                                    builder.setLargeIcon(bitmapImg);
                                    repostIfLatest(context, builder);
                                } catch (Exception ignore) {
                                }
                                return false;
                            }
                        }).submit();
            });

        } catch (Throwable ignore) {
        }

        try {
            postNotification(context, builder);
        } catch (Exception ignore) {
        }
    }

    /**
     * Builds a standard-template notification; a null or empty title or body posts nothing. The
     * big image becomes a BigPictureStyle, and the large icon falls back to the bundled app icon.
     * Glide is asked to load even null URLs and reports a null model as a failed load, so a
     * payload without a large icon still gets the fallback icon.
     */
    private static void buildNotification(final Context context, NotificationModel notificationModel, PendingIntent pushIntent) {
        Log.d("landing_type", "create notification");
        String title = notificationModel.getTitle();
        String message = notificationModel.getBody();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message))
            return;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AppNotificationChannels.pushChannel.getChannelId(context))
                .setSmallIcon(com.ixrovel.themelibrary.R.drawable.notification_app_icon)
                .setColor(ContextCompat.getColor(context, R.color.red))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pushIntent)
                .setDeleteIntent(NotificationEvents.getDeleteIntent(context, notificationModel.landing_type));

        // A failed big-image load changes nothing, leaving the expanded notification as plain
        // text.
        Glide.with(context)
                .load(notificationModel.getBigImage())
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        try {
                            Bitmap bitmapImg = ((BitmapDrawable) drawable).getBitmap();
                            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmapImg);
                            builder.setStyle(bigPictureStyle);
                            repostIfLatest(context, builder);
                        } catch (Exception ignore) {
                        }
                        return false;
                    }
                }).submit();

        Glide.with(context).
                load(notificationModel.getLargeIcon())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        try {
                            Bitmap bitmapImg = BitmapFactory.decodeResource(context.getResources(), com.ixrovel.themelibrary.R.drawable.app_icon_with_hd);
                            builder.setLargeIcon(bitmapImg);
                            repostIfLatest(context, builder);
                        } catch (Exception e1) {
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        try {
                            Bitmap bitmapImg = ((BitmapDrawable) drawable).getBitmap();
                            builder.setLargeIcon(bitmapImg);
                            repostIfLatest(context, builder);
                        } catch (Exception ignore) {
                        }
                        return false;
                    }
                }).submit();
        try {
            // This first post shows the text at once; image callbacks that arrive later post this
            // builder again only while it is still latestBuilder.
            postNotification(context, builder);
        } catch (Exception ignore) {
        }
    }

    /**
     * The returned id is discarded; the call is made only for what getChannelId does along the
     * way. A null context skips it.
     */
    public static void ensureChannel(Context context) {
        if (context == null) return;
        AppNotificationChannels.pushChannel.getChannelId(context);
    }

    /**
     * Posts the LTO push only while the remote offer is still running. The background step returns
     * early for users with ads disabled, for missing LTO data and for an empty end date, which all
     * leave shouldShow false. Otherwise the end date is parsed with the pattern yyyy-MM-dd
     * HH:mm:ss. Example: an end date one hour ahead sets shouldShow; a past one does not, and then
     * no notification or inbox entry results.
     */
    private static void showPremiumExpiryNotification(Context context, NotificationModel notificationModel) {
        new CoroutineThread() {
            boolean shouldShow = false;


            @Override
            public void doInBackground() {
                PremiumDataClass premiumDataClass = RemotConfigUtils.getLtoPremiumData(context);
                if (ThemeUtils.isAdsDisabledForUser(context) || premiumDataClass == null || TextUtils.isEmpty(premiumDataClass.getOfferEndDate())) {
                    return;
                }
                String endDateValue = premiumDataClass.getOfferEndDate();
                long endDate = LtoActivity.Companion.parseDateToMillis(endDateValue, "yyyy-MM-dd HH:mm:ss");
                if (endDate > System.currentTimeMillis()) {
                    shouldShow = true;
                }
            }

            @Override
            public void onPostExecute() {
                if (shouldShow) {
                    int requestCode = new Random().nextInt(1000); // just use a random number as RequestCode
                    PendingIntent pendingIntent;
                    Intent openIntent = getLtoIntent(context);
                    if (openIntent == null) return;
                    // Tracking uses the push's own type and a dedupe key built from its type and
                    // landing_value, as in showNotification.
                    NotificationEvents.addTrackingExtras(openIntent, notificationModel != null ? notificationModel.landing_type : null, notificationModel != null ? NotificationInbox.pushDedupeKey(notificationModel.landing_type, notificationModel.landing_value) : null);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getActivity(context, requestCode, openIntent, PendingIntent.FLAG_IMMUTABLE
                                | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        pendingIntent = PendingIntent.getActivity(context, requestCode, openIntent
                                , PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    // Goes through buildNotification, so an empty title or body posts nothing, yet
                    // the inbox entry on the next line is still added. No database row is written
                    // for this type.
                    showNotificationWithIntent(context, notificationModel, pendingIntent);
                    NotificationInbox.addPushNotification(context, notificationModel);
                }

            }
        }.execute();
    }

    /**
     * The fallback target; it never returns null, so the shared tail in showNotification always
     * has an intent to wrap.
     */
    private static Intent splashIntent(Context context) {
        Intent newIntent = new Intent(context, Splash.class);
        // set the new task and clear flags
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return newIntent;
    }

    /**
     * Maps push fields onto GameActivity extras: landing_value becomes the game URL, toolbar_title
     * the name, large_icon the image, app_version the game version and gradientColors the zip
     * file. An empty landing_value or any exception returns null, which showNotification turns
     * into the splash intent.
     */
    private static Intent gameIntent(Context context, NotificationModel notificationModel) {
        try {
            if (notificationModel == null || context == null) {
                MyLogsKt.logThrowable(new Throwable(" Notification object is null"));
                return null;
            }
            if (!TextUtils.isEmpty(notificationModel.landing_value)) {
                Log.d("TAG", "getIntentForGame: abc");
                Intent viewIntent = new Intent(context, GameActivity.class);
                viewIntent.putExtra("FROM_NOTIFICATION", true);
                viewIntent.putExtra("gameUrl", notificationModel.landing_value);
                viewIntent.putExtra("gameName", notificationModel.toolbar_title);
                viewIntent.putExtra("gameImage", notificationModel.large_icon);
                viewIntent.putExtra("gameVersion", notificationModel.app_version);
                viewIntent.putExtra("game-zipFile", notificationModel.gradientColors);
                viewIntent.putExtra("LANDING_TYPE", "GAME");
                viewIntent.putExtra("for_game_play", true);
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return viewIntent;

            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Sets the same extras as gameIntent, taken from the remote-config model, plus from_gpn set to
     * true. Any exception while building returns null, and onPostExecute then posts nothing.
     */
    private static Intent gamePullGameIntent(Context context, GamePullNotificationModel gamePullModel) {
        try {

            Intent viewIntent = new Intent(context, GameActivity.class);
            viewIntent.putExtra("FROM_NOTIFICATION", true);
            viewIntent.putExtra("gameUrl", gamePullModel.getGameUrl());
            viewIntent.putExtra("gameName", gamePullModel.getGameName());
            viewIntent.putExtra("gameImage", gamePullModel.getImageUrl());
            viewIntent.putExtra("gameVersion", gamePullModel.getGameVersion());
            viewIntent.putExtra("game-zipFile", gamePullModel.getZipFileUrl());
            viewIntent.putExtra("LANDING_TYPE", "GAME");
            viewIntent.putExtra("from_gpn", true);
            viewIntent.putExtra("for_game_play", true);
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return viewIntent;

        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Opens GameActivity with from_game set. landing_value only has to be non-empty and is not
     * passed on to the activity.
     */
    private static Intent gameLandingIntent(Context context, NotificationModel notificationModel) {
        try {
            if (notificationModel == null || context == null) {
                MyLogsKt.logThrowable(new Throwable(" Notification object is null"));
                return null;
            }
            if (!TextUtils.isEmpty(notificationModel.landing_value)) {
                Log.d("TAG", "getIntentForGame: abcacc");
                Intent viewIntent = new Intent(context, GameActivity.class);
                viewIntent.putExtra("from_game", true);
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                viewIntent.putExtra("FROM_NOTIFICATION", true);
                viewIntent.putExtra("FROM_NOTIFICATION", false);
                return viewIntent;
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Unlike splashIntent, this returns null for a null model or context and attaches the model
     * under NotificationUtils.notificationKey.
     */
    private static Intent splashIntentWithModel(Context context, NotificationModel notificationModel) {
        if (notificationModel == null || context == null) return null;
        Intent newIntent = new Intent(context, Splash.class);
        // set the new task and clear flags
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        newIntent.putExtra(NotificationUtils.notificationKey, notificationModel);
        return newIntent;
    }

    /**
     * Rebuilds the target intent for an inbox item from its stored landing_type. It mirrors
     * showNotification's routing without its gates: there are no premium-status, remote-config
     * game or version checks, and the update type always gets the store intent. It returns null
     * for an empty type, for any type not listed here such as the home and check-recent keys, and
     * whenever a helper returns null.
     */
    @Nullable
    public static Intent getInboxIntent(Context context, NotificationModel notificationModel) {
        if (context == null || notificationModel == null || TextUtils.isEmpty(notificationModel.landing_type)) {
            return null;
        }
        String landingType = notificationModel.landing_type;
        try {
            if (NotificationUtils.wvKey.equalsIgnoreCase(landingType)) {
                return webIntent(context, notificationModel);
            }
            if (NotificationUtils.premiumKey.equalsIgnoreCase(landingType)) {
                return premiumPackIntent(context);
            }
            if (NotificationUtils.ltoScreenKey.equalsIgnoreCase(landingType)) {
                return createLtoIntent(context);
            }
            if (NotificationUtils.updateKey.equalsIgnoreCase(landingType)) {
                return new Intent(Intent.ACTION_VIEW, Uri.parse(NotificationUtils.playStoreUrl));
            }
            if (NotificationUtils.trendingNativeSearchKey.equalsIgnoreCase(landingType)) {
                return searchIntent(context, notificationModel);
            }
            if (NotificationUtils.trendingPlaylistKey.equalsIgnoreCase(landingType)
                    || NotificationUtils.cTrendingPlaylistKey.equalsIgnoreCase(landingType)) {
                return viewAllIntent(context, notificationModel);
            }
            if (NotificationUtils.trendingVideoKey.equalsIgnoreCase(landingType)
                    || NotificationUtils.cTrendingVideoKey.equalsIgnoreCase(landingType)) {
                return videoIntent(context, notificationModel);
            }
            if (NotificationUtils.onlineVideoUrlKey.equalsIgnoreCase(landingType)) {
                return noInternetIntent(context, notificationModel);
            }
            if (NotificationUtils.themeKey.equalsIgnoreCase(landingType)) {
                return newThemeIntent(context, notificationModel);
            }
            if (NotificationUtils.gameKey.equalsIgnoreCase(landingType)) {
                return gameIntent(context, notificationModel);
            }
            if (NotificationUtils.gameScreenKey.equalsIgnoreCase(landingType)) {
                return gameLandingIntent(context, notificationModel);
            }
            if (NotificationUtils.appLanguageKey.equalsIgnoreCase(landingType)) {
                return languageSettingIntent(context, notificationModel);
            }
        } catch (Throwable ignore) {
            // Failures are logged together with the type instead of being rethrown, and the method
            // then returns null.
            MyLogsKt.logThrowable(new Throwable("Inbox intent failed for " + landingType, ignore));
        }
        return null;
    }

    /**
     * Returns null only for a null context; otherwise it opens LtoActivity with FROM_NOTIFICATION
     * set to true.
     */
    private static Intent createLtoIntent(Context context) {
        if (context == null) {
            MyLogsKt.logThrowable(new Throwable(" Notification object is null"));
            return null;
        }
        Intent openIntent = new Intent(context, LtoActivity.class);
        openIntent.putExtra("FROM_NOTIFICATION", true);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return openIntent;
    }

    /**
     * Needs a non-empty landing_value; it passes the URL, the toolbar title and the whole model to
     * the language settings screen.
     */
    private static Intent languageSettingIntent(Context context, NotificationModel notificationModel) {
        if (notificationModel == null || context == null) {
            MyLogsKt.logThrowable(new Throwable(" Notification object is null"));
            return null;
        }
        if (!TextUtils.isEmpty(notificationModel.landing_value)) {
            Intent viewIntent = new Intent(context, LanguageSettingActivity.class);
            viewIntent.putExtra("URL", notificationModel.landing_value);
            viewIntent.putExtra("TOOLBAR_TITLE", notificationModel.toolbar_title);
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            viewIntent.putExtra(NotificationUtils.notificationKey, notificationModel);
            viewIntent.putExtra("FROM_NOTIFICATION", true);
            return viewIntent;
        }
        return null;
    }

    /**
     * Opens the video screen with the payload's value, title and type. The analytics event fires
     * whenever this intent is built, including when getInboxIntent rebuilds it from the inbox.
     */
    private static Intent noInternetIntent(Context context, NotificationModel notificationModel) {
        if (notificationModel == null || context == null) {
            MyLogsKt.logThrowable(new Throwable(" Notification object is null"));
            return null;
        }
        if (!TextUtils.isEmpty(notificationModel.landing_value)) {
            Intent viewIntent = new Intent(context, NoInternetConnectionActivity.class);
            viewIntent.putExtra("FROM_NOTIFICATION", true);
            viewIntent.putExtra("LANDING_VALUE", notificationModel.landing_value);
            viewIntent.putExtra("TITLE", notificationModel.toolbar_title);
            viewIntent.putExtra("LANDING_TYPE", notificationModel.landing_type);
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            FirebaseAnalyticsUtils.logValueEvent(context, notificationModel.landing_value, "URL"
                    , "ONLINE_VIDEO_URL_RECEIVED");

            return viewIntent;
        }
        return null;
    }

    /**
     * Returns null only for a null context, so in showNotification the premium branch returns
     * early only in that case.
     */
    private static Intent premiumPackIntent(Context context) {
        if (context == null) {
            MyLogsKt.logThrowable(new Throwable(" Notification object is null"));
            return null;
        }
        Intent openIntent = new Intent(context, PremiumPackScreenNot.class);
        openIntent.putExtra(ThemeUtils.openMainActivityAction, true);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return openIntent;
    }

    /**
     * Needs a non-empty landing_value, which is passed as URL together with the toolbar title.
     */
    private static Intent newThemeIntent(Context context, NotificationModel notificationModel) {
        if (notificationModel == null || context == null) {
            MyLogsKt.logThrowable(new Throwable(" Notification object is null"));
            return null;
        }
        if (!TextUtils.isEmpty(notificationModel.landing_value)) {
            Intent newThemeIntent = new Intent(context, NewThemeActivity.class);
            newThemeIntent.putExtra("URL", notificationModel.landing_value);
            newThemeIntent.putExtra("TOOLBAR_TITLE", notificationModel.toolbar_title);
            newThemeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            newThemeIntent.putExtra("FROM_NOTIFICATION", true);
            return newThemeIntent;
        }
        return null;

    }

    /**
     * Never returns null for a non-null model and context. An empty landing_value searches for
     * "Top trending", while the analytics event still logs the raw, possibly empty, value.
     */
    private static Intent searchIntent(Context context, NotificationModel notificationModel) {
        if (notificationModel == null || context == null) {
            MyLogsKt.logThrowable(new Throwable(" Notification object is null"));
            return null;
        }

        Intent openYoutubeIntent = new Intent(context, YouTubeApiSearchActivity.class);
        openYoutubeIntent.putExtra("FROM_NOTIFICATION", true);
        String searchKey = TextUtils.isEmpty(notificationModel.landing_value) ? "Top trending" : notificationModel.landing_value;
        openYoutubeIntent.putExtra("KEYWORD", searchKey);
        openYoutubeIntent.putExtra("TOOLBAR_TITLE", notificationModel.toolbar_title);
        openYoutubeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        openYoutubeIntent.putExtra(NotificationUtils.notificationKey, notificationModel);
        FirebaseAnalyticsUtils.logValueEvent(context, notificationModel.landing_value, "SEARCH_KEY", "TRENDING_NATIVE_SEARCH_RECEIVED");
        return openYoutubeIntent;
    }

    /**
     * An empty landing_value logs the PLAYLIST_ID_NULL event and returns null, which
     * showNotification replaces with the splash intent.
     */
    private static Intent viewAllIntent(Context context, NotificationModel notificationModel) {
        if (notificationModel == null || context == null) {
            MyLogsKt.logThrowable(new Throwable(" Notification object is null"));
            return null;

        }
        if (!TextUtils.isEmpty(notificationModel.landing_value)) {
            Intent viewAllIntent = new Intent(context, ViewAllActivity.class);
            viewAllIntent.putExtra("FROM_NOTIFICATION", true);
            viewAllIntent.putExtra("PLAYLIST_ID", notificationModel.landing_value);
            viewAllIntent.putExtra("TITLE", notificationModel.title);
            viewAllIntent.putExtra("HEADER_IMAGE", notificationModel.large_icon);
            viewAllIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            FirebaseAnalyticsUtils.logValueEvent(context, notificationModel.landing_value, "PLAYLIST_ID", "TRENDING_PLAYLIST_ID_RECEIVED");
            return viewAllIntent;
        } else {
            FirebaseAnalyticsUtils.logValueEvent(context, notificationModel.landing_value, "PLAYLIST_ID_NULL", "TRENDING_PLAYLIST_ID_RECEIVED");

        }
        return null;
    }

    /**
     * Targets the same activity as noInternetIntent with the same extras, and also attaches the
     * whole model. Like the other helpers, it logs its analytics event whenever the intent is
     * built.
     */
    private static Intent videoIntent(Context context, NotificationModel notificationModel) {
        if (notificationModel == null || context == null) {
            MyLogsKt.logThrowable(new Throwable(" Notification object is null"));
            return null;
        }

        if (!TextUtils.isEmpty(notificationModel.landing_value)) {
            Intent videoIntent = new Intent(context, NoInternetConnectionActivity.class);
            videoIntent.putExtra("FROM_NOTIFICATION", true);
            videoIntent.putExtra("LANDING_VALUE", notificationModel.landing_value);
            videoIntent.putExtra("TITLE", notificationModel.toolbar_title);
            videoIntent.putExtra("LANDING_TYPE", notificationModel.landing_type);
            videoIntent.putExtra(NotificationUtils.notificationKey, notificationModel);
            videoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            FirebaseAnalyticsUtils.logValueEvent(context, notificationModel.landing_value, "VIDEO_ID", "TRENDING_VIDEO_ID_RECEIVED");

            return videoIntent;
        }
        return null;
    }
}
