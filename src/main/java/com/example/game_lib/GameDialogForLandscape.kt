/*
 * Shows a landscape exit dialog with a three-column grid of games and buttons to confirm, cancel
 * or create a shortcut. onCreate styles the views, loads the items from remote config and builds a
 * DialogAdapter for the first entry's game list. It then requests a native ad and passes it to the
 * adapter. The reverse button flips that list in place and rebuilds the adapter, handing it the
 * stored ad. Both dismiss() and window detachment release the ad, so releaseAd must tolerate
 * running twice.
 */
package com.example.game_lib

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig
import com.example.game_lib.dataclass.DialogDataItem
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

import java.util.Collections

class GameDialogForLandscape(
    context: Context,
    private var activity: Activity,
    private val onPositiveButtonClick: () -> Unit,
    private val shortcutCreate: () -> Unit,
    private val webView: WebView,
    private var fromHome : Boolean,
    private var isNightMode : Boolean,
    private val bannerAdId: String?,
    private val nativeAdId: String?,
    private val interstitialAdId: String?,
    private val nativeHomeAdId: String?,
    private val rewardedAdId: String?,
    private val fromNotification: Boolean
) : Dialog(context, R.style.exit_dialog) {


    /**
     * Only the first element's item list is displayed; an empty list would make index 0 throw.
     */
    private var dialogItems: ArrayList<DialogDataItem>? = null
    private var adapter: DialogAdapter? = null
    /**
     * Kept so a rebuilt adapter can reuse the ad and releaseAd can destroy it.
     */
    private var nativeAd: NativeAd? = null

    override fun dismiss() {
        super.dismiss()
        releaseAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.game_activity_dialog_for_langscape)
        val yesBtn: TextView = findViewById(R.id.yesBtnL)
        val noBtn: TextView = findViewById(R.id.noBtnL)
        val shortcutBtn: TextView = findViewById(R.id.shortcutIdL)
        val dialogRv: RecyclerView = findViewById(R.id.dialogRvL)
        val reverseItem: ImageView = findViewById(R.id.reverseItemL)

        val dialogTxt : TextView = findViewById(R.id.dialogTxt)
        val moreGameTxt : TextView = findViewById(R.id.moreGameTxt)

        GameExitDialogStyle.applyStyle(
            dialogTxt,
            moreGameTxt,
            yesBtn,
            noBtn,
        )

        findViewById<View>(R.id.exitClose)?.setOnClickListener { dismiss() }




        dialogItems = GameRemoteConfig.getDialogData(context, activity) as ArrayList<DialogDataItem>
        // Three columns per row.
        dialogRv.layoutManager = ColumnsLayoutManager(context, 3)


        dialogItems?.let { dialogItems ->
            // Set up the RecyclerView
            dialogItems[0].item?.let { gameItems ->

                    adapter = DialogAdapter(
                        activity,
                        gameItems,
                        webView,
                        fromHome ,
                        isNightMode,
                        bannerAdId,
                        nativeAdId,
                        interstitialAdId,
                        nativeHomeAdId,
                        rewardedAdId,
                        fromNotification,
                        R.layout.game_exit_more_item
                    )
                    dialogRv.adapter = adapter

                // The callback stores the ad and gives it to whichever adapter the field points to
                // at that moment. This includes one rebuilt by the reverse button.
                GameExitIconAd.obtainAd(activity = activity) { ad ->
                    nativeAd = ad
                    adapter?.setNativeAd(ad)
                }


                reverseItem.setOnClickListener {
                    // gameItems is the same list object, so reversing here also reorders the
                    // adapter's data. For example, A, B, C becomes C, B, A.
                    Collections.reverse(dialogItems[0].item)
                    // Clearing the adapter first makes the RecyclerView drop its current views and
                    // bind fresh ones from the new adapter.
                    dialogRv.adapter = null

                        adapter = DialogAdapter(
                            activity,
                            gameItems,
                            webView,
                            fromHome ,
                            isNightMode,
                            bannerAdId,
                            nativeAdId,
                            interstitialAdId,
                            nativeHomeAdId,
                            rewardedAdId,
                            fromNotification,
                            R.layout.game_exit_more_item
                        )
                    // The ad is still null if it has not arrived yet. The callback above then
                    // supplies it later.
                    adapter?.setNativeAd(nativeAd)
                    dialogRv.adapter = adapter
                }
            }
        }



        yesBtn.setOnClickListener {
            // The positive action runs while the dialog is still showing, before it closes.
            onPositiveButtonClick()
            dismiss()
        }
        noBtn.setOnClickListener {
            // Handle the click event for the noBtn here
            dismiss()
        }
        shortcutBtn.setOnClickListener {
            // Shortcut creation is limited to API 25 and above, where ShortcutManager exists. The
            // dialog closes either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                shortcutCreate()
            }
            dismiss()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detachment also releases the ad, whether or not dismiss() already did.
        releaseAd()
    }

    private fun releaseAd() {
        // Nulling after destroy makes a second call skip destroy. resetAndRefresh still runs on
        // every call.
        nativeAd?.destroy()
        nativeAd = null
        GameExitIconAd.resetAndRefresh(activity)
    }

}
