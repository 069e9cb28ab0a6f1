/*
 * Binds each Country in the list to a row showing its flag and name in the country's text and
 * background colours, and reports taps by position to an optional listener.
 */
package com.ixrovel.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.model.Country
import com.ixrovel.music.videoplayer.R

/**
 * Rows of the language screen's country list: the flag and the name on the country's colour
 * pair. A tap hands the row position to the listener.
 */
class CountryListArrayAdapter(
    private val activity: Activity,
    private val listener: RecyclerItemClickListener?,
    private val countries: ArrayList<*>
) : RecyclerView.Adapter<CountryListArrayAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val flag: ImageView = view.findViewById(R.id.country_flag)
        val name: TextView = view.findViewById(R.id.country_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(activity).inflate(R.layout.country_list_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The list's elements are untyped, so any element that is not a Country fails here with a
        // ClassCastException.
        val country = countries[position] as Country
        holder.flag.setImageResource(country.flagResource)
        holder.name.text = country.name
        holder.name.setTextColor(country.textColor)
        holder.itemView.setBackgroundColor(country.color)
        // The position is read at tap time, so it follows later moves; it is
        // RecyclerView.NO_POSITION while the row is being removed. A null listener ignores taps.
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = countries.size
}
