/*
 * Click handler for the watch-now button: it wraps the selected link in a one-item playlist and
 * opens the shared player on it. The selection array is shared with the details sheet and its
 * format list, so the link played is whatever slot 0 holds at click time.
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.example.common_player.activity.CommonPlayerMainActivity;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.ThemeUtils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

class BottomSheetUtility$1$6 implements View.OnClickListener {
    final BottomSheetUtility$1 outer;

    final FragmentActivity val$activity;

    final String[] val$selection;

    BottomSheetUtility$1$6(BottomSheetUtility$1 outer, String[] strArr, FragmentActivity fragmentActivity) {
        this.outer = outer;
        this.val$selection = strArr;
        this.val$activity = fragmentActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            VideoFileInfo videoFileInfo = new VideoFileInfo();
            String[] strArr = this.val$selection;
            // Slot 0 is used as both the display name and the path, so the player receives the
            // link as its file location.
            videoFileInfo.file_name = strArr[0];
            videoFileInfo.file_path = strArr[0];
            videoFileInfo.createdTime = 0L;
            videoFileInfo.isDirectory = false;
            videoFileInfo.setFindDuplicate(false);

            ArrayList<VideoFileInfo> arrayList = new ArrayList<>();
            arrayList.add(videoFileInfo);

            // The same list reaches the player twice, through the static holder and as an intent
            // extra, and position 0 points at its only entry.
            ExoPlayerDataHolder.setVideoList(arrayList);

            Intent intent = new Intent(this.val$activity, CommonPlayerMainActivity.class);
            intent.setFlags(67108864);
            intent.putExtra("IDLIST", arrayList);
            intent.putExtra("POS", 0);
            intent.putExtra("DURATION", 0);
            this.val$activity.startActivity(intent);
            // The link is stored in the url preference only after startActivity returns without
            // throwing.
            ThemeUtils.saveStringPref(this.val$activity, "url", this.val$selection[0]);
        } catch (Exception e) {
            FragmentActivity fragmentActivity = this.val$activity;
            Toasty.error(fragmentActivity, fragmentActivity.getString(com.ixrovel.themelibrary.R.string.video_streaming_link_not_valid)).show();
        }
    }
}
