/*
 * Keeps a banner FrameLayout gone while it has no children. Adding a child shows it, and each
 * removal re-checks the child count in a posted task after the removal call returns.
 */
package com.example.game_lib

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isGone

private class BannerSlotHierarchyListener(
    private val layout: FrameLayout
) : ViewGroup.OnHierarchyChangeListener {

    override fun onChildViewAdded(parent: View?, child: View?) {
        layout.isGone = false
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {
        layout.post {
            updateVisibility(layout)
        }
    }

    private fun updateVisibility(layout: FrameLayout) {
        layout.isGone = layout.childCount == 0
    }
}
