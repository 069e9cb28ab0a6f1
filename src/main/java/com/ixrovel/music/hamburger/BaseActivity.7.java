/*
 * Hosts the app's main screen and is the callback target for its many fragments, services and
 * listeners. The code here builds two bottom sheets. One is a now-playing queue sheet that loads a
 * cursor from MusicUtils into a drag-and-swipe list. The other is an edit-profile sheet whose
 * horizontal avatar carousel snaps an item to the centre and selects whichever item settles there.
 * It also handles the two-press back exit, switching to the music section and filling a discount
 * badge. The sheets, cursor and adapters live in fields, so later calls can reuse them or check
 * whether they are showing, and each builder catches its own failures instead of letting them
 * reach the caller.
 */
package com.ixrovel.music.hamburger;

import android.app.Activity;
import android.app.Dialog;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.example.common_player.BackgroundPlayServiceListener;
import com.example.common_player.listener.VideoTupleVisibilityListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.velvodor.fenster.exoplayer.RecyclerViewItemClickListener;
import com.velvodor.fenster.pipad.PipAd;
import com.ixrovel.adapter.RecyclerListDragSwipeAdapter;
import com.ixrovel.asynctask.FetchSavedNowPlayingModel;
import com.ixrovel.helper.SimpleItemTouchHelperCallback;
import com.ixrovel.intrface.RecyclerItemListener;
import com.ixrovel.music.ActivityKt;
import com.ixrovel.music.CloseDrawerListener;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.OnMyActivityFragmentInteractionListener;
import com.ixrovel.music.folder.AudioFolderFragment;
import com.ixrovel.music.fragment.CloseMusicListener;
import com.ixrovel.music.fragment.PlaylistBrowseFragment;
import com.ixrovel.music.fragment.SlidePlayerFragment;
import com.ixrovel.music.fragment.TabFragment;
import com.ixrovel.music.fragments.VideoFolderFragment;
import com.ixrovel.music.fragments.VideoListFragment;
import com.ixrovel.music.genres.GenereFragment;
import com.ixrovel.music.inappupdate.LazyInAppUpdate;
import com.ixrovel.music.myactivity.AvatarItem;
import com.ixrovel.music.myactivity.MeScreenNewFragment;
import com.ixrovel.music.myactivity.MyActivityFragment;
import com.ixrovel.music.myactivity.OnAvatarClickListener;
import com.ixrovel.music.myactivity.ProfileAvatarAdapter;
import com.ixrovel.music.paid.OnPurchasedNotifyListener;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.homepage.YouTubeHomePageFragment;
import com.ixrovel.photosgallery.FileFromBitmap;
import com.ixrovel.photosgallery.fragments.AlbumFragment;
import com.ixrovel.photosgallery.photo.PhotoListFragment;
import com.ixrovel.smartplaylist.SmartPlaylistHost;
import com.ixrovel.themelibrary.AllowFolderFragment;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.BaseActivityParentCastListener;
import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RateusListener;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements every listener its fragments and components call back into, so they all report to
 * this one activity. Fields such as doubleBackToExitPressedOnce are assigned here but not declared
 * here, so they come from BaseActivityParent.
 */
public class BaseActivity extends BaseActivityParent implements PipAd.SharedBannerHost,
        NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener,
        AlbumFragment.OnListFragmentInteractionListener, VideoListFragment.OnListFragmentInteractionListener,
        VideoFolderFragment.OnListFragmentInteractionListener, TabFragment.OnFragmentInteractionListener,
        GenereFragment.OnGenreListFragmentInteractionListener,
        PlaylistBrowseFragment.OnPlayListFragmentInteractionListener,
        SlidePlayerFragment.OnSlidePlayerFragmentInteractionListener,
        AudioFolderFragment.OnAudioFolderFragmentInteractionListener,
        EasyPermissions.PermissionCallbacks,
        ServiceConnection, RateusListener,
        FetchSavedNowPlayingModel, AllowFolderFragment.OnAllowPermissionFragmentInteractionListener,
        MyActivityFragment.OnMyActivityFragmentInteractionListener, RecyclerViewItemClickListener,
        RecyclerItemListener, BannerAdListener, OnPurchasedNotifyListener, PhotoListFragment.OnHiddenFragmentInteractionListener, YouTubeHomePageFragment.OnFragmentInteractionListener, VideoFolderFragment.EntryInterstitialAdListener,
        CloseDrawerListener, BackgroundPlayServiceListener, VideoTupleVisibilityListener, OnMyActivityFragmentInteractionListener, BaseActivityParentCastListener,
        MeScreenNewFragment.OnProfileFragmentInteractionListener, CloseMusicListener, LazyInAppUpdate.UpdatePreferenceListener, FileFromBitmap.PhotoCaptureListener, PlayerInterstitialCommand,
SmartPlaylistHost {

    private RoundCornerImageView albumArtView;
    String currentFragmentTag;
    LinearLayout bottomContainer;

    private BottomNavigationView bottomNavigationView;

    protected NavigationView navigationView;

    // Edit-profile sheet, created on first use and then reused; each call to showEditProfileSheet
    // replaces its content view.
    private BottomSheetDialog bottomSheetDialog2;

    // Now-playing queue sheet; every run of showNowPlayingQueue assigns a new dialog here.
    private BottomSheetDialog bottomSheetDialog;


    public int selectedIndex = -1;
    public String currentTag="";

    RecyclerListDragSwipeAdapter dragSwipeAdapter;

    ItemTouchHelper itemTouchHelper;

    // Cursor over the now-playing queue from the latest showNowPlayingQueue call; dragSwipeAdapter
    // reads from it, and each call overwrites the reference.
    private Cursor cursor;

    // Section index read by openMusicTab, where the value 7 means the music section is already
    // open.
    private int currentSection = 0;

    private boolean hasRestored = false;


    boolean isCreated = false;
    private RotateAnimation rotateAnimation;
    private TextView titleView, subtitleView;
    private AppCompatImageButton playPauseButton;

    private View bannerView;
    private View headerView;

    // When non-null, holds a custom image path that takes precedence over the saved IMAGE_PATH and
    // forces the custom avatar to be the selected item in the edit-profile sheet.
    private String currentFragmentTag2;
    private boolean hasPendingAction;
    // Adapter of the most recently built avatar carousel.
    private ProfileAvatarAdapter avatarAdapter;
    // Carousel list of the latest edit-profile sheet; it is reassigned every time the sheet is
    // built.
    private RecyclerView recyclerView;
    private boolean actionEnabled;
    private ImageView albumArtView2;


    // Builds a new queue sheet, fills a reorderable list from the now-playing cursor and scrolls
    // to the current queue position before showing it. If the activity is dead it returns at once.
    // If the cursor is null it shows a queue-empty toast instead of the sheet. Any throwable is
    // logged rather than thrown.
    private void showNowPlayingQueue(Activity activity) {
        try {

            if (!ThemeUtils.isActivityAlive(activity))
                return;
            View bottomSheetView = activity.getLayoutInflater().inflate(com.ixrovel.music.R.layout.bs_nowplaying_list, null);
            bottomSheetDialog = new BottomSheetDialog(activity, com.ixrovel.themelibrary.R.style.QBottomSheetDialog);
            bottomSheetDialog.setContentView(bottomSheetView);
            bottomSheetDialog.setCanceledOnTouchOutside(true);

            View closeBSButton = bottomSheetDialog.findViewById(com.ixrovel.music.R.id.closebs);
            TextView tvSongCount = bottomSheetDialog.findViewById(com.ixrovel.music.R.id.songcount);

            // The count is position/total from the service queue. For example, position 3 in a
            // 12-item queue shows (3/12). The count is skipped when MusicUtils.sService is null.
            if (tvSongCount != null && MusicUtils.sService != null) {
                String current = MusicUtils.sService.getQueuePosition() + "/" + MusicUtils.sService.getQueue().length;
                tvSongCount.setText("(" + current + ")");
            }

            if (closeBSButton != null) {
                // The close button only dismisses the sheet through dismissSheetIfShowing; the
                // queue and the cursor field are left as they are.
                closeBSButton.setOnClickListener(v -> {
                    dismissSheetIfShowing(v);
                });
            }

            RecyclerView recyclerView = bottomSheetDialog.findViewById(com.ixrovel.music.R.id.rv_nowplayingsongList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setOnCreateContextMenuListener(this);


            // Stored in the field, so the adapter built below and this activity share the same
            // cursor.
            cursor = MusicUtils.queryNowPlaying(this);
            if (cursor != null) {


                // Dark themes and transparent-background themes get the semi_transparent colour
                // behind the list; other themes keep the layout's own background.
                if (ThemeUtils.isDarkTheme(this) || ThemeUtils.hasTransparentBackground(getApplicationContext())) {
                    recyclerView.setBackgroundColor(getResources().getColor(com.ixrovel.themelibrary.R.color.semi_transparent));
                }

                dragSwipeAdapter = new RecyclerListDragSwipeAdapter(this, cursor, this, true);
                dragSwipeAdapter.setSelectionEnabled(false);
                recyclerView.setAdapter(dragSwipeAdapter);
                // SimpleItemTouchHelperCallback routes drag and swipe gestures to
                // dragSwipeAdapter; the helper is attached to this sheet's list only.
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(dragSwipeAdapter);
                recyclerView.setLayoutManager(layoutManager);

                itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(recyclerView);

                // Scrolling has its own try block, so a failure while scrolling still lets the
                // sheet show below. Offset 0 puts the current song at the top of the visible list.
                try {

                    // Scroll To Now Playing Position

                    if (dragSwipeAdapter != null && MusicUtils.sService != null) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(MusicUtils.sService.getQueuePosition(), 0);
                    }
                } catch (Exception e) {
                }

                Dialog dialog = bottomSheetDialog;
                if (dialog != null) {
                    dialog.show();
                }

            } else {
                // A null cursor means nothing is shown except the warning toast; bottomSheetDialog
                // has been created but is never shown.
                ActivityKt.showWarningToast(this,getString(com.ixrovel.themelibrary.R.string.queue_is_empty));
            }
        } catch (Throwable t) {
            // Every throwable, from inflation through show(), ends here and is logged with a fixed
            // message; the caller gets no signal.
            MyLogsKt.logException(new Throwable("Bad token exception in BT"));
        }
    }


    // Two-press exit. The first press only sets doubleBackToExitPressedOnce and shows a hint. A
    // second press within 2000 ms logs the event and leaves. If ThemeUtils.moveToBackOnExit is
    // set, the task is moved to the background instead of finishing, so the activity is not
    // destroyed by this press.
    private void handleBackPress() {
        if (doubleBackToExitPressedOnce) {
            FirebaseAnalyticsUtils.logFirstActionClicked(this, "false", true, "back_press");

            if(ThemeUtils.moveToBackOnExit) {
                moveTaskToBack(true);
                return;
            }
            this.finish();
            return;
        }
        doubleBackToExitPressedOnce = true;
        try {

            ActivityKt.showNormalToast(this, getResources().getString(com.ixrovel.themelibrary.R.string.press_again_to_exit), Toast.LENGTH_SHORT);
        } catch (Exception e) {
            // If the styled toast throws, the plain toast shows the same message, so the hint
            // still appears.
            ActivityKt.showToast(this, getResources().getString(com.ixrovel.themelibrary.R.string.press_again_to_exit), Toast.LENGTH_SHORT);

        }
        // The timer clears the flag after 2000 ms; a second press at 2.5 s therefore counts as a
        // new first press.
        new DelayUtils() {
            @Override
            public void onComplete() {
                doubleBackToExitPressedOnce = false;
            }
        }.start(this, 2000L);

    }


    // Opens the music section and records Home_Music as the entry point. Unlike openMusicTab, it
    // does not touch the drawer check state, currentSection or the tabs.
    private void openMusicSection2() {
        Log.d("hii_music", "openMusicSection: 4");
        openMusicSection();

        FirebaseAnalyticsUtils.logEventWithParam(getApplicationContext(), "Music", "Coming_From", "Home_Music");
    }


    // Checks the drawer's music_library item and opens the music section only when currentSection
    // is not already 7. Then it marks section 7 and syncs the navigation tabs. The analytics event
    // is logged only on the call that actually opens the section.
    private void openMusicTab() {
        if (navigationView != null &&
                navigationView.getMenu() != null) {

            navigationView.getMenu().findItem(R.id.music_library).setChecked(true);
        }
        Log.d("hii_music", "7 openMusic: "+currentSection);

        if(currentSection != 7) {
            openMusicSection();
            FirebaseAnalyticsUtils.logEventWithParam(getApplicationContext(), "Music", "Coming_From", "Home_Music");
        }
        // These two steps run even when the section was already open, so the selection and tab
        // highlight are set on every call.
        setSelectedSection(7);
        selectNavTabForSection();
    }

    // Fills the pro bundle badge from a tag of the form first#second, then binds its close control
    // under the key pro_bundle_badge_close and calls showPromoIfEligible. For example, 30#10
    // becomes "30% + 10%". Pattern.quote makes # match literally. A tag without # gives a
    // one-element array, and that index error, like a null tag or a missing view, is swallowed
    // before bindActionView runs.
    private void showProBundleBadge(String discountTag) {
        try {
            // Assigns the headerView field, so the badge container stays reachable after this
            // method returns.
            headerView = findViewById(R.id.pro_bundle_fab);
            View closeIcon = headerView.findViewById(R.id.close_icon_pro);
            View badgeLayout = headerView.findViewById(R.id.layout_pro_badge);
            TextView tvDiscountBadge = headerView.findViewById(R.id.tv_discount_badge);

            String[] discountArr = discountTag.split(Pattern.quote("#"));

            tvDiscountBadge.setText(discountArr[0] + "% + " + discountArr[1] + "%");

            bindActionView(headerView, closeIcon, badgeLayout, true, "pro_bundle_badge_close");

            showPromoIfEligible();

        } catch (Throwable th) {
        }
    }

    private AppCompatImageButton profileBtn;
    // Builds and shows the edit-profile sheet, which has a name field and a carousel of ten
    // built-in avatars plus one custom slot. The list is ordered so the current choice sits at
    // index 5 or 6. The carousel is centred on it after layout, and whichever item the snap helper
    // settles on becomes selected. Returns early if the activity is dead or the sheet is already
    // showing, and swallows any failure.
    private void showEditProfileSheet() {
        try {
            if (!ThemeUtils.isActivityAlive(this)) {
                return;
            }

            // Avoids stacking a second copy on repeated taps; the same dialog instance is shown
            // again on a later call.
            if (bottomSheetDialog2 != null && bottomSheetDialog2.isShowing()) {
                return;
            }
            View bottomSheetView = getLayoutInflater().inflate(R.layout.edit_profile_bottom_sheet_2k25, null);

            if (bottomSheetDialog2 == null) {
                bottomSheetDialog2 = new BottomSheetDialog(this, com.ixrovel.themelibrary.R.style.MyBottomSheetStyle);
            }
            bottomSheetDialog2.setContentView(bottomSheetView);
            bottomSheetDialog2.setCancelable(true);
            bottomSheetDialog2.setCanceledOnTouchOutside(true);

            // ADJUST_PAN pans the window when the keyboard opens, so the focused name field stays
            // visible instead of the sheet being resized.
            if (bottomSheetDialog2.getWindow() != null) {
                bottomSheetDialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
            // Cancelling runs resetDialogState, and showing runs setupBottomSheet; both are
            // registered again on each build.
            bottomSheetDialog2.setOnCancelListener(this::resetDialogState);
            bottomSheetDialog2.setOnShowListener(this::setupBottomSheet);

            // View references and initialization logic

            recyclerView = bottomSheetView.findViewById(R.id.rv_avatars);
            View btnClose = bottomSheetView.findViewById(R.id.cancel);
            EditText etProfileName = bottomSheetView.findViewById(R.id.profile_image_edittext);
            ImageView ivErase = bottomSheetView.findViewById(R.id.erase);
            View btnCreate = bottomSheetView.findViewById(R.id.create_button);

            // 1. Fetch both image path and avatar name
            int savedType = AppThemePrefrences.getIntSharedPreference(this, "SAVE_PROFILE_TYPE", 0);
            // The saved image path counts only when SAVE_PROFILE_TYPE is 0. With type 1 it stays
            // null, so only currentFragmentTag2 can supply the custom image.
            String savedImgPath = null;
            if (savedType == 0) {
                savedImgPath = AppThemePrefrences.getStringSharedPreference(this, "IMAGE_PATH");
            }
            String savedAvatarName = AppThemePrefrences.getStringSharedPreference(this, "SAVE_PROFILE_IMG");
            // A value of -1 means no stored position, which fails the range check further down.
            int savedBorderPos = AppThemePrefrences.getIntSharedPreference(this, "SAVE_IMAGE_BORDER_POSITION", -1);

            // 2. Prepare lists and keys
            List<AvatarItem> mainAvatars = new ArrayList<>();


            // The last argument of each item runs from 0 to 9 and equals its index in mainAvatars,
            // the same index savedBorderPos is checked against.
            mainAvatars.add(new AvatarItem("profile_img_1", com.ixrovel.themelibrary.R.drawable.profile_img_1, null, false, 0));

            mainAvatars.add(new AvatarItem("profile_img_2", com.ixrovel.themelibrary.R.drawable.profile_img_2, null, false, 1));
            mainAvatars.add(new AvatarItem("profile_img_3", com.ixrovel.themelibrary.R.drawable.profile_img_3, null, false, 2));
            mainAvatars.add(new AvatarItem("profile_img_4", com.ixrovel.themelibrary.R.drawable.profile_img_4, null, false, 3));
            mainAvatars.add(new AvatarItem("profile_img_5", com.ixrovel.themelibrary.R.drawable.profile_img_5, null, false, 4));
            mainAvatars.add(new AvatarItem("profile_img_6", com.ixrovel.themelibrary.R.drawable.profile_img_6, null, false, 5));
            mainAvatars.add(new AvatarItem("profile_img_7", com.ixrovel.themelibrary.R.drawable.profile_img_7, null, false, 6));
            mainAvatars.add(new AvatarItem("profile_img_8", com.ixrovel.themelibrary.R.drawable.profile_img_8, null, false, 7));
            mainAvatars.add(new AvatarItem("profile_img_9", com.ixrovel.themelibrary.R.drawable.profile_img_9, null, false, 8));
            mainAvatars.add(new AvatarItem("profile_img_10", com.ixrovel.themelibrary.R.drawable.profile_img_10, null, false, 9));

            // A pending path in currentFragmentTag2 wins over the saved one. The custom item gets
            // drawable 0 and last argument -1, unlike the built-in avatars.
            String effectiveCustomImgPath = currentFragmentTag2 != null ? currentFragmentTag2 : savedImgPath;
            AvatarItem customAvatar = new AvatarItem("custom", 0, effectiveCustomImgPath, true, -1);

            ArrayList<AvatarItem> finalAvatars = new ArrayList<>();
            int selectedPosition = 5;

            // 3. Selected avatar determination
            AvatarItem selectedAvatar = null;
            // Priority: Check avatar name *first*. If not found, fall back to border index.
            if (savedType == 1) {
                // Attempt 1: Identify by name
                for (AvatarItem item : mainAvatars) {
                    // A null or unknown savedAvatarName matches nothing, which leaves
                    // selectedAvatar null for the fallback.
                    if (item.getName().equals(savedAvatarName)) {
                        selectedAvatar = item;
                        break;
                    }
                }

                // Attempt 2: Fallback to border index if name identification failed
                if (selectedAvatar == null && savedBorderPos >= 0 && savedBorderPos < mainAvatars.size()) {
                    // Reached only with savedType 1. For example, if the name lookup failed and
                    // savedBorderPos is 2, profile_img_3 is selected.
                    selectedAvatar = mainAvatars.get(savedBorderPos);
                }
            }

            // 4. Build the final list with the custom avatar in the middle
            int customSlotIndex = 5;

            // Worked example with profile_img_8 selected: the other nine split into img_1 to img_5
            // and img_6, img_7, img_9, img_10. The result is img_1 to img_5, then img_8 at index
            // 5, custom at 6, then the four others, eleven items in all.
            if (selectedAvatar != null) {
                // Remaining avatars (excluding the selected one)
                List<AvatarItem> remainingAvatars = new ArrayList<>();
                // Removal is by name, so exactly one item drops out and nine remain; subList(0, 5)
                // relies on that count.
                for (AvatarItem item : mainAvatars) {
                    if (!item.getName().equals(selectedAvatar.getName())) {
                        remainingAvatars.add(item);
                    }
                }

                // Split the remaining 9 avatars into two sets around the center
                List<AvatarItem> before = remainingAvatars.subList(0, 5);
                List<AvatarItem> after = remainingAvatars.subList(5, remainingAvatars.size());

                // Build final list: [before] + [selectedAvatar] + [customAvatar] + [after]
                finalAvatars.addAll(before); // 5 avatars
                finalAvatars.add(selectedAvatar); // Position 5
                finalAvatars.add(customAvatar); // Position 6
                finalAvatars.addAll(after); // 4 remaining avatars (Positions 7-10)

                selectedPosition = 5;

            } else {
                // 5 avatars + CUSTOM + 5 avatars.
                finalAvatars.addAll(mainAvatars.subList(0, customSlotIndex));
                // With no saved avatar, the custom slot itself sits at index 5, between img_5 and
                // img_6, and is the initial selection.
                finalAvatars.add(customAvatar);
                finalAvatars.addAll(mainAvatars.subList(customSlotIndex, mainAvatars.size()));
                selectedPosition = customSlotIndex;
            }

            // 5. A pending custom image selects the custom avatar
            if (currentFragmentTag2 != null) {
                // A pending custom image moves the selection onto the custom slot. That is index 6
                // when a saved avatar sits at 5, and index 5 otherwise.
                for (int i = 0; i < finalAvatars.size(); i++) {
                    if (finalAvatars.get(i).isCustom()) {
                        selectedPosition = i;
                        break;
                    }
                }
            }


            // --- Initial Setup and Listeners ---

            // 6. Initial Setup for Title/Input/Avatar Name Logic
            String userName = AppThemePrefrences.getStringSharedPreference(this, "USER_NAME");
            // True only when there is no saved name, saved path, avatar name or pending path. The
            // flag also goes to the scroll callbacks together with the recommendation label.
            boolean isProfileEmpty = TextUtils.isEmpty(userName) && TextUtils.isEmpty(savedImgPath) && TextUtils.isEmpty(savedAvatarName) && TextUtils.isEmpty(currentFragmentTag2);

            TextView tvRecommended = bottomSheetView.findViewById(R.id.tv_recommended);

            // An existing profile hides the recommendation label and pulls the list up
            if (!isProfileEmpty && tvRecommended != null) {
                // INVISIBLE keeps the label's space in the layout. The list's top margin is then
                // set to 20 dp in pixels, for example 55 px at density 2.75.
                tvRecommended.setVisibility(View.INVISIBLE);
                if (recyclerView != null && recyclerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams()).topMargin = (int) (getResources().getDisplayMetrics().density * 20.0F);
                }
            }

            TextView tvSetToDefault = bottomSheetView.findViewById(R.id.tv_set_to_default);

            // These final copies let the lambdas and inner classes below capture the views.
            final RecyclerView finalRecyclerView = recyclerView;
            final TextView finalTvSetToDefault = tvSetToDefault;

            // Re-evaluates the set-to-default label. It runs once at setup, after every avatar
            // click and whenever scrolling settles.
            Runnable updatePositionAndVisibility = () -> updateAvatarNameVisibility(finalTvSetToDefault);
            // One snap helper per sheet, shared by the click handler, the idle-scroll handler and
            // the set-to-default action, so all three use the same notion of the centred view.
            final LinearSnapHelper localSnapHelper = new LinearSnapHelper();
            OnAvatarClickListener finalListener = new OnAvatarClickListener() {
                // Closes the sheet returned by getEditProfileSheet if it is still showing; a dead
                // activity or any error is ignored.
                private void dismissSheet() {
                    try {
                        if (!ThemeUtils.isActivityAlive(BaseActivity.this)) return;

                        if (BaseActivity.getEditProfileSheet(BaseActivity.this) != null && BaseActivity.getEditProfileSheet(BaseActivity.this).isShowing()) {
                            BaseActivity.getEditProfileSheet(BaseActivity.this).dismiss();

                        }
                    } catch (Throwable t) {

                    }
                }

                // A click measures how far the tapped view is from the snap point and
                // smooth-scrolls by exactly that distance. The selection itself is changed only by
                // the idle-state handler once scrolling stops.
                @Override
                public void onAvatarClick(int position, AvatarItem item) {
                    updatePositionAndVisibility.run();

                    if (finalRecyclerView != null) {
                        RecyclerView.LayoutManager currentLayoutManager = finalRecyclerView.getLayoutManager();

                        if (currentLayoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager localLayoutManager = (LinearLayoutManager) currentLayoutManager;
                            View targetView = localLayoutManager.findViewByPosition(position);

                            // When the view is not on screen, smoothScrollToPosition brings it in;
                            // the attached snap helper then centres it when scrolling ends.
                            if (targetView != null) {
                                // Distance needed to snap the clicked item
                                int[] distance = localSnapHelper.calculateDistanceToFinalSnap(localLayoutManager, targetView);

                                // A zero distance on both axes means the item is already centred,
                                // so no scroll starts.
                                if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                                    finalRecyclerView.smoothScrollBy(distance[0], distance[1]);
                                }
                            } else {
                                // The item view is not laid out yet
                                finalRecyclerView.smoothScrollToPosition(position);
                            }
                        }
                    }
                }

                // The custom slot sets the pending profile image flag, opens showProfileImageSheet
                // and closes this sheet 300 ms later on the main looper.
                @Override
                public void onCustomAvatarClick(int position, AvatarItem emptyItem) {
                    BaseActivity.setPendingProfileImage(BaseActivity.this, true);
                    showProfileImageSheet();
                    new Handler(Looper.getMainLooper()).postDelayed(this::dismissSheet, 300);
                }
            };
            // The list index chosen above is passed through getMappedPosition. The mapped value is
            // used both for the initial selection and for the first centring scroll.
            ProfileAvatarAdapter adapter = new ProfileAvatarAdapter(finalAvatars, 0, finalListener);
            avatarAdapter = adapter;

            int mappedPosition = adapter.getMappedPosition(selectedPosition);
            adapter.setSelectedPosition(mappedPosition);

            updatePositionAndVisibility.run();

            if (finalTvSetToDefault != null) {
                // The set-to-default label calls scrollToSelectedAvatar with the same list and
                // snap helper as the clicks.
                finalTvSetToDefault.setOnClickListener(v -> {
                    scrollToSelectedAvatar(finalRecyclerView, localSnapHelper, finalTvSetToDefault, v);
                });
            }


            if (recyclerView != null) {
                // A horizontal LinearLayoutManager is required for the click handler's instanceof
                // check to pass and for LinearSnapHelper to measure distances.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

                // Attach the snap helper only once
                if (recyclerView.getOnFlingListener() == null) {
                    // attachToRecyclerView throws if another fling listener is already set, so the
                    // helper is attached only when none exists.
                    localSnapHelper.attachToRecyclerView(recyclerView);
                }


                // 9. The Scroll Listener
                RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Each scroll step hands the label, the empty-profile flag and the list to
                        // updateActualCenterAndScroll.
                        BaseActivity.updateActualCenterAndScroll(BaseActivity.this, recyclerView, tvRecommended, isProfileEmpty, finalAvatars);
                    }


                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // When scrolling stops, the centred view becomes the selection, but only
                        // if its position is valid and differs from the current one.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                            if (lm != null) {
                                View snapView = localSnapHelper.findSnapView(lm);
                                if (snapView != null) {
                                    int snappedPosition = lm.getPosition(snapView);

                                    // Select the item the snap helper settled on
                                    if (snappedPosition != RecyclerView.NO_POSITION && snappedPosition != adapter.getSelectedPosition()) {
                                        adapter.setSelectedPosition(snappedPosition);
                                    }
                                    updatePositionAndVisibility.run();
                                }
                            }
                        }
                    }
                };

                // If the listener cannot be added, the method returns before the title, name
                // field, buttons and show() are set up, so no sheet appears.
                try {
                    recyclerView.addOnScrollListener(scrollListener);
                } catch (Throwable e) {
                    return;
                }

                // Posting delays the centring until after the list has been laid out with its
                // adapter, when item positions can be measured.
                finalRecyclerView.post(() -> {
                    scrollRecyclerToCenter(finalRecyclerView, layoutManager, mappedPosition, tvRecommended, isProfileEmpty, finalAvatars);
                });
            }

            // 10. Initial Setup for Title/Input/Erase/Create Logic
            TextView tvTitle = bottomSheetView.findViewById(R.id.tv_title);

            // The title wording depends only on whether a user name is saved, not on the avatar
            // state.
            if (tvTitle != null) {
                if (!TextUtils.isEmpty(userName)) {
                    tvTitle.setText(R.string.update_your_avatar);
                } else {
                    tvTitle.setText(R.string.set_your_avatar);
                }
            }

            // Prefills the saved name with the cursor at its end and shows the erase icon; with no
            // saved name the icon starts hidden.
            if (!TextUtils.isEmpty(userName) && etProfileName != null) {
                etProfileName.setText(userName);
                etProfileName.setSelection(userName.length());

                if (ivErase != null) {
                    ivErase.setVisibility(View.VISIBLE);
                }
            } else if (ivErase != null) {
                ivErase.setVisibility(View.GONE);
            }

            if (ivErase != null && etProfileName != null) {
                // Clearing the text also fires the watcher below, which hides the erase icon
                // again.
                ivErase.setOnClickListener(v -> etProfileName.setText(""));
            }

            if (etProfileName != null) {
                etProfileName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (ivErase != null) {
                            // The icon is visible only while the field holds at least one
                            // character.
                            ivErase.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }

            if (btnClose != null) {
                // The close button is routed through dismissDialogFromView; nothing entered is
                // saved.
                btnClose.setOnClickListener(this::dismissDialogFromView);
            }
            // saveProfile receives the adapter, so it can read the selection at tap time rather
            // than the initial one.
            if (btnCreate != null) {
                // Pass the adapter to the save logic
                btnCreate.setOnClickListener(v -> saveProfile(etProfileName, adapter, v));
            }

            // 11. Show the dialog
            bottomSheetDialog2.show();

        } catch (Throwable th) {
        }
    }
}
