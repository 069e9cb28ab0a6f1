/*
 * Handler for a watch button that streams the given url in the shared player instead of
 * downloading it. It builds one VideoFileInfo whose path and name are both the url, puts it in a
 * one-item list, and passes that list to ExoPlayerDataHolder and to the player intent. It then
 * stores the url as a preference. Any exception along the way shows an error toast saying the
 * streaming link is not valid.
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

class BottomSheetUtility$1$3 implements View.OnClickListener {
    final BottomSheetUtility$1 this$0;
    final String url;
    final FragmentActivity activity;

    BottomSheetUtility$1$3(BottomSheetUtility$1 outer, String url, FragmentActivity activity) {
        this$0 = outer;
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
            // The same one-element list goes to the holder and into the "IDLIST" extra; POS 0
            // selects its only item.
            ArrayList list = new ArrayList();
            list.add(videoFileInfo);
            ExoPlayerDataHolder.q(list);
            Intent intent = new Intent(activity, CommonPlayerMainActivity.class);
            intent.setFlags(67108864);
            intent.putExtra("IDLIST", list);
            intent.putExtra("POS", 0);
            intent.putExtra("DURATION", 0);
            activity.startActivity(intent);
            // Stored only after startActivity returns without throwing, so a failed launch leaves
            // the saved "url" unchanged.
            ThemeUtils.saveStringPref(activity, "url", url);
        } catch (Exception exception) {
            Toasty.error(activity, activity.getString(com.ixrovel.themelibrary.R.string.video_streaming_link_not_valid)).show();
        }
    }

}
