/*
 * Holds the ordered download queue as DownloadProgressVideo entries and stores the whole object
 * with Java serialization in downloads.dat, the same file DownloadQueues reads. Entries come in
 * through the addVideo and add overloads or insertToTop, and each runs the requested name through
 * generateFileName so the name is unique both in the list and in the download folder. load
 * restores the queue and, when the file cannot be read as this class, converts an old
 * DownloadQueues file instead. Only removeItem saves by itself; the other mutators leave saving to
 * the caller, and nothing here synchronizes access.
 */
package ralsalix.loremar.lmvideodownloader.download_feature.lists;

import android.content.Context;

import com.velvodor.fenster.activity.MyApplication;
import com.ixrovel.themelibrary.CoroutineThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadProgressVideo;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadVideo;

public class DownloadQueuesNew implements Serializable {
    /**
     * May be null after construction or deserialization; go through getList(), which creates it
     * on demand.
     */
    private List<DownloadProgressVideo> videos;

    /**
     * Copies the fields an old-format entry has and marks it unfinished. The name is kept as
     * stored and not passed through generateFileName, and fields used only by add, such as size,
     * link and type, are left unset.
     */
    private static DownloadProgressVideo toProgressVideo(DownloadVideo video) {
        final DownloadProgressVideo progressVideo = new DownloadProgressVideo();
        progressVideo.url = video.url;
        progressVideo.ext = video.ext;
        progressVideo.iconUrl = video.iconUrl;
        progressVideo.name = video.name;
        progressVideo.length = video.length;
        progressVideo.customPath = video.customPath;
        progressVideo.pageInfo = video.pageInfo;
        progressVideo.hostInfo = video.hostInfo;
        progressVideo.isAudio = video.isAudio;
        progressVideo.resolution = video.resolution;
        progressVideo.mediaInfo = video.mediaInfo;
        progressVideo.isFinished = false;
        return progressVideo;
    }

    /**
     * Java's \w matches only ASCII letters, digits and underscore, so dots and non-ASCII letters
     * are dropped: "clip.mp4" becomes "clipmp4". An over-long name keeps its first 127 remaining
     * characters. Example: for input "a/b" with extension "mp4", where "ab" is already queued and
     * "ab 1.mp4" exists in the folder, "ab" matches the list, "ab 1" matches the folder, and "ab
     * 2" is returned. The comparison is case-sensitive.
     */
    private String generateFileName(String filename, String extension) {
        // Strip unsuitable chars and limit the filename to 127 chars
        String baseName = filename.replaceAll("[^\\w ()'!\\[\\]\\-]", "").trim();
        if (baseName.length() > 127) {
            baseName = baseName.substring(0, 127);
        } else if (baseName.isEmpty()) {
            baseName = "video";
        }

        // Validate filename to not overwrite either downloads in file path or download list in application
        StringBuilder candidate = new StringBuilder(baseName);
        int n = 0;
        // also rename the name if its already added in list. Each try rebuilds from the base name,
        // so suffixes never stack ("a 2", not "a 1 2").
        while (containsName(candidate.toString())
                || new File(DownloadManager.getDownloadFolder(), candidate + "." + extension).exists()) {
            n++;
            candidate = new StringBuilder(baseName);
            candidate.append(" ").append(n);
        }

        return candidate.toString();
    }

    /**
     * A null context falls back to the application instance. If that is also null, the result is
     * null rather than an empty queue, so callers must check for it.
     */
    public static DownloadQueuesNew load(Context context) {
        if (context == null) {
            context = MyApplication.getInstance();
        }
        if (context == null) {
            return null;
        }
        File f = new File(context.getFilesDir(), "downloads.dat");
        DownloadQueuesNew downloadQueues = new DownloadQueuesNew();
        if (f.exists()) {
            try (FileInputStream fis = new FileInputStream(f); ObjectInputStream ois = new ObjectInputStream(fis)) {
                // A file written by DownloadQueues deserializes into that class, so this cast
                // throws ClassCastException and control goes to the conversion below.
                downloadQueues = (DownloadQueuesNew) ois.readObject();
            } catch (ClassNotFoundException | IOException | ClassCastException e) {
                // Fall back to the old queue format
                try {
                    // On an I/O, class-lookup or cast failure, the same file is re-read through
                    // DownloadQueues.load and its entries converted. An empty or failing result
                    // leaves the empty queue.
                    DownloadQueues downloadQueuesOld = DownloadQueues.load(context);
                    List<DownloadProgressVideo> downloadProgressVideos = new ArrayList<>();
                    if (downloadQueuesOld != null && downloadQueuesOld.getDownloads() != null && !downloadQueuesOld.getDownloads().isEmpty()) {
                        for (DownloadVideo video : downloadQueuesOld.getDownloads()) {
                            downloadProgressVideos.add(toProgressVideo(video));
                        }
                        // Converted entries are not written back here, so the file keeps the old
                        // format until save is called.
                        downloadQueues = new DownloadQueuesNew();
                        downloadQueues.setVideos(downloadProgressVideos);
                        return downloadQueues;
                    }
                } catch (Exception ee) {
                }
            }
        }

        return downloadQueues;
    }

    /**
     * Exact, case-sensitive match against every queued entry, whether finished or not.
     */
    private boolean containsName(String name) {
        for (DownloadProgressVideo video : getList()) {
            if (video.name.equals(name)) return true;
        }
        return false;
    }

    private void setVideos(List<DownloadProgressVideo> videos) {
        this.videos = videos;
    }

    /**
     * Appends to the end with the media-specific fields. isFinished is left unset and the queue is
     * not saved.
     */
    public void addVideo(String url, String ext, String icURL, String n, String length, boolean isAudio, String customPath, String resolution, String m) {
        String name = generateFileName(n, ext);
        DownloadProgressVideo downloadProgressVideo = new DownloadProgressVideo();
        downloadProgressVideo.iconUrl = icURL;
        downloadProgressVideo.name = name;
        downloadProgressVideo.length = length;
        downloadProgressVideo.url = url;
        downloadProgressVideo.ext = ext;
        downloadProgressVideo.isAudio = isAudio;
        downloadProgressVideo.customPath = customPath;
        downloadProgressVideo.resolution = resolution;
        downloadProgressVideo.mediaInfo = m;
        getList().add(downloadProgressVideo);
    }

    /**
     * order must not be negative, and a value at or past the size is ignored. The entry is removed
     * in memory at once, and the file is written later on a background CoroutineThread using the
     * captured context.
     */
    public void removeItem(final Context context, int order) {
        if (getList().size() > order) {
            getList().remove(order);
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
    }

    /**
     * Returns the live backing list, so changes made through it become part of the queue and are
     * written by the next save.
     */
    public List<DownloadProgressVideo> getList() {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        return videos;
    }

    /**
     * Returns null for an empty queue; otherwise returns the head, which is where insertToTop
     * places entries.
     */
    public DownloadProgressVideo getTopVideo() {
        if (!getList().isEmpty()) {
            return getList().get(0);
        }
        return null;
    }

    /**
     * Same bounds rule as removeItem: an index that is too large gives null.
     */
    public DownloadProgressVideo getItem(int order) {
        if (getList().size() > order)
            return getList().get(order);
        else return null;
    }

    /**
     * Same as the nine-argument addVideo, with the isFinished flag set as given.
     */
    public void addVideo(String url, String ext, String icURL, String n, String length, boolean isAudio, String customPath, String resolution, String m, Boolean isFinished) {
        String name = generateFileName(n, ext);
        DownloadProgressVideo downloadProgressVideo = new DownloadProgressVideo();
        downloadProgressVideo.iconUrl = icURL;
        downloadProgressVideo.name = name;
        downloadProgressVideo.length = length;
        downloadProgressVideo.url = url;
        downloadProgressVideo.ext = ext;
        downloadProgressVideo.isAudio = isAudio;
        downloadProgressVideo.customPath = customPath;
        downloadProgressVideo.resolution = resolution;
        downloadProgressVideo.mediaInfo = m;
        downloadProgressVideo.isFinished = isFinished;
        getList().add(downloadProgressVideo);
    }

    /**
     * Queues a download at the end. The arguments are the download intent's extras, then the
     * thumbnail, the kind of file ("Video", "audio" or "Image") and whether it goes to the private
     * folder. The name is made unique as in addVideo.
     */
    public void add(String size, String type, String link, String name, String page, boolean chunked, String website, String thumbnail, String fileType, Boolean hidden) {
        getList().add(newEntry(size, type, link, name, page, chunked, website, thumbnail, fileType, hidden));
    }

    public void add(String size, String type, String link, String name, String page, boolean chunked, String website, String thumbnail, String fileType) {
        add(size, type, link, name, page, chunked, website, thumbnail, fileType, false);
    }

    /**
     * Same as add, but the entry becomes the head of the queue, the one downloaded next.
     */
    public void insertToTop(String size, String type, String link, String name, String page, boolean chunked, String website, String thumbnail, String fileType, Boolean hidden) {
        getList().add(0, newEntry(size, type, link, name, page, chunked, website, thumbnail, fileType, hidden));
    }

    /**
     * Here type, not ext, is the extension generateFileName uses for the folder check. A null name
     * is treated as empty and so becomes "video" or a numbered variant, and a null hidden counts
     * as false.
     */
    private DownloadProgressVideo newEntry(String size, String type, String link, String name, String page, boolean chunked, String website, String thumbnail, String fileType, Boolean hidden) {
        DownloadProgressVideo downloadProgressVideo = new DownloadProgressVideo();
        downloadProgressVideo.size = size;
        downloadProgressVideo.type = type;
        downloadProgressVideo.link = link;
        downloadProgressVideo.name = generateFileName(name == null ? "" : name, type);
        downloadProgressVideo.page = page;
        downloadProgressVideo.chunked = chunked;
        downloadProgressVideo.website = website;
        downloadProgressVideo.thumbnail = thumbnail;
        downloadProgressVideo.fileType = fileType;
        downloadProgressVideo.hidden = hidden != null && hidden;
        return downloadProgressVideo;
    }

    /**
     * order must index an existing entry, because get is called without a bounds check. The new
     * name is cleaned and checked against the entry's ext, and the entry's own old name still
     * counts as taken: renaming "clip" to "clip?" cleans to "clip" and ends up as "clip 1".
     */
    public void rename(int order, String name) {
        if (!getList().get(order).name.equals(name)) {
            getList().get(order).name = generateFileName(name, getList().get(order).ext);
        }
    }

    /**
     * Writes the whole object on the calling thread and replaces the file. I/O errors are dropped
     * without any report.
     */
    public void save(Context context) {
        try {
            File file = new File(context.getFilesDir(), "downloads.dat");
            try (FileOutputStream fos = new FileOutputStream(file); ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(this);
            }
        } catch (IOException e) {
        }
    }
}
