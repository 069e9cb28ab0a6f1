package com.ixrovel.music.videoplaylist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.common_player.playvideo.PlayVideoUtilsKt;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.nativead.NativeAdBaseAdapter;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.palette.OnExtractColorFromBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos of one playlist (or of the favourites) under a header with the playlist's name, cover and
 * count and an add-videos action, then an optional play-all row. Tapping a video plays the list
 * from that video; the menu removes it from the playlist.
 */
public class PlaylistVideoActivityAdapter extends NativeAdBaseAdapter {

    public interface AddMoreVideos {
        void addMoreVideos(String playlistName, boolean fromFav);
    }

    private static final int HEADER_TYPE = 0;
    private static final int PLAY_ALL_TYPE = 1;
    private static final int VIDEO_TYPE = 2;

    private List<VideoFileInfo> videoList;
    private final String playlistName;
    private final boolean fromFav;
    private final String playlistImage;
    private final AddMoreVideos addMoreVideos;
    private final OnExtractColorFromBitmap colorListener;
    private final PlaylistVideoFragment fragment;

    public boolean showPlayAll = false;
    public int headerCount = 1;

    PlaylistVideoActivityAdapter(FragmentActivity activity, List<VideoFileInfo> videoList, String playlistName, boolean fromFav,
                                 String playlistImage, AddMoreVideos addMoreVideos, OnExtractColorFromBitmap colorListener,
                                 PlaylistVideoFragment fragment) {
        super(activity);
        this.videoList = videoList;
        this.playlistName = playlistName;
        this.fromFav = fromFav;
        this.playlistImage = playlistImage;
        this.addMoreVideos = addMoreVideos;
        this.colorListener = colorListener;
        this.fragment = fragment;
    }

    public void setVideoList(List<VideoFileInfo> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    @Override
    public int getContentItemCount() {
        return headerCount + (videoList == null ? 0 : videoList.size());
    }

    @Override
    public int getContentItemViewType(int contentPosition) {
        if (contentPosition == 0) {
            return HEADER_TYPE;
        }
        if (contentPosition < headerCount) {
            return PLAY_ALL_TYPE;
        }
        return VIDEO_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER_TYPE) {
            return new HeaderHolder(inflater.inflate(com.ixrovel.music.videoplayer.R.layout.playlist_video_header, parent, false));
        }
        if (viewType == PLAY_ALL_TYPE) {
            return new PlayAllHolder(inflater.inflate(com.ixrovel.music.videoplayer.R.layout.playlist_play_all_item, parent, false));
        }
        return new VideoHolder(inflater.inflate(com.ixrovel.music.videoplayer.R.layout.playlist_video_item_view, parent, false));
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int contentPosition) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;
            header.name.setText(playlistName);
            int count = videoList == null ? 0 : videoList.size();
            header.count.setText(header.itemView.getResources().getQuantityString(
                    com.ixrovel.themelibrary.R.plurals.video_count, count, count));
            String cover = playlistImage;
            if (cover == null && videoList != null && !videoList.isEmpty()) {
                cover = videoList.get(0).file_path;
            }
            if (fromFav || cover == null) {
                header.image.setImageResource(com.ixrovel.themelibrary.R.drawable.video_placeholder);
            } else if (ThemeUtils.isActivityAlive(getActivity())) {
                Glide.with(getActivity()).load(cover).placeholder(com.ixrovel.themelibrary.R.drawable.video_placeholder).into(header.image);
            }
            header.addVideos.setOnClickListener(v -> {
                if (addMoreVideos != null) {
                    addMoreVideos.addMoreVideos(playlistName, fromFav);
                }
            });
        } else if (holder instanceof PlayAllHolder) {
            holder.itemView.setOnClickListener(v -> playFrom(0));
        } else if (holder instanceof VideoHolder) {
            VideoHolder videoHolder = (VideoHolder) holder;
            int index = contentPosition - headerCount;
            VideoFileInfo info = videoList.get(index);
            videoHolder.title.setText(info.file_name);
            videoHolder.duration.setText(info.getFile_duration());
            if (ThemeUtils.isActivityAlive(getActivity())) {
                Glide.with(getActivity()).load(info.file_path).placeholder(com.ixrovel.themelibrary.R.drawable.video_placeholder).into(videoHolder.thumbnail);
            }
            videoHolder.itemView.setOnClickListener(v -> playFrom(index));
            videoHolder.remove.setOnClickListener(v -> removeVideo(info));
        }
    }

    private void playFrom(int index) {
        if (videoList == null || videoList.isEmpty() || index >= videoList.size()) {
            return;
        }
        ExoPlayerDataHolder.setVideoList(videoList);
        PlayVideoUtilsKt.playVideo(getActivity(), videoList.get(index).lastPlayedDuration, index);
    }

    private void removeVideo(VideoFileInfo info) {
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getInstance(getActivity()).videoPlaylistDao();
                if (fromFav) {
                    dao.updateIsFav(info.file_path, Boolean.FALSE, System.currentTimeMillis());
                } else {
                    dao.renamePlaylist(info.file_path, playlistName);
                }
            }

            @Override
            public void onPostExecute() {
                List<VideoFileInfo> remaining = new ArrayList<>(videoList);
                remaining.remove(info);
                setVideoList(remaining);
                if (remaining.isEmpty() && fragment != null) {
                    fragment.showEmptyPlaceholder();
                }
            }
        }.executeForActivityLifeCycle(getActivity());
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView count;
        final View addVideos;

        HeaderHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.playlist_header_image);
            name = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.playlist_header_name);
            count = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.playlist_header_count);
            addVideos = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.playlist_header_add_videos);
        }
    }

    static class PlayAllHolder extends RecyclerView.ViewHolder {
        PlayAllHolder(View itemView) {
            super(itemView);
        }
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;
        final TextView duration;
        final View remove;

        VideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.thumbnailimageView1);
            title = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.title);
            duration = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.duration);
            remove = itemView.findViewById(com.ixrovel.music.videoplayer.R.id.menu);
        }
    }
}
