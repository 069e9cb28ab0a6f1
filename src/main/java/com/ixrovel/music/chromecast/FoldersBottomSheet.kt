/*
 * Bottom sheet that lists video folders in a three-column grid, reports the tapped folder through
 * the folderPos callback, and then closes itself. The folder list and callback come in through the
 * constructor. onViewCreated passes them to FoldersSheetAdapter, whose clicks go through
 * folderClick. The binding is set only between onCreateView and onDestroyView, so getBinding
 * returns null outside that span. onStart makes both the dialog window and the sheet's parent
 * FrameLayout transparent, so only the inflated layout draws a background. A sheet the framework
 * recreates, e.g. after a rotation, has neither the folders nor the callback, so it closes.
 */
package com.ixrovel.music.chromecast

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.music.videoplayer.databinding.FragmentSheetLayoutBinding
import com.velvodor.fenster.model.VideoFolderinfo

class FoldersBottomSheet(private val folderListData: List<VideoFolderinfo> = emptyList(),private val folderPos: (Int) -> Unit = {}) : BottomSheetDialogFragment() {


    private var binding:FragmentSheetLayoutBinding? = null
    private fun getBinding() = binding




    // Folder positions passed back to the listener are 1-based
    private fun folderClick(pos: Int) {
        // For example, a click on adapter position 0 reaches the listener as 1, and the sheet is
        // dismissed right after the callback returns.
        folderPos.invoke(pos +1)
        dismiss()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSheetLayoutBinding.inflate(inflater,container,false)
        return getBinding()?.root

    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val d = view?.parent as? FrameLayout
        d?.background = ColorDrawable(Color.TRANSPARENT)

    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) dismiss()

        getBinding()?.crossIcon?.setOnClickListener(::onCloseClicked)

        getBinding()?.folderRv?.layoutManager = GridLayoutManager(activity,3)
        val adapter = FoldersSheetAdapter(folders = folderListData){ folderClick(it)}
        getBinding()?.folderRv?.adapter = adapter
    }


}
