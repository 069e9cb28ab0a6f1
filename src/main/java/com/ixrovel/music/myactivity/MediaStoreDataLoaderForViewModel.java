/*
 * Builds the list of photo items for a gallery screen, picking its source from the loader's
 * settings. A private-source setting or a folder path skips the database and returns PhotoHelper's
 * hidden-file or directory listing. Otherwise the image MediaStore is queried, optionally limited
 * to bucket ids, and each row becomes a MediaStoreData. Those items are filtered by file presence,
 * optionally given a duplicate hash, and may be joined by status or Telegram directory files.
 * getImages is the public entry and checks media access first; every path then runs through
 * queryMedia, which reads its settings from the instance fields.
 */
package com.ixrovel.music.myactivity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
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

public class MediaStoreDataLoaderForViewModel{

    /**
     * Columns read for each row. Every column looked up below with getColumnIndexOrThrow must be
     * listed here, or the lookup throws and the catch returns an empty list.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.MediaColumns._ID,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.ORIENTATION};

    private FILE_MIME_TYPE mimeType;
    private Context context;
    private long modifiedAfter;
    private boolean filterByModified;
    private String folderPath;
    private boolean findDuplicates;
    /**
     * Null means no bucket filter, and it also lets the folder-path shortcut and the Telegram
     * append run. A non-null empty array queries the whole library but skips both of those.
     */
    private String[] bucketIds;
    private boolean ignored=false;


    private boolean usePhotoHelperByType=false;
    /**
     * Only the exact value COMING_FROM_PRIVATE matters, and it takes precedence over every other
     * setting in queryMedia.
     */
    private String source="";
    /**
     * When true, status and Telegram files are merged into the MediaStore result, and the
     * folder-path shortcut is bypassed.
     */
    private boolean includeStatuses = false;

    /**
     * Only the context, the bucket filter and the duplicate flag are set here; every other setting
     * keeps its field default.
     */
    public MediaStoreDataLoaderForViewModel(Context context, String[] bucketIds, boolean findDuplicates)
    {
        this.context=context;
        this.bucketIds=bucketIds;
        this.findDuplicates=findDuplicates;
    }

    /**
     * Returns the first source whose condition matches: private files, then a folder listing, then
     * a by-type listing, and otherwise a MediaStore query. Only the query path uses the
     * column-name parameters.
     */
    private List queryMedia(
            Uri contentUri, String[] projection,
            String orderBy, String idCol, String dateCol,
            String dateModifiedCol, String mimeCol,
            String orientationCol, MediaStoreData.Type type) {
        if(!TextUtils.isEmpty(source)  && source.equals("COMING_FROM_PRIVATE")) {
            if(ThemeUtils.isNewUserOnAndroid11(context))
                return PhotoHelper.getHiderFiles(context);
            else return  PhotoHelper.getFilesInDirectory(folderPath, true, false);
        }
        // A folder path with no bucket filter reads the directory directly. On Android 11 and
        // above that holds only for the downloaded-video and statuses folders; any other folder
        // returns the WhatsApp status list instead.
        if(!TextUtils.isEmpty(folderPath) && bucketIds==null && !includeStatuses)

        {
            if(!ThemeUtils.isAndroid11OrHigher() || folderPath.contains(StorageUtils.getPublicDownloadedVideoStorageDir().getAbsolutePath())
                    || folderPath.equals(StorageUtils.getStatusesStorageDir(context).getAbsolutePath()))
                return PhotoHelper.getFilesInDirectory(folderPath, false, false);
            else return  PhotoHelper.getWhatsAppStatusFiles(context);
        }

        // Stored last-open time in milliseconds. A value of zero or less turns off the new-file
        // label below.
        long last_open_time = AppThemePrefrences.readLong(context,"LASTOPENTIME");
         if(usePhotoHelperByType){
             return PhotoHelper.getMediaFilesByType(context,mimeType);
        }


        List data = new ArrayList<>();
        Cursor cursor=null;
        try {
            // Bucket ids are bound as selection arguments, one BUCKET_ID placeholder each.
            // Without ids, the whole collection is returned. Either way, rows come newest first by
            // the orderBy column.
            if (bucketIds != null && bucketIds.length > 0) {
                cursor = context.getContentResolver().query(
                        contentUri,
                        projection,
                        MediaStore.Images.Media.BUCKET_ID + " IN (" + TextUtils.join(",", Collections.nCopies(bucketIds.length, "?")) + ")",
                        bucketIds,
                        orderBy + " DESC");
            } else {
                cursor = context.getContentResolver().query(
                        contentUri,
                        projection,
                        null,
                        null,
                        orderBy + " DESC");
            }

            if (cursor == null) {
                return data;
            }
            // Above 1500 rows the per-file existence and size checks are skipped. A cursor of
            // exactly 1500 rows is still checked.
            boolean isOLDCursor = cursor.getCount()>1500;

            int columnId = cursor.getColumnIndexOrThrow(idCol);
            int columnData = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            int columnDate = cursor.getColumnIndexOrThrow(dateCol);
            int columnDateModified = cursor.getColumnIndexOrThrow(dateModifiedCol);
            int columnMime = cursor.getColumnIndex(mimeCol);
            int columnOrientation = cursor.getColumnIndexOrThrow(orientationCol);
            int columnSize = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);


            while (cursor.moveToNext()) {
                long id = cursor.getLong(columnId);
                long dateTaken = cursor.getLong(columnDate);
                String mimeType = cursor.getString(columnMime);
                long dateModified = cursor.getLong(columnDateModified);
                int orientation = cursor.getInt(columnOrientation);
                String filePath = cursor.getString(columnData);
                long size = cursor.getLong(columnSize);
                // dateModified is in seconds and the stored time is in milliseconds, hence the
                // multiply by 1000. For example, a row modified at 2000 s becomes 2,000,000 ms and
                // is labeled when the last open time is 1,500,000 ms.
                String isNewFile = (last_open_time > 0 && (dateModified * 1000) > last_open_time) ? context.getString(R.string.new_playlist) : "";

                // The content URI is always built under the external images collection, whatever
                // contentUri was queried.
                Uri baseUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);

                String contentUrl = baseUri.toString();
                // The item stores dateModified in milliseconds, and its date header is formatted
                // from dateTaken.
                PhotoBaseFile photoItem = new MediaStoreData(id, filePath, size,mimeType, dateTaken, dateModified * 1000, orientation,
                        Utils.formatDateHeader(dateTaken),isNewFile,contentUrl);
                photoItem.setFindDuplicate(findDuplicates);
                // The hash is computed for each row that has a path before the presence filters
                // run, so rows that are later dropped still have their hash computed.
                if (findDuplicates && !TextUtils.isEmpty(filePath)) {
                    photoItem.setFileHash(PhotoFileUtils.computeFileHash(new File(filePath),0));
                    photoItem.increment();
                }
                if (!TextUtils.isEmpty(filePath))
                {
                    // Large cursors skip the per-file existence check
                    if (isOLDCursor) {
                        if(filterByModified)
                        {
                            if(size>modifiedAfter) {
                                data.add(photoItem);
                            }
                        }
                        else
                        {
                            data.add(photoItem);
                        }
                    } else {
                        // Small cursors keep only rows whose file exists on disk and is non-empty.
                        if (new File(filePath).exists() && size>0) {
                            if(filterByModified)
                            {
                                if(size>modifiedAfter) {
                                    data.add(photoItem);
                                }
                            }
                            else
                            {
                                data.add(photoItem);
                            }

                        }
                    }
                }

            }
            // Status and Telegram files are appended after the MediaStore rows, and the combined
            // list is re-sorted by modification date, newest first, replacing the query order.
            if(includeStatuses)
            {
                List whatsappFiles = ThemeUtils.isAndroid11OrHigher()
                        ? PhotoHelper.getWhatsAppStatusFiles(context)
                        : PhotoHelper.getFilesInDirectory(StorageUtils.STATUS_PATH, false, false);

                List telegramImage = PhotoHelper.getFilesInDirectory(StorageUtils.TELEGRAM_IMAGE_PATH,false,false);
                data.addAll(telegramImage);
                data.addAll(whatsappFiles);
                Collections.sort(data, new Comparator<MediaStoreData>() {
                    @Override
                    public int compare(MediaStoreData o1, MediaStoreData o2) {
                        // A null on either side compares as equal, so the sort does not throw on
                        // null entries.
                        if (o2 == null || o1 == null) {
                            return 0; // Avoid exception during sorting
                        }
                        return o2.getDateModified().compareTo(o1.getDateModified());
                    }
                });

            }

            else
            {
                // Without a bucket filter, Telegram images are added at the end, after the
                // MediaStore rows, and the list is not re-sorted.
                if(bucketIds==null) {

                    List telegramImage = PhotoHelper.getFilesInDirectory(StorageUtils.TELEGRAM_IMAGE_PATH,false,true);
                    if(telegramImage != null && telegramImage.size() > 0)
                    {
                        data.addAll(telegramImage);
                    }

                }
            }

        }
        catch (Exception | Error ignored1)
        {
        }
        finally {
            // The cursor is closed on every exit path, including after a failure that the catch
            // swallowed.
            if(cursor != null) {
                cursor.close();
            }
        }

        // Returns the items collected before any swallowed exception or error. The list is empty
        // when the cursor was null or no row passed the filters.
        return data;



    }

    /**
     * Images are ordered by _ID descending, so the most recently inserted rows come first; _ID
     * also serves as the id column.
     */
    private List queryImages() {
        return queryMedia(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                MediaStore.MediaColumns._ID,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.ORIENTATION,
                MediaStoreData.Type.IMAGE);
    }

    public List getImages() {
        // Without media access the method logs and returns null rather than an empty list, so
        // callers must check for null.
        if(ThemeUtils.hasMediaAccess(context)) {
            return queryImages();
        }else {
            MyLogsKt.logThrowable(new Throwable("Read file permission required"));
            return null;
        }
    }

    }
