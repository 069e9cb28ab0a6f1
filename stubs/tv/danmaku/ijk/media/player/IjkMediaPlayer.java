// Stand-in for ijkplayer (not served): hands each call on to android.media.MediaPlayer; the ffmpeg options are kept, and "start-on-prepared" (1 unless set) is honoured.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

/**
 * Hands each player call and each callback on to one android.media.MediaPlayer and reports itself
 * to listeners in its place, whereas ijkplayer runs its own ffmpeg-based engine. A prepared flag
 * guards the calls that MediaPlayer rejects before preparation. A start or seekTo made too early
 * is kept in startPending or pendingSeekMs and carried out when the prepared callback fires.
 */
public final class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int SDL_FCC_RV32 = 0x32335652;

    public interface OnMediaCodecSelectListener {
        String onMediaCodecSelect(IMediaPlayer mp, String mimeType, int profile, int level);
    }

    /** Picks the first decoder on the device that takes the mime type. */
    public static class DefaultMediaCodecSelector implements OnMediaCodecSelectListener {
        public static final DefaultMediaCodecSelector sInstance = new DefaultMediaCodecSelector();

        @Override
        public String onMediaCodecSelect(IMediaPlayer mp, String mimeType, int profile, int level) {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) continue;
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) return info.getName();
                }
            }
            return null;
        }
    }

    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, Object> options = new HashMap<>();
    private boolean prepared;
    private boolean startPending;
    private long pendingSeekMs = -1;
    private float speed = 1f;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnMediaCodecSelectListener onMediaCodecSelectListener;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (pendingSeekMs >= 0) {
                player.seekTo((int) pendingSeekMs);
                pendingSeekMs = -1;
            }
            if (onPreparedListener != null) onPreparedListener.onPrepared(this);
            // Options are only stored and never passed to MediaPlayer. This key is the only one
            // read: an absent value or any value other than "0" starts playback once prepared.
            Object startOnPrepared = options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
            boolean autoStart = startOnPrepared == null || !"0".equals(String.valueOf(startOnPrepared));
            if ((autoStart || startPending) && !player.isPlaying()) start();
            startPending = false;
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) onCompletionListener.onCompletion(this);
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(this, percent);
        });
        player.setOnSeekCompleteListener(mp -> {
            if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(this);
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            // The sample aspect ratio is always reported as 1:1, because MediaPlayer gives only
            // width and height.
            if (onVideoSizeChangedListener != null) onVideoSizeChangedListener.onVideoSizeChanged(this, width, height, 1, 1);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            // An error clears the prepared flag. Later calls then act as they do before
            // preparation until MediaPlayer's prepared callback fires again.
            prepared = false;
            return onErrorListener != null && onErrorListener.onError(this, what, extra);
        });
        player.setOnInfoListener((mp, what, extra) ->
                onInfoListener != null && onInfoListener.onInfo(this, what, extra));
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    /**
     * The selector is stored but never called here, so MediaPlayer makes its own codec choice.
     */
    public void setOnMediaCodecSelectListener(OnMediaCodecSelectListener listener) {
        onMediaCodecSelectListener = listener;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        player.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        if (!prepared) {
            startPending = true;
            return;
        }
        player.start();
        if (speed != 1f) applySpeed();
    }

    @Override
    public void stop() throws IllegalStateException {
        startPending = false;
        if (prepared) player.stop();
        prepared = false;
    }

    @Override
    public void pause() throws IllegalStateException {
        startPending = false;
        if (prepared) player.pause();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (prepared) player.seekTo((int) msec);
        else pendingSeekMs = msec;
    }

    @Override
    public boolean isPlaying() {
        try {
            return prepared && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : Math.max(pendingSeekMs, 0);
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public int getVideoWidth() {
        return prepared ? player.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? player.getVideoHeight() : 0;
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    /** The speed is kept and applied while playing, since MediaPlayer starts playback when a speed is set. */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (isPlaying()) applySpeed();
    }

    private void applySpeed() {
        try {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (RuntimeException ignored) {
        }
    }

    /** The tracks of the prepared media, or null before it is prepared. */
    public IjkTrackInfo[] getTrackInfo() {
        if (!prepared) return null;
        try {
            MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
            if (tracks == null) return null;
            IjkTrackInfo[] infos = new IjkTrackInfo[tracks.length];
            for (int i = 0; i < tracks.length; i++) {
                infos[i] = new IjkTrackInfo(tracks[i].getTrackType(), tracks[i].getLanguage());
            }
            return infos;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int getSelectedTrack(int trackType) {
        try {
            return prepared ? player.getSelectedTrack(trackType) : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public void selectTrack(int track) {
        if (prepared) player.selectTrack(track);
    }

    public void deselectTrack(int track) {
        if (prepared) player.deselectTrack(track);
    }

    @Override
    public void release() {
        prepared = false;
        startPending = false;
        player.release();
    }

    @Override
    public void reset() {
        prepared = false;
        startPending = false;
        pendingSeekMs = -1;
        player.reset();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
