/*
 * Routes SubtitleIntentService result codes to a SubtitleCallback on the given handler's thread.
 * Download completion passes the saved URI, search completion passes the result list, and an error
 * passes nothing. Other codes are ignored. The callback is held only through a soft reference, so
 * once it is cleared, results are dropped.
 */
package com.velvodor.fenster.subtitle;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import java.lang.ref.SoftReference;

public class SubtitleResultReceiver extends ResultReceiver {

    /**
     * A SoftReference lets the garbage collector reclaim the callback under memory pressure even
     * while this receiver is still reachable.
     */
    private SoftReference callbackRef;

    public SubtitleResultReceiver(SubtitleCallback callback, Handler mainLooperHandler) {
        super(mainLooperHandler);
        callbackRef = new SoftReference<>(callback);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle data) {

        // The cast is needed because the reference is declared without a type argument.
        SubtitleCallback callback = (SubtitleCallback) callbackRef.get();
        if(callback!=null)
        {
            if(resultCode==SubtitleIntentService.CODE_DOWNLOAD_COMPLETE)
            {
                callback
                        .onSubtitleDownloaded((Uri)data.getParcelable(SubtitleIntentService.SUBTITLE_URI));
            }
            else if(resultCode==SubtitleIntentService.CODE_ALL_SUBTITLE_COMPLETE)
            {
                callback
                        .onSearchResults(data.getParcelableArrayList(SubtitleIntentService.SUBTITLE_LIST));
            }
            else if(resultCode==SubtitleIntentService.CODE_ERROR_EVENT)
            {
                callback
                        .onSubtitleError();
            }
        }
        super.onReceiveResult(resultCode, data);
    }


}
