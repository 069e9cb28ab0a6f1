/*
 * Watch-button handler for the error-path details sheet that plays the url in the shared player. A
 * single VideoFileInfo with the url as both path and name is wrapped in a list, given to
 * ExoPlayerDataHolder and to the player intent at position 0, and the url is then saved as the
 * "url" preference. Any exception shows an invalid-streaming-link error toast instead.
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

class BottomSheetUtility$1$4$1$3 implements View.OnClickListener {
    final BottomSheetUtility$1$4$1 this$2;
    final String url;
    final FragmentActivity activity;

    BottomSheetUtility$1$4$1$3(BottomSheetUtility$1$4$1 outer, String url, FragmentActivity activity) {
        this$2 = outer;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            VideoFileInfo videoFileInfo = new VideoFileInfo();
            videoFileInfo.file_path = url;
            videoFileInfo.file_name = url;
            videoFileInfo.createdTime = 0;
            videoFileInfo.isDirectory = false;
            videoFileInfo.setFindDuplicate(false);
            // One list object serves both the holder call and the "IDLIST" extra, and its only
            // item sits at POS 0.
            ArrayList list = new ArrayList();
            list.add(videoFileInfo);
            ExoPlayerDataHolder.q(list);
            Intent intent = new Intent(activity, CommonPlayerMainActivity.class);
            intent.setFlags(67108864);
            intent.putExtra("IDLIST", list);
            intent.putExtra("POS", 0);
            intent.putExtra("DURATION", 0);
            activity.startActivity(intent);
            // Runs only when startActivity did not throw, so a failed launch stores nothing.
            ThemeUtils.saveStringPref(activity, "url", url);
        } catch (Exception exception) {
            Toasty.error(activity, activity.getString(com.ixrovel.themelibrary.R.string.video_streaming_link_not_valid)).show();
        }
    }

}
