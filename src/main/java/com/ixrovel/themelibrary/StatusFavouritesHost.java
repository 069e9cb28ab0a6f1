package com.ixrovel.themelibrary;

/**
 * Favourites hook for the status library.
 * Implement to receive favourite toggles.
 */
public interface StatusFavouritesHost {

    /**
     * Called after an item is (un)favourited.
     *
     * @param path the item's path at the time of the toggle
     * @param isFavourite true when favourited, false when unfavourited
     */
    void onFavouriteToggled(String path, boolean isFavourite);
}
