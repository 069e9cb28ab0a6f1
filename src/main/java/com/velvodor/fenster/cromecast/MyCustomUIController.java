/*
 * UIController that the cast mini controller binds to its icon view. On each media status update
 * it loads artwork for the current cast item and installs a click handler that opens the photo
 * viewer for a photo and the expanded controls screen otherwise. Movie and photo items use a
 * thumbnail string and music tracks use an album art URI. Other media types leave the image
 * unchanged.
 */
package com.velvodor.fenster.cromecast;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;
import com.ixrovel.music.chromecast.photos.CastPhotosViewActivity;
import com.velvodor.fenster.ChromeCastUtils;
import com.ixrovel.themelibrary.R;

class MyCustomUIController extends UIController {
    static final String TAG = "castdata";
    private final View view;

    public MyCustomUIController(View view) {
        this.view = view;
    }

    /**
     * Shows the placeholder for null URIs. The bound view must be an ImageView, because it is cast for Glide's target.
     */
    private void loadSongArt(Uri uri) {
        if (uri != null) {
            Glide.with(view.getContext())
                    .load(uri)
                    .placeholder(R.drawable.song_place_holder)
                    .error(R.drawable.song_place_holder)
                    .thumbnail(0.1F)
                    .into((ImageView) view);
        } else {
            ((ImageView) view).setImageResource(R.drawable.song_place_holder);
        }
    }

    private void loadVideoArt(String uri) {
        Glide.with(view.getContext())
                .load(uri)
                .thumbnail(0.05F)
                .placeholder(R.drawable.video_placeholder)
                .error(R.drawable.video_placeholder)
                .into((ImageView) view);

    }

    @Override
    public void onMediaStatusUpdated() {
        try {
            // Any exception in this block is swallowed, for example when the remote client has no
            // media info, so the artwork simply stays as it was.
            CastSession castSession = CastContext.getSharedInstance(view.getContext()).getSessionManager().getCurrentCastSession();
            if (castSession != null) {
                RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
                MediaMetadata mediaMetadata = remoteMediaClient.getMediaInfo().getMetadata();

                if (mediaMetadata != null) {

                    // The media type chooses both the metadata key and the placeholder drawable.
                    if (mediaMetadata.getMediaType() == MediaMetadata.MEDIA_TYPE_MOVIE || mediaMetadata.getMediaType() == MediaMetadata.MEDIA_TYPE_PHOTO) {
                        loadVideoArt(mediaMetadata.getString(ChromeCastUtils.INSTANCE.getThumbnailKey()));
                    } else if (mediaMetadata.getMediaType() == MediaMetadata.MEDIA_TYPE_MUSIC_TRACK) {
                        String albumArt = mediaMetadata.getString(ChromeCastUtils.INSTANCE.getAlbumArtKey());
                        Uri uri = albumArt != null ? Uri.parse(albumArt) : null;
                        loadSongArt(uri);
                    }


                }
            }
        }catch (Exception e){}

        try {
            // The listener is set again on every status update, replacing the previous one,
            // including any listener set by the fragment.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: 0");
                    try {
                        CastSession castSession = CastContext.getSharedInstance().getSessionManager().getCurrentCastSession();
                        // For media type 4 the click opens the photo viewer, as the fragment's
                        // listener does. If the lookup throws, for example with no session,
                        // control falls through and opens the expanded controls.
                        if (castSession.getRemoteMediaClient().getCurrentItem().getMedia().getMetadata().getMediaType() == 4) {
                            Log.d(TAG, "onClick:1 ");
                            view.getContext().startActivity(new Intent(view.getContext(), CastPhotosViewActivity.class).putExtra("from_strip", true));
                            return;
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "onClick:2 " + e.getMessage());
                    }
                    try {
                        // The activity is resolved by class name at run time, so a missing class
                        // only logs a ClassNotFoundException.
                        view.getContext().startActivity(new Intent(view.getContext(), Class.forName("com.velvodor.fenster.cromecast.ExpandedControlsActivity")));
                    } catch (ClassNotFoundException e) {
                        Log.d(TAG, "onClick:3 " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            Log.d(TAG, "onClick:5 " + e.getMessage());
        }
    }
}
