/*
 * Shows a dialog where the user picks a player delay on a seek bar, stored as the int preference
 * "PLAYER_DELAY_TIME" with a default of 3. The label beside the bar follows the bar while it
 * moves, Done saves the bar's value, and Cancel, back or an outside touch closes it without
 * saving. currentDialog keeps only the most recently shown dialog, so the button handlers dismiss
 * that one.
 */
package com.ixrovel.music.newsettingscr

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import com.ixrovel.music.videoplayer.databinding.PlayerControllerDelayDialogBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.ThemeUtils

public object PlayerControllerDelayDialog {
    /**
     * A new call to show replaces this reference; the buttons always dismiss whatever it holds at
     * click time.
     */
    private var currentDialog: AlertDialog? = null
    public fun show(context: Context) {
        val alert = AlertDialog.Builder(context)
        val dialogBinding = PlayerControllerDelayDialogBinding.inflate(LayoutInflater.from(context))
        alert.setView(dialogBinding.root)
        alert.setCancelable(true)
        currentDialog = alert.create()
        currentDialog?.show()
        currentDialog?.setCanceledOnTouchOutside(true)
        // Applied after show so the window exists; the existing attributes are copied and only the
        // width is set, to 350 dp in pixels.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(currentDialog?.window?.attributes)
        lp.width = ThemeUtils.dpToPx(350f, context).toInt()
        currentDialog?.window?.attributes = lp

        // Default delay
        val defaultDelay = 3
        // With nothing saved the value is 3, so the bar starts at 3 and the label reads " 3".
        var selectedDelay = AppThemePrefrences.getIntPreference(
            context,
            "PLAYER_DELAY_TIME",
            defaultDelay
        )

        // Set the saved value as default progress
        dialogBinding.controlsSeekBar.progress = selectedDelay
        dialogBinding.delayText.text = " " + selectedDelay.toString()

        // SeekBar listener
        dialogBinding.controlsSeekBar.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only the label changes here; nothing is stored until Done is pressed.
                    dialogBinding.delayText.text = " " + progress.toString()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            }
        )

        // Save button click listener
        dialogBinding.doneButton.setOnClickListener {
            // Saves the bar's progress at the moment of the click, overwriting any earlier value.
            AppThemePrefrences.setIntPreference(
                context,
                "PLAYER_DELAY_TIME",
                dialogBinding.controlsSeekBar.progress
            )
            currentDialog?.dismiss()
        }

        // Cancel button click listener
        dialogBinding.cancelButton.setOnClickListener {
            currentDialog?.dismiss()
        }
    }
}
