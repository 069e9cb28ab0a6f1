/*
 * Long-press callbacks: the pressed item by parent and position, the press point, and
 * threshold-crossing selection changes.
 */
package com.ixrovel.themelibrary;

import android.view.View;

public interface LongPressListener {


    void onItemLongPressed(View view,int parent, int pos);

    void onLongPressAt(int x, int y);

    void onLongPressSelectionChanged(boolean hasPassedThreshold, int parent,int pos);
}
