/*
 * Counts videos in the background and reports four numbers to a listener: new videos, total size
 * of large files, total videos and number of large files. doInBackground walks the MediaStore
 * video table first, then the video files in STATUS_PATH. It falls back to NEW_STATUS_PATH only
 * when the first folder yields no files. A video counts as new when its date is after the
 * first-open time and the watched map does not mark it true. onPostExecute hands the counters to
 * the listener.
 */
package com.ixrovel.themelibrary;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import java.io.File;

public class VideoNewCountFetchTask extends CoroutineThread {
    /**
     * DATE_TAKEN feeds the new-video test, SIZE the large-file sum, and DATA the key for the
     * watched lookup.
     */
    public final String[] PROJECTION = new String[]{
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DATE_TAKEN,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.DATA,
    };
    int newCount = 0;
    int largeFileCount = 0;
    OnNewVideoCountFetchListener listener;
    Context context;
    /**
     * When false, no sizes are read, so totalSize and largeFileCount are not added to.
     */
    boolean includeSize;
    private long totalSize;
    private int totalCount;

    public VideoNewCountFetchTask(Context context, OnNewVideoCountFetchListener listener, boolean filespace) {
        this.listener = listener;
        this.context = context;
        this.includeSize = filespace;

    }

    @Override
    public void doInBackground() {

        // Without media access, nothing is counted.
        if (!ThemeUtils.hasMediaAccess(context)) return;

        totalSize = 0;
        totalCount = 0;

        // First-open time. A value of 0 or less turns off new-video counting, but totals and sizes
        // are still gathered.
        long c = AppThemePrefrences.getFirstOpenTime();
        long currentVal;
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            if (context != null) {
                cursor = context.getApplicationContext().getContentResolver().query(uri, PROJECTION, null, null, null);

                if (cursor != null) {
                    int colInd = -1;
                    colInd = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_TAKEN);
                    final int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);
                    final int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    if (cursor.moveToFirst()) {
                        do {
                            totalCount++;
                            if (c > 0){
                                currentVal = cursor.getLong(colInd);
                                String data = cursor.getString(dataIndex);
                                // Watched state is keyed by the path's int hashCode widened to
                                // long, and a missing or false entry counts as unwatched. For
                                // example, with c = 1000, an unwatched row dated 1500 adds one to
                                // newCount.
                                Object watch=WatchedVideoUtils.instance.getWatchedVideos(context).get((long) data.hashCode());
                                if (currentVal > c && (watch == null || !(Boolean) watch)) {
                                    newCount += 1;
                                }
                            }

                            if (includeSize) {
                                long size = cursor.getLong(sizeIndex);
                                // Only files strictly larger than the configured limit count as
                                // large; a file exactly at the limit is skipped.
                                if (size > RemotConfigUtils.cacheLimitBytes) {
                                    totalSize += size;
                                    largeFileCount += 1;
                                }
                            }

                        } while (cursor.moveToNext());
                    }
                }
            }
        }catch (Exception e){
        } finally {
            // Closes the cursor even after a query or read error; counts gathered before the error
            // are kept.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        /*Status counts*/
        File fl = new File(StorageUtils.STATUS_PATH);
        // Starts empty, so a missing folder, a null listing or a folder with no matching videos
        // all lead to the NEW_STATUS_PATH fallback.
        File[] list = new File[]{};
        try {
            if (fl.exists()) {
                File[] found = fl.listFiles(new VideoFileFilter());
                if (found != null) {
                    list = found;

                    for (File file : list) {
                        if (file != null && file.exists()) {
                            String path = file.getPath();
                            Object watch = WatchedVideoUtils.instance.getWatchedVideos(context).get((long) path.hashCode());
                            totalCount++;
                            // For files, lastModified takes the place of DATE_TAKEN and is
                            // compared against the same first-open time.
                            if (c > 0 && file.lastModified() > c && (watch == null || !(Boolean) watch)) {
                                newCount++;
                            }

                            if(includeSize){
                                long size= file.length();
                                if (size > RemotConfigUtils.cacheLimitBytes) {
                                    totalSize += size;
                                    largeFileCount += 1;
                                }
                            }

                        }

                    }
                }
            }
        } catch (Exception e) {
            MyLogsKt.logThrowable(e);

        }
        // Scans the second folder only when the first gave no files, so status videos are not
        // counted from both folders.
        if (list.length == 0) {
            File cfl = new File(StorageUtils.NEW_STATUS_PATH);

            try{
                if (cfl.exists()) {
                    File[] cList = cfl.listFiles(new VideoFileFilter());
                    if (cList != null) {

                        for (File file : cList) {

                            if (file != null && file.exists()) {
                                totalCount++;
                                String mPath = file.getPath();
                                Object watch=WatchedVideoUtils.instance.getWatchedVideos(context).get((long) mPath.hashCode());
                                if(c >0 && file.lastModified() > c && (watch == null || !(Boolean) watch)) {
                                    newCount++;
                                }
                                if(includeSize){
                                    long size= file.length();
                                    if (size > RemotConfigUtils.cacheLimitBytes) {
                                        totalSize += size;
                                        largeFileCount += 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e){

            }

        }
    }

    @Override
    public void onPostExecute() {
        // Passes the counters in the order new count, large-file size total, total count,
        // large-file count.
        if (listener != null) {
            listener.onNewVideoCountFetched(newCount,totalSize,totalCount,largeFileCount);
        }
    }
}
