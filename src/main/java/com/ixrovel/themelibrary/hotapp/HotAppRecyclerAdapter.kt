/*
 * Binds promoted apps or games into a grid and adds one footer card after the list. getItemCount
 * reports the list size plus one, and getItemViewType marks that last position as the app or game
 * footer depending on isForApp. onCreateViewHolder inflates the matching card, and every other
 * position gets a ViewHolder that onBindViewHolder fills. Tapping an item tries to launch the
 * installed package and otherwise falls back to the store link or an in-app game page; tapping a
 * footer opens a URL from the config helpers.
 */
package com.ixrovel.themelibrary.hotapp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrovel.music.GameWebViewActivity
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.HotAppDataResponse

class HotAppRecyclerAdapter(activity:Activity?, list: List<HotAppDataResponse.AppInfoData>?, isForApp: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val activity: Activity?
    private var items:List<HotAppDataResponse.AppInfoData>? = null
    private var isForApp = true
    /**
     * View-type codes: 0 is a list item, 1 the app footer and 2 the game footer.
     */
    private val appViewType:Int = 1
    private val gameViewType:Int = 2
    private val defaultViewType:Int = 0

    init {
        this.activity = activity
        this.items = list
        this.isForApp = isForApp
    }

    override fun getItemCount(): Int {
        // A null list yields no rows, not even the footer; an empty list yields only the footer.
        val myItem =items?.size ?: return 0
        return myItem +1
    }

    override fun getItemViewType(position: Int): Int {
        // With 5 items, positions 0–4 are list items and position 5 gets the footer type.
        items?.let { item ->
            return if (position == item.size) {
                if (isForApp) appViewType else gameViewType
            } else {
                defaultViewType
            }
        }
        return defaultViewType
    }


    /**
     * The click event is logged only if startActivity did not throw. Any failure, including a null
     * or unusable appLink, is swallowed without logging.
     */
    private fun openAdLink(appInfoData: HotAppDataResponse.AppInfoData) {
        try {
            activity?.startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse(appInfoData.appLink)))
            FirebaseAnalyticsUtils.logSelectItemEvent(activity,appInfoData.appName,"HOME_AD_CLICK")
        }
        catch (e:Exception){
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // bind must run before getName and getIcon, which return null until it has.
            holder.bind()
            items?.let {
                if (it.isNullOrEmpty()) {
                    return
                }
                // Footer holders are not ViewHolder instances, so this point is reached only for
                // positions below items.size and get never receives the footer position.
                val appInfoData = it.get(position)
                holder.getName()?.text = appInfoData.appName
                activity?.let { activity ->
                    holder.getIcon()?.let {itView->
                        Glide.with(activity).load(appInfoData.iconUrl).placeholder(R.drawable.ic_app_placeholder).into(itView)
                    }
                }

                // Launch the installed app; if that fails, fall back to the store link or the web game
                holder.itemView?.setOnClickListener { view->
                    try {
                        // For a package that is not installed, getLaunchIntentForPackage returns
                        // null, and starting a null intent throws, which sends control to the
                        // fallback below. A null packageName throws at !! with the same effect.
                        val intent = activity?.packageManager?.getLaunchIntentForPackage(appInfoData.packageName!!)
                        activity?.startActivity(intent)
                    }
                    catch (e:Exception){
                        // Without a network connection no fallback is tried; the user only sees
                        // the no-network message.
                        if (ThemeUtils.isNetworkConnected(activity)) {
                            if(isForApp) {
                                appInfoData.let { data-> openAdLink(data) }
                            }else {
                                // Web games open in GameWebViewActivity with toolbar and url
                                // extras; other games, like apps, go to their appLink.
                                if(appInfoData.isWebGame == true) {
                                    try {
                                        val intent = Intent(
                                            activity,
                                            GameWebViewActivity::class.java
                                        )
                                        intent.putExtra("toolbar", "Game")
                                        intent.putExtra("url", appInfoData.gameUrl)
                                        activity?.startActivity(intent)
                                    } catch (e: Exception) {
                                    }
                                }else{
                                    appInfoData.let { data-> openAdLink(data) }
                                }
                            }
                        }
                        else {
                            ThemeUtils.showNoNetworkMessage(activity)
                        }
                    }
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Footer types are checked first; any other view type, including 0, falls through to the
        // plain item layout.
        if (viewType == gameViewType) {
            // Inflate game-specific card XML here
            val gameView = LayoutInflater.from(parent.context)
                .inflate(R.layout.game_bottom_card, parent, false)
            return GameViewHolder(gameView)
        }

        if (viewType == appViewType) {
            // Inflate card for apps
            val gameView = LayoutInflater.from(parent.context)
                .inflate(R.layout.app_bottom_card, parent, false)
            return AppBottomcardViewHolder(gameView)
        }

        // Inflate normal item XML
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.hot_app_item_view, parent, false)
        return ViewHolder(view)
    }


    /* ---------------- GAME VIEW HOLDER ---------------- */

    inner class GameViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // The footer listener is set once in init because these cards carry no per-position
            // data.
            itemView.setOnClickListener { view ->
                try {
                    activity?.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(RemotConfigUtils.getGamePlayStoreUrl(activity))
                        )
                    )
                } catch (e: Exception) {

                }
            }
        }
    }

    inner class AppBottomcardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            itemView.setOnClickListener { view ->
                try {
                    activity?.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse( ThemeUtils.getMoreAppsUrl(activity))))
                } catch (e: Exception) {

                }
            }
        }
    }


    inner class ViewHolder(view:View): RecyclerView.ViewHolder(view) {
        private var icon:ImageView?=null
        private var name:TextView?=null

         /**
          * Looks up the icon and name views on every bind and caches them in the fields that
          * getIcon and getName read.
          */
         fun bind() {
            val view = itemView
            icon =view.findViewById(R.id.app_icon)
            name = view.findViewById<TextView>(R.id.app_name)

        }

        fun getIcon(): ImageView? {
            return this.icon
        }

        fun getName(): TextView? {
            return this.name
        }
    }

    /**
     * Replaces the list reference without copying it and redraws every row, including the footer.
     */
    fun updateAndNoitfy(list: List<HotAppDataResponse.AppInfoData>?) {
        items = list
        notifyDataSetChanged()
    }
}
