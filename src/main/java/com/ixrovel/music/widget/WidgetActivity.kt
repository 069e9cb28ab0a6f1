/*
 * Hosts a three-page widget gallery whose chip tabs stay in sync with the pager, and a page
 * fragment that previews home-screen widgets, asks the launcher to pin them and shows a native ad.
 * Chip taps only move the pager, and the page-change callback is the one place that updates
 * selectedChip and restyles the chips, so swipes and taps follow the same path. selectedChip is
 * saved in onSaveInstanceState and read back in onCreate before the pager is positioned. In the
 * fragment, onViewCreated attaches an optional child picker, looks up the ad views, shows any
 * app-wide cached ad at once and then requests a fresh one. onDestroyView clears the ad container,
 * destroys a fresh ad but never the shared cached one, and drops the view binding.
 */
package com.ixrovel.music.widget

import android.app.Dialog
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.velvodor.fenster.activity.MyApplication
import com.velvodor.fenster.nativead.NativeAdColor
import com.velvodor.fenster.nativead.NativeAdUtils
import com.ixrovel.music.newsettingscr.SettingsBottomSheetThemeHelper
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.ActivityWidgetBinding
import com.ixrovel.music.videoplayer.databinding.FragmentHomeWidgetsBinding
import com.ixrovel.systemcompat.SystemBarsCompat
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.ui.RoundCornerImageView
import com.ixrovel.widgets.WidgetPickerFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The theme is applied before super.onCreate and before inflation, so whatever it sets is in place
 * when the layout is built.
 */
class WidgetActivity : BaseActivityParent() {
    private lateinit var binding: ActivityWidgetBinding

    /**
     * Holds a page index from 0 to 2 that matches both the adapter positions and the order of the
     * chip listeners.
     */
    private var selectedChip = 0 // 0: All, 1: Music, 2: Home

    /**
     * Fires for swipes and for setCurrentItem calls from the chips, so chip styling never needs
     * updating in the click handlers.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            selectedChip = position
            updateChipStyles(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)

        binding = ActivityWidgetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Bar colors change only on API 26 and above. They turn gray only in light mode, and the
        // icons are set to light in both modes so they stay readable on gray or dark bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val window = window
            if (!SettingsBottomSheetThemeHelper.isDarkMode(this)) {
                SystemBarsCompat.setStatusBarColor(
                    window,
                    Color.GRAY
                )
                SystemBarsCompat.setNavigationBarColor(
                    window,
                    Color.GRAY
                )
            }

            val controller = WindowInsetsControllerCompat(window, window.decorView)
            controller.isAppearanceLightStatusBars = false  // white icons
            controller.isAppearanceLightNavigationBars = false
        }

        // A fresh start has no bundle, so the pager opens on page 0.
        selectedChip = savedInstanceState?.getInt(KEY_SELECTED_CHIP) ?: 0
        setupViewPager()
        setupChipListeners()
        // Styles are applied directly so the chips are right even if no page-selected event is
        // dispatched, for example when the restored page is already showing.
        updateChipStyles(selectedChip)
        // Jumps without animation and only when needed, so a restored index such as 2 does not
        // scroll visibly through page 1.
        if (binding.widgetViewPager.currentItem != selectedChip) {
            binding.widgetViewPager.setCurrentItem(selectedChip, false)
        }
        binding.backPress.setOnClickListener { onBackPressed() }
    }

    override fun onDestroy() {
        // Unregistered before the activity goes away so the callback, which refers to the
        // activity's binding, is not called on a destroyed screen.
        binding.widgetViewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    private fun setupViewPager() {
        binding.widgetViewPager.adapter = object : FragmentStateAdapter(this) {
            // Page 0 is the page fragment with music widgets, page 1 is the picker built with
            // false, and page 2 is the page fragment without music widgets. Positions outside 1
            // and 2 fall back to page 0.
            override fun getItemCount(): Int = 3

            override fun createFragment(position: Int): Fragment = when (position) {
                1 -> WidgetPickerFragment.newInstance(false)
                2 -> WidgetPageFragment.newInstance(false)
                else -> WidgetPageFragment.newInstance(true)
            }
        }
        (binding.widgetViewPager.getChildAt(0) as? RecyclerView)?.overScrollMode =
            RecyclerView.OVER_SCROLL_NEVER
        // Registered after the adapter is set; overscroll glow on the pager's inner RecyclerView
        // is turned off just before this.
        binding.widgetViewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Each chip skips setCurrentItem when its page is already current, which avoids a redundant
     * page-change dispatch.
     */
    private fun setupChipListeners() {
        binding.chipAll.setOnClickListener {
            if (binding.widgetViewPager.currentItem != 0) binding.widgetViewPager.setCurrentItem(0, true)
        }
        binding.chipMusic.setOnClickListener {
            if (binding.widgetViewPager.currentItem != 1) binding.widgetViewPager.setCurrentItem(1, true)
        }
        binding.chipHome.setOnClickListener {
            if (binding.widgetViewPager.currentItem != 2) binding.widgetViewPager.setCurrentItem(2, true)
        }
    }

    /**
     * A selected chip gets the selected drawable and accent text whatever the theme. An unselected
     * chip gets a generated background with white text in dark mode, or the unselected drawable
     * with dark text otherwise. Dark mode is read again on each call.
     */
    private fun styleChip(chipView: TextView, isSelected: Boolean) {
        val isDark = SettingsBottomSheetThemeHelper.isDarkMode(this)
        if (isSelected) {
            chipView.setBackgroundResource(R.drawable.bg_resume_chip_selected)
            chipView.setTextColor(Color.parseColor("#FF5500"))
        } else if (isDark) {
            // Use theme-aware background for dark mode
            val bg = SettingsBottomSheetThemeHelper.createChipBackground(this, isSelected = false, isDark = true)
            chipView.background = bg
            chipView.setTextColor(Color.WHITE)
        } else {
            chipView.setBackgroundResource(R.drawable.bg_resume_chip_unselected)
            chipView.setTextColor(Color.parseColor("#18181B"))
        }
    }

    /**
     * For a value from 0 to 2 exactly one chip is styled as selected; any other value leaves all
     * three unselected.
     */
    private fun updateChipStyles(selected: Int) {
        styleChip(binding.chipAll, selected == 0)
        styleChip(binding.chipMusic, selected == 1)
        styleChip(binding.chipHome, selected == 2)
    }

    /**
     * Written after super so the key is added to the same bundle that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_SELECTED_CHIP, selectedChip)
    }

    companion object {
        private const val KEY_SELECTED_CHIP = "selected_widget_chip"
    }

    /**
     * Each widget page shows preview tiles for widgets that can be pinned, an optional nested
     * music-widget picker and one native ad slot.
     */
    class WidgetPageFragment : Fragment() {

        /**
         * Set in onCreateView and cleared in onDestroyView, so view references never outlive the
         * fragment's view.
         */
        private var binding: FragmentHomeWidgetsBinding? = null
        private var mediaView: MediaView? = null
        private var titleView: TextView? = null
        private var bodyView: TextView? = null
        private var sponsoredLabel: TextView? = null
        private var callToActionButton: Button? = null
        /**
         * The ad view and the views below it are looked up in onViewCreated. Whichever views are
         * found are then filled in by bindNativeAd.
         */
        private var adView: NativeAdView? = null
        private var adContainer: FrameLayout? = null
        private var appIconView: RoundCornerImageView? = null
        /**
         * Holds either the app-wide cached ad or one loaded here. onDestroyView compares by
         * identity to decide whether to destroy it.
         */
        private var nativeAd: NativeAd? = null
        /**
         * When true, ads are built into adContainer by NativeAdUtils; when false, the layout's own
         * adView is filled in directly.
         */
        private var isBigNativeAd = false

        private var includeMusicWidgets = true

        companion object {
            private const val ARG_INCLUDE_MUSIC_WIDGETS = "include_music_widgets"
            private const val CHILD_WIDGETS_TAG = "child_music_widgets_fragment"

            /**
             * The flag travels in the arguments bundle, which the framework restores when it
             * recreates the fragment.
             */
            fun newInstance(includeMusicWidgets: Boolean): WidgetPageFragment {
                return WidgetPageFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean(ARG_INCLUDE_MUSIC_WIDGETS, includeMusicWidgets)
                    }
                }
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Missing arguments or a missing key both default to including music widgets.
            includeMusicWidgets = arguments?.getBoolean(ARG_INCLUDE_MUSIC_WIDGETS, true) ?: true
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            val fragmentBinding = FragmentHomeWidgetsBinding.inflate(inflater, container, false)
            binding = fragmentBinding
            return fragmentBinding.root
        }

        override fun onDestroyView() {
            // The container is emptied before the ad is released, so no view still refers to a
            // destroyed ad.
            adContainer?.removeAllViews()
            // A freshly loaded ad belongs to this view; the app-wide cached ad is left alone.
            if (nativeAd !== MyApplication.getNativeAd()) nativeAd?.destroy()
            nativeAd = null
            binding = null
            super.onDestroyView()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // Leaves quietly if the binding or host activity is already gone.
            val fragmentBinding = binding ?: return
            val context = activity ?: return

            if (includeMusicWidgets) {
                fragmentBinding.musicWidgetsContainer.visibility = View.VISIBLE
                try {
                    // Looking up the tag first avoids stacking a second child when the child
                    // fragment manager has already restored one after recreation.
                    val childFragment = childFragmentManager.findFragmentByTag(CHILD_WIDGETS_TAG)
                    if (childFragment == null) {
                        // commitAllowingStateLoss lets the commit go through even after state has
                        // been saved instead of throwing; in that case the change may not be kept.
                        childFragmentManager.beginTransaction()
                            .replace(
                                R.id.music_widgets_container,
                                WidgetPickerFragment.newInstance(true),
                                CHILD_WIDGETS_TAG
                            )
                            .commitAllowingStateLoss()
                    }
                } catch (e: Exception) {
                    Log.e("WidgetActivity", "Failed to attach child music widgets fragment", e)
                }
            } else {
                fragmentBinding.musicWidgetsContainer.visibility = View.GONE
            }

            // Read once per view creation; bindNativeAd uses it to choose the ad layout.
            isBigNativeAd = RemotConfigUtils.isLegacyAdDisabled(context)
            adContainer = view.findViewById(R.id.native_ad_container)
            adView = view.findViewById(R.id.ad_view)
            mediaView = view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_media)
            titleView = view.findViewById(R.id.native_ad_title)
            bodyView = view.findViewById(R.id.native_ad_body)
            sponsoredLabel = view.findViewById(com.ixrovel.themelibrary.R.id.native_ad_sponsored_label)
            callToActionButton = view.findViewById(R.id.native_ad_call_to_action)
            // The icon is looked up inside adView rather than the root, so it is only found when
            // adView exists.
            appIconView = adView?.findViewById(R.id.ad_app_icon)
            adView?.setCallToActionView(callToActionButton)
            adView?.setBodyView(bodyView)
            adView?.setAdvertiserView(sponsoredLabel)
            // Both ad areas start hidden; only bindNativeAd shows one of them.
            adView?.visibility = View.GONE
            adContainer?.visibility = View.GONE

            // A cached ad is shown straight away, and a fresh load is still started. When it
            // arrives it replaces the cached one in nativeAd and in the views.
            if (!ThemeUtils.isAdsDisabledForUser(context)) {
                if (MyApplication.getNativeAd() != null) {
                    nativeAd = MyApplication.getNativeAd()
                    bindNativeAd(nativeAd)
                }
                loadNativeAds()
            }

            // All three recent-media tiles are shown or hidden together according to remote
            // config.
            if (RemotConfigUtils.isRecentWidgetShown()) {
                fragmentBinding.widgetOne.isVisible = true
                fragmentBinding.widgetTwo.isVisible = true
                fragmentBinding.widgetThree.isVisible = true
            } else {
                fragmentBinding.widgetOne.isVisible = false
                fragmentBinding.widgetTwo.isVisible = false
                fragmentBinding.widgetThree.isVisible = false
            }

            // Each widget has a tile and a button that call the same handler.
            fragmentBinding.widgetShortcut.setOnClickListener { onAddShortcutWidgetClick(it) }
            fragmentBinding.addShortcutButton.setOnClickListener { onAddShortcutWidgetClick(it) }
            fragmentBinding.widgetOne.setOnClickListener { onAddRecentWidgetClick(it) }
            fragmentBinding.addWidgetOneButton.setOnClickListener { onAddRecentWidgetClick(it) }
            fragmentBinding.widgetTwo.setOnClickListener { onAddMediumWidgetClick(it) }
            fragmentBinding.addWidgetTwoButton.setOnClickListener { onAddMediumWidgetClick(it) }
            fragmentBinding.widgetThree.setOnClickListener { onAddBigWidgetClick(it) }
            fragmentBinding.addWidgetThreeButton.setOnClickListener { onAddBigWidgetClick(it) }
        }

        /**
         * A pin request goes through these steps: before API 26, or when the launcher cannot pin,
         * a fallback dialog is shown instead. Otherwise it asks to pin ShortcutAppWidgetProvider
         * with a broadcast callback, schedules the device-specific toast and logs the result. Any
         * exception is swallowed, and the success event is only logged if nothing threw.
         */
        private fun onAddShortcutWidgetClick(v: View) {
            val activity = activity ?: return
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                FirebaseAnalyticsUtils.logEventWithParams(activity, "WIDGET_SCREEN_ITEM_CLICK", "ITEM_CLICK", "WIDGET_SHORTCUT", "STATUS", "BEFORE_OREO")
                showAddWidgetFallbackDialog()
                return
            }
            val appWidgetManager = activity.getSystemService(AppWidgetManager::class.java)
            val widgetComponent = ComponentName(activity, ShortcutAppWidgetProvider::class.java)
            if (!appWidgetManager.isRequestPinAppWidgetSupported) {
                FirebaseAnalyticsUtils.logEventWithParams(activity, "WIDGET_SCREEN_ITEM_CLICK", "ITEM_CLICK", "WIDGET_SHORTCUT", "STATUS", "ERROR")
                showAddWidgetFallbackDialog()
                return
            }
            try {
                // Setting the package keeps the callback broadcast inside this app.
                val successIntent = Intent("WIDGET_ADDED_ACTION").apply {
                    setPackage(activity.packageName)
                }
                // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
                // added there; older versions use FLAG_UPDATE_CURRENT alone.
                val successCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getBroadcast(
                        activity,
                        0,
                        successIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    PendingIntent.getBroadcast(activity, 0, successIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                }
                // The launcher shows its own confirmation, and successCallback is only sent if the
                // user actually places the widget.
                appWidgetManager.requestPinAppWidget(widgetComponent, null, successCallback)
                scheduleWidgetAddedToast(appWidgetManager, widgetComponent)
                FirebaseAnalyticsUtils.logEventWithParams(activity, "WIDGET_SCREEN_ITEM_CLICK", "ITEM_CLICK", "WIDGET_SHORTCUT", "STATUS", "SUCCESS")
            } catch (e: Exception) {
                // no-op
            }
        }

        /**
         * Follows the same steps as the shortcut handler but for RecentMediaAppWidgetProvider. The
         * PendingIntent is built outside the try, and the final analytics call runs after the try.
         */
        private fun onAddRecentWidgetClick(v: View) {
            val activity = activity ?: return
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                FirebaseAnalyticsUtils.logEventWithParams(activity, "WIDGET_SCREEN_ITEM_CLICK", "ITEM_CLICK", "WIDGET_SECOND", "STATUS", "BEFORE_OREO")
                showAddWidgetFallbackDialog()
                return
            }
            val appWidgetManager = activity.getSystemService(AppWidgetManager::class.java)
            val widgetComponent = ComponentName(activity, RecentMediaAppWidgetProvider::class.java)
            if (!appWidgetManager.isRequestPinAppWidgetSupported) {
                FirebaseAnalyticsUtils.logEventWithParams(activity, "WIDGET_SCREEN_ITEM_CLICK", "ITEM_CLICK", "WIDGET_SECOND", "STATUS", "ERROR")
                showAddWidgetFallbackDialog()
                return
            }
            val successIntent = Intent("WIDGET_ADDED_ACTION").apply {
                setPackage(activity.packageName)
            }
            val successCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    activity, 0, successIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getBroadcast(activity, 0, successIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            try {
                appWidgetManager.requestPinAppWidget(widgetComponent, null, successCallback)
                scheduleWidgetAddedToast(appWidgetManager, widgetComponent)
            } catch (_: Exception) {
            }
            FirebaseAnalyticsUtils.logEventWithParams(activity, "WIDGET_SCREEN_ITEM_CLICK", "ITEM_CLICK", "WIDGET_ONE", "STATUS", "SUCCESS")
        }

        /**
         * Follows the same steps for MediumRecentMediaAppWidgetProvider.
         */
        private fun onAddMediumWidgetClick(v: View) {
            val activity = activity ?: return
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                FirebaseAnalyticsUtils.logEventWithParams(activity, "WIDGET_SCREEN_ITEM_CLICK", "ITEM_CLICK", "WIDGET_SECOND", "STATUS", "BEFORE_OREO")
                showAddWidgetFallbackDialog()
                return
            }
            val appWidgetManager = activity.getSystemService(AppWidgetManager::class.java)
            val widgetComponent = ComponentName(activity, MediumRecentMediaAppWidgetProvider::class.java)
            if (!appWidgetManager.isRequestPinAppWidgetSupported) {
                FirebaseAnalyticsUtils.logEventWithParams(activity, "WIDGET_SCREEN_ITEM_CLICK", "ITEM_CLICK", "WIDGET_SECOND", "STATUS", "ERROR")
                showAddWidgetFallbackDialog()
                return
            }
            val successIntent = Intent("WIDGET_ADDED_ACTION").apply {
                setPackage(activity.packageName)
            }
            val successCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    activity, 0, successIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getBroadcast(activity, 0, successIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            try {
                appWidgetManager.requestPinAppWidget(widgetComponent, null, successCallback)
                scheduleWidgetAddedToast(appWidgetManager, widgetComponent)
            } catch (_: Exception) {
            }
            FirebaseAnalyticsUtils.logEventWithParams(activity, "WIDGET_SCREEN_ITEM_CLICK", "ITEM_CLICK", "WIDGET_SECOND", "STATUS", "SUCCESS")
        }

        /**
         * Follows the same steps for BigRecentMediaAppWidgetProvider.
         */
        private fun onAddBigWidgetClick(v: View) {
            val activity = activity ?: return
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                FirebaseAnalyticsUtils.logEventWithParams(activity, "WIDGET_SCREEN_ITEM_CLICK", "ITEM_CLICK", "WIDGET_SECOND", "STATUS", "BEFORE_OREO")
                showAddWidgetFallbackDialog()
                return
            }
            val appWidgetManager = activity.getSystemService(AppWidgetManager::class.java)
            val widgetComponent = ComponentName(activity, BigRecentMediaAppWidgetProvider::class.java)
            if (!appWidgetManager.isRequestPinAppWidgetSupported) {
                FirebaseAnalyticsUtils.logEventWithParams(activity, "WIDGET_SCREEN_ITEM_CLICK", "ITEM_CLICK", "WIDGET_SECOND", "STATUS", "ERROR")
                showAddWidgetFallbackDialog()
                return
            }
            val successIntent = Intent("WIDGET_ADDED_ACTION").apply {
                setPackage(activity.packageName)
            }
            val successCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    activity, 0, successIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getBroadcast(activity, 0, successIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            try {
                appWidgetManager.requestPinAppWidget(widgetComponent, null, successCallback)
                scheduleWidgetAddedToast(appWidgetManager, widgetComponent)
            } catch (_: Exception) {
            }
            FirebaseAnalyticsUtils.logEventWithParams(activity, "WIDGET_SCREEN_ITEM_CLICK", "ITEM_CLICK", "WIDGET_SECOND", "STATUS", "SUCCESS")
        }

        /**
         * Shown only while the fragment is attached and the activity is alive, so the dialog never
         * attaches to a finishing window.
         */
        private fun showAddWidgetFallbackDialog() {
            val context = activity ?: return
            if (!isAdded || !ThemeUtils.isActivityAlive(context)) return
            val dialog = Dialog(context, R.style.MyDialogStyle)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_view_layout, null, false)
            dialog.setContentView(view)
            dialog.show()
            // The cancel button is optional in the layout; if it is missing, the dialog can only
            // be closed by the usual back or outside touch.
            view.findViewById<View?>(R.id.cancel_button)?.setOnClickListener { dialog.dismiss() }
        }

        /**
         * Only matching devices get this follow-up. On them, after a short delay, it checks
         * whether an instance of the widget exists and shows a toast if so.
         */
        private fun scheduleWidgetAddedToast(
            appWidgetManager: AppWidgetManager,
            componentName: ComponentName
        ) {
            if (!isRedmiDevice()) return
            // Posted on the main looper with a 1000 ms delay, so the check runs after the launcher
            // has had a moment to handle the pin request.
            Handler(Looper.getMainLooper()).postDelayed({
                showWidgetAddedToast(appWidgetManager, componentName)
            }, 1000)
        }

        private fun showWidgetAddedToast(
            appWidgetManager: AppWidgetManager,
            componentName: ComponentName
        ) {
            try {
                // Checked again because the fragment may have been removed during the delay.
                if (!isAdded) return
                // A non-empty array means at least one instance of this provider is placed. That
                // includes earlier ones, so the toast can also appear when the user declines but a
                // widget of that type already exists.
                val ids = appWidgetManager.getAppWidgetIds(componentName)
                if (ids.isNotEmpty()) {
                    // The application context is used so the toast does not depend on the activity
                    // still being shown.
                    context?.applicationContext?.let {
                        Toast.makeText(
                            it,
                            it.getString(com.ixrovel.themelibrary.R.string.widget_added_successfully),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } catch (_: Exception) {
            }
        }

        /**
         * A case-insensitive substring match against brand, device and model; a match on any one
         * of the three is enough.
         */
        private fun isRedmiDevice(): Boolean {
            val brand = Build.BRAND.lowercase()
            val device = Build.DEVICE.lowercase()
            val model = Build.MODEL.lowercase()
            return brand.contains("redmi") ||
                    device.contains("redmi") ||
                    model.contains("redmi")
        }

        /**
         * The ad unit id is read before launching. If it cannot be resolved, no load is attempted.
         */
        private fun loadNativeAds() {
            val adUnitId = try {
                getString(com.ixrovel.themelibrary.R.string.widget_native_ad_unit_id)
            } catch (e: Exception) {
                return
            }
            // Tied to the view lifecycle scope, so the coroutine is cancelled when the view is
            // destroyed. The request itself is built and sent on the IO dispatcher.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val request = NativeAdRequest.Builder(adUnitId, listOf(NativeAd.NativeAdType.NATIVE)).build()
                NativeAdLoader.load(request, object : NativeAdLoaderCallback {
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        // Views may only be touched on the main thread
                        Handler(Looper.getMainLooper()).post {
                            // Storing the fresh ad means onDestroyView will destroy it, since it
                            // is not the cached instance.
                            this@WidgetPageFragment.nativeAd = nativeAd
                            bindNativeAd(nativeAd)
                        }
                    }
                })
            }
        }

        /**
         * A null ad or ads being disabled hides both ad areas and empties the container. Otherwise
         * isBigNativeAd picks between the NativeAdUtils-built layout in adContainer and filling
         * the inline adView. A detached fragment or dead activity returns early without changing
         * anything.
         */
        private fun bindNativeAd(nativeAd: NativeAd?) {
            val activity = activity ?: return
            if (!isAdded || !ThemeUtils.isActivityAlive(activity)) return

            if (nativeAd == null || ThemeUtils.isAdsDisabledForUser(activity)) {
                adView?.visibility = View.GONE
                adContainer?.visibility = View.GONE
                adContainer?.removeAllViews()
                return
            }

            // In big mode the inline adView stays hidden and the SDK-built view goes into
            // adContainer, using the full dynamic big layout and the color palette.
            if (isBigNativeAd) {
                adView?.setVisibility(View.GONE)
                adContainer?.setVisibility(View.VISIBLE)
                NativeAdUtils.createNativeAdViewWithLegacy(
                    activity,
                    NativeAdType.DYNAMIC_BIG_NATIVE_AD_FULL,
                    adContainer,
                    nativeAd,
                    isBigNativeAd,
                    null,
                    NativeAdColor.COLOR_PALETTE
                )
            } else {
                // In inline mode the headline and call-to-action text are set first, then the
                // views are assigned to adView as its asset views.
                adContainer?.setVisibility(View.GONE)
                titleView?.text = nativeAd.headline
                callToActionButton?.text = nativeAd.callToAction
                adView?.headlineView = titleView
                adView?.callToActionView = callToActionButton
                // The AdChoices view is assigned only when the layout contains one and the ad
                // carries AdChoices info.
                adView?.findViewById<AdChoicesView>(com.ixrovel.themelibrary.R.id.native_ad_choices)?.let { adChoicesView ->
                    if (nativeAd.getAdChoicesInfo() != null) {
                        adView?.adChoicesView = adChoicesView
                    }
                }

                // Icon handling is wrapped so that a failure while setting the icon drawable does
                // not stop the ad from being shown and registered below.
                try {
                    adView?.iconView = appIconView
                    mediaView?.setVisibility(View.VISIBLE)

                    // The icon slot is hidden when the ad has no icon drawable, so no empty image
                    // is shown.
                    if (nativeAd.icon?.drawable != null) {
                        (adView?.iconView as? ImageView)?.setImageDrawable(nativeAd.icon?.drawable)
                        adView?.iconView?.setVisibility(View.VISIBLE)
                    } else {
                        adView?.iconView?.setVisibility(View.GONE)
                    }
                } catch (_: Exception) {
                }

                adView?.setVisibility(View.VISIBLE)
                // Registration comes last, after all asset views are assigned, and passes
                // mediaView so the SDK can render the ad's media into it.
                adView?.registerNativeAd(nativeAd, mediaView)
            }
        }
    }
}
