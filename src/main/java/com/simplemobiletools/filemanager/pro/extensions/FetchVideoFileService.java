/*
 * Loads the videos of a folder on a background thread and then plays the one at currentPath.
 * doInBackground fetches the list through RootHelper and returns null on any exception. On the
 * main thread, onPostExecute stops on a null or empty list; otherwise it stores the list in
 * ExoPlayerDataHolder, finds the start position, and either hands it to the active cast session or
 * opens CommonPlayerMainActivity. Nothing happens until the caller calls execute.
 */
package com.simplemobiletools.filemanager.pro.extensions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.example.common_player.activity.CommonPlayerMainActivity;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.velvodor.fenster.ChromeCastUtils;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.RootHelper;
import com.velvodor.fenster.model.VideoFileInfo;
import com.ixrovel.themelibrary.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FetchVideoFileService extends AsyncTask<Void, Void, List<VideoFileInfo>>
{
    private String currentPath,folderPath;
    private boolean includeHidden;
    /**
     * Replaced by the list from RootHelper in doInBackground.
     */
    List videoList = new ArrayList();
    private  Context context;

    public FetchVideoFileService(Context context,String currentPath,String folderPath,boolean includeHidden)
    {
        this.folderPath = folderPath;
        this.currentPath = currentPath;
        this.includeHidden = includeHidden;
        this.context = context;

    }

    @Override
    protected List doInBackground(Void... params)
    {
        try {
            // The localized today and yesterday labels and a fresh Calendar are passed straight
            // through to RootHelper.
            String yesterday = context.getResources().getString(R.string.label_Yesterday);
            String today = context.getResources().getString(R.string.label_Today);
            Calendar mCalendar = Calendar.getInstance();
            videoList = RootHelper.getVideoFilesListFromFolder(context, folderPath, 1, includeHidden, true, false, 0L, today, yesterday, mCalendar);
            return videoList;
        }
        catch (Exception ex)
        {
                // Any failure becomes a null result, which onPostExecute ignores.
                ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List result)
    {
        super.onPostExecute(result);

        if(result == null || result.size() <= 0)
        {
            return;
        }

        ExoPlayerDataHolder.setVideoList(result);
        int position = FileManagerUtilsKt.getVideoPosition(result, currentPath);
        CastSession castSession = null;
        try {

             // Any exception while reaching the cast framework leaves castSession null, so
             // playback falls back to the local player.
             castSession = CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();
        }
        catch (Exception ignored){}

        if(castSession!=null){
            // casting needs an Activity; otherwise nothing is played
            if (context instanceof Activity) {
                ChromeCastUtils.instance.castVideoWhenChromeCastConnected(position, (Activity) context, castSession);
            }
        }else {

            Intent playerIntent = new Intent(context, CommonPlayerMainActivity.class);
            // Needed because context need not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            playerIntent.putExtra("POS", position);
            // DURATION is always sent as 0.
            playerIntent.putExtra("DURATION", 0);
            context.startActivity(playerIntent);


        }

    }
}
