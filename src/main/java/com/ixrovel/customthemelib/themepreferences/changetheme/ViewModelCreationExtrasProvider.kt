package com.ixrovel.customthemelib.themepreferences.changetheme

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// Uses the given producer's extras if any, else the activity's defaults.
class ViewModelCreationExtrasProvider(private val extrasProducer: Function0<CreationExtras>?, private val activity: ComponentActivity) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // When a producer is given, its extras replace the defaults entirely; the two are never
        // merged.
        return (extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras)
    }
}
