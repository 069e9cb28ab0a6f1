/*
 * Drives the full-screen now-playing player. It inflates one of seven theme layouts and binds the
 * transport buttons, seek bar, volume bar, album-art pagers and a draggable queue list to the
 * static MusicUtils.sService, keeping them current through a broadcast receiver and a
 * self-rescheduling progress handler. Queue edits coming back from the list adapter (move,
 * swipe-remove, lock, trash) are applied to the NowPlayingCursor and then pushed into the adapter
 * and pagers. Lyrics are read from a local database first; if none are stored, LyricsActivity is
 * launched, and its result under request code 900 passes a gate of free-use counter, premium
 * status and remote-config ad flows before showLyricsFromIntent displays and saves the text. Views
 * are looked up in onCreateView, but the cursor, pagers and transport listeners are only bound in
 * onActivityCreated, so code touching those must run after it.
 */
package com.ixrovel.music.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.example.game_lib.UnityRewardedVideoAdManager;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback;
import com.velvodor.fenster.helper.Utils;
import com.ixrovel.themelibrary.FullScreenNativeAdUtils;
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer;
import com.zenlalin.core_pulgin.UnityAdsUtilsKt;
import com.ixrovel.HiderListener;
import com.ixrovel.SavePlaylistFragment;
import com.ixrovel.SleepTimerUtils;
import com.ixrovel.adapter.ImagePagerAdapter;
import com.ixrovel.adapter.ImagePagerAdapter2;
import com.ixrovel.adapter.RecyclerListDragSwipeAdapter;
import com.ixrovel.adapter.TrackAdapter;
import com.ixrovel.asynctask.FetchNowPlayingModelMusic;
import com.ixrovel.asynctask.FetchSavedNowPlayingModel;
import com.ixrovel.edit.ImageSongListDataHolder;
import com.ixrovel.helper.SimpleItemTouchHelperCallback;
import com.ixrovel.intrface.PlaylistItemClickListener;
import com.ixrovel.intrface.RecyclerItemClickListener;
import com.ixrovel.intrface.RecyclerItemListener;
import com.ixrovel.lyrics.LyricsActivity;
import com.ixrovel.lyrics.LyricsVisibilityListener;
import com.ixrovel.model.NowPlayingQueueModel;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.R;
import com.ixrovel.music.RepeatingImageButton;
import com.ixrovel.music.videoplayer.PrivateVideoActivity;
import com.ixrovel.music.ytubesearch.WebViewActivity;
import com.ixrovel.privatefolder.MoveMusicAsyncTaskForR;
import com.ixrovel.privatefolder.MoveMusicAsyntask;
import com.ixrovel.privatefolder.MusicModel;
import com.ixrovel.slidinguppanel.SlidingUpPanelLayout;
import com.ixrovel.themelibrary.AllowFolderBottomSheet;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.BroadcastUtils;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.IMovedFilelistener;
import com.ixrovel.themelibrary.InterstitialAdUtils;
import com.ixrovel.themelibrary.RateUs;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UnityInterstitialAdsManager;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.lyricsdb.LyricsDB;
import com.ixrovel.themelibrary.lyricsdb.LyricsDao;
import com.ixrovel.themelibrary.lyricsdb.LyricsModal;
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel;
import com.ixrovel.themelibrary.model.PremiumThresholdModal;
import com.ixrovel.themelibrary.palette.OnExtractColorFromBitmap;
import com.ixrovel.themelibrary.ui.AppProgressDialog;
import com.ixrovel.themelibrary.volume.VolumeDialog;
import com.ixrovel.trash.MoveMusicInTrash;
import com.ixrovel.utils.AppUtils;
import com.ixrovel.utils.ConstantStrings;
import com.ixrovel.utils.LyricsDbHolder;
import com.ixrovel.utils.NowPlayingCursor;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;

/**
 * Implements the adapter, lyrics, playlist, hider and file-move callback interfaces itself, so the
 * queue adapter, async tasks and the playback service (through setPlayerCallback) call straight
 * back into this fragment's methods.
 */
public class SlidePlayerFragment extends Fragment implements
        MusicUtils.Defs, View.OnLongClickListener,
        RecyclerItemClickListener, RecyclerItemListener,
        FetchSavedNowPlayingModel,
        LyricsVisibilityListener, PlaylistItemClickListener, TrackAdapter.NotifyPlaylistData,
        MusicUtils.UpdatePlaylistListener, RecyclerListDragSwipeAdapter.NowPlayListener, HiderListener,
        IMovedFilelistener {

    /**
     * Lyrics-panel views are public, and showLyricsFromIntent looks several of them up again from
     * rootView, so the fields always point at views of the currently inflated layout.
     */
    public View lyricsLayout;
    public EditText editText;
    public TextView albumTitleView;
    public View secondaryView;
    private RecyclerView songList;
    private View doneButton;
    private ViewPager albumPager;
    private ViewPager2 albumPager2;
    /**
     * Player theme number read from ThemeUtils in onCreateView. It selects the layout and drives
     * the icon, tint, gradient and menu-icon branches throughout the class.
     */
    public int themeIndex;
    private ImageView exitLyricsIcon;
    ImageView lyricsIcon;
    private ImageButton playButton;
    private ImageButton repeatButton;
    private View rootView;
    FrameLayout adViewContainer;
    /**
     * Background looper thread started in onActivityCreated and ended through quitLooper in
     * onDestroy.
     */
    private Worker albumArtWorker;

    // Time updates
    private boolean stopped;
    /**
     * Track length in milliseconds as last read from the service. The seek bar and progress ratio
     * divide by it, and a value of zero or below makes updateProgressUi show --:-- instead of a
     * time.
     */
    private long duration;
    /**
     * Start position captured on the first repeat of a held prev or next button. Later repeats
     * offset from this value rather than from the live position, so the jump keeps growing with
     * hold time.
     */
    private long playbackPosition = 0L;
    /**
     * Throttle marker shared by two paths: the seek bar stores elapsedRealtime here, while held
     * prev/next stores the last scaled delta. Both paths reset it to zero when a new gesture
     * starts.
     */
    private long lastSeekTime;
    private ImagePagerAdapter pagerAdapter;
    private ImagePagerAdapter2 pagerAdapter2;
    /**
     * Map taken from ImageSongListDataHolder in onCreateView, or a new empty map, and handed to
     * both the queue adapter and the album pager adapter.
     */
    private HashMap imageSongMap;
    private LinearLayout dragView;

    /**
     * Song id resolved by the last loadLyrics call; saveLyrics uses it when that lookup came from
     * a queue-row cursor rather than from the playing song.
     */
    private long lyricsSongId;
    /**
     * Database result written on the background side of loadLyrics and read in its onPostExecute
     * on the main side.
     */
    private LyricsModal lyricsModal;

    /**
     * Maps the 0..1000 seek bar onto the track: target = duration * progress / 1000, so progress
     * 250 on a 240,000 ms track seeks to 60,000 ms.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {

            // Only user touches seek the player
            if (fromUser && MusicUtils.sService != null) {
                long now = SystemClock.elapsedRealtime();
                // Sends at most one seek per 250 ms of real time while the thumb moves; positions
                // in between are dropped, which keeps the service from receiving a seek for every
                // pixel.
                if ((now - lastSeekTime) > 250) {
                    lastSeekTime = now;
                    pendingSeekPosition = (duration * progress) / 1000;

                    try {
                        MusicUtils.sService.seek(pendingSeekPosition);
                    } catch (Exception e) {
                        // do nothing
                    }

                    // While the user is dragging, keep the position stable
                    if (!seeking) {
                        // Outside a drag, such as a key press on the bar, the display is refreshed
                        // at once and the pending value cleared, so the next tick reads the
                        // service position again.
                        updateProgressUi();
                        pendingSeekPosition = -1;
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Zeroing the throttle marker lets the first move of a new drag seek immediately; the
            // seeking flag keeps pendingSeekPosition on screen until the finger lifts.
            lastSeekTime = 0;
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Clearing the pending value hands the display back to the service position on the
            // next progress tick.
            pendingSeekPosition = -1;
            seeking = false;
        }
    };
    // Track Slider
    private ProgressBar progressBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    /**
     * Position shown instead of the service's while a seek or scrub is in flight; -1 means none,
     * and updateProgressUi treats any negative value the same way.
     */
    private long pendingSeekPosition = -1;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, onProgressChanged
     * leaves pendingSeekPosition in place.
     */
    private boolean seeking = false;
    // Button Click Listeners
    private View.OnClickListener shuffleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View button_view) {
            FirebaseAnalyticsUtils.logParamEvent(getContext(),"Audio_Suffle","Audio_Suffle","Audio_Suffle");


            toggleShuffle();
        }
    };
    private ImageButton shuffleButton;

    /**
     * Host activity set in onAttach and cleared in onDetach. Every use is null-checked, so calls
     * arriving after onDetach skip the toolbar changes.
     */
    private OnSlidePlayerFragmentInteractionListener interactionListener;
    /**
     * Created in setupSongList; onStartDrag hands dragged rows to it.
     */
    private ItemTouchHelper itemTouchHelper;
    // Update UI elements
    private final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The returned delay lines the next tick up with the next whole second while
                    // playing, or 500 ms while paused, so ticks stay aligned with the clock text.
                    long next = updateProgressUi();
                    scheduleProgressUpdate(next);
                    break;

                case 2:
                    try {
                        if (ThemeUtils.isActivityAlive(getActivity())) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(com.ixrovel.themelibrary.R.string.service_start_error_title)
                                    .setMessage(com.ixrovel.themelibrary.R.string.service_start_error_msg)
                                    .setPositiveButton(com.ixrovel.themelibrary.R.string.service_start_error_button,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int whichButton) {
                                                    getActivity().finish();
                                                }
                                            })
                                    .setCancelable(false)
                                    .show();
                        }
                    } catch (Throwable ignored) {

                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Set by onItemClick so the list does not jump when the user taps a row; scrollToCurrentSong
     * consumes it on its next call.
     */
    private boolean suppressScroll = false;
    public View exitView;
    /**
     * Records whether the last loadLyrics lookup used a row cursor; saveLyrics picks its song id
     * from this flag.
     */
    private boolean fromCursor;

    /**
     * Registered in onStart and unregistered in onStop, so the screen follows track and play-state
     * broadcasts only while the fragment is started.
     */
    private BroadcastReceiver musicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A track change re-reads names, duration and pager position, then restarts the
            // progress loop with a 1 ms delay so the new time appears at once.
            if (action.equals("com.android.music.metachanged")) {
                updateNowPlayingInfo();
                updatePlayPauseIcon();
                scheduleProgressUpdate(1);
            } else if (action.equals("com.android.music.playstatechanged")) {
                updatePlayPauseIcon();
            }

            // Both broadcasts rebind the queue rows, so rows that depend on the current track or
            // play state are redrawn.
            if (songAdapter != null) {
                songAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Second host interface cast in onAttach; its onClose is called after a delete, trash or lock
     * completes in onActivityResult.
     */
    private CloseMusicListener closeMusicListener;
    /**
     * Count of lyrics views granted so far, loaded from the LYRICS_CLICK_COUNT preference by
     * setupLyricsIcon and raised by showLyricsFromIntent. It is compared with the remote
     * free-click limit both to pick the icon and to decide whether lyrics are gated behind ads.
     */
    long lyricsClickCount;
    /**
     * Set through setColorListener; receives the main and dark palette colors extracted from album
     * art by either pager adapter.
     */
    private OnExtractColorFromBitmap colorExtractor;
    public View editLayout;
    /**
     * Lyrics text currently shown; saveLyrics persists whatever this field holds, including text
     * changed in edit mode.
     */
    private String lyrics;
    private TextView lyricsCopiedView;
    /**
     * Single-song lists built by onCursorShown and onCursorHidden. They must stay in place until a
     * permission result in onActivityResult resumes the pending move.
     */
    private ArrayList lockedMusicList;
    private ArrayList trashMusicList;
    /**
     * Set by onPlaylistAdded; action 1 in onPlaylistItemClick writes the chosen name into it, so
     * onPlaylistAdded has to run before that action.
     */
    MediaPlaylistDbModel playlistModel;
    public MusicUtils.UpdatePlaylistListener playlistListener;
    ArrayList selectedSongs;
    /**
     * The one loading spinner this fragment tracks; showProgressDialog replaces it and
     * dismissProgressDialog closes it.
     */
    private AppProgressDialog progressDialog;

    private LinearLayout sleepContainer;
    AlertDialog sleepDialog;
    /**
     * Minutes chosen on the sleep dialog's seek bar, seeded from the SLEEP_TIME preference; zero
     * means no timer.
     */
    public int sleepTimerMinutes;
    private TextView sleepTimeText, sleepMinutesText;
    private SeekBar sleepSeekBar;
    public View menuView;
    public View viewPagerContainer;
    private RecyclerListDragSwipeAdapter songAdapter;
    public View emptyView;
    private View editIcon;
    /**
     * Queue cursor built from the service in onActivityCreated. The list adapter, album pager,
     * lyrics lookup, sharing, video search and the copy button all read it, and queue moves and
     * removals change it in place.
     */
    private Cursor nowPlayingCursor;
    private RelativeLayout saveButton;
    private TextView queueTextView;
    public SlidingUpPanelLayout slidingPanel;


    /**
     * Flips to TRUE once removals leave the queue empty, just before removeQueueItem triggers a
     * back press.
     */
    public Boolean queueEmptied = Boolean.FALSE;
    /**
     * True for any player theme other than 0; set alongside themeIndex in onCreateView.
     */
    public boolean hasTheme = false;

    /**
     * Names the move a write-permission grant should resume: TRASH from onCursorHidden or LOCK
     * from onCursorShown.
     */
    public String pendingAction = "";
    /**
     * Used both in the lock dialog's title and as its confirm button text.
     */
    private String lockPrefix = "Lock ";
    private String moveMessage = "Videos will be moved in private folder. Only you can watch them.";
    /**
     * Action saved while the create-playlist screen is open; -1 means none, and request code 4 in
     * onActivityResult replays onPlaylistItemClick with it.
     */
    int pendingPlaylistAction = -1;


    /**
     * Attaches an empty arguments bundle; nothing in this class reads arguments back.
     */
    public static SlidePlayerFragment newInstance() {
        SlidePlayerFragment fragment = new SlidePlayerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rotates the service repeat mode 0 → 2 → 1 → 0, showing the matching toast at each step.
     * Entering mode 1 also turns shuffle off, while toggleShuffle moves repeat from 1 to 2 when
     * shuffle comes on, so these two controls never leave shuffle and repeat mode 1 on together.
     */
    private void cycleRepeatMode() {

        MediaPlaybackService mediaService = MusicUtils.sService;
        if (mediaService != null) {
            try {
                int mode = mediaService.getRepeatMode();
                if (mode == 0) {
                    FirebaseAnalyticsUtils.logParamEvent(getContext(), "Audio_RepeatAll", "Audio_RepeatAll", "Audio_RepeatAll");
                    MusicUtils.sService.setRepeatMode(2);
                    Utils.showNormalToast(getActivity(), com.ixrovel.themelibrary.R.string.repeat_all_notif);

                } else if (mode == 2) {
                    MusicUtils.sService.setRepeatMode(1);
                    if (MusicUtils.sService.getShuffleMode() != 0) {
                        MusicUtils.sService.setShuffleMode(0);
                        updateShuffleIcon();
                    }
                    FirebaseAnalyticsUtils.logParamEvent(getContext(), "Audio_RepeatCurrent", "Audio_RepeatCurrent",
                            "Audio_RepeatCurrent");
                    Utils.showNormalToast(getActivity(), com.ixrovel.themelibrary.R.string.repeat_current_notif);

                } else {
                    MusicUtils.sService.setRepeatMode(0);
                    Utils.showNormalToast(getActivity(), com.ixrovel.themelibrary.R.string.repeat_off_notif);
                }

                // Only the repeat icon is redrawn here; the shuffle icon was already refreshed
                // above in the branch that changed it.
                updateRepeatIcon();
            } catch (Exception ignored) {
            }
        }
    }

    private View.OnClickListener repeatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View button_view) {
            cycleRepeatMode();
        }
    };

    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View button_view) {
            FirebaseAnalyticsUtils.logParamEvent(getContext(),"Audio_Play","Audio_Play","Audio_Play");

            togglePlayPause();
        }
    };

    /**
     * Leaves lyrics and edit mode, restores the album view and toolbar, then applies the usual
     * previous-track rule.
     */
    private View.OnClickListener prevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View button_view) {
            MediaPlaybackService mediaService = MusicUtils.sService;
            if (mediaService != null) {
                try {

                    // Registers this fragment as the service's player callback before the track
                    // changes.
                    mediaService.setPlayerCallback(SlidePlayerFragment.this);

                    lyricsLayout.setVisibility(View.GONE);
                    exitView.setVisibility(View.GONE);

                    if (interactionListener != null) {
                        interactionListener.restoreToolbar();
                    }

                    editText.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    if (secondaryView != null) {
                        secondaryView.setVisibility(View.VISIBLE);
                    }
                    viewPagerContainer.setVisibility(View.VISIBLE);
                    if (menuView != null) {
                        menuView.setVisibility(View.VISIBLE);
                    }
                    albumTitleView.setVisibility(View.VISIBLE);

                    // Within the first 2000 ms the button goes to the previous track; later it
                    // restarts the current one. At 1,500 ms it changes track; at 10,000 ms it
                    // seeks to 0 and resumes play.
                    if (MusicUtils.sService.position() < 2000) {
                        MusicUtils.sService.prev();
                        if (albumPager != null) {
                            // Both pagers are moved to the new queue position and refreshed so the
                            // shown art matches the new track.
                            albumPager.setCurrentItem(MusicUtils.sService.getQueuePosition());
                            pagerAdapter.refreshSongIds();
                        }
                        if (albumPager2 != null) {
                            albumPager2.setCurrentItem(MusicUtils.sService.getQueuePosition());
                            if (pagerAdapter2 != null) {
                                pagerAdapter2.refresh();
                            }

                        }
                    } else {
                        MusicUtils.sService.seek(0);
                        MusicUtils.sService.play();
                    }
                } catch (Exception ignored) {

                }
            }
        }
    };

    /**
     * Same view reset as the prev button, then gotoNext(true) and a jump of the pagers to the new
     * position without a page animation.
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View button_view) {
            FirebaseAnalyticsUtils.logSelectItem(getActivity(),
                    "Local_Music_Play", "Local_Music_Play");
            MediaPlaybackService mediaService = MusicUtils.sService;
            if (mediaService != null) {
                try {
                    mediaService.setPlayerCallback(SlidePlayerFragment.this);
                    lyricsLayout.setVisibility(View.GONE);
                    exitView.setVisibility(View.GONE);

                    if (interactionListener != null) {
                        interactionListener.restoreToolbar();
                    }
                    editText.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    if (secondaryView != null) {
                        secondaryView.setVisibility(View.VISIBLE);
                    }
                    viewPagerContainer.setVisibility(View.VISIBLE);
                    if (menuView != null) {
                        menuView.setVisibility(View.VISIBLE);
                    }
                    albumTitleView.setVisibility(View.VISIBLE);

                    MusicUtils.sService.gotoNext(true);
                    if (albumPager != null) {
                        albumPager.setCurrentItem(MusicUtils.sService.getQueuePosition(), false);
                        pagerAdapter.refreshSongIds();
                    }
                    if (albumPager2 != null) {
                        albumPager2.setCurrentItem(MusicUtils.sService.getQueuePosition(), false);
                        if (pagerAdapter2 != null) {
                            pagerAdapter2.refresh();
                        }
                    }

                } catch (Exception ignored) {

                }
            }
        }
    };

    /**
     * Held prev/next buttons report how long they have been held and a repeat count;
     * rewindPlayback and fastForwardPlayback turn these into accelerating seeks.
     */
    private RepeatingImageButton.RepeatListener prevRepeatListener = new RepeatingImageButton.RepeatListener() {
        @Override
        public void onRepeat(View v, long howlong, int repcnt) {
            rewindPlayback(repcnt, howlong);
        }
    };

    private RepeatingImageButton.RepeatListener nextRepeatListener = new RepeatingImageButton.RepeatListener() {
        @Override
        public void onRepeat(View v, long howlong, int repcnt) {
            fastForwardPlayback(repcnt, howlong);
        }
    };

    /**
     * Shows an already loaded rewarded ad. Lyrics are revealed only from onUserEarnedReward, so
     * closing the ad before the reward shows nothing. The ad is shown from an AppProgressDialog
     * callback, and only when the activity is alive and, for BaseActivityParent hosts, reports
     * isActive.
     */
    void showRewardedAdThenLyrics(final RewardedAd mInterstitialAd, final Intent i) {
        dismissProgressDialog();


        if (mInterstitialAd != null) {

            OnUserEarnedRewardListener onUserEarnedRewardListener = new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {

                    showLyricsFromIntent(i);
                    FirebaseAnalyticsUtils.logRewardEvent(getActivity(), new String[]{"lyrics"});
                }
            };

            mInterstitialAd.setAdEventCallback(new RewardedAdEventCallback() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdPaid(AdValue adValue) {
                    // Paid events are reported with the lyrics rewarded placement constant; any
                    // failure while logging is swallowed so it cannot interrupt the ad.
                    try {
                        ThemeUtils.logAdRevenue(getContext(), adValue, mInterstitialAd.getAdUnitId(), mInterstitialAd.getResponseInfo(), ThemeUtils.RV_LYRICS, mInterstitialAd);
                    } catch (Throwable e) {
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clears the shared flag set in displayRewardedVideoAd once the full-screen ad
                    // is gone.
                    ThemeUtils.isRewardedLoaded = false;

                }

                @Override
                public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                }

                @Override
                public void onAdImpression() {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                }
            });


            // Hosts that are not BaseActivityParent count as active; BaseActivityParent hosts must
            // report isActive before the ad may be shown.
            boolean result = true;
            if (getActivity() instanceof BaseActivityParent) {
                result = ((BaseActivityParent) getActivity()).isActive;
            }

            try {
                if (ThemeUtils.isActivityAlive(getActivity()) && result) {

                    AppProgressDialog dialog = new AppProgressDialog(getActivity(), true);
                    dialog.showWithCallback(() -> displayRewardedVideoAd(mInterstitialAd, onUserEarnedRewardListener));

                }
            } catch (Throwable ignored) {

            }
        }
    }

    /**
     * Loads a rewarded ad for the lyrics unit id taken from remote config. A load failure drops
     * the spinner and still shows the lyrics, so an ad outage does not block the feature.
     */
    private void loadRewardedAd(Intent i) {

        RewardedAd.load(new AdRequest.Builder(RemotConfigUtils.getLyricsRewardedAdUnitId(getActivity())).build(),
                new AdLoadCallback<RewardedAd>() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        // Ad callbacks may arrive off the main thread.
                        runOnUi(() -> showRewardedAdThenLyrics(rewardedAd, i));
                    }


                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        dismissProgressDialog();
                        showLyricsFromIntent(i);
                    }


                });

    }

    /**
     * Sets ThemeUtils.isRewardedLoaded before show; the dismiss callback in
     * showRewardedAdThenLyrics clears it again. The same alive and isActive checks are repeated
     * because the progress-dialog callback runs later.
     */
    private void displayRewardedVideoAd(RewardedAd mRewardedVideoAd, OnUserEarnedRewardListener onUserEarnedRewardListener) {

        boolean result = true;
        if (getActivity() instanceof BaseActivityParent) {
            result = ((BaseActivityParent) getActivity()).isActive;
        }
        if (ThemeUtils.isActivityAlive(getActivity()) && result) {
            ThemeUtils.isRewardedLoaded = true;
            mRewardedVideoAd.show(getActivity(), onUserEarnedRewardListener);

        }

    }


    /**
     * Starts the premium screen through an implicit action string, or shows the no-internet toast
     * when offline. Several lyrics gate branches and ad show failures end here.
     */
    private void openPremiumScreen() {
        if (ThemeUtils.isNetworkAvailable(getActivity())) {
            startActivity(new Intent("com.ixrovel.music.PremiumPackScreenNot"));
        } else {
            ThemeUtils.showNoInternetToast(getActivity());
        }
    }

    /**
     * Drops the action when the fragment is detached, since getActivity() is then null.
     */
    private void runOnUi(Runnable action) {
        if (getActivity() != null) getActivity().runOnUiThread(action);
    }

    /**
     * Dismisses only a showing dialog on a live activity; any exception is swallowed.
     */
    private void dismissSleepDialog() {
        try {
            if (sleepDialog != null && sleepDialog.isShowing()) {
                if (ThemeUtils.isActivityAlive(getActivity())) {
                    sleepDialog.dismiss();
                }
            }
        } catch (Exception e) {

        }
    }

    private final int[][] themeIndexTable = {
            {45, 51, 33, 46, 48, 53, 49, 37, 43, 44},
            {29, 47, 32, 34, 35, 36, 38, 39, 40, 67},
            {54, 52, 31, 50, 30, 42, 41, 55, 56, 66}
    };

    /**
     * Scrubs backwards while prev is held. The first callback (repcnt 0) records the start
     * position; later ones scale the held time: below 5000 ms by ×10, after that 50,000 + (t −
     * 5000) × 40. Holding 3000 ms moves 30,000 ms back and 7000 ms moves 130,000 ms, and both
     * formulas meet at 50,000 ms for 5000 ms.
     */
    private void rewindPlayback(int repcnt, long delta) {
        MediaPlaybackService mediaService = MusicUtils.sService;
        if (mediaService != null) {
            try {
                if (repcnt == 0) {
                    playbackPosition = mediaService.position();
                    lastSeekTime = 0;
                } else {
                    if (delta < 5000) {
                        // seek at 10x speed for the first 5 seconds
                        delta = delta * 10;
                    } else {
                        // seek at 40x after that
                        delta = 50000 + (delta - 5000) * 40;
                    }
                    long newpos = playbackPosition - delta;
                    // Passing the start of the track steps to the previous track and rebases both
                    // positions by the new track's duration, e.g. −20,000 on a 200,000 ms track
                    // becomes 180,000.
                    if (newpos < 0) {
                        // move to previous track
                        mediaService.prev();
                        long duration = MusicUtils.sService.duration();
                        playbackPosition += duration;
                        newpos += duration;
                    }
                    // Seeks only when the scaled delta has grown by more than 250 ms since the
                    // last seek, or always when repcnt is negative.
                    if (delta - lastSeekTime > 250 || repcnt < 0) {
                        MusicUtils.sService.seek(newpos);
                        lastSeekTime = delta;
                    }
                    // During the hold the target stays in pendingSeekPosition so the time display
                    // follows the scrub; a negative repcnt clears it so the display returns to the
                    // service position.
                    if (repcnt >= 0) {
                        pendingSeekPosition = newpos;
                    } else {
                        pendingSeekPosition = -1;
                    }
                    updateProgressUi();
                }
            } catch (Exception ignored) {

            }

        }
    }

    /**
     * Mirror of rewindPlayback with the same acceleration, starting from the position captured at
     * repcnt 0 and moving forward.
     */
    private void fastForwardPlayback(int repcnt, long delta) {
        MediaPlaybackService mediaService = MusicUtils.sService;
        if (mediaService != null) {
            try {
                if (repcnt == 0) {
                    playbackPosition = mediaService.position();
                    lastSeekTime = 0;
                } else {
                    if (delta < 5000) {
                        // seek at 10x speed for the first 5 seconds
                        delta = delta * 10;
                    } else {
                        // seek at 40x after that
                        delta = 50000 + (delta - 5000) * 40;
                    }
                    long newpos = playbackPosition + delta;
                    // The duration is read before gotoNext, so passing the end subtracts the
                    // finished track's length: 250,000 on a 200,000 ms track becomes 50,000 into
                    // the next one.
                    long duration = mediaService.duration();
                    if (newpos >= duration) {
                        // move to next track
                        MusicUtils.sService.gotoNext(true);
                        playbackPosition -= duration; // is OK to go negative
                        newpos -= duration;
                    }
                    if ((delta - lastSeekTime) > 250 || repcnt < 0) {
                        MusicUtils.sService.seek(newpos);
                        lastSeekTime = delta;
                    }
                    if (repcnt >= 0) {
                        pendingSeekPosition = newpos;
                    } else {
                        pendingSeekPosition = -1;
                    }

                    updateProgressUi();
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Converts dp to pixels rounding half up: 62 dp at density 1.75 is 108.5, plus 0.5 gives
     * 109.0, which truncates to 109.
     */
    private int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Adapter for the Kotlin rewarded callback. The success value is not read, so lyrics show and
     * the reward is logged whenever this callback fires; null is returned for the Unit result.
     */
    private Unit onRewardedLyricsResult(Intent i, Boolean success) {
        showLyricsFromIntent(i);
        FirebaseAnalyticsUtils.logRewardEvent(getActivity(), new String[]{"lyrics"});
        return null;
    }

    /**
     * The first lambda clears isRewardedLoaded; the second forwards the result to
     * onRewardedLyricsResult, which shows the lyrics.
     */
    private void showUnityRewardedLyrics(Intent i) {
        boolean result = true;
        if (getActivity() instanceof BaseActivityParent) {
            result = ((BaseActivityParent) getActivity()).isActive;
        }
        if (ThemeUtils.isActivityAlive(getActivity()) && result) {
            ThemeUtils.isRewardedLoaded = true;
            UnityRewardedVideoAdManager.Companion.getInstance(getActivity()).showAd(ignored -> {
                ThemeUtils.isRewardedLoaded = false;
                return null;
            }, success -> onRewardedLyricsResult(i, success));
        }
    }

    /**
     * A successful load shows the ad behind a progress dialog; a failed load drops the spinner and
     * shows the lyrics anyway, the same fallback as the other ad paths.
     */
    private Unit onUnityRewardedLoaded(Intent intent, Boolean loaded) {
        if (loaded) {
            showUnityRewardedWithProgress(intent);
        } else {
            dismissProgressDialog();
            showLyricsFromIntent(intent);
        }
        return null;
    }

    /**
     * Counterpart of loadRewardedAd for UnityRewardedVideoAdManager; the outcome arrives in
     * onUnityRewardedLoaded.
     */
    private void loadUnityRewardedAd(Intent intent) {
        UnityRewardedVideoAdManager.Companion.getInstance(getActivity())
                .loadAd(loaded -> onUnityRewardedLoaded(intent, loaded));
    }

    /**
     * Only onAdDismissedFullScreenContent is overridden; it clears the shared flag and then shows
     * the lyrics.
     */
    private void showUnityInterstitial(Intent intent) {
        boolean result = true;
        if (getActivity() instanceof BaseActivityParent) {
            result = ((BaseActivityParent) getActivity()).isActive;
        }
        if (ThemeUtils.isActivityAlive(getActivity()) && result) {
            ThemeUtils.isRewardedLoaded = true;
            UnityInterstitialAdsManager.Companion.getInstance(getActivity()).showAd(new InterstitialAdEventCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    ThemeUtils.isRewardedLoaded = false;
                    showLyricsFromIntent(intent);
                }
            });
        }
    }

    /**
     * Drops the loading spinner, then shows a short AppProgressDialog whose callback launches the
     * interstitial, provided the host is alive and active.
     */
    private void showUnityInterstitialWithProgress(Intent intent) {
        dismissProgressDialog();
        boolean result = true;
        if (getActivity() instanceof BaseActivityParent) {
            result = ((BaseActivityParent) getActivity()).isActive;
        }
        if (ThemeUtils.isActivityAlive(getActivity()) && result) {
            new AppProgressDialog(getActivity(), true).showWithCallback(() -> showUnityInterstitial(intent));
        }
    }

    /**
     * Wraps showUnityRewardedLyrics in an AppProgressDialog callback on a live, active host; any
     * exception is swallowed.
     */
    private void showUnityRewardedWithProgress(Intent intent) {
        boolean result = true;
        if (getActivity() instanceof BaseActivityParent) {
            result = ((BaseActivityParent) getActivity()).isActive;
        }
        try {
            if (ThemeUtils.isActivityAlive(getActivity()) && result) {
                new AppProgressDialog(getActivity(), true).showWithCallback(() -> showUnityRewardedLyrics(intent));
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sets the shared flag before showing; the callback installed by createInterstitialCallback
     * clears it on dismiss.
     */
    private void showInterstitialAd(InterstitialAd ad) {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            boolean result = true;
            if (getActivity() instanceof BaseActivityParent) {
                result = ((BaseActivityParent) getActivity()).isActive;
            }
            if (ThemeUtils.isActivityAlive(getActivity()) && result) {
                ThemeUtils.isRewardedLoaded = true;
                ad.show(getActivity());
            }
        }
    }

    /**
     * Shared by the direct, backfill and native-ad paths: a dismissed ad leads to the lyrics,
     * while a failure to show sends the user to the premium screen instead. Both run through
     * runOnUi, so they do nothing once the fragment has detached.
     */
    private InterstitialAdEventCallback createInterstitialCallback(Intent intent) {
        return new InterstitialAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                ThemeUtils.isRewardedLoaded = false;
                runOnUi(() -> showLyricsFromIntent(intent));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                runOnUi(() -> openPremiumScreen());
            }
        };
    }

    /**
     * Loads the lyrics interstitial behind a spinner and picks the outcome by callback: ads
     * disabled shows the lyrics directly; a load failure tries the backfill interstitial, then a
     * full-screen native ad, then the lyrics; a loaded ad goes to showInterstitialThenLyrics; a
     * Unity load goes to showUnityInterstitialWithProgress.
     */
    void loadInterstitialAd(Intent intent) {
        try {
            showProgressDialog();
            InterstitialAdUtils.INSTANCE.loadInterstitialAd(RemotConfigUtils.getLyricsInterstitialAdUnitId(getActivity()), getActivity(),
                    new InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                        @Override
                        public void onAdDisabled() {
                            showLyricsFromIntent(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            dismissProgressDialog();
                            InterstitialAdAsBackFillContainer backFill = InterstitialAdAsBackFillContainer.INSTANCE;
                            // Backfill and native ads reuse createInterstitialCallback, so the
                            // lyrics follow their dismissal too; each branch returns so at most
                            // one fallback is shown.
                            if (backFill.isAdAvailable(true)) {
                                backFill.showAd(SlidePlayerFragment.this.getActivity(),
                                        createInterstitialCallback(intent), true);
                                return;
                            }
                            FullScreenNativeAdUtils nativeAdUtils = FullScreenNativeAdUtils.INSTANCE;
                            if (nativeAdUtils.isAdAvailable()) {
                                nativeAdUtils.showAd(SlidePlayerFragment.this.getActivity(),
                                        createInterstitialCallback(intent));
                                return;
                            }
                            showLyricsFromIntent(intent);
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            showInterstitialThenLyrics(intent, ad);
                        }

                        @Override
                        public void onUnityAdLoaded() {
                            showUnityInterstitialWithProgress(intent);
                        }

                        @Override
                        public void onUnityAdFailedToLoad() {
                        }
                    }, true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Installs the lyrics callback before the ad can show, then shows it from a progress-dialog
     * callback on a live, active host. A null ad only removes the spinner.
     */
    void showInterstitialThenLyrics(Intent intent, InterstitialAd ad) {
        dismissProgressDialog();
        if (ad != null) {
            ad.setAdEventCallback(createInterstitialCallback(intent));
            boolean result = true;
            if (getActivity() instanceof BaseActivityParent) {
                result = ((BaseActivityParent) getActivity()).isActive;
            }
            if (ThemeUtils.isActivityAlive(getActivity()) && result) {
                new AppProgressDialog(getActivity(), true).showWithCallback(() -> showInterstitialAd(ad));
            }
        }
    }

    /**
     * Chooses the rewarded provider: Unity when UnityAdsUtilsKt.isUnityAdsEnabled() returns true,
     * the mobile ads SDK otherwise. Requires an attached activity; the spinner shown here is
     * closed by the later ad steps.
     */
    void loadRewardedLyricsAd(Intent intent) {
        try {
            if (getActivity() != null) {
                showProgressDialog();
                if (UnityAdsUtilsKt.isUnityAdsEnabled()) {
                    loadUnityRewardedAd(intent);
                    return;
                }
                loadRewardedAd(intent);
            }
        } catch (Exception ignored) {
        }
    }

    private void showRewardedAdDialog(Intent intent, String adType) {
        try {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                Dialog dialog = new Dialog(getActivity());
                dialog.setCanceledOnTouchOutside(true);
                View view = LayoutInflater.from(getActivity())
                        .inflate(com.ixrovel.customthemelib.R.layout.rewarded_ad_dialog, null);
                // The span runs from 0 to the string length, so the whole Go Premium label is
                // underlined.
                SpannableString premiumText = new SpannableString("Go Premium");
                premiumText.setSpan(new UnderlineSpan(), 0, premiumText.length(), 0);
                ((TextView) view.findViewById(com.ixrovel.customthemelib.R.id.unlock_all)).setText(premiumText);
                ((TextView) view.findViewById(com.ixrovel.customthemelib.R.id.text5))
                        .setText("Watch a short video to access this Feature");
                ExtensionKt.startMarquee((TextView) view.findViewById(R.id.title));
                ((TextView) view.findViewById(R.id.title))
                        .setText(getString(com.ixrovel.themelibrary.R.string.lyrics));
                view.findViewById(com.ixrovel.customthemelib.R.id.unlock_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPremiumScreen();
                    }
                });
                dialog.setContentView(view);
                dialog.show();
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(com.ixrovel.customthemelib.R.id.watch_ad).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ThemeUtils.isNetworkAvailable(getActivity())) {
                            if (adType.equals("I")) {
                                loadInterstitialAd(intent);
                            } else {
                                loadRewardedLyricsAd(intent);
                            }
                        } else {
                            ThemeUtils.showNoInternetToast(getActivity());
                        }
                        dialog.dismiss();
                    }
                });
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Dismisses any earlier spinner first so the field refers to the one on screen; the new one
     * can be cancelled by back or an outside touch.
     */
    private void showProgressDialog() {
        try {
            dismissProgressDialog();
            if (ThemeUtils.isActivityAlive(getActivity())) {
                progressDialog = new AppProgressDialog(getActivity());
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.show();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Does nothing when the activity is gone or no spinner is showing.
     */
    private void dismissProgressDialog() {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Palette callback for the ViewPager2 adapter used by theme 6; it forwards the colors to the
     * listener without changing any background.
     */
    private void applyPaletteColors(int color, int darkColor, ImageView imageView) {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            if (colorExtractor != null) {
                colorExtractor.onReadyColors(color, darkColor, imageView);
            }
        }
    }

    /**
     * Palette callback for the ImagePagerAdapter themes. Theme 0 paints the panel darkColor →
     * black top to bottom; theme 2 uses darkColor followed by two stops of theme2_bg, so the dark
     * tone fades out over the first half of the gradient; theme 5 tints the album image with the
     * main color.
     */
    private void applyColorGradient(int color, int darkColor, ImageView imageView) {
        if (themeIndex == 0) {
            if (slidingPanel != null) {
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{darkColor, Color.BLACK});
                slidingPanel.setBackground(drawable);
            }
        } else if (themeIndex == 2) {
            GradientDrawable drawable = new GradientDrawable();
            // getResources() throws IllegalStateException on a fragment that is not attached, so
            // theme 2 checks isAdded first.
            if (isAdded() && getActivity() != null) {
                int background = getResources().getColor(R.color.theme2_bg);
                int[] colors = new int[3];
                colors[0] = darkColor;
                colors[1] = background;
                colors[2] = background;
                drawable.setColors(colors);
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                if (slidingPanel != null) {
                    slidingPanel.setBackground(drawable);
                }
            }
        } else if (themeIndex == 5 && imageView != null) {
            imageView.setColorFilter(color);
        }
        // The colors are then forwarded to the listener, and for theme 0 the gradient is set again
        // afterwards, so the panel ends with this gradient.
        if (ThemeUtils.isActivityAlive(getActivity())) {
            if (colorExtractor != null) {
                colorExtractor.onReadyColors(color, darkColor, imageView);
                if (themeIndex == 0 && slidingPanel != null) {
                    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{darkColor, Color.BLACK});
                    slidingPanel.setBackground(drawable);
                }
            }
        }
    }

    /**
     * Copies the current track from the service into the title views, total time, both pagers and
     * the queue scroll position; nothing happens when the service reports no path.
     */
    private void updateNowPlayingInfo() {
        MediaPlaybackService mediaService = MusicUtils.sService;
        if (mediaService != null) {
            try {
                String path = mediaService.getPath();
                if (path != null) {
                    if (MusicUtils.sService.getAudioId() >= 0L || !path.toLowerCase().startsWith("http://")) {
                        TextView trackName = rootView.findViewById(R.id.songs_name);
                        TextView artistName = rootView.findViewById(R.id.songcount);
                        artistName.setText(MusicUtils.sService.getArtistName());
                        trackName.setText(MusicUtils.sService.getTrackName());
                        ExtensionKt.startMarquee(trackName);
                        if (themeIndex == 5) {
                            ExtensionKt.startMarquee(artistName);
                        }
                        ((TextView) rootView.findViewById(R.id.track_title_name)).setText(MusicUtils.sService.getTrackName());
                        clearActionBarTitle();
                    }
                    // Assigns the duration field as a side effect; a duration of zero or below
                    // keeps the previous total text.
                    if ((duration = MusicUtils.sService.duration()) > 0L) {
                        totalTimeText.setText(MusicUtils.makeTimeString(getActivity(), duration / 1000L));
                    }
                    // The adapter's song ids are updated before setCurrentItem and refreshed after
                    // it; ViewPager2 follows the same order with reset and refresh.
                    if (albumPager != null && pagerAdapter != null) {
                        pagerAdapter.updateSongIds();
                        albumPager.setCurrentItem(MusicUtils.sService.getQueuePosition(), false);
                        pagerAdapter.refreshSongIds();
                    }
                    if (albumPager2 != null && pagerAdapter2 != null) {
                        pagerAdapter2.reset();
                        albumPager2.setCurrentItem(MusicUtils.sService.getQueuePosition(), false);
                        pagerAdapter2.refresh();
                    }
                    scrollToCurrentSong();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * With a bound service this flips play and pause and redraws at once. Without one it loads the
     * saved queue through FetchNowPlayingModelMusic, whose result arrives in
     * onNowPlayingModelFetched and starts playback.
     */
    private void togglePlayPause() {
        try {
            MediaPlaybackService mediaService = MusicUtils.sService;
            if (mediaService != null) {
                if (mediaService.isPlaying()) {
                    MusicUtils.sService.pause();
                } else {
                    MusicUtils.sService.play();
                }
                updateProgressUi();
                updatePlayPauseIcon();
                return;
            }
            new FetchNowPlayingModelMusic(getContext(), this).execute(new Void[0]);
        } catch (Exception e) {
            Log.d("Exception ", e.toString());
        }
    }

    /**
     * Looks up stored lyrics on a background thread for either the given row cursor or the playing
     * song. Non-empty stored lyrics are shown in place; otherwise, when online, LyricsActivity is
     * started with a "lyrics <title>" keyword under request code 900, and its result goes through
     * the gate in onActivityResult.
     */
    private void loadLyrics(boolean isFromCursor, Cursor songCursor) {
        // Recorded before the background work so saveLyrics later knows which id to store under.
        fromCursor = isFromCursor;
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                LyricsDao dao = LyricsDB.getInstance(SlidePlayerFragment.this.getActivity()).lyricsDao();
                MediaPlaybackService mediaService = MusicUtils.sService;
                if (mediaService != null) {
                    long songId;
                    if (isFromCursor) {
                        // The row cursor must already be positioned on the song; its _id is read
                        // as is.
                        int columnIndex = songCursor.getColumnIndex("_id");
                        songId = songCursor.getLong(columnIndex);
                    } else {
                        songId = mediaService.getAudioId();
                    }
                    lyricsSongId = songId;
                    Log.d("musicdata", "doInBackground:getid " + songId + " " + MusicUtils.sService.getAudioId() + " " + isFromCursor);
                    lyricsModal = dao.getLyrics(songId);
                }
            }

            @Override
            public void onPostExecute() {
                if (ThemeUtils.isActivityAlive(SlidePlayerFragment.this.getActivity())) {
                    if (lyricsModal != null && lyricsModal.getLyricls() != null
                            && !TextUtils.isEmpty(lyricsModal.getLyricls())) {
                        if (interactionListener != null) {
                            interactionListener.onLyricsLoaded();
                        }
                        lyrics = lyricsModal.getLyricls();
                        emptyView.setVisibility(View.GONE);
                        if (secondaryView != null) {
                            secondaryView.setVisibility(View.GONE);
                        }
                        lyricsCopiedView = rootView.findViewById(R.id.lyricsCopied);
                        lyricsCopiedView.setText(lyrics);
                        lyricsLayout.setVisibility(View.VISIBLE);
                        lyricsCopiedView.setVisibility(View.VISIBLE);
                        exitView.setVisibility(View.VISIBLE);
                        viewPagerContainer.setVisibility(View.GONE);
                        editText = rootView.findViewById(R.id.edit_text);
                        editText.setVisibility(View.GONE);
                        // For a queue-row request the queue panel is collapsed and the drag view
                        // hidden, so the lyrics panel is what remains visible.
                        if (isFromCursor) {
                            if (slidingPanel != null) {
                                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            }
                            if (dragView != null) {
                                dragView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Cursor cursor;
                        if (isFromCursor) {
                            cursor = songCursor;
                        } else {
                            cursor = nowPlayingCursor;
                        }
                        Log.d("musicdata", "onPostExecute:864 " + String.valueOf(songCursor) + " "
                                + nowPlayingCursor + " " + cursor);
                        if (cursor != null) {
                            if (ThemeUtils.isNetworkAvailable(SlidePlayerFragment.this.getContext())) {
                                Intent intent = new Intent(SlidePlayerFragment.this.getContext(), LyricsActivity.class);
                                // The now-playing cursor is moved to the queue position so the
                                // title matches the playing song; a row cursor is already
                                // positioned.
                                if (!isFromCursor) {
                                    MediaPlaybackService mediaService = MusicUtils.sService;
                                    if (mediaService != null) {
                                        cursor.moveToPosition(mediaService.getQueuePosition());
                                    }
                                }
                                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                                intent.putExtra("keyword", "lyrics " + title);
                                Log.d("muscidata", "onPostExecute:tit " + title);
                                if (SlidePlayerFragment.this.getActivity() != null) {
                                    // Started through the host activity rather than the fragment,
                                    // so the code-900 result is delivered to the activity's
                                    // onActivityResult.
                                    SlidePlayerFragment.this.getActivity().startActivityForResult(intent, 900);
                                }
                            } else {
                                ThemeUtils.showNoInternetToast(SlidePlayerFragment.this.requireActivity());
                            }
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Replaces R.id.container with SavePlaylistFragment on the back stack; commitAllowingStateLoss
     * lets the commit go through even if state was saved during the save button's 900 ms delay.
     */
    private void openSavePlaylist() {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            SavePlaylistFragment fragment = new SavePlaylistFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment).addToBackStack("save_fragment");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Keeps at most one pending tick: the old message 1 is removed before the new one is posted.
     * Does nothing after onStop, which is how the loop ends.
     */
    private void scheduleProgressUpdate(long delay) {
        if (!stopped) {
            Message message = progressHandler.obtainMessage(1);
            progressHandler.removeMessages(1);
            progressHandler.sendMessageDelayed(message, delay);
        }
    }

    /**
     * Draws the current time and bar, then returns the delay until the next tick, or 500 ms with
     * no service or on error.
     */
    private long updateProgressUi() {
        MediaPlaybackService mediaService = MusicUtils.sService;
        if (mediaService == null) {
            return 500L;
        }
        try {
            // A pending scrub or seek target wins over the live position, so the display does not
            // snap back while a seek is in flight.
            long position = pendingSeekPosition;
            if (position < 0L) {
                position = mediaService.position();
            }
            // Delay to the next whole second: at 12,340 ms it is 660 ms, so the clock text changes
            // right on the second.
            long remaining = 1000L - position % 1000L;
            // Total time is read again here only while duration is negative; a positive result is
            // also written to the total label.
            if (duration < 0L && (duration = MusicUtils.sService.duration()) > 0L) {
                totalTimeText.setText(MusicUtils.makeTimeString(getActivity(), duration / 1000L));
            }
            if (position >= 0L && duration > 0L) {
                currentTimeText.setText(MusicUtils.makeTimeString(getActivity(), position / 1000L));
                // While playing the time stays visible and the whole-second delay is kept.
                if (MusicUtils.sService.isPlaying()) {
                    currentTimeText.setVisibility(View.VISIBLE);
                } else {
                    // blink the current time while paused
                    int visibility = currentTimeText.getVisibility();
                    currentTimeText.setVisibility(visibility != View.INVISIBLE ? View.INVISIBLE : View.VISIBLE);
                    remaining = 500L;
                }
                // Scales onto the 0..1000 bar: 90,000 ms of 180,000 ms gives 500.
                progressBar.setProgress((int) (position * 1000L / duration));
                return remaining;
            }
            // Unknown duration or a negative position shows --:-- with a full bar.
            currentTimeText.setText("--:--");
            progressBar.setProgress(1000);
            return remaining;
        } catch (Exception e) {
            Log.e("Exc", e.toString());
            return 500L;
        }
    }

    /**
     * Removes a queue row through NowPlayingCursor.removeItem and rebinds the adapter only when
     * that call reports success; any other cursor type is left unchanged.
     */
    private void removeFromQueue(int position) {
        try {
            MediaPlaybackService mediaService = MusicUtils.sService;
            if (mediaService != null) {
                mediaService.getQueuePosition();
            }
        } catch (Exception ignored) {
        }
        if (nowPlayingCursor instanceof NowPlayingCursor && ((NowPlayingCursor) nowPlayingCursor).removeItem(position)) {
            songAdapter.swapCursor(nowPlayingCursor);
        }
    }

    /**
     * Persists the current lyrics for the looked-up row's id when fromCursor is set, otherwise for
     * the playing song, then mirrors the text into LyricsDbHolder's map keyed by the id narrowed
     * to int. Every error, including a missing service, is swallowed.
     */
    private void saveLyrics() {
        try {
            new CoroutineThread() {
                long songId;

                @Override
                public void doInBackground() {
                    try {
                        if (fromCursor) {
                            songId = lyricsSongId;
                        } else {
                            songId = MusicUtils.sService.getAudioId();
                        }
                        LyricsModal modal = new LyricsModal(songId, lyrics, null, null);
                        LyricsDB.getInstance(SlidePlayerFragment.this.getActivity()).lyricsDao().insert(modal);
                        HashMap map = LyricsDbHolder.getLyricsMap();
                        map.put((int) songId, lyrics);
                        LyricsDbHolder.setLyricsMap(map);
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public void onPostExecute() {
                }
            }.execute();
        } catch (Exception ignored) {
        }
    }

    /**
     * Pins the playing row to the top of the list. One call after a row tap is skipped, and the
     * flag is cleared either way.
     */
    private void scrollToCurrentSong() {
        try {
            if (!suppressScroll) {
                if (songList != null && MusicUtils.sService != null) {
                    ((LinearLayoutManager) songList.getLayoutManager())
                            .scrollToPositionWithOffset(MusicUtils.sService.getQueuePosition(), 0);
                }
            }
            suppressScroll = false;
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the drag-and-swipe queue adapter over the cursor, attaches ItemTouchHelper, and sets
     * RateUs.hasQueueSongs true only for an open cursor with at least one row.
     */
    private void setupSongList(Cursor cursor) {
        songAdapter = new RecyclerListDragSwipeAdapter(getActivity(), cursor, this,
                Boolean.TRUE, this, this, imageSongMap);
        songList.setAdapter(songAdapter);
        // Scrolls with the layout manager set in onCreateView; a new manager is installed just
        // after.
        scrollToCurrentSong();
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(songAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        songList.setLayoutManager(manager);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(songList);
        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
            RateUs.hasQueueSongs = true;
            return;
        }
        RateUs.hasQueueSongs = false;
    }

    /**
     * Reads the stored view count and the remote free limit off the main thread, then picks the
     * lyrics icon: with a limit of 3, counts 0–2 show ic_lyrics and 3 or more ic_lyrics_premium.
     * The click handler is attached only after this finishes.
     */
    private void setupLyricsIcon() {
        new CoroutineThread() {
            long freeClickLimit;

            @Override
            public void doInBackground() {
                lyricsClickCount = AppThemePrefrences.getLongSharedPreference(SlidePlayerFragment.this.getActivity(),
                        "LYRICS_CLICK_COUNT", 0L);
                freeClickLimit = RemotConfigUtils.getLyricsFreeClickCount(SlidePlayerFragment.this.getActivity());
            }

            @Override
            public void onPostExecute() {
                if (lyricsIcon != null) {
                    if (lyricsClickCount < freeClickLimit) {
                        lyricsIcon.setImageResource(R.drawable.ic_lyrics);
                    } else {
                        lyricsIcon.setImageResource(R.drawable.ic_lyrics_premium);
                    }
                    lyricsIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clicks look up lyrics for the playing song, not for a queue row.
                            loadLyrics(false, nowPlayingCursor);
                        }
                    });
                }
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    /**
     * Picks the play or pause drawable by theme group: 2 and 6, 4 and 5, and all other themes. A
     * missing service counts as paused.
     */
    private void updatePlayPauseIcon() {
        try {
            MediaPlaybackService mediaService = MusicUtils.sService;
            if (themeIndex == 2 || themeIndex == 6) {
                if (mediaService != null && mediaService.isPlaying()) {
                    playButton.setImageResource(R.drawable.ic_pause_theme2);
                } else {
                    playButton.setImageResource(R.drawable.ic_play_theme2);
                }
            } else if (themeIndex == 4 || themeIndex == 5) {
                if (mediaService != null && mediaService.isPlaying()) {
                    playButton.setImageResource(R.drawable.ic_icon_theme_pause);
                } else {
                    playButton.setImageResource(R.drawable.ic_icon_theme_play);
                }
            } else {
                if (mediaService != null && mediaService.isPlaying()) {
                    playButton.setImageResource(R.drawable.round_pause_circle_filled_white_48dp);
                } else {
                    playButton.setImageResource(R.drawable.round_play_circle_filled_white_48dp);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Mode 1 shows the repeat-one icon and mode 2 the plain repeat icon, both tinted with the
     * theme's tint color; for themes without a tint, mode 2 falls back to red and mode 1 keeps the
     * existing color filter. Any other mode uses the plain icon in an inactive color: white for
     * themes 0, 2, 4 and 5, theme6_tint_un for 6, grey otherwise.
     */
    private void updateRepeatIcon() {
        MediaPlaybackService mediaService = MusicUtils.sService;
        if (mediaService != null && repeatButton != null) {
            try {
                int mode = mediaService.getRepeatMode();
                if (mode == 1) {
                    repeatButton.setImageResource(R.drawable.round_repeat_one_24dp);
                    switch (themeIndex) {
                        case 1:
                            repeatButton.setColorFilter(getResources().getColor(R.color.theme1_tint));
                            break;
                        case 2:
                            repeatButton.setColorFilter(getResources().getColor(R.color.theme2_tint));
                            break;
                        case 3:
                            repeatButton.setColorFilter(getResources().getColor(R.color.theme3_tint));
                            break;
                        case 4:
                            repeatButton.setColorFilter(getResources().getColor(R.color.theme4_tint));
                            break;
                        case 5:
                            repeatButton.setColorFilter(getResources().getColor(R.color.theme5_tint));
                            break;
                        case 6:
                            repeatButton.setColorFilter(getResources().getColor(R.color.theme6_tint));
                            break;
                        default:
                            repeatButton.setImageResource(R.drawable.round_repeat_one_24dp);
                            break;
                    }
                } else if (mode == 2) {
                    repeatButton.setImageResource(R.drawable.round_repeat_white_24dp);
                    switch (themeIndex) {
                        case 1:
                            repeatButton.setColorFilter(getResources().getColor(R.color.theme1_tint));
                            break;
                        case 2:
                            repeatButton.setColorFilter(getResources().getColor(R.color.theme2_tint));
                            break;
                        case 3:
                            repeatButton.setColorFilter(getResources().getColor(R.color.theme3_tint));
                            break;
                        case 4:
                            repeatButton.setColorFilter(getResources().getColor(R.color.theme4_tint));
                            break;
                        case 5:
                            repeatButton.setColorFilter(getResources().getColor(R.color.theme5_tint));
                            break;
                        case 6:
                            repeatButton.setColorFilter(getResources().getColor(R.color.theme6_tint));
                            break;
                        default:
                            repeatButton.setColorFilter(getResources().getColor(R.color.red));
                            break;
                    }
                } else {
                    repeatButton.setImageResource(R.drawable.round_repeat_white_24dp);
                    if (themeIndex == 0 || themeIndex == 2 || themeIndex == 4 || themeIndex == 5) {
                        repeatButton.setColorFilter(getResources().getColor(R.color.white));
                    } else if (themeIndex == 6) {
                        repeatButton.setColorFilter(getResources().getColor(R.color.theme6_tint_un));
                    } else {
                        repeatButton.setColorFilter(getResources().getColor(R.color.grey));
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same color scheme as the repeat icon: shuffle mode 0 gets the inactive color, any other mode
     * the theme tint or red.
     */
    private void updateShuffleIcon() {
        if (MusicUtils.sService != null && shuffleButton != null) {
            shuffleButton.setImageResource(R.drawable.round_shuffle_white_24dp);
            try {
                int mode = MusicUtils.sService.getShuffleMode();
                if (mode == 0) {
                    if (themeIndex == 0 || themeIndex == 5 || themeIndex == 4 || themeIndex == 2) {
                        shuffleButton.setColorFilter(getResources().getColor(R.color.white));
                    } else if (themeIndex == 6) {
                        shuffleButton.setColorFilter(getResources().getColor(R.color.theme6_tint_un));
                    } else {
                        shuffleButton.setColorFilter(getResources().getColor(R.color.grey));
                    }
                } else {
                    switch (themeIndex) {
                        case 1:
                            shuffleButton.setColorFilter(getResources().getColor(R.color.theme1_tint));
                            break;
                        case 2:
                            shuffleButton.setColorFilter(getResources().getColor(R.color.theme2_tint));
                            break;
                        case 3:
                            shuffleButton.setColorFilter(getResources().getColor(R.color.theme3_tint));
                            break;
                        case 4:
                            shuffleButton.setColorFilter(getResources().getColor(R.color.theme4_tint));
                            break;
                        case 5:
                            shuffleButton.setColorFilter(getResources().getColor(R.color.theme5_tint));
                            break;
                        case 6:
                            shuffleButton.setColorFilter(getResources().getColor(R.color.theme6_tint));
                            break;
                        default:
                            shuffleButton.setColorFilter(getResources().getColor(R.color.red));
                            break;
                    }
                }
            } catch (Exception e) {
                Log.d("Exception", e.toString());
            }
        }
    }

    /**
     * Blanks the host's action bar title; the host must be an AppCompatActivity with a support
     * action bar.
     */
    private void clearActionBarTitle() {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        }
    }

    /**
     * Shares the playing file's _data path. With no service the cursor's current row is shared,
     * and any failure shows the sending-failed toast.
     */
    private void shareCurrentSong() {
        try {
            MediaPlaybackService mediaService = MusicUtils.sService;
            if (mediaService != null) {
                nowPlayingCursor.moveToPosition(mediaService.getQueuePosition());
            }
            String path = nowPlayingCursor.getString(nowPlayingCursor.getColumnIndex("_data"));
            ThemeUtils.shareAudioFile(getActivity(), path);
        } catch (Exception e) {
            Utils.showErrorToast(getActivity(), com.ixrovel.themelibrary.R.string.error_sending_failed);
        }
    }

    /**
     * Confirms moving one song into the private folder. On confirm, scoped-storage devices first
     * request write permission for the song id and continue in onActivityResult's 20118 branch;
     * others go straight to lockMusicFiles. A null or empty list makes confirm do nothing.
     */
    private void showLockDialog(Activity activity, ArrayList list) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                new MaterialDialog.Builder(activity)
                        .title(lockPrefix + " 1 "
                                + getContext().getResources().getString(com.ixrovel.themelibrary.R.string.string_music_library))
                        .theme(Theme.LIGHT)
                        .content(moveMessage)
                        .positiveText(lockPrefix)
                        .negativeText(com.ixrovel.themelibrary.R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (list != null && list.size() > 0) {
                                    Log.d("musicdata", "onClick:allow " + ThemeUtils.useScopedStorage(getActivity()));
                                    if (ThemeUtils.useScopedStorage(getActivity())) {
                                        long[] ids = {((MusicModel) list.get(0)).getId()};
                                        MusicUtils.requestWritePermission(getActivity(), ids);
                                        return;
                                    }
                                    lockMusicFiles();
                                }
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        })
                        .show();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Shows the LYRICS extra from the given intent in the lyrics panel and hides the album view,
     * menu and title. Non-empty text counts as one use: the count is persisted and the icon
     * switches to premium once it reaches the free limit. The text is then stored through
     * saveLyrics.
     */
    private void showLyricsFromIntent(Intent intent) {
        lyrics = intent.getStringExtra("LYRICS");
        lyricsLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(lyrics)) {
            lyricsClickCount += 1L;
            AppThemePrefrences.setLongSharedPreference(getActivity(), "LYRICS_CLICK_COUNT", lyricsClickCount);
            if (lyricsIcon != null) {
                long freeClickLimit = RemotConfigUtils.getLyricsFreeClickCount(getActivity());
                if (lyricsClickCount < freeClickLimit) {
                    lyricsIcon.setImageResource(R.drawable.ic_lyrics);
                } else {
                    lyricsIcon.setImageResource(R.drawable.ic_lyrics_premium);
                }
            }
        }
        lyricsCopiedView = rootView.findViewById(R.id.lyricsCopied);
        menuView = rootView.findViewById(R.id.menuu);
        lyricsCopiedView.setText(lyrics);
        lyricsLayout.setVisibility(View.VISIBLE);
        if (lyrics != null) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        lyricsCopiedView.setVisibility(View.VISIBLE);
        lyricsLayout.setVisibility(View.VISIBLE);
        exitView.setVisibility(View.VISIBLE);
        if (interactionListener != null) {
            interactionListener.restoreToolbar();
        }
        emptyView.setVisibility(View.GONE);
        if (secondaryView != null) {
            secondaryView.setVisibility(View.GONE);
        }
        viewPagerContainer.setVisibility(View.GONE);
        if (menuView != null) {
            menuView.setVisibility(View.GONE);
        }
        albumTitleView.setVisibility(View.GONE);
        // Views are fetched again from rootView, so the fields point at the current layout's views
        // before they are shown and colored.
        editText = rootView.findViewById(R.id.edit_text);
        lyricsLayout = rootView.findViewById(R.id.lyricsLayout);
        exitView = rootView.findViewById(R.id.exitView);
        exitLyricsIcon = rootView.findViewById(R.id.exilyrics);
        editIcon = rootView.findViewById(R.id.edit_icon);
        viewPagerContainer = rootView.findViewById(R.id.containerviewpager);
        lyricsLayout.setVisibility(View.VISIBLE);
        exitView.setVisibility(View.VISIBLE);
        if (interactionListener != null) {
            interactionListener.onLyricsLoaded();
        }
        saveLyrics();
        // Themes 1, 3 and 6 use black lyric text and exit icon, the rest white, the same split
        // setLyricsColor gets in onCreateView.
        switch (themeIndex) {
            case 1:
            case 3:
            case 6:
                lyricsCopiedView.setTextColor(getResources().getColor(R.color.black));
                exitLyricsIcon.setColorFilter(getResources().getColor(R.color.black));
                break;
            default:
                lyricsCopiedView.setTextColor(getResources().getColor(R.color.white));
                exitLyricsIcon.setColorFilter(getResources().getColor(R.color.white));
                break;
        }
        viewPagerContainer.setVisibility(View.GONE);
        if (menuView != null) {
            menuView.setVisibility(View.GONE);
        }
        exitLyricsIcon = rootView.findViewById(R.id.exilyrics);
    }

    /**
     * Shuffle 0 becomes 1 and shifts repeat mode 1 to 2; modes 1 and 2 return to 0; any other
     * value is only logged. Both icons are redrawn afterwards since either mode may have changed.
     */
    private void toggleShuffle() {
        MediaPlaybackService mediaService = MusicUtils.sService;
        if (mediaService != null) {
            try {
                int mode = mediaService.getShuffleMode();
                if (mode == 0) {
                    MusicUtils.sService.setShuffleMode(1);
                    if (MusicUtils.sService.getRepeatMode() == 1) {
                        MusicUtils.sService.setRepeatMode(2);
                        updateRepeatIcon();
                    }
                    Utils.showNormalToast(getActivity(), com.ixrovel.themelibrary.R.string.shuffle_on_notif);
                } else if (mode == 1 || mode == 2) {
                    MusicUtils.sService.setShuffleMode(0);
                    Utils.showNormalToast(getActivity(), com.ixrovel.themelibrary.R.string.shuffle_off_notif);
                } else {
                    Log.e("MediaPlaybackActivity", "Invalid shuffle mode: " + mode);
                }
                updateShuffleIcon();
                updateRepeatIcon();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Collapsed: arrow up, save button hidden and the artist written back to songcount. Any other
     * state: save button shown and arrow down.
     */
    private void updateQueueHeader(SlidingUpPanelLayout.PanelState state) {
        if (state == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            queueTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.ixrovel.themelibrary.R.drawable.ic_keyboard_arrow_up, 0);
            if (saveButton != null) {
                saveButton.setVisibility(View.GONE);
            }
            if (MusicUtils.sService != null) {
                ((TextView) rootView.findViewById(R.id.songcount)).setText(MusicUtils.sService.getArtistName());
            }
            return;
        }
        if (saveButton != null) {
            saveButton.setVisibility(View.VISIBLE);
        }
        queueTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.ixrovel.themelibrary.R.drawable.ic_keyboard_arrow_down, 0);
    }

    /**
     * Rebuilds the queue cursor from the service and hands it to the adapter; errors are
     * swallowed.
     */
    private void refreshQueueCursor() {
        try {
            Cursor cursor = createNowPlayingCursor();
            songAdapter.replaceCursor(cursor);
            songAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null when no service is bound; onActivityCreated then skips building the list and
     * pagers.
     */
    public Cursor createNowPlayingCursor() {
        if (MusicUtils.sService != null) {
            return new NowPlayingCursor(getActivity(), MusicUtils.sService, MusicUtils.nowPlayingColumns);
        }
        return null;
    }

    /**
     * Owns a background thread with its own Looper at minimum priority. The constructor blocks
     * until run() has published the Looper, so quitLooper can be called as soon as construction
     * returns.
     */
    static class Worker implements Runnable {
        private final Object lock = new Object();
        private Looper looper;

        Worker(String name) {
            Thread t = new Thread(null, this, name);
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
            // synchronously setup the looper
            synchronized (lock) {
                // Waits in a loop because wait() can wake spuriously or be interrupted before
                // looper is set.
                while (looper == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }

        public void quitLooper() {
            looper.quit();
        }

        @Override
        public void run() {
            synchronized (lock) {
                // Preparing and publishing under the same lock means the constructor only wakes
                // once looper holds the fully prepared Looper.
                Looper.prepare();
                looper = Looper.myLooper();
                lock.notifyAll();
            }
            Looper.loop();
        }
    }

    /**
     * Builds the queue list and the album pager for the current theme. The argument is only tested
     * for null; the list and pagers are built from the nowPlayingCursor field. Theme 6 uses
     * ViewPager2 with ImagePagerAdapter2, all other themes ViewPager with ImagePagerAdapter.
     */
    public void initCursorViews(Cursor s) {
        if (s == null) {
            MusicUtils.onEmptyQueue(getActivity());
            return;
        }
        // Moves to the first row before the adapter reads the cursor.
        nowPlayingCursor.moveToFirst();
        setupSongList(nowPlayingCursor);
        if (songAdapter != null) {
            songAdapter.swapCursor(nowPlayingCursor);
            songAdapter.notifyDataSetChanged();

        }

        albumPager = rootView.findViewById(R.id.pager);
        albumPager2 = rootView.findViewById(R.id.view_pager2);

        if (albumPager2 != null && themeIndex == 6) {

            albumPager2.setClipToPadding(false);
            albumPager2.setClipChildren(false);
            // Keeps three pages off screen on each side with clipping off, so neighbouring covers
            // can be drawn at the edges.
            albumPager2.setOffscreenPageLimit(3);
            albumPager2.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

            CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
            compositePageTransformer.addTransformer(new MarginPageTransformer(40));
            // Scales page height by distance from the center: position 0 gives 1.0, ±0.5 gives
            // 0.925 and ±1 gives 0.85.
            compositePageTransformer.addTransformer((page, position) -> {
                float r = 1 - Math.abs(position);
                page.setScaleY(0.85f + r * 0.15f);
            });
            albumPager2.setPageTransformer(compositePageTransformer);

            albumPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                }
            });

            pagerAdapter2 = new ImagePagerAdapter2(getActivity(), (i, i1, imageView) -> SlidePlayerFragment.this.applyPaletteColors(i, i1, imageView));
            albumPager2.setAdapter(pagerAdapter2);

        } else {


            // Raw fallbacks used only when the activity is gone; otherwise 52 dp and 62 dp are
            // converted, e.g. 156 and 186 px at density 3.
            int padding = 52;
            int margin = 32;
            if (ThemeUtils.isActivityAlive(getActivity())) {
                padding = dpToPx(getActivity(), 52);
                margin = dpToPx(getActivity(), 62);
            }

            pagerAdapter = new ImagePagerAdapter(getActivity(), nowPlayingCursor, imageSongMap, themeIndex, (i, i1, imageView) -> SlidePlayerFragment.this.applyColorGradient(i, i1, imageView));


            if (albumPager != null) {

                // Only themes 0 and 3 get the side padding and page margin that let neighbouring
                // pages peek in.
                if (themeIndex == 0 || themeIndex == 3) {
                    albumPager.setClipToPadding(false);
                    albumPager.setPadding(padding, 0, padding, 0);
                    albumPager.setPageMargin(margin);
                }
                albumPager.setAdapter(pagerAdapter);
            }


        }
    }

    @Override
    public void onItemLongClick(int position) {
    }

    /**
     * Lyrics request from a queue row; the cursor is expected to sit on that row.
     */
    @Override
    public void onLyricsRequested(Cursor cursor) {
        loadLyrics(true, cursor);
    }

    /**
     * Refreshes both pagers and the list when a swipe begins, so the art and rows follow the queue
     * as it changes.
     */
    @Override
    public void onStartSwipe(RecyclerView.ViewHolder holder) {
        if (pagerAdapter != null) {
            pagerAdapter.refreshSongIds();
        }
        if (pagerAdapter2 != null) {
            pagerAdapter2.refresh();
        }
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlaylistAdded(MediaPlaylistDbModel model) {
        this.playlistModel = model;
    }

    @Override
    public void onPlaylistUpdated() {
        if (playlistListener != null) {
            playlistListener.onPlaylistUpdated();
        }
    }

    @Override
    public void onSleepTimerRequested() {
        showSleepTimer();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        // Hands the holder to ItemTouchHelper so the drag starts without a long press.
        itemTouchHelper.startDrag(holder);
    }

    /**
     * With a private-folder password set, the adapter's current row is removed from the queue and
     * lockedMusicList is moved on the thread-pool executor, using the scoped-storage task where
     * required. Without a password, PrivateVideoActivity opens with the list, type Music, the
     * storage path and title under request code 2001.
     */
    void lockMusicFiles() {
        if (ThemeUtils.isPrivateFolderPasswordSet(getContext())) {
            if (songAdapter != null) {
                int position = songAdapter.getCurrentPosition();
                // -1 from getCurrentPosition means no row is selected, so the queue is left as is.
                if (position > -1) {
                    Log.d("musicdata", "lockMusicFiles:move " + position);
                    removeQueueItem(position);
                    songAdapter.notifyItemRemoved(position);
                }
            }
            FragmentActivity activity = getActivity();
            if (ThemeUtils.useScopedStorage(getActivity())) {
                new MoveMusicAsyncTaskForR(activity, this, lockedMusicList, false)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            }
            new MoveMusicAsyntask(activity, this, lockedMusicList, false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            return;
        }
        try {
            Intent intent = new Intent(getActivity(), PrivateVideoActivity.class);
            intent.putExtra("DATA_LIST", lockedMusicList);
            intent.putExtra("HIDE_TYPE", "Music");
            if (ThemeUtils.useScopedStorage(getActivity())) {
                intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().getPath());
            } else {
                intent.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(getActivity()).getPath());
            }
            intent.putExtra("Title",
                    getContext().getResources().getString(com.ixrovel.themelibrary.R.string.private_videos));
            startActivityForResult(intent, 2001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores playback from the saved queue: a stored position above 0 resumes at that index,
     * narrowed to int; otherwise playback starts at the first song. Nothing happens without songs
     * or a live activity.
     */
    @Override
    public void onNowPlayingModelFetched(NowPlayingQueueModel model) {
        long[] songIds = model.songList;
        if (songIds != null && ThemeUtils.isActivityAlive(getActivity())) {
            if (model.position > 0L) {
                MusicUtils.playAll(getActivity(), songIds, (int) model.position);
                return;
            }
            MusicUtils.playAll(getActivity(), songIds, 0);
        }
    }

    /**
     * The timer dialog is offered only while music plays; otherwise the stop dialog is shown. An
     * exception produces the not-working-in-sleep-mode toast.
     */
    public void showSleepTimer() {
        try {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                MediaPlaybackService mediaService = MusicUtils.sService;
                if (mediaService != null && mediaService.isPlaying()) {
                    showSleepTimerDialog(getActivity());
                    return;
                }
                showSleepStopDialog(getActivity());
            }
        } catch (Exception e) {
            Utils.showErrorToast(getActivity(), com.ixrovel.themelibrary.R.string.sorry_not_working_in_sleep_mode);
        }
    }

    /**
     * Trash moves show a snackbar whose action opens the trash screen for media type 2 under
     * request 92455; private-folder moves show a success toast.
     */
    @Override
    public void onFilesMoved(ArrayList list, boolean movedToTrash) {
        if (ThemeUtils.isActivityAlive(getActivity())) {
            if (movedToTrash) {
                AppUtils.showSnackbar(getActivity(), rootView, "Music(s) have been moved into Trash.", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent("com.ixrovel.music.trash.TrashActivity");
                        intent.putExtra(ThemeUtils.MEDIA_TYPE_KEY, 2);
                        startActivityForResult(intent, 92455);
                    }
                });
                return;
            }
            Utils.showSuccessToast(getActivity(), com.ixrovel.themelibrary.R.string.music_msg_private);
        }
    }

    /**
     * Removes the row, refreshes both pagers and, when the adapter's cursor has no rows left,
     * marks queueEmptied, shows a toast and presses back to leave the player.
     */
    void removeQueueItem(int position) {
        removeFromQueue(position);
        if (pagerAdapter != null) {
            pagerAdapter.refreshSongIds();
        }
        if (pagerAdapter2 != null) {
            pagerAdapter2.refresh();
        }
        if (songAdapter.getCursor().getCount() == 0) {
            queueEmptied = Boolean.TRUE;
            Utils.showNormalToast(getActivity(), com.ixrovel.themelibrary.R.string.all_songs_removed_from_queue);
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onPlaylistRemoved(MediaPlaylistDbModel model) {
    }

    /**
     * Returns to the album view from lyrics or edit mode, null-checking each view, so it can run
     * before or after the views are bound.
     */
    @Override
    public void onVisibilityChanged() {
        if (lyricsLayout != null) {
            lyricsLayout.setVisibility(View.GONE);
        }
        if (exitView != null) {
            exitView.setVisibility(View.GONE);
        }
        if (viewPagerContainer != null) {
            viewPagerContainer.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (secondaryView != null) {
            secondaryView.setVisibility(View.VISIBLE);
        }
        if (viewPagerContainer != null) {
            viewPagerContainer.setVisibility(View.VISIBLE);
        }
        if (interactionListener != null && menuView != null) {
            interactionListener.restoreToolbar();
            menuView.setVisibility(View.VISIBLE);
        }
        if (editText != null) {
            editText.setVisibility(View.GONE);
        }
        if (doneButton != null && editLayout != null) {
            doneButton.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
        }
        if (albumTitleView != null) {
            albumTitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies one color to lyric text, exit icon and edit box; all three views must already be
     * bound.
     */
    void setLyricsColor(int color) {
        lyricsCopiedView.setTextColor(color);
        exitLyricsIcon.setColorFilter(color);
        editText.setTextColor(color);
    }

    /**
     * Moves the row inside NowPlayingCursor, then rebinds the adapter to that same cursor.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (nowPlayingCursor instanceof NowPlayingCursor) {
            NowPlayingCursor cursor = (NowPlayingCursor) nowPlayingCursor;
            cursor.moveItem(fromPosition, toPosition);
            songAdapter.swapCursor(cursor);
        }
    }

    /**
     * Receives palette colors from both pager adapters through applyPaletteColors and
     * applyColorGradient.
     */
    public void setColorListener(OnExtractColorFromBitmap extractor) {
        this.colorExtractor = extractor;
    }

    @Override
    public void onItemRemove(int position) {
        removeQueueItem(position);
    }

    /**
     * Plays the tapped queue row: leaves lyrics, restores the album view, starts playback from the
     * adapter's cursor at that position and collapses the queue panel. suppressScroll stops the
     * next scrollToCurrentSong, reached through updateNowPlayingInfo when a track-change broadcast
     * follows, from jumping the list.
     */
    @Override
    public void onItemClick(int position) {
        suppressScroll = true;
        lyricsLayout.setVisibility(View.GONE);
        exitView.setVisibility(View.GONE);
        if (interactionListener != null) {
            interactionListener.restoreToolbar();
        }
        emptyView.setVisibility(View.VISIBLE);
        if (secondaryView != null) {
            secondaryView.setVisibility(View.VISIBLE);
        }
        viewPagerContainer.setVisibility(View.VISIBLE);
        if (menuView != null) {
            menuView.setVisibility(View.VISIBLE);
        }
        albumTitleView.setVisibility(View.VISIBLE);
        if (MusicUtils.sService != null && songAdapter != null) {
            MusicUtils.playFromCursor(getActivity(), songAdapter.getCursor(), position);
        }
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
        if (slidingPanel != null) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Trash request for a queue row: captures path, title and id into trashMusicList and sets
     * pendingAction to TRASH. On Android R and later write permission is requested first and the
     * move resumes in onActivityResult's 20118 branch; earlier versions move at once. A null or
     * closed cursor is only logged.
     */
    @Override
    public void onCursorHidden(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                pendingAction = "TRASH";
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                long songId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                MusicModel musicModel = new MusicModel(songId, title, path, null, null, 0L);
                trashMusicList = new ArrayList<>();
                trashMusicList.add(musicModel);
                if (ThemeUtils.isAndroidR()) {
                    long[] ids = {((MusicModel) trashMusicList.get(0)).getId()};
                    MusicUtils.requestWritePermission(getActivity(), ids);
                    return;
                }
                new MoveMusicInTrash(getActivity(), this, trashMusicList) {}.execute();
            } catch (Exception ignored) {
            }
            return;
        }
        ExtensionKt.logException(new Throwable("Cursor has closes"));
    }

    /**
     * Handles a chosen playlist name for two actions: 1 names and creates playlistModel, 20 adds
     * selectedSongs to a new playlist, and an empty name shows an error toast. The Create Playlist
     * entry, in any letter case, instead opens the creation screen and keeps the action for
     * request code 4.
     */
    @Override
    public void onPlaylistItemClick(String name, int action) {
        if (name.equalsIgnoreCase("Create Playlist")) {
            this.pendingPlaylistAction = action;
            MusicUtils.openCreatePlaylist(getActivity());
            return;
        }
        if (action == 1) {
            playlistModel.playlistName = name;
            if (!TextUtils.isEmpty(name)) {
                MusicUtils.createMediaPlaylist(getContext(), playlistModel, this);
            } else {
                Utils.showNormalToast(getActivity(), com.ixrovel.themelibrary.R.string.something_went_wrong);
            }
        }
        if (action == 20) {
            if (!TextUtils.isEmpty(name)) {
                MusicUtils.addSongsToNewPlaylist(getActivity(), name, selectedSongs, this);
                return;
            }
            Utils.showNormalToast(getActivity(), com.ixrovel.themelibrary.R.string.something_went_wrong);
        }
    }

    /**
     * Second stage of setup after onCreateView: starts the art worker thread, binds the queue
     * cursor and pagers if the service is up, and wires the transport buttons, seek bar, volume
     * button and mode icons.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumArtWorker = new Worker("album art worker");
        if (MusicUtils.sService != null) {
            nowPlayingCursor = createNowPlayingCursor();
            MusicUtils.sService.setPlayerCallback(this);
        }
        if (nowPlayingCursor != null) {
            initCursorViews(nowPlayingCursor);
        }
        currentTimeText = rootView.findViewById(R.id.currenttime);
        totalTimeText = rootView.findViewById(R.id.totaltime);
        progressBar = rootView.findViewById(android.R.id.progress);
        RepeatingImageButton prevButton = rootView.findViewById(R.id.prev);
        prevButton.setImageResource(R.drawable.round_arrow_back_white_24dp);
        playButton = rootView.findViewById(R.id.pause);
        if (playButton != null) {
            playButton.requestFocus();
        }
        RepeatingImageButton nextButton = rootView.findViewById(R.id.next);
        nextButton.setImageResource(R.drawable.round_arrow_forward_white_24dp);
        shuffleButton = rootView.findViewById(R.id.shuffle);
        repeatButton = rootView.findViewById(R.id.repeat);
        nextButton.setOnClickListener(nextClickListener);
        // Registers the scrub listeners with 260 ms; each repeat drives fastForwardPlayback or
        // rewindPlayback.
        nextButton.setRepeatListener(nextRepeatListener, 260L);
        prevButton.setOnClickListener(prevClickListener);
        prevButton.setRepeatListener(prevRepeatListener, 260L);
        if (repeatButton != null && repeatClickListener != null) {
            repeatButton.setOnClickListener(repeatClickListener);
        }
        if (shuffleButton != null && shuffleClickListener != null) {
            shuffleButton.setOnClickListener(shuffleClickListener);
        }
        if (playButton != null && playClickListener != null) {
            playButton.setOnClickListener(playClickListener);
        }
        // Only a SeekBar can be dragged; its 0..1000 range matches the ratio math in
        // updateProgressUi and seekBarListener.
        if (seekBarListener != null && progressBar instanceof SeekBar) {
            ((SeekBar) progressBar).setOnSeekBarChangeListener(seekBarListener);
            progressBar.setMax(1000);
        }
        if (rootView != null && rootView.findViewById(R.id.music_volume_dialog2) != null) {
            rootView.findViewById(R.id.music_volume_dialog2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FirebaseAnalyticsUtils.logParamEvent(getContext(), "Audio_Volume", "Audio_Volume",
                            "Audio_Volume");
                    VolumeDialog.show(getActivity());
                }
            });
        }
        setHasOptionsMenu(true);
        updateShuffleIcon();
        updateRepeatIcon();
        // Dark and black app themes get a semi-transparent queue background.
        if (ThemeUtils.isDarkTheme(getContext()) || ThemeUtils.isBlackTheme(getContext())) {
            if (songList != null) {
                songList.setBackgroundColor(getResources().getColor(com.ixrovel.themelibrary.R.color.semi_transparent));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("musicdata", "onActivityResult:spf " + requestCode + " " + resultCode);
        // Code 1: a returned playlist id above 0 receives the whole current queue; a null queue
        // shows the no-songs-found toast.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                long playlistId = data.getLongExtra("PLAYLIST", 0L);
                if (playlistId > 0L) {
                    MediaPlaybackService mediaService = MusicUtils.sService;
                    if (mediaService != null) {
                        long[] queue = mediaService.getQueue();
                        if (queue != null) {
                            MusicUtils.addToPlaylist(getActivity(), queue, playlistId);
                            return;
                        }
                        Utils.showErrorToast(getActivity(), com.ixrovel.themelibrary.R.string.no_songs_found);
                    }
                }
            }
        } else if (requestCode == 4) {
            // Code 4: a newly created playlist name replays the action saved by
            // onPlaylistItemClick.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String playlistName = data.getStringExtra("mp3_playListName");
                if (!TextUtils.isEmpty(playlistName) && pendingPlaylistAction != -1) {
                    onPlaylistItemClick(playlistName, pendingPlaylistAction);
                }
            }
        } else if (requestCode == 300) {
            // Code 300: the adapter gets a fresh cursor, the service reloads its queue off the
            // main thread, and only then is the now-playing info redrawn.
            if (resultCode == Activity.RESULT_OK) {
                refreshQueueCursor();
                new CoroutineThread() {
                    @Override
                    public void doInBackground() {
                        MediaPlaybackService mediaService = MusicUtils.sService;
                        if (mediaService != null) {
                            mediaService.reloadQueue();
                        }
                    }

                    @Override
                    public void onPostExecute() {
                        updateNowPlayingInfo();
                    }
                }.execute();
            }
        } else if (requestCode == 900) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if (ThemeUtils.isPremiumUser(getActivity())) {
                        showLyricsFromIntent(data);
                        return;
                    }
                    PremiumThresholdModal modal = RemotConfigUtils.getPremiumThresholdModal(getActivity());
                    if (modal != null) {
                        long freeClickLimit = RemotConfigUtils.getLyricsFreeClickCount(getActivity());
                        if (ThemeUtils.isPremiumUser(getActivity())) {
                            showLyricsFromIntent(data);
                            return;
                        }
                        if (freeClickLimit == 0L) {
                            openPremiumScreen();
                            return;
                        }
                        if (lyricsClickCount < freeClickLimit) {
                            showLyricsFromIntent(data);
                            return;
                        }
                        long unlockFlow = RemotConfigUtils.getLyricsUnlockFlow(getActivity());
                        if (unlockFlow == 1L) {
                            if (ThemeUtils.isNetworkAvailable(getActivity())) {
                                if (!TextUtils.isEmpty(modal.getLyrics().getAd_type())) {
                                    if (modal.getLyrics().getAd_type().equals("I")) {
                                        loadInterstitialAd(data);
                                        return;
                                    }
                                    loadRewardedLyricsAd(data);
                                    return;
                                }
                                openPremiumScreen();
                                return;
                            }
                            ThemeUtils.showNoInternetToast(getActivity());
                            return;
                        }
                        if (unlockFlow == 2L) {
                            showRewardedAdDialog(data, modal.getLyrics().getAd_type());
                            return;
                        }
                        openPremiumScreen();
                        return;
                    }
                    openPremiumScreen();
                } catch (Exception ignored) {
                }
            }
        } else if (requestCode == 1309) {
            // Code 1309: the menu is rebuilt once battery optimization is ignored, which hides the
            // battery item in onPrepareOptionsMenu.
            if (ThemeUtils.isIgnoringBatteryOptimizations(getActivity())) {
                getActivity().invalidateOptionsMenu();
            }
        } else if (requestCode == 1312) {
            if (resultCode == Activity.RESULT_OK) {
                // Code 1312: a confirmed delete removes the selected row from the list and calls
                // the host's onClose.
                Utils.showSuccessToast(getActivity(), com.ixrovel.themelibrary.R.string.song_delete_success);
                // A currentPosition of -1 means no row was selected, so no row is removed from
                // the list.
                int position = songAdapter.getCurrentPosition();
                if (position > -1) {
                    songAdapter.notifyItemRemoved(position);
                }
                closeMusicListener.onClose();
                return;
            }
            Utils.showNormalToast(getActivity(), com.ixrovel.themelibrary.R.string.permission_required);
        } else if (requestCode == 20118) {
            if (resultCode == Activity.RESULT_OK) {
                // Code 20118: a granted write permission resumes the move named by pendingAction,
                // trash or lock, then calls the host's onClose; a denial shows
                // permission_required.
                if (pendingAction.equals("TRASH")) {
                    new MoveMusicInTrash(getActivity(), this, trashMusicList) {}.execute();
                    closeMusicListener.onClose();
                    return;
                }
                lockMusicFiles();
                closeMusicListener.onClose();
                return;
            }
            Utils.showNormalToast(getActivity(), com.ixrovel.themelibrary.R.string.permission_required);
        }
    }

    /**
     * The host must implement OnSlidePlayerFragmentInteractionListener or a RuntimeException is
     * thrown; it must also implement CloseMusicListener, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OnSlidePlayerFragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
        interactionListener = (OnSlidePlayerFragmentInteractionListener) context;
        closeMusicListener = (CloseMusicListener) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_slide_player, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the layout for the saved player theme, with unknown values falling back to theme 0,
     * and binds the lyrics, queue panel, volume and button listeners. Cursor-dependent setup is
     * left to onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int playerTheme = ThemeUtils.getPlayerTheme(getActivity());
        themeIndex = playerTheme;
        hasTheme = playerTheme != 0;
        switch (playerTheme) {
            case 1:
                rootView = inflater.inflate(R.layout.music_player_screen_theme_1, container, false);
                break;
            case 2:
                rootView = inflater.inflate(R.layout.music_player_screen_theme_2, container, false);
                break;
            case 3:
                rootView = inflater.inflate(R.layout.music_player_screen_theme_3, container, false);
                break;
            case 4:
                rootView = inflater.inflate(R.layout.music_player_screen_theme_4, container, false);
                break;
            case 5:
                rootView = inflater.inflate(R.layout.music_player_screen_theme_5, container, false);
                break;
            case 6:
                rootView = inflater.inflate(R.layout.music_player_screen_theme_6, container, false);
                break;
            default:
                rootView = inflater.inflate(R.layout.music_player_screen_theme_0, container, false);
                break;
        }
        adViewContainer = rootView.findViewById(R.id.playerAdViewContainer);
        songList = rootView.findViewById(R.id.songList);
        saveButton = rootView.findViewById(R.id.saveButtonId);
        queueTextView = rootView.findViewById(R.id.queuetextview);
        SeekBar volumeSeekBar = rootView.findViewById(R.id.volume_seekbar);
        lyricsIcon = rootView.findViewById(R.id.rl_lyrics);
        editIcon = rootView.findViewById(R.id.edit_icon);
        viewPagerContainer = rootView.findViewById(R.id.containerviewpager);
        lyricsLayout = rootView.findViewById(R.id.lyricsLayout);
        doneButton = rootView.findViewById(R.id.done);
        editLayout = rootView.findViewById(R.id.editlayout);
        View copyButton = rootView.findViewById(R.id.copy);
        emptyView = rootView.findViewById(R.id.lyricscbutton);
        lyricsCopiedView = rootView.findViewById(R.id.lyricsCopied);
        menuView = rootView.findViewById(R.id.menuu);
        exitView = rootView.findViewById(R.id.exitView);
        exitLyricsIcon = rootView.findViewById(R.id.exilyrics);
        editText = rootView.findViewById(R.id.edit_text);
        ImageView videoSearchButton = rootView.findViewById(R.id.action_yt_search);
        albumTitleView = rootView.findViewById(R.id.songs_name);
        dragView = rootView.findViewById(R.id.dragView);
        // Theme 2 forces a white tint on the lyrics icon.
        if (themeIndex == 2) {
            try {
                int white = Color.parseColor("#FFFFFFFF");
                lyricsIcon.setImageTintList(ColorStateList.valueOf(white));
            } catch (Exception ignored) {
            }
        }
        if (videoSearchButton != null) {
            videoSearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (ThemeUtils.isNetworkAvailable(getActivity())) {
                            if (MusicUtils.sService != null) {
                                // Video search uses the playing song's title with underscores
                                // turned into spaces, e.g. my_song_name becomes my song name.
                                nowPlayingCursor.moveToPosition(MusicUtils.sService.getQueuePosition());
                            }
                            String query = nowPlayingCursor.getString(nowPlayingCursor.getColumnIndexOrThrow("title"))
                                    .replace("_", " ");
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("QUERY", query);
                            startActivityForResult(intent, 1234);
                        } else {
                            ThemeUtils.showNoInternetToast(getActivity());
                        }
                        FirebaseAnalyticsUtils.logInteractionEvent(getActivity(), "MUSIC_TO_VIDEO",
                                "MUSIC_TO_VIDEO", "MUSIC_TO_VIDEO");
                    } catch (Exception ignored) {
                    }
                }
            });
        }
        setupLyricsIcon();
        // Collapses the queue panel first and opens the save screen 900 ms later.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slidingPanel != null) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openSavePlaylist();
                    }
                }, 900L);
            }
        });
        slidingPanel = rootView.findViewById(R.id.sliding_layout);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        songList.setLayoutManager(manager);
        songList.setOnCreateContextMenuListener(this);
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                updateQueueHeader(newState);
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }
        });
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (volumeSeekBar != null) {
            // The bar uses the music stream's own volume scale, so each step of progress is one
            // volume step; flag 0 changes the volume without showing the system volume UI.
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
        }
        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        rootView.findViewById(R.id.action_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAnalyticsUtils.logParamEvent(getContext(), "Audio_Playlist_Nowplaying",
                        "Audio_Playlist_Nowplaying", "Audio_Playlist_Nowplaying");
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });
        if (rootView.findViewById(R.id.equalizerImageview) != null) {
            rootView.findViewById(R.id.equalizerImageview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (interactionListener != null) {
                        interactionListener.openEqualizer();
                    }
                }
            });
        }
        rootView.findViewById(R.id.action_sleep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSleepTimer();
            }
        });
        if (editIcon != null) {
            // Enters edit mode: copies the shown lyrics into the edit box, hides the exit view and
            // shows the done controls.
            editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lyricsCopiedView.setVisibility(View.GONE);
                    editText.setText(lyricsCopiedView.getText());
                    editText.setVisibility(View.VISIBLE);
                    if (interactionListener != null) {
                        interactionListener.onLyricsEditToggled();
                    }
                    exitView.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                }
            });
        }
        // Initial lyric colors: black for themes 1, 3 and 6, white otherwise.
        switch (themeIndex) {
            case 1:
            case 3:
            case 6:
                setLyricsColor(getResources().getColor(R.color.black));
                break;
            default:
                setLyricsColor(getResources().getColor(R.color.white));
                break;
        }
        imageSongMap = ImageSongListDataHolder.Companion.hasSongListMap() ? ImageSongListDataHolder.Companion.getSongListMap() : new HashMap();
        if (doneButton != null) {
            // Saves the trimmed edit. Non-empty text returns to read mode; empty text is still
            // saved and the lyrics panel closes back to the album view.
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lyricsCopiedView.setText(editText.getText().toString());
                    lyrics = editText.getText().toString().trim();
                    lyricsCopiedView.setText(lyrics);
                    if (!lyrics.isEmpty()) {
                        exitView.setVisibility(View.VISIBLE);
                        if (interactionListener != null) {
                            interactionListener.onLyricsEditToggled();
                        }
                        editText.setVisibility(View.GONE);
                        lyricsCopiedView.setVisibility(View.VISIBLE);
                        doneButton.setVisibility(View.GONE);
                        editLayout.setVisibility(View.GONE);
                        saveLyrics();
                        Log.d("editText", "textEditedoncreate: " + editText.getText());
                        return;
                    }
                    if (interactionListener != null) {
                        interactionListener.restoreToolbar();
                    }
                    saveLyrics();
                    editText.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    lyricsLayout.setVisibility(View.GONE);
                    exitView.setVisibility(View.GONE);
                    viewPagerContainer.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    if (secondaryView != null) {
                        secondaryView.setVisibility(View.VISIBLE);
                    }
                    viewPagerContainer.setVisibility(View.VISIBLE);
                    if (menuView != null && interactionListener != null) {
                        interactionListener.restoreToolbar();
                        menuView.setVisibility(View.VISIBLE);
                    }
                    albumTitleView.setVisibility(View.VISIBLE);
                }
            });
        }
        if (copyButton != null) {
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts a new LyricsActivity search for the playing title under request 900,
                    // then saves the text currently held.
                    Intent intent = new Intent(getContext(), LyricsActivity.class);
                    if (MusicUtils.sService != null) {
                        nowPlayingCursor.moveToPosition(MusicUtils.sService.getQueuePosition());
                    }
                    intent.putExtra("keyword",
                            "lyrics " + nowPlayingCursor.getString(nowPlayingCursor.getColumnIndexOrThrow("title")));
                    if (getActivity() != null) {
                        getActivity().startActivityForResult(intent, 900);
                    }
                    saveLyrics();
                }
            });
        }
        // Closes the lyrics panel and restores the album view, menu and toolbar.
        if (exitLyricsIcon != null) {
            exitLyricsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (interactionListener != null) {
                        interactionListener.restoreToolbar();
                    }
                    lyricsLayout.setVisibility(View.GONE);
                    exitView.setVisibility(View.GONE);
                    viewPagerContainer.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    if (secondaryView != null) {
                        secondaryView.setVisibility(View.VISIBLE);
                    }
                    viewPagerContainer.setVisibility(View.VISIBLE);
                    if (menuView != null && interactionListener != null) {
                        interactionListener.restoreToolbar();
                        menuView.setVisibility(View.VISIBLE);
                    }
                    albumTitleView.setVisibility(View.VISIBLE);
                }
            });
        }
        return rootView;
    }

    /**
     * Quits the art worker's looper so its thread can finish.
     */
    @Override
    public void onDestroy() {
        if (albumArtWorker != null) {
            albumArtWorker.quitLooper();
        }
        super.onDestroy();
    }

    /**
     * Clearing both host references makes later callbacks skip host calls instead of reaching a
     * detached activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
        closeMusicListener = null;
    }

    /**
     * Opens a MEDIA_SEARCH chooser with the known artist, album and title. Returns false for an
     * untagged recording, for a negative audio id, or when MediaStore marks the id as not music; a
     * failure reading the service returns true without acting.
     */
    @Override
    public boolean onLongClick(View view) {
        String artist;
        String album;
        String track;
        long audioId;
        try {
            artist = MusicUtils.sService.getArtistName();
            album = MusicUtils.sService.getAlbumName();
            track = MusicUtils.sService.getTrackName();
            audioId = MusicUtils.sService.getAudioId();
        } catch (Exception e) {
            return true;
        }
        if ("<unknown>".equals(album) && "<unknown>".equals(artist) && track != null && track.startsWith("recording")) {
            return false;
        }
        if (audioId < 0L) {
            return false;
        }
        Cursor cursor = MusicUtils.query(getActivity(),
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId), new String[]{"is_music"},
                null, null, null);
        boolean isMusic = true;
        if (cursor != null) {
            // A missing row or a null cursor counts as music; only an is_music value of 0 excludes
            // the track.
            isMusic = !(cursor.moveToFirst() && cursor.getInt(0) == 0);
            cursor.close();
        }
        if (!isMusic) {
            return false;
        }
        boolean knownArtist = artist != null && !"<unknown>".equals(artist);
        boolean knownAlbum = album != null && !"<unknown>".equals(album);
        String chooserTitle = getString(com.ixrovel.themelibrary.R.string.mediasearch, new Object[]{null});
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.MEDIA_SEARCH");
        intent.putExtra("query", (String) null);
        if (knownArtist) {
            intent.putExtra("android.intent.extra.artist", artist);
        }
        if (knownAlbum) {
            intent.putExtra("android.intent.extra.album", album);
        }
        intent.putExtra("android.intent.extra.title", track);
        intent.putExtra("android.intent.extra.focus", (String) null);
        startActivity(Intent.createChooser(intent, chooserTitle));
        return true;
    }

    /**
     * Handles share, the options shown by songAdapter for the playing queue position, and battery
     * settings, then defers to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_share1) {
            shareCurrentSong();
            FirebaseAnalyticsUtils.logParamEvent(getContext(), "Audio_Share", "Audio_Share", "Audio_Share");
        }
        if (itemId == R.id.player_three_dot) {
            if (songAdapter != null) {
                MediaPlaybackService mediaService = MusicUtils.sService;
                if (mediaService != null) {
                    songAdapter.showMoreOptionsAt(mediaService.getQueuePosition());
                }
            }
        }
        if (itemId == R.id.battery_optimisation) {
            ThemeUtils.openBatteryOptimizationSettings(getActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Themes 0, 2, 4 and 5 get white menu icons, all other themes black. The battery item is
     * hidden once the app ignores battery optimizations; a missing battery item throws here and is
     * only logged.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        try {
            MenuItem moreItem = menu.findItem(R.id.player_three_dot);
            MenuItem shareItem = menu.findItem(R.id.action_share1);
            MenuItem batteryItem = menu.findItem(R.id.battery_optimisation);
            Log.d("castdata", "onPrepareOptionsMenu: " + themeIndex + " 0");
            if (themeIndex != 0 && themeIndex != 4 && themeIndex != 5 && themeIndex != 2) {
                Log.d("castdata", "onPrepareOptionsMenu: else");
                if (moreItem != null) {
                    moreItem.setIcon(getResources().getDrawable(R.drawable.ic_more_vert_black_24dp));
                }
                if (shareItem != null) {
                    shareItem.setIcon(getResources().getDrawable(com.ixrovel.themelibrary.R.drawable.round_share_black_24dp));
                }
                if (batteryItem != null) {
                    batteryItem.setIcon(getResources()
                            .getDrawable(com.ixrovel.themelibrary.R.drawable.ic_new_player_background_music_black));
                }
            } else {
                Log.d("castdata", "onPrepareOptionsMenu: if " + moreItem);
                if (shareItem != null) {
                    shareItem.setIcon(getResources().getDrawable(com.ixrovel.themelibrary.R.drawable.round_share_white_24dp));
                }
                if (moreItem != null) {
                    moreItem.setIcon(getResources().getDrawable(R.drawable.ic_more_vert_white_24dp));
                }
                if (batteryItem != null) {
                    batteryItem.setIcon(getResources()
                            .getDrawable(com.ixrovel.themelibrary.R.drawable.ic_new_player_background_music));
                }
            }
            batteryItem.setVisible(!ThemeUtils.isIgnoringBatteryOptimizations(getActivity()));
        } catch (Exception e) {
            Log.d("castdata", "onPrepareOptionsMenuex: exv " + e.getMessage());
        }
    }

    /**
     * Clears stopped so progress ticks can run again and registers for play-state and track-change
     * broadcasts; ticks resume on the next scheduleProgressUpdate, for example from a metachanged
     * broadcast.
     */
    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.music.playstatechanged");
        filter.addAction("com.android.music.metachanged");
        BroadcastUtils.INSTANCE.registerReceiver(getActivity(), musicReceiver, new IntentFilter(filter));
    }

    /**
     * Setting stopped before removing pending ticks keeps the handler from reposting one.
     */
    @Override
    public void onStop() {
        stopped = true;
        progressHandler.removeMessages(1);
        getActivity().unregisterReceiver(musicReceiver);
        super.onStop();
    }

    @Override
    public void onPlaylistHidden(MediaPlaylistDbModel model) {
    }

    /**
     * Shows the timer dialog at 90% of screen width (972 px on a 1080 px screen), seeded with the
     * saved minutes. The switch starts on; turning it off stops any timer, stores 0 and closes the
     * dialog 300 ms later. Save with 0 minutes stops the timer; otherwise it starts one for
     * minutes × 60,000 ms, so 30 minutes gives 1,800,000 ms.
     */
    public void showSleepTimerDialog(Context context) {
        try {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                sleepTimerMinutes = AppThemePrefrences.getIntSharedPreference(getActivity(), "SLEEP_TIME");
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
                        com.ixrovel.themelibrary.R.style.AlertDialogCustom1));
                View view = LayoutInflater.from(context).inflate(R.layout.sleep_music, null);
                builder.setView(view);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                sleepDialog = builder.create();
                sleepDialog.show();
                sleepContainer = view.findViewById(R.id.linearLayout2);
                sleepSeekBar = view.findViewById(R.id.sleep_sheekbar);
                sleepMinutesText = view.findViewById(R.id.sleep_min);
                sleepTimeText = view.findViewById(R.id.sleepT);
                Button cancelButton = view.findViewById(R.id.cancel);
                Button saveTimerButton = view.findViewById(R.id.save);
                SwitchCompat timerSwitch = view.findViewById(R.id.timer_on_off);
                params.copyFrom(sleepDialog.getWindow().getAttributes());
                params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
                sleepDialog.getWindow().setLayout(params.width, params.height);
                sleepDialog.getWindow().setAttributes(params);
                sleepDialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelibrary.R.drawable.custom_border);
                // A saved value of 0 leaves the seek bar and labels at their layout defaults.
                if (sleepTimerMinutes != 0) {
                    sleepSeekBar.setProgress(sleepTimerMinutes);
                    sleepMinutesText.setText(String.valueOf(sleepTimerMinutes));
                    sleepContainer.setVisibility(View.VISIBLE);
                    sleepTimeText.setVisibility(View.GONE);
                }
                timerSwitch.setChecked(true);
                timerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        if (!isChecked) {
                            SleepTimerUtils.stopSleepTimer();
                            AppThemePrefrences.setIntSharedPreference(getContext(), "SLEEP_TIME", 0);
                            Utils.showSuccessToast(getActivity(), com.ixrovel.themelibrary.R.string.sleep_timer_disabled);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (ThemeUtils.isActivityAlive(getActivity())) {
                                        sleepDialog.dismiss();
                                    }
                                }
                            }, 300L);
                        }
                    }
                });
                sleepSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                        // The value ends as the bar's own progress; 0 switches the labels to the
                        // no-timer text.
                        sleepTimerMinutes = 0;
                        sleepTimerMinutes = progress;
                        sleepTimerMinutes = bar.getProgress();
                        if (progress == 0) {
                            sleepTimeText.setVisibility(View.VISIBLE);
                            sleepContainer.setVisibility(View.GONE);
                            return;
                        }
                        sleepTimeText.setVisibility(View.GONE);
                        sleepContainer.setVisibility(View.VISIBLE);
                        sleepMinutesText.setText(String.valueOf(progress));
                        sleepSeekBar.setProgress(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar bar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar bar) {
                    }
                });
                saveTimerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SleepTimerUtils.init(getContext());
                        if (sleepTimerMinutes == 0) {
                            dismissSleepDialog();
                            Utils.showSuccessToast(getActivity(), com.ixrovel.themelibrary.R.string.sleep_times_has_disabled);
                            SleepTimerUtils.stopSleepTimer();
                            return;
                        }
                        dismissSleepDialog();
                        Utils.showSuccessToast(getActivity(), com.ixrovel.themelibrary.R.string.sleeps);
                        SleepTimerUtils.startSleepTimer(sleepTimerMinutes * 60000);
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sleepDialog != null) {
                            sleepDialog.dismiss();
                        }
                        FirebaseAnalyticsUtils.logParamEvent(getContext(), "Music_Timer", "Action", "Cancel");
                        FirebaseAnalyticsUtils.logParamEvent(getContext(), "Audio_Sleeptimer", "Cancel", "Cancel");
                    }
                });
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Lock request for a queue row: records it in lockedMusicList and sets pendingAction to LOCK.
     * Under scoped storage a stored HIDER_URI folder grant is needed, so without one the
     * AllowFolderBottomSheet is shown and nothing moves yet; otherwise the lock confirmation
     * dialog opens.
     */
    @Override
    public void onCursorShown(Cursor cursor) {

        Log.d("musicdata", "lockMusic: " + cursor);

        if (cursor == null || cursor.isClosed()) {
            ExtensionKt.logException(new Throwable("Cursor has closes"));
            return;
        }

        try {

            pendingAction = "LOCK";
            String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            long songId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));

            MusicModel musicModel = new MusicModel(songId, title, path, null, null, 0L);

            lockedMusicList = new ArrayList<>();
            lockedMusicList.add(musicModel);

            String defaultUri = AppThemePrefrences.getStringSharedPreference(getActivity(), "HIDER_URI", null);

            if (ThemeUtils.useScopedStorage(getActivity()) && defaultUri == null) {
                AllowFolderBottomSheet.Companion.show(getActivity(), true, false, null);
            } else {
                showLockDialog(getActivity(), lockedMusicList);
            }


        } catch (Exception ignored) {
        }
    }

    /**
     * Info dialog shown when nothing is playing; its OK button only closes it.
     */
    public void showSleepStopDialog(Context context) {
        try {
            if (ThemeUtils.isActivityAlive(getActivity())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
                        com.ixrovel.themelibrary.R.style.AlertDialogCustom1));
                View view = LayoutInflater.from(context).inflate(R.layout.sleep_stop_dialog, null);
                builder.setView(view);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                Dialog dialog = builder.create();
                dialog.show();
                Button okButton = view.findViewById(R.id.okay);
                params.copyFrom(dialog.getWindow().getAttributes());
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setBackgroundDrawableResource(com.ixrovel.themelibrary.R.drawable.custom_border);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        } catch (Throwable ignored) {
        }
    }


    /**
     * Host contract. The defaults route lyrics shown and edit toggles to hideToolbar and
     * restoreToolbar to showToolbar, so a host must implement those two and overrides
     * openEqualizer only for the equalizer button to act.
     */
    public interface OnSlidePlayerFragmentInteractionListener {
        default void openEqualizer() {
        }

        default void onLyricsLoaded() {
            hideToolbar();
        }

        default void restoreToolbar() {
            showToolbar();
        }

        default void onLyricsEditToggled() {
            hideToolbar();
        }

        void showToolbar();

        void hideToolbar();
    }

}
