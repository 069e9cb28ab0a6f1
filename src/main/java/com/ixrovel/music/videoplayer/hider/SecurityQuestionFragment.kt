/*
 * Lets the user choose a security question and set an answer for the hider PIN or, in retrieve
 * mode, shows the stored question and checks a typed answer against the stored one. Answers are
 * lowercased and saved, together with the chosen question, as string prefs. Results go to the host
 * activity through OnSecurityQuestionListener, which onAttach requires. Callers set retrieveMode,
 * pin and savePin before the view is created, because onViewCreated reads retrieveMode once to
 * pick the layout. The back button, cancel button and system back all pop the back stack or, if it
 * is empty, show HiderPrivacyScreenFragment with the pin.
 */
package com.ixrovel.music.videoplayer.hider

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.example.base.utils.getStringPref
import com.example.base.utils.setStringPref
import com.ixrovel.music.applocknew.PinRecoverySuccessFragment
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.NewSecurityQuestionFragmentBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.runTask
import com.ixrovel.themelibrary.toAppContext
import java.util.Locale

class SecurityQuestionFragment : Fragment() {
    /**
     * Built on first access in onCreateView and kept by lazy, so every later access returns the
     * same view hierarchy.
     */
    private val binding
        by lazy {
            inflateBinding()
        }

    private fun inflateBinding() = NewSecurityQuestionFragmentBinding.inflate(layoutInflater)

    /**
     * Text of the question picked in the spinner; it stays null until the spinner reports a
     * selection, and saveRecovery stores it as it stands.
     */
    private var question: String? = null
    /**
     * Lowercased copy of the input, refreshed on every text change; onContinueClick reads the
     * EditText directly.
     */
    private var answer: String? = null

    /**
     * Updated only while retrieveMode is true.
     */
    private var retrieveAnswer: String? = null
    /**
     * Passed to HiderPrivacyScreenFragment when leaving, and written to "PIN_VALUE" after an
     * answer is saved if savePin is set.
     */
    var pin: String? = null
    var retrieveMode = false
    private var listener: OnSecurityQuestionListener? = null
    var savePin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            pin = savedInstanceState.getString("pin")
            retrieveMode = savedInstanceState.getBoolean("retrieveMode")
            savePin = savedInstanceState.getBoolean("savePin")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("pin", pin)
        outState.putBoolean("retrieveMode", retrieveMode)
        outState.putBoolean("savePin", savePin)
    }

    /**
     * Hides the fab and toolbar again on every resume as well as in onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        hideChrome()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideChrome()

        // Handle physical back press
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : androidx.activity.OnBackPressedCallback(true) {
                // The callback is registered with viewLifecycleOwner, so it is removed when this
                // fragment's view is destroyed.
                override fun handleOnBackPressed() {
                    try {
                        // Once activity is known to be non-null, the back stack count is forced to
                        // a non-null Int.
                        if (activity != null && activity?.supportFragmentManager?.backStackEntryCount!! > 0) {
                            activity?.supportFragmentManager?.popBackStack()
                        } else {
                            val fragment = HiderPrivacyScreenFragment()
                            fragment.setPin(pin)
                            activity?.supportFragmentManager?.beginTransaction()
                                ?.replace(R.id.container, fragment)
                                ?.commitAllowingStateLoss()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The callback is disabled before onBackPressed is called, so the
                        // dispatcher skips it and falls through to the default handling instead of
                        // looping back here.
                        isEnabled = false
                        activity?.onBackPressed()
                    }
                }
            }
        )

        // Retrieve mode shows the question saved under "hider_recovery_q" as plain text and hides
        // the spinner, so no new question can be chosen.
        if (retrieveMode) {

            val question = getStringPref("hider_recovery_q")

            binding.titleText.setText(com.ixrovel.themelibrary.R.string.retrieve_password)
            binding.questionLabel.setText(com.ixrovel.themelibrary.R.string.your_security_question_is)
            binding.questionText.text = question
            binding.spinnerContainer.visibility = View.GONE
            binding.questionText.visibility = View.VISIBLE
        }

        if (context != null) {

            // The spinner is filled even in retrieve mode; the forced unwrap below throws if the
            // activity is gone.
            var questions = activity?.resources?.getStringArray(R.array.security_question)

            // Create an ArrayAdapter using the string array and a default spinner layout
            val adapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_item,
                questions!!.toList()
            )
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            // Apply the adapter to the spinner
            binding.questionSpinner.adapter = adapter

            binding.questionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {

                    // The position indexes the same array the adapter was built from, so the
                    // stored text matches the item shown.
                    question = questions?.toList()?.get(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

            }
        }

        //====update answer/provided input======
        binding.answerEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //nothing to do
            }

            // The counter and button colour follow the raw length, including spaces, while
            // onContinueClick trims before checking for emptiness.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.answerLength.text = s.length.toString()

                if (s.isNotEmpty()) {
                    binding.continueButton.setBackgroundResource(com.ixrovel.themelibrary.R.drawable.bg_purple_continue_btn)
                } else {
                    binding.continueButton.setBackgroundResource(R.drawable.bg_deselect_continue_btn)
                }

                answer = s.toString().lowercase(Locale.ROOT)
                if (retrieveMode) {
                    retrieveAnswer = s.toString().lowercase(Locale.ROOT)
                }
            }

            override fun afterTextChanged(s: Editable) {
                //nothing to do here
            }
        })

        binding.backButton.setOnClickListener { onBackClick(it) }

        binding.cancelButton.setOnClickListener { onCancelClick(it) }
        binding.continueButton.setOnClickListener { onContinueClick(it) }
    }

    private fun hideChrome() {
        activity?.findViewById<View>(R.id.addMoreFab)?.visibility = View.GONE
        activity?.findViewById<View>(R.id.toolbar)?.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root


    }

    /**
     * Throws if the host does not implement OnSecurityQuestionListener, so this fragment can only
     * be attached to such an activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnSecurityQuestionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Navigates like the back button, but if something fails it only logs and does not fall back
     * to onBackPressed.
     */
    private fun onCancelClick(view: View) {
        try {
            if (activity != null && activity?.supportFragmentManager?.backStackEntryCount!! > 0) {
                activity?.supportFragmentManager?.popBackStack()
            } else {
                val privacyFragment = HiderPrivacyScreenFragment()
                privacyFragment.setPin(pin)
                activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.container, privacyFragment)
                    ?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onBackClick(view: View) {
        try {
            if (activity != null && activity?.supportFragmentManager?.backStackEntryCount!! > 0) {
                activity?.supportFragmentManager?.popBackStack()
            } else {
                val privacyFragment = HiderPrivacyScreenFragment()
                privacyFragment.setPin(pin)
                activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.container, privacyFragment)
                    ?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            activity?.onBackPressed()
        }
    }

    /**
     * Compares the trimmed input case-insensitively: with "blue" stored, typing "  Blue " trims to
     * "Blue" and passes. A missing or empty stored answer always fails, and blank input only shows
     * a prompt.
     */
    private fun onContinueClick(view: View) {
        val enteredAnswer = binding.answerEditText.text?.toString()?.trim()
        if (!enteredAnswer.isNullOrEmpty()) {
            if (retrieveMode) {
                val storedAnswer = getStringPref("hider_recovery_ans")
                if (!storedAnswer.isNullOrEmpty() && storedAnswer.equals(enteredAnswer, ignoreCase = true)) {
                    listener?.onRecoveryVerified()
                } else {
                    Toast.makeText(activity, getString(com.ixrovel.themelibrary.R.string.wrong_answser), Toast.LENGTH_SHORT).show()
                }
            } else {
                val lowerAns = enteredAnswer.lowercase(Locale.ROOT)
                // The answer is lowercased before saving, so a later ignoreCase comparison matches
                // in any case; the toast, listener call and navigation follow in the same click.
                runTask { saveRecovery(lowerAns) }
                Toast.makeText(context?.toAppContext(), getString(com.ixrovel.themelibrary.R.string.save_answer), Toast.LENGTH_SHORT).show()
                listener?.onRecoveryAnswerSaved()
                if (savePin) {
                    runTask { savePinValue() }
                }

                try {
                    // The success screen is added to the back stack, so going back from it returns
                    // here.
                    val privacyMaster = PinRecoverySuccessFragment()
                    activity?.supportFragmentManager?.beginTransaction()
                        ?.replace(R.id.container, privacyMaster)
                        ?.addToBackStack(null)?.commitAllowingStateLoss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            Toast.makeText(context?.toAppContext(), com.ixrovel.themelibrary.R.string.please_enter_an_answer, Toast.LENGTH_SHORT).show()
        }
    }

    private fun savePinValue() {
        // Writes whatever pin holds, including null, under "PIN_VALUE" through AppThemePrefrences.
        AppThemePrefrences.putString(context?.toAppContext(), "PIN_VALUE", pin)
    }

    private fun saveRecovery(lowerAns: String) {
        // These are the same keys that retrieve mode reads for the answer check and the shown
        // question.
        setStringPref("hider_recovery_ans", lowerAns)
        setStringPref("hider_recovery_q", question)
    }

    /**
     * Implemented by the host activity: onRecoveryAnswerSaved after a new answer is stored,
     * onRecoveryVerified after a correct answer in retrieve mode.
     */
    interface OnSecurityQuestionListener {
        fun onRecoveryAnswerSaved()
        fun onRecoveryVerified()
    }
}
