/*
 * Runs a video scan off the main thread as queued background work and hands the result back
 * through a ResultReceiver. It reads the PATH, ALL, FILTER_DUPLICATE and receiver extras, lists
 * videos through RootHelper, logs how long that took, and sends the list under "fetchvideofiles"
 * with result code 8344, the code DistinctVideoListFragment's receiver checks for.
 */
package com.ixrovel.music.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import android.util.Log;

import com.velvodor.fenster.model.RootHelper;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.music.videoplayer.R;

import java.io.Serializable;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class FetchVideoFIleService extends JobIntentService {
    List<VideoFileInfo> videoFiles = new LinkedList<>();

    public static void start(Context context, Intent intent) {
        // Every request for this service is enqueued under job id 111.
        enqueueWork(context, FetchVideoFIleService.class, 111, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent == null)
            return;
        String path = intent.getStringExtra("PATH");
        // ALL defaults to true, so the whole-tree listing runs unless the caller passes false;
        // FILTER_DUPLICATE defaults to false.
        boolean all = intent.getBooleanExtra("ALL", true);
        boolean FILTER_DUPLICATE = intent.getBooleanExtra("FILTER_DUPLICATE", false);
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        try {
            long startime = Calendar.getInstance().getTimeInMillis();
            if (all)
                videoFiles = RootHelper.getVideoFilesList(path, R.array.video, true, false, FILTER_DUPLICATE);
            else
                videoFiles = RootHelper.getVideoFilesListFromFolder(path, R.array.video, true, false, FILTER_DUPLICATE);

            long endTime = Calendar.getInstance().getTimeInMillis();
            Log.d("@@#time " + videoFiles.size(), "" + (endTime - startime));

            Bundle bundle = new Bundle();
            // The receiving fragment casts this value back to a LinkedList.
            bundle.putSerializable("fetchvideofiles", (Serializable) videoFiles);
            receiver.send(8344, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
