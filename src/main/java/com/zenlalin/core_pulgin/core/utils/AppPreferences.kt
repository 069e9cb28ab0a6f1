/*
 * Declares an app-wide Kotlin singleton object, which has no members, state or behavior.
 */
package com.zenlalin.core_pulgin.core.utils

object AppPreferences {


}
