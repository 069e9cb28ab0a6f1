/*
 * An exit dialog built on Dialog. It shows a 3-column list of items taken from remote config, a
 * native ad handed to the list adapter, and a banner area that gets a backfill or placeholder
 * first and then the loaded banner. onCreate reads the remote config flag on an IO coroutine and
 * then switches to Main to decide on the banner. The companion keeps the instance that is
 * currently shown, set in show() and cleared in dismiss(), so dismissCurrent() can close it from
 * elsewhere. Ads are released on both dismiss and window detach.
 */
package com.example.game_lib

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig
import com.example.game_lib.dataclass.DialogDataItem
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Uses the given activity as its context, with the exit_dialog style. The ad ids, flags and
 * webView are passed unchanged to every DialogAdapter this dialog builds. The two lambdas are run
 * by the yes and shortcut buttons.
 */
class GameDialogActivity(
    private val fromNotification: Boolean,
    private val fromShortcut: Boolean,
    val isDarkMode: Boolean,
    val bannerAdId: String?,
    private val nativeAdId: String?,
    private val interstitialAdId: String?,
    private val nativeHomeAdId: String?,
    private val rewardedAdId: String?,
    activity: FragmentActivity,
    private val onPositiveButtonClick: () -> Unit,
    private val shortcutCreate: () -> Unit,
    private val webView: WebView?,
    private val fromHome: Boolean,
) : Dialog(activity, R.style.exit_dialog) {

    /**
     * Serves as the inflater context, the AdView context and the owner of the lifecycleScope that
     * runs the remote config read.
     */
    private var hostActivity: FragmentActivity = activity
    /**
     * Only element 0 is read, and its item list feeds the adapter.
     */
    private var dataItems: ArrayList<DialogDataItem?>? = null
    private var adapter: DialogAdapter? = null
    /**
     * Kept so that rebuilding the adapter on reverse can hand the same ad over again; releaseAds
     * destroys it.
     */
    private var nativeAd: NativeAd? = null
    private var bannerAdView: com.google.android.libraries.ads.mobile.sdk.banner.AdView? = null
    private var bannerContainer: FrameLayout? = null
    /**
     * Kept as a field so the banner load callbacks can remove it once the result arrives.
     */
    private var placeholderView: View? = null

    init {
        // dismissCurrent reads ownerActivity to skip dismissing when the owning activity is
        // already destroyed.
        setOwnerActivity(activity)
    }

    /**
     * Inflates with bannerContainer as parent only to get its layout params (attachToRoot is
     * false), then fixes the height at 40dp. For example, at density 2.75 that is 110px. The
     * container is cleared before the placeholder is added, and any exception is only logged.
     */
    private fun showPlaceholder() {
        try {
            val inflater = LayoutInflater.from(hostActivity)
            placeholderView = inflater.inflate(R.layout.layout_ad_placeholder, bannerContainer, false)
            val params = placeholderView?.layoutParams
            params?.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                40f,
                hostActivity.resources.displayMetrics
            ).toInt()
            placeholderView?.layoutParams = params

            bannerContainer?.removeAllViews()
            bannerContainer?.addView(placeholderView)
        } catch (e: Exception) {Log.d("gameads", "loadBanner:exp ${e.message}")}
    }

    /**
     * Converts the screen width to dp and subtracts 100. For example, 1080px at density 2.625
     * gives 411.4, truncated to 411, so 311dp is passed on. It falls back to AdSize.BANNER if
     * anything throws.
     */
    private fun createAdSize(activity: Activity): AdSize? {
        return try {
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val widthPixels = outMetrics.widthPixels
            val density = outMetrics.density
            val adWidth = (widthPixels / density).toInt()-100

            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity.applicationContext, adWidth)
        } catch (e: Exception) {
            AdSize.BANNER
        }
    }

    private fun loadBanner() {
        val adId = bannerAdId
        // With no ad id, or when GameThemeUtils.nightModeEnabled is false, no request is made, and
        // whatever backfill or placeholder onCreate added stays in place.
        if (adId.isNullOrEmpty()) return
        if (!GameThemeUtils.nightModeEnabled) return

        val adSize = createAdSize(hostActivity) ?: AdSize.BANNER
        val request: BannerAdRequest = BannerAdRequest.Builder(adId, adSize).build()
        // A new AdView is created on each call, and the field keeps only the latest one for
        // releaseAds to destroy.
        bannerAdView = com.google.android.libraries.ads.mobile.sdk.banner.AdView(hostActivity)
        bannerAdView!!.loadAd(request,
            object : AdLoadCallback<BannerAd> {
                override fun onAdLoaded(ad: BannerAd) {
                    // View changes are moved onto the Main dispatcher before the container is
                    // touched.
                    CoroutineScope(Dispatchers.Main).launch {
                        placeholderView?.let {
                            bannerContainer?.removeView(it)
                        }

                        // The post runs after the container's pending work. It clears whatever is
                        // left, such as a backfill, so that only the banner remains.
                        bannerContainer?.post {
                            if(bannerContainer != null){
                            bannerContainer?.removeAllViews()
                            bannerAdView?.let { bannerContainer?.addView(it) }
                            // The outline drawable follows isDarkMode: the white outline is used
                            // for dark mode and the game outline otherwise.
                            if(isDarkMode)
                                bannerContainer?.setBackground(hostActivity.resources?.getDrawable(R.drawable.gnt_outline_shape_white))
                            else
                                bannerContainer?.setBackground(hostActivity.resources?.getDrawable(R.drawable.gnt_outline_shape_game))
                                bannerContainer?.visibility= View.VISIBLE
                            }
                            Log.d("TAG", "onAdToLoad: loaded")
                        }
                    }
                    ad.setAdEventCallback(object: BannerAdEventCallback{
                        override fun onAdPaid(value: AdValue) {
                            super.onAdPaid(value)
                            // Forwards each paid event's value, response info and the banner view
                            // to GameThemeUtils for impression tracking.
                            GameThemeUtils.trackPaidAdImpression(hostActivity,value,bannerAdId.toString(),ad.getResponseInfo(),GameThemeUtils.bannerAdType,bannerAdView)
                        }
                    })
                }

                // On failure only the placeholder is removed. A backfill already in the container
                // stays visible.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    Log.d("TAG", "onAdToLoad: failed ${adError.message}")
                    CoroutineScope(Dispatchers.Main).launch {
                        placeholderView?.let {
                            bannerContainer?.removeView(it) // Remove placeholder
                        }
                    }
                }
            })
    }

    /**
     * Clears the static reference before releaseAds. Because releaseAds nulls its fields, a later
     * call from onDetachedFromWindow skips the destroy calls.
     */
    override fun dismiss() {
        super.dismiss()
        currentInstance = null
        releaseAds()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("GameDebug", "activity: ${hostActivity.javaClass.simpleName}, isFinishing: ${hostActivity.isFinishing}, isDestroyed: ${hostActivity.isDestroyed}")
        Log.d("GameData", "startHomeScreenAndfinish::2 ${fromNotification}")

        // Both the window feature and the flags are applied before super.onCreate and
        // setContentView. Failures while setting the immersive flags are ignored.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(R.drawable.transparent_drawable)
        try {
            window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
        } catch (e: Exception) { }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.game_activity_dialog)
        val yesBtn: TextView = findViewById(R.id.yesBtn)
        val noBtn: TextView = findViewById(R.id.noBtn)
        val txtDialog: TextView = findViewById(R.id.dialogTxt)
        val txtMoreGames: TextView = findViewById(R.id.moreGameTxt)
        val shortcutIdBtn: TextView = findViewById(R.id.shortcutId)
        val dialogRv: RecyclerView = findViewById(R.id.dialogRv)
        val reverseItem: ImageView = findViewById(R.id.reverseItem)
        val moreGames: View = findViewById(R.id.cv_more_games)
        GameExitDialogStyle.applyStyle(txtDialog, txtMoreGames, yesBtn, noBtn)
        val exitClose: View? = findViewById(R.id.exitClose)
        exitClose?.setOnClickListener {
            dismiss()
        }

        bannerContainer = findViewById(R.id.dialog_banner_adContainerGame)
        // Stays hidden until the remote config result decides whether a banner is shown.
        bannerContainer?.visibility = View.GONE

        // The remote config is read on IO and the views are touched only after switching back to
        // Main.
        hostActivity.lifecycleScope.launch(Dispatchers.IO) {
            val isExitIconNativeEnabled = GameRemoteConfig.isExitIconNativeEnabled(context)

            withContext(Dispatchers.Main) {
                if (!isExitIconNativeEnabled) {
                    // isShowing is checked again because the dialog may have been dismissed while
                    // the IO read ran. A banner is attempted only when the exit icon native is
                    // disabled and the network is up.
                    if (isShowing && GameThemeUtils.isNetworkConnected()) {
                        bannerContainer?.visibility = View.VISIBLE
                        // A cached backfill ad fills the container right away, otherwise the 40dp
                        // placeholder does. loadBanner then replaces either one if a banner loads.
                        val backFill = NativeAdAsBannerBackFillContainerForGame.backFillAd
                        if (backFill != null) {
                            NativeAdAsBannerBackFillContainerForGame.showBannerBackFill(bannerContainer, hostActivity)
                        } else {
                            showPlaceholder()
                        }
                        loadBanner()
                    }
                }
            }
        }

        if (fromShortcut) moreGames.visibility = View.GONE

        // If the result is not an ArrayList the safe cast gives null, and no adapter is set.
        dataItems = GameRemoteConfig.getDialogData(context, hostActivity) as? ArrayList<DialogDataItem?>
        // Lays the items out in three columns.
        dialogRv.layoutManager = ColumnsLayoutManager(context, 3)
        if (dataItems != null && dataItems!![0] != null) {
            if (dataItems!![0]!!.item != null)
                // An adapter is created only when the first entry has a non-null item list.
                // dialogRv.adapter is still assigned, possibly to null.
                adapter = DialogAdapter(hostActivity, dataItems!![0]!!.item!!, webView,fromHome, isDarkMode, bannerAdId, nativeAdId, interstitialAdId, nativeHomeAdId, rewardedAdId, fromNotification, R.layout.game_exit_more_item)
            dialogRv.adapter = adapter
        }

        // Only load native ad if not using shortcut
        if (!fromShortcut) {
            // Skipped for shortcut launches. The callback stores the ad for later adapters and
            // hands it to the current adapter if one exists.
            GameExitIconAd.obtainAd(hostActivity) { ad ->
                nativeAd = ad
                adapter?.setNativeAd(ad)
            }
        }

        reverseItem.setOnClickListener {
            if (dataItems != null && dataItems!![0]?.item != null) {
                // reversed() returns a new list and dataItems itself is unchanged, so every tap
                // builds the same reversed order.
                val value = dataItems!![0]!!.item!!.reversed()
                // The old adapter is detached before the replacement is attached.
                dialogRv.adapter = null
                adapter = DialogAdapter(hostActivity, value, webView,fromHome, isDarkMode, bannerAdId, nativeAdId, interstitialAdId, nativeHomeAdId, rewardedAdId, fromNotification, R.layout.game_exit_more_item)
                // The new adapter reuses the stored native ad instead of requesting another.
                adapter?.setNativeAd(nativeAd)
                dialogRv.adapter = adapter
            }
        }

        yesBtn.setOnClickListener { onPositiveButtonClick() }
        noBtn.setOnClickListener { dismiss() }
        shortcutIdBtn.setOnClickListener {
            // shortcutCreate runs only on API 25 (N_MR1) and above, and the dialog is dismissed on
            // every API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                shortcutCreate()
            }
            dismiss()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the ads when the window goes away without dismiss() being called.
        releaseAds()
    }

    private fun releaseAds() {
        nativeAd?.destroy()
        nativeAd = null
        bannerAdView?.destroy()
        bannerAdView = null
        // Tells GameExitIconAd to reset and refresh, using the host activity, each time the ads
        // are released.
        GameExitIconAd.resetAndRefresh(hostActivity)
    }

    companion object {
        /**
         * A static reference to the shown dialog. It is set in show() and cleared by dismiss() and
         * dismissCurrent().
         */
        private var currentInstance: GameDialogActivity? = null

        /**
         * Dismisses only when the dialog is showing, has an owner and the owner is not destroyed.
         * Exceptions are logged, and the finally block clears the reference on every path.
         */
        fun dismissCurrent() {
            val owner = currentInstance?.ownerActivity
            Log.d("GameDialog", "isShowing=${currentInstance?.isShowing}, ownerActivity=$owner")
            if (currentInstance?.isShowing == true && owner != null) {
                try {
                    if (!owner.isDestroyed) {
                        currentInstance?.dismiss()
                    }
                } catch (e: IllegalArgumentException) {
                    Log.w("GameDialog", "Dialog not attached to window manager: ${e.message}")
                } catch (e: Exception) {
                    Log.e("GameDialog", "Error dismissing dialog: ${e.message}")
                } finally {
                    currentInstance = null
                }
            } else {
                currentInstance = null
            }
        }
    }

    override fun show() {
        super.show()
        // The instance is recorded only after super.show() returns, so a show that throws leaves
        // the previous reference in place.
        currentInstance = this
    }

    // --- Accessors ---
    fun getHostActivity(): FragmentActivity = hostActivity
    fun getBannerContainer(): FrameLayout? = bannerContainer
}
