/*
 * Wraps a public list of tag strings, kept intact by code shrinking.
 */
package com.example.game_lib;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class Tags {
    public ArrayList<String> tags;
}
