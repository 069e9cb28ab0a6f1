/*
 * Callback that reports the position of the color the user picked.
 */
package com.ixrovel.themelibrary;

public interface ItemClickListener {

    void onColorSelected(int position);
}
