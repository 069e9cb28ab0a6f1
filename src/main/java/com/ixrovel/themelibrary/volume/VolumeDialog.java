/*
 * Connects seek bars and their number labels to the music stream volume through AudioManager,
 * either inside one of two dialogs or on views the caller supplies. Every binding sets the bar's
 * maximum to the stream's maximum index and shows the current index. It then writes each new
 * progress back to the stream with no flags and updates the label. showVolumeDialog builds a
 * dialog that only its own close button dismisses, while showSettingsDialog keeps its dialog in
 * the static field so dismissDialog and dismissSafely can close it later.
 */
package com.ixrovel.themelibrary.volume;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;

public class VolumeDialog {
    /**
     * Only showSettingsDialog sets this, and each call overwrites it without dismissing the
     * earlier dialog.
     */
    private static AlertDialog dialog;
    public static void show(Activity activity) {
        showVolumeDialog(activity);
    }

    /**
     * Ties a seek bar and its label to the music stream volume, the way the volume dialog does.
     */
    public static void bindVolumeSeekBar(Context context, TextView volumeText, SeekBar volumeSeekbar) {
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Progress then maps one to one onto volume indices; a maximum of 15 gives positions 0
        // through 15.
        volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekbar.setProgress(currentVolume);
        volumeText.setText("" + currentVolume);
        // The listener is set after setProgress, so the initial sync does not write the volume
        // back; it replaces any earlier listener on the bar.
        volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flag 0 changes the volume without showing the system volume panel or playing a
                // sound.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                volumeText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public static void showVolumeDialog(Activity activity) {
        try {
            // Nothing is shown unless ThemeUtils reports the activity alive.
            if (ThemeUtils.isActivityAlive(activity)) {
                final AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

                // Creating AlertDialog builder
                final AlertDialog.Builder mContext = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom1));
                LayoutInflater mInflater = LayoutInflater.from(activity);
                // Inflated with no parent, so the layout's root size is ignored; the window size
                // set below decides it.
                View mView = mInflater.inflate(R.layout.music_volume_dialog, null);
                mContext.setView(mView);
                Dialog dialogVolumeBox = mContext.create();
                dialogVolumeBox.setCanceledOnTouchOutside(true);
                dialogVolumeBox.show();
                TextView volumeText = mView.findViewById(R.id.volume);
                SeekBar volumeSeekbar = mView.findViewById(R.id.volume_sheekbar);
                ImageButton closeDialogs = mView.findViewById(R.id.closevolumedialog);
                volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                final int mCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                volumeSeekbar.setProgress(mCurrentVolume);
                volumeText.setText("" + mCurrentVolume);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                dialogVolumeBox.show();
                lp.copyFrom(dialogVolumeBox.getWindow().getAttributes());
                // 300 by 130 dp are converted to pixels, truncated to int and applied to the
                // already shown window.
                int dialogWidth = (int) ThemeUtils.dpToPx(300,activity);
                int dialogHeight = (int) ThemeUtils.dpToPx(130,activity);
                lp.width = dialogWidth;
                lp.height = dialogHeight;
                dialogVolumeBox.getWindow().setAttributes(lp);
                // Replaces the default window background with the custom_border drawable.
                dialogVolumeBox.getWindow().setBackgroundDrawableResource(R.drawable.custom_border);

                volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                        volumeText.setText("" + progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });


                // Closes only this local dialog; the static dialog field is untouched.
                closeDialogs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogVolumeBox != null) {
                            if (dialogVolumeBox.isShowing()) {
                                dialogVolumeBox.dismiss();
                            }
                        }
                    }
                });


            }
        } catch (Throwable ignored) {

        }
    }
    /**
     * Unlike showVolumeDialog, this checks no activity state and catches nothing, so failures
     * reach the caller.
     */
    public static void showSettingsDialog(Context context) {
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Inflating the XML File
        AlertDialog.Builder mContext = new AlertDialog.Builder(context);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mView = mInflater.inflate(R.layout.volume_settings_dialog, null);
        mContext.setView(mView);
        // Lets the back key cancel the dialog; outside taps are enabled after show.
        mContext.setCancelable(true);
        TextView volumeText = mView.findViewById(R.id.volume);
        AppCompatSeekBar volumeSeekbar = mView.findViewById(R.id.media_volume_progress);

        // Setting max and progress for ui
        volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        final int mCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekbar.setProgress(mCurrentVolume);
        volumeText.setText("" + mCurrentVolume);

        // Adding action listener to listen changes in UI
        volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any exception here is swallowed; if setStreamVolume throws, the label keeps its
                // old value because setText is skipped.
                try {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    volumeText.setText("" + progress);
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Stored in the static field so dismissDialog can reach it after this method returns.
        dialog = mContext.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        lp.copyFrom(dialog.getWindow().getAttributes());
        int dialogWidth = (int) ThemeUtils.dpToPx(300, context);
        int dialogHeight = (int) ThemeUtils.dpToPx(130, context);

        lp.width = dialogWidth;
        lp.height = dialogHeight;

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rectangle_border_semitranparent_bg_corner);

        // Goes through dismissSafely, which closes whatever dialog the static field holds, the
        // most recently created one.
        View closeDialog=mView.findViewById(R.id.closevolumedialog);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSafely(context);
            }
        });
    }


    /**
     * Does nothing when no settings dialog was created or it is already hidden.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Dismisses only when the context is an Activity that is neither finishing nor destroyed. A
     * null context does nothing, and a non-Activity context fails the cast, the exception is
     * swallowed and nothing is dismissed.
     */
    public static void dismissSafely(Context context) {
        try {
            if ((context != null)
                    && (!((Activity) context).isFinishing())
                    && (!((Activity) context).isDestroyed()))
                dismissDialog();
        } catch (Exception ignored) {
        }
    }

    /**
     * Same binding as the Context overload; a call with an Activity argument resolves here as the
     * more specific match.
     */
    public static void bindVolumeSeekBar(Activity activity, TextView volumeText, SeekBar volumeSeekbar) {
        final AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Setting max and progress for ui
        volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        final int mCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekbar.setProgress(mCurrentVolume);
        volumeText.setText("" + mCurrentVolume);

        // Adding action listener to listen changes in UI
        volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                volumeText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


}
