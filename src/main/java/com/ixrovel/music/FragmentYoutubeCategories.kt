/*
 * Shows a grid of YouTube categories from a supplied TagModel list, with an optional native ad row
 * and cross-promotion data, and routes menu items to favourites, region settings and search
 * screens. newInstance stores the list; onViewCreated fetches cross-promotion data on an IO
 * coroutine, then builds AdapterYtCategories on the main thread and installs SpanSizeByViewType. A
 * native ad is loaded in parallel, and the companion's binding code feeds it into the adapter. The
 * nativeAd field bridges the race: if the ad arrives first, the adapter picks it up when built; if
 * it arrives later, it is pushed into the existing adapter.
 */
package com.ixrovel.music

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.ixrovel.music.ytube.YtubeRegionScreen
import com.ixrovel.music.ytube.homepage.ViewAllActivity
import com.ixrovel.music.ytubesearch.apisearch.YouTubeApiSearchActivity
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.AdConfig
import com.ixrovel.themelibrary.AnalyticsUtils
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.NativeAdLoadUtils
import com.ixrovel.themelibrary.NativeAdLoaderCallback
import com.ixrovel.themelibrary.TagModel
import com.ixrovel.themelibrary.CommonUtils
import com.ixrovel.themelibrary.WrappableGridLayoutManager
import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.themelibrary.hide
import com.ixrovel.themelibrary.makeVisible
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FragmentYoutubeCategories : Fragment() {
    /**
     * Set by newInstance before the fragment is shown; a null or empty list leads to the
     * empty-state image instead of the grid.
     */
    private var modelList: List<TagModel>? = null
    private var adapter: AdapterYtCategories? = null
    /**
     * Last loaded ad, kept so an adapter created after the ad arrived can still receive it.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Opens the region screen with the given fragment tag, started for a result under request code
     * 41211.
     */
    private fun  openRegionActivity(fragment: String) {
        val intent = Intent(activity, YtubeRegionScreen::class.java)
        intent.putExtra(YtubeRegionScreen.FRAGMENT, fragment)
        startActivityForResult(intent, 41211)
    }
    fun getModelList(): List<TagModel>? {
        return modelList
    }

    fun setModelList(modelList: List<TagModel>?) {
        this.modelList = modelList
    }

    /**
     * Read by SpanSizeByViewType on each layout pass, so span sizes follow whichever adapter is
     * currently installed.
     */
    fun getAdapter(): AdapterYtCategories? {
        return adapter
    }

    fun setAdapter(adapter: AdapterYtCategories?) {
        this.adapter = adapter
    }

    companion object {


        fun newInstance(modelList: List<TagModel>): FragmentYoutubeCategories {
            val fragmentYoutubeCategories = FragmentYoutubeCategories()
            fragmentYoutubeCategories.setModelList(modelList)
            return fragmentYoutubeCategories
        }

        /**
         * Entry point for the load callback created in loadNativeAd.
         */
        fun onNativeAdLoaded(categories: FragmentYoutubeCategories, ad: NativeAd) {
            bindNativeAd(categories,ad)
        }
        // Hands the loaded native ad to the adapter, delayed when the configured delay is 100 ms or more.
        private fun  bindNativeAd(categories: FragmentYoutubeCategories,unifiedNativeAd: NativeAd) {
            // The paid callback is attached before the ad reaches the adapter, so revenue is
            // logged for any impression.
            unifiedNativeAd.adEventCallback = object : NativeAdEventCallback {
                override fun onAdPaid(value: AdValue) {
                    onPaidEvent(categories, unifiedNativeAd, value)
                }
            }
            // Example: a delay of 50 binds the ad at once; a delay of 1500 binds it 1.5 seconds
            // later through refreshNativeAd.
            val size = AdConfig.getNativeAdDelayMillis(categories.activity)
            if (size < 100) {
                // Stored before touching the adapter because the adapter may still be null while
                // the cross-promotion fetch runs; onViewCreated then reads this field.
                categories.nativeAd = unifiedNativeAd
                categories.adapter?.setNativeAd(unifiedNativeAd)
                // A full rebind lets the adapter lay out the ad row.
                categories.adapter?.notifyDataSetChanged()
            } else {
                Handler().postDelayed({ refreshNativeAd(categories,unifiedNativeAd) }, size)
            }
        }

        /**
         * Logs ad revenue with the YouTube native ad unit id and the ad's response info; the
         * fragment's activity is passed as it stands, even if null.
         */
        private fun onPaidEvent(
            categories: FragmentYoutubeCategories,
            unifiedNativeAd: NativeAd,
            adValue: AdValue
        ) {
            CommonUtils.logAdPaidEvent(
                categories.activity,
                adValue,
                categories.activity?.getString(R.string.yt_native_ad_unit_id),
                unifiedNativeAd.responseInfo
            )
        }

        /**
         * Delayed branch of bindNativeAd; it does the same three steps as the immediate branch,
         * once the posted delay has elapsed.
         */
        private fun  refreshNativeAd(
            categories: FragmentYoutubeCategories,

            unifiedNativeAd: NativeAd
        ) {
            categories.nativeAd = unifiedNativeAd
            categories.adapter?.setNativeAd(unifiedNativeAd)
            categories.adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // When the menu is disabled no items are inflated, so none of the handlers in
        // onOptionsItemSelected can fire.
        if (!AdConfig.isYoutubeMenuDisabled(activity)) {
            inflater.inflate(R.menu.menu_ytube_view_type_withoutlist, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_youtube_categories, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Handled items return true to consume the click; anything else goes to the base Fragment.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.action_favourite -> {
                // Reuses ViewAllActivity's history fragment with the FAVOURITE type, started for a
                // result under request code 567.
                val favouriteIntent = Intent(activity, ViewAllActivity::class.java)
                favouriteIntent.putExtra("FRAGMENT", "HISTORY")
                favouriteIntent.putExtra("TITLE", getString(R.string.favourite_videos))
                favouriteIntent.putExtra("TYPE", "FAVOURITE")
                startActivityForResult(favouriteIntent, 567)
                AnalyticsUtils.logEvent(activity,"OnlineVideos_FavouriteVideos","OnlineVideos_FavouriteVideos","OnlineVideos_FavouriteVideos")
                return true
            }

            R.id.region_settings ->

            {
                // The click is consumed even when the activity is not alive and nothing opens.
                if (CommonUtils.isActivityAlive(activity)) {
                    if (CommonUtils.isNetworkAvailable(activity)) {
                        openRegionActivity("regions")
                        FirebaseAnalyticsUtils.sendEvent(activity, "YTUBE", "YTUBE_REGION")

                    } else {
                        // Without a network the region screen is not opened; a long error toast is
                        // centred vertically instead.
                        val toast = Toasty.error(requireContext(),
                            resources.getString(R.string.no_internet),
                            Toast.LENGTH_LONG)
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                        toast.show()


                    }
                }
                return true
            }

            R.id.actionsearch -> {
                // Search is started without expecting a result.
                val intent = Intent(activity, YouTubeApiSearchActivity::class.java)
                startActivity(intent)
                AnalyticsUtils.logEvent(activity,
                    "OnlineVideos_Search",
                    "OnlineVideos_Search",
                    "OnlineVideos_Search")
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun  onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Needed so the host calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true)
        // With no context the grid is not set up, but a non-premium user still gets the ad
        // request.
        if (context == null) {
            if (!CommonUtils.isPremiumUser(activity)) {
                loadNativeAd()
            }
            return
        }
        if ((modelList?.size ?: 0) > 0) {
            // The network call runs off the main thread; only the result is carried back to the
            // main thread.
            CoroutineScope(Dispatchers.IO).launch {
                var response: AppDataResponse.AppInfoData? = null
                // Premium users, or a disabled cross-promotion flag, leave response null, and the
                // adapter is built without promotion data.
                if (!CommonUtils.isPremiumUser(activity) && AdConfig.isCrossPromotionEnabled(activity)) {
                    response = RetrofitUtils.getAppInfoData()
                }

                withContext(Dispatchers.Main) {
                    // Re-checked because the fragment may have detached while the IO work ran.
                    if (context != null) {
                        modelList?.let {
                            adapter = AdapterYtCategories(activity, it, null, response, false)
                            // Covers the case where the ad loaded before the adapter existed.
                            nativeAd?.let { ad -> adapter?.setNativeAd(ad) }
                            val view = this@FragmentYoutubeCategories.view?.findViewById<RecyclerView>(R.id.rv_yt_categories)
                            view?.adapter = adapter
                            Log.d("ytube_data", "onViewCreated: " + modelList)
                        }

                        val recyclerCategories=this@FragmentYoutubeCategories.view?.findViewById<RecyclerView>(R.id.rv_yt_categories)
                        val layoutManager = recyclerCategories?.layoutManager as WrappableGridLayoutManager?

                        layoutManager?.spanSizeLookup = SpanSizeByViewType(this@FragmentYoutubeCategories)
                    }
                }
            }
        }else{
            // Empty-state path: the list is hidden and the placeholder image shown.
            view?.findViewById<RecyclerView>(R.id.rv_yt_categories)?.hide()
            view?.findViewById<ImageView>(R.id.image_empty_categories)?.makeVisible()
        }

        // Runs in parallel with the coroutine above; either may finish first.
        if (!CommonUtils.isPremiumUser(activity)) {
            loadNativeAd()
        }
    }
    private fun loadNativeAd() {
        try {
            val videoAdId = activity?.getString(R.string.yt_native_ad_unit_id).toString()
            val fragment = this
            // The callback captures this fragment and routes a loaded ad to the companion's
            // binding code.
            NativeAdLoadUtils().loadNativeAd(videoAdId, object : NativeAdLoaderCallback {
                override fun onAdLoaded(nativeAd: NativeAd) {
                    onNativeAdLoaded(fragment, nativeAd)
                }

                // No fill: the grid shows without the ad row.
                override fun onAdFailed() {
                }
            })
        } catch (e: Exception) {
        }
    }
}
