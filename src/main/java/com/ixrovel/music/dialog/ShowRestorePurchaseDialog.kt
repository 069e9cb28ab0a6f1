/*
 * Shows the result of a purchase restore in a dialog and, on success, resets premium state and
 * restarts the main screen. navigateAfterRestore sets the premium flags, drops every cached ad
 * reference, then relaunches BaseActivity as a fresh task with a success extra. showRestoreDialog
 * builds a width-capped dialog whose icon, text and buttons depend on isSuccess and on whether it
 * is opened from the premium pack screen. Caller callbacks run from the dialog's dismiss or cancel
 * listeners, not from the button clicks directly. Both functions do nothing further once the
 * activity is finishing or destroyed.
 */
package com.ixrovel.music.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.velvodor.fenster.activity.MyApplication
import com.ixrovel.music.PremiumPackScreenNot
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.AdLoadedDataHolder
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.EntryInterstitialSingletone
import com.ixrovel.themelibrary.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.MusicTransitionInterstitialSingletone
import com.ixrovel.themelibrary.PlayerInterstitialSingeletone

fun navigateAfterRestore(activity: Activity) {
    // The premium flags are written before the try and outside it, so they are set even if an ad
    // holder throws while being cleared.
    AppThemePrefrences.purchaseRestored = true
    AppThemePrefrences.refreshPremiumState = true
    try {
        AdLoadedDataHolder.setAdData(null)
        MyApplication.setUnifiedNativeAd(null)
        MusicTransitionInterstitialSingletone.getInstance().setInterstitialAd(null)
        PlayerInterstitialSingeletone.getInstance().setInterstitialAd(null)
        EntryInterstitialSingletone.getInstance().setInterstitialAd(null)
        InterstitialAdAsBackFillContainer.Companion.setInterstitialAd(null)
        FullScreenNativeAdUtils.Companion.setNativeAd(null)
    } catch (_: Exception) {
    }
    // Cached ads are cleared even for a dying activity; only the navigation is skipped.
    if (activity.isFinishing || activity.isDestroyed) return
    val intent = Intent(activity, BaseActivity::class.java)
    // CLEAR_TASK together with NEW_TASK removes every activity in the task, so BaseActivity starts
    // as the only root and can read the success extra.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.putExtra("EXTRA_SHOW_RESTORE_SUCCESS", true)
    activity.startActivity(intent)
    // The fade transition has to follow startActivity directly, and finish() then removes this
    // activity.
    activity.overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out)
    activity.finish()
}

// The success path goes through navigateAfterRestore, whose restarted main screen shows the
// success dialog.
fun showRestoreSuccessDialog(activity: Activity) = navigateAfterRestore(activity)

fun showRestorePurchaseDialog(
    activity: Activity,
    isSuccess: Boolean,
    isFromPremiumPackScreen: Boolean = false,
    populateConstructor: (() -> Unit)? = null
) = showRestoreDialog(activity, isSuccess, isFromPremiumPackScreen, onExplorePremium = populateConstructor)

fun showRestoreDialog(
    activity: Activity,
    isSuccess: Boolean,
    isFromPremiumPackScreen: Boolean = false,
    onContinue: (() -> Unit)? = null,
    onExplorePremium: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null
) {
    // Returning here avoids attaching a dialog window to an activity that is going away.
    if (activity.isFinishing || activity.isDestroyed) return

    val dialog = Dialog(activity)
    val view = activity.layoutInflater.inflate(R.layout.dialog_restore_purchase, null)
    dialog.setContentView(view)

    dialog.window?.apply {
        setBackgroundDrawableResource(android.R.color.transparent)
        val dm = activity.resources.displayMetrics
        // Width is 88% of the screen, capped at 360dp; for example, 1080px at density 3 gives
        // min(950, 1080) = 950px, while 1440px at density 2 gives min(1267, 720) = 720px.
        val targetWidth = (dm.widthPixels * 0.88f).toInt()
        val cardWidth = minOf(targetWidth, (360 * dm.density).toInt())
        attributes = attributes.apply {
            width = cardWidth
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    val iconImageView = view.findViewById<ImageView>(R.id.iv_restore_icon)
    val titleTextView = view.findViewById<TextView>(R.id.tv_restore_title)
    val descriptionTextView = view.findViewById<TextView>(R.id.tv_restore_desc)
    val primaryButton = view.findViewById<TextView>(R.id.btn_primary)
    val secondaryButton = view.findViewById<TextView>(R.id.tv_secondary_got_it)
    val closeButton = view.findViewById<ImageView>(R.id.iv_close)

    if (isSuccess) {
        iconImageView.setImageResource(R.drawable.ic_restore_success)
        titleTextView.setText(R.string.purchase_restored)
        descriptionTextView.setText(R.string.purchase_restored_desc)

        primaryButton.setText(R.string.continue_text)
        secondaryButton.visibility = View.GONE

        primaryButton.setOnClickListener {
            dialog.dismiss()
        }

        closeButton.setOnClickListener {
            dialog.dismiss()
        }

        // Every way out of the success dialog reaches onContinue through this listener: the
        // primary button, the close icon, and back or outside taps, because a cancel also
        // dismisses.
        dialog.setOnDismissListener {
            onContinue?.invoke()
        }
    } else {
        iconImageView.setImageResource(R.drawable.ic_restore_failed)
        titleTextView.setText(R.string.no_previous_purchase_found)
        descriptionTextView.setText(R.string.no_previous_purchase_found_desc)

        if (isFromPremiumPackScreen) {
            primaryButton.setText(com.ixrovel.themelibrary.R.string.got_it)
            secondaryButton.visibility = View.GONE
            // From the premium pack screen the failure dialog keeps a single button, and only back
            // or outside taps can otherwise close it.
            view.findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
        } else {
            primaryButton.setText(R.string.explore_premium)
            secondaryButton.visibility = View.VISIBLE
        }

        // The failure branch has no dismiss listener, so this click does not call onDismiss.
        primaryButton.setOnClickListener {
            dialog.dismiss()

            // Without a callback, open the premium screen only if we are NOT already in a premium flow
            if (onExplorePremium != null) {
                onExplorePremium.invoke()
            } else if (!activity.javaClass.simpleName.contains("Premium") &&
                !activity.javaClass.simpleName.contains("Lto") &&
                !activity.javaClass.simpleName.contains("ProBundle")) {
                PremiumPackScreenNot.Companion.start(activity)
            }
        }

        secondaryButton.setOnClickListener {
            dialog.dismiss()
            onDismiss?.invoke()
        }

        closeButton.setOnClickListener {
            dialog.dismiss()
            onDismiss?.invoke()
        }

        // A cancel listener fires only for back or outside taps, not for dismiss(), which is why
        // the secondary and close buttons call onDismiss themselves.
        dialog.setOnCancelListener { onDismiss?.invoke() }
    }

    dialog.show()
}
