/*
 * Serves over HTTP the files a cast device is told to load, reading them from one root directory
 * and only when the requested path matches an item in CastQueueHolder's queue. A request passes
 * through serve, which rejects other methods, paths holding "../", and files that are missing,
 * unreadable or not queued. It then reaches serveFile, which answers 200 for the whole file or 206
 * for one byte range. The static J and L start and stop the single instance kept in running, and
 * serverEnabled follows them, though setServerEnabled and B can set that flag on their own.
 */
package com.velvodor.fenster.nanohttpd.webserver;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.velvodor.fenster.cromecast.CastQueueHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * The local web server that a cast device loads the phone's files from: it serves the files of the
 * cast queue (CastQueueHolder) under one root directory over HTTP, with byte ranges so the receiver
 * can seek in a video. One server runs at a time, started from command-line style arguments.
 */
public class SimpleWebServer extends NanoHTTPD {

    private static final String TAG = "SimpleWebServer";
    /**
     * The one server J started; J calls L before binding a new one, so replacing a server stops
     * the old instance first.
     */
    private static SimpleWebServer running;
    /**
     * Set true by J once start returns and false by L; setServerEnabled and B overwrite it without
     * starting or stopping anything.
     */
    private static boolean serverEnabled;

    private final File rootDir;

    public SimpleWebServer(String host, int port, File wwwroot) {
        super(host, port);
        this.rootDir = wwwroot;
    }

    public static boolean isServerEnabled() {
        return serverEnabled;
    }

    @Override
    public Response serve(IHTTPSession session) {
        // HEAD goes through to serveFile like GET; any other method is answered with 405.
        if (session.getMethod() != Method.GET && session.getMethod() != Method.HEAD) {
            return newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, MIME_PLAINTEXT, "Method not allowed");
        }
        String uri = session.getUri();
        // A request path holding "../" gets 403 before it is ever joined to the root.
        if (uri == null || uri.contains("../")) {
            return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "Forbidden");
        }
        // The request path starts with a slash and is appended under rootDir, so "/Movies/a.mp4"
        // names rootDir/Movies/a.mp4.
        File file = new File(rootDir, uri);
        if (!file.isFile() || !file.canRead() || !isCastMedia(file)) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
        }
        try {
            return serveFile(session.getHeaders(), file);
        } catch (IOException e) {
            Log.e(TAG, "serving " + file, e);
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "Error reading file");
        }
    }

    /**
     * True when the file is one the app handed to the cast queue; no other file is served.
     */
    private boolean isCastMedia(File file) {
        // The queue is read on every request, so a file stops being served as soon as it leaves
        // the queue.
        MediaQueueItem[] items = CastQueueHolder.getMediaQueueItems();
        if (items == null) {
            return false;
        }
        for (MediaQueueItem item : items) {
            MediaInfo media = item == null ? null : item.getMedia();
            String path = media == null || media.getContentId() == null ? null : Uri.parse(media.getContentId()).getPath();
            // File.equals compares path strings, so the request and the queued path must spell the
            // file the same way.
            if (path != null && new File(rootDir, path).equals(file)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the whole file, or the part a "Range: bytes=start-end" header asks for (206), with the
     * headers a cast receiver needs to seek.
     */
    private Response serveFile(Map<String, String> headers, File file) throws IOException {
        String mime = getMimeTypeForFile(file.getName());
        if (mime == null) {
            mime = "application/octet-stream";
        }
        long length = file.length();
        // Path, modification time and length are mixed in, so the tag changes when the file is
        // rewritten or resized.
        String etag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + length).hashCode());
        String range = headers.get("range");
        long start = 0;
        long end = length - 1;
        boolean partial = false;
        if (range != null && range.startsWith("bytes=")) {
            String spec = range.substring("bytes=".length());
            int comma = spec.indexOf(',');
            // Only the first range of a multi-range header is served.
            if (comma >= 0) {
                spec = spec.substring(0, comma);
            }
            int dash = spec.indexOf('-');
            try {
                // With a 1000-byte file, "bytes=-100" gives start 900 (a suffix longer than the
                // file starts at 0), "bytes=200-" gives 200 to 999, and "bytes=500-2000" clips the
                // end to 999; a spec with no dash keeps the whole file but still answers 206.
                if (dash == 0) {
                    long suffix = Long.parseLong(spec.substring(1).trim());
                    start = Math.max(0, length - suffix);
                } else if (dash > 0) {
                    start = Long.parseLong(spec.substring(0, dash).trim());
                    String tail = spec.substring(dash + 1).trim();
                    if (!tail.isEmpty()) {
                        end = Math.min(Long.parseLong(tail), length - 1);
                    }
                }
                partial = true;
            } catch (NumberFormatException ignored) {
                start = 0;
                end = length - 1;
            }
        }
        Response response;
        if (partial) {
            // A start at or past the end, or after the end byte, gets 416 with the total length;
            // for an empty file every range lands here, since start 0 is not below length 0.
            if (start >= length || start > end) {
                response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
                response.addHeader("Content-Range", "bytes */" + length);
                return response;
            }
            // Both ends are inclusive, so bytes 200 to 999 send 800 bytes.
            long count = end - start + 1;
            InputStream in = new FileInputStream(file);
            long skipped = 0;
            // skip may move fewer bytes than asked, so it repeats until start is reached and stops
            // early only when it makes no progress.
            while (skipped < start) {
                long n = in.skip(start - skipped);
                if (n <= 0) {
                    break;
                }
                skipped += n;
            }
            response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mime, in, count);
            response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
        } else {
            response = newFixedLengthResponse(Response.Status.OK, mime, new FileInputStream(file), length);
        }
        // Both 200 and 206 replies carry these: Accept-Ranges tells the receiver it may seek, and
        // the wildcard origin lets a web receiver fetch the file.
        response.addHeader("Accept-Ranges", "bytes");
        response.addHeader("ETag", etag);
        response.addHeader("Access-Control-Allow-Origin", "*");
        return response;
    }

    /**
     * Starts serving. The arguments are "-h host", "-p port" (the port may share its argument)
     * and "-d root directory"; a server already running is stopped first.
     */
    public static synchronized void J(String[] args) throws IOException {
        String host = null;
        int port = 8080;
        String root = ".";
        // Flags may come in any order, and a later one overrides an earlier one; "-h" or "-d" with
        // no argument after it is ignored.
        for (int i = 0; i < args.length; i++) {
            String arg = args[i].trim();
            if (arg.equals("-h") && i + 1 < args.length) {
                host = args[++i];
            } else if (arg.startsWith("-p")) {
                String value = arg.substring(2).trim();
                if (value.isEmpty() && i + 1 < args.length) {
                    value = args[++i].trim();
                }
                // An empty port, as with a trailing "-p", or a non-numeric one throws
                // NumberFormatException here, before L has stopped the current server.
                port = Integer.parseInt(value);
            } else if (arg.equals("-d") && i + 1 < args.length) {
                root = args[++i];
            }
        }
        // The old server is stopped before the new one binds, so a restart on the same port does
        // not collide with it.
        L();
        SimpleWebServer server = new SimpleWebServer(host, port, new File(root));
        // The listener runs on a non-daemon thread with NanoHTTPD's read timeout; if start throws,
        // running stays null and serverEnabled stays false from L.
        server.start(SOCKET_READ_TIMEOUT, false);
        running = server;
        serverEnabled = true;
        Log.d(TAG, "serving " + root + " at " + host + ":" + port);
    }

    /**
     * Stops the running server, if any.
     */
    public static synchronized void L() {
        if (running != null) {
            running.stop();
            running = null;
        }
        // The flag is cleared even when nothing was running.
        serverEnabled = false;
    }

    /**
     * Only the flag changes; no server is started or stopped.
     */
    public static void setServerEnabled(Context context, boolean enabled) {
        serverEnabled = enabled;
    }

    public static void B(Context context, boolean enabled) {
        setServerEnabled(context, enabled);
    }
}
