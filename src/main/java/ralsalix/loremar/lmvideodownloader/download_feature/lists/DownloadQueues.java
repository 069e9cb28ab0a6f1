/*
 * Reads the older serialized download queue of plain DownloadVideo entries from downloads.dat.
 * load needs a non-null context and returns an empty queue when the file is missing or an I/O or
 * class-lookup error occurs; other exceptions, such as a failed cast, propagate. It has no save
 * method, and DownloadQueuesNew.load uses it to convert files in this format.
 */
package ralsalix.loremar.lmvideodownloader.download_feature.lists;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.download_feature.DownloadVideo;

public class DownloadQueues implements Serializable {

    private List<DownloadVideo> downloads = new ArrayList<>();

    public static DownloadQueues load(Context context) {

        File f = new File(context.getFilesDir(), "downloads.dat");
        DownloadQueues downloadQueues = new DownloadQueues();
        if (f.exists()) {
            try (FileInputStream fis = new FileInputStream(f); ObjectInputStream ois = new ObjectInputStream(fis)) {
                downloadQueues = (DownloadQueues) ois.readObject();
            } catch (ClassNotFoundException | IOException e) {
                e.printStackTrace();
            }
        }

        return downloadQueues;
    }

    public List<DownloadVideo> getDownloads() {

        return downloads;
    }

}
