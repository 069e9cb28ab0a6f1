/*
 * Plays the parsed video's page URL in the shared player. It builds the same one-item list as
 * PlayStreamClickListener, but reads the URL and activity from the ParsedVideoSheetTask that
 * created it, then saves the URL under the "url" preference.
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.Intent;
import android.view.View;

import com.example.common_player.playvideo.PlayVideoUtilsKt;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.ThemeUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

class WatchNowClickListener implements View.OnClickListener {

    final ParsedVideoSheetTask parent;

    WatchNowClickListener(ParsedVideoSheetTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        try {
            VideoFileInfo mediaFileInfo = new VideoFileInfo();
            mediaFileInfo.file_name = parent.pageUrl;
            mediaFileInfo.file_path = mediaFileInfo.file_name;
            mediaFileInfo.createdTime = 0;
            mediaFileInfo.isDirectory = false;
            mediaFileInfo.setFindDuplicate(false);

            ArrayList<VideoFileInfo> mediaList = new ArrayList<>();
            mediaList.add(mediaFileInfo);

            ExoPlayerDataHolder.setVideoList(mediaList);
            // Position 0 selects the only item in the list just set on ExoPlayerDataHolder.
            PlayVideoUtilsKt.playVideo(parent.activity, 0, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP, false);
            ThemeUtils.saveStringPreference(parent.activity,"url", parent.pageUrl);

        } catch (Exception e) {
            // A failure shows a toast saying the link is not valid, and the preference is left
            // unchanged.
            Toasty.error(parent.activity, parent.activity.getString(com.ixrovel.themelibrary.R.string.video_streaming_link_not_valid)).show();
        }
    }
}
