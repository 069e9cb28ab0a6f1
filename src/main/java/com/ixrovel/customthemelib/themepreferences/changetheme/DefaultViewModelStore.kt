/*
 * Function object that returns the activity's ViewModelStore, for callers that take a store
 * producer lambda.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class DefaultViewModelStore(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
