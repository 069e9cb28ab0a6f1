/*
 * Shows a premium offer dialog and reports the user's choice through three optional callbacks.
 * onCreate inflates the binding and fills price, trial and discount text from the optional
 * ProductItems through bindProduct, which relies on localizeTrialText and formatPeriodLabel. It
 * then starts two endless animations and wires the buttons. Continue and close each run their
 * callback and dismiss the dialog, while terms runs its callback and leaves the dialog open.
 */
package com.valvivia.premium

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.ConfigurationCompat
import com.valvivia.premium.databinding.DialogClosePremiumBinding

class ClosePremiumDialog(
    context: Context,
    private val productItems: ProductItems?,
    private val close: (() -> Unit)?,
    private val onConfirm: (() -> Unit)?,
    private val termsAndCondition: (() -> Unit)?
) : Dialog(context) {

    /**
     * Set only in onCreate. Every method that touches the views needs onCreate to have run first,
     * because reading this property earlier throws.
     */
    private lateinit var binding: DialogClosePremiumBinding

    /**
     * On an English-language locale, returns the remote text unchanged. On any other locale it
     * takes the first run of digits and rebuilds the text from days_free_trial, so "7 days free
     * trial" on a French device is formatted with "7". Null becomes empty, and text without digits
     * comes back as it was.
     */
    private fun localizeTrialText(rcText: String?): String {
        val text = rcText ?: ""
        val lang = ConfigurationCompat.getLocales(context.resources.configuration)[0]?.language
        if (lang != null && !lang.startsWith("en", ignoreCase = true)) {
            val days = Regex("\\d+").find(text)?.value
            if (days != null) {
                return context.getString(R.string.days_free_trial, days)
            }
        }
        return text
    }

    /**
     * Builds the suffix that follows the price. Keywords are checked case-insensitively in the
     * order shown, and the first match wins. "Monthly" gives "/" plus the name with the localized
     * month string swapped in and a trailing space, and an unmatched name gives a single space.
     */
    fun formatPeriodLabel(name: String): String {
        val rawName = buildString {
            when {
                name.contains("One time", true) -> append("${context.getString(R.string.one_time_purchase)} ")
                name.contains("Life time", true) -> append(" ${context.getString(R.string.life_time_only)} ")
                name.contains("Monthly", true) ->
                    append("/${name.replace("Monthly", context.getString(R.string.month), true)} ")
                name.contains("Yearly", true) ->
                    append("/${name.replace("Yearly", context.getString(R.string.year), true)} ")
                else -> append(" ")
            }
        }
        return rawName
    }

    /**
     * A non-empty trial text shows the trial line and the renewal line and switches the button to
     * the free-trial label. Otherwise only the plain per-period text is shown.
     */
    private fun bindProduct(value: ProductItems) {
        if (!TextUtils.isEmpty(value.enableFreeTrail)) {
            binding.freeTrialText.apply {
                visibility = View.VISIBLE
                text = localizeTrialText(value.enableFreeTrail)
            }
            binding.continueText.text = "${context.getString(R.string.start_free_trial)}"
            binding.trialInfo.visibility = View.VISIBLE
        } else {
            binding.freeTrialText.visibility = View.GONE
            binding.continueText.text = "${context.getString(R.string.continues)}"
        }
        if (value.enableFreeTrail.isEmpty()) {
            binding.perTimeText.apply {
                visibility = View.VISIBLE
                text = "${value.perTime}"
            }
        } else {
            binding.autoRenewText.apply {
                visibility = View.VISIBLE
                text = "${context.getString(R.string.then).lowercase()} ${value.perTime} ${context.getString(R.string.auto_renews)}"
            }
        }

        // Drops a whole-number cents part, so "4.00" becomes "4" while "4.99" stays. A monthly
        // "4.00" then reads "4/<month> (<save text>)".
        val price = if (value.price.contains(".00"))
            value.price.substringBefore(".") else value.price
        val period = formatPeriodLabel(value.name)
        val save = productItems?.save ?: ""
        binding.priceText.text = "${price}${period} (${context.getString(R.string.save_percent, save)})"
        binding.offerText.text = "${value.offer}"
    }

    private fun onCloseClick(dialog: ClosePremiumDialog, view: View?) {
        close?.invoke()
        dialog.dismiss()
    }

    /**
     * Grows the view from zero width about its centre while fading it in for 500 ms, then fades it
     * out for 500 ms. When both finish it schedules itself again, giving a one-second cycle with
     * no end condition.
     */
    private fun playShimmerAnimation(view: View, dialog: ClosePremiumDialog) {
        view.pivotX = view.width / 2f
        view.scaleX = 0f
        view.alpha = 0f

        val shimmer = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        )
        shimmer.duration = 500

        val fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        fadeOut.duration = 500

        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(shimmer, fadeOut)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                dialog.startCenterShimmer(view)
            }
        })

        animatorSet.start()
    }
    private fun onTermsClick(dialog: ClosePremiumDialog, view: View?) {
        termsAndCondition?.invoke()
    }

    private fun onContinueClick(dialog: ClosePremiumDialog, view: View?) {
        onConfirm?.invoke()
        dialog.dismiss()
    }
    /**
     * Posting to the view's queue lets the pending layout give the view a width before pivotX
     * reads it. This is also the re-entry point for each shimmer cycle.
     */
    fun startCenterShimmer(shine: View) {
       shine.post { playShimmerAnimation(shine,this)}
    }

    /**
     * Scales the button from 100% to 105% and back, 500 ms each way, repeating forever.
     */
    fun startPulseAnimation(button: View) {
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.05f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.05f)
        val pulse = ObjectAnimator.ofPropertyValuesHolder(button, scaleX, scaleY)
        pulse.duration = 500
        pulse.repeatCount = ObjectAnimator.INFINITE
        pulse.repeatMode = ObjectAnimator.REVERSE
        pulse.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogClosePremiumBinding.inflate(layoutInflater).also { setContentView(it.root) }
        window?.setBackgroundDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.transparent, null))

        try {
            // Every key event, Back included, fires close and dismisses the dialog. Returning
            // false leaves the event unconsumed.
            setOnKeyListener { di, keyCode, event ->
                try {
                    close?.invoke()
                    dismiss()
                } catch (_: Throwable) {
                }
                false
            }
        } catch (_: Throwable) {
        }

        // Hides the discount badge when there is no save value, so percent_off is never shown with
        // empty text.
        if (productItems?.save.isNullOrEmpty()) {
            binding.off.visibility = View.GONE
        } else {
            binding.off.text = context.getString(R.string.percent_off, productItems?.save ?: "")
        }

        // Bind product data if provided
        productItems?.let { bindProduct(it) }
        binding.continuePack.let { startPulseAnimation(it) }
        binding.shine.let { startCenterShimmer(it) }
        binding.continuePack.setOnClickListener { onContinueClick(this, it) }
        // Underlines the entire current text of the terms label taken from the layout.
        try {
            val text = binding.termsText.text.toString()
            val spannable = SpannableString(text)
            val underline = UnderlineSpan()
            spannable.setSpan(underline, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.termsText.text = spannable
        } catch (_: Throwable) {
        }

        binding.terms.setOnClickListener { onTermsClick(this, it) }
        binding.close.setOnClickListener { onCloseClick(this, it) }
    }
}
