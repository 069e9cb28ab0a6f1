/*
 * Works like the data filter popup but for voice. It offers 1, 3, 6 and an all choice stored as 0,
 * checks the current one, and places the popup below filterBy near the screen's right edge. Any
 * tap calls applyVoiceFilter, saves the value under "filter_audio" and dismisses the popup.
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

internal fun SendReceiveFragment.filterByVoice(selected: Int) {

    // Above API 29 the full voice_filter_layout is used; otherwise voice_filter_layout_small.
    val view: View =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            layoutInflater.inflate(
                R.layout.voice_filter_layout,
                null
            )
        } else {
            layoutInflater.inflate(
                R.layout.voice_filter_layout_small,
                null
            )
        }
    val popupWindow = PopupWindow(view, WRAP_CONTENT, WRAP_CONTENT, true)

    val oneMb = view.findViewById<LinearLayout>(R.id.oneMb)
    val fiveMb = view.findViewById<LinearLayout>(R.id.fiveMb)
    val tenMb = view.findViewById<LinearLayout>(R.id.tenMb)
    val allFile = view.findViewById<LinearLayout>(R.id.allFile)

    val oneMbBtn = view.findViewById<android.widget.RadioButton>(R.id.oneMbBtn)
    val fiveMbBtn = view.findViewById<android.widget.RadioButton>(R.id.fiveMbBtn)
    val tenMbBtn = view.findViewById<android.widget.RadioButton>(R.id.tenMbBtn)
    val allFilteBtn = view.findViewById<android.widget.RadioButton>(R.id.allFilteBtn)

    // The values are 1, 3, 6 and 0, not what the row names suggest: fiveMbBtn stands for 3,
    // tenMbBtn for 6, and 0 checks allFilteBtn. Any other value checks nothing.
    when (selected) {
        1 -> oneMbBtn.isChecked = true
        3 -> fiveMbBtn.isChecked = true
        6 -> tenMbBtn.isChecked = true
        0 -> allFilteBtn.isChecked = true
    }
    // This is a horizontal margin of 16 dp converted to pixels; at density 3 it is 48 px.
    val marginInPixels = (16 * resources.displayMetrics.density).toInt()

    val verticalGapDp = 8 // dp

    val verticalGapPx = (verticalGapDp * resources.displayMetrics.density).toInt()

    val screenWidth = resources.displayMetrics.widthPixels
    // Measuring first gives a real measuredWidth, since the inflated view has not been laid out
    // and would otherwise report 0.
    view.measure(
        View.MeasureSpec.UNSPECIFIED,
        View.MeasureSpec.UNSPECIFIED
    )

    val popupWidth = view.measuredWidth

    val location = IntArray(2)
    // With no binding or filterBy, location stays 0,0 and the height is 0, so y is only the gap.
    binding?.filterBy?.getLocationOnScreen(location)

    val anchorY = location[1]
    val anchorHeight = binding?.filterBy?.height ?: 0

    // Example at density 2.5: a 1080 px screen, a 500 px popup and a 40 px margin give x = 540; an
    // anchor top of 300, a height of 120 and a gap of 20 give y = 440.
    val x = screenWidth - popupWidth - marginInPixels
    val y = anchorY + anchorHeight + verticalGapPx

    popupWindow.showAtLocation(
        binding?.filterBy,
        Gravity.TOP or Gravity.START,
        x,
        y
    )


    oneMb.setOnClickListener {
        applyVoiceFilter(view,1,R.id.oneMbBtn)
        PreferencesManager.putInt(requireActivity(), "filter_audio", 1)
        popupWindow.dismiss()
    }

    fiveMb.setOnClickListener {
        applyVoiceFilter(view,3,R.id.fiveMbBtn)
        PreferencesManager.putInt(requireActivity(), "filter_audio", 3)
        popupWindow.dismiss()
    }

    tenMb.setOnClickListener {
        applyVoiceFilter(view,6,R.id.tenMbBtn)
        PreferencesManager.putInt(requireActivity(), "filter_audio", 6)
        popupWindow.dismiss()
    }
    // The all choice is stored as 0 under the same key as the numeric choices.
    allFile.setOnClickListener {
        applyVoiceFilter(view,0,R.id.allFilteBtn)
        PreferencesManager.putInt(requireActivity(), "filter_audio", 0)
        popupWindow.dismiss()
    }
    // Each radio button repeats its row's handler, so a tap on the button itself applies the same
    // value.
    oneMbBtn.setOnClickListener {
        applyVoiceFilter(view,1,R.id.oneMbBtn)
        PreferencesManager.putInt(requireActivity(), "filter_audio", 1)

        popupWindow.dismiss()
    }

    fiveMbBtn.setOnClickListener {
        applyVoiceFilter(view,3,R.id.fiveMbBtn)
        PreferencesManager.putInt(requireActivity(), "filter_audio", 3)

        popupWindow.dismiss()
    }

    tenMbBtn.setOnClickListener {
        applyVoiceFilter(view,6,R.id.tenMbBtn)
        PreferencesManager.putInt(requireActivity(), "filter_audio", 6)

        popupWindow.dismiss()
    }
    allFilteBtn.setOnClickListener {
        applyVoiceFilter(view,0,R.id.allFilteBtn)
        PreferencesManager.putInt(requireActivity(), "filter_audio", 0)

        popupWindow.dismiss()
    }
}
