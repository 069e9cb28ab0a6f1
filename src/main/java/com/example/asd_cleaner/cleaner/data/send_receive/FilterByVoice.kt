/*
 * Shows a voice filter popup with four choices: 0 for the allFile row, and 1, 3 and 6 for the
 * oneMb, fiveMb and tenMb rows. It checks the button that matches the current value and places the
 * popup under the header, near the right edge of the screen. Tapping a choice sends its value and
 * button id to onVoiceFilterSelected, then closes the popup.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import com.example.asd_cleaner.R

fun SendReceiveFragment.filterByVoice(value: Int) {
    // SDK levels above 29 use the full layout and lower levels use the small one. Both layouts
    // need the same view ids, including allFile and allFilteBtn.
    val popView: View = if (Build.VERSION.SDK_INT > 29)
        layoutInflater.inflate(R.layout.voice_filter_layout, null)
    else
        layoutInflater.inflate(R.layout.voice_filter_layout_small, null)
    val popWindow = PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
    val oneMb: View = popView.findViewById<LinearLayout>(R.id.oneMb)
    val fiveMb: View = popView.findViewById<LinearLayout>(R.id.fiveMb)
    val tenMb: View = popView.findViewById<LinearLayout>(R.id.tenMb)
    val allFiles: View = popView.findViewById<LinearLayout>(R.id.allFile)
    val oneMbBtn = popView.findViewById<RadioButton>(R.id.oneMbBtn)
    val fiveMbBtn = popView.findViewById<RadioButton>(R.id.fiveMbBtn)
    val tenMbBtn = popView.findViewById<RadioButton>(R.id.tenMbBtn)
    val allFilesBtn = popView.findViewById<RadioButton>(R.id.allFilteBtn)

    // Only 0, 1, 3 and 6 match here. The fiveMb and tenMb ids carry 3 and 6 in this popup, not 5
    // and 10 as in filterByData. Any other value leaves all four buttons unchecked.
    when(value)
    {
        0-> { allFilesBtn.isChecked = true }
        1-> { oneMbBtn.isChecked = true }
        3-> {   fiveMbBtn.isChecked = true }
        6-> {  tenMbBtn.isChecked = true }
    }

    val padding = (16 * resources.displayMetrics.density).toInt()
    val topPadding = (8f * resources.displayMetrics.density).toInt()
    val screenWidth = resources.displayMetrics.widthPixels
    popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    // For example, a 720px screen at density 2 with a 300px popup gives x = 720 - 300 - 32 = 388.
    val x = screenWidth - popView.measuredWidth - padding

    val array = intArrayOf(0, 0)
    binding?.header?.getLocationOnScreen(array)

    // Place the popup just below the header, aligned to the right edge of the screen
    val height = binding?.header?.height?:0
    // Adding the header's screen y and its height puts the popup at the header's bottom edge, and
    // topPadding adds 8dp below that.
    val y = array[1] + height + topPadding

    popWindow.showAtLocation(binding?.header, Gravity.TOP or Gravity.START, x, y)

    oneMb.setOnClickListener {
        onVoiceFilterSelected(popView!!, 1, R.id.oneMbBtn)
        popWindow.dismiss()
    }
    fiveMb.setOnClickListener {
        onVoiceFilterSelected(popView!!, 3, R.id.fiveMbBtn)
        popWindow.dismiss()
    }
    tenMb.setOnClickListener {
        onVoiceFilterSelected(popView!!, 6, R.id.tenMbBtn)
        popWindow.dismiss()
    }
    // The row listeners and the button listeners mirror each other, so each choice acts the same
    // whether its row or its radio button is tapped.
    allFiles.setOnClickListener {
        onVoiceFilterSelected(popView!!, 0, R.id.allFilteBtn)
        popWindow.dismiss()
    }

    oneMbBtn.setOnClickListener {
        onVoiceFilterSelected(popView!!, 1, R.id.oneMbBtn)
        popWindow.dismiss()
    }
    fiveMbBtn.setOnClickListener {
        onVoiceFilterSelected(popView!!, 3, R.id.fiveMbBtn)
        popWindow.dismiss()
    }
    tenMbBtn.setOnClickListener {
        onVoiceFilterSelected(popView!!, 6, R.id.tenMbBtn)
        popWindow.dismiss()
    }

    allFilesBtn.setOnClickListener {
        onVoiceFilterSelected(popView!!, 0, R.id.allFilteBtn)
        popWindow.dismiss()
    }

}
