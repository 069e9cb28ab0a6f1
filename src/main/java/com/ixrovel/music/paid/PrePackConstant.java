package com.ixrovel.music.paid;

import java.util.ArrayList;

/**
 * The one-time packs in the order the pack list gives them: primary, secondary, tertiary.
 */
public class PrePackConstant {

    private static String packAt(int index) {
        ArrayList<String> packs = PackDataHolder.getPacks();
        return packs != null && packs.size() > index ? packs.get(index) : "";
    }

    public static String getPrimarySku() {
        return packAt(0);
    }

    public static String getSecondarySku() {
        return packAt(1);
    }

    public static String getTertiarySku() {
        return packAt(2);
    }
}
