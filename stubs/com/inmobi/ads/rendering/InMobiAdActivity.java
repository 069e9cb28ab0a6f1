// Stand-in for the InMobi ads SDK (not served): the activity its ads show in (never started here).
package com.inmobi.ads.rendering;

import android.app.Activity;

public class InMobiAdActivity extends Activity {
}
