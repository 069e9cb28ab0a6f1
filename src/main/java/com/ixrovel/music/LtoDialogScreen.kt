/*
 * Shows a limited-time-offer dialog over an activity and fills its prices from billing data as it
 * arrives. show waits half a second, then on the main thread inflates and shows the dialog and
 * reads the offer from remote config. It sorts the offer's SKUs into subscription or one-time IDs
 * and observes the billing view model's SKU lists, and each emission copies matching SKU details
 * into the offer and redraws the price views. ThemeUtils.isNotificationPermissionShown is shared
 * state: showing the dialog sets it, which blocks another show, and the back, cancel and premium
 * paths clear it.
 */
package com.ixrovel.music

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.ixrovel.music.paid.PackDataHolder
import com.ixrovel.music.paid.SubPackDataHolder
import com.ixrovel.music.paid.billingstorage.AugmentedSkuDetails
import com.ixrovel.music.paid.viewmodel.BillingModelFactory
import com.ixrovel.music.paid.viewmodel.BillingViewModel
import com.ixrovel.systemcompat.DialogBackCompat
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.paidDataClass.PremiumDataClass
import com.ixrovel.themelibrary.setPoppinsMediumFont
import com.ixrovel.themelibrary.setPoppinsMediumFonts
import com.ixrovel.themelibrary.ui.AppProgressWheel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps the activity and the latest SKU lists between show and the LiveData callbacks; each call
 * to show overwrites these fields.
 */
class LtoDialogScreen
{
    private var activity: AppCompatActivity? = null
    // Latest one-time product list from the view model; subSkuList is its subscription
    // counterpart. Each emission replaces the whole list.
    private var packSkuList: List<AugmentedSkuDetails>? = null
    private var subSkuList:List<AugmentedSkuDetails>? = null
     // Scoped to the activity, so repeated show calls on the same activity get the same
     // BillingViewModel and its existing LiveData.
     private var billingViewModel: BillingViewModel? = null
     // Returns at once and does all work after a 500 ms delay on the main thread. The activity may
     // be destroyed during that delay, which is why liveness is checked again inside. Any
     // exception while building the dialog is logged and swallowed.
     fun show(activity: AppCompatActivity) {
      CoroutineScope(Dispatchers.IO).launch {
        delay(500)
         withContext(Dispatchers.Main) {
             try {


                 if (ThemeUtils.isActivityAlive(activity)) {
                     try {
                         // The flag makes a second call while a dialog is open do nothing; both
                         // run on the main thread, so the first sets the flag before the second
                         // checks it.
                         if (!ThemeUtils.isActivityAlive(activity) || ThemeUtils.isNotificationPermissionShown)
                             return@withContext
                         this@LtoDialogScreen.activity = activity

                         val subProductIds = ArrayList<String>()
                         val packProductIds = ArrayList<String>()

                         val dialogFullScr = activity.layoutInflater.inflate(com.ixrovel.themelibrary.R.layout.lto_exit_dialog, null)
                         val dialog = Dialog(activity)
                         dialog.setContentView(dialogFullScr)
                         dialog.setCanceledOnTouchOutside(true)

                         // Handles the back key only on release, so ACTION_DOWN falls through with
                         // false. The flag is cleared before the liveness check, so it is reset
                         // even when the dialog cannot be dismissed.
                         dialog.setOnKeyListener(DialogInterface.OnKeyListener { keyDialog, keyCode, event ->
                             if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {

                                 try {
                                     ThemeUtils.isNotificationPermissionShown = false
                                     if (ThemeUtils.isActivityAlive(activity)) {
                                         keyDialog?.dismiss()
                                     }
                                 } catch (e: Throwable) {
                                     //do nothing
                                 }
                                 // Consumes the event so the dialog's default back handling does
                                 // not also run.
                                 return@OnKeyListener true
                             }
                             false
                         })

                         // A second back route through DialogBackCompat; onBackDismiss also clears
                         // the flag before dismissing.
                         DialogBackCompat.setOnBackPressed(dialog) {
                             onBackDismiss(activity, dialog)
                         }

                         // The dialog is shown before the offer is read, so it first appears with
                         // whatever the layout holds, plus the spinner.
                         try {
                             if (ThemeUtils.isActivityAlive(activity)) {
                                 ThemeUtils.isNotificationPermissionShown = true
                                 dialog.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                 dialog.show()
                             }
                         } catch (e: Throwable) {
                             // Resets the flag if showing fails, so a later call is not blocked.
                             ThemeUtils.isNotificationPermissionShown = false
                         }

                         Log.d("ltobug", "show:hj12234 ")
                         val cancel = dialogFullScr.findViewById<ImageView>(com.ixrovel.themelibrary.R.id.dialogCancel)
                         val offerName = dialogFullScr.findViewById<TextView>(com.ixrovel.themelibrary.R.id.tvOffer)
                         val oneTimePrice = dialogFullScr.findViewById<TextView>(com.ixrovel.themelibrary.R.id.tvActualPrice)
                         val showPrice = dialogFullScr.findViewById<TextView>(com.ixrovel.themelibrary.R.id.tvPrice)
                         val savePercent = dialogFullScr.findViewById<TextView>(com.ixrovel.themelibrary.R.id.tvDiscount)
                         val btnGetPremium = dialogFullScr.findViewById<TextView>(com.ixrovel.themelibrary.R.id.btnGetPremium)
                         val loader = dialogFullScr.findViewById<AppProgressWheel>(com.ixrovel.themelibrary.R.id.progressLoader)
                         val noThx = dialogFullScr.findViewById<TextView>(com.ixrovel.themelibrary.R.id.noThx)
                         // The spinner is hidden as soon as offer data exists, and setDataOnViews
                         // stops it again after each emission. If data is null the spinner keeps
                         // running and no prices are filled.
                         loader?.startSpinning()
                         loader?.visibility = View.VISIBLE

                         // Only read here; the observers below change its fields in place.
                         var data = RemotConfigUtils.getLtoPremiumData(activity)
                         Log.d("ltobug", "show:hj12 $data")
                         if (data != null) {
                             loader?.visibility = View.GONE
                             billingViewModel = ViewModelProviders.of(
                                 activity,
                                 activity.application?.let {
                                     BillingModelFactory(
                                         it
                                     )
                                 }
                             ).get(BillingViewModel::class.java)
                             Log.d("ltobug", "show:hj $data")

                             // Matches the flag by case-insensitive prefix, so "True" counts as a
                             // subscription and "FALSE" as one-time. A value starting with neither
                             // leaves both ID lists empty. A null flag throws, and the outer
                             // handler catches it after the dialog is already visible.
                             if (data.subscriptionFlag!!.startsWith(
                                     "true",
                                     ignoreCase = true
                                 )  ) {
                                 subProductIds.add(data.primarySku!!)

                                 // The secondary SKU is added only when it is non-empty and
                                 // differs from the primary. For example, primary "a" and
                                 // secondary "a" give the list ["a"].
                                 if(!TextUtils.isEmpty(data.secondarySku) && !subProductIds.contains(data.secondarySku!!)){
                                     subProductIds.add(data.secondarySku!!)
                                 }
                             }

                             if (data.subscriptionFlag!!.startsWith(
                                     "false",
                                     ignoreCase = true
                                 ) ) {
                                 packProductIds.add(data.primarySku!!)
                                 if(!TextUtils.isEmpty(data.secondarySku) && !packProductIds.contains(data.secondarySku!!)){
                                     packProductIds.add(data.secondarySku!!)
                                 }
                             }
                             // Both lists are passed every time, so the kind not chosen is set to
                             // an empty list.
                             PackDataHolder.setPacks(packProductIds)
                             SubPackDataHolder.setSubPacks(subProductIds)

                             // The observers are bound to the activity's lifecycle. Because the
                             // view model is shared per activity, each show call attaches another
                             // pair of observers to the same LiveData.
                             billingViewModel?.subsSkuDetailsList?.observe(activity) { list ->
                                 subSkuList = list
                                 // An item whose skuId equals the primary SKU writes its details
                                 // even when they are null. A secondary match with null details
                                 // keeps the previous value.
                                 list.forEach { it ->
                                     if (data.primarySku!! == it.skuId) {
                                         data.primarySkuDetails = it.skuDetails
                                     }

                                     if(!TextUtils.isEmpty(data.secondarySku)  && (data.secondarySku!! == it.skuId)){
                                         it.skuDetails?.let {dd->
                                             data.secondarySkuDetails = dd
                                         }

                                     }
                                 }

                                 // Views are redrawn only when the offer has a one-time price
                                 // string, which setDataOnViews parses.
                                 if(data.oneTimePrice !=null){
                                     setDataOnViews(
                                         activity,
                                         data,
                                         savePercent,
                                         showPrice,
                                         oneTimePrice,
                                         loader,
                                         offerName
                                     )
                                 }
                             }

                             // Uses the same matching for one-time products. When SKU IDs
                             // coincide, whichever list emits later overwrites the details set
                             // from the other.
                             billingViewModel?.inAppSkuDetailsList?.observe(activity) { list ->
                                 packSkuList = list
                                 list.forEach { it ->
                                     if (data.primarySku!! == it.skuId) {
                                         data.primarySkuDetails = it.skuDetails
                                     }

                                     if(!TextUtils.isEmpty(data.secondarySku)  && (data.secondarySku!! == it.skuId)){
                                         it.skuDetails?.let {dd->
                                             data.secondarySkuDetails = dd
                                         }
                                     }
                                 }

                                 if(data.oneTimePrice !=null){
                                     setDataOnViews(
                                         activity,
                                         data,
                                         savePercent,
                                         showPrice,
                                         oneTimePrice,
                                         loader,
                                         offerName
                                     )
                                 }
                             }





                         }

                         // No thanks closes the app task through onExitConfirmed, not just the
                         // dialog.
                         noThx?.setOnClickListener { onExitConfirmed(activity, dialog, it) }

                         // Cancel only dismisses the dialog and clears the flag.
                         cancel?.setOnClickListener { onCancelClicked(activity, dialog, it) }

                         offerName.setTypeface(null, Typeface.BOLD)
                         showPrice.setTypeface(null, Typeface.BOLD)
                         btnGetPremium.setTypeface(null, Typeface.BOLD)
                         setPoppinsMediumFonts(offerName, oneTimePrice, showPrice, savePercent)
                         btnGetPremium.setPoppinsMediumFont()
                         btnGetPremium.setOnClickListener { onGetPremiumClicked(activity, dialog, it) }
                     } catch (e: Throwable) {
                         Log.d("ltobug", "show:hj12 exp 12 ${e.message}")
                     }
                 }
             } catch (e: Throwable) {
                 Log.d("ltobug", "show:hj12 exp 1 ${e.message}")
             }
         }
      }
    }

    // Dismisses the dialog, then calls finishAffinity, which finishes this activity and those
    // below it in the task that share its affinity. Does nothing once the activity is gone.
    private fun onExitConfirmed(activity: AppCompatActivity, dialog: Dialog, view: View) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                dialog.dismiss()
                activity.finishAffinity()
            }
        } catch (e: Throwable) {
            // ignore
        }
    }

    // Clears the flag on both the normal and the failure path, so a later show is not blocked.
    private fun onCancelClicked(activity: AppCompatActivity, dialog: Dialog, view: View?) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                ThemeUtils.isNotificationPermissionShown = false
                dialog.dismiss()
            }
        } catch (e: Throwable) {
            ThemeUtils.isNotificationPermissionShown = false
        }
    }

    // isGameThemeEnabled chooses between opening LtoActivity and showing the no-internet toast. If
    // launching throws, both clearing the flag and dismissing are skipped.
    private fun onGetPremiumClicked(activity: AppCompatActivity, dialog: Dialog, view: View) {
        try {
            if (ThemeUtils.isGameThemeEnabled()) {
                LtoActivity.launchForClick(activity)
            } else {
                Toast.makeText(activity, activity.getString(com.ixrovel.themelibrary.R.string.no_internet_connection), Toast.LENGTH_LONG).show()
            }
            ThemeUtils.isNotificationPermissionShown = false
            dialog.dismiss()
        } catch (e: Throwable) {
            // ignore
        }
    }

    private fun onBackDismiss(activity: AppCompatActivity, dialog: Dialog) {
        try {
            ThemeUtils.isNotificationPermissionShown = false
            if (ThemeUtils.isActivityAlive(activity)) {
                dialog.dismiss()
            }
        } catch (e: Throwable) {
            // ignore
        }
    }

    // Runs once per SKU emission. Every input is nullable, and each write is skipped when its view
    // is null.
    private fun setDataOnViews(
        activity: AppCompatActivity?,
        item: PremiumDataClass?,
        savePercent: TextView?,
        oneTimePrice: TextView?,
        showPrice: TextView?,
        loader: AppProgressWheel?,
        offerName: TextView?
    ) {
        loader?.stopSpinning()
        loader?.visibility = View.GONE
        // Starts with the remote-config percentage and the off string. It is replaced below only
        // when a positive saving can be computed from the two prices.
        savePercent?.text = "${item?.savePercent} ${activity?.getString(com.ixrovel.themelibrary.R.string.off)}"

        // Keeps the view's current text when the price is null or empty.
        if (!item?.oneTimePrice.isNullOrEmpty() && item?.oneTimePrice?.isNotEmpty() == true) {
            oneTimePrice?.text = item?.oneTimePrice
        }

        try{
            // Prices start with a currency symbol; drop it and the thousands separators before parsing.
            val price1 = item?.oneTimePrice?.let { it.substring(1, it.length) }?.replace(",","")?.toFloat()
            // An empty string throws on substring and unparsable text throws
            // NumberFormatException. Both are caught and only logged, so the earlier text stays.
            val price = item?.showPrice?.let { it.substring(1, it.length) }?.replace(",","")?.toFloat()
            // The saving is measured against showPrice. showPrice "$1,000" and oneTimePrice "$250"
            // parse to 1000 and 250, giving (1000 - 250) / 1000 = 0.75, shown as 75 with the off
            // string.
            val percent = price?.let { p -> price1?.let { (p - it) / p } }
            val percentSave = percent?.times(100)

            // A zero or negative saving, as when the one-time price is not lower, leaves the
            // config percentage and the showPrice text unchanged. toInt truncates, so 33.9 becomes
            // 33.
            if (percentSave != null && percentSave > 0) {
                showPrice?.text = item?.showPrice
                savePercent?.text = "${percentSave.toInt()}% ${activity?.getString(com.ixrovel.themelibrary.R.string.off)}"
            }
        }catch (e: Exception){
            Log.d("ltobug", "setDataOnViews:exp ${e.message}")
        }

        // Set last so it runs even when price parsing failed; a null offer name shows as the text
        // null.
        offerName?.text = "${item?.offerName} ${activity?.getString(com.ixrovel.themelibrary.R.string.offer)}"
    }

}
