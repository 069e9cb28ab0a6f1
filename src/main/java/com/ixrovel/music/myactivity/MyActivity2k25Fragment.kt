/*
 * Builds the "Me" tab: a profile card with name, avatar and reward coin count, premium and reward
 * cards, a native ad slot, settings and support rows, a referral card and a notification badge in
 * the options menu. onCreateView binds the views and click handlers, reads the stored name and
 * coins on Dispatchers.IO, and decides which ad view to show; onResume re-reads the labels that
 * settings can change and rebinds any cached ad. Profile editing passes control back and forth
 * between two bottom sheets. The edit sheet holds an avatar carousel, and the change-image sheet
 * offers camera, gallery and preset-avatar choices whose results come back through
 * onActivityResult. The fields pendingImageChange, shouldReopenDialog and selectedImagePath carry
 * state across that round trip, and the saved choice goes to AppThemePrefrences keys that
 * updateBottomProfileImage reads back.
 */
package com.ixrovel.music.myactivity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.activity.MyApplication
import com.velvodor.fenster.helper.Utils
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.NativeAdUtils
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardPreferenceManager
import com.zenlalin.core_pulgin.plugins.reward.presentation.activity.RewardActivity
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils
import com.ixrovel.music.PremiumPackScreenNot
import com.ixrovel.music.dialog.DialogUtils
import com.ixrovel.music.feedback.NewFeedbackActivity
import com.ixrovel.music.fragments.VideoFolderFragment
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.newsettingscr.NewSettingsActivity
import com.ixrovel.music.notification.inbox.NotificationInbox
import com.ixrovel.music.statussaver.StatusSaverScreen
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.VpUtils
import com.ixrovel.photosgallery.FileFromBitmap
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RateUs
import com.ixrovel.themelibrary.ReferralCardData
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.WhatsAppSafPermission
import com.ixrovel.themelibrary.adfree.AdFreeActivity
import com.ixrovel.themelibrary.adfree.RewardedAdData
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.getPathFromUri
import com.ixrovel.themelibrary.runInBackground
import com.ixrovel.themelibrary.ui.RoundCornerImageView
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ralsalix.loremar.lmvideodownloader.BottomSheetUtility
import ralsalix.loremar.lmvideodownloader.DownloaderSettingsActivity

/**
 * The host activity must implement MyActivityFragment.OnMyActivityFragmentInteractionListener, or
 * onAttach throws. FileFromBitmap reports saved camera captures back to this fragment through
 * PhotoCaptureListener.
 */
class MyActivity2k25Fragment : Fragment(), FileFromBitmap.PhotoCaptureListener {

    private var interactionListener: MyActivityFragment.OnMyActivityFragmentInteractionListener? = null
    private var listFragmentListener: VideoFolderFragment.OnListFragmentInteractionListener? = null
    private var entryAdListener: VideoFolderFragment.EntryInterstitialAdListener? = null
    /**
     * Badge inside the bell's action view. It exists only after onCreateOptionsMenu and is cleared
     * in onDestroyView, so updateUnreadCount must tolerate null.
     */
    private var notificationBadge: TextView? = null
    /**
     * Last known unread count, kept even when no badge exists yet so the menu can apply it once it
     * is inflated.
     */
    private var unreadCount: Int = -1
    private var premiumCardGroup: Group? = null
    private var rewardCardGroup: Group? = null
    private var adsView: View? = null
    /**
     * Mirrors RemotConfigUtils.isLegacyAdDisabled. When true, ads are rendered into
     * nativeAdContainer by NativeAdUtils; when false, the inline nativeAdView inside adsView is
     * filled instead.
     */
    internal var nativeAdsEnabled = false
    internal var nativeAdContainer: FrameLayout? = null
    private var profileCardView: View? = null
    private var profileIcon: ImageView? = null
    private var redeemCoinsView: View? = null
    private var rewardView: View? = null
    private var coinCountView: TextView? = null
    private var userName: TextView? = null
    private var premiumRowView: View? = null
    private var languageSubtitle: TextView? = null
    private var avatarRecyclerView: RecyclerView? = null
    /**
     * Adapter of the current edit sheet's carousel. The image pickers update its custom slot while
     * the sheet is hidden, and it is dropped in onDestroyView.
     */
    private var avatarAdapter: ProfileAvatarAdapter? = null
    /**
     * Kept non-null while an edit session is in progress, even when dismissed, so
     * showEditProfileSheet can show the same dialog with its unsaved state. It is set to null on
     * cancel, save or outside tap so the next open rebuilds it from prefs.
     */
    private var editProfileDialog: BottomSheetDialog? = null
    /**
     * Photo path picked in this edit session but not yet saved. It wins over the stored IMAGE_PATH
     * when the carousel is built, and it is cleared on save, cancel or "set to default".
     */
    private var selectedImagePath: String? = null
    private var changeImageDialog: BottomSheetDialog? = null
    /**
     * True while a photo change started from the carousel is in flight. Only then do the pickers'
     * results and the change sheet's dismissal lead back to the edit sheet.
     */
    private var pendingImageChange: Boolean = false
    private var adHeadlineView: TextView? = null
    private var adBodyView: TextView? = null
    private var adCallToActionView: Button? = null
    private var adIconView: RoundCornerImageView? = null
    private var adMediaView: MediaView? = null
    private var nativeAdView: NativeAdView? = null
    private var redeemCoinsRow: LinearLayout? = null
    private var adChoicesView: AdChoicesView? = null
    private var adFreeRow: LinearLayout? = null
    private var getCoinsRow: LinearLayout? = null
    /**
     * Length of the name field after the last edit; it decides whether the erase button shows.
     */
    private var textLength: Int = -1

    /**
     * Decides whether dismissing the change-image sheet reopens the edit sheet. Actions that
     * launch another activity set it false so the reopen waits for onActivityResult.
     */
    private var shouldReopenDialog = true

    /**
     * Opens the profile image change bottom sheet (camera, gallery, preset avatar, remove).
     */
    private fun changeImageBottomSheet() {
        // Logged on every open, including reopenings after a cancelled camera or gallery pick.
        FirebaseAnalyticsUtils.logEventWithParam(activity, "Click_Profile", "Image", "Image")
        try {
            if (!ThemeUtils.isActivityAlive(activity)) return
            // Prevents stacking a second sheet on a double tap or a reopen. The dialog object is
            // reused across openings and is only recreated after onDestroyView nulls it.
            if (changeImageDialog?.isShowing == true) return
            // Reset so that a plain dismissal (back press or outside tap) returns to the edit
            // sheet by default.
            shouldReopenDialog = true
            val view = requireActivity().layoutInflater
                .inflate(R.layout.change_profile_image_bottom_sheet, null)
            if (changeImageDialog == null) {
                changeImageDialog = BottomSheetUtility.createBottomSheetDialog(activity)
            }
            // A fresh layout is inflated on every call, so setContentView replaces the old content
            // and all listeners below bind to the new views.
            changeImageDialog?.setContentView(view)
            changeImageDialog?.setCancelable(true)
            changeImageDialog?.setCanceledOnTouchOutside(true)
            // Reopens the edit sheet only for a carousel-started change that was not dismissed by
            // launching a picker. The picker paths reopen it from onActivityResult or
            // onPhotoCaptured2 instead.
            changeImageDialog?.setOnDismissListener {
                if (shouldReopenDialog && pendingImageChange) {
                    showEditProfileSheet()
                }
            }

            val touchOutside = changeImageDialog?.findViewById<View>(com.google.android.material.R.id.touch_outside)
            // An outside tap dismisses rather than cancels, so the dismiss listener above still
            // decides whether to go back to the edit sheet.
            touchOutside?.setOnClickListener { changeImageDialog?.dismiss() }

            val clickPhoto = view.findViewById<View>(R.id.click_photo)
            val gallery = view.findViewById<View>(R.id.gallery)
            val clickAvatar = view.findViewById<View>(R.id.click_avatar)
            val deleteImg = view.findViewById<View>(R.id.delete_img)
            val cancelButton = view.findViewById<View>(R.id.cancel_button)

            cancelButton?.setOnClickListener {
                // Cancelling goes back to the edit sheet through the dismiss listener when a
                // change is pending.
                shouldReopenDialog = true

                changeImageDialog?.dismiss()
            }

            clickAvatar?.setOnClickListener {
                // The preset avatar screen answers with request code 21908, and onActivityResult
                // reopens the edit sheet only on RESULT_OK.
                val intent = Intent(activity, DefaultProfileActivity::class.java)
                shouldReopenDialog = false
                startActivityForResult(intent, 21908)
                changeImageDialog?.dismiss()
            }

            clickPhoto?.setOnClickListener {
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                try {
                    FirebaseAnalyticsUtils.logEventWithParam(activity, "Click_Profile", "TakePhoto", "TakePhoto")
                    // Set before launching the camera so that the dismissal right after does not
                    // bring the edit sheet back over the camera.
                    shouldReopenDialog = false
                    startActivityForResult(takePictureIntent, 5736)
                    changeImageDialog?.dismiss()
                } catch (_: ActivityNotFoundException) {
                    shouldReopenDialog = true
                    Utils.showToast(activity, com.ixrovel.themelibrary.R.string.not_support)
                }
            }

            gallery?.setOnClickListener {
                FirebaseAnalyticsUtils.logEventWithParam(activity, "Click_Profile", "Gallery", "Gallery")
                try {
                    // The result arrives as request 250 and is turned into a file path by
                    // getPathFromUri before reaching onImagePicked.
                    val pickImage = Intent(Intent.ACTION_PICK)
                    pickImage.type = "image/*"
                    shouldReopenDialog = false
                    startActivityForResult(pickImage, 250)
                    changeImageDialog?.dismiss()
                } catch (_: Throwable) {
                    // The launch failed, so the sheet stays open, and a later dismissal reopens
                    // the edit sheet as usual.
                    shouldReopenDialog = true
                }
            }

            deleteImg?.setOnClickListener {
                // Removes the custom photo. The session choice and the adapter slot are cleared at
                // once, and IMAGE_PATH is cleared off the main thread. The carousel and the header
                // refresh only in onPostExecute, after the write, so updateBottomProfileImage
                // reads the cleared value.
                selectedImagePath = null
                avatarAdapter?.updateSelectedPath(null)
                object : CoroutineThread() {
                    override fun doInBackground() {
                        AppThemePrefrences.putString(activity, "IMAGE_PATH", null)
                    }

                    override fun onPostExecute() {
                        avatarAdapter?.notifyDataSetChanged()
                        profileIcon?.let { updateBottomProfileImage(activity, it) }
                    }
                }.executeForActivityLifeCycle(activity)
                // Dismissing with the flag true lets the dismiss listener reopen the edit sheet,
                // which now shows an empty custom slot.
                shouldReopenDialog = true
                changeImageDialog?.dismiss()
            }

            changeImageDialog?.show()
        } catch (_: Throwable) {
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Enables the options menu so that onCreateOptionsMenu can add the notification bell.
        setHasOptionsMenu(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each request code below is tested on its own rather than in an else-chain; only the
        // branch for the returning request acts.
        if (!ThemeUtils.isActivityAlive(activity)) return
        if (requestCode == 10000) {
            // Request 10000 comes back from RewardActivity, where the coin total may have changed,
            // so it is re-read on IO whatever the result code.
            activity?.lifecycleScope?.launch(Dispatchers.IO) {
                val coins = RewardPreferenceManager().getTotalEarnedCoins(context)
                withContext(Dispatchers.Main) {
                    updateCoinCount(coins)
                }
            }
        }
        // Only a successful return brings back the edit sheet. On a cancel nothing reopens here
        // and pendingImageChange stays as it was.
        if (requestCode == 21907 && resultCode == Activity.RESULT_OK) {
            showEditProfileSheet()
        }
        if (requestCode == 21908 && resultCode == Activity.RESULT_OK) {
            showEditProfileSheet()
        }
        if (requestCode == 250) {
            // On cancel, reopen the change image sheet if the image is being changed
            if (resultCode == Activity.RESULT_OK && data?.data != null) {
                // This local value shadows the field. onImagePicked copies it into the field only
                // when it is non-empty.
                val selectedImagePath = getPathFromUri(data.data, activity)

                onImagePicked(selectedImagePath)
            } else {
                // Covers both a cancelled pick and a result without a URI. reopenChangeImageSheet
                // does nothing unless a carousel-started change is pending.
                reopenChangeImageSheet()
            }
        }
        if (requestCode == 5736) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    // ACTION_IMAGE_CAPTURE launched without an output URI returns a small Bitmap
                    // in the "data" extra. FileFromBitmap writes it to a file asynchronously and
                    // then calls onPhotoCaptured.
                    val b = data.extras?.get("data") as? Bitmap
                    if (b != null) {
                        FileFromBitmap(b, context, this).executeForActivityLifeCycle(activity)
                    } else {
                        reopenChangeImageSheet()
                    }
                } catch (_: Throwable) {
                    reopenChangeImageSheet()
                }
            } else {
                reopenChangeImageSheet()
            }
        }
//        Whatsapp SAF APi
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK && data?.data != null && ThemeUtils.isWhatsAppStatusUri(data.data)) {

                val treeUri: Uri? = data.data
                var takeFlags = data.flags
                // Keeps only the read and write grant bits of the returned flags, the only bits
                // takePersistableUriPermission accepts. For example, flags with READ plus
                // unrelated bits become just READ.
                takeFlags = takeFlags and (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                treeUri?.let {
                    if (activity != null && ThemeUtils.isActivityAlive(activity)) {
                        // Persisting the grant lets the status screen keep reading the chosen tree
                        // across restarts without asking the user again.
                        WhatsAppSafPermission.persistPermission(
                            requireActivity(),
                            it,
                            takeFlags
                        )
                        FirebaseAnalyticsUtils.logEventWithParam(
                            activity,
                            "status_permission_granted",
                            "status_permission_granted",
                            "status_permission_granted"
                        )

                        val changesScreenIntent = Intent(activity, StatusSaverScreen::class.java)
                        startActivity(changesScreenIntent)
                    }


                }

            } else {

                // Reached when the pick is cancelled, returns no URI, or the tree fails the
                // ThemeUtils.isWhatsAppStatusUri check.
                ThemeUtils.showPermissionDeniedMessage(activity, false)

            }
        }

//      Private folder SAF access
        if (requestCode == 111111) {

            // The grant is accepted only on Android R or later and only for a tree that
            // ThemeUtils.isHiderFolderUri accepts. Anything else shows the denied message with
            // true.
            if (resultCode == Activity.RESULT_OK && data != null && data.data != null &&
                ThemeUtils.isAndroidR() && ThemeUtils.isHiderFolderUri(data.data, activity)
            ) {
                val treeUri: Uri? = data.data
                if (treeUri != null && activity != null && ThemeUtils.isActivityAlive(activity)) {
                    val takeFlags = data.flags and
                            (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    // The grant is persisted before the URI is stored under HIDER_URI, so
                    // hasHiderFolderAccess can check both immediately afterwards.
                    requireActivity().contentResolver.takePersistableUriPermission(treeUri, takeFlags)
                    AppThemePrefrences.putString(activity, "HIDER_URI", treeUri.toString())
                    val hasFullAccess = ThemeUtils.hasHiderFolderAccess(activity)
                    if (hasFullAccess) {
                        openPrivateVideos()
                    } else {
                        Utils.showWarningToast(activity, com.ixrovel.themelibrary.R.string.permission_required)
                    }
                }
            } else {
                ThemeUtils.showPermissionDeniedMessage(activity, true)
            }
        }
    }

    /**
     * Only the interaction listener is mandatory. The two VideoFolderFragment listeners stay null
     * when the host lacks them and are passed to NewHomePageTuple as null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MyActivityFragment.OnMyActivityFragmentInteractionListener) {
            interactionListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        if (context is VideoFolderFragment.EntryInterstitialAdListener) {
            entryAdListener = context
        }
        if (context is VideoFolderFragment.OnListFragmentInteractionListener) {
            listFragmentListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance supplies an empty Bundle, so this usually starts at 0 (badge hidden). Live
        // values arrive later from the inbox LiveData.
        unreadCount = arguments?.getInt("NOTI_COUNT", 0) ?: 0
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (!ThemeUtils.isActivityAlive(activity)) return

        try {
            requireActivity().menuInflater.inflate(R.menu.menu_me, menu)
            val bell = menu.findItem(R.id.notification_bell)
            // The bell uses a custom action view, which does not trigger onOptionsItemSelected by
            // itself, so its click is forwarded. The badge is filled with the stored count because
            // the LiveData may have fired before the menu existed.
            bell?.actionView?.let { av ->
                av.setOnClickListener { onOptionsItemSelected(bell) }
                notificationBadge = av.findViewById(R.id.menu_noti_count)
                updateUnreadCount(unreadCount)
            }
        } catch (_: Throwable) { }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.me_scr_fragment_10_07_25, container, false)

        premiumCardGroup = view.findViewById(R.id.premium_card)
        rewardCardGroup = view.findViewById(R.id.reward_card)
        adsView = view.findViewById(R.id.adsId)
        nativeAdContainer = view.findViewById(R.id.native_ad_container)
        // Read before any ad binding so that bindNativeAd and refreshPremiumLayout pick the same
        // ad path.
        nativeAdsEnabled = RemotConfigUtils.isLegacyAdDisabled(activity)

        profileCardView = view.findViewById(R.id.profileCardView)
        profileIcon = view.findViewById(R.id.ic_profile)
        userName = view.findViewById(R.id.user_name)

        // The image loads asynchronously from prefs, so it appears after the read completes.
        profileIcon?.let { updateBottomProfileImage(activity, it) }
        coinCountView = view.findViewById(R.id.tv_coin_count)
        redeemCoinsView = view.findViewById(R.id.view_redeem_coins)
        rewardView = view.findViewById(R.id.view_reward)
        val editIcon: View = view.findViewById(R.id.edit_profile_view)
        val bellIcon: View = view.findViewById(R.id.bellIcon_view)
        val notificationCount: View? = view.findViewById(R.id.notification_count)
        // The in-layout count view is always hidden; unread counts show only on the menu badge.
        notificationCount?.visibility = View.GONE

        premiumRowView = view.findViewById(R.id.premiumRow_view)
        setupReferralCard(view)

        updateUnreadCount(unreadCount)
        // Reads name and coins off the main thread, and the name falls back to the "user" string
        // when USER_NAME is unset. Coins are written here only when above zero; the separate load
        // further down always writes them.
        lifecycleScope.launch(Dispatchers.IO) {
            var count: Long = 0
            var name: String? = ""

            if (ThemeUtils.isActivityAlive(activity)) {
                name = AppThemePrefrences.getStringOrDefault(
                    activity, "USER_NAME", getString(com.ixrovel.themelibrary.R.string.user)
                )
                count = RewardPreferenceManager().getTotalEarnedCoins(activity)
            }

            withContext(Dispatchers.Main) {
                userName?.text = name
                if (count > 0) {
                    updateCoinCount(count)
                }
            }
        }
        val interfaceName = NotificationInbox.getUnreadLiveData()
        // Observed with viewLifecycleOwner so updates stop with the view. Null emissions are
        // skipped and keep the previous badge.
        interfaceName.observe(viewLifecycleOwner) { count ->
            if (count != null) {
                updateUnreadCount(count)
            }
        }

        nativeAdView = view.findViewById(ralsalix.loremar.lmvideodownloader.R.id.ad_view)
        // These are hard casts, so the ids must exist in this layout with these view types or
        // onCreateView throws.
        adMediaView = view.findViewById<View>(ralsalix.loremar.lmvideodownloader.R.id.native_ad_media) as MediaView
        adHeadlineView = view.findViewById<View>(ralsalix.loremar.lmvideodownloader.R.id.native_ad_title) as TextView
        adBodyView = view.findViewById<View>(com.ixrovel.themelibrary.R.id.native_ad_body) as TextView
        adCallToActionView = view.findViewById<View>(ralsalix.loremar.lmvideodownloader.R.id.native_ad_call_to_action) as Button
        adIconView = view.findViewById(com.ixrovel.themelibrary.R.id.ad_app_icon)
        adFreeRow = view.findViewById(R.id.view_ad_free)
        getCoinsRow = view.findViewById(R.id.view_get_coins)
        redeemCoinsRow = view.findViewById(R.id.view_redeem_coins)
        adChoicesView = view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_choices)

            // Asset views are registered once here. The inline path of bindNativeAd registers them
            // again before registerNativeAd.
            nativeAdView?.setHeadlineView(adHeadlineView)
            nativeAdView?.setBodyView(adBodyView)
            nativeAdView?.setCallToActionView(adCallToActionView)
            nativeAdView?.setIconView(adIconView)
            adChoicesView?.let { nativeAdView?.setAdChoicesView(it) }


        // Stays hidden until bindNativeAd chooses the inline path.
        nativeAdView?.visibility = View.GONE

        // Premium users get no ad views and no request. Others see a cached ad at once when the
        // container path is on, and a fresh load starts in either case.
        if (!ThemeUtils.isPremiumUser(activity)) {
            if (nativeAdsEnabled) {
                MyApplication.getUnifiedNativeAd()?.let { bindNativeAd(it) }
            }
            loadNativeAds()
        }

        // Load the reward coin count
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            // The coin total is read only while the activity is alive; otherwise 0 is shown, which
            // RewardUtils.formatCoins formats.
            val coins = if (ThemeUtils.isActivityAlive(activity)) {
                RewardPreferenceManager().getTotalEarnedCoins(context)
            } else 0L
            withContext(Dispatchers.Main) {
                updateCoinCount(coins)
            }
        }
        // The get-coins row and rewardView open RewardActivity in earn mode. The redeem rows,
        // redeemCoinsRow and redeemCoinsView (the same layout id), open it in redeem mode.
        getCoinsRow?.setOnClickListener {
            startRewardActivity(false)
            FirebaseAnalyticsUtils.logMeProfileEvent(activity, "reward")
        }

        adFreeRow?.setOnClickListener {
            val intent = Intent(activity, AdFreeActivity::class.java)
            startActivity(intent)
        }
        redeemCoinsRow?.setOnClickListener {
            startRewardActivity(true)
            FirebaseAnalyticsUtils.logMeProfileEvent(activity, "redeem_coins")
        }
        editIcon.setOnClickListener {
            FirebaseAnalyticsUtils.logEventWithParam(activity, "Click_Profile", "Edit", "Edit")
            // Logs the same edit event as the save button, plus a separate profile-event entry.
            editProfileBottomSheet()
            FirebaseAnalyticsUtils.logMeProfileEvent(activity, "edit_profile")
        }

       bellIcon.setOnClickListener {
         interactionListener?.openNotifications() // Open Inbox
           FirebaseAnalyticsUtils.logMeProfileEvent(activity, "notification")
        }

        // Runs after the ad setup so that nativeAdsEnabled and the cached ad are already known
        // when choosing which ad area to show.
        refreshPremiumLayout()

        redeemCoinsView?.setOnClickListener {
            startRewardActivity(true)
            FirebaseAnalyticsUtils.logMeProfileEvent(activity, "redeem_coins")
        }
        rewardView?.setOnClickListener {
            startRewardActivity(false)
            FirebaseAnalyticsUtils.logMeProfileEvent(activity, "reward")
        }
        premiumRowView?.setOnClickListener {
            try {
                // The premium screen needs a connection; offline users get a message instead, and
                // the tap is logged either way.
                if (ThemeUtils.isOnline()) PremiumPackScreenNot.start(activity) else ThemeUtils.showOfflineMessage(activity)
            } catch (_: Exception) { }
            FirebaseAnalyticsUtils.logMeProfileEvent(activity, "premium")
        }
        view.findViewById<View>(R.id.theme_view).setOnClickListener {
            if (ThemeUtils.isActivityAlive(activity)) {
                DialogUtils.showThemeDialog(activity)
                FirebaseAnalyticsUtils.logEventWithParam(context, "BTN_Theme", "Coming_From", "Sidemenu_Me_Themes")
                FirebaseAnalyticsUtils.logMeProfileEvent(activity, "themes")
            }
        }
        view.findViewById<View>(R.id.language_view).setOnClickListener {
            if (ThemeUtils.isActivityAlive(activity)) {
                DialogUtils.showLanguageDialog(activity)
                FirebaseAnalyticsUtils.logEventWithParam(context, "BTN_Language", "Coming_From", "Sidemenu_Me")
                FirebaseAnalyticsUtils.logMeProfileEvent(activity, "language")
            }
        }
        languageSubtitle = view.findViewById(R.id.tv_language_subtitle)
        updateLanguageSubtitle()
        view.findViewById<View>(R.id.nightMode_view).setOnClickListener {
            if (ThemeUtils.isActivityAlive(activity)) {
                // The toggle runs on a scope not tied to the fragment, so finishing the activity
                // in scheduleBaseRestart 200 ms later does not cancel it.
                CoroutineScope(Dispatchers.IO).launch { toggleNightMode(this@MyActivity2k25Fragment) }
                FirebaseAnalyticsUtils.logEventWithParam(context, "BTN_NightMode", "Coming_From", "Sidemenu_Me")
                scheduleBaseRestart()
                FirebaseAnalyticsUtils.logMeProfileEvent(activity, "night_mode")
            }
        }
        updateNightModeItem(view)
        view.findViewById<View>(R.id.help_view).setOnClickListener {
            if (ThemeUtils.isActivityAlive(activity)) com.ixrovel.themelibrary.DialogUtils.showHelpDialog(activity)
            FirebaseAnalyticsUtils.logMeProfileEvent(activity, "help")
        }
        // Local helper shared by the settings rows. scrollTo is passed as EXTRA_SETTINGS_SECTION
        // so NewSettingsActivity can open at a section, and screenTag is the logged event name.
        fun openNewSettings(screenTag: String, scrollTo: String? = null) {
            if (!ThemeUtils.isActivityAlive(activity)) return
            val intent = Intent(activity, NewSettingsActivity::class.java)
            if (scrollTo != null) {
                intent.putExtra("EXTRA_SETTINGS_SECTION", scrollTo)
            }
            startActivity(intent)
            requireActivity().overridePendingTransition(
                com.ixrovel.themelibrary.R.anim.fade_in,
                com.ixrovel.themelibrary.R.anim.fade_out
            )
            FirebaseAnalyticsUtils.logMeProfileEvent(activity, screenTag)
        }

        view.findViewById<View>(R.id.setting_view)?.setOnClickListener { openNewSettings("settings") }
        view.findViewById<View>(R.id.row_video_player_settings)?.setOnClickListener {
            openNewSettings("video_player_settings", "player")
        }
        view.findViewById<View>(R.id.row_music_player_settings)?.setOnClickListener {
            openNewSettings("music_player_settings", "music")
        }
        view.findViewById<View>(R.id.row_downloader_browser)?.setOnClickListener {
            // If DownloaderSettingsActivity cannot start, this falls back to the "downloader"
            // section of NewSettingsActivity. The return skips the second log because
            // openNewSettings logs its own tag.
            if (!ThemeUtils.isActivityAlive(activity)) return@setOnClickListener
            try {
                startActivity(Intent(activity, DownloaderSettingsActivity::class.java))
                requireActivity().overridePendingTransition(
                    com.ixrovel.themelibrary.R.anim.fade_in,
                    com.ixrovel.themelibrary.R.anim.fade_out
                )
            } catch (_: Exception) {
                openNewSettings("downloader_browser_settings", "downloader")
                return@setOnClickListener
            }
            FirebaseAnalyticsUtils.logMeProfileEvent(activity, "downloader_browser_settings")
        }
        view.findViewById<View>(R.id.row_explore_settings)?.setOnClickListener {
            openNewSettings("explore_settings")
        }
        view.findViewById<View>(R.id.btn_support_help)?.setOnClickListener {
            if (ThemeUtils.isActivityAlive(activity)) com.ixrovel.themelibrary.DialogUtils.showHelpDialog(activity)
            FirebaseAnalyticsUtils.logMeProfileEvent(activity, "help_center")
        }
        view.findViewById<View>(R.id.btn_support_rate)?.setOnClickListener {
            // RateUs is shown from here with no callback.
            if (ThemeUtils.isActivityAlive(activity)) RateUs(activity, null, true).showRatingDialog(activity, false)
            FirebaseAnalyticsUtils.logMeProfileEvent(activity, "rate_app")
        }
        view.findViewById<View>(R.id.btn_support_share)?.setOnClickListener {
            if (ThemeUtils.isActivityAlive(activity)) VpUtils.shareApp(activity)
            FirebaseAnalyticsUtils.logMeProfileEvent(activity, "share_app")
        }
        view.findViewById<View>(R.id.btn_support_feedback)?.setOnClickListener {
            if (ThemeUtils.isActivityAlive(activity)) {
                val intent = Intent(activity, NewFeedbackActivity::class.java)
                intent.putExtra("CF", "ME_SCREEN")
                startActivity(intent)
            }
            FirebaseAnalyticsUtils.logMeProfileEvent(activity, "feedback")
        }
        view.findViewById<View>(R.id.btn_support_about)?.setOnClickListener {
            openNewSettings("about_app", "about")
        }

        return view
    }

    /**
     * Dialogs and carousel views hold the old view hierarchy, so they are dismissed and dropped,
     * and a new view rebuilds them on demand. Resetting pendingImageChange stops a late picker
     * result from reopening a sheet here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        notificationBadge = null
        try {
            nativeAdContainer?.removeAllViews()
            if (editProfileDialog?.isShowing == true) editProfileDialog?.dismiss()
            editProfileDialog = null
            if (changeImageDialog?.isShowing == true) changeImageDialog?.dismiss()
            changeImageDialog = null
            avatarAdapter = null
            avatarRecyclerView = null
            pendingImageChange = false
            languageSubtitle = null
        } catch (_: Throwable) { }
    }

    override fun onDetach() {
        super.onDetach()
        // The host is notified before the reference is dropped.
        interactionListener?.onFragmentInteraction()
        interactionListener = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.notification_bell -> {
                interactionListener?.openNotifications()
                FirebaseAnalyticsUtils.logMeProfileEvent(activity, "tool_noti")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Refreshes what can change while another screen is in front: language, night-mode label,
     * premium row and header image. Ad binding is skipped once the activity is gone, and the
     * remote ad flag is re-read first.
     */
    override fun onResume() {
        super.onResume()
        updateLanguageSubtitle()
        updateNightModeItem(view)
        updatePremiumRowVisibility()
        profileIcon?.let { updateBottomProfileImage(activity, it) }

        if (!ThemeUtils.isActivityAlive(activity)) return
        nativeAdsEnabled = RemotConfigUtils.isLegacyAdDisabled(activity)
        if (!ThemeUtils.isPremiumUser(activity)) {
            if (MyApplication.getUnifiedNativeAd() != null) {
                bindNativeAd(MyApplication.getUnifiedNativeAd()!!)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val homePageTuple = view.findViewById<View>(R.id.home_page_tuple)
        // The home page shortcuts receive the optional host listeners, which may be null.
        NewHomePageTuple.bindHomeItems(homePageTuple, activity, entryAdListener, listFragmentListener)
    }

    /**
     * Builds the edit sheet from scratch. It reads the stored profile, orders the avatar carousel
     * around the current choice, and wires name editing and saving. It runs whenever
     * editProfileDialog is null; otherwise showEditProfileSheet re-shows the existing dialog so
     * edits survive a trip through the change-image sheet.
     */
    private fun editProfileBottomSheet() {
        try {
            if (!ThemeUtils.isActivityAlive(activity)) return
            if (editProfileDialog?.isShowing == true) return
            val view = requireActivity().layoutInflater
                .inflate(R.layout.edit_profile_bottom_sheet_2k25, null)
            if (editProfileDialog == null) {
                editProfileDialog = BottomSheetDialog(requireActivity(), com.ixrovel.themelibrary.R.style.MyBottomSheetStyle)
            }
            editProfileDialog!!.setContentView(view)
            editProfileDialog?.setCancelable(true)
            editProfileDialog?.setCanceledOnTouchOutside(true)
            // ADJUST_PAN keeps the name field visible above the keyboard.
            editProfileDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            // Cancelling the sheet (tap outside, back, swipe down) clears the pending selection
            editProfileDialog?.setOnCancelListener {
                // Cancel also nulls the dialog so the next open rebuilds it from prefs. A plain
                // dismiss() does not reach this listener, which the photo-change flow relies on.
                selectedImagePath = null
                pendingImageChange = false
                editProfileDialog = null
            }
            editProfileDialog?.setOnShowListener {
                (it as? BottomSheetDialog)?.let { dialog ->
                    dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
                        val behavior = BottomSheetBehavior.from(sheet)
                        // The sheet opens fully expanded, and swiping down hides it instead of
                        // stopping at a collapsed state.
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        behavior.skipCollapsed = true
                        behavior.isHideable = true
                    }
                    val touchOutside = dialog.findViewById<View>(com.google.android.material.R.id.touch_outside)
                    touchOutside?.setOnClickListener {
                        // An outside tap behaves like cancel: it drops the unsaved photo and
                        // forces a rebuild next time.
                        selectedImagePath = null
                        pendingImageChange = false
                        dialog.dismiss()
                        editProfileDialog = null
                    }
                }
            }

            val clickCancel = view.findViewById<View>(R.id.cancel)
            avatarRecyclerView = view.findViewById(R.id.rv_avatars)
            val editText = view.findViewById<EditText>(R.id.profile_image_edittext)
            val eraseButton = view.findViewById<ImageView>(R.id.erase)
            val saveButton = view.findViewById<View>(R.id.create_button)

            // SAVE_PROFILE_TYPE 0 means a custom photo in IMAGE_PATH. Type 1 means a preset
            // drawable named by SAVE_PROFILE_IMG, with its index in SAVE_IMAGE_BORDER_POSITION;
            // the save button writes the same keys.
            val profileType = AppThemePrefrences.getInt(activity, "SAVE_PROFILE_TYPE", 0)
            val customPath = if (profileType == 0) {
                AppThemePrefrences.getString(activity, "IMAGE_PATH")
            } else {
                null
            }
            val resourceName = AppThemePrefrences.getString(activity, "SAVE_PROFILE_IMG")
            val savedBorderPos = AppThemePrefrences.getInt(activity, "SAVE_IMAGE_BORDER_POSITION", -1)

            // Each preset carries its index 0..9 as position, which save stores and which serves
            // as the fallback lookup when the stored name matches none.
            val defaultItems = listOf(
                AvatarItem("profile_img_1", com.ixrovel.themelibrary.R.drawable.profile_img_1, null, false, 0),
                AvatarItem("profile_img_2", com.ixrovel.themelibrary.R.drawable.profile_img_2, null, false, 1),
                AvatarItem("profile_img_3", com.ixrovel.themelibrary.R.drawable.profile_img_3, null, false, 2),
                AvatarItem("profile_img_4", com.ixrovel.themelibrary.R.drawable.profile_img_4, null, false, 3),
                AvatarItem("profile_img_5", com.ixrovel.themelibrary.R.drawable.profile_img_5, null, false, 4),
                AvatarItem("profile_img_6", com.ixrovel.themelibrary.R.drawable.profile_img_6, null, false, 5),
                AvatarItem("profile_img_7", com.ixrovel.themelibrary.R.drawable.profile_img_7, null, false, 6),
                AvatarItem("profile_img_8", com.ixrovel.themelibrary.R.drawable.profile_img_8, null, false, 7),
                AvatarItem("profile_img_9", com.ixrovel.themelibrary.R.drawable.profile_img_9, null, false, 8),
                AvatarItem("profile_img_10", com.ixrovel.themelibrary.R.drawable.profile_img_10, null, false, 9)
            )

            // A photo picked during this session overrides the stored one, so returning from
            // camera or gallery shows it in the custom slot.
            val currentPath = selectedImagePath ?: customPath
            // The custom slot has position -1, outside the 0..9 range used for the stored-index
            // fallback.
            val customItem = AvatarItem("custom", 0, currentPath, true, -1)

            var initialPosition: Int

            val listWithCustom = ArrayList<AvatarItem>()
            // For a preset profile, the saved item is found by resource name first and then by
            // stored index in 0..9. For a custom profile none is chosen.
            val initialDefaultItem = if (profileType == 1) {
                defaultItems.firstOrNull { it.resourceName == resourceName }
                    ?: ((if (savedBorderPos in 0..9) defaultItems.getOrNull(savedBorderPos) else null))
            } else null
            // The saved preset goes to index 5 with the custom slot right after it at 6, so the
            // carousel opens on the saved choice with other presets on both sides.
            if (initialDefaultItem != null) {
                val rest = defaultItems.filter { it.resourceName != initialDefaultItem.resourceName }
                val leftHalf = rest.take(5)
                val rightHalf = rest.drop(5)
                listWithCustom.addAll(leftHalf)
                listWithCustom.add(initialDefaultItem)
                listWithCustom.add(customItem)
                listWithCustom.addAll(rightHalf)
                initialPosition = 5
            } else {
                // With no saved preset: presets 1 to 5, then custom, then presets 6 to 10. That
                // gives 11 items with custom at index 5, which is the start item.
                listWithCustom.addAll(defaultItems.take(5))
                listWithCustom.add(customItem)
                listWithCustom.addAll(defaultItems.takeLast(5))
                initialPosition = 5
            }

            // A photo picked in this session makes the custom slot the start item, even if a
            // preset was saved.
            if (selectedImagePath != null) {
                val customIndex = listWithCustom.indexOfFirst { it.isCustom }
                if (customIndex != -1) {
                    initialPosition = customIndex
                }
            }
            val userNameData = AppThemePrefrences.getString(activity, "USER_NAME")
            // True only for a brand-new profile: no name, no custom path, no preset and nothing
            // picked. Only then can the recommended label show over the custom slot. Otherwise the
            // label is hidden and the list gains a 20dp top margin, for example 55px at density
            // 2.75.
            val isEmpty = TextUtils.isEmpty(userNameData) && TextUtils.isEmpty(customPath) &&
                    TextUtils.isEmpty(resourceName) && TextUtils.isEmpty(selectedImagePath)
            val tvRecommended = view.findViewById<TextView>(R.id.tv_recommended)
            if (!isEmpty){
                tvRecommended?.visibility = View.INVISIBLE
                val dp = 20 * resources.displayMetrics.density
                (avatarRecyclerView?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = dp.toInt()
            }

            // Scales and fades the carousel children by their distance from the center and
            // positions the "recommended" label over the custom avatar when it is near the center
            fun applyAvatarCarouselScale(
                items: List<AvatarItem>,
                showRecommended: Boolean,
                recommendedView: TextView?,
                recyclerView: RecyclerView
            ) {
                // Horizontal middle of the recycler, compared with each child's center to measure
                // how far it sits from the snap point.
                val centerX = (recyclerView.left + recyclerView.right) / 2.0f
                val childCount = recyclerView.childCount
                // Nothing is laid out yet, so scale, alpha and the label keep their current
                // values.
                if (childCount == 0) return
                var customChild: View? = null
                var customDistance = Float.MAX_VALUE
                for (index in 0 until childCount) {
                    val child = recyclerView.getChildAt(index)
                    val distance = abs((child.left + child.right) / 2.0f - centerX)
                    // Example: a 300px child 180px from center gives fraction 180/360 = 0.5, scale
                    // 1.0 and alpha 0.725. At 360px or more it bottoms out at scale 0.82 and alpha
                    // 0.45.
                    val fraction = (distance / (child.width * 1.2f)).coerceIn(0.0f, 1.0f)
                    // scale goes from 1.18 at the center down to 0.82 at the edge
                    val scale = 1.18f - 0.35999995f * fraction
                    child.scaleX = scale
                    child.scaleY = scale
                    child.alpha = 1.0f - fraction * 0.55f
                    val adapterPosition = recyclerView.getChildAdapterPosition(child)
                    // Adapter positions are taken modulo the list size, so positions beyond
                    // items.size still map onto this list.
                    if (adapterPosition != RecyclerView.NO_POSITION && items[adapterPosition % items.size].isCustom) {
                        customChild = child
                        customDistance = distance
                    }
                }
                if (showRecommended && recommendedView != null) {
                    val custom = customChild
                    if (custom != null) {
                        // The label fades in within 70% of the custom item's width from center.
                        // With a 300px item, 105px off center gives alpha 1 - 105/210 = 0.5.
                        // translationX moves the label to sit over that item.
                        val threshold = custom.width * 0.7f
                        if (customDistance < threshold) {
                            val labelAlpha = (1.0f - customDistance / threshold).coerceIn(0.0f, 1.0f)
                            recommendedView.visibility = View.VISIBLE
                            recommendedView.alpha = labelAlpha
                            recommendedView.translationX = (custom.left + custom.right) / 2.0f - centerX
                            return
                        }
                        recommendedView.visibility = View.INVISIBLE
                        return
                    }
                    // The custom slot is off screen, so no label.
                    recommendedView.visibility = View.INVISIBLE
                    return
                }
                recommendedView?.visibility = View.INVISIBLE
            }

            // "Set to default" is hidden when the custom avatar has no image
            fun updateAvatarLabel(label: TextView?, item: AvatarItem?) {
                // The label is hidden only when the custom slot is selected and empty; any preset
                // or a filled custom slot shows it.
                val hide = item != null && item.isCustom && item.imagePath.isNullOrEmpty()
                label?.visibility = if (hide) View.GONE else View.VISIBLE
            }

            // One snap helper serves the select callback, the set-to-default button and the scroll
            // listener, so all three center items the same way.
            val snapHelper = LinearSnapHelper()
            val tvSetToDefault = view.findViewById<TextView>(R.id.tv_set_to_default)
            // initialPosition is passed as 0 here. The real start is applied right after with
            // selectPosition and the initial scroll posted below.
            val adapter = ProfileAvatarAdapter(
                items = listWithCustom,
                selectedPosition = 0,
                onAvatarSelected = { pos, item ->
                    updateAvatarLabel(tvSetToDefault, item)
                    (avatarRecyclerView?.layoutManager as? LinearLayoutManager)?.let { lm ->
                        val centerView = lm.findViewByPosition(pos)
                        // A visible target is centered exactly using the helper's snap offsets; an
                        // off-screen one is reached with smoothScrollToPosition and settles when
                        // scrolling stops.
                        if (centerView != null) {
                            val offsets = snapHelper.calculateDistanceToFinalSnap(lm, centerView)
                            if (offsets != null && (offsets[0] != 0 || offsets[1] != 0)) {
                                avatarRecyclerView?.smoothScrollBy(offsets[0], offsets[1])
                            }
                        } else {
                            avatarRecyclerView?.smoothScrollToPosition(pos)
                        }
                    }
                },
                onEditClicked = { _, _ ->
                    // Set flag to indicate we want to change the image
                    pendingImageChange = true

                    changeImageBottomSheet()

                    // Dismiss edit sheet after a short delay to ensure change sheet shows first
                    Handler(Looper.getMainLooper()).postDelayed({
                        // dismiss() does not fire the cancel listener, so editProfileDialog and
                        // its carousel state survive for showEditProfileSheet to show again.
                        try {
                            if (ThemeUtils.isActivityAlive(activity) && editProfileDialog?.isShowing == true) {
                                editProfileDialog?.dismiss()
                                // pendingImageChange stays true so the edit sheet reopens afterwards
                            }
                        } catch (_: Throwable) {
                        }
                    }, 300)
                }
            )
            avatarAdapter = adapter

            // The list index is converted to an adapter position once. The same value is used for
            // the first selection and for the initial scroll posted below.
            val defaultCenterPosition = adapter.toVirtualPosition(initialPosition)
            adapter.setSelectedPosition(defaultCenterPosition)
            updateAvatarLabel(tvSetToDefault, adapter.getSelectedItem())

            tvSetToDefault?.setOnClickListener {
                // Empties the custom slot and moves the selection onto it, so saving afterwards
                // clears IMAGE_PATH and stores type 0.
                selectedImagePath = null
                adapter.updateSelectedPath(null)

                val customIndex = adapter.items.indexOfFirst { it.isCustom }
                if (customIndex != -1) {
                    val cycleBase = adapter.getSelectedPosition()
                    val listSize = adapter.items.size
                    // Kotlin % keeps the sign of the dividend, so diff lies between -(n-1) and n-1
                    // and is then folded to the shorter direction. Example: 11 items, custom at 5,
                    // selected 1102: 1102 % 11 = 2, diff = 3, target 1105.
                    var diff = (customIndex - (cycleBase % listSize)) % listSize
                    if (diff > listSize / 2) diff -= listSize
                    else if (diff < -listSize / 2) diff += listSize
                    
                    val targetPosition = cycleBase + diff
                    adapter.setSelectedPosition(targetPosition)
                    
                    val lm = avatarRecyclerView?.layoutManager as? LinearLayoutManager
                    if (lm != null && avatarRecyclerView != null) {
                        val centerView = lm.findViewByPosition(targetPosition)
                        if (centerView != null) {
                            val offsets = snapHelper.calculateDistanceToFinalSnap(lm, centerView)
                            if (offsets != null && (offsets[0] != 0 || offsets[1] != 0)) {
                                avatarRecyclerView?.smoothScrollBy(offsets[0], offsets[1])
                            }
                        } else {
                            avatarRecyclerView?.smoothScrollToPosition(targetPosition)
                        }
                    }
                }
                // Hidden because the custom slot is now empty, the same rule updateAvatarLabel
                // applies.
                tvSetToDefault?.visibility = View.GONE
            }
            // The layout manager is created per sheet. The posted block below uses this instance,
            // not the recycler's current one.
            val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            avatarRecyclerView?.layoutManager = layoutManager
            avatarRecyclerView?.adapter = adapter
            // attachToRecyclerView throws when the recycler already has a different fling
            // listener, so the helper is attached only when none is set.
            if (avatarRecyclerView?.onFlingListener == null) {
                snapHelper.attachToRecyclerView(avatarRecyclerView)
            }
            avatarRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Every scroll pass rescales the children, while the selection changes only
                    // when scrolling settles.
                    applyAvatarCarouselScale(listWithCustom, isEmpty, tvRecommended, recyclerView)
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // On settle the snapped child becomes the selection, so swiping alone changes
                    // which avatar save will store.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                    val lm = recyclerView.layoutManager ?: return
                    val centerView = snapHelper.findSnapView(lm) ?: return
                    val centerPos = recyclerView.getChildAdapterPosition(centerView)
                    if (centerPos == RecyclerView.NO_POSITION) return
                    adapter.setSelectedPosition(centerPos)
                    updateAvatarLabel(tvSetToDefault, adapter.getSelectedItem())
                }
            })

            // Posted so that the recycler has its measured width. Example: 104dp at density 3 is
            // 312px, so a 1080px recycler gets 384px of padding on each side, which lets the first
            // and last items reach the center.
            avatarRecyclerView?.post {
                val rv = avatarRecyclerView ?: return@post
                if (!ThemeUtils.isActivityAlive(activity)) return@post
                // avatar item is 104dp wide
                val itemWithPx = (104 * rv.resources.displayMetrics.density).toInt()
                val padding = (rv.width - itemWithPx) / 2
                if (padding > 0) {
                    rv.clipToPadding = false
                    rv.setPadding(padding, 0, padding, 0)
                }
                // With that padding, offset 0 puts the start item in the center. The scale pass is
                // posted again so that it runs on the children laid out by this scroll.
                layoutManager.scrollToPositionWithOffset(defaultCenterPosition, 0)
                rv.post { applyAvatarCarouselScale(listWithCustom, isEmpty, tvRecommended, avatarRecyclerView!!) }
            }
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            // With an existing name, the title switches to "update" wording, the field is
            // prefilled with the cursor at the end, and the erase button shows.
            if (!TextUtils.isEmpty(userNameData)) {
                tvTitle?.setText(R.string.update_your_avatar)
                editText?.setText(userNameData)
                editText?.setSelection(userNameData.length)
                eraseButton?.visibility = View.VISIBLE
            } else {
                tvTitle?.setText(R.string.set_your_avatar)
                eraseButton?.visibility = View.GONE
            }
            eraseButton?.setOnClickListener { editText?.setText("") }
            editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, queryStart: Int, queryCount: Int, queryEnd: Int) {}
                override fun onTextChanged(s: CharSequence?, queryStart: Int, queryCount: Int, queryEnd: Int) {}
                override fun afterTextChanged(profileName: Editable?) {
                    if (eraseButton != null) {
                        val text = profileName.toString()
                        updateTextLength(text.length)
                        // The erase button hides once the field is empty and shows again on the
                        // first character.
                        eraseButton.visibility = if (textLength < 1) View.GONE else View.VISIBLE
                    }
                }
            })

            // Clears the unsaved photo and the pending flag, and nulls the dialog so the next open
            // reads prefs again.
            clickCancel?.setOnClickListener {
                selectedImagePath = null
                // User cancelled the edit sheet - clear flags
                pendingImageChange = false
                editProfileDialog?.dismiss()
                editProfileDialog = null
            }

            saveButton?.setOnClickListener {
                FirebaseAnalyticsUtils.logEventWithParam(activity, "Click_Profile", "Edit", "Edit")

                val outputText = editText?.text?.toString()?.trim() ?: ""
                // The name is trimmed and required. An empty name shows an error and saves
                // nothing, including the avatar choice.
                if (!TextUtils.isEmpty(outputText)) {
                    userName?.text = outputText
                    AppThemePrefrences.putString(activity, "USER_NAME", outputText)
                    
                    val selected = avatarAdapter?.getSelectedItem()
                    if (selected != null) {
                        // Custom choice: stores the picked or already shown path, or null for an
                        // empty slot. The preset keys are cleared so that updateBottomProfileImage
                        // takes the path branch.
                        if (selected.isCustom) {
                            val customImagePath = selectedImagePath ?: selected.imagePath
                            if (!customImagePath.isNullOrEmpty()) {
                                AppThemePrefrences.putString(activity, "IMAGE_PATH", customImagePath)
                            } else {
                                AppThemePrefrences.putString(activity, "IMAGE_PATH", null)
                            }
                            AppThemePrefrences.putInt(activity, "SAVE_PROFILE_TYPE", 0)
                            AppThemePrefrences.putInt(activity, "SAVE_IMAGE_BORDER_POSITION", -1)
                            AppThemePrefrences.putString(activity, "SAVE_PROFILE_IMG", null)
                        } else {
                            // Preset choice: stores the resource name, type 1 and the preset's
                            // index, and clears IMAGE_PATH.
                            AppThemePrefrences.putString(activity, "SAVE_PROFILE_IMG", selected.resourceName)
                            AppThemePrefrences.putInt(activity, "SAVE_PROFILE_TYPE", 1)
                            AppThemePrefrences.putInt(activity, "SAVE_IMAGE_BORDER_POSITION", selected.position)
                            AppThemePrefrences.putString(activity, "IMAGE_PATH", null)
                            // Clear the custom image from adapter if switching to a local resource
                            avatarAdapter?.updateSelectedPath(null)
                        }
                    }
                    
                    // Cleared so the next edit session starts from the stored profile.
                    selectedImagePath = null  // Reset for next editing session
                    profileIcon?.let { updateBottomProfileImage(activity, it) }
                    // The host is notified after the prefs are written, so it reads the new name
                    // and image.
                    interactionListener?.onProfileUpdated()
                    pendingImageChange = false
                    editProfileDialog?.dismiss()
                    editProfileDialog = null
                } else {
                    Utils.showErrorToast(activity, com.ixrovel.themelibrary.R.string.please_enter_your_avatar_name)
                }
            }

            editProfileDialog!!.show()
        } catch (_: Throwable) { }
    }
    /**
     * Re-shows the existing edit sheet to keep unsaved edits. When there is none, it builds one,
     * which reads selectedImagePath, so a photo picked in the meantime still appears.
     */
    private fun showEditProfileSheet() {
        try {
            if (!ThemeUtils.isActivityAlive(activity)) return
            if (editProfileDialog == null) {
                editProfileBottomSheet()
                return
            }
            // Applies the same expanded, skip-collapsed, hideable setup as the show listener in
            // editProfileBottomSheet.
            editProfileDialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
                behavior.isHideable = true
            }
            editProfileDialog?.show()
        } catch (_: Throwable) {
            // If showing failed, rebuild the sheet
            try {
                // A failure while re-showing falls back to a full rebuild, which again reads state
                // from prefs and selectedImagePath.
                editProfileBottomSheet()
            } catch (_: Throwable) { }
        }
    }

    // When activity returns image path
    fun onImagePicked(imagePath: String?) {
        // A null or empty path keeps the previous selection. The edit sheet is still reopened when
        // the change came from it.
        if (!imagePath.isNullOrEmpty()) {
            if (ThemeUtils.isActivityAlive(activity)) {
                selectedImagePath = imagePath
                avatarAdapter?.updateSelectedPath(imagePath)
                avatarAdapter?.notifyDataSetChanged()
            }
        }
        // If we were in the "change image" flow, reopen edit profile sheet
        if (pendingImageChange) {
            showEditProfileSheet()
            // Cleared after reopening so a later result does not reopen the sheet a second time.
            pendingImageChange = false
        }
    }



    fun onProfileImageSelected(imagePath: String?) = onImagePicked(imagePath)

    fun updateProfileImage(file: File?) = onPhotoCaptured2(file)

    fun onProfileImageCancelled() = reopenChangeImageSheet()

    fun reopenChangeImageSheet() {
        // Acts only within a carousel-started change and only while no change sheet is already
        // showing. It returns the user to the picker choices after a cancelled or failed pick.
        if (!pendingImageChange) return
        if (!ThemeUtils.isActivityAlive(activity)) return
        if (changeImageDialog?.isShowing == true) return
        changeImageBottomSheet()
    }

    override fun onPhotoCaptured(file: File?) {
        onPhotoCaptured2(file)
    }

    fun onPhotoCaptured2(file: File?) {
        // With no file or a dead activity, no image is applied, but the edit sheet is still
        // reopened when a change was pending.
        if (file == null || !ThemeUtils.isActivityAlive(activity)) {
            if (pendingImageChange) {
                showEditProfileSheet()
                pendingImageChange = false
            }
            return
        }
        val path = file.absolutePath
        // The absolute path of the saved capture is held until save, the same as a gallery pick.
        selectedImagePath = path
        avatarAdapter?.updateSelectedPath(path)
        avatarAdapter?.notifyDataSetChanged()

        if (pendingImageChange) {
            showEditProfileSheet()
            pendingImageChange = false
        }
    }


    private fun updateNightModeItem(view: View?) {
        try {
            // The row offers the opposite of the current mode: in night mode it shows the
            // light-mode icon and label, otherwise the dark-mode ones.
            if (ThemeUtils.isNightMode(context)) {
                view?.findViewById<ImageView>(R.id.nightMode_Image)?.setImageResource(R.drawable.light_mode_icon_me_scr)
                view?.findViewById<TextView>(R.id.nightMode_text)?.setText(R.string.light_mode)
            } else {
                view?.findViewById<ImageView>(R.id.nightMode_Image)?.setImageResource(R.drawable.dark_mode_icon)
                view?.findViewById<TextView>(R.id.nightMode_text)?.setText(com.ixrovel.themelibrary.R.string.dark_mode)
            }
        } catch (_: Throwable) {}
    }

    private fun setViewHeightDp(view: View?, heightDp: Int) {
        val params = view?.layoutParams
        // Converts dp to pixels with Utils.dpToPx; a null view makes this a no-op.
        val heightPx = Utils.dpToPx(context, heightDp)
        params?.height = heightPx
        view?.layoutParams = params
    }

    private fun setupReferralCard(rootView: View?) {
        val refferlCard=rootView?.findViewById<ImageView>(R.id.ios_referral_card)

        // get data from remote
        val refferalCardData=RemotConfigUtils.getReferralCardData(context)
        // Only an explicit false hides the card. Null data leaves it visible with its layout image
        // and a click handler that receives null.
        if (refferalCardData?.visibilityStatus==false){
            // hide referral card
            refferlCard?.visibility=View.GONE
            return
        }
        refferlCard?.apply {
            // The layout image is replaced only when a card URL is set. Exceptions thrown while
            // starting the load are swallowed.
            if (!refferalCardData?.imageUrl.isNullOrEmpty()){
                Log.d("refferal_card", "showIOSAppBottomSheet: qwkjfnjkger")
                try {
                    Glide
                        .with(this)
                        .load(refferalCardData?.imageUrl)
                        .into(this)
                }catch (_: Throwable){

                }

            }
        }



        refferlCard?.setOnClickListener {
            // The sheet is shown only online; offline taps show a message and log nothing.
            if (ThemeUtils.isOnline()) {
                showIosReferralSheet(refferalCardData)

                FirebaseAnalyticsUtils.logMeProfileEvent(activity, "ios_app_referral")
            } else {
                ThemeUtils.showOfflineMessage(activity)
            }
        }
    }

    private fun showIosReferralSheet(cardData: ReferralCardData?) {
        try {
            if (!ThemeUtils.isActivityAlive(activity)) return
            Log.d("refferal_card", "showIOSAppBottomSheet: qwkjfnjkger")
            // Uses the passed data, or else a fresh remote-config read. Blank share URL or message
            // fall back to a fixed link and to the share-message string resource.
            val referralCardData = cardData ?: RemotConfigUtils.getReferralCardData(context)
            val referralUrl = referralCardData?.shareUrl?.takeIf { it.isNotBlank() } ?: "https://apps.apple.com/app/sample-video-player/id0000000000"
            val referralMessage = referralCardData?.shareMsg?.takeIf { it.isNotBlank() } ?: getString(com.ixrovel.themelibrary.R.string.hd_player_install_now_share_msg)
            val sheetView = requireActivity().layoutInflater.inflate(R.layout.ios_referral_bottom_sheet, null)
            val sheet = BottomSheetUtility.createBottomSheetDialog(activity)
            sheet.setContentView(sheetView)

            val appLogoView = sheetView.findViewById<ImageView>(R.id.img_app_logo)
            val iosLogoView = sheetView.findViewById<ImageView>(R.id.img_ios_logo)
            val availableOnView = sheetView.findViewById<TextView>(R.id.tv_available_on_ios)
            val descriptionView = sheetView.findViewById<TextView>(R.id.tv_app_description)
            val shareButton = sheetView.findViewById<TextView>(R.id.tv_share)
            if (!referralCardData?.appLogoUrl.isNullOrEmpty() && appLogoView !=null){
                try {
                    Glide
                        .with(appLogoView)
                        .load(referralCardData?.appLogoUrl)
                        .into(appLogoView)
                }catch (_: Throwable){

                }
            }
            if (!referralCardData?.appLogoUrl.isNullOrEmpty() && iosLogoView !=null){
                try {
                    Glide
                        .with(iosLogoView)
                        .load(referralCardData?.appLogoUrl)
                        .into(iosLogoView)
                }catch (_: Throwable){

                }
            }

            if (!referralCardData?.appHeading.isNullOrEmpty() && availableOnView !=null){
                try {
                    // Remote text may contain HTML. If parsing throws, the raw text is shown
                    // instead.
                    availableOnView.text = Html.fromHtml(referralCardData?.appHeading)
                }catch (_: Throwable){
                    availableOnView.text = referralCardData?.appHeading

                }
            }else {
                // The default HTML string is used whenever no remote text is set.
                availableOnView?.text = Html.fromHtml(getString(com.ixrovel.themelibrary.R.string.now_enjoy_on_android_html))
            }


            if (!referralCardData?.appSubheading.isNullOrEmpty() && descriptionView !=null){
                descriptionView.text = referralCardData?.appSubheading
            }



            if (!referralCardData?.appButtonColor.isNullOrEmpty() && shareButton !=null){
                try {
                    // Color.parseColor throws IllegalArgumentException on an unknown format, and
                    // the catch keeps the layout's own tint.
                    shareButton.backgroundTintList = ColorStateList.valueOf(
                        Color.parseColor(referralCardData?.appButtonColor)
                    )
                }catch (_: Throwable){


                }
            }

            shareButton?.setOnClickListener {
                shareReferral(referralUrl, referralMessage)
                FirebaseAnalyticsUtils.logMeProfileEvent(activity, "ios_share")
            }

            sheet.show()
        } catch (_: Throwable) { }
    }

    private fun shareReferral(referralUrl: String, referralMessage: String) {
        try {
            // The text is the message and the URL on separate lines, because trimIndent drops the
            // blank first and last lines and the common indent. No chooser is added, so a missing
            // handler throws ActivityNotFoundException into the catch and a toast is shown.
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, """
                     $referralMessage
                     $referralUrl
                     """.trimIndent()
                )
            }
            activity?.startActivity(shareIntent)
            FirebaseAnalyticsUtils.logEventIfOnline(context, "ios_referral", "from", "me_screen")
        } catch (_: Exception) {
            try { Utils.showErrorToast(activity, com.ixrovel.themelibrary.R.string.no_app_to_handle_action) } catch (_: Exception) {}
        }
    }

    fun refreshPremiumSection() {
        // Public entry point that runs the same layout refresh as onCreateView.
        refreshPremiumLayout()
    }

    private fun refreshPremiumLayout() {
        // With a premium pack active, the profile and reward cards are hidden and the profile card
        // collapses to 0dp. Otherwise the premium card hides, and the ad area shows nothing
        // without a cached ad, nativeAdContainer when nativeAdsEnabled, or adsView when not; the
        // profile card gets 130dp.
        if (ThemeUtils.isPremiumPackActive(activity)) {
            profileCardView?.visibility = View.GONE
            rewardCardGroup?.visibility = View.GONE
            setViewHeightDp(profileCardView, 0)
        } else {
            premiumCardGroup?.visibility = View.GONE
            if (MyApplication.getUnifiedNativeAd() == null) {
                adsView?.visibility = View.GONE
                nativeAdContainer?.visibility = View.GONE
            } else {
                if (nativeAdsEnabled) {
                    adsView?.visibility = View.GONE
                    nativeAdContainer?.visibility = View.VISIBLE
                } else {
                    adsView?.visibility = View.VISIBLE
                    nativeAdContainer?.visibility = View.GONE
                }
            }
            rewardCardGroup?.visibility = View.VISIBLE
            rewardCardGroup?.visibility = View.VISIBLE

            setViewHeightDp(profileCardView, 130)
        }
        updatePremiumRowVisibility()
    }

    private fun updatePremiumRowVisibility() {
        try {
            // Either premium status hides the row, and a null activity counts as not premium.
            val isPremium = activity != null && (ThemeUtils.isPremiumUser(activity) || ThemeUtils.isPremiumPackActive(activity))
            premiumRowView?.visibility = if (isPremium) View.GONE else View.VISIBLE
        } catch (_: Throwable) { }
    }

    internal fun bindNativeAd(unifiedNativeAd: NativeAd?) {
        // Returns early when the fragment is detached or the activity is gone. A null ad or a
        // premium user falls to the else branch, which hides and empties every ad view.
        if (!isAdded || activity == null || !ThemeUtils.isActivityAlive(activity)) return
        if(unifiedNativeAd!=null && !ThemeUtils.isPremiumUser(activity)){

            if (nativeAdsEnabled) {



                adsView?.visibility = View.GONE
                nativeAdView?.visibility=View.GONE
                nativeAdContainer?.visibility = View.VISIBLE
                // Container path: NativeAdUtils renders the ad into nativeAdContainer with its own
                // layout, while the inline nativeAdView stays hidden.
                NativeAdUtils.createNativeAdViewWithLegacy(
                    activity,
                    NativeAdType.DYNAMIC_MEDIUM_NATIVE_AD_FULL,
                    nativeAdContainer,
                    unifiedNativeAd,
                    nativeAdsEnabled,
                    null,
                    NativeAdColor.COLOR_PALETTE
                )
            } else {
                nativeAdContainer?.visibility = View.GONE
                adsView?.visibility = View.VISIBLE
                // Inline path: fills the layout's text views, shows the icon only when it has a
                // drawable, then registerNativeAd ties clicks and media in adMediaView to this ad.
                val nativeAd = unifiedNativeAd



                nativeAdView?.visibility=View.VISIBLE
                adHeadlineView?.text = nativeAd.headline
                adBodyView?.text = nativeAd.body
                adBodyView?.visibility = View.VISIBLE
                adCallToActionView?.text = nativeAd.callToAction

                nativeAdView?.setHeadlineView(adHeadlineView)
                nativeAdView?.setBodyView(adBodyView)
                nativeAdView?.setCallToActionView(adCallToActionView)
                adChoicesView?.let { nativeAdView?.setAdChoicesView(it) }

                try {
                    nativeAdView?.setIconView(adIconView)
                    adMediaView?.visibility=View.VISIBLE
                    if (nativeAd.icon != null && nativeAd.icon?.drawable != null) {
                        (nativeAdView?.iconView as? ImageView)?.setImageDrawable(nativeAd.icon?.drawable)
                        nativeAdView?.iconView?.visibility = View.VISIBLE
                    } else {
                        nativeAdView?.iconView?.visibility = View.GONE
                    }
                } catch (_: Exception) {
                }
                // Runs even when the icon setup threw, so the ad is still registered with the
                // views bound above.
                nativeAdView?.registerNativeAd(nativeAd,adMediaView)
            }

        }
        else
        {
            adsView?.visibility = View.GONE
            nativeAdView?.visibility=View.GONE

            nativeAdContainer?.visibility = View.GONE
            nativeAdContainer?.removeAllViews()
        }

    }

    private fun loadNativeAds() {
        // Runs off the main thread. Offline, a large cross-promo goes into nativeAdContainer;
        // online with no cached ad, a loading promo is posted to the UI thread while the request
        // runs. return@let leaves only the let block, so the request below is made in both cases.
        runInBackground {
            if (ThemeUtils.isActivityAlive(activity)) {
                try {
                    // Cross Promo first
                    activity?.let { act ->
                        if (!CrossPromoManager.isOnline(act)) {
                            Log.d("CpAdsEngine", "Device is offline. Showing Large Cross Promo directly.")
                            nativeAdContainer?.let { container ->
                                CrossPromoManager.showLargePromo(container, "tools_offline", "offline")
                            }
                            return@let
                        }

                        if (MyApplication.getUnifiedNativeAd() == null) {
                            act.runOnUiThread {
                                if (isAdded && view != null) {
                                    CrossPromoManager.showLoadingPromo(nativeAdContainer, "tools_loading", CpLayoutSize.LARGE)
                                }
                            }
                        }
                    }
                    // The unit id comes from remote config, or else from the me_native_ad_unit_id
                    // string resource. Results go to LoadNativeAdsCallback, which holds this
                    // fragment.
                    var unitId = RemotConfigUtils.getMeNativeAdId(activity)
                    if (TextUtils.isEmpty(unitId)) {
                        unitId = getString(com.ixrovel.themelibrary.R.string.me_native_ad_unit_id)
                    }
                    val nativeAdLoadUtils = NativeAdLoadUtils()
                    nativeAdLoadUtils.loadNativeAd(unitId, FragmentAdLoaderCallback(this))
                } catch (_: Throwable) {
                }
            }
        }
    }

    internal fun updateUnreadCount(unreadNotification: Int) {
        // Example: 150 shows "99+", 7 shows "7", and 0 or less hides the badge. The count is
        // stored even without a badge so onCreateOptionsMenu can apply it later.
        unreadCount = unreadNotification
        notificationBadge?.let { badge ->
            if (unreadCount > 0) {
                badge.visibility = View.VISIBLE
                badge.text = if (unreadCount > 99) "99+" else unreadCount.toString()
            } else {
                badge.visibility = View.GONE
            }
        }
    }

    internal fun updateTextLength(textL: Int) {
        textLength = textL
    }


    private fun startRewardActivity(isRedeem: Boolean) {
        // Reads name, image path, premium state and rewarded-ad data in the background, then
        // starts RewardActivity with request 10000 so the coin count refreshes on return. A
        // missing name falls back to the "user" string, a missing path to empty, and a missing
        // timeout to 0.
        object : CoroutineThread() {
            private var savedUserName: String? = ""
            private var savedImagePath: String? = ""
            private var rewardedAdData: RewardedAdData? = null
            private var premium: Boolean = false
            override fun doInBackground() {
                savedImagePath = AppThemePrefrences.getString(activity, "IMAGE_PATH")
                savedUserName = AppThemePrefrences.getStringOrDefault(activity, "USER_NAME", getString(com.ixrovel.themelibrary.R.string.user))
                premium = ThemeUtils.isPremiumUser(activity)
                rewardedAdData = RemotConfigUtils.getRewardedAdData(activity)
            }

            override fun onPostExecute() {
                // The results are dropped if the activity died during the background read.
                if (!ThemeUtils.isActivityAlive(activity)) return
                if (savedUserName.isNullOrEmpty()) savedUserName = getString(com.ixrovel.themelibrary.R.string.user)
                if (savedImagePath.isNullOrEmpty()) savedImagePath = ""

                val adsTimeOut = rewardedAdData?.adTimeOut ?: 0L

                val destination = RewardActivity
                val params = RewardActivity.Params(
                    name = savedUserName ?: "",
                    imagePath = savedImagePath ?: "",
                    premium = premium,
                    adTimeOut = adsTimeOut, isRedeem)
                destination.startForResult(activity ?: return, 10000, params)
            }
        }.executeForActivityLifeCycle(activity)
    }

    internal fun updateCoinCount(coins: Long) {
        // Formatting is left to RewardUtils.formatCoins, so every caller shows coins the same way.
        coinCountView?.text = RewardUtils.formatCoins(coins)
    }

    private fun updateLanguageSubtitle() {
        try {
            // Order of preference: the language pref "L"; then the name matching the stored
            // country code in the parallel country_codes and country_names arrays, compared
            // case-insensitively; then "English (US)". Lookup is skipped when the arrays differ in
            // length.
            var lang = AppThemePrefrences.getString(context, "L")
            if (lang.isNullOrEmpty()) {
                val countryCode = AppThemePrefrences.getCountryCode(context)
                if (countryCode.isNullOrEmpty().not()) {
                    val codes = context?.resources?.getStringArray(com.ixrovel.themelibrary.R.array.country_codes)
                    val names = context?.resources?.getStringArray(com.ixrovel.themelibrary.R.array.country_names)
                    if (codes != null && names != null && codes.size == names.size) {
                        for (i in codes.indices) {
                            if (codes[i].equals(countryCode, true)) {
                                lang = names[i]; break
                            }
                        }
                    }
                }
            }
            // A stored "English(US)" is normalised to the spaced form, so both spellings display
            // alike.
            if (lang.isNullOrEmpty() || lang.equals("English(US)", true))
                lang = "English (US)"
            languageSubtitle?.text = lang
        } catch (_: Throwable) { }
    }


    fun updateBottomProfileImage(activity: Activity?, imgId: ImageView) {
        if (activity != null) {
            // Reads prefs on IO with a scope not tied to the view and checks liveness before
            // touching the image.
            CoroutineScope(Dispatchers.IO).launch {
                val profileType = AppThemePrefrences.getInt(activity, "SAVE_PROFILE_TYPE", 0)
                val imagePath = AppThemePrefrences.getString(activity, "IMAGE_PATH")
                val resourceName = AppThemePrefrences.getString(activity, "SAVE_PROFILE_IMG")
                withContext(Dispatchers.Main) {
                    if (!ThemeUtils.isActivityAlive(activity)) return@withContext
                    // Type 1 with a name resolves the drawable by name, and a resId of 0 (not
                    // found) leaves the current image. Otherwise a stored path is loaded with
                    // Glide; with neither, the image is left as it is.
                    if (profileType == 1 && !resourceName.isNullOrEmpty()) {
                        val resId = activity.resources.getIdentifier(resourceName, "drawable", activity.packageName)
                        if (resId != 0) {
                            imgId.setImageResource(resId)
                        }
                    } else if (!imagePath.isNullOrEmpty()) {
                        Glide.with(imgId).load(imagePath).into(imgId)
                    }
                }
            }
        }
    }


    private fun openPrivateVideos() {
        val intent = Intent(activity, PrivateVideoActivity::class.java)
        // With scoped storage the directory comes from getPrivateVideoStorageDirR; otherwise from
        // the activity-based getPrivateVideoStorageDir.
        val privateVideoDir: File = if (ThemeUtils.usesScopedStorage(activity)) {
            StorageUtils.getPrivateVideoStorageDirR()
        } else {
            StorageUtils.getPrivateVideoStorageDir(activity)
        }

       intent.putExtra("Path", privateVideoDir.path)
       intent.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space))
        FirebaseAnalyticsUtils.logEventWithParam(context, "BTN_PrivateVideos", "Coming_From", "SideMenu_Me")
        // Started for a result with request 2001.
        startActivityForResult(intent, 2001)
    }

    private fun scheduleBaseRestart() {
        // Handler() binds to the calling thread's looper, here the main thread of the click. After
        // 200 ms BaseActivity is started with CLEAR_TOP and no animation, and the current activity
        // finishes so the screens are recreated under the new mode.
        Handler().postDelayed({
            if (ThemeUtils.isActivityAlive(activity)) {
                val intent = Intent(activity, BaseActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(intent)
                requireActivity().overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out)
                requireActivity().finish()
            }
        }, 200)
    }

    companion object {
        /**
         * Always supplies an empty arguments Bundle, so NOTI_COUNT reads as 0 in onCreate.
         */
        fun newInstance(): MyActivity2k25Fragment = MyActivity2k25Fragment().apply { arguments = Bundle() }
    }

}
