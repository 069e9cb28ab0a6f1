/*
 * Shows one artist's tracks from a cursor that a LoaderManager loader supplies, and reloads it
 * when the search text, permissions, folder grants or private-folder moves change. onLoadFinished
 * passes each new cursor to the adapter and refreshes the header title and song count. Tapping a
 * row plays the whole cursor from that row, either on an active Cast session or locally before the
 * screen finishes. Lyrics for a chosen row arrive through lyricsListener and open a bottom sheet.
 * Saving goes through onSaveLyrics, which limits non-premium users by a stored click count and
 * then offers an ad or the premium screen. Locking a song builds a one-item lockList and, once any
 * needed folder grant is in place, moves it to private storage.
 */
package com.ixrovel.music;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.ChromeCastUtils;
import com.velvodor.fenster.cromecast.CastQueueHolder;
import com.ixrovel.model.MediaHeaderData;
import com.ixrovel.privatefolder.MusicModel;
import com.ixrovel.themelibrary.AdConfig;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.MediaActionListener;
import com.ixrovel.themelibrary.PrefsHelper;
import com.ixrovel.themelibrary.PrivateFolderHelper;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.AdLoader2;
import com.ixrovel.themelibrary.LyricsSaveListener;
import com.ixrovel.themelibrary.lyricsdb.LyricsDB;
import com.ixrovel.themelibrary.lyricsdb.LyricsModal;
import com.ixrovel.themelibrary.model.PremiumThresholdModal;
import com.ixrovel.themelibrary.CommonUtils;
import com.ixrovel.themelibrary.AnalyticsUtils;
import com.ixrovel.utils.LyricsDbHolder;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

import up.PermissionHelper;

import w4.AppLogger;

/**
 * Shows the tracks of one artist with search, play all, shuffle, lyrics
 * and moving songs into the private folder.
 */
public class  ArtistDetailsOrList extends BaseActivityParent implements  PermissionHelper.PermissionCallbacks,
        vc.SelectionListener, vc.MenuListener,
        LoaderManager.LoaderCallbacks<Cursor>, lc.TrackAdapter.TrackListener,
        vc.ActionListener, jc.PlayerListener, MediaActionListener, LyricsSaveListener
        {

    // The cursor into the media store for the tracks shown in the list.
    private Cursor songCursor;

    // The currently entered search string from the filter box, if there is one.
    private String searchText;

    // The artist name passed in the launching intent.
    private String artistName;


    /**
     * Header text views that updateHeaderInfo fills with the title and with the song count from
     * the current cursor.
     */
    private TextView titleView, songCountView;


	/**
	 * Set by onAddToPlaylist, then given its name in onPlaylistSelected before it is passed to
	 * MusicUtils.addToPlaylist. It stays null until onAddToPlaylist has run.
	 */
	rf.PlaylistItem playlistTarget;
	/**
	 * The cursor from the last onLockSong call. onActivityResult reopens the lock dialog after a
	 * folder grant only while this is non-null.
	 */
	private Cursor lockCursor;
	/**
	 * A single-item list for the song being locked, built fresh in each onLockSong call and read
	 * by showLockDialog and openPrivateFolder.
	 */
	private ArrayList<MusicModel> lockList;

	/**
	 * -1 means no playlist creation is pending. Otherwise it holds the index chosen with "Create
	 * Playlist", so that the result for request code 4 can replay the selection with the new
	 * playlist's name.
	 */
	private int pendingPlaylistPosition = -1;
	/**
	 * Set to "LOCK" by onLockSong so that a folder tree granted later resumes the lock flow in
	 * onActivityResult.
	 */
	public String pendingAction ="";

	/**
	 * Header title read from the launching intent's KEY_TITLE extra. It is applied only when it is
	 * non-empty.
	 */
	private String headerTitle;
	/**
	 * Created once in setupAdapter. Click handlers null-check it because they can fire before it
	 * exists.
	 */
	private lc.TrackAdapter adapter;


	/**
	 * Recorded by onLyricsItemSelected. An id of 0 means no row has been chosen, and
	 * lyricsListener then ignores incoming lyrics. lyricsPosition is the adapter row that is
	 * refreshed after a save.
	 */
	private long lyricsId = 0;
	private int lyricsPosition = 0;
	private String lyricsTitle = "";

	/**
	 * Receives intents carrying a "LYRICS" string extra and opens the sheet for the row last
	 * picked through onLyricsItemSelected. Any exception while handling the intent is discarded.
	 */
	jc.LyricsReceiver lyricsListener =  new jc.LyricsReceiver(null,this)
	{

		@Override
		public void onIntentReceived(@NonNull Intent intent)
		{

			try {

				String lyrics  = intent.getStringExtra("LYRICS");

				if(lyricsId!=0)
				{

					showLyricsSheetOrToast(lyricsId,lyrics,lyricsTitle);

				}
			}catch (Exception ignored){}

		}
	};

	private RecyclerView recyclerView;
	Toolbar toolbar;

	/**
	 * Song id stored by onMenuItemClickListener when viewId is 2. It is applied as the ringtone
	 * once request code 543 returns with write-settings access.
	 */
	private long ringtoneId = 0;

    @Override
    public void onPlaylistSelected(String name, int selectedItemIndex) {
        // Choosing "Create Playlist" does not add anything yet. The index is remembered and
        // onActivityResult calls this method again with the created name. Apart from that entry,
        // only index 1 adds to a playlist; any other index is ignored.
        if (name.equalsIgnoreCase("Create Playlist")) {
            pendingPlaylistPosition = selectedItemIndex;
            MusicUtils.showCreatePlaylist(this);
        }
        else if (selectedItemIndex == 1) {
            playlistTarget.playlistName = name;
            if (!TextUtils.isEmpty(name))
                MusicUtils.addToPlaylist(this, playlistTarget);
            else Toasty.error(this,"Something went wrong").show();
        }
    }

    /**
     * Inserts the lyrics into LyricsDB, then updates the shared in-memory map, keyed by the id
     * cast to int, so rows can show them without another query. Only row lyricsPosition is
     * redrawn, and only if it is within range: with 5 items, position 4 refreshes and position 5
     * is skipped. Exceptions are dropped, so a failed insert shows no toast and leaves the map
     * unchanged.
     */
    private void saveLyrics(long lyricsId, String lyrics) {
            try {
                LyricsModal lyricsModal = new LyricsModal(lyricsId, lyrics, null, null);
                LyricsDB.getInstance(this).lyricsDao().insert(lyricsModal);
                CommonUtils.showToast(this, getString(AppStringIds.changes_have_been_saved));
                HashMap<Integer, String> map = LyricsDbHolder.getLyrics();
                map.put((int) lyricsId, lyrics);
                LyricsDbHolder.setLyrics(map);
                if (adapter != null && adapter.getItemCount() > 0) {
                    if (adapter.getItemCount() > lyricsPosition) {
                        adapter.notifyItemChanged(lyricsPosition);
                    }
                }
            } catch (Exception e) {
            }
    }

    /**
     * Premium users save directly. Others are checked against the remote threshold: a missing
     * config or lyrics entry opens the premium screen, and a limit of 0 means no free saves. With
     * a limit of 3 and a stored count of 2 the lyrics are saved. With a count of 3, ad mode 1
     * loads an ad right away ("I" means interstitial, any other value means rewarded), mode 2 asks
     * first through a dialog, and any other mode opens the premium screen.
     */
    @Override
    public void onSaveLyrics(long selectedId, String lyrics) {
        try {
            if (CommonUtils.isPremiumUser(ArtistDetailsOrList.this)) {
                saveLyrics(selectedId, lyrics);
            } else {
                // ---------- Premium config first ----------
                PremiumThresholdModal config = AdConfig.getPremiumThreshold(ArtistDetailsOrList.this);
                if (config == null || config.getLyrics() == null) {
                    openPremiumScreen();
                } else {
                    long maxClicks = AdConfig.getLyricsFreeClickLimit(ArtistDetailsOrList.this);
                    long currentClicks = PrefsHelper.getLong(ArtistDetailsOrList.this, "LYRICS_CLICK_COUNT", 0);

                    if (maxClicks == 0) {
                        openPremiumScreen();
                    } else if (currentClicks < maxClicks) {
                        // still under free limit → just save
                        saveLyrics(selectedId, lyrics);
                    } else {
                        // ---------- Limit case ----------
                        long adType = AdConfig.getLyricsAdMode(ArtistDetailsOrList.this);
                        if (adType == 1) {
                            if (CommonUtils.isNetworkAvailable(ArtistDetailsOrList.this)) {
                                if (!TextUtils.isEmpty(config.getLyrics().getAd_type())) {
                                    if (config.getLyrics().getAd_type().equals("I")) {
                                        loadInterstitialForLyrics(selectedId, lyrics);
                                    } else {
                                        loadRewardedForLyrics(selectedId, lyrics);
                                    }
                                } else {
                                    openPremiumScreen();
                                }
                            } else {
                                CommonUtils.showNoInternetToast(ArtistDetailsOrList.this);
                            }
                        } else if (adType == 2) {
                            showPremiumLyricsDialog(selectedId, lyrics, config.getLyrics().getAd_type());
                        } else {
                            openPremiumScreen();
                        }
                    }
                }
            }
            // Reached on every path that does not throw, premium and premium-screen paths
            // included. In the example above, the count-2 save raises the count to 3, so the next
            // call reaches the limit branch.
            PrefsHelper.putLong(this, "LYRICS_CLICK_COUNT", PrefsHelper.getLong(this, "LYRICS_CLICK_COUNT", 0) + 1);

        } catch (Exception ignored) {
        }
    }






    /**
     * Offers two choices: an underlined "Go Premium" link or a short ad. The watch_ad button
     * checks the network, loads an interstitial when adType is "I" and a rewarded ad otherwise,
     * and dismisses the dialog in every case. Tapping outside or the cancel button closes it
     * without saving.
     */
    private void showPremiumLyricsDialog(final long selectedId, final String lyrics, final String adType) {
		final Dialog dialog = new Dialog(this);
		dialog.setCanceledOnTouchOutside(true);
		final View view = LayoutInflater.from(this).inflate(AppLayoutIds.rewarded_ad_dialog, null);
		SpannableString content = new SpannableString("Go Premium");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		((TextView)view.findViewById(AppViewIds.unlock_all)).setText(content);
		TextView text5 = view.findViewById(AppViewIds.text5);
		text5.setText("Watch a short video to access this Feature");
		TextView title = view.findViewById(AppViewIds.title);
		ExtensionKt.enableMarquee(title);
		title.setText(getString(AppStringIds.lyrics));
		view.findViewById(AppViewIds.unlock_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPremiumScreen();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		view.findViewById(AppViewIds.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(AppViewIds.watch_ad).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isNetworkAvailable(ArtistDetailsOrList.this)) {
					if (adType.equals("I")) {
						loadInterstitialForLyrics(selectedId, lyrics);
					} else {
						loadRewardedForLyrics(selectedId, lyrics);
					}
				} else {
					CommonUtils.showNoInternetToast(ArtistDetailsOrList.this);
				}
				dialog.dismiss();
			}
		});
	}



    /**
     * Creates a new LoadingDialog on each call and keeps it in loadingDialog so that
     * dismissLoadingDialog can close it. It is cancelable so the user can leave while an ad loads.
     */
    private void showLoadingDialog() {
        if (CommonUtils.isActivityAlive(ArtistDetailsOrList.this)) {
            loadingDialog = new com.ixrovel.themelibrary.ui.LoadingDialog(ArtistDetailsOrList.this);
            loadingDialog.setCancelable(true);
            loadingDialog.show();

        }
    }
    /**
     * Does nothing if the activity is no longer alive. When the dialog callback that locks the
     * song runs with a non-empty list, scoped storage hides only the first song's id through
     * MusicUtils.hideSongs; otherwise openPrivateFolder moves lockList.
     */
    private void showLockDialog(Activity activity, ArrayList<MusicModel> musicModels) {

        if(CommonUtils.isActivityAlive(activity)) {

            new MaterialDialog.Builder(activity)
                    .E("Lock " +" 1 " + getResources().getString(AppStringIds.string_music_library)).C(Theme.LIGHT)
                    .j("Videos will be moved in private folder. Only you can watch them.").z("Lock ").s(AppStringIds.cancel)
                    .v(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (musicModels != null && musicModels.size() > 0)
                                if(CommonUtils.isScopedStorage(getApplicationContext()))
                                {

                                    long[] songs=new long[1];
                                    songs[0]=musicModels.get(0).getId();
                                    MusicUtils.hideSongs(ArtistDetailsOrList.this, songs);
                                }
                                else {
                                    openPrivateFolder();

                                }
                        }
                    })
                    .u(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    }).B();
        }


    }
    /**
     * Null or empty lyrics produce a toast instead of an empty sheet.
     */
    private void showLyricsSheetOrToast(long selectedId, String lyrics, String title) {
        if (!TextUtils.isEmpty(lyrics)) {
            showLyricsBottomSheet(ArtistDetailsOrList.this, selectedId, lyrics, title, ArtistDetailsOrList.this);
        } else {
            Toast.makeText(this, "Please select lyrics.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Skips the dismiss when there is no dialog, when it is already hidden, or when the activity
     * is no longer alive.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() && CommonUtils.isActivityAlive(ArtistDetailsOrList.this)) {
            loadingDialog.dismiss();
        }
    }
	/**
	 * Shows the sheet first and then wires its views. The save button is visible only when a
	 * LyricsSaveListener is given; it passes songId and content to onSaveLyrics and then dismisses
	 * the sheet. The cancel button only dismisses.
	 */
	public void showLyricsBottomSheet(Context context, long songId, String content, String title, LyricsSaveListener lyricsAdapter) {
		View sheetView = LayoutInflater.from(context).inflate(com.ixrovel.themelibrary.LayoutIds.lyrics_bottomsheet, null, false);
		BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, com.ixrovel.themelibrary.StyleIds.CustomBottomSheetDialogTheme);
		bottomSheetDialog.setContentView(sheetView);
		bottomSheetDialog.show();
		bottomSheetDialog.setCanceledOnTouchOutside(true);
        ImageView crownIcon = sheetView.findViewById(com.ixrovel.themelibrary.ViewIds.crown_icon);
        if (crownIcon != null) {
            // With a limit of 3, a non-premium user at count 1 sees no crown, a premium user at
            // count 1 sees it, and everyone at count 3 or more sees it. With a limit of 0 the
            // count can never be below it, so the crown always shows.
            long maxClicks = AdConfig.getLyricsFreeClickLimit(context);
            long currentClicks = PrefsHelper.getLong(context, "LYRICS_CLICK_COUNT", 0);

            // Below the free limit the crown shows only for premium users
            if (currentClicks < maxClicks) {
                if (CommonUtils.isPremiumUser(context)) {
                    crownIcon.setVisibility(View.VISIBLE);
                } else {
                    crownIcon.setVisibility(View.GONE);
                }
            } else {
                // Show crown if user has reached or exceeded max clicks
                crownIcon.setVisibility(View.VISIBLE);
            }
        }
        TextView songName = bottomSheetDialog.findViewById(com.ixrovel.themelibrary.ViewIds.song_name);
        RelativeLayout saveBtn = bottomSheetDialog.findViewById(com.ixrovel.themelibrary.ViewIds.save_btn);
		if (saveBtn != null) {
			if (lyricsAdapter != null) {
				saveBtn.setVisibility(View.VISIBLE);
			} else {
				saveBtn.setVisibility(View.GONE);
			}
			saveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (bottomSheetDialog != null && lyricsAdapter != null) {
						lyricsAdapter.onSaveLyrics(songId, content);
					}
					if (bottomSheetDialog != null) {
						bottomSheetDialog.dismiss();
					}
				}
			});
		}
		songName.setText(title);
		ImageView cancel = (ImageView) bottomSheetDialog.findViewById(com.ixrovel.themelibrary.ViewIds.bs_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (bottomSheetDialog != null) {
					bottomSheetDialog.dismiss();
				}
			}
		});
		TextView lyricsCopied = (TextView) sheetView.findViewById(com.ixrovel.themelibrary.ViewIds.lyricsCopied);
		if (lyricsCopied != null) {
			lyricsCopied.setText(content);
		}
	}
        
    /**
     * Subtitle from the intent's KEY_SUBTITLE extra. setupAdapter copies it into
     * yf.ArtistQuery.subtitle.
     */
    private String headerSubTitle;
    /**
     * The dialog shown while an ad loads. It is replaced on each showLoadingDialog call.
     */
    com.ixrovel.themelibrary.ui.LoadingDialog loadingDialog;

    /**
     * Only records the row. The sheet opens later, when lyricsListener receives the lyrics for
     * this id.
     */
    @Override
	public void onLyricsItemSelected(long songId, String songTitle, int currentPos) {
		this.lyricsId = songId;
		this.lyricsTitle = songTitle;
		this.lyricsPosition = currentPos;
	}
	/**
	 * Wraps the base context with ViewPump so that layout inflation in this activity passes
	 * through its interceptors.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	/**
	 * A failed Cast lookup leaves castSession null, so playback falls back to the local path. When
	 * casting, the cursor and position go to ChromeCastUtils and any running local service is
	 * paused. Otherwise MusicUtils.playAll starts local playback at the position and the activity
	 * finishes.
	 */
	@Override
	public void onSongClicked(int position) {

		AnalyticsUtils.logEvent(this, "Music_Playing", "From", "Artists");
		CastSession castSession = null;

		try {

			CastContext castContext = CastContext.getSharedInstance(getApplicationContext());
			final SessionManager sessionManager = castContext.getSessionManager();
			castSession = sessionManager.getCurrentCastSession();
		}catch (Exception ignored){}

		CastQueueHolder.g(songCursor);

        if (castSession != null) {
            ChromeCastUtils.a.e(position, this, castSession, songCursor);
            if (MusicUtils.mediaService != null) {
                MusicUtils.pauseLocalPlayback(this);
            }
        } else {
            MusicUtils.playAll(this, songCursor, position);
            finish();
        }

	}

	/**
	 * Request code 4 is handled only when the result is RESULT_OK. Every other request code is
	 * matched in the first branch, and super.onActivityResult always runs last.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode != 4)
		{
			if(requestCode==543)
			{
				// Settings.System.canWrite exists only from API 23, so on older devices the
				// ringtone is not set here.
				if(requestCode==543&&  android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M) {
					boolean settingsCanWrite = Settings.System.canWrite(getApplicationContext());
					if (settingsCanWrite) {
						MusicUtils.setRingtone(this, ringtoneId);
					}
				}

			}
			else if(requestCode == 111111)
			{


				// Takes a folder grant only for an OK result with a URI, on Android R or later,
				// that passes isValidTreeUri. Any other result, including a cancel, shows the
				// wrong-folder message.
				if(resultCode == RESULT_OK && data!=null && data.getData()!=null&& CommonUtils.isAtLeastAndroidR() && CommonUtils.isValidTreeUri(data.getData(),this))
				{

					Uri treeUri = data.getData();
					// Keeps only the read and write grant bits from the result intent. Persisting
					// them keeps the access after restarts, and storing the URI under HIDER_URI
					// stops onLockSong from asking for the folder again.
					int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					if(treeUri!=null && CommonUtils.isActivityAlive(this))
					{
						this.getContentResolver().takePersistableUriPermission(treeUri,takeFlags);
						PrefsHelper.putString(this,"HIDER_URI",treeUri.toString());
					}

					// Resumes a lock that was waiting on this grant.
					if(pendingAction.equals("LOCK")&& lockCursor!=null)
					{
						showLockDialog(this,lockList);
					}

				}
				else {
					CommonUtils.showWrongFolderMessage(this, true);
				}
			}
			else if(requestCode==20103 || requestCode==20108)
			{
				// Reloads the track list so the rows reflect changes made by the activity that
				// returned.
				getSupportLoaderManager().restartLoader(0, null, this);
			}
			else  if(requestCode==20118)
			{
				if(resultCode== Activity.RESULT_OK)
				{
					openPrivateFolder();
				}
				else {
					Toast.makeText(this, getString(AppStringIds.permission_required), Toast.LENGTH_SHORT).show();
				}
			}
		}
        else if( resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String playlistName = data.getStringExtra("mp3_playListName");
                // Replays the "Create Playlist" choice with the new name, which then takes the
                // index-1 or ignore path in onPlaylistSelected.
                if (!TextUtils.isEmpty(playlistName) && pendingPlaylistPosition != -1)
                    onPlaylistSelected(playlistName, pendingPlaylistPosition);

            }
        }


		super.onActivityResult(requestCode, resultCode, data);
	}


    /**
     * Finishing after the transition lets a shared-element return animation run before the
     * activity closes.
     */
    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        yf.AppStartup.init(getApplicationContext());

        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // use it.
        CommonUtils.applyTheme(ArtistDetailsOrList.this);

		super.onCreate(savedInstanceState);

        // set the status bar color
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
		{
			// Status bar colours can only be set from Lollipop on, so older devices keep the
			// default.
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}

		setContentView(AppLayoutIds.album_detail_screen_2);

		toolbar = findViewById(AppViewIds.toolbar);


		final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(AppViewIds.collapsingLayout);
		// get the track list
		recyclerView = (RecyclerView) findViewById(AppViewIds.tracklistView2);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		// titleView to display the header title
		titleView = (TextView) findViewById(AppViewIds.album_item_name);
		ImageView circularImg = findViewById(AppViewIds.albumimageView1);
		circularImg.setImageResource(AppDrawableIds.song_artist_place_holder);
		// songCount to display the number of songs
		songCountView = (TextView) findViewById(AppViewIds.album_item_song_count);
		View view=findViewById(AppViewIds.playallbutton);
		View shuffle = findViewById(AppViewIds.shuffle);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(adapter!=null)
				{
					adapter.playAll();
				}
			}
		});

        setupSearch();

		shuffle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(adapter!=null)
				{
					adapter.shuffleAll();
				}
			}
		});
		ExtensionKt.enableMarquee(titleView);

		// These extras must be read before setupAdapter, which copies artistName and
		// headerSubTitle into yf.ArtistQuery.
		artistName = getIntent().getStringExtra(yf.IntentKeys.KEY_ARTIST_NAME);
		headerSubTitle = getIntent().getStringExtra(yf.IntentKeys.KEY_SUBTITLE);
		headerTitle = getIntent().getStringExtra(yf.IntentKeys.KEY_TITLE);

        setSupportActionBar(findViewById(AppViewIds.toolbar));

		// getSupportActionBar returns non-null here because setSupportActionBar has just installed
		// the toolbar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Create the track adapter
		setupAdapter();

        // Without storage permission the loader is not started here; onPermissionsGranted starts
        // it once access is granted.
        if (CommonUtils.hasStoragePermission(this)) {
            getSupportLoaderManager().initLoader(0, null, this);
        } else {
            CommonUtils.requestStoragePermission(this);
        }
        loadAds();


	}

    /**
     * The yf.ArtistQuery fields are written on every call, but the adapter is built, registered
     * and initialized only once.
     */
    private void setupAdapter() {
        yf.ArtistQuery.artistName = artistName;
        yf.ArtistQuery.subtitle = headerSubTitle;
        if (adapter == null) {
            adapter = new lc.TrackAdapter(this, this, null, this, this, this, true, lyricsListener);
            adapter.callback = this;
            adapter.registerListener(this);
            recyclerView.setAdapter(adapter);
            adapter.initialize();
        }
    }

    /**
     * A tap released over the right compound drawable clears the search box. If the view's right
     * edge is 1000 and the drawable is 60 wide, a release at rawX 940 or more clears the text and
     * consumes the event.
     */
    private void setupSearch() {
        EditText searchEditText = findViewById(AppViewIds.search_edit_text);
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (searchEditText == null) return false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawableRight = searchEditText.getCompoundDrawables()[2];
                    if (drawableRight != null && drawableRight.getBounds() != null &&
                            event.getRawX() >= (searchEditText.getRight() - drawableRight.getBounds().width())) {
                        searchEditText.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Set the search text, and if null then it'll show all songs, else show
                // matching songs.
                searchText = (TextUtils.isEmpty(searchEditText.getText().toString())) ? null :
                        searchEditText.getText().toString();

                ArtistDetailsOrList.this.getSupportLoaderManager().restartLoader(0, null, ArtistDetailsOrList.this);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Reads album_id from the first row to build the artwork URI. An empty cursor fails on
     * getLong, and the exception is only logged, so the header stays unchanged. The count uses the
     * plural string only above 1: 1 gives "1 song" and 4 gives "4 songs".
     */
    private void updateHeaderInfo() {
        if (!CommonUtils.isActivityAlive(ArtistDetailsOrList.this))
            return;
        try {
            if (songCursor != null) {
                songCursor.moveToFirst();
                long albumId = songCursor.getLong(songCursor.getColumnIndexOrThrow("album_id"));
                Uri imageUri = ContentUris.withAppendedId(MusicUtils.albumArtUri, albumId);
                MediaHeaderData headerInfo = new MediaHeaderData();
                headerInfo.title = headerTitle;
                headerInfo.subtitle = headerSubTitle;
                headerInfo.imageUri = imageUri;
                if (songCursor != null) {
                    headerInfo.count = "" + songCursor.getCount();
                    if (songCursor.getCount() > 1) {
                        songCountView.setText(songCursor.getCount() + " " + getString(AppStringIds.songs));
                    } else {
                        songCountView.setText(songCursor.getCount() + " " + getString(AppStringIds.song));
                    }
                }
                if (!TextUtils.isEmpty(headerInfo.title)) {
                    titleView.setText(headerInfo.title);
                }
            }
        } catch (Exception e) {
            AppLogger.log("Error in setting image", e.toString());
        }
    }


    /**
     * The loader id and bundle are ignored. Only searchText decides whether the query is filtered.
     */
    @Override
    public Loader<Cursor> onCreateLoader( int i, Bundle bundle) {


		if(searchText!=null) {

            // Return a loader for the artist's tracks matching the search text.
            return yf.ArtistQuery.createLoader(this, searchText);
        }
        else
        {
            return yf.ArtistQuery.createLoader(this, null);
        }
    }

    /**
     * The field keeps even a null cursor, but the adapter and header are updated only for a
     * non-null one.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		this.songCursor =cursor;
        if (adapter != null && cursor != null) {
            adapter.swapCursor(cursor);
            adapter.notifyDataSetChanged();
            updateHeaderInfo();
        }
    }

    /**
     * Clearing the adapter's cursor stops it from reading a cursor the loader is releasing.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}
	/**
	 * Closing the ad clears the full-screen flag and then saves, while an ad that fails to show
	 * opens the premium screen instead. The ad is shown only if the activity is alive and isActive
	 * is true; showing it is handed to a LoadingDialog's showAndRun.
	 */
	void showInterstitialThenSave(final long selectedId, final String lyrics, InterstitialAd ad) {
		dismissLoadingDialog();
		if (ad != null) {
			ad.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdDismissedFullScreenContent() {
					super.onAdDismissedFullScreenContent();
					CommonUtils.isFullScreenAdShowing = false;
					saveLyrics(selectedId, lyrics);
				}

				@Override
				public void onAdFailedToShowFullScreenContent(@NonNull AdError p0) {
					super.onAdFailedToShowFullScreenContent(p0);
					openPremiumScreen();

				}

				@Override
				public void onAdImpression() {
					super.onAdImpression();
				}

				@Override
				public void onAdShowedFullScreenContent() {
					super.onAdShowedFullScreenContent();
				}

				@Override
				public void onAdClicked() {
					super.onAdClicked();
				}
			});
			if (CommonUtils.isActivityAlive(ArtistDetailsOrList.this)) {
				if (isActive) {
					final Runnable showAdTask = () -> showInterstitial(ad);
					new com.ixrovel.themelibrary.ui.LoadingDialog(ArtistDetailsOrList.this, true).showAndRun(showAdTask);
				}
			}
		}
	}
	/**
	 * Sets the shared full-screen flag before show; the dismiss callback in
	 * showInterstitialThenSave clears it.
	 */
	private void showInterstitial(InterstitialAd ad) {
		if (isActive && CommonUtils.isActivityAlive(ArtistDetailsOrList.this)) {
			CommonUtils.isFullScreenAdShowing=true;
			ad.show(ArtistDetailsOrList.this);
		}
	}

	private void showRewardedAd(RewardedAd ad, OnUserEarnedRewardListener rewardedItem) {
		if (isActive && CommonUtils.isActivityAlive(ArtistDetailsOrList.this)) {
			ad.show(ArtistDetailsOrList.this, rewardedItem);
		}
	}

	/**
	 * Lyrics are saved only in the reward callback, so closing the ad before the reward saves
	 * nothing. The full-screen callbacks here only call through to super.
	 */
	void showRewardedThenSave(RewardedAd ad, long selectedId, String lyrics) {
		dismissLoadingDialog();
		if (ad != null) {
			final OnUserEarnedRewardListener rewardedItem = new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
					saveLyrics(selectedId, lyrics);
				}
			};
			ad.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdDismissedFullScreenContent() {
					super.onAdDismissedFullScreenContent();
				}

				@Override
				public void onAdFailedToShowFullScreenContent(@NonNull AdError p0) {
					super.onAdFailedToShowFullScreenContent(p0);
				}

				@Override
				public void onAdImpression() {
					super.onAdImpression();
				}

				@Override
				public void onAdShowedFullScreenContent() {
					super.onAdShowedFullScreenContent();
				}

				@Override
				public void onAdClicked() {
					super.onAdClicked();
				}
			});
			if (CommonUtils.isActivityAlive(ArtistDetailsOrList.this)) {
				if (isActive) {
					final Runnable showAdTask = () -> showRewardedAd(ad, rewardedItem);
					new com.ixrovel.themelibrary.ui.LoadingDialog(ArtistDetailsOrList.this, true).showAndRun(showAdTask);
				}
			}
		}
	}

	/**
	 * Forwards the results to PermissionHelper with this activity as the callback target.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, ArtistDetailsOrList.this);
	}

	/**
	 * Runs for any request code. initLoader reuses loader 0 if it already exists instead of
	 * restarting it.
	 */
	@Override
	public void onPermissionsGranted( int requestCode, @NonNull List<String> perms) {
		getSupportLoaderManager().initLoader(0, null, this);

	}

	@Override
	public void onMenuItemClickListener(long id,int viewId)
	{
		if(viewId==2) {
			ringtoneId=id;
		}
	}

	/**
	 * If the song can be hidden directly, the scoped or legacy move task runs on
	 * AsyncTask.THREAD_POOL_EXECUTOR and reports back through onMovedToPrivate. Otherwise the
	 * private screen is loaded by class name with lockList, type "Music" and a storage path that
	 * depends on the storage mode. A failed lookup or launch is only printed.
	 */
	void openPrivateFolder()
	{
		if(CommonUtils.canHideDirectly(ArtistDetailsOrList.this)) {

			if(CommonUtils.isScopedStorage(ArtistDetailsOrList.this))
			{
				ze.MoveTaskScoped decryptTask=new ze.MoveTaskScoped(ArtistDetailsOrList.this, ArtistDetailsOrList.this,lockList,false);
				decryptTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			else
			{

				ze.MoveTaskLegacy decryptTask=new ze.MoveTaskLegacy(ArtistDetailsOrList.this, ArtistDetailsOrList.this,lockList,false);
				decryptTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}



		}
		else {
			try {
				Intent videoIntent = new Intent(ArtistDetailsOrList.this, Class.forName("com.ixrovel.music.videoplayer.PrivateVideoActivity"));
				videoIntent.putExtra("DATA_LIST",(lockList));
				videoIntent.putExtra("HIDE_TYPE","Music");
				if(CommonUtils.isScopedStorage(ArtistDetailsOrList.this))
				{
					videoIntent.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().getPath());

				}
				else {
					videoIntent.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(this).getPath());
				}

				videoIntent.putExtra("Title", ArtistDetailsOrList.this.getResources().getString(AppStringIds.private_videos));
				startActivityForResult(videoIntent, 2001);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	/**
	 * The settings dialog appears only when at least one permission was permanently denied. A
	 * plain denial is ignored.
	 */
	@Override
	public void onPermissionsDenied( int requestCode,  @NonNull List<String> perms) {

		if (PermissionHelper.somePermissionPermanentlyDenied(ArtistDetailsOrList.this, perms)) {
			new AppSettingsDialog.Builder(this).a().d();
		}
	}

	/**
	 * Reloads the list so the moved song disappears from it.
	 */
	@Override
	public void onMovedToPrivate(ArrayList<Integer> a) {

		if(CommonUtils.isActivityAlive(this)) {
			Toasty.success(this, ArtistDetailsOrList.this.getResources().getString(AppStringIds.music_msg_private),Toast.LENGTH_SHORT,true).show();
			ArtistDetailsOrList.this.getSupportLoaderManager().restartLoader(0, null, ArtistDetailsOrList.this);
		}


	}

	@Override
	public void onPlaylistItemClicked(rf.PlaylistItem playlistItem) {
	}

	@Override
	public void onAddToPlaylist(rf.PlaylistItem item) {
		playlistTarget = item;
	}

	/**
	 * A null or closed cursor is logged and ignored. On scoped storage with no saved HIDER_URI,
	 * folder access is requested first, and the lock resumes through pendingAction when the grant
	 * comes back. Any column or model error is discarded silently.
	 */
	@Override
	public void onLockSong(Cursor c) {
        if (c == null || c.isClosed()) {
            ExtensionKt.logException(new Throwable("Cursor has closes"));
            return;
        }
		try
		{
			lockCursor=c;
			pendingAction ="LOCK";
			String path=c.getString(c.getColumnIndexOrThrow("_data"));
			String title=c.getString(c.getColumnIndexOrThrow("title"));
            long id = c.getLong(c.getColumnIndexOrThrow("_id"));
			MusicModel model=new MusicModel(id,title,path,null,null,0);
			lockList=new ArrayList<>();
			lockList.add(model);
			String uriString =PrefsHelper.getString(this,"HIDER_URI",null);

			if(CommonUtils.isScopedStorage(this) && uriString==null)
			{
				PrivateFolderHelper.instance.requestFolderAccess(this,true,false,null);

			}
			else {

				showLockDialog(ArtistDetailsOrList.this,lockList);
			}


		}
		catch (Exception e)
		{

		}

	}
	@Override
	public void onActionCancelled() {

	}
	@Override
	public void onPlaylistItemDeleted(rf.PlaylistItem item) {
	}
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A load failure still saves the lyrics without an ad, and disabled ads open the premium
     * screen. Both paths close the loading dialog first.
     */
    void loadInterstitialForLyrics(final long selectedId, final String lyrics) {
        try {
            showLoadingDialog();
            String ad_id =AdConfig.getLyricsInterstitialAdUnitId(this);
            AdLoader2.loader.load(ad_id, this, new AdLoader2.LoadListener() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    dismissLoadingDialog();
                    saveLyrics(selectedId, lyrics);
                }

                @Override
                public void onAdDisabled() {
                    dismissLoadingDialog();
                    openPremiumScreen();
                }
            });
        } catch (Exception ignored) {
        }
    }
    /**
     * A loaded ad goes to showRewardedThenSave, which closes the loading dialog. A failed load
     * closes it and saves without an ad.
     */
    void loadRewardedForLyrics(final long selectedId, final String lyrics) {
        try {
            showLoadingDialog();
            String ad_id = AdConfig.getLyricsRewardedAdUnitId(this);
            RewardedAd.load(this, ad_id, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    super.onAdLoaded(rewardedAd);
                    showRewardedThenSave(rewardedAd, selectedId, lyrics);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    dismissLoadingDialog();
                    saveLyrics(selectedId, lyrics);
                }
            });
        } catch (Exception ignored) {
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen through onBackPressed, so it gets the same
        // transition as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
