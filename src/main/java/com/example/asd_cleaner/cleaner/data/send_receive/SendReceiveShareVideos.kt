package com.example.asd_cleaner.cleaner.data.send_receive

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.cleaner.shareVideos
import com.ixrovel.themelibrary.R
import kotlin.jvm.internal.Ref

class SendReceiveShareVideos(
    private val selectedCount: Ref.ObjectRef<Int?>,
    private val hostActivity: FragmentActivity,
    private val items: List<Any>,
    private val fragment: SendReceiveFragment
) {

    fun share() {
        // The shared count is read at call time, and null counts as 0; a positive count still
        // shares an empty list when items holds no MediaItem.Video entries.
        if ((selectedCount.element ?: 0) > 0) {
            shareVideos(hostActivity, items.filterIsInstance<MediaItem.Video>(), "video/*")
        } else {
            Toast.makeText(
                fragment.activity,
                fragment.activity?.getString(R.string.wp_no_item_selected),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
