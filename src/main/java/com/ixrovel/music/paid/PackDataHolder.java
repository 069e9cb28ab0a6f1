/*
 * Shares one pack list through an enum singleton. getPacks returns null until setPacks stores a
 * list.
 */
package com.ixrovel.music.paid;

import java.util.ArrayList;

public enum PackDataHolder {
    INSTANCE;

    private ArrayList<String> packs;

    public static ArrayList<String> getPacks() {
        return INSTANCE.packs;
    }

    public static void setPacks(ArrayList<String> pack) {
        INSTANCE.packs = pack;
    }
}
