/*
 * Static helpers for a context-free app: dp-to-pixel conversion, trimming a path to its parent
 * folder, reading the status bar height, showing styled toasts and starting a service across
 * Android versions. Every toast method first checks that the activity is alive and swallows any
 * Throwable, so a toast can quietly not appear but never crash the caller. Null contexts are
 * tolerated: the size helpers then return the raw number.
 */
package com.velvodor.fenster.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixrovel.themelibrary.ThemeUtils;

import es.dmoral.toasty.Toasty;

import java.io.File;

public class Utils {
    public static int unusedCounter = 0;

    public static int dpToPx(Context mContext, int dp) {
        if (mContext != null) {
            final float scale = mContext.getResources().getDisplayMetrics().density;
            // The cast truncates: 10dp at density 2.75 is 27.5 and becomes 27 px. With a null
            // context the dp value is returned unchanged.
            return (int) (dp * scale);
        }
        else
            return dp;
    }

    public static String getParentPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            final boolean endsWith = path.endsWith(File.separator);
            try {
                // Starting the search before a trailing separator makes "/a/b/" and "/a/b" both
                // yield "/a": for "/a/b/" the length is 5, n is 3 and the last separator at or
                // before index 3 is at index 2.
                final int n = (endsWith ? (path.length() - 2) : (path.length() - 1));
                // A path of length one or two, or a blank one, is returned as given.
                if (n > 0) {
                    // With no separator at or before n, lastIndexOf gives -1, substring throws,
                    // and the catch leaves the path unchanged; for "abc" the result is "abc".
                    path = path.substring(0, path.lastIndexOf(File.separatorChar, n));
                }
            } catch (Exception e) {

            }
        }
        return path;
    }

    public static int getStatusBarHeight(Context context) {
        if (context != null) {

            int result;
            // Reads the platform's own status_bar_height dimension; when it cannot be found the
            // height falls back to 25dp scaled by density.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
            else {
                final float scale = context.getResources().getDisplayMetrics().density;
                result = (int) (25 * scale);
            }
            return result;
        } else {
            // Without a context the fallback is the unscaled number 25.
            return 25;
        }

    }

    /**
     * The toast helpers below all share this pattern: do nothing for a finished activity and
     * ignore any failure while building or showing the toast.
     */
    public static void showErrorToast(Activity activity, int messageId) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                Toasty.error(activity, messageId).show();
            }
        } catch (Throwable ignored) {
        }
    }
    public static void showErrorToast(Activity activity, String message) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                Toasty.error(activity, message).show();
            }
        } catch (Throwable ignored) {
        }
    }
    public static void showSuccessToast(Activity activity, int messageId) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                Toasty.success(activity, messageId).show();
            }
        } catch (Throwable ignored) {
        }
    }
    public static void showSuccessToast(Activity activity, String message) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                Toasty.success(activity, message).show();
            }
        } catch (Throwable ignored) {
        }
    }
    public static void showNormalToast(Activity activity, int messageId) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                Toasty.normal(activity, messageId).show();
            }
        } catch (Throwable ignored) {
        }
    }
    public static void showWarningToast(Activity activity, int messageId) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                Toasty.warning(activity, messageId).show();
            }
        } catch (Throwable ignored) {
        }
    }
    public static void showToast(Activity activity, int messageId) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                // Below Android 11 the library's normal toast is shown, from Android 11 on a plain
                // platform Toast; both use the long duration.
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R) {
                    Toasty.normal(activity,activity.getString(messageId), Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show();
                }

            }
        } catch (Throwable ignored) {
        }
    }
    public static void showToast(Activity activity, String message) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                // Unlike the id-based variant, a null or empty message shows nothing.
                if (!TextUtils.isEmpty(message)) {
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R) {
                        Toasty.normal(activity,message, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * On Android 8 and later the intent is started as a foreground service and a refusal is only
     * logged under the tag fgs; earlier versions use a plain startService. Null arguments make the
     * call do nothing.
     */
    public static void startServiceCompat(Context mContext, Intent serviceIntent) {
        try {
            if (mContext != null && serviceIntent != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        mContext.startForegroundService(serviceIntent);
                    } catch (Exception e) {
                        Log.e("fgs", "startForegroundService blocked: " + e, e);
                    }
                } else {
                    mContext.startService(serviceIntent);
                }
            }
        } catch (Throwable ignored) {

        }
    }

}
