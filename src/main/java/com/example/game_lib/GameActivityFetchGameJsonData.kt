/*
 * Wires the game list the same way as the GameZop path, but without the database copy or thread
 * switch. It observes game rows, sets banner visibility once, and opens the random-game dialog
 * once per call rather than once per emission. Because it calls LiveData.observe and touches views
 * directly, it must run on the main thread. Its private setupGameList attaches
 * GameActivityFetchGameJsonDataScrollListener.
 */
package com.example.game_lib

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.game_lib.database.GameDatabase
import java.lang.ref.WeakReference

private var lastScrollListener: WeakReference<GameActivityFetchGameJsonDataScrollListener>? = null

fun GameActivity.fetchGameJsonData(
    gameDatabase: GameDatabase?,
    activity: GameActivity,
    useOnlineMode: Boolean
) {

    val gameLiveData = gameDatabase?.gameDao()?.getAll()

    // Each emitted list rebuilds the adapter, but only when gameDataList and the rows are both
    // non-null; a null database or DAO means nothing is observed.
    gameLiveData?.observe(activity) { gameItems ->
        setupGameList(activity, useOnlineMode, gameItems)
    }

    binding?.apply {
        // Visibility needs non-empty gameGroups, online mode and a true GameThemeUtils.e(); a null
        // gameGroups hides the banner.
        if (activity.gameGroups?.isNotEmpty() == true &&
            useOnlineMode &&
            GameThemeUtils.e()
        ) {
            bannerView?.visibility = View.VISIBLE
        } else {
            bannerView?.visibility = View.GONE
        }
    }

    activity.showRandomGameDialog()
}

private fun setupGameList(
    activity: GameActivity,
    useOnlineMode: Boolean,
    gameItems: List<GameData?>?
) {

    activity.apply {

        if (gameDataList != null && gameItems != null) {

            binding?.recyclerView?.layoutManager =
                LinearLayoutManager(activity)

            adapter = GameAdapter(
                activity,
                gameDataList!!,
                gameItems,
                nightMode,
                this,
                nativeAds,
                bottomBannerAd
            ).also {
                it.setBannerExpanded(bottomBannerExpanded)
            }
        }

        binding?.recyclerView?.adapter = adapter

        // The load_failed status appears only when native ad loading had started and produced no
        // ads.
        if (nativeAdsLoading && nativeAds.isEmpty()) {
            adapter?.showStatus("load_failed")
        }

        lastScrollListener?.get()?.let { binding?.recyclerView?.removeOnScrollListener(it) }
        val scrollListener = GameActivityFetchGameJsonDataScrollListener(
            useOnlineMode,
            activity
        )
        binding?.recyclerView?.addOnScrollListener(scrollListener)
        lastScrollListener = WeakReference(scrollListener)

    }
}
