/*
 * Saves a bitmap as a JPEG in the public Pictures directory on a CoroutineThread and reports the
 * new file. doInBackground compresses into memory, writes the bytes to a timestamped file and asks
 * MediaScanner to index it; onPostExecute then hands the File to PhotoCaptureListener. imageFile
 * is assigned before the write and cleared when writing throws an IOException, so nothing is reported.
 */
package com.ixrovel.photosgallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.dbstorage.MediaScanner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileFromBitmap extends CoroutineThread {
    /**
     * Package-private fields shared between doInBackground and onPostExecute.
     */
    Bitmap bitmap;
    File imageFile;
    Context context;
    PhotoCaptureListener captureListener;

    public FileFromBitmap(Bitmap bitmap, Context context, PhotoCaptureListener captureListener) {
        this.bitmap = bitmap;
        this.context = context;
        this.captureListener = captureListener;
    }


    @Override
    public void doInBackground() {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; the whole encoded image is buffered before it
        // is written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
        // The name uses the current time in milliseconds, e.g. a clock reading of 1234 gives
        // IMG_1234.jpg.
        imageFile = new File(android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator + "IMG_"
                + System.currentTimeMillis() + ".jpg");

        try {
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            try {
                outputStream.write(byteStream.toByteArray());
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            // The scan runs only after close, so the indexed file is complete.
            MediaScanner scanner = new MediaScanner(context);

            scanner.scan(imageFile.getAbsolutePath());

        } catch (IOException e) {
            e.printStackTrace();
            imageFile = null;
        }

    }

    @Override
    public void onPostExecute() {
        // All three must be non-null, although context itself is not passed on.
        if (context != null && imageFile != null && captureListener != null) {
            captureListener.onPhotoCaptured(imageFile);
        }
    }

    public interface PhotoCaptureListener {
        void onPhotoCaptured(File file);
    }
}
