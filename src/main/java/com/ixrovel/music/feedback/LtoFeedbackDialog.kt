/*
 * Shows a near-full-screen feedback dialog where the user toggles any of five preset reasons,
 * optionally adds a comment, and submits them as an email. Tapping a reason row updates the shared
 * selectedReasons set and recolors that row. Submit maps the chosen ids to texts, builds the
 * message, fires a send intent, sets a preference flag and dismisses. Back and close instead run
 * onBack before dismissing.
 */
package com.ixrovel.music.feedback

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.ixrovel.music.videoplayer.databinding.DialogLtoFeedbackBinding
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.R

class LtoFeedbackDialog(private val onBack:()->Unit = {}) : DialogFragment() {

    /**
     * Set only between onCreateView and onDestroyView, so every view access goes through it
     * nullably.
     */
    private var binding: DialogLtoFeedbackBinding? = null

    /**
     * Holds ids 1 to 5, the keys of reasonTexts; a set keeps each reason at most once and iterates
     * in insertion order, so the email lists reasons in the order they were tapped.
     */
    private val selectedReasons = mutableSetOf<Int>()
    private val selectedColor = Color.parseColor("#FFA2A3")
    private val unselectedColor = Color.parseColor("#FFFFFF")

    private val reasonTexts = mapOf(
        1 to "Price is too high",
        2 to "Want to try free version longer",
        3 to "Not convinced about the value",
        4 to "Payment method issue",
        5 to "Other reason"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogLtoFeedbackBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()

        // Sized in onStart because the dialog window exists by then; a 1080x2400 screen gives a
        // 1036x2304 window, and the transparent background lets the layout draw its own shape.
        dialog?.window?.let { window ->
            val displayMetrics = resources.displayMetrics
            val width = (displayMetrics.widthPixels * 0.96).toInt()
            val height = (displayMetrics.heightPixels * 0.96).toInt()
            window.setLayout(width, height)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setDimAmount(0.5f)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initReasonViews()
        setClickListeners()
    }

    /**
     * Each id must match a key in reasonTexts, or getSelectedReasons drops that choice.
     */
    private fun initReasonViews() = binding?.apply {
        bindReasonOption(1, feedbackItem1, feedbackItemImage1, feedbackItemText1)
        bindReasonOption(2, feedbackItem2, feedbackItemImage2, feedbackItemText2)
        bindReasonOption(3, feedbackItem3, feedbackItemImage3, feedbackItemText3)
        bindReasonOption(4, feedbackItem4, feedbackItemImage4, feedbackItemText4)
        bindReasonOption(5, feedbackItem5, feedbackItemImage5, feedbackItemText5)
    }

    private fun bindReasonOption(
        id: Int,
        container: View?,
        icon: ImageView?,
        label: TextView?
    ) {
        container?.setOnClickListener {
            // A second tap on a row removes its id and restores the unselected look, so the row's
            // colors always mirror the set.
            if (selectedReasons.contains(id)) {
                selectedReasons.remove(id)
                container.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.feedback_item_bg)
                icon?.setColorFilter(unselectedColor)
                label?.setTextColor(unselectedColor)
            } else {
                selectedReasons.add(id)
                container.setBackgroundResource(com.ixrovel.music.videoplayer.R.drawable.feedback_item_bg_selected)
                icon?.setColorFilter(selectedColor)
                label?.setTextColor(selectedColor)

            }
        }
    }

    private fun setClickListeners() {
        binding?.feedbackExitButton?.setOnClickListener {
            onBack()
            dismiss()
        }
        binding?.feedbackCloseIcon?.setOnClickListener {
            onBack()
            dismiss()
        }

        binding?.feedbackSubmitButton?.setOnClickListener {
            val reasons = getSelectedReasons()

            // With nothing selected, submit only shows a toast and leaves the dialog open.
            if (reasons.isEmpty()) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.please_select_one_option),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            // Trimming makes a whitespace-only comment count as empty, so buildMessage omits that
            // section.
            val comment = binding?.feedbackEditText?.text.toString().trim()
            val message = buildMessage(reasons, comment)

            sendEmail(message)
            activity?.let {
                // Set whether or not the mail app opened, since sendEmail handles its own failure.
                AppThemePrefrences.setBooleanSharedPreference(it, "show_dialog_again", true)
            }
            dismiss()
        }
    }

    private fun getSelectedReasons(): List<String> {
        return selectedReasons.mapNotNull { id -> reasonTexts[id] }
    }

    /**
     * For "Price is too high" and "Other reason" with no comment the result is "Selected
     * reasons:\n\nPrice is too high\nOther reason"; a comment adds a blank line, a heading and the
     * text.
     */
    private fun buildMessage(reasons: List<String>, comment: String): String {
        return buildString {
            append("Selected reasons:\n\n")
            append(reasons.joinToString("\n"))

            if (comment.isNotEmpty()) {
                append("\n\nAdditional thoughts:\n\n")
                append(comment)
            }
        }
    }

    private fun sendEmail(message: String) {
        val emailIntent = Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf("info@feedback.example"))
            putExtra(Intent.EXTRA_SUBJECT, "Video Player LTO FeedBack")
            putExtra(Intent.EXTRA_TEXT, message)
            // Tying the intent to one package makes startActivity throw when that app is absent,
            // which the catch below turns into a toast.
            setPackage("com.google.android.gm")
        }

        try {
            context?.startActivity(emailIntent)
        } catch (e: Exception) {
            Toast.makeText(
                requireContext(),
                R.string.gmail_app_not_installed,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
