/*
 * Shows a fixed screen that lists the open-source libraries used by the app and their license
 * notes, rendered from one HTML string into a text view under a toolbar. Theme and locale are
 * applied before the activity is created, and the toolbar's up button and the back key both just
 * finish the screen.
 */
package com.ixrovel.music

import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.utils.AppUtils

class LegalPolicyActivity : BaseActivityParent(){

    /**
     * Finishes directly instead of using the default back handling, so the up button (routed here
     * from onOptionsItemSelected) and the back key behave the same way.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme and locale must be applied before super.onCreate and setContentView, or the
        // inflated layout would pick up the previous theme and language.
        ThemeUtils.applyTheme(this)
        AppUtils.applyThemeLocale(applicationContext)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.legalpolicy_screen)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        setToolbarFont()
        // The non-null assertions rely on setSupportActionBar having been called just above with
        // the toolbar from this layout; without that toolbar these lines throw.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        //Ui Bind
        findViewById<TextView>(R.id.textholder).setText(Html.fromHtml(
            "We have used following open source libraries in app."
                    + "The terms of the Apache License can be viewed at http://www.apache.org/licenses/LICENSE-2.0"
                    + "<br/><br/>"
                    + "1.Glide com.github.bumptech.glide:glide:3.6.1(Licensed under the Apache License, Version 2.0 )" +
                    "<br/>" +
                    "https://github.com/bumptech/glide"
                    + "<br/><br/>"
                    + "2. ViewPagerIndicator (Licensed under the Apache License, Version 2.0 )<br/>ViewPagerIndicator in ViewPager (c) 2011-2013, JakeWharton"
                    + "<br/>" +
                    "https://github.com/JakeWharton/ViewPagerIndicator"
                    + "<br/><br/>"
                    + "3. Apache Libraries (Version 2.0 )" +
                    "<br/>" +
                    "http://hc.apache.org/httpcomponents-core-ga" +
                    "<br/>" +
                    "http://hc.apache.org/httpclient-3.x"
                    + "<br/><br/>"
                    + "4. Google gson (Licensed under the Apache License, Version 2.0 )." +
                    "<br/>"
                    + "https://code.google.com/p/google-gson"
                    + "<br/><br/>"
                    + "5.PagerSlidingTabStrip(Licensed under the Apache License, Version 2.0 )" +
                    "<br/>"
                    + "https://github.com/jpardogo/PagerSlidingTabStrip"
                    + "<br/><br/>"
                    + "6. AndroidSlidingUpPanel (Licensed under the Apache License, Version 2.0 ) " +
                    "<br/>"
                    + "https://github.com/umano/AndroidSlidingUpPanel"
                    + "<br/><br/>"
                    + "7. Calligraphy (Licensed under the Apache License, Version 2.0 ) " +
                    "<br/>"
                    + "https://github.com/chrisjenx/Calligraphy"
                    + "<br/><br/>"
        ))
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // Only the toolbar home button is handled; the superclass result is still returned for
            // every item, including home.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onResume() {
        super.onResume()
    }

}
