/*
 * Builds a popup with the choices 1, 5 and 10 and checks the radio button of the current
 * selection. It places the popup just below the filterBy view, with its right edge a fixed margin
 * from the screen edge. A tap on any row or radio button calls applyFilter with that value and
 * button id, stores the value under "filter_video" through PreferencesManager, then dismisses the
 * popup.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.example.asd_cleaner.R
import com.example.asd_cleaner.cleaner.utils.PreferencesManager

internal fun SendReceiveFragment.filterByData(selected: Int) {

    // Devices above Android 10 (API 29) get filter_layout; Android 10 and older get
    // filter_layout_small.
    val view: View =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            layoutInflater.inflate(
                R.layout.filter_layout,
                null
            )
        } else {
            layoutInflater.inflate(
                R.layout.filter_layout_small,
                null
            )
        }
    val popupWindow = PopupWindow(view, WRAP_CONTENT, WRAP_CONTENT, true)

    val oneMb = view.findViewById<LinearLayout>(R.id.oneMb)
    val fiveMb = view.findViewById<LinearLayout>(R.id.fiveMb)
    val tenMb = view.findViewById<LinearLayout>(R.id.tenMb)

    val oneMbBtn = view.findViewById<android.widget.RadioButton>(R.id.oneMbBtn)
    val fiveMbBtn = view.findViewById<android.widget.RadioButton>(R.id.fiveMbBtn)
    val tenMbBtn = view.findViewById<android.widget.RadioButton>(R.id.tenMbBtn)

    // A selected value other than 1, 5 or 10 leaves every button unchecked.
    when (selected) {
        1 -> oneMbBtn.isChecked = true
        5 -> fiveMbBtn.isChecked = true
        10 -> tenMbBtn.isChecked = true
    }
    val marginInPixels = (16 * resources.displayMetrics.density).toInt()
    val verticalGapDp = 8 // dp

    val verticalGapPx = (verticalGapDp * resources.displayMetrics.density).toInt()

    val screenWidth = resources.displayMetrics.widthPixels
    // The inflated view has not been laid out yet, so it is measured here; without this
    // measuredWidth would be 0 and x would not account for the popup's width.
    view.measure(
        View.MeasureSpec.UNSPECIFIED,
        View.MeasureSpec.UNSPECIFIED
    )

    val popupWidth = view.measuredWidth

    val location = IntArray(2)
    // If binding or filterBy is null, location stays 0,0 and the height is 0, so the popup lands
    // only the gap below the top of the screen.
    binding?.filterBy?.getLocationOnScreen(location)

    val anchorY = location[1]
    val anchorHeight = binding?.filterBy?.height ?: 0

    // Example at density 2: a 1080 px screen, a 400 px popup and a 32 px margin give x = 648; an
    // anchor top of 200, a height of 100 and a gap of 16 give y = 316.
    val x = screenWidth - popupWidth - marginInPixels
    val y = anchorY + anchorHeight + verticalGapPx

    popupWindow.showAtLocation(
        binding?.filterBy,
        Gravity.TOP or Gravity.START,
        x,
        y
        )


    oneMb.setOnClickListener {
        applyFilter(view,1,R.id.oneMbBtn)
        PreferencesManager.putInt(requireActivity(), "filter_video", 1)
        popupWindow.dismiss()
    }

    fiveMb.setOnClickListener {
        applyFilter(view,5,R.id.fiveMbBtn)
        PreferencesManager.putInt(requireActivity(), "filter_video", 5)
        popupWindow.dismiss()
    }

    tenMb.setOnClickListener {
        applyFilter(view,10,R.id.tenMbBtn)
        PreferencesManager.putInt(requireActivity(), "filter_video", 10)
        popupWindow.dismiss()
    }
    // The radio buttons repeat the row handlers, so a tap landing on the button itself does the
    // same thing as a tap on its row.
    oneMbBtn.setOnClickListener {
        applyFilter(view,1,R.id.oneMbBtn)
        PreferencesManager.putInt(requireActivity(), "filter_video", 1)
        popupWindow.dismiss()
    }

    fiveMbBtn.setOnClickListener {
        applyFilter(view,5,R.id.fiveMbBtn)
        PreferencesManager.putInt(requireActivity(), "filter_video", 5)
        popupWindow.dismiss()
    }

    tenMbBtn.setOnClickListener {
        applyFilter(view,10,R.id.tenMbBtn)
        PreferencesManager.putInt(requireActivity(), "filter_video", 10)
        popupWindow.dismiss()
    }
}
