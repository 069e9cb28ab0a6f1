/*
 * Callback for a component that handles the back press itself.
 */
package ralsalix.loremar.lmvideodownloader;

public interface OnBackPressedListener {
    void onBackPressed();
}
