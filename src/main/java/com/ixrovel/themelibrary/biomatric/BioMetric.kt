package com.ixrovel.themelibrary.biomatric

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils

/**
 * Fingerprint/face check of the private folder. [onPassed] runs on the main thread once the
 * user authenticated; errors and cancellations leave the screen as it is.
 */
class BioMetric(private val onPassed: () -> Unit) {

    /** True when a biometric is enrolled and usable on this device. */
    fun canAuthenticate(activity: FragmentActivity): Boolean =
        BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
            BiometricManager.BIOMETRIC_SUCCESS

    fun authenticate(activity: FragmentActivity?) {
        if (activity == null || !ThemeUtils.isActivityAlive(activity)) return
        if (!canAuthenticate(activity)) return
        val prompt = BiometricPrompt(
            activity,
            ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    onPassed()
                }
            }
        )
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.theme_biometric_title))
            .setSubtitle(activity.getString(R.string.theme_biometric_subtitle))
            .setNegativeButtonText(activity.getString(R.string.cancel))
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
            .build()
        try {
            prompt.authenticate(info)
        } catch (e: Exception) {
            // A prompt that cannot be shown (e.g. activity state saved) leaves the screen as is.
        }
    }
}
