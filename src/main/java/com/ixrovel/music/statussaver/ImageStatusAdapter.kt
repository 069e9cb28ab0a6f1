/*
 * Shows status images in a grid and interleaves ad cells at a fixed spacing when a native ad or
 * promoted app data is supplied. Each image can be shared, saved or deleted on its own, or as part
 * of a multi-select action mode. getItemViewType and onBindViewHolder map adapter positions to
 * data indices, and every click handler works with that data index. Selection state lives in
 * selectedList (the items) and selectedPositions (their data indices); toggleSelection or
 * select-all fill them, and they are cleared when the action mode ends. Batch saving goes through
 * a confirmation dialog to CopyImagesFiles, and deleting runs an AsyncTask that reports the
 * removed indices to FragmentInteractionListener.
 */
package com.ixrovel.music.statussaver

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.bumptech.glide.Glide
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.ixrovel.music.savestatuses.ICopyFilesListener
import com.ixrovel.photosgallery.FullScreenPhotos
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData
import com.ixrovel.photosgallery.ui.CheckView
import com.ixrovel.photosgallery.utils.Utils
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.bindHomeAd
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.themelibrary.dbstorage.MediaScanner
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.logError
import com.ixrovel.themelibrary.logException
import com.ixrovel.themelibrary.ui.AppProgressDialog
import com.ixrovel.themelibrary.ui.AppProgressWheel
import es.dmoral.toasty.Toasty
import java.io.File

/**
 * The host activity must be an AppCompatActivity, because a long press casts it to start the
 * support action mode. adDisplayFrequency is used as a divisor in every position mapping, so it
 * must be non-zero whenever nativeAd or appInfoData is non-null.
 */
class ImageStatusAdapter(
    context: FragmentActivity,
    private val onSaveClickListener: OnSaveImageClickListener, val listener: FragmentInteractionListener?,
    private val iCopyFilesListener: ICopyFilesListener?,
    var nativeAd: NativeAd?,
    private val adDisplayFrequency: Int, private val appInfoData: AppDataResponse.AppInfoData?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    /**
     * Called after a background delete finishes, with the deleted data indices in descending
     * order.
     */
    interface FragmentInteractionListener {
        fun onItemsDeleted(posList: ArrayList<Int>?)
    }

    /**
     * Replacing the list redraws every cell. When no ad source is given, the list must be set
     * before the adapter is counted, because getItemCount then dereferences it unconditionally.
     */
    var dataList: List<MediaStoreData>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    val activity: FragmentActivity = context
    private var selectedList: ArrayList<MediaStoreData> = ArrayList()
    private val saveMessage = activity.getString(R.string.status_images_save_msg)
    /**
     * Holds the data indices whose save was started from a cell's save button; bind shows a
     * spinning loader instead of the save icon for these. This class only adds to the list, so the
     * loader stays until other code changes it.
     */
    val downloadedPositions = ArrayList<Int>()
    /**
     * Kept in step with selectedList, with the data indices of the selected items as keys. Saving
     * reads it to flag isSaved, and deleting reads it to report which rows went away.
     */
    private var selectedPositions: SparseBooleanArray = SparseBooleanArray()
    /**
     * Both night and black themes count as dark here; this decides whether an unsaved item's
     * download icon is tinted white or black.
     */
    private val isDarkTheme = ThemeUtils.isNightTheme(activity) || ThemeUtils.isBlackTheme(activity)
    /**
     * True while the contextual action mode is open. It makes taps toggle selection instead of
     * opening full screen, and it shows the check view on every cell.
     */
    private var isSelectionMode = false
    private var progressDialog: AppProgressDialog? = null

    /**
     * Assigned in onPrepareActionMode; updateSelectionTitle and shareSelected only act on it once
     * it is set.
     */
    var actionMode:ActionMode? = null

    /**
     * Scales by the horizontal physical dpi rather than the logical density. For example, with
     * xdpi 320, dpToPx(245) = round(245 * 320 / 160) = 490.
     */
    fun dpToPx(dp: Int): Int {
        val displayMetrics: DisplayMetrics = activity.getResources().getDisplayMetrics()
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }




    /**
     * Worked example with ads: 10 items and a frequency of 5 give 10 + (9 / 4 + 1) = 13 cells,
     * and getItemViewType makes positions 0, 5 and 10 the ads. A null list yields 0 only when an
     * ad source is present.
     */
    override fun getItemCount(): Int {
        // With ads enabled, one ad slot is added for every adDisplayFrequency - 1 items
        return if (nativeAd == null && appInfoData == null) dataList!!.size else if (dataList != null) dataList!!.size + ((dataList!!.size - 1) / (adDisplayFrequency - 1).coerceAtLeast(1) + 1) else 0
    }

    /**
     * Type 1 is a status image. When an ad source exists, every position divisible by
     * adDisplayFrequency, including 0, is an ad slot: type 2 when a native ad is loaded, otherwise
     * type 4 for the promoted app card.
     */
    override fun getItemViewType(position: Int): Int {
        return if ((appInfoData == null && nativeAd == null) || (position % adDisplayFrequency != 0)) {
            1
        } else {
            if (nativeAd != null) {
                2
            } else {
                4
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StatusItemViewHolder) {
            // Map the adapter position to the data index, skipping the ad slots
            val statusPos = (if (appInfoData == null && nativeAd == null) position else position - (position / adDisplayFrequency + 1))
            // Continuing the 13-cell example: position 1 maps to 1 - (0 + 1) = 0, position 6 to 6
            // - (1 + 1) = 4, and position 12 to 12 - (2 + 1) = 9, the last item.
            val dataItem: MediaStoreData? = dataList?.get(statusPos)
            if(dataItem!=null) {
                holder.bind(dataItem, activity, isDarkTheme, downloadedPositions,statusPos)
                // Overlay and check state are taken from selectedList membership rather than from
                // the holder, because a recycled holder still shows whatever its previous item
                // had.
                if (selectedList.contains(dataItem)){
                    holder.overlayView?.visibility = View.VISIBLE
                    holder.checkView?.setChecked(true)
                }
                else{
                    holder.overlayView?.visibility = View.GONE
                    holder.checkView?.setChecked(false)
                }
                // Check views appear on every cell during selection mode, which is why entering or
                // leaving it calls notifyDataSetChanged.
                if(isSelectionMode){
                    holder.checkView?.visibility = View.VISIBLE
                }
                else{
                    holder.checkView?.visibility = View.GONE
                }
                // Under scoped storage the item's content URI is shared; otherwise its file path
                // is shared.
                holder.shareView?.setOnClickListener {
                    if (ThemeUtils.isScopedStorage()){
                        val uriPaths: ArrayList<Uri> = ArrayList<Uri>()
                        uriPaths.add(Uri.parse(dataItem.uri))
                        Utils.shareUris(activity, uriPaths, "image/*")
                    }
                    else{
                        val sharePaths = ArrayList<String>()
                        sharePaths.add(dataItem.path)
                        Utils.shareFiles(activity, sharePaths, "image/*")
                    }

                }
                // statusPos is passed to the full-screen viewer as the start index into dataList,
                // so ad slots never shift which image opens.
                holder.itemView.setOnClickListener {
                    if(isSelectionMode){
                        toggleSelection(holder,dataItem,statusPos)
                    }
                    else{
                        FullScreenPhotos.launch(activity, FullScreenPhotos::class.java, dataList, statusPos)
                    }
                }
                // A long press enters selection mode, starts the action mode with callback,
                // selects this item and redraws every cell so the check views show. If
                // isSelectionMode is still true after any running action mode is finished, it
                // returns false and the press is not consumed.
                holder.itemView.setOnLongClickListener {
                    actionMode?.finish()
                    if (!isSelectionMode) {
                        isSelectionMode = true
                        (activity as AppCompatActivity).startSupportActionMode(callback)
                        toggleSelection(holder,dataItem,statusPos)
                        notifyDataSetChanged()
                        true
                    } else {
                        false
                    }
                }
                // The index is checked again against the current list size, because the lambda
                // captured statusPos at bind time and dataList may have been replaced since.
                holder.isSavedImageView?.setOnClickListener {
                    val posi = statusPos
                    if(posi >= 0 && posi < (dataList?.size ?: 0)) {
                        if (dataList?.get(posi)?.selected!!) {
                            Toasty.success(activity, activity.getString(R.string.already_saved)).show()

                        } else {
                            // The listener receives both the data index and the adapter position.
                            // The item is flagged as saved and its index added to
                            // downloadedPositions before the redraw, so the rebound cell shows the
                            // loader.
                            onSaveClickListener.onSaveImageClick(dataItem, posi, position)
                            downloadedPositions.add(posi)

                            dataList?.get(posi)?.selected = true
                            notifyItemChanged(position)
                            FirebaseAnalyticsUtils.logEventWithParam(activity,"No._Of_PhotoStatus_Downloaded","No._Of_PhotoStatus_Downloaded","No._Of_PhotoStatus_Downloaded")
                        }
                    }
                }
            }
        }
        else{
            // A native ad cell fills its headline and call-to-action. It hides the media view when
            // the ad has no media content and hides the icon when there is no drawable. Exceptions
            // while setting the icon or media are ignored, so the ad still gets registered below.
            if (holder is AdHolder) {
                if (nativeAd != null){
                    holder.tvAdTitle.text = nativeAd?.headline
                    holder.btnAdCallToAction.text = nativeAd?.callToAction
                    holder.unifiedNativeAdView.setCallToActionView(holder.btnAdCallToAction)
                    try {
                        holder.unifiedNativeAdView.setIconView(holder.iconImageView)
                        holder.mvAdMedia?.visibility = if (nativeAd?.mediaContent != null) View.VISIBLE else View.GONE
                        if (nativeAd?.icon != null && nativeAd?.icon?.drawable != null) {
                            (holder.unifiedNativeAdView.iconView as ImageView?)?.setImageDrawable(nativeAd?.icon!!.drawable)

                            holder.unifiedNativeAdView.iconView?.visibility = View.VISIBLE
                        }else{
                            holder.iconImageView?.visibility = View.GONE
                        }
                    }
                    catch (ex: Exception){
                    }
                    holder.unifiedNativeAdView.setHeadlineView(holder.tvAdTitle)
                    holder.unifiedNativeAdView.setAdChoicesView(holder.adChoicesView)
                    // The media view passed here may be null if the layout does not contain it.
                    holder.unifiedNativeAdView.registerNativeAd(nativeAd!!,holder.mvAdMedia)
                }
            }
            else if (holder is HomeAdHolder) {
                bindHomeAd(activity, appInfoData, holder, false)
            }
        }
    }

    /**
     * Type 4 cells are forced to a height of 245 dp. The cast to GridLayoutManager.LayoutParams
     * requires the RecyclerView to use a GridLayoutManager.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val view = LayoutInflater.from(parent.context)
            .inflate(com.ixrovel.photosgallery.R.layout.native_ad_layout_grid_statuses, parent, false)
                AdHolder(view)
            }
            4 -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.grid_home_ad_layout, parent, false)
                val layoutParams = v.layoutParams as GridLayoutManager.LayoutParams
                layoutParams.height=dpToPx(245)
                v.layoutParams = layoutParams
                HomeAdHolder(v)
            }
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                StatusItemViewHolder(inflater, parent)
            }
        }
    }

    /**
     * Holds one grid cell. Every view is looked up as nullable, so a layout missing one of them
     * just skips that part of binding.
     */
    class StatusItemViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(com.ixrovel.music.videoplayer.R.layout.status_image_item, parent, false)) {
        private val thumbnailImageView: ImageView? = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.thumbnailimageView)
        val shareView: ImageView? = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.share)
        val isSavedImageView: ImageView? = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.isSavedImage)
        private val videoNameView: TextView? = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.video_name)
        val overlayView: View? = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.view)
        val checkView: CheckView? = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.check_view)

        private val loaderView: AppProgressWheel? = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.loader)
        /**
         * Saved items get a green done icon; unsaved ones get the download icon tinted by theme.
         * position is the data index: if downloadHashMap contains it, the icon becomes INVISIBLE,
         * keeping its space, and the loader spins in its place. Otherwise the loader is stopped
         * and removed from the layout.
         */
        fun bind(mediaStoreData: MediaStoreData, context: Activity, darkTheme: Boolean,downloadHashMap:ArrayList<Int>,position: Int) {
            val url = mediaStoreData.uri
            if (mediaStoreData.selected){

                isSavedImageView?.setColorFilter(context.getResources().getColor(R.color.status_green))
                isSavedImageView?.setImageResource(ralsalix.loremar.lmvideodownloader.R.drawable.ic_status_done)
            }
            else {

                if (darkTheme) {
                    isSavedImageView?.setColorFilter(context.getResources().getColor(com.ixrovel.music.videoplayer.R.color.white))

                }
                else{
                    isSavedImageView?.setColorFilter(context.getResources().getColor(com.ixrovel.music.videoplayer.R.color.black))

                }
                isSavedImageView?.setImageResource(ralsalix.loremar.lmvideodownloader.R.drawable.ic_status_download)
            }

            if(downloadHashMap.contains(position)){

                loaderView?.spin()
                loaderView?.visibility = View.VISIBLE
                isSavedImageView?.visibility = View.INVISIBLE
            }
            else{
                loaderView?.stopSpinning()
                loaderView?.visibility = View.GONE
                isSavedImageView?.visibility = View.VISIBLE
            }


                videoNameView?.text = mediaStoreData.displayName
                // The thumbnail is loaded by Glide straight from the item's uri string.
                thumbnailImageView?.run {
                    Glide.with(context).load(url)
                        .thumbnail(0.05f)
                        .placeholder(com.ixrovel.music.R.drawable.transparent)
                        .error(R.drawable.video_placeholder).into(this)
                }

        }

    }

    /**
     * Wires the layout's headline, call-to-action, icon and AdChoices views into the NativeAdView
     * once per holder, so binding only fills content and registers the ad.
     */
    private class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
        val unifiedNativeAdView: NativeAdView =
            view.findViewById(com.ixrovel.photosgallery.R.id.ad_view_status)
        val tvAdTitle: TextView =
            view.findViewById(com.ixrovel.photosgallery.R.id.native_ad_title_status)
        val btnAdCallToAction: Button =
            view.findViewById(com.ixrovel.photosgallery.R.id.native_ad_call_to_action_status)
        val iconImageView:ImageView? = (unifiedNativeAdView.findViewById<ImageView>(com.ixrovel.photosgallery.R.id.ad_app_icon_status))
        val mvAdMedia: MediaView? = unifiedNativeAdView.findViewById(R.id.native_ad_media)
        val adChoicesView:AdChoicesView? = unifiedNativeAdView.findViewById(com.ixrovel.photosgallery.R.id.native_ad_choices_status)
        init {
            unifiedNativeAdView.headlineView = tvAdTitle
            unifiedNativeAdView.callToActionView = btnAdCallToAction
            unifiedNativeAdView.iconView = iconImageView
            unifiedNativeAdView.setAdChoicesView(adChoicesView)
        }
    }
    /**
     * Drives the multi-select toolbar: the lock item is hidden, and save, delete, select-all and
     * share act on the current selection.
     */
    private val callback: ActionMode.Callback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(com.ixrovel.music.videoplayer.R.menu.whatsapp_status_multiselect, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            menu.findItem(com.ixrovel.music.videoplayer.R.id.action_lock).isVisible = false
            // The mode is stored here rather than in onCreateActionMode. Returning false tells the
            // framework the menu was not changed.
            actionMode = mode
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            val id = item.itemId
            if (id == com.ixrovel.music.videoplayer.R.id.action_save) {
                if (ThemeUtils.isActivityAlive(activity) ) {
                    if (selectedList != null && selectedList.size == 0) {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.please_select_atleast_one_file),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        onSaveClicked()
                    }
                }
            } else if (id == com.ixrovel.music.videoplayer.R.id.action_delete) {
                onDeleteClicked()
            } else if (id == com.ixrovel.music.videoplayer.R.id.action_select_all) {
                // Select-all toggles. When every item is already selected, it clears the
                // selection. Otherwise it rebuilds both selection structures from every data
                // index, so they stay in step.
                if (dataList != null && selectedList.size == dataList!!.size) {
                    selectedList.clear()
                    selectedPositions.clear()
                } else {
                    selectedList.clear()
                    selectedPositions.clear()
                    for (i in 0 until dataList!!.size) {
                        selectedPositions.put(i, true)
                        selectedList.add(dataList!![i])
                    }
                }
                updateSelectionTitle()
                notifyDataSetChanged()
            } else if (id  == com.ixrovel.music.videoplayer.R.id.action_share) {
                shareSelected()
            }
            // Returning false leaves the action mode open after save, delete or select-all; among
            // these items, only share finishes it.
            return false
        }

        // However the mode ends (share, the close button or a new long press), both selection
        // structures are cleared and all check views are hidden.
        override fun onDestroyActionMode(mode: ActionMode) {
            isSelectionMode = false
            selectedList.clear()
            selectedPositions.clear()
            notifyDataSetChanged()
        }
    }
    /**
     * Sets the action mode title to the formatted count string for the current selection size.
     */
    private fun updateSelectionTitle() {
        if (actionMode != null) {
            val selectedCount: String =
                activity.getString(R.string.count_selected, selectedList.size)
            actionMode?.title = (selectedCount)
        }
    }
    private fun onSaveClicked() {
        if (ThemeUtils.isActivityAlive(activity)) {
            showSaveDialog(activity)
        }
    }

    private fun onDeleteClicked() {
        if (selectedList != null && selectedList.size > 0) {
            if (ThemeUtils.isActivityAlive(activity)) {
                showDeleteDialog(activity)
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Updates selectedList, selectedPositions and this holder's overlay and check directly,
     * without notifying the adapter, so only the touched cell changes. position is the data index
     * used as the key.
     */
    private fun toggleSelection(
        holder: StatusItemViewHolder,
        image: MediaStoreData,
        position: Int
    ) {
        if (selectedList.contains(image)) {
            selectedList.remove(image)
            selectedPositions.delete(position)
            holder.overlayView?.visibility = View.GONE
            holder.checkView?.setChecked(false)
        } else {
            selectedList.add(image)
            selectedPositions.put(position, true)
            holder.checkView?.setChecked(true)
            holder.overlayView?.visibility = View.VISIBLE
        }
        updateSelectionTitle()
    }
    /**
     * Collects each selected item's path, and under scoped storage its uri string parsed to a Uri
     * value; the uris are passed there, the paths otherwise. The action mode is finished even
     * when nothing was selected.
     */
    private fun shareSelected() {
        val sharePaths = ArrayList<String>()
        val uriPaths: ArrayList<Uri> = ArrayList<Uri>()
        if (selectedList.size > 0) {
            for (map in selectedList) {
                sharePaths.add(map.path)
                if (ThemeUtils.isScopedStorage()) uriPaths.add(Uri.parse(map.uri))
            }
            if (ThemeUtils.isScopedStorage()) {
                Utils.shareUris(activity, uriPaths, "image/*")
            } else {
                Utils.shareFiles(activity, sharePaths, "image/*")
            }
        }
        if (actionMode != null) {
            actionMode?.finish()
        }
    }
    /**
     * isDownloaded becomes true when at least one selected item is not yet saved; if none is, only
     * a toast appears. Otherwise the dialog's positive button flags every selected index as saved
     * and hands selectedList and the statuses storage directory to CopyImagesFiles, run against
     * the activity's lifecycle.
     */
    private fun showSaveDialog(dialogActivity:FragmentActivity) {
        if (selectedList != null && selectedList.size > 0) {
            var isDownloaded = false
            for (map in selectedList) {
                if (!map.selected){
                    isDownloaded = true
                }

            }
            if (!isDownloaded){
                Toasty.success(activity, activity.getString(R.string.already_saved), Toast.LENGTH_SHORT).show()
            }
            else{
                MaterialDialog.Builder(dialogActivity)
                    .title(activity.getResources().getString(R.string.save_images_question, selectedList!!.size))
                    .theme(Theme.LIGHT).content(saveMessage).positiveText(R.string.save).negativeText(R.string.cancel)
                    .onPositive { dialog: MaterialDialog, which: DialogAction ->
                        if (selectedList.size > 0) {
                            for (i in 0 until selectedPositions!!.size()) {
                                dataList?.get(selectedPositions!!.keyAt(i))?.selected = true
                            }
                            val saveDir = StorageUtils.getStatusesStorageDir(activity).path

                            CopyImagesFiles(activity, saveDir, selectedList, iCopyFilesListener, true, -1, -1, false).
                            executeForActivityLifeCycle(dialogActivity)
                        }
                    }
                    .onNegative { dialog: MaterialDialog, which: DialogAction -> }.show()
            }
        }
    }



    /**
     * When isCheckboxChecked is true, the same-named copy in the statuses storage directory is
     * removed too. The indices and items are captured first, then the files are deleted on a
     * worker thread. The indices
     * are then reported on the main thread after the progress dialog is dismissed.
     */
    private fun deleteSelectedFiles(isCheckboxChecked: Boolean) {
        if(activity!=null) {
            val positions = ArrayList<Int>()
            for (i in 0 until selectedPositions!!.size()) {
                positions.add(selectedPositions!!.keyAt(i))
            }
            val itemsToDelete = ArrayList(selectedList)
            val scanner = MediaScanner(activity)
            val saveDir = StorageUtils.getStatusesStorageDir(activity).path

            object : AsyncTask<Void, Void, ArrayList<Int>>() {
                override fun onPreExecute() {
                    super.onPreExecute()
                    try {
                        showProgress()
                    } catch (e: Exception) {
                        Log.d("Progress Issue", e.toString())
                    }
                }

                override fun doInBackground(vararg params: Void?): ArrayList<Int> {

                    // Highest positions first
                    positions.sort()
                    // In descending order, removing entries one by one at these indices never
                    // shifts an index still waiting to be removed. For example, keys 2, 7, 4
                    // become 7, 4, 2.
                    positions.reverse()
                    for (map in itemsToDelete) {
                        try {
                            val path = map.path
                            // Under scoped storage the item is deleted through its content URI
                            // with DocumentFile; otherwise the file at its path is deleted. Either
                            // way, a non-empty path is then handed to MediaScanner.
                            if (ThemeUtils.isScopedStorage()) {
                                val singleFile = DocumentFile.fromSingleUri(activity, Uri.parse(map.uri))
                                singleFile?.delete()
                            } else {
                                deleteFilePermanently(map.path)
                            }
                            if (!TextUtils.isEmpty(path)) {
                                scanner.scan(path)
                            }
                            // Also remove the copy in the saved statuses folder
                            if (isCheckboxChecked) {
                                // The saved copy is matched by file name alone: a path ending in
                                // /abc.jpg maps to saveDir + "/abc.jpg". Only
                                // IndexOutOfBoundsException is caught for each item, after which
                                // the loop moves on to the next one.
                                val fileName = path!!.substring(path.lastIndexOf("/") + 1)
                                val savedFilePath = saveDir + "/" + fileName
                                deleteFilePermanently(savedFilePath)
                                if (!TextUtils.isEmpty(savedFilePath)) {
                                    scanner.scan(savedFilePath)
                                }
                            }
                        } catch (e: IndexOutOfBoundsException) {
                        }
                    }

                    return positions
                }

                override fun onPostExecute(result: ArrayList<Int>) {
                    super.onPostExecute(result)
                    dismissProgress()
                    // positions is never null here, so a non-null listener always receives the
                    // list, which may be empty.
                    if (positions != null && listener != null) {
                        listener.onItemsDeleted(positions)
                    } else listener?.onItemsDeleted(null)
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Creates a new cancelable dialog on each call; dismissProgress only closes the one stored
     * most recently.
     */
    private fun showProgress() {
        if (ThemeUtils.isActivityAlive(activity)) {
            progressDialog = AppProgressDialog(activity)
            progressDialog!!.setCancelable(true)
            progressDialog!!.setCanceledOnTouchOutside(true)
            progressDialog!!.show()
        }
    }

    fun dismissProgress() {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
            logError(e.toString())
        }
    }
    /**
     * Deletes the file, then broadcasts a media-scanner request for its file URI so the media
     * index is refreshed. A null path does nothing, and exceptions are logged rather than thrown.
     */
    private fun deleteFilePermanently(filePath: String?) {
        if (filePath != null) {
            try {
                val file = File(filePath)
                file.delete()

                activity.getApplicationContext().sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(file)
                    )
                )
            } catch (e: Exception) {
                logException(
                    Throwable("deletefilePermanantly failed", e)
                )
            }
        }
    }

    /**
     * The title is built from the delete string, the selection count and the files string. The
     * checkbox for also deleting the saved copy is offered only without scoped storage, so under
     * scoped storage deleteSelectedFiles always receives false. The local flag is shared by the
     * checkbox and positive-button lambdas.
     */
    private fun showDeleteDialog(dialogActivity:Activity) {
        var isCheckboxChecked = false
        MaterialDialog.Builder(dialogActivity)
            .title(activity.getResources().getString(R.string.delete) + " " + selectedList.size + " " + activity.getResources().getString(R.string.files))
            .theme(Theme.LIGHT).content(R.string.delete_dialog_warning).positiveText(R.string.delete).negativeText(R.string.cancel)
            .onPositive { dialog: MaterialDialog, which: DialogAction ->
                if (selectedList!!.size > 0) {
                    deleteSelectedFiles(isCheckboxChecked)
                }
            }
            .onNegative { dialog: MaterialDialog, which: DialogAction ->

            }
            .also { builder ->
                if (!ThemeUtils.isScopedStorage()) {
                    builder.checkBoxPromptRes(R.string.delete_checkbox_message, false) { button, isChecked ->
                        isCheckboxChecked = isChecked
                    }
                }
            }
            .show()
    }

}
