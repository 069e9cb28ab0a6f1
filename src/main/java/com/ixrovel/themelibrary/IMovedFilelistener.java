/*
 * Callback receiving the entries that failed to move and whether deletion happened.
 */
package com.ixrovel.themelibrary;

import java.util.ArrayList;

public interface IMovedFilelistener {

    void onFilesMoved(ArrayList<String> failedList, boolean isDeleted);
}
