package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.content.Intent;
import android.webkit.CookieManager;

import com.example.common_player.playvideo.PlayVideoUtilsKt;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Prepares a one-item playlist for the streaming URL and the request headers for it, then opens
 * the online player.
 */
class BrowserWindow$28$1 extends CoroutineThread {
   final WatchNowOnClick this$1;

   BrowserWindow$28$1(WatchNowOnClick outer) {
      this.this$1 = outer;
   }

   @Override
   public void doInBackground() {
      VideoFileInfo info = new VideoFileInfo();
      info.file_path = info.file_name = this.this$1.url;
      info.createdTime = 0L;
      info.isDirectory = false;
      info.setFindDuplicate(false);
      ArrayList list = new ArrayList();
      list.add(info);
      ExoPlayerDataHolder.setVideoList(list);
      // The cookie may be null when none is stored for the URL, and it goes into the headers as
      // returned.
      String cookie = CookieManager.getInstance().getCookie(this.this$1.url);
      HashMap headers = new HashMap();
      headers.put("User-Agent", this.this$1.userAgent);
      headers.put("Referer", this.this$1.referer);
      headers.put("Cookie", cookie);
      ExoPlayerDataHolder.setRequestHeaders(headers);
      ThemeUtils.saveStringPref(this.this$1.window.getActivity(), "url", this.this$1.url);
   }

   /**
    * Runs after doInBackground, so the player starts with the list and headers already set.
    */
   @Override
   public void onPostExecute() {
      PlayVideoUtilsKt.startOnlinePlayer(this.this$1.window.getActivity(), 0L, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP, false);
   }
}
