/*
 * Keeps the list of finished downloads and stores the whole object with Java serialization as
 * completed.dat in the app's files directory. load returns a new empty list when the context is
 * null, the file is missing or reading fails for any reason, including a failed cast. addVideo
 * puts a new entry at the front, skips an entry that equals one already present, and writes the
 * file on a background CoroutineThread. getDownloads returns the live list, so a caller that
 * changes it must call save itself.
 */
package ralsalix.loremar.lmvideodownloader.download_feature.lists;

import android.content.Context;

import com.ixrovel.themelibrary.CoroutineThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.download_feature.DownloadVideo;

public class CompletedVideos implements Serializable {
    private List<DownloadVideo> downloads = new ArrayList<>();

    public static CompletedVideos load(Context context) {

        CompletedVideos completedVideos = new CompletedVideos();

        if (context != null) {
            File f = new File(context.getFilesDir(), "completed.dat");
            if (f.exists()) {
                try (FileInputStream fis = new FileInputStream(f); ObjectInputStream ois = new ObjectInputStream(fis)) {
                    completedVideos = (CompletedVideos) ois.readObject();
                } catch (Exception e) {

                }
            }
        }
        return completedVideos;
    }

    public void addVideo(final Context context, final DownloadVideo video) {

        if (!downloads.contains(video))
            downloads.add(0, video);
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                save(context);
            }

            @Override
            public void onPostExecute() {

            }
        }.execute();
    }

    public List<DownloadVideo> getDownloads() {
        return downloads;
    }

    /**
     * Replaces the file with the full list on the calling thread. Failures are only printed and
     * never rethrown.
     */
    public void save(Context context) {
        try {
            File file = new File(context.getFilesDir(), "completed.dat");
            try (FileOutputStream fos = new FileOutputStream(file); ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
