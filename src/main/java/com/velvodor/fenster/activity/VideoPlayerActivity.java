/*
 * Hosts a full-screen player screen that installs an IjkVideoPlayerScreenFragment in
 * R.id.container and then coordinates the toolbar and system bars around it. onCreate picks the
 * playlist position and start duration, checks the shared playlist from ExoPlayerDataHolder, and
 * commits the fragment. The playlist, position and this activity as visibility listener reach the
 * fragment only later, in onPostCreate. The fragment then calls back: onTrackChanged slides the
 * toolbar in or out, onTitleChanged sets its title, and onOrientationRequested switches to another
 * playlist entry and reloads. Immersive flags are set on creation, on regaining focus and whenever
 * the toolbar is hidden, and showPlayerError opens a feedback and help dialog.
 */
package com.velvodor.fenster.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velvodor.fenster.R;
import com.velvodor.fenster.controller.VisibilityListener;
import com.velvodor.fenster.helper.ColorHelper;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.play.IjkVideoPlayerScreenFragment;
import com.velvodor.fenster.services.NotificationIds;
import com.ixrovel.themelibrary.Analytics;
import com.ixrovel.themelibrary.AppUtils;
import com.ixrovel.themelibrary.CrashLogger;
import com.ixrovel.themelibrary.HelpUtils;
import com.ixrovel.themelibrary.IntentKeys;
import com.ixrovel.themelibrary.PrefUtils;
import com.ixrovel.themelibrary.callback.ErrorCancelListener;

import java.util.List;

public class VideoPlayerActivity extends AppCompatActivity implements VisibilityListener, IjkVideoPlayerScreenFragment.FragmentListener {
   /**
    * True from onStop until the next onResume.
    */
   private boolean stopped;

    /**
     * Index into playlist of the entry being played; saved as POS across recreation and replaced
     * by onOrientationRequested.
     */
    int position=0;
    /**
     * LAUNCH_SOURCE extra; when non-empty the launch is logged, and the value PLAYER_ERROR, in any
     * letter case, makes a back press report RESULT_CANCELED.
     */
    public  String launchSource ="";
    /**
     * DURATION extra handed to the fragment's newInstance; it stays 0 after a recreation.
     */
    private long duration=0;
    /**
     * Stays null when onCreate returns early, which is why onPostCreate and onOrientationRequested
     * check it.
     */
    IjkVideoPlayerScreenFragment playerFragment;
    List<VideoFileInfo>playlist;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Keeps the player and toolbar laid out left to right even under a right-to-left locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // Cleared here and again in onDestroy.
        ColorHelper.enabled=false;
        super.onCreate(savedInstanceState);
        // Orientation comes from the stored rotate preference and is requested before the layout
        // is set; see setOrientationMode for the accepted values.
        setOrientationMode(PrefUtils.getInt(getApplicationContext(),"rotate"));
          setContentView(R.layout.textureactivity_video_player);
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.gradient_reverse_bg);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Status and navigation bars become fully transparent (0x00000000), so the content draws
        // behind them; these window color calls exist only from Lollipop on.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Window window =
                    getWindow(); window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); window.setStatusBarColor(0x00000000);
            window.setNavigationBarColor(0x00000000);

        }

        registerPlayerCallback();

        // A fresh launch reads POS and DURATION from the intent. A recreation reads only POS from
        // the saved state, so duration stays 0. The playlist always comes from the static holder,
        // which is empty after the process was killed; then the screen closes, as the common
        // player does.
        if (savedInstanceState == null) {

            position=getIntent().getIntExtra("POS",0);
             playlist= ExoPlayerDataHolder.getVideoList();
            duration=getIntent().getLongExtra("DURATION",0);
        } else {
            position = savedInstanceState.getInt("POS",0);
            playlist= ExoPlayerDataHolder.getVideoList();
        }
        // Without a playlist there is nothing to hand the fragment, so a toast is shown and
        // onCreate returns before any fragment is created, leaving playerFragment null.
        if (playlist == null || playlist.isEmpty()) {
            Toast.makeText(this, com.ixrovel.themelibrary.R.string.error_in_playing_video, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }


        // The extra may be absent and so null; TextUtils.isEmpty treats null and an empty string
        // alike, so only a real source is logged.
        launchSource =getIntent().getStringExtra(IntentKeys.LAUNCH_SOURCE);
        if(!TextUtils.isEmpty(launchSource)){
            openSoftModeScreen(launchSource);

        }
        playerFragment = new IjkVideoPlayerScreenFragment();
        // newInstance gets only the position and duration; the playlist itself follows in
        // onPostCreate.
        playerFragment=IjkVideoPlayerScreenFragment.newInstance(position,duration);

        // The Up arrow appears only once playback is being set up; onOptionsItemSelected turns it
        // into finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.container, playerFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved; in that
        // case the transaction may be lost on a later restore.
        fragmentTransaction.commitAllowingStateLoss();
        setImmersiveMode();
    }


    /**
     * Maps the rotate preference: 0 follows the sensor, 1 locks landscape, 2 locks portrait; any
     * other value leaves the requested orientation as it was.
     */
    private void setOrientationMode(int settowpixinhovontal) {
        if(settowpixinhovontal==0){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        else if(settowpixinhovontal==1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if(settowpixinhovontal==2){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    /**
     * Logs that the player screen opened; any analytics exception is swallowed so logging can
     * never block the screen.
     */
    private void registerPlayerCallback() {
        try {
            Analytics.logEvent(this, "CALL_BACK_PLAYER_SCREEN");
        }catch (Exception ignored){}
    }
    /**
     * Logs the launch source under FROM as SOFT_MODE_SCREEN and writes it to the crash log;
     * failures are ignored.
     */
    private void openSoftModeScreen(String screen) {
        try {
            Bundle bundle=new Bundle();
            bundle.putString("FROM",screen);
            Analytics.logEvent(getApplicationContext(), "SOFT_MODE_SCREEN",bundle);
            CrashLogger.log(screen);
        }catch (Exception ignored){}

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("POS",position);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate and before onPostCreate, so the position restored here is the one
        // the fragment receives.
        super.onRestoreInstanceState(savedInstanceState);
        position=savedInstanceState.getInt("POS",0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped=true;
    }

    @Override
    protected void onResume() {
        super.onResume();

            stopped=false;


        // Each return to the foreground clears the app notification through NotificationIds.
        NotificationIds.cancelNotification(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen; the item still falls through to the superclass.
        if(item.getItemId()==android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (playerFragment != null) {
            playerFragment.setVisibilityListener(this);
            playerFragment.setPlaylist(playlist, position);
        }


    }



    @Override
    public void onControllerVisibilityChanged(boolean visible) {

    }
    @Override
    public void onTrackChanged(final int showUI) {

        if(showUI==0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(toolbar!=null)
                    {
                        toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).start();
                    }
                }
            }, 300);


        }
        else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setImmersiveMode();
                    toolbar.animate().translationY(-toolbar.getBottom()).setInterpolator(new AccelerateInterpolator()).start();
                }
            }, 300);
        }

    }



    /**
     * Hides the navigation and status bars and lets the layout extend under them; with IMMERSIVE
     * rather than sticky, a user swipe brings the bars back and they stay until these flags are
     * set again.
     */
    protected void setImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    @Override
    public void onTitleChanged(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void onOrientationRequested(int orientation) {
        position=orientation;
        if(playerFragment!=null) {
            playerFragment.setPlaylist(playlist,orientation);
            playerFragment.reloadVideo();
        }

    }

    @Override  protected void onDestroy() {
        // Clears ColorHelper.enabled and sets the zoom transition as the screen goes away.
        super.onDestroy();
        ColorHelper.enabled=false;
        overridePendingTransition(R.anim.zoom_in_activity,  R.anim.zoom_out_activity);
    }


    @Override
    public void onBackPressed() {

        if(!TextUtils.isEmpty(launchSource)&&launchSource.equalsIgnoreCase("PLAYER_ERROR"))
        {
            Intent intent=new Intent();
            setResult(RESULT_CANCELED,intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }



        super.onBackPressed();
    }

    /**
     * Opens the help dialog, passing the listener on so a cancel reaches the caller, and logs
     * SOFT_MODE_PLAYER_ERROR.
     */
    public void showPlayerError(int error_code, String error_message, final ErrorCancelListener errorCancelListener) {



        showHelpDialog(this, error_message, errorCancelListener);
        Analytics.logEvent(this,"ERROR","SOFT_MODE_PLAYER_ERROR");
    }


    /**
     * Builds the help_feedback_dialog layout under the AlertDialogCustom1 theme. Touching outside
     * does not close it, but a back press still cancels it and calls
     * errorCancelListener.onCancelled; closing it through either button uses dismiss, which does
     * not fire that cancel listener.
     */
    public void showHelpDialog(Context c, String error_message, final ErrorCancelListener errorCancelListener) {

        final AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom1));
        LayoutInflater inflater = LayoutInflater.from(c);
        final View dialogLayout = inflater.inflate(R.layout.help_feedback_dialog, null);
        dialog.setView(dialogLayout);
        final WindowManager.LayoutParams layoutParams;
        layoutParams = new WindowManager.LayoutParams();

        final AlertDialog ad = dialog.create();
        ad.show();
        ad.setCanceledOnTouchOutside(false);

        View feadback=dialogLayout.findViewById(R.id.feedbackButton);
        View helpButton=dialogLayout.findViewById(R.id.help);

        layoutParams.copyFrom(ad.getWindow().getAttributes());
        ad.getWindow().setAttributes(layoutParams);
        ad.getWindow().setBackgroundDrawableResource(com.ixrovel.themelibrary.R.drawable.custom_border);
        // Opens feedback with the listener handed on, then dismisses and logs; an exception from
        // any step is swallowed, so if openFeedback throws the dialog stays open.
        feadback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ad != null) {
                    try{
                    HelpUtils.openFeedback(VideoPlayerActivity.this, AppUtils.FEEDBACK_TYPE, errorCancelListener);
                    ad.dismiss();
                        Analytics.logEvent(getApplicationContext(), "FEEDBACK","SOFT_MODE_FEEDBACK");
                    }catch (Exception ignored){}

                }
            }
        });
        // Dismisses the dialog only while it is showing, then opens help in either case.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ad!=null&&ad.isShowing())
                {
                    ad.dismiss();
                }
                HelpUtils.openHelp(VideoPlayerActivity.this);

            }
        });
        ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (errorCancelListener != null) {
                    errorCancelListener.onCancelled();
                }
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            applyFullscreenFlags();
        }
    }

    /**
     * Same bar hiding as setImmersiveMode plus LAYOUT_STABLE, which keeps content insets fixed as
     * bars come and go, and applied without an API-level check.
     */
    private void applyFullscreenFlags() {

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = AppUtils.getCurrentFragment(this);
        if(fragment!=null)
        {
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
         if(isInPictureInPictureMode)
         {
             if(playerFragment!=null&& playerFragment.isAdded())
             {
             }
         }
    }

}
