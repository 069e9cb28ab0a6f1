package com.example.asd_cleaner.cleaner.data.send_receive

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.example.asd_cleaner.cleaner.shareItems
import java.io.File
import kotlin.jvm.internal.Ref

class ShareSelectedFiles(
    private val count: Ref.ObjectRef<Int>,
    private val activity: FragmentActivity,
    private val files: List<File>,
    private val fragment: SendReceiveFragment
) {
    fun execute() {
        // A null count is treated as zero, so the toast shows and nothing is shared.
        if ((count.element ?: 0) > 0) shareItems(activity, files, "image/*")
        else Toast.makeText(fragment.activity, "No item selected", Toast.LENGTH_SHORT).show()
    }
}
