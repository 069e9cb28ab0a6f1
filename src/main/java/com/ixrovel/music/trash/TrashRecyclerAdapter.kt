/*
 * Shows trashed files of one kind in a RecyclerView list built on NativeAdBaseAdapter, and lets
 * the user open, restore or permanently delete them one at a time or through a multi-select action
 * mode. fragmentType picks the item layout, the tap action and the restore wording: 0 for video, 1
 * for photo, any other value for music. A long press sets selectionMode and starts
 * actionModeCallback; taps then toggle entries in selectedModels, which every rebind reads to
 * colour and check rows, and ending the action mode clears both. Bulk delete and restore confirm
 * through MaterialDialog, and larger selections first pass through ThemeUtils.isUserPremium or the
 * unlock path chosen by RemotConfigUtils.getTrashUnlockMode. File changes go to movedFileListener,
 * while playback and rewarded ads go to musicPlayerListener.
 */
package com.ixrovel.music.trash

import android.app.Dialog
import android.net.Uri
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.nativead.NativeAdBaseAdapter
import com.velvodor.fenster.nativead.NativeAdListConfig
import com.ixrovel.customthemelib.R
import com.ixrovel.music.PremiumPackScreenNot
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.setPoppinsMediumFont
import com.ixrovel.themelibrary.ui.CheckView
import com.ixrovel.themelibrary.ui.RoundCornerImageView
import com.simplemobiletools.filemanager.pro.extensions.openMediaFileInBackground
import com.simplemobiletools.filemanager.pro.extensions.playVideoFile
import ralsalix.loremar.lmvideodownloader.BottomSheetUtility
import java.io.File

/**
 * The default adConfig passes 2 to NativeAdListConfig when fragmentType is 1 and 1 otherwise; the
 * init block also sets ad spacing by type.
 */
class TrashRecyclerAdapter(
    activity: FragmentActivity?,
    list: ArrayList<TrashModel>?,
    val movedFileListener: IMovedFilelistener?,
    val musicPlayerListener: MusicPlayerListener?,
    private val fragmentType: Int,
    adConfig: NativeAdListConfig = NativeAdListConfig(
        if (fragmentType == 1) 2 else 1,
    )
) : NativeAdBaseAdapter(activity, adConfig) {

    /**
     * Current trash rows. contentPosition indexes straight into this list, and it is replaced only
     * through updateAndNoitfy, so every swap is followed by a full rebind.
     */
    var items: ArrayList<TrashModel>? = list
        private set
    /**
     * The multi-select set: binding highlights and checks any row whose model it contains, and the
     * bulk delete and restore act on these models. It is emptied when the action mode is
     * destroyed.
     */
    private var selectedModels: ArrayList<TrashModel> = arrayListOf()
    private var selectedPositions: SparseBooleanArray? = null
    /**
     * Assigned only by initColors, and only when ThemeUtils.isNeverShowAgain passes; otherwise it
     * stays 0.
     */
    private var selectedColor = 0
    /**
     * Not assigned anywhere here, so unselected rows get background colour 0.
     */
    private var unselectedColor = 0
    /**
     * Stored by onPrepareActionMode. updateTitle writes the selection count into it, and a new
     * long press finishes any mode still held here before starting another.
     */
    var actionMode: ActionMode? = null
    /**
     * True from the first long press until onDestroyActionMode. It swaps each row's menu button
     * for its check view and makes taps toggle selection instead of opening the file.
     */
    var selectionMode: Boolean = false

    /**
     * A null list counts as zero rows.
     */
    override fun getContentItemCount(): Int = items?.size ?: 0

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, contentPosition: Int) {
        val viewHolder = holder as? ViewHolder ?: return
        val items = this.items ?: return
        // An empty list binds nothing, so get is never called on it.
        if (items.size <= 0) return
        val trashModel = items.get(contentPosition)
        // bind hides the check view, so the visibility switch below must run after it; otherwise
        // rows would lose their checkboxes in selection mode.
        viewHolder.bind(trashModel)

        if (selectionMode) {
            viewHolder.checkView?.visibility = View.VISIBLE
            viewHolder.menuView?.visibility = View.GONE
        } else {
            viewHolder.checkView?.visibility = View.GONE
            viewHolder.menuView?.visibility = View.VISIBLE
        }
        // The highlight comes from selectedModels, not from the holder, so a recycled view shows
        // the correct state after any notifyDataSetChanged.
        if (selectedModels.contains(trashModel)) {
            viewHolder.itemContainer?.setBackgroundColor(selectedColor)
            viewHolder.checkView?.isChecked = true
        } else {
            viewHolder.itemContainer?.setBackgroundColor(unselectedColor)
            viewHolder.checkView?.isChecked = false
        }
        // Both listeners capture this bind's model and contentPosition, so they hold the values
        // from the latest bind only.
        viewHolder.itemContainer?.setOnLongClickListener {
            onItemLongClick(holder = holder, model = trashModel, position = contentPosition, view = it)
        }
        viewHolder.itemContainer?.setOnClickListener {
            onItemClick(holder = holder, model = trashModel, position = contentPosition, view = it)
        }
    }

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // All three layouts share the same ViewHolder, which finds its child views by ids common
        // to them.
        val itemView = when (fragmentType) {
            0 -> LayoutInflater.from(parent.context).inflate(com.ixrovel.music.videoplayer.R.layout.trash_video_item, parent, false)
            1 -> LayoutInflater.from(parent.context).inflate(com.ixrovel.music.videoplayer.R.layout.trash_photo_item, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(com.ixrovel.music.videoplayer.R.layout.trash_music_item, parent, false)
        }
        return ViewHolder(itemView)
    }

    val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(com.ixrovel.music.videoplayer.R.menu.trash_multiselect, menu)
            return true
        }

        // Every path through this handler returns false, including after a dialog or a restore has
        // been started.
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            when (item.itemId) {
                com.ixrovel.music.videoplayer.R.id.action_select_all -> {
                    selectAll()
                }

                com.ixrovel.music.videoplayer.R.id.action_delete -> {
                    // When ThemeUtils.isNeverShowAgain returns false, the action is dropped with
                    // no message.
                    if (!ThemeUtils.isNeverShowAgain(activity)) return false
                    if (selectedModels.size > 0) {
                        // Deleting the whole list of more than five files is gated behind premium
                        if (!(items != null && selectedModels.size == items?.size) || selectedModels.size <= 5) {
                            // Worked cases: 3 of 10 selected is not the whole list, and 4 of 4 is
                            // within five, so both confirm directly; 8 of 8 is the whole list
                            // above five and goes to the gated branch.
                            showDeleteSelectedDialog()
                        } else {
                            if (ThemeUtils.isUserPremium(activity)) {
                                showDeleteSelectedDialog()
                                return false
                            }
                            // The unlock mode picks the path: 1 shows a rewarded ad at once, 2
                            // first explains it in showRewardedAdDialog, and any other value opens
                            // the premium screen. Deletion is offered only from the ad callback.
                            val allowTrialFor = RemotConfigUtils.getTrashUnlockMode(activity)
                            when (allowTrialFor) {
                                1L -> {
                                    // If rewarded ads are unsupported the user is notified and
                                    // nothing is deleted.
                                    if (ThemeUtils.isRewardedAdSupported()) {
                                        musicPlayerListener?.showRewardedAd(true, false) {
                                            showDeleteSelectedDialog()
                                        }
                                    } else {
                                        ThemeUtils.notifyAdUnavailable(activity)
                                    }
                                }

                                2L -> {
                                    showRewardedAdDialog {
                                        showDeleteSelectedDialog()
                                    }
                                }

                                else -> {
                                    PremiumPackScreenNot.start(activity)
                                }
                            }
                        }
                    } else {
                        Toast.makeText(activity, com.ixrovel.themelibrary.R.string.select_atleast_one_file_dot, Toast.LENGTH_SHORT).show()
                    }
                }

                com.ixrovel.music.videoplayer.R.id.action_restore -> {
                    if (!ThemeUtils.isNeverShowAgain(activity)) return false
                    if (selectedModels.size > 0) {
                        // Restoring more than five files is gated behind premium
                        if (selectedModels.size <= 5) {
                            // Unlike delete, restore checks only the selection size: 6 files out
                            // of a 20-file list already needs the unlock path.
                            restoreSelectedItems()
                        } else {
                            if (ThemeUtils.isUserPremium(activity)) {
                                restoreSelectedItems()
                                return false
                            }
                            // Same unlock-mode dispatch as delete, with restoreSelectedItems
                            // offered as the reward.
                            val allowTrialFor = RemotConfigUtils.getTrashUnlockMode(activity)
                            when (allowTrialFor) {
                                1L -> {
                                    if (ThemeUtils.isRewardedAdSupported()) {
                                        musicPlayerListener?.showRewardedAd(true, false) {
                                            restoreSelectedItems()
                                        }
                                    } else {
                                        ThemeUtils.notifyAdUnavailable(activity)
                                    }
                                }

                                2L -> {
                                    showRewardedAdDialog {
                                        restoreSelectedItems()
                                    }
                                }

                                else -> {
                                    PremiumPackScreenNot.start(activity)
                                }
                            }
                        }
                    } else {
                        Toast.makeText(activity, com.ixrovel.themelibrary.R.string.select_atleast_one_file_dot, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            return false
        }

        // Runs whenever the mode closes. Rebinding every row hides the check views and clears
        // highlights.
        override fun onDestroyActionMode(mode: ActionMode) {
            selectionMode = false
            selectedModels.clear()
            selectedPositions?.clear()
            notifyDataSetChanged()
        }

        // This is where actionMode is captured; returning false reports that the menu was not
        // changed.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            actionMode = mode
            return false
        }
    }

    /**
     * Swaps in the new list and rebinds every row; null shows no rows.
     */
    fun updateAndNoitfy(list: ArrayList<TrashModel>?) {
        items = list
        notifyDataSetChanged()
    }

    private fun onItemLongClick(holder: RecyclerView.ViewHolder, model: TrashModel, position: Int, view: View): Boolean {
        // Only the first long press acts: it closes any old mode, enters selection mode, starts
        // the action mode when the host is a TrashActivity, selects the pressed row and rebinds so
        // that every row shows its check view.
        if (selectionMode.not()) {
            actionMode?.finish()
            selectionMode = true
            (activity as? TrashActivity)?.startSupportActionMode(actionModeCallback)
            (holder as ViewHolder).toggleSelection(model, position)
            notifyDataSetChanged()
            // Returning true consumes the event, so the click listener does not toggle the same
            // row again.
            return true
        }
        // In selection mode the long press is not consumed.
        return false
    }

    private fun onItemClick(holder: RecyclerView.ViewHolder, model: TrashModel, position: Int, view: View) {
        if (selectionMode) {
            (holder as ViewHolder).toggleSelection(model, position)
        } else {
            when (fragmentType) {
                0 -> {
                    playVideoFile(model.filePath, activity!!)
                }
                1 -> {
                    activity?.openMediaFileInBackground(model.filePath, activity!!)
                }
                else -> {
                    // Music passes the whole list and the tapped position to musicPlayerListener;
                    // nothing happens if it is null.
                    musicPlayerListener?.onPlayMusic(items, position)
                }
            }
        }
    }

    /**
     * Holds view references for one row. Selection state lives in the outer adapter, so
     * toggleSelection updates that shared state and repaints this row directly.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemContainer: View? = null
            private set
        private var thumbnail: RoundCornerImageView? = null
        private var titleView: TextView? = null
        private var subtitleView: TextView? = null
        var menuView: ImageView? = null
            private set
        var checkView: CheckView? = null
            private set

        /**
         * Looks up the child views on every bind and rebinds the menu listener to the current
         * item, so a recycled row never acts on a stale model.
         */
        fun bind(item: TrashModel) {
            this.itemContainer = itemView
            thumbnail = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.image)
            titleView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.line1)
            subtitleView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.line2)
            menuView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.menu)
            checkView = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.item_check_view)

            menuView?.setOnClickListener {
                showBottomSheet(item)
            }
            titleView?.text = item.filename
            titleView?.setPoppinsMediumFont()
            subtitleView?.text = item.date
            // Loads the thumbnail from the trashed file's path with a small placeholder. activity
            // and thumbnail must be non-null here, or the !! throws.
            Glide.with(activity!!).load(Uri.fromFile(File(item.filePath))).placeholder(com.ixrovel.themelibrary.R.drawable.ic_placeholder_small).into(thumbnail!!)
            // Always hidden here; onBindContentViewHolder sets the final visibility afterwards.
            checkView?.visibility = View.GONE
        }

        private fun showBottomSheet(item: TrashModel) {
            // The sheet appears only when the gate passes, and offers restore or delete for this
            // one item.
            if (ThemeUtils.isNeverShowAgain(activity)) {
                val layout = activity!!.layoutInflater.inflate(com.ixrovel.music.videoplayer.R.layout.trash_item_bottomsheet, null)
                val dialog: BottomSheetDialog = BottomSheetUtility.createBottomSheetDialog(activity)
                dialog.setContentView(layout)
                dialog.show()
                dialog.setCanceledOnTouchOutside(true)
                val title = dialog.findViewById<TextView>(com.ixrovel.music.videoplayer.R.id.song_name)
                val restore = dialog.findViewById<LinearLayout>(com.ixrovel.music.videoplayer.R.id.restore)
                val delete = dialog.findViewById<LinearLayout>(com.ixrovel.music.videoplayer.R.id.delete)
                title?.text = item.filename
                // RestoreTrashFile takes a list, so the single item is wrapped in one.
                val itemsToRestore = ArrayList<TrashModel>()
                itemsToRestore.add(item)
                // Delete opens a second confirmation before anything is removed, then closes the
                // sheet.
                delete?.setOnClickListener {
                    showDeleteSingleDialog(item)
                    dialog.dismiss()
                }
                restore?.setOnClickListener {
                    dialog.dismiss()
                    // The sheet is already dismissed; the dialog title joins the restore string, 1
                    // and the file string.
                    if (activity == null) return@setOnClickListener
                    val restore = activity!!.resources.getString(com.ixrovel.themelibrary.R.string.Restore)
                    val description = activity!!.resources.getString(com.ixrovel.themelibrary.R.string.file_restoring_in_recycle_folder)
                    // Confirming runs RestoreTrashFile on the one-item list with
                    // movedFileListener; cancelling does nothing.
                    val dialogBuilder = MaterialDialog.Builder(activity!!).title(restore + " 1 " + activity!!.resources.getString(com.ixrovel.themelibrary.R.string.file))
                        .theme(Theme.LIGHT).content(description).positiveText(restore).negativeText(com.ixrovel.themelibrary.R.string.cancel)
                        .onPositive { confirmDialog: MaterialDialog, action: DialogAction ->
                            object : RestoreTrashFile(activity!!, movedFileListener, itemsToRestore) {
                            }.doInBackground()
                            confirmDialog.dismiss()
                        }.onNegative { confirmDialog: MaterialDialog, action: DialogAction -> }
                    dialogBuilder.show()
                }
            }
        }

        /**
         * Membership uses selectedModels.contains, so a second tap on a row removes it. The row's
         * background and check are changed in place without a rebind, then the title count is
         * refreshed.
         */
        fun toggleSelection(image: TrashModel, position: Int) {
            if (selectedModels.contains(image)) {
                selectedModels.remove(image)
                selectedPositions?.delete(position)
                itemContainer?.setBackgroundColor(unselectedColor)
                checkView?.isChecked = false
            } else {
                selectedModels.add(image)
                selectedPositions?.put(position, true)
                checkView?.isChecked = true
                itemContainer?.setBackgroundColor(selectedColor)
            }
            updateTitle()
        }
    }

    private fun updateTitle() {
        if (actionMode != null) {
            // For example, with three models selected count_selected is formatted with 3. Nothing
            // is written until actionMode has been set.
            actionMode?.title = activity?.getString(com.ixrovel.themelibrary.R.string.count_selected, selectedModels.size)
        }
    }

    /**
     * Only selectedColor is chosen: night mode uses one colour, and day mode uses
     * material_gray_200 unless a transparent or gradient theme swaps in semi_transparent_c.
     */
    private fun initColors() {
        if (ThemeUtils.isNeverShowAgain(activity)) {
            if (ThemeUtils.isNightMode(activity)) {
                selectedColor = activity!!.resources.getColor(com.ixrovel.themelibrary.R.color.night_mode_bg_checkednav)
            } else {
                selectedColor = activity!!.resources.getColor(com.ixrovel.themelibrary.R.color.material_gray_200)
                if (ThemeUtils.isTransparentTheme(activity) || ThemeUtils.isGradientTheme(activity)) {
                    selectedColor =
                        activity!!.resources.getColor(com.ixrovel.themelibrary.R.color.semi_transparent_c)
                }
            }
        }
    }

    private fun ignoreDeleteCancel(dialog: MaterialDialog, action: DialogAction) {}

    private fun deleteSelectedConfirmed(dialog: MaterialDialog, action: DialogAction) {

        // Deletes each selected file without checking individual results, then calls the listener
        // once with an empty list and true.
        for (k in selectedModels) {
            File(k.filePath).delete()
        }
        movedFileListener?.onFilesMoved(arrayListOf(), true)
    }

    private fun restoreSelectedConfirmed(dialog: MaterialDialog, action: DialogAction) {
        // Hands the current selection and movedFileListener to RestoreTrashFile, then closes the
        // confirmation dialog.
        object : RestoreTrashFile(activity!!, movedFileListener, selectedModels) {
        }.doInBackground()
        dialog.dismiss()
    }

    private fun ignoreSingleDeleteCancel(dialog: MaterialDialog, action: DialogAction) {}

    private fun deleteSingleFile(model: TrashModel, dialog: MaterialDialog, action: DialogAction) {
        // The listener is told only when delete returns true, so a failed deletion sends no
        // callback.
        if (File(model.filePath).delete()) {
            movedFileListener?.onFilesMoved(arrayListOf(), true)
        }
    }
    private fun ignoreRestoreCancel(dialog: MaterialDialog, action: DialogAction) {}

    private fun showDeleteSingleDialog(item: TrashModel) {
        // The title joins the delete string, 1 and the file string; confirming routes to
        // deleteSingleFile for this item.
        MaterialDialog.Builder(activity!!).title(activity!!.resources.getString(com.ixrovel.themelibrary.R.string.delete) + " 1 " + activity!!.resources.getString(com.ixrovel.themelibrary.R.string.file))
            .theme(Theme.LIGHT).content(com.ixrovel.themelibrary.R.string.delete_dialog_warning).positiveText(com.ixrovel.themelibrary.R.string.delete).negativeText(com.ixrovel.themelibrary.R.string.cancel)
            .onPositive { dialog: MaterialDialog, action: DialogAction ->
                deleteSingleFile(item, dialog, action)
            }.onNegative { dialog: MaterialDialog, action: DialogAction ->
                ignoreSingleDeleteCancel(dialog, action)
            }.show()
    }

    private fun showDeleteSelectedDialog() {
        // The count in the title is read when the dialog opens: with 7 selected it joins the
        // delete string, 7 and the file string.
        MaterialDialog.Builder(
            activity!!,
        ).title(activity!!.resources.getString(com.ixrovel.themelibrary.R.string.delete) + " " + selectedModels.size + " " + activity!!.resources.getString(com.ixrovel.themelibrary.R.string.file))
            .theme(Theme.LIGHT).content(com.ixrovel.themelibrary.R.string.delete_dialog_warning).positiveText(com.ixrovel.themelibrary.R.string.delete).negativeText(com.ixrovel.themelibrary.R.string.cancel)
            .onPositive { dialog: MaterialDialog, action: DialogAction ->
                deleteSelectedConfirmed(
                    dialog,
                    action,
                )
            }.onNegative { dialog: MaterialDialog, action: DialogAction ->
                ignoreDeleteCancel(
                    dialog,
                    action,
                )
            }.show()
    }

    /**
     * Only shows the confirmation; the restore itself runs in restoreSelectedConfirmed. Returns at
     * once if activity is null.
     */
    fun restoreSelectedItems() {
        if (activity == null) return
        val restore = activity!!.resources.getString(com.ixrovel.themelibrary.R.string.Restore)
        var description: String? = null
        var fileName: String? = null
        // Wording follows the same type mapping as the layouts: 0 video, 1 photo, anything else
        // music.
        when (fragmentType) {
            0 -> {
                description = activity!!.resources.getString(com.ixrovel.themelibrary.R.string.video_move_public)
                fileName = activity!!.resources.getString(com.ixrovel.themelibrary.R.string.video)
            }
            1 -> {
                description = activity!!.resources.getString(com.ixrovel.themelibrary.R.string.photo_move_public)
                fileName = activity!!.resources.getString(com.ixrovel.themelibrary.R.string.string_photos)
            }
            else -> {
                description = activity!!.resources.getString(com.ixrovel.themelibrary.R.string.music_move_public)
                fileName = activity!!.resources.getString(com.ixrovel.themelibrary.R.string.string_music_library)
            }
        }
        // For example, 3 selected photos give a title joining the restore string, 3 and
        // string_photos.
        val dialogBuilder = MaterialDialog.Builder(activity!!).title(restore + " " + selectedModels.size + " " + fileName)
            .theme(Theme.LIGHT).content(description).positiveText(restore).negativeText(com.ixrovel.themelibrary.R.string.cancel)
            .onPositive { dialog: MaterialDialog, action: DialogAction ->
                restoreSelectedConfirmed(dialog, action)
            }.onNegative { dialog: MaterialDialog, action: DialogAction -> ignoreRestoreCancel(dialog, action) }
        dialogBuilder.show()
    }

    fun selectAll() {
        items?.let {

            // A toggle decided by count: when the selection already has as many models as the
            // list, it is emptied; otherwise it is rebuilt as every item in list order. With 4 of
            // 10 selected, one press gives 10 and the next gives 0.
            if (selectedModels.size == it.size) {
                selectedPositions?.clear()
                selectedModels.clear()
            } else {
                selectedModels.clear()
                selectedPositions?.clear()
                for (i in it.indices) {
                    selectedPositions?.put(i, true)
                    selectedModels.add(it[i])
                }
            }
            updateTitle()
            // A full rebind is needed because every row's highlight and check may have changed.
            notifyDataSetChanged()
        }
    }

    private fun showRewardedAdDialog(onSuccess: (() -> Unit)?) {
        // With a null activity no dialog is created, so nothing is shown and the listeners below
        // act on nothing.
        val dialog: Dialog? = activity?.let { Dialog(it) }
        dialog?.setCanceledOnTouchOutside(true)
        val view: View = LayoutInflater.from(activity).inflate(R.layout.rewarded_ad_dialog, null)
        val goPremiumText = SpannableString(view.context.getString(com.ixrovel.themelibrary.R.string.go_premium))
        // The underline spans the whole text, from 0 to its length.
        goPremiumText.setSpan(UnderlineSpan(), 0, goPremiumText.length, 0)
        view.findViewById<TextView>(R.id.unlock_all)?.text = goPremiumText
        view.findViewById<TextView>(R.id.text5)?.setText(com.ixrovel.themelibrary.R.string.watch_short_video_to_access_feature)
        view.findViewById<TextView>(R.id.title)?.setPoppinsMediumFont()
        view.findViewById<TextView>(R.id.title)?.setText(com.ixrovel.themelibrary.R.string.recover_multiple_files)

        view.findViewById<View>(R.id.unlock_all)?.setOnClickListener { view -> openPremiumScreen(this@TrashRecyclerAdapter, view) }

        dialog?.setContentView(view)
        dialog?.show()
        // Cancel only closes the dialog; the unlock reward is never run from here.
        view.findViewById<View>(com.ixrovel.music.videoplayer.R.id.cancel)?.setOnClickListener { view -> dismissDialog(dialog, view) }
        view.findViewById<View>(R.id.watch_ad)?.setOnClickListener {
                view -> onWatchAdClicked(this@TrashRecyclerAdapter, dialog, onSuccess, view)
        }
    }

    private fun dismissDialog(dialog: Dialog?, view: View) {
        dialog?.dismiss()
    }

    /**
     * The dialog is dismissed at once in both branches, without waiting for the ad. onSuccess runs
     * only from the showRewardedAd callback, so with a null musicPlayerListener it never runs.
     */
    private fun onWatchAdClicked(adapter: TrashRecyclerAdapter, dialog: Dialog?, onSuccess: (() -> Unit)?, view: View) {
        if (ThemeUtils.isRewardedAdSupported()) {
            musicPlayerListener?.showRewardedAd(true, false) {
                onSuccess?.invoke()
            }
        } else {
            ThemeUtils.notifyAdUnavailable(adapter.activity)
        }
        dialog?.dismiss()
    }

    private fun openPremiumScreen(adapter: TrashRecyclerAdapter, view: View) {
        PremiumPackScreenNot.start(adapter.activity)
    }

    companion object

    /**
     * Host callbacks: onPlayMusic receives the current list and the tapped position, and
     * showRewardedAd must invoke callback for a gated delete or restore to go ahead. This adapter
     * always passes true and false to it.
     */
    interface MusicPlayerListener {
        fun onPlayMusic(list: ArrayList<TrashModel>?, position: Int)
        fun showRewardedAd(isShowAd: Boolean, forEmptyTrash: Boolean, callback: () -> Unit)
    }

    init {
        // Ad rows are spaced 10 for photos and 12 otherwise, and cross-promo spacing is set only
        // for the video list.
        setAdRowHorizontalSpace(if (fragmentType == 1) 10 else 12)
        if (fragmentType == 0) {
            setCrossPromoRowSpace(8, 8, 8)
        }
        // Colours are resolved once at construction, so a later theme or night-mode change is not
        // reflected in this adapter.
        initColors()
    }
}
