/*
 * Shows the videos of one category in a YTubeDataFragment. The "cat_name" extra becomes the
 * toolbar title, and "cat_id" plus the name go to the fragment. Search and favourites can be
 * reached from image buttons in the layout and from menu items. Both routes open
 * YouTubeApiSearchActivity or ViewAllActivity set to the favourites list, but only the menu routes
 * log analytics events. Favourites start for a result with request code 567, and only those
 * results are passed to the fragment. Region settings open YtubeRegionScreen only when the network
 * checks pass.
 */
package com.ixrovel.music

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.ixrovel.music.utils.FirebaseAnalyticsUtils
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.ytube.YTubeDataFragment
import com.ixrovel.music.ytube.YtubeRegionScreen
import com.ixrovel.music.ytube.homepage.ViewAllActivity
import com.ixrovel.music.ytubesearch.apisearch.YouTubeApiSearchActivity
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.ThemeUtils
import es.dmoral.toasty.Toasty

class YtCategoryDetailsActivity : BaseActivityParent() {
    /**
     * Set in onCreate and used again in onActivityResult to pass favourites results on.
     */
    private var fragment: YTubeDataFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yt_category_details)
        val extras = intent.extras
        setSupportActionBar(findViewById<Toolbar>(R.id.yt_cat_detail_toolbar))
        // With no extras, the name and id are both null and are passed on as is.
        val name = extras?.getString("cat_name")
        supportActionBar?.title = name
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            fragment = YTubeDataFragment.newInstance(extras?.getString("cat_id"), name)
            supportFragmentManager.beginTransaction().add(R.id.category_detail_fragment_container, fragment!!).commit()
        } else {
            fragment = supportFragmentManager.findFragmentById(R.id.category_detail_fragment_container) as? YTubeDataFragment
        }
        findViewById<ImageView>(R.id.img_search).setOnClickListener(View.OnClickListener { v: View ->
            onSearchClicked(this, v)
        })
        findViewById<ImageView>(R.id.img_fav).setOnClickListener(View.OnClickListener { v: View ->
            onFavouritesClicked(this, v)
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The superclass result is ignored, and every item returns true whether it was handled or
        // not.
        super.onOptionsItemSelected(item)
        val id = item.itemId
        if (id == android.R.id.home) {
            super.onBackPressed()
            return true
        } else if (id == R.id.region_settings) {
            // The item needs both a connected network and real internet access. Otherwise a long
            // error toast is shown centred vertically, and the event is still consumed.
            if (ThemeUtils.isConnectedToNetwork(this) && ThemeUtils.hasInternetAccess(this)) {
                // "regions" is passed to YtubeRegionScreen under its FRAGMENT key.
                openRegionActivity("regions")
                FirebaseAnalyticsUtils.logEvent(this, "YTUBE", "YTUBE_REGION")
            } else {
                val toast = Toasty.error(this, resources.getString(com.ixrovel.themelibrary.R.string.no_internet), Toast.LENGTH_LONG)
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                toast.show()
            }
            return true
        } else if (id == R.id.action_favourite) {
            // Builds the same intent as openFavourites and then logs an event. The favourites
            // button opens the same screen without logging.
            val intent = Intent(this, ViewAllActivity::class.java)
            intent.putExtra("FRAGMENT", "HISTORY")
            intent.putExtra("TITLE", getString(com.ixrovel.themelibrary.R.string.favourite_videos))
            intent.putExtra("TYPE", "FAVOURITE")
            startActivityForResult(intent, 567)
            com.ixrovel.themelibrary.FirebaseAnalyticsUtils.logEventWithParam(this,
                "OnlineVideos_FavouriteVideos",
                "OnlineVideos_FavouriteVideos",
                "OnlineVideos_FavouriteVideos")
            return true
        } else if (id == R.id.actionsearch) {
            // Same screen as openSearch, with an analytics event added. This branch falls through
            // to the final return true.
            startActivity(Intent(this, YouTubeApiSearchActivity::class.java))
            com.ixrovel.themelibrary.FirebaseAnalyticsUtils.logEventWithParam(this, "OnlineVideos_Search", "OnlineVideos_Search",
                "OnlineVideos_Search")
        }
        return true
    }

    private fun openRegionActivity(fragment: String) {
        val intent = Intent(this, YtubeRegionScreen::class.java)
        intent.putExtra(YtubeRegionScreen.FRAGMENT, fragment)
        // Request code 41211 is not handled in onActivityResult beyond the superclass call.
        startActivityForResult(intent, 41211)
    }

    private fun openFavourites() {
        val intent = Intent(this, ViewAllActivity::class.java)
        intent.putExtra("FRAGMENT", "HISTORY")
        intent.putExtra("TITLE", getString(com.ixrovel.themelibrary.R.string.favourite_videos))
        intent.putExtra("TYPE", "FAVOURITE")
        startActivityForResult(intent, 567)
    }

    private fun openSearch() {
        startActivity(Intent(this, YouTubeApiSearchActivity::class.java))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only favourites results with code 567 reach the fragment. Results from the region screen
        // stop at the superclass.
        if (requestCode == 567) {
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * These helpers keep the click lambdas in onCreate to a single call each. The View
         * argument is not used.
         */
        private fun onSearchClicked(activity: YtCategoryDetailsActivity, v: View) {
            activity.openSearch()
        }

        private fun onFavouritesClicked(activity: YtCategoryDetailsActivity, v: View) {
            activity.openFavourites()
        }
    }
}
