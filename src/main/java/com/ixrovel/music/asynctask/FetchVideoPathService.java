/*
 * Collects the video file paths under one folder off the main thread and hands them to an
 * IFilePathLoaderListener.
 */
package com.ixrovel.music.asynctask;

import android.os.AsyncTask;

import com.velvodor.fenster.model.RootHelper;
import com.ixrovel.music.listener.IFilePathLoaderListener;

import java.util.ArrayList;
import java.util.List;

public class FetchVideoPathService extends AsyncTask<Void, Void, List<String>> {

    private String folderPath ;

    private IFilePathLoaderListener listener;

    private List videoPaths = new ArrayList();

    public FetchVideoPathService(IFilePathLoaderListener listener,String folderPath) {
        this.folderPath = folderPath;
        this.listener = listener;
    }

    @Override
    protected List<String> doInBackground(Void... voids) {
        // The false flag is passed through to RootHelper unchanged; the result is returned for
        // onPostExecute.
        videoPaths = RootHelper.getVideoFilesPathList(folderPath, false);
        return videoPaths;
    }


    @Override
    protected void onPostExecute(List<String> result) {
        super.onPostExecute(result);
        // listener is not null-checked, so callers must supply one.
        listener.onFilePathsLoaded(result);
    }
}
