/*
 * Hosts the two-tab saved-status screen: it wires SavedStatusPagerAdapter into the ViewPager and
 * tab strip, and acts as the listener its video and photo fragments call back into. Video taps
 * hand the list to ExoPlayerDataHolder and start playback for a result, while photo taps open
 * FullScreenPhotos. Deletions, or a RESULT_OK for request 201, set refreshNeeded. When the user
 * goes back, refreshNeeded decides whether the caller receives RESULT_OK or RESULT_CANCELED; other
 * activity results are passed on to the fragment picked by the current page index.
 */
package com.ixrovel.music.statussaver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import com.example.common_player.playvideo.playLocalForResult
import com.google.android.material.tabs.TabLayout
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.music.fragments.VideoListFragment
import com.ixrovel.music.videoplayer.databinding.ActivityVideosTabBinding
import com.ixrovel.photosgallery.FullScreenPhotos
import com.ixrovel.photosgallery.photo.PhotoListFragment
import com.ixrovel.photosgallery.photo.StatusImageDeleteListener
import com.ixrovel.themelibrary.BannerAdListener
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.asActivity

class SavedStatusTabActivity : BaseActivityParent(), VideoListFragment.OnListFragmentInteractionListener,
    PhotoListFragment.OnHiddenFragmentInteractionListener, StatusImageDeleteListener, BannerAdListener {
    private lateinit var binding: ActivityVideosTabBinding
    private var pagerAdapter: SavedStatusPagerAdapter? = null
    /**
     * Once true, leaving the screen reports RESULT_OK; onStatusImageDeleted can also reset it to
     * false.
     */
    private var refreshNeeded = false

    companion object {
        fun start(context: Context?) {
            val i = Intent(context, SavedStatusTabActivity::class.java)
            // Nothing is started when context is null; the caller receives the result under
            // request code 890.
            context?.asActivity()?.startActivityForResult(i, 890)
        }
    }

    override fun onStatusImageDeleted(refresh: Boolean) {
        refreshNeeded = refresh
    }

    override fun onAdVisibilityChanged(isHide: Boolean) {

    }
    override fun onHiddenPhotosChanged(itemList: ArrayList<*>?, position: Int) {
        if (itemList.isNullOrEmpty()) return
        FullScreenPhotos.launch(this, FullScreenPhotos::class.java,  itemList, position)
    }

    override fun onBackPressed() {
        val returnIntent = Intent()
        // The DELETED extra is always true, so only the result code tells the caller whether
        // anything changed.
        returnIntent.putExtra("DELETED", true)
        if (refreshNeeded)
            setResult(RESULT_OK, returnIntent)
        else
            setResult(RESULT_CANCELED, returnIntent)
        super.onBackPressed()
        overridePendingTransition(R.anim.scale_to_center, R.anim.push_down_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate and inflation so the views created below use the selected
        // theme.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivityVideosTabBinding.inflate(layoutInflater)
        setContentView(binding.root)

        loadAds()

        pagerAdapter = SavedStatusPagerAdapter(this, supportFragmentManager)
        binding.viewPager?.adapter = pagerAdapter
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar

        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false);
        actionBar?.setDisplayShowTitleEnabled(false);

        binding.title.text = getString(R.string.status_download)
        binding.imgBack.setOnClickListener {
            onBackPressed()
        }


        binding.tabs?.setupWithViewPager(binding.viewPager)
        // With only two pages, a limit of 2 keeps both fragments attached while switching tabs.
        binding.viewPager?.offscreenPageLimit = 2
        binding.tabs?.tabGravity = TabLayout.GRAVITY_CENTER
    }

    override fun onListFragmentInteraction(videoList: List<*>?, position: Int) {
        if (videoList != null && videoList.isNotEmpty()) {
            // Unchecked cast: every element is treated as VideoFileInfo, both here and when
            // reading the tapped item.
            ExoPlayerDataHolder.setVideoList(videoList as List<VideoFileInfo>)
            val path: VideoFileInfo? = videoList[position] as VideoFileInfo?
            playLocalForResult(this, path?.lastPlayedDuration,position, 1293,false)
        } else {
            Toast.makeText(this, R.string.list_empty, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home-> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRemoveItemFromVideoList() {
        // Marks the result so the caller is told to refresh when this screen closes.
        refreshNeeded = true
        if(null!=pagerAdapter){
            pagerAdapter!!.refreshItem(binding.viewPager?.currentItem!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (requestCode == 201) {
                if (resultCode == RESULT_OK)
                    refreshNeeded = true
            }

            // Looks up the fragment by current page index in the instantiation-ordered list; any
            // exception, such as an index past its end, is caught and ignored.
            pagerAdapter?.getInstantiatedFragments()?.get(binding.viewPager.currentItem)?.onActivityResult(requestCode, resultCode, data)
        }catch (e:Exception){}
    }
}
