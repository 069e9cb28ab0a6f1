/*
 * Shows one onboarding page whose image and texts depend on a FragmentType. newInstance stores the
 * type in the fragment arguments under a fixed key. onCreate reads the type back, and onCreateView
 * inflates the layout and lets bindContent fill the icon and the three text views for that type.
 * Errors while binding are logged, and the view is returned anyway. A missing type leaves the
 * layout's own content unchanged.
 */
package com.ixrovel.music.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.logException

class OnBoardingFragment : Fragment() {

    private var iconView: ImageView? = null

    private var titleText: TextView? = null

    private var titleBold: TextView? = null

    private var titleParagraph: TextView? = null

    companion object {
        private val fragmentTypeKey = "key_fragment_type"

        /**
         * newInstance and onCreate both get the key from here, so writing and reading use the same
         * string.
         */
        fun getFragmentTypeKey(): String {
            return fragmentTypeKey
        }

        fun newInstance(fragmentType: FragmentType): OnBoardingFragment {
            val fragment = OnBoardingFragment()
            val bundle = Bundle()
            // Enums are Serializable, and the arguments Bundle is kept when the fragment is
            // recreated, so the type is restored with it.
            bundle.putSerializable(getFragmentTypeKey(), fragmentType)
            fragment.arguments = bundle
            return fragment
        }
    }

    enum class FragmentType {
        VIDEOS, DOWNLOADER, PRIME;
    }

    private var fragmentType: FragmentType? = null

    private fun bindContent(view: View) {
        iconView = view.findViewById(androidx.media.R.id.icon)
        titleText = view.findViewById(R.id.tv_title_txt)
        titleBold = view.findViewById(R.id.tv_title_bold)
        titleParagraph = view.findViewById(R.id.tv_title_para)
        when (fragmentType) {
            FragmentType.VIDEOS -> {

              iconView?.setImageResource(R.drawable.onboarding_rocks_image)

                titleText?. text = resources.getString(R.string.welcome_to)
                // This title is a literal string, not a string resource, so it is the same in
                // every locale.
                titleBold?.text = "Rocks Player"
                titleParagraph?.text = resources.getString(R.string.onboarding_rocks_text)
            }
            FragmentType.PRIME -> {
                iconView?.setImageResource(R.drawable.onboarding_features_img)

                titleText?.text = resources.getString(R.string.onb_prime)
                titleBold?.text = resources.getString(R.string.onb_features)
                titleParagraph?.text = resources.getString(R.string.onboarding_features_text)
            }
            FragmentType.DOWNLOADER -> {
                iconView?.setImageResource(R.drawable.onboarding_downloader_image)

                titleText?.text = resources.getString(R.string.video)
                titleBold?.text = resources.getString(R.string.downloader)
                titleParagraph?.text = resources.getString(R.string.onboarding_downloader_text)
            }
            // A null type, for example when no arguments were set, leaves the views as they were
            // inflated.
            null -> {}
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (arguments != null) {
            // The nullable cast turns a missing key into null instead of throwing.
            fragmentType = (arguments?.getSerializable(getFragmentTypeKey()) as FragmentType?)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.onboarding_fragment, container, false)
        try {
            bindContent(view)
        }
        catch (e: android.content.res.Resources.NotFoundException){
            logException(Throwable("Resource not found Exception in onboarding",e))
        }
        catch (e: Exception){
            logException(Throwable("Exception in onboarding",e))
        }
        // The view is returned even when binding failed, so the page shows whatever was set before
        // the failure.
        return view
    }


}
