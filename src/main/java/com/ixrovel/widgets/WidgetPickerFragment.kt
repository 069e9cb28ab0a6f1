/*
 * Hosts the widget picker screen, which shows a fixed list of eight widget styles through
 * WidgetListAdapter with native ads configured. A chosen item becomes a home-screen pin request
 * through AppWidgetManager. Arguments read in onCreate decide whether the top line is hidden,
 * whether the list is sized for embedding without its own scrolling, and whether mini-player
 * visibility broadcasts are sent on create and destroy. The adapter calls onWidgetSelected once a
 * row passes its ad gate. That method falls back to an unsupported dialog when pinning is
 * unavailable and, on some devices, checks for placed widgets after a delay to show a success
 * toast.
 */
package com.ixrovel.widgets

import android.app.Dialog
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvodor.fenster.nativead.NativeAdBaseAdapter
import com.velvodor.fenster.nativead.NativeAdColor
import com.ixrovel.music.R
import com.ixrovel.themelibrary.NativeAdType
import com.ixrovel.widgets.providers.MediaAppWidgetProvider1
import com.ixrovel.widgets.providers.MediaAppWidgetProvider2
import com.ixrovel.widgets.providers.MediaAppWidgetProvider3
import com.ixrovel.widgets.providers.MediaAppWidgetProvider4
import com.ixrovel.widgets.providers.MediaAppWidgetProvider5
import com.ixrovel.widgets.providers.MediaAppWidgetProvider6
import com.ixrovel.widgets.providers.MediaAppWidgetProvider7
import com.ixrovel.widgets.providers.MediaAppWidgetProvider8

import es.dmoral.toasty.Toasty

class WidgetPickerFragment : Fragment() {
    private var hideActionBar = false
    private var disableNestedScroll = false
    /**
     * Passed together with adRowInterval to configureAds in onViewCreated, after the adapter is
     * attached.
     */
    private val adStartRow = 1
    private val adRowInterval = 4
    companion object {
        /**
         * Always sets hide_action_bar to true, so instances made here hide the top line and skip
         * the mini-player broadcasts; only disableNestedScroll varies.
         */
        fun newInstance(disableNestedScroll: Boolean = false): WidgetPickerFragment {
            return WidgetPickerFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("hide_action_bar", true)
                    putBoolean("disable_nested_scroll", disableNestedScroll)
                }
            }
        }
    }

    /**
     * This is a case-insensitive substring test on brand, device and model, so any of them
     * containing redmi after lowercasing returns true.
     */
    private fun isRedmiDevice(): Boolean {
        val manufacturer = Build.MANUFACTURER.lowercase()
        val brand = Build.BRAND.lowercase()
        val device = Build.DEVICE.lowercase()
        val model = Build.MODEL.lowercase()

        return brand.contains("redmi") ||
                device.contains("redmi") ||
                model.contains("redmi")
    }

    /**
     * Sends a local broadcast VISIBILITY_ACTION with the given string as its action extra; nothing
     * is sent when hideActionBar is true or the fragment has no context.
     */
    private fun sendVisibilityBroadcast(action: String) {
        if (!hideActionBar) {
            val intent = Intent("VISIBILITY_ACTION")
            intent.putExtra("action", action)
            context?.let {
                LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
            }
        }
    }

    /**
     * List order is the content position WidgetListAdapter uses, so the position lists from
     * ThemeUtils refer to these entries by index 0 to 7; reordering entries changes which style is
     * gated or crowned.
     */
    private val widgetItems = listOf(
        WidgetItem(com.ixrovel.music.R.drawable.widgeticon, com.ixrovel.themelibrary.R.string.widget_style_normal, "4x2", MediaAppWidgetProvider1::class.java),
        WidgetItem(com.ixrovel.music.R.drawable.widget_icon_2, com.ixrovel.themelibrary.R.string.widget_style_mini, "2x3", MediaAppWidgetProvider2::class.java),
        WidgetItem(com.ixrovel.music.R.drawable.widget_icon_3, com.ixrovel.themelibrary.R.string.widget_style_unique, "2x3", MediaAppWidgetProvider3::class.java),
        WidgetItem(com.ixrovel.music.R.drawable.widget_icon_4, com.ixrovel.themelibrary.R.string.widget_style_classic, "3x2", MediaAppWidgetProvider4::class.java),
        WidgetItem(com.ixrovel.music.R.drawable.widget_icon_5, com.ixrovel.themelibrary.R.string.widget_style_standard, "2x2", MediaAppWidgetProvider5::class.java),
        WidgetItem(com.ixrovel.music.R.drawable.widget_icon_6, com.ixrovel.themelibrary.R.string.widget_style_lite, "2x3", MediaAppWidgetProvider6::class.java),
        WidgetItem(com.ixrovel.music.R.drawable.widget_icon_7, com.ixrovel.themelibrary.R.string.widget_style_stylish, "4x3", MediaAppWidgetProvider7::class.java),
        WidgetItem(com.ixrovel.music.R.drawable.widget_icon_8, com.ixrovel.themelibrary.R.string.widget_style_simple, "4x2", MediaAppWidgetProvider8::class.java),
    )

    /**
     * Arguments are read before the broadcast so hideActionBar is already set; without arguments
     * both flags stay false and the mini player is hidden.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            hideActionBar = it.getBoolean("hide_action_bar", false)
            disableNestedScroll = it.getBoolean("disable_nested_scroll", false)
        }
        // Hide mini player when opening widget picker (only if NOT hiding the action bar)
        if (!hideActionBar) {
            sendVisibilityBroadcast("hide_mini_player")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_widget, container, false)
    }

    /**
     * Pairs with the hide broadcast sent in onCreate and is gated by the same flag.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Show mini player again when leaving widget picker (only if NOT hiding the action bar)
        if (!hideActionBar) {
            sendVisibilityBroadcast("show_mini_player")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.widgetRecyclerView)
        val backButton = view.findViewById<ImageView>(R.id.backButton)

        if (hideActionBar) {
            view.findViewById<LinearLayout>(R.id.topLine).visibility = View.GONE
        }

        backButton.setOnClickListener {
            activity?.onBackPressed()
        }

        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Disable nested scrolling when requested
        if (disableNestedScroll) {
            // Hide the info banner
            val infoBanner = view.findViewById<View>(R.id.widgetInfoBanner)
            // This block makes the screen size itself to its content inside a scrolling parent:
            // the banner is hidden, the root and the list wrap their content, and the list stops
            // nested scrolling.
            infoBanner?.visibility = View.GONE

            // Make root view WRAP_CONTENT
            view.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Reassigning the same params object makes the view apply the changed height, because
            // changing the field alone does not request a new layout.
            view.layoutParams = view.layoutParams

            // Disable nested scrolling on RecyclerView
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            recyclerView.layoutParams = recyclerView.layoutParams

            // Add 24dp bottom padding
            val padding = (24 * resources.displayMetrics.density).toInt()
            // 24dp is converted to pixels and truncated, so density 2.75 gives 66 px; the other
            // three paddings are kept.
            recyclerView.setPadding(recyclerView.paddingLeft, recyclerView.paddingTop,
                recyclerView.paddingRight, padding)
        }

        // The adapter stays null when the fragment has no activity, and the as? cast below then
        // skips ad setup.
        recyclerView.adapter = activity?.let {
            WidgetListAdapter(
                widgetList = widgetItems,
                context = it,
                onAddClick = { widgetItem -> onWidgetSelected(recyclerView, this@WidgetPickerFragment, widgetItem) }
            )
        }
// Configure Native Ads
        (recyclerView.adapter as? NativeAdBaseAdapter)?.configureAds(
            adStartRow,
            adRowInterval,
            NativeAdType.DYNAMIC_LIST_FULL_NATIVE_AD,
            NativeAdColor.DYNAMIC
        )
    }

    /**
     * Rows are refreshed first so any gate change from onAdFinished shows. The method then returns
     * early if the fragment has lost its context.
     */
    private fun onWidgetSelected(recyclerView: RecyclerView, fragment: WidgetPickerFragment, widgetItem: WidgetItem) {
        recyclerView.adapter?.notifyDataSetChanged()
        try {
            val context = fragment.context ?: return
            val widgetComponent = ComponentName(context, widgetItem.providerClass)
            // Pinning is attempted only on API 28 or later when the launcher reports support;
            // every other case shows the unsupported dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val appWidgetManager = AppWidgetManager.getInstance(context)

                if (appWidgetManager.isRequestPinAppWidgetSupported) {
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                    // picks. setPackage keeps WIDGET_ADDED_ACTION inside this app, and an explicit
                    // mutability flag is required on API 31 and later.
                    val pendingIntent = PendingIntent.getBroadcast(
                        context, 0, Intent("WIDGET_ADDED_ACTION").apply { setPackage(context.packageName) },
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )

                    // The call only asks the launcher, which then asks the user. The PendingIntent
                    // broadcast is sent only if the widget is actually placed.
                    appWidgetManager.requestPinAppWidget(widgetComponent, null, pendingIntent)
                    // On matching devices a success toast is also attempted after 1000 ms by
                    // looking for placed widgets; if the user has not placed one by then, nothing
                    // is shown.
                    if (fragment.isRedmiDevice()) {
                        Log.d("WidgetAddedReceiver", "miui  true ")
                        Handler(Looper.getMainLooper()).postDelayed({
                            showWidgetAddedToast(
                                appWidgetManager,
                                widgetComponent,
                                fragment
                            )
                        }, 1000)
                    }
                } else {

                   fragment.showUnsupportedDialog()
                }
            } else {
                fragment.showUnsupportedDialog()
            }
        } catch (e: Exception) {
        }
    }

    // Shows unsupported dialog
    private fun showUnsupportedDialog() {
        // Returns when the fragment is detached or the activity is finishing or destroyed, since
        // showing a Dialog on a dead window throws.
        val ctx = context ?: return
        if (!isAdded || activity?.isFinishing == true || activity?.isDestroyed == true) return
        val dialog = Dialog(ctx, R.style.BootomSheetDialogTheme)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(true)
        dialog.setCancelable(true)
        val view = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_unsupported_widget, null, false)
        view.findViewById<Button>(R.id.okButton).setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Any existing instance of the provider passes the check, so a widget placed earlier also
     * triggers the toast. No toast appears if the fragment has been detached during the delay.
     */
    private fun showWidgetAddedToast(appWidgetManager: AppWidgetManager, componentName: ComponentName, fragment: WidgetPickerFragment) {
        val widgetIds = appWidgetManager.getAppWidgetIds(componentName)
        if (widgetIds.isNotEmpty()) {
            fragment.context?.let {
                Toasty.success(it, it.getString(com.ixrovel.themelibrary.R.string.widget_added_successfully)).show()
            }
        }
    }
}
