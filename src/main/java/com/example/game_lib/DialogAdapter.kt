/*
 * Shows a list of game items in a RecyclerView, with one native ad row placed at position 1 when
 * an ad is set and the list is not empty. getItemViewType, getItemCount and toDataPosition all
 * check hasNativeAd, so adapter positions and list indices stay in step. Tapping a game icon logs
 * an analytics event, passes the click to GameClickInterstitial and destroys the given WebView. It
 * then either starts GameActivity or returns the chosen game to the caller as a result, and
 * finishes the activity in every case.
 */
package com.example.game_lib

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.game_lib.dataclass.DataItem
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

/**
 * itemLayout is the game row layout; it also picks the ad layout in onCreateViewHolder and the
 * section_type sent to analytics.
 */
class DialogAdapter(
    private val activity: Activity,
    private var listItem: List<DataItem>,
    private var webView: WebView?,
    private var fromHome: Boolean,
    private val isNightMode: Boolean,
    private val bannerAdId: String?,
    private val nativeAdId: String?,
    private val interstitialAdId: String?,
    private val nativeHomeAdId: String?,
    private val rewardedAdId: String?,
    private val isFromNotification: Boolean?,
    private val itemLayout: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_AD = 1
    }

    /**
     * Null means no ad row is shown; it changes only through setNativeAd.
     */
    private var nativeAd: NativeAd? = null

    /**
     * With an ad and 3 items, the adapter has positions 0 to 3; position 1 is the ad row and
     * positions 0, 2 and 3 are games.
     */
    override fun getItemViewType(position: Int): Int {
        return if (hasNativeAd() && position == 1) TYPE_AD else TYPE_ITEM
    }

    /**
     * The ad adds one row, so 3 items with an ad give 4 rows, and 3 items without one give 3.
     */
    override fun getItemCount(): Int = listItem.size + if (hasNativeAd()) 1 else 0

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // If the ad was cleared after this holder was made, nothing is bound and the view keeps
        // its old content.
        if (viewHolder is AdViewHolder) {
            nativeAd?.let {
                GameExitIconAd.bindAdView(viewHolder.adView, it, isNightMode)
            }
        } else {
            // This cast holds because onCreateViewHolder returns a ViewHolder for every type other
            // than TYPE_AD.
            val holder = viewHolder as ViewHolder
            val context: Activity = activity
            Log.d("GameDebug", "activity:bind ${activity.javaClass.simpleName}, isFinishing: ${activity.isFinishing}, isDestroyed: ${activity.isDestroyed}")
            // The list index comes from mapping the holder's current adapter position; with an ad,
            // position 2 reads item 1.
            Glide.with(context)
                .load(listItem[toDataPosition(holder.adapterPosition)].imgIcon)
                .placeholder(R.drawable.game_placeholder)
                .into(holder.icon)

            // Text is forced to white only in night mode; layouts without an itemTitle view give a
            // null title, and this step is skipped.
            if (isNightMode && holder.title != null) {
                holder.title.setTextColor(Color.WHITE)
            }

            holder.title?.setText(listItem[toDataPosition(holder.adapterPosition)].title)
            // The position is read when the click happens, not at bind time, so the click still
            // finds the right item after an ad row is added or removed.
            holder.icon.setOnClickListener {
                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item =
                    listItem.getOrNull(toDataPosition(holder.adapterPosition))
                // getOrNull gives a null gameName instead of throwing when the mapped index is out
                // of range.
                val gameName = item?.title?.trim()
                FirebaseAnalyticsUtils.sendGameEvent(
                    activity,
                    "game_card_click",
                    "game_name" to gameName,
                    "section_type" to if (itemLayout == R.layout.game_loading_more_item) "loading_more_games" else "exit_more_games"
                )
                (activity as? FragmentActivity)?.let {
                    // The interstitial step runs only when the host is a FragmentActivity; for
                    // other activities it is skipped.
                    GameClickInterstitial.registerAction(it)
                }
                // The color flag is set before the WebView is destroyed. An exception here is only
                // logged, and the click handling goes on.
                try {
                    GameThemeUtils.isColorUpdated=true
                    webView?.destroy()
                } catch (e: Exception) {
                    Log.e("DialogAdapter", "WebView destroy failed", e)
                }

                Log.d("GamePlay1", "onBindViewHolder: $activity")
                Log.d("GamePlay1", "onBindViewHolder: $webView")
                Log.d("GamePlay1", "onBindViewHolder: $fromHome")
                Log.d("GamePlay1", "onBindViewHolder: ${listItem[toDataPosition(holder.adapterPosition)].url}")
                Log.d("GamePlay1", "onBindViewHolder: ${listItem[toDataPosition(holder.adapterPosition)].title}")
                Log.d("GamePlay1", "onBindViewHolder: ${listItem[toDataPosition(holder.adapterPosition)].imgIcon}")
                Log.d("GamePlay1", "onBindViewHolder: ${listItem[toDataPosition(holder.adapterPosition)].id}")
                Log.d("GamePlay1", "onBindViewHolder: ${listItem[toDataPosition(holder.adapterPosition)].zipFile}")
                Log.d("GamePlay1", "onBindViewHolder: ${listItem[toDataPosition(holder.adapterPosition)].version}")
                Log.d("GamePlay1", "onBindViewHolder: $isNightMode")
                Log.d("GameData", "fromnotification: $isFromNotification")

                // A null isFromNotification is treated as false. The notification branch starts
                // GameActivity with the keys url, title, img, id, zipFile and version.
                if (isFromNotification == true) {

                    val intent = Intent(activity, GameActivity::class.java).apply {
                        putExtra(
                            "game_from_game_screen",
                            true
                        )
                        putExtra(
                            "url",
                            listItem[toDataPosition(holder.adapterPosition)].url
                        )
                        putExtra(
                            "title",
                            listItem[toDataPosition(holder.adapterPosition)].title
                        )
                        putExtra(
                            "img",
                            listItem[toDataPosition(holder.adapterPosition)].imgIcon
                        )
                        putExtra("id", listItem[toDataPosition(holder.adapterPosition)].id)
                        putExtra(
                            "zipFile",
                            listItem[toDataPosition(holder.adapterPosition)].zipFile
                        )
                        putExtra(
                            "version",
                            listItem[toDataPosition(holder.adapterPosition)].version
                        )
                        putExtra("dialogBool", true)
                        putExtra("game_night_mode", isNightMode)
                        putExtra("FROM_NOTIFICATION", isFromNotification)
                        putExtra("game-fromHome", fromHome)
                    }
                    activity.startActivity(intent)

                } else if (fromHome) {

                    // The home branch uses different extra keys (gameUrl, gameName, gameImage,
                    // game-folderName, game-zipFile, gameVersion) from the other two branches, so
                    // the receiver must read the keys that match the branch.
                    val intent = Intent(activity, GameActivity::class.java).apply {
                        putExtra(
                            "game_from_game_screen",
                            true
                        )
                        // NEW_TASK with CLEAR_TOP reuses an existing GameActivity instance in the
                        // task instead of stacking a new one on top.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        putExtra(
                            "gameUrl",
                            listItem[toDataPosition(holder.adapterPosition)].url
                        )
                        putExtra(
                            "gameName",
                            listItem[toDataPosition(holder.adapterPosition)].title
                        )
                        putExtra(
                            "gameImage",
                            listItem[toDataPosition(holder.adapterPosition)].imgIcon
                        )
                        putExtra(
                            "game-folderName",
                            listItem[toDataPosition(holder.adapterPosition)].id
                        )
                        putExtra(
                            "game-zipFile",
                            listItem[toDataPosition(holder.adapterPosition)].zipFile
                        )
                        putExtra(
                            "gameVersion",
                            listItem[toDataPosition(holder.adapterPosition)].version
                        )
                        putExtra("dialogBool", true)
                        putExtra("game_night_mode", isNightMode)
                        putExtra("FROM_NOTIFICATION", isFromNotification)
                        putExtra("game-fromHome", fromHome)
                    }
                    activity.startActivity(intent)

                } else {
                    // With neither flag set, no activity is started; the chosen game goes back to
                    // whoever started this activity for a result.
                    val resultIntent = Intent().apply {
                        putExtra(
                            "url",
                            listItem[toDataPosition(holder.adapterPosition)].url
                        )
                        putExtra(
                            "title",
                            listItem[toDataPosition(holder.adapterPosition)].title
                        )
                        putExtra("img",listItem[toDataPosition(holder.adapterPosition)].imgIcon )
                        putExtra("id", listItem[toDataPosition(holder.adapterPosition)].id)
                        putExtra(
                            "zipFile",
                            listItem[toDataPosition(holder.adapterPosition)].zipFile
                        )
                        putExtra("version", listItem[toDataPosition(holder.adapterPosition)].version )
                        putExtra("dialogBool", true)
                        putExtra("game_night_mode", isNightMode)
                        putExtra("FROM_NOTIFICATION", isFromNotification)
                        putExtra("game-fromHome", fromHome)
                    }
                    // The result must be set before finish() below so that the caller receives
                    // RESULT_OK with these extras.
                    activity.setResult(Activity.RESULT_OK, resultIntent)

                }
                // All three branches end here, so the host activity always closes after a game is
                // tapped.
                activity.finish()
            }
        }
    }

    /**
     * Both conditions are needed: an empty list shows no rows at all, even when an ad is loaded.
     */
    private fun hasNativeAd(): Boolean {
        return nativeAd != null && listItem.isNotEmpty()
    }

    // Maps an adapter position to a list index, skipping the ad slot at position 1.
    private fun toDataPosition(position: Int): Int {
        // With an ad, positions 0, 2 and 3 map to indices 0, 1 and 2. Position 1 is never bound as
        // an item, because getItemViewType makes it the ad row.
        return if (hasNativeAd() && position > 1) position - 1 else position
    }

    /**
     * Holds only the inflated NativeAdView; GameExitIconAd fills it during bind.
     */
    class AdViewHolder(val adView: NativeAdView) : RecyclerView.ViewHolder(adView)
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.itemDialog)
        /**
         * Nullable because an item layout may have no itemTitle view, in which case findViewById
         * returns null.
         */
        val title: TextView? = itemView.findViewById(R.id.itemTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_AD) {
            // The loading-more layout gets its own ad layout; every other item layout uses the
            // exit ad layout.
            val layoutRes = if (itemLayout == R.layout.game_loading_more_item) {
                R.layout.game_loading_icon_native_ad
            } else {
                R.layout.game_exit_icon_native_ad
            }
            val adView = GameExitIconAd.inflateAdView(parent, layoutRes)
            return AdViewHolder(adView)
        }

        val view = LayoutInflater.from(parent.context)
            .inflate(itemLayout, parent, false)
        // The ViewHolder is created without the activity; this log only records the activity's
        // state when a row is created.
        Log.d("GameDebug", "activity:holder ${activity.javaClass.simpleName}, isFinishing: ${activity.isFinishing}, isDestroyed: ${activity.isDestroyed}")

        return ViewHolder(view)
    }

    /**
     * A full refresh is needed because setting or clearing the ad changes the row count and which
     * row is the ad; passing null removes the ad row.
     */
    fun setNativeAd(ad: NativeAd?) {
        nativeAd = ad
        notifyDataSetChanged()
    }
}
