/*
 * Plays a stream URL in the shared video player. The URL is wrapped as a one-item VideoFileInfo
 * list and handed to ExoPlayerDataHolder, then playVideo opens it with FLAG_ACTIVITY_CLEAR_TOP.
 * Afterwards the URL is saved under the "url" preference.
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.example.common_player.playvideo.PlayVideoUtilsKt;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.ThemeUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

class PlayStreamClickListener implements View.OnClickListener {

    final String streamUrl;
    final FragmentActivity activity;
    final BottomSheetUtility$9 parent;

    PlayStreamClickListener(BottomSheetUtility$9 parent, String streamUrl, FragmentActivity activity) {
        this.parent = parent;
        this.streamUrl = streamUrl;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        try {
            VideoFileInfo mediaFileInfo = new VideoFileInfo();
            mediaFileInfo.file_name = streamUrl;
            // The name and the path are both the URL itself, so the player gets no separate local
            // file path.
            mediaFileInfo.file_path = mediaFileInfo.file_name;
            mediaFileInfo.createdTime = 0;
            mediaFileInfo.isDirectory = false;
            mediaFileInfo.setFindDuplicate(false);

            ArrayList<VideoFileInfo> mediaList = new ArrayList<>();
            mediaList.add(mediaFileInfo);

            ExoPlayerDataHolder.setVideoList(mediaList);
            PlayVideoUtilsKt.playVideo(activity, 0, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP, false);

            ThemeUtils.saveStringPreference(activity,"url", streamUrl);

        } catch (Exception e) {
            // Any exception while building the list or launching playback shows an error toast,
            // and the URL is not saved.
            Toasty.error(activity, activity.getString(com.ixrovel.themelibrary.R.string.video_streaming_link_not_valid)).show();
        }
    }
}
