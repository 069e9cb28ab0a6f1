/*
 * initialize passes false to its callback at once, and isEnabled is true only when enabled is
 * exactly true.
 */
package com.zenlalin.core_pulgin

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

var context : Context? = null

val isEnabled get() = enabled == true

var enabled: Boolean? = null
    private set

fun AppCompatActivity?.initialize(callback : (Boolean) -> Unit){
    callback(false)
}
