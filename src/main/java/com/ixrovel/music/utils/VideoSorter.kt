/*
 * Shows a bottom-sheet dialog with eight sort options for a video list and reports the chosen
 * option to the hosting fragment. `show` builds the sheet and pre-selects the choice stored under
 * the "VIDEO_SORT_BY" preference. Row taps only move the pending selection in `sortType` and
 * recolour the rows. OK saves that value on an IO coroutine, then on the main thread calls the
 * callback with the list, the sort code, a message string resource and an ascending flag, and
 * closes the sheet. `show` must run before OK or cancel, since it is the only place the dialog is
 * created.
 */
package com.ixrovel.music.utils

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The fragment is taken only to find the callback. A fragment that does not implement
 * `VideoSorterCallback` throws inside the try, and that exception is swallowed. `callback` then
 * stays null, so OK still saves the preference and dismisses but notifies no one.
 */
class VideoSorter(private val activity:FragmentActivity?,fragment: Fragment){
    /**
     * This is assigned only in `show`, so any dismiss path before `show` would hit an
     * uninitialised lateinit.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * This list is handed back unchanged in the callback. Nothing here sorts it.
     */
    private var videoList: ArrayList<Any?>? = null
    /**
     * This holds the pending selection from 0 to 7. It matches `SortRow.selectionValue` and the
     * branches in `onOkClicked`.
     */
    private var sortType = 0
    private var callback:VideoSorterCallback? = null
    init {
        try {
            if (fragment is VideoSorterCallback){
                callback = fragment
            }else {
                throw RuntimeException("$fragment must implement VideoSorterCallback")
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * A null `videoFileInfoList` leaves `videoList` null, and the callback then receives null.
     */
    constructor(activity: FragmentActivity?,fragment: Fragment,videoFileInfoList:ArrayList<Any?>?) : this(activity,fragment) {
        if (videoFileInfoList != null) {
            this.videoList = videoFileInfoList
        }
    }
    interface VideoSorterCallback{
        fun onVideoSortChanged(videoList:ArrayList<Any?>?, sortType: Int, filterRes: Int, asc: Boolean)
    }

    /**
     * One row of the sheet: its clickable container, the views recoloured on selection, and the
     * sort code it stands for.
     */
    private data class SortRow(
        val container: View,
        val label: TextView,
        val checkbox: ImageView,
        val icon: ImageView,
        val selectionValue: Int
    )
    /**
     * This does nothing when the activity is not alive, so no listeners are attached.
     */
    fun show() {
        if (ThemeUtils.isActivityAlive(activity)) {
            val inflater = activity!!.layoutInflater
            val parent: ViewGroup? = null
            val v = inflater.inflate(R.layout.short_videos_bottom, parent)

            // The sheet is shown before its behaviour is changed, so the internal
            // design_bottom_sheet view can be looked up.
            bottomSheetDialog = BottomSheetDialog(activity, com.ixrovel.themelibrary.R.style.CustomBottomSheetDialogTheme)
            bottomSheetDialog.setContentView(v)
            bottomSheetDialog.setCanceledOnTouchOutside(true)
            bottomSheetDialog.show()

            val bottomSheetInternal = bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheetInternal != null) {
                val behavior = BottomSheetBehavior.from(bottomSheetInternal)
                // The sheet opens fully expanded, and with skipCollapsed a downward drag hides it
                // instead of stopping at a peek height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
                behavior.isFitToContents = true
            }

            // Cancel button dismisses
            v.findViewById<View>(R.id.cancel_Button)?.setOnClickListener { view -> dismissDialog(view) }

            // Each row's `selectionValue` must equal its position in the `when` inside
            // `onOkClicked`. Changing one without the other mismatches the message and flag sent
            // for that row.
            val rows = listOf(
                SortRow(v.findViewById(R.id.bydate), v.findViewById(R.id.newestFirst), v.findViewById(R.id.checkbox_date), v.findViewById(R.id.newest_first_img), 0),
                SortRow(v.findViewById(R.id.rev_bydate), v.findViewById(R.id.oldestFirst), v.findViewById(R.id.checkbox_dateoldest), v.findViewById(R.id.oldest_first_img), 1),
                SortRow(v.findViewById(R.id.byname), v.findViewById(R.id.atoz), v.findViewById(R.id.checkbox_name), v.findViewById(R.id.a_to_z_img), 2),
                SortRow(v.findViewById(R.id.rev_byname), v.findViewById(R.id.ztoa), v.findViewById(R.id.checkbox_name_z_to_a), v.findViewById(R.id.z_to_a_img), 3),
                SortRow(v.findViewById(R.id.byfileSize), v.findViewById(R.id.largest), v.findViewById(R.id.checkbox_fileSize), v.findViewById(R.id.largest_img), 4),
                SortRow(v.findViewById(R.id.rev_byfileSize), v.findViewById(R.id.smallest), v.findViewById(R.id.checkbox_fileSizeSmall), v.findViewById(R.id.smallest_img), 5),
                SortRow(v.findViewById(R.id.byDurationLarge), v.findViewById(R.id.largest_dur_text), v.findViewById(R.id.checkbox_durationLarge), v.findViewById(R.id.largest_dur_img), 6),
                SortRow(v.findViewById(R.id.byDurationSmall), v.findViewById(R.id.smallest_dur_text), v.findViewById(R.id.checkbox_durationSmall), v.findViewById(R.id.smallest_dur_img), 7)
            )
            val btnOk = v.findViewById<TextView>(R.id.ok_Button)
            val btnCancel = v.findViewById<ImageView>(R.id.cancel_Button)
            try {
                // A stored value outside 0 to 7 falls back to 0, and so does a read that throws.
                // For example, a saved 9 selects the first row.
                val saved = AppThemePrefrences.readInt(activity, "VIDEO_SORT_BY")
                updateSelection(rows, if (saved < 0 || saved >= 8) 0 else saved)
            } catch (e: Exception) {
                updateSelection(rows, 0)
            }
            // Row taps only move the pending selection; OK commits it.
            rows.forEach { row ->
                row.container.setOnClickListener { onRowClicked(row, rows, it) }
            }
            btnOk.setOnClickListener { onOkClicked(it) }
            btnCancel.setOnClickListener { onCancelClicked(it) }
        }
    }

    private fun onRowClicked(row: SortRow, rows: List<SortRow>, v: View) {
        updateSelection(rows, row.selectionValue)
    }

    private fun onOkClicked(v: View) {
        // The preference write runs on the IO dispatcher. The callback and dismiss are switched to
        // Main because they touch views.
        CoroutineScope(Dispatchers.IO).launch {
            AppThemePrefrences.saveInt(activity, "VIDEO_SORT_BY", sortType)
            withContext(Dispatchers.Main) {
                // Each code maps to a fixed message resource and ascending flag. For example, code
                // 2 calls `onVideoSortChanged(videoList, 2, sorted_a_to_z, true)`. A value outside
                // 0 to 7 skips the callback but still dismisses.
                when (sortType) {
                    0 -> callback?.onVideoSortChanged(videoList, 0, com.ixrovel.themelibrary.R.string.sorted_by_newest, false)
                    1 -> callback?.onVideoSortChanged(videoList, 1, com.ixrovel.themelibrary.R.string.sorted_by_oldest, true)
                    2 -> callback?.onVideoSortChanged(videoList, 2, com.ixrovel.themelibrary.R.string.sorted_a_to_z, true)
                    3 -> callback?.onVideoSortChanged(videoList, 3, com.ixrovel.themelibrary.R.string.sorted_z_to_a, false)
                    4 -> callback?.onVideoSortChanged(videoList, 4, com.ixrovel.themelibrary.R.string.sorted_by_largest_file, false)
                    5 -> callback?.onVideoSortChanged(videoList, 5, com.ixrovel.themelibrary.R.string.sorted_by_smallest_file, true)
                    6 -> callback?.onVideoSortChanged(videoList, 6, com.ixrovel.themelibrary.R.string.sorted_by_largest_duration, false)
                    7 -> callback?.onVideoSortChanged(videoList, 7, com.ixrovel.themelibrary.R.string.sorted_by_smallest_duration, false)
                }
                bottomSheetDialog.dismiss()
            }
        }
    }

    private fun onCancelClicked(v: View) {
        bottomSheetDialog.dismiss()
    }

    /**
     * `sortType` is updated even when no row carries `newSort`. In that case every row is reset
     * and none is highlighted.
     */
    private fun updateSelection(rows: List<SortRow>, newSort: Int) {
        sortType = newSort
        for (r in rows) {
            if (r.selectionValue == newSort) {
                highlightRow(r.icon, r.label, r.checkbox)
            } else {
                resetRow(r.icon, r.label, r.checkbox)
            }
        }
    }

    /**
     * Any exception while recolouring is swallowed, so a failed row leaves the dialog usable.
     */
    private fun highlightRow(icon: ImageView, textview: TextView, checkBox: ImageView) {
        try {
            textview.setTextColor(textview.context.getColor(R.color.selected_red_new))
            icon.setColorFilter(ContextCompat.getColor(icon.context, R.color.selected_red_new))
            checkBox.setImageState(intArrayOf(android.R.attr.state_checked), true)
        } catch (_: Exception) {}
    }

    private fun resetRow(icon: ImageView, textview: TextView, checkBox: ImageView) {
        try {
            tintText(textview, android.R.attr.editTextColor)
            tintIcon(icon, android.R.attr.editTextColor)
            // The negative attribute marks the unchecked state, which reverses the checked state
            // set in `highlightRow`.
            checkBox.setImageState(intArrayOf(-android.R.attr.state_checked), true)
        } catch (_: Exception) {}
    }

    /**
     * `resolveAttribute` is called with resolveRefs set to true. A non-zero `resourceId` means the
     * attribute pointed at a colour resource, which is loaded through `ContextCompat`. Otherwise
     * `typedValue.data` already holds the colour int. An attribute missing from the theme falls
     * back to black.
     */
    private fun tintIcon(imageView: ImageView, colorRes: Int) {
        val typedValue = TypedValue()
        val theme = imageView.context.theme
        if (theme.resolveAttribute(colorRes, typedValue, true)) {
            val resId = typedValue.resourceId
            if (resId != 0) {
                imageView.setColorFilter(ContextCompat.getColor(imageView.context, resId))
            } else {
                imageView.setColorFilter(typedValue.data)
            }
        } else {
            imageView.setColorFilter(ContextCompat.getColor(imageView.context, android.R.color.black))
        }
    }

    /**
     * This is the text counterpart of `tintIcon`, with the same three cases: a colour resource, an
     * inline colour int, or black when the theme lacks the attribute.
     */
    private fun tintText(textView: TextView, colorRes: Int) {
        val typedValue = TypedValue()
        val theme = textView.context.theme
        if (theme.resolveAttribute(colorRes, typedValue, true)) {
            val resId = typedValue.resourceId
            if (resId != 0) {
                textView.setTextColor(ContextCompat.getColor(textView.context, resId))
            } else {
                textView.setTextColor(typedValue.data)
            }
        } else {
            textView.setTextColor(ContextCompat.getColor(textView.context, android.R.color.black))
        }
    }

    /**
     * The try guards the call to dismiss on the dialog, so a failure there is ignored.
     */
    private fun dismissDialog(it: View) {
        try {
            bottomSheetDialog.dismiss()
        } catch (_: Exception) {}
    }

}
