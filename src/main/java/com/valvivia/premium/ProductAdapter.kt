/*
 * Shows a list of purchase options in one of five card layouts and highlights the row marked as
 * selected. The constructor's designType fixes the layout for every row: onCreateViewHolder
 * inflates the matching binding, and onBindViewHolder tells the layouts apart by the binding's
 * runtime class and fills it from a ProductItems. A tap on a row goes to onItemClick. That builds
 * a new list with only that row selected, passes that row to callback and submits the list, so
 * ListAdapter's diff rebinds the rows whose select flag changed. projectType only changes one
 * subtitle in the fourth layout.
 */
package com.valvivia.premium

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.ListAdapter
import com.valvivia.premium.databinding.ProductHolderWrapFiveBinding
import com.valvivia.premium.databinding.ProductHolderWrapFourBinding
import com.valvivia.premium.databinding.ProductHolderWrapOneBinding
import com.valvivia.premium.databinding.ProductHolderWrapThreeBinding
import com.valvivia.premium.databinding.ProductHolderWrapTwoBinding

class ProductAdapter(
    private val designType: Int,
    private val projectType: ProjectType,
    private val callback: (ProductItems) -> Unit
) : ListAdapter<ProductItems, ProductHolder>(ProductItems.getItemCallback()) {


    /**
     * viewType is ignored, and the layout comes from designType alone. The checks run in order and
     * the first one that accepts designType wins.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: ViewDataBinding = when {
            designType.isZero() -> {
                ProductHolderWrapOneBinding.inflate(layoutInflater, parent, false)
            }

            designType.isOne() -> {
                ProductHolderWrapTwoBinding.inflate(layoutInflater, parent, false)
            }

            designType.isTwo() -> {
                ProductHolderWrapThreeBinding.inflate(layoutInflater, parent, false)
            }

            designType.isThree() -> {
                ProductHolderWrapFourBinding.inflate(layoutInflater, parent, false)
            }

            designType.isFour() -> {
                ProductHolderWrapFiveBinding.inflate(layoutInflater, parent, false)
            }

            else -> {
                // Any designType that none of the checks accept falls back to the first layout,
                // the same one as the first case.
                ProductHolderWrapOneBinding.inflate(layoutInflater, parent, false)
            }
        }
        return ProductHolder(binding)
    }

    /**
     * Each branch sets every property it touches in both the selected and the unselected case.
     * Holders are recycled, so a view would otherwise keep the previous row's colours, background,
     * text or visibility.
     */
    override fun onBindViewHolder(holder: ProductHolder, position: Int) {
        val item = getItem(position)
        val binding = holder.binding
        if (binding is ProductHolderWrapOneBinding) {
            if (!item.tag.isNullOrEmpty()) {
                binding.tag.visibility = View.VISIBLE
                binding.tag.text = item.tag
            } else {
                // INVISIBLE rather than GONE keeps the space the tag takes in the layout.
                binding.tag.visibility = View.INVISIBLE
            }
            binding.timeType.text = item.getLocalizedName(holder.context)
            binding.price.text = item.price
            binding.priceOffer.text = item.offer
            binding.perTime.text = item.perTime
            binding.perTime.visibility =
                if (item.perTime.isEmpty()) View.INVISIBLE else View.VISIBLE
            // OR-ing the flag leaves it unchanged on repeated binds of a recycled view, and this
            // layout never clears it.
            binding.priceOffer.paintFlags =
                binding.priceOffer.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // Selected rows get the highlighted border and a colour for each field. Unselected
            // rows use one grey for all four texts and the plain border.
            if (item.select) {
                binding.borderLayout.background =
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.background_wrap_one_2
                    )
                binding.timeType.setTextColor(
                    ContextCompat.getColor(
                        holder.context,
                        R.color.item_text_color_1
                    )
                )
                binding.price.setTextColor(
                    ContextCompat.getColor(
                        holder.context,
                        R.color.ff322c
                    )
                )
                binding.priceOffer.setTextColor(
                    ContextCompat.getColor(
                        holder.context,
                        R.color._8b8b8b
                    )
                )

                binding.perTime.setTextColor(
                    ContextCompat.getColor(
                        holder.context,
                        R.color._4c4c4c
                    )
                )
            } else {
                val ct = ContextCompat.getColor(holder.context, R.color._8b8b8b)
                binding.timeType.setTextColor(ct)
                binding.price.setTextColor(ct)
                binding.priceOffer.setTextColor(ct)
                binding.perTime.setTextColor(ct)
                binding.borderLayout.background =
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.background_wrap_one
                    )
            }
        } else if (binding is ProductHolderWrapTwoBinding) {
            // With a trial, the title shows the trial length and the subtitle shows the
            // trial-then-price line. Without one, perTime moves to the title and the subtitle is
            // removed from the layout.
            if (item.offerDays.isNotEmpty()) {
                binding.subTitle.visibility = View.VISIBLE
                binding.subTitle.text =
                    holder.context.getString(R.string.try_days_for_free_then, item.offerDays) +
                            item.perTime
                binding.title.text =
                    "" + holder.context.getString(R.string.days_free_trial, item.offerDays)
            } else {
                binding.title.text = item.perTime
                binding.subTitle.visibility = View.GONE
            }

            // The text is built even when save is empty. The visibility below decides whether it
            // shows, and it shows only on the selected row with a non-empty save.
            binding.off.text =
                item.save + " " + holder.context.getString(R.string.off)

            if (item.select) {
                binding.title.setTextColor(ContextCompat.getColor(holder.context, R.color._232323))
                binding.subTitle.setTextColor(ContextCompat.getColor(holder.context, R.color._767676))
                binding.off.isVisible = item.save.isNotEmpty()
                binding.tick.setImageResource(R.drawable.tick_circle_solid_done)
                binding.rootLayout.background =
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.background_wrap_two
                    )
            } else {
                binding.title.setTextColor(ContextCompat.getColor(holder.context, R.color._6a6a6a))
                binding.subTitle.setTextColor(ContextCompat.getColor(holder.context, R.color._6a6a6a))
                binding.off.isVisible = false
                binding.tick.setImageResource(R.drawable.tick_circle_solid)
                // Null removes the background entirely instead of swapping in an unselected
                // drawable.
                binding.rootLayout.background = null
            }
        } else if (binding is ProductHolderWrapThreeBinding) {
            binding.title.text = item.perTime
            binding.subTitle.text = item.getPriceLabel(holder.context)
            // The price label is always struck through, but it is only visible on the selected
            // row.
            binding.subTitle.paintFlags =
                binding.subTitle.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The save label and the amount go on two lines.
            binding.off.text = holder.context.getString(R.string.save) + "\n" + item.save
            if (item.select) {
                binding.subTitle.isVisible = true
                binding.off.isVisible = item.save.isNotEmpty()
                binding.tick.setImageResource(R.drawable.tick_circle_solid_done_2)
                binding.productHolder.background =
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.background_wrap_three
                    )
            } else {
                binding.subTitle.isVisible = false
                binding.off.isVisible = false
                binding.tick.setImageResource(R.drawable.tick_circle_solid_2)
                binding.productHolder.background = null
            }
        } else if (binding is ProductHolderWrapFourBinding) {
            // Only the selected row shows a subtitle, and its text depends first on the trial,
            // then on the project type.
            if (item.select) {
                binding.subTitle.isVisible = true
                binding.off.isVisible = item.save.isNotEmpty()
                if (item.offerDays.isNotEmpty()) {
                    binding.subTitle.text =
                        holder.context.getString(R.string.then) +
                                item.perTime
                    binding.title.text =
                        "" + holder.context.getString(R.string.days_free_trial, item.offerDays)
                } else {
                    // For FILE_MANGER, a perTime not ending in "Lifetime" (matched
                    // case-sensitively) becomes the subtitle. A perTime ending in "Lifetime", or
                    // any VIDEO_PLAYER product, shows the one-time-payment string instead.
                    if (projectType == ProjectType.FILE_MANGER && item.perTime.endsWith("Lifetime").not()) {
                        binding.subTitle.text = "" + item.perTime
                    } else {
                        binding.subTitle.text =
                            holder.itemView.context.getString(R.string.one_time_payment_for_unlimited_aceess)
                    }


                    // The title is the localized name, a dash, then the price. For example, name
                    // "Monthly" and price "$4.99" give the monthly string followed by " - $4.99".
                    binding.title.text = "" + item.getLocalizedName(holder.context) + " - " + item.price
                }
                binding.title.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.white
                    )
                )
                binding.productHolder.background =
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.background_wrap_four
                    )
            } else {
                // Unselected rows show name and price even when a trial exists, so the trial text
                // appears only on selection.
                binding.title.text =
                    "" + item.getLocalizedName(holder.context) + " - " + item.price
                binding.subTitle.isVisible = false
                binding.off.isVisible = false
                binding.title.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color._A8A8A8
                    )
                )
                binding.productHolder.background =
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.background_wrap_four_2
                    )
            }
        } else if (binding is ProductHolderWrapFiveBinding) {
            binding.title.text = "" + item.price
            binding.subTitle.text = "" + item.getLocalizedName(holder.context)
            // This layout reuses the fourth layout's drawables, and selection shows only through
            // the background and the tick.
            if (item.select) {
                binding.productHolder.background =
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.background_wrap_four
                    )
                binding.tick.isVisible = true
            } else {
                binding.tick.isVisible = false
                binding.productHolder.background =
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.background_wrap_four_2
                    )
            }
        }
        // The listener captures the position bound here, and each bind replaces the previous
        // listener on this view.
        holder.itemView.setOnClickListener {
            onItemClick(position)
        }
    }

    // Selects only the clicked item, reports it, then shows the new list
    private fun onItemClick(clickPos: Int) {
        // Copies are needed because the diff compares old items with new ones by equality.
        // Changing select on the same objects would make old and new look equal, so no row would
        // rebind.
        submitList(currentList.mapIndexed { pos, items ->
            items.copy().apply {
                select = pos == clickPos
            }
        }.also {
            // This runs before submitList, because the list is that call's argument. clickPos must
            // index the current list, or the lookup throws.
            callback(it[clickPos])
        })
    }

}
