/*
 * Shows the legal notices screen: a themed toolbar, a fixed HTML list of open-source libraries and
 * service notices rendered into a text view, and two buttons. The privacy button opens
 * PrivacyPolicy with a title and URL. The feedback button opens NewFeedbackActivity for a result,
 * and only an OK result shows a thank-you message. Back and the toolbar's up arrow both simply
 * finish the activity.
 */
package com.ixrovel.music.legalpolicy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.ixrovel.music.constant.Constants;
import com.ixrovel.music.faq.PrivacyPolicy;
import com.ixrovel.music.feedback.NewFeedbackActivity;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.CommonUtils;
import com.ixrovel.themelibrary.ExtensionKt;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class LegalPolicyActivity extends BaseActivityParent {


    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int length, @Nullable Intent data) {
        super.onActivityResult(requestCode, length, data);
        // Request code 5454 is the one the feedback button uses, so only a completed feedback flow
        // shows the thanks; cancelling shows nothing.
        if (requestCode == 5454 && length == RESULT_OK) {

            CommonUtils.showFeedbackThanks(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing directly closes this screen without running the base class's back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

		// Theme and locale are applied before super.onCreate so the layout inflated afterwards
		// picks them up.
		CommonUtils.applyTheme(this);
        CommonUtils.applyLocale(getBaseContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legalpolicy_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.legal_policy));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ExtensionKt.applyToolbarFont(toolbar);
        loadAds();

        TextView textView = findViewById(R.id.textholder);

        // The <br/> tags in this string become line breaks once Html.fromHtml parses it; the rest
        // is plain text, URLs included.
        String html = "We have used following open source libraries in app." +
                "The terms of the Apache License can be viewed at http://www.apache.org/licenses/LICENSE-2.0" +
                "<br/><br/>" + "1.Glide com.github.bumptech.glide:glide:3.6.1(Licensed under the Apache License, Version 2.0 )" + "<br/>" + "https://github.com/bumptech/glide" +
                "<br/><br/>" + "2. Apache Libraries (Version 2.0 )" +
                "<br/>" + "http://hc.apache.org/httpcomponents-client-ga/httpmime" +
                "<br/>" + "http://hc.apache.org/httpcomponents-core-ga" +
                "<br/>" + "http://hc.apache.org/httpclient-3.x" +
                "<br/><br/>" + "3. Google gson (Licensed under the Apache License, Version 2.0 )." +
                "<br/>" + "https://code.google.com/p/google-gson" +
                "<br/><br/>" + "4. Green Dao(Licensed under the Apache License, Version 2.0 )" +
                "<br/>" + "https://github.com/greenrobot/greenDAO" +
                "<br/><br/>" + "5. Easypermissions(Licensed under the Apache License, Version 2.0 )" +
                "<br/>" + "https://github.com/googlesamples/easypermissions" +
                "<br/><br/>" + "6. GrenderG/Toasty(Licensed under the Apache License, Version 2.0 )" +
                "<br/>" + "https://github.com/GrenderG/Toasty" +
                "<br/><br/>" + "7. Afollestad/material-dialogs(Licensed under the Apache License, Version 2.0 )" +
                "<br/>" + "https://github.com/afollestad/material-dialogs" +
                "<br/><br/>" +
                "8. As we're YouTube API Services into our app so being a third -party service provider. " +
                "We may share your information with YouTube that execute services on our behalf, " +
                "including seamless music videos access." +
                "<br/>" + "https://developers.google.com/youtube/terms/developer-policies#d.-accessing-youtube-api-services" +
                "<br/>" + "https://www.youtube.com/t/terms" +
                "<br/>";

        // Html.fromHtml turns the markup into styled text, so the raw tags never reach the screen.
        textView.setText(Html.fromHtml(html));
        findViewById(R.id.privacypolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(LegalPolicyActivity.this, PrivacyPolicy.class);
                // Passes the screen title and the policy URL under the keys "toolbar" and "url".
                i.putExtra("toolbar", getResources().getString(R.string.privacy_policy));
                i.putExtra("url", Constants.PRIVACY_POLICY_URL);
                startActivity(i);
            }
        });


        findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LegalPolicyActivity.this, NewFeedbackActivity.class);
                // Started for a result so the OK result returns to onActivityResult under code
                // 5454.
                startActivityForResult(intent, 5454);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow goes through onBackPressed, which finishes the activity.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
