package com.example.asd_cleaner.cleaner.data.send_receive

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.example.asd_cleaner.cleaner.shareApplicationFiles
import kotlin.jvm.internal.Ref

internal fun shareApplications(
    dataSize: Ref.ObjectRef<out Any?>,
    requireActivity: FragmentActivity,
    listWithKeepItem: List<Any>,
    fragment: SendReceiveFragment
) {
    // The element must be an Int or null, and null counts as zero; the share uses the passed
    // activity while the toast uses fragment.activity.
    var data = dataSize.element as Int?
    if ((data ?: 0) > 0) {
        shareApplicationFiles(requireActivity, listWithKeepItem, "application/*")


    } else {
        Toast.makeText(fragment.activity, "No item selected", Toast.LENGTH_SHORT).show()
    }
}
