/*
 * The fragment runs the profile and settings screen. It shows the saved user name and profile
 * picture, a notification badge taken from the NOTI_COUNT argument, a photo count from an
 * activity-scoped PhotoListViewModel, and a native ad card, and its rows open other screens.
 * Profile editing starts in showEditProfileDialog, whose gallery, camera and default-picture
 * options leave through startActivityForResult; the results come back through onActivityResult or,
 * for the camera, through onPhotoCaptured. Those callbacks share imagePath, editProfileDialog,
 * editProfileImage and pendingDialogShow with the dialog, so the Done button can save whatever was
 * picked. The host context must implement OnMyActivityFragmentInteractionListener, or onAttach
 * throws.
 */
package com.ixrovel.music.myactivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.activity.MyApplication;
import com.zenlalin.core_pulgin.plugins.referral.presentation.ReferralActivity;
import com.zenlalin.core_pulgin.plugins.referral.utils.ReferralUtils;
import com.ixrovel.music.PremiumPackScreenNot;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.history.HistoryDetailScreen;
import com.ixrovel.music.newsettingscr.NewSettingsActivity;
import com.ixrovel.music.statussaver.StatusSaverScreen;
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.music.videoplayer.PrivateVideoActivity;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.videoplayer.VideosTabActivity;
import com.ixrovel.photosgallery.FileFromBitmap;
import com.ixrovel.themelibrary.AllowFolderBottomSheet;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.DialogUtils;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.NativeAdLoadUtils;
import com.ixrovel.themelibrary.NativeAdLoaderCallback;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.WhatsAppSafPermission;
import com.ixrovel.themelibrary.adfree.AdFreeActivity;
import com.ixrovel.themelibrary.adfree.RewardedAdData;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

import es.dmoral.toasty.Toasty;

import java.io.File;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;

public class MyActivityFragment extends Fragment implements FileFromBitmap.PhotoCaptureListener {

    /**
     * Path of an image picked or captured while editing the profile, kept so the Done button can
     * store it under IMAGE_PATH; an empty string means no new image was chosen.
     */
    private String imagePath = "";
    PhotoListViewModel photoListViewModel;
    private TextView photoCountText;
    /**
     * Last photo count read from the view model in onPhotoCountChanged.
     */
    private int photoTotal;
    private ProgressBar progressBar;
    /**
     * Created on the first showEditProfileDialog call and reused after that; each call replaces
     * its content view with a freshly inflated sheet.
     */
    private BottomSheetDialog editProfileDialog;
    private ImageView rewardImage;
    /**
     * Set in onAttach and cleared in onDetach, so click handlers check it for null before calling
     * the host.
     */
    private OnMyActivityFragmentInteractionListener listener;
    private TextView userNameText;
    private SwitchCompat nightModeSwitch;
    /**
     * Read once in onCreate and used to set the switch before its change listener is attached in
     * onViewCreated.
     */
    private boolean nightMode = false;
    private MediaView nativeAdMedia;
    private TextView nativeAdTitle;
    private Button callToActionButton;
    private NativeAdView nativeAdView;
    private AdChoicesView adChoicesView;
    private RoundCornerImageView appIconView;

    /**
     * When true, the image result handlers skip saving to preferences and updating the main
     * profile image, and instead reopen the edit dialog and reset the flag.
     */
    private boolean pendingDialogShow = false;
    /**
     * Stays -1 until the name field's text watcher reports a length, after which it holds the
     * latest text length.
     */
    private int userNameLength = -1;
    private ImageView editProfileImage;
    private ImageView profileImage;
    /**
     * Done button of the sheet most recently built by showEditProfileDialog.
     */
    private TextView doneButton;
    /**
     * Stays -1 until onCreate reads the argument; a bundle without the key gives 0, which hides
     * the badge just as -1 does.
     */
    private int notiCount = -1;
    /**
     * Mandatory constructor for instantiating the fragment.
     */
    public MyActivityFragment() {
    }

    /**
     * Called just before fetchAllImages; the bar is hidden again in onPhotoCountChanged, or at
     * once when there is no media access.
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Passes loadNativeAd as a block to the lifecycle-bound IO helper; loadNativeAd returns Unit
     * so it fits a Kotlin function type.
     */
    private void loadAdWhenAllowed() {
        UtilsKt.runOnIoDispatcherWithLifecycle(getActivity(), this::loadNativeAd);
    }

    private void openPremium() {
        PremiumPackScreenNot.Companion.start(getActivity());
    }

    /**
     * Request code 250 is matched in onActivityResult. A failure to launch the picker is only
     * logged, so the user sees nothing.
     */
    private void pickImage() {

        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 250);
        } catch (Exception ex) {
            MyLogsKt.logThrowable(new Throwable("Pick image from ACTION_PICK", ex));
        }
    }

    /**
     * Waits 200 ms, then restarts BaseActivity with CLEAR_TASK and NEW_TASK so the whole task is
     * rebuilt under the new theme, and finishes the current activity. The alive check guards
     * against the fragment losing its activity during the delay.
     */
    private void restartForTheme() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    Intent intent = new Intent(getActivity(), BaseActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    getActivity().overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out);
                    getActivity().finish();
                }
            }
        }, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code is tested in its own if, not an else-if chain, so code 21907 can run
        // both the first and the second block.
        super.onActivityResult(requestCode, resultCode, data);

        // A successful default-picture choice rebuilds the edit sheet and shows it again.
        if (requestCode == 21907 && resultCode == Activity.RESULT_OK) {
            showEditProfileDialog();
            if (editProfileDialog != null) {
                editProfileDialog.show();
            }
        }

        // Result code 110009 from the default-picture screens means the stored profile image
        // changed, so the header image is reloaded from preferences.
        if (requestCode == 21907 || requestCode == 21908) {
            if (resultCode == 110009) {
                UtilsKt.loadProfileImage(getActivity(), profileImage);
            }
        }

        // Folder grant for the status saver. Only the read and write grant bits (1 and 2, mask 3)
        // are kept from the returned flags before persisting; for example, returned flags of 0x43
        // become 3. The URI is persisted only if it passes the media-URI check, and the status
        // screen then opens.
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null && ThemeUtils.isWhatsAppMediaUri(data.getData())) {
                Uri treeUri = data.getData();
                int _takeFlags = data.getFlags();
                int takeFlags = (_takeFlags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                if (treeUri != null && getActivity() != null && ThemeUtils.isActivityAlive(getActivity())) {
                    WhatsAppSafPermission.persistTreeUri(getActivity(), treeUri, takeFlags);
                    FirebaseAnalyticsUtils.sendEventWithKeyValue(getActivity(), "status_permission_granted", "status_permission_granted", "status_permission_granted");
                    startActivity(new Intent(getActivity(), StatusSaverScreen.class));
                }
            } else {
                // Cancellation, missing data or a URI that fails the check all lead to the
                // wrong-folder dialog with false.
                ThemeUtils.showWrongFolderDialog(getActivity(), false);
            }
        }

        // Folder grant for private videos, accepted only on Android 11 or higher and only for a
        // documents URI. The grant is persisted and the URI is stored under HIDER_URI, the key the
        // private-videos row reads before deciding whether to ask for the folder again.
        if (requestCode == 111111) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null && ThemeUtils.isAndroid11OrHigher() && ThemeUtils.isDocumentsUri(data.getData(), getActivity())) {
                Uri treeUri = data.getData();
                if (treeUri != null && getActivity() != null && ThemeUtils.isActivityAlive(getActivity())) {
                    int _takeFlags = data.getFlags();
                    int takeFlags = (_takeFlags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    getActivity().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                    AppThemePrefrences.saveString(getActivity(), "HIDER_URI", treeUri.toString());
                    if (ThemeUtils.hasMediaAccess(getActivity())) {
                        // Opens private videos straight away only if media access is also granted;
                        // otherwise the user sees a permission-required message.
                        openPrivateVideos();
                    } else {
                        Toasty.success(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.permission_required), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                ThemeUtils.showWrongFolderDialog(getActivity(), true);
            }
        }
        // Gallery pick: the content URI is turned into a file path through the DATA column. The
        // path is an empty string when it cannot be resolved, and it is still stored and loaded.
        if (requestCode == 250) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Profile type 0 marks the picture as a user image rather than a default one;
                    // the border position is reset to -1 further down for the same reason.
                    AppThemePrefrences.saveInt(getActivity(), "SAVE_PROFILE_TYPE", 0);
                    Uri imageUrl = data.getData();
                    String url = getPathFromUri(imageUrl);
                    if (!pendingDialogShow) {
                        AppThemePrefrences.saveString(getActivity(), "IMAGE_PATH", url);
                        Glide.with(getActivity()).load(url).into(profileImage);
                    }
                    // Kept even when it was already saved, so a later Done press in the sheet
                    // stores the same path again.
                    imagePath = url;

                    if (pendingDialogShow && editProfileDialog != null && isAdded()) {
                        editProfileDialog.show();
                        pendingDialogShow = false;
                    }

                    // Updates the picture inside the sheet, if one has been built, so the sheet
                    // shows the new choice.
                    if (editProfileImage != null) {
                        Glide.with(getActivity()).load(url).into(editProfileImage);
                    }
                    AppThemePrefrences.saveInt(getActivity(), "SAVE_IMAGE_BORDER_POSITION", -1);
                }
            } else {
                // Any non-OK result, including a cancelled picker, shows the please-select-image
                // toast.
                Toast.makeText(getActivity(), getString(com.ixrovel.themelibrary.R.string.please_select_image), Toast.LENGTH_SHORT).show();
            }

        }

        // Camera result: the thumbnail Bitmap in the "data" extra is handed to FileFromBitmap,
        // which writes it out and reports back through onPhotoCaptured.
        if (requestCode == 5736) {
            if (resultCode == Activity.RESULT_OK) {
                AppThemePrefrences.saveInt(getActivity(), "SAVE_PROFILE_TYPE", 0);
                try {
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    FileFromBitmap fileFromBitMap = new FileFromBitmap(photo, getContext(), this);
                    fileFromBitMap.executeForActivityLifeCycle(getActivity());
                } catch (OutOfMemoryError ex) {
                    System.gc();
                    try {
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        FileFromBitmap fileFromBitMap = new FileFromBitmap(photo, getContext(), this);
                        fileFromBitMap.executeForActivityLifeCycle(getActivity());
                    } catch (OutOfMemoryError error) {

                    } catch (Exception eex) {

                    }
                } catch (Exception ex) {
                }
                // Resets the border position after any OK camera result, whether or not the
                // conversion started.
                AppThemePrefrences.saveInt(getActivity(), "SAVE_IMAGE_BORDER_POSITION", -1);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        // The host must implement the listener interface; any other context fails fast with a
        // RuntimeException when the fragment attaches.
        super.onAttach(context);
        if (context instanceof OnMyActivityFragmentInteractionListener) {
            listener = (OnMyActivityFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad request starts here, before the view exists, unless ads are disabled for the
        // user. The arguments bundle must be set, because it is read without a null check.
        nightMode = ThemeUtils.isNightMode(getActivity());
        if (!ThemeUtils.isAdsDisabledForUser(getActivity())) {
            loadAdWhenAllowed();
        }
        notiCount = getArguments().getInt("NOTI_COUNT");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only calls the superclass; the premium item handled below comes from the host's menu.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_scr_fragment, container,
                false);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so every item is consumed here, but only the premium item
        // does anything.
        int id = item.getItemId();

        if (id == R.id.premium) {
            openPremium();
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Looks up all views, sets visibility from premium, ad and permission state, wires every
        // click handler, then starts the photo count.
        super.onViewCreated(view, savedInstanceState);
        nightModeSwitch = view.findViewById(R.id.night_mode_switcher);
        userNameText = view.findViewById(R.id.user_name);
        LinearLayout editProfile = view.findViewById(R.id.edit_profile);
        TextView notiCountShow = view.findViewById(R.id.notiCountShow);
        photoCountText = view.findViewById(R.id.photoCount);
        profileImage = view.findViewById(R.id.ic_profile);
        rewardImage = view.findViewById(R.id.rl_reward);
        LinearLayout inviteWin = view.findViewById(R.id.inviteWin);
        LinearLayout protoGallery = view.findViewById(R.id.protoGallery);
        LinearLayout adFree = view.findViewById(R.id.adFree);
        LinearLayout adsId = view.findViewById(R.id.adsId);
        TextView adsFreeTextView = view.findViewById(R.id.adsFreeText);
        LinearLayout premiumRow = view.findViewById(R.id.premiumRow);
        LinearLayout adPhotoInviteCard = view.findViewById(R.id.adPhotoInviteCard);
        LinearLayout meNoti = view.findViewById(R.id.meNoti);
        progressBar = view.findViewById(R.id.photoProgressBar);

        setupReferralCard(view);

        RewardedAdData rewardedAdData = RemotConfigUtils.getRewardedAdData(getActivity());

        // The reward icon is hidden when ads are disabled or the remote reward duration is zero or
        // less; when there is no remote data it stays visible.
        if (ThemeUtils.isAdsDisabledForUser(getActivity()) || (rewardedAdData != null && rewardedAdData.getRewardDuration() <= 0)) {
            rewardImage.setVisibility(View.GONE);
        }

        setHasOptionsMenu(true);

        // The badge is shown only for a positive count, so 0 and the default -1 both hide it.
        if (notiCount > 0) {
            notiCountShow.setVisibility(View.VISIBLE);
            notiCountShow.setText(notiCount + "");
        } else {
            notiCountShow.setVisibility(View.GONE);
        }

        UtilsKt.loadProfileImage(getActivity(), profileImage);

        // The stored name and the referral flag are fetched in doInBackground and applied in
        // onPostExecute; an empty or missing name shows the generic user string.
        new CoroutineThread() {
            String userName;
            boolean hasReferral;

            @Override
            public void doInBackground() {
                userName = AppThemePrefrences.readString(getActivity(), "USER_NAME");
                hasReferral = ReferralUtils.INSTANCE.isReferralEnabled(getActivity());
            }

            @Override
            public void onPostExecute() {
                if (!TextUtils.isEmpty(userName)) {
                    userNameText.setText(userName);
                } else {
                    userNameText.setText(com.ixrovel.themelibrary.R.string.user);
                }

                // The invite row is shown only when referral is enabled and ads are not disabled.
                // Ads being disabled hides it in both branches, and the early return just ends the
                // callback.
                if (hasReferral) {
                    if (inviteWin != null) {
                        if (ThemeUtils.isAdsDisabledForUser(getActivity())) {
                            inviteWin.setVisibility(View.GONE);
                            return;
                        }
                        inviteWin.setVisibility(View.VISIBLE);
                    }
                } else if (ThemeUtils.isAdsDisabledForUser(getActivity()) && inviteWin != null) {
                    inviteWin.setVisibility(View.GONE);
                }
            }
        }.executeForActivityLifeCycle(getActivity());

        // Opens the ad-free screen only while the activity is alive.
        rewardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    Intent i = new Intent(getActivity(), AdFreeActivity.class);
                    getActivity().startActivity(i);
                }
            }
        });
        meNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.openNotifications();
                }
            }
        });

        protoGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Asks the host to open photos, passing true.
                    listener.openPhotos(true);
                }
            }
        });


        // Premium users lose the premium and ad rows. The ad-free row becomes INVISIBLE, so it
        // keeps its space in the layout, while the other three become GONE.
        if (ThemeUtils.isPremiumFlagSet(getActivity())) {
            premiumRow.setVisibility(View.GONE);
            adFree.setVisibility(View.INVISIBLE);
            adsFreeTextView.setVisibility(View.GONE);
            adsId.setVisibility(View.GONE);
        } else {
            premiumRow.setVisibility(View.VISIBLE);
            adFree.setVisibility(View.VISIBLE);
            adsFreeTextView.setVisibility(View.VISIBLE);
            adsId.setVisibility(View.VISIBLE);
        }

        // Opens the premium screen only when the game theme is enabled, and shows the offline
        // status sheet otherwise; any exception is swallowed.
        premiumRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ThemeUtils.isGameThemeEnabled()) {
                        PremiumPackScreenNot.Companion.start(getActivity());
                    } else {
                        BottomSheetUtility.showOfflineStatusSheet(getActivity());
                    }
                } catch (Exception e) {
                }
            }
        });

        inviteWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored image path, the name (default "User"), the ad-free state and
                // the reward data off the click. An empty name is then replaced with the localized
                // user string, and ReferralActivity starts with request code 20000.
                new CoroutineThread() {
                    private String imagePath = "", userName = "";
                    RewardedAdData rewardData;
                    private Boolean isAdFree = false;

                    @Override
                    public void doInBackground() {
                        imagePath = AppThemePrefrences.readString(getActivity(), "IMAGE_PATH");
                        userName = AppThemePrefrences.readStringOrDefault(getActivity(), "USER_NAME", "User");
                        isAdFree = ThemeUtils.isAdsDisabledForUser(getContext());
                        rewardData = RemotConfigUtils.getRewardedAdData(getActivity());
                    }

                    @Override
                    public void onPostExecute() {
                        if (ThemeUtils.isActivityAlive(getActivity())) {
                            if (ThemeUtils.isGameThemeEnabled()) {
                                if (userName == null || userName.isEmpty()) {
                                    userName = getActivity().getString(com.ixrovel.themelibrary.R.string.user);
                                }
                                if (imagePath == null || imagePath.isEmpty()) {
                                    imagePath = "";
                                }

                                ReferralActivity.Params params = new ReferralActivity.Params(userName, imagePath, isAdFree);
                                ReferralActivity.Companion.startForResult(getActivity(), 20000, params);
                            } else {
                                BottomSheetUtility.showOfflineStatusSheet(getActivity());
                            }
                        }
                    }
                }.executeForActivityLifeCycle(getActivity());
            }
        });

        // Hides the whole card only when the invite, gallery and premium rows are all GONE, as
        // their visibility stands at this moment.
        if (inviteWin.getVisibility() == View.GONE && protoGallery.getVisibility() == View.GONE && premiumRow.getVisibility() == View.GONE) {
            adPhotoInviteCard.setVisibility(View.GONE);
        }

        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalyticsUtils.sendEventWithKeyValue(getActivity(), "Click_Profile", "Edit", "Edit");
                // Builds a fresh edit sheet and shows it each time the row is tapped.
                showEditProfileDialog();
            }
        });

        // The switch is set before its listener is attached further down, so loading the initial
        // state does not trigger restartForTheme.
        nightModeSwitch.setChecked(nightMode);

        // The ad views come from the downloader module's layout ids. They are registered with the
        // ad view and hidden until showNativeAd fills them.
        nativeAdView = view.findViewById(ralsalix.loremar.lmvideodownloader.R.id.ad_view);
        nativeAdMedia = view.findViewById(ralsalix.loremar.lmvideodownloader.R.id.native_ad_media);
        nativeAdTitle = view.findViewById(ralsalix.loremar.lmvideodownloader.R.id.native_ad_title);
        callToActionButton = view.findViewById(ralsalix.loremar.lmvideodownloader.R.id.native_ad_call_to_action);
        appIconView = view.findViewById(com.ixrovel.themelibrary.R.id.ad_app_icon);
        adChoicesView = view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices);
        if (nativeAdView != null) {
            // Register the views to be tracked by AdMob's native ad view.
            nativeAdView.setHeadlineView(nativeAdTitle);
            nativeAdView.setCallToActionView(callToActionButton);
            nativeAdView.setIconView(appIconView);
            // Assuming there's an AdChoicesView
            if (adChoicesView != null) {
                nativeAdView.setAdChoicesView(adChoicesView);
            }
            nativeAdView.setVisibility(View.GONE);
        }

        // Reuses the ad cached in MyApplication, so a recreated view shows it without waiting for
        // a new load.
        if (MyApplication.getNativeAd() != null) {
            showNativeAd(MyApplication.getNativeAd());
        }

        nightModeSwitch.setOnCheckedChangeListener(this::onNightModeChanged);

        view.findViewById(R.id.downloadholder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The Downloads row logs a failure to start the activity and still sends its
                    // analytics event.
                    VideosTabActivity.Companion.start(getActivity());

                } catch (ActivityNotFoundException ex) {
                    MyLogsKt.logThrowable(new Throwable("Issue in opening Video Activity", ex));
                }
                FirebaseAnalyticsUtils.sendEventWithKeyValue(getContext(), "Sidemenu_Me_Downloads", "Coming_From", "Sidemenu_Me");
            }
        });

        view.findViewById(R.id.historydholder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The analytics event is sent before the history screen starts, so it is
                    // recorded even if startActivity throws.
                    FirebaseAnalyticsUtils.sendEventWithKeyValue(getContext(), "Sidemenu_Me_History", "Sidemenu_Me_History", "Sidemenu_Me_History");
                    Intent intent = new Intent(getActivity(), HistoryDetailScreen.class);
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    MyLogsKt.logThrowable(new Throwable("Issue in opening Video Activity", ex));
                }
            }
        });

        view.findViewById(R.id.privateholder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    // Without media access only a permission message is shown. With access, a new
                    // user on Android 11 who has no stored HIDER_URI gets the folder bottom sheet,
                    // whose grant comes back as request 111111; anyone else goes straight to
                    // private videos.
                    if (ThemeUtils.hasMediaAccess(getActivity())) {
                        new CoroutineThread() {
                            String hiderUri;

                            @Override
                            public void doInBackground() {
                                hiderUri = AppThemePrefrences.readStringOrDefault(getActivity(), "HIDER_URI", null);
                            }

                            @Override
                            public void onPostExecute() {
                                if (ThemeUtils.isNewUserOnAndroid11(getActivity()) && hiderUri == null) {
                                    AllowFolderBottomSheet.Companion.show(getActivity(), true, false, null);
                                } else {
                                    openPrivateVideos();
                                }
                            }
                        }.execute();

                    } else {
                        Toasty.success(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.permission_required), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        view.findViewById(R.id.settingsHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens settings with the same fade transition used when restarting for a theme.
                Intent intent = new Intent(getActivity(), NewSettingsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out);
            }
        });

        view.findViewById(R.id.helpholder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    DialogUtils.showHelpDialog(getActivity());
                }
            }
        });


        view.findViewById(R.id.llthemeholder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    com.ixrovel.music.dialog.DialogUtils.openThemeChooser(getActivity());
                    FirebaseAnalyticsUtils.sendEventWithKeyValue(getContext(), "BTN_Theme", "Coming_From", "Sidemenu_Me_Themes");
                }
            }
        });

        view.findViewById(R.id.night_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    // Flips the night-mode value read from ThemeUtils, not the switch state, and
                    // writes it both to preferences and to the in-memory cache before restarting.
                    // The switch itself is not updated before the restart.
                    boolean nightMode = ThemeUtils.isNightMode(getContext());
                    AppPrefrences.putBooleanPref(getContext(), "NIGHT_MODE", !nightMode);
                    AppThemePrefrences.getCache().put("NIGHT_MODE", !nightMode);
                    FirebaseAnalyticsUtils.sendEventWithKeyValue(getContext(), "BTN_NightMode", "Coming_From", "Sidemenu_Me");
                    restartForTheme();
                }
            }
        });

        view.findViewById(R.id.languageHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    com.ixrovel.music.dialog.DialogUtils.openLanguageSettings(getActivity());
                    FirebaseAnalyticsUtils.sendEventWithKeyValue(getContext(), "BTN_Language", "Coming_From", "Sidemenu_Me");
                }
            }
        });

        // The view model is scoped to the activity, so other fragments of that activity share it.
        // The count is observed with the view lifecycle owner, so observation ends when this view
        // is destroyed.
        photoListViewModel = new ViewModelProvider(getActivity()).get(PhotoListViewModel.class);
        showProgress();
        photoListViewModel.fetchAllImages();
        // fetchAllImages is called either way; without media access the count is not observed and
        // the bar is hidden at once.
        if (ThemeUtils.hasMediaAccess(getContext())) {
            photoListViewModel.getImageCount().observe(getViewLifecycleOwner(), this::onPhotoCountChanged);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    private Unit loadNativeAd() {
        try {

            // Uses the ad unit id from remote config, falling back to the bundled resource id when
            // it is null or empty.
            String adId = RemotConfigUtils.getMeNativeAdUnitId(getContext());
            if (TextUtils.isEmpty(adId)) {
                adId = getString(com.ixrovel.themelibrary.R.string.me_native_ad_unit_id);
            }
            NativeAdLoadUtils adAdLoader = new NativeAdLoadUtils();
            adAdLoader.loadNativeAd(adId, new NativeAdLoaderCallback() {
                @Override
                public void onAdLoaded(@NonNull NativeAd nativeAd) {
                    // A loaded ad is shown and cached in MyApplication for later views. A failed
                    // load does nothing, so the card stays hidden, and any exception while
                    // starting the load is ignored.
                    showNativeAd(nativeAd);
                    MyApplication.setNativeAd(nativeAd);

                }

                @Override
                public void onAdFailed() {

                }
            });
        } catch (Exception ignored) {
        }
        // Returns null where Kotlin expects Unit, which the Kotlin-side caller does not use.
        return null;
    }

    private void onNightModeChanged(CompoundButton button, boolean isChecked) {
        // Writes the switch's new state to preferences and the cache, then restarts the task so
        // the theme applies.
        AppPrefrences.putBooleanPref(getContext(), "NIGHT_MODE", isChecked);
        AppThemePrefrences.getCache().put("NIGHT_MODE", isChecked);
        restartForTheme();
    }

    private void onPhotoCountChanged(Integer integer) {
        // Reads the count from the LiveData rather than the parameter; they hold the same value.
        // For 37 images the text becomes "37"; a count of 0 leaves the text unchanged.
        progressBar.setVisibility(View.GONE);
        photoTotal = photoListViewModel.getImageCount().getValue();
        if (photoTotal > 0) {
            photoCountText.setText("" + photoTotal);
        }
    }

    private void onReferralCardClick(View it) {
        showReferralSheet();
    }

    private void setupReferralCard(View view) {
        ConstraintLayout referralCard = view.findViewById(R.id.ios_referral_card);
        // The referral card is optional in the layout, so the listener is attached only if the
        // view exists.
        if (referralCard != null) {
            referralCard.setOnClickListener(this::onReferralCardClick);
        }
    }

    private void setDoneButtonActive() {
        // Changes only the background; the text color set by the text watcher is left as it is.
        doneButton.setBackgroundResource(R.drawable.network_play_bg_green);
    }


    private void showReferralSheet() {
        // Builds a new sheet on every call. Its share button sends the store link together with
        // the install message.
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.ios_referral_bottom_sheet, null);
        BottomSheetDialog iosReferralBottomSheet = BottomSheetUtility.createBottomSheetDialog(getActivity());
        iosReferralBottomSheet.setContentView(sheetView);

        TextView tvShare = sheetView.findViewById(R.id.tv_share);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = "https://store.example/app/video-player/id1234567890";
                shareReferral(appPackageName, getString(com.ixrovel.themelibrary.R.string.hd_player_install_now_share_msg));
            }
        });

        iosReferralBottomSheet.show();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnMyActivityFragmentInteractionListener

    {
        /**
         * Called after Done saves a non-empty name.
         */
        void onProfileUpdated();

        /**
         * Called from the gallery row with true.
         */
        void openPhotos(boolean b);

        void onFragmentInteraction();

        /**
         * Called from the notifications row.
         */
        void openNotifications();
    }

    /**
     * Display the native ad the {@link NativeAdView} that's provided in the
     * inflated {@link View}.
     */
    private void showNativeAd(NativeAd nativeAd) {
        // A null ad hides the whole card; otherwise the card is shown and the headline and
        // call-to-action text are filled in.
        if (nativeAd != null) {

            nativeAdView.setVisibility(View.VISIBLE);

            nativeAdTitle.setText(nativeAd.getHeadline());
            callToActionButton.setText(nativeAd.getCallToAction());

            // Register the views to be tracked by AdMob's native ad view.
            nativeAdView.setHeadlineView(nativeAdTitle);
            nativeAdView.setCallToActionView(callToActionButton);
            nativeAdView.setIconView(appIconView);
            // Assuming there's an AdChoicesView
            if (adChoicesView != null) {
                nativeAdView.setAdChoicesView(adChoicesView);
            }

            nativeAdMedia.setVisibility(View.VISIBLE);

            // The icon view gets the ad's drawable when the ad supplies one, and is hidden
            // otherwise.
            if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                nativeAdView.getIconView().setVisibility(View.VISIBLE);
            } else {
                nativeAdView.getIconView().setVisibility(View.GONE);
            }

            // Populate the rest of your views, including the media view
            nativeAdView.registerNativeAd(nativeAd, nativeAdMedia);
        } else {
            nativeAdView.setVisibility(View.GONE);
        }
    }

    void shareReferral(String link, String message) {
        try {
            // Shares plain text made of the message, a newline and the link. Analytics is sent
            // only if startActivity did not throw; when no share target exists, nothing happens.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message + "\n" + link);
            startActivity(shareIntent);
            FirebaseAnalyticsUtils.sendEventWithParam(getContext(), "ios_referral","from", "me_screen");

        } catch (android.content.ActivityNotFoundException anfe) {

        }
    }

    private void setUserNameLength(int length) {
        // Stores the latest text length reported by the name field's watcher.
        userNameLength = length;
    }

    private void openPrivateVideos() {

        Intent intent = new Intent(getActivity(), PrivateVideoActivity.class);
        // The storage directory differs between new users on Android 11 and everyone else. The
        // screen starts with request code 2001 and the private-space title.
        if (ThemeUtils.isNewUserOnAndroid11(getActivity())) {
            intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().getPath());
        } else {
            intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(getActivity()).getPath());
        }
        intent.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space));
        FirebaseAnalyticsUtils.sendEventWithKeyValue(getContext(), "BTN_PrivateVideos", "Coming_From", "SideMenu_Me");
        startActivityForResult(intent, 2001);
    }

    private String getPathFromUri(Uri contentUri) {
        // Queries the DATA column of the given URI and returns the first row's value. A null URI,
        // a null or empty cursor, or an IllegalArgumentException for a missing column all give an
        // empty string, and the cursor is always closed in the finally block.
        String path = "";
        try {
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};
            if (contentUri != null) {
                Cursor cursor = requireContext().getContentResolver().query(contentUri, filePathColumn, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(cursor.getColumnIndexOrThrow(filePathColumn[0]));
                            return path;
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return path;
        }
        return "";
    }

    void showEditProfileDialog() {
        // Inflates a new sheet on every call but keeps the same dialog. editProfileImage and
        // doneButton are pointed at the new sheet, so later image results update the sheet the
        // user can see.
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.edit_profile_bottom_sheet, null);
        if (editProfileDialog == null) {
            editProfileDialog = BottomSheetUtility.createBottomSheetDialog(getActivity());
        }
        editProfileDialog.setContentView(sheetView);

        ImageView imageViewClose = sheetView.findViewById(R.id.cancel);
        editProfileImage = sheetView.findViewById(R.id.ic_profile2);
        EditText editText = sheetView.findViewById(R.id.editText);
        doneButton = sheetView.findViewById(R.id.done);
        ImageView imageViewErase = sheetView.findViewById(R.id.erase);
        String name = AppThemePrefrences.readString(getActivity(), "USER_NAME");
        // A saved name fills the field and makes Done active; with no saved name Done starts out
        // not clickable.
        if (!TextUtils.isEmpty(name)) {
            editText.setText(name);
            setDoneButtonActive();
            doneButton.setClickable(true);
        } else {
            doneButton.setClickable(false);
        }

        imageViewErase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        // Shows the stored picture in the sheet; a picture picked but not yet saved with Done is
        // not shown here.
        String savedImagePath = AppThemePrefrences.readString(getActivity(), "IMAGE_PATH");
        if (!TextUtils.isEmpty(savedImagePath)) {
            if (editProfileImage != null) {
                Glide.with(getActivity()).load(savedImagePath).into(editProfileImage);
            }
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Non-empty text gives Done a green background with white text, and empty text
                // gives the plain background with black text. Both branches leave Done clickable,
                // so the empty-name check happens when it is clicked.
                if (s.length() > 0) {
                    doneButton.setBackgroundResource(R.drawable.network_play_bg_green);
                    doneButton.setTextColor(Color.WHITE);
                    doneButton.setClickable(true);
                } else {
                    doneButton.setTextColor(Color.BLACK);
                    doneButton.setBackgroundResource(R.drawable.network_play_bg);
                    doneButton.setClickable(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Records the length after every edit; the Done handler reads it through
                // userNameLength.
                int userNameStatus = s.length();
                setUserNameLength(userNameStatus);
            }
        });

        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editProfileDialog.cancel();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalyticsUtils.sendEventWithKeyValue(getActivity(), "Click_Profile", "Edit", "Edit");

                // A newly picked image path is saved and shown even when the name check below
                // fails.
                if (!TextUtils.isEmpty(imagePath)) {
                    if (profileImage != null) {
                        Glide.with(getActivity()).load(imagePath).into(profileImage);
                    }
                    AppThemePrefrences.saveString(getActivity(), "IMAGE_PATH", imagePath);
                }

                // The name is trimmed before the check, so "  Ann " is saved as "Ann". A name made
                // only of spaces becomes empty, shows the toast and leaves the dialog open.
                String name = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    userNameText.setText(name);
                    AppThemePrefrences.saveString(getActivity(), "USER_NAME", name);

                    if (listener != null) {
                        listener.onProfileUpdated();
                    }
                    editProfileDialog.cancel();
                } else {
                    // Both branches show the same please-enter-username toast, whatever length was
                    // recorded.
                    if (userNameLength == 0) {
                        Toast.makeText(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.please_enter_username), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(com.ixrovel.themelibrary.R.string.please_enter_username), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        LinearLayout clickPhotos = sheetView.findViewById(R.id.click_photo);
        LinearLayout editFromDefault = sheetView.findViewById(R.id.edit_from_default);
        LinearLayout editFromGallery = sheetView.findViewById(R.id.edit_from_gallery);
        TextView backHome = sheetView.findViewById(R.id.back_home);

        clickPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera result returns as request 5736. The dialog is cancelled whether or
                // not a camera app exists, and a missing app shows a not-supported toast.
                Intent captureImgIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    FirebaseAnalyticsUtils.sendEventWithKeyValue(getActivity(), "Click_Profile", "TakePhoto", "TakePhoto");
                    startActivityForResult(captureImgIntent, 5736);
                } catch (ActivityNotFoundException e) {
                    Toasty.error(requireContext(), getString(com.ixrovel.themelibrary.R.string.not_support)).show();
                }
                editProfileDialog.cancel();
            }
        });

        editFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalyticsUtils.sendEventWithKeyValue(getActivity(), "Click_Profile", "Gallery", "Gallery");
                // The gallery result returns as request 250, and the dialog closes right away.
                pickImage();
                editProfileDialog.cancel();
            }
        });

        editFromDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default-picture screen returns as request 21907, which reopens this sheet
                // when the result is OK.
                Intent intent = new Intent(getActivity(), DefaultProfileActivity.class);
                startActivityForResult(intent, 21907);
                editProfileDialog.cancel();
            }
        });


        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editProfileDialog.cancel();
            }
        });

        // Shows the dialog on every call, including calls from onActivityResult.
        editProfileDialog.show();
    }

    // When the camera image has been saved to a file, show it in the image views
    @Override
    public void onPhotoCaptured(File file) {
        // A null file is ignored. Otherwise this follows the gallery branch: save and show at once
        // unless pendingDialogShow is set, keep the path for Done, and update the sheet's image.
        if (file != null) {

            if (!pendingDialogShow) {
                AppThemePrefrences.saveString(getActivity(), "IMAGE_PATH", file.getAbsolutePath());
                Glide.with(getActivity()).load(file.getAbsolutePath()).into(profileImage);
            }

            imagePath = file.getAbsolutePath();

            if (pendingDialogShow && editProfileDialog != null && isAdded()) {
                editProfileDialog.show();
                pendingDialogShow = false;
            }

            if (editProfileImage != null) {
                Glide.with(getActivity()).load(file.getAbsolutePath()).into(editProfileImage);
            }
        }
    }
}
