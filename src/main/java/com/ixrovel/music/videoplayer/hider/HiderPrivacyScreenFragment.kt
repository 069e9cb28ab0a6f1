/*
 * Confirms a newly chosen PIN and offers recovery options before it is stored. The PIN given to
 * setPin is shown in onViewCreated and passed on to the fingerprint and security question screens.
 * Saving notifies the host through OnHiderHomeFragmentInteractionListener and writes "PIN_VALUE"
 * through runTask. A host that lacks the interface makes onAttach throw.
 */
package com.ixrovel.music.videoplayer.hider

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.HiderOptionScrNewBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.biomatric.BioMetric
import com.ixrovel.themelibrary.isFingerprintAvailable
import com.ixrovel.themelibrary.runTask
import com.ixrovel.themelibrary.toActivity

class HiderPrivacyScreenFragment : Fragment() {

    private val binding by lazy { inflateBinding() }
    private val bioMetric = BioMetric {
        onAuthSuccess()
    }
    private var pin: String? = null
    private var listener: OnHiderHomeFragmentInteractionListener? = null

    /**
     * The host is notified first, then the PIN and fingerprint flag are queued for writing, and a
     * toast confirms.
     */
    private fun onAuthSuccess() {
        listener?.onFingerprintEnabled()
        runTask {
            savePinAndFingerprint()
        }
        Toast.makeText(context, context?.getString(com.ixrovel.themelibrary.R.string.pin_has_set_successfully), Toast.LENGTH_SHORT).show()
    }

    private fun savePinAndFingerprint() {
        AppThemePrefrences.putStringPreference(context?.toActivity(), "PIN_VALUE", pin)
        // Writes the same "verify_fingerprint" marker that the authentication screen reads to show
        // fingerprint as configured.
        AppThemePrefrences.putStringPreference(context?.toActivity(), "verify_fingerprint", "1")
    }


    private fun inflateBinding(): HiderOptionScrNewBinding {
        return HiderOptionScrNewBinding.inflate(layoutInflater)
    }

    @JvmName("bindingView") private fun getBinding(): HiderOptionScrNewBinding {
        return binding
    }

    fun setPin(pin: String?) {
        this.pin = pin
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pin = savedInstanceState?.getString("pin") ?: pin
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("pin", pin)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnHiderHomeFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set once here, so setPin must come before the view is created; a later call does not
        // update the text.
        getBinding().pinText.text = pin

        // "!= true" hides the card when fingerprint is unavailable or the result is null, and
        // moves safetyText down to a top margin of 40.
        if (activity.isFingerprintAvailable() != true) {
            getBinding().fingerPrintCard.visibility = View.GONE
            setTopMargin(getBinding().safetyText, 40f)
        }

        getBinding().apply {
            backButton.setOnClickListener { activity?.onBackPressed() }

            // Tapping the surrounding layout takes the same path as the button.
            savePinLayout.setOnClickListener { savePinButton.performClick() }

            savePinButton.setOnClickListener {
                // onAttach guarantees a listener, so this check only fails before attach. The host
                // hears about the confirmation before the write is queued.
                if (listener != null) {
                    listener?.onPinConfirmed()
                    runTask {
                        savePin()
                    }
                    Toast.makeText(context, context?.getString(com.ixrovel.themelibrary.R.string.pin_has_set_successfully), Toast.LENGTH_SHORT).show()
                }
            }
            // There is no "already verified" check here. Tapping always opens
            // FingerprintRecoveryFragment with the current PIN, replacing this screen on the back
            // stack.
            fingerPrintCard.setOnClickListener {
                try {
                    val fragment = FingerprintRecoveryFragment()
                    fragment.pin = pin
                    val transaction = activity?.supportFragmentManager?.beginTransaction()
                    transaction?.replace(R.id.container, fragment)?.addToBackStack(null)
                    transaction?.commitAllowingStateLoss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The recovery mail flow is left to the host, which gets the current PIN.
            recoveryMailCard.setOnClickListener { listener?.onPinEdited(pin) }

            securityQuestionCard.setOnClickListener {
                openSecurityQuestion()
            }
        }
    }

    private fun setTopMargin(v: View, topMarginInDp: Float) {
        val param = v.layoutParams as ViewGroup.MarginLayoutParams
        param.topMargin = ThemeUtils.dpToPixel(topMarginInDp, v.context).toInt()
        v.layoutParams = param
    }

    interface OnHiderHomeFragmentInteractionListener {
        fun onPinEdited(pin: String?)
        fun onPinConfirmed()
        fun onFingerprintEnabled()
    }

    /**
     * Unlike the authentication screen, this passes the PIN and setSavePin(true) so the security
     * question screen can store it.
     */
    private fun openSecurityQuestion() {
        val fragment = SecurityQuestionFragment()
        fragment.pin = pin
        fragment.savePin = true
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        transaction?.add(R.id.container, fragment)?.addToBackStack("")
        transaction?.commitAllowingStateLoss()
    }

    private fun savePin() {
        AppThemePrefrences.putStringPreference(context?.toActivity(), "PIN_VALUE", pin)
    }
}
