/*
 * Replaces Firebase In-App Messaging's default display with a dialog owned by the app.
 * displayMessage reports the impression and skips premium links for premium users. It pulls out
 * the image URL, the action URL and, for CARD messages, the title and body, then passes them to
 * showCustomDialog. showCustomDialog checks the activity off the main thread and builds the dialog
 * on the main looper. The image click, the cross and the dismiss listener all clear
 * ThemeUtils.isCustomDialogShowing, which is set true just before show(). Any Throwable in either
 * method is caught and dropped, so a failure shows nothing.
 */
package com.ixrovel.music

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.model.InAppMessage
import com.ixrovel.music.faq.PrivacyPolicy
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CustomInAppMessagingDisplay(val activity: Activity) : FirebaseInAppMessagingDisplay {

    override fun displayMessage(
        inAppMessage: InAppMessage,
        callbacks: FirebaseInAppMessagingDisplayCallbacks
    ) {
        try {
            // The impression is reported before any of the checks below, so it is sent even when
            // the message ends up not being shown.
            val tsk = callbacks.impressionDetected()
            tsk.isComplete
            // With no action the URL is an empty string. With an action but a null actionUrl,
            // toString() yields the text "null", which the check further down rejects.
            val url = if (inAppMessage.action != null) inAppMessage.action?.actionUrl.toString() else ""
            // Premium users get nothing for messages whose link mentions "premium", and the branch
            // is intentionally empty.
            if (ThemeUtils.isPremiumUser(activity) && url.contains("premium")) {

            } else if (inAppMessage.imageData != null && inAppMessage.imageData?.imageUrl != null) {
                // Get image url
                val imageUrl = inAppMessage.imageData?.imageUrl
                // An empty action URL (no action at all) still passes, so an image message without
                // a link is shown. Only a missing image or the literal "null" URL stops it.
                if (imageUrl == null || imageUrl.isEmpty() || url == "null")
                    return
                var type = 0 // image only
                // Types are compared by their enum names: IMAGE_ONLY gives 0, CARD gives 1, and
                // any other type, or a null type, also falls back to 0.
                if (!(inAppMessage.messageType?.toString().equals("IMAGE_ONLY"))) type =
                    if (inAppMessage.messageType?.toString().equals("CARD")) 1 else 0 // card
                var title = ""
                var subTitle = ""
                if (type == 1) {
                    val titleText = inAppMessage.title // text shown in the title view
                    title = titleText?.text.toString()

                    val bodyText =
                        inAppMessage.body // text shown in the subtitle view
                    subTitle = bodyText?.text.toString()
                }
                showCustomDialog(imageUrl = imageUrl, url = url, type = type, title, subTitle)
            }
        } catch (_: Throwable) {
        }
    }


    private fun showCustomDialog(
        imageUrl: String?,
        url: String?,
        type: Int,
        title: String?,
        subTitle: String?
    ) {
        try {
            // Only the activity check runs on Dispatchers.Default. All view work is posted to the
            // main looper because dialogs and views must be built on the UI thread.
            val handler = CoroutineScope(Dispatchers.Default)
            handler.launch {
                if (ThemeUtils.isValidActivity(activity)) {
                    Handler(Looper.getMainLooper()).post {
                        // Initialize Dialog
                        val dialog = Dialog(activity)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        // Type 0 uses the image-only layout and type 1 the card layout, which is
                        // the only one whose title and subtitle views are filled below.
                        if (type == 0) dialog.setContentView(R.layout.custom_in_app_message) else dialog.setContentView(
                            R.layout.custom_in_app_message_dialog
                        )
                        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                        val cross = dialog.findViewById<ImageView>(R.id.cancelIcon)
                        val imageHolder = dialog.findViewById<ImageView>(R.id.msgImg)
                        if (type == 1) {
                            val t = dialog.findViewById<TextView>(R.id.titleMsg)
                            val st = dialog.findViewById<TextView>(R.id.subTitleMsg)
                            // An empty or null title or subtitle leaves the layout's own default
                            // text in place.
                            if (t != null && !title.isNullOrEmpty()) t.text = title
                            if (st != null && !subTitle.isNullOrEmpty()) st.text = subTitle
                        }
                        // load image in to image view
                        if (imageHolder != null) {
                            Glide.with(activity)
                                .load(imageUrl)
                                .placeholder(com.example.game_lib.R.drawable.img_place_ic)
                                .into(imageHolder)
                        }
                        imageHolder.setOnClickListener {
                            /* default type is Image
                            * if url is premium then open the premium screen
                            * otherwise open that particular url
                            * */
                            if (!url.isNullOrEmpty() && url != "null") {
                                Log.d("iamlite", "showCustomDialog:url $url")
                                if (url?.contains("premium") == true) {
                                    if (!ThemeUtils.isPremiumUser(activity)) {
                                        PremiumPackScreenNot.start(activity)
                                    }
                                } else {
                                    // Any link without "premium" opens in PrivacyPolicy, passed
                                    // under the "url" extra together with the "from-about" flag.
                                    val intent = Intent(activity, PrivacyPolicy::class.java)
                                    intent.putExtra("url", url)
                                    intent.putExtra("from-about", true)
                                    activity.startActivity(intent)
                                }

                            }
                            // The flag is cleared and the dialog closed on every image tap,
                            // whether or not a link was followed.
                            ThemeUtils.isCustomDialogShowing = false
                            dialog.dismiss()
                        }
                        // close dialog
                        cross.setOnClickListener {
                            ThemeUtils.isCustomDialogShowing = false
                            dialog.dismiss()
                        }
                        // Covers closings that bypass the two click handlers, such as back press
                        // or a tap outside, so the flag never stays true after the dialog is gone.
                        dialog.setOnDismissListener { ThemeUtils.isCustomDialogShowing = false }
                        // set layout
                        dialog.window?.setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )

                        // show dialog
                        ThemeUtils.isCustomDialogShowing = true
                        dialog.show()
                    }
                }
            }
        } catch (_: Throwable) {
        }
    }

}
