/*
 * Shows a bottom sheet for one group of duplicate items, lets the user mark copies to delete and
 * reports the choice through a callback. The host calls setActivity, setItems and setCallback
 * before the sheet is shown, because the adapter and all click listeners are built only in the
 * dialog's show listener. Row toggles and the select-all checkbox both update the shared
 * selectedItems, selectedSize and allSelected state and refresh the count and size labels. The
 * delete button sends the marked paths and their total size, while any other close ends in
 * onDestroy sending false, null and 0.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.simplemobiletools.commons.activities.BaseSimpleActivity
import com.simplemobiletools.commons.extensions.formatSize
import com.simplemobiletools.filemanager.pro.R
import com.simplemobiletools.filemanager.pro.databinding.BottomsheetFilterduplicateBinding
import com.simplemobiletools.filemanager.pro.models.ListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class BottomSheetDuplicateItems2 : BottomSheetDialogFragment(), CoroutineScope by MainScope(), DuplicateItemSelected {

    private var baseActivity: BaseSimpleActivity? = null
    private var items: ArrayList<ListItem>? = null
    private var adapter: BottomSheetDuplicateItemsAdapter? = null
    private var selectedItems: ArrayList<ListItem> = ArrayList()
    private var selectedPaths = ArrayList<String>()
    /**
     * Sum of the sizes of selectedItems, kept in step by onItemSelected and the select-all
     * handler.
     */
    private var selectedSize:Long = 0.toLong()
    private var rootView: View? = null
    private var binding : BottomsheetFilterduplicateBinding? = null

    /**
     * Receives true with the paths and total size when deletion is requested, or false, null and 0
     * when the sheet closes any other way.
     */
    private var callback: ((deleteRequested:Boolean, paths: ArrayList<String>?,size:Long) -> Unit)? = null

    /**
     * `true` to invoke the callback with `false` in [onDestroy];
     * cleared once a deletion has been requested.
     */
    private var notifyOnDestroy = true

    /**
     * Called by the adapter when row pos is marked (delete true) or unmarked; pos indexes items,
     * and nothing changes while items is null.
     */
    override fun onItemSelected(pos: Int, delete: Boolean) {
        if (items == null) return

        if (delete) {
            selectedItems.add(items!![pos])
            selectedSize+=items!![pos].size
        }else {
            selectedItems.remove(items!![pos])
            selectedSize-=items!![pos].size
        }
        // The checkbox shows checked when all but one item are selected, matching select-all,
        // which keeps the first; with 4 items, 3 selected checks it, and an empty list never does.
        binding?.selectAllCheckbox?.isChecked=selectedItems.size==((items?.size ?: 0) - 1)
        // Uses the same test as the checkbox, so the next checkbox click matches what it shows.
        allSelected = selectedItems.size == ((items?.size ?: 0) - 1)

        rootView?.findViewById<TextView>(R.id.tv_files_count)?.let { counter->
            counter.text = counter.context.getString(com.ixrovel.themelibrary.R.string.selected_count_label, selectedItems.size.toString())
        }

        rootView?.findViewById<TextView>(R.id.tv_size)?.let { counter ->
            counter.text = selectedSize.formatSize()
        }
    }

    fun setActivity(baseSimpleActivity: BaseSimpleActivity?) {
        this.baseActivity = baseSimpleActivity
    }

    fun setCallback(callback: ((Boolean, ArrayList<String>?,Long) -> Unit)?) {
        this.callback = callback
    }

    fun setItems(items: ArrayList<ListItem>?) {
        this.items = items
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style is set here, before onCreateDialog builds the dialog, so the bottom sheet
        // theme applies.
        val style = com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme
        setStyle(DialogFragment.STYLE_NORMAL, style)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Listeners are wired once the dialog is shown, so the view is inflated by then and the
        // values passed to the setters are read at that point.
        dialog.setOnShowListener { dialogInterface ->
            setupDialogListeners(this@BottomSheetDuplicateItems2, dialogInterface)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BottomsheetFilterduplicateBinding.inflate(inflater, container, false)
        rootView = binding?.root
        return rootView
    }

    /**
     * Current select-all state; each checkbox click flips it and rebuilds the selection from it.
     */
    private var allSelected = false

    override fun onDestroy() {
        super.onDestroy()
        // Skipped after a delete request, so the callback does not get a second call reporting no
        // deletion.
        if (notifyOnDestroy) {
            callback?.invoke(false, null, 0)
        }
    }

    companion object {

        private fun setupDialogListeners(mDuplicateBottomFragment: BottomSheetDuplicateItems2, dialogInterface: DialogInterface) {
            mDuplicateBottomFragment.run {

                // This fragment is passed as the DuplicateItemSelected listener, so row toggles
                // arrive in onItemSelected.
                adapter = BottomSheetDuplicateItemsAdapter(baseActivity, items,mDuplicateBottomFragment)

                binding?.list?.adapter =adapter

                binding?.selectAllCheckbox?.setOnClickListener {
                    allSelected = !allSelected
                    // The selection is rebuilt from scratch, so earlier single toggles leave no
                    // stale entries or size.
                    selectedItems.clear()
                    selectedSize = 0L
                    items?.let { allItems ->
                        if (allSelected) {
                            // the first item of a duplicate group is always kept
                            allItems[0].isSelected = false
                            // Example: sizes 10, 20 and 30 leave the first unmarked and give two
                            // selected items with selectedSize 50.
                            for (i in 1 until allItems.size) {
                                allItems[i].isSelected = true
                                selectedItems.add(allItems[i])
                                selectedSize+=allItems[i].size //for file size
                            }
                        } else {
                            allItems.forEach { allItem -> allItem.isSelected = false }
                        }
                    }

                    rootView?.findViewById<TextView>(R.id.tv_files_count)?.let { counter->
                        counter.text = counter.context.getString(com.ixrovel.themelibrary.R.string.selected_count_label, selectedItems.size.toString())
                    }
                    //for file size
                    rootView?.findViewById<TextView>(R.id.tv_size)?.let { counter ->
                        counter.text = selectedSize.formatSize()
                    }

                    binding?.selectAllCheckbox?.isChecked=allSelected
                    // The adapter gets the new count and items, then redraws every row so the
                    // checkmarks match the flags set above.
                    adapter?.selectedCount = selectedItems.size
                    adapter?.items = items
                    adapter?.notifyDataSetChanged()
                }

                rootView?.findViewById<LinearLayout>(R.id.action_delete)?.setOnClickListener {
                    FirebaseAnalyticsUtils.logEventWithParam(baseActivity, "Click_Delete_Duplicate", "clicked", "clicked")
                    // Paths come from each item's isSelected flag, not from selectedItems, so the
                    // flags on the items decide what is deleted.
                    items?.forEach {
                        if(it.isSelected){
                            selectedPaths.add(it.path)
                        }
                    }

                    if (selectedPaths.isNotEmpty()) {
                        callback?.invoke(true, selectedPaths, selectedSize)
                        // Cleared so the following onDestroy does not report a cancel after this
                        // delete.
                        notifyOnDestroy = false
                        dialog?.dismiss()
                    }else{
                        Toast.makeText(context,com.ixrovel.themelibrary.R.string.no_file_selected, Toast.LENGTH_SHORT).show()
                    }
                }

                // Closing here leaves notifyOnDestroy set, so onDestroy reports no deletion.
                rootView?.findViewById<ImageView>(R.id.btn_clean_deselect)?.setOnClickListener {
                    dialog?.dismiss()
                }

                }
            }
        }
    }
