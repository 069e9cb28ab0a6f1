/*
 * Loads a list of folders that hold audio files in the background, reading the MediaStore files
 * table and counting the files in each folder. From Android Q on, it selects every audio row with
 * a size above zero and groups the rows in Java by bucket id. On older versions it pushes a GROUP
 * BY on the parent column into the SQL and reads the count for each group. The last delivered list
 * is cached and delivered again on start. A content observer on the audio collection forces a
 * reload on change, from onStartLoading until reset or abandon.
 */
package com.ixrovel.music.folder;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;

import androidx.loader.content.AsyncTaskLoader;

import java.io.File;
import java.util.ArrayList;

public class AudioFolderLoader extends AsyncTaskLoader<ArrayList<FolderItem>> {

    /**
     * Set once in the constructor from the running SDK level. It picks both the query and the way
     * rows are turned into folders.
     */
    private boolean useModernQuery=false;

    /**
     * Holds the last list delivered while the loader was started. When null, onStartLoading must
     * run a query.
     */
    private ArrayList cachedResult;

    public AudioFolderLoader(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            useModernQuery = true;
        }
    }

    /**
     * Each string goes into the SQL column list as written, so the aggregate expressions yield a
     * count for each group. The legacy branch reads that count back through the count() column.
     */
    String[] legacyProjection = new String[] {
            " Distinct "+ MediaStore.Video.Media._ID + ", COUNT(" + MediaStore.Video.VideoColumns.DATA + ") AS totalFiles",
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Video.Media._ID,
            MediaStore.Files.FileColumns.PARENT,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            "count()"
    };

    String[] modernProjection = new String[] {
            MediaStore.Audio.Media.BUCKET_ID,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Video.Media._ID,
            MediaStore.Files.FileColumns.PARENT,
            MediaStore.Video.Media.DATA,
    };

    /**
     * The unbalanced parentheses close the provider's wrapping around the selection and open a
     * GROUP BY on parent, so each result row stands for one folder.
     */
    String legacySelection = MediaStore.Files.FileColumns.MEDIA_TYPE + " = " +
            MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO+") GROUP BY (" + MediaStore.Files.FileColumns.PARENT;

    /**
     * There is no grouping here: each audio file is its own row, and files of size 0 or less are
     * left out.
     */
    String modernSelection = MediaStore.Files.FileColumns.MEDIA_TYPE + " = " + MediaStore.Files
            .FileColumns.MEDIA_TYPE_AUDIO+" AND "+MediaStore.Audio.AudioColumns.SIZE+">0";

    String sortOrder= MediaStore.Files.FileColumns.DISPLAY_NAME + " ASC";

    /**
     * Returns an empty list when the query throws or gives no cursor. If the _id or data column is
     * missing, getColumnIndexOrThrow throws out of this method after the cursor has been closed.
     */
    private ArrayList queryFolders(Uri contentUri) {

        ArrayList folders = new ArrayList();

        Cursor cursor=null;

        try {

            if (useModernQuery) {
                cursor = getContext()
                        .getContentResolver()
                        .query(contentUri, modernProjection, modernSelection, null, sortOrder);
            } else {
                cursor = getContext()
                        .getContentResolver()
                        .query(contentUri, legacyProjection, legacySelection, null, sortOrder);
            }

            if (cursor == null) {
                return folders;
            }


        } catch (Exception e) {
            return folders;
        }

        // Maps bucket id to its FolderItem on the modern path only. SparseArray keeps its keys
        // sorted, so folders come out in ascending bucket-id order rather than by display name.
        SparseArray map = new SparseArray();
        try {
            int  idCol = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int  title= cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

            if (cursor.moveToFirst()) {

                do {

                    try {

                        if (useModernQuery) {
                            // The first row of a bucket creates its item with count 1 and fixes
                            // its id and path, and each later row only adds one. For example,
                            // three audio rows in bucket 7 give a single item with fileCount 3.
                            int bucketId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.BUCKET_ID));
                            FolderItem item = (FolderItem)map.get(bucketId);

                            if (item == null) {
                                item = new FolderItem();
                                item.id=cursor.getString(idCol);
                                item.filePath=cursor.getString(title);
                                // The folder name and path come from the file's parent directory,
                                // so /storage/emulated/0/Music/a.mp3 gives Music and
                                // /storage/emulated/0/Music. A null path, or one without a parent,
                                // throws here, and the catch below logs the row and skips it.
                                File f = new File(cursor.getString(title));
                                item.folderName =  f.getParentFile().getName();
                                item.folderPath = f.getParentFile().getPath();
                                item.fileCount = 1;
                                map.append(bucketId, item);
                            } else {
                                item.fileCount += 1;
                            }

                        } else {

                            // Each legacy row is already one folder, so its file count comes
                            // straight from the count() column.
                            FolderItem item = new FolderItem();
                            item.id=cursor.getString(idCol);
                            item.filePath=cursor.getString(title);
                            File f = new File(cursor.getString(title));
                            item.folderName =  f.getParentFile().getName();
                            item.folderPath = f.getParentFile().getPath();
                            item.fileCount = cursor.getInt(cursor.getColumnIndexOrThrow("count()"));
                            folders.add(item);

                        }
                    } catch (Exception e) {
                        // Errors are caught per row, so one bad row does not stop the rest of the
                        // folders from loading.
                        Log.d("Error in Audio folder", e.toString());
                    }

                }
                while (cursor.moveToNext());

            }
        } finally {
            // Runs even when a column lookup throws, so the cursor is closed once it has been
            // obtained.
            cursor.close();
        }

        if (useModernQuery) {

            if (map.size() > 0) {
                for (int i = 0; i < map.size(); i++) {
                    final FolderItem folder = (FolderItem)map.valueAt(i);
                    folders.add(folder);
                }
            }

        }

        return folders;
    }

    private ArrayList loadFolders() {
        // The external volume's files table holds every media type, and the selections above
        // narrow it to audio.
        Uri contentUri = MediaStore.Files.getContentUri("external");
        return queryFolders(contentUri);
    }

    private final ForceLoadContentObserver contentObserver = new ForceLoadContentObserver();
    private boolean observerRegistered = false;

    /**
     * The flag stops the observer from being registered a second time across repeated starts.
     */
    private void registerObserver() {
        if (!observerRegistered) {
            getContext()
             .getContentResolver()
            .registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, false, contentObserver);
            observerRegistered = true;
        }
    }

    private void unregisterObserver() {
        if (observerRegistered) {
            observerRegistered = false;
            getContext().getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    @Override
    public void deliverResult(ArrayList data) {
        // A result that arrives after reset or while stopped is dropped, and the cache is left as
        // it was.
        if(!isReset() && isStarted()) {
            cachedResult = data;
            super.deliverResult(data);
        }
    }

    @Override
    public ArrayList loadInBackground() {
        return loadFolders();
    }

    @Override
    protected void onAbandon() {
        super.onAbandon();
        unregisterObserver();
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        // Clearing the cache makes the next start run a fresh query instead of redelivering old
        // data.
        cachedResult = null;
        unregisterObserver();
    }

    @Override
    protected void onStartLoading() {
        // The cached list is delivered at once. A new query runs only if the observer reported a
        // change since the last load or nothing is cached yet.
        if (cachedResult != null) {
            deliverResult(cachedResult);
        }
        if (takeContentChanged() || cachedResult == null) {
            forceLoad();
        }
        registerObserver();
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

}
