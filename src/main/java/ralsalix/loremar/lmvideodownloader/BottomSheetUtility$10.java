/*
 * First stage of downloading an image from a link. Before the work it shows a waiting sheet, in
 * the background it opens the url, decodes the body into a bitmap and reads the content-length
 * header, and afterwards it closes the waiting sheet and starts BottomSheetUtility$10$1 to show
 * the result. thumbnail, contentLength and dialog are written here and read by the later stages
 * through this object.
 */
package ralsalix.loremar.lmvideodownloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.activity.MyApplication;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.coroutines.Presenter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class BottomSheetUtility$10 implements Presenter.OnCoroutineScope {
    /**
     * Null when the fetch fails or the data cannot be decoded; the result sheet checks it before
     * showing it.
     */
    Bitmap thumbnail;

    /**
     * Raw header text; null when the header is absent or the fetch failed.
     */
    String contentLength;
    final FragmentActivity activity;

    URLConnection connection =  null;
    final String url;

    BottomSheetDialog dialog =  null;
    final String pageUrl;

    final String title;

    BottomSheetUtility$10(String url, FragmentActivity activity, String title, String pageUrl) {
        this.url = url;
        this.activity = activity;
        this.title = title;
        this.pageUrl = pageUrl;
    }

    @Override // com.ixrovel.themelibrary.coroutines.Presenter.OnCoroutineScope
    public void doInBackground() {
        try {
            URL url = new URL(this.url);
            this.connection = url.openConnection();
            this.connection.connect();
            // The same connection supplies the image stream and the headers. decodeStream returns
            // null for data it cannot decode.
            try (InputStream in = this.connection.getInputStream()) {
                this.thumbnail = BitmapFactory.decodeStream(in);
            }
            this.contentLength = this.connection.getHeaderField("content-length");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override // com.ixrovel.themelibrary.coroutines.Presenter.OnCoroutineScope
    public void onPreExecute() {
        if (ThemeUtils.isActivityAlive(this.activity)) {
            final View sheetView = this.activity.getLayoutInflater().inflate(R.layout.bs_prefetch, null);
            this.dialog = BottomSheetUtility.createBottomSheetDialog(this.activity);
            this.dialog.setContentView(sheetView);
            this.dialog.show();
            // The cached native ad is shown in the waiting sheet only when the remote flag is on
            // and an ad is available.
            if (RemotConfigUtils.isAlwaysEnabled(this.activity)) {
                final NativeAd nativeAd = MyApplication.getNativeAd();
                if (nativeAd != null) {
                    BottomSheetUtility.showNativeAdWithDelay(sheetView, activity, nativeAd);
                }
            }
        }
    }

    @Override // com.ixrovel.themelibrary.coroutines.Presenter.OnCoroutineScope
    public void onPostExecute() {
        // Dismissal errors are ignored so the next stage still starts.
        try {
            BottomSheetDialog bottomSheetDialog = this.dialog;
            if (bottomSheetDialog != null) {
                bottomSheetDialog.dismiss();
            }
        } catch (Exception e) {
        }
        // The result sheet is started only for a live activity and runs bound to its lifecycle.
        if (ThemeUtils.isActivityAlive(this.activity)) {
            new BottomSheetUtility$10$1(this).executeForActivityLifeCycle(this.activity);
        }
    }
}
