package com.ixrovel.music.jobschedular;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.ixrovel.music.asynctask.FetchRecentPhotoOrVideoInfo;

/**
 * Scheduled job that looks for media added since the app was last opened and posts the
 * recent-media notification when it finds any.
 */
public class FetchLastAddedDataService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        new FetchRecentPhotoOrVideoInfo(getApplicationContext(), null).execute();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
