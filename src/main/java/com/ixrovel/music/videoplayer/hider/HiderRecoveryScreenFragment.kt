/*
 * Lists the hider's recovery options. A fingerprint option appears when the device supports it, a
 * security question appears when a saved answer exists, and an email option appears when a stored
 * preference is non-empty. If none of these apply, a setup prompt is shown instead. The host
 * activity must implement RecoveryScreenListener, which is checked in onAttach and later called
 * for accepted fingerprints and for recovery requests. Choosing fingerprint or security question
 * pushes a fragment into R.id.container on the back stack, so pressing back returns here.
 */
package com.ixrovel.music.videoplayer.hider

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.example.base.utils.getStringPref
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.HiderRecoveryScreenBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.isFingerprintAvailable
import com.ixrovel.themelibrary.runSafely
import com.ixrovel.themelibrary.toActivity
import com.ixrovel.themelibrary.biomatric.BioMetric

class HiderRecoveryScreenFragment : Fragment() {

    /**
     * Set in onAttach to the host activity and null-checked at each use.
     */
    private var listener: RecoveryScreenListener? = null

    /**
     * Inflated once per fragment instance, on first access from onCreateView.
     */
    private val binding: HiderRecoveryScreenBinding by lazy { 
        HiderRecoveryScreenBinding.inflate(layoutInflater)
    }
    /**
     * Becomes true as soon as any of the three checks in onViewCreated finds an option, and stays
     * false only when all three fail.
     */
    private var hasRecoveryOption: Boolean = false

    // Marks the fingerprint as verified once the listener has accepted it
    private val bioMetric: BioMetric = BioMetric {
        // With no listener attached, neither the callback nor the stored flag happens.
        listener?.let {
            it.onFingerprintAccepted()
            runSafely {
                AppThemePrefrences.setStringSharedPreference(context?.toActivity(), "verify_fingerprint", "1")
            }
        }
    }

    interface RecoveryScreenListener {
        fun onFingerprintAccepted()
        fun onRecoveryRequested()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the interface throws here, before any view is created.
        if (context is RecoveryScreenListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast assumes the host is an AppCompatActivity, and comparing to true treats a null
        // result as unavailable.
        if ((activity as AppCompatActivity).isFingerprintAvailable() == true) {
            hasRecoveryOption = true
            binding.fingerprintLayout.visibility = View.VISIBLE
        }

        if (!getStringPref("hider_recovery_ans").isNullOrEmpty()) {
            hasRecoveryOption = true
            binding.securityQuestionLayout.visibility = View.VISIBLE
        }

        if (!AppThemePrefrences.getStringPreference(context?.toActivity(), "set_mail_or_not").isNullOrEmpty()) {
            hasRecoveryOption = true
            binding.emailLayout.visibility = View.VISIBLE
        }

        // For example, with no fingerprint, no saved answer and no mail flag, all three layouts
        // stay hidden and only the setup button and message show.
        if(!hasRecoveryOption){
            binding.setupRecoveryButton.visibility = View.VISIBLE
            binding.noRecoveryMessage.visibility = View.VISIBLE
        }

        binding.fingerprintLayout.setOnClickListener {
            try {
                val fragment = FingerprintRecoveryFragment()
                // Replace removes this fragment from the container, and the back stack entry
                // restores it when the user goes back.
                activity?.supportFragmentManager?.beginTransaction()
                        ?.replace(R.id.container, fragment)
                        ?.addToBackStack(null)
                        ?.commitAllowingStateLoss()

            }catch (e : Exception){
                e.printStackTrace()
            }
        }

        binding.securityQuestionLayout.setOnClickListener {
            showSecurityQuestion()
        }

        binding.emailLayout.setOnClickListener {
            listener?.onRecoveryRequested()
        }

        binding.backButton.setOnClickListener { activity?.onBackPressed() }
        binding.setupRecoveryButton.setOnClickListener { listener?.onRecoveryRequested() }

    }

    private fun showSecurityQuestion() {
        // Unlike the fingerprint path, this fragment is added on top of this screen rather than
        // replacing it.
        val fragment = SecurityQuestionFragment()
        fragment.retrieveMode = true
        activity?.supportFragmentManager?.beginTransaction()
                ?.add(R.id.container, fragment)
                ?.addToBackStack("")
                ?.commitAllowingStateLoss()

    }


}
