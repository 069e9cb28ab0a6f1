/*
 * Holds the process-wide translation gateway, which must be assigned before first access.
 */
package com.example.common_player.subtitle_translation

object TranslateFeatureProvider {
    lateinit var gateway: TranslateFeatureGateway
}
