/*
 * Runs a runtime permission request and reports the outcome through four abstract callbacks.
 * checkPermissions stores the permissions and request code, then either calls onGranted at once
 * or, at the first missing permission, shows a rationale or sends the request. The platform result
 * comes back through the main screen to onRequestPermissionsResult, which calls onGranted,
 * onDenied or onPermanentlyDenied. The granted flag is shared by both paths.
 */
package ralsalix.loremar.lmvideodownloader.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen;

public abstract class PermissionsManager implements ActivityCompat.OnRequestPermissionsResultCallback {


    private int requestCode;
    private String[] permissions;

    private boolean granted;

    private Activity activity;

    protected PermissionsManager(Activity activity) {
        this.activity = activity;
        // The main screen forwards permission results to this manager.
        ((RocksDownloaderMainScreen) activity).setPermissionCallback(this);
    }

    private boolean isPermissionDenied(String permission) {
        int result = ContextCompat.checkSelfPermission(activity, permission);
        return result != PackageManager.PERMISSION_GRANTED;
    }

    public void checkPermissions(String[] permissions, int requestCode) {
        this.permissions = permissions;
        this.requestCode = requestCode;
        // Stops at the first denied permission; an empty array leaves granted unchanged, so
        // onGranted then runs only if granted was already true.
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                granted = false;
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    showRationale();
                }
                else {
                    askForPermissions();
                }
                break;
            }
            else {
                granted = true;
            }
        }
        if (granted) {
            onGranted();
        }
    }

    /**
     * Reuses the array and code saved by the last checkPermissions call, so it depends on
     * checkPermissions having run first.
     */
    public void askForPermissions() {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
            else {
                // After a denial, a false rationale flag means the user chose not to be asked
                // again, so this is reported as a permanent denial.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    granted = false;
                    onPermanentlyDenied();
                }
                else {
                    granted = false;
                    onDenied();
                }
                break;
            }
        }

        if (granted) {
            onGranted();
        }
    }

    public abstract void onGranted();

    public abstract void onDenied();

    public abstract void onPermanentlyDenied();

    public abstract void showRationale();

}
