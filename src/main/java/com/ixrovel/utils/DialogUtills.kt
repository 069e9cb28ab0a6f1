/*
 * Builds the country list for a language or country picker from parallel resource arrays, giving
 * each entry a random color and its matching text color.
 */
package com.ixrovel.utils

import android.app.Activity
import com.ixrovel.model.Country
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import java.util.ArrayList
import java.util.Random

object DialogUtills {

   @JvmStatic
   fun getCountryList(activity:Activity): ArrayList<Country> {
        // colorArray and textLanguageColor are read at the same random index, so textLanguageColor
        // must be at least as long as colorArray.
        val colors = activity.resources.getIntArray(R.array.colorArray)
        val textcolor = activity.resources.getIntArray(R.array.textLanguageColor)
        val rand = Random()
        val countries = ArrayList<Country>()
        val countryNames: Array<String> =
            activity.resources.getStringArray(R.array.country_names)
        val codes: Array<String> =
            activity.resources.getStringArray(R.array.country_codes)
        // Index i is shared by country_names, country_codes and ThemeUtils.flagDrawableIds, so the
        // names and flag ids must have at least as many entries as the codes.
        val len = codes.size
        val clen = colors.size
        for (i in 0 until len) {
            // A new random index y in 0 until clen is drawn for each country; with 5 colors, y is
            // 0 to 4.
            val y = rand.nextInt(clen)
            val name = countryNames[i]
            val code = codes[i]
            val resID = ThemeUtils.flagDrawableIds[i]
            val c = Country(name, code, resID)
            c.color = colors[y]
            c.textColor = textcolor[y]
            countries.add(c)
        }
        return countries
    }
}
