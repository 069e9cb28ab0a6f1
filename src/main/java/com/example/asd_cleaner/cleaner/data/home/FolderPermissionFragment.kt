/*
 * Shows a folder-access prompt and, when the user agrees, launches the system document-tree picker
 * at one of two media folders chosen by the isWhatsApp flag. The flag arrives in the argument
 * bundle built by newInstance and is read in onCreate, before the view exists. The allow button
 * opens the picker directly, while the two help views first show a dialog whose confirm button
 * calls allowPermission. The picker is started from the host activity, so the chosen tree and its
 * request code come back to that activity rather than to this fragment.
 */
package com.example.asd_cleaner.cleaner.data.home

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.example.asd_cleaner.R
import com.example.asd_cleaner.cleaner.getFirstRequestCode
import com.example.asd_cleaner.cleaner.getSecondRequestCode
import com.ixrovel.themelibrary.databinding.FragmentFolderPermissionBinding

class FolderPermissionFragment : Fragment() {

    /**
     * Stays false when no arguments are set, which selects the business folder picker.
     */
    private var isWhatsApp = false
    /**
     * Nullable, so every view access goes through safe calls; it stays null until onCreateView
     * inflates the layout.
     */
    private var binding: FragmentFolderPermissionBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getBoolean returns false when the key is absent, keeping the default.
            isWhatsApp = it.getBoolean("arg_type")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFolderPermissionBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title resource is parsed as legacy HTML so that markup inside it renders as styled
        // text.
        binding?.bigTitle?.setText(
            HtmlCompat.fromHtml(
                getString(com.ixrovel.themelibrary.R.string.enable_whatsapp_cleaner),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        )
        binding?.bigImg?.setImageResource(com.ixrovel.themelibrary.R.drawable.wp_img_green)
        binding?.subtitle?.text = activity?.getString(com.ixrovel.themelibrary.R.string.wp_subtitle_text)

        binding?.whyAccess?.visibility = View.VISIBLE
        binding?.info?.visibility = View.VISIBLE

        binding?.allow?.setOnClickListener {
            if (isWhatsApp) {
                openWhatsAppFolderPicker()
            } else {
                openBusinessFolderPicker()
            }
        }

        binding?.whyAccess?.setOnClickListener {
            // This check matters because requireActivity throws if the fragment is detached when
            // the click arrives.
            if (activity != null) {
                showWhyWeNeedDialog(requireActivity(), ::allowPermission)
            }
        }

        binding?.info?.setOnClickListener {
            if (activity != null) {
                showWhyWeNeedDialog(requireActivity(), ::allowPermission)
            }
        }
    }

    /**
     * Public so the dialog can take it as a function reference; any exception from either picker
     * is swallowed here too.
     */
    fun allowPermission() {
        try {
            if (isWhatsApp) {
                openWhatsAppFolderPicker()
            } else {
                openBusinessFolderPicker()
            }
        } catch (_: Exception) {}
    }

    private fun openBusinessFolderPicker() {
        try {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            // SHOW_ADVANCED asks the picker to show internal storage, and INITIAL_URI opens it at
            // a folder encoded as primary:path under the external storage provider.
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true)
            intent.putExtra(
                "android.provider.extra.INITIAL_URI",
                Uri.parse("content://com.android.externalstorage.documents/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp.w4b")
            )
            // The result goes to the host activity, where getSecondRequestCode tells it apart from
            // the other picker; if activity is null, nothing is launched.
            activity?.startActivityForResult(intent, getSecondRequestCode())
        } catch (_: Exception) {}
    }

    private fun openWhatsAppFolderPicker() {
        try {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true)
            intent.putExtra(
                "android.provider.extra.INITIAL_URI",
                Uri.parse("content://com.android.externalstorage.documents/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp")
            )
            // This is the same launch as the business picker, but with getFirstRequestCode so the
            // activity can route the result.
            activity?.startActivityForResult(intent, getFirstRequestCode())
        } catch (_: Exception) {}
    }

    /**
     * Builds a title-less dialog with a transparent background; on confirm the caller's callback
     * runs before dismissal. Any exception while building it is logged, and no dialog is shown.
     */
    fun showWhyWeNeedDialog(context: Context, onYesClicked: (() -> Unit)?) {
        try {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.why_we_need_dialog)
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            dialog.findViewById<TextView>(R.id.gotIt).setOnClickListener {
                onYesClicked?.invoke()
                dialog.dismiss()
            }

            // Set after setContentView so the window spans the screen width and wraps its content
            // height.
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            dialog.show()
        } catch (ex: Exception) {
            Log.d("wpdata", "showCustomDialog:exper  " + ex.message)
        }
    }

    companion object {

        /**
         * Stores the flag under "arg_type", the key onCreate reads; passing it as arguments lets
         * it survive fragment recreation.
         */
        fun newInstance(isWhatsApp: Boolean): FolderPermissionFragment {
            val fragment = FolderPermissionFragment()
            val args = Bundle()
            args.putBoolean("arg_type", isWhatsApp)
            fragment.arguments = args
            return fragment
        }
    }
}
