/*
 * Drives a RecyclerView of playlists where adapter position 0 is a "create playlist" header and
 * every later position p shows playlists[p-1]. Rows show name, video count and cover, pass taps to
 * the listener, and open an options sheet for create, copy, favourite, rename, delete and three
 * background-play actions. Database writes run in CoroutineThread.doInBackground, with toasts and
 * listener calls in onPostExecute. Playlist contents come from view-model LiveData. Each
 * background-play action sets backgroundPlayPending before it observes, and the playback helper
 * that acts clears it, so one tap starts the player service only once.
 */
package com.ixrovel.music.videoplaylist;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.common_player.backgroundservice.CommonBackgroundPlayConstantKt;
import com.example.common_player.backgroundservice.CommonBackgroundPlayService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvodor.fenster.exoplayer.ExoPlayerDataViewModel;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.nativead.NativeAdBaseAdapter;
import com.velvodor.fenster.services.ItemType;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.MyLogsKt;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.SmartPlaylistSheetHook;
import com.ixrovel.themelibrary.ThemeAppContextImpl;
import com.ixrovel.themelibrary.ThemeUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;

/**
 * Implements PlaylistClickListener so the add-to-playlist sheet built here reports the picked row
 * back through onPlaylistClick. Item count, view types and binding go through the base class's
 * content-item hooks.
 */
public class PlaylistActivityAdapter extends NativeAdBaseAdapter implements PlaylistBottomSheetAdapter.PlaylistClickListener
{

    /**
     * Index i of this list is shown at adapter position i+1. Index 0 is handled as favourites: a
     * fixed heart icon, no rename or delete, and playback reads the favourite videos for it.
     */
    List<PlaylistDbModel> playlists;

    FragmentActivity activity;
    /**
     * Callbacks to the hosting screen. onPlaylistItemClick gets the playlist name, its index in
     * playlists and the cover path (playlistImage, or filePath when that is empty).
     * onPlaylistChanged gets the new name for a header-created playlist and "" after any other
     * change.
     */
    public interface PlaylistActivityClickListener
    {
        void onPlaylistItemClick(String name,int pos
        ,String filePath);
        void onPlaylistChanged(String insertingPlaylistName);
    }

    PlaylistActivityClickListener clickListener;
    private final ExoPlayerDataViewModel exoPlayerViewModel;
    private final VideoPlaylistViewModal playlistViewModel;

    /**
     * The playlists list is kept by reference, so later calls to setPlaylists replace it rather
     * than change it in place.
     */
    PlaylistActivityAdapter(final FragmentActivity activity, List<PlaylistDbModel> playlists, PlaylistActivityClickListener listener)
    {
        super(activity);
        this.setAdRowHorizontalSpace(12);
        this.clickListener = listener;
        this.activity = activity;
        this.playlists = playlists;


        // Both view models come from the activity-scoped provider, so this adapter shares the same
        // instances with anything else that asks the same activity.
        exoPlayerViewModel = ViewModelProviders.of(activity).get(ExoPlayerDataViewModel.class);
        playlistViewModel = ViewModelProviders.of(activity).get(VideoPlaylistViewModal.class);
        // Glide shows this placeholder while a row's cover loads.
        placeholderOptions = new RequestOptions()
                .placeholder(com.ixrovel.music.R.drawable.place_holder_sq);

    }


    private final RequestOptions placeholderOptions;


    /**
     * View-type codes. Only position 0 maps to the header type.
     */
    int headerViewType =0;
    int itemViewType = 1;

    /**
     * Kept as fields so the dismiss helpers and the create button's callback can reach a sheet
     * after the method that showed it has returned.
     */
    BottomSheetDialog playlistOptionsSheet = null,
            createPlaylistSheet = null;
    /**
     * The isShowing check makes a repeat call after the sheet has closed do nothing.
     */
    private void dismissOptionsSheet() {
        Log.d("close_tag", "dialogDismiss: ");
        if (playlistOptionsSheet != null && playlistOptionsSheet.isShowing()) {
            Log.d("close_tag", "isShowing: ");
            playlistOptionsSheet.dismiss();
        }
    }


    /**
     * The picked image comes back to the activity's result callback with request code 250, not to
     * this adapter. setPlaylistImage is the public entry that puts a chosen image into the open
     * create sheet. A failure to start the picker, such as no app handling ACTION_PICK, is printed
     * and ignored.
     */
    private void pickImage()  {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 250);
        }
        catch (Exception e){
            e.printStackTrace();;
        }
    }
    /**
     * Bound to the most recently shown create sheet. It stays null until the first sheet is shown.
     */
    ImageView playlistImage;
    /**
     * Cover chosen for the next playlist created. The create callback resets it to null after each
     * attempt.
     */
    String selectedImagePath;
    /**
     * When false, row 0 shows the fixed heart drawable instead of a loaded cover.
     */
    boolean showFavouriteIcon =false;
    /**
     * Set by the background-play, play-next and add-to-queue actions. Only the playback helper
     * that acts on the data clears it, so later emissions from the same still-registered observer
     * do nothing.
     */
    private boolean backgroundPlayPending=false;

    /**
     * Does nothing before any create sheet has been shown or when image is null. Only path is
     * displayed, not the drawable. On Android 11 and above the path is parsed as a Uri and set on
     * the view; below that, Glide loads the path string. It also reveals the image card that
     * showCreatePlaylistSheet hid.
     */
    public void setPlaylistImage(Drawable image,String path) {
        if(playlistImage!=null) {
            if (image != null) {
                selectedImagePath=path;
                uploadPhotoLayout.setVisibility(View.VISIBLE);
                playlistImageCard.setVisibility(View.VISIBLE);
                if (ThemeUtils.isAndroid11OrHigher()) {
                    Uri fileUri =Uri.parse(path);
                    playlistImage.setImageURI(fileUri);
                }
                else {
                    Glide.with(activity).load(path).into(playlistImage);
                }
            }
        }
    }

    LinearLayout uploadPhotoLayout;

    CardView playlistImageCard;

    /**
     * pos indexes playlists. With fromHeader false, the videos of playlists[pos] are copied into
     * the new playlist. With fromHeader true, the new playlist gets only its marker row. Each call
     * builds a new dialog and rebinds the view fields, so setPlaylistImage always targets the
     * newest sheet.
     */
    void showCreatePlaylistSheet(int pos, boolean fromHeader) {
        Log.d("insert_tag", "createPlaylistBottomSheet: ");
        View sheetView = activity.getLayoutInflater().inflate(com.ixrovel.music.videoplayer.R.layout.create_playlist_bottom_sheet_layout, null);
        createPlaylistSheet = new BottomSheetDialog(activity, com.ixrovel.themelibrary.R.style.MyBottomSheetStyle);
        createPlaylistSheet.setContentView(sheetView);
        createPlaylistSheet.show();
        createPlaylistSheet.setCanceledOnTouchOutside(true);
        uploadPhotoLayout = createPlaylistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.upload_photo);
        TextView createButton =createPlaylistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.create);
        EditText playlistName = createPlaylistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.play_name_edt);
        ImageView crossIcon = createPlaylistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.cross_icon);
        playlistImage = createPlaylistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.playlist_drawable);
        playlistImageCard = createPlaylistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.playlistDrawableCard);
        ExtensionKt.setPoppinsMediumFont(playlistName);
        // The card stays hidden until setPlaylistImage supplies a picture; until then the upload
        // row is the way to pick one.
        playlistImageCard.setVisibility(View.GONE);
        playlistName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only changes the button colour. The empty-name check happens again when
                // Create is clicked.
                if((s!=null) && (s.length()>0))
                {
                    createButton.setTextColor(activity.getResources().getColor(com.ixrovel.music.videoplayer.R.color.white));

                }
                else
                {
                    createButton.setTextColor(activity.getResources().getColor(com.ixrovel.themelibrary.R.color.createtext));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Closing with the cross does not create anything and does not reset selectedImagePath.
        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                createPlaylistSheet.dismiss();
            }
        });

        // Both the upload row and the image card start the same picker, so a chosen cover can be
        // replaced.
        uploadPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            pickImage();
            }
        });

        playlistImageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });


        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    // Concatenating with "" turns the Editable into a String. No trim is done, so
                    // a name made only of spaces passes the empty check.
                    String name = "" + playlistName.getText();

                    if (name.equals("")) {
                        Toasty.error(activity, activity.getString(com.ixrovel.themelibrary.R.string.please_eneter_playlist_name), Toast.LENGTH_SHORT).show();
                    } else {
                        new CoroutineThread() {
                            // These fields carry results from doInBackground to onPostExecute,
                            // since the anonymous class has no return value.
                            boolean exists = false;
                            VideoPlayllistDaoInterface dao;
                            private String parentPlaylistName;
                            String imagePath;


                            @Override
                            public void doInBackground() {
                                dao = VideoPlaylistDatabase.getInstance(activity).videoPlaylistDao();
                                // This DAO query is the duplicate check. When it returns true
                                // nothing is inserted and onPostExecute shows the "already exists"
                                // toast.
                                exists = dao.isFavoritePlaylist(name);

                                if (!exists) {
                                    // A parent name is recorded only when the sheet was opened
                                    // from a row, which is what later triggers copying that row's
                                    // videos.
                                    if (!fromHeader) {
                                        parentPlaylistName = playlists.get(pos).playlistName;
                                    }

                                    // The cover is the picked image, or else
                                    // playlists[pos].filePath. The header passes pos 0, so a
                                    // header-created playlist without a picked image takes the
                                    // first playlist's filePath.
                                    if (selectedImagePath != null) {
                                        imagePath = selectedImagePath;
                                    } else {
                                        imagePath = playlists.get(pos).filePath;
                                    }
                                    // The new playlist exists as this row: an empty VideoFileInfo
                                    // with the name and cover, a false flag, and the same current
                                    // time in both timestamps. Videos are added later as further
                                    // rows with the same name.
                                    dao.insert(new PlaylistDbModel(new VideoFileInfo(), Boolean.FALSE, System.currentTimeMillis(), System.currentTimeMillis(), name, imagePath));

                                }
                            }

                            @Override
                            public void onPostExecute() {
                                if (exists) {
                                    Toasty.error(activity, activity.getString(com.ixrovel.themelibrary.R.string.playlist_already_exists), Toast.LENGTH_SHORT).show();
                                } else {
                                    // An empty parent name means the sheet came from the header. A
                                    // row-opened sheet copies videos. The parent name is compared
                                    // with the literal "My favourite" to read the favourite videos
                                    // instead of a playlist looked up by name.
                                    if (!TextUtils.isEmpty(parentPlaylistName)) {
                                        if (parentPlaylistName.equals("My favourite")) {
                                            observeOnce(playlistViewModel.getFavouriteVideos(), videos -> {
                                                insertPlaylistInBackground((List<VideoFileInfo>) videos, name, dao, imagePath);
                                                // This sits inside an observer that runs for the
                                                // first emission only, so it is sent once per creation.
                                                FirebaseAnalyticsUtils.sendEvent(ThemeAppContextImpl.Companion.getAppContext(),"favourite_added");

                                            });
                                        } else {
                                            // observeOnce reads the parent's current videos a
                                            // single time. The insert work then moves off the main
                                            // thread in insertPlaylistInBackground.
                                            observeOnce(playlistViewModel
                                                    .getPlaylistVideos(parentPlaylistName), videos -> {
                                                        insertPlaylistInBackground((List<VideoFileInfo>) videos, name, dao, imagePath);
                                                    });
                                        }
                                    } else {

                                        // A header-created playlist has no videos to copy, so the
                                        // listener is told at once and gets the new name.
                                        Log.d("insert_tag", "onPostExecute: " + name);
                                        clickListener.onPlaylistChanged(name);

                                    }
                                    // Sent for every successful creation, whether or not videos
                                    // are later copied into it.
                                    FirebaseAnalyticsUtils.sendEvent(ThemeAppContextImpl.Companion.getAppContext(),"playlist_created");

                                }
                                // Runs on both the duplicate and success paths, so the next sheet
                                // starts without a cover and this sheet closes either way.
                                selectedImagePath = null;
                                createPlaylistSheet.dismiss();

                            }
                        }.executeForActivityLifeCycle(activity);
                    }
                    // Placed after the if/else, so this event is sent on every Create click,
                    // including empty names. Any exception thrown in this click handler is
                    // swallowed silently.
                    FirebaseAnalyticsUtils.sendEventWithParams(activity, "Playlist_CreateNew","Create", "Create");
                }
                catch(Exception e){

                }
            }

        });

    }


    /**
     * Runs the copy on the background thread and then reports "" to the listener, unlike the
     * header path, which passes the new name.
     */
    private void insertPlaylistInBackground(List<VideoFileInfo> videos, String name, VideoPlayllistDaoInterface dao, String imagePath) {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                insertVideosIntoPlaylist(name, dao, imagePath, videos);
            }

            @Override
            public void onPostExecute() {
                Log.d("insert_tag", "onPostExecute: ");
                clickListener.onPlaylistChanged("");

            }
        }.executeForActivityLifeCycle(activity);
    }

    /**
     * Each copied row takes the new playlist's imagePath as its image, not the video's own path.
     * For example, three source videos with one already present give two inserts. A null list
     * inserts nothing, but the caller still notifies the listener.
     */
    private void insertVideosIntoPlaylist(String name, VideoPlayllistDaoInterface dao, String imagePath, List<VideoFileInfo> videos) {
        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                // Videos the playlist already holds are skipped, so none is inserted a second
                // time.
                if (!dao.playlistContainsVideo(videos.get(i).file_path, name)) {
                    dao.insert(new PlaylistDbModel(videos.get(i), Boolean.FALSE, System.currentTimeMillis(), System.currentTimeMillis(), name, imagePath));
                }
            }
        }
    }

    /**
     * The wrapper removes itself before forwarding the value. A later emission, such as one caused
     * by the inserts that the callback starts, cannot run the callback again. Because the activity
     * is the lifecycle owner, LiveData delivers only while the activity is started.
     */
    private <T> void observeOnce(LiveData<T> source, Observer<T> observer) {
        source.observe(activity, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                source.removeObserver(this);
                observer.onChanged(value);
            }
        });
    }

    /**
     * Unlike observeOnce, this keeps receiving every emission until the returned Runnable runs.
     * The caller must run it; showAddToPlaylistSheet does so when its sheet is dismissed.
     */
    private <T> Runnable observeUntilRemoved(LiveData<T> source, Observer<T> observer) {
        source.observe(activity, observer);
        return () -> source.removeObserver(observer);
    }




    /**
     * Rows of the add-to-playlist sheet: index 0 is "create playlist", index 1 is "my favourite",
     * and every playlist from the view model follows. The which value in onPlaylistClick indexes
     * this list.
     */
    List<PlaylistDbModel> sheetPlaylists=new ArrayList<>();
    BottomSheetDialog addToPlaylistSheet = null;

    /**
     * videoPosition is the playlists index of the source playlist. It is handed to the sheet
     * adapter and comes back unchanged in onPlaylistClick. The two fixed rows are added first, so
     * the sheet shows them before the first LiveData emission.
     */
    private void showAddToPlaylistSheet(int videoPosition) {

        sheetPlaylists.clear();
        PlaylistDbModel createPlaylist = new PlaylistDbModel();
        PlaylistDbModel favourites = new PlaylistDbModel();
        createPlaylist.setPlaylistName(activity.getString(com.ixrovel.themelibrary.R.string.create_Playlist));

        favourites.setPlaylistName(activity.getString(com.ixrovel.themelibrary.R.string.my_favourite));

        sheetPlaylists.add(createPlaylist);
        sheetPlaylists.add(favourites);

        PlaylistBottomSheetAdapter adapter = new PlaylistBottomSheetAdapter(activity, sheetPlaylists, this, videoPosition);
        // Every emission of all playlists rebuilds the sheet rows while the sheet is open.
        Runnable stopPlaylists = observeUntilRemoved(playlistViewModel.getPlaylists(), list -> {
            updateSheetPlaylists(createPlaylist, favourites, adapter, (List<PlaylistDbModel>) list);
        });


        Runnable stopCounts = observeUntilRemoved(playlistViewModel.getVideoCounts(), list -> {
            // A null or empty count list is ignored, so the adapter keeps its previous counts.
            if(list!=null && list.size()>0)
            {
                adapter.setCounts(list);
            }
        });

        View sheetView = activity.getLayoutInflater().inflate(com.ixrovel.themelibrary.R.layout.add_playlist_bootom_sheet, null);

        addToPlaylistSheet = BottomSheetUtility.createBottomSheetDialog(activity);
        addToPlaylistSheet.setContentView(sheetView);
        addToPlaylistSheet.show();
        addToPlaylistSheet.setCanceledOnTouchOutside(true);
        // Stops both observers when the sheet closes. A cancel from an outside touch also reaches
        // this listener, because Dialog reports a cancel as a dismiss.
        addToPlaylistSheet.setOnDismissListener(d -> {
            stopPlaylists.run();
            stopCounts.run();
        });

        TextView songName = addToPlaylistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.song_name);
        RecyclerView playlistRecycler = addToPlaylistSheet.findViewById(com.ixrovel.music.videoplayer.R.id.playlist_recyclerview);

        songName.setText(activity.getString(com.ixrovel.themelibrary.R.string.add_to_playlist));

        playlistRecycler.setHasFixedSize(true);
        playlistRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        playlistRecycler.setAdapter(adapter);
    }
    /**
     * Rebuilds the list with the two fixed rows first, so those indexes never move. For example,
     * three playlists give five rows, and which 2 is the first playlist from the view model. A
     * null list leaves the current rows as they are.
     */
    private void updateSheetPlaylists(PlaylistDbModel createPlaylist, PlaylistDbModel favourites, PlaylistBottomSheetAdapter adapter, List<PlaylistDbModel> list) {
        if (list != null) {
            sheetPlaylists.clear();
            sheetPlaylists.add(createPlaylist);
            sheetPlaylists.add(favourites);
            sheetPlaylists.addAll(list);
            adapter.setPlaylists(sheetPlaylists);
        }
    }
    /**
     * Called before handling a sheet pick, so the sheet closes whatever option was chosen.
     */
    private void dismissAddToPlaylistSheet() {
        if (addToPlaylistSheet != null && addToPlaylistSheet.isShowing()) {
            addToPlaylistSheet.dismiss();
        }
    }


    /**
     * Stores the given list itself and rebinds every row. show decides whether row 0 loads its
     * cover or shows the heart.
     */
    public void setPlaylists(List<PlaylistDbModel> list,boolean show) {
    playlists=list;
    showFavouriteIcon=show;
    notifyDataSetChanged();
    }
    /**
     * Counts are indexed like playlists. Once the list is non-empty, binding reads counts[pos] for
     * every row, so it needs an entry for each playlist.
     */
    public void setVideoCounts(List<Integer> counts) {
        videoCounts=counts;
        notifyDataSetChanged();
    }



    /**
     * One extra for the header: four playlists give five content items.
     */
    @Override
    public int getContentItemCount() {
        return playlists.size()+1;
    }

    @Override
    public int getContentItemViewType(int position) {
        return position==0 ? headerViewType:itemViewType;
    }

    List<Integer> videoCounts = new ArrayList<>();

    /**
     * which indexes sheetPlaylists and videoPosition indexes playlists. 0 opens the create sheet,
     * which copies the source playlist's videos. 1 marks the source playlist as favourite. Any
     * other value copies the source videos into the chosen playlist.
     */
    @Override
    public void onPlaylistClick(int which,int videoPosition)
    {
        dismissAddToPlaylistSheet();
        // Read on the main thread before any branch, so the background work does not touch
        // playlists.
        String playlist = playlists.get(videoPosition).playlistName;
        VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getInstance(activity).videoPlaylistDao();
        if(which==0)
        {
            // The create sheet is built from the activity, so it is only shown while the activity
            // is alive.
            if (ThemeUtils.isActivityAlive(activity)) {

                showCreatePlaylistSheet(videoPosition, false);


            }

        }
        else if(which==1)
        {
            new CoroutineThread(){
                @Override
                public void doInBackground() {
                    try {
                        // The update is keyed by playlist name, with the current time stored
                        // alongside the true flag. Any throwable is ignored.
                        dao.updateFavStatus(playlist,true,System.currentTimeMillis());
                    }
                    catch (Throwable e){}
                }

                @Override
                public void onPostExecute() {

                    try {
                        // The activity may have finished while the update ran, so the toast and
                        // the listener call are skipped in that case.
                        if (ThemeUtils.isActivityAlive(activity)) {
                            Toasty.success(activity, activity.getString(com.ixrovel.themelibrary.R.string.video_added_successfully), Toast.LENGTH_SHORT).show();
                            clickListener.onPlaylistChanged("");
                        }
                    }
                    catch (Throwable e){}

                }
            }.executeForActivityLifeCycle(activity);

        }
        else {
            // The source playlist's videos are read once, then copied into the row picked in the
            // sheet.
            observeOnce(playlistViewModel
                    .getPlaylistVideos(playlist), videos -> addVideosToPlaylist(dao, which, (List<VideoFileInfo>) videos));
        }
    }
    /**
     * Each copied row uses the video's own file_path as its image, unlike
     * insertVideosIntoPlaylist. A null list does nothing, with no toast and no listener call.
     */
    private void addVideosToPlaylist(VideoPlayllistDaoInterface dao, int which, List<VideoFileInfo> videos) {
        if (videos != null) {
            String targetName = sheetPlaylists.get(which).playlistName;
            new CoroutineThread() {
                @Override
                public void doInBackground() {
                    // Videos the target already holds are skipped, so repeating the same copy
                    // inserts nothing new.
                    Log.d("create_tag", "onClickPlaylist: 3");
                    for (int i = 0; i < videos.size(); i++) {
                        // The target name is read from sheetPlaylists on the main thread before
                        // the background work starts. That list is rebuilt whenever all playlists
                        // change, but indexes 0 and 1 stay fixed.
                        if (!dao.playlistContainsVideo(videos.get(i).file_path, targetName)) {
                            dao.insert(new PlaylistDbModel(videos.get(i), Boolean.FALSE, System.currentTimeMillis(), System.currentTimeMillis(), targetName, videos.get(i).file_path));
                        }
                    }
                }

                @Override
                public void onPostExecute() {
                        if (ThemeUtils.isActivityAlive(activity)) {
                            Toasty.success(activity, activity.getString(com.ixrovel.themelibrary.R.string.video_added_successfully), Toast.LENGTH_SHORT).show();
                            clickListener.onPlaylistChanged("");
                        }
                }
            }.executeForActivityLifeCycle(activity);
        }
    }



    /**
     * position 0 is the header, so pos is -1 there and unused. Row listeners capture pos at bind
     * time.
     */
    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {


        final int pos = position - 1;
        // Tapping the header opens the smart playlist screen when remote config enables it and the
        // hook reports that it handled the tap. In every other case it opens the create sheet with
        // fromHeader true.
        if (holder instanceof HeaderViewHolder) {

            ((HeaderViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ThemeUtils.isActivityAlive(activity))
                    {


                        if (RemotConfigUtils.isSmartPlaylistSheetEnabled(activity))
                        {
                            boolean handled = SmartPlaylistSheetHook.Registry.openPlaylistScreen(activity);
                            if (!handled)
                            {
                                showCreatePlaylistSheet(0, true);
                            }
                        }
                        else
                        {
                            showCreatePlaylistSheet(0, true);
                        }
                    }
                }
            });





        }
        else {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.playlistName.setText(playlists.get(pos).playlistName);
            // Cover fallback: the playlist's own image, or its filePath when that is null or
            // empty. onPlaylistItemClicked uses the same rule.
            String imagePath = playlists.get(pos).playlistImage;

            if (imagePath == null || imagePath.equals("")) {
                imagePath =playlists.get(pos).filePath;
            }


            // While no counts have arrived, the count text is left as the layout or a recycled
            // holder last set it.
            if(videoCounts.size()>0) {
                viewHolder.playlistCount.setText(videoCounts.get(pos) + " " + activity.getString(com.ixrovel.themelibrary.R.string.video));
            }

            // Row 0 shows a fixed heart drawable with padding and skips Glide when the favourite
            // flag is off.
            if(pos==0 && !showFavouriteIcon) {


                viewHolder.playlistImage.setPadding(12,14,12,14);
                viewHolder.playlistImage.setImageResource(com.ixrovel.music.videoplayer.R.drawable.fav_icon_red_all);


            }
            else {


            Glide.with(activity).load(imagePath).apply(placeholderOptions).into(viewHolder.playlistImage);
            }

            // Each bind sets new listeners, so a recycled holder always acts on the pos it was
            // last bound to.
            viewHolder.threeDotMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPlaylistOptionsSheet(pos);
                }
            });

            holder.itemView.setOnClickListener(view ->
                    onPlaylistItemClicked(pos,view)
                    );
        }

    }

    /**
     * pos was captured at bind time and setPlaylists may have replaced the list since. The range
     * check drops taps whose index no longer fits.
     */
    private void onPlaylistItemClicked(int pos, View view) {

        if (pos >= 0 && pos < playlists.size()) {
            String imagePath = playlists.get(pos).playlistImage;

            if (imagePath == null || imagePath.equals("")) {
                imagePath =playlists.get(pos).filePath;
            }
            clickListener.onPlaylistItemClick(playlists.get(pos).playlistName, pos, imagePath);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType)
    {
        Log.d("create_tag","onCreateViewHolder: ");
        // Any view type other than the header code gets the playlist row layout.
        if (viewType == headerViewType) {
            View newView = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.music.videoplayer.R.layout.create_playlist_item_view, parent, false);
            return new HeaderViewHolder(newView);
        }
        else {

            View newView = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.music.videoplayer.R.layout.playlist_bottom_sheet_item, parent, false);
            return new ViewHolder(newView);

        }
    }

    /**
     * Clears pending Glide loads so a late image does not land in a reused row. Glide.with rejects
     * a destroyed activity, so the clear is skipped once the activity is finishing or destroyed.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (!activity.isDestroyed() && !activity.isFinishing() && holder instanceof ViewHolder) {
            ImageView image = ((ViewHolder) holder).playlistImage;
            if (image != null) {
                Glide.with(activity).clear(image);
            }
        }
    }

    /**
     * Holds the cover, name, count and three-dot menu views of one playlist row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView threeDotMenu;
        TextView playlistName,playlistCount;

        ImageView playlistImage;


        ViewHolder(View view)
        {
            super(view);
            playlistImage = view.findViewById(com.ixrovel.music.videoplayer.R.id.playlist_image);
            playlistName = view.findViewById(com.ixrovel.music.videoplayer.R.id.playlist_name);
            playlistCount = view.findViewById(com.ixrovel.music.videoplayer.R.id.playlist_count);
            threeDotMenu = view.findViewById(com.ixrovel.music.videoplayer.R.id.three_dot);
        }
    }

    /**
     * Holds the header view. Its click is set in onBindContentViewHolder, not here.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView createNewText;
        HeaderViewHolder(View view)
        {
            super(view);
            createNewText=view.findViewById(com.ixrovel.music.videoplayer.R.id.create_new);

        }
    }



    /**
     * Both of these helpers forward unchanged to startBackgroundPlaybackAt.
     */
    private void playPlaylistAfterPosition(long currentPosition, int playingIndex, List<VideoFileInfo> videos, List<VideoFileInfo> favouriteList) {
        startBackgroundPlaybackAt(currentPosition, playingIndex, videos, favouriteList);
    }

    private void playFavouriteAfterPosition(long currentPosition, int playingIndex, List<VideoFileInfo> list, List<VideoFileInfo> favouriteList) {
        startBackgroundPlaybackAt(currentPosition, playingIndex, list, favouriteList);
    }

    /**
     * Backs the add-to-queue action. The player's saved position and current index are read at tap
     * time and passed on unchanged. Nothing happens when the queue is null. These observers stay
     * registered while the activity lives, and later emissions reach startBackgroundPlayback,
     * which acts only while backgroundPlayPending is true.
     */
    private void playFromPlaylistInBackground(int pos) {
        long currentPosition= CommonBackgroundPlayService.Companion.getLastSavedPosition();
        int playingIndex=CommonBackgroundPlayService.Companion.getCurrentIndex();
        if(exoPlayerViewModel.getItems()!=null) {
            if (pos == 0)
            {


                playlistViewModel.getFavouriteVideos().observe(activity,videos -> playFavouritesInBackground(currentPosition, playingIndex, (List<VideoFileInfo>) videos));

            }
            else {
                playlistViewModel
                        .getPlaylistVideos(playlists.get(pos).playlistName)
                        .observe(activity, videos -> playPlaylistInBackground(currentPosition, playingIndex, (List<VideoFileInfo>) videos));
            }
        }
    }

    /**
     * Both of these helpers forward unchanged to startBackgroundPlayback.
     */
    private void playPlaylistInBackground(long currentPosition, int playingIndex, List<VideoFileInfo> videos) {
        startBackgroundPlayback(currentPosition, playingIndex, videos);
    }

    private void playFavouritesInBackground(long currentPosition, int playingIndex, List<VideoFileInfo> videos) {
        startBackgroundPlayback(currentPosition, playingIndex, videos);
    }

    /**
     * Backs the background-play action: the queue is replaced by this playlist. Index 0 reads the
     * favourite videos; any other index reads the playlist by name.
     */
    private void addPlaylistToQueue(int pos) {
       if(pos==0)
       {

               playlistViewModel.getFavouriteVideos().observe(activity,(videos) ->playAllFavourites((List<VideoFileInfo>) videos));

       }
       else{
           playlistViewModel
                   .getPlaylistVideos(playlists.get(pos).playlistName)
                   .observe(activity, (videos) ->playAllPlaylist((List<VideoFileInfo>) videos));
       }
    }

    private void playAllFavourites(List<VideoFileInfo> videoFileInfos) {
        playListInBackground(videoFileInfos);
    }

    private void playAllPlaylist(List<VideoFileInfo> videoFileInfos) {
        playListInBackground(videoFileInfos);
    }

    /**
     * Replaces the whole queue with the given list and starts the service at index 0 with duration
     * 0. The flag is cleared before the size check, so an empty playlist uses up the tap and only
     * shows the "playlist empty" toast.
     */
    private void playListInBackground(List<VideoFileInfo> videoFileInfos) {
        if (videoFileInfos != null) {

      if (backgroundPlayPending) {
                backgroundPlayPending = false;


                // The list goes into both the static holder and the view model, so later actions
                // that read exoPlayerViewModel.getItems() see this queue.
                ExoPlayerDataHolder.setVideoList(videoFileInfos);
                exoPlayerViewModel.setItems(videoFileInfos);
                if (exoPlayerViewModel.getItems() != null && exoPlayerViewModel.getItems().size() > 0)
                {
                    Intent intent = new Intent(activity, CommonBackgroundPlayService.class);
                    intent.setAction(CommonBackgroundPlayConstantKt.getACTION_PLAY());
                    intent.putExtra(CommonBackgroundPlayConstantKt.getITEM_TYPE(), ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST);
                    intent.putExtra(CommonBackgroundPlayConstantKt.getCURRENT_POSITION(), 0);
                    intent.putExtra(CommonBackgroundPlayConstantKt.getCURRENT_DURATION(), 0L);
                    ThemeUtils.startForegroundServiceSafely(intent, activity);
                    Toasty.success(activity, activity.getString(com.ixrovel.themelibrary.R.string.playing_in_background)).show();
                } else {
                    Toasty.error(activity, activity.getString(com.ixrovel.themelibrary.R.string.Playlist_empty)).show();
                }
            }
        }
    }

    // Inserts the playlist right after the currently playing item of the queue.
    private void startBackgroundPlaybackAt(long currentPosition, int playingIndex, List<VideoFileInfo> videos, List<VideoFileInfo> playlist) {
        // The loop runs videos.size()+1 times. Items up to playingIndex are copied, the whole
        // playlist goes in at playingIndex+1, and the rest shift by one. Queue [A,B,C] with
        // playingIndex 1 and playlist [X,Y] becomes [A,B,X,Y,C]. With playingIndex -1 the playlist
        // goes first. An index past the queue throws, which is logged, and the original queue is
        // used.
        List<VideoFileInfo> newPlayList = new ArrayList<>();
        if (playlist != null) {

            if (playlist.size() > 0) {
                if (backgroundPlayPending) {
                    try {
                        for (int i = 0; i < videos.size() + 1; i++) {
                            if (i <= playingIndex) {
                                newPlayList.add(videos.get(i));
                            } else if (i == playingIndex + 1) {
                                newPlayList.addAll(playlist);
                            } else {
                                newPlayList.add(videos.get(i - 1));
                            }
                        }
                        // Reassigned only when the loop finishes, so the catch path plays the
                        // unchanged queue.
                        videos = newPlayList;
                    }
                    catch (IndexOutOfBoundsException e)
                    {
                        MyLogsKt.logThrowable(new Throwable("Play in background error from playlist",e));
                    }
                    // Cleared whether or not the merge succeeded. The service gets the same
                    // playingIndex and saved position, so the current item resumes where it was
                    // while the inserted items follow it.
                    backgroundPlayPending = false;
                    ExoPlayerDataHolder.setVideoList(videos);
                    exoPlayerViewModel.setItems(videos);
                    Intent intent = new Intent(activity, CommonBackgroundPlayService.class);
                    intent.setAction(CommonBackgroundPlayConstantKt.getACTION_PLAY());

                    intent.putExtra(CommonBackgroundPlayConstantKt.getITEM_TYPE(), ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST);
                    intent.putExtra(CommonBackgroundPlayConstantKt.getCURRENT_POSITION(), playingIndex);
                    intent.putExtra(CommonBackgroundPlayConstantKt.getCURRENT_DURATION(), currentPosition);
                    ThemeUtils.startForegroundServiceSafely(intent, activity);
                }
            }
        }
    }

    // Appends the playlist to the end of the current queue.
    private void startBackgroundPlayback(long currentPosition, int playingIndex, List<VideoFileInfo> playlist)
    {
        // Copies the current queue so appending does not change the view model's list before
        // setItems. Queue [A,B] with playlist [X] becomes [A,B,X], and the service resumes index
        // playingIndex at currentPosition.
        List<VideoFileInfo> videos = new ArrayList<>(exoPlayerViewModel.getItems());
        if (playlist != null) {

            if (playlist.size() > 0) {
                if (backgroundPlayPending) {
                    backgroundPlayPending = false;
                        videos.addAll(playlist);
                    ExoPlayerDataHolder.setVideoList(videos);
                    exoPlayerViewModel.setItems(videos);
                    Intent intent = new Intent(activity, CommonBackgroundPlayService.class);
                    intent.setAction(CommonBackgroundPlayConstantKt.getACTION_PLAY());
                    intent.putExtra(CommonBackgroundPlayConstantKt.getITEM_TYPE(), ItemType.YOUTUBE_MEDIA_TYPE_PLAYLIST);
                    intent.putExtra(CommonBackgroundPlayConstantKt.getCURRENT_POSITION(), playingIndex);
                    intent.putExtra(CommonBackgroundPlayConstantKt.getCURRENT_DURATION(), currentPosition);
                    ThemeUtils.startForegroundServiceSafely(intent, activity);
                }
            }
        }
    }

    /**
     * Backs the play-next action. When the queue is null or empty, nothing is observed and
     * backgroundPlayPending stays true.
     */
    private void queuePlayNext(int pos) {
        long currentPosition= CommonBackgroundPlayService.Companion.getLastSavedPosition();
        int playingIndex=CommonBackgroundPlayService.Companion.getCurrentIndex();
        if(exoPlayerViewModel.getItems()!=null) {
            if(exoPlayerViewModel.getItems().size()>0)
            {
                // The queue is captured now. The merge in startBackgroundPlaybackAt uses this list
                // and the position values read above.
                List<VideoFileInfo> list = exoPlayerViewModel.getItems();

                if (pos == 0) {
                    playlistViewModel
                            .getFavouriteVideos()
                            .observe(activity, videos -> playFavouriteAfterPosition(currentPosition, playingIndex, list, (List<VideoFileInfo>) videos));
                } else {
                    playlistViewModel
                            .getPlaylistVideos(playlists.get(pos).playlistName)
                            .observe(activity, videos -> playPlaylistAfterPosition(currentPosition, playingIndex, list, (List<VideoFileInfo>) videos));
                }

            }
        }
    }

    /**
     * On confirm, the playlist is deleted by name in the button callback, and the same name is
     * forwarded to the smart playlist hook. The listener then gets "" so the host can reload.
     * Cancel does nothing.
     */
    private void showDeleteDialog(int pos) {
        new MaterialDialog.Builder(activity)
                .title(com.ixrovel.themelibrary.R.string.delete_playlist_from_device)
                .theme(Theme.LIGHT)
                .content(com.ixrovel.themelibrary.R.string.playlist_deleted_text)
                .positiveText(com.ixrovel.themelibrary.R.string.delete)
                .negativeText(com.ixrovel.themelibrary.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        VideoPlaylistDatabase.getInstance(activity).videoPlaylistDao().deletePlaylist(playlists.get(pos).playlistName);

                        SmartPlaylistSheetHook.Registry.forwardPlaylistRequest(activity, playlists.get(pos).playlistName);

                        Toasty.success(activity, activity.getString(com.ixrovel.themelibrary.R.string.delete_sucessfully), Toast.LENGTH_SHORT).show();
                        dismissOptionsSheet();
                        clickListener.onPlaylistChanged("");
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })
                .show();
    }

    /**
     * Holds the typed name. Both the input callback and the positive button write it.
     */
    String newPlaylist;
    /**
     * The input is prefilled with the current name. Passing false for empty input lets the dialog
     * library disable the confirm button while the field is empty. The confirm handler reads the
     * field itself, so it does not depend on the input callback having run first.
     */
    private void showRenameDialog(int pos) {
        new MaterialDialog.Builder(activity)
                .title(com.ixrovel.themelibrary.R.string.rename)
                .theme(Theme.LIGHT)
                .positiveText(com.ixrovel.themelibrary.R.string.rename_playlist_menu)
                .negativeText(com.ixrovel.themelibrary.R.string.cancel)
                .input("new_playlist_name", playlists.get(pos).playlistName, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                        newPlaylist = dialog.getInputEditText().getText().toString();
                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

                newPlaylist = dialog.getInputEditText().getText().toString();
                // This DAO call receives the old and new names. The hook then gets the same pair,
                // so it can follow the rename.
                VideoPlaylistDatabase.getInstance(activity).videoPlaylistDao().updatePlaylistImage(playlists.get(pos).playlistName, newPlaylist);

                SmartPlaylistSheetHook.Registry.forwardPlaylistEvent(activity, playlists.get(pos).playlistName, newPlaylist);

                Toasty.success(activity, activity.getString(com.ixrovel.themelibrary.R.string.rename_successful), Toast.LENGTH_SHORT).show();
                clickListener.onPlaylistChanged("");

            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        }).show();
    }

    /**
     * The sheet is built only while the activity is alive. Remove, share and detail are always
     * hidden, and rename and delete are hidden for index 0. Every action closes the sheet after
     * starting its work.
     */
    private void showPlaylistOptionsSheet(final int pos) {

        if (ThemeUtils.isActivityAlive(activity)) {
            View sheetView = activity.getLayoutInflater().inflate(com.ixrovel.themelibrary.R.layout.video_playlist_bottom_sheet_layout, null);
            playlistOptionsSheet = BottomSheetUtility.createBottomSheetDialog(activity);
            playlistOptionsSheet.setContentView(sheetView);
            playlistOptionsSheet.show();
            playlistOptionsSheet.setCanceledOnTouchOutside(true);

            ImageView closeButton = playlistOptionsSheet.findViewById(com.ixrovel.themelibrary.R.id.img_close_btm_sheet);


            LinearLayout background_play = playlistOptionsSheet.findViewById(com.ixrovel.themelibrary.R.id.background_play);
            LinearLayout delete = playlistOptionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_delete);

            LinearLayout play_next = playlistOptionsSheet.findViewById(com.ixrovel.themelibrary.R.id.play_next);

            LinearLayout add_to_playlist = playlistOptionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.add_to_playlist);
            LinearLayout add_to_queue = playlistOptionsSheet.findViewById(com.ixrovel.themelibrary.R.id.add_to_queue);
            LinearLayout rename = playlistOptionsSheet.findViewById(com.ixrovel.themelibrary.R.id.action_rename);
            TextView songName = playlistOptionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.song_name);



            LinearLayout share = playlistOptionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_share);
            LinearLayout remove = playlistOptionsSheet.findViewById(com.ixrovel.themelibrary.R.id.action_remove);
            LinearLayout detail = playlistOptionsSheet.findViewById(com.ixrovel.music.videoplayer.R.id.action_detail);


                remove.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
                detail.setVisibility(View.GONE);


            // Index 0 is the favourites entry, so it cannot be renamed or deleted from here.
            if(pos==0) {
                rename.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
            }


            songName.setText(playlists.get(pos).playlistName);

            background_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The flag is set before the observer is registered, so the first matching
                    // emission starts playback.
                    backgroundPlayPending = true;
                    addPlaylistToQueue(pos);
                    dismissOptionsSheet();
                }
            });

            Log.d("close_tag", "bottomSheetDialog: " + closeButton);
            // The close button is looked up in a library layout, so it is checked for null before
            // a listener is set.
            if (closeButton != null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("close_tag", "onClick: ");
                        dismissOptionsSheet();
                    }
                });
            }


            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The delete dialog is separate from the sheet, so it stays open after the
                    // sheet closes.
                    showDeleteDialog(pos);
                    dismissOptionsSheet();
                }
            });

            add_to_playlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // This row becomes the source whose videos the add-to-playlist sheet copies.
                    showAddToPlaylistSheet(pos);
                   dismissOptionsSheet();
                }
            });

            play_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inserts this playlist after the item that is playing now, keeping the rest
                    // of the queue.
                    backgroundPlayPending = true;
                    queuePlayNext(pos);
                    dismissOptionsSheet();
                }
            });

            rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    showRenameDialog(pos);
                    dismissOptionsSheet();
                }
            });

            add_to_queue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Appends this playlist to the end of the current queue, unlike background
                    // play, which replaces it.
                    backgroundPlayPending = true;
                    playFromPlaylistInBackground(pos);
                    dismissOptionsSheet();
                }
            });
        }
    }
}
