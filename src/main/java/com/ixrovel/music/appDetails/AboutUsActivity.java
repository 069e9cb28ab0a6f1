/*
 * An About screen that shows the installed version name and offers links to social pages, a
 * website, the privacy policy, an update page and app sharing. onCreate applies the theme before
 * super.onCreate, inflates the layout, makes the toolbar a back control, finds six views and
 * attaches a listener to each, then fills the version text. Facebook, website and privacy taps
 * open the in-app PrivacyPolicy screen with "toolbar" and "url" extras. Update and YouTube taps
 * send a URL to whatever app handles ACTION_VIEW, and share is handed to VpUtils.
 */
package com.ixrovel.music.appDetails;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixrovel.music.constant.Constants;
import com.ixrovel.music.faq.PrivacyPolicy;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.videoplayer.VpUtils;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CommonUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class AboutUsActivity extends BaseActivityParent {

    LinearLayout joinFacebookLayout;
    TextView  versionText;
    LinearLayout shareAppLayout;
    LinearLayout updateAppLayout;
    LinearLayout websiteLayout;
    LinearLayout youtubeLayout;
    TextView privacyPolicyText;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the views inflated
        // below take its attributes.
        CommonUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("About Us");
        }

        setToolbarFont();

        // A tap anywhere on the toolbar acts as back, in addition to the up arrow handled in
        // onOptionsItemSelected.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // No null checks follow, so each id must exist in activity_about_us, or the
        // setOnClickListener calls below throw NullPointerException.
        joinFacebookLayout = findViewById(R.id.join_fb_layout);
        versionText = findViewById(R.id.version);
        shareAppLayout = findViewById(R.id.share_app);
        updateAppLayout = findViewById(R.id.update_app);
        websiteLayout = findViewById(R.id.webSite_open);
        youtubeLayout = findViewById(R.id.youtube_open);
        privacyPolicyText = findViewById(R.id.privacypolicy);

        // The listener fields are initialized when the activity object is constructed, so they are
        // already set when attached here.
        joinFacebookLayout.setOnClickListener(facebookClickListener);
        websiteLayout.setOnClickListener(rocksPlayerClickListener);
        shareAppLayout.setOnClickListener(shareClickListener);
        updateAppLayout.setOnClickListener(updateClickListener);
        privacyPolicyText.setOnClickListener(privacyClickListener);
        youtubeLayout.setOnClickListener(youtubeClickListener);

        String appVersion = getAppVersionName();
        versionText.setText(appVersion);

    }
    /**
     * Looks up this app's own package with no flags and returns its versionName; if the lookup
     * throws, the trace is printed and the empty string is returned.
     */
    public String getAppVersionName() {
        String versionName = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it behaves like the toolbar tap and the
        // system back key; the item is still passed to super, whose result is returned.
        if (item.getItemId() == android.R.id.home ) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }



    View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The three in-app link listeners build the same intent and differ only in the two
            // extra values, which the PrivacyPolicy screen reads by the keys "toolbar" and "url".
            Intent privacyPolicyIntent = new Intent(AboutUsActivity.this, PrivacyPolicy.class);
            privacyPolicyIntent.putExtra("toolbar","Facebook");
            privacyPolicyIntent.putExtra("url", Constants.FACEBOOK_PAGE_URL);
            startActivity(privacyPolicyIntent);
        }
    };
    View.OnClickListener rocksPlayerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent privacyPolicyIntent = new Intent(AboutUsActivity.this, PrivacyPolicy.class);
            privacyPolicyIntent.putExtra("toolbar","Sample Studio");
            privacyPolicyIntent.putExtra("url",Constants.WEBSITE_URL);
            startActivity(privacyPolicyIntent);
        }
    };
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VpUtils.shareApp(AboutUsActivity.this);
        }
    };
    View.OnClickListener updateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The system picks the app that handles the URI; if none is installed, startActivity
            // throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(Constants.UPDATE_APP_URL));
            startActivity(intent);
        }
    };

    View.OnClickListener privacyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent privacyPolicyIntent = new Intent(AboutUsActivity.this, PrivacyPolicy.class);
            privacyPolicyIntent.putExtra("toolbar","Privacy policy");
            privacyPolicyIntent.putExtra("url", Constants.PRIVACY_POLICY_URL);
            startActivity(privacyPolicyIntent);
        }
    };

    View.OnClickListener youtubeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same external-view pattern as the update listener, with the YouTube URL.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(Constants.YOUTUBE_URL));
            startActivity(intent);
        }
    };
}
