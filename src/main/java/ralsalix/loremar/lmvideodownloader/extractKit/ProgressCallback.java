package ralsalix.loremar.lmvideodownloader.extractKit;

import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Result;

/**
 * Told when a download sheet has done its part, so the caller can close its own screen.
 */
public interface ProgressCallback {
    void onProgress(Result result);
}
