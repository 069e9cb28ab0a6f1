/*
 * Shows a scan bar while a Vimeo page is searched for its video, then offers the qualities found
 * for download. startScanning builds the bar on its first call and adds it to rootView. Later
 * calls reuse it. A tap on the bar or a call to onNonVimeoPage clears scanActive and hides the
 * bar, and isScanActive lets callers read that flag. showProgressiveQualities and showHlsQualities
 * hide the bar before they show a sheet or a dialog. release takes the bar out of rootView, and
 * the next startScanning builds a new one.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixrovel.themelibrary.ThemeUtils;

import java.util.HashMap;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;
import ralsalix.loremar.lmvideodownloader.R;
import ralsalix.loremar.lmvideodownloader.ScriptModel;

/**
 * Vimeo pages in the browser: a bar tells that the page is being scanned for its video (tapping
 * it stops the scan), and the qualities found are offered for download.
 */
public class VimeoDownloadManager {
    private final FragmentActivity activity;
    private final ViewGroup rootView;
    /**
     * Null until the first startScanning and again after release. In between, the one view is only
     * shown and hidden.
     */
    private TextView scanBar;
    /**
     * Only startScanning sets this. Only a tap on the bar or onNonVimeoPage clears it. The show
     * methods hide the bar but leave the flag as it is.
     */
    private boolean scanActive;

    public VimeoDownloadManager(FragmentActivity activity, ViewGroup rootView, TextView downloadsCountText) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void startScanning(String title) {
        scanActive = true;
        // The bar is built and added only once, so repeated scans never stack views. Each call
        // still updates the text and makes the bar visible.
        if (scanBar == null) {
            scanBar = new TextView(activity);
            scanBar.setBackgroundColor(0xE0212121);
            scanBar.setTextColor(0xFFFFFFFF);
            scanBar.setPadding(32, 24, 32, 24);
            // After a tap, isScanActive returns false until the next startScanning.
            scanBar.setOnClickListener(v -> {
                scanActive = false;
                hideScanBar();
            });
            // Full width and only as tall as its text. The bottom gravity takes effect when
            // rootView is a FrameLayout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            rootView.addView(scanBar, params);
        }
        scanBar.setText(activity.getString(R.string.vimeo_scanning, title));
        scanBar.setVisibility(View.VISIBLE);
    }

    public void onNonVimeoPage() {
        scanActive = false;
        hideScanBar();
    }

    public boolean isScanActive() {
        return scanActive;
    }

    /**
     * Direct MP4 files: the usual download sheet, where the quality is picked.
     */
    public void showProgressiveQualities(List<ScriptModel> qualities, String fileName, String thumbUrl) {
        hideScanBar();
        // The bar is already hidden here, so a dead activity or an empty list ends with no bar and
        // no sheet.
        if (!ThemeUtils.isActivityAlive(activity) || qualities.isEmpty()) {
            return;
        }
        BottomSheetUtility.showParseDirectVideoSheet(activity, qualities.get(0).getLabel(), thumbUrl, fileName, "mp4", qualities, null);
    }

    /**
     * Streams: the chosen quality, with the audio of its group, is queued as a Vimeo stream
     * download from the browser window on screen.
     */
    public void showHlsQualities(List<BrowserWindow.HlsQualityOption> options, HashMap<String, String> audioGroups,
                                 String referer, String userAgent, String fileName, int duration, String thumbUrl) {
        hideScanBar();
        if (!ThemeUtils.isActivityAlive(activity) || options.isEmpty()) {
            return;
        }
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            BrowserWindow.HlsQualityOption option = options.get(i);
            // Two spaces join the parts: label "720p" with bandwidthLabel "2.1 Mbps" gives "720p
            // 2.1 Mbps", and an empty bandwidthLabel gives just "720p". A null bandwidthLabel
            // would throw here.
            labels[i] = option.bandwidthLabel.isEmpty() ? option.label : option.label + "  " + option.bandwidthLabel;
        }
        new AlertDialog.Builder(activity)
                .setTitle(com.ixrovel.themelibrary.R.string.select_quality)
                .setItems(labels, (dialog, which) -> {
                    BrowserWindow.HlsQualityOption option = options.get(which);
                    // Null when there is no group map, when the option has no group, or when its
                    // group is missing from the map.
                    String audioUrl = audioGroups != null && option.audioGroup != null ? audioGroups.get(option.audioGroup) : null;
                    // The window is looked up when the item is tapped, not when the dialog opens.
                    // If another fragment fills that container, the tap queues nothing.
                    Fragment window = activity.getSupportFragmentManager().findFragmentById(R.id.main2);
                    if (window instanceof BrowserWindow) {
                        new VimeoHlsDownloadTask((BrowserWindow) window, activity, option.url, fileName, audioUrl, referer, userAgent).start();
                    }
                })
                .show();
    }

    public void release() {
        hideScanBar();
        // Without removeView the old bar would stay in rootView after the field is cleared.
        if (scanBar != null) {
            rootView.removeView(scanBar);
            scanBar = null;
        }
    }

    private void hideScanBar() {
        if (scanBar != null) {
            scanBar.setVisibility(View.GONE);
        }
    }
}
