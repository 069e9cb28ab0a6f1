/*
 * Loads the gallery's image list off the main thread as an androidx AsyncTaskLoader and hands it
 * back across the loader lifecycle. queryMedia picks the source from constructor state: the
 * private source or a plain folder path is served by PhotoHelper file listings, privateMode by a
 * MIME-type lookup, and otherwise the MediaStore images table is queried and filtered row by row.
 * That result is then extended with files from TELEGRAM_IMAGE_PATH and, optionally, status files.
 * onStartLoading returns the cached loadedData at once, forces a fresh load when content changed
 * or nothing is cached, and registers a content observer so later image changes trigger reloads;
 * onReset and onAbandon drop that observer.
 */
package com.ixrovel.photosgallery.mediadatastore;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.ixrovel.photosgallery.model.PhotoBaseFile;
import com.ixrovel.photosgallery.model.PhotoFileUtils;
import com.ixrovel.photosgallery.photo.FILE_MIME_TYPE;
import com.ixrovel.photosgallery.photo.PhotoHelper;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaStoreDataLoader extends AsyncTaskLoader<List<MediaStoreData>> {

    /**
     * Columns fetched for each image row; queryMedia looks each one up by name, so the column
     * names passed to it must appear here.
     */
    private static final String[] PROJECTION = {

            MediaStore.MediaColumns._ID, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.ORIENTATION


    };

    @SuppressWarnings("FieldCanBeLocal")
    private final Loader.ForceLoadContentObserver contentObserver;
    private final Context context;
    /**
     * When enabled, dateThreshold is compared against each file's byte size, not its date, and
     * only files strictly larger pass.
     */
    private boolean dateFilterEnabled;
    private long dateThreshold;
    private String[] bucketIds = null;
    private boolean findDuplicate;
    private boolean privateMode = false;
    private boolean observerRegistered;
    /**
     * Only the value "COMING_FROM_PRIVATE" changes behaviour; it sends queryMedia to the private
     * file listings.
     */
    private String source = "";
    private String folderPath;
    private FILE_MIME_TYPE mimeType;
    /**
     * Last delivered result, delivered again on restart and cleared by onReset; null means the
     * next start must load.
     */
    private List loadedData;
    private boolean includeStatuses = false;


    public MediaStoreDataLoader(Context context, String[] bucketIds, boolean findDuplicate) {
        super(context);
        this.contentObserver = new ForceLoadContentObserver();
        this.observerRegistered = false;
        this.context = context;
        this.bucketIds = bucketIds;
        this.findDuplicate = findDuplicate;
    }

    public MediaStoreDataLoader(Context context, String[] bucketIds, boolean findDuplicate, boolean privateRemovedMode, String folderPath, FILE_MIME_TYPE img, String source, boolean allowStatus) {
        super(context);
        this.contentObserver = new ForceLoadContentObserver();
        this.observerRegistered = false;
        this.context = context;
        this.bucketIds = bucketIds;
        this.findDuplicate = findDuplicate;
        this.privateMode = privateRemovedMode;
        this.mimeType = img;
        this.source = source;
        this.folderPath = folderPath;
        this.includeStatuses = allowStatus;
    }

    /**
     * Leaves bucketIds, folderPath and source at their defaults, so loads take the full MediaStore
     * path and append the TELEGRAM_IMAGE_PATH files.
     */
    public MediaStoreDataLoader(Context context, boolean dateFilterEnabled, long dateThreshold) {
        super(context);
        this.dateFilterEnabled = dateFilterEnabled;
        this.dateThreshold = dateThreshold;
        this.context = context;
        this.contentObserver = new ForceLoadContentObserver();
    }

    /**
     * The early branches return PhotoHelper lists without opening a cursor; only the final path
     * queries MediaStore, with orderBy as the column sorted descending.
     */
    private List queryMedia(Uri uri, String[] columns, String orderBy, String idColumnName, String dateTakenColumn, String dateModifiedColumn, String mimeTypeColumn, String orientationColumn, MediaStoreData.Type type) {
        if (!TextUtils.isEmpty(source) && source.equals("COMING_FROM_PRIVATE")) {
          if(ThemeUtils.usesScopedPrivateStorage(context))
          {
              return PhotoHelper.getHiderFiles(context);
          }
          return PhotoHelper.getFilesInDirectory(folderPath, true, false);
        }
        else if(!TextUtils.isEmpty(folderPath) && bucketIds== null && !includeStatuses)
        {
            // Under scoped storage, the WhatsApp statuses folder is served by getWhatsAppStatusFiles
            // instead of a folder listing.
            if(ThemeUtils.isScopedStorage() && folderPath.equals(StorageUtils.NEW_STATUS_PATH))
            {
                return PhotoHelper.getWhatsAppStatusFiles(context);
            }
            return PhotoHelper.getFilesInDirectory(folderPath, false, false);
        }

        // Stored time of the last app open, in milliseconds; a value of zero or below leaves every
        // row untagged.
        long lastOpenAppTime = AppThemePrefrences.getLong(context, "LASTOPENTIME");

        if(privateMode) {
            return PhotoHelper.getMediaFilesByType(getContext(), mimeType);
        }

        List mediaStoreFileList = new ArrayList();
        Cursor cursor = null;
        try {
            // A non-empty bucketIds array binds to the single bucket_id placeholder, which limits
            // rows to that album; either way rows arrive in descending order of the given column.
            if (bucketIds != null && bucketIds.length > 0) {
                cursor = getContext().getContentResolver().query(uri, columns, "bucket_id=?", bucketIds, orderBy + " DESC");
            } else {
                cursor = getContext().getContentResolver().query(uri, columns, null, null, orderBy + " DESC");
            }
            int checkFiles = 0;
            // A null cursor yields an empty list, and the finally block has nothing to close.
            if (cursor == null) {
                return mediaStoreFileList;
            }

            // Existence is only checked on disk for small result sets
            checkFiles = cursor.getCount() > 1500 ? 0 : 1;

            int idColumn = cursor.getColumnIndexOrThrow(idColumnName);
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            int dateTakenColumnIndex = cursor.getColumnIndexOrThrow(dateTakenColumn);
            int dateModifiedColumnIndex = cursor.getColumnIndexOrThrow(dateModifiedColumn);
            int mimeTypeIndex = cursor.getColumnIndex(mimeTypeColumn);
            int orientationColumnIndex = cursor.getColumnIndexOrThrow(orientationColumn);
            int sizeColIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
            Log.d("query_tag", "query: 215");
            // Each row becomes a MediaStoreData whose dateModified is converted from seconds to
            // milliseconds and whose uri is the row id appended to the images content URI.
            while (cursor.moveToNext()) {
                long rowId = cursor.getLong(idColumn);
                long dateTaken = cursor.getLong(dateTakenColumnIndex);
                String mimeType = cursor.getString(mimeTypeIndex);
                long dateModified = cursor.getLong(dateModifiedColumnIndex);
                int orientation = cursor.getInt(orientationColumnIndex);
                String uriPath = cursor.getString(pathColumn);
                long size = cursor.getLong(sizeColIndex);
                String statusNewTag = "";
                // A row is tagged new when it was modified after the last app open: with
                // dateModified 1,700 seconds, lastMillis is 1,700,000, so a stored time of
                // 1,600,000 tags it and 1,800,000 does not.
                if (lastOpenAppTime > 0) {
                    final long lastMillis = dateModified * 1000;
                    if (lastMillis > lastOpenAppTime) {
                        statusNewTag = context.getString(R.string.new_playlist);
                    }
                }
                Uri uriPathFull = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + rowId);
                PhotoBaseFile iaModelFile = new MediaStoreData(rowId, uriPath, size, mimeType,  dateTaken, dateModified*1000, orientation, Utils.formatDateHeader(
                        dateTaken), statusNewTag, uriPathFull.toString());

                // The flag is copied onto every entry before hashing, so equals and hashCode on
                // these entries compare by the computed file hash.
                iaModelFile.setFindDuplicate(findDuplicate);
                if (findDuplicate) {
                    iaModelFile.setFileHash(PhotoFileUtils.computeFileHash(new File(uriPath), 0));
                    iaModelFile.increment();
                }
                // Rows with an empty path are dropped. For results of 1,500 rows or fewer, each
                // file must also exist on disk and have a positive size; from 1,501 rows on, those
                // checks are skipped and only the size threshold applies.
                if (!TextUtils.isEmpty(uriPath)) {

                    if (checkFiles == 1) {
                        if (new File(uriPath).exists() && size > 0 && (!dateFilterEnabled || size > dateThreshold)) {
                            mediaStoreFileList.add(iaModelFile);

                        }
                    } else {
                        if(dateFilterEnabled) {
                            if(size > dateThreshold){
                                mediaStoreFileList.add(iaModelFile);
                            }
                        }else {
                            mediaStoreFileList.add(iaModelFile);
                        }

                    }
                }

            }
            // With statuses allowed, TELEGRAM_IMAGE_PATH files and status files are appended
            // without the size threshold, and the whole list is re-sorted by dateModified, newest
            // first, which replaces the _ID order.
            if (includeStatuses) {
                List statusFiles;
                    if(ThemeUtils.isScopedStorage())
                    {
                        statusFiles = PhotoHelper.getWhatsAppStatusFiles(context);
                    }
                    else
                    {
                        statusFiles = PhotoHelper.getFilesInDirectory(StorageUtils.STATUS_PATH, false, false);
                    }

                    mediaStoreFileList.addAll(PhotoHelper.getFilesInDirectory(StorageUtils.TELEGRAM_IMAGE_PATH, false, false));

                    mediaStoreFileList.addAll(statusFiles);
                    Collections.sort(mediaStoreFileList, new Comparator<MediaStoreData>() {
                        @Override
                        public int compare(MediaStoreData fileFirst, MediaStoreData fileSec) {
                            if (fileSec != null && fileFirst != null) {
                                return fileSec.getDateModified().compareTo(fileFirst.getDateModified());
                            }
                            return 0;
                        }
                    });
            } else if (bucketIds == null) {
                // Without album filtering, TELEGRAM_IMAGE_PATH files are appended after the
                // MediaStore rows, unsorted, but they are subject to the same size threshold.
                List telegramFiles = PhotoHelper.getFilesInDirectory(StorageUtils.TELEGRAM_IMAGE_PATH, false, false);
                if (!telegramFiles.isEmpty()){
                    for (Object tMediaStoreData : telegramFiles) {
                        if (dateFilterEnabled && ((MediaStoreData)tMediaStoreData).size <= dateThreshold)
                        {
                            continue;
                        }
                        mediaStoreFileList.add((MediaStoreData)tMediaStoreData);
                    }
                }

            }
        }catch (Error e) {

        }catch (Exception e) {
            // A thrown Error or Exception ends the scan early and the rows gathered so far are
            // returned; the finally block still closes the cursor.
            return mediaStoreFileList;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mediaStoreFileList;
    }

    /**
     * Passes _ID as the sort column, so MediaStore rows arrive highest _ID first.
     */
    private List queryImages() {
        return queryMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.Media._ID, MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.ORIENTATION, MediaStoreData.Type.IMAGE);
    }

    /**
     * Guarded by observerRegistered so repeated starts register only once; a failed registration
     * is ignored and leaves the flag false, so a later start tries again.
     */
    private void registerObserver() {
        try {
            if (!this.observerRegistered) {
                this.getContext().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.contentObserver);

                this.observerRegistered = true;
            }
        } catch (Exception ignored) {

        }
    }

    private void unregisterObserver() {
        if (this.observerRegistered) {
            this.observerRegistered = false;
            this.getContext().getContentResolver().unregisterContentObserver(this.contentObserver);

        }
    }

    /**
     * Results that arrive after reset or while stopped are discarded and not cached, which leaves
     * loadedData as it was.
     */
    @Override
    public void deliverResult(List data) {
        if (!this.isReset() && this.isStarted()) {
            this.loadedData = data;
            super.deliverResult(data);
        }
    }

    @Override
    public List loadInBackground() {
        // Without read permission the exception is logged and null is returned; deliverResult then
        // caches null, so each later start loads again.
        if(ThemeUtils.hasReadStoragePermission(context)) {
            return queryImages();
        } else {
            Throwable t = new Throwable("Read file permission required");
            MyLogsKt.logException(t);
            return null;
        }
    }

    @Override
    protected void onAbandon() {
        super.onAbandon();
        this.unregisterObserver();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Cancels any running load before the cache is cleared; deliverResult also rejects results
        // once the loader is reset.
        this.onStopLoading();
        this.loadedData = null;
        this.unregisterObserver();
    }

    @Override
    protected void onStartLoading() {
        // Cached data is delivered at once; takeContentChanged also clears the pending-change
        // flag, so a change seen while stopped triggers one reload.
        if (this.loadedData != null)  {
            this.deliverResult(this.loadedData);
        }
        if (this.takeContentChanged() || this.loadedData == null) {
            try {
                this.forceLoad();
            } catch (Throwable e) {
            }
        }

        this.registerObserver();
    }

    @Override
    protected void onStopLoading() {
        // Only cancels the running load; the observer stays registered until onAbandon or onReset,
        // so changes made while stopped still mark content as changed.
        this.cancelLoad();
    }
}
