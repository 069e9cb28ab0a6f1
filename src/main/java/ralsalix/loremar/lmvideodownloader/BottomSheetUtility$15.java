/*
 * Handles a sheet's download button. It records the click, closes the dialog and picks a file
 * name. A lifecycle-bound background task then adds the media described by parse to the saved
 * download queue. If the download service is idle and the new entry is the only one queued, it
 * starts the service on the queue's top entry, passing that entry's fields as intent extras.
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.themelibrary.UtilsKt;

import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadProgressVideo;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

class BottomSheetUtility$15 implements View.OnClickListener {
    final FragmentActivity mainActivity;
    final BottomSheetDialog bottomSheetDialog;
    final TextView txtfileName;
    final String defaultName;
    /**
     * Media description read by index: 0 is the link, 1 the type text and 2 the size text.
     */
    final String[] parse;
    final String website;

    BottomSheetUtility$15(FragmentActivity fragmentActivity, BottomSheetDialog bottomSheetDialog, TextView textView, String string, String[] parse, String website) {
        this.mainActivity = fragmentActivity;
        this.bottomSheetDialog = bottomSheetDialog;
        this.txtfileName = textView;
        this.defaultName = string;
        this.parse = parse;
        this.website = website;
    }

    @Override
    public void onClick(View v) {
        ExtensionKt.onDownloadClicked(mainActivity);
        bottomSheetDialog.dismiss();
        // The name falls back to defaultName when the view's text is empty. It stays an empty
        // string when the view itself is null.
        String nametext = "";
        if (txtfileName != null && txtfileName.getText() != null) {
            nametext = txtfileName.getText().toString();
            if (TextUtils.isEmpty(nametext))
                nametext = defaultName;
        }
        // Copied to an effectively final local so the background lambda can capture it.
        String finalNametext = nametext;
        UtilsKt.runInBackgroundWithLifecycle(continuation -> {
            FragmentActivity activity1 = mainActivity;
            String[] parse1 = parse;
            String website1 = website;
            String pageUrl = "https://www.facebook.com";
            String filename = finalNametext;
            DownloadQueuesNew downloadQueues = DownloadQueuesNew.load(activity1);
            // The type is "audio" only when parse[1] contains "mp3", e.g. "audio/mp3". Null, empty
            // or "video/mp4" give "Video".
            String contentType = (parse1[1] == null || TextUtils.isEmpty(parse1[1]) || !parse1[1].contains("mp3")) ? "Video" : "audio";
            // A null queue skips both the add and the service start.
            if (downloadQueues != null) {
                downloadQueues.add(parse1[2], parse1[1], parse1[0], filename, parse1[0], false, pageUrl, website1, contentType, Boolean.valueOf(false));
                downloadQueues.save(activity1);
                // The service starts only if it is not running and the queue holds fewer than two
                // entries after the add. For example, an empty queue grows to one entry and
                // starts; a queue with one pending entry grows to two and starts nothing here.
                if (!Utils.isServiceRunning(DownloadManager.class, activity1) && downloadQueues.getList().size() < 2)
                    try {
                        DownloadProgressVideo downloadVideo = downloadQueues.getTopVideo();
                        Intent intent = LMvdApp.getInstance().getDownloadIntent();
                        // Any current download is stopped before the service starts on the queue's
                        // top entry. Failures in this block are logged and shown to the user.
                        DownloadManager.stopDownload();
                        intent.putExtra("link", downloadVideo.link);
                        intent.putExtra("name", downloadVideo.name);
                        intent.putExtra("type", downloadVideo.type);
                        intent.putExtra("size", downloadVideo.size);
                        intent.putExtra("page", downloadVideo.page);
                        intent.putExtra("chunked", downloadVideo.chunked);
                        intent.putExtra("website", downloadVideo.website);
                        LMvdApp.getInstance().startService(intent);
                    } catch (Throwable th) {
                        th.printStackTrace();
                        activity1.runOnUiThread(() -> Toast.makeText(activity1, com.ixrovel.themelibrary.R.string.downloading_failed, Toast.LENGTH_SHORT).show());
                    }
            }
            return null;
        });
    }
}
