/*
 * Feeds a ViewPager2 with home banners and handles what happens when a user taps or dismisses
 * them. On the first getItemCount call, the input list is copied into displayList. When the first
 * banner has viewType 1, every banner is shown; otherwise one banner is shown, picked at random
 * from inputList. A tap is routed by bannerType to an app launch, a game, a premium, custom or LTO
 * screen, or the Play Store. Dismissals store the current time under the banner url's hashCode in
 * GameBannerDisableTimeData. A lifecycle-bound coroutine advances the pager every three seconds on
 * the main thread, controlled through pauseScrolling, resumeScrolling and setViewPager.
 */
package com.ixrovel.music

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.example.game_lib.GameActivity
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.GameBannerDisableTimeData
import com.ixrovel.themelibrary.GameHomeBannerDataForList
import com.ixrovel.themelibrary.ThemeUtils
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ralsalix.loremar.lmvideodownloader.BottomSheetUtility

class  HomeGameBannerPagerAdapter(
    val activity: FragmentActivity?,
    private val inputList: MutableList<GameHomeBannerDataForList>,
    private var viewPager: ViewPager2?,
    private val gameStatus: Boolean,
    val onRemoveAll: () -> Unit
) : RecyclerView.Adapter<HomeGameBannerPagerAdapter.MyViewHolder>() {
    /**
     * Stays empty until getItemCount first runs, then holds the shown banners; entries are cast
     * back to GameHomeBannerDataForList wherever they are read.
     */
    private var displayList = mutableListOf<Any>()
    /**
     * Makes the copy from inputList happen once, so a list emptied by dismissals is not refilled
     * on later calls.
     */
    private var initialized = false
    /**
     * Direction flag for scrollNextItem; true while the pager is stepping back toward page 0.
     */
    private var isReverse = false
    /**
     * Loop condition for the auto-scroll coroutine, which stopScrolling also cancels.
     */
    private var scrolling = false
    /**
     * Null means no scroll loop is running; init and resumeScrolling check this so a second loop
     * is never started.
     */
    private var scrollJob : Job? =  null
    init {
        // Reads inputList because displayList is still empty during construction; auto-scroll only
        // starts for several viewType 1 banners.
        if (inputList.size > 1 && (inputList[0].viewType == 1 && scrollJob == null)){
            startScrolling(activity) { scrollNextItem() }
        }
    }
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var bannerImage: ImageView = itemView.findViewById(com.ixrovel.themelibrary.R.id.bannerLayout)
        var crossImage: ImageView = itemView.findViewById(com.ixrovel.themelibrary.R.id.bannerCross)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return try {
            val view = LayoutInflater.from(parent.context).inflate(com.ixrovel.themelibrary.R.layout.folder_banner_layout, parent, false)
            MyViewHolder(view)
        } catch (e: Exception) {
            val view = LayoutInflater.from(parent.context).inflate(com.ixrovel.themelibrary.R.layout.folder_banner_layout, parent, false)
            MyViewHolder(view)
        }
    }

    /**
     * Uses absoluteAdapterPosition instead of the position argument and drops binds past the end
     * of displayList.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            val pos = holder.absoluteAdapterPosition
            if (pos >= displayList.size) return
            val list = displayList[pos] as GameHomeBannerDataForList
            // The position is read again at tap time, so a holder whose banner has since been
            // removed ignores the tap.
            holder.bannerImage.setOnClickListener {
                val p = holder.absoluteAdapterPosition
                if (p < 0 || p >= displayList.size) return@setOnClickListener
                // For "app" banners, url holds a package name; any Throwable from the lookup or
                // launch falls back to the Play Store page.
                if (list.bannerType == "app" && list.url != null ) {
                    try {
                        val intent = activity?.packageManager?.getLaunchIntentForPackage(list.url!!)
                        activity?.startActivity(intent)
                    } catch (e: Throwable) {
                        openInPlayStore(list.url)
                    }
                    FirebaseAnalyticsUtils.sendEvent(activity, "app_banner")
                }
                else if (list.bannerType =="game" ) {
                    try {
                        if (ThemeUtils.isActivityAlive(activity)) {
                            Log.d("game_tag", "onBindViewHolder: ${list.version}")
                            // With gameStatus set, the game starts only while the game theme is
                            // enabled and the offline sheet shows otherwise; without it, the game
                            // starts only when url, title and icon are all non-null.
                            if (gameStatus) {
                                if(ThemeUtils.isGameThemeEnabled()){
                                    GameActivity.start(
                                        activity!!,
                                        list.url,
                                        list.title,
                                        list.imgIcon,
                                        true,
                                        list.id,
                                        list.zipFile,
                                        list.commonGameFile,
                                        list.commonVersion,
                                        list.version
                                    )
                                }
                                else{
                                    ThemeUtils.showOfflineBottomSheet(activity)
                                }

                            } else if (list.url != null && list.title != null && list.imgIcon != null) {
                                GameActivity.start(
                                    activity!!,
                                    list.url,
                                    list.title,
                                    list.imgIcon,
                                    true,
                                    list.id,
                                    list.zipFile,
                                    list.commonGameFile,
                                    list.commonVersion,
                                    list.version
                                )
                            }
                        }
                        // Logged whenever the activity check does not throw, including when no
                        // game was started.
                        FirebaseAnalyticsUtils.sendEvent(activity, "game_banner")
                    } catch (e: Throwable) {
                    }
                }else if (list.bannerType =="game_screen" ) {
                // Opens GameActivity with no specific game, passing only the entry source and the
                // current night-mode flag as extras.
                try {
                    val isNightMode = ThemeUtils.isNightMode(activity)
                    val intent = Intent(activity, GameActivity::class.java).apply {
                        putExtra("game_entry_source", "game_banner")
                        putExtra("game_night_mode", isNightMode)
                    }
                    activity!!.startActivity(intent)
                    FirebaseAnalyticsUtils.sendEvent(activity, "game_screen_banner")
                } catch (e: Throwable) {
                }
            }
                else if (list.bannerType == "premium") {
                    if(ThemeUtils.isGameThemeEnabled()){
                        PremiumPackScreenNot.start(activity)
                    }
                    else{
                        BottomSheetUtility.showOfflineStatusSheet(activity)
                    }
                    FirebaseAnalyticsUtils.sendEvent(activity, "premium_banner")
                }
                else if (list.bannerType == "custom" && ThemeUtils.isActivityAlive(activity)) {
                    // For "custom" banners, url carries the name of the screen handed to
                    // openActivityByName.
                    ThemeUtils.openActivityByName(activity,list.url)
                    FirebaseAnalyticsUtils.sendEvent(activity, "custom_screen_banner")
                }
                else if (list.bannerType == "lto") {
                    // The LTO screen opens only while the game theme is enabled; otherwise the
                    // offline status sheet shows, and the event is logged in both cases.
                    if(ThemeUtils.isActivityAlive(activity)) {
                        if (ThemeUtils.isGameThemeEnabled()) {
                            LtoActivity.launchForClick(activity)
                        } else {
                            BottomSheetUtility.showOfflineStatusSheet(activity)
                        }
                        FirebaseAnalyticsUtils.sendEvent(activity, "lto_banner")
                    }
                }
            }

            if (activity!=null)
                Glide.with(activity)
                .load(list.bannerIcon)
                .placeholder(com.ixrovel.music.videoplayer.R.drawable.home_banner_placeholder_ic)
                .into(holder.bannerImage)
            holder.crossImage.setOnClickListener {
                val p = holder.absoluteAdapterPosition
                if (p < 0 || p >= displayList.size) return@setOnClickListener
                // A viewType 0 banner stands for the whole set, so dismissing it removes every
                // banner; other types remove only the tapped one.
                if (list.viewType == 0) {
                   removeAllElements()
                } else {
                    // Handle single item here
                    CoroutineScope(Dispatchers.Default).launch {
                        // Calculate hash value based on the URL string
                        val urlHash = list.url?.hashCode()?:0
                        // A null url maps to key 0, so every banner without a url shares one
                        // disable entry.
                        GameBannerDisableTimeData.getInstance(activity).disableTimes[urlHash] = System.currentTimeMillis()

                        withContext(Dispatchers.Main) {
                            // The banner is looked up again because others may have been removed
                            // during the background hop.
                            val idx = displayList.indexOfFirst { it === list }
                            if (idx >= 0) {
                                displayList.removeAt(idx)
                                // Clearing inputList as well keeps a later random pick in
                                // getItemCount from bringing back a dismissed set.
                                if (displayList.isEmpty()) inputList.clear()
                                notifyItemRemoved(idx)
                                // With one page or none left there is nothing to scroll between,
                                // so the timer is stopped.
                                if (displayList.size <= 1) stopScrolling()
                                if (displayList.isEmpty()) onRemoveAll()
                            }
                            FirebaseAnalyticsUtils.sendEvent(activity, "banner_cross")
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Example: three viewType 1 banners return 3. Three viewType 0 banners return 1, and
     * displayList[0] is replaced with a random inputList entry on every call, so the banner shown
     * can change whenever the count is asked for.
     */
    override fun getItemCount(): Int {
        try {
            if (!initialized) {
                initialized = true
                if (displayList.isEmpty()) displayList.addAll(inputList)
            }

            val displaySize = this.displayList.size
            if (displaySize > 0) {
                if (this.displayList.size > 1) {
                    if ((this.displayList[0] as GameHomeBannerDataForList).viewType == 1) {
                        return displaySize
                    }else if ((this.displayList[0] as GameHomeBannerDataForList).viewType == 0){
                        // Only slot 0 is replaced; the other copied entries stay in displayList
                        // but are never shown, because the count is 1.
                        displayList[0] = inputList.random(Random)
                    }
                }
                return 1
            }
        } catch (e: Exception) {
        }
        return 0
    }


    /**
     * Off the main thread, stores the current time for each banner's url hash: displayList entries
     * for viewType 1, otherwise inputList entries, capped at the displayList size. Then, on the
     * main thread, it empties both lists, refreshes the pager and calls onRemoveAll.
     */
    private fun removeAllElements() {
        runCatching {
            activity?.lifecycleScope?.launch(Dispatchers.Default) {
                val pos = this@HomeGameBannerPagerAdapter.displayList.size
                val instance = GameBannerDisableTimeData.getInstance(activity)
                val source: List<Any> = if ((this@HomeGameBannerPagerAdapter.displayList.firstOrNull() as? GameHomeBannerDataForList)?.viewType == 1) this@HomeGameBannerPagerAdapter.displayList.toList() else this@HomeGameBannerPagerAdapter.inputList.toList()
                for (position in 0 until minOf(pos, source.size)) {
                    val urlHash = (source[position] as GameHomeBannerDataForList).url?.hashCode()?:0
                    instance.disableTimes[urlHash] = System.currentTimeMillis()
                }
                withContext(Dispatchers.Main) {
                    this@HomeGameBannerPagerAdapter.displayList.clear()
                    this@HomeGameBannerPagerAdapter.inputList.clear()
                    notifyDataSetChanged()
                    onRemoveAll()
                }
                // Sent from the background dispatcher after the main-thread clearing has finished.
                FirebaseAnalyticsUtils.sendEvent(activity, "banner_cross")
            }
        }
    }
    /**
     * Bounces between the ends instead of wrapping. With three pages and a start at 0, the pages
     * go 0, 1, 2, then at 2 step to 1 with isReverse true, then to 0 with isReverse false, then 1,
     * 2 again.
     */
    private fun scrollNextItem() {
        runCatching {
           if (ThemeUtils.isActivityAlive(activity)){
               viewPager?.let {
                   // Moves forward to the last page, then back to the first one
                   var nextItem = it.currentItem
                   if (!isReverse && nextItem < displayList.size - 1) {
                       nextItem++
                   } else if (nextItem > 0) {
                       nextItem--
                       isReverse = nextItem >= 1
                   }
                   it.setCurrentItem(nextItem)
               }
           }else{
               // Once the activity is no longer alive, the loop is shut down from inside its own
               // tick.
               stopScrolling()
           }
        }
    }

    /**
     * The job lives in the activity's lifecycleScope, so it ends when that lifecycle is destroyed;
     * with a null activity, scrolling is set but no job exists and scrollJob stays null.
     */
    private fun startScrolling(activity : FragmentActivity?, onTick: () -> Unit) {
        runCatching {
            scrolling = true
            scrollJob = activity?.lifecycleScope?.launch(Dispatchers.Default) {
                runCatching {
                    while (scrolling) {
                        // Waits on the Default dispatcher and switches to Main only for onTick,
                        // because the pager may only be touched on the main thread.
                        delay(3000L)
                        withContext(Dispatchers.Main) { onTick() }
                    }
                }
            }
        }
    }

    private fun stopScrolling() {
        runCatching {
            scrolling = false
            // Cancelling also interrupts a pending delay, so a tick already in its wait does not
            // fire after a pause.
            scrollJob?.cancel()
            // Resetting to null is what lets resumeScrolling start a new loop later.
            scrollJob = null
        }

    }

    fun resumeScrolling() {
        // Uses the same conditions as init but checks displayList, so dismissals made while paused
        // are taken into account.
        if (displayList.size > 1 && (displayList[0] as GameHomeBannerDataForList).viewType == 1 && scrollJob == null){
        startScrolling(activity) { scrollNextItem() }
        }

    }

    fun pauseScrolling() {stopScrolling() }

    /**
     * scrollNextItem reads this field on each tick, so a new pager takes effect on the next tick
     * and null turns ticks into no-ops.
     */
    fun setViewPager(viewPager: ViewPager2?) {
        this.viewPager = viewPager
    }

    /**
     * Opens the Play Store details page for the package only while the activity is alive and the
     * game theme is enabled; otherwise the offline sheet shows, and exceptions are swallowed.
     */
    private fun openInPlayStore(appPackageName : String?){
        try {
            if (ThemeUtils.isActivityAlive(activity)){
                if (ThemeUtils.isGameThemeEnabled()){
                    activity!!.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${appPackageName}"))
                    )
                }
                else{
                    ThemeUtils.showOfflineBottomSheet(activity)
                }
            }
        }
        catch (e : java.lang.Exception){

        }
    }
}
