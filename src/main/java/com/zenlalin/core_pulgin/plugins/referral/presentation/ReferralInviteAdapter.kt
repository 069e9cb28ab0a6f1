/*
 * Drives the referral screen's list. The outer adapter picks a layout for each AppData.viewType
 * and wires that row's views to the callbacks passed in, while an inner horizontal adapter renders
 * referralTiers. Claiming a tier sets isClaimed on the shared ReferralMetaData object, reports the
 * claim and its days through the callbacks, shows a bottom sheet, writes the tier through the
 * repository and redraws the card. updateItems replaces the outer list, but referralKey and
 * referralTiers stay fixed for the adapter's lifetime.
 */
package com.zenlalin.core_pulgin.plugins.referral.presentation

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlalin.core_pulgin.R
import com.zenlalin.core_pulgin.core.base.data.AppData
import com.zenlalin.core_pulgin.core.base.extention.copyToClipboard
import com.zenlalin.core_pulgin.plugins.referral.data.repository.ReferralRepositoryImpl
import com.zenlalin.core_pulgin.plugins.referral.domain.model.ReferralMetaData
import com.zenlalin.core_pulgin.plugins.referral.utils.ReferralUtils
import java.util.concurrent.TimeUnit

/**
 * Rows of the referral screen by view type: 0 the user's code and share button, 2 the premium time
 * left, 9 the sync button, 1 the reward tiers (4 locked, 5 reached) and 8 how it works.
 */
class ReferralInviteAdapter(
    private val activity: Activity,
    private var items: ArrayList<AppData>,
    private val referralKey: String,
    private val referralTiers: List<ReferralMetaData>,
    private val onShare: () -> Unit,
    private val onEnterFriendsCode: (String) -> Unit,
    private val onSetValidity: (Int) -> Unit,
    private val onGiftClaimed: (Boolean) -> Unit,
    private val onSyncData: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One plain holder for every layout; views are looked up by id at bind time, and the safe
     * calls skip any view a layout lacks.
     */
    private class RowVH(view: View) : RecyclerView.ViewHolder(view)

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newItems: ArrayList<AppData>) {
        /**
         * Copies the list so that later changes to the caller's list don't reach the adapter, then
         * redraws everything.
         */
        items = ArrayList(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The row's viewType picks both the layout below and the bind branch, so the two when blocks
     * must agree.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 0, 1, 2, 8 and 9 gets the fallback card.
        val layout = when (viewType) {
            0 -> R.layout.referral_view_share_item_view
            1 -> R.layout.referral_view_days_inner_recycler_view
            2 -> R.layout.referral_view_time_left
            8 -> R.layout.referral_view_help
            9 -> R.layout.sync_data_view
            else -> R.layout.view_item_invalid_card_fallback
        }
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return RowVH(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // Type 8 and fallback rows need no data, so they have no branch and show as inflated.
        when (items[position].viewType) {
            0 -> {
                view.findViewById<TextView>(R.id.tvCopyCode)?.text = referralKey
                // The copy button copies the same referralKey that is displayed.
                view.findViewById<ImageView>(R.id.ivCopy)?.setOnClickListener { activity.copyToClipboard(referralKey) }
                view.findViewById<View>(R.id.llShareToFriend)?.setOnClickListener { onShare() }
            }
            // Each bind of this row creates a fresh TierAdapter and layout manager; the cards come
            // from referralTiers, not from the row's AppData.
            1 -> view.findViewById<RecyclerView>(R.id.innerRecyclerView)?.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = TierAdapter()
            }
            2 -> {
                // The value is used as an end time in epoch milliseconds and compared with the
                // current time.
                val endTime = ReferralUtils.getRemainingTime(activity)
                val left = endTime - System.currentTimeMillis()
                // With 25 hours left this shows 2 days and with 1 ms left it shows 1; at or past
                // the end time the expired text is shown instead.
                view.findViewById<TextView>(R.id.tvExpiresIn)?.text = if (left > 0) {
                    // Whole days begun, as the timer bar counts them: just after a 3-day claim, 3.
                    val days = TimeUnit.MILLISECONDS.toDays(left + TimeUnit.DAYS.toMillis(1) - 1).toInt()
                    activity.resources.getQuantityString(R.plurals.core_days_count, days, days)
                } else {
                    activity.getString(R.string.expired)
                }
            }
            9 -> view.findViewById<View>(R.id.sync_data)?.setOnClickListener { onSyncData() }
        }
    }

    /**
     * One card per tier: friends needed and premium days earned. A reached tier not yet claimed is
     * claimed with a tap, adding its days to the premium time.
     */
    private inner class TierAdapter : RecyclerView.Adapter<RowVH>() {
        /**
         * Count and view types come straight from referralTiers; viewType 5 selects the unlocked
         * card and any other value the locked one.
         */
        override fun getItemCount(): Int = referralTiers.size

        override fun getItemViewType(position: Int): Int = referralTiers[position].viewType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowVH {
            val layout = if (viewType == 5) R.layout.referral_view_days_card_item_unlocked else R.layout.referral_view_days_card_item_locked
            return RowVH(LayoutInflater.from(parent.context).inflate(layout, parent, false))
        }

        override fun onBindViewHolder(holder: RowVH, position: Int) {
            val tier = referralTiers[position]
            val view = holder.itemView
            // daysValidity both selects the plural form and fills in the number.
            view.findViewById<TextView>(R.id.tvDays)?.text =
                activity.resources.getQuantityString(R.plurals.core_days_count, tier.daysValidity, tier.daysValidity)
            view.findViewById<TextView>(R.id.tvFriendToShareCount)?.text = tier.friendDisplayCount.toString()
            // A claimed tier shows the tick. An unclaimed tier shows the claim button, but only on
            // the type 5 card; otherwise neither is shown.
            view.findViewById<View>(R.id.ivRightTick)?.visibility = if (tier.isClaimed) View.VISIBLE else View.GONE
            val claim = view.findViewById<TextView>(R.id.tvClaimBtn)
            claim?.visibility = if (tier.viewType == 5 && !tier.isClaimed) View.VISIBLE else View.GONE
            // The isClaimed check stops a repeat tap before the redraw from granting the days
            // twice.
            claim?.setOnClickListener {
                if (tier.isClaimed) return@setOnClickListener
                // Set before the later steps, so the tier written to the database already carries
                // the claim.
                tier.isClaimed = true
                onGiftClaimed(true)
                GiftClaimedBottomSheet.showGiftClaimedSheet(activity, tier.daysValidity)
                // The caller receives the tier's days, e.g. 7 for a 7-day tier.
                onSetValidity(tier.daysValidity)
                ReferralRepositoryImpl().updateMetaDataToDb(tier, activity)
                // The position is read at click time, so the redraw reaches the card where it is
                // now; rebinding hides the button and shows the tick.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }
}
