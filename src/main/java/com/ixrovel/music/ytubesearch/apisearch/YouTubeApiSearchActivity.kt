/*
 * Runs a search screen. Typed text is trimmed and sent to SuggestionViewModel, and its raw
 * response is cut into a cursor of suggestions. A submitted query goes to
 * GetSearchVideosAsyncTask, whose results come back through onPlaylistListFetched or
 * onSearchFinished, or to WebViewActivity when remote config turns API search off. Recent queries
 * live in memory as one "||"-joined string, recentKeyword, which is read lazily from a file in the
 * app's external files dir and written back only by saveRecentSearch. The searchHistory list shown
 * in rvHistory is rebuilt from that string at start and when the user comes back to this screen,
 * and a clicked result is recorded in YouTubeDatabase before it plays.
 */
package com.ixrovel.music.ytubesearch.apisearch

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.api.services.youtube.model.Video
import com.ixrovel.music.videoplayer.Splash
import com.ixrovel.music.videoplayer.databinding.YtApiSearchActivityBinding
import com.ixrovel.music.ytube.homepage.YoutubeHomeViewModal
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel
import com.ixrovel.music.ytube.homepage.database.YouTubeDatabase
import com.ixrovel.music.ytube.homepage.topplaylist.FavoriteVideoClickListener
import com.ixrovel.music.ytube.homepage.topplaylist.PlaylistVideos
import com.ixrovel.music.ytube.homepage.topplaylist.VideoDataHolder
import com.ixrovel.music.ytubesearch.SuggestionCursorAdapter
import com.ixrovel.music.ytubesearch.WebViewActivity
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.EntryInterstitialSingletone
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.InterstitialAdUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.doNothing
import com.ixrovel.themelibrary.logThrowable
import com.ixrovel.themelibrary.search.SuggestionViewModel
import es.dmoral.toasty.Toasty
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the listener for the search view, the search task, both adapters and favorite toggles,
 * so every callback below reads and changes the same fields declared here.
 */
class YouTubeApiSearchActivity : BaseActivityParent(), SearchView.OnQueryTextListener, OnSearchDataFetchedListener,
    SearchApiResultAdapter.OnSearchVideoClickListener, SearchApiHistoryAdapter.SearchHistoryListener,FavoriteVideoClickListener {

    private var binding: YtApiSearchActivityBinding? = null

    /**
     * Holds the latest text from onQueryTextChange, with characters up to ' ' trimmed from both
     * ends; onQueryTextSubmit overwrites it with the untrimmed submitted query.
     */
    private var currentQuery: String? = ""
    private var submittedQuery: String? = ""

    /**
     * keywordFile and RECENT_SEARCH_DIR are set together the first time loadRecentSearch or
     * saveRecentSearch needs them.
     */
    private var keywordFile: File? = null
    /**
     * The whole history as one "||"-joined string, oldest first because appendToRecentText adds at
     * the end, e.g. "a||b||c"; null means it has not been loaded from the file yet.
     */
    private var recentKeyword: String? = null
    private var RECENT_SEARCH_DIR: File? = null
    private var searchView: SearchView? = null
    private var suggestionViewModel: SuggestionViewModel? = null
    private var searchButton: ImageView? = null

    /**
     * The last non-empty result list; openVideoPlayer hands it to VideoDataHolder.
     */
    private var videoList :ArrayList<Video>? = null
    private var searchApiResultAdapter: SearchApiResultAdapter? = null
    /**
     * The list rvHistory shows, made by splitting recentKeyword on "||" and then reversing it.
     */
    private var searchHistory: ArrayList<String>? = ArrayList()
    /**
     * Filled from remote config with the same "||" split rule and passed to the history adapter
     * next to the local list.
     */
    private var remoteSearchHistory: ArrayList<String>? = ArrayList()
    private var searchApiHistoryAdapter: SearchApiHistoryAdapter? = null

    /**
     * Maps the video id of each favorite reported by the view model to true; it goes to the result
     * adapter on every update.
     */
    private var favoriteVideoList: HashMap<String, Boolean> = HashMap()
    private var homeViewModal : YoutubeHomeViewModal? = null
    /**
     * Set from the FROM_NOTIFICATION extra in onCreate; it picks searchFromIntent over
     * initSearchHistory and changes what onSearchFinished and onBackPressed do.
     */
    private var fromNotification: Boolean = false

    /**
     * Runs the search for the KEYWORD extra at once and wires the retry button to run that same
     * keyword again; a null or empty keyword starts nothing.
     */
    private fun searchFromIntent() {
        var search = intent?.getStringExtra("KEYWORD")

        // The lambda captures search, so a retry repeats the original keyword, not whatever is
        // typed now.
        binding?.searchRetry?.retryButton?.setOnClickListener {
            if (!TextUtils.isEmpty(search)) {
                if (RemotConfigUtils.isYouTubeApiSearchEnabled(this)) {
                    GetSearchVideosAsyncTask(this, this, search)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                } else {
                    val searchIntent = Intent(this, WebViewActivity::class.java)
                    searchIntent.putExtra("QUERY", search)
                    startActivityForResult(searchIntent, 1234)
                }

            this.loadInterstitialAd()
            }
        }

        // This event is logged even when the keyword is empty.
        FirebaseAnalyticsUtils.logEventWithParam(this, search, "SEARCH_KEY", "TRENDING_NATIVE_SEARCH_OPENED")
        if (!TextUtils.isEmpty(search)) {
            // Hides the history so the results or the retry panel take its place.
            binding?.rvHistory?.visibility = View.GONE

            if (RemotConfigUtils.isYouTubeApiSearchEnabled(this)) {
                val task = GetSearchVideosAsyncTask(
                    this,
                    this, search
                )
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } else {
                search?.let {
                    val intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra("QUERY", it)
                    // Request code 1234 makes onActivityResult reload the history when
                    // WebViewActivity returns.
                    startActivityForResult(intent, 1234)
                }
            }

            // An interstitial load is started after each search this method launches.
            this.loadInterstitialAd()
        }
    }

    /**
     * Returns the cached recentKeyword, or reads the whole file into it once; it is called from IO
     * coroutines. An IOException, such as a missing file on first run, leaves the value null, and
     * it then becomes "". Once the cache is non-null the file is not read again, so callers see
     * in-memory edits rather than the file.
     */
    private fun loadRecentSearch(): String? {
        if (recentKeyword == null) {
            if (RECENT_SEARCH_DIR == null) {
                RECENT_SEARCH_DIR = getExternalFilesDir("RecentSearch")
                keywordFile = File(RECENT_SEARCH_DIR, "recentKeyword.txt")
            }
            try {
                recentKeyword = FileReader(keywordFile).use { it.readText() }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        if (recentKeyword == null)
            recentKeyword = ""
        return recentKeyword
    }

    /**
     * Premium users skip ads. The remote config values are read on IO and the ad is loaded on
     * Main. This method only loads the ad; nothing here shows it.
     */
    private fun loadInterstitialAd() {
        if (isPremium) return
        lifecycleScope.launch(Dispatchers.IO) {
            val isAdsEnable = RemotConfigUtils.isNotificationInterstitialEnabled(this@YouTubeApiSearchActivity)
            val adUnitId = RemotConfigUtils.getNotificationInterstitialAdUnitId(this@YouTubeApiSearchActivity)
            withContext(Dispatchers.Main) {
                if (isAdsEnable) {

                    InterstitialAdUtils.loadInterstitialAd(adUnitId!!, this@YouTubeApiSearchActivity,
                        object : InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                            override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
                                super.onAdFailedToLoad(loadAdError)
                            }

                            override fun onAdLoaded(interstitialAd: InterstitialAd) {

                                // The loaded ad is kept in mInterstitialAd and also handed to
                                // EntryInterstitialSingletone.
                                mInterstitialAd = interstitialAd
                                EntryInterstitialSingletone.getInstance().setInterstitialAd(mInterstitialAd)
                                interstitialAd.adEventCallback = object : InterstitialAdEventCallback {
                                    override fun onAdPaid(value: AdValue) {
                                        super.onAdPaid(value)
                                        // Each paid event logs revenue with the ad unit id, the
                                        // response info and the interstitial type.
                                        ThemeUtils.logAdRevenue(applicationContext,value,mInterstitialAd.adUnitId,
                                            mInterstitialAd.responseInfo,ThemeUtils.INTERSTITIAL_AD_TYPE,mInterstitialAd)
                                    }
                                }
                            }

                            override fun onUnityAdFailedToLoad() {
                            }

                            override fun onUnityAdLoaded() {
                            }
                        }, false, false)
                }
            }
        }
    }

    /**
     * On IO, a stored string without "||" is added as one entry, and one with "||" replaces the
     * list with its parts. reverse then puts the most recently appended entry first: "a||b||c"
     * becomes [c, b, a]. Remote keywords follow the same split rule. Back on Main the adapter is
     * attached, and the search view is expanded and un-iconified so the field is open for typing
     * on arrival.
     */
    private fun initSearchHistory(){
        lifecycleScope.launch(Dispatchers.IO) {
            var keyword = loadRecentSearch()
            if (keyword != null && keyword != "") {
                if (!(keyword.contains("||")))
                    searchHistory?.add(keyword)
                else
                    searchHistory = ArrayList(keyword.split("||"))

            }
            searchHistory?.reverse()

            var remoteKeyword = RemotConfigUtils.getRemoteSearchKeywords(baseContext)
            if (remoteKeyword != null) {
                if (remoteKeyword != "") {
                    if (remoteKeyword.contains("||"))
                        remoteSearchHistory = ArrayList(remoteKeyword.split("||"))
                    else
                        remoteSearchHistory?.add(remoteKeyword)
                }
            }

            withContext(Dispatchers.Main) {
                searchApiHistoryAdapter =
                    SearchApiHistoryAdapter(
                        this@YouTubeApiSearchActivity,
                        searchHistory!!,
                        remoteSearchHistory!!,
                        this@YouTubeApiSearchActivity
                    )
                binding?.rvHistory?.setHasFixedSize(true)
                binding?.rvHistory?.layoutManager = LinearLayoutManager(this@YouTubeApiSearchActivity, LinearLayoutManager.VERTICAL, false)
                binding?.rvHistory?.adapter = searchApiHistoryAdapter
                searchView?.setIconifiedByDefault(true)
                searchView?.setIconified(false)
                searchView?.onActionViewExpanded()
            }
        }
    }


    /**
     * Registers the observer with this activity as lifecycle owner; onQueryTextChange calls it
     * only once, when it first creates the view model.
     */
    private fun observeSuggestions(suggestionViewModel: SuggestionViewModel?) {
        suggestionViewModel?.getSuggestions()?.observe(this, Observer { value ->
            showSuggestions(this, value)
        })
    }

    /**
     * Turns the raw suggestion text into rows. For ["ab",["ab c","ab d"]] the split on "," gives
     * two pieces. Cutting the first after ,[" leaves "ab c", and cutting the last at its first
     * quote leaves "ab d". The rows become (0, "ab c") and (1, "ab d").
     */
    private fun showSuggestions(activity: YouTubeApiSearchActivity, value: String?) {
        try {
            if (value != null) {
                val arrSplit =
                    value.split("\",\"").toTypedArray() // Split the result on '","' to eliminate "fluff" at the front
                // A response with no suggestion has no ,[" to cut at, so [1] below throws, no
                // adapter is set and the previous suggestions stay.
                if (arrSplit.isEmpty())    // if we couldn't find a match, bail
                    return
                // The order of these two cuts matters when there is a single suggestion. For
                // ["ab",["ab c"]] the only piece is both first and last, so the first cut leaves
                // ab c"]] and the second trims it to "ab c".
                arrSplit[0] = arrSplit[0].split(",[\"").toTypedArray()[1]
                arrSplit[arrSplit.size - 1] =
                    arrSplit[arrSplit.size - 1].split("\"").toTypedArray()[0]

                val array = arrSplit
                val columnNames = arrayOf("_id", "suggestion")
                // SearchView takes a CursorAdapter for suggestions, and the MatrixCursor gives it
                // the "_id" column such adapters expect, numbered from 0.
                val cursor = MatrixCursor(columnNames)
                var i = 0
                for (s in array) {
                    val row = arrayOf(i.toString(), s)
                    cursor.addRow(row)
                    i++
                }
                val suggestionAdapter = SuggestionCursorAdapter(
                    activity.applicationContext,
                    cursor,
                    false,
                    searchView,true
                )
                // Each response replaces the whole adapter instead of updating rows.
                searchView?.suggestionsAdapter = suggestionAdapter
            }
        } catch (e: Exception) {

        }
    }

    /**
     * The toolbar back button goes through onBackPressed, so it follows the same three-way choice
     * as the system back key.
     */
    private fun onNavigateBack() {

        onBackPressed()
    }

    /**
     * Searches with the trimmed currentQuery and ignores empty text. If the list is non-empty and
     * lacks the query, the query is appended to the string at once. Otherwise an IO check on the
     * stored string decides. The check is a substring test, so "rock" counts as present when "rock
     * music" is stored. When present, recordSearch moves it; when not, it is appended.
     * appendToRecentText changes only the string; rvHistory catches up in onActivityResult or
     * onBackPressed.
     */
    private fun onSearchButtonClick() {
        if(currentQuery!=null && currentQuery!="") {
            searchView?.clearFocus()
            submittedQuery = currentQuery
            if (searchHistory?.size!! > 0 && searchHistory?.contains(currentQuery) != true) {
                appendToRecentText(currentQuery)
            } else{
                lifecycleScope.launch(Dispatchers.IO) {
                    val keyword = loadRecentSearch()
                    val recentSearch = keyword?.contains(currentQuery!!)
                    if (recentSearch != true) {
                        appendToRecentText(currentQuery)
                    } else {
                        withContext(Dispatchers.Main) { recordSearch(currentQuery) }
                    }
                }
            }
            // This WebView path uses startActivity with no request code, so onActivityResult does
            // not reload history on return from it, unlike onQueryTextSubmit.
            if (RemotConfigUtils.isYouTubeApiSearchEnabled(this)) {
                val task = GetSearchVideosAsyncTask(this, this, currentQuery)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } else {
                var search = Intent(this, WebViewActivity::class.java)
                search.putExtra("QUERY", currentQuery)
                startActivity(search)
            }

        }
    }

    /**
     * Upserts by videoId on IO. An existing row gets only its isFavorite and favTimeStamp changed,
     * while an unknown video is inserted with all its fields.
     */
    override fun updateFavItem(v: YTVideoDbModel?, position: Int) {
        lifecycleScope.launch(Dispatchers.IO) {
            if(YouTubeDatabase.getDatabase(this@YouTubeApiSearchActivity).ytVideoDaoInterface().containsVideoId(v?.videoId)){
                YouTubeDatabase.getDatabase(this@YouTubeApiSearchActivity).ytVideoDaoInterface().updateIsFav(v?.videoId, v?.isFavorite,v?.favTimeStamp)
            }else{
                YouTubeDatabase.getDatabase(this@YouTubeApiSearchActivity).ytVideoDaoInterface().insert(v)
            }
        }
    }

    /**
     * A confirmed dialog clears all history; the negative handler does nothing.
     */
    override fun onClearAllRequested() {
        MaterialDialog.Builder(this)
            .title(R.string.delete_history_from_device)
            .content(R.string.search_history_deleted_permanently)
            .positiveText(R.string.delete)
            .theme(Theme.LIGHT)
            .negativeText(R.string.cancel)
            .onPositive { dialog, which -> onClearHistoryConfirmed(dialog, which) }
            .onNegative { dialog, which -> ignoreDialogNegative(dialog, which) }
            .show()
    }

    private fun ignoreDialogNegative(dialog: MaterialDialog, which: DialogAction) {

    }


    /**
     * Asks before deleting the entry at index, which the adapter passes in along with its title.
     */
    override fun onRecentItemLongPressed(title: String, index: Int) {
        MaterialDialog.Builder(this)
            .title(getString(R.string.delete_title_question, title))
            .content(getString(R.string.title_deleted_permanently, title))
            .positiveText(R.string.delete)
            .theme(Theme.LIGHT)
            .negativeText(R.string.cancel)
            .onPositive { dialog, which -> onDeleteItemConfirmed(index, title, dialog, which) }
            .onNegative { dialog, which -> ignoreDialogNegative(dialog, which) }
            .show()
    }

    /**
     * Passing true submits the query, so a picked history entry goes through onQueryTextSubmit and
     * is recorded and searched like typed text.
     */
    override fun onRecentItemSelected(title: String) {
        searchView?.setQuery(title, true)
    }

    /**
     * Builds a YTVideoDbModel from the API video, stores or touches it, and then plays the video.
     * Any exception on the way, such as a null id or duration or an unparsable date, skips both
     * the database write and playback without a message.
     */
    override fun onVideoClick(position: Int, video: Video) {
        try {
            var time = ""
            val displayFormat: DateFormat
            if(video?.contentDetails!=null)

               // The ISO duration becomes milliseconds through getDuration before ThemeUtils
               // formats it.
               time = ThemeUtils.formatDuration(getDuration(video.contentDetails.duration!!))
            val videoCount = getString(R.string.count_views, ThemeUtils.formatViewCount(video?.statistics?.viewCount))
            val date = video?.snippet?.publishedAt
            // DateFormat.parse(String) need not use the whole text, so anything after the seconds,
            // such as a zone suffix, is ignored. The date is then shown in the "MMM dd,yyyy"
            // pattern.
            val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            displayFormat = SimpleDateFormat("MMM dd,yyyy")
            val parsedDate = sdf.parse(date.toString())
            val mDate = displayFormat.format(parsedDate!!)
            val db = YTVideoDbModel()
            db.videoId = video?.id!!
            db.videoTitle = video.snippet?.title
            db.videoChannelTitle = video.snippet?.channelTitle
            db.videoDuration = time
            db.high_res_thumnail = video.snippet?.thumbnails?.high?.url
            db.videoViewCount = videoCount
            // New rows get the same value for timestamp and recentPlayed; existing rows only have
            // recentPlayed refreshed below.
            val currentTime = System.currentTimeMillis()
            db.timestamp = currentTime
            db.recentPlayed = currentTime
            db.publishedTime = mDate
            var videoID = db.videoId

            // The database work runs on IO, and openVideoPlayer runs without waiting for it.
            lifecycleScope.launch(Dispatchers.IO){
                if(YouTubeDatabase.getDatabase(this@YouTubeApiSearchActivity).ytVideoDaoInterface().containsVideoId(videoID)){
                    YouTubeDatabase.getDatabase(this@YouTubeApiSearchActivity).ytVideoDaoInterface().updateRecentlyPlayed(videoID, System.currentTimeMillis())
                }else{
                    YouTubeDatabase.getDatabase(this@YouTubeApiSearchActivity).ytVideoDaoInterface().insert(db)
                }

            }

            openVideoPlayer(video)
        } catch (e: Exception) {

        }
    }

    /**
     * Acts only when remote config enables the player. The full result list goes into
     * VideoDataHolder before the video is played by id; otherwise a click only records the video.
     */
    private fun openVideoPlayer(video: Video?) {
        if(video!=null) {
            if (RemotConfigUtils.isVideoPlayerEnabled(this)) {
                val holder = PlaylistVideos(null)
                holder.videoArrayList = videoList
                VideoDataHolder.setData(holder)

                ThemeUtils.playYouTubeVideo(this,video.id)

            }
        }
    }

    /**
     * Overwrites the keyword file with recentKeyword. A standalone CoroutineScope is used, not
     * lifecycleScope, so the write is not cancelled when the activity is destroyed right after
     * super.onBackPressed. Its only caller is the last branch of onBackPressed.
     */
    private fun saveRecentSearch() {
        CoroutineScope(Dispatchers.IO).launch {
            if (RECENT_SEARCH_DIR == null) {
                RECENT_SEARCH_DIR = getExternalFilesDir("RecentSearch")
                keywordFile = File(RECENT_SEARCH_DIR, "recentKeyword.txt")
            }
            try {
                val writer = FileWriter(keywordFile, false)
                writer.write(recentKeyword)
                writer.close()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Remove then add moves an entry to the end: [a, b, c] with b gives [a, c, b] and the string
     * "a||c||b". The join runs in a coroutine, so the adapter update below can happen before
     * recentKeyword changes.
     */
    private fun recordSearch(item: String?) {
        if (item != null) {
            if (searchHistory != null) {
                searchHistory?.remove(item)
                searchHistory?.add(item)

                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        recentKeyword = searchHistory?.joinToString("||")
                    } catch (t: Throwable) {
                    }
                }
                searchApiHistoryAdapter?.updateRecentSearches(searchHistory!!)
            }
        }
    }

    /**
     * Builds the string: "a", then "b", gives "a||b", and a null or empty string starts afresh
     * with the item. searchHistory is left unchanged.
     */
    private fun appendToRecentText(searchItem: String?) {
        if(recentKeyword.isNullOrEmpty())
            recentKeyword = searchItem
        else
            recentKeyword += "||$searchItem"
    }

    /**
     * An index of -1, or one at or past the list size, is ignored. The string is rebuilt from the
     * remaining list, and the file changes only at the next saveRecentSearch.
     */
    private fun onDeleteItemConfirmed(index: Int, queryName: String, dialog: MaterialDialog, which: DialogAction) {
        if (searchHistory != null && index != -1) {
            val recentsCount = searchHistory?.size ?: 0
            if (index < recentsCount) {
                submittedQuery = ""
                searchHistory?.removeAt(index)
                recentKeyword = searchHistory?.joinToString("||")
                searchApiHistoryAdapter?.updateRecentSearches(searchHistory!!)
                Toasty.success(
                    this,
                    getString(R.string.title_successfully_deleted, queryName),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Empties both the string and the list; the file keeps its old content until saveRecentSearch
     * writes the empty string.
     */
    private fun onClearHistoryConfirmed(dialog: MaterialDialog, which: DialogAction) {
        recentKeyword = ""
        searchHistory?.clear()
        searchApiHistoryAdapter?.updateRecentSearches(searchHistory!!)
        Toasty.success(
            this,
            getString(R.string.recent_search_deleted),
            Toast.LENGTH_SHORT
        ).show()

    }

    /**
     * Converts an ISO 8601 duration to milliseconds. "PT4M13S" drops "PT" to leave "4M13S". No H
     * is found. M at index 1 gives 4 × 60 × 1000 = 240000 and leaves "13S", and S gives 13000, for
     * a total of 253000. Units must come in H, M, S order because each match cuts off what it
     * used. Text before a unit that is not an integer makes toInt throw, which is logged and
     * returns 0.
     */
    fun getDuration(durationTime: String): Long {
        try {
            var time = durationTime.substring(2)

            val durations = arrayOf(arrayOf("H", 3600), arrayOf("M", 60), arrayOf("S", 1))

            var result: Long = 0
            for (i in durations.indices) {
                val unit = durations[i][0]

                val index = (unit as String).let { time.indexOf(it) }
                if (index != -1) {
                    val value = time.substring(0, index)
                    val intValue = value.toInt()
                    val secondsPerUnit = durations[i][1]
                    result += intValue * (secondsPerUnit as Int) * 1000L
                    time = time.substring(value.length + 1)

                }

            }

            return result
        } catch (e: Exception) {
            logThrowable(Throwable("get Duration issue", e))
            return 0
        }

    }

    /**
     * A screen opened from a notification shows the retry panel, whose button searchFromIntent
     * wired to the KEYWORD search; any other screen falls back to the history list.
     */
    override fun onSearchFinished() {
        if(fromNotification){
            binding?.searchRetry?.root?.visibility = View.VISIBLE
            binding?.recyclerView?.visibility = View.GONE
        }else{
            binding?.recyclerView?.visibility = View.GONE
            binding?.searchRetry?.root?.visibility = View.GONE
            binding?.rvHistory?.visibility = View.VISIBLE
        }

    }

    /**
     * A non-empty list replaces the history view with results. The adapter is created for the
     * first list, and later lists replace its data along with the query and the favorites map. An
     * empty or null list brings the history back. The as? cast leaves videoList null for a list
     * that is not an ArrayList, and then nothing is bound.
     */
    override fun onPlaylistListFetched(playlistListResponse: List<Video?>?, query:String?) {
        try{
            if(playlistListResponse?.isNotEmpty() == true){
                binding?.rvHistory?.visibility = View.GONE
                binding?.recyclerView?.visibility = View.VISIBLE
                videoList = playlistListResponse as? ArrayList<Video>
                if (videoList != null) {
                    if (searchApiResultAdapter == null) {
                        binding?.searchRetry?.root?.visibility = View.GONE
                        binding?.recyclerView?.setHasFixedSize(true)
                        binding?.recyclerView?.layoutManager = LinearLayoutManager(
                            this@YouTubeApiSearchActivity, LinearLayoutManager.VERTICAL,
                            false
                        )
                        searchApiResultAdapter =
                            SearchApiResultAdapter(
                                this,
                                videoList!!, this, this
                            )
                        binding?.recyclerView?.adapter = searchApiResultAdapter
                    }else{
                        searchApiResultAdapter?.updateData(videoList!!,query,favoriteVideoList)
                    }
                }
            }else{
                binding?.rvHistory?.visibility = View.VISIBLE
                binding?.recyclerView?.visibility = View.GONE
            }
        }catch(e:Exception){

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the views inflated afterwards use it.
        ThemeUtils.applyActivityTheme(this)
        super.onCreate(savedInstanceState)
        binding = YtApiSearchActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        val toolbar = findViewById<View>(com.ixrovel.music.videoplayer.R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        setToolbarFont()
        searchView = findViewById(com.ixrovel.music.videoplayer.R.id.search_view)
        searchButton = findViewById(com.ixrovel.music.videoplayer.R.id.search)

        //set back button listener
        binding?.backButton?.setOnClickListener {
            onNavigateBack()
        }

        // A failure to get the searchable info is ignored; suggestions still come from
        // SuggestionViewModel.
        try {
            val searchManager  = getSystemService(Context.SEARCH_SERVICE) as? SearchManager
            searchView?.setSearchableInfo( searchManager?.getSearchableInfo(componentName))
        }catch (e:Exception){

        }
        searchView?.setOnQueryTextListener(this)
        searchView?.setQueryHint(getString(R.string.search_online))

        if(intent.hasExtra("FROM_NOTIFICATION")){
            fromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)
        }

        // A notification launch searches the KEYWORD extra straight away; any other launch shows
        // the stored and remote history.
        if(fromNotification){
            searchFromIntent()
        }else {
            initSearchHistory()
        }

        searchButton?.setOnClickListener { onSearchButtonClick() }

        // Restyles parts of the appcompat SearchView through its internal view ids: the text size,
        // the removed underline plate and the close button padding.
        val searchText = searchView?.findViewById<TextView>(androidx.appcompat.R.id.search_src_text)
        searchText?.textSize = 14f
        val searchPlate =
            searchView?.findViewById<View?>(androidx.appcompat.R.id.search_plate)
        searchPlate?.background = null
        var closeButton = searchView?.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
        closeButton?.setPadding(10, 10, 10, 10)

        homeViewModal = ViewModelProviders.of(this).get(YoutubeHomeViewModal::class.java)
        val favVideos = homeViewModal?.getFavoriteVideos(this)
        // Each favorite's id is set to true in favoriteVideoList, which is then pushed into the
        // result adapter if one exists.
        favVideos?.observe(this) { favList ->
            if(!favList.isNullOrEmpty()){
                for(i in 0 until favList.size) {
                    favoriteVideoList[favList[i].videoId] = true
                }
                searchApiResultAdapter?.updateFavListInAdapter(favoriteVideoList)
            }
        }
    }

    /**
     * Trims characters up to ' ' from both ends by hand. "  abc " moves the start to 2, then the
     * end from 5 to 4, and gives "abc". All-blank or empty text gives "", so no suggestions are
     * fetched. Returning true marks the change as handled.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        this.currentQuery = newText?.let {text ->
            val start = 0
            val end = text.length - 1

            var startPadding = 0

            var currentStart = start
            var currentEnd = end

            // trims characters up to ' ' from both ends
            while (currentStart <= currentEnd) {
                val index = if (startPadding == 0) currentStart else currentEnd

                val match = text[index] <= ' '

                if (startPadding == 0) {
                    if (match)
                        currentStart++

                    else
                        startPadding =
                            1    // leading padding done, now trim the end
                } else {
                    if (!match)
                        break    // we're done figuring out padding
                    currentEnd--
                }
            }
            text.subSequence(
                currentStart,
                currentEnd + 1
            ).toString()
        }
        if(!currentQuery.isNullOrEmpty()) {
            // The view model is created and observed only on the first non-empty text, so there is
            // one observer; each later change just fetches again.
            if (suggestionViewModel == null) {
                suggestionViewModel =
                    ViewModelProviders.of(this).get(SuggestionViewModel::class.java)
                    try {
                        observeSuggestions(suggestionViewModel)
                    } catch (e: Exception){
                        "Issue in query Web view Search".doNothing()
                    }

            }

            suggestionViewModel?.fetchSuggestions(currentQuery!!)
        }

       return true
    }

    /**
     * Follows the same history rules as onSearchButtonClick, but with the raw query. Here a null
     * searchHistory counts as size 0, and the WebView is started with request code 1234 so its
     * return reloads history. Returning true tells SearchView the query was handled, so it does
     * not start its default search intent.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        currentQuery = query
        submittedQuery = query
        searchView?.clearFocus()
        if(currentQuery != null && (searchHistory?.size ?: 0) > 0 && searchHistory?.contains(currentQuery) != true){
            appendToRecentText(currentQuery)
        } else if (query != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                val keyword = loadRecentSearch()
                val recentSearch = keyword?.contains(query)
                if (recentSearch != true) {
                    appendToRecentText(currentQuery)
                } else {
                    withContext(Dispatchers.Main) { recordSearch(currentQuery) }
                }
            }
        }

        if (RemotConfigUtils.isYouTubeApiSearchEnabled(this)) {
            val task = GetSearchVideosAsyncTask(this, this, query)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            var search = Intent(this, WebViewActivity::class.java)
            search.putExtra("QUERY", query)
            startActivityForResult(search, 1234)
        }

        return true
    }




    /**
     * On return from WebViewActivity, the stored string is merged into the list only when the
     * whole string is not already an element. It is then reversed, capped by maxRecentItems = 10
     * and shown. For example "a||b" replaces the list with [a, b], which is shown as [b, a].
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1234) {
            try {
                lifecycleScope.launch(Dispatchers.IO) {
                    var keyword = loadRecentSearch()

                    withContext(Dispatchers.Main) {
                        if (keyword != null && keyword != "") {
                            if (!(searchHistory?.contains(keyword) ?: false)) {
                                if (!(keyword!!.contains("||"))) {
                                    searchHistory?.add(keyword!!)
                                } else {
                                    searchHistory = ArrayList(keyword!!.split("||"))
                                }
                            }
                        }
                        searchHistory?.reverse()
                        searchApiHistoryAdapter?.maxRecentItems = 10
                        searchApiHistoryAdapter?.updateRecentSearches(searchHistory!!)
                        binding?.rvHistory?.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {

            }
        }

    }
    /**
     * Has three outcomes. A notification launch not opened from the inbox restarts Splash in a
     * cleared task. Visible results return to the history without leaving. Anything else saves
     * history and leaves.
     */
    override fun onBackPressed() {
        if (fromNotification && !intent.getBooleanExtra("FROM_INBOX", false)) {
            val intent = Intent(this, Splash::class.java)
            intent.putExtra("FROM_NOTIFICATION", true)
            val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.addFlags(flags)
            startActivity(intent)
            finish()
        } else if (binding?.recyclerView?.visibility == View.VISIBLE) {
            // Rebuilds the list from the string the same way as onActivityResult, except that a
            // single entry is added only if it is missing.
            lifecycleScope.launch(Dispatchers.IO) {
                var keyword = loadRecentSearch()
                withContext(Dispatchers.Main) {
                    if (keyword != null) {
                        if (!(keyword!!.contains("||"))) {
                            if (searchHistory?.contains(keyword!!) != true) searchHistory?.add(keyword!!)
                        } else
                            searchHistory = ArrayList(keyword!!.split("||"))
                    }
                    searchHistory?.reverse()
                    searchApiHistoryAdapter?.maxRecentItems = 10
                    searchApiHistoryAdapter?.updateRecentSearches(searchHistory!!)
                    binding?.recyclerView?.visibility = View.GONE
                    binding?.rvHistory?.visibility = View.VISIBLE
                }
            }
        } else {
            // History reaches the file only on this branch, so leaving through the Splash branch
            // does not save this session's searches.
            saveRecentSearch()
            super.onBackPressed()
        }
    }
}
