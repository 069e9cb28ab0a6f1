/*
 * Builds a how-to-use guide for either Facebook or Instagram, chosen by a FragmentType passed
 * through the argument bundle that create() fills and onCreate() reads. onCreateView loads the
 * step texts from string resources and the image entries from remote config, then fills the views
 * for the chosen type. It then builds two ViewPager2 sliders from the same remote entries. The
 * remote lists and string fields are shared state that onCreateView must fill before the pager
 * setup methods run.
 */
package ralsalix.loremar.lmvideodownloader.howtouse

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ixrovel.themelibrary.HowToUseSliderAdapter
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.model.Data
import com.ixrovel.themelibrary.model.HowToUseResponse
import java.io.Serializable
import ralsalix.loremar.lmvideodownloader.databinding.HowToUseFbBinding

class HowToUseFB : Fragment() {

    /**
     * Replaced by the remote lists in onCreateView and left empty if remote config returns null.
     * Each platform uses entries 0 to 4 only when the list holds exactly five.
     */
    private var fbData: ArrayList<Data> = ArrayList()
    private var instaData: ArrayList<Data> = ArrayList()
    /**
     * Stays null when the fragment is built without arguments, for example without create().
     */
    private var fragmentType: FragmentType? = null

    private var step1Text: TextView? = null
    private var step2Text: TextView? = null
    private var step3Text: TextView? = null
    private var firstPager: ViewPager2? = null
    private var secondPager: ViewPager2? = null
    private var binding: HowToUseFbBinding? = null

    /**
     * These eight texts are read from string resources on each onCreateView call and then copied
     * into the step views.
     */
    private var instaStep1 = ""
    private var instaStep2 = ""
    private var instaStep3 = ""
    private var instaBottomText = ""
    private var facebookStep1 = ""
    private var playButtonStep = ""
    private var fbStep3 = ""
    private var fbBottomText = ""

    enum class FragmentType : Serializable {
        FB,
        INSTA
    }

    private fun dpToPx(context: Context, dipValue: Float): Int {
        val metrics = context.resources.displayMetrics
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (dipValue * metrics.density + 0.5f).toInt()
    }

    private fun loadImage(view: ImageView, url: Data) {
        // requireContext throws when the fragment is not attached. The exception is swallowed, so
        // the image view is just left empty.
        try {
            requireContext().let { context ->
                Glide.with(requireContext())
                    .load(url.imageUrl)
                    .transform(RoundedCorners(dpToPx(context, 10f)))
                    .into(view)
            }
        } catch (_: Exception) {
        }
    }

    // The remote data holds five entries: 0-1 for the first pager, 2-3 for the second, 4 for the step image.
    private fun setupFirstPager() {
        val tempList: ArrayList<Data> = ArrayList()
        if (fragmentType == FragmentType.FB) {
            // With any size other than five, tempList stays empty and the pager shows no pages.
            fbData.takeIf { it.size == 5 }?.apply {
                tempList.add(this[0])
                tempList.add(this[1])
            }
        } else {
            instaData.takeIf { it.size == 5 }?.apply {
                tempList.add(this[0])
                tempList.add(this[1])
            }
        }
        val adapter = HowToUseSliderAdapter(tempList, activity)
        firstPager?.adapter = adapter
        // Turning off clipping lets neighboring pages draw outside the padding. With an offscreen
        // limit of 1, one page on each side is kept laid out.
        firstPager?.clipToPadding = false
        firstPager?.clipChildren = false
        firstPager?.offscreenPageLimit = 1
        // Child 0 of a ViewPager2 is its inner RecyclerView. Setting this on it removes the
        // overscroll glow.
        firstPager?.getChildAt(0)?.overScrollMode =
            View.OVER_SCROLL_NEVER
    }

    /**
     * Same as setupFirstPager but uses entries 2 and 3, so its pages never repeat those of the
     * first pager.
     */
    private fun setupSecondPager() {
        val tempList: ArrayList<Data> = ArrayList()
        if (fragmentType == FragmentType.FB) {
            fbData.takeIf { it.size == 5 }?.apply {
                tempList.add(this[2])
                tempList.add(this[3])
            }
        } else {
            instaData.takeIf { it.size == 5 }?.apply {
                tempList.add(this[2])
                tempList.add(this[3])
            }
        }
        val adapter = HowToUseSliderAdapter(tempList, activity)
        secondPager?.let {
            it.adapter = adapter
            it.clipToPadding = false
            it.clipChildren = false
            it.offscreenPageLimit = 1
            val recyclerView = it.getChildAt(0)
            recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // If the key is missing, the cast gives null instead of throwing.
            fragmentType = arguments?.getSerializable(KEY_FRAGMENT_TYPE) as FragmentType?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HowToUseFbBinding.inflate(inflater, container, false)

        val view = binding?.root
        instaStep1 = getString(R.string.insta_step_1)
        instaStep2 = getString(R.string.insta_step_2)
        instaStep3 = getString(R.string.insta_step_3)
        instaBottomText = getString(R.string.insta_bottom_text)
        facebookStep1 = getString(R.string.tap_on_the_facebook_icon_nand_login_to_facebook)
        playButtonStep = getString(R.string.click_on_play_btn)
        fbStep3 = getString(R.string.fb_step_3)
        fbBottomText = getString(R.string.fb_bottom_text)
        // The remote lists must be assigned before the image and pager steps below, because those
        // steps read fbData and instaData.
        val value: HowToUseResponse? = RemotConfigUtils.getHowToUseData(activity)
        value?.let {
            fbData = it.fbData
            instaData = it.instaData
        }
        step1Text = binding?.step1
        firstPager = binding?.viewPager1
        secondPager = binding?.viewPager2
        step2Text = binding?.step2
        step3Text = binding?.step3
        // Any type other than INSTA, null included, gets the Facebook texts and image.
        if (fragmentType == FragmentType.INSTA) {
            step1Text?.text = instaStep1
            step2Text?.text = instaStep2
            step3Text?.text = instaStep3
            binding?.redText?.text = instaBottomText
            // Only one step-3 image is visible at a time; the other platform's view is hidden.
            binding?.step3Fb?.visibility = View.GONE
            if (instaData.size == 5) {
                binding?.step3Insta?.let { loadImage(it, instaData[4]) }
            }

        } else {
            step1Text?.text = facebookStep1
            step2Text?.text = playButtonStep
            step3Text?.text = fbStep3
            binding?.redText?.text = fbBottomText
            binding?.step3Insta?.visibility = View.GONE
            if (fbData.size == 5) {
                binding?.step3Fb?.let { loadImage(it, fbData[4]) }
            }

        }
        // These must run after the fields above are set, since they read the lists and the pager
        // references.
        setupFirstPager()
        setupSecondPager()

        return view
    }

    companion object {
        private const val KEY_FRAGMENT_TYPE = "key_fragment_type"

        @JvmStatic
        fun create(fragmentType: FragmentType): HowToUseFB {
            val bundle = Bundle()
            val fragment = HowToUseFB()
            bundle.putSerializable(KEY_FRAGMENT_TYPE, fragmentType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
