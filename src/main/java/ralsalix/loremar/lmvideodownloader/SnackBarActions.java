/*
 * An enum of three constants with no fields or methods.
 */
package ralsalix.loremar.lmvideodownloader;

public enum  SnackBarActions {
    FB_DOWNLOAD_NOTIFY,
    FB_DWN_INSTRUCTION, INSTA_DWN_INST,
}
