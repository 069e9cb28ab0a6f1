package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.view.View;

import com.ixrovel.themelibrary.R;

import es.dmoral.toasty.Toasty;

class WatchNowOnClick implements View.OnClickListener {
   final BrowserWindow window;
   final String url;
   final String userAgent;
   final String referer;

   WatchNowOnClick(BrowserWindow window, String url, String userAgent, String referer) {
      this.window = window;
      this.url = url;
      this.userAgent = userAgent;
      this.referer = referer;
   }

   @Override
   public void onClick(View view) {
      // Only failures while starting the task show the error toast. Errors inside the task are not
      // caught here.
      try {
         (new BrowserWindow$28$1(this)).executeForActivityLifeCycle(this.window.getActivity());
      } catch (Exception e) {
         Toasty.error(this.window.getActivity(), this.window.getString(R.string.video_streaming_link_not_valid)).show();
      }

   }
}
