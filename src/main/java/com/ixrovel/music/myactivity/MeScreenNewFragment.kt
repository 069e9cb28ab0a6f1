/*
 * Builds the profile screen: it shows the stored user name and profile image, a photo count from a
 * shared view model, a native ad for non-premium users, and rows that open theme, language, night
 * mode, help, settings, downloads, history, private videos and cleaner screens. Profile edits go
 * through two bottom sheets. They launch the camera, the gallery or a default-avatar screen with
 * startActivityForResult, and onActivityResult and onPhotoCaptured handle what comes back. The
 * isUserImagePicker flag and the imagePath field carry state across those round trips. An image
 * picked from the edit sheet is held until Done is tapped, while one picked from the change-image
 * sheet is saved and shown at once. The hosting activity must implement the nested listener
 * interface, which receives banner, notification and name-change events.
 */
package com.ixrovel.music.myactivity

import android.app.Activity.RESULT_OK
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.music.PremiumPackScreenNot
import com.ixrovel.music.dialog.DialogUtils
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.history.HistoryDetailScreen
import com.ixrovel.music.newsettingscr.NewSettingsActivity
import com.ixrovel.music.statussaver.StatusSaverScreen
import com.ixrovel.music.videoplayer.AppPrefrences
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.music.videoplayer.VideosTabActivity
import com.ixrovel.photosgallery.FileFromBitmap
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.WhatsAppSafPermission
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.loadProfileImage
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.runOnIoDispatcher
import com.ixrovel.themelibrary.ui.RoundCornerImageView

import es.dmoral.toasty.Toasty

import java.io.File
import java.util.Objects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility
import ralsalix.loremar.lmvideodownloader.mediastorage.MediaStorage

/**
 * Implements FileFromBitmap.PhotoCaptureListener so that a camera thumbnail, once written to a
 * file, comes back through onPhotoCaptured.
 */
class MeScreenNewFragment : Fragment(), FileFromBitmap.PhotoCaptureListener {

    /**
     * Views of the native ad layout. onViewCreated binds them into nativeAdView, and showNativeAd
     * fills them once an ad arrives.
     */
    private var adCallToActionButton:Button? = null
    private var adMediaView:MediaView? = null
    private var adAppIcon: RoundCornerImageView? = null
    private var adChoicesView: AdChoicesView? = null

    /**
     * Top-row shortcut icons; each gets its own click listener at the end of onViewCreated.
     */
    private var premiumIcon:ImageView? = null
    private var cleanerIcon:ImageView? = null
    private var downloadIcon:ImageView? = null
    private var historyIcon:ImageView? = null
    private var privacyIcon:ImageView? = null
    /**
     * Premium users see cleanerLayout and non-premium users see premiumTextLayout; onViewCreated
     * shows only one of the two.
     */
    private var premiumTextLayout: RelativeLayout? = null
    private var cleanerLayout: LinearLayout? = null

    /**
     * Shown only when ThemeUtils.hasMediaAccess is true, since the photo count depends on reading
     * media.
     */
    private var photosCountLayout: LinearLayout? = null


    /**
     * Holds the last name shown or saved; the edit sheet's Done button updates it together with
     * the USER_NAME preference.
     */
    private var userName: String? = null
    private var profileImage: ImageView? = null
    private var notificationImage: ImageView? = null
    private var userNameView: TextView? = null
    private var profileEditLayout: LinearLayout? = null
    private var photoCountView: TextView? = null
    private var themeLayout: LinearLayout? = null
    private var languageLayout: LinearLayout? = null
    private var darkModeLayout: LinearLayout? = null
    private var helpLayout: LinearLayout? = null
    private var settingsLayout: LinearLayout? = null
    private var photoLayout: ConstraintLayout? = null
    private var nightModeSwitch: SwitchCompat? = null
    /**
     * True when the camera or gallery was opened from the edit-profile sheet, false when opened
     * from the change-image sheet. It decides whether a returned image is saved at once or only
     * held in imagePath, and it is reset to false once the edit sheet is shown again.
     */
    private var isUserImagePicker: Boolean = false
    /**
     * Both sheets are created lazily on first use and then reused; each show call sets a freshly
     * inflated content view on the same dialog.
     */
    private var changeImageSheet: BottomSheetDialog? = null
    private var editProfileSheet: BottomSheetDialog? = null

    /**
     * Set in onAttach to the hosting activity.
     */
    private var listener: OnProfileFragmentInteractionListener? = null

    /**
     * Assigned in onCreate, which runs before onViewCreated observes imageCount.
     */
    private lateinit var viewModel: PhotoListViewModel
    /**
     * Read once in onCreate and used to preset the night mode switch.
     */
    private var nightMode: Boolean = false
    private var photoCount: Int = 0
    private var photoProgress: ProgressBar? = null
    private var adLayout: LinearLayout? = null
    private var nativeAdView: NativeAdView? = null
    private var adTitle: TextView? = null
    /**
     * Path of the most recent camera or gallery image, empty until one arrives. The edit sheet's
     * Done button applies and saves it only when it is non-empty.
     */
    private var imagePath: String = ""

    /**
     * Throws a RuntimeException when the host does not implement
     * OnProfileFragmentInteractionListener, so any host that gets past attach can receive listener
     * calls.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnProfileFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The triple negation reduces to a single one, so the ad request starts only when
        // isAdsDisabledForUser returns false. It starts here, before the view exists.
        if (!!!ThemeUtils.isAdsDisabledForUser(activity))
            loadNativeAds()
        nightMode = ThemeUtils.isNightMode(activity)
        // The view model is scoped to the activity, so other fragments of the same activity share
        // this instance. fetchAllImages starts filling imageCount, which onViewCreated observes.
        viewModel = ViewModelProvider(requireActivity())[PhotoListViewModel::class.java].also {
            it.fetchAllImages()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(com.ixrovel.music.videoplayer.R.layout.fragment_me_screen_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Screen views come from the videoplayer module's R, and the ad views below come from the
        // downloader and themelibrary resources.
        profileImage = view.findViewById(com.ixrovel.music.videoplayer.R.id.newProfileImg)
        notificationImage = view.findViewById(com.ixrovel.music.videoplayer.R.id.newProfileNotiImg)
        profileEditLayout = view.findViewById(com.ixrovel.music.videoplayer.R.id.profileEdit)
        userNameView = view.findViewById(com.ixrovel.music.videoplayer.R.id.newUserName)
        premiumIcon = view.findViewById(com.ixrovel.music.videoplayer.R.id.profilePremium)
        cleanerIcon = view.findViewById(com.ixrovel.music.videoplayer.R.id.profileCleaner)
        downloadIcon = view.findViewById(com.ixrovel.music.videoplayer.R.id.profileDownloadItem)
        historyIcon = view.findViewById(com.ixrovel.music.videoplayer.R.id.profileItemHistory)
        privacyIcon = view.findViewById(com.ixrovel.music.videoplayer.R.id.profilePrivacy)
        premiumTextLayout = view.findViewById(com.ixrovel.music.videoplayer.R.id.premiumWihTxt)
        cleanerLayout = view.findViewById(com.ixrovel.music.videoplayer.R.id.cleanerLayout)
        themeLayout = view.findViewById(com.ixrovel.music.videoplayer.R.id.profileTheme)
        languageLayout = view.findViewById(com.ixrovel.music.videoplayer.R.id.profileLanguage)
        darkModeLayout = view.findViewById(com.ixrovel.music.videoplayer.R.id.profileDarkMode)
        helpLayout = view.findViewById(com.ixrovel.music.videoplayer.R.id.profileHelp)
        settingsLayout = view.findViewById(com.ixrovel.music.videoplayer.R.id.profileSetting)
        photoLayout = view.findViewById(com.ixrovel.music.videoplayer.R.id.photoLayout)
        photoCountView = view.findViewById(com.ixrovel.music.videoplayer.R.id.profilePhotoCount)
        nightModeSwitch = view.findViewById(com.ixrovel.music.videoplayer.R.id.night_mode_switcher_profile)
        photoProgress = view.findViewById(com.ixrovel.music.videoplayer.R.id.photoProgressBar)
        photosCountLayout = view.findViewById(com.ixrovel.music.videoplayer.R.id.photosCountAndPro)
        adLayout = view.findViewById(com.ixrovel.music.videoplayer.R.id.profileAdsId)

        nativeAdView = view.findViewById(ralsalix.loremar.lmvideodownloader.R.id.ad_view)
        adMediaView = view.findViewById(ralsalix.loremar.lmvideodownloader.R.id.native_ad_media)
        adTitle = view.findViewById(ralsalix.loremar.lmvideodownloader.R.id.native_ad_title)
        adCallToActionButton = view.findViewById(ralsalix.loremar.lmvideodownloader.R.id.native_ad_call_to_action)
        adAppIcon = view.findViewById(R.id.ad_app_icon)
        adChoicesView = view.findViewById(R.id.native_ad_choices)

        // The asset views are bound to the ad view here, and the ad view stays hidden until
        // showNativeAd receives an ad.
        nativeAdView?.headlineView = adTitle
        nativeAdView?.callToActionView = adCallToActionButton
        nativeAdView?.iconView = adAppIcon
        adChoicesView?.let { nativeAdView?.setAdChoicesView(it) }

        nativeAdView?.visibility = View.GONE
        // Requires the newProfileImg view to exist in the layout; the non-null assertion throws
        // otherwise.
        loadProfileImage(activity, profileImage!!)
        // The switch is preset before its change listener is attached further down, so this
        // initial value does not call onNightModeSwitched and restart the app.
        nightModeSwitch?.isChecked = nightMode
        // For premium users the ad container and premium prompt are hidden and the cleaner row is
        // shown; for everyone else it is the reverse.
        if (ThemeUtils.isPremiumFlagSet(context)) {
            adLayout?.visibility = View.GONE
            premiumTextLayout?.visibility = View.GONE
            cleanerLayout?.visibility = View.VISIBLE
        } else {
            adLayout?.visibility = View.VISIBLE
            premiumTextLayout?.visibility = View.VISIBLE
            cleanerLayout?.visibility = View.GONE
        }
        if (ThemeUtils.hasMediaAccess(context)){
            photosCountLayout?.visibility = View.VISIBLE
        }else{
            photosCountLayout?.visibility = View.GONE
        }



        // Falls back to the localized "user" string when no name is stored or the stored name is
        // empty.
        userName = AppThemePrefrences.readString(activity, "USER_NAME")
        if (!TextUtils.isEmpty(userName)) {
            userNameView?.text = userName
        } else {
            userNameView?.text = getString(R.string.user)
        }

        // Opens the change-image sheet and closes the edit sheet if it happens to be open.
        profileImage!!.setOnClickListener {
            showChangeImageSheet()
            editProfileSheet?.dismiss()
        }
        themeLayout?.setOnClickListener { openThemeDialog() }
        languageLayout?.setOnClickListener { openLanguageDialog() }
        // Both the dark mode row and the switch end in restartAfterThemeChange. The row flips the
        // current mode, while the switch writes its own checked state.
        darkModeLayout?.setOnClickListener { toggleNightModeRow() }
        nightModeSwitch?.setOnCheckedChangeListener { _, isChecked -> onNightModeSwitched(isChecked) }
        helpLayout?.setOnClickListener { openHelpDialog() }
        settingsLayout?.setOnClickListener { openSettings() }
        photoLayout?.setOnClickListener { onProfileBannerClicked() }
        // The view lifecycle owner scopes the observer to this view. isAdded guards getString,
        // which throws when detached. A count of 0 keeps the
        // spinner visible instead of showing "0 items".
        viewModel.imageCount.observe(viewLifecycleOwner) {
            // Reads the value back from the LiveData instead of the lambda argument. The non-null
            // assertion assumes a value is set whenever the observer fires.
            photoCount = viewModel.imageCount.value!!
            if (photoCount > 0) {
                if (photoCountView != null) {
                    if (isAdded)
                        photoCountView?.text = getString(R.string.items_count, photoCount.toString())
                    photoProgress?.visibility = View.GONE
                }
            } else {
                showPhotoProgress()
            }
        }
        // A failed launch is logged and not shown to the user. The analytics event is logged in
        // either case.
        downloadIcon?.setOnClickListener {
            try {
                VideosTabActivity.start(activity)
            } catch (c: ActivityNotFoundException) {
                logThrowable(Throwable("Issue in opening Video Activity", c))
            }
            FirebaseAnalyticsUtils.logEventWithParam(context, "Sidemenu_Me_Downloads", "Coming_From", "Sidemenu_Me")

        }

        // The analytics event is logged before the launch, so it is recorded even when the history
        // screen fails to open.
        historyIcon?.setOnClickListener {
            try {
                FirebaseAnalyticsUtils.logEventWithParam(
                    context, "Sidemenu_Me_History",
                    "Sidemenu_Me_History", "Sidemenu_Me_History"
                )
                val intent = Intent(activity, HistoryDetailScreen::class.java)
                requireActivity().startActivity(intent)
            } catch (c: ActivityNotFoundException) {
                logThrowable(Throwable("Issue in opening Video Activity", c))
            }
        }
        // Needs media access. The preference reads run on the IO dispatcher, and the decision then
        // moves to the main thread. A new Android 11 user without a stored HIDER_URI gets the
        // folder bottom sheet first, and every other user opens private videos directly. HIDER_URI
        // is stored in onActivityResult under request code 111111.
        privacyIcon?.setOnClickListener {
            if (ThemeUtils.hasMediaAccess(activity)) {
                CoroutineScope(Dispatchers.IO).launch {

                    var hiderURI: String? = null

                    val isNewUserOnAndroid11 = ThemeUtils.isNewUserOnAndroid11(activity)

                    if (isNewUserOnAndroid11) {
                        hiderURI = AppThemePrefrences.readStringOrDefault(activity, "HIDER_URI", null)
                    }

                    withContext(Dispatchers.Main) {
                        if (isNewUserOnAndroid11 && hiderURI == null) {
                            AllowFolderBottomSheet.show(activity, true, false, null)
                        } else {
                            openPrivateVideoActivity()
                        }
                    }
                }


            } else {
                // Without media access, a toast asks for the permission, but only while the
                // activity is still alive.
                if (ThemeUtils.isActivityAlive(activity)) {
                    Toasty.success(
                        requireActivity(),
                        requireActivity().getString(R.string.permission_required), Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        notificationImage?.setOnClickListener { onNotificationIconClicked() }
        profileEditLayout?.setOnClickListener { onEditProfileClicked() }
        premiumIcon?.setOnClickListener { onPremiumClicked() }
        cleanerIcon?.setOnClickListener { openMediaStorage() }
    }

    /**
     * The storage directory passed as "Path" depends on isNewUserOnAndroid11: that branch uses
     * getPrivateVideoStorageDirR, and the other branch uses the activity-based directory. The
     * screen title comes from the private_space string.
     */
    private fun openPrivateVideoActivity() {
        val intent = Intent(activity, PrivateVideoActivity::class.java)
        if (ThemeUtils.isNewUserOnAndroid11(activity)) {
            intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().path)
        } else {
            intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(activity).path)
        }
        intent.putExtra("Title", getString(R.string.private_space))
        FirebaseAnalyticsUtils.logEventWithParam(context, "BTN_PrivateVideos", "Coming_From", "SideMenu_Me")
        startActivityForResult(intent, 2001)

    }

    /**
     * A new layout is inflated on every call and set on the single reused dialog, so the listeners
     * below bind to the new views. The camera and gallery options clear isUserImagePicker, so
     * their result goes straight to the profile image.
     */
    private fun showChangeImageSheet() {
        FirebaseAnalyticsUtils.logEventWithParam(activity, "Click_Profile", "Image", "Image")
        val view: View = requireActivity().layoutInflater
            .inflate(com.ixrovel.music.videoplayer.R.layout.change_profile_image_bottom_sheet, null)

        if (changeImageSheet == null) {
            changeImageSheet = BottomSheetUtility.createBottomSheetDialog(activity)
        }
        changeImageSheet?.setContentView(view)
        changeImageSheet?.setCancelable(true)
        changeImageSheet?.setCanceledOnTouchOutside(true)
        view.findViewById<View>(com.ixrovel.music.videoplayer.R.id.cancel_button)?.setOnClickListener { changeImageSheet?.dismiss() }
        val clickPhoto = view.findViewById<LinearLayout>(com.ixrovel.music.videoplayer.R.id.click_photo)
        val gallery = view.findViewById<LinearLayout>(com.ixrovel.music.videoplayer.R.id.gallery)
        val clickAvatarBtn = view.findViewById<LinearLayout>(com.ixrovel.music.videoplayer.R.id.click_avatar)
        val deleteBtn = view.findViewById<LinearLayout>(com.ixrovel.music.videoplayer.R.id.delete_img)
        // Request 21908 marks the change-image sheet as the origin. An OK result reopens this
        // sheet from onActivityResult.
        clickAvatarBtn.setOnClickListener {
            startActivityForResult(
                Intent(requireActivity(), DefaultProfileActivity::class.java),
                21908
            )
            changeImageSheet?.cancel()
        }
        clickPhoto.setOnClickListener {
            val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            try {
                FirebaseAnalyticsUtils.logEventWithParam(activity, "Click_Profile", "TakePhoto", "TakePhoto")
                // With the flag false, onPhotoCaptured saves IMAGE_PATH and loads the new image
                // immediately.
                isUserImagePicker = false
                startActivityForResult(intentCamera, 5736)
            } catch (c: ActivityNotFoundException) {
                // Devices with no app for ACTION_IMAGE_CAPTURE throw ActivityNotFoundException,
                // which shows the not_support toast. The sheet closes either way.
                Toasty.error(requireContext(), getString(R.string.not_support))
                    .show()
            }
            changeImageSheet?.cancel()
        }
        gallery.setOnClickListener {
            FirebaseAnalyticsUtils.logEventWithParam(activity, "Click_Profile", "Gallery", "Gallery")
            isUserImagePicker = false
            pickImageFromGallery()
            changeImageSheet?.cancel()
        }
        // The old values are read before they are cleared, so the toast can tell whether anything
        // was set. If both the saved image name and the path were empty, it asks the user to add
        // an image; otherwise it reports the deletion. Clearing runs on IO, and the toast and
        // default-image reload run on the main thread. The sheet closes immediately, without
        // waiting for the coroutine.
        deleteBtn.setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                val imgName = AppThemePrefrences.readString(activity, "SAVE_PROFILE_IMG")
                val imgPath = AppThemePrefrences.readString(activity, "IMAGE_PATH")
                AppThemePrefrences.saveString(activity, "SAVE_PROFILE_IMG", null)
                // Profile type 0 and border position -1 are the same reset values the gallery and
                // camera results write.
                AppThemePrefrences.saveInt(activity, "SAVE_PROFILE_TYPE", 0)
                AppThemePrefrences.saveInt(activity, "SAVE_IMAGE_BORDER_POSITION", -1)
                AppThemePrefrences.saveString(activity, "IMAGE_PATH", null)
                withContext(Dispatchers.Main) {
                    var context = activity
                    if (TextUtils.isEmpty(imgName) && TextUtils.isEmpty(imgPath)) Toast.makeText(context, context?.getString(R.string.please_add_image), Toast.LENGTH_SHORT).show() else Toast.makeText(context, context?.getString(R.string.delete_sucessfully), Toast.LENGTH_SHORT).show()
                    loadProfileImage(context, profileImage!!)
                }
            }
            changeImageSheet?.cancel()
        }
        changeImageSheet?.show()
    }

    /**
     * Follows the same reuse pattern as the change-image sheet: one dialog with new content on
     * each call. The name field starts from the stored USER_NAME, or the localized "user" string
     * when none is stored. The image options set isUserImagePicker, so a returned image is held in
     * imagePath and this sheet is shown again for confirmation.
     */
    private fun showEditProfileSheet() {
        val view: View = requireActivity().layoutInflater
            .inflate(com.ixrovel.music.videoplayer.R.layout.edit_profile_bottom_sheet, null)
        if (editProfileSheet == null) {
            editProfileSheet = BottomSheetUtility.createBottomSheetDialog(activity)
        }
        editProfileSheet?.setContentView(view)
        val cancel = view.findViewById<ImageView>(com.ixrovel.music.videoplayer.R.id.cancel)
        val userName = view.findViewById<EditText>(com.ixrovel.music.videoplayer.R.id.editText)
        val done = view.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.done)
        val erase = view.findViewById<ImageView>(com.ixrovel.music.videoplayer.R.id.erase)
        val loadedUserName = AppThemePrefrences.readStringOrDefault(
            activity, "USER_NAME",
            activity?.getString(R.string.user)
        )
        // A prefilled name makes Done green and clickable from the start; otherwise it keeps the
        // layout's default look.
        if (!TextUtils.isEmpty(loadedUserName)) {
            userName.setText(loadedUserName)
            done.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.network_play_bg_green)
            done.isClickable = true
        } else {
            done.isClickable = false
        }
        erase.setOnClickListener { userName.setText("") }
        // afterTextChanged records the length in editTextLength, and onTextChanged restyles Done.
        // Non-empty text gives a green background with white text, and empty text gives the plain
        // background with black text. Done stays clickable in both cases, so an empty name reaches
        // the username toast in its click handler.
        userName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val textLength = s?.length ?: 0
                setEditTextLength(textLength)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Not needed
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.isNotEmpty()) {
                    done.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.network_play_bg_green)
                    done.setTextColor(Color.WHITE)
                    done.isClickable = true
                } else {
                    done.setTextColor(Color.BLACK)
                    done.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.network_play_bg)
                    done.isClickable = true
                }
            }
        })
        cancel.setOnClickListener { editProfileSheet?.cancel() }
        // A held imagePath is applied and saved first, even when the name is empty. The name is
        // saved, reported through onUserNameUpdated and followed by closing the sheet only when it
        // is non-empty. An empty name leaves the sheet open and shows the please_enter_username
        // toast.
        done.setOnClickListener {
            FirebaseAnalyticsUtils.logEventWithParam(activity, "Click_Profile", "Edit", "Edit")
            if (!TextUtils.isEmpty(imagePath)) {
                if (profileImage != null) {
                    Glide.with(requireActivity()).load(imagePath).into(profileImage!!)
                }
                AppThemePrefrences.saveString(activity, "IMAGE_PATH", imagePath)
            }
            val enteredName = userName.text.toString()
            if (!TextUtils.isEmpty(enteredName)) {
                userNameView?.text = enteredName
                this.userName = enteredName
                AppThemePrefrences.saveString(activity, "USER_NAME", enteredName)
                listener?.onUserNameUpdated()
                editProfileSheet?.cancel()
            } else {
                if (editTextLength == 0){
                    Toast.makeText(activity, activity?.getString(R.string.please_enter_username), Toast.LENGTH_SHORT).show()

                }else{
                    Toast.makeText(activity, activity?.getString(R.string.please_enter_username), Toast.LENGTH_SHORT).show()
                }
            }
        }
        // These options exist only in the edit sheet's layout. Each sets isUserImagePicker to true
        // so the result returns to this sheet.
        val clickPhoto = view.findViewById<LinearLayout>(com.ixrovel.music.videoplayer.R.id.click_photo)
        val editFromDefault = view.findViewById<LinearLayout>(com.ixrovel.music.videoplayer.R.id.edit_from_default)
        val editFromGallery = view.findViewById<LinearLayout>(com.ixrovel.music.videoplayer.R.id.edit_from_gallery)
        val backHome = view.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.back_home)
        clickPhoto.setOnClickListener {
            val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            try {
                FirebaseAnalyticsUtils.logEventWithParam(activity, "Click_Profile", "TakePhoto", "TakePhoto")
                isUserImagePicker = true
                startActivityForResult(intentCamera, 5736)
            } catch (c: ActivityNotFoundException) {
                Toasty.error(requireContext(), getString(R.string.not_support))
                    .show()
            }
            editProfileSheet?.cancel()
        }
        editFromGallery.setOnClickListener {
            FirebaseAnalyticsUtils.logEventWithParam(activity, "Click_Profile", "Gallery", "Gallery")
            isUserImagePicker = true
            pickImageFromGallery()
            editProfileSheet?.cancel()
        }
        // Request 21907 marks the edit sheet as the origin. An OK result reopens the edit sheet
        // from onActivityResult.
        editFromDefault.setOnClickListener {
            startActivityForResult(
                Intent(activity, DefaultProfileActivity::class.java),
                21907
            )
            editProfileSheet?.cancel()
        }
        backHome.setOnClickListener { editProfileSheet?.cancel() }
        editProfileSheet?.show()
    }

    /**
     * Resolves a content Uri to a file path through the DATA column. It returns "" for a null Uri,
     * an empty cursor, or any exception.
     */
    private fun getPathFromUri(contentUri: Uri?): String {
        var path = ""
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            if (contentUri != null) {
                // Objects.requireNonNull throws when the fragment has no activity, and the catch
                // below turns that into an empty path.
                val fragmentActivity = Objects.requireNonNull(activity)!!
                val contentResolver = fragmentActivity.contentResolver
                val cursor = if (contentResolver != null) contentResolver.query(
                    contentUri,
                    proj,
                    null,
                    null,
                    null
                ) else null
                // use closes the cursor even if reading the column throws. Only the first row is
                // read.
                cursor?.use {
                    if (it.moveToFirst()) {
                        val columnIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        path = it.getString(columnIndex)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return path
    }

    /**
     * Stays -1 until the first text change in the edit sheet, after which it holds the latest
     * length reported by afterTextChanged.
     */
    private var editTextLength: Int = -1
    private fun setEditTextLength(textLength: Int) {
        editTextLength = textLength
    }

    private fun onEditProfileClicked() {
        FirebaseAnalyticsUtils.logEventWithParam(activity, "Click_Profile", "Edit", "Edit")
        showEditProfileSheet()
    }

    /**
     * Requires the view to be bound, because photoProgress is asserted non-null. It is called from
     * the imageCount observer when the count is 0 or less.
     */
    private fun showPhotoProgress() {
        photoProgress!!.visibility = View.VISIBLE
    }


    /**
     * The load runs through runOnIoDispatcher. The ad unit id comes from remote config, with the
     * bundled me_native_ad_unit_id string as the fallback when the remote id is null or empty. A
     * loaded ad is shown and also passed to MyApplication.setNativeAd. A failed load and any
     * throwable, including getString on a detached fragment, are dropped silently and leave the ad
     * view hidden.
     */
    private fun loadNativeAds() {
        try {
            runOnIoDispatcher {
                try {
                    if (ThemeUtils.isActivityAlive(activity)){
                        var adid = RemotConfigUtils.getMeNativeAdId(activity)
                        if (adid.isNullOrEmpty()){
                            adid = getString(R.string.me_native_ad_unit_id)
                        }
                        NativeAdLoadUtils().loadNativeAd(adid, object : NativeAdLoaderCallback {

                            override fun onAdLoaded(nativeAd: NativeAd) {
                                showNativeAd(nativeAd)
                                MyApplication.setNativeAd(nativeAd)
                            }

                            override fun onAdFailed() {
                            }
                        })
                    }
                } catch (e: Throwable) {

                }
            }
        } catch (e: Exception) {

        }

    }

    /**
     * A null ad hides the ad view. Otherwise the headline and call-to-action text are filled, the
     * asset views are bound again, and registerNativeAd runs last so that it sees the completed
     * bindings and the media view.
     */
    private fun showNativeAd(nativeAd: NativeAd?) {
        if (nativeAd != null) {
            // Show the ad view
            nativeAdView?. visibility = View.VISIBLE

            // Update title (headline)
            adTitle?.text = nativeAd.headline

            // Update call to action button
            adCallToActionButton?.text = nativeAd.callToAction

            // Set headline view
            nativeAdView?.headlineView = adTitle

            // Set call to action view
            nativeAdView?.callToActionView = adCallToActionButton

            // Set icon view
            nativeAdView?.iconView = adAppIcon

            // Set AdChoices view
            adChoicesView?.let {
                nativeAdView?.setAdChoicesView(it)
            }

            // Show media view
            adMediaView?.visibility = View.VISIBLE


            // Handle app icon
            val icon = nativeAd.icon
            // The icon view is shown only when the ad carries an icon drawable and hidden
            // otherwise, so no empty placeholder remains.
            if (icon != null && icon.drawable != null) {
                nativeAdView?.iconView?.let { iconView ->
                    if (iconView is ImageView) {
                        (iconView as? ImageView)?.setImageDrawable(icon.drawable)
                    }
                    iconView.visibility = View.VISIBLE
                }
            } else {
                nativeAdView?.iconView?.visibility = View.GONE
            }

            // Register the native ad with the ad view
            nativeAdView?.registerNativeAd(nativeAd, adMediaView)

        } else {
            // Hide ad view
            nativeAdView?.visibility = View.GONE
        }
    }

    /**
     * Passes true so the host knows the profile request came from this screen.
     */
    private fun onProfileBannerClicked() {
        listener?.onProfileClicked(true)
    }

    private fun onNotificationIconClicked() {
        listener?.onNotificationClicked()
    }

    /**
     * The game-theme flag picks between opening the premium pack screen and showing the offline
     * status sheet.
     */
    private fun onPremiumClicked() {
        if (ThemeUtils.isGameThemeEnabled()) {
            run { PremiumPackScreenNot.start(activity) }
        } else {
            BottomSheetUtility.showOfflineStatusSheet(activity)
        }
    }

    private fun openMediaStorage() {
        val intent = Intent(activity, MediaStorage::class.java)
        activity?.startActivity(intent)
    }

    /**
     * The theme, language and help actions each run only while the activity is alive, so a tap
     * that lands during teardown does nothing.
     */
    private fun openThemeDialog() {
        if (ThemeUtils.isActivityAlive(activity)) {
            DialogUtils.openThemeChooser(activity)
            FirebaseAnalyticsUtils.logEventWithParam(context, "BTN_Theme", "Coming_From", "Sidemenu_Me_Themes")
        }
    }

    private fun openLanguageDialog() {
        if (ThemeUtils.isActivityAlive(activity)) {
            DialogUtils.openLanguageSettings(activity)
            FirebaseAnalyticsUtils.logEventWithParam(context, "BTN_Language", "Coming_From", "Sidemenu_Me")

        }
    }

    /**
     * Flips the mode currently reported by ThemeUtils. The new value is written to the preference
     * and to the in-memory preference cache, and the cache is asserted non-null. For example, in
     * day mode a tap stores NIGHT_MODE true and then restarts.
     */
    private fun toggleNightModeRow() {
        if (ThemeUtils.isActivityAlive(activity)) {
            val isNightMode = ThemeUtils.isNightMode(context)
            AppPrefrences.putBooleanPref(context, "NIGHT_MODE", !isNightMode)
            AppThemePrefrences.getCache()!!["NIGHT_MODE"] = !isNightMode
            FirebaseAnalyticsUtils.logEventWithParam(context, "BTN_NightMode", "Coming_From", "Sidemenu_Me")
            restartAfterThemeChange()
        }
    }

    /**
     * Stores the switch's checked state instead of flipping the current mode, then restarts the
     * same way the row does.
     */
    private fun onNightModeSwitched(isChecked: Boolean) {
        AppPrefrences.putBooleanPref(context, "NIGHT_MODE", isChecked)
        AppThemePrefrences.getCache()!!["NIGHT_MODE"] = isChecked
        restartAfterThemeChange()
    }

    /**
     * The no-argument Handler posts to the calling thread's looper, which is the main thread for
     * these click listeners. The home screen starts after 200 ms.
     */
    private fun restartAfterThemeChange() {
        Handler().postDelayed({
            startHomeActivity()
        }, 200)
    }

    /**
     * The activity is checked again because it may have been destroyed during the delay. NEW_TASK
     * together with CLEAR_TASK replaces the whole back stack, so every screen is rebuilt with the
     * new night mode setting.
     */
    private fun startHomeActivity() {
        if (ThemeUtils.isActivityAlive(activity)) {
            val intent = Intent(activity, BaseActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            requireActivity().finish()
        }
    }

    private fun openHelpDialog() {
        if (ThemeUtils.isActivityAlive(activity)) {
            com.ixrovel.themelibrary.DialogUtils.showHelpDialog(activity)
        }
    }

    private fun openSettings() {
        val settingIntent = Intent(activity, NewSettingsActivity::class.java)
        startActivity(settingIntent)
        requireActivity().overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out)
    }

    /**
     * Asks for any image type with ACTION_PICK under request 250, which onActivityResult handles.
     * A launch failure is only logged.
     */
    private fun pickImageFromGallery() {
        try {
            val pickIntent = Intent(Intent.ACTION_PICK)
            pickIntent.type = "image/*"
            this.startActivityForResult(pickIntent, 250)
        } catch (e: Exception) {
            logThrowable(Throwable("Pick image from ACTION_PICK", e))
        }


    }


    /**
     * A null file is ignored. With the flag false, the image is saved and loaded at once. The path
     * is always kept in imagePath, and when the edit sheet was the origin, that sheet is shown
     * again and the flag is reset.
     */
    override fun onPhotoCaptured(file: File?) {
        file?.let {

            if (!isUserImagePicker) {
                AppThemePrefrences.saveString(activity, "IMAGE_PATH", it.absolutePath)
                Glide.with(requireActivity()).load(it.absolutePath).into(profileImage!!)
            }

            imagePath = it.absolutePath
            if (isUserImagePicker && editProfileSheet != null && isAdded) {
                editProfileSheet!!.show()
                isUserImagePicker = false
            }
        }


    }

    /**
     * Results are dispatched by request code. 21907 and 21908 reopen the avatar sheets, 1111 and
     * 111111 handle folder grants, 250 handles the gallery and 5736 the camera. Each check is
     * separate, so a code that matches none of them does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 21907 && resultCode == RESULT_OK) {
            showEditProfileSheet()
            editProfileSheet?.show()
        }
        if (requestCode == 21908 && resultCode == RESULT_OK) {
            showChangeImageSheet()
            changeImageSheet?.show()
        }
        // A result code of 110009 from either avatar request reloads the stored profile image into
        // the view.
        if ((requestCode == 21907 || requestCode == 21908) && resultCode == 110009) {
            loadProfileImage(activity, profileImage!!)
        }

        if (requestCode == 1111) {
            // Only a WhatsApp media tree is accepted. A cancel or any other
            // folder shows the wrong-folder dialog.
            if (resultCode == RESULT_OK && data != null && data.data != null && ThemeUtils.isWhatsAppMediaUri(data.data)){
                // The grant flags are masked down to read and write, then the tree Uri is
                // persisted and the status screen opens, but only while the activity is alive.
                val uri = data.data

                val  takeFlags: Int = data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                if (uri != null && activity != null && ThemeUtils.isActivityAlive(activity)) {
                    val activityNotNull = requireActivity()
                    WhatsAppSafPermission.persistTreeUri(activityNotNull, uri, takeFlags)
                    startActivity(Intent(activity, StatusSaverScreen::class.java))

                }
            }else{
                ThemeUtils.showWrongFolderDialog(activity, false)
            }
        }
        if (requestCode == 111111) {
            // The folder is accepted only on Android 11 or higher and only as a documents Uri. The
            // permission is persisted, and HIDER_URI is stored so the privacy click opens private
            // videos directly next time. Any other result shows the wrong-folder dialog.
            if (resultCode == RESULT_OK && data != null && data.data != null && ThemeUtils.isAndroid11OrHigher() && ThemeUtils.isDocumentsUri(data.data, activity)) {
                val uri = data.data
                if (uri != null && activity != null && ThemeUtils.isActivityAlive(activity)) {
                    // Save the selected folder Uri for later use.
                    val  takeFlags: Int = data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    requireActivity().contentResolver.takePersistableUriPermission(uri, takeFlags)
                    AppThemePrefrences.saveString(activity, "HIDER_URI", uri.toString())
                    openPrivateVideoActivity()

                }
            }else{
                ThemeUtils.showWrongFolderDialog(activity, true)
            }
        }

        // SAVE_PROFILE_TYPE is reset to 0 before the path is resolved. An empty resolved path from
        // the change-image sheet leaves the profile image unchanged, but imagePath is still
        // overwritten. The border position resets to -1 afterward. A cancelled pick shows the
        // please_select_image toast instead.
        if (requestCode == 250) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    AppThemePrefrences.saveInt(activity, "SAVE_PROFILE_TYPE", 0)
                    val image_path = getPathFromUri(data.data)
                    if (!isUserImagePicker && image_path.isNotEmpty()) {
                        AppThemePrefrences.saveString(activity, "IMAGE_PATH", image_path)
                        Glide.with(requireActivity()).load(image_path).into(profileImage!!)
                    }
                    imagePath = image_path
                    if (isUserImagePicker && editProfileSheet != null && isAdded) {
                        editProfileSheet!!.show()
                        isUserImagePicker = false
                    }
                    AppThemePrefrences.saveInt(activity, "SAVE_IMAGE_BORDER_POSITION", -1)
                }
            } else {
                val context = activity
                Toast.makeText(context, context?.getString(R.string.please_select_image), Toast.LENGTH_SHORT).show()
            }
        }
        // The camera intent has no output Uri, so the result carries a thumbnail Bitmap in the
        // "data" extra. FileFromBitmap writes it to a file and calls back onPhotoCaptured. On
        // OutOfMemoryError the code runs gc and retries once. Any other failure is swallowed, and
        // the border position is reset regardless.
        if (requestCode == 5736 && resultCode == RESULT_OK) {
            AppThemePrefrences.saveInt(activity, "SAVE_PROFILE_TYPE", 0)
            try {
                val bm = data!!.extras!!["data"] as Bitmap?
                FileFromBitmap(bm, context, this).executeForActivityLifeCycle(activity)
            } catch (e: OutOfMemoryError) {
                System.gc()
                try {
                    val bm = data!!.extras!!["data"] as Bitmap?
                    FileFromBitmap(bm, context, this).executeForActivityLifeCycle(activity)
                } catch (ignored: OutOfMemoryError) {

                } catch (ignored: Exception) {

                }
            } catch (ignored: Exception) {

            }
            AppThemePrefrences.saveInt(activity, "SAVE_IMAGE_BORDER_POSITION", -1)
        }


    }

    /**
     * Implemented by the hosting activity, which onAttach checks before the fragment can use it.
     */
    interface OnProfileFragmentInteractionListener {
        fun onProfileClicked(fromMeScreen: Boolean)
        fun onNotificationClicked()
        /**
         * Called only after the edit sheet's Done button stores a non-empty name.
         */
        fun onUserNameUpdated()
    }
}
