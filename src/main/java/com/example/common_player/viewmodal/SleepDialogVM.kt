/*
 * Backs the sleep timer dialog with observable fields for data binding and LiveData for the host.
 * The seek bar listener and loadSleepTime both set the current minutes value, its text and the
 * off/set flags. The enable, disable and cancel actions report the user's choice through
 * actionResult, which the host observes.
 */
package com.example.common_player.viewmodal

import android.widget.SeekBar
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.base.utils.getIntPrefFromGame
import com.example.game_lib.GameContextImpl
import com.velvodor.fenster.helper.Utils
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils

class SleepDialogVM : ViewModel() {
    val progress = ObservableInt()
    val timeText = ObservableField<String>()
    val sleepOff = ObservableBoolean(true)
    val sleepSet = ObservableBoolean(true)

    private var sleepTime = 0
    /**
     * actionResult holds "OK", "RESET" or "CANCEL" after a button and "" after loading.
     */
    var actionResult = MutableLiveData<String>("")
        private set
    var sleepTimeLive = MutableLiveData<Int>()
        private set

    val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        // Progress 0 switches the timer off and leaves timeText as it was; any other value sets
        // the text and progress.
        override fun onProgressChanged(seekBar: SeekBar?, newProgress: Int, fromUser: Boolean) {
            sleepTime = newProgress
            sleepTimeLive.value = sleepTime
            if (newProgress == 0) {
                sleepOff.set(true)
                sleepSet.set(false)
            } else {
                sleepOff.set(false)
                sleepSet.set(true)
                timeText.set(newProgress.toString())
                progress.set(newProgress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }

    fun enableSleepTimer() {
        FirebaseAnalyticsUtils.logEventWithParam(GameContextImpl.appContext, "AllVideos_Threedots_Sleeptimer", "Enable", "Enable")
        actionResult.value = "OK"
    }

    fun disableSleepTimer() {
        FirebaseAnalyticsUtils.logEventWithParam(GameContextImpl.appContext, "AllVideos_Threedots_Sleeptimer", "Disable", "Disable")
        actionResult.value = "RESET"
    }

    fun cancelDialog() {
        actionResult.value = "CANCEL"
    }

    /**
     * Restores the saved minutes and clears any old action result. Progress always ends at the
     * saved value, and a saved 0 leaves both flags unchanged.
     */
    fun loadSleepTime() {
        sleepTime = getIntPrefFromGame("SLEEP_TIME")
        sleepTimeLive.value = sleepTime
        actionResult.value = ""
        progress.set(sleepTime)
        if (sleepTime != 0) {
            progress.set(sleepTime)
            timeText.set(sleepTime.toString())
            sleepOff.set(false)
            sleepSet.set(true)
        }
    }
}
