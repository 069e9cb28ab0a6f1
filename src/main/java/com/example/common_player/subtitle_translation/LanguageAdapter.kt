/*
 * Backs a single-choice language list in a RecyclerView, showing each option's name with a radio
 * button that is checked only at selectedPos. Clicking a row or its radio button moves the
 * selection, redraws just the old and new rows, and reports the chosen option through onItemClick.
 */
package com.example.common_player.subtitle_translation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.common_player.databinding.ItemLanguageOptionBinding

class LanguageAdapter(
    private val items: List<LanguageOption>,
    private var selectedPos: Int,
    private val onItemClick: (LanguageOption) -> Unit
) : RecyclerView.Adapter<LanguageAdapter.VH>() {

    /**
     * Returns null when selectedPos is outside the list, for example -1 for no starting selection.
     */
    fun getSelectedOption(): LanguageOption? = items.getOrNull(selectedPos)

    fun getSelectedLanguage(): LanguageOption? = getSelectedOption()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemLanguageOptionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VH(binding)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.binding.languageName.text = item.name
        holder.binding.languageRadio.isChecked = position == selectedPos
    }

    private fun updateSelection(pos: Int) {
        // Clicking the row that is already selected redraws nothing.
        if (pos == selectedPos) return
        val prev = selectedPos
        selectedPos = pos
        // Both rows must be refreshed so the old radio button becomes unchecked.
        notifyItemChanged(prev)
        notifyItemChanged(selectedPos)
    }

    inner class VH(val binding: ItemLanguageOptionBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // Clicks on a holder with no valid adapter position are ignored.
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let {
                    updateSelection(it)
                    onItemClick(items[it])
                }
            }
            // The radio button needs its own listener because, being clickable, it takes the click
            // before the row does.
            binding.languageRadio.setOnClickListener {
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let {
                    updateSelection(it)
                    onItemClick(items[it])
                }
            }
        }
    }
}
