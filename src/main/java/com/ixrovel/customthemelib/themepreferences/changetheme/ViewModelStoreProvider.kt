/*
 * Supplies the activity's ViewModelStore through a no-argument function, fetched from the activity
 * at each call.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
