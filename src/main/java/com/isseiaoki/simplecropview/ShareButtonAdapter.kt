/*
 * Supplies a RecyclerView with a fixed set of share buttons, each pairing an icon with a
 * ButtonType. The list is filled once at construction. Binding sets each row's icon and a label
 * made from the enum name. Every holder gets the same list and click listener, so a tap reports
 * the ButtonType at that row's position.
 */
package com.isseiaoki.simplecropview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.isseiaoki.simplecropview.ShareButtonAdapter.ButtonType.*
import com.jaltatec.cropiwa.R
import com.jaltatec.cropiwa.databinding.ShareButtonRowBinding
import java.util.Locale

class ShareButtonAdapter(context:Context, private var onClickShareButton: OnClickShareButton) :
    RecyclerView.Adapter<ShareButtonHolder>() {

    /**
     * This list is filled once in init, and its order sets each button's position, which both the
     * row labels and the holder's click lookup depend on.
     */
    private var buttons = ArrayList<ButtonData>()
    private var context:Context? = null

    enum class ButtonType {
        SAVED,
        OTHER,
        WHATSAPP,
        FACEBOOK,
        E_MAIL,
        INSTAGRAM,
        MESSENGER,
        TWITTER
    }

    data class ButtonData(
        private val drawable:Int,
        private val buttonName: ButtonType
    ) {

        fun getDrawableRes(): Int {
            return drawable
        }

        fun getButtonType(): ButtonType {
            return buttonName
        }

    }

    init {
        this.context = context
        populateButtons()
    }

    /**
     * E_MAIL must stay at index 4 because the hyphen rule in onBindViewHolder checks that
     * position, so reordering these calls gives the hyphen to a different label.
     */
    private fun populateButtons() {
        buttons.add(ButtonData(R.drawable.transperent_save, SAVED))
        buttons.add(ButtonData(R.drawable.transperent_share, OTHER))
        buttons.add(ButtonData(com.ixrovel.themelibrary.R.drawable.whatsapp_cir, WHATSAPP))
        buttons.add(ButtonData(com.ixrovel.themelibrary.R.drawable.fb_cir, FACEBOOK))
        buttons.add(ButtonData(com.ixrovel.themelibrary.R.drawable.mail, E_MAIL))
        buttons.add(ButtonData(com.ixrovel.themelibrary.R.drawable.insta_cir, INSTAGRAM))
        buttons.add(ButtonData(com.ixrovel.themelibrary.R.drawable.messenger, MESSENGER))
        buttons.add(ButtonData(com.ixrovel.themelibrary.R.drawable.twitter_cir, TWITTER))
    }

    override fun getItemCount(): Int {
        return buttons.size
    }

    override fun onBindViewHolder(holder: ShareButtonHolder, position: Int) {
       try {
           holder.mBinding.buttonIcon.setImageResource(buttons[position].getDrawableRes())
           // Index 4 holds E_MAIL, so the first letter stays upper case and the rest is lowercased
           // with the underscore changed to a hyphen, which turns E_MAIL into E-mail.
           if(position == 4){
               holder.mBinding.buttonName.text = ("" + buttons[position].getButtonType()
                   .name.substring(0, 1)
                   .uppercase(Locale.ROOT) + buttons[position].getButtonType().name.substring(
                   1,
                   buttons[position].getButtonType().name.length
               )
                   .replace("_", "-")
                   .lowercase(Locale.ROOT))
           }
           else{
               // Every other name gets the same capitalisation without the replace, so WHATSAPP
               // becomes Whatsapp.
               holder.mBinding.buttonName.text = ("" + buttons[position].getButtonType()
                   .name.substring(0, 1)
                   .uppercase(Locale.ROOT) + buttons[position].getButtonType().name.substring(
                   1,
                   buttons[position].getButtonType().name.length
               )
                   .lowercase(Locale.ROOT))
           }
       }
       catch (ex:Throwable){

       }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ShareButtonHolder {
        // Inflates the row with the parent's inflater and false, so the row is not attached to the
        // parent here.
        val binding = ShareButtonRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Passes the adapter's own list rather than a copy, so clicks read the same entries that
        // were bound.
        return ShareButtonHolder(binding, buttons, onClickShareButton)
    }

    interface OnClickShareButton {
        fun onButtonClick(buttonName: ButtonType)
    }
}
