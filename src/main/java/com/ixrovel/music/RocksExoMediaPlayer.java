/*
 * Wraps one ExoPlayer, built in the constructor, and exposes null-guarded helpers to play, pause,
 * seek, read the duration and position, and change the volume. The instance registers itself as
 * the player's listener. Ready, ended and error events are turned into integer messages on a
 * Handler supplied through setMessageHandler, and most other callbacks only defer to the interface
 * defaults or do nothing. playMedia loads and prepares one item and announces its audio session to
 * audio-effect apps. release closes that session, frees the player and nulls the field. The
 * expected order is construct, set the handler, playMedia, then play.
 */
package com.ixrovel.music;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;

import es.dmoral.toasty.Toasty;

import java.util.List;

@OptIn(markerClass = UnstableApi.class)
public class RocksExoMediaPlayer  implements Player.Listener {

    /**
     * Public, and set to null by release. From then on, each wrapper that checks it returns 0 or
     * false, or does nothing.
     */
    public ExoPlayer player= null;
    private Context context;

    /**
     * The player is built here straight away, so isPlayerCreated is true from construction until
     * release.
     */
    public RocksExoMediaPlayer(Context context){
        this.context = context;
        initPlayer();
    }

    private void initPlayer()
    {
        player = new ExoPlayer.Builder(context).build();
        // Registering this object routes the player's state changes and errors into the handler
        // messages sent further down.
        player.addListener(this);

    }

    /**
     * Gives the player's duration in milliseconds, or 0 once the player has been released.
     */
    public long getDuration()
    {
        if(player!=null)
        return player.getDuration();

        return 0;
    }

    /**
     * There is no null check, so this must be called while the player exists. playMedia and
     * release both use this id to open and close the audio-effect session.
     */
    public int getAudioSessionId()
    {
        return player.getAudioSessionId();
    }

    public ExoPlayer getPlayer(){
        return player;
    }

    public  boolean isPlayerCreated()
    {
        return player!=null;
    }

    public void pause(){
        if(player!=null)
            player.pause();
    }

    /**
     * Only sets playWhenReady, so playback begins once the prepared item reaches the ready state.
     * Before playMedia there is no item to play.
     */
    public void play(){

        if(player!=null)
        player.setPlayWhenReady(true);
    }

    public long getCurrentPosition()
    {
        if(player!=null)
        return player.getCurrentPosition();

        return 0;
    }

    /**
     * There is no null check. Returns the argument unchanged, not the position the player actually
     * ends up at.
     */
    public long seekTo(long position)
    {
        player.seekTo((int)position);
        return position;
    }

    /**
     * Replaces the current item with the one at path and prepares it without starting playback, so
     * play must follow.
     */
    public void playMedia(String path)
    {
        try {
            MediaItem mediaItem=null;
            if (path.startsWith("content://"))
                mediaItem = MediaItem.fromUri(Uri.parse(path));
            else mediaItem = MediaItem.fromUri(path);
            player.setMediaItem(mediaItem);
            player.prepare();

        } catch(StackOverflowError e){
            // Unlike the general catch below, this branch does not return, so the effect-session
            // broadcast further down is still sent.
            Toasty.error(context, "Error!, something went wrong.", Toast.LENGTH_LONG).show();

        } catch (Exception ex) {

            Toasty.error(context, "Error!, something went wrong.", Toast.LENGTH_LONG).show();
            return;
        }

        // Broadcasts the player's audio session id and this app's package so audio-effect apps
        // such as equalizers can attach to this session. release sends the matching close
        // broadcast.
        Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, getAudioSessionId());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Receives the integer codes sent by the listener callbacks. It stays null until
     * setMessageHandler is called, and while it is null those events are dropped.
     */
    private Handler messageHandler;

    public void setMessageHandler(Handler mHandler) {
        messageHandler = mHandler;
    }

    public void setVolume(final float volume) {
        try {

            // Posts the change to the player's application looper so player.setVolume runs on the
            // player's own thread, whichever thread calls this. The new volume therefore takes
            // effect later, not before this method returns.
            new Handler(player.getApplicationLooper()).post(new Runnable() {

                @Override
                public void run() {


                    // Anything thrown, on the player's thread or while posting to it, is
                    // swallowed, so a failed volume change is silent.
                    try {
                        // Checked again when the runnable runs, because release may have nulled
                        // the field between posting and running.
                        if (player != null) {

                            player.setVolume(volume);

                        }
                    }  catch (Exception | Error e)
                    {
                    }
                }

            });


        }catch (Exception | Error e)
        {
        }
    }

    /**
     * There is no null check, so this throws after release. Unlike release, it keeps the player
     * and leaves its audio-effect session open.
     */
    public void stop() {
        player.stop();
    }

    /**
     * From here on, most callbacks only call the interface default or are empty. onPlayerError and
     * onPlayerStateChanged send handler messages, and one onPositionDiscontinuity overload logs.
     */
    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onAudioSessionIdChanged(int i) {
        Player.Listener.super.onAudioSessionIdChanged(i);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands commands) {
        Player.Listener.super.onAvailableCommandsChanged(commands);
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        Player.Listener.super.onPlaybackStateChanged(state);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    /**
     * Sends code 3 two seconds after the error rather than at once. The error object itself is not
     * passed on, and nothing is sent if no handler is set.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
if(messageHandler!=null) {
    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(3), 2000);
}
    }

    @Override
    public void onPlayerErrorChanged(@Nullable PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // On end, codes 1 and then 2 are
        // sent in that order; on ready, code 8 is sent. The receiving handler decides what the
        // codes mean.
        if (playbackState == Player.STATE_ENDED) {
            if(messageHandler!=null) {
                messageHandler.sendEmptyMessage(1);
                messageHandler.sendEmptyMessage(2);
            }
        } else if(playbackState == Player.STATE_READY) {

            if(messageHandler!=null) {
                messageHandler.sendEmptyMessage(8);
            }

        }
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    /**
     * Closes the audio-effect session opened in playMedia before releasing, since the session id
     * is read from the player that is about to be freed. A second call does nothing because the
     * field is then null.
     */
    public void release() {

        if(player!=null){

            Intent intent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
            intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
            context.sendBroadcast(intent);

            player.release();
            player = null;
        }
    }

    @Override
    public void onCues(List<Cue> cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // Logs the discontinuity reason at error level, with the method name as the tag.
        Log.e("onPositionDiscontinuity", "" + reason);
    }

    /**
     * These overrides are empty, so loading, speed, repeat, shuffle and timeline changes are
     * ignored.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

}
