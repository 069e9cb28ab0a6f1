/*
 * Callback through which the category loader delivers its category rows.
 */
package com.ixrovel.music.asynctask;

import java.util.List;

public interface LoadVideoCategoryListener {
     void onLoadVideoCategory(List categories);
}
