/*
 * Callback that receives a saved screenshot's title and its bitmap.
 */
package com.velvodor.fenster.screenshot;

import android.graphics.Bitmap;

public interface IScreenshotsListener {

   public void onScreenshotSaved(String title,Bitmap bitmap);
}
