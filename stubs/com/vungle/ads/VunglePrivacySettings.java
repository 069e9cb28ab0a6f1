// Stand-in for the Vungle (Liftoff) ads SDK (not served): keeps the privacy flags it is given; no ad network is reached.
package com.vungle.ads;

public final class VunglePrivacySettings {
    private static Boolean ccpaStatus;

    private VunglePrivacySettings() {
    }

    public static void setCCPAStatus(boolean optedIn) {
        ccpaStatus = optedIn;
    }
}
