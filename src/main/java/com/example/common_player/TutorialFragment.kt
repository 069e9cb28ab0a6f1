/*
 * Shows a two-page tutorial over the player and reports when it closes through a callback given at
 * creation. newInstance fills the fields. onCreateView inflates the binding. onViewCreated picks
 * the background, wires the pager, its page listener and both buttons, and in landscape sets the
 * button's top margin. The page listener and onNextClicked share the tvGotIt text as state: once
 * page 1 has been selected, the button reads got_it and any later tap closes. Every close path
 * passes the stored isPlaying to the callback.
 */
package com.example.common_player

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.common_player.databinding.FragmentTutorialBinding
import com.velvodor.fenster.helper.Utils

class TutorialFragment : Fragment() {

    /**
     * Invoked on each close path with the isPlaying value given to newInstance; when it is null,
     * closing does nothing.
     */
    private var onTutorialClosed: ((isPlaying: Boolean?) -> Unit)? = null
    private var isPlaying: Boolean = false
    private var binding: FragmentTutorialBinding? = null
    /**
     * Only chooses between the two background colours in onViewCreated.
     */
    private var fromUser: Boolean = false
    /**
     * Lets outside code fire the same close callback that the Skip and Got it buttons fire.
     */
    fun notifyTutorialClosed() {
        onTutorialClosed?.invoke(isPlaying)
    }

    companion object {
        /**
         * Sets the callback and both flags on a new instance; nothing else in this class writes
         * them.
         */
        fun newInstance(
            onTutorialClosed: ((Boolean?) -> Unit)?,
            fromUser: Boolean,
            isPlaying: Boolean
        ): TutorialFragment =
            TutorialFragment().apply {
                this.onTutorialClosed = onTutorialClosed
                this.fromUser = fromUser
                this.isPlaying = isPlaying
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTutorialBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {


            if (fromUser) {
                binding?.contentLayout?.setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.tutorial_bg_50,
                        null
                    )
                )
            } else {
                binding?.contentLayout?.setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.tutorial_bg,
                        null
                    )
                )
            }

            // Page 1 is the last of the two pages, so selecting it turns the button into got_it
            // and hides Skip. Going back to page 0 shows Skip again but leaves the text as got_it.
            binding?.viewPagerTutorial?.addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    if (position == 1) {
                        binding?.tvGotIt?.text = getString(com.ixrovel.themelibrary.R.string.got_it)
                        binding?.tvSkip?.visibility = View.GONE
                    } else {
                        binding?.tvSkip?.visibility = View.VISIBLE
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
            binding?.viewPagerTutorial?.adapter = TutorialPagerAdapter(childFragmentManager)
            binding?.circleIndicator?.setViewPager(binding?.viewPagerTutorial)
            binding?.tvSkip?.setOnClickListener { onCloseClicked(it) }
            binding?.tvGotIt?.setOnClickListener { onNextClicked(it) }

            // Only landscape sets a margin here. In portrait at creation, the layout's own top
            // margin stays until onConfigurationChanged calls updateTopMargin.
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                updateTopMargin(orientation)
            }
        } catch (e: Exception) {

        }
    }

    private fun onNextClicked(it: View?) {

        // On page 1 a tap closes. On page 0 it closes only if page 1 was selected earlier, because
        // the text then already reads got_it; otherwise it moves to page 1.
        if (binding?.viewPagerTutorial?.currentItem == 1) {
            onTutorialClosed?.invoke(isPlaying)
        } else {
            if (binding?.tvGotIt?.text == getString(com.ixrovel.themelibrary.R.string.got_it)) {
                onTutorialClosed?.invoke(isPlaying)
            } else {
                binding?.viewPagerTutorial?.setCurrentItem(1)
            }
        }

    }

    private fun onCloseClicked(it: View?) {
        onTutorialClosed?.invoke(isPlaying)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateTopMargin(newConfig.orientation)
    }

    /**
     * Uses 356 in portrait or any non-landscape value and 230 in landscape, converted by
     * Utils.dpToPx with the fragment's context into tvGotIt's top margin.
     */
    private fun updateTopMargin(orientation: Int) {
        var targetMargin: Int = 356
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            targetMargin = 230
        }
        binding?.tvGotIt?.apply {
            val constraintLayoutParams: ConstraintLayout.LayoutParams? =
                layoutParams as? ConstraintLayout.LayoutParams
            constraintLayoutParams?.topMargin = Utils.dpToPx(this@TutorialFragment.context, targetMargin)
            // Assigning layoutParams back is what makes the view lay itself out with the new
            // margin.
            layoutParams = constraintLayoutParams
        }
    }

}
