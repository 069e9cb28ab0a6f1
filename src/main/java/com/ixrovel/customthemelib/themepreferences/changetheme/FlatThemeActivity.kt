/*
 * Shows the flat theme layout and, once the theme fragment reports that a theme was applied, ends
 * itself with RESULT_OK.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import android.content.Intent
import android.os.Bundle
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.ThemeFragment
import com.ixrovel.customthemelib.R

class FlatThemeActivity : BaseActivityParent(), ThemeFragment.OnFragmentInteractionListener {

    override fun onThemeApplied() {
        // The Intent is empty, so the caller learns only that a theme was applied, not which one.
        setResult(RESULT_OK, Intent())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flat_theme)
        loadAds()
        setToolbarFont()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow runs the back action, and returning true marks the navigation as
        // handled.
        onBackPressed()
        return true
    }
}
