/*
 * Application base that saves the running instance in a private companion field during onCreate,
 * then calls an empty init hook.
 */
package com.zenlalin.core_pulgin.core.base

import android.app.Application

open class BaseCoreApplication : Application() {
    companion object {
        private lateinit var instance: BaseCoreApplication
    }

    private fun init() {
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        init()
    }
}
