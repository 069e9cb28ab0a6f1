/*
 * Chooses between remotely supplied text and a bundled string resource, using the remote text only
 * when the primary locale is English.
 */
package com.ixrovel.themelibrary

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.os.ConfigurationCompat

object LocaleTextUtils {

    @JvmStatic
    fun isEnglishLocale(context: Context): Boolean {
        val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0]

        // An empty locale list yields null, which counts as English.
        return locale == null || locale.language.equals("en", ignoreCase = true)
    }

    @JvmStatic
    fun getLocalizedText(
        context: Context,
        remoteText: String?,
        @StringRes localRes: Int
    ): String {

        // Example: the remote text "Sale" with a French locale returns the resource string.
        return if (!remoteText.isNullOrBlank() && isEnglishLocale(context)) {
            remoteText
        } else {
            context.getString(localRes)
        }
    }
}
