/*
 * Flow names that ListAdConfig compares case-insensitively against its flow.
 */
package com.zenlalin.adsengine

interface ListAdFlow {
    companion object {
        const val NEW = "NEW"
        const val LEGACY = "LEGACY"
    }
}
