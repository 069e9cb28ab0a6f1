package com.ixrovel.themelibrary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.themelibrary.BrightnessProgressListener;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Dialogs of the IJK player screen (brightness). One dialog per activity is tracked so the screen
 * can close it before picture-in-picture and re-place it after a rotation.
 */
public final class PlaybackSpeedDialog {

    private static final Map<Activity, Dialog> OPEN = new WeakHashMap<>();

    private PlaybackSpeedDialog() {
    }

    /**
     * Brightness slider 0..100 for the player window. Moves go to the listener when it is a
     * {@link BrightnessProgressListener} (it sets the window brightness); closing the dialog calls
     * {@link BrightnessDialogListener#onBrightnessDialogClosed()}.
     */
    public static void showBrightnessDialog(Activity activity, BrightnessDialogListener listener) {
        if (!ThemeUtils.isActivityAlive(activity)) return;
        dismissSpeedDialog(activity);

        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView value = new TextView(activity);
        value.setGravity(Gravity.CENTER);
        SeekBar seekBar = new SeekBar(activity);
        seekBar.setMax(100);
        float current = activity.getWindow().getAttributes().screenBrightness;
        int progress = current < 0 ? 50 : Math.round(current * 100);
        seekBar.setProgress(progress);
        value.setText(progress + "%");
        content.addView(value, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int p, boolean fromUser) {
                value.setText(p + "%");
                if (!fromUser) return;
                if (listener instanceof BrightnessProgressListener) {
                    ((BrightnessProgressListener) listener).onBrightnessProgressChanged(p);
                } else {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.screenBrightness = Math.max(0.01f, Math.min(1f, p / 100f));
                    activity.getWindow().setAttributes(lp);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.brightness)
                .setView(content)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.setOnDismissListener(d -> {
            OPEN.remove(activity);
            if (listener != null) listener.onBrightnessDialogClosed();
        });
        OPEN.put(activity, dialog);
        dialog.show();
        updateDialogLayout(activity);
    }

    /** Closes the dialog open on {@code activity}, if any. */
    public static void dismissSpeedDialog(Activity activity) {
        if (activity == null) return;
        Dialog dialog = OPEN.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    /** Places the open dialog for the current orientation: bottom in landscape, centre otherwise. */
    public static void updateDialogLayout(Activity activity) {
        if (activity == null) return;
        Dialog dialog = OPEN.get(activity);
        if (dialog == null || !dialog.isShowing()) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        window.setGravity(landscape ? Gravity.BOTTOM : Gravity.CENTER);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        window.setLayout(landscape ? width / 2 : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
