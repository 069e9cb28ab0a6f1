/*
 * Selection state lives in selectedKeys and actMode. Every change goes through updateSelection,
 * which starts or finishes the action mode, retitles it, calls the subclass hook and redraws all
 * rows. The subclass supplies the menu, the per-row keys and the lifecycle hooks. ViewHolder finds
 * its adapter through bindingAdapter and routes taps either to itemClick or to toggling a row.
 */
package com.simplemobiletools.commons.adapters

import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.RecyclerView
import com.simplemobiletools.commons.activities.BaseSimpleActivity
import com.simplemobiletools.commons.interfaces.ItemOperationsListener
import com.simplemobiletools.commons.views.MyRecyclerView

/**
 * List adapter with multi-selection: a long click starts an action mode and selects the row, later
 * clicks toggle rows, an empty selection ends the mode. Rows are identified by keys that the
 * subclass maps to list positions.
 */
abstract class MyRecyclerViewAdapter(
    val activity: BaseSimpleActivity, val recyclerView: MyRecyclerView, val itemClick: (Any) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Fails at construction if the activity has no resources.
     */
    protected val resources = activity.resources!!
    protected val layoutInflater = activity.layoutInflater
    /**
     * Non-null exactly while selection mode is open; set in onCreateActionMode and cleared in
     * onDestroyActionMode.
     */
    protected var actMode: ActionMode? = null
    /**
     * A set, so a key can be selected only once; it also keeps the order in which rows were
     * picked.
     */
    protected var selectedKeys = LinkedHashSet<Int>()

    abstract fun getActionMenuId(): Int

    abstract fun prepareActionMode(menu: Menu)

    abstract fun actionItemPressed(id: Int)

    abstract fun getSelectableItemCount(): Int

    /**
     * A null key marks a row that cannot be selected; selectAll and toggling both skip it.
     */
    abstract fun getItemSelectionKey(position: Int): Int?

    abstract fun getItemKeyPosition(key: Int): Int

    abstract fun onActionModeCreated()

    abstract fun onActionModeDestroyed()

    abstract fun onSelectionChanged()

    private val actModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            actMode = mode
            // The menu comes from the subclass, then onActionModeCreated runs once the menu
            // exists.
            mode.menuInflater.inflate(getActionMenuId(), menu)
            onActionModeCreated()
            return true
        }

        // Runs again after each actMode.invalidate() in updateSelection, so the subclass can show
        // or hide items for the current count.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            prepareActionMode(menu)
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            actionItemPressed(item.itemId)
            return true
        }

        // Ending the mode from outside, such as the back button, empties the selection;
        // finishActMode then does nothing because actMode is already null.
        override fun onDestroyActionMode(mode: ActionMode) {
            actMode = null
            selectedKeys.clear()
            onActionModeDestroyed()
            finishActMode()
        }
    }

    /**
     * Open so subclasses can extend it; with no mode open it does nothing.
     */
    open fun finishActMode() {
        actMode?.finish()
    }

    fun isOneItemSelected() = selectedKeys.size == 1

    fun setupZoomListener(zoomListener: MyRecyclerView.MyZoomListener?) {
        recyclerView.setupZoomListener(zoomListener)
    }

    /**
     * Walks every row, not only the selectable count, and skips the rows whose key is null.
     */
    protected fun selectAll() {
        for (position in 0 until itemCount) {
            getItemSelectionKey(position)?.let { selectedKeys.add(it) }
        }
        updateSelection()
    }

    protected fun clearSelection() {
        selectedKeys.clear()
        updateSelection()
    }

    /**
     * remove returns false when the key was absent, so a single lookup either deselects or
     * selects.
     */
    private fun toggleItemSelection(position: Int) {
        val key = getItemSelectionKey(position) ?: return
        if (!selectedKeys.remove(key)) {
            selectedKeys.add(key)
        }
        updateSelection()
    }

    private fun updateSelection() {
        // An empty selection closes the mode and repaints, so no row stays highlighted.
        if (selectedKeys.isEmpty()) {
            finishActMode()
            notifyDataSetChanged()
            return
        }

        if (actMode == null) {
            // AppCompat calls onCreateActionMode here, which sets actMode, so the title below
            // reaches the new mode.
            activity.startSupportActionMode(actModeCallback)
        }
        // Example: 3 rows picked out of 10 selectable gives "3 / 10".
        actMode?.title = "${selectedKeys.size} / ${getSelectableItemCount()}"
        onSelectionChanged()
        // Triggers onPrepareActionMode again, so the menu follows the new selection.
        actMode?.invalidate()
        notifyDataSetChanged()
    }

    protected fun bindViewHolder(holder: RecyclerView.ViewHolder) {
        // Storing the holder as the view's tag lets code that only has the view get back to its
        // holder.
        holder.itemView.tag = holder
    }

    /**
     * Binds a row: the callback fills the views, a click opens the item or, while selecting, toggles it.
     */
    open class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Null when the holder is not bound or belongs to another adapter type, and then clicks do
         * nothing.
         */
        private val adapter get() = bindingAdapter as? MyRecyclerViewAdapter

        fun bindView(
            any: Any, position: Int, listener: ItemOperationsListener?, allowSingleClick: Boolean, allowLongClick: Boolean,
            bottomNavigation: View?, callback: (itemView: View, adapterPosition: Int) -> Unit
        ): View {
            return itemView.apply {
                // The callback fills the row before the listeners are set; it gets
                // adapterPosition, while the listeners keep the position given at bind time.
                callback(this, adapterPosition)
                if (allowSingleClick) {
                    setOnClickListener { viewClicked(any, position) }
                    setOnLongClickListener {
                        // With long clicks off, a long press acts like a plain tap; returning true
                        // consumes it either way.
                        if (allowLongClick) viewLongClicked(position) else viewClicked(any, position)
                        true
                    }
                } else {
                    // Holders are recycled, so listeners from an earlier row must be removed when
                    // taps are not allowed.
                    setOnClickListener(null)
                    setOnLongClickListener(null)
                }
            }
        }

        fun viewClicked(any: Any, position: Int) {
            val adapter = adapter ?: return
            // While the mode is open a tap toggles the row instead of opening the item.
            if (adapter.actMode != null) {
                adapter.toggleItemSelection(position)
            } else {
                adapter.itemClick(any)
            }
        }

        private fun viewLongClicked(position: Int) {
            adapter?.toggleItemSelection(position)
        }
    }
}
