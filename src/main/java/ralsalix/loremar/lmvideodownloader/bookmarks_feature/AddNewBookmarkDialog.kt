/*
 * Shows a dialog for typing or pasting a web address and an optional name, then hands the bookmark
 * to the caller. Each text change runs the address through isValidUrl and updateFieldState, which
 * restyle the box, helper line, name hint and save button. Save checks the address again, adds an
 * https scheme when none is given, calls callbacks and dismisses.
 */
package ralsalix.loremar.lmvideodownloader.bookmarks_feature

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import ralsalix.loremar.lmvideodownloader.R
import ralsalix.loremar.lmvideodownloader.databinding.AddNewBookmarkDialogBinding

class AddNewBookmarkDialog(
    context: Context,
    private val callbacks: (url: String, name: String) -> Unit
) : Dialog(context) {

    private lateinit var binding: AddNewBookmarkDialogBinding

    private fun extractSiteName(rawUrl: String): String =
        rawUrl.trim()
            .replace(Regex("^https?://", RegexOption.IGNORE_CASE), "")
            .replace(Regex("^www\\.", RegexOption.IGNORE_CASE), "")
            .substringBefore("/")
            .trim()

    private fun isValidUrl(rawUrl: String): Boolean {
        val trimmed = rawUrl.trim()
        if (trimmed.isEmpty()) return false
        if (trimmed.contains(" ")) return false
        val normalized = trimmed
            .replace(Regex("^https?://", RegexOption.IGNORE_CASE), "")
            .replace(Regex("^www\\.", RegexOption.IGNORE_CASE), "")
        return normalized.endsWith(".com", ignoreCase = true) &&
                normalized.substringBeforeLast(".com", "").isNotBlank()
    }

    /**
     * Picks one of three looks: valid address, neutral empty field, or error; forceErrorIfEmpty
     * turns an empty field into the error look.
     */
    private fun updateFieldState(rawText: String, forceErrorIfEmpty: Boolean) {
        val trimmed = rawText.trim()
        val isValidUrl = isValidUrl(trimmed)
        val secondaryTextColor = binding.tvWebAddressLabel.textColors

        if (isValidUrl) {
            val siteName = extractSiteName(trimmed)
            binding.layoutUrlInput.setBackgroundResource(R.drawable.bg_bookmark_url_box_normal)
            binding.flUrlIconBg.setBackgroundResource(R.drawable.bg_bookmark_globe_highlighted)
            ImageViewCompat.setImageTintList(binding.ivUrlGlobe, ColorStateList.valueOf(Color.WHITE))
            // The helper line names the extracted host, and the name field's hint shows the same
            // host, which save also uses when the name is left blank.
            binding.tvUrlHelper.text = context.getString(com.ixrovel.themelibrary.R.string.opens, siteName)
            binding.tvUrlHelper.setTextColor(secondaryTextColor)
            binding.tvUrlHelper.isVisible = true
            binding.edBookmarkName.hint = siteName
            // Alpha only dims or restores the save button; it stays clickable, and its listener
            // validates the address again.
            binding.save.alpha = 1f
        } else if (trimmed.isEmpty() && !forceErrorIfEmpty) {
            // Empty text reached by typing shows a neutral box rather than an error before
            // anything is entered.
            binding.layoutUrlInput.setBackgroundResource(R.drawable.bg_bookmark_url_box_normal)
            binding.flUrlIconBg.setBackgroundResource(R.drawable.bg_bookmark_globe_unhighlighted)
            ImageViewCompat.setImageTintList(binding.ivUrlGlobe, secondaryTextColor)
            binding.tvUrlHelper.isVisible = false
            binding.edBookmarkName.hint = context.getString(com.ixrovel.themelibrary.R.string.site_name)
            binding.save.alpha = 0.45f
        } else {
            binding.layoutUrlInput.setBackgroundResource(R.drawable.bg_bookmark_url_box_error)
            binding.flUrlIconBg.setBackgroundResource(R.drawable.bg_bookmark_globe_unhighlighted)
            ImageViewCompat.setImageTintList(binding.ivUrlGlobe, secondaryTextColor)
            binding.tvUrlHelper.text = context.getString(com.ixrovel.themelibrary.R.string.enter_a_valid_address_like_example_com)
            binding.tvUrlHelper.setTextColor(Color.parseColor("#EF4444"))
            binding.tvUrlHelper.isVisible = true
            binding.edBookmarkName.hint = context.getString(com.ixrovel.themelibrary.R.string.site_name)
            binding.save.alpha = 0.45f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        binding = AddNewBookmarkDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            // The dialog takes 88 percent of the screen width, so a 1080 px wide display gives 950
            // px, and its height follows the content.
            val widthPx = (context.resources.displayMetrics.widthPixels * 0.88f).toInt()
            attributes = attributes.also {
                it.width = widthPx
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        binding.cancel.setOnClickListener { dismiss() }

        binding.tvPasteUrl.setOnClickListener {
            try {
                // Reads the first item of the primary clip as text; a missing clipboard, empty
                // clip or blank text gives an empty string and leaves the field unchanged.
                val clipText = (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
                    ?.primaryClip?.takeIf { it.itemCount > 0 }
                    ?.getItemAt(0)?.text?.toString()?.trim().orEmpty()
                if (clipText.isNotEmpty()) {
                    // setText fires the text watcher below, so pasted text is validated and styled
                    // at once; the cursor then moves to the end.
                    binding.edBookmarkUrl.setText(clipText)
                    binding.edBookmarkUrl.setSelection(clipText.length)
                }
            } catch (_: Exception) { }
        }

        binding.edBookmarkUrl.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Passing false keeps an emptied field neutral while typing; only the save button
                // forces the error look.
                updateFieldState(s?.toString().orEmpty(), false)
            }
        })

        binding.save.setOnClickListener {
            val rawUrl = binding.edBookmarkUrl.text?.toString()?.trim().orEmpty()
            if (!isValidUrl(rawUrl)) {
                updateFieldState(rawUrl, forceErrorIfEmpty = true)
                return@setOnClickListener
            }
            val fullUrl = if (rawUrl.startsWith("http://", ignoreCase = true) ||
                rawUrl.startsWith("https://", ignoreCase = true)
            ) rawUrl else "https://$rawUrl"
            val siteName = binding.edBookmarkName.text?.toString()?.trim().orEmpty()
                .ifEmpty { extractSiteName(rawUrl) }
            callbacks(fullUrl, siteName)
            dismiss()
        }
    }
}
