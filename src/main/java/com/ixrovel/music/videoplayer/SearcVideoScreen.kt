/*
 * An activity that searches local videos on two ViewPager pages, with folders at index 0 and the
 * video list at index 1, both driven by one search field. Every text change and every page switch
 * runs updateSearchState. That method toggles the clear icon and the web-search bar, then passes
 * the query to the fragment the adapter returns for the current page. The finishOnBack flag is the
 * shared state: child activity results and fragment callbacks set it, and onBackPressed and
 * onDestroy turn it into RESULT_OK for the caller. Voice input, private-space folder access and
 * folder opening all go through startActivityForResult and come back to onActivityResult by
 * request code.
 */
package com.ixrovel.music.videoplayer

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.speech.RecognizerIntent
import android.text.TextUtils
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.example.common_player.playvideo.playLocalForResult
import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.model.VideoFolderinfo
import com.ixrovel.music.showToast
import com.ixrovel.music.DashboardFragment
import com.ixrovel.music.fragments.VideoFolderFragment
import com.ixrovel.music.fragments.VideoFolderFragmentSearch
import com.ixrovel.music.fragments.VideoListFragment
import com.ixrovel.music.videoplayer.databinding.ActivitySearchVideoBinding
import com.ixrovel.music.ytubesearch.WebViewActivity
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BannerAdListener
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.hide
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.makeVisible
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the host for both fragment listener interfaces and the banner listener. Several of these
 * callbacks are deliberately left empty because the search screen has nothing to do for them.
 */
class SearcVideoScreen : BaseActivityParent(),
    VideoListFragment.OnListFragmentInteractionListener,
    BannerAdListener,
    VideoFolderFragment.OnListFragmentInteractionListener {

    /**
     * Uses request code 2001, so an OK result from PrivateVideoActivity sets finishOnBack in
     * onActivityResult. The path can be null when no private storage directory was resolved, and
     * it is passed on unchanged.
     */
    private fun openPrivateSpace(path: String?) {
        if (ThemeUtils.isActivityAlive(this)) {
            val intent = Intent(this, PrivateVideoActivity::class.java)
            intent.putExtra("Path", path)
            intent.putExtra("Title", getString(com.ixrovel.themelibrary.R.string.private_space))
            startActivityForResult(intent, 2001)
            FirebaseAnalyticsUtils.sendEvent(this, "BTN_PrivateVideos", "Coming_From", "Home_Screen")
            overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out)
        }
    }

    /**
     * Null until onCreate inflates the layout, so every access uses safe calls or returns early.
     */
    private var binding:ActivitySearchVideoBinding?=null
    /**
     * Assigned only after the IO coroutine in onCreate finishes. Until then, query forwarding and
     * result forwarding find no fragment and do nothing.
     */
    private var searchAdapter: VideoSearchAdapter? = null
    /**
     * Set to true by child results, removals and onFolderDataChanged. Only onFolderDataChanged can
     * set it back to false.
     */
    private var finishOnBack: Boolean = false

    override fun onSelectionModeChanged(selectionMode: Boolean) {}

    /**
     * Lets fragments set or clear the flag directly, overriding any earlier result.
     */
    fun onFolderDataChanged(value: Boolean) {
        finishOnBack = value
    }

    /**
     * The first when handles at most one branch. The second when then runs for every request code,
     * so a code can both be handled and set finishOnBack.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // When data is null, this condition fails and request 1001 falls through to the else
            // branch, which forwards it to the current fragment.
            requestCode == 1001 && data != null -> {
                val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                // Only the first recognizer result is used. An empty or missing list gives "", and
                // the field is left unchanged.
                val spokenText = if (!result.isNullOrEmpty()) result[0] else ""
                if (!TextUtils.isEmpty(spokenText)) {
                    binding?.llSearchTopBar?.searchEditText?.setText(spokenText)
                    // Moves the cursor to the end so typing continues after the spoken text.
                    binding?.llSearchTopBar?.searchEditText?.setSelection(spokenText.length)
                }
            }
            // Shared by private space and VideoActivity, so returning OK from either one marks the
            // caller for a refresh.
            requestCode == 2001 -> {
                if (resultCode == RESULT_OK) finishOnBack = true
            }
            // Every check must pass. A cancelled picker, a missing URI or a URI that fails the
            // hider check all end in the folder selection error.
            requestCode == 111111 -> {
                if (resultCode == RESULT_OK && data!=null && data.data!=null && ThemeUtils.isScopedStorageDevice() && ThemeUtils.isValidHiderUri(data.data, this)) {
                    val returnData: Uri? = data.data
                    if (returnData != null) {
                        // Keeps only the read and write grant bits from the returned flags. For
                        // example, if only read was granted, only read is persisted. Taking a
                        // persistable permission keeps access to the tree after the process
                        // restarts.
                        val testFlags: Int = data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        contentResolver.takePersistableUriPermission(returnData, testFlags)
                        // The path is kept in a field so that the post-execute step can open the
                        // directory that the background step resolved. The URI is saved to
                        // preferences off the main thread.
                        object :CoroutineThread(){
                            private var path: String? = null
                            override fun doInBackground() {
                                AppThemePrefrences.saveString(this@SearcVideoScreen,"HIDER_URI",returnData.toString())
                                val privateVideoStorage = StorageUtils.getPrivateVideoStorageDirR()
                                if (privateVideoStorage != null) {
                                    path=privateVideoStorage.path
                                }
                            }
                          override fun onPostExecute() {
                              openPrivateSpace(path)
                            }
                        }.execute()
                    }
                } else{
                    ThemeUtils.showFolderSelectionError(this, true)
                }
            }
            else -> {
                // Asks the adapter for the fragment on the visible page and hands it the result,
                // so fragment-started requests reach the right page.
                val currentFragment = binding?.viewPagerVideoSearch?.let { searchAdapter?.instantiateItem(it, it.currentItem) } as? Fragment
                if (currentFragment is VideoFolderFragmentSearch) {
                    currentFragment.onActivityResult(requestCode, resultCode, data)
                } else if (currentFragment is VideoListFragment) {
                    currentFragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        }

        when (requestCode) {
            // These codes only set finishOnBack and need no other handling here.
            2583, 2000, 20118 -> finishOnBack = true
        }
    }

    /**
     * Returns RESULT_OK only when something changed; otherwise it falls back to the default back
     * behaviour.
     */
    override fun onBackPressed() {
        if (finishOnBack) {
            setResult(RESULT_OK)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the inflated views pick it up.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivitySearchVideoBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        binding?.llSearchTopBar?.backpressButton?.setOnClickListener {
            onBackPressed()
        }

        // Tapping the web-search bar sends the current query to the web view; startWebSearch
        // ignores empty text.
        binding?.llYtubeSearchBar?.layout?.setOnClickListener { startWebSearch() }

        // A tap on the trailing cancel icon clears the query
        binding?.llSearchTopBar?.searchEditText?.setOnTouchListener { view, event ->
            if (binding?.llSearchTopBar?.searchEditText != null && event.action == MotionEvent.ACTION_UP) {
                // Compound drawable index 2 is the end icon. A release counts as a tap on it when
                // x is within the icon's width of the field's right edge. For example, width
                // 1000 and an icon 48 wide means x >= 952.
                if ((binding?.llSearchTopBar?.searchEditText?.compoundDrawables
                        ?.get(2) != null) && (binding?.llSearchTopBar?.searchEditText?.compoundDrawables
                        ?.get(2)?.bounds != null) && event.x >= binding?.llSearchTopBar?.searchEditText?.width!! - binding?.llSearchTopBar?.searchEditText?.compoundDrawables
                        ?.get(2)?.bounds?.width()!!
                ) {
                    // Cancels the pending long press so that clearing the field does not also open
                    // the text selection menu. Returning true consumes the tap.
                    view.cancelLongPress()
                    binding?.llSearchTopBar?.searchEditText?.setText("")
                    return@setOnTouchListener true
                }
            }
            // Touches away from the icon go on to the EditText for cursor placement and the
            // keyboard.
            false
        }
        // Typing, clearing and voice results all reach updateSearchState through this listener.
        binding?.llSearchTopBar?.searchEditText?.doOnTextChanged { text, start, before, count ->
            updateSearchState()
        }

        binding?.viewPagerVideoSearch?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
            override fun onPageScrollStateChanged(arg0: Int) {}
            // Page 0 is folders and any other page is videos. The query is reapplied because the
            // newly shown fragment may not have seen it yet.
            override fun onPageSelected(pageNumber: Int) {
                if (pageNumber == 0) {
                    unhighlightTab(binding?.tabVideo)
                    highlightTab(binding?.tabFolder)
                } else {
                    highlightTab(binding?.tabVideo)
                    unhighlightTab(binding?.tabFolder)
                }
                updateSearchState()
            }
        })

        binding?.llSearchTopBar?.imgVoiceSearch?.setOnClickListener { startVoiceSearch() }

        binding?.tabVideo?.setOnClickListener {
            highlightTab(binding?.tabVideo)
            unhighlightTab(binding?.tabFolder)
            // When the page actually changes, onPageSelected also runs and repeats the
            // highlighting and the search refresh.
            binding?.viewPagerVideoSearch?.currentItem = 1
        }

        binding?.tabFolder?.setOnClickListener {
            unhighlightTab(binding?.tabVideo)
            highlightTab(binding?.tabFolder)
            binding?.viewPagerVideoSearch?.currentItem = 0
        }

        // Matches the pager's default first page, which is the folder page.
        highlightTab(binding?.tabFolder)

        // Reads the storage root on the IO dispatcher, then builds the adapter on the main thread,
        // but only if the activity is still alive when the read returns.
        lifecycleScope.launch(Dispatchers.IO){
            val path = Environment.getExternalStorageDirectory().path
            withContext(Dispatchers.Main){
                if (ThemeUtils.isActivityAlive(this@SearcVideoScreen) && path != null) {
                    searchAdapter= VideoSearchAdapter(this@SearcVideoScreen, supportFragmentManager, path)
                    binding?.viewPagerVideoSearch?.adapter = searchAdapter
                }
            }
        }
        loadAds()
        // The entry interstitial is skipped for ad-free users, although loadAds always runs.
        if(!ThemeUtils.isAdFree(this))
        {
            showLoadedEntryInterstitial(null,true,"search_video")
        }
    }

    private fun highlightTab(view: TextView?) {
        view?.setBackgroundResource(R.drawable.tab_background_corner_gradient)
        // Dark theme or night mode both use white for the selected tab; otherwise the light
        // selected colour is used.
        if (ThemeUtils.isDarkTheme(this) || ThemeUtils.isNightMode(this)) {
            view?.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
        } else {
            view?.setTextColor(ResourcesCompat.getColor(resources, R.color.text_color_selected_tab, null))
        }
    }

    private fun unhighlightTab(view: TextView?) {
        view?.setBackgroundResource(R.drawable.tab_background_corner_gradient_grey)
        if (ThemeUtils.isDarkTheme(this) || ThemeUtils.isNightMode(this)) {
            view?.setTextColor(ResourcesCompat.getColor(resources, R.color.text_color_unselected_tab_dark, null))
        } else {
            view?.setTextColor(ResourcesCompat.getColor(resources, R.color.text_color_unselected_tab_light, null))
        }
    }

    override fun onDestroy() {
        // Reports the same outcome as onBackPressed, with an empty intent, whenever the activity
        // is destroyed.
        val returnIntent = Intent()
        if (finishOnBack) {
            setResult(RESULT_OK, returnIntent)
        } else {
            setResult(RESULT_CANCELED, returnIntent)
        }
        super.onDestroy()
    }

    override fun onListFragmentInteraction(list: List<*>?, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val mValues = list as List<VideoFileInfo>?
        if (!mValues.isNullOrEmpty()) {
            // The list is stored in the holder before launch so the player can read the whole list
            // and step through it from position. Request code 1293 is not handled here, so it
            // reaches the fragment through the else branch.
            ExoPlayerDataHolder.setVideoList(mValues)
            playLocalForResult(this, mValues[position].lastPlayedDuration, position,
                1293, false)
        } else {
            // A failure while showing the toast is ignored so the callback never throws.
            try {
                showToast(getString(com.ixrovel.themelibrary.R.string.list_empty), Toast.LENGTH_SHORT)
            } catch (ignored: Throwable) {}
        }
    }

    companion object {
        var videoList: List<VideoFileInfo>? = null
    }

    override fun onNoVideosFound() {}

    override fun onAdVisibilityChanged(isVisible: Boolean) {
        if (isVisible) hideAd() else resumeAndShowAd()
    }

    private fun startWebSearch() {
        // Returns early if the layout is gone. An empty or null query opens nothing.
        val binding1 = binding ?: return
        val query = binding1.llSearchTopBar.searchEditText.text?.toString()
        if (!TextUtils.isEmpty(query)) {
            val webViewIntent = Intent(this, WebViewActivity::class.java)
            webViewIntent.putExtra("QUERY", query)
            startActivity(webViewIntent)
        }
    }

    private fun updateSearchState() {
        val bindingLocal = binding ?: return
        val text = bindingLocal.llSearchTopBar.searchEditText.text

        // Removing the end drawable also turns off the clear tap, because the touch listener
        // requires drawable index 2 to be present.
        if (TextUtils.isEmpty(text)) {
            bindingLocal.llSearchTopBar.searchEditText.setCompoundDrawablesWithIntrinsicBounds(
                null, null, null, null
            )
            bindingLocal.llYtubeSearchBar.layout.hide()
        } else {
            val cancel = ContextCompat.getDrawable(
                this@SearcVideoScreen,
                com.ixrovel.themelibrary.R.drawable.cancel_search
            )
            bindingLocal.llSearchTopBar.searchEditText.setCompoundDrawablesWithIntrinsicBounds(
                null, null, cancel, null
            )
            bindingLocal.llYtubeSearchBar.layout.makeVisible()
        }

        // Mirrors the query into the web-search bar label, including when it is empty.
        bindingLocal.llYtubeSearchBar.searchQuery.text = text

        // The pager is read through the binding, and the query is sent through whichever filter
        // the current page's fragment type provides.
        bindingLocal.viewPagerVideoSearch?.let { pager ->
            val frag = searchAdapter?.instantiateItem(pager, pager.currentItem)
            if (frag is VideoFolderFragmentSearch) {
                frag.filterFolders(text?.toString())
            } else if (frag is VideoListFragment) {
                frag.onSearchQueryChanged(text?.toString())
            }
        }
    }

    fun startVoiceSearch() {
        val sttIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            // The default locale is passed as a BCP 47 tag, for example "en-US", so the recognizer
            // matches the user's language.
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
            putExtra(RecognizerIntent.EXTRA_PROMPT, getString(com.ixrovel.themelibrary.R.string.ask_your_question_prompt))
        }
        try {
            // Any failure to start the recognizer, such as no speech activity being installed, is
            // swallowed and nothing happens.
            startActivityForResult(sttIntent, 1001)
        } catch (ignored: Throwable) {}
    }

    override fun onLoadingChanged(loading: Boolean) {}

    /**
     * A removed item means the caller's list is out of date, so back will return RESULT_OK.
     */
    override fun onRemoveItemFromVideoList() {
        finishOnBack = true
    }

    override fun onCloseRequested() {}

    override fun onAddFolderRequested() {}

    /**
     * The folder opens only from the interstitial dismiss callback, so the navigation waits until
     * the ad is closed.
     */
    override fun onFolderMoved(folderInfo: VideoFolderinfo?, position: Int) {
        try {
            if (!ThemeUtils.isActivityAlive(this)) return
            val listener = object : InterstitialAdEventCallback {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // Clears the shared showing flag before checking whether the activity is
                    // alive, so the flag is reset even if this screen has died.
                    GameThemeUtils.interstitialShowing = false
                    if (!ThemeUtils.isActivityAlive(this@SearcVideoScreen)) return
                    val intent = Intent(this@SearcVideoScreen, VideoActivity::class.java)
                    intent.putExtra("Path", folderInfo!!.folderPath)
                    intent.putExtra("Title", folderInfo.folderName)
                    // Records the tapped position on whichever host fragment type is current so it
                    // can restore the position later.
                    val f = getCurrentFragment()
                    when (f) {
                        is VideoFolderFragment -> f.selectedIndex = position
                        is DashboardFragment -> f.setPendingPosition(position)
                    }
                    // The check ignores case, so a name such as ".Statuses" also matches.
                    if (!TextUtils.isEmpty(folderInfo.folderName) && folderInfo.folderName.contains(".statuses", true)) {
                        intent.putExtra("coming_from", "COMING_FROM_STATUSES")
                    }
                    intent.putExtra("bucket_id", folderInfo.bucket_id)
                    // Uses the same request code 2001 as private space, so an OK return sets
                    // finishOnBack.
                    startActivityForResult(intent, 2001)
                    FirebaseAnalyticsUtils.sendEventWithValue(this@SearcVideoScreen, "folder_item_clicked", "position", "$position")
                    overridePendingTransition(com.ixrovel.themelibrary.R.anim.scale_to_center, com.ixrovel.themelibrary.R.anim.push_down_out)
                }
            }
            showLoadedEntryInterstitial(listener, false, "")
        } catch (e: ActivityNotFoundException) {
            logThrowable(Throwable("Issue in opening Video Activity", e))
        }
    }

    override fun onVideosSelected(list: List<*>?) {}

    override fun onFolderLocked() {}

    override fun onSearchPathSelected(path: String?) {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button acts like back, so the finishOnBack result also applies here.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return false
        }
        return super.onOptionsItemSelected(item)
    }
}
