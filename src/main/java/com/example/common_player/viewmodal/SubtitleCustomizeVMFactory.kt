/*
 * Returns a new SubtitleCustomizationVM built from the two subtitle views for any requested class,
 * casting it to T without checking modelClass.
 */
package com.example.common_player.viewmodal

import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velvodor.fenster.view.SubtitleViewIJK

class SubtitleCustomizeVMFactory constructor(
        private val exoSubtitleView: TextView?,
        private val subsBox: SubtitleViewIJK,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SubtitleCustomizationVM(exoSubtitleView, subsBox) as T
    }
}
