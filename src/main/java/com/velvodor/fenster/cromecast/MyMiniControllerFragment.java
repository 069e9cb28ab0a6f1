/*
 * Cast mini controller fragment that routes taps on its icon and current-item area. When the
 * casting item has media type 4 the tap opens a photo viewer; otherwise it opens the expanded
 * controls screen. When the view is built, it also hides the play/pause toggle for that media
 * type. It then binds MyCustomUIController to the icon so the artwork follows the cast session.
 */
package com.velvodor.fenster.cromecast;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.R;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment;
import com.ixrovel.music.chromecast.photos.CastPhotosViewActivity;

public class MyMiniControllerFragment extends MiniControllerFragment {

    /**
     * Shared by the icon and the container view. Any failure while reading the current item falls
     * through to the expanded controls branch.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //Photo
            try {
                CastSession castSession = CastContext.getSharedInstance().getSessionManager().getCurrentCastSession();
                if (castSession.getRemoteMediaClient().getCurrentItem().getMedia().getMetadata().getMediaType() == 4) {
                    Intent mainIntent = new Intent(getActivity(), CastPhotosViewActivity.class);
                    // Flags for CastPhotosViewActivity that the launch came from this strip.
                    mainIntent.putExtra("from_strip", true);
                    startActivity(mainIntent);
                    return;
                }
            } catch (Exception e) {
            }

            try {
                getContext().startActivity(new Intent(getContext(), Class.forName("com.velvodor.fenster.cromecast.ExpandedControlsActivity")));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    };


    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The parent builds the standard layout, so the view IDs used below come from the cast
        // framework's resources.
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        ImageView icon_view = (ImageView) view.findViewById(R.id.icon_view);
        View aView = view.findViewById(R.id.container_current);


        icon_view.setOnClickListener(clickListener);
        aView.setOnClickListener(clickListener);

        try {

            CastContext mCastContext = CastContext.getSharedInstance();
            CastSession mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
            Log.d("castdata", "onCreateView:3 " + mCastSession);
            // Each link of the chain is checked because any of them can be null when there is no
            // session or no loaded item.
            if (mCastSession != null && mCastSession.getRemoteMediaClient() != null && mCastSession.getRemoteMediaClient().getCurrentItem() != null &&
                    mCastSession.getRemoteMediaClient().getCurrentItem().getMedia() != null && mCastSession.getRemoteMediaClient().getCurrentItem().getMedia().getMetadata() != null) {

                int mediaType = mCastSession.getRemoteMediaClient().getCurrentItem().getMedia().getMetadata().getMediaType();
                Log.d("castdata", "onCreateView:34 " + mediaType);
                if (mediaType == 4) {
                    // Looked up by resource name in the app's package instead of by a compiled ID.
                    // A null result is tolerated by the check below.
                    View imageView = view.findViewById(getResources().getIdentifier("cast_button_type_play_pause_toggle", "id", requireContext().getPackageName()));
                    Log.d("castdata", "onCreateView:4 " + imageView);
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                }

            }
        } catch (Exception e) {
            Log.d("castdata", "onCreateView:exp " + e.getMessage());
        }


        // Binding makes the framework call MyCustomUIController.onMediaStatusUpdated, which loads
        // artwork and replaces the click listener attached to the icon above.
        UIMediaController uiMediaController = getUIMediaController();
        MyCustomUIController customUIController = new MyCustomUIController(icon_view);
        uiMediaController.bindViewToUIController(icon_view, customUIController);
        return view;
    }




}
