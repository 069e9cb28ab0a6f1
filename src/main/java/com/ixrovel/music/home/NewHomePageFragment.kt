/*
 * Shows a home screen whose single RecyclerView adapter is fed four data sets from
 * VideoListViewModel LiveData: downloaded videos, database video records, video folders and
 * recently added videos. The adapter is built in onActivityCreated from the lists held in fields.
 * On every onResume and on refresh, observeViewModel pushes each non-empty emission into both the
 * matching field and the adapter. A progress dialog opens before loading and closes when a
 * non-empty folder list arrives. The options menu also offers search, settings, a night mode
 * toggle that restarts the task, and a network stream dialog that opens either YTubePlayerActivity
 * or ExoVideoPlayerActivity with the typed URL.
 */
package com.ixrovel.music.home

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.activity.MyApplication
import com.velvodor.fenster.exoplayer.ExoVideoPlayerActivity
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.VideoFileInfo
import com.velvodor.fenster.model.VideoFolderinfo
import com.velvodor.fenster.util.YoutubeURLParser
import com.ixrovel.music.PremiumPackScreenNot
import com.ixrovel.music.Setting.SettingsActivity
import com.ixrovel.music.fragments.VideoFolderFragment
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.helper.StreamUrlHelper
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.SearcVideoScreen
import com.ixrovel.music.videoplayer.VpUtils
import com.ixrovel.music.ytube.YTubePlayerActivity
import com.ixrovel.comparator.FolderComparator
import com.ixrovel.themelibrary.ActivityUtils
import com.ixrovel.themelibrary.PrefUtils
import com.ixrovel.themelibrary.ThemeAnalytics
import com.ixrovel.themelibrary.ui.AppProgressDialog
import d.a.a.b
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections

class NewHomePageFragment : Fragment() {
    /**
     * Cast from the host activity in onAttach and cleared in onDetach; handed to the adapter when
     * it is built.
     */
    private var listener: VideoFolderFragment.OnListFragmentInteractionListener? = null
    /**
     * Also cast from the host activity in onAttach; this class only passes it on to the adapter.
     */
    private var downloaderCallback: DownloaderCallback? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: NewHomePageRecyclerViewAdapter? = null
    /**
     * Starts empty so the adapter can be built before any data exists; replaced by, and sorted in
     * place with, each non-empty folder emission.
     */
    private var videoFolderList: List<VideoFolderinfo> = ArrayList()
    private var viewModel: VideoListViewModel? = null
    /**
     * Each showProgressDialog call creates a new dialog and overwrites this reference, so
     * dismissProgressDialog can only close the latest one.
     */
    private var progressDialog: AppProgressDialog? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Kept so playNetworkStream can close the stream dialog once a valid URL is accepted.
     */
    private var streamDialog: AlertDialog? = null
    /**
     * Rebound each time the stream dialog opens; playNetworkStream reads the URL from it.
     */
    private var editUrl: EditText? = null
    /**
     * Rebound with the dialog; shown by playNetworkStream for an invalid URL and hidden by almost
     * every other dialog interaction.
     */
    private var errorMessage: TextView? = null
    private var downloadVideoList: List<VideoFileInfo> = ArrayList()
    private var videoFileInfoDBListData: MutableList<VideoFileInfo>? = ArrayList()
    private var recentAddedVideoList: MutableList<VideoFileInfo>? = ArrayList()

    /**
     * Returns null until onActivityCreated runs, so observers that fire earlier only update the
     * fields.
     */
    fun getNewHomePageRecyclerViewAdapter() = adapter

    fun setDownloadVideoList(downloadVideoList: List<VideoFileInfo>) {
        this.downloadVideoList = downloadVideoList
    }

    fun setVideoFileInfoDBListData(videoFileInfoDBListData: MutableList<VideoFileInfo>?) {
        this.videoFileInfoDBListData = videoFileInfoDBListData
    }

    fun getRecentAddedVideoList(): MutableList<VideoFileInfo>? = recentAddedVideoList

    fun setRecentAddedVideoList(recentAddedVideoList: MutableList<VideoFileInfo>?) {
        this.recentAddedVideoList = recentAddedVideoList
    }

    fun getMErrorMessage() = errorMessage


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The view is not attached to the container here because the fragment manager adds it
        // itself.
        var rootView = inflater.inflate(R.layout.new_home_page_fragment, container, false)

        recyclerView = rootView?.findViewById(R.id.recycler_view_list)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        return rootView

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_video_folder_multiselect_new_home, menu)
        super.onCreateOptionsMenu(menu, inflater)

        // The menu is inflated first so findItem can locate the ad-free item, which premium users
        // never see.
        if (MyApplication.isPremiumUser(context)) {
            val proItem = menu.findItem(R.id.action_addfree)
            proItem?.isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            R.id.action_search -> {
                startActivity(Intent(activity, SearcVideoScreen::class.java))
                true
            }
            R.id.action_refresh -> {
                // Refresh opens a new progress dialog and re-registers observers; the dialog only
                // closes on a non-empty folder list.
                showProgressDialog()
                observeViewModel()
                true
            }
            R.id.action_addfree -> {
                // Throws if the fragment is no longer attached to an activity.
                PremiumPackScreenNot.launch(activity!!)
                true
            }
            R.id.action_share_app -> {
                VpUtils.shareApp(activity)
                true
            }
            R.id.darkMode -> {
                // Flips the stored NIGHT_MODE flag, for example false becomes true, then rebuilds
                // the task through restartApp.
                var mayTheme = PrefUtils.getBoolean(activity, "NIGHT_MODE", false)
                mayTheme = !mayTheme
                PrefUtils.putBoolean(activity, "NIGHT_MODE", mayTheme)
                restartApp()
                true
            }
            R.id.networkStream -> {
                showNetworkStreamDialog(context)
                true
            }
            R.id.action_settings -> {
                startActivity(Intent(activity, SettingsActivity::class.java))
                activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        showProgressDialog()
        // Built from the current field lists, which are empty unless the setters ran earlier;
        // later data arrives through the adapter's update methods.
        adapter = NewHomePageRecyclerViewAdapter(activity, downloaderCallback,
               downloadVideoList,
                recentAddedVideoList,
                videoFileInfoDBListData,
                videoFolderList,
                listener
        )

        recyclerView?.adapter = adapter


    }



    override fun onResume() {
        super.onResume()
        // Observers are re-registered on every resume, so the adapter gets fresh LiveData values
        // each time the screen returns.
        observeViewModel()
    }

    private fun observeViewModel() {

        // ViewModelProviders scoped to this fragment returns the same VideoListViewModel on
        // repeated calls, so the same LiveData objects are observed again.
        viewModel = ViewModelProviders.of(this).get(VideoListViewModel::class.java)

        // Existing observers for the view lifecycle are removed before adding one, so repeated
        // calls do not stack duplicate observers; the same pattern repeats for each LiveData
        // below.
        viewModel?.getDownloadVideoData()?.removeObservers(viewLifecycleOwner)
        viewModel?.getDownloadVideoData()?.observe(viewLifecycleOwner, Observer {
            // Null or empty emissions are ignored, so the field and adapter keep their previous
            // data.
            if (it != null) {
                if (it.isNotEmpty()) {

                    setDownloadVideoList(it)
                    getNewHomePageRecyclerViewAdapter()?.updateDownloadVideoList(it)
                }
            }
        })

        viewModel?.getVideoFileInfoDBData()?.removeObservers(viewLifecycleOwner)
        viewModel?.getVideoFileInfoDBData()?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it.isNotEmpty()) {

                    setVideoFileInfoDBListData(it)
                    getNewHomePageRecyclerViewAdapter()?.updateVideoFileInfoDBList(it)
                }
            }
        })

        viewModel?.getVideoFolderData()?.removeObservers(viewLifecycleOwner)
        viewModel?.getVideoFolderData()?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it.isNotEmpty()) {
                    videoFolderList = it
                    // The sort runs on the very list object the LiveData emitted, since it is
                    // assigned here without a copy.
                    Collections.sort(videoFolderList, FolderComparator())
                    // Closing the dialog depends only on folder data; the other three streams
                    // never dismiss it.
                    dismissProgressDialog()
                    getNewHomePageRecyclerViewAdapter()?.updateVideoFolderList(videoFolderList)
                }
            }

            // Runs on every folder emission, including null or empty ones, so the list becomes
            // visible even when no folders are found.
            if (view?.findViewById<RecyclerView>(R.id.recycler_view_list)?.visibility == View.GONE) {
                view?.findViewById<RecyclerView>(R.id.recycler_view_list)?.visibility = View.VISIBLE
            }

        })

        viewModel?.getRecentAddedVideoData()?.removeObservers(viewLifecycleOwner)
        viewModel?.getRecentAddedVideoData()?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it.isNotEmpty()) {
                    setRecentAddedVideoList(it)
                    // Passes the same list object that setRecentAddedVideoList just stored.
                    getNewHomePageRecyclerViewAdapter()?.updateRecentAddedVideoList(getRecentAddedVideoList())
                }
            }
        })

    }

    private fun showProgressDialog() {
        try {
            // The dialog is only created while the activity is alive; any exception while showing
            // it is swallowed so loading continues without it.
            if (ActivityUtils.isActivityAlive(activity)) {
                progressDialog = AppProgressDialog(activity)

                // Cancelable so the user can dismiss it if a non-empty folder list never arrives.
                progressDialog?.setCancelable(true)
                progressDialog?.setCanceledOnTouchOutside(true)
                progressDialog?.show()
            }
        } catch (ignored: Exception) {

        }
    }

    private fun dismissProgressDialog() {
        // Checks liveness and showing state first, so calling this with no dialog or a closed
        // dialog does nothing.
        if (ActivityUtils.isActivityAlive(activity)) {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog?.dismiss()
                }
            }
        }

    }

    private fun restartApp() {
        // The Handler binds to the calling thread's looper, here the main thread, so the restart
        // runs on the UI thread.
        val handler = Handler()
        handler.postDelayed({
            // Liveness is checked again after the 200 ms delay because the activity may have
            // finished meanwhile.
            if (ActivityUtils.isActivityAlive(activity)) {
                val intent = Intent(activity, BaseActivity::class.java)
                // These flags clear the whole task, so the new BaseActivity starts as the only
                // activity; the old one is then finished.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

                startActivity(intent)
                activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                activity?.finish()
            }
        }, 200)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Both casts use the host activity; if either interface is not implemented, a new
            // ClassCastException naming the activity is thrown.
            listener = activity as VideoFolderFragment.OnListFragmentInteractionListener
            downloaderCallback = activity as DownloaderCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnAllDataListener")
        }

    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun showNetworkStreamDialog(context: Context?) {
        var dialog: AlertDialog? = null
        var window: WindowManager.LayoutParams? = null
        // The builder uses a theme wrapper with AlertDialogCustom1, while the layout is inflated
        // with the passed context.
        val builder = AlertDialog.Builder(ContextThemeWrapper(this.context, R.style.AlertDialogCustom1))

        // Get the layout inflater
        val inflater = LayoutInflater.from(context)
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        val view = inflater.inflate(R.layout.network_stream, null)
        // The layout is inflated with a null parent because the dialog supplies its own container.
        builder.setView(view)
        // create a layout Params
        val layoutParams = WindowManager.LayoutParams()
        dialog = builder.create()
        // Stored so playNetworkStream can dismiss this dialog from outside the method.
        streamDialog = dialog

        // The dialog is shown before its views are wired; text and listeners are set on the
        // already visible layout.
        dialog?.show()
        val cachedUrl = ActivityUtils.getStringPref(this.context, "url")

        val textUrl = view.findViewById<TextView>(R.id.textUrl)
        editUrl = view.findViewById<EditText>(R.id.editUrl)
        errorMessage = view.findViewById<TextView>(R.id.errorMessage)
        val checkbox = view.findViewById<CheckBox>(androidx.appcompat.R.id.checkbox)

        // Prefill order: the helper's last URL if it is non-empty and valid, otherwise the "url"
        // preference that this dialog writes after a launch.
        val lastUrl = StreamUrlHelper.getLastUrl(this.context)
        if (!TextUtils.isEmpty(lastUrl) && ActivityUtils.isValidUrl(lastUrl)) {
            editUrl?.setText(lastUrl)
        } else if (cachedUrl != null) {
            editUrl?.setText(cachedUrl)
        }

        val cancel = view.findViewById<Button>(R.id.cancel)
        val reset = view.findViewById<Button>(R.id.reset)
        val ok = view.findViewById<Button>(R.id.ok)
        window = dialog?.window?.attributes

        // Copies the window's current attributes into a fresh LayoutParams and assigns it back,
        // leaving the values unchanged.
        layoutParams.copyFrom(window)
        dialog?.window?.attributes = layoutParams
        // Set background drawable
        dialog?.window?.setBackgroundDrawableResource(R.drawable.custom_border)

        ok.setOnClickListener {
            // A checked box selects the YouTube path: the URL must yield a non-empty video id,
            // otherwise a message is shown and the dialog stays open.
            if (checkbox.isChecked) {
                if (TextUtils.isEmpty(YoutubeURLParser.parseVideoId(editUrl?.text.toString()))) {
                    val toastMsg = b.b(this.context!!, this.context!!.resources.getString(R.string.valid_ytube_url))
                    toastMsg.setGravity(Gravity.CENTER, 0, 0)
                    toastMsg.show()

                    return@setOnClickListener
                }
                ThemeAnalytics.logEvent(this.context, "NETWORK_STREAM_YOUTUBE_URL", "TAP_NETWORK_STREAM_YOUTUBE_URL")

                val intent = Intent(this.context, YTubePlayerActivity::class.java)
                // Unlike the generic stream path, this branch leaves the dialog open and does not
                // hide the error text.
                val url = editUrl?.text.toString()
                intent.putExtra("yURL", url)
                this.startActivity(intent)
                // Saved after launching, so the next dialog can prefill it when the helper has no
                // valid last URL.
                ActivityUtils.putStringPref(this.context, "url", url)
            } else {
                // An unchecked box routes through the connectivity check before generic streaming.
                checkNetworkAndStream()
            }
        }
        cancel.setOnClickListener {
            if (dialog != null) {
                // The error text is hidden first so it does not stay visible if the dialog is
                // opened again.
                getMErrorMessage()?.visibility = View.GONE
                dialog?.cancel()
            }
        }
        reset.setOnClickListener {
            // Clearing the text also triggers the watcher below, which hides the error as well.
            editUrl?.setText("")
            getMErrorMessage()?.visibility = View.GONE
        }
        editUrl?.setOnClickListener {
            getMErrorMessage()?.visibility = View.GONE
        }

        // Any edit hides the error, so the error shown for an invalid URL stays visible only until
        // the user changes the text.
        editUrl?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                getMErrorMessage()?.visibility = View.GONE
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                getMErrorMessage()?.visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable) {
                getMErrorMessage()?.visibility = View.GONE
            }
        })

    }

    private fun checkNetworkAndStream() {
        // When offline, a message is shown and the dialog stays open for another try.
        if (!isDeviceOnline()) {
            val toastMsg = b.d(this.context!!, "Internet is not available, please connect the internet", Toast.LENGTH_LONG)
            toastMsg.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            toastMsg.show()
            return
        }

        playNetworkStream()
    }

    private fun playNetworkStream() {
        ThemeAnalytics.logEvent(this.context, "NETWORK_STREAM", "TAP_NETWORK_STREAM")
        val inputUrl = editUrl?.text.toString()
        // A URL that is empty or fails isValidUrl leaves both dialogs open and shows the error
        // text instead.
        if (!TextUtils.isEmpty(inputUrl) && ActivityUtils.isValidUrl(inputUrl)) {
            errorMessage?.visibility = View.GONE
            bottomSheetDialog?.dismiss()
            streamDialog?.dismiss()

            // Wraps the raw URL as a single non-directory entry, using it as both name and path,
            // with createdTime 0.
            val videoFileInfo = VideoFileInfo()
            videoFileInfo.file_name = inputUrl
            videoFileInfo.file_path = inputUrl

            videoFileInfo.createdTime = 0
            videoFileInfo.isDirectory = false
            videoFileInfo.setFindDuplicate(false)

            val dataHolder = ArrayList<VideoFileInfo>()
            dataHolder.add(videoFileInfo)
            // The one-item list goes both to ExoPlayerDataHolder and into the intent extra, with
            // POS 0 pointing at its only entry and DURATION 0.
            ExoPlayerDataHolder.setData(dataHolder)
            val intent = Intent(activity, ExoVideoPlayerActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("IDLIST", dataHolder as Serializable)
            intent.putExtra("POS", 0)
            intent.putExtra("DURATION", 0)
            this.startActivity(intent)
            // Stored under the same "url" key used by the YouTube path, so the last launched URL
            // of either kind is prefilled next time.
            ActivityUtils.putStringPref(this.context, "url", inputUrl)
        } else {
            errorMessage?.visibility = View.VISIBLE
        }
    }

    /**
     * Method to check whether the device is connected to Internet or not
     */
    private fun isDeviceOnline(): Boolean {
        var isConnected = false
        // Returns false when the fragment has no context, for example after detach.
        val context = this.context ?: return false
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // Counts as online only when an active network exists and reports connected; a null
        // network leaves the result false.
        if (networkInfo != null && networkInfo.isConnected) isConnected = true
        return isConnected
    }
}
