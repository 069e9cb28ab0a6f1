/*
 * Shows a dialog where the user picks a target language for AI subtitle translation, and passes
 * the choice back through onTranslateClicked. show first reads the last chosen language code on
 * the IO dispatcher, then builds the dialog on the main thread inside the activity's lifecycle
 * scope. The language row opens the picker and updates selectedLanguage. The translate button
 * saves that language and reports it, but only when feature access is granted.
 */
package com.example.common_player.subtitle_translation

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.lifecycleScope
import com.example.common_player.databinding.DialogAiSubtitleTranslationBinding
import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AiSubtitleTranslationDialog(
    private val activity: AppCompatActivity,
    private val onTranslateClicked: (LanguageOption) -> Unit
) {

    /**
     * show replaces this initial value before any UI reads it.
     */
    private var selectedLanguage = LanguageOption("en", "English")

    fun show() {
        activity.lifecycleScope.launch {
            selectedLanguage = withContext(Dispatchers.IO) {
                val savedKey = AppPreferencesUtils.getString("last_selected", activity)
                // An empty saved key means no earlier choice, so English is used.
                val code = savedKey.ifEmpty { "en" }
                val name = Translation.getLanguageMap().getValue(code)
                LanguageOption(code, name)
            }

            val dialog = AppCompatDialog(activity)
            val binding = DialogAiSubtitleTranslationBinding.inflate(
                LayoutInflater.from(activity)
            )

            dialog.setContentView(binding.root)

            val displayMetrics = activity.resources.displayMetrics
            // Width is the smaller of the screen width and 420dp: on a 360dp-wide phone it fills
            // the screen, and on a tablet it stays at 420dp.
            val desiredWidthPx = minOf(
                displayMetrics.widthPixels.toFloat(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    420f,
                    displayMetrics
                )
            ).toInt()

            dialog.window?.attributes = dialog.window?.attributes?.apply {
                width = desiredWidthPx
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }

            // A transparent window background means only the inflated layout's own background is
            // drawn.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // The horizontal margin is 5% of the screen width, for example 54 px on a 1080 px
            // screen.
            val marginPx = (displayMetrics.widthPixels * 0.05).toInt()
            (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
                marginPx, 0, marginPx, 0
            )

            binding.tvSelectedLanguage.text = "${selectedLanguage.name} >"

            binding.tvSelectedLanguage.setOnClickListener {
                activity.showLanguageDialog(selectedLanguage) { option ->
                    selectedLanguage = option
                    binding.tvSelectedLanguage.text = "${option.name} >"
                }
            }

            // Without feature access the dialog stays open and a prompt is shown instead.
            binding.btnTranslate.setOnClickListener {
                if (ThemeUtils.hasFeatureAccess()) {
                    // The write runs in the background, while the callback and dismiss happen
                    // right away.
                    CoroutineScope(Dispatchers.IO).launch {
                        AppPreferencesUtils.putString("last_selected", selectedLanguage.code, activity)
                    }
                    onTranslateClicked(selectedLanguage)
                    dialog.dismiss()
                } else {
                    ThemeUtils.showFeatureAccessPrompt(activity)
                }
            }

            dialog.show()
        }
    }
}
