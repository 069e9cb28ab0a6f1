/*
 * Callback fired when a selection changes; it carries no details.
 */
package com.ixrovel.music.listener;

public interface OnSelectionChangedListener {


    void onSelectionChanged();
}
