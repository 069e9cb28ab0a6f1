/*
 * Shows the recovery options for the hider PIN (fingerprint, security question and recovery mail)
 * and marks each one already configured in green. onViewCreated reads three preferences once, and
 * the click listeners it installs capture those values to block a second setup of fingerprint or
 * mail. Taps either push FingerprintRecoveryFragment or SecurityQuestionFragment into
 * R.id.container, or hand the PIN to the host activity through OnHiderAuthenticationListener. The
 * host must implement that interface, and setPin must be called before a tap for the PIN to be
 * passed on.
 */
package com.ixrovel.music.videoplayer.hider

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.example.base.utils.getStringPref
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.HiderPasswordAuthenticationSceenBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.biomatric.BioMetric
import com.ixrovel.themelibrary.isFingerprintSupported
import com.ixrovel.themelibrary.runTask
import com.ixrovel.themelibrary.toActivity

class HiderAuthenticationFragment : Fragment() {

    /**
     * Inflated lazily on first access, so onCreateView and onViewCreated work on the same binding
     * instance.
     */
    private val binding by lazy { inflateBinding() }
    private val bioMetric = BioMetric {
        onAuthSuccess()
    }
    /**
     * Only isVerified and setVerified touch this flag; nothing in this fragment changes it on its
     * own.
     */
    private var verified = false
    /**
     * Set by setPin and read only when a card is tapped; a null PIN is forwarded unchanged.
     */
    private var pin: String? = null
    private var listener: OnHiderAuthenticationListener? = null

    /**
     * Holds the raw "set_mail_or_not" value copied in onViewCreated.
     */
    private var securityMail: String? = null
    fun setPin(pin: String?) {
        this.pin = pin
    }

    /**
     * Shows a toast, turns the fingerprint card green and passes the preference write to runTask.
     * On the next visit the non-empty "verify_fingerprint" value makes the card green and blocks a
     * tap.
     */
    private fun onAuthSuccess() {
        Toast.makeText(context?.toActivity(), com.ixrovel.themelibrary.R.string.verify_successfully, Toast.LENGTH_SHORT).show()
        binding.fingerPrintCard?.setBackgroundResource(R.drawable.hider_element_background_green)
        runTask {
            saveFingerprintPref()
        }
    }

    private fun saveFingerprintPref() {
        // Readers only test for a non-empty value, so "1" is just a marker.
        AppThemePrefrences.putStringPreference(context?.toActivity(), "verify_fingerprint", "1")
    }


    private fun inflateBinding(): HiderPasswordAuthenticationSceenBinding {
        return HiderPasswordAuthenticationSceenBinding.inflate(layoutInflater)
    }

    @JvmName("bindingView") private fun getBinding(): HiderPasswordAuthenticationSceenBinding {
        return binding
    }

    fun isVerified(): Boolean {
        return verified
    }

    fun setVerified(verified: Boolean) {
        this.verified = verified
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the listener throws a RuntimeException, so
        // listener is non-null for the rest of the fragment's life.
        if (context is OnHiderAuthenticationListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pin = savedInstanceState?.getString("pin") ?: pin
        if (activity is PrivateVideoActivity) {
            val privateActivity = activity as PrivateVideoActivity
            // The safe call skips the hide when the activity has no fab.
            privateActivity.addMoreFab?.hide()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("pin", pin)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // These values are read only once per view. A change made on another screen shows here
        // only after the view is created again.
        val questionAndAnswerString = getStringPref("hider_recovery_ans")

        val fingerprintStatus = AppThemePrefrences.getStringPreference(context?.toActivity(), "verify_fingerprint")

        val savePinOrNot = AppThemePrefrences.getStringPreference(context?.toActivity(), "set_mail_or_not")
        securityMail = savePinOrNot

        // "!= true" also treats a null result as unsupported. The fingerprint card is hidden, and
        // the security question card gets a top margin of 40 to take its place.
        if ((activity as AppCompatActivity).isFingerprintSupported() != true) {
            getBinding().fingerPrintCard?.visibility = View.GONE
            setTopMargin(getBinding().securityQuestionCard, 40f)
        }

        // Recovery options that are already configured are shown in green
        if (!questionAndAnswerString.isNullOrEmpty())
            getBinding().securityQuestionCard.setBackgroundResource(R.drawable.hider_element_background_green)

        if (!fingerprintStatus.isNullOrEmpty()) {
            getBinding().fingerPrintCard?.setBackgroundResource(R.drawable.hider_element_background_green)
        }

        if (!savePinOrNot.isNullOrEmpty())
            getBinding().recoveryMailCard?.setBackgroundResource(R.drawable.hider_element_background_green)
        super.onViewCreated(view, savedInstanceState)
        getBinding().apply {
            fingerPrintCard?.setOnClickListener {
                // A non-empty fingerprint flag means fingerprint is already set up, so the tap
                // only shows a toast.
                if (!fingerprintStatus.isNullOrEmpty()) {
                    Toast.makeText(context?.toActivity(), com.ixrovel.themelibrary.R.string.already_verify, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                try {
                    val fragment = FingerprintRecoveryFragment()
                    fragment.pin = pin
                    val transaction = activity?.supportFragmentManager?.beginTransaction()
                    // Replace swaps out this screen, while openSecurityQuestion adds on top of it.
                    // Both go on the back stack, so Back returns here. Any exception during the
                    // transaction is printed and swallowed.
                    transaction?.replace(R.id.container, fragment)?.addToBackStack(null)
                    transaction?.commitAllowingStateLoss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            securityQuestionCard.setOnClickListener { openSecurityQuestion() }

            recoveryMailCard?.setOnClickListener {
                if (!savePinOrNot.isNullOrEmpty()) {
                    Toast.makeText(activity, com.ixrovel.themelibrary.R.string.already_set, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // The mail flow itself belongs to the host, which receives the current PIN.
                listener?.onPinSubmitted(pin)
            }

            backButton?.setOnClickListener { activity?.onBackPressed() }
        }

    }


    /**
     * The dp value is scaled by the screen density, truncated with toInt and assigned to topMargin.
     * Throws ClassCastException if the view's layout params are not MarginLayoutParams.
     */
    fun setTopMargin(v: View, topMarginInDp: Float) {
        val param = v.layoutParams as ViewGroup.MarginLayoutParams
        param.topMargin = ThemeUtils.dpToPixel(topMarginInDp, v.context).toInt()
        v.layoutParams = param
    }

    interface OnHiderAuthenticationListener {
        fun onPinSubmitted(pin: String?)
    }

    /**
     * Unlike the privacy screen's version, no PIN or save flag is passed to
     * SecurityQuestionFragment.
     */
    private fun openSecurityQuestion() {
        val fragment = SecurityQuestionFragment()
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        transaction?.add(R.id.container, fragment)?.addToBackStack("")
        transaction?.commitAllowingStateLoss()
    }
}
