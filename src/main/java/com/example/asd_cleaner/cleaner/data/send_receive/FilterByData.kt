/*
 * Shows a filter popup with the choices 1, 5 and 10 and pre-checks the radio button that matches
 * the current value. It places the popup just below the header, near the right edge of the screen.
 * Tapping a choice sends its value and button id to onDataFilterSelected, then closes the popup.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import com.example.asd_cleaner.R

fun SendReceiveFragment.filterByData(value : Int) {
    // SDK levels above 29 use the full layout and lower levels use the small one. Both layouts
    // must hold the same view ids, or the lookups below return null and the later calls fail.
    val popView: View = if (Build.VERSION.SDK_INT > 29)
        layoutInflater.inflate(R.layout.filter_layout, null)
    else
        layoutInflater.inflate(R.layout.filter_layout_small, null)
    val popWindow = PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
    val oneMb: View = popView.findViewById<LinearLayout>(R.id.oneMb)
    val fiveMb: View = popView.findViewById<LinearLayout>(R.id.fiveMb)
    val tenMb: View = popView.findViewById<LinearLayout>(R.id.tenMb)
    val oneMbBtn = popView.findViewById<RadioButton>(R.id.oneMbBtn)
    val fiveMbBtn = popView.findViewById<RadioButton>(R.id.fiveMbBtn)
    val tenMbBtn = popView.findViewById<RadioButton>(R.id.tenMbBtn)

    // A value other than 1, 5 or 10 leaves all three buttons unchecked.
    when(value)
    {
        1-> { oneMbBtn.isChecked = true }
        5-> {   fiveMbBtn.isChecked = true }
        10-> {  tenMbBtn.isChecked = true }
    }

    val padding = (16 * resources.displayMetrics.density).toInt()
    val topPadding = (8f * resources.displayMetrics.density).toInt()
    val screenWidth = resources.displayMetrics.widthPixels
    // Measuring with UNSPECIFIED gives the popup's natural width before it is shown. For example,
    // a 1080px screen at density 3 with a 400px popup gives x = 1080 - 400 - 48 = 632.
    popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    val x = screenWidth - popView.measuredWidth - padding

    val array = intArrayOf(0, 0)
    binding?.header?.getLocationOnScreen(array)

    // Place the popup just below the header, aligned to the right edge of the screen
    val height = binding?.header?.height?:0
    val y = array[1] + height + topPadding

    popWindow.showAtLocation(binding?.header, Gravity.TOP or Gravity.START, x, y)

    // Each row and its radio button report the same value and id, so tapping either one selects
    // that choice.
    oneMb.setOnClickListener {
        onDataFilterSelected(popView!!, 1, R.id.oneMbBtn)
        popWindow.dismiss()
    }
    fiveMb.setOnClickListener {
        onDataFilterSelected(popView!!, 5, R.id.fiveMbBtn)
        popWindow.dismiss()
    }
    tenMb.setOnClickListener {
        onDataFilterSelected(popView!!, 10, R.id.tenMbBtn)
        popWindow.dismiss()
    }

    oneMbBtn.setOnClickListener {
        onDataFilterSelected(popView!!, 1, R.id.oneMbBtn)
        popWindow.dismiss()
    }
    fiveMbBtn.setOnClickListener {
        onDataFilterSelected(popView!!, 5, R.id.fiveMbBtn)
        popWindow.dismiss()
    }
    tenMbBtn.setOnClickListener {
        onDataFilterSelected(popView!!, 10, R.id.tenMbBtn)
        popWindow.dismiss()
    }


}
