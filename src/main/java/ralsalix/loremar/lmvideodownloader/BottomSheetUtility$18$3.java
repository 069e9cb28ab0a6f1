/*
 * Handles the download button of the BottomSheetUtility$18 sheet. It records the click, reports a
 * Result.Progress built with null to the parent's callback, and picks a file name. A
 * lifecycle-bound background task then queues the stream currently held in the parent's parsed
 * array. It starts the download service only when the service is idle and this entry is alone in
 * the queue.
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovel.themelibrary.UtilsKt;

import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadProgressVideo;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;
import ralsalix.loremar.lmvideodownloader.extractKit.ProgressCallback;
import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Result;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

class BottomSheetUtility$18$3 implements View.OnClickListener {
    final BottomSheetUtility$18 parent;
    final TextView finalTxtfileName;

    BottomSheetUtility$18$3(BottomSheetUtility$18 parent, TextView finalTxtfileName) {
        this.parent = parent;
        this.finalTxtfileName = finalTxtfileName;
    }

    @Override
    public void onClick(View v) {
        ExtensionKt.onDownloadClicked(this.parent.activity);
        ProgressCallback callback = this.parent.callback;
        if (callback != null)
            callback.onProgress(new Result.Progress(null));
        String nametext = "";
        // Empty text falls back to the parent's title. A null view leaves the name as an empty
        // string.
        if (finalTxtfileName != null && finalTxtfileName.getText() != null) {
            nametext = finalTxtfileName.getText().toString();
            if (TextUtils.isEmpty(nametext))
                nametext = this.parent.title;
        }
        String finalNameText = nametext;
        UtilsKt.runInBackgroundWithLifecycle(continuation -> {
            FragmentActivity mainActivity = this.parent.activity;
            // parsed is read when the task runs, so a stream chosen in the sheet's picker before
            // the click is the one that gets queued.
            String[] parse = this.parent.parsed;
            String url = this.parent.thumbnailUrl;
            String nametext1 = finalNameText;
            DownloadQueuesNew downloadQueues = DownloadQueuesNew.load(mainActivity);
            // The type is "audio" only for a non-empty parse[1] that contains "mp3"; otherwise it
            // is "Video".
            String contentType = (!TextUtils.isEmpty(parse[1]) && parse[1].contains("mp3")) ? "audio" : "Video";
            // The parent's thumbnailUrl fills the argument slot where BottomSheetUtility$15 passes
            // its website value.
            downloadQueues.add(parse[2], parse[1], parse[0], nametext1, parse[0], false, "https://www.facebook.com", url, contentType, Boolean.valueOf(false));
            downloadQueues.save(mainActivity);
            // Same start rule as BottomSheetUtility$15: no running service and fewer than two
            // queued entries after the add. Exceptions while starting are dropped without any
            // message.
            if (!Utils.isServiceRunning(DownloadManager.class, mainActivity) && downloadQueues.getList().size() < 2)
                try {
                    DownloadProgressVideo downloadVideo = downloadQueues.getTopVideo();
                    Intent intent = LMvdApp.getInstance().getDownloadIntent();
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
                }
            return null;
        });
    }
}
