/*
 * Pager page promoting a separate status saver app, shown as one card whose labels depend on
 * whether that app's package is installed. Tapping the card logs an analytics event. It then
 * launches the app if installed, or opens its store listing otherwise. The labels are set only
 * when the view is created, but the click checks again, so the action follows the current install
 * state even if the label is out of date.
 */
package com.ixrovel.music.statussaver

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.setPoppinsMediumFont
import ralsalix.loremar.lmvideodownloader.R

class StatusSaverAdFragment : Fragment() {

    private var itemLayout: LinearLayout? = null
    private var buttonText: TextView? = null
    private var adText: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =  inflater.inflate(R.layout.status_saver_ad_fragment, container, false)
        itemLayout = view.findViewById(R.id.item)
        buttonText = view.findViewById(R.id.button_text)
        adText = view.findViewById(R.id.ad_text)

        // When installed, the ad text is hidden and the button reads open; otherwise the ad text
        // shows and the button reads install.
        if(ThemeUtils.isPackageInstalled(context,"com.asddev.statussaver")){
            adText?.visibility = View.GONE
            buttonText?.setText(com.ixrovel.themelibrary.R.string.open_now)
        }else{
            adText?.visibility = View.VISIBLE
            buttonText?.setText(com.ixrovel.themelibrary.R.string.install_now_caps)
        }
        buttonText?.setPoppinsMediumFont()
        itemLayout?.setOnClickListener {
            onItemClick()
        }
        return view
    }

    private fun onItemClick(){

        FirebaseAnalyticsUtils.logEvent(context,"STATUS_SAVER_AD", "STATUS_SAVER_AD")
            openStatusSaverApp()
    }

    private fun openStatusSaverApp(){
            // Any Exception from resolving or starting the activity is caught, and the tap then
            // has no visible effect.
            try {
                if (ThemeUtils.isPackageInstalled(context,"com.asddev.statussaver")){
                        val intent = context?.packageManager?.getLaunchIntentForPackage("com.asddev.statussaver")
                        context?.startActivity(intent)

                }else{
                    // context is null once the fragment is detached, and then no store page opens.
                    context?.let {
                        it.startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.asddev.statussaver")))
                    }
                }
            }catch (e:Exception){

            }
    }



    companion object {
        /**
         * Takes no arguments, so the fragment can be recreated from its default constructor.
         */
        fun newInstance(): StatusSaverAdFragment {
            return StatusSaverAdFragment()
        }
    }
}
