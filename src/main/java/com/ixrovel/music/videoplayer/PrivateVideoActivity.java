/*
 * Runs a locked private area where the user hides videos, photos and music behind a PIN or
 * fingerprint, and plays hidden music in a small built-in player. Fragments for PIN entry, PIN
 * setup, recovery, the privacy screen and the authentication screen all swap in and out of
 * R.id.container, and each reports back through the listener interfaces this activity implements.
 * When the PIN is confirmed or saved, the files passed in the intent move in the background, and
 * HiderFragment is then shown. The flags isLaunchingExternal, shouldHandlePause and isOverlayShown
 * decide whether a pause should relock the screen. Banner gates decide whether the ad is shown or
 * kept hidden.
 */
package com.ixrovel.music.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.example.common_player.backgroundservice.CommonBackgroundPlayService;
import com.example.common_player.backgroundservice.CommonServiceUtils;
import com.example.common_player.playvideo.PlayVideoUtilsKt;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velvodor.fenster.ExoPlayerSingleton;
import com.velvodor.fenster.activity.MyApplication;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.RootHelper;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.pipad.PipAd;
import com.zenlalin.core_pulgin.plugins.reward.domain.repository.RewardRepository;
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils;
import com.ixrovel.music.applock.TempValRecoveryFragment;
import com.ixrovel.music.applocknew.EnterPincodeFragment;
import com.ixrovel.music.applocknew.PincodeRecoveryFragment;
import com.ixrovel.music.fragments.VideoListFragment;
import com.ixrovel.music.privatefiles.IMovedSingleVideoFilelistener;
import com.ixrovel.music.privatefiles.MoveFileAsyncTaskForR;
import com.ixrovel.music.privatefiles.MoveFileAsyntask;
import com.ixrovel.music.privatefiles.MoveSingleVideoFileAsyntask;
import com.ixrovel.music.savestatuses.HideStatusAsync;
import com.ixrovel.music.selected.SelectedVideoActivity;
import com.ixrovel.music.statussaver.LockVideoDataHolder;
import com.ixrovel.music.videoplayer.hider.FingerprintRecoveryFragment;
import com.ixrovel.music.videoplayer.hider.HiderAuthenticationFragment;
import com.ixrovel.music.videoplayer.hider.HiderFragment;
import com.ixrovel.music.videoplayer.hider.HiderPrivacyScreenFragment;
import com.ixrovel.music.videoplayer.hider.HiderRecoveryScreenFragment;
import com.ixrovel.music.videoplayer.hider.SecurityQuestionFragment;
import com.ixrovel.photosgallery.FullScreenPhotos;
import com.ixrovel.photosgallery.photo.PhotoListFragment;
import com.ixrovel.photosgallery.privatefolder.MovePhotoAsyncTaskForR;
import com.ixrovel.photosgallery.privatefolder.MovePhotoAsyntask;
import com.ixrovel.privatefolder.MoveMusicAsyncTaskForR;
import com.ixrovel.privatefolder.MoveMusicAsyntask;
import com.ixrovel.privatefolder.MusicModel;
import com.ixrovel.privatefolder.PlayerListener;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BannerAdListener;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.HiderPagerListener;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.PrivateActivityFragmentListeners;
import com.ixrovel.themelibrary.RateUs;
import com.ixrovel.themelibrary.RateusListener;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.biomatric.BioMetric;
import com.ixrovel.themelibrary.ui.RoundCornerImageView;

import dagger.hilt.android.AndroidEntryPoint;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;

@AndroidEntryPoint
public class PrivateVideoActivity extends Hilt_PrivateVideoActivity implements EnterPincodeFragment.OnTempValFragmentInteractionListener, PincodeRecoveryFragment.OnTempValRecoveryFragmentInteractionListener, TempValRecoveryFragment.OnTempValRecoveryFragmentInteractionListener, VideoListFragment.OnListFragmentInteractionListener, RateusListener, IMovedFilelistener, IMovedSingleVideoFilelistener, BannerAdListener, PipAd.SharedBannerHost, PhotoListFragment.OnHiddenFragmentInteractionListener, PlayerListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, PrivateActivityFragmentListeners, HiderPrivacyScreenFragment.OnHiderHomeFragmentInteractionListener, HiderRecoveryScreenFragment.RecoveryScreenListener, HiderAuthenticationFragment.OnHiderAuthenticationListener, SecurityQuestionFragment.OnSecurityQuestionListener, HiderPagerListener {


    public static final int UNSET = 0;
    /**
     * Saved under "colom_count" in onSaveInstanceState.
     */
    int columnCount = 1;
    /**
     * Replaced in onCreate by the "Title" extra, or by the saved "Title" on recreation. It can
     * become null there, and then the title falls back to the videos string.
     */
    String screenTitle = "Video(s)";
    /**
     * Chooses the result this activity returns: RESULT_OK when true and RESULT_CANCELED when
     * false, in both closeScreen and the back-press path.
     */
    public boolean finishOnSetup =false;
    /**
     * Set from the "loadAD" extra (default true). Only decides whether onCreate calls
     * loadInterstitialAd.
     */
    private boolean loadAds;
    /**
     * When biometric authentication passes, onBioMetricPassed runs, which opens the hider screen.
     */
    BioMetric bioMetric = new BioMetric(this::onBioMetricPassed);
    private String filePath;
    public FloatingActionButton addMoreFab;
    /**
     * Holds the "HIDE_TYPE" extra. onPinConfirmed and onPinSaved match it against "Video", "Photo"
     * or "Music" to pick which list to move. When it is empty, they show the hider screen instead.
     */
    private String hideType="";
    /**
     * Positions from the "SPARSE_POS_LIST" extra. They are passed unchanged to the video and photo
     * move tasks.
     */
    private ArrayList  sparsePositions;
    /**
     * Videos to hide. Filled from "DATA_LIST", or from LockVideoDataHolder when that extra is null
     * or empty.
     */
    private List videoList;
    private List musicList;
    private List photoList;
    private boolean isFromStatus;
    private AudioManager audioManager;
    /**
     * Index into playlist of the track now loaded. playPrevious, playNext and playMusic keep it in
     * range before use.
     */
    private int playlistIndex = 0;
    public ArrayList playlist;
    /**
     * Created anew for every playMusic call and released in closePlayer. It is null whenever no
     * track has been loaded.
     */
    public MediaPlayer mediaPlayer;
    private TextView trackTitleView;
    private RoundCornerImageView albumArt;
    private AppCompatImageButton playPauseButton;
    private LinearLayout nowPlayingLayout;
    /**
     * When true, the next onPause does not schedule the PIN screen. onResume sets it back to false
     * unless an overlay screen is showing.
     */
    public boolean isLaunchingExternal = false;
    /**
     * Turned off for exactly one onPause, after the selection screen returns RESULT_OK. onPause
     * turns it back on.
     */
    public boolean shouldHandlePause = true;
    /**
     * True while a PIN, recovery, privacy or authentication screen fills the container. While it
     * is set, the add button stays hidden and isLaunchingExternal is not cleared on resume.
     */
    private boolean isOverlayShown = false;
    private Toolbar toolbar;
    private TextView titleView;
    private  ImageView backImage;

    public void hideAddButton() {
        // HiderFragment reaches this through PrivateActivityFragmentListeners.
        addMoreFab.setVisibility(View.GONE);
    }

    /**
     * Callback for a successful biometric check. The null return only satisfies the Unit type of
     * the lambda.
     */
    private Unit onBioMetricPassed() {
        showHiderScreen();
        return null;
    }

    /**
     * Grants a one-use reward only when the hider-type extra matches the media type that onCreate
     * set. "IMAGE_FILE_HIDER" needs mediaType 1 (Photo), and "VIDEO_FILE_HIDER" needs mediaType 0
     * (Video). Any other pairing does nothing.
     */
    private Unit applyHiderReward() {
        try{
            Bundle bundle = getIntent().getExtras();
            RewardUtils rewardUtils = RewardUtils.INSTANCE;
            // getExtras() can be null here. The resulting exception, like any other, is swallowed
            // by the catch below, and no reward is granted.
            if (bundle.containsKey(rewardUtils.getHiderTypeKey())) {
                String str= getIntent().getStringExtra(rewardUtils.getHiderTypeKey());
                if(str.equalsIgnoreCase("IMAGE_FILE_HIDER"))
                {
                    if(HiderFragment.mediaType ==1)
                    {
                        rewardRepository.updateReward(this, "IMAGE_FILE_HIDER", 1L, true, true, 0L, false);
                    }
                }
                else if(str.equalsIgnoreCase("VIDEO_FILE_HIDER"))
                {
                    if(HiderFragment.mediaType ==0)
                    {
                        rewardRepository.updateReward(this, "VIDEO_FILE_HIDER", 1L, true, true, 0L, false);
                    }
                }
            }
        }catch (Exception e){
        }
        // Returns null so the method fits the Unit-returning lambda in requestRewardUnlock.
        return null;
    }

    /**
     * Main landing screen once the user is authenticated. If the caller only wanted the PIN set up
     * ("finish_on_setup"), it finishes with RESULT_OK instead. Otherwise it shows the toolbar and
     * clears the whole back stack, so back never returns to a PIN or recovery screen. It then puts
     * a fresh HiderFragment in the container and shows the add button.
     */
    private void showHiderScreen() {
        if(getIntent()!=null&& getIntent().getBooleanExtra("finish_on_setup",false)){
            finishOnSetup=true;
            setResult(RESULT_OK);
            finish();
            return;
        }
        toolbar.setVisibility(View.VISIBLE);
        if(toolbar!=null){
            titleView.setText(getString(R.string.private_space));
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        try {
            // POP_BACK_STACK_INCLUSIVE with a null name removes every entry on the back stack.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }catch (Exception v){
            v.printStackTrace();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        HiderFragment hiderFragment = new HiderFragment();
        hiderFragment.setPagerListener(this);
        ft.replace(R.id.container, hiderFragment);
        // commitAllowingStateLoss lets this run from callbacks that may arrive after
        // onSaveInstanceState, without throwing.
        ft.commitAllowingStateLoss();
        isOverlayShown = false;
        resumeAndShowAd();
        if(addMoreFab != null){
            addMoreFab.show();
            addMoreFab.setVisibility(View.VISIBLE);
        }
        FirebaseAnalyticsUtils.logActivityEventWithTracker(this,"privacy_mode_enabled");
    }

    /**
     * Records whether the given view currently blocks the shared banner, then re-checks on the
     * next UI pass.
     */
    @Override
    public void onBannerGateChanged(View view, PipAd.Gate gate) {
        bannerGates.setGate(view, gate);
        scheduleAdCheck();
    }

    /**
     * Cleared by onAdVisibilityChanged(true). While it is false, checkAdVisibility does nothing.
     */
    private boolean adAllowed = true;
    /**
     * Collects one gate per view. Its isBlocking decides whether the banner must be hidden.
     */
    private final PipAd.SharedBannerGates bannerGates = new PipAd.SharedBannerGates();
    /**
     * Remembers that the banner was hidden by a gate, so that it is brought back once no gate
     * blocks.
     */
    private boolean adPending = false;

    /**
     * Posting to the decor view delays the check until after the current message, such as a layout
     * pass, has finished. Any failure, for example a missing window, is ignored.
     */
    private void scheduleAdCheck() {
        try {
            getWindow().getDecorView().post(this::checkAdVisibility);
        } catch (Throwable ignored) {}
    }

    /**
     * Does nothing after the activity starts finishing, or while ads are disallowed or not shown.
     * A blocking gate hides the ad and sets adPending. Only a pending hide is undone, so an ad the
     * gates never hid is not shown again from here.
     */
    private void checkAdVisibility() {
        if (isFinishing() || isDestroyed()) return;
        if (!adAllowed || !showAd) return;
        if (bannerGates.isBlocking()) {
            hideAd();
            adPending = true;
        } else if (adPending) {
            adPending = false;
            resumeAndShowAd();
        }
    }

    @Override
    public void onAdVisibilityChanged(boolean shouldHide) {
        adAllowed = !shouldHide;
        if (shouldHide) {
            hideAd();
        } else {
            resumeAndShowAd();
            scheduleAdCheck();
        }
    }

    @Override
    public void onRecoveryVerified() {
        showPinSetup();
    }

    public void onBannerLayoutChanged() {
        scheduleAdCheck();
    }


    @Override
    public void onPinVerified(String value,Boolean isModify) {
        String email =  AppThemePrefrences.getStringPreference(this,"PIN_RECOVERY_EMAILID");

        if (isModify){
            Toasty.success(getApplicationContext(), getApplicationContext().getResources().getString(com.ixrovel.themelibrary.R.string.pin_modified_success), Toast.LENGTH_SHORT).show();
            AppThemePrefrences.putStringPreference(this, "PIN_VALUE", value);
            showHiderScreen();
            return;
        }
        if (TextUtils.isEmpty(email)){
            // With the email empty, showPinRecovery picks PincodeRecoveryFragment.
            showPinRecovery(value);
            return;
        }
        if(!TextUtils.isEmpty(value)){
            AppThemePrefrences.putStringPreference(MyApplication.getAppContext(),"YOU_KNOW_THE", value);
            Toasty.success(getApplicationContext(), getApplicationContext().getResources().getString(com.ixrovel.themelibrary.R.string.pin_modified_success), Toast.LENGTH_SHORT).show();
        }
        showHiderScreen();
    }

    @Override
    public void onPinConfirmed() {
        if(getIntent()!=null&& getIntent().getBooleanExtra("finish_on_setup",false)){
            finishOnSetup=true;
            setResult(RESULT_OK);
            finish();
            return;
        }
        if(!TextUtils.isEmpty(hideType)) {
            if(hideType.equals("Video")) {
                if(videoList!=null&& videoList.size()>0) {
                    if (ThemeUtils.isAndroidROrAbove(PrivateVideoActivity.this)) {
                        // On Android R and above, videos that came from the status screen
                        // ("IS_FROM_STATUS") take HideStatusAsync, and all other videos take
                        // MoveFileAsyncTaskForR. Below R, MoveFileAsyntask is always used.
                        if (isFromStatus) {
                            new HideStatusAsync(PrivateVideoActivity.this, (ArrayList) videoList, sparsePositions, PrivateVideoActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        else
                             new MoveFileAsyncTaskForR(PrivateVideoActivity.this, PrivateVideoActivity.this, videoList, sparsePositions, false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else
                        new MoveFileAsyntask(PrivateVideoActivity.this, PrivateVideoActivity.this, videoList, sparsePositions, false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
            else if(hideType.equals("Photo")){
                if(photoList!=null&&photoList.size()>0) {
                    if (ThemeUtils.isAndroidROrAbove(PrivateVideoActivity.this))
                        new MovePhotoAsyncTaskForR(PrivateVideoActivity.this, PrivateVideoActivity.this, photoList, sparsePositions, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new MovePhotoAsyntask(PrivateVideoActivity.this, PrivateVideoActivity.this, photoList, sparsePositions, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }else if(hideType.equals("Music")){
                if(musicList!=null&&musicList.size()>0) {
                    if (ThemeUtils.isAndroidROrAbove(PrivateVideoActivity.this))
                        new MoveMusicAsyncTaskForR(PrivateVideoActivity.this, PrivateVideoActivity.this, musicList,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new MoveMusicAsyntask(PrivateVideoActivity.this, PrivateVideoActivity.this, musicList, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
        else {
            showHiderScreen();
        }
    }

    @Override
    public void onFingerprintRequested() {
        bioMetric.authenticate(this);
    }

    @Override
    public void onRecoveryRequested() {
        if(ThemeUtils.isNetworkAvailable(this)){
            if(ThemeUtils.isInternetReachable(this)){
                openPinRecovery();
                return;
            }
        }
        Toast toast = Toasty.error(this, getResources().getString(com.ixrovel.themelibrary.R.string.no_internet), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        openPinRecovery();

    }

    @Override
    public void onFingerprintAccepted() {
        showPinSetup();
    }

    @Override
    public void onPinCompleted(String fingerPrintId) {
        isOverlayShown = false;
        if (!TextUtils.isEmpty(fingerPrintId)){
            showPrivacyScreen(fingerPrintId);
        }else {
            if (ThemeUtils.hasRequiredPermission(this)) {
                showHiderScreen();
            } else {
                Toasty.success(this, getString(com.ixrovel.themelibrary.R.string.permission_required), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Replaces the container with the authentication screen in privacy-screen mode, hides the
     * toolbar and add button, and marks an overlay as shown. It is not added to the back stack.
     */
    public void showAuthenticationScreen(String fingerprintId){
        toolbar.setVisibility(View.GONE);
        isOverlayShown = true;
        HiderAuthenticationFragment hiderAuthenticationFragment = new HiderAuthenticationFragment();
        hiderAuthenticationFragment.setVerified(true);
        hiderAuthenticationFragment.setPin(fingerprintId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.container, hiderAuthenticationFragment);
        ft.commitAllowingStateLoss();
        if(addMoreFab != null){
            addMoreFab.hide();
            addMoreFab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResetRequested() {
        showRecoveryScreen("");
    }

    public void onSecurityQuestionSave() {
        showHiderScreen();
    }

    public void onHiderScreenRequested(){
        showHiderScreen();
    }

    private void showRecoveryScreen(String fingerprintId){
        toolbar.setVisibility(View.GONE);
        isOverlayShown = true;
        HiderRecoveryScreenFragment hiderRecoveryScreenFragment = new HiderRecoveryScreenFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.container, hiderRecoveryScreenFragment);
        // Added to the back stack, so back returns to the screen it replaced.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        if(addMoreFab != null){
            addMoreFab.hide();
            addMoreFab.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the privacy screen for the given fingerprint id. Like the authentication screen, it is
     * an overlay that hides the toolbar and add button.
     */
    public void showPrivacyScreen(String fingerprintId){
        toolbar.setVisibility(View.GONE);
        isOverlayShown = true;
        HiderPrivacyScreenFragment hiderPrivacyScreenFragment = new HiderPrivacyScreenFragment();
        hiderPrivacyScreenFragment.setPin(fingerprintId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.container, hiderPrivacyScreenFragment);
        ft.commitAllowingStateLoss();
        if(addMoreFab != null){
            addMoreFab.hide();
            addMoreFab.setVisibility(View.GONE);
        }
    }


    public void openPinRecovery(){
        showPinRecovery("");
    }

    private void playPrevious() {
        // At the first track it only shows a toast and keeps the current track playing. Otherwise
        // it steps back one track and restarts playback from there.
        if(playlistIndex==0){
            Toast.makeText(this, com.ixrovel.themelibrary.R.string.wp_no_previous_song, Toast.LENGTH_SHORT).show();
            return;
        }
        playlistIndex = playlistIndex > 0 ? playlistIndex - 1 : playlistIndex;
        playlistIndex= playlistIndex < 0 ? 0 : playlistIndex;
        playMusic(playlist, playlistIndex);
    }

    /**
     * Switch to the next track
     */
    private void playNext() {
        // At the last track it only shows a toast. A null or empty playlist does nothing.
        if(playlist!=null&&playlistIndex==playlist.size()-1){
            Toast.makeText(this, com.ixrovel.themelibrary.R.string.wp_no_next_song, Toast.LENGTH_SHORT).show();
            return;
        }
        if(playlist!=null&&playlist.size()>0) {
            playlistIndex += 1;
            playlistIndex = playlistIndex > (playlist.size() - 1) ? playlist.size() : playlistIndex;
            playMusic(playlist, playlistIndex);
        }
    }

    /**
     * Makes the now-playing bar visible, then fills it only for a valid index. The title scrolls
     * as a marquee, the button shows pause or play from mediaPlayer.isPlaying(), and Glide loads
     * artwork from the track's URI.
     */
    void updateNowPlayingUi() {
        nowPlayingLayout.setVisibility(View.VISIBLE);
        if(playlist!=null&&playlist.size()>0&&playlistIndex < playlist.size() && playlistIndex > -1) {
            trackTitleView.setText(((MusicModel) playlist.get(playlistIndex)).getFilename());
            ExtensionKt.startMarquee(trackTitleView);
            if(mediaPlayer!=null) {
                if (mediaPlayer.isPlaying()) {
                    playPauseButton.setImageResource(R.drawable.ic_player_pause);
                } else {
                    playPauseButton.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_player_play);
                }
            }
            Glide.with(this).load(((MusicModel) playlist.get(playlistIndex)).getUri())
                    .placeholder(com.ixrovel.themelibrary.R.drawable.ic_placeholder_small).into(albumArt);
        }
    }

    /**
     * Opens PIN creation (EnterPincodeFragment in setup mode) only when "YOU_KNOW_THE" is empty.
     * Otherwise the committed transaction is empty. In both cases it marks an overlay and sets
     * isLaunchingExternal, so a pause meanwhile does not stack another PIN screen.
     */
    public void showPinSetup() {
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String email =  AppThemePrefrences.getStringPreference(this, "YOU_KNOW_THE");
        if (TextUtils.isEmpty(email)) {
           EnterPincodeFragment tempValFragment = EnterPincodeFragment.newInstance(true);
            ft.replace(R.id.container, tempValFragment);
        }
        ft.commitAllowingStateLoss();

        isLaunchingExternal = true;
        isOverlayShown = true;
        if(addMoreFab != null){
            addMoreFab.hide();
            addMoreFab.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the ad and toolbar, then opens a recovery screen on the back stack. With no saved
     * recovery email it opens PincodeRecoveryFragment, and with one it opens
     * TempValRecoveryFragment. The fingerprint id is passed to both.
     */
    private void showPinRecovery(String fingerprintId) {
        hideAd();
        if(toolbar!=null){
            toolbar.setVisibility(View.GONE);
        }
        isOverlayShown = true;
        Fragment fragment;
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        String email =  AppThemePrefrences.getStringPreference(this, "PIN_RECOVERY_EMAILID");
        if (TextUtils.isEmpty(email)) {
            fragment = PincodeRecoveryFragment.newInstance(fingerprintId);
            ft.replace(R.id.container, fragment);
        }
        else {
            fragment = TempValRecoveryFragment.newInstance(fingerprintId);
            ft.replace(R.id.container, fragment);
        }
        ft.commitAllowingStateLoss();
        if(addMoreFab != null){
            addMoreFab.hide();
            addMoreFab.setVisibility(View.GONE);
        }
    }

    /**
     * Lock screen: shows EnterPincodeFragment in entry mode when "YOU_KNOW_THE" is empty, then
     * marks an overlay and hides the add button. Unlike showPinSetup, it leaves
     * isLaunchingExternal alone.
     */
    private void
    showPinEntry() {
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String email =  AppThemePrefrences.getStringPreference(this, "YOU_KNOW_THE");
        if (TextUtils.isEmpty(email)) {
            EnterPincodeFragment tempValFragment = EnterPincodeFragment.newInstance(false);
            ft.replace(R.id.container, tempValFragment);
        }
        ft.commitAllowingStateLoss();
        isOverlayShown = true;
        if(addMoreFab != null){
            addMoreFab.hide();
            addMoreFab.setVisibility(View.GONE);
        }
    }

    /**
     * UtilsKt.runSafely wraps the reward call.
     */
    private void requestRewardUnlock() {
        UtilsKt.runSafely(this, () -> applyHiderReward());
    }

    @Override
    public void onPinSaved() {
        if(!TextUtils.isEmpty(hideType)) {
            if(hideType.equals("Video")) {
                if(videoList!=null && videoList.size()>0) {
                    if (ThemeUtils.isAndroidROrAbove(PrivateVideoActivity.this)) {
                        if (isFromStatus) {
                            new HideStatusAsync(PrivateVideoActivity.this, (ArrayList) videoList, sparsePositions, PrivateVideoActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        else
                            new MoveFileAsyncTaskForR(PrivateVideoActivity.this, PrivateVideoActivity.this, videoList, sparsePositions, false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else
                        new MoveFileAsyntask(PrivateVideoActivity.this, PrivateVideoActivity.this, videoList, sparsePositions, false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
            else if(hideType.equals("Photo")){
                if(photoList!=null&&photoList.size()>0) {
                    if (ThemeUtils.isAndroidROrAbove(PrivateVideoActivity.this))
                        new MovePhotoAsyncTaskForR(PrivateVideoActivity.this, PrivateVideoActivity.this, photoList, sparsePositions, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new MovePhotoAsyntask(PrivateVideoActivity.this, PrivateVideoActivity.this, photoList, sparsePositions, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
            else if(hideType.equals("Music")){
                if(musicList!=null&&musicList.size()>0) {
                    if (ThemeUtils.isAndroidROrAbove(PrivateVideoActivity.this))
                        new MoveMusicAsyncTaskForR(PrivateVideoActivity.this, PrivateVideoActivity.this, musicList,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new MoveMusicAsyntask(PrivateVideoActivity.this, PrivateVideoActivity.this, musicList, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
        else {
            showHiderScreen();
        }
    }

    @Override
    public void onPinEdited(String fingerprintId) {
        showPinRecovery(fingerprintId);
    }

    @Override
    public void onPinSubmitted(String fingerprintId) {
        showPinRecovery(fingerprintId);
    }

    @Override
    public void onPinUpdated(String fingerprintId) {
    }

    public void onLockRequested() {
        showPinEntry();
    }

    /**
     * Sends RESULT_OK or RESULT_CANCELED depending on finishOnSetup, then finishes with the
     * scale-and-push-down animation.
     */
    public void closeScreen() {
        Intent intent = new Intent();
        if(finishOnSetup) {
            setResult(RESULT_OK, intent);
        }
        else {
            setResult(RESULT_CANCELED, intent);
        }
        finish();
        overridePendingTransition(com.ixrovel.themelibrary.R.anim.scale_to_center, com.ixrovel.themelibrary.R.anim.push_down_out);
    }

    public void showAddButton() {
        addMoreFab.setVisibility(View.VISIBLE);
    }


    public void onHiderPageSelected() {

    }

    /**
     * Called when a single video has been moved. Only moves that did not come from an option menu
     * show the toast and refresh a VideoListFragment that is on screen.
     */
    public void onSingleFileMoved(boolean fromOptionMenu) {
        if(!fromOptionMenu){
            Toasty.success(getApplicationContext(), getString(com.ixrovel.themelibrary.R.string.moved_to_private_folder)).show();
            androidx.fragment.app.Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof VideoListFragment) {
                VideoListFragment lFragment = (VideoListFragment) currentFragment;
                lFragment.onRefresh();
            }
        }
    }

    @Override
    public void onHiddenPhotosChanged(ArrayList photos, int position) {
        if(photos!=null&&photos.size()>0){
            isLaunchingExternal = true;
            FullScreenPhotos.launchFromPrivate(this, FullScreenPhotos.class, photos, position, true, false);
        }
    }

    @Override
    public void onFilesMoved(ArrayList files, boolean isDeleted) {
        finishOnSetup=true;
        showHiderScreen();
        RateUs.pendingRateUs = true;
    }

    public void closePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (nowPlayingLayout != null) {
            nowPlayingLayout.setVisibility(View.GONE);
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    public void playMusic(ArrayList music, int position) {
        playlistIndex = position;
        this.playlist = music;
        nowPlayingLayout.setVisibility(View.VISIBLE);
        CommonServiceUtils.INSTANCE.stopPlayService(getApplicationContext());
        ExoPlayerSingleton.INSTANCE.releasePlayer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        if(audioManager!=null) {
            // The local-playback flag and the focus request are made only when the AudioManager
            // was obtained in onCreate.
            CommonBackgroundPlayService.Companion.setExternalPlayerActive(true);
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // Negative indexes become 0. An index equal to or above the size fails the check below.
        playlistIndex = playlistIndex < 0 ? 0 : playlistIndex;
        if(playlist!=null&&playlist.size()>0&&(playlistIndex < playlist.size() && playlistIndex > -1)){
            try{
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this, ((MusicModel) playlist.get(playlistIndex)).getUri());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare() blocks until the source is ready. Failures are only printed, and the
                // bar stays visible.
                mediaPlayer.prepare();
                mediaPlayer.start();
                updateNowPlayingUi();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * No-op before any track is loaded. The button switches to the play icon.
     */
    private void pausePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            if (playPauseButton != null) {
                playPauseButton.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_player_play);
            }
        }
    }

    /**
     * Resumes the current track and asks for audio focus again. Called from onStart, the play
     * button and a focus gain.
     */
    private void startPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            CommonBackgroundPlayService.Companion.setExternalPlayerActive(true);
            if (audioManager != null) {
                audioManager.requestAudioFocus(
                        audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
            if (playPauseButton != null) {
                playPauseButton.setImageResource(R.drawable.ic_player_pause);
            }
        }
    }


    /**
     * Focus changes are only forwarded to audioFocusHandler as messages, with the focus change in
     * arg1.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            audioFocusHandler.obtainMessage(audioFocusMessage, focusChange, 0).sendToTarget();
        }
    };

    /**
     * The what value that audioFocusHandler matches on.
     */
    private final int audioFocusMessage = 4;

    /**
     * Pauses on a temporary or permanent focus loss and resumes on a gain. A duckable loss is only
     * logged, so playback continues at the same volume.
     */
    private Handler audioFocusHandler = new Handler() {
        float volume = 1.0f;

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case audioFocusMessage:
                    switch (msg.arg1) {
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            Log.d("*()", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                            return;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            pausePlayer();
                            Log.d("*()", "AUDIOFOCUS_LOSS_TRANSIENT");
                            return;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            pausePlayer();
                            Log.d("*()", "AUDIOFOCUS_LOSS");
                            return;
                        case AudioManager.AUDIOFOCUS_GAIN:
                            startPlayer();
                            Log.d("*()", "AUDIOFOCUS_GAIN");
                            return;
                    }
                default:
                    break;
            }
        }
    };

    @Inject
    RewardRepository rewardRepository;

    @Override
    public void onRemoveItemFromVideoList() {
        finishOnSetup =true;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        playNext();
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playNext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so the inflated views
        // use it.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_video);
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        addMoreFab = findViewById(R.id.addMoreFab);
        trackTitleView = findViewById(R.id.base_track_title_name);
        albumArt = findViewById(R.id.songAlbum);
        AppCompatImageButton prevButton = findViewById(R.id.base_play_prev_icon_button);
        AppCompatImageButton nextButton = findViewById(R.id.base_play_next_icon_button);
        playPauseButton = findViewById(R.id.base_play_icon_button);
        nowPlayingLayout = findViewById(R.id.base_nowplaying);
        AppCompatImageButton cancelButton = findViewById(R.id.cancel);
        // The add button stays hidden until the hider screen shows it.
        addMoreFab.hide();
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        backImage = findViewById(R.id.img_back);
        titleView.setText(com.ixrovel.themelibrary.R.string.private_space);
        bioMetric.authenticate(this);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePlayer();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        loadAds();
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                screenTitle = getIntent().getStringExtra("Title");
                hideType = getIntent().getStringExtra("HIDE_TYPE");
                filePath = getIntent().getStringExtra("Path");
                loadAds = getIntent().getBooleanExtra("loadAD", true);
                isFromStatus = getIntent().getBooleanExtra("IS_FROM_STATUS", false);
                // "Music", "Photo" and "Video" set HiderFragment.mediaType to 2, 1 and 0, which
                // applyHiderReward and the add button later read. An unknown type loads no list.
                // An empty type loads the video list but leaves mediaType unchanged.
                if (!TextUtils.isEmpty(hideType)) {
                    switch (hideType) {
                        case "Music":
                            HiderFragment.mediaType = 2;
                            musicList = (List) getIntent().getSerializableExtra("DATA_LIST");
                            break;
                        case "Photo":
                            HiderFragment.mediaType = 1;
                            photoList = (List) getIntent().getSerializableExtra("DATA_LIST");
                            break;
                        case "Video":
                            HiderFragment.mediaType = 0;
                            List dataList = (List) getIntent().getSerializableExtra("DATA_LIST");
                            videoList = dataList;
                            if (dataList == null || dataList.size() == 0) {
                                videoList = LockVideoDataHolder.getVideos();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    List dataList = (List) getIntent().getSerializableExtra("DATA_LIST");
                    videoList = dataList;
                    if (dataList == null || dataList.size() == 0) {
                        videoList = LockVideoDataHolder.getVideos();
                    }
                }
                // Pairs each content URI with the video at the same index, up to the shorter list.
                // For example, 3 URIs and 5 videos give URIs to the first 3 videos only.
                ArrayList<Uri> contentUris = getIntent().getParcelableArrayListExtra("content_uris");
                if (contentUris != null && videoList != null) {
                    for (int i = 0; i < Math.min(contentUris.size(), videoList.size()); i++) {
                        ((VideoFileInfo) videoList.get(i)).uri = contentUris.get(i);
                    }
                }
                sparsePositions = getIntent().getIntegerArrayListExtra("SPARSE_POS_LIST");
                // Opens the lock screen right away, so the hidden files are not seen before
                // authentication.
                showPinEntry();
            }
        } else {
            // Only the title and path are restored. hideType, the lists and sparsePositions stay
            // unset after recreation.
            screenTitle = savedInstanceState.getString("Title");
            filePath = savedInstanceState.getString("Path");
        }
        if (screenTitle != null) {
            titleView.setText(screenTitle);
        } else {
            titleView.setText(com.ixrovel.themelibrary.R.string.videos_title);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Loaded only when the caller did not pass "loadAD" as false.
        if (loadAds) {
            loadInterstitialAd("", false);
        }
        addMoreFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLaunchingExternal = true;
                RewardUtils rewardUtils = RewardUtils.INSTANCE;
                // Passes on the caller's hider-type extra along with the current media type.
                // RESULT_OK for request 2001 is handled in onActivityResult. isLaunchingExternal
                // stops the pause from relocking.
                String hiderType = getIntent().getStringExtra(rewardUtils.getHiderTypeKey());
                Intent intent = new Intent(PrivateVideoActivity.this, SelectedVideoActivity.class);
                intent.putExtra("MEDIA_TYPE", HiderFragment.mediaType);
                intent.putExtra(rewardUtils.getHiderTypeKey(), hiderType);
                startActivityForResult(intent, 2001);
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playPrevious();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playNext();
            }
        });
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer == null) {
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    pausePlayer();
                } else {
                    startPlayer();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        AdView adView = mAdView;
        if (adView != null) {
            adView.destroy();
        }
        closePlayer();
        super.onDestroy();
    }

    @Override
    public void onListFragmentInteraction(List list, int position) {
        if (list != null && list.size() > 0 && position > -1 && position < list.size()) {
            isLaunchingExternal = true;
            closePlayer();
            ExoPlayerDataHolder.setVideoList(list);
            PlayVideoUtilsKt.playVideo(this, ((VideoFileInfo) list.get(position)).lastPlayedDuration, position, 1293);
            return;
        }
        Toast.makeText(this, getResources().getString(com.ixrovel.themelibrary.R.string.list_empty), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("Path", filePath);
        outState.putString("Title", screenTitle);
        outState.putInt("colom_count", columnCount);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pausePlayer();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onBackPressed() {
        if(getCurrentFragment() instanceof HiderAuthenticationFragment){
            HiderAuthenticationFragment hiderAuthenticationFragment =  ((HiderAuthenticationFragment)getCurrentFragment());
            if(hiderAuthenticationFragment.isVerified()){
                showHiderScreen();
                return;
            }
        }
        else if(getCurrentFragment() instanceof SecurityQuestionFragment || getCurrentFragment() instanceof PincodeRecoveryFragment || getCurrentFragment() instanceof FingerprintRecoveryFragment){
            // With back stack entries, the last one is popped, so recovery returns to the screen
            // it replaced.
            if( getSupportFragmentManager().getBackStackEntryCount()>0){
                getSupportFragmentManager().popBackStack();
                return;
            }
            else{
                // If building this fallback throws, the method falls through to the interstitial
                // exit below.
                try {
                    HiderPrivacyScreenFragment privacyScreenFragment = new HiderPrivacyScreenFragment();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.container, privacyScreenFragment);
                    ft.commitAllowingStateLoss();
                    return;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        else if(getCurrentFragment() instanceof EnterPincodeFragment){
            // When the PIN screen cannot go back to the hider, the default back handling runs.
            EnterPincodeFragment enterPincodeFragment = (EnterPincodeFragment)getCurrentFragment();
            if(enterPincodeFragment!=null&&enterPincodeFragment.canGoBackToHider()){
                showHiderScreen();
                return;
            }
            super.onBackPressed();
            return;
        }

        // Set before the ad shows, so the pause it causes does not schedule the PIN screen.
        isLaunchingExternal = true;
        showInterstitialAdOnBackFromScreen(new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                mInterstitialAd = null;
                Intent intent = new Intent();
                if(finishOnSetup) {
                    setResult(RESULT_OK, intent);
                }
                else {
                    setResult(RESULT_CANCELED, intent);
                }
                finish();
                overridePendingTransition(com.ixrovel.themelibrary.R.anim.fade_in, com.ixrovel.themelibrary.R.anim.fade_out);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isOverlayShown){
            isLaunchingExternal = false;
        }
        if(addMoreFab != null){
            if(getCurrentFragment() instanceof EnterPincodeFragment ||
                    getCurrentFragment() instanceof PincodeRecoveryFragment ||
                    getCurrentFragment() instanceof TempValRecoveryFragment ||
                    getCurrentFragment() instanceof HiderAuthenticationFragment || getCurrentFragment() instanceof SecurityQuestionFragment || getCurrentFragment() instanceof HiderRecoveryScreenFragment || getCurrentFragment() instanceof HiderPrivacyScreenFragment ||
                    isOverlayShown ){
                addMoreFab.hide();
                addMoreFab.setVisibility(View.GONE);
            }
            else if(getCurrentFragment() instanceof HiderFragment){
                addMoreFab.show();
                addMoreFab.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        if(!isLaunchingExternal && shouldHandlePause){
            if(getCurrentFragment() instanceof HiderFragment){
                if(!isOverlayShown) {
                    // The 150 ms delay and the re-check inside let a fragment change that is
                    // already under way finish first. The PIN screen then opens only if the hider
                    // is still current.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getCurrentFragment() instanceof HiderFragment) {
                                showPinEntry();
                            }
                        }
                    }, 150);
                }
            }
        }
        if(!shouldHandlePause){
            shouldHandlePause = true;
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
        androidx.fragment.app.Fragment currentFragment = getCurrentFragment();
        if(currentFragment != null){
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Setting both flags keeps the pause that follows this result from opening the PIN screen.
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            shouldHandlePause = false;
            isLaunchingExternal = true;
            if(data!=null){
                boolean isShowRewardDialog = data.getBooleanExtra("isShowRewardDialog",false);
                requestRewardUnlock();
            }

        }

        if (requestCode == pickRequestCode && resultCode == RESULT_OK) {
            // When the URI cannot be resolved, an error toast shows instead of the sheet.
            VideoFileInfo videoFileInfo = RootHelper.getVideoFileInfo(data.getData());
            if (videoFileInfo != null) {
                showLockVideoSheet(PrivateVideoActivity.this, videoFileInfo);
            } else {
                Toasty.error(getApplicationContext(), getString(com.ixrovel.themelibrary.R.string.error_fetching_video_file)).show();
            }
        }
    }
    /**
     * Request code matched in onActivityResult for a single picked video.
     */
    private final int pickRequestCode= 900;
    /**
     * Shows a bottom sheet that asks whether to lock one video. The heading turns grey on the dark
     * and black themes. Close only dismisses the sheet. Yes starts MoveSingleVideoFileAsyntask
     * with this activity as listener, so onSingleFileMoved follows, and dismisses the sheet.
     */
    public void showLockVideoSheet(final Activity context, final VideoFileInfo videoFileInfo) {

        View sheetView = context.getLayoutInflater().inflate(com.ixrovel.themelibrary.R.layout.bs_offlinestatus, null);
        final BottomSheetDialog sheet = BottomSheetUtility.getBottomSheetDialog(context);
        sheet.setContentView(sheetView);
        sheet.show();
        sheet.setCanceledOnTouchOutside(true);
        Button yesButton = sheet.findViewById(ralsalix.loremar.lmvideodownloader.R.id.ok);
        yesButton.setText(getResources().getString(com.ixrovel.themelibrary.R.string.yes));
        TextView txtHeading = (TextView) sheet.findViewById(ralsalix.loremar.lmvideodownloader.R.id.txtHeading);
        if (ThemeUtils.isDarkTheme(context) || ThemeUtils.isBlackTheme(context)) {
            txtHeading.setTextColor(getResources().getColor(com.ixrovel.themelibrary.R.color.material_gray_400));
        }
        txtHeading.setText(getResources().getString(com.ixrovel.themelibrary.R.string.lock_video_file));

        ImageView close = sheet.findViewById(ralsalix.loremar.lmvideodownloader.R.id.bs_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sheet != null) {
                    sheet.dismiss();
                }
            }
        });

        TextView message = (TextView) sheet.findViewById(com.ixrovel.themelibrary.R.id.message);
        message.setText(getResources().getString(com.ixrovel.themelibrary.R.string.lock_this_video));


        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MoveSingleVideoFileAsyntask(PrivateVideoActivity.this, PrivateVideoActivity.this, videoFileInfo, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                if (sheet != null) {
                    sheet.dismiss();
                }
            }
        });
    }


    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        isLaunchingExternal = true;
        if(addMoreFab != null){
            addMoreFab.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        isLaunchingExternal = false;
        if(addMoreFab != null && !isOverlayShown){
            addMoreFab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setContainerVisibility() {
        super.setContainerVisibility();
        scheduleAdCheck();
    }

    // ---- Callbacks under the names the fragment and adapter interfaces declare; each hands over
    // to the screen action above that does the work.

    // HiderPagerListener: a hider page in selection mode hides the add button.
    @Override
    public void onPagerHide() {
        hideAddButton();
    }

    @Override
    public void onPagerShow() {
        showAddButton();
    }

    // IMovedSingleVideoFilelistener
    @Override
    public void onSingleVideoMoved(boolean useDocumentFile) {
        onSingleFileMoved(false);
    }

    // PlayerListener (hidden music)
    @Override
    public void onPlaylistPositionChanged(ArrayList dataList, int position) {
        playMusic(dataList, position);
    }

    @Override
    public void onPlayerStopped() {
        closePlayer();
    }

    // SecurityQuestionFragment.OnSecurityQuestionListener
    @Override
    public void onRecoveryAnswerSaved() {
        onSecurityQuestionSave();
    }

    // HiderPrivacyScreenFragment.OnHiderHomeFragmentInteractionListener
    @Override
    public void onFingerprintEnabled() {
        onHiderScreenRequested();
    }

    // PIN recovery: a new PIN and recovery email were saved, so the private space opens.
    @Override
    public void onPinUpdated() {
        showHiderScreen();
    }

    // PIN recovery: once the request has gone to support there is nothing more to do here.
    @Override
    public void onRecoverySent() {
        closeScreen();
    }

    @Override
    public void onRecoveryRequestSent() {
        closeScreen();
    }

    // RateusListener: either way the prompt is not asked again in this session.
    @Override
    public void onRatingUnavailable() {
        ThemeUtils.isRateUsShown = true;
    }

    @Override
    public void onRateLater() {
        ThemeUtils.isRateUsShown = true;
    }
}
