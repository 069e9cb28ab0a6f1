/*
 * Shows the filter cards in a RecyclerView and reports taps through onClick with the tapped card
 * and its position. isNewLayout picks one of two row layouts. The selected card is found during
 * binding by comparing its filter to selectedFilter, and binding also records selectedPosition,
 * which setSelectedFilter uses to rebind the old and new rows. Position 0 is the original slot:
 * only it shows the icon, and in the new layout it never gets a free or pro tag.
 */
package com.example.common_player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velvodor.fenster.VideoFilter
import com.ixrovel.themelibrary.hide
import com.ixrovel.themelibrary.makeVisible

class FilterAdapter(
    private val list: List<FilterDataClass>,
    private var selectedFilter: VideoFilter,
    private var trialRunning: Boolean,
    private var isNewLayout: Boolean,
    private val onClick: (FilterDataClass, Int) -> Unit
) : RecyclerView.Adapter<FilterAdapter.VH>() {

    /**
     * Adapter position of the last row bound as selected, or NO_POSITION until one is;
     * setSelectedFilter rebinds this row so its overlay clears.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    fun setTrialRunning(running: Boolean) {
        this.trialRunning = running
    }

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView = view.findViewById<ImageView>(R.id.imgCard)!!
        val title: TextView = view.findViewById<TextView>(R.id.titleCard)!!
        val freeTrialLabel: TextView = view.findViewById<TextView>(R.id.tv_free_trial)!!
        val selectedOverlay: View = view.findViewById<View>(R.id.cardSelected)!!
        val proCrown: View? = view.findViewById<View>(R.id.iv_pro_crown)
        val icon: AppCompatImageView = view.findViewById<AppCompatImageView>(R.id.disIc)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val layout = if (isNewLayout) R.layout.item_filter_new_improvements else R.layout.item_filter
        val v = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        if (isNewLayout) resizeCards(v, parent)
        return VH(v)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val fdc = list[position]

        if (position == 0) {
            holder.icon.visibility = View.VISIBLE
        }else{
            holder.icon.visibility = View.GONE
        }

        Glide.with(holder.poster)
            .load(fdc.img)
            .into(holder.poster)

        holder.title.text = fdc.title

        // Binding the selected card is what records selectedPosition, as a side effect of this
        // branch.
        holder.selectedOverlay.visibility =
            if (fdc.filter == selectedFilter) {
                selectedPosition = holder.getAbsoluteAdapterPosition()
                View.VISIBLE
            } else View.GONE

        if (isNewLayout) {
            val isSelected = fdc.filter == selectedFilter
            val isOriginalSlot = position == 0

            // Example: an unselected free Vivid card gets the free tag, and once selected it shows
            // neither the tag nor the crown.
            val showFreeTag = !isSelected && !isOriginalSlot && fdc.isFree
            holder.freeTrialLabel.visibility = if (showFreeTag) View.VISIBLE else View.GONE

            holder.proCrown?.let {
                val showProCrown = !isSelected && !isOriginalSlot && !fdc.isFree
                it.visibility = if (showProCrown) View.VISIBLE else View.GONE
            }
        } else {
            if (fdc.isFree) {
                holder.freeTrialLabel.hide()
            } else {
                holder.freeTrialLabel.makeVisible()
                // Paid cards show the free trial label while trialRunning is true and the pro
                // label otherwise.
                if (trialRunning) {
                    holder.freeTrialLabel.setText(com.velvodor.fenster.R.string.free_trial_sub)
                    holder.freeTrialLabel.background =
                        holder.itemView.context.getDrawable(R.drawable.free_trial)
                } else {
                    holder.freeTrialLabel.setText(com.ixrovel.themelibrary.R.string.pro)
                    holder.freeTrialLabel.background =
                        holder.itemView.context.getDrawable(R.drawable.bg_button_normal)
                }
            }
        }

        // height override only for the old layout
        if (!isNewLayout) {
            // Old-layout rows take their height from the card, such as the shorter height
            // GetHDRFilterDataUseCase gives Original, Ultra Clear and Arctic Blue.
            val lp = holder.itemView.layoutParams
            lp.height = fdc.itemHeight
            holder.itemView.layoutParams = lp
        }

        holder.itemView.setOnClickListener { onItemClick(holder, it) }
    }

    private fun onItemClick(holder: VH, view: View) {
        // Reads the position at click time rather than capturing the bound position, so the
        // callback gets the holder's current index.
        val pos = holder.getAbsoluteAdapterPosition()
        onClick.invoke(list[pos], pos)
    }

    fun setSelectedFilter(selectedFilter: VideoFilter, selectedPosition: Int) {
        try {
            this.selectedFilter = selectedFilter
            // Rebind the previously selected row so its overlay hides; if none has been recorded,
            // row 0 is rebound instead.
            if (this.selectedPosition != RecyclerView.NO_POSITION) {
                notifyItemChanged(this.selectedPosition)
            }else{
                notifyItemChanged(0)
            }
            this.selectedPosition = selectedPosition
            notifyItemChanged(selectedPosition)
        }catch (e: Throwable){}
    }



    private fun resizeCards(normalView: View, parent: ViewGroup) {
        val originalLp = normalView.layoutParams ?: return

        val imageCard = normalView.findViewById<View>(R.id.imgCard)!!
        val selectedOverlay = normalView.findViewById<View>(R.id.cardSelected)!!

        val originalCardSize = imageCard.layoutParams.width

        val recycler = parent as? RecyclerView
        val availableWidth = recycler?.layoutManager?.width
            ?.takeIf { it > 0 }
            ?: parent.width

        // Before the parent is measured both widths can be 0, and then the layout's own sizes are
        // kept.
        if (availableWidth <= 0) return

        // Scales to 100 px per 412 px of width, clamped between the layout's card size and 1.5
        // times it; with a 200 px card, width 1080 gives 262, while width 600 gives 145, which is
        // raised to 200.
        val rawSize = (availableWidth.toFloat() * 100f) / 412f

        val adjustedSize = rawSize
            .toInt()
            .coerceIn(originalCardSize, originalCardSize * 3 / 2)

        // Only the root's width changes; the image and overlay get the same square size so the
        // overlay covers the image exactly.
        originalLp.width = adjustedSize

        imageCard.layoutParams.apply {
            width = adjustedSize
            height = adjustedSize
        }

        selectedOverlay.layoutParams.apply {
            width = adjustedSize
            height = adjustedSize
        }
    }

}
