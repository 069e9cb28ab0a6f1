/*
 * Renders one tutorial page, choosing its layout by position and adjusting margins and bias for
 * the current orientation. Position 0 uses pageBinding, and any other value, null included, uses
 * page2Binding. Both bindings are lazy, and onCreateView and applyLayoutForOrientation branch on
 * the same test, so only the binding for this position is ever inflated. The layout is adjusted in
 * onViewCreated and again on each onConfigurationChanged. Each portrait method writes back the
 * values its landscape twin changes, so switching orientation either way gives a consistent
 * layout.
 */
package com.example.common_player

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.example.common_player.databinding.TutorialPage2Binding
import com.example.common_player.databinding.TutorialPageBinding

class TutorialPage : Fragment() {

    val pageBinding by lazy {
        TutorialPageBinding.inflate(layoutInflater)
    }

    private val page2Binding by lazy {
        TutorialPage2Binding.inflate(layoutInflater)
    }


    /**
     * Set by newInstance right after construction and read by onCreateView, so it must be set
     * before the fragment creates its view.
     */
    var position: Int? = 0

    companion object {
        fun newInstance(position: Int): Fragment {
            val fragment = TutorialPage()
            fragment.position = position
            return fragment
        }
    }

    /**
     * Scales by screen density and truncates: 40 dp at density 2.75 gives 110 px, and at 1.5 gives
     * 60 px.
     */
    private fun Int.dpToPx(): Int = (this * resources.displayMetrics.density).toInt()

    /**
     * Drops the seek button's bottom margin and moves the brightness and volume icons 40 dp in
     * from each side.
     */
    private fun applyLandscapeFirstPage() {
        pageBinding.btnSeek.layoutParams =
            (pageBinding.btnSeek.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                bottomMargin = 0
            }
        pageBinding.imgBrightness.layoutParams =
            (pageBinding.imgBrightness.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                marginStart = 40.dpToPx()
            }
        pageBinding.imgVolume.layoutParams =
            (pageBinding.imgVolume.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                marginEnd = 40.dpToPx()
            }
    }

    private fun applyLandscapeOtherPage() {
        page2Binding.tvRewind.layoutParams =
            (page2Binding.tvRewind.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                marginStart = 64.dpToPx()
            }
        page2Binding.tvFastForward.layoutParams =
            (page2Binding.tvFastForward.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                marginEnd = 64.dpToPx()
            }
        page2Binding.imgRewindLoop.layoutParams =
            (page2Binding.imgRewindLoop.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // With a bias of 0.28, the loop icon sits 28% of the free vertical space below its
                // top constraint, higher than with the 0.42 used in portrait.
                verticalBias = 0.28f
            }
    }

    private fun applyPortraitFirstPage() {
        // bottom margin here is in raw pixels, not dp
        pageBinding.btnSeek.layoutParams =
            (pageBinding.btnSeek.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                bottomMargin = 80
            }
        pageBinding.imgBrightness.layoutParams =
            (pageBinding.imgBrightness.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                marginStart = 0
            }
        pageBinding.imgVolume.layoutParams =
            (pageBinding.imgVolume.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                marginEnd = 0
            }
    }

    private fun applyPortraitOtherPage() {
        page2Binding.tvRewind.layoutParams =
            (page2Binding.tvRewind.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // 8 dp replaces the 64 dp landscape margins; at density 2.0 that is 16 px instead
                // of 128 px.
                marginStart = 8.dpToPx()
            }
        page2Binding.tvFastForward.layoutParams =
            (page2Binding.tvFastForward.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                marginEnd = 8.dpToPx()
            }
        page2Binding.imgRewindLoop.layoutParams =
            (page2Binding.imgRewindLoop.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                verticalBias = 0.42f
            }
    }

    private fun applyLayoutForOrientation(orientation: Int) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (position == 0) applyLandscapeFirstPage() else applyLandscapeOtherPage()
        } else {
            if (position == 0) applyPortraitFirstPage() else applyPortraitOtherPage()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyLayoutForOrientation(newConfig.orientation)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        Log.d("tutorial_tag", "onCreateView: ")
        return if (position == 0) pageBinding.root else page2Binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the current orientation here because onConfigurationChanged only covers later
        // changes.
        applyLayoutForOrientation(resources.configuration.orientation)
    }

}
