/*
 * Function-call forms of show and hide that delegate to the View extensions.
 */
package com.zenlalin.core_pulgin.core.base.extention

import android.view.View

fun show(view: View) = view.show()

fun hide(view: View) = view.hide()
