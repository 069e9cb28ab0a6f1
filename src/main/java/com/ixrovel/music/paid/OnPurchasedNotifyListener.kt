/*
 * Single callback that the purchase checks use to report that premium was found.
 */
package com.ixrovel.music.paid

interface OnPurchasedNotifyListener {
    fun notifyPurchased(notify:Boolean)
}
