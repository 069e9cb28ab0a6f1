/*
 * Drives the legal screen with Robolectric. A click on its privacy-policy row must start the
 * policy activity, which is then built from that same intent so that its web view's last loaded
 * address can be compared with the shared constant.
 */
package com.ixrovel.music.legalpolicy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import com.ixrovel.music.constant.Constants;
import com.ixrovel.music.faq.PrivacyPolicy;
import com.ixrovel.music.videoplayer.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The legal screen opens the privacy policy page in the app's web screen. */
@RunWith(RobolectricTestRunner.class)
public class LegalPolicyActivityTest {

    @Test
    public void privacyPolicyOpensInWebScreen() {
        LegalPolicyActivity legal = Robolectric.buildActivity(LegalPolicyActivity.class).setup().get();
        legal.findViewById(R.id.privacypolicy).performClick();
        // getNextStartedActivity pops the recorded intent and returns null if the click started
        // nothing, in which case the next line throws.
        Intent page = shadowOf(legal).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), page.getComponent().getClassName());
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, page).setup().get();
        WebView web = policy.findViewById(R.id.privacy_web_view);
        assertEquals(Constants.PRIVACY_POLICY_URL, shadowOf(web).getLastLoadedUrl());
    }
}
