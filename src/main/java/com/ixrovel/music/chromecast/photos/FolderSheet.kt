/*
 * Bottom sheet that lists folders in a three-column grid through FolderPhotoSheetAdapter. A folder
 * tap reports a shifted index through folderPos and closes the sheet, while the close button only
 * dismisses it. The view binding exists only between onCreateView and onDestroyView, and every use
 * goes through binding?. A sheet the framework recreates, e.g. after a rotation, has neither the
 * folders nor the callback, so it closes.
 */
package com.ixrovel.music.chromecast.photos

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.music.videoplayer.databinding.FragmentSheetLayoutBinding
import com.ixrovel.photosgallery.model.AlbumModel

class FolderSheet( private var folderListData: ArrayList<AlbumModel> = ArrayList(),
        private var folderPos: (Int) -> Unit = {}) : BottomSheetDialogFragment() {
    private var binding: FragmentSheetLayoutBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSheetLayoutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the sheet holds no views after they are destroyed; later binding?. calls do
        // nothing.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Both the dialog window and the sheet's parent FrameLayout are made transparent so only
        // the layout's own background shows. The parent is looked up here because the view has
        // been attached to it by this point.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        val bottomSheet = view?.parent as? FrameLayout
        bottomSheet?.background = ColorDrawable(android.graphics.Color.TRANSPARENT)
    }

    private fun folderClick(position:Int){
        selectFolder(position)

    }
    private fun selectFolder(position:Int){

        // The adapter position is shifted by one, so tapping the first folder (position 0) passes
        // 1 to folderPos.
        folderPos(position+1)
        dismiss()

    }
    private fun dismissOnClick(view: View){
        dismiss()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) dismiss()
        binding?.crossIcon?.setOnClickListener(this::dismissOnClick)
        binding?.folderRv?.layoutManager = GridLayoutManager(activity, 3)
        val adapter= FolderPhotoSheetAdapter(folderListData,this::folderClick)
        binding?.folderRv?.adapter = adapter
    }
}
