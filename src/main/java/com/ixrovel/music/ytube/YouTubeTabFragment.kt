/*
 * Hosts the online-video screen: a ViewPager of category pages, with three text tabs for pager
 * positions 0, 1 and 2 that follow the selected page. onViewCreated reads remote-config and
 * preference flags, binds views and listeners, then calls getResultsFromApi. That method either
 * shows a Play Services dialog, an offline sheet or WebViewActivity, or shows a progress dialog
 * and starts LoadVideoCategoryAsyncTask. The task's callback, onLoadVideoCategory, builds the
 * TagModel list and the SectionPagerAdapter. onActivityResult sends each request code either to
 * the current pager page or into a reload. Before opening a playlist, showTrendingInterstitialAd
 * tries several ad sources in turn and calls the callback's dismiss method itself when none can be
 * shown.
 */
package com.ixrovel.music.ytube

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.example.common_player.playvideo.playLocalForResult
import com.example.game_lib.GameThemeUtils
import com.example.game_lib.InterstitialAdDisplayUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.music.asynctask.LoadVideoCategoryAsyncTask
import com.ixrovel.music.asynctask.LoadVideoCategoryListener
import com.ixrovel.music.fragments.VideoListFragment
import com.ixrovel.music.categoryImageUrls
import com.ixrovel.music.colorHexCodes
import com.ixrovel.music.utils.FirebaseAnalyticsUtils
import com.ixrovel.music.videoplayer.AppPrefrences
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.ytube.homepage.FavrouriteDataHolder
import com.ixrovel.music.ytube.homepage.ViewAllActivity
import com.ixrovel.music.ytube.homepage.YouTubeHomePageFragment
import com.ixrovel.music.ytube.homepage.YoutubeHomeViewModal
import com.ixrovel.music.ytube.homepage.categoryDB.CategoryDbModel
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel
import com.ixrovel.music.ytubesearch.WebViewActivity
import com.ixrovel.music.ytubesearch.apisearch.YouTubeApiSearchActivity
import com.ixrovel.themelibrary.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.InterstitialAdPreloadedSnippets
import com.ixrovel.themelibrary.InterstitialAdUtils
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.TagClickListener
import com.ixrovel.themelibrary.TagModel
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.UnityInterstitialAdsManager
import com.ixrovel.themelibrary.crosspromotion.logCrossPromotionScreen
import com.ixrovel.themelibrary.getCachedPlayServicesStatus
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.setCachedPlayServicesStatus
import com.ixrovel.themelibrary.ui.AppProgressDialog
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ralsalix.loremar.lmvideodownloader.BottomSheetUtility
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the listener interfaces so that child pages, the category loader and tag clicks call
 * back into this fragment. The two EasyPermissions callbacks are empty and only receive results
 * forwarded from onRequestPermissionsResult.
 */
class YouTubeTabFragment : Fragment(), EasyPermissions.PermissionCallbacks,
    LoadVideoCategoryListener, TagClickListener, YouTubeHomePageFragment.OnFragmentInteractionListener,
    VideoListFragment.OnListFragmentInteractionListener {

    private lateinit var toolbar: Toolbar
    /**
     * Zero-results panel, shown instead of llMain when the game-theme check fails and hidden again
     * once categories load.
     */
    private lateinit var mZRP: LinearLayout
    private lateinit var mRetry: Button
    private lateinit var mZRPText: TextView
    /**
     * Assigned in onViewCreated and read with !! afterwards, so every caller has to run after the
     * view exists.
     */
    private  var llMain: CoordinatorLayout? = null
    /**
     * Created on first use by showProgressWheel and reused after that; dismissProgressWheel only
     * hides it and never clears the field.
     */
    private var mProgressDialog: AppProgressDialog? = null
    private var mViewModel: YoutubeHomeViewModal? = null
    /**
     * Kept so that onLoadVideoCategory can detach the listener of a previous load before it
     * attaches a new one when categories are reloaded.
     */
    private var mPageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Labels for pager positions 0 (forYou), 1 (genres) and 2 (categories);
     * setSelectedAndUnSelectedTabs restyles them as a group.
     */
    private var forYou:TextView?=null
    private var categories:TextView?=null
    private var genres:TextView?=null

    private var refreshbackActivity = false
    private var mVideoCategoryList: List<CategoryDbModel>? = null
    /**
     * When true, getResultsFromApi opens WebViewActivity for a result and never starts the
     * category load.
     */
    private var isWVEnabledForAllOnlineRequest = false
    /**
     * Gates the ad preload at the end of onViewCreated.
     */
    private var forYouInertialEnable = false
    private var searchIconShow = false
    private var darkTheme = false
    private var nightmode = false
    private var isAdShown = false
    /**
     * When true, a local-videos tag is placed in front as page 0, and the flag is also passed to
     * SectionPagerAdapter.
     */
    private var isLocalVideosShow = false

    /**
     * Tags straight from YtubeUtils.getTabList, before the local tag is added and before the
     * removals in onLoadVideoCategory; the adapter receives a separate, trimmed list.
     */
    var modelList: List<TagModel?>? = null
    var viewPager: ViewPager? = null


    /**
     * Filled by loadTrendingInterstitialAd; showTrendingInterstitialAd sets it back to null after
     * showing it, so each loaded ad is shown once.
     */
    internal var mTrendingInterstitialAd: InterstitialAd? = null
    /**
     * Set by the loader's onUnityAdLoaded callback; before showing, showTrendingInterstitialAd
     * also checks UnityInterstitialAdsManager.isAdLoaded.
     */
    internal var unityAdLoaded = false


    /**
     * Region label from the REGION_NAME preference; when it is null or empty, countryTxt shows the
     * country_india string instead.
     */
    private var countryName: String? = null
    private var changeLanguage:LinearLayout?=null
    private var countryTxt:TextView?=null
    private var searchBtn:FloatingActionButton?=null

    /**
     * Set after the region screen returns RESULT_OK, so the next onLoadVideoCategory opens page 2;
     * it is cleared right after that jump.
     */
    private var fromLanguage = false

    /**
     * Request codes matched in onActivityResult; the region screen's code 41211 is written inline
     * in openRegionActivity and in onActivityResult, so both places must change together.
     */
    private val FAVOURITE_REQUEST_CODE = 567
    private val NOTIFICATION_ACTIVITY_REQUEST_CODE = 420420

    private val REQUEST_AUTHORIZATION = 1001
    private val REQUEST_GOOGLE_PLAY_SERVICES = 1002
    private val REQUEST_Web_FOR_YTUBE  =1209

    /**
     * Public switch read in onLoadVideoCategory: when true, the pager opens on page 2 with the
     * categories tab styled and the region control visible.
     */
    var openCategoryFirst = false

    /**
     * Shows the Play Services resolution dialog only when the error is one the user can resolve;
     * otherwise nothing happens and the screen stays as it was. The dialog's outcome comes back
     * under REQUEST_GOOGLE_PLAY_SERVICES.
     */
    private fun acquireGooglePlayServices() {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(requireActivity())
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode)
        }
    }

    private fun dismissProgressWheel() {
        // Returns early when the fragment is detached or its activity is destroyed, so no dismiss
        // is attempted on a dialog whose window is gone.
        if (activity == null || requireActivity().isDestroyed) {
            return
        }

        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }
    }

    /**
     * Builds the extra local-videos tab. Its count is "-2", and the page listener sends that value
     * to analytics when this page is selected. The name falls back to an empty string when there
     * is no context.
     */
    private fun getLocalVideosTag(): TagModel{
        val tagModel = TagModel()
        tagModel.count = "-2"
        tagModel.name = context?.getString(com.ixrovel.themelibrary.R.string.local_videos) ?: ""
        return tagModel
    }

    /**
     * Runs a chain of checks: no Play Services leads to the resolution dialog; game theme off
     * leads to the offline sheet and the zero-results panel; web-view flag on leads to
     * WebViewActivity. Only when all checks pass are categories loaded. Each branch returns, so
     * one call takes one path.
     */
    private fun getResultsFromApi() {
        if (!isGooglePlayServicesAvailable()) {
            acquireGooglePlayServices()
        } else {
            if(!ThemeUtils.isGameThemeEnabled()){
                BottomSheetUtility.showOfflineStatusSheet(activity)
                mZRP.visibility =VISIBLE
                llMain!!.visibility = GONE
                return
            }
            if(isWVEnabledForAllOnlineRequest){
                if(ThemeUtils.isActivityAlive(activity)){
                    // The result of this request is ignored by onActivityResult, so the pager is
                    // not built on this path.
                    startActivityForResult(Intent(activity,WebViewActivity::class.java), REQUEST_Web_FOR_YTUBE)
                    FirebaseAnalyticsUtils.logClickEvent(activity,"ONLINE_VIDEO","WEB_SEARCH")
                }
                return
            }
            openYTubeDataFragment()
        }
    }

    /**
     * Reads every config flag once per view creation. Only countryName is read again later, after
     * the region screen returns.
     */
    private fun initializeConfig() {
        searchIconShow = RemotConfigUtils.isOnlineSearchEnabled(activity)
        darkTheme = ThemeUtils.isSpecialThemeContext(activity)
        nightmode = ThemeUtils.isNightMode(activity)
        countryName  = AppPrefrences.getStringPref(activity,"REGION_NAME")
        isWVEnabledForAllOnlineRequest  = RemotConfigUtils.isWvEnabledForOnlineVideo(activity)
        forYouInertialEnable  = RemotConfigUtils.isForYouInterstitialEnabled(activity)
        isLocalVideosShow  = RemotConfigUtils.isDefaultDisabled(activity)


    }

    /**
     * Checks whether Google Play Services is available on the device, caching the result.
     *
     * @return true if Google Play Services is available, false otherwise.
     */
    private fun isGooglePlayServicesAvailable(): Boolean {
        // A negative cached value means the check has not run yet. The check then stores 1 or 0,
        // and an exception stores 0 and returns false. Example: -1 leads to a live check that
        // returns SUCCESS, so 1 is stored, and later calls return true without calling the API.
        if (getCachedPlayServicesStatus() < 0) {
            var isAvailable = false
            try {
                val apiAvailability = GoogleApiAvailability.getInstance()
                isAvailable = apiAvailability.isGooglePlayServicesAvailable(requireActivity()) == ConnectionResult.SUCCESS
                setCachedPlayServicesStatus(if (isAvailable) 1 else 0)
            } catch (exp: Exception) {
                setCachedPlayServicesStatus(0)
            }

            return isAvailable
        }
        return getCachedPlayServicesStatus() == 1
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for the framework to call onCreateOptionsMenu on this fragment.
        setHasOptionsMenu(true)
    }

    /**
     * Routes results by request code. Notification and unknown codes go to the page currently
     * shown; Play Services and authorization results retry the load; the region result rebuilds
     * the pager; the favourites result refreshes the favourite marks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == NOTIFICATION_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Forwards the result only when it is OK, and to the visible page only. This needs
                // the adapter and the pager to be set, which means categories have already loaded.
                sectionPagerAdapter!!.fragments[viewPager!!.currentItem]!!.onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            }
        } else if (requestCode == REQUEST_GOOGLE_PLAY_SERVICES) {
            if (resultCode == Activity.RESULT_OK) {
                // Resets the cache to unknown so that getResultsFromApi checks again instead of
                // reusing the stored 0.
                setCachedPlayServicesStatus(-1)
                getResultsFromApi()
            } else {
                FirebaseAnalyticsUtils.logClickEvent(activity,"YTUBE_SHOW_GOOGLE_PLAY_SERVICE","YTUBE_SHOW_GOOGLE_PLAY_SERVICE")

                activity?.let {
                    // Reached when the user does not resolve the problem; the dialog's only button
                    // finishes the activity.
                    showGooglePlayServiceDialog(it)
                }
            }
        } else if (requestCode == REQUEST_AUTHORIZATION) {
            if (resultCode == Activity.RESULT_OK) {
                getResultsFromApi()
                FirebaseAnalyticsUtils.logClickEvent(activity,"REQUEST_AUTH_OK","TRENDING_AUTH")
            } else {
                // The load is retried even after authorization is refused, and a toast then asks
                // the user to allow access or choose an account.
                getResultsFromApi()
                if (activity != null){
                    Toasty.error(activity as Context, (activity as Context).getString(com.ixrovel.themelibrary.R.string.allow_get_videos_or_choose_account),
                        Toast.LENGTH_LONG).show()
                }

            }
        }
        else if (requestCode == REQUEST_Web_FOR_YTUBE) {
            // WebViewActivity's result needs no handling here.
            return
        }

        else if (requestCode == 41211) {
            if (resultCode == Activity.RESULT_OK) {
                // Dropping the adapter and reloading rebuilds every page for the new region.
                // fromLanguage makes that reload open page 2, where the region control is shown.
                sectionPagerAdapter = null
                openYTubeDataFragment()
                fromLanguage = true
                // Reads the preference on a background dispatcher and switches to Main before
                // touching countryTxt. An empty value shows the default country string.
                CoroutineScope(Dispatchers.Default).launch {

                    countryName  = AppPrefrences.getStringPref(activity,"REGION_NAME")
                    withContext(Dispatchers.Main){
                        if (countryTxt!= null){
                            if (!TextUtils.isEmpty(countryName)){
                                countryTxt?.text = countryName
                            }else {
                                countryTxt?.setText(com.ixrovel.themelibrary.R.string.country_india)
                            }

                        }
                    }

                }

            }
        }
        else if(requestCode == FAVOURITE_REQUEST_CODE){

            // Fetching the current page needs the adapter; without it the fragment stays null and
            // nothing below runs.
            var fragment:Fragment? =null
            if(sectionPagerAdapter != null && sectionPagerAdapter!!.fragments != null)
            {
                fragment = sectionPagerAdapter!!.fragments[viewPager!!.currentItem]
            }
            if (fragment is YTubeDataFragment){
                val favMap = HashMap<String,Boolean>()
                val mediaItemFragment = fragment as YTubeDataFragment

                // Each emission replaces the whole map. For example, favourites with ids a and b
                // give {a=true, b=true}, which goes to FavrouriteDataHolder and to the visible
                // page's adapter.
                val observer: Observer<List<YTVideoDbModel>?> =
                    Observer { list: List<YTVideoDbModel>? ->
                        if (list != null) {
                            favMap.clear()
                            for (i in list.indices) {
                                favMap[list[i].videoId] = true

                            }
                            FavrouriteDataHolder.setData(favMap)
                            mediaItemFragment.mAdapter?.updateFavListInAdapter(favMap)
                        }
                    }

                val favLiveData = mViewModel?.getFavoriteVideos(activity)
                // Clears the observers this fragment owns on that LiveData before adding a new
                // one, so repeated favourite results do not stack observers that each rewrite the
                // map.
                favLiveData?.removeObservers(this)
                favLiveData?.observe(this, observer)

                if(sectionPagerAdapter != null){
                    // Asks the pager to redraw its pages so that other pages also pick up the new
                    // favourite marks.
                    sectionPagerAdapter!!.notifyDataSetChanged()
                    viewPager!!.invalidate()
                }

            }
        }
        else {

            // Any other request code goes only to a VideoListFragment on the current page; for any
            // other page type the result is dropped.
            val currentItem: Int = viewPager!!.currentItem

            var fragment:Fragment? = null
            if (sectionPagerAdapter != null && sectionPagerAdapter!!.fragments != null)
            fragment = sectionPagerAdapter!!.fragments[currentItem]

            if (fragment is VideoListFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }

        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates through the activity's menu inflater rather than the inflater passed in, and
        // the same inflater goes to super.
        val mInflater = activity?.menuInflater

        mInflater?.inflate(R.menu.menu_ytube_view_type_withoutlist, menu)
        super.onCreateOptionsMenu(menu, mInflater!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_y_tu_data, container, false)

        return rootView
    }

    /**
     * Opens the playlist screen only after the ad flow reports dismissal.
     * showTrendingInterstitialAd calls that method directly when no ad is available, so navigation
     * still happens.
     */
    override fun onFragmentInteraction(
        playlistId: String?,
        headerTitle: String?,
        imageUrl: String?
    ) {

        showTrendingInterstitialAd(object : InterstitialAdEventCallback {
            override fun onAdShowedFullScreenContent() {
            }
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                GameThemeUtils.sessionFlag = false
                val intent = Intent(activity, ViewAllActivity::class.java)
                intent.putExtra("FRAGMENT", "PLAYLIST_VIDEO")
                intent.putExtra("TITLE", headerTitle)
                intent.putExtra("HEADER_IMAGE", imageUrl)
                // S_PLAYLIST is left out entirely when there is no playlist id, rather than stored
                // as null.
                if (playlistId != null) {
                    intent.putExtra("S_PLAYLIST", playlistId)
                }
                startActivity(intent)
            }
        })
    }

    /**
     * Puts the whole list into ExoPlayerDataHolder, then starts playback at position, resuming
     * from that item's lastPlayedDuration. A null or empty list only shows a toast.
     */
    override fun onListFragmentInteraction(list: List<*>?, position: Int) {
        // do local video playback here
        @Suppress("UNCHECKED_CAST")
        val videoList = list as List<VideoFileInfo>?
        if (videoList != null && videoList.isNotEmpty()) {
            ExoPlayerDataHolder.setVideoList(videoList)
            playLocalForResult(
                activity,
                videoList[position].lastPlayedDuration,
                position,
                1234,
                false
            )
        } else {
            Toast.makeText(activity, getString(com.ixrovel.themelibrary.R.string.list_empty), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Called by LoadVideoCategoryAsyncTask. It hides the zero-results panel, dismisses the
     * progress dialog, then either falls back to the web view or builds the tab list, the adapter
     * and the page listener.
     */
    override fun onLoadVideoCategory(categories: List<*>?) {
        @Suppress("UNCHECKED_CAST")
        val videoCategoryList = categories as List<CategoryDbModel>?
        mZRP.visibility = GONE
        llMain!!.visibility = VISIBLE
        dismissProgressWheel()

        mVideoCategoryList = videoCategoryList

        // With no categories, no pages are built and the user is sent to WebViewActivity; an
        // earlier adapter, if any, stays attached.
        if (videoCategoryList == null || videoCategoryList.isEmpty()) {
            if (ThemeUtils.isActivityAlive(activity)) {
                startActivity(Intent(activity, WebViewActivity::class.java))
                FirebaseAnalyticsUtils.logClickEvent(activity,"ONLINE_VIDEO","WEB_SEARCH")
            }
            if(fromLanguage){
                viewPager!!.currentItem = 2
                fromLanguage = false
            }
            return
        }

        this.modelList = YtubeUtils.getTabList(videoCategoryList)
        val fragment = YTubeDataFragment()
        if (fragment.isAdded) {
            return
        }

        // Order is the optional local tag first, then the fetched tags. With local videos on,
        // every fetched tag sits one position later than without.
        val modelList: MutableList<TagModel?> = ArrayList()

        if(isLocalVideosShow){
            modelList.add(getLocalVideosTag())
        }
        modelList.addAll(this.modelList!!)

        // Removes only the first tag whose name exactly matches. The break ends the loop right
        // after remove, so the list's iterator is never advanced after the change, which would
        // otherwise throw ConcurrentModificationException.
        for (modell in modelList) {
            if (modell!!.name == "Travel & Events") {
                modelList.remove(modell)
                break
            }
        }

        for (modell in modelList) {
            if (modell!!.name == "Education") {
                modelList.remove(modell)
                break
            }
        }

        // Colours and images follow final position, so the local tag, when present, takes
        // colorHexCodes[0]. Positions past either array keep their current value: for example, 12
        // tags with 10 colours leave tags 10 and 11 without a colour.
        val SIZE = modelList.size
        for (i in 0 until SIZE) {
            if(i>=0 && i< colorHexCodes.size){
                modelList[i]!!.colorHex = colorHexCodes[i]
            }
            if(i>=0 && i< categoryImageUrls.size){
                modelList[i]!!.imageUrl = categoryImageUrls[i]
            }

        }
        // The adapter receives the trimmed list and its size, and uses the activity's fragment
        // manager instead of this fragment's child manager.
        this.sectionPagerAdapter =
            SectionPagerAdapter(
                activity?.supportFragmentManager,
                modelList.size,
                modelList,
                this.activity,isLocalVideosShow
            )
        val viewPager = viewPager
        viewPager!!.adapter = this.sectionPagerAdapter

        // Removes the listener from a previous load so that a reload does not fire two listeners
        // for each page change.
        mPageChangeListener?.let { viewPager.removeOnPageChangeListener(it) }
        val pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Keeps the tab styling and the region control in step with swipes. Only positions 0
            // to 2 restyle tabs, and only page 2 shows changeLanguage.
            override fun onPageSelected(position: Int) {
                try {
                    this@YouTubeTabFragment.viewPager!!.currentItem = position

                    when (position) {
                        0 -> {
                            setSelectedAndUnSelectedTabs(forYou!!, this@YouTubeTabFragment.categories!!, genres!!)
                            changeLanguage?.visibility = GONE
                        }
                        1 -> {
                            setSelectedAndUnSelectedTabs(genres!!, forYou!!, this@YouTubeTabFragment.categories!!)
                            changeLanguage?.visibility = GONE
                        }
                        2 -> {
                            setSelectedAndUnSelectedTabs(this@YouTubeTabFragment.categories!!, genres!!, forYou!!)
                            changeLanguage?.visibility = View.VISIBLE
                        }
                    }

                    // Indexes the adapter list built above. Any exception here is swallowed.
                    FirebaseAnalyticsUtils.setUserProperty(
                        activity,
                        "FAV_ONLINE_CAT",
                        modelList[position]!!.count
                    )
                    FirebaseAnalyticsUtils.logClickEvent(
                        activity,
                        modelList[position]!!.count,
                        "FAV_ONLINE_CAT"
                    )
                } catch (e: Exception) {
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        }
        mPageChangeListener = pageChangeListener
        viewPager.addOnPageChangeListener(pageChangeListener)


        // openCategoryFirst and fromLanguage both open page 2; fromLanguage is cleared after one
        // use, while openCategoryFirst stays set.
        if(openCategoryFirst){
            setSelectedAndUnSelectedTabs(this@YouTubeTabFragment.categories!!, genres!!, forYou!!)
            viewPager.currentItem=2
            changeLanguage?.visibility= View.VISIBLE
        }

        if(fromLanguage){
            viewPager.currentItem = 2
            fromLanguage = false
        }
    }

    override fun onRemoveItemFromVideoList() {
        refreshbackActivity = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Moves the pager to the tapped tag's position and, if that page is a YTubeDataFragment, asks
     * it to fetch. A null tag is only logged; an exception is logged and shown as a toast.
     */
    override fun onTagClick(tagModel: TagModel?, selectedPostion: Int) {
        try {
            if (tagModel != null) {
                viewPager!!.currentItem = selectedPostion
                val currentItem: Int = viewPager!!.currentItem

                var fragment:Fragment?=null
                if(sectionPagerAdapter != null && sectionPagerAdapter!!.fragments != null)
                {
                    fragment = sectionPagerAdapter!!.fragments[currentItem]
                }
                if (fragment is YTubeDataFragment) {
                    (fragment as YTubeDataFragment).sendGetRequest()
                }
            } else {
                logThrowable(Throwable("TAG Model is null"))
            }

        } catch (e: Exception) {
            logThrowable(Throwable("TAG Model issue ", e))
            Toast.makeText(activity, com.ixrovel.themelibrary.R.string.no_videos_found_in_category, Toast.LENGTH_LONG).show()
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flags read later in this method (searchIconShow, countryName, forYouInertialEnable)
        // are assigned here before they are read.
        initializeConfig()

        toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
        mZRP = view.findViewById<View>(R.id.zrp) as LinearLayout
        llMain = view.findViewById<View>(R.id.main_content) as CoordinatorLayout
        mRetry = view.findViewById(R.id.btn_retry)
        mZRPText = view.findViewById(R.id.zrp_text)
        this.viewPager = view.findViewById(R.id.viewpager)

        this.changeLanguage = view.findViewById(R.id.changeLanguage)
        // Keeps up to three pages on each side of the current one, so the three main tabs stay in
        // memory while the user switches between them.
        viewPager!!.offscreenPageLimit = 3

        // Retry checks the game theme again. If it fails, the zero-results text is shown; if it
        // passes, categories are reloaded directly, without the Play Services and web-view checks
        // in getResultsFromApi.
        mRetry.setOnClickListener{
            if(!ThemeUtils.isGameThemeEnabled()){
                mZRP.visibility = VISIBLE
                llMain!!.visibility = GONE
                mZRPText.visibility = VISIBLE
            }
            else {
                mZRP.visibility = GONE
                llMain!!.visibility = VISIBLE
                openYTubeDataFragment()
            }
        }

        // The region screen opens only with a network connection; its result comes back as 41211
        // and rebuilds the pager.
        changeLanguage?.setOnClickListener {
            if (ThemeUtils.isActivityAlive(activity)){
                if (ThemeUtils.isNetworkConnected(activity)){
                    openRegionActivity("regions")

                    FirebaseAnalyticsUtils.logClickEvent(activity,"YTUBE","YTUBE_REGION")

                }
                else {
                    val toast = Toasty.error(requireContext(), resources.getString(com.ixrovel.themelibrary.R.string.no_internet), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show()
                }
            }
        }
        // Scoped to this fragment, so the favourites LiveData used in onActivityResult lives only
        // as long as this fragment.
        mViewModel = ViewModelProviders.of(this).get(YoutubeHomeViewModal::class.java)
        this.forYou = view.findViewById(R.id.tab_item_for_you)
        this.categories = view.findViewById(R.id.tab_item_categories)
        this.genres = view.findViewById(R.id.tab_item_Genres)
        this.searchBtn = view.findViewById(R.id.ytSearchBtn)
        this.countryTxt = view.findViewById(R.id.countryName)

        if (searchIconShow){
            searchBtn?.visibility = VISIBLE
        }
        else {
            searchBtn?.visibility = GONE
        }

        searchBtn!!.setOnClickListener{
            startActivity(Intent(activity,YouTubeApiSearchActivity::class.java))
        }
        // Tab wiring runs only when all three labels exist. Setting currentItem in these listeners
        // also fires onPageSelected once an adapter is attached, which applies the same styling
        // again.
        if (forYou != null && categories != null && genres != null){
            setSelectedAndUnSelectedTabs(forYou!!,categories!!,genres!!)

            forYou?.setOnClickListener {
                setSelectedAndUnSelectedTabs(forYou!!,categories!!,genres!!)
                viewPager!!.currentItem = 0
                changeLanguage?.visibility = GONE
            }
            genres?.setOnClickListener {
                setSelectedAndUnSelectedTabs(genres!!,forYou!!,categories!!)
                viewPager!!.currentItem = 1
                changeLanguage?.visibility = GONE
            }
            categories?.setOnClickListener {
                setSelectedAndUnSelectedTabs(categories!!,genres!!,forYou!!)
                viewPager!!.currentItem = 2
                changeLanguage?.visibility = View.VISIBLE
            }

            if (countryTxt!= null){
                if (!TextUtils.isEmpty(countryName)){
                    countryTxt?.text = countryName
                }else {
                    countryTxt?.setText(com.ixrovel.themelibrary.R.string.country_india)
                }

            }
        }


        // Runs after every view and listener is bound, because the load callbacks use mZRP,
        // llMain, the tab labels and the pager.
        getResultsFromApi()

        // Preloads the ad that onFragmentInteraction shows, only when remote config enables it.
        if(!isAdShown && forYouInertialEnable) {
            loadTrendingInterstitialAd()
        }

        com.ixrovel.themelibrary.FirebaseAnalyticsUtils.logScreenOpen(activity,"YTUBE_DATA_SCREEN")
        com.ixrovel.themelibrary.FirebaseAnalyticsUtils.logKeyValueEvent(activity,"YTUBE_DATA_SCREEN","YTUBEKEY","YTUBE_DATA_SCREEN_OPEN")
        logCrossPromotionScreen("online_videos",activity)

    }

    /**
     * Reads the ad unit id on a background dispatcher, then loads the ad on Main inside
     * lifecycleScope. A loaded ad is stored for showTrendingInterstitialAd. The try only covers
     * starting the coroutine, not the work inside it.
     */
    private fun loadTrendingInterstitialAd() {
        if(!ThemeUtils.isAdsDisabledForUser(activity)){
            try {
                val ac = activity
                if (ac!=null) {
                    lifecycleScope.launch(Dispatchers.Default) {
                        val adId = RemotConfigUtils.getForYouInterstitialAdId(activity)
                        withContext(Dispatchers.Main){
                            InterstitialAdUtils.loadAd(
                                adId!!, ac,
                                object :
                                    InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                        mTrendingInterstitialAd = interstitialAd
                                    }
                                    // A failed load leaves mTrendingInterstitialAd null, so
                                    // showing moves on to the other ad sources.
                                    override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
                                        super.onAdFailedToLoad(loadAdError)
                                    }

                                    override fun onUnityAdLoaded() {
                                        unityAdLoaded = true
                                    }
                                    override fun onUnityAdFailedToLoad() {}
                                }, false, false
                            )
                        }
                    }

                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Null until the first category load, and set to null again when the region changes; callers
     * check it before reading its fragments.
     */
    private var sectionPagerAdapter: SectionPagerAdapter? = null

    private fun openYTubeDataFragment(){
        // The progress dialog stays visible until onLoadVideoCategory calls dismissProgressWheel.
        showProgressWheel()
        val task = LoadVideoCategoryAsyncTask(activity, null, this)

        task.executeForActivityLifeCycle(activity)
    }

    private fun openRegionActivity(fragment:String) {
        val intent = Intent(activity, YtubeRegionScreen::class.java)
        intent.putExtra(YtubeRegionScreen.FRAGMENT,fragment)
        // Its result is handled under the inline code 41211 in onActivityResult.
        startActivityForResult(intent,41211)
    }

    /**
     * The first view gets the selected style and the other two the unselected one. Dark theme or
     * night mode only changes the unselected text to a lighter grey; selected text is white in
     * both cases.
     */
    private fun setSelectedAndUnSelectedTabs(mSelectedViews: TextView, mUnSelectedViews: TextView, mUnSelectedViews2: TextView) {
        if (darkTheme || nightmode){
            mSelectedViews.setTextColor(ContextCompat.getColor(requireActivity(),com.ixrovel.themelibrary.R.color.white))
            mUnSelectedViews.setTextColor(ContextCompat.getColor(requireActivity(),com.ixrovel.themelibrary.R.color.material_gray_400))
            mUnSelectedViews2.setTextColor(ContextCompat.getColor(requireActivity(),com.ixrovel.themelibrary.R.color.material_gray_400))
        }
        else{
            mSelectedViews.setTextColor(ContextCompat.getColor(requireActivity(),com.ixrovel.themelibrary.R.color.white))
            mUnSelectedViews.setTextColor(ContextCompat.getColor(requireActivity(),com.ixrovel.themelibrary.R.color.material_gray_900))
            mUnSelectedViews2.setTextColor(ContextCompat.getColor(requireActivity(),com.ixrovel.themelibrary.R.color.material_gray_900))

        }
        mSelectedViews.background = activity?.let { ContextCompat.getDrawable(it,com.ixrovel.themelibrary.R.drawable.tag_item_bg_selected_for_yt) }
        mUnSelectedViews.background = activity?.let { ContextCompat.getDrawable(it,com.ixrovel.themelibrary.R.drawable.tag_item_bg_unselected_for_yt) }
        mUnSelectedViews2.background = activity?.let { ContextCompat.getDrawable(it,com.ixrovel.themelibrary.R.drawable.tag_item_bg_unselected_for_yt) }
    }

    fun showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode: Int) {
        val apiAvailability = GoogleApiAvailability.getInstance()

        // With no activity attached, no dialog is created and nothing is shown.
        val dialog: Dialog? = activity?.let {
            apiAvailability.getErrorDialog(
                it,
                connectionStatusCode,
                REQUEST_GOOGLE_PLAY_SERVICES
            )
        }
        dialog?.show()
    }

    private fun showGooglePlayServiceDialog(acticity:Activity){
        // Shown after the user declines the Play Services resolution; its single positive button
        // finishes the activity.
        MaterialDialog.Builder(acticity)
            .title(com.google.android.gms.base.R.string.common_google_play_services_enable_title)
            .theme(Theme.LIGHT)
            .content(com.ixrovel.themelibrary.R.string.google_service_req)
            .positiveText(com.ixrovel.themelibrary.R.string.ok)
            .onPositive { _, _ ->  acticity.finish()}
            .show()
    }

    private fun showProgressWheel() {
        try {
            // Creates the dialog once and shows it whenever it is not already showing. Exceptions
            // while showing are ignored.
            if (this.mProgressDialog == null) {
                this.mProgressDialog = AppProgressDialog(activity)
                // The user can cancel it with back or a tap outside it.
                this.mProgressDialog!!.setCancelable(true)
                this.mProgressDialog!!.setCanceledOnTouchOutside(true)
            }
            if (!this.mProgressDialog!!.isShowing) {
                this.mProgressDialog!!.show()
            }
        } catch (e: Exception) {
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String?>) {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String?>) {
    }


    /**
     * Tries ad sources in a fixed order: the preloaded snippet, this fragment's own ad, the
     * backfill ad, the full-screen native ad, then the loaded Unity ad. When ads are disabled, no
     * source is ready, or an exception is thrown, it calls onAdDismissedFullScreenContent directly
     * so the caller still continues.
     */
    override fun showTrendingInterstitialAd(callback: InterstitialAdEventCallback) {
        try {
            if (!ThemeUtils.isAdsDisabledForUser(activity)){
                if (InterstitialAdPreloadedSnippets.hasPreloadedAd()){
                    InterstitialAdPreloadedSnippets.showPreloadedAd(activity,callback,false)
                }
                else {
                    if (mTrendingInterstitialAd!=null){
                        // The callback is attached to the ad and also passed to the display
                        // helper. The field is cleared right after, so a later call cannot reuse
                        // an ad that has already been shown.
                        mTrendingInterstitialAd!!.adEventCallback = callback
                        activity?.let {
                            InterstitialAdDisplayUtils.showInterstitial(it, mTrendingInterstitialAd,callback)
                        }
                        mTrendingInterstitialAd = null
                    }
                    else if (InterstitialAdAsBackFillContainer.hasBackFillAd(true)) {
                        InterstitialAdAsBackFillContainer.showBackFillInterstitialAd(activity,callback,true)
                    }
                    else if (FullScreenNativeAdUtils.isFullScreenAdAvailable()){
                        FullScreenNativeAdUtils.showFullScreenAd(activity,callback)
                    }
                    else if (unityAdLoaded){
                        // unityAdLoaded only records a past load; the manager's own flag decides
                        // whether an ad can be shown now, and when it is false the callback is
                        // called directly.
                        if (UnityInterstitialAdsManager.isAdLoaded){
                            if (activity!= null){
                                UnityInterstitialAdsManager.getOrCreate(requireActivity()).showAd(callback)
                            }
                        }
                        else {
                           callback.onAdDismissedFullScreenContent()
                        }
                    }
                    else {
                       callback.onAdDismissedFullScreenContent()
                    }
                }
            }
            else {
                callback.onAdDismissedFullScreenContent()
            }
        }
        catch (e:Exception){
            callback.onAdDismissedFullScreenContent()
        }
    }

}
