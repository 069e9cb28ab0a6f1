/*
 * Open AppCompatActivity subclass with no behaviour of its own, for screens to extend.
 */
package com.zenlalin.core_pulgin.core.base

import androidx.appcompat.app.AppCompatActivity

open class CoreBaseActivity: AppCompatActivity()
