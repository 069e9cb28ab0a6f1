/*
 * Function object for ViewModel creation extras. It uses the given producer's result when the
 * producer exists and returns non-null; otherwise it falls back to the activity's default creation
 * extras.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultViewModelCreationExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
         return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
