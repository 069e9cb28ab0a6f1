// Stand-in for the InMobi mediation adapter (not served): keeps the GDPR consent it is given; no ad network is reached.
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public final class InMobiConsent {
    private static JSONObject consentObj = new JSONObject();

    private InMobiConsent() {
    }

    public static void updateGDPRConsent(JSONObject consentObject) {
        consentObj = consentObject;
    }
}
