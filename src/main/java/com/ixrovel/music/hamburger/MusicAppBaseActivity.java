/*
 * Activity that shows a redirect layout, starts whatever activity handles the action
 * com.ixrovel.music.BaseActivity with a FROM_MUSIC extra set to true, and finishes itself.
 */
package com.ixrovel.music.hamburger;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovel.music.LayoutRes;

public class MusicAppBaseActivity extends AppCompatActivity {
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hardware volume keys adjust the music stream while this screen is up.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(LayoutRes.activity_redirect);
        try {
            Intent intent = new Intent("com.ixrovel.music.BaseActivity");
            // CLEAR_TOP with NEW_TASK reuses an existing target instance in its task and drops the
            // activities above it.
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
            );
            intent.putExtra("FROM_MUSIC", true);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            // If no activity handles the action, the error is printed and this screen stays open,
            // because finish is skipped.
            e.printStackTrace();
        }
    }

}
