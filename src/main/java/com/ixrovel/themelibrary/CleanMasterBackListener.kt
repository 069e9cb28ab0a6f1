/*
 * Callback interface through which an implementer handles a back-press event.
 */
package com.ixrovel.themelibrary

interface CleanMasterBackListener {
    fun onBackPressed()
}
