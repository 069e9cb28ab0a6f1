/*
 * Plays a YouTube video with the YouTube Android Player API. onCreate reads VIDEO_CODE, falling
 * back to a fixed built-in id, and starts asynchronous player initialization with a key from
 * DeviceUtils. On success a yURL extra, when present, is reduced to its video id and takes
 * priority over VIDEO_CODE, then playback starts. On failure the same video is opened through an
 * ACTION_VIEW intent and this screen closes, or a toast is shown if no app can take the intent.
 */
package com.velvodor.fenster.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.velvodor.fenster.R;
import com.ixrovel.themelibrary.CrashLogger;
import com.ixrovel.themelibrary.DeviceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YPlayerActivity extends YouTubeBaseActivity implements DialogInterface.OnCancelListener,
        YouTubePlayer.OnInitializedListener, YouTubePlayer.PlaybackEventListener, YouTubePlayer.OnFullscreenListener {
private String videoCode;
/**
 * Set on initialization failure; onActivityResult compares its ordinal with the request code.
 */
private YouTubeInitializationResult initResult;
private YouTubePlayerView playerView;



@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yplayer);

        videoCode = this.getIntent().getStringExtra("VIDEO_CODE");
        if(videoCode==null) videoCode="NbCFG7ywnHg";
        playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);


        // An IllegalStateException is dropped silently and any other exception is logged; in both
        // cases no player is shown.
        try{
        String key= DeviceUtils.getYouTubeKey(getApplicationContext());

        playerView.initialize(key, this);
        }catch (IllegalStateException ignored){}
        catch (Exception e){
        CrashLogger.log(e);
        }

        }

@Override
protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);


        }


@Override
public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // When the player restored its own state, nothing is reloaded and the listeners below are
        // not attached again.
        if (!wasRestored) {
            String yURL=getIntent().getStringExtra("yURL");

            if(!TextUtils.isEmpty(yURL)) {
                youTubePlayer.loadVideo(extractVideoId(yURL));

            }
            else {
                youTubePlayer.loadVideo(videoCode);
            }

            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            youTubePlayer.setPlaybackEventListener(this);
            youTubePlayer.setOnFullscreenListener(this);
            youTubePlayer.play();
        }
        }

/**
 * Returns the run of characters after youtu.be/, ?v= or &v=, /videos/ or embed/, stopping at #, &
 * or ?; e.g. a query of ?v=abc123&t=5 gives abc123. With no match the literal "error" is returned
 * and loaded as is.
 */
private String extractVideoId(String ytUrl) {
       String vId = "error";

        Pattern pattern = Pattern.compile("(?<=youtu.be/|[?&]v=|/videos/|embed\\/)[^#\\&\\?]*");
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.find()){
                vId = matcher.group();
        }
        return vId;
}

@Override
public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
    this.initResult = errorReason;
    try
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This fallback uses the yURL video when one was requested, otherwise videoCode.
        String yURL = getIntent().getStringExtra("yURL");
        String fallbackId = !TextUtils.isEmpty(yURL) ? extractVideoId(yURL) : this.videoCode;
        intent.setData(Uri.parse("http://m.youtube.com/watch?v=" + fallbackId));
        // finish() follows at once, so the viewer takes the place of this screen.
        this.startActivityForResult(intent, 1234);
        this.finish();
    }
    catch (ActivityNotFoundException activityNotFoundException)
    {

            // Reached when no app handles the intent; the activity then stays open without a
            // player.
            es.dmoral.toasty.Toasty.normal(getApplicationContext(), "Sorry! Your phone is not supporting this feature.", android.widget.Toast.LENGTH_SHORT).show();
        CrashLogger.log(new Throwable("Youtube activity not found - Error ",activityNotFoundException));

    }
    catch(Exception e)
    {

        es.dmoral.toasty.Toasty.normal(getApplicationContext(), "Sorry! Your phone is not supporting this feature.", android.widget.Toast.LENGTH_SHORT).show();
        CrashLogger.log(new Throwable("Youtube onInitializationFailure Error ",e));

    }
}


@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries initialization only when the request code equals the stored failure reason's
        // ordinal and the result is OK; a failing retry is ignored.
        if(this.initResult != null && requestCode == this.initResult.ordinal() && resultCode == RESULT_OK) {
                try {

                        String key= DeviceUtils.getYouTubeKey(getApplicationContext());
                        playerView.initialize(key, this);
                }catch (Exception ignored){}

        }

        super.onActivityResult(requestCode, resultCode, data);
        }

/**
 * Playback and fullscreen events are received but need no handling here.
 */
@Override
public void onSeekTo(int i) {

}

@Override
public void onBuffering(boolean b) {

        }

@Override
public void onPlaying() {

        }

@Override
public void onPaused() {

        }

@Override
public void onStopped() {

        }
@Override
public void onCancel(DialogInterface dialog) {
        // Cancelling a dialog this activity listens to closes the screen.
        finish();
        }
@Override
public void onFullscreen(boolean b) {

        }
        }
