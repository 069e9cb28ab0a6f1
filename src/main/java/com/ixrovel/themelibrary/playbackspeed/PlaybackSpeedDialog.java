/*
 * Builds the speed dialog in code: a centred label over a SeekBar whose steps map linearly onto
 * speeds, inside an AlertDialog. OK only closes the dialog, while Reset reports 100. The listener
 * hears each user drag and the reset. Nothing is shown for a null context or listener, or for an
 * activity that ThemeUtils reports as not alive.
 */
package com.ixrovel.themelibrary.playbackspeed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;

import java.util.Locale;

/**
 * Speed picker of the exo player controller: 0.25x to 2.0x in 0.05 steps. Every move reports the
 * speed (in hundredths) to the listener, so the video follows the slider.
 */
public final class PlaybackSpeedDialog {

    static final int MIN_SPEED = 25;
    static final int MAX_SPEED = 200;
    static final int STEP = 5;

    private PlaybackSpeedDialog() {
    }

    /**
     * @param speed         current speed in hundredths (100 = normal)
     * @param rotationState the controller's rotation mode; in landscape (1) the dialog is
     *                      placed at the bottom so the video stays visible
     */
    public static void show(Context context, SpeedChangeListener listener, int speed, int rotationState) {
        if (context == null || listener == null) return;
        if (context instanceof Activity && !ThemeUtils.isActivityAlive((Activity) context)) return;

        // Converts 16 dp to pixels; at density 2.0 this is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView value = new TextView(context);
        value.setGravity(Gravity.CENTER);
        value.setTextSize(18);
        SeekBar seekBar = new SeekBar(context);
        // (200 − 25) / 5 = 35 steps, so progress 0 is 0.25x and progress 35 is 2.00x.
        seekBar.setMax((MAX_SPEED - MIN_SPEED) / STEP);
        // Out-of-range speeds are clamped first, and the integer division rounds off-step values
        // down. For example, 150 gives progress 25, while 103 gives 15. The slider then sits at
        // 1.00x while the label reads 1.03x until the slider is moved.
        int clamped = Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed));
        seekBar.setProgress((clamped - MIN_SPEED) / STEP);
        value.setText(label(clamped));
        content.addView(value, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The listener is attached after setProgress, so setting the start position reports
        // nothing; the fromUser check likewise keeps programmatic moves silent.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // This inverts the mapping above: progress 25 gives 25 + 25 × 5 = 150.
                int newSpeed = MIN_SPEED + progress * STEP;
                value.setText(label(newSpeed));
                if (fromUser) listener.onPlaybackSpeedChanged(newSpeed);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.playback_speed)
                .setView(content)
                .setPositiveButton(R.string.ok, null)
                .setNeutralButton(R.string.reset, (d, w) -> listener.onPlaybackSpeedChanged(100))
                .create();
        // Rotation mode 1 and a landscape configuration both count as landscape.
        boolean landscape = rotationState == 1
                || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    static String label(int speed) {
        // Locale.US keeps the decimal point a dot; 125 becomes "1.25x".
        return String.format(Locale.US, "%.2fx", speed / 100f);
    }
}
