/*
 * Captures one video frame off the main thread, saves it as a JPEG in a Screenshot folder, and
 * passes the file path and bitmap to a listener. doInBackground calls loadFrame, which reads the
 * frame at positionMs through MediaMetadataRetriever, and calls saveBitmap only when a frame came
 * back. saveBitmap stores its target in savedFile, and onPostExecute reads that field on the main
 * thread. The field is set back to null when the output stream cannot be opened, so the listener
 * hears only about files that were opened for writing.
 */
package com.velvodor.fenster.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.ThemeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotsAsynstask extends AsyncTask<Void, Void, Bitmap> {
    private final IScreenshotsListener listener;
    private VideoFileInfo videoInfo;
    private File savedFile;
    private long positionMs;
    private boolean useUri;
    private Context context;

    public ScreenShotsAsynstask(Context context, IScreenshotsListener iScreenshotsListener, VideoFileInfo videoFileInfo, long seekPosition, boolean useUri) {
        this.listener = iScreenshotsListener;
        this.positionMs = seekPosition;
        this.videoInfo = videoFileInfo;
        this.useUri = useUri;
        this.context = context;
    }

    private Bitmap loadFrame(VideoFileInfo videoFileInfo, long positionMs) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            // The content Uri is used when scoped storage applies and either useUri is set or the
            // Uri is a document Uri. In every other case the plain file path is read.
            if (ThemeUtils.useScopedStorage() && (useUri || DocumentsContract.isDocumentUri(context, videoFileInfo.uri)))
                mediaMetadataRetriever.setDataSource(context, videoFileInfo.uri);
            else
                mediaMetadataRetriever.setDataSource(videoFileInfo.file_path);

            // getFrameAtTime takes microseconds, so positionMs is scaled by 1000: 2500 becomes
            // 2,500,000. OPTION_CLOSEST asks for the exact closest frame.
            bitmap = mediaMetadataRetriever.getFrameAtTime(1000 * positionMs, MediaMetadataRetriever.OPTION_CLOSEST);
            if (bitmap == null) {
                // Falls back to OPTION_CLOSEST_SYNC, the closest sync frame, when no exact frame
                // can be decoded.
                bitmap = mediaMetadataRetriever.getFrameAtTime(1000 * positionMs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            }
        } catch (Exception e) {
            // Return whatever frame was obtained so far.
            return bitmap;
        } finally {
            // release sits in finally, so the retriever is freed after success, after a caught
            // exception, and on the early return from the catch block.
            try {
                mediaMetadataRetriever.release();

            } catch (RuntimeException e) {
                // Ignore failure while cleaning up.
            } catch (IOException ex) {
                // Ignore failure while cleaning up.
            }
        }
        return bitmap;
    }

    private void saveBitmap(Bitmap finalBitmap) {
        try {
            File path = Environment.getExternalStorageDirectory();
            // With scoped storage the base folder moves from the external storage root to the
            // public Documents directory.
            if (ThemeUtils.useScopedStorage()) {
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            }
            File direct = new File(path.getAbsolutePath() + "/Screenshot");
            if (!direct.exists()) {
                direct.mkdirs();

            }
            // The name is the current epoch time in milliseconds, for example 1700000000000.jpg.
            // Captures made in the same millisecond map to the same name.
            String fileName = String.format("%d.jpg", System.currentTimeMillis());
            savedFile = new File(direct, fileName); // the File to save to

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(savedFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                savedFile = null;
                return;
            }
            // The stream is already open at this point, so a null bitmap still leaves an empty
            // file behind.
            if (finalBitmap == null) {
                MyLogsKt.logException(new Throwable("Screenshot bitmap is null"));
            } else {
                // Quality 90 on the 0 to 100 JPEG scale.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                try {
                    fileOutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception error) {
            // Failures here are logged rather than rethrown. If savedFile was assigned before the
            // failure, it keeps that path.
            MyLogsKt.logException(new Throwable("Error in saving screenshots", error));
        }

    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // A null frame skips saving, and savedFile then stays null.
        Bitmap bitmap = loadFrame(videoInfo, positionMs);
        if (bitmap != null)
            saveBitmap(bitmap);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // The callback needs a frame, a saved file and a listener. If any of them is null, the
        // task ends without a callback.
        if (result != null && savedFile != null && null != listener)
            listener.onScreenshotSaved(savedFile.getPath(), result);
    }


}
