/*
 * Lists hidden music files in a RecyclerView, with native ad rows mixed in by the base adapter.
 * The base adapter calls getContentItemCount, onCreateContentViewHolder and
 * onBindContentViewHolder for the content rows. A long press turns on selection mode and starts an
 * action mode on the host activity. After that, taps add items to or remove them from
 * selectedItems, and updateSelectionUi shows the count in the action-mode title and in a bottom
 * "clean bar". Selected files can be moved back to public storage by a background task that
 * reports to the file listener, or deleted from storage and from items. Finishing the action mode
 * clears all selection state and rebinds every row.
 */
package com.ixrovel.music.videoplayer.hider

import android.graphics.Color
import android.os.AsyncTask
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.ActionMode
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.velvodor.fenster.nativead.NativeAdBaseAdapter
import com.velvodor.fenster.nativead.NativeAdListConfig
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.music.videoplayer.R
import com.ixrovel.privatefolder.MoveMusicAsyncTaskForR
import com.ixrovel.privatefolder.MoveMusicAsyntask
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.themelibrary.HiderPagerListener
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.KeyValueModel
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.applyTitleStyle
import com.ixrovel.themelibrary.deleteutil.DeleteDialog
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener
import com.ixrovel.themelibrary.deleteutil.showCommonActionDialog
import com.ixrovel.themelibrary.deleteutil.showCommonInfoDialog
import com.ixrovel.themelibrary.resetPlayingIndicator
import com.ixrovel.themelibrary.ui.CheckView
import com.ixrovel.themelibrary.ui.RoundCornerImageView
import java.io.File
import java.util.Calendar
import java.util.Date
import ralsalix.loremar.lmvideodownloader.BottomSheetUtility
import com.ixrovel.music.R as MusicR
import com.ixrovel.themelibrary.R as ThemeR

/**
 * The list passed in is kept by reference as items, so deleteFiles removes entries from the
 * caller's own list. The activity may be null; most paths check isActivityAlive first, but bind
 * and several dialogs force-unwrap it.
 */
class HiddenMusicRecyclerAdapter(activity: FragmentActivity?, list: ArrayList<MusicModel>?, private val fileListener: IMovedFilelistener?, private val playerListener: MusicPlayerListener?, private val pagerListener: HiderPagerListener?, adConfig: NativeAdListConfig= NativeAdListConfig(1)) : NativeAdBaseAdapter(activity, adConfig) {
    /**
     * Assigned in init, so it is always set by the time the constructor returns and
     * getActionModeCallback is called.
     */
    private lateinit var actionModeCallback: ActionMode.Callback
    /**
     * Set only through setActionMode, which onPrepareActionMode calls. It stays null until the
     * first prepare after startSupportActionMode.
     */
    @JvmField var actionMode: ActionMode? = null
    /**
     * While true, each bound row shows its check view instead of the overflow menu button, and a
     * tap toggles selection instead of playing the track.
     */
    private var selectionMode = false
    /**
     * Position-keyed record of checked rows, updated next to selectedItems. Row highlighting is
     * decided from selectedItems, not from this array.
     */
    private var checkedItems: SparseBooleanArray? = null
    /**
     * Computed once in init by updateHighlightColor. It stays 0 if the activity was not alive at
     * construction time.
     */
    private var highlightColor = 0
    private val normalColor = Color.TRANSPARENT
    private var items: ArrayList<MusicModel>? = list

    /**
     * Optional root supplied by setBottomBar. findCleanBar searches it before it searches the
     * whole activity.
     */
    private var bottomBarView: View? = null

    /**
     * Selected models in selection order. Membership is tested with contains and remove, so it
     * relies on MusicModel equality and not on position.
     */
    private var selectedItems = ArrayList<MusicModel>()

    /**
     * Looks up its child views on every bind, not once at creation. The getters return those views
     * to the adapter, which changes their visibility and state after bind returns.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var thumbnail: RoundCornerImageView? = null
        private var titleView: TextView? = null
        private var subtitleView: TextView? = null
        private var menuButton: ImageView? = null
        private var itemContainer: View? = null
        private var checkView: CheckView? = null
        private var playingAnimation: LottieAnimationView? = null

        // Resets everything a recycled row might carry over, including hiding the check view. The
        // adapter then turns selection visuals back on where needed, so bind must run before those
        // adjustments.
        fun bind(item: MusicModel) {
            itemContainer = itemView
            thumbnail = itemView.findViewById(R.id.image)
            titleView = itemView.findViewById<TextView>(MusicR.id.line1)
            subtitleView = itemView.findViewById<TextView>(MusicR.id.line2)
            menuButton = itemView.findViewById<ImageView>(R.id.menu)
            checkView = itemView.findViewById(R.id.item_check_view)
            playingAnimation = itemView.findViewById<LottieAnimationView>(MusicR.id.lottie_current_playing)
            if (playingAnimation?.isAnimating == true) {
                playingAnimation?.cancelAnimation()
            }
            playingAnimation?.resetPlayingIndicator()

            titleView?.text = item.filename
            titleView?.applyTitleStyle()
            // Hidden rows never show a second line, so the subtitle is hidden on every bind.
            subtitleView?.visibility = View.GONE
            menuButton?.setOnClickListener {
                showBottomSheet(item)
            }


            // Loads artwork from the item's uri into the thumbnail. Both the activity and the
            // thumbnail are force-unwrapped here, so a null activity or a layout without
            // R.id.image throws.
            Glide.with(activity!!)
                    .load(item.uri)
                    .placeholder(MusicR.drawable.ic_placeholder_small)
                    .error(MusicR.drawable.ic_placeholder_small)
                    .into(thumbnail!!)

            // Hidden by default. onBindContentViewHolder shows it again when selectionMode is on.
            checkView?.setVisibility(View.GONE)
        }

        // Per-row action sheet for a single track, offering file info and unlock. It does nothing
        // once the activity is no longer alive.
        private fun showBottomSheet(item: MusicModel) {
            if (ThemeUtils.isActivityAlive(activity)) {
                val view = activity!!.layoutInflater.inflate(R.layout.hidden_music_bottomsheet, null)
                val dialog = BottomSheetUtility.createBottomSheetDialog(activity)
                dialog.setContentView(view)
                dialog.show()
                dialog.setCanceledOnTouchOutside(true)

                val songName: TextView? = dialog.findViewById<TextView>(R.id.song_name)
                val unlockLayout: LinearLayout? = dialog.findViewById<LinearLayout?>(R.id.unlock_layout)
                val infoActionLayout: LinearLayout? = dialog.findViewById<LinearLayout>(R.id.action_detail)

                songName?.text = item.filename

                // The move tasks take a list, so the single item is wrapped in a one-element list.
                val listMusic = ArrayList<MusicModel>().apply {
                    add(item)
                }

                // The info dialog opens first and the sheet is then dismissed, so the dialog does
                // not depend on the sheet staying open.
                infoActionLayout?.setOnClickListener {
                    showFileInfo(item)
                    dialog.dismiss()
                }

                // The sheet is dismissed before the confirmation appears. The title always reads
                // "<unlocked> 1 <music library>" because this path handles exactly one item.
                unlockLayout?.setOnClickListener {
                    dialog.dismiss()

                    val title = activity!!.resources.getString(ThemeR.string.unlocked)
                    val body = activity!!.resources.getString(ThemeR.string.music_move_public)

                    showCommonActionDialog(
                        activity!!,
                        ThemeR.drawable.ic_lock_lined,
                        "$title 1 ${activity!!.resources.getString(ThemeR.string.string_music_library)}",
                        body,
                        title,
                        activity!!.getString(R.string.cancel_dialog),
                        { moveItemsToPublic(listMusic) },
                        { }
                    )
                }
            }
        }

        // Picks the scoped-storage task or the legacy task based on
        // ThemeUtils.shouldUseScopedStorage. Both run on the shared thread-pool executor with the
        // same true flag. The adapter does not remove the row itself; items changes only when
        // updateAndNoitfy is called.
        private fun moveItemsToPublic(items: ArrayList<MusicModel>) {
            if (ThemeUtils.shouldUseScopedStorage(activity)) {
                MoveMusicAsyncTaskForR(
                    activity,
                    getFileListener(),
                    items,
                    true
                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            } else {
                MoveMusicAsyntask(
                    activity!!,
                    getFileListener(),
                    items,
                    true
                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }

        // Builds a key-value list for the info dialog from the file at item.filePath and from the
        // model's fields.
        private fun showFileInfo(item: MusicModel) {
            val hostActivity = activity
            if (hostActivity == null || !ThemeUtils.isActivityAlive(hostActivity)) return

            val path = item.filePath
            val file = File(path)
            // File.length returns 0 for a missing file, so a missing file shows a zero size
            // instead of failing. The value goes to formatFileSize as a Double, with 2 decimals
            // requested.
            val fileLength = file.length().toString().toDouble()
            val calendar = Calendar.getInstance()
            // File.lastModified returns 0 when the file is missing, so the date shown would then
            // be the epoch.
            calendar.time = Date(file.lastModified())

            val details = ArrayList<KeyValueModel>()

            // Name and location rows are added only when non-empty. Size and date rows are always
            // present, so the dialog never has fewer than two rows.
            if (!item.filename.isNullOrEmpty()) {
                details.add(KeyValueModel(hostActivity.resources?.getString(ThemeR.string.File_name), item.filename))
            }

            details.add(KeyValueModel(hostActivity.resources?.getString(ThemeR.string.File_size), "" + ThemeUtils.formatFileSize(fileLength, 2)))

            if (!item.fileLocation.isNullOrEmpty()) {
                details.add(KeyValueModel(hostActivity.resources?.getString(ThemeR.string.location), item.fileLocation))
            }

            details.add(KeyValueModel(hostActivity.resources?.getString(ThemeR.string.Date), MusicUtils.formatDate(calendar)))

            showCommonInfoDialog(
                hostActivity,
                details,
                hostActivity.getString(ThemeR.string.info),
                hostActivity.getString(ThemeR.string.wp_auto_clean_okay),
                ThemeR.drawable.ic_folder_properties,
                null
            )
        }

        // These return null until the first bind, because the views are looked up in bind.
        fun getCheckView(): CheckView? {
            return checkView
        }

        fun getItemContainer(): View? {
            return itemContainer
        }

        fun getMenuButton(): ImageView? {
            return menuButton
        }
    }

    /**
     * The highlight colour is computed before the callback exists, so rows bound after
     * construction already have it.
     */
    init {
        updateHighlightColor()
        actionModeCallback = object : ActionMode.Callback {
            // Notifies the pager listener first, then inflates the shared multiselect menu.
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                pagerListener?.onPagerHide()
                mode.menuInflater.inflate(R.menu.video_history_multiselect, menu)
                return true
            }

            // Stores the mode so updateSelectionUi can set its title. Unlock is hidden from the
            // menu because the clean bar's button offers it instead.
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                setActionMode(mode)
                menu.findItem(R.id.action_unlock).isVisible = false
                menu.findItem(R.id.action_delete).isVisible = true


                // setupCleanBar rewrites the bar's labels and listeners before updateCleanBarCount
                // decides whether to show or hide it.
                setupCleanBar()
                updateCleanBarCount()

                return false
            }

            // Select-all and delete are the only items handled. Every click returns false.
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.action_select_all -> selectAll()
                    R.id.action_delete -> showDeleteDialog()
                }
                return false
            }

            // Undoes selection completely: the bar slides out, the pager listener is told, both
            // selection stores are emptied, and a full rebind hides the check views and restores
            // normal backgrounds.
            override fun onDestroyActionMode(mode: ActionMode) {
                findCleanBar()?.let { hideCleanBar(it) }
                pagerListener?.onPagerShow()
                selectionMode = false
                selectedItems.clear()
                checkedItems?.clear()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Opens the delete confirmation only when there is something to delete. Confirming calls
     * deleteFiles.
     */
    private fun showDeleteDialog() {
        if (ThemeUtils.isActivityAlive(activity) && selectedItems.isNotEmpty()) {
           DeleteDialog(
                activity!!,
                activity!!.getString(ThemeR.string.delete_trash_music),
                activity!!.getString(ThemeR.string.delete_dialog_body_audio),
                object : DeleteDialogListener {
                    override fun onResult(isDelete: Boolean?) {
                        deleteFiles()
                    }
                }, true
            )
        }

    }

    /**
     * The bar given through setBottomBar takes priority, and the activity's own view tree is the
     * fallback. Returns null when neither contains the bar.
     */
    private fun findCleanBar(): View? {
        bottomBarView?.findViewById<View>(ThemeR.id.clean_bottom_bar)?.let { return it }

        return activity?.findViewById(ThemeR.id.clean_bottom_bar)
    }

    /**
     * Adapts a bar shared with other screens for unlocking. It sets the icon, the labels, the
     * primary button that opens the unlock dialog, and a deselect button.
     */
    private fun setupCleanBar() {
        val bar = findCleanBar() ?: return
        // Assumes the bar's first child is a ViewGroup whose first child is the icon. Any
        // exception, such as the bar not being a ViewGroup, is swallowed, so restyling is
        // best-effort and the label setup below still runs.
        try {
            val content = (bar as ViewGroup).getChildAt(0)
            if (content is ViewGroup) {
                val icon = content.getChildAt(0)
                if (icon is ImageView) {
                    icon.setImageResource(ThemeR.drawable.new_unlock_icon)

                    val lp = icon.layoutParams
                    if (lp != null && activity != null) {
                        // Converts 38dp to pixels. For example, at density 2.75 the result is
                        // 104.5, which truncates to 104 px for both width and height.
                        val px = (38 * activity!!.resources.displayMetrics.density).toInt()
                        lp.width = px
                        lp.height = px
                        icon.layoutParams = lp
                    }
                }
            }
        } catch (_: Exception) {
        }

        // Makes the label's container visible and hides the container's first child unless that
        // child is the label itself.
        val freeLabel = bar.findViewById<TextView?>(ThemeR.id.clean_bar_free)
        freeLabel?.let {
            val parent = it.parent as? ViewGroup
            if (parent != null) {
                parent.visibility = View.VISIBLE
                if (parent.childCount > 0) {
                    val first = parent.getChildAt(0)
                    if (first != it) first.visibility = View.GONE
                }
            }
        }

        freeLabel?.text = activity?.getString(ThemeR.string.cleaner_selected)

        val btn = bar.findViewById<View>(ThemeR.id.btn_clean_now)
        val txt = bar.findViewById<View>(ThemeR.id.txt_clean_now)
        (txt as? TextView)?.text = activity?.getString(ThemeR.string.unlocked)

        btn?.setOnClickListener {
            showUnlockDialog()
        }

        // Finishing the action mode runs onDestroyActionMode, which clears the selection and hides
        // this bar.
        bar.findViewById<View?>(ThemeR.id.btn_clean_deselect)?.setOnClickListener {
            actionMode?.finish()
        }
    }

    /**
     * Returns early if the bar is already hidden. Otherwise it slides the bar down by its height,
     * or by 200px if it has not been measured, over 250ms. At the end it marks the bar GONE and
     * resets the translation so the next showCleanBar starts from a clean state.
     */
    private fun hideCleanBar(bar: View) {
        if (bar.visibility != View.VISIBLE) return
        bar.animate()
            .translationY(if (bar.height > 0) bar.height.toFloat() else 200f)
            .setDuration(250L)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction { bar.visibility = View.GONE; bar.translationY = 0f }
            .start()
    }

    /**
     * When the bar is already visible it only pulls back a bar that is sliding out, so repeated
     * count updates do not restart the slide-in.
     */
    private fun showCleanBar(bar: View) {
        if (bar.visibility == View.VISIBLE) {
            if (bar.translationY != 0f) {
                bar.animate().cancel()
                bar.animate()
                    .translationY(0f)
                    .setDuration(250L)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
            return
        }

        // Wait for the layout pass so bar.height is known
        bar.post {
            // Start below the screen edge, falling back to 200px when the height is still 0
            bar.translationY = if (bar.height > 0) bar.height.toFloat() else 200f
            // Visibility is set only after the offset is applied, so the bar never flashes at its
            // final position.
            bar.visibility = View.VISIBLE
            bar.animate()
                .translationY(0f)
                .setDuration(250L)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }

    /**
     * Shows the bar while at least one item is selected and hides it at zero. For example, 3
     * selected gives the music_count plural for quantity 3 as the subtitle.
     */
    private fun updateCleanBarCount() {
        val selected = selectedItems.size
        val bar = findCleanBar()
        val countView = bar?.findViewById<TextView?>(ThemeR.id.clean_bar_count)
        val subtitleView = bar?.findViewById<TextView?>(ThemeR.id.clean_bar_free)

        // The lookups above are all null-safe, so this is where a missing bar ends the update.
        if (bar == null) return

        if (selected > 0) {
            // Replaces the label text that setupCleanBar set, putting the pluralised count in the
            // subtitle slot and the "selected" label in the count slot.
            countView?.text = activity?.getString(ThemeR.string.cleaner_selected)
            subtitleView?.text = activity?.resources?.getQuantityString(ThemeR.plurals.music_count, selected, selected)

            showCleanBar(bar)
        } else {
            hideCleanBar(bar)
        }
    }

    /**
     * Must be called before action mode starts for its bar to be found. Otherwise findCleanBar
     * searches the activity.
     */
    fun setBottomBar(bar: View?) {
        this.bottomBarView = bar
    }
    /**
     * Confirms moving every selected item to public storage, or shows a toast when nothing is
     * selected. With 3 selected, the title reads "<unlocked> 3 <music library>".
     */
    private fun showUnlockDialog() {
        if(activity !=null && ThemeUtils.isActivityAlive(activity)){
            if (selectedItems.isNotEmpty()) {
                val unlocked = activity!!.resources.getString(ThemeR.string.unlocked)
                showCommonActionDialog(
                    activity!!,
                    ThemeR.drawable.new_unlock_icon,
                    unlocked + " "+selectedItems.size+" "+activity!!.resources.getString(ThemeR.string.string_music_library),
                    activity!!.resources.getString(ThemeR.string.music_move_public),
                    unlocked,
                    activity!!.getString(R.string.cancel_dialog),
                    {
                        // Uses the same storage-based choice of task as moveItemsToPublic, but is
                        // given selectedItems itself instead of a one-item list.
                        if (ThemeUtils.shouldUseScopedStorage(activity)) {
                            MoveMusicAsyncTaskForR(
                                activity,
                                getFileListener(),
                                selectedItems,
                                true
                            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        } else {
                            MoveMusicAsyntask(
                                activity!!,
                                getFileListener(),
                                selectedItems,
                                true
                            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        }

                    },
                    {
                    }
                )

            } else {
                Toast.makeText(activity, activity?.getString(ThemeR.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Acts as a toggle. If the selection size equals the list size, everything is deselected;
     * otherwise the selection is rebuilt from scratch in list order. For example, with 5 items and
     * 2 selected, it clears and then adds all 5; with 5 of 5 selected, it clears.
     */
    fun selectAll() {
        items?.let { list ->
            if (selectedItems.size == list.size) {
                selectedItems.clear()
                checkedItems?.clear()
            } else {
                selectedItems.clear()
                checkedItems?.clear()
                for (i in 0 until list.size) {
                    checkedItems?.put(i, true)
                    selectedItems.add(list[i])
                }
            }
            updateSelectionUi()
            // A full rebind is needed because, unlike toggleSelection, this does not touch
            // individual holders.
            notifyDataSetChanged()
        }
    }

    // Toggle selection state of an item
    private fun toggleSelection(holder: ViewHolder, image: MusicModel, position: Int) {
        // Changes only the given holder's views instead of notifying the adapter, so only that row
        // repaints. selectedItems is matched by model, while checkedItems is keyed by content
        // position.
        if (selectedItems.contains(image)) {
            selectedItems.remove(image)
            checkedItems?.delete(position)
            holder.getItemContainer()?.setBackgroundColor(normalColor)
            holder.getCheckView()?.setChecked(false)

        } else {
            selectedItems.add(image)
            checkedItems?.put(position, true)
            holder.getCheckView()?.setChecked(true)
            holder.getItemContainer()?.setBackgroundColor(highlightColor)

        }

        updateSelectionUi()
    }

    // Update UI to reflect selected items count
    private fun updateSelectionUi() {
        // The title is set only while an action mode exists, for example "3 <selected>". The clean
        // bar count is updated either way.
        if(actionMode!=null){
            val selectedCount = selectedItems.size
            val selectedText = "$selectedCount ${activity?.getString(ThemeR.string.selected)}"
            actionMode?.title = selectedText
        }

        updateCleanBarCount()
    }

    /**
     * In day mode the colour is light gray, replaced by a semi-transparent colour for translucent
     * or transparent-background themes. In night mode it uses the checked-navigation colour. If
     * the activity is not alive, the colour is left unchanged.
     */
    private fun updateHighlightColor() {
        if(ThemeUtils.isActivityAlive(activity)){
            if (!ThemeUtils.isNightMode(activity)) {
                highlightColor = activity!!.resources.getColor(ThemeR.color.material_gray_200)
                if(ThemeUtils.isTranslucentTheme(activity) || ThemeUtils.isTransparentBackgroundTheme(activity)){
                    highlightColor = activity!!.resources.getColor(ThemeR.color.semi_transparent_c)
                }
            }else{
                highlightColor = activity!!.resources.getColor(ThemeR.color.night_mode_bg_checkednav)
            }
        }
    }

    /**
     * Counts content rows only. Ad rows are added and their positions mapped by
     * NativeAdBaseAdapter.
     */
    override fun getContentItemCount(): Int = items?.size ?: 0

    /**
     * contentPosition indexes items directly, with ad rows excluded. It is assumed to be below
     * list.size whenever the list is non-empty.
     */
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, contentPosition: Int) {
        if (holder is ViewHolder) {
            items?.let { list ->
                if (list.size > 0) {
                    val item = list[contentPosition]
                    holder.bind(item)
                    selectionMode?.let {
                        if (it) {
                            holder.getCheckView()?.setVisibility(View.VISIBLE)
                            holder.getMenuButton()?.setVisibility(View.GONE)
                        } else {
                            holder.getCheckView()?.setVisibility(View.GONE)
                            holder.getMenuButton()?.setVisibility(View.VISIBLE)
                        }
                    }
                    // Highlight and check state come from selectedItems on every bind, so a
                    // recycled row never keeps another item's selection look.
                    if (selectedItems.contains(item)) {
                        holder.getItemContainer()?.setBackgroundColor(highlightColor)
                        holder.getCheckView()?.setChecked(true)
                    } else {
                        holder.getItemContainer()?.setBackgroundColor(normalColor)
                        holder.getCheckView()?.setChecked(false)
                    }
                    // Any running action mode is finished first. Only the press that turns
                    // selection mode on consumes the event and selects the pressed row.
                    holder.getItemContainer()?.setOnLongClickListener {
                        actionMode?.finish()
                        if (!selectionMode) {
                            selectionMode = true
                            // An action mode starts only when the host is PrivateVideoActivity.
                            // With other hosts, selection mode runs without an action-mode title.
                            if (activity is PrivateVideoActivity) {
                                (activity as PrivateVideoActivity).startSupportActionMode(actionModeCallback)
                            }
                            // The pressed item is selected first, then all rows rebind so every
                            // row switches to showing its check view.
                            toggleSelection(holder, item, contentPosition)
                            notifyDataSetChanged()
                            return@setOnLongClickListener true
                        } else {
                            return@setOnLongClickListener false
                        }
                    }

                    // In selection mode a tap toggles the row. Otherwise the whole current list
                    // and the tapped content position go to the player listener.
                    holder.getItemContainer()?.setOnClickListener {
                        if (selectionMode) {
                            toggleSelection(holder, item, contentPosition)
                        } else {
                            playerListener?.onMusicClick(items, contentPosition)
                        }
                    }
                }
            }
        }
    }
    /**
     * Inflates only content rows; ad rows come from the base adapter.
     */
    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(MusicR.layout.music_hider_layout, parent, false)
        return ViewHolder(view) // Return the ViewHolder
    }

    fun setActionMode(mode: ActionMode?) {
        actionMode = mode
    }
    /**
     * Does not rebind, so rows already on screen change their layout only at their next bind.
     */
    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
    }

    fun getActionMode(): ActionMode? {
        return actionMode
    }

    fun getActionModeCallback(): ActionMode.Callback {
        return actionModeCallback
    }

     /**
      * Swaps in a new list reference and rebinds everything. selectedItems is not pruned against
      * the new list.
      */
     fun updateAndNoitfy(list: ArrayList<MusicModel>?) {
        items = list
        notifyDataSetChanged()

    }

    fun getPagerListener(): HiderPagerListener? {
        return pagerListener
    }

    /**
     * Passed to both move-task variants so they can report moved files.
     */
    fun getFileListener(): IMovedFilelistener? {
        return fileListener
    }
    /**
     * The selection is copied first because actionMode.finish runs onDestroyActionMode, which
     * clears selectedItems. Only the copied items that were deleted are passed to removeAll.
     */
    private fun deleteFiles() {
        if (selectedItems.isNotEmpty()) {
            val listMusic = ArrayList<MusicModel>()
            listMusic.addAll(selectedItems)
            val deleted = ArrayList<MusicModel>()
            listMusic.forEach { selectedImages ->
                try {
                    if(ThemeUtils.hasScopedStorage()){
                        if(selectedImages.uri!=null && selectedImages.uri.toString().startsWith("content://")){
                            val documentFile = DocumentFile.fromSingleUri(activity!!, selectedImages.uri!!)
                            if (documentFile?.delete() == true) deleted.add(selectedImages)
                        }else{
                            val fileToDelete = File(selectedImages.filePath)
                            if (!fileToDelete.exists() || fileToDelete.delete()) {
                                deleted.add(selectedImages)
                            }
                        }
                    }else{
                        val fileToDelete = File(selectedImages.filePath)
                        if (!fileToDelete.exists() || fileToDelete.delete()) {
                            deleted.add(selectedImages)
                        }
                    }

                } catch (e: Exception) {
                }

            }
            // Rows are removed from items and rebound before the action mode is finished, so the
            // clearing in onDestroyActionMode cannot affect which rows are removed.
            if (deleted.size == listMusic.size) {
                Toast.makeText(activity, activity?.getString(ThemeR.string.file_delete_success), Toast.LENGTH_SHORT).show()
            }
            // Remove deleted items
            items?.removeAll(deleted)

            // Notify the adapter that the data has changed
            notifyDataSetChanged()

            // Finish the action mode
            actionMode?.finish()
        }
    }

    /**
     * Receives the adapter's current list and the tapped row's content position, which excludes ad
     * rows.
     */
    interface MusicPlayerListener {
        fun onMusicClick(list: ArrayList<MusicModel>?, position: Int)
    }
}
