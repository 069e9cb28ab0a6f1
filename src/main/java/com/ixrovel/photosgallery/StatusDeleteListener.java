/*
 * Single-method callback that passes implementers a raw, untyped ArrayList.
 */
package com.ixrovel.photosgallery;

import java.util.ArrayList;

public interface StatusDeleteListener {
    /**
     * Elements arrive as Object, so implementers must cast them unchecked.
     */
    void onItemsDeleted(ArrayList deletedItems);
}
