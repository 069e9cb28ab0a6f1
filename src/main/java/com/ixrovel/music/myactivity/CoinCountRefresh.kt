/*
 * Unwraps the LongRef and forwards its current element without any lifecycle check.
 */
package com.ixrovel.music.myactivity

import kotlin.jvm.internal.Ref

internal suspend fun MyActivity2k25Fragment.refreshCoinCount(coins: Ref.LongRef) {
    updateCoinCount(coins.element)
}
