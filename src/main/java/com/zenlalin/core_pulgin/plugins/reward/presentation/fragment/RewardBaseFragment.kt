/*
 * Base fragment giving reward screens show and hide helpers for a progress bar; hiding sets GONE,
 * which also frees its layout space.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

abstract class RewardBaseFragment : Fragment() {
    fun hideProgressBar(progressBar : ProgressBar){
        progressBar.visibility = View.GONE
    }

    fun showProgressBar(progressBar : ProgressBar){
        progressBar.visibility = View.VISIBLE
    }
}
