package com.example.asd_cleaner.cleaner.data.send_receive

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.cleaner.shareStickers
import com.ixrovel.themelibrary.R
import kotlin.jvm.internal.Ref

internal fun ShareImagesAction(
    count: Ref.ObjectRef<Int?>,
    act: FragmentActivity,
    dataList: List<MediaItem>,
    sendReceiveFragment: SendReceiveFragment
) {
    // The counter is read from the Ref's element at call time, and null is treated as 0.
    if ((count.element ?: 0) > 0) {
        // filterIsInstance keeps only MediaItem.Sticker elements, so Image or Gif items in
        // dataList are not shared.
        shareStickers(act, dataList.filterIsInstance<MediaItem.Sticker>(), "image/*")


    } else {
        Toast.makeText(
            sendReceiveFragment.activity,
            sendReceiveFragment.activity?.getString(R.string.wp_no_item_selected),
            Toast.LENGTH_SHORT
        ).show()
    }
}
