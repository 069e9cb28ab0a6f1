/*
 * Holds one share-button row and, when the row's root view is tapped, sends the ButtonType stored
 * at the holder's current adapter position to the listener.
 */
package com.isseiaoki.simplecropview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltatec.cropiwa.databinding.ShareButtonRowBinding
import java.util.ArrayList

class ShareButtonHolder(
    val mBinding: ShareButtonRowBinding,
    buttonList: ArrayList<ShareButtonAdapter.ButtonData>,
    onClickShareButton: ShareButtonAdapter.OnClickShareButton?
) : RecyclerView.ViewHolder(
    mBinding.getRoot()
) {

    init {
        itemView.setOnClickListener { view: View? ->
            this@ShareButtonHolder.onItemClick(
                onClickShareButton,
                buttonList,
                this,
                view
            )
        }
    }

    /**
     * Mthods that checks which button is clicked and works as onClick logic based on button position
     */
    private fun onItemClick(
        button: ShareButtonAdapter.OnClickShareButton?,
        list: ArrayList<ShareButtonAdapter.ButtonData>,
        holder: ShareButtonHolder,
        view: View?
    ) {
        // Does nothing when the listener is null, and reads the index at tap time so it follows
        // the holder's current position.
        button?.onButtonClick(list[holder.getAdapterPosition()].getButtonType())

    }
}
