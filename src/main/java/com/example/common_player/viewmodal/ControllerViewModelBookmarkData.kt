/*
 * Hands the value held in the ObjectRef to the given callback.
 */
package com.example.common_player.viewmodal

import kotlin.jvm.internal.Ref

fun <T> applyBookmarkData(onApply: (T) -> Unit, data: Ref.ObjectRef<T>) {
    onApply(data.element)
}
