/*
 * A RecyclerView adapter that lists size thresholds given in megabytes, labels each as MB or GB,
 * and checks the row whose byte value equals selectedSize. A tap stores the new byte value,
 * reports it to the listener, and rebinds every row so that only the new choice shows as checked.
 */
package com.ixrovel.themelibrary

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class FileSizeAdapter(
    private val context: Context,
    private val sizeArray: IntArray,
    private var selectedSize: Long,
    private val listener: OnSizeSelectedListener
) : androidx.recyclerview.widget.RecyclerView.Adapter<FileSizeAdapter.ViewHolder>() {

    override fun getItemCount(): Int = sizeArray.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sizeMb = sizeArray[position]
        // Values from 1024 up are shown in whole GB using integer division, so 1536 shows as 1.
        holder.sizeText.text = if (sizeMb >= 1024) {
            context.getString(R.string.larger_than_size_gb, sizeMb / 1024)
        } else {
            context.getString(R.string.larger_than_size_mb, sizeMb)
        }
        // Multiplying by a Long keeps the product out of Int range. For example, 4096 MB gives
        // 4294967296 bytes. The match is exact, so a selectedSize that is not some entry times
        // 1048576 checks no row.
        val sizeInBytes = sizeMb * 1048576L
        if (sizeInBytes == selectedSize) {
            holder.checkView.setImageResource(R.drawable.sort_checkbox_selected)
        } else {
            holder.checkView.setImageResource(R.drawable.sort_checkbox_unselected)
        }
        holder.itemView.setOnClickListener {
            selectedSize = sizeInBytes
            listener.onSizeSelected(sizeInBytes)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_file_size, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sizeText: TextView = itemView.findViewById(R.id.tv_size)
        val checkView: ImageView = itemView.findViewById(R.id.check_view)
    }

    interface OnSizeSelectedListener {
        fun onSizeSelected(size: Long)
    }

}
