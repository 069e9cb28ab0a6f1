/*
 * Downloads an image from a URL off the UI thread, then hands the result to
 * BottomSheetUtility$11$1, which fills the bottom sheet. doInBackground stores the decoded bitmap
 * and the raw content-length header in fields. onPostExecute passes this object to the child,
 * which reads those fields. The child starts only while the activity is alive.
 */
package ralsalix.loremar.lmvideodownloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.coroutines.Presenter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import ralsalix.loremar.lmvideodownloader.extractKit.ProgressCallback;

class BottomSheetUtility$11 implements Presenter.OnCoroutineScope {
    /**
     * Stays null until doInBackground succeeds. BitmapFactory also returns null for data it cannot
     * decode.
     */
    Bitmap bitmap;
    /**
     * Raw content-length header text. It is null when the header is absent or when an IOException
     * happened first.
     */
    String contentLength;
    final String url;
    final FragmentActivity activity;
    final View view;
    final String fileName;
    final ProgressCallback callback;
    final String ext;
    URLConnection connection;

    BottomSheetUtility$11(String url, FragmentActivity activity, View view, String fileName, ProgressCallback callback, String ext) {
        this.url = url;
        this.activity = activity;
        this.view = view;
        this.fileName = fileName;
        this.callback = callback;
        this.ext = ext;
        this.connection = null;
    }

    @Override
    public void doInBackground() {
        // Any IOException ends the fetch silently. A failure while opening or reading the stream
        // skips the header read, so both fields stay null.
        try {
            this.connection = new URL(url).openConnection();
            this.connection.connect();
            try (InputStream in = this.connection.getInputStream()) {
                this.bitmap = BitmapFactory.decodeStream(in);
            }
            this.contentLength = this.connection.getHeaderField("content-length");
        } catch (IOException ignored) {
        }

    }

    @Override
    public void onPostExecute() {
        // The sheet is skipped entirely once the activity is gone, because the child touches its
        // views.
        if (ThemeUtils.isActivityAlive(this.activity)) {
            new BottomSheetUtility$11$1(this).executeForActivityLifeCycle(this.activity);
        }

    }

    @Override
    public void onPreExecute() {
    }
}
