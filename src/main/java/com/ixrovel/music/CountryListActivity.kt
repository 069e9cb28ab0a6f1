/*
 * Lists countries and returns the tapped country's code to the caller as an activity result.
 * loadCountries builds Country entries by pairing two string resources with
 * ThemeUtils.countryFlags, index by index. The click handler stores the country name under
 * preference key "L", refreshes the locale and finishes with RESULT_OK.
 */
package com.ixrovel.music

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ixrovel.model.Country
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.styleToolbar
import com.ixrovel.utils.AppUtils

class CountryListActivity : AppCompatActivity() {
    private var countries: MutableList<Country>? = null
    private lateinit var countryNames: Array<String>
    private lateinit var countryCodes: Array<String>

    private fun loadCountries() {
        countries = ArrayList()
        countryNames = resources.getStringArray(com.ixrovel.themelibrary.R.array.country_names)
        countryCodes = resources.getStringArray(com.ixrovel.themelibrary.R.array.country_codes)
        // The loop follows the code array's length, so the name array and the flag array must be
        // at least as long or indexing throws.
        for (i in countryCodes.indices) {
            countries!!.add(Country(countryNames[i], countryCodes[i], ThemeUtils.countryFlags[i]))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.updateLocale(applicationContext)
        setContentView(com.ixrovel.music.R.layout.activity_country_list)
        val toolbar = findViewById<Toolbar>(com.ixrovel.music.R.id.toolbar)
        setSupportActionBar(toolbar)
        styleToolbar(toolbar)
        loadCountries()
        val listView=findViewById<ListView>(com.ixrovel.music.R.id.countrylistView3)!!

            listView.setOnItemClickListener { _, _, position, _ ->
                val country = countries!![position]
                val intent = Intent()
                intent.putExtra(getkey(),country.code)
                setResult(Activity.RESULT_OK,intent)
                // The name, not the code, is saved under "L"; the locale is refreshed afterwards,
                // so the refresh runs with the new name already stored.
                AppThemePrefrences.setStringSharedPreference(applicationContext,"L",country.name)
                AppUtils.updateLocale(applicationContext)
                finish()
            }


    }

    companion object{
        /**
         * Callers read the returned code from the result intent using getkey().
         */
        private  var countryCodeKey="countrycode"
        fun getkey(): String {
            return countryCodeKey
        }
    }
}
