/*
 * Fetches one page of the most popular YouTube videos for the device's country and a chosen
 * category, then reports back to a listener. The constructor builds the YouTube client from the
 * given credential. doInBackground makes the request and stores either the response or the
 * exception. onPostExecute reads that stored state. On an exception it calls onCancelled, which
 * tells the listener and either starts Google's auth recovery screen or shows an error toast.
 */
package com.ixrovel.music.ytube;

import android.app.Activity;
import android.widget.Toast;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.VideoListResponse;
import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.MyLogsKt;

public class MakeRequestTask extends CoroutineThread {
    /**
     * The mService for the youtube data api.
     */
    private YouTube mService = null;


    /**
     * The last exception thrown while accessing the API.
     */
    private Exception mLastError = null;

    /**
     * The current mContext to work on.
     */
    private final Activity mContext;

    /**
     * The page token used for pagination.
     */
    private final String mPageToken;
    /**
     * Category id passed unchanged to the most-popular query; the field default is overwritten in
     * the constructor.
     */
    private String videocategory="";
    FetchDataListener mFetchDataListener;
    /**
     * Instantiates a new processor object.
     */
    public MakeRequestTask(Activity context,
                           FetchDataListener dataListener, GoogleAccountCredential credential,
                           String pageToken,String videoCategory) {
        this.mFetchDataListener = dataListener;
        mContext = context;
        mPageToken = pageToken;
        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        // The root URL comes from YtubeUtils, so the requests go to whatever endpoint that helper
        // returns for this context.
        mService = new YouTube.Builder(transport, jsonFactory, credential)
                .setApplicationName("rocks-videoplayer")
                .setRootUrl(YtubeUtils.apiRootUrl(context))
                .build();
        videocategory = videoCategory;

    }
  VideoListResponse response;

    @Override
    public void doInBackground() {
        try {


            // Region for the most-popular chart is taken from the device, so results differ by
            // country.
            String countryCodeValue = YoutubeAPIMethods.getCountryCodeFromDevice(mContext);
            response=YoutubeAPIMethods.getVideoListMostPopularWithCategory(mContext,mService,
                   countryCodeValue,videocategory,mPageToken);

        } catch (Exception e) {
            // Any failure, including auth errors, is kept for onPostExecute instead of being
            // thrown; response then keeps its last value.
            mLastError = e;        }
    }



    /**
     * Handles the failure path: the listener always hears of the error first, then the user gets a
     * recovery screen or a toast.
     */
    protected void onCancelled() {
        if(mFetchDataListener!=null)
        mFetchDataListener.errorOnDataFetched();
        if (mLastError != null  && mContext!=null ) {
            if (mLastError instanceof UserRecoverableAuthIOException) {
                // Shows Google's consent or account screen; the result returns to this activity's
                // onActivityResult with request code 1001.
                mContext.startActivityForResult(
                        ((UserRecoverableAuthIOException) mLastError).getIntent(),
                        1001);

                FirebaseAnalyticsUtils.logClickEvent(mContext,"UserRecoverableAuthIOException","TRENDING_AUTH");
            } else {
                Toast.makeText(mContext, com.ixrovel.themelibrary.R.string.error_request_cancelled, Toast.LENGTH_LONG).show();
                MyLogsKt.logThrowable(new Throwable(" Trending Error Cancelled Request",mLastError));
            }
        }
    }

    @Override
    public void onPostExecute() {
        if (mLastError != null) {
            // An error takes priority even if a response was set, and the success path is skipped.
            onCancelled();
            return;
        }


        // A response with no populated fields counts as no data, the same as null.
        if(response!=null && !response.isEmpty()) {

            mFetchDataListener.onDataFetched(response);
        }else {
            // The empty-data error is reported only when the listener is itself an Activity,
            // because the toast needs its application context.
            if (mFetchDataListener != null && mFetchDataListener instanceof Activity) {
                mFetchDataListener.errorOnDataFetched();
                Toast.makeText(((Activity) mFetchDataListener).getApplicationContext(), com.ixrovel.themelibrary.R.string.no_data_found_dot, Toast.LENGTH_SHORT).show();
                MyLogsKt.logThrowable(new Throwable(" Trending Error Empty Data"));
            }
        }

    }

}
