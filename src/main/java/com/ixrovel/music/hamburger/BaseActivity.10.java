/*
 * Main host screen that swaps feature fragments into the shared container view, drives a mini
 * now-playing bar from the bound background play service, and hosts a profile-image bottom sheet.
 * Most public methods are callbacks from the fragments and services it implements listeners for:
 * each one either replaces or adds a fragment, updates the toolbar and system bars, or delegates
 * to helpers it inherits. State shared across callbacks includes the toolbar, the lazily created
 * profile sheet, the bound service reference, the remembered folder path and the entry-ad flag.
 * Navigation usually goes through the support fragment manager with a back-stack entry, so the
 * back button returns to the previous screen.
 */
package com.ixrovel.music.hamburger;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.example.common_player.BackgroundPlayServiceListener;
import com.example.common_player.backgroundservice.CommonBackgroundPlayService;
import com.example.common_player.listener.VideoTupleVisibilityListener;
import com.example.game_lib.GameThemeUtils;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.pipad.PipAd;
import com.ixrovel.activity.NewPlaylistDetailActivity;
import com.ixrovel.adapter.RecyclerListDragSwipeAdapter;
import com.ixrovel.asynctask.FetchSavedNowPlayingModel;
import com.ixrovel.intrface.RecyclerItemListener;
import com.ixrovel.music.CloseDrawerListener;
import com.ixrovel.music.DashboardFragment;
import com.ixrovel.music.OnMyActivityFragmentInteractionListener;
import com.ixrovel.music.dialog.DialogUtils;
import com.ixrovel.music.folder.AudioFolderFragment;
import com.ixrovel.music.fragment.AudioEqualizerFragment;
import com.ixrovel.music.fragment.CloseMusicListener;
import com.ixrovel.music.fragment.PlaylistBrowseFragment;
import com.ixrovel.music.fragment.PlaylistDetailActivityFragment;
import com.ixrovel.music.fragment.SlidePlayerFragment;
import com.ixrovel.music.fragment.TabFragment;
import com.ixrovel.music.fragments.VideoFolderFragment;
import com.ixrovel.music.fragments.VideoListFragment;
import com.ixrovel.music.genres.GenereFragment;
import com.ixrovel.music.inappupdate.LazyInAppUpdate;
import com.ixrovel.music.myactivity.MeScreenNewFragment;
import com.ixrovel.music.myactivity.MyActivityFragment;
import com.ixrovel.music.paid.OnPurchasedNotifyListener;
import com.ixrovel.music.ytube.homepage.YouTubeHomePageFragment;
import com.ixrovel.photosgallery.FileFromBitmap;
import com.ixrovel.photosgallery.fragments.AlbumFragment;
import com.ixrovel.photosgallery.photo.PhotoListFragment;
import com.ixrovel.sdcard.SdcardDetailScreenFragment;
import com.ixrovel.smartplaylist.SmartPlaylistHost;
import com.ixrovel.systemcompat.SystemBarsCompat;
import com.ixrovel.themelibrary.AllowFolderFragment;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.BaseActivityParentCastListener;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RateusListener;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

import es.dmoral.toasty.Toasty;
import java.util.ArrayList;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * One activity acts as the listener for many fragments and services, so their events arrive here
 * and are turned into fragment transactions on the container, toolbar changes or dialogs.
 */
public class BaseActivity extends BaseActivityParent implements PipAd.SharedBannerHost,
        NavigationView.OnNavigationItemSelectedListener,
        AlbumFragment.OnListFragmentInteractionListener,
        VideoListFragment.OnListFragmentInteractionListener,
        VideoFolderFragment.OnListFragmentInteractionListener,
        TabFragment.OnFragmentInteractionListener,
        GenereFragment.OnGenreListFragmentInteractionListener,
        PlaylistBrowseFragment.OnPlayListFragmentInteractionListener,
        SlidePlayerFragment.OnSlidePlayerFragmentInteractionListener,
        AudioFolderFragment.OnAudioFolderFragmentInteractionListener, EasyPermissions.PermissionCallbacks, ServiceConnection, RateusListener,
        FetchSavedNowPlayingModel, AllowFolderFragment.OnAllowPermissionFragmentInteractionListener,
        MyActivityFragment.OnMyActivityFragmentInteractionListener,
        RecyclerViewItemClickListener, RecyclerItemListener, BannerAdListener,
        OnPurchasedNotifyListener, PhotoListFragment.OnHiddenFragmentInteractionListener, YouTubeHomePageFragment.OnFragmentInteractionListener,
        VideoFolderFragment.EntryInterstitialAdListener, CloseDrawerListener, BackgroundPlayServiceListener, VideoTupleVisibilityListener, OnMyActivityFragmentInteractionListener,
        BaseActivityParentCastListener, MeScreenNewFragment.OnProfileFragmentInteractionListener, CloseMusicListener, BottomNavigationView.OnNavigationItemSelectedListener, LazyInAppUpdate.UpdatePreferenceListener, FileFromBitmap.PhotoCaptureListener, PlayerInterstitialCommand, SmartPlaylistHost {

    // Mini player bar: updateNowPlayingBar shows it for a non-null video and hides it for null.
    private LinearLayout miniPlayerContainer;
    private TextView titleText, durationText;
    private RoundCornerImageView albumArtView;
    private TextView titleView;
    private TextView subtitleView;
    // Its themeIndex picks the navigation bar colour in applyThemeColor, which reads it without a
    // null check, so it must be set before that method runs.
    private SlidePlayerFragment slidePlayerFragment;
    private View contentView;
    private RotateAnimation rotateAnimation;
    // Created on first use in showProfileImageSheet and then reused; while it is showing, further
    // calls return early.
    private BottomSheetDialog profileBottomSheet;
    private ImageView avatarImageView;
    private TextView homeUserName;
    private boolean isServiceBound;
    private boolean isActivityResumed;
    private boolean refreshPending;

    // Reset to false by clearPendingAd.
    private boolean entryAdShown;

    protected Toolbar toolbar;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    private BottomNavigationView bottomNavigationView;

    // -1 means no index selected yet.
    public int selectedIndex = -1;

    public String currentTag = "";
    private boolean hasRestored = false;

    boolean isBackPressAllowed = true;
    // Null until the service is bound; updateNowPlayingBar checks it before reading the play
    // state.
    CommonBackgroundPlayService backgroundPlayService;
    LinearLayout bottomContainer;
    // Both drag helpers may be null; startItemDrag and refreshDragList do nothing in that case.
    ItemTouchHelper itemTouchHelper;
    RecyclerListDragSwipeAdapter dragSwipeAdapter;

    private ArrayList selectedItems = new ArrayList();
    boolean allowHiddenFolders;

    // Set back to true each time the profile sheet is built.
    private boolean firstLaunch = true;

    // Filled lazily with the external storage root on the first openVideoFolders call, then kept
    // for later calls.
    private String currentFolderPath;

    // A null video hides the bar; otherwise the bar is filled with duration, thumbnail and title.
    // Any exception thrown while updating the views is swallowed, so a missing view never stops
    // the caller.
    @Override
    public void updateNowPlayingBar(VideoFileInfo videoFileInfo) {
        try {
            if (videoFileInfo != null) {
                // While a TabFragment is on screen the bar's visibility is left unchanged; on
                // other screens it is shown and the layout is adjusted to make room.
                if (!(getCurrentFragment() instanceof TabFragment)) {
                    miniPlayerContainer.setVisibility(View.VISIBLE);
                    adjustForMiniPlayer();
                }
                // With a detail duration of "03:15" the text becomes the duration label string,
                // then ": ", then "03:15"; an empty duration hides the field instead.
                if (!TextUtils.isEmpty(videoFileInfo.getFile_duration_inDetail())) {
                    durationText.setVisibility(View.VISIBLE);
                    String text = getString(com.ixrovel.themelibrary.R.string.duration) + ": " + videoFileInfo.getFile_duration_inDetail();
                    durationText.setText(text);
                } else {
                    durationText.setVisibility(View.GONE);
                }
                // Glide loads a frame from the video file path into the art view, showing the
                // placeholder until it is ready.
                Glide.with(this).load(videoFileInfo.file_path)
                        .placeholder(com.ixrovel.themelibrary.R.drawable.video_placeholder)
                        .into(albumArtView);
                titleText.setText(videoFileInfo.file_name);

                // The play/pause icon is set after 1000 ms, giving the service time to report its
                // state; isPlaying returns a Boolean that can be null, so it is checked before
                // unboxing.
                new DelayUtils() {
                    @Override
                    public void onDelayComplete() {
                        if (backgroundPlayService != null && backgroundPlayService.isPlaying() != null) {
                            if (backgroundPlayService.isPlaying()) {
                                getPlayPauseButton(BaseActivity.this).setImageResource(com.ixrovel.music.videoplayer.R.drawable.ic_player_pause);
                            } else {
                                getPlayPauseButton(BaseActivity.this).setImageResource(com.ixrovel.themelibrary.R.drawable.ic_player_play);
                            }
                        }
                    }
                }.startForActivity(this, 1000);
            } else {
                miniPlayerContainer.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    // Toolbar and status bar always get the given colour. The navigation bar depends on the player
    // theme index: 0 gives black, 2 gives the theme2_bg colour, and any other index, for example
    // 1, gives the same colour passed in.
    public void applyThemeColor(int mColor) {
        toolbar.setBackgroundColor(mColor);
        SystemBarsCompat.setStatusBarColor(getWindow(), mColor);
        if (slidePlayerFragment.themeIndex == 0) {
            SystemBarsCompat.setNavigationBarColor(getWindow(), Color.BLACK);
        } else if (slidePlayerFragment.themeIndex == 2) {
            SystemBarsCompat.setNavigationBarColor(getWindow(), getResources().getColor(com.ixrovel.music.R.color.theme2_bg));
        } else {
            SystemBarsCompat.setNavigationBarColor(getWindow(), mColor);
        }
    }

    @Override
    public void onBannerHeightChanged(int height) {
    }

    // Delegates with the final argument true; showLanguageDialogAfterAd calls the same helper with
    // force false and an empty log tag.
    @Override
    public boolean showEntryInterstitialAd(final InterstitialAdEventCallback callback, boolean force, String logTag) {
        return showLoadedEntryInterstitial(callback, force, logTag, true);
    }

    @Override
    public void onPlaybackRestored() {
        toggleNightMode();
    }

    // The holder is ignored; the whole adapter is redrawn.
    @Override
    public void refreshDragList(RecyclerView.ViewHolder holder) {
        if (dragSwipeAdapter != null) {
            dragSwipeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStatusChanged(int status) {

    }

    // Forwards true to onServiceStateChanged so the playback controls are treated as active.
    @Override
    public void showPlaybackControls() {

        onServiceStateChanged(true);
    }

    // Binding waits 400 ms. BIND_ADJUST_WITH_ACTIVITY ties the service's process importance to
    // this activity's visibility, and any exception from bindService is swallowed.
    @Override
    public void bindBackgroundService() {
        new DelayUtils() {
            @Override
            public void onDelayComplete() {
                try {
                    Intent intent = new Intent(BaseActivity.this, CommonBackgroundPlayService.class);
                    bindService(intent, getServiceConnection(BaseActivity.this), Context.BIND_ADJUST_WITH_ACTIVITY);
                } catch (Exception e) {
                }
            }
        }.start(400);
    }

    // Delegates to the interface's DefaultImpls holder, passing this activity as the receiver, so
    // the shared implementation runs.
    public void showCommandInterstitial(List list, int i2, FragmentActivity fragmentActivity, int i3) {
        PlayerInterstitialCommand.DefaultImpls.showCommandInterstitial(this, list, i2, fragmentActivity, i3);
    }

    @Override
    public void onProgressChanged(int progress) {

    }

    // A visible ad hides the banner; once it is gone, ads resume and the drawer setup is scheduled
    // again.
    @Override
    public void onAdVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            hideAd();
        } else {
            resumeAndShowAd();
            scheduleDrawerSetup();
        }
    }

    // Replaces the container content and records the "sdcard_fragment" back-stack entry so back
    // returns here. commitAllowingStateLoss lets this run after state is saved, at the cost of the
    // change not being restored. The title call expects an action bar to be present.
    @Override
    public void openSdcardFolder(String name, String path) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        SdcardDetailScreenFragment sdCardScreenFrgmnt = SdcardDetailScreenFragment.newInstance(path, name);
        transaction.replace(com.ixrovel.music.videoplayer.R.id.container, sdCardScreenFrgmnt, "Folder_Details_fragment").addToBackStack("sdcard_fragment");
        transaction.commitAllowingStateLoss();
        getSupportActionBar().setTitle(name);
    }

    // The language dialog opens whether the interstitial is dismissed or fails to show, and both
    // paths log the same event. On dismissal the shared adShowing flag is cleared first and the
    // dialog is posted to the UI thread.
    @Override
    public void showLanguageDialogAfterAd(String from) {
        showLoadedEntryInterstitial(new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                GameThemeUtils.adShowing = false;
                runOnUiThread(this::f);
                FirebaseAnalyticsUtils.logEventWithParam(BaseActivity.this, "BTN_LANGUAGE", "Coming_From", "comingFrom");
            }

            private void f() {
                DialogUtils.showLanguageDialog(BaseActivity.this);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenContentError) {
                InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(fullScreenContentError);
                DialogUtils.showLanguageDialog(BaseActivity.this);
                FirebaseAnalyticsUtils.logEventWithParam(BaseActivity.this, "BTN_LANGUAGE", "Coming_From", "comingFrom");
            }
        }, false, "");
    }

    // The isDark value is not used; the photo album opens in every case.
    @Override
    public void onThemeToggled(boolean isDark) {
        openPhotoAlbum();
    }

    @Override
    public void clearPendingAd() {
        entryAdShown = false;
    }

    // Replaces the container with the equalizer and hides the bottom navigation. A dark back arrow
    // is used only when dark mode is off, the chosen theme is not dark and no image theme is set;
    // every other case, such as a light image theme, gets the white arrow. System bar colours are
    // applied last.
    public void openEqualizer() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        AudioEqualizerFragment equalizerFragment = AudioEqualizerFragment.newInstance();
        transaction.replace(com.ixrovel.music.videoplayer.R.id.container, equalizerFragment, "eqalizer_fragment").addToBackStack("eqalizer_fragment");
        transaction.commitAllowingStateLoss();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(com.ixrovel.themelibrary.R.string.eqilizer));
        }
        if (bottomNavigationView != null) {
            bottomNavigationView.setVisibility(View.GONE);
        }
        applyToolbarColor();
        if (!(ThemeUtils.isDarkMode(this)) && !(ThemeUtils.isDarkTheme(ThemeUtils.getSelectedTheme(this)))) {
            if (!ThemeUtils.isImageTheme(this)) {
                toolbar.setNavigationIcon(com.ixrovel.themelibrary.R.drawable.baseline_arrow_back_black_24dp);
            } else {
                toolbar.setNavigationIcon(com.ixrovel.themelibrary.R.drawable.ic_arrow_back_white_24dp);
            }
        } else {
            toolbar.setNavigationIcon(com.ixrovel.themelibrary.R.drawable.ic_arrow_back_white_24dp);
        }
        applySystemBarColors();
    }

    // The list argument is not read. The dashboard is told it is no longer visible, and the folder
    // screen is added on top of it rather than replacing it, so the dashboard stays underneath.
    // Plain commit throws once state is saved; that exception, like any other here, is caught and
    // logged.
    @Override
    public void openVideoFolders(List foldersList) {
        try {
            Fragment currentFragment = getCurrentFragment();
            if ((currentFragment instanceof DashboardFragment)) {
                ((DashboardFragment) (currentFragment)).setFragmentVisible(false);
            }
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            if (TextUtils.isEmpty(currentFolderPath)) {
                currentFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            VideoFolderFragment fragmentOne = VideoFolderFragment.newInstance(1, currentFolderPath, true, true, allowHiddenFolders);
            transaction.add(com.ixrovel.music.videoplayer.R.id.container, fragmentOne).addToBackStack(null);
            transaction.commit();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(com.ixrovel.themelibrary.R.string.video_folder);
            }
            // Marks section 2 as selected.
            setSelectedSection(2);
        } catch (Exception e) {
            MyLogsKt.logException(new Throwable("FOLDER SCREEN EXC", e));
        }
    }


    @Override
    public void onSessionEnded() {
    }

    @Override
    public void startItemDrag(RecyclerView.ViewHolder holder) {
        if (itemTouchHelper != null) {
            itemTouchHelper.startDrag(holder);
        }
    }


    // Logs the click and returns if the sheet is already open. Otherwise a fresh layout is
    // inflated on every call and set on the reused dialog, so every click listener is bound again
    // to the new views.
    void showProfileImageSheet() {
        FirebaseAnalyticsUtils.logEventWithParam(this, "Click_Profile", "Image", "Image");

        if (profileBottomSheet != null && profileBottomSheet.isShowing()) {
            return;
        }


        View sheetView = getLayoutInflater().inflate(com.ixrovel.music.videoplayer.R.layout.change_profile_image_bottom_sheet, null);
        firstLaunch = true;
        if (profileBottomSheet == null) {
            profileBottomSheet = BottomSheetUtility.createBottomSheetDialog(this);
        }

        profileBottomSheet.setContentView(sheetView);

        profileBottomSheet.setCancelable(true);
        profileBottomSheet.setCanceledOnTouchOutside(true);


        BaseActivity activity = this;
        // Dismissing the sheet, by cancel or outside touch, calls expandAndShowSheet.
        profileBottomSheet.setOnDismissListener(di -> activity.expandAndShowSheet(di));


        // The view with the cancel_button id is wired to dismissLanguageSheet.
        View okView = sheetView.findViewById(com.ixrovel.music.videoplayer.R.id.cancel_button);
        if (okView != null) {
            okView.setOnClickListener(v -> activity.dismissLanguageSheet(v));
        }


        LinearLayout clickPhoto = sheetView.findViewById(com.ixrovel.music.videoplayer.R.id.click_photo);
        LinearLayout gallery = sheetView.findViewById(com.ixrovel.music.videoplayer.R.id.gallery);
        LinearLayout clickAvatar = sheetView.findViewById(com.ixrovel.music.videoplayer.R.id.click_avatar);
        LinearLayout deleteImg = sheetView.findViewById(com.ixrovel.music.videoplayer.R.id.delete_img);
        clickAvatar.setOnClickListener(v -> activity.openDefaultProfile(v));

        clickPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request code 5736 identifies the camera result. The busy flag is set false
                // before launch; if no camera app can handle the intent, it is set back to true
                // and an error toast is shown.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    FirebaseAnalyticsUtils.logEventWithParam(BaseActivity.this, "Click_Profile", "TakePhoto", "TakePhoto");
                    BaseActivity.setImagePickerBusy(BaseActivity.this, false);
                    startActivityForResult(intent, 5736);
                    getProfileBottomSheet(BaseActivity.this).cancel();
                } catch (ActivityNotFoundException e) {
                    BaseActivity.setImagePickerBusy(BaseActivity.this, true);
                    Toasty.error(BaseActivity.this, getString(com.ixrovel.themelibrary.R.string.not_support)).show();
                }
            }
        });


        // Same flag sequence as the camera option, without a fallback if no picker can be opened.
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalyticsUtils.logEventWithParam(BaseActivity.this, "Click_Profile", "Gallery", "Gallery");
                BaseActivity.setImagePickerBusy(BaseActivity.this, false);
                BaseActivity.openGalleryPicker(BaseActivity.this);
                getProfileBottomSheet(BaseActivity.this).cancel();
            }
        });


        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {

                setAvatarImagePath(BaseActivity.this, null);
                if (getProfileAvatarAdapter(BaseActivity.this) != null) {
                    getProfileAvatarAdapter(BaseActivity.this).setSelectedAvatar(null);
                }

                new CoroutineThread() {


                    String profileImage;
                    String imagePath;

                    @Override
                    public void doInBackground() {

                        // The old values are read before they are cleared, so onPostExecute can
                        // tell whether there was anything to delete.
                        profileImage = AppThemePrefrences.getString(BaseActivity.this, "SAVE_PROFILE_IMG");
                        imagePath = AppThemePrefrences.getString(BaseActivity.this, "IMAGE_PATH");
                        AppThemePrefrences.putString(BaseActivity.this, "SAVE_PROFILE_IMG", null);
                        // Type 0 and border position -1 are the reset values written when the
                        // image is removed.
                        AppThemePrefrences.putInt(BaseActivity.this, "SAVE_PROFILE_TYPE", 0);
                        AppThemePrefrences.putInt(BaseActivity.this, "SAVE_IMAGE_BORDER_POSITION", -1);
                        AppThemePrefrences.putString(BaseActivity.this, "IMAGE_PATH", null);

                    }

                    @Override
                    public void onPostExecute() {

                        // Only when both old values were empty does the user see the "please add
                        // image" message; otherwise deletion is confirmed. Either way the header
                        // image is reloaded.
                        if (TextUtils.isEmpty(profileImage) && TextUtils.isEmpty(imagePath)) {
                            Toast.makeText(BaseActivity.this, getString(com.ixrovel.themelibrary.R.string.please_add_image), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BaseActivity.this, getString(com.ixrovel.themelibrary.R.string.delete_sucessfully), Toast.LENGTH_SHORT).show();
                        }

                        com.ixrovel.themelibrary.UtilsKt.loadProfileImage(BaseActivity.this, getAvatarImageView(BaseActivity.this));
                        if (getProfileAvatarAdapter(BaseActivity.this) != null) {
                            getProfileAvatarAdapter(BaseActivity.this).setSelectedAvatar(null);
                        }
                    }
                }.executeForActivityLifeCycle(BaseActivity.this);

                setImagePickerBusy(BaseActivity.this, true);
                getProfileBottomSheet(BaseActivity.this).cancel();
            }
        });

        profileBottomSheet.show();

    }


    // Returns whatever fragment occupies the container, or null when it is empty;
    // updateNowPlayingBar and openVideoFolders use it.
    @Override
    protected Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(com.ixrovel.music.videoplayer.R.id.container);
    }

    @Override
    public void showPlayerInterstitial(final boolean z, final List list, final int i2, final FragmentActivity fragmentActivity, final int i3) {
        PlayerInterstitialCommand.DefaultImpls.showPlayerInterstitial(this, z, list, i2, fragmentActivity, i3);
    }

    // Only the title is cleared; the toolbar itself stays visible.
    @Override
    public void hideToolbar() {
        if (toolbar != null) {
            toolbar.setTitle("");
        }
    }

    // Each header view is skipped if it has not been bound yet; a missing or empty stored user
    // name falls back to the default user string.
    @Override
    public void refreshProfileHeader() {
        if (avatarImageView != null) {
            com.ixrovel.themelibrary.UtilsKt.loadProfileImage(this, avatarImageView);
        }

        if (homeUserName != null) {
            String userName = AppThemePrefrences.getString(this, "USER_NAME");
            if (!TextUtils.isEmpty(userName)) {
                homeUserName.setText(userName);
            } else {
                homeUserName.setText(getString(com.ixrovel.themelibrary.R.string.user));
            }
        }
    }


    // A positive id, for example 12, opens a separate detail activity with request code 909,
    // passing the name and thumbnail but not the id. An id of 0 or less, for example -1, instead
    // replaces the container with a detail fragment that does receive the id. The transaction is
    // started even when the activity path is taken.
    @Override
    public void openPlaylist(String playlistName, long playlistId, String thumbnail) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Log.d("playlist_name", "playlistName: " + playlistName + " " + playlistId);
        if (playlistId > 0) {

            Intent intent = new Intent(this, NewPlaylistDetailActivity.class);
            intent.putExtra("playListName", playlistName);
            intent.putExtra("playlist_thumbnail", thumbnail);
            startActivityForResult(intent, 909);

        } else {
            PlaylistDetailActivityFragment playlistDetailActivityFragment = PlaylistDetailActivityFragment.newInstance(true, playlistId, playlistName);
            transaction.replace(com.ixrovel.music.videoplayer.R.id.container, playlistDetailActivityFragment, "Playlist_fragment").addToBackStack("Playlist_fragment");
            transaction.commitAllowingStateLoss();

            // Unlike openEqualizer, this call does not check for a null action bar.
            getSupportActionBar().setTitle(playlistName);
        }

    }


}
