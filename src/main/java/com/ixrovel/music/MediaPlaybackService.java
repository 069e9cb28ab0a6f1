/*
 * Queue state is playList, of which only the first playListLen ids count, plus playPos, the index
 * of the current track, and most changes to them run synchronized on the service. Opening or
 * moving in the queue goes through openCurrent, which reads the track's MediaStore row, hands its
 * path to the player and saves the queue; play then requests audio focus and marks the service
 * playing. Player handler codes and media session callbacks feed back into the same methods. Each
 * change ends in notifyChange, and the queue is saved to the Music preferences and reloaded on
 * creation.
 */
package com.ixrovel.music;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.exoplayer.ExoPlayer;

import com.ixrovel.music.playlist.playlisttrackloader.TopTracksLoader;
import com.ixrovel.themelibrary.dataclass.MusicSongsList;
import com.ixrovel.themelibrary.smartqueue.SmartQueue;
import com.ixrovel.widgets.providers.BaseMediaWidgetProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The music playback service. It keeps the now-playing queue, plays its tracks through
 * RocksExoMediaPlayer, reports changes as broadcasts, to the widgets and to a media session, and
 * stays in the foreground with a notification while it plays. Clients bind through
 * MusicUtils.bindToService and call it directly through MyBinder.
 */
public class MediaPlaybackService extends Service {

    /**
     * Actions of the change broadcasts; notifyChange limits them to this package.
     */
    public static final String META_CHANGED = "com.android.music.metachanged";
    public static final String PLAYSTATE_CHANGED = "com.android.music.playstatechanged";
    public static final String QUEUE_CHANGED = "com.android.music.queuechanged";
    /**
     * The notification's command intents carry SERVICECMD as action and one of the CMD values
     * below under CMDNAME; onStartCommand looks only at the extra.
     */
    public static final String SERVICECMD = "com.android.music.musicservicecommand";
    public static final String CMDNAME = "command";
    public static final String CMDTOGGLEPAUSE = "togglepause";
    public static final String CMDPAUSE = "pause";
    public static final String CMDPLAY = "play";
    public static final String CMDNEXT = "next";
    public static final String CMDPREVIOUS = "previous";
    public static final String CMDSTOP = "stop";

    /**
     * Only SHUFFLE_NORMAL changes behaviour; any other value plays in queue order.
     */
    public static final int SHUFFLE_NONE = 0;
    public static final int SHUFFLE_NORMAL = 1;
    /**
     * REPEAT_CURRENT restarts the track when it ends; at the queue end, any mode but REPEAT_NONE
     * wraps to the first track instead of stopping.
     */
    public static final int REPEAT_NONE = 0;
    public static final int REPEAT_CURRENT = 1;
    public static final int REPEAT_ALL = 2;

    /**
     * Actions for enqueue.
     */
    public static final int NOW = 1;
    public static final int NEXT = 2;
    public static final int LAST = 3;

    /**
     * The same channel and notification id are used for every update, so each call replaces the
     * one notification.
     */
    private static final String CHANNEL_ID = "music_playback";
    private static final int NOTIFICATION_ID = 1907;
    /**
     * Order matters: loadTrackInfo reads these columns by index 0 to 6.
     */
    private static final String[] TRACK_COLUMNS = new String[]{
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION};

    /**
     * Local binder: clients in the same process get the service object itself and call it
     * directly.
     */
    public class MyBinder extends Binder {
        public MediaPlaybackService getService() {
            return MediaPlaybackService.this;
        }
    }

    private final IBinder binder = new MyBinder();
    public RocksExoMediaPlayer mediaPlayer;
    public MediaSessionCompat mediaSession;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;

    /**
     * Only indexes below playListLen hold queue entries; after removals the array can be longer
     * than the queue.
     */
    private long[] playList = new long[0];
    private int playListLen = 0;
    /**
     * -1 means no current track, as after openPath or when the queue has been emptied.
     */
    private int playPos = -1;
    private int shuffleMode = SHUFFLE_NONE;
    private int repeatMode = REPEAT_NONE;
    /**
     * Queue indexes left by gotoNext, newest last, used by prev in shuffle mode; cleared when the
     * queue is replaced or trimmed, or the shuffle mode changes.
     */
    private final ArrayList<Integer> history = new ArrayList<>();
    private final Random random = new Random();

    /**
     * Metadata of the loaded track, set by openCurrent or openPath and partly saved by saveQueue.
     */
    private long audioId = -1;
    private String trackName;
    private String artistName;
    private String albumName;
    private long albumId = -1;
    private String path;
    private long trackDuration;
    /**
     * Title kept by setTitle for the next openPath; open clears it.
     */
    private String fileTitle;
    /**
     * Last id passed to TopTracksLoader, so pausing and resuming one track counts a single play.
     */
    private long lastRecordedId = -1;

    /**
     * The intended state rather than the player's; isPlaying reports this flag.
     */
    private boolean isSupposedToBePlaying = false;
    /**
     * True only while paused by a transient focus loss, so regaining focus resumes and unbinding
     * does not stop the service.
     */
    private boolean pausedByFocusLoss = false;
    /**
     * Whether startForeground is in effect, so stopForeground runs once per start.
     */
    private boolean isForeground = false;
    /**
     * Latest start id, so stopSelf(int) does not stop the service when a newer start command has
     * arrived.
     */
    private int serviceStartId = -1;
    private boolean fromPrivate = false;
    private AudioManager audioManager;
    private SharedPreferences preferences;
    /**
     * Weak references, so the service does not keep screens or listeners alive.
     */
    private WeakReference<Fragment> playerFragment;
    private WeakReference<Object> nowPlayingListener;
    private WeakReference<Object> playerCallback;

    /**
     * A permanent loss pauses and clears the flag, so a later gain does not resume. A transient
     * loss sets the flag only if music was playing, so a gain resumes just what the focus loss
     * stopped.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            pausedByFocusLoss = false;
            pause();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            if (isPlaying()) {
                pausedByFocusLoss = true;
                pause();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (pausedByFocusLoss) {
                pausedByFocusLoss = false;
                play();
            }
        }
    };

    /**
     * Receives the player's codes: 1 and 2 on the end of a track, 3 on an error and 8 when the
     * track is ready, which tells the screens its duration.
     */
    private final Handler playerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Repeat-one restarts the same item instead of advancing.
                    if (repeatMode == REPEAT_CURRENT) {
                        seek(0);
                        play();
                    } else {
                        // Not forced: at the queue end this can stop rather than wrap (see
                        // gotoNext).
                        gotoNext(false);
                    }
                    break;
                case 3:
                    // On an error with other tracks queued, skip forcibly so playback goes on;
                    // with one track, or while paused, just mark playback stopped.
                    if (isSupposedToBePlaying && playListLen > 1) {
                        gotoNext(true);
                    } else {
                        isSupposedToBePlaying = false;
                        notifyChange(PLAYSTATE_CHANGED);
                    }
                    break;
                case 8:
                    // Prefers the player's duration once it is known over the MediaStore value; 0
                    // or less keeps the stored one.
                    long d = mediaPlayer != null ? mediaPlayer.getDuration() : 0;
                    if (d > 0) {
                        trackDuration = d;
                    }
                    notifyChange(META_CHANGED);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Same file that saveQueue writes and reloadQueue reads.
        preferences = getSharedPreferences("Music", Context.MODE_PRIVATE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The player is built before the effects because they attach to its audio session id.
        mediaPlayer = new RocksExoMediaPlayer(this);
        mediaPlayer.setMessageHandler(playerHandler);
        initAudioEffects();
        mediaSession = new MediaSessionCompat(this, "MediaPlaybackService");
        // Headset and system controls are routed to the same methods the app uses; a skip is
        // forced, like the user's Next.
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                play();
            }

            @Override
            public void onPause() {
                pause();
            }

            @Override
            public void onSkipToNext() {
                gotoNext(true);
            }

            @Override
            public void onSkipToPrevious() {
                prev();
            }

            @Override
            public void onStop() {
                stop();
            }

            @Override
            public void onSeekTo(long pos) {
                seek(pos);
            }

            @Override
            public void onSkipToQueueItem(long id) {
                // The id is taken as a queue index; values outside the queue are ignored by
                // setQueuePosition.
                setQueuePosition((int) id);
            }
        });
        mediaSession.setActive(true);
        // Registers the service with MusicUtils; onDestroy detaches it.
        MusicUtils.attachService(this);
        // Restores the last session's queue and position without starting playback.
        reloadQueue();
    }

    private void initAudioEffects() {
        try {
            // Effects with priority 0 on the player's audio session. Construction can throw, which
            // leaves both fields null, so anything using them must check for null.
            int session = mediaPlayer.getAudioSessionId();
            bassBoost = new BassBoost(0, session);
            virtualizer = new Virtualizer(0, session);
        } catch (Throwable e) {
            bassBoost = null;
            virtualizer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Keeps running while playing, while paused by a transient focus loss, or while in the
        // foreground; otherwise it saves and stops once the last client has left.
        if (!isPlaying() && !pausedByFocusLoss && !isForeground) {
            saveQueue(true);
            stopSelf(serviceStartId);
        }
        // Returning true asks for onRebind on the next bind.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceStartId = startId;
        // A sticky restart delivers a null intent, which runs no command.
        if (intent != null) {
            String cmd = intent.getStringExtra(CMDNAME);
            if (CMDNEXT.equals(cmd)) {
                gotoNext(true);
            } else if (CMDPREVIOUS.equals(cmd)) {
                prev();
            } else if (CMDTOGGLEPAUSE.equals(cmd)) {
                togglePlayPause();
            } else if (CMDPAUSE.equals(cmd)) {
                pause();
            } else if (CMDPLAY.equals(cmd)) {
                // A start_index inside the queue jumps to that track; otherwise the current one
                // resumes.
                int start = intent.getIntExtra("start_index", -1);
                if (start >= 0 && start < playListLen) {
                    setQueuePosition(start);
                } else {
                    play();
                }
            } else if (CMDSTOP.equals(cmd)) {
                stopPlayback();
            }
        }
        // Sticky: if the process is killed, the system recreates the service with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Saved first, while the player still exists, because saveQueue records its position.
        saveQueue(true);
        // Pending player codes are dropped before the player is released.
        playerHandler.removeCallbacksAndMessages(null);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
        releaseEffects();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
        }
        MusicUtils.detachService(this);
        super.onDestroy();
    }

    private void releaseEffects() {
        try {
            if (bassBoost != null) bassBoost.release();
            if (virtualizer != null) virtualizer.release();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Stops the player and frees it. The service object stays usable: the next open builds a new
     * player.
     */
    public void release() {
        isSupposedToBePlaying = false;
        // Saving before the release keeps the current position, which is read from the player.
        saveQueue(true);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Removes the notification too, leaving nothing in the foreground.
        stopForegroundNotification(true);
    }

    private RocksExoMediaPlayer player() {
        // Rebuilt lazily after release; the handler is hooked up again so end and error codes
        // still arrive.
        if (mediaPlayer == null) {
            mediaPlayer = new RocksExoMediaPlayer(this);
            mediaPlayer.setMessageHandler(playerHandler);
        }
        return mediaPlayer;
    }

    // ---- queue ----

    public long[] getQueue() {
        synchronized (this) {
            // Copies only the live part of playList, so changes to the copy do not reach the
            // queue.
            long[] list = new long[playListLen];
            System.arraycopy(playList, 0, list, 0, playListLen);
            return list;
        }
    }

    public int getQueuePosition() {
        synchronized (this) {
            return playPos;
        }
    }

    /** The queue position of the current track, as the cast hand-over starts from it. */
    public int getCurrentMedia() {
        return getQueuePosition();
    }

    public void setQueuePosition(int pos) {
        synchronized (this) {
            // Out-of-range positions are ignored, with no change and no broadcast.
            if (pos < 0 || pos >= playListLen) return;
            playPos = pos;
            openCurrent();
            play();
            notifyChange(META_CHANGED);
        }
    }

    /**
     * Replaces the queue with list and starts at position; a position below 0 picks a random
     * track when shuffle is on, else the first.
     */
    public void open(long[] list, int position) {
        synchronized (this) {
            // A null or empty list leaves the current queue as it is.
            if (list == null || list.length == 0) return;
            fileTitle = null;
            // Taken before the swap, so META_CHANGED goes out only when the current id really
            // changes.
            long oldId = getAudioId();
            // Copied, so later changes to the caller's array do not reach the queue.
            playList = list.clone();
            playListLen = list.length;
            // Old history indexes would point into the previous queue.
            history.clear();
            if (position >= 0 && position < playListLen) {
                playPos = position;
            } else if (shuffleMode == SHUFFLE_NORMAL) {
                playPos = random.nextInt(playListLen);
            } else {
                playPos = 0;
            }
            openCurrent();
            notifyChange(QUEUE_CHANGED);
            if (oldId != getAudioId()) {
                notifyChange(META_CHANGED);
            }
        }
    }

    /**
     * Takes a list of songs, as ids or MusicSongsList items, and opens it as the queue.
     */
    public void open(List<?> songs, int position) {
        if (songs == null) return;
        long[] ids = new long[songs.size()];
        int n = 0;
        // Items that are neither MusicSongsList nor Number are skipped and the array is trimmed:
        // [song 7, "x", 9L] gives [7, 9]. The position is then applied to the trimmed list.
        for (Object o : songs) {
            if (o instanceof MusicSongsList) {
                ids[n++] = ((MusicSongsList) o).getId();
            } else if (o instanceof Number) {
                ids[n++] = ((Number) o).longValue();
            }
        }
        long[] list = new long[n];
        System.arraycopy(ids, 0, list, 0, n);
        open(list, position);
    }

    public void openQueue(long[] list, int position) {
        open(list, position);
    }

    /**
     * Adds list to the queue: NOW plays it right away, NEXT puts it after the current track and
     * LAST appends it.
     */
    public void enqueue(long[] list, int action) {
        synchronized (this) {
            if (list == null || list.length == 0) return;
            // NEXT inserts after the current track only when one follows; at the end of the queue,
            // inserting there is the same as appending.
            if (action == NEXT && playPos + 1 < playListLen) {
                addToPlayList(list, playPos + 1);
                notifyChange(QUEUE_CHANGED);
            } else {
                // MAX_VALUE is clamped to playListLen by addToPlayList, which makes this an
                // append.
                addToPlayList(list, Integer.MAX_VALUE);
                notifyChange(QUEUE_CHANGED);
                if (action == NOW) {
                    // Index of the first appended id: with 3 queued and 2 added, playListLen
                    // becomes 5 and playPos 3.
                    playPos = playListLen - list.length;
                    openCurrent();
                    play();
                    notifyChange(META_CHANGED);
                    return;
                }
            }
            // A playPos below 0 means nothing was current, as with an empty queue, so playback
            // starts at the first track.
            if (playPos < 0) {
                playPos = 0;
                openCurrent();
                play();
                notifyChange(META_CHANGED);
            }
        }
    }

    /**
     * Builds a new array of exact size with list spliced in at position: [A,B,C] with [X,Y] at 1
     * gives [A,X,Y,B,C]. A position past the end appends.
     */
    private void addToPlayList(long[] list, int position) {
        int addlen = list.length;
        if (position < 0) {
            playListLen = 0;
            position = 0;
        }
        if (position > playListLen) {
            position = playListLen;
        }
        long[] newList = new long[playListLen + addlen];
        System.arraycopy(playList, 0, newList, 0, position);
        System.arraycopy(list, 0, newList, position, addlen);
        System.arraycopy(playList, position, newList, position + addlen, playListLen - position);
        playList = newList;
        playListLen += addlen;
    }

    /**
     * Removes the tracks from first to last, both included, and returns how many were removed.
     */
    public int removeTracks(int first, int last) {
        synchronized (this) {
            // Both bounds are clamped to the queue; a range lying entirely outside it removes
            // nothing.
            if (last < first) return 0;
            if (first < 0) first = 0;
            if (last >= playListLen) last = playListLen - 1;
            if (first > last) return 0;
            boolean gotonext = false;
            // If the current track is removed, the id after the range moves into index first and
            // becomes current. A current track after the range shifts down by the count: with 5
            // queued, playPos 3, removing 0 to 1 gives playPos 1.
            if (first <= playPos && playPos <= last) {
                playPos = first;
                gotonext = true;
            } else if (playPos > last) {
                playPos -= (last - first + 1);
            }
            // Number of ids after the range, shifted down over it; what is left at the array's
            // tail lies beyond playListLen.
            int num = playListLen - last - 1;
            System.arraycopy(playList, last + 1, playList, first, num);
            playListLen -= last - first + 1;
            history.clear();
            if (gotonext) {
                if (playListLen == 0) {
                    stop();
                    playPos = -1;
                } else {
                    // Removing the tail that held the current track wraps to the first track.
                    if (playPos >= playListLen) {
                        playPos = 0;
                    }
                    // The replacement plays only if the removed track was playing.
                    boolean wasPlaying = isPlaying();
                    openCurrent();
                    if (wasPlaying) play();
                }
                notifyChange(META_CHANGED);
            }
            notifyChange(QUEUE_CHANGED);
            return last - first + 1;
        }
    }

    /**
     * Removes every occurrence of the track id from the queue and returns how many were removed.
     */
    public int removeTrack(long id) {
        int numremoved = 0;
        synchronized (this) {
            for (int i = 0; i < playListLen; i++) {
                if (playList[i] == id) {
                    numremoved += removeTracks(i, i);
                    // Step back so the id that shifted into index i is checked too; removeTracks
                    // re-enters the same lock.
                    i--;
                }
            }
        }
        return numremoved;
    }

    public void moveQueueItem(int from, int to) {
        synchronized (this) {
            // Indexes past the end are clamped to the last entry; negative or equal indexes do
            // nothing.
            if (from >= playListLen) from = playListLen - 1;
            if (to >= playListLen) to = playListLen - 1;
            if (from < 0 || to < 0 || from == to) return;
            long tmp = playList[from];
            if (from < to) {
                // Moving down: the ids in between shift left one place. [A,B,C,D] from 0 to 2
                // gives [B,C,A,D], and a current index 1 (B) becomes 0.
                System.arraycopy(playList, from + 1, playList, from, to - from);
                playList[to] = tmp;
                if (playPos == from) {
                    playPos = to;
                } else if (playPos > from && playPos <= to) {
                    playPos--;
                }
            } else {
                // Moving up: the ids from to up to from shift right one place, and a current track
                // inside that span moves up by one.
                System.arraycopy(playList, to, playList, to + 1, from - to);
                playList[to] = tmp;
                if (playPos == from) {
                    playPos = to;
                } else if (playPos >= to && playPos < from) {
                    playPos++;
                }
            }
            notifyChange(QUEUE_CHANGED);
        }
    }

    // ---- playback ----

    private void openCurrent() {
        // With no valid position nothing is loaded, and path keeps its last value.
        if (playListLen == 0 || playPos < 0 || playPos >= playListLen) return;
        long id = playList[playPos];
        // Without a MediaStore row the track is still tried through its content uri, with blank
        // metadata.
        if (!loadTrackInfo(id)) {
            audioId = id;
            trackName = null;
            artistName = null;
            albumName = null;
            albumId = -1;
            path = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString();
            trackDuration = 0;
        }
        // Loading a track also saves the full queue, including the new position.
        player().playMedia(path);
        saveQueue(true);
    }

    private boolean loadTrackInfo(long id) {
        Cursor c = null;
        try {
            // Looks up one track by id; the column indexes below follow TRACK_COLUMNS.
            c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, TRACK_COLUMNS,
                    MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(id)}, null);
            if (c != null && c.moveToFirst()) {
                audioId = c.getLong(0);
                trackName = c.getString(1);
                artistName = c.getString(2);
                albumName = c.getString(3);
                albumId = c.getLong(4);
                path = c.getString(5);
                trackDuration = c.getLong(6);
                // A missing DATA value falls back to the content uri built from the id.
                if (path == null) {
                    path = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString();
                }
                return true;
            }
        } catch (Exception ignored) {
        } finally {
            if (c != null) c.close();
        }
        // Reached when there is no row or the query fails; openCurrent then uses its fallback.
        return false;
    }

    /**
     * Plays a file or content uri that is not in the queue, such as a shared audio file. The name
     * set with setTitle is shown for it.
     */
    public void openPath(String filePath) {
        synchronized (this) {
            if (filePath == null) return;
            // The queue is cleared, so getAudioId returns -1 and gotoNext and prev do nothing
            // while this file plays.
            playList = new long[0];
            playListLen = 0;
            playPos = -1;
            audioId = -1;
            albumId = -1;
            artistName = null;
            albumName = null;
            trackName = fileTitle;
            path = filePath;
            trackDuration = 0;
            player().playMedia(filePath);
            notifyChange(QUEUE_CHANGED);
            notifyChange(META_CHANGED);
        }
    }

    public void setTitle(String title) {
        // Sets both, so the name applies to what is loaded now and to the next openPath.
        fileTitle = title;
        trackName = title;
    }

    public void play() {
        // Nothing is loaded yet: load the current queue entry, starting at 0 if none is chosen.
        // With an empty queue there is nothing to play.
        if (path == null) {
            if (playListLen > 0) {
                if (playPos < 0) playPos = 0;
                openCurrent();
            } else {
                return;
            }
        }
        if (audioManager != null) {
            // Focus is requested on every play; focusListener pauses and resumes around losses.
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        player().play();
        // Counts a play once per track change, so resuming the same track or playing a file opened
        // by path (id -1) records nothing.
        if (audioId >= 0 && audioId != lastRecordedId) {
            lastRecordedId = audioId;
            TopTracksLoader.recordPlay(this, audioId);
        }
        // PLAYSTATE_CHANGED goes out only on a real transition, but the notification is refreshed
        // each time, which keeps the service in the foreground.
        boolean changed = !isSupposedToBePlaying;
        isSupposedToBePlaying = true;
        showNotification();
        if (changed) {
            notifyChange(PLAYSTATE_CHANGED);
        }
    }

    public void pause() {
        synchronized (this) {
            // The player may have been released; the flag and notification still update.
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            // Only a real pause saves the position and moves the notification out of the
            // foreground.
            if (isSupposedToBePlaying) {
                isSupposedToBePlaying = false;
                saveQueue(false);
                notifyChange(PLAYSTATE_CHANGED);
                // Posts the paused notification before leaving the foreground with remove false,
                // so it stays visible.
                showNotification();
                stopForegroundNotification(false);
            }
        }
    }

    public void togglePlayPause() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlayerCreated()) {
            mediaPlayer.stop();
        }
        boolean changed = isSupposedToBePlaying;
        isSupposedToBePlaying = false;
        saveQueue(false);
        // Unlike pause, stop removes the notification.
        stopForegroundNotification(true);
        if (changed) {
            notifyChange(PLAYSTATE_CHANGED);
        }
    }

    /**
     * Stops playback and the service itself, as the close button of the notification does.
     */
    public void stopPlayback() {
        stop();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
        // Stops only if no start command has arrived since serviceStartId.
        stopSelf(serviceStartId);
    }

    /**
     * Pauses when the sleep timer ends.
     */
    public void onSleepTimerExpired() {
        pause();
    }

    public boolean isPlaying() {
        return isSupposedToBePlaying;
    }

    public boolean isFromPrivate() {
        return fromPrivate;
    }

    public void prev() {
        synchronized (this) {
            if (playListLen == 0) return;
            // In shuffle, prev returns to the last index left by gotoNext; otherwise it steps back
            // and wraps from the first track to the last, so with 4 queued, 0 goes to 3.
            if (shuffleMode == SHUFFLE_NORMAL && !history.isEmpty()) {
                // remove(int) removes by index here and returns the stored queue index.
                playPos = history.remove(history.size() - 1);
            } else if (playPos > 0) {
                playPos--;
            } else {
                playPos = playListLen - 1;
            }
            openCurrent();
            play();
            notifyChange(META_CHANGED);
        }
    }

    public void previous() {
        prev();
    }

    /**
     * Moves to the next track. At the end of the queue the smart queue's next run takes over when
     * it has one (with force, the user's Next, it wraps to its first run); otherwise, without
     * force, playback stops unless repeat all is on.
     */
    public void gotoNext(boolean force) {
        synchronized (this) {
            if (playListLen <= 0) return;
            // The index being left is recorded for prev; past 100 entries the oldest is dropped.
            if (playPos >= 0) {
                history.add(playPos);
                if (history.size() > 100) history.remove(0);
            }
            // Shuffle draws any index but the current one; with more than one track the loop
            // always ends.
            if (shuffleMode == SHUFFLE_NORMAL && playListLen > 1) {
                int next;
                do {
                    next = random.nextInt(playListLen);
                } while (next == playPos);
                playPos = next;
            } else if (playPos >= playListLen - 1) {
                // At the end of the queue the smart queue is asked first; when it answers yes,
                // this returns with the position unchanged.
                if (force ? SmartQueue.isQueueReady() : SmartQueue.hasQueuedWork()) return;
                // A natural end without repeat rewinds and pauses on the last track.
                if (repeatMode == REPEAT_NONE && !force) {
                    seek(0);
                    pause();
                    notifyChange(PLAYSTATE_CHANGED);
                    return;
                }
                // Forced, or with a repeat mode set: wrap to the first track.
                playPos = 0;
            } else {
                playPos++;
            }
            openCurrent();
            play();
            notifyChange(META_CHANGED);
        }
    }

    public void next(boolean force) {
        gotoNext(force);
    }

    public long duration() {
        // The player's own value wins once it is positive; before that the MediaStore duration is
        // used.
        if (mediaPlayer != null) {
            long d = mediaPlayer.getDuration();
            if (d > 0) return d;
        }
        return trackDuration;
    }

    public long getDuration() {
        return duration();
    }

    public long position() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getCurrentPosition() {
        return position();
    }

    public long seek(long pos) {
        // Clamps to 0 and to the known duration: on a 180000 ms track, 200000 seeks to 180000.
        // Returns -1 when there is no created player.
        if (mediaPlayer != null && mediaPlayer.isPlayerCreated()) {
            if (pos < 0) pos = 0;
            long d = duration();
            if (d > 0 && pos > d) pos = d;
            long p = mediaPlayer.seekTo(pos);
            // Refreshes the session so controllers show the new position.
            updateMediaSession();
            return p;
        }
        return -1;
    }

    /**
     * Tells listeners that the play position jumped, so widgets and the media session show it.
     */
    public void notifyPlayPositionChanged() {
        updateMediaSession();
        notifyLocal("playState");
    }

    public ExoPlayer getPlayer() {
        return player().getPlayer();
    }

    public int getAudioSessionId() {
        return player().getAudioSessionId();
    }

    // ---- speed ----

    private float speed = 1f;

    public float getSpeed() {
        return speed;
    }

    /**
     * Raises the playback speed by 0.1, up to 2.0, and returns the new speed.
     */
    public float incrementSpeed() {
        return applySpeed(speed + 0.1f);
    }

    /**
     * Lowers the playback speed by 0.1, down to 0.5, and returns the new speed.
     */
    public float decrementSpeed() {
        return applySpeed(speed - 0.1f);
    }

    private float applySpeed(float newSpeed) {
        // Clamps to 0.5–2.0, then rounds to one decimal to drop float drift: 1.2 + 0.1 gives 1.3
        // rather than 1.3000001, and 2.0 + 0.1 stays 2.0. The value is kept even when there is no
        // ExoPlayer.
        speed = Math.round(Math.max(0.5f, Math.min(2f, newSpeed)) * 10f) / 10f;
        ExoPlayer exo = player().getPlayer();
        if (exo != null) {
            exo.setPlaybackSpeed(speed);
        }
        return speed;
    }

    // ---- modes ----

    public int getShuffleMode() {
        return shuffleMode;
    }

    public void setShuffleMode(int mode) {
        synchronized (this) {
            // Setting the same mode does nothing; a change drops history, whose entries belong to
            // the old order.
            if (shuffleMode == mode) return;
            shuffleMode = mode;
            history.clear();
            saveQueue(false);
            notifyChange(PLAYSTATE_CHANGED);
        }
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int mode) {
        synchronized (this) {
            // Any int is stored, but only the REPEAT_ constants change behaviour.
            repeatMode = mode;
            saveQueue(false);
            notifyChange(PLAYSTATE_CHANGED);
        }
    }

    // ---- current track ----

    public long getAudioId() {
        synchronized (this) {
            // Reads the id from the queue, not the loaded metadata, so it is -1 while a file
            // opened by openPath plays.
            if (playPos >= 0 && playPos < playListLen) {
                return playList[playPos];
            }
            return -1;
        }
    }

    public long getSongId() {
        return getAudioId();
    }

    public long getCurrentSongId() {
        return getAudioId();
    }

    public long getCurrentAudioId() {
        return getAudioId();
    }

    public long getCurrentMediaId() {
        return getAudioId();
    }

    public String getTrackName() {
        return trackName;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getPath() {
        return path;
    }

    /**
     * The current track as a MusicSongsList item, or null when nothing is loaded.
     */
    public MusicSongsList getCurrentTrack() {
        if (path == null) return null;
        // The duration is cut to int milliseconds for the item.
        return new MusicSongsList(audioId, artistName, albumName, trackName, path, albumId, null, null, (int) duration());
    }

    /**
     * Reads the queued songs from MediaStore on a worker thread and hands them, in queue order, to
     * the callback on the main thread. Songs no longer in MediaStore are left out.
     */
    public void getQueueSongs(kotlin.jvm.functions.Function1<List<Object>, kotlin.Unit> callback) {
        // The queue is copied on the calling thread, so later edits do not change what is looked
        // up.
        final long[] ids = getQueue();
        new Thread(() -> {
            List<Object> songs = new ArrayList<>();
            if (ids.length > 0) {
                // One query covers all ids. They are numbers, so they go straight into the IN
                // list: ids 4 and 9 give _id IN (4,9).
                StringBuilder where = new StringBuilder(MediaStore.Audio.Media._ID + " IN (");
                for (int i = 0; i < ids.length; i++) {
                    if (i > 0) where.append(',');
                    where.append(ids[i]);
                }
                where.append(')');
                java.util.Map<Long, MusicSongsList> byId = new java.util.HashMap<>();
                try (Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                                MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID,
                                MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DURATION},
                        where.toString(), null, null)) {
                    // Rows come back in MediaStore order, so they are kept by id and the list is
                    // rebuilt in queue order below; a repeated id appears at each of its places.
                    while (c != null && c.moveToNext()) {
                        long id = c.getLong(0);
                        long album = c.getLong(5);
                        byId.put(id, new MusicSongsList(id, c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                                album, c.getLong(6), ContentUris.withAppendedId(MusicUtils.albumArtUri, album), c.getInt(7)));
                    }
                } catch (Exception ignored) {
                }
                // Ids with no row are skipped, and so are all of them after a failed query.
                for (long id : ids) {
                    MusicSongsList song = byId.get(id);
                    if (song != null) songs.add(song);
                }
            }
            // playerHandler runs on the main looper, so the callback is invoked there.
            playerHandler.post(() -> callback.invoke(songs));
        }).start();
    }

    /**
     * "3/20" for the third of twenty queued tracks.
     */
    public String getSongCountText() {
        // An empty queue, as while a file opened by openPath plays, gives an empty string.
        if (playListLen <= 0) return "";
        return (playPos + 1) + "/" + playListLen;
    }

    public void setPlayerFragment(Fragment fragment) {
        // Held weakly, as are the two listeners below, so the service does not keep them alive;
        // null clears it.
        playerFragment = fragment == null ? null : new WeakReference<>(fragment);
    }

    public void setNowPlayingListener(Object listener) {
        nowPlayingListener = listener == null ? null : new WeakReference<>(listener);
    }

    public void setPlayerCallback(Object callback) {
        playerCallback = callback == null ? null : new WeakReference<>(callback);
    }

    // ---- persistence ----

    private void saveQueue(boolean full) {
        // With full set, this also writes the queue as comma-separated ids and the track's
        // metadata; without it, only the position, seek point and modes are written. A queue of 4,
        // 9 and 12 is saved as "4,9,12".
        if (preferences == null) return;
        SharedPreferences.Editor ed = preferences.edit();
        if (full) {
            StringBuilder q = new StringBuilder();
            for (int i = 0; i < playListLen; i++) {
                if (i > 0) q.append(',');
                q.append(playList[i]);
            }
            ed.putString("queue", q.toString());
            ed.putString("songName", trackName);
            ed.putLong("albumId", albumId);
            ed.putString("path", path);
            ed.putLong("duration", trackDuration);
        }
        ed.putInt("curpos", playPos);
        // The seek point comes from the player, so callers save before releasing it.
        ed.putLong("seekpos", mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0);
        ed.putInt("repeatmode", repeatMode);
        ed.putInt("shufflemode", shuffleMode);
        // apply writes asynchronously, so callers do not wait on the disk.
        ed.apply();
    }

    /**
     * Loads the queue saved by an earlier run when this service has none, without starting
     * playback.
     */
    public void reloadQueue() {
        synchronized (this) {
            // When a queue is already present, it is only announced again and nothing is read.
            if (playListLen > 0 || preferences == null) {
                notifyChange(QUEUE_CHANGED);
                return;
            }
            // parseQueue turns the saved string back into ids; an empty result leaves the service
            // without a queue.
            long[] list = MusicUtils.parseQueue(preferences.getString("queue", ""));
            if (list.length == 0) return;
            playList = list;
            playListLen = list.length;
            int pos = preferences.getInt("curpos", 0);
            // A saved position outside the list falls back to the first track: curpos 7 with 5 ids
            // gives 0.
            playPos = pos >= 0 && pos < playListLen ? pos : 0;
            repeatMode = preferences.getInt("repeatmode", REPEAT_NONE);
            shuffleMode = preferences.getInt("shufflemode", SHUFFLE_NONE);
            // Read before openCurrent, because openCurrent saves the queue and overwrites seekpos
            // with the new player's position.
            long seekpos = preferences.getLong("seekpos", 0);
            openCurrent();
            if (seekpos > 0) {
                seek(seekpos);
            }
            notifyChange(QUEUE_CHANGED);
            notifyChange(META_CHANGED);
        }
    }

    // ---- notifications ----

    /**
     * Broadcasts what changed to the app's receivers, and updates the widgets, the media session
     * and the notification.
     */
    public void notifyChange(String what) {
        Intent i = new Intent(what);
        // Limited to this app's package.
        i.setPackage(getPackageName());
        i.putExtra("id", getAudioId());
        i.putExtra("artist", artistName);
        i.putExtra("album", albumName);
        i.putExtra("track", trackName);
        i.putExtra("playing", isPlaying());
        sendBroadcast(i);
        // Local listeners get sync for track or queue changes and playState for everything else.
        if (META_CHANGED.equals(what) || QUEUE_CHANGED.equals(what)) {
            notifyLocal("sync");
        } else {
            notifyLocal("playState");
        }
        updateMediaSession();
        BaseMediaWidgetProvider.notifyWidgets(this, what);
        // For PLAYSTATE_CHANGED the notification is left to the callers; play and pause refresh it
        // themselves.
        if (isSupposedToBePlaying && PLAYSTATE_CHANGED.equals(what) == false) {
            showNotification();
        }
    }

    private void notifyLocal(String extra) {
        Intent local = new Intent("UPDATE_ACTION");
        local.putExtra(extra, true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(local);
    }

    private void updateMediaSession() {
        if (mediaSession == null) return;
        // Only playing or paused is reported, so a stopped service also shows as paused.
        int state = isSupposedToBePlaying ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SEEK_TO
                        | PlaybackStateCompat.ACTION_STOP)
                .setState(state, position(), 1f)
                .build());
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(getAudioId()))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, trackName)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artistName)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, albumName)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration())
                .build());
    }

    private PendingIntent commandIntent(String command, int requestCode) {
        // Explicit intent back to this service; onStartCommand reads its command extra.
        Intent intent = new Intent(this, MediaPlaybackService.class);
        intent.setAction(SERVICECMD);
        intent.putExtra(CMDNAME, command);
        // The four intents differ only in extras, which PendingIntent matching ignores, so each
        // command needs its own request code to keep a separate PendingIntent.
        return PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void showNotification() {
        // No track is loaded, so no notification is shown.
        if (path == null) return;
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm != null) {
            // Creating a channel with an existing id again does not add a second channel.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            nm.createNotificationChannel(channel);
        }
        Intent open = new Intent("com.music.rocks.PLAYBACK_NOTIFICATION");
        open.setPackage(getPackageName());
        // Tapping the notification starts an activity for this action inside this package.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent content = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        boolean playing = isPlaying();
        // Action indexes 0, 1 and 2 are previous, play/pause and next for the compact view, so
        // close shows only when the notification is expanded.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_icon_play)
                .setContentTitle(trackName != null ? trackName : "")
                .setContentText(artistName != null ? artistName : "")
                .setContentIntent(content)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(R.drawable.ic_skip_previous_white_36dp, CMDPREVIOUS, commandIntent(CMDPREVIOUS, 1))
                .addAction(playing ? R.drawable.ic_icon_pause : R.drawable.ic_icon_play, CMDTOGGLEPAUSE, commandIntent(CMDTOGGLEPAUSE, 2))
                .addAction(R.drawable.ic_skip_next_white_36dp, CMDNEXT, commandIntent(CMDNEXT, 3))
                .addAction(R.drawable.ic_close_white, CMDSTOP, commandIntent(CMDSTOP, 4))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mediaSession.getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2))
                .build();
        // While playing, the notification keeps the service in the foreground; when paused, it is
        // posted as an ordinary notification.
        if (playing) {
            startForeground(NOTIFICATION_ID, notification);
            isForeground = true;
        } else if (nm != null) {
            nm.notify(NOTIFICATION_ID, notification);
        }
    }

    private void stopForegroundNotification(boolean remove) {
        // isForeground makes stopForeground run once per startForeground.
        if (isForeground) {
            stopForeground(remove);
            isForeground = false;
        }
        // With remove set, this also cancels the notification posted while paused, which
        // stopForeground alone would not reach.
        if (remove) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) nm.cancel(NOTIFICATION_ID);
        }
    }
}
