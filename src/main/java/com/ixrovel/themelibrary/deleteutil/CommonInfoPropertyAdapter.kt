/*
 * Shows a list of key/value properties in a RecyclerView, one row per KeyValueModel with an icon,
 * a key text and a value text. onCreateViewHolder inflates each row and caches its three views in
 * ViewHolder, and onBindViewHolder fills them from items by position. The row icon comes from the
 * model's own iconRes unless that is 0, in which case iconForKey picks one by matching substrings
 * of the key.
 */
package com.ixrovel.themelibrary.deleteutil

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixrovel.themelibrary.KeyValueModel
import com.ixrovel.themelibrary.R

class CommonInfoPropertyAdapter(
    private val items: List<KeyValueModel>
) : RecyclerView.Adapter<CommonInfoPropertyAdapter.ViewHolder>() {

    companion object {
        /** Returns a drawable resource ID for the given property key (case-insensitive). */
        fun iconForKey(key: String?): Int {
            // A null key gets the name icon; any other key is lowercased and trimmed first, so the
            // matching below ignores case and outer spaces.
            val k = key?.lowercase()?.trim() ?: return R.drawable.ic_prop_name
            // Branches are tried top to bottom and the first hit wins: "Folder name" becomes
            // "folder name", matches "name" and gets the name icon before the folder branch is
            // reached, while "Total items" matches nothing earlier and lands on the items branch.
            // Keys that match nothing get the name icon.
            return when {
                k.contains("name") || k.contains("file_name")  -> R.drawable.ic_prop_name
                k.contains("duration") || k.contains("time")   -> R.drawable.ic_prop_duration
                k.contains("size")                             -> R.drawable.ic_prop_size
                k.contains("resolution")                       -> R.drawable.ic_prop_resolution
                k.contains("date") || k.contains("modified")   -> R.drawable.ic_prop_date
                k.contains("location") || k.contains("path")   -> R.drawable.ic_prop_location
                k.contains("folder") || k.contains("album")    -> R.drawable.ic_prop_name
                k.contains("item") || k.contains("count") ||
                        k.contains("photo") || k.contains("video")   -> R.drawable.ic_prop_items
                else                                           -> R.drawable.ic_prop_name
            }
        }
    }

    /**
     * Looks up the three row views once per inflated row, so rebinding a recycled row does not
     * repeat findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_prop_icon)
        val key: TextView = view.findViewById(R.id.tv_prop_key)
        val value: TextView = view.findViewById(R.id.tv_prop_value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dialog_property, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.key.text = item.key
        holder.value.text = item.value
        // Use the explicit iconRes set on the model when available,
        // otherwise derive one from the property key automatically.
        val iconRes = if (item.iconRes != 0) item.iconRes else iconForKey(item.key)
        holder.icon.setImageResource(iconRes)
    }

    override fun getItemCount(): Int = items.size
}
