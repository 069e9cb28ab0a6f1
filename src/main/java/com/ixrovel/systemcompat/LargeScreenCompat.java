/*
 * Reports true only for a non-null context on SDK 36 or newer whose smallest screen width is at
 * least 600dp.
 */
package com.ixrovel.systemcompat;

import android.content.Context;
import android.os.Build;

public final class LargeScreenCompat {

  private LargeScreenCompat() {
  }

  public static boolean isOrientationRequestIgnored(Context context) {
    return context != null
          && Build.VERSION.SDK_INT >= 36 // VERSION_CODES.BAKLAVA (SDK 36)
          && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
  }
}
