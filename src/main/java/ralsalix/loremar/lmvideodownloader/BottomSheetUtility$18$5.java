/*
 * Plays the stream in the parent's parsed[0] when the watch button of the BottomSheetUtility$18
 * sheet is clicked. The link becomes a one-item VideoFileInfo list in ExoPlayerDataHolder, and
 * then the online player starts at position 0. An exception anywhere shows a toast saying the
 * streaming link is not valid.
 */
package ralsalix.loremar.lmvideodownloader;

import android.view.View;

import com.example.common_player.playvideo.PlayVideoUtilsKt;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.ThemeUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

class BottomSheetUtility$18$5 implements View.OnClickListener {
    final BottomSheetUtility$18 parent;

    BottomSheetUtility$18$5(BottomSheetUtility$18 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        try {
            VideoFileInfo videoFileInfo = new VideoFileInfo();
            // Read at click time, so a stream picked in the sheet's list replaces the link first
            // passed in.
            videoFileInfo.file_path = videoFileInfo.file_name = this.parent.parsed[0];
            videoFileInfo.createdTime = 0L;
            videoFileInfo.isDirectory = false;
            videoFileInfo.setFindDuplicate(false);
            ArrayList<VideoFileInfo> recentlyList = new ArrayList<>();
            recentlyList.add(videoFileInfo);
            ExoPlayerDataHolder.setVideoList(recentlyList);
            PlayVideoUtilsKt.startOnlinePlayer(this.parent.activity, 0L, 0, 67108864, false);
            // The link is saved under "url" only after the player start succeeded.
            ThemeUtils.saveStringPref(this.parent.activity, "url", this.parent.parsed[0]);
        } catch (Exception e) {
            Toasty.error(this.parent.activity, this.parent.activity.getString(com.ixrovel.themelibrary.R.string.video_streaming_link_not_valid)).show();
        }
    }
}
