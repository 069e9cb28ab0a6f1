/*
 * Applies the theme before super.onCreate, shows a test player layout, and parses the file path of
 * the shared playlist entry at the POS extra index (default 0) into videoUri.
 */
package com.velvodor.fenster.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velvodor.fenster.R;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.ixrovel.themelibrary.AppUtils;

public class PlayerTesting extends AppCompatActivity {

    private Uri videoUri;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_testing);
        position=getIntent().getIntExtra("POS",0);
        videoUri = Uri.parse((ExoPlayerDataHolder.getVideoList().get(position)).file_path);
    }

}
