package com.velvodor.fenster.view;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvodor.fenster.subtitle.parser.ParsedSubtitle;
import com.velvodor.fenster.subtitle.parser.SubtitleCue;
import com.velvodor.fenster.subtitle.parser.SubtitleParsers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * Lightweight subtitle overlay for IjkVideoView.
 */
public class SubtitleViewIJK extends AppCompatTextView implements Runnable {



    private volatile TreeMap cues;
    private final AtomicLong requestId = new AtomicLong(0);

    /**
     * One thread is shared by all instances, so loads run one at a time in submission order. A
     * superseded load still parses fully before its result is dropped.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Pattern HTML_TAG_PATTERN = Pattern.compile("</?[a-zA-Z][^>]*>|&(#\\d+|#x[0-9a-fA-F]+|[a-zA-Z]+);");
    public float textSize = 15.0f;
    public boolean subtitlesHidden = false;
    private volatile long subtitleDelayMs = 0;

    private volatile String subtitlePath;
    private volatile float frameRate = 0f;
    private volatile FrameRateProvider frameRateProvider;
    private OnTrackLoadedListener trackLoadedListener;
    private IjkVideoView player;
    private PositionProvider positionProvider;


    private static final int LOOK_BACK_CUES = 8;

    public interface PositionProvider {
        long getCurrentPosition();
    }

    /**
     * Supplies the video frame rate used when parsing subtitles.
     * Values outside (1, 250) are ignored.
     */
    public interface FrameRateProvider {
        float getFrameRate();
    }

    public SubtitleViewIJK(Context c, AttributeSet a) {
        super(c, a);
    }

    /**
     * Gets the cue text at the specified position in milliseconds.
     * Looks back up to LOOK_BACK_CUES entries to collect all cues active at that position.
     * 
     * @param m TreeMap of subtitle cues keyed by start time in milliseconds
     * @param positionMs Current playback position in milliseconds
     * @return Active subtitle cue text as a single string (may contain newlines for multi-line cues),
     *         or empty string if no active cues found
     */
    private String getCueTextAt(TreeMap m, long positionMs) {
        if (m == null || m.isEmpty()) return "";

        try {
            // Find the last cue that starts before or at positionMs
            Map.Entry entry = m.floorEntry(positionMs);
            if (entry == null) return "";

            List<String> messages = null;
            int lookBack = 0;

            // Look backwards to find all cues that are still active at positionMs.
            // We check up to LOOK_BACK_CUES entries so overlapping cues in dense tracks are not missed.
            while (entry != null && lookBack < LOOK_BACK_CUES) {
                Line c = (Line) entry.getValue();
                if (c != null) {
                    // Check if this cue is still active (spans the current position)
                    if (positionMs >= c.startTime && positionMs <= c.endTime) {
                        if (messages == null) {
                            messages = new ArrayList<>();
                        }
                        // Add to beginning to maintain chronological order
                        messages.add(0, c.text);
                    }
                }
                // Move to the previous entry
                entry = m.lowerEntry(entry.getKey());
                lookBack++;
            }

            return messages != null ? combineCues(messages) : "";
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Combines multiple cues into a single string with newline separators.
     */
    private static String combineCues(List<String> messages) {
        if (messages.size() == 1) {
            // Fast path: single cue, no join needed
            return messages.get(0);
        }
        // Multiple cues: join with newlines
        return TextUtils.join("\n", messages);
    }

    // Apply parsed cues on UI thread if still the latest request
    private void applyParsedCues(long token, TreeMap map, float frameRate, boolean notify, String path) {
        // Checked again on the UI thread because setSubtitleSource or a frame-rate reload may bump
        // requestId after the background check passed.
        if (requestId.get() != token) return; // outdated
        cues = map;
        this.frameRate = frameRate;
        // Cancels the pending tick and renders at once; run() reposts itself, restarting the 50 ms
        // cadence.
        removeCallbacks(this);
        run();
        OnTrackLoadedListener listener = trackLoadedListener;
        if (notify && listener != null) {
            try {
                listener.onTrackLoaded(path, map.size());
            } catch (Throwable ignored) {
            }
        }
    }


    // Parse disk I/O off the main thread, then hop back to UI
    private void parseAndApply(final Context ctx, final String path, final float fallbackFrameRate, final long token, final boolean notify) {
        // This is the blocking call
        ParsedSubtitle parsed = SubtitleParsers.parseSubtitle(readSubtitleBytes(ctx, path), path, fallbackFrameRate);
        
        TreeMap map = buildCueMap(parsed.getCues());
        // The frame rate is kept only when the parser had to assume one. checkFrameRateChange
        // treats 0 as nothing to recheck, so tracks with explicit timing are never reloaded.
        float detectedFrameRate = parsed.isFrameRateAssumed() ? parsed.getFrameRateUsed() : 0f;
        // Check if the user has started a *different* load request
        // while we were parsing.
        if (requestId.get() != token) {
            // This IS an outdated request.
            // Do not post to the main thread.
            return;
        }
        // This IS the current request. Post the results.
        post(() -> applyParsedCues(token, map, detectedFrameRate, notify, path));
    }

    // Starts a non-blocking load on the background executor
    private void loadSubtitleAsync(final String path, final boolean notify) {
        // The token is taken before submission, so any later call, including a clear, supersedes
        // this load.
        final long token = requestId.incrementAndGet();
        final Context app = getContext().getApplicationContext();
        final float hintFrameRate = queryFrameRate();
        EXECUTOR.execute(() -> parseAndApply(app, path, hintFrameRate, token, notify));
    }

    // Handle frame-rate detection updates: reload off-thread if fps changed after parsing
    private void checkFrameRateChange() {
        final float before = frameRate;
        final String p = subtitlePath;
        if (before <= 0f || p == null) return;
        final float now = queryFrameRate();
        // Example: a track parsed with an assumed 23.976 fps gets a later provider value of 25.
        // The difference of 1.024 exceeds 0.01, so the track is reparsed with 25 as the hint.
        if (now > 0f && Math.abs(now - before) > 0.01f) {
            // Zeroed before reloading so the 50 ms loop does not start another reload while this
            // one is in flight.
            frameRate = 0f; // allow re-detection with new fps
            loadSubtitleAsync(p, false); // silent reload
        }
    }

    private static byte[] readSubtitleBytes(Context ctx, String pathOrUri) {
        if (pathOrUri == null || pathOrUri.isEmpty()) return null;
        InputStream is = null;
        try {
            // Handle both file paths and content URIs
            if (pathOrUri.startsWith("content://") || pathOrUri.startsWith("file://")) {
                // Content URI or file URI - use ContentResolver
                Uri uri = Uri.parse(pathOrUri);
                if (ctx != null) {
                    is = ctx.getContentResolver().openInputStream(uri);
                }
            } else {
                // Regular file path
                File f = new File(pathOrUri);
                if (f.exists() && f.canRead()) {
                    is = new FileInputStream(f);
                } else if (ctx != null) {
                    // If file doesn't exist but context provided, try as content URI
                    Uri uri = Uri.parse(pathOrUri);
                    is = ctx.getContentResolver().openInputStream(uri);
                }
            }

            if (is != null) {
                return readAllBytes(is);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Null when the path is empty, no stream could be opened, or opening threw.
        return null;
    }

    private float queryFrameRate() {
        try {
            FrameRateProvider provider = frameRateProvider;
            if (provider != null) {
                float fps = provider.getFrameRate();
                // Both bounds are exclusive. 0 means no usable rate, including when the provider
                // throws.
                if (fps > 1 && fps < 250) {
                    return fps;
                }
            }
            return 0f;
        } catch (Throwable ignored) {
            return 0f;
        }
    }

    private static byte[] readAllBytes(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int r;
            while ((r = is.read(buf, 0, buf.length)) != -1) baos.write(buf, 0, r);
            return baos.toByteArray();
        } catch (Throwable ignored) {
            // A read failure discards any bytes already read.
            return new byte[0];
        }
    }

    // Build TreeMap from normalized subtitle cues (sorted by start time automatically)
    private static TreeMap buildCueMap(List<SubtitleCue> cues) {
        TreeMap m = new TreeMap<>();
        if (cues != null) {
            for (SubtitleCue cue : cues) {
                addCue(m, cue.getStartMs(), cue.getEndMs(), cue.getText());
            }
        }
        return m;
    }

    private static void addCue(TreeMap m, long startMs, long endMs, String txt) {
        Line existing = (Line) m.get(startMs);
        // Handle multiple cues at same timestamp by combining text
        if (existing != null && existing.text != null && !existing.text.isEmpty()) {
            // Append to existing cue with newline separator
            existing.text = existing.text + "\n" + txt;
            existing.endTime = Math.max(existing.endTime, endMs);
        } else {
            m.put(startMs, new Line(startMs, endMs, txt));
        }
    }

    public boolean hasCues() {
        TreeMap m = cues;
        return m != null && !m.isEmpty();
    }


    public long getSubtitleDelayMs() {
        return this.subtitleDelayMs;
    }

    public void setSubtitleDelayMs(long delayMs) {
        this.subtitleDelayMs = delayMs;
        removeCallbacks(this);
        run();
    }



    // Public APIs

    public void setPlayer(IjkVideoView p) {
        player = p;
    }

    public void setPositionProvider(PositionProvider provider) {
        this.positionProvider = provider;
    }

    public void setFrameRateProvider(FrameRateProvider provider) {
        this.frameRateProvider = provider;
    }

    public void setSubtitleSource(String pathOrNull, String mime) {
        if (pathOrNull == null || pathOrNull.isEmpty()) {
            // increment to invalidate in-flight loads
            requestId.incrementAndGet();
            subtitlePath = null;
            frameRate = 0f;
            cues = null;
            setText(""); // fast UI reset
            setVisibility(GONE);
            return;
        }
        subtitlePath = pathOrNull;
        loadSubtitleAsync(pathOrNull, true); // async + notify listener
    }

    public void setSubtitleTextSize(float sp) {
        setTextSize(sp);
        textSize = sp;
    }

    public void resetTextSize() {
        setSubtitleTextSize(15f);
    }

    public void setSubtitleTextColor(int c) {
        setTextColor(c);
    }

    public void setOnTrackLoadedListener(OnTrackLoadedListener l) {
        trackLoadedListener = l;
    }

    public interface OnTrackLoadedListener {
        void onTrackLoaded(String tag, int tracks);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Start the update loop after a short delay
        removeCallbacks(this);
        // removeCallbacks first so repeated attaches never leave two update loops running.
        postDelayed(this, 300);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
    }

    @Override
    public void run() {
        try {
            // Check for frame-rate changes during playback.
            // If queryFrameRate() now returns a different value than `frameRate`, trigger reparsing.
            // This handles the case where the frame rate wasn't available on load but becomes available later.
            checkFrameRateChange();
            
            TreeMap m = cues;
            if (m == null || m.isEmpty()) {
                if (getVisibility() != GONE) setVisibility(GONE);
                return;
            }

            long rawTime;
            if (positionProvider != null) {
                rawTime = positionProvider.getCurrentPosition();
            } else if (player != null) {
                rawTime = player.getCurrentPosition();
            } else {
                rawTime = 0;
            }

            if (subtitlesHidden) {
                if (getVisibility() != GONE) setVisibility(GONE);
                return;
            }

            // Negative positions leave the current text and visibility unchanged.
            if (rawTime < 0) return;

            // A positive delay shows subtitles later: raw 10000 ms with a 2000 ms delay looks up
            // 8000 ms. Results below zero clamp to 0.
            long adjustedTime = Math.max(0, rawTime - subtitleDelayMs);
            String msg = getCueTextAt(m, adjustedTime);
            if (!TextUtils.isEmpty(msg)) {
                // Use Html.fromHtml() only when markup is present
                if (HTML_TAG_PATTERN.matcher(msg).find()) {
                    // Convert newlines to <br> tags for HTML rendering
                    String htmlMsg = msg.replace("\n", "<br>");
                    setText(Html.fromHtml(htmlMsg, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    // Plain text with newlines - just set directly
                    setText("" + msg);
                }
                if (!subtitlesHidden) setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } catch (Throwable ignored) {
        } finally {
            // Schedule next run every 50ms
            removeCallbacks(this);
            postDelayed(this, 50);
        }
    }

    /**
     * Mutable because addCue merges text and end time into an existing entry.
     */
    public static class Line {
        public String text;
        public long startTime;
        public long endTime;

        public Line(long s, long e, String t) {
            text = t;
            startTime = s;
            endTime = e;
        }
    }
}
