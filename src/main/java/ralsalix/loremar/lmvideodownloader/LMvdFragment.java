/*
 * Base fragment that gives subclasses typed access to the host RocksDownloaderMainScreen and the
 * LMvdApp application. The app lookup returns null when detached or when the cast fails.
 */
package ralsalix.loremar.lmvideodownloader;

import androidx.fragment.app.Fragment;

public class LMvdFragment extends Fragment {
    public RocksDownloaderMainScreen getMainScreen() {
        return (RocksDownloaderMainScreen) getActivity();
    }

    public LMvdApp getAppInstance() {
        try {
            if (getActivity() != null) {
                return (LMvdApp) getActivity().getApplication();
            }
        } catch (Exception ignored) {

        }

        return null;
    }
}
