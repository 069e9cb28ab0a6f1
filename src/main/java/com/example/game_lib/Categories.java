/*
 * Holds a list of category strings under en; @Keep preserves the field.
 */
package com.example.game_lib;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class Categories {
    public ArrayList<String> en;
}
