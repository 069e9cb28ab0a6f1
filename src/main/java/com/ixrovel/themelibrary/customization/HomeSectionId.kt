/*
 * Identifies home sections; sanitization appends any missing ones in this order.
 */
package com.ixrovel.themelibrary.customization

import androidx.annotation.Keep

@Keep
enum class HomeSectionId {
    GAME,
    CONTINUE_WATCHING,
    QUICK_ACCESS,
    LIBRARY
}
