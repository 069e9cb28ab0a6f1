/*
 * Plays the link in parse[0] in the online player when the sheet's watch button is clicked. It
 * wraps the link in a one-item list of VideoFileInfo, using the link as both path and name, and
 * stores that list in ExoPlayerDataHolder. It then starts the player at position 0 with
 * FLAG_ACTIVITY_CLEAR_TOP. Any exception in this chain shows an error toast saying the streaming
 * link is not valid.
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

class BottomSheetUtility$17 implements View.OnClickListener {
    final String[] parse;
    final FragmentActivity mainActivity;

    BottomSheetUtility$17(String[] parse, FragmentActivity mainActivity) {
        this.parse = parse;
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            VideoFileInfo videoFileInfo = new VideoFileInfo();
            videoFileInfo.file_path = videoFileInfo.file_name = parse[0];
            videoFileInfo.createdTime = 0L;
            videoFileInfo.isDirectory = false;
            videoFileInfo.setFindDuplicate(false);
            ArrayList<VideoFileInfo> recentlyVideoFiles = new ArrayList<>();
            recentlyVideoFiles.add(videoFileInfo);
            ExoPlayerDataHolder.setVideoList(recentlyVideoFiles);
            PlayVideoUtilsKt.startOnlinePlayer(mainActivity, 0L, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP, false);
            // Saved under "url" only after the player start returned without throwing.
            ThemeUtils.saveStringPref(mainActivity, "url", parse[0]);
            return;
        } catch (Exception e) {
            Toasty.error(mainActivity, mainActivity.getString(com.ixrovel.themelibrary.R.string.video_streaming_link_not_valid)).show();
            return;
        }
    }
}
