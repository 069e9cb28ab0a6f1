/*
 * Function object that yields the activity's default ViewModel factory, for places that expect a
 * factory producer lambda.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactory(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
