/*
 * Handles a button click in a permission bottom sheet. Depending on openAppSettings, it either
 * opens this app's details page in system settings or asks ThemeUtils to request the notification
 * permission. It then dismisses the dialog if the activity is still alive.
 */
package com.ixrovel.themelibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class PermissionDialogClickListener
        implements View.OnClickListener
{
    /**
     * Fixed at construction: true sends the user to app settings, false requests the permission
     * directly.
     */
    final boolean openAppSettings;

    final Activity activity;

    final BottomSheetDialog dialog;

    PermissionDialogClickListener(boolean openAppSettings, Activity activity, BottomSheetDialog dialog)
    {
        this.openAppSettings = openAppSettings;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        if(openAppSettings) {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" URI built from the app's own package name points the settings screen at
            // this app.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            // 7654 is the request code that the activity's onActivityResult receives when the user
            // returns from settings.
            activity.startActivityForResult(intent, 7654);
        } else {
            ThemeUtils.requestNotificationPermission(activity);
        }

        try {

            // The dismiss is skipped unless ThemeUtils.isActivityAlive reports the activity alive,
            // and any throwable it raises is swallowed so the click itself never fails.
            if(ThemeUtils.isActivityAlive(activity)) {
                dialog.dismiss();
            }
        } catch (Throwable ignored) {

        }

    }
}
