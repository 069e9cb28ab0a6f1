/*
 * Gathers gallery entries from several storage sources: folders that MediaStore lists as holding a
 * .nomedia marker, a hider tree URI, WhatsApp and Telegram status folders, and arbitrary
 * directories. Each source yields either MediaStoreData items or one AlbumModel summary.
 * File-system sources pick names with the FilenameFilter classes, while tree-URI sources use
 * DocumentFile and check MIME types. getFilePathFromUri and getDataColumn turn document and
 * content URIs back into file paths where a provider allows it. File times are compared with a
 * stored or passed last-open time to flag new items, and RemotConfigUtils.cacheTrimBytes sets the
 * size above which files count toward album totals or survive the miniFile option.
 */
package com.ixrovel.photosgallery.photo;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.model.AlbumModel;
import com.ixrovel.photosgallery.model.PhotoBaseFile;
import com.ixrovel.photosgallery.utils.Utils;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds no instance state: every member is static, and each call works only from its arguments,
 * stored preferences and storage.
 */
public class PhotoHelper {

    //File extension
    public static final String[] IMAGE_EXTENSIONS = new String[]{
            "jpg",
            "jpeg",
            "png"
    };
    //Video Extension
    public static final String[] VIDEO_EXTENSIONS = new String[]{
            "mp4", "mp4v", "avi", "asf", "avchd", "dav", "arf", "ts", "mov", "qt", "trc", "dv4", "dv4", "mpg", "mpeg", "mpeg4", "webm", "ogv",
            "vp9", "vob", "3gp", "riff", "m2ts", "m3u", "avc", "mkv", "flv", "wmv", "divx", "swf"
    };

    /**
     * Reads the _data column, which holds a file path, from the first row the query returns; a
     * null cursor or an empty result gives null. getColumnIndexOrThrow throws when the provider
     * does not expose _data, and the finally block closes the cursor on both the return path and
     * the throw path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Lists files straight from disk in every folder MediaStore reports as holding a .nomedia
     * marker, because files in such folders are missing from the normal media tables. The filter
     * defaults to video and is replaced only for IMAGE or AUDIO. A folder matched by several
     * .nomedia rows is listed once per row, so its files are added that many times.
     */
    public static List getMediaFilesByType(Context mContext ,FILE_MIME_TYPE mediaType)
    {
        // This value is read once and compared with each file's lastModified in milliseconds. For
        // example, with lastOpen 1000, a file modified at 1500 is named with the new_playlist
        // string, and a file modified at 900 keeps "".
        long lastOpen  = AppThemePrefrences.readLong(mContext, "LASTOPENTIME");
        FilenameFilter fileNamesFilter = new VideoFileFilter();
        if(mediaType == FILE_MIME_TYPE.IMAGE)
        {
            fileNamesFilter = new ImageFileFilter();
        }
        else if(mediaType == FILE_MIME_TYPE.AUDIO)
        {
            fileNamesFilter = new AudioFileFilter();
        }
        List<PhotoBaseFile> mediaFiles = new ArrayList<>();

        // Selects non-media rows whose title contains ".nomedia" anywhere, because the LIKE
        // pattern has a wildcard on both sides, so "x.nomedia.bak" also matches. The exists check
        // further down drops rows whose file is gone.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE +
                "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE +
                " AND " + MediaStore.MediaColumns.TITLE + " LIKE ?";

        String[] selectionArgs = new String[]{
                "%" + ".nomedia" + "%"
        };
        // The query sits outside the try block, so an exception it throws reaches the caller,
        // while a null cursor simply leaves the list empty.
        Cursor nomediaCursor = mContext.getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA},
                selection,
                selectionArgs,
                null);
        if (nomediaCursor != null) {
            try {
            while (nomediaCursor.moveToNext()) {

                String nomediaPath = nomediaCursor.getString(nomediaCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                if (nomediaPath != null) {
                    File nomedia = new File(nomediaPath);
                    if (nomedia.exists())
                    {
                        File parentFile = nomedia.getParentFile();
                        if (parentFile != null && parentFile.isDirectory())
                        {
                            // listFiles returns null when the folder cannot be read, and the check
                            // below treats that like an empty folder.
                            File[] eachFile = parentFile.listFiles(fileNamesFilter);
                            if (eachFile != null && eachFile.length > 0) {
                                for (File file : eachFile) {
                                    if (file !=  null)
                                    {
                                        String name = "";
                                        if(file.lastModified() > lastOpen)
                                        {
                                            name = mContext.getString(R.string.new_playlist);
                                        }
                                        // The id is 0L and the same lastModified value fills both
                                        // date arguments; the date header is formatted from that
                                        // time.
                                        MediaStoreData mediaStoreData = new MediaStoreData(0L, file.getPath(),
                                                file.length(), null,
                                                +file.lastModified(), file.lastModified(), 0, Utils.formatDateHeader(file.lastModified()),name);

                                        mediaStoreData.setFindDuplicate(false);

                                        mediaFiles.add(mediaStoreData);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            } finally {
                nomediaCursor.close();
            }
        }
        return mediaFiles;
    }

    /**
     * Reads the tree URI stored under HIDER_URI, looks up its "Photo Folder" child, and wraps each
     * non-directory entry. The document URI string becomes the path, the name goes through
     * StorageUtils.newDecode, and the last argument is whatever getFilePathFromUri resolves, which
     * may be null. Any exception is logged and the list gathered so far is returned, unsorted if
     * the failure came before the sort.
     */
    public static List getHiderFiles(Context mContext)
    {
        List dataList = new LinkedList();
        try
        {
            String photoUri = AppThemePrefrences.readStringOrDefault(mContext, "HIDER_URI", null);
            DocumentFile hiderTree = DocumentFile.fromTreeUri(mContext, Uri.parse(photoUri));
            DocumentFile photoFolder = null;
            if(hiderTree != null)
            {
                // findFile returns null when no child has this name, which leaves the result
                // empty.
                photoFolder = hiderTree.findFile("Photo Folder");
            }

            if (photoFolder != null && photoFolder.exists())
            {
                DocumentFile[] photoFiles = photoFolder.listFiles();
                if (photoFiles != null)
                {
                    for (DocumentFile file : photoFiles)
                    {
                        if (file !=  null)
                        {
                            if(!file.isDirectory()) {
                                MediaStoreData mediaStoreData = null;

                                mediaStoreData = new MediaStoreData(0L, file.getUri().toString(),
                                        file.length(), null,
                                        +file.lastModified(), file.lastModified(), 0, Utils.formatDateHeader(file.lastModified()), "",StorageUtils.newDecode(file.getName()),getFilePathFromUri(mContext,file.getUri()));

                                mediaStoreData.setFindDuplicate(false);

                                dataList.add(mediaStoreData);
                            }
                        }

                    }
                }
            }

            /*sort list, newest first*/
            Collections.sort(dataList, new Comparator<MediaStoreData>() {
                @Override
                public int compare(MediaStoreData first, MediaStoreData second) {
                    // Swapping the operands sorts in descending order, so a dateModified of 2000
                    // sorts before 1000. A null element compares equal to everything.
                    if(second != null && first !=null )
                    return second.dateModified.compareTo(first.dateModified);
                    else return 0;
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
            Log.d("Exception",e.toString());
            MyLogsKt.logThrowable(e);
        }
        return dataList;

    }

    /**
     * Picks a strategy by provider authority or URI scheme; any URI that no branch handles returns
     * null.
     */
    public static String getFilePathFromUri(Context ctx, Uri uri) {
        String filePath = null;
        if (DocumentsContract.isDocumentUri(ctx, uri)) {
            // ExternalStorageProvider
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // A docId such as "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg",
                // giving the external storage root plus "/DCIM/a.jpg". Other volume ids leave the
                // result null, and a docId without ":" makes split[1] throw.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The document id must be numeric: Long.valueOf throws NumberFormatException
                // otherwise, and that exception propagates to the caller.
                final String id = DocumentsContract.getDocumentId(uri);
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                filePath = getDataColumn(ctx, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A docId such as "image:42" selects the Images table and queries it with _id=42.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri = null;
                switch (type) {
                    case "image":
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                }
                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{
                        split[1]
                };
                filePath = getDataColumn(ctx, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For this authority the last path segment is returned as it is, without a provider
            // query.
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority()))
                filePath = uri.getLastPathSegment();
            else
                filePath = getDataColumn(ctx, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // For file URIs the path component is already the file path.
            filePath = uri.getPath();
        }

        return filePath;
    }

    /**
     * Summarises the saved-statuses folder from StorageUtils as one album. Returns null when the
     * folder is missing or holds no matching image, or after an exception, which is logged.
     */
    public static AlbumModel getWhatsAppSavedStatusesAlbum(Context mContext, long lastOpenTime) {
        try
        {
            // For whats app saved status
            File newPath = StorageUtils.getStatusesStorageDir(mContext);
            if (newPath.exists() && newPath.isDirectory()) {
                File[] newPathFiles = newPath.listFiles(new ImageFileFilter());
                if (newPathFiles != null && newPathFiles.length > 0) {
                    AlbumModel save = new AlbumModel();
                    save.setPath("");
                    save.setBucketName(mContext.getString(R.string.wp_saved_statuses));
                    // Date and the "New" marker come from whichever file listFiles returns first,
                    // and that order is not guaranteed. A lastOpenTime of 0 or less never marks the album
                    // new.
                    save.setDateModified(newPathFiles[0].lastModified());
                    if(lastOpenTime > 0 && newPathFiles[0].lastModified() > lastOpenTime)
                    {
                        save.coverUri = "New";
                    }
                    // The title counts every listed image, whereas count below only counts files
                    // larger than cacheTrimBytes.
                    save.setTitle("" + newPathFiles.length);
                    save.setAlbumKey(newPath.getAbsolutePath());
                    boolean isSet = true;
                    long total = 0L;
                    int cnt = 0;
                    // One pass picks the thumbnail and sums sizes. If cacheTrimBytes were 1000 and
                    // the files had sizes 0, 400 and 3000, the thumbnail would be the 400-byte
                    // file, albumId 3000, count 1 and title "3". Here albumId carries a byte
                    // total.
                    for (File f : newPathFiles) {
                        long len = f.length();
                        if (len > 0 && isSet) {
                            save.setThumbnailPath(f.getPath());
                            isSet = false;
                        }

                        if (len > RemotConfigUtils.cacheTrimBytes) {
                            total += f.length();
                            cnt++;
                        }
                    }
                    save.albumId = total;
                    save.count = cnt;
                    return save;
                }
            }
        }
        catch (Exception e)
        {
            Log.d("Error in Whats app", e.toString());
        }
        return null;
    }

    /**
     * With isMemoryCard set, lists every entry unfiltered and decodes names through
     * StorageUtils.newDecode; otherwise keeps image extensions and raw names. Names starting with
     * "." and hidden files are skipped. A missing directory gives an empty list, and an exception
     * is logged while the partial list is returned.
     */
    public static List getFilesInDirectory(String dirPath, boolean isMemoryCard, boolean miniFile)
    {
        File f = new File(dirPath);
        List<PhotoBaseFile> mediaFiles = new ArrayList<>();

        try {
            if (f.exists())
            {
                File[] files ;
                if(isMemoryCard)
                {
                    files= f.listFiles();
                }
                else
                {
                    files = f.listFiles(new ImageFileFilter());
                }
                if (files != null) {

                    for (int i = 0, length = files.length; i < length; i++)
                    {
                        File fileItem = files[i];
                        if (!fileItem.getName().startsWith(".") && fileItem.exists()) {

                            String displayName = fileItem.getName();

                            if(isMemoryCard)
                            {
                                displayName = StorageUtils.newDecode(displayName);
                            }

                            long dateModified = fileItem.lastModified();

                            long size = fileItem.length();

                            // With miniFile false every entry is kept. With it true and a
                            // threshold of 1000, an 800-byte file is dropped.
                            if (!miniFile || size > RemotConfigUtils.cacheTrimBytes) {
                                MediaStoreData mediaStoreData = new MediaStoreData(0L, fileItem.getPath(),
                                        size, null,
                                        + dateModified, dateModified, 0, Utils.formatDateHeader(dateModified), "",displayName,fileItem.getAbsolutePath());

                                mediaStoreData.setFindDuplicate(false);
                                if(!fileItem.isHidden()) {
                                    mediaFiles.add(mediaStoreData);
                                }
                            }
                        }
                    }
                }
                // The contains test also matches subfolders of the downloaded-video folder. The
                // reversal only flips the order listFiles returned; it does not sort.
                if(dirPath.contains(StorageUtils.getPublicDownloadedVideoStorageDir().getAbsolutePath()))
                {
                    java.util.Collections.reverse(mediaFiles);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            MyLogsKt.logThrowable(e);
        }

        return mediaFiles;
    }


    /**
     * Summarises the folder at path using the themelibrary ImageFileFilter. Unlike the
     * saved-statuses album it keeps no size totals, and any exception is swallowed and gives null.
     */
    public static AlbumModel getStatusesAlbum(long lastOpenTime, String path) {
        try {

            File f = new File(path);
            if (f.exists()) {
                File[] files = f.listFiles(new com.ixrovel.themelibrary.ImageFileFilter());
                if (files != null && files.length > 0) {
                    AlbumModel statusesAlbum = new AlbumModel();
                    statusesAlbum.setPath("");
                    statusesAlbum.setBucketName(".Statuses");
                    statusesAlbum.setDateModified(files[0].lastModified());

                    if (lastOpenTime > 0 && files[0].lastModified() > lastOpenTime) {
                        statusesAlbum.coverUri = "New";
                    }
                    statusesAlbum.setTitle("" + files.length);
                    statusesAlbum.setAlbumKey(path);
                    // If every file is zero bytes, no thumbnail is set.
                    for (File file : files) {
                        if (file.length() > 0) {
                            statusesAlbum.setThumbnailPath(file.getPath());
                            break;
                        }
                    }
                    return statusesAlbum;

                }
            }
        } catch (Exception ignored)
        {
        }

        return null;
    }

    /**
     * Opens the tree stored under WHATS_APP_URI and looks up its ".Statuses" child. It keeps
     * documents whose MIME type contains "image", so "image/jpeg" passes and "video/mp4" does not.
     * The album key is StorageUtils.NEW_STATUS_PATH rather than the tree URI, the thumbnail is a
     * content URI string, and any exception yields null.
     */
    public static AlbumModel getWhatsAppStatusesAlbum(Context mContext, long lastOpenTime) {
        try {

            String photoUri = AppThemePrefrences.readStringOrDefault(mContext, "WHATS_APP_URI", null);
            DocumentFile whatsAppStatuses = DocumentFile.fromTreeUri(mContext, Uri.parse(photoUri));
            ArrayList<DocumentFile> statuses = new ArrayList<>();
            if (whatsAppStatuses != null && whatsAppStatuses.exists())
            {
                whatsAppStatuses = whatsAppStatuses.findFile(".Statuses");
                if (whatsAppStatuses != null && whatsAppStatuses.exists())
                {
                    DocumentFile[] folderFiles = whatsAppStatuses.listFiles();
                    if (folderFiles != null && folderFiles.length > 0)
                    {
                        for (DocumentFile doc: folderFiles) {
                            String type = doc.getType();
                            if (type != null && type.contains("image")){
                                statuses.add(doc);
                            }
                        }
                    }
                    if(statuses.size()>0)
                    {
                        AlbumModel save = new AlbumModel();
                        save.setPath("");
                        save.setBucketName(".Statuses");
                        // The date and the "New" marker come from the first kept document in
                        // listFiles order.
                        save.setDateModified(statuses.get(0).lastModified());
                        if(lastOpenTime > 0 && statuses.get(0).lastModified() > lastOpenTime)
                        {
                            save.coverUri = "New";
                        }
                        save.setTitle("" + statuses.size());
                        save.setAlbumKey(StorageUtils.NEW_STATUS_PATH);

                        for (DocumentFile df : statuses) {
                            if (df.length() > 0) {
                                save.setThumbnailPath(df.getUri().toString());
                                break;
                            }
                        }
                        return save;
                    }

                }
            }
        } catch (Exception ignored)
        {
        }

        return null;
    }

    /**
     * Applies the same ".Statuses" lookup and image MIME test as getWhatsAppStatusesAlbum, but
     * returns one item per document, with the content URI string as the path and
     * getFilePathFromUri's result, possibly null, as the last argument. Exceptions are logged and
     * the partial list is returned.
     */
    public static List getWhatsAppStatusFiles(Context mContext) {
        /*get status files*/
        List<PhotoBaseFile> allFilesList = new ArrayList<>();
        try {
            String oldRead = AppThemePrefrences.readStringOrDefault(mContext, "WHATS_APP_URI", null);
            DocumentFile directory = DocumentFile.fromTreeUri(mContext, Uri.parse(oldRead));

            if (directory != null && directory.exists()) {
                directory = directory.findFile(".Statuses");
                if (directory != null && directory.exists()) {
                    DocumentFile[] oldFolderFiles = directory.listFiles();
                    if (oldFolderFiles != null) {
                        for (DocumentFile doc : oldFolderFiles) {
                            // A null entry gets a null type and is skipped by the check below.
                            String type = doc != null ? doc.getType() : null;
                            if (type != null && type.contains("image")) {
                                MediaStoreData mediaStoreData = null;

                                mediaStoreData = new MediaStoreData(0L, doc.getUri().toString(),
                                        doc.length(), null,
                                        +doc.lastModified(), doc.lastModified(), 0, Utils.formatDateHeader(doc.lastModified()), "",doc.getName(),getFilePathFromUri(mContext,doc.getUri()));
                                mediaStoreData.displayName = doc.getName();
                                mediaStoreData.setFindDuplicate(false);
                                allFilesList.add(mediaStoreData);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogsKt.logThrowable(e);
        }
        return allFilesList;

    }

    /**
     * Reads a fixed "Telegram/Telegram Images" folder under the external storage root. It uses the
     * same thumbnail, byte-total and count rules as the saved-statuses album, and any exception
     * gives null.
     */
    public static AlbumModel getTelegramImagesAlbum(long lastOpenTime) {
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"Telegram"+"/"+"Telegram Images";
            File f = new File(path);
            if (f.exists()) {
                File[] files = f.listFiles(new com.ixrovel.themelibrary.ImageFileFilter());
                if (files != null && files.length > 0) {
                    AlbumModel save = new AlbumModel();
                    save.setPath("");
                    save.setBucketName("Telegram Images");
                    save.setDateModified(files[0].lastModified());
                    if(lastOpenTime > 0 && files[0].lastModified() > lastOpenTime)
                    {
                        save.coverUri = "New";
                    }
                    save.setTitle("" + files.length);
                    save.setAlbumKey(path);
                    boolean isSet = true;
                    long total = 0L;
                    int cnt = 0;
                    for (File file : files) {
                        long len = file.length();
                        if (len > 0 && isSet) {
                            save.setThumbnailPath(file.getPath());
                            isSet = false;
                        }

                        if (len > RemotConfigUtils.cacheTrimBytes) {
                            cnt++;
                            total += len;
                        }
                    }
                    save.albumId = total;
                    save.count = cnt;
                    return save;
                }
            }
        } catch (Exception ignored){}

        return null;
    }
}
