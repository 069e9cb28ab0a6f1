/*
 * Copies every game row from GameDatabase into GameRecentDatabase unless offline mode is on or
 * online is forced, then switches to the main thread to wire up the list. showGameFromGameZop
 * observes the game LiveData and sets the banner's visibility once. Each emission runs
 * setupGameList, which rebuilds the GameAdapter from the activity's shared fields (gameDataList,
 * nativeAds, bottomBannerAd and banner state), attaches it along with a scroll listener, and opens
 * the random-game dialog. Being a suspend function, it must be called from a coroutine; the copy
 * runs on the caller's dispatcher and only the UI work is forced onto Dispatchers.Main.
 */
package com.example.game_lib

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import com.example.game_lib.database.GameDatabase
import com.example.game_lib.database.GameRecentDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GameActivity.fetchGameFromGameZop(
    forceOnline: Boolean,
    useOnlineMode: Boolean
) {

    val gameDatabase = GameDatabase.getInstance(this)

    // The copy runs only when both flags are false: offlineMode=false and forceOnline=false
    // copies, while either flag being true skips it.
    if (!offlineMode && !forceOnline) {
        try {
            val appDatabase = GameRecentDatabase.getInstance(this)
            // A null DAO on either side yields an empty list or a skipped insert rather than an
            // exception, and the Check_Recent flag is written only if insertAll did not throw.
            appDatabase?.gameDao()?.insertAll(gameDatabase?.gameDao()?.getAllGames() ?: emptyList())
            GameAppThemePrefrences.e(this, "Check_Recent", true)
        } catch (e: Exception) {
            // Errors while copying recent games are ignored.
        }
    }

    // LiveData.observe and view changes must happen on the main thread, so this switch is needed
    // after the database work above.
    withContext(Dispatchers.Main) {
        showGameFromGameZop(
            gameDatabase,
            activity = this@fetchGameFromGameZop,
            useOnlineMode = useOnlineMode
        )
    }

}

private fun showGameFromGameZop(
    gameDatabase: GameDatabase?,
    activity: GameActivity,
    useOnlineMode: Boolean
) {

    val gameLiveData = gameDatabase?.gameDao()?.getAll()
    // The observer is tied to the activity's lifecycle, so it stops receiving rows once the
    // activity is destroyed; a null database or DAO means the list is never set up.
    gameLiveData?.observe(activity) { gameItems ->
        setupGameList(activity, useOnlineMode, gameItems)
    }

    activity.binding?.apply {
        // The banner shows only when game groups are non-empty, online mode is on and
        // GameThemeUtils.e() returns true; a null gameGroups counts as empty.
        if (activity.gameGroups?.isNotEmpty() == true &&
            useOnlineMode &&
            GameThemeUtils.e()
        ) {
            bannerView?.visibility = View.VISIBLE
        } else {
            bannerView?.visibility = View.GONE
        }
    }
}

private var lastGameZopScrollListener: WeakReference<RecyclerView.OnScrollListener>? = null

private fun setupGameList(
    activity: GameActivity,
    useOnlineMode: Boolean,
    gameItems: List<GameData?>?
) {

    activity.apply {

        // If either list is null, the existing adapter field is kept and reattached below, and it
        // can still be null.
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

        // When native ads were loading but none arrived, the adapter is told to show its
        // load_failed status.
        if (nativeAdsLoading && nativeAds.isEmpty()) {
            adapter?.showStatus("load_failed")
        }

        lastGameZopScrollListener?.get()?.let { binding?.recyclerView?.removeOnScrollListener(it) }
        val scrollListener = GameActivityFetchGameFromGameZopScrollListener(
            useOnlineMode,
            activity
        )
        binding?.recyclerView?.addOnScrollListener(scrollListener)
        lastGameZopScrollListener = WeakReference(scrollListener)

        showRandomGameDialog()
    }
}
