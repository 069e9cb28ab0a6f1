/*
 * Shows a picker list in a RecyclerView whose first row is always a horizontal filter bar,
 * followed by either video rows or folder rows depending on folderMode. Adapter positions are
 * shifted by one through toDataPosition, so row 1 maps to list index 0, and the click, selection
 * and bind callbacks report that data index. updateAndNoitfy and updateFolders swap which list is
 * live and clear the other one, and getItemCount and getItemViewType follow from that choice. Taps
 * go to the LongPressListener while it is set and otherwise to the fragment or folder listener. A
 * SparseBooleanArray supplied by setSelectedItems decides each video row's checkbox and highlight.
 */
package com.ixrovel.music.selected;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.ViewPropertyTransition;
import com.velvodor.fenster.helper.ExoPlayerBookmarkDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.model.VideoFolderinfo;
import com.ixrovel.music.fragments.VideoFolderFragment;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.photosgallery.ui.CheckView;
import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.ExtensionKt;
import com.ixrovel.themelibrary.LongPressListener;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.WrapLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

public class SelectVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list of VideoFileInfo, non-null only in video mode; getItemCount prefers it over
     * folderList.
     */
    private List videoList;
    /**
     * Raw list of VideoFolderinfo; updateAndNoitfy clears it whenever a video list is installed.
     */
    private List folderList;
    private final SelectVideoFragment.OnFragmentInteractionListener fragmentListener;
    private final VideoFolderFragment.OnListFragmentInteractionListener folderListener;
    /**
     * Receives filter changes from the header and a callback for every bound video row.
     */
    ItemPositionListener positionListener;
    /**
     * When non-null, row and thumbnail taps are treated as selection actions instead of opening
     * the video.
     */
    LongPressListener longPressListener;

    /**
     * Keyed by data index (adapter position minus one); the caller owns it and it is read on every
     * video bind.
     */
    private SparseBooleanArray selectedItems;
    private final DrawableCrossFadeFactory crossFadeFactory;
    /**
     * Set only when the fragment listener is a FragmentActivity; the color, string and filter-list
     * setup all dereference it.
     */
    FragmentActivity activity = null;
    Context context;
    /**
     * Background for selected rows, chosen from the theme by updateSelectedColor.
     */
    int selectedColor = 0;
    int transparentColor = 0;
    public SelectVideoFilters filters;

    /**
     * Precondition: fragment must be a FragmentActivity, because resolveActivity derives activity
     * from it and the color lookups right after dereference it; folderMode picks the row type
     * before any list is supplied.
     */
    public SelectVideoAdapter(LongPressListener longPressListener, Activity context, SelectVideoFragment.OnFragmentInteractionListener fragment, ItemPositionListener itemPositionListener, boolean folderMode, VideoFolderFragment.OnListFragmentInteractionListener folderListener, SelectVideoFilters filters) {
        this.context = context;
        this.fragmentListener = fragment;
        crossFadeFactory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        // Must run before updateSelectedColor and the transparent color lookup, since both read
        // activity.
        resolveActivity();
        updateSelectedColor();
        this.transparentColor = activity.getResources().getColor(R.color.transparent);
        this.bookmarks = ExoPlayerBookmarkDataHolder.getBookmarks();
        this.positionListener = itemPositionListener;
        this.longPressListener = longPressListener;
        this.folderListener = folderListener;
        this.folderMode = folderMode;
        this.filters = filters;
    }

    /**
     * The light theme uses a light gray, which gradient or premium themes replace with a
     * semi-transparent color; night mode uses its own checked background.
     */
    private void updateSelectedColor() {
        if (!ThemeUtils.isNightMode(activity)) {
            selectedColor = activity.getResources().getColor(com.ixrovel.themelibrary.R.color.material_gray_200);
            if(ThemeUtils.isGradientTheme(activity) || ThemeUtils.isPremiumTheme(activity)){
                selectedColor = activity.getResources().getColor(com.ixrovel.themelibrary.R.color.semi_transparent_c);
            }
        } else {
            selectedColor = activity.getResources().getColor(com.ixrovel.themelibrary.R.color.night_mode_bg_checkednav);
        }
    }

    /**
     * Same effect as checkBox.setChecked(itemValues).
     */
    private void setCheckBoxState(boolean itemValues, CheckBox checkBox) {
        if (itemValues)
            checkBox.setChecked(true);
        else checkBox.setChecked(false);
    }

    /**
     * Bookmark map captured at construction and re-read by refreshBookmarks.
     */
    HashMap bookmarks;
    /**
     * Used as a Glide transition: each thumbnail starts fully transparent and fades to opaque over
     * 500 ms.
     */
    ViewPropertyTransition.Animator fadeAnimator = new ViewPropertyTransition.Animator() {

        @Override
        public void animate(View view) {
            view.setAlpha(0f);

            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            fadeAnim.setDuration(500);

            fadeAnim.start();
        }
    };
    /**
     * false shows video rows after the header and true shows folder rows; both update methods
     * overwrite it.
     */
    private boolean folderMode;

    private void resolveActivity() {
        if (fragmentListener != null && fragmentListener instanceof FragmentActivity) {
            activity = (FragmentActivity) fragmentListener;
        }
    }

    /**
     * Header row hosting a horizontal list of filters, given the current filter; a pick is
     * forwarded to positionListener.onFiltersChanged.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public FilterViewHolder(View view) {
            super(view);

            RecyclerView rvSelectVideoFilter = view.findViewById(R.id.rv_select_video_filter);
            WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            rvSelectVideoFilter.setLayoutManager(layoutManager);

            rvSelectVideoFilter.setAdapter(new VideoFiltersAdapter(activity, filters, this::onFilterSelected));
            // For Short_Videos the list scrolls, after a 500 ms delay, to the second-to-last
            // filter, e.g. index 4 when there are 6 filters, bringing that entry into view.
            if (filters == SelectVideoFilters.Short_Videos) {
                new DelayUtils() {
                    @Override
                    public void onDelayComplete() {
                        rvSelectVideoFilter.smoothScrollToPosition(SelectVideoFilters.getFilterList().size() - 2);
                    }
                }.execute(activity, 500);
            }

        }
        /**
         * The Kotlin callback's result is typed Unit; returning null satisfies that from Java, so
         * the only effect is forwarding the filter.
         */
        private Unit onFilterSelected(SelectVideoFilters selectVideoFilters) {
            positionListener.onFiltersChanged(selectVideoFilters);
            return null;
        }
    }

    /**
     * Video row: the root view and thumbnail open or toggle the item, the checkbox reports its new
     * state, and long presses on the root are swallowed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public final View rootView;
        public VideoFileInfo videoInfo;
        ImageView thumbnail;
        public TextView durationText;
        public TextView titleText;
        TextView creationTimeText;
        TextView sizeText;
        CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            thumbnail = view.findViewById(R.id.thumbnailimageView);
            durationText = view.findViewById(R.id.duration);
            titleText = view.findViewById(R.id.title);
            creationTimeText = view.findViewById(R.id.creationtime);
            sizeText = view.findViewById(R.id.byfileSize);
            checkBox = view.findViewById(R.id.item_check_view);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
            thumbnail.setOnClickListener(this);
            // Long-pressing the thumbnail hands the row view plus the data and adapter positions
            // to the LongPressListener; returning true consumes the event.
            thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SelectVideoAdapter outerAdapter = getOuterAdapter();
                    LongPressListener listener = outerAdapter.longPressListener;
                    if (listener != null)
                        listener.onItemLongPressed(rootView, outerAdapter.toDataPosition(getAdapterPosition()), getAdapterPosition());
                    return true;
                }
            });
            // The checkbox has already flipped when onClick fires, so isChecked() is the new state
            // sent to the listener.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectVideoAdapter outerAdapter = getOuterAdapter();
                    LongPressListener listener = outerAdapter.longPressListener;
                    if (listener != null) {
                        listener.onLongPressSelectionChanged(checkBox.isChecked(), outerAdapter.toDataPosition(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Gives the anonymous listeners above access to the enclosing adapter.
         */
        final SelectVideoAdapter getOuterAdapter() {
            return SelectVideoAdapter.this;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while the holder is awaiting layout,
            // which gives -2, so the dpos >= 0 checks drop those taps as well as the header row.
            int dpos = toDataPosition(getAdapterPosition());
            if (dpos >= 0 && v.getId() == rootView.getId()) {
                // Selection mode wins over opening: while a LongPressListener is set the tap goes
                // to it instead.
                if (longPressListener != null) {
                    longPressListener.onLongPressAt(toDataPosition(getAdapterPosition()), getAdapterPosition());
                } else if (getFragmentListener(SelectVideoAdapter.this) != null) {
                    SelectVideoFragment.OnFragmentInteractionListener fragmentListener = getFragmentListener(SelectVideoAdapter.this);
                    List videoList = getVideoList(SelectVideoAdapter.this);
                    fragmentListener.onListFragmentInteraction(videoList, dpos);
                }
            }
            // Thumbnail taps also require the list to exist and dpos to be inside it (e.g. dpos 5
            // with 5 videos is ignored) before making the same selection-or-open choice.
            if (dpos >= 0 && v.getId() == thumbnail.getId()) {
                if (getFragmentListener(SelectVideoAdapter.this) != null && getVideoList(SelectVideoAdapter.this) != null && dpos < getVideoList(SelectVideoAdapter.this).size()) {
                    if (longPressListener != null) {
                        longPressListener.onLongPressAt(toDataPosition(getAdapterPosition()), getAdapterPosition());
                        return;
                    }
                    SelectVideoFragment.OnFragmentInteractionListener fragmentListener = getFragmentListener(SelectVideoAdapter.this);
                    List videoList = getVideoList(SelectVideoAdapter.this);
                    fragmentListener.onListFragmentInteraction(videoList, dpos);
                }
                return;
            }


        }

        /**
         * Returning true consumes long presses on the row so no click follows, and nothing else is
         * done with them.
         */
        @Override
        public boolean onLongClick(View view) {
            return true;
        }
    }

    /**
     * Folder row; binding hides its menu icon and check view, so only the row tap set in
     * onBindViewHolder acts.
     */
    public class VideoFolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final View rootView;
        final TextView countText;
        final TextView nameText;
        final ImageView menuIcon;
        CheckView checkView;
        TextView newTagText;

        VideoFolderinfo folderInfo;

        public VideoFolderViewHolder(View view) {
            super(view);
            rootView = view;
            countText = view.findViewById(R.id.textViewcount2);
            nameText = view.findViewById(R.id.textViewItem);
            menuIcon = view.findViewById(R.id.menu);
            checkView = view.findViewById(R.id.item_check_view);
            newTagText = view.findViewById(R.id.newTag);
            menuIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
        }

        @Override
        public String toString() {
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }

    /**
     * With 5 videos this returns 6; with neither list set, only the header row is counted.
     */
    @Override
    public int getItemCount() {
        // One extra row for the filter header
        return 1 + (videoList != null ? videoList.size() : folderList != null ? folderList.size() : 0);
    }

    /**
     * Branches on holder class: video rows read videoList and folder rows read folderList at the
     * data index; the filter header is not touched because its holder configures itself in its
     * constructor.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder && videoList != null) {
            ViewHolder holderParent = (ViewHolder) holder;

            // Adapter position 3 maps to video index 2.
            int vpos = toDataPosition(position);
            if (0 <= vpos && vpos < videoList.size())
                holderParent.videoInfo = (VideoFileInfo) videoList.get(vpos);
            holderParent.titleText.setText(holderParent.videoInfo.file_name);
            holderParent.creationTimeText.setText(holderParent.videoInfo.getCreatedDateFormat());
            holderParent.sizeText.setText(holderParent.videoInfo.getStringSizeLengthFile());
            ExtensionKt.setPoppinsMediumFont(holderParent.titleText);
            // The duration label is hidden when no duration string is available.
            if (!TextUtils.isEmpty(holderParent.videoInfo.getFile_duration_inDetail())) {
                holderParent.durationText.setText(holderParent.videoInfo.getFile_duration_inDetail());
                holderParent.durationText.setVisibility(View.VISIBLE);
            } else {
                holderParent.durationText.setVisibility(View.GONE);
            }
            // Any failure while building the URI or starting the Glide load is swallowed, so the
            // rest of the row still binds.
            try {

                if (videoList != null && videoList.get(vpos) != null && ((VideoFileInfo) videoList.get(vpos)).file_path != null) {
                    File videoFile = new File(((VideoFileInfo) videoList.get(vpos)).file_path);
                    Uri fileUri = null;
                    // A positive MediaStore row id becomes a content URI, e.g. id 42 appends "42"
                    // to the external video collection URI; otherwise the file path is loaded as a
                    // file URI.
                    if (((VideoFileInfo) videoList.get(vpos)).row_ID > 0) {
                        fileUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.toString(((VideoFileInfo) videoList.get(vpos)).row_ID));
                    } else {
                        fileUri = Uri.fromFile(videoFile);
                    }
                    if (fileUri != null) {
                        // Glide is scoped to the fragment listener cast to an Activity; it first
                        // shows a thumbnail at 5 percent size, a transparent placeholder while
                        // loading, and the video placeholder on error.
                        Glide.with((Activity) this.fragmentListener)
                                .load(fileUri)
                                .thumbnail(0.05f)
                                .placeholder(com.ixrovel.music.R.drawable.transparent)
                                .transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory))
                                .error(com.ixrovel.themelibrary.R.drawable.video_placeholder)
                                .transition(GenericTransitionOptions.with(fadeAnimator))
                                .into(holderParent.thumbnail);
                    }
                }
            } catch (Exception ignored) {
            }

            // Selection styling is applied only once a map has been supplied; a data index missing
            // from it reads as false and gets the transparent background.
            if (this.selectedItems != null) {
                boolean bool = this.selectedItems.get(vpos);
                setCheckBoxState(bool, holderParent.checkBox);

                if (this.selectedItems.get(vpos)) {
                    ((ViewHolder) holder).rootView.setBackgroundColor(selectedColor);
                } else {
                    ((ViewHolder) holder).rootView.setBackgroundColor(transparentColor);
                }
            }

            // Reports each bound video row with its data index, after selection styling.
            positionListener.onItemBound(holderParent.rootView, vpos);
        } else if (holder instanceof VideoFolderViewHolder) {

            VideoFolderViewHolder holderFolder = (VideoFolderViewHolder) holder;

            // Folder binding is split into guarded steps, so a bad entry logs under "data_tag" and
            // the remaining steps still run.
            if (this.folderList != null) {
                try {
                    try {
                        int vpos = toDataPosition(position);
                        holderFolder.folderInfo = (VideoFolderinfo) this.folderList.get(vpos);
                        int sizeOfFolder = this.folderList.size();
                        // The new-tag label appears only when the folder carries a non-empty tag.
                        if (this.folderList.get(vpos) != null && !TextUtils.isEmpty(((VideoFolderinfo) this.folderList.get(vpos)).newTag)) {
                            {
                                holderFolder.newTagText.setText("" + ((VideoFolderinfo) this.folderList.get(vpos)).newTag);
                                holderFolder.newTagText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            holderFolder.newTagText.setVisibility(View.GONE);
                        }

                        holderFolder.menuIcon.setVisibility(View.GONE);
                        holderFolder.checkView.setVisibility(View.GONE);
                        if (this.folderList.get(vpos) != null) {
                            // The count reads as the file count, a space and the localized videos
                            // string, e.g. 12 followed by that string.
                            holderFolder.countText.setText(((VideoFolderinfo) this.folderList.get(vpos)).fileCount + " " + activity.getString(com.ixrovel.themelibrary.R.string.videos_title));
                            holderFolder.nameText.setText(((VideoFolderinfo) this.folderList.get(vpos)).folderName);
                            holderFolder.checkView.setChecked(((VideoFolderinfo) this.folderList.get(vpos)).isSelected);
                        }
                    } catch (Exception ex) {
                        Log.d("data_tag", "onBindViewHolder: " + ex);
                    }


                    // A new listener is set on every bind; it reports the folder bound to this
                    // holder with its adapter position, which includes the header offset, and does
                    // nothing if no folder was bound.
                    holderFolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getFragmentListener(SelectVideoAdapter.this) != null && holderFolder.folderInfo != null) {
                                getFolderListener(SelectVideoAdapter.this).onFolderMoved(holderFolder.folderInfo, holderFolder.getAdapterPosition());
                            }
                        }
                    });
                } catch (Throwable e) {
                    Log.d("data_tag", "onBindViewHolder: " + e);
                }


                try {
                    {
                        holderFolder.menuIcon.setImageResource(com.velvodor.fenster.R.drawable.ic_more_vert_black);
                    }

                } catch (Exception ex) {
                    Log.d("data_tag", "onBindViewHolder: " + ex);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout follows the view type, which getItemViewType derives from folderMode.
        if (viewType == VIEW_TYPE_FILTERS) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_only, parent, false);
            return new FilterViewHolder(view);
        }
        // Any type other than filters or folder falls through to the video row layout.
        if (viewType == VIEW_TYPE_FOLDER) {
            View view =  LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_videofolder_search, parent, false);

            return new VideoFolderViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.select_video_item, parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * Undoes the header offset: adapter position 1 becomes data index 0, and the header itself
     * becomes -1, which the callers treat as invalid.
     */
    int toDataPosition(int position) {
        return position - 1;
    }

    /**
     * Row types returned by getItemViewType; only position 0 is the filter header.
     */
    public static final int VIEW_TYPE_FILTERS = 0;
    public static final int VIEW_TYPE_CARD = 1;
    private static final int VIEW_TYPE_FOLDER = 2;

    @Override
    public int getItemViewType(int position) {

        // Every row after position 0 takes its type from folderMode alone, so a mode change needs
        // the full notify that the update methods do.
        if (position == 0) {
            return VIEW_TYPE_FILTERS;
        } else {
            return folderMode ? VIEW_TYPE_FOLDER : VIEW_TYPE_CARD;
        }
    }

    /**
     * The array is kept by reference, so changes the caller makes show on the next bind.
     */
    public void setSelectedItems(SparseBooleanArray selectedItem_) {
        selectedItems = selectedItem_;
    }

    /**
     * Static accessors the inner holder classes use to read the adapter's private fields.
     */
    static VideoFolderFragment.OnListFragmentInteractionListener getFolderListener(SelectVideoAdapter selectVideoAdapter) {
        return selectVideoAdapter.folderListener;
    }

    static SelectVideoFragment.OnFragmentInteractionListener getFragmentListener(SelectVideoAdapter selectVideoAdapter) {
        return selectVideoAdapter.fragmentListener;
    }

    static List getVideoList(SelectVideoAdapter selectVideoAdapter) {
        return selectVideoAdapter.videoList;
    }

    /**
     * Switches to video mode: folderList is cleared, so getItemCount counts the videos and every
     * row after the header becomes a video row.
     */
    public void updateAndNoitfy(ArrayList videos) {
        try {
            videoList = videos;
            folderMode = false;
            folderList = null;
            notifyDataSetChanged();
        } catch (Exception ex) {

            videoList = videos;

            notifyDataSetChanged();
        }
    }

    /**
     * Switches to folder mode and clears videoList; getItemCount prefers videoList, so it must be
     * null for the folders to be counted.
     */
    public void updateFolders(List fileListFolders) {
        try {
            this.folderList = fileListFolders;
            this.videoList = null;
            folderMode = true;
            notifyDataSetChanged();
        } catch (Exception ex) {
            this.folderList = fileListFolders;
            notifyDataSetChanged();
        }
    }

    /**
     * Re-reads the shared bookmark map and rebinds every row.
     */
    public void refreshBookmarks() {
        this.bookmarks = ExoPlayerBookmarkDataHolder.getBookmarks();
        notifyDataSetChanged();
    }
}
