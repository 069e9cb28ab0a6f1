/*
 * Static helpers for a media gallery: share and set-as choosers, date and size labels, saving a
 * bitmap as PNG, and deleting or getting write access to MediaStore images, videos and audio. File
 * paths become MediaStore content URIs through getImageUriForFile, getVideoUriForFile and
 * getAudioUriForFile. Each looks up the row whose DATA column equals the absolute path, and
 * inserts a row if the file exists but is not indexed. The delete and write methods pass those
 * URIs to MediaStore.createDeleteRequest or createWriteRequest and start the system confirmation
 * with startIntentSenderForResult. The user's answer therefore reaches the calling activity's
 * result callback under request codes 20103, 20108, 20118 or 20119, not the return value. The
 * Async variants do the lookups on AsyncTask.THREAD_POOL_EXECUTOR.
 */
package com.ixrovel.photosgallery.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;

/**
 * Holds no state; every member is static, so methods can be called in any order.
 */
public class Utils {
    /**
     * Asks the user, through the system write-access dialog, to let the app modify one image.
     * mContext must be an Activity, since it is cast to launch the dialog; if the cast or any
     * lookup fails, the exception is swallowed and no dialog appears.
     */
    public static void requestWriteAccess(Context mContext, String path) {
        try {
            // Resolves the path to an images content URI, inserting a MediaStore row if the file
            // exists but is unindexed.
            ArrayList<Uri> deleteUris = new ArrayList<>(
                    Collections.singletonList(
                            getImageUriForFile(mContext, new File(path))));
            PendingIntent deleteIntent = MediaStore.createWriteRequest(
                    mContext.getContentResolver(),
                    deleteUris);
            ((Activity) mContext).startIntentSenderForResult(deleteIntent.getIntentSender(), 20119, null, 0, 0, 0);
            mContext.getContentResolver().notifyChange(Uri.parse("content://media"), null);
        } catch (Exception ignored) {
        }
    }


    /**
     * Same flow as requestWriteAccess, but for a video and with isRename true, so a failed lookup
     * shows the rename-failure toast instead of the delete one.
     */
    public static void requestVideoWriteAccess(Activity mContext, String path) {
        try {
            ArrayList<Uri> deleteUris = new ArrayList<>(
                    Collections.singletonList(
                            getVideoUriForFile(mContext, new File(path),true)));
            PendingIntent deleteIntent = MediaStore.createWriteRequest(
                    mContext.getContentResolver(),
                    deleteUris);
            mContext.startIntentSenderForResult(deleteIntent.getIntentSender(), 20119, null, 0, 0, 0);
            mContext.getContentResolver().notifyChange(Uri.parse("content://media"), null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the system "attach data" chooser so the user can set the image as wallpaper or contact
     * photo; the result comes back with request code 200.
     */
    public static void setAsWallpaper(AppCompatActivity activity,String realPath) {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (realPath == null) {
            return;
        }
        Uri path = Uri.fromFile(new File(realPath));
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        // The MIME type is always image/png, whatever the actual format of the file.
        intent.setDataAndType(path, "image/png");
        intent.putExtra("mimeType", "image/png");
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.set_as_title)), 200);
    }

    public static void shareFiles(Activity context, ArrayList<String> mList, String mime) {
        // Returns without sharing when ThemeUtils.isActivityAlive reports false.
        if (!ThemeUtils.isActivityAlive(context)) return;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.photo_shared_from_rocks_player));
        RemotConfigUtils.appendShareLink(intent);
        intent.setType(mime);
        ArrayList<Uri> photoUris = new ArrayList<>();
        for (String string: mList) {
            if (string != null && !string.equals("")) {
                try {
                    Uri path = null;
                    if (string.startsWith("content://")){
                        path = Uri.parse(string);
                    }else {
                        File fileToShare = new File(string);
                        if (ThemeUtils.isOreoOrHigher()){
                            path =  FileProvider.getUriForFile(context, "com.ixrovel.music.videoplayer.provider", fileToShare);
                        }else {
                            path = Uri.fromFile(fileToShare);
                        }
                    }
                    if (path != null) {
                        photoUris.add(path);
                    }
                } catch (Exception ex) {
                    // A failing item is logged and left out, and the loop goes on. The chooser
                    // still opens even if every item failed and the list is empty.
                    MyLogsKt.logThrowable(new Throwable("FileProvider URI issue ",ex));
                }
            }
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, photoUris);
        // Grants the receiving app read access to the content URIs in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));

    }

    /**
     * Same intent as shareFiles, but the URIs are used exactly as given, with no conversion or
     * filtering.
     */
    public static void shareUris(Activity context, ArrayList<Uri> mList, String mime) {
        if (!ThemeUtils.isActivityAlive(context)) return;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.photo_shared_from_rocks_player));
        RemotConfigUtils.appendShareLink(intent);
        intent.setType(mime);
        // The caller's list itself is put into the intent.
        ArrayList<Uri> photoUris = mList;
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, photoUris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));

    }

    // Returns a short, user-friendly date header
    public static String formatDateHeader(long dateInMillis) {
        // cal holds the given time and today holds the current time, both in the default time
        // zone.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateInMillis);

        Calendar today = Calendar.getInstance();

        // Only a date in the current month and year can yield Today, Yesterday or a weekday name,
        // because the day difference compares DAY_OF_MONTH alone. For example, the last day of the
        // previous month, seen on the 1st, falls through to the dated format.
        if (today.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)
                && today.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                && today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            return "Today ";
        } else if (today.get(Calendar.DAY_OF_MONTH) - cal.get(Calendar.DAY_OF_MONTH) == 1
                && today.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                && today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            return "Yesterday";
        } else if (today.get(Calendar.DAY_OF_MONTH) - cal.get(Calendar.DAY_OF_MONTH) > 1
                && today.get(Calendar.DAY_OF_MONTH) - cal.get(Calendar.DAY_OF_MONTH) < 5
                && today.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                && today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            return DateFormat.format("EEEE", cal).toString(); // Example: Wednesday
        } else if (today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            return DateFormat.format("EEEE, dd MMM", cal).toString(); // Example: Wednesday, 18 Apr
        } else {
            return DateFormat.format("EEEE, dd MMM yyyy", cal).toString(); // Example: Wednesday, 18 Apr 2019
        }
    }

    /**
     * Gives a compact label: Today, Yesterday, a short weekday for 2 to 6 days back, else a full
     * short date. Zero or negative timestamps give an empty string.
     */
    public static String formatShortDate(long timeStamp) {
        if (timeStamp <= 0) return "";

        // Calendar for reference date
        Calendar inputDate = Calendar.getInstance();
        inputDate.setTimeInMillis(timeStamp);

        // Reset time to midnight for accurate day comparison
        Calendar inputCal = (Calendar) inputDate.clone();
        inputCal.set(Calendar.HOUR_OF_DAY, 0);
        inputCal.set(Calendar.MINUTE, 0);
        inputCal.set(Calendar.SECOND, 0);
        inputCal.set(Calendar.MILLISECOND, 0);

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        // Worked example: input 2 days ago at 23:00 and now at 10:00 both become midnight, so diff
        // is 2 × 86,400,000 ms and diffDays is 2, giving a weekday such as "Mon".
        long diff = today.getTimeInMillis() - inputCal.getTimeInMillis();
        // 1000*60*60*24 = 86,400,000 fits in an int, so the product does not overflow. Rounding
        // keeps 23- and 25-hour days across daylight-saving changes at one day.
        long diffDays = Math.round((double) diff / (1000 * 60 * 60 * 24));

        if (diffDays == 0) {
            return "Today";
        } else if (diffDays == 1) {
            return "Yesterday";
        } else if (diffDays > 1 && diffDays < 7) {
            return DateFormat.format("EEE", inputDate).toString();
        } else {
            return DateFormat.format("EEE, dd MMM yyyy", inputDate).toString();
        }
    }



    /**
     * Writes the bitmap as PNG to the given path and returns its absolute path, or null on any
     * exception.
     */
    public static String saveBitmapAsPng(Bitmap bitmap,  String fileName) {
        try {
            File file = new File(fileName);
            // The return value is ignored; an existing file is overwritten anyway, because
            // FileOutputStream truncates it.
            file.createNewFile();
            // The whole image is compressed in memory first, so the file is only opened once the
            // encoded bytes are ready.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
            byte[] bitmapData = bos.toByteArray();

            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bitmapData);
                fos.flush();
            } finally {
                fos.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Deletes images by MediaStore _ID. When ThemeUtils.isAndroid11OrHigher() is true, it gathers
     * all URIs into one system delete request. Otherwise each row is deleted at once through the
     * ContentResolver, with no confirmation and no catch here.
     */
    public static void deleteImages(Context context, ArrayList<Long> imageIDs) {
        ContentResolver mContentResolver = context.getContentResolver();
        if (ThemeUtils.isAndroid11OrHigher()) {
            ArrayList<Uri> deleteUris = new ArrayList<>();
            for (long id : imageIDs) {
                Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                deleteUris.add(deleteUri);
            }
            requestDeleteUris(context, deleteUris);
        } else {
            for (long imageID : imageIDs) {
                Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageID);
                mContentResolver.delete(deleteUri, null, null);
            }
        }
    }

    /**
     * Resolves each audio path on a pool thread and then asks the user to confirm deleting all of
     * them at once. Paths that give no URI are left out of the request.
     */
    public static void deleteAudioFilesAsync(Context context, ArrayList<String> files) {
        // Created on the calling thread but filled only inside doInBackground.
        ArrayList<Uri> deleteUris = new ArrayList<>();
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    for (String file : files) {
                        Uri deleteUri = getAudioUriForFile(context, new File(file));
                        if (deleteUri != null) deleteUris.add(deleteUri);
                    }
                    PendingIntent deleteIntent = MediaStore.createDeleteRequest(context.getContentResolver(), deleteUris);
                    ((Activity) context).startIntentSenderForResult(deleteIntent.getIntentSender(), 20108, null, 0, 0, 0, null);
                    context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
                } catch (Exception ignored) { }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Image counterpart of deleteAudioFilesAsync, using getImageUriForFile for the lookup and the
     * same request code 20108.
     */
    public static void deleteImageFilesAsync(Context context, ArrayList<String> files) {
        ArrayList<Uri> deleteUris = new ArrayList<>();
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    for (String file : files) {
                        Uri deleteUri = getImageUriForFile(context, new File(file));
                        if (deleteUri != null) deleteUris.add(deleteUri);
                    }
                    PendingIntent deleteIntent = MediaStore.createDeleteRequest(context.getContentResolver(), deleteUris);
                    ((Activity) context).startIntentSenderForResult(deleteIntent.getIntentSender(), 20108, null, 0, 0, 0, null);
                    context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
                } catch (Exception ignored) { }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



    /**
     * Launches one system delete confirmation for all given URIs, with result code 20108. A
     * non-Activity context or any failure is swallowed, so nothing is shown.
     */
    public static void requestDeleteUris(Context mContext, ArrayList<Uri> deleteUris) {
        try {
            PendingIntent deleteIntent = MediaStore.createDeleteRequest(mContext.getContentResolver(), deleteUris);
           ((Activity) mContext).startIntentSenderForResult(deleteIntent.getIntentSender(), 20108, null, 0, 0, 0,null);
            mContext.getContentResolver().notifyChange(Uri.parse("content://media"), null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds video content URIs from the ids and sends them together as one delete request with
     * code 20108. Appending the id as a path segment gives the same URI as
     * ContentUris.withAppendedId.
     */
    public static void deleteVideos(Context context, long[] _ids) {
        ArrayList<Uri> deleteUris = new ArrayList<>();
        for (int i = 0; i < _ids.length; i++) {
            Uri deleteUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + _ids[i]);
            deleteUris.add(deleteUri);
        }
        try {
            PendingIntent deleteIntent = MediaStore.createDeleteRequest(context.getContentResolver(), deleteUris);
            ((Activity) context).startIntentSenderForResult(deleteIntent.getIntentSender(), 20108, null, 0, 0, 0, null);
            context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Video counterpart of deleteAudioFilesAsync. isRename is false, so a failed lookup shows the
     * delete-failure toast.
     */
    public static void deleteVideoFilesAsync(Activity activity, ArrayList<String> files) {
        ArrayList<Uri> deleteUris = new ArrayList<>();
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    for (String file : files) {
                        Uri deleteUri = getVideoUriForFile(activity, new File(file), false);
                        if (deleteUri != null) deleteUris.add(deleteUri);
                    }
                    PendingIntent deleteIntent = MediaStore.createDeleteRequest(activity.getContentResolver(), deleteUris);
                    activity.startIntentSenderForResult(deleteIntent.getIntentSender(), 20108, null, 0, 0, 0, null);
                    activity.getContentResolver().notifyChange(Uri.parse("content://media"), null);
                } catch (Exception ignored) { }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Single-URI delete request; unlike the batch methods, its result uses request code 20103.
     */
    public static void requestDeleteUri(Context mContext, Uri deleteUri) {
        try {
            ArrayList<Uri> deleteUris = new ArrayList<>(Collections.singletonList(deleteUri));
            PendingIntent deleteIntent = MediaStore.createDeleteRequest(mContext.getContentResolver(), deleteUris);
            ((Activity) mContext).startIntentSenderForResult(deleteIntent.getIntentSender(), 20103, null, 0, 0, 0,null);
            mContext.getContentResolver().notifyChange(Uri.parse("content://media"), null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Deletes one image by _ID, through a user-confirmed request when
     * ThemeUtils.isAndroid11OrHigher() is true and directly otherwise. Any Throwable is swallowed.
     */
    public static void deleteImage(Context mContext, long mId) {
        try {
            ContentResolver mContentResolver = mContext.getContentResolver();
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mId);
            if (ThemeUtils.isAndroid11OrHigher()) {
                requestDeleteUri(mContext, deleteUri);
            } else {
                mContentResolver.delete(deleteUri, null, null);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns true only when the file was removed directly. On the request path it always returns
     * false, because the user's decision arrives later through the 20103 result.
     */
    public static boolean deleteFile(Context mContext, String path, boolean isTrash) {
        File file = new File(path);
        boolean isFileDeleted = false;
        // isTrash forces a direct File.delete even on Android 11 or higher. For example, isTrash
        // true with an existing file returns whatever delete() reports.
        if (ThemeUtils.isAndroid11OrHigher() && !isTrash) {
            // The path is looked up as an image, so a file that is not an image gets a new images
            // row inserted, or a failure toast.
            Uri mvideoUri = Utils.getImageUriForFile(mContext, file);
            Utils.requestDeleteUri(mContext, mvideoUri);
        } else {
            if (file.exists()) {
                isFileDeleted = file.delete();
            }
        }
        return isFileDeleted;
    }

    /**
     * Video counterpart of deleteImage; failures are logged instead of swallowed.
     */
    public static void deleteVideo(Context mContext, long mId) {
        try {
            ContentResolver mContentResolver = mContext.getContentResolver();
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mId);
            if (ThemeUtils.isAndroid11OrHigher()) {
                requestDeleteUri(mContext, deleteUri);
            } else {
                mContentResolver.delete(deleteUri, null, null);
            }
        } catch (Exception e) {
            MyLogsKt.logThrowable(new Throwable("delete files failed",e));
        }
    }

    /**
     * Looks up the file as a video and asks for its deletion with request code 20103. The lookup
     * runs outside the try, so its own failures appear as toasts from getVideoUriForFile, not
     * here.
     */
    public static void requestDeleteFile(Activity mContext, File file) {
        Uri photoUri = getVideoUriForFile(mContext, file, false);
        try {
            ArrayList<Uri> deleteUris = new ArrayList<>(Collections.singletonList(photoUri));
            PendingIntent deleteIntent = MediaStore.createDeleteRequest(mContext.getContentResolver(), deleteUris);
            mContext.startIntentSenderForResult(deleteIntent.getIntentSender(), 20103, null, 0, 0, 0,null);
            mContext.getContentResolver().notifyChange(Uri.parse("content://media"), null);
        } catch (Exception ignored) {
        }
    }


    public static File probeFileUri(Context context, Uri uri) {
        if (uri == null) return null;
        int budget = 4096;
        FileInputStream stream = null;
        ParcelFileDescriptor parcel = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            parcel = resolver.openFileDescriptor(uri, "r");
            if (parcel == null) return null;

            FileDescriptor fd = parcel.getFileDescriptor();
            stream = new FileInputStream(fd);
            byte[] buffer = new byte[budget];
            while (stream.read(buffer) != -1) {
                stream.reset();
            }


            return null;
        } catch (Exception e) {
            return null;
        } finally {
            CommonUtils.closeQuietly(stream);
            CommonUtils.closeQuietly(parcel);
        }
    }

    /**
     * Returns the audio content URI whose DATA equals the file's absolute path. If there is none
     * and the file exists, a new row is inserted and its URI returned; otherwise, or on any
     * exception, it returns null.
     */
    public static Uri getAudioUriForFile(Context context, File file) {
        try {
            String filePath = file.getAbsolutePath();

            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media._ID},
                    MediaStore.Audio.Media.DATA + "=? ",
                    new String[]{filePath},
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                // Only the first matching row is used if the same path appears more than once.
                int id = cursor.getInt(idIndex);
                // The cursor is closed on the found path before returning, and again below for the
                // not-found path, so it is released either way.
                cursor.close();
                return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ""+id);
            }
            if (cursor != null) cursor.close();

            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            }

        } catch (Exception ignored) { }
        return null;
    }

    /**
     * Picks a uniformly random entry from the androidcolors integer array; an empty array makes
     * nextInt throw IllegalArgumentException.
     */
    public static int getRandomColor(Context context) {
        int[] colorlist = context.getResources().getIntArray(com.ixrovel.photosgallery.R.array.androidcolors);
        return colorlist[new Random().nextInt(colorlist.length)];
    }

    /**
     * Gets a human-readable file name: the last path segment for file URIs, the DISPLAY_NAME
     * column for content URIs. Otherwise it falls back to the text after the last '/' of the path.
     * A null Uri gives null.
     */
    public static String getDisplayName(Context mContext, Uri fileUri) {
        String result = null;
        if (fileUri != null) {
            String scheme = fileUri.getScheme();
            if (scheme != null && scheme.equals("file")) {
                result = fileUri.getLastPathSegment();
            } else if (scheme != null && scheme.equals("content")) {
                Cursor cursor = null;
                try {
                    cursor = mContext.getContentResolver().query(fileUri, null, null, null, null);
                    if (cursor != null) {
                        int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                        // Checking nameIndex guards against providers that do not expose
                        // DISPLAY_NAME, since getColumnIndex returns -1 then.
                        if (cursor.moveToFirst() && nameIndex >= 0) {
                            result = cursor.getString(nameIndex);
                        }
                    }
                } catch (Exception ignored) {

                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (result == null) {
                result = fileUri.getPath();
                if (result != null) {
                    int cut = result.lastIndexOf('/');
                    if (cut != -1) {
                        result = result.substring(cut + 1);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Finds the images bucket (folder) id by matching the display name anywhere in the DATA path
     * and taking the first row's BUCKET_ID.
     */
    public static long getBucketId(Context context,Uri uri) {
        Cursor cursor = null;
        try {
            String displayName = getDisplayName(context,uri);
            final String[] projection = { MediaStore.Images.Media.BUCKET_ID  };
            final String selection = MediaStore.Images.Media.DATA + " like ? ";
            // The name goes into a LIKE pattern, so any % or _ in it act as wildcards, and several
            // files can match.
            final String[] selectionArgs = new String[] { "%" + displayName +"%"  };
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    null);

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            cursor.moveToFirst();
            // With no catch here, a failed query or an empty result surfaces to the caller as an
            // exception; the finally block still closes a non-null cursor.
            return cursor.getLong(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Images counterpart of getAudioUriForFile: it finds the row by exact DATA path, or inserts
     * one if the file exists. Otherwise it shows a cannot-delete toast and returns null.
     */
    public static Uri getImageUriForFile(Context mContext, File tempFile) {
        try {
            Uri photoUri = null;
            String path = tempFile.getAbsolutePath();
            Cursor cursor = mContext.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int id = cursor.getInt(idx);
                photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""+id);
            } else if (tempFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                photoUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                Toast.makeText(mContext, R.string.file_cant_delete, Toast.LENGTH_SHORT).show();
            }
            // Closed after the branch, so the cursor is released whether or not a row was found.
            if (cursor != null) cursor.close();
            return photoUri;
        } catch (Exception ignored) {
            // The toast is wrapped in its own try so that failing to show it cannot escape the
            // method.
            try {
                Toast.makeText(mContext, R.string.file_cant_delete, Toast.LENGTH_SHORT).show();
            } catch (Throwable ignored1) {

            }
        }
        return null;
    }

    /**
     * Formats a byte count with two decimals in binary units, using the default locale's decimal
     * separator. Values below 1 give an empty string, and so do values of 1024⁴ or more.
     */
    public static String formatFileSize(long size) {
        if (size < 1) return "";
        DecimalFormat dec = new DecimalFormat("0.00");
        // Anything under 1 MiB is shown in Kb. For example, 512 gives "0.50 Kb" and 1536 gives
        // "1.50 Kb".
        if (size < 1024f * 1024f) {
            return dec.format(((float) size) / 1024f) + " Kb";
        } else if (size < 1024f * 1024f * 1024f) {
            // For example, 5,242,880 bytes gives "5.00 MB".
            return dec.format(((float) size) / (1024f * 1024f)) + " MB";
        } else if (size < 1024f * 1024f * 1024f * 1024f) {
            return dec.format(((float) size) / (1024f * 1024f * 1024f)) + " GB";
        }
        return "";
    }


    /**
     * Video counterpart of getImageUriForFile. isRename only picks which failure message to show.
     */
    public static Uri getVideoUriForFile(Activity mContext, File tempFile,boolean isRename) {
        try {
            Uri photoUri = null;
            String path = tempFile.getAbsolutePath();
            Cursor cursor = mContext.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID},
                    MediaStore.Video.Media.DATA + "=? ",
                    new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                int id = cursor.getInt(idx);
                photoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ""+id);
            } else if (tempFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, path);
                photoUri = mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // The toasts are posted to the UI thread, so this lookup can run from the
                // AsyncTask pool threads used by the callers.
                mContext.runOnUiThread(() -> {
                    if (isRename){
                        Toast.makeText(mContext, R.string.file_cant_rename, Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext, R.string.file_cant_delete, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            if (cursor != null) cursor.close();
            return photoUri;
        } catch (Exception ignored) {
            mContext.runOnUiThread(() -> {
                if (isRename){
                    Toast.makeText(mContext, R.string.file_cant_rename, Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(mContext, R.string.file_cant_delete, Toast.LENGTH_SHORT).show();
                }
            });
        }
        return null;
    }

    /**
     * Resolves each image path on a pool thread and asks for write access to all of them in one
     * dialog, with request code 20118. Paths that give no URI are left out.
     */
    public static void requestWriteAccessForImages(Context mContext, ArrayList<String> files) {
        ArrayList<Uri> deleteUris = new ArrayList<>();
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    for (String file : files) {
                        Uri deleteUri =  getImageUriForFile(mContext, new File(file));
                        if (deleteUri != null) deleteUris.add(deleteUri);
                    }
                    PendingIntent deleteIntent = MediaStore.createWriteRequest(mContext.getContentResolver(), deleteUris);
                    ((Activity) mContext).startIntentSenderForResult(deleteIntent.getIntentSender(), 20118, null, 0, 0, 0);
                    mContext.getContentResolver().notifyChange(Uri.parse("content://media"), null);
                } catch (Exception ignored) {
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Like requestWriteAccessForImages, but it looks paths up as videos and first skips missing or
     * zero-length files. Each skip is logged under the TrashFlow tag.
     */
    public static void requestWriteAccessForFiles(Activity mContext, ArrayList<String> files) {
        ArrayList<Uri> deleteUris = new ArrayList<>();
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    for (String file : files) {
                        File f = new File(file);
                        // Filtering here means getVideoUriForFile is called only for files that
                        // exist, so its missing-file toast does not appear for skipped entries.
                        if (!f.exists() || f.length() == 0) {
                            Log.w("TrashFlow", "Skipping missing or empty file: " + file);
                            continue;
                        }
                        // isRename true means any failure toast from the lookup shows the rename
                        // message.
                        Uri deleteUri =  getVideoUriForFile(mContext, new File(file),true);
                        if (deleteUri == null) {
                            Log.w("TrashFlow", "Skipping unindexed (null URI) file: " + file);
                            continue;
                        }
                        deleteUris.add(deleteUri);
                    }
                    // Sent even if every file was skipped, leaving deleteUris empty.
                    PendingIntent deleteIntent = MediaStore.createWriteRequest(mContext.getContentResolver(), deleteUris);
                    mContext.startIntentSenderForResult(deleteIntent.getIntentSender(), 20118, null, 0, 0, 0);
                    mContext.getContentResolver().notifyChange(Uri.parse("content://media"), null);
                } catch (Exception ignored) {
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
