/*
 * A plain Exception carrying a message; @Keep keeps it through code shrinking.
 */
package com.zenlalin.core_pulgin.plugins.reward.utils

import androidx.annotation.Keep

@Keep
class AdTrackingException(s: String) : Exception(s)
