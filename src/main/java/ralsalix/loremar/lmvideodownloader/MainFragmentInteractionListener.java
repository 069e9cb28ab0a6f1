/*
 * Callbacks through which fragments ask the host to toggle fullscreen, open URLs or lists, or
 * close the browser.
 */
package ralsalix.loremar.lmvideodownloader;

public interface MainFragmentInteractionListener {

    void onFullscreenChanged(boolean mode);

    void onUrlOpened(String url);

    void onVideoListRequested();

    void onDownloadsOpened();

    void onBrowserClosed();
}
