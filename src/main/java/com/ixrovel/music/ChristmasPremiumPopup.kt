/*
 * Decides, off the main thread, whether to show the festival offer dialog, and shows it on the
 * main thread if every check passes. Only the skip check and the activity-state check run
 * synchronously. The remote config lookup, the one-time preference flag and the premium check run
 * on Dispatchers.IO inside the activity's lifecycleScope. The dialog's action opens the premium
 * screen through an implicit intent action.
 */
package com.ixrovel.music

import android.content.Intent
import android.util.Log
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Keep
fun showChristmasFestDialog(context: AppCompatActivity) {
    try {
        if (ThemeUtils.shouldSkipFestivalDialog(context)) return
        // Activity safety
        if (context.isFinishing || context.isDestroyed) {
            Log.d("FestiveIntro", "Activity finishing/destroyed - skip dialog")
            return
        }
        // lifecycleScope cancels this coroutine when the activity is destroyed, and IO keeps the
        // remote config and preference reads off the main thread.
        context.lifecycleScope.launch(Dispatchers.IO) {
            val festivalDialogData = RemotConfigUtils.getFestivalDialogData(context) ?: return@launch
            val festivalDialogShown = AppThemePrefrences.getBooleanSharedPreference(context, "FESTIVAL_DIALOG_SHOWN", false)
            if (festivalDialogShown) return@launch
            // The flag is written before the premium and visibility checks. Any run that gets
            // remote data therefore marks the dialog as shown, even when it then returns without
            // showing anything.
            AppThemePrefrences.setBooleanSharedPreference(context, "FESTIVAL_DIALOG_SHOWN", true)
            Log.d("FestiveIntro", "Home visit count = $festivalDialogShown")
            // The offer is for users who have not bought premium yet.
            val isPremiumuser = ThemeUtils.isPremiumUser(context)
            if (isPremiumuser) return@launch
            Log.d("FestiveIntro", "festivalDialogData = $festivalDialogData")
            if (festivalDialogData.visibilityStatus) {
                Log.d("FestiveIntro", "Triggered by visit count rule")
                Log.d("FestiveIntro", "All conditions met \u2192 showing dialog now (after delay).")
                // Activity state is checked again because the activity may have finished while the
                // IO work ran.
                if (!context.isFinishing && !context.isDestroyed && ThemeUtils.isActivityAlive(context)) {
                    // Final show check
                    withContext(Dispatchers.Main) {
                        ChristmasOfferDialogManager.showOfferDialog(
                            context,
                            {
                                context.startActivity(
                                    Intent("com.ixrovel.music.PremiumPackScreenNot")
                                )
                            },
                            festivalDialogData
                        )
                    }
                    Log.d("FestiveIntro", "Christmas dialog shown successfully")
                }
            }
        }
    } catch (exception: Exception) {
        // Only exceptions thrown before the coroutine starts reach this catch. Exceptions inside
        // launch are handled by the coroutine's own exception handling.
        exception.printStackTrace()
    }

}
