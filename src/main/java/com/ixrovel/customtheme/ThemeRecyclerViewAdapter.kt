/*
 * Shows theme preview drawables, one resource id per item in list, and reports taps to a listener.
 * Two positions drive the highlighting: selectedPosition draws a white border on a card, and
 * checkedPosition shows a check icon. Both apply only when theme selection isn't hidden, and the
 * check also needs the saved premium or gradient theme to match this adapter's flag.
 * setSelectedItem sets both positions, while a tap moves only the border. Gradient adapters also
 * show a golden badge on items listed in premiumGradientTheme.
 */
package com.ixrovel.customtheme

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenlalin.core_pulgin.R
import com.ixrovel.customthemelib.databinding.CardSingleLayoutBinding
import com.ixrovel.themelibrary.ThemeUtils

class ThemeRecyclerViewAdapter(
    private var context: Context,
    private var list: List<Int>,
    private var isPremiumTheme: Boolean,
    private var isGradientTheme:Boolean,
    private val premiumGradientTheme: ArrayList<Int>,
    private var themeAdapterItemClickListener: ThemeAdapterItemClickListener
) : RecyclerView.Adapter<ThemeRecyclerViewAdapter.ItemHolder>() {

    /**
     * While this is -1, onBindViewHolder leaves each card's background as it was; once set, every
     * other card's background is cleared.
     */
    private var selectedPosition = -1
    /**
     * Changed only by setSelectedItem, never by a tap; while it is -1, check icon visibility is
     * left unchanged on bind.
     */
    private var checkedPosition = -1

    class ItemHolder(val binding: CardSingleLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)
    interface ThemeAdapterItemClickListener{
        fun onItemSelected(position: Int, imageId: Int?)
        fun onGoldenChanged(isGolden:Boolean)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        if (!ThemeUtils.isThemeSelectionHidden(context)) {
            if (selectedPosition != -1) {
                if (selectedPosition == position) {
                    holder.binding.frame.background =
                        context.resources.getDrawable(R.drawable.rectangle_border_white_stroke_corner)
                } else {
                    holder.binding.frame.background = null
                }
            }
            // Premium is tested before gradient, so an adapter flagged as both follows the premium
            // branch.
            if (ThemeUtils.isPremiumThemeSelected(context) && isPremiumTheme) {
                if (checkedPosition != -1) {
                    holder.binding.selectedDot.visibility =
                        if (checkedPosition == position) View.VISIBLE else View.GONE
                }
            }else if (ThemeUtils.isGradientThemeSelected(context) && isGradientTheme) {
                if (checkedPosition != -1) {
                    holder.binding.selectedDot.visibility =
                        if (checkedPosition == position) View.VISIBLE else View.GONE
                }
            }
        }
        if(isGradientTheme) {
            // premiumGradientTheme holds adapter positions offset by 27
            if (premiumGradientTheme.contains(position + 27)) {
                holder.binding.crown.visibility = View.VISIBLE
            } else {
                holder.binding.crown.visibility = View.GONE
            }
        }
        holder.binding.imageView1.setImageResource(list[position])
        // The listener captures the position at bind time, so it is replaced on every bind.
        holder.binding.root.setOnClickListener {
            onItemClicked(position, it)
        }
    }

    /**
     * Moves only the border highlight and redraws every item. For gradient adapters it reports
     * golden status before reporting the selection with the tapped drawable id.
     */
    private fun onItemClicked(position: Int, view: View) {
        selectedPosition = position
        notifyDataSetChanged()
        if(isGradientTheme) {
            // Uses the same offset as onBindViewHolder: for example, position 3 counts as golden
            // when 30 is in premiumGradientTheme.
            if (premiumGradientTheme.contains(position + 27)) {
                themeAdapterItemClickListener.onGoldenChanged(true)
            } else {
                themeAdapterItemClickListener.onGoldenChanged(false)
            }
        }
        themeAdapterItemClickListener.onItemSelected(position, list[position])
    }

    /**
     * Points both the border and the check icon at the same position, then redraws all items.
     */
    fun setSelectedItem(selected: Int) {
        checkedPosition = selected
        selectedPosition = selected
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val binding = CardSingleLayoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemHolder(binding)
    }
}
