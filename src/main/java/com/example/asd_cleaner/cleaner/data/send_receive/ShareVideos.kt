package com.example.asd_cleaner.cleaner.data.send_receive

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.example.asd_cleaner.cleaner.shareVideoFiles
import kotlin.jvm.internal.Ref

internal fun shareVideos(
    dataSize: Ref.ObjectRef<out Any?>,
    activity: FragmentActivity,
    listWithKeepItem: List<Any>,
    fragment: SendReceiveFragment
) {
    // The element must be an Int or null; a null count is treated as zero.
    var data = dataSize.element as Int?
    if ((data ?: 0) > 0) {
        shareVideoFiles(activity, listWithKeepItem, "video/*")
    } else {
        Toast.makeText(fragment.activity, "No item selected", Toast.LENGTH_SHORT).show()
    }
}
