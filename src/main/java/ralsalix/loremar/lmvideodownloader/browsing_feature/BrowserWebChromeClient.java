/*
 * Links a WebView's events to the browser screen: progress moves the progress bar, a received
 * title becomes a history row, and an upload request opens the system picker. The upload callback
 * is not stored here but in the FileChooseListener, which the activity reads when the picker
 * result arrives.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.ixrovel.themelibrary.CoroutineThread;

import ralsalix.loremar.lmvideodownloader.IncognitoActivity;
import ralsalix.loremar.lmvideodownloader.history_feature.HistorySQLite;
import ralsalix.loremar.lmvideodownloader.history_feature.VisitedPage;

/**
 * Shows page load progress, records each titled page in the history (not in incognito) and
 * opens the file picker for upload fields. The picked file comes back through the host activity's
 * onActivityResult under FILE_CHOOSER_REQUEST.
 */
public class BrowserWebChromeClient extends WebChromeClient {
    /**
     * The host activity must check this request code in onActivityResult to hand the picked file
     * to the stored callback.
     */
    public static final int FILE_CHOOSER_REQUEST = 69125;

    public interface FileChooseListener {
        ValueCallback getFilePathCallback();

        void setFilePathCallback(ValueCallback filePathCallback);
    }

    private final FragmentActivity activity;
    private final ProgressBar progressBar;
    private final FileChooseListener fileChooseListener;

    public BrowserWebChromeClient(FragmentActivity activity, ProgressBar progressBar, FileChooseListener fileChooseListener) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.fileChooseListener = fileChooseListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar is optional; when it is null, progress is simply not shown.
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // 42 shows the bar at 42 percent; 100 hides it.
            progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        final String url = view.getUrl();
        // Skips the write when there is no activity, in incognito, or when the URL does not start
        // with http; https still passes, while about:blank or file pages are skipped.
        if (activity == null || activity instanceof IncognitoActivity || TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        final VisitedPage page = new VisitedPage();
        page.title = title;
        page.url = url;
        // The history insert runs in doInBackground, and onPostExecute has nothing to do.
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                new HistorySQLite(activity).addPageToHistory(page);
            }

            @Override
            public void onPostExecute() {
            }
        }.executeForActivityLifeCycle(activity);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (fileChooseListener == null || activity == null) {
            return false;
        }
        // A callback still waiting from an earlier request is answered with null first, because
        // WebView expects each callback to be answered before it opens another chooser.
        if (fileChooseListener.getFilePathCallback() != null) {
            fileChooseListener.getFilePathCallback().onReceiveValue(null);
        }
        fileChooseListener.setFilePathCallback(filePathCallback);
        try {
            // The intent is built from the page's chooser parameters, such as accepted types and
            // multiple selection.
            activity.startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST);
        } catch (ActivityNotFoundException e) {
            // When no app can pick the file, the stored callback is cleared, and returning false
            // tells WebView that this client did not take the request.
            fileChooseListener.setFilePathCallback(null);
            return false;
        }
        // true means the callback is now held here and must later be answered with the result or
        // with null.
        return true;
    }
}
