// Stand-in for the Mintegral (MBridge) ads SDK (not served): one SDK object that keeps the consent and tracking settings; no ad network is reached.
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;

public final class MBridgeSDKFactory {
    private static final Settings SDK = new Settings();

    private MBridgeSDKFactory() {
    }

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }

    private static final class Settings implements MBridgeSDK {
        private int consentStatus;
        private boolean doNotTrack;

        @Override
        public void setConsentStatus(Context context, int consentStatus) {
            this.consentStatus = consentStatus;
        }

        @Override
        public void setDoNotTrackStatus(boolean doNotTrack) {
            this.doNotTrack = doNotTrack;
        }
    }
}
