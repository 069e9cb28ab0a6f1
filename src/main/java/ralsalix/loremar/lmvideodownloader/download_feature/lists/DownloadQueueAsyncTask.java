package ralsalix.loremar.lmvideodownloader.download_feature.lists;

import androidx.fragment.app.FragmentActivity;

import com.ixrovel.themelibrary.CoroutineThread;

/**
 * Loads the saved download queue off the main thread and hands it to onQueueLoaded on the main
 * thread, while the activity lives.
 */
public abstract class DownloadQueueAsyncTask {
    private final FragmentActivity activity;

    public DownloadQueueAsyncTask(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public abstract void onQueueLoaded(DownloadQueuesNew queues);

    public void start() {
        new CoroutineThread() {
            private DownloadQueuesNew queues;

            @Override
            public void doInBackground() {
                queues = DownloadQueuesNew.load(activity);
            }

            @Override
            public void onPostExecute() {
                if (queues != null) {
                    onQueueLoaded(queues);
                }
            }
        }.executeForActivityLifeCycle(activity);
    }
}
