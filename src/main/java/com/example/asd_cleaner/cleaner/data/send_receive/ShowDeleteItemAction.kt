/*
 * Decides whether to open the delete confirmation for the fragment's current category or to show a
 * no-selection toast. Category 0 checks dataList, categories 1 to 4 check their own item lists,
 * and any other category uses the default list. Confirming the dialog calls deleteAfterYes on the
 * fragment, and the count Ref, with null read as 0, gates every path. The dialog paths need an
 * attached activity because requireActivity throws when the fragment is detached, while the toast
 * paths use the nullable activity.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.widget.Toast
import com.example.asd_cleaner.cleaner.showDeleteDialog
import com.ixrovel.themelibrary.R
import kotlin.jvm.internal.Ref

internal fun showDeleteItemAction(
    sendReceiveFragment: SendReceiveFragment,
    count: Ref.ObjectRef<Int?>
) {
    if (sendReceiveFragment.selectedCategory() == 0) {
        // For category 0 the list is checked before the counter, so a null or empty dataList shows
        // the toast even when count is positive.
        if (!sendReceiveFragment.dataList.isNullOrEmpty()) {
            if ((count.element ?: 0) > 0) {
                // Deletion is left to the dialog callback, so nothing is removed until the user
                // confirms.
                sendReceiveFragment.requireActivity()
                    .showDeleteDialog { sendReceiveFragment.deleteAfterYes() }
            } else {
                Toast.makeText(
                    sendReceiveFragment.activity,
                    sendReceiveFragment.activity?.getString(R.string.wp_no_item_selected),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            Toast.makeText(
                sendReceiveFragment.activity,
                sendReceiveFragment.activity?.getString(R.string.wp_no_item_selected),
                Toast.LENGTH_SHORT
            ).show()
        }
    } else {
        // Categories 1-4 with nothing selected fall through to the default list check
        if (sendReceiveFragment.selectedCategory() == 1) {
            // Here the counter is checked before the list, the reverse of the category 0 order.
            if ((count.element ?: 0) > 0) {
                if (!sendReceiveFragment.categoryOneItems().isNullOrEmpty()) {
                    sendReceiveFragment.requireActivity()
                        .showDeleteDialog { sendReceiveFragment.deleteAfterYes() }
                } else {
                    Toast.makeText(
                        sendReceiveFragment.activity,
                        sendReceiveFragment.activity?.getString(R.string.wp_no_item_selected),
                        Toast.LENGTH_SHORT
                    ).show()

                }
                // Returning here keeps the later category checks and the default-list fallback
                // from showing a second dialog or toast for the same call.
                return
            }
        }
        // Categories 2 to 4 follow the category 1 pattern, each with its own list, and each
        // returns once count is positive.
        if (sendReceiveFragment.selectedCategory() == 2) {
            if ((count.element ?: 0) > 0) {
                if (!sendReceiveFragment.categoryTwoItems().isNullOrEmpty()) {
                    sendReceiveFragment.requireActivity()
                        .showDeleteDialog { sendReceiveFragment.deleteAfterYes() }
                } else {
                    Toast.makeText(
                        sendReceiveFragment.activity,
                        sendReceiveFragment.activity?.getString(R.string.wp_no_item_selected),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }
        }
        if (sendReceiveFragment.selectedCategory() == 3) {
            if ((count.element ?: 0) > 0) {
                if (!sendReceiveFragment.categoryThreeItems().isNullOrEmpty()) {
                    sendReceiveFragment.requireActivity()
                        .showDeleteDialog { sendReceiveFragment.deleteAfterYes() }
                } else {
                    Toast.makeText(
                        sendReceiveFragment.activity,
                        sendReceiveFragment.activity?.getString(R.string.wp_no_item_selected),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }
        }
        if (sendReceiveFragment.selectedCategory() == 4) {
            if ((count.element ?: 0) > 0) {
                if (!sendReceiveFragment.categoryFourItems().isNullOrEmpty()) {
                    sendReceiveFragment.requireActivity()
                        .showDeleteDialog { sendReceiveFragment.deleteAfterYes() }
                } else {
                    Toast.makeText(
                        sendReceiveFragment.activity,
                        sendReceiveFragment.activity?.getString(R.string.wp_no_item_selected),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }
        }
        // This is reached for categories outside 0 to 4, and for 1 to 4 when count is 0 or null.
        // For example, with category 2 and count 0 all four blocks are skipped, and both branches
        // below end in the same toast.
        if (!sendReceiveFragment.defaultCategoryItems().isNullOrEmpty()) {
            if ((count.element ?: 0) > 0) {
                sendReceiveFragment.requireActivity()
                    .showDeleteDialog { sendReceiveFragment.deleteAfterYes() }
            } else {
                Toast.makeText(
                    sendReceiveFragment.activity,
                    sendReceiveFragment.activity?.getString(R.string.wp_no_item_selected),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            // A null or empty default list shows the same toast as an empty selection, so the user
            // sees one message for both cases.
            Toast.makeText(
                sendReceiveFragment.activity,
                sendReceiveFragment.activity?.getString(R.string.wp_no_item_selected),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
