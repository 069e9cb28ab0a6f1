package com.ixrovel.music.Setting;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.ThemeUtils;

/**
 * Static screen that applies the user's theme, inflates the what's-new layout and installs its
 * toolbar as the action bar with the shared toolbar style.
 */
public class WhatsNewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme is already in effect when the layout is
        // inflated.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(com.ixrovel.music.videoplayer.R.layout.activity_whats_new);
        Toolbar mToolbar = findViewById(com.ixrovel.music.videoplayer.R.id.toolbar);
        setSupportActionBar(mToolbar);
        ExtensionKt.applyToolbarStyle(mToolbar);

    }
}
