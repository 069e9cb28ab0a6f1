/*
 * Finishes a PIN recovery step, using a fingerprint check when one is possible. Tapping verify
 * asks BiometricManager what the device supports, then either shows the BioMetric prompt, opens
 * security settings, or saves at once. Every save path stores the pending pin and a
 * verify_fingerprint flag through saveInformation, shows a toast, and moves the shared container
 * to PinRecoverySuccessFragment on the back stack. System back, the back button and cancel all
 * share one rule: pop the back stack if it has entries, otherwise put HiderPrivacyScreenFragment
 * in the container with the same pin.
 */
package com.ixrovel.music.videoplayer.hider

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ixrovel.music.applocknew.PinRecoverySuccessFragment
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.NewFingerprintRecoveryFragmentBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.biomatric.BioMetric
import com.ixrovel.themelibrary.isFingerPrintEnabled
import com.ixrovel.themelibrary.launchTask
import com.ixrovel.themelibrary.sharedPreference

class FingerprintRecoveryFragment : Fragment() {
    /**
     * Assigned in init, which runs when the fragment is constructed, so it exists before any
     * lifecycle callback. The lambda handed to BioMetric does the same save, toast and navigation
     * as the no-hardware branch of the verify button.
     */
    private lateinit var biometric: BioMetric
    
    /**
     * Inflated on first access and kept for the life of the fragment instance, so a later
     * onCreateView returns the same root view.
     */
    private val binding: NewFingerprintRecoveryFragmentBinding by lazy {
        NewFingerprintRecoveryFragmentBinding.inflate(layoutInflater)
    }
    
    /**
     * Set by the caller before the fragment is shown. A null or empty value still lets the flag be
     * saved, but PIN_VALUE is left untouched.
     */
    var pin: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored value wins; on a first start the bundle is null, so the value the caller
        // assigned stays.
        pin = savedInstanceState?.getString("pin") ?: pin
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("pin", pin)
    }

    init {
        biometric = BioMetric {
            saveInformation()
            // context is null if the fragment is detached when the callback fires, and getString
            // is then skipped through the safe call.
            Toast.makeText(
                context,
                context?.getString(com.ixrovel.themelibrary.R.string.pin_has_set_successfully),
                Toast.LENGTH_SHORT
            ).show()
            try {
                val fragmentToShow = PinRecoverySuccessFragment()
                // Added to the back stack, so back from the success screen pops back to this
                // fragment.
                activity?.supportFragmentManager?.beginTransaction()?.replace(
                    R.id.container,
                    fragmentToShow
                )?.addToBackStack(null)?.commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called from both onViewCreated and onResume, so the fab and toolbar are hidden again
     * whenever this fragment returns to the foreground.
     */
    private fun hideToolbarAndFab() {
        activity?.findViewById<View>(R.id.addMoreFab)?.visibility = View.GONE
        activity?.findViewById<View?>(R.id.toolbar)?.let {
            it.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.getRoot()
    }
    
    override fun onResume() {
        super.onResume()
        hideToolbarAndFab()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideToolbarAndFab()

        // Handle back press
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // With one or more back stack entries, the top entry is popped. With none, the
                    // privacy screen replaces this one without a back stack entry and gets the
                    // same pin.
                    if (activity != null && activity?.supportFragmentManager?.backStackEntryCount!! > 0) {
                        activity?.supportFragmentManager?.popBackStack()
                        return
                    }
                    val pinSetUpFragment = HiderPrivacyScreenFragment()
                    pinSetUpFragment.setPin(pin)
                    activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.container, pinSetUpFragment)?.commitAllowingStateLoss()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Disabling this callback before calling onBackPressed lets the dispatcher
                    // pass the press to the next handler instead of entering this one again.
                    isEnabled = false
                    activity?.onBackPressed()
                }
            }
        })

        binding.backButton.setOnClickListener {
            try {
                if (activity != null && activity?.supportFragmentManager?.backStackEntryCount!! > 0) {
                    activity?.supportFragmentManager?.popBackStack()
                    return@setOnClickListener
                }
                val pinSetUpFragment = HiderPrivacyScreenFragment()
                pinSetUpFragment.setPin(pin)
                activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.container, pinSetUpFragment)?.commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
                activity?.onBackPressed()
            }
        }
        
        binding.cancelButton.setOnClickListener {
            try {
                if (activity != null && activity?.supportFragmentManager?.backStackEntryCount!! > 0) {
                    activity?.supportFragmentManager?.popBackStack()
                    return@setOnClickListener
                }
                val pinSetUpFragment = HiderPrivacyScreenFragment()
                pinSetUpFragment.setPin(pin)
                activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.container, pinSetUpFragment)?.commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        binding.verifyButton.setOnClickListener {
            if (activity !is AppCompatActivity) return@setOnClickListener
            val currentActivity =(activity as AppCompatActivity)

            val biometricManager = androidx.biometric.BiometricManager.from(currentActivity)
            // BIOMETRIC_WEAK accepts any biometric class the framework counts as weak or strong.
            val canAuth = biometricManager.canAuthenticate(androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK)

            when {
                // On a device with no biometric hardware the step counts as done without a prompt.
                canAuth == androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                    saveInformation()
                    Toast.makeText(
                        context,
                        context?.getString(com.ixrovel.themelibrary.R.string.pin_has_set_successfully),
                        Toast.LENGTH_SHORT
                    ).show()
                    try {
                        val fragmentToShow = PinRecoverySuccessFragment()
                        currentActivity.supportFragmentManager.beginTransaction().replace(R.id.container, fragmentToShow).addToBackStack(null).commitAllowingStateLoss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // This branch runs when the result is true and also when it is null, since only
                // false skips it.
                currentActivity.isFingerPrintEnabled() != false -> {
                   when (canAuth) {
                       androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS -> {
                            biometric.authenticate(currentActivity)
                        }
                       else -> {
                           // Any status other than success, such as nothing enrolled, opens
                           // security settings and saves nothing.
                           startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
                       }
                    }
                }
                else -> {
                    // Fingerprint use is turned off, so the pin is saved directly without a
                    // prompt.
                    saveInformation()
                    Toast.makeText(
                        context,
                        context?.getString(com.ixrovel.themelibrary.R.string.pin_has_set_successfully),
                        Toast.LENGTH_SHORT
                    ).show()
                    try {
                        val fragmentToShow = PinRecoverySuccessFragment()
                        currentActivity.supportFragmentManager.beginTransaction().replace(R.id.container, fragmentToShow).addToBackStack(null).commitAllowingStateLoss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun saveInformation() {
        // The block reads context and pin when it runs, not when it is scheduled.
        launchTask {
            if (!pin.isNullOrEmpty()) {
                AppThemePrefrences.saveString(context?.sharedPreference(), "PIN_VALUE",
                    pin
                )
            }
            // The flag is written even when no pin was stored.
            AppThemePrefrences.saveString(context?.sharedPreference(), "verify_fingerprint", "1")
        }

    }
}
