package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Writes a new MP4 from the video tracks of one file and the audio tracks of another. Given the
 * same file twice, it rewrites that file's tracks into a fresh container.
 */
public class Mp4Muxer {
    private static final int BUFFER_SIZE = 1024 * 1024;

    public static boolean mux(File video, File audio, File output) {
        MediaMuxer muxer = null;
        MediaExtractor videoExtractor = new MediaExtractor();
        MediaExtractor audioExtractor = new MediaExtractor();
        try {
            videoExtractor.setDataSource(video.getAbsolutePath());
            audioExtractor.setDataSource(audio.getAbsolutePath());
            muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int videoTrack = addTrack(videoExtractor, muxer, "video/");
            int audioTrack = addTrack(audioExtractor, muxer, "audio/");
            if (videoTrack < 0 && audioTrack < 0) {
                return false;
            }
            muxer.start();
            if (videoTrack >= 0) {
                copySamples(videoExtractor, muxer, videoTrack);
            }
            if (audioTrack >= 0) {
                copySamples(audioExtractor, muxer, audioTrack);
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            Log.e("Mp4Muxer", "mux failed: " + e.getMessage());
            return false;
        } finally {
            videoExtractor.release();
            audioExtractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Selects the first track whose mime type starts with the prefix and adds it to the muxer.
     * Returns the muxer's track index, or -1 when the file has no such track.
     */
    private static int addTrack(MediaExtractor extractor, MediaMuxer muxer, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                return muxer.addTrack(format);
            }
        }
        return -1;
    }

    private static void copySamples(MediaExtractor extractor, MediaMuxer muxer, int track) {
        ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            info.offset = 0;
            info.size = extractor.readSampleData(buffer, 0);
            if (info.size < 0) {
                break;
            }
            info.presentationTimeUs = extractor.getSampleTime();
            info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            muxer.writeSampleData(track, buffer, info);
            extractor.advance();
        }
    }
}
