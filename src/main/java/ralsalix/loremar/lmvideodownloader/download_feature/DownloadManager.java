/*
 * Runs as an IntentService that downloads one video per intent into a public download folder, in
 * one of three ways. A single HTTP stream resumes with a Range header and can be followed by a
 * separate audio download and a mux. Numbered chunks are appended one at a time while a chunk
 * counter is saved between them. For the "vimeo.com" website value, HLS playlists are fetched
 * segment by segment with per-track progress files. Static fields hold the state shared between
 * the worker thread and callers on other threads: the stop, pause and cancel flags, the muxing
 * guard, the notifier, and progress counters that the UI reads through getBytesSinceLastSample and
 * getEtaMillis. When a download finishes, the file is added to the completed list or moved to
 * private storage, its queue entry is removed, a broadcast is sent, and the next queued item is
 * started unless a finished listener takes over. Failures go to the fail listener and to an
 * analytics event.
 */
package ralsalix.loremar.lmvideodownloader.download_feature;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.MemorySizeUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.dbstorage.HiderDatabase;
import com.ixrovel.themelibrary.dbstorage.HiderDbEntity;
import com.ixrovel.themelibrary.dbstorage.MediaScanner;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.DownloadStartListener;
import ralsalix.loremar.lmvideodownloader.LMvdApp;
import ralsalix.loremar.lmvideodownloader.browsing_feature.Mp4Muxer;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.CompletedVideos;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;
import ralsalix.loremar.lmvideodownloader.safety.DownloaderPolicy;

/**
 * Nearly all state is static, so the static control methods reach the running download without a
 * reference to the service instance. Only format, position and shouldLogStart belong to the
 * instance.
 */
public class DownloadManager extends IntentService {
    /**
     * Expected total size in bytes. It comes from the "size" extra, or from Content-Length plus
     * bytes already on disk. It is 0 or less when unknown. getEtaMillis and logDownloadEvent read
     * it.
     */
    private static long totalSize;
    public static String defaultPath="";
    /**
     * Target of a single-stream download. getBytesSinceLastSample measures its length. It is null
     * in chunked mode and after onDestroy.
     */
    private static File currentFile;
    /**
     * Byte count at the previous sample. On resume it starts at the length already on disk, so the
     * first sample counts only new bytes.
     */
    private static long lastBytes;
    /**
     * Growth between the last two samples. getEtaMillis treats it as a per-second rate.
     */
    private static long byteDelta;
    /**
     * The "type" extra, used as the file extension and as the analytics format parameter. It holds
     * the string "null" until a single-stream download sets it.
     */
    public String format = "null";
    /**
     * Queue index from the "position" extra. onDownloadComplete uses it to find the finished entry
     * and remove it.
     */
    private int position;
    /**
     * Set from the "chunked" extra. It decides whether sampling reads chunkBuffer or currentFile,
     * and it makes getEtaMillis return 0.
     */
    private static boolean chunkedMode;
    /**
     * When set, completion hands the file and queue to this listener instead of starting the next
     * queued item here.
     */
    private static OnDownloadFinishedListener finishedListener;
    /**
     * Overwrites the file with a long, then a boolean. downloadHlsTrack reads them back in that
     * order, so both sides must change together. A failed write is only logged.
     */
    private void saveProgress(File file, long index, boolean initDone) {
        try {
            FileOutputStream fos = new FileOutputStream(file, false);
            DataOutputStream out = new DataOutputStream(fos);
            out.writeLong(index);
            out.writeBoolean(initDone);
            out.close();
            fos.close();
        } catch (Exception e) {
            Log.w("DM_DEBUG",
                    "Progress save error: " + e.getMessage());
        }
    }
    /**
     * Resolves child under base and throws unless the canonical result stays inside base. For
     * example, "../x" under a Download folder resolves to its parent and is rejected. The
     * separator is appended to the base path so that a folder named Download does not also accept
     * a sibling such as Downloads2.
     */
    private static File fileInside(File base, String child) throws IOException, DownloadFailException {
        File target = new File(base, child);
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new DownloadFailException("Invalid file name.");
        }
        return target;
    }
    /**
     * Sends one "download_event" with status, formatted size, source and format. A "failed" status
     * is dropped after a user stop, so a stop is not counted as a failure. The source is
     * "shared_link" when ThemeUtils.isFeatureEnabled is true, otherwise "browser".
     */
    private void logDownloadEvent(String status) {
        if (userCancelled && "failed".equals(status)) return;
        String source = ThemeUtils.isFeatureEnabled
                ? "shared_link"
                : "browser";
        String size = "";
        // Size formatting is guarded by a catch of any Throwable so that the event is still sent.
        // In that case size stays an empty string.
        try {
            size = MemorySizeUtils.formatSize(totalSize);
        } catch (Throwable ignored) {}
        FirebaseAnalyticsUtils.sendEventWithParams(
                getApplicationContext(),
                "download_event",
                new String[]{"status", "size", "source", "format"},
                new String[]{status, size, source, format}
        );
    }
    /**
     * The listener is called at the start of every onHandleIntent, before the policy check.
     */
    public static void setStartListener(DownloadStartListener listener) {
        startListener = listener;
    }
    public static void setPlaceholder(Boolean listener) { }
    private static OnQueueUpdateListener queueListener;
    /**
     * The fail listener is held through a WeakReference, so the listener object can be collected
     * while registered. Readers call get() each time.
     */
    private static WeakReference<onDownloadFailExceptionListener> failListenerRef;
    /**
     * Progress fields are volatile so that threads other than the worker see its latest writes.
     * The HLS path stores segment counts in progressValue and progressMax, not percentages.
     */
    public static volatile long progressBytes = 0;

    public static void setFailListener(onDownloadFailExceptionListener listener) { failListenerRef = new WeakReference<>(listener); }
    /**
     * new WeakReference<>(listener).get() returns the listener itself, so the field keeps an
     * ordinary strong reference.
     */
    public static void setFinishedListener(OnDownloadFinishedListener listener) { finishedListener = new WeakReference<>(listener).get(); }
    public static void setQueueListener(OnQueueUpdateListener listener) { queueListener = listener; }
    /**
     * Number of segments done on the HLS path, or 95 just before the final two-track mux.
     */
    public static volatile int progressValue = 0;
    /**
     * Number of segments expected on the HLS path, or 100 just before the final two-track mux.
     */
    public static volatile int progressMax = 0;
    /**
     * Replaced at the start of every onHandleIntent. Stop, cancel and a stop after a mux dismiss
     * it and set it to null.
     */
    private static DownloadNotifier notifier;
    /**
     * Absolute folder path ending in a slash. Each download start and getDownloadFolderPath set
     * it.
     */
    private static String downloadFolder;
    public static String clipboardText;
    /**
     * Written by the static control methods from other threads and read in the worker's loops.
     * onHandleIntent, downloadChunked and handleVimeoHlsDownload each clear it when they start.
     */
    private static volatile boolean stopRequested = false;
    /**
     * The thread running onHandleIntent, recorded so that stop and cancel can interrupt it.
     */
    private static Thread downloadThread;



    private static DownloadStartListener startListener;
    private static OnDownloadStopListener stopListener;
    /**
     * Like setFinishedListener, the weak reference is dereferenced right away, so the field holds
     * the listener strongly.
     */
    public static void setStopListener(OnDownloadStopListener listener) { stopListener = new WeakReference<>(listener).get(); }
    /**
     * The name passed to IntentService labels its worker thread.
     */
    public DownloadManager() { super("DownloadManager"); }
    /**
     * Holds the bytes of the current chunk in memory until the whole chunk is received.
     * getBytesSinceLastSample reads its size in chunked mode.
     */
    private static ByteArrayOutputStream chunkBuffer;
    /**
     * True while Mp4Muxer runs. pause() then does nothing, and stopDownload() only sets its flags.
     */
    public static volatile boolean muxing = false;
    /**
     * While true, shouldContinue blocks the worker in 300 ms sleeps.
     */
    public static volatile boolean paused = false;
    /**
     * Set only by stopDownload. It suppresses fail callbacks and "failed" events. cancelDownload
     * does not set it.
     */
    private static boolean userCancelled = false;
    /**
     * Tries three locations in order: the StorageUtils public video folder if it exists or can be
     * created and is writable; a "Download" child of external storage when the root is writable
     * and mounted; and a named child of the app's external files folder. The last two return a
     * child File that may not exist yet, so callers create it. When all three fail, the exception
     * text describes the external storage state.
     */
    public static File prepareTargetDirectory() throws IOException, DownloadFailException {
        File file = StorageUtils.getPublicDownloadedVideoStorageDir();
        // Short-circuit order: an existing folder is used as is, otherwise a directory is created.
        // canWrite is checked last.
        if (file != null &&
                (file.exists() || file.mkdir() || file.createNewFile()) &&
                file.canWrite()) {
            return file;
        }

        // Second choice. The storage state read next also selects the failure text if the third
        // choice fails.
        file = Environment.getExternalStorageDirectory();
        String extStorageState = Environment.getExternalStorageState();
        if (file != null &&
                (file.exists() || file.mkdir() || file.createNewFile()) &&
                file.canWrite() &&
                extStorageState.equals(Environment.MEDIA_MOUNTED)) {
            file = new File(file, "Download");
        } else {
            // Third choice, inside the app's own external files folder.
            file = LMvdApp.getInstance().getExternalFilesDir(null);
            if (file != null &&
                    (file.exists() || file.mkdir() || file.createNewFile()) &&
                    file.canWrite()) {
                file = new File(file, "Rocks Download");
            } else {
                // Maps the storage state read earlier to a readable reason. Any unlisted state
                // falls to the default text.
                String reason;
                switch (extStorageState) {
                    case Environment.MEDIA_BAD_REMOVAL:
                        reason = "External storage was removed without being properly ejected.";
                        break;
                    case Environment.MEDIA_CHECKING:
                        reason = "Still checking for external storage.";
                        break;
                    case Environment.MEDIA_EJECTING:
                        reason = "External storage is currently being ejected.";
                        break;
                    case Environment.MEDIA_MOUNTED:
                        reason = "External storage is mounted but for some unknown reason is not available.";
                        break;
                    case Environment.MEDIA_MOUNTED_READ_ONLY:
                        reason = "External storage is mounted but has no write access.";
                        break;
                    case Environment.MEDIA_NOFS:
                        reason = "External storage is blank or has unsupported filesystem.";
                        break;
                    case Environment.MEDIA_REMOVED:
                        reason = "External storage does not exist. Probably removed.";
                        break;
                    case Environment.MEDIA_SHARED:
                        reason = "USB mass storage is turned on. Can not mount external storage.";
                        break;
                    case Environment.MEDIA_UNMOUNTABLE:
                        reason = "External storage is un-mountable.";
                        break;
                    case Environment.MEDIA_UNMOUNTED:
                        reason = "External storage is not mounted.";
                        break;
                    case Environment.MEDIA_UNKNOWN:
                        reason = "External storage is not available for some unknown reason.";
                        break;
                    default:
                        reason = "External storage is not available. No reason.";
                }
                throw new DownloadFailException(reason);
            }
        }
        return file;
    }

    /**
     * Clears the three control flags without touching the notifier or the worker thread.
     * onHandleIntent clears the same flags when it starts.
     */
    public static void resetFlags() {
        stopRequested = false;
        paused = false;
        userCancelled = false;
    }

    // ===== PAUSE / RESUME / CANCEL =====
    public static void stopDownload() {

        // Both flags are set before the muxing check, so a stop during a mux is still seen. The
        // mux code checks stopRequested after it returns and aborts then.
        userCancelled = true;
        stopRequested = true;

        if (muxing) {
            Log.d("DM_DEBUG", "Pause ignored — muxing in progress");
            return;
        }

        // The interrupt ends a 300 ms sleep in shouldContinue. Loops that check isInterrupted also
        // stop on it.
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.interrupt();
        }

        // The notification is dismissed and dropped here. The next onHandleIntent builds a new
        // one.
        if (notifier != null) {
            notifier.dismiss();
            notifier = null;
        }
    }



    /**
     * Only sets the flag. The worker blocks at its next shouldContinue check and keeps its open
     * connection and output file while it waits.
     */
    public static void pause() {
        Log.d("DM_DEBUG", "pause() called");

        if (muxing) return;

        paused = true;
    }

    /**
     * Clearing paused wakes a worker waiting in shouldContinue within 300 ms. The download intent
     * is sent again with FROM_NOTIFICATION and a fresh action string only when no worker thread is
     * alive to pick the download up again.
     */
    public static void resume(Context context) {
        paused = false;

        Log.d("DM_DEBUG", "resume() called from notification");
        Log.d("DM_DEBUG", "isPaused after resume = " + paused);

        // getDownloadIntent may return null, in which case nothing is restarted and only the flag
        // and notification change.
        Intent i = LMvdApp.getInstance().getDownloadIntent();
        if (i != null && (downloadThread == null || !downloadThread.isAlive())) {
            i.putExtra("FROM_NOTIFICATION", true);
            i.setAction(String.valueOf(System.currentTimeMillis()));
            context.startService(i);
        }

        // The resumed notification is shown whether or not the service was started again.
        if (notifier != null) {
            notifier.showResumed();
        }
    }


    /**
     * Stops the worker like stopDownload but ignores the muxing guard and leaves userCancelled
     * false. It then removes queue index 0, the head entry, and tells the queue and stop
     * listeners. Errors while loading or editing the queue are only logged.
     */
    public static void cancelDownload(Context ctx) {

        Log.d("DM_NOTIFICATION_DEBUG", "cancelDownload() called");

        paused = false;
        stopRequested = true;

        if (downloadThread != null) {
            downloadThread.interrupt();
        }

        if (notifier != null) {
            notifier.dismiss();
            notifier = null;
        }

        try {
            // Index 0 is removed because the running download is taken to be the queue head.
            DownloadQueuesNew queues = DownloadQueuesNew.load(ctx);
            if (queues != null) {
                queues.removeItem(ctx, 0);
            }

            // UI refresh
            if (queueListener != null) queueListener.onQueueUpdated();
            if (stopListener != null) stopListener.onStopped();

        } catch (Exception e) {
            Log.e("DM_DEBUG", "cancel error: " + e.getMessage());
        }
    }


    /**
     * Returns false at once when a stop is requested. While paused, it sleeps in 300 ms steps and
     * rechecks the stop flag before each sleep, so a stop during a pause is seen within 300 ms. An
     * interrupt restores the thread's interrupt flag and leaves the wait early, returning true
     * unless stopped, even if still paused. Callers treat false as an order to clean up and
     * return.
     */
    private static boolean shouldContinue() {

        if (stopRequested) return false;

        while (paused) {
            try {
                if (stopRequested) return false;
                Thread.sleep(300);   // Fast wake
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                if (stopRequested) return false;
                break;
            }
        }

        return !stopRequested;
    }
    /**
     * Downloads one HLS media playlist into outputFile. It collects segment URLs and an optional
     * EXT-X-MAP init segment, then appends the init segment once and each segment in order. After
     * every segment it saves the next index to outputFile's name plus ".prog" in the cache folder,
     * so a later call for the same file name skips segments already written. It returns true only
     * when every segment is written. Any failure, stop or exception returns false.
     */
    private boolean downloadHlsTrack(
            String hlsUrl,
            String referer,
            String userAgent,
            File outputFile,
            String label) {
        try {
            // ── Parse playlist ──
            String playlistUrl = hlsUrl;
            Log.d("DM_DEBUG", "Fetching " + label + " playlist: " + playlistUrl);

            // The playlist request uses the caller's user agent and 15 s timeouts. Anything other
            // than 200 fails the track.
            HttpURLConnection plConn =
                    (HttpURLConnection) new URL(playlistUrl)
                            .openConnection();

            plConn.setRequestProperty("User-Agent", userAgent);
            if (!TextUtils.isEmpty(referer))
                plConn.setRequestProperty("Referer", referer);
            plConn.setConnectTimeout(15000);
            plConn.setReadTimeout(15000);
            plConn.connect();

            int plCode = plConn.getResponseCode();
            if (plCode != 200) {
                Log.e("DM_DEBUG", label + " playlist HTTP error: " + plCode);
                plConn.disconnect();
                return false;
            }

            List<String> segments = new ArrayList<>();

            // track init segment separately
            String initSegmentUrl = null;

            // Relative segment URIs are resolved against everything up to the playlist's last
            // slash. For a playlist path ending in /p/index.m3u8 the base ends in /p/.
            String baseUrl =
                    playlistUrl.substring(
                            0,
                            playlistUrl.lastIndexOf('/') + 1);

            BufferedReader reader =
                    new BufferedReader(
                            new InputStreamReader(
                                    plConn.getInputStream()));

            String line;

            while ((line = reader.readLine()) != null) {

                // Stop and pause are checked for every playlist line, so a stop during parsing
                // closes the reader and connection.
                if (!shouldContinue()) {
                    reader.close();
                    plConn.disconnect();
                    return false;
                }

                line = line.trim();

                // extract init segment
                if (line.startsWith("#EXT-X-MAP:")) {

                    // Takes the quoted URI attribute of the map tag, skipping the five characters
                    // of URI=". When several map lines appear, the last one wins.
                    int uriStart = line.indexOf("URI=\"");

                    if (uriStart != -1) {
                        uriStart += 5;
                        int uriEnd = line.indexOf("\"", uriStart);

                        if (uriEnd > uriStart) {

                            initSegmentUrl = line.substring(uriStart, uriEnd);

                            // Values not starting with "http", which also covers https, are
                            // treated as relative to the playlist.
                            if (!initSegmentUrl.startsWith("http")) {
                                initSegmentUrl = baseUrl + initSegmentUrl;
                            }
                        }
                    }

                    continue;
                }

                // Every non-empty line that is not a tag counts as a segment, in playlist order.
                if (!line.isEmpty()
                        && !line.startsWith("#")) {

                    if (!line.startsWith("http"))
                        line = baseUrl + line;

                    segments.add(line);
                }
            }

            reader.close();
            plConn.disconnect();

            // A playlist without segment lines fails the track before any file is touched.
            if (segments.isEmpty()) {
                Log.e("DM_DEBUG", label + " — no segments found");
                return false;
            }

            // ── Progress file ──
            File progFile = new File(
                    LMvdApp.getInstance().getCacheDir(),
                    outputFile.getName() + ".prog");

            // Resume only happens when the progress file exists and the output already has bytes.
            // Otherwise any leftover output is deleted and the download starts from segment 0 with
            // the init segment pending.
            long startIndex = 0;
            boolean initSegDone = false;

            if (progFile.exists()
                    && outputFile.exists()
                    && outputFile.length() > 0) {

                try {

                    DataInputStream dis =
                            new DataInputStream(
                                    new FileInputStream(progFile));

                    // Reads the long and boolean in saveProgress order. A short or damaged file
                    // throws here, and the corruption branch deletes the output and starts over.
                    startIndex = dis.readLong();

                    initSegDone = dis.readBoolean();

                    dis.close();

                } catch (Exception corruptErr) {

                    Log.w("DM_DEBUG",
                            label + " corrupt progress file — restarting");

                    outputFile.delete();
                    startIndex = 0;
                    initSegDone = false;
                }

            } else {

                if (outputFile.exists())
                    outputFile.delete();
            }

            // include init segment
            int total =
                    segments.size()
                            + (initSegmentUrl != null ? 1 : 0);

            // total counts the init segment as one unit, so 10 segments plus a map give 11. The
            // stream is opened in append mode so bytes from an earlier run stay in place.
            FileOutputStream out =
                    new FileOutputStream(
                            outputFile,
                            true);

            // write init segment first
            if (initSegmentUrl != null
                    && !initSegDone) {

                // initSegDone, restored from the progress file, stops the init segment from being
                // appended a second time on resume.
                boolean initOk =
                        downloadVimeoSegment(
                                initSegmentUrl,
                                referer,
                                out);

                out.flush();

                if (initOk) {

                    // Saves the current segment index, 0 on a fresh start, with the init flag true
                    // so that a later resume starts after the init bytes.
                    saveProgress(progFile, startIndex, true);

                    // The audio track never updates the shared progress fields, so the progress
                    // bar follows the video track only.
                    if (!label.equals("audio")) {
                        updateProgress(
                                label,
                                1,
                                total,
                                outputFile.length());
                    }

                    Log.d("DM_DEBUG",
                            label
                                    + " init written — file size: "
                                    + outputFile.length());

                    initSegDone = true;

                } else {

                    out.close();

                    // A failed init resets the saved progress to segment 0 with no init. The
                    // output is not deleted here.
                    saveProgress(progFile, 0, false);

                    if (stopRequested) {

                        Log.w("DM_DEBUG",
                                label + " stopped during init");

                        return false;
                    }

                    Log.e("DM_DEBUG",
                            label + " init segment failed");

                    return false;
                }
            }

            // ── Download segments from startIndex ──
            for (int i = (int) startIndex;
                 i < segments.size();
                 i++) {

                // The loop starts at the saved index. startIndex equals the number of completed
                // segments, which is also the index of the next one.
                if (stopRequested) {

                    out.flush();
                    out.close();

                    // A stop before a segment saves the count of completed segments, so a resume
                    // starts with this same segment.
                    saveProgress(
                            progFile,
                            startIndex,
                            initSegDone);

                    Log.w("DM_DEBUG",
                            label
                                    + " paused by user at segment "
                                    + i
                                    + " — progress saved");

                    return false;
                }

                boolean ok =
                        downloadVimeoSegment(
                                segments.get(i),
                                referer,
                                out);

                // A failed segment closes the stream and saves the completed count in both the
                // stop case and the network case, then returns false.
                if (!ok) {

                    out.flush();
                    out.close();

                    if (stopRequested) {

                        saveProgress(
                                progFile,
                                startIndex,
                                initSegDone);

                        Log.w("DM_DEBUG",
                                label
                                        + " paused mid-segment at "
                                        + i
                                        + " — saved at "
                                        + startIndex);

                        return false;
                    }

                    saveProgress(
                            progFile,
                            startIndex,
                            initSegDone);

                    Log.e("DM_DEBUG",
                            label
                                    + " segment "
                                    + (i + 1)
                                    + " failed (network)");

                    return false;
                }

                // startIndex is advanced and saved only after the segment's bytes are fully
                // written.
                startIndex++;

                saveProgress(
                        progFile,
                        startIndex,
                        initSegDone);

                // flush and report progress every 5 segments
                if (startIndex % 5 == 0
                        || startIndex == total) {

                    // Flushes and reports every fifth completed segment and when startIndex
                    // reaches total. With 12 segments and no map, reports happen at 5, 10 and 12.
                    out.flush();

                    if (!label.equals("audio")) {
                        updateProgress(
                                label,
                                (int) startIndex,
                                total,
                                outputFile.length());
                    }
                }

                Log.i("DM_DEBUG",
                        label
                                + " segment "
                                + i
                                + "/"
                                + segments.size()
                                + " done — total: "
                                + outputFile.length()
                                + " bytes");
            }

            // After the last segment, the progress file is deleted so that the next call for this
            // file name starts fresh.
            out.flush();
            out.close();

            if (progFile.exists())
                progFile.delete();

            Log.d("DM_DEBUG",
                    label
                            + " track complete. Size: "
                            + outputFile.length());

            return true;

        } catch (Exception e) {

            // Any exception returns false. The progress file keeps the count from the last segment
            // that finished.
            Log.e("DM_DEBUG",
                    "downloadHlsTrack("
                            + label
                            + ") error: "
                            + e.getMessage());

            return false;
        }
    }
    /**
     * Download a single Vimeo segment — just raw bytes.
     */

    private boolean downloadVimeoSegment(
            String segUrl,
            String referer,
            FileOutputStream out) {

        // Both are kept outside the try so that the error path can see them.
        InputStream is   = null;
        HttpURLConnection conn = null;

        try {

            conn = (HttpURLConnection)
                    new URL(segUrl).openConnection();

            // Segment requests always use this fixed mobile browser user agent, whatever user
            // agent the caller passed for the playlist.
            conn.setRequestProperty(
                    "User-Agent",
                    "Mozilla/5.0 (Linux; Android 10; Mobile) " +
                            "AppleWebKit/537.36 (KHTML, like Gecko) " +
                            "Chrome/120.0.0.0 Mobile Safari/537.36");

            if (!TextUtils.isEmpty(referer)) {
                conn.setRequestProperty("Referer", referer);
                conn.setRequestProperty(
                        "Origin",
                        "https://player.vimeo.com");
            }

            conn.setConnectTimeout(15000);
            // Reads may wait up to 60 s per call, longer than the 15 s used for playlists.
            conn.setReadTimeout(60000);
            conn.connect();

            int code = conn.getResponseCode();
            Log.d("DM_DEBUG",
                    "Chunk response: "
                            + code
                            + " for: "
                            + segUrl);

            // 206 is accepted as well as 200. Other codes log and return false without writing.
            if (code == 200 || code == 206) {

                is = conn.getInputStream();
                byte[] buffer = new byte[32768];
                int len;
                long total = 0;

                while ((len = is.read(buffer)) != -1) {

                    // Stop and interrupt are checked before each 32 KiB buffer is written, so a
                    // stop takes effect within one read.
                    if (Thread.currentThread().isInterrupted()
                            || stopRequested) {

                        is.close();
                        conn.disconnect();

                        return false;
                    }

                    // shouldContinue also holds the worker here while paused, with the connection
                    // left open.
                    if (!shouldContinue()) {

                        is.close();
                        conn.disconnect();

                        return false;
                    }

                    out.write(buffer, 0, len);
                    total += len;
                }

                is.close();

                conn.disconnect();

                // out belongs to the caller and stays open

                Log.d("DM_DEBUG",
                        "Segment bytes written: " + total);

                return true;
            }

            Log.e("DM_DEBUG",
                    "Chunk HTTP error: " + code);

            conn.disconnect();

            return false;
        }

        catch (Exception e) {

            // when cancelled/stopped, keep the interrupt flag and stay silent
            if (Thread.currentThread().isInterrupted()
                    || stopRequested) {

                Thread.currentThread().interrupt();
            }

            else {

                Log.e("DM_DEBUG",
                        "downloadVimeoSegment error: "
                                + e.getMessage());
            }
        }

        return false;
    }

    /**
     * Completes an HLS download. It checks that outputFile is non-empty, deletes progFile, scans
     * the file, records it in the completed list or moves it to private storage, and removes the
     * queue head. It then broadcasts the path, shows completion, logs success, and either starts
     * the next queued item on this thread or calls the finished listener.
     */
    private void finalizeVimeoDownload(
            String name,
            String type,
            File outputFile,
            File progFile) {

        Log.d("DM_DEBUG",
                "Finalizing Vimeo download: "
                        + outputFile.getAbsolutePath());

        Log.d("DM_DEBUG",
                "Final file size: "
                        + outputFile.length()
                        + " bytes");

        // A missing or empty output is reported as a failure and returns before the queue is
        // touched, so the entry stays queued.
        if (!outputFile.exists()
                || outputFile.length() == 0) {

            Log.e("DM_DEBUG",
                    "Video file missing or empty after all chunks!");

            if (failListenerRef != null
                    && failListenerRef.get() != null) {

                failListenerRef.get().onDownloadFailed(
                        "Download file is empty.");
            }

            logDownloadEvent("failed");
            return;
        }

        // The chunked ".dat" progress file passed in is removed once the output is known to be
        // good.
        if (progFile.exists())
            progFile.delete();

        try {

            // Scanner errors are logged and do not stop finalizing.
            MediaScanner scanner =
                    new MediaScanner(
                            LMvdApp.getInstance()
                                    .getApplicationContext());

            scanner.scan(outputFile.getPath());

        } catch (Exception scanErr) {

            Log.e("DM_DEBUG",
                    "MediaScanner error: "
                            + scanErr.getMessage());
        }

        try {

            String filenameFinal =
                    name + "." + type;

            // This path always uses the queue head, not the position field, which stays unset
            // here.
            int headPosition = 0;

            DownloadQueuesNew queues =
                    DownloadQueuesNew.load(
                            getApplicationContext());

            CompletedVideos completed =
                    CompletedVideos
                            .load(getApplicationContext());

            // null guard
            if (queues == null) {

                Log.e("DM_DEBUG",
                        "Queues is null in finalizeVimeoDownload");

                logDownloadEvent("failed");
                return;
            }

            DownloadProgressVideo videoEntry =
                    queues.getItem(headPosition);

            if (videoEntry != null) {

                videoEntry.path =
                        outputFile.getPath();

                videoEntry.fileName =
                        filenameFinal;

                // Hidden entries skip the completed list and are moved into private storage
                // instead.
                if (!videoEntry.hidden) {

                    DownloadVideo downloadVideo =
                            copyToDownloadVideo(
                                    videoEntry);

                    if (completed != null) {

                        // Add to completed list
                        completed.addVideo(getApplicationContext(), downloadVideo);

                        // Make sure to save the completed videos
                        completed.save(getApplicationContext());
                    }
                } else {

                    moveToPrivateStorage(outputFile);
                }

                // The file at the entry's oldPath is deleted after the new file is recorded.
                String oldFilePath =
                        videoEntry.oldPath;

                if (!TextUtils.isEmpty(oldFilePath)) {

                    File oldFile =
                            new File(oldFilePath);

                    if (oldFile.exists())
                        oldFile.delete();
                }

                queues.removeItem(
                        getApplicationContext(),
                        headPosition);

                Log.d("DM_DEBUG",
                        "Queue entry removed, completed list updated");

            } else {

                // Without a queue entry, a minimal completed record is built from the name and
                // file path, with the website value fixed.
                Log.w("DM_DEBUG",
                        "No queue entry at position 0 — saving completed anyway");

                if (completed != null) {

                    DownloadVideo dv =
                            new DownloadVideo();

                    dv.name = name;
                    dv.type = "Video";
                    dv.filePath = outputFile.getPath();
                    dv.fileName = filenameFinal;
                    dv.link = outputFile.getPath();
                    dv.website = "vimeo.com";

                    completed.addVideo(
                            getApplicationContext(),
                            dv);

                    completed.save(
                            getApplicationContext());
                }
            }

            // The broadcast and notification come only after the lists are updated.
            sendFinishedBroadcast(
                    outputFile.getPath());

            if (notifier != null)
                notifier.showCompleted();

            logDownloadEvent("success");

            // chain the next download here only if no finished listener is set
            DownloadQueuesNew queues2 =
                    DownloadQueuesNew.load(
                            getApplicationContext());

            // The queue is loaded again after removeItem, so getTopVideo sees the list without the
            // finished entry.
            if (queues2 != null) {

                DownloadProgressVideo next =
                        queues2.getTopVideo();

                // Chaining happens here only when no finished listener is set. Otherwise the
                // listener gets the file and queue.
                if (next != null
                        && finishedListener == null) {

                    Intent intent =
                            LMvdApp.getInstance()
                                    .getDownloadIntent();

                    intent.putExtra(
                            "link", next.link);
                    intent.putExtra(
                            "name", next.name);
                    intent.putExtra(
                            "type", next.type);
                    intent.putExtra(
                            "size", next.size);
                    intent.putExtra(
                            "page", next.page);
                    intent.putExtra(
                            "chunked", next.chunked);
                    intent.putExtra(
                            "website", next.website);
                    intent.putExtra(
                            "position", 0);

                    shouldLogStart = false;

                    // Runs the next item synchronously on this worker thread, nested inside the
                    // current call. onHandleIntent then resets the flags and the notifier for that
                    // item. shouldLogStart is cleared first so the chained item sends no start
                    // event.
                    onHandleIntent(intent);

                } else {
                    // otherwise notify the listener
                    if (finishedListener != null) {
                        finishedListener.onDownloadFinished(outputFile, queues2);
                    }
                }
            }

        } catch (Exception e) {

            Log.e("DM_DEBUG",
                    "finalizeVimeoDownload error: "
                            + e.getMessage());

            logDownloadEvent("failed");
        }
    }
    /**
     * Builds a completed-list record from a queue entry. The size is the file's current length as
     * a decimal string, for example 52428800 for a 50 MiB file. It is "0" when the path is null,
     * the file is missing, or reading the length fails.
     */
    private DownloadVideo copyToDownloadVideo(DownloadProgressVideo progressVideo) {
        DownloadVideo video = new DownloadVideo();

        // Calculate the actual file size
        long fileSize = 0;
        try {
            if (progressVideo.path != null) {
                File file = new File(progressVideo.path);
                if (file.exists()) {
                    fileSize = file.length();
                }
            }
        } catch (Exception e) {
            Log.e("DM_DEBUG", "Error getting file size: " + e.getMessage());
        }

        // Copy all fields
        video.size = String.valueOf(fileSize);  // Convert to String
        video.type = progressVideo.fileType;
        video.link = progressVideo.link;
        video.name = progressVideo.name;
        video.page = progressVideo.page;
        video.website = progressVideo.website;
        video.filePath = progressVideo.path;
        video.fileName = progressVideo.fileName;
        video.chunked = progressVideo.chunked;
        video.oldPath = progressVideo.oldPath;
        video.suggestedName = progressVideo.suggestedName;

        return video;
    }

    /**
     * Finds the target folder, stores it in downloadFolder with a trailing slash, and returns it.
     * On failure it logs and returns null. The error toast is posted through a main-looper
     * Handler, so it shows on the main thread even when this runs on the worker.
     */
    public static String getDownloadFolderPath() {
        try {
            File targetDir = prepareTargetDirectory();
            if (!targetDir.getAbsolutePath().endsWith("/")) {
                downloadFolder = targetDir.getAbsolutePath() + "/";
            } else {
                downloadFolder = targetDir.getAbsolutePath();
            }
            return downloadFolder;

        } catch (DownloadFailException e) {
            MyLogsKt.logThrowable(new Throwable(" Error in creating folder"));
            // A missing folder and a folder that cannot be created get different message strings.
            new Handler(Looper.getMainLooper()).post(() -> Toasty.error(LMvdApp.getInstance(), LMvdApp.getInstance().getString(com.ixrovel.themelibrary.R.string.no_download_directory)).show());
            return null;
        } catch (IOException e) {
            MyLogsKt.logThrowable(new Throwable(" Error in creating folder"));
            new Handler(Looper.getMainLooper()).post(() -> Toasty.error(LMvdApp.getInstance(), LMvdApp.getInstance().getString(com.ixrovel.themelibrary.R.string.error_creating_folder)).show());
            return null;
        }

    }
    /**
     * Returns growth since the previous call and stores it in byteDelta for getEtaMillis. For
     * example, a file read at 1,000,000 and then at 1,250,000 bytes returns 250,000. Each call
     * uses up its sample, so two callers would split the growth between them. With no current
     * chunk buffer or file, it returns 0 and leaves both fields unchanged.
     */
    public static long getBytesSinceLastSample() {

        long now;

        // In chunked mode the in-memory buffer is measured. downloadChunked resets lastBytes to 0
        // for each new chunk because the buffer starts empty again.
        if (chunkedMode) {
            if (chunkBuffer == null) return 0;
            now = chunkBuffer.size();
        }
        else if (currentFile != null) {
            now = currentFile.length();
        }
        else return 0;

        byteDelta = now - lastBytes;
        lastBytes = now;

        return byteDelta;
    }

    public static DownloadNotifier getNotifier() {
        return notifier;
    }

    /**
     * The folder of the running download, or the download folder worked out afresh.
     */
    public static String getDownloadFolder() {
        return downloadFolder != null ? downloadFolder : getDownloadFolderPath();
    }

    /**
     * Estimates remaining time as (totalSize − lastBytes) / byteDelta × 1000. For example,
     * 10,000,000 total, 4,000,000 sampled and 500,000 per sample give 12 × 1000 = 12000. It
     * returns 0 in chunked mode and when no file is set.
     */
    public static long getEtaMillis() {
        if (chunkedMode) return 0;
        if (currentFile == null) return 0;

        long downloaded = lastBytes;
        long remaining = totalSize - downloaded;

        long bytesPerSec = byteDelta;
        // A zero rate is replaced by 1 so that the division cannot fail.
        if (bytesPerSec == 0) bytesPerSec = 1;

        // Integer division truncates to whole seconds before the multiplication, so 12.9 s becomes
        // 12000.
        return (remaining / bytesPerSec) * 1000;
    }

    /**
     * Replaces every "FRAGMENT" in the link with frag(n), where n is chunk + 1, so chunk 0
     * requests frag(1). The pattern has no regex metacharacters, so replaceAll matches it
     * literally.
     */
    private String buildFragmentUrl(Intent intent, long chunk) {
        return intent.getStringExtra("link")
                .replaceAll("FRAGMENT", "frag(" + (chunk + 1) + ")");
    }

    /**
     * Reads the playlist at the "link" extra and returns the URL of chunk number chunk, or null
     * when the playlist has no such line. A null result makes downloadChunked treat the download
     * as finished.
     */
    private String findChunkUrl(Intent intent, long chunk) {
        String link = intent.getStringExtra("link");
        String website = intent.getStringExtra("website");

        String newTsLink = null;

        try {
            URL url = new URL(link);
            URLConnection c = url.openConnection();
            InputStream inputStream = c.getInputStream();
            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader br = new BufferedReader(isr);

            // Skips lines until the first one ending in ".ts" for "twitter.com" or "myspace.com",
            // or in ".mp4" for "metacafe.com". A null line ends the search.
            do {
                newTsLink = br.readLine();
            } while (newTsLink != null && (!(website.equals("twitter.com") || website.equals("myspace.com")) || !newTsLink.endsWith(".ts")) && (!website.equals("metacafe.com") || !newTsLink.endsWith(".mp4")));

            if (newTsLink != null) {
                // Each later chunk is two lines further on: one line is skipped and the next is
                // taken. For chunk 2 the loop runs twice and lands four lines after the first
                // match.
                for (long i = 1; i < (chunk + 1); i++) {
                    br.readLine();
                    newTsLink = br.readLine();
                }
            }

            br.close();
            isr.close();
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        String chunkUrl = null;
        if (newTsLink != null) {
            // Lines for "twitter.com" are joined to a fixed host. Lines for the other two are
            // joined to the playlist's folder. Any other website value leaves the result null.
            switch (website) {
                case "twitter.com":
                    chunkUrl = "https://video.twimg.com" + newTsLink;
                    Log.i("loremarTest", "downloading chunk " + (chunk+1) + ": " + chunkUrl);
                    break;
                case "metacafe.com":
                case "myspace.com":
                    String baseUrl = link.substring(0, link.lastIndexOf("/")+1);
                    chunkUrl = baseUrl + newTsLink;
                    Log.i("loremarTest", "downloading chunk " + (chunk+1) + ": " + chunkUrl);
                    break;
            }
        }

        return chunkUrl;
    }
    /**
     * Downloads a chunked stream into a file in the target folder. The count of finished chunks is
     * kept in the name plus ".dat" in the cache folder. Each pass builds the next chunk URL, reads
     * the whole chunk into memory, appends it to the file, then saves the new count. A null URL or
     * a 404 ends the list and completes the download. For "vimeo.com" the work goes entirely to
     * handleVimeoHlsDownload.
     */
    private void downloadChunked(Intent intent) {

        // Clears a stop left from an earlier run so the loop below is not ended at once.
        stopRequested = false;

        try {

            String filename = intent.getStringExtra("name");
            String ext = intent.getStringExtra("type");

            File dir = prepareTargetDirectory();

            if (dir == null)
                throw new DownloadFailException(
                        "File returned by prepareTargetDirectory() is null... IMPOSSIBLE!");

            // Stores the folder with a trailing slash for other readers of downloadFolder.
            downloadFolder =
                    dir.getAbsolutePath().endsWith("/")
                            ? dir.getAbsolutePath()
                            : dir.getAbsolutePath() + "/";

            if (!dir.exists())
                if (!dir.mkdir() && !dir.createNewFile()) {

                    Log.e("loremarTest", "Can't create Download directory.");

                    failListenerRef.get().onDownloadFailed(
                            "Can't create Download directory.");

                    logDownloadEvent("failed");

                    return;
                }

            notifier.showProgress();

            // Both names go through fileInside so that the "name" extra cannot place files outside
            // the cache or download folder.
            File progress =
                    fileInside(
                            getCacheDir(),
                            filename + ".dat");

            File file =
                    fileInside(
                            dir,
                            filename + "." + ext);

            long chunk = 0;

            // A progress file means an earlier run exists. Its count is the next chunk index, and
            // the data file is created again if it went missing.
            if (progress.exists()) {

                // A progress file shorter than one long holds no saved chunk, so it starts at 0.
                if (progress.length() >= 8) {

                    FileInputStream fis =
                            new FileInputStream(progress);

                    DataInputStream dis =
                            new DataInputStream(fis);

                    chunk = dis.readLong();

                    dis.close();
                    fis.close();
                }

                // An existing data file is kept and appended to.
                if (!file.exists())
                    if (!file.createNewFile())
                        throw new DownloadFailException(
                                "Can't create file for download.");

            }

            else {

                // With no progress file, an existing data file is taken as already finished and
                // completed without any network request.
                if (file.exists()) {

                    onDownloadComplete(
                            filename + "." + ext,
                            file);

                    return;
                }

                if (!file.createNewFile())
                    throw new DownloadFailException(
                            "Can't create file for download.");

                if (!progress.createNewFile())
                    throw new DownloadFailException(
                            "Can't create progress file.");
            }

            // Both files must exist before the loop starts. Otherwise it returns without reporting
            // anything.
            if (!file.exists())
                return;

            if (!progress.exists())
                return;

            while (true) {

                String url = null;

                try {

                    // Reset for each chunk because sampling measures chunkBuffer, which starts
                    // empty for every chunk.
                    lastBytes = 0;

                    String website =
                            intent.getStringExtra("website");

                    // A website value outside these cases leaves url null, which the check below
                    // treats as the end of the chunks.
                    switch (website) {

                        case "dailymotion.com":

                            // The chunk index is the count restored from the progress file, so a
                            // resumed run requests the first chunk that was not saved.
                            url =
                                    buildFragmentUrl(
                                            intent,
                                            chunk);

                            break;

                        case "twitter.com":
                        case "metacafe.com":
                        case "myspace.com":

                            // This reads the whole playlist again for every chunk.
                            url =
                                    findChunkUrl(
                                            intent,
                                            chunk);

                            break;

                        case "vimeo.com":

                            // HLS handling, including failure reporting, happens inside this call.
                            // The outer catches below skip the fail listener for this website
                            // value.
                            handleVimeoHlsDownload(
                                    intent,
                                    filename,
                                    ext,
                                    file,
                                    progress);

                            return;
                    }

                    // No URL means no more chunks. The progress file is deleted before completing
                    // so that a later run does not resume.
                    if (url == null) {

                        progress.delete();

                        onDownloadComplete(
                                filename + "." + ext,
                                file);

                        return;
                    }

                    // A new buffer for every chunk, so each append writes exactly one chunk.
                    chunkBuffer =
                            new ByteArrayOutputStream();

                    String referer =
                            intent.getStringExtra("referer");

                    HttpURLConnection conn =
                            (HttpURLConnection)
                                    new URL(url)
                                            .openConnection();

                    // Same fixed user agent as the HLS segment requests.
                    conn.setRequestProperty(
                            "User-Agent",
                            "Mozilla/5.0 (Linux; Android 10; Mobile) "
                                    + "AppleWebKit/537.36 "
                                    + "(KHTML, like Gecko) "
                                    + "Chrome/120.0.0.0 "
                                    + "Mobile Safari/537.36");

                    // ✅ Only send Referer if we have one
                    if (!TextUtils.isEmpty(referer)) {

                        conn.setRequestProperty(
                                "Referer",
                                referer);

                        conn.setRequestProperty(
                                "Origin",
                                "https://player.vimeo.com");
                    }

                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.connect();

                    int code =
                            conn.getResponseCode();

                    Log.d("DM_DEBUG",
                            "Chunk response: "
                                    + code
                                    + " for: "
                                    + url);

                    // Any code other than 200 or 206 is handled here before the body is read.
                    if (code != 200 && code != 206) {

                        Log.e("DM_DEBUG",
                                "Chunk HTTP error: "
                                        + code);

                        // Vimeo 403 = session expired
                        if (code == 403) {

                            // Reported to the listener and analytics straight away, without the
                            // stop check or end-of-list handling that other codes get.
                            failListenerRef.get().onDownloadFailed(
                                    "Vimeo session expired. Please retry.");

                            logDownloadEvent("failed");

                            return;
                        }

                        // close the connection and give up unless stopped. A 404 ends the
                        // chunk list, as the FileNotFoundException handled below does.
                        conn.disconnect();

                        // A stop or pause takes priority over the error. A stopped download
                        // returns quietly here.
                        if (!shouldContinue())
                            return;

                        // A 404 becomes FileNotFoundException, which the catch below treats as the
                        // end of the chunk list.
                        if (code == 404)
                            throw new FileNotFoundException(url);

                        throw new IOException(
                                "Chunk HTTP error: " + code);
                    }

                    InputStream is =
                            conn.getInputStream();

                    ReadableByteChannel rbc =
                            Channels.newChannel(is);

                    WritableByteChannel wbc =
                            Channels.newChannel(
                                    chunkBuffer);

                    // Copies the response into chunkBuffer, checking stop and pause before each
                    // read. A stop returns with the chunk only in memory and the counter
                    // unchanged, so a resume downloads the whole chunk again.
                    while (true) {

                        if (!shouldContinue())
                            return;

                        // A new 1 KiB direct buffer is allocated for every read.
                        ByteBuffer buffer =
                                ByteBuffer.allocateDirect(1024);

                        int read =
                                rbc.read(buffer);

                        if (read == -1)
                            break;

                        buffer.flip();

                        wbc.write(buffer);
                    }

                    // The file receives the whole chunk in one append, and only then is the
                    // counter rewritten.
                    FileOutputStream out =
                            new FileOutputStream(
                                    file,
                                    true);

                    byte[] bytes =
                            chunkBuffer.toByteArray();

                    out.write(bytes);
                    out.flush();
                    out.close();

                    FileOutputStream p =
                            new FileOutputStream(
                                    progress,
                                    false);

                    DataOutputStream psd =
                            new DataOutputStream(p);

                    // The counter is overwritten with the number of finished chunks. After the
                    // third chunk it holds 3, so a restart requests index 3 next.
                    chunk++;

                    psd.writeLong(chunk);

                    psd.close();
                    p.close();

                    Log.i("DM_DEBUG",
                            "Downloaded chunk "
                                    + chunk
                                    + ": "
                                    + url);

                    rbc.close();
                    is.close();
                    chunkBuffer.close();

                    conn.disconnect();

                } catch (FileNotFoundException e) {

                    // HttpURLConnection's getInputStream also throws FileNotFoundException for a
                    // 404, so this covers both ways the list can end.
                    onDownloadComplete(
                            filename + "." + ext,
                            file);

                    return;

                } catch (IOException e) {

                    // Other I/O errors are logged with their stack trace and end the download
                    // unless the user cancelled.
                    StringWriter writer = new StringWriter();
                    e.printStackTrace(new PrintWriter(writer));

                    Log.e("loremarTest", writer.toString());

                    // After a user cancel no failure is reported and the loop goes round again.
                    // The shouldContinue checks then return.
                    if (!userCancelled) {

                        if (failListenerRef != null && failListenerRef.get() != null) {

                            failListenerRef.get().onDownloadFailed(writer.toString());

                        }

                        logDownloadEvent("failed");

                        return;
                    }
                }
            }

        } catch (IOException e) {

            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));

            Log.e("loremarTest", writer.toString());

            // Setup failures are reported unless the user cancelled. The fail listener is not
            // called for "vimeo.com".
            if (!userCancelled) {

                if (failListenerRef != null && failListenerRef.get() != null
                        && !"vimeo.com".equals(intent.getStringExtra("website"))) {

                    failListenerRef.get().onDownloadFailed(writer.toString());

                }

                logDownloadEvent("failed");
            }

        } catch (DownloadFailException e) {

            Log.e("loremarTest", e.getMessage());

            if (!userCancelled) {

                if (failListenerRef != null && failListenerRef.get() != null
                        && !"vimeo.com".equals(intent.getStringExtra("website"))) {

                    failListenerRef.get().onDownloadFailed(e.getMessage());

                }

                logDownloadEvent("failed");
            }

        } catch (Exception e) {

            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));

            Log.e("loremarTest", writer.toString());

            if (!userCancelled) {

                if (failListenerRef != null && failListenerRef.get() != null
                        && !"vimeo.com".equals(intent.getStringExtra("website"))) {

                    failListenerRef.get().onDownloadFailed(writer.toString());

                }

                logDownloadEvent("failed");
            }
        }
    }
    /**
     * Always starts this download from scratch: the final output and the chunked .dat progress
     * file are deleted first. Without an audio link, the single track is written straight into
     * outputFile. Deleting it means downloadHlsTrack restarts that track from segment 0. With an
     * audio link, video and audio go to name_vtmp.mp4 and name_atmp.mp4 beside the output and are
     * muxed into outputFile at the end. Those temp files are not deleted here, so their track
     * progress can resume.
     */
    private void handleVimeoHlsDownload(
            Intent intent,
            String name,
            String type,
            File outputFile,
            File progFile) {

        try {

            if (outputFile != null
                    && outputFile.exists()) {

                Log.d("DM_DEBUG", "Deleting old video file");

                outputFile.delete();
            }

            if (progFile != null
                    && progFile.exists()) {

                Log.d("DM_DEBUG", "Deleting old progress file");

                progFile.delete();
            }

        } catch (Exception e) {

            Log.e("DM_DEBUG",
                    "Error deleting old files: "
                            + e.getMessage());
        }


        // Progress counters start from zero for this HLS run.
        progressBytes = 0;
        progressValue = 0;
        progressMax   = 0;

        // Any stop set before this point is cleared here.
        stopRequested = false;

        String videoUrl =
                intent.getStringExtra("link");

        String audioUrl =
                intent.getStringExtra("audio_link");

        String referer =
                intent.getStringExtra("referer");

        // This user agent is used for the playlist requests. Segment requests set the same string
        // themselves.
        String ua =
                "Mozilla/5.0 (Linux; Android 10; Mobile) " +
                        "AppleWebKit/537.36 (KHTML, like Gecko) " +
                        "Chrome/120.0.0.0 Mobile Safari/537.36";


        // Without an "audio_link" extra, one combined track is downloaded straight into
        // outputFile.
        boolean hasAudio =
                !TextUtils.isEmpty(audioUrl);

        Log.d("DM_DEBUG",
                "handleVimeoHlsDownload hasAudio="
                        + hasAudio
                        + " video="
                        + videoUrl
                        + " audio="
                        + audioUrl);


        if (notifier != null)
            notifier.showProgress();


        try {

            // Single-track path: a failed track logs an analytics failure and returns, and a
            // complete track goes straight to finalizing.
            if (!hasAudio) {

                boolean ok =
                        downloadHlsTrack(
                                videoUrl,
                                referer,
                                ua,
                                outputFile,
                                "video");

                if (!ok) {

                    Log.e("DM_DEBUG",
                            "Combined track download failed");

                    logDownloadEvent("failed");
                    return;
                }

                Log.d("DM_DEBUG",
                        "Combined track done. Size: "
                                + outputFile.length());

                // progFile here is the chunked ".dat" file, which finalizing deletes.
                finalizeVimeoDownload(
                        name,
                        type,
                        outputFile,
                        progFile);

                return;
            }


            File videoTmp =
                    new File(
                            outputFile.getParent(),
                            name + "_vtmp.mp4");

            File audioTmp =
                    new File(
                            outputFile.getParent(),
                            name + "_atmp.mp4");

            // Declare progress files
            File videoProgFile = new File(outputFile.getParent(), name + "_vtmp.mp4.prog");
            File audioProgFile = new File(outputFile.getParent(), name + "_atmp.mp4.prog");


            // Checked before the video track starts, so a stop or pause set meanwhile takes
            // effect.
            if (!shouldContinue())
                return;

            boolean videoOk =
                    downloadHlsTrack(
                            videoUrl,
                            referer,
                            ua,
                            videoTmp,
                            "video");

            Log.e("DM_DEBUG",
                    "videoOk="
                            + videoOk
                            + " stop="
                            + stopRequested);

            // On failure the output and chunked progress file are deleted. The video temp file
            // stays, so its track progress can resume.
            if (!videoOk) {

                Log.e("DM_DEBUG",
                        "Download failed — deleting partial files");

                try {

                    if (outputFile.exists()) {

                        outputFile.delete();
                    }

                    if (progFile != null
                            && progFile.exists()) {

                        progFile.delete();
                    }

                } catch (Exception e) {

                    Log.e("DM_DEBUG",
                            "Error deleting on failure: "
                                    + e.getMessage());
                }

                return;
            }


            Log.d("DM_DEBUG",
                    "Starting mux fix for seek issue");

            // While muxing is set, pause does nothing and stopDownload only sets the flags. The
            // mux runs to the end, and the stop is checked just after.
            muxing = true;

            try {

                File fixedOutput =
                        new File(
                                outputFile.getParent(),
                                "final_" + outputFile.getName());

                boolean success =
                        Mp4Muxer.mux(
                                outputFile,
                                outputFile,
                                fixedOutput);

                // When the mux succeeds and produced its file, the result replaces outputFile by
                // delete and rename. Otherwise outputFile is left as it is.
                if (success && fixedOutput.exists()) {

                    Log.d("DM_DEBUG",
                            "Mux success → replacing original file");

                    outputFile.delete();

                    fixedOutput.renameTo(outputFile);
                }

                else {

                    Log.e("DM_DEBUG",
                            "Mux failed — keeping original");
                }

            } catch (Exception e) {

                Log.e("DM_DEBUG",
                        "Mux exception: "
                                + e.getMessage());
            }

            // Cleared after the try, and also after a caught exception, so pause and stop work
            // normally again.
            muxing = false;


            // If user stopped during muxing, abort here
            if (stopRequested) {

                Log.d("DM_DEBUG", "Stop during mux — aborting");

                if (notifier != null) {
                    notifier.dismiss();
                    notifier = null;
                }

                return;
            }




            Log.d("DM_DEBUG",
                    "Video track done: "
                            + videoTmp.length()
                            + " bytes");


            // Checked between the two tracks.
            if (!shouldContinue())
                return;

            boolean audioOk =
                    downloadHlsTrack(
                            audioUrl,
                            referer,
                            ua,
                            audioTmp,
                            "audio");

            // An audio failure that was not caused by a stop, cancel or interrupt wipes both temp
            // tracks and their named progress files, then retries once. Otherwise the temp files
            // are deleted without a retry.
            if (!audioOk) {

                // wipe progress so a restart doesn't reuse stale positions
                if (!stopRequested && !userCancelled && !Thread.currentThread().isInterrupted()
                        && !intent.getBooleanExtra("audio_restarted", false)) {

                    Log.w("DM_DEBUG",
                            "Audio track failed — wiping progress, restarting");

                    videoTmp.delete();
                    videoProgFile.delete();
                    audioTmp.delete();
                    audioProgFile.delete();

                    // Restarts the whole two-track download by calling itself after wiping the
                    // temp files. An extra on the intent marks the restart, so it happens at most
                    // once. The condition leaves out stops, user cancels and interrupts,
                    // so those never trigger a restart.
                    intent.putExtra("audio_restarted", true);
                    handleVimeoHlsDownload(
                            intent,
                            name,
                            type,
                            outputFile,
                            progFile);
                    // Removed after the nested attempt returns, so the marker does not stay on the
                    // intent.
                    intent.removeExtra("audio_restarted");

                } else {

                    Log.d("DM_DEBUG",
                            "Audio track stopped by user — NOT restarting");
                    // A "failed" event is sent only when neither a stop nor a user cancel caused
                    // the failure.
                    if (!stopRequested && !userCancelled) logDownloadEvent("failed");

                    videoTmp.delete();
                    audioTmp.delete();
                }

                return;
            }

            Log.d("DM_DEBUG",
                    "Audio track done: "
                            + audioTmp.length()
                            + " bytes");


            // Progress is fixed at 95 of 100 for the final mux step.
            progressBytes =
                    videoTmp.length();

            progressValue = 95;
            progressMax   = 100;

            if (notifier != null)
                notifier.showProgress();


            if (!shouldContinue())
                return;

            Log.d("DM_DEBUG",
                    "Starting mux...");

            // The two temp tracks are muxed into outputFile.
            boolean muxOk =
                    Mp4Muxer.mux(
                            videoTmp,
                            audioTmp,
                            outputFile);

            // The temp tracks are deleted whether or not the mux succeeded.
            videoTmp.delete();
            audioTmp.delete();

            muxing = false;

            // If user stopped during muxing, abort here
            if (stopRequested) {

                Log.d("DM_DEBUG", "Stop during final mux — aborting");

                if (notifier != null) {
                    notifier.dismiss();
                    notifier = null;
                }

                return;
            }


            // A failed mux is reported and the queue entry stays in place.
            if (!muxOk) {

                Log.e("DM_DEBUG",
                        "Mux failed — output size: "
                                + outputFile.length());

                if (failListenerRef != null
                        && failListenerRef.get() != null) {

                    failListenerRef.get().onDownloadFailed(
                            "Vimeo mux failed.");
                }

                logDownloadEvent("failed");

                return;
            }


            Log.d("DM_DEBUG",
                    "Mux OK. Final size: "
                            + outputFile.length());

            finalizeVimeoDownload(
                    name,
                    type,
                    outputFile,
                    progFile);

        } catch (Exception e) {

            // Any other exception goes to the fail listener with its message and a "failed" event.
            Log.e("DM_DEBUG",
                    "handleVimeoHlsDownload error: "
                            + e.getMessage());

            if (failListenerRef != null
                    && failListenerRef.get() != null) {

                failListenerRef.get().onDownloadFailed(
                        e.getMessage());
            }

            logDownloadEvent("failed");
        }
    }

    /**
     * Lets other classes read the stop flag without access to the field.
     */
    public static boolean isStopRequested() {
        return stopRequested;
    }
    /**
     * Reports a blocked or unsupported source. A listener error is swallowed so that the analytics
     * event is still sent.
     */
    private void reportUnsupported() {

        try {

            if (failListenerRef != null && failListenerRef.get() != null) {
                failListenerRef.get().onDownloadFailed("Download is not supported for this website");
            }

        } catch (Throwable ignored) {}

        logDownloadEvent("failed");
    }


    /**
     * done and total are segment counts, for example 5 of 12, and bytes is the output length at
     * that moment.
     */
    private void updateProgress(String label, int done, int total, long bytes) {

        progressBytes = bytes;
        progressValue = done;
        progressMax   = total;

        Log.d("DM_DEBUG",
                label
                        + " progress: "
                        + done
                        + "/"
                        + total
                        + " bytes="
                        + bytes);
    }



    /**
     * Moves a hidden download into private storage under an encoded name. The encoding and folder
     * depend on ThemeUtils.isNewUserOnAndroid11. After a successful move the new path is scanned.
     * Only the older scheme also records the old and new paths in the hider database. Exceptions
     * are printed and swallowed, so the file stays where it was if the move throws.
     */
    private void moveToPrivateStorage(File file) {
        try {
            String oldPrivPath = file.getPath();
            String fileName = StorageUtils.getFileNameFromPath(oldPrivPath);

            String privPathString;

            // The two branches use different folders and different encoders for the file name.
            if (ThemeUtils.isNewUserOnAndroid11(getBaseContext())) {

                File privDir = StorageUtils.getPrivateVideoStorageDirR();
                String encodedName = StorageUtils.newEncode(fileName);

                privPathString = privDir.getPath() + "/" + encodedName;
            } else {

                File privDir = StorageUtils.getPrivateVideoStorageDir(null);
                String encodedName = StorageUtils.encode(fileName, 17);

                privPathString = privDir.getPath() + "/" + encodedName;
            }

            // Nothing else happens when the move reports failure.
            boolean moved = StorageUtils.move(oldPrivPath, privPathString);

            if (moved) {

                // Update MediaStore
                new MediaScanner(getApplicationContext()).scan(privPathString);

                // ✅ SAVE TO HIDER DB (ONLY FOR OLD USERS)
                if (!ThemeUtils.isNewUserOnAndroid11(getBaseContext())) {
                    insertHiderEntry(0, oldPrivPath, privPathString);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("@ALEX", e.toString());
        }
    }
    /**
     * Inserts one hider record with the given folder id, 0 from moveToPrivateStorage. It returns
     * quietly when the database or its DAO is null.
     */
    private void insertHiderEntry(long folderId, String oldPath, String newPath) {

        HiderDatabase db =
                HiderDatabase.Companion.getDatabase(getApplicationContext());

        if (db == null) return;

        if (db.getDaoInterface() == null) return;

        db.getDaoInterface().insertHider(
                new HiderDbEntity(
                        folderId,
                        oldPath,
                        newPath));
    }


    /**
     * Clearing currentFile makes getBytesSinceLastSample and getEtaMillis return 0 once the
     * service is gone.
     */
    @Override
    public void onDestroy() {
        currentFile = null;

        super.onDestroy();
    }

    /**
     * Sends the final path under the extra "PATH" with a fixed action string.
     */
    public void sendFinishedBroadcast(String path) {

        Intent intent = new Intent();
        intent.setAction("com.video.download.finished_action");
        intent.putExtra("PATH", path);
        sendBroadcast(intent);
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time, and also nested from
     * finalizeVimeoDownload. It resets the control flags, replaces the notifier, records the
     * thread and tells the start listener. A policy check on the page and link comes next, then
     * either downloadChunked or the single-stream path, which resumes from the existing file
     * length with a Range header. At the end it sends a start event unless this run was chained.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        stopRequested = false;
        userCancelled = false;
        paused = false;
        // The previous notification is dismissed so that each download has its own.
        if (notifier != null) {
            notifier.dismiss();
            notifier = null;
        }
        // Recorded so stopDownload and cancelDownload can interrupt this thread.
        downloadThread = Thread.currentThread();

        // The notifier is built from the intent before the null check below.
        notifier = new DownloadNotifier(intent);
        if (startListener != null) {
            startListener.onDownloadStart();
        }
        if (intent != null) {
            // ✅ BLOCK dangerous links
            if (DownloaderPolicy.isPageOrMediaBlocked(intent.getStringExtra("page"), intent.getStringExtra("link"))) {

                // A blocked page or link is reported as unsupported and returns before any file or
                // connection is made.
                Log.e("DM_DEBUG", "Download blocked by policy: " + intent.getStringExtra("link"));
                reportUnsupported();
                return;
            }
            try {
                // Reading the extra is guarded, and chunkedMode keeps its earlier value if the
                // read throws.
                chunkedMode = intent.getBooleanExtra("chunked", false);
            } catch (Throwable ignored) {
            }
            // Counters are zeroed before a chunked run so that sampling and ETA start clean.
            if (chunkedMode) {
                currentFile = null;
                lastBytes = 0;
                byteDelta = 0;
                totalSize = 0;
                progressBytes = 0;
                progressValue = 0;
                progressMax = 0;
                downloadChunked(intent);
            } else {
                // Starting from 0 here, the resume branch below raises lastBytes to the existing
                // length.
                lastBytes = 0;
                FileOutputStream fos = null;
                InputStream is = null;

                // The label lets "break download" leave the try early while the finally still
                // closes the streams.
                download:
                try {
                    String size = intent.getStringExtra("size");
                    position = intent.getIntExtra("position", 0);
                    totalSize = 0;
                    // The size extra is optional. A non-numeric value throws and goes to the
                    // generic catch.
                    if (!TextUtils.isEmpty(size)) {
                        totalSize = Long.parseLong(size);
                    }
                    String url = intent.getStringExtra("link");
                    String audioUrl = intent.getStringExtra("audio_url");
                    // ✅ BLOCK range URLs early
                    if (url != null && url.contains("range=")) {
                        Log.e("DM_DEBUG", "Blocked range URL in DownloadManager: " + url);
                        logDownloadEvent("failed");
                        return;
                    }
                    format = intent.getStringExtra("type");
                    String filename = intent.getStringExtra("name");
                    // The target name is name plus "." plus type, so "clip" and "mp4" give
                    // "clip.mp4".
                    filename += "." + format;
                    URL myFileUrl = new URL(url);
                    URLConnection c = myFileUrl.openConnection();
                    // Header setup is guarded so that a failure, for example in CookieManager,
                    // only drops the headers and the download goes on.
                    try {
                        String ua = intent.getStringExtra("user_agent");
                        String referer = intent.getStringExtra("referer");
                        // Cookies stored by the app's WebView for this URL go with the request.
                        String cookies = android.webkit.CookieManager.getInstance().getCookie(url);

                        Log.d("DM_DEBUG", "URL: " + url);
                        Log.d("DM_DEBUG", "UA: " + intent.getStringExtra("user_agent"));
                        Log.d("DM_DEBUG", "Referer: " + intent.getStringExtra("referer"));
                        if (!TextUtils.isEmpty(ua)) {
                            c.setRequestProperty("User-Agent", ua);
                        }

                        if (!TextUtils.isEmpty(referer)) {
                            c.setRequestProperty("Referer", referer);
                            c.setRequestProperty("Accept", "*/*");
                        }

                        if (!TextUtils.isEmpty(cookies)) {
                            c.setRequestProperty("Cookie", cookies);
                        }
                    } catch (Throwable ignored) {
                    }

                    // downloadFolder is refreshed for every single-stream download.
                    File DownloadDir = prepareTargetDirectory();

                    downloadFolder = DownloadDir.getAbsolutePath().endsWith("/")
                            ? DownloadDir.getAbsolutePath()
                            : DownloadDir.getAbsolutePath() + "/";
                    if (!DownloadDir.exists() && !DownloadDir.mkdir() && !DownloadDir.createNewFile()) {
                        failListenerRef.get().onDownloadFailed("Can't create Download directory.");
                        logDownloadEvent("failed");
                        // Leaves the labeled block, skipping the download. The finally and the
                        // start-event step still run.
                        break download;
                    }
                    // The notification gets the size from the extra first. It is updated below if
                    // Content-Length supplies one.
                    notifier.totalSize = totalSize;
                    notifier.showProgress();
                    // fileInside keeps the "name" extra from pointing outside the download folder.
                    currentFile = fileInside(DownloadDir, filename);
                    if (c != null) {
                        // An existing file is resumed. Its length is the Range start, so 3,000,000
                        // bytes on disk request "bytes=3000000-".
                        if (currentFile.exists()) {
                            // Lets the first sample count only bytes added in this run.
                            lastBytes = currentFile.length();
                            c.setRequestProperty("Range", "bytes=" + currentFile.length() + "-");
                            c.connect();
                            Log.d("DM_DEBUG", "Response1 Code: " + ((HttpURLConnection) c).getResponseCode());
                            Log.d("DM_DEBUG", "Content-1Type: " + c.getContentType());
                            Log.d("DM_DEBUG", "Content-1Length: " + c.getContentLength());
                            int responseCode = ((HttpURLConnection) c).getResponseCode();
                            Log.d("DM_DEBUG", "Resume response code: " + responseCode);
                            // 206 means the server honoured the Range request, so the new bytes
                            // are appended. 200 means the body starts at byte 0, so the file is
                            // overwritten and lastBytes goes back to 0. Any other code fails and
                            // leaves the file as it is.
                            if (responseCode == 206) {
                                // server supports resume
                                fos = new FileOutputStream(currentFile.getAbsolutePath(), true);
                            } else if (responseCode == 200) {
                                // server ignored Range header
                                lastBytes = 0;
                                fos = new FileOutputStream(currentFile.getAbsolutePath(), false);
                            } else {
                                throw new IOException("HTTP " + responseCode);
                            }

                        } else {
                            // A fresh download. createNewFile returns true only if the file was
                            // absent. Otherwise fos stays null and nothing is downloaded.
                            lastBytes = 0;
                            c.connect();
                            Log.d("DM_DEBUG", "Response Code: " + ((HttpURLConnection) c).getResponseCode());
                            Log.d("DM_DEBUG", "Content-Type: " + c.getContentType());                        Log.d("DM_DEBUG", "Content-Length: " + c.getContentLength());

                            // fos is opened only after the file is created.
                            if (currentFile != null && currentFile.createNewFile()) {
                                fos = new FileOutputStream(currentFile.getAbsolutePath(), false);
                            }
                        }
                    }

                    // Without a size extra, the total is Content-Length plus bytes already on
                    // disk. With 3,000,000 on disk and a 206 carrying 7,000,000, the total is
                    // 10,000,000. The value is written back into the intent's "size". An unknown
                    // length of -1 is stored as is.
                    if (totalSize <= 0 && c != null) {
                        totalSize = c.getContentLength();
                        if (totalSize > 0) totalSize += lastBytes;
                        intent.putExtra("size", String.valueOf(totalSize));
                        if (notifier != null) notifier.totalSize = totalSize;
                    }

                    if (fos != null) {
                        if (currentFile != null && currentFile.exists()) {
                            // After connect, getURL reflects any redirect HttpURLConnection
                            // followed, so the policy check applies to the final address.
                            if (c != null && c.getURL() != null
                                    && DownloaderPolicy.isBlocked(c.getURL().toString())) {

                                Log.e("DM_DEBUG", "Download redirect blocked: " + c.getURL());

                                reportUnsupported();
                                return;
                            }

                            is = c.getInputStream();
                            // The 8 KiB buffer is reused for the audio download below.
                            byte[] buffer = new byte[1024 * 8];

                            int bytesRead;
                            // Stop and pause are checked before each write. A stop returns, the
                            // finally closes the streams, and the partial file stays for a later
                            // Range resume.
                            while ((bytesRead = is.read(buffer)) != -1) {

                                // ✅ PAUSE / STOP support
                                if (!shouldContinue()) {
                                    return;
                                }

                                fos.write(buffer, 0, bytesRead);
                            }

                            // ====== AUDIO DOWNLOAD + MUX ======
                            if (!TextUtils.isEmpty(audioUrl)) {

                                // Audio is fetched only after the video finishes, with the same
                                // user agent, referer and WebView cookies.
                                Log.d("DM_DEBUG", "Downloading audio...");

                                // The audio goes to the video file name plus "_audio.aac", so
                                // "clip.mp4" gives "clip.mp4_audio.aac".
                                File audioFile = fileInside(new File(downloadFolder), filename + "_audio.aac");

                                try {
                                    HttpURLConnection audioConn =
                                            (HttpURLConnection) new URL(audioUrl).openConnection();

                                    if (!TextUtils.isEmpty(intent.getStringExtra("user_agent"))) {
                                        audioConn.setRequestProperty("User-Agent", intent.getStringExtra("user_agent"));
                                    }

                                    if (!TextUtils.isEmpty(intent.getStringExtra("referer"))) {
                                        audioConn.setRequestProperty("Referer", intent.getStringExtra("referer"));
                                    }

                                    String audioCookies = android.webkit.CookieManager.getInstance().getCookie(audioUrl);
                                    if (!TextUtils.isEmpty(audioCookies)) {
                                        audioConn.setRequestProperty("Cookie", audioCookies);
                                    }

                                    audioConn.connect();

                                    InputStream ais = audioConn.getInputStream();
                                    FileOutputStream afos = new FileOutputStream(audioFile);

                                    // The audio copy has no stop or pause checks. It runs to the
                                    // end of the stream.
                                    while ((bytesRead = ais.read(buffer)) != -1) {
                                        afos.write(buffer, 0, bytesRead);
                                    }

                                    afos.flush();
                                    afos.close();
                                    ais.close();

                                    Log.d("DM_DEBUG", "Audio downloaded");

                                    Log.d("DM_DEBUG",
                                            "Audio file size: " + audioFile.length());

                                    // ✅ SET MUXING START
                                    muxing = true;

                                    // The mux writes to "final_" plus the video name beside it,
                                    // and the result replaces the video only on success.
                                    File muxOutput = new File(
                                            currentFile.getParent(),
                                            "final_" + currentFile.getName());

                                    boolean success = Mp4Muxer.mux(
                                            currentFile,
                                            audioFile,
                                            muxOutput);

                                    // ✅ END MUXING — but if user stopped, cleanup immediately
                                    muxing = false;

                                    // A stop during the mux abandons the download without
                                    // finalizing. The video file and the audio file stay on disk.
                                    if (stopRequested) {

                                        Log.d("DM_DEBUG",
                                                "Stop was requested during mux — aborting after mux");

                                        if (notifier != null) {
                                            notifier.dismiss();
                                            notifier = null;
                                        }

                                        return; // exit without finalizing
                                    }

                                    Log.d("DM_DEBUG",
                                            "Mux result: " + success + " | final size: " + muxOutput.length());

                                    // If the mux fails, the video without audio is kept and
                                    // finalized.
                                    if (success && muxOutput.exists()) {
                                        currentFile.delete();
                                        muxOutput.renameTo(currentFile);
                                    }

                                    // ✅ SET MUXING END
                                    muxing = false;

                                    Log.d("DM_DEBUG", "Mux result: " + success);

                                    // The audio file is deleted after the mux. An exception before
                                    // this leaves it, and the video is still finalized.
                                    audioFile.delete();
                                } catch (Exception e) {
                                    Log.e("DM_DEBUG", "Audio download failed", e);
                                }
                            } else {
                                Log.d("DM_DEBUG", "audio url empty..." + audioUrl);
                            }
                            // ===========================================================

                            MediaScanner scanner = new MediaScanner(LMvdApp.getInstance().getApplicationContext());
                            // The file is scanned before completion bookkeeping.
                            if (currentFile != null) {
                                scanner.scan(currentFile.getPath());
                            }

                            // Completion reads the position field to find the queue entry.
                            onDownloadComplete(filename, currentFile);

                            logDownloadEvent("success");

                            FirebaseAnalyticsUtils.sendEvent(
                                    getApplicationContext(),
                                    "DOWNLOADS",
                                    "DOWNLOADED_VIDEO",
                                    "YES"
                            );
                        }
                    }
                } catch (final FileNotFoundException e) {
                    // A missing file is reported even after a user stop, because this catch does
                    // not check userCancelled.
                    if (failListenerRef != null && failListenerRef.get() != null) {
                        failListenerRef.get().onDownloadFailed(e.toString());
                    }
                    logDownloadEvent("failed");
                } catch (DownloadFailException e) {
                    // Failures are reported only when the user did not cancel.
                    if (!userCancelled) {
                        if (failListenerRef != null && failListenerRef.get() != null) {
                            failListenerRef.get().onDownloadFailed(e.getMessage());
                        }
                        logDownloadEvent("failed");
                    }
                } catch (Exception e) {
                    if (!userCancelled) {
                        if (failListenerRef != null && failListenerRef.get() != null) {
                            failListenerRef.get().onDownloadFailed(e.toString());
                        }
                        logDownloadEvent("failed");
                    }
                } finally {
                    // The streams are closed on every exit, including the returns from the copy
                    // loop. Close errors are ignored.
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        if (is != null) is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        // When shouldLogStart is false, this run was chained by an earlier completion. One start
        // event is skipped and the flag is set back to true.
        if (shouldLogStart) {
            FirebaseAnalyticsUtils.sendSimpleEvent(
                    getApplicationContext(),
                    "video_download_start"
            );
        } else {
            shouldLogStart = true;
        }
    }
    //Interfaces
    public interface onDownloadFailExceptionListener { void onDownloadFailed(String failException); }
    /**
     * A finished listener receives the file and the queue and takes over starting the next
     * download.
     */
    public interface OnDownloadFinishedListener { void onDownloadFinished(File file, DownloadQueuesNew queue); }
    /**
     * Called after cancelDownload has removed the head entry.
     */
    public interface OnQueueUpdateListener { void onQueueUpdated(); }
    public interface OnLinkNotFoundListener { }
    /**
     * Called after cancelDownload so that the UI can react to the stop.
     */
    public interface OnDownloadStopListener { void onStopped(); }

    // ===== DOWNLOAD COMPLETE =====
    private boolean shouldLogStart = true;

    /**
     * Finishes a single-stream or chunked download. It broadcasts the path and shows completion at
     * once, then the CoroutineThread loads the lists, updates the entry at the position field, and
     * removes that entry. In onPostExecute, the finished listener takes over, or else the next
     * queued item is sent to startService with its extras copied from the queue. It does nothing
     * when file is null.
     */
    private void onDownloadComplete(
            String name,
            File file) {

        Log.d("DM_DEBUG",
                "Final File Size: "
                        + (file != null ? file.length() : 0));

        if (file != null) {

            sendFinishedBroadcast(
                    file.getPath());

            if (notifier != null)
                notifier.showCompleted();
            new CoroutineThread() {

                String oldPath;

                DownloadQueuesNew queues = null;

                DownloadProgressVideo video = null;

                @Override
                public void doInBackground() {

                    queues = DownloadQueuesNew.load(
                            getApplicationContext());

                    CompletedVideos completed = CompletedVideos
                            .load(getApplicationContext());

                    if (queues != null) {

                        // Uses the position taken from the intent, not the queue head as the HLS
                        // path does.
                        video = queues.getItem(
                                DownloadManager.this.position);
                    }

                    if (video != null) {

                        video.path =
                                file.getPath();

                        video.fileName = name;

                        // Hidden entries skip the completed list and are moved into private
                        // storage instead.
                        if (!video.hidden) {

                            DownloadVideo downloadVideo =
                                    copyToDownloadVideo(video);

                            if (completed != null) {
                                completed.addVideo(
                                        getApplicationContext(),
                                        downloadVideo);
                            }
                        }

                        else {

                            moveToPrivateStorage(file);
                        }

                        // Saved once here, after the optional add.
                        if (completed != null) {
                            completed.save(
                                    getApplicationContext());
                        }

                        // The file at the entry's oldPath is deleted after the new file is
                        // recorded.
                        oldPath = video.oldPath;

                        if (!TextUtils.isEmpty(oldPath)) {

                            File oldFile =
                                    new File(oldPath);

                            if (oldFile.exists())
                                oldFile.delete();
                        }

                        // Removing the entry last means that a failure in the steps above leaves
                        // it queued.
                        if (queues != null) {

                            queues.removeItem(
                                    getApplicationContext(),
                                    position);
                        }
                    }
                }

                @Override
                public void onPostExecute() {

                    // With a listener set, starting the next item is left to the listener.
                    if (finishedListener != null) {

                        finishedListener
                                .onDownloadFinished(file, queues);

                    } else {

                        // Fallback — no listener, start next ourselves
                        DownloadProgressVideo next = queues.getTopVideo();

                        // Nothing more happens when the queue is empty.
                        if (next != null) {

                            Intent intent =
                                    LMvdApp.getInstance()
                                            .getDownloadIntent();

                            intent.putExtra("link", next.link);
                            intent.putExtra("name", next.name);
                            intent.putExtra("type", next.type);
                            intent.putExtra("size", next.size);
                            intent.putExtra("page", next.page);
                            intent.putExtra("chunked", next.chunked);
                            intent.putExtra("website", next.website);
                            intent.putExtra("position", 0);
                            // The audio extra is always replaced, with "" when the next item has
                            // none, so a value already on the intent is not reused. The
                            // single-stream path treats an empty value as no audio.
                            intent.removeExtra("audio_url");
                            if(!TextUtils.isEmpty(next.audioUrl)){
                                intent.putExtra("audio_url", next.audioUrl);
                            }else{
                                intent.putExtra("audio_url", "");
                            }
                            // User agent and referer come from the queued item, so the next
                            // request sends its own headers.
                            intent.putExtra("user_agent", next.userAgent);
                            intent.putExtra("referer", next.referer);
                            shouldLogStart = false;
                            // Unlike finalizeVimeoDownload, the next item is queued through
                            // startService so it runs on the service's worker thread.
                            // shouldLogStart is cleared first so the chained item does not send a
                            // second start event.
                            DownloadManager.this.startService(intent);
                        }
                    }
                }

            }.execute();
        }
    }


}
