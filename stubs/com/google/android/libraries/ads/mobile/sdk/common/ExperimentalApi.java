// Stand-in for the Google Mobile Ads next-gen SDK (not served): marks experimental ad formats.
package com.google.android.libraries.ads.mobile.sdk.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ExperimentalApi {
}
