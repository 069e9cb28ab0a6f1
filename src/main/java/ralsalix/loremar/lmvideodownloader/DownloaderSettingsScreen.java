/*
 * Hosts one fragment: the activity passes its base context through a wrapper, sets its layout, and
 * on a fresh start adds that fragment into the layout's container under the tag "Settings".
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixrovel.themelibrary.e2;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ralsalix.loremar.lmvideodownloader.i0.a;

public class DownloaderSettingsScreen extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.b(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        e2.q0(this);
        super.onCreate(savedInstanceState);
        setContentView(x.activity_downloader_settings_screen);
        // When the activity is recreated, the fragment manager restores the earlier fragment under
        // this tag, so checking first keeps a second copy from being added.
        if (getSupportFragmentManager().findFragmentByTag("Settings") == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            a fragment = new a();
            transaction.add(w.container, fragment, "Settings");
            // Unlike commit(), this does not throw if the activity's state was already saved,
            // though the addition may then be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }
}
