/*
 * Binds a list of premium packs, each cast to PremiumDataClass, into selectable RecyclerView rows
 * showing name, price, subtitle, description and discount. The host highlights a row through
 * setSelectedPosition and swaps data through updateDataList; both rebind every row. A tap logs an
 * add_to_cart analytics event and passes the pack's product id, sub type and item to
 * OnItemClickListener. dataList is untyped, so every read casts its element, and an element that
 * is not a PremiumDataClass throws ClassCastException during binding.
 */
package com.ixrovel.music.paid.uifragment

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.videoplayer.databinding.PremiumItemView14feb2024Binding
import com.ixrovel.themelibrary.applyTextStyle
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.paidDataClass.PremiumDataClass

class PremiumPackAdapter(
    private var context: Context,
    dataList: ArrayList<*>?,
    private var listener: OnItemClickListener?
    ) :RecyclerView.Adapter<PremiumPackAdapter.ViewHolder>() {
    var dataList: ArrayList<*>? = dataList
        private set
    /**
     * -1 means no row is highlighted; each bind compares its position against this value.
     */
    private var selectedPosition = -1
    interface OnItemClickListener {
        fun onPackSelected(pack: String, position: Int,subType: String, product: PremiumDataClass?)
    }

    class ViewHolder(val binding: PremiumItemView14feb2024Binding) : RecyclerView.ViewHolder(binding.root)
    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.apply {
            // Only an empty discountText hides the offer banner. The discountLayout visibility set
            // here is overwritten by the discount calculation further down, which runs later in
            // the same bind.
            if((dataList?.get(position) as PremiumDataClass?)?.discountText?.length == 0){
                discountLayout.visibility = View.GONE
                offerLayout.visibility = View.GONE
            }else {
                offerLayout.visibility = View.VISIBLE
                offerText.text =
                    (dataList?.get(position) as PremiumDataClass?)?.discountText + " " + context.getString(R.string.off)
            }

            if ((dataList?.get(position) as PremiumDataClass?)?.price != null && ((dataList?.get(
                    position
                ) as PremiumDataClass?)?.price?.length ?: 0) > 0) {
                // Drops the decimals for display; for example, "$4.99" shows as "$4".
                this.priceText?.text =
                    (dataList?.get(position) as PremiumDataClass?)?.price?.substringBefore(".")
            }
            if(!TextUtils.isEmpty((dataList?.get(position) as PremiumDataClass?)?.subtitle)){
                this.subtitleText?.text = (dataList?.get(position) as PremiumDataClass?)?.subtitle
                this.subtitleText?.let { applyTextStyle(it) }
            }else{
                this.subtitleText?.visibility = View.GONE
            }
            descriptionText?.text = (dataList?.get(position) as PremiumDataClass?)?.description ?: ""

            // The click handler keeps the position it was bound with; the size check stops a tap
            // from reading past the end of a shorter list. productId and subType must be non-null,
            // or the !! throws.
            root.setOnClickListener {
                if (position < (dataList?.size ?: 0)) {
                    FirebaseAnalyticsUtils.logEventIfOnline(context,"add_to_cart","pack_name",(dataList?.get(position) as PremiumDataClass?)?.packName)
                    listener?.onPackSelected(
                        (dataList?.get(position) as PremiumDataClass?)?.productId!!,
                        position, (dataList?.get(position) as PremiumDataClass?)?.subType!!, dataList?.get(position) as PremiumDataClass?)
                }
            }
            // A tap does not change selectedPosition here; the highlight moves only when
            // setSelectedPosition is called.
            if (position != -1) {
                if (selectedPosition == position) {
                    this.itemContainer?.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.selected_premium_item_border)
                    this.checkIcon?.setImageResource(com.ixrovel.music.videoplayer.R.drawable.check_fill)
                } else {
                    this.itemContainer?.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.unselected_premium_item_border)
                    this.checkIcon?.setImageResource(com.ixrovel.music.videoplayer.R.drawable.uncheck)

                }
            }
            this.packName?.text = (dataList?.get(position) as PremiumDataClass?)?.packName
            dataList?.let{
                val priceWithCurrency = (dataList?.get(position) as PremiumDataClass?)?.priceWithCurrency
                val prodID = (dataList?.get(position) as PremiumDataClass?)?.productId
                // A discount is computed only when a price with currency exists and differs from
                // the product id; otherwise both discount views are hidden.
                if(priceWithCurrency!=null && prodID!=null && !TextUtils.isEmpty(priceWithCurrency) && priceWithCurrency != prodID){
                    try {
                        // Treats the first character as the currency symbol and removes thousands
                        // commas before parsing. Text that still fails to parse falls into the
                        // catch, which hides the discount views.
                        val bottomPrice
                                = ((dataList?.get(position) as PremiumDataClass?)?.price)?.substring(1)?.replace(",","")?.toFloat()
                        val topPrice = ((dataList?.get(position) as PremiumDataClass?)?.originalPrice)?.substring(1)?.replace(",","")?.toFloat()

                        var discount = 0F
                        if (topPrice != null && bottomPrice != null) {
                            // Computes the fraction saved against originalPrice. With price $4.99
                            // and original $9.99: (9.99 - 4.99) / 9.99 ≈ 0.5005, which becomes
                            // 50.05 after multiplying by 100 and shows as 50% once toInt truncates
                            // it.
                            discount = (topPrice - bottomPrice) / topPrice
                        }
                        val discPer = discount?.times(100)
                        discPer?.let { percentage ->
                            if (percentage > 0F) {
                                this.discountLayout.visibility = View.VISIBLE
                                this.discountBadge.visibility = View.VISIBLE
                                this.originalPriceText?.text = ((dataList?.get(position) as PremiumDataClass?)?.originalPrice)?.substringBefore(".")
                                this.discountPercentText?.text = percentage.toInt().toString() + "%"
                            } else {
                                this.discountLayout.visibility = View.GONE
                                this.discountBadge.visibility = View.GONE

                            }
                        }
                    }catch (e:Exception){
                        this.discountLayout.visibility = View.GONE
                        this.discountBadge.visibility = View.GONE
                    }
                }else{
                    this.discountLayout.visibility = View.GONE
                    this.discountBadge.visibility = View.GONE
                }
            }
        }    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : ViewHolder {
        val  binding = PremiumItemView14feb2024Binding.inflate(LayoutInflater.from(parent.context),parent,false)
        return ViewHolder(binding)
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the previously and newly selected rows
     * redraw with the right border and check icon.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun updateDataList(updatedDataList: ArrayList<*>?) {
        // Null or empty updates are ignored, so the current list stays on screen.
        if(updatedDataList!=null&&updatedDataList.size>0) {
            dataList = updatedDataList
            notifyDataSetChanged()
        }
    }
}
