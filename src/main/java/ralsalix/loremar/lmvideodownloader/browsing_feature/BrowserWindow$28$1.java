/*
 * Opens a web video URL in the online player. In the background it builds a one-item video list
 * holding the URL and sets request headers (user agent, referer, page cookie) in the shared player
 * holder. It also saves the URL as a string preference. onPostExecute then launches the player at
 * position zero with CLEAR_TOP, so the holder is filled before the player starts.
 */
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

class BrowserWindow$28$1 extends CoroutineThread {
   final WatchNowOnClick parent;

   BrowserWindow$28$1(WatchNowOnClick parent) {
      this.parent = parent;
   }

   @Override
   public void doInBackground() {
      VideoFileInfo info = new VideoFileInfo();
      // The URL serves as both the file path and the file name.
      info.file_path = info.file_name = this.parent.url;
      info.createdTime = 0L;
      info.isDirectory = false;
      info.setFindDuplicate(false);
      ArrayList list = new ArrayList();
      list.add(info);
      ExoPlayerDataHolder.setVideoList(list);
      String cookie = CookieManager.getInstance().getCookie(this.parent.url);
      HashMap headers = new HashMap();
      headers.put("User-Agent", this.parent.userAgent);
      headers.put("Referer", this.parent.referer);
      // The cookie can be null when the URL has no cookie; HashMap stores the null value.
      headers.put("Cookie", cookie);
      ExoPlayerDataHolder.setRequestHeaders(headers);
      ThemeUtils.saveStringPref(this.parent.window.getActivity(), "url", this.parent.url);
   }

   @Override
   public void onPostExecute() {
      PlayVideoUtilsKt.startOnlinePlayer(this.parent.window.getActivity(), 0L, 0, Intent.FLAG_ACTIVITY_CLEAR_TOP, false);
   }
}
