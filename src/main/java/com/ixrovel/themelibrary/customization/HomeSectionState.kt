/*
 * Pairs a home section identifier with whether that section is currently enabled.
 */
package com.ixrovel.themelibrary.customization

import androidx.annotation.Keep

@Keep
data class HomeSectionState(val id: HomeSectionId, val enabled: Boolean)
