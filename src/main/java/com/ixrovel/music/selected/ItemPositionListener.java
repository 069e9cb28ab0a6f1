/*
 * Reports each bound item view with its data position to a listener.
 */
package com.ixrovel.music.selected;

import android.view.View;

public interface ItemPositionListener {
    void onItemBound(View itemView, int position);
    default void onFiltersChanged(SelectVideoFilters filters) {}
}
