/*
 * Wraps StartActivityForResult so a subclass only implements onResult with the returned data.
 * Registration runs in init, so an instance must be built while its fragment or activity can still
 * register, before it is started. When both a fragment and an AppCompatActivity are given, the
 * activity's registration replaces the fragment's launcher; a plain Activity registers nothing,
 * and launch then does nothing.
 */
package com.ixrovel

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

abstract class ResultLauncher(private var fragment: Fragment?, private var activity: Activity?) {

    private var launcher: ActivityResultLauncher<Intent>? = null

    init {
        registerLaunchers()
    }

    private fun registerLaunchers() {
        fragment.let {
            launcher = it?.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                onFragmentResult(result)
            }
        }

        activity.let {
            if (it is AppCompatActivity)
                launcher = it.registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
                ) { result: ActivityResult ->
                    onAppCompatResult(result)
                }
        }
    }

    fun launch(intent: Intent) {
        launcher?.launch(intent)
    }

    private fun onFragmentResult(result: ActivityResult) {
        // Results without data never reach onResult, whatever the result code, so a cancel usually
        // goes unreported.
        result.data?.let { data ->
            onResult(data)
        }
    }

    private fun onAppCompatResult(result: ActivityResult) {
        result.data?.let { data ->
            onResult(data)
        }
    }

    abstract fun onResult(result: Intent)
}
