// Stand-in for the Mintegral (MBridge) ads SDK (not served): the consent and tracking settings it is given.
package com.mbridge.msdk;

import android.content.Context;

public interface MBridgeSDK {
    void setConsentStatus(Context context, int consentStatus);

    void setDoNotTrackStatus(boolean doNotTrack);
}
