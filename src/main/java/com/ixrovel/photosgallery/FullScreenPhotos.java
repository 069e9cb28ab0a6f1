/*
 * Shows a swipeable full-screen pager of photos, with native ad pages mixed in when ads are on,
 * and bar actions to delete, move to trash, restore, share, set as, crop, edit, run a slideshow,
 * unlock and cast. The launchers put the photo list in PhotoDataHolder. onCreate reads remote
 * config off the main thread and then runs initialize, which builds photoList, the
 * SectionsPagerAdapter and the button wiring; later handlers use the fields it sets. Once ads are
 * shown, pager indexes and photo indexes differ, and getAdjustedPosition, getRealPosition and
 * isAdPosition convert between them. Actions that remove a photo update photoList, push it to the
 * adapter through setPhotos and set dataChanged, which finishWithResult turns into the activity
 * result.
 */
package com.ixrovel.photosgallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.game_lib.GameThemeUtils;
import com.example.game_lib.InterstitialAdDisplayUtils;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.isseiaoki.simplecropview.crop.CropImageViewActivity;
import com.velvodor.fenster.ChromeCastUtils;
import com.velvodor.fenster.activity.MyApplication;
import com.velvodor.fenster.cromecast.AppLog;
import com.velvodor.fenster.cromecast.CastQueueHolder;
import com.velvodor.fenster.cromecast.WebService;
import com.velvodor.fenster.helper.Utils;
import com.velvodor.fenster.nanohttpd.webserver.SimpleWebServer;
import com.zenlalin.core_pulgin.UnityAdsUtilsKt;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.privatefolder.MovePhotoAsyncTaskForR;
import com.ixrovel.photosgallery.privatefolder.MovePhotoAsyntask;
import com.ixrovel.photosgallery.slideshdow.SlideShowActivity;
import com.ixrovel.photosgallery.trash.MovePhotoInTrash;
import com.ixrovel.photosgallery.ui.DialogUtils;
import com.ixrovel.photosgallery.utils.CleanerPhotoDataHolder;
import com.ixrovel.photosgallery.utils.PhotoDataHolder;
import com.ixrovel.systemcompat.BackCompatActivity;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.CustomRelativeLayout;
import com.ixrovel.themelibrary.EntryInterstitialSingletone;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.InterstitialAdUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.deleteutil.DeleteDialog;
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener;
import com.ixrovel.themelibrary.deleteutil.ShowCommonActionDialogKt;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the bar buttons and as the IMovedFilelistener whose
 * onFilesMoved prunes the list after a move task finishes.
 */
public class FullScreenPhotos extends BackCompatActivity implements View.OnClickListener, IMovedFilelistener {
    public static final int DEFAULT_INDEX = 0;
    private LinearLayout floatHolder;
    private View bottomView;
    private MediaRouter.Callback routerCallback;
    private Toolbar toolbar;
    private int currentPosition = 0;
    ViewPager viewPager;
    private boolean dataChanged = false;
    /**
     * Static so the static PlaceholderFragment can read it through isStatusMode. It is set from
     * the "status" extra in initialize, and while it is true a tap on a photo leaves the controls
     * as they are.
     */
    private static boolean statusMode;
    private boolean fromNotification = false;
    /**
     * Number of photos per ad block, read from remote config in onCreate's background step.
     * getAdCount, isAdPosition, getAdjustedPosition, getRealPosition and shouldShowAds all depend
     * on it.
     */
    private int adInterval;
    public NativeAd nativeAd;
    public boolean showAds=false;
    /**
     * Working list of MediaStoreData being shown. It is null until initialize fills it and stays
     * null when no source has photos. Indexes into it are real photo indexes, not pager indexes.
     */
    private ArrayList photoList;
    private String comingFrom;
    private boolean editEnabled;
    /**
     * The bar state the user last chose through toggleControls. onPageSelected applies it to each
     * new page, so the choice carries over while swiping.
     */
    private boolean controlsVisible = false;
    private boolean fromPrivate = false;
    private boolean fromTrash = false;
    /**
     * Request code for the slideshow screen; onActivityResult matches the literal 345 against it.
     */
    private final int requestCode = 345;
    private boolean castEnabled = false;
    /**
     * Photo targeted by a pending delete or trash step. The later callbacks in onActivityResult
     * and onFilesMoved remove this exact object from photoList, so it has to be set before those
     * steps begin.
     */
    private MediaStoreData currentPhoto;

    /**
     * The list travels through the static PhotoDataHolder rather than the intent. "POS" is a photo
     * index that initialize turns into a pager index. Request code 201 is what the caller receives
     * with finishWithResult's result.
     */
    public static void launch(final Activity activity, Class className, final List list, int startFrom) {
        Intent intent = new Intent(activity, className);
        intent.putExtra("POS", startFrom);
        PhotoDataHolder.setPhotoList(list);
        activity.startActivityForResult(intent, 201);
        activity.overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out);
    }

    /**
     * Same as launch, but also sets the "status" extra, which stops taps on the photo from
     * toggling the controls.
     */
    public static void launchWithStatus(final Activity activity, Class className, final List list, int startFrom, boolean isStatusMode) {
        Intent intent = new Intent(activity, className);
        intent.putExtra("POS", startFrom);
        intent.putExtra("status", isStatusMode);
        PhotoDataHolder.setPhotoList(list);
        activity.startActivityForResult(intent, 201);
        activity.overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out);
    }

    /**
     * Adds the private-folder flag and the "FROM_DEEPLINK" flag. The private flag hides edit and
     * the float holder, shows unlock, and tints share and set as. The deep link flag triggers
     * showDeepLinkAd and the deep link branch of onBackPressed.
     */
    public static void launchFromPrivate(final Activity activity, Class className, final List list, int startFrom, boolean isPrivateMode,boolean fromNotification) {
        Intent intent = new Intent(activity, className);
        intent.putExtra("POS", startFrom);
        intent.putExtra("Coming_From_Private", isPrivateMode);
        intent.putExtra("FROM_DEEPLINK", fromNotification);
        PhotoDataHolder.setPhotoList(list);
        activity.startActivityForResult(intent, 201);
        activity.overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out);
    }

    static boolean isStatusMode() {
        return statusMode;
    }

    /**
     * Reached only below Android 11, either from the delete button or from showDeleteDialog. When
     * the saved DELETE_PHOTO_DIALOG_NOT_SHOW flag reads true it asks again through
     * showPermanentDeleteDialog; otherwise it deletes at once and marks the data changed.
     */
    private void deletePhoto() {
        if (photoList != null && viewPager != null && getCurrentPosition() < photoList.size()) {
            boolean isChecked = AppThemePrefrences.readBoolean(FullScreenPhotos.this, "DELETE_PHOTO_DIALOG_NOT_SHOW");

            if (isChecked) {
                showPermanentDeleteDialog(FullScreenPhotos.this, (MediaStoreData) photoList.get(getCurrentPosition()), getCurrentPosition());
            } else {
                deleteMediaFile((MediaStoreData) photoList.get(getCurrentPosition()));
                dataChanged = true;
            }
        }
    }

    boolean alive = true;
    boolean resumed = true;

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    private ViewStub loaderStub;

    private void hideLoader() {
        if (loaderStub != null) {
            loaderStub.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread after onCreate's background step, so comingFrom, castEnabled,
     * editEnabled and adInterval are already read. In order, it picks the photo source, reads the
     * intent flags, settles showAds, builds the adapter and pager, wires the buttons, and then
     * sets up casting and the entry ads.
     */
    private void initialize() {
        if (!TextUtils.isEmpty(comingFrom)) {
            if (comingFrom.equalsIgnoreCase("COMING_FROM_NOTIFICATION")) {
                fromNotification = true;
                FirebaseAnalyticsUtils.sendEventWithScreen(this, "FULL_SCREEN_PHOTOS", "SCREEN", "RECENT_NOTIFICATION_OPENED");
            }
        }

        // Read here because the cleaner holder is used only when no single image_path is given.
        fromCleaner = getIntent().getBooleanExtra("from_cleaner",false);

        // A single file path takes priority over both holders. An existing, non-empty file becomes
        // a one-item list. A missing or empty file leaves photoList null.
        String imagePath = getIntent().getStringExtra("image_path");
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                File file = new File(imagePath);
                if (file.exists() && file.length() > 0) {
                    MediaStoreData media = new MediaStoreData(0, imagePath, file.length(),
                            "image/jpeg", 0, file.lastModified(), 0, null, "", file.getName(),imagePath);
                    // uri is set to the path because the fragment loads uri whenever it is
                    // non-null.
                    media.uri = imagePath;

                    photoList = new ArrayList<>();
                    photoList.add(media);
                }

            } catch (Throwable e) {
                // Any throwable thrown out of initialize, including this one, is caught and
                // logged by the catch around initialize in onCreate.
                throw new RuntimeException(e);
            }
        }else if (fromCleaner){
            // The cleaner list is used only when the holder reports one. Copying it into a new
            // ArrayList keeps later removals here from changing the holder's list.
            CleanerPhotoDataHolder.Companion companion = CleanerPhotoDataHolder.Companion;
            if (companion.hasPhotoList()){
                List<MediaStoreData> sharedPhotos=(List<MediaStoreData>) companion.getPhotoList();
                if (sharedPhotos!=null)
                    photoList = new ArrayList<>(sharedPhotos);
            }

        }else{
            // An empty shared list is treated the same as no list, so photoList stays null.
            List sharedPhotos = PhotoDataHolder.getPhotoList();
            if (sharedPhotos != null && !sharedPhotos.isEmpty()) {
                this.photoList = new ArrayList<>(sharedPhotos);
            }

        }

        // A notification launch with nothing to show opens the album detail screen and finishes.
        // The rest of initialize still runs on the finishing activity.
        if (fromNotification) {
            if (photoList == null ||photoList.isEmpty() ) {
                Intent recentOpen=new Intent(this,PhotoAlbumDetailActivity.class);
                recentOpen.putExtra("COMING_FROM","COMING_FROM_NOTIFICATION");
                startActivity(recentOpen);
                finish();
            }
        }


        // POS is a real photo index; it goes through getAdjustedPosition before it reaches the
        // pager.
        currentPosition = getIntent().getIntExtra("POS", 0);
        statusMode = getIntent().getBooleanExtra("status", false);
        fromPrivate = getIntent().getBooleanExtra("Coming_From_Private", false);
        fromTrash = getIntent().getBooleanExtra("FROM_TRASH", false);



        // showAds must be settled before the adapter is built, because getCount, isAdPosition and
        // both position converters read it. shouldShowAds needs more than adInterval + 1 photos,
        // so with adInterval 3 at least 5 photos are needed.
        if (!ThemeUtils.isAdsDisabledForUser(getApplicationContext()) && shouldShowAds()) {
            if (MyApplication.getNativeAd() != null) {
                nativeAd = MyApplication.getNativeAd();
            }
            showAds=true;
        }else
        {
            showAds=false;
        }

        // The adapter copies the list, so after each change to photoList the code calls setPhotos
        // to push the new contents.
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), photoList,fromCleaner);

// Set up the ViewPager with the sections adapter.
        Log.d("pagerdebug", "onCreate:0 ");
        viewPager = (ViewPager) findViewById(R.id.container);
        Log.d("pagerdebug", "onCreate:1 " + viewPager + " " + pagerAdapter);
        // Trash screens use the restore/delete bar as the bottom view; all other screens use the
        // normal bar.
        if(fromTrash) {
            bottomView = findViewById(R.id.trash_menu);
        }
        else{
            bottomView = findViewById(R.id.bottomview_holder);
        }
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);

            // false skips the scroll animation. Example with ads on and adInterval 3: POS 4
            // becomes pager item 5, because pager item 4 is an ad.
            viewPager.setCurrentItem(getAdjustedPosition(currentPosition), false);
        }

        AppCompatImageView cropButton = (AppCompatImageView) findViewById(R.id.imageButtonCrop);
        if (cropButton != null) {
            cropButton.setImageResource(R.drawable.crop_icon);
            cropButton.setOnClickListener(v -> onCropClick(v));
        }

        Log.d("pagerdebug", "onCreate:2 " + viewPager);
        // Keeps the title, the bar visibility and the cast queue in step with the page on screen.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                if (toolbar != null) {
                    if (photoList != null) {
                        // The title counts real photos. With adInterval 3, pager item 5 comes
                        // after one ad, so among 12 photos it reads 5/12.
                        toolbar.setTitle((getCurrentPosition() + 1) + "/" + photoList.size());
                    }
                }

                FirebaseAnalyticsUtils.sendEventWithAction(getApplicationContext(), "No._Of_Photos_Viewed", "Swipe", "Swipe");

                // Each new page starts with the bars in the state the user last chose. The float
                // holder stays hidden in trash and private mode.
                if(!controlsVisible) {
                    if (toolbar != null) {
                        toolbar.setVisibility(View.GONE);
                    }

                    if (bottomView != null) {
                        bottomView.setVisibility(View.GONE);
                    }
                    if (floatHolder != null) {
                        floatHolder.setVisibility(View.GONE);
                    }
                }
                else{
                    if (toolbar != null) {
                        toolbar.setVisibility(View.VISIBLE);
                    }

                    if (bottomView != null) {
                        bottomView.setVisibility(View.VISIBLE);
                    }
                        if(!fromTrash && !fromPrivate) {
                    if (floatHolder != null) {
                        floatHolder.setVisibility(View.VISIBLE);
                         }
                    }
                }

                // Ad pages always show the toolbar with an empty title and hide the bottom bar and
                // float holder, whatever controlsVisible says.
                if (isAdPosition(position)) {
                    if (toolbar != null) {
                        toolbar.setVisibility(View.VISIBLE);
                        toolbar.setTitle("");
                    }
                    if (bottomView != null) {
                        bottomView.setVisibility(View.GONE);
                    }

                    if(!fromTrash) {
                        if (floatHolder != null) {
                            floatHolder.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // While casting, the receiver jumps to the queue item at the same real index.
                    // A missing client or an index past the queue throws, and that exception is
                    // ignored.
                    try {
                        if (remoteClient != null)
                            remoteClient.queueJumpToItem(remoteClient.getMediaQueue().getItemIds()[getCurrentPosition()], new JSONObject());
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Stores the raw pager index, not the photo index. Handlers that need the photo on
                // screen call getCurrentPosition instead.
                currentPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The page listener was added after setCurrentItem, so the first title has to be set here.
        if (photoList != null)
            toolbar.setTitle((getCurrentPosition() + 1) + "/" + photoList.size());
        findViewById(R.id.imageButtonDelete).setOnClickListener(this);
        findViewById(R.id.imageButtonInfo).setOnClickListener(this);
        findViewById(R.id.imageButton_set_as).setOnClickListener(this);
        findViewById(R.id.unlock).setOnClickListener(this);
        findViewById(R.id.imageButtonshare).setOnClickListener(this);
        findViewById(R.id.imageSlideShow).setOnClickListener(this);
        floatHolder = findViewById(R.id.m_float_holder);
        findViewById(R.id.delete_trash).setOnClickListener(this);
        findViewById(R.id.restore_trash).setOnClickListener(this);

        // Trash and private screens never show the float holder.
        if(fromTrash || fromPrivate){
            floatHolder.setVisibility(View.GONE);
        }
        ImageView slideImage = (ImageView) findViewById(R.id.slide_image);

        android.graphics.drawable.Drawable drawable=slideImage.getResources().getDrawable(com.ixrovel.themelibrary.R.drawable.ic_slide_show);
        // The edit button is shown and wired only when ThemeUtils.isEnabled() and the remote edit
        // switch are both on; if the first is off, its layout visibility is left unchanged.
        if (ThemeUtils.isEnabled()) {
            if (editEnabled) {
                findViewById(R.id.imageButtonEdit).setVisibility(View.VISIBLE);
                findViewById(R.id.imageButtonEdit).setOnClickListener(this);
            } else {
                findViewById(R.id.imageButtonEdit).setVisibility(View.GONE);
            }
        }

        // Private photos cannot be edited. The set-as and share images are made unclickable and
        // tinted with a faint grey. Non-private screens hide the unlock button.
        if (fromPrivate) {
            AppCompatImageView editImage =  (AppCompatImageView) findViewById(R.id.imageButtonEdit);
            editImage.setVisibility(View.GONE);
            editImage.setClickable(false);

            int color = getResources().getColor(com.ixrovel.themelibrary.R.color.photo_bg_color);
            ImageView insert = (ImageView) findViewById(R.id.set_as);
            insert.setClickable(false);
            Drawable insertDrawable = insert.getResources().getDrawable(com.ixrovel.themelibrary.R.drawable.ic_insert_photos_grey_24dp);

            ImageView share = (ImageView) findViewById(R.id.share);
            share.setClickable(false);
            Drawable shareDrawable = insert.getResources().getDrawable(com.ixrovel.themelibrary.R.drawable.ic_share_grey_photo);
            share.setColorFilter(Color.parseColor("#33BDBDBD"), PorterDuff.Mode.SRC_IN);
            insert.setColorFilter(Color.parseColor("#33BDBDBD"), PorterDuff.Mode.SRC_IN);
            floatHolder.setVisibility(View.GONE);
        } else {
            findViewById(R.id.unlock).setVisibility(View.GONE);
        }
        // Picks up a Cast session that already exists when the screen opens and casts from
        // currentPosition. Failures in the lookup are ignored.
        try {
            CastSession session = castEnabled ? CastContext.getSharedInstance(this.getApplicationContext())
                    .getSessionManager().getCurrentCastSession() : null;
            if (session != null) {
                startCasting(currentPosition, FullScreenPhotos.this, session);
            }
        } catch (Exception ignored) {
        }

        if (castEnabled) {
            if (UtilsKt.isPlayServicesAvailable(this)) {
                try {
                    castContext =  CastContext.getSharedInstance(this);

                } catch (Exception ignored) {
                }
                activityRouter = MediaRouter.getInstance(this);
                // onStart ran before castEnabled was known, so the router callback is added here
                // when the activity has already started. The null check prevents a second
                // registration.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && routerCallback == null) {
                    addRouterCallback();
                }
                // In the same way, the cast server starts here when the activity is already
                // resumed, since onResume ran with castEnabled still false.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    startCastServer();
                }
                // Rebuilds the menu now that castEnabled is known, so onCreateOptionsMenu can add
                // the cast button.
                invalidateOptionsMenu();
            } else {
                // Without Play services, the cast context, router and server are not set up.
                ChromeCastUtils.INSTANCE.checkGooglePlayServices(this);
            }
        }

        if (fromNotification){
            showEntryAd();
        }

        // For these launches, onBackPressed later uses deepLinkType, which showDeepLinkAd fetches,
        // to choose the destination.
        fromDeepLink = getIntent().getBooleanExtra("FROM_DEEPLINK", false);
        if (fromDeepLink) {
         showDeepLinkAd();
        }

        // Both entry paths reset the shared interstitial session state.
        if(fromNotification || fromDeepLink){
            InterstitialAdDisplayUtils.INSTANCE.resetSessionState();
        }
    }

    /**
     * Deep link ad flow from remote config. In onBackPressed, 1 and 2 pick the screen that back
     * opens. It stays 0 until showDeepLinkAd's background step has run.
     */
    long deepLinkType;
    private boolean fromDeepLink=false;
    /**
     * Reads the deep link flow, the global interstitial switch and the ad ID off the main thread,
     * then loads only for flow 1 with interstitials on. When isUnityAdsEnabled() is false, it also
     * skips the load if an entry ad is already cached or the ID is empty.
     */
    private void showDeepLinkAd() {
        new CoroutineThread() {
            private String interstitialId = "";
            private boolean interstitialEnabled = true;
            public void doInBackground() {
                deepLinkType = RemotConfigUtils.getMediaDeeplinkInterstitialFlow(getApplicationContext());
                interstitialEnabled = RemotConfigUtils.isInterstitialAdsEnabled(getApplicationContext());
                interstitialId = RemotConfigUtils.getPhotoDeeplinkInterstitialId(getApplicationContext());
            }
            public void onPostExecute() {
                if (deepLinkType == 1 && interstitialEnabled) {
                    if (UnityAdsUtilsKt.isUnityAdsEnabled()) {
                        loadInterstitial(interstitialId);
                    } else {
                        if (EntryInterstitialSingletone.getInstance().getInterstitialAd() == null && !TextUtils.isEmpty(interstitialId))
                            loadInterstitial(interstitialId);
                    }
                }
            }
        }.executeForActivityLifeCycle(this);
    }

    /**
     * A loaded ad goes into EntryInterstitialSingletone, the cache that the entry and deep link
     * checks look at. Load failures do nothing.
     */
    private void loadInterstitial(String interstitialId) {
        // Loading happens only while GameThemeUtils.nightModeEnabled is true.
        if (!GameThemeUtils.nightModeEnabled) return;
        InterstitialAdUtils.INSTANCE.loadAd(interstitialId, FullScreenPhotos.this, new InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                EntryInterstitialSingletone.getInstance().setInterstitialAd(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            }

            @Override
            public void onUnityAdLoaded() {
            }

            @Override
            public void onUnityAdFailedToLoad() {
            }
        },false,false);
    }

    private boolean fromCleaner=false;

    private void onCropClick(View v) {
        startCrop();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        resumed = true;
    }

    /**
     * Only view setup happens here. The remote config reads run as a background step, and
     * initialize runs after them, so initialize never sees those fields unread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts this screen toward the shared pending ad counter.
        InterstitialAdDisplayUtils.INSTANCE.setPendingAdTime(InterstitialAdDisplayUtils.INSTANCE.getPendingAdTime() + 1);
        ThemeUtils.applySavedLocale(FullScreenPhotos.this);
        setContentView(R.layout.activity_full_screen_photos);
        toolbar = findViewById(R.id.toolbar);
        loaderStub  = findViewById(R.id.view_stub_loader);
        setSupportActionBar(toolbar);
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ExtensionKt.setToolbarTitleFont(toolbar);
        mainContent = findViewById(R.id.main_content);

        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    FirebaseAnalyticsUtils.sendEventWithAction(FullScreenPhotos.this, "No._Of_Photos_Viewed", "click", "click");
                    // Any failure in these reads is swallowed. Fields not yet read keep their
                    // defaults: adInterval 0, edit and cast off, comingFrom null.
                    adInterval = RemotConfigUtils.getPhotoFullScreenAdFrequency(FullScreenPhotos.this);
                    editEnabled = RemotConfigUtils.isEditPicEnabled(getApplicationContext());
                    comingFrom = getIntent().getStringExtra("COMING_FROM");
                    castEnabled = RemotConfigUtils.isHiCastEnabled(FullScreenPhotos.this);
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onPostExecute() {
                try {
                    // A throwable from initialize is logged instead of crashing the screen.
                    initialize();
                } catch (Throwable e) {
                    MyLogsKt.logThrowable(new Throwable("Error in FullScreen Photo initialize", e));
                }
            }
        }.executeForActivityLifeCycle(this);

    }


    /**
     * Sends the current photo's path to the crop screen under request code 0, which
     * onActivityResult does not handle. A null path still opens the crop screen, just without the
     * image extra.
     */
    private void startCrop() {


            int position = getCurrentPosition();
            if (photoList != null && position < photoList.size()) {
                // Open the crop screen for the current photo
                String imagePath = ((MediaStoreData) photoList.get(position)).path;
                Intent cropIntent = new Intent(getApplicationContext(), CropImageViewActivity.class);
                if (imagePath != null) {
                    cropIntent.putExtra(ExtensionKt.getImageKey(), imagePath);
                }
                startActivityForResult(cropIntent, 0);
                FirebaseAnalyticsUtils.sendEvent(getApplicationContext(), "FULL_IMAGE_SCREEN", "CROP_CLICK");
            }

    }


    @Override
    protected void onStart() {
        super.onStart();
        // On the first start castEnabled is still false because onCreate's background step has not
        // finished; initialize covers that case.
        if (castEnabled) {
            addRouterCallback();
        }
    }

    CustomRelativeLayout mainContent;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        try {
            // The cast button is left out on restricted devices, on Android 12 (API S), and when
            // Play services or the remote cast switch are off. Errors are only logged.
            if (ThemeUtils.isNotRestrictedDevice() && Build.VERSION.SDK_INT != Build.VERSION_CODES.S) {
                if (UtilsKt.isPlayServicesAvailable(this) && castEnabled) {
                    getMenuInflater().inflate(com.ixrovel.themelibrary.R.menu.base_menu, menu);
                    MenuItem mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(this, menu,
                            com.ixrovel.themelibrary.R.id.media_route_menu_item_video_list);

                    MediaRouteButton mediaRouteButton = (MediaRouteButton) mediaRouteMenuItem.getActionView();
                    if (mediaRouteButton != null) {
                        mediaRouteButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("castdata", "onCreateOptionsMenu:fll ");
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Removes the callback from castRouter, the router it was added to, and clears routerCallback
     * so onStart or initialize can register a new one.
     */
    private void removeRouterCallback() {
        try {
            if (castRouter != null && routerCallback != null) {
                castRouter.removeCallback(routerCallback);
            }
            routerCallback = null;
        } catch (Exception ignored) {
        }
    }

    private void removeSessionListener() {
        try {
            if (castContext != null) {
                castContext.getSessionManager()
                        .removeSessionManagerListener(sessionListener, CastSession.class);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Undoes the registrations made by onStart and startCastServer.
     */
    @Override
    protected void onStop() {
        super.onStop();
        removeSessionListener();
        removeRouterCallback();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_share) {
            sharePhoto();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set in initialize when casting is enabled and Play services exist. The removal calls check
     * it for null before use.
     */
    private CastContext castContext = null;
    // Router the route callback is registered on
    private MediaRouter castRouter;
    private MediaRouter activityRouter;
    /**
     * Current Cast session, as tracked by sessionListener and startCastServer.
     */
    private CastSession castSession = null;

    /**
     * Runs SimpleWebServer.B, registers sessionListener and adopts the current Cast session when
     * none is held yet. It is called from onResume and from initialize when the activity is
     * already resumed.
     */
    private void startCastServer() {
        SimpleWebServer.B(this, false);

        try {
            if (sessionListener != null) {
                castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
            }
            if (castSession == null)
                castSession = CastContext.getSharedInstance().getSessionManager().getCurrentCastSession();
        } catch (Exception ignored) {
        }
    }

    /**
     * Interleaves photo pages with native ad fragments. It keeps its own copy of the list in
     * photos, which setPhotos replaces.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList photos;

        /**
         * One ad for each full block of adInterval photos; for example, 10 photos with adInterval
         * 3 give 10 / 3 = 3 ads.
         */
        public int getAdCount() {
            if (photos != null) {
                return photos.size() / adInterval;
            }
            return 0;
        }

        public void setPhotos(ArrayList list) {
            photos = list != null ? new ArrayList(list) : new ArrayList<>();
            notifyDataSetChanged(); // give ViewPager the signal to redraw
        }

        /**
         * FragmentStatePagerAdapter keeps fragments by position. Returning POSITION_NONE makes
         * every setPhotos rebuild all pages, so no page keeps showing a removed photo.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE; // tells ViewPager that the data set has changed
        }

        public SectionsPagerAdapter(FragmentManager fm, ArrayList pList, boolean cleaner) {
            super(fm);
            photos = pList != null ? new ArrayList(pList) : new ArrayList();
        }

        /**
         * With ads on, the pager has the photo count plus getAdCount pages; for example, 10 photos
         * and adInterval 3 give 13 pages.
         */
        @Override
        public int getCount() {
            if (photos != null) {
                if (ThemeUtils.isAdsDisabledForUser(FullScreenPhotos.this.getApplicationContext())) {
                    return photos.size();
                } else {
                    if (showAds) {
                        return photos.size() + getAdCount();
                    } else {
                        return photos.size();
                    }
                }
            }
            return 0;
        }

        /**
         * Ad slots and any real index outside the list get a native ad fragment. Photo pages load
         * uri when it is set and path otherwise, and the real index becomes the fragment's section
         * number.
         */
        @Override
        public Fragment getItem(int position) {
            // Check if this position should be an ad
            if (isAdPosition(position)) {
                return FullScreenNativeAdFragment.newInstance();
            }
            // Calculate actual photo position
            int photoIndex = getRealPosition(position);
            if (photoIndex < photos.size() && photoIndex > -1) {
                return PlaceholderFragment.newInstance(photoIndex, (((MediaStoreData) photos.get(photoIndex)).uri != null) ? ((MediaStoreData) photos.get(photoIndex)).uri : ((MediaStoreData) photos.get(photoIndex)).path,fromCleaner);
            }
            return FullScreenNativeAdFragment.newInstance();
        }

    }

    /**
     * Converts a real photo index to a pager index; indexes below adInterval do not shift. Trace
     * with adInterval 3: 4 gives 4 + 1 = 5, not an ad slot, so 5; 6 gives 6 + 2 = 8, an ad slot,
     * so 7; 3 gives 4, an ad slot, so 3. getRealPosition maps 5, 7 and 3 back to 4, 6 and 3.
     */
    public int getAdjustedPosition(int position) {
        if (ThemeUtils.isAdsDisabledForUser(getApplicationContext()) || !showAds) {
            return position;
        }

        // Only add ad offsets once the first ad position has been passed
        if (position >= adInterval) {
            // The adjusted position accounts for all ad positions before this position
            int adjustedPos = position +  (position/adInterval) ;

            // If this lands exactly on an ad position, step back by one
            if (isAdPosition(adjustedPos)) {
                adjustedPos = position + (position / adInterval)-1;
            }

            return adjustedPos < 0 ? 0 : adjustedPos;
        }

        return position;
    }

    /**
     * Subtracts one for each ad slot at or before the pager index. With adInterval 3, pager 7
     * gives 7 / 4 = 1, so photo 6; pager 9 gives 9 / 4 = 2, so photo 7. On an ad slot such as 4 it
     * returns the photo just before it, 3.
     */
    public int getRealPosition(int adjustedPosition) {
        if (ThemeUtils.isAdsDisabledForUser(getApplicationContext()) || !showAds) {
            return adjustedPosition;
        }

        int adsPassed = adjustedPosition / (adInterval+1);
        int realPosition = adjustedPosition - adsPassed;

        return realPosition < 0 ? 0 : realPosition;
    }

    /**
     * Real photo index of the page on screen, or 0 while the pager is missing.
     */
    private int getCurrentPosition() {
        if (viewPager != null) {
            return getRealPosition(viewPager.getCurrentItem());
        }
        return 0;
    }

    public boolean shouldShowAds() {
        if (photoList != null && photoList.size() > adInterval + 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every (adInterval + 1)-th pager slot except slot 0 is an ad. With adInterval 3 the ads sit
     * at 4, 8 and 12, and photos fill 0 to 3, 5 to 7 and 9 to 11.
     */
    private boolean isAdPosition(int position) {
        if (ThemeUtils.isAdsDisabledForUser(getApplicationContext())) {
            return false;
        }else  if (!showAds) {
            return false;
        } else {
            return position % (adInterval + 1) == 0 && position > 0;
        }
    }

    /**
     * Keeps castSession up to date and refreshes the menu on each session change. onDestroy clears
     * this field after removing the listener.
     */
    private SessionManagerListener sessionListener = new SessionManagerListener<CastSession>() {
        @Override
        public void onSessionEnded(CastSession session, int error) {
            if (session == castSession) {
                castSession = null;
            }
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            castSession = session;
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            castSession = session;
            invalidateOptionsMenu();
            // Once a session starts, the listener is removed and casting begins from the photo on
            // screen.
            removeSessionListener();
            startCasting(getCurrentPosition(), FullScreenPhotos.this, session);

            FirebaseAnalyticsUtils.sendEventByName(ThemeAppContextImpl.Companion.getAppContext() ,"cast_to_tv");

        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
            invalidateOptionsMenu();

        }

        @Override
        public void onSessionStarting(CastSession session) {
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionEnding(CastSession session) {
            try {
                // Clears the receiver's queue while the session ends; errors are ignored.
                session.getRemoteMediaClient().queueRemoveItems(session.getRemoteMediaClient().getMediaQueue().getItemIds(), new JSONObject());
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
            castSession = session;
            invalidateOptionsMenu();
            // castContext is kept, so the removal calls in onPause, onStop and onDestroy still run.
        }

        @Override
        public void onSessionSuspended(CastSession session, int i) {

        }
    };

    /**
     * Watches Cast routes on the application-wide router. It shows one toast when a route connects
     * and two when a connected route drops. castConnected and castFailed stop the toasts from
     * repeating while the state stays the same.
     */
    private void addRouterCallback() {
        try {
            MediaRouteSelector mediaRouteSelector = new MediaRouteSelector.Builder()
                    .addControlCategory(CastMediaControlIntent.categoryForCast("CC1AD845"))
                    .build();

            castRouter = MediaRouter.getInstance(getApplicationContext());
            routerCallback = new MediaRouter.Callback() {
                @Override
                public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
                    super.onRouteChanged(router, route);
                    if (route != null) {
                        // 0 = disconnected, 1 = connecting, 2 = connected
                        switch (route.getConnectionState()) {

                            case 1:

                                break;
                            case 2:

                                if (!castConnected && ThemeUtils.isActivityAlive(FullScreenPhotos.this)) {
                                    Toast.makeText(FullScreenPhotos.this, getString(com.ixrovel.themelibrary.R.string.connect_to) + " " + route.getName(), Toast.LENGTH_LONG).show();
                                    castConnected = true;
                                    castFailed = false;
                                }

                                break;
                            case 0:
                                // A drop only counts after a connection. It also removes the
                                // session listener and stops remote playback.
                                if (!castFailed && castConnected) {
                                    if (ThemeUtils.isActivityAlive(FullScreenPhotos.this)) {
                                        Toast.makeText(FullScreenPhotos.this, getString(com.ixrovel.themelibrary.R.string.cast_failed) + " " + route.getName(), Toast.LENGTH_LONG).show();
                                        Toast.makeText(FullScreenPhotos.this, getString(com.ixrovel.themelibrary.R.string.use_same_wifi) + " " + route.getName(), Toast.LENGTH_LONG).show();
                                        castFailed = true;
                                        castConnected = false;
                                        try {
                                            castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
                                            if (castSession != null && castSession.getRemoteMediaClient() != null)
                                                castSession.getRemoteMediaClient().stop();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                                break;
                            default:

                                break;
                        }

                    }
                }
            };
            castRouter.addCallback(mediaRouteSelector, routerCallback);
        } catch (Exception ignored) {
        }
    }

    /**
     * Confirmation used below Android 11. Checking the prompt stores false under
     * PHOTO_DELETE_DIALOG, which makes the delete button skip this dialog from then on. Cancel
     * stores the flag the same way.
     */
    private void showDeleteDialog(Activity activity) {
        new MaterialDialog.Builder(activity)
                .title(com.ixrovel.themelibrary.R.string.delete)
                .theme(Theme.LIGHT)
                .content(com.ixrovel.themelibrary.R.string.delete_dialog_warning)
                .positiveText(com.ixrovel.themelibrary.R.string.delete)
                .checkBoxPromptRes(com.ixrovel.themelibrary.R.string.update_not_show, false, null)
                .negativeText(com.ixrovel.themelibrary.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deletePhoto();
                        // The flag saved is the negation of dialog.isPromptCheckBoxChecked(). deletePhoto has already
                        // run by the time it is saved.
                        boolean checkValue = !dialog.isPromptCheckBoxChecked();
                        AppThemePrefrences.saveBoolean(activity, "PHOTO_DELETE_DIALOG", checkValue);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        boolean checkValue = !dialog.isPromptCheckBoxChecked();
                        AppThemePrefrences.saveBoolean(activity, "PHOTO_DELETE_DIALOG", checkValue);
                    }
                })
                .show();
    }

    /**
     * Reads the Statuses directory off the main thread, then deletes on the main thread if the
     * activity is still alive. Items with a rowId go through Utils.deleteImage. Others are deleted
     * as a file, or through DocumentFile when the path is a document URI on Android 11 and later.
     * Outside the document branch, photoList is pruned here only below Android 11 or for a
     * Statuses file; otherwise the 20108 or 20103 result drops currentPhoto.
     */
    public void deleteMediaFile(MediaStoreData media) {
        new CoroutineThread() {
            String statusesPath;
            @Override
            public void doInBackground() {
                statusesPath = StorageUtils.getStatusesStorageDir(FullScreenPhotos.this).getAbsolutePath();

            }

            @Override
            public void onPostExecute() {
                if(ThemeUtils.isActivityAlive(FullScreenPhotos.this)) {
                    boolean deleted = true;
                    if (media.rowId != 0) {
                        com.ixrovel.photosgallery.utils.Utils.deleteImage(FullScreenPhotos.this, media.rowId);
                    } else {
                        String path = media.path;
                        if (!(ThemeUtils.isAndroid11OrHigher() && DocumentsContract.isDocumentUri(FullScreenPhotos.this, Uri.parse(media.path)))) {
                            // A file counts as a status saver file when its secondaryTag contains
                            // the Statuses directory path.
                            boolean isStatusSaverFile = !TextUtils.isEmpty(media.secondaryTag) && media.secondaryTag.contains(statusesPath);
                            dataChanged = deleted = com.ixrovel.photosgallery.utils.Utils.deleteFile(FullScreenPhotos.this, path, isStatusSaverFile);

                        }
                        else {
                            DocumentFile documentFile = DocumentFile.fromSingleUri(FullScreenPhotos.this, Uri.parse(media.path));
                            if (documentFile.delete()) {
                                photoList.remove(media);
                                pagerAdapter.setPhotos(photoList);
                                dataChanged = true;
                                Toasty.success(getApplicationContext(), getResources().getString(com.ixrovel.themelibrary.R.string.file_delete_success), Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    }

                    // Below Android 11, or for a file from the Statuses directory, drop it from the list here.
                    if (deleted && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                            || (!TextUtils.isEmpty(media.secondaryTag) && media.secondaryTag.contains(statusesPath)))) {
                        photoList.remove(media);
                        pagerAdapter.setPhotos(photoList);
                        Toasty.success(getApplicationContext(), getResources().getString(com.ixrovel.themelibrary.R.string.file_delete_success), Toast.LENGTH_SHORT, true).show();
                    }
                }
            }
        }.executeForActivityLifeCycle(this);
    }

    /**
     * dataChanged is set when the delete is started, before deleteMediaFile's background step has
     * finished.
     */
    private void showPermanentDeleteDialog(final Activity activity, final MediaStoreData photo, final int position) {
        new MaterialDialog.Builder(activity)
                .title(com.ixrovel.themelibrary.R.string.delete_photo)
                .theme(Theme.LIGHT)
                .content(com.ixrovel.themelibrary.R.string.photo_deleted_permanently_msg)
                .positiveText(com.ixrovel.themelibrary.R.string.delete)
                .checkBoxPromptRes(com.ixrovel.themelibrary.R.string.update_not_show, false, null)
                .negativeText(com.ixrovel.themelibrary.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteMediaFile(photo);
                        dataChanged = true;
                        // The flag saved is the negation of dialog.isPromptCheckBoxChecked(). deletePhoto reads it to
                        // decide whether this dialog comes up next time.
                        boolean checkValue = !dialog.isPromptCheckBoxChecked();
                        AppThemePrefrences.saveBoolean(activity, "DELETE_PHOTO_DIALOG_NOT_SHOW", checkValue);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        boolean checkValue = !dialog.isPromptCheckBoxChecked();
                        AppThemePrefrences.saveBoolean(activity, "DELETE_PHOTO_DIALOG_NOT_SHOW", checkValue);
                    }
                })
                .show();
    }

    /**
     * Sends the current photo's path to the EDIT_PIC action under request code 9999. If that
     * throws, it opens the launcher screen of the gallery package, and failing that it shows the
     * install dialog.
     */
    private void editPhoto() {
        // getGalleryVersionCode returns the gallery package's version code, or -1 when the package isn't
        // installed. At -1 the install dialog is shown.
        if (getGalleryVersionCode() == -1) {
            showRateDialog(FullScreenPhotos.this);
        } else {

            try {
                String currentPhotoPath = ((MediaStoreData) photoList.get(getCurrentPosition())).path;
                Intent i = new Intent("com.ixrovel.gallery.EDIT_PIC");
                i.putExtra("COMING_FROM", "VIDEO_APP");
                i.putExtra("PATH", currentPhotoPath);
                startActivityForResult(i, 9999);

            } catch (Throwable th) {

                try {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.ixrovel.photosgallery");
                    if (launchIntent != null) {
                        startActivity(launchIntent);//null pointer check in case package name was not found
                        return;
                    }
                } catch (Throwable ee) {
                }

                showRateDialog(FullScreenPhotos.this);
            }
        }

    }

    /**
     * Any throwable from the package lookup is caught and turned into -1.
     */
    private int getGalleryVersionCode() {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    "com.ixrovel.photosgallery", 0);

            return info.versionCode;

        } catch (Throwable ignored) {
        }
        return -1;
    }

    /**
     * Shows file properties for the real photo index; failures are logged.
     */
    private void showInfoDialog() {
        try {
            DialogUtils.showFileProperties(this, (MediaStoreData) photoList.get(getCurrentPosition()), fromPrivate);
        } catch (Exception e) {
            MyLogsKt.logThrowable(new Throwable("Error in FullScreen Photo", e));
            Log.d("showPhotoInfo", "showPhotoInfo: " + e);
        }
    }

    /**
     * Confirms moving one photo out of the private folder. The positive action runs
     * unlockCurrentPhoto, and cancel returns null without doing anything.
     */
    private void showUnlockDialog() {
        ShowCommonActionDialogKt.showCommonActionDialog(FullScreenPhotos.this,
                com.ixrovel.themelibrary.R.drawable.ic_lock_lined,
                getResources().getString(com.ixrovel.themelibrary.R.string.unlocked) + " 1 " + getResources().getString(com.ixrovel.themelibrary.R.string.string_photos),
                getResources().getString(com.ixrovel.themelibrary.R.string.photo_move_public),
                getResources().getString(com.ixrovel.themelibrary.R.string.unlocked),
                getResources().getString(com.ixrovel.themelibrary.R.string.search_engine_cancel),
                this::unlockCurrentPhoto,
                () -> null);
    }

    /**
     * Static so any activity can show the install prompt. The window background is set transparent
     * behind the custom layout. Declining dismisses the dialog with a thank-you toast; accepting
     * opens the store listing and logs an analytics event.
     */
    public static void showRateDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(com.ixrovel.themelibrary.R.layout.gallery_app_install_screen, null);
        builder.setView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        final ImageButton notReallyButton = (ImageButton) dialogView.findViewById(com.ixrovel.themelibrary.R.id.notreally);
        Button enjoyYesButton = (Button) dialogView.findViewById(com.ixrovel.themelibrary.R.id.enjoyyes);

        notReallyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && ThemeUtils.isActivityAlive(activity)) {
                    dialog.dismiss();
                    Utils.showToast(activity, activity.getResources().getString(com.ixrovel.themelibrary.R.string.thank_you));
                }
            }
        });

        enjoyYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();

                    if (ThemeUtils.isActivityAlive(activity)) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixrovel.photosgallery")));
                        FirebaseAnalyticsUtils.sendEvent(activity.getApplicationContext(), "GALLERY_AD_EDIT_CLICKED", "GALLERY_AD_EDIT_CLICKED");

                    }

                } catch (Throwable ignored) {
                }
            }
        });

    }

    /**
     * Set-as path for plain file paths. It sends ACTION_ATTACH_DATA with a file Uri through a
     * chooser under request code 200, which onActivityResult does not handle. A null path returns
     * before the intent is built.
     */
    private void setAsWallpaper() {
        try {
            String currentPhotoPath = ((MediaStoreData) photoList.get(getCurrentPosition())).path;

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            if (currentPhotoPath == null) return;
            Uri uri = Uri.fromFile(new File(currentPhotoPath));

            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/jpg");
            intent.putExtra("mimeType", "image/jpg");

            Intent chooser = Intent.createChooser(intent, getString(com.ixrovel.themelibrary.R.string.set_as_title));
            startActivityForResult(chooser, 200);
            FirebaseAnalyticsUtils.sendEvent(getApplicationContext(), "FULL_IMAGE_SCREEN", "SET_AS");
        } catch (Exception e) {
            MyLogsKt.logThrowable(new Throwable("Set as issue in full screen "));
        }
    }

    /**
     * Removes the session listener while paused; onResume registers it again through
     * startCastServer.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (castContext != null && sessionListener != null) {
                castContext.getSessionManager().removeSessionManagerListener(sessionListener);
            }
        } catch (Exception ignored) {
        }
        resumed = false;
    }

    /**
     * Returns Unit to match the Kotlin callback of the dialog. It passes a one-item list together
     * with the real index. onFilesMoved's private branch removes by the first element of the list
     * it receives. New users on Android 11 get MovePhotoAsyncTaskForR.
     */
    private Unit unlockCurrentPhoto() {
        try {
            ArrayList mediaList = new ArrayList();
            mediaList.add(photoList.get(getCurrentPosition()));
            ArrayList positions = new ArrayList();
            positions.add(getCurrentPosition());
            if (ThemeUtils.isNewUserOnAndroid11(getApplicationContext())) {
                new MovePhotoAsyncTaskForR(this, this, mediaList, positions, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new MovePhotoAsyntask(this, this, mediaList, positions, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * castConnected and castFailed are toggled by the route callback so that each connect or drop
     * toast shows only once per change.
     */
    private boolean castConnected = false;
    private boolean castFailed = false;

    /**
     * In private mode, list holds indexes, and the int cast selects remove(int), so the photo is
     * removed by position. Otherwise the object in currentPhoto is removed. If that empties the
     * list the screen closes; if not, a snackbar offers to open the trash screen.
     */
    @Override
    public void onFilesMoved(ArrayList list, boolean isFromPublicFolder) {
        try {
            if (fromPrivate) {
                // list holds the index of the photo that was moved out of the private folder
                if (list != null && list.size() > 0) {
                    photoList.remove(((int) list.get(0)));
                    pagerAdapter.setPhotos(photoList);
                    Toasty.success(this.getApplicationContext(), getResources().getString(com.ixrovel.themelibrary.R.string.photo_move_public), Toast.LENGTH_SHORT, true).show();
                    dataChanged = true;
                }
            }else {
                if (currentPhoto != null) {
                    photoList.remove(currentPhoto);
                    pagerAdapter.setPhotos(photoList);
                    dataChanged = true;
                    if (photoList.size() > 0) {
                        com.isseiaoki.simplecropview.util.Utils.showTopSnackBar(FullScreenPhotos.this, mainContent, getString(com.ixrovel.themelibrary.R.string.file_moved_into_trash), true, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent("com.ixrovel.music.trash.TrashActivity");
                                intent.putExtra(ThemeUtils.trashOpenIndexKey, 1);
                                FullScreenPhotos.this.startActivity(intent);
                            }
                        });
                    } else {
                        onBackPressed();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Notification launches open the launch intent of the named package with a cleared task. If
     * that package is missing, plain back runs. Deep links open the splash for flow 1 or the base
     * screen for flow 2, and simply finish otherwise. All other launches return through
     * finishWithResult.
     */
    @Override
    public void onBackPressed() {
        if(fromNotification){
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.ixrovel.music.videoplayer");
            if (intent != null) {
                intent.putExtra("FROM_NOTIFICATION", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        } else if(fromDeepLink) {
            if (deepLinkType == 1) {
                Intent intent = new Intent("com.ixrovel.music.videoplayer.SSSplash");
                intent.putExtra("FROM_DEEPLINK", true);
                startActivity(intent);
                finish();
            } else if (deepLinkType == 2) {
                Intent intent = new Intent("com.ixrovel.music.BaseActivity");
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else {
            finishWithResult();
        }
    }

    /**
     * Follows the same pattern as showDeepLinkAd with the entry flow and ID, and is skipped
     * entirely when ads are off for the user; only flow 1 loads.
     */
    private void showEntryAd() {
        if (ThemeUtils.isAdsDisabledForUser(getApplicationContext())) {
            return; // Ads are disabled, no need to proceed
        }

        new CoroutineThread(){
            private long entryType=0;
            private String interstitialID="";

            public void doInBackground(){
                entryType=RemotConfigUtils.getInterstitialEntryAdFlow(getApplicationContext());
                interstitialID=RemotConfigUtils.getEntryInterstitialId(getApplicationContext());
            }

            public void onPostExecute(){
                if (entryType==1){
                    if(UnityAdsUtilsKt.isUnityAdsEnabled()) {
                        loadInterstitial(interstitialID);
                    } else {
                        // An already loaded entry ad is reused
                        if (EntryInterstitialSingletone.getInstance().getInterstitialAd() == null &&!TextUtils.isEmpty(interstitialID)) {
                            loadInterstitial(interstitialID);
                        }
                    }
                }
            }
        }.executeForActivityLifeCycle(this);

    }

    /**
     * DELETED is always true, so only the result code tells the cases apart: RESULT_OK only when
     * dataChanged is set. Writing photoList back to PhotoDataHolder hands the pruned list to the
     * caller.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("DELETED", true);
        if (dataChanged) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }
        PhotoDataHolder.setPhotoList(photoList);

        super.onBackPressed();
        overridePendingTransition(com.ixrovel.themelibrary.R.anim.scale_to_center, com.ixrovel.themelibrary.R.anim.push_down_out);
    }

    private SectionsPagerAdapter pagerAdapter;

    /**
     * After removal, sessionListener is nulled; startCastServer checks it for null before
     * registering it.
     */
    @Override
    protected void onDestroy() {
        alive = false;
        try {
            if (castContext != null && sessionListener != null) {
                castContext.getSessionManager().removeSessionManagerListener(sessionListener);
            }
            sessionListener = null;
        } catch (Throwable ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * A static nested fragment, so the system can recreate it without an activity instance. It
     * reads everything from its arguments and reaches the activity only through getActivity.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";
        private RequestOptions requestOptions;
        private String imagePath;
        private Boolean isCleaner=false;

        public PlaceholderFragment() {
        }

        public static PlaceholderFragment newInstance(int sectionNumber,String imagePath,boolean isCleaner) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            args.putString("ARG_IMAGE_PATH", imagePath);
            args.putBoolean("ARG_CLEANER", isCleaner);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Disk and memory caching are both off, so each page decodes from the source. fitCenter
         * scales the whole photo to fit the view.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            imagePath = getArguments().getString("ARG_IMAGE_PATH");
            isCleaner = getArguments().getBoolean("ARG_CLEANER");

            requestOptions = new RequestOptions();
            requestOptions.fitCenter();
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestOptions.skipMemoryCache(true);
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_full_screen_photos, container, false);

            ImageView fullImage =  rootView.findViewById(R.id.full_image);

            // Cleaner photos load with Glide's defaults, without the options above or the fade.
            if (isCleaner){
                Glide.with(this).load(imagePath).into(fullImage);

            }else {
                Glide.with(this)
                        .load(imagePath)
                        .apply(requestOptions)
                        .transition(GenericTransitionOptions.with(com.ixrovel.themelibrary.R.anim.fade_in))
                        .into(fullImage);
            }

            fullImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps toggle the controls only outside status and cleaner mode, and only
                    // while the host is a live FullScreenPhotos.
                    if (!isStatusMode()) {
                        if (!isCleaner) {
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                if (getActivity() instanceof FullScreenPhotos) {
                                    ((FullScreenPhotos) getActivity()).toggleControls();
                                }
                            }
                        }
                    }
                }
            });
            return rootView;
        }
    }

    /**
     * Flips the bars based on the toolbar's current visibility and records the choice in
     * controlsVisible for onPageSelected. The float holder is hidden on every screen except trash,
     * and shown only outside trash and private mode.
     */
    public void toggleControls() {

            if (toolbar != null) {
                if (toolbar.getVisibility() == View.VISIBLE) {
                    toolbar.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);
                    controlsVisible = false;

                        if(!fromTrash) {
                            if (floatHolder != null)
                                floatHolder.setVisibility(View.GONE);
                        }
                } else {
                    controlsVisible = true;
                    toolbar.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                    if(!fromTrash && !fromPrivate) {
                        if (floatHolder != null){
                            floatHolder.setVisibility(View.VISIBLE);}

                    }
                }
            }


    }

    public void sharePhoto() {
        if (photoList != null && viewPager != null && getCurrentPosition() < photoList.size()) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");

            MediaStoreData media = (MediaStoreData) photoList.get(getCurrentPosition());
            if (media == null) return;
            String path = media.path;

            if (path == null || path.isEmpty()) {
                path = media.secondaryTag;
            }

            if (path == null || path.isEmpty()) return;

            Log.d("nativebug", "shareImage:path " + path);

            try {
                Uri uri;

                if (path.startsWith("content://")) {
                    uri = Uri.parse(path);
                } else {
                    // Public or internal file
                    File file = new File(path);
                    if (ThemeUtils.isOreoOrHigher()) {
                        uri = FileProvider.getUriForFile(getApplicationContext(), "com.ixrovel.music.videoplayer.provider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                }

                share.putExtra(Intent.EXTRA_STREAM, uri);

                RemotConfigUtils.appendShareLink(share);

                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, getString(com.ixrovel.themelibrary.R.string.share_photos_chooser)));

            } catch (Exception e) {
                Log.d("nativebug", "shareImage:exp " + e.getMessage());
                    Toasty.error(getApplicationContext(), getApplicationContext().getString(com.ixrovel.themelibrary.R.string.error_sharing_photo_protected), Toast.LENGTH_LONG, true).show();
                MyLogsKt.logThrowable(new Throwable("Sharing issue", e));
            }
        }
    }

    /**
     * Code 9999 is the edit result and 345 the slideshow. 20108 and 20103 remove currentPhoto on
     * RESULT_OK, and 20119 moves it to trash. Other codes, such as 0 from crop and 200 from set
     * as, fall through.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9999 ) {

            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String newPath = data.getStringExtra("PATH");
                    if (!TextUtils.isEmpty(newPath)) {
                        long time = System.currentTimeMillis();
                        // The edited copy is added at the front with only its path and times
                        // filled in. getAdjustedPosition(0) is 0, so the pager shows it.
                        MediaStoreData added_media = new MediaStoreData(0, newPath, 0, "",
                                time, time, 0, "", "");

                        if (photoList != null) {
                            photoList.add(0, added_media);
                        }

                        pagerAdapter.setPhotos(photoList);
                        viewPager.setCurrentItem(getAdjustedPosition(0));
                    }
                }

            }
        }
        else if(requestCode == 345){
            // The slideshow returns 98 with the photo index it stopped on, and the pager moves to
            // the matching pager index.
            if (resultCode==98){
                if (data == null) return;
                int position = data.getIntExtra("stop_position", 0);
                if(position>-1){
                    if (viewPager != null) {
                        viewPager.setCurrentItem(getAdjustedPosition(position));
                    }
                }
            }
        } else if (requestCode == 20108 || requestCode == 20103) {
            if (resultCode == RESULT_OK) {
                if (currentPhoto != null) {
                    photoList.remove(currentPhoto);
                    pagerAdapter.setPhotos(photoList);
                    Toasty.success(getApplicationContext(), getResources().getString(com.ixrovel.themelibrary.R.string.file_delete_success), Toast.LENGTH_SHORT, true).show();
                    dataChanged = true;
                }
            } else {
                Utils.showToast(this, getResources().getString(com.ixrovel.themelibrary.R.string.permission_required));
            }
        } else if (requestCode == 20119) {
            if (resultCode == RESULT_OK) {
                if (currentPhoto != null) {
                    ArrayList mediaList = new ArrayList();
                    mediaList.add(currentPhoto);
                    // With RESULT_OK, the stored currentPhoto is moved to trash; onFilesMoved then
                    // removes it from the list.
                    new MovePhotoInTrash(this, this, mediaList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                Toast.makeText(this, com.ixrovel.themelibrary.R.string.permission_required, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Routes the bar buttons by view id. The delete button reads its settings off the main thread
     * before choosing a flow.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.imageButtonDelete) {
            try {
                new CoroutineThread() {
                    boolean photoDeleteDialog,isTrashEnable;
                    @Override
                    public void doInBackground() {
                        // Both settings default to true when unset, so the first delete outside
                        // private mode uses the trash dialog.
                        photoDeleteDialog = AppThemePrefrences.readBooleanOrDefault(FullScreenPhotos.this, "PHOTO_DELETE_DIALOG", true);
                        isTrashEnable=AppThemePrefrences.readBooleanOrDefault(FullScreenPhotos.this,"IS_TRASH_ENABLE",true);
                    }

                    @Override
                    public void onPostExecute() {

                        // With trash on and outside private mode, DeleteDialog asks whether to
                        // delete for good (result true) or move to trash (false). Without it,
                        // Android 11 and later deletes at once, and older versions go through
                        // showDeleteDialog or deletePhoto depending on the saved flag.
                        if (isTrashEnable&& !fromPrivate){
                                new DeleteDialog(FullScreenPhotos.this,
                                        getResources().getString(com.ixrovel.themelibrary.R.string.delete_trash_photo),
                                        getResources().getString(com.ixrovel.themelibrary.R.string.delete_dialog_body_photo),
                                        new DeleteDialogListener() {
                                            @Override
                                            public void onResult(Boolean result) {
                                                if (photoList != null && viewPager != null && getCurrentPosition() < photoList.size()) {
                                                    // currentPhoto is stored first so the later result
                                                    // and move callbacks know which photo to drop.
                                                    currentPhoto = (MediaStoreData) photoList.get(getCurrentPosition());
                                                    if (result) {
                                                        if(ThemeUtils.isAndroid11OrHigher() ) {
                                                            if (photoList != null && viewPager != null && getCurrentPosition() < photoList.size()) {

                                                                currentPhoto = null;
                                                                currentPhoto = (MediaStoreData) photoList.get(getCurrentPosition());
                                                                deleteMediaFile(currentPhoto );
                                                            }
                                                        }else {
                                                            if (photoList != null && viewPager != null && getCurrentPosition() < photoList.size()) {
                                                                deleteMediaFile( (MediaStoreData) photoList.get(getCurrentPosition()));
                                                               dataChanged = true;
                                                            }
                                                        }

                                                    } else {
                                                        if (photoList != null && viewPager != null && getCurrentPosition() < photoList.size()) {
                                                            currentPhoto = null;
                                                            currentPhoto = (MediaStoreData) photoList.get(getCurrentPosition());
                                                            if (ThemeUtils.isAndroid11OrHigher() ) {
                                                                if (photoList != null && viewPager != null && getCurrentPosition() < photoList.size()) {

                                                                    currentPhoto = null;
                                                                    currentPhoto = (MediaStoreData) photoList.get(getCurrentPosition());
                                                                    String path = currentPhoto.path;
                                                                    // On Android 11 and later, only a file in the
                                                                    // Statuses folder moves straight to trash with its
                                                                    // original deleted; other files go through
                                                                    // Utils.requestWriteAccess first.
                                                                    if (!TextUtils.isEmpty(path) && path.contains(".Statuses")) {
                                                                        ArrayList mediaList = new ArrayList();
                                                                        mediaList.add(currentPhoto);
                                                                        MovePhotoInTrash moveFilesInTrash = new MovePhotoInTrash(FullScreenPhotos.this, FullScreenPhotos.this,
                                                                                mediaList);
                                                                        moveFilesInTrash.setDeleteOriginal();
                                                                        moveFilesInTrash.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                                    } else
                                                                        com.ixrovel.photosgallery.utils.Utils.requestWriteAccess(FullScreenPhotos.this, path);
                                                                }
                                                            } else {
                                                                if (photoList != null && viewPager != null && getCurrentPosition() < photoList.size()) {
                                                                    ArrayList mediaList = new ArrayList();
                                                                    mediaList.add(currentPhoto);
                                                                    new MovePhotoInTrash(FullScreenPhotos.this, FullScreenPhotos.this,
                                                                            mediaList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }, false);
                                return;

                        }
                        if (ThemeUtils.isAndroid11OrHigher() ) {
                            if (photoList != null && viewPager != null && getCurrentPosition() < photoList.size()) {
                                currentPhoto = null;
                                currentPhoto = (MediaStoreData) photoList.get(getCurrentPosition());
                                deleteMediaFile( currentPhoto);
                            }

                            return;
                        }
                        if (photoDeleteDialog) {
                            showDeleteDialog(FullScreenPhotos.this);
                        } else {
                            deletePhoto();
                        }
                    }
                }.executeForActivityLifeCycle(this);
            } catch (Exception  ignored) {
            }
        } else if (viewId == R.id.imageButtonInfo) {
            showInfoDialog();
        } else if (viewId == R.id.unlock) {
            showUnlockDialog();
        } else if (viewId == R.id.imageButton_set_as) {
            try {
                // On Android 11 and later, a document URI is first decoded to a bitmap with Glide,
                // saved as a PNG under Pictures/.SetAsFile, and set from that copy. Plain paths go
                // to setAsWallpaper.
                if (ThemeUtils.isAndroid11OrHigher() && getCurrentPosition() < photoList.size()) {
                    boolean isDocUri = DocumentsContract.isDocumentUri(this, Uri.parse(((MediaStoreData) photoList.get(getCurrentPosition())).path));
                    if (isDocUri) {
                        Glide.with(this).asBitmap().load(((MediaStoreData) photoList.get(getCurrentPosition())).path).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                try {
                                    new CoroutineThread() {
                                        private String savedPath;

                                        @Override
                                        public void doInBackground() {
                                            try {
                                                // Create the hidden folder if it doesn't exist.
                                                String privateDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + ".SetAsFile";

                                                File privateDirectory = new File(privateDir);
                                                if (!privateDirectory.exists()) {
                                                    privateDirectory.mkdir();
                                                }

                                                // The fixed name is reused by deleting the previous
                                                // copy; if that deletion fails, getAvailableFileName
                                                // picks a numbered name.
                                                String tempFileName = ".set_as_file.png";
                                                File tempFile = new File(privateDir + File.separator + tempFileName);
                                                if (tempFile.exists()) {
                                                    boolean isDeleted = tempFile.delete();
                                                    if (!isDeleted) {
                                                        tempFileName = getAvailableFileName(privateDir);
                                                    }
                                                }
                                                File outputFile = new File(privateDir + File.separator + tempFileName);
                                                savedPath = com.ixrovel.photosgallery.utils.Utils.saveBitmapAsPng(resource, outputFile.getPath());

                                            } catch (Throwable ignored) {
                                            }
                                        }

                                        @Override
                                        public void onPostExecute() {
                                            try {
                                                if (ThemeUtils.isActivityAlive(FullScreenPhotos.this) && !TextUtils.isEmpty(savedPath)) {
                                                    com.ixrovel.photosgallery.utils.Utils.setAsWallpaper(FullScreenPhotos.this, savedPath);
                                                }
                                            } catch (Throwable ignored) {
                                            }
                                        }
                                    }.executeForActivityLifeCycle(FullScreenPhotos.this);
                                } catch (Exception ignored) {
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                        });
                        return;
                    }
                }
                setAsWallpaper();
            } catch (Exception ignored) {
            }
        } else if (viewId == R.id.imageButtonshare) {
            sharePhoto();
        } else if (viewId == R.id.imageSlideShow) {
            // The slideshow reads the list from PhotoDataHolder and starts from the real index.
            // Its result comes back under request code 345.
            PhotoDataHolder.setPhotoList(photoList);
            Intent intent = new Intent(FullScreenPhotos.this, SlideShowActivity.class);
            if (viewPager != null) {
                intent.putExtra("start_from", getCurrentPosition());
            }
            startActivityForResult(intent,requestCode);
        } else if (viewId == R.id.imageButtonEdit) {
            editPhoto();
        } else if (viewId == R.id.restore_trash) {
            try {
                new MaterialDialog.Builder(this)
                        .title(getResources().getString(com.ixrovel.themelibrary.R.string.restore_one_file))
                        .theme(Theme.LIGHT)
                        .content(com.ixrovel.themelibrary.R.string.file_restoring_in_public_folder)
                        .positiveText(com.ixrovel.themelibrary.R.string.Restore)
                        .negativeText(com.ixrovel.themelibrary.R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The move to the public trash path, which keeps the same file
                                // name, and the media scan run off the main thread. The list
                                // changes afterwards only if the move succeeded, and an emptied
                                // list closes the screen.
                                new CoroutineThread() {
                                    MediaStoreData media;
                                    boolean moved = false;
                                    String newPath = null;

                                    @Override
                                    public void doInBackground() {
                                        try {
                                            media = (MediaStoreData) photoList.get(getCurrentPosition());
                                            newPath = StorageUtils.getTrashPublicPath() + "/" + new File(media.path).getName();
                                            moved = StorageUtils.move(media.path, newPath);
                                            if (moved) {
                                                android.content.Context context = ThemeAppContextImpl.Companion.getAppContext();
                                                StorageUtils.scanMediaFile(context, newPath);
                                            }
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onPostExecute() {
                                        try {
                                            if (moved) {
                                                photoList.remove(media);
                                                pagerAdapter.setPhotos(photoList);
                                                dataChanged = true;
                                                if (photoList.size() > 0) {
                                                    Toasty.success(getApplicationContext(), getApplicationContext().getString(com.ixrovel.themelibrary.R.string.file_moved_in_public_folder), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    onBackPressed();
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }.executeForActivityLifeCycle(FullScreenPhotos.this);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .show();
            } catch (Exception  ignored) {
            }
        } else if (viewId == R.id.delete_trash) {
            try {
                new MaterialDialog.Builder(this)
                        .title(getResources().getString(com.ixrovel.themelibrary.R.string.delete_one_file))
                        .theme(Theme.LIGHT)
                        .content(com.ixrovel.themelibrary.R.string.delete_dialog_warning)
                        .positiveText(com.ixrovel.themelibrary.R.string.delete)
                        .negativeText(com.ixrovel.themelibrary.R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Deletes the trashed file directly on the main thread; the list
                                // changes only when File.delete returns true.
                                MediaStoreData media = (MediaStoreData) photoList.get(getCurrentPosition());
                                File in = new File(media.path);
                                if (in.delete()) {
                                    photoList.remove(media);
                                    pagerAdapter.setPhotos(photoList);
                                    dataChanged = true;
                                    if (photoList.size() > 0) {
                                        Toasty.success(getApplicationContext(), getResources().getString(com.ixrovel.themelibrary.R.string.file_delete_success), Toast.LENGTH_SHORT, true).show();
                                    } else {
                                        onBackPressed();
                                    }
                                }
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns the first free .set_as_file_N.png, starting at N = 1. An existing file is deleted
     * and the same N is checked again, so N only grows when a deletion fails. For example, if _1
     * cannot be deleted and _2 can, the result is .set_as_file_2.png.
     */
    private static String getAvailableFileName(String privateDir) {
        int suffix = 1;
        while (true) {
            String tempFileName = ".set_as_file_" + suffix + ".png";
            File tempFile = new File(privateDir + File.separator + tempFileName);
            if (!tempFile.exists()) {
                // The file doesn't exist, use this suffix.
                return tempFileName;
            }

            // Try deleting the file and check if the deletion is successful.
            if (tempFile.delete()) {
                // If successfully deleted, no need to increment the suffix.
            } else {
                // If deletion failed, increment the suffix and try again.
                suffix++;
            }
        }
    }

    /**
     * Registers the session listener again after onPause removed it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (castEnabled) {
            startCastServer();
        }
    }

    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Builds the queue off the main thread and stores it in CastQueueHolder. It then loads the
     * queue on the client captured at call time, starting at currentPosition with repeat mode 0.
     * An IllegalArgumentException from queueLoad shows the exceed_max warning.
     */
    private void loadCastQueue(int currentPosition) {
        final RemoteMediaClient remoteMediaClient = remoteClient;
        new CoroutineThread() {
            MediaQueueItem[] queueItems;
            @Override
            public void doInBackground() {
                try {
                    queueItems = buildQueueItems(photoList);
                    CastQueueHolder.setMediaQueueItems(queueItems);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onPostExecute() {
                try {
                    if(queueItems!=null)
                        remoteMediaClient.queueLoad(queueItems, currentPosition,0, new JSONObject());

                } catch (IllegalArgumentException e) {
                    Toasty.warning(getApplicationContext() ,getApplicationContext().getString(com.ixrovel.themelibrary.R.string.exceed_max)).show();
                }
            }
        }.executeForActivityLifeCycle(this);
    }

    /**
     * Items whose MediaInfo cannot be built are skipped. Each item autoplays and preloads 20
     * seconds ahead. An empty result or a failure returns null, which loadCastQueue treats as
     * nothing to load.
     */
    MediaQueueItem[] buildQueueItems(final List list) {
        try {
            List<MediaQueueItem> mediaItems = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                try {
                    MediaQueueItem item = new MediaQueueItem.Builder(buildMediaInfo((MediaStoreData) list.get(i)))
                            .setAutoplay(true)
                            .setPreloadTime(20).build();

                    mediaItems.add(item);
                } catch (Exception ignored) {
                }
            }

            if (mediaItems.size() > 0) {
                MediaQueueItem[] items = new MediaQueueItem[mediaItems.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = mediaItems.get(i);
                }
                return items;
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * The URL points at the local server on port 8080, with the external storage root cut from the
     * path and each segment encoded while slashes are kept. For example, with root
     * /storage/emulated/0 and path /storage/emulated/0/DCIM/a b.jpg, the URL ends in
     * :8080//DCIM/a%20b.jpg.
     */
    MediaInfo buildMediaInfo(MediaStoreData photo) {
        final String path = photo.path;
        String name = new File(photo.path).getName();

        final String serverImagePath = "http://" + ChromeCastUtils.INSTANCE.getServerIp() + ":8080/" + Uri.encode(path.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), ""), "/");

        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_PHOTO);
        metadata.putString(MediaMetadata.KEY_TITLE, "Casting ASD player");
        metadata.putString(MediaMetadata.KEY_SUBTITLE, name);
        // This second KEY_TITLE replaces the first, so the receiver shows the file name as the
        // title.
        metadata.putString(MediaMetadata.KEY_TITLE, name);
        metadata.putString(ChromeCastUtils.INSTANCE.getKeyCreatedTime(), photo.dateTakenText);
        metadata.putString(ChromeCastUtils.INSTANCE.getKeySize(), com.ixrovel.photosgallery.utils.Utils.formatFileSize(photo.size));
        metadata.putString(ChromeCastUtils.INSTANCE.getKeyPath(), photo.path);
        metadata.putString(ChromeCastUtils.INSTANCE.getKeyNewTag(), photo.newTag);
        metadata.addImage(new WebImage(Uri.parse(serverImagePath)));

        JSONObject customData = new JSONObject();
        try {
            customData.put("description", photo.displayName);
        } catch (JSONException e) {
            AppLog.INSTANCE.logError("TAG", "Failed to add description to the json object", e);
        }

        return new MediaInfo.Builder(serverImagePath)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("image/*")
                .setMetadata(metadata)
                .setCustomData(customData).build();
    }

    /**
     * Set by startCasting; while it is non-null, onPageSelected moves the cast queue along with
     * the pager.
     */
    private RemoteMediaClient remoteClient = null;

    /**
     * Needs a non-empty list, an index inside it and a local IP; without an IP it asks the user to
     * join Wi-Fi or a hotspot. It records the IP for buildMediaInfo and starts WebService. If the
     * session has a client, it keeps that client in remoteClient and loads the queue.
     */
    void startCasting(int position, Activity activity, CastSession session) {
        if (photoList != null && photoList.size() > 0 && position < photoList.size()) {
            final String ip = ChromeCastUtils.INSTANCE.getLocalIpAddress(activity);
            if (ip != null) {
                ChromeCastUtils.INSTANCE.setServerIp(ip);
                final Intent webServiceIntent = new Intent(activity, WebService.class);
                activity.startService(webServiceIntent);

                if (session != null && session.getRemoteMediaClient() != null) {
                    remoteClient = session.getRemoteMediaClient();

                    loadCastQueue(position);
                }
            } else {
                Toast.makeText(activity, getString(com.ixrovel.themelibrary.R.string.connect_to_wifi_or_hotspot), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
