// Stand-in for the Vungle (Liftoff) ads SDK (not served): the activity its ads show in (never started here).
package com.vungle.ads.internal.ui;

import android.app.Activity;

public class VungleActivity extends Activity {
}
