/*
 * Copies a computed total into the fragment's selected size and shows the caller's preformatted
 * text in parentheses, without changing buttons or rows.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import kotlin.jvm.internal.Ref

internal fun updateTotalSizeLabel(
    fragment: SendReceiveFragment,
    totalSize: Ref.LongRef,
    sizeText: Ref.ObjectRef<String?>
) {
    fragment.selectedSize = totalSize.element
    fragment.binding?.itemTotalSize?.text = "(${sizeText.element})"
}
