package com.ixrovel.smartplaylist.ui.delete

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixrovel.smartplaylist.R
import com.ixrovel.smartplaylist.data.SmartPlaylistRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Confirmation dialog for deleting a playlist. The playlist id and name arrive
 * via arguments; the confirm callback is set before [showNow], not passed
 * through the constructor.
 */
internal class DeletePlaylistDialog : DialogFragment() {

    /**
     * Only setOnConfirmDelete sets this, never the arguments, so a dialog that the FragmentManager
     * recreates after a config change or process death has no callback, and Delete then deletes
     * the playlist of the id argument itself.
     */
    private var onConfirmDelete: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // Clears the default dialog frame so the layout's own background shows.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.sp_dialog_delete_playlist, container, false)

    override fun onStart() {
        super.onStart()
        // The window exists and is attached by onStart, so the size set here holds; the inset
        // background replaces the plain one from onCreateDialog.
        dialog?.window?.let { window ->
            val inset = window.context.resources.getDimensionPixelSize(
                com.zenlalin.core_pulgin.R.dimen.dimen_16_dp
            )
            // The 16dp left and right inset keeps a full-width dialog off the screen edges.
            val insetBg = InsetDrawable(ColorDrawable(Color.TRANSPARENT), inset, 0, inset, 0)
            window.setBackgroundDrawable(insetBg)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.spDeleteMessage)
            .text = getString(R.string.sp_delete_playlist_message, truncatedPlaylistName())
        view.findViewById<View>(R.id.spCancel).setOnClickListener { onCancelClicked(it) }
        view.findViewById<View>(R.id.spDelete).setOnClickListener { onDeleteClicked(it) }
    }

    /**
     * A missing name becomes an empty string; a 50-character name shows only its first 35.
     */
    private fun truncatedPlaylistName(): String =
        arguments?.getString(ARG_NAME).orEmpty().take(MAX_NAME_LENGTH)

    private fun onCancelClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onDeleteClicked(view: View) {
        // The callback runs before dismissal; with no callback set, the playlist is deleted here.
        val callback = onConfirmDelete
        if (callback != null) {
            callback()
        } else {
            val repo = SmartPlaylistRepository.getInstance(requireContext())
            val id = requireArguments().getLong(ARG_ID)
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch { repo.delete(id) }
        }
        dismissAllowingStateLoss()
    }

    fun setOnConfirmDelete(onConfirm: () -> Unit) {
        this.onConfirmDelete = onConfirm
    }

    companion object {
        private const val TAG = "sp_delete_playlist_dialog"
        private const val ARG_ID = "playlist_id"
        private const val ARG_NAME = "playlist_name"
        private const val MAX_NAME_LENGTH = 35

        fun show(
            fm: FragmentManager,
            playlistId: Long,
            playlistName: String,
            onConfirmDelete: () -> Unit,
        ) {
            // The callback is set directly on the instance, so it lives only as long as this
            // fragment object.
            DeletePlaylistDialog().apply {
                arguments = bundleOf(ARG_ID to playlistId, ARG_NAME to playlistName)
                setOnConfirmDelete(onConfirmDelete)
            }.showNow(fm, TAG)
        }
    }
}
