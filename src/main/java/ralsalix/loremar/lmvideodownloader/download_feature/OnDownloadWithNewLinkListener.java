package ralsalix.loremar.lmvideodownloader.download_feature;

/**
 * Marks a screen that takes downloads started from a newly entered link.
 */
public interface OnDownloadWithNewLinkListener {
}
