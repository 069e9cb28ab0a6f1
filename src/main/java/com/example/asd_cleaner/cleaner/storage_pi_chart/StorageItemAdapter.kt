/*
 * Binds a list of Tile items to rows, each showing a label and a colour swatch tinted from the
 * tile's hex string.
 */
package com.example.asd_cleaner.cleaner.storage_pi_chart

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.themelibrary.R

class StorageItemAdapter(
    private val items: List<Tile>
) : RecyclerView.Adapter<StorageItemAdapter.VH>() {

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val colorView: ImageView = itemView.findViewById(com.example.asd_cleaner.R.id.iv_color)
        val label: TextView = itemView.findViewById(com.example.asd_cleaner.R.id.tv_label)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        // A null label falls back to a string resource.
        holder.label.text = item.label?: holder.itemView.context.getString(R.string.wp_unknown)
        // Apply color tint programmatically
        val drawable = holder.colorView.drawable?.mutate()
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // views sharing the image; parseColor throws on a malformed colorHex.
        drawable?.setTint(Color.parseColor(item.colorHex))

        holder.colorView.setImageDrawable(drawable)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
       // attachToRoot is false because RecyclerView attaches the row itself.
       val v=LayoutInflater.from(parent.context).inflate(com.example.asd_cleaner.R.layout.adapter_item_storage, parent, false)

        return VH(v)
    }

}
