/*
 * Shows a list of ListItem rows in list or grid layout, optionally with a header row of folder
 * shortcuts on top, and turns the user's selection into file operations. Selection lives in the
 * base adapter's selectedKeys, which holds path hash codes. onSelectionChanged wires a bottom bar
 * for the whole selection, and openWithItemClick opens a bottom sheet for one row. Both routes
 * call the same operation methods, where a ListItem means that row and null means the current
 * selection. Long work runs on AsyncTask executors or ensureBackgroundThread and reports back
 * through the delete, move, compress and copy callbacks, which end in refreshItems or
 * refreshHeaderContent. isHeaderShow shifts adapter positions by one in getItemCount,
 * getItemViewType and onBindViewHolder.
 */
package com.simplemobiletools.filemanager.pro.adapters

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.os.AsyncTask
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.util.Pair
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.photosgallery.FileDeleteListener
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.applyTitleStyle
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.ui.CheckView
import com.simplemobiletools.commons.activities.BaseSimpleActivity
import com.simplemobiletools.commons.adapters.AdapterForFolders
import com.simplemobiletools.commons.adapters.MyRecyclerViewAdapter
import com.simplemobiletools.commons.asynctasks.CopyTask
import com.simplemobiletools.commons.dialogs.ConfirmationDialog
import com.simplemobiletools.commons.dialogs.FileConflictDialog
import com.simplemobiletools.commons.dialogs.FilePickerDialog
import com.simplemobiletools.commons.dialogs.PropertiesDialog
import com.simplemobiletools.commons.dialogs.RenameDialog
import com.simplemobiletools.commons.dialogs.RenameItemDialog
import com.simplemobiletools.commons.extensions.baseConfig
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import com.simplemobiletools.commons.extensions.beVisibleIf
import com.simplemobiletools.commons.extensions.formatSize
import com.simplemobiletools.commons.extensions.getAvailableStorageSize
import com.simplemobiletools.commons.extensions.getDocumentFile
import com.simplemobiletools.commons.extensions.getDoesFilePathExist
import com.simplemobiletools.commons.extensions.getFilenameFromPath
import com.simplemobiletools.commons.extensions.getIsPathDirectory
import com.simplemobiletools.commons.extensions.getParentPath
import com.simplemobiletools.commons.extensions.hasProperStoredTreeUri
import com.simplemobiletools.commons.extensions.highlightTextPart
import com.simplemobiletools.commons.extensions.isPathOnOTG
import com.simplemobiletools.commons.extensions.toast
import com.simplemobiletools.commons.helpers.ensureBackgroundThread
import com.simplemobiletools.commons.helpers.getFilePlaceholderDrawables
import com.simplemobiletools.commons.interfaces.CopyMoveListener
import com.simplemobiletools.commons.interfaces.ItemOperationsListener
import com.simplemobiletools.commons.models.FileDirItem
import com.simplemobiletools.commons.models.FolderItem
import com.simplemobiletools.commons.views.MyRecyclerView
import com.simplemobiletools.filemanager.pro.DeleteFilesAsyncTask
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.compress.CompressFilesAsyncTask
import com.simplemobiletools.filemanager.pro.compress.DeCompressFilesAsyncTask
import com.simplemobiletools.filemanager.pro.compress.FileCompressListener
import com.simplemobiletools.filemanager.pro.dialogs.CompressAsDialog
import com.simplemobiletools.filemanager.pro.extensions.config
import com.simplemobiletools.filemanager.pro.extensions.endsWithZip
import com.simplemobiletools.filemanager.pro.extensions.isPathNotProtected
import com.simplemobiletools.filemanager.pro.extensions.openFileWithAnyApp
import com.simplemobiletools.filemanager.pro.extensions.shareFilePaths
import com.simplemobiletools.filemanager.pro.models.ListItem
import com.simplemobiletools.filemanager.pro.move.FilesMoveListener
import com.simplemobiletools.filemanager.pro.move.MoveFilesAsyncTask
import com.stericson.RootTools.RootTools

import java.io.File
import java.util.Locale

/**
 * Adapter for the file list, with an optional header row (view type 0) holding the folders list
 * above the items. An item's key is the hashCode of its path, so items whose paths hash
 * alike share one key.
 */
class ItemsAdapter(
    activity: BaseSimpleActivity,
    private var isHeaderShow: Boolean,
    private var folderItems: ArrayList<FolderItem>,
    private val bottomNavigation: View?,
    private var listItems: MutableList<ListItem>,
    private var listener: ItemOperationsListener?,
    recyclerView: MyRecyclerView,
    val isHeaderContent: Boolean,
    itemClick: (Any) -> Unit
) : MyRecyclerViewAdapter(activity, recyclerView, itemClick),
    FileDeleteListener, FilesMoveListener, FileCompressListener {

    /**
     * Holds the sheet from the latest openWithItemClick call, and dismissBottomSheet closes
     * whatever this holds, so opening a new sheet replaces the reference to the previous one.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Captures the constructor flag once. onSelectionChanged later clears isHeaderShow and
     * refreshHeaderContent rebuilds it from this value, so an adapter built without the header
     * never gains one.
     */
    private val isHeaderAllowed = isHeaderShow
    /**
     * Set to 1 or 0 whenever getItemViewType is asked about position 0, then subtracted from every
     * other position. Later positions therefore use the offset recorded at the last position-0
     * query.
     */
    private var headerOffset = 0
    /**
     * Assigned by initDrawables during init. bindItemView uses it as the placeholder when
     * iconCache has no drawable for a file's extension.
     */
    private lateinit var fileDrawable: Drawable

    private var folderDrawable: Drawable? = null
    private var sectionTextSize = 0f
    /**
     * Maps a lowercase extension to a placeholder drawable. initDrawables replaces this empty map
     * with the one from getFilePlaceholderDrawables.
     */
    private var iconCache: HashMap<String, Drawable> = HashMap()
    /**
     * List.hashCode is computed from the elements, so updateItems treats a new list with equal
     * contents as unchanged.
     */
    private var listHash = listItems.hashCode()
    /**
     * An empty value means names are shown plain; otherwise bindItemView colors the matching part
     * of each name.
     */
    private var highlightText = ""

    /**
     * Read once at construction. getItemToLoad rewrites OTG paths into document URIs only when
     * this is true.
     */
    private val isSafAccess = activity.hasProperStoredTreeUri(true)

    private val config = activity.config

    private val sortMode: Int = config.viewType
    /**
     * Fixed for the adapter's lifetime because it is a val read once from config.viewType; only
     * the value 2 selects grid mode.
     */
    private val isGridView = sortMode == 2

    /**
     * Read once. getFolderIcon uses it to choose between the dark and light folder drawables.
     */
    private var isDarkTheme = ThemeUtils.isDarkTheme(activity)

    /**
     * Runs after the property initializers declared above it, so isDarkTheme and config are
     * already set when initDrawables reads them.
     */
    init {
        initDrawables()
    }

    private fun initDrawables() {
        folderDrawable = getFolderIcon()
        // Drawable alpha runs from 0 to 255, so 180 draws the shared folder icon partly
        // transparent on every directory row.
        folderDrawable?.alpha = 180
        fileDrawable = resources.getDrawable(com.simplemobiletools.commons.R.drawable.ic_file_generic)
        iconCache = getFilePlaceholderDrawables(activity)
    }

    /**
     * Only the first key of selectedKeys is checked, and only when isOneItemSelected() holds.
     */
    private fun isSingleFileSelected(): Boolean {
        if (isOneItemSelected()) {
            val item = findItemByKey(selectedKeys.first())
            // A directory, or a key that no longer matches any row, gives false, which hides the
            // open-with buttons.
            if (item != null && !item.isDirectory) {
                return true
            }
        }
        return false
    }

    /**
     * In this menu only R.id.select_all is handled, in actionItemPressed.
     */
    override fun getActionMenuId() = R.menu.menu_favorites

    /**
     * These action-mode hooks are left empty; the operation buttons are wired in
     * onSelectionChanged instead.
     */
    override fun onActionModeCreated() {
    }

    override fun onActionModeDestroyed() {}

    override fun prepareActionMode(menu: Menu) {}

    override fun getItemKeyPosition(key: Int): Int {
        // Returns -1 when no row's path hashes to key. When two paths collide, the first matching
        // row wins.
        return listItems.indexOfFirst { it.path.hashCode() == key }
    }

    override fun getItemSelectionKey(position: Int): Int? {
        // position indexes listItems directly, with no header offset, and an out-of-range position
        // gives null.
        return listItems.getOrNull(position)?.path?.hashCode()
    }

    /**
     * Section titles are never counted, so actionItemPressed compares the selection only against
     * real files and folders.
     */
    override fun getSelectableItemCount() = listItems.filter { !it.isSectionTitle }.size

    override fun onSelectionChanged() {

        // The global flag makes bindItemView swap the three-dot menus for check boxes on every
        // row. Clearing isHeaderShow drops the header from getItemCount until refreshHeaderContent
        // restores it.
        com.simplemobiletools.commons.helpers.isSelectionModeActive = true
        isHeaderShow = false

        // The bar is only shown here. It is never hidden when the selection empties; finishActMode
        // is what sets it back to GONE.
        if (selectedKeys.isNotEmpty()) bottomNavigation?.visibility = View.VISIBLE

        val sendLayoutButton = bottomNavigation?.findViewById<LinearLayout>(R.id.bottom_send)
        val deleteLayoutButton = bottomNavigation?.findViewById<LinearLayout>(R.id.bottom_delete)
        val moveLayoutButton = bottomNavigation?.findViewById<LinearLayout>(R.id.bottom_move)
        val renameLayoutButton = bottomNavigation?.findViewById<LinearLayout>(R.id.bottom_rename)
        val propertyLayoutButton = bottomNavigation?.findViewById<LinearLayout>(R.id.bottom_details)
        val copyToLayoutButton = bottomNavigation?.findViewById<LinearLayout>(R.id.bottom_copyto)
        val copyPathLayoutButton =
            bottomNavigation?.findViewById<LinearLayout>(R.id.bottom_copy_path)
        val hideButton = bottomNavigation?.findViewById<LinearLayout>(R.id.bottom_hide)
        val unhideButton = bottomNavigation?.findViewById<LinearLayout>(R.id.bottom_unhide)
        val compressButton = bottomNavigation?.findViewById<LinearLayout>(R.id.bottom_compress)
        val decompressButton = bottomNavigation?.findViewById<LinearLayout>(R.id.bottom_decompress)
        val openWithButton = bottomNavigation?.findViewById<LinearLayout>(R.id.bottom_openwith)

        // Open-with is offered only when exactly one item is selected and it is not a directory.
        openWithButton?.beVisibleIf(isSingleFileSelected())

        // Decompress appears as soon as any selected path passes endsWithZip, even if the other
        // selected items are not archives.
        decompressButton?.beVisibleIf(
            getSelectedItems().map { it.path }.any { it.endsWithZip() }
        )

        // Compress reads the decompress button's state, so decompress has to be updated first.
        // Without a decompress button, compress gets beVisibleIf(false).
        compressButton?.beVisibleIf((decompressButton != null && !decompressButton.isVisible))

        // Copy path appears only for a one-item selection, because copyPathToClipboard copies just
        // getFirstItemPath.
        copyPathLayoutButton?.apply {
            beVisibleIf(isOneItemSelected())
        }

        // Passing null makes updateHideButtons count hidden and visible names over the whole
        // selection.
        updateHideButtons(hideButton, unhideButton, null)

        // In header-content mode rename, move, hide and copy-to are hidden. The else branch shows
        // rename, move and copy-to again but leaves the hide button as updateHideButtons set it.
        if (isHeaderContent) {
            renameLayoutButton?.apply { visibility = View.GONE }
            moveLayoutButton?.apply { visibility = View.GONE }
            hideButton?.apply { visibility = View.GONE }
            copyToLayoutButton?.apply { visibility = View.GONE }
        } else {
            renameLayoutButton?.apply { visibility = View.VISIBLE }
            moveLayoutButton?.apply { visibility = View.VISIBLE }
            copyToLayoutButton?.apply { visibility = View.VISIBLE }
        }

        // The listeners are set again on every selection change. Each one passes null, so the
        // operation reads the current selection at the moment of the click.
        sendLayoutButton?.setOnClickListener {
            shareItems(null)
        }

        deleteLayoutButton?.setOnClickListener {
            confirmDeleteSelected()
        }
        moveLayoutButton?.setOnClickListener {
            copyOrMoveSelected(false, null)
        }
        renameLayoutButton?.setOnClickListener {
            renameItems(null)
        }

        propertyLayoutButton?.setOnClickListener {
            showProperties(null)
        }
        copyToLayoutButton?.setOnClickListener {
            copyOrMoveSelected(true, null)
        }
        copyPathLayoutButton?.setOnClickListener {
            copyPathToClipboard(null)
        }
        openWithButton?.setOnClickListener {
            openWith(null)
        }

        hideButton?.setOnClickListener {
            setItemsHidden(true, null)
        }

        unhideButton?.setOnClickListener {
            setItemsHidden(false, null)
        }

        compressButton?.setOnClickListener {
            compressItems(null)
        }

        decompressButton?.setOnClickListener {
            decompressItem(null)
        }
    }

    /**
     * Deletes either one item (item plus pos) or, with item null, every row whose key is in selectedKeys;
     * pos is ignored in that case. Rows leave listItems before DeleteFilesAsyncTask deletes the
     * files on the thread pool.
     */
    private fun deleteItems(item: ListItem?, pos: Int) {
        // With item null, getFirstItemPath gives the first selected row in list order. That single
        // path decides both the root check and the SAF prompt for the whole batch; an empty
        // selection gives an empty path.
        val firstPath = item?.path ?: getFirstItemPath()

        val isDeletingSdCard = activity.isPathNotProtected(firstPath)
        // A path for which isPathNotProtected holds is deleted only when RootTools.isRootAvailable() is true.
        if (isDeletingSdCard && !RootTools.isRootAvailable()) {
            activity.toast(R.string.rooted_device_only)
        } else {
            activity.handleSAFDialog(firstPath) { granted ->
                if (granted) {
                    // The size is only a capacity hint, so a single-item delete also works when
                    // selectedKeys is empty.
                    val fileDirItemToDelete = ArrayList<ListItem>(selectedKeys.size)
                    val positions = ArrayList<Int>()
                    if (item != null) {
                        fileDirItemToDelete.add(item)
                        positions.add(pos)
                    } else {
                        for (selectedKey in selectedKeys) {
                            val position =
                                listItems.indexOfFirst { it.path.hashCode() == selectedKey }
                            // Keys whose row has already left listItems are skipped rather than
                            // failing.
                            if (position != -1) {
                                positions.add(position)
                                fileDirItemToDelete.add(listItems[position])
                            }
                        }
                    }
                    // remove from the end so the remaining indexes stay valid
                    positions.sortDescending()
                    positions.forEach {
                        // This size check drops any stale index, including the -1 that
                        // confirmDeleteSelected never uses here but a caller could pass with an
                        // item.
                        if (it < listItems.size) {
                            listItems.removeAt(it)
                        }
                    }
                    // The adapter is passed as the FileDeleteListener, so onDeleteFinished calls
                    // refreshItems. That step notifies the listener and rebinds the list that was
                    // already shortened above.
                    DeleteFilesAsyncTask(
                        activity,
                        this,
                        fileDirItemToDelete
                    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }
        }
    }

    /**
     * The listener is notified first so it can reload data, and only then is selection mode ended
     * and the list rebound.
     */
    private fun refreshItems() {
        listener?.onHeaderFolderChanged(isHeaderContent)
        refreshHeaderContent(isHeaderContent)
    }

    /**
     * Leaves selection mode and shows the folder shortcuts again where the list had them.
     */
    fun refreshHeaderContent(isHeaderContent: Boolean) {
        // For example, with isHeaderAllowed true the header returns for ordinary lists
        // (isHeaderContent false) and stays hidden for header-content lists.
        isHeaderShow = isHeaderAllowed && !isHeaderContent
        finishActMode()
        notifyDataSetChanged()
    }

    override fun onDeleteFinished() {
        refreshItems()
    }

    /**
     * In-place bubble sort, highest ClickCount first. It is O(n²) but stable, so folders with equal ClickCount
     * keep their order. Empty and single-item lists pass through untouched because the loop range
     * is empty. For example, ClickCount values 3, 7, 5 become 7, 5, 3.
     */
    private fun sortFoldersDescending(folderList: ArrayList<FolderItem>) {
        var swapped = true
        while (swapped) {
            swapped = false
            for (i in 0 until folderList.size - 1) {
                if (folderList[i].ClickCount < folderList[i + 1].ClickCount) {
                    val temp = folderList[i]
                    folderList[i] = folderList[i + 1]
                    folderList[i + 1] = temp
                    swapped = true
                }
            }
        }
    }

    /**
     * HeaderViewHolder reads this when it builds its folder adapter, and updateFolderItems swaps
     * the list reference.
     */
    fun getFolderItems() = folderItems

    fun getOperationsListener() = listener
    fun hasHeaderContent() = isHeaderContent

    override fun getItemCount(): Int {
        // The header adds one row: five items with the header shown give a count of 6.
        return if (isHeaderShow)
            listItems.size + 1
        else
            listItems.size
    }

    /**
     * Position 0 returns header type 0 when isHeaderShow is true, and records the offset used for
     * the rest. Example: with the header shown, position 3 becomes listItems index 2.
     */
    override fun getItemViewType(position: Int): Int {
        var itemPosition = position
        if (itemPosition == 0 && isHeaderShow) {
            headerOffset = 1
            return 0
        } else if (itemPosition == 0) headerOffset = 0

        itemPosition -= headerOffset

        // 10: list row, 11: grid folder, 12: grid file
        if (itemPosition < listItems.size) {
            // With isGridView every row gets type 10. Otherwise directories get 11 and files get
            // 12, and positions past the end of the list fall back to 10.
            return if (isGridView) 10
            else if (listItems[itemPosition].isDirectory) 11
            else if (!listItems[itemPosition].isDirectory) 12
            else 10
        }
        return 10
    }

    fun updateFolderItems(folderItems: ArrayList<FolderItem>) {
        // Only the reference changes here. The header's folder adapter receives the new list
        // through updateFolders on the next onBindViewHolder.
        this.folderItems = folderItems
        notifyDataSetChanged()
    }

    /**
     * highlightText always ends equal to the argument. Whatever the hash test decides, listItems
     * is replaced and notifyDataSetChanged runs at the end, so every call rebinds all rows.
     */
    fun updateItems(newItems: ArrayList<ListItem>, highlightText: String = "") {

        if (newItems.hashCode() != listHash) {
            listHash = newItems.hashCode()
            this.highlightText = highlightText
            notifyDataSetChanged()
        } else if (this.highlightText != highlightText) {
            this.highlightText = highlightText
            notifyDataSetChanged()
        }

        listItems = newItems
        notifyDataSetChanged()
    }

    /**
     * Returns rows whose key is in selectedKeys, in list order rather than the order they were selected.
     */
    private fun getSelectedItems(): ArrayList<FileDirItem> {
        // Because ListItem rows are collected into an ArrayList<FileDirItem>, callers get
        // FileDirItem values and rely on path, name and isDirectory from that type.
        return listItems.filterTo(ArrayList<FileDirItem>()) { selectedKeys.contains(it.path.hashCode()) }
    }

    override fun finishActMode() {
        actMode?.finish()
        // Clearing the global flag makes the next bind show three-dot menus instead of check
        // boxes; the notifyDataSetChanged below triggers that bind.
        com.simplemobiletools.commons.helpers.isSelectionModeActive = false

        if (bottomNavigation != null && bottomNavigation.visibility == View.VISIBLE) bottomNavigation.visibility = View.GONE
        notifyDataSetChanged()
    }

    /**
     * getSelectableItemCount() excludes section titles, so this equality holds once every selectable row is in selectedKeys.
     * Pressing select-all at that point runs clearSelection() instead of selectAll().
     */
    override fun actionItemPressed(id: Int) {
        if (id == R.id.select_all) {
            if (getSelectableItemCount() == selectedKeys.size) {
                clearSelection()
                return
            }
            selectAll()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is HeaderViewHolder) {
            // The header sorts folderItems in place by ClickCount on every bind, so the shared
            // list handed out by getFolderItems is reordered as well.
            holder.bindFolderList { adapter ->
                sortFoldersDescending(folderItems)
                adapter.updateFolders(folderItems)
            }

        } else if (holder is MyRecyclerViewAdapter.ViewHolder) {

            // Adapter position 1 with the header shown maps to listItems index 0. Without the
            // header, positions map one to one.
            val realPosition = if (isHeaderShow)
                position - 1
            else
                position

            val listItem = listItems[realPosition]

            // Section titles pass false for both flags, and bindItemView returns early for them
            // after setting the text.
            holder.bindView(
                listItem,
                realPosition,
                listener,
                !listItem.isSectionTitle,
                !listItem.isSectionTitle,
                bottomNavigation
            ) { view, _ ->
                bindItemView(view, listItem, holder, realPosition)
            }

        }
        // This runs for both holder kinds, after the kind-specific binding above.
        bindViewHolder(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The header layout is inflated against recyclerView rather than parent. Every other type
        // maps to a row layout, and unknown types fall back to the list row.
        if (viewType == 0) {
            val view = layoutInflater.inflate(R.layout.header_recylerview, recyclerView, false)
            return HeaderViewHolder(view)
        }

        val layoutId = when (viewType) {
            10 -> R.layout.item_file_dir_list
            11 -> R.layout.item_grid_dir
            else -> if (viewType == 12) {
                R.layout.item_grid_file
            } else {
                R.layout.item_file_dir_list
            }
        }
        val view = layoutInflater.inflate(layoutId, parent, false)
        return MyRecyclerViewAdapter.ViewHolder(view)
    }

    private fun bindItemView(
        view: View,
        listItem: ListItem,
        holder: MyRecyclerViewAdapter.ViewHolder,
        position: Int
    ) {
        // Section title rows only get their text and size; they skip selection, icons and click
        // wiring.
        val isItemSelected = selectedKeys.contains(listItem.path.hashCode())
        if (listItem.isSectionTitle) {
            view.findViewById<TextView>(R.id.item_section)?.text = listItem.name
            view.findViewById<TextView>(R.id.item_section)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sectionTextSize)
            return
        }

        // Every lookup uses ?., so a layout that lacks an id simply skips that line. This lets one
        // method bind both list and grid layouts.
        view.findViewById<View>(R.id.item_frame)?.isSelected = isItemSelected
        view.findViewById<View>(R.id.item_frame1)?.isSelected = isItemSelected

        val fileName = listItem.name
        view.findViewById<TextView>(R.id.item_name)?.applyTitleStyle()
        // highlightTextPart gets the query and color_primary; an empty query keeps the plain name.
        view.findViewById<TextView>(R.id.item_name)?.text = if (highlightText.isEmpty()) {
            fileName
        } else {
            fileName.highlightTextPart(
                highlightText,
                view.context.resources.getColor(com.simplemobiletools.commons.R.color.color_primary)
            )
        }

        // check boxes in selection mode, the three-dot menu otherwise
        if (com.simplemobiletools.commons.helpers.isSelectionModeActive) {
            view.findViewById<View>(R.id.item_check_view)?.beVisible()
            view.findViewById<View>(R.id.item_check_view_grid)?.beVisible()
            view.findViewById<View>(R.id.threedot)?.beGone()
            view.findViewById<View>(R.id.threedot_grid)?.beGone()
        } else {
            view.findViewById<View>(R.id.item_check_view)?.beGone()
            view.findViewById<View>(R.id.item_check_view_grid)?.beGone()
            view.findViewById<View>(R.id.threedot)?.beVisible()
            view.findViewById<View>(R.id.threedot_grid)?.beVisible()
        }

        view.findViewById<CheckView>(R.id.item_check_view)?.setChecked(isItemSelected)
        view.findViewById<CheckView>(R.id.item_check_view_grid)?.setChecked(isItemSelected)

        // Both check views and both three-dot buttons pass the row together with its listItems
        // index, not the adapter position.
        view.findViewById<View>(R.id.item_check_view)?.setOnClickListener {
            holder.viewClicked(listItem, position)
        }
        view.findViewById<View>(R.id.item_check_view_grid)?.setOnClickListener {
            holder.viewClicked(listItem, position)
        }
        view.findViewById<View>(R.id.threedot)?.setOnClickListener {
            // The three-dot button opens the per-row bottom sheet for this row.
            openWithItemClick(listItem, position)
        }
        view.findViewById<View>(R.id.threedot_grid)?.setOnClickListener {
            openWithItemClick(listItem, position)
        }

        // Directories show the folder drawable with 4 px side padding and a child count. Files
        // show their formatted size in both detail fields.
        if (listItem.isDirectory) {
            view.findViewById<View>(R.id.item_icon)?.setPadding(4, 0, 4, 0)
            if (folderDrawable != null) {
                view.findViewById<ImageView>(R.id.item_icon)?.setImageDrawable(folderDrawable)
            } else {
                view.findViewById<ImageView>(R.id.item_icon)
                    ?.setImageDrawable(view.resources.getDrawable(R.drawable.ic_icon_folder__light))
            }
            view.findViewById<TextView>(R.id.item_details)?.text = getItemCountText(listItem)
            view.findViewById<TextView>(R.id.item_count)?.text = getItemCountText(listItem)
        } else {
            view.findViewById<View>(R.id.item_icon)?.setPadding(0, 0, 0, 0)
            view.findViewById<TextView>(R.id.item_details)?.text = listItem.size.formatSize()
            view.findViewById<TextView>(R.id.item_count)?.text = listItem.size.formatSize()

            // Example: "Photo.JPG" gives "jpg". A name with no dot gives the whole name
            // lowercased, such as "readme", which usually finds no iconCache entry and falls back
            // to fileDrawable.
            val extension = fileName.substringAfterLast(".").lowercase(Locale.ROOT)
            val placeholder = iconCache[extension] ?: fileDrawable
            // The corner radius is 8 dp converted by dpToPx, which is 16 px at density 2.0.
            val options = RequestOptions().placeholder(placeholder)
                .transform(CenterCrop(), RoundedCorners(dpToPx(8)))

            // An audio cover URI wins over the path. Glide is skipped when the activity is
            // destroyed or nothing could be resolved to load.
            val itemToLoad = listItem.audioImageUri ?: getItemToLoad(listItem.path)
            if (!activity.isDestroyed && itemToLoad != null) {
                Glide.with(activity).load(itemToLoad).apply(options)
                    .into(view.findViewById<ImageView>(R.id.item_icon))
            }
        }
    }

    private fun getItemToLoad(path: String): Any? {
        // The result is the path String, an apk icon Drawable, a document URI String, or null when
        // the archive has no applicationInfo.
        var itemToLoad: Any? = path
        // apk files are shown with the icon of the packaged app
        if (path.endsWith(".apk", true)) {
            val packageInfo =
                activity.packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES)
            if (packageInfo != null) {
                val appInfo = packageInfo.applicationInfo
                // Pointing both source dirs at the archive lets loadIcon read the icon from an apk
                // that is not installed.
                appInfo?.sourceDir = path
                appInfo?.publicSourceDir = path
                itemToLoad = appInfo?.loadIcon(activity.packageManager)
            }
        }
        // The document URI is used only when the value is still a String (not an apk icon) and
        // both otgTreeUri and otgPartition are non-empty.
        if (isSafAccess && itemToLoad is String && activity.isPathOnOTG(itemToLoad) &&
            activity.baseConfig.otgTreeUri.isNotEmpty() && activity.baseConfig.otgPartition.isNotEmpty()
        ) {
            itemToLoad = getDocumentUriPath(itemToLoad)
        }
        return itemToLoad
    }

    /**
     * Cuts the first otgPath.length characters from the path and appends the rest after
     * "partition%3A", with each '/' written as %2F. For example, relative path "DCIM/a.jpg" with
     * partition P gives "<treeUri>/document/P%3ADCIM%2Fa.jpg". substring throws if itemToLoad is
     * shorter than otgPath.
     */
    private fun getDocumentUriPath(itemToLoad: String): String {
        val treeUri = activity.baseConfig.otgTreeUri
        val partition = activity.baseConfig.otgPartition
        val relativePath = itemToLoad.substring(activity.baseConfig.otgPath.length)
        return "$treeUri/document/$partition%3A${relativePath.replace("/", "%2F")}"
    }

    private fun openWithItemClick(doc: ListItem?, position: Int) {
        // Each call inflates a fresh sheet. With doc set, every action targets that row, and
        // position is forwarded only to the delete path.
        bottomSheetDialog = BottomSheetDialog(activity)
        val sheetView = activity.layoutInflater.inflate(R.layout.file_manager_bottom_shee, null)
        bottomSheetDialog?.setContentView(sheetView)
        bottomSheetDialog?.show()

        val copyToButton = bottomSheetDialog?.findViewById<LinearLayout>(R.id.cab_copy_to)
        val copyPath = bottomSheetDialog?.findViewById<LinearLayout>(R.id.cab_copy_path)
        val hideButton = bottomSheetDialog?.findViewById<LinearLayout>(R.id.cab_hide)
        val unhideButton = bottomSheetDialog?.findViewById<LinearLayout>(R.id.cab_unhide)
        val compressButton = bottomSheetDialog?.findViewById<LinearLayout>(R.id.cab_compress)
        val decompressButton = bottomSheetDialog?.findViewById<LinearLayout>(R.id.cab_decompress)
        val openWithButton = bottomSheetDialog?.findViewById<LinearLayout>(R.id.cab_open_with)
        val propertiesButton = bottomSheetDialog?.findViewById<LinearLayout>(R.id.cab_properties)
        val shareLayoutButton = bottomSheetDialog?.findViewById<LinearLayout>(R.id.cab_share)
        val moveLayoutButton = bottomSheetDialog?.findViewById<LinearLayout>(R.id.cab_move_to)
        val renameLayoutButton = bottomSheetDialog?.findViewById<LinearLayout>(R.id.cab_rename)
        val deleteButton = bottomSheetDialog?.findViewById<LinearLayout>(R.id.cab_delete)

        if (doc != null) {
            // A directory never offers open-with. With doc null, the same rule as the bottom bar
            // applies.
            openWithButton?.beVisibleIf(!doc.isDirectory)
        } else {
            openWithButton?.beVisibleIf(isSingleFileSelected())
        }

        if (doc != null) {
            decompressButton?.beVisibleIf(doc.path.endsWithZip())
        } else {
            decompressButton?.beVisibleIf(
                getSelectedItems().map { it.path }.any { it.endsWithZip() }
            )
        }

        // The same rule as the bottom bar: compress shows only when decompress is hidden.
        compressButton?.beVisibleIf(decompressButton != null && !decompressButton.isVisible)

        // With a doc, exactly one of hide and unhide is shown, based on its leading dot.
        updateHideButtons(hideButton, unhideButton, doc)

        deleteButton?.setOnClickListener {
            confirmDelete(
                item = doc,
                pos = position
            )
        }

        renameLayoutButton?.setOnClickListener { renameClick(doc) }
        moveLayoutButton?.setOnClickListener { moveClick(doc) }
        shareLayoutButton?.setOnClickListener { shareClick(doc) }
        propertiesButton?.setOnClickListener { propertiesClick(doc) }
        copyToButton?.setOnClickListener { copyClick(doc) }
        copyPath?.setOnClickListener { copyPathClick(doc) }
        openWithButton?.setOnClickListener { openWithClick(doc) }
        hideButton?.setOnClickListener { hideClick(doc) }
        unhideButton?.setOnClickListener { unhideClick(doc) }
        compressButton?.setOnClickListener { compressClick(doc) }
        decompressButton?.setOnClickListener { decompressClickHandler(doc) }
    }

    /**
     * The message always uses the quantity 1 wording. The actual delete runs only inside the
     * confirmation callback.
     */
    private fun confirmDelete(item: ListItem?, pos: Int) {
        val items = resources.getQuantityString(
            com.simplemobiletools.commons.R.plurals.delete_items, 1, 1
        )
        val question = String.format(
            resources.getString(com.simplemobiletools.commons.R.string.deletion_confirmation), items
        )

        fun deleteAfterConfirm() {
            deleteItems(item, pos)
        }

        ConfirmationDialog(activity, question) {
            deleteAfterConfirm()

        }
        // The sheet closes right after the dialog is created, not after the user answers.
        dismissBottomSheet()
    }

    private fun decompressClickHandler(doc: ListItem?) {
        decompressItem(doc)
        dismissBottomSheet()
    }

    private fun decompressItem(doc: ListItem?) {
        // OTG paths are refused with a generic error toast before any permission prompt.
        val path = doc?.path ?: getFirstItemPath()
        if (activity.isPathOnOTG(path)) {
            activity.toast(com.simplemobiletools.commons.R.string.unknown_error_occurred)
            return
        }
        // With doc null, only the selected zip paths are passed on, but handleSAFDialog is asked about
        // getFirstItemPath(), which need not be a zip.
        activity.handleSAFDialog(path) { granted ->
            if (granted) {
                val paths = if (doc != null) {
                    arrayListOf(doc.path)
                } else {
                    // Selected items that are not zips are dropped, so a mixed selection
                    // decompresses only its archives.
                    getSelectedItems().asSequence().map { it.path }.filter { it.endsWithZip() }.toList()
                }
                DeCompressFilesAsyncTask(activity, this, paths).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }

    /**
     * On success, refreshItems leaves selection mode and rebinds. On failure there is only a
     * toast, and the selection stays as it was.
     */
    override fun onDecompressFinished(isSuccess: Boolean) {
        if (isSuccess) {
            activity.toast(R.string.decompression_successful)
            refreshItems()
        } else {
            activity.toast(R.string.decompressing_failed)
        }
    }

    // hides a file or folder by adding a leading dot, unhides it by removing the dot
    private fun rename(oldPath: String, hide: Boolean, callback: ((newPath: String) -> Unit)? = null) {
        val basePath = oldPath.getParentPath()
        val name = oldPath.getFilenameFromPath()
        // An item already in the requested state is left alone, and the callback gets the
        // unchanged path. Example: hiding ".a" or unhiding "b" changes nothing.
        if (hide && name.startsWith('.') || !hide && !name.startsWith('.')) {
            callback?.invoke(oldPath)
            return
        }
        // Hiding "a" gives ".a". Unhiding removes exactly one dot, so "..a" becomes ".a".
        val newName = if (hide) {
            "." + name.trimStart('.')
        } else {
            name.substring(1, name.length)
        }
        val path = "$basePath/$newName"
        if (oldPath != path) {
            // If the target already exists, no rename happens and the callback is not invoked; the
            // write dialog is posted to the UI thread instead.
            if (!File(path).exists()) {
                StorageUtils.rename(oldPath, path)
                // The old path is scanned so the media store can drop it. The new path is scanned
                // with a wildcard MIME type, and the callback runs when that scan completes.
                StorageUtils.scanMediaFile(activity, oldPath)
                MediaScannerConnection.scanFile(
                    activity,
                    arrayOf(path),
                    arrayOf("*/*")
                ) { _, _ ->
                    callback?.invoke(path)
                }
                return
            }
            activity.runOnUiThread {
                showSystemWriteDialog()
            }
        }
    }

    /**
     * Shows the system_write layout as a cancelable dialog whose positive button only dismisses
     * it; any exception from dismiss is swallowed.
     */
    private fun showSystemWriteDialog() {
        val view = LayoutInflater.from(activity).inflate(R.layout.system_write, null)
        val positiveButton = view?.findViewById<Button>(R.id.positive_button)
        val builder = AlertDialog.Builder(activity)
        builder.setView(view)
        builder.setCancelable(true)
        val dialog = builder.show()
        positiveButton?.setOnClickListener {
            try {
                dialog.dismiss()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * On success these are the same steps as refreshItems: notify the listener, then leave
     * selection mode and rebind. On failure there is only a toast.
     */
    override fun onFileCompressed(isSuccess: Boolean) {
        if (isSuccess) {
            activity.toast(R.string.compression_successful)
            listener?.onHeaderFolderChanged(isHeaderContent)
            refreshHeaderContent(isHeaderContent)
        } else {
            activity.toast(R.string.compressing_failed)
        }
    }

    private fun compressClick(doc: ListItem?) {
        compressItems(doc)
        dismissBottomSheet()
    }

    private fun compressItems(item: ListItem?) {
        // The first path feeds the OTG check, the name dialog and the SAF prompt for the whole
        // batch.
        val path = item?.path ?: getFirstItemPath()
        if (activity.isPathOnOTG(path)) {
            activity.toast(com.simplemobiletools.commons.R.string.unknown_error_occurred)
            return
        }

        val paths = if (item != null) {
            arrayListOf(item.path)
        } else {
            getSelectedItems().map { it.path }
        }

        // This limit counts top-level selected paths, so one folder holding hundreds of files
        // passes, unlike the expanded count in shareItems. Example: 21 selected files show the
        // toast and stop.
        if (paths.size > 20) {
            activity.toast(com.ixrovel.themelibrary.R.string.select_max_20_files)
            return
        }

        // The archive is only started after a name is chosen and SAF access is granted. The
        // adapter is the FileCompressListener, so onFileCompressed receives the result.
        CompressAsDialog(activity, path) { name ->
            activity.handleSAFDialog(path) { granted ->
                if (granted) {
                    CompressFilesAsyncTask(
                        activity,
                        this@ItemsAdapter,
                        paths,
                        name
                    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }
        }
    }

    /**
     * Each click wrapper starts its operation with doc and then closes the sheet, so the operation
     * depends on doc rather than on any view in the sheet.
     */
    private fun hideClick(doc: ListItem?) {
        setItemsHidden(hide = true, doc)
        dismissBottomSheet()
    }

    private fun unhideClick(doc: ListItem?) {
        setItemsHidden(hide = false, doc)
        dismissBottomSheet()
    }

    private fun shareClick(doc: ListItem?) {
        shareItems(doc)
        dismissBottomSheet()
    }

    private fun copyClick(doc: ListItem?) {
        copyOrMoveSelected(true, doc)
        dismissBottomSheet()
    }

    private fun renameClick(doc: ListItem?) {
        renameItems(doc)
        dismissBottomSheet()
    }

    private fun copyPathClick(doc: ListItem?) {
        copyPathToClipboard(doc)
        dismissBottomSheet()
    }

    private fun propertiesClick(doc: ListItem?) {
        showProperties(doc)
        dismissBottomSheet()
    }

    private fun copyPathToClipboard(doc: ListItem?) {
        // The clip label is the app name. With doc null the first selected path is copied, which
        // is an empty string when nothing is selected.
        val clip = if (doc != null) {
            ClipData.newPlainText(activity.getString(com.ixrovel.themelibrary.R.string.app_name), doc.path)
        } else {
            ClipData.newPlainText(activity.getString(com.ixrovel.themelibrary.R.string.app_name), getFirstItemPath())
        }
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(clip)
        // Copying the path also ends selection mode, and the toast follows.
        refreshHeaderContent(isHeaderContent)
        activity.toast(R.string.path_copied)
    }

    private fun openWithClick(doc: ListItem?) {
        openWith(doc)
        dismissBottomSheet()
    }

    private fun openWith(item: ListItem?) {
        // With no item, the first selected path in list order is opened.
        if (item != null) {
            activity.openFileWithAnyApp(item.path)
        } else {
            activity.openFileWithAnyApp(getFirstItemPath())
        }
    }

    /**
     * Renames run inside the ensureBackgroundThread block. refreshItems is posted to the main thread once every
     * rename call has returned, without waiting for the media scans.
     */
    private fun setItemsHidden(hide: Boolean, listItem: ListItem?) {
        ensureBackgroundThread {
            if (listItem != null) {
                rename(listItem.path, hide)
            } else {
                getSelectedItems().forEach {
                    rename(it.path, hide)
                }
            }
            activity.runOnUiThread {
                refreshItems()
            }
        }
    }

    private fun showProperties(item: ListItem?) {
        // A given item, or a selection of zero or one key, opens single-path properties; zero
        // selected keys gives the empty path from getFirstItemPath. Larger selections pass every
        // selected path.
        when {
            item != null -> PropertiesDialog(activity, item.path, activity.config.shouldShowHidden)
            selectedKeys.size <= 1 -> PropertiesDialog(activity, getFirstItemPath(), activity.config.shouldShowHidden)
            else -> PropertiesDialog(
                activity,
                getSelectedItems().map { it.path },
                activity.config.shouldShowHidden
            )
        }
    }

    /**
     * Filters the whole list up to twice. It picks the first selected row in list order, not the
     * first one selected, and gives "" when nothing is selected.
     */
    private fun getFirstItemPath() = if (getSelectedItems().isNotEmpty()) {
        getSelectedItems().first().path
    } else ""

    private fun updateHideButtons(
        hideLayoutButton: LinearLayout?,
        unHideLayoutButton: LinearLayout?,
        listItem: ListItem?
    ) {
        var hiddenCount = 0
        var visibleCount = 0
        // Example: a selection of "a" and ".b" gives one visible and one hidden name, so both
        // buttons are shown.
        if (listItem != null) {
            if (listItem.name.startsWith(".")) hiddenCount = 1 else visibleCount = 1
        } else {
            getSelectedItems().map { it.name }.forEach {
                if (it.startsWith(".")) hiddenCount++ else visibleCount++
            }
        }
        hideLayoutButton?.beVisibleIf(visibleCount > 0)
        unHideLayoutButton?.beVisibleIf(hiddenCount > 0)
    }

    private fun moveClick(doc: ListItem?) {
        copyOrMoveSelected(false, doc)
        dismissBottomSheet()
    }

    private fun dismissBottomSheet() {
        // Nothing happens when the activity is no longer alive, when no sheet was ever opened, or
        // when it is already closed.
        if (ThemeUtils.isActivityAlive(activity)) {
            if (bottomSheetDialog != null) {
                if (bottomSheetDialog?.isShowing == true) {
                    bottomSheetDialog?.dismiss()
                }
            }
        }
    }

    /**
     * An explicit item replaces the selection. The picker starts at files[0].getParentPath().
     */
    private fun copyOrMoveSelected(isCopyOperation: Boolean, item: ListItem?) {
        var files = getSelectedItems()
        if (item != null) {
            files = arrayListOf<FileDirItem>(item)
        }

        if (files.size > 0) {
            // Only the first file's parent is used as the picker's start folder, even when the
            // selection spans folders.
            val source = files[0].getParentPath()
            val title = activity.getString(
                if (isCopyOperation) com.ixrovel.themelibrary.R.string.copy else com.ixrovel.themelibrary.R.string.move
            )
            val cancelText = activity.getString(com.ixrovel.customthemelib.R.string.label_cancel)
            FilePickerDialog(
                activity,
                source,
                title,
                cancelText,
                false,
                activity.config.shouldShowHidden,
                true,
                true
            ) { destination ->
                if (isCopyOperation) {
                    // A value of -1 from destination.getAvailableStorageSize() skips the space check. A total equal to
                    // the free space is refused too.
                    val availableSpace = destination.getAvailableStorageSize()
                    // getProperSize is summed over the top-level items. Example: 200 MB of files
                    // with 250 MB free passes the check, while 250 MB with 250 MB free is refused.
                    val totalSize = files.map { it.getProperSize(activity, activity.config.shouldShowHidden) }.sum()
                    if (availableSpace != -1L && totalSize >= availableSpace) {
                        val message = String.format(
                            activity.getString(com.simplemobiletools.commons.R.string.no_space),
                            totalSize.formatSize(),
                            availableSpace.formatSize()
                        )
                        activity.toast(message, Toast.LENGTH_LONG)
                    } else {
                        // Conflicts are resolved before any copy starts. CopyTask then gets the
                        // resolutions, copyMoveListener and the file count.
                        checkConflicts(files, destination, 0, LinkedHashMap()) { resolutions ->
                            CopyTask(activity, resolutions, copyMoveListener, files.size)
                                .execute(Pair(files, destination))
                        }
                    }
                } else {
                    // Moves skip both the space check and the conflict check. The adapter is the
                    // FilesMoveListener, so onMoveFinished receives the outcome.
                    MoveFilesAsyncTask(activity, this, files, false, destination)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }
        }
    }

    private fun renameItems(doc: ListItem?) {
        var items = getSelectedItems()
        if (doc != null) {
            items = arrayListOf<FileDirItem>(doc)
        }
        // Copies paths into a new ArrayList for the rename dialogs, which take paths rather than
        // items.
        val paths = ArrayList(items.map { it.path })

        // Example: 21 selected items show the toast and nothing is renamed.
        if (paths.size > 20) {
            activity.toast(com.ixrovel.themelibrary.R.string.select_max_20_files)
            return
        }

        // A single item, directories included, goes to RenameItemDialog, so renaming one folder is
        // allowed.
        if (paths.size == 1) {
            RenameItemDialog(activity, paths.first()) {
                activity.runOnUiThread {
                    refreshItems()
                }
            }
            return
        }

        // Batch renaming refuses the whole batch if any directory is selected, rather than
        // skipping the directories.
        if (items.any { it.isDirectory }) {
            activity.runOnUiThread {
                activity.toast(com.ixrovel.themelibrary.R.string.unselect_folder_to_rename)
            }
            return
        }

        RenameDialog(activity, paths) {
            activity.runOnUiThread {
                refreshItems()
            }
        }
    }

    private fun shareItems(item: ListItem?) {
        // An explicit item replaces the selection, matching copyOrMoveSelected and renameItems.
        var items = getSelectedItems()
        if (item != null) {
            items = arrayListOf<FileDirItem>(item)
        }

        val paths = ArrayList<String>(items.size)
        items.forEach {
            addFilePaths(it.path, paths)
        }

        // The limit applies after folders are expanded into files, so a single selected folder
        // holding eleven files is refused.
        if (paths.size > 10) {
            Toast.makeText(
                activity,
                activity.getString(com.ixrovel.themelibrary.R.string.please_select_max_ten_file),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        activity.shareFilePaths(paths)
    }

    // collects the files of a folder recursively, skipping hidden ones unless they are shown
    private fun addFilePaths(path: String, paths: ArrayList<String>) {
        // getIsPathDirectory(path) decides whether path is walked instead of added. isPathOnOTG(path) selects the
        // document-file listing, whose children are passed on as URI strings rather than file
        // paths. A listing that returns null adds nothing.
        if (activity.getIsPathDirectory(path)) {
            // Read again at every level of recursion, so the filter stays the same throughout one
            // walk only while the setting does not change.
            val showHidden = activity.config.shouldShowHidden
            if (activity.isPathOnOTG(path)) {
                activity.getDocumentFile(path)?.listFiles()
                    ?.filter { showHidden || !it.name!!.startsWith(".") }
                    ?.forEach { addFilePaths(it.uri.toString(), paths) }
            } else {
                File(path).listFiles()
                    ?.filter { showHidden || !it.name.startsWith('.') }
                    ?.forEach { addFilePaths(it.absolutePath, paths) }
            }
            return
        }
        // Only non-directory paths are added; directories contribute their contents instead of
        // themselves.
        paths.add(path)
    }

    /**
     * Counts selectedKeys for the message wording, then deletes the whole selection.
     */
    private fun confirmDeleteSelected() {
        val itemsCnt = selectedKeys.size

        fun doDelete(){
            // pos is -1 because deleteItems ignores it when item is null.
            deleteItems(null, -1)
        }


        // The count picks the plural wording, so selecting three items gives the three-item form
        // of delete_items.
        val items = resources.getQuantityString(
            com.simplemobiletools.commons.R.plurals.delete_items,
            itemsCnt, itemsCnt
        )
        val question = String.format(
            resources.getString(com.simplemobiletools.commons.R.string.deletion_confirmation),
            items
        )
        ConfirmationDialog(activity, question) {
            doDelete()
        }
    }

    private fun findItemByKey(key: Int): ListItem? {
        // Uses the same hash comparison as getItemKeyPosition, so colliding paths resolve to the
        // first matching row.
        return listItems.find { it.path.hashCode() == key }
    }

    private fun notifyFolderClicked(folderItemdata: FolderItem) {
        listener?.onFolderSelected(folderItemdata)
    }

    /**
     * As an inner class it reaches the outer folderItems and listener. Its folder adapter is built
     * once per holder from the list held at creation, and onBindViewHolder later passes in
     * updates.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private fun onFolderClick(folderItem: FolderItem) {
            notifyFolderClicked(folderItem)
        }

        private val folderAdapter = AdapterForFolders(
            getFolderItems(),
            ::onFolderClick,
            activity
        )

        /**
         * Attaches the same folder adapter to folders_list on every bind, then lets the caller
         * sort and push data into it before returning itemView.
         */
        fun bindFolderList(
            callback: (AdapterForFolders) -> Unit
        ): View {

            itemView.apply {
                val foldersList = itemView.findViewById<RecyclerView>(R.id.folders_list)
                foldersList.adapter = folderAdapter
                callback.invoke(folderAdapter)
            }
            return itemView
        }
    }

    /**
     * The toast depends on the flag, then the same steps as refreshItems run.
     */
    override fun onMoveFinished(copyOperation: Boolean) {
        if (copyOperation) activity.toast(com.simplemobiletools.commons.R.string.copying_success)
        else activity.toast(com.simplemobiletools.commons.R.string.moving_success)
        listener?.onHeaderFolderChanged(isHeaderContent)
        refreshHeaderContent(isHeaderContent)
    }

    /**
     * Called only from initDrawables, so the theme seen at construction decides the folder
     * drawable for the adapter's lifetime.
     */
    private fun getFolderIcon() = if (isDarkTheme) {
        resources.getDrawable(R.drawable.ic_icon_folder__dark)
    } else {
        resources.getDrawable(R.drawable.ic_icon_folder__light)
    }

    /**
     * CopyTask receives this in copyOrMoveSelected. A full or partial copy both refresh the list,
     * with different toasts, while a failure only toasts and keeps the selection.
     */
    private val copyMoveListener = object : CopyMoveListener {
        override fun copySucceeded(copiedAll: Boolean, destinationPath: String) {
            activity.toast(
                if (copiedAll) com.simplemobiletools.commons.R.string.copying_success
                else com.simplemobiletools.commons.R.string.copying_success_partial
            )
            listener?.onHeaderFolderChanged(
                isHeaderContent
            )
            refreshHeaderContent(isHeaderContent)

        }

        override fun copyFailed() {
            activity.toast(com.simplemobiletools.commons.R.string.copy_failed)
        }

    }

    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        // The result is truncated, not rounded: 8 dp gives 12 px at density 1.5 and 21 px at
        // density 2.625.
        return (dp * density).toInt()
    }


    /**
     * Walks files recursively, showing one FileConflictDialog per target for which activity.g
     * holds, and calls callback once index reaches files.size. Each target is destinationPath +
     * "/" + the file's name. LinkedHashMap keeps answers in the order they were given.
     */
    fun checkConflicts(
        files: ArrayList<FileDirItem>,
        destinationPath: String,
        index: Int,
        conflictResolutions:
        LinkedHashMap<String, Int>,
        callback: (
            updatedPaths:
            LinkedHashMap<String, Int>
        ) -> Unit
    ) {

        // The callback runs exactly once, whether the walk ends normally or an apply-to-all answer
        // jumps index straight to files.size.
        if (index == files.size) {
            callback(conflictResolutions)
            return
        }

        val file = files[index]
        // Example: file "b" copied into "/d" is checked as "/d/b".
        val newFile = FileDirItem("$destinationPath/${file.name}", file.name, file.isDirectory)
        if (activity.getDoesFilePathExist(newFile.path)) {
            // The third argument is true only for multi-file batches. Nothing continues until the
            // dialog answers, so the recursion advances one answer at a time.
            FileConflictDialog(activity, newFile, files.size > 1) { resolution, applyForAll ->
                if (applyForAll) {
                    // one resolution for every remaining conflict
                    conflictResolutions.clear()
                    conflictResolutions[""] = resolution
                    checkConflicts(files, destinationPath, files.size, conflictResolutions, callback)
                } else {
                    // A per-file answer is keyed by the target path. Example: files a and b into
                    // /d where only /d/b exists gives one dialog and one map entry for /d/b.
                    conflictResolutions[newFile.path] = resolution
                    checkConflicts(files, destinationPath, index + 1, conflictResolutions, callback)
                }
            }
        } else {
            checkConflicts(files, destinationPath, index + 1, conflictResolutions, callback)
        }
    }

    private fun getItemCountText(item: FileDirItem): String {
        // children feeds both the quantity and the number, so 1 picks the singular form of the
        // items plural and 5 picks the plural.
        val itemsCount = item.children
        return activity.resources.getQuantityString(
            com.simplemobiletools.commons.R.plurals.items,
            itemsCount,
            itemsCount
        )
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        // Glide refuses to start or clear requests for a destroyed activity, so the clear is
        // skipped once the activity is destroyed or finishing.
        if (!activity.isDestroyed && !activity.isFinishing) {
            val imageView = holder.itemView.findViewById<ImageView>(R.id.item_icon)
            if (imageView != null) {
                // Clearing cancels any pending icon load, so a late result cannot land on a view
                // that is being reused for another row.
                Glide.with(activity).clear(imageView)

            }
        }
    }
}
