// Stand-in for the Google Mobile Ads next-gen SDK (not served): the activity full-screen ads show in (never started here).
package com.google.android.libraries.ads.mobile.sdk.common;

import android.app.Activity;

public class AdActivity extends Activity {
}
