/*
 * Shares the GIF entries of a list when the selection counter is positive, and otherwise shows a
 * short toast saying nothing is selected.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.cleaner.shareGifs
import com.ixrovel.themelibrary.R
import kotlin.jvm.internal.Ref

internal fun ShareGifsAction(
    count: Ref.ObjectRef<Int?>,
    act: FragmentActivity,
    dataList: List<MediaItem>,
    sendReceiveFragment: SendReceiveFragment
) {
    // A null counter counts as 0, so an unset selection shows the toast and shares nothing.
    if ((count.element ?: 0) > 0) {
        // Only MediaItem.Gif elements are passed on; other item types in dataList are dropped.
        shareGifs(act, dataList.filterIsInstance<MediaItem.Gif>(), "image/gif")

    } else {
        Toast.makeText(
            sendReceiveFragment.activity,
            sendReceiveFragment.activity?.getString(R.string.wp_no_item_selected),
            Toast.LENGTH_SHORT
        ).show()
    }
}
