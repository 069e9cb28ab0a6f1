/*
 * Queries the external media store for image and video rows, newest first by date added, and turns
 * the first three rows that have a file path into widget slots. doInBackground runs the query and
 * fills the result list. onPostExecute then passes that same list to the listener given at
 * construction. WidgetInfo pairs each path with a URI flag and a flag for drawing the play
 * placeholder. A missing cursor or any query error leaves the list short or empty instead of
 * failing.
 */
package com.ixrovel.music.widget;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixrovel.themelibrary.CoroutineThread;

import java.util.ArrayList;

/**
 * Finds the three newest videos and photos in the media store for the recent-media widgets and
 * hands them to the widget on the main thread.
 */
public class FetchRecentVideoOrPhoto extends CoroutineThread {

    public interface OnRecentDataFetched {
        void onRecentDataFetched(ArrayList<WidgetInfo> widgetInfo);
    }

    /**
     * One widget slot. Videos show the play placeholder over their thumbnail.
     */
    public static class WidgetInfo {
        /**
         * DATA column value of the media row; the uri flag tells readers whether to treat it as a
         * URI instead.
         */
        private final String path;
        private final boolean uri;
        private final boolean video;

        WidgetInfo(String path, boolean uri, boolean video) {
            this.path = path;
            this.uri = uri;
            this.video = video;
        }

        public String getPath() {
            return path;
        }

        public boolean isUri() {
            return uri;
        }

        public boolean showPlaceholder() {
            return video;
        }
    }

    /**
     * The loop in doInBackground stops adding once this many slots are filled.
     */
    private static final int MAX_ITEMS = 3;

    private final Context context;
    private final OnRecentDataFetched listener;
    /**
     * Filled only by doInBackground and handed as-is to the listener, so onPostExecute passes on
     * whatever the scan collected.
     */
    private final ArrayList<WidgetInfo> result = new ArrayList<>();

    public FetchRecentVideoOrPhoto(Context context, OnRecentDataFetched listener) {
        // The application context keeps this task from holding on to a caller's activity while the
        // query runs.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public void doInBackground() {
        Uri files = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE};
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        String[] args = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        // try-with-resources closes the cursor on every path, including the early return and the
        // catch.
        try (Cursor cursor = context.getContentResolver().query(files, projection, selection, args,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return;
            }
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            int typeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE);
            // Rows with a null path are skipped and don't use up a slot. For example, rows of
            // video, photo with null path, photo and video give slots of video, photo and video.
            while (cursor.moveToNext() && result.size() < MAX_ITEMS) {
                String path = cursor.getString(pathColumn);
                if (path != null) {
                    // The selection admits only video and image rows, so false here always means a
                    // photo, which gets no placeholder.
                    boolean video = cursor.getInt(typeColumn) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                    result.add(new WidgetInfo(path, false, video));
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPostExecute() {
        // With no listener the collected slots are simply dropped.
        if (listener != null) {
            listener.onRecentDataFetched(result);
        }
    }
}
