package ralsalix.loremar.lmvideodownloader.download_feature;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import ralsalix.loremar.lmvideodownloader.utils.PermissionsManager;

/**
 * Asks for the storage or media permission a download needs, and runs onPermissionGranted once it
 * is held.
 */
public abstract class DownloadPermissionHandler extends PermissionsManager {
    private final Activity activity;

    public DownloadPermissionHandler(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public abstract void onPermissionGranted();

    public void checkPermission(String permission, int requestCode) {
        checkPermissions(new String[]{permission}, requestCode);
    }

    public void checkPermission(String[] permissions, int requestCode) {
        checkPermissions(permissions, requestCode);
    }

    @Override
    public void onGranted() {
        onPermissionGranted();
    }

    @Override
    public void onDenied() {
        Toast.makeText(activity, com.ixrovel.themelibrary.R.string.permission_required, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermanentlyDenied() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    @Override
    public void showRationale() {
        askForPermissions();
    }
}
