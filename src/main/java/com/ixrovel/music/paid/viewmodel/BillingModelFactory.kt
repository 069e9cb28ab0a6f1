/*
 * Supplies BillingViewModel to ViewModelProvider, built with the stored Application. Asking for
 * any other ViewModel class makes create throw IllegalArgumentException.
 */
package com.ixrovel.music.paid.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BillingModelFactory(private val application: Application) : ViewModelProvider.AndroidViewModelFactory(application)
{

    override fun <T : ViewModel> create(modelClass: Class<T>): T
    {
        if (modelClass.isAssignableFrom(BillingViewModel::class.java)) {
            return BillingViewModel(application) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }

}
