/*
 * Short codes that fromJson maps to the NATIVE, BANNER and NONE list ad types.
 */
package com.zenlalin.adsengine

object ListAdTypeShortCode {
    const val NB = "NB"
    const val RB = "RB"
    const val NONE = "NONE"
}
