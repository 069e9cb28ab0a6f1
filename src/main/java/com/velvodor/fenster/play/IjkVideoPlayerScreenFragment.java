package com.velvodor.fenster.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Rational;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.velvodor.fenster.DraggableView;
import com.velvodor.fenster.PlaybackCallbacks;
import com.velvodor.fenster.R;
import com.velvodor.fenster.activity.MyApplication;
import com.velvodor.fenster.activity.VideoPlayerActivity;
import com.velvodor.fenster.controller.ControllerVisibilityListener;
import com.velvodor.fenster.controller.IjkPlayerControllerView;
import com.velvodor.fenster.controller.PlayerControlsListener;
import com.velvodor.fenster.exoplayer.PlaylistViewModel;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.helper.PathHelper;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.playlist.adapter.VideoListAdapter;
import com.velvodor.fenster.prefs.PlayerPrefs;
import com.velvodor.fenster.screenshot.ScreenshotListener;
import com.velvodor.fenster.screenshot.ScreenshotTask;
import com.velvodor.fenster.subtitle.AudioLanguageCodes;
import com.velvodor.fenster.subtitle.OfflineSubtitleFinder;
import com.velvodor.fenster.subtitle.SubtitleColorAdapter;
import com.velvodor.fenster.subtitle.SubtitleSearchTask;
import com.velvodor.fenster.view.CustomLoadingView;
import com.velvodor.fenster.view.IjkVideoView;
import com.velvodor.fenster.view.SubtitleViewIJK;
import com.ixrovel.themelibrary.AnalyticsUtils;
import com.ixrovel.themelibrary.AppUtils;
import com.ixrovel.themelibrary.BrightnessProgressListener;
import com.ixrovel.themelibrary.CastUtils;
import com.ixrovel.themelibrary.CrashReporter;
import com.ixrovel.themelibrary.KeyValueModel;
import com.ixrovel.themelibrary.PlaybackStats;
import com.ixrovel.themelibrary.PlayerMenuUtils;
import com.ixrovel.themelibrary.PreferenceUtils;
import com.ixrovel.themelibrary.ResolutionUtils;
import com.ixrovel.themelibrary.ResumeFlags;
import com.ixrovel.themelibrary.TagItem;
import com.ixrovel.themelibrary.adapter.KeyValueAdapter;
import com.ixrovel.themelibrary.adapter.MultipleTagItemAdapter;
import com.ixrovel.themelibrary.dialog.BrightnessDialogListener;
import com.ixrovel.themelibrary.dialog.PlaybackSpeedDialog;
import com.ixrovel.themelibrary.dialog.PlayerWindowUtils;
import com.ixrovel.themelibrary.interfaces.PlaybackEventsListener;
import com.ixrovel.themelibrary.interfaces.TagClickListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class IjkVideoPlayerScreenFragment extends Fragment implements PlayerActionListener, SubtitleSearchTask.SubtitleSearchListener, Animation.AnimationListener, TextureView.SurfaceTextureListener, VideoPlaybackListener, BrightnessDialogListener, PlaybackEventsListener, TagClickListener, ScreenshotListener, SeekBar.OnSeekBarChangeListener, BrightnessProgressListener, View.OnTouchListener, PlaybackCallbacks {
    /**
     * Replaced by a fresh instance on every setupVideoView call, so any code holding the old
     * reference (the controller, the subtitle view) has to be pointed at the new one;
     * setupVideoView does this for the controller, and the subtitle paths call
     * subtitleView.setPlayer again.
     */
    public IjkVideoView videoView;
    public DraggableView<SubtitleViewIJK> draggableSubtitle;
    /**
     * Starts at 1 and is only changed by onAudioTrackChanged; showTrackDialog hands it to
     * AudioTrackAdapter as the currently chosen audio entry.
     */
    public int selectedAudioTrack = 1;
    AlertDialog dialog;
    TextView brightnessValueText, sleepTimerLabel;
    ImageView brightnessIcon;
    private TextView sleepMinuteText, sleepValueText;
    SlidingUpPanelLayout slidingPanel;
    List<VideoFileInfo> videoList;
    IntentFilter batteryFilter;
    /**
     * Filled by takeScreenshot with the path of the item being captured; nothing else in this
     * class reads it.
     */
    String currentVideoPath = "";
    /**
     * Lower end of the equalizer's band-level range, captured in applyEqualizerSettings and
     * onTagClick. Band seek bars store an offset from this value, so the real level is always
     * minBandLevel + progress; it must be set before onProgressChanged turns progress into levels.
     */
    short minBandLevel;
    /**
     * Last size chosen on the subtitle size bar, written to the SUBTITLE_SIZE preference when the
     * user lifts the finger.
     */
    float subtitleTextSize;
    protected Dialog brightnessDialog;
    protected ProgressBar brightnessProgressBar;
    Animation moveAnimation;
    /**
     * Index into both videoList and the view model's list; set from ARG_COLUMN_POSTION in
     * onCreate, moved by playNext, playPrevious and onVideoRemoved, and read by the subtitle,
     * share, screenshot and properties paths.
     */
    int currentIndex = 0;
    /**
     * Start offset in milliseconds from ARG_COLUMN_DURATION; playVideoList divides it by 1000
     * before opening the video, and onPause overwrites it with the value of
     * videoView.getDuration().
     */
    private long startDuration = 0L;
    private int sleepMinutes = 0;
    private ViewGroup surfaceContainer;
    private LinearLayout sleepDetailsLayout;
    private View adContainer;
    private AdView adView;
    /**
     * Read from CastUtils.isPlayerBannerEnabled in onCreateView; when false setupAdViews builds no
     * AdView and setControlsVisibility keeps the ad container hidden.
     */
    private boolean adEnabled;
    private ImageView playerImageView;
    private ImageView screenShotView;
    /**
     * Forced to true in onCreate and then only flipped by onDecoderChanged, which also stores it
     * in the SOFTWARE_DECODER preference and in PreferenceUtils.softwareDecoderEnabled.
     */
    private boolean softwareDecoder;
    private boolean loopOne;
    private Virtualizer virtualizer;
    private BassBoost bassBoost;
    private Equalizer equalizer;
    /**
     * The four support flags below are only ever set to true, by detectAudioEffects; once a probe
     * finds an effect the flag stays true for the life of the fragment.
     */
    private boolean virtualizerSupported;
    private boolean virtualizerUuidSupported;
    private boolean bassBoostSupported;
    private boolean equalizerSupported;
    private CustomLoadingView loadingView;
    private SubtitleViewIJK subtitleView;
    /**
     * Decode mode handed to openVideo by playNext, playPrevious and playVideoList; starts at 0 and
     * is changed only by onDecoderChanged, while replayCurrent uses the opposite mode without
     * storing it.
     */
    private int decodeType = 0;
    /**
     * Number of automatic replays left for onPlayerError. It starts at 1, is decremented on each
     * replayCurrent and is never reset, so at most one replay happens per fragment instance.
     */
    private int retryCount = 1;
    /**
     * 0 means effects enabled and 1 disabled, mirroring the EQ_ENABLED preference; the bass and
     * virtualizer bars only toggle their effect on and off while this is 0.
     */
    private int equalizerState;
    private SwitchCompat equalizerSwitch;
    private View rootView;
    private PlayerCallback listener;
    private MenuItem subtitleMenuItem;
    private String currentSubtitlePath;
    private View equalizerView;
    private RecyclerView presetsRecycler;
    private SeekBar virtualizerSeekBar;
    private SeekBar bassSeekBar;
    private RecyclerView listRecycler;
    private Button resetButton;
    private Button okButton;
    private Button cancelButton;
    private PlaylistViewModel playlistViewModel;
    private PlayerControlsListener controller;
    private boolean subtitleDisabled = false;
    private View closeAdButton;
    private SeekBar sleepSeekBar;
    private FrameLayout adContainerFrame;
    private boolean adLoaded;
    private boolean adClosed = false;
    private boolean privateMode = false;
    /**
     * 100 marks an unknown selection: playNext and playPrevious reset it to 100 for a new file,
     * and showTrackDialog then asks the player for the selected track of type 2 before building
     * the list.
     */
    int selectedTrack = 100;
    /**
     * Equalizer preset number; 101 stands for custom band levels. It is reloaded from the
     * eqz_select_band preference by applyEqualizerSettings, so the initial 2 only matters until
     * that runs.
     */
    private int selectedPreset = 2;
    /**
     * Stays -1 until the subtitle dialog reads SUBTITLE_COLOR_POSITION, whose default there is 3.
     */
    private int subtitleColorPosition = -1;
    /**
     * Window brightness on the 0 to 1 scale used by WindowManager.LayoutParams.screenBrightness;
     * adjustBrightness measures swipes relative to this stored base.
     */
    private float savedBrightness = 0.5f;
    /**
     * Parallel to bandFrequencies: entry i of each array belongs to the same band, and both loops
     * over bands index these arrays with the equalizer's band number.
     */
    int[] bandSeekBarIds = {R.id.sheekbar60Hz, R.id.sheekbar230Hz, R.id.sheekbar910Hz, R.id.sheekbar3600Hz, R.id.sheekbar14000Hz};
    /**
     * Filled by getTrackInfosForPresets with the equalizer's preset names in preset order, so a
     * tag id parsed to an int indexes straight into it.
     */
    private ArrayList<String> presetNames = new ArrayList<>();
    private DisplayMetrics displayMetrics;
    /**
     * Band centres in milliHertz, the unit Equalizer.getBand expects; 60000 is 60 Hz and 14000000
     * is 14 kHz, matching the seek bar ids above.
     */
    int[] bandFrequencies = {60000, 230000, 910000, 3600000, 14000000};

    private AudioTrackAdapter trackAdapter;
    private MultipleTagItemAdapter presetAdapter;

    /**
     * Registered for ACTION_BATTERY_CHANGED in onCreate and unregistered in onDestroy; each
     * broadcast is turned into a percent string for the controller.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Level is divided by scale in floating point before scaling, so level 45 with scale
            // 100 gives 0.45 and then 45, while integer division would give 0.
            int percent = (int) (((float) level / (float) scale) * 100);

            // A computed 0 is not sent, so the controller keeps its previous label in that case;
            // the null check covers broadcasts that arrive before onCreateView assigns the
            // controller.
            if (percent != 0 && controller != null) {
                String percentage = percent + "%";
                controller.setBatteryLevel(percentage);
            }
        }
    };


    /**
     * Restores the subtitle size to 15 in the player view, the seek bar, the saved preference, the
     * preview text and the number label together; the unused view argument comes from the click
     * callback.
     */
    private void resetSubtitleSize(SeekBar sb_text_size, TextView holder, TextView tv_text_size, View view) {
        if (subtitleView != null) {
            subtitleView.resetTextSize();
            int textSize = 15;
            sb_text_size.setProgress(textSize);
            if (getContext() != null) {
                PreferenceUtils.putFloat(getContext(), "SUBTITLE_SIZE", textSize);
            }
            holder.setTextSize(textSize);
            tv_text_size.setText(String.valueOf(textSize));
        }
    }

    /**
     * Wires the close button and, when banners are enabled, creates the AdView inside
     * adContainerFrame with its unit id and paid-event reporting; the ad itself is requested later
     * in setControlsVisibility.
     */
    private void setupAdViews() {

        if (closeAdButton != null) {
            closeAdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once set, adClosed is never cleared, so every later setControlsVisibility
                    // call closes the ad again and returns before loading anything.
                    adClosed = true;
                    closeAd();
                    AnalyticsUtils.logEvent(getContext(), "Ad_CLOSE", "AD_CLOSE_BTN_CLICKED");
                }
            });
        }

        try {
            if (adEnabled) {
                adView = new AdView(getContext());
                adView.setAdSize(AdSize.c);
                // Any earlier child of the frame is removed so only one AdView is attached.
                adContainerFrame.removeAllViews();
                adContainerFrame.addView(adView);
                adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id_player));
                adView.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        AppUtils.logPaidEvent(getContext(), adValue, adView.getAdUnitId(), adView.getResponseInfo());
                    }
                });
            }
            // The container starts hidden even when an ad was created; setControlsVisibility shows
            // it together with the player controls.
            adContainer.setVisibility(View.GONE);

        } catch (Exception e) {
            // Any failure while building the ad only hides the container, leaving playback
            // unaffected.
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The three argument keys written here are the ones onCreate reads back into currentIndex,
     * startDuration and privateMode.
     */
    public static IjkVideoPlayerScreenFragment newInstance(int columnCount, long startDuration, boolean privateFile) {
        IjkVideoPlayerScreenFragment fragment = new IjkVideoPlayerScreenFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_COLUMN_POSTION", columnCount);
        args.putLong("ARG_COLUMN_DURATION", startDuration);
        args.putBoolean("ARG_COLUMN_PRIVATE", privateFile);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Finishing is skipped when there is no activity or it is already finishing, so repeated back
     * presses do not call finish twice.
     */
    private void closeActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * Starts an online subtitle search for the current item using its local path and file name; a
     * found subtitle comes back through onSubtitleSelected, which this fragment implements.
     */
    private void openOnlineSubtitle() {
        // The index must be inside the view model's list; otherwise only a toast is shown and the
        // problem is logged.
        if (playlistViewModel.getVideoList() != null && currentIndex != -1 && currentIndex < playlistViewModel.getVideoList().size()) {
            SubtitleSearchTask subtitleSearch = new SubtitleSearchTask((AppCompatActivity) getContext(), PathHelper.toLocalPath(playlistViewModel.getVideoList().get(currentIndex).file_path), this);
            subtitleSearch.search(playlistViewModel.getVideoList().get(currentIndex).file_name);
            subtitleDisabled = false;
            AnalyticsUtils.logEvent(getContext(), "IJKPLAYERSCREEN", "ONLINE_SUBTITLE");
        } else {
            Toast.makeText(getContext(), "Subtitle is not available of this video", Toast.LENGTH_SHORT).show();
            CrashReporter.logException(new Throwable("ISSUE IN ONLINE SUBTITLE"));
        }
    }

    /**
     * Looks for a subtitle file next to the current video. When one is found it is loaded into the
     * subtitle view, subtitles are marked enabled, and the path is saved under the key that
     * playVideoList reads on the next open.
     */
    private void openOfflineSubtitle() {
        try {
            if (playlistViewModel.getVideoList() != null && currentIndex < playlistViewModel.getVideoList().size() && playlistViewModel.getVideoList().get(currentIndex) != null && playlistViewModel.getVideoList().get(currentIndex).file_path != null) {
                OfflineSubtitleFinder offlineSubtitleFinder = new OfflineSubtitleFinder(getActivity(), PathHelper.toLocalPath(playlistViewModel.getVideoList().get(currentIndex).file_path), false);
                offlineSubtitleFinder.setListener(new OfflineSubtitleFinder.OfflineSubtitleListener() {
                    @Override
                    public void onSubtitleFound(File path) {
                        String subtitlePath = path.getAbsolutePath();
                        if (subtitleView != null) {
                            subtitleView.setPlayer(videoView);
                            subtitleView.setSubtitleSource(subtitlePath, "application/x-subrip");
                        }
                        subtitleDisabled = false;
                        PreferenceUtils.putBoolean(getContext(), "DEFAULT_SUBTITLE", subtitleDisabled);
                        e.a.a.e_2.s(getContext(), "Subtitle enabled").show();
                        // The key is the decimal form of the path's String.hashCode, so it may be
                        // negative, such as "-1043187", and is shared with onSubtitleSelected and
                        // loadSavedSubtitlePath.
                        String keyname = "" + playlistViewModel.getVideoList().get(currentIndex).file_path.hashCode();
                        PreferenceUtils.putString(getContext(), keyname, subtitlePath);
                    }
                });
                offlineSubtitleFinder.find();
            }
        } catch (Exception e) {
            // Any failure in building the finder or reading the list is logged and the menu action
            // does nothing.
            CrashReporter.logException(new Throwable("Issue in openSubtitleChooser", e));
        }
    }

    /**
     * Advances to the next playlist item, wrapping to the first, on a freshly created
     * IjkVideoView; used for completion, the next button and after a removal.
     */
    private void playNext() {
        setControlsVisibility(View.GONE);
        // A new view is created before the index moves, so the old surface is gone before the next
        // file is opened.
        setupVideoView();
        currentIndex = currentIndex + 1;
        // Wraps around: with 3 items and currentIndex 2 the index becomes 3, equals the size, and
        // is reset to 0.
        if (videoList != null && currentIndex == videoList.size()) {
            currentIndex = 0;
        }

        if (videoList != null && currentIndex < videoList.size()) {
            Uri uri = videoList.get(currentIndex).uri;
            // Items without a content Uri fall back to a file Uri built from file_path.
            if (uri == null) {
                uri = Uri.fromFile(new File(videoList.get(currentIndex).file_path));
            }

            notifyFileName(videoList.get(currentIndex).file_name);
            if (uri != null) {
                videoView.openVideo(uri, 0, decodeType);
                videoView.start();
                // Resetting to 100 makes the next track dialog query the new file's selected track
                // instead of reusing the old one.
                selectedTrack = 100;
            }
        }

    }

    /**
     * Moves to the previous item, wrapping to the last; unlike playNext it does not recreate the
     * view itself, which onPreviousClicked does before calling it.
     */
    private void playPrevious() {
        setControlsVisibility(View.GONE);
        currentIndex = currentIndex - 1;
        // Going back from index 0 gives -1, which becomes size - 1; with an empty list that is
        // still -1 and is clamped to 0 so the size check below skips playback.
        if (currentIndex < 0) {
            if (videoList != null) {
                currentIndex = videoList.size() - 1;
            }
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        }
        Uri uri;
        if (videoList != null && videoList.size() > currentIndex) {
            uri = videoList.get(currentIndex).uri;
            if (uri == null) {
                uri = Uri.fromFile(new File(videoList.get(currentIndex).file_path));
            }
            notifyFileName(videoList.get(currentIndex).file_name);
            if (uri != null) {
                videoView.openVideo(uri, 0, decodeType);
                videoView.start();
                selectedTrack = 100;
            }
        }
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level right
     * after registering; a failure to register is swallowed and only the battery label is lost.
     */
    private void registerBatteryReceiver() {
        try {
            batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            getContext().registerReceiver(batteryReceiver, batteryFilter);
        } catch (Exception e) {
        }
    }

    /**
     * Switches the preset strip to its first entry, the custom setting, and stores 101 as the
     * selected preset; it returns at once when index 0 is already selected, so repeated touches
     * cost nothing.
     */
    private void resetEqualizerToCustom() {
        try {
            if (presetAdapter.getSelectedIndex() == 0) {
                return;
            }
            List<TagItem> itemList = presetAdapter.getItems();
            for (int i = 0; i < itemList.size(); i++) {
                // Exactly one item, the first, is left marked selected so the adapter draws a
                // single highlight.
                itemList.get(i).selected = (i == 0);
            }
            presetsRecycler.scrollToPosition(0);
            presetAdapter.setSelectedIndex(0);
            presetAdapter.notifyDataSetChanged();
            selectedPreset = 101;
            if (getContext() != null) {
                PreferenceUtils.putInt(getContext(), "eqz_select_band", selectedPreset);
            }
        } catch (Exception e) {
            CrashReporter.logException(new Throwable("Error in exo resetToCustomTab", e));
        }
    }

    /**
     * Reopens the current item at position 0 after a player error; decodeType itself is left
     * unchanged, so later items still open with the stored mode.
     */
    private void replayCurrent() {
        Uri uri;
        // retry with the other decoder
        int mode = 1;
        if (decodeType == 1) {
            mode = 0;
        }
        setupVideoView();
        // Repeats playNext's wrap check in case the index points one past the end.
        if (videoList != null && currentIndex == videoList.size()) {
            currentIndex = 0;
        }

        if (videoList != null && currentIndex > -1 && currentIndex < videoList.size()) {
            // Unlike playNext this always builds the Uri from file_path and ignores the item's
            // stored Uri.
            uri = Uri.fromFile(new File(videoList.get(currentIndex).file_path));
            notifyFileName(videoList.get(currentIndex).file_name);
            if (uri != null) {
                videoView.openVideo(uri, 0, mode);
                videoView.start();
            }
        }
        // Dropping to 0 makes the next onPlayerError hand the error to the activity instead of
        // replaying.
        retryCount = retryCount - 1;
    }

    /**
     * Keeps a band's seek bar progress, an offset from minBandLevel rather than an absolute level,
     * in the matching MyApplication field picked by seek bar id; ids outside the five bands are
     * ignored.
     */
    private void saveBandLevel(int bandIndex, int progress) {
        try {
            if (bandIndex == R.id.sheekbar60Hz) {
                MyApplication.getInstance().bandLevel60 = (progress);
            } else if (bandIndex == R.id.sheekbar230Hz) {
                MyApplication.getInstance().bandLevel230 = (progress);
            } else if (bandIndex == R.id.sheekbar910Hz) {
                MyApplication.getInstance().bandLevel910 = (progress);
            } else if (bandIndex == R.id.sheekbar3600Hz) {
                MyApplication.getInstance().bandLevel3600 = (progress);
            } else if (bandIndex == R.id.sheekbar14000Hz) {
                MyApplication.getInstance().bandLevel14000 = (progress);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Applies one on/off state to all three effects, skipping any that has no instance or that
     * detectAudioEffects did not report as supported.
     */
    private void setEqualizerEnabled(boolean enabled) {
        try {
            if (equalizer != null && equalizerSupported) {
                equalizer.setEnabled(enabled);
            }
            if (bassBoost != null && bassBoostSupported) {
                bassBoost.setEnabled(enabled);
            }
            if (virtualizer != null && virtualizerSupported) {
                virtualizer.setEnabled(enabled);
            }
        } catch (Exception e) {
            CrashReporter.logException(new Throwable("Set Enabled Equalizer Error", e));
        }
    }

    /**
     * Restores the saved window brightness: a stored -1, the read default meaning nothing saved,
     * becomes 0.5, and a stored 0 becomes 0.05 so the screen is not fully dark.
     */
    private void restoreBrightness() {
        savedBrightness = PreferenceUtils.getFloat(getContext(), "SCREEN_BRIGHTNESS", -1);
        if (savedBrightness == 0) {
            savedBrightness = 0.05f;
        }
        if (savedBrightness == -1) {
            savedBrightness = 0.5f;
        }
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.screenBrightness = savedBrightness;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * The request is skipped while the activity is finishing, so a rotation request cannot restart
     * a closing screen.
     */
    private void setOrientation(int orientation) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().setRequestedOrientation(orientation);
        }
    }

    /**
     * Connects the current videoView and the controller to each other and makes this fragment the
     * play-state listener of both; setupVideoView calls it for every new view.
     */
    private void bindPlayerController() {
        videoView.setMediaController(controller);
        videoView.setOnPlayStateListener(this);
        controller.setOnPlayStateListener(this);
    }

    /**
     * Requires an attached fragment, because listener is set in onAttach and cleared in onDetach.
     */
    private void notifyFileName(String name) {
        listener.onFileNameChanged(name);
    }

    /**
     * Restores the equalizer from saved state: preset 101 re-applies the custom band levels kept
     * in MyApplication, and any other number applies that preset and copies its levels back into
     * the bars and MyApplication. Bass boost and virtualizer are then rebuilt on the player's
     * audio session.
     */
    private void applyEqualizerSettings() {
        int numberOfBands = 0;
        if (getContext() != null) {
            selectedPreset = PreferenceUtils.getInt(getContext(), "eqz_select_band");
        }
        // Compares the decimal text of selectedPreset with "101", which is the same as
        // selectedPreset == 101.
        if ("101".equals("" + selectedPreset)) {
            if (equalizer != null && equalizerSupported) {
                // getBandLevelRange returns the minimum and maximum band level in millibels; the
                // bars run from 0 to max - min.
                short[] bandLevelRange = equalizer.getBandLevelRange();
                short minEqualizer = bandLevelRange[0];
                short maxEqualizer = bandLevelRange[1];
                minBandLevel = minEqualizer;
                numberOfBands = equalizer.getNumberOfBands();
                int[] equalizerLevels = MyApplication.getBandLevels();

                if (equalizerView != null) {
                    for (int i = 0; i < numberOfBands; i++) {
                        try {
                            SeekBar seekBar = equalizerView.findViewById(bandSeekBarIds[i]);
                            // For a range of -1500 to 1500 the bar max is 3000, and a stored
                            // progress of 1800 is sent as level 1800 + (-1500) = 300.
                            seekBar.setMax(maxEqualizer - minEqualizer);
                            seekBar.setProgress(equalizerLevels[i]);
                            equalizer.setBandLevel((short) i, (short) (equalizerLevels[i] + minBandLevel));
                            // Setting the listener after setProgress keeps these programmatic
                            // updates from reaching onProgressChanged.
                            seekBar.setOnSeekBarChangeListener(this);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Without the dialog the custom levels are still applied, so sound matches the
                    // saved bars even when nothing is shown.
                    for (int i = 0; i < numberOfBands; i++) {
                        equalizer.setBandLevel((short) i, (short) (equalizerLevels[i] + minBandLevel));
                    }
                }
            }
        } else if (equalizer != null && equalizerSupported) {
            // The preset number is used as the short preset index on the equalizer.
            equalizer.usePreset((short) selectedPreset);
            short[] bandLevelRange = equalizer.getBandLevelRange();
            short minEqualizer = bandLevelRange[0];
            short maxEqualizer = bandLevelRange[1];
            minBandLevel = minEqualizer;
            numberOfBands = equalizer.getNumberOfBands();
            if (equalizerView != null) {
                for (int i = 0; i < numberOfBands; i++) {
                    try {
                        // The equalizer's own band for each frequency is looked up, so bar i shows
                        // the band nearest bandFrequencies[i].
                        short eqBand = equalizer.getBand(bandFrequencies[i]);
                        SeekBar seekBar = equalizerView.findViewById(bandSeekBarIds[i]);
                        seekBar.setMax(maxEqualizer - minEqualizer);
                        // Progress is level minus the range minimum: with minimum -1500 a preset
                        // level of 300 shows as 1800, and that value is also saved as the custom
                        // baseline.
                        seekBar.setProgress(equalizer.getBandLevel(eqBand) - minEqualizer);
                        seekBar.setOnSeekBarChangeListener(this);
                        saveBandLevel(bandSeekBarIds[i], equalizer.getBandLevel(eqBand) - minEqualizer);
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Both effects are rebuilt only while the player exists, since they need its audio session
        // id.
        if (videoView != null && videoView.getIjkMediaPlayer() != null) {
            setupBassBoost(videoView.getIjkMediaPlayer().getAudioSessionId());
        }

        if (videoView != null && videoView.getIjkMediaPlayer() != null) {
            setupVirtualizer(videoView.getIjkMediaPlayer().getAudioSessionId());
        }
    }

    /**
     * Pauses playback and shows the audio track picker built from the current file's tracks;
     * cancel only dismisses the dialog and does not resume play.
     */
    @SuppressLint("WrongConstant")
    private void showTrackDialog() {

        if (videoView.getIjkMediaPlayer() != null) {
            videoView.getIjkMediaPlayer().pause();
            videoView.getIjkMediaPlayer().getCurrentPosition();
        }

        if (getContext() != null) {

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
            builder.setTitle("Select Track");
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            final View dialogView = layoutInflater.inflate(R.layout.offline_layout, null);

            final RecyclerView listView = dialogView.findViewById(R.id.listview);
            TextView cancelTextView = dialogView.findViewById(R.id.cancel);
            TextView okTextView = dialogView.findViewById(R.id.ok);
            builder.setView(dialogView);
            final androidx.appcompat.app.AlertDialog dialog = builder.create();

            // The selected track is fetched only when it is still the 100 marker, so a choice made
            // for this file is kept between openings of the dialog.
            if (selectedTrack == 100) {
                selectedTrack = getSelectedTrack(2);
            }

            // The adapter gets the dialog, the OK label, the list of options, the current audio
            // choice and the playback position.
            trackAdapter = new AudioTrackAdapter(this, dialog, okTextView, buildAudioTrackList(selectedTrack), selectedAudioTrack, videoView.getCurrentPosition());
            listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            listView.setAdapter(trackAdapter);

            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelibrary.R.drawable.rectangle_border_semitranparent_bg_corner);
            dialog.show();
        }
    }

    private void noOpAction() {
    }

    /**
     * Creates bass boost on the given session and applies the saved strength, falling back to 10
     * when none above 0 is stored. A session id of 0 keeps the existing instance, and any failure
     * shows a message.
     */
    private void setupBassBoost(int audioSessionId) {
        short bStrength = 10;
        try {
            if (audioSessionId != 0) {
                if (bassBoost != null) {
                    bassBoost.release();
                }
                // The previous instance is released first so only one bass boost stays bound;
                // priority 10000 is passed as the effect priority.
                bassBoost = new BassBoost(10000, audioSessionId);
            }
            if (bassBoost.getStrengthSupported()) {
                bassBoost.setEnabled(true);
                int savedStrength = PreferenceUtils.getInt(Objects.requireNonNull(getContext()), PreferenceUtils.BASS_BOOST_STRENGTH);
                // Saved strengths come from the dialog as progress times 20, so 700 is applied as
                // 700; values above 1000 are clamped to 999, the 0 to 1000 range of BassBoost.
                if (savedStrength > 0) {
                    bStrength = (short) (savedStrength > 1000 ? 999 : savedStrength);
                }
                bassBoost.setStrength(bStrength);
            } else {
                // Devices that report no strength support get the effect switched off rather than
                // left at an unknown strength.
                bassBoost.setEnabled(false);
            }
        } catch (Exception ex) {
            e.a.a.e_2.j(Objects.requireNonNull(getContext()), "Device is not supporting Bassboost.").show();
        }
    }

    /**
     * Sets the support flags by querying the system's effect descriptors and matching their type
     * UUIDs against the virtualizer, bass boost and equalizer types. Below API 18 the query is not
     * used and three flags are set to true, but virtualizerSupported is left as it was.
     */
    private void detectAudioEffects() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                AudioEffect.Descriptor[] descriptors = AudioEffect.queryEffects();
                for (AudioEffect.Descriptor queryEffect : descriptors) {
                    if (queryEffect != null) {
                        UUID typeVirtualizer = AudioEffect.EFFECT_TYPE_VIRTUALIZER;
                        if (queryEffect.type != null && queryEffect.type.equals(typeVirtualizer)) {
                            virtualizerSupported = true;
                            // Besides the type match, the descriptor's implementation UUID is
                            // compared with one fixed value to set virtualizerUuidSupported.
                            if (queryEffect.uuid != null && queryEffect.uuid.equals(UUID.fromString("1d4033c0-8557-11df-9f2d-0002a5d5c51b"))) {
                                virtualizerUuidSupported = true;
                            }
                        } else {
                            if (queryEffect.type != null && queryEffect.type.equals(AudioEffect.EFFECT_TYPE_BASS_BOOST)) {
                                bassBoostSupported = true;
                            } else {
                                if (queryEffect.type != null && queryEffect.type.equals(AudioEffect.EFFECT_TYPE_EQUALIZER)) {
                                    equalizerSupported = true;
                                } else {
                                    if (queryEffect.type != null) {
                                        queryEffect.type.equals(AudioEffect.EFFECT_TYPE_PRESET_REVERB);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                CrashReporter.logException(new Throwable("EQZ is not supported ", e));
            }
        } else {
            bassBoostSupported = true;
            equalizerSupported = true;
            virtualizerUuidSupported = true;
        }
    }

    /**
     * Creates the virtualizer on the session and applies the saved strength, default 10 and
     * clamped to 999 above 1000, only when detectAudioEffects found a virtualizer; failures show a
     * message.
     */
    private void setupVirtualizer(int audioSessionId) {
        try {
            if (virtualizerSupported) {
                short vStrength = 10;
                if (audioSessionId != 0) {
                    if (virtualizer != null) {
                        virtualizer.release();
                    }
                    virtualizer = new Virtualizer(10000, audioSessionId);
                }
                int savedStrength = PreferenceUtils.getInt(Objects.requireNonNull(getContext()), PreferenceUtils.VIRTUALIZER_STRENGTH);
                if (savedStrength > 0) {
                    vStrength = (short) (savedStrength > 1000 ? 999 : savedStrength);
                }
                virtualizer.setStrength(vStrength);
            }
        } catch (Exception ex) {
            e.a.a.e_2.j(Objects.requireNonNull(getContext()), "Device is not supporting 3D effect.").show();
        }
    }

    /**
     * The Equalizer is created on the player's audio session before anything else, and the dialog
     * is built only if that produced an instance. equalizerView is assigned before
     * applyEqualizerSettings runs, so that method fills the bars as well as setting the levels.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showEqualizerDialog(Context context, AppCompatImageButton equalizerButton) {
        // Creates the equalizer on the current session before the null check below, so the dialog
        // can open on first use.
        List<TagItem> trackInfos = getTrackInfosForPresets();
        if (videoView != null && equalizer != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            equalizerView = LayoutInflater.from(context).inflate(R.layout.equalizer_dialog, null);
            View title = equalizerView.findViewById(R.id.title);
            builder.setView(equalizerView);

            WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
            dialog = builder.create();
            View disableViewHolder = equalizerView.findViewById(R.id.disableViewHolder);
            dialog.show();
            // Effects are probed again and applyEqualizerSettings runs after equalizerView exists,
            // so the band bars are filled as well as the levels set.
            detectAudioEffects();
            applyEqualizerSettings();
            presetsRecycler = equalizerView.findViewById(R.id.rv_presets);
            SnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(presetsRecycler);
            presetsRecycler.setOnFlingListener(snapHelper);
            virtualizerSeekBar = equalizerView.findViewById(R.id.virtualizer_sheekbar);
            bassSeekBar = equalizerView.findViewById(R.id.bass_sheekbar);

            // A max of 50 with a factor of 20 maps the bars to strengths 0 to 1000; progress 35
            // means strength 700.
            bassSeekBar.setMax(50);
            virtualizerSeekBar.setMax(50);

            presetsRecycler.setVisibility(View.VISIBLE);
            presetsRecycler.setHasFixedSize(true);
            if (trackInfos != null && trackInfos.size() > 0) {
                presetAdapter = new MultipleTagItemAdapter(getActivity(), this, trackInfos, MultipleTagItemAdapter.FROM_INPUT.FROM_EXOPLAYER);
                presetsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                presetsRecycler.setAdapter(presetAdapter);
                // Custom selects and scrolls to entry 0; any other preset selects index
                // selectedPreset + 1, so preset 2 selects index 3 but scrolls to position 2.
                if (selectedPreset == 101) {
                    presetAdapter.setSelectedIndex(0);
                    presetsRecycler.scrollToPosition(0);
                } else {
                    presetAdapter.setSelectedIndex((selectedPreset + 1));
                    presetsRecycler.scrollToPosition(selectedPreset);
                }
            }

            lWindowParams.copyFrom(dialog.getWindow().getAttributes());
            dialog.getWindow().setAttributes(lWindowParams);
            dialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelibrary.R.drawable.custom_border);
            bassSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (getContext() != null) {
                        // The strength is saved only on release, as progress times 20, the unit
                        // setupBassBoost reads back.
                        PreferenceUtils.putInt(getContext(), PreferenceUtils.BASS_BOOST_STRENGTH, seekBar.getProgress() * 20);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Live strength follows the bar; when effects are enabled, a strength of 0
                    // also switches bass boost off and any higher value switches it on.
                    int bStrength = progress * 20;
                    try {
                        if (bassBoost != null) {
                            if (bassBoost.getStrengthSupported()) {
                                if (bStrength > 1000) {
                                    bStrength = 999;
                                }
                                if (equalizerState == 0) {
                                    bassBoost.setEnabled(bStrength > 0);
                                }
                                bassBoost.setStrength((short) bStrength);
                            } else {
                                bassBoost.setEnabled(false);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Error in E", e.toString());
                    }
                }
            });
            virtualizerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int vStrength = seekBar.getProgress() * 20;
                    if (getContext() != null) {
                        PreferenceUtils.putInt(getContext(), PreferenceUtils.VIRTUALIZER_STRENGTH, vStrength);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Same mapping as bass: progress times 20, capped to 999 above 1000, and on or
                    // off by strength only while equalizerState is 0.
                    int vStrength = progress * 20;
                    try {
                        if (virtualizer != null) {
                            if (vStrength > 1000) {
                                vStrength = 999;
                            }
                            if (equalizerState == 0) {
                                virtualizer.setEnabled(vStrength > 0);
                            }
                            virtualizer.setStrength((short) vStrength);
                        }
                    } catch (Exception e) {
                        Log.e("Error in V", e.toString());
                    }
                }
            });

            if (virtualizerSupported || virtualizerUuidSupported) {
                if (getContext() != null) {
                    // The stored strength is divided by 20 to get progress back: 700 becomes 35.
                    int vStrength = PreferenceUtils.getInt(getContext(), PreferenceUtils.VIRTUALIZER_STRENGTH) / 20;
                    if (vStrength > 1000) {
                        vStrength = 999;
                    }
                    virtualizerSeekBar.setProgress(vStrength);
                }
            }

            if (bassBoostSupported) {
                if (getContext() != null) {
                    int bStrength = PreferenceUtils.getInt(getContext(), PreferenceUtils.BASS_BOOST_STRENGTH) / 20;
                    if (bStrength > 1000) {
                        bStrength = 999;
                    }
                    bassSeekBar.setProgress(bStrength);
                }
            }
            // equalizerState is read from EQ_ENABLED after the bars are set, and decides the
            // switch position and whether the disable overlay covers the controls.
            if (getContext() != null) {
                equalizerState = PreferenceUtils.getInt(getContext(), "EQ_ENABLED");
            }
            equalizerSwitch = equalizerView.findViewById(R.id.checkBoxCustomized);

            if (equalizer != null) {
                if (equalizerState == 1) {
                    setEqualizerEnabled(false);
                    equalizerSwitch.setChecked(false);
                    title.setBackgroundColor(getResources().getColor(R.color.material_gray_600));
                    if (disableViewHolder != null) {
                        disableViewHolder.setVisibility(View.VISIBLE);
                    }
                } else {
                    setEqualizerEnabled(true);
                    equalizerSwitch.setChecked(true);
                    if (disableViewHolder != null) {
                        disableViewHolder.setVisibility(View.GONE);
                    }
                }
            }
            // Turning the switch off sets state 1, shows the gray overlay, disables all effects
            // and stores both preference keys; turning it on reverses each step and paints the
            // controller's equalizer button green.
            equalizerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        if (equalizer != null) {
                            equalizerState = 1;
                            if (disableViewHolder != null) {
                                disableViewHolder.setVisibility(View.VISIBLE);
                                title.setBackgroundColor(getResources().getColor(R.color.material_gray_600));
                            }
                            setEqualizerEnabled(false);
                            if (getContext() != null) {
                                AnalyticsUtils.logCategoryEvent(getContext(), "AllVideos_Equalizer", "Disable", "Disable");
                                PreferenceUtils.putInt(getContext(), "EQ_ENABLED", 1);
                                PreferenceUtils.putBoolean(getContext(), "IS_EQUILIZER_ENABLE", false);
                            }
                            if (equalizerButton != null) {
                                equalizerButton.setBackgroundDrawable(null);
                            }
                        }
                    } else {
                        if (equalizer != null) {
                            if (disableViewHolder != null) {
                                disableViewHolder.setVisibility(View.GONE);
                                title.setBackgroundColor(getResources().getColor(R.color.transparent));
                            }
                            equalizerState = 0;
                            setEqualizerEnabled(true);
                            if (getContext() != null) {
                                AnalyticsUtils.logCategoryEvent(getContext(), "AllVideos_Equalizer", "Enable", "Enable");
                                PreferenceUtils.putInt(getContext(), "EQ_ENABLED", 0);
                                PreferenceUtils.putBoolean(getContext(), "IS_EQUILIZER_ENABLE", true);
                            }
                            if (equalizerButton != null) {
                                equalizerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_green));
                            }
                        }
                    }
                }
            });
            MyApplication.getBandLevels();
            // Touching any band bar first resets the preset strip to custom through onTouch.
            for (int i = 0; i < bandSeekBarIds.length; i++) {
                SeekBar seekBar = equalizerView.findViewById(bandSeekBarIds[i]);
                seekBar.setOnTouchListener(this);
            }
        }
    }

    /**
     * Opens the subtitle dialog with a size bar and a color strip. Size changes reach the subtitle
     * view and the preview text at once and are saved on release; colors are handled by
     * SubtitleColorAdapter starting from the saved position.
     */
    @SuppressLint("WrongConstant")
    private void showSubtitleCustomization(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Subtitle Customization");
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater art = LayoutInflater.from(context);
        View dialogView = art.inflate(R.layout.subtitle_customize_layout, null);
        RecyclerView rv_change_color = dialogView.findViewById(R.id.rv_color_change);

        SeekBar sb_text_size = dialogView.findViewById(R.id.sb_text_size);
        TextView tv_text_size = dialogView.findViewById(R.id.tv_text_size);
        TextView holder = dialogView.findViewById(R.id.textholder);
        ImageView cancel = dialogView.findViewById(R.id.cancelsubtitle);
        TextView abc = dialogView.findViewById(R.id.abc);

        // The saved size is a float with default 15, truncated to an int for the bar, so 17.5
        // shows as 17 while the preview keeps 17.5.
        float getTextSizeFrmPref = PreferenceUtils.getFloat(getContext(), "SUBTITLE_SIZE", 15F);
        int textSize = (int) getTextSizeFrmPref;
        sb_text_size.setProgress(textSize);
        holder.setTextSize(getTextSizeFrmPref);
        tv_text_size.setText(String.valueOf(textSize));

        abc.setOnClickListener(view -> {
            resetSubtitleSize(sb_text_size, holder, tv_text_size, view);
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sb_text_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are applied, so the setProgress calls on opening and reset do
                // not restyle the subtitle.
                if (fromUser) {
                    String progressAsString = String.valueOf(progress);
                    subtitleTextSize = (float) (progress);
                    subtitleView.setSubtitleTextSize(subtitleTextSize);
                    if (holder != null) {
                        holder.setTextSize(subtitleTextSize);
                    }
                    tv_text_size.setText(progressAsString);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The size is saved once per drag, on release, using the last value seen in
                // onProgressChanged.
                Context ctx  = getContext();
                if(ctx!=null){
                    PreferenceUtils.putFloat(ctx, "SUBTITLE_SIZE", subtitleTextSize);
                }

            }
        });

        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelibrary.R.drawable.rectangle_border_semitranparent_bg_corner);
        dialog.show();

        // Ten color resources; SUBTITLE_COLOR_POSITION indexes this array, and its default of 3
        // points at white.
        int[] colors = {R.color.green_v2, R.color.material_yellow_900, R.color.yellow, R.color.white, R.color.material_purple_500, R.color.material_green_500, R.color.material_blue_900, R.color.material_red_500, R.color.orange500, R.color.PaleVioletRed};

        subtitleColorPosition = PreferenceUtils.getIntOrDefault(context, "SUBTITLE_COLOR_POSITION", 3);

        SubtitleColorAdapter colorModelList = new SubtitleColorAdapter(colors, subtitleView, holder, context, subtitleColorPosition, null);
        rv_change_color.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv_change_color.setAdapter(colorModelList);

    }

    /**
     * dialog is shared with showSleepDialog, so this also closes the sleep dialog, which the sleep
     * buttons rely on; nothing happens once the activity is no longer alive.
     */
    private void dismissEqualizerDialog() {
        if (dialog != null && dialog.isShowing() && AppUtils.isActivityAlive(getActivity())) {
            dialog.dismiss();
        }
    }

    /**
     * Returns the subtitle path saved for the current item under its path-hash key, null without a
     * context, and an empty string when the list or index lookup fails.
     */
    private String loadSavedSubtitlePath() {
        try {
            String keyname = "" + playlistViewModel.getVideoList().get(currentIndex).file_path.hashCode();
            if (getContext() != null) {
                return PreferenceUtils.getString(getContext(), keyname);
            }
            return null;
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Rebuilds the Equalizer on the player's session and turns its presets into tags with ids "0"
     * to count - 1, marking the one equal to selectedPreset. It requires a player, since
     * getIjkMediaPlayer is used without a null check.
     */
    private List<TagItem> getTrackInfosForPresets() {
        int audioSessionId = videoView.getIjkMediaPlayer().getAudioSessionId();
        if (audioSessionId != 0) {
            if (equalizer != null) {
                equalizer.release();
            }
            // Priority 0 is passed here, unlike the 10000 used for bass boost and the virtualizer;
            // the old instance is released first.
            equalizer = new Equalizer(0, videoView.getIjkMediaPlayer().getAudioSessionId());
        }
        // presetNames is cleared and refilled so tag ids stay valid indexes into it.
        presetNames.clear();
        short numberOfPresets = equalizer.getNumberOfPresets();
        for (short i = 0; i < numberOfPresets; i++) {
            String presetName = equalizer.getPresetName(i);
            presetNames.add(presetName);
        }
        if (presetNames != null) {
            ArrayList<TagItem> presets = new ArrayList<>();
            for (int i = 0; i < presetNames.size(); i++) {
                TagItem preset = new TagItem();
                preset.id = "" + i;
                preset.title = presetNames.get(i);
                if (selectedPreset == i) {
                    preset.selected = true;
                }
                presets.add(preset);
            }
            return presets;
        }
        return null;
    }

    /**
     * Hides the ad container, marks the ad as not loaded so the next shown controls request a new
     * one, and logs the close.
     */
    private void closeAd() {
        if (adView != null) {
            adView.a();
            adLoaded = false;
        }
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        AnalyticsUtils.logEvent(getContext(), "AD_CLOSE_ON_PLAYER", "AD_CLOSE_CLICKED");
    }

    /**
     * Rebuilds the view before playPrevious because playPrevious, unlike playNext, does not create
     * one; nothing happens once the activity is gone.
     */
    @Override
    public void onPreviousClicked() {
        if (AppUtils.isActivityAlive(getActivity())) {
            setupVideoView();
            playPrevious();
        }
    }

    /**
     * Both track callbacks pass the index straight to the player, which is the position in the
     * full track-info array used by buildAudioTrackList.
     */
    @Override
    public void onTrackDeselected(int selectedTrackIndex, int trackPosition) {
        videoView.getIjkMediaPlayer().deselectTrack(selectedTrackIndex);
    }

    /**
     * Switches between software and hardware decoding. The guard treats 0 as matching
     * softwareDecoder true and 1 as matching false, so choosing the active mode returns early; any
     * other value flips the flag.
     */
    @Override
    public void onDecoderChanged(int decodeType) {
        if ((decodeType == 0 && softwareDecoder) || ((decodeType == 1) && (!softwareDecoder))) {
            return;
        }
        softwareDecoder = !softwareDecoder;
        this.decodeType = decodeType;
        // The view gets the new mode at once, and later openVideo calls use the stored decodeType.
        videoView.setDecodeMode(decodeType);
        PreferenceUtils.putBoolean(getContext(), "SOFTWARE_DECODER", softwareDecoder);
        if (softwareDecoder) {
            e.a.a.e_2.s(getContext(), " S/W Decoder enabled  ").show();
        } else {
            e.a.a.e_2.s(getContext(), " H/W Decoder enabled ").show();
        }
        PreferenceUtils.softwareDecoderEnabled = softwareDecoder;
    }

    /**
     * Removes the current item and plays what now sits at that index. With [A, B, C] at index 1, B
     * is removed, the index drops to 0, and playNext moves to 1, which is C; removing the last
     * item makes playNext wrap to 0.
     */
    @Override
    public void onVideoRemoved() {
        if (videoList != null && videoList.size() > 0) {
            if (videoList.size() > currentIndex && currentIndex > -1) {
                try {
                    videoList.remove(currentIndex);
                    currentIndex--;
                    if (videoList.size() > 0) {
                        playNext();
                    }
                } catch (Exception e) {
                    CrashReporter.logException(new Throwable(" Error in next play index issue "));
                }
            }
        }
    }

    /**
     * Adopts the given list and index, then opens that item on a new view at the saved start
     * offset, loads any subtitle saved for it and records the play.
     */
    public void playVideoList(List<VideoFileInfo> mView, int position) {
        setupVideoView();
        setControlsVisibility(View.GONE);
        videoList = mView;
        currentIndex = position;
        if (mView != null && mView.size() > 0 && videoList.size() > position) {
            Uri uri = videoList.get(currentIndex).uri;
            if (uri == null) {
                uri = Uri.fromFile(new File(videoList.get(currentIndex).file_path));
            }
            notifyFileName(mView.get(currentIndex).file_name);
            if (uri != null) {
                // The cast binds before the division, so 90500 ms becomes 90500 and then 90.
                videoView.openVideo(uri, (int) startDuration / 1000, decodeType);
                videoView.start();
                // A saved subtitle path is re-attached on every open, with the player set first so
                // the subtitle view follows the new view.
                String path = loadSavedSubtitlePath();
                if (subtitleView != null && path != null) {
                    currentSubtitlePath = path;
                    subtitleView.setPlayer(videoView);
                    subtitleView.setSubtitleSource(path, "application/x-subrip");
                }
                PlaybackStats.recordPlay();
                updateEqualizerState();
            }
        } else {
            CrashReporter.logException(new Throwable("Video list is empty in Soft player"));
        }
    }

    /**
     * The brightness left by the dialog becomes the new base for swipes and is saved; errors in
     * saving or dismissing are ignored.
     */
    @Override
    public void onBrightnessDialogClosed() {
        savedBrightness = getActivity().getWindow().getAttributes().screenBrightness;
        try {
            PreferenceUtils.putFloat(getContext(), "SCREEN_BRIGHTNESS", savedBrightness);
            dismissBrightnessDialog();
        } catch (Exception e) {
        }
    }

    public void showSleepTimer() {
        try {
            showSleepDialog(getContext());
            AnalyticsUtils.logEvent(getContext(), "VIDEO_SLEEP_SW", "TAP_VIDEO_SLEEP_SW");
        } catch (Exception ex) {
            e.a.a.e_2.n(getContext(), getContext().getResources().getString(R.string.not_work_sleep_mode)).show();
            CrashReporter.logException(new Throwable("Sleep mode issue", ex));
        }
    }

    public void showEqualizer(AppCompatImageButton equalizerButton) {
        try {
            showEqualizerDialog(getContext(), equalizerButton);
        } catch (Exception ex) {
            CrashReporter.logException(new Throwable("ERROR IN EQUALIZER"));
            e.a.a.e_2.n(Objects.requireNonNull(getContext()), getResources().getString(R.string.not_equalizer_working)).show();
        }
    }

    /**
     * Returns -1 when there is no player yet, otherwise the player's selected track for the given
     * type.
     */
    @Override
    public int getSelectedTrack(int trackType) {
        if (videoView.getIjkMediaPlayer() == null) return -1;
        return videoView.getIjkMediaPlayer().getSelectedTrack(trackType);
    }

    @Override
    public void onTrackSelected(int selectedTrackIndex, int trackPosition) {
        videoView.getIjkMediaPlayer().selectTrack(selectedTrackIndex);
    }

    /**
     * Builds the track picker list: a None entry with id 101, an Auto entry, then one entry per
     * audio track labelled with its language name when known. Language names and codes are paired
     * by array position, so the codes array must be at least as long as the names.
     */
    public ArrayList<TrackOption> buildAudioTrackList(int selected) {

        LinkedHashMap<String, String> languages = new LinkedHashMap<>();

        String[] languageNames = getContext().getResources().getStringArray(R.array.ijk_dual_audio_language_name);
        String[] languageCodes = AudioLanguageCodes.getLanguageCodes(getContext());

        for (int i = 0; i < languageNames.length; i++) {
            languages.put(languageCodes[i], languageNames[i]);
        }

        TrackOption offlineOption = new TrackOption(101, "None");
        TrackOption onlineOption;

        // Auto uses the selected track, or 2 when that is -1 (no player) or still the 100 marker.
        if (selected == -1 || selected == 100) {
            onlineOption = new TrackOption(2, "Auto");
        } else {
            onlineOption = new TrackOption(selected, "Auto");
        }

        ArrayList<TrackOption> trackList = new ArrayList<>();
        trackList.add(offlineOption);
        trackList.add(onlineOption);

        ITrackInfo[] myArray = getTrackInfos();

        if (myArray != null) {
            // The entry id is the index in the full track list, so for [video, audio "eng", audio
            // with no mapped code] the options are None, Auto, entry 1 with the name mapped to
            // "eng" plus ", Stereo", and entry 2 "Stereo".
            for (int i = 0; i < myArray.length; i++) {
                ITrackInfo currentTrack = myArray[i];
                String language = currentTrack.getLanguage();
                String trackCat = languages.get(language);
                if (trackCat == null) {
                    trackCat = "Stereo";
                } else {
                    trackCat = trackCat + ", Stereo";
                }
                TrackOption trackOption = new TrackOption(i, trackCat);
                if (currentTrack.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    trackList.add(trackOption);
                }
            }
        }
        return trackList;
    }

    @Override
    public void onNextClicked() {
        if (AppUtils.isActivityAlive(getActivity())) {
            playNext();
        }
    }

    public void setControllerVisibilityListener(ControllerVisibilityListener visibilityListener) {
        controller.setVisibilityListener(visibilityListener);
    }

    /**
     * Shares the current file through the chooser; API 24 and above use a FileProvider content Uri
     * with read permission granted, and older versions a plain file Uri. Any error is logged and
     * shown as a toast.
     */
    public void shareVideo() {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");

        try {
            if (videoList != null && currentIndex < videoList.size()) {
                if (videoList.get(currentIndex).file_path != null) {
                    File videoUrl = new File(videoList.get(currentIndex).file_path);
                    if (AppUtils.isNougatOrAbove()) {
                        Uri uri = FileProvider.getUriForFile(getContext(), "com.ixrovel.music.videoplayer.provider", videoUrl);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        Uri uri = Uri.fromFile(videoUrl);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    CastUtils.prepareShareIntent(share, getActivity());
                    startActivity(Intent.createChooser(share, "Share video"));
                }
            }
        } catch (Exception e) {
            CrashReporter.logException(new Throwable("Issue in share ExoPlayer Screen", e));
            Toast.makeText(getContext(), "Can't share this video, Security Issue!",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFileLocationRequested() {
        if (AppUtils.isActivityAlive(getActivity())) {
            AppUtils.showFileLocation(getActivity(), playlistViewModel.getVideoList().get(currentIndex).file_path);
        }
    }

    @Override
    public void onVolumeChanged(int currentVolume) {
        if (listener != null) {
            listener.onVolumeChanged(currentVolume);
        }
    }

    /**
     * Maps 0 to 100 progress onto window brightness: 100 or more gives 1, 0 or less gives 0.01,
     * and 37 gives 0.37.
     */
    @Override
    public void onBrightnessProgressChanged(int savedBrightnessProgress) {
        try {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            if (savedBrightnessProgress >= 100) {
                lp.screenBrightness = 1;
                getActivity().getWindow().setAttributes(lp);
            } else if (savedBrightnessProgress < 0 || savedBrightnessProgress == 0) {
                lp.screenBrightness = 0.01f;
                getActivity().getWindow().setAttributes(lp);
            } else {
                lp.screenBrightness = savedBrightnessProgress / 100.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the brightness overlay once and reuses it, then updates its bar, number and icon.
     * The view's tag holds the drawable currently shown, so the icon is only swapped when crossing
     * between 0 and above.
     */
    public void showBrightnessOverlay(int progress) {
        if (brightnessDialog == null) {
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.ak_brightness_dialog_m, null);
            brightnessValueText = layout
                    .findViewById(R.id.textViewValume);
            brightnessIcon = layout.findViewById(R.id.brightness);
            brightnessIcon.setBackgroundResource(R.drawable.ic_new_player_brightness_high);
            brightnessIcon.setTag(R.drawable.ic_new_player_brightness_high);
            brightnessProgressBar = layout
                    .findViewById(R.id.brightness_progressbar);
            brightnessDialog = new Dialog(getActivity(), R.style.jc_style_dialog_progress
            );
            brightnessDialog.setContentView(layout);
            // The three flags let touches pass through the overlay to the player, so the swipe
            // that drives it is not interrupted.
            brightnessDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            brightnessDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            brightnessDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            brightnessDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = brightnessDialog
                    .getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.CENTER;
            brightnessDialog.getWindow().setAttributes(localLayoutParams);

        }
        if (!brightnessDialog.isShowing()) {
            brightnessDialog.show();
        }
        brightnessProgressBar.setProgress(progress);
        brightnessValueText.setText("" + progress);

        if (progress < 0 || progress == 0) {
            if (((int) brightnessIcon.getTag()) == R.drawable.ic_new_player_brightness_high) {
                brightnessIcon
                        .setBackgroundResource(R.drawable.ic_new_player_brightness_low);
                brightnessIcon.setTag(R.drawable.ic_new_player_brightness_low);
            }
        } else {
            if (((int) brightnessIcon.getTag()) == R.drawable.ic_new_player_brightness_low) {
                brightnessIcon
                        .setBackgroundResource(R.drawable.ic_new_player_brightness_high);
                brightnessIcon.setTag(R.drawable.ic_new_player_brightness_high);
            }
        }
    }

    /**
     * Reports the saved file, flashes the bitmap with the move animation, asks the media scanner
     * to index it, and hides the thumbnail 200 ms later.
     */
    @Override
    public void onScreenshotSaved(String filePath, Bitmap bitmap) {
        try {
            String message = filePath;
            e.a.a.e_2.s(getContext(), "Saved to" + message).show();
            if (screenShotView != null) {
                screenShotView.setImageBitmap(bitmap);
                screenShotView.setVisibility(View.VISIBLE);
                screenShotView.startAnimation(moveAnimation);
            }
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(filePath));
            intent.setData(contentUri);
            getContext().sendBroadcast(intent);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (screenShotView != null) {
                        screenShotView.setVisibility(View.GONE);
                    }
                }
            }, 200);
        } catch (Exception e) {
        }
    }

    /**
     * Despite its name this only drives the banner ad: a visible call loads an ad when none is
     * loaded and shows the container, any other value hides it, and a closed ad stays closed.
     */
    @Override
    public void setControlsVisibility(int visibility) {
        try {
            if (adClosed) {
                closeAd();
                return;
            }
            if (adView != null) {
                if(adEnabled) {
                    if (visibility == View.VISIBLE) {
                        // The listener is attached right after loadAd and records the result in
                        // adLoaded and the view's tag, so later calls know whether to request
                        // again.
                        if (adLoaded == false) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                    super.onAdFailedToLoad(adError);
                                    adLoaded = false;
                                    if (adView != null) {
                                        adView.setTag(false);
                                    }
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    adLoaded = true;
                                    if (adView != null) {
                                        adView.setTag(true);
                                    }

                                }
                            });
                        } else {
                            if (adView != null) {
                                adView.d();
                            }
                        }
                    } else {
                        if (adView != null && adView.isActivated()) {
                            adView.c();
                        }
                    }
                    adContainer.setVisibility(visibility);
                } else {
                    adContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showControls() {
        controller.show();
    }

    /**
     * Shows name, duration, size, location, date and, when it can be read, resolution of the given
     * item in a light-themed list dialog.
     */
    public void showFileProperties(Activity activity, VideoFileInfo videoItem) {
        ArrayList<KeyValueModel> keyValueModels = new ArrayList<>();
        keyValueModels.add(new KeyValueModel(activity.getResources().getString(R.string.File_name), videoItem.file_name));
        keyValueModels.add(new KeyValueModel(activity.getResources().getString(R.string.duration), "" + videoItem.getFile_duration()));
        keyValueModels.add(new KeyValueModel(activity.getResources().getString(R.string.File_size), "" + videoItem.getStringSizeLengthFile()));
        keyValueModels.add(new KeyValueModel(activity.getResources().getString(R.string.location), videoItem.fileLocation));
        keyValueModels.add(new KeyValueModel(activity.getResources().getString(R.string.Date), videoItem.getCreatedDateFormat()));
        Point videoResolution = AppUtils.getVideoResolution(activity, videoItem.file_path);
        if (videoResolution != null) {
            keyValueModels.add(new KeyValueModel(activity.getResources().getString(R.string.resolution), ResolutionUtils.toLabel(videoResolution)));
        }
        new MaterialDialog.Builder(activity).z(R.string.properties).theme(Theme.LIGHT).u(R.string.ok).t(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        }).adapter(new KeyValueAdapter(keyValueModels, false),
                null)
                .c()
                .show();
    }

    /**
     * Receives the online search result, attaches it to the player and saves it under the current
     * item's path-hash key; failures are ignored.
     */
    @Override
    public void onSubtitleSelected(String path) {
        if (path != null) {
            try {
                if (subtitleView != null) {
                    subtitleView.setPlayer(videoView);
                    subtitleView.setSubtitleSource(path, "application/x-subrip");
                }
                String keyname = "" + playlistViewModel.getVideoList().get(currentIndex).file_path.hashCode();

                PreferenceUtils.putString(Objects.requireNonNull(getContext()), keyname, path);
                Log.d("subtitlePath", path);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Closes the brightness, equalizer, speed and other popups and hides the controls before
     * entering picture-in-picture, so none of them appears in the small window; failure shows a
     * message.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void enterPictureInPicture(Activity activity) {
        dismissBrightnessDialog();
        dismissEqualizerDialog();
        PlaybackSpeedDialog.dismissSpeedDialog(activity);
        PlaybackSpeedDialog.updateDialogLayout(activity);
        PlayerWindowUtils.dismissPopups(activity);
        try {
            if (controller != null) {
                controller.hideControls();
            }

            Rational rational = new Rational(2460, 1500);
            PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
            PictureInPictureParams params = builder.setAspectRatio(rational).build();
            if (activity != null) {
                activity.enterPictureInPictureMode(params);
            }
        } catch (Exception ex) {
            e.a.a.e_2.s(getContext(), "This device does not support PIP mode.").show();
        }
    }

    @Override
    public void onTransformChanged(Matrix matrix) {
        videoView.setTransform(matrix);
        videoView.invalidate();
    }

    /**
     * Replaces the surface child with a new full-size, centred IjkVideoView and hands it to the
     * controller. It needs surfaceContainer and controller from onCreateView, so it must not run
     * earlier.
     */
    @SuppressLint("ResourceAsColor")
    public void setupVideoView() {
        if (surfaceContainer.getChildCount() > 0) {
            surfaceContainer.removeAllViews();
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        videoView = new IjkVideoView(getContext());
        controller.setOnPlayStateListener(this);
        controller.setEqualizer(this);
        ((IjkPlayerControllerView) controller).textureView = videoView;
        ((IjkPlayerControllerView) controller).setComingFromPrivate(privateMode);
        bindPlayerController();
        surfaceContainer.addView(videoView, layoutParams);
    }

    /**
     * Captures the frame at the current position of the current item with ScreenshotTask; the
     * result arrives in onScreenshotSaved.
     */
    public void takeScreenshot() {
        try {
            if (videoView != null) {
                long currentPosition = videoView.getCurrentPosition();
                if (playlistViewModel != null && playlistViewModel.getVideoList() != null && currentIndex < playlistViewModel.getVideoList().size() && playlistViewModel.getVideoList().get(currentIndex) != null) {
                    currentVideoPath = playlistViewModel.getVideoList().get(currentIndex).file_path;
                    VideoFileInfo videoItem = playlistViewModel.getVideoList().get(currentIndex);
                    if (videoItem == null) {
                        return;
                    }
                    new ScreenshotTask(getActivity(), this, videoItem, currentPosition, privateMode).execute();
                }
            }
        } catch (Exception e) {
            CrashReporter.logException(new Throwable("Screenshots Crash", e));
        }
    }

    @Override
    public void onControlsHidden() {
        PlayerWindowUtils.hideNavigation(getActivity());
        if (controller != null) {
            controller.hideControls();
        }
    }

    @Override
    public void onBrightnessScroll(float sign) {
        adjustBrightness(sign);
    }

    /**
     * Expanding the panel also makes holder_list visible; collapsing leaves it as is.
     */
    public void togglePlaylistPanel() {
        if (slidingPanel != null) {
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                rootView.findViewById(R.id.holder_list).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shifts brightness by the swipe distance as a share of screen width: on a 1080-pixel screen a
     * distance of 216 adds 0.2, so a base of 0.5 gives progress 70 and brightness 0.7.
     * savedBrightness is not changed here, so each call is measured from the stored base.
     */
    public void adjustBrightness(float distanceX) {
        Activity activity = getActivity();
        float sign = distanceX / displayMetrics.widthPixels;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        int progress = (int) ((savedBrightness + sign) * 100);

        // Results are clamped the same way as in onBrightnessProgressChanged: 1 at or above 100,
        // 0.01 at or below 0.
        if (progress >= 100) {
            showBrightnessOverlay(100);
            lp.screenBrightness = 1;
            activity.getWindow().setAttributes(lp);
        } else if (progress < 0 || progress == 0) {
            showBrightnessOverlay(0);
            lp.screenBrightness = 0.01f;
            activity.getWindow().setAttributes(lp);
        } else {
            showBrightnessOverlay(progress);
            lp.screenBrightness = savedBrightness + sign;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Shows the forward or backward seek label with the second count and hides both labels 700 ms
     * later.
     */
    @Override
    public void showSeekFeedback(boolean forward, int secs) {
        if (forward) {
            rootView.findViewById(R.id.anim_next).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.next_textview)).setText(secs + " Seconds");
        } else {
            rootView.findViewById(R.id.anim_prev).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.prev_textview)).setText(secs + " Seconds");
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.findViewById(R.id.anim_next).setVisibility(View.GONE);
                rootView.findViewById(R.id.anim_prev).setVisibility(View.GONE);
            }
        }, 700);
    }

    /**
     * Screen metrics are loaded here because adjustBrightness divides by their width, and the
     * saved brightness is applied before the playlist adapter is attached.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        videoList = ExoPlayerDataHolder.getVideoList();
        PreferenceUtils.softwareDecoderEnabled = softwareDecoder;
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        restoreBrightness();
        setHasOptionsMenu(true);
        listRecycler.setAdapter(new VideoListAdapter(videoList, listener, 1));
    }

    /**
     * Request code 239 leads to onVideoRemoved; every result also sets
     * ResumeFlags.fromActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        ResumeFlags.fromActivityResult = true;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 239) {
            onVideoRemoved();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Fails fast unless the host implements PlayerCallback, since name, volume and list events are
     * sent through it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof PlayerCallback)) {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
        listener = (PlayerCallback) context;
    }

    /**
     * Takes the window's current brightness as the new swipe base and saves it, then closes the
     * overlay.
     */
    @Override
    public void onBrightnessChanged() {
        try {
            savedBrightness = getActivity().getWindow().getAttributes().screenBrightness;
            PreferenceUtils.putFloat(getContext(), "SCREEN_BRIGHTNESS", savedBrightness);
            dismissBrightnessDialog();
        } catch (Exception e) {
        }
    }

    /**
     * The controller is told the new orientation and the speed dialog re-lays itself out for it.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (controller != null && controller instanceof IjkPlayerControllerView) {
            ((IjkPlayerControllerView) controller).savedRotation = newConfig.orientation;
        }
        PlaybackSpeedDialog.updateDialogLayout(getActivity());
    }

    /**
     * Reads the start index, offset and private flag from the arguments, reads repeat-one, probes
     * audio effects and starts listening for battery changes before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentIndex = getArguments().getInt("ARG_COLUMN_POSTION");
            startDuration = getArguments().getLong("ARG_COLUMN_DURATION");
            privateMode = getArguments().getBoolean("ARG_COLUMN_PRIVATE", false);
            videoList = ExoPlayerDataHolder.getVideoList();
        }
        softwareDecoder = true;
        loopOne = PlayerPrefs.isRepeatOne(getContext());
        detectAudioEffects();
        registerBatteryReceiver();
    }

    /**
     * subtitleMenuItem's check mark shows whether subtitles are disabled, and the gesture item is
     * always hidden in this player.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if (getActivity() != null) {
            try {
                getActivity().getMenuInflater().inflate(R.menu.menu_video_view, menu);
            } catch (Exception e) {
                CrashReporter.logException(new Throwable("IJK Player BIG Issue ", e));
            }
        }
        subtitleMenuItem = menu.findItem(R.id.action_disable_subtitle_ijk);

        if (subtitleMenuItem != null) {
            subtitleMenuItem.setChecked(subtitleDisabled);
        }
        MenuItem gestureMenuItem = menu.findItem(R.id.action_disable_gesture);
        if (gestureMenuItem != null) {
            gestureMenuItem.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Finds the views, connects the playlist to the view model, restores subtitle style, creates
     * the first video view and makes the subtitle draggable; ads are set up only when CastUtils
     * allows them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_fenster_video, container, false);

        surfaceContainer = rootView.findViewById(R.id.mx_surface_container);
        playerImageView = rootView.findViewById(R.id.imageView);

        subtitleView = rootView.findViewById(R.id.subs_box);
        subtitleView.setShadowLayer(5, 2, 2, Color.BLACK);

        // The controller view is used through the PlayerControlsListener interface; setupVideoView
        // later casts it to IjkPlayerControllerView.
        controller = (PlayerControlsListener) rootView.findViewById(R.id.play_video_controller);
        screenShotView = rootView.findViewById(R.id.screenShotIJK);
        loadingView = rootView.findViewById(R.id.play_video_loading);

        slidingPanel = rootView.findViewById(R.id.sliding_layout);
        listRecycler = rootView.findViewById(R.id.list);

        adContainer = rootView.findViewById(R.id.adViewContainer);
        adContainerFrame = rootView.findViewById(R.id.adViewContainerFrame);
        closeAdButton = rootView.findViewById(R.id.cancelAd);

        // The view model list comes from the same holder as videoList, so both use the same
        // indexes.
        playlistViewModel = ViewModelProviders.of(this).get(PlaylistViewModel.class);
        playlistViewModel.setVideoList(ExoPlayerDataHolder.getVideoList());

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        listRecycler.setLayoutManager(manager);
        moveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.move);
        moveAnimation.setAnimationListener(this);

        rootView.findViewById(R.id.imageButtonListHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        rootView.findViewById(R.id.close_list_layer_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        // Size and color are applied only when a color has been saved; with color id 0 the
        // subtitle view keeps its own defaults.
        if (getContext() != null) {
            float subtitleTextSize = PreferenceUtils.getFloat(getContext(), "SUBTITLE_SIZE", 15F);
            int colorId = PreferenceUtils.getInt(getContext(), "SUBTITLE_COLOR");
            if (colorId != 0) {
                int subtitleColor = ContextCompat.getColor(getContext(), colorId);
                if (subtitleView != null) {
                    subtitleView.setSubtitleTextSize(subtitleTextSize);
                    subtitleView.setSubtitleTextColor(subtitleColor);
                }
            }
        }
        // Must run after controller and surfaceContainer are assigned above, since it uses both.
        setupVideoView();
        videoView.setOnScaleChangeListener(new VideoScaleListener() {
            @Override
            public void onScaleChanged(float scale) {

            }
        });

        // The fragment is the drag callback, so subtitle moves are reported to onPositionChanged.
        draggableSubtitle = new DraggableView.Builder<>(subtitleView).setMode(DraggableView.Mode.NON_STICKY).setTouchEnabled(true).setCallback(this).build();
        adEnabled = CastUtils.isPlayerBannerEnabled(getContext());

        if(CastUtils.isAdEnabled(getContext())) {
            setupAdViews();
        }

        return rootView;

    }

    /**
     * The player and the audio effects are released and the battery receiver registered in
     * onCreate is removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.a();
        }
        if (videoView != null) {
            videoView.release();
        }
        if (equalizer != null) {
            equalizer.release();
        }
        if (bassBoost != null) {
            bassBoost.release();
        }
        if (virtualizer != null) {
            virtualizer.release();
        }
        if(batteryReceiver!=null) {
            getContext().unregisterReceiver(batteryReceiver);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Handles menu actions; properties, mirror, FAQ, feedback, decoder and queue return true, the
     * rest fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            closeActivity();
        } else if (i == R.id.properties) {
            // A negative index is clamped to 0 before the bounds check, so properties show the
            // first item.
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            if (videoList != null && videoList.size() > currentIndex && currentIndex > -1) {
                showFileProperties(getActivity(), videoList.get(currentIndex));
            }
            return true;
        } else if (i == R.id.mirror_IKJ) {
            if (videoView != null) {
                // Mirroring is a horizontal scale of -1 on the view and is saved as a preference;
                // setAspectRatio resets the scale to 1.
                if (videoView.getScaleX() == 1) {
                    videoView.setScaleX(-1.0f);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        item.setIcon(R.drawable.ic_new_player_icon_mirror_selected);
                    }
                    PreferenceUtils.putBoolean(getContext(), "IS_VIDEO_MIRROR_ENABLE", true);
                } else {
                    videoView.setScaleX(1);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        item.setIcon(R.drawable.ic_new_player_icon_mirror_left);
                    }
                    PreferenceUtils.putBoolean(getContext(), "IS_VIDEO_MIRROR_ENABLE", false);
                }
                controller.hideControls();
            }
            return true;
        } else if (i == R.id.faq) {
            PlayerMenuUtils.openFaq(getActivity());
            return true;
        } else if (i == R.id.feedback) {
            PlayerMenuUtils.sendFeedback(getActivity(), AppUtils.feedbackTag, null);
            return true;
        } else if (i == R.id.decoder) {
            PlayerMenuUtils.showDecoderDialog(getActivity(), this, softwareDecoder);
            return true;
        } else if (i == R.id.action_brightness) {
            AnalyticsUtils.logCategoryEvent(getContext(), "AllVideos_Brightness", "AllVideos_Brightness", "AllVideos_Brightness");
            PlaybackSpeedDialog.showBrightnessDialog(getActivity(), this);
        } else if (i == R.id.screen_shot_ijk) {
            AnalyticsUtils.logCategoryEvent(getContext(), "AllVideos_Screenshot", "AllVideos_Screenshot", "AllVideos_Screenshot");
            takeScreenshot();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 200);
        } else if (i == R.id.sleep_mode) {
            showSleepTimer();
            if (controller != null) {
                controller.hideControls();
            }
        } else if (i == R.id.action_show_queue) {
            AnalyticsUtils.logCategoryEvent(getContext(), "AllVideos_Playlist", "AllVideos_Playlist", "AllVideos_Playlist");
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                rootView.findViewById(R.id.holder_list).setVisibility(View.VISIBLE);
            }
            return true;
        } else if (i == R.id.offlineSubtitleIjk) {
            AnalyticsUtils.logCategoryEvent(getContext(), "AllVideos_Subtitle", "Offline", "Offline");
            openOfflineSubtitle();
        } else if (i == R.id.onlineSubtitleIjk) {
            AnalyticsUtils.logCategoryEvent(getContext(), "AllVideos_Subtitle", "Online", "Online");
            if (!isNetworkAvailable()) {
                Toast toast = e.a.a.e_2.k(getContext(), "Internet is not available, please connect the internet", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            } else {
                openOnlineSubtitle();
            }
        } else if (i == R.id.customizeSubtitleIjk) {
            showSubtitleCustomization(getContext());
        } else if (i == R.id.subtitle_customization_ijk) {
            showSubtitleCustomization(getContext());
        } else if (i == R.id.dualAudio) {
            showTrackDialog();
        } else if (i == R.id.action_disable_subtitle_ijk) {
            AnalyticsUtils.logCategoryEvent(getContext(), "AllVideos_Subtitle", "Off", "Off");
            // The new disabled state is the opposite of the current check mark, and the mark is
            // then set to match.
            subtitleDisabled = !item.isChecked();

            if (subtitleDisabled) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
            }
            item.setChecked(subtitleDisabled);
        } else if (i == R.id.equalizerIJK) {
            updateEqualizerState();
            if (controller != null && controller instanceof IjkPlayerControllerView) {
                showEqualizer(((IjkPlayerControllerView) controller).equalizerButton);
            } else {
                showEqualizer(null);
            }
            AnalyticsUtils.logScreenEvent(getContext(),"IJKPLAYERSCREEN", "CLICKED","EQZ");
        } else if (i == R.id.action_share) {
            shareVideo();
        } else if (i == R.id.loopone) {
            AnalyticsUtils.logCategoryEvent(getContext(), "AllVideo_Repeat_mode", "Repeat_One", "Repeat_One");
            // Repeat-one is stored through PlayerPrefs and in loopOne.
            if (item.isChecked()) {
                PlayerPrefs.setRepeatOne(getContext(), false);
                item.setChecked(false);
                loopOne = false;
            } else {
                PlayerPrefs.setRepeatOne(getContext(), true);
                item.setChecked(true);
                loopOne = true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * startDuration is overwritten with whatever getDuration returns at pause time.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            startDuration = videoView.getDuration();
        }
    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onPositionChanged(View view) {

    }

    /**
     * The screenshot action is hidden whenever AppUtils reports screenshots blocked, and shown
     * otherwise.
     */
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem shot = menu.findItem(R.id.screen_shot_ijk);
        if (shot != null) shot.setVisible(!AppUtils.isScreenshotBlocked());
    }

    /**
     * Maps each band bar straight to equalizer band 0 to 4 and sets level minBandLevel + progress;
     * with a minimum of -1500 a progress of 2000 gives 500.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (equalizer == null) {
            return;
        }
        if (seekBar.getId() == R.id.sheekbar60Hz) {
            try {
                equalizer.setBandLevel((short) (0), (short) (minBandLevel + progress));
            } catch (Exception e) {
            }
        }
        if (seekBar.getId() == R.id.sheekbar230Hz) {
            try {
                equalizer.setBandLevel((short) (1), (short) (minBandLevel + progress));
            } catch (Exception e) {
            }
        }
        if (seekBar.getId() == R.id.sheekbar910Hz) {
            try {
                equalizer.setBandLevel((short) (2), (short) (minBandLevel + progress));
            } catch (Exception e) {
                Log.d("#QW", "seekbar error" + e.toString());
            }
        }
        if (seekBar.getId() == R.id.sheekbar3600Hz) {
            try {
                equalizer.setBandLevel((short) (3), (short) (minBandLevel + progress));
            } catch (Exception e) {
            }
        }
        if (seekBar.getId() == R.id.sheekbar14000Hz) {
            try {
                equalizer.setBandLevel((short) (4), (short) (minBandLevel + progress));
            } catch (Exception e) {
            }
        }
        // Progress is always saved, but only user changes switch the preset strip to custom, so
        // programmatic updates keep a preset selected.
        saveBandLevel(seekBar.getId(), progress);
        if (fromUser) {
            resetEqualizerToCustom();
        }
    }

    /**
     * Immersive mode is reapplied and the list reloaded from the holder on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        videoList = ExoPlayerDataHolder.getVideoList();
    }

    /**
     * Playback follows the fragment's start and stop; it needs videoView, which onCreateView
     * creates.
     */
    @Override
    public void onStart() {
        super.onStart();
        videoView.start();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStop() {
        super.onStop();
        videoView.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Applies the tapped preset and copies its band levels into the bars and MyApplication, then
     * scrolls the strip. Tag ids are preset numbers, and the id is also saved as the selected
     * preset with its name.
     */
    @Override
    public void onTagClick(TagItem tag, int position) {
        try {
            // An id of 101 is not passed to usePreset; any other id is parsed as the preset
            // number.
            if (!("101".equalsIgnoreCase(tag.id))) {
                equalizer.usePreset(Short.parseShort(tag.id));
            }
            if (getContext() != null) {
                PreferenceUtils.putString(getContext(), "equilizer_selected_reverb", presetNames.get(Integer.parseInt(tag.id)));
                PreferenceUtils.putInt(getContext(), "eqz_select_band", Integer.parseInt(tag.id));
            }
            short numberOfBands = equalizer.getNumberOfBands();
            short[] eqParams = equalizer.getBandLevelRange();
            final short minEqualizer = eqParams[0];
            minBandLevel = minEqualizer;
            for (int i = 0; i < numberOfBands; i++) {
                // A band lookup below 0 falls back to the loop index, so each bar still gets a
                // level.
                short eqBand = equalizer.getBand(bandFrequencies[i]);
                if (eqBand < 0) {
                    eqBand = (short) i;
                }
                SeekBar seekBar = equalizerView.findViewById(bandSeekBarIds[i]);
                seekBar.setMax(eqParams[1] - eqParams[0]);
                seekBar.setProgress(equalizer.getBandLevel(eqBand) - minEqualizer);
                seekBar.setOnSeekBarChangeListener(this);
                saveBandLevel(bandSeekBarIds[i], equalizer.getBandLevel(eqBand) - minEqualizer);
            }
            // currentItem is half the visible span, such as 2 when items 0 to 4 are visible, and
            // the strip is scrolled two past the tapped position.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) presetsRecycler.getLayoutManager();
            int lastItem = linearLayoutManager.findLastVisibleItemPosition();
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            int currentItem = (lastItem - firstItem) / 2;
            presetsRecycler.smoothScrollToPosition(position + 2);
            presetsRecycler.setScrollY(currentItem + 2);
        } catch (Exception e) {
        }
    }

    /**
     * Returning false leaves the touch to the seek bar; this only switches the presets to custom
     * first.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        resetEqualizerToCustom();
        return false;
    }

    /**
     * Binds the controller again for the current view; setupVideoView already did this, so the
     * listeners are only set a second time.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindPlayerController();
    }

    /**
     * Shows the sleep dialog with the saved minutes; the bar's progress is the minute count, and
     * OK starts or disables the timer.
     */
    public void showSleepDialog(Context context) {
        sleepMinutes = PreferenceUtils.getInt(context, "SLEEP_TIME");
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.sleep, null);
        builder.setView(view);
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        // This dialog is stored in the shared dialog field, which is why the OK and reset handlers
        // close it with dismissEqualizerDialog.
        dialog = builder.create();
        dialog.show();
        sleepSeekBar = view.findViewById(R.id.sleep_sheekbar);
        sleepMinuteText = view.findViewById(R.id.sleep_min);
        resetButton = view.findViewById(R.id.reset);
        cancelButton = view.findViewById(R.id.cancel);
        okButton = view.findViewById(R.id.ok);
        sleepTimerLabel = view.findViewById(R.id.sleepT);
        sleepValueText = view.findViewById(R.id.sleep_min);
        sleepDetailsLayout = view.findViewById(R.id.linearLayout);
        sleepSeekBar.setProgress(PathHelper.defaultProgress);
        sleepValueText.setText("0");
        sleepSeekBar.setProgress(sleepMinutes);
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setAttributes(lWindowParams);
        dialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelibrary.R.drawable.custom_border);
        if (sleepMinutes != 0) {
            sleepSeekBar.setProgress(sleepMinutes);
            sleepMinuteText.setText(String.valueOf(sleepMinutes));
            sleepTimerLabel.setVisibility(View.GONE);
            sleepDetailsLayout.setVisibility(View.VISIBLE);
        }

        sleepSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sleepMinutes = 0;
                sleepMinutes = progress;
                sleepMinutes = seekBar.getProgress();

                if (progress == 0) {
                    sleepTimerLabel.setVisibility(View.VISIBLE);
                    sleepDetailsLayout.setVisibility(View.GONE);
                } else {
                    sleepTimerLabel.setVisibility(View.GONE);
                    sleepDetailsLayout.setVisibility(View.VISIBLE);
                    sleepMinuteText.setText(String.valueOf(progress));
                    sleepSeekBar.setProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AnalyticsUtils.logCategoryEvent(getContext(), "AllVideos_Threedots_Sleeptimer", "Enable", "Enable");

                // Zero minutes initialises the timer and starts it with 0, reported as disabled;
                // any other value starts it in milliseconds.
                if (sleepMinutes == 0) {
                    dismissEqualizerDialog();
                    e.a.a.e_2.j(getContext(), getContext().getResources().getString(R.string.disabled_sleep_time)).show();
                    IjkPlayerControllerView.sleepTimer.init(getContext());
                    IjkPlayerControllerView.sleepTimer.startSleepTimer(sleepMinutes);
                } else {
                    dismissEqualizerDialog();
                    // Minutes are converted to milliseconds: 15 minutes gives 15 * 60 * 1000 =
                    // 900000.
                    IjkPlayerControllerView.sleepTimer.startSleepTimer(sleepMinutes * 60 * 1000);
                    e.a.a.e_2.s(getContext(),
                            getContext().getResources().getString(R.string.sleeps)
                                    + " " + sleepMinutes + " " +
                                    getContext().getResources().getString(R.string.minute)).show();
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.logCategoryEvent(getContext(), "AllVideos_Threedots_Sleeptimer", "Disable", "Disable");
                IjkPlayerControllerView.sleepTimer.cancelSleepTimer();
                dismissEqualizerDialog();
                e.a.a.e_2.s(getContext(), getContext().getResources().getString(R.string.sleep_times_has_disabled)).show();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });
    }

    public void dismissBrightnessDialog() {
        try {
            if (brightnessDialog != null && brightnessDialog.isShowing()) {
                brightnessDialog.dismiss();
            }
        } catch (Exception e) {
            CrashReporter.logException(new Throwable("Brightness dialog dismiss error", e));
        }
    }

    /**
     * Resets both scales to 1 before the new ratio, which also clears mirroring.
     */
    @Override
    public void setAspectRatio(int aspectRatio) {
        videoView.setScaleX(1.0f);
        videoView.setScaleY(1.0f);
        videoView.setAspectRatio(aspectRatio);
    }

    /**
     * The first error replays the current file with the other decode mode; after that the activity
     * handles it (when it is a VideoPlayerActivity) and the error is logged.
     */
    @Override
    public void onPlayerError(int what, String errorMessage) {
        ResumeFlags.fromActivityResult = false;
        if (retryCount > 0) {
            replayCurrent();
        } else {
            String currentFile = "";
            FragmentActivity activity = getActivity();
            if (activity instanceof VideoPlayerActivity) {
                currentFile = ((VideoPlayerActivity) activity).currentVideoName;
                ((VideoPlayerActivity) activity).handlePlayerError(what, errorMessage, this);
            }
            CrashReporter.logException(new Throwable(currentFile + " Media Player Error " + what + "  -  "));
        }
    }

    @Override
    public void onCompletion() {
        if (AppUtils.isActivityAlive(getActivity())) {
            playNext();
        }
    }

    /**
     * A portrait argument requests landscape unless the screen already is landscape; a landscape
     * argument requests portrait unless already portrait; any other value goes back to the sensor.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        Configuration configuration = getActivity().getResources().getConfiguration();
        int newOrientation = configuration.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (newOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (newOrientation != Configuration.ORIENTATION_PORTRAIT) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Returns null before a player exists, so buildAudioTrackList then lists only None and Auto.
     */
    public ITrackInfo[] getTrackInfos() {
        if (videoView.getIjkMediaPlayer() == null) return null;
        return videoView.getIjkMediaPlayer().getTrackInfo();
    }

    @Override
    public void onNoOp() {
        noOpAction();
    }

    @Override
    public void onBrightnessDialogRequested() {
        PlaybackSpeedDialog.showBrightnessDialog(getActivity(), this);
        if (controller != null) {
            controller.hideControls();
        }
    }

    /**
     * From API 21 the navigation and status bars are hidden in immersive mode.
     */
    protected void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    public void updateEqualizerState() {
    }

    @Override
    public void onAudioTrackChanged(int currentAudioTrack) {
        selectedAudioTrack = currentAudioTrack;
    }

    /**
     * True only when an active network exists and reports connected; needs an attached context.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) Objects.requireNonNull(getContext()).getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Implemented by the host activity and checked in onAttach; receives name, volume and
     * orientation events from the fragment.
     */
    public interface PlayerCallback {
        void onFileNameChanged(String name);

        void onVolumeChanged(int currentVolume);

        void onOrientationChanged(int orientation);
    }
}
