/*
 * Shows a dialog where the user picks a search engine, then confirms or cancels. onCreateView
 * returns the inflated layout at once; a lifecycle-bound coroutine then reads the theme flag and
 * the current engine on the IO dispatcher, styles the dialog, fills the grid and wires the
 * buttons. Done stores the adapter's selection through Engine.selectEngine and reports it to the
 * parent fragment or, failing that, the activity, when either implements OnSearchEngineSelected.
 * showDialog is the entry point and tags the fragment by its class name.
 */
package com.ixrovel.themelibrary.engine

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.WrappableGridLayoutManager
import com.ixrovel.themelibrary.databinding.SearchEnegineDialogBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchEngineDialog : DialogFragment() {

    companion object {
        fun showDialog(fragmentManager: FragmentManager) {
            val dialog = SearchEngineDialog()
            dialog.show(fragmentManager, "SearchEngineDialog")
        }

        fun show2(fragmentManager: FragmentManager) = showDialog(fragmentManager)
    }

    /**
     * The binding is created on first access, which here happens in onCreateView.
     */
    private val bindingLazy = lazy {
        createBinding(this)
    }

    private fun createBinding(searchEngineDialog: SearchEngineDialog): SearchEnegineDialogBinding {
        return SearchEnegineDialogBinding.inflate(searchEngineDialog.layoutInflater)
    }

    private val binding by bindingLazy

    fun getListener(): OnSearchEngineSelected? {
        // The parent fragment is preferred. The result is null when neither the parent fragment
        // nor the activity implements the interface.
        return (parentFragment as? OnSearchEngineSelected) ?: (activity as? OnSearchEngineSelected)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val bindingH = binding
        // Until this coroutine resumes, the grid is empty and neither button has a listener, so
        // taps in that gap do nothing. The coroutine is cancelled with the fragment's lifecycle.
        lifecycleScope.launch {
            val darkTheme = withContext(Dispatchers.IO) {
                Engine.readDarkTheme(requireContext())
            }

            if (darkTheme)
            {
                bindingH.layout.setBackgroundResource(R.drawable.bg_search_engine_dialog_dark)
                bindingH.cancel.setBackgroundResource(R.drawable.bg_search_engine_btn_cancel_dark)
                bindingH.cancel.setTextColor(Color.parseColor("#A0A0A5"))
            }
            else
            {
                bindingH.layout.setBackgroundResource(R.drawable.bg_search_engine_dialog)
                bindingH.cancel.setBackgroundResource(R.drawable.bg_search_engine_btn_cancel)
                bindingH.cancel.setTextColor(Color.parseColor("#8E8E93"))
            }

            bindingH.searchEngineRv.layoutManager = WrappableGridLayoutManager(requireContext(), 4)
            // The saved engine is also read off the main thread and becomes the adapter's initial
            // selection; every enum entry is then submitted in declaration order.
            bindingH.searchEngineRv.adapter = SearchEngineAdapter(withContext(Dispatchers.IO) { Engine.readSelectedEngine(requireContext()) }, darkTheme,activity).apply {
                submitList(SearchEngine.values().toList())
            }
            bindingH.confirm.setOnClickListener {
                onConfirmClick(bindingH, this@SearchEngineDialog, it)
            }

            bindingH.cancel.setOnClickListener {
                onCancelClick(this@SearchEngineDialog, it)
            }

        }
        return bindingH.root
    }

    override fun onStart() {
        super.onStart()
        // Failures while sizing the window are swallowed. The window fills the width, wraps its
        // height and gets a transparent background, so only the layout's own drawables show.
        runCatching {
            dialog?.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun onCancelClick(searchEngineDialog: SearchEngineDialog, view: View) {
        searchEngineDialog.dismiss()
    }

    private fun onConfirmClick(
        bindingH: SearchEnegineDialogBinding,
        searchEngineDialog: SearchEngineDialog,
        view: View
    ) {
        // The selection is saved and passed on only when the adapter holds one, and the dialog is
        // dismissed either way.
        val selectedEngine = (bindingH.searchEngineRv.adapter as? SearchEngineAdapter)?.selected
        if (selectedEngine != null) {
            Engine.selectEngine(selectedEngine,searchEngineDialog.context)
            searchEngineDialog.getListener()?.onEngineSelected(selectedEngine)
        }
        searchEngineDialog.dismiss()
    }

    interface OnSearchEngineSelected {
        fun onEngineSelected(engine: SearchEngine)
    }

}
