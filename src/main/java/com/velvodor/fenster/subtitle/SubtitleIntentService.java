package com.velvodor.fenster.subtitle;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Helper service to execute long running operations in asynchronous way.
 * It will shutdown after finishing pending task. Methods returns  result as callback.
 * Normal operation Download {@link #startDownload(Context, String, ResultReceiver, OpenSubtitleItem)} and Search {@link #startSearch(Context, String, ResultReceiver)}
 */
public class SubtitleIntentService extends IntentService {

    /**
     * Each action string selects a branch in onHandleIntent, and an unknown action does nothing.
     */
    private static final String ACTION_DOWNLOAD_SUBTITLE = "com.velvodor.fenster.subtitle.action.ACTION_DOWNLOAD_SUBTITLE";
    private static final String ACTION_SEARCH_SUBTITLE = "com.velvodor.fenster.subtitle.action.ACTION_SEARCH_SUBTITLE";

    private static final String CALLBACK = "CALLBACK";
    private static final String DESTINATION_DIRECTORY = "DESTINATION_DIRECTORY_URI";
    private static final String SUBTITLE_ITEM = "SUBTITLE_ITEM";
    /**
     * Package-visible because SubtitleResultReceiver reads these keys from the result bundle.
     */
    static final String SUBTITLE_URI = "SUBTITLE_URI";
    private static final String SEARCH_SUBTTITLE_URL="SEARCH_SUBTTITLE_URL";
    static final String SUBTITLE_LIST="SUBTITLE_LIST";

    /**
     * These codes must match the ones SubtitleResultReceiver compares against. CODE_ERROR_EVENT is
     * sent with a null bundle.
     */
    public static final int CODE_DOWNLOAD_COMPLETE = 1;
    public static final int CODE_ALL_SUBTITLE_COMPLETE = 2;
    public static final int CODE_ERROR_EVENT = 3;


    /**
     * Default constructor
     */
    public SubtitleIntentService() {
        // IntentService handles queued intents one at a time on a worker thread and stops itself
        // when the queue is empty.
        super("SubtitleIntentService");
    }

    /**
     * Download subtitle to given destination
     *
     * @param subtitleDestinationDirectory, destination directory without a name
     * @param openSubtitleItem, found subtitle
     * @return, URI pointing to saved subtitle
     * @throws IOException, file operation exception
     */
    @Nullable
    private Uri downloadSubtitleToUri(@NonNull String subtitleDestinationDirectory, @NonNull OpenSubtitleItem openSubtitleItem) throws IOException {
        return OnlineSubtitleUtils.downloadSubtitle(this,subtitleDestinationDirectory,openSubtitleItem);
    }

    /**
     * Start intent service to download provided subtitle to given location.
     *
     * @param context             required to start a service
     * @param locationDirectory         required, to specify where this subtitle should be saved
     * @param subtitleCallback    required to return operation result
     * @param subtitleItem, subtitle to download
     */
    public static void startDownload(@NonNull Context context,
                                     @NonNull String locationDirectory, @NonNull ResultReceiver subtitleCallback, @NonNull OpenSubtitleItem subtitleItem) {
        Intent intent = new Intent(context, SubtitleIntentService.class);
        intent.setAction(ACTION_DOWNLOAD_SUBTITLE);
        intent.putExtra(CALLBACK, subtitleCallback);
        intent.putExtra(DESTINATION_DIRECTORY, locationDirectory);
        intent.putExtra(SUBTITLE_ITEM, subtitleItem);
        // Nothing runs here; the work happens later in onHandleIntent, and the result comes back
        // only through subtitleCallback.
        context.startService(intent);
    }

    @NonNull
    private ArrayList searchSubtitles(@NonNull String searchPath) {
        return OnlineSubtitleUtils.searchSubtitles(searchPath);
    }


    /**
     * Starts a given action. Please follow a format
     * SubtitleCallback.onSearchResults(ArrayList<OpenSubtitleItem> list)
     * SubtitleCallback.onSubtitleError()
     *
     * @param context   required to start a service
     * @param searchPath, search path representing video
     * @param resultReceiver to notify
     */
    public static void startSearch(@NonNull Context context, @NonNull String searchPath, @Nullable ResultReceiver resultReceiver) {
        Intent intent = new Intent(context, SubtitleIntentService.class);
        intent.setAction(ACTION_SEARCH_SUBTITLE);
        intent.putExtra(SEARCH_SUBTTITLE_URL, searchPath);
        // A null receiver is allowed; the service then finishes without reporting anything.
        intent.putExtra(CALLBACK, resultReceiver);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            try {
                if (ACTION_DOWNLOAD_SUBTITLE.equals(action)) {

                    final String destinationDirectory = intent.getStringExtra(DESTINATION_DIRECTORY);
                    final OpenSubtitleItem osf = intent.getParcelableExtra(SUBTITLE_ITEM);

                    Uri uri;

                    // Once the caller's directory has failed once, this flag stays true. Every
                    // later download then goes straight to the app subtitle storage directory.
                    boolean isDefaultPathEnable= AppThemePrefrences.readBooleanOrDefault(getApplicationContext(),"IS_SUBTITLE_NEW_PATH_ENABLE",false);

                    if (!isDefaultPathEnable)
                    {
                        try {
                            uri = downloadSubtitleToUri(destinationDirectory,osf);
                        } catch (Exception e) {
                            // The flag is stored before the retry, so it stays set even if the
                            // retry also fails.
                            AppThemePrefrences.saveBoolean(getApplicationContext(),"IS_SUBTITLE_NEW_PATH_ENABLE",true);
                            uri = downloadSubtitleToUri(StorageUtils.getSubtitleStorageDir(getApplicationContext()),osf);
                        }
                    } else {

                        uri = downloadSubtitleToUri(StorageUtils.getSubtitleStorageDir(getApplicationContext()),osf);

                    }


                    // The callback is read only after the download has finished, so no receiver is
                    // involved while the file is written.
                    final ResultReceiver callback = intent.getParcelableExtra(CALLBACK);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(SUBTITLE_URI,uri);
                    if (null != callback) {
                        callback.send(CODE_DOWNLOAD_COMPLETE, bundle);
                    }

                } else if (ACTION_SEARCH_SUBTITLE.equals(action)) {
                    final String searchPath = intent.getStringExtra(SEARCH_SUBTTITLE_URL);

                    ArrayList subList = searchSubtitles(searchPath);

                    final ResultReceiver callback = intent.getParcelableExtra(CALLBACK);
                    Bundle bundle = new Bundle();
                    // putParcelableArrayList needs the search items to be Parcelable, as they are
                    // for SUBTITLE_ITEM.
                    bundle.putParcelableArrayList(SUBTITLE_LIST,subList);
                    if (null != callback) {
                        callback.send(CODE_ALL_SUBTITLE_COMPLETE, bundle);
                    }

                }

            }catch (Exception e)
            {
                // The callback is read again because the one from the try block is out of scope
                // here.
                final ResultReceiver callback = intent.getParcelableExtra(CALLBACK);
                if (null != callback) {
                    callback.send(CODE_ERROR_EVENT, null);
                }


            }
        }
    }



}
