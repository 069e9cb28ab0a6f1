/*
 * Binds DefaultProfileData items to image cells and draws a circle background behind the cell at
 * selectedPosition. The selection starts from the stored preference and is reported to the
 * listener in init, so the listener sees it before any tap. A tap moves the selection, rebinds the
 * old and new rows and passes the key, drawable and position to the listener.
 */
package com.ixrovel.music.myactivity

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.AppThemePrefrences

class DefaultProfileAdapter(
    private val mList: ArrayList<DefaultProfileData>,
    private var mListener: DefaultProfileListener?,
    private var activity: Activity
) :
    RecyclerView.Adapter<DefaultProfileAdapter.ViewHolder>() {
    private var selectedPosition = -1
    /**
     * Reads the saved highlight position, with -1 when none is stored, and hands it to the
     * listener during construction.
     */
    init {
        selectedPosition = AppThemePrefrences.getIntPreference(activity, "SAVE_IMAGE_BORDER_POSITION", -1)
        mListener?.onInitialPosition(selectedPosition)
    }
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val imageView: ImageView = itemView.findViewById(R.id.default_profile_img)
        private val circleLayout: LinearLayout = itemView.findViewById(R.id.item_circle)
        fun getCircleLayout(): LinearLayout = circleLayout
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.default_profile, parent, false)
        return ViewHolder(view)
    }
    /**
     * The background is cleared explicitly for unselected rows because views are recycled, and a
     * reused view would otherwise keep a stale circle.
     */
    private fun updateItemSelection(holder: ViewHolder, position: Int) {
        if (position == selectedPosition) holder.getCircleLayout().setBackgroundResource(R.drawable.default_profile_item_circle)
        else holder.getCircleLayout().background = null
    }

    /**
     * Nothing changes when there is no listener. For example, a tap moving the selection from 2 to
     * 5 rebinds rows 2 and 5. An item with an empty key is highlighted but is not reported.
     */
    private fun onItemClick(holder: ViewHolder, item: DefaultProfileData, position: Int) {
        mListener?.let {
            val oldPosition = selectedPosition
            selectedPosition = holder.adapterPosition
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
            if (item.imgKey.isNotEmpty()) {
                mListener?.onProfileImageSelected(item.imgKey, item.imgId, position)
            }
        }
    }
    override fun getItemCount(): Int = mList.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        holder.imageView.setImageResource(item.imgId)
        // The position passed to the listener is the one captured at bind time, while the
        // highlight uses adapterPosition.
        holder.imageView.setOnClickListener { onItemClick(holder, item, position) }
        updateItemSelection(holder, position)
    }
    interface DefaultProfileListener {
        fun onProfileImageSelected(imgKey: String, imgId: Int, position: Int)
        fun onInitialPosition(lPosition: Int)
    }
}
