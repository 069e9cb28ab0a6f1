/*
 * currPath is the dialog's single navigation state. Every move, whether a breadcrumb, a folder
 * row, the back key or a newly created folder, sets it and then calls updateItems, which lists the
 * disk again and refreshes the breadcrumbs and rows. Choices go through pick, which checks that
 * the path is the right kind, dismisses and calls back. In folder mode OK picks currPath; in file
 * mode there is no OK button, and tapping a file row picks it.
 */
package com.simplemobiletools.commons.dialogs

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.simplemobiletools.commons.R
import com.simplemobiletools.commons.activities.BaseSimpleActivity
import com.simplemobiletools.commons.databinding.DialogCreateNewFolderBinding
import com.simplemobiletools.commons.databinding.DialogFilepickerBinding
import com.simplemobiletools.commons.databinding.FilepickerListItemBinding
import com.simplemobiletools.commons.extensions.beVisibleIf
import com.simplemobiletools.commons.extensions.createDirectorySync
import com.simplemobiletools.commons.extensions.formatSize
import com.simplemobiletools.commons.extensions.getBasePath
import com.simplemobiletools.commons.extensions.getDoesFilePathExist
import com.simplemobiletools.commons.extensions.getIsPathDirectory
import com.simplemobiletools.commons.extensions.getParentPath
import com.simplemobiletools.commons.extensions.humanizePath
import com.simplemobiletools.commons.extensions.internalStoragePath
import com.simplemobiletools.commons.extensions.isAValidFilename
import com.simplemobiletools.commons.extensions.setupDialogStuff
import com.simplemobiletools.commons.extensions.showKeyboard
import com.simplemobiletools.commons.extensions.toFileDirItem
import com.simplemobiletools.commons.extensions.toast
import com.simplemobiletools.commons.models.FileDirItem
import com.simplemobiletools.commons.views.Breadcrumbs
import java.io.File

/**
 * Lets the user walk the folders and pick one (or a file, with pickFile). The breadcrumbs and the
 * back key go up; the first button creates a folder, the second shows or hides hidden items.
 */
class FilePickerDialog(
    val activity: BaseSimpleActivity,
    var currPath: String = activity.internalStoragePath,
    val title: String,
    val cancelText: String,
    val pickFile: Boolean = true,
    var showHidden: Boolean = false,
    val showFAB: Boolean = false,
    val canAddShowHiddenButton: Boolean = false,
    val callback: (pickedPath: String) -> Unit
) : Breadcrumbs.BreadcrumbsListener {

    /**
     * Initialized before init runs, because init wires the views.
     */
    private val binding = DialogFilepickerBinding.inflate(activity.layoutInflater)
    /**
     * Assigned once in init, after the builder is configured.
     */
    private val dialog: AlertDialog
    /**
     * Replaced whole by updateItems; the inner adapter reads it directly.
     */
    private var items = ArrayList<FileDirItem>()

    init {
        // A missing start path falls back to internal storage before the directory check.
        if (!activity.getDoesFilePathExist(currPath)) {
            currPath = activity.internalStoragePath
        }

        // A file path opens in the folder that contains it.
        if (!activity.getIsPathDirectory(currPath)) {
            currPath = currPath.getParentPath()
        }

        binding.breadcrumbs.listener = this
        binding.fileList.layoutManager = LinearLayoutManager(activity)
        binding.fileList.adapter = ItemsAdapter()
        binding.fab.beVisibleIf(showFAB)
        binding.fab.setOnClickListener { createNewFolder() }
        binding.fabShowHidden.beVisibleIf(canAddShowHiddenButton)
        binding.fabShowHidden.setOnClickListener {
            showHidden = !showHidden
            updateItems()
        }

        val builder = AlertDialog.Builder(activity, com.ixrovel.themelibrary.R.style.MyDialogTheme)
            .setNegativeButton(cancelText, null)
            .setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    goUp()
                }
                true
            }

        // Folder mode alone gets an OK button, which picks the folder being shown.
        if (!pickFile) {
            builder.setPositiveButton(R.string.ok, null)
        }

        dialog = builder.create()
        dialog.setTitle(title)
        activity.setupDialogStuff(binding.root, dialog) {
            // getButton returns null in file mode, where no positive button exists. Setting the
            // listener directly replaces auto-dismiss, so the dialog closes only through pick.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener { pick(currPath) }
        }
        updateItems()
    }

    private fun goUp() {
        val basePath = currPath.getBasePath(activity)
        // Trailing slashes are ignored, so "/storage/emulated/0/" matches a base of
        // "/storage/emulated/0"; at the base or at "/" back closes the dialog.
        if (currPath.trimEnd('/') == basePath.trimEnd('/') || currPath == "/") {
            dialog.dismiss()
        } else {
            currPath = currPath.getParentPath()
            updateItems()
        }
    }

    private fun updateItems() {
        // listFiles returns null for unreadable paths, which gives an empty list; dot-names are
        // hidden unless showHidden is set, and folder mode lists directories only.
        val files = File(currPath).listFiles()?.filter { showHidden || !it.name.startsWith(".") }
            ?.filter { pickFile || it.isDirectory } ?: emptyList()
        items = ArrayList(files.map { it.toFileDirItem(activity) })
        // sorting is set on the FileDirItem class itself, so it applies to every later sort of
        // FileDirItem, not only this list.
        FileDirItem.sorting = 0
        items.sort()
        binding.breadcrumbs.setBreadcrumb(currPath)
        binding.fileList.adapter?.notifyDataSetChanged()
    }

    private fun pick(path: String) {
        // Rejects a folder when picking files and a file when picking folders.
        if (pickFile == activity.getIsPathDirectory(path)) {
            activity.toast(if (pickFile) R.string.please_select_file else R.string.please_select_folder)
            return
        }
        dialog.dismiss()
        callback(path)
    }

    private fun createNewFolder() {
        val folderBinding = DialogCreateNewFolderBinding.inflate(activity.layoutInflater)
        folderBinding.folderPath.text = activity.humanizePath(currPath)
        val folderDialog = AlertDialog.Builder(activity, com.ixrovel.themelibrary.R.style.MyDialogTheme)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(cancelText, null)
            .create()

        activity.setupDialogStuff(folderBinding.root, folderDialog, R.string.create_new_folder) {
            folderDialog.showKeyboard(folderBinding.folderName)
            folderDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val name = folderBinding.folderName.text.toString().trim()
                // Trimming avoids a double slash, so a currPath of "/" gives "/name".
                val path = "${currPath.trimEnd('/')}/$name"
                // Checks run in order: empty name, then invalid name, then an existing name; write
                // permission is asked only when all pass.
                when {
                    name.isEmpty() -> activity.toast(R.string.empty_name)
                    !name.isAValidFilename() -> activity.toast(R.string.invalid_name)
                    activity.getDoesFilePathExist(path) -> activity.toast(R.string.name_taken)
                    else -> activity.handleSAFDialog(path) { granted ->
                        if (granted && activity.createDirectorySync(path)) {
                            // After creating the folder the picker moves into it.
                            folderDialog.dismiss()
                            currPath = path
                            updateItems()
                        } else {
                            // Both a denied permission and a failed creation end here, and the
                            // name dialog stays open.
                            activity.toast(R.string.unknown_error_occurred)
                        }
                    }
                }
            }
        }
    }

    override fun breadcrumbClicked(path: String) {
        currPath = path
        updateItems()
    }

    private inner class ItemsAdapter : RecyclerView.Adapter<ItemsAdapter.ViewHolder>() {
        inner class ViewHolder(val binding: FilepickerListItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(FilepickerListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        /**
         * A folder row shows its child count and a file row shows its formatted size.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.binding.name.text = item.name
            holder.binding.details.text = if (item.isDirectory) {
                activity.resources.getQuantityString(R.plurals.items, item.children, item.children)
            } else {
                item.size.formatSize()
            }
            holder.binding.icon.setImageResource(if (item.isDirectory) R.drawable.ic_icon_folder__light else R.drawable.ic_file_generic)
            holder.binding.root.setOnClickListener {
                // Tapping a folder goes into it; tapping a file picks it, and files are only
                // listed in file mode.
                if (item.isDirectory) {
                    currPath = item.path
                    updateItems()
                } else {
                    pick(item.path)
                }
            }
        }
    }
}
