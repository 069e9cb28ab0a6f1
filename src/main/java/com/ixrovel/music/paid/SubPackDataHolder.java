/*
 * Shares one sub-pack list through an enum singleton and keeps the caller's list reference. It
 * returns null until setSubPacks runs.
 */
package com.ixrovel.music.paid;

import java.util.ArrayList;

public enum SubPackDataHolder {
    INSTANCE;

    private ArrayList<String> subPacks;

    public static ArrayList<String> getSubPacks() {
        return INSTANCE.subPacks;
    }

    public static void setSubPacks(ArrayList<String> pack) {
        INSTANCE.subPacks = pack;
    }
}
