package com.ixrovel.music

import android.graphics.Color
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.model.FestivalDialogData

/**
 * The festival premium offer: the remote title and description, an action that runs onAction
 * (the premium screen) and a dismiss button. The action button takes the remote colour when it
 * parses.
 */
object ChristmasOfferDialogManager {

    fun showOfferDialog(activity: AppCompatActivity, onAction: () -> Unit, data: FestivalDialogData) {
        if (!ThemeUtils.isActivityAlive(activity)) return
        val dialog = AlertDialog.Builder(activity)
            .setTitle(data.title)
            .setMessage(data.description)
            .setPositiveButton(com.ixrovel.themelibrary.R.string.ok) { d, _ ->
                d.dismiss()
                FirebaseAnalyticsUtils.logEvent(activity, "FESTIVAL_OFFER_CLICKED", "festival", data.festivalName)
                onAction()
            }
            .setNegativeButton(com.ixrovel.themelibrary.R.string.cancel) { d, _ -> d.dismiss() }
            .create()
        dialog.setOnShowListener {
            if (!TextUtils.isEmpty(data.actionButtonColor)) {
                try {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        ?.setTextColor(Color.parseColor(data.actionButtonColor))
                } catch (_: IllegalArgumentException) {
                }
            }
        }
        dialog.show()
    }
}
