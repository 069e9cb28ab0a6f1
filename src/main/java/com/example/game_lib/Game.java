/*
 * Describes one game as public fields: code, url, size, previews, description, categories,
 * colours, play and rating counts, assets, name, tags, and orientation and ad flags; @Keep
 * preserves them.
 */
package com.example.game_lib;

import androidx.annotation.Keep;

@Keep
public class Game {
    public boolean privateAllowed;
    public String code;
    public String url;
    public int width;
    public int height;
    public GamePreviews gamePreviews;
    public Description description;
    public Categories categories;
    public String colorVibrant;
    public String colorMuted;
    public int gamePlays;
    public double rating;
    public int numberOfRatings;
    public Assets assets;
    public Name name;
    public boolean isPortrait;
    public boolean hasIntegratedAds;
    public Tags tags;
}
