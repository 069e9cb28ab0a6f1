/*
 * Shares two string lists, free sub-packs and free packs, across the process through an enum
 * singleton. The setters keep the caller's list reference, and each getter returns null until its
 * setter runs.
 */
package com.ixrovel.music.paid;

import java.util.ArrayList;

public enum FreeTrialPackDataHolder {
    INSTANCE;

    private ArrayList<String> freeSubPacks;
    private ArrayList<String> freePacks;

    public static ArrayList<String> getFreeSubPacks() {
        return INSTANCE.freeSubPacks;
    }

    public static ArrayList<String> getFreePacks() {
        return INSTANCE.freePacks;
    }

    public static void setFreeSubPacks(ArrayList<String> freeSubPacks) {
        INSTANCE.freeSubPacks = freeSubPacks;
    }

    public static void setFreePacks(ArrayList<String> freePacks) {
        INSTANCE.freePacks = freePacks;
    }
}
