/*
 * Bottom sheet that shows folders in a three-column grid; tapping one sends the chosen position to
 * the folderPos callback and closes the sheet. The view binding lives only between onCreateView
 * and onDestroyView. A sheet the framework recreates, e.g. after a rotation, has neither the folders
 * nor the callback, so it closes.
 */
package com.ixrovel.music.chromecast.songs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.music.chromecast.FoldersSheetAdapter
import com.ixrovel.music.videoplayer.databinding.FragmentSheetLayoutBinding

import java.util.ArrayList

class FolderSongSheet(private val folderListData : ArrayList<*> = ArrayList<Any>(), private val folderPos: (position: Int) -> Unit = {}): BottomSheetDialogFragment() {

    private var binding: FragmentSheetLayoutBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSheetLayoutBinding.inflate(inflater, container,false)
        return binding?.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) dismiss()

        binding?.crossIcon?.setOnClickListener { this.dismissOnClick(it) }

        binding?.folderRv?.layoutManager = GridLayoutManager(activity, 3)

        val adapter = FoldersSheetAdapter(folderListData){ position ->
            folderClick(position)
        }
        binding?.folderRv?.adapter = adapter

    }


    private fun folderClick(pos: Int){
        // The callback gets pos + 1, so the first grid item (pos 0) reports 1 to the caller.
        folderPos.invoke(pos + 1)
        dismiss()
    }

    private fun dismissOnClick(v: View) {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps the destroyed view hierarchy from being held by the fragment.
        binding = null
    }

    override fun onStart() {
        super.onStart()

        // Both the window and the sheet's parent frame are made transparent, so only the sheet
        // layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val parent = view?.parent as? FrameLayout
        parent?.background = ColorDrawable(Color.TRANSPARENT)
    }
}
