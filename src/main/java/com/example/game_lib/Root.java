/*
 * Wraps a public list of Game entries, kept intact by code shrinking.
 */
package com.example.game_lib;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class Root {
    public ArrayList<Game> games;
}
