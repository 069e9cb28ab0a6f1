// Stand-in for the Google Mobile Ads next-gen SDK (not served): what one mediation adapter answered.
package com.google.android.libraries.ads.mobile.sdk.common;

public class AdapterResponseInfo {
    private final String adapterClassName;
    private final String adSourceId;
    private final String adSourceName;
    private final String adSourceInstanceId;
    private final String adSourceInstanceName;
    private final long latencyMillis;
    private final LoadAdError adError;

    public AdapterResponseInfo(String adapterClassName, String adSourceId, String adSourceName, String adSourceInstanceId,
                               String adSourceInstanceName, long latencyMillis, LoadAdError adError) {
        this.adapterClassName = adapterClassName;
        this.adSourceId = adSourceId;
        this.adSourceName = adSourceName;
        this.adSourceInstanceId = adSourceInstanceId;
        this.adSourceInstanceName = adSourceInstanceName;
        this.latencyMillis = latencyMillis;
        this.adError = adError;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public String getAdSourceInstanceId() {
        return adSourceInstanceId;
    }

    public String getAdSourceInstanceName() {
        return adSourceInstanceName;
    }

    public long getLatencyMillis() {
        return latencyMillis;
    }

    public LoadAdError getAdError() {
        return adError;
    }
}
