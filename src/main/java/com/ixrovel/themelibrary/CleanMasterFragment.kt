package com.ixrovel.themelibrary

import android.os.Bundle
import android.text.format.Formatter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * Summary page of the "clean master" flow: which clean-up is running, and how many files and
 * bytes the user has deleted so far ([onFilesDeleted] adds to the totals). Done returns to the
 * host through [CleanMasterBackListener] (or the activity's back handling).
 */
class CleanMasterFragment : Fragment() {

    private var deletedCount = 0
    private var deletedBytes = 0L
    private var summaryView: TextView? = null
    private var listener: Any? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
        }
        val args = arguments
        val source = args?.getString(ARG_SOURCE).orEmpty()
        val count = args?.getInt(ARG_COUNT) ?: 0
        val value = args?.getLong(ARG_VALUE) ?: 0L
        deletedCount = savedInstanceState?.getInt(STATE_COUNT) ?: 0
        deletedBytes = savedInstanceState?.getLong(STATE_BYTES) ?: 0L

        root.addView(TextView(context).apply {
            text = getString(R.string.theme_clean_master_title)
            textSize = 20f
        })
        root.addView(TextView(context).apply {
            // Large-file sources pass the size limit in bytes; photo albums pass their bucket id.
            text = if (source == SOURCE_LARGE_IMAGES) {
                getString(R.string.theme_clean_master_selected, count)
            } else {
                getString(R.string.theme_clean_master_limit, Formatter.formatShortFileSize(context, value))
            }
            setPadding(0, padding / 2, 0, 0)
        })
        summaryView = TextView(context).apply { setPadding(0, padding / 2, 0, padding) }
        root.addView(summaryView)
        root.addView(Button(context).apply {
            text = getString(R.string.done)
            setOnClickListener { finishCleanMaster() }
        })
        showSummary()
        return root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_COUNT, deletedCount)
        outState.putLong(STATE_BYTES, deletedBytes)
    }

    /** Adds files the user deleted in the list screens to the totals shown. */
    fun onFilesDeleted(count: Int, bytes: Long) {
        deletedCount += count
        deletedBytes += bytes
        showSummary()
    }

    private fun showSummary() {
        val view = summaryView ?: return
        view.text = getString(
            R.string.theme_clean_master_freed,
            deletedCount,
            Formatter.formatShortFileSize(view.context, deletedBytes)
        )
    }

    private fun finishCleanMaster() {
        val host = listener
        if (host is CleanMasterBackListener) host.onBackPressed() else activity?.onBackPressed()
    }

    companion object {
        const val SOURCE_LARGE_IMAGES = "large_images"
        private const val ARG_COUNT = "arg_count"
        private const val ARG_VALUE = "arg_value"
        private const val ARG_SOURCE = "arg_source"
        private const val STATE_COUNT = "state_deleted_count"
        private const val STATE_BYTES = "state_deleted_bytes"

        /**
         * @param count selected items (photo albums) or list position (history)
         * @param value album bucket id (photo albums) or the size limit in bytes (history)
         * @param listener the host; a [CleanMasterBackListener] is told when the user is done
         */
        @JvmStatic
        fun newInstance(count: Int, value: Long, source: String?, listener: Any?): CleanMasterFragment =
            CleanMasterFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_COUNT, count)
                    putLong(ARG_VALUE, value)
                    putString(ARG_SOURCE, source)
                }
                this.listener = listener
            }
    }
}
