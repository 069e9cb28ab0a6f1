/*
 * Background loader that queries the media store for videos and turns each row into a
 * VideoFileInfo. When bucket ids are given, the query is limited to those buckets with one bound
 * placeholder per id; otherwise it returns every video. The finished list is cached in
 * deliverResult, so a restarted loader hands back the cache at once and queries again only if
 * content has changed or nothing is cached.
 */
package com.velvodor.fenster.videodata;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.ixrovel.themelibrary.MyLogsKt;
import com.velvodor.fenster.model.FileSpecUtils;
import com.velvodor.fenster.model.VideoFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the media store videos of the given buckets (all videos when there are none), newest
 * first.
 */
public class VideoDataLoader extends AsyncTaskLoader<List<VideoFileInfo>> {

    /**
     * The column order is fixed; loadInBackground reads the columns by index 0 to 5, so reordering
     * this array changes what each field receives.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.MediaColumns._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE};

    private final String[] bucketIds;
    private final boolean findDuplicates;
    /**
     * Last list delivered, kept even while the loader is stopped so onStartLoading can redeliver
     * it.
     */
    private List<VideoFileInfo> cached;

    public VideoDataLoader(Context context, String[] bucketIds, boolean findDuplicates) {
        super(context);
        this.bucketIds = bucketIds;
        this.findDuplicates = findDuplicates;
    }

    @Nullable
    @Override
    public List<VideoFileInfo> loadInBackground() {
        List<VideoFileInfo> videos = new ArrayList<>();
        String selection = null;
        if (bucketIds != null && bucketIds.length > 0) {
            StringBuilder placeholders = new StringBuilder();
            // For three bucket ids this builds "?,?,?", and the ids are then passed as the
            // selection arguments rather than joined into the SQL.
            for (int i = 0; i < bucketIds.length; i++) {
                placeholders.append(i == 0 ? "?" : ",?");
            }
            selection = MediaStore.Video.Media.BUCKET_ID + " IN (" + placeholders + ")";
        }
        try (Cursor c = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, selection == null ? null : bucketIds,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            // A null cursor gives an empty list rather than null.
            if (c == null) {
                return videos;
            }
            while (c.moveToNext()) {
                VideoFileInfo info = new VideoFileInfo();
                info.row_ID = c.getLong(0);
                info.file_name = c.getString(1);
                info.file_path = c.getString(2);
                info.fileLocation = info.file_path;
                // The media store keeps DATE_MODIFIED in seconds, so it is multiplied by 1000 to
                // get milliseconds.
                info.createdTime = c.getLong(3) * 1000;
                info.setFindDuplicate(findDuplicates);
                // Size is column 5 and duration is column 4, in the order getInfo takes them.
                info.setFileInfo(FileSpecUtils.getInfo(c.getLong(5), c.getLong(4), 1));
                info.increment();
                videos.add(info);
            }
        } catch (Exception e) {
            // Any failure is logged, and the rows already added are still returned.
            MyLogsKt.logThrowable(e);
        }
        return videos;
    }

    @Override
    public void deliverResult(@Nullable List<VideoFileInfo> data) {
        cached = data;
        // The result is cached even while stopped, but it is handed on only to a started loader.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (cached != null) {
            deliverResult(cached);
        }
        // takeContentChanged also clears the changed flag, so one change triggers exactly one
        // reload.
        if (takeContentChanged() || cached == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
