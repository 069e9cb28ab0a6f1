/*
 * Gathers runtime permissions in up to two rounds: the system permission dialog first, then the
 * app's settings page once a permission has been denied with no rationale left. The allow button,
 * the dialog answer, the return from settings and the back key each re-check every permission with
 * allGranted and leave through finishWith, so the caller's result matches the grant state at that
 * moment. openSettingsNext is the only state carried from a dialog answer to the next tap on
 * allow.
 */
package com.ixrovel.themelibrary;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixrovel.systemcompat.BackCompatActivity;

/**
 * Asks for a set of runtime permissions with an explanation. Extras: "arg_permission_message"
 * (text shown), "arg_permission_array" (String[] permissions), "arg_for_video" (video wording).
 * Finishes with RESULT_OK once every permission is granted, RESULT_CANCELED when the user
 * leaves without granting.
 */
public class CommonPermissionScreen extends BackCompatActivity {

    public static final String ARG_PERMISSION_MESSAGE = "arg_permission_message";
    public static final String ARG_PERMISSION_ARRAY = "arg_permission_array";
    public static final String ARG_FOR_VIDEO = "arg_for_video";

    /**
     * The two request codes tell the dialog answer and the settings return apart, so they must
     * differ.
     */
    private static final int REQUEST_PERMISSIONS = 4711;
    private static final int REQUEST_APP_SETTINGS = 4712;

    /**
     * With the extra missing this stays empty, allGranted returns true and onCreate finishes with
     * RESULT_OK at once.
     */
    private String[] permissions = new String[0];
    /** The system dialog was answered with "don't ask again": only the settings page can help. */
    private boolean openSettingsNext = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so the layout is inflated after the
        // theme is set.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_permission_screen);

        Intent intent = getIntent();
        String[] requested = intent.getStringArrayExtra(ARG_PERMISSION_ARRAY);
        if (requested != null) {
            permissions = requested;
        }
        String message = intent.getStringExtra(ARG_PERMISSION_MESSAGE);
        TextView messageView = findViewById(R.id.permission_message);
        if (messageView != null && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        // Nothing left to ask: the screen finishes before the buttons are wired, so the user never
        // sees it.
        if (allGranted()) {
            finishWith(RESULT_OK);
            return;
        }

        findViewById(R.id.permission_allow).setOnClickListener(v -> requestPermissions());
        findViewById(R.id.permission_not_now).setOnClickListener(v -> finishWith(RESULT_CANCELED));
    }

    private boolean allGranted() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermissions() {
        // Permissions may have been granted elsewhere since onCreate, so the state is checked
        // again before asking.
        if (allGranted()) {
            finishWith(RESULT_OK);
            return;
        }
        // After a "don't ask again" denial the system dialog would not appear, so the settings
        // page is opened instead.
        if (openSettingsNext) {
            try {
                startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null)), REQUEST_APP_SETTINGS);
            } catch (Exception e) {
                // If the settings page cannot be opened the error is logged and the screen stays
                // open.
                MyLogsKt.logException(e);
            }
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        // Answers to any other request code are ignored.
        if (requestCode != REQUEST_PERMISSIONS) return;
        if (allGranted()) {
            finishWith(RESULT_OK);
            return;
        }
        // A denied permission without rationale means the system will not ask again.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                // One such permission is enough; the flag is never reset, so every later tap on
                // allow goes to settings.
                openSettingsNext = true;
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings page's own result code is ignored; only the actual grant state decides, and
        // if something is still missing the screen waits for another tap.
        if (requestCode == REQUEST_APP_SETTINGS && allGranted()) {
            finishWith(RESULT_OK);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with back still counts as success when everything was granted in the meantime.
        finishWith(allGranted() ? RESULT_OK : RESULT_CANCELED);
    }

    /**
     * The single exit: every path sets the result before finishing.
     */
    private void finishWith(int result) {
        setResult(result);
        finish();
    }
}
