package ralsalix.loremar.lmvideodownloader.howtouse

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import ralsalix.loremar.lmvideodownloader.R

class DisclaimerFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.disclaimer_fragment, container, false)
        val red = activity?.resources?.getColor(com.ixrovel.themelibrary.R.color.red_dis)
        val ss = SpannableString(getString(com.ixrovel.themelibrary.R.string.the_owners_copyright))
        ss.setSpan(red?.let { ForegroundColorSpan(it) }, 42, 55, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        view?.findViewById<TextView>(R.id.text)?.text = ss
        // Closes the whole host activity, not just this fragment.
        view?.findViewById<TextView>(R.id.gotit)?.setOnClickListener {
            activity?.finish()
        }
        return view
    }
}
