/*
 * Sets up app-wide services when the process starts. onCreate stores the instance in a static
 * field, installs a ViewPump interceptor that gives inflated views a default font, and configures
 * Toasty. It then starts Firebase with Crashlytics collection and enables database disk
 * persistence. setDefaultLocale reaches resources through the static instance, so it works only
 * after onCreate has run.
 */
package com.ixrovel.music.ytube;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.FirebaseDatabase;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.calligraphy3.R;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Locale;

public class PlayerBaseApplication extends MultiDexApplication {
    /**
     * Set only in onCreate, so getInstance returns null until the application has been created.
     */
    protected static PlayerBaseApplication mInstance;

    public static Context getInstance() {
        return mInstance;
    }

    private void initFirbase() {
        try {
            // Persistence must be enabled before any other use of the database instance; if that
            // has already happened the call throws, and the exception is discarded here.
            FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        } catch (Exception e) {
        }
    }

    private void initToasty() {
        try {
            Toasty.Config.getInstance()
                    .tintIcon(true)
                    .setTextSize(14)
                    .allowQueue(false)
                    .apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Forces English by changing the shared resource configuration in place, which needs mInstance
     * to be set.
     */
    public static void setDefaultLocale() {
        Locale locale = new Locale("en");
        Resources resources = getInstance().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the setup steps, so anything they call that uses getInstance sees this
        // application.
        mInstance = this;
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/OpenSans-Regular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()))
                .build());
        try {
            initToasty();
        } catch (Exception e) {
        }

        try {
            // Runs before initFirbase, so the database instance has an initialized default app to
            // bind to.
            FirebaseApp.initializeApp(this);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        } catch (Exception e) {
            Log.d("Error ", e.toString());
        }
        initFirbase();
    }
}
