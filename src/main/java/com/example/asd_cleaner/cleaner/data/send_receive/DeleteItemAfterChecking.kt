/*
 * Guards a delete request: on tab 0 it checks dataList, on tab 1 it checks getSecondTabDataList(),
 * and calls deleteSelectedItems only when that list is non-empty and ref holds a positive count;
 * otherwise it shows a short toast.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.widget.Toast
import kotlin.jvm.internal.Ref

fun SendReceiveFragment.deleteItemAfterChecking(ref : Ref.ObjectRef<*>) {
    // A tab index other than 0 or 1 matches no branch, so nothing happens.
    when (getSelectedTab()) {
        0 -> {
            // A null ref.element counts as 0 and so leads to the toast; both lists and the tab
            // index are always passed on.
            if (!dataList.isNullOrEmpty() && (ref.element as Int? ?: 0) > 0) {
                deleteSelectedItems(dataList, getSecondTabDataList(), getSelectedTab())
            } else {
                activity?.let {
                    Toast.makeText(
                        it, it.getString(com.ixrovel.themelibrary.R.string.wp_no_item_selected),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        1 -> {
            if (!getSecondTabDataList().isNullOrEmpty() && (ref.element as Int? ?: 0) > 0) {
                deleteSelectedItems(dataList, getSecondTabDataList(), getSelectedTab())
            } else {
                activity?.let {
                    Toast.makeText(
                        it, it.getString(com.ixrovel.themelibrary.R.string.wp_no_item_selected),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
