/*
 * Shows a folder path as a horizontal row of breadcrumb items, one RecyclerView row per path
 * string in the list. onCreateViewHolder keeps the parent's Context, and onBindViewHolder hands
 * each ViewHolder its path, that Context and the whole list. The ViewHolder styles the row as
 * current or parent, takes its label from the last segment of the humanized path, and sends taps
 * to BreadcrumbsListenerNew. updatePaths swaps the whole list and rebinds every row.
 */
package com.simplemobiletools.commons.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.themelibrary.styleAsCurrentPath
import com.ixrovel.themelibrary.styleAsParentPath
import com.simplemobiletools.commons.databinding.ItemPathBinding
import com.simplemobiletools.commons.extensions.beVisibleIf
import com.simplemobiletools.commons.extensions.getBasePath
import com.simplemobiletools.commons.extensions.humanizePath
import com.simplemobiletools.commons.models.FileDirItem

/**
 * The paths list is read by index on every bind, so each position maps to one breadcrumb and the
 * last index is the folder being shown.
 */
class AdapterForPath(
    private var paths: ArrayList<String>,
    private val listener: BreadcrumbsListenerNew?,
    private var context: Context?
) :
    RecyclerView.Adapter<AdapterForPath.ViewHolder>() {

    interface BreadcrumbsListenerNew {
        fun onPathClicked(path: String, position: Int)
    }

    override fun getItemCount(): Int {
        return paths.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(paths[position], context, paths)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterForPath.ViewHolder {
        val binding =
            ItemPathBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Overwrites the constructor Context, so bind always receives a non-null Context;
        // createPathItem dereferences it with !!.
        context = parent.context
        return AdapterForPath.ViewHolder(binding, listener)
    }

    // Update the list with new paths and refresh the adapter
    fun updatePaths(updatedPathList: List<String>) {
        // The cast needs the caller to pass an ArrayList, and the adapter then holds that same
        // list object.
        paths = updatedPathList as ArrayList<String>
        // Notify the adapter about the data set change
        notifyDataSetChanged() // This will refresh the RecyclerView
    }

    class ViewHolder(
        private val binding: ItemPathBinding,
        private var listener: BreadcrumbsListenerNew?
    ) : RecyclerView.ViewHolder(binding.root) {
        private var context: Context? = null
        /**
         * Must store mContext before calling createPathItem, because createPathItem reads the
         * context field rather than a parameter.
         */
        fun bind(path: String, mContext: Context?, pathList: ArrayList<String>) {
            context = mContext

            val folderPath = binding.folderPath
            val arrow = binding.arrow

            // Adjust the arrow of the first item
            arrow.beVisibleIf(adapterPosition != 0)

            // Style the last item differently from the others
            if (adapterPosition == pathList.size - 1) {
                folderPath.styleAsCurrentPath()
            } else {
                folderPath.styleAsParentPath()
            }

            // When createPathItem returns null, the text is left as it was, which on a recycled
            // row is the previous row's label.
            createPathItem(path)?.let {
                folderPath.text = it.name
            }

            // Set click listener on path root
            binding.root.setOnClickListener {
                // Only the list is captured, and the position is read when the tap happens, so a
                // row that moved after binding still reports its current index.
                view -> handleClick(pathList, this, view)
            }

        }

        /**
         * Yields a FileDirItem whose name is the last non-empty segment of the humanized path. For
         * example, if humanizePath returns "Internal/DCIM/Camera/", splitting on "/" gives four
         * parts with an empty last one. That empty part is dropped, the loop makes items for
         * "Internal", "DCIM" and "Camera" in turn, and the last one wins.
         */
        private fun createPathItem(fullPath: String): FileDirItem? {
            val mContext = context!!
            var currPath = fullPath.getBasePath(mContext)

            val afterStoragePathSplit = mContext.humanizePath(fullPath).split("/")

            // Drop the trailing empty segments
            var afterStorageSplit = emptyList<String>()
            // If every segment is empty, afterStorageSplit stays empty and the method returns
            // null.
            if (afterStoragePathSplit.isNotEmpty()) {
                for (index in afterStoragePathSplit.indices.reversed()) {
                    if (afterStoragePathSplit[index].isNotEmpty()) {
                        afterStorageSplit = afterStoragePathSplit.subList(0, index + 1)
                        break
                    }
                }
            }

            var item: FileDirItem? = null
            for (index in afterStorageSplit.indices) {
                val dir = afterStorageSplit[index]
                // Segment 0 is not appended, so for segment 0 currPath stays at the value from
                // getBasePath.
                if (index > 0) {
                    currPath += dir + "/"
                }
                if (dir.isNotEmpty()) {
                    // Trimming and re-adding the slash keeps exactly one trailing separator before
                    // the item is built from currPath.
                    currPath = currPath.trimEnd('/')
                    currPath += "/"
                    item = FileDirItem(currPath, dir, true, 0, 0L, 0L)
                }
            }

            return item
        }

        companion object {
            private fun handleClick(list: ArrayList<String>?, holder: ViewHolder, view: View) {
                // Taps on the last row, which is the current folder, and on rows no longer in the
                // adapter (NO_POSITION) are ignored; only earlier rows notify the listener.
                if (list != null && holder.adapterPosition != RecyclerView.NO_POSITION && holder.adapterPosition < list.size - 1) {
                    holder.listener?.onPathClicked(list[holder.adapterPosition], holder.adapterPosition)
                }
            }
        }
    }
}
