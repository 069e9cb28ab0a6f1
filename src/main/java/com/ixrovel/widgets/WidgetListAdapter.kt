/*
 * Backs the widget picker list as a RecyclerView adapter whose content rows sit inside the
 * native-ad layout of NativeAdBaseAdapter. A tap on a row whose position is in installedWidgets,
 * while ads are not disabled, records the item and position and opens the reward dialog with this
 * adapter as its callbacks. Any other tap goes straight to onAddClick. When the ad flow reports
 * onAdFinished, the recorded position goes to ThemeUtils, the list is re-read and redrawn, and the
 * recorded item is handed to onAddClick.
 */
package com.ixrovel.widgets

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.velvodor.fenster.nativead.NativeAdBaseAdapter
import com.ixrovel.music.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.ui.AppProgressDialog

class WidgetListAdapter(
    private val widgetList: List<WidgetItem>,
    private val context: FragmentActivity,
    private val onAddClick: (WidgetItem) -> Unit
) : NativeAdBaseAdapter(context), PremiumFeatureAdsCallbacks {

    companion object

    /**
     * Item from the last gated click; onAdFinished forwards it to onAddClick and skips that step
     * while it is still null.
     */
    private var selectedWidget: WidgetItem? = null
    private var progressDialog: AppProgressDialog? = null
    /**
     * Content position of the last gated click, -1 until one happens; onAdFinished passes it
     * unchanged to ThemeUtils.addRemovedWidget.
     */
    private var pendingPosition: Int = -1
    /**
     * Holds content positions, since bindWidget tests membership with the row's position; it is
     * re-read after each finished ad.
     */
    private var installedWidgets: ArrayList<Int> = ThemeUtils.getAvailableWidgetIds(context)
    /**
     * Read once at construction and never refreshed here, so the crown state only changes for this
     * list through installedWidgets.
     */
    private var addedWidgets: ArrayList<Int> = ThemeUtils.getDefaultWidgetIds(context)

    init {
        setAdRowSpace(16, 16, 0)
    }

    private fun dismissProgressDialog() {
        if(ThemeUtils.isActivityAlive(context) && progressDialog?.isShowing == true) { progressDialog?.dismiss() }

    }

    /**
     * Any dialog still open is closed before a new one is made, so this adapter shows at most one;
     * it returns null when the activity is gone or construction throws.
     */
    private fun showProgressDialog(): AppProgressDialog? {
        try{
            dismissProgressDialog()
            if(ThemeUtils.isActivityAlive(context)){
                progressDialog = AppProgressDialog(context)
                progressDialog?.setCancelable(true)
                progressDialog?.setCanceledOnTouchOutside(true)
                progressDialog?.show()
                return progressDialog

            }
        }catch (e:Exception)
        {
            Log.d("slkdflas",e.toString())
        }
        return null
    }
    override fun onBeforeAd() {
        dismissProgressDialog()
    }

    override fun getProgressDialog(): AppProgressDialog? {
        return  showProgressDialog()
    }

    /**
     * The position is stored and the list re-read and redrawn before onAddClick runs, so the rows
     * already show the new state when the picker reacts.
     */
    override fun onAdFinished() {
        ThemeUtils.addRemovedWidget(context, pendingPosition)
        installedWidgets = ThemeUtils.getAvailableWidgetIds(context)
        notifyDataSetChanged()
        selectedWidget?.let { onAddClick(it) }
    }

    override fun getContentItemCount(): Int {
        return widgetList.size
    }

    /**
     * contentPosition excludes ad rows, so it indexes widgetList directly; holders of any other
     * type are left unbound.
     */
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, contentPosition: Int) {
        if (holder !is WidgetViewHolder) return

        val item = widgetList[contentPosition]
        holder.bindWidget(item, contentPosition)
    }

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_widget, parent, false)
        return WidgetViewHolder(view)
    }

    inner class WidgetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val widgetImage: ImageView = view.findViewById(R.id.widgetImage)
        private val widgetName: TextView = view.findViewById(R.id.widgetName)
        private val widgetSize: TextView = view.findViewById(R.id.widgetSize)
        private val widgetMainLayout: LinearLayout = view.findViewById(R.id.widgetMainLayout)
        private val addWidgetButton: TextView = view.findViewById(R.id.addWidgetButton)
        private val crownImage: ImageView = view.findViewById(R.id.crownImage)

        /**
         * For a gated position, the reward dialog opens when isGameThemeEnabled is true and the
         * offline sheet opens otherwise; either way, onAddClick waits for onAdFinished.
         */
        private fun handleWidgetClick(isInstalled: Boolean, adapter: WidgetListAdapter,  position: Int, item: WidgetItem,  view: View?) {
            if (isInstalled && !ThemeUtils.isAdsDisabledForUser(adapter.context)) {
                pendingPosition = position
                selectedWidget = item
                if (ThemeUtils.isGameThemeEnabled()) {
                    PremiumRewardAdUtils.RoundedCornerAlertBox(adapter.context, "Widget_fragment", adapter).show()
                } else {
                    ThemeUtils.showOfflineBottomSheet(context)
                }
            } else {
                onAddClick(item)
            }
        }

        /**
         * Applies the same gating rule as handleWidgetClick, so the row and its button behave
         * alike.
         */
        private fun handleAddButtonClick(isInstalled: Boolean, adapter: WidgetListAdapter, position: Int, item: WidgetItem,  view: View?) {
            if (isInstalled && !ThemeUtils.isAdsDisabledForUser(adapter.context)) {
                pendingPosition = position
                selectedWidget = item
                if (ThemeUtils.isGameThemeEnabled()) {
                    PremiumRewardAdUtils.RoundedCornerAlertBox(adapter.context, "Widget_fragment", adapter).show()
                } else {
                    ThemeUtils.showOfflineBottomSheet(context)
                }
            } else {
                onAddClick(item)
            }
        }

        /**
         * isInstalled is computed once per bind and captured by both listeners. For example,
         * position 2 in both lists shows the crown, while position 2 only in installedWidgets
         * hides the crown but still gates clicks.
         */
        fun bindWidget(item: WidgetItem, position: Int) {
            val isInstalled = installedWidgets.contains(position)
            if(isInstalled && addedWidgets.contains(position)){ crownImage.visibility = View.VISIBLE } else {  crownImage.visibility = View.GONE }

            widgetImage.setImageResource(item.imageResId)
            widgetName.setText(item.name)
            widgetSize.text = widgetSize.context.getString(com.ixrovel.themelibrary.R.string.widget_size_label, item.size)

            // Handle clicks based on installation status
            widgetMainLayout.setOnClickListener {
                handleWidgetClick(isInstalled, this@WidgetListAdapter, position, item, it)
            }

            addWidgetButton.setOnClickListener {
                handleAddButtonClick(isInstalled, this@WidgetListAdapter, position, item, it)
            }



        }
    }
}
