/*
 * Shows a popup of six sort options for SendReceiveFragment and reports the choice back to it.
 * show picks a layout by OS version, checks the radio button that matches sortType, and places the
 * popup at the right screen edge just below the fragment's sortByImg view. Each row and each radio
 * button calls applySort with its index and button id, stores that index under "sort_type", and
 * then dismisses the popup.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import com.example.asd_cleaner.R
import com.example.asd_cleaner.cleaner.utils.PreferencesManager

/**
 * sortType is the option in use, numbered 0 to 5 in the row order below; it only decides which
 * button starts checked.
 */
class SortPopupController(private val fragment: SendReceiveFragment, private val sortType: Int) {

    fun show(){
        lateinit var popupView: View
        // inflate popup layout
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // Above Q means Android 11 or later; both layouts must hold every id looked up below.
            popupView = fragment.layoutInflater.inflate(R.layout.sort_bottom_sheet, null)
        } else {
            popupView = fragment.layoutInflater.inflate(R.layout.sort_bottom_sheet_small, null)
        }
        // The final true makes the popup focusable.
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        // popup item rows
        val sortFirstDateRow = popupView.findViewById<LinearLayout>(R.id.sortFirstDate)
        val sortOldDateRow = popupView.findViewById<LinearLayout>(R.id.sortOldDate)
        val sortAzRow = popupView.findViewById<LinearLayout>(R.id.sortAz)
        val sortZaRow = popupView.findViewById<LinearLayout>(R.id.sortZa)
        val sortLargeRow = popupView.findViewById<LinearLayout>(R.id.sortLarge)
        val sortSmallRow = popupView.findViewById<LinearLayout>(R.id.sortSmall)

        // popup item buttons (radio buttons)
        val sortFirstDateBtn = popupView.findViewById<RadioButton>(R.id.sortFirstDateBtn)
        val sortOldDateBtn = popupView.findViewById<RadioButton>(R.id.sortOldDateBtn)
        val sortAzBtn = popupView.findViewById<RadioButton>(R.id.sortAzBtn)
        val sortZaBtn = popupView.findViewById<RadioButton>(R.id.sortZaBtn)
        val sortLargeBtn = popupView.findViewById<RadioButton>(R.id.sortLargeBtn)
        val sortSmallBtn = popupView.findViewById<RadioButton>(R.id.sortSmallBtn)

        // Mark currently selected sort option
        when (sortType) {
            0 -> sortFirstDateBtn.isChecked = true
            1 -> sortOldDateBtn.isChecked = true
            2 -> sortAzBtn.isChecked = true
            3 -> sortZaBtn.isChecked = true
            4 -> sortLargeBtn.isChecked = true
            5 -> sortSmallBtn.isChecked = true
        }

        // Position popup near the right screen edge, just below the sort button
        val marginEnd = (16 * fragment.resources.displayMetrics.density).toInt()
        val verticalOffset = (8 * fragment.resources.displayMetrics.density).toInt()
        val screenWidth = fragment.resources.displayMetrics.widthPixels

        // Measuring first gives the popup, which has not been shown yet, a real width; otherwise
        // measuredWidth is 0 and popupX would put the popup past the right edge.
        popupView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val popupWidth = popupView.measuredWidth
        val location = IntArray(2)
        // With a null binding, location stays [0, 0] and the height term is 0, so popupY is just
        // verticalOffset.
        fragment.binding?.sortByImg?.getLocationOnScreen(location)
        val sortBtnY = location[1]

        // Example: a screen 1080 px wide at density 2.75 with a popup 500 px wide gives marginEnd
        // 44 and popupX 536; a button at y 200 that is 132 px high gives popupY 200 + 132 + 22 =
        // 354.
        val popupX = screenWidth - popupWidth - marginEnd
        val popupY = sortBtnY + (fragment.binding?.sortByImg?.height ?: 0) + verticalOffset
        // TOP or START makes popupX and popupY offsets from the top-left corner.
        popupWindow.showAtLocation(fragment.binding?.sortByImg, Gravity.TOP or Gravity.START, popupX, popupY)

        // set onclick listener for popup items
        sortFirstDateRow.setOnClickListener { fragment.applySort(popupView, 0, R.id.sortFirstDateBtn); PreferencesManager.putInt(fragment.requireActivity(), "sort_type", 0); popupWindow.dismiss() }
        sortOldDateRow.setOnClickListener { fragment.applySort(popupView, 1, R.id.sortOldDateBtn); PreferencesManager.putInt(fragment.requireActivity(), "sort_type", 1); popupWindow.dismiss() }
        sortAzRow.setOnClickListener { fragment.applySort(popupView, 2, R.id.sortAzBtn); PreferencesManager.putInt(fragment.requireActivity(), "sort_type", 2); popupWindow.dismiss() }
        sortZaRow.setOnClickListener { fragment.applySort(popupView, 3, R.id.sortZaBtn); PreferencesManager.putInt(fragment.requireActivity(), "sort_type", 3); popupWindow.dismiss() }
        sortLargeRow.setOnClickListener { fragment.applySort(popupView, 4, R.id.sortLargeBtn); PreferencesManager.putInt(fragment.requireActivity(), "sort_type", 4); popupWindow.dismiss() }
        sortSmallRow.setOnClickListener { fragment.applySort(popupView, 5, R.id.sortSmallBtn); PreferencesManager.putInt(fragment.requireActivity(), "sort_type", 5);popupWindow.dismiss() }

        // The buttons repeat their rows' handlers because a tap on a radio button is handled by
        // the button and does not reach the row.
        sortFirstDateBtn.setOnClickListener { fragment.applySort(popupView, 0, R.id.sortFirstDateBtn); PreferencesManager.putInt(fragment.requireActivity(), "sort_type", 0);popupWindow.dismiss() }
        sortOldDateBtn.setOnClickListener { fragment.applySort(popupView, 1, R.id.sortOldDateBtn); PreferencesManager.putInt(fragment.requireActivity(), "sort_type", 1);popupWindow.dismiss() }
        sortAzBtn.setOnClickListener { fragment.applySort(popupView, 2, R.id.sortAzBtn); PreferencesManager.putInt(fragment.requireActivity(), "sort_type", 2);popupWindow.dismiss() }
        sortZaBtn.setOnClickListener { fragment.applySort(popupView, 3, R.id.sortZaBtn); PreferencesManager.putInt(fragment.requireActivity(), "sort_type", 3);popupWindow.dismiss() }
        sortLargeBtn.setOnClickListener { fragment.applySort(popupView, 4, R.id.sortLargeBtn); PreferencesManager.putInt(fragment.requireActivity(), "sort_type", 4);popupWindow.dismiss() }
        sortSmallBtn.setOnClickListener { fragment.applySort(popupView, 5, R.id.sortSmallBtn); PreferencesManager.putInt(fragment.requireActivity(), "sort_type", 5);popupWindow.dismiss() }
    }

}
