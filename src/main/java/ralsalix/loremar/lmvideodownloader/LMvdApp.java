/*
 * Application subclass that exposes itself through a static getter. It lazily builds one shared
 * Intent aimed at DownloadManager and holds a single replaceable back-press listener.
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.Intent;

import com.velvodor.fenster.activity.MyApplication;

import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;

public class LMvdApp extends MyApplication {
    private static LMvdApp instance;
    private Intent downloadIntent;
    private OnBackPressedListener backPressedListener;

    public static LMvdApp getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    public Intent getDownloadIntent() {
        // Created once and then reused, so extras a caller puts on this Intent stay on it for
        // later callers.
        if (downloadIntent == null)
            downloadIntent = new Intent(getApplicationContext(), DownloadManager.class);
        return downloadIntent;
    }

    public OnBackPressedListener getBackPressedListener() {
        return backPressedListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Only one listener is held; setting a new one replaces the previous one.
     */
    public void setBackPressedListener(OnBackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }
}
