/*
 * Builds the country list: names, codes and flag drawables are paired by index, and each country
 * gets a randomly chosen background and text color. The name array and the flag id array must be
 * at least as long as the code array.
 */
package com.ixrovel.utils;

import android.app.Activity;

import com.ixrovel.model.Country;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;

import java.util.ArrayList;
import java.util.Random;

public class DialogUtills {
    public static ArrayList createCountryList(Activity activity) {
        int[] color_array = activity.getResources().getIntArray(R.array.colorArray);
        int[] color_array_2 = activity.getResources().getIntArray(R.array.textLanguageColor);
        Random rnd = new Random();

        ArrayList countries = new ArrayList<Country>();
        String[] name_array = activity.getResources().getStringArray(R.array.country_names);
        String[] code_array = activity.getResources().getStringArray(R.array.country_codes);
        int array_len = code_array.length;
        int color_array_len = color_array.length;
        for (int i = 0; i < array_len; i++) {
            // One random index serves both color arrays so each background keeps its matching text
            // color; textLanguageColor must be at least as long as colorArray.
            int newnmbr = rnd.nextInt(color_array_len);

            Country country_data = new Country(name_array[i], code_array[i], ThemeUtils.flagDrawableIds[i]);
            country_data.setColor(color_array[newnmbr]);
            country_data.setTextColor(color_array_2[newnmbr]);
            countries.add(country_data);
        }
        return countries;
    }
}
