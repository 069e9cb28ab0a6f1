/*
 * Holds one game's asset strings and a list of screens as public fields; @Keep stops code
 * shrinking from removing or renaming them.
 */
package com.example.game_lib;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class Assets {
    public String brick;
    public String brickTiny;
    public String cover;
    public String coverTiny;
    public String square;
    public String thumb;
    public String wall;
    public ArrayList<String> screens;
}
