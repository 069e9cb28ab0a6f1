/*
 * Lists the files in one of three trash folders (videos, photos or music, picked by the
 * FRAGMENT_TYPE argument) and lets the user refresh, select, empty the trash or set how long items
 * are kept. Each scan runs on an IO coroutine and then hands the sorted result back on the main
 * thread, to the adapter and to the empty-state layout, while a spinner covers the list. Emptying
 * the trash first recounts all three folders on an IO thread. It then goes through a premium
 * check, a rewarded ad or the premium screen, chosen by remote config, before a confirm dialog
 * deletes the folders. The host activity, when it implements PlayerListener, gets callbacks after
 * moves, deletes, playback requests and emptying.
 */
package com.ixrovel.music.trash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.music.PremiumPackScreenNot
import com.ixrovel.music.utils.Utils
import com.ixrovel.music.videoplayer.R
import com.ixrovel.photosgallery.ui.CheckView
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.CustomRelativeLayout
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.WrappableGridLayoutManager
import com.ixrovel.themelibrary.applyFont
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.printStack
import com.ixrovel.themelibrary.ui.AppProgressDialog
import com.ixrovel.themelibrary.ui.AppProgressWheel
import com.simplemobiletools.commons.extensions.getFileCount
import es.dmoral.toasty.Toasty
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Fragment hosting one trash category; it is also the adapter's callback target for moved files,
 * playback and rewarded-ad requests.
 */
class TrashFragment : Fragment(), IMovedFilelistener, TrashRecyclerAdapter.MusicPlayerListener, CoroutineScope {
    /**
     * Supplies coroutineContext for the CoroutineScope interface; the work in this class launches
     * in lifecycleScope or in new CoroutineScope instances instead.
     */
    private val scope = MainScope()

    /**
     * Set in onCreate from fragmentType; stays null for a type other than 0, 1 or 2, and then
     * scanTrashFiles returns null and the empty layout is shown.
     */
    @JvmField var trashPath: String? = null
    private var recyclerView: RecyclerView? = null
    private var trashLayout: CustomRelativeLayout? = null
    private var emptyText: TextView? = null
    private var loader: AppProgressWheel? = null
    private var progressDialog: AppProgressDialog? = null

    private var adapter: TrashRecyclerAdapter? = null
    /**
     * Result of the last scan, stored by fetchTrashData; select-all only acts when this is
     * non-empty.
     */
    private var items: List<TrashModel>? = null

    private var playerListener: PlayerListener? = null
    /**
     * 0 selects videos, 1 photos (shown in a two-column grid), 2 music; the default is 0 when the
     * argument is missing.
     */
    private var fragmentType: Int = 0
    private var bottomSheet: BottomSheetDialog? = null
    private var rewardedAd: RewardedAd? = null
    /**
     * Total file count across all three trash folders, whatever this fragment's type; written on
     * an IO thread by fetchEmptyTrashData and 0 until that first finishes.
     */
    private var trashCount: Int = 0

    /**
     * Stores the chosen retention in days under DELETE_TRASH_ITEMS_TIME; the write runs on the IO
     * dispatcher and is not awaited.
     */
    private fun saveDeleteDuration(duration: Long) {
        lifecycleScope.launch(Dispatchers.IO) {
            AppThemePrefrences.setLongSharedPreference(activity, "DELETE_TRASH_ITEMS_TIME", duration)
        }
    }


    /**
     * Reads the stored retention (default 30 days) off the main thread, then builds the sheet on
     * Main. Tapping a row saves that many days and closes the sheet.
     */
    private fun showDeleteDurationSheet() {
        lifecycleScope.launch(Dispatchers.IO) {
            val deleteTime = AppThemePrefrences.getLongSharedPreference(activity, "DELETE_TRASH_ITEMS_TIME", 30L)
            withContext(Dispatchers.Main) {
                bottomSheet = BottomSheetDialog(requireContext(), com.ixrovel.themelibrary.R.style.BootomSheetDialogTheme)
                val view = layoutInflater?.inflate(R.layout.btm_sheet_delete_duration, null)
                bottomSheet?.setContentView(view!!)
                bottomSheet?.show()

                // Pre-checks the row matching the stored value, e.g. a stored 15 checks the
                // fifteen-day box; a value outside 3/7/15/30/40 leaves every box unchecked.
                if (deleteTime == 3L) {
                    view?.findViewById<CheckView>(R.id.three_days_checkbox)?.setChecked(true)
                } else if (deleteTime == 7L) {
                    view?.findViewById<CheckView>(R.id.seven_days_checkbox)?.setChecked(true)
                } else if (deleteTime == 15L) {
                    view?.findViewById<CheckView>(R.id.fifteen_days_checkbox)?.setChecked(true)
                } else if (deleteTime == 30L) {
                    view?.findViewById<CheckView>(R.id.thirt_days_checkbox)?.setChecked(true)
                } else if (deleteTime == 40L) {
                    view?.findViewById<CheckView>(R.id.forty_days_checkbox)?.setChecked(true)
                }

                view?.findViewById<ImageView>(R.id.close_btm_layout_delete_duration)
                    ?.setOnClickListener {
                        bottomSheet?.dismiss()
                    }

                view?.findViewById<RelativeLayout>(R.id.three_days)?.setOnClickListener {
                    saveDeleteDuration(3L)
                    bottomSheet?.dismiss()
                }

                view?.findViewById<RelativeLayout>(R.id.seven_days)?.setOnClickListener {
                    saveDeleteDuration(7L)
                    bottomSheet?.dismiss()
                }

                view?.findViewById<RelativeLayout>(R.id.fifteen_days)?.setOnClickListener {
                    saveDeleteDuration(15L)
                    bottomSheet?.dismiss()
                }

                view?.findViewById<RelativeLayout>(R.id.thirty_days)?.setOnClickListener {
                    saveDeleteDuration(30L)
                    bottomSheet?.dismiss()
                }
                view?.findViewById<RelativeLayout>(R.id.forty_days)?.setOnClickListener {
                    saveDeleteDuration(40L)
                    bottomSheet?.dismiss()
                }
            }
        }
    }

    /**
     * Dialog offering either the premium screen or a rewarded video. Watching calls
     * showRewardedAd(true, true), so earning the reward opens the empty-trash confirmation; the
     * dialog closes whether or not the network is up.
     */
    private fun showRewardedAdDialog() {
        val dialog = activity?.let { Dialog(it) }
        dialog?.setCanceledOnTouchOutside(true)
        val view = LayoutInflater.from(activity).inflate(com.ixrovel.customthemelib.R.layout.rewarded_ad_dialog, null)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.findViewById<TextView>(com.ixrovel.customthemelib.R.id.unlock_all)?.text = "Go Premium"
        view.findViewById<TextView>(com.ixrovel.customthemelib.R.id.text5)?.text = "Watch a short video to access this Feature"
        view.findViewById<TextView>(com.ixrovel.customthemelib.R.id.title)?.applyFont()
        view.findViewById<TextView>(R.id.title)?.text = "Empty Trash"
        view.findViewById<View>(com.ixrovel.customthemelib.R.id.unlock_all)?.setOnClickListener {
            PremiumPackScreenNot.start(activity)
            dialog?.dismiss()
        }
        dialog?.setContentView(view)
        dialog?.show()
        view.findViewById<View>(R.id.cancel)?.setOnClickListener {
            dialog?.dismiss()
        }

        view.findViewById<View>(com.ixrovel.customthemelib.R.id.watch_ad)?.setOnClickListener {
            if (ThemeUtils.isNetworkAvailable(activity)) {
                showRewardedAd(true, true) {}
            } else {
                ThemeUtils.showNoInternetToast(activity)
            }
            dialog?.dismiss()
        }
    }



    /**
     * Does nothing if there is no activity or it is no longer alive; only the positive button runs
     * emptyTrash.
     */
    private fun showEmptyTrashConfirm() {
        activity?.let { act ->
            if (!ThemeUtils.isActivityAlive(act)) return
            MaterialDialog
                .Builder(act)
                .title("Empty Trash")
                .theme(Theme.LIGHT)
                .content(com.ixrovel.themelibrary.R.string.delete_dialog_warning)
                .positiveText("Empty")
                .negativeText(com.ixrovel.themelibrary.R.string.cancel)
                .onPositive { _, _ -> emptyTrash() }
                .onNegative { _, _ -> }
                .show()
        }
    }

    /**
     * deleteRecursively removes each trash root directory itself, not just its contents, for all
     * three categories regardless of this fragment's type. The list is not rescanned here; the
     * listener is told on Main once all three deletions have run.
     */
    private fun emptyTrash() {
        CoroutineScope(Dispatchers.IO).launch {
            File(StorageUtils.getTrashVideoPath(activity)).deleteRecursively()
            File(StorageUtils.getTrashPhotoPath(activity)).deleteRecursively()
            File(StorageUtils.getTrashMusicPath(activity)).deleteRecursively()

            CoroutineScope(Dispatchers.Main).launch {
                playerListener?.onTrashEmptied()
            }
        }
    }

    /**
     * Recounts all three folders, with the false flag passed to getFileCount. The first assignment
     * resets trashCount, and the next two add to it; e.g. 2 music, 0 photos and 5 videos give 7.
     * The callback runs on the IO thread, so callers must switch to the UI thread themselves.
     */
    private fun fetchEmptyTrashData(callback: (() -> Unit)?) {
        CoroutineScope(Dispatchers.IO).launch {
            val trashMusicPath = File(StorageUtils.getTrashMusicPath(activity))
            trashCount = trashMusicPath.getFileCount(false)

            val trashPhotoPath = File(StorageUtils.getTrashPhotoPath(activity))
            trashCount += trashPhotoPath.getFileCount(false)

            val trashVideoPath = File(StorageUtils.getTrashVideoPath(activity))
            trashCount += trashVideoPath.getFileCount(false)
            callback?.invoke()

        }
    }


    override fun showRewardedAd(
        shouldShow: Boolean,
        forEmptyTrash: Boolean,
        callback: () -> Unit
    ) {
        // `loaded` and `handled` are shared by the timeout and the load callback so that normally
        // only one of them moves the flow forward. A load only starts when no ad is held; with an
        // ad already held, that ad is shown when shouldShow is set.
        var loaded = false
        var handled = false

        // No ad held: show a progress dialog, start a 7 second fallback timer and request a new
        // ad.
        if (rewardedAd == null) {
            showProgressDialog()

            // Fall back if the ad has not loaded within 7 seconds
            Handler(Looper.getMainLooper()).postDelayed({
                // Fires only if the load neither succeeded nor failed in time. The user then gets
                // the action without an ad: the confirmation for emptying, or the callback
                // otherwise.
                if (!loaded && !handled) {
                    dismissProgressDialog()
                    handled = true
                    if (forEmptyTrash) {
                        showEmptyTrashConfirm()
                    } else {
                        callback?.invoke()
                    }
                }
            }, 7000)



            // With no activity no load starts, so only the timer's fallback can move the flow on
            // after 7 seconds.
            activity?.let {
                RewardedAd.load(
                    it,
                    getString(com.ixrovel.themelibrary.R.string.theme_rewarded_video_ad_unit_id),
                    AdRequest.Builder().build(),
                    object : RewardedAdLoadCallback() {
                        // The ad is stored even when the timer already fired; it is then kept for
                        // the next call, which takes the else-if branch below and shows it at
                        // once.
                        override fun onAdLoaded(ad: RewardedAd) {
                            setRewardedAd(ad)
                            loaded = true

                            if (shouldShow && !handled) {
                                showRewardedAd(forEmptyTrash, callback)
                            }
                        }

                        // A failed load gives the same fallback as the timeout, unless the timer
                        // got there first.
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            super.onAdFailedToLoad(adError)
                            loaded = false
                            dismissProgressDialog()

                            if (!handled) {
                                handled = true
                                if (forEmptyTrash) {
                                    showEmptyTrashConfirm()
                                } else {
                                    callback?.invoke()
                                }
                            }
                        }
                    }
                )
            }
        } else if (shouldShow) {
            // An ad is already held: it is shown straight away, with no progress dialog or timer.
            // With shouldShow false and an ad held, nothing happens.
            showRewardedAd(forEmptyTrash, callback)
        }
    }

    /**
     * Dismisses any earlier dialog first so at most one is showing; it is only created while the
     * activity is alive, and any exception from showing it is swallowed.
     */
    private fun showProgressDialog() {
        try {
            dismissProgressDialog()
            if (ThemeUtils.isActivityAlive(activity)) {
                progressDialog = AppProgressDialog(activity)
                progressDialog?.setCancelable(true)
                progressDialog?.setCanceledOnTouchOutside(true)
                progressDialog?.show()
            }
        } catch (ignore: Exception) {
        }
    }


    /**
     * Shows the held ad, if any. The action (the confirmation or the callback) runs only when the
     * user earns the reward, not on a plain dismissal.
     */
    fun showRewardedAd(
        forEmptyTrash: Boolean,
        callback: (() -> Unit)?
    ) {
        dismissProgressDialog()
        if (rewardedAd != null) {
            val rewardCallback = OnUserEarnedRewardListener { _ ->
                if (forEmptyTrash) {
                    showEmptyTrashConfirm()
                } else {
                    callback?.invoke()
                }
            }
            // On dismissal or failure to show, the shared ThemeUtils.isRewardedLoaded flag is
            // reset; a failure to show also opens the premium screen.
            rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    ThemeUtils.isRewardedLoaded = false
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    PremiumPackScreenNot.start(activity)
                    Log.d("!@#$", "onAdFailedToShowFullScreenContent")
                    ThemeUtils.isRewardedLoaded = false
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    Log.d("!@#$", "onAdImpression")
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    Log.d("!@#$", "onAdShowedFullScreenContent")
                }
            }

            val currentActivity = activity
            if (currentActivity != null && ThemeUtils.isActivityAlive(activity)) {
                // For a BaseActivityParent host the ad is shown only while its isActive flag is
                // set; other hosts always qualify.
                val shouldShowAd = if (activity is BaseActivityParent) {
                    (activity as BaseActivityParent).isActive
                } else {
                    true
                }
                if (shouldShowAd) {
                    ThemeUtils.isRewardedLoaded = true
                    rewardedAd?.show(
                        currentActivity,
                        rewardCallback
                    )
                }
            }
            // The held ad is dropped whether or not it was shown, so the next request loads a new
            // one.
            rewardedAd = null
        }
    }

    /**
     * Dismisses only while the activity is alive and the dialog is showing; the reference is kept,
     * and showProgressDialog replaces it.
     */
    private fun dismissProgressDialog()
    {
        if (ThemeUtils.isActivityAlive(activity)) {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog?.dismiss()
            }
        }
    }

    /**
     * Hides the spinner and reveals the list; the inverse of showDialog.
     */
    private fun dismissDialog() {
        loader?.stopSpinning()
        loader?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
    }

    /**
     * Resets the spinner via dismissDialog before starting it again, so repeated calls leave one
     * running spinner and a hidden list.
     */
    private fun showDialog() {
        try {
            dismissDialog()
            loader?.startSpinning()
            loader?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        } catch (ignore: Exception) {
        }

    }

    /**
     * Delete and move differ only in the toast and in the move callback. Both then close the
     * selection action mode, rescan the folder and report onDeleteFinished.
     */
    override fun onFilesMoved(posList: ArrayList<String>?, forDelete: Boolean) {
        if (forDelete) {
            context?.let {
                Toasty.success(it, "Files(s) deleted successfully", Toast.LENGTH_SHORT).show()
            }
        } else {
            playerListener?.onMoveFinished()
            context?.let {
                Toasty.success(it, "File(s) Moved in Recycle Folder", Toast.LENGTH_SHORT).show()
            }
        }

        adapter?.actionMode?.finish()
        showDialog()
        fetchTrashData(trashPath)

        playerListener?.onDeleteFinished()
    }

    override fun onPlayMusic(list: java.util.ArrayList<TrashModel>?, position: Int) {
        // Does nothing for a null or empty list. Every element must be a TrashModel, or reading it
        // throws.
        if (list != null && list.size > 0) {
            val songsId = LongArray(list.size)
            for (i in list.indices) {
                val t = list[i]
                songsId[i] = t.id
            }
            // The host receives the whole list plus the tapped index; nothing happens for a null
            // or empty list.
            playerListener?.onItemPlay(list, position)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, dataIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, dataIntent)
        // Rescans only when the launched screen reports RESULT_OK; cancelled results leave the
        // list as it is.
        if (resultCode == Activity.RESULT_OK) {
            fetchTrashData(trashPath)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that doesn't implement PlayerListener leaves playerListener null, and every
        // callback is then skipped through the safe calls.
        if (context is PlayerListener) {
            playerListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            fragmentType = arguments!!.getInt(FRAGMENT_TYPE, 0)
        }
        // emptyText is still null here because views bind in onCreateView, which sets the text
        // again afterwards.
        when (fragmentType) {
            0 -> {
                trashPath = StorageUtils.getTrashVideoPath(activity)
                emptyText?.text = "No Videos Found in Trash"
            }

            1 -> {
                trashPath = StorageUtils.getTrashPhotoPath(activity)
               emptyText?.text =  "No Photos Found in Trash"
            }

            2 -> {
                trashPath = StorageUtils.getTrashMusicPath(activity)
                emptyText?.text =  "No Music Found in Trash"
            }
        }
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.trash_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Binds views, picks a grid for photos or a vertical list otherwise, and attaches an adapter
     * that starts with no data. It then starts both the cross-folder count and the scan of this
     * folder.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.trash_fragment, container, false)
        this.recyclerView = v?.findViewById(R.id.recyclerView)
        this.loader = v?.findViewById(R.id.loader)
        this.trashLayout = v?.findViewById(R.id.zrpTrash)
        this.emptyText = v?.findViewById(R.id.textEmpty)
        this.recyclerView?.setHasFixedSize(true)
        if (fragmentType == 1) {
            this.recyclerView?.layoutManager = WrappableGridLayoutManager(context, 2)
        } else {
            this.recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }

        adapter = TrashRecyclerAdapter(activity, null, this, this, fragmentType)
        this@TrashFragment.recyclerView?.adapter = adapter
        // Primes trashCount so it has a value before the user opens the menu; the empty-trash
        // action still recounts on demand.
        fetchEmptyTrashData(null)
        fetchTrashData(trashPath)

        // Runs after emptyText is bound, so this is the assignment that shows the empty-state
        // message.
        when (fragmentType) {
            0 -> {
                emptyText?.text =  "No Videos Found in Trash"
            }
            1 -> {
                emptyText?.text =  "No Photos Found in Trash"
            }

            2 -> {
                emptyText?.text =  "No Music Found in Trash"
            }
        }

        return v
    }


    override fun onDetach() {
        super.onDetach()
        // Cleared so later async callbacks skip the host once the fragment is detached.
        playerListener = null
    }

    /**
     * Each menu id is checked on its own, and the call always falls through to the superclass
     * result, so the item is never marked consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_refresh) {
            fetchTrashData(trashPath)
            Toast.makeText(activity, "Refreshed!", Toast.LENGTH_SHORT).show()
        }
        if (item.itemId == R.id.action_selectall) {
            // Select-all uses the last scan's items. The action mode is started only when the host
            // is a TrashActivity, but selectAll runs regardless.
            if (items != null && items!!.isNotEmpty()) {
                adapter?.selectionMode = true
                val actionModeCallback = adapter?.actionModeCallback
                if (actionModeCallback != null) {
                    (activity as? TrashActivity)?.startSupportActionMode(actionModeCallback)
                }
                adapter?.selectAll()
            }
        }

        if (item.itemId == R.id.select_time) {
            showDeleteDurationSheet()
        }

        if (item.itemId == R.id.empty_trash) {
            // Recounts all three folders first, so the decision below uses current counts rather
            // than the value primed in onCreateView.
            fetchEmptyTrashData { showEmptyTrashOnUi() }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on the UI thread because the count callback arrives on IO. With files present, premium
     * users go straight to the confirmation. Others are routed by remote config: 1 shows a
     * rewarded ad (network required), 2 shows the choice dialog, and anything else opens the
     * premium screen. For example, 5 files, not premium, type 2 opens showRewardedAdDialog; 0
     * files shows the already-empty toast.
     */
    private fun showEmptyTrashOnUi() {
        activity?.runOnUiThread {
            if (getTrashCount() > 0) {
                if (ThemeUtils.isPremiumUser(activity)) {
                    showEmptyTrashConfirm()
                } else {
                    when (RemotConfigUtils.getEmptyTrashUnlockType(activity)) {
                        1L -> {
                            if (ThemeUtils.isNetworkAvailable(activity)) {
                                showRewardedAd(true, true) {}
                            } else {
                                ThemeUtils.showNoInternetToast(activity)
                            }
                        }

                        2L -> {
                            showRewardedAdDialog()
                        }

                        else -> {
                            PremiumPackScreenNot.start(activity)
                        }
                    }
                }
            } else {
                Toast.makeText(activity, "Trash is already Empty.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * The spinner is shown before the alive check; the scan runs on IO and all view changes happen
     * in a Main coroutine afterwards.
     */
    fun fetchTrashData(path: String?) {
        showDialog()
        if (ThemeUtils.isActivityAlive(activity)) {
            CoroutineScope(Dispatchers.IO).launch {
                val list = scanTrashFiles(path)

                CoroutineScope(Dispatchers.Main).launch {
                    dismissDialog()
                    // Null or empty results store the list and show the empty layout without
                    // calling the adapter, so rows from an earlier scan are not cleared through
                    // it.
                    if (list.isNullOrEmpty()) {
                        setItems(list)
                        recyclerView?.visibility = View.GONE
                        trashLayout?.visibility = View.VISIBLE
                    } else {
                        recyclerView?.visibility = View.VISIBLE
                        trashLayout?.visibility = View.GONE
                        setItems(list)
                        Log.d("trash_", path.toString())
                        // The cast holds because scanTrashFiles builds its non-null result as a
                        // java.util.ArrayList in both return paths.
                        adapter?.updateAndNoitfy(list as ArrayList<TrashModel>)
                    }
                }
            }
        }
    }

    /**
     * Lists only the folder's direct children (no recursion), returning null for a null path and
     * an empty list when the folder is missing or cannot be listed.
     */
    fun scanTrashFiles(folder: String?): List<TrashModel>? {
        if(folder == null) return null

        val rootFile = File(folder)
        val scannedList: MutableList<TrashModel> = ArrayList()
        try {

            if (rootFile.exists()) {
                val files = rootFile.listFiles() ?: return scannedList

                for (f in files) {
                    if (f != null) {
                        // Hidden entries (names starting with ".") are skipped.
                        if (!f.name.startsWith(".")) {
                            // A null formatted date makes the !! below throw; the catch then ends
                            // the scan and the entries collected so far are returned.
                            val addedDate = com.ixrovel.photosgallery.utils.Utils.formatShortDate(f.lastModified())
                            scannedList.add(
                                TrashModel(
                                    0L,
                                    f.name,
                                    f.path,
                                    Uri.parse(f.absolutePath),
                                    f.path,
                                    f.lastModified(),
                                    addedDate!!
                                )
                            )
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.d("Exception",ex.toString())
            ex.printStack()
        }

        // Sorts by TrashModel's natural ordering; lists of 0 or 1 entries are returned as they
        // are.
        return if (scannedList.size > 1) ArrayList(scannedList.sorted()) else scannedList
    }

    companion object {
        /**
         * Bundle key read in onCreate to choose the trash category.
         */
        val FRAGMENT_TYPE = "FRAGMENT_TYPE"

        /**
         * Puts the type into the arguments so it is restored with the fragment and read in
         * onCreate.
         */
        fun newInstance(type: Int): TrashFragment {
            val bundle = Bundle()
            val fragment = TrashFragment()
            bundle.putInt(FRAGMENT_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun getTrashPath(): String? {
        return trashPath
    }

    fun getPlayerListener(): PlayerListener? {
        return playerListener
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun getAdapter(): TrashRecyclerAdapter? {
        return adapter
    }

    fun getEmptyLayout(): CustomRelativeLayout? {
        return trashLayout
    }

    fun getBottomSheet(): BottomSheetDialog? {
        return bottomSheet
    }

    fun setBottomSheet(bottomSheet: BottomSheetDialog?) {
        this.bottomSheet = bottomSheet
    }

    /**
     * onAdLoaded stores through this; whether an ad is held decides if the next showRewardedAd
     * call loads or shows.
     */
    fun setRewardedAd(rewardedAd: RewardedAd?) {
        this.rewardedAd = rewardedAd
    }

    /**
     * Value from the last completed fetchEmptyTrashData, read on the UI thread in
     * showEmptyTrashOnUi.
     */
    fun getTrashCount(): Int {
        return trashCount
    }

    fun setTrashCount(trashCount: Int) {
        this.trashCount = trashCount
    }

    fun setItems(items: List<TrashModel>?) {
        this.items = items
    }



    /**
     * Implemented by the host activity and attached in onAttach. onTrashEmptied follows
     * emptyTrash, onDeleteFinished follows every onFilesMoved, onMoveFinished follows only
     * non-delete moves, and onItemPlay forwards playback from onPlayMusic.
     */
    interface PlayerListener {
        fun onTrashEmptied()
        fun onDeleteFinished()
        fun onMoveFinished()
        fun onItemPlay(list: java.util.ArrayList<*>?, position: Int)
    }
}
