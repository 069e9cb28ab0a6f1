/*
 * Hosts the music tabs in a ViewPager with a TabLayout, and shows a permission screen first when
 * audio permission is missing. onViewCreated either builds the pager directly or inflates a view
 * stub holding AllowFolderFragment with the tab strip hidden; onPermissionGranted removes that
 * screen and loads the pager. Loading runs in a CoroutineThread that reads the tab list and lyrics
 * rows off the main thread, then creates the adapter, binds the tabs and styles their text. A
 * page-change listener refreshes playlist fragments when the playlist tab is selected, and
 * activity and permission results are forwarded to child fragments.
 */
package com.ixrovel.music.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixrovel.adapter.AppSectionsPagerAdapter
import com.ixrovel.model.TabModel
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.themelibrary.AllowFolderFragment
import com.ixrovel.themelibrary.BannerAdListener
import com.ixrovel.themelibrary.BridgeBaseFragment
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.applyTextStyle
import com.ixrovel.themelibrary.crosspromotion.subscribeToTopic
import com.ixrovel.themelibrary.lyricsdb.LyricsDB
import com.ixrovel.utils.AppUtils
import com.ixrovel.utils.LyricsDbHolder

class TabFragment : BridgeBaseFragment(), MusicUtils.UpdatePlaylistListener, AllowFolderFragment.OnAllowPermissionFragmentInteractionListener {
    @JvmField
    var viewPager: ViewPager? = null
    /**
     * Survives onDestroyView, so when the view is rebuilt setupViewPager rebinds this adapter
     * instead of loading the tab list again.
     */
    @JvmField
    var sectionsPagerAdapter: AppSectionsPagerAdapter? = null
    private var tabLayout: TabLayout? = null
    /**
     * Read only when the adapter is created in loadPagerAdapter, so it must be set before that
     * step runs to reach the pages.
     */
    @JvmField
    var bannerAdListener: BannerAdListener? = null

    private var permissionViewStub: ViewStub? = null
    /**
     * Non-null only after onViewCreated found no audio permission; onPermissionGranted removes it
     * and onRequestPermissionsResult forwards results to it.
     */
    private var permissionFragment: AllowFolderFragment? = null

    /**
     * Null means no listener is attached to the current pager; onDestroyView removes and clears it
     * so the next view gets a new one.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    private fun setupPageChangeListener() {
        // Guards against attaching a second listener when this is called again for the same view.
        if (pageChangeListener != null) return
        pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Tabs are read from the adapter at selection time, and positions outside that
                // list are ignored, e.g. position 5 when there are 5 tabs.
                val tabs = sectionsPagerAdapter?.items ?: return
                if (position < 0 || position >= tabs.size) return
                val selectedKey = tabs[position]?.key
                // Key of the playlist tab
                if (selectedKey == "4") {
                    refreshPlaylistFragments()
                }
            }
        }
        viewPager?.addOnPageChangeListener(pageChangeListener!!)
    }

    private fun applyTabFonts() {
        // The TabLayout's first child holds one view group per tab, so this only finds TextViews
        // after setupWithViewPager has created the tabs.
        val tabView = tabLayout!!.getChildAt(0) as ViewGroup
        for (i in 0 until tabView.childCount) {
            val tabChild = tabView.getChildAt(i) as ViewGroup
            for (j in 0 until tabChild.childCount) {
                val tabChildView = tabChild.getChildAt(j)
                if (tabChildView is TextView) {
                    applyTextStyle(tabChildView)
                }
            }
        }
    }


    private fun setupViewPager() {
        // A first load goes through the background task; a kept adapter already has its tab list
        // and is bound at once.
        if (sectionsPagerAdapter == null) {
            loadPagerAdapter()
        } else {
            viewPager!!.adapter = sectionsPagerAdapter
            tabLayout!!.setupWithViewPager(viewPager)
            setupPageChangeListener()
        }

        if(tabLayout!=null)
        {
         applyTabFonts()
        }
    }

    private fun loadPagerAdapter() {
        try {

            object : CoroutineThread() {
                /**
                 * Shared between the two steps: filled in doInBackground and handed to the adapter
                 * in onPostExecute.
                 */
                private var tabList: ArrayList<TabModel>? = null
                override fun doInBackground() {
                    try {
                        tabList = AppUtils.getTabList(context!!)
                        // Lyrics rows are read only while the LyricsDbHolder map is still empty.
                        if (LyricsDbHolder.getLyricsMap().isEmpty()) {
                            val list = LyricsDB.getInstance(context).lyricsDao().getAllLyrics()
                            if (!list.isNullOrEmpty()) {
                                val idTitle = HashMap<Int, String>()
                                for (modal in list) {
                                    if (modal != null && modal.lyricls != null && !TextUtils.isEmpty(modal.lyricls)) {
                                        // Only rows with non-empty lyrics text are kept, keyed by
                                        // the id as Int; a row with id 12 and text "abc" becomes
                                        // 12 -> "abc".
                                        idTitle[modal.id.toInt()] = modal.lyricls!!
                                    }
                                }
                                // An empty or null query result leaves the loader's map untouched.
                                LyricsDbHolder.setLyricsMap(idTitle)
                            }
                        }
                    } catch (e: Throwable) {
                    }
                }

                override fun onPostExecute() {
                    try {
                        // Skips the UI work if the fragment was detached while the background step
                        // ran.
                        if (isAdded) {
                            sectionsPagerAdapter = AppSectionsPagerAdapter(
                                childFragmentManager,
                                tabList,
                                this@TabFragment,
                                bannerAdListener
                            )
                            viewPager!!.setCurrentItem(0, false)
                            // The adapter is set before setupWithViewPager so the TabLayout builds
                            // its tabs from the adapter's pages; the listener and font styling
                            // follow because they need those tabs.
                            viewPager!!.adapter = sectionsPagerAdapter
                            tabLayout!!.setupWithViewPager(viewPager)
                            setupPageChangeListener()
                            applyTabFonts()
                        }
                    } catch (e: Throwable) {
                    }
                }
            }.executeForActivityLifeCycle(activity)

        } catch (e: Throwable) {
        }
    }

    /**
     * Called through MusicUtils.UpdatePlaylistListener and when the playlist tab is selected;
     * prefers the adapter's own playlist fragment reference and returns after refreshing it.
     */
    override fun refreshPlaylistFragments() {
        val pager = sectionsPagerAdapter
        val playlistFrag = pager?.playlistFragment
        if (playlistFrag != null) {
            playlistFrag.loadPlaylists()
            return
        }
        // Fallback: traverse active fragments
        val fragments = childFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is PlaylistBrowseFragment) {
                // Only attached fragments are refreshed.
                if(fragment.isAdded)
                    fragment.loadPlaylists()
            }
        }

    }

    /**
     * Drops the permission fragment, hides its stub, shows the tabs again and then loads the
     * pager; nothing happens if the activity is no longer alive.
     */
    override fun onAllowPermissionGranted() {
        try{
            if (ThemeUtils.isActivityAlive(activity)) {
                childFragmentManager.beginTransaction().remove(permissionFragment!!).commit()
                permissionViewStub!!.visibility = View.GONE
                tabLayout!!.visibility = View.VISIBLE
                loadPagerAdapter()
            }
        }catch (e : Throwable){
        }

    }

    /** The host's name for onAllowPermissionGranted, after storage access was given. */
    fun reloadAfterPermission() = onAllowPermissionGranted()

    companion object {
        @JvmStatic
        fun newInstance(): TabFragment {
            // Arguments are an empty bundle; the fragment reads no values from it.
            val fragment = TabFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each child fragment receives the result before the default handling runs.
        for (fragment in childFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    interface OnFragmentInteractionListener {
        fun onServiceStateChanged(isPlaying: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, not once per view.
        subscribeToTopic("music", activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_tab, container, false)
        viewPager = view.findViewById(R.id.viewpager)
        tabLayout = view.findViewById(R.id.viewpagertab)
        permissionViewStub = view.findViewById(R.id.view_stub_music_permission)
        return view
    }

    override fun onDestroyView() {
        // The listener is removed from the old pager so it does not outlive this view.
        if (pageChangeListener != null && viewPager != null) {
            viewPager!!.removeOnPageChangeListener(pageChangeListener!!)
        }
        pageChangeListener = null
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissionFragment != null) {
            permissionFragment!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on both branches below, with or without audio permission.
        setHasOptionsMenu(true)

        //Check for permission
        if (ThemeUtils.hasAudioPermission(context)) {
            setupViewPager()
        } else if (ThemeUtils.isActivityAlive(activity)) {
            // The stub is inflated only on this branch, which provides the container that the
            // permission fragment is placed into.
            permissionViewStub!!.inflate()
            val fm = childFragmentManager
            val transaction = fm.beginTransaction()
            val title = resources.getString(com.ixrovel.themelibrary.R.string.allow_audio_text)
            tabLayout!!.visibility = View.GONE
            permissionFragment = AllowFolderFragment.newInstance(title, ThemeUtils.getAudioPermissions(), false)
            transaction.replace(com.ixrovel.themelibrary.R.id.permission_fragment_container, permissionFragment!!)
            // commitAllowingStateLoss lets the transaction go through even if the state has
            // already been saved.
            transaction.commitAllowingStateLoss()
        }
        AppUtils.logScreen(activity, "MUSIC")

    }


}
