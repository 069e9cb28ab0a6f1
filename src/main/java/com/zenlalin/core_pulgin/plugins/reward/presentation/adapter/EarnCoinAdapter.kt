/*
 * Binds the earn page's mixed list of headers and RewardItem rows, and reports taps through two
 * callbacks: onTaskClick to start a task, and onClaimClick to claim one along with the view it
 * came from. A loading flag, set from outside, blocks task taps and shows the ad loader on
 * WATCH_AD rows. The adapter keeps the RecyclerView it is attached to so that claimReward can find
 * a row's Claim button by position.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenlalin.core_pulgin.R
import com.zenlalin.core_pulgin.core.base.data.AppData
import com.zenlalin.core_pulgin.databinding.RewardEarnCoinItemViewBinding
import com.zenlalin.core_pulgin.databinding.RewardTaskItemViewBinding
import com.zenlalin.core_pulgin.plugins.reward.domain.model.RewardItem
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils

/**
 * The task list of the earn page: a header row (AppData, view type 0) with the list name, then one
 * row per task. A task shows Claim once done and unclaimed, its action button while pending, and
 * neither once claimed.
 */
class EarnCoinAdapter(
    private val activity: FragmentActivity?,
    private var items: ArrayList<Any>,
    private val onTaskClick: (RewardItem) -> Unit,
    private val onClaimClick: (RewardItem, View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var loading = false
    private var recyclerView: RecyclerView? = null

    class HeaderVH(val binding: RewardTaskItemViewBinding) : RecyclerView.ViewHolder(binding.root)

    class RewardItemVH(val binding: RewardEarnCoinItemViewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Only stores the flag; rows show the change when they are next bound.
     */
    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    fun isLoading(): Boolean = loading

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: ArrayList<Any>) {
        // Copies the list so later edits to the caller's list do not reach the adapter, then
        // redraws every row.
        items = ArrayList(list)
        notifyDataSetChanged()
    }

    /**
     * Claims the task at position as a tap on its Claim button would.
     */
    fun claimReward(position: Int) {
        // Nothing happens for a position that is out of range or holds no RewardItem.
        val item = items.getOrNull(position) as? RewardItem ?: return
        val holder = recyclerView?.findViewHolderForAdapterPosition(position) as? RewardItemVH
        // When the row is on screen, its Claim button is the view passed on; otherwise the
        // RecyclerView stands in, and with no RecyclerView attached nothing is claimed.
        val view: View = holder?.binding?.tvClaimBtn ?: recyclerView ?: return
        onClaimClick(item, view)
        notifyItemChanged(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun getItemCount(): Int = items.size

    /**
     * Items that are not AppData count as task rows (1), the same as RewardItem's default
     * viewType.
     */
    override fun getItemViewType(position: Int): Int = (items[position] as? AppData)?.viewType ?: 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            HeaderVH(RewardTaskItemViewBinding.inflate(inflater, parent, false))
        } else {
            RewardItemVH(RewardEarnCoinItemViewBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is HeaderVH) {
            // A header shows its data when that data is a String, and empty text otherwise.
            holder.binding.rewardName.text = ((item as? AppData)?.data as? String) ?: ""
            return
        }
        if (holder !is RewardItemVH || item !is RewardItem) return
        val binding = holder.binding
        val context = binding.root.context
        binding.tvRewardTitle.text = item.title
        binding.tvRewardCount.text = "+" + RewardUtils.formatCoins(item.rewardCoins)
        // For example, a completed and unclaimed task shows Claim, while a completed and claimed
        // task shows neither button and fades the row to half. A task that is not completed shows
        // the action button, even if isRewardClaimed is set.
        val done = item.taskCompletionStatus && !item.isRewardClaimed
        val claimed = item.taskCompletionStatus && item.isRewardClaimed
        val isWatchAd = item.taskType == "WATCH_AD"
        binding.tvClaimBtn.visibility = if (done) View.VISIBLE else View.GONE
        binding.tvActionBtn.visibility = if (!done && !claimed) View.VISIBLE else View.GONE
        binding.tvActionBtn.text = context.getString(if (isWatchAd) R.string.watch_ad else R.string.reward_go)
        binding.adLoader.visibility = if (loading && isWatchAd) View.VISIBLE else View.GONE
        binding.llClickToAction.alpha = if (claimed) 0.5f else 1f
        binding.tvClaimBtn.setOnClickListener { onClaimClick(item, it) }
        binding.tvActionBtn.setOnClickListener {
            // Task taps are ignored while loading or when there is no activity.
            if (!loading && activity != null) onTaskClick(item)
        }
    }
}
